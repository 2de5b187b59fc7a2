package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StyledText2 implements TextTarget {
   private final String source;
   private final String text;
   private final TextStyle2[] styles;
   private final FigureStyle[] spans;

    public StyledText2(String source, String text,
         FigureStyle[] spans, TextStyle2[] styles) {
      // Every argument is required; null is rejected up front so the getters and merge methods
      // never need to check.
      if (source == null) throw new NullPointerException();
      if (text == null) throw new NullPointerException();
      if (spans == null) throw new NullPointerException();
      if (styles == null) throw new NullPointerException();

      this.source = source;
      this.text = text;
      this.spans = spans;
      this.styles = styles;
   }
   /**
    * Returns the raw source string, while getText3 and toString return the parsed visible text.
    */
   public String getText() {
      return source;
   }
   public String getText3() {
      return text;
   }
   public FigureStyle[] getSpans() {
      return spans;
   }
   public TextStyle2[] getStyles() {
      return styles;
   }
   /**
    * True only when there is neither visible text nor any style.
    */
   public boolean isEmpty() {
      return !hasVisibleText() && !hasStyles();
   }
   public boolean hasVisibleText() {
      return !StringUtil.isNullOrBlank(text);
   }
   public boolean hasStyles() {
      return styles.length > 0;
   }
   public boolean hasSingleStyle() {
      return !hasVisibleText() && styles.length == 1;
   }
   /**
    * True when the first style sits at offset 0 of the visible text, as the icon placeholder does.
    */
   public boolean startsWithStyle() {
      return styles.length > 0 && styles[0].offset == 0;
   }
   public boolean hasLeadingSpace() {
      return !startsWithStyle() && text.length() > 0 && text.charAt(0) == ' ';
   }
   @Override
   public String toString() {
      return getText3();
   }
   public StyledText2 append(StyledText2 other) {
      return new StyledText2(concatSource(other), concatText(other),
            mergeSpans(other), mergeStyles(other));
   }
   /**
    * Returns this array itself when other has no styles, so the result may share it. Each of
    * other's styles gets its offset shifted by this text's length, on a new instance so other
    * keeps its offsets. Example: text "ab" and a style at 0 in other gives 2.
    */
   private TextStyle2[] mergeStyles(StyledText2 other) {
      if (other.styles.length == 0) return styles;
      TextStyle2[] result = new TextStyle2[styles.length + other.styles.length];
      System.arraycopy(styles, 0, result, 0, styles.length);
      for (int i = 0; i < other.styles.length; ++i) {
         TextStyle2 s = new TextStyle2(other.styles[i]);
         s.offset += text.length();
         result[styles.length + i] = s;
      }
      return result;
   }
   /**
    * Span starts shift by the visible text length. Link spans also shift linkStart by the source
    * length, because collectLinkText uses it as an index into source. Example: source "[a]" moves
    * a link at 1 to 4.
    */
   private FigureStyle[] mergeSpans(StyledText2 other) {
      if (other.spans.length == 0) return spans;
      FigureStyle[] result = new FigureStyle[spans.length + other.spans.length];
      System.arraycopy(spans, 0, result, 0, spans.length);
      for (int i = 0; i < other.spans.length; ++i) {
         FigureStyle s = new FigureStyle(other.spans[i]);
         s.start += text.length();
         if (s.link) s.linkStart += source.length();
         result[spans.length + i] = s;
      }
      return result;
   }
   private String concatSource(StyledText2 other) {
      return source + other.source;
   }
   private String concatText(StyledText2 other) {
      return text + other.text;
   }
   /**
    * True only when every span is strikethrough, the first starts at 0, and each starts where the
    * previous one ends (start + length). The lengths must also add up to the text length. Example:
    * (0,3),(3,2) covers "hello".
    */
   public boolean isContiguous() {
      if (spans.length == 0) return false;
      FigureStyle s = spans[0];
      if (s.start != 0) return false;
      if (!s.strikethrough) return false;
      int count = s.length;
      for (int i = 1; i < spans.length; ++i) {
         s = spans[i];
         if (!s.strikethrough) return false;
         FigureStyle p = spans[i - 1];
         if (p.start + p.length != s.start) return false;
         count += s.length;
      }
      if (count != text.length()) return false;
      return true;
   }
   public boolean isMultiline() {
      return text.indexOf('\n') != -1;
   }
   public boolean hasLink() {
      if (spans.length == 0) return false;
      for (int i = 0; i < spans.length; ++i) {
         FigureStyle s = spans[i];
         if (s.link) return true;
      }
      return false;
   }
   /**
    * Each link span names a slice of the source starting at linkStart, linkLength characters long,
    * added in span order.
    */
   public void collectLinkText(Collection items) {
      if (spans.length == 0) return;
      for (FigureStyle s : spans)
         if (s.link)
            items.add(source.substring(s.linkStart, s.linkStart + s.linkLength));
   }
   public String[] getItems() {
      List<String> list = new ArrayList<String>();
      collectLinkText(list);
      return list.toArray(new String[list.size()]);
   }
}
