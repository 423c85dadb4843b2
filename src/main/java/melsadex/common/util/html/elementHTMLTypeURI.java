/*
 * Lists the tag names whose reference attributes replacePathAbs resolves against the base URL. An
 * element is handled only if its name is a key here and the attribute's name is a key in
 * nameAtribHTMLTypeURI.
 */
package melsadex.common.util.html;

import java.util.Hashtable;

public class elementHTMLTypeURI extends Hashtable
{
  /**
   *Constructor
   */
  public elementHTMLTypeURI(){
    put("img",         "1");
    put("script",      "2");
    put("input",       "3");
    put("frame",       "4");
    put("iframe",      "5");
    put("a",           "6");
    put("area",        "7");
    put("link",        "8");
    put("base",        "9");
    put("form",        "10");
    put("body",        "11");
    put("blockquote",  "12");
    put("q",           "13");
    put("del",         "14");
    put("ins",         "15");
    put("object",      "16");
    put("applet",      "17");
    put("head",        "18");
  }
  /**
   * Constructs the table and drops it; it does nothing else.
   */
  public static void main(String[] args)
  {
    elementHTMLTypeURI elementHTMLTypeURI_ = new elementHTMLTypeURI();
  }
}
