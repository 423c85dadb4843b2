/*
 * Builds a Swing settings panel that edits one DataInput object for two log-rewriting outputs,
 * labelled LogPlus and MetaLog in the UI, along with shared paths and a date range. The
 * two-argument constructor keeps the DataInput, init creates the checkboxes and toggle from its
 * flags and wires the listeners, and organize then arranges everything in nested GridBag panels.
 * refresh copies DataInput values into the widgets. collect writes the widget state, cached paths
 * and dates back into the same DataInput and returns it. A master ON/OFF toggle and the two
 * "Generate" checkboxes decide which option groups are enabled, and the date fields are checked
 * when they lose focus.
 */
package melsadex.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import melsadex.common.DataInput;

/**
 * Descripción: Bloque de configuración de los datos para el análisis de comportamiento de usuario
 */

public class UserBehaviourPane extends JPanel {

    /**
     * Positions in infoTexts. init adds LP_INFO first and MS_INFO second, so these values must
     * follow that order.
     */
    private static int LP_INDEX = 0, MS_INDEX = 1;
    /**
     * Returned by the static get_module_name.
     */
    private static String MODULE_NAME = "User Behavior";
    /**
     * Index into each LP_INFO or MS_INFO array: element 0 holds the module paragraph and element 1
     * the file-prefix note, and showModuleInfo appends both.
     */
    private static int NAME_INDEX = 0;
    private static int DESCRIPTION_INDEX = 1;
    /**
     * Placed by formatLongString between the kept leading and trailing path parts. With a
     * backslash on each side it uses 6 characters of the label budget.
     */
    private static String ELLIPSIS = "....";

    /**
     * Toggle colors applied by styleOn and styleOff.
     */
    private final Color colorOn = Color.green;
    private final Color colorOff = Color.red;
    /**
     * Tall toggle size that matches the 420-pixel height organize gives the bordered button panel,
     * so the toggle sits as a full-height strip beside it.
     */
    private Dimension toggleSize = new Dimension(65, 420);
    /**
     * Bold marks the toggle when it is on, plain when it is off.
     */
    private Font boldFont = new Font("Arial", Font.BOLD, 14);
    private Font plainFont = new Font("Arial", Font.PLAIN, 14);

    // GUI config tool components
    /** the array of labels containing the file path */
    private JLabel[] outputLabels;
    /** max label length before we compact our string */
    private static int MAX_LABEL_LENGTH = 100;
    /** the number of labels in our form */
    private static int LABEL_COUNT = 4;
    // indexes for the array of labels
    private static int INPUT_LABEL_INDEX = 0;
    /**
     * Indexes into both outputLabels and OUTPUT_LABEL_TEXTS, which init pairs position by
     * position.
     */
    private static int LP_OUTPUT_LABEL_INDEX = 1;
    private static int MS_OUTPUT_LABEL_INDEX = 2;
    private static int REPORT_LABEL_INDEX = 3;
    private static int UNUSED_LABEL_INDEX_4 = 4;
    private static int UNUSED_LABEL_INDEX_5 = 5;
    private static int UNUSED_LABEL_INDEX_6 = 6;
    /** the text associated with each label --> UPDATE LABEL_COUNT! */
    private String[] OUTPUT_LABEL_TEXTS = {"Log input : ", "LogPlus output : ", "MetaLog output : ", "Report output : "};

    /**
     * Cache filled by getMainSettingsInfo from DataInput. generateMainSettings turns the paths
     * into label text, and collect writes the paths and dates back.
     */
    private String endDateText = "", inputPath = "", lpOutputPath = "", msOutputPath = "", startDateText = "", reportOutputPath = "";
    /**
     * Also filled by getMainSettingsInfo from DataInput.
     */
    private int reportHistory = 0;
    private double msMaxWebScanTime = 0.0;

    private final String TIP_LOG_INPUT = "The path where your logs are.";
    private final String TIP_LOGPLUS_OUTPUT = "The path where you want the logs.";
    private final String TIP_METALOG_OUTPUT = "The path where you want the files for the MetaLog.";
    private final String TIP_START_DATE = "The start date to analayze. Please use this date format: MM/dd/yyyy.";
    private final String TIP_END_DATE = "The end date to analayze. Please use this date format: MM/dd/yyyy.";
    private final String TIP_LP_PREFIX = "The file prefix for output data.";
    private final String TIP_MS_PREFIX = "The file prefix for output data.";
    private static String TIP_LP_CREATE = "Enable this checkbox to generate the LogPlus.log files";
    private static String TIP_MS_CREATE = "Enable this checkbox to generate the MetaLog.log files";
    private final String TIP_LP_CONTAINERS = "Enable this checkbox to include frame containers in the output.";
    private final String TIP_CONTAINERS_DUMP = "Enable this checkbox to dump containers info to the output.";
    private final String TIP_LP_OBJECTS = "Enable this checkbox to include links to objects in the output.";
    private final String TIP_MS_OBJECTS = "Enable this checkbox to include links to objects in the output.";
    private final String TIP_LP_UNIQUE = "Enable this checkbox to merge all data from multiple input log files into a single LogPlus.log output file.";
    private final String TIP_MS_UNIQUE = "Enable this checkbox to merge all data from multiple input log files into a single MetaLog.log output file.";

    /**
     * Base text of the information pane. showModuleInfo appends a module's two-element info array
     * to it, and init shows it on its own.
     */
    private String MODULE_DESCRIPTION = "The User Behavior module generates concise HTML reports on user navigation within the selected domain, allowing you to quickly and easily grasp what is most important and attractive to the site visitors.\n\n",
            LP_INFO[] = {"The LogPlus module generates a new, enhanced log file that correctly represents each page as it was actually viewed, NOT just as it was served. Both cached elements and those being viewed in separate frames are included.\n", "  * File Prefix : Used to clearly identify the new LogPlus files"},

    MS_INFO[] = {"The MetaLog module allows you to correctly analyze sites that use frames and/or javascript. It generates a new, enhanced log file that treats each \"page\" viewed by the user as a single screen, including all frame elements.\n", "  * File Prefix : Used to clearly identify the new MetaLog files"};

    /**
     * Holds String arrays, LP_INFO at LP_INDEX and MS_INFO at MS_INDEX; showModuleInfo casts each
     * entry back to String[].
     */
    private Vector infoTexts = new Vector();

    private final String TIP_DISABLE_FEATURE = "Disable this feature.";
    private final String TIP_BROWSE = "Click to browse your filesystem.";
    /**
     * Applied only in init's branch for a null dataInput.
     */
    private final String DEFAULT_LP_PREFIX = "Lplus_";
    private final String DEFAULT_MS_PREFIX = "Meta_";
    /**
     * The toggle is created with ON_TEXT, and onOff_ub_actionPerformed switches its text between
     * ON_TEXT and OFF_TEXT.
     */
    private final String ON_TEXT = "ON";

    private final String OFF_TEXT = "OFF";

    private static String LP_CONTAINERS_LABEL = "Include containers";
    private static String LP_OBJECTS_LABEL = "Include objects (images, movies, ...)";
    private static String MS_OBJECTS_LABEL = "Include objects (images, movies, ...)";
    private static String LP_CREATE_LABEL = "Generate LogPlus.log files.";
    private static String MS_CREATE_LABEL = "Generate Metalog.log files.";
    private static String LP_UNIQUE_LABEL = "Aggregate all data in a single LogPlus.log file";
    private static String MS_UNIQUE_LABEL = "Aggregate all data in a single MetaLog.log file";
    private final String OPTIONS_TITLE = "Log2Screen options";
    private final String INPUT_DIALOG_TITLE = "Select Input directory";
    private final String OUTPUT_DIALOG_TITLE = "Select output directory";
    private final String METALOG_DIALOG_TITLE = "Select MetaLog output directory";
    private final String TIP_CLICK_ENABLE = "Click to enable this feature.";
    private final String TIP_CLICK_DISABLE = "Click to disable this feature.";

    private final String INFORMATION_TITLE = "Information";
    private final String MSG_INSUFFICIENT_DATA = "Insufficient data.";
    private final String MSG_DATE_FORMAT = "Please use this date format: MM/dd/yyyy.";
    private final String MSG_WRONG_DATE = "Wrong date";
    private final String MSG_CANNOT_CONVERT = "Cannot convert to date";
    private final String MSG_START_PREFIX = "Start date (";
    private final String MSG_AFTER_END = ") cannot be after end date (";
    private final String MSG_START_FUTURE = "Start date cannot be in the future";
    private final String MSG_END_FUTURE = "End date in the future?";

    private JLabel logInputLabel = new JLabel("Log Input"),
            metaLogOutputTitleLabel = new JLabel("MetaLog Output"),
            metaLogOutputLabel = new JLabel("MetaLog output"),
            startDateLabel = new JLabel("Start Date"),
            endDateLabel = new JLabel("End Date"),
            lpPrefixLabel = new JLabel("File prefix : "),
            msPrefixLabel = new JLabel("File prefix : ");
    private JButton browseInputButton = new JButton("Browse"),
            browseOutputButton = new JButton("Browse"),
            browseMetaLogButton = new JButton("Browse");
    private JTextField inputField = new JTextField(),
            outputField = new JTextField(),
            metaLogOutputField = new JTextField(),
            startDateField = new JTextField(),
            endDateField = new JTextField(),
            lpPrefixField = new JTextField(),
            msPrefixField = new JTextField();
    private JToggleButton onOffButton;
    private JCheckBox lpCreateFiles,
            lpIncludeObjects,
            lpUniqueFile,
            lpIncludeContainers,
            msCreateFiles,
            msIncludeObjects,
            msUniqueFile;

    private final Dimension fieldSize = new Dimension(150, 18),
            smallSize = new Dimension(65, 18);
    /**
     * Read-only message area shared by set_information, showModuleInfo and negate. Each write
     * replaces the whole text.
     */
    private JTextPane infoPane = new JTextPane();
    /**
     * Static, so every instance shares these two formatters. Fields use MM/dd/yyyy and DataInput
     * uses yyyy-MM-dd, with Locale.US fixing both parse and format. Both are lenient by default,
     * which is why date_ub_test compares the parsed calendar with the typed numbers.
     */
    private static final java.text.SimpleDateFormat displayDateFormat = new java.text.SimpleDateFormat("MM/dd/yyyy", Locale.US),
            storageDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** support to check the start date against */
    private Date minDate;
    /**
     * The same day written in both formats and used as the "no date" marker. Stored dates equal to
     * it are shown as empty fields, and collect stores it when a date text is empty.
     */
    private final String DEFAULT_DATE = "01/01/1970",
            DEFAULT_ISO_DATE = "1970-01-01";

    private boolean flag = false;
    /**
     * File Descriptor for global information
     */
    private DataInput dataInput = new DataInput();

    /**
     * Runs neither init nor organize, so the checkboxes and the toggle stay null. refresh, collect
     * and the handlers need an instance from the two-argument constructor; main uses this form.
     */
    public UserBehaviourPane() {
    }

    /**
     * A null dataInput keeps the default new DataInput, so init always sees a non-null object.
     */
    public UserBehaviourPane(DataInput dataInput, boolean flag) {
        //inicializar con los datos faltantes
        if (dataInput == null) {
            //do nothing
        } else {
            this.dataInput = dataInput;
        }
        // Prints the stored status flag to standard output.
        System.out.println(this.dataInput.isScr_status());
        this.flag = flag;
        try {
            // Parses a fixed constant in the display format; the empty catch is there only for the
            // checked exception.
            minDate = displayDateFormat.parse(DEFAULT_DATE);
        } catch (ParseException pe) {
        }
        // init must run first because organize lays out the checkboxes, toggle and labels that
        // init creates. If they were null, the layout would fail inside organize's catch.
        init();
        organize();
    }

    /**
     * Copies DataInput into the widgets and then applies the enabling rules. For example, a stored
     * start date of 2004-03-15 becomes 03/15/2004 in the field, and 1970-01-01 becomes an empty
     * field. A stored date that does not parse leaves the field's earlier text, because the catch
     * is empty.
     */
    public void refresh() {
        // Refreshes the cached paths and the four path labels before the fields are filled.
        generateMainSettings(dataInput);
        if (dataInput.getScr_FechaInicio().equals(DEFAULT_ISO_DATE)) {
            startDateField.setText("");
        } else {
            try {
                startDateField.setText(displayDateFormat.format(storageDateFormat.parse(dataInput.getScr_FechaInicio())));
            } catch (ParseException pex) {
            }
        }
        if (dataInput.getScr_FechaFin().equals(DEFAULT_ISO_DATE)) {
            endDateField.setText("");
        } else {
            try {
                endDateField.setText(displayDateFormat.format(storageDateFormat.parse(dataInput.getScr_FechaFin())));
            } catch (ParseException pex) {
            }
        }

        // Sets only the check marks; whether these boxes are enabled is decided below.
        lpIncludeObjects.setSelected(dataInput.isLp_f_Objects());
        lpUniqueFile.setSelected(dataInput.isLp_unique_file());
        lpIncludeContainers.setSelected(dataInput.isLp_f_Cont());
        lpCreateFiles.setSelected(dataInput.isLp_create_files());
        msIncludeObjects.setSelected(dataInput.isScr_f_Objects());
        msUniqueFile.setSelected(dataInput.isScr_unique_file());
        msCreateFiles.setSelected(dataInput.isScr_create_files());

        lpPrefixField.setText(dataInput.getLp_prefix());
        msPrefixField.setText(dataInput.getScr_prefix());

        inputField.setText(dataInput.getScr_input());
        outputField.setText(dataInput.getScr_output());
        metaLogOutputField.setText(dataInput.getScr_metasite_out());

        // The toggle is on when either stored status is true. Calling the handler with null
        // applies the full enable or disable pass, since setSelected alone changes only the mark.
        if (!dataInput.isScr_status() && !dataInput.isLp_status()) {
            onOffButton.setSelected(false);
            onOff_ub_actionPerformed(null);
            styleOff(onOffButton);
        } else {
            onOffButton.setSelected(true);
            onOff_ub_actionPerformed(null);
            styleOn(onOffButton);
        }

        // Runs after the toggle pass, so an unchecked Generate box disables its group even when
        // the toggle is on. updateMsOptions also writes the MetaLog text into the information
        // pane.
        if (dataInput.isScr_create_files()) {
            msCreateFiles.setSelected(true);
            updateMsOptions();
        } else {
            msCreateFiles.setSelected(false);
            updateMsOptions();
        }

        // Runs last, so after refresh the information pane shows the LogPlus text.
        if (dataInput.isLp_create_files()) {
            lpCreateFiles.setSelected(true);
            updateLpOptions();
        } else {
            lpCreateFiles.setSelected(false);
            updateLpOptions();
        }

    }

    /**
     * Builds every component from the DataInput flags in an order where each enable or disable
     * call finds its targets already created. It then resets the information pane, styles the
     * components and attaches the listeners.
     */
    private void init() {
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        if (dataInput != null) {

            // This order fixes LP_INDEX as 0 and MS_INDEX as 1.
            infoTexts.add(LP_INFO);
            infoTexts.add(MS_INFO);

            // The labels must exist before generateMainSettings writes into them a few lines
            // below.
            outputLabels = new JLabel[LABEL_COUNT];
            outputLabels[INPUT_LABEL_INDEX] = new JLabel(OUTPUT_LABEL_TEXTS[INPUT_LABEL_INDEX]);
            outputLabels[LP_OUTPUT_LABEL_INDEX] = new JLabel(OUTPUT_LABEL_TEXTS[LP_OUTPUT_LABEL_INDEX]);
            outputLabels[MS_OUTPUT_LABEL_INDEX] = new JLabel(OUTPUT_LABEL_TEXTS[MS_OUTPUT_LABEL_INDEX]);
            outputLabels[REPORT_LABEL_INDEX] = new JLabel(OUTPUT_LABEL_TEXTS[REPORT_LABEL_INDEX]);

            // The path labels get a 10-point font, smaller than the 12 points styleComponent gives
            // the other labels; they are never passed to styleComponent.
            Font PLAIN_FONT = new Font("Arial", Font.PLAIN, 10);
            for (int i = 0; i < LABEL_COUNT; i++) {
                outputLabels[i].setFont(PLAIN_FONT);
            }

            generateMainSettings(dataInput);

            // The three LogPlus option boxes are created before lpCreateFiles because
            // enableLpOptions and disableLpOptions touch all of them.
            if (dataInput.isLp_f_Cont()) {
                lpIncludeContainers = new JCheckBox(LP_CONTAINERS_LABEL, true);
            } else {
                lpIncludeContainers = new JCheckBox(LP_CONTAINERS_LABEL, false);
            }

            if (dataInput.isLp_unique_file()) {
                lpUniqueFile = new JCheckBox(LP_UNIQUE_LABEL, true);
            } else {
                lpUniqueFile = new JCheckBox(LP_UNIQUE_LABEL, false);
            }

            if (dataInput.isLp_f_Objects()) {
                lpIncludeObjects = new JCheckBox(LP_OBJECTS_LABEL, true);
            } else {
                lpIncludeObjects = new JCheckBox(LP_OBJECTS_LABEL, false);
            }
            // An unchecked Generate box disables its option group and prefix field from the start.
            if (dataInput.isLp_create_files()) {
                lpCreateFiles = new JCheckBox(LP_CREATE_LABEL, true);
                enableLpOptions();
            } else {
                lpCreateFiles = new JCheckBox(LP_CREATE_LABEL, false);
                disableLpOptions();
            }

            if (dataInput.isScr_unique_file()) {
                msUniqueFile = new JCheckBox(MS_UNIQUE_LABEL, true);
            } else {
                msUniqueFile = new JCheckBox(MS_UNIQUE_LABEL, false);
            }

            if (dataInput.isScr_f_Objects()) {
                msIncludeObjects = new JCheckBox(MS_OBJECTS_LABEL, true);
            } else {
                msIncludeObjects = new JCheckBox(MS_OBJECTS_LABEL, false);
            }

            // msIncludeObjects and msUniqueFile already exist at this point, as enableMsOptions
            // and disableMsOptions require.
            if (dataInput.isScr_create_files()) {
                msCreateFiles = new JCheckBox(MS_CREATE_LABEL, true);
                enableMsOptions();
            } else {
                msCreateFiles = new JCheckBox(MS_CREATE_LABEL, false);
                disableMsOptions();
            }

            // Created last because the handler it calls disables every checkbox above. The toggle
            // keeps ON_TEXT until the handler switches it to OFF_TEXT.
            if (!dataInput.isScr_status() && !dataInput.isLp_status()) {
                onOffButton = new JToggleButton(ON_TEXT, false);
                onOff_ub_actionPerformed(null);
                styleOff(onOffButton);
            } else {
                onOffButton = new JToggleButton(ON_TEXT, true);
                styleOn(onOffButton);
            }

            // Applies the stored paths, dates, prefixes and flags and reruns the enabling rules,
            // which also write module text into the information pane.
            refresh();
        } else {
            // Defaults for a missing DataInput: both prefixes filled, toggle on, unique-file boxes
            // checked and the other options unchecked.
            lpPrefixField.setText(DEFAULT_LP_PREFIX);
            msPrefixField.setText(DEFAULT_MS_PREFIX);
            onOffButton = new JToggleButton(ON_TEXT, true);
            lpIncludeObjects = new JCheckBox(LP_OBJECTS_LABEL, false);
            lpUniqueFile = new JCheckBox(LP_UNIQUE_LABEL, true);
            msIncludeObjects = new JCheckBox(MS_OBJECTS_LABEL, false);
            msUniqueFile = new JCheckBox(MS_UNIQUE_LABEL, true);
            lpIncludeContainers = new JCheckBox(LP_CONTAINERS_LABEL, false);
            lpCreateFiles = new JCheckBox(LP_CREATE_LABEL, false);
            msCreateFiles = new JCheckBox(MS_CREATE_LABEL, false);
            styleOn(onOffButton);
            enableLpOptions();
            enableMsOptions();
        }

        infoPane.setFont(new Font("Arial", Font.PLAIN, 12));
        // Matches the panel background so the read-only pane looks like part of the form.
        infoPane.setBackground(getBackground());
        infoPane.setRequestFocusEnabled(false);
        infoPane.setEditable(false);

        infoPane.setMargin(new Insets(4, 4, 4, 4));
        // Clears the text refresh wrote through updateLpOptions, so the panel opens showing only
        // the module description.
        infoPane.setText("");
        set_information(MODULE_DESCRIPTION);

        // Labels and text fields get a 12-point plain font. The fields also get the 150x18 size
        // and a tooltip.
        styleComponent(logInputLabel, null, null);
        styleComponent(metaLogOutputTitleLabel, null, null);
        styleComponent(metaLogOutputLabel, null, null);
        styleComponent(startDateLabel, null, null);
        styleComponent(endDateLabel, null, null);
        styleComponent(lpPrefixLabel, null, null);
        styleComponent(msPrefixLabel, null, null);
        styleComponent(inputField, fieldSize, TIP_LOG_INPUT);
        styleComponent(outputField, fieldSize, TIP_LOGPLUS_OUTPUT);
        styleComponent(metaLogOutputField, fieldSize, TIP_METALOG_OUTPUT);
        styleComponent(startDateField, fieldSize, TIP_START_DATE);
        styleComponent(endDateField, fieldSize, TIP_END_DATE);
        // createSettingsPanel later replaces this size with 50x20 for both prefix fields.
        styleComponent(lpPrefixField, fieldSize, TIP_LP_PREFIX);
        styleComponent(msPrefixField, fieldSize, TIP_MS_PREFIX);
        // JCheckBox is a subclass of JToggleButton, so these boxes also match the toggle branch in
        // styleComponent and end up bold 9-point with 1-pixel margins.
        styleComponent(lpIncludeContainers, null, TIP_LP_CONTAINERS);
        styleComponent(lpIncludeObjects, null, TIP_LP_OBJECTS);
        styleComponent(lpUniqueFile, null, TIP_LP_UNIQUE);
        styleComponent(msIncludeObjects, null, TIP_MS_OBJECTS);
        styleComponent(msUniqueFile, null, TIP_MS_UNIQUE);
        styleComponent(lpCreateFiles, null, TIP_LP_CREATE);
        styleComponent(msCreateFiles, null, TIP_MS_CREATE);

        // Listeners are attached only after every component exists and holds its initial state.
        // Each adapter is constructed with this pane.
        onOffButton.addActionListener(new onOff_ub_actionAdapter(this));

        lpCreateFiles.addActionListener(new ch_lp_enabled_action_adapter(this));
        msCreateFiles.addActionListener(new ch_ms_enabled_action_adapter(this));

        lpPrefixField.addFocusListener(new prefix_lp_focus_adapter(this));
        lpPrefixField.addKeyListener(new prefix_lp_key_adapter(this));
        msPrefixField.addFocusListener(new prefix_ms_focus_adapter(this));
        msPrefixField.addKeyListener(new prefix_ms_key_adapter(this));

        lpIncludeContainers.addActionListener(new ch_lp_action_adapter(this));
        lpIncludeObjects.addActionListener(new ch_lp_action_adapter(this));
        lpUniqueFile.addActionListener(new ch_lp_action_adapter(this));

        msIncludeObjects.addActionListener(new ch_ms_action_adapter(this));
        msUniqueFile.addActionListener(new ch_ms_action_adapter(this));

        // Dates are validated on focus loss; the end-date check also compares the end date with
        // the start date and with today.
        startDateField.addFocusListener(new start_ub_focusAdapter(this));
        endDateField.addFocusListener(new end_ub_focusAdapter(this));

        infoPane.addFocusListener(new info_ub_focusAdapter(this));
        // Uses the first character of the current text. ON_TEXT and OFF_TEXT both start with O, so
        // the mnemonic is the same in either state.
        onOffButton.setMnemonic(onOffButton.getText().charAt(0));

    }

    /**
     * 	 * Purpose: convenience routine to stylize components
     * 	 * @param 	component 		the component to stylize
     * 	 * @param 	size 			the recommended size of the component (if applicable)
     * 	 * @param 	toolTip 		the tool tip text of the component (if any)
     * 	 */
    private void styleComponent(JComponent component, Dimension size, String toolTip) {
        //special cases first
        if (component instanceof JTextField || component instanceof JLabel || component instanceof JCheckBox) {
            // The checks are separate ifs, so a component matching several takes the font of the
            // last match. A JCheckBox first gets plain 12 here and then bold 9 from the
            // JToggleButton branch.
            component.setFont(new Font("Arial", Font.PLAIN, 12));
        }
        if (component instanceof JButton) {
            component.setFont(new Font("Arial", Font.BOLD, 9));
            ((JButton) component).setMargin(new Insets(1, 1, 1, 1));
        }
        if (component instanceof JToggleButton) {
            component.setFont(new Font("Arial", Font.BOLD, 9));
            ((JToggleButton) component).setMargin(new Insets(1, 1, 1, 1));
        }
        // A null tooltip or size leaves the component's current value unchanged.
        if (toolTip != null) {
            component.setToolTipText(toolTip);
        }
        if (size != null) {
            component.setPreferredSize(size);
        }
    }

    /**
     * Nests the form: the LogPlus and MetaLog option columns side by side in a one-row grid, then
     * the path labels, then the information pane, all in a bordered panel placed after the toggle.
     * Any exception is printed, and whatever was added before it stays in place.
     */
    private void organize() {
        try {
            // constraints object for the gridbag
            GridBagConstraints cons = new GridBagConstraints();
            // cons lays out the outer button panel and v_cons the inner panels. Both are changed
            // between calls, which works because GridBagLayout.setConstraints stores its own copy
            // for each component.
            GridBagConstraints v_cons = new GridBagConstraints();

            Dimension small = new Dimension(100, 100),
                    info = new Dimension(400, 100),
                    infoArea = new Dimension(400, 600);

            // gridbag layout object
            GridBagLayout gridbag = new GridBagLayout();
            // gridlayout object to organize the buttons
            GridLayout grid = new GridLayout(1, 0);

            // a blank space used to separate the main panels
            JLabel spacerLabel = new JLabel("  ");

            // panel to hold the selection options
            JPanel options = new JPanel();
            JPanel msoptions = new JPanel();
            JPanel buttonPanel = new JPanel();
            JPanel generalPanel = new JPanel();
            JPanel lpPanel = new JPanel();
            JPanel msPanel = new JPanel();
            JPanel webMiningOptions = new JPanel();
            // panel to hold the left settings
            JPanel lpSettings = new JPanel();
            // panel to hold the right settings
            JPanel msSettings = new JPanel();
            // panel to hold main settings
            JPanel mainSettings = new JPanel();
            JPanel containOption = new JPanel();
            JPanel lpOption = new JPanel();
            JPanel lpObjectsOption = new JPanel();
            JPanel msOption = new JPanel();
            JPanel msObjectsOption = new JPanel();

            buttonPanel.setBorder(BorderFactory.createTitledBorder("User Behavior"));
            buttonPanel.setLayout(gridbag);

            infoPane.setBorder(BorderFactory.createTitledBorder(INFORMATION_TITLE));

            // One GridBagLayout instance is shared by many containers. It keeps constraints per
            // component, so each component must get setConstraints before it is added.
            msoptions.setLayout(gridbag);
            options.setLayout(gridbag);

            // Both option columns get the same 100x100 preferred size.
            msoptions.setPreferredSize(small);
            options.setPreferredSize(small);

            infoPane.setLayout(gridbag);
            infoPane.setPreferredSize(infoArea);
            onOffButton.setLayout(gridbag);

            generalPanel.setLayout(gridbag);
            generalPanel.setBorder(BorderFactory.createTitledBorder("General Settings"));
            generalPanel.setPreferredSize(info);
            lpPanel.setBorder(BorderFactory.createTitledBorder("LogPlus"));
            msPanel.setBorder(BorderFactory.createTitledBorder("MetaLog"));
            webMiningOptions.setBorder(BorderFactory.createTitledBorder("Web Mining Files"));
            lpPanel.setLayout(gridbag);
            msPanel.setLayout(gridbag);
            // One row with as many columns as components puts the LogPlus and MetaLog panels side
            // by side at equal width.
            webMiningOptions.setLayout(grid);

            v_cons.weightx = 1;
            v_cons.gridx = 0;
            v_cons.gridy = 0;
            v_cons.fill = GridBagConstraints.HORIZONTAL;
            v_cons.anchor = GridBagConstraints.WEST;
            v_cons.ipadx = 0;
            v_cons.ipady = 10;

            // using the gridbag layout to organize this panel
            if (!createSettingsPanel(gridbag, lpSettings, lpPrefixLabel, lpPrefixField)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the settings panel (lp).");
            }
            if (!createSettingsPanel(gridbag, msSettings, msPrefixLabel, msPrefixField)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the settings panel (ms).");
            }
            // Each helper returns false after printing its exception; organize only logs that and
            // goes on with the remaining panels.
            if (!createMainSettingsPanel(gridbag, mainSettings, outputLabels, LABEL_COUNT)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the main settings panel.");
            }
            if (!createOptionPanel(gridbag, lpOption, lpUniqueFile)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the option panel for the the unique file dump option (lp).");
            }
            if (!createOptionPanel(gridbag, lpObjectsOption, lpIncludeObjects)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the option panel for the the include objects option (lp).");
            }
            if (!createOptionPanel(gridbag, containOption, lpIncludeContainers)) {
                System.err.println("LogPlusPane.organize : Cannot create the option panel for the the include containers option.");
            }
            if (!createOptionPanel(gridbag, msOption, msUniqueFile)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the option panel for the the unique file dump option (scr).");
            }
            if (!createOptionPanel(gridbag, msObjectsOption, msIncludeObjects)) {
                System.err.println("UserBehaviourPane.organize : Cannot create the option panel for the the include objects option (scr).");
            }

            buttonPanel.setPreferredSize(new Dimension(550, 420));
            buttonPanel.setPreferredSize(new Dimension(500, 420));
            v_cons.gridx = 0;
            v_cons.gridy = 0;
            v_cons.ipady = 0;

            //save settings panel
            gridbag.setConstraints(lpSettings, v_cons);
            // Both columns use the same row numbers so their options line up. Row 0 holds the
            // prefix rows, row 1 containers and MetaLog unique-file, row 2 LogPlus unique-file and
            // MetaLog objects, and row 3 LogPlus objects.
            options.add(lpSettings);
            gridbag.setConstraints(msSettings, v_cons);
            msoptions.add(msSettings);
            v_cons.gridx = 0;
            v_cons.gridy++;

            //save "contain" option
            gridbag.setConstraints(containOption, v_cons);
            options.add(containOption);

            gridbag.setConstraints(msOption, v_cons);
            msoptions.add(msOption);

            v_cons.gridx = 0;
            v_cons.gridy++;

            //save "Unique File" option
            gridbag.setConstraints(lpOption, v_cons);
            options.add(lpOption);

            gridbag.setConstraints(msObjectsOption, v_cons);
            msoptions.add(msObjectsOption);

            v_cons.gridx = 0;
            v_cons.gridy++;

            //save "Include Objects" option
            gridbag.setConstraints(lpObjectsOption, v_cons);
            options.add(lpObjectsOption);

            // The spacer fills row 3 of the MetaLog column, which has one option fewer, so both
            // columns keep the same number of rows.
            gridbag.setConstraints(spacerLabel, v_cons);
            msoptions.add(spacerLabel);

            //layout main settings
            v_cons.gridy = 0;
            gridbag.setConstraints(mainSettings, v_cons);
            generalPanel.add(mainSettings);
            //layout LogPlus
            gridbag.setConstraints(lpCreateFiles, v_cons);
            lpPanel.add(lpCreateFiles);
            v_cons.gridy++;
            gridbag.setConstraints(options, v_cons);
            lpPanel.add(options);

            //layout MetaLog
            v_cons.gridy = 0;
            gridbag.setConstraints(msCreateFiles, v_cons);
            msPanel.add(msCreateFiles);
            v_cons.gridy++;
            gridbag.setConstraints(msoptions, v_cons);
            msPanel.add(msoptions);

            webMiningOptions.add(lpPanel);
            webMiningOptions.add(msPanel);

            cons.weightx = 1;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.anchor = GridBagConstraints.WEST;
            cons.ipadx = 0;
            cons.ipady = 0;
            // Gives each row of the outer panel 4 pixels of left inset.
            Insets zeroInsets = new Insets(0, 4, 0, 0);
            cons.insets = zeroInsets;

            //add gridbag to holder panel
            cons.gridx = 0;
            gridbag.setConstraints(webMiningOptions, cons);
            buttonPanel.add(webMiningOptions);

            cons.gridy++;
            cons.ipadx = 0;
            cons.ipady = 0;
            cons.gridx = 0;
            cons.gridwidth = 2;
            gridbag.setConstraints(generalPanel, cons);
            buttonPanel.add(generalPanel);

            cons.gridy++;
            cons.ipadx = 0;
            cons.gridx = 0;
            cons.gridwidth = 3;
            cons.gridheight = 2;
            // ipady adds 99 pixels to the pane's own height, and weighty gives it all the spare
            // vertical space.
            cons.ipady = 99;
            cons.weighty = 1;
            gridbag.setConstraints(infoPane, cons);
            buttonPanel.add(infoPane);

            cons.weightx = 1;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.anchor = GridBagConstraints.WEST;
            cons.ipadx = 0;
            cons.ipady = 0;
            cons.gridheight = 3;

            // This pane keeps JPanel's default FlowLayout, so the constraints set here are not
            // applied to it. The toggle and the button panel are placed side by side in the order
            // they are added.
            gridbag.setConstraints(onOffButton, cons);
            add(onOffButton);

            add(buttonPanel);
        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.organize : ");
            System.err.println("Exception : " + ex.getMessage());
        }

    }

    /**
     * 	 * Purpose: convenience routine to simplify the creation of the info panel region
     * 	 * @param 	layout 				a reference to the GridBagLayout to use for this panel
     * 	 * @param 	pane 				a reference to the pane to use for the information region
     * 	 * @param 	lbl 				the label to lay out in the pane
     * 	 * @return 	status
     * 	 */
    private boolean createInfoPanel(GridBagLayout layout, JTextPane pane, JLabel lbl) {
        // Puts lbl in row 0 of pane, stretched to the full width. It returns false after printing
        // if any step throws.
        try {
            GridBagConstraints cons = new GridBagConstraints();

            pane.setLayout(layout);

            cons.weightx = 1;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.anchor = GridBagConstraints.WEST;
            cons.ipadx = 0;
            layout.setConstraints(lbl, cons);
            pane.add(lbl);

            return (true);
        } //try
        catch (Exception ex) {
            System.err.println("SettingsPane.create_pan_info : ");
            System.err.println("Exception : " + ex.getMessage());
            return (false);
        } //catch
    } //end create_pan_info

    /**
     * 	 * Purpose: convenience routine to simplify the creation of the settings panel
     * 	 * @param 	layout 				a reference to the GridBagLayout to use for this panel
     * 	 * @param 	pan_sub_panel 		a reference to the panel to use for the settings region
     * 	 * @param 	lbl_field_label 	the label of the field
     * 	 * @param 	fld_field_value 	the field holding the value
     * 	 * @return 	status
     * 	 */
    private boolean createSettingsPanel(GridBagLayout layout, JPanel pan_sub_panel, JLabel lbl_field_label, JTextField fld_field_value) {
        // Lays out one label and field row. The label goes at column 0 (30x20), the field at
        // column 1 (50x20), and a blank 50x20 filler at column 2. It returns true, or false after
        // printing the exception.
        try {
            GridBagConstraints cons = new GridBagConstraints();

            Dimension lab_dim = new Dimension(50, 20),
                    settings_dim = new Dimension(30, 20),
                    field_dim = new Dimension(50, 20);

            JComponent lbl_filler = new JLabel("    ");

            pan_sub_panel.setLayout(layout);

            cons.weightx = 1;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.anchor = GridBagConstraints.WEST;
            cons.ipadx = 0;
            cons.gridx = 0;
            layout.setConstraints(lbl_field_label, cons);
            pan_sub_panel.add(lbl_field_label);
            lbl_field_label.setPreferredSize(settings_dim);

            cons.gridx = 1;
            layout.setConstraints(fld_field_value, cons);
            pan_sub_panel.add(fld_field_value);
            fld_field_value.setPreferredSize(field_dim);

            cons.gridx = 2;
            layout.setConstraints(lbl_filler, cons);
            pan_sub_panel.add(lbl_filler);
            lbl_filler.setPreferredSize(lab_dim);

            return (true);
        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.create_pan_settings : ");
            System.err.println("Exception : " + ex.getMessage());
            return (false);
        } //catch
    } //end create_pan_settings

    /**
     * Stacks the first num labels, one per row in column 0; num must not exceed lbl_array's
     * length. An exception from any step makes it return false after printing.
     */
    private boolean createMainSettingsPanel(GridBagLayout layout, JPanel pan_sub_panel, JLabel[] lbl_array, int num) {
        try {
            GridBagConstraints cons = new GridBagConstraints();

            pan_sub_panel.setLayout(layout);

            cons.weightx = 1;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.anchor = GridBagConstraints.WEST;
            cons.ipadx = 0;

            for (int i = 0; i < num; i++) {
                cons.gridx = 0;
                layout.setConstraints(lbl_array[i], cons);
                pan_sub_panel.add(lbl_array[i]);
                cons.gridy++;
            }

            return (true);
        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.create_pan_main_settings : ");
            System.err.println("Exception : " + ex.getMessage());
            return (false);
        } //catch
    } //end create_pan_main_settings

    /**
     * 	 * Purpose: convenience routine to simplify the creation of the options checkbox panels
     * 	 * @param 	layout 				a reference to the GridBagLayout to use for this panel
     * 	 * @param 	pan_sub_panel 		a reference to the panel to use for the options region
     * 	 * @param 	check_box 			a checkbox to get layed out in the new panel
     * 	 * @return 	status
     * 	 */
    private boolean createOptionPanel(GridBagLayout layout, JPanel pan_sub_panel, JCheckBox check_box) {
        // Places the checkbox at column 0 with a 400x20 preferred size and an empty 300x20 label
        // at column 1. The returned flag is false only when a step throws.
        try {
            GridBagConstraints cons = new GridBagConstraints();

            Dimension chk_dim = new Dimension(400, 20),
                    spacer_dim = new Dimension(300, 20);

            JComponent lbl_filler = new JLabel();

            pan_sub_panel.setLayout(layout);

            cons.weightx = 1;
            cons.gridx = 0;
            cons.gridy = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.anchor = GridBagConstraints.WEST;
            cons.ipadx = 0;
            cons.gridx = 0;
            layout.setConstraints(check_box, cons);
            pan_sub_panel.add(check_box);
            check_box.setPreferredSize(chk_dim);

            cons.gridx = 1;
            layout.setConstraints(lbl_filler, cons);
            pan_sub_panel.add(lbl_filler);
            lbl_filler.setPreferredSize(spacer_dim);

            return (true);
        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.create_pan_options : ");
            System.err.println("Exception : " + ex.getMessage());
            return (false);
        } //catch
    } //end create_pan_options

    /**
     * Purpose: refreshes the labels of the input source and the output
     * 	 * directories from the global settings.
     * 	 */
    private void generateMainSettings(DataInput globalInfo) {
        // Reloads the cached paths from globalInfo and writes the four path labels, compacting any
        // label over MAX_LABEL_LENGTH (100) characters. The input and report labels are always
        // rewritten; the LogPlus and MetaLog labels only when their path is non-empty, so an empty
        // path keeps the earlier text. If getMainSettingsInfo throws, the catch here skips every
        // label update.
        try {
            if (!getMainSettingsInfo(globalInfo)) {
                System.err.println("UserBehaviourPane.generate_main_settings : Cannot get main settings information.");
            }

            // Label prefix followed by the path, for example "Log input : " and then the input
            // path.
            String control_string = String.valueOf(String.valueOf(OUTPUT_LABEL_TEXTS[INPUT_LABEL_INDEX])).concat(String.valueOf(String.valueOf(inputPath)));
            if (control_string.length() > MAX_LABEL_LENGTH) {
                control_string = formatLongString(control_string, MAX_LABEL_LENGTH);
            }
            outputLabels[INPUT_LABEL_INDEX].setText(control_string);

            if (!lpOutputPath.equals("")) {
                control_string = String.valueOf(String.valueOf(OUTPUT_LABEL_TEXTS[LP_OUTPUT_LABEL_INDEX])).concat(String.valueOf(String.valueOf(lpOutputPath)));
                if (control_string.length() > MAX_LABEL_LENGTH) {
                    control_string = formatLongString(control_string, MAX_LABEL_LENGTH);
                }
                outputLabels[LP_OUTPUT_LABEL_INDEX].setText(control_string);
            }

            if (!msOutputPath.equals("")) {
                control_string = String.valueOf(String.valueOf(OUTPUT_LABEL_TEXTS[MS_OUTPUT_LABEL_INDEX])).concat(String.valueOf(String.valueOf(msOutputPath)));
                if (control_string.length() > MAX_LABEL_LENGTH) {
                    control_string = formatLongString(control_string, MAX_LABEL_LENGTH);
                }
                outputLabels[MS_OUTPUT_LABEL_INDEX].setText(control_string);
            }

            // The report label shows the path from getScr_metasite_out.
            control_string = String.valueOf(String.valueOf(OUTPUT_LABEL_TEXTS[REPORT_LABEL_INDEX])).concat(String.valueOf(String.valueOf(reportOutputPath)));
            if (control_string.length() > MAX_LABEL_LENGTH) {
                control_string = formatLongString(control_string, MAX_LABEL_LENGTH);
            }
            outputLabels[REPORT_LABEL_INDEX].setText(control_string);

        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.generate_main_settings :");
            System.err.println("Exception : " + ex.getMessage());
        }

    } //end generate_main_settings

    /**
     * Purpose: if the input string is larger than the parameter size we
     * 	 * reduce the string, of course keeping the path separators
     * 	 * @param string					the string to be reduced
     * 	 * @param size						the maximum size of the string
     * 	 * @return String					the formatted string
     * 	 */
    private String formatLongString(String string, int size) {
        // Shortens a backslash-separated path by keeping elements from the front and back with
        // "\....\" between them; the budget is size minus 6, so 94 for 100. Trace with size 14 and
        // "C:\aa\bb\cc\dd\ee": budget 8; first becomes "\C:" and last "ee\", and both are saved.
        // The next first, "\C:\aa", brings the total to 9, which is over 8, so the loop stops.
        // After trimming, "C:\aa" plus "ee" is 7, within budget, giving "C:\aa\....\ee".
        try {
            int newsize = size - String.valueOf(String.valueOf(new StringBuffer("\\").append(ELLIPSIS).append("\\"))).length();
            if (string.length() > newsize) {
                String last = "";
                String first = "";
                String last_tmp = "";
                String first_tmp = "";
                int first_count = 0;
                int last_count;
                // StringTokenizer drops empty tokens, so doubled or leading backslashes disappear
                // from a shortened result.
                StringTokenizer st = new StringTokenizer(string, "\\");
                Vector tokens = new Vector();
                int count = st.countTokens();
                for (int i = 0; i < count; i++) {
                    tokens.add(st.nextToken());
                }
                // With fewer than three elements the loop stops after one step with last still
                // empty. The substring below then throws, and the catch returns the string
                // unshortened.
                last_count = count - 1;
                // take path elements alternately from the front and the back until the limit is reached
                while (true) {
                    first = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(first))).append("\\").append((String) tokens.get(first_count))));
                    first_count++;
                    // The front gets its element first. A back element is added only while
                    // elements remain between the two ends and the combined length is under
                    // budget. first_tmp and last_tmp keep the last pair that passed both checks
                    // after a back element was added.
                    if ((first_count < last_count)
                            && (first.length() + last.length() < newsize)) {
                        last = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf((String) tokens.get(last_count)))).append("\\").append(last)));

                        last_count--;
                        if ((first_count < last_count)
                                && (first.length() + last.length() < newsize)) {
                            last_tmp = last;
                            first_tmp = first;
                            continue;
                        }
                    }
                    break;
                }
                // Removes the trailing backslash of last and the leading backslash of first that
                // were added while building.
                last = last.substring(0, last.length() - 1);
                last_tmp = last_tmp.length() > 0 ? last_tmp.substring(0, last_tmp.length() - 1) : last_tmp;
                first = first.substring(1, first.length());
                first_tmp = first_tmp.length() > 0 ? first_tmp.substring(1, first_tmp.length()) : first_tmp;
                // If the kept parts exceed the budget, the front saved at the last passing check
                // is used with the current back.
                if ((first.length() + last.length()) > newsize) {
                    return String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(first_tmp))).append("\\").append(ELLIPSIS).append("\\").append(last)));
                } else {
                    return String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(first))).append("\\").append(ELLIPSIS).append("\\").append(last)));
                }
            } else {
                return string;
            }
        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.format_long_string: ");
            ex.printStackTrace();
        }
        // Reached only after the catch, so errors return the input string unchanged.
        return string;
    } // end formatLongString

    /**
     * Purpose: retrieves all data required to generate label values and
     * 	 * stores them in the proper global variables, false is returned
     * 	 * if there are errors
     * 	 */
    private boolean getMainSettingsInfo(DataInput globalInfo) throws Exception {
        // Dates are converted first. A stored date that does not parse throws, the paths below
        // keep their earlier values, and the exception is printed and rethrown. Otherwise the
        // method returns true. Blank or 1970-01-01 dates become empty text.
        try {

            if (globalInfo.getScr_FechaInicio().trim().equals(DEFAULT_ISO_DATE) || globalInfo.getScr_FechaInicio().trim().equals("")) {
                startDateText = "";
            } else {
                // For example, a stored "2004-03-15" becomes "03/15/2004".
                startDateText = displayDateFormat.format(storageDateFormat.parse(globalInfo.getScr_FechaInicio()));
            }
            if (globalInfo.getScr_FechaFin().trim().equals(DEFAULT_ISO_DATE) || globalInfo.getScr_FechaFin().trim().equals("")) {
                endDateText = "";
            } else {
                endDateText = displayDateFormat.format(storageDateFormat.parse(globalInfo.getScr_FechaFin()));
            }

            inputPath = globalInfo.getScr_input();

            // The LogPlus output path comes from the Lp getter; all the others come from the Scr
            // getters.
            lpOutputPath = globalInfo.getLp_output();

            msOutputPath = globalInfo.getScr_output();
            reportOutputPath = globalInfo.getScr_metasite_out();

            reportHistory = globalInfo.getScr_report_history();

            msMaxWebScanTime = globalInfo.get_ms_max_web_scan_time_minutes();

            return true;
        } //try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.get_main_settings_info :");
            System.err.println("Exception : " + ex.getMessage());
            throw ex;
        }
    }

    /**
     * 	 * Purpose: method to send all the settings from this pane to whereever. This should only be called when info
     * 	 * is requested from other tabbed panes.
     * 	 */
    public DataInput collect() {

        // Rereads the paths and dates from dataInput itself. The values written below are
        // therefore the cached ones, not the text of inputField, outputField, metaLogOutputField
        // or the date fields. A failure is printed, and whatever the cache holds is used.
        try {
            generateMainSettings(dataInput);
        } //end try
        catch (Exception ex) {
            System.err.println("UserBehaviourPane.collect :");
            System.err.println("Exception : " + ex.getMessage());

        } //end catch
        //envio mis resultados !!!
        dataInput.setScr_input(inputPath);
        dataInput.setScr_output(msOutputPath);
        dataInput.setScr_metasite_out(reportOutputPath);
        dataInput.setScr_prefix(msPrefixField.getText());
        dataInput.setScr_f_Objects(msIncludeObjects.isSelected());
        dataInput.setScr_unique_file(msUniqueFile.isSelected());
        dataInput.setScr_create_files(msCreateFiles.isSelected());
        // One toggle sets the status of both sides, so the two are always stored equal.
        dataInput.setScr_status(onOffButton.isSelected());

        // The Lp side repeats the input path and report output given to the Scr side.
        dataInput.setLp_input(inputPath);
        dataInput.setLp_output(lpOutputPath);
        dataInput.setLp_metasite_out(reportOutputPath);
        dataInput.setLp_prefix(lpPrefixField.getText());
        dataInput.setLp_f_Objects(lpIncludeObjects.isSelected());
        dataInput.setLp_unique_file(lpUniqueFile.isSelected());
        dataInput.setLp_f_Cont(lpIncludeContainers.isSelected());
        dataInput.setLp_create_files(lpCreateFiles.isSelected());

        dataInput.setLp_status(onOffButton.isSelected());

        //formateo las fechas
        try {
            // "//", the 1970 marker or blank stores 1970-01-01 for both sides. Otherwise the
            // display text is converted, for example "03/15/2004" to "2004-03-15".
            if (startDateText.trim().equals("//") || startDateText.trim().equals(DEFAULT_ISO_DATE) || startDateText.trim().equals("")) {
                dataInput.setScr_FechaInicio(storageDateFormat.format(displayDateFormat.parse(DEFAULT_DATE)));
                dataInput.setLp_FechaInicio(storageDateFormat.format(displayDateFormat.parse(DEFAULT_DATE)));
            } else {
                dataInput.setScr_FechaInicio(storageDateFormat.format(displayDateFormat.parse(startDateText)));
                dataInput.setLp_FechaInicio(storageDateFormat.format(displayDateFormat.parse(startDateText)));
            }
            if (endDateText.trim().equals("//") || endDateText.trim().equals(DEFAULT_ISO_DATE) || endDateText.trim().equals("")) {
                dataInput.setScr_FechaFin(storageDateFormat.format(displayDateFormat.parse(DEFAULT_DATE)));
                dataInput.setLp_FechaFin(storageDateFormat.format(displayDateFormat.parse(DEFAULT_DATE)));
            } else {
                dataInput.setScr_FechaFin(storageDateFormat.format(displayDateFormat.parse(endDateText)));
                dataInput.setLp_FechaFin(storageDateFormat.format(displayDateFormat.parse(endDateText)));
            }
        } //end try
        catch (ParseException e) {
            // A date that fails to parse is only printed. When the start date fails, the end dates
            // are not updated at all.
            System.err.println("UserBehaviourPane.collect : fallo convirtiendo fechas");
            e.printStackTrace();
        }

        // The same instance held since construction.
        return (this.dataInput);
    }

    /**
     * The chosen files or directories are joined with the platform path separator. For example,
     * two picks become "first;second" on Windows and "first:second" on Unix-like systems, shown in
     * inputField. Cancelling leaves the field unchanged.
     */
    void bI_ub_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(INPUT_DIALOG_TITLE);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setMultiSelectionEnabled(true);
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String a = "";
            StringBuffer buffy = new StringBuffer("");
            File[] file = chooser.getSelectedFiles();
            for (int i = 0; i < file.length; i++) {
                buffy.append(file[i].toString());
                if (i != file.length - 1) {
                    buffy.append(System.getProperty("path.separator"));
                }
            }
            inputField.setText(buffy.toString());
        }
    }

    /**
     * A single file or directory choice is placed in metaLogOutputField; cancelling changes
     * nothing.
     */
    void bOM_ub_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(METALOG_DIALOG_TITLE);
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String a = chooser.getSelectedFile().toString();
            metaLogOutputField.setText(a);
        }

    }

    /**
     * Directories only; the chosen one replaces outputField's text.
     */
    void bO_ub_actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(OUTPUT_DIALOG_TITLE);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            String a = chooser.getSelectedFile().toString();
            outputField.setText(a);
        }

    }

    /**
     * Applies the toggle state to the whole form. Off: red plain style, OFF text, and every label,
     * field and option box disabled. On: everything is re-enabled, then updateLpOptions and
     * updateMsOptions disable again any group whose Generate box is unchecked. The two Generate
     * boxes are not touched here. e is never read, so init and refresh pass null.
     */
    void onOff_ub_actionPerformed(ActionEvent e) {
        if (!onOffButton.isSelected()) {
            styleOff(onOffButton);
            onOffButton.setText(OFF_TEXT);
            onOffButton.setToolTipText(TIP_CLICK_ENABLE);
            logInputLabel.setEnabled(false);
            metaLogOutputTitleLabel.setEnabled(false);
            startDateLabel.setEnabled(false);
            endDateLabel.setEnabled(false);
            lpPrefixLabel.setEnabled(false);
            metaLogOutputLabel.setEnabled(false);
            msPrefixLabel.setEnabled(false);
            inputField.setEnabled(false);
            outputField.setEnabled(false);
            metaLogOutputField.setEnabled(false);
            startDateField.setEnabled(false);
            endDateField.setEnabled(false);
            lpPrefixField.setEnabled(false);
            msPrefixField.setEnabled(false);
            lpIncludeObjects.setEnabled(false);
            lpUniqueFile.setEnabled(false);
            lpIncludeContainers.setEnabled(false);
            msIncludeObjects.setEnabled(false);
            msUniqueFile.setEnabled(false);
            disableLpOptions();
            disableMsOptions();
        } else {
            styleOn(onOffButton);
            onOffButton.setText(ON_TEXT);
            onOffButton.setToolTipText(TIP_CLICK_DISABLE);
            logInputLabel.setEnabled(true);
            metaLogOutputTitleLabel.setEnabled(true);
            startDateLabel.setEnabled(true);
            endDateLabel.setEnabled(true);
            lpPrefixLabel.setEnabled(true);
            metaLogOutputLabel.setEnabled(true);
            msPrefixLabel.setEnabled(true);
            inputField.setEnabled(true);
            outputField.setEnabled(true);
            metaLogOutputField.setEnabled(true);
            startDateField.setEnabled(true);
            endDateField.setEnabled(true);
            lpPrefixField.setEnabled(true);
            msPrefixField.setEnabled(true);
            lpIncludeObjects.setEnabled(true);
            lpUniqueFile.setEnabled(true);
            lpIncludeContainers.setEnabled(true);
            msIncludeObjects.setEnabled(true);
            msUniqueFile.setEnabled(true);
            updateLpOptions();
            updateMsOptions();
        }
    }

    /**
     * Shows a frame holding a pane from the no-argument constructor, which skips init and
     * organize.
     */
    public static void main(String[] args) {
        JFrame fr = new JFrame();
        UserBehaviourPane ubp = new UserBehaviourPane();
        fr.getContentPane().add(ubp);
        fr.pack();
        fr.setVisible(true);
        fr.show();
    }

    /**
     * Hands focus back to the parent so the read-only information pane does not keep it.
     */
    void info_focusGained(FocusEvent e) {
        Component c = getParent();
        c.requestFocus();
    }

    /**
     * Selecting all lets typing replace the whole prefix; the pane then shows the LogPlus text.
     */
    void lp_prefix_focus_gained(FocusEvent e) {
        lpPrefixField.selectAll();
        showModuleInfo(LP_INDEX);
    }

    void ms_prefix_focus_gained(FocusEvent e) {
        msPrefixField.selectAll();
        showModuleInfo(MS_INDEX);
    }

    void lp_prefix_key_typed(KeyEvent e) {
    }

    void ms_prefix_key_typed(KeyEvent e) {
    }

    void lp_prefix_focus_lost(FocusEvent e) {
    }

    void ms_prefix_focus_lost(FocusEvent e) {
    }

    /**
     * Beeps, turns the field yellow and replaces the information text with msg; an empty msg
     * clears the pane. date_ub_test and the end-date check turn the field white again.
     */
    void negate(JTextField field, String msg) {
        Toolkit.getDefaultToolkit().beep();
        field.setBackground(Color.yellow);
        infoPane.setText(msg);
    }

    /**
     * Returns true only if the text parses and its three tokens match the parsed calendar exactly.
     * Lenient parsing turns "02/30/2005" into March 2, so month 3 versus typed 2 gives "Wrong
     * date". "1/5/05" fails the four-digit year check, "01/05/2005/7" parses but has four tokens,
     * and an empty field cannot be parsed. Each failure calls negate and returns false.
     */
    boolean date_ub_test(JTextField date_field) {
        try {
            displayDateFormat.parse(date_field.getText());
            // After a successful parse the formatter's calendar holds the parsed date. It is read
            // immediately because the formatter is shared.
            Calendar cal = displayDateFormat.getCalendar();
            StringTokenizer st = new StringTokenizer(date_field.getText(), "/");
            if (st.countTokens() != 3) {
                negate(date_field, MSG_INSUFFICIENT_DATA);
                return false;
            } //if
            String entry_month = st.nextToken(), entry_day = st.nextToken(), entry_year = st.nextToken();
            if (entry_year.length() < 4) {
                negate(date_field, MSG_DATE_FORMAT);
                return false;
            } //if
            // The year is compared as text, so "02005" fails against the parsed 2005 even though
            // the number is the same.
            String s_year = new Integer(cal.get(Calendar.YEAR)).toString();

            // the lenient parser rolls invalid dates over, so compare with what was typed
            if (new Integer(entry_month).intValue() != cal.get(Calendar.MONTH) + 1
                    || new Integer(entry_day).intValue() != cal.get(Calendar.DATE)
                    || !entry_year.equals(s_year)) {
                negate(date_field, MSG_WRONG_DATE);
                return false;
            } //if
        } //try
        catch (ParseException pex) {
            negate(date_field, MSG_CANNOT_CONVERT);
            return false;
        } //catch
        date_field.setBackground(Color.white);
        return true;
    } //end date_test

    /**
     * A failure beeps here as well as in negate, so an invalid start date beeps twice.
     */
    void start_ub_focusLost(FocusEvent e) {
        if (!date_ub_test(startDateField)) {
            Toolkit.getDefaultToolkit().beep();

        }
    } //start_focusLost

    /**
     * Checks the end field, then compares the two dates with each other and with today in this
     * order: start after end, start in the future, end in the future. The first match marks the
     * fields and stops. If the start text cannot be parsed, the catch is empty and both fields are
     * reset to white.
     */
    void end_ub_focusLost(FocusEvent e) {
        if (!date_ub_test(endDateField)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        } //if

        try {
            Date start_date = displayDateFormat.parse(startDateField.getText());
            Date end_date = displayDateFormat.parse(endDateField.getText());
            Date today = new Date();
            if (start_date.after(end_date)) {
                // Marks the end field yellow with empty text, then the start-field call replaces
                // the pane text. Both fields end up highlighted with the start message showing.
                negate(endDateField, "");
                negate(startDateField, String.valueOf(String.valueOf(new StringBuffer(MSG_START_PREFIX).append(start_date.toString()).append(MSG_AFTER_END).append(end_date.toString()).append(")"))));
                return;
            } //if
            if (start_date.after(today)) {
                negate(endDateField, "");
                negate(startDateField, MSG_START_FUTURE);
                return;
            } //if
            if (end_date.after(today)) {
                negate(endDateField, MSG_END_FUTURE);
                return;
            } //if
        } //try
        catch (ParseException pex) {
        } //catch
        // all is well...
        startDateField.setBackground(Color.white);
        endDateField.setBackground(Color.white);
    } //end end_test

    /**
     * Both styles set the same size; only color and font differ.
     */
    private void styleOn(JToggleButton toggle) {
        toggle.setForeground(colorOn);
        toggle.setPreferredSize(toggleSize);
        toggle.setFont(boldFont);
    } //end styleOn

    private void styleOff(JToggleButton toggle) {
        toggle.setForeground(colorOff);
        toggle.setPreferredSize(toggleSize);
        toggle.setFont(plainFont);
    } //end styleOff

    /**
     * Disables the three LogPlus option boxes and the prefix; lpCreateFiles itself stays enabled.
     */
    private void disableLpOptions() {
        lpIncludeContainers.setEnabled(false);
        lpIncludeObjects.setEnabled(false);
        lpUniqueFile.setEnabled(false);
        lpPrefixLabel.setEnabled(false);
        lpPrefixField.setEnabled(false);
    } //end disableLpOptions

    private void enableLpOptions() {
        lpIncludeContainers.setEnabled(true);
        lpIncludeObjects.setEnabled(true);
        lpUniqueFile.setEnabled(true);
        lpPrefixLabel.setEnabled(true);
        lpPrefixField.setEnabled(true);
    } //end enableLpOptions

    /**
     * Shows the LogPlus text first. It enables the group only when both its Generate box and the
     * toggle are selected, and disables it when Generate is unchecked. With Generate checked and
     * the toggle off nothing changes, leaving the disabled state set by the toggle handler.
     */
    private void updateLpOptions() {
        chk_lp_listener();
        if (lpCreateFiles.isSelected()) {
            if (onOffButton.isSelected()) {
                enableLpOptions();
            }
        } else {
            disableLpOptions();
        }
    }

    /**
     * MetaLog has no containers option, so only four components are switched.
     */
    private void disableMsOptions() {
        msIncludeObjects.setEnabled(false);
        msUniqueFile.setEnabled(false);
        msPrefixLabel.setEnabled(false);
        msPrefixField.setEnabled(false);
    } //end disableMsOptions

    private void enableMsOptions() {
        msIncludeObjects.setEnabled(true);
        msUniqueFile.setEnabled(true);
        msPrefixLabel.setEnabled(true);
        msPrefixField.setEnabled(true);
    } //end enableMsOptions

    /**
     * Same rule as updateLpOptions, applied to the MetaLog group and its text.
     */
    private void updateMsOptions() {
        chk_ms_listener();
        if (msCreateFiles.isSelected()) {
            if (onOffButton.isSelected()) {
                enableMsOptions();
            }
        } else {
            disableMsOptions();
        }
    }

    public void ch_ms_action_performed(ActionEvent e) {
        updateMsOptions();
    }

    public void ch_lp_action_performed(ActionEvent e) {
        updateLpOptions();
    }

    /**
     * Shows the module description followed by both strings of the indexed info array. For
     * example, index 0 gives the description, the LogPlus paragraph and its prefix note. An index
     * other than 0 or 1 makes Vector.get throw.
     */
    private void showModuleInfo(int index) {
        set_information(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(MODULE_DESCRIPTION))).append(((String[]) infoTexts.get(index))[NAME_INDEX]).append(((String[]) infoTexts.get(index))[DESCRIPTION_INDEX]))));
    }

    public static String get_module_name() {
        return (MODULE_NAME);
    } //end get_module_name

    /**
     * Skips setText when the text is already equal, so repeated calls leave the pane's content and
     * caret alone.
     */
    public void set_information(String s) {
        if (!infoPane.getText().equals(s)) {
            infoPane.setText(s);
        }
    } //set_information

    /**
     * Every LogPlus enabling pass goes through here, so the pane shows the LogPlus text after it.
     */
    public void chk_lp_listener() {
        showModuleInfo(LP_INDEX);
    } //end chk_lp_listener

    public void chk_ms_listener() {
        showModuleInfo(MS_INDEX);
    } //end chk_ms_listener

}
