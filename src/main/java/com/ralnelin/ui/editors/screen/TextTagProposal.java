/*
 * Completion proposal that inserts a format tag and then selects the wrapped text instead of
 * leaving the caret at the end, so the user can type over it at once. ScreenContentAssist creates
 * it with the range to replace and a selection measured from the replacement start. The proposal
 * borrows the owner's space icon.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.StringUtil;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

class TextTagProposal implements ICompletionProposal {

  private final String displayText;
  private final String replacement;
  private final int replaceOffset;
  private final int replaceLength;
  private final int cursorOffset;
  private final int cursorLength;
  private final String description;
  final ScreenContentAssist owner;
 
  public TextTagProposal(
      ScreenContentAssist owner, String replacement, int replaceOffset, int replaceLength,
      int cursorOffset, int cursorLength, String displayText, String description) 
  {
    this.owner = owner;
    Assert.isNotNull(replacement);
    Assert.isTrue(replaceOffset >= 0);
    Assert.isTrue(replaceLength >= 0);
    Assert.isTrue(cursorOffset >= 0);
    this.replacement = replacement;
    this.replaceOffset = replaceOffset;
    this.replaceLength = replaceLength;
    this.cursorOffset = cursorOffset;
    this.cursorLength = cursorLength;
    this.displayText = displayText;
    this.description = description;
  }

  /**
   * A replacement outside the document is dropped, and the document is left unchanged.
   */
  public void apply(IDocument document) {
    try {
      document.replace(replaceOffset, replaceLength, replacement);
    } catch (BadLocationException x) {
      // ignore
    }
  }

  /**
   * The selection is measured from the replacement start: a replace offset of 10 with cursor
   * offset 12 and length 4 selects chars 22 to 25.
   */
  public Point getSelection(IDocument document) {
    return new Point(replaceOffset + cursorOffset, cursorLength);
  }

  public IContextInformation getContextInformation() {
    return null;
  }

  public Image getImage() {
    return owner.spaceIcon;
  }

  /**
   * Falls back to the replacement text when no display text was given.
   */
  public String getDisplayString() {
    return StringUtil.defaultIfNull(displayText, replacement);
  }

  public String getAdditionalProposalInfo() {
    return description;
  }
}
