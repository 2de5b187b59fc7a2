/*
 * Page-book view that shows a LinkPage for the active ScreenEditor and forwards workbench
 * selections to that page. Pages come from adapting the part to LinkPage, with a fallback page
 * otherwise. The view registers itself as a selection listener in init and removes it in dispose.
 * It tracks the active important part and the last selection so repeats are dropped. A selection
 * captured at bootstrap is replayed once on the next activation.
 */
package com.ralnelin.ui.editors.screen.links;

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
 * View that shows the link page of the active screen editor.
 */
public class LinkView extends PageBookView implements ISelectionListener {

	public static final String ID = "com.ralnelin.ui.linkView";
	
	/**
	 * lastSelection suppresses repeats; bootstrapSelection holds the page selection seen at
	 * startup until the first activation uses it.
	 */
	private ISelection lastSelection;
	private ISelection bootstrapSelection;
	private IWorkbenchPart activePart;


	@Override
	protected IPage createDefaultPage(PageBook book) {
		// Shown whenever no LinkPage can be made for the current part.
		UnavailableLinkPage page = new UnavailableLinkPage();
		initPage(page);
		page.createControl(book);
		return page;
	}


	@Override
	public void dispose() {
		super.dispose();
		// Removes the listener that init added to the page.
		getSite().getPage().removeSelectionListener(this);
		this.activePart = null;
		this.lastSelection = null;
	}
	

	@Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
		// The part may itself be a LinkPage or adapt to one; the adapter cache is not used here.
		LinkPage page = (LinkPage) adaptObject(part, LinkPage.class, false);
		if (page != null) {
        	if (page instanceof IPageBookViewPage)
        		initPage((IPageBookViewPage) page);
            page.createControl(getPageBook());
            return new PageRec(part, page);
        }

		// Returning null makes PageBookView keep the default page for this part.
		return null;
	}


	/**
	 * Tries, in order, a direct instance check, the source's own getAdapter, then the platform
	 * adapter manager for objects that are not PlatformObjects. With useCache, loadAdapter is
	 * used, which can activate the adapter's plug-in; otherwise getAdapter is used.
	 */
	private static Object adaptObject(Object source, Class adapterType, boolean useCache) {
		Assert.isNotNull(adapterType);
		if (source == null)
			return null;

		if (adapterType.isInstance(source)) 
			return source;
	
		if (source instanceof IAdaptable) {
			IAdaptable adaptable = (IAdaptable) source;
			Object result = adaptable.getAdapter(adapterType);
			if (result != null) {
				// Sanity-check.
				Assert.isTrue(adapterType.isInstance(result));
				return result;
			}
		}
		
		if (!(source instanceof PlatformObject)) {
			Object result;
			if (useCache)
				result = Platform.getAdapterManager().loadAdapter(source, adapterType.getName());
			else
				result = Platform.getAdapterManager().getAdapter(source, adapterType);
			if (result != null)
				return result;
		}
		return null;
	}


	@Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec rec) {
		LinkPage page = (LinkPage) rec.page;
		page.dispose();
        rec.dispose();
	}


	@Override
	protected IWorkbenchPart getBootstrapPart() {
        // Besides choosing the active editor, this records the page's current selection so
        // partActivated can pass it to the new page.
        IWorkbenchPage page = getSite().getPage();		
		if (page != null) {
			this.bootstrapSelection = page.getSelection();
			return page.getActiveEditor();
        }
		return null;
	}
	
	
	public void init(IViewSite site) throws PartInitException {
		// The selection listener and the context are set up before super.init.
		site.getPage().addSelectionListener(this);
		IContextService contextService = (IContextService) site.getService(IContextService.class);
		contextService.activateContext("com.ralnelin.ui.context");
		super.init(site);
	}

	
	protected boolean isImportant(IWorkbenchPart part) {
		return (part instanceof ScreenEditor);
	}
	

	public void partActivated(IWorkbenchPart part) {
		// support nested contributors
		IContributedContentsView view = (IContributedContentsView) adaptObject(part, IContributedContentsView.class, true);
		IWorkbenchPart source = null;
		if (view != null) {
			source = view.getContributingPart();
		}
		if (source != null)
			super.partActivated(source);
		else
			super.partActivated(part);
		
		// A new ScreenEditor resets lastSelection so its first selection is always forwarded.
		if (isImportant(part)) {
			this.activePart = part;
			this.lastSelection = null;
		}
		
		// The bootstrap selection is delivered at most once, then cleared.
		if (this.bootstrapSelection != null) {
			LinkPage page = (LinkPage) getCurrentPage();
			if (page != null)
				page.selectionChanged(part, this.bootstrapSelection);
			this.bootstrapSelection = null;
		}
	}


	public void partBroughtToTop(IWorkbenchPart part) {
		partActivated(part);
	}

	
	// ISelectionListener
	public void selectionChanged(IWorkbenchPart part, ISelection sel) {
		// Selections from any part other than the tracked active part are dropped.
		if (part == null || !part.equals(this.activePart))
			return;	// discard if not active part
			
		// If the selection has not changed and the part is important then don't do anything.
		// A null or unimportant part but unchanged selection causes the (nonempty) current page to remain.
		if (sel == null || !isImportant(part) || sel.equals(this.lastSelection))
			return;
		
		// Remember it should we switch pages in a different way.
		this.activePart = part;
		// Stored so the same selection arriving again is ignored.
		this.lastSelection = sel;

		LinkPage page = (LinkPage) getCurrentPage();
		if (page != null)
			page.selectionChanged(part, sel);
	}

	
	/** Public for the IContributedContentsView adapter. */
	@Override
	public IWorkbenchPart getCurrentContributingPart() {
		return super.getCurrentContributingPart();
	}

	@Override
	protected Object getViewAdapter(Class key) {
		if (IContributedContentsView.class.equals(key)) {
			// A new adapter is created on each request for IContributedContentsView.
			return new LinkViewContentsAdapter(this);
		}
		return super.getViewAdapter(key);
	}

}
