/*
 * Resolves file references against a page path and appends log records to text files under a base
 * folder. splitPath breaks paths into components on the platform separator. str_Dame_Path builds
 * on it to rebuild a path from the page's folder and a reference that may start with "..". Every
 * writer opens basePath, a separator and the given name in append mode, one space-separated line
 * per record, so repeated calls add to the file instead of replacing it. escribe_ficheroV writes a
 * Vector of Hashtables by calling escribe_fichero once per element.
 */
package melsadex.generator.libsup;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ficheros  {
   // debe contener el  path de TM
   // C:\\OKLman\\TomeM() (proyecto) o C:\\OKLman\PR (projectPrefix
   private String basePath;
   private StringTokenizer st;


  /**
   * The writers and str_Dame_Path read basePath, which this constructor leaves null.
   */
  public ficheros() {
  }

  public ficheros(String sPath) {
    basePath=sPath;

  }

  // divide el path en partes en un Vector
  private Vector splitPath(String p){
    Vector<String> v = new Vector();
    // StringTokenizer skips empty tokens, so leading or doubled separators yield no empty
    // elements: "/a//b" gives [a, b].
    StringTokenizer st = new StringTokenizer(p, System.getProperty("file.separator"));
    while (st.hasMoreTokens())
         v.addElement(st.nextToken());
    return v;

  }

  ///devuelve el path relatio de un archivo
  public String str_Dame_Path(String filePath, String Path ) {
    String strT1 = "";
    boolean coincide_dosPath = false;
    boolean cambia_dos_points = false;
    boolean no_coinciden = false;
    boolean coincide_absoluto = false;
    Vector PathBase = new Vector();
    Vector VfilePath = new Vector();
    Vector VPath ;


    PathBase = splitPath (basePath);
    VfilePath = splitPath (filePath);
    VPath = splitPath (Path);

    int b = PathBase.size(); // e.g C:\OKLman\PR   Devuelve 3
    int p = VfilePath.size(); // e.g OKLman\PROYECTOS\PR\generator Devuelve 4
    // r drops the last element of Path, leaving the number of its folder components.
    int r = VPath.size()-1; // e.g C:\OKLman\PROYECTOS\PR\reports\sapjsp\funciones\sapjspFunciones.html  Devuelve 7

      String  ffile_path = "";

      // A single-component filePath skips the scan and goes to the p<=1 branch.
      if ( p > 1){

    for ( int i = 0; i < p ; i++){

    // buscamos  = ( path relativo empieze por ..)
        if ( VfilePath.elementAt(i).toString().equals("..")){
      --r;
          cambia_dos_points=true;
        }
        else if ( i < VPath.size() && VfilePath.elementAt(i).toString().equals(VPath.elementAt(i).toString())){
          coincide_absoluto =true;
          no_coinciden = false;
        }
        else if( i >= VPath.size() || !VfilePath.elementAt(i).toString().equals(VPath.elementAt(i).toString()))
        {
          coincide_absoluto =false;
          no_coinciden = true;

        }else
        {
          coincide_absoluto =false;
          no_coinciden = false;
          coincide_dosPath = true;
        }
    }
      }// fin de if

      if ( p<=1)
      {
    // Joins the first r folders of Path and appends filePath: Path "a/b/c.html" and filePath
    // "x.htm" give "a/b/x.htm". A leading separator of Path is not kept.
    for ( int k = 0; k < r; k++)
     ffile_path  +=  VPath.elementAt(k).toString() + System.getProperty("file.separator");
      ffile_path = ffile_path + filePath;
      }
      else if ( cambia_dos_points)
      {
      // Path "a/b/c/page.html" (r 3) and filePath "../img/x.gif" lower r to 2, giving "a/b/" and
      // then "img/x.gif", so "a/b/img/x.gif".
      for ( int k = 0; k < r; k++)
     ffile_path  +=  VPath.elementAt(k).toString() + System.getProperty("file.separator");
      for ( int k = 0; k < p; k++)
        if ( !VfilePath.elementAt(k).toString().equals(".."))
          ffile_path += VfilePath.elementAt(k).toString() + (k < p-1 ? System.getProperty("file.separator") : "");

      }
    else if ( !coincide_absoluto && !no_coinciden )
     {
      if ( coincide_dosPath )
      {
       ffile_path = basePath + System.getProperty("file.separator");
       for( int k = 0; k < p; k++)
     ffile_path += VfilePath.elementAt(k).toString() + System.getProperty("file.separator") ;
      }
    }
    else
    {
    // Otherwise filePath is rejoined from its components, which drops a leading separator and
    // collapses doubled ones.
    ffile_path = "";
    for( int j = 0; j < p; j++)
    { strT1 += VfilePath.elementAt(j).toString() +  (j < p-1 ? System.getProperty("file.separator") : "") ;
    }
      ffile_path = strT1;
    }

  return ffile_path;
 }


  ///escribir fichero en formato Hashtable
  public void escribe_fichero( Hashtable log , String fich  ){
  String val;
    // Joins with the platform separator, like the other writers.
    String ff = basePath + System.getProperty("file.separator") + fich; // e.g ordena_log.txt
    FileWriter fz01 = null;

    StringBuffer sLog = new StringBuffer();

  try{
    fz01=new FileWriter(ff,true);
    Enumeration keys = log.keys();
    while (keys.hasMoreElements()){
       String un = keys.nextElement().toString(); // MY_DATE... etc
       // Values come out in Hashtable enumeration order, not insertion order, each followed by a
       // space, and the record ends in a single newline.
       sLog.append(log.get(un).toString()).append(" ");
    }
    sLog.append("\n");
       fz01.write(sLog.toString());
       fz01.close();
  }catch (IOException e1){
    System.err.println( "Error de escritura"+ e1); e1.printStackTrace();
  }finally{
    // After a normal run this second close has no effect, since closing an already closed Writer
    // does nothing.
    if (fz01 != null) try { fz01.close(); } catch (IOException e2) { e2.printStackTrace(); }
  }
  }
  //crea un fichero en formato logplus wextended
  public void escribe_fichero_logplus( Vector log , String fich  ){
 // Sets the fixed column order of each output line; every Hashtable in log must hold all 21 keys,
 // since toString is called on each value.
 String logplusFields[] ={"S_DATE","S_TIME","C_IP","CS_USERNAME","S_SITENAME","S_COMPUTERNAME","S_IP","S_PORT","CS_METHOD","CS_URI_STEM","CS_URI_QUERY","SC_STATUS","SC_WIN32_STATUS","SC_BYTES","CS_BYTES","TIME_TAKEN","CS_VERSION","CS_HOST","C_TRAZA","CS_COOKIE","CS_REFERER"};
  String val;
  String fichlog = "";
    StringBuffer sLog = new StringBuffer();
    String ff = basePath + System.getProperty("file.separator") + fich; // e.g ordena_log.txt
    FileWriter fz01 = null;

    int count = logplusFields.length;
    try{

    Hashtable h1 = new Hashtable();
    //file output
    fz01=new FileWriter(ff,true);
    // This overload writes no header line, unlike the ResultSet one.
    for(int logr=0;logr<log.size();logr++)
    { h1 = (Hashtable)log.elementAt(logr);

      sLog = new StringBuffer();
      for(int i=0;i<count;i++)
      sLog.append(h1.get(logplusFields[i]).toString()).append(" ");

    sLog.append("\n");
    fz01.write(sLog.toString());
  }
    fz01.close();
  }catch (IOException e1){
    System.err.println( "Error de escritura"+ e1); e1.printStackTrace();
  }finally{
    if (fz01 != null) try { fz01.close(); } catch (IOException e2) { e2.printStackTrace(); }
  }
  }

 //crea un fichero en formato logplus wextended
  public void escribe_fichero_logplus( ResultSet log , String fich  ){
  String logplusFields[] ={"S_DATE","S_TIME","C_IP","CS_USERNAME","S_SITENAME","S_COMPUTERNAME","S_IP","S_PORT","CS_METHOD","CS_URI_STEM","CS_URI_QUERY","SC_STATUS","SC_WIN32_STATUS","SC_BYTES","CS_BYTES","TIME_TAKEN","CS_VERSION","CS_HOST","C_TRAZA","CS_COOKIE","CS_REFERER"};
  String val;
  String fichlog = "";
    StringBuffer sLog = new StringBuffer();
    String ff = basePath + System.getProperty("file.separator") + fich; // e.g ordena_log.txt
    FileWriter fz01 = null;
    int i;
  int count = logplusFields.length;
  String header = "#Fields: date time c-ip cs-username s-sitename s-computername s-ip s-port cs-method cs-uri-stem cs-uri-query sc-status sc-win32-status sc-bytes cs-bytes time-taken cs-version cs-host cs(User-Agent) cs(Cookie) cs(Referer) \n";
  try{

    //file output
    fz01=new FileWriter(ff,true);

    // The header is appended on every call, so repeated calls on the same file repeat it.
    fz01.write(header);
    while(log.next()){
      sLog = new StringBuffer();
      for(i=0;i<count;i++)
        sLog.append(log.getString(logplusFields[i])).append(" ");

      sLog.append("\n");
      fz01.write(sLog.toString());
      }
    fz01.close();
  }catch (IOException e1){
    System.err.println( "Error de escritura"+ e1); e1.printStackTrace();
  }catch(SQLException sqe)
  { System.err.println(sqe); sqe.printStackTrace(); }
  finally{
    if (fz01 != null) try { fz01.close(); } catch (IOException e2) { e2.printStackTrace(); }
  }
  }

///escribir vector de Hastable
  public void escribe_ficheroV( Vector v , String fich  ){
     // Each element reopens the file in append mode, giving one line per Hashtable in Vector
     // order.
     for ( int i  = 0; i < v.size(); i++)
     {  escribe_fichero( (Hashtable) v.elementAt(i), fich );
     }

}


}
