/*
 * Creates model objects and converts the model's data-type values to and from strings, which EMF
 * calls when loading and saving resources. create, createFromString and convertToString each
 * switch on the classifier ID from ModelPackage and hand off to one typed method per class or data
 * type. Enumerations are looked up by their text, while icons, colors, font sizes, line heights,
 * layouts and URIs use small text formats parsed here. init returns the factory already registered
 * for the package namespace when there is one, so callers normally share a single instance.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.Area;
import com.ralnelin.model.Arrow;
import com.ralnelin.model.BorderStyle;
import com.ralnelin.model.Breadcrumbs;
import com.ralnelin.model.Browser;
import com.ralnelin.model.Button;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.ButtonStyle;
import com.ralnelin.model.Callout;
import com.ralnelin.model.Chart;
import com.ralnelin.model.ChartType;
import com.ralnelin.model.Checkbox;
import com.ralnelin.model.Circle;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ColorPicker;
import com.ralnelin.model.Combo;
import com.ralnelin.model.CoverFlow;
import com.ralnelin.model.CrossOut;
import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.DateField;
import com.ralnelin.model.Font;
import com.ralnelin.model.FontSize;
import com.ralnelin.model.Group;
import com.ralnelin.model.HLine;
import com.ralnelin.model.HScrollbar;
import com.ralnelin.model.HSlider;
import com.ralnelin.model.HSplitter;
import com.ralnelin.model.Hotspot;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Image;
import com.ralnelin.model.Item;
import com.ralnelin.model.Label;
import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.LineHeight;
import com.ralnelin.model.LineStyle;
import com.ralnelin.model.Link;
import com.ralnelin.model.LinkBar;
import com.ralnelin.model.List;
import com.ralnelin.model.Map;
import com.ralnelin.model.Master;
import com.ralnelin.model.Menu;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Note;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Placeholder;
import com.ralnelin.model.Popup;
import com.ralnelin.model.Position;
import com.ralnelin.model.ProgressBar;
import com.ralnelin.model.RadioButton;
import com.ralnelin.model.Rectangle;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.ScratchOut;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.model.ScreenRuler;
import com.ralnelin.model.SearchField;
import com.ralnelin.model.Shape;
import com.ralnelin.model.ShapeType;
import com.ralnelin.model.Spinner;
import com.ralnelin.model.State;
import com.ralnelin.model.Switch;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tabs;
import com.ralnelin.model.Text;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextArea;
import com.ralnelin.model.TextField;
import com.ralnelin.model.Theme;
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

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * Every create method returns a new object with no container; none caches or registers what it
 * builds.
 */
public class ModelFactoryImpl extends EFactoryImpl implements ModelFactory {

	/**
	 * Looks in the package registry first so the shared factory is reused. A new one is built only
	 * when the registry has none or the lookup throws.
	 */
	public static ModelFactory init() {
		try {
			// getEFactory yields null when nothing is registered under the namespace URI, which
			// falls through to a new factory below.
			ModelFactory theModelFactory = (ModelFactory)EPackage.Registry.INSTANCE.getEFactory(ModelPackage.eNS_URI);
			if (theModelFactory != null) {
				return theModelFactory;
			}
		}
		catch (Exception exception) {
			// Lookup failures are logged and swallowed, so init always returns a factory, possibly
			// one not registered anywhere.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ModelFactoryImpl();
	}

	/**
	 * Creating a factory directly skips the registry lookup in init and yields a separate
	 * instance.
	 */
	public ModelFactoryImpl() {
		super();
	}

	/**
	 * Any classifier ID missing from the switch ends in IllegalArgumentException. Adding a
	 * concrete class to the package therefore needs a case here as well as its own create method.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ModelPackage.SCREEN: return createScreen();
			case ModelPackage.WIDGET_GROUP: return createWidgetGroup();
			case ModelPackage.MASTER: return createMaster();
			case ModelPackage.ITEM: return createItem();
			case ModelPackage.FONT: return createFont();
			case ModelPackage.SCREEN_FONT: return createScreenFont();
			case ModelPackage.SCREEN_RULER: return createScreenRuler();
			case ModelPackage.RULER_GUIDE: return createRulerGuide();
			case ModelPackage.ACCORDION: return createAccordion();
			case ModelPackage.ALERT: return createAlert();
			case ModelPackage.AREA: return createArea();
			case ModelPackage.ARROW: return createArrow();
			case ModelPackage.BREADCRUMBS: return createBreadcrumbs();
			case ModelPackage.BROWSER: return createBrowser();
			case ModelPackage.BUTTON: return createButton();
			case ModelPackage.BUTTON_BAR: return createButtonBar();
			case ModelPackage.CALLOUT: return createCallout();
			case ModelPackage.CHART: return createChart();
			case ModelPackage.CHECKBOX: return createCheckbox();
			case ModelPackage.CIRCLE: return createCircle();
			case ModelPackage.COLOR_PICKER: return createColorPicker();
			case ModelPackage.COMBO: return createCombo();
			case ModelPackage.COVER_FLOW: return createCoverFlow();
			case ModelPackage.CROSS_OUT: return createCrossOut();
			case ModelPackage.CURLY_BRACE: return createCurlyBrace();
			case ModelPackage.DATE_FIELD: return createDateField();
			case ModelPackage.GROUP: return createGroup();
			case ModelPackage.HLINE: return createHLine();
			case ModelPackage.HSCROLLBAR: return createHScrollbar();
			case ModelPackage.HSLIDER: return createHSlider();
			case ModelPackage.HSPLITTER: return createHSplitter();
			case ModelPackage.HOTSPOT: return createHotspot();
			case ModelPackage.ICON: return createIcon();
			case ModelPackage.IMAGE: return createImage();
			case ModelPackage.LABEL: return createLabel();
			case ModelPackage.LINK: return createLink();
			case ModelPackage.LINK_BAR: return createLinkBar();
			case ModelPackage.LIST: return createList();
			case ModelPackage.MAP: return createMap();
			case ModelPackage.MENU: return createMenu();
			case ModelPackage.NOTE: return createNote();
			case ModelPackage.PANEL: return createPanel();
			case ModelPackage.PLACEHOLDER: return createPlaceholder();
			case ModelPackage.POPUP: return createPopup();
			case ModelPackage.PROGRESS_BAR: return createProgressBar();
			case ModelPackage.RADIO_BUTTON: return createRadioButton();
			case ModelPackage.RECTANGLE: return createRectangle();
			case ModelPackage.SVG_IMAGE: return createSVGImage();
			case ModelPackage.SCRATCH_OUT: return createScratchOut();
			case ModelPackage.SEARCH_FIELD: return createSearchField();
			case ModelPackage.SHAPE: return createShape();
			case ModelPackage.SPINNER: return createSpinner();
			case ModelPackage.SWITCH: return createSwitch();
			case ModelPackage.TABBED_PANE: return createTabbedPane();
			case ModelPackage.TABLE: return createTable();
			case ModelPackage.TABS: return createTabs();
			case ModelPackage.TEXT: return createText();
			case ModelPackage.TEXT_AREA: return createTextArea();
			case ModelPackage.TEXT_FIELD: return createTextField();
			case ModelPackage.TOOLTIP: return createTooltip();
			case ModelPackage.TREE: return createTree();
			case ModelPackage.VBUTTON_BAR: return createVButtonBar();
			case ModelPackage.VLINE: return createVLine();
			case ModelPackage.VSCROLLBAR: return createVScrollbar();
			case ModelPackage.VSLIDER: return createVSlider();
			case ModelPackage.VSPLITTER: return createVSplitter();
			case ModelPackage.VIDEO_PLAYER: return createVideoPlayer();
			case ModelPackage.WINDOW: return createWindow();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Called with the text read for an attribute. Each case delegates to a parser that throws
	 * IllegalArgumentException, or NumberFormatException, on text it cannot read. Data types
	 * without a case also throw.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case ModelPackage.TEXT_ALIGNMENT:
				return createTextAlignmentFromString(eDataType, initialValue);
			case ModelPackage.ICON_SIZE:
				return createIconSizeFromString(eDataType, initialValue);
			case ModelPackage.RESIZE_MODE:
				return createResizeModeFromString(eDataType, initialValue);
			case ModelPackage.POSITION:
				return createPositionFromString(eDataType, initialValue);
			case ModelPackage.BORDER_STYLE:
				return createBorderStyleFromString(eDataType, initialValue);
			case ModelPackage.BUTTON_STYLE:
				return createButtonStyleFromString(eDataType, initialValue);
			case ModelPackage.CHART_TYPE:
				return createChartTypeFromString(eDataType, initialValue);
			case ModelPackage.LINE_STYLE:
				return createLineStyleFromString(eDataType, initialValue);
			case ModelPackage.ROTATION90:
				return createRotation90FromString(eDataType, initialValue);
			case ModelPackage.SHAPE_TYPE:
				return createShapeTypeFromString(eDataType, initialValue);
			case ModelPackage.STATE:
				return createStateFromString(eDataType, initialValue);
			case ModelPackage.THEME:
				return createThemeFromString(eDataType, initialValue);
			case ModelPackage.ICON_DESC:
				return createIconDescFromString(eDataType, initialValue);
			case ModelPackage.COLOR_DESC:
				return createColorDescFromString(eDataType, initialValue);
			case ModelPackage.FONT_SIZE:
				return createFontSizeFromString(eDataType, initialValue);
			case ModelPackage.LINE_HEIGHT:
				return createLineHeightFromString(eDataType, initialValue);
			case ModelPackage.LAYOUT_PARAMS:
				return createLayoutParamsFromString(eDataType, initialValue);
			case ModelPackage.URI_DATA_TYPE:
				return createURIDataTypeFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * This mirrors createFromString, and the two case lists must match. Otherwise a type that
	 * saves could fail to load, or the reverse.
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case ModelPackage.TEXT_ALIGNMENT:
				return convertTextAlignmentToString(eDataType, instanceValue);
			case ModelPackage.ICON_SIZE:
				return convertIconSizeToString(eDataType, instanceValue);
			case ModelPackage.RESIZE_MODE:
				return convertResizeModeToString(eDataType, instanceValue);
			case ModelPackage.POSITION:
				return convertPositionToString(eDataType, instanceValue);
			case ModelPackage.BORDER_STYLE:
				return convertBorderStyleToString(eDataType, instanceValue);
			case ModelPackage.BUTTON_STYLE:
				return convertButtonStyleToString(eDataType, instanceValue);
			case ModelPackage.CHART_TYPE:
				return convertChartTypeToString(eDataType, instanceValue);
			case ModelPackage.LINE_STYLE:
				return convertLineStyleToString(eDataType, instanceValue);
			case ModelPackage.ROTATION90:
				return convertRotation90ToString(eDataType, instanceValue);
			case ModelPackage.SHAPE_TYPE:
				return convertShapeTypeToString(eDataType, instanceValue);
			case ModelPackage.STATE:
				return convertStateToString(eDataType, instanceValue);
			case ModelPackage.THEME:
				return convertThemeToString(eDataType, instanceValue);
			case ModelPackage.ICON_DESC:
				return convertIconDescToString(eDataType, instanceValue);
			case ModelPackage.COLOR_DESC:
				return convertColorDescToString(eDataType, instanceValue);
			case ModelPackage.FONT_SIZE:
				return convertFontSizeToString(eDataType, instanceValue);
			case ModelPackage.LINE_HEIGHT:
				return convertLineHeightToString(eDataType, instanceValue);
			case ModelPackage.LAYOUT_PARAMS:
				return convertLayoutParamsToString(eDataType, instanceValue);
			case ModelPackage.URI_DATA_TYPE:
				return convertURIDataTypeToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each create method is a plain construction with no further setup, so every feature starts at
	 * its class default.
	 */
	public Screen createScreen() {
		ScreenImpl screen = new ScreenImpl();
		return screen;
	}

	public WidgetGroup createWidgetGroup() {
		WidgetGroupImpl widgetGroup = new WidgetGroupImpl();
		return widgetGroup;
	}

	public Master createMaster() {
		MasterImpl master = new MasterImpl();
		return master;
	}

	public Item createItem() {
		ItemImpl item = new ItemImpl();
		return item;
	}

	public Font createFont() {
		FontImpl font = new FontImpl();
		return font;
	}

	public ScreenFont createScreenFont() {
		ScreenFontImpl screenFont = new ScreenFontImpl();
		return screenFont;
	}

	public ScreenRuler createScreenRuler() {
		ScreenRulerImpl screenRuler = new ScreenRulerImpl();
		return screenRuler;
	}

	public RulerGuide createRulerGuide() {
		RulerGuideImpl rulerGuide = new RulerGuideImpl();
		return rulerGuide;
	}

	public Accordion createAccordion() {
		AccordionImpl accordion = new AccordionImpl();
		return accordion;
	}

	public Alert createAlert() {
		AlertImpl alert = new AlertImpl();
		return alert;
	}

	public Area createArea() {
		AreaImpl area = new AreaImpl();
		return area;
	}

	public Arrow createArrow() {
		ArrowImpl arrow = new ArrowImpl();
		return arrow;
	}

	public Breadcrumbs createBreadcrumbs() {
		BreadcrumbsImpl breadcrumbs = new BreadcrumbsImpl();
		return breadcrumbs;
	}

	public Browser createBrowser() {
		BrowserImpl browser = new BrowserImpl();
		return browser;
	}

	public Button createButton() {
		ButtonImpl button = new ButtonImpl();
		return button;
	}

	public ButtonBar createButtonBar() {
		ButtonBarImpl buttonBar = new ButtonBarImpl();
		return buttonBar;
	}

	public Callout createCallout() {
		CalloutImpl callout = new CalloutImpl();
		return callout;
	}

	public Chart createChart() {
		ChartImpl chart = new ChartImpl();
		return chart;
	}

	public Checkbox createCheckbox() {
		CheckboxImpl checkbox = new CheckboxImpl();
		return checkbox;
	}

	public Circle createCircle() {
		CircleImpl circle = new CircleImpl();
		return circle;
	}

	public ColorPicker createColorPicker() {
		ColorPickerImpl colorPicker = new ColorPickerImpl();
		return colorPicker;
	}

	public Combo createCombo() {
		ComboImpl combo = new ComboImpl();
		return combo;
	}

	public CoverFlow createCoverFlow() {
		CoverFlowImpl coverFlow = new CoverFlowImpl();
		return coverFlow;
	}

	public CrossOut createCrossOut() {
		CrossOutImpl crossOut = new CrossOutImpl();
		return crossOut;
	}

	public CurlyBrace createCurlyBrace() {
		CurlyBraceImpl curlyBrace = new CurlyBraceImpl();
		return curlyBrace;
	}

	public DateField createDateField() {
		DateFieldImpl dateField = new DateFieldImpl();
		return dateField;
	}

	public Group createGroup() {
		GroupImpl group = new GroupImpl();
		return group;
	}

	public HLine createHLine() {
		HLineImpl hLine = new HLineImpl();
		return hLine;
	}

	public HScrollbar createHScrollbar() {
		HScrollbarImpl hScrollbar = new HScrollbarImpl();
		return hScrollbar;
	}

	public HSlider createHSlider() {
		HSliderImpl hSlider = new HSliderImpl();
		return hSlider;
	}

	public HSplitter createHSplitter() {
		HSplitterImpl hSplitter = new HSplitterImpl();
		return hSplitter;
	}

	public Hotspot createHotspot() {
		HotspotImpl hotspot = new HotspotImpl();
		return hotspot;
	}

	public Icon createIcon() {
		IconImpl icon = new IconImpl();
		return icon;
	}

	public Image createImage() {
		ImageImpl image = new ImageImpl();
		return image;
	}

	public Label createLabel() {
		LabelImpl label = new LabelImpl();
		return label;
	}

	public Link createLink() {
		LinkImpl link = new LinkImpl();
		return link;
	}

	public LinkBar createLinkBar() {
		LinkBarImpl linkBar = new LinkBarImpl();
		return linkBar;
	}

	public List createList() {
		ListImpl list = new ListImpl();
		return list;
	}

	public Map createMap() {
		MapImpl map = new MapImpl();
		return map;
	}

	public Menu createMenu() {
		MenuImpl menu = new MenuImpl();
		return menu;
	}

	public Note createNote() {
		NoteImpl note = new NoteImpl();
		return note;
	}

	public Panel createPanel() {
		PanelImpl panel = new PanelImpl();
		return panel;
	}

	public Placeholder createPlaceholder() {
		PlaceholderImpl placeholder = new PlaceholderImpl();
		return placeholder;
	}

	public Popup createPopup() {
		PopupImpl popup = new PopupImpl();
		return popup;
	}

	public ProgressBar createProgressBar() {
		ProgressBarImpl progressBar = new ProgressBarImpl();
		return progressBar;
	}

	public RadioButton createRadioButton() {
		RadioButtonImpl radioButton = new RadioButtonImpl();
		return radioButton;
	}

	public Rectangle createRectangle() {
		RectangleImpl rectangle = new RectangleImpl();
		return rectangle;
	}

	public SVGImage createSVGImage() {
		SVGImageImpl svgImage = new SVGImageImpl();
		return svgImage;
	}

	public ScratchOut createScratchOut() {
		ScratchOutImpl scratchOut = new ScratchOutImpl();
		return scratchOut;
	}

	public SearchField createSearchField() {
		SearchFieldImpl searchField = new SearchFieldImpl();
		return searchField;
	}

	public Shape createShape() {
		ShapeImpl shape = new ShapeImpl();
		return shape;
	}

	public Spinner createSpinner() {
		SpinnerImpl spinner = new SpinnerImpl();
		return spinner;
	}

	public Switch createSwitch() {
		// The trailing underscore is there because switch is a Java keyword.
		SwitchImpl switch_ = new SwitchImpl();
		return switch_;
	}

	public TabbedPane createTabbedPane() {
		TabbedPaneImpl tabbedPane = new TabbedPaneImpl();
		return tabbedPane;
	}

	public Table createTable() {
		TableImpl table = new TableImpl();
		return table;
	}

	public Tabs createTabs() {
		TabsImpl tabs = new TabsImpl();
		return tabs;
	}

	public Text createText() {
		TextImpl text = new TextImpl();
		return text;
	}

	public TextArea createTextArea() {
		TextAreaImpl textArea = new TextAreaImpl();
		return textArea;
	}

	public TextField createTextField() {
		TextFieldImpl textField = new TextFieldImpl();
		return textField;
	}

	public Tooltip createTooltip() {
		TooltipImpl tooltip = new TooltipImpl();
		return tooltip;
	}

	public Tree createTree() {
		TreeImpl tree = new TreeImpl();
		return tree;
	}

	public VButtonBar createVButtonBar() {
		VButtonBarImpl vButtonBar = new VButtonBarImpl();
		return vButtonBar;
	}

	public VLine createVLine() {
		VLineImpl vLine = new VLineImpl();
		return vLine;
	}

	public VScrollbar createVScrollbar() {
		VScrollbarImpl vScrollbar = new VScrollbarImpl();
		return vScrollbar;
	}

	public VSlider createVSlider() {
		VSliderImpl vSlider = new VSliderImpl();
		return vSlider;
	}

	public VSplitter createVSplitter() {
		VSplitterImpl vSplitter = new VSplitterImpl();
		return vSplitter;
	}

	public VideoPlayer createVideoPlayer() {
		VideoPlayerImpl videoPlayer = new VideoPlayerImpl();
		return videoPlayer;
	}

	public Window createWindow() {
		WindowImpl window = new WindowImpl();
		return window;
	}

	/**
	 * Looks up the enumerator by its text. For unknown text get returns null, which becomes an
	 * IllegalArgumentException naming both the value and the data type. The enumeration parsers
	 * below all follow this rule.
	 */
	public TextAlignment createTextAlignmentFromString(EDataType eDataType, String initialValue) {
		TextAlignment result = TextAlignment.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertTextAlignmentToString(EDataType eDataType, Object instanceValue) {
		// Null passes through as null. Otherwise the enumerator's own text is returned, and the
		// matching create method looks that text up again.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IconSize createIconSizeFromString(EDataType eDataType, String initialValue) {
		IconSize result = IconSize.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertIconSizeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ResizeMode createResizeModeFromString(EDataType eDataType, String initialValue) {
		ResizeMode result = ResizeMode.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertResizeModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Position createPositionFromString(EDataType eDataType, String initialValue) {
		Position result = Position.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertPositionToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public BorderStyle createBorderStyleFromString(EDataType eDataType, String initialValue) {
		BorderStyle result = BorderStyle.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertBorderStyleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ButtonStyle createButtonStyleFromString(EDataType eDataType, String initialValue) {
		ButtonStyle result = ButtonStyle.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertButtonStyleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ChartType createChartTypeFromString(EDataType eDataType, String initialValue) {
		ChartType result = ChartType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertChartTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public LineStyle createLineStyleFromString(EDataType eDataType, String initialValue) {
		LineStyle result = LineStyle.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertLineStyleToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Rotation90 createRotation90FromString(EDataType eDataType, String initialValue) {
		// Text that get cannot match throws here; it does not fall back to a default rotation such
		// as the one MenuImpl uses.
		Rotation90 result = Rotation90.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertRotation90ToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ShapeType createShapeTypeFromString(EDataType eDataType, String initialValue) {
		ShapeType result = ShapeType.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertShapeTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public State createStateFromString(EDataType eDataType, String initialValue) {
		State result = State.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertStateToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public Theme createThemeFromString(EDataType eDataType, String initialValue) {
		Theme result = Theme.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertThemeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public IconDesc createIconDescFromString(EDataType eDataType, String initialValue) {
		// Null text gives null rather than an error, unlike the enumeration parsers.
		if (initialValue == null) return null;
		// Splits at the last '|', so the name part may itself contain '|'. For "a|b|S" the name is
		// "a|b" and the size is looked up from "S".
		int separator = initialValue.lastIndexOf('|');
		// With no '|' the separator is -1 and size stays null, so the check below throws before
		// substring(0, -1) could run.
		IconSize size = separator < 0 ? null : IconSize.get(initialValue.substring(separator + 1));
		// The message quotes the whole text, not only the size part that failed.
		if (size == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid icon");
		// Text that starts with '|' is accepted and gives an empty name.
		return new IconDesc(initialValue.substring(0, separator), size);
	}

	public String convertIconDescToString(EDataType eDataType, Object instanceValue) {
		// For a saved icon to load again, the text returned here must have the name|size form that
		// createIconDescFromString parses.
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ColorDesc createColorDescFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		// Parsing is left to ColorDesc; a null result from it is turned into
		// IllegalArgumentException.
		ColorDesc result = ColorDesc.createFromString(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid color");
		return result;
	}

	public String convertColorDescToString(EDataType eDataType, Object instanceValue) {
		// Colors are written as toHexString, not toString; a value that is not a ColorDesc fails
		// the cast with ClassCastException.
		return instanceValue == null ? null : ((ColorDesc)instanceValue).toHexString();
	}

	public FontSize createFontSizeFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		// Drops the last two characters before the unit is checked. Math.max keeps the end index
		// at 0 for one-character input, so substring never gets a negative bound. For "12px" the
		// number is "12" and the result is FontSize.inPixels(12).
		String number = initialValue.substring(0, Math.max(initialValue.length() - 2, 0));
		// Integer.parseInt throws NumberFormatException for a bare "px" (empty number) or for a
		// decimal such as "10.5px".
		if (initialValue.endsWith("px")) return FontSize.inPixels(Integer.parseInt(number));
		// "14pt" gives FontSize.inPoints(14); the px check above runs first, but no text can end
		// in both units.
		if (initialValue.endsWith("pt")) return FontSize.inPoints(Integer.parseInt(number));
		// Text with neither unit, such as "12", ends here even though two characters were already
		// cut from it.
		throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid font size");
	}

	/**
	 * For the size to load again, the text returned here must end in px or pt after a whole
	 * number.
	 */
	public String convertFontSizeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public LineHeight createLineHeightFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		// The NORMAL keyword is matched by its own toString text before any unit parsing, so it
		// needs no em suffix.
		if (initialValue.equals(LineHeight.NORMAL.toString())) return LineHeight.NORMAL;
		// Accepts decimals: "1.5em" gives LineHeight.inEm(1.5). A bare "em" reaches
		// Double.parseDouble with an empty string and throws NumberFormatException.
		if (initialValue.endsWith("em")) return LineHeight.inEm(Double.parseDouble(initialValue.substring(0, initialValue.length() - 2)));
		throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid line height");
	}

	public String convertLineHeightToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public LayoutParams createLayoutParamsFromString(EDataType eDataType, String initialValue) {
		if (initialValue == null) return null;
		// Only the first comma splits the text, so "1,2,3" leaves "2,3" for the vertical part and
		// parseInt throws.
		int separator = initialValue.indexOf(',');
		if (separator < 0) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid layout");
		// trim lets "10, 20" parse as horizontal 10 and vertical 20; the first number is always
		// the horizontal one.
		return LayoutParams.create(Integer.parseInt(initialValue.substring(0, separator).trim()), Integer.parseInt(initialValue.substring(separator + 1).trim()));
	}

	public String convertLayoutParamsToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		LayoutParams params = (LayoutParams)instanceValue;
		// Writes horizontal, then vertical, with no space, in the order the parser reads them:
		// horizontal 10 and vertical 20 become "10,20".
		return params.getHorizontal() + "," + params.getVertical();
	}

	public URI createURIDataTypeFromString(EDataType eDataType, String initialValue) {
		// No checking is done beyond what URI.createURI does, and null passes through as null.
		return initialValue == null ? null : URI.createURI(initialValue);
	}

	public String convertURIDataTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public ModelPackage getModelPackage() {
		// Returns the package this factory belongs to, cast to ModelPackage.
		return (ModelPackage)getEPackage();
	}
}
