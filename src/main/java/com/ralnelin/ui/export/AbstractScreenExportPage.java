/*
 * Holds the shared state of a screen export (name, optional summary, screens and viewer), all set
 * through setters before the protected helpers run. create yields the summary text, expandTemplate
 * renders a note template to HTML, and sum totals an int array.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.BlockMarkupScanner;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RootEditPart;

public abstract class AbstractScreenExportPage extends ExportJob  {
  
  protected String name;

  private String summary;

  protected Screen screens[];

  protected GraphicalViewer viewer;
  
  /**
   * Uses the text given to setTitle if there is one; otherwise it counts the screens, so 1 gives
   * "1 screen" and 3 gives "3 screens", which needs setScreens to have run.
   */
  protected String create() {
    String summary = this.summary;
    if (summary == null)
      summary = Integer.toString(screens.length) + ' '
          + (screens.length == 1 ? "screen" : "screens");
    return summary;
  }
  
  public void setTitle(final String summary) {
    this.summary = summary;
  }
  
  public void setName(final String name) {
    this.name = name;
  }
  
  public void setScreens(final Screen[] screens) {
    this.screens = screens;
  }
  
  public void setViewer(final GraphicalViewer viewer) {
    this.viewer = viewer;
  }
  
  /**
   * Needs setViewer first; the scanner feeds the template's block markup into a renderer built on
   * the viewer's contents, and the renderer's collected HTML is returned.
   */
  protected String expandTemplate(final String template) {
    final RootEditPart rootEditPart = viewer.getRootEditPart();
    final EditPart contentEditPart = rootEditPart.getContents();
    final HtmlNoteRenderer renderer = new HtmlNoteRenderer(contentEditPart);
    new BlockMarkupScanner(renderer).write(template.toCharArray(), 0, template.length());
    return renderer.getHtml();
  }

  /**
   * An empty array gives 0; totals past Integer.MAX_VALUE wrap as Java int addition does.
   */
  protected static final int sum(final int[] values) {
    int sum = 0;
    for (int i = 0; i < values.length; i++)
      sum += values[i];
    return sum;
  }
}
