/*
 * String constants naming the mockup gallery categories. Interface fields are implicitly public
 * static final, so callers can read them as AssetCategories.name or inherit them by implementing
 * the interface. Each value is the exact, case-sensitive text of its category, which can differ
 * from the identifier's spelling.
 */
package com.ralnelin.ui;

/**
 * Category names in mockup gallery.
 */
public interface AssetCategories {

   /**
    * Both grid values start with a digit, which a Java identifier cannot do, so the identifiers
    * carry a word prefix while the values keep the digits alone.
    */
   String grid960gs12 = "960gs12";
   String grid960gs16 = "960gs16";
   
   String androidCategory = "Android";
   String android4Category = "Android4";
   String android44Category = "Android44";
   String android5Category = "Android5";
   String androidExtrasCategory = "AndroidExtras";
   String androidIconsCategory = "AndroidIcons";
   String annotationsCategory = "Annotations";
   String arrowsCategory = "Arrows";
   String bootstrapCategory = "Bootstrap";
   String bootstrap2Category = "Bootstrap2";
   String businessModelCanvasCategory = "BusinessModelCanvas";
   String calendarCategory = "Calendar";
   String facebookCategory = "Facebook";
   String fontAwesomeIconsCategory = "FontAwesomeIcons";
   String foundationCategory = "Foundation";
   String foundationIconsCategory = "FoundationIcons";
   String glyphiconsIconsCategory = "GlyphiconsIcons";
   String iconicIconsCategory = "IconicIcons";
   String javaFxCategory = "JavaFX";
   String macCategory = "Mac";
   String materialDesignIconsCategory = "MaterialDesignIcons";
   String messageDialogsCategory = "MessageDialogs";
   String printDialogCategory = "PrintDialog";
   String ribbonCategory = "Ribbon";
   String richTextCategory = "RichText";
   String shapesCategory = "Shapes";
   String socialIconsCategory = "SocialIcons";
   String starsCategory = "Stars";
   String stepsLeftCategory = "StepsLeft";
   String touchGesturesCategory = "TouchGestures";
   String windowsIconsCategory = "WindowsIcons";
   String windowsPhoneCategory = "WindowsPhone";
   String wizardCategory = "Wizard";

   /**
    * These values mix letter case, such as a lower-case leading letter, so any case-sensitive
    * comparison must use the value exactly as written here.
    */
   String ios7Category = "iOS7";
   String ipadCategory = "iPad";
   String iphoneCategory = "iPhone";
   String iphoneExtrasCategory = "iPhoneExtras";
   String iphoneOldCategory = "iPhoneOld";
   
   /**
    * Alone among these values, this one is entirely lower case.
    */
   String paginatorCategory = "paginator";
}
