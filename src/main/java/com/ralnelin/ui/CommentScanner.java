package com.ralnelin.ui;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.text.presentation.IPresentationDamager;
import org.eclipse.jface.text.presentation.IPresentationRepairer;
import org.eclipse.swt.custom.StyleRange;

/**
 * Damages and repairs a comment partition as a whole, in one text attribute.
 */
public class CommentScanner implements IPresentationDamager, IPresentationRepairer {

	private final TextAttribute attribute;

	public CommentScanner(TextAttribute attribute) {
		this.attribute = attribute;
	}

	public void setDocument(IDocument document) {
		// the damage is always the whole partition, so the document is not needed
	}

	public IRegion getDamageRegion(ITypedRegion partition, DocumentEvent event, boolean documentPartitioningChanged) {
		return partition;
	}

	public void createPresentation(TextPresentation presentation, ITypedRegion region) {
		presentation.addStyleRange(new StyleRange(region.getOffset(), region.getLength(), attribute.getForeground(),
				attribute.getBackground(), attribute.getStyle()));
	}
}
