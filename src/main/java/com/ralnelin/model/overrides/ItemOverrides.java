/*
 * Pairs an Item with an optional URI link; ItemOverridesImpl resolves the item lazily when it is a
 * proxy.
 */
package com.ralnelin.model.overrides;

import com.ralnelin.model.Item;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public interface ItemOverrides extends EObject {

	Item getItem();
	void setItem(Item value);

	URI getLink();
	void setLink(URI value);
}
