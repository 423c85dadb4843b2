/*
 * Stores a screen as one row in the screen table plus one r_comp_screen row per component, and
 * rebuilds a Screen from those rows. insertScreenBD first asks isSave whether the same component
 * list is already stored in the domain; if so it returns that id negated, otherwise it derives new
 * ids with last and a per-domain position with lastDomain, then writes the rows through execUpdt.
 * The component Vector is the shared state: index 0 is a placeholder and index i holds the
 * component at load order i, which insertScreenBD, isSave and returnScreenBD all follow. Conn,
 * execSelect, execUpdt and stmtSel are inherited from TransSQL and need a connection assigned
 * before use.
 */
package melsadex.common.user;

import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import melsadex.db.TransSQL;
import melsadex.db.objSQL;

public class Screen extends TransSQL {

    private int idScreen = 0;
    /**
     * Public; holds the id given to the last r_comp_screen row written by insertScreenBD.
     */
    public int idRCompScreen = 0;
    private String nameScreen;
    private int numComponents;
    /**
     * Component ids by load order: index 0 is a placeholder (returnScreenBD puts -1 there) and
     * index i holds the component loaded in position i, so the component count is size minus one.
     */
    private Vector vecCompScreen;
    /**
     * Defaults to 1 and is written to primitive_screen_id when the screen is inserted.
     */
    private int primitiveScreen = 1;
    /**
     * Every query in this class filters by this value or writes it.
     */
    private int domain = 0; //url_domain_id
    private static final String SCREEN_TABLE = "screen";
    private static final String SCREEN_ID = "screen_id";
    private static final String N_COMPONENTS = "n_components";
    private static final String SCREEN_DESC = "screen_desc";
    private static final String PRIMITIVE_SCREEN_ID = "primitive_screen_id";
    private static final String URL_DOMAIN_ID = "url_domain_id";
    private static final String R_COMP_SCREEN_TABLE = "r_comp_screen";
    private static final String R_COMP_SCREEN_ID = "r_comp_screen_id";
    private static final String LOAD_ORDER = "load_order";
    private static final String REPLACED_COMP_ID = "replaced_comp_id";
    private static final String COMP_SCREEN_ID = "comp_screen_id";
    private static final String VIRTUAL_ID = "virtual_id";

    public Screen() {
    }

    public Screen(Connection con) {
        Conn = con;
    }

    /** Constructor sin identificador de screen.
     * @param nameScreen
     * @param numComponents
     * @param primitiveScreen
     * @param vecCompScreen
     * @param domain
     * @param con */
    public Screen(String nameScreen, int numComponents, int primitiveScreen,
            Vector vecCompScreen, int domain, Connection con) {

        this.nameScreen = nameScreen;
        this.numComponents = numComponents;
        this.vecCompScreen = vecCompScreen;
        this.primitiveScreen = primitiveScreen;
        this.domain = domain;
        Conn = con;
    }

    /** Constructor con identificador de screen.
     * @param idScreen
     * @param nameScreen
     * @param numComponents
     * @param primitiveScreen
     * @param vecCompScreen
     * @param domain
     * @param con */
    public Screen(int idScreen, String nameScreen, int numComponents, int primitiveScreen,
            Vector vecCompScreen, int domain, Connection con) {

        this.idScreen = idScreen;
        this.nameScreen = nameScreen;
        this.numComponents = numComponents;
        this.vecCompScreen = vecCompScreen;
        this.primitiveScreen = primitiveScreen;
        this.domain = domain;
        Conn = con;
    }

    //------------------------SET-------------
    public void setIdScreen(int idScrn) {
        idScreen = idScrn;
    }

    public void setNameScreen(String nScreen) {
        nameScreen = nScreen;
    }

    public void setNumComponents(int nComp) {
        numComponents = nComp;
    }

    public void setVecCompScreen(Vector v) {
        vecCompScreen = v;
    }

    //-------------------------GET----------------------
    public int getIdScreen() {
        return idScreen;
    }

    public String getNameScreen() {
        return nameScreen;
    }

    public int getNumComponents() {
        return numComponents;
    }

    public Vector getVecCompScreen() {
        return vecCompScreen;
    }

    public static void main(String[] args) {
        Screen screen = new Screen();

    }

    /** Inserta en Screen y en r_comp_screen los datos de un frame
     *
     * @param compReplacedP posicion del componente reemplazado, -1 si todos
     * @return idScreen, o el id negado si el screen ya existia */
    public int insertScreenBD(int compReplacedP) {

        long tiempo_inicio = System.currentTimeMillis();
        int compReplaced;

        try {

            // isSave runs a second time to form the return value; a match on stored screen 7 makes
            // the method return -7, so a negative result marks an existing screen and a positive
            // one a new id.
            if (this.isSave() != 0) {
                return -isSave();

            } else {

                //////////////////-----------------Screen------------------/////////////////////////
                idScreen = last(SCREEN_ID, SCREEN_TABLE) + 1;
                // Position of the new screen in its domain: with 4 screens already stored in the
                // domain it is 5.
                int domain_frame = this.lastDomain() + 1;
                // The description gets a prefix such as [5_ and has /, \, ;, : and ? turned into
                // underscores, so name a/b becomes [5_a_b.
                String nameFrameDomain = this.replaceChar("[" + String.valueOf(domain_frame) + "_" + this.getNameScreen());

                int n_components = this.getNumComponents();
                int primitive = this.getPrimitiveScreen();

                Vector vector = this.getVecCompScreen();

                // Values are concatenated into the SQL text, each in single quotes; only the
                // description has its quotes doubled, since the others are numbers.
                String insertSQL = this.getSQL(new StringBuffer(), new String[]{"insert into ", SCREEN_TABLE, " ( ",
                            SCREEN_ID, ",", N_COMPONENTS, ",", SCREEN_DESC, ",", PRIMITIVE_SCREEN_ID, ",", URL_DOMAIN_ID, ") values",
                            "('", String.valueOf(idScreen), "','",
                            String.valueOf(n_components), "','", nameFrameDomain.replace("'", "''"), "','", //comillas escapadas para SQL
                            String.valueOf(primitive), "','", String.valueOf(domain), "');"});
                // A failed insert is only logged; the component rows are still written and the new
                // id is still returned.
                if (!(this.execUpdt(insertSQL))) {
                    System.err.println("Error en la carga: " + insertSQL);
                }

                //////////////////-----------------RCompScreen------------------/////////////////////////
                for (int i = 1; i < vector.size(); i++) {
                    // Each element is read through toString and parsed, so a non-numeric element
                    // throws NumberFormatException, caught below, and the method returns 0 after
                    // the screen row may already be written.
                    int comp_screen_id = Integer.valueOf(vector.get(i).toString());
                    // With compReplacedP -1 every row is flagged as replaced; otherwise only the
                    // row at that position is. For vector [-1, 10, 20, 30] and compReplacedP 2,
                    // load orders 1, 2, 3 get flags 0, 1, 0.
                    if (compReplacedP == -1) {
                        compReplaced = 1;
                    } else {
                        if (i == compReplacedP) {
                            compReplaced = 1;
                        } else {
                            compReplaced = 0;
                        }
                    }

                    // The max is read again for each row, so each component row gets the id after
                    // the one just written.
                    idRCompScreen = last(R_COMP_SCREEN_ID, R_COMP_SCREEN_TABLE) + 1;
                    insertSQL = this.getSQL(new StringBuffer(), new String[]{"insert into ", R_COMP_SCREEN_TABLE, " ( ",
                                R_COMP_SCREEN_ID, ",", SCREEN_ID, ",", COMP_SCREEN_ID, ",", LOAD_ORDER, ",", REPLACED_COMP_ID, ",", URL_DOMAIN_ID, ",", VIRTUAL_ID, ") values ",
                                "('", String.valueOf(idRCompScreen), "','", String.valueOf(idScreen), "','",
                                String.valueOf(comp_screen_id), "','",
                                String.valueOf(i), "','", String.valueOf(compReplaced), "','",
                                String.valueOf(domain), "','", "0", "');"}); //"0"=virtual_id

                    if (!(this.execUpdt(insertSQL))) {
                        System.err.println("Error en la carga: " + insertSQL);
                    }
                }
                long tiempo_final = System.currentTimeMillis();
                System.out.println("insertScreen y RCompScreen " + (tiempo_final - tiempo_inicio));


            }

        } catch (Exception exc) {
            System.err.println("Exception in screen.insertScreen: " + exc.getMessage());
            return 0;
        }
        // This returns the new id even when an insert reported failure without throwing. An
        // exception returns 0.
        return idScreen;

    }

    public String replaceChar(String nameFrameP) {
        String nameFrame;
        // Each of the five characters is replaced by an underscore wherever it occurs; other
        // characters pass unchanged.
        nameFrame = nameFrameP.replace('/','_').replace('\\','_').replace(';','_').replace(':','_').replace('?','_');

        return nameFrame;
    }

    /** INTERROGA A LA BD , COMPRUEBA SI ES IGUAL A ALGUN OBJETO ALMACENADO
     * EN LA BASE O BIEN SI EN LA BASE SE HA ALMACENADO YA UNA PAREJA DE FRAMES
     * IGUALES ENTONCES SE INFORMA CON UN LOG.
     *
     * @return id del frame almacenado en la BD, 0 si no existe.
     */
    public int isSave() {
        
        long tiempo_inicio = System.currentTimeMillis();
        int screenSave=0;

        Vector vector = getVecCompScreen();
        int n_components = vector.size() - 1;
        String comp_screen_id;
        // Sentinel meaning no screen seen yet, so the first row always starts a new group.
        int retenedor_de_screen = -666;
        objSQL sql = new objSQL(Conn);
        objSQL sql1 = new objSQL(Conn);
        ResultSet result = null;

        try {

            // Rows come sorted by screen and then by load order, so each screen's components
            // arrive together and in position order, which the grouping loop relies on.
            String constructedSQL = this.getSQL(new StringBuffer(),
                    new String[]{"select  ", SCREEN_ID, ",", COMP_SCREEN_ID,",", LOAD_ORDER, " from ", R_COMP_SCREEN_TABLE, " where ", URL_DOMAIN_ID, "='", String.valueOf(getDomain()), "' order by ", SCREEN_ID, ",", LOAD_ORDER, ";",});
            result = sql.execSelect(constructedSQL);
            int contador = 0;
            screenSave = 0;
            // If the vector holds only the placeholder, the target is 0, so the first group check
            // succeeds at once and the sentinel -666 is returned.
            int n_components_screen = vector.size() - 1;

            // cuenta, por cada screen, los componentes que coinciden en su posicion de carga
            while (result.next()) {
                int screen_id = result.getInt(SCREEN_ID);
                
                // A new screen id closes the previous group: if all its positions matched, that
                // screen is the answer and the scan stops. For vector [-1, 10, 20], rows (7, 10,
                // 1) and (7, 20, 2) followed by any row of screen 8 stop the scan with 7.
                if (retenedor_de_screen != screen_id) {
                    if (contador == n_components_screen) {
                        screenSave = retenedor_de_screen;
                        break;
                    } else {
                        retenedor_de_screen = screen_id;
                        contador = 0;
                    }
                }
                comp_screen_id = String.valueOf(result.getInt(COMP_SCREEN_ID));
                int load_order = result.getInt(LOAD_ORDER);
                
                // A stored screen with more components than this one reaches a load order past the
                // vector, which zeroes the count, so that screen cannot match.
                if (load_order>n_components_screen){
                    contador=0;
                }else if (comp_screen_id.compareTo(vector.get(load_order).toString()) == 0) {
                    contador++;
                }
            
            }
            // The last group has no following row to close it, so it is checked here after the
            // loop.
            if ((screenSave == 0) && (contador == n_components_screen)) {
                screenSave = retenedor_de_screen;
            }

            long tiempo_final = System.currentTimeMillis();
            System.out.println("isSave?Screen " + (tiempo_final - tiempo_inicio));

        } catch (Exception exc) {
            // Query errors are logged and the method returns what it found so far, 0 unless a
            // match was already set, so insertScreenBD then treats the screen as new.
            System.err.println("Exception in Screen.issave: " + exc.getMessage());
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
                sql.closeSel();
            } catch (Exception exc) {
                System.err.println("Exception in Screen.issave: " + exc.getMessage());
            }
        }
        
        return screenSave;
    }

    /**
     * 
     * @param campo
     * @param tabla
     * @return Return the las identificator in the BD.
     */
    public int last(String campo, String tabla) {
        int last = 0;

        try {
            // An empty table's NULL max reads as 0, giving id 1. Errors become
            // IllegalStateException, which insertScreenBD catches and turns into a return of 0.
            String selectSQL = "select max(" + campo + ") from " + tabla + ";";
            ResultSet result = this.execSelect(selectSQL);
            while (result.next()) {
                last = result.getInt(1);
            }

            result.close();
            this.stmtSel.close();

        } catch (Exception exc) {
            System.err.println("Exception in Screen.last: " + exc.getMessage());
            throw new IllegalStateException(exc);
        }

        return last;
    }

    /**
     * 
     * @return numero de screens almacenados en el dominio
     */
    public int lastDomain() {

        String selectSQL;
        int last = 0;

        try {

            // Counts the screen rows of this domain; unlike last, errors are only logged and the
            // method returns 0.
            selectSQL = "select count(*) from " + SCREEN_TABLE + " where " + URL_DOMAIN_ID + " = '" + getDomain() + "';";
            ResultSet result = this.execSelect(selectSQL);
            while (result.next()) {
                last = result.getInt(1);
            }

            result.close();
            this.stmtSel.close();


        } catch (Exception exc) {
            System.err.println("Exception in Screen.last: " + exc.getMessage());
        }

        return last;
    }

    /** Esta funcion construye un objeto Screen basándose en un identificador de frame
     * previamente almacenado.
     * @param idScreenP
     * @return Screen
     */
    
    public Screen returnScreenBD(int idScreenP) throws MalformedURLException {

        String screen_desc = "";
        int n_components = 0;

        Vector vector = new Vector();

        // The placeholder at index 0 lets each component row be inserted at its load order, which
        // starts at 1.
        vector.add(0,new Integer(-1));

        int primitive_screen_id = 0;
        int url_domain_id = 0;

        // construimos la sentencia SQL de consulta.
        try {

            ResultSet result = null;

            String constructedSQL0;
            constructedSQL0 = this.getSQL(new StringBuffer(),
                    new String[]{"select * from ", SCREEN_TABLE, " where ", SCREEN_ID, "= '", String.valueOf(idScreenP), "' and ", URL_DOMAIN_ID, "='", String.valueOf(getDomain()), "';"});

            result = this.execSelect(constructedSQL0);

            // Each row overwrites these values; if no row matches, the defaults stay and a Screen
            // with an empty description and zero counts is still returned.
            while (result.next()) {

                // recogemos campos y los metemos en las variables
                screen_desc = result.getString(SCREEN_DESC);
                n_components = result.getInt(N_COMPONENTS);
                primitive_screen_id = result.getInt(PRIMITIVE_SCREEN_ID);
                url_domain_id = result.getInt(URL_DOMAIN_ID);
            }

            result.close();
            this.stmtSel.close();

            objSQL sql = new objSQL(Conn);

            String constructedSQL2;
            constructedSQL2 = this.getSQL(new StringBuffer(),
                    new String[]{"select ", COMP_SCREEN_ID, ",", LOAD_ORDER, " from ", R_COMP_SCREEN_TABLE, " where ", SCREEN_ID, "= '", String.valueOf(idScreenP),
                        "'  and  ", URL_DOMAIN_ID, "='", String.valueOf(getDomain()), "' order by ", LOAD_ORDER, ";"});

            result = sql.execSelect(constructedSQL2);

            while (result.next()) {

                int comp_screen_id = result.getInt(COMP_SCREEN_ID);

                int load_order = result.getInt(LOAD_ORDER);

                // Vector.add at index load_order needs load orders 1, 2, 3 without gaps, in the
                // ascending order the query gives; a gap makes add throw, which is caught below
                // and leaves the vector with the rows read so far.
                vector.add(load_order,new Integer(comp_screen_id));

            }
            result.close();
                sql.closeSel();


        } catch (Exception exc) {
            System.err.println("Exception in screen.returnScreenBD: " + exc.getMessage());
        }


        // The given id is kept even if no screen row was found, and the domain comes from the row
        // read, 0 when none.
        Screen screen = new Screen(idScreenP, screen_desc, n_components, primitive_screen_id, vector, url_domain_id, Conn);


        return screen;
    }

    public int getPrimitiveScreen() {
        return primitiveScreen;
    }

    public void setPrimitiveScreen(int primitiveScreen) {
        this.primitiveScreen = primitiveScreen;
    }

    /**
     * Appends the parts in order to the given buffer and returns its whole content, so a buffer
     * that already holds text would prefix the result; every call here passes a new one.
     */
    public String getSQL(StringBuffer sb, String[] part) {
        for (int i = 0; i < part.length; i++) {
            sb.append(part[i]);
        }
        return sb.toString();
    }

    /**
     * @return domain
     */
    public int getDomain() {
        return domain;
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(int domain) {
        this.domain = domain;
    }
}
