/*
 * Host object that Rhino exposes to scripts as the global window. Rhino maps the jsGet_ and jsSet_
 * methods to window.location and each jsFunction_ method to a window function; open and navigate
 * also change the location through jsSet_location. That setter stores the value and reports
 * "window.location" to JavaScript's static propiedad, which is how JavaScript.process learns that
 * a called function moved the page.
 */
package melsadex.jack.javascript.miniDOM;

import melsadex.common.util.Coder;
import melsadex.jack.javascript.JavaScript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class MWindow
    extends ScriptableObject {
  public String jsGet_location() {
    return location;
  }

  public void jsSet_location(String arg) {
    location = arg;
    JavaScript.setPropiedad("window.location");
  }

  /**
   * atob and btoa delegate decoding and encoding to Coder.
   */
  public String jsFunction_atob(String arg) {
    return Coder.getDecoded(arg);
  }

  public String jsFunction_btoa(String arg) {
    return Coder.getEncoded(arg);
  }

  /**
   * Only the first argument is used; the window name, features and history flag are ignored.
   */
  public void jsFunction_open(Object location, Object winName, Object
                              winSpecs, Object replaceInHist) {
    jsSet_location(location.toString());
  }

  public void jsFunction_navigate(Object location) {
    jsSet_location(location.toString());
  }

  public MWindow() {}

  public MWindow(String url) {
    location = url;
  }

  /**
   * Rhino calls this for newObject(scope, "window", ...), so the initial location is set without
   * being reported as a change.
   */
  public void jsConstructor(String url) {
    location = url;
  }

  /**
   * This name is the one defineClass registers, which is why JavaScript builds the object with
   * newObject(scope, "window", args).
   */
  public String getClassName() {
    return "window";
  }

  public static void main(String[] args) throws Exception {
    String url = "loc1";
    Context cx = Context.enter();
    Scriptable scope = cx.initStandardObjects(null);
    ScriptableObject.defineClass(scope,
                                 mWindowClass == null
                                 ? (mWindowClass =
                                    loadClass(
        "melsadex.jack.javascript.miniDOM.MWindow")) : mWindowClass);
    Object[] arg = new Object[] {new String(url) };
    System.out.println("Localizacion: " + arg[0].toString());
    scope.put("window", scope, cx.newObject(scope, "window", arg));
    // get with a dotted name looks up a property named literally "window.location", not the nested
    // property; the next line evaluates the expression instead.
    System.out.println(scope.get("window.location", scope).toString());
    Object rst = cx.evaluateString(scope, "window.location", "<cmd>", 1, null);
    System.out.println(Context.toString(rst));
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class mWindowClass;

  private String location;
}
