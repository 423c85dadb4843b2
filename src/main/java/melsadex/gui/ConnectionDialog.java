/*
 * Modal AWT dialog that lets the user edit HTTP and SOCKS proxy addresses and ports, reading
 * current values from varSys and saving edited ones back through varSys.writeNetConf. The
 * constructor first loads localized texts through Languaje, replacing each key string field with
 * its looked-up text. It then wires listeners, builds the nested GridBag panels, and loads stored
 * or autodetected values into the four strings httpIp, httpPort, socksIp and socksPort. Those four
 * strings are the shared state: fillFields copies them into the text fields, readConnectionInfo
 * copies the fields back, and apply_performed validates and saves them. check_ip_coherence and
 * check_port_coherence filter a typed key for a given field.
 */
package melsadex.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import melsadex.common.exception.OkException;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;

public class ConnectionDialog 
	extends Dialog
	implements ActionListener
{
	
	/**
	 * Number of dotted parts in an IPv4 address; sizes both octet field arrays and bounds the
	 * loops over them in the constructor, readConnectionInfo, setFieldsEnabled and
	 * validateAddresses.
	 */
	private static final int N_IP_PARTS = 4;
	
	/**
	 * These hold language keys until loadLanguage overwrites each with the looked-up text, so
	 * writeLanguageDefaults must run while they still hold keys.
	 */
	private String captionKey = "i_caption";
	private String connErrorKey = "e_connection_pars";
	private String errorTitleKey = "e_error";
	private String ipErrorKey = "e_ip";
	private String ipErrorTitleKey = "e_ip_title";
	
	/**
	 * Current proxy values as strings, the IPs as dotted addresses; an empty string or "0" counts
	 * as not configured in loadConnectionInfo and hasConfiguredValues.
	 */
	private String httpIp = "";
	private String httpPort = "";
	private Languaje lang;
	/**
	 * Passed to Languaje as the module name and returned by get_module_name.
	 */
	private static final String SourceName = "CONNECTIONDIALOG";
	private String socksIp = "";
	private String socksPort = "";
	
	
	private String proxyTitleKey = "i_title";
	private String httpTitleKey = "i_title_http";
	private String socksTitleKey = "i_title_socks";
	
	private JButton bt_apply = new JButton ();
	private JButton bt_cancel = new JButton ();
	private JCheckBox ch_use_proxy = new JCheckBox();
	private JEditorPane tf_info = new JEditorPane ("text/html", "");
	private JLabel lbl_http_ip = new JLabel ();
	private JLabel lbl_socks_ip = new JLabel ();
	private JLabel lbl_http_port = new JLabel ();
	private JLabel lbl_socks_port = new JLabel ();
	private JPanel pan_http = new JPanel ();
	private JPanel pan_socks = new JPanel ();
	/**
	 * One field per octet; the slots are null until the constructor loop fills them.
	 */
	private JTextField[] tf_http_ip = new JTextField[N_IP_PARTS];
	private JTextField[] tf_socks_ip = new JTextField[N_IP_PARTS];
	private JTextField tf_http_port = new JTextField ();
	private JTextField tf_socks_port = new JTextField ();
	
	
	/**
	 * Keys for component texts, replaced by their translations the same way as the keys above.
	 */
	private String bt_apply_text_key = "i_bt_apply";
	private String bt_cancel_text_key = "i_bt_cancel";
	private String ch_use_proxy_text_key = "i_ch_use_proxy";
	private String tf_info_text_key = "i_lb_title";
	private String lbl_http_ip_text_key = "i_lb_title_ip_http";
	private String lbl_socks_ip_text_key = "i_lb_title_ip_socks";
	private String lbl_http_port_text_key = "i_lb_title_port_http";
	private String lbl_socks_port_text_key = "i_lb_title_port_socks";
	
	public ConnectionDialog (Frame pf, String connFile) 
	{
		super(pf, true);
		this.setModal(true);
		this.setResizable(false);
		try {
			// Must come before setTitle and organize, which read captionKey and the title fields
			// as display text.
			this.initLanguage();
		} 
		catch (OkException e) 
		{
			e.printStackTrace();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// captionKey holds the translated caption after initLanguage, or the key itself if lookup
		// failed.
		this.setTitle(captionKey);
		// Each octet field gets its own key adapter and focus adapter bound to that field; the
		// arrays must be filled here before organize, fillFields or setFieldsEnabled use them.
		for (int i = 0; i < N_IP_PARTS; i++) 
		{
			tf_http_ip[i] = new JTextField();
			tf_socks_ip[i] = new JTextField();
			tf_http_ip[i]
				.addKeyListener(
					new ip_key_adapter(
						this,
						tf_http_ip[i]));
			tf_socks_ip[i]
				.addKeyListener(
					new ip_key_adapter(
						this,
						tf_socks_ip[i]));
			tf_http_ip[i]
				.addFocusListener(
					new tf_focus_adapter(
						this,
						tf_http_ip[i]));
			tf_socks_ip[i]
				.addFocusListener(
					new tf_focus_adapter(
						this,
						tf_socks_ip[i]));
		}
		// Gives the dialog and the HTML info pane the button background so the pane blends into
		// the dialog.
		this.setBackground(this.bt_apply.getBackground());
		this.tf_info.setBackground(bt_apply.getBackground());
		this.ch_use_proxy.addActionListener(
				new ch_use_proxy_action_adapter(this));
		this.bt_apply.addActionListener(
				new bt_apply_action_adapter(this));
		this.bt_cancel.addActionListener(
				new bt_cancel_action_adapter(this));
		this.tf_http_port.addKeyListener(
				new port_key_adapter (this, tf_http_port));
		this.tf_http_port.addFocusListener(
				new tf_focus_adapter(this, tf_http_port));
		this.tf_socks_port.addKeyListener(
						new port_key_adapter (this, tf_socks_port));
		this.tf_socks_port.addFocusListener(
				new tf_focus_adapter(this, tf_socks_port));
		// organize sets the dialog size to 300x300, so centering must follow it.
		this.organize(new GridBagLayout ());
		this.centerOnScreen();
		// Short-circuit: when any value came from autodetection, hasConfiguredValues is not called
		// here, the box starts off and the text fields stay empty; ticking the box later runs
		// fillFields, which then shows the autodetected values.
		if (this.loadConnectionInfo() && hasConfiguredValues()) 
		{
			ch_use_proxy.setSelected(true);
			this.setFieldsEnabled(true);
			// All four values are user-configured here, so fillFields puts them into the fields.
			fillFields();
		}
		else
		{
			ch_use_proxy.setSelected(false);
			this.setFieldsEnabled(false);
		}
	}
	/**
	 * Center the frame on the screen.
	 */
	private void centerOnScreen (){
		Dimension frameSize;
		Dimension screenSize;
		
		frameSize    = getSize     ();
		screenSize   = Toolkit.getDefaultToolkit ().getScreenSize ();
		// Example: a 1920x1080 screen and the 300x300 size set by organize give location (810,
		// 390).
		setLocation((screenSize.width - frameSize.width)/2, (screenSize.height - frameSize.height)/2 );
	}
	
	private boolean hasConfiguredValues ()
	{
		if (httpIp.equals(""))
		{
			httpIp = "0";
		}
		if (httpPort.equals(""))
		{
			httpPort = "0";
		}
		if (socksIp.equals(""))
		{
			socksIp = "0";
		}
		if (socksPort.equals(""))
		{
			socksPort = "0";
		}
		if (httpIp.equals("0") && httpPort.equals("0") &&
				socksIp.equals("0") && socksPort.equals("0"))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Runs the dialog on its own under an invisible parent frame; show blocks until the modal
	 * dialog closes, then the JVM exits.
	 */
	public static void main (String[] args){
		
		Frame fr;
		
		fr = new Frame ();
		new ConnectionDialog (fr, System.getProperty ("user.dir")).show();
		
		System.exit (0);
	}
	
	/**
	 * Calls the inherited AWT validate, which lays out the dialog's components again; the address
	 * checks live in validateAddresses.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		validate();
	}
	
	/**
	 * Lays out all the components of the dialog.
	 * @param o GridBagLayout
	 */
	private void organize (GridBagLayout o){
		
		GridLayout ogl;
		
		
		Dimension dim_bt;
		Dimension dim_mobility;
		Dimension dim_http;
		Dimension dim_pan_http_ip;
		Dimension dim_pan_http_port;
		Dimension dim_pan_socks;
		Dimension dim_pan_socks_ip;
		Dimension dim_pan_socks_port;
		Dimension dim_infoPane;
		Dimension dim_frame;
		Dimension dim_infoAboutConnection;
		Dimension dim_ch;
		
		GridBagConstraints oc;
		JPanel pan_mobility;
		
		JPanel pan_button;
		
		JPanel pan_pan_http_ip;
		JPanel pan_pan_http_port;
		JPanel pan_pan_socks_ip;
		JPanel pan_pan_socks_port;
		JPanel pan_info;
		
		int y_count;
		 
		// One GridBagLayout instance o is set on the dialog and on several panels; setConstraints
		// clones oc, so changing oc after each call affects only components registered later.
		ogl = new GridLayout ();
		dim_bt = new Dimension (300, 30);
		dim_mobility = new Dimension (300, 500);
		dim_http = new Dimension (300, 120);
		dim_pan_http_ip = new Dimension (300, 120);
		dim_pan_http_port = new Dimension (300, 120);
		dim_pan_socks = new Dimension (300, 30);
		dim_pan_socks_ip = new Dimension (300, 30);
		dim_pan_socks_port = new Dimension (300, 30);
		dim_infoPane = new Dimension (300, 220);
		dim_frame = new Dimension (300, 300);
		dim_infoAboutConnection = new Dimension (300, 120);
		dim_ch = new Dimension (300, 30);
		
		oc =  new GridBagConstraints ();
		pan_mobility = new JPanel ();
		
		pan_button = new JPanel ();
		
		pan_pan_http_ip = new JPanel ();
		pan_pan_http_port = new JPanel ();
		pan_pan_socks_ip = new JPanel ();
		pan_pan_socks_port = new JPanel ();
		pan_info = new JPanel ();
		
		y_count = 0;
		
		oc.insets.left = 2;
		oc.insets.right =  2;
		oc.insets.left = 2;
		oc.insets.right =  2;
		pan_mobility.setPreferredSize (dim_mobility);
		pan_mobility.setSize(dim_mobility);
		
		pan_http.setPreferredSize(dim_http);
		pan_pan_http_ip.setPreferredSize(dim_pan_http_ip);
		pan_pan_http_port.setPreferredSize(dim_pan_http_port);
		
		pan_socks.setPreferredSize(dim_pan_socks);
		pan_pan_socks_ip.setPreferredSize(dim_pan_socks_ip);
		pan_pan_socks_port.setPreferredSize(dim_pan_socks_port);
		this.setSize (dim_frame);
		ch_use_proxy.setPreferredSize(dim_ch);
		tf_info.setPreferredSize(dim_infoAboutConnection);
		tf_info.setSize(dim_infoAboutConnection);
		pan_info.setPreferredSize(dim_infoPane);
		
		pan_button.setPreferredSize (dim_bt);
		
		// These fields hold translated texts by now, so the borders show them.
		pan_mobility.setBorder (BorderFactory.createTitledBorder (proxyTitleKey));
		pan_http.setBorder(BorderFactory.createTitledBorder (httpTitleKey));
		pan_socks.setBorder(BorderFactory.createTitledBorder (socksTitleKey));
		pan_mobility.setLayout (o);
		pan_http.setLayout(o);
		pan_socks.setLayout(o);
		pan_info.setLayout(ogl);
		tf_info.setLayout(ogl);
		this.setLayout (o);
		
		// A failed panel is only logged; the dialog is still built with the panels that succeeded.
		if (! this.create_pan_ip (o, pan_pan_http_ip, lbl_http_ip, tf_http_ip))
		{
			System.err.println ("ConnectionDialog.organize () : " +
					"Cannot create the http ip panel.");
		}
		if (! this.create_pan_port (o, pan_pan_http_port, lbl_http_port, tf_http_port))
		{
			System.err.println ("ConnectionDialog.organize () : " +
					"Cannot create the http port panel.");
		}
		if (! this.create_pan_ip (o, pan_pan_socks_ip, lbl_socks_ip, tf_socks_ip))
		{
			System.err.println ("ConnectionDialog.organize () : " +
					"Cannot create the sock ip panel.");
		}
		if (! this.create_pan_port (o, pan_pan_socks_port, lbl_socks_port, tf_socks_port))
		{
			System.err.println ("ConnectionDialog.organize () : " +
					"Cannot create the sock port panel.");
		}
		if (!this.create_pan_button(o, pan_button, bt_apply, bt_cancel))
		{
			System.err.println ("ConnectionDialog.organize () : " +
					"Cannot create the button panel.");
		}
		
		// Inside pan_http and pan_socks, the address row sits at gridy 0 and the port row at gridy
		// 1.
		oc.weightx = 1.0;
		oc.gridx = 0;
		oc.gridy = 0;
		oc.fill = GridBagConstraints.HORIZONTAL;
		oc.anchor = GridBagConstraints.WEST;
		oc.ipadx = 0;
		
		oc.insets.left = 2;
		oc.insets.right =  2;
		oc.insets.left = 2;
		oc.insets.right =  2;
		o.setConstraints (pan_pan_http_ip, oc);
		pan_http.add(pan_pan_http_ip);
		oc.gridy++;
		
		o.setConstraints (pan_pan_http_port, oc);
		pan_http.add(pan_pan_http_port);
		oc.gridy = 0;
		
		o.setConstraints (pan_pan_socks_ip, oc);
		pan_socks.add(pan_pan_socks_ip);
		oc.gridy++;
		
		o.setConstraints (pan_pan_socks_port, oc);
		pan_socks.add(pan_pan_socks_port);
		oc.gridy = 0;
		
		// pan_mobility stacks its rows top to bottom: info pane at 0, checkbox at 1, HTTP panel at
		// 2, SOCKS panel at 3.
		oc.weightx = 1.0;
		oc.gridx = 0;
		oc.gridy = 0;
		oc.fill = GridBagConstraints.HORIZONTAL;
		oc.anchor = GridBagConstraints.WEST;
		oc.ipadx = 0;
		
		pan_info.add(tf_info);
		// Adds 20 pixels of internal height to the info pane only; it is reset to 0 before the
		// next row.
		oc.ipady = 20;
		o.setConstraints (pan_info, oc);
		pan_mobility.add (pan_info);
		
		oc.ipady = 0;
		oc.gridy++;
		o.setConstraints (ch_use_proxy, oc);
		pan_mobility.add(ch_use_proxy);
		
		oc.gridy++;
		o.setConstraints (pan_http, oc);
		pan_mobility.add(pan_http);
		
		oc.gridy++;
		o.setConstraints (pan_socks, oc);
		pan_mobility.add(pan_socks);
		
		// y_count is still 0, so pan_mobility takes dialog row 0 and the buttons row 1.
		oc.weightx = 1.0;
		oc.gridx = 0;
		oc.gridy = y_count;
		oc.fill = GridBagConstraints.HORIZONTAL;
		oc.anchor = GridBagConstraints.WEST;
		oc.ipadx = 0;
		o.setConstraints (pan_mobility, oc);
		this.add (pan_mobility);
		
		oc.gridy ++;
		o.setConstraints (pan_button, oc);
		this.add (pan_button);
	}
	
	private boolean create_pan_ip (GridBagLayout o, JPanel p_pan, JLabel ml_lbl, JTextField[] mtf_ipParts){

		try{

			GridBagConstraints c;
			JLabel[] mtt_point;
			Dimension dim_tt_point;
			Dimension dim_lbl;
			int n_ip_parts;

			// Matches N_IP_PARTS; mtf_ipParts must have at least four entries.
			n_ip_parts = 4;

			c = new GridBagConstraints ();
			mtt_point = new JLabel [n_ip_parts];
			dim_tt_point = new Dimension (50, 25);
			dim_lbl = new Dimension (50, 25);

			// Resulting columns: label at x 0, octet fields at x 1, 3, 5 and 7, and " . " labels
			// at 2, 4 and 6.
			p_pan.setLayout (o);
			c.weightx     = 1.0;
			c.gridx       = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			c.ipadx = 0;
			ml_lbl.setPreferredSize (dim_lbl);
			o.setConstraints (ml_lbl,c);
			p_pan.add (ml_lbl);
			c.gridx ++;

			for (int i = 0; i < n_ip_parts - 1; i++ ){
				o.setConstraints (mtf_ipParts [i],c);
				p_pan.add (mtf_ipParts [i]);
				c.gridx ++;
				mtt_point [i] = new JLabel (" . ");
				mtt_point [i].setPreferredSize (dim_tt_point);
				o.setConstraints (mtt_point [i],c);
				p_pan.add (mtt_point [i]);
				o.setConstraints (mtt_point [i],c);
				p_pan.add (mtt_point [i]);
				c.gridx ++;
			}
			// The last octet gets no trailing dot.
			o.setConstraints (mtf_ipParts [n_ip_parts - 1],c);
			p_pan.add (mtf_ipParts [n_ip_parts - 1]);
			return true;
		}catch(Exception e){
			System.err.println ("ConnectionDialog.create_pan_ip(GridBagLayout, JPanel, JLabel,  JTextField []) : " + e.getMessage ());
			e.printStackTrace();
			// organize reports this false result on standard error.
			return false;
		}
	}


	private boolean create_pan_port (GridBagLayout o, JPanel p_pan, JLabel ml_lbl, JTextField mtf_port){

		try{

			GridBagConstraints c;
			JLabel mtt_point;
			Dimension dim_lbl;
			Dimension dim_tf;

			c = new GridBagConstraints ();
			dim_lbl = new Dimension (50, 25);
			dim_tf = new Dimension (100, 25);
			mtt_point = new JLabel ("  ");

			p_pan.setLayout (o);

			c.weightx     = 1.0;
			c.gridx       = 0;
			c.gridy       = 0;
			c.fill        = GridBagConstraints.HORIZONTAL;
			c.anchor      = GridBagConstraints.WEST;
			c.ipadx = 0;

			ml_lbl.setPreferredSize (dim_lbl);
			mtf_port.setPreferredSize (dim_tf);
			c.gridx = 0;
			// ipadx 100 widens only the label cell; it is reset before the text field is placed in
			// column 1.
			c.ipadx = 100;
			o.setConstraints (ml_lbl,c);
			p_pan.add (ml_lbl);
			c.ipadx = 0;
			c.gridx ++;
			o.setConstraints (mtf_port,c);
			p_pan.add (mtf_port);

			return true;
		}catch(Exception e){
			System.err.println ("ConnectionDialog.create_pan_port(GridBagLayout, JPanel, JLabel,  JTextField) : " + e.getMessage ());
			e.printStackTrace();
			return false;
		}
	}

	

	/**
	 * Closes without writing to varSys, so edits and checkbox changes are discarded.
	 */
	public void close_performed (ActionEvent e){
		this.hide ();
		this.dispose();
	}

	/**
	 * With the checkbox off, the fields are not read or validated and empty values are written
	 * for all four, which turns the proxy off.
	 */
	public void apply_performed(ActionEvent e) 
	{
		if (this.ch_use_proxy.isSelected())
		{
			// Field text replaces the four strings before validation; if validation fails the
			// method returns with the dialog still open and varSys untouched.
			this.readConnectionInfo();
			if (validateAddresses () == false)
			{
				return;
			}
		}
		else
		{
			httpIp = "";
			httpPort = "";
			socksIp = "";
			socksPort = "";
		}
		System.out.println (httpIp);
		System.out.println (httpPort);
		
		System.out.println (socksIp);
		System.out.println (socksPort);
		// All four setters run before writeNetConf.
		varSys.setHTTPdir (httpIp);
		varSys.setHTTPport (httpPort);
				
		varSys.setSHOCKdir (socksIp);
		varSys.setSHOCKport (socksPort);
		varSys.writeNetConf ();
		this.hide();
		this.dispose ();
	}

	private void readConnectionInfo(){

		try{
			httpPort =  tf_http_port.getText ();
			socksPort =  tf_socks_port.getText ();

			httpIp = "";
			socksIp= "";
			for (int i = 0; i < N_IP_PARTS - 1; i++){
				httpIp += tf_http_ip [i].getText () + ".";
				socksIp += tf_socks_ip [i].getText () + ".";
			}
			httpIp += tf_http_ip [N_IP_PARTS - 1].getText ();
			socksIp += tf_socks_ip [N_IP_PARTS - 1].getText ();
		}catch(Exception e){
			System.err.println ("ConnectionDialog.get_connection_info () : " + e.getMessage ());
			e.printStackTrace();
			// Any exception while reading shows the translated connection error in a modal message
			// box.
			JOptionPane.showMessageDialog (this, 
					connErrorKey,
					errorTitleKey,
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Loads the parameters. Tries to load the configured parameters
	 * from varSys; if a parameter is not configured, the autodetected
	 * value is used instead.
	 * @return True if all the parameters were configured by the user,
	 * false otherwise.
	 */
	private boolean loadConnectionInfo()
	{
		boolean allLoaded;
		
		allLoaded = true;
		
		
		// A stored value of "" or "0" counts as unset; each unset value falls back to its
		// autodetected getter and clears allLoaded.
		if (!varSys.getHTTPdir().equals("") && 
				!varSys.getHTTPdir().equals("0"))
		{
			httpIp= varSys.getHTTPdir();
		}
		else
		{
			httpIp = varSys.getAHTTPdir();
			allLoaded = false;
		}
		
		if (!varSys.getHTTPport().equals("") && 
				!varSys.getHTTPport().equals("0"))
		{
			httpPort = varSys.getHTTPport();
		}
		else
		{
			httpPort = varSys.getAHTTPport();
			allLoaded = false;
		}
		
		if (!varSys.getSHOCKdir().equals("") && 
				!varSys.getSHOCKdir().equals("0"))
		{
			socksIp = varSys.getSHOCKdir();
		}
		else
		{
			socksIp = varSys.getASHOCKdir();
			allLoaded = false;
		}
		
		if (!varSys.getSHOCKport().equals("") && 
				!varSys.getSHOCKport().equals("0"))
		{
			socksPort = varSys.getSHOCKport();
		}
		else
		{
			socksPort = varSys.getASHOCKport();
			allLoaded = false;
		}
		return allLoaded;
	}

	/**
	 * Fills the fields with the corresponding values.
	 */
	private void fillFields(){

		try{
			StringTokenizer http_tokens, socks_tokens;
			int httpTokensCount;
			int socksTokensCount;
			
			// This check also normalizes empty values to "0"; when all four are "0" the fields
			// keep whatever text they had.
			if (!hasConfiguredValues())
			{
				return;
			}
			
			tf_http_port.setText (httpPort);
			tf_socks_port.setText (socksPort);
			
			http_tokens = new StringTokenizer (httpIp, ".");
			socks_tokens = new StringTokenizer (socksIp, ".");
			
			httpTokensCount = http_tokens.countTokens ();
			socksTokensCount = socks_tokens.countTokens ();
			
			for (int i = 0; i < httpTokensCount ; i++){
				tf_http_ip [i].setText (http_tokens.nextToken ());
			}
			for (int i = 0; i < socksTokensCount; i++){
				tf_socks_ip [i].setText (socks_tokens.nextToken ());
			}
		}catch(Exception e){
			System.err.println ("ConnectionDialog.get_connection_info () : " + e.getMessage ());
			e.printStackTrace();
			JOptionPane.showMessageDialog (this, 
					connErrorKey,
					errorTitleKey,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Ticking refills the fields from the four strings and enables them. Unticking sets all four
	 * strings to "0" without clearing the visible text, so ticking again finds nothing configured
	 * and fillFields leaves the old text in place.
	 */
	public void ch_use_proxy_action_performed(ActionEvent e) 
	{
		if (ch_use_proxy.isSelected())
		{
			this.fillFields();
			this.setFieldsEnabled(true);
		}
		else
		{
			httpIp = "0";
			httpPort = "0";
			socksIp = "0";
			socksPort = "0";
			this.setFieldsEnabled(false);
		}
	}

	/**
	 * Toggles the four labels, both port fields and all eight octet fields together; the checkbox
	 * and the buttons stay enabled.
	 */
	private void setFieldsEnabled (boolean enabled)
	{
		lbl_http_ip.setEnabled(enabled);
		lbl_socks_ip.setEnabled(enabled);
		lbl_http_port.setEnabled(enabled);
		lbl_socks_port.setEnabled(enabled);
		tf_http_port.setEnabled(enabled);
		tf_socks_port.setEnabled(enabled);
		for (int i = 0; i < N_IP_PARTS; i++)
		{
			tf_http_ip[i].setEnabled(enabled);
			tf_socks_ip[i].setEnabled(enabled);

		}
	}

	/**
	 * Cancel goes in column 0 and Apply in column 1, both with a 50x25 preferred size.
	 */
	private boolean create_pan_button (GridBagLayout o, JPanel mp_pan, JButton mbt_apply, JButton mbt_cancel){

		try{
			GridBagConstraints c;
			Dimension dim_bt;

			dim_bt = new Dimension (50, 25);
			c = new GridBagConstraints ();
			mp_pan.setLayout (o);

			c.weightx     = 1.0;
			c.gridx       = 0;
			c.gridy       = 0;
			c.fill        = GridBagConstraints.HORIZONTAL;
			c.anchor      = GridBagConstraints.WEST;
			c.ipadx       = 0;

			mbt_apply.setPreferredSize (dim_bt);
			mbt_cancel.setPreferredSize (dim_bt);
			c.gridx = 0;
			o.setConstraints (mbt_cancel,c);
			mp_pan.add (mbt_cancel);
			c.gridx ++;
			o.setConstraints (mbt_apply,c);
			mp_pan.add (mbt_apply);

			return true;
		}catch(Exception e){
			System.err.println ("ConnectionDialog.create_pan_button(GridBagLayout, JPanel, JButton, JButton) : " + e.getMessage ());		
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes any selected text first, so typing over a selection replaces it, then filters the
	 * key. Backspace passes through. A non-digit, or any key typed into a field already holding
	 * three characters, becomes VK_UNDEFINED, and more than three turns the key into a backspace.
	 * Example: "19" plus '2' gives "192", then '3' is dropped. Always returns true.
	 */
	public boolean check_ip_coherence ( KeyEvent k, JTextField text){

		text.replaceSelection( "" );
		int size = text.getText ().length ();
		if((int)k.getKeyChar ()!= KeyEvent.VK_BACK_SPACE)
		{
			if (k.getKeyChar () < '0' || k.getKeyChar () > '9')
				k.setKeyChar ((char)KeyEvent.VK_UNDEFINED);
			if (size == 3)
				k.setKeyChar ((char)KeyEvent.VK_UNDEFINED);
			else if (size > 3)
				k.setKeyChar ((char) KeyEvent.VK_BACK_SPACE);
		}
		return true;
	}

	/**
	 * Selecting all the text means the next key handled by check_ip_coherence or
	 * check_port_coherence first removes the whole old value.
	 */
	public void add_tf_information (JTextField tf){

		tf.selectAll ();
	}

	/**
	 * Same rules as check_ip_coherence with a 5-char limit, so ports up to 65535 can be entered.
	 */
	public boolean check_port_coherence ( KeyEvent k, JTextField text){

		// Example: "6553" plus '5' gives "65535"; a sixth digit is dropped.
		text.replaceSelection( "" );
		int size = text.getText ().length ();
		if((int)k.getKeyChar ()!= KeyEvent.VK_BACK_SPACE)
		{
			if (k.getKeyChar () < '0' || k.getKeyChar () > '9')
				k.setKeyChar ((char)KeyEvent.VK_UNDEFINED);
			if (size == 5)
				k.setKeyChar ((char)KeyEvent.VK_UNDEFINED);
			else if (size > 5)
				k.setKeyChar ((char) KeyEvent.VK_BACK_SPACE);
		}
		return true;
	}

	/**
	 * Checks octet i of the HTTP address, then octet i of the SOCKS address, for i from 0 to 3,
	 * and stops at the first failure with one error dialog. Empty text, text that Integer.parseInt
	 * rejects, or a value outside 0 to 255 fails: "256" and "1a" fail, while "007" passes as 7.
	 * Port fields are not checked here.
	 */
	private boolean validateAddresses ()
	{
		for (int i = 0; i < N_IP_PARTS; i++)
		{
			int temp;
			if (tf_http_ip[i].getText().equals(""))
			{
				JOptionPane.showMessageDialog(this, 
						ipErrorKey, ipErrorTitleKey, 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			try
			{
				temp = Integer.parseInt(tf_http_ip[i].getText());
			}
			catch (NumberFormatException nfe)
			{
				// -1 marks unparsable text so that the range check below rejects it.
				temp = -1;
			}
			if (temp < 0 || temp > 255)
			{
				JOptionPane.showMessageDialog(this, 
						ipErrorKey, ipErrorTitleKey, 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			if (tf_socks_ip[i].getText().equals(""))
			{
				JOptionPane.showMessageDialog(this, 
						ipErrorKey, ipErrorTitleKey, 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			try
			{
				temp = Integer.parseInt(tf_socks_ip[i].getText());
			}
			catch (NumberFormatException nfe)
			{
				temp = -1;
			}
			if (temp < 0 || temp > 255)
			{
				JOptionPane.showMessageDialog(this, 
						ipErrorKey, ipErrorTitleKey, 
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces each key field with the text lang returns for it; any failure is printed and
	 * rethrown to initLanguage.
	 */
	private void loadLanguage()
	throws Exception
	{
		try
		{
			captionKey = lang.get_text(captionKey);
			proxyTitleKey = lang.get_text(proxyTitleKey);
			httpTitleKey = lang.get_text(httpTitleKey);
			socksTitleKey = lang.get_text(socksTitleKey);
			bt_apply_text_key = lang.get_text(bt_apply_text_key);
			bt_cancel_text_key = lang.get_text(bt_cancel_text_key);
			ch_use_proxy_text_key = lang.get_text(ch_use_proxy_text_key);
			tf_info_text_key = lang.get_text(tf_info_text_key);
			lbl_http_ip_text_key = lang.get_text(lbl_http_ip_text_key);
			lbl_socks_ip_text_key = lang.get_text(lbl_socks_ip_text_key);
			lbl_http_port_text_key = lang.get_text(lbl_http_port_text_key);
			lbl_socks_port_text_key = lang.get_text(lbl_socks_port_text_key);
			connErrorKey = lang.get_text(connErrorKey);
			errorTitleKey = lang.get_text(errorTitleKey);
			ipErrorKey = lang.get_text(ipErrorKey);
			ipErrorTitleKey = lang.get_text(ipErrorTitleKey);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Stores the English default for each key and writes the language file; it reads the key
	 * fields, so it must run before loadLanguage replaces them.
	 */
	private void writeLanguageDefaults()
	throws Exception
	{
		try
		{
			lang.set_text(captionKey, "Connection Settings");
			lang.set_text(proxyTitleKey, "Proxy settings");
			lang.set_text(httpTitleKey, "Http");
			lang.set_text(socksTitleKey, "Socks");
			lang.set_text(bt_apply_text_key, "Apply");
			lang.set_text(bt_cancel_text_key, "Cancel");
			lang.set_text(ch_use_proxy_text_key, "Enable proxy settings");
			// Written as HTML because tf_info is a text/html editor pane.
			lang.set_text(tf_info_text_key, 
					"<body bgcolor=\"#CCCCCC\" text=\"#000000\" " +
					"leftMargin=0 topMargin=0 MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\">" +
					"Please, ask your System Administrator or your" +
					"<br>" +
					"IT Department to provide the appropriate data.</body>");
			
			lang.set_text(lbl_http_ip_text_key, "IP Gateway :");
			lang.set_text(lbl_socks_ip_text_key, "IP Socks :    ");
			lang.set_text(lbl_http_port_text_key, "Port Gateway : ");
			lang.set_text(lbl_socks_port_text_key, "Port Socks :    ");
			lang.set_text(connErrorKey, "Some of the connection parameters where wrong. \n" +
					"Please, check them and try again to apply the changes.");
			lang.set_text(errorTitleKey, "Error getting connection information");
			lang.set_text(ipErrorKey, "IP direction must be between 0 and 255.\n" +
					" Please check it.");
			lang.set_text(ipErrorTitleKey, "Error checking ip");
			lang.write_lang_file();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	public String get_module_name()
	{
		return SourceName;
	}

	/**
	 * Creates the English Languaje for this module and loads its texts; on OkException it builds a
	 * new Languaje with the third argument true, writes the defaults and loads them. Other
	 * exceptions are only printed.
	 */
	private void initLanguage() 
	throws Exception, OkException
	{
		try
		{
			try
			{
				lang = new Languaje ("eng", SourceName);
				this.loadLanguage();
			}
			catch (OkException ld)
			{
				// No language file yet: create it with the default texts
				lang = new Languaje ("eng", SourceName, true);
				this.writeLanguageDefaults();
				this.loadLanguage();
				ld.printStackTrace();
			}
			catch (Exception xx)
			{
				xx.printStackTrace();
			}
			// Sets component texts from whatever the key fields hold, which is the raw key for any
			// text that failed to load; the title and borders are set later by the constructor and
			// organize.
			bt_apply.setText(bt_apply_text_key);
			bt_cancel.setText(bt_cancel_text_key);
			ch_use_proxy.setText(ch_use_proxy_text_key);
			tf_info.setText(tf_info_text_key);
			lbl_http_ip.setText(lbl_http_ip_text_key);
			lbl_socks_ip.setText(lbl_socks_ip_text_key);
			lbl_http_port.setText(lbl_http_port_text_key);
			lbl_socks_port.setText(lbl_socks_port_text_key);
			
		}
		catch (OkException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
