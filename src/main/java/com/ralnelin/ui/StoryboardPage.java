/*
 * Storyboard tab of the story editor. configureViewer sets up the GEF viewer with its root part,
 * part factory, context menu, keys and wheel zoom; initContents fills it and adds drop and help
 * support; setInput takes the storyboard from the editor input. Because setInput may run before or
 * after the viewer exists, both paths call refreshContents, which does nothing while there is no
 * viewer yet.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ZoomWheelHandler;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.editors.story.StoryEditorInput;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;

/**
 * The storyboard page of the story editor: the storyboard's screens without the links between
 * them, which the Screenflow page shows.
 */
public class StoryboardPage extends StoryEditorPage {

	private Storyboard storyboard;

	public StoryboardPage(StoryEditor editor) {
		super(editor, "Storyboard");
	}

	@Override
	protected void configureViewer() {
		super.configureViewer();
		GraphicalViewer viewer = getViewer();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);
		// The connection layer stays hidden, so links between screens are not drawn on this page.
		root.getLayer(LayerConstants.CONNECTION_LAYER).setVisible(false);
		viewer.setEditPartFactory(new StoryEditPartFactory3());
		viewer.setContextMenu(new EditorContextMenuProvider(viewer, getEditor().getActionRegistry()));
		viewer.setKeyHandler(getEditor().getKeyHandler());
		// Registered under the MOD1 key, so turning the wheel with the platform's primary modifier
		// (Ctrl, or Command on Mac) zooms instead of scrolling.
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD1), ZoomWheelHandler.INSTANCE);
		// Panel parts take their screen figures from the editor's factory.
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
