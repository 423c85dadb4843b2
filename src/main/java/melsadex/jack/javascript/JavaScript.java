/*
 * Runs a page's script elements in a Rhino JavaScript context to find values the scripts assign to
 * a watched window property, such as a new location. The constructor enters a Rhino context,
 * builds a standard scope, deletes the global names that reach Java, and installs a global window
 * object of class MWindow that starts at the page URL. process() inlines the text of external
 * scripts into the document, joins the cleaned text of every script node into one program,
 * evaluates it, then calls each top-level function and collects the value of any watched property
 * that call set. The static propiedad field is the channel from MWindow back to process(), and
 * process() exits the context in its finally block, so an instance is processed once.
 */
package melsadex.jack.javascript;

import com.docuverse.dom.NodeListEx;
import com.docuverse.dom.html.BasicHTMLScriptElement;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Vector;

import melsadex.common.util.URLUtil;
import melsadex.jack.Documento;

import org.mozilla.javascript.ClassDefinitionException;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NotAFunctionException;
import org.mozilla.javascript.PropertyException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JavaScript {
   private static boolean verbose = true;
  private String code = "";
  private Documento doc;
  private String url;
  private Context context;
  private Scriptable scope;
  /**
   * Static, so it is shared by every instance and written by MWindow's location setter; process()
   * clears it before each function call and reads it afterwards.
   */
  public static String propiedad;
  public JavaScript() {}

  public JavaScript(Documento doc, String url) {
    // A missing URL ends the whole JVM instead of throwing, because script sources are resolved
    // against it and the window object is built from it.
    if (url == null || url == "") {
      System.err.println(
          "[ ERROR ]: URL argument cannot be null or empty");
      System.exit( -1);
    }
    this.url = url;
    this.doc = doc;

    context = Context.enter();
    scope = context.initStandardObjects(null);
    // The names are removed before window is defined, so scripts run without these Java-bridging
    // globals.
    removeJavaAccess(scope);

    try {
      // The MWindow class is loaded by name once and cached in the static field; defineClass
      // exposes its jsGet_, jsSet_ and jsFunction_ methods under the class name "window".
      ScriptableObject.defineClass(scope,
                                   mWindowClass == null
                                   ? (mWindowClass =
                                      loadClass(
          "melsadex.jack.javascript.miniDOM.MWindow")) :
                                   mWindowClass);
      // newObject passes the URL to MWindow.jsConstructor, so window.location starts as the page
      // URL before any script runs.
      Object[] args = new Object[] {new String(url) };
      Scriptable windowObj = context.newObject(scope, "window", args);
      scope.put("window", scope, windowObj);
    }
    catch (IllegalAccessException iae) {
      System.out.println(iae);
    }
    catch (InstantiationException ie) {
      System.out.println(ie);
    }
    catch (InvocationTargetException ite) {
      System.out.println(ite);
    }
    catch (ClassDefinitionException cde) {
      System.out.println(cde);
    }
    catch (JavaScriptException jse) {
      System.out.println(jse);
    }
    catch (NotAFunctionException nafe) {
      System.out.println(nafe);
    }
    catch (PropertyException pe) {
      System.out.println(pe);
    }
    catch (Exception e) {
      // After any of these failures the constructor still returns, but the scope may hold no
      // window object, so scripts that use window then fail inside process().
      System.err.println("Exception in javascript: " +
                         e.getMessage());
    }

  }

  /**
   * Returns one string per function call that set a watched property, in the order the scope lists
   * its ids; exceptions from fetching or from the first evaluation leave the method after the
   * context is exited.
   */
  public Vector process() throws JavaScriptException, IOException, REException {
    Vector vec = new Vector();
    try {
    NodeList l = doc.getDoc().getElementsByTagName("script");
    // ¿Existen elementos SCRIPT?
    if (l.getLength() == 0) {
      System.out.println("Nothing to do");
    } else {
      for (int i = 0; i < l.getLength(); i++) {
        // A non-empty src is resolved against the page URL, fetched line by line, and written into
        // the script element, which is put back at the same index so cleanNode below sees the
        // fetched text.
        String s = ( (BasicHTMLScriptElement) l.item(i)).getSrc();
        if (s != null && !s.equals("")) {
          s = URLUtil.constructURL(s, new URL(this.url));
          if (verbose) System.out.println("Esta cargando un archivo externo: " +
                             s);
          URL u = new URL(s);
          BufferedReader br = new BufferedReader(new InputStreamReader(u.
              openStream()));
          String l1 = "";
          String s1 = "";
          try {
            while ( (l1 = br.readLine()) != null) {
              s1 += l1 + "\n";
            }
          }
          finally {
            br.close();
          }
          BasicHTMLScriptElement sc = (BasicHTMLScriptElement) l.item(i);
          sc.setText(s1);
          ( (NodeListEx) l).replaceNode(sc, i);
        }
        // Inline and external scripts are appended in document order, so they run as one program
        // sharing a single scope.
        code += cleanNode(l.item(i));
      }
      if (verbose) System.err.println("---------------------------------------------------------------------------\n" +
                         code +
                         "\n---------------------------------------------------------------------------");
    }
    // Evaluating the program defines its top-level functions as properties of the scope, which the
    // loop below reads back through getIds.
    context.evaluateString(scope, code, "<cmd>", 1, null);
    Object[] ids = scope.getIds();
    for (int i = 0; i < ids.length; i++) {
      try {
        Object o = scope.get(ids[i].toString(), scope);
        // Each function is called with no arguments; for example, if function go(){
        // window.location = "a.html"; } is called, MWindow stores "window.location" in propiedad,
        // evaluating that expression yields "a.html", and "a.html" is added to the result.
        if (o instanceof Function) {
          propiedad = "";
          Function fun = (Function) o;
          fun.call(context, scope, scope, null);
          if (propiedad != "") {
            if (verbose) System.out.println("Se ha cambiado una de las propiedades vigiladas : " +
                               propiedad);
            ScriptableObject.getProperty(scope, propiedad);
            Object rst = context.evaluateString(scope, propiedad, "<cmd>", 1,
                                                null);
            if (verbose) System.out.println("Valor de " + propiedad + ": " +
                               Context.toString(rst));
            vec.addElement(Context.toString(rst));
          }
          if (verbose) System.out.println(
              "---------------------------------------------------------------------------");
        }
      }
      catch (EcmaError e) {
        System.err.println("[Error ]:" + e);
      }
    }
    }
    finally {
      // Pairs with Context.enter in the constructor, so the scope cannot be evaluated again after
      // this.
      Context.exit();
    }
    return vec;
  }

  public static void setPropiedad(String st) {
    propiedad = st;
  }

  /**
   * Deletes the standard globals that Rhino binds to Java packages, classes and adapters.
   */
  private static void removeJavaAccess(Scriptable s) {
    String[] names = {"Packages", "java", "javax", "org", "com", "edu", "net",
        "getClass", "JavaAdapter", "JavaImporter"};
    for (int i = 0; i < names.length; i++) {
      s.delete(names[i]);
    }
  }

  /**
   * Works on the node's string form: removes literal script open and close tags without
   * attributes, text from a "<!" opener on, and "// ... -->" closers, leaving only the script
   * code.
   */
  private String cleanNode(Node n) throws REException {
    String s = "";
    RE re = new RE("<(/)?script>");
    RE re0 = new RE("<( +)?!.+");
    RE re1 = new RE("( +)?(//)( +)?.+--( +)?>");
    s = n.toString();
    s = re.substituteAll(s, "");
    s = re0.substituteAll(s, "");
    s = re1.substituteAll(s, "");
    return (s);
  }

  public String getU() {
    return this.url;
  }

  public void setU(String u) {
    this.url = u;
  }

  public Documento getD() {
    return this.doc;
  }

  public void setD(Documento d) {
    this.doc = d;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public static void main(String[] args) {
    JavaScript js = new JavaScript();
  }

  /**
   * A missing class becomes NoClassDefFoundError, an Error, so the constructor's catch of
   * Exception does not handle it.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class mWindowClass;
}
