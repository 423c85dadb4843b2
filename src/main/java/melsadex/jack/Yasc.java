package melsadex.jack;

import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.user.Component;
import melsadex.common.user.Movement;
import melsadex.common.user.Screen;
import melsadex.db.TransSQL;
import melsadex.db.objSQL;
import melsadex.gui.FeedBack;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;

/**
 Generates the screen sequence to each domain stored in the database.
 */
public class Yasc extends TransSQL {
    /**
     Identifier of the analyzed domain.
     */
    private int domain = 0;
    /**
     Session time limit in milliseconds (3h).
     */
    public long temporizador = 10800000;
    /**
     Global time to the time of the conection to measure complete equipment.
     */
    public long timeInitialConnection;
    /**
     Temporal time variable of the session of conection.
     */
    public long timeNewConnection;
    /**
     Percentage, for the feedback, than a node is processed.
     */
    double pctRealizado = 0.0;
    /**
     Percentage accumulated by the feedback bar.
     */
    double pct = 60.0;
    /**
     Percentage accumulated by the feedback bar to mark the moments when 10 percentage units are added.
     */
    double pctBandas = 60.0;
    /**
     Number of components in the bar feedback.
     */
    double numComp = 0;
    /**
     Indicator of load of components varied if they have been loaded of frames or they have come
     directly from the table of basic components (comp_screen).
     */
    boolean conContenedoras = true;
    /**
     Indicates if the process has exceeded the timeout.
     */
    boolean outTime = false;
    /**
     Attribute frame.
     */
    private static final String FRAME = "frame";
    /**
     Attribute frame_id.
     */
    private static final String FRAME_ID = "frame_id";
    /**
     Reference of comp_screen.
     */
    private static final String COMP_SCREEN_ID = "comp_screen_id";
    /**
     Order in which the components are load in a page.
     */
    private static final String LOAD_ORDER = "load_order";
    /**
     It is deduced of the target in a link.
     */
    private static final String NAME = "name";
    /**
     Attribute of the table screen.
     */
    private static final String SRC = "src";
    /**
     Identification of the parent of the object frame.
     */
    private static final String PARENT_ID = "parent_id";
    /**
     Reference the URL domain to which they belong between other attributes:
     name, parent_id.
     */
    private static final String URL_DOMAIN_ID = "url_domain_id";
    /**
     Attribute screen.
     */
    private static final String SCREEN = "screen";
    /**
     Identifier screen.
     */
    private static final String SCREEN_ID = "screen_id";
    /**
     Attribute r_comp_screen.
     */
    private static final String R_COMP_SCREEN = "r_comp_screen";
    /**
     Reference to comp_screen.
     */
    private static final String R_COMP_SCREEN_ID = "r_comp_screen_id";
    /**
     Identification of the component has been loaded.
     */
    private static final String REPLACED_COMP_ID = "replaced_comp_id";
    /**
     Attribute link.
     */
    private static final String LINK = "link";
    /**
     Identifier link.
     */
    private static final String LINK_ID = "link_id";
    /**
     Origin component of the link.
     */
    private static final String COMP_ORIGIN_ID = "comp_origin_id";
    /**
     Destination component of the link.
     */
    private static final String COMP_DESTINATION_ID = "comp_destination_id";
    /**
     Target of the link.
     */
    private static final String TARGET_ID = "target_id";
    /**
     JavaScript.
     */
    private static final String JAVASCRIPT_ID = "javaScript_id";
    /**
     Primitive screen.
     */
    private static final String PRIMITIVE_SCREEN_ID = "primitive_screen_id";
    /**
     Table of the basic components.
     */
    private static final String COMP_SCREEN = "comp_screen";
    /**
     Object of the link
     */
    private static final String OBJECT_LINK = "object_link";
    /**
     Process with the screen that is being processing.
     */
    public static String STATUS_C = "";
    /**
     Movement of screen that is being processing.
     */
    public static String STATUS_D = "";
    /**
     Destination screen to that now it is being processing.
     */
    public static String STATUS_E = "";
    /**
     Language.
     */
    private String language;
    /**
     Module to which belongs to show the errors.
     */
    private String module = "jack";
    /**
     Text to logs.
     */
    private String processedText = null;
    /**
     Texts to logs.
     */
    private String processingScreenText = null,
            processingMovText = null,
            toProcessingMovText = null;

    /**
     Constructor of the class. It establishes the domain that is being load.
     @param domain Domain to load
     @param c Connexion to database
     @param time time of conection
     @exception OkException Processing error
     @exception IOException Error of entry/exit of data.
     */
    public Yasc(int domain, Connection c, long time) throws OkException, IOException {

        setDomain(domain);
        Conn = c;
        // The log texts are read once here, in the system language of construction time.
        language = varSys.getLanguaje();

        Languaje l = new Languaje(language, module);

        processedText = l.get_text("iProcessedSc");
        processingScreenText = l.get_text("iProcessingNewSc");
        processingMovText = l.get_text("iProcessingNewMov");
        toProcessingMovText = l.get_text("iToProcessingNewMov");

        /** Initial time */
        timeInitialConnection = System.currentTimeMillis();
    }

    /**
     Generates the initial screens of the domain from the components that contain frames, and then
     the screen of the first component of the domain.
     @exception ClassNotFoundException Controller of the java properties.
     @exception IOException Error of entrance/exit of data.
     @exception MalformedURLException Error, is not a format URL.
     */
    public void makeUpScreenBeginning() throws ClassNotFoundException, IOException, MalformedURLException {
        objSQL not = null, sql1 = null;
        try {
            // Cancellation is checked once on entry. A running loop is not interrupted, but each
            // nested applyLink and newScreenMov checks again.
            if (!DataInput.isCANCELPROCESS()) {
                /* Se comprueba si hay mas de un componente diferente utilizando la tabla frame */
                String sql = "";
                int COMP_SS = 0;
                objSQL s = new objSQL(Conn);
                sql = "select count(distinct (" + COMP_SCREEN_ID + ")) from " + FRAME + " where " + URL_DOMAIN_ID + "='" + getDomain() + "';";
                ResultSet rscomp = s.execSelect(sql);
                // A count query always returns one row, so the result of next() is not checked.
                rscomp.next();
                COMP_SS = rscomp.getInt(1);
                // Converted to double so the division below is not integer division.
                double cont_comp = Double.valueOf(Integer.toString(COMP_SS));
                rscomp.close();
                s.closeSel();
                /** If there is several different components (comp), that is to say, besides the base one (load_order 1) is not iterated
                 by table comp_screen
                 */
                if (COMP_SS > 1) {
                    conContenedoras = true;
                    // Progress runs from 60 to 99. The 39 points are split into one share more
                    // than there are containers. Example: 3 containers give 9.75 each, so pct goes
                    // 69.75, 79.5, 89.25, and bands 60, 70 and 80 are reported.
                    pctRealizado = 39.0 / (cont_comp + 1);
                } /** If not, it must be processed by the table comp_screen */
                else {
                    sql = "";
                    objSQL s1 = new objSQL(Conn);
                    sql = "select count(" + COMP_SCREEN_ID + ") from " + COMP_SCREEN + " where " + URL_DOMAIN_ID + "='" + getDomain() + "';";
                    rscomp = s1.execSelect(sql);
                    rscomp.next();
                    // Total components of the domain; this is the denominator for progress in
                    // newScreenMov.
                    numComp = Double.valueOf(Integer.toString(rscomp.getInt(1)));
                    rscomp.close();
                    s1.closeSel();

                    // Without containers, progress is computed in newScreenMov from the number of
                    // stored screens against numComp.
                    conContenedoras = false;
                }

                long t0 = System.currentTimeMillis();

                timeNewConnection = System.currentTimeMillis();

                /** select all different components */
                not = new objSQL(Conn);
                sql1 = new objSQL(Conn);
                sql = "";
                sql = "select distinct (" + COMP_SCREEN_ID + ") from " + FRAME + " where " + URL_DOMAIN_ID + "='" + getDomain() + "';";
                rscomp = not.execSelect(sql);
                while (rscomp.next()) {
                    int identificador_comp = rscomp.getInt(COMP_SCREEN_ID);

                    // getInt returns 0 for SQL NULL, so rows without a component are skipped.
                    if (identificador_comp != 0) {
                        // Layout used throughout: index 0 is the placeholder -1, index 1 the base
                        // component, and higher indexes the components of the frames.
                        Vector VisitComp = new Vector();
                        VisitComp.add(0, new Integer(-1));
                        VisitComp.add(1, new Integer(identificador_comp));
                        ResultSet frame = sql1.execSelect(" select " + SRC + "," + LOAD_ORDER + " from " + FRAME + " where " + COMP_SCREEN_ID + " = '" + identificador_comp + "' order by " + LOAD_ORDER + ";");
                        // After the loop this holds the highest load order read, since rows are
                        // sorted, or 0 when the component has no frame rows. It becomes the
                        // screen's second argument.
                        int l_order = 0;
                        /* of each component obtain the order and the component that are integrated */
                        while (frame.next()) {
                            int name_src = frame.getInt(SRC);
                            l_order = frame.getInt(LOAD_ORDER);
                            /* puede ser que al cargar el comp_screen aparezcan fallos en la tabla frame */
                            if (l_order != 0) {
                                Integer l_order_obj = new Integer(name_src);
                                // add inserts at the load order and shifts later entries to the
                                // right, including the component placed at index 1. A load order
                                // greater than the current size throws, and the catch at the end
                                // of the method ends the whole pass.
                                VisitComp.add(l_order, l_order_obj);
                            }
                        }
                        frame.close();
                        sql1.closeSel();

                        String component = getComponentTitle(Integer.valueOf(VisitComp.get(1).toString()));

                        Screen inicial = new Screen("screen]_" + component, l_order, 1, VisitComp, getDomain(), Conn);

                        // -1 here; newScreenMov passes the position of the new component instead.
                        int idScreenNew = inicial.insertScreenBD(-1);
                        VisitComp.setSize(0);
                        /** insert screen */
                        if (idScreenNew < 0) {
                            /** Negative identifier: the screen is marked as primitive */
                            givePrimitive(-idScreenNew);
                        } else if (idScreenNew > 0) {
                            applyLink(idScreenNew);
                        }

                        pct += pctRealizado;

                        // Only the container pass reports bands here, and at most one per screen.
                        // When a step crosses two bands, the report lags behind pct.
                        if ((pct > pctBandas) && (conContenedoras == true)) {
                            // pctBandas only holds whole values (60, 70, 80 and so on), so cutting
                            // Double.toString at the dot gives its integer part: "70.0" gives 70.
                            int showPct = Integer.valueOf(Double.toString(pctBandas).substring(0, Double.toString(pctBandas).indexOf(".")));
                            FeedBack.set_module_text(FeedBack.get_name_jack(), processedText, showPct);
                            pctBandas = pctBandas + 10.0;
                        }
                    }
                }
                rscomp.close();
                not.closeSel();

                // Runs after the container screens, for the first component of the domain.
                applyLinkScreenInicial();

                System.out.println("iteracion en " + "makeUpScreenBeginning " + (System.currentTimeMillis() - t0));
            }
        } catch (Exception ex) {
            // Every exception ends the pass here with only a stderr line, and the open statements
            // are closed. None of the declared exceptions reaches the caller.
            System.err.println("Exception in yasc.makeUpScreenBeginning: " + ex.getMessage());
            try {
                if (not != null) {
                    not.closeSel();
                }
            } catch (Exception e) {
            }
            try {
                if (sql1 != null) {
                    sql1.closeSel();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     Recovers the first component of the domain and, if it is not contained in another one, generates
     the first screen from it.
     @exception ClassNotFoundException Controller of the java properties.
     @exception IOException Error of entrance/exit of Data.
     @exception MalformedURLException Error, is not a format URL.
     @exception SQLException Error in the sequence, not intelligible.
     */
    private void applyLinkScreenInicial() throws ClassNotFoundException, IOException, MalformedURLException, SQLException {
        try {
            if (!DataInput.isCANCELPROCESS()) {
                int father = findFirstComp();

                Component scomp = new Component(Conn);
                scomp.setDomain(getDomain());
                Component comp_padre = scomp.returnComponentBD(father);

                /** If the first component is not contained in another one... */
                if (!comp_padre.isContained()) {
                    Vector VisitComp = new Vector();
                    VisitComp.add(0, new Integer(-1));
                    VisitComp.add(1, new Integer(father));

                    String component = getComponentTitle(Integer.valueOf(VisitComp.get(1).toString()));

                    Screen screen = new Screen("screen]_" + component, 1, 1, VisitComp, getDomain(), Conn);
                    int idScreenNew = screen.insertScreenBD(-1);
                    VisitComp.setSize(0);
                    if (idScreenNew < 0) {
                        givePrimitive(-idScreenNew);
                    } else if (idScreenNew > 0) {
                        applyLink(idScreenNew);
                    }
                }
            }
        } catch (Exception ex) {
            System.err.println("Exception in yasc.applyLinkScreenInitial: " + ex.getMessage());
        }
    }

    /**
     Iterates on the table r_comp_screen over the components of the screen and follows their links,
     creating new screens and movements according to the target of each link.
     @param id_screen End point of the previous graph in order to determine the origin of the new route.
     @exception ClassNotFoundException Cotrolador of javas properties.
     @exception IOException Error of input/output of data.
     @exception MalformedURLException Error, is not a format URL.
     */
    private void applyLink(int id_screen) throws ClassNotFoundException, IOException, MalformedURLException {
        long t0;
        int id_father = 0;
        try {
            if (!DataInput.isCANCELPROCESS()) {
                t0 = System.currentTimeMillis();

                timeNewConnection = System.currentTimeMillis();

                // The outer and inner loops each get their own objSQL. compCreation and the target
                // methods run their selects through the inherited execSelect and close stmtSel, so
                // these result sets are kept apart from it.
                objSQL rs_link = new objSQL(Conn),
                        rs_movimiento = new objSQL(Conn);

                String sql = "";

                System.out.println("Estoy en el screen " + id_screen + " del dominio " + getDomain());

                // STATUS_C, STATUS_D and STATUS_E are static. They are shared by every Yasc
                // instance and show the last values set by any of them.
                STATUS_C = String.valueOf(id_screen);

                FeedBack.setTexto(processingScreenText + STATUS_C);

                /* detect that there are several components or not */
                id_father = 0;
                sql = "";

                sql = "select " + COMP_SCREEN_ID + "," + LOAD_ORDER + " from " + R_COMP_SCREEN + " where " + SCREEN_ID + " = '" + id_screen + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "' order by " + LOAD_ORDER + ";";
                ResultSet rs_grupo = rs_link.execSelect(sql);
                /** loads the components that are in a group */
                while (rs_grupo.next()) {
                    int id_comp_origin = rs_grupo.getInt(COMP_SCREEN_ID);
                    int order = rs_grupo.getInt(LOAD_ORDER);

                    // Rows are sorted by load order, so the order-1 row sets id_father before
                    // later rows use it. id_father stays 0 when there is no order-1 row or its
                    // component has no frames.
                    if (order == 1) {
                        id_father = compCreation(id_comp_origin);
                    }
                    // Links whose target id is 5, 9 or 12 are not followed and create no movement.
                    ResultSet rs_l_componente = rs_movimiento.execSelect("select " + COMP_DESTINATION_ID + "," + TARGET_ID + "," + OBJECT_LINK + " from " + LINK + " where " + COMP_ORIGIN_ID + " = '" + id_comp_origin + "' and " + TARGET_ID + " <> '5' and " + TARGET_ID + "<> '9' and " + TARGET_ID + "<> '12' and " + URL_DOMAIN_ID + " = '" + getDomain() + "';");
                    /** Origin component movement of a group */
                    while (rs_l_componente.next()) {
                        String target = rs_l_componente.getString(TARGET_ID);
                        String objLink = rs_l_componente.getString(OBJECT_LINK);
                        int id_comp_distin = rs_l_componente.getInt(COMP_DESTINATION_ID);

                        // Targets are compared as strings. These five open the destination alone.
                        // 3, 6 and 7 put it in the origin's position, and 4 in the parent frame.
                        // Every other value looks for a frame named by the target.
                        if ((target.compareTo("2") == 0) || (target.compareTo("1") == 0) || (target.compareTo("11") == 0) || (target.compareTo("8") == 0) || (target.compareTo("13") == 0)) {
                            targetBlankTop(id_screen, target, id_comp_origin, id_comp_distin, objLink);
                        } else if ((target.compareTo("3") == 0) || (target.compareTo("6") == 0) || (target.compareTo("7") == 0)) {
                            targetSelfNull(id_screen, target, id_comp_origin, id_comp_distin, order, objLink);
                        } /** The component is loaded in the frame father if this is not 1 */ else if (target.compareTo("4") == 0) {
                            targetParent(order, id_screen, target, id_comp_origin, id_comp_distin, id_father, objLink);
                        } /** For all the rest the component is loaded in another frame of the page */ else {
                            targetOtherFrame(id_screen, target, id_comp_origin, id_comp_distin, id_father, objLink);
                        }
                    }
                    rs_l_componente.close();
                    rs_movimiento.closeSel();
                }
                rs_grupo.close();
                rs_link.closeSel();

                System.out.println("iteracion en " + "applyLink " + (System.currentTimeMillis() - t0));
            }
        } catch (Exception ex) {
            System.err.println("Exception en yasc.apply" + ex.getMessage());
        }
    }

    /**
     It saves the link and joins it if exists a route from it to the destination screen: component origin,
     component destination, target and position in relation to the parent in which the component B is integrated.
     @param vector Component grade that changes to change the screen
     @param id_screen Screen graph of origin
     @param target Property of the relation between both components
     @param id_comp_origin Component origin of the relation
     @param id_comp_distin Component destination of the relation
     @param orden Position represented by the component B in relation to the carrying parent
     @param objLink Object of the link
     @exception ClassNotFoundException Controller of the java properties
     @exception IOException Error of entrance/exit of data .
     @exception MalformedURLException Error, is not a format URL.
     */
    private void newScreenMov(Vector vector, int id_screen, String target, int id_comp_origin, int id_comp_distin, int orden, String objLink) throws ClassNotFoundException, IOException, MalformedURLException {
        long t0;
        try {
            if (!DataInput.isCANCELPROCESS()) {
                t0 = System.currentTimeMillis();

                // A vector of 15 or more entries (placeholder plus 14 positions) builds no screen,
                // and the link is dropped.
                if (vector.size() < 15) {
                    // isCompNewContained returns the same vector when the destination is not
                    // contained. When it is contained and the vector holds only the placeholder
                    // and one component, it returns an expanded vector. Otherwise it returns an
                    // empty vector, and then no screen or movement is made.
                    Vector com_inclus = isCompNewContained(vector, id_comp_distin);
                    if (com_inclus.size() != 0) {
                        // orden indexes the vector after any expansion. An index past its end
                        // throws, and the catch below drops the link.
                        String component = getComponentTitle(Integer.valueOf(com_inclus.get(orden).toString()));
                        // The second argument is the number of positions without the placeholder:
                        // [-1, 7, 12, 15] gives 3.
                        Screen crear_pantalla = new Screen("screen]_" + component, com_inclus.size() - 1, 0, com_inclus, getDomain(), Conn);

                        int idScreenNew = crear_pantalla.insertScreenBD(orden);
                        com_inclus.setSize(0);
                        /* stores the movement and updates the feedback */
                        if (idScreenNew < 0) {
                            crear_pantalla.setIdScreen(-idScreenNew);
                            Movement mov = new Movement(id_screen, crear_pantalla, id_comp_origin, id_comp_distin, target, getDomain(), Conn, objLink);
                            mov.InsertMovementBD();
                            mov = null;
                            STATUS_D = String.valueOf(id_screen);
                            STATUS_E = String.valueOf(-idScreenNew);
                            FeedBack.setTexto(processingMovText + STATUS_D + toProcessingMovText + STATUS_E + "]");
                        } else if (idScreenNew > 0) {
                            crear_pantalla.setIdScreen(idScreenNew);
                            Movement mov = new Movement(id_screen, crear_pantalla, id_comp_origin, id_comp_distin, target, getDomain(), Conn, objLink);
                            mov.InsertMovementBD();
                            mov = null;
                            STATUS_D = String.valueOf(id_screen);
                            STATUS_E = String.valueOf(idScreenNew);

                            if (conContenedoras == false) {
                                double num_comp_task = 0;
                                objSQL s = new objSQL(Conn);
                                ResultSet rscomp = s.execSelect("select count(" + SCREEN_ID + ") from " + SCREEN + " where " + URL_DOMAIN_ID + "='" + getDomain() + "';");
                                rscomp.next();
                                num_comp_task = Double.valueOf(Integer.toString(rscomp.getInt(1)));
                                rscomp.close();
                                s.closeSel();

                                // Example: numComp 20 and 8 stored screens give 60 + 8 × 39 / 20 =
                                // 75.6, which passes band 70. The count covers every screen row of
                                // the domain. This is double arithmetic, so a numComp of 0 yields
                                // Infinity or NaN, not an exception.
                                double point = 60.0 + ((num_comp_task * 39.0) / numComp);

                                // At most one band is reported per call. The value shown is the
                                // band just passed, not point itself.
                                if (point > pctBandas) {
                                    int showPct = Integer.valueOf(Double.toString(pctBandas).substring(0, Double.toString(pctBandas).indexOf(".")));
                                    FeedBack.set_module_text(FeedBack.get_name_jack(), processedText, showPct);

                                    pctBandas = pctBandas + 10.0;
                                } else {
                                    FeedBack.setTexto(processingMovText + STATUS_D + toProcessingMovText + STATUS_E + "]");
                                }
                            } else {
                                FeedBack.setTexto(processingMovText + STATUS_D + toProcessingMovText + STATUS_E + "]");
                            }
                            /* continues with the links of the new screen */
                            applyLink(idScreenNew);
                        }
                    }
                } else {
                    System.err.println("screen no construido, demasiados frames");
                }
                System.runFinalization();

                System.out.println("iteraci\u00f3n " + "newScreenMov " + " " + (System.currentTimeMillis() - t0));
            }
        } catch (Exception ex) {
            System.err.println("Exception in yasc.newScreenMov" + ex.getMessage());
        }
    }

    /**
     Uses Component.returnTitleComp(int id_componente), to return the title of a component.
     @param idComponent Component that you want to know the title.
     @return component title.
     */
    private String getComponentTitle(int idComponent) {
        /** Component, it used to obtain its title */
        String component = "";

        Component comp = new Component(Conn);
        comp.setDomain(getDomain());

        component = comp.returnTitleComp(idComponent);

        return component;
    }

    /**
     Creates a new screen loading the destination component in the parent frame of the frame of the origin component.
     @param orden Position of the component in the page.
     @param id_screen Screen graph of origin
     @param target Property of the relation between both components
     @param id_comp_origin Component origin of the relation
     @param id_comp_distin Component destination of the relation
     @param id_father Component that contains the frames of the screen
     @param objLink Object of the link
     @exception ClassNotFoundException Controller of the java properties
     @exception IOException Error of entrance/exit of data.
     @exception MalformedURLException Error, is not a format URL.
     */
    private void targetParent(int orden, int id_screen, String target, int id_comp_origin, int id_comp_distin, int id_father, String objLink) throws ClassNotFoundException, IOException, MalformedURLException {
        long t0 = System.currentTimeMillis();

        Vector vector = vecScreen(id_screen), aux1 = new Vector(), vector1;

        int id_order_father = 0, identifier = 0;

        try {
            /* parent frame of the origin frame */
            id_order_father = returnParentId(orden, id_father);
            /* load order of that parent frame */
            orden = returnLoadOrder(id_order_father);
            while (orden == 0) {
                id_order_father = returnFrameParent(id_order_father);

                orden = returnLoadOrder(id_order_father);
            }
            // deleteSons blanks, in place, the slots of every frame nested below the parent frame.
            // removeEmpty then drops the blanks and closes the gaps. Entries after a removed one
            // move down, so afterwards an index equals a load order only up to the first removed
            // slot. Example: [-1, 10, 20, 30, 40], with orders 3 and 4 under the parent, becomes
            // [-1, 10, 20]. Both calls also leave the vector from vecScreen empty.
            vector1 = deleteSons(id_order_father, vector, id_father);
            aux1 = removeEmpty(vector1);
            /* the destination component takes the place of the parent frame */
            if (aux1.size() == 1) {
                // Only the placeholder is left, so set would be out of range and the destination
                // is added instead. Only an orden of 1 fits here; a larger value throws and the
                // catch below builds no screen.
                aux1.add(orden, new Integer(id_comp_distin));
            } else {
                aux1.set(orden, new Integer(id_comp_distin));
            }

            newScreenMov(aux1, id_screen, target, id_comp_origin, id_comp_distin, orden, objLink);

            System.out.println("iteracion en " + "yasc.target_parent " + (System.currentTimeMillis() - t0));
        } catch (Exception ex) {
            System.err.println("Exception in yasc.target_parent: " + ex.getMessage());
        }
    }

    /**
     Returns the parent frame of the frame with the given load order in a component.
     @param orden Position of the son.
     @param id_comp Component where it is loaded.
     @return int Parent frame of the son.
     */
    private int returnParentId(int orden, int id_comp) {
        /* The page is always represented */
        int id_orderFather = 1;
        try {
            ResultSet rs_parentId = execSelect("select " + PARENT_ID + " from " + FRAME + " where " + COMP_SCREEN_ID + " = '" + id_comp + "' and " + LOAD_ORDER + " = '" + orden + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "' order by " + FRAME_ID + ";");
            // With no matching row, getInt throws and the default 1 is kept. With several rows,
            // the first by frame_id is used.
            rs_parentId.next();
            /* returns the parent order */
            id_orderFather = rs_parentId.getInt(PARENT_ID);
            rs_parentId.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.returIdParent: " + ex.getMessage());
        }
        return id_orderFather;
    }

    /**
     Returns the parent frame of a frame.
     @param idFrame Identifier of the frame.
     @return int Parent frame, or 1 when it is not found.
     */
    private int returnFrameParent(int idFrame) {
        int id_parent = 1;
        try {
            ResultSet rs_parent = execSelect("select " + PARENT_ID + " from " + FRAME + " where " + FRAME_ID + " = '" + idFrame + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "';");
            if (rs_parent.next()) {
                id_parent = rs_parent.getInt(PARENT_ID);
            }
            rs_parent.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.returnFrameParent: " + ex.getMessage());
        }
        return id_parent;
    }

    /**
     Returns the load order in the page of a frame.
     @param orden Identifier of the frame
     @return int Order of the frame inside the principal one
     */
    private int returnLoadOrder(int orden) {
        int id_order = 1;

        try {
            ResultSet rs_loadOrder = execSelect("select " + LOAD_ORDER + " from " + FRAME + " where " + FRAME_ID + " = '" + orden + "' and " + URL_DOMAIN_ID + "='" + getDomain() + "'order by " + FRAME_ID + ";");
            // With several rows the last one wins; with none, the default 1 is returned.
            while (rs_loadOrder.next()) /* order of frames in the page */ {
                id_order = rs_loadOrder.getInt(LOAD_ORDER);
            }
            rs_loadOrder.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.returnLoadorder: " + ex.getMessage());
        }
        return id_order;
    }

    /**
     Deletes all the sons (and their sons...) of a parent in a vector (from that in which the contained objects are).
     @param parent Father to eliminate
     @param Vector Vector with that frames organization.
     @param id_comp_origin Component the frames belong to.
     @return Vector Vector resultant.
     */
    private Vector deleteSons(int parent, Vector Vector, int id_comp_origin) throws IOException {
        // Works on the given vector in place and returns the same object. On an exception, it
        // returns the vector as blanked so far.
        try {
            objSQL sonsSel = new objSQL(Conn);
            ResultSet field_SId = sonsSel.execSelect("select " + LOAD_ORDER + "," + FRAME_ID + " from " + FRAME + " where " + PARENT_ID + " = '" + parent + "' and " + COMP_SCREEN_ID + " = '" + id_comp_origin + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "' order by " + FRAME_ID + ";");
            while (field_SId.next()) {
                int order_cont = field_SId.getInt(LOAD_ORDER),
                        idFrame_son = field_SId.getInt(FRAME_ID);
                // Rows are sorted by frame_id, not load order. A child beyond the vector ends the
                // scan, and the siblings after it are left as they are.
                if (order_cont >= Vector.size()) {
                    break;
                }
                if (order_cont != 0) /* the order represents the position of the page frame */ {
                    // The empty string marks the slot for removeEmpty; load order 0 has no slot.
                    Vector.set(order_cont, "");
                }
                if (idFrame_son == 1) {
                    break;
                }
                /** It deletes the contents of the frames whose parent is this son. */
                Vector = deleteSons(idFrame_son, Vector, id_comp_origin);
            }
            field_SId.close();
            sonsSel.closeSel();
            return Vector;
        } catch (Exception ex) {
            System.err.println("Exception in yasc.deleteSons: " + ex.getMessage());
        }
        return Vector;
    }

    /**
     Creates a new screen containing only the destination component of the link.
     @param id_screen Screen graph of origin.
     @param target Property of the relation between both components.
     @param id_comp_origin Component origin of the relation
     @param id_comp_distin Component destination of the relation
     @param objLink Object of the link
     @exception ClassNotFoundException Controller of the java properties
     @exception IOException Error of entrance/exit of data.
     @exception MalformedURLException Error, is not a format URL.
     */
    private void targetBlankTop(int id_screen, String target, int id_comp_origin, int id_comp_distin, String objLink) throws ClassNotFoundException, IOException, MalformedURLException {
        long t0 = System.currentTimeMillis();

        try {
            Vector grafo = new Vector();
            // Placeholder plus the destination only; orden 1 points at it.
            grafo.add(0, new Integer(-1));
            grafo.add(1, new Integer(id_comp_distin));

            newScreenMov(grafo, id_screen, target, id_comp_origin, id_comp_distin, 1, objLink);

            System.out.println("iteracion en " + "yasc.target_blank_top " + (System.currentTimeMillis() - t0));
        } catch (Exception ex) {
            System.err.println("Exception in yasc.target_blank_top: " + ex.getMessage());
        }
    }

    /**
     It creates a new screen from a link of origin component (A) to destination component (B), placing B
     in the position of A in the screen.
     @param id_screen Screen graph of origin
     @param target Property of the relation between both components
     @param id_comp_origin Component origin of the relation
     @param id_comp_distin Component destination of the relation
     @param orden Position in the page corresponding to the component destination
     @param objLink Object of the link
     @exception ClassNotFoundException Controller of the java properties
     @exception IOException Input/exit launches of data
     @exception MalformedURLException Not a format URL.
     */
    private void targetSelfNull(int id_screen, String target, int id_comp_origin, int id_comp_distin, int orden, String objLink) throws ClassNotFoundException, IOException, MalformedURLException {
        long t0 = System.currentTimeMillis();

        try {
            /** Vector for the fields of screen */
            Vector vector = vecScreen(id_screen);
            // orden is the origin's load order and indexes the vecScreen vector directly. A value
            // past its end throws and drops the link.
            vector.set(orden, new Integer(id_comp_distin));

            newScreenMov(vector, id_screen, target, id_comp_origin, id_comp_distin, orden, objLink);

            System.out.println("iteracion en " + "yasc.target_self_null " + (System.currentTimeMillis() - t0));
        } catch (Exception ex) {
            System.err.println("Exception in yasc.target_self_null: " + ex.getMessage());
        }
    }

    /**
     It creates a new screen loading the destination component in the frame named by the target. If the
     frame does not exist, a new screen with only the destination component is created.
     @param id_screen Screen graph of origin.
     @param target Property of the relation between both components.
     @param id_comp_origin Component origin of the relation
     @param id_comp_distin Component destination of the relation
     @param id_father Component that contains the frames of the screen
     @param objLink Object of the link
     @exception ClassNotFoundException Controller of the java properties
     @exception IOException Entrance/exit launches of data.
     @exception MalformedURLException Not a format URL.
     */
    private void targetOtherFrame(int id_screen, String target, int id_comp_origin, int id_comp_distin, int id_father, String objLink) throws ClassNotFoundException, IOException, MalformedURLException {
        long t0 = System.currentTimeMillis();
        Vector vector = vecScreen(id_screen), newScreen = new Vector();
        int id_order_father = 0;
        objSQL not = new objSQL(Conn);

        try {
            // Matches the frame whose name equals the target string inside the base component.
            // With no row, getInt throws, and the catch falls back to a screen holding only the
            // destination.
            String sql = "select " + LOAD_ORDER + "," + FRAME_ID + " from " + FRAME + " where " + NAME + " = '" + target + "' and " + COMP_SCREEN_ID + " ='" + id_father + "' and " + URL_DOMAIN_ID + " ='" + getDomain() + "' order by " + FRAME_ID + ";";
            ResultSet rs_comp = not.execSelect(sql);
            int isExternal = 0;
            rs_comp.next();
            int order = rs_comp.getInt(1),
                    idFrame = rs_comp.getInt(2);
            boolean isInside = true;
            // A frame beyond the current vector cannot be replaced, so the fallback below is used.
            if (order > (vector.size() - 1)) {
                isInside = false;
            } else {
                Vector deleteVector = deleteSons(idFrame, vector, id_father);
                newScreen = removeEmpty(deleteVector);
                // order is a load order, but newScreen has been compacted by removeEmpty. A set
                // past its end throws and leads to the fallback in the catch.
                newScreen.set(order, new Integer(id_comp_distin));
            }
            rs_comp.close();
            not.closeSel();
            /* the second boolean expresses that the screens are built with at least one component to change in a frame (different screen) */
            if (allFramesSet(newScreen) && (isInside == true)) {
                // The movement is stored with target "10" in place of the link's own target; the
                // fallback stores "8".
                newScreenMov(newScreen, id_screen, "10", id_comp_origin, id_comp_distin, order, objLink);
            } else /* props 8: opens in window top, component destination and the top parent */ {
                Vector new_grafo = new Vector();
                new_grafo.add(0, new Integer(-1));
                new_grafo.add(1, new Integer(id_comp_distin));
                newScreenMov(new_grafo, id_screen, "8", id_comp_origin, id_comp_distin, 1, objLink);
            }
            System.out.println("iteracion en yasc.targetOtherFrame " + (System.currentTimeMillis() - t0));
        } catch (Exception ex) {
            // Any failure above, including a missing frame row, still tries to record the link as
            // a screen with only the destination.
            System.err.println("Exception in yasc.targetOtherFrame, no exist frame: " + ex.getMessage());
            try {
                not.closeSel();
            } catch (Exception e) {
            }
            Vector new_grafo = new Vector();
            new_grafo.add(0, new Integer(-1));
            new_grafo.add(1, new Integer(id_comp_distin));
            newScreenMov(new_grafo, id_screen, "8", id_comp_origin, id_comp_distin, 1, objLink);
        }
    }

    /**
     Checks that besides the page all the frames have a component.
     @param Frames Set of nodes to review
     @return boolean It returns true if all the frames have a component.
     */
    private boolean allFramesSet(Vector Frames) {
        boolean setFrames = true;
        for (int i = 1; i < Frames.size(); i++) {
            // Index 0 is skipped as the placeholder. An entry that is not numeric text throws
            // NumberFormatException.
            Integer component = Integer.valueOf(Frames.get(i).toString());

            if (component == null) {
                return false;
            }
        }

        return setFrames;
    }

    /**
     Checks if the component is external
     @param id_componente Identification of the component
     @return boolean It returns true if the component is external.
     */
    private boolean isLinkExternal(int id_componente) throws IOException, MalformedURLException {
        boolean isExterno = false;
        Component comp = null;
        try {
            comp = new Component(Conn);
            comp.setDomain(getDomain());
            comp = comp.returnComponentBD(id_componente);
            if (comp.isExternal() == true) {
                isExterno = true;
            }
        } catch (Exception ex) {
            System.err.println("Exception in yasc.linkExternal: " + ex.getMessage());
            return isExterno;
        }
        comp = null;
        return isExterno;
    }

    /**
     Returns the given component if it contains frames in the domain, otherwise 0.
     @param id_father Component to check
     @return int The component, or 0
     */
    private int compCreation(int id_father) throws IOException {
        int father = 0;
        try {
            /** Components of the domain that contain frames */
            ResultSet rs_compFather = execSelect("select distinct(" + COMP_SCREEN_ID + ") from " + FRAME + " where " + URL_DOMAIN_ID + " ='" + getDomain() + "' order by  " + FRAME_ID + ";");
            // Yields id_father only when it has frame rows in this domain. The whole result is
            // scanned even after a match.
            while (rs_compFather.next()) {
                int comp = rs_compFather.getInt(COMP_SCREEN_ID);
                if (id_father == comp) {
                    father = id_father;
                }
            }
            rs_compFather.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.CompCreation: " + ex.getMessage());
        }
        return father;
    }

    /**
     If the component is contained in another one, it puts in the place of the containing component the
     components that it contains.
     @param com_padre Vector with the contained components.
     @param id_comp Identification of the component to which they contain.
     @return Vector Vector resultant.
     */
    private Vector isCompNewContained(Vector com_padre, int id_comp) throws IOException, MalformedURLException {
        /** Components that are going to construct the screen */
        Vector new_screen = new Vector();
        try {
            Component comp_cambiar = new Component(Conn);
            comp_cambiar.setDomain(getDomain());

            Component component = comp_cambiar.returnComponentBD(id_comp);

            /** Not contained: the vector is kept as it is */
            if (!component.isContained()) {
                new_screen.setSize(0);
                comp_cambiar = null;
                // The caller's own vector is returned, not a new one.
                return com_padre;
            } else {
                // Only a placeholder plus one component is expanded. Example: [-1, 7], where
                // getIdComponent gives 7 and component 7's frames load 12 and 15, becomes [-1, 7,
                // 12, 15].
                if (com_padre.size() == 2) {
                    int id_father = component.getIdComponent();
                    Vector sons = new Vector();
                    sons.add(new Integer(id_father));
                    /** The component followed by the components loaded in its frames */
                    sons = findDescentComp(sons, id_father);
                    boolean acceso = true;

                    for (int i = 0; i < com_padre.size(); i++) {
                        int dad = Integer.valueOf(com_padre.get(i).toString());
                        if ((dad == id_father) || (acceso != true)) {
                            /* elements after the inserted sons are shifted */
                            if ((dad != id_father) && (acceso != true)) {
                                new_screen.add((i + sons.size()) - 1, new Integer(dad));
                            } /** The component is replaced by itself and its sons */ else if (dad == id_father) {

                                for (int j = 0; j < sons.size(); j++) {

                                    new_screen.add(i + j, sons.get(j));
                                }
                                acceso = false;
                                continue;
                            }
                        } /** Elements before the component are kept in place */ else {
                            new_screen.add(i, new Integer(dad));
                        }
                    }
                } else {
                    System.err.println("Se ha cargada la pagina contenedora: " + id_comp + " dentro de la pagina contenedora: " + com_padre.get(1).toString());
                }
                // On this path the caller's vector is emptied. For a vector of any size other than
                // 2, new_screen stays empty.
                com_padre.setSize(0);
                comp_cambiar = null;
                component = null;
            }
        } catch (Exception ex) {
            System.err.println("Exception in yasc.isCompNewContained: " + ex.getMessage());
        }
        return new_screen;
    }

    /**
     Selects all components from a screen, and obtains it order in the page.
     @param id_screen Identification of the screen that search out.
     @return Vector Components that are in grade.
     */
    private Vector vecScreen(int id_screen) throws IOException {
        Vector vector_return = new Vector();
        try {
            // Index 0 holds the placeholder -1, so that index matches load order. add shifts later
            // entries, and a load order past the current size throws. The catch then returns the
            // entries read so far.
            vector_return.add(0, new Integer(-1));
            ResultSet rs_grafo = execSelect(" select " + COMP_SCREEN_ID + "," + LOAD_ORDER + " from " + R_COMP_SCREEN + " where " + SCREEN_ID + " = '" + id_screen + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "' order by " + LOAD_ORDER + ";");
            while (rs_grafo.next()) {
                int identificador_comp = rs_grafo.getInt(COMP_SCREEN_ID),
                        order = rs_grafo.getInt(LOAD_ORDER);

                Integer new_comp = new Integer(identificador_comp);
                vector_return.add(order, new_comp);
            }

            rs_grafo.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.vecScreen: " + ex.getMessage());
        }
        return vector_return;
    }

    /**
     Adds to the vector the components loaded in the frames of a component.
     @param sons Vector element with the first parent sons.
     @param idComp_padre Identification of the parent that looks for it sons.
     @return Vector Sons of the parent.
     */
    private Vector findDescentComp(Vector sons, int idComp_padre) throws IOException {
        try {
            ResultSet rs_descInter = execSelect(" select " + SRC + "," + LOAD_ORDER + " from " + FRAME + " where " + COMP_SCREEN_ID + " = '" + idComp_padre + "'  and " + URL_DOMAIN_ID + "='" + getDomain() + "' order by " + LOAD_ORDER + ";");
            int son = 0;
            while (rs_descInter.next()) {
                int name_src = rs_descInter.getInt(SRC),
                        n_order = rs_descInter.getInt(LOAD_ORDER);
                // Sources are appended in load order; their load order values are not used as
                // indexes, and order-0 rows are left out.
                if (n_order != 0) {
                    Integer son_obj = new Integer(name_src);
                    sons.add(son_obj);
                }
            }
            rs_descInter.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.findDescentComp: " + ex.getMessage());
        }
        return sons;

    }

    /**
     Eliminates the empty elements that occupied the place of the sons and empties the original vector.
     @param with_dad Vector with empty elements.
     @return Vector Vector resultant.
     */
    private Vector removeEmpty(Vector with_dad) {
        // The argument is emptied at the end, so callers can use only the returned vector.
        Vector Vector = new Vector();
        for (int i = 0; i < with_dad.size(); i++) {
            Integer component = null;
            String name_src = with_dad.get(i).toString();
            // Entries are matched by their text: a blank "" is dropped, and any other entry must
            // parse as an integer or the method throws.
            if (name_src.compareTo("") != 0) {
                component = new Integer(name_src);
                Vector.add(new Integer(name_src));
            }
        }
        with_dad.setSize(0);
        return Vector;
    }

    /**
     Marks the screen as primitive, in r_comp_screen and in screen.
     @param id_screen Identification of the screen
     @exception IOException 		Drivers error.
     */
    private void givePrimitive(int id_screen) throws IOException {
        String sql = "";

        try {
            // Marks every component row of the screen, then the screen itself.
            sql = "update " + R_COMP_SCREEN + " set " + REPLACED_COMP_ID + " = '1' where " + SCREEN_ID + " = '" + id_screen + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "';";
            // A failed update is only logged, and the second update runs regardless.
            if (!execUpdt(sql)) {
                System.err.println("Error en la carga: " + sql);
            }
            sql = "update " + SCREEN + " set " + PRIMITIVE_SCREEN_ID + " = '1' where " + SCREEN_ID + " = '" + id_screen + "' and " + URL_DOMAIN_ID + " = '" + getDomain() + "';";
            if (!execUpdt(sql)) {
                System.err.println("Error en la carga: " + sql);
            }
        } catch (Exception ex) {
            System.err.println("Exception in yasc.givePrimitive: " + ex.getMessage());
        }
    }

    /**
     Returns the first component of the domain.
     @return int Identification of the component.
     */
    private int findFirstComp() throws IOException {
        int father = 0;
        try {
            ResultSet rs_compLn = execSelect("select  " + COMP_SCREEN_ID + " from " + COMP_SCREEN + " where " + URL_DOMAIN_ID + "='" + getDomain() + "' order by " + COMP_SCREEN_ID + ";");
            // Lowest comp_screen_id of the domain. With no rows, getInt throws and 0 is returned.
            rs_compLn.next();
            father = rs_compLn.getInt(COMP_SCREEN_ID);

            rs_compLn.close();
            stmtSel.close();
        } catch (Exception ex) {
            System.err.println("Exception in yasc.findFirstComp: " + ex.getMessage());
        }
        return father;
    }

    /**
     Obtains the domain that is being analyzed.
     @return int Domain.
     */
    public int getDomain() {
        return domain;
    }

    /**
     Determines the domain to analyze.
     @param domain Identifier of the domain.
     */
    public void setDomain(int domain) {
        this.domain = domain;
    }
}
