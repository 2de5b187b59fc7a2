/*
 * Creates tree edit parts for the outline by dispatching each model object through the generated
 * StorySwitch: storyboards get StoryboardEditPart and panels get PanelEditPart2. The factory then
 * attaches the model to the new part. The createXEditPart methods are the points to override for
 * other part classes.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.story.util.StorySwitch;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.TreeEditPart;

public class StoryEditPartFactory extends StorySwitch implements EditPartFactory {

	public TreeEditPart createStoryboardEditPart(Storyboard storyboard) {
		return new StoryboardEditPart();
	}

	public TreeEditPart createPanelEditPart(Panel panel) {
		return new PanelEditPart2();
	}

	public EditPart createEditPart(EditPart context, Object model) {
		// The model must be an EObject. For any type without a case method, doSwitch returns null,
		// which becomes an IllegalArgumentException naming the class.
		EditPart result = (EditPart) doSwitch((EObject) model);
		if (result == null) {
			throw new IllegalArgumentException("No edit part for: " + model.getClass().getName());
		}

		result.setModel(model);
		return result;
	}

	@Override
	public Object casePanel(Panel aPanel) {
		return createPanelEditPart(aPanel);
	}

	@Override
	public Object caseStoryboard(Storyboard aStoryboard) {
		return createStoryboardEditPart(aStoryboard);
	}

}
