/*
 * Shows a horizontal row of crumbs for the chain of widget containers the screen editor is
 * showing. The first container appears as a "Screen" link, the middle ones as icon-and-link pairs,
 * and the last as plain text. setContainers moves an EMF adapter onto the last container, so
 * renaming it rebuilds the crumbs. Clicking a link makes that container active in the editor, or
 * resets the active container when it is already active. The bold font for the overriding note is
 * created lazily and released on dispose, together with the adapter.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetIconRegistry;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;

/**
 * Breadcrumb bar
 * 
 */
class BreadcrumbBar extends Composite implements Adapter, Listener {

  /**
   * One static image is shared by every bar and is fetched when the class loads.
   */
  private static final Image separatorImage =
      UIPlugin.getInstance().getActionIcons().getEnabledImage("separator");

  private ScreenEditor editor;
  /**
   * Index 0 is the screen's container and the last entry is the innermost one; null means no
   * crumbs are shown.
   */
  private WidgetContainer[] containers;
  /**
   * Kept so that the same descriptor can be handed back to the resource manager when the bold font
   * is released.
   */
  private FontDescriptor fontDescriptor;
  private Font boldFont;

  /**
   * Constructor for the Breadcrumb Bar.
   * 
   * @param parent parent composite
   * @param style style
   */
  public BreadcrumbBar(Composite parent, int style) {
    super(parent, style);
    // handleEvent vetoes Traverse events, so traversal keys pressed inside the bar cause no
    // traversal.
    addListener(SWT.Traverse, this);
    setBackground(ColorConstants.white);
    setFont(parent.getFont());
    addListener(SWT.Resize, this);
    // On dispose, handleEvent releases the bold font and detaches the model adapter.
    addListener(SWT.Dispose, this);
    RowLayout layout = new RowLayout(SWT.HORIZONTAL);
    layout.marginBottom = 2;
    layout.marginTop = 2;
    setLayout(layout);

    ResourceManagers.setStyleKey(this, "breadcrumbs");
  }

  /** Sets current editor */
  public void setEditor(ScreenEditor editor) {
    this.editor = editor;
  }

  /**
   * Sets current container.
   * 
   * @param containers
   */
  public void setContainers(WidgetContainer[] containers) {
    // Detaching must come before the field is replaced, because detachAdapter finds the old target
    // through this field.
    this.detachAdapter();
    this.containers = containers;
    this.attachAdapter();
    refresh();
  }

  private void attachAdapter() {
    if (containers != null) {
      // Only the innermost container is observed, so renaming an intermediate container does not
      // rebuild the crumbs.
      containers[containers.length - 1].eAdapters().add(this);
    }
  }

  private void detachAdapter() {
    if (containers != null) {
      containers[containers.length - 1].eAdapters().remove(this);
    }
  }

  private void refresh() {
    // The editor's dispose clears the containers after the workbench has disposed the bar.
    if (isDisposed()) {
      return;
    }
    // Redraw stays off while the children are disposed and recreated; the finally block turns it
    // back on even if building throws.
    setRedraw(false);
    try {
      buildCrumbs();
    } finally {
      setRedraw(true);
    }
    // The children were replaced, so the row layout has to be recomputed.
    layout();
  }

  private void buildCrumbs() {
    // Each rebuild starts from an empty bar by disposing every existing label and link.
    clearChildren();
    if (containers != null) {
      /* Add screen crumb */
      WidgetIconRegistry iconRegistry = UIPlugin.getInstance().getEditorSupport();
      new Label(this, SWT.NONE).setImage(iconRegistry.getImage(ModelPackage.Literals.SCREEN));
      // The first container is always labelled "Screen", whatever its own name is.
      Link screenLink = createCrumbLink(containers[0]);
      screenLink.setText("<a>Screen</a>");

      // Ensures the overriding note is added at most once, right after the first crumb whose
      // container sits directly inside a Master.
      boolean overridingLabelPending = true;
      /* Add intermediate crumbs */
      for (int i = 1; i < containers.length - 1; i++) {
        this.addSeparator();

        Label label = new Label(this, SWT.NONE);
        WidgetContainer container = containers[i];
        label.setImage(iconRegistry.getImage(getContainerEClass(container)));

        Link linkCrumb = createCrumbLink(container);
        linkCrumb.setText("<a>" + getContainerLabel(container, i) + "</a>");

        if ((container.eContainer() instanceof Master) && overridingLabelPending) {
          this.addOverridingLabel();
          overridingLabelPending = false;
        }
      }

      // With one container only the Screen crumb is shown; otherwise the innermost container is
      // added last.
      if (containers.length > 1) {
        this.addSeparator();

        Label label = new Label(this, SWT.NONE);
        WidgetContainer container = containers[containers.length - 1];
        label.setImage(iconRegistry.getImage(getContainerEClass(container)));

        // Made without createCrumbLink, so it carries no container data and no selection listener.
        Link trailingCrumb = new Link(this, SWT.NONE); // not a link
        trailingCrumb.setText(getContainerLabel(container, containers.length - 1));

        // The note is added here only when no intermediate crumb has already added it.
        if ((container.eContainer() instanceof Master) && overridingLabelPending) {
          this.addOverridingLabel();
        }
      }
    }
  }

  /**
   * Add label for Overriding properties
   */
  private void addOverridingLabel() {
    Link overridingLabel = new Link(this, SWT.NONE);
    overridingLabel.setText("(Overriding properties)");
    overridingLabel.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));

    ResourceManagers.setStyleKey(overridingLabel, "highlight");
    overridingLabel.setFont(getBoldFont());
  }

  private Font getBoldFont() {
    if (this.boldFont == null) {
      // The bold variant is derived from the bar's current font, which the constructor set to the
      // parent's font.
      this.fontDescriptor = FontDescriptor.createFrom(getFont()).withStyle(SWT.BOLD);
      boldFont = UIPlugin.getInstance().getResourceManager().createFont(this.fontDescriptor);
    }
    return boldFont;
  }

  private void addSeparator() {
    Label sep = new Label(this, SWT.NONE);
    sep.setImage(separatorImage);
  }

  private static EClass getContainerEClass(WidgetContainer container) {
    // A container whose parent is a Master gets the master icon; any other container gets the
    // group icon.
    return hasMaster(container) ? ModelPackage.Literals.MASTER :
        ModelPackage.Literals.WIDGET_GROUP;
  }

  private static String getContainerLabel(WidgetContainer widgetContainer, int index) {
    String label;

    if (hasMaster(widgetContainer)) {
      // A container held by a Master is labelled with the master's name rather than a group name.
      label = WidgetNames.getMasterName((Master) (widgetContainer.eContainer()));
    } else {
      label = ((WidgetGroup) widgetContainer).getName();
      if (label == null) {
        // Example: an unnamed group at index 1, the first one after the screen, is labelled "Group
        // 0".
        label = "Group " + (index - 1); // -1 to ignore the first container
      }
    }

    return label;
  }

  private static boolean hasMaster(WidgetContainer widgetContainer) {
    return widgetContainer.eContainer() instanceof Master;
  }

  private Link createCrumbLink(WidgetContainer wc) {
    Link link = new Link(this, SWT.NONE);
    // The container is stored on the link so that handleEvent can read it back on selection.
    link.setData(wc);
    link.addListener(SWT.Selection, this);
    return link;
  }

  private void clearChildren() {
    Control[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      children[i].dispose();
    }
  }

  public void handleEvent(Event event) {
    if (event.type == SWT.Selection) {
      WidgetContainer wc = (WidgetContainer) event.widget.getData();
      // Clicking the crumb of the already active container acts as a toggle and resets the
      // editor's active container.
      if (wc != editor.getActiveContainer()) {
        editor.setActiveContainer(wc);
      } else {
        editor.resetActiveContainer();
      }
    } else if (event.type == SWT.Traverse) {
      event.doit = false;
    } else if (event.type == SWT.Dispose) {
      releaseFont();
    }
  }

  private void releaseFont() {
    if (this.boldFont != null) {
      // destroyFont takes the descriptor that created the font, which is why the descriptor is
      // kept alongside it.
      UIPlugin.getInstance().getResourceManager().destroyFont(this.fontDescriptor);
      this.fontDescriptor = null;
      this.boldFont = null;
    }
    // Runs on dispose even when no font was created, so the adapter is always removed from the
    // model.
    this.detachAdapter();
  }

  @Override
  public Notifier getTarget() {
    // No target is tracked: setTarget ignores its argument, so the bar can be attached to any
    // container.
    return null;
  }

  @Override
  public boolean isAdapterForType(Object type) {
    // Never matches a type lookup, so adapter-type queries on the container never return this bar.
    return false;
  }

  @Override
  public void notifyChanged(Notification notification) {
    // Only changes to the name feature trigger a rebuild; every other notification is ignored.
    if (notification.getFeature() == ModelPackage.Literals.NAME_SUPPORT__NAME) {
      refresh();
    }
  }

  @Override
  public void setTarget(Notifier newTarget) {}
}
