package melsadex.jack;

public class Status {
    private int code = -1;
    private String desc = null;
    private String server = null;
    private String lastMod = null;
    private boolean redirection = false;
    private String url = null;
    private String date = null;
    /**
     * Constructor por defecto
     */
    public Status() {
    }
    /**
     * Devuelve el servidor
     * @return Servidor
     */
    public String getServer() {
        return this.server;
    }
    /**
     * Fija el valor del servidor
     * @param server Servidor
     */
    public void setServer(String server) {
        this.server = server;
    }
    /**
     * Devuelve la descripción del servidor como una cadena de texto ( String )
     * @return Descripción del servidor
     */
    public String getDesc() {
        return this.desc;
    }
    /**
     * Fijar la descripción del servidor
     * @param desc Descripción
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
    /**
     * Devulve el código HTTP del servidor.
     * @return Código HTTP
     */
    public int getCode() {
        return this.code;
    }
    /**
     * Fija el código HTTP del servidor.
     * @param code Código HTTP
     */
    public void setCode(int code) {
        this.code = code;
    }
    /**
     * Devuelve la última fecha de modificación del documento
     * @return Última fecha de modificación del documento
     */
    public String getLastMod() {
        return this.lastMod;
    }
    /**
     * Fija la última fecha de modificación del documento
     * @param lastMod Última fecha de modificación del documento
     */
    public void setLastMod(String lastMod) {
        this.lastMod = lastMod;
    }
    /**
     * Devuelve la URL
     * @return URL
     */
    public String getUrl() {
        return this.url;
    }
    /**
     * Fija la URL
     * @param url URL
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Devuelve cierto si el documento tiene redirección.
     * @return Redirección
     */
    public boolean isRedirection() {
        return this.redirection;
    }
    public void setRedirection(boolean redir) {
        this.redirection = redir;
    }
    /**
     * Devuelve la fecha
     * @return Fecha
     */
    public String getDate() {
        return this.date;
    }
    /**
     * Fija la fecha del servidor.
     * @param st Fecha del servidor
     */
    public void setDate(String st) {
        this.date = st;
    }
}
