/*
 * Undoable change of one font attribute. execute captures the current font and builds a modified
 * copy with the one attribute set, then delegates to redo. redo and undo only switch the owner's
 * font reference between these two captured objects, so repeated undo and redo never rebuild or
 * re-copy the font.
 */
package com.ralnelin.ui;

import com.ralnelin.model.FontSupport;

import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Sets one attribute (bold, italic, underline, size) of a widget's font. The font is replaced by a
 * changed copy, so the widget itself reports the change; undo puts the old font object back.
 */
public class SetFontAttributeCommand extends Command2 {

	private final FontSupport owner;
	private final EStructuralFeature fontFeature;
	private final EStructuralFeature attribute;
	private final Object value;
	private EObject oldFont;
	private EObject newFont;

	public SetFontAttributeCommand(FontSupport owner, EStructuralFeature fontFeature, EStructuralFeature attribute,
			Object value) {
		this.owner = owner;
		this.fontFeature = fontFeature;
		this.attribute = attribute;
		this.value = value;
	}

	@Override
	public void execute() {
		oldFont = (EObject) owner.eGet(fontFeature);
		// With no font set, a fresh instance of the reference's type is created, so fontFeature
		// must then be an EReference; that new font carries only this attribute, with the rest at
		// their defaults.
		newFont = oldFont != null ? EcoreUtil.copy(oldFont)
				: EcoreUtil.create(((EReference) fontFeature).getEReferenceType());
		newFont.eSet(attribute, value);
		redo();
	}

	@Override
	public void redo() {
		owner.eSet(fontFeature, newFont);
		setAffectedObjects(Collections.singletonList(owner));
	}

	@Override
	public void undo() {
		owner.eSet(fontFeature, oldFont);
		setAffectedObjects(Collections.singletonList(owner));
	}

}
