package com.ralnelin.ui;

/**
 * Corresponds to a part of a multipart body.
 */
public class MultipartPart {

	private final String name;

	private final PartHeaders headers;

	private final PartContent content;

	/**
	 * Creates an instance with the specified parameters.
	 * 
	 * @param name
	 *            name of the part
	 * @param content
	 *            the content
	 */
	public MultipartPart(final String name, final PartContent content) {
		if (name == null) {
			throw new NullPointerException();
		}
		if (content == null) {
			throw new NullPointerException();
		}
		// Assigned before the header methods below, which read getName() and the content.
		this.name = name;
		this.content = content;
		this.headers = new PartHeaders();

		// Headers are added in this order: Content-Disposition, Content-Type if known,
		// Content-Transfer-Encoding. These methods can be overridden and run before subclass
		// fields are assigned.
		addContentDispositionHeader(content);
		addContentTypeHeader(content);
		addTransferEncodingHeader(content);
	}

	/**
	 * Returns the name of the part.
	 * 
	 * @return the name of the part
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the content.
	 * 
	 * @return the content
	 */
	public PartContent getContent() {
		return content;
	}

	/**
	 * Returns the headers of this part.
	 * 
	 * @return the headers
	 */
	public PartHeaders getHeaders() {
		return headers;
	}

	/**
	 * Adds a header entry to the part.
	 * 
	 * @param name
	 *            the name of the header
	 * @param value
	 *            the value of the header
	 */
	public void addHeader(final String name, final String value) {
		// Only the name is checked; a null value is stored as is.
		if (name == null)
			throw new NullPointerException();

		headers.add(new PartHeader(name, value));
	}

	/**
	 * The default implementation adds a content-disposition entry in the part headers
	 * <p>
	 * Example:
	 * </p>
	 * <pre>
	 * Content-Disposition: form-data; name="baz"
	 * </pre>
	 * 
	 * @param content
	 */
	protected void addContentDispositionHeader(PartContent content) {
		final StringBuilder sb = new StringBuilder();
		sb.append("form-data"); //$NON-NLS-1$
		sb.append("; name=\""); //$NON-NLS-1$
		sb.append(getName());
		sb.append("\""); //$NON-NLS-1$
		// The filename parameter appears only when the content reports a filename.
		if (content.getFilename() != null) {
			sb.append("; filename=\""); //$NON-NLS-1$
			sb.append(content.getFilename());
			sb.append("\""); //$NON-NLS-1$
		}
		addHeader("Content-Disposition", sb.toString()); //$NON-NLS-1$
	}

	/**
	 * The default implementation adds the mime type of the content
	 * <p>
	 * Example:
	 * </p>
	 * <pre>
	 * Content-Type:text/plain; charset=ISO-8859-1
	 * </pre>
	 * 
	 * @param content
	 */
	protected void addContentTypeHeader(PartContent content) {
		String contentType = null;

		if (content instanceof MimePartContent) {
			contentType = ((MimePartContent) content).getMimeType();
		}

		// No Content-Type header at all unless the content is a MimePartContent with a non-null
		// type.
		if (contentType != null)
			addHeader("Content-Type", contentType); //$NON-NLS-1$
	}

	/**
	 * The default implementation adds the transfer encoding for the specified content.
	 * <p>
	 * Example:
	 * </p>
	 * <pre>
	 * Content-Transfer-Encoding: quoted-printable
	 * </pre>
	 * 
	 * @param content
	 */
	protected void addTransferEncodingHeader(PartContent content) {
		// Always added, even when getTransferEncoding() returns null.
		addHeader("Content-Transfer-Encoding", content.getTransferEncoding()); //$NON-NLS-1$
	}
}
