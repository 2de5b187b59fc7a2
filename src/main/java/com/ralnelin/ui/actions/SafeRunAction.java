/*
 * Base for JFace actions whose run method is final: it calls the subclass's runAction and shows
 * any Exception it throws through UIPlugin.showError instead of letting it escape. Errors are not
 * caught.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

public abstract class SafeRunAction extends Action {

	public SafeRunAction() {
		super();
	}

	public SafeRunAction(String text, ImageDescriptor image) {
		super(text, image);
	}

	public SafeRunAction(String text, int style) {
		super(text, style);
	}

	public SafeRunAction(String text) {
		super(text);
	}

	@Override
	public final void run() {
		try {
			runAction();
		} catch (Exception e) {
			UIPlugin.showError(e);
		}
	}

	protected abstract void runAction();

}
