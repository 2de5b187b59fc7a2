/*
 * Builds and manages an SWT options group shared by export pages. Which controls exist depends on
 * the format (PDF layout, page size and orientation, or an image scale spinner) and on the flags
 * set before createControl. loadSettings, saveSettings and applyOptions read the widgets that
 * createControl makes, so they must come after it. Optional widgets that were not created stay
 * null and are skipped. Choosing between the two PDF layout radios enables or disables the page
 * size and orientation area through PdfOptionsListener.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

class ExportOptionsPanel {
	private final ExportFormat format;

	private final boolean showLinkOptions;
	private final boolean showFlowOption;
	/**
	 * Not final because it is set after construction, and it only takes effect if set before
	 * createControl.
	 */
	private boolean showSelectionChoice;

	private Button entireScreenButton;
	private Button selectionOnlyButton;
	private Button highlightLinksButton;
	private Button optimizeButton;
	private Button fitToPageButton;
	private Combo pageSizeCombo;
	private Button autoOrientationButton;
	private Button portraitButton;
	private Button landscapeButton;
	private Spinner scaleSpinner;
	/**
	 * Holds the page size and orientation controls so they can be enabled or disabled together; it
	 * is null unless the format is PDF.
	 */
	private Composite pdfOptionsArea;
	private Button hideAnnotationsButton;
	private Button flowDiagramButton;

	public ExportOptionsPanel(ExportFormat format, boolean showLinkOptions, boolean showFlow) {
		this.format = format;
		this.showLinkOptions = showLinkOptions;
		this.showFlowOption = showFlow;
	}

	public void setShowSelectionChoice(boolean selectionChoice) {
		this.showSelectionChoice = selectionChoice;
	}

	public Control createControl(Composite parent) {
		Group optionsComposite = new Group(parent, SWT.NONE);
		optionsComposite.setText("Options");
		optionsComposite.setFont(parent.getFont());
		GridLayoutFactory.swtDefaults().applyTo(optionsComposite);
		if (showSelectionChoice) {
			Composite exportRangeComposite = new Composite(optionsComposite, SWT.NONE);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(exportRangeComposite);
			GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(3).applyTo(exportRangeComposite);
			new Label(exportRangeComposite, SWT.NONE).setText("Export:");
			entireScreenButton = new Button(exportRangeComposite, SWT.RADIO);
			entireScreenButton.setText("Entire screen");
			selectionOnlyButton = new Button(exportRangeComposite, SWT.RADIO);
			selectionOnlyButton.setText("Selection only");
		}

		if (format == ExportFormat.PDF) {
			optimizeButton = new Button(optionsComposite, SWT.RADIO);
			optimizeButton.setText("Optimize for full-screen viewing");
			fitToPageButton = new Button(optionsComposite, SWT.RADIO);
			fitToPageButton.setText("Fit content to page");

			pdfOptionsArea = new Composite(optionsComposite, SWT.NONE);
			// The 30 pixel left margin indents this area beneath the two layout radios it depends
			// on.
			GridLayoutFactory.swtDefaults().margins(0, 0).extendedMargins(30, 0, 0, 0).numColumns(2).applyTo(pdfOptionsArea);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(pdfOptionsArea);

			new Label(pdfOptionsArea, SWT.NONE).setText("Page size:");
			pageSizeCombo = new Combo(pdfOptionsArea, SWT.BORDER | SWT.READ_ONLY);
			pageSizeCombo.setItems(PageSize2.labels());

			new Label(pdfOptionsArea, SWT.NONE).setText("Orientation:");
			Composite orientationComposite = new Composite(pdfOptionsArea, SWT.NONE);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(orientationComposite);
			GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(3).applyTo(orientationComposite);
			autoOrientationButton = new Button(orientationComposite, SWT.RADIO);
			autoOrientationButton.setText("Automatic");
			portraitButton = new Button(orientationComposite, SWT.RADIO);
			portraitButton.setText("Portrait");
			landscapeButton = new Button(orientationComposite, SWT.RADIO);
			landscapeButton.setText("Landscape");

			// One listener on both radios keeps the area's enabled state in step with whichever
			// layout is chosen.
			PdfOptionsListener listener = new PdfOptionsListener(this);
			optimizeButton.addSelectionListener(listener);
			fitToPageButton.addSelectionListener(listener);
		}
		else if (format == ExportFormat.IMAGE) {
			Composite scaleRow = new Composite(optionsComposite, SWT.NONE);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(scaleRow);
			GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(3).applyTo(scaleRow);
			new Label(scaleRow, SWT.NONE).setText("Scale:");
			scaleSpinner = new Spinner(scaleRow, SWT.BORDER);
			scaleSpinner.setTextLimit(4);
			// Starts at 100 percent and allows 0 to 1000 with no decimals, stepping by 50, or by
			// 100 per page. A 0 entry is later read back as 100 by scalePercent.
			scaleSpinner.setValues(100, 0, 1000, 0, 50, 100);
			new Label(scaleRow, SWT.NONE).setText("%");
		}

		if (showFlowOption) {
			flowDiagramButton = new Button(optionsComposite, SWT.CHECK);
			flowDiagramButton.setText("Export screen flow diagram");
		}
		if (showLinkOptions) {
			highlightLinksButton = new Button(optionsComposite, SWT.CHECK);
			highlightLinksButton.setText("Highlight links");
		}
		// This checkbox is created for every format and flag combination, which is why the load,
		// save and apply methods use it without a null check.
		hideAnnotationsButton = new Button(optionsComposite, SWT.CHECK);
		hideAnnotationsButton.setText("Hide annotations");

		return optionsComposite;
	}

	/**
	 * Requires createControl to have run. Each value found in the settings is pushed into its
	 * widget. Missing or unknown enum names fall back to fit-to-page, the default page size and
	 * automatic orientation.
	 */
	public void loadSettings(IDialogSettings settings) {
		if (flowDiagramButton != null) {
			flowDiagramButton.setSelection(settings.getBoolean("hideExportScreenflow"));
		}
		if (selectionOnlyButton != null) {
			boolean selectionOnly = settings.getBoolean("exportSelection");
			entireScreenButton.setSelection(!selectionOnly);
			selectionOnlyButton.setSelection(selectionOnly);
		}
		if (highlightLinksButton != null) {
			highlightLinksButton.setSelection(settings.getBoolean("highlightLinks"));
		}
		hideAnnotationsButton.setSelection(settings.getBoolean("hideAnnotations"));

		if (format == ExportFormat.PDF) {
			// parseEnum returns null both for an absent key and for an unknown name, so either
			// case lands on the defaults below; an unknown name is also logged.
			PdfFormat pdfFormat = (PdfFormat) parseEnum(PdfFormat.class, settings.get("pdfFormat"));
			if (pdfFormat == null) {
				pdfFormat = PdfFormat.FIT_TO_PAGE;
			}
			PageSize2 pageSize = (PageSize2) parseEnum(PageSize2.class, settings.get("pageSize"));
			if (pageSize == null) {
				pageSize = PageSize2.getDefault();
			}
			PageOrientation orientation = (PageOrientation) parseEnum(PageOrientation.class, settings.get("orientation"));
			if (orientation == null) {
				orientation = PageOrientation.AUTO;
			}
			optimizeButton.setSelection(PdfFormat.OPTIMIZE == pdfFormat);
			fitToPageButton.setSelection(PdfFormat.FIT_TO_PAGE == pdfFormat);
			pageSizeCombo.setText(pageSize.getLabel());
			autoOrientationButton.setSelection(PageOrientation.AUTO == orientation);
			portraitButton.setSelection(PageOrientation.PORTRAIT == orientation);
			landscapeButton.setSelection(PageOrientation.LANDSCAPE == orientation);
		}
		else if (format == ExportFormat.IMAGE) {
			int scale = 100;
			try {
				// A value that cannot be parsed as an integer throws NumberFormatException, and
				// the spinner then keeps the 100 set above.
				scale = settings.getInt("scale");
			}
			catch (NumberFormatException nfe) {
				// ignore invalid values
			}
			scaleSpinner.setSelection(scale);
		}
		// Runs last so the enabled state of the page size and orientation area matches the layout
		// radio just loaded. Without it, a loaded optimize choice would leave those controls
		// enabled.
		updatePdfOptionsEnabled();
	}

	public void saveSettings(IDialogSettings settings) {
		if (flowDiagramButton != null) {
			settings.put("hideExportScreenflow", flowDiagramButton.getSelection());
		}
		if (highlightLinksButton != null) {
			settings.put("highlightLinks", highlightLinksButton.getSelection());
		}
		if (selectionOnlyButton != null) {
			settings.put("exportSelection", selectionOnlyButton.getSelection());
		}
		settings.put("hideAnnotations", hideAnnotationsButton.getSelection());

		if (format == ExportFormat.PDF) {
			settings.put("pdfFormat", selectedPdfFormat().name());
			settings.put("pageSize", selectedPageSize().name());
			settings.put("orientation", selectedOrientation().name());
		}
		else if (format == ExportFormat.IMAGE) {
			// Stored as a whole percent, for example 150, which loadSettings reads back with
			// getInt.
			settings.put("scale", scalePercent());
		}
	}

	private PageOrientation selectedOrientation() {
		// Checks auto, then portrait, and returns LANDSCAPE otherwise, including when no
		// orientation radio is selected.
		return autoOrientationButton.getSelection() ? PageOrientation.AUTO : portraitButton.getSelection() ? PageOrientation.PORTRAIT : PageOrientation.LANDSCAPE;
	}

	private PageSize2 selectedPageSize() {
		return PageSize2.fromLabel(pageSizeCombo.getText());
	}

	private PdfFormat selectedPdfFormat() {
		return optimizeButton.getSelection() ? PdfFormat.OPTIMIZE : PdfFormat.FIT_TO_PAGE;
	}

	private double selectedScale() {
		// Converts the percent to a factor: 150 gives 1.5, and 0 gives 1.0 because scalePercent
		// maps it to 100.
		return scalePercent() / 100.0;
	}

	private int scalePercent() {
		int scale = scaleSpinner.getSelection();
		// Zero or negative values become 100, so the export never gets a zero scale.
		if (scale <= 0) {
			scale = 100;
		}
		return scale;
	}

	/**
	 * Copies widget state into the given settings. For PDF the settings must be a PdfExportOptions
	 * and for images a PngExportOptions, or the cast below throws ClassCastException.
	 */
	public void applyOptions(ExportSettings settings) {
		if (flowDiagramButton != null) {
			settings.setTransparent(flowDiagramButton.getSelection());
		}
		if (selectionOnlyButton != null) {
			settings.setCompact(selectionOnlyButton.getSelection());
		}
		if (highlightLinksButton != null) {
			settings.setHighlightLinks(highlightLinksButton.getSelection());
		}
		settings.setExportAll(hideAnnotationsButton.getSelection());

		if (format == ExportFormat.PDF) {
			PdfExportOptions pdfSettings = (PdfExportOptions) settings;
			pdfSettings.setLayout(selectedPdfFormat());
			pdfSettings.setPaperSize(selectedPageSize());
			pdfSettings.setOrientation(selectedOrientation());
		}
		else if (format == ExportFormat.IMAGE) {
			PngExportOptions imageSettings = (PngExportOptions) settings;
			imageSettings.setScale(selectedScale());
		}
	}

	final void updatePdfOptionsEnabled() {
		// This is null for non-PDF formats or before createControl, so calls from loadSettings for
		// other formats do nothing.
		if (pdfOptionsArea != null) {
			setEnabledRecursive(pdfOptionsArea, fitToPageButton.getSelection());
		}
	}

	private static void setEnabledRecursive(Control control, boolean enabled) {
		// The control and every descendant are set explicitly, so the labels, the combo and each
		// orientation radio all follow the same state.
		control.setEnabled(enabled);
		if (control instanceof Composite) {
			Composite composite = (Composite) control;
			Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++) {
				setEnabledRecursive(children[i], enabled);
			}
		}
	}

	/**
	 * Uses raw Class and Enum types so one helper serves PdfFormat, PageSize2 and PageOrientation;
	 * callers cast the result.
	 */
	private static Enum parseEnum(Class enumType, String value) {
		if (value == null) {
			return null;
		}
		try {
			return Enum.valueOf(enumType, value);
		}
		catch (Exception e) {
			// Any lookup failure, such as a name that is not among the constants, is logged and
			// turned into null instead of propagating.
			UIPlugin.logError("Failed to lookup enum value '" + value + "' for " + enumType.getName(), e);
		}
		return null;
	}

}
