/*
 * Adapts ZipExportUploadTask to ExportWriterTarget: writeTo forwards the export writer's stream to
 * the owner's writeZip, which writes the whole zip into it.
 */
package com.ralnelin.ui.export;

import java.io.IOException;
import java.io.OutputStream;

class ZipStreamWriter implements ExportWriterTarget {
    final ZipExportUploadTask owner;

    ZipStreamWriter(ZipExportUploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        owner.writeZip(stream);
    }
}
