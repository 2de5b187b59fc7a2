/*
 * Extends EMF's tree-following content adapter so that a panel's screen and storyboard are watched
 * too, and filters the resulting notifications down to the ones that matter. As the adapter
 * attaches to or detaches from an object, setTarget and unsetTarget add it to or remove it from a
 * panel's screen and story. notifyChanged is final, so subclasses implement only handleChange.
 * handleChange receives real panel changes, non-touch changes of a master's instance, and changes
 * to any URI-typed attribute in the adapted objects.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;

/**
 * An adapter that tracks changes to panels, including their screens and stories
 */
public abstract class PanelContentAdapter extends EContentAdapter {

	@Override
	protected void setTarget(EObject target) {
		super.setTarget(target);
		if (target instanceof Panel) {
			Panel panel = (Panel) target;
			Screen screen = panel.getScreen();
			if (screen != null) {
				addAdapter(screen);
			}
			Storyboard story = panel.getStory();
			if (story != null) {
				addAdapter(story);
			}
		}
	}

	@Override
	protected void unsetTarget(EObject target) {
		super.unsetTarget(target);
		if (target instanceof Panel) {
			Panel panel = (Panel) target;
			Screen screen = panel.getScreen();
			if (screen != null) {
				removeAdapter(screen);
			}
			Storyboard story = panel.getStory();
			if (story != null) {
				removeAdapter(story);
			}
		}
	}

	@Override
	public final void notifyChanged(Notification notification) {
		// Super runs first so the adapter follows objects added to or removed from containment
		// before the filtering below.
		super.notifyChanged(notification);
		if (notification.getNotifier() instanceof Panel) {
			if (notification.getFeature() == StoryPackage.Literals.PANEL__SCREEN || notification.getFeature() == StoryPackage.Literals.PANEL__STORY) {
				// Runs the containment handling explicitly for these two features, so the adapter
				// moves from the old value to the new one; changing a panel's screen from A to B
				// detaches it from A and attaches it to B.
				handleContainment(notification);
			}
			// Touch notifications, where a value is set to itself, are dropped; proxy RESOLVE
			// events count as touches but still pass, because they replace the referenced object.
			if (notification.isTouch() && notification.getEventType() != Notification.RESOLVE) {
				return;
			}
			handleChange(notification);
		} else if (notification.getFeature() == ModelPackage.Literals.MASTER__INSTANCE) {
			if (notification.isTouch()) {
				return;
			}
			handleChange(notification);
		} else if (isUriAttribute(notification.getFeature())) {
			handleChange(notification);
		}
	}

	/**
	 * True only for attributes whose data type is the model's URI data type; it is public so other
	 * classes can recognise the same attributes.
	 */
	public static boolean isUriAttribute(Object feature) {
		return (feature instanceof EAttribute) && ((EAttribute) feature).getEAttributeType() == ModelPackage.Literals.URI_DATA_TYPE;
	}

	public abstract void handleChange(Notification notification);

}
