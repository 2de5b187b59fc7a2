/*
 * Edit part for a note widget, drawn as a NoteFigure without a skin and a TextFigure otherwise.
 * The text is parsed into paragraphs, and text alignment comes from the model. For a NoteFigure,
 * the model background color is adjusted by 20 through ColorTools and allocated from the resource
 * manager. The previous allocation is released after the new one is set.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Note;
import com.ralnelin.ui.util.color.ColorTools;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * Note edit part.
 * 
 */
public class NoteEditPart extends WidgetEditPart {

	/**
	 * Resource-manager descriptor of the adjusted background color. It is null when the model has
	 * no background or when no color was allocated.
	 */
	private ColorDescriptor backgroundDescriptor2;

	protected AlignedLabelFigure updateVisibility() {
		if (((Note) getModelObject()).getSkin() == null) {
			return new NoteFigure(this);
		} else {
			return new TextFigure(this);
		}
	}

	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			refreshBorder();
			// Changing the alignment can change the figure's size, so the size is recomputed.
			updateFigureSize();
		} else
			super.notifyChanged(notification);
	}

	private void refreshBorder() {
		((AlignedLabelFigure) getFigure()).setTextAlignment((((Note) getModelObject()).getTextAlignment()));
	}

	@Override
	protected void setFigureText(String text) {
		// Null text is parsed as an empty string.
		ParagraphText paragraphs = TextFactory.parseParagraphs(text == null ? "" : text, this);
		updateItems(paragraphs.getItems());
		((AlignedLabelFigure) getFigure()).setLabel(paragraphs);
	}

	@Override
	protected void refreshBackground() {
		super.refreshBackground();

		// Only the unskinned NoteFigure gets the adjusted color; a skinned TextFigure keeps
		// whatever the superclass set.
		if (getFigure() instanceof NoteFigure) {
			ColorDesc color = ((ColorBackgroundSupport) getModelObject()).getBackground();
			ColorDescriptor backgroundDesc = null;
			Color background = null;
			if (color != null) {
				RGB rgb = new RGB(color.getRed(), color.getGreen(), color.getBlue());
				// The color is shifted by 20 through ColorTools before allocation, so the note
				// fill differs from the model color.
				rgb = ColorTools.adjust(rgb, 20);
				backgroundDesc = ColorDescriptor.createFrom(rgb);
				background = getResourceManager().createColor(backgroundDesc);
			}
			((NoteFigure) getFigure()).setBackgroundColor(background);
			// The old color is destroyed only after the new one is created and applied. This keeps
			// an identical descriptor alive and the figure off a released color. A null model
			// color clears the figure's background.
			disposeBackgroundColor();
			backgroundDescriptor2 = backgroundDesc;
		}
	}

	private void disposeBackgroundColor() {
		if (backgroundDescriptor2 != null) {
			getResourceManager().destroyColor(backgroundDescriptor2);
			backgroundDescriptor2 = null;
		}
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
