/*
 * Undoable command that creates one guide at a fixed position and adds it to a ruler, taking it
 * out again on undo.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.ScreenRuler;

import java.util.Collections;

/**
 * Adds a guide at a position of a ruler.
 */
public class CreateGuideCommand extends Command2 {

	private final ScreenRuler ruler;
	private final int position;
	private RulerGuide guide;

	public CreateGuideCommand(ScreenRuler ruler, int position) {
		this.ruler = ruler;
		this.position = position;
	}

	@Override
	public void execute() {
		// The guide is created only in execute, so a redo after undo adds back the same object,
		// not a new one.
		guide = ModelFactory.eINSTANCE.createRulerGuide();
		guide.setPosition(position);
		redo();
	}

	@Override
	public void redo() {
		ruler.getGuides().add(guide);
		// The affected objects name the added guide; undo clears them.
		setAffectedObjects(Collections.singletonList(guide));
	}

	@Override
	public void undo() {
		ruler.getGuides().remove(guide);
		setAffectedObjects(Collections.EMPTY_LIST);
	}

}
