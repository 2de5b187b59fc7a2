/*
 * Fills a single-selection list with the template titles in array order and keeps a wrapping label
 * in step with the selected template's description. getTemplate maps the list index straight back
 * into the array, so list rows and array entries must stay in the same order.
 */
package com.ralnelin.ui.wizards;

import com.ralnelin.ui.ProjectTemplate2;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * Lists the project templates with the description of the selected one; the first is selected.
 */
class TemplateSelectionPage extends WizardPage {

	/**
	 * Must hold at least one template, since getTemplate falls back to index 0.
	 */
	private final ProjectTemplate2[] templates;

	private List list;

	private Label descriptionLabel;

	TemplateSelectionPage(ProjectTemplate2[] templates) {
		super("templatePage");
		this.templates = templates;
		setTitle("Choose a template");
		setDescription("Select the content of the new project");
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(composite);
		new Label(composite, SWT.NONE).setText("&Templates:");
		list = new List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(list);
		for (int i = 0; i < templates.length; i++) {
			list.add(templates[i].getTitle());
		}
		descriptionLabel = new Label(composite, SWT.WRAP);
		// The 300 pixel width hint keeps a long description wrapping instead of widening the page.
		GridDataFactory.fillDefaults().grab(true, false).hint(300, SWT.DEFAULT).applyTo(descriptionLabel);
		list.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateDescription();
			}
		});
		// Selecting from code sends no selection event, so the description is set by the direct
		// call that follows.
		list.select(0);
		updateDescription();
		setControl(composite);
	}

	private void updateDescription() {
		descriptionLabel.setText(getTemplate().getDescription());
	}

	/**
	 * The selected template; the first one while the page hasn't been shown.
	 */
	ProjectTemplate2 getTemplate() {
		// Before createControl list is null, and with no row selected getSelectionIndex returns
		// -1; both cases give templates[0].
		int index = list == null ? 0 : list.getSelectionIndex();
		return templates[index < 0 ? 0 : index];
	}

}
