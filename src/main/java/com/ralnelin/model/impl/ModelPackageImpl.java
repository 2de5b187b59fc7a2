/*
 * Builds and publishes the Ecore metadata for the screen model: one EClass per widget kind and per
 * mixin feature set, plus the enums and custom data types that their attributes use. Callers get
 * the package through init. It creates the classifiers of this package and of the story and
 * overrides packages, then sets supertypes, feature types and defaults. Finally it freezes the
 * result and registers it under its namespace URI. Creation must come before initialization,
 * because initialization reads a classifier of the overrides package. The accessor methods return
 * the cached classifiers, and feature accessors pick features by position, so those positions must
 * match the creation order.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.AnnotationSupport;
import com.ralnelin.model.Area;
import com.ralnelin.model.Arrow;
import com.ralnelin.model.BooleanSelectionSupport;
import com.ralnelin.model.BorderStyle;
import com.ralnelin.model.BorderStyleSupport;
import com.ralnelin.model.BorderSupport;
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
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorAlternativeSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorBorderSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ColorForegroundSupport;
import com.ralnelin.model.ColorPicker;
import com.ralnelin.model.Combo;
import com.ralnelin.model.CoverFlow;
import com.ralnelin.model.CrossOut;
import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.DateField;
import com.ralnelin.model.FlipSupport;
import com.ralnelin.model.Font;
import com.ralnelin.model.FontSize;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.Group;
import com.ralnelin.model.HLine;
import com.ralnelin.model.HScrollbar;
import com.ralnelin.model.HSlider;
import com.ralnelin.model.HSplitter;
import com.ralnelin.model.Hotspot;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.Image;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.Label;
import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.LineHeight;
import com.ralnelin.model.LineHeightSupport;
import com.ralnelin.model.LineStyle;
import com.ralnelin.model.LineStyleSupport;
import com.ralnelin.model.Link;
import com.ralnelin.model.LinkBar;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.List;
import com.ralnelin.model.ListSupport;
import com.ralnelin.model.Map;
import com.ralnelin.model.Master;
import com.ralnelin.model.Menu;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.Note;
import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Placeholder;
import com.ralnelin.model.Popup;
import com.ralnelin.model.Position;
import com.ralnelin.model.ProgressBar;
import com.ralnelin.model.RadioButton;
import com.ralnelin.model.Rectangle;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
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
import com.ralnelin.model.ShapeType;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.Spinner;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.Switch;
import com.ralnelin.model.TabbedPane;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tabs;
import com.ralnelin.model.Text;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.TextArea;
import com.ralnelin.model.TextField;
import com.ralnelin.model.TextLinksSupport;
import com.ralnelin.model.Theme;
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
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.impl.OverridesPackageImpl;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.impl.StoryPackageImpl;
import com.ralnelin.model.util.ModelResourceFactoryImpl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Holds one field per classifier. The fields stay null until createPackageContents fills them. The
 * constructor is private, so init is the only way to get an instance of this class.
 */
public class ModelPackageImpl extends EPackageImpl implements ModelPackage {
	/**
	 * Mixin classes come first, then the base Widget and container classes, then one class per
	 * concrete widget kind. Each field is assigned once in createPackageContents and completed in
	 * initializePackageContents.
	 */
	private EClass noteSupportEClass = null;
	private EClass nameSupportEClass = null;
	private EClass skinSupportEClass = null;
	private EClass linkSupportEClass = null;
	private EClass itemSupportEClass = null;
	private EClass selectionSupportEClass = null;
	private EClass booleanSelectionSupportEClass = null;
	private EClass textAlignmentSupportEClass = null;
	private EClass iconSupportEClass = null;
	private EClass iconPositionSupportEClass = null;
	private EClass fontSupportEClass = null;
	private EClass colorAlphaSupportEClass = null;
	private EClass colorAlternativeSupportEClass = null;
	private EClass colorBackgroundSupportEClass = null;
	private EClass colorBorderSupportEClass = null;
	private EClass colorForegroundSupportEClass = null;
	private EClass borderSupportEClass = null;
	private EClass borderStyleSupportEClass = null;
	private EClass lineStyleSupportEClass = null;
	private EClass lineHeightSupportEClass = null;
	private EClass rotationSupportEClass = null;
	private EClass flipSupportEClass = null;
	private EClass listSupportEClass = null;
	private EClass stateSupportEClass = null;
	private EClass valueSupportEClass = null;
	private EClass verticalScrollbarSupportEClass = null;
	private EClass annotationSupportEClass = null;
	private EClass textLinksSupportEClass = null;
	private EClass widgetEClass = null;
	private EClass widgetContainerEClass = null;
	private EClass screenEClass = null;
	private EClass widgetGroupEClass = null;
	private EClass masterEClass = null;
	private EClass itemEClass = null;
	private EClass fontEClass = null;
	private EClass screenFontEClass = null;
	private EClass screenRulerEClass = null;
	private EClass rulerGuideEClass = null;
	private EClass accordionEClass = null;
	private EClass alertEClass = null;
	private EClass areaEClass = null;
	private EClass arrowEClass = null;
	private EClass breadcrumbsEClass = null;
	private EClass browserEClass = null;
	private EClass buttonEClass = null;
	private EClass buttonBarEClass = null;
	private EClass calloutEClass = null;
	private EClass chartEClass = null;
	private EClass checkboxEClass = null;
	private EClass circleEClass = null;
	private EClass colorPickerEClass = null;
	private EClass comboEClass = null;
	private EClass coverFlowEClass = null;
	private EClass crossOutEClass = null;
	private EClass curlyBraceEClass = null;
	private EClass dateFieldEClass = null;
	private EClass groupEClass = null;
	private EClass hLineEClass = null;
	private EClass hScrollbarEClass = null;
	private EClass hSliderEClass = null;
	private EClass hSplitterEClass = null;
	private EClass hotspotEClass = null;
	private EClass iconEClass = null;
	private EClass imageEClass = null;
	private EClass labelEClass = null;
	private EClass linkEClass = null;
	private EClass linkBarEClass = null;
	private EClass listEClass = null;
	private EClass mapEClass = null;
	private EClass menuEClass = null;
	private EClass noteEClass = null;
	private EClass panelEClass = null;
	private EClass placeholderEClass = null;
	private EClass popupEClass = null;
	private EClass progressBarEClass = null;
	private EClass radioButtonEClass = null;
	private EClass rectangleEClass = null;
	private EClass svgImageEClass = null;
	private EClass scratchOutEClass = null;
	private EClass searchFieldEClass = null;
	private EClass shapeEClass = null;
	private EClass spinnerEClass = null;
	private EClass switchEClass = null;
	private EClass tabbedPaneEClass = null;
	private EClass tableEClass = null;
	private EClass tabsEClass = null;
	private EClass textEClass = null;
	private EClass textAreaEClass = null;
	private EClass textFieldEClass = null;
	private EClass tooltipEClass = null;
	private EClass treeEClass = null;
	private EClass vButtonBarEClass = null;
	private EClass vLineEClass = null;
	private EClass vScrollbarEClass = null;
	private EClass vSliderEClass = null;
	private EClass vSplitterEClass = null;
	private EClass videoPlayerEClass = null;
	private EClass windowEClass = null;
	/**
	 * Enum classifiers are created empty. Their literals are added only near the end of
	 * initializePackageContents.
	 */
	private EEnum textAlignmentEEnum = null;
	private EEnum iconSizeEEnum = null;
	private EEnum resizeModeEEnum = null;
	private EEnum positionEEnum = null;
	private EEnum borderStyleEEnum = null;
	private EEnum buttonStyleEEnum = null;
	private EEnum chartTypeEEnum = null;
	private EEnum lineStyleEEnum = null;
	private EEnum rotation90EEnum = null;
	private EEnum shapeTypeEEnum = null;
	private EEnum stateEEnum = null;
	private EEnum themeEEnum = null;
	/**
	 * Data type classifiers whose Java instance classes are bound in initializePackageContents.
	 * The attributes typed by them store values of those classes rather than plain strings or
	 * numbers.
	 */
	private EDataType iconDescEDataType = null;
	private EDataType colorDescEDataType = null;
	private EDataType fontSizeEDataType = null;
	private EDataType lineHeightEDataType = null;
	private EDataType layoutParamsEDataType = null;
	private EDataType uriDataTypeEDataType = null;

	/**
	 * Passes the namespace URI and the model factory to the EMF base class. That factory is what
	 * getEFactoryInstance, and so getModelFactory, later returns.
	 */
	private ModelPackageImpl() {
		super(eNS_URI, ModelFactory.eINSTANCE);
	}

	/**
	 * Static, so it records for the whole class whether init has started. It is set before the
	 * dependent packages are touched, so a reentrant call made during their setup returns early
	 * instead of building a second package.
	 */
	private static boolean isInited = false;

	/**
	 * Returns the fully initialized package and does the work on the first call only. The steps
	 * run in a fixed order: obtain or build the instance, mark init as started, locate the story
	 * and overrides packages, create the classifiers of all three, initialize all three, freeze
	 * this one, register it, and map two file extensions to the resource factory.
	 */
	public static ModelPackage init() {
		// Later calls skip all work and read the package back from the global registry, where the
		// first call stored it.
		if (isInited) return (ModelPackage)EPackage.Registry.INSTANCE.getEPackage(ModelPackage.eNS_URI);

		// A registry entry is reused only when it is already an instance of this class. A
		// descriptor or a missing entry leads to a new instance being built.
		Object registeredModelPackage = EPackage.Registry.INSTANCE.get(eNS_URI);
		ModelPackageImpl theModelPackage = registeredModelPackage instanceof ModelPackageImpl ? (ModelPackageImpl)registeredModelPackage : new ModelPackageImpl();

		// Set before the other packages are reached. If their setup calls back into init, that
		// call takes the early return instead of repeating these steps.
		isInited = true;

		// The story and overrides packages are taken from the registry when they are already
		// present as their implementation classes. Otherwise their eINSTANCE constants are read,
		// which can start their own setup. Both casts require the result to be the implementation
		// class.
		Object registeredStoryPackage = EPackage.Registry.INSTANCE.getEPackage(StoryPackage.eNS_URI);
		StoryPackageImpl theStoryPackage = (StoryPackageImpl)(registeredStoryPackage instanceof StoryPackageImpl ? registeredStoryPackage : StoryPackage.eINSTANCE);
		Object registeredOverridesPackage = EPackage.Registry.INSTANCE.getEPackage(OverridesPackage.eNS_URI);
		OverridesPackageImpl theOverridesPackage = (OverridesPackageImpl)(registeredOverridesPackage instanceof OverridesPackageImpl ? registeredOverridesPackage : OverridesPackage.eINSTANCE);

		// Every package creates its classifiers before any of them is initialized. This package's
		// initialization types the Master overrides reference with a classifier of the overrides
		// package, and that classifier must already exist. This package's create and initialize
		// methods are guarded by flags, so running them again does nothing.
		theModelPackage.createPackageContents();
		theStoryPackage.createPackageContents();
		theOverridesPackage.createPackageContents();

		// Initialization fills in names, supertypes, feature types, defaults, enum literals and
		// data type classes. It runs only after all three creation calls, so every classifier that
		// one package reads from another is already in place.
		theModelPackage.initializePackageContents();
		theStoryPackage.initializePackageContents();
		theOverridesPackage.initializePackageContents();

		// Freezing marks this package's metadata as complete once initialization is done. Its
		// classifiers are not expected to change after this point.
		theModelPackage.freeze();

		// Registering under the namespace URI lets later init calls, registry lookups and resource
		// loading that meets this URI all find this same instance.
		EPackage.Registry.INSTANCE.put(ModelPackage.eNS_URI, theModelPackage);

		// Maps both the screen and the story file extensions to the model resource factory.
		// putIfAbsent keeps any factory already registered for an extension, so a mapping made
		// before init wins.
		java.util.Map<String, Object> extensionToFactory = Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap();
		extensionToFactory.putIfAbsent("screen", new ModelResourceFactoryImpl());
		extensionToFactory.putIfAbsent("story", new ModelResourceFactoryImpl());
		return theModelPackage;
	}

	/**
	 * Returns the cached classifier. Like every classifier getter here, it returns null until
	 * createPackageContents has run, which init ensures.
	 */
	public EClass getNoteSupport() {
		return noteSupportEClass;
	}

	/**
	 * Feature getters select by position in the class's own feature list. That list holds only the
	 * features declared on the class, in the order createPackageContents made them.
	 * NOTE_SUPPORT__NOTE was the first and only one, hence index 0. Reordering the create calls
	 * without changing these indices returns the wrong feature, or throws ClassCastException when
	 * an attribute and a reference swap places.
	 */
	public EAttribute getNoteSupport_Note() {
		return (EAttribute)noteSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getNameSupport() {
		return nameSupportEClass;
	}

	/**
	 * This name is the only attribute in the package flagged as an ID during initialization.
	 * WidgetGroup is the one class here that inherits it.
	 */
	public EAttribute getNameSupport_Name() {
		return (EAttribute)nameSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSkinSupport() {
		return skinSupportEClass;
	}

	public EAttribute getSkinSupport_Skin() {
		return (EAttribute)skinSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLinkSupport() {
		return linkSupportEClass;
	}

	public EAttribute getLinkSupport_Link() {
		return (EAttribute)linkSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getItemSupport() {
		return itemSupportEClass;
	}

	/**
	 * Cast to EReference because ITEM_SUPPORT__ITEMS was made with createEReference.
	 * Initialization types it as a containment list of Item.
	 */
	public EReference getItemSupport_Items() {
		return (EReference)itemSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSelectionSupport() {
		return selectionSupportEClass;
	}

	public EAttribute getSelectionSupport_Selection() {
		return (EAttribute)selectionSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getBooleanSelectionSupport() {
		return booleanSelectionSupportEClass;
	}

	public EAttribute getBooleanSelectionSupport_Selected() {
		return (EAttribute)booleanSelectionSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTextAlignmentSupport() {
		return textAlignmentSupportEClass;
	}

	public EAttribute getTextAlignmentSupport_TextAlignment() {
		return (EAttribute)textAlignmentSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getIconSupport() {
		return iconSupportEClass;
	}

	public EAttribute getIconSupport_Icon() {
		return (EAttribute)iconSupportEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 because createPackageContents adds icon first and iconRotation second to
	 * IconSupport.
	 */
	public EAttribute getIconSupport_IconRotation() {
		return (EAttribute)iconSupportEClass.getEStructuralFeatures().get(1);
	}

	public EClass getIconPositionSupport() {
		return iconPositionSupportEClass;
	}

	/**
	 * Index 0 even though IconPositionSupport inherits icon and iconRotation from IconSupport.
	 * Inherited features sit in the supertype's own list and in getEAllStructuralFeatures, not in
	 * the list read here.
	 */
	public EAttribute getIconPositionSupport_IconPosition() {
		return (EAttribute)iconPositionSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getFontSupport() {
		return fontSupportEClass;
	}

	/**
	 * A required containment reference, as set in initialization. Every Label, Table, Text and
	 * TextArea therefore owns its own Font object.
	 */
	public EReference getFontSupport_Font() {
		return (EReference)fontSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getColorAlphaSupport() {
		return colorAlphaSupportEClass;
	}

	public EAttribute getColorAlphaSupport_Alpha() {
		return (EAttribute)colorAlphaSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getColorAlternativeSupport() {
		return colorAlternativeSupportEClass;
	}

	public EAttribute getColorAlternativeSupport_Alternative() {
		return (EAttribute)colorAlternativeSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getColorBackgroundSupport() {
		return colorBackgroundSupportEClass;
	}

	public EAttribute getColorBackgroundSupport_Background() {
		return (EAttribute)colorBackgroundSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getColorBorderSupport() {
		return colorBorderSupportEClass;
	}

	public EAttribute getColorBorderSupport_BorderColor() {
		return (EAttribute)colorBorderSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getColorForegroundSupport() {
		return colorForegroundSupportEClass;
	}

	public EAttribute getColorForegroundSupport_Foreground() {
		return (EAttribute)colorForegroundSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getBorderSupport() {
		return borderSupportEClass;
	}

	public EAttribute getBorderSupport_Border() {
		return (EAttribute)borderSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getBorderStyleSupport() {
		return borderStyleSupportEClass;
	}

	public EAttribute getBorderStyleSupport_Border() {
		return (EAttribute)borderStyleSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLineStyleSupport() {
		return lineStyleSupportEClass;
	}

	public EAttribute getLineStyleSupport_LineStyle() {
		return (EAttribute)lineStyleSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getLineHeightSupport() {
		return lineHeightSupportEClass;
	}

	public EAttribute getLineHeightSupport_LineHeight() {
		return (EAttribute)lineHeightSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getRotationSupport() {
		return rotationSupportEClass;
	}

	public EAttribute getRotationSupport_Rotation() {
		return (EAttribute)rotationSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getFlipSupport() {
		return flipSupportEClass;
	}

	/**
	 * hFlip is at 0 and vFlip at 1, following their creation order for FlipSupport.
	 */
	public EAttribute getFlipSupport_HFlip() {
		return (EAttribute)flipSupportEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getFlipSupport_VFlip() {
		return (EAttribute)flipSupportEClass.getEStructuralFeatures().get(1);
	}

	public EClass getListSupport() {
		return listSupportEClass;
	}

	public EAttribute getListSupport_HorizontalLines() {
		return (EAttribute)listSupportEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * rowHeight is the second feature created for ListSupport, after horizontalLines.
	 */
	public EAttribute getListSupport_RowHeight() {
		return (EAttribute)listSupportEClass.getEStructuralFeatures().get(1);
	}

	public EClass getStateSupport() {
		return stateSupportEClass;
	}

	public EAttribute getStateSupport_State() {
		return (EAttribute)stateSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getValueSupport() {
		return valueSupportEClass;
	}

	public EAttribute getValueSupport_Value() {
		return (EAttribute)valueSupportEClass.getEStructuralFeatures().get(0);
	}

	public EClass getVerticalScrollbarSupport() {
		return verticalScrollbarSupportEClass;
	}

	public EAttribute getVerticalScrollbarSupport_VerticalScrollbar() {
		return (EAttribute)verticalScrollbarSupportEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * AnnotationSupport and TextLinksSupport declare no features, so only their classifier getters
	 * exist. Widgets get them purely as supertypes.
	 */
	public EClass getAnnotationSupport() {
		return annotationSupportEClass;
	}

	public EClass getTextLinksSupport() {
		return textLinksSupportEClass;
	}

	public EClass getWidget() {
		return widgetEClass;
	}

	/**
	 * Widget's own attributes run from x at 0 to layoutParams at 11. A subclass's own features
	 * start again at 0 in its own list.
	 */
	public EAttribute getWidget_X() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWidget_Y() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getWidget_Width() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getWidget_Height() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getWidget_MeasuredWidth() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(4);
	}

	public EAttribute getWidget_MeasuredHeight() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getWidget_Text() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getWidget_Locked() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(7);
	}

	public EAttribute getWidget_Annotation() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(8);
	}

	public EAttribute getWidget_CustomId() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(9);
	}

	public EAttribute getWidget_CustomData() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(10);
	}

	/**
	 * Worked example: createPackageContents makes twelve attributes for Widget, with X as the
	 * first call and LAYOUT_PARAMS as the twelfth, so get(11) is layoutParams. Inserting a new
	 * Widget attribute before it would move layoutParams to index 12 and break this getter.
	 */
	public EAttribute getWidget_LayoutParams() {
		return (EAttribute)widgetEClass.getEStructuralFeatures().get(11);
	}

	public EClass getWidgetContainer() {
		return widgetContainerEClass;
	}

	public EReference getWidgetContainer_Widgets() {
		return (EReference)widgetContainerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getScreen() {
		return screenEClass;
	}

	/**
	 * Screen's list mixes kinds. font (0), hRuler (2) and vRuler (3) are references, and theme (1)
	 * is an attribute. Each getter's cast must follow the kind of create call at the same
	 * position.
	 */
	public EReference getScreen_Font() {
		return (EReference)screenEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getScreen_Theme() {
		return (EAttribute)screenEClass.getEStructuralFeatures().get(1);
	}

	public EReference getScreen_HRuler() {
		return (EReference)screenEClass.getEStructuralFeatures().get(2);
	}

	public EReference getScreen_VRuler() {
		return (EReference)screenEClass.getEStructuralFeatures().get(3);
	}

	public EClass getWidgetGroup() {
		return widgetGroupEClass;
	}

	public EClass getMaster() {
		return masterEClass;
	}

	public EReference getMaster_Screen() {
		return (EReference)masterEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Index 1 is the instance reference. Initialization marks it transient, derived and not
	 * changeable, so it is left out of saves and is not meant to be set by clients.
	 */
	public EReference getMaster_Instance() {
		return (EReference)masterEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getMaster_Dimmed() {
		return (EAttribute)masterEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Typed by a classifier of the overrides package. That package must be created before this one
	 * is initialized.
	 */
	public EReference getMaster_Overrides() {
		return (EReference)masterEClass.getEStructuralFeatures().get(3);
	}

	public EClass getItem() {
		return itemEClass;
	}

	public EAttribute getItem_Text() {
		return (EAttribute)itemEClass.getEStructuralFeatures().get(0);
	}

	/**
	 * Item's x, y, width and height follow text at indices 1 to 4. Initialization marks these four
	 * transient, so only text and the inherited link are written when a resource is saved.
	 */
	public EAttribute getItem_X() {
		return (EAttribute)itemEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getItem_Y() {
		return (EAttribute)itemEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getItem_Width() {
		return (EAttribute)itemEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getItem_Height() {
		return (EAttribute)itemEClass.getEStructuralFeatures().get(4);
	}

	public EClass getFont() {
		return fontEClass;
	}

	/**
	 * Font's four attributes are bold, italic, underline and size, at indices 0 to 3. ScreenFont
	 * lists the same names in a different order: name, size, bold, italic.
	 */
	public EAttribute getFont_Bold() {
		return (EAttribute)fontEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getFont_Italic() {
		return (EAttribute)fontEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getFont_Underline() {
		return (EAttribute)fontEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getFont_Size() {
		return (EAttribute)fontEClass.getEStructuralFeatures().get(3);
	}

	public EClass getScreenFont() {
		return screenFontEClass;
	}

	public EAttribute getScreenFont_Name() {
		return (EAttribute)screenFontEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getScreenFont_Size() {
		return (EAttribute)screenFontEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getScreenFont_Bold() {
		return (EAttribute)screenFontEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getScreenFont_Italic() {
		return (EAttribute)screenFontEClass.getEStructuralFeatures().get(3);
	}

	public EClass getScreenRuler() {
		return screenRulerEClass;
	}

	public EReference getScreenRuler_Guides() {
		return (EReference)screenRulerEClass.getEStructuralFeatures().get(0);
	}

	public EClass getRulerGuide() {
		return rulerGuideEClass;
	}

	public EAttribute getRulerGuide_Position() {
		return (EAttribute)rulerGuideEClass.getEStructuralFeatures().get(0);
	}

	public EClass getAccordion() {
		return accordionEClass;
	}

	public EClass getAlert() {
		return alertEClass;
	}

	public EClass getArea() {
		return areaEClass;
	}

	public EClass getArrow() {
		return arrowEClass;
	}

	/**
	 * Arrow declares direction, left and right at indices 0 to 2. Their defaults are set in
	 * initialization.
	 */
	public EAttribute getArrow_Direction() {
		return (EAttribute)arrowEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getArrow_Left() {
		return (EAttribute)arrowEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getArrow_Right() {
		return (EAttribute)arrowEClass.getEStructuralFeatures().get(2);
	}

	public EClass getBreadcrumbs() {
		return breadcrumbsEClass;
	}

	public EClass getBrowser() {
		return browserEClass;
	}

	public EClass getButton() {
		return buttonEClass;
	}

	public EAttribute getButton_Style() {
		return (EAttribute)buttonEClass.getEStructuralFeatures().get(0);
	}

	public EClass getButtonBar() {
		return buttonBarEClass;
	}

	public EClass getCallout() {
		return calloutEClass;
	}

	public EClass getChart() {
		return chartEClass;
	}

	public EAttribute getChart_ChartType() {
		return (EAttribute)chartEClass.getEStructuralFeatures().get(0);
	}

	public EClass getCheckbox() {
		return checkboxEClass;
	}

	public EClass getCircle() {
		return circleEClass;
	}

	public EClass getColorPicker() {
		return colorPickerEClass;
	}

	public EClass getCombo() {
		return comboEClass;
	}

	public EClass getCoverFlow() {
		return coverFlowEClass;
	}

	public EClass getCrossOut() {
		return crossOutEClass;
	}

	public EClass getCurlyBrace() {
		return curlyBraceEClass;
	}

	public EAttribute getCurlyBrace_Position() {
		return (EAttribute)curlyBraceEClass.getEStructuralFeatures().get(0);
	}

	public EClass getDateField() {
		return dateFieldEClass;
	}

	public EClass getGroup() {
		return groupEClass;
	}

	public EClass getHLine() {
		return hLineEClass;
	}

	public EClass getHScrollbar() {
		return hScrollbarEClass;
	}

	public EClass getHSlider() {
		return hSliderEClass;
	}

	public EClass getHSplitter() {
		return hSplitterEClass;
	}

	public EClass getHotspot() {
		return hotspotEClass;
	}

	public EClass getIcon() {
		return iconEClass;
	}

	public EClass getImage() {
		return imageEClass;
	}

	public EAttribute getImage_Src() {
		return (EAttribute)imageEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getImage_Grayscale() {
		return (EAttribute)imageEClass.getEStructuralFeatures().get(1);
	}

	public EClass getLabel() {
		return labelEClass;
	}

	public EClass getLink() {
		return linkEClass;
	}

	public EClass getLinkBar() {
		return linkBarEClass;
	}

	public EClass getList() {
		return listEClass;
	}

	public EAttribute getList_Header() {
		return (EAttribute)listEClass.getEStructuralFeatures().get(0);
	}

	public EClass getMap() {
		return mapEClass;
	}

	public EClass getMenu() {
		return menuEClass;
	}

	public EClass getNote() {
		return noteEClass;
	}

	public EClass getPanel() {
		return panelEClass;
	}

	public EClass getPlaceholder() {
		return placeholderEClass;
	}

	public EClass getPopup() {
		return popupEClass;
	}

	public EClass getProgressBar() {
		return progressBarEClass;
	}

	public EClass getRadioButton() {
		return radioButtonEClass;
	}

	public EClass getRectangle() {
		return rectangleEClass;
	}

	public EClass getSVGImage() {
		return svgImageEClass;
	}

	public EAttribute getSVGImage_Src() {
		return (EAttribute)svgImageEClass.getEStructuralFeatures().get(0);
	}

	public EClass getScratchOut() {
		return scratchOutEClass;
	}

	public EClass getSearchField() {
		return searchFieldEClass;
	}

	public EClass getShape() {
		return shapeEClass;
	}

	public EAttribute getShape_ShapeType() {
		return (EAttribute)shapeEClass.getEStructuralFeatures().get(0);
	}

	public EClass getSpinner() {
		return spinnerEClass;
	}

	public EClass getSwitch() {
		return switchEClass;
	}

	public EClass getTabbedPane() {
		return tabbedPaneEClass;
	}

	public EAttribute getTabbedPane_Position() {
		return (EAttribute)tabbedPaneEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTable() {
		return tableEClass;
	}

	public EAttribute getTable_Header() {
		return (EAttribute)tableEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getTable_VerticalLines() {
		return (EAttribute)tableEClass.getEStructuralFeatures().get(1);
	}

	public EClass getTabs() {
		return tabsEClass;
	}

	public EClass getText() {
		return textEClass;
	}

	public EAttribute getText_DummyText() {
		return (EAttribute)textEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTextArea() {
		return textAreaEClass;
	}

	public EClass getTextField() {
		return textFieldEClass;
	}

	public EClass getTooltip() {
		return tooltipEClass;
	}

	public EAttribute getTooltip_Position() {
		return (EAttribute)tooltipEClass.getEStructuralFeatures().get(0);
	}

	public EClass getTree() {
		return treeEClass;
	}

	public EClass getVButtonBar() {
		return vButtonBarEClass;
	}

	public EClass getVLine() {
		return vLineEClass;
	}

	public EClass getVScrollbar() {
		return vScrollbarEClass;
	}

	public EClass getVSlider() {
		return vSliderEClass;
	}

	public EClass getVSplitter() {
		return vSplitterEClass;
	}

	public EClass getVideoPlayer() {
		return videoPlayerEClass;
	}

	public EClass getWindow() {
		return windowEClass;
	}

	public EAttribute getWindow_CloseButton() {
		return (EAttribute)windowEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getWindow_MaximizeButton() {
		return (EAttribute)windowEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getWindow_MinimizeButton() {
		return (EAttribute)windowEClass.getEStructuralFeatures().get(2);
	}

	/**
	 * Enum getters return classifiers whose literals are added late in initializePackageContents.
	 * Until then the enums exist but are empty.
	 */
	public EEnum getTextAlignment() {
		return textAlignmentEEnum;
	}

	public EEnum getIconSize() {
		return iconSizeEEnum;
	}

	public EEnum getResizeMode() {
		return resizeModeEEnum;
	}

	public EEnum getPosition() {
		return positionEEnum;
	}

	public EEnum getBorderStyle() {
		return borderStyleEEnum;
	}

	public EEnum getButtonStyle() {
		return buttonStyleEEnum;
	}

	public EEnum getChartType() {
		return chartTypeEEnum;
	}

	public EEnum getLineStyle() {
		return lineStyleEEnum;
	}

	public EEnum getRotation90() {
		return rotation90EEnum;
	}

	public EEnum getShapeType() {
		return shapeTypeEEnum;
	}

	public EEnum getState() {
		return stateEEnum;
	}

	public EEnum getTheme() {
		return themeEEnum;
	}

	/**
	 * Data type getters return classifiers bound to Java classes that are not modelled here.
	 * Attribute values of these types are converted to and from text through the package's
	 * EFactory when a resource is saved or loaded.
	 */
	public EDataType getIconDesc() {
		return iconDescEDataType;
	}

	public EDataType getColorDesc() {
		return colorDescEDataType;
	}

	public EDataType getFontSize() {
		return fontSizeEDataType;
	}

	public EDataType getLineHeight() {
		return lineHeightEDataType;
	}

	public EDataType getLayoutParams() {
		return layoutParamsEDataType;
	}

	public EDataType getURIDataType() {
		return uriDataTypeEDataType;
	}

	/**
	 * Casts the factory given to the constructor back to the model's own factory interface. The
	 * cast holds because the constructor passed ModelFactory.eINSTANCE.
	 */
	public ModelFactory getModelFactory() {
		return (ModelFactory)getEFactoryInstance();
	}

	/**
	 * Guards createPackageContents, so the classifiers are made only once per package instance. A
	 * second call returns at once and leaves the fields as they are.
	 */
	private boolean isCreated = false;

	/**
	 * Creates every classifier with its ID, and every locally declared feature, as bare metadata
	 * objects. Names, types, multiplicities and supertypes are left to initializePackageContents.
	 * Keeping the two phases apart lets packages that refer to each other create all their
	 * classifiers first.
	 */
	public void createPackageContents() {
		if (isCreated) return;
		isCreated = true;

		// Each createEClass call is followed by the feature calls for that class. Each new feature
		// is appended to that class's feature list, and the feature getters depend on this append
		// order.
		noteSupportEClass = createEClass(NOTE_SUPPORT);
		createEAttribute(noteSupportEClass, NOTE_SUPPORT__NOTE);

		nameSupportEClass = createEClass(NAME_SUPPORT);
		createEAttribute(nameSupportEClass, NAME_SUPPORT__NAME);

		skinSupportEClass = createEClass(SKIN_SUPPORT);
		createEAttribute(skinSupportEClass, SKIN_SUPPORT__SKIN);

		linkSupportEClass = createEClass(LINK_SUPPORT);
		createEAttribute(linkSupportEClass, LINK_SUPPORT__LINK);

		// ItemSupport's only feature is a reference, so it is made with createEReference and its
		// getter casts to EReference.
		itemSupportEClass = createEClass(ITEM_SUPPORT);
		createEReference(itemSupportEClass, ITEM_SUPPORT__ITEMS);

		selectionSupportEClass = createEClass(SELECTION_SUPPORT);
		createEAttribute(selectionSupportEClass, SELECTION_SUPPORT__SELECTION);

		booleanSelectionSupportEClass = createEClass(BOOLEAN_SELECTION_SUPPORT);
		createEAttribute(booleanSelectionSupportEClass, BOOLEAN_SELECTION_SUPPORT__SELECTED);

		textAlignmentSupportEClass = createEClass(TEXT_ALIGNMENT_SUPPORT);
		createEAttribute(textAlignmentSupportEClass, TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT);

		// IconSupport gets two attributes, icon then iconRotation. This gives the indices 0 and 1
		// used by its getters.
		iconSupportEClass = createEClass(ICON_SUPPORT);
		createEAttribute(iconSupportEClass, ICON_SUPPORT__ICON);
		createEAttribute(iconSupportEClass, ICON_SUPPORT__ICON_ROTATION);

		iconPositionSupportEClass = createEClass(ICON_POSITION_SUPPORT);
		createEAttribute(iconPositionSupportEClass, ICON_POSITION_SUPPORT__ICON_POSITION);

		fontSupportEClass = createEClass(FONT_SUPPORT);
		createEReference(fontSupportEClass, FONT_SUPPORT__FONT);

		colorAlphaSupportEClass = createEClass(COLOR_ALPHA_SUPPORT);
		createEAttribute(colorAlphaSupportEClass, COLOR_ALPHA_SUPPORT__ALPHA);

		colorAlternativeSupportEClass = createEClass(COLOR_ALTERNATIVE_SUPPORT);
		createEAttribute(colorAlternativeSupportEClass, COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE);

		colorBackgroundSupportEClass = createEClass(COLOR_BACKGROUND_SUPPORT);
		createEAttribute(colorBackgroundSupportEClass, COLOR_BACKGROUND_SUPPORT__BACKGROUND);

		colorBorderSupportEClass = createEClass(COLOR_BORDER_SUPPORT);
		createEAttribute(colorBorderSupportEClass, COLOR_BORDER_SUPPORT__BORDER_COLOR);

		colorForegroundSupportEClass = createEClass(COLOR_FOREGROUND_SUPPORT);
		createEAttribute(colorForegroundSupportEClass, COLOR_FOREGROUND_SUPPORT__FOREGROUND);

		borderSupportEClass = createEClass(BORDER_SUPPORT);
		createEAttribute(borderSupportEClass, BORDER_SUPPORT__BORDER);

		borderStyleSupportEClass = createEClass(BORDER_STYLE_SUPPORT);
		createEAttribute(borderStyleSupportEClass, BORDER_STYLE_SUPPORT__BORDER);

		lineStyleSupportEClass = createEClass(LINE_STYLE_SUPPORT);
		createEAttribute(lineStyleSupportEClass, LINE_STYLE_SUPPORT__LINE_STYLE);

		lineHeightSupportEClass = createEClass(LINE_HEIGHT_SUPPORT);
		createEAttribute(lineHeightSupportEClass, LINE_HEIGHT_SUPPORT__LINE_HEIGHT);

		rotationSupportEClass = createEClass(ROTATION_SUPPORT);
		createEAttribute(rotationSupportEClass, ROTATION_SUPPORT__ROTATION);

		// FlipSupport's two attributes are made hFlip first, then vFlip.
		flipSupportEClass = createEClass(FLIP_SUPPORT);
		createEAttribute(flipSupportEClass, FLIP_SUPPORT__HFLIP);
		createEAttribute(flipSupportEClass, FLIP_SUPPORT__VFLIP);

		listSupportEClass = createEClass(LIST_SUPPORT);
		createEAttribute(listSupportEClass, LIST_SUPPORT__HORIZONTAL_LINES);
		createEAttribute(listSupportEClass, LIST_SUPPORT__ROW_HEIGHT);

		stateSupportEClass = createEClass(STATE_SUPPORT);
		createEAttribute(stateSupportEClass, STATE_SUPPORT__STATE);

		valueSupportEClass = createEClass(VALUE_SUPPORT);
		createEAttribute(valueSupportEClass, VALUE_SUPPORT__VALUE);

		verticalScrollbarSupportEClass = createEClass(VERTICAL_SCROLLBAR_SUPPORT);
		createEAttribute(verticalScrollbarSupportEClass, VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR);

		// AnnotationSupport and TextLinksSupport get a class with no features. Widgets gain them
		// only through supertypes.
		annotationSupportEClass = createEClass(ANNOTATION_SUPPORT);

		textLinksSupportEClass = createEClass(TEXT_LINKS_SUPPORT);

		// Widget's twelve attributes are made in the order X, Y, Width, Height, MeasuredWidth,
		// MeasuredHeight, Text, Locked, Annotation, CustomId, CustomData, LayoutParams. These are
		// indices 0 to 11 for the Widget feature getters.
		widgetEClass = createEClass(WIDGET);
		createEAttribute(widgetEClass, WIDGET__X);
		createEAttribute(widgetEClass, WIDGET__Y);
		createEAttribute(widgetEClass, WIDGET__WIDTH);
		createEAttribute(widgetEClass, WIDGET__HEIGHT);
		createEAttribute(widgetEClass, WIDGET__MEASURED_WIDTH);
		createEAttribute(widgetEClass, WIDGET__MEASURED_HEIGHT);
		createEAttribute(widgetEClass, WIDGET__TEXT);
		createEAttribute(widgetEClass, WIDGET__LOCKED);
		createEAttribute(widgetEClass, WIDGET__ANNOTATION);
		createEAttribute(widgetEClass, WIDGET__CUSTOM_ID);
		createEAttribute(widgetEClass, WIDGET__CUSTOM_DATA);
		createEAttribute(widgetEClass, WIDGET__LAYOUT_PARAMS);

		widgetContainerEClass = createEClass(WIDGET_CONTAINER);
		createEReference(widgetContainerEClass, WIDGET_CONTAINER__WIDGETS);

		// Screen interleaves createEReference and createEAttribute calls, so positions 0, 2 and 3
		// are references and position 1 is an attribute.
		screenEClass = createEClass(SCREEN);
		createEReference(screenEClass, SCREEN__FONT);
		createEAttribute(screenEClass, SCREEN__THEME);
		createEReference(screenEClass, SCREEN__HRULER);
		createEReference(screenEClass, SCREEN__VRULER);

		// WidgetGroup declares nothing of its own. All its features come from the Widget,
		// WidgetContainer and NameSupport supertypes added during initialization.
		widgetGroupEClass = createEClass(WIDGET_GROUP);

		// Master's four features are screen, instance, dimmed and overrides, at indices 0 to 3.
		// Only dimmed is an attribute.
		masterEClass = createEClass(MASTER);
		createEReference(masterEClass, MASTER__SCREEN);
		createEReference(masterEClass, MASTER__INSTANCE);
		createEAttribute(masterEClass, MASTER__DIMMED);
		createEReference(masterEClass, MASTER__OVERRIDES);

		// Item's five attributes are made with text first, then the four position and size
		// attributes. The getters rely on that order.
		itemEClass = createEClass(ITEM);
		createEAttribute(itemEClass, ITEM__TEXT);
		createEAttribute(itemEClass, ITEM__X);
		createEAttribute(itemEClass, ITEM__Y);
		createEAttribute(itemEClass, ITEM__WIDTH);
		createEAttribute(itemEClass, ITEM__HEIGHT);

		fontEClass = createEClass(FONT);
		createEAttribute(fontEClass, FONT__BOLD);
		createEAttribute(fontEClass, FONT__ITALIC);
		createEAttribute(fontEClass, FONT__UNDERLINE);
		createEAttribute(fontEClass, FONT__SIZE);

		screenFontEClass = createEClass(SCREEN_FONT);
		createEAttribute(screenFontEClass, SCREEN_FONT__NAME);
		createEAttribute(screenFontEClass, SCREEN_FONT__SIZE);
		createEAttribute(screenFontEClass, SCREEN_FONT__BOLD);
		createEAttribute(screenFontEClass, SCREEN_FONT__ITALIC);

		screenRulerEClass = createEClass(SCREEN_RULER);
		createEReference(screenRulerEClass, SCREEN_RULER__GUIDES);

		rulerGuideEClass = createEClass(RULER_GUIDE);
		createEAttribute(rulerGuideEClass, RULER_GUIDE__POSITION);

		// Widget kinds without features of their own get only a class here. Everything they carry
		// comes from the supertypes added during initialization.
		accordionEClass = createEClass(ACCORDION);

		alertEClass = createEClass(ALERT);

		areaEClass = createEClass(AREA);

		arrowEClass = createEClass(ARROW);
		createEAttribute(arrowEClass, ARROW__DIRECTION);
		createEAttribute(arrowEClass, ARROW__LEFT);
		createEAttribute(arrowEClass, ARROW__RIGHT);

		breadcrumbsEClass = createEClass(BREADCRUMBS);

		browserEClass = createEClass(BROWSER);

		buttonEClass = createEClass(BUTTON);
		createEAttribute(buttonEClass, BUTTON__STYLE);

		buttonBarEClass = createEClass(BUTTON_BAR);

		calloutEClass = createEClass(CALLOUT);

		chartEClass = createEClass(CHART);
		createEAttribute(chartEClass, CHART__CHART_TYPE);

		checkboxEClass = createEClass(CHECKBOX);

		circleEClass = createEClass(CIRCLE);

		colorPickerEClass = createEClass(COLOR_PICKER);

		comboEClass = createEClass(COMBO);

		coverFlowEClass = createEClass(COVER_FLOW);

		crossOutEClass = createEClass(CROSS_OUT);

		curlyBraceEClass = createEClass(CURLY_BRACE);
		createEAttribute(curlyBraceEClass, CURLY_BRACE__POSITION);

		dateFieldEClass = createEClass(DATE_FIELD);

		groupEClass = createEClass(GROUP);

		hLineEClass = createEClass(HLINE);

		hScrollbarEClass = createEClass(HSCROLLBAR);

		hSliderEClass = createEClass(HSLIDER);

		hSplitterEClass = createEClass(HSPLITTER);

		hotspotEClass = createEClass(HOTSPOT);

		iconEClass = createEClass(ICON);

		imageEClass = createEClass(IMAGE);
		createEAttribute(imageEClass, IMAGE__SRC);
		createEAttribute(imageEClass, IMAGE__GRAYSCALE);

		labelEClass = createEClass(LABEL);

		linkEClass = createEClass(LINK);

		linkBarEClass = createEClass(LINK_BAR);

		listEClass = createEClass(LIST);
		createEAttribute(listEClass, LIST__HEADER);

		mapEClass = createEClass(MAP);

		menuEClass = createEClass(MENU);

		noteEClass = createEClass(NOTE);

		panelEClass = createEClass(PANEL);

		placeholderEClass = createEClass(PLACEHOLDER);

		popupEClass = createEClass(POPUP);

		progressBarEClass = createEClass(PROGRESS_BAR);

		radioButtonEClass = createEClass(RADIO_BUTTON);

		rectangleEClass = createEClass(RECTANGLE);

		svgImageEClass = createEClass(SVG_IMAGE);
		createEAttribute(svgImageEClass, SVG_IMAGE__SRC);

		scratchOutEClass = createEClass(SCRATCH_OUT);

		searchFieldEClass = createEClass(SEARCH_FIELD);

		shapeEClass = createEClass(SHAPE);
		createEAttribute(shapeEClass, SHAPE__SHAPE_TYPE);

		spinnerEClass = createEClass(SPINNER);

		switchEClass = createEClass(SWITCH);

		tabbedPaneEClass = createEClass(TABBED_PANE);
		createEAttribute(tabbedPaneEClass, TABBED_PANE__POSITION);

		tableEClass = createEClass(TABLE);
		createEAttribute(tableEClass, TABLE__HEADER);
		createEAttribute(tableEClass, TABLE__VERTICAL_LINES);

		tabsEClass = createEClass(TABS);

		textEClass = createEClass(TEXT);
		createEAttribute(textEClass, TEXT__DUMMY_TEXT);

		textAreaEClass = createEClass(TEXT_AREA);

		textFieldEClass = createEClass(TEXT_FIELD);

		tooltipEClass = createEClass(TOOLTIP);
		createEAttribute(tooltipEClass, TOOLTIP__POSITION);

		treeEClass = createEClass(TREE);

		vButtonBarEClass = createEClass(VBUTTON_BAR);

		vLineEClass = createEClass(VLINE);

		vScrollbarEClass = createEClass(VSCROLLBAR);

		vSliderEClass = createEClass(VSLIDER);

		vSplitterEClass = createEClass(VSPLITTER);

		videoPlayerEClass = createEClass(VIDEO_PLAYER);

		windowEClass = createEClass(WINDOW);
		createEAttribute(windowEClass, WINDOW__CLOSE_BUTTON);
		createEAttribute(windowEClass, WINDOW__MAXIMIZE_BUTTON);
		createEAttribute(windowEClass, WINDOW__MINIMIZE_BUTTON);

		// Enums are created empty here. Their literals are added at the end of
		// initializePackageContents.
		textAlignmentEEnum = createEEnum(TEXT_ALIGNMENT);
		iconSizeEEnum = createEEnum(ICON_SIZE);
		resizeModeEEnum = createEEnum(RESIZE_MODE);
		positionEEnum = createEEnum(POSITION);
		borderStyleEEnum = createEEnum(BORDER_STYLE);
		buttonStyleEEnum = createEEnum(BUTTON_STYLE);
		chartTypeEEnum = createEEnum(CHART_TYPE);
		lineStyleEEnum = createEEnum(LINE_STYLE);
		rotation90EEnum = createEEnum(ROTATION90);
		shapeTypeEEnum = createEEnum(SHAPE_TYPE);
		stateEEnum = createEEnum(STATE);
		themeEEnum = createEEnum(THEME);
		// Data types are created without an instance class. initializePackageContents binds each
		// one to its Java class.
		iconDescEDataType = createEDataType(ICON_DESC);
		colorDescEDataType = createEDataType(COLOR_DESC);
		fontSizeEDataType = createEDataType(FONT_SIZE);
		lineHeightEDataType = createEDataType(LINE_HEIGHT);
		layoutParamsEDataType = createEDataType(LAYOUT_PARAMS);
		uriDataTypeEDataType = createEDataType(URI_DATA_TYPE);
	}

	/**
	 * Guards initializePackageContents separately from creation, so supertypes, feature types,
	 * literals and data type classes are set up once per package instance.
	 */
	private boolean isInitialized = false;

	/**
	 * Fills in the metadata for every classifier made by createPackageContents. Supertypes come
	 * first, then each class with its features' types, names, defaults and bounds, then enum
	 * literals and data type classes, and finally a resource for the package. It needs
	 * createPackageContents to have run here and in the overrides package, and the overrides
	 * package must be in the registry.
	 */
	public void initializePackageContents() {
		if (isInitialized) return;
		isInitialized = true;

		// The name, prefix and namespace URI come from constants of the ModelPackage interface.
		// The same URI is the key init uses to register the package.
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Looked up in the registry rather than passed in, so the overrides package must already
		// be registered. It is used only to type the Master overrides reference.
		OverridesPackage theOverridesPackage = (OverridesPackage)EPackage.Registry.INSTANCE.getEPackage(OverridesPackage.eNS_URI);

		// Supertype lists are ordered. getEAllStructuralFeatures lists each supertype's features
		// in the order the supertypes were added, then the class's own. Reordering these lines
		// changes the full feature order of the affected classes.
		iconPositionSupportEClass.getESuperTypes().add(this.getIconSupport());
		// Widget's only supertype is NoteSupport, so note comes before x in every widget's full
		// feature list.
		widgetEClass.getESuperTypes().add(this.getNoteSupport());
		// Screen is not a Widget. It takes WidgetContainer and NoteSupport, so it holds widgets
		// and a note but has no position or size attributes.
		screenEClass.getESuperTypes().add(this.getWidgetContainer());
		screenEClass.getESuperTypes().add(this.getNoteSupport());
		// WidgetGroup is both a Widget and a WidgetContainer, so a group can sit inside a
		// container and hold widgets itself. NameSupport gives it the name attribute flagged as
		// the ID.
		widgetGroupEClass.getESuperTypes().add(this.getWidget());
		widgetGroupEClass.getESuperTypes().add(this.getWidgetContainer());
		widgetGroupEClass.getESuperTypes().add(this.getNameSupport());
		// Master is a widget that carries a link. Its own references to a WidgetContainer and an
		// overrides object are typed further below.
		masterEClass.getESuperTypes().add(this.getWidget());
		masterEClass.getESuperTypes().add(this.getLinkSupport());
		// Item is not a Widget. LinkSupport is its only supertype and gives it the link attribute
		// next to its own text and geometry.
		itemEClass.getESuperTypes().add(this.getLinkSupport());
		accordionEClass.getESuperTypes().add(this.getWidget());
		accordionEClass.getESuperTypes().add(this.getSelectionSupport());
		accordionEClass.getESuperTypes().add(this.getItemSupport());
		accordionEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		alertEClass.getESuperTypes().add(this.getWidget());
		alertEClass.getESuperTypes().add(this.getIconSupport());
		alertEClass.getESuperTypes().add(this.getItemSupport());
		alertEClass.getESuperTypes().add(this.getSkinSupport());
		areaEClass.getESuperTypes().add(this.getWidget());
		arrowEClass.getESuperTypes().add(this.getWidget());
		arrowEClass.getESuperTypes().add(this.getAnnotationSupport());
		breadcrumbsEClass.getESuperTypes().add(this.getWidget());
		breadcrumbsEClass.getESuperTypes().add(this.getSkinSupport());
		breadcrumbsEClass.getESuperTypes().add(this.getItemSupport());
		browserEClass.getESuperTypes().add(this.getWidget());
		browserEClass.getESuperTypes().add(this.getSkinSupport());
		browserEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		// Button has six supertypes in this order, so its full feature list starts with note and
		// Widget's twelve attributes. skin, icon, iconRotation, textAlignment, state and link
		// follow, and its own style comes last.
		buttonEClass.getESuperTypes().add(this.getWidget());
		buttonEClass.getESuperTypes().add(this.getSkinSupport());
		buttonEClass.getESuperTypes().add(this.getIconSupport());
		buttonEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		buttonEClass.getESuperTypes().add(this.getStateSupport());
		buttonEClass.getESuperTypes().add(this.getLinkSupport());
		buttonBarEClass.getESuperTypes().add(this.getWidget());
		buttonBarEClass.getESuperTypes().add(this.getSkinSupport());
		buttonBarEClass.getESuperTypes().add(this.getSelectionSupport());
		buttonBarEClass.getESuperTypes().add(this.getItemSupport());
		calloutEClass.getESuperTypes().add(this.getWidget());
		calloutEClass.getESuperTypes().add(this.getSkinSupport());
		calloutEClass.getESuperTypes().add(this.getAnnotationSupport());
		chartEClass.getESuperTypes().add(this.getWidget());
		chartEClass.getESuperTypes().add(this.getSkinSupport());
		checkboxEClass.getESuperTypes().add(this.getWidget());
		checkboxEClass.getESuperTypes().add(this.getSkinSupport());
		checkboxEClass.getESuperTypes().add(this.getBooleanSelectionSupport());
		checkboxEClass.getESuperTypes().add(this.getStateSupport());
		circleEClass.getESuperTypes().add(this.getWidget());
		circleEClass.getESuperTypes().add(this.getIconPositionSupport());
		circleEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		colorPickerEClass.getESuperTypes().add(this.getWidget());
		colorPickerEClass.getESuperTypes().add(this.getSkinSupport());
		comboEClass.getESuperTypes().add(this.getWidget());
		comboEClass.getESuperTypes().add(this.getSkinSupport());
		comboEClass.getESuperTypes().add(this.getItemSupport());
		comboEClass.getESuperTypes().add(this.getStateSupport());
		coverFlowEClass.getESuperTypes().add(this.getWidget());
		coverFlowEClass.getESuperTypes().add(this.getSkinSupport());
		crossOutEClass.getESuperTypes().add(this.getWidget());
		crossOutEClass.getESuperTypes().add(this.getSkinSupport());
		crossOutEClass.getESuperTypes().add(this.getAnnotationSupport());
		curlyBraceEClass.getESuperTypes().add(this.getWidget());
		curlyBraceEClass.getESuperTypes().add(this.getSkinSupport());
		curlyBraceEClass.getESuperTypes().add(this.getItemSupport());
		curlyBraceEClass.getESuperTypes().add(this.getAnnotationSupport());
		dateFieldEClass.getESuperTypes().add(this.getWidget());
		dateFieldEClass.getESuperTypes().add(this.getSkinSupport());
		groupEClass.getESuperTypes().add(this.getWidget());
		groupEClass.getESuperTypes().add(this.getSkinSupport());
		groupEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		hLineEClass.getESuperTypes().add(this.getWidget());
		hLineEClass.getESuperTypes().add(this.getSkinSupport());
		hScrollbarEClass.getESuperTypes().add(this.getWidget());
		hScrollbarEClass.getESuperTypes().add(this.getSkinSupport());
		hScrollbarEClass.getESuperTypes().add(this.getValueSupport());
		hSliderEClass.getESuperTypes().add(this.getWidget());
		hSliderEClass.getESuperTypes().add(this.getSkinSupport());
		hSliderEClass.getESuperTypes().add(this.getValueSupport());
		hSliderEClass.getESuperTypes().add(this.getStateSupport());
		hSplitterEClass.getESuperTypes().add(this.getWidget());
		hotspotEClass.getESuperTypes().add(this.getWidget());
		hotspotEClass.getESuperTypes().add(this.getLinkSupport());
		hotspotEClass.getESuperTypes().add(this.getAnnotationSupport());
		iconEClass.getESuperTypes().add(this.getWidget());
		iconEClass.getESuperTypes().add(this.getIconSupport());
		iconEClass.getESuperTypes().add(this.getColorForegroundSupport());
		iconEClass.getESuperTypes().add(this.getLinkSupport());
		imageEClass.getESuperTypes().add(this.getWidget());
		imageEClass.getESuperTypes().add(this.getRotationSupport());
		imageEClass.getESuperTypes().add(this.getFlipSupport());
		imageEClass.getESuperTypes().add(this.getBorderSupport());
		imageEClass.getESuperTypes().add(this.getLinkSupport());
		// Worked example for Label's full feature list: note and the twelve Widget attributes take
		// positions 0 to 12. IconPositionSupport brings icon, iconRotation and iconPosition at 13
		// to 15. Then come textAlignment at 16, rotation at 17, font at 18, items at 19 and link
		// at 20.
		labelEClass.getESuperTypes().add(this.getWidget());
		labelEClass.getESuperTypes().add(this.getIconPositionSupport());
		labelEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		labelEClass.getESuperTypes().add(this.getRotationSupport());
		labelEClass.getESuperTypes().add(this.getFontSupport());
		labelEClass.getESuperTypes().add(this.getItemSupport());
		labelEClass.getESuperTypes().add(this.getLinkSupport());
		linkEClass.getESuperTypes().add(this.getWidget());
		linkEClass.getESuperTypes().add(this.getSkinSupport());
		linkEClass.getESuperTypes().add(this.getLinkSupport());
		linkBarEClass.getESuperTypes().add(this.getWidget());
		linkBarEClass.getESuperTypes().add(this.getSkinSupport());
		linkBarEClass.getESuperTypes().add(this.getSelectionSupport());
		linkBarEClass.getESuperTypes().add(this.getItemSupport());
		// List combines nine supertypes, including both the alpha and the background color mixins.
		// Its own header attribute follows all of the inherited features.
		listEClass.getESuperTypes().add(this.getWidget());
		listEClass.getESuperTypes().add(this.getSelectionSupport());
		listEClass.getESuperTypes().add(this.getListSupport());
		listEClass.getESuperTypes().add(this.getColorAlternativeSupport());
		listEClass.getESuperTypes().add(this.getItemSupport());
		listEClass.getESuperTypes().add(this.getBorderSupport());
		listEClass.getESuperTypes().add(this.getColorAlphaSupport());
		listEClass.getESuperTypes().add(this.getColorBackgroundSupport());
		listEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		mapEClass.getESuperTypes().add(this.getWidget());
		mapEClass.getESuperTypes().add(this.getSkinSupport());
		menuEClass.getESuperTypes().add(this.getWidget());
		menuEClass.getESuperTypes().add(this.getSkinSupport());
		menuEClass.getESuperTypes().add(this.getIconSupport());
		menuEClass.getESuperTypes().add(this.getSelectionSupport());
		menuEClass.getESuperTypes().add(this.getItemSupport());
		// Note mixes in TextLinksSupport and AnnotationSupport, which add no features and only
		// mark it as a member of those groups.
		noteEClass.getESuperTypes().add(this.getWidget());
		noteEClass.getESuperTypes().add(this.getSkinSupport());
		noteEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		noteEClass.getESuperTypes().add(this.getColorBackgroundSupport());
		noteEClass.getESuperTypes().add(this.getItemSupport());
		noteEClass.getESuperTypes().add(this.getAnnotationSupport());
		noteEClass.getESuperTypes().add(this.getTextLinksSupport());
		panelEClass.getESuperTypes().add(this.getWidget());
		panelEClass.getESuperTypes().add(this.getSkinSupport());
		panelEClass.getESuperTypes().add(this.getBorderStyleSupport());
		panelEClass.getESuperTypes().add(this.getColorAlphaSupport());
		panelEClass.getESuperTypes().add(this.getColorBackgroundSupport());
		panelEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		placeholderEClass.getESuperTypes().add(this.getWidget());
		placeholderEClass.getESuperTypes().add(this.getSkinSupport());
		popupEClass.getESuperTypes().add(this.getWidget());
		popupEClass.getESuperTypes().add(this.getSelectionSupport());
		popupEClass.getESuperTypes().add(this.getItemSupport());
		progressBarEClass.getESuperTypes().add(this.getWidget());
		progressBarEClass.getESuperTypes().add(this.getSkinSupport());
		progressBarEClass.getESuperTypes().add(this.getValueSupport());
		radioButtonEClass.getESuperTypes().add(this.getWidget());
		radioButtonEClass.getESuperTypes().add(this.getSkinSupport());
		radioButtonEClass.getESuperTypes().add(this.getBooleanSelectionSupport());
		rectangleEClass.getESuperTypes().add(this.getWidget());
		rectangleEClass.getESuperTypes().add(this.getIconPositionSupport());
		rectangleEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		svgImageEClass.getESuperTypes().add(this.getWidget());
		svgImageEClass.getESuperTypes().add(this.getRotationSupport());
		svgImageEClass.getESuperTypes().add(this.getFlipSupport());
		svgImageEClass.getESuperTypes().add(this.getLinkSupport());
		scratchOutEClass.getESuperTypes().add(this.getWidget());
		scratchOutEClass.getESuperTypes().add(this.getSkinSupport());
		scratchOutEClass.getESuperTypes().add(this.getAnnotationSupport());
		searchFieldEClass.getESuperTypes().add(this.getWidget());
		searchFieldEClass.getESuperTypes().add(this.getSkinSupport());
		shapeEClass.getESuperTypes().add(this.getWidget());
		shapeEClass.getESuperTypes().add(this.getSkinSupport());
		shapeEClass.getESuperTypes().add(this.getIconPositionSupport());
		shapeEClass.getESuperTypes().add(this.getLineStyleSupport());
		shapeEClass.getESuperTypes().add(this.getRotationSupport());
		shapeEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		shapeEClass.getESuperTypes().add(this.getBorderSupport());
		shapeEClass.getESuperTypes().add(this.getLinkSupport());
		spinnerEClass.getESuperTypes().add(this.getWidget());
		spinnerEClass.getESuperTypes().add(this.getSkinSupport());
		spinnerEClass.getESuperTypes().add(this.getStateSupport());
		switchEClass.getESuperTypes().add(this.getWidget());
		switchEClass.getESuperTypes().add(this.getBooleanSelectionSupport());
		switchEClass.getESuperTypes().add(this.getStateSupport());
		switchEClass.getESuperTypes().add(this.getColorBackgroundSupport());
		switchEClass.getESuperTypes().add(this.getSkinSupport());
		tabbedPaneEClass.getESuperTypes().add(this.getWidget());
		tabbedPaneEClass.getESuperTypes().add(this.getSkinSupport());
		tabbedPaneEClass.getESuperTypes().add(this.getSelectionSupport());
		tabbedPaneEClass.getESuperTypes().add(this.getItemSupport());
		tabbedPaneEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		// Table repeats most of List's mixins and adds TextAlignmentSupport and FontSupport, so
		// each Table also owns a required Font.
		tableEClass.getESuperTypes().add(this.getWidget());
		tableEClass.getESuperTypes().add(this.getSelectionSupport());
		tableEClass.getESuperTypes().add(this.getListSupport());
		tableEClass.getESuperTypes().add(this.getColorAlternativeSupport());
		tableEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		tableEClass.getESuperTypes().add(this.getFontSupport());
		tableEClass.getESuperTypes().add(this.getItemSupport());
		tableEClass.getESuperTypes().add(this.getColorAlphaSupport());
		tableEClass.getESuperTypes().add(this.getColorBackgroundSupport());
		tableEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		tabsEClass.getESuperTypes().add(this.getWidget());
		tabsEClass.getESuperTypes().add(this.getSkinSupport());
		tabsEClass.getESuperTypes().add(this.getSelectionSupport());
		tabsEClass.getESuperTypes().add(this.getItemSupport());
		textEClass.getESuperTypes().add(this.getWidget());
		textEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		textEClass.getESuperTypes().add(this.getLineHeightSupport());
		textEClass.getESuperTypes().add(this.getFontSupport());
		textEClass.getESuperTypes().add(this.getItemSupport());
		textEClass.getESuperTypes().add(this.getTextLinksSupport());
		// TextArea carries nine supertypes, the most of any class here. Among them are a required
		// font, state and a vertical scrollbar flag.
		textAreaEClass.getESuperTypes().add(this.getWidget());
		textAreaEClass.getESuperTypes().add(this.getSkinSupport());
		textAreaEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		textAreaEClass.getESuperTypes().add(this.getLineHeightSupport());
		textAreaEClass.getESuperTypes().add(this.getFontSupport());
		textAreaEClass.getESuperTypes().add(this.getItemSupport());
		textAreaEClass.getESuperTypes().add(this.getStateSupport());
		textAreaEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		textAreaEClass.getESuperTypes().add(this.getTextLinksSupport());
		textFieldEClass.getESuperTypes().add(this.getWidget());
		textFieldEClass.getESuperTypes().add(this.getSkinSupport());
		textFieldEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		textFieldEClass.getESuperTypes().add(this.getStateSupport());
		tooltipEClass.getESuperTypes().add(this.getWidget());
		tooltipEClass.getESuperTypes().add(this.getSkinSupport());
		tooltipEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		tooltipEClass.getESuperTypes().add(this.getItemSupport());
		tooltipEClass.getESuperTypes().add(this.getTextLinksSupport());
		treeEClass.getESuperTypes().add(this.getWidget());
		treeEClass.getESuperTypes().add(this.getSelectionSupport());
		treeEClass.getESuperTypes().add(this.getItemSupport());
		treeEClass.getESuperTypes().add(this.getBorderSupport());
		treeEClass.getESuperTypes().add(this.getColorAlphaSupport());
		treeEClass.getESuperTypes().add(this.getColorBackgroundSupport());
		treeEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());
		vButtonBarEClass.getESuperTypes().add(this.getWidget());
		vButtonBarEClass.getESuperTypes().add(this.getSkinSupport());
		vButtonBarEClass.getESuperTypes().add(this.getSelectionSupport());
		vButtonBarEClass.getESuperTypes().add(this.getTextAlignmentSupport());
		vButtonBarEClass.getESuperTypes().add(this.getItemSupport());
		vLineEClass.getESuperTypes().add(this.getWidget());
		vLineEClass.getESuperTypes().add(this.getSkinSupport());
		vScrollbarEClass.getESuperTypes().add(this.getWidget());
		vScrollbarEClass.getESuperTypes().add(this.getSkinSupport());
		vScrollbarEClass.getESuperTypes().add(this.getValueSupport());
		vSliderEClass.getESuperTypes().add(this.getWidget());
		vSliderEClass.getESuperTypes().add(this.getSkinSupport());
		vSliderEClass.getESuperTypes().add(this.getValueSupport());
		vSliderEClass.getESuperTypes().add(this.getStateSupport());
		vSplitterEClass.getESuperTypes().add(this.getWidget());
		vSplitterEClass.getESuperTypes().add(this.getSkinSupport());
		videoPlayerEClass.getESuperTypes().add(this.getWidget());
		videoPlayerEClass.getESuperTypes().add(this.getSkinSupport());
		windowEClass.getESuperTypes().add(this.getWidget());
		windowEClass.getESuperTypes().add(this.getSkinSupport());
		windowEClass.getESuperTypes().add(this.getVerticalScrollbarSupport());

		// Every mixin is initialized as abstract and as an interface, so it has no instances of
		// its own and only contributes features to the widget classes that list it as a supertype.
		initEClass(noteSupportEClass, NoteSupport.class, "NoteSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// After the type, the arguments are: name, default literal, lower and upper bound, owning
		// Java class, then the flags transient, volatile, changeable, unsettable, ID, unique,
		// derived and ordered. For note this means an optional single string with no default that
		// is saved with the model.
		initEAttribute(getNoteSupport_Note(), ecorePackage.getEString(), "note", null, 0, 1, NoteSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(nameSupportEClass, NameSupport.class, "NameSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The only attribute passed IS_ID, so EcoreUtil.getID on a WidgetGroup returns its name
		// and ID-based lookups in a resource use it. Distinct names within one resource keep those
		// lookups pointing at one group.
		initEAttribute(getNameSupport_Name(), ecorePackage.getEString(), "name", null, 0, 1, NameSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(skinSupportEClass, SkinSupport.class, "SkinSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// skin is typed by URIDataType, whose instance class is EMF's URI, so the attribute holds
		// URI values. link below uses the same type.
		initEAttribute(getSkinSupport_Skin(), this.getURIDataType(), "skin", null, 0, 1, SkinSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(linkSupportEClass, LinkSupport.class, "LinkSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLinkSupport_Link(), this.getURIDataType(), "link", null, 0, 1, LinkSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(itemSupportEClass, ItemSupport.class, "ItemSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Bounds 0 and -1 make items an unbounded list, and the composite flag makes it
		// containment. Each Item belongs to one owner and is saved inside it, and adding an Item
		// to another owner's list removes it from the first.
		initEReference(getItemSupport_Items(), this.getItem(), null, "items", null, 0, -1, ItemSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(selectionSupportEClass, SelectionSupport.class, "SelectionSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// selection is an int whose default literal is -1, so an object whose selection was never
		// set reports -1 rather than 0.
		initEAttribute(getSelectionSupport_Selection(), ecorePackage.getEInt(), "selection", "-1", 0, 1, SelectionSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(booleanSelectionSupportEClass, BooleanSelectionSupport.class, "BooleanSelectionSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBooleanSelectionSupport_Selected(), ecorePackage.getEBoolean(), "selected", null, 0, 1, BooleanSelectionSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textAlignmentSupportEClass, TextAlignmentSupport.class, "TextAlignmentSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Enum-typed defaults are given as a literal string, here Left for TextAlignment. The
		// string has to match a literal of the enum for a default value to be produced.
		initEAttribute(getTextAlignmentSupport_TextAlignment(), this.getTextAlignment(), "textAlignment", "Left", 0, 1, TextAlignmentSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iconSupportEClass, IconSupport.class, "IconSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIconSupport_Icon(), this.getIconDesc(), "icon", null, 0, 1, IconSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both iconRotation and rotation default to the _0 literal of Rotation90, the first
		// literal that enum receives.
		initEAttribute(getIconSupport_IconRotation(), this.getRotation90(), "iconRotation", "_0", 0, 1, IconSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(iconPositionSupportEClass, IconPositionSupport.class, "IconPositionSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getIconPositionSupport_IconPosition(), this.getPosition(), "iconPosition", "Left", 0, 1, IconPositionSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fontSupportEClass, FontSupport.class, "FontSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Lower bound 1 makes font required, so a FontSupport object without a Font fails the
		// multiplicity check when validated. Containment means the Font is saved inside its
		// widget.
		initEReference(getFontSupport_Font(), this.getFont(), null, "font", null, 1, 1, FontSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(colorAlphaSupportEClass, ColorAlphaSupport.class, "ColorAlphaSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// alpha defaults to 255 for the classes that mix in ColorAlphaSupport: List, Panel, Table
		// and Tree. These bounds describe multiplicity only, so no numeric range is enforced for
		// the value.
		initEAttribute(getColorAlphaSupport_Alpha(), ecorePackage.getEInt(), "alpha", "255", 0, 1, ColorAlphaSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(colorAlternativeSupportEClass, ColorAlternativeSupport.class, "ColorAlternativeSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getColorAlternativeSupport_Alternative(), this.getColorDesc(), "alternative", null, 0, 1, ColorAlternativeSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(colorBackgroundSupportEClass, ColorBackgroundSupport.class, "ColorBackgroundSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getColorBackgroundSupport_Background(), this.getColorDesc(), "background", null, 0, 1, ColorBackgroundSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(colorBorderSupportEClass, ColorBorderSupport.class, "ColorBorderSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getColorBorderSupport_BorderColor(), this.getColorDesc(), "borderColor", null, 0, 1, ColorBorderSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(colorForegroundSupportEClass, ColorForegroundSupport.class, "ColorForegroundSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getColorForegroundSupport_Foreground(), this.getColorDesc(), "foreground", null, 0, 1, ColorForegroundSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(borderSupportEClass, BorderSupport.class, "BorderSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// BorderSupport's boolean border defaults to true. BorderStyleSupport reuses the name
		// border for an enum attribute with default Solid. The two sit on different classes, and
		// no class here has both as supertypes.
		initEAttribute(getBorderSupport_Border(), ecorePackage.getEBoolean(), "border", "true", 0, 1, BorderSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(borderStyleSupportEClass, BorderStyleSupport.class, "BorderStyleSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getBorderStyleSupport_Border(), this.getBorderStyle(), "border", "Solid", 0, 1, BorderStyleSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(lineStyleSupportEClass, LineStyleSupport.class, "LineStyleSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getLineStyleSupport_LineStyle(), this.getLineStyle(), "lineStyle", "Solid", 0, 1, LineStyleSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(lineHeightSupportEClass, LineHeightSupport.class, "LineHeightSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The default is the text normal, which is converted into a LineHeight value through the
		// package's EFactory when the default is needed.
		initEAttribute(getLineHeightSupport_LineHeight(), this.getLineHeight(), "lineHeight", "normal", 0, 1, LineHeightSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rotationSupportEClass, RotationSupport.class, "RotationSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRotationSupport_Rotation(), this.getRotation90(), "rotation", "_0", 0, 1, RotationSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(flipSupportEClass, FlipSupport.class, "FlipSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFlipSupport_HFlip(), ecorePackage.getEBoolean(), "hFlip", null, 0, 1, FlipSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFlipSupport_VFlip(), ecorePackage.getEBoolean(), "vFlip", null, 0, 1, FlipSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(listSupportEClass, ListSupport.class, "ListSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getListSupport_HorizontalLines(), ecorePackage.getEBoolean(), "horizontalLines", null, 0, 1, ListSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// rowHeight has no default literal, so it starts at the int default of 0.
		initEAttribute(getListSupport_RowHeight(), ecorePackage.getEInt(), "rowHeight", null, 0, 1, ListSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(stateSupportEClass, StateSupport.class, "StateSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getStateSupport_State(), this.getState(), "state", "Normal", 0, 1, StateSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(valueSupportEClass, ValueSupport.class, "ValueSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getValueSupport_Value(), ecorePackage.getEInt(), "value", null, 0, 1, ValueSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(verticalScrollbarSupportEClass, VerticalScrollbarSupport.class, "VerticalScrollbarSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getVerticalScrollbarSupport_VerticalScrollbar(), ecorePackage.getEBoolean(), "verticalScrollbar", null, 0, 1, VerticalScrollbarSupport.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(annotationSupportEClass, AnnotationSupport.class, "AnnotationSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(textLinksSupportEClass, TextLinksSupport.class, "TextLinksSupport", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// Widget is abstract but, unlike the mixins, not an interface. It is never created
		// directly but serves as the base class of every concrete widget kind.
		initEClass(widgetEClass, Widget.class, "Widget", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getWidget_X(), ecorePackage.getEInt(), "x", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_Y(), ecorePackage.getEInt(), "y", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// width and height default to -1. x, y and the measured sizes give no literal, so they
		// default to 0.
		initEAttribute(getWidget_Width(), ecorePackage.getEInt(), "width", "-1", 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_Height(), ecorePackage.getEInt(), "height", "-1", 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_MeasuredWidth(), ecorePackage.getEInt(), "measuredWidth", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_MeasuredHeight(), ecorePackage.getEInt(), "measuredHeight", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_Text(), ecorePackage.getEString(), "text", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_Locked(), ecorePackage.getEBoolean(), "locked", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_Annotation(), ecorePackage.getEBoolean(), "annotation", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_CustomId(), ecorePackage.getEString(), "customId", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWidget_CustomData(), ecorePackage.getEString(), "customData", null, 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default is the text 0,0, converted into a LayoutParams value through the EFactory
		// for that data type.
		initEAttribute(getWidget_LayoutParams(), this.getLayoutParams(), "layoutParams", "0,0", 0, 1, Widget.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(widgetContainerEClass, WidgetContainer.class, "WidgetContainer", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// widgets is an unbounded containment list. Every widget in a Screen or WidgetGroup is
		// owned by exactly that container, so nested groups form a tree.
		initEReference(getWidgetContainer_Widgets(), this.getWidget(), null, "widgets", null, 0, -1, WidgetContainer.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(screenEClass, Screen.class, "Screen", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The screen font is optional (0..1). hRuler and vRuler below have lower bound 1 and must
		// be present for a Screen to pass validation.
		initEReference(getScreen_Font(), this.getScreenFont(), null, "font", null, 0, 1, Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// theme defaults to the Default literal of the Theme enum.
		initEAttribute(getScreen_Theme(), this.getTheme(), "theme", "Default", 0, 1, Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScreen_HRuler(), this.getScreenRuler(), null, "hRuler", null, 1, 1, Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getScreen_VRuler(), this.getScreenRuler(), null, "vRuler", null, 1, 1, Screen.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(widgetGroupEClass, WidgetGroup.class, "WidgetGroup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(masterEClass, Master.class, "Master", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// A plain cross-reference with proxy resolution, so a Master can point at a container in
		// another resource, which is loaded when the reference is first resolved. Because it is
		// not containment, deleting the Master leaves that container in place.
		initEReference(getMaster_Screen(), this.getWidgetContainer(), null, "screen", null, 0, 1, Master.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Transient, unchangeable, derived and containment at once. The container is never written
		// on save, is only read, and any container it holds is owned by the Master.
		initEReference(getMaster_Instance(), this.getWidgetContainer(), null, "instance", null, 0, 1, Master.class, IS_TRANSIENT, !IS_VOLATILE, !IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);
		initEAttribute(getMaster_Dimmed(), ecorePackage.getEBoolean(), "dimmed", null, 0, 1, Master.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The one feature typed from another package, via the registry lookup above. The overrides
		// object is contained and saved inside its Master.
		initEReference(getMaster_Overrides(), theOverridesPackage.getOverrides(), null, "overrides", null, 0, 1, Master.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(itemEClass, Item.class, "Item", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getItem_Text(), ecorePackage.getEString(), "text", null, 0, 1, Item.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// x, y, width and height of Item are transient, so they hold values only in memory and are
		// dropped on save. text above is not transient.
		initEAttribute(getItem_X(), ecorePackage.getEInt(), "x", null, 0, 1, Item.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItem_Y(), ecorePackage.getEInt(), "y", null, 0, 1, Item.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItem_Width(), ecorePackage.getEInt(), "width", null, 0, 1, Item.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getItem_Height(), ecorePackage.getEInt(), "height", null, 0, 1, Item.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(fontEClass, Font.class, "Font", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Font's bold, italic and underline use the object Boolean type, so each can be null,
		// unlike the primitive booleans of ScreenFont.
		initEAttribute(getFont_Bold(), ecorePackage.getEBooleanObject(), "bold", null, 0, 1, Font.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFont_Italic(), ecorePackage.getEBooleanObject(), "italic", null, 0, 1, Font.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFont_Underline(), ecorePackage.getEBooleanObject(), "underline", null, 0, 1, Font.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Both Font and ScreenFont type their size with the FontSize data type, so the same
		// conversion rules apply to both.
		initEAttribute(getFont_Size(), this.getFontSize(), "size", null, 0, 1, Font.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(screenFontEClass, ScreenFont.class, "ScreenFont", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getScreenFont_Name(), ecorePackage.getEString(), "name", null, 0, 1, ScreenFont.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScreenFont_Size(), this.getFontSize(), "size", null, 0, 1, ScreenFont.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// ScreenFont uses primitive booleans, so bold and italic default to false and cannot be
		// null.
		initEAttribute(getScreenFont_Bold(), ecorePackage.getEBoolean(), "bold", null, 0, 1, ScreenFont.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getScreenFont_Italic(), ecorePackage.getEBoolean(), "italic", null, 0, 1, ScreenFont.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(screenRulerEClass, ScreenRuler.class, "ScreenRuler", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Guides are contained in their ruler, in order, with no upper limit. Each RulerGuide
		// holds one int position that defaults to 0.
		initEReference(getScreenRuler_Guides(), this.getRulerGuide(), null, "guides", null, 0, -1, ScreenRuler.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(rulerGuideEClass, RulerGuide.class, "RulerGuide", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getRulerGuide_Position(), ecorePackage.getEInt(), "position", null, 0, 1, RulerGuide.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(accordionEClass, Accordion.class, "Accordion", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(alertEClass, Alert.class, "Alert", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(areaEClass, Area.class, "Area", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(arrowEClass, Arrow.class, "Arrow", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// direction reuses the Position enum with default Bottom. left defaults to false and right
		// to true.
		initEAttribute(getArrow_Direction(), this.getPosition(), "direction", "Bottom", 0, 1, Arrow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArrow_Left(), ecorePackage.getEBoolean(), "left", null, 0, 1, Arrow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getArrow_Right(), ecorePackage.getEBoolean(), "right", "true", 0, 1, Arrow.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(breadcrumbsEClass, Breadcrumbs.class, "Breadcrumbs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(browserEClass, Browser.class, "Browser", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(buttonEClass, Button.class, "Button", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// style defaults to the Normal literal of ButtonStyle, the first literal that enum
		// receives.
		initEAttribute(getButton_Style(), this.getButtonStyle(), "style", "Normal", 0, 1, Button.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(buttonBarEClass, ButtonBar.class, "ButtonBar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(calloutEClass, Callout.class, "Callout", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(chartEClass, Chart.class, "Chart", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// chartType defaults to Pie, the first ChartType literal.
		initEAttribute(getChart_ChartType(), this.getChartType(), "chartType", "Pie", 0, 1, Chart.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(checkboxEClass, Checkbox.class, "Checkbox", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(circleEClass, Circle.class, "Circle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(colorPickerEClass, ColorPicker.class, "ColorPicker", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(comboEClass, Combo.class, "Combo", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(coverFlowEClass, CoverFlow.class, "CoverFlow", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(crossOutEClass, CrossOut.class, "CrossOut", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(curlyBraceEClass, CurlyBrace.class, "CurlyBrace", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// CurlyBrace, TabbedPane and Tooltip all use the Position enum but default to Left, Top
		// and TopLeft.
		initEAttribute(getCurlyBrace_Position(), this.getPosition(), "position", "Left", 0, 1, CurlyBrace.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(dateFieldEClass, DateField.class, "DateField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(groupEClass, Group.class, "Group", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(hLineEClass, HLine.class, "HLine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(hScrollbarEClass, HScrollbar.class, "HScrollbar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(hSliderEClass, HSlider.class, "HSlider", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(hSplitterEClass, HSplitter.class, "HSplitter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(hotspotEClass, Hotspot.class, "Hotspot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(iconEClass, Icon.class, "Icon", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(imageEClass, Image.class, "Image", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// src is a URI value. grayscale gives no literal, so it defaults to false.
		initEAttribute(getImage_Src(), this.getURIDataType(), "src", null, 0, 1, Image.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getImage_Grayscale(), ecorePackage.getEBoolean(), "grayscale", null, 0, 1, Image.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(labelEClass, Label.class, "Label", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(linkEClass, Link.class, "Link", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(linkBarEClass, LinkBar.class, "LinkBar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		// List's header has no default literal, so it starts false. Table's header further down
		// defaults to true.
		initEClass(listEClass, List.class, "List", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getList_Header(), ecorePackage.getEBoolean(), "header", null, 0, 1, List.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(mapEClass, Map.class, "Map", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(menuEClass, Menu.class, "Menu", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(noteEClass, Note.class, "Note", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(panelEClass, Panel.class, "Panel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(placeholderEClass, Placeholder.class, "Placeholder", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(popupEClass, Popup.class, "Popup", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(progressBarEClass, ProgressBar.class, "ProgressBar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(radioButtonEClass, RadioButton.class, "RadioButton", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(rectangleEClass, Rectangle.class, "Rectangle", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(svgImageEClass, SVGImage.class, "SVGImage", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getSVGImage_Src(), this.getURIDataType(), "src", null, 0, 1, SVGImage.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(scratchOutEClass, ScratchOut.class, "ScratchOut", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(searchFieldEClass, SearchField.class, "SearchField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(shapeEClass, Shape.class, "Shape", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// shapeType defaults to Ellipse, the first ShapeType literal.
		initEAttribute(getShape_ShapeType(), this.getShapeType(), "shapeType", "Ellipse", 0, 1, Shape.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(spinnerEClass, Spinner.class, "Spinner", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(switchEClass, Switch.class, "Switch", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tabbedPaneEClass, TabbedPane.class, "TabbedPane", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTabbedPane_Position(), this.getPosition(), "position", "Top", 0, 1, TabbedPane.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tableEClass, Table.class, "Table", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// header defaults to true and verticalLines to false. Both are declared on Table itself,
		// after all inherited features.
		initEAttribute(getTable_Header(), ecorePackage.getEBoolean(), "header", "true", 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getTable_VerticalLines(), ecorePackage.getEBoolean(), "verticalLines", null, 0, 1, Table.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(tabsEClass, Tabs.class, "Tabs", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(textEClass, Text.class, "Text", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getText_DummyText(), ecorePackage.getEBoolean(), "dummyText", null, 0, 1, Text.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(textAreaEClass, TextArea.class, "TextArea", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(textFieldEClass, TextField.class, "TextField", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(tooltipEClass, Tooltip.class, "Tooltip", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getTooltip_Position(), this.getPosition(), "position", "TopLeft", 0, 1, Tooltip.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(treeEClass, Tree.class, "Tree", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vButtonBarEClass, VButtonBar.class, "VButtonBar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vLineEClass, VLine.class, "VLine", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vScrollbarEClass, VScrollbar.class, "VScrollbar", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vSliderEClass, VSlider.class, "VSlider", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(vSplitterEClass, VSplitter.class, "VSplitter", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(videoPlayerEClass, VideoPlayer.class, "VideoPlayer", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(windowEClass, Window.class, "Window", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// All three title bar flags default to true, so a new Window reports every button as shown
		// until changed.
		initEAttribute(getWindow_CloseButton(), ecorePackage.getEBoolean(), "closeButton", "true", 0, 1, Window.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWindow_MaximizeButton(), ecorePackage.getEBoolean(), "maximizeButton", "true", 0, 1, Window.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getWindow_MinimizeButton(), ecorePackage.getEBoolean(), "minimizeButton", "true", 0, 1, Window.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Literals are added in the given order, which becomes their order in getELiterals. The
		// Java enum constants passed in supply the literal strings, so the default strings used
		// above must match them.
		initEEnum(textAlignmentEEnum, TextAlignment.class, "TextAlignment");
		addEEnumLiteral(textAlignmentEEnum, TextAlignment.LEFT_LITERAL);
		addEEnumLiteral(textAlignmentEEnum, TextAlignment.CENTER_LITERAL);
		addEEnumLiteral(textAlignmentEEnum, TextAlignment.RIGHT_LITERAL);

		initEEnum(iconSizeEEnum, IconSize.class, "IconSize");
		addEEnumLiteral(iconSizeEEnum, IconSize.SMALL_LITERAL);
		addEEnumLiteral(iconSizeEEnum, IconSize.MEDIUM_LITERAL);
		addEEnumLiteral(iconSizeEEnum, IconSize.LARGE_LITERAL);
		addEEnumLiteral(iconSizeEEnum, IconSize.XLARGE_LITERAL);
		addEEnumLiteral(iconSizeEEnum, IconSize.XXL_LITERAL);
		addEEnumLiteral(iconSizeEEnum, IconSize.CUSTOM_LITERAL);

		initEEnum(resizeModeEEnum, ResizeMode.class, "ResizeMode");
		addEEnumLiteral(resizeModeEEnum, ResizeMode.NONE_LITERAL);
		addEEnumLiteral(resizeModeEEnum, ResizeMode.HORIZONTAL_LITERAL);
		addEEnumLiteral(resizeModeEEnum, ResizeMode.VERTICAL_LITERAL);
		addEEnumLiteral(resizeModeEEnum, ResizeMode.BOTH_LITERAL);

		// Position has eight literals. iconPosition, Arrow direction, CurlyBrace, TabbedPane and
		// Tooltip share it, each with its own default.
		initEEnum(positionEEnum, Position.class, "Position");
		addEEnumLiteral(positionEEnum, Position.LEFT);
		addEEnumLiteral(positionEEnum, Position.TOP);
		addEEnumLiteral(positionEEnum, Position.RIGHT);
		addEEnumLiteral(positionEEnum, Position.BOTTOM);
		addEEnumLiteral(positionEEnum, Position.TOP_LEFT);
		addEEnumLiteral(positionEEnum, Position.TOP_RIGHT);
		addEEnumLiteral(positionEEnum, Position.BOTTOM_LEFT);
		addEEnumLiteral(positionEEnum, Position.BOTTOM_RIGHT);

		initEEnum(borderStyleEEnum, BorderStyle.class, "BorderStyle");
		addEEnumLiteral(borderStyleEEnum, BorderStyle.NONE);
		addEEnumLiteral(borderStyleEEnum, BorderStyle.SOLID);
		addEEnumLiteral(borderStyleEEnum, BorderStyle.SOLID_ROUNDED);
		addEEnumLiteral(borderStyleEEnum, BorderStyle.DASHED_ROUNDED);

		initEEnum(buttonStyleEEnum, ButtonStyle.class, "ButtonStyle");
		addEEnumLiteral(buttonStyleEEnum, ButtonStyle.NORMAL);
		addEEnumLiteral(buttonStyleEEnum, ButtonStyle.ROUND);
		addEEnumLiteral(buttonStyleEEnum, ButtonStyle.POINT_LEFT);
		addEEnumLiteral(buttonStyleEEnum, ButtonStyle.POINT_RIGHT);

		initEEnum(chartTypeEEnum, ChartType.class, "ChartType");
		addEEnumLiteral(chartTypeEEnum, ChartType.PIE);
		addEEnumLiteral(chartTypeEEnum, ChartType.COLUMN);
		addEEnumLiteral(chartTypeEEnum, ChartType.BAR);
		addEEnumLiteral(chartTypeEEnum, ChartType.LINE);

		initEEnum(lineStyleEEnum, LineStyle.class, "LineStyle");
		addEEnumLiteral(lineStyleEEnum, LineStyle.SOLID);
		addEEnumLiteral(lineStyleEEnum, LineStyle.DASHED);
		addEEnumLiteral(lineStyleEEnum, LineStyle.DOTTED);

		// Rotation90 types both rotation and iconRotation. Its first literal, _0, is the default
		// for both.
		initEEnum(rotation90EEnum, Rotation90.class, "Rotation90");
		addEEnumLiteral(rotation90EEnum, Rotation90._0);
		addEEnumLiteral(rotation90EEnum, Rotation90._90);
		addEEnumLiteral(rotation90EEnum, Rotation90._180);
		addEEnumLiteral(rotation90EEnum, Rotation90._270);

		initEEnum(shapeTypeEEnum, ShapeType.class, "ShapeType");
		addEEnumLiteral(shapeTypeEEnum, ShapeType.ELLIPSE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.RECTANGLE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.ROUNDED_RECTANGLE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.CAPSULE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.DIAMOND);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.STAR);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.PARALLELOGRAM);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.TRIANGLE);
		addEEnumLiteral(shapeTypeEEnum, ShapeType.RIGHT_TRIANGLE);

		// State types the state attribute of StateSupport, which defaults to Normal, the first
		// literal here.
		initEEnum(stateEEnum, State.class, "State");
		addEEnumLiteral(stateEEnum, State.NORMAL);
		addEEnumLiteral(stateEEnum, State.DISABLED);
		addEEnumLiteral(stateEEnum, State.FOCUSED);
		addEEnumLiteral(stateEEnum, State.SELECTED);

		// Theme types Screen's theme, which defaults to Default, the first of its three literals.
		initEEnum(themeEEnum, Theme.class, "Theme");
		addEEnumLiteral(themeEEnum, Theme.DEFAULT);
		addEEnumLiteral(themeEEnum, Theme.SKETCH);
		addEEnumLiteral(themeEEnum, Theme.CLEAN);

		// Each data type is bound to its Java class and marked serializable, so attributes of
		// these types are written as text when saved and rebuilt from that text when loaded.
		initEDataType(iconDescEDataType, IconDesc.class, "IconDesc", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(colorDescEDataType, ColorDesc.class, "ColorDesc", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(fontSizeEDataType, FontSize.class, "FontSize", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(lineHeightEDataType, LineHeight.class, "LineHeight", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(layoutParamsEDataType, LayoutParams.class, "LayoutParams", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// URIDataType is bound to EMF's URI class. It is the type of skin, link, and the src
		// attributes of Image and SVGImage.
		initEDataType(uriDataTypeEDataType, URI.class, "URIDataType", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Creating a resource under the namespace URI places the package inside a resource.
		// References from model files to its classifiers can then be written and resolved against
		// that URI.
		createResource(eNS_URI);
	}
}
