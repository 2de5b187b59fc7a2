package com.ralnelin.ui.export;

/**
 * Told the body length first, then write progress as the upload streams.
 */
public interface ProgressListener {

  void onTotalBytes(long totalSize);

  void onBytesWritten(int writtenBytes);
  
}
