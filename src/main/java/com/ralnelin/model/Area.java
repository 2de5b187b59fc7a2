/*
 * Widget model interface that adds nothing beyond the base Widget.
 */
package com.ralnelin.model;

public interface Area extends Widget {
}
