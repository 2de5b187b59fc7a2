/*
 * Command that takes a given guide off a ruler, with execute recording where it stood and redo
 * doing the removal.
 */
package com.ralnelin.ui;

import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.ScreenRuler;

import java.util.Collections;

/**
 * Removes a guide from its ruler; undo puts it back at its old index.
 */
public class DeleteGuideCommand extends Command2 {

	private final ScreenRuler ruler;
	private final RulerGuide guide;
	private int index;

	public DeleteGuideCommand(ScreenRuler ruler, RulerGuide guide) {
		this.ruler = ruler;
		this.guide = guide;
	}

	@Override
	public void execute() {
		// The index is read once, before the first removal, and reused by every later undo.
		index = ruler.getGuides().indexOf(guide);
		redo();
	}

	@Override
	public void redo() {
		ruler.getGuides().remove(guide);
		// After removal no object is affected; undo names the restored guide.
		setAffectedObjects(Collections.EMPTY_LIST);
	}

	@Override
	public void undo() {
		ruler.getGuides().add(index, guide);
		setAffectedObjects(Collections.singletonList(guide));
	}

}
