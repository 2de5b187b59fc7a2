/*
 * Sorts completion proposals by a rank taken from the first character of the display string, then
 * alphabetically: '%' format tags come first, then most other entries, then the exact "lorem"
 * entry, and '$' macros come last.
 */
package com.ralnelin.ui.editors.screen;

import java.util.Comparator;

import org.eclipse.jface.text.contentassist.ICompletionProposal;

final class ProposalComparator implements Comparator 
{
  public int compare(Object o1, Object o2) 
  {
    return compareProposals((ICompletionProposal) o1, (ICompletionProposal) o2);
  }

  public int compareProposals(ICompletionProposal left, ICompletionProposal right) 
  {
    // Ranks are only 0 to 3, so this subtraction cannot overflow.
    int ret = rank(left) - rank(right);
    if (ret == 0) {
      ret = left.getDisplayString().compareTo(right.getDisplayString());
    }
    return ret;
  }

  private int rank(ICompletionProposal prop) {
    String text = prop.getDisplayString();
    switch (text.charAt(0)) {
      // format tags
      case '%':
        return 0;
      case '$':
        return 3;
      case 'l':
        if (text.equals("lorem")) {
          return 2;
        }
    }
    return 1;
  }
}
