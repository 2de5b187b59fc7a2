/*
 * Lets a JFace resource manager create and cache a parsed DOM document for a script source. When
 * the source is itself a device resource descriptor, creating the document also acquires the
 * source from the same manager, and a failed parse or a later destroy releases it again, keeping
 * its reference count balanced. Parsing opens the source stream, parses and prepares the document,
 * then closes the stream. Two descriptors are equal when their sources are equal, so the manager
 * can share one document per source.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.jface.resource.DeviceResourceDescriptor;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Device;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Descriptor that can create a {@link Document} instance from a {@link ScriptSource}.
 */
@SuppressWarnings({ "restriction", "rawtypes" })
public class DocumentResourceDescriptor extends DeviceResourceDescriptor {

  private final ResourceManager resourceManager;
  private final ScriptSource source;

  /**
   * Constructor.
   * @param resourceManager
   * @param source
   */
  public DocumentResourceDescriptor(ResourceManager resourceManager,
      ScriptSource source) {
    if (source == null) {
      throw new NullPointerException();
    }
    this.resourceManager = resourceManager;
    this.source = source;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.resource.DeviceResourceDescriptor#createResource(org.eclipse.swt.graphics.Device)
   */
  @Override
  public Object createResource(Device device) {
    // The source is acquired before parsing; the matching release happens in destroyResource, or
    // in the catch below if parsing fails.
    if (source instanceof DeviceResourceDescriptor) {
      resourceManager.create((DeviceResourceDescriptor) source);
    }
    try {
      return parseDocument();
    } catch (Exception ex) {
      // Releases the source acquired above so that a failed parse does not leave it held.
      if (source instanceof DeviceResourceDescriptor) {
        resourceManager.destroy((DeviceResourceDescriptor) source);
      }
      throw new DeviceResourceException(this, ex);
    }
  }

  private Document parseDocument() throws IOException,
      ParserConfigurationException, SAXException {
    InputStream content = null;
    try {
      content = source.openStream();

      Document document = DocumentParser.parse(content);

      DocumentParser.prepare(document);

      return document;
    } finally {
      // Runs whether parsing succeeds or throws; content is still null here if openStream itself
      // failed.
      IoUtils.closeQuietly(content);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void destroyResource(Object previouslyCreatedObject) {
    if (source instanceof DeviceResourceDescriptor) {
      resourceManager.destroy((DeviceResourceDescriptor) source);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // A fixed string's hash is mixed in so this descriptor hashes differently from its own source
    // when both are held by the same manager.
    return source.hashCode() * 37 + "document".hashCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof DocumentResourceDescriptor == false) {
      return false;
    }
    DocumentResourceDescriptor other = (DocumentResourceDescriptor) obj;
    return this.source.equals(other.source);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("DocumentDescriptor");
    buffer.append("(");
    buffer.append(source);
    buffer.append(")");
    return buffer.toString();
  }
}
