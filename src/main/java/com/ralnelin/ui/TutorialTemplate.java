/*
 * Zip-based project template that unpacks the bundled tutorial archive, then opens its story and
 * start screen.
 */
package com.ralnelin.ui;

public class TutorialTemplate extends ZipProjectTemplate {
  public TutorialTemplate(String title, String description) {
    super(title, description, "/wireframing-tutorial.zip", new String[] { "Tutorial.story",
        "Start.screen" });
  }
}
