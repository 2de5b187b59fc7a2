package com.ralnelin.ui;

/**
 * Attribute source of the element being started, as passed to an {@link SvgHandler}.
 */
interface Attributes2 {

    /**
     * @return the value of the named attribute, or {@code null} if the element has none
     */
    String getAttribute(String name);
}
