/*
 * Builds a Swing panel where the user turns an automatic job agent on or off, picks days of the
 * week, a start time and a number of days to analyze. The constructor loads localized texts,
 * creates widgets seeded from the given DataInput, wires listeners, then lays the widgets out. The
 * day toggle handlers keep the dowSelected array in step with the buttons, and button_changed
 * rebuilds the read-only summary text from that array and the two sliders. collect copies the
 * widget state back into the same DataInput, with the start time encoded as hour:minute.
 */
package melsadex.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.languaje.Languaje;

/**
 * Build the interface to configure the GUI agent to schedule and configure automatic executions
 *
 */
public class AgentPane extends JPanel {
	private final Color onColor = Color.green;
	private final Color offColor = Color.red;
	/**
	 * Preferred size applied to the on/off toggle by both styleOn and styleOff, so the button
	 * keeps its size when its state flips.
	 */
	private Dimension toggleSize=new Dimension(65,400);
	private Font onFont=new Font("Arial",Font.BOLD,14);
	private Font offFont=new Font("Arial",Font.PLAIN,14);
	/**
	 * Used by convert2Time and formatTime to move between minutes since midnight, the unit of the
	 * time slider, and hours plus minutes.
	 */
	private final int MINUTES_PER_HOUR = 60;
	// Labels
	private String onText="d_on";
	private String offText="d_off";
	private String dayShort1="i_d_1";
	private String dayShort2="i_d_2";
	private String dayShort3="i_d_3";
	private String dayShort4="i_d_4";
	private String dayShort5="i_d_5";
	private String dayShort6="i_d_6";
	private String dayShort7="i_d_7";
	private String dayLong1="i_dl_1";
	private String dayLong2="i_dl_2";
	private String dayLong3="i_dl_3";
	private String dayLong4="i_dl_4";
	private String dayLong5="i_dl_5";
	private String dayLong6="i_dl_6";
	private String dayLong7="i_dl_7";
	private String dayTip1="i_d_1_tt";
	private String dayTip2="i_d_2_tt";
	private String dayTip3="i_d_3_tt";
	private String dayTip4="i_d_4_tt";
	private String dayTip5="i_d_5_tt";
	private String dayTip6="i_d_6_tt";
	private String dayTip7="i_d_7_tt";
	private String daysTip="i_days_a";
	private String hourTip="i_hour_a";
	private String dowTitle="i_m_dow";
	private String timeTitle="i_m_tim";
	private String infoTitle="i_m_exp";
	private String periodPrefix="i_tk_p1";
	private String periodSuffix="i_tk_p2";
	private String startPrefix="i_tk_h1";
	private String enableTip="i_click_tt";
	private String disableTip="i_click2_tt";
	private String unavailableText="i_info_tt";
	private String infoModuleText="i_m_info_module";
	private String scheduleNote="i_str";
	private String startsAtText="i_str_2";
	private String hoursText="i_str_3";
	private String daysText="i_str_4";
	private JLabel timeLabel = new JLabel();
	private JLabel periodLabel = new JLabel();
	/**
	 * Initial label texts, shown until slide_changed overwrites both labels at the end of
	 * initComponents.
	 */
	private String timeLabelText="i_m_i_l1";
	private String periodLabelText="i_m_i_l2";
	private String trialNoticeText="i_m_info_module_disabled";
	private String andText="i_m_i_and";
	// This module name (used with multilanguage)
	private static final String MODULE_NAME = "AGENTPANE";
	private Languaje language;
	/**
	 * Read-only pane that shows the schedule summary from button_changed, or the feature notice
	 * when the agent is off.
	 */
	private JTextPane infoPane=new JTextPane();
	// Sliders
	private JSlider timeSlider;
	private JSlider daysSlider;
	// Selected days of week, index 0 is Sunday
	private boolean[] dowSelected = new boolean[] {
			false, false, false, false, false, false, false
	};

	// The week buttons
	private JToggleButton onOffButton;
	private JToggleButton mondayButton;
	private JToggleButton tuesdayButton;
	private JToggleButton wednesdayButton;
	private JToggleButton thursdayButton;
	private JToggleButton fridayButton;
	private JToggleButton saturdayButton;
	private JToggleButton sundayButton;

	// The DataInput object to manage the user inputs (this is the return data)
	private DataInput agentData = new DataInput();

	// Fixed size to the text boxes and buttons,
	final Dimension txt = new Dimension(150, 18);
	/**
	 * Preferred size for each day-of-week toggle.
	 */
	final Dimension btn = new Dimension(55, 18);
	// Discern if this is a register or trial version
	private boolean trialMode = false;

	/**
	 * Builds no widgets at all; only the two-argument constructor runs initComponents and
	 * layoutComponents.
	 */
	public AgentPane() {
	}

	/**
	 * Widgets must exist before layoutComponents adds them, so initComponents runs first; its
	 * exceptions are printed rather than rethrown, so construction always continues to the layout
	 * step.
	 */
	public AgentPane(DataInput data, boolean isTrial) {
		this.setPreferredSize(new Dimension(600, 400));

		if (data != null) {
			this.agentData = data;
		}
		trialMode = isTrial;

		try {
			initComponents();
		} catch (OkException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		layoutComponents();
	}

	// Sets component size and other style parameters
	private void styleComponent(JComponent component, Dimension size, String toolTip) {

		// A JCheckBox is also a JToggleButton, so it gets this font first and then the bold
		// 9-point one from the toggle branch below.
		if (component instanceof JTextField || component instanceof JLabel || component instanceof JCheckBox) {
			component.setFont(new Font("Arial", Font.PLAIN, 12));
		}
		if (component instanceof JButton) {
			component.setFont(new Font("Arial", Font.BOLD, 9));
			((JButton) component).setMargin((new Insets(1, 1, 1, 1)));
		}
		if (component instanceof JToggleButton) {
			component.setFont(new Font("Arial", Font.BOLD, 9));
			((JToggleButton) component).setMargin((new Insets(1, 1, 1, 1)));
		}
		// Null tooltip or size leaves the component's current value unchanged, which lets the info
		// pane and labels be styled with fonts only.
		if (toolTip != null) {
			component.setToolTipText(toolTip);
		}
		if (size != null) {
			component.setPreferredSize(size);
		}
	}

	// Convert time 00:00 formatted to time in minutes
	int convert2Time(String time) {
		StringTokenizer st = new StringTokenizer(time, ":");
		int hour = Integer.parseInt(st.nextToken());
		int min = Integer.parseInt(st.nextToken());
		return (hour * MINUTES_PER_HOUR + min);
	}

	// Builds each interface component
	private void initComponents() throws OkException, Exception {
		// Load language
		try {
			// Asks for the English texts of this module; an OkException from this call or from
			// loadTexts is handled below.
			language = new Languaje("eng", MODULE_NAME);
			loadTexts();
		} catch (OkException e) {
			// If language file doesnt exists creates a new one with default texts (eng language!!)
			language = new Languaje("eng", MODULE_NAME, true);
			saveDefaultTexts();
			loadTexts();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		timeLabel.setText(timeLabelText);
		periodLabel.setText(periodLabelText);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		infoPane.setFont(new Font("Arial", Font.PLAIN, 12));
		// Matches the panel background so the read-only text area blends into the dialog.
		infoPane.setBackground(this.getBackground());
		infoPane.setRequestFocusEnabled(false);
		infoPane.setEditable(false);
		infoPane.setMargin(new Insets(4, 4, 4, 4));

		if (agentData == null) {
			daysSlider = new JSlider(1, 60, 7);
			timeSlider = new JSlider(0, 1439, 0);
			onOffButton = new JToggleButton(onText, true);
			styleOn(onOffButton);
			onOffButton.setToolTipText(enableTip);
			mondayButton = new JToggleButton(dayShort1);
			tuesdayButton = new JToggleButton(dayShort2);
			wednesdayButton = new JToggleButton(dayShort3);
			thursdayButton = new JToggleButton(dayShort4);
			fridayButton = new JToggleButton(dayShort5);
			saturdayButton = new JToggleButton(dayShort6);
			sundayButton = new JToggleButton(dayShort7);
			daysSlider = new JSlider(1, 60, 7);
			timeSlider = new JSlider(0, 1439, 0);
		} else {
			// Day slider covers 1 to 60 days and the time slider 0 to 1439, the minutes of one day
			// from 00:00 to 23:59, both seeded from the stored values.
			daysSlider = new JSlider(1, 60, agentData.getAgentDays());
			timeSlider = new JSlider(0, 1439, convert2Time(agentData.getTimeP()));

			dowSelected = agentData.getAgentDow();
			// The array is Sunday-first, so Monday reads index 1 and Sunday reads index 0.
			mondayButton = new JToggleButton(dayShort1, dowSelected[1]);
			tuesdayButton = new JToggleButton(dayShort2, dowSelected[2]);
			wednesdayButton = new JToggleButton(dayShort3, dowSelected[3]);
			thursdayButton = new JToggleButton(dayShort4, dowSelected[4]);
			fridayButton = new JToggleButton(dayShort5, dowSelected[5]);
			saturdayButton = new JToggleButton(dayShort6, dowSelected[6]);
			sundayButton = new JToggleButton(dayShort7, dowSelected[0]);
			// The toggle's selected state, label, tooltip and colour are all set from the stored
			// on flag.
			if (agentData.getAgentOn()) {
				onOffButton = new JToggleButton(onText, true);
				onOffButton.setToolTipText(disableTip);
				styleOn(onOffButton);

			} else {
				onOffButton = new JToggleButton(offText, false);
				onOffButton.setToolTipText(enableTip);
				styleOff(onOffButton);

			}
		}

		// Slide Panel
		timeSlider.setPreferredSize(new Dimension(500, 500));
		daysSlider.setPreferredSize(new Dimension(500, 500));
		styleComponent(daysSlider, txt, daysTip);
		styleComponent(timeSlider, txt, hourTip);
		styleComponent(infoPane, null, null);
		styleComponent(mondayButton, btn, dayTip1);
		styleComponent(tuesdayButton, btn, dayTip2);
		styleComponent(wednesdayButton, btn, dayTip3);
		styleComponent(thursdayButton, btn, dayTip4);
		styleComponent(fridayButton, btn, dayTip5);
		styleComponent(saturdayButton, btn, dayTip6);
		styleComponent(sundayButton, btn, dayTip7);

		// Action listeners
		onOffButton.addActionListener(new onOff_button_actionAdapter(this));
		mondayButton.addActionListener(new lunes_button_actionAdapter(this));
		tuesdayButton.addActionListener(new martes_button_actionAdapter(this));
		wednesdayButton.addActionListener(new miercoles_button_actionAdapter(this));
		thursdayButton.addActionListener(new jueves_button_actionAdapter(this));
		fridayButton.addActionListener(new viernes_button_actionAdapter(this));
		saturdayButton.addActionListener(new sabado_button_actionAdapter(this));
		sundayButton.addActionListener(new domingo_button_actionAdapter(this));
		infoPane.addFocusListener(new info_a_focusAdapter(this));
		daysSlider.addChangeListener(new hora_Listener(this));
		timeSlider.addChangeListener(new hora_Listener(this));

		styleComponent(timeLabel, null, null);
		styleComponent(periodLabel, null, null);
		// Fills both slider labels and the summary once, so they show the starting values before
		// the user moves anything.
		slide_changed();

		// Called with a null event to enable or disable all controls to match the toggle's initial
		// selection; the handler never reads its event argument.
		onOff_button_actionPerformed(null);
		// Alt plus the first letter of the current on or off text activates the toggle.
		onOffButton.setMnemonic(onOffButton.getText().charAt(0));

		// Disable button when the version is trial
		if (!DataInput.isBlnReg()) {
			onOffButton.setSelected(false);
			onOffButton.setEnabled(false);
			// Prefixing infoModuleText here means every later summary and off message also begins
			// with the trial notice.
			infoModuleText = trialNoticeText+infoModuleText;
			infoPane.setText(infoModuleText);
		}
	}

	// append all component into this layout
	private void layoutComponents() {
		// The on/off toggle sits on the west edge; the centre stacks day buttons, then time
		// controls, then the info pane.
		setLayout(new BorderLayout());
		JPanel tmpP;

		JPanel mainP = new JPanel(new BorderLayout());
		tmpP = new JPanel(new GridLayout(0, 1));
		tmpP.add(onOffButton);
		add(tmpP, BorderLayout.WEST);

		//weekPanel
		FlowLayout weekLayout = new FlowLayout();
		JPanel weekPanel = new JPanel(weekLayout);
		weekPanel.setBorder(BorderFactory.createTitledBorder(dowTitle));
		// Sunday is added first so the row runs Sunday to Saturday, the same order as dowSelected.
		weekPanel.add(sundayButton);
		weekPanel.add(mondayButton);
		weekPanel.add(tuesdayButton);
		weekPanel.add(wednesdayButton);
		weekPanel.add(thursdayButton);
		weekPanel.add(fridayButton);
		weekPanel.add(saturdayButton);

		//timePanel
		JPanel timePanel = new JPanel(new GridLayout(0, 1));
		timePanel.setBorder(BorderFactory.createTitledBorder(timeTitle));
		timePanel.add(timeLabel);
		timePanel.add(timeSlider);
		timePanel.add(periodLabel);
		timePanel.add(daysSlider);

		//infoPane
		JPanel infoPane2 = new JPanel(new GridLayout(0, 1));
		infoPane2.setBorder(BorderFactory.createTitledBorder(infoTitle));
		infoPane2.add(infoPane);

		tmpP = new JPanel(new BorderLayout());
		tmpP.add(weekPanel, BorderLayout.NORTH);
		tmpP.add(timePanel, BorderLayout.CENTER);
		mainP.add(tmpP, BorderLayout.NORTH);
		mainP.add(infoPane2, BorderLayout.CENTER);

		add(mainP, BorderLayout.CENTER);

	}

	/**
	 * Reads every control back into agentData and returns it. The time slider value is split into
	 * hours and minutes without padding, so 450 becomes "7:30" and 65 becomes "1:5", both of which
	 * convert2Time parses back to the same minutes.
	 */
	public DataInput collect() {
		if (onOffButton.isSelected()) {
			agentData.setAgentOn(true);
		} else {
			agentData.setAgentOn(false);
		}
		if (mondayButton.isSelected()) {
			dowSelected[1] = true;
		} else {
			dowSelected[1] = false;
		}
		if (tuesdayButton.isSelected()) {
			dowSelected[2] = true;
		} else {
			dowSelected[2] = false;
		}
		if (wednesdayButton.isSelected()) {
			dowSelected[3] = true;
		} else {
			dowSelected[3] = false;
		}
		if (thursdayButton.isSelected()) {
			dowSelected[4] = true;
		} else {
			dowSelected[4] = false;
		}
		if (fridayButton.isSelected()) {
			dowSelected[5] = true;
		} else {
			dowSelected[5] = false;
		}
		if (saturdayButton.isSelected()) {
			dowSelected[6] = true;
		} else {
			dowSelected[6] = false;
		}
		if (sundayButton.isSelected()) {
			dowSelected[0] = true;
		} else {
			dowSelected[0] = false;
		}
		// The array is refreshed from the buttons before it is stored, so the stored days match
		// the screen even if a handler did not run.
		agentData.setAgentDow(dowSelected);
		timeSlider.getValue();
		agentData.setTimeP(new String(timeSlider.getValue() / 60 + ":" + (timeSlider.getValue()%60)));
		agentData.setAgentDays(daysSlider.getValue());
		return agentData;
	}

	/**
	 * Sends focus to the parent container whenever the read-only info pane gains it.
	 */
	void info_a_focusGained(FocusEvent e) {
		this.getParent().requestFocus();
	}

	/**
	 * Refreshes the period and time labels from the sliders, then rebuilds the summary. The time
	 * label ends up with the zero-padded form, so 65 shows as "01:05".
	 */
	void slide_changed() {
		periodLabel.setText(periodPrefix + daysSlider.getValue() + periodSuffix);
		timeLabel.setText(startPrefix + timeSlider.getValue() / 60 + ":" + timeSlider.getValue() % 60 + " ]");
		timeLabel.setText(startPrefix + formatTime(timeSlider.getValue()) + " ]");
		button_changed();
	}

	/**
	 * Sunday's toggle maps to index 0; each day handler below sets its own index and then rebuilds
	 * the summary.
	 */
	void domingo_button_actionPerformed(ActionEvent e) {
		if (sundayButton.isSelected()) {
			dowSelected[0] = true;
		} else {
			dowSelected[0] = false;
		}
		button_changed();
	}

	void lunes_button_actionPerformed(ActionEvent e) {
		if (mondayButton.isSelected()) {
			dowSelected[1] = true;
		} else {
			dowSelected[1] = false;
		}
		button_changed();
	}

	void martes_button_actionPerformed(ActionEvent e) {
		if (tuesdayButton.isSelected()) {
			dowSelected[2] = true;
		} else {
			dowSelected[2] = false;
		}
		button_changed();
	}

	void miercoles_button_actionPerformed(ActionEvent e) {
		if (wednesdayButton.isSelected()) {
			dowSelected[3] = true;
		} else {
			dowSelected[3] = false;
		}
		button_changed();
	}

	void jueves_button_actionPerformed(ActionEvent e) {
		if (thursdayButton.isSelected()) {
			dowSelected[4] = true;
		} else {
			dowSelected[4] = false;
		}
		button_changed();
	}

	void viernes_button_actionPerformed(ActionEvent e) {
		if (fridayButton.isSelected()) {
			dowSelected[5] = true;
		} else {
			dowSelected[5] = false;
		}
		button_changed();
	}

	void sabado_button_actionPerformed(ActionEvent e) {
		if (saturdayButton.isSelected()) {
			dowSelected[6] = true;
		} else {
			dowSelected[6] = false;
		}
		button_changed();
	}

	// Prepare the panel text information once the user has change the day of week selection
	void button_changed() {
		Vector aux = new Vector();
		String txtp = "";
		boolean allUnselected = true;

		for (int i = 0; i < dowSelected.length; i++) {
			if (dowSelected[i]) {
				allUnselected = false;
				break;
			}
		}

		if (allUnselected) {
			infoPane.setText("");
			return;
		}
		// Day names are gathered in array order, Sunday first, so the sentence always lists days
		// from Sunday to Saturday whatever order they were clicked.
		for (int i = 0; i < dowSelected.length; i++) {
			if (dowSelected[i]) {
				switch (i) {
					case 0 :
						aux.add(dayLong1);
						break;
					case 1 :
						aux.add(dayLong2);
						break;
					case 2 :
						aux.add(dayLong3);
						break;
					case 3 :
						aux.add(dayLong4);
						break;
					case 4 :
						aux.add(dayLong5);
						break;
					case 5 :
						aux.add(dayLong6);
						break;
					case 6 :
						aux.add(dayLong7);
						break;
					default :
						break;
				}
			}
		}

		// The scheduling note is placed after the module text, and the day list, time and period
		// are appended to it below.
		infoPane.setText(infoModuleText+ scheduleNote);

		// Join the day names with commas, the last one with the "and" text
		for (int i = 0; i < aux.size(); i++) {
			if (i == 0) {
				txtp = (String) aux.elementAt(i);
			} else if (i == (aux.size() - 1) && i != 0) {
				txtp += andText + (String) aux.elementAt(i);
			} else {
				txtp += ", " + (String) aux.elementAt(i);
			}
		}

		// Continuing that example at 450 minutes and 7 days, the default texts give "...every
		// Sunday, Monday and Friday at 07:30 hours.\nThe analysis will cover the last 7 days."
		infoPane.setText(
				infoPane.getText() + txtp + startsAtText + formatTime(timeSlider.getValue()) + hoursText + daysSlider.getValue() + daysText);
	}

	/**
	 * Syncs the toggle's look and every other control's enabled state with whether the toggle is
	 * selected. When off, the pane shows the module text plus the unavailable notice; when on,
	 * button_changed restores the schedule summary.
	 */
	void onOff_button_actionPerformed(ActionEvent e) {
		if (!onOffButton.isSelected()) {
			onOffButton.setText(offText);
			onOffButton.setToolTipText(enableTip);
			styleOff(onOffButton);
			infoPane.setText(infoModuleText + unavailableText);
			timeLabel.setEnabled(false);
			periodLabel.setEnabled(false);
			mondayButton.setEnabled(false);
			tuesdayButton.setEnabled(false);
			wednesdayButton.setEnabled(false);
			thursdayButton.setEnabled(false);
			fridayButton.setEnabled(false);
			saturdayButton.setEnabled(false);
			sundayButton.setEnabled(false);
			timeSlider.setEnabled(false);
			daysSlider.setEnabled(false);
		} else {
			onOffButton.setText(onText);
			onOffButton.setToolTipText(disableTip);
			styleOn(onOffButton);
			button_changed();
			timeLabel.setEnabled(true);
			periodLabel.setEnabled(true);
			mondayButton.setEnabled(true);
			tuesdayButton.setEnabled(true);
			wednesdayButton.setEnabled(true);
			thursdayButton.setEnabled(true);
			fridayButton.setEnabled(true);
			saturdayButton.setEnabled(true);
			sundayButton.setEnabled(true);
			timeSlider.setEnabled(true);
			daysSlider.setEnabled(true);
		}
	}

	/**
	 * Standalone entry point that builds a PwdInput prompt for the MySQL root password, prints the
	 * value returned by PwdInput.show_dialog and exits with status 0.
	 */
	public static void main(String args[]) {
		new PwdInput(null, "Password for root", "Please, enter the password for MySQL root user : ", false);
		System.out.println(PwdInput.show_dialog());
		System.exit(0);
	}

	// Formats the time slider value to generate the associated time
	private String formatTime(int value) {
		String hour = String.valueOf(value / MINUTES_PER_HOUR);
		String min = String.valueOf(value % MINUTES_PER_HOUR);
		if (hour.length() < 2) {
			hour = "0" + hour;
		}
		if (min.length() < 2) {
			min = "0" + min;
		}
		return hour + ":" + min;

	}

	/**
	 * Marks the enabled state with green bold text; styleOff uses red plain text with the same
	 * size.
	 */
	private void styleOn(JToggleButton button) {
		button.setForeground(onColor);
		button.setPreferredSize(toggleSize);
		button.setFont(onFont);

	}

	private void styleOff(JToggleButton button) {
		button.setForeground(offColor);
		button.setPreferredSize(toggleSize);
		button.setFont(offFont);

	}

	/*
	 Dialogs texts are internationalized and stored in
	 language files
	 */
	private void loadTexts() throws Exception {
		try {
			//Constants
			onText = language.get_text(onText);
			offText = language.get_text(offText);
			dayShort1 = language.get_text(dayShort1);
			dayShort2 = language.get_text(dayShort2);
			dayShort3 = language.get_text(dayShort3);
			dayShort4 = language.get_text(dayShort4);
			dayShort5 = language.get_text(dayShort5);
			dayShort6 = language.get_text(dayShort6);
			dayShort7 = language.get_text(dayShort7);
			dayLong1 = language.get_text(dayLong1);
			dayLong2 = language.get_text(dayLong2);
			dayLong3 = language.get_text(dayLong3);
			dayLong4 = language.get_text(dayLong4);
			dayLong5 = language.get_text(dayLong5);
			dayLong6 = language.get_text(dayLong6);
			dayLong7 = language.get_text(dayLong7);
			dayTip1 = language.get_text(dayTip1);
			dayTip2 = language.get_text(dayTip2);
			dayTip3 = language.get_text(dayTip3);
			dayTip4 = language.get_text(dayTip4);
			dayTip5 = language.get_text(dayTip5);
			dayTip6 = language.get_text(dayTip6);
			dayTip7 = language.get_text(dayTip7);
			daysTip = language.get_text(daysTip);
			hourTip = language.get_text(hourTip);
			dowTitle = language.get_text(dowTitle);
			timeTitle = language.get_text(timeTitle);
			infoTitle = language.get_text(infoTitle);
			periodPrefix = language.get_text(periodPrefix);
			periodSuffix = language.get_text(periodSuffix);
			startPrefix = language.get_text(startPrefix);
			enableTip = language.get_text(enableTip);
			disableTip = language.get_text(disableTip);
			unavailableText = language.get_text(unavailableText);
			infoModuleText = language.get_text(infoModuleText);
			scheduleNote = language.get_text(scheduleNote);
			startsAtText = language.get_text(startsAtText);
			hoursText = language.get_text(hoursText);
			daysText = language.get_text(daysText);
			timeLabelText = language.get_text(timeLabelText);
			periodLabelText = language.get_text(periodLabelText);
trialNoticeText = language.get_text(trialNoticeText);
			andText = language.get_text(andText);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Stores an English default for every key field and writes the language file, so a later
	 * loadTexts finds each key. It must run while the fields still hold their keys.
	 */
	private void saveDefaultTexts() throws Exception {
		try {
			//Constants
			language.set_text(onText, "ON");
			language.set_text(offText, "OFF");
			language.set_text(dayShort1, "Mon");
			language.set_text(dayShort2, "Tue");
			language.set_text(dayShort3, "Wed");
			language.set_text(dayShort4, "Thu");
			language.set_text(dayShort5, "Fri");
			language.set_text(dayShort6, "Sat");
			language.set_text(dayShort7, "Sun");
			// Long day names begin with Sunday because button_changed maps index 0 of dowSelected,
			// which is Sunday, to dayLong1.
			language.set_text(dayLong1, "Sunday");
			language.set_text(dayLong2, "Monday");
			language.set_text(dayLong3, "Tuesday");
			language.set_text(dayLong4, "Wednesday");
			language.set_text(dayLong5, "Thursday");
			language.set_text(dayLong6, "Friday");
			language.set_text(dayLong7, "Saturday");
			language.set_text(
					dayTip1,
					"Click to start a new job every Monday.");
			language.set_text(
					dayTip2,
					"Click to start a new job every Tuesday.");
			language.set_text(
					dayTip3,
					"Click to start a new job every Wednesday.");
			language.set_text(
					dayTip4,
					"Click to start a new job every Thursday.");
			language.set_text(
					dayTip5,
					"Click to start a new job every Friday.");
			language.set_text(
					dayTip6,
					"Click to start a new job every Saturday.");
			language.set_text(
					dayTip7,
					"Click to start a new job every Sunday.");
			language.set_text(daysTip, "Enter the number of days to analyze.");
			language.set_text(hourTip, "Enter the hour where you want launch the analysis.");
			language.set_text(dowTitle, "DOW schedules");
			language.set_text(timeTitle, "Time & period options ");
			language.set_text(infoTitle, "Information ");
			language.set_text(periodPrefix, "Period to analyze[ ");
			language.set_text(periodSuffix," day(s) ]");
			language.set_text(startPrefix, "Time to start process [ ");
			language.set_text(enableTip,"Click to enable  this feature.");
			language.set_text(disableTip,"Click to disable this feature.");
			language.set_text(unavailableText,"This feature is unavailable unless you click the on/off button.");
			language.set_text(infoModuleText,"To take advantage of idle computer time, you can choose to automate the creation of SCREEN Analyzer reports at any regular time, any day of the week.\n\n  * For executions initiated by the agent, the Time Frame Analysis parameter (Settings tab) will be ignored.\n");
			language.set_text(scheduleNote,"  * The Agent requires use of the Operating System's Scheduler Service (only available in Windows NT and Windows 2000).\n\nThis configuration starts a new process every ");
			language.set_text(startsAtText, " at ");
			language.set_text(hoursText, " hours.\nThe analysis will cover the last ");
			language.set_text(daysText, " days.");
			language.set_text(timeLabelText, "Time to start process []");
			language.set_text(periodLabelText, "Period to analyze");
			language.set_text(trialNoticeText,"This feature is disabled in trial versions.\n");
			language.set_text(andText, " and ");
			//Saves file
			language.write_lang_file();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Returns the name this panel uses to find its texts in the language files.
	 */
	public String get_module_name() {
		return MODULE_NAME;
	}

}
