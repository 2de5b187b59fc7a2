/*
 * Creates one model widget of every concrete widget EClass, places them on a screen shown in the
 * export viewer, and renders each widget's figure off-screen. A widget passes when at least one
 * pixel differs from white. A second test lays out label markup and checks the underline,
 * strike-out and grey styles of the resulting runs.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.export.ExportHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * Every widget kind, placed on a sample screen in the export viewer, paints its figure from the
 * model into an image. Groups and components are left out: they show other widgets, not their own.
 */
public class WidgetFiguresPaintTest {

	@Test
	public void everyWidgetKindPaintsNonBlankPixels() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			Screen screen = ModelFactory.eINSTANCE.createScreen();
			// Raw lists, holding Widget instances.
			List widgets = new ArrayList();
			int y = 0;
			for (Iterator it = ModelPackage.eINSTANCE.getEClassifiers().iterator(); it.hasNext();) {
				EClassifier classifier = (EClassifier) it.next();
				if (!(classifier instanceof EClass)) {
					continue;
				}
				EClass eClass = (EClass) classifier;
				// Skips types that can't be instantiated, types that are not widgets, and groups
				// and masters, whose figures show other widgets.
				if (eClass.isAbstract() || eClass.isInterface()
						|| !ModelPackage.Literals.WIDGET.isSuperTypeOf(eClass)
						|| ModelPackage.Literals.WIDGET_GROUP.isSuperTypeOf(eClass)
						|| ModelPackage.Literals.MASTER.isSuperTypeOf(eClass)) {
					continue;
				}
				Widget widget = (Widget) ModelFactory.eINSTANCE.create(eClass);
				widget.setText("Sample");
				if (widget instanceof Icon) {
					// as the palette places it: an icon widget always shows an icon
					((Icon) widget).setIcon(new IconDesc("image", IconSize.LARGE_LITERAL));
				}
				widget.setX(10);
				widget.setY(y);
				// Positions run 0, 300, 600 and so on down the screen, all at x 10.
				y += 300;
				screen.getWidgets().add(widget);
				widgets.add(widget);
			}

			GraphicalViewer viewer = ExportHelper.createScreenViewer(shell);
			viewer.setContents(screen);
			// flush makes the viewer build the edit parts and figures now, so the registry lookups
			// below find them.
			viewer.flush();

			for (Iterator it = widgets.iterator(); it.hasNext();) {
				Widget widget = (Widget) it.next();
				// The registry maps each model object to its edit part; null means the viewer made
				// none for that kind.
				GraphicalEditPart part = (GraphicalEditPart) viewer.getEditPartRegistry().get(widget);
				assertNotNull(widget.eClass().getName(), part);
				assertTrue(widget.eClass().getName() + " paints nothing", paintsPixels(display, part.getFigure()));
			}
		} finally {
			shell.dispose();
		}
	}

	/** A label's +underline+, -strike-out- and ~disabled~ runs are laid out underlined, struck out and grey. */
	@Test
	public void markupStylesAreDrawnAsTheirNamesSay() {
		// After markup is removed the text reads "under strike grey": under at 0-4, strike at
		// 6-11, grey from 13.
		StyledTextFigure text = (StyledTextFigure) TextFactory.createImageFigure(Display.getDefault(), null);
		text.setTarget(TextFactory.parseText("+under+ -strike- ~grey~", null));
		TextStyle under = text.getLayout().getStyle(0);
		TextStyle strike = text.getLayout().getStyle(6);
		TextStyle grey = text.getLayout().getStyle(13);
		assertTrue(under.underline && !under.strikeout && under.foreground == null);
		assertTrue(strike.strikeout && !strike.underline && strike.foreground == null);
		assertFalse(grey.underline || grey.strikeout);
		assertEquals(ColorConstants.gray, grey.foreground);
		// Releases the layout content held by the figure.
		text.clearContent();
	}

	private static boolean paintsPixels(Display display, IFigure figure) {
		Rectangle bounds = figure.getBounds();
		// A figure with no area counts as painting nothing.
		if (bounds.width <= 0 || bounds.height <= 0) {
			return false;
		}
		Image image = new Image(display, bounds.width, bounds.height);
		GC gc = new GC(image);
		SWTGraphics g = new SWTGraphics(gc);
		g.setBackgroundColor(ColorConstants.white);
		g.fillRectangle(0, 0, bounds.width, bounds.height);
		// Shifts drawing so the figure's top-left corner lands at the image origin.
		g.translate(-bounds.x, -bounds.y);
		figure.paint(g);
		// Graphics and GC are disposed before the pixels are read, and the pixels are read before
		// the image is disposed.
		g.dispose();
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		// Looks up the pixel value of white in the image's palette; any other value means the
		// figure drew something.
		int white = data.palette.getPixel(new org.eclipse.swt.graphics.RGB(255, 255, 255));
		for (int x = 0; x < data.width; x++) {
			for (int yy = 0; yy < data.height; yy++) {
				if (data.getPixel(x, yy) != white) {
					return true;
				}
			}
		}
		return false;
	}
}
