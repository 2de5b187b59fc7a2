/*
 * Turns a Table model's text into a TableFigure model. Each line is a row: an optional leading
 * marked section holds row attributes, and the rest is a CSV or tab separated list of cells. Each
 * cell is parsed to styled text along with its cell attributes. Column widths and alignments come
 * only from the first row's cell attributes. Colors created while parsing live in a local
 * ResourceManager, which setFigureText swaps out and disposes only after the new model is
 * installed. The alternative stripe color is tracked separately, and its previous descriptor is
 * destroyed when it changes.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Table;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class TableEditPart extends WidgetEditPart implements ItemsProvider {

	/*
	 * Creates the table figure.
	 */
	protected TableFigure updateVisibility() {
		return new TableFigure(this);
	}

	/**
	 * set other properties
	 */
	@Override
	protected void refreshAdditional() {
		// Applies every table property once after the figure is created. removeLinkFigures also
		// calls updateFigureSize.
		refreshLinks();
		disposeBackgroundColor();
		disposeForegroundColor();
		disposeBorderColor();
		removeLinkFigures();
		refreshNote();
		updateAlternativeColor();
	}

	/**
	 * override to delegate
	 */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			refreshLinks();
		} else if (notification.getFeature() == ModelPackage.Literals.LIST_SUPPORT__HORIZONTAL_LINES) {
			disposeBackgroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.TABLE__VERTICAL_LINES) {
			disposeForegroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.TABLE__HEADER) {
			disposeBorderColor();
			// Toggling the header changes whether row 0 is parsed as TABLE_HEADER, so the whole
			// text is rebuilt rather than only the flag.
			setFigureText(((Table) getWidget()).getText());
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.LIST_SUPPORT__ROW_HEIGHT) {
			removeLinkFigures();
		} else if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
			refreshNote();
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE) {
			updateAlternativeColor();
		} else {
			super.notifyChanged(notification);

			// the row height follows the font
			if (notification.getFeature() == ModelPackage.Literals.FONT_SUPPORT__FONT) {
				removeLinkFigures();
			}
		}
	}

	/**
	 * Applies the alternative row color and releases the previous one.
	 */
	protected void updateAlternativeColor() {
		ColorDesc m = ((Table) getWidget()).getAlternative();
		ColorDescriptor changed = null;
		Color c = null;
		// With no alternative color, the stripe is cleared with null and no descriptor is kept.
		if (m != null) {
			changed = ColorDescriptor.createFrom(new RGB(m.getRed(), m.getGreen(), m.getBlue()));
			c = getResourceManager().createColor(changed);
		}
		((TableFigure) getFigure()).setStripeColor(c);
		// The new color is created before the previous descriptor is destroyed. This keeps a
		// shared color allocated when the old and new descriptors are equal.
		refreshBorder();
		backgroundColorDescriptor = changed;
	}

	/**
	 * Descriptor of the stripe color currently allocated from getResourceManager(); null when
	 * there is none.
	 */
	private ColorDescriptor backgroundColorDescriptor;

	/**
	 * Releases the stripe color recorded by the previous updateAlternativeColor call and clears
	 * the field. It must run before the field is overwritten, or that color would never be
	 * destroyed.
	 */
	private void refreshBorder() {
		// destroy old color
		ColorDescriptor previous = backgroundColorDescriptor;
		if (previous != null) {
			getResourceManager().destroyColor(previous);
			backgroundColorDescriptor = null;
		}
	}

	/**
	 * Row line visibility comes from isHorizontalLines.
	 */
	private void disposeBackgroundColor() {
		((TableFigure) getFigure()).setRowLinesVisible(((Table) getWidget()).isHorizontalLines());
	}

	private void disposeForegroundColor() {
		((TableFigure) getFigure()).setColumnLinesVisible(((Table) getWidget()).isVerticalLines());
	}

	private void disposeBorderColor() {
		((TableFigure) getFigure()).setHeaderVisible(((Table) getWidget()).isHeader());
	}

	private void refreshLinks() {
		((TableFigure) getFigure()).setSelectedIndex(((Table) getWidget()).getSelection());
	}

	/**
	 * The row height becomes the figure's minimum height, and the figure is then resized.
	 */
	private void removeLinkFigures() {
		int everyRow = ((Table) getWidget()).getRowHeight();
		((TableFigure) getFigure()).setMinimumHeight(everyRow);
		updateFigureSize();
	}

	private void refreshNote() {
		((TableFigure) getFigure()).setAlignment(((Table) getWidget()).getTextAlignment());
	}

	/**
	 * Builds the table model from the text; colors of the previous model are released afterwards.
	 */
	@Override
	protected void setFigureText(String text) {
		// The old local manager is detached first so that removeNoteFigure, which the attribute
		// handlers call during buildTable, creates a fresh manager for the new colors. The old one
		// is disposed only after setTableModel has replaced the model that still uses its colors.
		ResourceManager c = resourceManager3;
		resourceManager3 = null;

		TableData d = buildTable(text);
		((TableFigure) getFigure()).setTableModel(d);
		// Reports the link texts collected from all cells, not the cell labels.
		updateItems(collectText(d));

		// clean after values used
		if (c != null) {
			c.dispose();
		}
	}

	private TableData buildTable(String text) {
		String[] lines = TextSplitter.splitLines(text);
		RowStyle[] styles = new RowStyle[lines.length];
		// parses the row properties
		TableRowAttributeHandler rowAttributes = new TableRowAttributeHandler(this);
		MarkedTokenParser markParser = new MarkedTokenParser();
		TokenParser attributeParser = new TokenParser(rowAttributes);

		for (int r = 0; r < lines.length; r++) {
			String spec = lines[r];
			char[] raw = spec.toCharArray();
			// Row attributes are parsed from the characters before getStartMark, and cells from
			// the text after getEndMark.
			markParser.write(raw, 0, spec.length());
			// strip enclosing quote marks in case any
			String[] labels = unquoteAll(TextSplitter.splitCsvOrTab(spec.substring(markParser.getEndMark())));
			StyleSpan[] cells = new StyleSpan[labels.length];
			for (int c = 0; c < labels.length; c++) {
				StyleSpan cell = new StyleSpan();
				cell.name = labels[c];
				cells[c] = cell;
			}

			RowStyle row = new RowStyle();
			row.items = cells;
			row.visible = markParser.hasEndAdvanced();
			if (markParser.hasStartAdvanced()) {
				// The single row handler must be pointed at this row before parsing, since
				// onAttribute writes into whichever row was set last.
				rowAttributes.setRow(row);
				attributeParser.parse(raw, 0, markParser.getStartMark());
			}
			styles[r] = row;
		}

		// The column count is that of the widest row. For example, rows of 2, 4 and 3 cells give 4
		// columns, and shorter rows simply have no cells in the trailing columns.
		int cols = 0;
		for (int r = 0; r < styles.length; r++) {
			cols = Math.max(cols, styles[r].items.length);
		}
		IndexSpan[] columns = new IndexSpan[cols];
		for (int c = 0; c < columns.length; c++) {
			columns[c] = new IndexSpan();
		}

		// parses the cell properties; column properties come from the first row
		TableCellAttributeHandler cellAttributes = new TableCellAttributeHandler(this);
		for (int r = 0; r < styles.length; r++) {
			// Row 0 is parsed as a header only while the header flag is on.
			TextContext context = r == 0 && ((Table) getWidget()).isHeader() ? TextContext.TABLE_HEADER
					: TextContext.TABLE_CELL;
			RowStyle row = styles[r];
			for (int c = 0; c < row.items.length; c++) {
				StyleSpan cell = row.items[c];
				// Only first-row cells get their column's IndexSpan, so width and align on later
				// rows affect that cell alone. columns[c] is always in range because cols is the
				// maximum row length.
				cellAttributes.setContext(r == 0 ? columns[c] : null, cell);
				cell.font = TextFactory.parseWithHandler(cell.name, context, this, cellAttributes);
			}
		}
		TableData d = new TableData();
		d.labels = lines;
		d.rows = styles;
		d.spans = columns;
		return d;
	}

	private static String[] unquoteAll(String[] original) {
		String[] unquoted = new String[original.length];
		for (int i = 0; i < original.length; i++) {
			unquoted[i] = unquote(original[i]);
		}
		return unquoted;
	}

	private static String unquote(String text) {
		// Requires a length over one, so a lone quote mark is kept as is. For example, a cell
		// written as "x""y", quotes included, becomes x"y.
		boolean enclosed = text.length() > 1 && text.startsWith("\"") && text.endsWith("\"");
		// enclosing CSV quote marks are optional
		if (enclosed) {
			// unescape doubled quote marks
			return text.substring(1, text.length() - 1).replaceAll("\"\"", "\"");
		}
		return text;
	}

	// gathers the link texts of all cells
	private String[] collectText(TableData table) {
		// Relies on buildTable having set font on every cell. Each cell appends its link texts in
		// row-major order.
		List urls = new ArrayList();
		RowStyle[] rows = table.rows;
		for (int r = 0; r < rows.length; r++) {
			StyleSpan[] items = rows[r].items;
			for (int c = 0; c < items.length; c++) {
				StyledText2 content = items[c].font;
				content.collectLinkText(urls);
			}
		}
		return (String[]) urls.toArray(new String[urls.size()]);
	}

	public String[] getItems() {
		// Returns the figure's headers, not the link texts passed to updateItems.
		return ((TableFigure) getFigure()).getHeaders();
	}

	/**
	 * Local manager that owns colors created while parsing the current text. It is null until
	 * first requested after setFigureText resets it.
	 */
	private ResourceManager resourceManager3;

	/**
	 * Lazily creates the local manager as a child of getResourceManager(). Both attribute handlers
	 * obtain their colors here.
	 */
	final ResourceManager removeNoteFigure() {
		if (resourceManager3 == null) {
			resourceManager3 = ResourceManagers.createLocal(getResourceManager());
		}
		return resourceManager3;
	}

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
