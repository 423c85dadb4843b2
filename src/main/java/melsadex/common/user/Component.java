/*
 * Maps one component, identified by its name and domain, to a row of the comp_screen table, and
 * records parent–son links between components in comp_contained. Constructors fill the fields, two
 * of them deriving the name from a URL. Every constructor except the no-argument one sets the
 * connection inherited from TransSQL. InsertComponentBD asks isSave whether a row with the same
 * name and domain already exists; when none does, it takes the next id after the current maximum
 * and inserts the row. Lookup methods read rows back by id or by name, and most failures are
 * logged while default values are returned.
 */
package melsadex.common.user;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import melsadex.db.TransSQL;

public class Component extends TransSQL {
    /**
     * Stays 0 until a constructor, setIdComponent or InsertComponentBD sets it; insertContainedBD
     * reads it directly from both components.
     */
    public int idComponent = 0;
    private String nameComponent;
    private boolean contained;
    private String error;
    private boolean analizer;
    private boolean external;
    /**
     * Every lookup matches rows only when url_domain_id equals this value, so InsertComponentBD
     * treats equal names in different domains as different components.
     */
    private int domain = 0;
    private boolean javaScript = false;
    private String dateLastModified = "";
    private URL url;
    private String title = "";

    //table and column names
    private static final String CONTAINED_TABLE = "comp_contained";
    private static final String CONTAINED_ID = "comp_contained_id";
    private static final String PARENT_ID = "comp_parent_id";
    private static final String SON_ID = "comp_son_id";
    private static final String DOMAIN_ID = "url_domain_id";
    private static final String SCREEN_TABLE = "comp_screen";
    private static final String SCREEN_ID = "comp_screen_id";
    private static final String SCREEN_DESC = "comp_screen_desc";
    private static final String CONTAINER_ID = "comp_container_id";
    private static final String ANALIZED_ID = "comp_analized_id";
    private static final String ERROR_ID = "error_id";
    private static final String EXTERNAL_ID = "comp_external_id";
    private static final String JAVASCRIPT_ID = "java_script_id";
    private static final String DATE_LAST_MODIFIED = "date_last_modified";
    private static final String VIRTUAL_ID = "virtual_id";
    private static final String FILE_FORMAT = "file_format";
    private static final String FILE_FORMAT_ID = "file_format_id";
    private static final String FILE_FORMAT_DESC = "file_format_desc";
    private static final String EXTENSION = "extension";
    private static final String CHECK = "check";
    private static final String COMP_TITLE = "comp_title";

    /**
     * The name stays null here, and isSave and returnIdCompBD call replace on it before their try
     * blocks, so they throw NullPointerException until setNameComponent is called.
     */
    public Component(Connection PConn) {
        Conn = PConn;
    }

    public Component() {}

    /**
     * Takes PExternal before PDomain, the reverse of the constructor that also takes an id and a
     * URL.
     */
    public Component(boolean PContained, String PError,
                     boolean PAnalizer, boolean PExternal, int PDomain, URL PUrl,
                     boolean PJavaScript, String PDateLastModified, Connection PConn,
                     String PTitle) {
        contained = PContained;
        error = PError;
        analizer = PAnalizer;
        external = PExternal;
        domain = PDomain;
        url = PUrl;
        javaScript = PJavaScript;
        dateLastModified = PDateLastModified;
        nameComponent = getUrl().getProtocol() + "://" +
            getUrl().getAuthority() +
            getUrl().getFile();
        title = PTitle;
        Conn = PConn;
    }

    public Component(String PName, boolean PContained, String PError,
                     boolean PAnalizer, boolean PExternal, int PDomain,
                     boolean PJavaScript, String PDateLastModified, Connection PConn,
                     String PTitle) {
        contained = PContained;
        error = PError;
        analizer = PAnalizer;
        external = PExternal;
        domain = PDomain;
        javaScript = PJavaScript;
        dateLastModified = PDateLastModified;
        nameComponent = PName;
        Conn = PConn;
        title = PTitle;
    }

    public Component(int PId, String PName, boolean PContained, String PError,
                     boolean PAnalizer, boolean PExternal, int PDomain,
                     boolean PJavaScript, String PDateLastModified, Connection PConn,
                     String PTitle) {
        idComponent = PId;
        contained = PContained;
        error = PError;
        analizer = PAnalizer;
        external = PExternal;
        domain = PDomain;
        javaScript = PJavaScript;
        dateLastModified = PDateLastModified;
        nameComponent = PName;
        title = PTitle;
        Conn = PConn;
    }

    public Component(int Id, boolean PContained, String PError,
                     boolean PAnalizer, int PDomain, boolean PExternal, URL PUrl,
                     boolean PJavaScript, String PDateLastModified, Connection PConn,
                     String PTitle) {
        idComponent = Id;
        contained = PContained;
        error = PError;
        analizer = PAnalizer;
        domain = PDomain;
        external = PExternal;
        url = PUrl;
        javaScript = PJavaScript;
        dateLastModified = PDateLastModified;
        nameComponent = getUrl().getProtocol() + "://" +
            getUrl().getHost() +
            getUrl().getFile();
        title = PTitle;
        Conn = PConn;
    }

    public static void main (String[] args) {
        new Component();
    }    

    public void InsertComponentBD() throws IOException {
        try {
            long T0 = System.currentTimeMillis();
            int container;
            
            // isSave returns -1 both when no row matches and when its query fails, so a lookup
            // error also leads to an insert attempt. When a row already exists nothing happens,
            // and idComponent keeps its current value.
            if(isSave() == -1) {
                int previousId = idComponent;
                // The new id is the current maximum plus one, so 1 on an empty table. If last
                // throws, its IllegalStateException reaches the generic catch below with the id
                // unchanged.
                idComponent = last(SCREEN_ID, SCREEN_TABLE) + 1;
                // Apostrophes are stored as U+2018, which returnComponentBD and
                // returnNameComponentBD turn back. The title also has its spaces turned into
                // underscores, and returnTitleComp does not undo that.
                String name = getNameComponent().replace('\'', '\u2018');
                String title0 = getTitle().replace('\'', '\u2018').replace(' ', '_');
                container = getInt(isContained());
                String error = getError();
                int analizer = getInt(isAnalizer());
                int ext = getInt(isExternal());
                int javaScript = getInt(isJavaScript());
                String dateM = getDateLastModified();
                String sql = getSQL(new StringBuffer(),
                    new String[]{"insert into ", SCREEN_TABLE, " ( ", SCREEN_ID, ",",
                                 SCREEN_DESC, ",", CONTAINER_ID, ",", ERROR_ID, ",",
                                 ANALIZED_ID, ",", EXTERNAL_ID, ",", DOMAIN_ID, ",",
                                 JAVASCRIPT_ID, ",", DATE_LAST_MODIFIED, ",",
                                 VIRTUAL_ID,",",COMP_TITLE,
                                 ") values (?,?,?,?,?,?,?,?,?,?,?)"});
                // All eleven values are bound as strings in the same order as the column list,
                // with virtual_id fixed at "0".
                if(!execParamUpdt(sql, new String[]{
                                 String.valueOf(idComponent), name,
                                 String.valueOf(container),
                                 error,
                                 String.valueOf(analizer),
                                 String.valueOf(ext),
                                 String.valueOf(domain),
                                 String.valueOf(javaScript),
                                 dateM, "0", title0})) {
                    System.err.println("Error en la carga: "+ sql);
                    // Restoring the id keeps this object from pointing at a row that was never
                    // written.
                    idComponent = previousId;
                    throw new IOException("Error en la carga: " + sql);
                }
                long T1 = System.currentTimeMillis();
                System.out.println("insertComponent " + (T1 - T0));
            }
        }
        catch (IOException e) {
            throw e;
        }
        catch (Exception e) {
            // Other failures are only logged. A failed insert leaves as an IOException.
            System.err.println("Exception in component.insertComponent: " +
                               e.getMessage());
        }
    }

    public String returnTitleComp(int idC){
        String title = "";
        try {
            // The id and domain are written into the SQL text as quoted literals. With several
            // matching rows the last one read wins, and no row or any exception gives an empty
            // string.
            ResultSet rs = execSelect(getSQL(new StringBuffer(), 
                            new String[] { "select ", COMP_TITLE, " from ",
                                SCREEN_TABLE,
                                " where ", SCREEN_ID, "= '", String.valueOf(idC),
                                "' and ", DOMAIN_ID, "='", String.valueOf(getDomain()), "';" }));
            while (rs.next()) {
                title = rs.getString(COMP_TITLE);
            }
            rs.close();
            // Each execSelect caller in this class closes the inherited stmtSel after its result
            // set.
            stmtSel.close();
            return title;
        }
        catch (Exception e) {
            System.err.println("Exception in component.returnTitleCompBD: " +
                e.getMessage());
        }
        return title;
    }

    //insert extension
    private void insertExtension(String name) {

        String extension = "";
        try {
            // The extension is the text after the last dot, so "a.tar.gz" gives "gz", and a name
            // without a dot inserts an empty string. Failures are only logged.
            if (name.indexOf(".") != -1) {
                extension = name.substring(name.lastIndexOf(".") + 1,
                                           name.length());
            }
            String sql = getSQL(new StringBuffer(),
                                new String[] { "insert into ",
                                FILE_FORMAT, " ( ", EXTENSION,
                                ") values (?)"
                });
            if (!execParamUpdt(sql, new String[] { extension })) {
                System.err.println("Error en la carga: " + sql);
            }
        }
        catch (Exception e) {
            System.err.println("Exception in component.insertExtensionComponent: " +
                               e.getMessage());
        }
    }

    public int isSave() {
        // Converts the name the same way InsertComponentBD stores it, so the lookup matches stored
        // rows. Returns the id of the matching row, the last one read if several match, or -1 when
        // none match or the query fails.
        String nameComp = getNameComponent().replace('\'', '\u2018');

        int isSave = -1;
        try {

            PreparedStatement ps = Conn.prepareStatement(getSQL(new StringBuffer(),
                    new String[] {"select ",SCREEN_ID," from ",SCREEN_TABLE,
                    " where ",SCREEN_DESC,"= ?",
                    " and ", DOMAIN_ID, " = ?" }));
            ps.setString(1, nameComp);
            // The domain is bound as a string, which leaves the conversion to the database.
            ps.setString(2, String.valueOf(getDomain()));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                isSave = rs.getInt(SCREEN_ID);
            }
            rs.close();
            ps.close();

            return isSave;
        }
        catch (Exception e) {
            System.err.println("Exception in Component.isSave: " +
                               e.getMessage());
        }

        return isSave;
    }

    public boolean saveContained(Component comPar) {
        // This component is the parent and comPar the son. The result is true only when exactly
        // one link row with these ids and this component's domain exists; a count of 0, a count of
        // 2 or more, or a failed query gives false.
        int parent = idComponent;
        int son = comPar.idComponent;

        boolean isSave = false;
        int c = 0;
        try {
            ResultSet rs = execSelect(getSQL(new StringBuffer(),
                    new String[] {"select count(*) from ",CONTAINED_TABLE,
                    " where ",PARENT_ID,"='",String.valueOf(parent),"' and ",SON_ID,"='",
                    String.valueOf(son), "' and ", DOMAIN_ID, " ='",
                    String.valueOf(getDomain()), "';"}));
            while (rs.next()) {
                c = rs.getInt(1);
            }

            rs.close();
            stmtSel.close();

            if (c == 0) {
                isSave = false;
            }
            else if (c == 1) {
                isSave = true;
            }

            return isSave;

        }
        catch (Exception e) {
            System.err.println("Exception in component.saveContained: " +
                               e.getMessage());
        }

        return isSave;
    }

    /**
     * getInt on a NULL max returns 0, so an empty table gives 0. An error throws.
     */
    public int last(String col, String table) {
        int c = 0;
        try {
            ResultSet rs = execSelect(getSQL(new StringBuffer(),
                    new String[] { "select max(", col,") from ",table,";"}));
            while (rs.next()) {
                c = rs.getInt(1);
            }

            rs.close();
            stmtSel.close();
        }
        catch (Exception e) {
            System.err.println("Exception in component.last: " + e.getMessage());
            throw new IllegalStateException(e);
        }

        return c;
    }

    public void insertContainedBD(Component comPar) {
        try {
            // Inserts the link only when saveContained reports none, using the next id after the
            // current maximum. Every value is inlined as a quoted literal and run through
            // execUpdt. Failures, including the IllegalStateException from last, are only logged.
            if (!saveContained(comPar)) {
                int id = last(CONTAINED_ID,CONTAINED_TABLE);
                id++;
                int parent = idComponent;
                int son = comPar.idComponent;

                String sql = getSQL(new StringBuffer(),
                                     new String[] {"insert into ", CONTAINED_TABLE, " ( ", PARENT_ID,",", SON_ID,",",
                                             CONTAINED_ID, ",", DOMAIN_ID, ") values('", 
                                             String.valueOf(parent),"','",String.valueOf(son),"','",String.valueOf(id),"','",
                                             String.valueOf(domain),"');"});
                if (!execUpdt(sql)) {
                    System.err.println("Error en la carga: " + sql);
                }
            }
        }
        catch (Exception e) {
            System.err.println("Exception in component.insertContainedBD: " +
                               e.getMessage());
        }
    }

    public Component returnComponentBD(int idComp) {
        String name = "";
        int container = 0;
        // analized starts at 1, so when no row matches the result reports analizer true, the other
        // flags false, the name empty and the domain 0.
        int analized = 1;
        String error = "";
        int external = 0;
        int javaScript = 0;
        int domain = 0;
        String dateModifier = "";
        String title = "";

        try {
            ResultSet rs = execSelect(getSQL(new StringBuffer(),
                        new String[] {"select * from ", SCREEN_TABLE, " where ",
                                        SCREEN_ID, "= '", String.valueOf(idComp), "' and ",
                                        DOMAIN_ID, "='", String.valueOf(getDomain()),
                                        "';"}));

            // With several rows the last one wins. An exception stops the reading but keeps the
            // fields already read, and a component is returned either way.
            while(rs.next()) {
                name = rs.getString(SCREEN_DESC).replace('\u2018','\'');
                container = rs.getInt(CONTAINER_ID);
                analized = rs.getInt(ANALIZED_ID);
                error = rs.getString(ERROR_ID);
                external = rs.getInt(EXTERNAL_ID);
                domain = rs.getInt(DOMAIN_ID);
                javaScript = rs.getInt(JAVASCRIPT_ID);
                dateModifier = rs.getString(DATE_LAST_MODIFIED);
                title = rs.getString(COMP_TITLE);
            }

            rs.close();
            stmtSel.close();
        }
        catch (Exception e) {
            System.err.println("Exception in component.returnComponentBD: " +
                               e.getMessage());
        }
        // The new component shares this object's connection and gets the requested id even when no
        // row matched.
        return new Component(idComp,name,getBoolean(container),error,
                getBoolean(analized),getBoolean(external),domain,getBoolean(javaScript),
                dateModifier, Conn, title);
    }

    public String returnNameComponentBD(int idComp){
        String name = "";
        try {
            ResultSet rs = execSelect(getSQL(new StringBuffer(), 
                            new String[] { "select * from ", SCREEN_TABLE,
                                " where ", SCREEN_ID, "= '", String.valueOf(idComp),
                                "' and ", DOMAIN_ID, "='", String.valueOf(getDomain()), "';" }));
            while (rs.next()) {
                // Reverses the U+2018 substitution made on insert; the name stays empty when no
                // row matches or the query fails.
                name = rs.getString(SCREEN_DESC).replace('\u2018', '\'');
            }
            rs.close();
            stmtSel.close();
            return name;
        }
        catch (Exception e) {
            System.err.println("Exception in component.returnNameComponentBD: " +
                e.getMessage());
        }
        return name;
    }
    
    public int returnIdCompBD() {
        int id = -1;
        
        // Same lookup and same result as isSave, except that it reads the name field directly
        // instead of through the getter.
        String name = nameComponent.replace('\'','\u2018');
        
        try {
            PreparedStatement ps = Conn.prepareStatement(getSQL(new StringBuffer(), 
                            new String[] { "select ", SCREEN_ID, " from ",
                                SCREEN_TABLE, " where ", SCREEN_DESC, " = ?",
                                " and ", DOMAIN_ID, "= ?" }));
            ps.setString(1, name);
            ps.setString(2, String.valueOf(getDomain()));
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                id = rs.getInt(SCREEN_ID);
            }
            rs.close();
            ps.close();
            return id;
        }
        catch (Exception e) {
            System.err.println("Exception in component.returnIdCompBD: " +
                e.getMessage());
        }
        return id;
    }

    public int getInt(boolean i) {
        if(i) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean getBoolean(int i) {
        // Any nonzero value maps to true, so getBoolean(getInt(b)) gives back b.
        if(i == 0) {
            return false;
        }else{
            return true;
        }
    }

    public boolean isAnalizer() {
        return analizer;
    }

    public boolean isContained() {
        return contained;
    }

    public String getError() {
        return error;
    }

    public boolean isExternal() {
        return external;
    }

    public int getIdComponent() {
        return idComponent;
    }

    public String getNameComponent() {
        return nameComponent;
    }

    public URL getUrl() {
        return url;
    }

    public void setAnalizer(boolean analizer) {
        this.analizer = analizer;
    }

    public void setContained(boolean contained) {
        this.contained = contained;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExternal(boolean external) {
        this.external = external;
    }

    public void setIdComponent(int idComponent) {
        this.idComponent = idComponent;
    }

    public void setNameComponent(String nameComponent) {
        this.nameComponent = nameComponent;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getSQL(StringBuffer buf, String[] statement) {
        // Appends every piece to buf and returns the whole buffer, so buf must start empty; every
        // caller here passes a new one.
        for(int i = 0;i < statement.length; i++){
            buf.append(statement[i]);
        }
        return buf.toString();
    }

    private boolean execParamUpdt(String sql, String[] values) {
        try {
            PreparedStatement ps = Conn.prepareStatement(sql);
            try {
                // Values are bound as strings at positions 1 to values.length, so their order must
                // match the placeholders.
                for (int i = 0; i < values.length; i++) {
                    ps.setString(i + 1, values[i]);
                }
                ps.executeUpdate();
            } finally {
                // Closing in finally releases the statement even when executeUpdate fails.
                ps.close();
            }
            // Returns true whatever the update count, even for zero rows. Only an SQLException
            // gives false, and other exceptions reach the caller.
            return true;
        }
        catch (SQLException e) {
            return false;
        }
    }


    public boolean isJavaScript() {
        return javaScript;
    }

    public void setJavaScript(boolean javaScript) {
        this.javaScript = javaScript;
    }

    public String getDateLastModified() {
        return dateLastModified;
    }

    public void setDateLastModified(String dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
