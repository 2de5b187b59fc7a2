/*
 * Builds the screen editor's palette viewer on the editor's edit domain. The viewer is configured
 * with this object as its context-menu factory, a template-transfer drag source and the given
 * preferences. createPaletteViewer fixes the order: construct the viewer, configure it, create the
 * SWT control, then hook it. The hook step adds a double-click listener to the viewer's canvas.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.ui.palette.PaletteContextMenuProvider;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Composite;

public class ScreenPaletteProvider extends PaletteViewerProvider implements
		ContextMenuFactory {

	final ScreenEditor editor;
	private final PaletteViewerPreferences preferences;

	public ScreenPaletteProvider(ScreenEditor editor,
			PaletteViewerPreferences preferences) {

		super(editor.getEditDomain());
		this.editor = editor;
		this.preferences = preferences;
	}

	@Override
	protected void configurePaletteViewer(PaletteViewer viewer) {

		((ScreenPaletteViewer) viewer).setMenuFactory(this);
		viewer.addDragSourceListener(new TemplateTransferDragSourceListener(
				viewer));
		viewer.setPaletteViewerPreferences(preferences);

	}

	public ContextMenuProvider createContextMenuProvider(PaletteViewer viewer) {
		return new PaletteContextMenuProvider(viewer);
	}

	/**
	 * Returns the GEF context menu provider, which is itself a MenuManager, so both factory
	 * methods yield the same kind of menu.
	 */
	public MenuManager createMenuManager(ScreenPaletteViewer viewer) {
		return createContextMenuProvider(viewer);
	}

	@Override
	public PaletteViewer createPaletteViewer(Composite parent) {
		ScreenPaletteViewer viewer;
		viewer = new ScreenPaletteViewer(editor);
		configurePaletteViewer(viewer);
		// The control is created before hooking because hookPaletteViewer reaches the canvas to
		// attach its mouse listener.
		viewer.createPaletteControl(parent);
		hookPaletteViewer(viewer);
		return viewer;
	}
	
	@Override
	protected void hookPaletteViewer(PaletteViewer viewer) {
		super.hookPaletteViewer(viewer);
		((ScreenPaletteViewer)viewer).getCanvas().addMouseListener(new PaletteDoubleClickListener(this, viewer));
	}

}
