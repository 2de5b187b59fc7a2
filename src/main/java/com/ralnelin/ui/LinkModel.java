/*
 * Holds an immutable connection between two panels, with flags for the source arrow and for
 * highlighting; the target arrow is always visible. Equality compares the panels by identity and
 * both flags. The hash uses only the panels' identity hashes, so two models that differ only in
 * their flags share a hash but are not equal.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;

/**
 * A connection between two panels of the screen flow: the source panel's screen links to the
 * target panel's screen, and with a source arrow the target's screen links back. Equal values
 * stand for the same connection, so an unchanged link keeps its edit part.
 */
public class LinkModel {

	private final Panel source;
	private final Panel target;
	private final boolean sourceArrowVisible;
	private final boolean highlighted;

	public LinkModel(Panel source, Panel target, boolean sourceArrowVisible, boolean highlighted) {
		this.source = source;
		this.target = target;
		this.sourceArrowVisible = sourceArrowVisible;
		this.highlighted = highlighted;
	}

	public Panel getSource() {
		return source;
	}

	public Panel getTarget() {
		return target;
	}

	/**
	 * Always true: every connection ends in an arrow at its target.
	 */
	public boolean isTargetArrowVisible() {
		return true;
	}

	public boolean isSourceArrowVisible() {
		return sourceArrowVisible;
	}

	/**
	 * True when every link behind this connection comes from a component instance rather than
	 * from the screen's own widgets; such links are drawn in the background.
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LinkModel)) {
			return false;
		}
		LinkModel other = (LinkModel) obj;
		return source == other.source && target == other.target
				&& sourceArrowVisible == other.sourceArrowVisible && highlighted == other.highlighted;
	}

	@Override
	public int hashCode() {
		// The flags are left out of the hash, and equal models still hash alike because equals
		// also requires the same two panels.
		return System.identityHashCode(source) * 31 + System.identityHashCode(target);
	}
}
