/*
 * Edits wiki-marked text in a JFace TextViewer inside a cell editor, with a ContentAssistant that
 * uses ScreenContentAssist as its proposal source. The setters and configure() only store values
 * in fields, and createControl reads those fields when it builds the viewer, the assistant and the
 * listeners, so they must be called first; setEditPart alone also reaches a processor that already
 * exists. Document events turn user edits into valueChanged calls, while doSetValue loads a value
 * silently behind the settingValue flag. Key, traverse and focus listeners decide when to apply
 * and when to cancel, and the dispose listener calls release so the assistant ends with the
 * widget.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor for text with wiki markup: a StyledText with content assist (ScreenContentAssist),
 * opened by its auto-activation characters, by Ctrl+Space or by the action of
 * getQuickAddAction(). In a direct edit, Enter (Ctrl+Enter when multi-line) and focus loss apply
 * the value and Escape cancels; after configure() it is a plain form field without them and
 * without Lorem Ipsum proposals.
 */
public class WikiCellEditor extends CellEditor {

    /**
     * The number of undo steps the viewer's undo manager keeps.
     */
    private static final int UNDO_LEVELS = 25;

    /**
     * The name of the dialog settings section; when it is null, the popup size is not stored.
     */
    private String contextName;
    private EditPart editPart;
    /**
     * Read by the text's computeSize on every layout pass, so a change after create applies at the
     * next size computation.
     */
    private int maxItems;
    /**
     * True after configure(); createControl, handleKey and the traverse and focus listeners check
     * it.
     */
    private boolean standalone;

    private TextViewer viewer;
    private ContentAssistant assistant;
    /**
     * Null before create and after release; setEditPart forwards to it only while it exists.
     */
    private ScreenContentAssist processor;
    /**
     * True only while doSetValue replaces the document, so the document listener does not report
     * that load as a user edit.
     */
    private boolean settingValue;

    /**
     * One instance for the editor's lifetime; running it does the same as Ctrl+Space.
     */
    private final IAction quickAddAction = new Action() {
        @Override
        public void run() {
            showCompletions();
        }
    };

    public WikiCellEditor() {
        super();
    }

    /**
     * Makes this editor a form field: no apply or cancel from keys or focus loss, and no proposals
     * that need a widget. Call before create.
     */
    public void configure() {
        this.standalone = true;
    }

    /**
     * The dialog settings section in which the proposal popup keeps its size. Call before create.
     */
    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    /**
     * Caps the preferred height of the text at this many lines; 0 means no cap.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    /**
     * The part whose widget the proposals are for (Lorem Ipsum text, project assets).
     */
    public void setEditPart(EditPart editPart) {
        this.editPart = editPart;
        if (processor != null) {
            processor.setEditPart(editPart);
        }
    }

    /**
     * Opens the content assist; installed in place of Quick Add while this editor is active.
     */
    public IAction getQuickAddAction() {
        return quickAddAction;
    }

    /**
     * Does nothing once release has cleared the assistant or the widget is disposed, so a Quick
     * Add run after the editor has closed opens no popup.
     */
    final void showCompletions() {
        if (assistant != null && !getControl().isDisposed()) {
            assistant.showPossibleCompletions();
        }
    }

    @Override
    protected Control createControl(Composite parent) {
        viewer = new TextViewer(parent, getStyle()) {
            @Override
            protected StyledText createTextWidget(Composite composite, int styles) {
                return new StyledText(composite, styles) {
                    @Override
                    public Point computeSize(int wHint, int hHint, boolean changed) {
                        Point size = super.computeSize(wHint, hHint, changed);
                        // Caps only the natural height: a size computed for an explicit hHint from
                        // the layout is returned unchanged. Example: with a trim of 4, a line
                        // height of 15 and maxItems 3, the height is at most 4 + 45 = 49 pixels,
                        // even for ten lines of text.
                        if (maxItems > 0 && hHint == SWT.DEFAULT) {
                            // A zero height hint yields the height of the trim alone (borders and
                            // margins), which is the base the line allowance is added to.
                            Point trim = super.computeSize(wHint, 0, changed);
                            size.y = Math.min(size.y, trim.y + maxItems * getLineHeight());
                        }
                        return size;
                    }
                };
            }
        };
        // The undo manager must be connected to the viewer before it records edits; doSetValue
        // resets it on each load.
        viewer.setUndoManager(new TextViewerUndoManager(UNDO_LEVELS));
        viewer.getUndoManager().connect(viewer);
        viewer.setDocument(new Document());
        // the empty document is the editor's own initial value, so getValue returns it until setValue
        setValueValid(true);
        // Fires for typing, undo, redo, cut, paste and inserted proposals alike; only the set done
        // by doSetValue is skipped, through settingValue.
        viewer.getDocument().addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent event) {
            }

            public void documentChanged(DocumentEvent event) {
                if (!settingValue) {
                    // Both the old and the new value are valid, because any text is accepted, so
                    // listeners only learn that the value changed.
                    valueChanged(true, true);
                    // Undo enablement depends on the history and Select All enablement on the
                    // character count, and any edit can change either.
                    fireEnablementChanged(UNDO);
                    fireEnablementChanged(SELECT_ALL);
                }
            }
        });

        // Built here rather than in the constructor, so the flags from configure() and the part
        // from setEditPart are already in place; if no part was set, the processor gets null.
        processor = new ScreenContentAssist();
        if (standalone) {
            // In a direct edit setFlags is not called, so the processor keeps its own default
            // flags.
            processor.setFlags(ScreenContentAssist.PROPOSE_ALL & ~ScreenContentAssist.PROPOSE_LOREM);
        }
        processor.setEditPart(editPart);
        assistant = new ContentAssistant();
        assistant.setContentAssistProcessor(processor, IDocument.DEFAULT_CONTENT_TYPE);
        // Typing one of the processor's activation characters opens the popup after 200 ms.
        assistant.enableAutoActivation(true);
        assistant.setAutoActivationDelay(200);
        // The section is created on first use, so the popup size the user chooses is kept in the
        // plugin's dialog settings from then on.
        if (contextName != null) {
            IDialogSettings settings = UIPlugin.getInstance().getDialogSettings();
            IDialogSettings section = settings.getSection(contextName);
            if (section == null) {
                section = settings.addNewSection(contextName);
            }
            assistant.setRestoreCompletionProposalSize(section);
        }
        // Installed only after the processor and all options are set; release uninstalls it.
        assistant.install(viewer);

        // Runs handleKey for each key before the text widget inserts it; setting doit to false
        // there keeps the character out of the text.
        viewer.appendVerifyKeyListener(new VerifyKeyListener() {
            public void verifyKey(VerifyEvent event) {
                handleKey(event);
            }
        });

        final StyledText text = viewer.getTextWidget();
        // In a direct edit Escape and Return are the editor's keys (handleKey), not traversals that
        // go on to the canvas, where Escape leaves the entered group.
        text.addTraverseListener(new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                // The Escape and Return traversals are vetoed only in a direct edit; in a form
                // field they still traverse as usual, so for example Return can reach a dialog's
                // default button.
                if (!standalone && (e.detail == SWT.TRAVERSE_ESCAPE || e.detail == SWT.TRAVERSE_RETURN)) {
                    e.doit = false;
                }
            }
        });
        // Copy and Cut depend on whether text is selected, so every selection change refreshes
        // their enablement.
        text.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fireEnablementChanged(COPY);
                fireEnablementChanged(CUT);
            }
        });
        text.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (!standalone) {
                    // Decided once the focus has settled, so a click into the proposal popup
                    // keeps the editor open.
                    text.getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            // The text may already be disposed when this runs, for example after
                            // Enter closed the editor, so that check comes first;
                            // CellEditor.focusLost then applies the value and deactivates if the
                            // editor is still active.
                            if (!text.isDisposed() && !text.isFocusControl()
                                    && (assistant == null || !assistant.hasProposalPopupFocus())) {
                                WikiCellEditor.this.focusLost();
                            }
                        }
                    });
                }
            }
        });
        text.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                // Releases the assistant and the processor together with the widget, so neither
                // outlives it.
                release();
            }
        });
        return text;
    }

    /**
     * Keys not taken by an open proposal popup: Ctrl+Space opens it; in a direct edit Escape
     * cancels and Enter applies (Ctrl+Enter for multi-line text).
     */
    final void handleKey(VerifyEvent event) {
        // Only keyboard modifier bits count and Ctrl+Space must match exactly, so Ctrl+Shift+Space
        // falls through to the text.
        int modifiers = event.stateMask & SWT.MODIFIER_MASK;
        if (modifiers == SWT.CTRL && event.keyCode == ' ') {
            showCompletions();
            event.doit = false;
            return;
        }
        if (standalone) {
            return;
        }
        if (event.character == SWT.ESC) {
            event.doit = false;
            fireCancelEditor();
        }
        else if (event.character == SWT.CR || event.character == SWT.LF) {
            // Single-line text applies on a plain Enter. Multi-line text applies only with MOD1
            // (Ctrl, or Command on macOS); otherwise the key goes through and inserts a line
            // break. Either CR or LF counts as Enter.
            if ((getStyle() & SWT.MULTI) == 0 || (modifiers & SWT.MOD1) != 0) {
                event.doit = false;
                // Listeners read the value before deactivate hides the control.
                fireApplyEditorValue();
                deactivate();
            }
        }
    }

    /**
     * Uninstalls the content assist and disposes its images; the control is disposed separately.
     */
    public void release() {
        // Setting both fields to null makes a second call a no-op and makes showCompletions and
        // setEditPart skip them afterwards.
        if (assistant != null) {
            assistant.uninstall();
            assistant = null;
        }
        if (processor != null) {
            processor.dispose();
            processor = null;
        }
    }

    @Override
    protected Object doGetValue() {
        // Must not be called before createControl, because viewer is null until then.
        return viewer.getDocument().get();
    }

    /**
     * Replaces the text without reporting a change, and starts a new undo history.
     */
    @Override
    protected void doSetValue(Object value) {
        // The flag is cleared in finally, so a failing set, such as a non-String value raising
        // ClassCastException inside the try, does not leave later edits unreported.
        settingValue = true;
        try {
            viewer.getDocument().set((String) value);
        }
        finally {
            settingValue = false;
        }
        // A fresh undo history stops Undo from bringing back the text of the previously loaded
        // value.
        if (viewer.getUndoManager() != null) {
            viewer.getUndoManager().reset();
        }
    }

    @Override
    protected void doSetFocus() {
        viewer.getTextWidget().setFocus();
    }

    @Override
    public boolean isCopyEnabled() {
        // isOperable guards every query, so enablement asked for before create or after disposal
        // is false instead of failing.
        return isOperable() && viewer.getTextWidget().getSelectionCount() > 0;
    }

    @Override
    public boolean isCutEnabled() {
        // Cut needs the same conditions as Copy: a live widget and a non-empty selection.
        return isCopyEnabled();
    }

    @Override
    public boolean isPasteEnabled() {
        return isOperable();
    }

    @Override
    public boolean isDeleteEnabled() {
        return isOperable();
    }

    @Override
    public boolean isSelectAllEnabled() {
        return isOperable() && viewer.getTextWidget().getCharCount() > 0;
    }

    @Override
    public boolean isUndoEnabled() {
        return isOperable() && viewer.canDoOperation(ITextOperationTarget.UNDO);
    }

    @Override
    public boolean isRedoEnabled() {
        return isOperable() && viewer.canDoOperation(ITextOperationTarget.REDO);
    }

    @Override
    public void performCopy() {
        viewer.getTextWidget().copy();
    }

    @Override
    public void performCut() {
        viewer.getTextWidget().cut();
    }

    @Override
    public void performPaste() {
        viewer.getTextWidget().paste();
    }

    @Override
    public void performDelete() {
        // Does nothing when the viewer reports that it cannot delete.
        if (viewer.canDoOperation(ITextOperationTarget.DELETE)) {
            viewer.doOperation(ITextOperationTarget.DELETE);
        }
    }

    @Override
    public void performSelectAll() {
        viewer.getTextWidget().selectAll();
        // Selecting from code fires no SelectionEvent, so the selection listener does not run and
        // Copy and Cut are refreshed here.
        fireEnablementChanged(COPY);
        fireEnablementChanged(CUT);
    }

    @Override
    public void performUndo() {
        viewer.doOperation(ITextOperationTarget.UNDO);
    }

    @Override
    public void performRedo() {
        viewer.doOperation(ITextOperationTarget.REDO);
    }

    /**
     * False before createControl and after the widget is disposed.
     */
    private boolean isOperable() {
        return viewer != null && !viewer.getTextWidget().isDisposed();
    }
}
