/*
 * Property section that shows and edits the link of a LinkSupport model object. createControls
 * builds a label and a toolbar with a link drop-down and a remove button. refreshControls loads
 * the model's link into both link fields and the label. The helper actions and listeners in this
 * package call back into linkToScreen, linkToScreenClone, browseWebAddress and goBack. Each of
 * these ends in setLink, which marks the section dirty and commits.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Screen;
import com.ralnelin.ui.PropertySection;
import com.ralnelin.ui.ResourceConfirmer;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.WidgetNames;
import com.ralnelin.ui.wizards.CloneScreenWizard;
import com.ralnelin.ui.wizards.NewScreenWizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Section that allows setting the link of a LinkSupport object.
 */
abstract class LinkSection extends PropertySection {

	static final ImageDescriptor ICON;
	static {
		ICON = UIPlugin.getImageDescriptor("icons/objects/sketch_16.png");
	}

	private CLabel linkLabel;
	private ToolItem removeItem;
	/**
	 * originalLink holds the value from the last refresh; link holds the pending value that
	 * setLink and RemoveLinkListener change before commit.
	 */
	protected URI originalLink;
	protected URI link;
	
	
	protected static String truncateText(String text) {
		return WidgetNames.truncate(text, 60);
	}
	

	/**
	 * Removes the seven-character ".screen" suffix by length, so "Home.screen" gives "Home". The
	 * name must end with that suffix, or the wrong characters are cut.
	 */
	static String getScreenName(IFile file) {
		String name = file.getName();
		int suffixLen = ".screen".length();
		return name.substring(0, name.length() - suffixLen);
	}
	

	// called to indicate that the value is acceptable
	@Override
	protected boolean isApplicable(Object selected[]) {
		// Always returns true, so the section applies to any selection.
		return true;
	}
	

	protected abstract LinkSupport getLinkSupport();


	@Override
	protected void createControls(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		
		this.linkLabel = new CLabel(parent, SWT.FILL);
		toolkit.adapt(this.linkLabel, false, false);
		GridDataFactory.swtDefaults()
			.align(SWT.FILL, SWT.CENTER)
			.grab(true, false)
			.applyTo(this.linkLabel);
		// A double-click on the label follows the current link through ScreenUtils.
		this.linkLabel.addMouseListener(new LabelDoubleClickListener(this));
		
		ToolBar toolbar = createToolBar(parent);
		// Index -1 appends the drop-down link action to the toolbar.
		new ActionContributionItem(new LinkScreenMenuAction(this)).fill(toolbar, -1);
		
		this.removeItem = new ToolItem(toolbar, SWT.PUSH);
		this.removeItem.setToolTipText("Remove Link");
		this.removeItem.setImage(getImage("delete"));
		this.removeItem.addSelectionListener(new RemoveLinkListener(this));
	}


	final void browseWebAddress() {
		WebLinkDialog dialog = new WebLinkDialog(UIPlugin.getActiveShell2());
		// Only a non-platform link, such as a web address, prefills the dialog; a screen link is
		// not offered for editing here.
		if (this.link != null && !this.link.isPlatform())
			dialog.setLink(this.link);
		if (dialog.open() != IDialogConstants.OK_ID)
			return;
		
		URI link = dialog.getLink();
		setLink(link);
	}


	@Override
	protected void refreshControls(Object model) {
		LinkSupport linkSupport = (LinkSupport) model;
		// Both fields start equal, so any later difference is a pending change.
		this.originalLink = this.link = linkSupport.getLink();
		updateLabel(linkSupport);
		updateTooltip(linkSupport);
		// Remove is enabled only when a link exists.
		this.removeItem.setEnabled(this.link != null);
	}
	

	private void updateLabel(LinkSupport linkSupport) {
		String text = ScreenUtils.getLinkLabel(linkSupport);
		this.linkLabel.setText(formatLabel(text));
	}


	private void updateTooltip(LinkSupport linkSupport) {
		String tooltip;
		// Order matters: a broken link is reported as broken even if it would also count as a back
		// link.
		if (linkSupport.getLink() == null)
			tooltip = null;
		else if (ScreenUtils.isBrokenLink(linkSupport))
			tooltip = "Broken Link";
		else if (ScreenUtils.isBackLink(linkSupport))
			tooltip = "Back Link";
		else
			tooltip = "Double-click to open";
		this.linkLabel.setToolTipText(tooltip);
	}

	
	/**
	 * A null value is ignored; clearing the link goes through RemoveLinkListener instead.
	 */
	void setLink(URI value) {
		if (value != null) {
			this.link = value;
			markDirty();
			commit(false);
		}
	}


	final void linkToScreen() {
		Resource baseResource = getLinkSupport().eResource();

		SelectLinkedScreenDialog dialog = new SelectLinkedScreenDialog(UIPlugin.getActiveShell2(), baseResource);
		int ret = dialog.open();
		if (ret == IDialogConstants.CANCEL_ID)
			return;
		
		Object[] result = null;
		NewScreenWizard newScreenWizard = null;
		// This return code, one past CLIENT_ID, is the dialog's custom button that creates a new
		// screen rather than picking an existing one.
		if (ret == IDialogConstants.CLIENT_ID + 1) {
			newScreenWizard = new NewScreenWizard();

			StructuredSelection selection = StructuredSelection.EMPTY;
			URI baseUri = baseResource.getURI();
			// The wizard is seeded with the base file only when the resource has a platform URI;
			// otherwise it gets an empty selection.
			if (baseUri.isPlatform()) {
				IFile file = ResourceUris.getFile(baseResource);
				selection = new StructuredSelection(file);
			}
			newScreenWizard.init(PlatformUI.getWorkbench(), selection);
			newScreenWizard.setOpenEditor(false);
			WizardDialog wizardDialog = new WizardDialog(UIPlugin.getActiveShell2(), newScreenWizard);
			if (wizardDialog.open() == Window.OK)
				result = new Object[] { newScreenWizard.getCreatedFile() };
		}
		else
			result = dialog.getResult();

		if (result == null || result.length == 0)
			return;

		IFile screenFile = (IFile) result[0];
		setLink(ResourceUris.toUri(screenFile));

		// finishCreation runs only after the link to the new file is set, and only on the
		// new-screen path.
		if (newScreenWizard != null)
			newScreenWizard.finishCreation();
	}

	
	final void linkToScreenClone() {
		Resource baseResource = getLinkSupport().eResource();
		
		IFile baseFile = null;
		StructuredSelection selection = StructuredSelection.EMPTY;
		// Cloning needs a workspace file, so a missing or non-platform resource ends the method
		// silently.
		if (baseResource != null && baseResource.getURI().isPlatform()) {
			baseFile = ResourceUris.getFile(baseResource);
			selection = new StructuredSelection(baseFile);
		}
		if (baseFile == null)
			return;
		
		// Continues only if ResourceConfirmer.confirm returns true for the single base file.
		if (!ResourceConfirmer.confirm(UIPlugin.getActiveShell2(), new ArrayList(Collections.singleton(baseFile))))
			return;
		
		Screen screen = loadScreen(baseFile);
		if (screen == null)
			return;

		CloneScreenWizard cloneScreenWizard = new CloneScreenWizard(screen);
		cloneScreenWizard.init(PlatformUI.getWorkbench(), selection);
		// The wizard's file name is prefilled from the screen's URI name.
		cloneScreenWizard.setFileName(ScreenUtils.getUriName(screen));
		cloneScreenWizard.setOpenEditor(false);
		WizardDialog wizardDialog = new WizardDialog(UIPlugin.getActiveShell2(), cloneScreenWizard);
		if (wizardDialog.open() == Window.OK) {
			IFile cloneFile = cloneScreenWizard.getCreatedFile();
			setLink(ResourceUris.toUri(cloneFile));
			cloneScreenWizard.finishCreation();
		}
	}


	/**
	 * On an IOException the error is shown to the user and null is returned, which makes
	 * linkToScreenClone stop.
	 */
	private Screen loadScreen(IFile modelFile) {
		try {
			ScreenLoader screenLoader = new ScreenLoader(null);
			return (Screen) screenLoader.load(modelFile);
		}
		catch (IOException ex) {
			UIPlugin.showErrorWithMessage("Failed to load screen from " + modelFile.getFullPath(), ex);
		}
		return null;
	}


	final void goBack() {
		// A back link is stored as the special URI "action:back", not as a file.
		setLink(URI.createURI("action:back"));
	}

}
