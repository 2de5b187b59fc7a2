/*
 * Jumps the presentation to a page index, first pushing the current page onto the history.
 */
package com.ralnelin.ui;

class GotoPageTask extends PresentationTask {

	final PresentationWindow presentation;
	final int pageIndex;

	GotoPageTask(final PresentationWindow presentation, final int pageno) {
		super(presentation);
		this.presentation = presentation;
		this.pageIndex = pageno;
	}

	@Override
	public void execute() {
		this.presentation.pushCurrentPage();
		this.presentation.model.selectIndex(this.pageIndex);
		// Redraws only if the model now reports the requested index.
		if (this.presentation.model.getIndex() == this.pageIndex) {
			this.presentation.refreshContents();
		}
	}

}
