/*
 * Property section that edits the icon of objects adapting to IconSupport through a change button,
 * five size radio buttons, and rotate and remove items. refreshControls copies the first
 * selection's icon and resolved size into both the original and the working fields. Listeners in
 * this package change the working icon, the working size or rotatePending, then call markDirty and
 * commit(false). applyChanges compares the working state with the originals to build one of three
 * compound commands (icon change, rotation or size change) for every selected object and executes
 * it on the form's command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Rotation90;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Property section for icon.
 *
 */
public class IconPropertySection extends PropertySection {

	private ToolItem changeItem;
	private ToolItem removeItem;
	private ToolItem rotateItem;
	private Image placeholderImage;
	/**
	 * Indexed by IconSize value, so the sizes passed to addSizeButton must have values 0 to 4, and
	 * refreshControls needs all five slots filled.
	 */
	private Button[] sizeButtons = new Button[5];
	/**
	 * Snapshot from refreshControls; applyChanges treats any difference from icon as an icon
	 * change, and addResizeCommand treats null as "had no icon".
	 */
	private IconDesc originalIcon;
	/**
	 * Working icon, package-visible so OpenIconDialogListener and RemoveIconListener can set it;
	 * null means the icon is being removed or there is none.
	 */
	IconDesc icon;
	/**
	 * Resolved size of the first selection at refresh time; addResizeCommand compares the new
	 * icon's size against it.
	 */
	private IconSize originalSize;
	/**
	 * Working size, set by IconSizeListener and null when the refreshed selection has no icon.
	 */
	IconSize size;
	private ToolBar toolBar;
	/**
	 * Set by RotateIconListener and cleared on every refresh; applyChanges only consults it when
	 * the icon itself is unchanged.
	 */
	boolean rotatePending;

	/**
	 * Every selected object must adapt to IconSupport; an empty selection passes because the loop
	 * never runs.
	 */
	@Override
	protected boolean isApplicable(Object[] os) {
		for (int i = 0; i < os.length; i++) {
			if (WidgetUtils.adapt(os[i], IconSupport.class) == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getLabelText() {
		return "Icon:";
	}

	@Override
	protected void createControls(Composite composite) {
		FormToolkit toolkit = getManagedForm().getToolkit();

		ToolBar toolBar1 = createToolBar(composite);

		changeItem = new ToolItem(toolBar1, SWT.PUSH);
		// Kept in a field so refreshControls can put it back on the change button whenever the
		// selection has no icon.
		placeholderImage = getImage("null");
		changeItem.setImage(placeholderImage);
		changeItem.setToolTipText("Change Icon");
		changeItem.addSelectionListener(new OpenIconDialogListener(this));

		// The pixel argument only feeds the tooltip, so "M" gets the size name followed by "
		// (24x24)".
		addSizeButton(composite, toolkit, "S", IconSize.SMALL_LITERAL, 16);
		addSizeButton(composite, toolkit, "M", IconSize.MEDIUM_LITERAL, 24);
		addSizeButton(composite, toolkit, "L", IconSize.LARGE_LITERAL, 32);
		addSizeButton(composite, toolkit, "XL", IconSize.XLARGE_LITERAL, 48);
		addSizeButton(composite, toolkit, "XXL", IconSize.XXL_LITERAL, 128);

		toolBar = createToolBar(composite);

		rotateItem = new ToolItem(toolBar, SWT.PUSH);
		rotateItem.setToolTipText("Rotate 90\u00b0");
		rotateItem.setImage(getImage("rotate"));
		rotateItem.addSelectionListener(new RotateIconListener(this));

		removeItem = new ToolItem(toolBar, SWT.PUSH);
		removeItem.setToolTipText("Remove Icon");
		removeItem.setImage(getImage("delete"));
		removeItem.addSelectionListener(new RemoveIconListener(this));
	}

	private void addSizeButton(Composite composite, FormToolkit toolkit, String text, IconSize size, int pixels) {
		Button button = toolkit.createButton(composite, text, SWT.RADIO);
		button.addSelectionListener(new IconSizeListener(this, size));
		button.setToolTipText(size.getName() + " (" + pixels + "x" + pixels + ")");
		// Storing by enum value lets refreshControls match button i with IconSize.get(i).
		sizeButtons[size.getValue()] = button;
	}

	/**
	 * Branches are exclusive and ordered: a changed icon wins over a pending rotation, which wins
	 * over a size change.
	 */
	@Override
	protected void applyChanges() {
		CompoundCommand cc = new CompoundCommand();
		Object[] os = getSelectedObjects();
		if (!ObjectUtils.isEqual(originalIcon, icon)) {
			for (int i = 0; i < os.length; i++) {
				IconSupport iconSupport = (IconSupport) WidgetUtils.adapt(os[i], IconSupport.class);
				IconDesc newIcon = icon;
				// A custom-sized chosen icon becomes SMALL on objects without an icon, and
				// otherwise takes that object's resolved size, so each target keeps its own size.
				if (newIcon != null && newIcon.getSize() == IconSize.CUSTOM_LITERAL) {
					if (iconSupport.getIcon() == null) {
						newIcon = newIcon.resize(IconSize.SMALL_LITERAL);
					} else {
						IconSize iconSize = resolveSize(iconSupport);
						if (iconSize != newIcon.getSize()) {
							newIcon = newIcon.resize(iconSize);
						}
					}
				}
				// newIcon is null after a removal, so the command clears the icon on that object.
				cc.add(new SetValueCommand(iconSupport, ModelPackage.Literals.ICON_SUPPORT__ICON, newIcon));
				addResizeCommand(cc, iconSupport, newIcon);
			}
			cc.setLabel("Change Icon");
		} else if (rotatePending) {
			for (int i = 0; i < os.length; i++) {
				IconSupport iconSupport = (IconSupport) WidgetUtils.adapt(os[i], IconSupport.class);
				// Adding 360 keeps the sum non-negative before the modulo, so each click steps the
				// value down by 90: 0 becomes 270, 90 becomes 0 and 270 becomes 180.
				Rotation90 newRotation = Rotation90.get((iconSupport.getIconRotation().getValue() + 360 - 90) % 360);
				cc.add(new SetValueCommand(iconSupport, ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION, newRotation));
			}
			cc.setLabel("Rotate Icon");
		} else {
			for (int i = 0; i < os.length; i++) {
				IconSupport iconSupport = (IconSupport) WidgetUtils.adapt(os[i], IconSupport.class);
				IconDesc newIcon = iconSupport.getIcon();
				// An existing icon is resized only when its resolved size differs from the chosen
				// size; an unchanged icon is still written back.
				if (newIcon != null && resolveSize(iconSupport) != size) {
					newIcon = newIcon.resize(size);
				} else if (newIcon == null) {
					// Objects without an icon receive the working icon, read from the first
					// selection, at the chosen size; if there is no working icon, null is written.
					if (icon != null) {
						newIcon = icon.resize(size);
					}
				}
				cc.add(new SetValueCommand(iconSupport, ModelPackage.Literals.ICON_SUPPORT__ICON, newIcon));
				addResizeCommand(cc, iconSupport, newIcon);
			}
			cc.setLabel("Change Icon Size");
		}
		getPropertiesForm().getCommandStack2().execute(cc);
	}

	/**
	 * Only Icon objects with a new icon get an extra CommandChains, with the icon size's pixel
	 * count as both width and height, and only when there was no original icon or the size class
	 * changed.
	 */
	private void addResizeCommand(CompoundCommand cc, IconSupport iconSupport, IconDesc newIcon) {
		if (iconSupport instanceof Icon && newIcon != null) {
			if (originalIcon == null || originalSize != newIcon.getSize()) {
				int size = IconSize.getSizePixels(newIcon.getSize());
				cc.add(new CommandChains((Icon) iconSupport, size, size));
			}
		}
	}

	/**
	 * Only the passed selection is read, so with several objects selected the controls show that
	 * one object's icon and size.
	 */
	@Override
	protected void refreshControls(Object selection) {
		IconSupport iconSupport = (IconSupport) WidgetUtils.adapt(selection, IconSupport.class);
		originalIcon = icon = iconSupport.getIcon();
		originalSize = size = resolveSize(iconSupport);
		rotatePending = false;

		// Without an icon the rotate and remove items are disabled and their toolbar is hidden,
		// and the size buttons are hidden too.
		rotateItem.setEnabled(icon != null);
		removeItem.setEnabled(icon != null);
		toolBar.setVisible(icon != null);

		Image image;
		if (icon == null) {
			image = placeholderImage;
		} else if (icon.isAssetIcon()) {
			// Asset icons are rendered through the selection's edit part, looked up in the
			// viewer's edit part registry; other icons come from the plugin's action registry.
			EditPart ep = (EditPart) getPropertiesForm().getEditor().getGraphicalViewer().getEditPartRegistry().get(selection);
			image = ScreenUtils.getSwtIcon(ep, icon);
		} else {
			image = UIPlugin.getInstance().getActionRegistry().getImage(icon);
		}
		changeItem.setImage(image);

		for (int i = 0; i < sizeButtons.length; i++) {
			sizeButtons[i].setEnabled(icon != null);
			sizeButtons[i].setVisible(icon != null);
			// When there is no icon, size is null and no button is selected.
			sizeButtons[i].setSelection(icon != null ? IconSize.get(i) == size : false);
		}
	}

	/**
	 * Returns null when there is no icon; Icon objects get a size computed from their current
	 * width and height, and other objects use the size stored in the descriptor.
	 */
	private static IconSize resolveSize(IconSupport iconSupport) {
		IconDesc iconDesc = iconSupport.getIcon();
		if (iconDesc == null) {
			return null;
		}
		IconSize size2 = null;
		if (iconSupport instanceof Icon) {
			Icon icon = (Icon) iconSupport;
			size2 = iconDesc.getActualSize(icon.getWidth(), icon.getHeight());
		} else {
			size2 = iconDesc.getSize();
		}
		return size2;
	}

}
