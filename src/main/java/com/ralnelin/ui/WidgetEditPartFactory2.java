/*
 * Turns model objects into GEF edit parts. createEditPart passes each object to the inherited
 * doSwitch, which calls the case method for its type. Each case forwards to a create method that
 * returns a new part, and createEditPart then attaches the model to it. When doSwitch yields null,
 * the object is rejected with an IllegalArgumentException. No state is kept between calls.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.Area;
import com.ralnelin.model.Arrow;
import com.ralnelin.model.Breadcrumbs;
import com.ralnelin.model.Browser;
import com.ralnelin.model.Button;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.Callout;
import com.ralnelin.model.Chart;
import com.ralnelin.model.Checkbox;
import com.ralnelin.model.Circle;
import com.ralnelin.model.ColorPicker;
import com.ralnelin.model.Combo;
import com.ralnelin.model.CoverFlow;
import com.ralnelin.model.CrossOut;
import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.DateField;
import com.ralnelin.model.Group;
import com.ralnelin.model.HLine;
import com.ralnelin.model.HScrollbar;
import com.ralnelin.model.HSlider;
import com.ralnelin.model.HSplitter;
import com.ralnelin.model.Hotspot;
import com.ralnelin.model.Icon;
import com.ralnelin.model.Image;
import com.ralnelin.model.Label;
import com.ralnelin.model.Link;
import com.ralnelin.model.LinkBar;
import com.ralnelin.model.List;
import com.ralnelin.model.Map;
import com.ralnelin.model.Master;
import com.ralnelin.model.Menu;
import com.ralnelin.model.Note;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Placeholder;
import com.ralnelin.model.Popup;
import com.ralnelin.model.ProgressBar;
import com.ralnelin.model.RadioButton;
import com.ralnelin.model.Rectangle;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.ScratchOut;
import com.ralnelin.model.Screen;
import com.ralnelin.model.SearchField;
import com.ralnelin.model.Shape;
import com.ralnelin.model.Spinner;
import com.ralnelin.model.Switch;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tabs;
import com.ralnelin.model.Text;
import com.ralnelin.model.TextArea;
import com.ralnelin.model.TextField;
import com.ralnelin.model.Tooltip;
import com.ralnelin.model.Tree;
import com.ralnelin.model.VButtonBar;
import com.ralnelin.model.VLine;
import com.ralnelin.model.VScrollbar;
import com.ralnelin.model.VSlider;
import com.ralnelin.model.VSplitter;
import com.ralnelin.model.VideoPlayer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.model.Window;
import com.ralnelin.model.util.ModelSwitch;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Each caseX method only forwards to its createXPart method, which constructs a fresh part on
 * every call. The model argument of the create methods is not used.
 */
public class WidgetEditPartFactory2 extends ModelSwitch
  implements EditPartFactory
{
  public ScreenEditPart createScreenPart(Screen screen)
  {
    // Screens get ScreenEditPart2, whose figure uses a freeform layout on a white background, and
    // which refreshes all of its content when the screen's font or theme changes.
    return new ScreenEditPart2();
  }

  public ScreenEditPart createWidgetGroupPart(WidgetGroup widgetGroup) {
    // A WidgetGroup gets a WidgetContainerEditPart, a different class from the ScreenEditPart2
    // built for a Screen.
    return new WidgetContainerEditPart();
  }

  public ScreenEditPart createPlaceholderPart(Placeholder placeholder) {
    return new PlaceholderEditPart();
  }

  public ScreenEditPart createButtonPart(Button button) {
    return new ButtonEditPart();
  }

  public ScreenEditPart createWindowPart(Window window) {
    return new WindowEditPart();
  }

  public ScreenEditPart createLabelPart(Label label) {
    return new LabelEditPart();
  }

  public ScreenEditPart createTextFieldPart(TextField textField) {
    return new TextFieldEditPart();
  }

  public ScreenEditPart createLinkPart(Link link)
  {
    return new LinkEditPart();
  }

  public ScreenEditPart createCheckboxPart(Checkbox checkbox) {
    return new CheckboxEditPart();
  }

  public ScreenEditPart createRadioButtonPart(RadioButton radioButton) {
    return new RadioButtonEditPart();
  }

  public ScreenEditPart createComboPart(Combo combo) {
    return new ComboEditPart();
  }

  public ScreenEditPart createTextPart(Text text) {
    return new TextEditPart();
  }

  public ScreenEditPart createAreaPart(Area area) {
    // An Area is drawn by ImageEditPart2, not by the ImageEditPart that createImagePart returns
    // for an Image, so changing one mapping leaves the other as it is.
    return new ImageEditPart2();
  }

  public ScreenEditPart createPanelPart(Panel panel) {
    return new PanelEditPart();
  }

  /**
   * A Group gets GroupEditPart, separate from the part classes used for Panel and WidgetGroup.
   */
  public ScreenEditPart createGroupPart(Group group) {
    return new GroupEditPart();
  }

  /**
   * List here is the model type imported from com.ralnelin.model, not java.util.List.
   */
  public ScreenEditPart createListPart(List list) {
    return new ListEditPart();
  }

  public ScreenEditPart createPopupPart(Popup popup) {
    return new PopupEditPart();
  }

  public ScreenEditPart createMenuPart(Menu menu) {
    return new MenuEditPart();
  }

  public ScreenEditPart createTablePart(Table table) {
    return new TableEditPart();
  }

  public ScreenEditPart createTreePart(Tree tree) {
    // A Tree gets TreeEditPart2.
    return new TreeEditPart2();
  }

  public ScreenEditPart createIconPart(Icon icon) {
    return new IconEditPart();
  }

  public ScreenEditPart createTextAreaPart(TextArea textArea) {
    return new TextAreaEditPart();
  }

  public ScreenEditPart createHScrollbarPart(HScrollbar hScrollbar) {
    return new HScrollbarEditPart();
  }

  public ScreenEditPart createVScrollbarPart(VScrollbar vScrollbar) {
    return new VScrollbarEditPart();
  }

  public ScreenEditPart createHLinePart(HLine hLine) {
    return new HLineEditPart();
  }

  public ScreenEditPart createVLinePart(VLine vLine) {
    return new VLineEditPart();
  }

  public ScreenEditPart createBrowserPart(Browser browser) {
    return new BrowserEditPart();
  }

  public ScreenEditPart createSpinnerPart(Spinner spinner) {
    // SpinnerEditPart picks its figure when the figure is created: a DropDownFigure when the
    // spinner has no skin, an SvgTextFigure otherwise.
    return new SpinnerEditPart();
  }

  public ScreenEditPart createHSliderPart(HSlider hSlider) {
    return new HSliderEditPart();
  }

  public ScreenEditPart createVSliderPart(VSlider vSlider) {
    return new VSliderEditPart();
  }

  public ScreenEditPart createTabsPart(Tabs tabs) {
    return new TabsEditPart();
  }

  public ScreenEditPart createTabbedPanePart(TabbedPane tabbedPane) {
    return new TabbedPaneEditPart();
  }

  public ScreenEditPart createMasterPart(Master master) {
    return new MasterEditPart();
  }

  public ScreenEditPart createImagePart(Image image) {
    return new ImageEditPart();
  }

  public ScreenEditPart createNotePart(Note note) {
    return new NoteEditPart();
  }

  public ScreenEditPart createProgressBarPart(ProgressBar progressBar) {
    return new ProgressBarEditPart();
  }

  public ScreenEditPart createCalloutPart(Callout callout) {
    return new CalloutEditPart();
  }

  public ScreenEditPart createSearchFieldPart(SearchField searchField) {
    // SearchFieldEditPart draws a SearchField2 when the field has no skin, a ContentLabel
    // otherwise.
    return new SearchFieldEditPart();
  }

  public ScreenEditPart createTooltipPart(Tooltip tooltip) {
    return new TooltipEditPart();
  }

  public ScreenEditPart createScratchOutPart(ScratchOut scratchOut) {
    // ScratchOutEditPart draws a ScratchOutFigure when there is no skin, a PlainFigure2 otherwise.
    return new ScratchOutEditPart();
  }

  public ScreenEditPart createBreadcrumbsPart(Breadcrumbs breadcrumbs)
  {
    return new BreadcrumbsEditPart();
  }

  public ScreenEditPart createLinkBarPart(LinkBar linkBar) {
    return new LinkBarEditPart();
  }

  public ScreenEditPart createAccordionPart(Accordion accordion) {
    return new AccordionEditPart();
  }

  public ScreenEditPart createDateFieldPart(DateField dateField) {
    return new DateFieldEditPart();
  }

  public ScreenEditPart createVideoPlayerPart(VideoPlayer videoPlayer) {
    return new VideoPlayerEditPart();
  }

  /**
   * Map here is the model type imported from com.ralnelin.model, not java.util.Map.
   */
  public ScreenEditPart createMapPart(Map map)
  {
    return new MapEditPart();
  }

  public ScreenEditPart createCoverFlowPart(CoverFlow coverFlow) {
    return new CoverFlowEditPart();
  }

  public ScreenEditPart createHSplitterPart(HSplitter hSplitter) {
    return new HSplitterEditPart();
  }

  public ScreenEditPart createVSplitterPart(VSplitter vSplitter) {
    return new VSplitterEditPart();
  }

  public ScreenEditPart createColorPickerPart(ColorPicker colorPicker) {
    return new ColorPickerEditPart();
  }

  public ScreenEditPart createArrowPart(Arrow arrow) {
    return new ArrowEditPart();
  }

  public ScreenEditPart createCurlyBracePart(CurlyBrace curlyBrace) {
    return new CurlyBraceEditPart();
  }

  public ScreenEditPart createButtonBarPart(ButtonBar buttonBar) {
    return new ButtonBarEditPart();
  }

  public ScreenEditPart createCirclePart(Circle circle) {
    // A Circle is drawn by ImageEditPart3, a third image part class, distinct from those built for
    // Image and Area.
    return new ImageEditPart3();
  }

  public ScreenEditPart createRectanglePart(Rectangle rectangle) {
    // A Rectangle is drawn by SeparatorEditPart.
    return new SeparatorEditPart();
  }

  public ScreenEditPart createChartPart(Chart chart) {
    return new ChartEditPart();
  }

  public ScreenEditPart createCrossOutPart(CrossOut crossOut) {
    return new CrossOutEditPart();
  }

  public ScreenEditPart createHotspotPart(Hotspot hotspot) {
    return new HotspotEditPart();
  }

  public ScreenEditPart createSvgImagePart(SVGImage svgImage) {
    // SvgImageEditPart holds at most one created image at a time, and reports itself resizable
    // only while it holds one or the model has no src.
    return new SvgImageEditPart();
  }

  public ScreenEditPart createShapePart(Shape shape) {
    // ShapeEditPart always builds a ShapeFigure2 and keeps the shape's icon resource in its
    // iconHandle field.
    return new ShapeEditPart();
  }

  public ScreenEditPart createAlertPart(Alert alert) {
    return new AlertEditPart();
  }

  /**
   * The parameter has a trailing underscore because switch is a Java keyword.
   */
  public ScreenEditPart createSwitchPart(Switch switch_) {
    return new SwitchEditPart();
  }

  public ScreenEditPart createVButtonBarPart(VButtonBar vButtonBar) {
    return new VButtonBarEditPart();
  }

  public EditPart createEditPart(EditPart context, Object model)
  {
    // The cast throws ClassCastException for a model that is not an EObject. The context part is
    // never consulted, so a model type yields the same part class wherever it sits in the tree.
    EditPart part = (EditPart)doSwitch((EObject)model);
    // A null result means no case method returned a part for this object, and the message names
    // the model's runtime class.
    if (part == null) throw new IllegalArgumentException("No edit part for: " + model.getClass().getName());
    // Parts are constructed without a model and get it only here. The shown parts read
    // getModelObject when building their figure, so the model must be attached before the part is
    // used.
    part.setModel(model);
    return part;
  }

  public Object casePanel(Panel object)
  {
    // Every case returns a new, non-null part, and a non-null result ends the switch's search, so
    // the most specific type with a case decides. The order of these methods in the class does not
    // matter.
    return createPanelPart(object);
  }

  public Object caseGroup(Group object) {
    return createGroupPart(object);
  }

  public Object caseTabs(Tabs object) {
    return createTabsPart(object);
  }

  public Object caseVSlider(VSlider object) {
    return createVSliderPart(object);
  }

  public Object caseHSlider(HSlider object) {
    return createHSliderPart(object);
  }

  public Object caseVLine(VLine object) {
    return createVLinePart(object);
  }

  public Object caseHLine(HLine object) {
    return createHLinePart(object);
  }

  public Object caseVScrollbar(VScrollbar object) {
    return createVScrollbarPart(object);
  }

  public Object caseHScrollbar(HScrollbar object) {
    return createHScrollbarPart(object);
  }

  public Object caseSpinner(Spinner object) {
    return createSpinnerPart(object);
  }

  public Object caseVButtonBar(VButtonBar object)
  {
    return createVButtonBarPart(object);
  }

  public Object caseSwitch(Switch object) {
    // Switches go to SwitchEditPart, which highlights the figure from the model's selected flag.
    return createSwitchPart(object);
  }

  public Object caseAlert(Alert object) {
    return createAlertPart(object);
  }

  public Object caseShape(Shape object) {
    return createShapePart(object);
  }

  public Object caseSVGImage(SVGImage object) {
    return createSvgImagePart(object);
  }

  public Object caseHotspot(Hotspot object) {
    return createHotspotPart(object);
  }

  public Object caseCrossOut(CrossOut object) {
    return createCrossOutPart(object);
  }

  public Object caseChart(Chart object) {
    return createChartPart(object);
  }

  public Object caseRectangle(Rectangle object) {
    return createRectanglePart(object);
  }

  public Object caseCircle(Circle object) {
    return createCirclePart(object);
  }

  public Object caseButtonBar(ButtonBar object) {
    return createButtonBarPart(object);
  }

  public Object caseCurlyBrace(CurlyBrace object) {
    return createCurlyBracePart(object);
  }

  public Object caseArrow(Arrow object) {
    return createArrowPart(object);
  }

  public Object caseColorPicker(ColorPicker object) {
    return createColorPickerPart(object);
  }

  public Object caseVSplitter(VSplitter object) {
    return createVSplitterPart(object);
  }

  public Object caseHSplitter(HSplitter object) {
    return createHSplitterPart(object);
  }

  public Object caseTabbedPane(TabbedPane object) {
    return createTabbedPanePart(object);
  }

  public Object caseCoverFlow(CoverFlow object) {
    return createCoverFlowPart(object);
  }

  public Object caseMap(Map object) {
    return createMapPart(object);
  }

  public Object caseVideoPlayer(VideoPlayer object) {
    return createVideoPlayerPart(object);
  }

  public Object caseDateField(DateField object) {
    return createDateFieldPart(object);
  }

  public Object caseAccordion(Accordion object) {
    return createAccordionPart(object);
  }

  public Object caseLinkBar(LinkBar object) {
    return createLinkBarPart(object);
  }

  public Object caseBreadcrumbs(Breadcrumbs object) {
    return createBreadcrumbsPart(object);
  }

  public Object caseScratchOut(ScratchOut object) {
    return createScratchOutPart(object);
  }

  public Object caseTooltip(Tooltip object) {
    return createTooltipPart(object);
  }

  public Object caseSearchField(SearchField object) {
    return createSearchFieldPart(object);
  }

  public Object caseCallout(Callout object) {
    return createCalloutPart(object);
  }

  public Object caseProgressBar(ProgressBar object) {
    return createProgressBarPart(object);
  }

  public Object caseNote(Note object) {
    return createNotePart(object);
  }

  public Object caseImage(Image object) {
    return createImagePart(object);
  }

  public Object caseMaster(Master object) {
    return createMasterPart(object);
  }

  public Object caseWidgetGroup(WidgetGroup object) {
    return createWidgetGroupPart(object);
  }

  public Object caseBrowser(Browser object) {
    return createBrowserPart(object);
  }

  public Object caseTextArea(TextArea object) {
    return createTextAreaPart(object);
  }

  public Object caseIcon(Icon object) {
    return createIconPart(object);
  }

  public Object caseTree(Tree object) {
    return createTreePart(object);
  }

  public Object caseTable(Table object) {
    return createTablePart(object);
  }

  public Object caseMenu(Menu object) {
    return createMenuPart(object);
  }

  public Object casePopup(Popup object) {
    return createPopupPart(object);
  }

  public Object caseList(List object) {
    return createListPart(object);
  }

  public Object caseArea(Area object) {
    return createAreaPart(object);
  }

  public Object caseText(Text object) {
    return createTextPart(object);
  }

  public Object caseWindow(Window object) {
    return createWindowPart(object);
  }

  public Object caseTextField(TextField object) {
    return createTextFieldPart(object);
  }

  public Object caseRadioButton(RadioButton object) {
    return createRadioButtonPart(object);
  }

  public Object casePlaceholder(Placeholder object) {
    return createPlaceholderPart(object);
  }

  public Object caseLink(Link object) {
    return createLinkPart(object);
  }

  public Object caseLabel(Label object) {
    return createLabelPart(object);
  }

  public Object caseCombo(Combo object) {
    return createComboPart(object);
  }

  public Object caseCheckbox(Checkbox object) {
    return createCheckboxPart(object);
  }

  public Object caseButton(Button object) {
    return createButtonPart(object);
  }

  public Object caseScreen(Screen object) {
    // A Screen goes through the same dispatch as any widget, and the factory does not treat it
    // differently.
    return createScreenPart(object);
  }
}
