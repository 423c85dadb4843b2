package melsadex.net.whoisp.com.directi.error;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

import melsadex.net.whoisp.com.directi.util.Logger;

public class DirectiException extends Exception {

  public static final int DEBUG = 1;
  public static final int INFO  = 2;
  public static final int WARN  = 3;
  public static final int ERROR = 4;
  public static final int FATAL = 5;

  /**
   * The logger is named after this class; loadClass turns a missing class into
   * NoClassDefFoundError during class initialisation.
   */
  static Logger log = new Logger( (DirectiException.directiExceptionClass == null ? 
                                    (DirectiException.directiExceptionClass = loadClass("melsadex.net.whoisp.com.directi.error.DirectiException")) : 
                                    DirectiException.directiExceptionClass).getName() );

  String className = "DirectiException";
  /**
   * constructMessage writes this value first, and instantiateException reads that first token as
   * the class to build.
   */
  String errorClassType = "melsadex.net.whoisp.com.directi.error.DirectiException";
	
  String message = null;
  private int logLevel = 1;

  /**
   * Constructor to generate exception from a Throwable object
   * @param errClass Class which has thrown the error
   * @param throwableObject the throwable object
   * @param level Log level for this exception
   */
  public DirectiException(Class errClass, Throwable throwableObject, int level){
    // The Throwable message is left empty; getMessage is overridden to return the message field
    // instead.
    super("");
    setParameters(errClass.getName(), throwableObject.getMessage(), level);
    StringWriter strWriter = new StringWriter();
    // The cause is not chained; only its stack trace text reaches the log, at the given level.
    throwableObject.printStackTrace(new PrintWriter(strWriter));
    logThrown(strWriter.toString());
  }

  /**
   * Constructor to generate exception from given parameters
   * @param errClass Class which has thrown the error
   * @param errMessage Error message
   * @param level Log level for this exception
   */
  public DirectiException(Class errClass, String errMessage, int level){
    super("");
    setParameters(errClass.getName(), errMessage, level);
    logThrown("Exception has been thrown manually");
  }

  /**
   * Constructor to generate exception from given parameters
   * @param className Class which has thrown the error.(Fully qualified)
   * @param message Error message
   * @param loglevel Log level for this exception
   */
  public DirectiException(String className, String message, int loglevel){
    super("");
    // Unlike the other constructors, this one does not call logThrown. instantiateException looks
    // up this (String, String, int) signature by reflection, so each subclass it rebuilds needs
    // one.
    log.debug(className+" : "+message+" : "+loglevel);
    setParameters(className, message, loglevel);
  }

  /** 
   * @return Either the existing DirectiException or the newly created one
   */
  public static DirectiException getException(Class errClass, Throwable throwableObject, int level){
    log.debug("Exception class Name = "+throwableObject.getClass().getName());
    if(throwableObject.getClass().getName().startsWith("melsadex.net.whoisp.com.directi.error")){
      log.debug("Exception class Type = "+((DirectiException)throwableObject).getExceptionClassType());
      log.debug("Exception class Name = "+throwableObject.getClass().getName());
      return (DirectiException)throwableObject;
    }
    else{
      return new DirectiException(errClass,throwableObject,level);
    }
  }

  /**
   * @param messageString message in the format produced by constructMessage
   * @return DirectiException object
   */
  public static DirectiException instantiateException(String messageString){
    log.debug("Message Recieved = "+messageString);
    // The delimiter is a set of characters, not a sequence: any '#' or '~' inside the message also
    // splits it, and empty tokens are dropped.
    StringTokenizer tokenizer = new StringTokenizer(messageString,"#~#");
    // A malformed string yields a new ERROR-level exception describing it; nothing is thrown here.
    if(tokenizer.countTokens() < 4){
      return new DirectiException(directiExceptionClass == null ? 
                                    (directiExceptionClass = loadClass("melsadex.net.whoisp.com.directi.error.DirectiException")) :
                                    directiExceptionClass, 
                                  "DirectiException created using instantiateException without proper format message : "+
                                  messageString, DirectiException.ERROR);
    }
    DirectiException directiExceptionObject = null; 

    try{
      String className = tokenizer.nextToken();
      log.debug("Exception ClassName = "+className);
      Class directiExceptionClass = Class.forName(className);
      Class [] argList = new Class[3];
      argList[0] = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      argList[1] = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      // Integer.TYPE is the primitive int, so it matches the int parameter; Integer.class would
      // not.
      argList[2] = Integer.TYPE;

      Constructor constructor = directiExceptionClass.getConstructor(argList);
      Object [] valList = new Object[3];
      valList[0] = tokenizer.nextToken();
      valList[1] = tokenizer.nextToken();
      valList[2] = new Integer(tokenizer.nextToken());

      log.debug("Arglist[0] = "+valList[0].toString());
      log.debug("Arglist[1] = "+valList[1].toString());
      log.debug("Arglist[2] = "+valList[2].toString());

      log.debug("creating the targetObject");

      directiExceptionObject = (DirectiException)constructor.newInstance(valList);
    }
    catch(Throwable t){
      // Any failure, such as an unknown class, a missing constructor, a non-numeric level or a
      // failed cast, becomes an ERROR-level DirectiException. An InvocationTargetException is
      // unwrapped so that the constructor's own exception is reported.
      if(t instanceof InvocationTargetException) 
        t = ((InvocationTargetException)t).getTargetException();
      directiExceptionObject = new DirectiException(directiExceptionClass == null ?  
                                                    (directiExceptionClass = loadClass("melsadex.net.whoisp.com.directi.error.DirectiException")) : 
                                                    directiExceptionClass, t, DirectiException.ERROR);
    }
    return directiExceptionObject;
  }

  /**
   * @return Description of the Exception
   */
  public final String getMessage(){
    return message;
  }

  /**
   * @return Log Level for this Exception
   */
  public final int getLogLevel(){
    return logLevel;
  }

  /**
   * @return Class name which has thrown the error
   */
  public final String getClassName(){
    return className;
  }

  /**
   * @return Class name of the actual exception thrown.
   */
  public final String getExceptionClassType(){
    return errorClassType;
  }

  /**
   * @return Description of the Exception
   */
  public final String toString(){
    // This can return null when the exception was built with a null message.
    return getMessage();
  }
  
  /**
   * Constructs the appropriate message string from parameters
   */
  public void constructMessage(){

    log.debug("Message before construction = "+message);
    // This replaces the message with the serialized form, e.g. "T#~#C#~#msg#~#4#~#". Calling it
    // twice nests the old form inside the message field.
    message = errorClassType
                +"#~#"
                +className
                +"#~#"
                +message
                +"#~#"
                +logLevel
                +"#~#";

    log.debug("Message after construction = "+message);

  }

  /**
   * Sets the appropriate field values
   * @param className Class that has thrown the error
   * @param message Error message
   * @param loglevel Log Level 
   */
  private void setParameters(String className, String message, int loglevel){
    log.info("Entering setParameters");
    this.className = className;
    this.message = message;
    logLevel = loglevel;
    log.info("Leaving setParameters");
  }

  /**
   * Logs the error as per the Log Level
   */
  private void logThrown(String extraInfo) {

    // This relies on setParameters having run; a level outside 1 to 5 is logged as an error.
    switch (logLevel) {

      case DirectiException.DEBUG :
        log.debug(className + " : " + message +" : "+ extraInfo);
        break;

      case DirectiException.INFO :
        log.info(className + " : " + message +" : "+ extraInfo);
        break;

      case DirectiException.WARN :
        log.warn(className + " : " + message +" : "+ extraInfo);
        break;

      case DirectiException.ERROR :
        log.error(className + " : " + message +" : "+ extraInfo);
        break;

      case DirectiException.FATAL :
        log.fatal(className + " : " + message +" : "+ extraInfo);
        break;

      default:
        log.error("Invalid log level while throwing error.\n" + className + " : " + message +" : "+ extraInfo );
        break;
    }
  }

  static Class directiExceptionClass;
  static Class stringClass;

  /**
   * The checked ClassNotFoundException becomes an Error, so callers need no try block.
   */
  static Class loadClass(String name) {
    try {
        return Class.forName(name);
    } catch(ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
  } 

}
