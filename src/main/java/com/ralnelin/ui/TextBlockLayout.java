/*
 * Lays out and paints a paragraph document as a vertical stack of wrapping text flows, one per
 * paragraph and indexed in step with the document's paragraph array. setDocument builds the flows
 * and pushes the current font, colour, wrap and width settings into them; later setters forward
 * changes to every flow. A paragraph is indented by its level times a tab width of four average
 * characters, and one line height separates a paragraph from a following PARA paragraph and from
 * or to a heading. paintAt, computeSize and addBoundsListener each advance y by the same rule so
 * their positions agree. Heading fonts are derived from the base font on demand, cached per level,
 * and released when the font changes or content is cleared.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.FontLabels;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Rectangle;

/**
 * TextBlockLayout lays out a block of text made of paragraphs, headings and
 * list items, one text flow per paragraph.
 */
class TextBlockLayout implements StyledTextSurface {

	/**
	 * Computed once when the class loads; when true, paintAt draws an extra space at each
	 * paragraph's origin.
	 */
	private static final boolean needsFontFix = ResourceManagers.needsFontFix() && (SWT.getVersion() < 3821);
	private final Device device;
	private final EditPart editPart;
	private ResourceManager resources;

	private ParagraphText document;

	private Font baseFont;
	private FontMetrics metrics;
	private boolean focused;
	private int wrapWidth = 16384;
	private int indent;
	/**
	 * -1 means unlimited; wrapWidthFor passes -1 through without subtracting any indent.
	 */
	private int maxWidth = -1;

	private Color textColor = ColorConstants.black;
	private WrappingTextFlow[] lines;

	private int tabWidth = 10;
	/**
	 * -1 marks a value that ensureMetrics must recompute from the base font metrics.
	 */
	private int lineHeight = -1;

	/**
	 * Six slots indexed by heading number minus one; descriptors are kept so each font can be
	 * destroyed through the resource manager.
	 */
	private FontDescriptor[] headingDescriptors;
	private Font[] headingFonts;
	/**
	 * Valid only for cachedWidthHint; setters that change the layout null it.
	 */
	private Dimension cachedSize;
	private int cachedWidthHint;

	/**
	 * Construct a new text block layout.
	 */
	public TextBlockLayout(Device device, EditPart editPart) {
		this.device = device;
		this.editPart = editPart;
	}

	/** {@inheritDoc} */
	@Override
	public void clearContent() {
		// Heading fonts are destroyed before the manager that created them is disposed.
		disposeLines();
		disposeFonts();
		if (resources != null) {
			resources.dispose();
			resources = null;
		}
	}

	/**
	 * Destroys only the levels that were created; the arrays are kept for reuse.
	 */
	private void disposeFonts() {
		if (headingDescriptors != null) {
			for (int x = 0; x < headingDescriptors.length; x++) {
				if (headingDescriptors[x] != null) {
					resources.destroyFont(headingDescriptors[x]);
					headingDescriptors[x] = null;
					headingFonts[x] = null;
				}
			}
		}
	}

	private void disposeLines() {
		if (lines != null) {
			for (int x = 0; x < lines.length; x++) {
				lines[x].clearContent();
			}
			lines = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void paintAt(Graphics g, int xOffset, int yOffset) {
		if (lines != null) {
			Paragraph2[] paras = document.getParagraphs();
			for (int x = 0; x < lines.length; x++) {
				WrappingTextFlow tf = lines[x];
				Paragraph2 para = paras[x];

				int indent = indentOf(para);
				// The heading font is set on the graphics only while that paragraph paints, then
				// restored.
				if (para.getType() == ParagraphType.HEADING) {
					Font old = g.getFont();
					g.setFont(headingFont(para));
					tf.paintAt(g, xOffset + indent, yOffset);
					g.setFont(old);
				} else {
					tf.paintAt(g, xOffset + indent, yOffset);
				}
				if (needsFontFix) {
					g.drawText(" ", xOffset + indent, yOffset);
				}
				// draw the bullet of unordered list items
				if (para.getType() == ParagraphType.ULI) {
					int height = getFontMetrics().getHeight();
					// A third of the line height, at least 4, made odd: height 12 gives 4, raised
					// to 5; height 16 gives 5, unchanged.
					int bullet = Math.max(4, height / 3);
					if ((bullet & 1) == 0) {
						bullet += 1;
					}
					Color fg = getColor();
					if (fg == null) {
						fg = device.getSystemColor(SWT.COLOR_BLACK);
					}
					
					Color oldBg = g.getBackgroundColor();
					g.setBackgroundColor(fg);
					// Sits 10 pixels left of the text indent, never left of xOffset, and is
					// centred vertically on the paragraph's first line.
					int bulletX = xOffset + Math.max(0, indent - bullet - 10);
					int bulletY = yOffset + (height - bullet) / 2;
					int bulletType = para.getLevel();
					// Level 1 draws a filled circle, level 2 an outline circle, deeper levels a
					// filled square.
					if (bulletType == 1) {
						g.fillOval(bulletX, bulletY, bullet + 1, bullet + 1);
					} else if (bulletType == 2) {
						g.drawOval(bulletX, bulletY, bullet, bullet);
					} else {
						g.fillRectangle(bulletX, bulletY, bullet, bullet);
					}
					g.setBackgroundColor(oldBg);
				} else if (para.getType() == ParagraphType.OLI) {
					// The number ends 10 pixels left of the indent, measured with the base font.
					String num = "" + para.getNumber() + ".";
					g.drawString(num, xOffset + Math.max(0, indent - TextMeasurer.getTextExtent(num, baseFont, Dimension.SINGLETON).width
							- 10), yOffset);
				}
				// do not advance on last line
				if (x < lines.length - 1) {
					// Advances by this flow's height plus the spacing before the next paragraph,
					// matching computeSize.
					Dimension size = tf.getPreferredSizeForWidth(tf.getLineCount());
					int spacing = spacingBetween(para, paras[x + 1]);
					yOffset += size.height + spacing;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getIndent() {
		return wrapWidth;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Font getFont() {
		return baseFont;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Color getColor() {
		return textColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getPreferredSize() {
		return getPreferredSizeForWidth(-1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Dimension getPreferredSizeForWidth(int wHint) {
		// One cached size, reused only when asked again with the same width hint.
		if (cachedSize != null && cachedWidthHint == wHint) {
			return cachedSize;
		}
		cachedSize = computeSize(wHint);
		cachedWidthHint = wHint;
		return cachedSize;
	}

	/*
	 * Compute the size of all paragraphs for the given width hint.
	 */
	private Dimension computeSize(int wHint) {
		int maxW = 0;
		int maxH = 0;
		if (lines != null) {
			Paragraph2[] paras = document.getParagraphs();
			for (int x = 0; x < lines.length; x++) {
				Paragraph2 para = paras[x];
				// Each flow wraps within the width left after its indent; width is the widest
				// indent plus flow, height is the sum of flows plus spacings.
				int maxwidth = wrapWidthFor(para, wHint);
				WrappingTextFlow tf = lines[x];

				Dimension size = tf.getPreferredSizeForWidth(maxwidth);
				maxW = Math.max(maxW, indentOf(para) + size.width);
				maxH += size.height;
				if (x < lines.length - 1) {
					int spacing = spacingBetween(para, paras[x + 1]);
					maxH += spacing;
				}
			}
		}
		return new Dimension(maxW, maxH);
	}

	/**
	 * {@inheritDoc}
	 */
	public ParagraphText getDocument() {
		return document;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLineCount() {
		return maxWidth;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isWrap() {
		return focused;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIndent(int indent) {
		this.wrapWidth = indent;
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				lines[i].setIndent(indent);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFont(Font font) {
		// Heading fonts were derived from the old base font, so they are destroyed and rebuilt for
		// each flow, and the metrics are reset.
		if (baseFont != font) {
			disposeFonts();
			baseFont = font;
			if (lines != null) {
				Paragraph2[] paras = document.getParagraphs();
				for (int i = 0; i < lines.length; i++) {
					lines[i].setFont(headingFont(paras[i]));
				}
			}
			metrics = null;
			lineHeight = -1;
			tabWidth = -1;
			cachedSize = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSpacing2(int spacing) {
		if (indent != spacing) {
			indent = spacing;
			if (lines != null) {
				for (int i = 0; i < lines.length; i++) {
					lines[i].setSpacing2(spacing);
				}
			}
			cachedSize = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSpacing() {
		return indent;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setColor(Color textColor) {
		if (this.textColor != textColor) {
			this.textColor = textColor;
			if (lines != null) {
				for (int i = 0; i < lines.length; i++) {
					lines[i].setColor(textColor);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setDocument(ParagraphText document) {
		// Passing the same document again rebuilds nothing.
		if (this.document != document) {
			this.document = document;
			disposeLines();
			Paragraph2[] paras = document.getParagraphs();
			lines = new WrappingTextFlow[paras.length];
			for (int i = 0; i < paras.length; i++) {
				Paragraph2 para = paras[i];
				WrappingTextFlow tf = new WrappingTextFlow(device, editPart);
				tf.setTarget(para.getContent());
				tf.setIndent(wrapWidth);
				tf.setFont(headingFont(para));
				tf.setColor(textColor);
				tf.setWrap(focused);
				tf.setMaxWidth(wrapWidthFor(para, maxWidth));
				tf.setSpacing2(indent);
				lines[i] = tf;
			}
			cachedSize = null;
		}
	}

	/**
	 * Returns null without a base font. Heading number minus one indexes the six-slot caches;
	 * levels 0 to 4 grow by (5 - level) * 3, so heading 1 gains 12 and heading 5 gains 3, heading
	 * 6 keeps the base height, and every heading is bold.
	 */
	private Font headingFont(Paragraph2 para) {
		if (baseFont == null) {
			return null;
		}
		if (para.getType() == ParagraphType.HEADING) {
			int level = para.getNumber() - 1;
			if (headingFonts == null || headingFonts[level] == null) {
				if (headingDescriptors == null) {
					headingDescriptors = new FontDescriptor[6];
				}
				if (headingFonts == null) {
					headingFonts = new Font[6];
				}
				FontDescriptor fd = FontDescriptor.createFrom(baseFont);
				if (level < 5) {
					// heading levels 1-5 get progressively bigger
					fd = fd.increaseHeight((5 - level) * 3);
				}
				fd = fd.withStyle(SWT.BOLD);
				headingDescriptors[level] = fd;
				headingFonts[level] = getResourceManager().createFont(fd);
			}
			return headingFonts[level];
		}
		return baseFont;
	}

	/*
	 * Compute wrap width for a paragraph, accounting for its indent.
	 */
	private int wrapWidthFor(Paragraph2 paragraph, int defaultIfUnlimited) {
		if (defaultIfUnlimited == -1) {
			return defaultIfUnlimited;
		}
		// Subtracts the paragraph indent before normalising the width.
		return FigureBase.normalizeWidth(defaultIfUnlimited - indentOf(paragraph));
	}

	private int indentOf(Paragraph2 para) {
		// Level 2 with a tab width of 28 indents by 56; levels of 0 or below are not indented.
		return para.getLevel() <= 0 ? 0 : para.getLevel() * getTabWidth();
	}

	/**
	 * Compute spacing between paragraphs.
	 */
	private int spacingBetween(Paragraph2 para, Paragraph2 other) {
		// A following PARA paragraph always gets one line of space; so does any pair involving a
		// heading. Anything else, such as consecutive list items, gets none.
		if (other.getType() == ParagraphType.PARA) {
			return getLineHeight();
		}
		if (para.getType() == ParagraphType.HEADING || other.getType() == ParagraphType.HEADING) {
			// headings create a space
			return getLineHeight();
		}
		return 0;
	}

	/*
	 * Compute tab width.
	 * @return int
	 */
	private int getTabWidth() {
		this.ensureMetrics();
		return tabWidth;
	}

	/*
	 * Compute line height.
	 * @return int
	 */
	private int getLineHeight() {
		this.ensureMetrics();
		return lineHeight;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setWrap(boolean focused) {
		if (this.focused != focused) {
			this.focused = focused;
			if (lines != null) {
				for (int i = 0; i < lines.length; i++) {
					lines[i].setWrap(focused);
				}
			}
			cachedSize = null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setMaxWidth(int wrapWidth) {
		int wrapW = FigureBase.normalizeWidth(wrapWidth);
		if (this.maxWidth != wrapW) {
			this.maxWidth = wrapW;
			if (lines != null) {
				Paragraph2[] paras = document.getParagraphs();
				for (int x = 0; x < lines.length; x++) {
					lines[x].setMaxWidth(wrapWidthFor(paras[x], wrapWidth));
				}
			}
		}
	}

	/**
	 * Without a base font the -1 markers remain, so line height and tab width read as -1.
	 */
	private void ensureMetrics() {
		if (baseFont == null) {
			return;
		}
		if (lineHeight == -1 || tabWidth == -1) {
			FontMetrics fm = getFontMetrics();
			lineHeight = fm.getHeight();
			// A tab is four average characters: an average width of 7 gives 28.
			tabWidth = fm.getAverageCharWidth() * 4;
		}
	}

	private FontMetrics getFontMetrics() {
		if (metrics == null) {
			metrics = FontLabels.getFontMetrics(device, getFont());
		}
		return metrics;
	}

	/**
	 * Get the resource manager.
	 * @return ResourceManager
	 */
	protected ResourceManager getResourceManager() {
		// Fetched on demand; after clearContent disposes it, the next call fetches a new one.
		if (resources == null) {
			resources = UIPlugin.getInstance().getWrappedResourceManager();
		}
		return resources;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addBoundsListener(int x, int y, BoundsListener target) {
		// setDocument must have been called first. Only link styles are reported, shifted by x
		// plus the paragraph indent and by each paragraph's y offset.
		Paragraph2[] paras = document.getParagraphs();
		// Walks y exactly as paintAt does, so reported link bounds line up with the painted text.
		int yOffset = y;
		for (int i = 0, n = paras.length; i < n; i++) {
			Paragraph2 para = paras[i];
			WrappingTextFlow tf = lines[i];
			FigureStyle[] styles = para.getContent().getSpans();
			for (int j = 0; j < styles.length; j++) {
				FigureStyle style = styles[j];
				if (style.link) {
					Rectangle bound = tf.getRunBounds(style);
					int indent = indentOf(para);
					bound.x += x + indent;
					bound.y += yOffset;
					target.setBounds(bound);
				}
			}
			// do not advance on last line
			if (i < n - 1) {
				Dimension size = tf.getPreferredSizeForWidth(tf.getLineCount());
				int spacing = spacingBetween(para, paras[i + 1]);
				yOffset += size.height + spacing;
			}
		}
	}

	/**
	 * The target is the paragraph document itself.
	 */
	@Override
	public TextTarget getTarget() {
		return getDocument();
	}

	/**
	 * Anything other than a ParagraphText fails the cast with ClassCastException.
	 */
	@Override
	public void setTarget(TextTarget target) {
		setDocument((ParagraphText) target);
	}
}
