/*
 * Source of a text string, used for template subcategory labels.
 */
package com.ralnelin.ui;

public interface TemplateLabel
{
   String getText();
}
