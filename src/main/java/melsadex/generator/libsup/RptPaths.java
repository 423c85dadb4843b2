/*
 * Builds the list of report pages for a generated site: it copies a template folder tree to the
 * destination, then scans the copy's html subfolder. Both constructors store the two paths and run
 * init, which fills reportList with one FReports per page found. Folders whose names start with
 * "reports" yield entries for "_0.htm" root pages, flagged when a matching "_rd.htm" exists, plus
 * entries for other plain files. Folders starting with "default" yield entries for their .htm
 * files, and every entry's path is relative to the destination folder.
 */
package melsadex.generator.libsup;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.exception.WarningException;
import melsadex.common.util.Util;

public class RptPaths {
  private String sourcePath; //plantilla de HTMLs carpeta html del proyecto REPORTS
  private String destPath; //carpeta destino
  private String htmlDir="/html";
  private Hashtable reports; //no se utiliza
  private Vector reportList;

  /**
   * Takes the source from argv[0] and the destination from argv[1]. Any failure, including a
   * missing argument or the checked WarningException from init, is rethrown unchanged through
   * rethrow, so no throws clause is needed.
   */
  public RptPaths( String argv[]) {
  try{
    sourcePath = argv[0];
    destPath = argv[1];
    init();
  }catch( Throwable t){
    throw rethrow(t);
  }
  }

  public RptPaths( String sPath, String dPath) throws WarningException {
  sourcePath = sPath;
  destPath = dPath;
  init();
  }

  public static void main( String argv[]) {
    RptPaths rd=new RptPaths( argv);
  }

  private void init() throws WarningException{
    int i, j;
    FReports rp ;
    reports = new Hashtable();
    reportList = new Vector();
    Hashtable rprd = new Hashtable();

    try{
      //Copia la estructura de carpetas de los REPORTS en la carpeta destino
      Util.xcopy(sourcePath, destPath);

      //Crea un File con la carpeta html del GENERATOR
      File f = new File(destPath+htmlDir);

      //define como filtar los ficheros en un directorio
      FilenameFilter reportDirFilter = new FilenameFilter() {
        public boolean accept( File dir, String name) {
        return name.startsWith("reports");
        }
      };
      FilenameFilter reportFileFilter = new FilenameFilter() {
        public boolean accept( File dir, String name) {
        return name.endsWith("_0.htm");
        }
      };

      FilenameFilter otherReportFilter = new FilenameFilter() {
        public boolean accept( File dir, String name) {
        // Names starting with "report" are excluded, so the "reports" subfolders and files with
        // that prefix are not listed as generic files; directories are dropped later by
        // isDirectory.
        return !(name.startsWith("report"));
        }
      };


      FilenameFilter defaultDirFilter = new FilenameFilter() {
        public boolean accept( File dir, String name) {
        return name.startsWith("default");
        }
      };

      FilenameFilter htmFilter = new FilenameFilter() {
        public boolean accept( File dir, String name) {
        return name.endsWith(".htm");
        }
      };

      // A missing html folder leaves reportList empty without error.
      if( f.exists()){
        String [] reportDirs = f.list( reportDirFilter); //carpetas de aplicaciones

        // File.list returns null when the path is not a readable directory.
        if(reportDirs != null){
          for( i = 0; i < reportDirs.length; i++) {
            File g = new File( f, reportDirs[i]);
            String [] reportFiles = g.list( reportFileFilter);
            if(reportFiles != null){
              for(j =0; j< reportFiles.length; j++){
              rp=new FReports();
              //recorta el rpt0
              rp.rpt0 =  reportFiles[j].substring(0,reportFiles[j].indexOf("_0.htm"));
              //indica el path del rpto0
              rp.path = relPath(g);
              rp.rptRD = new File(g.getAbsolutePath()+System.getProperty("file.separator")+rp.rpt0+"_rd.htm").exists();

              reportList.addElement( rp);
              }
            }
            String [] otherReportFiles = g.list( otherReportFilter);
            if(otherReportFiles != null){
              for(j = 0; j< otherReportFiles.length; j++){
                File otrofile = new File(g.getAbsolutePath()+System.getProperty("file.separator")+otherReportFiles[j]);

                if(!otrofile.isDirectory()){
                  rp=new FReports();
                  rp.other = otherReportFiles[j];
                  //indica el path donde está
                  rp.path = relPath(g);
                  reportList.addElement( rp);
                }
              }
            }
          }
        }

        String [] defaultDirs = f.list( defaultDirFilter);

        if(defaultDirs != null){
          for( i = 0; i < defaultDirs.length; i++) {
            File d = new File( f, defaultDirs[i]);
            String [] defaultDirFiles = d.list( htmFilter); //coge los .htm
            if(defaultDirFiles == null)
              continue;

            for(j =0; j< defaultDirFiles.length; j++){
              File otFile = new File(d,defaultDirFiles[j]);
              if(!otFile.isDirectory()){
              rp =new FReports();
              rp.other = defaultDirFiles[j];
              //path where it is
              rp.path = relPath(d);

              reportList.addElement( rp);
              }
            }
          }
        }
      }
    }catch ( IOException ioEx) {
      System.err.println(ioEx.getMessage());
      ioEx.printStackTrace();
      // I/O errors from the copy or the scan surface as WarningException after printing, and
      // reportList may already hold entries added before the failure.
      throw new WarningException("Can't create Reports");
    }

  }

  public Vector getVctReports(){
    return reportList;
  }//en method

  public Hashtable getHstReports(){
    return reports;
  }//end method

  // path de dir relativo a la carpeta destino
  private String relPath( File dir) {
    // Strips the absolute destination prefix and then a leading separator: destPath "/out" and dir
    // "/out/html/reports1" give "html/reports1". dir must lie under destPath, which holds for
    // every folder scanned here.
    String base = new File(destPath).getAbsolutePath();
    String rel = dir.getAbsolutePath().substring(base.length());
    return rel.startsWith(File.separator) ? rel.substring(1) : rel;
  }

  // relanza la excepcion sin declararla
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow( Throwable thrown) throws T {
    // The unchecked cast to the inferred type lets a checked Throwable escape without a
    // declaration. The RuntimeException return type only lets callers write throw rethrow(t).
    throw (T) thrown;
  }
}//end class
