/*
 * Base wizard page for new model files; subclasses supply the extension, default name, help id,
 * editor id and starting model. createControl builds the standard new-file page and fills in a
 * name not yet taken. The bytes for the new file come from getInitialContents while it is created.
 * finish creates the file, opens it and remembers it for getCreatedFile.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.model.ModelResource;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.UniqueResourceNames;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;

/**
 * Page that creates a .screen or .story file from the subclass's initial model and opens it in its
 * editor.
 */
public abstract class NewFileWizardPage extends WizardNewFileCreationPage {

	/**
	 * Read in createControl, so setFileNameEnabled has to be called before the page's controls are
	 * built.
	 */
	private boolean fileNameEnabled = true;

	/**
	 * Null until finish has created the file.
	 */
	private IFile createdFile;

	public NewFileWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
	}

	protected abstract String getDefaultFileName();

	protected abstract String getFileType();

	protected abstract String getHelpContextId();

	protected abstract String getEditorId();

	/**
	 * The model written to the new file; null leaves the file empty.
	 */
	protected abstract EObject getInitialModel();

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		setFileExtension(getFileType());
		// The name is made unique against the container known at this moment; choosing another
		// container later does not rename it.
		String name = getUniqueName(getDefaultFileName());
		setFileName(name);
		// The name field is found by the text just put into it.
		if (!fileNameEnabled) {
			// The first Text found depth first whose text is exactly that name is disabled; if
			// none matches, the field stays editable.
			Text nameField = findText((Composite) getControl(), name);
			if (nameField != null) {
				nameField.setEnabled(false);
			}
		}
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), getHelpContextId());
	}

	/**
	 * An existing file of the same name in the selected folder gets an index, "Home" becoming
	 * "Home(1)".
	 */
	private String getUniqueName(String name) {
		IPath containerPath = getContainerFullPath();
		// With no container selected, or one that does not exist, the default name is used
		// unchanged.
		if (containerPath == null) {
			return name;
		}
		IContainer container = (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(containerPath);
		if (container == null) {
			return name;
		}
		String fileName = UniqueResourceNames.createUniqueFile(container, name + "." + getFileType()).getName();
		// The dot and extension are cut off: "Home(1).screen" with type "screen" keeps 14 - 6 - 1
		// = 7 characters, "Home(1)".
		return fileName.substring(0, fileName.length() - getFileType().length() - 1);
	}

	private static Text findText(Composite composite, String text) {
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Text && text.equals(((Text) children[i]).getText())) {
				return (Text) children[i];
			}
			if (children[i] instanceof Composite) {
				Text found = findText((Composite) children[i], text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setFileNameEnabled(boolean enabled) {
		this.fileNameEnabled = enabled;
	}

	/**
	 * Writes a copy of the initial model into a resource at the new file's location, so references
	 * to other files are stored relative to it.
	 */
	@Override
	protected InputStream getInitialContents() {
		EObject model = getInitialModel();
		if (model == null) {
			return null;
		}
		// The resource is given the new file's own platform URI so relative references are
		// computed from that location.
		IPath path = getContainerFullPath().append(getFileName());
		ModelResource resource = new ModelResource(URI.createPlatformResourceURI(path.toString(), true));
		// A copy is added because putting the original into this resource's contents would remove
		// it from the resource it belongs to.
		resource.getContents().add(EcoreUtil.copy(model));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			resource.save(out, null);
		} catch (IOException e) {
			// After the error is shown, null leaves the new file empty instead of stopping its
			// creation.
			UIPlugin.showError(e);
			return null;
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Creates the file and opens it. False, when the file could not be created, keeps the wizard
	 * open.
	 */
	public boolean finish() {
		IFile file = createNewFile();
		// createNewFile returns null when creation failed or was cancelled.
		if (file == null) {
			return false;
		}
		createdFile = file;
		// The file stays created even if no editor opens, and finish still reports success.
		openEditor(file);
		return true;
	}

	public IFile getCreatedFile() {
		return createdFile;
	}

	protected IEditorPart openEditor(IFile file) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			return IDE.openEditor(page, file, getEditorId(), true);
		} catch (PartInitException e) {
			UIPlugin.showError(e);
			// The error is shown and null returned; the file itself already exists at this point.
			return null;
		}
	}

}
