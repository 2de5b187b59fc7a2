/*
 * JFace viewer that shows the note of the single model object selected in a screen editor, inside
 * a NotesGridLayoutPanel form holding one NotesFormSection. setInput unwraps edit parts to their
 * models and filters the result; refreshView passes the filtered array to the form, updates the
 * header's title and icon, shows or hides sections by applicability and reflows. The constructor
 * adds a NotesStackListener to the editor's command stack, and disposeViewer must be called to
 * remove it. ScreenNotesPage drives the viewer, calling setInput on selection changes, commitForm
 * to save, and contributeActions and contributeStatusLine for its action bars.
 */
package com.ralnelin.ui.editors.screen.notes;

import com.ralnelin.model.Master;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.FormPartWithControls;
import com.ralnelin.ui.PropertiesForm;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;

class ScreenNotesViewer extends Viewer {

    /**
     * Used whenever the filter rejects the selection, so the title methods see a length of 0.
     */
    private static final Object[] EMPTY_INPUT = new Object[0];

    private final PropertiesForm form;

    private final CommandStack commandStack;

    private final CommandStackEventListener commandListener = new NotesStackListener(this);

    /**
     * The unfiltered array from the last setInput call, reused by refresh.
     */
    private Object[] input;

    /**
     * Filtered input: the input's model objects, or an empty array if the input includes
     * non-EObject elements or elements contained in a master.
     */
    private Object[] filteredInput = EMPTY_INPUT;

    /**
     * Parallel to sectionControls: entry i there is the control of section i, which
     * setSectionVisible relies on.
     */
    private final List sections = new ArrayList(); //IFormPart

    private final List sectionControls = new ArrayList(); //Control

    /**
     * Creates a new instance
     */
    public ScreenNotesViewer(Composite parent, ScreenEditor editor) {
        form = new NotesGridLayoutPanel(this, parent, editor, true);
        form.getForm().getForm().setData("__ignore_body__", Boolean.TRUE);

        // The same stack must receive the removal call in disposeViewer.
        commandStack = editor.getEditDomain().getCommandStack();

        createSections();
        commandStack.addCommandStackEventListener(commandListener);
    }

    private void createSections() {
        addSection(new NotesFormSection());
    }

    private NotesFormSection getFirstSection() {
        // The cast assumes the first section is the NotesFormSection added by createSections.
        return (NotesFormSection) sections.get(0);
    }

    private void addSection(FormPartWithControls section) {
        sections.add(section);
        // The part is added to the form before its control is built, and the createControl
        // implementations here call getManagedForm().
        form.addPart(section);
        Composite control = (Composite) section.createControl(form.getForm().getBody());
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(control);
        sectionControls.add(control);
        // Sections start hidden until refreshView finds them applicable.
        control.setVisible(false);
    }

    public Control getControl() {
        return form.getForm();
    }

    public Object getInput() {
        return input;
    }

    public ISelection getSelection() {
        // This viewer exposes no selection of its own.
        return StructuredSelection.EMPTY;
    }

    public void refresh() {
        setInput(input);
    }

    public void setInput(Object input) {
        // Precondition: the input must be a non-null Object[].
        this.input = (Object[]) input;
        // Each accepted model object keeps its index. Two widget edit parts on a screen give both
        // models, but if the second widget's container is a Master the whole result becomes
        // EMPTY_INPUT; an empty input gives a zero-length array.
        this.filteredInput = new Object[this.input.length];
        if (this.input.length > 0) {
            for (int i = 0; i < this.input.length; i++) {
                Object obj = this.input[i];
                // Edit parts from the graphical viewer are replaced by their model objects.
                if (obj instanceof EditPart) obj = ((EditPart) obj).getModel();

                if (!(obj instanceof EObject)) {
                    this.filteredInput = EMPTY_INPUT;
                    break;
                }

                if (((EObject) obj).eContainer() instanceof Master) {
                    this.filteredInput = EMPTY_INPUT;
                    break;
                }

                filteredInput[i] = obj;
            }
        }

        refreshView();
    }

    final void refreshView() {
        // A disposed form is logged and left untouched, so no widget call is made on it.
        if (getControl() == null || getControl().isDisposed()) {
            UIPlugin.logError(new Exception("Form is disposed on refresh. Ignoring."));
            return;
        }
        Image image = getTitleImage();
        // A disposed image cannot be shown by SWT, so the header gets no image instead.
        if (image != null && image.isDisposed()) {
            image = null;
        }
        form.getForm().setImage(image);
        // With zero or several objects the title is null, which clears the header text.
        form.getForm().setText(StringUtil.nullToEmpty(getTitleText()));

        form.setInput(filteredInput);

        int i = 0;
        for (Iterator it = sections.iterator(); it.hasNext();) {
            FormPartWithControls section = (FormPartWithControls) it.next();
            // Visibility is set after form.setInput, index by index in step with sectionControls.
            setSectionVisible(i, section.isApplicable());
            i++;
        }
        // update the form
        reflowForm();
    }

    /**
     * Reflows the form, a second time if the vertical scrollbar visibility changed.
     */
    public void reflowForm() {
        // Reflowing can show or hide the vertical scrollbar, which changes the client width and so
        // the height of wrapped text. For example, a note that grows past the view height brings
        // in a scrollbar, and the second reflow lays out for the narrower width.
        boolean vScrollVisible = hasVerticalScrollbar();
        form.reflow(true);
        if (vScrollVisible != hasVerticalScrollbar()) {
            form.reflow(true);
        }
    }

    private boolean hasVerticalScrollbar() {
        // The scrollbar is null when the form was created without vertical scrolling.
        return form.getForm().getVerticalBar() != null && form.getForm().getVerticalBar().isVisible();
    }

    private void setSectionVisible(int i, boolean visible) {
        ((Control) sectionControls.get(i)).setVisible(visible);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.Viewer#setSelection(org.eclipse.jface.viewers.ISelection,
     * boolean)
     */
    public void setSelection(ISelection selection, boolean reveal) {
        // ignore..
    }

    public void disposeViewer() {
        // The editor's command stack outlives this viewer, so the listener must be removed here to
        // stop notifications reaching a disposed form.
        commandStack.removeCommandStackEventListener(commandListener);
        if (form != null) {
            form.dispose();
        }
    }

    public void commitForm() {
        form.commit(true);
    }

    public void focusForm() {
        form.setFocus();
    }

    private String getTitleText() {
        // A title exists only for exactly one filtered object.
        if (filteredInput.length != 1) return null;
        return getTitleFor(filteredInput[0]);
    }

    private Image getTitleImage() {
        if (filteredInput.length != 1) return null;

        // Screens get a fixed "Screen" image, widgets an image chosen by EClass, and anything else
        // none.
        if (filteredInput[0] instanceof Screen) return UIPlugin.getInstance().getEditorSupport().getImage("Screen");
        if (!(filteredInput[0] instanceof Widget)) return null;

        EClass eclass = resolveEClass((Widget) filteredInput[0]);
        return UIPlugin.getInstance().getEditorSupport().getImage(eclass);
    }

    /**
     * Returns the EClass that will be used to determine the icon. If the specified widget
     * is a master with a single widget, that widget's EClass is used instead.
     */
    private static EClass resolveEClass(Widget widget) {
        if (widget instanceof Master) {
            // For example, a Master holding one button gets the button's icon.
            Widget enclosedWidget = WidgetUtils.getSingleWidget((Master) widget);
            if (enclosedWidget != null) {
                return enclosedWidget.eClass();
            }
        }
        return widget.eClass();
    }

    private String getTitleFor(Object input) {
        // Widgets take their default name, screens the fixed text "Screen", and other objects no
        // title.
        if (input instanceof Widget)
            return WidgetNames.getDefaultName((Widget) input);
        else if (input instanceof Screen) return "Screen";
        return null;
    }

    public void contributeActions(final IActionBars actionBars) {
        // Global actions are installed only on the notes section.
        getFirstSection().installActionHandler(actionBars);
    }

    public void contributeStatusLine(IStatusLineManager slManager) {
        form.setStatusLineManager(slManager);
    }

}
