package com.ralnelin.ui.export;

import java.io.OutputStream;

import com.ralnelin.ui.StringUtil;

/**
 * PNG image export options.
 */
public class PngExportOptions extends ExportSettings {
	public final boolean entireScreen;
	public final OutputStream outputStream;
	private boolean transparent;
	/**
	 * 1 means 100%.
	 */
	private double scale = 1d;

	private PngExportOptions(boolean entireScreen, String fileName, String outputDir, OutputStream outputStream) {
		super(fileName, outputDir);
		this.entireScreen = entireScreen;
		this.outputStream = outputStream;
	}

	public static PngExportOptions createEntireScreen() {
		// Neither a file nor a stream is set.
		return new PngExportOptions(true, null, null, null);
	}

	public static PngExportOptions forFile(String fileName, String outputDir) {
		return new PngExportOptions(false, fileName, outputDir, null);
	}

	public static PngExportOptions forStream(OutputStream stream) {
		return new PngExportOptions(false, null, null, stream);
	}

	@Override
	public String getFileExtension() {
		return ".png";
	}

	public boolean isTransparent2() {
		return transparent;
	}

	public void setTransparent2(boolean transparent) {
		this.transparent = transparent;
	}

	/**
	 * @return scale to use when exporting the original content
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * Sets scale to apply when exporting.
	 * @param scale new scale (1 = 100%)
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public void copySettingsFrom(ExportSettings s) {
		super.copySettingsFrom(s);
		// Beyond the base settings, only the scale is copied, and only from another PNG source.
		if (s instanceof PngExportOptions) {
			PngExportOptions o = (PngExportOptions) s;
			setScale(o.getScale());
		}
	}

	/**
	 * Parses export scale.
	 * @param val scale value: "100" or "100%"
	 * @return export scale in double format (e.g. 1.0 for 100%)
	 */
	public static double parseScale(String val) {
		// Blank or null text means 100%.
		if (StringUtil.isBlankText(val)) {
			return 1d;
		}
		boolean hasPercentSign = val.endsWith("%");
		if (hasPercentSign) {
			val = val.substring(0, val.length() - 1);
		}
		// Non-numeric text throws NumberFormatException.
		int scale = Integer.parseInt(val);

		// Values of 10 or more, or any value with %, are percentages: "150" and "150%" both give
		// 1.5, "5%" gives 0.05. "2" gives a factor of 2.0.
		boolean percent = hasPercentSign || scale >= 10;
		return percent ? scale / 100d : scale;
	}
}
