/*
 * Shape widget model that combines many styling mixins with a ShapeType; rotatability is read-only
 * because it has no setter.
 */
package com.ralnelin.model;

public interface Shape extends Widget, SkinSupport, IconPositionSupport, LineStyleSupport, RotationSupport, TextAlignmentSupport, BorderSupport, LinkSupport {

	ShapeType getShapeType();
	void setShapeType(ShapeType value);

	boolean isRotatable();
}
