/*
 * PDF-specific export settings layered on ExportSettings: layout, paper size and page orientation.
 * Each stays null until it is set and is replaced by a default in its getter. copySettingsFrom
 * copies the raw fields, so values that are unset stay unset in the copy and still resolve to the
 * defaults.
 */
package com.ralnelin.ui.export;

public class PdfExportOptions extends ExportSettings {

	private PdfFormat layout;

	private PageSize2 paperSize;

	private PageOrientation orientation;

	private PdfExportOptions(final String fileName, final String folder) {
		super(fileName, folder);
	}

	public static PdfExportOptions create(final String fileName, final String folder) {
		return new PdfExportOptions(fileName, folder);
	}

	@Override
	public String getFileExtension() {
		return ".pdf";
	}

	public void setLayout(PdfFormat layout) {
		this.layout = layout;
	}

	public PdfFormat getLayout() {
		// An unset layout reads as FIT_TO_PAGE, just as paper size and orientation fall back to
		// PageSize2.getDefault() and AUTO.
		return (layout == null ? PdfFormat.FIT_TO_PAGE : layout);
	}

	public void setPaperSize(PageSize2 paperSize) {
		this.paperSize = paperSize;
	}

	public PageSize2 getPaperSize() {
		return (paperSize == null ? PageSize2.getDefault() : paperSize);
	}

	public void setOrientation(PageOrientation orientation) {
		this.orientation = orientation;
	}

	public PageOrientation getOrientation() {
		return (orientation == null ? PageOrientation.AUTO : orientation);
	}

	@Override
	public void copySettingsFrom(ExportSettings other) {
		super.copySettingsFrom(other);
		// Any other settings type contributes only the base fields.
		if (other instanceof PdfExportOptions) {
			PdfExportOptions pdfOptions = (PdfExportOptions) other;
			setLayout(pdfOptions.layout);
			setPaperSize(pdfOptions.paperSize);
			setOrientation(pdfOptions.orientation);
		}
	}
}
