/*
 * Palette page of the screen editor that holds a palette model and hands it both to the palette
 * viewer and, as a palette root, to the page. The model may be set before or after the viewer,
 * because each setter passes it on to whichever side is already present.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.GesturePanningTool;
import com.ralnelin.ui.PaletteModel;
import com.ralnelin.ui.PalettePageBase;
import com.ralnelin.ui.ScreenPaletteViewer;

import org.eclipse.gef.ui.palette.PaletteViewer;

/**
 * Palette page of the Screen Editor.
 *
 */
public class ScreenPalettePage extends PalettePageBase {

	private PaletteModel palette;
	
	/**
	 * Constructor
	 * @param editor
	 */
	public ScreenPalettePage(ScreenEditor editor) {
		super(editor);
		setDefaultTool(new GesturePanningTool());
	}
	
	/**
	 * 
	 * @return palette
	 */
	public PaletteModel getPalette() {
		return palette;
	}
	
	/**
	 * Sets palette model.
	 * @param palette
	 */
	public void setPalette(PaletteModel palette) {
		// Setting the same model again does nothing, so the viewer and the root are not reset.
		if (this.palette != palette) {
			this.palette = palette;
			if (getPaletteViewer() != null) {
				((ScreenPaletteViewer)getPaletteViewer()).setPaletteModel(palette);
			}
			if (palette != null) {
				setPaletteRoot(palette.getRoot());
			} else {
				setPaletteRoot(null);
			}
		}
	}
	
	/**
	 * @see com.ralnelin.ui.PalettePageBase#setPaletteViewer(org.eclipse.gef.ui.palette.PaletteViewer)
	 */
	@Override
	public void setPaletteViewer(PaletteViewer paletteViewer) {
		// Both setters cast the viewer to ScreenPaletteViewer, so only that viewer type is
		// accepted.
		if (paletteViewer != null) {
			((ScreenPaletteViewer)paletteViewer).setPaletteModel(palette);
		}
		super.setPaletteViewer(paletteViewer);
	}
	
	@Override
	public void loadDefaultTool() {
		setActiveTool(getDefaultTool());
	}
	
}
