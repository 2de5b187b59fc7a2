/*
 * Annotation brace widget with skin, an item list and a Position attribute.
 */
package com.ralnelin.model;

public interface CurlyBrace extends Widget, SkinSupport, ItemSupport, AnnotationSupport {

	Position getPosition();
	void setPosition(Position value);
}
