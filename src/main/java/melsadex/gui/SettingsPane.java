package melsadex.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import melsadex.common.DataInput;
import melsadex.system.varSys;

/**
 * Swing panel that shows the settings held in a DataInput (time frame, directories, module status,
 * advanced numbers) and writes edits back through collect(). Field checks run from focus and key
 * listeners. They mark bad fields yellow and show a message in errorLabel.
 */
public class SettingsPane extends JPanel {

  // ATRIBUTES
  // last directory accessed
  private String lastDirectory;

  // attributes used to specify help identifiers for the help section which exists
  // in the "information" area of the "Setting" pane .
  private static final int HELP_TIME_FRAME = 0;
  /**
   * Topic ids for setHelpText. Its switch uses them as case labels, so they must stay distinct
   * compile-time constants.
   */
  private static final int HELP_MODULES = 1;
  private static final int HELP_ADVANCED = 2;
  private static final int HELP_DIRECTORIES = 3;

  /**
   * spareZero, spareOne and spareTwo serve as the plain values 0, 1 and 2, mostly as indices into
   * the three-slot date arrays (month, day, year).
   */
  private static String title = "Settings";
  private static int spareZero = 0;
  private static int spareOne = 1;
  private static int spareTwo = 2;
  //module enabled string
  private static String enabledText = "Enabled";
  // Module disabled string
  private static String disabledText = "Disabled";
  // number of modules available in the bundle.
  private static int moduleCount = 3;
  // LogPlus Logs Module Index in the array of Modules .
  private static int logPlusIndex = 1;
  // MetaLog Logs Module Index in the array of Modules .
  private static int metaLogIndex = 2;
  // Visitor Source Module Index in the array of Modules .
  private static int visitorIndex = 0;

  private boolean changed = false;

  // minimum Report History.
  private static int historyMin = 0;
  // Maximum Report History.
  private static int historyMax = 90;
  // minimum Scan Time.
  private static int scanMin = 0;
  // maximum Scan Time.
  private static int scanMax = 1440;
  // minimum Report Lines.
  private static int linesMin = 0;
  // maximum Report Lines.
  private static int linesMax = 999;

  // Index for valid indexes for reference to error array values
  private static int spareIndex = 0;
  /**
   * Indices into the *Msgs arrays: slot 0 holds the "must be numeric" text, slot 1 the range text.
   */
  private static int linesRangeIndex = 1;
  private static int numericIndex = 0;
  private static int scanRangeIndex = 1;
  private static int historyNumericIndex = 0;
  private static int historyRangeIndex = 1;
  /**
   * Indices into startFields and endFields: 0 month, 1 day, 2 year.
   */
  private final int valueOne = 1;
  private final int valueZero = 0;
  private final int valueTwo = 2;
  private final int valueThree = 3;

  // if its value readOnly is true, disables the possibilities to update data.
  private boolean readOnly = false;

  // ISO format for dates
  private static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
  // US format for dates
  private static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US);

  // data shared between modules
  private DataInput data = new DataInput();
  // the default date in US format.
  private Date defaultDate;
  // the default date in US text format.
  private String defaultDateText = "01/01/1970";

  // tooltip messages for field components
  private String inputTip, outputTip, reportTip;

  // standard dimension for buttons
  private Dimension buttonSize = new Dimension(65, 18);
  // standard dimension for small date components
  private Dimension smallSize = new Dimension(60, 18);
  // standard dimension for fields
  private Dimension fieldSize = new Dimension(150, 18);

  //*************ERROR AND INFORMATION MESSAGES *******************************
  // invalid date message for this step.
  private String msgBadDate = "Cannot convert to date !!!";
  // invalid date format message
  private String msgDateFormat = "Please use this date format: MM/DD/YYYY !!!";
  // Invalid time interval message
  private String msgStartAfterEnd = "Start date must be before than end date !!!";
  // incorrect number of date components.
  private String msgInsufficient = "Insufficient data !!!";
  // invalid date content message
  private String msgWrongDate = "Wrong date !!!";
  // messages for empty date components.
  private String[] emptyDateMsgs = {
      "Month is empty !!!",
      "Day is empty !!!",
      "Year is empty !!!"};
  // empty input field message
  private String inputDirMsg = "Input directory is empty or doesn't exist !!!";
  // empty output field message
  private String outputDirMsg = "Output directory is empty or doesn't exist !!!";
  // empty  report field message.
  private String reportDirMsg = "Report directory is empty or doesn't exist !!!";

  // messages for the range of report history in advanced settings .
  private String historyMsgs[] = {
      "Report History must be numeric !!!",
      "Report History out of range [" + historyMin + "," + historyMax + "] !!!"};

  // messages for the range of scan time in advanced settings .
  private String scanTimeMsgs[] = {
      "Scan time must be numeric !!!",
      "Scan time out of range [" + scanMin + "," + scanMax + "] !!!"};

  // messages for the range of report lines in advanced settings .
  private String reportLinesMsgs[] = {
      "Report lines must be numeric !!!",
      "Report lines out of range [" + linesMin + "," + linesMax + "] !!!"};

  // Time Frame Analysis subsection in the information section.
  private String timeFrameHelp =
      "  * Time Frame : [Optional] You have the option of restricting your log analysis to a date range. If you don't enter any date, SCREEN Analyzer will analyze all data contained in the specified Log Input.\n";
  // Application Directories subsection in the information section.
  private String appDirHelp =
      "  * Application Directories : Allows you to specify file locations used by SCREEN Analyzer during report generation.\n";
  // Log Input subsection in the information section.
  private String inputHelp =
      "    - Log Input : You can select a folder or multiple individual log files (using Ctrl or Shift click) to be used as input.\n";
  // Web Scan Time subsection in the information section.
  private String scanTimeHelp =
      "    - Web Scan Time : Maximum number of minutes that SCREEN Analyzer will be able to scan the selected domain's.Range [0, 1440] where 0 means no limit.\n";
  // New Log Output subsection in the information section.
  private String outputHelp =
      "    - New Log Output : You must select a folder to contain the new log files generated by SCREEN Analyzer.\n";
  // Report Folder subsection in the information section.
  private String reportFolderHelp =
      "    - Report Folder : You must select a folder to contain the reports generated by SCREEN Analyzer.\n";
  // Report History subsection, split around the number of days.
  private String historyHelpParts[] = {
      "    - Report History : Allows you to specify a maximum number of days for which to save previous reports. 0 means no limit. Range ["
          + historyMin + " , " + historyMax + "] Reports older than ",
      " day(s) will be deleted.\n"};
  // Report Lines subsection in the information section.
  private String reportLinesHelp =
      "    - Report Lines : Number of lines per HTML report page.\n";
  // Module Status subsection in the information section.
  private String moduleStatusHelp =
      "  * Module Status : Indicates the modules enabled for execution. The status can be changed from each module's tab.\n";
  // Advanced subsection in the information section.
  private String advancedHelp =
      "  * Advanced : Allows you to control specific SCREEN Analyzer parameters which are normally set to their default values.\n";

  // ******* JPANE COMPONENTS ************
  //Proxy server.
  private JButton proxyButton = new JButton("Proxy Server");
  //Button to open the file chooser dialog for input fields.
  private JButton inputBrowse = new JButton("Browse");
  //Button to open the file chooser dialog for output fields.
  private JButton outputBrowse = new JButton("Browse");
  //Button to open the file chooser dialog for report fields.
  private JButton reportBrowse = new JButton("Browse");
  //Auxiliary labels for components
  private JLabel[] endSlashes = new JLabel[3],
      startSlashes = new JLabel[3],
      endHeaders = new JLabel[3];
  private JLabel endDateLabel = new JLabel("End date :    ");
  /**
   * errorLabel is laid out inside infoPane by createInfoPanel. Every undo_negate(tf) and
   * reset_error call clears it.
   */
  private JLabel errorLabel = new JLabel();
  private JLabel daysLabel = new JLabel(" days   ");
  // History Days Label.
  private JLabel historyLabel = new JLabel("Report History :     ");
  // auxiliar labels
  private JLabel extraLabel = new JLabel();
  private JLabel inputLabel = new JLabel("Log Input :    ");
  private JLabel scanTimeLabel = new JLabel("Web scan time :");
  // minutes Label.
  private JLabel minLabel = new JLabel(" min.");
  // Information labels modules.
  private JLabel[] moduleLabels = new JLabel[moduleCount];
  // Output Log Label.
  private JLabel outputLabel = new JLabel("New Log Output : ");
  // Report Folder Label .
  private JLabel reportLabel = new JLabel("Report Folder : ");
  // lines Label.
  private JLabel linesLabel = new JLabel(" lines");
  // Report lines Labels.
  private JLabel reportLinesLabel = new JLabel("Report lines :      ");
  // auxiliar labels
  private JLabel[] startHeaders = new JLabel[3];
  // Start Date Label.
  private JLabel startDateLabel = new JLabel("Start date : ");
  // auxiliar labels.
  private JLabel[] startSlashes2 = new JLabel[3],
      endSlashes2 = new JLabel[3];
  // Date Fields.
  private JTextField[] endFields = new JTextField[3];
  // Report History Field.
  private JTextField historyField = new JTextField();
  // Input fields.
  private JTextField inputField = new JTextField();
  // Max Scan time Field.
  private JTextField scanTimeField = new JTextField();
  // Output fields.
  private JTextField outputField = new JTextField();
  // Report fields.
  private JTextField reportField = new JTextField();
  // Report lines Field.
  private JTextField reportLinesField = new JTextField();
  // Start date fields.
  private JTextField[] startFields = new JTextField[3];
  // Edit boxes headers for date fields
  private String[] endHeaderTexts = {"MM", "DD", "YYYY"};
  // Edit boxes headers for date fields
  private String[] startHeaderTexts = {"MM", "DD", "YYYY"};
  // JFileChooser dialog titles for different sections
  private String inputTitle = "Select the input directory or log files.",
      outputTitle = "Select the output directory.",
      reportTitle = "Select the report directory.";

  // information window
  private JTextPane infoPane = new JTextPane();
  // Tooltip Texts for End Date fields.
  private String[] endFieldTips =
      {
      "Month (01 - 12)",
      "Day (01 - 31)",
      "Year"};
  // Tooltip Texts for Start Date fields.
  private String[] startFieldTips =
      {
      "Month (01 - 12)",
      "Day (01 - 31)",
      "Year"};
  // the default date in ISO text format.
  private final String isoDefaultDateText = "1970-01-01";
  // the default date in US text format.
  private final String usDefaultDate = "01/01/1970";
  //Construcutre the dialog .
  public SettingsPane() {
  }

  //Construcutre the dialog.
  public SettingsPane(DataInput i, boolean read_only) {
    // makes param. i the "DataInput" variable for this dialog.
    if (i != null) {
      // The pane edits the caller's DataInput in place, so collect() changes that same object. A
      // null argument keeps the pane's own fresh instance.
      data = i;
    }
    // assign readOnly
    readOnly = read_only;
    //*******************ASSIGN DATES ******************************
    try {
      // defaultDate stays null if this parse fails; the exception is swallowed.
      defaultDate = usDateFormat.parse(defaultDateText);
    } catch (java.text.ParseException ePar) {
      //Nothing
    }

    //Initialize components
    initComponents();
    //organize components
    organize();
  } //end constructor

  //**************** initialization of components ***************************
  private void initComponents() {
    // One try covers the whole setup. An exception skips every later step and is only printed,
    // leaving the pane partly built.
    try {
      //*******************ASSIGN BORDER ******************************
      setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      //******************SET INFORMATION MESSAGE *********************
      infoPane.setFont(new java.awt.Font("Arial", 0, 12));
      // set background color to default
      infoPane.setBackground(getBackground());
      // disable request focus
      infoPane.setRequestFocusEnabled(false);
      // set not editable.
      infoPane.setEditable(false);
      // set some padding to the right and left.
      infoPane.setMargin(new java.awt.Insets(4, 4, 4, 4));
      // set the default help text in the information area
      showDefaultHelpText();
      //********************* TIME FRAME ***************************
      for (int i = 0; i < 3; i++) {
        // initializes Start date fields.
        startHeaders[i] = new JLabel(startHeaderTexts[i]);
        // initializes End date date fields.
        endHeaders[i] = new JLabel(endHeaderTexts[i]);
        //three variable number of auxiliary labels .
        startSlashes[i] = new JLabel(" / ");
        endSlashes[i] = new JLabel(" / ");
        // initializes Start date fields.
        startFields[i] = new JTextField();
        // initializes End date fields.
        endFields[i] = new JTextField();
        //two variable number of auxiliary labels .
        startSlashes2[i] = new JLabel(" / ");
        endSlashes2[i] = new JLabel(" / ");
        // styles the components.
        styleComponent(startSlashes[i], smallSize, null);
        styleComponent(startSlashes2[i], smallSize, null);
        styleComponent(endSlashes[i], smallSize, null);
        styleComponent(endSlashes2[i], smallSize, null);
        styleComponent(startHeaders[i], smallSize, null);
        styleComponent(startFields[i], smallSize, startFieldTips[i]);
        styleComponent(endHeaders[i], smallSize, null);
        styleComponent(endFields[i], smallSize, endFieldTips[i]);
      } // end for
      // assigns a font a size
      java.awt.Font sizedFont = new java.awt.Font("Arial", 0, 10);
      // initializes information labels for modules
      for (int i = 0; i < moduleCount; i++) {
        // initializes module information labels.
        moduleLabels[i] = new JLabel();
        // Module labels use a 10-point font, smaller than the 12 points used for other labels.
        moduleLabels[i].setFont(sizedFont);
      } // end for.
      // Always true as shown: data starts as a new DataInput and is replaced only by a non-null
      // argument. refresh must run after the loops above, since it writes into the moduleLabels
      // and date fields they create.
      if (data != null) {
        //*****************REFRESH THE DATA INTO THE COMPONENTS **********************
        // refresh fields to reflect current input data .
        refresh();
        //***************************** LISTENERS *******************************
        // assign listeners for advanced section principally
        scanTimeField.addFocusListener(new max_scan_focus_adapter(this));
        scanTimeField.addKeyListener(new max_scan_key_adapter(this));
        reportLinesField.addFocusListener(new report_lines_focus_adapter(this));
        reportLinesField.addKeyListener(new report_lines_key_adapter(this));
        historyField.addFocusListener(new history_focus_adapter(this));
        historyField.addKeyListener(new history_key_adapter(this));
        //Assign Listeners to the fields
        inputField.addFocusListener(new input_directory_focus_adapter(this));
        outputField.addFocusListener(new output_directory_focus_adapter(this));
        reportField.addFocusListener(new report_directory_focus_adapter(this));
        // assign Action listeners
        inputBrowse.addActionListener(new bt_input_directory_action_adapter(this));
        outputBrowse.addActionListener(new bt_output_directory_action_adapter(this));
        reportBrowse.addActionListener(new bt_report_directory_action_adapter(this));
        //proxy server
        proxyButton.addActionListener(new bt_connection_action_adapter(this));
      } // end if.

      //***************************** LISTENERS DATES *******************************
      //start fields
      startFields[0].addKeyListener(new start_month_key_adapter(this));
      startFields[0].addFocusListener(new start_month_focus_adapter(this));
      startFields[1].addKeyListener(new start_day_key_adapter(this));
      startFields[1].addFocusListener(new start_day_focus_adapter(this));
      startFields[2].addKeyListener(new start_year_key_adapter(this));
      startFields[2].addFocusListener(new start_year_focus_adapter(this));
      //end fields
      endFields[0].addKeyListener(new end_month_key_adapter(this));
      endFields[0].addFocusListener(new end_month_focus_adapter(this));
      endFields[1].addKeyListener(new end_day_key_adapter(this));
      endFields[1].addFocusListener(new end_day_focus_adapter(this));
      endFields[2].addKeyListener(new end_year_key_adapter(this));
      endFields[2].addFocusListener(new end_year_focus_adapter(this));

      // sets Mnemonic for buttons.
      inputBrowse.setMnemonic(inputBrowse.getText().charAt(spareZero));
      // Each Browse button takes a different letter of "Browse" as its mnemonic: index 0 ('B') on
      // the input button above, 1 ('r') here and 2 ('o') on the report button.
      outputBrowse.setMnemonic(outputBrowse.getText().charAt(spareOne));
      reportBrowse.setMnemonic(reportBrowse.getText().charAt(spareTwo));
      styleComponent(inputBrowse, buttonSize, null);
      // style the components.
      styleComponent(inputField, fieldSize, inputTip);
      styleComponent(outputBrowse, buttonSize, null);
      styleComponent(outputField, fieldSize, outputTip);
      styleComponent(reportBrowse, buttonSize, null);
      styleComponent(reportField, fieldSize, reportTip);
      // reload the last directory accessed
      if (!reportField.getText().equals("")) {
        // Start folder for the choosers: the report field first, then the output field, then the
        // first of the input paths, else empty.
        lastDirectory = reportField.getText();
      } else if (!outputField.getText().equals("")) {
        lastDirectory = outputField.getText();
      } else if (!inputField.getText().equals("")) {
        lastDirectory = firstPath(inputField.getText());
      } else {
        lastDirectory = "";
      }
    } catch (Exception e) {
      System.err.println("SettingsPane.initComponents : ");
      System.err.println("Exception : " + e.getMessage());
    }
  } // end initComponents scope

  // refresh fields to reflect current input data
  public void refresh() {
    // initializes all fields
    inputField.setText(data.get_ms_log_input());
    outputField.setText(data.get_ms_log_output());
    reportField.setText(data.get_ms_report_output());
    // modules status
    moduleLabels[logPlusIndex].setText("LogPlus : " + statusText(data.isLp_status()));
    // moduleLabels slots follow the index fields, so top to bottom the panel lists the visitor
    // module (0), LogPlus (1) and MetaLog (2).
    moduleLabels[metaLogIndex].setText("MetaLog : " + statusText(data.isScr_status()));
    moduleLabels[visitorIndex].setText(VisitorSourcePane.get_module_name() + " : " + statusText(data.isVsrc_status()));
    // assgn both dates if they're not empty in the internal data.
    if (!data.get_ms_start_date().trim().equals("//") &&
        !data.get_ms_start_date().trim().equals("") &&
        !data.get_ms_start_date().trim().equals(isoDefaultDateText) &&
        !data.get_ms_end_date().trim().equals(isoDefaultDateText) &&
        !data.get_ms_end_date().trim().equals("//") &&
        !data.get_ms_end_date().trim().equals("")

        ) {
      // The date fields are filled only when both stored dates are real: not empty, not "//" and
      // not the ISO default 1970-01-01 that collect writes for an empty date. Otherwise the fields
      // keep whatever they held.
      try {
        // store the date components .
        String[] emptyFields = {"", "", ""};
        String fields = "";
        int failedDateLoading = 0;
        // -- start date
        // accessing private data
        String m = data.get_ms_start_date();
        // convert the start date to US format.
        m = usDateFormat.format(isoDateFormat.parse(m));
        // Converts the stored ISO text to the US form the fields use, e.g. 1970-01-01 becomes
        // 01/01/1970 and splits into {"01","01","1970"}. The US pattern always yields three parts,
        // one per field.
        String[] components = splitDate(m);
        //assigning date components as labels components.
        // if the date has components.
        if (components.length > spareZero) {
          //start dates
          for (int i = 0; i < components.length; i++) {
            // assings the corresponding label content.
            startFields[i].setText(components[i]);
          } //end for
        } //end if
        //--- end date
        // accessing private data
        m = data.get_ms_end_date();
        // convert the end date to US format.
        m = usDateFormat.format(isoDateFormat.parse(m));
        // A parse failure here leaves the start fields already filled and the end fields
        // unchanged; the exception is only printed.
        components = splitDate(m);
        //assigning date components as labels components.
        // if the date has components.
        if (components.length > spareZero) {
          //end dates
          for (int i = 0; i < components.length; i++) {
            // assigns the corresponding label content.
            endFields[i].setText(components[i]);
          }
        }
      } catch (Exception e) {
        // exit in case of error.
        System.err.println("SettingsPane.refresh : ");
        System.err.println("Exception : " + e.getMessage());
      }
    }

    scanTimeField.setText(String.valueOf( (int) data.get_ms_max_web_scan_time_minutes()));
    reportLinesField.setText(String.valueOf(data.get_ms_report_lines()));
    historyField.setText(String.valueOf(data.get_ms_report_history()));
  } //end refresh

  //---------------- STYLE COMPONENTS -------------------------------//
  //style components
  private void styleComponent(JComponent comp, Dimension din, String s) {
    //check the type of compoenent.
//-------------------JTEXTFIELD ---------------
    if (comp instanceof JTextField ||
        comp instanceof JLabel ||
        comp instanceof JCheckBox
        ) {
      //set the standard fonst
      comp.setFont(new java.awt.Font("Arial", 0, 12));
    }
//------------------JBUTTON -------------------
    if (comp instanceof JButton) {
      //set the standard fonst
      comp.setFont(new java.awt.Font("Arial", 1, 9));
      // set margin around text content .
      ( (JButton) comp).setMargin(new java.awt.Insets(1, 1, 1, 1));
    } //------------------JTOOGLEBUTTON -------------------
    // JButton and JToggleButton are separate subclasses of AbstractButton, so at most one of these
    // two branches applies.
    if (comp instanceof JToggleButton) {
      //set the standard fonst
      comp.setFont(new java.awt.Font("Arial", 1, 9));
      // set margin around text content .
      ( (JToggleButton) comp).setMargin(new java.awt.Insets(1, 1, 1, 1));
    }
    //*******************ASSIGN TOOLTIP ***********************
    if (s != null) {
      // assign tooltip text for addiotnal information.
      comp.setToolTipText(s);
    }
    //***********************ASSIGN DIMENSION **************************
    if (din != null) {
      // A null size leaves the component's preferred size unchanged.
      comp.setPreferredSize(din);
    }
  }
  //---------------------- ORGANIZE CONTROLS ------------------------//
  private void organize() {
    // The layout is built in one try. An exception stops it and is only printed, so later panels
    // may never be added to the pane.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gb = new java.awt.GridBagConstraints();
      //********************* PANELS ******************************
      // dimension the advanced panel.
      Dimension dim_advanced = new Dimension(300, 100);
      // dimension for time frame panel.
      Dimension dim_timeFrame = new Dimension(300, 100);
      // dimension for directory panel.
      Dimension dim_directory = new Dimension(100, 200);
      // dimension for module pane.
      Dimension dim_modules = new Dimension(300, 100);
      // grid bag constraints.
      java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();
      // laying  out the container
      java.awt.GridBagLayout gbl = new java.awt.GridBagLayout();
      // margin label
      JLabel margin = new JLabel("   ");
      // general panel that encaplsulates all other panels.
      JPanel pan_general = new JPanel();
      // advanced panel.
      JPanel pan_advanced = new JPanel();
      // time Frame panel.
      JPanel pan_timeFrame = new JPanel();
      // directory panel.
      JPanel pan_directory = new JPanel();
      // modules panel.
      JPanel pan_modules = new JPanel();
      // spare panel.
      JPanel pan_info = new JPanel();
      // advanced connection panel.
      JPanel pan_conection = new JPanel();
      // panel for the Report History field with associated labels
      JPanel pan_history = new JPanel();
      // panel for the Max Scan Time child fields in advance panel
      JPanel pan_max_scan_time = new JPanel();
      // panel for the Report lines child fields in advance panel
      JPanel pan_reportLines = new JPanel();
      // panel for the End date child fields in time frame panel
      JPanel pan_endDate = new JPanel();
      // panel for the Input field in directory panel
      JPanel pan_input = new JPanel();
      // panel for the module info in the modules pane
      JPanel pan_modInfo = new JPanel();
      // spare panel.
      JPanel pan_txtInfo = new JPanel();
      // panel for the Output field with associated labels
      JPanel pan_output = new JPanel();
      // panel for the Report folder field with associated labels
      JPanel pan_report = new JPanel();
      // panel for the Start date child fields in time frame panel
      JPanel pan_startDate = new JPanel();
      // layout for modules filter area .
      java.awt.GridLayout gl = new java.awt.GridLayout(1, spareZero);
      // temporal pane for distribution of modules.
      Container cont_modules = new JPanel();
      //assign a line border to the panel encapsulator.
      pan_general.setBorder(BorderFactory.createTitledBorder("General settings"));
      // One GridBagLayout instance is set on several panels. GridBagLayout.setConstraints stores a
      // copy of the constraints for each component, which is why gb and gbm can be changed and
      // reused after each call.
      pan_general.setLayout(gbl);
      //assign a line border to the panel encapsulator.
      pan_timeFrame.setBorder(BorderFactory.createTitledBorder("Time Frame Analysis"));
      //assign a line border to the panel encapsulator.
      pan_directory.setBorder(BorderFactory.createTitledBorder("Application directories"));
      //assign a line border to the panel encapsulator.
      pan_advanced.setBorder(BorderFactory.createTitledBorder("Advanced"));
      // border for the text area
      infoPane.setBorder(BorderFactory.createTitledBorder("Information"));
      //assign a line border to the panel encapsulator.
      pan_modules.setBorder(BorderFactory.createTitledBorder("Module status"));
      // setting of dimensions to be assigned.
      pan_modules.setPreferredSize(dim_modules);
      pan_timeFrame.setPreferredSize(dim_timeFrame);
      pan_directory.setPreferredSize(dim_directory);
      pan_advanced.setPreferredSize(dim_advanced);
      // assign the layout
      pan_timeFrame.setLayout(gbl);
      pan_directory.setLayout(gbl);
      pan_advanced.setLayout(gbl);
      // One row and any number of columns, so the time frame, modules and advanced panels added
      // below sit side by side.
      cont_modules.setLayout(gl);
      pan_modules.setLayout(gbl);
      //--- infoPane
      infoPane.setLayout(gbl);
      // ------------------- TIME FRAME ANALYSIS PANEL -----------------------
      // cases for this first section.
      //specifies the first manageable cell in the matrix.
      gb.weightx = 1;
      gb.gridx = 0;
      gb.gridy = 0;
      //default filling situation.
      gb.fill = java.awt.GridBagConstraints.HORIZONTAL;
      //default justification
      gb.anchor = java.awt.GridBagConstraints.WEST;
      //the new component ipadx and ipady padding
      gb.ipadx = 0;
      gb.ipady = 0;
      //Info: Start date panel ..
      //specifies the layout and includes the components in the panel
      if (!createDatePanel(gbl,
                           pan_startDate,
                           startDateLabel,
                           startHeaders,
                           startFields,
                           startSlashes, startSlashes2)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the start date panel.");
      }
      //Info: End date panel ..
      //specifies the layout and includes the components in the panel
      if (!createDatePanel(gbl,
                           pan_endDate,
                           endDateLabel,
                           endHeaders,
                           endFields,
                           endSlashes, endSlashes2)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the end date panel.");
      }
      //--------------- DIRECTORIES PANEL OF APPLICATIONS ----------
      // zero section: input directory panel.
      //info: calls the method
      if (!createDirectoryPanel(gbl,
                                pan_input,
                                inputBrowse,
                                inputLabel,
                                inputField)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the input directory panel.");
      }
      // Output Log Panel.
      //Info: calls the method to create the output directory panel.
      if (!createDirectoryPanel(gbl,
                                pan_output,
                                outputBrowse,
                                outputLabel, outputField)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the output directory panel.");
      }
      // Report Panel.
      //Info: calls the method to create the report directory panel.
      if (!createDirectoryPanel(gbl,
                                pan_report,
                                reportBrowse,
                                reportLabel, reportField)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the report directory panel.");
      }
      // information for the last options in the other panels
      if (!createInfoPanel(gbl, infoPane, errorLabel)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the information directory panel.");
      }
      // ----------------MODULES PANEL --------------------------
      // info: calls the method to create the modules panel .
      if (!createModulePanel(gbl, pan_modInfo, moduleLabels, moduleCount)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the module information panel.");
      }
      //---------------- MAX SCAN TIME FILED PANEL -------------------
      //info: calls the method to create the max scan field panel .

      if (!createFieldPanel(gbl,
                            pan_max_scan_time,
                            scanTimeLabel, scanTimeField, minLabel)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the max scan time panel.");
      }

      // --------------- HISTORY FILED PANEL ------------------------
      //info: calls the method to create the history field panel .
      if (!createFieldPanel(gbl, pan_history, historyLabel, historyField, daysLabel)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the max scan time panel.");
      }
      // --------------new fields for connection: proxyButton ------------------
      //info: calls the method to create the connection panel.
      if (!createConnectionPanel(gbl, pan_conection, proxyButton)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the connection panel.");
      }

      // --------------- REPORT LINES FILED PANEL ------------------------
      //info: calls the method to create the report lines field panel .
      if (!createFieldPanel(gbl, pan_reportLines, reportLinesLabel, reportLinesField, linesLabel)) {
        // display error to the content pane.
        System.err.println("SettingsPane.organize : Cannot create the report lines panel.");
      }
      // *******************DECORATING THE PANELS *************************
      // dimension for general panel of the settings pane.
      pan_general.setPreferredSize(new java.awt.Dimension(600, 420));
      //adding the components to a time frame container.
      //info: Start date panel ..
      //specifies the layout and includes the components in the panel
      gbl.setConstraints(pan_startDate, gb);
      pan_timeFrame.add(pan_startDate);
      //info: End date panel ..
      //specifies the layout and includes the components in the panel
      gb.gridx = 0;
      // Start date on row 0, end date on row 1 of the time frame panel.
      gb.gridy++;
      gbl.setConstraints(pan_endDate, gb);
      pan_timeFrame.add(pan_endDate);
      //------------------ ADVANCED PANEL SPECIFICATIONS ----------------
      gb.gridx = 0;
      // gb is reused for another panel, so gridy restarts at 0. The 2 px insets set here carry
      // over to the module and directory panels added after.
      gb.gridy = 0;
      gb.insets.top = 2;
      gb.insets.bottom = 2;
      gbl.setConstraints(pan_conection, gb);
      pan_advanced.add(pan_conection);
      // info: max scan time field panel.
      gb.gridx = 0;
      gb.gridy = 1;
      gbl.setConstraints(pan_max_scan_time, gb);
      pan_advanced.add(pan_max_scan_time);
      // info: history field panel.
      gb.gridy++;
      gbl.setConstraints(pan_history, gb);
      pan_advanced.add(pan_history);
      // info: report lines field panel.
      gb.gridy++;
      gbl.setConstraints(pan_reportLines, gb);
      pan_advanced.add(pan_reportLines);
      // ------------ MOD ------------------
      gb.gridx = 0;
      gb.gridy = 0;
      gbl.setConstraints(pan_modInfo, gb);
      pan_modules.add(pan_modInfo);
//-------------- DIRECTORY PANEL SPECIFICATIONS -------------------
      // info: input directory panel.
      gb.gridx = 0;
      gb.gridy = 0;
      gb.ipady = 0;
      gbl.setConstraints(pan_input, gb);
      pan_directory.add(pan_input);
      // info: output directory panel.
      gb.gridy++;
      gbl.setConstraints(pan_output, gb);
      pan_directory.add(pan_output);
      // info: report directory panel.
      gb.gridy++;
      gbl.setConstraints(pan_report, gb);
      pan_directory.add(pan_report);
      // ----------INFO TEXT AREA ------------------
      gbc.weightx = 1;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbc.anchor = java.awt.GridBagConstraints.WEST;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      //adding the components to the general panel.
      //info: advance panel ..
      cont_modules.add(pan_timeFrame);
      // The order of these adds is the left-to-right order in the single-row GridLayout.
      cont_modules.add(pan_modules);
      cont_modules.add(pan_advanced);
      // --- PANES
      gbl.setConstraints(cont_modules, gbc);
      pan_general.add(cont_modules);
      // margin of adjust constraints
      gbc.ipady = 0;
      gbc.weighty = 0;
      // ------- DIRECTORY PANEL
      gbc.gridy++;
      gbc.ipadx = 0;
      gbc.gridx = 0;
      // gridwidth 3 stays set for the information pane below as well.
      gbc.gridwidth = 3;
      // adjust size to parent cell
      gbl.setConstraints(pan_directory, gbc);
      pan_general.add(pan_directory);
      // ----------INFO TEXT AREA ------------------
      gbc.gridy++;
      gbc.ipadx = 0;
      gbc.gridx = 0;
      gbc.gridwidth = 3;
      // ipady 110 adds height to the information pane. weighty 1.0 gives it all spare vertical
      // space, since the earlier rows have weighty 0.
      gbc.ipady = 110;
      gbc.weighty = 1.0;
      gbl.setConstraints(infoPane, gbc);
      pan_general.add(infoPane);
      //general panel
      add(pan_general);
    } catch (Exception e) {
      // exit in case of error.
      System.err.println("SettingsPane.organize : ");
      System.err.println("Exception : " + e.getMessage());
    }
  }

  //**************** INFORMATION PANEL **********************
  // create information panel.
  private boolean createInfoPanel(java.awt.GridBagLayout gbl,
                                  JTextPane pan_txtInfo,
                                  JLabel lab_info) {
    // Adds errorLabel inside the text pane itself, on row 0 of a GridBagLayout set on that pane.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gbm = new java.awt.GridBagConstraints();
      //specifies the layout for the panel .
      pan_txtInfo.setLayout(gbl);
      // builds the info panel.
      gbm.weightx = 1;
      gbm.gridx = spareZero;
      gbm.gridy = spareZero;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      gbm.ipadx = spareZero;
      // assigning the constraints
      gbl.setConstraints(lab_info, gbm);
      pan_txtInfo.add(lab_info);
      return true;
    } catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_info : ");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } //fin createInfoPanel(.)

  //**************** Enabled or disabled string for modules ***************************
  private String statusText(boolean status) {
    if (status) {
      // modules status.
      return enabledText;
    } else {
      // modules status.
      return disabledText;
    }
  } //fin statusText(.)

  //**************** modules panel ***************************
  // creates the module information panel
  private boolean createModulePanel(java.awt.GridBagLayout gbl,
                                    JPanel pan_modInfo, JLabel[] modLabels,
                                    int numMod) {
    // Row 0 holds a blank spacer label and the module labels fill rows 1 to numMod, so numMod must
    // not exceed modLabels.length.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gbm = new java.awt.GridBagConstraints();
      //dimension for labels.
      Dimension labSize = new Dimension(150, 20);
      //dimension for module labels.
      Dimension modSize = new Dimension(150, 20);
      //empty label
      JComponent modName = new JLabel(" ");
      //specifies the layout for the panel .
      pan_modInfo.setLayout(gbl);
      // builds the module info panel.
      gbm.weightx = 1;
      gbm.gridx = spareZero;
      gbm.gridy = spareZero;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      gbm.ipadx = spareZero;
      gbm.ipady = 3;
      // assigning the constraints
      gbl.setConstraints(modName, gbm);
      pan_modInfo.add(modName);
      //assign the dimension
      modName.setPreferredSize(labSize);
      //specify next position
      gbm.gridy++;
      //builds the modules labels.
      for (int i = 0; i < numMod; i++, gbm.gridy++) {
        // adds the module label.
        gbl.setConstraints(modLabels[i], gbm);
        pan_modInfo.add(modLabels[i]);
        //assign the dimension
        modLabels[i].setPreferredSize(modSize);
      } //end for i
      return true;
    } catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_info_modules : ");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } //---------------------------- end createModulePanel() ----------------------

  //**************** FIELD EXTRACTION METHODS ***********************
  // extract date components fields for every probable combination.
  private String[] splitDate(String s) {
    // init members array.
    String[] members = {
        ""};
    // Splits on "/". An empty string gives an empty array, which refresh treats as no date. At
    // most three parts are filled, since the loop bound works out to 3. Example: "01/01/1970"
    // gives {"01","01","1970"}.
    try {
      //encaplsulating spearator pattern.
      String separator = "/";
      //tokenizer to produce members.
      java.util.StringTokenizer tks = new java.util.StringTokenizer(s,
          separator);
      //array size.
      int dim = tks.countTokens();
      //array initialization.
      members = new String[dim];
      //store the date components in the array.
      for (int i = 0;
           i < spareZero + moduleCount && i < dim;
           i++) {
        members[i] = new String(tks.nextToken());
      } //end for i
    } //end try.
    catch (Exception e) {
      // exit in case of error.
      System.err.println("SettingsPane.get_date_components : ");
      System.err.println("Exception : " + e.getMessage());
    }
    // STORE THE DATA COMPONENTS .
    // the array containing date data.
    return members;
  } //----------------- end splitdate() ----------------------------

  //**************** DEFINE GET STRING TO STRING METHODS ********************************
  //return the start date.
  public String get_start_date() {
    // Three empty fields give "//", which is why callers test for both "" and "//". Fields "01",
    // "01", "1970" give "01/01/1970".
    return
        startFields[spareZero].getText() + "/" + //month
        startFields[spareOne].getText() + "/" + //day.
        startFields[spareTwo].getText(); //year
  } //end get_start_date( )

  //-------------------- get_end_date() --------------------------------------
  //return the end date.
  public String get_end_date() {
    return
        endFields[spareZero].getText() + "/" + //month
        endFields[spareOne].getText() + "/" + //day.
        endFields[spareTwo].getText(); //year
  } //end get_end_date( )
  // returns the input content .
  public String get_input() {
    return inputField.getText();
  } // ends get_input()

  public String get_output_directory() {
    return outputField.getText();
  } // ends get_output_directory()

  // returns the report derctory as a String
  public String get_report_directory() {
    // return the string.
    return reportField.getText();
  } // ----------END get_report_directory() -------------------

  // returns the maximum scan time as an int.
  public int get_max_web_scan_time() {
    // return the int.
    return Integer.parseInt(scanTimeField.getText());
  }

  // returns the report_history as an int.
  public int get_history() {
    // return the int.
    return Integer.parseInt(historyField.getText());
  }

  //----------------  creates a date panel -------------------------------
  private boolean createDatePanel(
      java.awt.GridBagLayout gbl,
      JPanel pan_date,
      JLabel lab_title,
      JLabel[] lab_tops,
      JTextField[] fields,
      JLabel[] slashes,
      JLabel[] slashes2) {
    // Date panel grid, columns 0 to 7. Row 0: spacer in 0-1, headers MM at 2, DD at 4 and YYYY at
    // 6-7, with slashes at 3 and 5. Row 1: title in 0-1, month field at 2, day at 4 and year at
    // 6-7, with slashes at 3 and 5.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gbm = new java.awt.GridBagConstraints();
      //dimension for labels.
      Dimension dim_tops = new Dimension(20, 20);
      //dimension for the slash labels.
      Dimension dim_slashes = new Dimension(10, 10);
      //dimension for fields.
      Dimension dim_fields = new Dimension(100, 20);
      // dimension for date fields.
      Dimension dim_inputFields = new Dimension(20, 20);
      // empty label for margin
      JLabel margin = new JLabel("    ");
      pan_date.setPreferredSize(new java.awt.Dimension(300, 80));
      //specifies the layout for the panel .
      pan_date.setLayout(gbl);
      // fill the grid layout
      gbm.weightx = 1;
      gbm.gridx = 0;
      gbm.gridy = 0;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      // add top spacing
      gbm.ipady = 3;
      gbm.gridwidth = 2;
      //*****************ADJUST MARGINES TO COMPONENTS **********************
      // adds the margin label.
      gbl.setConstraints(margin, gbm);
      pan_date.add(margin);
      //builds the tops labels.
      gbm.gridx += 2;
      gbm.ipadx = spareZero;
      gbm.gridwidth = spareOne;
      // Only two header slashes are placed, after MM and DD.
      for (int i = 0; i < 2; i++) {
        // dimension label.
        lab_tops[i].setPreferredSize(dim_tops);
        gbl.setConstraints(lab_tops[i], gbm);
        pan_date.add(lab_tops[i]);
        gbm.gridx++;
        //dimension of additional labels
        slashes[i].setPreferredSize(dim_slashes);
        //delimit months-days-years.
        gbl.setConstraints(slashes[i], gbm);
        pan_date.add(slashes[i]);
        gbm.gridx++;
      } // end for sólo dos meses y dos días.
      //added only one year.
      gbm.gridwidth = spareTwo;
      //---------------- AUXILIARY FIELDS -------------------------
      // dimension label for year.
      lab_tops[2].setPreferredSize(dim_tops);
      // builds the tops labels.
      gbl.setConstraints(lab_tops[2], gbm);
      pan_date.add(lab_tops[2]);
      // move to the second line
      gbm.gridx += 2;
      gbm.weightx = 1;
      gbm.gridx = spareZero;
      gbm.gridy = spareOne;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      gbm.gridwidth = 2;
      //builds the date label.
      gbl.setConstraints(lab_title, gbm);
      pan_date.add(lab_title);
      //--------date fields -------------------
      gbm.gridx += 2;
      gbm.ipady = spareZero;
      gbm.ipadx = spareZero;
      gbm.gridwidth = spareOne;
      //builds the fields.
      for (int i = 0; i < 3; i++) {
        // set the wiget size.
        gbm.gridwidth = spareOne;
        // The year spans two columns so it lines up under the two-column YYYY header.
        if (i == 2) {
          // the year field spans two cells.
          gbm.gridwidth = spareTwo;
        } //end if (i
        // dimension input textfield.
        fields[i].setPreferredSize(dim_inputFields);
        // assigning the constraints
        gbl.setConstraints(fields[i], gbm);
        //add the component to the panel.
        pan_date.add(fields[i]);
        // Advances by 1 after the month and day and by 2 after the year.
        gbm.gridx += gbm.gridwidth;
        //------------------ VISUAL CONTAINER -----------------------
        //build the auxiliar fields only for months and days.
        if (i != 2) {
          // set the widget size.
          gbm.gridwidth = spareOne;
          //--------ADDITIONAL FIELDS -------------------
          // dimension for the labels .
          slashes2[i].setPreferredSize(dim_slashes);
          //delimit months-days-years.
          gbl.setConstraints(slashes2[i], gbm);
          pan_date.add(slashes2[i]);
          // move to the next widget.
          gbm.gridx++;
          //---------------------------------------
        } //end if
      } //----------- end for i -----------------------------------
      return true;
    } //end try.
    catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_date : ");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } // --------------fin createDatePanel (.)---------------------

  // creates the directory panel to its area.
  private boolean createDirectoryPanel(
      java.awt.GridBagLayout gbl,
      JPanel pan_general,
      JButton bt_browse, JLabel lab_title, JTextField field) {
    // One row: title label, field (centred, with 6 px on either side) and Browse button.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gbm = new java.awt.GridBagConstraints();
      // button dimension.
      Dimension dim_button = new Dimension(30, 20);
      //dimension for labels.
      Dimension dim_labels = new Dimension(20, 20);
      //dimension for fields.
      Dimension dim_fields = new Dimension(280, 20);
      pan_general.setPreferredSize(new java.awt.Dimension(360, 80));
      //specifies the layout for the panel .
      pan_general.setLayout(gbl);
      // fill the grid layout
      gbm.weightx = 1;
      gbm.gridx = 0;
      gbm.gridy = 0;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      //add elements to the next cell.
      gbm.ipadx = 0;
      //*****************ADJUST MARGINES TO COMPONENTS **********************
      //------------------- LABEL COMPONENT ------------------------
      // specifies the layout and includes the components in the panel
      gbl.setConstraints(lab_title, gbm);
      pan_general.add(lab_title);
      lab_title.setPreferredSize(dim_labels);
      // skip to the next column.
      gbm.gridx++;
      //---------------------- FIELD COMPONENT ------------------------
      //set the input area for commands.
      gbm.ipadx = 0;
      //center the widget to its cell.
      gbm.anchor = java.awt.GridBagConstraints.CENTER;
      gbm.insets = new java.awt.Insets(0, 6, 0, 6);
      //specifies the layout and includes the components in the panel
      gbl.setConstraints(field, gbm);
      pan_general.add(field);
      field.setPreferredSize(dim_fields);
      //------------------- BUTTON COMPONENT ------------------------
      // go to the next column.
      gbm.weightx = 0.5;
      // The button column takes half the extra-width weight of the label and field.
      gbm.gridx++;
      //set the button for left justification.
      gbm.ipadx = 0;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      // place the third cell.
      gbl.setConstraints(bt_browse, gbm);
      pan_general.add(bt_browse);
      //set the dimension to the component.
      bt_browse.setPreferredSize(dim_button);
      return true;
    } //end try.
    catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_directory : ");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } // end createDirectoryPanel(.)

  // creates panel for the advanced section with two fields.
  private boolean createFieldPanel(java.awt.GridLayout gbl, JPanel pan_gen,
                                   JLabel lab_title,
                                   JTextField field,
                                   JLabel lab_days) {
    try {
      //dimension for labels.
      Dimension dim_days = new Dimension(200, 20);
      //dimension for the first labels.
      Dimension dim_titles = new Dimension(200, 20);
      //dimension for fields.
      Dimension dim_fields = new Dimension(80, 20);
      //creates space between elements.
      JLabel margin = new JLabel("  ");
      // specifies the layout and includes the components in the panel
      pan_gen.setPreferredSize(new java.awt.Dimension(360, 80));
      //specifies the layout for the panel .
      pan_gen.setLayout(gbl);
      //---------------------- Title label ------------------------
      //add the title
      pan_gen.add(lab_title);
      //dimension for component
      lab_title.setPreferredSize(dim_titles);
      //-----------------------FIELD CONTENT -----------------------
      //add the field
      pan_gen.add(field);
      //assign the dimension
      field.setPreferredSize(dim_fields);
      //------------------- unit label  ---------------------------
      pan_gen.add(lab_days);
      //dimension for labels.
      lab_days.setPreferredSize(dim_days);
      return true;
    } //end try.
    catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_advanced : ");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  }

  //----------------------------- adjust panel ---------------------
  // creates panel for the advanced section with a title, a field and a unit label.
  private boolean createFieldPanel(java.awt.GridBagLayout gbl,
                                   JPanel pan_gen, JLabel lab_title,
                                   JTextField field, JLabel lab_days) {
    // organize passes gbl typed as GridBagLayout, so its three calls resolve to this overload. The
    // row holds the title, the field (10 px extra width) and a unit label spanning two columns.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gbm = new java.awt.GridBagConstraints();
      //dimension for labels.
      Dimension dim_days = new Dimension(200, 20);
      //dimension for the first labels.
      Dimension dim_titles = new Dimension(100, 20);
      //dimension for fields.
      Dimension dim_fields = new Dimension(120, 20);
      // specifies the layout and includes the components in the panel
      pan_gen.setPreferredSize(new java.awt.Dimension(360, 80));
      //specifies the layout for the panel .
      pan_gen.setLayout(gbl);
      // fill the grid layout
      gbm.weightx = 1;
      gbm.gridx = 0;
      gbm.gridy = 0;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      gbm.ipadx = 0;
      //---------------------- Title label ------------------------
      //add the title
      gbl.setConstraints(lab_title, gbm);
      pan_gen.add(lab_title);
      //dimension for component
      lab_title.setPreferredSize(dim_titles);
      //-----------------------FIELD CONTENT -----------------------
      gbm.gridx++;
      gbm.ipadx = 10;
      //add the field
      gbl.setConstraints(field, gbm);
      pan_gen.add(field);
      //assign the dimension
      field.setPreferredSize(dim_fields);
      //------------------- unit label  ---------------------------
      gbm.gridx++;
      gbm.gridwidth = 2;
      gbm.ipadx = 0;
      gbl.setConstraints(lab_days, gbm);
      pan_gen.add(lab_days);
      //dimension for labels.
      lab_days.setPreferredSize(dim_days);
      return true;
    } //end try.
    catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_advanced : ");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } // end createFieldPanel( . )

  //********************** CONNECTION PANEL ******************************************
  // adicción del panel de conexión .
  private boolean createConnectionPanel(java.awt.GridBagLayout gbl,
                                        JPanel pan_connection,
                                        JButton proxy) {
    // A single row holding only the proxy button, with 3 px above and below.
    try {
      // grid bag constraints.
      java.awt.GridBagConstraints gbm = new java.awt.GridBagConstraints();
      //dimension for  button.
      Dimension dim_button = new Dimension(150, 20);
      //dimension for fields.
      Dimension dim_fields = new Dimension(200, 20);
      // specifies the layout and includes the components in the panel
      pan_connection.setPreferredSize(new java.awt.Dimension(360, 20));
      //specifies the layout for the panel .
      pan_connection.setLayout(gbl);
      // fill the grid layout
      gbm.weightx = 1;
      gbm.gridx = spareZero;
      gbm.gridy = spareZero;
      gbm.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gbm.anchor = java.awt.GridBagConstraints.WEST;
      gbm.ipadx = spareZero;
      //*****************ADJUST MARGINES TO COMPONENTS **********************
      // builds the info connection panel.
      gbm.insets.top = 3;
      gbm.insets.bottom = 3;
      //-----------------------the button-----------------------
      gbm.ipadx = 20;
      //assign the dimension
      proxy.setPreferredSize(dim_button);
      // building the corresponding button
      gbm.ipadx = 0;
      gbl.setConstraints(proxy, gbm);
      pan_connection.add(proxy);
      proxy.setPreferredSize(dim_button);
      return true;
    } //end try.
    catch (Exception e) {
      // display error to the content pane.
      System.err.println("SettingsPane.create_pan_advanced_conn (GridBagLayout,JPanel, JButton) : " +
                         e.getMessage());
      e.printStackTrace();

      return false;
    }
  }

  //**************** FIELD UNDO NEGATE methods used to change background mark error ************************
  // undo_negate all date fields in turn.
  private void undoNegateAll(JTextField[] fields) {
    // fields containing date fields
    // whose background needs to be reset to white.
    undo_negate(fields[spareZero]);
    undo_negate(fields[spareOne]);
    undo_negate(fields[spareTwo]);
  }

  //reset fields' background..
  private void resetFieldBackgrounds() {
    // both start and end date fields.
    undoNegateAll(startFields);
    // undo_negate also clears errorLabel, so this wipes any shown error as well as the yellow
    // backgrounds.
    undoNegateAll(endFields);
    // the remaining fields.
    undo_negate(reportField);
    undo_negate(historyField);
    undo_negate(inputField);
    undo_negate(scanTimeField);
    undo_negate(outputField);
    undo_negate(reportLinesField);
  } //end resetFieldbackgrounds.

  //*********************** UPDATE LAST DATA ********************************
  // Checks if the current settings are all logically right or not
  // and returns the modified data.
  public DataInput collect() {
    // aux variables.
    // process time variable for count the time to perform
    // the process.
    int auxProcessTime = spareZero,
        historyValue = spareZero,
        reportValue = spareOne;
    // restore fields background.
    resetFieldBackgrounds();
    //----------------------- STORE ALL THE SETTINGS ------------------------
    // paths are only stored when they exist.
    if (checkPaths(inputField.getText()) == true) {
      // data in the memory ( input ).
      data.set_ms_log_input(inputField.getText());
    }
    // output path.
    if (checkPaths(outputField.getText()) == true) {
      // data in the memory ( output ).
      data.set_ms_log_output(outputField.getText());
    }
    // report path.
    if (checkPaths(reportField.getText()) == true) {
      // data in the memory (report )
      data.set_ms_report_output(reportField.getText());
    }
    // Settings data
    //------------------- REPORT LINES -----------------------
    try {
      // The paths above are stored only when every listed path exists. An empty path field has no
      // paths, passes the check and stores an empty string. For report lines, an empty or
      // non-integer field keeps the default 1, and other values are clamped to [0, 999], e.g. 1500
      // becomes 999.
      if (!reportLinesField.getText().equals("")) {
        reportValue = Integer.parseInt(reportLinesField.getText());
        // filter content.
        if (reportValue < linesMin) {
          // adjust minimum
          reportValue = linesMin;
        } else if (reportValue > linesMax) { // adjust for valid range.
          // adjust maximum
          reportValue = linesMax;
        } //end if
      } //end if
    } catch (Exception e) {
      System.out.println("SettingsPane.collect (report_lines) :");
      e.printStackTrace();
    } //---------- end try.
    // Stored on every call, so an empty field replaces the old value with 1.
    data.set_ms_report_lines(reportValue);
    //------------------- HISTORY -----------------------
    try {
      // An empty or non-integer field gives 0, which the help text calls no limit. Other values
      // are clamped to [0, 90].
      if (!historyField.getText().equals("")) {
        historyValue = Integer.parseInt(historyField.getText());
        // filter content.
        if (historyValue < historyMin) {
          // adjust minimum
          historyValue = historyMin;
        } else if (historyValue > historyMax) { // adjust for valid range.
          // adjust maximum
          historyValue = historyMax;
        } //end if
      } //end if
    } catch (Exception e) {
      System.out.println("SettingsPane.collect (history) :");
      e.printStackTrace();
    } //---------- end try.
    data.set_ms_report_history(historyValue);
    //------------------SCAN TIME ---------------------
    try {
      // Same pattern: default 0 (no limit), clamped to [0, 1440], e.g. 2000 becomes 1440.
      if (!scanTimeField.getText().equals("")) {
        auxProcessTime = Integer.parseInt(scanTimeField.getText());
        // filter content.
        if (auxProcessTime < scanMin) {
          // adjust minimum
          auxProcessTime = scanMin;
        } else if (auxProcessTime > scanMax) { // adjust for valid range.
          // adjust maximum
          auxProcessTime = scanMax;
        } //end if
      } //end if
    } catch (Exception e) {
      System.out.println("SettingsPane.collect (scan_time) :");
      e.printStackTrace();
    } //---------- end try.
    data.set_ms_max_web_scan_time(auxProcessTime);
    //---------------------- MANEJO DE FECHAS -----------------------
    // conversión de las fechas a formato ISO.
    try {
      // check date coherence always
      if (check_date_coherence(get_start_date(), get_end_date()) == true) {
        // An empty date reaches these branches only when both dates are empty, because a single
        // empty date fails the coherence check. An empty date is stored as the ISO default
        // 1970-01-01, which refresh later reads as no date. If the check fails, a warning is shown
        // and the stored dates stay as they were.
        if (get_start_date().equals("//") || get_start_date().equals("")) {
          data.set_ms_start_date(isoDateFormat.format(usDateFormat.parse(defaultDateText)));
        } else {
          data.set_ms_start_date(isoDateFormat.format(usDateFormat.parse(get_start_date())));
        }
        if (get_end_date().equals("//") || get_end_date().equals("")) {
          data.set_ms_end_date(isoDateFormat.format(usDateFormat.parse(defaultDateText)));
        } else {
          data.set_ms_end_date(isoDateFormat.format(usDateFormat.parse(get_end_date())));
        }
      } //end if
      else {
        // information message .
        JOptionPane.showMessageDialog(this, msgStartAfterEnd +
                                      "\n The changes made in start date and end date will not have effect.",
                                      "Information error",
                                      JOptionPane.WARNING_MESSAGE);
      }
    }
    //manage exceptions in date pattern.
    catch (java.text.ParseException e) {
      System.err.println("SettingsPane.collect : fallo convirtiendo fechas");
      // exit in case of error.
      System.err.println("Exception : " + e.getMessage());
    }
    // This is the same DataInput passed to the constructor, updated in place.
    return data;
  } //------------------------- end collect() --------------------------------

  // return the first path in the list of paths strings.
  private String firstPath(String source) {
    // The input may hold several paths joined by the platform path separator; only the first is
    // returned. Text with no tokens is returned unchanged.
    StringTokenizer tks =
        new StringTokenizer(source, System.getProperty("path.separator"));
    if (tks.countTokens() > spareZero) {
      //return the first path in the set.
      return tks.nextToken();
    }
    //else return the original one.
    return source;
  }

  //*********************** BUTTON CLICK EVENTS **********************************
  // shows a file chooser dialog to choose log files or directories
  void bt_input_directory_action_performed(ActionEvent e) {
    // chooser dialog to select files or folders
    JFileChooser selector = new JFileChooser();
    //title.
    selector.setDialogTitle(inputTitle);
    // manage full list of files and directories.
    selector.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    // allow multiple selections
    selector.setMultiSelectionEnabled(true);
    // display information
    setHelpText(HELP_DIRECTORIES);
    // approve button
    selector.setApproveButtonText("Select folder or files"); ;
    if (!inputField.getText().equals("")) {
      try {
        // A failure to set the start folder is ignored, and the chooser opens at its default.
        selector.setCurrentDirectory(new File(firstPath(inputField.getText())));
      } catch (Exception ex) {}
    } else {
      selector.setCurrentDirectory(new File(lastDirectory));
    } //end if
    // On cancel the field is re-checked, so an empty or missing path is marked again.
    if (selector.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      // capture selected files
      File[] files;
      String temp_str = "";
      StringBuffer mystrbuf = new StringBuffer("");
      // capture all files selected in array files.
      files = selector.getSelectedFiles();
      // Paths are joined with the platform path separator, ";" on Windows and ":" elsewhere, e.g.
      // files a, b and c give "a;b;c" on Windows. checkPaths and firstPath split on the same
      // separator. No separator follows the last path.
      for (int i = 0; i < files.length; i++) {
        // append next file selected.
        mystrbuf.append(files[i].toString());
        // only add the separator if i is
        // not at the last position in array.
        if (i != files.length - 1) {
          mystrbuf.append(System.getProperty("path.separator"));
        } //end if
      } // end for.
      // if not file is selected, use the dir text.
      if (files.length == 0) {
        // With no selected files, the chooser's current folder is used.
        mystrbuf.append(selector.getCurrentDirectory().toString());
      }
      // display the captured text to the inputField.
      inputField.setText(mystrbuf.toString());
      // resest input fiel to normal appearance.
      reset_error(inputField);
      // cache the last directory accessed
      lastDirectory = firstPath(inputField.getText());
    } else {
      // checking content of the input field...
      check_input_directory_information();
    } //end if
  } // end bt_input_directory_action_performed()
  //------------------------bt_output_directory_action_performed( ) -----------------------------
  //shows a directory chooser dialog to select output directory
  void bt_output_directory_action_performed(ActionEvent e) {
    //directory chooser dialog to select the output path
    JFileChooser selector = new JFileChooser();
    // display information
    setHelpText(HELP_DIRECTORIES);
    selector.setDialogTitle(outputTitle);
    //manage directories.
    selector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // approve button
    selector.setApproveButtonText("Select folder");
    if (!outputField.getText().equals("")) {
      try {
        selector.setCurrentDirectory(new File(outputField.getText()));
      } catch (Exception ex) {}
    } else {
      selector.setCurrentDirectory(new File(lastDirectory));
    } //end if
    // On cancel the output field is re-checked and marked if empty or missing.
    if (selector.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      //set the path file to the field
      String tmpString = selector.getSelectedFile().toString(); ;
      outputField.setText(tmpString);
      // reset background of the output field.
      reset_error(outputField);
      // cache the last directory accessed
      lastDirectory = outputField.getText();
    } //end if
    else {
      // checking content of the output field...
      check_output_directory_information();
    } //end if
  }
  //-----------------------bt_report_directory_action_performed(  )--------------------------
  //shows a directory chooser dialog to select report directory
  void bt_report_directory_action_performed(ActionEvent e) {
    //directory chooser dialog to select the report path
    JFileChooser selector = new JFileChooser();
    // display information
    setHelpText(HELP_DIRECTORIES);
    selector.setDialogTitle(reportTitle);
    //manage directories.
    selector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    // approve button
    selector.setApproveButtonText("Select folder");
    if (!reportField.getText().equals("")) {
      try {
        selector.setCurrentDirectory(new File(reportField.getText()));
      } catch (Exception ex) {}
    } else {
      selector.setCurrentDirectory(new File(lastDirectory));
    } //end if
    // file chooser operation.
    if (selector.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      //set the path file to the field
      String tmpString = selector.getSelectedFile().toString(); ;
      reportField.setText(tmpString);
      // reset background of the report field.
      reset_error(reportField);
      //update the last directory.
      lastDirectory = reportField.getText();
    } //end if
    else {
      // checking content of the report field...
      check_report_directory_information();
    } //end if
  }

  public static void main(String[] args) {
    JFrame frm = new JFrame();
    SettingsPane sp = new SettingsPane();
    frm.getContentPane().add(sp);
    frm.pack();
    frm.setVisible(true);
    frm.show();
  }

  //**************************** FOR ALL MODULES ***************************************
  //info_focusGained
  void info_focusGained(FocusEvent e) {
    // ceder el foco.
    getParent().requestFocus();
  } //end info_focusGained( )
  //----------------------------negate( ) ------------------------------------------
  // negate text appearence
  void negate(JTextField tf, String msg) {
    // Beeps, marks the field yellow and replaces the whole information text with the message.
    java.awt.Toolkit.getDefaultToolkit().beep();
    // highlight the background.
    tf.setBackground(java.awt.Color.yellow);
    // update the information text.
    infoPane.setText(msg + "\n");
  }
  // negate text appearence
  void negate(JTextField tf) {
    java.awt.Toolkit.getDefaultToolkit().beep();
    // highlight the background.
    tf.setBackground(java.awt.Color.yellow);
  } //----------------------- date_s_test( ) ------------------------------------------
  // check for a valid simple date combination
  boolean date_s_test(JTextField temp) {
    try {
      // An empty field is accepted.
      if (temp.getText().length() == spareZero) {
        return true;
      } else {
        // The shared static usDateFormat keeps the result of its last parse in its calendar.
        // tmpCal below must therefore be read before any other parse runs on that format.
        StringTokenizer stk;
        String currentDate = "";
        // converting date to us to detect bad loading.
        usDateFormat.parse(temp.getText());
        // calendar of the parsed date.
        java.util.Calendar tmpCal = usDateFormat.getCalendar();
        // delimitar fechas.
        stk = new StringTokenizer(temp.getText(), "/");
        // if misses data.
        if (stk.countTokens() != 3) {
          negate(temp, msgInsufficient);
          return false;
        } //end if insufficient.
        //empty strings.
        String month = stk.nextToken(),
            day = stk.nextToken(),
            year = stk.nextToken();
        // incorrect year
        if (year.length() < 4) {
          //set the string message
          negate(temp, msgDateFormat);
          return false;
        } //end if
        // The year is compared as text, so "02005" fails against "2005" even though it parses.
        currentDate = new Integer(tmpCal.get(java.util.Calendar.YEAR)).toString();
        // usDateFormat is lenient, as DateFormat is by default. An impossible date such as month
        // 02, day 30 still parses and rolls into March. Comparing each typed part with the parsed
        // calendar is what rejects it. Calendar.MONTH counts from 0, hence the +1.
        if (new Integer(month).intValue() != tmpCal.get(java.util.Calendar.
            MONTH) + 1 ||
            new Integer(day).intValue() != tmpCal.get(java.util.Calendar.
            DAY_OF_MONTH) ||
            !year.equals(currentDate)) {
          //set the string message
          negate(temp, msgWrongDate);
          return false;
        } //end if
        //undoNegate.
        temp.setBackground(java.awt.Color.white);
        return true;
      } //end if valide lenght.
    } //tratamiento de excepciones en patron fecha.
    catch (java.text.ParseException e0) {
      //set the string message
      negate(temp, msgBadDate);
      return false;
    } //fin de catch( ).
  } // fin method date_s_test( )
  //***************************** checkDateCoherence() ------------------------
  // checks that a single MM/DD/YYYY date is a real calendar date.
  boolean check_date_coherence(JTextField[] fields, String m) {
    //text content
    StringTokenizer stk;
    // Checks one MM/DD/YYYY string and marks whichever of the month, day or year fields disagrees
    // with the leniently parsed calendar, so several fields can be flagged at once. An empty
    // string passes. Text that does not parse returns false without marking any field.
    String months, days, years, currentDate;
    //assume true for the status .
    boolean status = true;
    //conversion to us format
    try {
      if (m.length() == spareZero) {
        return true;
      } else {
        //--------------devolution data under this format -------------------
        // converting date to us to detect bad loading.
        usDateFormat.parse(m);
        // calendar of the parsed date.
        java.util.Calendar tmpCal = usDateFormat.getCalendar();
        // dferentiated: delimitar fechas.
        stk = new StringTokenizer(m, "/");
        // empty strings.
        months = stk.nextToken();
        days = stk.nextToken();
        years = stk.nextToken();
        // Four digits are required because the yyyy pattern reads a short year literally, so "05"
        // parses as year 5.
        if (years.length() < 4) {
          //set the string message
          set_error(fields[spareTwo], msgDateFormat);
          return false;
        } //end if
        //year of the parsed date
        currentDate = new Integer(tmpCal.get(java.util.Calendar.YEAR)).toString();
        // controlar que la fecha es lógica.
        // months incoherencies.
        // incorrect month
        if (new Integer(months).intValue() != tmpCal.get(java.util.Calendar.
            MONTH) + 1) {
          // set the text message
          set_error(fields[spareZero], msgWrongDate);
          // modify the status variable
          status = false;
        } //end if
        // days incoherencies.
        //incorrect day
        if (new Integer(days).intValue() != tmpCal.get(java.util.Calendar.
            DAY_OF_MONTH)) {
          // set the text message
          set_error(fields[spareOne], msgWrongDate);
          status = false;
        } //end if
        // year incoherencies.
        if ( !years.equals(currentDate)) {
          // set the text message
          set_error(fields[spareTwo], msgWrongDate);
          status = false;
        } //end if
        // status:
        return status;
      } //end else
    } //tratamiento de excepciones en patron fecha.
    catch (java.text.ParseException e0) {
      return false;
    } //fin de catch( ).
  } // fin method check_date_coherence( JTextField [] fields, String m)

  //****************DATE COHERENCE CHECKING METHODS ********************************
  // check for a valid date combination
  boolean check_date_coherence(String start_date, String end_date) {
    // logic aid accessor
    int logicVar = spareOne;
    //conversion to us format
    try {
      // Both dates empty (or "//", the text of three empty fields) means no time frame and passes.
      // When only one date is filled, the other still goes through the checks below, and "//" does
      // not parse, so the result is false.
      if ( (!start_date.trim().equals("") &&
            !start_date.trim().equals("//")) ||
          (!end_date.trim().equals("") &&
           !end_date.trim().equals("//"))
          ) {
        // start date management.
        if (check_date_coherence(startFields, start_date) == false) {
          return false;
        } // end if condition.
        // end date management.
        if (check_date_coherence(endFields, end_date) == false) {
          return false;
        } //end if
        //---------
        Date startDate = usDateFormat.parse(start_date);
        // aux variable to parse date.
        Date endDate = usDateFormat.parse(end_date);
        // logic date sequence must be respected.
        if (startDate.after(endDate)) {
          // error:
          // start date is after  end date.
          set_error(msgStartAfterEnd);
          return false;
        } //end if
        // Equal start and end dates pass; only a start strictly after the end is rejected.
        return true;
      } //end if
      return true;
    } //tratamiento de excepciones en patron fecha.
    catch (java.text.ParseException e0) {
      return false;
    } //fin de catch( ).
  } // fin method checkDateCoherence()
  // accepts a string and returns
  // true if it is not empty and contains only simbols 0-9
  boolean is_number(String s) {
    try {
      // Empty text is not a number. Only ASCII digits are allowed, so signs, spaces and decimal
      // points fail.
      if (s.length() == spareZero) {
        return false;
      } //end if
      char c;
      for (int i = 0; i < s.length(); i++) {
        c = s.charAt(i);
        if (c < '0' || c > '9') {
          return false;
        } //end if
      } //end for
    } //end try
    catch (Exception e) {
      System.err.println("Error SettingsPane.is_number :");
      System.err.println("Exception : " + e.getMessage());
      return false;
    } //fin de catch
    return true;
  } //fin de is_number( )
//************************PROCESS TIME CHECKING ****************
  //checks that the process time field is numeric.
  boolean max_process_time_test(JTextField temp) {
    try {
      if (!is_number(temp.getText())) {
        return false;
      }
      return true;
    } //end try
    catch (Exception e) {
      System.err.println("Error SettingsPane.max_process_time_test :");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } //end max_process_time_test()
//**************************************************************************************
  // checks that the field is numeric.
  boolean refresh_date_test(JTextField temp) {
    try {
      if (!is_number(temp.getText())) {
        return false;
      }
      return true;
    } //end try
    catch (Exception e) {
      System.err.println("Error SettingsPane.refresh_date_test :");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } //end refresh_date_test( )

  // checks that every path in the list exists.
  private boolean checkPaths(String str) {
    try {
      Object tmpDir;
      // separate paths to analyze.
      StringTokenizer tks = new StringTokenizer(str, System.getProperty("path.separator"));
      // An empty string has no tokens and passes. StringTokenizer skips empty pieces between
      // adjacent separators. exists() is true for files and folders alike.
      int numTokens = tks.countTokens();
      for (int i = spareZero; i < numTokens; i++) {
        // next path in the content
        String currentDir = tks.nextToken();
        tmpDir = null;
        if ( (new File(currentDir)).exists() == false) {
          // fail test that returns
          // meaning false.
          return false;
        } //end if
      } //end for
      return true;
    } //end try
    catch (Exception e) {
      System.err.println("SettingsPane.check_path () :");
      e.printStackTrace();
      return false;
    }
  } //end check dirs()-------------------------------------------------------------


  //**************** FIELD ERROR METHODS ***********************
  //*** STORE AN ERROR MESSAGE*****************
  //------------- undo_negate( )--- changes primary focus ------------------------
  // this method is used to undo the negate effect
  void undo_negate(JTextField tf, String msg) {
    // This form also replaces the information text; the one-argument form clears errorLabel
    // instead.
    try {
      //unchanged background
      tf.setBackground(java.awt.Color.white);
      // update the information text.
      infoPane.setText(msg);
    } //end try
    catch (Exception e) {
      System.err.println("Error SettingsPane.undo_negate :");
      System.err.println("Exception : " + e.getMessage());
    } //end catch.
  } // undo_negate
  //-------------undo_negate()------------ ends text selection --------------------
  // this method is used to undo the negate effect
  void undo_negate(JTextField tf) {
    try {
      //unchanged background
      tf.setBackground(java.awt.Color.white);
      //clear the error text.
      errorLabel.setText("");
    } //end try
    catch (Exception e) {
      System.err.println("Error SettingsPane.undo_negate :");
      System.err.println("Exception : " + e.getMessage());
    } //end catch
  } // undo_negate( )--------------------------------------------------------
  // sets the text content in the information window.
  public void set_information(String msg) {
    // decide to accept the information or not.
    if (!infoPane.getText().equals(msg)) {
      infoPane.setText(msg);
    } //end if
  }
  // concatenates the text content in the information window.
  public void add_information(String msg) {
    infoPane.setText( (infoPane.getText() + msg));
  }
  // sets the text for error component.
  public void set_error(JTextField tf, String msg) {
    //shows and negate text.
    negate(tf);
    //set the error text
    errorLabel.setText(msg);
  }
  // sets the text for error component.
  public void set_error(String msg) {
    //set the error text
    errorLabel.setText(msg);
  }
  // reset error msg.
  public void reset_error(JTextField tf) {
    //clear the error text
    errorLabel.setText("");
    //undo the text negation.
    undo_negate(tf);
  }
  // reset text cintent .
  public void reset_error_msg() {
    errorLabel.setText("");
  }

  // concatenates error component.
  public void add_error(JTextField tf, String msg) {
    negate(tf);
    if (errorLabel.getText().length() == 0) {
      //set the error text
      errorLabel.setText(msg);
    } //enf if
    else {
      // Messages pile up joined by " ... ", e.g. "Month is empty !!! ... Year is empty !!!".
      errorLabel.setText(errorLabel.getText() + " ... " + msg);
    } //end else
  }

  public void add_input_directory_information() {
    inputField.selectAll();
    // the help selected .
    setHelpText(HELP_DIRECTORIES);
  }

  private void setHelpText(int helpTopic) {
    // string to be filled.
    String help = "";
    // An unknown topic leaves help empty and clears the information area.
    switch (helpTopic) {
      case HELP_TIME_FRAME:
        help = timeFrameHelp;
        break;
      case HELP_MODULES:
        help = moduleStatusHelp;
        break;
      case HELP_ADVANCED:
        // item containing string to contain the help.
        String report;
        // parsed history value, zero when the text is not an integer.
        int histDays = spareZero;
        try {
          histDays = Integer.parseInt(historyField.getText());
        } catch (NumberFormatException nfe) {
          histDays = spareZero;
        }
        // Generate or abstain .
        if (historyField.getText().equals("") ||
            histDays == spareZero) {
          // An empty or zero history shows this line. Any other value is placed between the two
          // parts, e.g. 30 gives "... Reports older than 30 day(s) will be deleted.".
          // Text that does not parse as an integer counts as zero.
          report = "No reports will be deleted.";
        } else {
          //initialice content
          report = historyHelpParts[spareZero];
          report = report + historyField.getText();
          report = report + historyHelpParts[spareOne];
        } //end
        //update the information text area.
        help = advancedHelp + scanTimeHelp + report + reportLinesHelp;
        break;
      case HELP_DIRECTORIES:
        help = appDirHelp + inputHelp + outputHelp + reportFolderHelp;
        break;
    } // end switch
    // show the help text.
    set_information(help);
  }

  // sets the default help text to the information area.
  private void showDefaultHelpText() {
    // string to be filled.
    String help = "";
    // concatenate all help.
    help += timeFrameHelp;
    // The default help lists the four top sections without the per-field lines.
    help += moduleStatusHelp;
    help += advancedHelp;
    help += appDirHelp;
    // show the help text.
    set_information(help);
  }

  public boolean check_input_directory_information() {
    // Unlike collect, which accepts an empty path field, these checks treat an empty field as an
    // error.
    if (inputField.getText().length() == spareZero) {
      set_error(inputField, inputDirMsg);
      return false;
    } else {
      // test the path to the input textfield.
      if (checkPaths(inputField.getText()) == false) {
        set_error(inputField, inputDirMsg);
        return false;
      } else {
        // delete error
        undo_negate(inputField);
      }
      return true;
    }
  }

  public void add_output_directory_information() {
    outputField.selectAll();
    // the help selected .
    setHelpText(HELP_DIRECTORIES);
  }

  public boolean check_output_directory_information() {
    if (outputField.getText().length() == spareZero) {
      set_error(outputField, outputDirMsg);
      return false;
    } else {
      // test the path to the output textfield.
      if (checkPaths(outputField.getText()) == false) {
        set_error(outputField, outputDirMsg);
        return false;
      } else {
        //information abaut folder exist
        undo_negate(outputField);
      }
      return true;
    }
  }

  public void add_report_directory_information() {
    reportField.selectAll();
    // the help selected .
    setHelpText(HELP_DIRECTORIES);
  }

  public boolean check_report_directory_information() {
    if (reportField.getText().length() == spareZero) {
      set_error(reportField, reportDirMsg);
      return false;
    } else {
      // test the path to the report textfield.
      if (checkPaths(reportField.getText()) == false) {
        set_error(reportField, reportDirMsg);
        return false;
      } else {
        //information abaut folder exist
        undo_negate(reportField);
      }
      return true;
    }
  }

  public void add_start_month_information() {
    startFields[valueZero].selectAll();
    // the help selected .
    setHelpText(HELP_TIME_FRAME);
  }

  public boolean check_start_month_information(KeyEvent e) {
    // Key filter shared by all numeric fields. The selection is removed first, so after focus
    // selects all (add_*_information) the first key replaces the old value. Backspace (char 8)
    // always passes; other keys must be digits, at most 2 here. At the limit a key is swallowed as
    // char 0. Above the limit, e.g. after a paste, every key becomes a backspace until the length
    // drops back.
    startFields[valueZero].replaceSelection("");
    int tl = startFields[valueZero].getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 2) {
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 2) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  } // check_start_month_information( )----------------------------------------------

  public void add_start_day_information() {
    startFields[valueOne].selectAll();
    // the help selected .
    setHelpText(HELP_TIME_FRAME);
  }

  public boolean check_start_day_information(KeyEvent e) {
    startFields[valueOne].replaceSelection("");
    // content
    int tl = startFields[valueOne].getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 2) {
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 2) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  } // check_start_day_information( )----------------------------------------------
//------------------------------ o ------------------------------------------------------------
  public void add_start_year_information() {
    startFields[valueTwo].selectAll();
    // the help selected .
    setHelpText(HELP_TIME_FRAME);
  }

  public boolean check_start_year_information(KeyEvent e) {
    startFields[valueTwo].replaceSelection("");
    // Year fields allow 4 digits.
    int tl = startFields[valueTwo].getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 4) {
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 4) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  } // end check_start_year_information(.)

  //********************************** START DATE ****************************************************
  //
  public boolean check_start_date() {
    // validate the start date fields.
    if (check_date(startFields, emptyDateMsgs) == false) {
      return false;
    } else {
      // clear fields
      undoNegateAll(startFields);
      return true;
    }
  };

  /**
   * Validates one date's three fields. All three empty passes, meaning no time frame. If only some
   * are empty, each empty field is marked and false is returned. If all are filled, the date must
   * be a real calendar date, and then the start/end pair must be in order, so editing one date can
   * fail because of the other.
   */
  public boolean check_date(JTextField[] fields, String[] errMsgs) {
    try {
      String temp = "";
      boolean failed = false;
      // used to keep reftescnce onf the fields
      // contining errors,
      Vector<JTextField> bad_fields = new Vector<JTextField> ();
      Vector<String> bad_msgs = new Vector<String> ();
      // restores te content ofr the information area.
      reset_error_msg();
      //initialize fields for testing
      for (int i = spareZero; i < 3; i++) {
        // empty string content.
        String txtContent = fields[i].getText();
        if (txtContent.length() == spareZero) {
          bad_fields.add(fields[i]);
          bad_msgs.add(errMsgs[i]);
          failed = true;
        } else { //----------
          //*********** AGREGAR DATOS VALIDOS ***********************
          //add to the string
          temp += "/" + String.valueOf(txtContent);
          //undoNegate the background to normal values.
          undo_negate(fields[i]);
        } //end else
      } //--------fin for i.
      // case some but not all fields are empty.
      if (bad_fields.size() != 3) {
        // considers all fails.
        for (int i = spareZero; i < bad_fields.size(); i++) {
          //set the corresponding text error.
          add_error( bad_fields.get(i), bad_msgs.get(i));
        }
      } //end if
      else {
        // All three fields empty is not a failure.
        failed = false;
      }
//---------------------
      // when no field failed, the collected date is checked
      if (failed == false && temp.length() > spareZero) {
        // skip the leading separator
        if (check_date_coherence(fields, temp.substring(1)) == true //with no errors ....
            ) {
          // combined dates
          if (check_date_coherence(get_start_date(), get_end_date()) == false) {
            return false;
          } else {
            return true;
          } //--------- end if checking coherence of combined dates
        } //end if
        else {
          return false;
        }
      } //--- end if to process the successive dates.
      //else return true
      else {
        return ( failed == false);
      }
      //
    } //end try ..
    catch (Exception e) {
      System.err.println("SettingsPane.check_date :");
      System.err.println("Exception : " + e.getMessage());
      return false;
    }
  } //------ fin method check_date( Jtextfield[] , String  ) ------------------------

  //----------------- END PERIOD START DATE -------------------------------------------------
  // -----------end analyzes end date fields information.-------------------------------------------
  public void add_end_month_information() {
    endFields[valueZero].selectAll();
    // the help selected .
    setHelpText(HELP_TIME_FRAME);
  }

  public boolean check_end_month_information(KeyEvent e) {
    endFields[valueZero].replaceSelection("");
    int tl = endFields[valueZero].getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 2) {
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 2) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  } // check_end_month_information( )------------------------------------------------

  public void add_end_day_information() {
    endFields[valueOne].selectAll();
    // the help selected .
    setHelpText(HELP_TIME_FRAME);
  }

  public boolean check_end_day_information(KeyEvent e) {
    // elimnado toda la selección Actual.
    endFields[valueOne].replaceSelection("");
    int tl = endFields[valueOne].getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 2) {
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 2) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  } // end check_end_day_information( )--------------------------------------------------
//------------------------------ o ------------------------------------------------------------
  public void add_end_year_information() {
    endFields[valueTwo].selectAll();
    // the help selected .
    setHelpText(HELP_TIME_FRAME);
  }

  public boolean check_end_year_information(KeyEvent e) {
    endFields[valueTwo].replaceSelection("");
    int tl = endFields[valueTwo].getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 4) {
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 4) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  } // end check_end_year_information(.)

  //-----------------------END PERIOD END DATE
  //*********************************END END DATE ****************************************************

  public boolean check_end_date() {
    // validate the end date fields.
    if (check_date(endFields, emptyDateMsgs) == false) {
      return false;
    } else {
      // clear fields
      undoNegateAll(endFields);
      return true;
    }
  };
  //-------------------------------- end  end date --------------------------------------------------------
  //***********************************************************************************************************
  //*************************** initiates information content *********************************
  /** initiates information content:for user directives.
   */
  public void add_history_information() {
    historyField.selectAll();
    updateHistoryInfo();
  }

  /** this method is executed to update the information of directives for user.
   */
  private void updateHistoryInfo() {
    // history value;
    int histVal = spareZero;
    // last value in int
    try {
      if (!historyField.getText().equals("")) {
        //text to number
        histVal = Integer.parseInt(historyField.getText());
      } //end if
    } catch (Exception e) {
      System.out.println("SettingsPane.add_history_info : ");
      e.printStackTrace();
    }
    String msg = "";
    // updates help object.
    if (historyField.getText().equals("") ||
        histVal == spareZero) {
      msg = "No reports will be deleted.";
    } else {
      msg = historyHelpParts[spareZero];
      msg = msg + String.valueOf(histVal);
      msg = msg + historyHelpParts[spareOne];
    }
    // show the advanced help text.
    setHelpText(HELP_ADVANCED);
  } //update history information.

  //***************************************** CHECK RANGE *************************************
  /** accepts user entries and filter data taking in consideration its validity.
   */
  public boolean check_history_information() {
    try {
      // null field is acceptable .
      if (historyField.getText().equals("")) {
        // Empty passes here, and collect then stores 0. A parse failure gets message slot 0, an
        // out-of-range value slot 1.
        return true;
      }
      // assign history.
      int history = Integer.parseInt(historyField.getText());
      // range restriction validation .
      if (history < historyMin ||
          history > historyMax) {
        // out of range
        set_error(historyField, historyMsgs[historyRangeIndex]);
        return false;
      } //end if
    } catch (Exception ex) {
      // not numeric
      set_error(historyField, historyMsgs[historyNumericIndex]);
      return false;
    } //normal exit.
    return true;
  }

  //***************************************** CHECK ALL *************************************
  /** accepts user entries and filter data taking in consideration its validity.
   */
  public boolean check_history_information(KeyEvent e) {
    historyField.replaceSelection("");
    int tl = historyField.getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 2) {
        // Two digits allow up to 99, so 91 to 99 get through the keys and are caught by the range
        // check [0, 90].
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 2) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  }

  //***************************** HISTORY KEY LISTENER ******************************
  // user alteration of the count of days permitted in the reports history.
  public void history_key_released(KeyEvent e) {
    // update information string.
    updateHistoryInfo();
  } // end history_key_released( )-------------------------------------------------

  //*********************************END HISTORY DAYS **********************************************************

  //***********************************************************************************************************
  //*********************************MAX SCAN TIME *************************************************************
  /** initiates information content:for user directives.
   */
  public void add_max_scan_time_information() {
    scanTimeField.selectAll();
    // update help information.
    setHelpText(HELP_ADVANCED);
  } //end add_max_scan_time_information()
  //********************* RANGE ACCEPTANCE CASE ******************************************

  //***************************************** CHECK RANGE *************************************
  /** accepts user entries and filter data taking in consideration its validity.
   */
  public boolean check_max_scan_time_information() {
    try {
      // null field is acceptable .
      if (scanTimeField.getText().equals("")) {
        return true;
      }
      // assing time.
      int time = Integer.parseInt(scanTimeField.getText());
      // range restriction validation .
      if (time < scanMin ||
          time > scanMax) {
        // out of range
        set_error(scanTimeField, scanTimeMsgs[scanRangeIndex]);
        return false;
      } //end if
    } catch (Exception ex) {
      // not numeric
      set_error(scanTimeField, scanTimeMsgs[numericIndex]);
      return false;
    } //normal exit.
    return true;
  }
  //
  /** accepts user entries and filter data taking in consideration its validity.
   */
  public boolean check_max_scan_time_information(KeyEvent e) {
    scanTimeField.replaceSelection("");
    int tl = scanTimeField.getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 4) {
        // Four digits allow up to 9999; the range check limits the value to 1440.
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 4) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  }

  //*********************************END MAX SCAN TIME ****************************************************

  //***********************************************************************************************************
  //*********************************REPORT LINES*************************************************************
  /** initiates information content:for user directives.
   */
  public void add_report_lines_information() {
    reportLinesField.selectAll();
    setHelpText(HELP_ADVANCED);
  } //end add_report_lines_information()
//***************************************** CHECK RANGE *************************************
  /** accepts user entries and filter data taking in consideration its validity.
   */
  public boolean check_report_lines_information() {
    try {
      // null field is acceptable .
      if (reportLinesField.getText().equals("")) {
        return true;
      }
      // assing lines.
      int lines = Integer.parseInt(reportLinesField.getText());
      // range restriction validation .
      if (lines < linesMin ||
          lines > linesMax) {
        // out of range
        set_error(reportLinesField, reportLinesMsgs[linesRangeIndex]);
        return false;
      } //end if
    } catch (Exception ex) {
      // not numeric
      set_error(reportLinesField, reportLinesMsgs[numericIndex]);
      return false;
    } //normal exit.
    return true;
  }

  //***************************** KEY LISTENERS ******************************
  /** accepts user entries and filter data taking in consideration its validity.
   */
  public boolean check_report_lines_information(KeyEvent e) {
    // reset selected text.
    reportLinesField.replaceSelection("");
    int tl = reportLinesField.getText().length();
    //8 = BACKSPACE
    if (e.getKeyChar() != 8) {
      // digits or not
      if (e.getKeyChar() < '0' || e.getKeyChar() > '9') {
        // not numeric
        e.setKeyChar( (char) 0);
      }
      // limit the number of digits
      if (tl == 3) {
        // Three digits match the 999 maximum.
        e.setKeyChar( (char) 0);
      }
      // clear the next position char
      // before the next digit
      else if (tl > 3) {
        // replace with backspace.
        e.setKeyChar( (char) 8);
      } //end if
    } //end if
    return true;
  }

  //*********************************END REPORT LINES **********************************************************

  //------------------------ O --- BUTTONS ----- o -------------------------------
  //******************** MANAGE CONNECTION ACTION ***************************************

  // shows a dialog to manage proxy server.
  public static boolean bt_connection_action_performed(ActionEvent e) {
    // Static, so it uses no pane state.
    return configure_connection();
  }
//-------------------------------------------------------------
  /* this method opens the proxy server dialog to get connection settings
   */
  public static boolean configure_connection() {
    try {
      // get connection manager
      ConnectionDialog dlg = new ConnectionDialog(Gui.getF(),
                                                  varSys.getPathIni());
      dlg.show();
      dlg = null;
      // True once show() returns; false only if creating or showing the dialog throws.
      return true;
    } //end try
    //management of exceptions.
    catch (Exception e) {
      System.err.println("SettingsPane.configure_connection () : " + e.getMessage());
      e.printStackTrace();
      return false;
    }
  } //------------------------------end configure_connection (.)---------------------------------
//-------------------------------------------------------------

}
