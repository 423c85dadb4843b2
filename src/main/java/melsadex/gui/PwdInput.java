/*
 * Reads a password from a message dialog through a panel, field, title, parent and result held in
 * static fields shared by all instances. Constructors and the instance show_dialog rebuild the
 * shared panel with their own label, then the static show_dialog displays it and stores the
 * password text. So the label shown is whichever was built last, and get_value on any instance
 * returns the latest password entered.
 */
package melsadex.gui;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PwdInput extends JPanel
{

    private static JPanel inputPanel = new JPanel();
    private static String title = "";
    private JLabel label = new JLabel();
    private String name = "PWDINPUT";
    private static Component parentComponent;
    private static JPasswordField passwordField = new JPasswordField();
    /**
     * Static, so every instance sees the most recent password entered through any of them.
     */
    private static String value = "";

    public PwdInput()
    {
        buildPanel();
    }

    /**
     * With show false, only the shared title, parent and label are set; a later static show_dialog
     * call uses them.
     */
    public PwdInput(Component parentComponentGive, String mytitle, String jlabelValue, boolean show)
    {
        title = mytitle;
        parentComponent = parentComponentGive;
        label = null;
        label = new JLabel(jlabelValue);
        buildPanel();
        if (show)
        {
            show_dialog();
        }
    }

    public static String show_dialog()
    {
        // The message dialog blocks until closed, so the password is read afterwards. The field is
        // cleared before each dialog, so earlier input does not reappear.
        passwordField.setText("");
        JOptionPane.showMessageDialog(parentComponent, inputPanel, title, JOptionPane.QUESTION_MESSAGE);
        value = String.valueOf(passwordField.getPassword());
        return value;
    }

    /**
     * Rebuilds the panel with the new label before setting the parent, then delegates to the
     * static dialog.
     */
    public String show_dialog(Component standCom, String myLabel)
    {
        label = null;
        label = new JLabel(myLabel);
        buildPanel();
        parentComponent = standCom;
        return this.show_dialog();
    }

    public String get_value()
    {
        return value;
    }


    /**
     * The fifth label is built without showing, then shown by the static call. Labels 6 and 7 each
     * appear twice, once from the constructor and once from show_dialog.
     */
    public static void main(String[] args)
    {
        new PwdInput(null, "Hello ", "1", true);
        new PwdInput(null, "Hello ", "2", true);
        new PwdInput(null, "Hello ", "3", true);
        new PwdInput(null, "Hello ", "4", true);
        new PwdInput(null, "Hello ", "5", false);

        show_dialog();

        new PwdInput(null, "Hello ", "6", true);
        show_dialog();

        new PwdInput(null, "Hello ", "7", true);
        show_dialog();

        System.exit(0);

    }

    private void buildPanel()
    {
        try
        {
            GridLayout gl = new GridLayout(0, 1);
            inputPanel.setLayout(gl);
            // Clearing first keeps repeated builds from stacking earlier labels in the one-column
            // grid.
            inputPanel.removeAll();
            inputPanel.add(label);
            inputPanel.add(passwordField);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
