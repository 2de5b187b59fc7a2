/*
 * Date field widget model interface with a skin and nothing more.
 */
package com.ralnelin.model;

public interface DateField extends Widget, SkinSupport {
}
