/*
 * Maps a font name to a Font; callers treat null as not found.
 */
package com.ralnelin.ui;

import com.lowagie.text.Font;

interface FontLookup {

	public Font findFont(String name);
}
