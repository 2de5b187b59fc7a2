/*
 * Form part whose only content is a horizontal separator line, set in a one-column composite with
 * 8 px side margins and 4 px top and bottom margins. It offers no title control or title text,
 * reports itself applicable, and ignores state changes.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.FormPartWithControls;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.AbstractFormPart;

/**
 * Form part showing a horizontal separator.
 */
class LinkHintFormPart extends AbstractFormPart implements FormPartWithControls {

    @Override
    public Control createControl(Composite parent) {
        Composite panel = getManagedForm().getToolkit().createComposite(parent);
        GridLayoutFactory.swtDefaults().margins(8, 4).numColumns(1).applyTo(panel);

        Label titleLabel = new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL);
        // FILL plus horizontal grab stretches the separator across the panel's width, while
        // vertical CENTER keeps it at its natural thin height.
        GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(titleLabel);

        return panel;
    }

    public Control getTitleControl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public boolean isApplicable() {
        return true;
    }

    public void setState(int state) {
        // do nothing
    }
}
