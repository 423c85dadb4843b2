package melsadex.gui;

import java.awt.Color;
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
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.util.Util;
import melsadex.languaje.Languaje;

public class IPExclusionDialog extends Dialog implements ActionListener
{
	//Constantes de la clase.
	private static final int FIELD_COUNT=4;
	private static final int DELETE_KEY_CODE=127;
	private static final String LOG_FILE_NAME="IP_EXCLUSION.log";

	//Variables de clase
	private String m_s_base_path=".", m_s_user_name="";

	//Objetos compuestos
	private DataInput m_o_di;

	//Ficheros de log.
	private FileOutputStream m_o_log_file_output_stream;
	private PrintStream m_o_log_print_stream;

	//Variables de clase que contienen las cadenas de texto localizdas
	private String m_ss_error_ip="e_ip", m_ss_error_ip_title="e_ip_title",	m_ss_error_exists_ip="e_ip_exists",
				 m_ss_error_exists_ip_title="e_ip_exists_title", m_ss_impossible_ip="e_ip_impossible",
				 m_ss_impossible_ip_title="e_ip_impossible_title", m_ss_add_button="i_b_add",
				 m_ss_cancel_button="i_b_cancel", m_ss_ok_button="i_b_ok", m_ss_remove_button="i_b_remove",
				 m_ss_introduction="i_ip_introduction", m_ss_extraction="i_ip_extraction", m_ss_description="i_l_title",
				 m_ss_dialog_title="i_d_title", m_ss_list_title="i_l_lst_ip", m_ss_confirm_save_changes="i_save_changes";

	//Variables de manejo de lenguaje.
	private Languaje m_o_language;
	private String m_ss_language_section="IPEXCLUSIONDIALOG";

	//Lista con direcciones IP.
	private Vector m_v_ip;

	//Campos de ip
	private JTextField m_tf_ip_fields[]=new JTextField[FIELD_COUNT];

	//Componentes de interfaz grafica
	private JEditorPane m_l_jep_information=new JEditorPane ("text/html","");
	private JButton m_bt_add_button=new JButton();
	private JButton m_bt_remove_button=new JButton();
	private JButton m_bt_ok_button=new JButton();
	private JButton m_bt_cancel_button=new JButton();
	private JLabel m_l_lista_label=new JLabel();
	private JList m_lst_ip_list=new JList();
	private JScrollPane m_sp_lista=new JScrollPane(m_lst_ip_list);

	public IPExclusionDialog (Frame frame, DataInput o_di, String s_base_path_par) throws OkException, Exception
	{
		super (frame);
		// The dialog is modal, so show() blocks the caller until it is disposed.
		this.setModal(true);
		this.addWindowListener (new ip_exclusion_window_listener(this));
		this.setResizable(false);
		GridBagLayout gl_layout=new GridBagLayout ();

		//Se carga el manejador de datos de entrada.
		m_o_di=o_di;
		m_s_user_name=m_o_di.getNombre();

		//Se carga el path base.
		m_s_base_path=s_base_path_par;

		// Order matters: initialize creates the fields and texts that organize lays out, and
		// centerDialog reads the size that organize sets.
		this.initialize();
		this.organize(gl_layout);
		this.centerDialog();
	}

	public static void main (String arg[])
	{
		try
		{
			IPExclusionDialog ipe=new IPExclusionDialog((new Frame()),(new DataInput()),".");
			// Returns only after the dialog is disposed, because the dialog is modal.
			ipe.show();
			System.exit(0);
		}
		catch (OkException oke)
		{
			oke.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}

	private void initialize () throws OkException, Exception
	{
		try
		{
			//Se inicializan los ficheros de log y los objetos necesarios para escribir en ellos.
			m_o_log_file_output_stream=new FileOutputStream(m_s_base_path + LOG_FILE_NAME);
			m_o_log_print_stream=new PrintStream (m_o_log_file_output_stream);

			//Se cargan las cadenas de texto localizadas y se añaden al lenguaje en ejecución.
			try
			{
				//Cargamos los textos localizados.
				this.loadLanguage ();
			}
			catch (OkException oke)
			{
				oke.printStackTrace ();
			}
			catch (Exception e)
			{
				e.printStackTrace ();
				throw e;
			}

			this.setResizable(false);

			//Label de información:
			m_l_jep_information.setText("<body bgcolor=\"#CCCCCC\" text=\"#000000\" leftMargin=0 topMargin=0 MARGINHEIGHT=\"0\" MARGINWIDTH=\"0\">" + m_ss_description + "</body>");
			m_l_jep_information.setEnabled(false);
			m_l_jep_information.setForeground(this.getForeground());
			m_l_jep_information.setBackground(this.getBackground());

			//Boton de añadir ip's
			m_bt_add_button.setText(m_ss_add_button);
			m_bt_add_button.setForeground(this.getForeground());
			m_bt_add_button.setBackground(this.getBackground());
			// The mnemonic is the first character of the localized text, so these texts must not
			// be empty.
			m_bt_add_button.setMnemonic(m_bt_add_button.getText().charAt(0));

			//Boton de salir y guardar
			m_bt_ok_button.setText(m_ss_ok_button);
			m_bt_ok_button.setForeground(this.getForeground());
			m_bt_ok_button.setBackground(this.getBackground());
			m_bt_ok_button.setMnemonic(m_bt_add_button.getText().charAt(0));

			//Boton de cancelar
			m_bt_cancel_button.setText(m_ss_cancel_button);
			m_bt_cancel_button.setForeground(this.getForeground());
			m_bt_cancel_button.setBackground(this.getBackground());
			m_bt_cancel_button.setMnemonic(m_bt_add_button.getText().charAt(0));

			//Boton de borrado de una ip
			m_bt_remove_button.setText(m_ss_remove_button);
			m_bt_remove_button.setForeground(this.getForeground());
			m_bt_remove_button.setBackground(this.getBackground());
			m_bt_remove_button.setMnemonic(m_bt_remove_button.getText().charAt(0));

			//Titulo de la lista.
			m_l_lista_label.setText(m_ss_list_title);

			//Lista de ip's
			m_lst_ip_list.setBackground(Color.white);
			m_lst_ip_list.setForeground(Color.blue);
			m_lst_ip_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			//Manejadores de eventos de la lista de IPs.
			m_lst_ip_list.addListSelectionListener (new lst_ip_selection_listener(this));
			m_lst_ip_list.addKeyListener (new lst_ip_key_listener(this));

			//Se añade la lista de ip al objeto de scroll.
			m_sp_lista.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			m_sp_lista.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			m_sp_lista.setColumnHeaderView(m_l_lista_label);

			//Se establece el título del frame con el nombre de usuario adicional.
			this.setTitle(m_ss_dialog_title + m_s_user_name);

			//Se cargan las IPs del usuario.
			this.loadIps();
			if (m_v_ip!=null)
				m_lst_ip_list.setListData(m_v_ip);
			else
				m_v_ip=new Vector ();

			//Se cargan los campos de ip's.
			m_tf_ip_fields=new JTextField[FIELD_COUNT];
			for (int i=0;i<FIELD_COUNT;i++)
			{
				//Se añaden los manejadores de eventos a los objetos.
				m_tf_ip_fields[i]=new JTextField ();
				m_tf_ip_fields[i].addKeyListener (new ip_ex_key_adapter(this,m_tf_ip_fields[i],i));
				m_tf_ip_fields[i].addFocusListener (new ip_ex_tf_focus_adapter(this,m_tf_ip_fields[i]));
			}

			//Se vinculan los manejadores de los botones principales.
			m_bt_add_button.addActionListener (new bt_ip_add_action_adapter(this));
			m_bt_remove_button.addActionListener (new bt_ip_remove_action_adapter(this));
			m_bt_ok_button.addActionListener (new bt_ip_save_action_adapter(this));
			m_bt_cancel_button.addActionListener (new bt_ip_cancel_action_adapter(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The m_ss_ fields start out holding lookup keys. If reading fails with OkException, a
	 * Languaje is built with the extra flag, the English defaults are written under those keys and
	 * read back, and then the exception is rethrown. initialize prints it and carries on with
	 * those texts.
	 */
	private void loadLanguage () throws OkException, Exception
	{
		try
		{
			//Se carga el manejador del lenguaje a inglés.
			m_o_language=new Languaje("eng",m_ss_language_section);
			this.readLanguage();
		}
		catch(OkException oke)
		{
			m_o_language=new Languaje("eng",m_ss_language_section,true);
			this.writeDefaultLanguage();
			this.readLanguage();
			oke.printStackTrace(m_o_log_print_stream);
			m_o_log_print_stream.flush();
			throw oke;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Must run before readLanguage, because it uses the m_ss_ fields as keys and readLanguage
	 * overwrites them with the texts.
	 */
	private void writeDefaultLanguage() throws Exception
	{
		try{
			m_o_language.set_text(m_ss_add_button,"Add");
			m_o_language.set_text(m_ss_remove_button,"Remove");
			m_o_language.set_text(m_ss_description,"Please, insert the IP you want to filter. <br>  To filter by range use the wildcard \"*\" (i.e. 192.168.*.*).");
			m_o_language.set_text(m_ss_cancel_button,"Cancel");
			m_o_language.set_text(m_ss_ok_button,"Save");
			m_o_language.set_text(m_ss_confirm_save_changes,"Do you want to save the changes?");
			m_o_language.set_text(m_ss_list_title,"IP's selected : ");
			m_o_language.set_text(m_ss_introduction,"IP introduction");
			m_o_language.set_text(m_ss_extraction,"IP extraction");
			m_o_language.set_text(m_ss_error_ip,"IP direction must be between 0 and 255.\n Please check it.");
			m_o_language.set_text(m_ss_error_ip_title,"Error checking ip");
			m_o_language.set_text(m_ss_error_exists_ip,"The IP selected already exists so you don't have to add it again.");
			m_o_language.set_text(m_ss_error_exists_ip_title,"Duplicated IP");
			m_o_language.set_text(m_ss_impossible_ip,"It has been impossible to add the IP selected.\nTo solve the problem please e-mail the log file shown below to support@vendor.example : ");
			m_o_language.set_text(m_ss_impossible_ip_title,"e_ip_impossible_title");
			m_o_language.set_text(m_ss_dialog_title,"IP filtering for ");
			m_o_language.write_lang_file();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void readLanguage () throws Exception
	{
		try
		{
			// Each field is both the key looked up and the place the text is stored, so a second
			// run would look up texts as keys.
			m_ss_add_button=m_o_language.get_text(m_ss_add_button);
			m_ss_remove_button=m_o_language.get_text(m_ss_remove_button);
			m_ss_description=m_o_language.get_text(m_ss_description);
			m_ss_cancel_button=m_o_language.get_text(m_ss_cancel_button);
			m_ss_ok_button=m_o_language.get_text(m_ss_ok_button);
			m_ss_confirm_save_changes=m_o_language.get_text(m_ss_confirm_save_changes);
			m_ss_list_title=m_o_language.get_text(m_ss_list_title);
			m_ss_introduction=m_o_language.get_text(m_ss_introduction);
			m_ss_extraction=m_o_language.get_text(m_ss_extraction);
			m_ss_error_ip=m_o_language.get_text(m_ss_error_ip);
			m_ss_error_ip_title=m_o_language.get_text(m_ss_error_ip_title);
			m_ss_error_exists_ip=m_o_language.get_text(m_ss_error_exists_ip);
			m_ss_error_exists_ip_title=m_o_language.get_text(m_ss_error_exists_ip_title);
			m_ss_impossible_ip=m_o_language.get_text(m_ss_impossible_ip);
			m_ss_impossible_ip_title=m_o_language.get_text(m_ss_impossible_ip_title);
			m_ss_dialog_title=m_o_language.get_text(m_ss_dialog_title);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	private void organize (GridBagLayout gl_layout)
	{
		GridLayout gl_top=new GridLayout (0,1);

		//Objetos de organización
		GridBagConstraints gbc_top_constraints=new GridBagConstraints();
		//Dimensiones del panel de informacion y botones
		Dimension d_top_panel=new Dimension (300,140);
		//Dimensiones del panel de la lista.
		Dimension d_list_panel=new Dimension (300,250);
		//Dimensiones del panel que contiene los botones de OK y cancelar
		Dimension d_ok_cancel_panel=new Dimension (300,30);
		//Dimensiones del panel que contiene la información
		Dimension d_bottom_panel=new Dimension (300,80);
		//Dimensiones del frame.
		Dimension d_frame=new Dimension (310,460);
		//Dimensiones del panel que contiene la información
		Dimension d_information_panel=new Dimension (300,60);
		//Dimensiones del panel de botones.
		Dimension d_bt_panel=new Dimension (300,30);

		//Elementos de organización
		GridBagConstraints gbc_grid_width_constraints=new GridBagConstraints ();
		//Panel que contiene el botón de añadir.
		JPanel jp_bt_panel=new JPanel ();
		//Panel superior con la información, los campos de ip y el botón de añadir.
		JPanel jp_top_panel=new JPanel ();
		//Panel que contiene los campos de texto de ip.
		JPanel jp_ip_panel=new JPanel ();
		//Panel que contiene la lista desplegada
		JPanel jp_lst_panel=new JPanel ();
		//Panel que contiene los botones OK y cancelar
		JPanel jp_ok_cancel_panel=new JPanel ();
		//Panel que contiene el label de información.
		JPanel jp_bottom_panel=new JPanel ();

		//Restricciones de los paneles principales del diálogo.
		gbc_top_constraints.weightx=1;
		gbc_top_constraints.gridx=0;
		gbc_top_constraints.gridy=0;
		gbc_top_constraints.fill=GridBagConstraints.HORIZONTAL;
		gbc_top_constraints.anchor=GridBagConstraints.WEST;
		gbc_top_constraints.ipadx=0;
		gbc_top_constraints.insets.left=2;
		gbc_top_constraints.insets.right=2;
		gbc_top_constraints.insets.top=2;
		gbc_top_constraints.insets.bottom=2;

		//Se establecen los tamaños de los paneles.
		jp_top_panel.setPreferredSize(d_top_panel);
		jp_top_panel.setSize(d_top_panel);
		jp_top_panel.setMaximumSize(d_top_panel);
		jp_top_panel.setMinimumSize(d_top_panel);
		jp_lst_panel.setPreferredSize(d_list_panel);
		jp_lst_panel.setSize(d_list_panel);
		jp_lst_panel.setMaximumSize(d_list_panel);
		jp_lst_panel.setMinimumSize(d_list_panel);
		jp_ok_cancel_panel.setPreferredSize(d_ok_cancel_panel);
		jp_ok_cancel_panel.setSize(d_ok_cancel_panel);
		jp_ok_cancel_panel.setMaximumSize(d_ok_cancel_panel);
		jp_ok_cancel_panel.setMinimumSize(d_ok_cancel_panel);
		this.setSize(d_frame);
		m_l_jep_information.setPreferredSize(d_information_panel);
		m_l_jep_information.setSize(d_information_panel);
		m_l_jep_information.setMaximumSize(d_information_panel);
		m_l_jep_information.setMinimumSize(d_information_panel);
		jp_bottom_panel.setPreferredSize(d_bottom_panel);
		jp_bt_panel.setPreferredSize(d_bt_panel);
		m_lst_ip_list.setPreferredSize(d_list_panel);
		m_lst_ip_list.setSize(d_list_panel);
		m_sp_lista.setPreferredSize(d_list_panel);
		m_sp_lista.setSize(d_list_panel);

		//Se establecen los objetos de disposición finales de cada panel.
		jp_top_panel.setLayout(gl_layout);
		jp_bottom_panel.setLayout(gl_top);
		m_l_jep_information.setLayout(gl_top);
		this.setLayout(gl_layout);

		//Se establecen los labels principales de cada panel.
		jp_top_panel.setBorder(BorderFactory.createTitledBorder(m_ss_introduction));
		jp_lst_panel.setBorder(BorderFactory.createTitledBorder(m_ss_extraction));

		//Se crea el panel que contiene los campos para las diferentes direcciones IP de cliente.
		if (!this.createIpPanel(gl_layout,jp_ip_panel,m_l_jep_information,m_tf_ip_fields))
			System.err.println("IPExclusionDialog.organize () : Cannot create the ip panel.");


		//Se crea el panel que contiene el botón de añadir.
		if (!this.createButtonPanel(gl_layout,jp_bt_panel,m_bt_add_button))
			System.err.println("IPExclusionDialog.organize () : Cannot create the bt panel.");

		//Se crea la lista.
		if (!this.createListPanel(gl_layout,jp_lst_panel,m_sp_lista,m_bt_remove_button,m_l_lista_label))
			System.err.println("IPExclusionDialog.organize () : Cannot create the lst panel.");

		//Se crean los botones Ok y cancelar.
		if (!this.createOkCancelPanel(gl_layout,jp_ok_cancel_panel,m_bt_ok_button,m_bt_cancel_button))
			System.err.println("IPExclusionDialog.organize () : Cannot create the ok/cancel panel.");

		//Se acomodan los componentes finales.
		gbc_grid_width_constraints.weightx=1;
		gbc_grid_width_constraints.gridx=0;
		gbc_grid_width_constraints.gridy=0;
		gbc_grid_width_constraints.fill=GridBagConstraints.HORIZONTAL;
		gbc_grid_width_constraints.anchor=GridBagConstraints.WEST;
		gbc_grid_width_constraints.ipadx=0;
		gbc_grid_width_constraints.insets.left=2;
		gbc_grid_width_constraints.insets.right=2;
		gbc_grid_width_constraints.insets.top=2;
		gbc_grid_width_constraints.insets.bottom=2;
		jp_bottom_panel.add(m_l_jep_information);
		// setConstraints stores a copy, so reusing and changing the same GridBagConstraints object
		// for later components leaves earlier ones as they were.
		gl_layout.setConstraints(jp_bottom_panel,gbc_grid_width_constraints);
		jp_top_panel.add(jp_bottom_panel);

		gbc_grid_width_constraints.ipady=0;
		gbc_grid_width_constraints.gridy++;
		gbc_grid_width_constraints.gridx=0;
		gl_layout.setConstraints(jp_top_panel,gbc_top_constraints);
		this.add(jp_top_panel);

		//Se añade el panel de ip's.
		gbc_grid_width_constraints.gridy++;
		gl_layout.setConstraints(jp_ip_panel,gbc_grid_width_constraints);
		jp_top_panel.add(jp_ip_panel);

		//Se añade el panel de botones para añadir.
		gbc_grid_width_constraints.gridy++;
		gl_layout.setConstraints(jp_bt_panel,gbc_grid_width_constraints);
		jp_top_panel.add(jp_bt_panel);

		//Se vuelve a añadir el panel superior.
		gbc_top_constraints.gridy++;
		// AWT removes a component from its container before adding it again, and these constraints
		// replace the earlier ones. The top panel therefore ends up in row 1, the list in row 2
		// and OK/Cancel in row 3.
		gl_layout.setConstraints(jp_top_panel,gbc_top_constraints);
		this.add(jp_top_panel);

		//Se añade el panel que contiene la lista.
		gbc_top_constraints.gridy++;
		gl_layout.setConstraints(jp_lst_panel,gbc_top_constraints);
		this.add(jp_lst_panel);

		//Se añade el panel que contiene los botones de OK y cancelar.
		gbc_top_constraints.gridy++;
		gl_layout.setConstraints(jp_ok_cancel_panel,gbc_top_constraints);
		this.add(jp_ok_cancel_panel);
	}

	private boolean createIpPanel (GridBagLayout gbc_layout_parameter, JPanel jp_panel_parameter, JEditorPane jep_information_parameter, JTextField tf_ip_fields_parameter[])
	{
		try
		{
			//Objetos necesarios para la organización
			GridBagConstraints gbc_label_constraints=new GridBagConstraints ();

			//Dimensiones de los componentes
			Dimension d_ipl_label=new Dimension (25,25);

			//Componentes internos
			JLabel jl_labels[]=new JLabel [FIELD_COUNT];

			//Se añaden los labels y texfields de ip
			jp_panel_parameter.setLayout(gbc_layout_parameter);
			gbc_label_constraints.weightx=1;
			gbc_label_constraints.gridx=0;
			gbc_label_constraints.gridy=0;
			gbc_label_constraints.fill=GridBagConstraints.HORIZONTAL;
			gbc_label_constraints.anchor=GridBagConstraints.WEST;
			gbc_label_constraints.ipadx=0;
			// Fields take the even columns 0, 2, 4 and 6, and the dot labels take the odd columns
			// 1, 3 and 5.
			for (int i=0;i<FIELD_COUNT-1;i++)
			{
				gbc_layout_parameter.setConstraints(tf_ip_fields_parameter[i],gbc_label_constraints);
				jp_panel_parameter.add(tf_ip_fields_parameter[i]);
				gbc_label_constraints.gridx++;
				jl_labels[i]=new JLabel (" . ");
				jl_labels[i].setPreferredSize(d_ipl_label);
				gbc_layout_parameter.setConstraints(jl_labels[i],gbc_label_constraints);
				jp_panel_parameter.add(jl_labels[i]);
				gbc_layout_parameter.setConstraints(jl_labels[i],gbc_label_constraints);
				jp_panel_parameter.add(jl_labels[i]);
				gbc_label_constraints.gridx++;
			}

			//Se añade el último campo de direción IP
			gbc_layout_parameter.setConstraints(tf_ip_fields_parameter[FIELD_COUNT-1],gbc_label_constraints);
			jp_panel_parameter.add(tf_ip_fields_parameter[FIELD_COUNT-1]);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean createListPanel (GridBagLayout gbc_layout_parameter, JPanel jp_panel_parameter, JScrollPane sp_lst_parameter, JButton bt_remove_parameter, JLabel l_lst_title)
	{
		try
		{
			//Objetos necesarios para la organización
			GridBagConstraints gbc_list_constraints=new GridBagConstraints ();
			Dimension d_button=new Dimension (50,25);
			Dimension d_scroll=new Dimension (160,225);
			// The filler height is 225 - 25 = 200, so the remove button and the filler below it
			// together match the scroll pane, which spans both rows.
			Dimension d_panel=new Dimension (50,(int)(d_scroll.getHeight()-d_button.getHeight()));
			JLabel l_lst_title_panel=new JLabel("   ");

			//Se establece la organización del panel contenedor
			jp_panel_parameter.setLayout(gbc_layout_parameter);

			//Se situan todos los componentes
			gbc_list_constraints.weightx=1;
			gbc_list_constraints.gridx=gbc_list_constraints.gridy=0;
			gbc_list_constraints.fill=GridBagConstraints.HORIZONTAL;
			gbc_list_constraints.anchor=GridBagConstraints.WEST;
			gbc_list_constraints.ipadx=0;
			gbc_list_constraints.insets.left=2;
			gbc_list_constraints.insets.right=2;
			gbc_list_constraints.insets.top=2;
			gbc_list_constraints.insets.bottom=2;

			//Se establecen los tamaños de los componentes.
			bt_remove_parameter.setPreferredSize(d_button);
			bt_remove_parameter.setSize(d_button);
			bt_remove_parameter.setMaximumSize(d_button);
			bt_remove_parameter.setMinimumSize(d_button);
			l_lst_title_panel.setPreferredSize(d_panel);
			l_lst_title_panel.setSize(d_panel);
			l_lst_title_panel.setMaximumSize(d_panel);
			l_lst_title_panel.setMinimumSize(d_panel);
			sp_lst_parameter.setPreferredSize(d_scroll);
			sp_lst_parameter.setSize(d_scroll);
			sp_lst_parameter.setMaximumSize(d_scroll);
			sp_lst_parameter.setMinimumSize(d_scroll);

			//Se añade la lista.
			gbc_list_constraints.gridy=0;
			gbc_list_constraints.gridx=0;
			gbc_list_constraints.ipadx=0;
			gbc_list_constraints.gridx=0;
			gbc_list_constraints.gridheight=2;
			gbc_layout_parameter.setConstraints(sp_lst_parameter,gbc_list_constraints);
			jp_panel_parameter.add(sp_lst_parameter);

			gbc_list_constraints.gridx++;
			gbc_list_constraints.ipadx=0;
			gbc_list_constraints.gridheight=1;
			gbc_layout_parameter.setConstraints(bt_remove_parameter, gbc_list_constraints);
			jp_panel_parameter.add(bt_remove_parameter);
			gbc_list_constraints.gridy++;
			gbc_list_constraints.ipadx=0;
			gbc_layout_parameter.setConstraints(l_lst_title_panel, gbc_list_constraints);
			jp_panel_parameter.add(l_lst_title_panel);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean createButtonPanel (GridBagLayout gbc_layout_parameter, JPanel jp_panel_parameter, JButton bt_add_parameter)
	{
		try
		{
			//Objetos necesarios para la organización
			GridBagConstraints gbc_button_constraints=new GridBagConstraints ();
			Dimension d_button=new Dimension (50,25);
			Dimension d_label=new Dimension (160,25);
			JLabel l_label=new JLabel("     ");

			//Se establece la organización del panel contenedor
			jp_panel_parameter.setLayout(gbc_layout_parameter);

			//Se situan todos los componentes
			gbc_button_constraints.weightx=1;
			gbc_button_constraints.gridx=gbc_button_constraints.gridy=0;
			gbc_button_constraints.fill=GridBagConstraints.HORIZONTAL;
			gbc_button_constraints.anchor=GridBagConstraints.WEST;
			gbc_button_constraints.ipadx=0;

			//Se establecen los tamaños de los componentes.
			bt_add_parameter.setPreferredSize(d_button);
			bt_add_parameter.setSize(d_button);
			bt_add_parameter.setMinimumSize(d_button);
			bt_add_parameter.setMaximumSize(d_button);
			l_label.setPreferredSize(d_label);
			l_label.setSize(d_label);
			l_label.setMinimumSize(d_label);
			l_label.setMaximumSize(d_label);

			//Se añaden todos los componentes a la pantalla principal.
			gbc_button_constraints.gridy++;
			gbc_button_constraints.gridx=0;
			gbc_button_constraints.ipadx=0;
			gbc_layout_parameter.setConstraints(l_label,gbc_button_constraints);
			// The 160-wide filler label takes column 0 and pushes the add button into column 1 on
			// its right.
			jp_panel_parameter.add(l_label);
			gbc_button_constraints.gridx++;
			gbc_button_constraints.ipadx=0;
			gbc_layout_parameter.setConstraints(bt_add_parameter,gbc_button_constraints);
			jp_panel_parameter.add(bt_add_parameter);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean createOkCancelPanel (GridBagLayout gbc_layout_parameter, JPanel jp_panel_parameter, JButton bt_ok_parameter, JButton bt_cancel_parameter)
	{
		try
		{
			//Objetos necesarios para la organización
			GridBagConstraints gbc_button_constraints=new GridBagConstraints ();
			Dimension d_button=new Dimension (50,25);
			Dimension d_label=new Dimension (160,25);
			JLabel l_label=new JLabel("     ");

			//Se establece la organización del panel contenedor
			jp_panel_parameter.setLayout(gbc_layout_parameter);

			//Se situan todos los componentes
			gbc_button_constraints.weightx=1;
			gbc_button_constraints.gridx=gbc_button_constraints.gridy=0;
			gbc_button_constraints.fill=GridBagConstraints.HORIZONTAL;
			gbc_button_constraints.anchor=GridBagConstraints.WEST;
			gbc_button_constraints.ipadx=0;

			//Se establecen los tamaños de los componentes.
			bt_ok_parameter.setPreferredSize(d_button);
			bt_ok_parameter.setSize(d_button);
			bt_ok_parameter.setMinimumSize(d_button);
			bt_ok_parameter.setMaximumSize(d_button);
			bt_cancel_parameter.setPreferredSize(d_button);
			bt_cancel_parameter.setSize(d_button);
			bt_cancel_parameter.setMinimumSize(d_button);
			bt_cancel_parameter.setMaximumSize(d_button);
			l_label.setPreferredSize(d_label);
			l_label.setSize(d_label);
			l_label.setMinimumSize(d_label);
			l_label.setMaximumSize(d_label);

			//Se añaden todos los componentes a la pantalla principal.
			gbc_button_constraints.gridx=0;
			gbc_button_constraints.gridy=0;
			gbc_button_constraints.ipadx=0;
			gbc_layout_parameter.setConstraints(bt_ok_parameter,gbc_button_constraints);
			jp_panel_parameter.add(bt_ok_parameter);
			gbc_button_constraints.gridx++;
			gbc_button_constraints.gridy=0;
			gbc_button_constraints.ipadx=0;
			gbc_layout_parameter.setConstraints(bt_cancel_parameter,gbc_button_constraints);
			jp_panel_parameter.add(bt_cancel_parameter);

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Any action delivered here closes the dialog without saving.
	 */
	public void actionPerformed (ActionEvent e)
	{
		this.dispose();
	}

	//Manejo de los eventos de los diferentes botones.
	public void add_performed (ActionEvent ae)
	{
		//Si los campos son válidos se añade la nueva IP a la lista.
		if (validateIps())
			addIp();
	}

	private boolean containsIp (String s_ip)
	{
		try{
			for (int i=0;i<m_v_ip.size();i++)
				if (s_ip.equals(m_v_ip.get(i)))
					return true;
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean addIp ()
	{
		try
		{
			boolean exists;

			String ip=getIp();
			if (!(exists=containsIp(ip)))
			{
				// New addresses go to the front and are selected, so the list always shows the
				// newest first.
				m_v_ip.add(0,ip);
				m_lst_ip_list.setListData(m_v_ip);
				m_lst_ip_list.setSelectedIndex(0);
				m_lst_ip_list.repaint();
				m_sp_lista.validate();
				m_sp_lista.repaint();
			}
			else
				JOptionPane.showMessageDialog(this, m_ss_error_exists_ip, m_ss_error_exists_ip_title, JOptionPane.WARNING_MESSAGE);
			return !exists;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog (this,m_ss_impossible_ip + "\n" + LOG_FILE_NAME,m_ss_impossible_ip_title,JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}

	/**
	 * Joins the four fields with dots, so "192", "168", "*", "*" give "192.168.*.*". No field is
	 * checked here; add_performed validates the fields before calling addIp.
	 */
	private String getIp ()
	{
		try
		{
			String s_ip="";
			//Toma los valores de los textfields concatenandolos en forma de direccion ip final.
			for (int i=0;i<FIELD_COUNT-1;i++)
				s_ip+=m_tf_ip_fields[i].getText()+".";
			s_ip+=m_tf_ip_fields[FIELD_COUNT-1].getText();
			return s_ip;
		}
		catch (Exception e)
		{
			System.err.println("IPExclusionDialog.get_ip () : " + e.getMessage());
			e.printStackTrace();
			return "";
		}
	}

	public void remove_performed (ActionEvent ae)
	{
		try
		{
			this.removeSelectedIp();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void remove_key_performed (KeyEvent ke)
	{
		try
		{
			// 127 is the ASCII DEL character. It is compared against the typed character, not
			// against a key code.
			if (ke.getKeyChar () == DELETE_KEY_CODE)
				this.removeSelectedIp();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private boolean removeSelectedIp ()
	{
		try
		{
			// With nothing selected the index is -1, so Vector.remove throws. The exception is
			// printed, false is returned and the list is left unchanged.
			m_v_ip.remove(m_lst_ip_list.getSelectedIndex());
			m_lst_ip_list.repaint();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			return false;
		}
	}

	//Manejo del evento de la seleccion de un elemento de la lista de ip's.
	public void lst_ip_performed (ListSelectionEvent lse)
	{
	}

	//Carga de las direcciones IP del usuario.
	private void loadIps ()
	{
		// Stored patterns use "%" as the wildcard and the list shows "*", so "192.168.%.%" appears
		// as "192.168.*.*". A new vector is built here, so edits made in the dialog go into it and
		// not into the one returned by the getter.
		Vector v_ips=m_o_di.get_m_ms_excl_ip();
		m_v_ip=null;
		m_v_ip=new Vector ();
		for (int i=0;i<v_ips.size();i++)
			m_v_ip.add(Util.replace((String)v_ips.get(i),"%","*"));
	}

	//Almacena el valor de las direcciones introducidas por el usuario.
	private void saveIps ()
	{
		// Reverses the mapping of loadIps, turning "*" back into "%". The vector from the getter
		// is emptied and refilled in list order, newest first, and then handed back through the
		// setter.
		Vector v_ips=m_o_di.get_m_ms_excl_ip();
		v_ips.removeAllElements();
		for (int i=0;i<m_v_ip.size();i++)
			v_ips.add(Util.replace((String)m_v_ip.get(i),"*","%"));
		m_o_di.set_m_ms_excl_ip(v_ips);
	}

	/**
	 * Stores the list without asking and closes the dialog.
	 */
	public void save ()
	{
		//Se almacenan las direcciones ip.
		this.saveIps();
		this.dispose();
	}

	private void centerDialog ()
	{
		Dimension d_screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle rec_DlgBounds = getBounds ();
		// Places the dialog left of and above centre, at a quarter of the spare width and a sixth
		// of the spare height. On a 1024x768 screen the 310x460 dialog lands at (178, 51).
		setLocation ( (d_screenSize.width - rec_DlgBounds.width) / 4,
			(d_screenSize.height - rec_DlgBounds.height) / 6);
	}

	public boolean check_ip (JTextField jtf_ip)
	{
		if (jtf_ip.getText().equals(""))
		{
			JOptionPane.showMessageDialog(this, m_ss_error_ip, m_ss_error_ip_title, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if (jtf_ip.getText().indexOf("*")>=0)
			return true;
		else
		{
			// Text without "*" must parse as an integer in the range 0 to 255 inclusive.
			// check_ip_coherence admits only digits and "*" when it filters keys.
			int i_num=Integer.parseInt(jtf_ip.getText());
			if (!(i_num>=0 && i_num<=255))
			{
				JOptionPane.showMessageDialog(this, m_ss_error_ip, m_ss_error_ip_title, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	private boolean validateIps ()
	{
		// Stops at the first failing field, so at most one error dialog appears per add.
		for (int i=0;i<FIELD_COUNT;i++)
			if (!check_ip(m_tf_ip_fields[i]))
				return false;
		return true;
	}

	public void add_tf_information (JTextField jtf_ip)
	{
		// Selecting all means the next typed digit replaces the whole octet.
		jtf_ip.selectAll();
	}

	/**
	 * Filters each typed key for one octet field and always returns true. It rewrites the key's
	 * character instead of consuming the event: backspace passes untouched, digits and "*" are
	 * kept, any other character becomes '\0', and "." moves focus to the next field.
	 */
	public boolean check_ip_coherence (KeyEvent ke, JTextField jtf_ip_text_field, int i_index)
	{
		int i_length=jtf_ip_text_field.getText().length();
		if (ke.getKeyChar ()!='\b')
		{
			if (ke.getKeyChar()<'0' || ke.getKeyChar()>'9')
			{
				//El punto pasa el foco al siguiente campo de ip.
				if (ke.getKeyChar()=='.')
				{
					ke.setKeyChar('\0');
					// The modulo wraps the last field back to the first, so "." typed in field 3
					// moves focus to field 0.
					m_tf_ip_fields[(i_index+1)%FIELD_COUNT].requestFocus();
					return true;
				}
				//Solo se admiten dígitos y el comodín.
				if (ke.getKeyChar()!='*')
					ke.setKeyChar('\0');
			}

			// A selection will be replaced by the typed key, so the current length no longer
			// limits the input and is counted as zero.
			if (jtf_ip_text_field.getSelectedText()!=null)
				i_length=0;

			jtf_ip_text_field.replaceSelection("");
			// Three characters is the octet limit, so with "255" in the field a fourth key is
			// blanked. A "*" counts toward the three like a digit.
			if (i_length == 3)
			{
				ke.setKeyChar('\0');
			}
			else if (i_length>3)
			{
				// Text already longer than three characters turns the key into a backspace.
				ke.setKeyChar('\b');
			}
		}
		return true;
	}

	/**
	 * Asks whether to save. Only YES stores the list, and the dialog is disposed either way.
	 */
	public void close ()
	{
		//Se comprueba si se desea almacenar las direcciones IP al cerrar el diálogo
		int i_option = JOptionPane.showConfirmDialog(this,m_ss_confirm_save_changes,m_ss_dialog_title+m_s_user_name,JOptionPane.YES_NO_OPTION);
		if (i_option==JOptionPane.YES_OPTION)
		{
			this.saveIps();
		}
		this.dispose();
	}

	public void cancel ()
	{
		this.dispose();
	}
}
