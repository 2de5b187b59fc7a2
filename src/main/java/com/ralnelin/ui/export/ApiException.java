/*
 * IOException that carries the HTTP status code of a failed story API call, and whether the
 * server's status string was exactly "fail".
 */
package com.ralnelin.ui.export;

import java.io.IOException;

@SuppressWarnings("serial")
public final class ApiException extends IOException {

  private final boolean failed;
  private final int statusCode;

  public ApiException(String status, int statusCode, String message) {
    super(message);
    this.statusCode = statusCode;
    failed = "fail".equals(status);
  }

  public boolean isFailed() {
    return failed;
  }

  public int getStatusCode() {
    return statusCode;
  }

}
