/*
 * Computes content-assist proposals for screen text. At the caret offset it scans back through the
 * document to find a trigger character and the typed prefix, decides which kinds apply (symbols,
 * project assets, macros, format tags, lorem text), and builds CompletionProposal or
 * TextTagProposal objects for each match. The flags from setFlags mask those kinds. setEditPart
 * must be called before lorem or asset proposals are built, because both read the edit part.
 * Symbol and asset icons come from a fresh resource manager on each request, and the previous
 * manager is disposed when the next result is set or on dispose.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ExpressionEntry;
import com.ralnelin.ui.IconRegistry;
import com.ralnelin.ui.PaletteTemplate;
import com.ralnelin.ui.ProjectAsset;
import com.ralnelin.ui.ScreenVariables;
import com.ralnelin.ui.UIPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;

/**
 * Text content assist. Supports completion of symbols like "{coffee",
 * assets, macros, format tags and lorem ipsum text.
 */
public class ScreenContentAssist implements IContentAssistProcessor {

  /**
   * Bit flags for setFlags that can be OR'ed together; PROPOSE_ALL is 1|2|4|8, so all four kinds
   * are on by default.
   */
  public static final int PROPOSE_SYMBOLS = 1;
  public static final int PROPOSE_FORMAT_TAGS = 2;
  public static final int PROPOSE_MACROS = 4;
  public static final int PROPOSE_LOREM = 8;
  public static final int PROPOSE_ALL = 15;

  private static final Comparator proposalComparator = new ProposalComparator();

  /**
   * Returned to the content assistant as the characters that open proposals automatically.
   */
  private final char[] autoActivationChars = {
      '{', // initiate symbol completion
      '$', // initiate macro completion
      '%'  // initiate format tag completion
  };

  private final IconRegistry symbolRegistry;
  final org.eclipse.swt.graphics.Image spaceIcon;
  /**
   * Filled from the registry on first use and then kept for the life of the processor.
   */
  private String[] symbolNames;
  private EditPart editPart;
  /**
   * Loaded once by getAssets and never reset, so later changes to the project's templates are not
   * seen by this processor.
   */
  private PaletteTemplate[] assets;
  private int flags = PROPOSE_ALL;
  /**
   * Holds the images of the most recent proposals until setResources replaces and disposes it.
   */
  private ResourceManager resources;

  public ScreenContentAssist() {
    symbolRegistry = UIPlugin.getInstance().getActionRegistry();
    spaceIcon = symbolRegistry.getImage(new IconDesc("space", IconSize.SMALL_LITERAL));
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  private boolean hasFlag(int flag) {
    return (this.flags & flag) != 0;
  }

  public void setEditPart(EditPart editPart) {
    this.editPart = editPart;
  }

  public String[] getSymbolNames() {
    if (symbolNames == null) {
      this.symbolNames = symbolRegistry.getIconNames();
    }
    return this.symbolNames;
  }

  /**
   * Works in two passes. The backward scan fixes start, the prefix and the kinds to propose. The
   * forward scan from the caret then stretches the replaced range over the rest of the word and an
   * optional closing brace, so that a proposal replaces the whole token.
   */
  public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
    String doc = viewer.getDocument().get();
    // text between trigger character and caret; null if none to complete
    String prefix = null;
    // length of the text replaced by symbol, asset and macro proposals
    int replaceLength = 0;
    // Set when the prefix is a plain word with no trigger character; only then is the unfiltered
    // fallback at the end allowed.
    boolean bareWordAtCursor = false;
    boolean var = false;
    boolean fmt = false;
    boolean sym = false;
    // Lorem is proposed unless a '{', '$' or '%' trigger is found.
    boolean lorem = true;

    int start = offset - 1;

    // Example: for "x {cof}" with the caret at 6, the loop backs up over "cof" and stops on the
    // '{' at index 2.
    if (start > 0 && isSymbolChar(doc.charAt(start))) {
      // symbol, back up until first symbol char
      while (start > 0 && isSymbolChar(doc.charAt(start))) {
        --start;
      }
      // allow for one '-' character at beginning of symbol name
      if (start == 0) {
        if (doc.charAt(start) == '-') {
          ++start;
        }
      } else {
        // Here start sits on the non-symbol char before the word; skipping it and the '-' leaves
        // the '-' out of both the prefix and the replaced range.
        if (doc.charAt(start + 1) == '-') {
          start += 2;
        }
      }
    }

    // Fails when the offset is 0 (start is -1) or when the word was a lone '-' (start lands on the
    // offset); the else branch then proposes every kind at the caret with a null prefix, which
    // matches everything.
    if (start >= 0 && start < doc.length() && offset - start - 1 >= 0) {

      // end offset of the symbol name
      int symEnd;

      // Continuing "x {cof}": the prefix is "cof", and because the char before '{' is not '$' this
      // is a symbol request.
      if (doc.charAt(start) == '{') {
        prefix = doc.substring(start + 1, offset);
        if (start > 0 && doc.charAt(start - 1) == '$') {
          var = true;
          --start; // include '$'
        } else {
          sym = true;
        }
        lorem = false;
      } else if (doc.charAt(start) == '$') {
        prefix = doc.substring(start + 1, offset);
        var = true;
        lorem = false;
      } else if (doc.charAt(start) == '(' && start > 0 && doc.charAt(start - 1) == '%') {
        prefix = doc.substring(start + 1, offset);
        --start; // include '%'
        fmt = true;
        lorem = false;
      } else if (doc.charAt(start) == '%') {
        prefix = doc.substring(start + 1, offset);
        fmt = true;
        lorem = false;
      } else if (isSymbolChar(doc.charAt(start))) {
        prefix = doc.substring(start, offset);
        bareWordAtCursor = true;
        sym = true;
      } else {
        prefix = doc.substring(start + 1, offset);
        ++start;
        bareWordAtCursor = true;
        sym = true;
        var = true;
        fmt = true;
      }

      // Continuing "x {cof}": symEnd moves past the '}' to 7, so replaceLength is 7 - 2 = 5 and
      // "{cof}" is replaced whole.
      symEnd = offset;
      if (prefix != null) {
        while (symEnd < doc.length() && isSymbolChar(doc.charAt(symEnd))) {
          ++symEnd;
        }
        if (symEnd < doc.length() && doc.charAt(symEnd) == '}') {
          ++symEnd;
        }
        replaceLength = symEnd - start;
      }
    } else {
      start = offset;
      var = true;
      sym = true;
      fmt = true;
    }

    // The kinds found by the scan are masked by the flags from setFlags.
    var = var & hasFlag(PROPOSE_MACROS);
    fmt = fmt & hasFlag(PROPOSE_FORMAT_TAGS);
    sym = sym & hasFlag(PROPOSE_SYMBOLS);
    lorem = lorem & hasFlag(PROPOSE_LOREM);

    List props = new ArrayList(getSymbolNames().length + 2);

    if (lorem) {
      // The lorem proposal replaces only the text before the caret, not the rest of the word.
      addLoremProposal(prefix, start, offset - start, props);
    }
    if (var) {
      addMacroProposals(prefix, start, replaceLength, props);
    }
    if (fmt) {
      // Example: for "%ab" with the caret after '%', start is 0, length is 1 and replaceLength is
      // 3, so "ab" becomes the tagged text and all of "%ab" is replaced, giving "%(color:red)ab%".
      int length = offset - start;
      String taggedText;
      if (length < replaceLength) {
        // wrap the rest of the word following the caret
        taggedText = doc.substring(offset, offset + replaceLength - length);
        length = replaceLength;
      } else {
        taggedText = "text";
      }
      addFormatTagProposals(prefix, start, length, taggedText, props);
    }
    // One quota is shared by symbols, assets and the fallback, so a single request creates at most
    // 100 icons and later proposals get no image.
    ImageQuota quota = null;
    if (sym) {
      quota = new ImageQuota();
    }
    if (sym) {
      addSymbolProposals(quota, prefix, start, replaceLength, props);
    }
    // The sort runs before assets are added, so asset proposals follow the sorted list in template
    // order.
    Collections.sort(props, proposalComparator);
    if (sym) {
      addAssetProposals(quota, prefix, start, replaceLength, props);
    }
    // When nothing matched a bare word, every symbol and asset is offered for insertion at the
    // caret without replacing any text.
    if (props.isEmpty()) {
      if (sym && bareWordAtCursor) {
        addSymbolProposals(quota, null, offset, 0, props);
        addAssetProposals(quota, null, offset, 0, props);
      }
    }
    // Installs the new manager and disposes the previous one, freeing the images of the last
    // proposal list; when there are no symbols the old manager is still disposed.
    setResources(quota != null ? quota.resources : null);
    return (ICompletionProposal[]) props.toArray(new ICompletionProposal[props.size()]);
  }

  private void addLoremProposal(String restrict, int start, int length, List props) {
    if (restrict == null || "lorem".startsWith(restrict)) {
      String lorem = getLoremText();
      CompletionProposal lp = new CompletionProposal(
          lorem, start, length, lorem.length(), spaceIcon, "lorem", null, "Lorem ipsum text");
      props.add(lp);
    }
  }

  /**
   * Requires setEditPart first; widgets whose descriptor has a fixed number of text lines get the
   * short text, free-flowing text (0 lines) the whole text.
   */
  private String getLoremText() {
    if (((Widget) editPart.getModel()).getDescriptor().getTextLines() > 0) {
      return LoremIpsumResource.getShortText();
    } else {
      return LoremIpsumResource.getDummyText();
    }
  }

  private void addSymbolProposals(ImageQuota quota, String restrict, int start, int length,
      List props) {
    String[] keys = getSymbolNames();
    for (int i = 0; i < keys.length; ++i) {
      String key = keys[i];
      if (matchesSymbol(restrict, key)) {
        // Symbols are inserted in braces, so the key "coffee" gives "{coffee}".
        String prop = "{" + key + "}";
        org.eclipse.swt.graphics.Image image = null;
        if (quota.isUnderLimit()) {
          image = (org.eclipse.swt.graphics.Image)
            quota.resources.create(symbolRegistry.getImageDescriptor(key));
        }
        CompletionProposal cp = new CompletionProposal(
            prop, start, length, prop.length(), image, key, null, null);
        props.add(cp);
      }
    }
  }

  private void addAssetProposals(ImageQuota quota, String restrict, int start, int length,
      List props) 
  {
    PaletteTemplate[] assets = getAssets();
    for (int i = 0; i < assets.length; ++i)
    {
      PaletteTemplate asset = assets[i];
      String assetName = asset.getName();
      if (matchesAsset(restrict, asset))
      {
        // Assets sit under the "assets/" namespace, so a template named "logo" inserts
        // "{assets/logo}".
        String key = "assets/" + assetName;
        String prop = "{" + key + "}";
        org.eclipse.swt.graphics.Image image = null;
        if (quota.isUnderLimit()) {
          image = (org.eclipse.swt.graphics.Image)
            quota.resources.create(asset.getIcon());
        }
        CompletionProposal cp = new CompletionProposal(
            prop, start, length, prop.length(), image, key, null, null);
        props.add(cp);
      }
    }
  }
  
  private PaletteTemplate[] getAssets()
  {
    if (assets == null)
    {
      // Without a project asset holder an empty array is cached, so assets stay empty for this
      // processor.
      ProjectAsset pa = ScreenUtils.getProjectAssets(editPart);
      if (pa != null)
        assets = pa.getTemplates();
      else
        assets = new PaletteTemplate[0];
    }
    return assets;
  }

  private void addMacroProposals(String restrict, int start, int length, List props) {
    ExpressionEntry[] vars = ScreenVariables.allVariables;
    for (int i = 0; i < vars.length; ++i) {
      ExpressionEntry entry = vars[i];
      if (matchesMacro(restrict, entry)) {
        String prop = entry.getInsertText();
        String desc = entry.getDescription();
        CompletionProposal cp = new CompletionProposal(
            prop, start, length, prop.length(), spaceIcon, prop, null, desc);
        props.add(cp);
      }
    }
  }

  /**
   * Each tag proposal selects taggedText after insertion. The cursor offset prop.length() -
   * taggedText.length() - 1 skips the tag opener: "%(color:red)text%" has 17 chars, giving 12, the
   * index of "text".
   */
  private void addFormatTagProposals(String restrict, int start, int length, String taggedText,
      List props) {
    String prop;
    if (restrict == null || "color".startsWith(restrict)) {
      prop = "%(color:red)" + taggedText + "%";
      TextTagProposal cp = new TextTagProposal(this, prop, start, length, prop.length()
          - taggedText.length() - 1, taggedText.length(), prop, "Text color tag");
      props.add(cp);
    }
    if (restrict == null || "bgcolor".startsWith(restrict)) {
      prop = "%(bgcolor:yellow)" + taggedText + "%";
      TextTagProposal cp = new TextTagProposal(this, prop, start, length, prop.length()
          - taggedText.length() - 1, taggedText.length(), prop, "Background color tag");
      props.add(cp);
    }
    if (restrict == null || "font".startsWith(restrict)) {
      prop = "%(font:+2)" + taggedText + "%";
      TextTagProposal cp = new TextTagProposal(this, prop, start, length, prop.length()
          - taggedText.length() - 1, taggedText.length(), prop, "Font size tag");
      props.add(cp);
    }
  }

  /**
   * Matches by prefix on the icon name or on any of its registry keywords, so a search word can
   * find an icon whose name differs from it.
   */
  private boolean matchesSymbol(String restrict, String key) {
    if (restrict == null) {
      return true; // everything matches no pattern
    }
    if (key.startsWith(restrict)) {
      return true; // starts with pattern
    }
    String[] keywords = symbolRegistry.getKeywords(key);
    if (keywords == null) {
      return false; // the icon has no keywords entry
    }
    // key matches if any keywords starts with pattern
    for (int i = 0; i < keywords.length; ++i) {
      // keyword starts with pattern
      if (keywords[i].startsWith(restrict)) {
        return true;
      }
    }
    return false;
  }

  private boolean matchesAsset(String restrict, PaletteTemplate asset) 
  {  
    if (restrict == null)
      return true; // everything matches no pattern
    if (asset.getName().startsWith(restrict))
      return true; // starts with pattern
    // Lets a prefix typed with the namespace, such as "assets/lo", still match.
    if (("assets/" + asset.getName()).startsWith(restrict))
      return true; // starts with pattern
    String[] keywords = asset.getKeywords();
    if (keywords != null)
    {
    	 // key matches if any keywords starts with pattern
    	for (int i = 0; i < keywords.length; ++i) {
    		// keyword starts with pattern
    		if (keywords[i].startsWith(restrict)) {
    			return true;
    		}
    	}
    }
    return false;
  }
  
  private boolean matchesMacro(String restrict, ExpressionEntry entry) {
    if (restrict == null) {
      return true; // everything matches no pattern
    }
    if (entry.getName().startsWith(restrict)) {
      return true; // starts with pattern
    }
    // Any prefix of "macros", such as "mac", lists every macro.
    if ("macros".startsWith(restrict)) {
      return true;
    }
    String[] keywords = entry.getKeywords();
    for (int i = 0; i < keywords.length; ++i) {
      if (keywords[i].startsWith(restrict)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only lowercase letters, digits, '-' and '/' count, so the scans stop at uppercase letters,
   * spaces and braces.
   */
  private boolean isSymbolChar(char ch) {
    return (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9') || ch == '-' || ch == '/';
  }

  public char[] getCompletionProposalAutoActivationCharacters() {
    return autoActivationChars;
  }

  /**
   * Context information is not supported, so this method and the next three return null.
   */
  public char[] getContextInformationAutoActivationCharacters() {
    return null;
  }

  public IContextInformationValidator getContextInformationValidator() {
    return null;
  }

  public String getErrorMessage() {
    return null;
  }

  public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
    return null;
  }

  private void setResources(ResourceManager resources) {
    ResourceManager old = this.resources;
    this.resources = resources;
    if (old != null) {
      old.dispose();
    }
  }

  /**
   * Call this when the processor is no longer used, to release the images of the last proposals.
   */
  public void dispose() {
    setResources(null);
  }
}
