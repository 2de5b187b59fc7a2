/*
 * Configures the batch PDF export wizard: the base wizard gets a BatchPdfExportWizardPage for the
 * selection and the PDF export format.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.viewers.IStructuredSelection;

public class PdfExportWizard extends ExportWizard {

  public PdfExportWizard() {
    setWindowTitle("Batch PDF Export");
  }
  
  @Override
  protected ExportResourcesPage createPage(IStructuredSelection selection) {
    return new BatchPdfExportWizardPage(selection);
  }
  
  @Override
  protected ExportFormat createOptions() {
    return ExportFormat.PDF;
  }

}
