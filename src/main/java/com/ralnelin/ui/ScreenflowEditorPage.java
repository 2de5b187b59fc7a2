/*
 * Graphical "Screenflow" page of the story editor, showing a storyboard on a zoomable freeform
 * canvas. Viewer setup happens in two passes. configureViewer installs the edit parts, the shared
 * context menu, key handling, wheel handlers, gestures and the figure mapper, and configureViewer2
 * turns on snapping once createViewer has run. setInput stores the storyboard and pushes it into
 * the viewer if the viewer exists; initContents pushes it again and adds drag-and-drop and help.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.MouseWheelScroller;
import com.ralnelin.ui.editors.screen.ZoomWheelHandler;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.editors.story.StoryEditorInput;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;

public class ScreenflowEditorPage extends StoryEditorPage {

	private Storyboard storyboard;

	public ScreenflowEditorPage(StoryEditor editor) {
		super(editor, "Screenflow");
	}

	@Override
	protected void createViewer(Composite parent) {
		super.createViewer(parent);
		configureViewer2();
	}

	private void configureViewer2() {
		GraphicalViewer viewer = getViewer();

		// Snapping is enabled both to geometry and to an invisible 10x10 grid, so dragged figures
		// align to other figures or to a 10-pixel grid.
		viewer.setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED, Boolean.TRUE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.FALSE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(10, 10));
	}

	@Override
	protected void configureViewer() {
		super.configureViewer();
		GraphicalViewer viewer = getViewer();
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		viewer.setEditPartFactory(new StoryEditPartFactory3());
		viewer.setContextMenu(new EditorContextMenuProvider(viewer, getEditor().getActionRegistry()));
		viewer.setKeyHandler(getEditor().getKeyHandler());

		// Shift-wheel scrolling is installed only when ResourceManagers.isReady() is false; Ctrl
		// (Command on macOS) with the wheel always zooms.
		if (!ResourceManagers.isReady()) {
			viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD2), MouseWheelScroller.instance);
		}
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD1), ZoomWheelHandler.INSTANCE);

		viewer.setProperty(GestureHandler.HANDLER_KEY, new DefaultGestureHandler());

		// Stores the editor's getContextMenu() result as this viewer's ScreenFigureMapper; until
		// this runs, ScreenFigureFactoryHolder.getFactory throws for this viewer.
		ScreenFigureFactoryHolder.setFactory(viewer, getEditor().getContextMenu());
	}

	@Override
	protected void initContents() {
		refreshContents();
		GraphicalViewer viewer = getViewer();
		viewer.addDropTargetListener(new StoryDropTargetListener(viewer, getEditorContext()));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "com.ralnelin.ui.user_interface/storyboard_editor");
	}

	@Override
	public void setInput(IEditorInput input) {
		super.setInput(input);
		// The input must be a StoryEditorInput. Before the control exists the viewer is null, so
		// the storyboard is only remembered here and initContents applies it later.
		storyboard = ((StoryEditorInput) input).getStoryboard();
		refreshContents();
	}

	private void refreshContents() {
		GraphicalViewer viewer = getViewer();
		if (viewer != null) {
			viewer.setContents(storyboard);
		}
	}

}
