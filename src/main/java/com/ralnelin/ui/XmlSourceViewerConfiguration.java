/*
 * Sets up an XML source viewer for three partition types: the default content type,
 * "__xml_comment" and "__xml_tag". The presentation reconciler colours tag partitions with
 * TagScanner, default partitions with ContentScanner, and comment partitions with a
 * CommentScanner, all using colours from the ColorManager given at construction. The tag and
 * content scanners and the double-click strategy are created on first use and then reused. Each
 * scanner's default token colours any text that none of its rules match.
 */
package com.ralnelin.ui;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextDoubleClickStrategy;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/**
 * A simple configuration for the XML source view.
 * 
 * 
 */
public class XmlSourceViewerConfiguration extends SourceViewerConfiguration {

	private DoubleClickSelector doubleClickStrategy;
	private TagScanner tagScanner;
	private ContentScanner textScanner;
	private ColorManager colors;

	public XmlSourceViewerConfiguration(ColorManager colors) {
		this.colors = colors;
	}

	/*
	 * (non-Javadoc) Method declared on SourceViewerConfiguration
	 */
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		// These partition names must be the same strings used for the damagers and repairers in
		// getPresentationReconciler.
		return new String[] {
				IDocument.DEFAULT_CONTENT_TYPE,
				"__xml_comment",
				"__xml_tag"
		};
	}

	/*
	 * (non-Javadoc) Method declared on SourceViewerConfiguration
	 */
	public ITextDoubleClickStrategy getDoubleClickStrategy(
			ISourceViewer sourceViewer, String contentType) {
		// One strategy instance is shared by every content type.
		if (doubleClickStrategy == null)
			doubleClickStrategy = new DoubleClickSelector();
		return doubleClickStrategy;
	}

	protected ContentScanner getContentScanner() {
		if (textScanner == null) {
			textScanner = new ContentScanner(colors);
			textScanner.setDefaultReturnToken(new Token(new TextAttribute(
					colors.getColor(ColorConstants2.CONTENT_TEXT))));
		}
		return textScanner;
	}

	protected TagScanner getTagScanner() {
		if (tagScanner == null) {
			tagScanner = new TagScanner(colors);
			tagScanner.setDefaultReturnToken(new Token(new TextAttribute(
					colors.getColor(ColorConstants2.TAG_TEXT))));
		}
		return tagScanner;
	}

	/*
	 * (non-Javadoc) Method declared on SourceViewerConfiguration
	 */
	public IPresentationReconciler getPresentationReconciler(
			ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();

		// A DefaultDamagerRepairer does both jobs, so the same instance is registered as damager
		// and repairer for each partition type.
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(getTagScanner());
		reconciler.setDamager(dr, "__xml_tag");
		reconciler.setRepairer(dr, "__xml_tag");

		dr = new DefaultDamagerRepairer(getContentScanner());
		reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

		// Unlike the tag and content scanners, a new CommentScanner is created on every call, and
		// it serves directly as both damager and repairer.
		CommentScanner commentScanner = new CommentScanner(new TextAttribute(colors
				.getColor(ColorConstants2.COMMENT_TEXT)));
		reconciler.setDamager(commentScanner, "__xml_comment");
		reconciler.setRepairer(commentScanner, "__xml_comment");

		return reconciler;
	}
}
