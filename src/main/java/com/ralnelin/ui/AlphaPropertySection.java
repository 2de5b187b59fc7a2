/*
 * Edits the alpha of every selected color-bearing object with a 0–255 tick slider, in two stages.
 * While the slider is dragged, AlphaSliderListener calls applyAlpha, which runs a preview command
 * directly on the model and keeps it in pendingCommand. On release, the listener undoes the
 * preview, stores the value in alphaValue and commits, so applyChanges runs one undoable command
 * on the editor's command stack. refreshControls resets the shared state (lastAlpha,
 * committedAlpha, alphaValue) from the model. The static helpers report whether every selected
 * object adapts to a given color interface.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorAlternativeSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorBorderSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ColorForegroundSupport;
import com.ralnelin.model.ModelPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Property section for editing alpha.
 * 
 */
@SuppressWarnings({ "unused", "restriction" })
abstract class AlphaPropertySection extends PropertySection {

   private Label alphaLabel;
   TickScale alphaSlider;

   // Alpha the model currently holds from a preview or from the last refresh; the listener skips
   // drag events whose value equals it.
   int lastAlpha;
   // Alpha read from the model at the last refresh; applyChanges issues a command only when
   // alphaValue differs from it.
   private int committedAlpha;
   // Alpha the slider asks to commit, set by the listener on a final selection.
   int alphaValue;
   // Preview command that runs outside the editor's command stack, so it leaves no undo entry; it
   // must be undone before another preview or a commit.
   private Command pendingCommand;

   @Override
   protected void createControls(Composite composite) {
      alphaLabel = getPropertiesForm().getToolkit().createLabel(composite, "Alpha:"); //$NON-NLS-1$
      alphaSlider = new TickScale(composite, SWT.HORIZONTAL);
      alphaSlider.setMinimum(0);
      alphaSlider.setMaximum(255);
      alphaSlider.setTickCount(5);
      alphaSlider.setSnapToTicks(true);
      alphaSlider.setLabelFormatter(LabelFormatter.PERCENT_FORMATTER);
      // Drag events preview through applyAlpha; the final selection event commits through
      // applyChanges.
      alphaSlider.addListener(SWT.Selection, new AlphaSliderListener(this));
      getPropertiesForm().getToolkit().adapt(alphaSlider, true, false);
      GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(alphaSlider);
   }

   /**
    * Executes command with alpha value.
    */
   protected void applyAlpha(int value) {
      // Undo the previous preview first; otherwise pendingCommand would be replaced and that
      // preview could never be undone.
      undoPending();

      CompoundCommand cc = new CompoundCommand();
      Object[] input = getSelectedObjects();
      Integer newValue = new Integer(value);

      // One SetValueCommand per selected object, all bundled so a single undo reverts the whole
      // preview.
      for (int i = 0; i < input.length; i++) {
         EObject eObject = (EObject) input[i];
         ColorAlphaSupport color = (ColorAlphaSupport) WidgetUtils.adapt(eObject,
               ColorAlphaSupport.class);
         cc.add(new SetValueCommand(color, ModelPackage.Literals.COLOR_ALPHA_SUPPORT__ALPHA,
               newValue));
      }

      pendingCommand = cc;
      // Executed directly rather than through getCommandStack2, so the drag preview stays out of
      // the undo history.
      pendingCommand.execute();
      lastAlpha = value;
   }

   protected void undoPending() {
      if (pendingCommand != null) {
         pendingCommand.undo();
         pendingCommand = null;
         // The model is back to its pre-preview value, so a later drag to the same value is
         // previewed again instead of skipped.
         lastAlpha = alphaValue;
      }
   }

   public String getLabelText() {
      return "Color:";
   }

   @Override
   protected void refreshControls(Object input) {
      Object[] inputs = getSelectedObjects();

      // Only when every selected object adapts to ColorAlphaSupport; an empty array passes because
      // the loop never runs.
      boolean isVisible = allHaveAlpha(inputs);
      alphaLabel.setVisible(isVisible);
      alphaSlider.setVisible(isVisible);

      if (isVisible) {
         int value = ((ColorAlphaSupport) WidgetUtils.adapt(input,
               ColorAlphaSupport.class)).getAlpha();
         // All three values start equal, so a refresh with no slider change commits nothing.
         lastAlpha = value;
         committedAlpha = value;

         alphaValue = committedAlpha;
         alphaSlider.setSelection(alphaValue);
      } else {
         // Zeroed while hidden, so applyChanges finds no difference and issues no command.
         committedAlpha = 0;
         alphaValue = 0;
      }
   }

   @Override
   protected void applyChanges() {
      // Remove any preview so the stack command starts from the committed model state.
      undoPending();

      // E.g. dragging from 128 to 200 and back to 128 leaves alphaValue equal to committedAlpha,
      // so no command is added.
      if (alphaValue != committedAlpha) {
         CompoundCommand cc = new CompoundCommand();
         Object[] input = getSelectedObjects();
         Integer value = alphaValue;
         for (int i = 0; i < input.length; i++) {
            ColorAlphaSupport color = (ColorAlphaSupport) WidgetUtils.adapt(input[i],
                  ColorAlphaSupport.class);
            cc.add(new SetValueCommand(color, ModelPackage.Literals.COLOR_ALPHA_SUPPORT__ALPHA, value));
         }
         cc.setLabel("Change Alpha");
         // Runs on the editor's command stack, so the change is undoable under "Change Alpha".
         getPropertiesForm().getCommandStack2().execute(cc);
      }
   }

   // These helpers return false at the first object that does not adapt to the interface and true
   // otherwise, including for an empty array.
   protected static boolean allHaveForeground(Object[] inputs) {
      for (int i = 0; i < inputs.length; i++) {
         if (WidgetUtils.adapt(inputs[i], ColorForegroundSupport.class) == null) {
            return false;
         }
      }
      return true;
   }

   protected static boolean allHaveBackground(Object[] inputs) {
      for (int i = 0; i < inputs.length; i++) {
         if (WidgetUtils.adapt(inputs[i], ColorBackgroundSupport.class) == null) {
            return false;
         }
      }
      return true;
   }

   protected static boolean allHaveAlpha(Object[] inputs) {
      for (int i = 0; i < inputs.length; i++) {
         if (WidgetUtils.adapt(inputs[i], ColorAlphaSupport.class) == null) {
            return false;
         }
      }
      return true;
   }

   protected static boolean allHaveAlternative(Object[] inputs) {
      for (int i = 0; i < inputs.length; i++) {
         if (WidgetUtils.adapt(inputs[i], ColorAlternativeSupport.class) == null) {
            return false;
         }
      }
      return true;
   }

   protected static boolean allHaveBorder(Object[] inputs) {
      for (int i = 0; i < inputs.length; i++) {
         if (WidgetUtils.adapt(inputs[i], ColorBorderSupport.class) == null) {
            return false;
         }
      }
      return true;
   }

   protected static RGB toRGB(ColorDesc desc) {
      // Returns null for a null descriptor instead of an RGB.
      return desc == null ? null : new RGB(desc.getRed(), desc.getGreen(), desc.getBlue());
   }

}
