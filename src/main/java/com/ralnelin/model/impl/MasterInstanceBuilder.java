/*
 * Copies every widget of a master's target with one EcoreUtil.Copier. The copier's
 * original-to-copy map is the state the later steps share: build fills it, apply finds override
 * targets and items in it, and applyChanges adds fresh copies that never enter it.
 * Cross-references among the copies are fixed first. Per-widget overrides are applied next, and
 * the top-level inserts run last.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Image;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.model.overrides.Insert;
import com.ralnelin.model.overrides.ItemOverrides;
import com.ralnelin.model.overrides.Operation;
import com.ralnelin.model.overrides.Overrides;
import com.ralnelin.model.overrides.WidgetOverrides;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Builds a master's instance: a group holding copies of the widgets of the master's screen or
 * group, with the master's overrides applied to the copies.
 */
final class MasterInstanceBuilder {

	private MasterInstanceBuilder() {
	}

	/**
	 * Null when the master has no target, when the target cannot be loaded, or when the master
	 * lies inside its own target, which would make the instance contain itself.
	 */
	static WidgetContainer build(Master master) {
		WidgetContainer source = master.getScreen();
		// A proxy means the target reference could not be resolved. isAncestor is true when the
		// master sits anywhere under the target, so copying the target would also copy the master
		// itself.
		if (source == null || source.eIsProxy() || EcoreUtil.isAncestor(source, master)) {
			return null;
		}
		// The map built here lets apply find the copy that stands for each original widget or item
		// named in an override.
		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		WidgetGroup instance = ModelFactory.eINSTANCE.createWidgetGroup();
		instance.getWidgets().addAll(copier.copyAll(source.getWidgets()));
		// This must follow copyAll, because the copier sets the references of the copies only now.
		// A reference to an object that was also copied is pointed at that copy.
		copier.copyReferences();
		Overrides overrides = master.getOverrides();
		if (overrides != null) {
			for (WidgetOverrides widgetOverrides : overrides.getWidgets()) {
				apply(widgetOverrides, copier);
			}
			// This runs after the per-widget overrides, so widgets inserted here are not in the
			// copier's map and no WidgetOverrides can reach them.
			applyChanges(overrides.getWidgetChanges(), instance.getWidgets(), Widget.class);
		}
		return instance;
	}

	/**
	 * Overrides whose widget is no longer in the target are skipped.
	 */
	private static void apply(WidgetOverrides overrides, EcoreUtil.Copier copier) {
		// The map holds only objects copied from the target, so an override naming anything else
		// yields null here.
		EObject target = copier.get(overrides.getWidget());
		if (target == null) {
			return;
		}
		if (overrides.getLink() != null && target instanceof LinkSupport) {
			((LinkSupport)target).setLink(overrides.getLink());
		}
		if (overrides.getSrc() != null) {
			if (target instanceof Image) {
				((Image)target).setSrc(overrides.getSrc());
			}
			else if (target instanceof SVGImage) {
				((SVGImage)target).setSrc(overrides.getSrc());
			}
		}
		for (ItemOverrides itemOverrides : overrides.getItems()) {
			// Items are looked up in the same map; an item that is missing, or is not an Item, is
			// skipped.
			EObject item = copier.get(itemOverrides.getItem());
			if (item instanceof Item && itemOverrides.getLink() != null) {
				((Item)item).setLink(itemOverrides.getLink());
			}
		}
		if (target instanceof ItemSupport) {
			applyChanges(overrides.getItemChanges(), ((ItemSupport)target).getItems(), Item.class);
		}
		if (target instanceof WidgetContainer) {
			applyChanges(overrides.getWidgetChanges(), ((WidgetContainer)target).getWidgets(), Widget.class);
		}
	}

	/**
	 * Inserts copies of the inserted objects of the element type, in order, each at its index
	 * bounded by the list's size.
	 */
	private static <T extends EObject> void applyChanges(java.util.List<Operation> changes, java.util.List<T> list,
			Class<T> elementType) {
		for (Operation change : changes) {
			if (change instanceof Insert && elementType.isInstance(((Insert)change).getObject())) {
				// Clamps the stored index to the list. With three widgets, index 7 appends at 3
				// and index -2 inserts at 0.
				int index = Math.max(0, Math.min(change.getIndex(), list.size()));
				// Each call makes a new copy and leaves the Insert's own object where it is, so
				// the same overrides can build any number of instances.
				list.add(index, elementType.cast(EcoreUtil.copy(((Insert)change).getObject())));
			}
		}
	}
}
