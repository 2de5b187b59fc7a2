/*
 * Holds source markup and its parsed paragraphs; the constructor rejects null for either. isEmpty
 * looks only at the paragraph count, not the source text. getItems gathers link text from each
 * paragraph's StyledText2 content in paragraph order.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

public class ParagraphText implements TextTarget {
   private final String source;
   private final Paragraph2[] paragraphs;
   public Paragraph2[] getParagraphs() {
      return paragraphs;
   }
   public ParagraphText(String text, Paragraph2[] paragraphs) {
      if (text == null) throw new NullPointerException();
      if (paragraphs == null) throw new NullPointerException();

      this.source = text;
      this.paragraphs = paragraphs;
   }
   public String getText() {
      return source;
   }
   public boolean isEmpty() {
      return paragraphs.length == 0;
   }
   public String[] getItems() {
      List<String> items = new ArrayList<String>();
      for (Paragraph2 p : paragraphs) {
         StyledText2 t = p.getContent();
         t.collectLinkText(items);
      }
      return items.toArray(new String[items.size()]);
   }
}
