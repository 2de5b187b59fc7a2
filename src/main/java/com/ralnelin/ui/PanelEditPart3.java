/*
 * Shows a storyboard panel as a figure that holds a title label above a screen figure, placed by
 * PanelLayout. Model changes reach notifyChanged through a PanelEditPartAdapter registered on the
 * model object. X or Y changes only move the figure, while screen, story, master-instance or URI
 * changes redo the title, border and location. Connections come from the parent
 * StoryboardEditPart2's routing index. The part registers as a connection listener on activate,
 * and on deactivate it unregisters and releases the screen figure back to the viewer's factory.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.ui.editors.story.PanelUtils;

import java.util.List;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.resource.JFaceResources;

/**
 * A visual representation of a {@link Panel}
 * 
 */
public class PanelEditPart3 extends ScreenEditPart implements ConnectionListener {
	/**
	 * Shared by all panel parts: panels whose story is set get the shadowed border, and the others
	 * get the plain line border.
	 */
	private static final Border plainBorder = new LineBorder(ColorConstants.gray);
	private static final Border highlightBorder = new ShadowBorder(ColorConstants.gray, 3);

	/**
	 * Package-visible so that PanelLayout can size and place these two children.
	 */
	IFigure screenFigure;
	TruncatedLabel titleLabel;
	
	private final PanelContentAdapter contentAdapter = new PanelEditPartAdapter(this);
	
	@Override
	protected void addModelListener() {
		getModelObject().eAdapters().add(contentAdapter);
	}
	
	@Override
	protected void removeModelListener() {
		getModelObject().eAdapters().remove(contentAdapter);
	}

	@Override
	protected IFigure createFigure() {
		// The screen figure comes from the viewer's factory instead of being built here, and
		// deactivate hands it back through unbindFigure.
		screenFigure = ScreenFigureFactoryHolder.getFactory(getViewer()).findFigureAt(150, 150);
		screenFigure.setBorder(plainBorder);

		IFigure fig = new Figure();
		fig.setLayoutManager(new PanelLayout(this));
		fig.add(screenFigure);

		titleLabel = new TruncatedLabel();
		titleLabel.setBorder(new MarginBorder(0, 0, 4, 0));
		titleLabel.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT));
		titleLabel.setLabelAlignment(1);
		titleLabel.setIconAlignment(1);
		titleLabel.setTextAlignment(1);
		titleLabel.setTextPlacement(16);
		fig.add(titleLabel);

		return fig;
	}

	/**
	 * The screen figure, which the selection handles surround.
	 */
	public IFigure getPanelFigure() {
		return screenFigure;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new PanelComponentEditPolicy());
	}

	/**
	 * Handle an object being changed in the model.
	 */
	public void notifyChanged(Notification event) {
		Object feature = event.getFeature();

		// A position change needs only a new layout constraint, so it returns early and skips
		// rebinding the screen and rebuilding the title.
		if (feature == StoryPackage.Literals.PANEL__X
				|| feature == StoryPackage.Literals.PANEL__Y) {
			// the location of the panel changed, so move it
			updateLocation();
			return;
		} 
		
		// These features change what the panel shows, so everything is refreshed. A notification
		// for any other feature is ignored.
		if (
			feature == StoryPackage.Literals.PANEL__SCREEN ||
			feature == StoryPackage.Literals.PANEL__STORY ||
			feature == ModelPackage.Literals.MASTER__INSTANCE ||
			PanelContentAdapter.isUriAttribute(feature)) {

			refreshVisuals();
			return;
		} 
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void refreshVisuals() {
		refreshTitle();
		updateBorder();
		updateLocation();
	}
	
	private void updateBorder() {
		// Rebinds on every refresh, so the figure shows the screen that PanelUtils currently
		// resolves for this panel.
		ScreenFigureFactoryHolder.getFactory(getViewer()).bindScreen(screenFigure, getScreen());
		
		if (getPanel().getStory() != null) {
			screenFigure.setBorder(highlightBorder);			
		} else {
			screenFigure.setBorder(plainBorder);			
		}
	}
	
	private Screen getScreen() {
		return PanelUtils.findPanelScreen((Panel) getModelObject());
	}

	private Panel getPanel() {
		return (Panel) getModelObject();
	}
	
	private void updateLocation() {
		Panel panel = getPanel();

		int x = panel.getX();
		int y = panel.getY();

		// Integer.MIN_VALUE is treated as an unset coordinate and mapped to 0. For example, x =
		// MIN_VALUE and y = 40 places the panel at (0, 40).
		if (x == Integer.MIN_VALUE)
			x = 0;
		if (y == Integer.MIN_VALUE)
			y = 0;

		// Uses the preferred size, which PanelLayout computes as the screen size plus the title
		// height, so the parent sizes the panel to fit its content.
		Dimension size = getFigure().getPreferredSize();

		GraphicalEditPart parent = (GraphicalEditPart) getParent();
		parent.setLayoutConstraint(this, getFigure(), new Rectangle(x, y, size.width, size.height));
	}

	public void refreshTitle() {
		titleLabel.setText(getTitleText());
	}

	private String getTitleText() {
		return PanelUtils.getPanelLabel(getPanel(), "");
	}
	
	private StoryboardEditPart2 getStoryboardPart() {
		return (StoryboardEditPart2) getParent();
	}
	
	/**
	 * Both connection lists cast the parent to StoryboardEditPart2, so this part only works as a
	 * child of a storyboard part.
	 */
	@Override
	protected List getModelSourceConnections() {
		return getStoryboardPart().getRoutingAdapter().getSourceConnections(getPanel());
	}

	@Override
	protected List getModelTargetConnections() {
		return getStoryboardPart().getRoutingAdapter().getTargetConnections(getPanel());
	}
	
	@Override
	public boolean understandsRequest(Request request) {
		if(RequestConstants.REQ_OPEN.equals(request.getType())) {
			return true;
		}

		return super.understandsRequest(request);
	}
	
	@Override
	public void performRequest(Request req) {
		if(RequestConstants.REQ_OPEN.equals(req.getType())) {
			// Open item pointed by this panel...
			PanelUtils.openPanelTarget(getPanel());
		} else {
			super.performRequest(req);
		}
	}
	
	@Override
	public void activate() {
		super.activate();
		// The listener is keyed by this panel, and deactivate removes it with the same key.
		getStoryboardPart().getRoutingAdapter().addConnectionListener(getPanel(), this);
	}

	@Override
	public void deactivate() {
		super.deactivate();

		// The null check keeps a second deactivate, or a deactivate before any figure was created,
		// from unbinding twice.
		if (screenFigure != null) {
			ScreenFigureFactoryHolder.getFactory(getViewer()).unbindFigure(screenFigure);
			screenFigure = null;
		}

		getStoryboardPart().getRoutingAdapter().removeConnectionListener(getPanel(), this);
	}

	public void onConnectionEvent(ConnectionEvent e) {
		// An event of kind 1 refreshes only the target connections; every other kind refreshes the
		// source connections.
		if (e.getKind() == 1) {
			refreshTargetConnections();
		} else {
			refreshSourceConnections();
		}
	}
}
