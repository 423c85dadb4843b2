/*
 * Builds a Swing form where the user enters a site's home-page URL, domain and optional local IP,
 * checks them, and adds the site through the parent panel. The three-argument constructor loads
 * localized texts, builds and lays out the components, fills them from a DataInput, and records
 * itself as the shared instance. Focus listeners check the URL when its field loses focus and the
 * IP when its field does. The add button checks the URL again and asks for confirmation, then has
 * the parent Panel collect the fields before it updates the stored data and the domain list. Each
 * text field starts as a language key and is replaced by loaded text before any component uses it.
 */
package melsadex.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.util.connection;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;
import melsadex.version.Version;

public class BasicPane extends JPanel {
	private boolean ready = false;  
	/**
	 * Set by press_apply and cleared only after the extra connection in bAdd_actionPerformed is
	 * created; if Update throws first, it stays true for the next add.
	 */
	private boolean applyPressed = false ;
	/**
	 * Last pane built by the three-argument constructor; get_me returns it, and it stays null
	 * while only the no-argument constructor has run.
	 */
	private static BasicPane instance;
	/**
	 * Module name passed to Languaje to pick this pane's text file, and also returned by
	 * get_module_name.
	 */
	private static final String MODULE_NAME = "BASICPANE"; 
	private Languaje languaje;
	/**
	 * Becomes true only when url_test passes every check, and is cleared again only by
	 * reset_wizard_finished.
	 */
	private boolean wizardFinished = false;

	// InfoLabel INITIALIZATION
	private JTextPane infoPane = new JTextPane ();

	//url INITIALIZATION
	private JTextField urlField;

	//domain INITIALIZATION
	private JTextField domainField;


	//ip INITIALIZATION
	private JTextField ipField;

	/**
	 * Each of these strings starts as a language key. loadTexts replaces it with the translated
	 * text, and writeDefaultLanguage uses it as the key, so writeDefaultLanguage must run before
	 * loadTexts.
	 */
	private String infoText = "i_info_txt";
	private String urlText = "i_url_txt";
	private String domainText = "i_domain_txt";
	private String ipText = "i_ip_txt";
	private String baddText = "i_badd_txt";
	private String domainOptionsText = "i_m_domain_";
	private String explanationText = "i_m_explanation";
	private String urlErrorText = "i__e1";
	private String warnTitle = "i_warn";
	private String sureText = "i_sure";

	//LABELS INITIALIZATION
	private final JLabel labelUrl = new JLabel ();
	private final JLabel labelDomain = new JLabel ();
	private final JLabel labelIp = new JLabel ();
	private JButton addButton = new JButton ();
	private String labelUrlText = "i_l1";
	private String labelDomainText = "i_l2";
	private String labelIpText = "i_l3";
	private String applyText = "d_badd";

	// errors
	private String errFullyProtocol = "i_m_err_fully_protocol";
	private String errFullyDefault = "i_m_err_fully_default";
	private String errorTitle = "i_m_error";
	private String proxyInfo = "i_m_info_proxy";

	// network errors
	private String errRedirect = "i_m_conn_err_redirecion";
	private String errSyntax = "i_m_conn_err_syntax";
	private String errLater = "i_m_conn_err_later";
	private String errCheck = "i_m_conn_err_check";
	/**
	 * Kept in a field rather than created inline so url_focusLost can remove and re-add the same
	 * listener object.
	 */
	private url_focusAdapter urlFocusListener;

	/**
	 * Structure for domain list.
	 */
	private DataInput data = new DataInput ();
	boolean dirty = false;

	/**
	 * Preferred sizes for the three text fields and the add button; the grid layout may still
	 * stretch the fields horizontally.
	 */
	private static final Dimension fieldSize = new Dimension (150, 18);
	private static final Dimension buttonSize = new Dimension (85, 25);

	// variables para incluir subdominios
	// A) resto del servidor
	private boolean optionA = false;

	// B) subdominios
	private boolean optionB = false;

	/**
	 * Leaves every component null and builds no layout, so the pane shows nothing and instance is
	 * not set; main uses this form.
	 */
	public BasicPane () {}


	/**
	 * Builds the pane from the given domain data
	 * @param input the domain data to show, or null to keep the default one
	 * @param optionA first subdomain option passed on when updating the domain list
	 * @param optionB second subdomain option passed on when updating the domain list
	 */

	public BasicPane (DataInput input,boolean optionA, boolean optionB) {
		// INITIALIZE EVENTS
		urlFocusListener = new url_focusAdapter (this);

		// A null input keeps the empty DataInput created with the field, so data is never null
		// afterwards.
		if (null != input)
			this.data = input;

		this.optionA = optionA;
		this.optionB = optionB;

		//We initialize the panel
		try {
			// Exceptions are only printed, not rethrown, so construction goes on to layout even
			// when initialization stopped partway.
			initComponents ();
		} catch (OkException e) {
			e.printStackTrace ();
		} catch (Exception e) {
			e.printStackTrace ();
		}

		layoutComponents ();

		// Registered only after init and layout return, so get_me hands out a pane from this
		// constructor only once its components are laid out.
		instance = this;
	}

	/**
	 * Initializes all the default components
	 */
	private void initComponents () throws OkException, Exception {
		// We load the languaje file
		try {
			// If opening the module's file fails with OkException, the fallback opens one with the
			// third argument true, writes the English defaults under the still-unresolved keys,
			// and loads them back. Any other exception is only printed, and the key strings then
			// stay as the visible texts.
			this.languaje = new Languaje ("eng",BasicPane.MODULE_NAME);
			loadTexts ();

		} catch (OkException e) {
			this.languaje = new Languaje ("eng",BasicPane.MODULE_NAME,true);
			writeDefaultLanguage ();
			loadTexts ();
			e.printStackTrace ();
		} catch (Exception e) {
			e.printStackTrace ();
		}

		// LABELS SETUP
		this.labelUrl.setText (this.labelUrlText);
		this.labelDomain.setText (this.labelDomainText);
		this.labelIp.setText (this.labelIpText);
		this.addButton.setText (this.applyText);

		setBorder (BorderFactory.createEmptyBorder (2,2,2,2));

		//Create text areas
		this.urlField = new JTextField ("http://www.");
		this.domainField = new JTextField ();
		this.ipField = new JTextField ();
		//infolabel
		infoPane.setFont (new Font ("Arial",Font.PLAIN,12));
		// Copying the panel background and turning off editing and focus requests makes the pane
		// read as a block of text rather than an input.
		infoPane.setBackground (getBackground ());

		infoPane.setRequestFocusEnabled (false);
		infoPane.setEditable (false);
		infoPane.setMargin (new Insets (4,4,4,4));
		Dimension d = new Dimension (375,125);
		infoPane.setPreferredSize (d);

		//CONFIGURE COMPONENTS
		// LABELS
		configureComponent (this.labelUrl,null,null);
		configureComponent (this.labelDomain,null,null);
		configureComponent (this.labelIp,null,null);

		// TEXT AREAS
		configureComponent (this.urlField,BasicPane.fieldSize,this.urlText);
		configureComponent (this.domainField,BasicPane.fieldSize,this.domainText);
		configureComponent (this.ipField,BasicPane.fieldSize,this.ipText);
		this.ipField.setRequestFocusEnabled (true);

		// BUTTON
		configureComponent (this.addButton,BasicPane.buttonSize,this.baddText);

		// If any data has been passed in the constructor we fill the vaious
		// fields
		if ( this.data != null) {
			this.urlField.setText (data.getIndexPage ());
			this.domainField.setText (data.getNombre ());
			this.ipField.setText (data.getIp ());
			// A non-empty stored domain name disables the add button, so a site that already has a
			// name cannot be added again from this pane; a null or empty name leaves it enabled.
			if ( ( (data.getNombre () != null) && ! data.getNombre ().equals ("")))
				this.addButton.setEnabled (false);
			else
				this.addButton.setEnabled (true);

		} else {
			this.urlField.setText ("");
			this.domainField.setText ("");
			this.ipField.setText ("");
			this.addButton.setEnabled (true);
		}
		//EVENTS
		this.addButton.addActionListener (new bAdd_actionAdapter (this));
		// The URL listener is the shared field so url_focusLost can detach it; the IP and info
		// listeners are created here and never removed.
		this.urlField.addFocusListener (this.urlFocusListener);
		this.ipField.addFocusListener (new ip_focusAdapter (this));
		this.infoPane.addFocusListener (new info_focusAdapter (this));
		//INFO_LABEL
		this.infoPane.setText (this.infoText);

		// CONFIGURE mnemonics
		this.addButton.setMnemonic (this.addButton.getText ().charAt (0));
	}

	/**
	 * Calls all the methods that control the contents layout
	 */
	private void layoutComponents () {
		// The form goes to NORTH and the information pane to CENTER, so any extra height goes to
		// the information pane.
		setLayout (new BorderLayout ());

		setFont (new Font ("Arial",Font.PLAIN,12));

		// Setup general layout
		GridBagLayout g = new GridBagLayout ();

		// Column 0 holds labels and column 1 holds fields. The fields have weightx 1.0, so they
		// take all extra width, and each row gets 4 pixels of extra internal height.
		GridBagConstraints gbc = new GridBagConstraints (0,0,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets (0,4,0,4),0,4);
		GridBagConstraints gbc2 = new GridBagConstraints (1,0,1,1,1.0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets (0,4,0,4),0,4);
		GridBagConstraints gbc3 = new GridBagConstraints (2,0,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets (0,4,0,4),0,4);
		JPanel mainPanel = new JPanel (new BorderLayout ());
		Container contPanel = new JPanel (g);

		add (mainPanel,BorderLayout.NORTH);
		mainPanel.add (contPanel,BorderLayout.CENTER);
		mainPanel.setBorder (BorderFactory.createTitledBorder (this.domainOptionsText));

		// Domain tab content*******************************************
		//Labels & fields
		g.setConstraints (labelUrl,gbc);
		contPanel.add (labelUrl);
		g.setConstraints (urlField,gbc2);
		contPanel.add (urlField);
		// Moving to the next row before each label/field pair puts URL, domain and IP in rows 0, 1
		// and 2.
		gbc.gridy = gbc.gridy + 1;
		gbc2.gridy = gbc2.gridy + 1;
		gbc3.gridy = gbc3.gridy + 1;
		g.setConstraints (labelDomain,gbc);
		contPanel.add (labelDomain);
		g.setConstraints (domainField,gbc2);
		contPanel.add (domainField);
		gbc.gridy = gbc.gridy + 1;
		gbc2.gridy = gbc2.gridy + 1;
		gbc3.gridy = gbc3.gridy + 1;
		g.setConstraints (labelIp,gbc);
		contPanel.add (labelIp);
		g.setConstraints (ipField,gbc2);
		contPanel.add (ipField);

		// Add button position
		JPanel buttonPanel = new JPanel (new BorderLayout ());
		buttonPanel.setBorder (BorderFactory.createEmptyBorder (3,3,3,3));
		Container addButtonPanel = new JPanel (new BorderLayout ());
		addButtonPanel.add (addButton,java.awt.BorderLayout.EAST);
		buttonPanel.add (addButtonPanel,java.awt.BorderLayout.SOUTH);
		mainPanel.add (buttonPanel,java.awt.BorderLayout.SOUTH);

		// Information tab layout ***************************************
		JPanel infoPanel = new JPanel (new GridLayout (0,1));
		infoPanel.setBorder (BorderFactory.createTitledBorder (this.explanationText));
		infoPanel.add (infoPane);
		add (infoPanel,java.awt.BorderLayout.CENTER);

	}

	//This method configures the component passed as parameter
	private void configureComponent (
		JComponent component,
		Dimension dim,
		String tooltip ) {
		// Uniform fonts accross all components
		if ( ( component instanceof JTextField) || (component instanceof JLabel) || (component instanceof JCheckBox))
			component.setFont (new Font ("Arial",Font.PLAIN,12));

		// JButton and JToggleButton are separate branches under AbstractButton, so a button
		// matches only one of these tests. A JCheckBox is a JToggleButton, so it first gets the
		// plain 12-point font and then ends up bold 9-point.
		if ( component instanceof JButton) {
			component.setFont (new Font ("Arial",Font.BOLD,9));
			((JButton)component).setMargin (new Insets (1,1,1,1));
		}
		if ( component instanceof JToggleButton) {
			component.setFont (new Font ("Arial",Font.BOLD,9));
			((JToggleButton)component).setMargin (new Insets (1,1,1,1));
		}

		// A null tooltip or size leaves that property untouched, as with the labels.
		if (tooltip != null)
			component.setToolTipText (tooltip);

		// Sized components
		if (dim != null)
			component.setPreferredSize (dim);

	}

	/**
	 * Places the field values in the site struct.
	 */

	public DataInput collect () {
		data.setIndexPage (urlField.getText ());
		data.setUrl ("http://" + domainField.getText ());
		data.setNombre (domainField.getText ());
		data.setIp (ipField.getText ());

		return data;
	}

	void info_focusGained (FocusEvent e) {
		// Hands focus to the parent so the read-only information pane never keeps it.
		getParent ().requestFocus ();
	}

	//-----------------------------------//
	// C O N T R O L
	//\C O N T R O L//
	boolean url_test () {
		URL thisUrl;
		try {
			thisUrl = new URL (urlField.getText ());
			String file = thisUrl.getFile ();

			// Validación de la URL introducida.
			// ha de especificar la página principal.
			if ( ( !urlField.getText ().startsWith ("http://")) || (this.urlField.getText ().startsWith ("http:///"))) {
				this.urlField.setBackground (Color.yellow);
				JOptionPane.showMessageDialog (this,this.errFullyProtocol,this.errorTitle,JOptionPane.ERROR_MESSAGE);
				urlField.requestFocus ();
				return false;

			} else if ( file.equals ("") || file.equals ("/")) {
				this.urlField.setBackground (Color.yellow);
				JOptionPane.showMessageDialog (this,this.errFullyDefault,this.errorTitle,JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Validación de la URL para que se pueda acceder a la información
			// de la misma.
			try {
				int codRequest = 0;

				// The request header line carries the internal version and ends with a blank line.
				String httpVersionRequest = "User-Agent: jack" + Version.get_internal_version () + " \n\n";
				String urlQuery = this.urlField.getText ();

				connection connection = new connection (new String[]{urlQuery,httpVersionRequest});
				codRequest = connection.testCodeRequest ();

				// Codes 3, 4 and 5 show the redirect, syntax and try-later messages, and -1 offers
				// the connection settings dialog. Any other code is accepted.
				switch ( codRequest) {
					case 3:
						this.urlField.setBackground (Color.yellow);
						JOptionPane.showMessageDialog (this,
								this.errRedirect,
								this.errorTitle,
								JOptionPane.ERROR_MESSAGE);
						return false;

					case 4:
						this.urlField.setBackground (Color.yellow);
						JOptionPane.showMessageDialog (this,
								this.errSyntax,
								this.errorTitle,
								JOptionPane.ERROR_MESSAGE);
						return false;

					case 5:
						this.urlField.setBackground (Color.yellow);
						JOptionPane.showMessageDialog (this,
								this.errLater,
								this.errorTitle,
								JOptionPane.ERROR_MESSAGE);
						return false;

					case -1:
						this.urlField.setBackground (Color.yellow);

						int ppxRquest = JOptionPane.showConfirmDialog (this,
								this.proxyInfo,
								this.errorTitle,
								JOptionPane.YES_NO_OPTION);
						// Even after the user opens the connection settings, the test still
						// returns false, so the URL has to be checked again.
						if (ppxRquest == JOptionPane.YES_OPTION) {
							this.domainField.requestFocus ();
							configure_connection ();
						}
						return false;

					default:
						break;
				}
			} catch (Exception e) {
				// Any exception while testing the connection is reported with the generic
				// check-network message.
				this.urlField.setBackground (Color.yellow);

				JOptionPane.showMessageDialog (this,this.errCheck,this.errorTitle,JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Todo es correcto
			this.urlField.setBackground (Color.white);
			this.domainField.setText (thisUrl.getHost ());

		} catch (MalformedURLException e) {
			this.urlField.setBackground (Color.yellow);
			return false;
		}
		this.wizardFinished = true;
		return true;
	}

	void url_focusLost (FocusEvent e) {
		// The listener is detached while url_test runs, so focus moves from its dialogs and
		// requestFocus calls cannot start another test. It is re-attached at the end.
		this.urlField.removeFocusListener (this.urlFocusListener);

		if ( url_test ()) {

			domainField.requestFocus ();
		}
		else {
			Toolkit.getDefaultToolkit ().beep ();

			// On failure the domain field shows the localized error text instead of a host.
			domainField.setText (this.urlErrorText);
		}
		this.urlField.addFocusListener (this.urlFocusListener);
	}

	void ip_focusLost (FocusEvent e) {
		try {
			// Resolving the text accepts either a literal address or a host name that can be
			// resolved, and may do a name lookup on the event thread. An empty field resolves to
			// the loopback address and counts as valid.
			InetAddress inet = InetAddress.getByName (ipField.getText ());
			ipField.setBackground (Color.white);
		} catch (UnknownHostException uhe) {
			ipField.setBackground (Color.yellow);

			Toolkit.getDefaultToolkit ().beep ();
		}
	}

	void bAdd_actionPerformed (ActionEvent e) {
		// The flag is set before validation, so it stays set if url_test fails and is acted on at
		// a later successful add.
		press_apply ();
		if ( this.url_test ()) {
			//Petición de confirmación
			int confirmar = JOptionPane.showConfirmDialog (this,this.sureText + this.domainField.getText (),this.warnTitle,JOptionPane.YES_NO_OPTION);

			//Entrada de datos
			if (confirmar == JOptionPane.YES_OPTION) {
				// Starts true so that an exception from Update skips the domain list refresh.
				boolean restriction = true;
				// The parent must be a Panel, otherwise the cast throws ClassCastException. The
				// parent's collect result replaces this pane's data.
				this.data = ((Panel)this.getParent ()).collect ();
				try {
					// Update gets true and the parent's getCap value; only a false result leads to
					// the domain list refresh below.
					restriction =  data.Update (true,((Panel)getParent ()).getCap ());
					if (this.applyPressed) {
						// After a successful update with the flag set, creates one more
						// connection. Its address is built from the license type and the version
						// with dots turned into underscores, and its header carries the URL with
						// colons turned into underscores. Nothing is read from it here.
						String urlRegistro = "http://updates.example/update_sa_0_" + varSys.getLicenseType () + "_" + Version.get_internal_version ().replace ('.','_');
						String httpVersionRequest = "User-Agent: j;" + this.urlField.getText ().replace (':','_') + ";" + 0 + " \n\n";
						new connection (new String[]{urlRegistro,httpVersionRequest});
						this.applyPressed = false;
					}
				} catch (Exception e1) {
					e1.printStackTrace ();
					JOptionPane.showMessageDialog (this,e1.toString (),this.errorTitle,JOptionPane.ERROR_MESSAGE);
				}

				if ( ! restriction) {
					// Passes the top-level window, the collected data and both subdomain options
					// to Gui.
					Gui.updateDomainList (this.getTopLevelAncestor (),data,this.optionA,this.optionB);

				}
			}
		}
	}

	//-----------------------------------//
	// M A I N
	//\M A I N//
	public static void main (String[] args) {
		// Uses the no-argument constructor, so the frame shows an empty pane.
		JFrame testFrame = new JFrame ();
		BasicPane test;
		testFrame.getContentPane ().add (test = new BasicPane ());
		testFrame.pack ();
		testFrame.setVisible (true);
		testFrame.show ();
	}

	/**
	 * Returns the last pane built by the three-argument constructor, or null if none has been
	 * built.
	 */
	public static BasicPane get_me () {
		return instance;
	}

	public JButton get_button () {
		return this.addButton;
	}

	public JTextField get_input () {
		return this.urlField;
	}

	public void reset_wizard_finished () {
		this.wizardFinished = false;
	}

	public boolean is_wizard_finished () {
		return this.wizardFinished;
	}

	/**
	 * Configura los parámetros de la conexion
	 */
	public static boolean configure_connection () {
		// Opens the connection settings dialog with the main frame from Gui and the ini path.
		// Returns true once show returns, or prints the error and returns false if any step
		// throws.
		try {
			ConnectionDialog f = new ConnectionDialog (Gui.getF (),varSys.getPathIni ());
			f.show ();
			f = null;
			return true;

		} catch (Exception e) {

			System.err.println ("SettingsPane.configure_connection () : " + e.getMessage ());
			e.printStackTrace ();
			return false;
		}
	}

	private void loadTexts () throws Exception {
		try {
			// Each call looks up the key held in the field and stores the text in its place, so
			// after this runs the fields no longer hold keys.
			this.infoText = this.languaje.get_text (this.infoText);
			this.urlText = this.languaje.get_text (this.urlText);
			this.domainText = this.languaje.get_text (this.domainText);
			this.ipText = this.languaje.get_text (this.ipText);
			this.baddText = this.languaje.get_text (this.baddText);
			this.domainOptionsText = this.languaje.get_text (this.domainOptionsText);
			this.explanationText = this.languaje.get_text (this.explanationText);
			this.urlErrorText = this.languaje.get_text (this.urlErrorText);
			this.warnTitle = this.languaje.get_text (this.warnTitle);
			this.sureText = this.languaje.get_text (this.sureText);
			this.labelUrlText = this.languaje.get_text (this.labelUrlText);
			this.labelDomainText = this.languaje.get_text (this.labelDomainText);
			this.labelIpText = this.languaje.get_text (this.labelIpText);
			this.applyText = this.languaje.get_text (this.applyText);
			this.errFullyProtocol = this.languaje.get_text (this.errFullyProtocol);
			this.errFullyDefault = this.languaje.get_text (this.errFullyDefault);
			this.errorTitle = this.languaje.get_text (this.errorTitle);
			this.proxyInfo = this.languaje.get_text (this.proxyInfo);
			this.errRedirect = this.languaje.get_text (this.errRedirect);
			this.errSyntax = this.languaje.get_text (this.errSyntax);
			this.errLater = this.languaje.get_text (this.errLater);
			this.errCheck = this.languaje.get_text (this.errCheck);
		} catch (Exception e) {
			// Printed here and rethrown so initComponents sees the failure.
			e.printStackTrace ();
			throw e;
		} 
	}

	private void writeDefaultLanguage () throws Exception {
		try {
			// Stores the English default for each key while the fields still hold keys;
			// write_lang_file then saves them through Languaje.
			this.languaje.set_text (this.infoText,"USE the \"Domain\" tab to add references to the websites you want to analyze with SCREEN Analyzer\n" +
				"\n" + 
				"Remember:\n" + 
				"Once you have added a domain, IT CAN NO LONGER BE CHANGED!.\n" + 
				"If you cannot access to your website due LAN or other restrictions please fill in the \"Local IP\" field.\n" + 
				"\n" + 
				"* Fully qualified URL: Due to HTTP specifications, complete address of the file identified as the site's Home Page. Example: http://www.domain.com/index.htm.\n" + 
				"* Domain: Main internet address used to reach the site. SCREEN Analyzer will only work with domains registered in this field.\n" + 
				"* Local IP: (Optional) Internal web server IP address. Use this field when network security restrictions apply.\n" + 
				"\n" + 
				"Select UPDATE INFO from de ACTION menu.\n" + 
				"\n" + 
				"The left panel will display the domain names of the sites successfully entered.");

			this.languaje.set_text (this.urlText,"Enter the fully qualified url. Only as example: http://www.yourdomain.com/index.html");
			this.languaje.set_text (this.domainText,"Enter the domain");
			this.languaje.set_text (this.ipText,"If your firewall rules blocks your site, please do provide the IP.");
			this.languaje.set_text (this.baddText,"Click to add this domain.");
			this.languaje.set_text (this.domainOptionsText,"Domain Options");
			this.languaje.set_text (this.explanationText,"Information ");
			this.languaje.set_text (this.urlErrorText,"The given url isn't correct");
			this.languaje.set_text (this.warnTitle,"Warning");
			this.languaje.set_text (this.sureText,"Sure you want to add this domain?\n.");
			this.languaje.set_text (this.labelUrlText,"Fully qualified url");
			this.languaje.set_text (this.labelDomainText,"Domain");
			this.languaje.set_text (this.labelIpText,"Local IP");
			this.languaje.set_text (this.applyText,"Apply");
			this.languaje.set_text (this.errFullyProtocol,"This isn't a fully qualified url.\nPlease correct the protocol.");
			this.languaje.set_text (this.errFullyDefault,"This isn't a fully qualified url.\nPlease add your default page");
			this.languaje.set_text (this.errorTitle,"Error");
			this.languaje.set_text (this.proxyInfo,"The server cannot respond to the request.\nMaybe you have a proxy / firewall, or your network connection has failed.\nIf you want to configure your network settings, please press Yes.");
			this.languaje.set_text (this.errRedirect,"The url specified is a redirection. Please, enter the correct url domain.");
			this.languaje.set_text (this.errSyntax,"The url contains bad syntax or doesn't exists.");
			this.languaje.set_text (this.errLater,"The server failed to fulfill an apparently valid request. Please, try later.");
			this.languaje.set_text (this.errCheck,"The server cannot respond to the request. Please check your network connection.");

			this.languaje.write_lang_file ();
		} catch (Exception e) {
			e.printStackTrace ();
			throw e;
		} 

	}

	public String get_module_name () {
		return BasicPane.MODULE_NAME;
	}

	/**
	 * Only sets the flag; bAdd_actionPerformed calls this itself before validating.
	 */
	public void press_apply () {
		this.applyPressed = true;
	}

}
