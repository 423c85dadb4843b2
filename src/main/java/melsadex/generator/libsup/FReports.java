package melsadex.generator.libsup;

//Utiles

public class FReports {
  /**
   * Each entry fills either rpt0 and rptRD, or other; path is set for both.
   */
  public String rpt0=""; //Nombre raíz del report
  public boolean rptRD= false; //Indica si existe el HTML con la relación de pasos del report
  public String path=""; //Path relativo del report en la estructura de carpeta generadas
  public String other=""; //Fichero generico que no corresponde con un reports
  
  public FReports(){
    
  }
  
  public static void main( String[] argv) {
    FReports rd=new FReports();
  }
}
