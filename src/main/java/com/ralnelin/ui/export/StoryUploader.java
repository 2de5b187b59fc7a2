/*
 * Talks to a story server over HTTP. validate fetches the upload size limit and the story
 * expiration period, upload sends a zip file as a new or updated story, and delete removes a story
 * by slug and secret. Each call builds a multipart form with the client version and, when one is
 * available, a document key. It POSTs the form with fixed-length streaming and parses a JSON reply
 * whose status is success, fail or error. Non-2xx replies and fail or error statuses become
 * ApiException. validate stores the size limit on this instance for later uploads.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ConnectionConfigurer;
import com.ralnelin.ui.Document2;
import com.ralnelin.ui.DocumentContext;
import com.ralnelin.ui.IoUtils;
import com.ralnelin.ui.JsonObject;
import com.ralnelin.ui.MultipartBody2;
import com.ralnelin.ui.MultipartRequest;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIException;
import com.ralnelin.ui.UIPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;

/**
 * Story upload protocol
 *
 */
public class StoryUploader {

  /**
   * Server base URL, taken from the com.ralnelin.ui.server system property when it is
   * set.
   */
  private static final String serverUrl = System.getProperty(
      "com.ralnelin.ui.server", "https://stories.example");

  /**
   * Computed once at class load. For a URL without "://", indexOf returns -1 and adding 3 cuts off
   * the first two characters.
   */
  private static final String serverAuthority = stripScheme(serverUrl);

  private static final String storiesPath = "/api/v1/stories/";

  private static String stripScheme(String url) {
    String scheme = "://";
    return url.substring(url.indexOf(scheme) + scheme.length());
  }

  /**
   * @return the server URL without its scheme, e.g. "example.com:80"
   */
  public String getServerAuthority() {
    return serverAuthority;
  }

  private static String buildStoryUrl(String pathSuffix) {
    return serverUrl + storiesPath + pathSuffix;
  }

  /**
   * Stays -1 until validate succeeds; upload skips the size check while the value is not positive.
   */
  private long maxUploadSize = -1;
  private int expirationDays;

  public void validate() throws IOException {
    final String url = buildStoryUrl("validate");
    final MultipartRequest request = MultipartRequest.create();
    addClientVersion(request);
    addDocumentKey(request);
    HttpURLConnection conn = null;
    int responseCode = -1;
    try {
      conn = openConnection2(url);
      responseCode = send(conn, request, null);
      // Integer division by 100 accepts any 2xx status.
      if (responseCode / 100 == 2) {
        final JsonObject json = readResponse(conn);
        final String status = json.getString("status");
        if ("success".equals(status)) {
          final JsonObject data = json.getObject("data");
          maxUploadSize = data.getLong("upload_max_filesize");
          expirationDays = data.getInt("story_expiration_days");
        } else {
          // For a 2xx reply whose status is neither fail nor error, nothing is thrown and the
          // earlier limits stay in place.
          throwIfFailed(json, status, responseCode);
        }
      } else {
        throwHttpError(conn, responseCode);
      }
    } finally {
      // responseCode is still -1 if opening or sending threw, so the response is closed only once
      // a status code was obtained.
      if (responseCode != -1) {
        closeResponse(conn);
      }
    }
    // Only a positive value is passed on to UploadHistory; it may be one kept from an earlier
    // validate on this instance.
    if (expirationDays > 0) {
      UploadHistory.setExpirationPeriod(expirationDays);
    }
  }

  public void delete(UploadResult result) throws IOException {
    final MultipartRequest request = MultipartRequest.create();
    addClientVersion(request);
    addDocumentKey(request);
    request.addField("secret", result.getSecret());
    // The request goes to <slug>/delete under the stories path.
    final String url = buildStoryUrl(result.getSlug() + '/' + "delete");
    HttpURLConnection conn = null;
    int responseCode = -1;
    try {
      conn = openConnection2(url);
      responseCode = send(conn, request, null);
      if (responseCode / 100 == 2) {
        final JsonObject json = readResponse(conn);
        final String status = json.getString("status");
        if (!"success".equals(status)) {
          throwIfFailed(json, status, responseCode);
        }
      } else {
        throwHttpError(conn, responseCode);
      }
    } finally {
      if (responseCode != -1) {
        closeResponse(conn);
      }
    }
  }

  public UploadResult upload(File file, String password,
      UploadResult existingServerStory, ProgressListener progressListener)
      throws IOException {
    final long fileSize = file.length();
    // A file of 3,145,728 bytes against a limit of 2,097,152 reports 3 MB against 2 MB. The limit
    // uses integer division, so it shows as whole megabytes.
    if (maxUploadSize > 0 && fileSize > maxUploadSize) {
      throw new IOException(MessageFormat.format(
          "Upload size of {0,number,#.#} MB exceeds the maximum allowed size of {1} MB.\nPlease contact us for more details.", //$NON-NLS-1$
          fileSize / 1048576d, maxUploadSize / 1048576));
    }
    final MultipartRequest request = MultipartRequest.create();
    addClientVersion(request);
    addDocumentKey(request);
    addPassword(request, password);
    // The file is always sent under field "zip" with the name upload.zip.
    request.addFile("zip", "upload.zip", file);
    final String url;
    // An existing story is posted to <slug>/update along with its secret; otherwise the request
    // goes to upload.
    if (existingServerStory != null) {
      url = buildStoryUrl(existingServerStory.getSlug() + '/' + "update");
      request.addField("secret", existingServerStory.getSecret());
    } else {
      url = buildStoryUrl("upload");
    }
    HttpURLConnection conn = null;
    int responseCode = -1;
    UploadResult result = null;
    try {
      conn = openConnection2(url);
      responseCode = send(conn, request, progressListener);
      if (responseCode / 100 == 2) {
        final JsonObject json = readResponse(conn);
        final String status = json.getString("status");
        if ("success".equals(status)) {
          final JsonObject data = json.getObject("data");
          final String slug = data.getString("slug");
          final String secret = data.getString("secret");
          final URL resultUrl = new URL(data.getString("url"));
          result = new UploadResult(slug, secret, resultUrl);
        } else {
          throwIfFailed(json, status, responseCode);
        }
      } else {
        throwHttpError(conn, responseCode);
      }
    } finally {
      if (responseCode != -1) {
        closeResponse(conn);
      }
    }
    // Null when a 2xx reply had a status other than success, fail or error, because throwIfFailed
    // throws only for fail and error.
    return result;
  }

  private static HttpURLConnection openConnection2(final String urlString)
      throws IOException {
    final HttpURLConnection conn;
    conn = (HttpURLConnection) new URL(urlString).openConnection();
    ConnectionConfigurer.configure(conn);
    // The 30-second timeouts are set after ConnectionConfigurer runs, so they replace any timeouts
    // it set.
    conn.setConnectTimeout(30 * 1000);
    conn.setReadTimeout(30 * 1000);
    conn.setRequestProperty("User-Agent", //$NON-NLS-1$
        "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0)"); //$NON-NLS-1$
    conn.setDoInput(true);
    conn.setDoOutput(true);
    conn.setUseCaches(false);
    conn.setRequestMethod("POST");
    return conn;
  }

  private int send(HttpURLConnection conn, MultipartRequest request,
      ProgressListener progressListener) throws IOException {
    final MultipartBody2 body = request.build();
    final long length = body.getLength();
    OutputStream out = null;
    // Fixed-length mode streams the body without buffering it and requires exactly length bytes to
    // be written.
    conn.setFixedLengthStreamingMode((int) length);
    conn.setRequestProperty("Content-Type", body.getContentType()); //$NON-NLS-1$
    try {
      conn.connect();
      out = conn.getOutputStream();
      if (progressListener != null) {
        // The listener gets the total before any byte is written, and only the wrapped stream
        // reports progress.
        progressListener.onTotalBytes(length);
        out = new ProgressOutputStream(out, progressListener);
      }
      body.writeTo(out);
      // getResponseCode waits for the server's reply; the output stream is closed in finally
      // either way.
      return conn.getResponseCode();
    } finally {
      IoUtils.closeQuietly(out);
    }
  }

  /**
   * Adds the serialized key of the current document, when it is available.
   */
  private void addDocumentKey(MultipartRequest request) {
    final DocumentContext docContext = UIPlugin.getInstance().getProductInfo();
    final Document2 document = docContext.getDocument();
    // The field is added only when a document exists and keys are enabled; otherwise it is left
    // out.
    if (document != null && docContext.isKeyEnabled()) {
      final StringWriter dataWriter = new StringWriter();
      try {
        docContext.getSerializer().write(document, dataWriter);
      } catch (UIException e) {
        // A serialization failure is rethrown as ExportException.
        throw new ExportException(e);
      }
      request.addField("key", dataWriter.toString());
    }
  }

  private void addClientVersion(MultipartRequest request) {
    final UIPlugin plugin = UIPlugin.getInstance();
    String version = plugin.getVersion();
    if (version == null) {
      // Falls back to 1.0.0 when the plugin reports no version.
      version = "1.0.0";
    }
    request.addField("client_version", version); //$NON-NLS-1$
  }

  private void addPassword(final MultipartRequest request,
      final String password) {
    // A blank password is left out of the form entirely.
    if (!StringUtil.isBlankText(password)) {
      request.addField("password", password); //$NON-NLS-1$
    }
  }

  // Closes the response stream without disconnecting the connection.
  private void closeResponse(final HttpURLConnection conn) {
    // For error statuses getInputStream throws; that IOException is ignored.
    if (conn != null) {
      InputStream in = null;
      try {
        in = conn.getInputStream();
        if (in != null) {
          in.close();
        }
      } catch (final IOException ignore) {
      }
    }
  }

  private JsonObject readResponse(final HttpURLConnection conn)
      throws IOException {
    InputStream in = null;
    // For status 400 and above the body comes from the error stream; if that is null, the normal
    // input stream is used.
    final int responseCode = conn.getResponseCode();
    if (responseCode >= 400) {
      in = conn.getErrorStream();
    }
    if (in == null) {
      in = conn.getInputStream();
    }
    try {
      // InputStreamReader is given no charset, so the body is decoded with the platform default.
      final String json = IoUtils.readAll(new InputStreamReader(in));
      return new JsonObject(json);
    } finally {
      in.close();
    }
  }

  private void throwIfFailed(final JsonObject json, final String status,
      int statusCode) throws IOException {
    // A fail status shows the server's data.message as is. An error status logs the server message
    // and throws a generic retry message instead.
    if ("fail".equals(status)) {
      final JsonObject data = json.getObject("data");
      final String message = data.getString("message");
      throw new ApiException(status, statusCode, message);
    } else if ("error".equals(status)) {
      final String message = json.getString("message");
      UIPlugin.logError("Internal server error: " + message, null);
      throw new ApiException(status, statusCode,
          "Internal server error. Please retry later."); //$NON-NLS-1$
    }
  }

  private void throwHttpError(final HttpURLConnection conn, int statusCode)
      throws IOException {
    final String contentType = conn.getHeaderField("Content-Type");
    if (contentType != null) {
      // Only an exact application/json header, with no charset parameter, is parsed. If the JSON
      // status is neither fail nor error, execution falls through to the generic message.
      if ("application/json".equals(contentType)) {
        final JsonObject json = readResponse(conn);
        final String status = json.getString("status");
        throwIfFailed(json, status, statusCode);
      }
    }
    // Builds messages such as "503 Service Unavailable. Please retry later."
    final StringBuilder msg = new StringBuilder();
    msg.append(statusCode);
    final String responseMessage = conn.getResponseMessage();
    if (!StringUtil.isBlankText(responseMessage)) {
      msg.append(' ').append(responseMessage);
    }
    msg.append(". Please retry later."); //$NON-NLS-1$
    // A null status makes isFailed return false.
    throw new ApiException(null, statusCode, msg.toString());
  }

}
