/*
 * Combines the workbench page and selection-listener roles for pages that show links.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.part.IPage;

public interface LinkPage extends ISelectionListener, IPage {

}
