/*
 * Abstract SelectionStatusDialog that shows the workspace as a tree, filtered live by a name
 * pattern, file extensions and an optional filter. OK is enabled only while at least one file is
 * selected. The setters must be called before the dialog is created, because configureShell and
 * createDialogArea read the fields at that point. Typing updates the SearchPattern and refreshes
 * the viewer, selection changes update the status, double-clicking a selection that holds files
 * presses OK, and computeResult stores the selected files.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SearchPattern;
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Chooses workspace files from a tree of the workspace. Files are shown when their extension is
 * one of the file extensions, their name matches the typed pattern and the filter accepts them;
 * folders are shown when they hold such a file. The result is the chosen files.
 */
public abstract class ResourceSelectionDialog extends SelectionStatusDialog {

	/**
	 * Chooses SWT.MULTI or SWT.SINGLE for the tree.
	 */
	private final boolean multi;
	private final Resource baseResource;
	private String[] fileExtensions;
	private String initialPattern = ""; //$NON-NLS-1$
	private String helpContextId;
	private String linkMessage;
	/**
	 * The default lists each container's children; a replacement also drives the folder scan in
	 * isShown.
	 */
	private ITreeContentProvider contentProvider = new WorkbenchContentProvider();
	private ResourceFilter2 filter;

	/**
	 * Shared by the pattern text and the viewer filter; it starts from initialPattern.
	 */
	private final SearchPattern pattern = new SearchPattern();
	private TreeViewer viewer;

	/**
	 * @param baseResource the resource the dialog is opened for; the tree opens at its folder
	 */
	public ResourceSelectionDialog(Shell parentShell, boolean multi, Resource baseResource) {
		super(parentShell);
		this.multi = multi;
		this.baseResource = baseResource;
		// Adds resizing to the default shell style, so the tree can be enlarged.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Dotted extensions, e.g. ".png"; null shows every file.
	 */
	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions;
	}

	public void setInitialPattern(String initialPattern) {
		this.initialPattern = initialPattern;
	}

	public void setHelpContextId(String helpContextId) {
		this.helpContextId = helpContextId;
	}

	/**
	 * Text shown under the tree; its link opens the help topic.
	 */
	public void setLinkMessage(String linkMessage) {
		this.linkMessage = linkMessage;
	}

	public void setContentProvider(ITreeContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	public void setFilter(ResourceFilter2 filter) {
		this.filter = filter;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, helpContextId);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		new Label(area, SWT.NONE).setText("Enter a file name pattern (? = any character, * = any string):");
		final Text patternText = new Text(area, SWT.BORDER);
		patternText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		patternText.setText(initialPattern);
		// Set directly because setText above runs before the modify listener is added, so setText
		// alone would not update the pattern.
		pattern.setPattern(initialPattern);

		new Label(area, SWT.NONE).setText("Matching files:");
		viewer = new TreeViewer(area, (multi ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.widthHint = 400;
		data.heightHint = 300;
		viewer.getControl().setLayoutData(data);
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(new WorkbenchLabelProvider());
		// Sorts the entries by their label text.
		viewer.setComparator(new org.eclipse.jface.viewers.ViewerComparator());
		viewer.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer v, Object parentElement, Object element) {
				// Elements are cast to IResource, so the content provider must yield only
				// resources.
				return isShown((IResource) element);
			}
		});
		viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		// A null base resource, or one outside the workspace, leaves the tree collapsed.
		IFile baseFile = baseResource == null ? null : ResourceUris.getFile(baseResource);
		if (baseFile != null) {
			// Reveals the base file's folder and expands it one level.
			viewer.expandToLevel(baseFile.getParent(), 1);
		}

		patternText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				pattern.setPattern(patternText.getText());
				viewer.refresh();
			}
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				updateOkState();
			}
		});
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// A selection of folders alone does nothing here.
				if (!getSelectedFiles().isEmpty()) {
					okPressed();
				}
			}
		});

		if (linkMessage != null) {
			Link link = new Link(area, SWT.WRAP);
			link.setText(linkMessage);
			link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			link.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					if (helpContextId != null) {
						PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpContextId);
					}
				}
			});
		}
		return area;
	}

	@Override
	public void create() {
		super.create();
		// Runs after super.create, so the viewer exists; the initially empty selection disables
		// OK.
		updateOkState();
	}

	private void updateOkState() {
		if (getSelectedFiles().isEmpty()) {
			// ERROR severity disables the OK button.
			updateStatus(new Status(IStatus.ERROR, UIPlugin.pluginId, "")); //$NON-NLS-1$
		} else {
			updateStatus(new Status(IStatus.OK, UIPlugin.pluginId, "")); //$NON-NLS-1$
		}
	}

	private boolean isShown(IResource resource) {
		// A filter rejection hides a folder's whole subtree, because its children are never
		// visited.
		if (filter != null && !filter.accept(resource)) {
			return false;
		}
		if (resource.getType() == IResource.FILE) {
			// The extension test ignores case, so ".png" accepts a.PNG; the name must also match
			// the typed pattern.
			return hasExtension(resource.getName()) && pattern.matches(resource.getName());
		}
		// Folders are searched recursively through the content provider until one shown file is
		// found, so the subtree is walked each time the filter runs.
		Object[] children = contentProvider.getChildren(resource);
		for (int i = 0; i < children.length; i++) {
			// Children that are not resources are skipped rather than cast.
			if (children[i] instanceof IResource && isShown((IResource) children[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean hasExtension(String name) {
		if (fileExtensions == null) {
			return true;
		}
		for (int i = 0; i < fileExtensions.length; i++) {
			// A suffix match that ignores case, e.g. ".png" accepts Photo.PNG.
			if (name.toLowerCase().endsWith(fileExtensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private List<IFile> getSelectedFiles() {
		List<IFile> files = new ArrayList<IFile>();
		// viewer is null before createDialogArea, and an empty list is returned then.
		if (viewer != null) {
			for (Iterator iter = ((IStructuredSelection) viewer.getSelection()).iterator(); iter.hasNext();) {
				Object element = iter.next();
				// Folders in the selection are dropped, so only files count toward OK and the
				// result.
				if (element instanceof IFile) {
					files.add((IFile) element);
				}
			}
		}
		return files;
	}

	@Override
	protected void computeResult() {
		// The result holds IFile objects in selection order.
		setResult(getSelectedFiles());
	}
}
