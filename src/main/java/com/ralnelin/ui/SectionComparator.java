/*
 * Orders system summary sections for the bug report: by id through a default-locale Collator when
 * both ids exist and differ, otherwise by section title.
 */
package com.ralnelin.ui;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import org.eclipse.core.runtime.IConfigurationElement;

class SectionComparator implements Comparator {

  /**
   * Field collator.
   */
  Collator collator;

  /**
   * Field reportWriter.
   */
  final BugReportWriter reportWriter;

  SectionComparator(BugReportWriter writer) {
    this.reportWriter = writer;
    collator = Collator.getInstance(Locale.getDefault());
  }

  public int compareSections(IConfigurationElement section1, IConfigurationElement section2) {
    String id1 = section1.getAttribute("id");
    String id2 = section2.getAttribute("id");

    // With ids a and b the order follows the ids, but if either id is missing or both are equal,
    // the titles decide.
    if (id1 != null && id2 != null && !id1.equals(id2)) {
      return collator.compare(id1, id2);
    }

    String title1 = section1.getAttribute("sectionTitle");
    // A missing title is compared as an empty string, so the collator never receives null.
    if (title1 == null) {
      title1 = "";
    }
    String title2 = section2.getAttribute("sectionTitle");
    if (title2 == null) {
      title2 = "";
    }
    return collator.compare(title1, title2);
  }

  /**
   * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
   */
  public int compare(Object object1, Object object2) {
    return compareSections((IConfigurationElement) object1, (IConfigurationElement) object2);
  }
}
