/*
 * Root edit part of a storyboard diagram. Its figure is a freeform diagram layer and its children
 * are the storyboard's panels. It sets up the connection layer with a fan router that hands off to
 * a shortest-path router. It lazily fetches and caches the PanelConnectionIndex that panel parts
 * use for their connections and listeners. When the panels list changes it updates the children,
 * refreshes every panel title and places newly added panels. A children refresh first lays out all
 * panels in the model.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.eclipse.Compatibility;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.swt.SWT;
import org.osgi.framework.Version;

public class StoryboardEditPart2 extends ScreenEditPart implements
		PreferenceKeys, ChildEditPartHost {
	
	public static final int MARGIN = 20;
	
	/**
	 * Looked up from AdapterRegistry on first use and reused afterwards. Child panel parts call
	 * getRoutingAdapter in activate and in deactivate, so both calls reach the same index.
	 */
	private PanelConnectionIndex cachedRoutingAdapter;
	
	public PanelConnectionIndex getRoutingAdapter() {
		if (cachedRoutingAdapter == null)
			cachedRoutingAdapter = (PanelConnectionIndex) AdapterRegistry.INSTANCE.adapt(
					getModelObject(), PanelConnectionIndex.class);
		return cachedRoutingAdapter;
	}
	
	@Override
	protected IFigure createFigure() {
		ConnectionLayer connectionLayer = (ConnectionLayer) getLayer(LayerConstants.CONNECTION_LAYER);
		connectionLayer.setAntialias(SWT.ON);
		
		FreeformLayout layoutManager = new FreeformLayout();

		IFigure diagramLayer = new DiagramLayer(this);
		// Leaves MARGIN/2, which is 10 pixels, of space only at the bottom and right edges.
		diagramLayer.setBorder(new MarginBorder(0, 0, MARGIN / 2, MARGIN/2));
		diagramLayer.setForegroundColor(ColorConstants.black);
		diagramLayer.setLayoutManager(layoutManager);
		
		FanRouter router = createRouter();
		// Connections that share end points are fanned 30 pixels apart. The next router routes
		// connections around the children of the diagram layer.
		router.setSeparation(30);
		router.setNextRouter(new ShortestPathConnectionRouter(diagramLayer));
		connectionLayer.setConnectionRouter(router);

		return diagramLayer;
	}
	
	/**
	 * Evaluated once when the class loads: Draw2D 3.15 gets SpacedFanRouter, and any other version
	 * gets the plain FanRouter.
	 */
	private static final boolean useLegacyRouter = isDraw2d315();

	private static boolean isDraw2d315() {
		Version v = Compatibility.getDraw2dVersion();
		return v.getMajor() == 3 && v.getMinor() == 15;
	}

	private FanRouter createRouter() {
		if (useLegacyRouter) return new SpacedFanRouter();
		return new FanRouter();
	}
	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new NoCreateContainerEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new ContainerLayoutEditPolicy());
		installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
	}

	@Override
	protected List getModelChildren() {
		return ((Storyboard) getModelObject()).getPanels();
	}

	/**
	 * {@inheritDoc}
	 */
	public void notifyChanged(Notification notification) {
		// Only changes to the panels list are handled; other features are ignored.
		if (notification.getFeature() == StoryPackage.Literals.STORYBOARD__PANELS) {
			// Children are updated before the title loop, so the loop reaches added parts and
			// skips removed ones. The cast in the loop requires every child to be a
			// PanelEditPart3.
			ChildrenUpdater.handleNotification(this, notification);

			// unconditionally refresh title of all panels
			List children = getChildren();
			for (int i = children.size() - 1; i >= 0; --i) {
				((PanelEditPart3) children.get(i)).refreshTitle();
			}

			// place newly added panels
			switch (notification.getEventType()) {
			// ADD carries one Panel and ADD_MANY carries a list of them. Removals, moves and other
			// event types place nothing.
			case Notification.ADD:
				StoryboardLayout.placePanel((Panel) notification.getNewValue());
				break;

			case Notification.ADD_MANY:
				for (Iterator iter = ((List<Panel>) notification.getNewValue()).iterator(); iter.hasNext();) {
					Panel panel = (Panel) iter.next();
					StoryboardLayout.placePanel(panel);
				}
				break;
			}
			
		}
	}
	
	@Override
	public EditPart createChild(Object argModel) {
		return super.createChild(argModel);
	}

	@Override
	public void addChild(EditPart child, int index) {
		super.addChild(child, index);
	}

	@Override
	public void removeChild(EditPart child) {
		super.removeChild(child);
	}	
	
	@Override
	public void reorderChild(EditPart editpart, int index) {
		super.reorderChild(editpart, index);
	}
	
	@Override
	public void refreshChildren() {
		// The model layout runs before super.refreshChildren rebuilds the child parts.
		StoryboardLayout.layoutPanels((Storyboard) getModelObject());
		super.refreshChildren();
	}
	
	@Override
	public Object getAdapter(Class key) {
		// Builds a new compound helper on each call; geometry snapping is consulted before grid
		// snapping.
		if (key == SnapToHelper.class) {
			return new CompoundSnapToHelper(new SnapToHelper[] {
					new SnapToGeometry(this), new SnapToGrid(this) });			
		}
		return super.getAdapter(key);
	}
	
}
