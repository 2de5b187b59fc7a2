/*
 * Callback that SvgMetadataReader calls once per non-empty, trimmed subject string.
 */
package com.ralnelin.ui;

/**
 * Receives the subjects (keywords) found in an SVG file's metadata.
 */
interface SubjectListener {

	void addSubject(String subject);

}
