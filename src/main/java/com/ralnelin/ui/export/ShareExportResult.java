package com.ralnelin.ui.export;

/**
 * <p>
 * If <code>sharing</code> is true, <code>fileName</code> and
 * <code>folder</code> should be considered undefined.
 * </p>
 */
public class ShareExportResult extends ExportSettings {

  /**
   * True when the export is to be uploaded and shared online; otherwise it is
   * saved as HTML to a local folder.
   */
  public final boolean sharing;

  public final boolean commentsEnabled;

  /**
   * Null when protection is off; blank input also arrives as null.
   */
  public final String password;

  /**
   * Existing upload to overwrite. Null when "update" was not enabled and ticked.
   */
  public final UploadLink shareLink;

  private ShareExportResult(final boolean sharing, final String fileName, final String folder,
      final boolean commentsEnabled, final String password, final UploadLink shareLink) {
    super(fileName, folder);
    this.sharing = sharing;
    this.commentsEnabled = commentsEnabled;
    this.password = password;
    this.shareLink = shareLink;
  }

  /**
   * Local save, with comments off and no password or link.
   */
  public static ShareExportResult forFile(final String fileName, final String folder) {
    return new ShareExportResult(false, fileName, folder, false, null, null);
  }

  /**
   * Upload; fileName and folder are null.
   */
  public static ShareExportResult forUpload(final boolean commentsEnabled,
      final String password, final UploadLink shareLink) {
    return new ShareExportResult(true, null, null, commentsEnabled, password, shareLink);
  }

  @Override
  public String getFileExtension() {
    return ".html";
  }
}
