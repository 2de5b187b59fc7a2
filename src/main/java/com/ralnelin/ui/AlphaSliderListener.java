package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class AlphaSliderListener implements Listener {

   final AlphaPropertySection section;

   AlphaSliderListener(AlphaPropertySection section) {
      this.section = section;
   }

   @Override
   public void handleEvent(Event event) {
      int value = section.alphaSlider.getSelection();
      // preview the alpha while the slider is being dragged
      if (event.detail == SWT.DRAG) {
         // Identical drag positions are skipped to avoid re-executing the same preview.
         if (value != section.lastAlpha) {
            section.applyAlpha(value);
         }
      } else {
         // final selection: drop the preview and commit the value
         section.undoPending();
         // Commits only if the released value differs from the last value to commit. It is marked
         // dirty first so commit has work to do.
         if (value != section.alphaValue) {
            section.alphaValue = value;
            section.markDirty();
            section.commit(false);
         }
      }
   }

}
