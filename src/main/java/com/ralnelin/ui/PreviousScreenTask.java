/*
 * Steps back by returning to the most recently pushed history page if there is one, otherwise to
 * the model's previous screen, then redraws.
 */
package com.ralnelin.ui;

class PreviousScreenTask extends PresentationTask {

	final PresentationWindow presentation;

	PreviousScreenTask(final PresentationWindow presentation) {
		super(presentation);
		this.presentation = presentation;
	}

	@Override
	public void execute() {
		if (!this.presentation.pageHistory.isEmpty()) {
			// Removing the last entry lets repeated presses retrace jumps in reverse order.
			this.presentation.model.selectIndex(((Integer) this.presentation.pageHistory.remove(this.presentation.pageHistory
					.size() - 1)).intValue());
		} else {
			this.presentation.model.previous();
		}
		this.presentation.refreshContents();
	}

}
