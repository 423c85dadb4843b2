/*
 * Modal wizard page dialog: a read-only HTML page fills the top row, and below it sit a screenshot
 * preview and a panel holding the caller's text field, check button and Back, Close and Next
 * buttons. organize_dialog builds everything in a fixed order: panes, buttons, layout, then
 * position. refresh swaps the page, screenshot, field and button and rebuilds the dialog from
 * scratch. Because the dialog is modal, show() blocks until a button handler stores its ACTION_*
 * code in actionResult and hides the dialog, and the caller then reads that code with get_action.
 */
package melsadex.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.html.HTMLEditorKit;


public class Wizard extends Dialog implements ActionListener {

    /**
     * Result codes read through get_action; their values equal the indices of the matching buttons
     * in buttons and buttonLabels.
     */
    public static final int ACTION_BACK = 0;
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_NONE = -1;
    public static final int ACTION_NEXT = 2;

    // Position of the page in the wizard, decides which buttons are enabled
    private static final int STEP_FIRST = 0;
    private static final int STEP_MIDDLE = 1;
    private static final int STEP_LAST = 2;
    /**
     * configureButtons switches on the literals 0 to 2, so STEP_ONLY reaches its default branch
     * and all three buttons keep their default enabled, visible state.
     */
    private static final int STEP_ONLY = 3;


    /**
     * Last button outcome; stays ACTION_NONE until Back, Close or Next is pressed, and keeps its
     * value across hide and show until the next press or reset_actions.
     */
    private int actionResult = ACTION_NONE;

    /**
     * Created on the first organize_dialog call and then shared by both editor panes, including
     * after refresh.
     */
    private HTMLEditorKit editorKit;

    /**
     * HTML fragments that buildHtml joins into the screenshot pane's document.
     */
    private static String bodyStart =
        "<body bgcolor=\"#CCCCCC\" text=\"#000000\" leftMargin=0 topMargin=0 MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\">";
    /**
     * Static, so every Wizard instance shares one screenshot path; organize_dialog and set_sshot
     * overwrite it and buildHtml reads it.
     */
    private static String screenshotPath;
    private static String imagePrefix = "<img src=\"";
    private static String imageSuffix = "\" align=\"absmiddle\" width=100 height=75>";
    private static String bodyEnd = "</body>";

    /**
     * Index 0 is Back, 1 Close and 2 Next; configureButtons relies on this order when attaching
     * listeners and setting enabled states.
     */
    private String[] buttonLabels = {"<< Back", "Close", "Next >>"};
    /**
     * Passed to getClass().getResource, so a relative path is looked up inside this class's
     * package.
     */
    private String pageUrl = "";

    /**
     * Caller's components, placed into the text panel; checkButton also supplies the background
     * color for the dialog and both panes.
     */
    private JButton checkButton;
    private JButton[] buttons;
    /**
     * pageView shows the page loaded from pageUrl, imagePane the generated screenshot HTML.
     */
    private JEditorPane pageView = new JEditorPane();
    private JEditorPane imagePane = new JEditorPane();
    private JTextField inputField;


    /**
     * The true passed to super makes the dialog modal; the IOException comes from loading the page
     * into pageView.
     */
    public Wizard(Frame frame, String page, String screenshot, JTextField target,
                  JButton check,int indexPage ) throws IOException {

        super(frame, true);

        pageUrl = page;

        organize_dialog(getClass().getResource(pageUrl), screenshot,
                        target, check, indexPage);


    }

    /**
     * Shows one middle page three times in a row and prints the action code after each show, for
     * example 2 after pressing Next.
     */
    public static void main(String[] args) {


        JButton btn = new JButton("Check");
        JTextField txt = new JTextField();
        Wizard wt = null;

        try {

            wt = new Wizard(
                new Frame(), "wizard\\01_W_INICIO.htm",
                "file:\\d:\\oklog\\oklog\\gui\\wizard\\s_15.jpg", txt, btn,
                STEP_MIDDLE);

        } catch (IOException e) {

            System.err.println("Wizard.main (String[]): " +
                               String.valueOf(e.getMessage()));
            e.printStackTrace();

            // A page that fails to load ends the process with status -1.
            System.exit( -1);
        }

        if (wt != null) {

            wt.show();
            System.out.println(wt.get_action());

            wt.show();
            System.out.println(wt.get_action());

            wt.show();
            System.out.println(wt.get_action());
        }

        System.exit(0);

    }

    /**
     * Creates a fresh set of three buttons, wires Back, Next and Close to their listeners and sets
     * enabled states from State: 0 disables Back, 2 disables Next, 1 leaves all enabled. Must run
     * after checkButton is set, since the loop reads its colors, and before layoutComponents,
     * which places these buttons. Any exception is printed and leaves the buttons partly built.
     */
    private void configureButtons(int State) {
        try {
            buttons = new JButton[3];

            for (int index = 0; index < 3; index++) {

                buttons[index] = new JButton(buttonLabels[index]);
                setBackground(checkButton.getBackground());
                setForeground(checkButton.getForeground());
            }

            buttons[0].addActionListener(new bt_back_listener(this));
            buttons[2].addActionListener(new bt_next_listener(this));
            buttons[1].addActionListener(new bt_close_listener(this));

            switch (State) {

            case 0:

                buttons[0].setEnabled(false);
                buttons[0].setVisible(true);
                buttons[1].setEnabled(true);
                buttons[1].setVisible(true);
                buttons[2].setEnabled(true);
                buttons[2].setVisible(true);
                break;
            case 1:

                buttons[0].setEnabled(true);
                buttons[0].setVisible(true);
                buttons[1].setEnabled(true);
                buttons[1].setVisible(true);
                buttons[2].setEnabled(true);
                buttons[2].setVisible(true);
                break;
            case 2:

                buttons[0].setEnabled(true);
                buttons[0].setVisible(true);
                buttons[1].setEnabled(true);
                buttons[1].setVisible(true);
                buttons[2].setEnabled(false);
                buttons[2].setVisible(true);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            System.err.println(
                "Error Wizard.configure_buttons (int, boolean) : " +
                String.valueOf(e.getMessage()));
            e.printStackTrace();
        }

    }


    /**
     * Builds the dialog's grid: pan_ppal with the HTML page spans both columns of row 0, and row 1
     * holds pan_image on the left and pan_config on the right, where pan_config stacks the
     * text-field row above the button row. Expects buttons, checkButton and inputField to be
     * filled first; a failing sub-panel is reported and layout goes on with that panel as far as
     * it got.
     */
    private void layoutComponents() {

        Dimension framePanelDimensions = new Dimension(245, 30);
        Dimension htmlPanelDimensions = new Dimension(350, 227);
        Dimension configPanelDemensions = new Dimension(245, 300);
        Dimension imagePaneDim = new Dimension(110, 105);
        Dimension imagePaneSubpanel = new Dimension(105, 80);
        Dimension textPaneDim = new Dimension(240, 30);
        Dimension dialogDim = new Dimension(450, 400);

        GridBagConstraints gbc1 = new GridBagConstraints();

        // One GridBagLayout serves the dialog and three panels because it keys constraints by
        // component; one GridLayout likewise serves pan_ppal and pan_image.
        GridBagLayout gbl1 = new GridBagLayout();
        BorderLayout bl = new BorderLayout();
        GridLayout gl1 = new GridLayout();

        JPanel pan_buttons = new JPanel();

        JPanel pan_ppal = new JPanel();

        JPanel pan_config = new JPanel();
        JPanel pan_image = new JPanel();
        JPanel pan_text = new JPanel();


        // setConstraints stores a copy of gbc1, so the same object can be changed and reused for
        // each component below.
        gbc1.insets.top = 2;
        gbc1.insets.bottom = 2;
        gbc1.insets.left = 2;
        gbc1.insets.right = 2;

        pan_buttons.setPreferredSize(framePanelDimensions);
        pan_ppal.setPreferredSize(htmlPanelDimensions);
        pan_ppal.setSize(htmlPanelDimensions);
        pageView.setPreferredSize(htmlPanelDimensions);
        imagePane.setPreferredSize(imagePaneSubpanel);
        pan_image.setPreferredSize(imagePaneDim);
        pan_text.setPreferredSize(textPaneDim);

        this.setSize(dialogDim);



        pan_buttons.setLayout(gbl1);
        pan_ppal.setLayout(gl1);
        pan_image.setLayout(gl1);
        pan_config.setLayout(gbl1);
        pan_text.setLayout(gbl1);

        this.setLayout(gbl1);


        pan_config.setBorder(BorderFactory.createTitledBorder(
            "Configure your data"));

        pan_image.setBorder(BorderFactory.createTitledBorder("Domain"));

        if (!createTextFieldPanel(gbl1, pan_text, checkButton, inputField)) {
            System.err.println(
                "Wizard.organize () : Cannot create the text field panel.");
        }
        if (!createButtonPanel(gbl1, pan_buttons, buttons, 3)) {
            System.err.println(
                "Wizard.organize () : Cannot create the general buttons panel.");
        }

        pan_ppal.add(pageView);
        pan_image.add(imagePane);

        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.ipadx = 0;

        gbl1.setConstraints(pan_text, gbc1);
        pan_config.add(pan_text);

        gbc1.gridy++;
        gbl1.setConstraints(pan_buttons, gbc1);
        pan_config.add(pan_buttons);



        // Reset because gbc1 still holds gridy 1 from placing pan_buttons; this grid is the
        // dialog's own, and gridwidth 2 makes the page span both columns.
        gbc1.weightx = 1;
        gbc1.weighty = 1;
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        gbc1.anchor = GridBagConstraints.WEST;
        gbc1.ipadx = 0;
        gbc1.gridwidth = 2;

        gbl1.setConstraints(pan_ppal, gbc1);
        this.add(pan_ppal);


        gbc1.ipady = 0;
        // Back to one column for row 1: pan_image goes to (0,1), then pan_config to (1,1).
        gbc1.gridwidth = 1;
        gbc1.gridy++;
        gbl1.setConstraints(pan_image, gbc1);
        this.add(pan_image);

        gbc1.gridx++;
        gbl1.setConstraints(pan_config, gbc1);
        this.add(pan_config);

    }



    /**
     * Puts input at column 0 and check at column 1 of one row, with 200 px of internal horizontal
     * padding added to the field. Returns true once both are added, or false if anything throws,
     * for example on a null field or button.
     */
    private boolean createTextFieldPanel(GridBagLayout gbl1, JPanel pan_text,
                                         JButton check, JTextField input) {

        try {

            Dimension btDimension = new Dimension(50, 30);
            Dimension tfdim = new Dimension(300, 30);
            GridBagConstraints gbcl = new GridBagConstraints();

            pan_text.setLayout(gbl1);


            gbcl.weightx = 1;
            gbcl.gridx = 0;
            gbcl.gridy = 0;
            gbcl.fill = GridBagConstraints.HORIZONTAL;
            gbcl.anchor = GridBagConstraints.WEST;
            gbcl.ipadx = 0;

            check.setPreferredSize(btDimension);
            input.setPreferredSize(tfdim);

            gbcl.ipadx = 200;

            gbl1.setConstraints(input, gbcl);
            pan_text.add(input);

            gbcl.gridx++;
            gbcl.ipadx = 0;

            gbl1.setConstraints(check, gbcl);
            pan_text.add(check);

            return true;
        } catch (Exception e) {
            System.err.println(
                "Wizard.create_pan_tf (GridLayout, JPanel, JButton, JTextField) : " +
                String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Lays the first NModeOfOperation buttons in one row with a blank spacer label after each but
     * the last; for 3 buttons the columns are Back 0, spacer 1, Close 2, spacer 3, Next 4.
     * Non-last buttons get 50 px of horizontal padding, the last none. buttons must hold at least
     * NModeOfOperation entries; an index or array-size error is caught and returns false.
     */
    private boolean createButtonPanel(GridBagLayout gbl1, JPanel pan_buttons,
                                      JButton[] buttons, int NModeOfOperation) {

        try {

            Dimension btDimension = new Dimension(50, 30);
            Dimension lbDimension = new Dimension(50, 30);
            GridBagConstraints gbcl = new GridBagConstraints();

            JLabel[] labels = new JLabel[NModeOfOperation - 1];

            pan_buttons.setLayout(gbl1);


            gbcl.weightx = 1;
            gbcl.gridx = 0;
            gbcl.gridy = 0;
            gbcl.fill = GridBagConstraints.HORIZONTAL;
            gbcl.anchor = GridBagConstraints.WEST;
            gbcl.ipadx = 0;

            // Every button but the last is followed by a spacer label
            for (int index = 0; index < NModeOfOperation - 1; index++) {

                buttons[index].setPreferredSize(btDimension);

                labels[index] = new JLabel("    ");
                labels[index].setPreferredSize(lbDimension);

                gbcl.ipadx = 0;
                gbcl.ipadx = 50;

                gbl1.setConstraints(buttons[index], gbcl);
                pan_buttons.add(buttons[index]);

                gbcl.gridx++;
                gbcl.ipadx = 0;

                gbl1.setConstraints(labels[index], gbcl);
                pan_buttons.add(labels[index]);

                gbcl.gridx++;

            }

            buttons[NModeOfOperation - 1].setPreferredSize(btDimension);

            gbcl.ipadx = 0;

            gbl1.setConstraints(buttons[NModeOfOperation - 1], gbcl);
            pan_buttons.add(buttons[NModeOfOperation - 1]);

            return true;
        } catch (Exception e) {
            System.err.println(
                "Wizard.create_pan_html (GridBagLayout, JPanel, JButton, int) : " +
                String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Disposes the dialog on any action event delivered to it; the Back, Close and Next buttons
     * report through their own listeners.
     */
    public void actionPerformed(ActionEvent ae) {

        dispose();

    }


    /**
     * Builds the dialog for one page: both panes are filled and disabled so they only display
     * content, the caller's field and button are stored, colors follow the check button, then
     * buttons, layout and position are set in that order. check must be non-null, and the page's
     * IOException from setPage passes to the caller.
     */
    public void organize_dialog(URL url, String s_sshot,
                                JTextField target, JButton check,
                                int index_page) throws IOException {

        if (this.editorKit == null) {
            this.editorKit = new HTMLEditorKit();
        }

        // Must come before buildHtml, which reads this static field.
        screenshotPath = s_sshot;

        imagePane.setEditorKit(editorKit);
        imagePane.setText(buildHtml());
        imagePane.setEnabled(false);

        pageView.setEditorKit(editorKit);
        pageView.setPage(url);
        pageView.setEnabled(false);

        this.checkButton = check;
        inputField = target;

        this.setBackground(this.checkButton.getBackground());
        pageView.setBackground(this.checkButton.getBackground());
        this.imagePane.setBackground(this.checkButton.getBackground());

        configureButtons(index_page);
        layoutComponents();
        // Must follow layoutComponents, which sets the size that centering reads.
        centerOnScreen();

    }

    /**
     * Uses the bounds set by layoutComponents: on a 1920 x 1080 screen the 450 x 400 dialog is
     * placed at (735, 340).
     */
    private void centerOnScreen() {

        Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle dialog = this.getBounds();

        this.setLocation((ss.width - dialog.width) / 2,
                         (ss.height - dialog.height) / 2);

    }

    // HTML body showing the screenshot image, or an empty body if there is none
    private String buildHtml() {

        // screenshotPath must be non-null, as equals is called on it; a non-empty path yields the
        // body opening, a 100 x 75 image with that path as its source, and the body close.
        if (!screenshotPath.equals("")) {

            return bodyStart + imagePrefix + screenshotPath + imageSuffix +
                bodyEnd;

        } else {

            return bodyStart + bodyEnd;
        }

    }

    /**
     * set_url, set_sshot, set_input and set_action only store values; they take effect when
     * reorganize rebuilds the dialog.
     */
    public void set_url(String s_url) {

        this.pageUrl = s_url;

    }

    public void set_sshot(String ss_img) {

        // Writes the static field, so this changes the screenshot for every Wizard.
        this.screenshotPath = ss_img;

    }

    public void set_input(JTextField tf_input) {

        this.inputField = tf_input;

    }

    public void set_action(JButton bt_action) {

        this.checkButton = bt_action;

    }

    /**
     * Moves the dialog to another page: stores the four values, then rebuilds every component for
     * the given position, so STEP_LAST, for instance, disables Next.
     */
    public void refresh(String s_url, String ss_img, JTextField tf_input,
                        JButton bt_action, int index_page) throws IOException {

        this.set_url(s_url);

        this.set_sshot(ss_img);

        this.set_input(tf_input);

        this.set_action(bt_action);

        this.reorganize(index_page);

    }

    private void reorganize(int index_page) throws IOException {

        // The previous page's panels go, so layoutComponents lays out only the new ones.
        this.removeAll();
        this.organize_dialog(getClass().getResource(this.pageUrl),
                             this.screenshotPath, this.inputField,
                             this.checkButton,
                             index_page);

    }

    /**
     * Meant to be read after show() returns.
     */
    public int get_action() {

        return this.actionResult;
    }

    /**
     * Clears the result so a later read can tell whether a button was pressed since.
     */
    public void reset_actions() {

        this.actionResult = ACTION_NONE;

    }

    /**
     * Sets the result before hide(), so the code is in place when the blocked show() returns to
     * its caller.
     */
    public void back_performed(ActionEvent a) {

        this.reset_actions();

        this.actionResult = ACTION_BACK;
        this.hide();

    }

    public void next_performed(ActionEvent a) {

        this.reset_actions();

        this.actionResult = ACTION_NEXT;
        this.hide();

    }

    /**
     * The Close button's listener calls this.
     */
    public void close_performed(ActionEvent a) {

        this.reset_actions();

        this.actionResult = ACTION_CLOSE;
        this.hide();

    }


}
