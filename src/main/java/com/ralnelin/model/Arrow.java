/*
 * Annotation widget holding a Position direction plus independent left and right boolean flags.
 */
package com.ralnelin.model;

public interface Arrow extends Widget, AnnotationSupport {

	Position getDirection();
	void setDirection(Position value);

	boolean isLeft();
	void setLeft(boolean value);

	boolean isRight();
	void setRight(boolean value);
}
