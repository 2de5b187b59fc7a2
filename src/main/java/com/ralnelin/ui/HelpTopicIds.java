/*
 * Defines the string IDs of help topics as a tree of constants: each top-level ID is
 * helpPackagePrefix plus one segment, and each nested ID adds "/segment" to its parent's constant.
 * Because these are interface fields, they are implicitly public, static and final, so any class
 * can read them as HelpTopicIds.x or implement the interface and use them unqualified. The
 * interface has no methods, and nothing in it looks up, lists or checks these IDs.
 */
package com.ralnelin.ui;

/**
 * Silences javadoc warnings for the many public constants below that have no doc comment of their
 * own.
 */
@SuppressWarnings("javadoc")
public interface HelpTopicIds {

    /**
     * Root of every topic ID. Its trailing dot joins top-level topics, while subtopics are
     * appended with "/", so introductionTopic is "com.ralnelin.ui.introduction". All
     * fields are compile-time constants and get inlined into the code that uses them, so changing
     * a value needs that code recompiled.
     */
    String helpPackagePrefix = "com.ralnelin.ui.";

    //----------------------------------------------------------------------------------------------

    String introductionTopic = helpPackagePrefix + "introduction";

    /**
     * Parent of the block of editor and view topics that follows, with the value
     * "com.ralnelin.ui.user_interface".
     */
    String userInterfaceTopic = helpPackagePrefix + "user_interface";

    /**
     * Each child is built from its parent's value, e.g.
     * "com.ralnelin.ui.user_interface/screen_editor". Renaming a parent segment changes
     * every ID below it. A parent must be declared before any child that uses it, or the forward
     * reference will not compile.
     */
    String screenEditorTopic = userInterfaceTopic + "/screen_editor";
    /**
     * Gives "com.ralnelin.ui.user_interface/storyboard_editor". Like the other lines in this
     * block, it depends only on userInterfaceTopic, so the siblings can be reordered freely among
     * themselves.
     */
    String storyboardEditorTopic = userInterfaceTopic + "/storyboard_editor";
    String projectExplorerTopic = userInterfaceTopic + "/project_explorer";
    String paletteTopic = userInterfaceTopic + "/palette";
    String propertiesTopic = userInterfaceTopic + "/properties";
    String outlineTopic = userInterfaceTopic + "/outline";
    String linksTopic = userInterfaceTopic + "/links";
    String notesTopic = userInterfaceTopic + "/notes";
    String toolbarTopic = userInterfaceTopic + "/toolbar";
    String contextMenuTopic = userInterfaceTopic + "/context_menu";
    /**
     * menuTopic and contextMenuTopic are separate siblings, ending in "/menu" and "/context_menu";
     * neither is nested under the other.
     */
    String menuTopic = userInterfaceTopic + "/menu";

    //----------------------------------------------------------------------------------------------

    String workingWithProjectsTopic = helpPackagePrefix + "working_with_projects";

    /**
     * Child of the projects section, giving
     * "com.ralnelin.ui.working_with_projects/creating_a_new_project".
     */
    String creatingNewProjectTopic = workingWithProjectsTopic + "/creating_a_new_project";

    /**
     * The extra space before the plus sign has no effect on the value, which is
     * "com.ralnelin.ui.working_with_projects/managing_project_assets".
     */
    String managingProjectAssetsTopic = workingWithProjectsTopic  + "/managing_project_assets";

    String mockupsGalleryAssetsTopic = workingWithProjectsTopic + "/mockups_gallery_assets";

    /**
     * Starts a new top-level subtree from helpPackagePrefix rather than from
     * workingWithProjectsTopic, even though no separator line sets it apart from the projects
     * block above.
     */
    String workingWithScreensTopic = helpPackagePrefix + "working_with_screens";

    String creatingNewScreenTopic = workingWithScreensTopic + "/creating_a_new_screen";

    String cloningScreenTopic = workingWithScreensTopic + "/cloning_a_screen";

    String addingWidgetsTopic = workingWithScreensTopic + "/adding_widgets";

    String selectionTopic = workingWithScreensTopic + "/selection";

    String editingPropertiesTopic = workingWithScreensTopic + "/editing_properties";

    String movingAndResizingTopic = workingWithScreensTopic + "/moving_and_resizing";

    String deletingWidgetsTopic = workingWithScreensTopic + "/deleting_widgets";

    String orderingWidgetsTopic = workingWithScreensTopic + "/ordering_widgets";

    String groupingWidgetsTopic = workingWithScreensTopic + "/grouping_widgets";

    String duplicatingWidgetsTopic = workingWithScreensTopic + "/duplicating_widgets";

    String editingTextTopic = workingWithScreensTopic + "/editing_text";

    /**
     * Nesting goes deeper than one level. This yields
     * "com.ralnelin.ui.working_with_screens/editing_text/creating_text_links".
     */
    String creatingTextLinksTopic = editingTextTopic + "/creating_text_links";

    /**
     * Tables form a second level under screens:
     * "com.ralnelin.ui.working_with_screens/working_with_tables". The constants that follow hang
     * either from this one or from cellAttributesTopic.
     */
    String workingWithTablesTopic = workingWithScreensTopic + "/working_with_tables";

    String cellAttributesTopic = workingWithTablesTopic + "/cell_attributes";

    /**
     * Three levels below screens, giving
     * "com.ralnelin.ui.working_with_screens/working_with_tables/cell_attributes/column_aligns_and_widths".
     */
    String columnAlignsAndWidthsTopic = cellAttributesTopic + "/column_aligns_and_widths";

    String cellBackgroundTopic = cellAttributesTopic + "/cell_background";

    /**
     * Built from workingWithTablesTopic rather than cellAttributesTopic, so row_background is a
     * sibling of cell_attributes, not one of its children.
     */
    String rowBackgroundTopic = workingWithTablesTopic + "/row_background";

    String usingIconsInTablesTopic = workingWithTablesTopic + "/using_icons_in_tables";

    String usingLinksInTablesTopic = workingWithTablesTopic + "/using_links_in_tables";

    String breakingTextInMultipleLinesTopic = workingWithTablesTopic + "/breaking_text_in_multiple_lines";

    String multipleSelectionInTablesTopic = workingWithTablesTopic + "/multiple_selection_in_tables";

    String usingSpreadsheetToEditDataTopic = workingWithTablesTopic + "/using_spreadsheet_to_edit_data";

    String workingWithImagesTopic = workingWithScreensTopic + "/working_with_images";

    /**
     * Built from workingWithScreensTopic, so the SVG topic is a sibling of working_with_images and
     * is not nested inside it.
     */
    String workingWithSvgImagesTopic = workingWithScreensTopic + "/working_with_svg_images";

    /**
     * Gives "com.ralnelin.ui.working_with_screens/working_with_svg_images/advanced_uses".
     */
    String advancedUsesTopic = workingWithSvgImagesTopic + "/advanced_uses";

    String workingWithIconsTopic = workingWithScreensTopic + "/working_with_icons";

    String workingWithComponentsTopic = workingWithScreensTopic + "/working_with_components";

    /**
     * Gives "com.ralnelin.ui.working_with_screens/working_with_components/overriding_properties".
     * designingComponentsTopic is its sibling under the same parent.
     */
    String overridingPropertiesTopic = workingWithComponentsTopic + "/overriding_properties";

    String designingComponentsTopic = workingWithComponentsTopic + "/designing_components";

    String workingWithAnnotationsTopic = workingWithScreensTopic + "/working_with_annotations";

    String workingWithNotesTopic = workingWithScreensTopic + "/working_with_notes";

    String customPropertiesTopic = workingWithScreensTopic + "/custom_properties";

    //----------------------------------------------------------------------------------------------

    String workingWithStoryboardsTopic = helpPackagePrefix + "working_with_storyboards";

    /**
     * Each storyboard topic is one level below "com.ralnelin.ui.working_with_storyboards", so this
     * one ends in "/creating_a_new_storyboard".
     */
    String creatingNewStoryboardTopic = workingWithStoryboardsTopic + "/creating_a_new_storyboard";

    String addingScreensTopic = workingWithStoryboardsTopic + "/adding_screens";

    String nestingStoryboardsTopic = workingWithStoryboardsTopic + "/nesting_storyboards";

    String editingStoryboardsTopic = workingWithStoryboardsTopic + "/editing_storyboards";

    //----------------------------------------------------------------------------------------------

    String linkingScreensTopic = helpPackagePrefix + "linking_screens";

    //----------------------------------------------------------------------------------------------

    String keyboardShortcutsTopic = helpPackagePrefix + "keyboard_shortcuts";

    /**
     * The only child of the shortcuts topic: "com.ralnelin.ui.keyboard_shortcuts/mac_os_x".
     */
    String macOsXTopic = keyboardShortcutsTopic + "/mac_os_x";

    //----------------------------------------------------------------------------------------------

    String exportingYourWorkTopic = helpPackagePrefix + "exporting_your_work";

    /**
     * All nine export constants, from here through commandLineTopic, are direct children of
     * exportingYourWorkTopic, so the batch variants sit at the same level as the single exports.
     */
    String exportingToImageTopic = exportingYourWorkTopic + "/exporting_to_image";

    String exportingToPdfTopic = exportingYourWorkTopic + "/exporting_to_pdf";

    String sharingOnlineTopic = exportingYourWorkTopic + "/sharing_online";

    String batchImageExportTopic = exportingYourWorkTopic + "/batch_image_export";

    String batchPdfExportTopic = exportingYourWorkTopic + "/batch_pdf_export";

    String batchHtmlExportTopic = exportingYourWorkTopic + "/batch_html_export";

    String printingTopic = exportingYourWorkTopic + "/printing";

    String xmlTopic = exportingYourWorkTopic + "/xml";

    String commandLineTopic = exportingYourWorkTopic + "/command_line";

    //----------------------------------------------------------------------------------------------

    String presentingYourWorkTopic = helpPackagePrefix + "presenting_your_work";

    //----------------------------------------------------------------------------------------------

    String workingWithMultipleMonitorsTopic = helpPackagePrefix + "working_with_multiple_monitors";

    //----------------------------------------------------------------------------------------------

    String preferencesTopic = helpPackagePrefix + "preferences";

    /**
     * The field name is spelled ralneLin while the path segment is "ralnelin_preferences". When
     * searching, match on the segment, because the field name does not match it.
     */
    String ralneLinPreferencesTopic = preferencesTopic + "/ralnelin_preferences";

    String screenEditorPreferencesTopic = preferencesTopic + "/screen_editor_preferences";

    String themePreferencesTopic = preferencesTopic + "/theme_preferences";

    String palettePreferencesTopic = preferencesTopic + "/palette_preferences";

    String otherPreferencesTopic = preferencesTopic + "/other_preferences";

    /**
     * Moves one level below otherPreferencesTopic, giving
     * "com.ralnelin.ui.preferences/other_preferences/general_preferences".
     */
    String generalPreferencesTopic = otherPreferencesTopic + "/general_preferences";

    /**
     * Deepest chain in the file, giving
     * "com.ralnelin.ui.preferences/other_preferences/general_preferences/keys".
     */
    String keysTopic = generalPreferencesTopic + "/keys";

    /**
     * Sibling of keysTopic under generalPreferencesTopic, ending in
     * "/general_preferences/network_connections".
     */
    String networkConnectionsTopic = generalPreferencesTopic + "/network_connections";

    String installUpdatePreferencesTopic = otherPreferencesTopic + "/install_update_preferences";

    /**
     * Gives
     * "com.ralnelin.ui.preferences/other_preferences/install_update_preferences/automatic_updates".
     */
    String automaticUpdatesTopic = installUpdatePreferencesTopic + "/automatic_updates";

    /**
     * Sibling of automaticUpdatesTopic under the same install and update parent.
     */
    String availableSoftwareSitesTopic = installUpdatePreferencesTopic + "/available_software_sites";

    //----------------------------------------------------------------------------------------------

    String swtSpyPluginTopic = helpPackagePrefix + "swt_spy_plugin";

    //----------------------------------------------------------------------------------------------

    String installingPluginsTopic = helpPackagePrefix + "installing_plugins";
}
