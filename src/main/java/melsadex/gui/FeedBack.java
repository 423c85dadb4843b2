package melsadex.gui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.text.html.HTMLEditorKit;

import melsadex.Main;
import melsadex.common.DataInput;
import melsadex.generator.data.ReportInfo;
import melsadex.generator.interpreter.ReportInterpreter;

/**
Muestra un mensaje y el progreso de un proceso.
*/
public class FeedBack extends Dialog implements ActionListener
{
    private static String HEIGHT_TAG                = "@#@height@#@";
    private static String WIDTH_TAG                 = "@#@width@#@";
    private static int    DEFAULT_LOGO_HEIGHT       = 92;
    private static int    DEFAULT_LOGO_WIDTH        = 195;
    private static int    NAME_INDEX                = 0;
    private static int    LABEL_INDEX               = 1;
    private static int    MAX_TEXT_LENGTH           = 53;
    private static String STARTING_TEXT             = "Starting analysis ...";
    private static String CLEANING_TEXT             = "Cleaning data ...";
    private static String WEIGHT_LOG_LOADER         = "1";
    private static String WEIGHT_JACK               = "2";
    private static String WEIGHT_RIPPER             = "6";
    private static String WEIGHT_REFERENCER         = "2";
    private static String WEIGHT_LOG_PLUS           = "1";
    private static String WEIGHT_LOG_2_SCREEN       = "1";
    private static String WEIGHT_REPORTS            = "1";
    private static int    MODULE_COUNT              = 7;
    private static String[] MODULE_LOG_LOADER       = {"[LOGLOADER]" , "Loading data"};
    private static String[] MODULE_JACK             = {"[JACK]"  , "Scanning"};
    private static String[] MODULE_RIPPER           = {"[RIPPER]" , "Inferring user behaviour"};
    private static String[] MODULE_REFERENCER       = {"[REFERENCER]" , "Scanning external web sites"};
    private static String[] MODULE_LOG_PLUS         = {"[LOG +]"  , "Generating LogPlus Files"};
    private static String[] MODULE_LOG_2_SCREEN     = {"[LOG2SCREEN]" , "Generating MetaLog Files"};
    private static String[] MODULE_REPORTS          = {"[REPORTS]" , "Creating reports"};
    private static Color backgroundColor;
    private static DataInput dataInput;
    private static int widthDelta                   = 0;
    private static int heightDelta                  = 0;    
    private static boolean closePending             = false;
    private static Hashtable moduleTexts            = new Hashtable();
    private static Hashtable moduleProgress         = new Hashtable();
    private static Hashtable moduleRanges           = new Hashtable();
    private static Hashtable moduleBaseWeights      = new Hashtable();
    private static Hashtable logoCache             = new Hashtable(50);
    private static int logoHeight                   = DEFAULT_LOGO_HEIGHT;
    private static int logoWidth                    = DEFAULT_LOGO_WIDTH;
    private static HTMLEditorKit htmlKit            = new HTMLEditorKit();
    private static long refreshInterval             = 0;
    private static long refreshCounter              = 0;
    private static String unusedText                = "";
    private static String[] moduleKeys              = {   MODULE_LOG_LOADER[NAME_INDEX],
                                                        MODULE_JACK[NAME_INDEX],
                                                        MODULE_RIPPER[NAME_INDEX],
                                                        MODULE_REFERENCER[NAME_INDEX],
                                                        MODULE_LOG_PLUS[NAME_INDEX],
                                                        MODULE_LOG_2_SCREEN[NAME_INDEX],
                                                        MODULE_REPORTS[NAME_INDEX]};
    private static int PROGRESS_MAX                 = 1000;
    private static int PROGRESS_MIN                 = 0;
    private static String logoFile                  = ReportInfo.get_logo_file();
    private static String htmlPrefix                = "<body bgcolor=\"#FFFFFF\" text=\"#000000\" leftMargin=0 topMargin=0 MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\"><img src=\"";
    /**
     * Module ranges are shares of these 1000 steps, plus one step each.
     */
    private static int progressRange                = PROGRESS_MAX - PROGRESS_MIN;
    private static String htmlSuffix                = new StringBuffer("\" align=\"absmiddle\" width=").append(WIDTH_TAG).append(" height=").append(HEIGHT_TAG).append("></body>").toString();
    private static int progressValue                = PROGRESS_MIN;
    private static boolean finishing                = false;
    private static JButton cancelButton             = new JButton("Cancel");
    private static JEditorPane messagePane          = new JEditorPane("text/html", "");
    private static JLabel moduleLabel               = new JLabel();
    private static JLabel statusLabel               = new JLabel("Process status : ");
    private static JEditorPane logoPane             = new JEditorPane();
    private static JPanel logoPanel                 = new JPanel();
    private static JProgressBar progressBar         = new JProgressBar(PROGRESS_MIN, PROGRESS_MAX);
    private static JTextField headerField           = new JTextField();
    /**
    Muestra un informe y el progreso de la operación.
    <p>
    Este constructor crea un objeto de visualización que muestra  el progreso de una operación.
    La ventana generada es modal y se cierra cuando dicha operación ha concluido.
    <b>Parámetros</b>
    <li>fr  -> ventana padre sobre la que se muestra el objeto.
    <li>dI  -> identificador del flujo tratado. Tiene la información sobre las posibles 
     operaciones y señales relativas al flujo en cuestión.
    <li>header  -> Parte de cabecera del mensaje. Permite identificar la operación en curso 
     complementando el título de la ventana.
    <li>title  -> Título de la ventana.
    */
    public FeedBack (Frame fr, DataInput dI, String header, String title)
    {
        // Modal, so show() does not return until the dialog is hidden, which wait_close does.
        super (fr, true);
        // One GridBagLayout serves the dialog, panel, logoPanel and pan_progress. It keeps
        // constraints per component, so each component is placed by the constraints set for it.
        final GridBagLayout juego = new GridBagLayout ();
        // All components and state are static and shared by every FeedBack instance. The most
        // recently given DataInput is the one used.
        dataInput=dI;
        this.setLayout(juego);
        this.setResizable(false);
        messagePane.setBackground(this.getBackground());        
        messagePane.setFont(new Font("Arial",Font.PLAIN,9));
        messagePane.setRequestFocusEnabled(false);
        messagePane.setEnabled(false);
        backgroundColor=this.getBackground();
        messagePane.setPreferredSize(new Dimension(800,300));
        // center measures this size, since pack only runs after it.
        this.setSize(new Dimension(800,300));
        messagePane.addPropertyChangeListener(new feedback_property_change_adapter(FeedBack.this));
        logoPanel.addPropertyChangeListener(new pan_logo_property_change_adapter(FeedBack.this));        
        // additional initialization; set available fields into the interface
        initialize();
        organize (juego);
        this.headerField.setText(header);
        this.setTitle(title);
        // listener de botón cancelar
        cancelButton.addActionListener(new cancel_action_adapter( this, dataInput));
        
        center();
        this.pack();        
    }
    /**
    Organiza el formato de la parte visual de la ventana.
     
    @param juego Gestor de leyaout.
    */
    private void organize (GridBagLayout juego)
    {
        // generar el panel con el logo y el gestor de juego general
        GridBagConstraints columna = new GridBagConstraints();
        Dimension dim_logo = new Dimension(DEFAULT_LOGO_WIDTH , DEFAULT_LOGO_HEIGHT);
        Dimension dim_panel = new Dimension(400 , 120);
        Dimension dim_title = new Dimension(400 , 30);
        Dimension dim_logo_panel = new Dimension(210 , 120);
        Dimension dim_pan_progress = new Dimension(396, 30);
        Dimension dim_pan_description = new Dimension(400, 30);
        GridBagConstraints fila = new GridBagConstraints();
        GridLayout grilla = new GridLayout();
        JPanel panel= new JPanel();
        JPanel pan_title = new JPanel();
        JPanel pan_progress = new JPanel();
        JPanel pan_description = new JPanel();
        fila.insets.left = 2;
        fila.insets.right = 2;
        columna.insets.left = 2;
        columna.insets.right = 2;
        pan_title.setPreferredSize(dim_title);
        logoPanel.setPreferredSize(dim_logo_panel);
        pan_progress.setPreferredSize(dim_pan_progress);
        pan_description.setPreferredSize(dim_pan_description);
        panel.setPreferredSize(dim_panel);
        pan_description.setBorder(BorderFactory.createLoweredBevelBorder());
        messagePane.setRequestFocusEnabled(true);
        // GridLayout keeps no per-container state, so one instance can lay out both panels.
        pan_description.setLayout(grilla);
        pan_title.setLayout(grilla);
        logoPanel.setLayout(juego);
        panel.setLayout(juego);
        pan_progress.setLayout(juego);
        logoPanel.setBorder(BorderFactory.createTitledBorder(""));
        //formato del panel de  progreso
        if (! createProgressPanel( juego, pan_progress, progressBar))
        {
            // false means an exception was caught while filling the panel. The dialog is still
            // built and shown.
            System.err.println("FeedBack.organize : Cannot create the progress panel.");
        }        
        // formato del panel de host e información
        pan_title.add(moduleLabel);
        pan_description.add(messagePane);
        //fila y columna para el panel del logo
        columna.weightx =1.0;
        columna.gridx = 0;
        columna.gridy = 0;
        columna.fill = GridBagConstraints.HORIZONTAL;
        columna.anchor = GridBagConstraints.WEST;
        columna.ipadx = 0;
        logoPane.setBackground(backgroundColor);
        logoPane.setPreferredSize(dim_logo);
        juego.setConstraints(logoPane, columna);
        logoPanel.add(logoPane);
        // setConstraints stores a copy, so columna can be changed and reused for the next
        // component.
        juego.setConstraints(logoPanel,columna);
        panel.add(logoPanel);
        // construir panel general
        columna.gridx = 0;
        columna.gridy = 0;
        juego.setConstraints(pan_title,columna);
        panel.add(pan_title);
        columna.gridy++;
        juego.setConstraints(pan_description,columna);
        panel.add(pan_description);
        columna.gridy++;
        juego.setConstraints(pan_progress,columna);
        panel.add(pan_progress);
        columna.gridy++;
        juego.setConstraints(cancelButton,columna);
        panel.add(cancelButton);
        fila.weightx =1.0;
        fila.gridx = 0;
        fila.gridy = 0;
        fila.fill = GridBagConstraints.HORIZONTAL;
        fila.anchor = GridBagConstraints.WEST;
        fila.ipadx = 0;
        juego.setConstraints(logoPanel,fila);
        // A component has only one parent, so adding logoPanel to the dialog takes it out of
        // panel. panel keeps title, description, progress bar and cancel button in rows 0 to 3.
        // The logo sits in column 0 of the dialog, with panel beside it in column 1.
        this.add(logoPanel);
        fila.gridx++;
        juego.setConstraints(panel,fila);
        this.add(panel);
    } // organize    
    /**
    Crea el panel de estado de progreso.
     
    @param juego identificador de la distribución a utilizar.
    @param pan identificador del panel que se genera.
    @param progress identificador de la barra de progreso.
    */
    private boolean createProgressPanel(GridBagLayout juego, JPanel pan, JProgressBar progress)
    {
        try {
            Dimension dim = new Dimension(396, 20);
            float[] rgb_components = new float[3];
            pan.setLayout(juego);
            progress.enable();
            progress.setBorderPainted(true);
            progress.setStringPainted(true);
            progress.setPreferredSize(dim);
            pan.add(progress);
            return true;
        } catch (Exception e)
        {
            System.err.println("FeedBack.create_pan_progress : ");
            System.err.println("Exception : " + e.getMessage());
        }
        return false;
    }
    /**
    Crea el panel de descripción del proceso.
     
    @param juego identificador de la distribución a utilizar.
    @param pan identificador del panel que se genera.
    @param label identificador de la etiqueta con el mensaje.
    */
    private boolean createDescPanel(GridBagLayout juego, JPanel pan, JLabel label)
    {
        try {
            GridBagConstraints constraint = new GridBagConstraints();
            Dimension dim = new Dimension(50, 25);
            pan.setLayout(juego);
            constraint.weightx =1.0;
            constraint.gridx = 0;
            constraint.gridy = 0;
            constraint.fill = GridBagConstraints.HORIZONTAL;
            constraint.anchor = GridBagConstraints.WEST;
            constraint.ipadx = 0;
            label.setPreferredSize(dim);
            juego.setConstraints(label, constraint);
            pan.add(label);
            return true;
        } catch (Exception e)
        {
            System.err.println("FeedBack.create_pan_desc : ");
            System.err.println("Exception : " + e.getMessage());
        }
        return false;
    }
    private static String buildLogoHtml(String source)
    {
        // The size placeholders in htmlSuffix are handed to ReportInterpreter.replace together
        // with the current logoWidth and logoHeight. With the defaults this ends in width=195
        // height=92></body>.
        final String maskTemplate = ReportInterpreter.replace( ReportInterpreter.replace(htmlSuffix, WIDTH_TAG, String.valueOf(logoWidth)), HEIGHT_TAG , String.valueOf(logoHeight));
        String generated = new StringBuffer(String.valueOf(htmlPrefix)).append(source).append(maskTemplate).toString();
        return generated;
    }
    
    /**
     * Unlike set_text, this skips checkClose and the finishing check, so the message is shown even
     * while the window is closing.
     */
    public static void setTexto(String text)
    {
        try {
            showMessage(text);
            messagePane.repaint();
            progressBar.repaint();
        } catch (Exception e)
        {
            System.err.println("FeedBack.showTexto (String) : ");
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
    Muestra en el panel de texto la información recibida.
     
    @param text mensaje informativo que se desea mostrar en el panel.
    */
    public static void set_text(String text)
    {
        try {
            checkClose();
            // Once wait_close has started, new messages are dropped.
            if ( finishing ) return;
            showMessage(text);
            messagePane.repaint();
            progressBar.repaint();
        } catch (Exception e)
        {
            System.err.println("FeedBack.show_text (String) : ");
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
    Muestra en el panel de texto la información recibida.
     
    @param text mensaje informativo que se desea mostrar en el panel.
    */
    public static void set_module_text(String key, String text, int pctg)
    {
        try {
            checkClose();
            if ( finishing ) return;
            // An unknown key gives the label null text.
            moduleLabel.setText((String) moduleTexts.get(key));
            showMessage(text);
            progressValue = computeProgress(key , pctg);
            // Caps the total because the +1 per module lets a finished run add up to a little over
            // 1000.
            if (progressValue > PROGRESS_MAX) progressValue = PROGRESS_MAX;
            progressBar.setValue(progressValue);
            messagePane.repaint();
            progressBar.repaint();
        } catch (Exception e)
        {
            System.err.println("FeedBack.set_module_text (String, String, pctg) : ");
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
    Muestra en el panel de texto la información recibida.
     
    @param text mensaje informativo que se desea mostrar en el panel.
    */
    public static void set_module_text(String key, String text)
    {
        try {
            checkClose();
            if ( finishing ) return;
            moduleLabel.setText((String) moduleTexts.get(key));
            showMessage(text);
            messagePane.repaint();
            progressBar.repaint();
        } catch (Exception e)
        {
            System.err.println("FeedBack.set_module_text (String, String) : ");
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
    Muestra un porcentaje de progreso.
     
    @param pctg valor de la barra de progreso.
    */
    public static void set_module_pctg(String key , int pctg)
    {
        try {
            checkClose();
            if ( finishing ) return;
            moduleLabel.setText((String) moduleTexts.get(key));
            progressValue = computeProgress(key , pctg);
            // The progress bar's model keeps the displayed value within 0..1000, so a total above
            // 1000 shows as a full bar.
            progressBar.setValue(progressValue);
            if (progressValue > PROGRESS_MAX) progressValue --;
            messagePane.repaint();
            progressBar.repaint();
        } catch (Exception e)
        {
            System.err.println("FeedBack.set_module_pctg (String, pctg) : ");
            System.err.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    
    /**
    Inicia el estado básico.
     
    @return             La función devuelve verdadero si los datos son correctos.
    */
    private static boolean initialize()
    {
        try {
            closePending = false;
            messagePane.setContentType("text/html");
            init_text();
            setup_logo();
            // preparar los pesos de cada módulo
            moduleBaseWeights.put(MODULE_LOG_LOADER[NAME_INDEX] , WEIGHT_LOG_LOADER);
            moduleBaseWeights.put(MODULE_JACK[NAME_INDEX] , WEIGHT_JACK);
            moduleBaseWeights.put(MODULE_RIPPER[NAME_INDEX] , WEIGHT_RIPPER);
            moduleBaseWeights.put(MODULE_REFERENCER[NAME_INDEX] , WEIGHT_REFERENCER);
            moduleBaseWeights.put(MODULE_LOG_PLUS[NAME_INDEX] , WEIGHT_LOG_PLUS);
            moduleBaseWeights.put(MODULE_LOG_2_SCREEN[NAME_INDEX] , WEIGHT_LOG_2_SCREEN);
            moduleBaseWeights.put(MODULE_REPORTS[NAME_INDEX] , WEIGHT_REPORTS);
            // preparar los rangos de cada módulo
            moduleRanges.put(MODULE_LOG_LOADER[NAME_INDEX] , "0");//se reescribe mas adelante.
            moduleRanges.put(MODULE_JACK[NAME_INDEX] , "0");//se reescribe mas adelante.
            moduleRanges.put(MODULE_RIPPER[NAME_INDEX] , "0");//se reescribe mas adelante.
            moduleRanges.put(MODULE_REFERENCER[NAME_INDEX] , "0");  //se reescribe mas adelante.
            moduleRanges.put(MODULE_LOG_PLUS[NAME_INDEX] , "0");   //se reescribe mas adelante.
            moduleRanges.put(MODULE_LOG_2_SCREEN[NAME_INDEX] , "0");   //se reescribe mas adelante.
            moduleRanges.put(MODULE_REPORTS[NAME_INDEX] , "0");      //se reescribe mas adelante.
            // preparar los porcentajes parciales de cada módulo
            moduleProgress.put(MODULE_LOG_LOADER[NAME_INDEX] , "0");
            moduleProgress.put(MODULE_JACK[NAME_INDEX] , "0");
            moduleProgress.put(MODULE_RIPPER[NAME_INDEX] , "0");
            moduleProgress.put(MODULE_REFERENCER[NAME_INDEX] , "0");
            moduleProgress.put(MODULE_LOG_PLUS[NAME_INDEX] , "0");
            moduleProgress.put(MODULE_LOG_2_SCREEN[NAME_INDEX] , "0");
            moduleProgress.put(MODULE_REPORTS[NAME_INDEX] , "0");
            //almacenar los textos que se muestran para cada objeto
            moduleTexts.put(MODULE_LOG_LOADER[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_LOG_LOADER[LABEL_INDEX])).append("...  ").toString());
            moduleTexts.put(MODULE_JACK[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_JACK[LABEL_INDEX])).append("...  ").toString());
            moduleTexts.put(MODULE_RIPPER[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_RIPPER[LABEL_INDEX])).append("...  ").toString());
            moduleTexts.put(MODULE_REFERENCER[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_REFERENCER[LABEL_INDEX])).append("...  ").toString());
            moduleTexts.put(MODULE_LOG_PLUS[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_LOG_PLUS[LABEL_INDEX])).append("...  ").toString());
            moduleTexts.put(MODULE_LOG_2_SCREEN[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_LOG_2_SCREEN[LABEL_INDEX])).append("...  ").toString());
            moduleTexts.put(MODULE_REPORTS[NAME_INDEX] , new StringBuffer(String.valueOf(MODULE_REPORTS[LABEL_INDEX])).append("...  ").toString());
            
            return true;
        } catch (Exception e)
        {
            System.err.println("FeedBack.init : ");
            System.err.println(e.getMessage());
        }
        return false;
    }
    
    
    /**
    Resetea el objeto para enfocarlo hacia el seguimiento de un nuevo proceso.
     
    @return             La función devuelve verdadero si los datos son correctos.
    */
    public static boolean  init_pctg(DataInput dI)
    {
        try {
            finishing = false;
            dataInput = dI;
            // Resets labels, per-module progress, ranges and closePending for the new run.
            // finishing is cleared first so the set_* updaters work again.
            initialize();
            progressValue = 0;
            progressBar.setValue(progressValue);
            // calcular los rangos de cada módulo
            int sum = 0;
            boolean lp_status = dI.isLp_status();
            boolean lp_create_files = dI.isLp_create_files();
            boolean scr_status = dI.isScr_status();
            boolean scr_create_files = dI.isScr_create_files();
            boolean vsrc_status = dI.isVsrc_status();
            // Weights are copied into moduleRanges only for modules this run will execute.
            // initialize has just reset every range to "0", so skipped modules add nothing to sum.
            if (lp_status || scr_status || vsrc_status)
            {
                moduleRanges.put(MODULE_LOG_LOADER[NAME_INDEX] , moduleBaseWeights.get(MODULE_LOG_LOADER[NAME_INDEX]));  //se reescribe mas adelante.
                // Weights are kept as decimal strings and parsed here, so every WEIGHT_* must stay
                // a valid integer.
                sum += Integer.valueOf((String) moduleBaseWeights.get(MODULE_LOG_LOADER[NAME_INDEX])).intValue();
            }
            if (lp_status || scr_status)
            {
                moduleRanges.put(MODULE_JACK[NAME_INDEX] , moduleBaseWeights.get(MODULE_JACK[NAME_INDEX]));//se reescribe mas adelante.
                moduleRanges.put(MODULE_RIPPER[NAME_INDEX] , moduleBaseWeights.get(MODULE_RIPPER[NAME_INDEX]));//se reescribe mas adelante.
                sum += Integer.valueOf((String) moduleBaseWeights.get(MODULE_JACK[NAME_INDEX])).intValue() + Integer.valueOf((String) moduleBaseWeights.get(MODULE_RIPPER[NAME_INDEX])).intValue();
            }
            if (lp_create_files)
            {
                moduleRanges.put(MODULE_LOG_PLUS[NAME_INDEX] , moduleBaseWeights.get(MODULE_LOG_PLUS[NAME_INDEX]));   //se reescribe mas adelante.
                sum += Integer.valueOf((String) moduleBaseWeights.get(MODULE_LOG_PLUS[NAME_INDEX])).intValue();
            }
            if (scr_create_files)
            {
                moduleRanges.put(MODULE_LOG_2_SCREEN[NAME_INDEX] , moduleBaseWeights.get(MODULE_LOG_2_SCREEN[NAME_INDEX]));   //se reescribe mas adelante.
                sum += Integer.valueOf((String) moduleBaseWeights.get(MODULE_LOG_2_SCREEN[NAME_INDEX])).intValue();
            }
            if (vsrc_status)
            {
                moduleRanges.put(MODULE_REFERENCER[NAME_INDEX] , moduleBaseWeights.get(MODULE_REFERENCER[NAME_INDEX]));  //se reescribe mas adelante.
                moduleRanges.put(MODULE_REPORTS[NAME_INDEX] , moduleBaseWeights.get(MODULE_REPORTS[NAME_INDEX]));      //se reescribe mas adelante.
                sum += Integer.valueOf((String) moduleBaseWeights.get(MODULE_REFERENCER[NAME_INDEX])).intValue() + Integer.valueOf((String) moduleBaseWeights.get(MODULE_REPORTS[NAME_INDEX])).intValue();
            }
            // calcular los rangos
            moduleRanges.put(MODULE_LOG_LOADER[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_LOG_LOADER[NAME_INDEX]) / sum));
            moduleRanges.put(MODULE_JACK[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_JACK[NAME_INDEX]) / sum));
            moduleRanges.put(MODULE_RIPPER[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_RIPPER[NAME_INDEX]) / sum));
            moduleRanges.put(MODULE_REFERENCER[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_REFERENCER[NAME_INDEX]) / sum));
            moduleRanges.put(MODULE_LOG_PLUS[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_LOG_PLUS[NAME_INDEX]) / sum));
            moduleRanges.put(MODULE_LOG_2_SCREEN[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_LOG_2_SCREEN[NAME_INDEX]) / sum));
            moduleRanges.put(MODULE_REPORTS[NAME_INDEX] , String.valueOf(1 + progressRange * getRange(MODULE_REPORTS[NAME_INDEX]) / sum));
            return true;
        } catch (Exception e)
        {
            System.err.println("FeedBack.init_pctg : ");
            System.err.println(e.getMessage());
        }
        return false;
    }
    
    private static int getRange (String key)
    {
        String range = (String) moduleRanges.get(key);
        // A key with no entry counts as range 0.
        if (range != null) return Integer.parseInt(range);
        else return 0;
    }
    /**
    Programa de prueba para ver el funcionamiento del objeto.
    */
    public static void main(String argumentos[])
    {
                /*quick test*/
                DataInput din = new DataInput();
                Dialog fb=new FeedBack(new Frame(),din,"hola","que tal");
                set_domain("www.sample-site.example");
                din.setLp_status(true);
                din.setScr_status(false);
                din.setVsrc_status(false);
                String[] onlyCancel={"Cancel"};
                init_pctg(din);
                DataInput.setCANCELPROCESS(true);
                DataInput.setPROCESSCOMPLETE(true);
                fb.show();
                
                fb=new FeedBack(new Frame(),din,"hola","que tal");
                init_pctg(din);
                DataInput.setCANCELPROCESS(true);
                DataInput.setPROCESSCOMPLETE(true);
                fb.show();
                
                fb=null;
                fb=new FeedBack(new Frame(),din,"hola","que tal");
                init_pctg(din);
                DataInput.setCANCELPROCESS(true);
                DataInput.setPROCESSCOMPLETE(true);
                set_logo("file:\\D:\\kk\\reports\\metashot\\1.gif", 195, 92);
                fb.show();
                
                Main.close_app();
                
    } // main    
    public static String get_name_log_loader()
    {
        return MODULE_LOG_LOADER[NAME_INDEX];
    }
    public static String get_name_jack()
    {
        return MODULE_JACK[NAME_INDEX];
    }
    public static String get_name_ripper()
    {
        return MODULE_RIPPER[NAME_INDEX];
    }
    public static String get_name_referencer()
    {
        return MODULE_REFERENCER[NAME_INDEX];
    }
    public static String get_name_log_plus()
    {
        return MODULE_LOG_PLUS[NAME_INDEX];
    }
    public static String get_name_log_2_screen()
    {
        return MODULE_LOG_2_SCREEN[NAME_INDEX];
    }
    public static String get_name_reports()
    {
        return MODULE_REPORTS[NAME_INDEX];
    }
    /** Añade el dominio al texto del módulo de escaneo */
    public static void set_domain(String domain)
    {
        // initialize restores the plain JACK label, so this only shows if it is called after
        // init_pctg or the constructor.
        moduleTexts.put(get_name_jack(),
        new StringBuffer(String.valueOf(MODULE_JACK[LABEL_INDEX])).append(" ").append(domain).append("... ").toString());
    }
    /** Calcular el progreso total teniendo en cuenta los valores absolutos de cada módulo */
    private static int computeProgress(String key, int pctg)
    {
        int retorno = 0;
        // The newest percentage replaces the module's previous one, so modules may report in any
        // order. A key outside moduleKeys is stored but never summed.
        moduleProgress.put(key , String.valueOf(pctg));
        // sumar todos los valores parciales proporcionados por cada módulo
        for (int i=0 ; i<MODULE_COUNT ; i++)
        {
            // A module adds its last reported percentage times its range, divided by 100 and
            // truncated. Example: RIPPER with range 667 at 50 adds 333, and at 100 adds 667.
            // Percentages above 100 are not limited here, and the total can pass 1000 because of
            // the extra 1 in each range.
            retorno += (int) ((double ) Integer.valueOf((String) moduleProgress.get(moduleKeys[i])).intValue() * Integer.valueOf((String) moduleRanges.get(moduleKeys[i])).intValue() / 100);
        }
        
        return  retorno;
    }
    /** cierra la ventana de progreso cuando aún no lo ha hecho todavía. */
    public void check_finish_process()
    {
        // Closes only after some set_* call has seen PROCESSCOMPLETE through checkClose.
        if (closePending)
            wait_close();
    }
    /** Señala la cancelación y espera a que el proceso termine antes de cerrar la ventana. */
    public void wait_close()
    {
                /*send confirmation sygnal to hoster process */
                finishing = true;
                // Tells the running process to stop. The window stays up until that process
                // reports PROCESSCOMPLETE.
                DataInput.setCANCELPROCESS(true);
                showMessage("Sending termination signal to all processes ...");
                moduleLabel.setText("Finishing process...");
                this.repaint();
                messagePane.repaint();
                moduleLabel.repaint();
                this.repaint();
                this.validate();
                // Loops without sleeping until completion is reported, so this call does not
                // return before then. Each pass re-sets the closing label and shows the dialog
                // again (the message is set once above: the running module may still write it).
                while (! DataInput.isPROCESSCOMPLETE()) {
                    moduleLabel.setText("Finishing process...");
                    this.setVisible(true);
                    this.repaint();
                    messagePane.repaint();
                    moduleLabel.repaint();
                }
                // Once the process is complete, the dialog is hidden and disposed. The static
                // components remain for the next FeedBack.
                this.setVisible(false);
                this.invalidate();
                this.dispose();
    }
    /** Inicializar el intervalo de refresco del panel gráfico, fijando en cuantos intervalos de actualización se redibujará el panel */
    public static void set_refresh_sshot(long interval)
    {
        refreshInterval=interval;
    }
    
 
    public void actionPerformed(ActionEvent e)
    {
        wait_close();
  }
  /** sitúa la ventana respecto a la pantalla */
  private void center()
  {
      Dimension pantalla = super.getToolkit().getScreenSize();
      Rectangle rect = getBounds();
      // Splits the free space by 4, not 2, so the window sits toward the upper left. Example: an
      // 800x300 window on a 1920x1080 screen goes to (280, 195).
      this.setLocation((pantalla.width-rect.width)/4,(pantalla.height-rect.height)/4);
  }
  /** verifica el estado del proceso principal */
  private static void checkClose()
  {
      // Only records that the process has finished. The window is closed later, when
      // check_finish_process is called on an instance.
      if (  DataInput.isPROCESSCOMPLETE () )
      {
          try {
              closePending = true;
              messagePane.setContentType("html");
          } catch (Exception e)
          {
              System.err.print("FeedBack.check_close : ");
              e.printStackTrace();
          }
      }
  }
  /** inicializa el texto web */
  public static void init_text()
  {
                showMessage(CLEANING_TEXT);
      moduleLabel.setText(STARTING_TEXT);
  }
  /** Prepara el logo que se muestra en el panel. */
  public static void setup_logo()
  {
            set_html();
      // logoFile is read once, when the class loads.
      final String source = new StringBuffer("file:\\").append(String.valueOf(logoFile)).toString();
            set_logo(source, DEFAULT_LOGO_WIDTH, DEFAULT_LOGO_HEIGHT);
  }
  /** Prepara el entorno para la carga de elementos html */
  public static void set_html()
  {
      logoPane.setEnabled (false);
      logoPane.setEditorKit(htmlKit);
  }
  /** Muestra el logotipo como código html */
  public static void set_logo( String fichero, int ancho, int alto)
  {
            // A file name containing "NO_LOGO." in any letter case keeps the current logo, but the
            // panels below are still revalidated. A null name throws here, and nothing in this
            // method catches it.
            if (isLogoShown(fichero)) {
          // With refreshInterval N > 0, the N calls after a redraw only count and return, so the
          // logo is redrawn on every (N+1)th call. Example: N = 3 redraws on the 4th, 8th and 12th
          // call. N = 0 redraws every time.
          if (refreshInterval > 0 && refreshCounter < refreshInterval) {
              refreshCounter++;
              return;
          }
          refreshCounter = 0;
                cacheLogo(fichero);
          // Each delta is old size minus new size. It stays set until change_size consumes it.
          heightDelta = logoHeight - alto;
          widthDelta = logoWidth - ancho;
          // The new size must be stored before buildLogoHtml, which writes logoWidth and
          // logoHeight into the img tag.
          logoHeight = alto;
          logoWidth = ancho;
                if ( (logoPane.getPreferredSize().getHeight() != alto)||(logoPane.getPreferredSize().getWidth() != ancho))
                {
                             // Fixes the panel's preferred size at its present value, so the new
                             // logo dimensions do not resize the surrounding panel.
                             logoPanel.setPreferredSize( logoPanel.getPreferredSize());
                    logoPane.setPreferredSize(new Dimension(ancho, alto));
                    logoPane.setSize(new Dimension(ancho, alto));
                }
                logoPane.setText( buildLogoHtml(fichero) );
            }
            logoPane.validate();
            logoPane.repaint();
            logoPanel.validate();
            logoPanel.repaint();
  }// set_logo
  /** almacena un fichero logo que es localizado a través de una url */
  private static String cacheLogo(String logo)
  {
            if (!logoCache.containsKey(logo))
          {
                logoCache.put(logo , logo);
            }
          return (String) logoCache.get(logo);
  }
  /** devuelve de la caché un panel con el logo */
  private static JEditorPane getCachedPane(String key)
  {
      JEditorPane retorno = (JEditorPane) logoCache.get(key);
      return retorno;
  }
  /** verifica si debe o no mostrarse el logo */
  private static boolean isLogoShown(String fichero)
  {
      return fichero.toUpperCase().indexOf("NO_LOGO." ) < 0;
  }
  /** Actualiza el estado completo de la ventana */
  public static void set_module_text(String key , String String, String fichero, int ancho, int alto)
  {
      set_module_text(key , String);
      set_logo(fichero, ancho, alto);
  }
  /** Actualiza el estado completo de la ventana */
  public static void set_module_text(String key , String String, String fichero, int ancho, int alto, int pctg)
  {
      set_module_text(key , String , pctg);
      set_logo(fichero, ancho, alto);
  }
  /** Recorta el texto a la longitud máxima mostrada */
  private static String truncate(String original)
  {
      String retorno = original;
      // Texts longer than 53 characters are cut to 53 and followed by "...", 56 characters in all.
      // A null text throws here, and the public callers catch and log that.
      if (original.length() > MAX_TEXT_LENGTH)
      {
          retorno = new StringBuffer(String.valueOf(original.substring(0 , MAX_TEXT_LENGTH) )).append("...").toString();
      } // if
      return retorno;
  }
  /** Muestra el texto recortado en el panel de mensajes */
  private static void showMessage(String original)
  {
      String truncated = truncate(original);
      messagePane.setText(truncated);
      messagePane.repaint();
  }
  public void change_size()
  {
      // Redoes the layout only after set_logo has changed the logo size. Clearing the deltas makes
      // later calls do nothing until the size changes again.
      if ((widthDelta !=0) || (heightDelta !=0))
            {
                widthDelta = 0;
                heightDelta = 0;
                progressBar.validate();
                progressBar.repaint();
          validate();
                repaint();
            }
  }
} // FeedBack
