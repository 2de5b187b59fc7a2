/*
 * Connects a Text model to a SingleLineTextFigure. Alignment and line height notifications update
 * the figure and resize it. Toggling the dummy text flag re-runs updateText with the model text,
 * so setFigureText can swap the placeholder in or out. Both setFigureText and getText2 substitute
 * LoremIpsumResource's dummy text when the flag is on and the text is empty.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Text;
import com.ralnelin.ui.editors.screen.FontLabels;
import com.ralnelin.ui.editors.screen.LoremIpsumResource;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class TextEditPart extends WidgetEditPart {


	/*
	 * Creates the text figure.
	 */
	protected SingleLineTextFigure updateVisibility() {
		return new SingleLineTextFigure(this); 
	}

	/**
	 * set other properties
	 */
	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	/**
	 * override to delegate
	 */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			refreshBorder();
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.TEXT__DUMMY_TEXT) {
			// The unchanged model text is sent again because the result of setFigureText depends
			// on the dummy text flag.
			updateText(((Text) getWidget()).getText());
		} else if (notification.getFeature() == ModelPackage.Literals.LINE_HEIGHT_SUPPORT__LINE_HEIGHT) {
			disposeBackgroundColor();
		} else {
			super.notifyChanged(notification);
		}
	}

	/**
	 * Parses the text into paragraphs; empty text shows the dummy text if enabled.
	 */
	@Override
	protected void setFigureText(String text) {
		// With the flag on, null and empty text both show the dummy text. With it off, null
		// becomes empty and empty text is kept. Whitespace-only text is not replaced here, unlike
		// in getText2.
		if (text == null || text.length() == 0) {
			if(((Text) getWidget()).isDummyText()) {
				text = LoremIpsumResource.getDummyText();
			} else if (text == null) {
				text = "";
			}
		}
		ParagraphText font = TextFactory.parseParagraphs(text, this);
		updateItems(font.getItems());
		((SingleLineTextFigure) getFigure()).setContent(font);
	}

	private void refreshBorder() {
		((SingleLineTextFigure) getFigure()).setAlignment(((Text) getWidget()).getTextAlignment());
	}

	private void disposeBackgroundColor() {
		((SingleLineTextFigure) getFigure()).setIndex(FontLabels.getLineHeight(this));
		updateFigureSize();		
	}

	/**
	 * the line height is updated together with the font
	 */
	@Override
	protected void refreshFont() {
		((SingleLineTextFigure) getFigure()).setIndex(FontLabels.getLineHeight(this));
		super.refreshFont();
	}
	
	/**
	 * customize the default text when the text is empty 
	 */
	@Override
	public String getText2() {
		String text = super.getText2();
		// Blank text counts as empty here, so whitespace-only text is also replaced by the dummy
		// text when the flag is on.
		if (((Text) getWidget()).isDummyText() && StringUtil.isNullOrBlank(text)) {
			text = LoremIpsumResource.getDummyText();
		} 
		return text;
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
