/*
 * GEF edit part factory that uses the story switch to map a Storyboard to StoryboardEditPart3 and
 * a Panel to PanelEditPart4. Any other model goes to WidgetEditPartFactory2, and the factory sets
 * the model on whatever part it returns.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.story.util.StorySwitch;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * GEF edit part factory for the story model.
 *
 */
public class StoryEditPartFactory2 extends StorySwitch implements EditPartFactory {

	private WidgetEditPartFactory2 fallbackFactory = new WidgetEditPartFactory2();

	public StoryEditPartFactory2() {
	}

	/**
	 * Creates the edit part for the storyboard.
	 */
	public EditPart createStoryboardPart(Storyboard part) {
		return new StoryboardEditPart3();
	}

	/**
	 * Creates edit part for a panel.
	 */
	public EditPart createPanelPart(Panel part) {
		return new PanelEditPart4();
	}

	public EditPart createEditPart(EditPart context, Object model) {
		// The model must be an EObject; a null result from the switch falls through to the widget
		// factory.
		EditPart part = (EditPart)doSwitch((EObject)model);
		if (part == null) part = fallbackFactory.createEditPart(context, model);
		// If neither factory produces a part, IllegalArgumentException names the model's class.
		if (part == null) throw new IllegalArgumentException("No edit part for: " + model.getClass().getName()); //$NON-NLS-1$
		part.setModel(model);
		return part;
	}

	public Object casePanel(Panel object) {
		return createPanelPart(object);
	}

	public Object caseStoryboard(Storyboard object) {
		return createStoryboardPart(object);
	}
}
