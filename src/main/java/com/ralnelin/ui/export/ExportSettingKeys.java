/*
 * Keys under which export dialogs store values in IDialogSettings. The two history keys name
 * LocationPanel's recent lists, and the last key names the dialog's settings section.
 */
package com.ralnelin.ui.export;

interface ExportSettingKeys {
	String FOLDER_HISTORY = "folderHistory";
	String FILE_NAME_HISTORY = "fileNameHistory";
	String HIGHLIGHT_LINKS = "highlightLinks";
	String HIDE_ANNOTATIONS = "hideAnnotations";
	String HIDE_EXPORT_SCREENFLOW = "hideExportScreenflow";
	String PDF_FORMAT = "pdfFormat";
	String PAGE_SIZE = "pageSize";
	String ORIENTATION = "orientation";
	String EXPORT_SELECTION = "exportSelection";
	String SCALE = "scale";
	/**
	 * @see com.ralnelin.ui.export.ExportDialog#getSettingsSection()
	 */
	String SAVE_AS_IMAGE_DIALOG_SETTINGS = "SaveAsImageDialogSettings";
}
