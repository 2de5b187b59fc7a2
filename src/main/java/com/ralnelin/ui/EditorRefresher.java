/*
 * Binds one preference listener to this refresher. registerListener and unregisterListener are
 * meant to be called as a pair on the plugin's preference store, and while the listener is
 * registered, relevant changes reach refreshScreenEditors.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

// refresh screen editors when relevant settings change
public class EditorRefresher {

	/**
	 * Held in a field so that unregisterListener removes the same instance that was added.
	 */
	private IPropertyChangeListener preferenceListener = new EditorRefreshListener(this);

	public void registerListener() {
		UIPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(preferenceListener);
	}

	final void refreshScreenEditors() {
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IEditorReference[] refs = pages[j].getEditorReferences();
				for (int k = 0; k < refs.length; k++) {
					// getEditor(false) does not restore editors that were never instantiated and
					// returns null for them, which fails the instanceof test, so only live
					// ScreenEditor instances are refreshed.
					IEditorPart part = refs[k].getEditor(false);
					if (part instanceof ScreenEditor) {
						((ScreenEditor)part).refreshFromPreferences();
					}
				}
			}
		}
	}

	public void unregisterListener() {
		UIPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(preferenceListener);
	}

}
