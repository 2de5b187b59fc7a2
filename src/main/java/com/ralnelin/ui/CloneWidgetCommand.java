/*
 * execute records the original's current container, makes an EcoreUtil copy of the widget, and
 * moves and sizes the copy to the stored bounds before delegating to redo. undo removes that same
 * copy. Because the container is captured at execute time, later undo and redo use it even if the
 * original moves elsewhere. Affected objects are the copy after redo and the original after undo.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;

import java.util.Collections;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Adds a copy of a widget, placed at the given bounds, on top of the original's container. Redo
 * adds the same copy again.
 */
public class CloneWidgetCommand extends Command2 {

	private final Widget original;
	private final Rectangle bounds;
	private Widget clone;
	private WidgetContainer container;

	public CloneWidgetCommand(Widget original, Rectangle bounds) {
		this.original = original;
		// Copied so later changes to the caller's rectangle do not move the clone.
		this.bounds = bounds.getCopy();
	}

	public Widget getOriginalWidget() {
		return original;
	}

	public Widget getClonedWidget() {
		return clone;
	}

	/**
	 * The widget that is copied; its container receives the copy.
	 */
	public Widget getTarget() {
		return original;
	}

	@Override
	public boolean canExecute() {
		return original.getContainer() != null;
	}

	@Override
	public void execute() {
		container = original.getContainer();
		clone = (Widget) EcoreUtil.copy(original);
		clone.setX(bounds.x);
		clone.setY(bounds.y);
		clone.setWidth(bounds.width);
		clone.setHeight(bounds.height);
		redo();
	}

	@Override
	public void redo() {
		container.getWidgets().add(clone);
		setAffectedObjects(Collections.singletonList(clone));
	}

	@Override
	public void undo() {
		container.getWidgets().remove(clone);
		setAffectedObjects(Collections.singletonList(original));
	}

}
