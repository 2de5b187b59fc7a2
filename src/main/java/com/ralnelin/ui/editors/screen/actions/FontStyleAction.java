/*
 * Applies bold, italic or underline to the selected widgets as a check-box action whose checked
 * state mirrors the selection. The EAttribute passed in chooses the ID, text and icon, and it is
 * the font attribute that is both read and written. refresh enables the action for selections that
 * calculateEnabled accepts, then checks it when every selected widget has the style. performAction
 * writes the checked state to each selected widget's font as one compound command on the command
 * stack.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.FontSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.SetFontAttributeCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPart;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.FontLabels;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The action to set font style used by a widget.
 * 
 * @see FontSupport
 */
public class FontStyleAction extends SelectionActionBase {
    
    public static final String BOLD_ID = "com.ralnelin.ui.fontBold";
    public static final String ITALIC_ID = "com.ralnelin.ui.fontItalic";
    public static final String UNDERLINE_ID = "com.ralnelin.ui.fontUnderline";
    
    /**
     * Expected to be FONT__BOLD, FONT__ITALIC or FONT__UNDERLINE; any other attribute leaves the
     * action without an ID or text after initialize.
     */
    private final EAttribute attribute;

    public FontStyleAction(IWorkbenchPart part, EAttribute attribute) {
        // AS_CHECK_BOX makes the action render as a toggle.
        super(part, IAction.AS_CHECK_BOX);
        this.attribute = attribute;
        initialize();
    }

    protected void initialize() {
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        if (attribute == ModelPackage.Literals.FONT__BOLD) {
            setId(BOLD_ID);
            setActionDefinitionId(BOLD_ID);
            setText("Bold");
            icons.setActionIcons(this, "font-bold");
        }
        else
        if (attribute == ModelPackage.Literals.FONT__ITALIC) {
            setId(ITALIC_ID);
            setActionDefinitionId(ITALIC_ID);
            setText("Italic");
            icons.setActionIcons(this, "font-italic");
        }
        else
        if (attribute == ModelPackage.Literals.FONT__UNDERLINE) {
            setId(UNDERLINE_ID);
            setActionDefinitionId(UNDERLINE_ID);
            setText("Underline");
            icons.setActionIcons(this, "font-underline");
        }
    }
    
    @Override
    protected void refresh() {
        boolean enabled = calculateEnabled();
        setEnabled(enabled);
        // isFontStyleApplied is reached only when the action is enabled, which guarantees a
        // non-empty selection of WidgetEditParts that support fonts.
        if (enabled) {
            setChecked(isFontStyleApplied());
        }
        else {
            // A disabled action is also shown unchecked.
            setChecked(false);
        }
    }
    
    /**
     * Returns true only when every selected widget has the style. A selection with bold, bold and
     * plain widgets yields false, and so does one where no widget has the style.
     */
    private boolean isFontStyleApplied() {
        Boolean fontStyleApplied = null;
        
        List<?> selectedObjects = getSelectedObjects();
        for (int i = 0; i < selectedObjects.size(); i++) {
            WidgetEditPart editPart = (WidgetEditPart) selectedObjects.get(i);

            Widget widget = (Widget) editPart.getWidget();
            FontSupport object = (FontSupport) WidgetUtils.adapt(widget, FontSupport.class);
            // The font's own value wins; null means the attribute is unset, so FontLabels works
            // out the effective style from the object and the edit part.
            Boolean currentFontStyle = (Boolean) object.getFont().eGet(attribute);
            if (currentFontStyle == null) {
                if (attribute == ModelPackage.Literals.FONT__BOLD) {
                    currentFontStyle = FontLabels.isBold(object, editPart);
                }
                else
                if (attribute == ModelPackage.Literals.FONT__ITALIC) {
                    currentFontStyle = FontLabels.isItalic(object, editPart);
                }
                else
                if (attribute == ModelPackage.Literals.FONT__UNDERLINE) {
                    currentFontStyle = FontLabels.isUnderline(object, editPart);
                }
            }
            
            // The first widget's value becomes the reference, and the first mismatch returns false
            // at once.
            if (fontStyleApplied == null) {
                fontStyleApplied = currentFontStyle;
            }
            else
            if (!fontStyleApplied.equals(currentFontStyle)) {
                return false;
            }
        }
        return fontStyleApplied;
    }
    
    @Override
    protected boolean calculateEnabled() {
        if (isSelectionEmpty()) {
            return false;
        }
        
        List<?> selectedObjects = getSelectedObjects();
        for (int i = 0; i < selectedObjects.size(); i++) {
            Object object = selectedObjects.get(i);
            if (!(object instanceof WidgetEditPart)) {
                return false;
            }

            Widget widget = (Widget) ((WidgetEditPart) object).getWidget();
            if (WidgetUtils.adapt(widget, FontSupport.class) == null) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void performAction() {
        CompoundCommand command = new CompoundCommand();
        
        List<?> selectedObjects = getSelectedObjects();
        for (int i = 0; i < selectedObjects.size(); i++) {
            WidgetEditPart editPart = (WidgetEditPart) selectedObjects.get(i);

            Widget widget = (Widget) editPart.getWidget();
            FontSupport object = (FontSupport) WidgetUtils.adapt(widget, FontSupport.class);
            SetFontAttributeCommand setFontStyle = new SetFontAttributeCommand(object,
                ModelPackage.Literals.FONT_SUPPORT__FONT,
                attribute, (isChecked() ? Boolean.TRUE : Boolean.FALSE));
            
            command.add(setFontStyle);
        }
        // With one widget, unwrap returns its single command, so the label set below lands on it.
        Command cmd = command.unwrap();
        
        cmd.setLabel("Change Font Style");
        
        getCommandStack().execute(cmd);
    }

}
