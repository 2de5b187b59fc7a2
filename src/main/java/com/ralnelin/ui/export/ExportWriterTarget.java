/*
 * Callback that writes export content into a stream its caller owns.
 */
package com.ralnelin.ui.export;

import java.io.IOException;
import java.io.OutputStream;

public interface ExportWriterTarget
{

	void writeTo( OutputStream out ) throws IOException;

}
