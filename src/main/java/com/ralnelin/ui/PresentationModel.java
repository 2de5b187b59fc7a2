/*
 * Keeps an ordered list of screens and a cursor into it for the presentation window. Navigation
 * moves the cursor only within bounds, so index stays -1 for an empty model and otherwise lies
 * between 0 and size - 1. selectUri is the only way the list grows. It first looks for a held
 * screen with that resource URI, and only otherwise loads the file into the current screen's
 * ResourceSet.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.util.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The screens of a presentation and the one shown. A link to a screen that is not in the
 * presentation loads that screen and adds it at the end.
 */
public class PresentationModel {

	private final List<Screen> screens;

	/**
	 * -1 while there are no screens.
	 */
	private int index;

	public PresentationModel(Screen[] screens) {
		// Copied into a modifiable list because selectUri appends to it; the list from
		// Arrays.asList alone has a fixed size.
		this.screens = new ArrayList<Screen>(Arrays.asList(screens));
		this.index = screens.length > 0 ? 0 : -1;
	}

	/**
	 * The screen shown, or null when there are none.
	 */
	public Screen getScreen() {
		return index >= 0 ? screens.get(index) : null;
	}

	public int getIndex() {
		return index;
	}

	public Screen[] getScreens() {
		// Returns a new array, so callers cannot change the list.
		return screens.toArray(new Screen[screens.size()]);
	}

	public boolean hasNext() {
		// With 3 screens and index 2, 3 < 3 is false. In an empty model, -1 + 1 < 0 is false too.
		return index + 1 < screens.size();
	}

	public boolean hasPrevious() {
		// False both at index 0 and for an empty model.
		return index > 0;
	}

	public void next() {
		if (hasNext()) {
			index++;
		}
	}

	public void previous() {
		if (hasPrevious()) {
			index--;
		}
	}

	/**
	 * An index outside the screens leaves the selection as it is.
	 */
	public void selectIndex(int newIndex) {
		if (newIndex >= 0 && newIndex < screens.size()) {
			index = newIndex;
		}
	}

	/**
	 * Shows the screen of the file at the URI: a screen already in the presentation is selected,
	 * any other is loaded next to the current one's resources and appended. When it cannot be
	 * loaded the selection stays.
	 */
	public void selectUri(URI uri) {
		for (int i = 0; i < screens.size(); i++) {
			Resource resource = screens.get(i).eResource();
			// Screens without a resource are skipped. The URI must equal the resource URI exactly.
			if (resource != null && uri.equals(resource.getURI())) {
				index = i;
				return;
			}
		}
		Screen screen = load(uri);
		if (screen != null) {
			screens.add(screen);
			// The appended screen becomes current; earlier screens keep their indices.
			index = screens.size() - 1;
		}
	}

	private Screen load(URI uri) {
		Screen current = getScreen();
		ResourceSet resourceSet = null;
		// Using the current screen's resource set means getResource returns a resource already in
		// that set instead of loading the file a second time.
		if (current != null && current.eResource() != null) {
			resourceSet = current.eResource().getResourceSet();
		}
		if (resourceSet == null) {
			// A fresh set is used only when there is no current screen or it has no resource set.
			resourceSet = new Persister().getResourceSet();
		}
		try {
			Resource resource = resourceSet.getResource(uri, true);
			// An empty file, or one whose root is not a Screen, gives null, just as a load failure
			// does.
			if (!resource.getContents().isEmpty()) {
				EObject root = resource.getContents().get(0);
				if (root instanceof Screen) {
					return (Screen) root;
				}
			}
		} catch (RuntimeException e) {
			// EMF reports load failures as runtime exceptions; they are logged here, and the
			// result is null.
			UIPlugin.logError(e);
		}
		return null;
	}
}
