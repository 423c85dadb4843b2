/*
 * MetaScr gathers report data for one meta screen and renders it as HTML. The constructor stores
 * the screen's time and visit figures, fills a single placeholder record keyed by "@#@...@#@"
 * tokens, assigns the inherited connection and then calls loadData. loadData runs SQL queries that
 * fill the components, origins and destinations vectors. do_html reads those vectors to write a
 * page named after the screen, while doHtml hands the screen id and connection to
 * BuilderHTMLScreen. The getters return the same vectors, so nothing is available until the
 * constructor has finished loading.
 */
package melsadex.generator.screen;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.builderhtml.BuilderHTMLScreen;
import melsadex.db.TransSQL;
import melsadex.generator.data.ReportInfo;
import melsadex.generator.data.rptData;
import melsadex.generator.interpreter.ReportInterpreter;
import melsadex.generator.libsup.HTMLCodes;

/**
 * clase que representa un nodo de MetaScreen y todos sus posible hijos
 *
 */
public class MetaScr extends TransSQL {

    /**
     * Held in seconds: formatTime splits it into hours, minutes and seconds.
     */
    private double seenTime; 
    private double seenTimeAvg;
    private int visits;
    private Vector origins;
    private Vector components;
    private Vector destinations;
    private long unusedId;
    private long screenId;
    private String name;
    /**
     * Holds the single placeholder record built in the constructor.
     */
    private Vector uniqueData;
    private String screenShotB;
    private String screenShotS;//small
    /**
     * Cap on origin entries. When more distinct origins exist, the first four rows are kept and
     * all the rest are summed into one "others" row, so the list never exceeds five.
     */
    private static int maxOrigins = 5;
    private static int maxDestinations = 5;
    private DecimalFormat format;

    /**
     * The screen id comes from p_unused_id, and seenTimeAvg is filled from p_tvisiomax. The
     * site-wide visit total in rptData must already be loaded, because element 0 of that vector is
     * read here.
     */
    public MetaScr(long p_unused_id, double p_tvisio,
            double p_tvisiomax, int p_number, String p_name, Connection conn3) {

        Hashtable registro_unique = new Hashtable();
        this.screenId = p_unused_id;
        this.seenTime = p_tvisio;
        this.seenTimeAvg = p_tvisiomax;
        this.visits = p_number;
        this.name = p_name;
        this.origins = new Vector();
        this.components = new Vector();
        this.destinations = new Vector();
        this.uniqueData = new Vector();

        // Screenshot paths are looked up by the screen id written as a string.
        screenShotB = ReportInfo.get_screen_shot_b(String.valueOf(screenId),true);
        screenShotS = ReportInfo.get_screen_shot_s(String.valueOf(screenId),true);         

        //numero de decimales
        format = new DecimalFormat();
        // Keeps at most one decimal, so 33.333 becomes "33.3". The same formatter is used for
        // every percentage, including those built in loadData.
        format.setMaximumFractionDigits(1);

        // The "id" and "scrid" placeholders both carry the screen id.
        registro_unique.put("@#@id@#@", String.valueOf(screenId));
        registro_unique.put("@#@scrid@#@", String.valueOf(screenId));
        registro_unique.put("@#@tvisio@#@", formatTime(seenTime));
        registro_unique.put("@#@tvisiom@#@", formatTime(seenTimeAvg));
        registro_unique.put("@#@number@#@", String.valueOf(visits));
        //Calculo de % de visitas al screen, teniendo en cuenta todas las visitas al sitio = yy_MScreenNumber
        registro_unique.put("@#@perc@#@", format.format((visits * 100) / (Double.valueOf(((Hashtable) (rptData.getYy_MScreenNumber().elementAt(0))).get("@#@yy_MScreenNumber@#@").toString()).doubleValue())));
        registro_unique.put("@#@name@#@", name);
        registro_unique.put("@#@sshot_s@#@",screenShotS);  
        registro_unique.put("@#@sshot_b@#@",screenShotB);              
	uniqueData.addElement(registro_unique);
        
        // ahora hora de cargar los datos que se obtienen con queries
        Conn = conn3;
        loadData();        
    }
    
    /**
     * Writes <p_directory>/<name>.html and overwrites any earlier file, because the append flag is
     * false. Component, origin and destination data come from the vectors that loadData filled.
     */
    public void do_html(String p_directory) 
    {        
        FileWriter out_file = null;
	try 
        {
            out_file = new FileWriter(p_directory+System.getProperty("file.separator")+name+".html", false);
            Hashtable tabla_Tables = new Hashtable();
	    Vector cantidadColumnas = new Vector();
            
            Hashtable tabla_Tables1 = new Hashtable();
	    Vector cantidadColumnas1 = new Vector();

            // html headers and starting to write file
	    String strTemp = "";
	    String strTemp2 = "";
	    String todo = "";
            HTMLCodes crea = new HTMLCodes();
	    todo = crea.getHTMLCab() + crea.getBODYCab("","#FFFFFF",crea.getDEFAULTCOLOR(),crea.getDEFAULTCOLOR(),"#66CC99","#66CC99");

            tabla_Tables.put(crea.getNegrita("Meta Screen Name:"),escapeHtml(name));
            // The String round trip returns the same double. Both totals use the HH:MM:SS form
            // from formatTime.
            tabla_Tables.put(crea.getNegrita("Total Seen Time / Average (HH:MM:SS):"),formatTime(Double.valueOf(String.valueOf(seenTime)).doubleValue())+"/"+formatTime(Double.valueOf(String.valueOf(seenTimeAvg)).doubleValue()));
            tabla_Tables.put(crea.getNegrita("Visits:"),String.valueOf(visits));
            cantidadColumnas.addElement(tabla_Tables);
            todo += crea.getTable(cantidadColumnas,"center","80%");
            
            tabla_Tables1 = new Hashtable();
	    cantidadColumnas1 = new Vector();                        
            todo = todo + crea.getNLINE() + crea.getNegrita("Meta Screen Components:") + crea.getNLINE(2);

            //listar los componentes del metascreen
            for (int i = 0; i < components.size(); i++) 
            {
                // Names are HTML-escaped first. A name that starts with "http" becomes a link that
                // opens in a new target.
                strTemp = escapeHtml(((Hashtable) components.elementAt(i)).get("@#@name@#@").toString());
                if (strTemp.startsWith("http"))
                    strTemp = crea.getlink(strTemp,crea.getTRGBLANK(),strTemp);                
                
                
                //si fue last load para el meta screen lo mostramos en negrita
                strTemp2 = "";
                // A component flagged lastload "1" is shown in bold. Containers get a "
                // (container)" suffix, and all others are wrapped by getblock. The != test on
                // strTemp2 tells these apart because both of its values are string literals.
                if (((Hashtable) components.elementAt(i)).get("@#@lastload@#@").toString().compareTo("1") == 0)
                    strTemp = crea.getNegrita(strTemp);
                
                // Si es un contenedor
                if (((Hashtable) components.elementAt(i)).get("@#@container@#@").toString().compareTo("Yes")==0)
                    strTemp2 = "container";
                
                //dibujar fuente
                if (strTemp2!="")
                    strTemp += " ("+strTemp2+")";  
                else
                    strTemp = crea.getblock(strTemp,1);                    
                
                todo = todo + crea.getfont(crea.getDEFAULTFONT(),"","",strTemp);
           }

            //listar los origenes principales
	    todo = todo + crea.getNLINE(2) + crea.getNegrita("Principal Origin Meta Screens :") + crea.getNLINE();                        
                        
            // The header pair goes in first. The vector keeps the row keys in insertion order,
            // which the Hashtable does not.
            tabla_Tables1.put(crea.getNegrita("Origin"),crea.getNegrita("Number"));
            cantidadColumnas1.addElement(crea.getNegrita("Origin"));                             
            for (int i = 0; i < origins.size(); i++) 
            {
                // Origins arrive already sorted by count and capped by loadData.
                strTemp = ((Hashtable) origins.elementAt(i)).get("@#@name@#@").toString();
                // "Enter point" stands for arriving from outside the site. Other origins link to their own
                // <name>.html page.
                if (strTemp.compareTo("Enter point") == 0)
                    strTemp = "Enter Point";
                else
                {
                    strTemp = escapeHtml(strTemp);
                    strTemp = crea.getlink(strTemp + ".html",crea.getTRGSELF(),strTemp);                
                }
                // Each row is keyed by its rendered link text, with the movement count as the
                // value.
                tabla_Tables1.put(strTemp, ((Hashtable) origins.elementAt(i)).get("@#@number@#@").toString());
                cantidadColumnas1.addElement(strTemp);
            }
	    todo += crea.getTable(tabla_Tables1,cantidadColumnas1,"center","80%");                        
            
            tabla_Tables1 = new Hashtable();
            cantidadColumnas1 = new Vector();
            //listar destinos principales                        
	    todo = todo + crea.getNLINE() + crea.getNegrita("Principal Destination Meta Screens:") + crea.getNLINE();

            tabla_Tables1.put(crea.getNegrita("Destination"),crea.getNegrita("Number"));
            cantidadColumnas1.addElement(crea.getNegrita("Destination"));                 
	    // Destinations mirror the origin table, with the exit point taking the place of the enter
	    // point.
	    for (int i = 0; i < destinations.size(); i++) {
                strTemp = ((Hashtable) destinations.elementAt(i)).get("@#@name@#@").toString();
                // "Exit point" stands for leaving the site. Other destinations link to their own
                // page.
                if (strTemp.compareTo("Exit point") == 0)                                    
                    strTemp = "Exit Point";
                else
                {
                    strTemp = escapeHtml(strTemp);
                    strTemp = crea.getlink(strTemp + ".html",crea.getTRGSELF(),strTemp);                
                }
                tabla_Tables1.put(strTemp, ((Hashtable) destinations.elementAt(i)).get("@#@number@#@").toString());
                cantidadColumnas1.addElement(strTemp);
	    }
            todo += crea.getTable(tabla_Tables1,cantidadColumnas1,"center","80%");
            
            tabla_Tables1 = new Hashtable();
            cantidadColumnas1 = new Vector();
            
            todo = todo + crea.getBODYCabc() + crea.getHTMLCabc();
	    out_file.write(todo);
            
	    // The writer is closed here and again in finally. A second close on a closed writer has no
	    // effect.
	    out_file.close();
        } catch (Exception e) {
            // Failures are only printed, so the caller cannot tell whether the page was written.
            System.err.println(e.getMessage());
            e.printStackTrace();
        } finally {
            if (out_file != null) {
                try {
                    out_file.close();
                } catch (IOException e) {
                }
            }
        }
    }
        
    /**
     * mkdir creates only the last directory level, so the parent must already exist. If creation
     * fails an exception is thrown and no page is built.
     */
    public void doHtml(String directory) throws Exception {
        File f = new File(directory);
        if (!f.exists()) {
            //crea el directorio
            if (!f.mkdir()) {
                throw new Exception("Can't create screen file");
            }

        }
        // The screen id is narrowed to int for the builder.
        BuilderHTMLScreen bs = new BuilderHTMLScreen((int)screenId, directory, Conn);
        bs.run();
    }
        
    /**
     * Three phases run in order: components, then origins, then destinations. Each phase appends
     * to its own vector. An SQLException stops the remaining phases, and the vectors keep whatever
     * was already added.
     */
    private void loadData() {
        // A fresh Hashtable is made after every add, so each stored row keeps its own map.
        Hashtable registro = new Hashtable();
        Hashtable bool = new Hashtable();
        bool.put("1", "Yes");
        bool.put("0", "No");
        String query = "";        
        long total, total2;
        total = 0;
        try {                      

            query = "select b.comp_screen_desc,b.comp_container_id,a.replaced_comp_id "
                    + "from r_comp_screen a, comp_screen b "
                    + "where b.comp_screen_id = a.comp_screen_id and "
                    + "a.screen_id = " + this.screenId + ";";

            ResultSet rst = this.execSelect(query);

            while (rst.next()) {
                registro.put("@#@name@#@", rst.getString(1));
                // Only "1" and "0" are mapped. Any other value, or a NULL, is shown as "No".
                Object container = bool.get(String.valueOf(rst.getString(2)));
                registro.put("@#@container@#@", container != null ? container.toString() : "No");

                //esta parte es para detectar si el componente hizo que el
                // usuario demorara en ir a otra pagina
                if (rst.getInt(3) == 1) {
                    registro.put("@#@lastload@#@","1");
                } else {
                    registro.put("@#@lastload@#@","0");
                }
                components.addElement(registro);
                registro = new Hashtable();
            }

            total = total2 = 0;
            //Obtengo cantidad de movimientos sin agrupar
            query = " select count(distinct(screen_desc)), count(*) "
                    + " from movement mm, movimiento_screen_seen m, screen s "
                    + " where  m.movimiento_screen_id = mm.movement_id "
                    + " and  mm.destination_screen_id = " + screenId + " and "
                    + " s.screen_id = mm.origin_screen_id ";

            /* *************************************************************
             * REFERENCIAS
             * ************************************************************* */
            rst = this.execSelect(query);

            // total is the number of distinct origin names and total2 the number of all incoming
            // movements. The cap in the loop below is tested against total, and the percentages
            // are divided by total2.
            if (rst.next()) {
                total = rst.getLong(1);
                total2 = rst.getLong(2);
            }
            
            // Rows are grouped per origin and sorted by count, highest first, so the cap keeps the
            // most frequent origins.
            query = " select screen_desc, count(*) as veces, origin_screen_id "
                    + " from movement mm, movimiento_screen_seen m, screen s "
                    + " where  m.movimiento_screen_id = mm.movement_id "
                    + " and  mm.destination_screen_id = " + screenId + " and "
                    + " s.screen_id = mm.origin_screen_id "
                    + " group by origin_screen_id, screen_desc "
                    + " order by veces desc ";

            rst = this.execSelect(query);
            String name = "";
            String file = "";
            int indice = 0;
            long otros_tot = 0;
            while (rst.next()) {
                name = rst.getString(1);
                file = ReportInfo.get_screen_shot_s(rst.getString(3),true);
                // The origin named "screen_0" is shown as the enter point, with its own image
                // file.
                if (name.equals("screen_0")) {
                    name = "Enter point";
                    file = ReportInfo.get_enter_point_file(false);
                }
                long temp = rst.getLong(2);

                // Example: with seven origins counted 10, 8, 6, 4, 3, 2 and 1, rows one to four
                // are kept and 3+2+1 = 6 goes into otros_tot. When total is five or less, the
                // fifth row is kept.
                indice++;
                if (indice == maxOrigins) {
                    if (total > maxOrigins) {
                        otros_tot += temp;
                        continue;
                    }
                } else if (indice > maxOrigins) {
                        otros_tot += temp;
                        continue;
                }
                
                
                registro.put("@#@id@#@", rst.getString(3));
                registro.put("@#@name@#@", name);
                registro.put("@#@number@#@", String.valueOf(temp));
                // The product is cast to double before the division, so 10 out of a total2 of 40
                // gives 25.0 rather than an integer result.
                registro.put("@#@perc@#@",format.format((double)(temp*100)/total2));
                registro.put("@#@sshot_s@#@",file);
                origins.addElement(registro);
                registro = new Hashtable();
            }
            //Si hay registros rezagados los agrupo en uno solo ("otros")
            if(total > maxOrigins){
                registro.put("@#@id@#@",ReportInfo.get_others_name());
                registro.put("@#@name@#@",ReportInfo.get_others_name());
                registro.put("@#@number@#@",String.valueOf(otros_tot));
                registro.put("@#@perc@#@",format.format((double)(otros_tot*100)/total2));
                registro.put("@#@sshot_s@#@",ReportInfo.get_others_file(false));                
                origins.addElement(registro);
                registro = new Hashtable();
            }            
            /* ************************************************************
             * DESTINOS
             * ************************************************************/

            //Obtengo cantidad de movimientos sin agrupar
            query = " select count(distinct(screen_desc)), count(*) "
                    + " from movement mm, movimiento_screen_seen m, screen s "
                    + " where  m.movimiento_screen_id = mm.movement_id "
                    + " and  mm.origin_screen_id = " + screenId + " and "
                    + " s.screen_id = mm.destination_screen_id ";
            
            // query explicada arriba en orígenes
            rst = this.execSelect(query);

            // total and total2 are replaced here with the destination-side counts before the
            // destination rows are processed.
            if (rst.next()) {
                total = rst.getLong(1);
                total2 = rst.getLong(2);
            }
            query = " select screen_desc, count(*) as veces, destination_screen_id "
                    + " from movement mm, movimiento_screen_seen m, screen s "
                    + " where  m.movimiento_screen_id = mm.movement_id "
                    + " and  mm.origin_screen_id = " + screenId + " and "
                    + " s.screen_id = mm.destination_screen_id "
                    + " group by destination_screen_id, screen_desc "
                    + " order by veces desc ";
            rst = this.execSelect(query);
            file = "";
            indice = 0;
            otros_tot = 0;
            while (rst.next()) {
                name = rst.getString(1);
                file = ReportInfo.get_screen_shot_s(rst.getString(3),true);
                // The destination named "screen_-1" is shown as the exit point, with its own image
                // file.
                if (name.equals("screen_-1")) {
                    name = "Exit point";
                    file = ReportInfo.get_exit_point_file(false);
                }
                long temp = rst.getLong(2);
                indice++;
                // Same cap as for origins. When there are more than five destinations, rows from
                // the fifth onward are summed into the "others" row.
                if (indice == maxDestinations) {
                    if (total > maxDestinations) {
                        otros_tot += temp;
                        continue;
                    }
                } else if (indice > maxDestinations) {
                    otros_tot += temp;
                    continue;
                }
                registro.put("@#@id@#@",rst.getString(3));
                registro.put("@#@name@#@",name);
                registro.put("@#@number@#@",String.valueOf(temp));
                registro.put("@#@perc@#@",format.format((double)(temp*100)/total2));
                registro.put("@#@sshot_s@#@",file);
                destinations.addElement(registro);
                registro = new Hashtable();
            }
            //Si hay registros rezagados los agrupo en uno solo ("otros")
            if(total > maxDestinations){
                registro.put("@#@id@#@",ReportInfo.get_others_name());
                registro.put("@#@name@#@",ReportInfo.get_others_name());
                registro.put("@#@number@#@",String.valueOf(otros_tot));
                registro.put("@#@perc@#@",format.format((double)(otros_tot*100)/total2));
                registro.put("@#@sshot_s@#@",ReportInfo.get_others_file(false));                
                destinations.addElement(registro);
            }            
            
            
        } catch (SQLException ex) {

            // The error is logged and not rethrown, so the constructor still returns with partly
            // filled vectors.
            System.err.println("SQLException: " + ex.getMessage());
            ex.printStackTrace();

        }
    }

    /**
     * Returns "" for null. Example: Tom & "Jerry" -> Tom &amp; &quot;Jerry&quot;.
     */
    private static String escapeHtml(String s) {
        return s == null ? "" : ReportInterpreter.escape_html(s);
    }

    /**
     * Whole seconds are truncated. For example, 3725.6 gives 1 hour, (125.6/60) = 2 minutes and 5
     * seconds, which is "01:02:05". Parts shorter than two digits get a leading zero, and hours
     * above 99 simply take more digits.
     */
    private String formatTime(double segundos) {
        String salida = "";
        String strtemp = "";
        String strtemp2 = "";
        String horas, minutos, segundostemp;
        horas = minutos = segundostemp = "";
        
        horas = String.valueOf((int)(segundos/3600));
        minutos = String.valueOf((int)((segundos%3600)/60));
        segundostemp = String.valueOf((int)(segundos%60));                    
        
        if (horas.length() < 2)
            horas = "0"+horas;
            
        if (minutos.length() < 2)
            minutos = "0"+minutos;
            
        if (segundostemp.length() < 2)
            segundostemp = "0"+segundostemp;
        
        salida = horas+":"+minutos+":"+segundostemp;
        return salida;
    }

    /* Métodos Esenciales */
    public int getIntVisitas() {
        return visits;
    }

    public double getLngTVisio() {
        return seenTime;
    }

    /**
     * Returns the value the constructor received as p_tvisiomax.
     */
    public double getLngTVisioM() {
        return seenTimeAvg;
    }

    public String getStrName() {
        return name;
    }

    /**
     * Returns the internal vector itself, so changes made by a caller also change the data do_html
     * renders.
     */
    public Vector getVctComp() {
        return components;
    }

    public Vector getVctDest() {
        return destinations;
    }

    public Vector getVctRef() {
        return origins;
    }

    public Vector getVctUniqueData() {
        return uniqueData;
    }

    /**
     * Returns the screen id received as the first constructor argument.
     */
    public long get_id()
    {
        return this.screenId;
    }
}
