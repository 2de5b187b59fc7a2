/*
 * Dispatches an EObject of the model package to a type-specific handler, then falls back through a
 * fixed chain of more general handlers until one returns non-null. doSwitch starts from the
 * object's EClass, climbs foreign classes through their first supertype, and picks a case by
 * classifier ID. Every handler here returns null, so a subclass overrides only what it needs, and
 * null always means not handled rather than an answer. The first non-null result wins, so the
 * order of the calls inside each case decides which override applies.
 */
package com.ralnelin.model.util;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.AnnotationSupport;
import com.ralnelin.model.Area;
import com.ralnelin.model.Arrow;
import com.ralnelin.model.BooleanSelectionSupport;
import com.ralnelin.model.BorderStyleSupport;
import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.Breadcrumbs;
import com.ralnelin.model.Browser;
import com.ralnelin.model.Button;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.Callout;
import com.ralnelin.model.Chart;
import com.ralnelin.model.Checkbox;
import com.ralnelin.model.Circle;
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorAlternativeSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorBorderSupport;
import com.ralnelin.model.ColorForegroundSupport;
import com.ralnelin.model.ColorPicker;
import com.ralnelin.model.Combo;
import com.ralnelin.model.CoverFlow;
import com.ralnelin.model.CrossOut;
import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.DateField;
import com.ralnelin.model.FlipSupport;
import com.ralnelin.model.Font;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.Group;
import com.ralnelin.model.HLine;
import com.ralnelin.model.HScrollbar;
import com.ralnelin.model.HSlider;
import com.ralnelin.model.HSplitter;
import com.ralnelin.model.Hotspot;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.Image;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.Label;
import com.ralnelin.model.LineHeightSupport;
import com.ralnelin.model.LineStyleSupport;
import com.ralnelin.model.Link;
import com.ralnelin.model.LinkBar;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.List;
import com.ralnelin.model.ListSupport;
import com.ralnelin.model.Map;
import com.ralnelin.model.Master;
import com.ralnelin.model.Menu;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.Note;
import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Placeholder;
import com.ralnelin.model.Popup;
import com.ralnelin.model.ProgressBar;
import com.ralnelin.model.RadioButton;
import com.ralnelin.model.Rectangle;
import com.ralnelin.model.RotationSupport;
import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.ScratchOut;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.model.ScreenRuler;
import com.ralnelin.model.SearchField;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.Shape;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.Spinner;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.Switch;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tabs;
import com.ralnelin.model.Text;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.TextArea;
import com.ralnelin.model.TextField;
import com.ralnelin.model.TextLinksSupport;
import com.ralnelin.model.Tooltip;
import com.ralnelin.model.Tree;
import com.ralnelin.model.VButtonBar;
import com.ralnelin.model.VLine;
import com.ralnelin.model.VScrollbar;
import com.ralnelin.model.VSlider;
import com.ralnelin.model.VSplitter;
import com.ralnelin.model.ValueSupport;
import com.ralnelin.model.VerticalScrollbarSupport;
import com.ralnelin.model.VideoPlayer;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.model.Window;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class ModelSwitch {
	/**
	 * Shared by every instance and filled in by the first constructor; doSwitch compares each
	 * class's container against it by reference.
	 */
	protected static ModelPackage modelPackage;

	public ModelSwitch() {
		// Only the first switch constructed assigns the package; later constructors find it
		// already set and leave it alone.
		if (modelPackage == null) {
			modelPackage = ModelPackage.eINSTANCE;
		}
	}

	/**
	 * The object must be non-null, because its EClass is read at once.
	 */
	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		// An EClass's container is its package, so this holds only for classes of the stored
		// package instance. Any other package instance, even one with the same namespace URI,
		// fails the reference check and is treated as foreign.
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		java.util.List<EClass> eSuperTypes = theEClass.getESuperTypes();
		// Only the first supertype is followed. For example, a foreign class whose supertypes are
		// Button and then Hotspot is dispatched as a Button, and one with no supertypes goes
		// straight to defaultCase.
		return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(eSuperTypes.get(0), theEObject);
	}

	/**
	 * Each case casts to the matching interface, calls that kind's own handler, then calls more
	 * general handlers while the result stays null, and ends with defaultCase.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			// The support kinds from here to TEXT_LINKS_SUPPORT reach only their own handler
			// before defaultCase, with one exception further down.
			case ModelPackage.NOTE_SUPPORT: {
				NoteSupport noteSupport = (NoteSupport)theEObject;
				Object result = caseNoteSupport(noteSupport);
				// A null from the handler means unhandled, so defaultCase decides. The same check
				// closes every case below.
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.NAME_SUPPORT: {
				NameSupport nameSupport = (NameSupport)theEObject;
				Object result = caseNameSupport(nameSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.SKIN_SUPPORT: {
				SkinSupport skinSupport = (SkinSupport)theEObject;
				Object result = caseSkinSupport(skinSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.LINK_SUPPORT: {
				LinkSupport linkSupport = (LinkSupport)theEObject;
				Object result = caseLinkSupport(linkSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.ITEM_SUPPORT: {
				ItemSupport itemSupport = (ItemSupport)theEObject;
				Object result = caseItemSupport(itemSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.SELECTION_SUPPORT: {
				SelectionSupport selectionSupport = (SelectionSupport)theEObject;
				Object result = caseSelectionSupport(selectionSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// A BooleanSelectionSupport object never falls back to caseSelectionSupport; the two
			// handlers are independent.
			case ModelPackage.BOOLEAN_SELECTION_SUPPORT: {
				BooleanSelectionSupport booleanSelectionSupport = (BooleanSelectionSupport)theEObject;
				Object result = caseBooleanSelectionSupport(booleanSelectionSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.TEXT_ALIGNMENT_SUPPORT: {
				TextAlignmentSupport textAlignmentSupport = (TextAlignmentSupport)theEObject;
				Object result = caseTextAlignmentSupport(textAlignmentSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.ICON_SUPPORT: {
				IconSupport iconSupport = (IconSupport)theEObject;
				Object result = caseIconSupport(iconSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// This is the only support kind with a fallback: when caseIconPositionSupport returns
			// null, caseIconSupport is tried next.
			case ModelPackage.ICON_POSITION_SUPPORT: {
				IconPositionSupport iconPositionSupport = (IconPositionSupport)theEObject;
				Object result = caseIconPositionSupport(iconPositionSupport);
				if (result == null) result = caseIconSupport(iconPositionSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.FONT_SUPPORT: {
				FontSupport fontSupport = (FontSupport)theEObject;
				Object result = caseFontSupport(fontSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COLOR_ALPHA_SUPPORT: {
				ColorAlphaSupport colorAlphaSupport = (ColorAlphaSupport)theEObject;
				Object result = caseColorAlphaSupport(colorAlphaSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COLOR_ALTERNATIVE_SUPPORT: {
				ColorAlternativeSupport colorAlternativeSupport = (ColorAlternativeSupport)theEObject;
				Object result = caseColorAlternativeSupport(colorAlternativeSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COLOR_BACKGROUND_SUPPORT: {
				ColorBackgroundSupport colorBackgroundSupport = (ColorBackgroundSupport)theEObject;
				Object result = caseColorBackgroundSupport(colorBackgroundSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COLOR_BORDER_SUPPORT: {
				ColorBorderSupport colorBorderSupport = (ColorBorderSupport)theEObject;
				Object result = caseColorBorderSupport(colorBorderSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COLOR_FOREGROUND_SUPPORT: {
				ColorForegroundSupport colorForegroundSupport = (ColorForegroundSupport)theEObject;
				Object result = caseColorForegroundSupport(colorForegroundSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.BORDER_SUPPORT: {
				BorderSupport borderSupport = (BorderSupport)theEObject;
				Object result = caseBorderSupport(borderSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.BORDER_STYLE_SUPPORT: {
				BorderStyleSupport borderStyleSupport = (BorderStyleSupport)theEObject;
				Object result = caseBorderStyleSupport(borderStyleSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.LINE_STYLE_SUPPORT: {
				LineStyleSupport lineStyleSupport = (LineStyleSupport)theEObject;
				Object result = caseLineStyleSupport(lineStyleSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.LINE_HEIGHT_SUPPORT: {
				LineHeightSupport lineHeightSupport = (LineHeightSupport)theEObject;
				Object result = caseLineHeightSupport(lineHeightSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.ROTATION_SUPPORT: {
				RotationSupport rotationSupport = (RotationSupport)theEObject;
				Object result = caseRotationSupport(rotationSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.FLIP_SUPPORT: {
				FlipSupport flipSupport = (FlipSupport)theEObject;
				Object result = caseFlipSupport(flipSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.LIST_SUPPORT: {
				ListSupport listSupport = (ListSupport)theEObject;
				Object result = caseListSupport(listSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.STATE_SUPPORT: {
				StateSupport stateSupport = (StateSupport)theEObject;
				Object result = caseStateSupport(stateSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.VALUE_SUPPORT: {
				ValueSupport valueSupport = (ValueSupport)theEObject;
				Object result = caseValueSupport(valueSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT: {
				VerticalScrollbarSupport verticalScrollbarSupport = (VerticalScrollbarSupport)theEObject;
				Object result = caseVerticalScrollbarSupport(verticalScrollbarSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.ANNOTATION_SUPPORT: {
				AnnotationSupport annotationSupport = (AnnotationSupport)theEObject;
				Object result = caseAnnotationSupport(annotationSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.TEXT_LINKS_SUPPORT: {
				TextLinksSupport textLinksSupport = (TextLinksSupport)theEObject;
				Object result = caseTextLinksSupport(textLinksSupport);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// A plain Widget falls back only to caseNoteSupport. The concrete widget kinds below
			// call caseWidget right after their own handler.
			case ModelPackage.WIDGET: {
				Widget widget = (Widget)theEObject;
				Object result = caseWidget(widget);
				if (result == null) result = caseNoteSupport(widget);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// WidgetContainer has no fallback of its own; Screen and WidgetGroup are the only
			// cases that reach caseWidgetContainer.
			case ModelPackage.WIDGET_CONTAINER: {
				WidgetContainer widgetContainer = (WidgetContainer)theEObject;
				Object result = caseWidgetContainer(widgetContainer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// A Screen goes to caseWidgetContainer and caseNoteSupport but never to caseWidget, so
			// a caseWidget override does not see screens.
			case ModelPackage.SCREEN: {
				Screen screen = (Screen)theEObject;
				Object result = caseScreen(screen);
				if (result == null) result = caseWidgetContainer(screen);
				if (result == null) result = caseNoteSupport(screen);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// WidgetGroup tries caseWidget before caseWidgetContainer, so when both are overridden
			// a group gets the widget answer. It is also the only case that reaches
			// caseNameSupport.
			case ModelPackage.WIDGET_GROUP: {
				WidgetGroup widgetGroup = (WidgetGroup)theEObject;
				Object result = caseWidgetGroup(widgetGroup);
				if (result == null) result = caseWidget(widgetGroup);
				if (result == null) result = caseWidgetContainer(widgetGroup);
				if (result == null) result = caseNameSupport(widgetGroup);
				if (result == null) result = caseNoteSupport(widgetGroup);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Master reaches caseLinkSupport between caseWidget and caseNoteSupport.
			case ModelPackage.MASTER: {
				Master master = (Master)theEObject;
				Object result = caseMaster(master);
				if (result == null) result = caseWidget(master);
				if (result == null) result = caseLinkSupport(master);
				if (result == null) result = caseNoteSupport(master);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An Item is not handled as a widget: after caseItem it tries only caseLinkSupport,
			// then defaultCase.
			case ModelPackage.ITEM: {
				Item item = (Item)theEObject;
				Object result = caseItem(item);
				if (result == null) result = caseLinkSupport(item);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Font, ScreenFont, ScreenRuler and RulerGuide have no fallbacks, so their own handler
			// or defaultCase are the only places to answer for them.
			case ModelPackage.FONT: {
				Font font = (Font)theEObject;
				Object result = caseFont(font);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.SCREEN_FONT: {
				ScreenFont screenFont = (ScreenFont)theEObject;
				Object result = caseScreenFont(screenFont);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.SCREEN_RULER: {
				ScreenRuler screenRuler = (ScreenRuler)theEObject;
				Object result = caseScreenRuler(screenRuler);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.RULER_GUIDE: {
				RulerGuide rulerGuide = (RulerGuide)theEObject;
				Object result = caseRulerGuide(rulerGuide);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Every widget case from here to WINDOW follows one pattern: own handler, caseWidget,
			// support handlers, then caseNoteSupport and defaultCase. Circle, Label, Rectangle and
			// Shape are the exceptions and put caseIconSupport after caseNoteSupport. Example: if
			// only caseVerticalScrollbarSupport is overridden to return "v", an Accordion passes
			// null through caseAccordion, caseWidget, caseSelectionSupport and caseItemSupport,
			// then returns "v" without calling caseNoteSupport.
			case ModelPackage.ACCORDION: {
				Accordion accordion = (Accordion)theEObject;
				Object result = caseAccordion(accordion);
				if (result == null) result = caseWidget(accordion);
				if (result == null) result = caseSelectionSupport(accordion);
				if (result == null) result = caseItemSupport(accordion);
				if (result == null) result = caseVerticalScrollbarSupport(accordion);
				if (result == null) result = caseNoteSupport(accordion);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Alert reaches caseIconSupport directly, not through caseIconPositionSupport.
			case ModelPackage.ALERT: {
				Alert alert = (Alert)theEObject;
				Object result = caseAlert(alert);
				if (result == null) result = caseWidget(alert);
				if (result == null) result = caseIconSupport(alert);
				if (result == null) result = caseItemSupport(alert);
				if (result == null) result = caseNoteSupport(alert);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Area tries no support handlers between caseWidget and caseNoteSupport.
			case ModelPackage.AREA: {
				Area area = (Area)theEObject;
				Object result = caseArea(area);
				if (result == null) result = caseWidget(area);
				if (result == null) result = caseNoteSupport(area);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Arrow skips caseSkinSupport and goes straight to caseAnnotationSupport.
			case ModelPackage.ARROW: {
				Arrow arrow = (Arrow)theEObject;
				Object result = caseArrow(arrow);
				if (result == null) result = caseWidget(arrow);
				if (result == null) result = caseAnnotationSupport(arrow);
				if (result == null) result = caseNoteSupport(arrow);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Breadcrumbs tries skin and then items, the same steps as ButtonBar minus selection.
			case ModelPackage.BREADCRUMBS: {
				Breadcrumbs breadcrumbs = (Breadcrumbs)theEObject;
				Object result = caseBreadcrumbs(breadcrumbs);
				if (result == null) result = caseWidget(breadcrumbs);
				if (result == null) result = caseSkinSupport(breadcrumbs);
				if (result == null) result = caseItemSupport(breadcrumbs);
				if (result == null) result = caseNoteSupport(breadcrumbs);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Browser, Group and Window take the same path: skin, then vertical scrollbar.
			case ModelPackage.BROWSER: {
				Browser browser = (Browser)theEObject;
				Object result = caseBrowser(browser);
				if (result == null) result = caseWidget(browser);
				if (result == null) result = caseSkinSupport(browser);
				if (result == null) result = caseVerticalScrollbarSupport(browser);
				if (result == null) result = caseNoteSupport(browser);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Button has seven fallbacks. Example: a subclass whose caseStateSupport returns "s"
			// and whose caseNoteSupport returns "n" gets "s" for a Button, because caseButton,
			// caseWidget, caseSkinSupport, caseIconSupport and caseTextAlignmentSupport all return
			// null before state is tried. The same subclass gets "n" for a Chart, which never
			// tries caseStateSupport.
			case ModelPackage.BUTTON: {
				Button button = (Button)theEObject;
				Object result = caseButton(button);
				if (result == null) result = caseWidget(button);
				if (result == null) result = caseSkinSupport(button);
				if (result == null) result = caseIconSupport(button);
				if (result == null) result = caseTextAlignmentSupport(button);
				if (result == null) result = caseStateSupport(button);
				if (result == null) result = caseLinkSupport(button);
				if (result == null) result = caseNoteSupport(button);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// ButtonBar, LinkBar and Tabs try the same handlers in the same order: skin,
			// selection, items.
			case ModelPackage.BUTTON_BAR: {
				ButtonBar buttonBar = (ButtonBar)theEObject;
				Object result = caseButtonBar(buttonBar);
				if (result == null) result = caseWidget(buttonBar);
				if (result == null) result = caseSkinSupport(buttonBar);
				if (result == null) result = caseSelectionSupport(buttonBar);
				if (result == null) result = caseItemSupport(buttonBar);
				if (result == null) result = caseNoteSupport(buttonBar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Callout, CrossOut and ScratchOut all try skin and then annotation.
			case ModelPackage.CALLOUT: {
				Callout callout = (Callout)theEObject;
				Object result = caseCallout(callout);
				if (result == null) result = caseWidget(callout);
				if (result == null) result = caseSkinSupport(callout);
				if (result == null) result = caseAnnotationSupport(callout);
				if (result == null) result = caseNoteSupport(callout);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Chart tries only caseSkinSupport between caseWidget and caseNoteSupport.
			// ColorPicker, CoverFlow, DateField, HLine, Map, Placeholder, SearchField, VLine,
			// VSplitter and VideoPlayer do the same.
			case ModelPackage.CHART: {
				Chart chart = (Chart)theEObject;
				Object result = caseChart(chart);
				if (result == null) result = caseWidget(chart);
				if (result == null) result = caseSkinSupport(chart);
				if (result == null) result = caseNoteSupport(chart);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Checkbox tries caseBooleanSelectionSupport before caseStateSupport, so the
			// boolean-selection override wins when both answer.
			case ModelPackage.CHECKBOX: {
				Checkbox checkbox = (Checkbox)theEObject;
				Object result = caseCheckbox(checkbox);
				if (result == null) result = caseWidget(checkbox);
				if (result == null) result = caseSkinSupport(checkbox);
				if (result == null) result = caseBooleanSelectionSupport(checkbox);
				if (result == null) result = caseStateSupport(checkbox);
				if (result == null) result = caseNoteSupport(checkbox);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// caseIconSupport comes after caseNoteSupport here, so when both are overridden,
			// returning "i" and "n", a Circle gets "n". Label, Rectangle and Shape use the same
			// late position.
			case ModelPackage.CIRCLE: {
				Circle circle = (Circle)theEObject;
				Object result = caseCircle(circle);
				if (result == null) result = caseWidget(circle);
				if (result == null) result = caseIconPositionSupport(circle);
				if (result == null) result = caseTextAlignmentSupport(circle);
				if (result == null) result = caseNoteSupport(circle);
				if (result == null) result = caseIconSupport(circle);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COLOR_PICKER: {
				ColorPicker colorPicker = (ColorPicker)theEObject;
				Object result = caseColorPicker(colorPicker);
				if (result == null) result = caseWidget(colorPicker);
				if (result == null) result = caseSkinSupport(colorPicker);
				if (result == null) result = caseNoteSupport(colorPicker);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Combo tries items before state, so a caseItemSupport override answers for a Combo
			// ahead of a caseStateSupport one.
			case ModelPackage.COMBO: {
				Combo combo = (Combo)theEObject;
				Object result = caseCombo(combo);
				if (result == null) result = caseWidget(combo);
				if (result == null) result = caseSkinSupport(combo);
				if (result == null) result = caseItemSupport(combo);
				if (result == null) result = caseStateSupport(combo);
				if (result == null) result = caseNoteSupport(combo);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.COVER_FLOW: {
				CoverFlow coverFlow = (CoverFlow)theEObject;
				Object result = caseCoverFlow(coverFlow);
				if (result == null) result = caseWidget(coverFlow);
				if (result == null) result = caseSkinSupport(coverFlow);
				if (result == null) result = caseNoteSupport(coverFlow);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.CROSS_OUT: {
				CrossOut crossOut = (CrossOut)theEObject;
				Object result = caseCrossOut(crossOut);
				if (result == null) result = caseWidget(crossOut);
				if (result == null) result = caseSkinSupport(crossOut);
				if (result == null) result = caseAnnotationSupport(crossOut);
				if (result == null) result = caseNoteSupport(crossOut);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Like Note, CurlyBrace tries items before annotation.
			case ModelPackage.CURLY_BRACE: {
				CurlyBrace curlyBrace = (CurlyBrace)theEObject;
				Object result = caseCurlyBrace(curlyBrace);
				if (result == null) result = caseWidget(curlyBrace);
				if (result == null) result = caseSkinSupport(curlyBrace);
				if (result == null) result = caseItemSupport(curlyBrace);
				if (result == null) result = caseAnnotationSupport(curlyBrace);
				if (result == null) result = caseNoteSupport(curlyBrace);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.DATE_FIELD: {
				DateField dateField = (DateField)theEObject;
				Object result = caseDateField(dateField);
				if (result == null) result = caseWidget(dateField);
				if (result == null) result = caseSkinSupport(dateField);
				if (result == null) result = caseNoteSupport(dateField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.GROUP: {
				Group group = (Group)theEObject;
				Object result = caseGroup(group);
				if (result == null) result = caseWidget(group);
				if (result == null) result = caseSkinSupport(group);
				if (result == null) result = caseVerticalScrollbarSupport(group);
				if (result == null) result = caseNoteSupport(group);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.HLINE: {
				HLine hLine = (HLine)theEObject;
				Object result = caseHLine(hLine);
				if (result == null) result = caseWidget(hLine);
				if (result == null) result = caseSkinSupport(hLine);
				if (result == null) result = caseNoteSupport(hLine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// HScrollbar reaches caseValueSupport after skin, and HSlider below adds
			// caseStateSupport after value.
			case ModelPackage.HSCROLLBAR: {
				HScrollbar hScrollbar = (HScrollbar)theEObject;
				Object result = caseHScrollbar(hScrollbar);
				if (result == null) result = caseWidget(hScrollbar);
				if (result == null) result = caseSkinSupport(hScrollbar);
				if (result == null) result = caseValueSupport(hScrollbar);
				if (result == null) result = caseNoteSupport(hScrollbar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.HSLIDER: {
				HSlider hSlider = (HSlider)theEObject;
				Object result = caseHSlider(hSlider);
				if (result == null) result = caseWidget(hSlider);
				if (result == null) result = caseSkinSupport(hSlider);
				if (result == null) result = caseValueSupport(hSlider);
				if (result == null) result = caseStateSupport(hSlider);
				if (result == null) result = caseNoteSupport(hSlider);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Unlike VSplitter, HSplitter does not try caseSkinSupport.
			case ModelPackage.HSPLITTER: {
				HSplitter hSplitter = (HSplitter)theEObject;
				Object result = caseHSplitter(hSplitter);
				if (result == null) result = caseWidget(hSplitter);
				if (result == null) result = caseNoteSupport(hSplitter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Hotspot skips caseSkinSupport and tries links before annotation.
			case ModelPackage.HOTSPOT: {
				Hotspot hotspot = (Hotspot)theEObject;
				Object result = caseHotspot(hotspot);
				if (result == null) result = caseWidget(hotspot);
				if (result == null) result = caseLinkSupport(hotspot);
				if (result == null) result = caseAnnotationSupport(hotspot);
				if (result == null) result = caseNoteSupport(hotspot);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Icon is the only widget that reaches caseColorForegroundSupport.
			case ModelPackage.ICON: {
				Icon icon = (Icon)theEObject;
				Object result = caseIcon(icon);
				if (result == null) result = caseWidget(icon);
				if (result == null) result = caseIconSupport(icon);
				if (result == null) result = caseColorForegroundSupport(icon);
				if (result == null) result = caseLinkSupport(icon);
				if (result == null) result = caseNoteSupport(icon);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Image and SVGImage both try rotation and then flip; Image adds caseBorderSupport
			// before caseLinkSupport.
			case ModelPackage.IMAGE: {
				Image image = (Image)theEObject;
				Object result = caseImage(image);
				if (result == null) result = caseWidget(image);
				if (result == null) result = caseRotationSupport(image);
				if (result == null) result = caseFlipSupport(image);
				if (result == null) result = caseBorderSupport(image);
				if (result == null) result = caseLinkSupport(image);
				if (result == null) result = caseNoteSupport(image);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Label has nine fallbacks. It goes through caseIconPositionSupport early but reaches
			// caseIconSupport only as the last step before defaultCase.
			case ModelPackage.LABEL: {
				Label label = (Label)theEObject;
				Object result = caseLabel(label);
				if (result == null) result = caseWidget(label);
				if (result == null) result = caseIconPositionSupport(label);
				if (result == null) result = caseTextAlignmentSupport(label);
				if (result == null) result = caseRotationSupport(label);
				if (result == null) result = caseFontSupport(label);
				if (result == null) result = caseItemSupport(label);
				if (result == null) result = caseLinkSupport(label);
				if (result == null) result = caseNoteSupport(label);
				if (result == null) result = caseIconSupport(label);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Link tries caseSkinSupport before caseLinkSupport, so a skin override takes
			// precedence for it.
			case ModelPackage.LINK: {
				Link link = (Link)theEObject;
				Object result = caseLink(link);
				if (result == null) result = caseWidget(link);
				if (result == null) result = caseSkinSupport(link);
				if (result == null) result = caseLinkSupport(link);
				if (result == null) result = caseNoteSupport(link);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.LINK_BAR: {
				LinkBar linkBar = (LinkBar)theEObject;
				Object result = caseLinkBar(linkBar);
				if (result == null) result = caseWidget(linkBar);
				if (result == null) result = caseSkinSupport(linkBar);
				if (result == null) result = caseSelectionSupport(linkBar);
				if (result == null) result = caseItemSupport(linkBar);
				if (result == null) result = caseNoteSupport(linkBar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// List and Table share the selection, list, alternative-color, item, alpha, background
			// and scrollbar steps; only List adds caseBorderSupport, between items and alpha.
			case ModelPackage.LIST: {
				List list = (List)theEObject;
				Object result = caseList(list);
				if (result == null) result = caseWidget(list);
				if (result == null) result = caseSelectionSupport(list);
				if (result == null) result = caseListSupport(list);
				if (result == null) result = caseColorAlternativeSupport(list);
				if (result == null) result = caseItemSupport(list);
				if (result == null) result = caseBorderSupport(list);
				if (result == null) result = caseColorAlphaSupport(list);
				if (result == null) result = caseColorBackgroundSupport(list);
				if (result == null) result = caseVerticalScrollbarSupport(list);
				if (result == null) result = caseNoteSupport(list);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.MAP: {
				Map map = (Map)theEObject;
				Object result = caseMap(map);
				if (result == null) result = caseWidget(map);
				if (result == null) result = caseSkinSupport(map);
				if (result == null) result = caseNoteSupport(map);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Menu tries icon before selection and items, so a caseIconSupport override answers
			// for it ahead of caseSelectionSupport.
			case ModelPackage.MENU: {
				Menu menu = (Menu)theEObject;
				Object result = caseMenu(menu);
				if (result == null) result = caseWidget(menu);
				if (result == null) result = caseSkinSupport(menu);
				if (result == null) result = caseIconSupport(menu);
				if (result == null) result = caseSelectionSupport(menu);
				if (result == null) result = caseItemSupport(menu);
				if (result == null) result = caseNoteSupport(menu);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// caseNote handles only the Note widget itself; caseNoteSupport is the separate, more
			// general handler tried near the end, as for other widgets.
			case ModelPackage.NOTE: {
				Note note = (Note)theEObject;
				Object result = caseNote(note);
				if (result == null) result = caseWidget(note);
				if (result == null) result = caseSkinSupport(note);
				if (result == null) result = caseTextAlignmentSupport(note);
				if (result == null) result = caseColorBackgroundSupport(note);
				if (result == null) result = caseItemSupport(note);
				if (result == null) result = caseAnnotationSupport(note);
				if (result == null) result = caseTextLinksSupport(note);
				if (result == null) result = caseNoteSupport(note);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// This Panel is the model package's widget, not the story Panel that StorySwitch
			// handles. It is the only case that reaches caseBorderStyleSupport, and
			// caseColorAlphaSupport is asked before caseColorBackgroundSupport.
			case ModelPackage.PANEL: {
				Panel panel = (Panel)theEObject;
				Object result = casePanel(panel);
				if (result == null) result = caseWidget(panel);
				if (result == null) result = caseSkinSupport(panel);
				if (result == null) result = caseBorderStyleSupport(panel);
				if (result == null) result = caseColorAlphaSupport(panel);
				if (result == null) result = caseColorBackgroundSupport(panel);
				if (result == null) result = caseVerticalScrollbarSupport(panel);
				if (result == null) result = caseNoteSupport(panel);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.PLACEHOLDER: {
				Placeholder placeholder = (Placeholder)theEObject;
				Object result = casePlaceholder(placeholder);
				if (result == null) result = caseWidget(placeholder);
				if (result == null) result = caseSkinSupport(placeholder);
				if (result == null) result = caseNoteSupport(placeholder);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Popup skips caseSkinSupport and goes straight to selection and items.
			case ModelPackage.POPUP: {
				Popup popup = (Popup)theEObject;
				Object result = casePopup(popup);
				if (result == null) result = caseWidget(popup);
				if (result == null) result = caseSelectionSupport(popup);
				if (result == null) result = caseItemSupport(popup);
				if (result == null) result = caseNoteSupport(popup);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// ProgressBar matches the scrollbars: skin, then value.
			case ModelPackage.PROGRESS_BAR: {
				ProgressBar progressBar = (ProgressBar)theEObject;
				Object result = caseProgressBar(progressBar);
				if (result == null) result = caseWidget(progressBar);
				if (result == null) result = caseSkinSupport(progressBar);
				if (result == null) result = caseValueSupport(progressBar);
				if (result == null) result = caseNoteSupport(progressBar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// RadioButton takes Checkbox's path without the state step.
			case ModelPackage.RADIO_BUTTON: {
				RadioButton radioButton = (RadioButton)theEObject;
				Object result = caseRadioButton(radioButton);
				if (result == null) result = caseWidget(radioButton);
				if (result == null) result = caseSkinSupport(radioButton);
				if (result == null) result = caseBooleanSelectionSupport(radioButton);
				if (result == null) result = caseNoteSupport(radioButton);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Rectangle tries exactly the same handlers as Circle, in the same order.
			case ModelPackage.RECTANGLE: {
				Rectangle rectangle = (Rectangle)theEObject;
				Object result = caseRectangle(rectangle);
				if (result == null) result = caseWidget(rectangle);
				if (result == null) result = caseIconPositionSupport(rectangle);
				if (result == null) result = caseTextAlignmentSupport(rectangle);
				if (result == null) result = caseNoteSupport(rectangle);
				if (result == null) result = caseIconSupport(rectangle);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// SVGImage takes Image's path without the border step.
			case ModelPackage.SVG_IMAGE: {
				SVGImage svgImage = (SVGImage)theEObject;
				Object result = caseSVGImage(svgImage);
				if (result == null) result = caseWidget(svgImage);
				if (result == null) result = caseRotationSupport(svgImage);
				if (result == null) result = caseFlipSupport(svgImage);
				if (result == null) result = caseLinkSupport(svgImage);
				if (result == null) result = caseNoteSupport(svgImage);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.SCRATCH_OUT: {
				ScratchOut scratchOut = (ScratchOut)theEObject;
				Object result = caseScratchOut(scratchOut);
				if (result == null) result = caseWidget(scratchOut);
				if (result == null) result = caseSkinSupport(scratchOut);
				if (result == null) result = caseAnnotationSupport(scratchOut);
				if (result == null) result = caseNoteSupport(scratchOut);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.SEARCH_FIELD: {
				SearchField searchField = (SearchField)theEObject;
				Object result = caseSearchField(searchField);
				if (result == null) result = caseWidget(searchField);
				if (result == null) result = caseSkinSupport(searchField);
				if (result == null) result = caseNoteSupport(searchField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Shape is the only case that reaches caseLineStyleSupport, and with ten fallbacks it
			// tries more handlers than any case except Table.
			case ModelPackage.SHAPE: {
				Shape shape = (Shape)theEObject;
				Object result = caseShape(shape);
				if (result == null) result = caseWidget(shape);
				if (result == null) result = caseSkinSupport(shape);
				if (result == null) result = caseIconPositionSupport(shape);
				if (result == null) result = caseLineStyleSupport(shape);
				if (result == null) result = caseRotationSupport(shape);
				if (result == null) result = caseTextAlignmentSupport(shape);
				if (result == null) result = caseBorderSupport(shape);
				if (result == null) result = caseLinkSupport(shape);
				if (result == null) result = caseNoteSupport(shape);
				if (result == null) result = caseIconSupport(shape);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Spinner's only steps between caseWidget and caseNoteSupport are skin and state.
			case ModelPackage.SPINNER: {
				Spinner spinner = (Spinner)theEObject;
				Object result = caseSpinner(spinner);
				if (result == null) result = caseWidget(spinner);
				if (result == null) result = caseSkinSupport(spinner);
				if (result == null) result = caseStateSupport(spinner);
				if (result == null) result = caseNoteSupport(spinner);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// The local is named switch_ because switch is a Java keyword. Unlike Checkbox and
			// RadioButton, Switch skips caseSkinSupport and adds caseColorBackgroundSupport.
			case ModelPackage.SWITCH: {
				Switch switch_ = (Switch)theEObject;
				Object result = caseSwitch(switch_);
				if (result == null) result = caseWidget(switch_);
				if (result == null) result = caseBooleanSelectionSupport(switch_);
				if (result == null) result = caseStateSupport(switch_);
				if (result == null) result = caseColorBackgroundSupport(switch_);
				if (result == null) result = caseNoteSupport(switch_);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// TabbedPane takes Tabs' path plus a vertical scrollbar step after items.
			case ModelPackage.TABBED_PANE: {
				TabbedPane tabbedPane = (TabbedPane)theEObject;
				Object result = caseTabbedPane(tabbedPane);
				if (result == null) result = caseWidget(tabbedPane);
				if (result == null) result = caseSkinSupport(tabbedPane);
				if (result == null) result = caseSelectionSupport(tabbedPane);
				if (result == null) result = caseItemSupport(tabbedPane);
				if (result == null) result = caseVerticalScrollbarSupport(tabbedPane);
				if (result == null) result = caseNoteSupport(tabbedPane);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Table has the longest chain, eleven handlers after caseTable. Compared with List it
			// adds text alignment and font and drops caseBorderSupport.
			case ModelPackage.TABLE: {
				Table table = (Table)theEObject;
				Object result = caseTable(table);
				if (result == null) result = caseWidget(table);
				if (result == null) result = caseSelectionSupport(table);
				if (result == null) result = caseListSupport(table);
				if (result == null) result = caseColorAlternativeSupport(table);
				if (result == null) result = caseTextAlignmentSupport(table);
				if (result == null) result = caseFontSupport(table);
				if (result == null) result = caseItemSupport(table);
				if (result == null) result = caseColorAlphaSupport(table);
				if (result == null) result = caseColorBackgroundSupport(table);
				if (result == null) result = caseVerticalScrollbarSupport(table);
				if (result == null) result = caseNoteSupport(table);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.TABS: {
				Tabs tabs = (Tabs)theEObject;
				Object result = caseTabs(tabs);
				if (result == null) result = caseWidget(tabs);
				if (result == null) result = caseSkinSupport(tabs);
				if (result == null) result = caseSelectionSupport(tabs);
				if (result == null) result = caseItemSupport(tabs);
				if (result == null) result = caseNoteSupport(tabs);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Text skips caseSkinSupport and goes through alignment, line height, font, items and
			// text links.
			case ModelPackage.TEXT: {
				Text text = (Text)theEObject;
				Object result = caseText(text);
				if (result == null) result = caseWidget(text);
				if (result == null) result = caseTextAlignmentSupport(text);
				if (result == null) result = caseLineHeightSupport(text);
				if (result == null) result = caseFontSupport(text);
				if (result == null) result = caseItemSupport(text);
				if (result == null) result = caseTextLinksSupport(text);
				if (result == null) result = caseNoteSupport(text);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// TextArea adds skin, state and vertical scrollbar steps to the ones Text tries, ten
			// fallbacks in all.
			case ModelPackage.TEXT_AREA: {
				TextArea textArea = (TextArea)theEObject;
				Object result = caseTextArea(textArea);
				if (result == null) result = caseWidget(textArea);
				if (result == null) result = caseSkinSupport(textArea);
				if (result == null) result = caseTextAlignmentSupport(textArea);
				if (result == null) result = caseLineHeightSupport(textArea);
				if (result == null) result = caseFontSupport(textArea);
				if (result == null) result = caseItemSupport(textArea);
				if (result == null) result = caseStateSupport(textArea);
				if (result == null) result = caseVerticalScrollbarSupport(textArea);
				if (result == null) result = caseTextLinksSupport(textArea);
				if (result == null) result = caseNoteSupport(textArea);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// TextField stops at skin, alignment and state, with no font or item steps.
			case ModelPackage.TEXT_FIELD: {
				TextField textField = (TextField)theEObject;
				Object result = caseTextField(textField);
				if (result == null) result = caseWidget(textField);
				if (result == null) result = caseSkinSupport(textField);
				if (result == null) result = caseTextAlignmentSupport(textField);
				if (result == null) result = caseStateSupport(textField);
				if (result == null) result = caseNoteSupport(textField);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Tooltip reaches caseTextLinksSupport after items, with no line height or font step.
			case ModelPackage.TOOLTIP: {
				Tooltip tooltip = (Tooltip)theEObject;
				Object result = caseTooltip(tooltip);
				if (result == null) result = caseWidget(tooltip);
				if (result == null) result = caseSkinSupport(tooltip);
				if (result == null) result = caseTextAlignmentSupport(tooltip);
				if (result == null) result = caseItemSupport(tooltip);
				if (result == null) result = caseTextLinksSupport(tooltip);
				if (result == null) result = caseNoteSupport(tooltip);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Tree takes List's path without the list and alternative-color steps.
			case ModelPackage.TREE: {
				Tree tree = (Tree)theEObject;
				Object result = caseTree(tree);
				if (result == null) result = caseWidget(tree);
				if (result == null) result = caseSelectionSupport(tree);
				if (result == null) result = caseItemSupport(tree);
				if (result == null) result = caseBorderSupport(tree);
				if (result == null) result = caseColorAlphaSupport(tree);
				if (result == null) result = caseColorBackgroundSupport(tree);
				if (result == null) result = caseVerticalScrollbarSupport(tree);
				if (result == null) result = caseNoteSupport(tree);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// Compared with ButtonBar, VButtonBar adds caseTextAlignmentSupport between selection
			// and items.
			case ModelPackage.VBUTTON_BAR: {
				VButtonBar vButtonBar = (VButtonBar)theEObject;
				Object result = caseVButtonBar(vButtonBar);
				if (result == null) result = caseWidget(vButtonBar);
				if (result == null) result = caseSkinSupport(vButtonBar);
				if (result == null) result = caseSelectionSupport(vButtonBar);
				if (result == null) result = caseTextAlignmentSupport(vButtonBar);
				if (result == null) result = caseItemSupport(vButtonBar);
				if (result == null) result = caseNoteSupport(vButtonBar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.VLINE: {
				VLine vLine = (VLine)theEObject;
				Object result = caseVLine(vLine);
				if (result == null) result = caseWidget(vLine);
				if (result == null) result = caseSkinSupport(vLine);
				if (result == null) result = caseNoteSupport(vLine);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// VScrollbar and HScrollbar try the same steps; both sliders add caseStateSupport
			// after caseValueSupport.
			case ModelPackage.VSCROLLBAR: {
				VScrollbar vScrollbar = (VScrollbar)theEObject;
				Object result = caseVScrollbar(vScrollbar);
				if (result == null) result = caseWidget(vScrollbar);
				if (result == null) result = caseSkinSupport(vScrollbar);
				if (result == null) result = caseValueSupport(vScrollbar);
				if (result == null) result = caseNoteSupport(vScrollbar);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.VSLIDER: {
				VSlider vSlider = (VSlider)theEObject;
				Object result = caseVSlider(vSlider);
				if (result == null) result = caseWidget(vSlider);
				if (result == null) result = caseSkinSupport(vSlider);
				if (result == null) result = caseValueSupport(vSlider);
				if (result == null) result = caseStateSupport(vSlider);
				if (result == null) result = caseNoteSupport(vSlider);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.VSPLITTER: {
				VSplitter vSplitter = (VSplitter)theEObject;
				Object result = caseVSplitter(vSplitter);
				if (result == null) result = caseWidget(vSplitter);
				if (result == null) result = caseSkinSupport(vSplitter);
				if (result == null) result = caseNoteSupport(vSplitter);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.VIDEO_PLAYER: {
				VideoPlayer videoPlayer = (VideoPlayer)theEObject;
				Object result = caseVideoPlayer(videoPlayer);
				if (result == null) result = caseWidget(videoPlayer);
				if (result == null) result = caseSkinSupport(videoPlayer);
				if (result == null) result = caseNoteSupport(videoPlayer);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case ModelPackage.WINDOW: {
				Window window = (Window)theEObject;
				Object result = caseWindow(window);
				if (result == null) result = caseWidget(window);
				if (result == null) result = caseSkinSupport(window);
				if (result == null) result = caseVerticalScrollbarSupport(window);
				if (result == null) result = caseNoteSupport(window);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			// An ID with no case here goes straight to defaultCase and skips every handler.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Tried last, or next to last, for Widget, Screen, WidgetGroup, Master and every concrete
	 * widget. Overriding it gives one answer for all of them, which any more specific override
	 * returning first will replace.
	 */
	public Object caseNoteSupport(NoteSupport object) {
		return null;
	}

	/**
	 * Reached only for NameSupport objects and for WidgetGroup.
	 */
	public Object caseNameSupport(NameSupport object) {
		return null;
	}

	/**
	 * Tried for most concrete widgets. The ones that never reach it are Accordion, Alert, Area,
	 * Arrow, Circle, HSplitter, Hotspot, Icon, Image, Label, List, Popup, Rectangle, SVGImage,
	 * Switch, Table, Text and Tree.
	 */
	public Object caseSkinSupport(SkinSupport object) {
		return null;
	}

	/**
	 * Reached for Master, Item, Button, Hotspot, Icon, Image, Label, Link, SVGImage and Shape.
	 */
	public Object caseLinkSupport(LinkSupport object) {
		return null;
	}

	/**
	 * Reached for Accordion, Alert, Breadcrumbs, ButtonBar, Combo, CurlyBrace, Label, LinkBar,
	 * List, Menu, Note, Popup, TabbedPane, Table, Tabs, Text, TextArea, Tooltip, Tree and
	 * VButtonBar.
	 */
	public Object caseItemSupport(ItemSupport object) {
		return null;
	}

	/**
	 * Reached for Accordion, ButtonBar, LinkBar, List, Menu, Popup, TabbedPane, Table, Tabs, Tree
	 * and VButtonBar; Checkbox, RadioButton and Switch use caseBooleanSelectionSupport instead.
	 */
	public Object caseSelectionSupport(SelectionSupport object) {
		return null;
	}

	/**
	 * Reached for Checkbox, RadioButton and Switch, always before caseStateSupport where both
	 * occur.
	 */
	public Object caseBooleanSelectionSupport(BooleanSelectionSupport object) {
		return null;
	}

	/**
	 * Reached for Button, Circle, Label, Note, Rectangle, Shape, Table, Text, TextArea, TextField,
	 * Tooltip and VButtonBar.
	 */
	public Object caseTextAlignmentSupport(TextAlignmentSupport object) {
		return null;
	}

	/**
	 * Reached directly for Alert, Button, Icon, Menu and IconPositionSupport objects, and as the
	 * final fallback for Circle, Label, Rectangle and Shape.
	 */
	public Object caseIconSupport(IconSupport object) {
		return null;
	}

	/**
	 * Reached for Circle, Label, Rectangle and Shape. In those cases a null here passes on to the
	 * next support step, not straight to caseIconSupport, which they try last.
	 */
	public Object caseIconPositionSupport(IconPositionSupport object) {
		return null;
	}

	/**
	 * Reached for Label, Table, Text and TextArea.
	 */
	public Object caseFontSupport(FontSupport object) {
		return null;
	}

	/**
	 * Reached for List, Panel, Table and Tree, always just before caseColorBackgroundSupport.
	 */
	public Object caseColorAlphaSupport(ColorAlphaSupport object) {
		return null;
	}

	/**
	 * Reached for List and Table only.
	 */
	public Object caseColorAlternativeSupport(ColorAlternativeSupport object) {
		return null;
	}

	/**
	 * Reached for List, Note, Panel, Switch, Table and Tree.
	 */
	public Object caseColorBackgroundSupport(ColorBackgroundSupport object) {
		return null;
	}

	/**
	 * No case other than COLOR_BORDER_SUPPORT itself falls back to this handler.
	 */
	public Object caseColorBorderSupport(ColorBorderSupport object) {
		return null;
	}

	/**
	 * Reached only for ColorForegroundSupport objects and for Icon.
	 */
	public Object caseColorForegroundSupport(ColorForegroundSupport object) {
		return null;
	}

	/**
	 * Reached for Image, List, Shape and Tree.
	 */
	public Object caseBorderSupport(BorderSupport object) {
		return null;
	}

	/**
	 * Panel is the only widget that reaches this handler.
	 */
	public Object caseBorderStyleSupport(BorderStyleSupport object) {
		return null;
	}

	/**
	 * Reached only for LineStyleSupport objects and for Shape.
	 */
	public Object caseLineStyleSupport(LineStyleSupport object) {
		return null;
	}

	/**
	 * Reached for Text and TextArea, right after text alignment.
	 */
	public Object caseLineHeightSupport(LineHeightSupport object) {
		return null;
	}

	/**
	 * Reached for Image, Label, SVGImage and Shape.
	 */
	public Object caseRotationSupport(RotationSupport object) {
		return null;
	}

	/**
	 * Reached for Image and SVGImage, always right after caseRotationSupport.
	 */
	public Object caseFlipSupport(FlipSupport object) {
		return null;
	}

	/**
	 * Reached for List and Table, right after caseSelectionSupport.
	 */
	public Object caseListSupport(ListSupport object) {
		return null;
	}

	/**
	 * Reached for Button, Checkbox, Combo, HSlider, Spinner, Switch, TextArea, TextField and
	 * VSlider.
	 */
	public Object caseStateSupport(StateSupport object) {
		return null;
	}

	/**
	 * Reached for both scrollbars, both sliders and ProgressBar.
	 */
	public Object caseValueSupport(ValueSupport object) {
		return null;
	}

	/**
	 * Reached for Accordion, Browser, Group, List, Panel, TabbedPane, Table, TextArea, Tree and
	 * Window.
	 */
	public Object caseVerticalScrollbarSupport(VerticalScrollbarSupport object) {
		return null;
	}

	/**
	 * Reached for Arrow, Callout, CrossOut, CurlyBrace, Hotspot, Note and ScratchOut.
	 */
	public Object caseAnnotationSupport(AnnotationSupport object) {
		return null;
	}

	/**
	 * Reached for Note, Text, TextArea and Tooltip.
	 */
	public Object caseTextLinksSupport(TextLinksSupport object) {
		return null;
	}

	/**
	 * Tried second for WidgetGroup, Master and every concrete widget, but never for Screen, Item,
	 * the font and ruler kinds or the support kinds.
	 */
	public Object caseWidget(Widget object) {
		return null;
	}

	/**
	 * Reached for Screen and WidgetGroup.
	 */
	public Object caseWidgetContainer(WidgetContainer object) {
		return null;
	}

	public Object caseScreen(Screen object) {
		return null;
	}

	public Object caseWidgetGroup(WidgetGroup object) {
		return null;
	}

	public Object caseMaster(Master object) {
		return null;
	}

	public Object caseItem(Item object) {
		return null;
	}

	/**
	 * Font and ScreenFont are separate kinds, and neither case calls the other's handler, so
	 * overriding caseFont does not catch a ScreenFont.
	 */
	public Object caseFont(Font object) {
		return null;
	}

	public Object caseScreenFont(ScreenFont object) {
		return null;
	}

	/**
	 * caseScreenRuler and caseRulerGuide do not call each other, so each kind needs its own
	 * override.
	 */
	public Object caseScreenRuler(ScreenRuler object) {
		return null;
	}

	public Object caseRulerGuide(RulerGuide object) {
		return null;
	}

	/**
	 * This handler and the others through caseWindow are tried first for their own kind and are
	 * never a fallback for another case. The same holds for caseScreen, caseWidgetGroup,
	 * caseMaster and caseItem.
	 */
	public Object caseAccordion(Accordion object) {
		return null;
	}

	public Object caseAlert(Alert object) {
		return null;
	}

	public Object caseArea(Area object) {
		return null;
	}

	public Object caseArrow(Arrow object) {
		return null;
	}

	public Object caseBreadcrumbs(Breadcrumbs object) {
		return null;
	}

	public Object caseBrowser(Browser object) {
		return null;
	}

	/**
	 * Tried first for BUTTON objects, including objects of a foreign class whose first supertype
	 * is Button, which doSwitch climbs to.
	 */
	public Object caseButton(Button object) {
		return null;
	}

	public Object caseButtonBar(ButtonBar object) {
		return null;
	}

	public Object caseCallout(Callout object) {
		return null;
	}

	public Object caseChart(Chart object) {
		return null;
	}

	public Object caseCheckbox(Checkbox object) {
		return null;
	}

	public Object caseCircle(Circle object) {
		return null;
	}

	public Object caseColorPicker(ColorPicker object) {
		return null;
	}

	public Object caseCombo(Combo object) {
		return null;
	}

	public Object caseCoverFlow(CoverFlow object) {
		return null;
	}

	public Object caseCrossOut(CrossOut object) {
		return null;
	}

	public Object caseCurlyBrace(CurlyBrace object) {
		return null;
	}

	public Object caseDateField(DateField object) {
		return null;
	}

	public Object caseGroup(Group object) {
		return null;
	}

	public Object caseHLine(HLine object) {
		return null;
	}

	public Object caseHScrollbar(HScrollbar object) {
		return null;
	}

	public Object caseHSlider(HSlider object) {
		return null;
	}

	public Object caseHSplitter(HSplitter object) {
		return null;
	}

	public Object caseHotspot(Hotspot object) {
		return null;
	}

	public Object caseIcon(Icon object) {
		return null;
	}

	public Object caseImage(Image object) {
		return null;
	}

	public Object caseLabel(Label object) {
		return null;
	}

	/**
	 * Only Link widgets reach this; other widgets with links go through caseLinkSupport.
	 */
	public Object caseLink(Link object) {
		return null;
	}

	public Object caseLinkBar(LinkBar object) {
		return null;
	}

	/**
	 * Separate from caseListSupport: this handles only List widgets, while Table also reaches
	 * caseListSupport.
	 */
	public Object caseList(List object) {
		return null;
	}

	public Object caseMap(Map object) {
		return null;
	}

	public Object caseMenu(Menu object) {
		return null;
	}

	/**
	 * Overriding this affects only Note widgets, unlike caseNoteSupport, which nearly every widget
	 * reaches.
	 */
	public Object caseNote(Note object) {
		return null;
	}

	public Object casePanel(Panel object) {
		return null;
	}

	public Object casePlaceholder(Placeholder object) {
		return null;
	}

	public Object casePopup(Popup object) {
		return null;
	}

	public Object caseProgressBar(ProgressBar object) {
		return null;
	}

	public Object caseRadioButton(RadioButton object) {
		return null;
	}

	public Object caseRectangle(Rectangle object) {
		return null;
	}

	public Object caseSVGImage(SVGImage object) {
		return null;
	}

	public Object caseScratchOut(ScratchOut object) {
		return null;
	}

	public Object caseSearchField(SearchField object) {
		return null;
	}

	public Object caseShape(Shape object) {
		return null;
	}

	public Object caseSpinner(Spinner object) {
		return null;
	}

	/**
	 * The handler for the Switch widget, unrelated to the switch statement in doSwitch.
	 */
	public Object caseSwitch(Switch object) {
		return null;
	}

	public Object caseTabbedPane(TabbedPane object) {
		return null;
	}

	public Object caseTable(Table object) {
		return null;
	}

	public Object caseTabs(Tabs object) {
		return null;
	}

	public Object caseText(Text object) {
		return null;
	}

	public Object caseTextArea(TextArea object) {
		return null;
	}

	public Object caseTextField(TextField object) {
		return null;
	}

	public Object caseTooltip(Tooltip object) {
		return null;
	}

	public Object caseTree(Tree object) {
		return null;
	}

	public Object caseVButtonBar(VButtonBar object) {
		return null;
	}

	public Object caseVLine(VLine object) {
		return null;
	}

	public Object caseVScrollbar(VScrollbar object) {
		return null;
	}

	public Object caseVSlider(VSlider object) {
		return null;
	}

	public Object caseVSplitter(VSplitter object) {
		return null;
	}

	public Object caseVideoPlayer(VideoPlayer object) {
		return null;
	}

	public Object caseWindow(Window object) {
		return null;
	}

	/**
	 * Last step of every path, and its result is returned as is, even when null. Overriding it
	 * answers for every object no handler claimed, including objects of other packages' classes
	 * that have no supertype.
	 */
	public Object defaultCase(EObject object) {
		return null;
	}
}
