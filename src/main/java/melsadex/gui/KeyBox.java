/*
 * A modal dialog for registering the program with a serial number and an activation key. On
 * construction it joins the passed vector's text into vectorText and splits that text's bytes into
 * two hex strings. It shows the deflated joined text as the serial number and tries to open the
 * registration page in a browser. The Register button decodes the pasted activation key and checks
 * its domain count against DataInput. It also checks that the key matches the serial. It then
 * stores an md5 registration code and closes the application.
 */
package melsadex.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import melsadex.Main;
import melsadex.common.DataInput;
import melsadex.common.util.Coder;
import melsadex.version.Version;

/**
 * Implements ActionListener, but the two buttons get their own anonymous listeners in buildUi.
 */
public class KeyBox extends Dialog implements ActionListener
{

    private static String registerUrl = "http://www.vendor.example/03kagiorder";
    private final static String productNames[] = {"LogPlus_1", "LogPlus_2", "LogPlus_3", "LogPlus_4", "LogPlus_5",
                                                  "Log2Screen_1", "Log2Screen_2", "Log2Screen_3", "Log2Screen_4",
                                                  "Log2Screen_5"};
    /**
     * Stays empty until a key check succeeds, then holds the md5 code passed to writeDateRegister.
     */
    private String registrationCode = "";

    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JPanel insetsPanel2 = new JPanel();
    JPanel insetsPanel3 = new JPanel();
    JButton button1 = new JButton("Register");
    JButton button2 = new JButton("Cancel");
    JLabel label1 = new JLabel("Serial Number");
    JLabel label2 = new JLabel("Activation Key");
    private JLabel visitLabel = new JLabel("To register please visit ");
    private JEditorPane registerHtmlPane = new JEditorPane("text/html", "<FONT face=Verdana size=1>Your web browser is automatically opened to register the software. If after a few seconds it doesn't appear please paste (Ctrl+C Ctrl+V) the next url into your web browser :</FONT>" + "<BR><A href=\"" + registerUrl + "\" target=_blank><FONT face=Verdana size=1>" + registerUrl + "</FONT></A>" + "<BR><FONT face=Verdana size=1>Please paste the serial number (Ctrl+C Ctrl+V) in the corresponding field in the site.</FONT><BR><FONT face=Verdana size=1>After registering you will receive an e-mail with the activation key.</FONT>");
    private JLabel receiveKeyLabel = new JLabel("You will receive the activation key by e-mail.");
    /**
     * pKey shows the serial number for the user to copy; fKey is where the activation key is
     * pasted. The Register handler compares the decoded key against pKey's current text.
     */
    JEditorPane pKey = new JEditorPane();
    JEditorPane fKey = new JEditorPane();

    // Datos en hexadecimal usados para generar el codigo de registro
    private String hexOfOddBytes;
    /**
     * hexOfOddBytes is used for key types starting with "LogP" and hexOfEvenBytes for those
     * starting with "Log2".
     */
    private String hexOfEvenBytes;

    /**
     * All elements but the last, joined with "|"; both the serial number and the hex strings are
     * derived from it.
     */
    private String vectorText;

    // Datos de la GUI y los datos de entrada en general
    private Vector keyParts;
    private DataInput dataInput;


    /**
     * Passing true to super makes the dialog modal. The vector is kept by reference and read
     * immediately, so later changes to it do not affect the serial or the hex strings.
     */
    public KeyBox(Frame parent, Vector keyPaths, DataInput di)
    {
        super(parent, true);
        this.keyParts = keyPaths;
        this.dataInput = di;

        // joinVector must run first, because encodeParts reads vectorText.
        this.joinVector();
        this.encodeParts();

        try
        {
            buildUi();
        }
        catch (Exception exception)
        {
            // A failure while building the UI is only printed, so the dialog may still be packed
            // and shown incomplete.
            exception.printStackTrace();
        }
        pack();

        Dimension frmSize = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle bounds = getBounds();

        // Centers the dialog: a 1280-wide screen and a 300-wide dialog give x = (1280 - 300) / 2 =
        // 490.
        setLocation((frmSize.width - bounds.width) / 2, (frmSize.height - bounds.height) / 2);

        try
        {
            // vectorText contiene el texto a encriptar
            pKey.setText(Coder.deflate(vectorText));

            // Uses the Windows rundll32 URL handler to open the default browser; if deflate above
            // throws, this step is skipped and only the message is printed.
            Runtime r = Runtime.getRuntime();
            r.exec("rundll32 url.dll,FileProtocolHandler " + registerUrl);
        }
        catch (Exception ex)
        {
            System.out.println("Problema generando preclave: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Skips the last element: ["a", "b", "c"] gives "a|b", and an empty or one-element vector
     * gives "".
     */
    private void joinVector()
    {
        StringBuffer preKey = new StringBuffer("");

        // se unen todos los elementos menos el ultimo, separados por "|"
        for (int i = 0; i < keyParts.size() - 1; i++)
        {
            String nextT = (String) keyParts.elementAt(i);
            preKey.append(nextT);

            // Index size - 2 is the last element joined, so no separator follows it.
            if (i != (keyParts.size() - 2))
                preKey.append("|");
        }

        vectorText = preKey.toString();
    }

    /**
     * Result depends on decimal text, not raw bytes: for "AB" (65, 66), odds gets "65" and evens
     * "66". Reversed, these are "56" and "66", and hex of each digit character gives "3536" and
     * "3636".
     */
    private void encodeParts()
    {
        byte[] vText = vectorText.getBytes();

        StringBuffer odds = new StringBuffer(""); // para almacenar los de impar
        StringBuffer events = new StringBuffer("");// para almacenar los de par

        for (int i = 0; i < vText.length; i++)
        {
            // Index 1, 3, 5 (the 2nd, 4th, 6th bytes) go to the even group; index 0, 2, 4 go to
            // the odd group.
            if (((i + 1) % 2) == 0) // los pares
            {
                // A byte is promoted to int, so append adds its decimal digits (a negative byte
                // also adds '-'), not a single character.
                events.append(vText[i]);
            }
            else  // los impares
            {
                odds.append(vText[i]);
            }
        }
        // se invierte el orden antes de pasarlo a hexadecimal
        odds.reverse();
        // Reverses the digit characters, not whole byte values: "6566" becomes "6656".
        events.reverse();

        // inicio de concatenaciones en hexadecimal
        StringBuffer hexLogPlus = new StringBuffer("");
        for (int i = 0; i < odds.length(); i++)
        {
            // Each character is a digit or '-', so it becomes its two-digit ASCII hex, e.g. '5'
            // becomes "35".
            hexLogPlus.append(Integer.toHexString(odds.charAt(i)));
        }
        hexOfOddBytes = hexLogPlus.toString();

        hexLogPlus = new StringBuffer("");
        for (int i = 0; i < events.length(); i++)
        {
            hexLogPlus.append(Integer.toHexString(events.charAt(i)));
        }
        hexOfEvenBytes = hexLogPlus.toString();
    }

    /**
     * Lays out the help text, the serial label and field, and the key label and field in one
     * GridBag column at rows 0 to 4. Below them sits a right-aligned Cancel/Register row.
     */
    private void buildUi() throws Exception
    {

        this.setTitle("SCREEN Analyzer v" + Version.get_external_version());
        this.setResizable(false);

        JPanel buttonsPanel = new JPanel();
        this.setLayout(new BorderLayout());
        this.add(buttonsPanel, BorderLayout.NORTH);

        GridBagLayout layout = new GridBagLayout();
        // Column 0 with a west anchor, horizontal fill, a 4-pixel left inset and 4 pixels of extra
        // internal height, reused for every row.
        GridBagConstraints gbConstraints = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 4);
        buttonsPanel.setLayout(layout);
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JScrollPane pKeyScroll = new JScrollPane(pKey);
        JScrollPane fKeyScroll = new JScrollPane(fKey);

        pKeyScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        fKeyScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        pKeyScroll.setPreferredSize(new Dimension(270, 100));
        fKeyScroll.setPreferredSize(new Dimension(270, 100));

        layout.setConstraints(registerHtmlPane, gbConstraints);
        buttonsPanel.add(registerHtmlPane);
        // setConstraints copies the constraints, so bumping gridy afterwards only affects the next
        // component.
        gbConstraints.gridy += 1;
        registerHtmlPane.setBackground(this.getBackground());
        registerHtmlPane.setPreferredSize(new Dimension(300, 150));

        layout.setConstraints(label1, gbConstraints);
        buttonsPanel.add(label1);
        gbConstraints.gridy += 1;
        layout.setConstraints(pKeyScroll, gbConstraints);
        buttonsPanel.add(pKeyScroll);
        gbConstraints.gridy += 1;


        layout.setConstraints(label2, gbConstraints);
        buttonsPanel.add(label2);
        gbConstraints.gridy += 1;
        layout.setConstraints(fKeyScroll, gbConstraints);
        buttonsPanel.add(fKeyScroll);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.X_AXIS));


        southPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        // Leading glue pushes both buttons to the right edge.
        southPanel.add(Box.createHorizontalGlue());
        southPanel.add(button2);
        southPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        southPanel.add(button1);

        // The form goes NORTH and the button row CENTER, so any extra height lands around the
        // buttons.
        this.add(southPanel, BorderLayout.CENTER);

        button1.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                // An empty key shows a message and leaves the dialog open for another try.
                if (!fKey.getText().equals("") && fKey.getText() != null)   // debe haber una clave
                {
                    String fKeyDecoded = Coder.getDecoded(fKey.getText());

                    // Each '|' character is a separate delimiter, and empty tokens are skipped. So
                    // "TYPE||KEY" yields "TYPE" and then "KEY".
                    StringTokenizer tokens = new StringTokenizer(fKeyDecoded, "||");

                    String keyType = tokens.nextToken();
                    String clave = tokens.nextToken();

                    try
                    {
                        if (keyType.startsWith("LogP") || keyType.startsWith("Log2"))
                        {

                            boolean check = false;

                            DataInput input = new DataInput();
                            // The domain count comes from a fresh DataInput, not the one given to
                            // the constructor.
                            int nDom = input.getNDom();

                            StringTokenizer tokens2 = new StringTokenizer(keyType, "_");
                            tokens2.nextToken();
                            // The key type's second "_" token is the domain count; for a type
                            // ending in "_3", nDomFromKey is 3.
                            int nDomFromKey = Integer.parseInt(tokens2.nextToken());

                            // More than five domains ends the process before the key itself is
                            // checked.
                            if (nDom > 5)
                            {
                                javax.swing.JOptionPane.showMessageDialog(null,
                                                                          "You have more than five domains, this version supports only up to five domains.\nSCREEN Analyzer will be terminated.",
                                                                          "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                                System.exit(-1);
                            }

                            if (nDomFromKey != nDom)
                            {
                                javax.swing.JOptionPane.showMessageDialog(null,
                                                                          "Cannot register, inconsistent data found.\nSCREEN Analyzer will be terminated.",
                                                                          "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                                System.exit(-1);
                            }

                            if (keyType.startsWith("LogP"))
                            {
                                // The decoded key must equal the serial number shown in pKey; any
                                // mismatch terminates the process.
                                if (clave.equals(pKey.getText()))   // se verifica nuevamente
                                {
                                    clave = Coder.inflate(clave);

                                    // The code combines the odd-position hex string with the
                                    // inflated serial text.
                                    registrationCode = Coder.md5(hexOfOddBytes, clave);

                                    check = true;

                                    // This branch alone also calls deleteL2S.
                                    DataInput.deleteL2S();
                                }
                                else
                                {
                                    // la clave de acceso no es correcta, se sale de la aplicacion
                                    javax.swing.JOptionPane.showMessageDialog(null,
                                                                              "Invalid Activation Key (no match).\nSCREEN Analyzer will be terminated.",
                                                                              "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    System.err.println("La clave no es correcta");
                                    System.exit( -1);
                                }
                            }
                            if (keyType.startsWith("Log2"))
                            {
                                if (clave.equals(pKey.getText()))   // se verifica nuevamente
                                {
                                    String clave_sin_deflate = Coder.inflate(clave);

                                    // The "Log2" branch uses the even-position hex string instead.
                                    registrationCode = Coder.md5(hexOfEvenBytes, clave_sin_deflate);

                                    check = true;
                                }
                                else
                                {
                                    // la clave de acceso no es correcta, se sale de la aplicacion
                                    javax.swing.JOptionPane.showMessageDialog(null,
                                                                              "Invalid Activation Key (no match).\nSCREEN Analyzer will be terminated.",
                                                                              "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    System.err.println("La clave no es correcta");
                                    System.exit( -1);
                                }
                            }
                            if (check)
                            {
                                // Stores the current date, the code and the key type, then
                                // disposes the dialog before showing the message, so the message
                                // does not appear behind it.
                                dataInput.writeDateRegister(new java.util.Date(), registrationCode, keyType);
                                cancel(); // se cierra primero la ventana y luego
                                // se muestra el cuadro de diálogo
                                javax.swing.JOptionPane.showMessageDialog(null,
                                                                          "Registration was succesful.\n Please restart SCREEN Analyzer.",
                                                                          "Error", javax.swing.JOptionPane.ERROR_MESSAGE);

                                Main.close_app();
                            }
                        }
                        else
                        {
                            javax.swing.JOptionPane.showMessageDialog(null,
                                                                      "Invalid Activation key.\nSCREEN Analyzer will be terminated.",
                                                                      "Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    catch (Exception ex)
                    {
                        // DataInput and Coder failures are printed here, and the dialog stays
                        // open.
                        System.out.println("Problema comprobando claves: " + ex);
                        ex.printStackTrace();
                    }
                }
                else
                {
                    // No se ha metido una key vacia o a null
                    javax.swing.JOptionPane.showMessageDialog(null, "No Activation Key found.", "Error",
                                                              javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        // Cancel only disposes the dialog, so nothing is written.
        button2.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                cancel();
            }
        });
    }

    void cancel()
    {
        dispose();
    }

    /**
     * Disposes the dialog when the event came from the Register button.
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event.getSource() == button1)
        {
            cancel();
        }
    }

    /**
     * Launches the default internet browser.
     */
    public void goto_url()
    {
        try
        {
            Runtime r = Runtime.getRuntime();
            // Runs the same browser command as the constructor, so the page can be reopened on
            // demand.
            r.exec("rundll32 url.dll,FileProtocolHandler " + registerUrl);
        }
        catch (Exception ex)
        {
            System.out.println("KeyBox.goto_url: " + ex);
            ex.printStackTrace();
        }
    }
}
