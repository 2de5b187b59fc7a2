/*
 * A presentation task that advances the window's model to the next screen and then refreshes the
 * window's contents.
 */
package com.ralnelin.ui;

class NextScreenTask extends PresentationTask {

	NextScreenTask(final PresentationWindow presentation) {
		super(presentation);
	}

	@Override
	public void execute() {
		this.window.model.next();
		this.window.refreshContents();
	}

}
