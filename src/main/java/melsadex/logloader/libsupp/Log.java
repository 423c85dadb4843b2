package melsadex.logloader.libsupp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.system.varSys;

/**
 * Clase <b>Log</b>.<br>
 * Esta clase se usa como madre de la nueva clase que va a parsear los ficheros de log,
 * en ella se almacenan los campos leídos en la key y el valor que contiene,
 * los tipos de página, un buffer con el fichero abierto para ir leyendo las líneas
 * y un objeto conexión para realizar los inserts.<br>
 */
public class Log extends TransSQL
{
    /**
     * tabla hash [] de campos.<br>
     */
    protected Hashtable hstCampos;

    /**
     * tabla hash [] de campos obligatorios.<br>
     */
    protected Hashtable hstCamposObli;

    /**
     * Buffer de lectura del fichero.<br>
     */
    protected BufferedReader bfrFichero;

    /**
     * Vector de tipos de páginas.<br>
     */
    protected Vector vctPagTypes;

    /**
     * Nombre del ODBC.<br>
     */
    protected String strOdbc;

    /**
     * Almacen de usuario.<br>
     */
    protected String strUsu;

    /**
     * Almacen de la password.<br>
     */
    protected String strPsw;

    /**
     * Fecha de inicio<br>
     */
    protected Date FechaIni;

    /**
     * Fecha de fin.<br>
     */
    protected Date FechaFin;

    /**
     * Indicador de comprobación de registro.<br>
     */
    protected boolean ComprobacionRegistro = false;

    /**
     * Identificador de configuración.<br>
     */
    protected int ConfId;

    /**
     * Fecha inicial del log.<br>
     */
    protected Date date_initial_log = null;

    /**
     * Días de demo.<br>
     */
    protected int days_demo = 0;

    /**
     * Identificador del fichero.<br>
     */
    protected int FileId;

    /**
     * Indicador de si es por lotes.<br>
     */
    protected boolean blnBatch = false;

    /**
     * ID de Dominio.<br>
     */
    protected int Domain_id;

    /**
     * Datos de entrada.<br>
     */
    protected DataInput data;

    /**
     * Almacen de la firma del jack.<br>
     */
    protected String FirmJack = "jack";

    /**
     * Nombre del sitio.<br>
     */
    protected String Site_name = "";

    /**
     * Idioma del sistema.<br>
     */
    protected String msgLanguaje;

    /**
     * Módulo de los mensajes.<br>
     */
    protected String msgModule = "lloader";

    /**
     * Constructor de la clase <b>Log</b>, inicializa los objetos que utilizará este objeto y accede el driver JDBC
     *
     * @param file Fichero al que apunta este objeto
     * @param strOdbc Cadena de texto con el nombre del ODBC que va a utilizar
     * @param strUsu Cadena de texto con el usuario para conectar al ODBC
     * @param strPsw Cadena de texto con la password para conectar al ODBC
     * @param blnBatch Variable booleana que indica si se realizan inserts por lotes
     * @param blnAutoCommit Variable booleana que indica si la conexión a la base de datos se efectua en modo autocommit
     * @param FileId Identificador del fichero
     * @param domain_id Identificador del dominio
     * @param ft Datos de entrada
     */
    public Log(File file,String strOdbc,String strUsu,String strPsw,boolean blnBatch,boolean blnAutoCommit, int FileId,int domain_id, DataInput ft)
    {
        hstCampos = new Hashtable();
        hstCamposObli = new Hashtable();
        vctPagTypes = new Vector();

        this.strOdbc=strOdbc;
        this.strUsu=strUsu;
        this.strPsw=strPsw;

        Conn=new DriverDB(strOdbc,strUsu,strPsw).getConn();
        this.blnBatch=blnBatch;
        this.FileId=FileId;
        this.Domain_id=domain_id;

        this.data = ft;

        msgLanguaje=varSys.getLanguaje();
        this.FirmJack = FirmJack;

        //Opcion de conexion
        if (blnAutoCommit)
        {
            try
            {
                Conn.setAutoCommit(true);
            }
            catch (SQLException e)
            {
                System.err.println("SQLException: " + e.getMessage());
                System.err.println("SQLState:     " + e.getSQLState());
                System.err.println("VendorError:  " + e.getErrorCode());
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                Conn.setAutoCommit(false);
            }
            catch (SQLException e)
            {
                System.err.println("SQLException: " + e.getMessage());
                System.err.println("SQLState:     " + e.getSQLState());
                System.err.println("VendorError:  " + e.getErrorCode());
                e.printStackTrace();
            }
        }

        //Abre el fichero
        openReader(file);

        //Carga los nombres de las páginas
        loadPageTypes();
    }

    private void openReader(File file)
    {
        //Abre el fichero
        try
        {
            bfrFichero = new BufferedReader(new FileReader(file));
        }
        catch (FileNotFoundException e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }

    private void loadPageTypes()
    {
        try
        {
            Site_name=this.data.getUrl();

            ResultSet rs=execSelect("select component_ext_desc from component_ext,lk_type_ext where " +
                                    "type_component_ext = lk_type_ext_id and page_id = 1;");
            while (rs.next())
                vctPagTypes.addElement(rs.getString("component_ext_desc"));

        }
        catch (SQLException e)
        {
            System.err.println("SQLException: " + e.getMessage());
            System.err.println("SQLState:     " + e.getSQLState());
            System.err.println("VendorError:  " + e.getErrorCode());
            e.printStackTrace();
        }
    }

    protected int is_page(String extension)
    {
        for (int i=0; i<vctPagTypes.size(); i++)
        {
            if (extension.endsWith("."+(String)vctPagTypes.elementAt(i)))
                return 1;                               //Es una página
        }
        return 0;                                       //No es una página
    }

    //
    //  Método para reconectar a la base de datos
    //
    protected void reconnect()
    {
        try
        {
            if (Conn != null)
                Conn.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        Conn=new DriverDB(strOdbc,strUsu,strPsw).getConn();
    }

    //Compara que una fecha esté dentro del rango especificado
    protected boolean comp_row_log(String str_date)
    {
        Calendar lfecha = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        lfecha.set (Integer.valueOf (str_date.substring(0,4)).intValue(),
                    Integer.valueOf (str_date.substring(5,7)).intValue() - 1,
                    Integer.valueOf (str_date.substring(8,10)).intValue());

        //Fecha del registro
        Date logDate = lfecha.getTime();

        if (!ComprobacionRegistro)
            return false;

        if (FechaIni==null || FechaFin==null)
            return true;
        if (FechaIni.compareTo(FechaFin)==0)
            FechaFin.setTime(FechaFin.getTime()+86376000);

        // Comprobacion de que se encuentre en el intervalo de fechas
        if (FechaIni.getTime()>0 && FechaFin.getTime()>0)
        {
            if (logDate.getTime()>FechaIni.getTime() && logDate.getTime()<FechaFin.getTime())
                return true;
            else
                return false;
        }
        return true;
    }

    //Carga las restricciones (si hubiere)
    protected void load_restrictions(String str_date)
    {
        Calendar logCalendar= null;
        try
        {
            logCalendar = Calendar.getInstance();
            logCalendar.set (Integer.valueOf (str_date.substring(0,4)).intValue(),
                             Integer.valueOf (str_date.substring(5,7)).intValue() - 1,
                             Integer.valueOf (str_date.substring(8,10)).intValue());

            logCalendar.getTime();
            Calendar.getInstance();

            if (days_demo > 0)
            {

                if ( FechaIni.getTime()>FechaFin.getTime() )
                    ComprobacionRegistro = false;
                else
                    ComprobacionRegistro = true;
            }
            else
                ComprobacionRegistro = true;
        }
        catch ( Exception e ) 
        {
            System.out.println(e);
            e.printStackTrace();
            ComprobacionRegistro = false;
        }
    }
    
    private String formatDate ( Date date )
    {
        SimpleDateFormat dateFormatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );
        return dateFormatter.format( date );
    }
}
