package melsadex.common.user;

import java.util.Date;
import java.util.Vector;

/**
 * One row of T_COMPONENTE_VIS plus the clsObject items that belong to the component. Identifier
 * fields are held as double.
 */
public class clsComponent {
    /**
     * <p>Contiene el valor del campo <code>COMPONENTE_VIS_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private double componenteVisId;// Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>COMP_SCREEN_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private double compScreenId; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>ORDEN_COMPONENTE</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int ordenComponente; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>SCREEN_SEEN_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private double screenSeenId; // Propiedad requerida, FPC = 'SCREEN_SEEN_ID'

    /**
     * <p>Contiene el valor del campo <code>SESION_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private double sesionId; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>DATE_INICIAL_DESCARGA</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private Date dateInicialDescarga; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>BYTES_ENVIADOS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int bytesEnviados; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>BYTES_RECIBIDOS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int bytesRecibidos; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>T_DESCARGA_SG</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int tDescargaSg; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>N_ORDEN_SESION</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int nOrdenSesion; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>STATUS_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int statusId; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>S_SITENAME</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String sSitename; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>S_COMPUTERNAME</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String sComputername; // Propiedad requerida, FPC = 'S_COMPUTERNAME'

    /**
     * <p>Contiene el valor del campo <code>S_IP</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String sIp; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>CS_METHOD</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String csMethod; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>SC_WIN32_STATUS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int scWin32Status; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>S_PORT</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int sPort; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>CS_URI_QUERY</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String csUriQuery; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>CS_HOST</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String csHost; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>VIRTUAL_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int virtualId; // Propiedad requerida

    /**
     * <p>Contiene el valor del campo <code>REFERER</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String referer; // Propiedad optativa

    /**
     * <p>Contiene el valor del campo <code>T_SEEN</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private long tSeen; // Propiedad optativa

    /**
     * <p>Contiene el valor del campo <code>INPUT_FILE_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private int inputFileId; // Propiedad optativa

    /**
     * <p>Contiene el valor del campo <code>NOMBRE_COMPONENTE</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     */
    private String nombreComponente;

    /**
     * Set to 0 by init and changed only through setASIGNADO.
     */
    private int asignado;

    /**
     * <p>Almacena los objetos pertenecientes a este componente</p>
     */
    public Vector vctObjects = new Vector(); //vector de objetos

    /**
     * <p>Constructor por defecto de la clase, inicializa el objeto completo</p>
     */
    public clsComponent()
    {
        // init runs on construction, so every new component already holds the defaults set there.
        init();
    }

    /**
     * <p>Busca un objeto por su nombre y devuelve su posicion en el vector, o -1 si no se encuentra</p>
     * @param name String
     * @return int
     */
    public int findObj(String name)
    {

        int counter;

        // Linear search from the start; the first object with exactly the same name, case
        // included, is returned. An empty vector answers -1. Every element must be a clsObject
        // with a non-null name, and a null name throws once there is an element to compare.
        for(counter = 0; counter < vctObjects.size(); counter++){
            if (((clsObject)vctObjects.elementAt(counter)).getNOMBRE_OBJETO().compareTo(name) == 0)
                    return counter;
        }
        return -1;

    }

    /**
     * Resets the column fields. csHost is not touched and stays null, while tSeen and inputFileId
     * keep Java's default of 0.
     */
    private void init()
    {
        componenteVisId = 0;	/*NOT NULL.*/
        compScreenId = 0;	/*NOT NULL.*/
        ordenComponente = 0;	/*NOT NULL.*/
        screenSeenId = 0;	/*NOT NULL.*/
        sesionId = 0;		/*NOT NULL.*/
        // The date is the moment the object is built, not a value read from the table.
        dateInicialDescarga = new Date();	/*NOT NULL.*/
        bytesEnviados = 0;  	/*NOT NULL.*/
        bytesRecibidos = 0;	/*NOT NULL.*/
        tDescargaSg = 0;	/*NOT NULL.*/
        nOrdenSesion = 0;	/*NOT NULL.*/
        statusId = 0;		/*NOT NULL.*/
        // Nullable text columns start as empty strings rather than null.
        sSitename = "";		/*NULLABLE*/
        sComputername = "";	/*NULLABLE*/
        sIp = "";          	/*NULLABLE*/
        csMethod = "";		/*NOT NULL.*/
        scWin32Status = 0;	/*NOT NULL.*/
        sPort = 0;          	/*NULLABLE*/
        csUriQuery = "";	/*NOT NULL.*/
        virtualId = 0;	/*NULLABLE*/
        referer = "";		/*NULLABLE*/
        nombreComponente = "";
        asignado=0;
    }
    
    public int getASIGNADO(){
    	return asignado;
    }
    
    public void setASIGNADO(int flag){
    	asignado=flag;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>BYTES_ENVIADOS</code> de la tabla
     * <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getBYTES_ENVIADOS()
    {
        return bytesEnviados;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>BYTES_ENVIADOS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setBYTES_ENVIADOS(int value)
    {
        this.bytesEnviados = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>BYTES_RECIBIDOS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getBYTES_RECIBIDOS()
    {
        return bytesRecibidos;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>BYTES_RECIBIDOS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setBYTES_RECIBIDOS(int value)
    {
        this.bytesRecibidos = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>COMP_SCREEN_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public double getCOMP_SCREEN_ID()
    {
        return compScreenId;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>COMP_SCREEN_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setCOMP_SCREEN_ID(double value)
    {
        this.compScreenId = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>COMPONENTE_VIS_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public double getCOMPONENTE_VIS_ID()
    {
        return componenteVisId;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>COMPONENTE_VIS_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setCOMPONENTE_VIS_ID(double value)
    {
        this.componenteVisId = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>CS_HOST</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public String getCS_HOST()
    {
        return csHost;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>CS_HOST</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setCS_HOST(String value)
    {
        this.csHost = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>CS_METHOD</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public String getCS_METHOD()
    {
        return csMethod;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>CS_METHOD</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setCS_METHOD(String value)
    {
        this.csMethod = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>CS_URI_QUERY</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public String getCS_URI_QUERY()
    {
        return csUriQuery;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>CS_URI_QUERY</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setCS_URI_QUERY(String value)
    {
        this.csUriQuery = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>DATE_INICIAL_DESCARGA</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public Date getDATE_INICIAL_DESCARGA()
    {
        // The stored Date instance itself is returned, so a caller that changes it changes this
        // component.
        return dateInicialDescarga;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>DATE_INICIAL_DESCARGA</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setDATE_INICIAL_DESCARGA(Date value)
    {
        // The Date is kept by reference, not copied.
        this.dateInicialDescarga = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>N_ORDEN_SESION</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getN_ORDEN_SESION()
    {
        return nOrdenSesion;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>N_ORDEN_SESION</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setN_ORDEN_SESION(int value)
    {
        this.nOrdenSesion = value;
    }

    public String getNOMBRE_COMPONENTE(){
        // Starts as "" from init, never null unless set so.
        return this.nombreComponente;

    }

    public void setNOMBRE_COMPONENTE(String string){
        this.nombreComponente=string;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>ORDEN_COMPONENTE</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getORDEN_COMPONENTE()
    {
        return ordenComponente;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>ORDEN_COMPONENTE</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setORDEN_COMPONENTE(int value)
    {
        this.ordenComponente = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>S_COMPUTERNAME</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public String getS_COMPUTERNAME()
    {
        return sComputername;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>S_COMPUTERNAME</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setS_COMPUTERNAME(String value)
    {
        this.sComputername = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>S_IP</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public String getS_IP()
    {
        return sIp;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>S_IP</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setS_IP(String value)
    {
        this.sIp = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>S_PORT</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getS_PORT()
    {
        return sPort;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>S_PORT</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setS_PORT(int value)
    {
        this.sPort = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>S_SITENAME</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public String getS_SITENAME()
    {
        return sSitename;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>S_SITENAME</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setS_SITENAME(String value)
    {
        this.sSitename = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>SC_WIN32_STATUS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getSC_WIN32_STATUS()
    {
        return scWin32Status;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>SC_WIN32_STATUS</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setSC_WIN32_STATUS(int value)
    {
        this.scWin32Status = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>SCREEN_SEEN_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public double getSCREEN_SEEN_ID()
    {
        return screenSeenId;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>SCREEN_SEEN_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setSCREEN_SEEN_ID(double value)
    {
        this.screenSeenId = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>SESION_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public double getSESION_ID()
    {
        return sesionId;
    }
    /**
     * <p>Establece el Valor del objeto con el campo <code>SESION_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setSESION_ID(double value)
    {
        this.sesionId = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>STATUS_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getSTATUS_ID()
    {
        return statusId;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>STATUS_ID</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setSTATUS_ID(int value)
    {
        this.statusId = value;
    }

    /**
     * <p>Devuelve el Valor del objeto con el campo <code>T_DESCARGA_SG</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @return Valor.
     */
    public int getT_DESCARGA_SG()
    {
        return tDescargaSg;
    }

    /**
     * <p>Establece el Valor del objeto con el campo <code>T_DESCARGA_SG</code> de la tabla <code>T_COMPONENTE_VIS</code></p>
     * @param value Valor.
     */
    public void setT_DESCARGA_SG(int value)
    {
        this.tDescargaSg = value;
    }

    /**
     * <p>Añade un objeto al vector de objetos de este componente<p>
     * @param cmpObj clsObject
     */
    public void setVctObjects(clsObject cmpObj)
    {
        // Despite the setter name this appends: earlier objects stay and duplicates are kept.
        vctObjects.addElement(cmpObj);
    }

    public clsObject getVctObjects(int i){
    	// i must lie in 0..size-1, otherwise ArrayIndexOutOfBoundsException is thrown.
    	return (clsObject)vctObjects.elementAt(i);
    }

    public int getVIRTUAL_ID(){
        return virtualId;
    }

    public void setVIRTUAL_ID(int value){
        virtualId = value;
    }

    public String getREFERER() {
        return referer;
    }

    public void setREFERER(String value){
        referer = value;
    }

    public long getT_SEEN() {
        return tSeen;
    }

    public void setT_SEEN(long time){
        tSeen = time;
    }

    public int getINPUT_FILE_ID(){
        return inputFileId;
    }

    public void setINPUT_FILE_ID(int value){
        inputFileId = value;
    }
}
