/*
 * Forwards each completed document change to its XmlContentWizardPage so the page revalidates;
 * pre-change notifications are ignored.
 */
package com.ralnelin.ui.wizards;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

class PageDocumentListener implements IDocumentListener {

	final XmlContentWizardPage page;

	PageDocumentListener(XmlContentWizardPage page) {
		this.page = page;
	}

	public void documentChanged(DocumentEvent event) {
		page.updatePageStatus();
	}

	public void documentAboutToBeChanged(DocumentEvent event) {
	}

}
