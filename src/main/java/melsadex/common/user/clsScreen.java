package melsadex.common.user;

import java.util.Date;
import java.util.Vector;

/**
 * Record for one viewed screen. It also holds, in vctComp, the components loaded for that screen.
 */
public class clsScreen {
    private double screenSeenId;  // id secuencial de pantallas de la página web
    private int ordenScreenSeen;  // orden de visionado de las pantallas de la página web
    private double screenId;  // id de pagina
    private double sesionId;  // id de sesion
    private java.util.Date dateInicialDescarga;
    private long tVisionadoSg;  // tiempo de visionado de una pantalla
    private int bytesEnviados;  // bytes enviados
    private int bytesRecibidos; // bytes recibidos
    private int tDescargaSg;   // tiempo de descarga
    private int tipoScrSId;
    private int nObjetosDescargados;    // numero de objetos descargados
    private int statusId;   // id de estado de descarga de objeto (aciertos o fallos)
    private String screenName;     // nombre de la pantalla
    private String sSitename;  // identificacion del servidor
    private String sComputername;
    private String sIp;   // ip del servidor
    private String csMethod;
    private int scWin32Status;
    private int sPort;
    private String csHost;
    private String csUriQuery; //  consulta a un SP, JSP, ASP, CGI, cgi-bin, script, ISAPI
    private String referer; //  pagina de referencia
    private int inputFileId;  // id del fichero de entrada
    private int completo;   // indica si hay web continua o no continua


    /**
     * Starts at 0. Only setNEW_SESSION changes it.
     */
    private int newSession = 0;
    /**
     * Kept in insertion order, because setVctComp only appends. Every element must be a
     * clsComponent, or the casts below throw ClassCastException.
     */
    public Vector vctComp = new Vector();  // vector de objetos incluidos en la pantalla, en orden
    /**
     * Linear scan that returns the first match, so with duplicate names the lowest index wins.
     * Returns -1 when there is no match or the vector is empty. With assigned true, a component
     * counts only if its name matches and getASIGNADO() is 1.
     */
    public int findComp(String comp, boolean assigned)  // indica si el componente existe en el vector
     // Pre: comp != null
           //      Array no ordenado
           // Post: Devuelve la posicion de comp en vctComp, si existe, y -1 en otro caso.
{
  int i=0;
    while ((i<vctComp.size()))
        if (assigned)
        if (  ( ( (clsComponent) vctComp.elementAt (i)).getNOMBRE_COMPONENTE().compareTo(comp) == 0)
          && ( ( (clsComponent) vctComp.elementAt (i)).getASIGNADO () == 1)
         )
    return i;
   else i++;
        else
        if (  ( ( (clsComponent) vctComp.elementAt (i)).getNOMBRE_COMPONENTE().compareTo(comp) == 0))
            return i;
        else i++;

    return -1;
  }
    /**
     * Sets each component's seen time to the whole seconds between its own download start and
     * dateObjeto. Neither dateObjeto nor any component's start date may be null.
     */
    public void update_t_seen(java.util.Date dateObjeto) {
        long limit=0;
        for (int i = 0; i < vctComp.size(); i++) {

            limit = dateObjeto.getTime() -
                    ( ( (clsComponent) vctComp.elementAt(i)).getDATE_INICIAL_DESCARGA().getTime());

            // A component that started after dateObjeto would give a negative span. It is clamped
            // to 0 instead.
            if (limit < 0) limit = 0;

            ( (clsComponent) vctComp.elementAt(i)).setT_SEEN(limit / 1000);

        }
    }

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

    public int getCOMPLETO () {
     return completo;
  }
  public void setCOMPLETO (int completo) {
     this.completo=completo;
  }

    public String getCS_HOST () {
     return csHost;
  }
  public void setCS_HOST (String csHost) {
     this.csHost=csHost;
  }

  public String getCS_METHOD () {
     return csMethod;
  }
  public void setCS_METHOD (String csMethod) {
     this.csMethod=csMethod;
  }

    public String getCS_URI_QUERY () {
     return csUriQuery;
  }
    public void setCS_URI_QUERY (String csUriQuery) {
     this.csUriQuery=csUriQuery;
  }

  public java.util.Date getDATE_INICIAL_DESCARGA () {
     return dateInicialDescarga;
  }
  public void setDATE_INICIAL_DESCARGA (java.util.Date dateInicialDescarga) {
     this.dateInicialDescarga=dateInicialDescarga;
  }

    public int getN_OBJETOS_DESCARGADOS () {
     return nObjetosDescargados;
  }
    public void setN_OBJETOS_DESCARGADOS (int nObjetosDescargados) {
     this.nObjetosDescargados=nObjetosDescargados;
  }

 public int getNEW_SESSION ()               //NEW SESSION      -> Indica si una pantalla inicia una nueva sesión
   {
    return newSession;
   }
 public void setNEW_SESSION (int newSession)
   {
    this.newSession=newSession;
   }

 public int getORDEN_SCREEN_SEEN() {      //ORDEN_SCREEN_SEEN-> orden de visionado de las pantallas y objetos de la página web
     return ordenScreenSeen;
    }
 public void setORDEN_SCREEN_SEEN(int ordenScreenSeen) {
     this.ordenScreenSeen=ordenScreenSeen;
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

   public double getSCREEN_ID()    // SCREEN_ID        -> id de página
    {
     return screenId;
   }
   public void setSCREEN_ID(double screenId)
    {
     this.screenId= screenId;
   }

   public String getSCREEN_NAME() //SCREEN_NAME        -> nombre de la página web (descripción del recurso)
    {
     return screenName;
   }
   public void setSCREEN_NAME(String screenName)
    {
     this.screenName= screenName;
   }

 public double getSCREEN_SEEN_ID() //SCREEN_SEEN_ ID-> id secuencial de pantallas de la página web
   {
     return screenSeenId;
    }
 public void setSCREEN_SEEN_ID(double screenSeenId) {
     this.screenSeenId=screenSeenId;
    }


   public double getSESION_ID()    // SESION_ID        -> id de sesion
    {
     return sesionId;
   }
  public void setSESION_ID(double sesionId)
    {
     this.sesionId=sesionId;
   }

  public int getSTATUS_ID () {
     return statusId;
  }
  public void setSTATUS_ID (int statusId) {
     this.statusId=statusId;
  }

    public int getT_DESCARGA_SG()
    {
        return tDescargaSg;
    }
    public void setT_DESCARGA_SG(int tDescargaSg)
    {
        this.tDescargaSg=tDescargaSg;
    }

   public long getT_VISIONADO_SG()
        {
        return tVisionadoSg;
        }
    public void setT_VISIONADO_SG(long tVisionadoSg)
        {
        this.tVisionadoSg=tVisionadoSg;
        }

    public int getTIPO_SCR_S_ID()
    {
        return tipoScrSId;
    }
    public void setTIPO_SCR_S_ID(int tipoScrSId)
    {
        this.tipoScrSId=tipoScrSId;

    }

  /**
   * Appends, despite the setter name. It never replaces an existing element.
   */
  public void setVctComp(clsComponent comp) {
    vctComp.addElement(comp);
   }
 /**
  * Throws ArrayIndexOutOfBoundsException when i is outside 0 to size()-1.
  */
 public clsComponent getVctComp(int i) {
    return (clsComponent)vctComp.elementAt(i);
   }

  public String getREFERER () {
     return referer;
  }
  public void setREFERER (String referer) {
     this.referer=referer;
  }

    public int getINPUT_FILE_ID () {
     return inputFileId;
  }
    public void setINPUT_FILE_ID (int id_fichero_entrada) {
     this.inputFileId = id_fichero_entrada;
  }

}
