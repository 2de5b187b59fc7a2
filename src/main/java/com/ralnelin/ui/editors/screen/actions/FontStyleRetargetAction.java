/*
 * Retarget counterpart of FontStyleAction: for the given font attribute it sets the same ID,
 * definition ID, text and icon, so the workbench can route Bold, Italic or Underline to the
 * handler that the active part registers under that ID.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.ui.actions.RetargetAction;

public class FontStyleRetargetAction extends RetargetAction {
    
    public FontStyleRetargetAction(EAttribute attribute) {
        // Starts with a null ID and text; an attribute other than the three font styles leaves
        // both unset.
        super(null, null);
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        if (attribute == ModelPackage.Literals.FONT__BOLD) {
            setId(FontStyleAction.BOLD_ID);
            setActionDefinitionId(FontStyleAction.BOLD_ID);
            setText("Bold");
            icons.setActionIcons(this, "font-bold");
        }
        else
        if (attribute == ModelPackage.Literals.FONT__ITALIC) {
            setId(FontStyleAction.ITALIC_ID);
            setActionDefinitionId(FontStyleAction.ITALIC_ID);
            setText("Italic");
            icons.setActionIcons(this, "font-italic");
        }
        else
        if (attribute == ModelPackage.Literals.FONT__UNDERLINE) {
            setId(FontStyleAction.UNDERLINE_ID);
            setActionDefinitionId(FontStyleAction.UNDERLINE_ID);
            setText("Underline");
            icons.setActionIcons(this, "font-underline");
        }
    }

}
