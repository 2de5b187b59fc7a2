/*
 * Gives each property section a fixed lifecycle driven by its PropertiesForm. createControl builds
 * the title and the subclass's controls, setFormInput stores the selection and refreshes inside a
 * refreshing guard, and commit writes the edits back. The listener factories connect controls to
 * that cycle: typing marks the section dirty, losing focus or pressing Enter commits, and Escape
 * reloads from the form's input. The refreshing flag and the form's input-changing state keep
 * programmatic updates from being taken as user edits.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.AbstractFormPart;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Base of the sections of a {@link PropertiesForm}: a title label followed by the section's own
 * controls on one row. A section is shown for a non-empty selection it is applicable to, is
 * refreshed from the first selected object and applies its edits on commit.
 */
public abstract class PropertySection extends AbstractFormPart implements FormPartWithControls {

	/**
	 * A shared empty selection, so selectedObjects is never null.
	 */
	private static final Object[] EMPTY = new Object[0];

	private Object[] selectedObjects = EMPTY;
	private boolean applicable;
	/**
	 * True only while refreshControls runs; the modify listener and commit check it to ignore
	 * changes the refresh makes.
	 */
	private boolean refreshing;
	private Label titleLabel;
	/**
	 * The first control passed to registerControl; while it is null, setFocus does nothing.
	 */
	private Control focusControl;

	/**
	 * Text of the title label, for example "Name:".
	 */
	public abstract String getLabelText();

	/**
	 * Creates the section's controls in parent, which has a GridLayout with one column per control.
	 */
	protected abstract void createControls(Composite parent);

	/**
	 * Shows the values of input, the first selected object.
	 */
	protected abstract void refreshControls(Object input);

	/**
	 * Writes the edited values to the selected objects through the command stack.
	 */
	protected abstract void applyChanges();

	/**
	 * Whether the section edits the given selection.
	 */
	protected abstract boolean isApplicable(Object[] selection);

	public Control createControl(Composite parent) {
		// getManagedForm must already be set, so the part has to be added to its form before this
		// is called.
		FormToolkit toolkit = getManagedForm().getToolkit();
		Composite composite = toolkit.createComposite(parent);
		// An ampersand in a title is text ("Pos. & Size:"), not a mnemonic.
		titleLabel = toolkit.createLabel(composite, StringUtil.nullToEmpty(getLabelText()).replace("&", "&&"));
		// setState reads this GridData back, so the layout data must stay a GridData.
		titleLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		createControls(composite);
		// One row: the title and every control the section created.
		GridLayout layout = new GridLayout(composite.getChildren().length, false);
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		composite.setLayout(layout);
		toolkit.paintBordersFor(composite);
		return composite;
	}

	public String getTitle() {
		return getLabelText();
	}

	public Control getTitleControl() {
		return titleLabel;
	}

	public void setState(int state) {
		// The state is the width every title gets, so the controls of all sections line up.
		((GridData) titleLabel.getLayoutData()).widthHint = state;
		// layout(true) flushes cached sizes, so the new width hint takes effect.
		titleLabel.getParent().layout(true);
	}

	public boolean isApplicable() {
		return applicable;
	}

	@Override
	public boolean setFormInput(Object input) {
		// Anything other than an array, null included, counts as an empty selection and makes the
		// section not applicable.
		selectedObjects = input instanceof Object[] ? (Object[]) input : EMPTY;
		// isApplicable(Object[]) is asked only when the selection is not empty.
		applicable = selectedObjects.length > 0 && isApplicable(selectedObjects);
		if (applicable) {
			refreshing = true;
			try {
				// Only the first object's values are shown, even when several objects are
				// selected.
				refreshControls(selectedObjects[0]);
			} finally {
				refreshing = false;
			}
		}
		// Values shown from the model are not edits.
		super.commit(false);
		return applicable;
	}

	public Object[] getSelectedObjects() {
		return selectedObjects;
	}

	protected PropertiesForm getPropertiesForm() {
		return (PropertiesForm) getManagedForm();
	}

	/**
	 * Applies the edits of a dirty section. An invalid edit stays dirty and is not applied; the
	 * selection events a refresh itself fires are not edits.
	 */
	@Override
	public void commit(boolean onSave) {
		if (refreshing || !isDirty() || !applicable) {
			return;
		}
		if (!isValid()) {
			return;
		}
		// Cleared first, so the refresh that follows the command sees a clean section.
		super.commit(onSave);
		applyChanges();
		commitRename();
	}

	/**
	 * Called for each edit before it is committed; marks the section dirty.
	 */
	protected void aboutToCommit() {
		markDirty();
	}

	/**
	 * Called after applyChanges, once the section is clean again.
	 */
	protected void commitRename() {
	}

	protected boolean isValid() {
		return true;
	}

	@Override
	public void setFocus() {
		if (focusControl != null && !focusControl.isDisposed()) {
			// The disposed check makes a focus request after the controls are gone do nothing.
			focusControl.setFocus();
		}
	}

	/**
	 * The first registered control takes the focus when the section is focused.
	 */
	protected void registerControl(Control control) {
		if (focusControl == null) {
			focusControl = control;
		}
	}

	protected void configureText(Text text) {
		// Marks the text for the toolkit's border painting, which paintBordersFor in createControl
		// draws after createControls has run.
		text.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
	}

	/**
	 * Shows hint in the status line while control has the focus.
	 */
	protected void setHint(final Control control, final String hint) {
		control.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Each focused control replaces the form message, and losing focus clears it, even
				// if another message was set in between.
				getPropertiesForm().setMessage(hint);
			}

			@Override
			public void focusLost(FocusEvent e) {
				getPropertiesForm().setMessage(null);
			}
		});
	}

	protected ToolBar createToolBar(Composite parent) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		// Adapting gives the toolbar the form's colors.
		getManagedForm().getToolkit().adapt(toolBar);
		return toolBar;
	}

	protected ComboViewer createComboViewer(Composite parent, int style) {
		// DROP_DOWN is added to whatever style the caller passes.
		ComboViewer viewer = new ComboViewer(parent, style | SWT.DROP_DOWN);
		// Adapted with focus tracking on and keyboard tracking off.
		getManagedForm().getToolkit().adapt(viewer.getControl(), true, false);
		return viewer;
	}

	protected void setComboInput(ComboViewer viewer, Object input) {
		viewer.setInput(input);
	}

	/**
	 * Marks the section dirty on every edit that is not a refresh.
	 */
	protected ModifyListener createModifyListener() {
		return new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Both guards are needed: refreshing covers this section's own refresh, and
				// isInputChanging covers the form setting new input across all its sections.
				if (!refreshing && !getPropertiesForm().isInputChanging()) {
					aboutToCommit();
				}
			}
		};
	}

	protected FocusListener createFocusListener() {
		return new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Leaving a control commits pending edits; commit returns early when nothing is
				// dirty.
				commit(false);
			}
		};
	}

	/**
	 * Enter commits a single-line field; Escape drops the edit and shows the model values again.
	 */
	protected KeyListener createKeyListener() {
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Multi-line fields are left to take Enter as text.
				if (e.character == SWT.CR && (e.widget.getStyle() & SWT.MULTI) == 0) {
					commit(false);
				} else if (e.character == SWT.ESC) {
					// Reloading from the form's input restores the model values, and its
					// super.commit(false) clears the dirty flag, so the edit is dropped.
					setFormInput(getPropertiesForm().getInput());
				}
			}
		};
	}

	/**
	 * A click into a control keeps the focus there when the view is activated by that click.
	 */
	protected MouseListener createMouseListener() {
		return new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// The control is handed to the form, which decides when to give it the focus.
				getPropertiesForm().markFocusPending((Control) e.widget);
			}
		};
	}

	protected Image getImage(String name) {
		return UIPlugin.getInstance().getActionIcons().getEnabledImage(name);
	}

	public ImageDescriptor getIconDescriptor(String name) {
		return UIPlugin.getInstance().getActionIcons().getEnabledIcon(name);
	}

	/**
	 * Label text for a CLabel: null gives "", and '&' is shown rather than taken as a mnemonic.
	 */
	protected static String formatLabel(String text) {
		// For example, "A & B" becomes "A && B", which is displayed with a single ampersand.
		return StringUtil.nullToEmpty(text).replace("&", "&&");
	}

}
