/*
 * Unchecked exception for an invalid rule package, with a fixed message and optional cause.
 */
package com.calrito.common.rules.api;

public class InvalidPackageException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public InvalidPackageException(Throwable th) {
    super("Invalid rule package.", th);
  }
  
  public InvalidPackageException() {
    super("Invalid rule package.");
  }
}
