/*
 * Defines a checked IOException subtype, so IOException handlers also catch it; each constructor
 * only forwards message and cause.
 */
package com.valtetix.client.rest.exception;

import java.io.IOException;

public class JsonDataException extends IOException {
  /**
   * Message and cause stay null here.
   */
  public JsonDataException() {
  }

  public JsonDataException(String message) {
    super(message);
  }

  public JsonDataException(String message, Throwable cause) {
    super(message, cause);
  }

  public JsonDataException(Throwable cause) {
    super(cause);
  }
}
