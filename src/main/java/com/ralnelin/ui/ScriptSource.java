package com.ralnelin.ui;

import java.io.InputStream;

/**
 * Stream provider for scripts.
 */
public interface ScriptSource {

  /**
   * @return the content of this source
   */
  InputStream openStream();

  /**
   * @param path
   * @return the resource relative to this source
   */
  InputStream openResource(String path);
}
