/*
 * Renders a two-label toggle switch. The constructor creates one centred text surface per side,
 * registers them as the figure's two renderers and loads the shared switch SVG. createDocument
 * decides how that SVG becomes a drawing, and paintItem draws the left surface for slot 0 and the
 * right one for any other slot. Font, active and dispose calls reach both surfaces before the
 * parent.
 */
package com.ralnelin.ui;

import com.ralnelin.model.SkinSupport;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class SwitchFigure extends SvgFigure {

	private final EditableTextSurface leftPart;
	private final EditableTextSurface rightPart;
	
	public SwitchFigure(ResourceEditPart editPart) {
		super(editPart);
		
		leftPart = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
		leftPart.setIndent(SWT.CENTER);
		
		rightPart = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
		rightPart.setIndent(SWT.CENTER);
		
		this.setRenderers(new TextSurface[] { leftPart, rightPart });
		
		this.setSvgUrl(UIPlugin.getInstance().getResourceCache().getUrl("switch"));
	}
	
	/**
	 * Returns null for a null source. A model with a skin uses the parent's rendering; otherwise a
	 * DiagramLayout driven by SwitchSvgLayout computes the element geometry from the model.
	 */
	@Override
	protected DiagramRenderer createDocument(ScriptSource svgHtml) {
		if (svgHtml == null) {
			return null;
		}
		
		SkinSupport model = (SkinSupport) getOwner().getModel();
		if (model.getSkin() != null) {
			return super.createDocument(svgHtml);
		}
		
		DiagramLayout layout = new DiagramLayout(getOwner().getResourceManager(), getOwner().getModel(), new SwitchSvgLayout());
		layout.setModel(svgHtml);
		return layout;
	}

	public void setImages(StyledText2 left, StyledText2 right) {
		leftPart.setTarget(left);
		rightPart.setTarget(right);
		updateLayout();
		repaint();
	}
	
	public void setHighlighted(boolean b) {
		repaint();
	}

	@Override
	public void setFont(Font font) {
		leftPart.setFont(font);
		rightPart.setFont(font);
		super.setFont(font);
	}
	
	@Override
	public void setActive(boolean active) {
		leftPart.setWrap(active);
		rightPart.setWrap(active);
		super.setActive(active);
	}

	@Override
	public void dispose() {
		leftPart.clearContent();
		rightPart.clearContent();
		super.dispose();
	}
	
	/**
	 * Centres the text both ways: a slot 60 wide at x 0 holding a text 20 wide paints at x 0 + (60
	 * - 20) / 2 = 20.
	 */
	@Override
	protected void paintItem(Graphics g, RectElement item, int index) {
		EditableTextSurface part = (index == 0? leftPart: rightPart);
		Dimension d = part.getPreferredSize();
		part.paintAt(									//SUPPRESS FORMAT
				g,
				(int) (item.getX() + (item.getWidth() - d.width) / 2.0f),
				(int) (item.getY() + (item.getHeight() - d.height) / 2.0f)
		);
	}

}
