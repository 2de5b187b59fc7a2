/*
 * A dialog that edits the anchors in a LayoutParams through two rows of three toggle buttons, one
 * row for each axis. Each axis is a bit set in which button i stands for anchorFlags[i]:
 * applyLayoutParams turns flags into button selections, and collectFlags turns selections back
 * into flags. createDialogArea builds the buttons first. createContents then copies the given
 * LayoutParams into them and attaches AnchorSelectionListener only after that. Pressing Apply
 * stores the collected flags as a new LayoutParams, which getResult returns; this dialog does not
 * modify the object it was given.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.LayoutParams;
import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for editing object's anchors.
 * 
 */
public class AnchorsDialog extends TitleAreaDialog {

	/**
	 * Holds the initial anchors and must not be null, because applyLayoutParams reads it when the
	 * contents are created.
	 */
	private final LayoutParams layoutParams;
	/**
	 * Set only in okPressed, so it stays null when the dialog is cancelled or closed.
	 */
	private LayoutParams result;

	private Button[] horizontalButtons;
	private Button[] verticalButtons;
	/**
	 * Holds the bit for each button position and is shared by both axes, so index i pairs with
	 * buttons[i]. Loops run over the length of this array, which means both button arrays must
	 * hold at least three entries.
	 */
	private int[] anchorFlags = new int[] { 1, 4, 8 };
	/**
	 * Package-visible so that AnchorSelectionListener can skip events while applyLayoutParams is
	 * setting selections itself.
	 */
	boolean updating;

	public AnchorsDialog(Shell parent, LayoutParams layoutParams) {
		super(parent);
		setHelpAvailable(false);
		// Rejects null at once rather than failing later, when createContents reads the field.
		if (layoutParams == null) {
			throw new NullPointerException();
		}
		this.layoutParams = layoutParams;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Anchors");
		Image image = UIPlugin.getImageDescriptor("icons/objects/sketch_16.png").createImage();
		shell.setImage(image);
		ResourceManagers.disposeWithShell(shell, image);
	}

	@Override
	protected Control createContents(Composite parent) {
		// super.createContents runs createDialogArea, so the button arrays exist only after this
		// call. Selections are set before the listeners are added.
		Control result = super.createContents(parent);
		refreshSelections();
		addSelectionListeners();
		return result;
	}

	private void addSelectionListeners() {
		Listener listener = new AnchorSelectionListener(this);
		for (int i = 0; i < horizontalButtons.length; i++) {
			horizontalButtons[i].addListener(SWT.Selection, listener);
		}
		for (int i = 0; i < verticalButtons.length; i++) {
			verticalButtons[i].addListener(SWT.Selection, listener);
		}
	}

	private void refreshSelections() {
		applyLayoutParams(layoutParams);
	}

	private void applyLayoutParams(LayoutParams lp) {
		// Raised around the selection changes so that AnchorSelectionListener ignores any
		// selection event they cause.
		updating = true;
		setButtonsFromFlags(lp.getHorizontal(), horizontalButtons);
		setButtonsFromFlags(lp.getVertical(), verticalButtons);
		updating = false;
	}

	private void setButtonsFromFlags(int flags, Button[] buttons) {
		for (int i = 0; i < anchorFlags.length; i++) {
			// Example: flags 5 selects buttons 0 and 1, because 5 & 1 and 5 & 4 are nonzero while
			// 5 & 8 is zero.
			buttons[i].setSelection((flags & anchorFlags[i]) != 0);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		Composite group = new Composite(composite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(group);
		// Three equal-width columns put the horizontal buttons in one row and the vertical buttons
		// in the next, below a label that spans all three columns.
		GridLayoutFactory.swtDefaults().numColumns(3).equalWidth(true).applyTo(group);

		Label label = new Label(group, SWT.NONE);
		label.setText("Anchors:");
		GridDataFactory.fillDefaults().span(3, 1).applyTo(label);

		horizontalButtons = new Button[3];
		horizontalButtons[0] = new Button(group, SWT.TOGGLE);
		horizontalButtons[0].setText("Left");
		horizontalButtons[0].setToolTipText("Keep the distance from the left side");
		horizontalButtons[1] = new Button(group, SWT.TOGGLE);
		horizontalButtons[1].setText("Center");
		horizontalButtons[1].setToolTipText("Keep the distance from the center");
		horizontalButtons[2] = new Button(group, SWT.TOGGLE);
		horizontalButtons[2].setText("Right");
		horizontalButtons[2].setToolTipText("Keep the distance from the right side");
		verticalButtons = new Button[3];
		verticalButtons[0] = new Button(group, SWT.TOGGLE);
		verticalButtons[0].setText("Top");
		verticalButtons[0].setToolTipText("Keep the distance from the top side");
		verticalButtons[1] = new Button(group, SWT.TOGGLE);
		verticalButtons[1].setText("Middle");
		verticalButtons[1].setToolTipText("Keep the distance from the middle");
		verticalButtons[2] = new Button(group, SWT.TOGGLE);
		verticalButtons[2].setText("Bottom");
		verticalButtons[2].setToolTipText("Keep the distance from the bottom side");

		for (int i = 0; i < horizontalButtons.length; i++) {
			GridDataFactory.fillDefaults().grab(true, false).applyTo(horizontalButtons[i]);
		}
		for (int i = 0; i < verticalButtons.length; i++) {
			GridDataFactory.fillDefaults().grab(true, false).applyTo(verticalButtons[i]);
		}

		setTitle("Anchor object");
		setMessage("Control how the object behaves when its container is resized by anchoring it to edges or center");

		return composite;
	}

	@Override
	protected void okPressed() {
		// The flags are read before super.okPressed closes the dialog and disposes the buttons.
		this.result = buildLayoutParams();
		super.okPressed();
	}

	private LayoutParams buildLayoutParams() {
		return LayoutParams.create(collectFlags(horizontalButtons), collectFlags(verticalButtons));
	}

	private int collectFlags(Button[] buttons) {
		int flags = 0;
		for (int i = 0; i < anchorFlags.length; i++) {
			if (buttons[i].getSelection()) {
				// Reverses setButtonsFromFlags: with buttons 0 and 2 selected, the result is 1 | 8
				// = 9.
				flags |= anchorFlags[i];
			}
		}
		return flags;
	}

	public LayoutParams getResult() {
		return result;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The button order depends on the platform: Apply comes before Cancel on win32, and Cancel
		// comes before Apply elsewhere.
		if (SWT.getPlatform().equals("win32")) {
			createApplyButton(parent);
			createCancelButton(parent);
		} else {
			createCancelButton(parent);
			createApplyButton(parent);
		}
	}

	private void createCancelButton(Composite parent) {
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	private void createApplyButton(Composite parent) {
		// Keeps the OK id so that okPressed still runs and changes only the label; true makes it
		// the default button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true).setText("&Apply");
	}

	void onAnchorClicked(Button button) {
		// Deselecting a button is accepted as it is; only a newly selected button leads to the
		// rebuild below.
		if (!button.getSelection()) {
			return;
		}
		boolean horizontal = true;
		// The listener is attached only to these six buttons, so a button that is not in the
		// horizontal row is found in the vertical row.
		int index = ObjectArrayUtils.indexOf(horizontalButtons, button);
		if (index == -1) {
			index = ObjectArrayUtils.indexOf(verticalButtons, button);
			horizontal = false;
		}
		// The flags are rebuilt from all current selections, which already include the clicked
		// button. If the value LayoutParams.create returns for the clicked axis lacks the clicked
		// flag, that axis is replaced by the clicked flag alone, and the other axis is kept.
		LayoutParams layoutParams = buildLayoutParams();
		if (horizontal) {
			if ((layoutParams.getHorizontal() & anchorFlags[index]) == 0) {
				layoutParams = LayoutParams.create(anchorFlags[index], layoutParams.getVertical());
			}
		} else {
			if ((layoutParams.getVertical() & anchorFlags[index]) == 0) {
				layoutParams = LayoutParams.create(layoutParams.getHorizontal(), anchorFlags[index]);
			}
		}
		// Writes the result back so that the buttons show exactly what LayoutParams.create
		// produced.
		applyLayoutParams(layoutParams);
	}

	@Override
	protected Point getInitialSize() {
		// Uses the preferred size of the whole shell, but caps the width at 500 pixels; the height
		// stays as computed.
		Point result = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		result.x = Math.min(result.x, 500);
		return result;
	}

}
