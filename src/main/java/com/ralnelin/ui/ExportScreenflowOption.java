/*
 * Option handler that ignores its value and sets a flag on the shared application object, which
 * reads the flag later when it builds the exporter.
 */
package com.ralnelin.ui;

/**
 * Handles the -exportScreenflow option.
 */
class ExportScreenflowOption implements OptionHandler {

	final ScreenExportApplication application;

	ExportScreenflowOption(ScreenExportApplication application) {
		this.application = application;
	}

	/**
	 * The value is ignored. createExporter passes hideAnnotations to setTransparent, the flow
	 * diagram setting, so that is the field this option sets.
	 */
	@Override
	public void handle(String value) {
		application.hideAnnotations = true;
	}
}
