/*
 * Creates GEF edit parts. Links get LinkEditPart2, storyboards and panels come from the EMF switch
 * cases, and other elements fall through to a WidgetEditPartFactory2. Each part gets its model set
 * before it is returned.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.story.util.StorySwitch;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class StoryEditPartFactory3 extends StorySwitch implements
		EditPartFactory {

	private WidgetEditPartFactory2 factory = new WidgetEditPartFactory2();

	public EditPart createStoryboardPart(Storyboard storyboard) {
		return new StoryboardEditPart2();
	}

	public EditPart createPanelPart(Panel panel) {
		return new PanelEditPart3();
	}

	public EditPart createEditPart(EditPart parent, Object modelElement) {
		EditPart part = null;

		if (modelElement instanceof LinkModel) {
			part = new LinkEditPart2();

		} else {
			// some other model element
			part = (EditPart) doSwitch((EObject) modelElement);

			// An EMF switch returns null for classes without a case method here, which sends them
			// to the widget factory; a non-EObject element fails the cast before reaching this
			// check.
			if (part == null) {
				// delegate to the widget edit part factory
				part = factory.createEditPart(parent, modelElement);

				if (part == null) {
					throw new IllegalArgumentException("No edit part for: "
							+ modelElement.getClass().getName());
				}
			}
		}

		part.setModel(modelElement);

		return part;
	}

	public Object casePanel(Panel panel) {
		return createPanelPart(panel);
	}

	public Object caseStoryboard(Storyboard storyboard) {
		return createStoryboardPart(storyboard);
	}
}
