/*
 * Shifts a ruler guide's position by a fixed delta: execute and redo add the delta, undo subtracts
 * it, and each reports the guide as affected.
 */
package com.ralnelin.ui;

import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.ScreenRuler;

import java.util.Collections;

/**
 * Moves a guide by a delta, as GEF's RulerProvider.getMoveGuideCommand asks.
 */
public class MoveGuideCommand extends Command2 {

	private final ScreenRuler ruler;
	private final RulerGuide guide;
	private final int delta;

	public MoveGuideCommand(ScreenRuler ruler, RulerGuide guide, int delta) {
		this.ruler = ruler;
		this.guide = guide;
		this.delta = delta;
	}

	@Override
	public boolean canExecute() {
		// A guide that is no longer in the ruler's list cannot be moved.
		return ruler.getGuides().contains(guide);
	}

	@Override
	public void execute() {
		redo();
	}

	@Override
	public void redo() {
		// The change is relative, so position 40 with delta 15 becomes 55, undo gives back 40, and
		// redo gives 55 again.
		guide.setPosition(guide.getPosition() + delta);
		setAffectedObjects(Collections.singletonList(guide));
	}

	@Override
	public void undo() {
		guide.setPosition(guide.getPosition() - delta);
		setAffectedObjects(Collections.singletonList(guide));
	}

}
