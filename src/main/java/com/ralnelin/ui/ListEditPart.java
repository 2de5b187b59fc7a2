/*
 * Shows a list widget with one row per text line. setFigureText parses the lines into a ChoiceData
 * model and hands it to the ListFigure; each row carries a label, a selected flag, styled text and
 * an optional background color. Row colors come from a local resource manager that is replaced on
 * every text change. Selection, row height, separators, header and alternative row color are each
 * pushed to the figure by one helper, and refreshAdditional calls all of them.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.List;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * GEF edit part for {@link List} model object.
 * 
 */
public class ListEditPart extends WidgetEditPart implements ItemsProvider {
	/** Descriptor of the current alternative row color. */
	private ColorDescriptor alternativeColor;

	/** Each list has own resource manager for its colors. */
	private ResourceManager resourceManager2;

	protected ListFigure buildFigure() {
		return new ListFigure(this);
	}

	@Override
	protected void refreshAdditional() {
		disposeBackgroundColor();
		disposeBorderColor();
		disposeForegroundColor();
		refreshLinks();
		updateAlternativeColor();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			disposeBackgroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.LIST_SUPPORT__ROW_HEIGHT) {
			disposeBorderColor();
		} else if (notification.getFeature() == ModelPackage.Literals.LIST_SUPPORT__HORIZONTAL_LINES) {
			disposeForegroundColor();
		} else if (notification.getFeature() == ModelPackage.Literals.LIST__HEADER) {
			refreshLinks();
			updateFigureSize();
		} else if (notification.getFeature() == ModelPackage.Literals.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE) {
			updateAlternativeColor();
		} else {
			super.notifyChanged(notification);
		}
	}

	/**
	 * Creates the new alternative color before refreshBorder destroys the old descriptor, so an
	 * unchanged color stays alive; a null model color clears the highlight.
	 */
	protected void updateAlternativeColor() {
		ColorDesc model = ((List) getWidget()).getAlternative();
		ColorDescriptor newAlternativeColor = null;
		Color newColor = null;
		if (model != null) {
			newAlternativeColor = ColorDescriptor.createFrom(new RGB(model.getRed(), model.getGreen(), model.getBlue()));
			newColor = getResourceManager().createColor(newAlternativeColor);
		}
		((ListFigure) getFigure()).setHighlightColor(newColor);
		refreshBorder();
		alternativeColor = newAlternativeColor;
	}

	/**
	 * Releases the alternative color created earlier, if any, and forgets it.
	 */
	private void refreshBorder() {
		if (alternativeColor != null) {
			getResourceManager().destroyColor(alternativeColor);
			alternativeColor = null;
		}
	}

	private void disposeBackgroundColor() {
		((ListFigure) getFigure()).setSelectedIndex(((List) getWidget()).getSelection());
	}

	private void disposeForegroundColor() {
		((ListFigure) getFigure()).setShowSeparators(((List) getWidget()).isHorizontalLines());
	}

	/**
	 * Row height changes the list's size, so the widget size is updated too.
	 */
	private void disposeBorderColor() {
		((ListFigure) getFigure()).setMinRowHeight(((List) getWidget()).getRowHeight());
		updateFigureSize();
	}

	private void refreshLinks() {
		((ListFigure) getFigure()).setHighlightFirst(((List) getWidget()).isHeader());
	}

	@Override
	protected void setFigureText(String text) {
		// Clearing the field makes sharedResources create a new manager for colors found while
		// parsing; the old one is disposed only after the figure holds the new model, so the
		// figure never shows a released color.
		ResourceManager oldResources = resourceManager2;
		resourceManager2 = null;

		parseItems(text);

		if (oldResources != null) {
			oldResources.dispose();
		}
	}

	private void parseItems(String text) {
		// Each line becomes one row, and the lines are reported through updateItems.
		String[] items = TextSplitter.splitLines(text);
		updateItems(items);
		ChoiceData model = new ChoiceData();
		StyleSettings[] settings = new StyleSettings[items.length];
		model.items = settings;
		model.labels = items;
		ListItemBinder attrObserver = new ListItemBinder(this);
		MarkedTokenParser markedTokenParser = new MarkedTokenParser();
		TokenParser parser = new TokenParser(attrObserver);
		boolean iconFound = false;
		// For each line the MarkedTokenParser locates the marks: the end mark sets the selected
		// flag and starts the styled row text, and the part before the start mark is parsed as
		// attributes, which ListItemBinder applies to this row as a background color.
		for (int i = 0; i < settings.length; ++i) {
			StyleSettings settingsItem = new StyleSettings();
			model.items[i] = settingsItem;
			String line = items[i];
			char[] data = line.toCharArray();
			markedTokenParser.write(data, 0, data.length);
			settingsItem.selected = markedTokenParser.hasEndAdvanced();
			settingsItem.font = TextFactory.parseStyledText(line.substring(markedTokenParser.getEndMark()),
					TextContext.LIST, this);
			// Remembers whether any row text begins with a style.
			if (!iconFound && settingsItem.font.startsWithStyle()) {
				iconFound = true;
			}
			if (markedTokenParser.hasStartAdvanced()) {
				attrObserver.setItem(settingsItem);
				parser.parse(data, 0, markedTokenParser.getStartMark());
			}
		}
		if (iconFound) {
			// When any item starts with a style, pad continuation lines and normalize all items
			for (int i = 0; i < settings.length; ++i) {
				StyleSettings settingsItem = settings[i];
				if (settingsItem.font.isMultiline()) {
					String lineText = settingsItem.font.getText();
					// Each literal \n or \r escape gets {space} appended so continuation lines are
					// indented, and the text is parsed again.
					lineText = StringUtil.replaceAll(lineText, "\\n", "\\n{space} ");
					lineText = StringUtil.replaceAll(lineText, "\\r", "\\r{space} ");
					settingsItem.font = TextFactory.parseStyledText(lineText, TextContext.LIST, this);
				}
				// Applied to every row, multiline or not.
				settingsItem.font = TextFactory.normalizeLeadingSpace(settingsItem.font);
			}
		}

		((ListFigure) getFigure()).setModel(model);
	}

	/**
	 * Reads the row labels back from the figure.
	 */
	public String[] getItems() {
		return ((ListFigure) getFigure()).getNames();
	}

	/**
	 * Returns the list's own resource manager for item colors, creating it on first use.
	 */
	final ResourceManager sharedResources() {
		// Created lazily as a child of the part's resource manager; setFigureText disposes it as a
		// whole, which frees every row color it allocated at once.
		if (resourceManager2 == null) {
			resourceManager2 = ResourceManagers.createLocal(getResourceManager());
		}
		return resourceManager2;
	}

	@Override
	protected IFigure createFigure() {
		return buildFigure();
	}
}
