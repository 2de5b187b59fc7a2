/*
 * Property section that edits two colors at once: the background plus one secondary color, which
 * is the foreground, the alternative color or the border color. It applies only when every
 * selected object supports a background and exactly one of those secondary kinds. refreshControls
 * loads both colors and remembers the originals. The two chooser actions write into
 * backgroundColor or secondaryColor and commit, and applyChanges compares against the originals to
 * build one compound command for the changed color. The superclass applyChanges and
 * refreshControls run alongside these.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorAlternativeSupport;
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

public class DualColorSection extends AlphaPropertySection {

	private ColorChangeAction backgroundChooser;
	private ColorChangeAction secondaryChooser;
	private ToolBarManager toolBarManager;
	private boolean isForeground;
	private boolean isAlternative;

	RGB backgroundColor;

	private RGB originalBackground;

	RGB secondaryColor;

	private RGB originalSecondary;

	@Override
	protected boolean isApplicable(Object[] objects) {
		if (!this.allHaveBackground(objects)) {
			return false;
		}
		// target counts the secondary kinds that all objects support, and the pre-increment
		// returns false as soon as a second kind appears. Example: foreground plus border reaches
		// target 2 at the border check, so the section is rejected.
		int target = 0;
		if (this.allHaveForeground(objects)) {
			target++;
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
		// The secondary action is added first, so it sits before the background action; its
		// tooltip is set later in refreshControls, once the secondary kind is known.
		this.secondaryChooser = new SecondaryColorChooserListener(this);
		this.toolBarManager.add(this.secondaryChooser);
		this.backgroundChooser = new BackgroundColorChooserListener(this);
		this.toolBarManager.add(this.backgroundChooser);
		this.backgroundChooser.setToolTipText("Background");
		this.toolBarManager.update(true);
		super.createControls(parent);
	}

	@Override
	protected void applyChanges() {
		super.applyChanges();
		// Only one color is committed per call: a background change wins, and a secondary change
		// is applied only when the background is unchanged. Each chooser commits right after its
		// own change.
		if (!ObjectUtils.isEqual(this.backgroundColor, this.originalBackground)) {
			CompoundCommand command = new CompoundCommand();
			// A null RGB becomes a null ColorDesc, which is set on every selected object.
			ColorDesc cd = this.backgroundColor == null ? null
					: new ColorDesc(this.backgroundColor.red,
							this.backgroundColor.green,
							this.backgroundColor.blue);
			Object[] selectedObjects = this.getSelectedObjects();
			for (int i = 0; i < selectedObjects.length; i++) {
				EObject model = (EObject) selectedObjects[i];
				ColorBackgroundSupport support = (ColorBackgroundSupport) WidgetUtils
						.adapt(model, ColorBackgroundSupport.class);
				command.add(new SetValueCommand(support,
						ModelPackage.Literals.COLOR_BACKGROUND_SUPPORT__BACKGROUND,
						cd));
			}
			command.setLabel("Change Background");
			this.getPropertiesForm().getCommandStack2().execute(command);
		} else if (!ObjectUtils.isEqual(this.secondaryColor, this.originalSecondary)) {
			CompoundCommand command = new CompoundCommand();
			ColorDesc cd = this.secondaryColor == null ? null
					: new ColorDesc(this.secondaryColor.red,
							this.secondaryColor.green, this.secondaryColor.blue);
			Object[] selectedObjects = this.getSelectedObjects();
			for (int i = 0; i < selectedObjects.length; i++) {
				EObject model = (EObject) selectedObjects[i];
				// The kind flags from refreshControls pick the feature; when neither foreground
				// nor alternative is set, the border feature is written.
				if (this.isForeground) {
					ColorForegroundSupport support = (ColorForegroundSupport) WidgetUtils
							.adapt(model, ColorForegroundSupport.class);
					command.add(new SetValueCommand(support,
							ModelPackage.Literals.COLOR_FOREGROUND_SUPPORT__FOREGROUND, cd));
				} else if (this.isAlternative) {
					ColorAlternativeSupport support = (ColorAlternativeSupport) WidgetUtils
							.adapt(model, ColorAlternativeSupport.class);
					command.add(new SetValueCommand(support,
							ModelPackage.Literals.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE, cd));
				} else {
					ColorBorderSupport support = (ColorBorderSupport) WidgetUtils
							.adapt(model, ColorBorderSupport.class);
					command.add(new SetValueCommand(support,
							ModelPackage.Literals.COLOR_BORDER_SUPPORT__BORDER_COLOR, cd));
				}
			}
			if (this.isForeground) {
				command.setLabel("Change Foreground");
			} else if (this.isAlternative) {
				command.setLabel("Change Alternative Color");
			} else {
				command.setLabel("Change Border Color");
			}
			this.getPropertiesForm().getCommandStack2().execute(command);
		}
	}

	@Override
	protected void refreshControls(Object input) {
		ColorBackgroundSupport support = (ColorBackgroundSupport) WidgetUtils
				.adapt(input, ColorBackgroundSupport.class);
		this.backgroundColor = this.originalBackground = toRGB(support.getBackground());
		this.backgroundChooser.setColor(this.backgroundColor);

		ColorDesc cd = null;
		// isAlternative is only recomputed when the foreground check fails; applyChanges tests
		// isForeground first, so its value matters only in that case.
		this.isForeground = this.allHaveForeground(this.getSelectedObjects());
		if (this.isForeground) {
			ColorForegroundSupport support2 = (ColorForegroundSupport) WidgetUtils
					.adapt(input, ColorForegroundSupport.class);
			cd = support2.getForeground();
			this.secondaryChooser.setToolTipText("Foreground");
		} else {
			this.isAlternative = this.allHaveAlternative(this
					.getSelectedObjects());
			if (this.isAlternative) {
				ColorAlternativeSupport support2 = (ColorAlternativeSupport) WidgetUtils
						.adapt(input, ColorAlternativeSupport.class);
				cd = support2.getAlternative();
				this.secondaryChooser.setToolTipText("Alternatve Color");
			} else {
				ColorBorderSupport support2 = (ColorBorderSupport) WidgetUtils
						.adapt(input, ColorBorderSupport.class);
				cd = support2.getBorderColor();
				this.secondaryChooser.setToolTipText("Border");
			}
		}
		// The originals recorded here let applyChanges detect which color the user changed.
		this.secondaryColor = this.originalSecondary = toRGB(cd);
		this.secondaryChooser.setColor(this.secondaryColor);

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
