/*
 * Property section for text formatting: a font size combo, bold, italic and underline toggles,
 * three alignment toggles and a line-height drop-down menu. refreshControls reads the primary
 * input's values into pairs of current and original fields and shows or hides the alignment and
 * line-height bars. Each listener changes a current field, sets a change flag and commits
 * immediately. applyChanges compares current with original values and turns the first difference
 * into one compound command applied to every selected object through the form's command stack,
 * while computeWidth sizes the combo so its widest entry fits.
 */
package com.ralnelin.ui;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.LineHeight;
import com.ralnelin.model.LineHeightSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.Widget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import com.ralnelin.ui.editors.screen.FontLabels;

/**
 * Text Properties Section
 */
public class TextSection extends PropertySection {

    /**
     * Shared by all instances and read by LineHeightMenuCreator to build one menu entry per value,
     * in this order.
     */
    static final LineHeight[] lineHeights = createLineHeights();

    private ComboViewer sizeViewer;

    ToolItem boldItem;
    ToolItem italicItem;
    ToolItem underlineItem;
    /**
     * Each attribute has a current value and the value read at the last refresh; applyChanges
     * compares each pair to find which attribute the user altered.
     */
    private FontSize fontSize;
    private FontSize originalFontSize;

    boolean bold;
    private boolean originalBold;

    boolean italic;
    private boolean originalItalic;

    boolean underline;
    private boolean originalUnderline;

    private ToolBar alignmentBar;
    /**
     * Indexed by TextAlignment value, so the index of a clicked item equals its alignment's value.
     */
    private ToolItem[] alignmentItems;
    ToolItem clickedAlignmentItem;

    private ToolBar lineHeightBar;
    ToolItem lineHeightItem;
    private LineHeightMenuAction lineHeightAction;

    LineHeight lineHeight;
    private LineHeight originalLineHeight;

    /**
     * Set by the listeners before committing and cleared on refresh; applyChanges uses them to
     * choose which kind of command to build.
     */
    boolean fontChanged;
    boolean alignmentChanged;
    private boolean lineHeightChanged;

    private static LineHeight[] createLineHeights() {
        List<LineHeight> result = new ArrayList<LineHeight>();
        result.add(LineHeight.NORMAL);
        // Produces 1.3 up to 2.0 in steps of 0.1, eight values; the bound is 2.05 rather than 2.0
        // because repeated adding of 0.1 carries rounding error, and the margin keeps the step
        // near 2.0 either way. With NORMAL, 2.5 and 3.0 the menu has 11 entries.
        for (double h = 1.3; h < 2.05; h += 0.1) {
            result.add(LineHeight.inEm(h));
        }
        result.add(LineHeight.inEm(2.5));
        result.add(LineHeight.inEm(3.0));
        return result.toArray(new LineHeight[result.size()]);
    }

    @Override
	protected boolean isApplicable(Object[] inputs) {
        for (int i = 0; i < inputs.length; i++) {
            Object input = inputs[i];
            // Every input must carry font settings for the section to apply.
            if (WidgetUtils.adapt(input, FontSupport.class) == null) {
                return false;
            }
            // A Master qualifies only if WidgetUtils finds an editable widget for it.
            if (input instanceof Master) {
                Master master = (Master) input;
                if (WidgetUtils.getEditableWidget(master) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called by LineHeightAction when a menu entry is picked; stores the value, flags the change
     * and commits at once.
     */
    void applyLineHeight(LineHeight newValue) {
        lineHeight = newValue;
        lineHeightChanged = true;

        markDirty();
        commit(false);
    }

    public String getLabelText() {
        return "Text:";
    }

    @Override
	protected void createControls(Composite parent) {
        sizeViewer = createComboViewer(parent, SWT.NONE);
        sizeViewer.setLabelProvider(new FontSizeLabelProvider(this));
        sizeViewer.setContentProvider(new ArrayContentProvider());
        sizeViewer.setInput(FontLabels.getFontSizes());
        // A width hint is set only for a native Combo on a platform with a small or medium combo
        // button; otherwise the layout's default size is used.
        if (sizeViewer.getControl() instanceof Combo
                && (ResourceManagers.hasMediumComboButton() || ResourceManagers.hasSmallComboButton())) {
            // must be as wide as widest font size text
            int widthHint = computeWidth(sizeViewer.getCombo(), "12pt").x;
            if (ResourceManagers.needsMinimumComboWidth()) {
                // Some platforms need at least half the combo's default width plus one pixel; a
                // default width of 80 gives a floor of 41.
                widthHint = Math.max(sizeViewer.getCombo().computeSize(SWT.DEFAULT, SWT.DEFAULT).x / 2 + 1, widthHint);
            }
            GridDataFactory.swtDefaults().hint(widthHint, SWT.DEFAULT).applyTo(sizeViewer.getControl());
        }

        // The selection listener handles picks from the list, the focus listener handles text
        // typed into the combo.
        sizeViewer.addSelectionChangedListener(new FontSizeSelectionListener(this));
        sizeViewer.getControl().addFocusListener(new FontSizeFocusListener(this));

        ToolBar fontStyleBar = createToolBar(parent);
        boldItem = new ToolItem(fontStyleBar, SWT.CHECK);
        boldItem.setImage(getImage("font-bold"));
        boldItem.setToolTipText("Bold");
        boldItem.addSelectionListener(new BoldSelectionListener(this));

        italicItem = new ToolItem(fontStyleBar, SWT.CHECK);
        italicItem.setImage(getImage("font-italic"));
        italicItem.setToolTipText("Italic");
        italicItem.addSelectionListener(new ItalicSelectionListener(this));

        underlineItem = new ToolItem(fontStyleBar, SWT.CHECK);
        underlineItem.setImage(getImage("font-underline"));
        underlineItem.setToolTipText("Underline");
        underlineItem.addSelectionListener(new UnderlineSelectionListener(this));

        alignmentBar = createToolBar(parent);
        // Sized for the three alignments added below; each must have a value from 0 to 2, since
        // the value is used as the index.
        alignmentItems = new ToolItem[3];
        addAlignmentItem(alignmentBar, TextAlignment.LEFT_LITERAL);
        addAlignmentItem(alignmentBar, TextAlignment.CENTER_LITERAL);
        addAlignmentItem(alignmentBar, TextAlignment.RIGHT_LITERAL);

        lineHeightBar = createToolBar(parent);
        // The contribution item creates the drop-down tool item on lineHeightBar when filled.
        ActionContributionItem lineHeightContributionItem = new ActionContributionItem(
                lineHeightAction = new LineHeightMenuAction(this));
        lineHeightContributionItem.fill(lineHeightBar, -1);
        // Kept so LineHeightMenuAction.run can send this item an arrow selection event.
        lineHeightItem = (ToolItem) lineHeightContributionItem.getWidget();
    }

    private void addAlignmentItem(ToolBar parent, TextAlignment alignment) {
        ToolItem item = new ToolItem(parent, SWT.CHECK);
        item.setImage(getImage("text-align-" + alignment.getName().toLowerCase()));
        item.addSelectionListener(alignmentListener);
        item.setToolTipText("Align " + alignment.getName());
        // Storing by value lets applyChanges turn a clicked item's index straight back into an
        // alignment with TextAlignment.get.
        alignmentItems[alignment.getValue()] = item;
    }

    /**
     * Fills command with setting the alignment of every input; TextAlignSection applies its
     * alignment the same way.
     */
    static void addAlignmentCommands(CompoundCommand command, Object[] inputs, TextAlignment alignment) {
        // Each input is adapted to TextAlignmentSupport; refreshControls shows the alignment bar
        // only when every selected object supports it.
        for (int i = 0; i < inputs.length; i++) {
            TextAlignmentSupport widget = (TextAlignmentSupport) WidgetUtils.adapt(inputs[i],
                    TextAlignmentSupport.class);
            command.add(new SetValueCommand(widget,
                    ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT, alignment));
        }
        command.setLabel("Align Text");
    }

    @Override
	protected void applyChanges() {
        CompoundCommand compoundCommand = new CompoundCommand();

        Object[] inputs = getSelectedObjects();

        // Only one kind of change is applied per commit, checked in the order font, alignment,
        // line height; the listeners commit right after each edit, so normally just one flag is
        // set.
        if (fontChanged) {
            // Within a font change only the first attribute that differs from its refreshed value
            // is written: size, then bold, italic, underline. After ticking bold with the size
            // unchanged, only FONT__BOLD is set on each input.
            if (!ObjectUtils.isEqual(fontSize, originalFontSize)) {
                FontSize size = fontSize;
                for (int i = 0; i < inputs.length; i++) {
                    FontSupport widget = (FontSupport) WidgetUtils.adapt(inputs[i], FontSupport.class);
                    // SetFontAttributeCommand gets both the font feature of the widget and the
                    // attribute inside that font.
                    compoundCommand.add(new SetFontAttributeCommand(widget, ModelPackage.Literals.FONT_SUPPORT__FONT,
                            ModelPackage.Literals.FONT__SIZE, size));
                }
            } else if (bold != originalBold) {
                Boolean newbold = bold;
                for (int i = 0; i < inputs.length; i++) {
                    FontSupport widget = (FontSupport) WidgetUtils.adapt(inputs[i], FontSupport.class);
                    compoundCommand.add(new SetFontAttributeCommand(widget, ModelPackage.Literals.FONT_SUPPORT__FONT,
                            ModelPackage.Literals.FONT__BOLD, newbold));
                }
            } else if (italic != originalItalic) {
                Boolean newitalic = italic;
                for (int i = 0; i < inputs.length; i++) {
                    FontSupport widget = (FontSupport) WidgetUtils.adapt(inputs[i], FontSupport.class);
                    compoundCommand.add(new SetFontAttributeCommand(widget, ModelPackage.Literals.FONT_SUPPORT__FONT,
                            ModelPackage.Literals.FONT__ITALIC, newitalic));
                }
            } else if (underline != originalUnderline) {
                Boolean newunderline = underline;
                for (int i = 0; i < inputs.length; i++) {
                    FontSupport widget = (FontSupport) WidgetUtils.adapt(inputs[i], FontSupport.class);
                    compoundCommand.add(new SetFontAttributeCommand(widget, ModelPackage.Literals.FONT_SUPPORT__FONT,
                            ModelPackage.Literals.FONT__UNDERLINE, newunderline));
                }
            }
            compoundCommand.setLabel("Change Font");

        } else if (alignmentChanged) {
            // Falls back to left alignment when the clicked item is not in alignmentItems (index
            // -1); a click on the center item gives index 1 and TextAlignment.get(1).
            TextAlignment textAlignment = TextAlignment.LEFT_LITERAL;
            int clickedIndex = ObjectArrayUtils.indexOf(alignmentItems, clickedAlignmentItem);
            if (clickedIndex != -1) {
                textAlignment = TextAlignment.get(clickedIndex);
            }

            addAlignmentCommands(compoundCommand, inputs, textAlignment);

        } else if (lineHeightChanged) {
            // When the picked height equals the refreshed one nothing is added, so the compound
            // command stays empty and unlabelled.
            if (!ObjectUtils.isEqual(lineHeight, originalLineHeight)) {
                for (int i = 0; i < inputs.length; i++) {
                    LineHeightSupport widget = (LineHeightSupport) WidgetUtils.adapt(inputs[i],
                            LineHeightSupport.class);
                    LineHeight newValue = lineHeight;
                    compoundCommand.add(new SetValueCommand(widget,
                            ModelPackage.Literals.LINE_HEIGHT_SUPPORT__LINE_HEIGHT, newValue));
                }
                compoundCommand.setLabel("Change Line Height");
            }
        }

        // Executed through the form's command stack so the whole compound command is undone as one
        // step.
        getPropertiesForm().getCommandStack2().execute(compoundCommand);

        // Clearing these flags means a later commit with no new edit builds no font or alignment
        // commands.
        fontChanged = false;
        alignmentChanged = false;
    }

    @Override
	protected void refreshControls(Object input) {
        // Displayed values come from the primary input only, while the visibility of the bars
        // below depends on every selected object.
        Widget widget = (Widget) input;
        FontSupport fontSupport;
        fontChanged = false;
        alignmentChanged = false;
        fontSupport = (FontSupport) WidgetUtils.adapt(widget, FontSupport.class);
        WidgetEditPart part = (WidgetEditPart) getPropertiesForm().getEditor().getGraphicalViewer()
                .getEditPartRegistry().get(widget);
        // Font values are read through the widget's edit part; with no registered part the font
        // fields keep what the previous refresh set.
        if (part != null) {
            // Setting current and original together means nothing counts as changed until a
            // listener alters the current value.
            fontSize = originalFontSize = FontLabels.getFontSize(fontSupport, part);
            bold = originalBold = FontLabels.isBold(fontSupport, part);
            italic = originalItalic = FontLabels.isItalic(fontSupport, part);
            underline = originalUnderline = FontLabels.isUnderline(fontSupport, part);
        }

        showFontSize(fontSize);

        boldItem.setSelection(bold);
        italicItem.setSelection(italic);
        underlineItem.setSelection(underline);

        Object[] inputs = getSelectedObjects();
        // The alignment bar is hidden unless every selected object supports text alignment, so a
        // mixed selection gets no alignment commands.
        if (allTextAlignable(inputs)) {
            alignmentBar.setVisible(true);
            TextAlignmentSupport textAlignmentSupport = (TextAlignmentSupport) WidgetUtils.adapt(widget,
                    TextAlignmentSupport.class);
            TextAlignment textAlignment = textAlignmentSupport.getTextAlignment();
            for (int i = 0; i < alignmentItems.length; i++) {
                // Checks exactly the item whose index equals the current alignment's value and
                // clears the others.
                alignmentItems[i].setSelection(i == textAlignment.getValue());
            }
        } else {
            alignmentBar.setVisible(false);
        }

        lineHeightChanged = false;
        if (allLineHeightable(inputs)) {
            lineHeightBar.setVisible(true);
            LineHeightSupport lineHeightSupport = (LineHeightSupport) WidgetUtils.adapt(widget,
                    LineHeightSupport.class);
            // Current and original are reset together, and the tool tip shows the current value in
            // em.
            lineHeight = originalLineHeight = lineHeightSupport.getLineHeight();
            lineHeightAction.setToolTipText("Line Height: " + lineHeight.toString(LineHeight.Unit.EM));
        } else {
            lineHeightBar.setVisible(false);
        }
    }

    private static boolean allTextAlignable(Object[] inputs) {
        for (int i = 0; i < inputs.length; i++) {
            if (WidgetUtils.adapt(inputs[i], TextAlignmentSupport.class) == null) {
                return false;
            }
        }
        return true;
    }

    private static boolean allLineHeightable(Object[] inputs) {
        for (int i = 0; i < inputs.length; i++) {
            if (WidgetUtils.adapt(inputs[i], LineHeightSupport.class) == null) {
                return false;
            }
        }
        return true;
    }

    final void onFontSizeChanged() {
        // Reads whatever text the combo holds, whether picked from the list or typed.
        FontSize newFontSize = FontLabels.parseFontSize(currentFontSizeText());
        // Text that doesn't parse is replaced by the last valid size and nothing is committed.
        if (newFontSize == null) {
            showFontSize(fontSize);
            return;
        }

        // A commit happens only when the parsed size is not the one already held in fontSize.
        if (newFontSize != fontSize) {
            fontSize = newFontSize;
            fontChanged = true;
            markDirty();
            commit(false);
        }
    }

    /**
     * Writes the size in pixel units into whichever combo kind the viewer built, matching the list
     * labels.
     */
    private void showFontSize(FontSize value) {
        String s = value.toString(FontSize.Unit.PIXELS);
        if (sizeViewer.getControl() instanceof CCombo) {
            sizeViewer.getCCombo().setText(s);
        } else {
            sizeViewer.getCombo().setText(s);
        }
    }

    private String currentFontSizeText() {
        if (sizeViewer.getControl() instanceof CCombo) {
            return sizeViewer.getCCombo().getText();
        } else {
            return sizeViewer.getCombo().getText();
        }
    }

    /**
     * One listener shared by all three alignment items; addAlignmentItem reads this field, so it
     * must be set before createControls runs.
     */
    private final SelectionListener alignmentListener = new TextAlignmentListener(this);

    /**
     * Returns the combo's preferred size with the width widened to fit widest as well as the
     * current items; the height is the combo's default height.
     */
    public static Point computeWidth(Combo combo, String widest) {
        String[] prevItems = combo.getItems();
        // Where the platform sizes a combo from its items, widest is appended temporarily, the
        // size measured, and the original items put back.
        if (ResourceManagers.computesComboSizeFromItems()) {
            String[] withWidest = new String[prevItems.length + 1];
            System.arraycopy(prevItems, 0, withWidest, 0, prevItems.length);
            withWidest[prevItems.length] = widest;
            combo.setItems(withWidest);
            Point size = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            combo.setItems(prevItems);
            return size;

        } else {
            Point size = combo.computeSize(SWT.DEFAULT, SWT.DEFAULT);

            int maxWidth = 0;
            // Otherwise text widths are measured with a GC in the combo's font; the GC is disposed
            // in finally even if measuring throws.
            GC gc = new GC(combo);
            gc.setFont(combo.getFont());
            try {
                for (int i = 0; i < prevItems.length; i++) {
                    Point labelExtent = gc.stringExtent(prevItems[i]);
                    maxWidth = Math.max(maxWidth, labelExtent.x);
                }
                Point widestExtent = gc.stringExtent(widest);
                maxWidth = Math.max(maxWidth, widestExtent.x);
            } finally {
                gc.dispose();
            }

            // The margin on each side depends on the platform's combo button size.
            int leftMargin, rightMargin;
            if (ResourceManagers.hasMediumComboButton()) {
                leftMargin = rightMargin = 5;
            } else if (ResourceManagers.hasSmallComboButton()) {
                leftMargin = rightMargin = 2;
            } else {
                leftMargin = rightMargin = 8;
            }

            // The height is added as the allowance for the button; widest text 30, medium margins
            // 5 and 5 and height 24 give a width of 30 + 5 + 5 + 24 = 64.
            size.x = maxWidth + leftMargin + rightMargin + size.y;
            return size;
        }
    }

}
