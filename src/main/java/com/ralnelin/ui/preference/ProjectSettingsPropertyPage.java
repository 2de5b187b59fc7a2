package com.ralnelin.ui.preference;

import com.ralnelin.ui.AssetsFolders;
import com.ralnelin.ui.StringUtil;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * Property page for changing the location of a project's assets folder.
 */
public class ProjectSettingsPropertyPage extends PropertyPage implements IWorkbenchPropertyPage {

	private Text assetsFolderText;

  // initialize the preference page
  private void initDescription() {
    // This still works when called from createContents, because the page creates its Defaults and
    // Apply buttons only after createContents returns.
    noDefaultAndApplyButton();
    // Must be set before createDescriptionLabel runs, since that label reads this text;
    // createContents calls initDescription first for this reason.
    setDescription("Add your own assets to AcmeMockups's palette by putting them in the assets folder. "
        + "Use this page to change the location of the assets folder.");
  }

  // creates the contents of the preferences page
  @Override
protected Control createContents(Composite parent) {
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
        "com.ralnelin.ui.working_with_projects/managing_project_assets");
    // Must come before convertHorizontalDLUsToPixels and setButtonLayoutData, which need the
    // dialog font metrics.
    initializeDialogUnits(parent);

    // create the top level composite for the page
		Composite contents = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		contents.setLayout(layout);

    // initialize the preference page
    initDescription();

    // a description is displayed
    Label descriptionLabel = createDescriptionLabel(contents);
  	// The 350 pixel width hint makes the description wrap instead of widening the page.
  	GridDataFactory.fillDefaults().hint(350, SWT.DEFAULT).applyTo(descriptionLabel);

    Label separator = new Label(contents, SWT.NONE);
    // An empty label 2 pixels high, used only as vertical spacing.
    GridDataFactory.fillDefaults().hint(SWT.DEFAULT, 2).applyTo(separator);

    // controls related to the assets folder which the user can customize
    Control assetsFolderControls = createAssetsFolderControls(contents);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(assetsFolderControls);

    // Runs after every control exists, so all of them get the dialog font.
    applyDialogFont(contents);
		return contents;
	}

  /**
   * Creates the controls related to the assets folder which the user can customize
   */
  private Control createAssetsFolderControls(Composite parent) {
    Composite container = new Composite(parent, SWT.NONE);

    GridLayoutFactory.fillDefaults()
    	.spacing(convertHorizontalDLUsToPixels(2),
    					 convertHorizontalDLUsToPixels(2))
    	.numColumns(2)
    	.applyTo(container);

    // a label on the text field for assets location
    Label label = new Label(container, SWT.NONE);
    label.setText("&Assets folder:");
    GridDataFactory.swtDefaults().span(2, 1).applyTo(label);

    // the text field showing the assets folder location
    assetsFolderText = new Text(container, SWT.BORDER);
    assetsFolderText.addModifyListener(new ProjectSettingsModifyListener(this));
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(assetsFolderText);

    // the browse button
    Button browseButton = new Button(container, SWT.PUSH);
    browseButton.setText("Bro&wse...");
    setButtonLayoutData(browseButton);
    browseButton.addSelectionListener(new ProjectSettingsSelectionListener(this));

    // set initial values
    IProject project = getProject();
		// Set after the modify listener is attached, so the listener also receives this initial
		// value.
		assetsFolderText.setText(AssetsFolders.getAssetsFolderPath(project).toString());
    
    // disable if the project isn't accessible
    final boolean accessible = project.isAccessible();
    assetsFolderText.setEnabled(accessible);
    browseButton.setEnabled(accessible);

    return container;
  }

  protected void validateAssetsFolder() {
  	String folderPath = assetsFolderText.getText();
  	// A blank path is rejected before any workspace lookup.
  	if (StringUtil.isBlankText(folderPath)) {
  		setErrorMessage("Assets folder cannot be empty");
  		setValid(false);
  		return;
  	}

  	// A null member means the path does not exist yet, and that is accepted. Only an existing
  	// resource that is not a folder, such as a file, is rejected.
  	final IResource member = getProject().findMember(folderPath);
    if (member != null && !(member instanceof IFolder)) {
    	setErrorMessage("'" + folderPath + "' is not a folder");
    	setValid(false);
    	return;
    }

    setErrorMessage(null);
    setValid(true);
  }
  
	// a folder chooser is displayed for the user to change the assets folder location
  final void browseFolder() {
    IFolder containerToOpen = chooseFolder();

    if (containerToOpen != null) {
			// Stored as a project-relative path, so getSelectedFolder can resolve it again through
			// getProject().getFolder.
			assetsFolderText.setText(containerToOpen.getProjectRelativePath().toString());
    }
  }

  private IProject getProject() {
    IAdaptable element = getElement();
    // Returns null when there is no element. The other methods use the result without a check, so
    // the page requires an element that adapts to IProject.
    return (IProject) (element == null ? null : element.getAdapter(IProject.class));
  }

  @Override
public boolean performOk() {
    final IProject project = getProject();
    // Returning true lets the dialog close without writing anything.
    if (!project.isAccessible()) {
      // project isn't accessible: nothing to apply since controls are disabled
      return true;
    }

    // The result of setAssetsFolder decides whether OK succeeds; false keeps the dialog open.
    return AssetsFolders.setAssetsFolder(project, getSelectedFolder());
  }

  /**
   * Displays a dialog for selection of folder.
   * 
   * @return the selected folder, or null if the dialog was cancelled
   */
  private IFolder chooseFolder() {
  	FolderSelectionValidator validator = new FolderSelectionValidator(this);
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    IProject project = getProject();
		ProjectFolderFilter filter = new ProjectFolderFilter(this, project);

  	WorkbenchLabelProvider labelProvider = new WorkbenchLabelProvider();
  	WorkbenchContentProvider contentProvider = new WorkbenchContentProvider();
    // Built from the current text, so this folder handle may not exist in the workspace.
    IFolder initiallySelectedFolder = getSelectedFolder();

    FolderSelectionDialog dialog = new FolderSelectionDialog(
				getShell(), labelProvider, contentProvider);

    dialog.setTitle("Folder Selection");
    dialog.setValidator(validator);
    dialog.setMessage("&Choose the assets folder:");
    dialog.addFilter(filter);
    dialog.setInput(root);
    dialog.setInitialSelection(initiallySelectedFolder);
    dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));
    
    if (dialog.open() == IDialogConstants.OK_ID) 
      return (IFolder) dialog.getFirstResult();

    return null;
  }

  private IFolder getSelectedFolder() {
    return getProject().getFolder(assetsFolderText.getText());
  }

}
