/*
 * Records a navigation step between two screens, and between components on them, as a row of the
 * movement table, and skips steps already stored. InsertMovementBD first calls isSave, which
 * counts rows with the same origin and destination screens and components, type and domain. Only
 * on a count of zero does it call last for the highest stored id plus one, then writes the row
 * with a prepared statement. All three methods use the connection in the inherited Conn field, and
 * last also uses the inherited execSelect and stmtSel, so a Movement built with the no-argument
 * constructor needs Conn assigned before any of them runs.
 */
package melsadex.common.user;

import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import melsadex.db.TransSQL;

public class Movement extends TransSQL {

    /**
     * Movement type key; it is bound as a string both in the duplicate check and in the insert.
     */
    private String typeMovement;
    private int originComponent;
    private int destinationComponent;
    /**
     * Filled from the id of the destination Screen object in the full constructor, while the
     * origin screen arrives as a plain id.
     */
    private int destinationScreen;
    private int originScreen;
    /**
     * InsertMovementBD sets this to the id chosen for the new row; it keeps its earlier value when
     * isSave answers true or throws.
     */
    public int idMovement;
    /**
     * Defaults to 0 and is part of the duplicate check, so the same screen and component pair in
     * two domains is stored twice.
     */
    private int domain = 0;
    /**
     * Starts empty so InsertMovementBD can call replace on it; it is written to the row but isSave
     * does not compare it, so two movements differing only here count as the same.
     */
    private String objectMovement = "";
    /**
     * Table and column names used to build the SQL text; the row values themselves are bound as
     * parameters.
     */
    private static final String MOVEMENT_TABLE = "movement";
    private static final String MOVEMENT_ID = "movement_id";
    private static final String ORIGIN_SCREEN_ID = "origin_screen_id";
    private static final String DESTINATION_SCREEN_ID = "destination_screen_id";
    private static final String ORIGIN_COMP_SCREEN_ID = "origin_comp_screen_id";
    private static final String DESTINATION_COMP_SCREEN_ID = "destination_comp_screen_id";
    private static final String MOVEMENT_TYPE_ID = "movement_type_id";
    private static final String URL_DOMAIN_ID = "url_domain_id";
    private static final String OBJECT_MOVEMENT = "object_movement";

    /**
     * Only stores the connection; every other field keeps its default until a setter runs.
     */
    public Movement(Connection con){
        Conn=con;
    }

    public Movement(){
    }

    /**
     * Constructor
     * @param screenOld identificador del screen de origen
     * @param screenNew screen de destino
     */
    public Movement(int screenOld,Screen screenNew, int componentOld, int componentNew, String mv_type, int domain, Connection con, String object) throws MalformedURLException{

        // Only the int id of screenNew is kept, read once here, so later changes to that Screen do
        // not reach this movement.
        Conn=con;
        typeMovement=mv_type;
        this.domain=domain;
        destinationScreen=screenNew.getIdScreen();
        objectMovement=object;
        originScreen=screenOld;
        originComponent=componentOld;
        destinationComponent=componentNew;

    }


    //----------------------GET-----------------------

    public int getIdMovement() {
        return idMovement;
    }

    public int getDestinationComponent() {
        return destinationComponent;
    }

    public void setDestinationComponent(int destinationComponent) {
        this.destinationComponent = destinationComponent;
    }

    public int getDestinationScreen() {

        return destinationScreen;
    }

    public void setDestinationScreen(int destinationScreen) {
        this.destinationScreen = destinationScreen;
    }

    public int getOriginComponent() {

        return originComponent;
    }

    public void setOriginComponent(int originComponent) {
        this.originComponent = originComponent;
    }

    public int getOriginScreen() {

        return originScreen;
    }

    public void setOriginScreen(int originScreen) {
        this.originScreen = originScreen;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public String getObjectMovement() {
        return objectMovement;
    }

    public void setObjectMovement(String objectMovement) {
        this.objectMovement = objectMovement;
    }

        //--------------------METHODS-----------------------

    public void setTypeMovement(String mov){
        typeMovement=mov;
    }

    public void setIdMovement(int mov){
        idMovement=mov;
    }

    public String getTypeMovement(){
        return typeMovement;
    }

    /** Inserta el movimiento en la BD si no estaba ya almacenado. */
    public void InsertMovementBD(){
        
        long tiempo_inicio = System.currentTimeMillis();

        try {

            // isSave throws when its own query fails, so a failed check leads to no insert.
            if(!isSave()){
                
                // With a stored maximum of 41 the new row gets 42; on an empty table max is SQL
                // NULL, which getInt reads as 0, giving 1.
                idMovement=last(MOVEMENT_ID,MOVEMENT_TABLE)+1;
                int origen_screen_id=getOriginScreen();
                int destination_srceen_id=getDestinationScreen();
                int origen_comp_screen_id=getOriginComponent();
                int destination_comp_screen_id=getDestinationComponent();
                String movement_type_id=getTypeMovement();
                // Every straight apostrophe becomes U+2018 and every space an underscore, so it's
                // a is stored as it‘s_a.
                String object_movement = getObjectMovement().replace('\'', '\u2018').replace(' ', '_');

                // The eight placeholders follow the column order listed here, which the indexes of
                // the setInt and setString calls below must match.
                String insertSQL="insert into "+MOVEMENT_TABLE+" ( "
                    +MOVEMENT_ID+","
                    +ORIGIN_SCREEN_ID+","
                    +DESTINATION_SCREEN_ID+","
                    +ORIGIN_COMP_SCREEN_ID+","
                    +DESTINATION_COMP_SCREEN_ID+","
                    +MOVEMENT_TYPE_ID+","
                    +URL_DOMAIN_ID+","
                    +OBJECT_MOVEMENT+")"+
                    " values"
                    +"(?,?,?,?,?,?,?,?)";
                
                PreparedStatement insertStmt = Conn.prepareStatement(insertSQL);
                try {
                    insertStmt.setInt(1, idMovement);
                    insertStmt.setInt(2, origen_screen_id);
                    insertStmt.setInt(3, destination_srceen_id);
                    insertStmt.setInt(4, origen_comp_screen_id);
                    insertStmt.setInt(5, destination_comp_screen_id);
                    insertStmt.setString(6, movement_type_id);
                    insertStmt.setInt(7, domain);
                    insertStmt.setString(8, object_movement);
                    // executeUpdate returns the number of rows written; a count of zero is only
                    // logged, and the timing line below still prints.
                    if(insertStmt.executeUpdate() <= 0)
                        System.err.println("Error en la carga: " + insertSQL);
                } finally {
                    insertStmt.close();
                }
                
                long tiempo_final = System.currentTimeMillis();
                System.out.println("insertMovement " + (tiempo_final - tiempo_inicio));
            }

            } catch (Exception exc){
                // Any failure, including the IllegalStateException from isSave or last, ends here:
                // it is logged and the method returns with no row written and nothing returned to
                // the caller.
                System.err.println("Exception in movement.insertMovementBD: " + exc.getMessage());
            }

    }

    /**
     *
     * @return Return the las identificator in the BD.
     */
    public int last(String campo,String tabla){
        // Stays 0 when the query yields no row.
        int last=0;

        try{
            // Field and table names are concatenated into the text, so both arguments must be
            // plain column and table names.
            String selectSQL="select max("+campo+") from "+tabla+";";
            ResultSet result=this.execSelect(selectSQL);
            try {
                // An aggregate query yields one row; the loop keeps the last value read.
                while(result.next()){
                    last=result.getInt(1);
                }
            } finally {
                try {
                    result.close();
                } finally {
                    // The inherited statement used by execSelect is closed after the result set,
                    // even when closing the result fails.
                    this.stmtSel.close();
                }
            }


        }catch(Exception exc){
            // On error the method throws, so no id is derived from a failed query.
            System.err.println("Exception in movement.last: " + exc.getMessage());
            throw new IllegalStateException(exc);
        }

        return last;
    }

    /** INTERROGA A LA BD , COMPRUEBA SI ES IGUAL A ALGUN OBJETO ALMACENADO EN LA BASE O BIEN SI EN LA BASE SE HA ALMACENADO YA UNA PAREJA DE FRAMES
     * IGUALES ENTONCES SE INFORMA CON UN LOG.
     *
     * @return si el movimiento se ha almacenado ya o no en la BD.
     *
     */

    public  boolean isSave() {

        boolean save=false;//asumimos que el objeto es nuevo;
        int encontrados=0;

        try {

            int origen_screen_id=getOriginScreen();
            int destination_srceen_id=getDestinationScreen();
            int origen_comp_screen_id=getOriginComponent();
            int destination_comp_screen_id=getDestinationComponent();
            String movement_type_id=getTypeMovement();

            // The match covers the screen pair, the component pair, the type and the domain.
            String constructedSQL="select count(*) from "+MOVEMENT_TABLE+" where "
                    +ORIGIN_SCREEN_ID+" =? and "
                    +DESTINATION_SCREEN_ID+"=? and "
                    +ORIGIN_COMP_SCREEN_ID+"=? and "
                    +DESTINATION_COMP_SCREEN_ID+"=? and "
                    +MOVEMENT_TYPE_ID+"=? and "+URL_DOMAIN_ID+" = ?";
            
            PreparedStatement selectStmt = Conn.prepareStatement(constructedSQL);
            try {
                selectStmt.setInt(1, origen_screen_id);
                selectStmt.setInt(2, destination_srceen_id);
                selectStmt.setInt(3, origen_comp_screen_id);
                selectStmt.setInt(4, destination_comp_screen_id);
                selectStmt.setString(5, movement_type_id);
                selectStmt.setInt(6, getDomain());

                ResultSet result=selectStmt.executeQuery();
            
                // count(*) yields one row, so encontrados ends as the number of stored matches.
                while(result.next()){
                    encontrados=result.getInt(1);
                }

                result.close();
            } finally {
                selectStmt.close();
            }

            

            // A count of 0 answers false and exactly 1 answers true. More than 1 is logged
            // and also answers true, so InsertMovementBD does not insert.
            if (encontrados==0){
                //el movimiento no esta en la BD
                return save; //false
            }else if (encontrados==1){
                save=true; //true--> no procesar no hacer nada
            }else if (encontrados>1) {
                System.err.println("Error, se han almacenado en la BD dos frames iguales");
                save=true;
            }
            return save;

        } catch (Exception exc) {
            // A failed query throws, so it is not taken as "not stored".
            System.err.println("Exception in movement.isSave: " + exc.getMessage());
            throw new IllegalStateException(exc);
        }
    }

     public static void main (String[] args){
        // Builds an instance with no connection and calls nothing on it.
        Movement mov=new Movement();

    }

}
