/*
 * Base GEF edit part for widget containers. It installs the create, component, layout and
 * snap-feedback policies. Its children are the container's widgets minus the ones hidden for this
 * viewer, and ChildrenUpdater rebuilds them whenever that widget list changes. The SnapToHelper
 * adapter combines guide, element and grid snapping as three boolean preferences allow.
 * refreshVisuals only recomputes whether the sketch theme applies, keeps the answer in
 * visualThemeSketch and repaints the figure when it flips.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Theme;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.SnapToElements;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Abstract edit part for contained (app frame, view, group) containers
 * 
 */
public abstract class AbstractContainerEditPart extends ScreenEditPart implements
		PreferenceKeys, ChildEditPartHost {

	/**
	 * Last computed sketch-theme state. It starts false, so the first refresh that finds a sketch
	 * theme sets it and triggers a repaint.
	 */
	protected boolean visualThemeSketch = false;
	
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerCreateEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new WidgetLayoutEditPolicy());
		// "Snap Feedback" is a custom role key rather than one of the EditPolicy constants, so
		// installing it replaces no standard policy.
		installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
	}

	protected List getModelChildren() {
		List widgets = ((WidgetContainer) getModelObject()).getWidgets();
		// Widgets removed here for this viewer get no edit part and so no figure.
		return WidgetNames.filterHidden(widgets, getViewer());
	}

	public void notifyChanged(Notification notification) {
		// Only changes to the widget list are handled; every other feature is ignored, because
		// super.notifyChanged is not called.
		if (notification.getFeature() == ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS) {
			ChildrenUpdater.handleNotification(this, notification);
		}
	}

	@Override
	public Object getAdapter(Class adapter ) {
		if(adapter == SnapToHelper.class){
	        IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
	        
	        // Capacity 3 matches the three possible helpers. The add order (guides, elements,
	        // grid) is the order the compound helper consults them in.
	        List<SnapToHelper> list = new ArrayList<SnapToHelper>(3);
	        if(store.getBoolean("snapToGuides"))
   	            list.add(new SnapToGuides(this));
	        if(store.getBoolean("snapToGeometry"))
   	            list.add(new SnapToElements(this));
	        if(store.getBoolean("snapToGrid"))
	            list.add(new SnapToGrid(this));
	        // With all three preferences off, no snap helper is returned, so dragging does not
	        // snap.
	        if (list.isEmpty()) {
	        	return null;
	        }
	        return new CompoundSnapToHelper(list.toArray(new SnapToHelper[list.size()]));
	    }
		return super.getAdapter(adapter);
	}
	
	/**
	 * This and the four overrides below only delegate, but they make GEF's protected
	 * child-management methods public, as the ChildEditPartHost interface needs.
	 */
	@Override
	public EditPart createChild(Object model) {
		return super.createChild(model);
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
	public void reorderChild(EditPart child, int index) {
		super.reorderChild(child, index);
	}
	
	@Override
	public void refreshChildren() {
		super.refreshChildren();
	}

	@Override
	protected void refreshVisuals() {
		// Visual refresh here covers nothing but the theme mode; the figure's other properties are
		// not touched.
		setSketchMode(isSketchTheme());
	}

	private void setSketchMode(boolean sketchMode) {
		// The repaint happens only when the mode actually changes, so repeated refreshes with the
		// same theme cost nothing.
		if (visualThemeSketch != sketchMode) {
			visualThemeSketch = sketchMode;

			getFigure().repaint();
		}
	}

	// The screen's theme wins; otherwise the editor's theme, then the preference.
	private boolean isSketchTheme() {
		Screen screen = ScreenUtils.findScreen(this);
		// A missing screen counts as DEFAULT, so the editor context and then the preference
		// decide.
		Theme theme = screen != null ? screen.getTheme() : Theme.DEFAULT;
		if (theme == null || theme == Theme.DEFAULT) {
			theme = ScreenEditorContext.get(getViewer()).getTheme();
			if (theme == null || theme == Theme.DEFAULT) {
				// Comparing from the literal makes a null preference string yield false rather
				// than throw. For example, a screen theme of SKETCH returns true at the last line
				// whatever this preference holds.
				return "sketch".equals(UIPlugin.getInstance().getPreferenceStore().getString("theme"));
			}
		}
		return theme == Theme.SKETCH;
	}
}
