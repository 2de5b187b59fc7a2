/*
 * Derives readable names for screen widgets and items, and holds a few structural checks used by
 * the screen editor. getWidgetName first tries a display name chosen by widget type (icon name,
 * text, image file, chart or shape type, group members, hotspot link). When that is blank it falls
 * back to getDefaultName, which uses the master or skin name or the descriptor's type name. Group
 * names are built recursively from member names in reading order. Other helpers shorten or strip
 * names for display, decide whether a master may be nested, filter hidden widgets when the editor
 * is locked, and detect auto-sized labels.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Chart;
import com.ralnelin.model.Hotspot;
import com.ralnelin.model.Icon;
import com.ralnelin.model.Image;
import com.ralnelin.model.Item;
import com.ralnelin.model.Label;
import com.ralnelin.model.Master;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Shape;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.Text;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.WidgetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPartViewer;

public class WidgetNames {

  private WidgetNames() {
  }

  /**
   * rawText returns the text unchanged, so this method and getItemName yield the stored text as it
   * is.
   */
  public static String resolveText(Widget widget, String text) {
    return rawText(widget, text);
  }

  public static String getItemName(Item item) {
    EObject container = item.eContainer();
    if (container instanceof Widget) {
      return resolveText((Widget) container, item.getText());
    } else {
      return rawText(null, item.getText());
    }
  }

  /**
   * A null or blank display name, such as a text widget with empty text that is not dummy text,
   * falls back to the default name.
   */
  public static String getWidgetName(Widget widget) {
    String name = getDisplayName(widget);
    if (StringUtil.isNullOrBlank(name)) {
      name = getDefaultName(widget);
    }
    return name;
  }

  /**
   * Order of choice: the master name, then the skin's file name, then the descriptor's type name.
   */
  public static String getDefaultName(Widget widget) {
    if (widget instanceof Master) {
      return getMasterName((Master) widget);
    }
    if (widget instanceof SkinSupport) {
      SkinSupport skinSupport = (SkinSupport) widget;
      if (skinSupport.getSkin() != null) {
        String name = getUriName(skinSupport.getSkin());
        if (name != null) {
          return name;
        }
      }
    }
    return widget.getDescriptor().getTypeName();
  }

  // caches URI to name relation
  private static final Map uriNameCache = new WeakHashMap();

  /**
   * Entries drop out once a URI is no longer strongly referenced elsewhere; a cached null looks
   * the same as a miss, so it is computed again on each call.
   */
  private static String getUriName(URI uri) {
    String name = (String) uriNameCache.get(uri);
    if (name == null) {
      name = computeUriName(uri);
      uriNameCache.put(uri, name);
    }
    return name;
  }

  /**
   * @return title-cased base file name of the uri
   */
  private static String computeUriName(URI uri) {
    return NameUtils.toTitleWords(ScreenUtils.getFileBaseName(uri));
  }

  /**
   * Used for the widget inside a master; unlike getDisplayName it has no group, image, master or
   * hotspot cases.
   */
  private static String getContentName(Widget widget) {
    if (widget instanceof Icon && ((Icon) widget).getIcon() != null) {
      return getIconName((Icon) widget);
    } else if (widget instanceof Text) {
      return getTextName((Text) widget);
    } else if (widget instanceof Chart) {
      return getChartName((Chart) widget);
    } else if (widget instanceof Shape) {
      return getShapeName((Shape) widget);
    } else {
      return getWidgetText(widget);
    }
  }

  private static String getDisplayName(Widget widget) {
    if (widget instanceof Icon && ((Icon) widget).getIcon() != null) {
      return getIconName((Icon) widget);
    } else if (widget instanceof WidgetGroup) {
      return getGroupName((WidgetGroup) widget);
    } else if (widget instanceof Master) {
      // When getSingleWidget returns a widget, the master is named after that widget's content;
      // otherwise it is named after the master itself.
      Widget master = WidgetUtils.getSingleWidget((Master) widget);
      if (master != null) {
        return getContentName(master);
      }
      return getMasterName((Master) widget);
    } else if (widget instanceof Image) {
      return getImageName((Image) widget);
    } else if (widget instanceof SVGImage) {
      return getSvgImageName((SVGImage) widget);
    } else if (widget instanceof Text) {
      return getTextName((Text) widget);
    } else if (widget instanceof Chart) {
      return getChartName((Chart) widget);
    } else if (widget instanceof Shape) {
      return getShapeName((Shape) widget);
    } else if (widget instanceof Hotspot) {
      return getHotspotName((Hotspot) widget);
    } else {
      return getWidgetText(widget);
    }
  }

  private static String getHotspotName(Hotspot widget) {
    if (widget.getLink() != null)
    {
      String label = ScreenUtils.getLinkLabel(widget);
      if (label != null)
      {
        // Keeps the last path segment, so the label "screens/home" becomes "home".
        int index = label.lastIndexOf('/');
        if (index != -1) {
          label = label.substring(index + 1);
        }
      }
      return label; 
    }
    return null;
  }

  private static String getIconName(Icon widget) {
    return widget.getIcon().getName();
  }

  private static String getWidgetText(Widget widget) {
    return rawText(widget, widget.getText());
  }

  private static String getChartName(Chart widget) {
    // A skinned chart returns null so that getWidgetName falls back to getDefaultName.
    if (widget.getSkin() != null) {
      return null;
    }
    if (widget.getChartType() == null) {
      return null;
    }
    // A chart type named "Pie" gives "Pie Chart".
    return widget.getChartType().getName() + ' ' + "Chart";
  }

  private static String getShapeName(Shape widget) {
    // Non-blank text wins over the shape type; without text a skinned shape defers to the default
    // name, and type names are split at camel-case boundaries.
    if (!StringUtil.isNullOrBlank(widget.getText())) {
      return getWidgetText(widget);
    }
    if (widget.getSkin() != null) {
      return null;
    }
    if (widget.getShapeType() == null) {
      return null;
    }
    return NameUtils.splitCamelCase(widget.getShapeType().getName());
  }

  private static String getTextName(Text widget) {
    // Blank text on a dummy-text widget yields the lorem text's name.
    if (!StringUtil.isBlankText(widget.getText())) {
      return getWidgetText(widget);
    }
    if (widget.isDummyText()) {
      return LoremIpsumResource.getDummyTextName();
    }
    return null;
  }

  static String getMasterName(Master master) {
    WidgetContainer screen = master.getScreen();
    // A master whose screen is loaded in a resource is named by the screen's own name, or by its
    // screen's URI when that name is null; otherwise the type name is used.
    if (screen != null && screen.eResource() != null) {

      // the master instance exists
      if (screen instanceof NameSupport) {
        String name = ((NameSupport) screen).getName();
        if (name != null) {
          return name;
        }
      }

      return ScreenUtils.getUriName(ScreenUtils.getScreenOf(master));
    } else {
      // master instance does not exist
      return master.getDescriptor().getTypeName();
    }
  }

  private static String getImageName(Image widget) {
    if (widget.getSrc() == null) {
      return widget.getDescriptor().getTypeName();
    }
    return ScreenUtils.getFileBaseName(widget.getSrc());
  }

  private static String getSvgImageName(SVGImage widget) {
    if (widget.getSrc() == null) {
      return widget.getDescriptor().getTypeName();
    }
    return ScreenUtils.getFileBaseName(widget.getSrc());
  }

  private static String getGroupName(WidgetGroup widget) {
    if (widget.getName() != null) {
      return widget.getName();
    }
    // Names of all nested members are joined with commas, so a group of two buttons might read
    // "OK,Cancel".
    List names = new ArrayList(widget.getWidgets().size() * 2);
    collectNames(widget.getWidgets(), names);
    return StringUtil.joinObjects(names.toArray(), ",");
  }

  private static final Comparator positionComparator = new WidgetPositionComparator();

  private static void collectNames(EList widgets, List names) {
    // Sorts a copy, so the model list keeps its order; nested groups are flattened into the same
    // list and blank names are dropped.
    ArrayList list = new ArrayList(widgets);
    Collections.sort(list, positionComparator);
    for (Iterator i = list.iterator(); i.hasNext();) {
      Widget widget = (Widget) i.next();
      if (widget instanceof WidgetGroup) {
        collectNames(((WidgetGroup) widget).getWidgets(), names);
      } else {
        String name = getWidgetName(widget);
        if (!StringUtil.isNullOrBlank(name)) {
          names.add(name);
        }
      }
    }
  }

  /**
   * Example: "Hello world!" with maxLength 10 is cut to "Hello w" plus "...", exactly 10 chars. A
   * maxLength below 3 would leave no room for the ellipsis and is rejected.
   */
  public static String truncate(String name, int maxLength) {
    if (maxLength < 3) {
      throw new IllegalArgumentException();
    }
    if (name == null) {
      return null;
    }
    boolean truncated = false;
    if (name.length() > maxLength) {
      name = name.substring(0, maxLength - 3);
      truncated = true;
    }
    name = name.replace('\r', ' ').replace('\n', ' ');
    if (truncated) {
      name = name + "...";
    }
    return name;
  }

  private static String rawText(Widget widget, String text) {
    return text;
  }

  /**
   * Removes unprintable ASCII control characters from the string. 
   */
  public final static String stripControlChars(String text) {
    if (text == null) {
      return null;
    }
    // The first pass returns the original string when every char is printable, so the common case
    // builds no new string.
    final int length = text.length();
    boolean ok = true;
    for (int i = 0; i < length; ++i) {
      if (!isPrintable(text.charAt(i))) {
        ok = false;
        break;
      }
    }
    if (ok) {
      return text;
    }
    final StringBuilder buf = new StringBuilder();
    for (int i = 0; i < length; ++i) {
      char c = text.charAt(i);
      if (isPrintable(c)) {
        buf.append(c);
      }
    }
    return buf.toString();
  }

  // tab, line feed and carriage return count as printable
  private static boolean isPrintable(char c) {
    // Only codes 0x00 to 0x1F are rejected; DEL and every char above 0x1F pass.
    switch (c) {
      case 0x0:
      case 0x1:
      case 0x2:
      case 0x3:
      case 0x4:
      case 0x5:
      case 0x6:
      case 0x7:
      case 0x8:
      case 0xB:
      case 0xC:
      case 0xE:
      case 0xF:
      case 0x10:
      case 0x11:
      case 0x12:
      case 0x13:
      case 0x14:
      case 0x15:
      case 0x16:
      case 0x17:
      case 0x18:
      case 0x19:
      case 0x1A:
      case 0x1B:
      case 0x1C:
      case 0x1D:
      case 0x1F:
      case 0x1E: 
        return false;
    }
    return true;
  }

  /**
   * A master instance may not go into a master or into any container that has a master among its
   * ancestors; a null parent and all other nesting are allowed.
   */
  public static boolean canNest(Widget child, WidgetContainer parent) {
    if (child instanceof Master) {
      if (parent instanceof Master || (parent != null && isInsideMaster(parent))) {
        // can't nest a master instance within a master or another master instance
        return false;
      }
    }
    return true;
  }

  /**
   * Walks the eContainer chain upward; the widget itself is not tested.
   */
  private static boolean isInsideMaster(EObject widget) {
    EObject container = widget.eContainer();
    while (container != null) {
      if (container instanceof Master) {
        break;
      }
      container = container.eContainer();
    }
    return container instanceof Master;
  }

  /**
   * When the editor is unlocked the same list is returned; otherwise a new list without the hidden
   * widgets is returned.
   */
  public static List filterHidden(List widgets, EditPartViewer viewer) {
    if (!ScreenEditorContext.get(viewer).isLocked()) {
      return widgets;
    }
    List filtered = new ArrayList(widgets.size());
    for (Iterator i = widgets.iterator(); i.hasNext();) {
      Widget widget = (Widget) i.next();
      if (!isHidden(widget)) {
        filtered.add(widget);
      }
    }
    return filtered;
  }

  /**
   * Annotations are hidden; a group or a master instance counts as hidden only when all of its
   * children are.
   */
  private static boolean isHidden(Widget widget) {
    if (widget.isAnnotation()) {
      return true;
    }
    if (widget instanceof WidgetGroup) {
      return allHidden(((WidgetGroup) widget).getWidgets());
    }
    if (widget instanceof Master) {
      WidgetContainer master = ((Master) widget).getInstance();
      if (master != null) {
        return allHidden(master.getWidgets());
      }
    }
    return false;
  }

  private static boolean allHidden(EList widgets) {
    int size = widgets.size();
    // An empty list counts as not hidden, so empty groups and empty master instances are never
    // filtered out.
    if (size == 0) {
      return false;
    }
    for (int i = 0; i < size; ++i) {
      if (!isHidden((Widget) widgets.get(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * True only for a Label with width -1, centered or right-aligned text and no rotation.
   */
  public static boolean isAutoSizedLabel(Widget widget) {
    if (widget.getWidth() != -1) {
      return false;
    }
    if (!(widget instanceof TextAlignmentSupport)) {
      return false;
    }
    TextAlignment align = ((TextAlignmentSupport) widget).getTextAlignment();
    if (align != TextAlignment.CENTER_LITERAL && align != TextAlignment.RIGHT_LITERAL) {
      return false;
    }
    if (widget instanceof Label) {
      if (((Label) widget).getRotation() != Rotation90._0) {
        return false;
      }
      return true;
    }
    return false;
  }
}
