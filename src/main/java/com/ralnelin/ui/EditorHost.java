/*
 * Keeps a two-column grid of labels inside a vertical scroller. setInput stores the screen context
 * and calls refresh, which rebuilds every label from it. A refresh disposes all existing labels
 * and adds the screen note when the numbering reports one, then one row for each numbered widget
 * note. It then sizes the content to the scroller's current width so that wrapped labels get their
 * height. The listener added in the constructor reacts to the scroller's resizes.
 */
package com.ralnelin.ui;

import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.export.NoteNumbering;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Side panel of a presentation listing the notes of the screen shown: the screen's own note,
 * then each widget note under the number of its badge. The text wraps to the panel's width.
 */
public class EditorHost extends Composite {

	private final ScrolledComposite scroller;
	private final Composite content;

	private ScreenPartContext input;

	public EditorHost(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		scroller = new ScrolledComposite(this, SWT.V_SCROLL);
		// Horizontal expansion stretches the content to the scroller's width, so only vertical
		// scrolling is ever needed.
		scroller.setExpandHorizontal(true);
		content = new Composite(scroller, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		content.setLayout(layout);
		scroller.setContent(content);
		// the wrapped text is measured again for the new width
		scroller.addListener(SWT.Resize, new OwnerActionListener(this));
	}

	public void setInput(ScreenPartContext input) {
		this.input = input;
		refresh();
	}

	public void refresh() {
		Control[] children = content.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}
		if (input != null) {
			NoteNumbering numbering = input.exportSettings;
			if (numbering.hasScreenNote()) {
				addNote(null, input.screen.getNote());
			}
			Widget[] notes = numbering.getNotes();
			for (int i = 0; i < notes.length; i++) {
				// Each widget from the numbering is cast to NoteSupport for its text, and its
				// badge number becomes the label, e.g. 3 gives "3.".
				addNote(Integer.toString(numbering.numberOf(notes[i])), ((NoteSupport) notes[i]).getNote());
			}
		}
		// Before the scroller is first laid out its client width is 0, so SWT.DEFAULT is used and
		// the labels are measured by their own width hints instead.
		int width = scroller.getClientArea().width;
		content.setSize(content.computeSize(width > 0 ? width : SWT.DEFAULT, SWT.DEFAULT));
		content.layout(true);
	}

	/**
	 * A note without a number spans both columns.
	 */
	private void addNote(String number, String text) {
		if (number != null) {
			Label numberLabel = new Label(content, SWT.NONE);
			numberLabel.setText(number + "."); //$NON-NLS-1$
			numberLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		}
		Label textLabel = new Label(content, SWT.WRAP);
		textLabel.setText(text != null ? text : ""); //$NON-NLS-1$
		GridData data = new GridData(SWT.FILL, SWT.TOP, true, false, number != null ? 1 : 2, 1);
		// The small hint stops a wrapping label from asking for the width of its whole text; the
		// grab-excess fill then gives it the column's real width.
		data.widthHint = 100;
		textLabel.setLayoutData(data);
	}
}
