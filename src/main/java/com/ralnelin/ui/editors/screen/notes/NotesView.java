package com.ralnelin.ui.editors.screen.notes;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.IContributedContentsView;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * A page-book view with one page for each part that adapts to NotesPage. Only selections from the
 * active ScreenEditor reach the current page.
 */
public class NotesView extends PageBookView implements ISelectionListener {

    public static final String VIEW_ID = "com.ralnelin.ui.notesView";

    /**
     * The last activated important part; only its selections are passed on to the
     * current page.
     */
    private IWorkbenchPart importantPart;

    /**
     * The page selection taken when the bootstrap part is looked up.
     */
    private ISelection bootstrapSelection;

    /**
     * The last selection delegated.
     */
    private ISelection lastSelection;

    /*
     * (non-Javadoc) 
     * Method declared on PageBookView.
     */
    protected IPage createDefaultPage(PageBook book) {
        // Shown for parts that provide no NotesPage.
        NotesUnavailablePage page = new NotesUnavailablePage();
        initPage(page);
        page.createControl(book);
        return page;
    }

    /*
     * (non-Javadoc) Method declared on IWorkbenchPart.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.getSite().getPage().removeSelectionListener(this);
        // References to parts and selections are dropped so the disposed view does not keep them.
        this.importantPart = null;
        this.lastSelection = null;
    }

    /*
     * (non-Javadoc) Method declared on PageBookView.
     */
    protected PageRec doCreatePage(IWorkbenchPart part) {
        // Adapters are not loaded here (false), so creating a page never forces a plug-in to
        // start.
        NotesPage notesPage = (NotesPage) adaptObject(part, NotesPage.class, false);

        if (notesPage != null) {
            // Pages that are not IPageBookViewPage skip initPage and get no page site.
            if (notesPage instanceof IPageBookViewPage) {
                initPage((IPageBookViewPage) notesPage);
            }
            notesPage.createControl(getPageBook());
            return new PageRec(part, notesPage);
        }
        // A null record makes PageBookView show the default page for this part.
        return null;
    }

    /**
     * Lookup order: the object itself, then its own getAdapter, then the adapter manager. The
     * manager is skipped for PlatformObject, whose getAdapter already asks it. Returns null for a
     * null object or when no adapter is found. With attemptLoading, loadAdapter may start the
     * plug-in that provides the adapter.
     */
    private static Object adaptObject(Object object, Class adaptable, boolean attemptLoading) {
        Assert.isNotNull(adaptable);

        if (object == null) return null;

        if (adaptable.isInstance(object)) return object;

        if (object instanceof IAdaptable) {
            Object result = ((IAdaptable) object).getAdapter(adaptable);
            if (result != null) {
                // An adapter of the wrong type fails here, not with a ClassCastException at the
                // caller.
                Assert.isTrue(adaptable.isInstance(result));
                return result;
            }
        }
        if (!(object instanceof PlatformObject)) {
            Object result = null;
            if (attemptLoading) result = Platform.getAdapterManager().loadAdapter(object, adaptable.getName());
            else result = Platform.getAdapterManager().getAdapter(object, adaptable);

            if (result != null) return result;
        }

        return null;
    }

    /*
     * (non-Javadoc) Method declared on PageBookView.
     */
    protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
        ((NotesPage) rec.page).dispose();
        rec.dispose();
    }

    /*
     * (non-Javadoc) 
     * Method declared on PageBookView.
     */
    protected IWorkbenchPart getBootstrapPart() {
        IWorkbenchPage page = getSite().getPage();
        if (page != null) {
            // Kept so partActivated can send this selection to the page once the part's page
            // exists.
            this.bootstrapSelection = page.getSelection();
            return page.getActiveEditor();
        }
        return null;
    }

    /*
     * (non-Javadoc) Method declared on IViewPart.
     */
    @Override
    public void init(IViewSite site) throws PartInitException {
        // The selection listener is removed again in dispose.
        site.getPage().addSelectionListener(this);
        IContextService contextSvc = (IContextService) site.getService(IContextService.class);
        contextSvc.activateContext("com.ralnelin.ui.context");
        super.init(site);
    }

    /*
     * (non-Javadoc) Method declared on PageBookView.
     */
    protected boolean isImportant(IWorkbenchPart part) {
        return part instanceof ScreenEditor;
    }

    /*
     * (non-Javadoc) Method declared on IPartListener.
     */
    @Override
    public void partActivated(IWorkbenchPart part) {
        // If the activated part contributes contents for another part, that other part is tracked
        // instead. Activating this view, which adapts to IContributedContentsView, therefore keeps
        // the editor's page.
        IContributedContentsView contView = (IContributedContentsView) adaptObject(part, IContributedContentsView.class, true);
        IWorkbenchPart source = null;
        if (contView != null) source = contView.getContributingPart();

        if (source != null) super.partActivated(source);
        else super.partActivated(part);

        // Clearing lastSelection makes sure the next selection from a newly activated editor is
        // delivered, even if it equals the previous one.
        if (isImportant(part)) {
            this.importantPart = part;
            this.lastSelection = null;
        }

        // If a selection was made before the creation of the part
        // selectionChanged is called once the part is loaded
        if (this.bootstrapSelection != null) {
            NotesPage page = (NotesPage) getCurrentPage();
            if (page != null) page.selectionChanged(part, this.bootstrapSelection);
            // The bootstrap selection is replayed only once.
            this.bootstrapSelection = null;
        }
    }

    /*
     * (non-Javadoc) 
     * Method declared on IPartListener.
     */
    public void partBroughtToTop(IWorkbenchPart part) {
        // Treated like activation so the page follows an editor brought to the top.
        partActivated(part);
    }

    /*
     * (non-Javadoc) 
     * Method declared on ISelectionListener. Watches for selection changes in
     * the active part.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // selections from parts other than the important part are ignored
        if (part == null || !part.equals(this.importantPart)) {
            // A null part is also dropped here.
            return;
        }

        // we only care about selections on the current important part
        if ((selection != null) && (isImportant(part))) {
            // reduce the chatter
            if (!selection.equals(this.lastSelection)) {
                this.importantPart = part;
                this.lastSelection = selection;
                NotesPage page = (NotesPage) getCurrentPage();
                if (page != null) {
                    page.selectionChanged(part, selection);
                }
            }
        }
    }

    /** Public for the IContributedContentsView adapter. */
    @Override
    public IWorkbenchPart getCurrentContributingPart() {
        return super.getCurrentContributingPart();
    }

    /*
     * (non-Javadoc) Method declared on PageBookView.
     */
    @Override
    protected Object getViewAdapter(Class key) {
        // partActivated uses this adapter to map this view back to the part whose page it shows.
        if (IContributedContentsView.class.equals(key)) return new NotesContributedContents(this);
        return super.getViewAdapter(key);
    }
}
