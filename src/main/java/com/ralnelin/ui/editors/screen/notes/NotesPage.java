package com.ralnelin.ui.editors.screen.notes;

import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.part.IPage;

/**
 * Marker interface for a Notes page.
 */
public interface NotesPage extends ISelectionListener, IPage {
    // marker interface - no methods
}
