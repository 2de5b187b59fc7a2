/*
 * Batch HTML export wizard that plugs the batch HTML resources page and the HTML format into the
 * shared ExportWizard flow.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.viewers.IStructuredSelection;

public class HtmlExportWizard extends ExportWizard
{
	public HtmlExportWizard()
	{
		super();
		setWindowTitle( "Batch HTML Export" );
	}

	@Override
	protected ExportResourcesPage createPage(
		IStructuredSelection resourceSelection )
	{
		return new BatchHtmlExportWizardPage( resourceSelection );
	}

	@Override
	protected ExportFormat createOptions()
	{
		return ExportFormat.HTML;
	}
}
