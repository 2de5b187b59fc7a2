/*
 * Lays out a Form as a head stacked above a body, reusing the Form's own head and body size caches
 * read by reflection. Setting the "__ignore_body__" data key on the form makes size computations
 * count the body as zero, while layout still places it.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.ILayoutExtension;
import org.eclipse.ui.forms.widgets.SizeCache;

/**
 * Form的Layout，可忽略body部分
 */
class FormSizeLayout extends Layout implements ILayoutExtension {

	private final Form form;
	/**
	 * Taken from the Form itself, so flushes and bounds set here act on the same caches the Form
	 * uses.
	 */
	private final SizeCache headSizeCache;
	private final SizeCache bodySizeCache;

	public FormSizeLayout(Form form) {
		this.form = form;
		this.headSizeCache = (SizeCache) R.getField(form, "headCache"); //$NON-NLS-1$
		this.bodySizeCache = (SizeCache) R.getField(form, "bodyCache"); //$NON-NLS-1$
	}

	public int computeMinimumWidth(Composite composite, boolean changed) {
		updateControls(changed);
		boolean ignoreBody = form.getData("__ignore_body__") != null;
		// The minimum width is the wider of head and body, or the head alone when the body is
		// ignored.
		return Math.max(headSizeCache.computeMinimumWidth(), ignoreBody ? 0 : bodySizeCache.computeMinimumWidth());
	}

	public int computeMaximumWidth(Composite composite, boolean changed) {
		return computeSize(composite, SWT.DEFAULT, SWT.DEFAULT, changed).x;
	}

	/**
	 * Width is the larger part and height the sum; head 200x30 with body 150x100 gives 200x130, or
	 * 200x30 when the body is ignored.
	 */
	public Point computeSize(Composite composite, int wHint, int hHint, boolean changed) {
		updateControls(changed);
		int maxWidth = 0;
		int maxHeight = 0;
		Point headSize = headSizeCache.computeSize(wHint, SWT.DEFAULT);
		maxWidth = Math.max(headSize.x, maxWidth);
		maxHeight += headSize.y;

		boolean ignoreBody = form.getData("__ignore_body__") != null;
		Point bodySize = ignoreBody ? new Point(0, 0) : bodySizeCache.computeSize(wHint, SWT.DEFAULT);
		maxWidth = Math.max(bodySize.x, maxWidth);
		maxHeight += bodySize.y;

		return new Point(maxWidth, maxHeight);
	}

	protected void layout(Composite composite, boolean flushCache) {
		updateControls(flushCache);
		Rectangle carea = composite.getClientArea();
		Point headSize = headSizeCache.computeSize(carea.width, SWT.DEFAULT);
		// The head gets its preferred height at full width and the body takes whatever height
		// remains below it.
		headSizeCache.setBounds(0, 0, carea.width, headSize.y);
		bodySizeCache.setBounds(0, headSize.y, carea.width, carea.height - headSize.y);
	}

	/**
	 * Controls are rebound on every call so the caches follow whatever head and body the form
	 * currently has.
	 */
	private void updateControls(boolean flush) {
		if (flush) {
			bodySizeCache.flush();
			headSizeCache.flush();
		}
		bodySizeCache.setControl(form.getBody());
		headSizeCache.setControl(form.getHead());
	}

}
