/*
 * Small state machine for walking an SVG tree. A walk starts in DOCUMENT, and each opened element
 * gets the state nextState returns for its parent's state. Container states accept drawing and
 * definition elements, DEFS accepts only definitions, and gradients accept only stops. Every other
 * state turns each child into UNKNOWN, so a skipped subtree stays skipped down to its leaves.
 */
package com.ralnelin.ui;

/**
 * Parsing states of the SVG converter; each element moves from the state of its parent to the
 * state returned by {@link #nextState(String)}.
 */
enum ElementType {
    DOCUMENT, SVG, DEFS, SYMBOL, NESTED_SVG, GROUP, FOREIGN_OBJECT, ELEMENT, GRADIENT, GRADIENT_STOP,
    /**
     * An element that is not drawn, such as title or metadata; its whole subtree is skipped.
     */
    UNKNOWN;

    /**
     * @param name the name of the element opened in this state
     * @return the state of that element
     */
    public ElementType nextState(String name) {
        switch (this) {
        case DOCUMENT:
            if ("svg".equals(name)) {
                return SVG;
            }
            // Any root other than svg ends the walk, e.g. nextState("html") from DOCUMENT throws.
            throw new IllegalStateException("Not an SVG document: " + name);
        case SVG:
        case NESTED_SVG:
        case GROUP:
        case SYMBOL:
            if ("svg".equals(name)) {
                return NESTED_SVG;
            }
            if ("foreignObject".equals(name)) {
                return FOREIGN_OBJECT;
            }
            // From GROUP, "rect" gives ELEMENT while "title" gives UNKNOWN.
            return definition(name);
        case DEFS:
            // Inside defs, a nested svg or a foreignObject is not recognized and becomes UNKNOWN.
            return definition(name);
        case GRADIENT:
            return "stop".equals(name) ? GRADIENT_STOP : UNKNOWN;
        default:
            return UNKNOWN;
        }
    }

    private static ElementType definition(String name) {
        if ("g".equals(name) || "a".equals(name)) {
            return GROUP;
        }
        if ("defs".equals(name)) {
            return DEFS;
        }
        if ("symbol".equals(name)) {
            return SYMBOL;
        }
        if ("linearGradient".equals(name) || "radialGradient".equals(name)) {
            return GRADIENT;
        }
        if ("path".equals(name) || "rect".equals(name) || "line".equals(name) || "polygon".equals(name)
                || "polyline".equals(name) || "circle".equals(name) || "ellipse".equals(name)
                || "use".equals(name)) {
            return ELEMENT;
        }
        return UNKNOWN;
    }
}
