package melsadex.gui;

import java.awt.Color;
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

public class VisitorSourcePane extends JPanel {

	/*
	 * Variables
	 */
	private static String ELLIPSIS = "....";
	/**
	 * Only the first SETTINGS_FIELD_COUNT entries of settingLabelTexts and fieldTooltips get a
	 * label and field; the third text is not built into a control.
	 */
	private static int SETTINGS_FIELD_COUNT = 2;

	/**
	 * These indexes address fieldTooltips, settingLabelTexts, helpTexts and settingFields, so the
	 * order of those arrays must match.
	 */
	private static int SOURCES_INDEX = 0;
	private static int CACHE_INDEX = 1;

	private static int MAX_TIME_INDEX = 2;

	private static int MAX_LABEL_LENGTH = 100;
	/**
	 * This must equal the length of mainLabelTexts and cover indexes 0 to 4 below.
	 */
	private static int MAIN_SETTINGS_COUNT = 5;

	private static int LOG_INPUT_INDEX = 0;
	private static int REPORT_OUTPUT_INDEX = 1;
	private static int TIME_FRAME_INDEX = 2;
	private static int REPORT_HISTORY_INDEX = 3;
	private static int WEB_SCAN_INDEX = 4;

	private String endDate = "";
	private String logInput = "";
	private int reportHistory;
	private String metasiteOut = "";
	private String startDate = "";
	private double webScanMinutes = 0;

	private final Color onColor = Color.green;
	private final Color offColor = Color.red;
	private Dimension toggleSize = new Dimension(65, 420);
	private Font onFont = new Font("Arial", Font.BOLD, 14);
	private Font offFont = new Font("Arial", Font.PLAIN, 14);

	/*
	 * Controls
	 */

	// Tooltip strings.
	private final String logInputTooltip =
		"The path where your logs are.";
	private final String reportOutputTooltip =
		"The path where you want the reports.";
	private final String startDateTooltip =
		"The start date to analayze. Please use this date format: MM/dd/yyyy.";
	private final String endDateTooltip =
		"The end date to analayze. Please use this date format: MM/dd/yyyy.";

	//	Tooltip strings. Indexed by SOURCES_INDEX and CACHE_INDEX.
	private String[] fieldTooltips = {
		"Number of sources you want to analyze",
		"Cache (days)",
		"The maximum time for all process"};

	/* module name */
	private static String MODULE_NAME = "Visit Source";

	/*
	*  Global application - wide settings for this module.
	*/
	private String[] helpTexts = {
		"  * Number of Sources : Allows you to specify the number of visit sources on which to report,"
			+ " ranked by the frequency of use.\n",
		"  * Cache (days) : Allows you to specify the number of days SCREEN Analyzer uses source site "
			+ "information from previous analyses. As web sites typically change infrequently, this setting"
			+ " is useful to speed up report generation."};

	/*
	*  General module settings for this module.
	*/

	private static String introText =
				"The "
					+ MODULE_NAME
					+ " module allows "
					+ "you to include detailed information about the web pages and sites which point to the "
					+ "selected domain."
					+ "This module will add specific context information about each link from "
					+ "other web sites which brought users to the domain, as well as general information about each "
					+ "of these sites.\n\n";

	//	Module Settings.
	private String[] settingLabelTexts =
		{
			"Number of sources : ",
			"Cache (days) : ",
			"[opt] Max Process Time (minutes) : " };

	private String[] mainLabelTexts =
		{
			"Log input : ",
			"Report output : ",
			"Time frame : ",
			"Report history : ",
			"Web Scan Time : "};

	//	Date control strings.
	private final String[] datePartTooltips =
		{ "Month (01 - 12)", "Day (01 - 31)", "Year" };
	private final String[] datePartHints = { "MM", "DD", "YYYY" };

	// Description strings for various controls.
	private final String containersTooltip =
		"Enable this checkbox to dump containers info to the output.";
	private final String objectsTooltip =
		"Enable this checkbox to dump objects info to the output.";
	private final String uniqueFileTooltip =
		"Enable this checkbox to dump all info on a unique file.";
	// Disable text.
	private final String disableFeatureText = "Disable this feature.";
	// Tooltip for browse button.
	private final String browseTooltip = "Click to browse your filesystem.";
	private final String ON_TEXT = "ON";
	private final String OFF_TEXT = "OFF";
	private final String EMPTY_TEXT = "";
	// Labels for settings fields.
	private JLabel[] settingLabels;
	// An informative pane to provide information about the module and
	// its settings.
	private JTextPane infoPane = new JTextPane();
	// A spare information pane.
	private JTextPane spareInfoPane = new JTextPane();
	// Titles for various titled borders.
	private final String logOptionsTitle = "Log+ options";
	private final String infoTitle = "Information";
	private final String reportDirTitle = "Select report directory";
	private final String inputDirTitle = "Select input directory";
	// Hint text to describe the ON/OFF state.
	private final String enableHintText = "click to enable this feature.";
	private final String disableHintText = "click to disable this feature.";

	// Error messages.
	private final String insufficientDataMsg = "Insufficient data.";
	private final String dateFormatMsg =
		"Please use this date format: MM/dd/yyyy.";
	private final String wrongDateMsg = "Wrong date";
	private final String cannotConvertMsg = "Cannot convert to date";
	private final String maxTimeInvalidMsg = "Max time of process is not valid !!!!";
	private final String cacheInvalidMsg = "Cache days are not valid !!!!";
	private final String sourcesInvalidMsg = "Number of sources is not valid !!!!";
	// Start of date error message. Completed when error occurs.
	private final String startDateErrorPrefix = "Start date (";
	// Middle of date error message. Appended when error occurs.
	private final String startAfterEndMiddle =
		") cannot be after end date (";
	private final String startInFutureMsg = "Start date cannot be in the future";
	private final String endInFutureMsg = "End date in the future?";

	// Fields for various types of settings.
	private JTextField[] settingFields;

	/*
	*  Controls for printing settings on screen
	*/

	private JLabel[] mainLabels;

	/*
	 *Interruptor general
	 */
	private JToggleButton onOffButton;

	// Generic text field sizes.
	private final Dimension wideFieldSize = new Dimension(150, 18);
	private final Dimension narrowFieldSize = new Dimension(65, 18);

	// Date formatter.
	private static final SimpleDateFormat displayDateFormat =
		new SimpleDateFormat("MM/dd/yyyy", Locale.US);

	/**
	 * Dates are kept in DataInput as yyyy-MM-dd and shown as MM/dd/yyyy. Locale.US keeps parsing
	 * and formatting independent of the default locale. Both formatters are static and shared by
	 * every instance.
	 */
	private static final SimpleDateFormat isoDateFormat =
		new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	// Epoch date for validation purposes.
	private Date epochDate;
	private final String epochDisplayText = "01/01/1970";
	private final String epochIsoText = "1970-01-01";

	private boolean initFlag = false;

	DataInput di = new DataInput();

	/*
	 *Constructor de clase
	 */
	public VisitorSourcePane() {
		// This constructor builds no child components, so the panel stays empty.
		super();
	}

	public VisitorSourcePane(DataInput di, boolean init_flag) {

		super();

		// Keeping the default instance when null is passed means di is never null after
		// construction.
		if (di != null) {
			this.di = di;
		}

		initFlag = init_flag;

		// The fixed epoch text matches the display pattern, so the parse does not fail and the
		// empty catch is not reached.
		try {

			// Initialize the epoch date.
			epochDate = displayDateFormat.parse(epochDisplayText);

		} catch (ParseException e) {
		}

		System.out.println("Init comps");

		// Components must exist before layoutPanels places them.
		buildComponents();

		System.out.println("Organize");

		layoutPanels();

		System.out.println("End VisitSource");

	}
	//permite visualizar valores de los parametros principales
	private boolean loadMainSettings(DataInput pDataInput) throws Exception {

		// A date of "//", the epoch "1970-01-01" or blank means no date and shows as an empty
		// string. Any other value must be yyyy-MM-dd and is shown as MM/dd/yyyy.
		try {

			//Obtenemos fecha de inicio y fecha de fin y se los colocamos a la fecha de inicio y de fin respectivamente
			if (pDataInput
				.getVsrc_FechaInicio()
				.trim()
				.equals("//")
				|| pDataInput
					.getVsrc_FechaInicio()
					.trim()
					.equals(epochIsoText)
				|| pDataInput
					.getVsrc_FechaInicio()
					.trim()
					.equals("")) {
				startDate = "";
			} else {
				startDate =
					displayDateFormat.format(
						isoDateFormat.parse(pDataInput.getVsrc_FechaInicio()));
			}

			if (pDataInput
				.getVsrc_FechaFin()
				.trim()
				.equals("//")
				|| pDataInput
					.getVsrc_FechaFin()
					.trim()
					.equals(epochIsoText)
				|| pDataInput
					.getVsrc_FechaFin()
					.trim()
					.equals("")) {
				endDate = "";
			} else {
				endDate =
					displayDateFormat.format(
						isoDateFormat.parse(pDataInput.getVsrc_FechaFin()));
			}

			//Obtenemos log input
			logInput = pDataInput.getVsrc_input();

			//Obtenemos report output
			metasiteOut = pDataInput.getVsrc_metasite_out();

			//Obtenemos report history
			reportHistory = pDataInput.getVsrc_report_history();

			//Obtenemos web scan time
			webScanMinutes = pDataInput.get_ms_max_web_scan_time_minutes();

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.get_main_settings_info :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			throw e;
		}

		// This method either returns true or throws. Any failure, including a null date from
		// DataInput, is logged and rethrown to the caller.
		return true;
	}

	/*
	    Permite imprimir valores de los parametros principales en pantalla
	*/
	private void showMainSettings(DataInput pDataInput) {

		try {

			// If loading throws, the catch below skips every label update, and the labels keep
			// their previous text.
			if (!loadMainSettings(pDataInput)) {
				System.err.println(
					"VisitorSourcePane.generate_main_settings : Cannot get main settings information.");
			}

			//Construimos un label con la ruta de log input
			String lblLogInput = mainLabelTexts[LOG_INPUT_INDEX] + logInput;

			if (lblLogInput.length() > MAX_LABEL_LENGTH) {
				lblLogInput = shortenLongString(lblLogInput, MAX_LABEL_LENGTH);
			}

			mainLabels[LOG_INPUT_INDEX].setText(lblLogInput);

			//Construimos un label con la ruta de report output
			String lblReportOutput =
				mainLabelTexts[REPORT_OUTPUT_INDEX] + metasiteOut;

			if (lblReportOutput.length() > MAX_LABEL_LENGTH) {
				lblReportOutput =
					shortenLongString(lblReportOutput, MAX_LABEL_LENGTH);
			}

			mainLabels[REPORT_OUTPUT_INDEX].setText(lblReportOutput);

			//Construimos un label con el time frame
			String lblTimeFrame =
				mainLabelTexts[TIME_FRAME_INDEX]
					+ " ["
					+ startDate
					+ " - "
					+ endDate
					+ "]";

			if (lblTimeFrame.length() > MAX_LABEL_LENGTH) {
				lblTimeFrame =
					shortenLongString(lblTimeFrame, MAX_LABEL_LENGTH);
			}

			mainLabels[TIME_FRAME_INDEX].setText(lblTimeFrame);

			//Construimos un label con el report history
			String lblReportHistory =
				mainLabelTexts[REPORT_HISTORY_INDEX] + reportHistory + " days";

			if (lblReportHistory.length() > MAX_LABEL_LENGTH) {
				lblReportHistory =
					shortenLongString(lblReportHistory, MAX_LABEL_LENGTH);
			}

			mainLabels[REPORT_HISTORY_INDEX].setText(lblReportHistory);

			//Construimos un label con el web scan time
			String lblWebScanTime =
				mainLabelTexts[WEB_SCAN_INDEX]
					+ Integer.toString((int) webScanMinutes)
					+ " minutes";

			// The cast drops the fraction, so 2.9 minutes is shown as "2 minutes".
			if (lblWebScanTime.length() > MAX_LABEL_LENGTH) {
				lblWebScanTime =
					shortenLongString(lblWebScanTime, MAX_LABEL_LENGTH);
			}

			mainLabels[WEB_SCAN_INDEX].setText(lblWebScanTime);

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.generate_main_settings :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
		}

	}

	// long strings in report.
	private String shortenLongString(String StringToFormat, int MaxLength) {
		// The budget left for path text is MaxLength minus the six characters of "\....\"; with
		// MAX_LABEL_LENGTH 100 that gives FinalLength 94. Only backslash is treated as a
		// separator, so forward-slash paths and plain labels form a single token.
		try {
			// Minus ellipsis and appending slashes
			int FinalLength =
				MaxLength
					- String
						.valueOf(new StringBuffer(backslash())
							.append(VisitorSourcePane.ELLIPSIS)
							.append(backslash()))
						.length();

			int startTokenPtr = 0;
			int endTokenPtr = 0;

			String startPath = "";
			String startPathHolder = "";
			String endPath = "";
			String endPathHolder = "";

			// Strings within 94 characters come back as given, even though the caller only
			// shortens those over 100.
			if (StringToFormat.length() <= FinalLength)
				return StringToFormat;
			else {
				StringTokenizer st =
					new StringTokenizer(StringToFormat, backslash());
				Vector tokenHolder = new Vector();

				startTokenPtr = 0;

				int Length = st.countTokens();

				for (startTokenPtr = 0; startTokenPtr < Length; ++startTokenPtr)
					tokenHolder.add(st.nextToken());

				startTokenPtr = 0;
				endTokenPtr = Length - 1;

				// Tokens are taken alternately from the front and the back until the two pointers
				// meet or the joined text reaches FinalLength. Every kept token adds its length
				// plus one backslash.
				while (true) {
					startPath += backslash() + tokenHolder.get(startTokenPtr);
					startTokenPtr++;

					if (startTokenPtr >= endTokenPtr
						|| startPath.length() + endPath.length() >= FinalLength)
						break;

					endPath =
						tokenHolder.get(endTokenPtr) + backslash() + endPath;
					endTokenPtr--;

					if (startTokenPtr >= endTokenPtr
						|| startPath.length() + endPath.length() >= FinalLength)
						break;

					// The holders keep the last front/back pair that still fit after a full round,
					// so there is a shorter prefix to fall back on if the final round overshoots.
					startPathHolder = startPath;
					endPathHolder = endPath;
				}

				// These strip the trailing backslash from the back part and the leading one from
				// the front part. If the loop stopped before a full round, fewer than four tokens
				// or a first pair already over budget, a holder is empty and stays so. An empty
				// back part makes substring throw, and the catch returns the input unchanged.
				endPath = endPath.substring(0, endPath.length() - 1);
				endPathHolder = endPathHolder.length() > 0
					? endPathHolder.substring(0, endPathHolder.length() - 1) : endPathHolder;
				startPath = startPath.substring(1, startPath.length());
				startPathHolder = startPathHolder.length() > 0
					? startPathHolder.substring(1, startPathHolder.length()) : startPathHolder;

				String returnString = "";

				// When the current pair is over budget, the result uses the saved front part with
				// the current back part. Either way the pieces are joined as front + "\....\" +
				// back.
				if (startPath.length() + endPath.length() > FinalLength)
					returnString =
						startPathHolder
							+ backslash()
							+ ELLIPSIS
							+ backslash()
							+ endPath;
				else
					returnString =
						startPath
							+ backslash()
							+ ELLIPSIS
							+ backslash()
							+ endPath;

				return returnString;

			}

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.format_long_string: ");
			e.printStackTrace();
			return StringToFormat;
		}
	}

	private String backslash() {
		return "\\";
	}

	// Permite refrescar los datos de OSVisitorSource en la pantalla
	public void refresh() {
		settingFields[SOURCES_INDEX].setText(
			String.valueOf(di.getVsrc_nreferers()));
		settingFields[CACHE_INDEX].setText(
			String.valueOf(di.getVsrc_trefresh()));

		showMainSettings(di);

		if (di.isVsrc_status()) {
			onOffButton.setEnabled(true);
			onOffButton.setSelected(true);
			onOff_actionPerformed(null);
			applyOnStyle(onOffButton);
		} else {
			onOffButton.setEnabled(true);
			// The status sets the button's selected state, and the fields follow it through the
			// handler.
			onOffButton.setSelected(false);
			onOff_actionPerformed(null);
			applyOffStyle(onOffButton);
		}
	}

	//permite construir los componentes dentro del modulo
	private void buildComponents() {

		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		if (di != null) //tenemos valores procesados
			{
			mainLabels = new JLabel[MAIN_SETTINGS_COUNT];

			mainLabels[LOG_INPUT_INDEX] =
				new JLabel(mainLabelTexts[LOG_INPUT_INDEX]);
			mainLabels[REPORT_OUTPUT_INDEX] =
				new JLabel(mainLabelTexts[REPORT_OUTPUT_INDEX]);
			mainLabels[TIME_FRAME_INDEX] =
				new JLabel(mainLabelTexts[TIME_FRAME_INDEX]);
			mainLabels[REPORT_HISTORY_INDEX] =
				new JLabel(mainLabelTexts[REPORT_HISTORY_INDEX]);
			mainLabels[WEB_SCAN_INDEX] =
				new JLabel(mainLabelTexts[WEB_SCAN_INDEX]);

			Font f = new Font("Arial", Font.PLAIN, 10);

			for (int i = 0; i < MAIN_SETTINGS_COUNT; i++)
				mainLabels[i].setFont(f);

			showMainSettings(di);

			// The setting fields and labels must exist before the off branch below, because
			// onOff_actionPerformed enables or disables every one of them.
			settingFields = new JTextField[SETTINGS_FIELD_COUNT];
			settingLabels = new JLabel[SETTINGS_FIELD_COUNT];

			settingFields[SOURCES_INDEX] = new JTextField();
			settingLabels[SOURCES_INDEX] =
				new JLabel(settingLabelTexts[SOURCES_INDEX]);

			settingFields[CACHE_INDEX] = new JTextField();
			settingLabels[CACHE_INDEX] =
				new JLabel(settingLabelTexts[CACHE_INDEX]);

			if (di.isVsrc_status()) {
				onOffButton = new JToggleButton(ON_TEXT, true);
				applyOnStyle(onOffButton);
			} else {
				onOffButton = new JToggleButton(OFF_TEXT, false);
				// The handler reads only onOffButton.isSelected(), so a null event is fine. Here
				// it switches the fields off to match the unselected button.
				onOff_actionPerformed(null);
				applyOffStyle(onOffButton);
			}

			// present pertinent data to user.
			refresh();
		} else {
			onOffButton = new JToggleButton(ON_TEXT, true);
			applyOnStyle(onOffButton);
		}

		//Posicionar informacion
		infoPane.setFont(new Font("Arial", Font.PLAIN, 12));
		infoPane.setBackground(getBackground());
		infoPane.setRequestFocusEnabled(false);
		infoPane.setEditable(false);
		infoPane.setMargin(new Insets(4, 4, 4, 4));
		showIntroText(0);

		// These preferred sizes are overwritten later by createSettingsPanel, which runs
		// afterwards from layoutPanels.
		styleComponent(
			settingFields[CACHE_INDEX],
			wideFieldSize,
			fieldTooltips[CACHE_INDEX]);
		styleComponent(
			settingFields[SOURCES_INDEX],
			wideFieldSize,
			fieldTooltips[SOURCES_INDEX]);

		//Agregar eventos a Componentes
		onOffButton.addActionListener(new v_onOff_actionAdapter(this));

		infoPane.addFocusListener(new info_v_focusAdapter(this));
		settingFields[SOURCES_INDEX].addFocusListener(
			new source_number_v_focusAdapter(this));
		settingFields[SOURCES_INDEX].addKeyListener(
			new source_number_key_adapter(this));
		settingFields[CACHE_INDEX].addFocusListener(
			new refresh_date_v_focusAdapter(this));
		settingFields[CACHE_INDEX].addKeyListener(
			new cache_key_adapter(this));

		// "ON" and "OFF" both start with 'O', so the mnemonic stays the same in either state.
		onOffButton.setMnemonic(onOffButton.getText().charAt(0));
	}

	// JavaBean property setting for customized layout and tooltip.
	private void styleComponent(
		JComponent Item,
		Dimension Size,
		String Tooltip) {
		// The font depends on the component type. Tooltip and size are set only when they are
		// non-null.
		if (Item instanceof JTextField
			|| Item instanceof JLabel
			|| Item instanceof JCheckBox) {
			Item.setFont(new Font("Arial", Font.PLAIN, 12));
		}

		if (Item instanceof JButton) {
			Item.setFont(new Font("Arial", Font.BOLD, 9));
			((JButton) Item).setMargin(new Insets(1, 1, 1, 1));
		}

		if (Item instanceof JToggleButton) {
			Item.setFont(new Font("Arial", Font.BOLD, 9));
			((JToggleButton) Item).setMargin(new Insets(1, 1, 1, 1));
		}

		if (Tooltip != null) {
			Item.setToolTipText(Tooltip);
		}

		if (Size != null) {
			Item.setPreferredSize(Size);
		}
	}

	//Dibujar los paneles del modulo
	private void layoutPanels() {
		try {
			// Construct a grid bag constraints object for
			// layout.
			GridBagConstraints rightC = new GridBagConstraints();

			// tamaños en pixels de los contenedores

			Dimension mainContainersSize = new Dimension(100, 100);
			Dimension bottomContainersSize = new Dimension(400, 100);
			Dimension stringSize = new Dimension(400, 700);

			// One GridBagLayout serves several containers. This works because setConstraints
			// copies the constraints per component, so rightC can be changed after each call
			// without touching components already placed.
			GridBagLayout gbOnOff = new GridBagLayout();
			GridLayout gridLayout = new GridLayout(1, 0);
			JLabel compressLabel = new JLabel("");
			JLabel bottomSpacer = new JLabel("");
			JPanel reportSubPanel = new JPanel();

			JPanel pan_main_set = new JPanel();
			JPanel pan_main_set_subpanel = new JPanel();
			JPanel pan_main_set_subcontainer = new JPanel();
			JPanel pan_info = new JPanel();

			JPanel pan_main_settings = new JPanel();

			// Maximum usage of grid bag layout system.
			reportSubPanel.setBorder(
				BorderFactory.createTitledBorder(MODULE_NAME));
			reportSubPanel.setLayout(gbOnOff);

			pan_main_set.setBorder(
				BorderFactory.createTitledBorder(MODULE_NAME + " Settings"));

			infoPane.setBorder(
				BorderFactory.createTitledBorder(infoTitle));

			pan_main_set.setLayout(gbOnOff);

			pan_main_set.setPreferredSize(mainContainersSize);

			// Create information panel.
			if (!createInfoPanel(gridLayout, pan_info, infoPane, spareInfoPane)) {
				System.err.println(
					"VisitorSourcePane.organize : Cannot create the information panel.");
			}

			onOffButton.setLayout(gbOnOff);

			pan_main_settings.setLayout(gbOnOff);

			pan_main_settings.setBorder(
				BorderFactory.createTitledBorder("General Settings"));

			pan_main_settings.setPreferredSize(bottomContainersSize);

			// Use entire available space laterally and fill all rows.
			rightC.weightx = 1.0;
			rightC.gridx = 0;
			rightC.gridy = 0;
			rightC.fill = GridBagConstraints.HORIZONTAL;
			rightC.anchor = GridBagConstraints.WEST;
			rightC.ipadx = 0;
			rightC.ipady = 10;

			// Create settings panels.
			if (!createSettingsPanel(
				gbOnOff,
				pan_main_set_subpanel,
				settingLabels,
				settingFields,
				SETTINGS_FIELD_COUNT)) {
				System.err.println(
					"VisitorSourcePane.organize : Cannot create the settings panel.");
			}

			//Principales parametros de configuración en el modulo
			if (!createMainSettingsPanel(
				gbOnOff,
				pan_main_set_subcontainer,
				mainLabels,
				MAIN_SETTINGS_COUNT)) {
				System.err.println(
					"VisitorSourcePane.organize : Cannot create the main settings panel.");
			}

			reportSubPanel.setPreferredSize(new Dimension(500, 420));

			// Use entire available space laterally and fill all rows.
			rightC.gridx = 0;
			rightC.gridy = 0;
			rightC.ipady = 10;

			// Establish anchoring points for the settings subpanels.
			gbOnOff.setConstraints(pan_main_set_subpanel, rightC);
			pan_main_set.add(pan_main_set_subpanel);

			gbOnOff.setConstraints(pan_main_set_subcontainer, rightC);
			pan_main_settings.add(pan_main_set_subcontainer);

			// Fill only one column laterally.
			rightC.weightx = 1.0;
			rightC.gridx = 0;
			rightC.gridy = 0;
			rightC.fill = GridBagConstraints.HORIZONTAL;
			rightC.anchor = GridBagConstraints.WEST;
			rightC.ipadx = 0;
			rightC.ipady = 0;

			// These insets are never reset, so every component placed after this with rightC,
			// including the spacer, the general settings panel, the info panel and the toggle, is
			// also indented 4 pixels on the left.
			rightC.insets = new Insets(0, 4, 0, 0);

			gbOnOff.setConstraints(pan_main_set, rightC);
			reportSubPanel.add(pan_main_set);

			// Adelantamos un lugar.
			rightC.ipady = 0;
			rightC.ipadx = 200;
			rightC.gridx = 1;
			gbOnOff.setConstraints(bottomSpacer, rightC);
			reportSubPanel.add(bottomSpacer);

			rightC.gridy++;

			rightC.ipadx = 0;
			rightC.ipady = 0;
			rightC.gridx = 0;
			rightC.gridwidth = 2;

			// Establish anchoring point for the general settings panel.
			gbOnOff.setConstraints(pan_main_settings, rightC);
			reportSubPanel.add(pan_main_settings);

			rightC.gridy++;

			// Establish anchoring points for the information panel.
			// Establecemos convinaciones de ancla para cada pàgina.
			rightC.ipadx = 0;
			rightC.gridx = 0;
			rightC.gridwidth = 3;
			// A gridheight of 0 is GridBagConstraints.REMAINDER, which makes the info panel the
			// last cell in its column. Together with weighty 1.0 it takes the spare vertical
			// space.
			rightC.gridheight = 0;
			rightC.ipady = 113;
			rightC.weighty = 1.0;
			gbOnOff.setConstraints(pan_info, rightC);
			reportSubPanel.add(pan_info);

			// Only weighty is reset here. gridwidth 3 and gridheight 0 carry over until the next
			// block overwrites gridheight.
			rightC.weighty = 0;

			//Nos ubicamos en la columna izquierda
			//El renglon se mide empezando por su valor 0.
			rightC.weightx = 1.0;
			rightC.gridx = 0;
			rightC.gridy = 0;
			rightC.fill = GridBagConstraints.HORIZONTAL;
			rightC.anchor = GridBagConstraints.WEST;
			rightC.ipadx = 0;
			rightC.ipady = 0;
			rightC.gridheight = 3;
			gbOnOff.setConstraints(onOffButton, rightC);
			add(onOffButton);

			// Add edit panel to root.
			add(reportSubPanel);

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.organize : ");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
		}
	}

	/*
	 * Create the information panel
	 */
	private boolean createInfoPanel(
		GridLayout gridLayout,
		JPanel pan_info,
		JTextPane infopane,
		JTextPane spareinfopane) {

		try {
			// Fixed size for the information panel.
			Dimension tempSize = new Dimension(300, 100);

			pan_info.setLayout(gridLayout);

			infopane.setPreferredSize(tempSize);
			pan_info.add(infopane);
			infopane.scrollRectToVisible(pan_info.getVisibleRect());

			return true;

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.create_pan_info : ");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}
	}

	/*
	 * Create the information panel
	 */
	private boolean createInfoPanel(
		GridBagLayout gbOnOff,
		JTextPane pan_info,
		JLabel info) {

		try {
			GridBagConstraints rightC = new GridBagConstraints();
			//	Use a grid bag layout for positioning.
			pan_info.setLayout(gbOnOff);

			// Use entire available space laterally and fill all rows.

			rightC.weightx = 1.0;
			rightC.gridx = 0;
			rightC.gridy = 0;
			rightC.fill = GridBagConstraints.HORIZONTAL;
			rightC.anchor = GridBagConstraints.WEST;
			rightC.ipadx = 0;

			//	Establish anchoring point for information text.
			gbOnOff.setConstraints(info, rightC);
			pan_info.add(info);
			return true;

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.create_pan_info : ");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}
	}

	/*
	 * Create the settings' panel
	 */

	private boolean createSettingsPanel(
		GridBagLayout gbOnOff,
		JPanel pan_settings,
		JLabel[] settingLabels,
		JTextField[] settingFields,
		int count) {
		try {
			// Construct a grid bag constraints object for
			// positioning.
			GridBagConstraints c = new GridBagConstraints();
			Dimension lsize = new Dimension(200, 20);
			Dimension fsize = new Dimension(50, 20);

			pan_settings.setLayout(gbOnOff);

			// Use entire available space laterally and fill all rows.

			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			c.ipadx = 0;

			int i = 0;

			while (i < count) {

				// Place each label /setting pair on its own line.
				c.gridx = 0;
				gbOnOff.setConstraints(settingLabels[i], c);
				pan_settings.add(settingLabels[i]);
				// Each label and field pair sits on row i, with the label in column 0 and the
				// field in column 1. count must not exceed either array's length.
				settingLabels[i].setPreferredSize(lsize);

				c.gridx = 1;
				gbOnOff.setConstraints(settingFields[i], c);
				pan_settings.add(settingFields[i]);

				// This size replaces the 150x18 set earlier by styleComponent, because this code
				// runs later.
				settingFields[i].setPreferredSize(fsize);

				i++;
				c.gridy++;
			}

			return true;

		} catch (Exception e) {
			System.err.println("VisitorSourcePane.create_pan_settings : ");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}

	}

	private boolean createMainSettingsPanel(
		GridBagLayout gbOnOff,
		JPanel pan_settings,
		JLabel[] mainLabels,
		int count) {
		try {
			// Construct a grid bag constraints object for
			// positioning.
			GridBagConstraints c = new GridBagConstraints();

			pan_settings.setLayout(gbOnOff);

			// Use entire available space laterally and fill all rows.

			c.weightx = 1.0;
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			c.ipadx = 0;

			int i = 0;

			while (i < count) {

				// Place each label on its own line.
				c.gridx = 0;
				gbOnOff.setConstraints(mainLabels[i], c);
				pan_settings.add(mainLabels[i]);

				i++;
				c.gridy++;
			}

			return true;

		} catch (Exception e) {
			System.err.println(
				"VisitorSourcePane.create_pan_main_settings : ");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}

	}

	/*
	 * Save the data to the data input object. Handle more confusing input in this routine.
	 */
	public DataInput collect() {

		// Date, path, count, cache and status values are written back into the shared DataInput,
		// which is returned.
		try {
			// This reloads startDate and endDate from di first, so the dates written below always
			// come from DataInput and never from user edits in this pane.
			showMainSettings(di);
		} catch (Exception ex) {
			System.err.println("VisitorSourcePane.collect : ");
			System.err.println(
				"Exception : " + String.valueOf(ex.getMessage()));
		}

		//Obtenemos el start date

			//Las fechas vacias se guardan como epoch date
			try {

				//obtenemos fecha de inicio

			if (startDate.trim().equals("//")
				|| startDate.trim().equals(epochIsoText)
				|| startDate.trim().equals("")) {
				// A blank date is stored as the epoch in ISO form, which loadMainSettings turns
				// back into a blank. The epoch therefore stands for "no date" on both sides of the
				// round trip.
				di.setVsrc_FechaInicio(
					isoDateFormat.format(
						displayDateFormat.parse(epochDisplayText)));
			} else {
				di.setVsrc_FechaInicio(
					isoDateFormat.format(displayDateFormat.parse(startDate)));
			}

			//obtenemos fecha de fin

			if (endDate.trim().equals("//")
				|| endDate.trim().equals(epochIsoText)
				|| endDate.trim().equals("")) {
				di.setVsrc_FechaFin(
					isoDateFormat.format(
						displayDateFormat.parse(epochDisplayText)));
			} else {
				di.setVsrc_FechaFin(
					isoDateFormat.format(displayDateFormat.parse(endDate)));
			}

		} catch (ParseException px) {
			// Both dates share one try block, so if the start date fails to parse, the end date is
			// not written either.
			System.err.println("VisitorSource.collect : fallo convirtiendo fechas");
			px.printStackTrace();
		}

		//Obtenemos el input log
		di.setVsrc_input(this.logInput);

		//Obtenemos el reporte output
		di.setVsrc_metasite_out(this.metasiteOut);

		//Number of sources
		if (!settingFields[SOURCES_INDEX].getText().trim().equals("")) {
			// The text is trimmed before parsing, and anything parseInt rejects throws
			// NumberFormatException out of collect. Blank fields are stored as 0.
			di.setVsrc_nreferers(
				Integer.parseInt(settingFields[SOURCES_INDEX].getText().trim()));
		} else {
			di.setVsrc_nreferers(0);
		}

		//Cache (days)
		if (!settingFields[CACHE_INDEX].getText().trim().equals("")) {
			di.setVsrc_trefresh(
				Integer.parseInt(settingFields[CACHE_INDEX].getText().trim()));
		} else {
			di.setVsrc_trefresh(0);
		}

		//status
		di.setVsrc_status(onOffButton.isSelected());

		return di;
	}

	/*
	 * Allow the user to select files and directories.
	 */
	void bI_actionPerformed(ActionEvent e) {
		JFileChooser jfc = new JFileChooser();
		int returnVal;

		jfc.setDialogTitle(inputDirTitle);
		jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		jfc.setMultiSelectionEnabled(true);
		returnVal = jfc.showOpenDialog(VisitorSourcePane.this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {

			// Allow selection of multiple files and directories.
			String s0 = "";
			File[] fList;

			StringBuffer sb = new StringBuffer("");
			fList = jfc.getSelectedFiles();

			for (int i = 0; i < fList.length; ++i) {
				sb.append(fList[i].toString());

				if (i != fList.length - 1)
					sb.append(System.getProperty("path.separator"));
			}
		}
	}

	/*
	 * Allow the user to select a directory.
	 */
	void bO_actionPerformed(ActionEvent e) {
		JFileChooser jfc = new JFileChooser();
		int returnVal;

		jfc.setDialogTitle(reportDirTitle);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		returnVal = jfc.showOpenDialog(VisitorSourcePane.this);

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			jfc.getSelectedFile().toString();
		}
	}

	/*
	 * Turn the module on or off.
	 */

	void onOff_actionPerformed(ActionEvent e) {
		// The fields follow the button's selected state, not the event, so callers may pass null.
		if (!onOffButton.isSelected()) {
			applyOffStyle(onOffButton);
			onOffButton.setText(OFF_TEXT);
			onOffButton.setToolTipText(enableHintText);
			for (int i = 0; i < SETTINGS_FIELD_COUNT; i++) {
				settingLabels[i].setEnabled(false);
				settingFields[i].setEnabled(false);
			}

		} else {
			applyOnStyle(onOffButton);
			onOffButton.setText(ON_TEXT);
			onOffButton.setToolTipText(disableHintText);
			for (int i = 0; i < SETTINGS_FIELD_COUNT; i++) {
				settingLabels[i].setEnabled(true);
				settingFields[i].setEnabled(true);
			}
		}
	}

	public static void main(String[] args) {

		JFrame jframe = new JFrame();
		VisitorSourcePane visitorSourcePane = new VisitorSourcePane();
		jframe.getContentPane().add(visitorSourcePane);

		jframe.pack();
		jframe.setVisible(true);
		jframe.show();

	}

	void info_focusGained(FocusEvent e) {
		// Passing focus to the parent keeps the read-only info pane from holding focus.
		getParent().requestFocus();
	}

	/*
	 * Negate the erroneous field.
	 */
	void negate(JTextField f, String bMessage) {
		// Beep on error.
		Toolkit.getDefaultToolkit().beep();
		// The message replaces any text in the info pane. undo_negate only resets the background
		// and leaves the message in place.
		f.setBackground(Color.yellow);
		infoPane.setText(String.valueOf(bMessage) + "\n");
	}

	/*
	 * Test the date.
	 */
	boolean date_s_test(JTextField start) {
		try {
			// An empty field counts as valid and is not flagged.
			if (start.getText().length() == 0)
				return true;

			// SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
			// failing. The token checks below compare the typed parts with the parsed calendar to
			// reject such input. For example, day 30 of month 02 rolls into month 03, the month
			// check fails, and the field is flagged.
			displayDateFormat.parse(start.getText());
			Calendar gc = displayDateFormat.getCalendar();

			StringTokenizer st = new StringTokenizer(start.getText(), "/");

			if (st.countTokens() != 3) {
				negate(start, insufficientDataMsg);
				return false;
			}

			String m = st.nextToken();
			String d = st.nextToken();
			String y = st.nextToken();

			// This rejects two-digit years, which the MM/dd/yyyy pattern would otherwise accept
			// literally as years 0–99.
			if (y.length() < 4) {
				negate(start, dateFormatMsg);
				return false;
			}

			// The year is compared as a string, so a year token with leading zeros or trailing
			// characters, which parse(String) would ignore, does not match and is rejected.
			String nY = (new Integer(gc.get(Calendar.YEAR))).toString();

			if ((new Integer(m)).intValue()
					!= (gc.get(Calendar.MONTH) + 1)
				|| (new Integer(d)).intValue() != gc.get(Calendar.DATE)
				|| !y.equals(nY)) {
				negate(start, wrongDateMsg);
				return false;
			} else {
				start.setBackground(Color.white);
				return true;
			}

		} catch (ParseException pe) {
			negate(start, cannotConvertMsg);
			return false;
		}
	}

	/*
	 * Start date focus lost callback.
	 */
	void start_v_focusLost(FocusEvent e) {
	}

	/*
	 * End date focus lost callback.
	 */

	void end_v_focusLost(FocusEvent e) {
	}

	boolean is_number(String field) {
		try {
			// Only ASCII digits are accepted, with no sign and no spaces. An empty string fails,
			// so a blank field is flagged on focus loss even though collect stores a blank as 0.
			// There is no upper bound here; the key filters limit the length.
			if (field.length() == 0)
				return false;

			for (int i = 0; i < field.length(); ++i) {
				char c = field.charAt(i);

				if (c < '0' || c > '9') {
					return false;
				}

			}

			return true;

		} catch (Exception e) {
			System.err.println("Error VisitorSourcePane.is_number :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}
	}

	boolean max_process_time_test(JTextField field) {
		try {
			if (!is_number(field.getText()))
				return false;
			else
				return true;
		} catch (Exception e) {
			System.err.println(
				"Error VisitorSourcePane.max_process_time_test :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}
	}

	void max_process_v_focusLost(FocusEvent e) {
		try {
			if (!max_process_time_test(
				settingFields[MAX_TIME_INDEX])) {
				negate(
					settingFields[MAX_TIME_INDEX],
					maxTimeInvalidMsg);
			} else {
				undo_negate(
					settingFields[MAX_TIME_INDEX],
					EMPTY_TEXT);
			}
		} catch (Exception ex) {
			System.err.println(
				"Error visitorSourcePane.max_process_v_focusLost :");
			System.err.println(
				"Exception : " + String.valueOf(ex.getMessage()));
		}
	}

	/*
	 * Test the cache days option.
	 */
	boolean refresh_date_test(JTextField s) {
		try {
			if (!is_number(s.getText()))
				return false;
			else
				return true;
		} catch (Exception e) {
			System.err.println("Error VisitorSourcePane.refresh_date_test :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}
	}

	void refresh_date_v_focusLost(FocusEvent e) {
		try {
			if (!refresh_date_test(settingFields[CACHE_INDEX])) {
				negate(settingFields[CACHE_INDEX], cacheInvalidMsg);
			} else {
				undo_negate(settingFields[CACHE_INDEX], "");
			}
		} catch (Exception ex) {
			System.err.println(
				"Error visitorSourcePane.refresh_date_v_focusLost :");
			System.err.println(
				"Exception : " + String.valueOf(ex.getMessage()));
		}
	}

	boolean source_number_test(JTextField field) {
		try {
			if (!is_number(field.getText()))
				return false;
			else
				return true;
		} catch (Exception e) {
			System.err.println(
				"Error VisitorSourcePane.source_number_test :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
			return false;
		}
	}

	void source_number_v_focusLost(FocusEvent e) {
		try {
			if (!source_number_test(settingFields[SOURCES_INDEX])) {
				negate(settingFields[SOURCES_INDEX], sourcesInvalidMsg);
			} else {
				undo_negate(settingFields[SOURCES_INDEX], "");
			}
		} catch (Exception ex) {
			System.err.println(
				"Error visitorSourcePane.source_number_v_focusLost :");
			System.err.println(
				"Exception : " + String.valueOf(ex.getMessage()));
		}
	}

	void undo_negate(JTextField f, String bMessage) {
		try {
			f.setBackground(Color.white);
		} catch (Exception e) {
			System.err.println("Error visitorSourcePane.undo_negate :");
			System.err.println("Exception : " + String.valueOf(e.getMessage()));
		}
	}

	public void set_information(String il) {
		// setText is skipped when the text is already equal.
		if (!infoPane.getText().equals(il))
			infoPane.setText(il);
	}

	public void add_information(String il) {
		infoPane.setText(infoPane.getText() + String.valueOf(il));
	}

	/*
	 * Show the initial text in the information area.
	 */
	private void showIntroText(int lang) {
		// The lang argument is not used; the intro is always the same English text.
		set_information(
			String.valueOf(
				new StringBuffer(introText)
					.append(helpTexts[SOURCES_INDEX])
					.append(helpTexts[CACHE_INDEX])));
	}

	public static String get_module_name() {
		return MODULE_NAME;
	}

	public void add_source_number_information() {
		settingFields[SOURCES_INDEX].selectAll();
		showIntroText(0);
	}

	public boolean check_source_number_information(KeyEvent ke) {
		// The focus handler selects the whole field, so deleting the selection first makes the
		// first key replace the old value. The length is measured after that deletion.
		settingFields[SOURCES_INDEX].replaceSelection("");
		int stringLength =
			settingFields[SOURCES_INDEX].getText().length();

		// Prevent nonintegers beyond five places.

		if (ke.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
			// KeyEvent.VK_BACK_SPACE equals '\b', so comparing it with getKeyChar passes backspace
			// through. Any non-digit is replaced with char 0, so nothing is inserted.
			if (ke.getKeyChar() < '0' || ke.getKeyChar() > '9') {
				ke.setKeyChar((char) 0);
			}

			// The field holds at most five digits, 99999. At the limit further keys become char 0;
			// above it they become backspace, which trims the field back one character.
			if (stringLength == 5) {
				ke.setKeyChar((char) 0);
			} else if (stringLength > 5) {
				ke.setKeyChar('\b');
			}
		}

		return true;
	}

	public void add_cache_information() {
		settingFields[CACHE_INDEX].selectAll();
		showIntroText(0);
	}

	public boolean check_cache_information(KeyEvent ke) {
		settingFields[CACHE_INDEX].replaceSelection("");
		int stringLength = settingFields[CACHE_INDEX].getText().length();

		// Prevent nonintegers beyond three places.
		if (ke.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
			if (ke.getKeyChar() < '0' || ke.getKeyChar() > '9') {
				ke.setKeyChar((char) 0);
			}

			// The same filter applies here with a three-digit limit, so the cache can be at most
			// 999 days.
			if (stringLength == 3) {
				ke.setKeyChar((char) 0);
			} else if (stringLength > 3) {
				ke.setKeyChar('\b');
			}
		}

		return true;
	}

	public void add_max_process_time_information() {
		settingFields[MAX_TIME_INDEX].selectAll();
		showIntroText(0);
	}

	/*Permite establecer el estilo de interruptor visitorhtml
	 */

	private void applyOnStyle(JToggleButton onOff) {
		onOff.setForeground(onColor);
		onOff.setPreferredSize(toggleSize);
		onOff.setFont(onFont);
	}

	private void applyOffStyle(JToggleButton onOff) {
		onOff.setForeground(offColor);
		onOff.setPreferredSize(toggleSize);
		onOff.setFont(offFont);
	}
}
