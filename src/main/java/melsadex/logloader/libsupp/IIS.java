package melsadex.logloader.libsupp;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.util.Util;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;

/**
 * Clase <b>IIS</b> que extiende de <b>Log</b>.<br>
 * Esta clase es la encargada de leer un fichero de texto (extendido) de un servidor IIS.
 */

public class IIS extends Log
{
    /**
     * Nombres de los campos del fichero.<br>
     */
    private Vector fieldNames;

    /**
     * Tiempo de insercción.<br>
     */
    private long insertTime;

    /**
     * Filas insertadas,
     */
    private long rowsInserted = 0;

    /**
     * marca de registro de tiempo de insercción.<br>
     */
    private boolean timeInserts;

    /**
     * Mensaje informativo si no hay datos a insertar,
     */
    private String noDataMessage;

    /**
     * Mensaje informativo de campos no válidos,
     */
    private String badFieldsMessage;

    /**
     * Mensaje informativo de fecha fuera de rango
     */
    private String dateOutMessage;

    /**
     * Constructor de la clase <b>IIS</b>
     * @param fichero Fichero al que apunta este objeto
     * @param strOdbc Cadena de texto con el nombre del ODBC que va a utilizar
     * @param strUsu Cadena de texto con el usuario para conectar al ODBC
     * @param strPsw Cadena de texto con la password para conectar al ODBC
     * @param blnBatch Variable booleana que indica si se realizan inserts por lotes
     * @param blnAutoCommit Variable booleana que indica si la conexión a la base de datos se efectua en modo autocommit
     * @param FileId Identificador del fichero
     * @param dmn_id Identificador del dominio
     * @param data Datos de entrada
     */
    public IIS(File fichero,String strOdbc,String strUsu,String strPsw,boolean blnBatch,boolean blnAutoCommit, int FileId, int dmn_id,
               DataInput data) throws OkException
    {
        super(fichero,strOdbc,strUsu,strPsw,blnBatch,blnAutoCommit, FileId, dmn_id,data);

        this.timeInserts=blnBatch;
        this.insertTime=0;


        hstCampos.put("date","s_date");
        hstCampos.put("time","s_time");
        hstCampos.put("c-ip","c_ip");
        hstCampos.put("cs-username","cs_username");
        hstCampos.put("s-sitename","s_sitename");
        hstCampos.put("s-computername","s_computername");
        hstCampos.put("s-ip","s_ip");
        hstCampos.put("s-port","s_port");
        hstCampos.put("cs-method","cs_method");
        hstCampos.put("cs-uri-stem","cs_uri_stem");
        hstCampos.put("cs-uri-query","cs_uri_query");
        hstCampos.put("sc-status","sc_status");
        hstCampos.put("sc-win32-status","sc_win32_status");
        hstCampos.put("sc-bytes","sc_bytes");
        hstCampos.put("cs-bytes","cs_bytes");
        hstCampos.put("time-taken","time_taken");
        hstCampos.put("cs-version","cs_version");
        hstCampos.put("cs-host","cs_host");
        hstCampos.put("cs(User-Agent)","c_traza");
        hstCampos.put("cs(Cookie)","cs_cookie");
        hstCampos.put("cs(Referer)","cs_referer");

        //Inicializa campos obligatorios
        hstCamposObli.put("date","0");
        hstCamposObli.put("time","0");
        hstCamposObli.put("c-ip","0");
        hstCamposObli.put("cs-username","0");
        hstCamposObli.put("cs-method","0");
        hstCamposObli.put("cs-uri-stem","0");
        hstCamposObli.put("cs(Referer)","0");
        hstCamposObli.put("sc-status","0");

        Languaje m_lang=new Languaje(msgLanguaje, msgModule);

        badFieldsMessage=m_lang.get_text("errBadFields");
        dateOutMessage=m_lang.get_text("errDateOut");
        noDataMessage=m_lang.get_text("errNoDataInsert");
    }

    private void recreateLoadTable()
    {
        // Se intenta borrar la tabla antigua
        if(!execUpdt("drop table ld_log; commit;"))
            System.err.println("No se pudo borrar la tabla de carga de Logs");

        // Se crea la tabla de Carga de Logs
        if(!execUpdt("CREATE CACHED TABLE /*!32300 IF NOT EXISTS*/ ld_log (" +
                     "CLAVE_CARGA_ID decimal(3,0) " +
                     ",S_DATE varchar(10) " +
                     ",S_TIME varchar(8) " +
                     ",C_IP varchar(20) " +
                     ",CS_USERNAME varchar(20) " +
                     ",S_SITENAME varchar(20) " +
                     ",S_COMPUTERNAME varchar(20) " +
                     ",S_IP varchar(20) " +
                     ",S_PORT decimal(4,0) " +
                     ",CS_METHOD varchar(10) " +
                     ",CS_URI_STEM varchar(255) " +
                     ",CS_URI_QUERY varchar(255) " +
                     ",SC_STATUS decimal(3,0) " +
                     ",SC_WIN32_STATUS decimal(5,0) " +
                     ",SC_BYTES decimal(9,0) " +
                     ",CS_BYTES decimal(9,0) " +
                     ",TIME_TAKEN decimal(9,0) " +
                     ",CS_VERSION varchar(10) " +
                     ",CS_HOST varchar(20) " +
                     ",C_TRAZA varchar(255) " +
                     ",CS_COOKIE varchar(255) " +
                     ",CS_REFERER varchar(255) " +
                     ",CS_PROTOCOL varchar(20) " +
                     ",C_INTERPRETE varchar(10) " +
                     ",C_JAVA varchar(25) " +
                     ",C_NAVEGADOR varchar(25) " +
                     ",C_PLATAFORMA varchar(30) " +
                     ",EXTENSION_DESC varchar(50) " +
                     ",EXTENSION_REF_DESC varchar(50) " +
                     ",TIME_STAMP_SG date " +
                     ",POSIBLE_PAGINA_ID decimal(1,0) " +
                     ",ORDEN_CARGA_ID int(10)" +
                     "); commit;"))
            System.err.println("No se pudo crear la tabla de carga de Logs");

    }

    /**
     * Método para cargar el fichero e insertar sus registros en la BD.
     * @param batchInsert Número de inserciones a ejecutar antes de realizar un commit
     * @return true/false si se ha podido cargar el fichero o no
     */
    public boolean load_file(long batchInsert) throws OkException
    {
        long linea = 0;

        boolean leyendoDatos = false;

        Hashtable linBD = new Hashtable(),
        linFich = new Hashtable();

        Vector lineasBatch = new Vector();

        int i,
        putData = 1,
        capture_url=1,
        commit = 0;

        try
        {
            String linFichero;

            while (((linFichero = bfrFichero.readLine()) != null) && (!DataInput.isCANCELPROCESS()))
            {
                //Mira si es necesario realizar un commit
                if(linea == batchInsert)
                {
                    commit++;
                    FeedBack.set_module_text(FeedBack.get_name_log_loader(),(commit*batchInsert)+" rows loaded");
                    if (!execUpdt("commit;"))
                    {
                        System.err.println("No se ha podido confirmar las insercciones");
                        throw new OkException(noDataMessage);
                    }


                    if (timeInserts) //time the insert
                    {
                        long time1=(new Date()).getTime();
                        long time2=(new Date()).getTime();
                        insertTime+= time2-time1;
                    }
                    linea=0;
                }

                //ha aparecido en nuevo GrupoDeDatos
                if (linFichero.startsWith("#Fields: "))
                {
                    if (lineasBatch.size() > 0)
                    {
                        if (!insertRows(lineasBatch))
                        {
                            System.err.println("No se ha podido introducir datos en la BD");
                            throw new OkException(noDataMessage);
                        }

                        lineasBatch = new Vector();   //si tiene filas las ha insertado así que reinicializo lineasBatch
                    }

                    leyendoDatos = true;

                    linBD = parseFieldNames(linFichero.substring(9,linFichero.length()));

                    if (linBD == null) //campos leídos no válidos (debidos a formato defectuosos...o desconocidos)
                        leyendoDatos = false;
                    else
                        linFich=(Hashtable)linBD.clone();
                }

                //ha empezado el texto informativo
                else if (linFichero.startsWith("#"))
                {
                    //debe ignorar el resto del GrupoDeDatos a insertar
                    leyendoDatos=false;
                }

                //es una línea de datos
                else if ((linFichero.length() > 0) && (linFichero.charAt(0) != 0) && (leyendoDatos))
                {
                    StringTokenizer st = new StringTokenizer(linFichero);
                    i=0; //siguiente columna en línea analizada;

                    //limpia todos los valores de linFich;
                    linFich=clearValues(linFich);

                    //Lee la línea.
                    //Inserta los valores en linFich.
                    while (st.hasMoreTokens())
                    {
                        if (i == fieldNames.size())
                        {
                            putData=0; // línea no válida
                            break;
                        }

                        String valorCampo = Util.repl(st.nextToken(), '\\',"\\\\"); //sustituye los \ por \\
                        if (((String)fieldNames.elementAt(i)).compareTo("cs(User-Agent)")==0 && valorCampo.startsWith(FirmJack))
                        {
                            putData=0; // línea no válida
                            break;
                        }
                        putData = 1;

                        if (((String)fieldNames.elementAt(i)).compareTo("date")==0)
                        {
                            if (capture_url==1)
                            {
                                load_restrictions(valorCampo);
                                capture_url=0;
                                if (!ComprobacionRegistro) throw new OkException(dateOutMessage);
                            }

                            if (!comp_row_log(valorCampo))
                            {
                                putData=0;
                                break;   //fecha invalida
                            }
                        }
                        linFich.put((String)fieldNames.elementAt(i),valorCampo); //añadida la columna y el valor a la línea
                        i++; //avanza al siguiente elemento a añadir
                    } //fin de línea

                    if (putData == 1) //la línea es válida
                    {
                        lineasBatch.addElement(linFich);
                        capture_url=0;
                    }
                }


                //Inserta el batch de filas si esta lleno
                if (lineasBatch.size() == 1)
                {
                    linea+=1;
                    if (!insertRows(lineasBatch))
                    {
                        System.err.println("No se ha podido introducir datos en la BD");
                        throw new OkException(noDataMessage);
                    }

                    lineasBatch = new Vector();
                }

            }

            if ((rowsInserted == 0))
                throw new OkException(badFieldsMessage);

            if ((lineasBatch.size() > 0) && (!insertRows(lineasBatch)))
                System.err.println("No se ha podido introducir datos en la BD");

            if (timeInserts) //time the insert
            {
                long time1=(new Date()).getTime();
                long time2=(new Date()).getTime();
                insertTime+= time2-time1;
            }

            //Efectúa el Commit final
            if (!execUpdt("commit;"))
                System.err.println("No se ha podido confirmar las insercciones");

            System.err.println("Tiempo de Inserts: "+insertTime/1000);
            System.err.println("Registros insertados: "+rowsInserted);

            Conn.commit();
            bfrFichero.close();

        }
        catch (FileNotFoundException e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //
    // rellena el vector fieldNames con los nombres de los campos a añadir en orden
    // @param recibirFields String con los campos separados por ' ' en orden
    // @return tabla con los campos leídos, o null si hay campos no válidos o faltan campos obligatorios.
    //
    private Hashtable parseFieldNames(String recibirFields)
    {
        Hashtable linBD=new Hashtable();
        String act;

        try
        {
            fieldNames = new Vector();

            StringTokenizer st = new StringTokenizer(recibirFields);

            resetMandatoryFlags();

            while (st.hasMoreTokens())
            {
                act = st.nextToken();
                //un campo no válido
                if(!isKnownField(act))
                    return null;

                //campo obligatorio puesto a 1.
                if (hstCamposObli.containsKey(act))
                    hstCamposObli.put(act,"1");

                linBD.put(act,"");
                fieldNames.addElement(act);
            }

            if (!mandatoryFieldsFilled())
                return null;
            else
                return linBD;
        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return null;
        }

    }

    private boolean insertRows(Vector rows)
    {
        try
        {
            //Para cada una de las filas
            for (int i = 0; i < rows.size(); i++)
            {
                String cadenabd = "Insert into ld_log (";

                //Añade todos los campos de la tabla
                Enumeration keysCampos = ((Hashtable)rows.elementAt(i)).keys();
                while (keysCampos.hasMoreElements())
                    cadenabd+=hstCampos.get((String)keysCampos.nextElement()).toString() + ",";

                //Añade los campos fijos
                if (cadenabd.endsWith(","))
                    cadenabd += "POSIBLE_PAGINA_ID,INPUT_FILE_ID,DOMAIN_ID) values ('";

                //Añade todos los valores de la fila
                Enumeration keysValores = ((Hashtable)rows.elementAt(i)).keys();

                //Para cada uno de los campos
                while (keysValores.hasMoreElements())
                    cadenabd += ((Hashtable)rows.elementAt(i)).get((String)keysValores.nextElement()).toString().replace('\'','¨') + "','";

                //Añade si cumple la condicion de página el elemento "cs-uri-stem"
                if(cadenabd.endsWith(",'"))
                    cadenabd+=is_page(((Hashtable)rows.elementAt(i)).get("cs-uri-stem").toString())+"',";


                cadenabd+= new StringBuffer(String.valueOf(FileId)).append
                          (","+Domain_id+");");

                //Si no se ha podido ejecutar la insercción, pinta el error de consola...
                long time1=(new Date()).getTime();
                if (!execUpdt(cadenabd))
                {
                    long time2=(new Date()).getTime();
                    insertTime+= time2-time1;
                    System.err.println("No se pudo realizar la insercion en la BD");
                    System.err.println("Sentencia: " + cadenabd);
                    return false;
                }
                else
                {
                    rowsInserted++;

                    long time2=(new Date()).getTime();
                    insertTime+= time2-time1;
                }


            }

        }
        catch (Exception e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean isKnownField(String field)
    {
        return hstCampos.containsKey(field);
    }

    private Hashtable clearValues(Hashtable rows)
    {
        //Limpia todos los datos de la línea
        Enumeration keysRows = rows.keys();
        while (keysRows.hasMoreElements())
            rows.put((String)keysRows.nextElement(),"");
        return rows;
    }

    private void resetMandatoryFlags()
    {
        Enumeration keysCampos = hstCamposObli.keys();

        while (keysCampos.hasMoreElements())
            hstCamposObli.put(keysCampos.nextElement(), "0");
    }

    private boolean mandatoryFieldsFilled()
    {
        Enumeration keysValores = hstCamposObli.keys();
        while (keysValores.hasMoreElements())
            if (hstCamposObli.get(keysValores.nextElement()).toString()=="0")
                return false;
        return true;
    }

    public void set_dates(Date date_ini,Date date_fin,int days_demo)
    {
        this.FechaIni    = date_ini;
        this.FechaFin    = date_fin;
        this.days_demo   = days_demo;
    }
}
