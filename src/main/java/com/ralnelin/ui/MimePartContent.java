/*
 * Part content with a MIME type; both the text and the file contents of MultipartRequest implement
 * it.
 */
package com.ralnelin.ui;

/**
 * Part content that knows its MIME type, sent as the part's Content-Type header.
 */
public interface MimePartContent extends PartContent {

	String getMimeType();
}
