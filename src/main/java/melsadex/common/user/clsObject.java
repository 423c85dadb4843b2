/*
 * Holds the values recorded for one downloaded object: its name, byte counts, download time and
 * start date, status codes, server identity and port, method, host, query, referer fields and
 * source file id. Each value is a plain field read and written through a getter and setter pair,
 * with no checks or logic between them. Each getter returns exactly what its setter last stored,
 * and until a field is set an int reads 0 while a String or Date reads null.
 */
package melsadex.common.user;

import java.util.Date;

public class clsObject {
    private String nombreObjeto;
    /**
     * Neither byte count is checked, so negative values are kept as given, and each is capped by
     * the int range of 2147483647.
     */
    private int bytesEnviados;  // bytes enviados
    private int bytesRecibidos; // bytes recibidos
    /**
     * Read and written through getT_DESCARGA_SG and setT_DESCARGA_SG, and this class enforces no
     * unit or range on it.
     */
    private int tDescargaSg;   // tiempo de descarga
    /**
     * Holds the very Date object passed to setDATE_INICIAL_DESCARGA rather than a copy, so later
     * changes to that object show up in getDATE_INICIAL_DESCARGA.
     */
    private java.util.Date dateInicialDescarga;  // date inicial de descarga de objeto
    private int statusId;   // id de estado de descarga de objeto (aciertos o fallos)
    private String sSitename;  // identificacion del servidor
    private String sComputername;
    private String sIp;   // ip del servidor
    private String csMethod;
    private int scWin32Status;
    private int sPort;
    /**
     * The setter's parameter name differs from this field, but the value is stored unchanged.
     */
    private int inputFileId;  // id del fichero de entrada
    /**
     * csReferer and scrReferer are kept separately with their own accessors, and neither is filled
     * from the other.
     */
    private String csReferer; // id de pagina donde se encuentra el componente
    private String csHost;
    private String csUriQuery; //  consulta a un SP, JSP, ASP, CGI, cgi-bin, script, ISAPI
    private String scrReferer;    //  nombre e ID de pagina donde se encuentra el componente


  public int getBYTES_ENVIADOS () {
     return bytesEnviados;
  }
  public void setBYTES_ENVIADOS (int bytesEnviados) {
     this.bytesEnviados=bytesEnviados;
  }

  public int getBYTES_RECIBIDOS () {
     return bytesRecibidos;
  }
  public void setBYTES_RECIBIDOS (int bytesRecibidos) {
     this.bytesRecibidos=bytesRecibidos;
  }

  public String getCS_METHOD () {
     return csMethod;
  }
  public void setCS_METHOD (String csMethod) {
     this.csMethod=csMethod;
  }

  public java.util.Date getDATE_INICIAL_DESCARGA () {
     return dateInicialDescarga;
  }
  public void setDATE_INICIAL_DESCARGA (java.util.Date dateInicialDescarga) {
     this.dateInicialDescarga=dateInicialDescarga;
  }

  public String getNOMBRE_OBJETO () {
     return nombreObjeto;
  }
  public void setNOMBRE_OBJETO (String nombreObjeto) {
     this.nombreObjeto=nombreObjeto;
  }

  public String getS_COMPUTERNAME () {
     return sComputername;
  }
  public void setS_COMPUTERNAME (String sComputername) {
     this.sComputername=sComputername;
  }

  public String getS_IP () {
     return sIp;
  }
  public void setS_IP (String sIp) {
     this.sIp=sIp;
  }

  public int getS_PORT () {
     return sPort;
  }
  public void setS_PORT (int sPort) {
     this.sPort=sPort;
  }

  public String getS_SITENAME () {
     return sSitename;
  }
  public void setS_SITENAME (String sSitename) {
     this.sSitename=sSitename;
  }

  public int getSC_WIN32_STATUS () {
     return scWin32Status;
  }
  public void setSC_WIN32_STATUS (int scWin32Status) {
     this.scWin32Status=scWin32Status;
  }

  public int getSTATUS_ID () {
     return statusId;
  }
  public void setSTATUS_ID (int statusId) {
     this.statusId=statusId;
  }

    public int getT_DESCARGA_SG() {
        return tDescargaSg;
    }
   /**
    * The parameter is stored as is into tDescargaSg despite the different name.
    */
   public void setT_DESCARGA_SG(int t_descarga_sg)
    {
        this.tDescargaSg= t_descarga_sg;
    }

    public int getINPUT_FILE_ID () {
     return inputFileId;
  }
    public void setINPUT_FILE_ID (int id_fichero_entrada) {
     this.inputFileId = id_fichero_entrada;
  }

    public String getCS_REFERER () {
     return csReferer;
  }
    public void setCS_REFERER (String csReferer) {
     this.csReferer = csReferer;
  }

    public String getCS_URI_QUERY () {
     return csUriQuery;
  }
    public void setCS_URI_QUERY (String csUriQuery) {
     this.csUriQuery = csUriQuery;
  }

    public String getCS_HOST () {
     return csHost;
  }
    public void setCS_HOST (String csHost) {
     this.csHost = csHost;
  }

    public String getSCR_REFERER () {
     return scrReferer;
  }
    public void setSCR_REFERER (String scrReferer) {
     this.scrReferer = scrReferer;
    }

}
