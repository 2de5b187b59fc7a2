/*
 * Property section that keeps a WikiCellEditor permanently visible as a multi-line form field for
 * the note of a single selected NoteSupport. The first edit opens an editor edit context through
 * aboutToCommit, and NotesEditorListener schedules NotesRefreshTask so the text is restyled with
 * TextStyler shortly after typing. applyChanges turns the text into a SetValueCommand on the
 * properties form's command stack and closes the edit context. Each restyle owns one resource
 * manager, replacing and disposing the previous one.
 */
package com.ralnelin.ui.editors.screen.notes;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NoteSupport;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.PropertySection;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.TextStyler;
import com.ralnelin.ui.editors.screen.EditorConstants;
import com.ralnelin.ui.editors.screen.WidgetNames;
import com.ralnelin.ui.editors.screen.WikiCellEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.CellEditorActionHandler;

/**
 * Section that displays a Note text that can be edited.
 */
class NotesFormSection extends PropertySection {

    /**
     * One shared instance, so that NotesEditorListener's scheduling and refreshControls'
     * cancelling both act on the same runnable.
     */
    final Runnable refreshTask = new NotesRefreshTask(this);

    /**
     * The same static instance is passed to beginEdit in aboutToCommit and to endEdit in
     * applyChanges.
     */
    private static final EditorConstants editContext = new EditorConstants();

    /**
     * Package-visible so NotesRefreshTask can check it for null before restyling.
     */
    WikiCellEditor autoCompleteEditor;

    private CellEditorActionHandler actionHandler;

    /**
     * Holds the fonts and colours used by the style ranges currently applied to the text; it is
     * replaced on each successful restyle and disposed with the section.
     */
    private ResourceManager resourceManager;

    private ICellEditorListener editorListener = new NotesEditorListener(this);

    public String getLabelText() {
        return "Name:";
    }

    protected void createFields(Composite parent) {
        // not used
    }

    @Override
    public void createControls(Composite parent) {
        FormToolkit toolkit = getManagedForm().getToolkit();

        int flatBorder = toolkit.getBorderStyle();

        // Style and configuration are set before create, because create builds the control using
        // that style.
        autoCompleteEditor = new WikiCellEditor();
        autoCompleteEditor.setStyle(flatBorder | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
        autoCompleteEditor.configure();
        autoCompleteEditor.setContextName("NotesAutoComplete");
        autoCompleteEditor.create(parent);
        autoCompleteEditor.setMaxItems(6);

        StyledText textControl = getStyledText();
        // CellEditor.create hides its control until an edit activates it; here it is a form field.
        textControl.setVisible(true);
        // When the toolkit does not use the native SWT.BORDER, this data key asks the toolkit to
        // paint its own flat text border.
        if (flatBorder != SWT.BORDER) {
            textControl.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
        }
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(textControl);
    
        autoCompleteEditor.addListener(editorListener);

        textControl.addFocusListener(createFocusListener());
        textControl.addKeyListener(createKeyListener());
        // The hint shows the platform's accelerator text for Ctrl+Space.
        setHint(textControl, Action.convertAccelerator(SWT.CTRL | ' ') + " for wiki markup auto-complete");
    }

    final StyledText getStyledText() {
        return (StyledText) autoCompleteEditor.getControl();
    }

    @Override
    protected void aboutToCommit() {
        // Only the first change while clean begins an edit; later keystrokes find the section
        // dirty and skip it, and applyChanges ends the edit.
        if (!isDirty()) {
            getPropertiesForm().getEditor().beginEdit(editContext);
        }
        super.aboutToCommit();
    }

    @Override
    protected void refreshControls(Object input) {
        // A negative delay cancels any pending refreshTask, so a queued restyle does not run
        // against the note being replaced.
        UIPlugin.getDisplay2().timerExec(-1, refreshTask);

        NoteSupport object = (NoteSupport) input;

        // A null note is shown as empty text.
        autoCompleteEditor.setValue(StringUtil.nullToEmpty(object.getNote()));             

        updateStyleRanges();
    }

    @Override
    protected void applyChanges() {
        String value = WidgetNames.stripControlChars((String) autoCompleteEditor.getValue());
        value.trim();

        // Index 0 is valid because isApplicable accepts exactly one NoteSupport.
        NoteSupport object = (NoteSupport) getSelectedObjects()[0];
        // Unchanged text executes no command, so no empty entry is added to the command stack.
        if (!ObjectUtils.isEqual(value, object.getNote())) {
            SetValueCommand command = new SetValueCommand(object, ModelPackage.Literals.NOTE_SUPPORT__NOTE, value);
            // For example, text made only of spaces is blank, so the command is labelled "Remove
            // Note".
            if (!StringUtil.isBlankText(value)) {
                command.setLabel("Edit Note");
            }
            else {
                command.setLabel("Remove Note");
            }
            getPropertiesForm().getCommandStack2().execute(command);
        }
        // Runs whether or not a command was executed, closing the edit opened in aboutToCommit.
        getPropertiesForm().getEditor().endEdit(editContext);
    }

    @Override
    protected boolean isApplicable(Object[] selection) {
        return selection.length == 1 && selection[0] instanceof NoteSupport;
    }

    final void updateStyleRanges() {
        StyledText textControl = getStyledText();
        String text = (String)autoCompleteEditor.getValue();
    
        // Each styling pass takes a fresh manager, held in the local variable that shadows the
        // field.
        ResourceManager resourceManager = UIPlugin.getInstance().getWrappedResourceManager();
    
        try {
            StyleRange[] styleRanges = TextStyler.styleText(resourceManager, textControl.getFont(), 1.0, null, text);
            // New ranges are applied before the old manager is disposed, since the old ranges
            // still use its resources until replaced.
            textControl.setStyleRanges(styleRanges);
            disposeResources();
            this.resourceManager = resourceManager;
        }
        catch (IllegalArgumentException e) {
            UIPlugin.logError(e);
        }
        finally {
            // if resources were not used, dispose them
            if (this.resourceManager != resourceManager) {
                // Reached when styleText threw, so the fresh manager was never adopted and is
                // released here.
                resourceManager.dispose();
            }
        }
    }

    private void disposeResources() {
        if (resourceManager != null) {
            resourceManager.dispose();
            resourceManager = null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The handler exists only if installActionHandler ran after the controls were created.
        if (actionHandler != null) {
            actionHandler.dispose();
            actionHandler = null;
        }
        disposeResources();
    }

    public void installActionHandler(IActionBars actionBars) {
        // Before createControls the editor is null and nothing is installed.
        if (this.autoCompleteEditor != null) {
            // Routes the global edit actions to the cell editor and registers its quick-add action
            // under the plugin's quickAdd id.
            this.actionHandler = new CellEditorActionHandler(actionBars);
            this.actionHandler.addCellEditor(this.autoCompleteEditor);

            actionBars.setGlobalActionHandler("com.ralnelin.ui.quickAdd", this.autoCompleteEditor.getQuickAddAction());
        }
    }
}
