/*
 * Checked exception that carries an ErrorType and a status code; the code stays 0 unless a
 * constructor or setStatusCode sets it.
 */
package com.altetor.gdt.a;

public class ApiException extends Exception {
  public ApiException() {
	  type = ErrorType.GENERAL_EXCEPTION;
  }
  
  private ErrorType type = ErrorType.GENERAL_EXCEPTION;
  private int statusCode = 0;
  
  public ApiException(ErrorType type, String msg) {
	  super(msg);
	  this.type = type;
  }
  
  /**
   * Appends the status and the type's ordinal to the message; for example, "Bad Gateway" with
   * status 502 and SERVER_EXCEPTION gives "Bad Gateway (502/6)".
   */
  public ApiException(ErrorType type, String msg, int statusCode) {
	  super(msg + " ("+statusCode+"/"+type.ordinal()+")");
	  this.type = type;
	  this.statusCode = statusCode;
  }
  
  public ApiException(ErrorType type, String msg, Throwable e) {
	  super(msg, e);
	  this.type = type;
  }

  public ApiException(ErrorType type, Throwable e) {
	  super(e);
	  this.type = type;
  }
  
  public void setStatusCode(int code) {
	  this.statusCode = code;
  }
}
