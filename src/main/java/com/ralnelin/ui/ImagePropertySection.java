/*
 * Property section for a single object adapting to the model Image, showing its location in a
 * label and offering change, grayscale, horizontal and vertical flip, and rotate items.
 * refreshControls loads the image state into the check items and clears the three pending flags.
 * The listeners set one flag (or none for grayscale), then mark the section dirty and commit.
 * applyChanges picks its branch from those flags and runs one command on the form's command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Image;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Rotation90;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Property section for image.
 *
 */
public class ImagePropertySection extends PropertySection {

	private CLabel textLabel;
	private ToolItem changeItem;
	private ToolItem grayscaleItem;
	private ToolItem hFlipItem;
	private ToolItem vFlipItem;
	private ToolItem rotateItem;
	/**
	 * Pending flags set by the rotate and flip listeners and cleared together in refreshControls;
	 * applyChanges checks them in the order rotate, horizontal, vertical.
	 */
	boolean rotatePending;
	boolean hFlipPending;
	boolean vFlipPending;

	@Override
	public String getLabelText() {
		return "Image:";
	}

	/**
	 * Grayscale and the flips are CHECK items whose toggled state is read back in applyChanges;
	 * change and rotate are plain push items.
	 */
	@Override
	public void createControls(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		textLabel = new CLabel(parent, SWT.SINGLE);
		toolkit.adapt(textLabel, false, false);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(textLabel);

		ToolBar toolBar = createToolBar(parent);

		changeItem = new ToolItem(toolBar, SWT.PUSH);
		changeItem.setToolTipText("Change Image");
		changeItem.setImage(getImage("open"));
		changeItem.addSelectionListener(new ChangeImageListener2(this));

		grayscaleItem = new ToolItem(toolBar, SWT.CHECK);
		grayscaleItem.setToolTipText("Black and White");
		grayscaleItem.setImage(getImage("grayscale"));
		grayscaleItem.addSelectionListener(new GrayscaleToggleListener(this));

		hFlipItem = new ToolItem(toolBar, SWT.CHECK);
		hFlipItem.setToolTipText("Flip Horizontally");
		hFlipItem.setImage(getImage("flip-horizontally"));
		hFlipItem.addSelectionListener(new FlipHorizontalListener2(this));

		vFlipItem = new ToolItem(toolBar, SWT.CHECK);
		vFlipItem.setToolTipText("Flip Vertically");
		vFlipItem.setImage(getImage("flip-vertically"));
		vFlipItem.addSelectionListener(new FlipVerticalListener2(this));

		rotateItem = new ToolItem(toolBar, SWT.PUSH);
		rotateItem.setToolTipText("Rotate 90\u00b0");
		rotateItem.setImage(getImage("rotate"));
		rotateItem.addSelectionListener(new RotateImageListener(this));
	}

	@Override
	protected void refreshControls(Object selection) {
		Image image = (Image) WidgetUtils.adapt(selection, Image.class);
		textLabel.setText(formatLabel(ScreenUtils.getImageLocation(image)));
		grayscaleItem.setSelection(image.isGrayscale());

		// Resetting all three flags here keeps an earlier click from steering a later grayscale
		// toggle into a flip or rotate branch.
		rotatePending = hFlipPending = vFlipPending = false;
		hFlipItem.setSelection(image.isHFlip());
		vFlipItem.setSelection(image.isVFlip());

		// Change is enabled only when the selection is itself an Image, not an object that merely
		// adapts to one.
		changeItem.setEnabled(image == selection);
		// Without a source image, grayscale, rotate and both flips are disabled; change stays
		// available so a source can be set.
		boolean hasSrc = image.getSrc() != null;
		grayscaleItem.setEnabled(hasSrc);
		rotateItem.setEnabled(hasSrc);
		hFlipItem.setEnabled(hasSrc);
		vFlipItem.setEnabled(hasSrc);
	}

	@Override
	protected void applyChanges() {
		if (rotatePending) {
			CompoundCommand cc = new CompoundCommand();
			Object[] os = getSelectedObjects();
			for (int i = 0; i < os.length; i++) {
				Image image = (Image) WidgetUtils.adapt(os[i], Image.class);
				// Same arithmetic as in the icon section: 0 becomes 270, 180 becomes 90, and 90
				// becomes 0.
				Rotation90 newRotation = Rotation90.get((image.getRotation().getValue() + 360 - 90) % 360);
				cc.add(new SetValueCommand(image, ModelPackage.Literals.ROTATION_SUPPORT__ROTATION, newRotation));
			}
			cc.setLabel("Rotate");
			getPropertiesForm().getCommandStack2().execute(cc);
		} else if (hFlipPending) {
			CompoundCommand cc = new CompoundCommand();
			// The check item has already toggled by the time the listener commits, so its state is
			// the new flag value, which is applied to every selected image.
			Boolean selection = hFlipItem.getSelection();
			Object[] os = getSelectedObjects();
			for (int i = 0; i < os.length; i++) {
				Image image = (Image) WidgetUtils.adapt(os[i], Image.class);
				cc.add(new SetValueCommand(image, ModelPackage.Literals.FLIP_SUPPORT__HFLIP, selection));
			}
			cc.setLabel("Flip Horizontally");
			getPropertiesForm().getCommandStack2().execute(cc);
		} else if (vFlipPending) {
			CompoundCommand cc = new CompoundCommand();
			Boolean selection = vFlipItem.getSelection();
			Object[] os = getSelectedObjects();
			for (int i = 0; i < os.length; i++) {
				Image image = (Image) WidgetUtils.adapt(os[i], Image.class);
				cc.add(new SetValueCommand(image, ModelPackage.Literals.FLIP_SUPPORT__VFLIP, selection));
			}
			cc.setLabel("Flip Vertically");
			getPropertiesForm().getCommandStack2().execute(cc);
		} else {
			// Reaching this branch means no flag was set, which only the grayscale listener does;
			// it touches only the first object, which isApplicable guarantees is the only one.
			SetValueCommand command = new SetValueCommand(
					(Image) WidgetUtils.adapt(getSelectedObjects()[0], Image.class), ModelPackage.Literals.IMAGE__GRAYSCALE,
					grayscaleItem.getSelection());
			command.setLabel("Toggle Image Coloring");
			getPropertiesForm().getCommandStack2().execute(command);
		}
	}

	/**
	 * Applies only to a selection of exactly one object that adapts to Image, so an empty or
	 * multiple selection is rejected.
	 */
	@Override
	protected boolean isApplicable(Object[] os) {
		return os.length == 1 && WidgetUtils.adapt(os[0], Image.class) != null;
	}
}
