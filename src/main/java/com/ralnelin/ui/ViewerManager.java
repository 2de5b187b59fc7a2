package com.ralnelin.ui;

import org.eclipse.gef.ui.parts.SelectionSynchronizer;

/**
 * Keeps the selection of a storyboard editor's viewers (its pages and the outline) in step.
 */
public class ViewerManager extends SelectionSynchronizer {
}
