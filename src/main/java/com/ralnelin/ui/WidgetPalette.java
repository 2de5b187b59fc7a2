/*
 * Supplies the widget palette. The constructor builds a fixed set of entry providers through
 * WidgetAssetBuilder chains, reorders them with sortByOrder and rejects missing or repeated ids,
 * then initialize reapplies saved visibility flags. Those flags are stored as XML under the
 * preference key paletteCustomizations: saveCustomizations writes one entry node per palette entry
 * with its id and visible state, and restoreCustomizations matches those ids against each
 * provider's getKeywords value. createPaletteRoot turns the providers into a GEF PaletteRoot with
 * a single Widgets group, which is the layout saveCustomizations expects. A two-level asset tree,
 * a Library root over six category nodes, decides where providers may be dropped, while the
 * template and category lookups always come back empty.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Alert;
import com.ralnelin.model.Arrow;
import com.ralnelin.model.BorderStyle;
import com.ralnelin.model.Breadcrumbs;
import com.ralnelin.model.Browser;
import com.ralnelin.model.Button;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.Callout;
import com.ralnelin.model.Chart;
import com.ralnelin.model.Checkbox;
import com.ralnelin.model.ColorDesc;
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
import com.ralnelin.model.Master;
import com.ralnelin.model.Menu;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Note;
import com.ralnelin.model.Panel;
import com.ralnelin.model.Placeholder;
import com.ralnelin.model.Popup;
import com.ralnelin.model.ProgressBar;
import com.ralnelin.model.RadioButton;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.ScratchOut;
import com.ralnelin.model.SearchField;
import com.ralnelin.model.Shape;
import com.ralnelin.model.ShapeType;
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
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.model.Window;
import com.ralnelin.ui.editors.screen.NameUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

/**
 * fireChange, emptyParts and emptyGroups are not declared here; they come from the
 * AbstractRegistry hierarchy.
 */
public class WidgetPalette extends AbstractRegistry {

	/**
	 * Built once in the constructor and returned as is by getEntries, so callers share this array;
	 * elsewhere in this class each element is cast to VisiblePaletteEntry or PaletteToolEntry, so
	 * providers must be of those types.
	 */
	private final PaletteEntryProvider[] entries;

	/**
	 * Root of the asset tree; getParent, getChildren and canDrop recognise it by identity, not by
	 * its label.
	 */
	private final AssetNode library = new PaletteCategoryItem(this, "Library");

	/**
	 * The only children of library; getChildren returns this same array, and these nodes have no
	 * children of their own.
	 */
	private final AssetNode[] categories = {
			new PaletteCategoryItem(this, "Containers"),
			new PaletteCategoryItem(this, "Input"),
			new PaletteCategoryItem(this, "Text"),
			new PaletteCategoryItem(this, "Layout"),
			new PaletteCategoryItem(this, "Media"),
			new PaletteCategoryItem(this, "Annotations") };

	/**
	 * entries must be assigned before initialize, because restoreCustomizations walks it; the
	 * field initializers for library and categories have already run by this point.
	 */
	public WidgetPalette() {
		entries = createEntries();

		initialize();
	}

	/**
	 * Any failure while reading preferences, including a malformed XML string, is logged and
	 * swallowed, so the palette still opens with whatever flags were set before the failure, and
	 * fireChange runs either way.
	 */
	public void initialize() {
		try {
			restoreCustomizations();
		} catch (final Throwable e) {
			UIPlugin.logError("Failed to load palette preferences", e);
		}
		fireChange();
	}

	/**
	 * A blank or missing preference leaves every entry as built; otherwise the widgets child is
	 * looked up, and without it nothing changes.
	 */
	private void restoreCustomizations() throws WorkbenchException {
		final String content = UIPlugin.getInstance().getPreferenceStore()
				.getString("paletteCustomizations");
		if (!StringUtil.isNullOrBlank(content)) {
			final IMemento mainNode = XMLMemento
					.createReadRoot(new StringReader(content));
			final IMemento categoryNode = mainNode.getChild("widgets");
			if (categoryNode != null) {
				// Maps each provider's getKeywords value to the provider so the id attribute
				// written by saveCustomizations finds its entry; ids with no matching provider are
				// skipped rather than raising an error.
				final Map<Object, VisiblePaletteEntry> idByEntry = new HashMap<Object, VisiblePaletteEntry>();
				for (final PaletteEntryProvider provider : entries) {
					final VisiblePaletteEntry e = (VisiblePaletteEntry) provider;
					idByEntry.put(e.getKeywords(), e);
				}
				final IMemento[] entryNodes = categoryNode.getChildren("entry");
				for (final IMemento n : entryNodes) {
					final VisiblePaletteEntry e = idByEntry.get(n.getString("id"));
					if (e != null) {
						// Boolean.valueOf gives true only for the text true in any letter case; a
						// missing attribute yields null and therefore hides the entry.
						e.setVisible(Boolean.valueOf(n.getString("visible"))
								.booleanValue());
					}
				}
			}
		}
	}

	/**
	 * Assumes the root's first child is the container made by createPaletteRoot, and the cast
	 * fails otherwise. The visible flag on the widgets node is written, but restoreCustomizations
	 * reads back only the entry nodes.
	 */
	public static void saveCustomizations(final PaletteRoot root) {
		final PaletteContainer categoryEntry = (PaletteContainer) root
				.getChildren().get(0);

		final XMLMemento mainNode = XMLMemento.createWriteRoot("palette");
		final IMemento categoryNode = mainNode.createChild("widgets");
		categoryNode.putString("visible",
				Boolean.toString(categoryEntry.isVisible()));
		final List<?> entries2 = categoryEntry.getChildren();
		for (int i = 0; i < entries2.size(); i++) {
			final PaletteEntry entry = (PaletteEntry) entries2.get(i);
			final IMemento entryNode = categoryNode.createChild("entry");
			// entry.getId() here must equal the provider's getKeywords value for
			// restoreCustomizations to match it on the next start.
			entryNode.putString("id", entry.getId());
			entryNode.putString("visible",
					Boolean.toString(entry.isVisible()));
		}

		final StringWriter xml = new StringWriter();
		// StringWriter itself never throws IOException, so the checked exception from save is
		// rethrown unchecked instead of being declared.
		try {
			mainNode.save(xml);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
		// Stored under the same key restoreCustomizations reads.
		UIPlugin.getInstance().getPreferenceStore()
				.putValue("paletteCustomizations", xml.toString());
	}

	/**
	 * Each call builds a fresh root with new palette entries from every provider, in the sorted
	 * order of entries; the single group sits at index 0, where saveCustomizations looks for it.
	 */
	public PaletteRoot createPaletteRoot() {
		final PaletteRoot root = new PaletteRoot();
		final PaletteContainer category = new PaletteGroup("Widgets");
		root.add(category);
		for (int i = 0; i < entries.length; i++) {
			category.add(entries[i].createPaletteEntry());
		}
		return root;
	}

	@Override
	public PaletteEntryProvider[] getEntries() {
		return entries;
	}

	/**
	 * Only the root has no parent; any other node, even one not among categories, is reported as a
	 * child of library.
	 */
	public AssetNode getParent(final AssetNode node) {
		if (node == library) {
			return null;
		}
		return library;
	}

	public AssetNode getRootNode() {
		return library;
	}

	/**
	 * Categories are leaves, and any node other than library gets null rather than an empty array,
	 * so callers must check for null.
	 */
	public AssetNode[] getChildren(final AssetNode node) {
		if (node == library) {
			return categories;
		}
		return null;
	}

	/**
	 * Dropping onto library is always allowed. For any other node, the lowercased text of
	 * node.toString() must appear exactly in the provider's getKeywords2 array, and a null array
	 * refuses the drop. The provider is cast to PaletteToolEntry, so other provider types fail
	 * here.
	 */
	public boolean canDrop(final PaletteEntryProvider u, final AssetNode node) {
		if (node == library) {
			return true;
		}
		final String[] keywords = ((PaletteToolEntry) u).getKeywords2();
		return keywords != null
				&& ObjectArrayUtils.contains(keywords, node.toString().toLowerCase());
	}

	/**
	 * Each chain starts a WidgetAssetBuilder for one model class, sets a category label, optional
	 * sample text and search keywords, and appends the provider to result through addTo.
	 * setIconWidget receives a second widget built separately for the preview, which may be of
	 * another class, as Image does with Placeholder. The order written here is not the final
	 * order, because sortByOrder reorders the list before the ids are checked.
	 */
	private PaletteEntryProvider[] createEntries() {
		final List<PaletteEntryProvider> result = new ArrayList<PaletteEntryProvider>();

		builder(Placeholder.class)
				.setCategory("Placeholder")
				.addKeywords(
						"placeholder",
						"banner",
						"ad",
						"layout",
						"box")
				.setIconWidget(
						builder(Placeholder.class)
								.setSize(64, 64)
								.getWidget())
				.addTo(result);

		builder(Button.class)
				.setCategory("Button")
				.withText("OK")
				.addKeywords(
						"button",
						"input",
						"forms")
				.addTo(result);

		builder(ButtonBar.class)
				.setCategory("Button Bar")
				.setGroup("Button Bar / Tab Bar")
				.withText("One, Two, Three")
				.selectIndex(0)
				.addKeywords(
						"button",
						"bar",
						"input",
						"forms",
						"menu",
						"tab",
						"segmented")
				.addTo(result);

		builder(VButtonBar.class)
				.setCategory("Vertical Button Bar")
				.withText("One\nTwo\nThree")
				.selectIndex(0)
				.addKeywords(
						"vertical",
						"button",
						"bar",
						"input",
						"forms",
						"menu",
						"tab",
						"segmented")
				.addTo(result);

		builder(Window.class)
				.setCategory("Window")
				.setGroup("Window / Dialog")
				.withText("Window")
				.addKeywords("window", "containers", "dialog", "frame")
				.setIconWidget(
						builder(Window.class)
								.setText("Window")
								.setSize(90, 80)
								.getWidget())
				.addTo(result);

		builder(Browser.class)
				.setCategory("Browser")
				.withText("Browser\nhttp://...")
				.addKeywords(
						"browser",
						"containers",
						"internet",
						"ie",
						"opera",
						"firefox",
						"web")
				.setIconWidget(
						builder(Browser.class)
								.setText("Browser")
								.setSize(260, 200)
								.getWidget())
				.addTo(result);

		builder(Label.class)
				.setCategory("Label")
				.withText("Label")
				.addKeywords("label", "text")
				.addTo(result);

		// Label is built three times in this method, List three times and Text and Panel twice
		// each, so the resulting ids must still differ or validateIds throws; this variant also
		// hands a LabelFontConfigurer to applyTo.
		builder(Label.class)
				.setName("title")
				.setCategory("Title")
				.withText("Title")
				.setIconName("title")
				.applyTo(new LabelFontConfigurer(this))
				.addKeywords("title", "big", "text")
				.addTo(result);

		builder(TextField.class)
				.setCategory("Text Field")
				.withText("Text field")
				.addKeywords(
						"text",
						"textfield",
						"field",
						"input",
						"forms")
				.addTo(result);

		builder(DateField.class)
				.setCategory("Date Field")
				.setGroup("Date Chooser / Date Picker")
				.withText("  /  /  ")
				.addKeywords(
						"date",
						"picker",
						"field",
						"input",
						"text",
						"forms",
						"chooser")
				.addTo(result);

		builder(SearchField.class)
				.setCategory("Search Field")
				.withText("Search")
				.addKeywords("search", "find", "field", "input", "text", "forms")
				.addTo(result);

		builder(Spinner.class)
				.setCategory("Spinner")
				.withText("42")
				.addKeywords("spinner", "numeric", "stepper", "input", "forms")
				.addTo(result);

		builder(Link.class)
				.setCategory("Link")
				.withText("Link")
				.addKeywords(
						"link",
						"http",
						"www",
						"text",
						"hyperlink")
				.addTo(result);

		builder(Breadcrumbs.class)
				.setCategory("Breadcrumbs")
				.withText("Home,Next Level,Next Level,Current Page")
				.addKeywords(
						"breadcrumbs",
						"crumbs",
						"text",
						"link")
				.setIconWidget(
						builder(Breadcrumbs.class)
								.setText("One,Two,Three")
								.getWidget())
				.addTo(result);

		builder(LinkBar.class)
				.setCategory("Link Bar")
				.withText("Home,Blog,Forum,About")
				.addKeywords("linkbar", "link bar", "text", "hyperlink")
				.setIconWidget(
						builder(LinkBar.class)
								.setText("One,Two,Three")
								.getWidget())
				.addTo(result);

		builder(Checkbox.class)
				.setCategory("Checkbox")
				.withText("Checkbox")
				.addKeywords("checkbox", "input", "forms")
				.addTo(result);

		// The sample rows use [x] and [ ] markers and wrap two rows in ~; the preview turns the
		// border off and sets alpha to 0 through setFeature.
		builder(com.ralnelin.model.List.class)
				.setName("checkboxgroup")
				.setCategory("Checkbox Group")
				.withText(
						"[x] selected\n[ ] not selected\n~[ ] disabled~\n~[x] disabled and selected~")
				.setIconName("checkboxgroup")
				.applyTo(new CheckboxGroupInitializer(this))
				.addKeywords("checkbox", "group", "input", "forms")
				.setIconWidget(
						builder(com.ralnelin.model.List.class)
								.setFeature(ModelPackage.Literals.BORDER_SUPPORT__BORDER, Boolean.FALSE)
								.setFeature(ModelPackage.Literals.COLOR_ALPHA_SUPPORT__ALPHA, Integer.valueOf(0))
								.setText("[x] One\n[ ] Two")
								.getWidget())
				.addTo(result);

		builder(RadioButton.class)
				.setCategory("Radio Button")
				.withText("Radio button")
				.addKeywords("radio", "button", "input", "forms")
				.addTo(result);

		// Same pattern as the checkbox group, with (o) and ( ) markers in the rows and the same
		// border-off, alpha-0 preview.
		builder(com.ralnelin.model.List.class)
				.setName("radiogroup")
				.setCategory("Radio Group")
				.withText(
						"(o) option 1 (selected)\n( ) option 2\n~( ) option 3 (disabled)~\n~(o) option 4 (disabled and selected)~")
				.setIconName("radiobuttongroup")
				.applyTo(new RadioGroupInitializer(this))
				.addKeywords("radio", "button", "group", "input", "forms")
				.setIconWidget(
						builder(com.ralnelin.model.List.class)
								.setFeature(ModelPackage.Literals.BORDER_SUPPORT__BORDER, Boolean.FALSE)
								.setFeature(ModelPackage.Literals.COLOR_ALPHA_SUPPORT__ALPHA, Integer.valueOf(0))
								.setText("(o) One\n( ) Two")
								.getWidget())
				.addTo(result);

		builder(Combo.class)
				.setCategory("Combo")
				.setGroup("ComboBox / DropDown")
				.withText("Combo")
				.addKeywords(
						"combo",
						"combobox",
						"box",
						"input",
						"drop",
						"dropdown",
						"forms",
						"select",
						"pull",
						"pulldown")
				.addTo(result);

		builder(Text.class)
				.setCategory("Text")
				.withText(
						"A paragraph of *text*. It [can] _have_ [links].\n* A bullet\n* List\n## Is created\n## Like this")
				.addKeywords("text", "paragraph")
				.setIconWidget(
						builder(Text.class)
								.setText("A paragraph\n* One\n* Two")
								.getWidget())
				.addTo(result);

		// No withText here; LoremInitializer goes to applyTo instead, and the group text points at
		// the lorem content-assist shortcut.
		builder(Text.class)
				.setName("lorem")
				.setCategory("Lorem Ipsum")
				.setGroup("Type lorem<Ctrl+Space> for more lorem")
				.applyTo(new LoremInitializer(this))
				.addKeywords("lorem", "ipsum", "dummy", "text")
				.setIconWidget(
						builder(Text.class)
								.setText(
										"Lorem ipsum dolor sit amet, consectetuer adipiscing elit. Aenean commodo ligula eget dolor. Aenean massa.")
								.setSize(90, 90)
								.getWidget())
				.addTo(result);

		builder(Panel.class)
				.setCategory("Panel")
				.setGroup("Canvas / Panel / Rectangle")
				.addKeywords(
						"panel",
						"area",
						"containers",
						"rectangle",
						"canvas",
						"box",
						"layout")
				.setIconWidget(
						builder(Panel.class)
								.setSize(64, 64)
								.getWidget())
				.addTo(result);

		builder(Group.class)
				.setCategory("Group")
				.setGroup("Field Set / Group")
				.withText("Group")
				.addKeywords(
						"group",
						"set",
						"containers",
						"box",
						"fieldset",
						"field set",
						"section")
				.setIconWidget(
						builder(Group.class)
								.setText("Group")
								.setSize(64, 64)
								.getWidget())
				.addTo(result);

		// In the preview, selectIndex(1) targets the second of the three rows, Two; setSize passes
		// -1 for the height.
		builder(com.ralnelin.model.List.class)
				.setCategory("List")
				.withText(
						"Item One\nItem Two\nItem Three\n!Multiple\nSelection\n(bg:green)!Works like this\nFor List, Table and Tree")
				.addKeywords("list", "input", "forms")
				.setIconWidget(
						builder(com.ralnelin.model.List.class)
								.setText("One\nTwo\nThree")
								.selectIndex(1)
								.setSize(64, -1)
								.getWidget())
				.addTo(result);

		builder(Popup.class)
				.setCategory("Popup")
				.withText(
						"{undo} &Undo, Ctrl+Z\n{redo} &Redo, Ctrl+Y\n---\nv Show Rulers\nShow Grid\n~Disabled~\n---\n* Option 1\nOption 2\n---\nSubmenu, >")
				.addKeywords("popup", "menu", "context", "input", "forms")
				.setIconWidget(
						builder(Popup.class)
								.setText("{undo} &Undo\n{redo} &Redo\n---\n* Option 1\nOption 2")
								.setSize(100, -1)
								.getWidget())
				.addTo(result);

		builder(Menu.class)
				.setCategory("Menu")
				.withText("&File,&Edit,&View,~&Window~,&Help")
				.addKeywords("menu", "input", "forms")
				.addTo(result);

		// Ages in the table sample are the current year minus fixed birth years, so the shown
		// numbers rise by one each calendar year; the year is read once per palette construction.
		final int year = Calendar.getInstance().get(Calendar.YEAR);
		// The alternating row colour is set on both the dropped table and its preview, since the
		// two are separate widgets.
		builder(Table.class)
				.setCategory("Table")
				.setGroup("Data Grid / Table")
				.withText(
						"Name,Last\\nName,=. Age v,(w:30). Kids,Likes,(align:center). Actions\nAdam,Bell,"
								+ (year - 1977)
								+ ",[x],{computer},[Edit] [View]\nLeo,Bell,(bg:lightGreen)."
								+ (year - 2007) + ",[],{train},[Edit] [View]\nNina,Bell," + (year - 1952)
								+ ",[x],{note},[Edit] [View]\n[-] You can even\n  [+] Make a\n  [+] Tree table")
				.setFeature(ModelPackage.Literals.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE,
						ColorDesc.createFromString("#EEEEEE"))
				.addKeywords("table", "grid", "input", "forms")
				.setIconWidget(
						builder(Table.class)
								.setText("One,Two,Three\n1.\n2.\n3.")
								.setFeature(ModelPackage.Literals.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE,
										ColorDesc.createFromString("#EEEEEE"))
								.getWidget())
				.addTo(result);

		builder(Tree.class)
				.setCategory("Tree")
				.withText(
						"Folder One\n-Folder Two\n--File One\n--File Two\nv Collapse Arrow\n-[>] Closed Folder\n-[v] Open Folder\n> Expand Arrow\n[-] Collapse\n-[+] Expand\n[] You can have\n[x] Checkboxes\n() And even radio buttons\n{attachment} Or just any other icon\n[_] And no icon too")
				.addKeywords("tree", "input", "forms")
				.setIconWidget(
						builder(Tree.class)
								.setText("One\n-Two\n-Three")
								.setFeature(ModelPackage.Literals.BORDER_SUPPORT__BORDER, Boolean.FALSE)
								.getWidget())
				.addTo(result);

		builder(Tabs.class)
				.setCategory("Tabs")
				.withText("Tab One,Tab Two,Tab Three")
				.selectIndex(0)
				.addKeywords("tabs", "containers")
				.setIconWidget(
						builder(Tabs.class)
								.setText("One,Two,Three")
								.selectIndex(0)
								.getWidget())
				.addTo(result);

		builder(TabbedPane.class)
				.setCategory("Tabbed Pane")
				.withText("Tab One,Tab Two,Tab Three")
				.selectIndex(0)
				.addKeywords("tabs", "tabbed", "pane", "containers", "vertical", "side")
				.setIconWidget(
						builder(TabbedPane.class)
								.setText("One,Two")
								.setSize(-1, 100)
								.selectIndex(0)
								.getWidget())
				.addTo(result);

		builder(Accordion.class)
				.setCategory("Accordion")
				.withText("Item One\n-Sub-Item 1.1\n-Sub-Item 1.2\n-Sub-Item 1.3\nItem Two\nItem Three\nItem Four")
				.selectIndex(0)
				.addKeywords("accordion", "containers")
				.setIconWidget(
						builder(Accordion.class)
								.setText("One\nTwo\nThree")
								.setSize(100, 130)
								.selectIndex(0)
								.getWidget())
				.addTo(result);

		// Icon sets no text through withText and relies on IconInitializer passed to applyTo.
		builder(Icon.class)
				.setCategory("Icon")
				.addKeywords("icon", "layout", "image", "img", "media")
				.applyTo(new IconInitializer(this))
				.addTo(result);

		builder(Label.class)
				.setName("iconwithlabel")
				.setCategory("Icon with Label")
				.setIconName("icon-label")
				.applyTo(new LabelInitializer(this))
				.addKeywords("icon", "label", "layout", "text", "image", "img", "media")
				.addTo(result);

		// The preview is a Placeholder labelled Image rather than an Image widget; SVG Image below
		// does the same with the label SVG.
		builder(Image.class)
				.setCategory("Image")
				.addKeywords("image", "img", "media")
				.setIconWidget(
						builder(Placeholder.class)
								.setText("Image")
								.setSize(64, 64)
								.getWidget())
				.addTo(result);

		builder(SVGImage.class)
				.setCategory("SVG Image")
				.addKeywords("image", "img", "svg", "vector", "media")
				.setIconWidget(
						builder(Placeholder.class)
								.setText("SVG")
								.setSize(64, 64)
								.getWidget())
				.addTo(result);

		builder(TextArea.class)
				.setCategory("Text Area")
				.withText("A *paragraph* of text\nA _second_ row of text")
				.addKeywords("text", "area", "input", "forms", "memo")
				.setIconWidget(
						builder(TextArea.class)
								.setText("Text\nArea")
								.setSize(64, 50)
								.getWidget())
				.addTo(result);

		builder(HScrollbar.class)
				.setCategory("Horizontal Scrollbar")
				.addKeywords("horizontal", "scrollbar", "hscroll", "layout")
				.addTo(result);

		builder(VScrollbar.class)
				.setCategory("Vertical Scrollbar")
				.addKeywords("vertical", "scrollbar", "vscroll", "layout")
				.addTo(result);

		builder(HLine.class)
				.setCategory("Horizontal Line")
				.setGroup("Horizontal Rule / Separator / Line")
				.addKeywords("horizontal", "line", "hline", "hr", "separator", "layout")
				.addTo(result);

		builder(VLine.class)
				.setCategory("Vertical Line")
				.setGroup("Vertical Rule / Separator / Line")
				.addKeywords("vertical", "line", "separator", "layout")
				.addTo(result);

		builder(HSlider.class)
				.setCategory("Horizontal Slider")
				.addKeywords("horizontal", "slider", "input", "forms", "media")
				.addTo(result);

		builder(VSlider.class)
				.setCategory("Vertical Slider")
				.addKeywords("vertical", "slider", "input", "forms", "media")
				.addTo(result);

		// MASTER__DIMMED is set true on the dropped component, while its preview is a Placeholder
		// labelled Component.
		builder(Master.class)
				.setCategory("Component")
				.setFeature(ModelPackage.Literals.MASTER__DIMMED, Boolean.TRUE)
				.addKeywords("component", "master", "screen", "layout")
				.setIconWidget(
						builder(Placeholder.class)
								.setText("Component")
								.setSize(90, 90)
								.getWidget())
				.addTo(result);

		builder(ProgressBar.class)
				.setCategory("Progress Bar")
				.addKeywords("progress", "bar", "indicator", "media")
				.addTo(result);

		builder(Note.class)
				.setCategory("Note")
				.setGroup("Comment / Note")
				.withText("Note")
				.addKeywords(
						"comment",
						"note",
						"postit",
						"sticky",
						"annotations",
						"annotate")
				.setIconWidget(
						builder(Note.class)
								.setText("Note")
								.setSize(64, 64)
								.getWidget())
				.addTo(result);

		builder(Callout.class)
				.setCategory("Callout")
				.withText("1")
				.addKeywords("callout", "mark", "number", "annotations", "annotate")
				.addTo(result);

		builder(Tooltip.class)
				.setCategory("Tooltip")
				.setGroup("Tooltip / Balloon")
				.withText("Tooltip")
				.addKeywords("tooltip", "tip", "hover", "balloon", "text")
				.addTo(result);

		builder(ScratchOut.class)
				.setCategory("Scratch Out")
				.addKeywords("scratch out", "erase", "wipe", "annotations", "annotate")
				.addTo(result);

		builder(VideoPlayer.class)
				.setCategory("Video Player")
				.addKeywords("video", "player", "movie", "tube", "youtube", "media")
				.setIconWidget(
						builder(VideoPlayer.class)
								.setSize(180, 130)
								.getWidget())
				.addTo(result);

		builder(com.ralnelin.model.Map.class)
				.setCategory("Map")
				.addKeywords("map", "street", "plan", "media")
				.setIconWidget(
						builder(com.ralnelin.model.Map.class)
								.setSize(200, 200)
								.getWidget())
				.addTo(result);

		builder(CoverFlow.class)
				.setCategory("Cover Flow")
				.addKeywords("cover flow", "cover", "flow", "media")
				.setIconWidget(
						builder(CoverFlow.class)
								.setSize(200, 100)
								.getWidget())
				.addTo(result);

		builder(HSplitter.class)
				.setCategory("Horizontal Splitter")
				.setGroup("Horizontal Splitter / Separator")
				.addKeywords("horizontal", "splitter", "sash", "separator", "layout")
				.addTo(result);

		builder(VSplitter.class)
				.setCategory("Vertical Splitter")
				.addKeywords("vertical", "splitter", "sash", "separator", "layout")
				.addTo(result);

		builder(ColorPicker.class)
				.setCategory("Color Picker")
				.addKeywords("color", "colour", "picker", "chooser", "input", "forms")
				.addTo(result);

		builder(Arrow.class)
				.setCategory("Arrow")
				.setGroup("Arrow / Line")
				.addKeywords("arrow", "line", "annotations", "annotate")
				.setIconWidget(builder(Arrow.class)
						.setSize(64, 64)
						.getWidget())
				.addTo(result);

		builder(CurlyBrace.class)
				.setCategory("Curly Brace")
				.withText("A *paragraph* of text\nA _second_ row of text")
				.addKeywords("curly", "brace", "annotations", "annotate")
				.setIconWidget(builder(CurlyBrace.class)
						.setSize(16, 64)
						.getWidget())
				.addTo(result);

		builder(Chart.class)
				.setCategory("Chart")
				.addKeywords("chart", "pie", "column", "bar", "line", "graphic", "media")
				.setIconWidget(builder(Chart.class)
						.setSize(64, 64)
						.getWidget())
				.addTo(result);

		builder(CrossOut.class)
				.setCategory("Cross Out")
				.addKeywords("cross", "remove", "delete", "x", "nay", "no", "out",
						"annotations", "annotate")
				.setIconWidget(builder(CrossOut.class)
						.setSize(90, 90)
						.getWidget())
				.addTo(result);

		builder(Hotspot.class)
				.setCategory("Hotspot")
				.addKeywords("hotspot", "spot", "link", "input", "forms", "annotations",
						"annotate", "note")
				.addTo(result);

		// addKeywords is called twice: once with hand-picked words and once with words derived
		// from every ShapeType name by collectShapeKeywords; the preview is the three-shape group
		// from createShapeGroup.
		builder(Shape.class)
				.setCategory("Shape")
				.setGroup("Circle / Rectangle / Triangle")
				.addKeywords("shape",
						"geometry", "geometric",
						"ellipse", "oval", "circle", "round",
						"rectangle", "rounded", "box", "square",
						"diamond", "rhomb", "star",
						"parallelogram", "triangle",
						"layout")
				.addKeywords(collectShapeKeywords(ShapeType.values()))
				.setIconWidget(createShapeGroup())
				.addTo(result);

		builder(Alert.class)
				.setCategory("Alert")
				.setGroup("Alert / Message Dialog")
				.withText("Alert\nThis is an alert message\nOK,Cancel")
				.applyTo(new AlertInitializer(this))
				.addKeywords("alert", "dialog", "window", "message", "box", "containers")
				.addTo(result);

		// The preview comes from createSwitchPreview instead of a builder, so it does not go
		// through SwitchInitializer.
		builder(Switch.class)
				.setCategory("Switch")
				.withText("ON,OFF")
				.applyTo(new SwitchInitializer(this))
				.setIconWidget(createSwitchPreview())
				.addKeywords("switch", "input", "forms", "on", "off", "toggle")
				.addTo(result);

		// A second Panel entry told apart by setName; its preview is a Panel configured by
		// PanelInitializer rather than a sized Panel.
		builder(Panel.class)
				.setName("modal")
				.setCategory("Modal")
				.setGroup("Modal Screen")
				.applyTo(new ModalInitializer(this))
				.addKeywords(
						"panel",
						"modal",
						"screen",
						"disable",
						"rectangle",
						"box",
						"layout",
						"containers")
				.setIconWidget(
						builder(Panel.class)
								.applyTo(new PanelInitializer(this))
								.getWidget())
				.addTo(result);

		// sortByOrder and validateIds run inside the constructor, so a null or repeated id raises
		// IllegalStateException and stops the palette from being created at all.
		sortByOrder(result);

		validateIds(result);

		return result.toArray(new PaletteEntryProvider[result.size()]);
	}

	/**
	 * Static, package-visible helper that turns a Panel into a borderless black overlay with alpha
	 * 128 at the given width and height, replacing whatever border, background and size it had.
	 */
	static void stylePreview(final Panel master, final int width, final int height) {
		master.setBorder(BorderStyle.NONE);
		master.setAlpha(128);
		master.setBackground(ColorDesc.black);
		master.setWidth(width);
		master.setHeight(height);
	}

	/**
	 * Built directly through ModelFactory: selected, blue background parsed from the hex string,
	 * width 64, height left at the model default.
	 */
	private Widget createSwitchPreview() {
		final Switch w = ModelFactory.eINSTANCE.createSwitch();
		w.setText("ON,OFF");
		w.setSelected(true);
		w.setBackground(ColorDesc.createFromString("#3d85c6"));
		w.setWidth(64);
		return w;
	}

	/**
	 * Three overlapping shapes in one group, all inside a 64 by 64 area: the ellipse spans 0 to 48
	 * on both axes, the box 16 to 64 across and 8 to 56 down, the triangle 5 to 53 across and 24
	 * to 64 down.
	 */
	private static Widget createShapeGroup() {
		final WidgetGroup group = ModelFactory.eINSTANCE.createWidgetGroup();
		final Shape box = ModelFactory.eINSTANCE.createShape();
		box.setShapeType(ShapeType.RECTANGLE);
		box.setX(16);
		box.setY(8);
		box.setWidth(48);

		box.setHeight(48);
		final Shape ellipse = ModelFactory.eINSTANCE.createShape();
		ellipse.setShapeType(ShapeType.ELLIPSE);
		ellipse.setX(0);
		ellipse.setY(0);
		ellipse.setWidth(48);
		ellipse.setHeight(48);
		final Shape triangle = ModelFactory.eINSTANCE.createShape();
		triangle.setShapeType(ShapeType.TRIANGLE);
		triangle.setX(5);
		triangle.setY(24);
		triangle.setWidth(48);
		triangle.setHeight(40);
		group.getWidgets().add(box);
		group.getWidgets().add(ellipse);
		group.getWidgets().add(triangle);
		return group;
	}

	/**
	 * Splits each enum literal's name at camel-case boundaries, lowercases the pieces and collects
	 * them in a set, so a word shared by several literals appears once and the array has no
	 * defined order; null pieces are skipped. The set is presized to twice the literal count.
	 */
	private static String[] collectShapeKeywords(final Enumerator[] values) {
		final Set<String> results = new HashSet<String>(values.length * 2);
		for (int i = 0; i < values.length; i++) {
			final String[] words =
					NameUtils.splitWordsAfterCamelCase(values[i].getName());
			for (int j = 0; j < words.length; j++) {
				final String word = words[j];
				if (word != null) {
					results.add(word.toLowerCase());
				}
			}
		}
		return results.toArray(new String[results.size()]);
	}

	/**
	 * Treats getKeywords as the entry id. A null id throws at once with the entry's description;
	 * duplicates are found by size, for example 50 entries with 49 distinct ids leave the set at
	 * 49 and throw.
	 */
	private static void validateIds(final List<PaletteEntryProvider> entries) {
		final Set<String> ids = new HashSet<String>(entries.size());
		for (final PaletteEntryProvider provider : entries) {
			final PaletteToolEntry entry = (PaletteToolEntry) provider;
			final String id = entry.getKeywords();
			if (id == null) {
				throw new IllegalStateException("No id for: " + entry.getDescription());
			}
			ids.add(id);
		}
		if (ids.size() != entries.size()) {
			throw new IllegalStateException("Not all ids are unique");
		}
	}

	/**
	 * Every builder gets this palette as owner, including those that only produce preview widgets.
	 */
	private WidgetAssetBuilder builder(final Class<? extends Widget> widgetClass) {
		return new WidgetAssetBuilder(this, widgetClass);
	}

	/**
	 * This registry offers no templates or categories: the getters return the inherited empty
	 * arrays, findTemplate answers null for every name and canAdd refuses every pair.
	 */
	@Override
	public PaletteTemplate[] getTemplates() {
		return emptyParts;
	}

	@Override
	public PaletteTemplate findTemplate(final String name) {
		return null;
	}

	@Override
	public PaletteCategory[] getCategories() {
		return emptyGroups;
	}

	@Override
	public boolean canAdd(final PaletteTemplate template, final PaletteCategory category) {
		return false;
	}

}
