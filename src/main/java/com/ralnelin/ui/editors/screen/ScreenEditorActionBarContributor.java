/*
 * Supplies the screen editor's menu bar, toolbar and status line contributions. buildActions
 * registers retarget actions, which are placeholders identified by an ID and do nothing until the
 * active editor part offers a handler under the same ID. Those given an action definition ID are
 * also tied to commands, so their key bindings apply. declareGlobalActionKeys hooks the print
 * handler, and contributeToStatusLine adds the license status item. GEF's ActionBarContributor
 * calls buildActions and declareGlobalActionKeys when it is initialized.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.ui.LicenseStatusItem;
import com.ralnelin.ui.actions.AlignmentAction;
import com.ralnelin.ui.actions.AlignmentRetargetAction;
import com.ralnelin.ui.actions.PropertiesAction;
import com.ralnelin.ui.editors.screen.actions.FontSizeAction;
import com.ralnelin.ui.editors.screen.actions.FontSizeRetargetAction;
import com.ralnelin.ui.editors.screen.actions.FontStyleRetargetAction;
import com.ralnelin.ui.editors.screen.actions.ReorderAction;
import com.ralnelin.ui.editors.screen.actions.RetargetOrderAction;
import com.ralnelin.ui.editors.screen.actions.TextAlignRetargetAction;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Manages global actions in the menu bar and toolbar.
 */
public class ScreenEditorActionBarContributor extends ActionBarContributor {

	/**
	 * Each addRetargetAction call registers the action with the contributor, which keeps it in
	 * step with the active part; the editor must register its real actions under these IDs for
	 * them to be enabled.
	 */
	@Override
	protected void buildActions() {
		// One variable is reused for the actions that need a definition ID set before they are
		// registered.
		RetargetAction action;
		
		// LabelRetargetAction also takes on the label of the handler the active part supplies; the
		// string here is only the fallback text.
		action = new LabelRetargetAction(ActionFactory.CUT.getId(), "Cut");
		// Platform command IDs, so the workbench's standard cut, copy and paste key bindings reach
		// this action.
		action.setActionDefinitionId("org.eclipse.ui.edit.cut");
		addRetargetAction(action);

		action = new LabelRetargetAction(ActionFactory.COPY.getId(), "Copy");
		action.setActionDefinitionId("org.eclipse.ui.edit.copy");
		addRetargetAction(action);
		
		action = new LabelRetargetAction(ActionFactory.PASTE.getId(), "Paste");
		action.setActionDefinitionId("org.eclipse.ui.edit.paste");
		addRetargetAction(action);
		
		// GEF's undo, redo and delete retarget actions bring their own IDs and labels; only the
		// command binding is added here.
		action = new UndoRetargetAction();
		action.setActionDefinitionId("org.eclipse.ui.edit.undo");
		addRetargetAction(action);
		
		action = new RedoRetargetAction();
		action.setActionDefinitionId("org.eclipse.ui.edit.redo");
		addRetargetAction(action);
		
		action = new DeleteRetargetAction();
		action.setActionDefinitionId("org.eclipse.ui.edit.delete");
		addRetargetAction(action);
		
		// An & in a label marks the mnemonic letter, here A.
		action = new RetargetAction(ActionFactory.SELECT_ALL.getId(), "Select &All");
		action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		addRetargetAction(action);
		
		// The ID comes from PropertiesAction, while the key binding reuses the workbench
		// properties command.
		action = new RetargetAction(PropertiesAction.PROPERTIES_ACTION_ID, "P&roperties");
		action.setActionDefinitionId("org.eclipse.ui.file.properties");
		addRetargetAction(action);
		
		// For the editor's own actions the definition ID equals the action ID, so a command with
		// that ID must be declared for the binding to work.
		action = new RetargetAction("com.ralnelin.ui.customProperties", "Custom Properties...");
		action.setActionDefinitionId("com.ralnelin.ui.customProperties");
		addRetargetAction(action);
		
		action = new RetargetAction("com.ralnelin.ui.links", "Links");
		action.setActionDefinitionId("com.ralnelin.ui.links");
		addRetargetAction(action);
		
		action = new RetargetAction("com.ralnelin.ui.notes", "Notes");
		action.setActionDefinitionId("com.ralnelin.ui.notes");
		addRetargetAction(action);
		
		action = new RetargetAction("com.ralnelin.ui.matchWidth", "Match &Width");
		action.setActionDefinitionId("com.ralnelin.ui.matchWidth");
		addRetargetAction(action);
		
		action = new RetargetAction("com.ralnelin.ui.matchHeight", "Match &Height");
		action.setActionDefinitionId("com.ralnelin.ui.matchHeight");
		addRetargetAction(action);

		// One retarget action per alignment type; the count follows
		// AlignmentAction.ALIGNMENT_TYPES.
		int alignment[] = AlignmentAction.ALIGNMENT_TYPES;
		for (int i = 0; i < alignment.length; i++) {
			addRetargetAction(new AlignmentRetargetAction(alignment[i]));
		}

		// These actions and the tool, group, zoom and view actions below get no definition ID, so
		// they carry no command key binding of their own.
		addRetargetAction(new RetargetAction("com.ralnelin.ui.saveAsImage", "Export to Image..."));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.exportToPdf", "Export to PDF..."));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.exportToHtml", "Share Online..."));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.saveAsImageToClipboard", "Export Image to Clipboard"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.quickAdd", "Quick Add"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.autoSize", "Auto-Size"));
		
		// One action per order value in ReorderAction.ORDERS.
		int order[] = ReorderAction.ORDERS;
		for (int i = 0; i < order.length; i++) {
			addRetargetAction(new RetargetOrderAction(order[i]));
		}
		
		// One text-alignment action per literal of the TextAlignment enumeration.
		List<TextAlignment> textAligns = TextAlignment.VALUES;
		for (int i = 0; i < textAligns.size(); i++) {
			addRetargetAction(new TextAlignRetargetAction(textAligns.get(i)));
		}
		// Font style toggles cover bold, italic and underline, each identified by its model
		// attribute.
		EAttribute[] fontStyles = new EAttribute[] {
				ModelPackage.Literals.FONT__BOLD,
				ModelPackage.Literals.FONT__ITALIC,
				ModelPackage.Literals.FONT__UNDERLINE,
		};
		for (int i = 0; i < fontStyles.length; i++) {
			addRetargetAction(new FontStyleRetargetAction(fontStyles[i]));
		}
		// One font-size action per entry of FontSizeAction.SIZE_STEPS.
		for (int i = 0; i < FontSizeAction.SIZE_STEPS.length; i++) {
			addRetargetAction(new FontSizeRetargetAction(FontSizeAction.SIZE_STEPS[i]));
		}
		addRetargetAction(new RetargetAction("com.ralnelin.ui.selectionTool", "Selection Tool"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.marqueeTool", "Marquee Tool"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.group", "Group"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.ungroup", "Ungroup"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.groupEnter", "Enter Group"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.groupExit", "Exit Group"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.lock", "Lock in Place"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.presentation", "Presentation"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomIn", "Zoom In"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomOut", "Zoom Out"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomActual", "Actual Size"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.zoomToFit", "Zoom to Fit"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.distributeHorizontally", "Distrubute Horizontally"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.distributeVertically", "Distrubute Vertically"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.distributeCentersHorizontally", "Distrubute Centers Horizontally"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.distributeCentersVertically", "Distrubute Centers Vertically"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.pasteInPlace", "Paste in Place"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.duplicate", "Duplicate"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.masterDetach", "Detach Component"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.masterEditSource", "Edit Source"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.masterCreate", "Convert to Component..."));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.annotation", "Mark as Annotation"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.toggleRulers", "Show Rulers"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.toggleGrid", "Show Grid"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.toggleAnnotations", "Show Annotations"));
		addRetargetAction(new RetargetAction("com.ralnelin.ui.reload", "Reload File"));
		// Anchor is the last action that also gets a command binding, reusing its action ID as the
		// definition ID.
		action = new RetargetAction("com.ralnelin.ui.layoutParams", "Anchor...");
		action.setActionDefinitionId("com.ralnelin.ui.layoutParams");
		addRetargetAction(action);
	}

	/**
	 * Only the print action is declared as a global action key, so the editor's print handler is
	 * used for the workbench Print command.
	 */
	@Override
	protected void declareGlobalActionKeys() {
		addGlobalActionKey(ActionFactory.PRINT.getId());
	}
	
	/**
	 * The license item is the only contribution to the status line, added through
	 * LicenseStatusItem.addTo.
	 */
	@Override
	public void contributeToStatusLine(IStatusLineManager statusLineMgr) {
		LicenseStatusItem.addTo(statusLineMgr);
	}

}
