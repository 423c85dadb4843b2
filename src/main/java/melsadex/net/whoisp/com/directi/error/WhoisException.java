/*
 * Specializes DirectiException for whois failures, keeping the original throwable and optionally
 * the raw whois text. Each constructor resets errorClassType after the superclass has logged, so
 * getExceptionClassType reports this subclass.
 */
package melsadex.net.whoisp.com.directi.error;

public class WhoisException extends DirectiException {

  Throwable exceptionObject = null;
  /**
   * Stays empty unless the four-argument constructor supplies a dump.
   */
  String whoisDump          = "";

  public WhoisException(Class errClass, Throwable throwableObject, int level){
    super(errClass,throwableObject,level);
    exceptionObject = throwableObject;
    errorClassType = "melsadex.net.whoisp.com.directi.error.WhoisException";

  }

  /**
   * This form has no underlying throwable, so getExceptionObject returns null.
   */
  public WhoisException(Class errClass, String errMessage, int level){
    super(errClass,errMessage,level);
    errorClassType = "melsadex.net.whoisp.com.directi.error.WhoisException";
  }

  public WhoisException(Class errClass, Throwable throwableObject, int level, String whoisDump){
    super(errClass,throwableObject,level);
    exceptionObject = throwableObject;
    this.whoisDump  = whoisDump;
    errorClassType = "melsadex.net.whoisp.com.directi.error.WhoisException";
  }

  public Throwable getExceptionObject(){
    return exceptionObject;
  }

  public String getWhoisDump(){
    return whoisDump;
  }

}
