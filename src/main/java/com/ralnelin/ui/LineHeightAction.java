/*
 * One checkable entry of the line-height drop-down menu, labelled in em; running it applies its
 * value through TextSection.applyLineHeight, and updateChecked ticks it when its value equals the
 * section's current line height.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LineHeight;

import org.eclipse.jface.action.Action;

final class LineHeightAction extends Action {

    private final LineHeight lineHeight;
    final TextSection owner;

    LineHeightAction(TextSection owner, LineHeight lineHeight) {
        super(lineHeight.toString(LineHeight.Unit.EM), AS_CHECK_BOX);
        this.owner = owner;
        this.lineHeight = lineHeight;
    }

    @Override
	public void run() {
        owner.applyLineHeight(lineHeight);
    }

    public void updateChecked() {
        setChecked(ObjectUtils.isEqual(lineHeight, this.owner.lineHeight));
    }

}
