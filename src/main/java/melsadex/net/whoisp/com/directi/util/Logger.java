/*
 * Forwards each log level to a log4j Category looked up by name, while out bypasses log4j and
 * prints to standard output.
 */
package melsadex.net.whoisp.com.directi.util;

import org.apache.log4j.Category;

public class Logger {

  Category category = null;

  public Logger(String name){
    category = Category.getInstance(name);
  }

  public void debug(Object message){
    category.debug(message);
  }

  public void info(Object message){
    category.info(message);
  }

  public void warn(Object message){
    category.warn(message);
  }

  public void error(Object message){
    category.error(message);
  }

  public void fatal(Object message){
    category.fatal(message);
  }

  /**
   * Prefixes the current thread's name; a null message throws NullPointerException.
   */
  public void out(Object message){
    System.out.println("["+Thread.currentThread().getName()+"] : "+message.toString());
  }
}
