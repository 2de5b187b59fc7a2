/*
 * Script source that reads a workspace file and uses the file's location as the base for resolving
 * relative resources. The modification stamp is taken when the source is built and is part of
 * equality, so a source created after the file changed is not equal to an earlier one.
 */
package com.ralnelin.ui;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;

/**
 * Script source backed by a workspace file.
 */
@SuppressWarnings("restriction")
class FileScriptSource extends UriScriptSource {

  private final IFile file;
  /**
   * Captured once at construction; later edits to the file do not update it.
   */
  private final long modificationStamp;

  public FileScriptSource(IFile file) {
    if (file == null) {
      throw new NullPointerException();
    }
    this.file = file;
    this.modificationStamp = file.getModificationStamp();
  }

  public InputStream openStream() {
    try {
      try {
        return new BufferedInputStream(this.file.getContents());
      } catch (CoreException ex) {
        // The CoreException becomes an IOException that keeps it as its cause, and is then thrown
        // on through the outer catch.
        IOException wrapper = new IOException(ex.getLocalizedMessage());
        wrapper.initCause(ex);
        throw wrapper;
      }
    } catch (Throwable ex) {
      // rethrow throws any Throwable without wrapping it, so callers can receive the checked
      // IOException even though openStream declares none.
      throw FileScriptSource.<RuntimeException>rethrow(ex);
    }
  }

  @Override
  protected URI getBaseURI() {
    return ResourceUris.toUri(file);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Uses only the file, which stays consistent with equals because equal sources always share
    // the same file.
    return this.file.hashCode();
  }

  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object o) {
    if ((o instanceof FileScriptSource) == false) {
      return false;
    }
    FileScriptSource other = (FileScriptSource) o;
    return (this.file.equals(other.file)) //
        && this.modificationStamp == other.modificationStamp;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append("IFile"); //$NON-NLS-1$
    buffer.append("("); //$NON-NLS-1$
    buffer.append(file);
    buffer.append(")"); //$NON-NLS-1$
    return buffer.toString();
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(
      Throwable thrown) throws T {
    throw (T) thrown;
  }
}
