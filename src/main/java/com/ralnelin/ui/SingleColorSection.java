/*
 * Property section editing one color for selections that all support exactly one of foreground,
 * background, alternative or border color. refreshControls reads that color from the input,
 * records it as the original and shows it on the single chooser action. The chooser writes back
 * into color and commits, and applyChanges sets a changed value on every selected object as one
 * compound command. The superclass applyChanges and refreshControls run alongside these.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorBorderSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ColorForegroundSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.util.color.ColorChangeAction;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class SingleColorSection extends AlphaPropertySection {

	private ColorChangeAction colorButton;
	private ToolBarManager toolBarManager;
	private boolean isForeground;
	private boolean isBackground;

	RGB color;

	private RGB originalColor;

	@Override
	protected boolean isApplicable(Object[] objects) {
		// Counts the color kinds all objects share and rejects the selection as soon as a second
		// is found; zero kinds also fail the final check. Example: background alone gives target
		// 1, so the section applies.
		int target = 0;
		if (this.allHaveForeground(objects)) {
			target++;
		}
		if (this.allHaveBackground(objects) && ++target > 1) {
			return false;
		}
		if (this.allHaveAlternative(objects) && ++target > 1) {
			return false;
		}
		if (this.allHaveBorder(objects) && ++target > 1) {
			return false;
		}
		return target == 1;
	}

	@Override
	protected void createControls(Composite parent) {
		ToolBar bar = this.createToolBar(parent);
		this.toolBarManager = new ToolBarManager(bar);
		this.colorButton = new SingleColorChooserListener(this);
		this.toolBarManager.add(this.colorButton);
		this.toolBarManager.update(true);
		super.createControls(parent);
	}

	@Override
	protected void applyChanges() {
		super.applyChanges();
		// Nothing is executed when the color matches the one loaded by refreshControls; a null
		// color is written as a null ColorDesc.
		if (!ObjectUtils.isEqual(this.color, this.originalColor)) {
			CompoundCommand command = new CompoundCommand();
			ColorDesc cd = this.color == null ? null : new ColorDesc(
					this.color.red, this.color.green, this.color.blue);
			Object[] selectedObjects = this.getSelectedObjects();
			for (int i = 0; i < selectedObjects.length; i++) {
				EObject model = (EObject) selectedObjects[i];
				// The kind flags from refreshControls choose the feature; when neither foreground
				// nor background is set, the border feature is written.
				if (this.isForeground) {
					ColorForegroundSupport support = (ColorForegroundSupport) WidgetUtils
							.adapt(model, ColorForegroundSupport.class);
					command.add(new SetValueCommand(support,
							ModelPackage.Literals.COLOR_FOREGROUND_SUPPORT__FOREGROUND, cd));
				} else if (this.isBackground) {
					ColorBackgroundSupport support = (ColorBackgroundSupport) WidgetUtils
							.adapt(model, ColorBackgroundSupport.class);
					command.add(new SetValueCommand(support,
							ModelPackage.Literals.COLOR_BACKGROUND_SUPPORT__BACKGROUND, cd));
				} else {
					ColorBorderSupport support = (ColorBorderSupport) WidgetUtils
							.adapt(model, ColorBorderSupport.class);
					command.add(new SetValueCommand(support,
							ModelPackage.Literals.COLOR_BORDER_SUPPORT__BORDER_COLOR, cd));
				}
			}
			if (this.isForeground) {
				command.setLabel("Change Foreground");
			} else if (this.isBackground) {
				command.setLabel("Change Background");
			} else {
				command.setLabel("Change Border Color");
			}
			this.getPropertiesForm().getCommandStack2().execute(command);
		}
	}

	@Override
	protected void refreshControls(Object input) {
		ColorDesc cd = null;
		// Kinds are tried in the order foreground, background, border. isBackground is only
		// recomputed when the foreground check fails, and applyChanges tests isForeground first.
		this.isForeground = this.allHaveForeground(this.getSelectedObjects());
		if (this.isForeground) {
			ColorForegroundSupport support = (ColorForegroundSupport) WidgetUtils
					.adapt(input, ColorForegroundSupport.class);
			cd = support.getForeground();
			this.colorButton.setToolTipText("Foreground");
		} else {
			this.isBackground = this.allHaveBackground(this
					.getSelectedObjects());
			if (this.isBackground) {
				ColorBackgroundSupport support = (ColorBackgroundSupport) WidgetUtils
						.adapt(input, ColorBackgroundSupport.class);
				cd = support.getBackground();
				this.colorButton.setToolTipText("Background");
			} else {
				ColorBorderSupport support = (ColorBorderSupport) WidgetUtils
						.adapt(input, ColorBorderSupport.class);
				cd = support.getBorderColor();
				this.colorButton.setToolTipText("Border");
			}
		}
		// Recording the original lets applyChanges skip the commit when the color is unchanged.
		this.color = this.originalColor = toRGB(cd);
		this.colorButton.setColor(this.color);

		super.refreshControls(input);
	}

	@Override
	public void dispose() {
		// toolBarManager is null if createControls never ran.
		if (this.toolBarManager != null) {
			this.toolBarManager.dispose();
		}
	}
}
