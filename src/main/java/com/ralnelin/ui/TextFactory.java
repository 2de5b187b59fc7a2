/*
 * A static factory for text figures and for StyledText2 and ParagraphText values parsed from
 * markup. The parse methods pass the string's characters to an emitter or scanner that fills a
 * builder, then wrap the builder's output with the original string as the source. A null input
 * returns null before any builder is made. The placeholder helpers build StyledText2 values by
 * hand, and normalizeLeadingSpace combines them so a text starts with a style.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Device;

public class TextFactory {
   public static EditableTextSurface createTextFigure(Device device, EditPart event) {
      return new StyledTextFigure(device, event);
   }
   public static EditableTextSurface createImageFigure(Device device, EditPart event) {
      return new WrappingTextFlow(device, event);
   }
   public static StyledTextSurface createShapeFigure(Device event, EditPart target) {
      return new TextBlockLayout(event, target);
   }
   public static StyledText2 parseText(String text, EditPart target) {
      return parseStyledText(text, TextContext.OTHER, target);
   }
   public static StyledText2 parseStyledText(String text, TextContext context, EditPart target) {
      if (text == null) return null;
      StyledTextBuilder builder = new StyledTextBuilder(context, target);
      TextEmitter emitter = new TextEmitter(builder);
      emitter.parse(text.toCharArray(), 0, text.length());
      // The StyledText2 constructor throws NullPointerException if the builder returns null for
      // the text, runs or images.
      return new StyledText2(text, builder.getText(), builder.getRuns(), builder.getImages());
   }
   public static ParagraphText parseParagraphs(String text, EditPart target) {
      if (text == null) return null;
      ParagraphBuilder builder = new ParagraphBuilder(text, TextContext.PARAGRAPH, target);
      BlockMarkupScanner scanner = new BlockMarkupScanner(builder);
      scanner.write(text.toCharArray(), 0, text.length());
      return new ParagraphText(text, builder.getParagraphs());
   }
   public static StyledText2 parseWithHandler(String text, TextContext context, EditPart target, AttributeHandler handler) {
      if (text == null) return null;
      StyledTextBuilder builder = new StyledTextBuilder(context, target);
      InlineMarkupScanner scanner = new InlineMarkupScanner(handler, builder);
      // Same as parseStyledText, except the inline scanner is driven by the caller's
      // AttributeHandler instead of a TextEmitter.
      scanner.write(text.toCharArray(), 0, text.length());
      return new StyledText2(text, builder.getText(), builder.getRuns(), builder.getImages());
   }
   /**
    * The source is "{name}" and the visible text is a single space, with one style at offset 0
    * carrying the icon name. So startsWithStyle is true and hasLeadingSpace is false.
    */
   public static StyledText2 createIconPlaceholder(String name) {
      TextStyle2 style = new TextStyle2();
      style.iconName = name;
      style.offset = 0;
      return new StyledText2("{" + name + "}", " ", StyledTextBuilder.EMPTY_SPANS, new TextStyle2[]{style});
   }
   public static StyledText2 createPlainText(String text) {
      return new StyledText2(text, text, StyledTextBuilder.EMPTY_SPANS, StyledTextBuilder.EMPTY_IMAGES);
   }
   private static final StyledText2 missingIcon = TextFactory.createIconPlaceholder("no-such-icon");
   /**
    * append returns a new instance, so missingIcon itself is unchanged. spaceText has source
    * "{no-such-icon} ", visible text of two spaces, and one style at offset 0.
    */
   private static final StyledText2 spaceText = missingIcon.append(TextFactory.createPlainText(" "));
   /**
    * Makes the result start with a style at offset 0. Text with a leading space gets missingIcon
    * prepended, so " x" becomes visible "  x". Other text without a style at 0 gets spaceText
    * prepended, so "hi" becomes "  hi" with the icon style at 0. Text already starting with a
    * style is returned as is.
    */
   public static StyledText2 normalizeLeadingSpace(StyledText2 text) {
      if (text.hasLeadingSpace()) return missingIcon.append(text);
      if (!text.startsWithStyle()) return spaceText.append(text);
      return text;
   }
}
