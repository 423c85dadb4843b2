package melsadex.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.html.HTMLEditorKit;

import melsadex.Main;
import melsadex.common.DataInput;
import melsadex.common.exception.OkException;
import melsadex.common.util.Util;
import melsadex.generator.Generator;
import melsadex.languaje.Languaje;
import melsadex.system.varSys;
import melsadex.version.Version;

/** @clsfy 1 Creates the main window interface
 * 
 *   @see Panel
 *   @see ventana_AboutBox
 *   @see FeedBack
**/
public class  Gui
{       
        /**
         * Appended directly to varSys.getPathIni() in do_ip_exclusion.
         */
        private static final String LOG_SUBPATH = File.separator + "log" + File.separator;
        /**
         * When false, the next update() skips the "New Domain" license check and then sets this
         * back to true.
         */
        private static boolean       selectionChecked=true;
        /**
         * This is the single shared window. getF, updateDomainList and the menu all act on it.
         */
        static private JFrame	       frame=new JFrame ("SCREEN Analyzer");
        /**
         * domains, domainNames and domainPanels are parallel by index. Their last entry is the
         * empty placeholder domain.
         */
        static private Vector 		   domains=new Vector ();
        static private Vector 		   domainNames=new Vector ();
        static        Vector 		   domainPanels=new Vector ();  
        static        JList  		   domainListBox=new JList();
   
        private FeedBack feedBack;
     
        static DataInput currentDomain=new DataInput();

        /**
         * This holds the selection saved by updateDomainList. update(-1) and the Lite edition
         * revert both use it.
         */
        static private int selectedIndex=0;   
        static private JPanel 		   cardPanel;
        private boolean capEnabled=false;
        private boolean registered=false;
        private static final String MODULE_NAME = "GUI";
        private Languaje language;
        
        //texts
        private String toolsText = "i_tools";
        private String ipExclusionText = "i_ip_exclusion";
        private String pathExclusionText = "i_branch_exclusion";
        private String ipNoDomainText = "i_ip_no_domain";
        private String ipNoDomainTitle = "i_ip_no_domain_title";
        private String ipPathText = "i_ip_path";
        private String ipPathTitle = "i_ip_path_title";
        
    public Gui (){
      
        
    }
    	
	/**
	 * @fn           (Vector, boolean, boolean)
	 * @brief        Initializes the class attributes layout
	 * @type         Constructor 
	 * @visibility   Public
	 * 
	 * @algorithm
	 * 				adds an empty domain to the input Vector
	 * 				creates a name and a Panel for each domain
	 * 
	 * 				Initializes the GUI
	 * 
	*/	
	public Gui(Vector domainsVec, boolean capValue, boolean boolReg) throws Exception
	{
		// Single selection makes getSelectedIndex identify exactly one card and one panel.
		domainListBox.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        if (domainsVec.size()>0){
            currentDomain=(DataInput)domainsVec.get(0);
        }
           
        // FeedBack receives currentDomain as it is now: the first input domain, or a fresh
        // DataInput when the vector is empty.
        feedBack=new FeedBack (frame, currentDomain, "","Process Feedback");
        
        //read language file
        initLanguage();
        
		/**********************************************************
		 *                       Inicializacion
		 **********************************************************/
			
        domains=domainsVec;
        capEnabled=capValue;
        registered=boolReg;
        
       
        
	// The title is appended to the shared frame's current title, so each construction adds another
	// suffix.
	if (boolReg==false)	
	frame.setTitle(frame.getTitle()+" - [ v"+ Version.get_external_version() +" Trial " +DataInput.getIntDaysLeft()+ " days left ]");	
	else
	frame.setTitle(frame.getTitle()+" - [ v"+ Version.get_external_version() +" registered for "+ currentDomain.getNDomR() + " domain(s) ]");	
		
        /* Initilaizes the domains
		 * 
		*/
		domains.add(new DataInput());
 	
		// domains is the caller's own vector, so the caller also sees the empty DataInput added
		// above. The last entry is named "New Domain" only when unregistered and its index is
		// below 5. For example, with 2 input domains, index 2 becomes "New Domain".
		for (int i=0; i<domains.size();i++)
		{
		if (i==domains.size()-1 && i<5 && boolReg==false)
		domainNames.add("New Domain");
		else		 
		domainNames.add (((DataInput)domains.elementAt(i)) .getNombre());
		}
		domainNames.trimToSize();
		


		for (int i=0; i<domains.size();i++)
		{
   			// One panel is created per domain, the placeholder included, so index i refers to the
   			// same domain in all three vectors.
   			domainPanels.add(new Panel((DataInput)domains.elementAt(i), capEnabled, boolReg));
		}
		domainPanels.trimToSize();


		
		/**********************************************************
		 *                     Presentacion en el Frame
		 **********************************************************/
		 // establecer el domainlist
		 JPanel tree = domainList();     
		 // establecer la zona de presentacion de informacion
		 frame.getContentPane().setLayout (new BorderLayout());
		 frame.getContentPane().add(tree,"West");
          
          
          frame.setResizable(false);
		  //establecer la zona de informacion
		 cardPanel = new JPanel ();
		 // show() finds a card by its name, so each domain name has to be distinct for its card to
		 // be reachable.
		 cardPanel.setLayout (new CardLayout());
          
                   
		 for (int i=0;i<domainPanels.size();i++)        
		 {
			// The cast requires every entry in domainPanels to be a JTabbedPane.
			cardPanel.add((JTabbedPane)domainPanels.elementAt(i),(String)domainNames.elementAt(i));
		 }		  
		 frame.getContentPane().add(cardPanel, "Center");
       		
        	// Closing the window saves all panels through updt() before the application closes,
        	// the same as the Exit menu item.
        	frame.addWindowListener( new WindowAdapter()
   {
      public void windowOpened(WindowEvent e)
      { }
        
      public void windowClosing(WindowEvent e)
      { 
            // asumir los nuevos parametros introducidos
            updt();

            Main.close_app();
      }     
   }); 
         // establecer barra de menu
         frame.setJMenuBar(createMenu());    
         // establecer listener que reaccione ante cambios en la selección de dominio
         domainListBox.addListSelectionListener(new DomainSelectionListener());  
         // establecer icono por defecto de la applicacion
         frame.setIconImage(new ImageIcon(getClass().getResource("logo.jpg")).getImage());
    }
  
	/**
	 * @fn           ()
	 * @brief        Builds the panel with the list of domains
	 * @type         Public 
	 * @visibility   JPanel
	 * 
	 * @algorithm
	 * 				initiallizes a JPanel

	 * 
	*/	
    public JPanel domainList()
   {
   		 
	  JPanel treePanel = new JPanel();
	  treePanel.setPreferredSize (new Dimension ( 150, 400));
	  treePanel.setBorder (BorderFactory.createEmptyBorder (3,3,0,3));
	  treePanel.setLayout (new BorderLayout());
	  domainListBox.setListData(domainNames);
      // This selection is made before the constructor adds the selection listener, so it does not
      // call update().
      domainListBox.setSelectedIndex(0);
	  JScrollPane domainPane = new JScrollPane(domainListBox);
      
	  treePanel.add(new JLabel("Domains"),BorderLayout.NORTH); 
	  treePanel.add(domainPane,BorderLayout.CENTER); 
	  return treePanel;
   }
	
	/**
	 * @fn           (Container, DataInput, boolean,boolean)
	 * @brief        Inserts a new domain in the domain pool (DomainList)
	 * @type         Public Static
	 * @visibility   Void
	 * 
	 * @algorithm
	 * 				replaces the selected domain with the given one
	 * 				removes the actual cardPanel
	 * 				adds a new CardLayout 
	 * 				restores the selected index
	 * 
	*/	
    public static void updateDomainList(Container contentPane,DataInput dom, boolean cap, boolean reg)
     {
   		System.out.println("Begin " + dom.getNDom());
    	
 		//DATA
		selectedIndex=domainListBox.getSelectedIndex();
    	// selectedIndex must be a valid list index; -1 makes setElementAt throw.
    	domainNames.setElementAt(dom.getNombre(),selectedIndex);
    	
        
        // The vectors are checked while the panel count is still unchanged, so they grow
        // together. A placeholder is added only while there are fewer than 5 panels.
        if (domainPanels.size()<5)
        domainNames.add("New Domain");
    	//PANEL    	
   		Panel panel =new Panel(dom,cap,reg);
   		
   		domains.setElementAt(dom,selectedIndex);
   		domainPanels.setElementAt(panel,selectedIndex);
        if (domainPanels.size()<5) {
        domains.add(new DataInput());
        domainPanels.add(new Panel ((DataInput)domains.lastElement(),cap,reg));
        }
                   
     	//FRAME CARD REMOVE
    	frame.getContentPane().remove(cardPanel);
         
    	//FRAME LAYOUT REFRESH   	
        cardPanel = new JPanel ();
        cardPanel.setLayout (new CardLayout());
        ((CardLayout)cardPanel.getLayout()).invalidateLayout(cardPanel);
        for (int i=0;i<domainPanels.size();i++)        
          cardPanel.add((JTabbedPane)domainPanels.elementAt(i),(String)domainNames.elementAt(i));
         
        domains.trimToSize();
        domainNames.trimToSize();
        domainPanels.trimToSize();
          if (domainPanels.size()<5)
              cardPanel.add(new Panel (new DataInput(),cap,reg),"New Domain");
        // sumir el card en el content pane
        frame.getContentPane().add(cardPanel);
    	//FRAME LAYOUT REPAINT
    	frame.repaint();

     	//DOMAINTREE UPDATE    	
      	domainListBox.setListData(domainNames);
      	
     	//SET SELECTED INDEX & SELECTION LISTENER
        
 		domainListBox.setSelectedIndex(selectedIndex);
        // The flag lets the next update() skip the license check once. Moving the selection to
        // index 1 and back forces selection events, so the listener redraws the card without the
        // "New Domain" dialog.
        selectionChecked=false;
        domainListBox.setSelectedIndex(1);
        domainListBox.setSelectedIndex(selectedIndex);
    	    	System.err.println (selectedIndex);
    	
    	// This direct call shows the card even when no selection event fired, for example when
    	// selectedIndex is already 1. It also resets selectionChecked to true.
    	update(selectedIndex);
    }  
    
    /** 
     * 
     *update - this method is used to display a new card and updates the currentDomain
     * 
    */
    public static void update(int updtSeleccion)
    {
        CardLayout cl = (CardLayout) (cardPanel.getLayout () );
        // -1 shows the card at the saved selectedIndex, not at the list's current selection.
        if (updtSeleccion==-1)
        cl.show(cardPanel,(String)domainNames.elementAt(selectedIndex));
        else
        {
            // The license check runs only when the selected entry reads "New Domain" in any letter
            // case and the one-time skip is not active.
            if (selectionChecked && ((String)domainListBox.getSelectedValue()).toUpperCase().equals("NEW DOMAIN") && domainNames.size()>0) 
            {
                // Only license type 1 blocks adding a domain. All other types fall through and
                // show the card.
                switch (varSys.getLicenseType())
                {
                    case 1: //Lite Version
                        JOptionPane.showMessageDialog(BasicPane.get_me() , "You cannot add another domain because you are using the Lite Edition.\n" +
                            "If you want to add more domains, please, visit our web site (www.vendor-site.example),\n download the Pro or Enterprise Edition and install it.",
                            "Edition limitations",JOptionPane.INFORMATION_MESSAGE); 
                        
                        // In the Lite edition the selection goes back to the previous card and
                        // index. setSelectedIndex fires the listener again, which re-enters update
                        // with the old index.
                        cl.show(cardPanel,(String)domainNames.elementAt(selectedIndex));
                        domainListBox.setSelectedIndex(selectedIndex);
                        return;
                    case 2:
                        break;
                    case 3:
                        break;
                    default :
                        break;
                  
                }
                 
            }
            // Setting the flag back here means updateDomainList's skip covers only one update.
            selectionChecked=true;
            
            cl.show(cardPanel,(String)domainNames.elementAt(updtSeleccion));   

            if (updtSeleccion<domains.size())
                currentDomain=(DataInput)domains.get(updtSeleccion);
        }
    }
    

	/**
	 * @fn           (String)
     * main - the main method of the Gui class, 
     * which creates the frame of the Application and show it on screen
	 * @brief        Launches the application interface
	 * @type         Static
	 * @visibility   Public 
	 * 
	 * @algorithm
	 * 				Instantiates the Application class
	 * 				Sizes the Frame and show it
	 * 
	*/	
       public static void main(String[] args) throws Exception
   {    
             
   		new Gui();
       getF().pack();
   		getF().show();
 	
   }
    
   //show_reports - shows the last html report in the explorer
    public static void show_reports(DataInput domain){
        
        String reportPath = "";
        // synchronize the report rute
        domain.refresh_report_output();
        reportPath = Generator.get_report_path(DataInput.get_report_output());
        // A null path means no report exists yet.
        if ( reportPath == null) {
            // there no reports
            JOptionPane.showMessageDialog(getF(), "There are no reports to view. \nPlease check the report path in the settings tab." ,
                "Cannot show the reports", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
    try
    {   
     // The path is handed to the Windows URL handler, which opens it with the associated program.
     // exec returns without waiting for it.
     Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+reportPath);
     
      }
    catch(Exception e)
    {
      System.err.println("Gui.show_report : ");
      e.printStackTrace();
    }

    }
    
	/**
	 * @fn           ()
	 * @brief        Shows the About dialog
	 * @type         Public
	 * @visibility   Void 
	 * 
	*/	
    void openAbout()
   {
        
        ventana_AboutBox ventana=new ventana_AboutBox(frame);
        ventana.pack();
        ventana.show();
   }
    
	/**
	 * @fn           ()
	 * @brief        Shows the KeyBox Dialog
	 * @type         Public 
	 * @visibility   Void 
	 *
	 * @algorithm
	 * 				Creates a new Dialog type of KeyBox
	 * 
	*/	
     void openPaste()
   {
   		// The key dialog opens only when no domain is registered and the instance is not
   		// registered. It works on the first domain.
   		if (currentDomain.getNDomR()<1 && !registered)
   		{
   			KeyBox kb=new KeyBox(frame,domainNames,((DataInput)domains.elementAt(0))); 
       	kb.pack();
       	kb.show();
   		}
   		else
         JOptionPane.showMessageDialog(BasicPane.get_me(), "Already registered." , "Error" , JOptionPane.ERROR_MESSAGE); 
   }
    
	/**
	 * @fn           (JLable)
	 * @brief        Shows a SplashLabel
	 * @type         Public Static
	 * @visibility   Void 
	 * 
	 * @algorithm
	 * 				Creates de componets (Pane, JFrame and JPanel)
	 * 				Shows more information and set the title
	 * 				Puts the inupt logo in a new JPanel
	 * 				Set location to the pages and show them
	 * 
	*/	
   public static void splash(JLabel logo)
   {
             // set up editor pane and fill with text
        JEditorPane pane = new JEditorPane ();
        HTMLEditorKit kit = new HTMLEditorKit ();
        pane.setEnabled (false);
        pane.setEditorKit (kit);
		pane.setBackground (Color.black);
        pane.setText("<center><font color=\"white\"><b>WHAT THE USER REALLY SEES</b><br><small>International Patent Pending<br>Copyright 1999-2002 Example Software Ltd.<br>All Rights Reserved.</small></font></center>");
      JFrame frame = new JFrame ();
        DataInput dat= new DataInput ();
        // The splash title depends only on the registration count of a fresh DataInput.
        if (dat.getNDomR()<1 )
      frame.setTitle ("TRIAL");
        else
      frame.setTitle ("REGISTERED");
        JPanel mainPane = new JPanel ();
      mainPane.setBackground (Color.black);
      mainPane.setPreferredSize (new Dimension (pane.getWidth(),pane.getHeight()));
      mainPane.add(pane);
		
	  	JPanel textPane= new JPanel ();		
		textPane.setBackground (Color.black);
		textPane.setLayout (new BoxLayout (textPane, BoxLayout.X_AXIS));
		textPane.add(Box.createHorizontalGlue ());
		textPane.add(logo,BorderLayout.CENTER);
		textPane.add(Box.createHorizontalGlue ());
		
	  	JPanel splashPane= new JPanel ();		
		splashPane.setBackground (Color.black);
		splashPane.setLayout (new BorderLayout());
		splashPane.add(textPane,BorderLayout.NORTH);
		splashPane.add(mainPane,BorderLayout.CENTER);
		
		
		frame.getContentPane ().add(splashPane);
		splashPane.setPreferredSize (new Dimension (230,250));
		frame.setResizable(false);
        // size frame
        frame.pack ();
        
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
    	Rectangle frameSize=frame.getBounds();
    	// This centres the splash. For example, a 1024-pixel-wide screen and a 250-pixel-wide
    	// frame give x = (1024 - 250) / 2 = 387.
    	frame.setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);
        // show frame
        frame.show ();
        // hide frame in 5 seconds
        long start=System.currentTimeMillis ();
        // This spins the calling thread for 5000 ms, so that thread does nothing else until the
        // splash closes.
        while (start+5000>System.currentTimeMillis ()) 
      {
      }
        frame.hide ();
        // dispose releases the splash window's native resources after it is hidden.
        frame.dispose ();
    }
    
	/**
	 * @fn           () 
	 * @brief        Returns the Gui static frame
	 * @type         Public Static
	 * @visibility   JFrame
	 * 
	 * @returns
	 * 				Frame with the principal windows layout
	 * 
	*/	
	public static JFrame getF()
	{
		return frame;
	}

	/**
	 * @fn           () 
	 * @brief        Sets the default value of -1 to the update call
	 * @type         Public 
	 * @visibility   Void
	 * 
	 * @algorithm
	 * 				calls the updt (int) method with default parameter
	 * 
	*/	
    public void updt( )
    {
        updt(-1);
    }
    
    /**
	 * @fn           () 
	 * @brief        Asigns data from one domain or all domains to a PanelCard
	 * @type         Public 
	 * @visibility   Void
	 * @param	     number
	 *               Number of domain to update (-1 means all)
	 *
	 * @algorithm
	 * 				if number equals -1
	 * 					for all the PanelCards but the last one
	 * 						Fills the DataInput data (collect)
	 * 						if the URL is correct then Update data
	 * 					
	 * 				else
	 * 					if the number equals the last selectable index then returns
	 * 					else collect data into the PanelCards
	 *
	*/	  
    public void updt(int number)
    {    		
	    	try
      {
	    		DataInput dom;
            boolean estab;
		 			
		    	if (number==-1)// todos los dominios
		   		{
   		     	// The loop stops one short, so the trailing placeholder panel is never collected
   		     	// or saved.
   		     	for(int i=0;i <domainPanels.size()-1;i++)  
				{		
              dom=(((Panel)domainPanels.elementAt(i))).collect();
              estab = ((Panel)domainPanels.elementAt(i)).getCap();
				      	
              if ( !dom.getUrl ().equals ("") && !dom.getUrl ().equals ("http://www.")  )
              {          			
			          // A true result counts as a failed update, both here and in AnalysisWorker.
			          if (dom.Update(false,estab))
					    System.err.println ("no actualiza");
              }
          }  
		    		}
    			else
    			{
                    // Under single selection, getMaxSelectionIndex is the selected index, so the
                    // currently selected panel is not collected here.
                    if (number!=domainListBox.getMaxSelectionIndex()){
            		        ( ((Panel)domainPanels.elementAt(number))).collect();
                    }
    			}
              }
        catch(Exception e)
        {
    				// An exception thrown by one panel ends the loop, so the remaining panels are
    				// not saved.
    				System.err.println(e);
            e.printStackTrace();
          
        }
    }
 
	/**
	 * @fn           () 
	 * @brief        Makes the multiple menubar layout
	 * @type         Public 
	 * @visibility   JMenuBar
	 * 
	 * @algorithm
	 * 				con JMenu y JMenuItems
	 * 
	*/	
    public JMenuBar createMenu()
   {
   		JMenuBar menubar=new JMenuBar();
		JMenu archivo = new JMenu("Help");
		JMenu accion = new JMenu("Action");
		JMenu verInforme = new JMenu("Reports");  
        // The menu labels come from the language file, so initLanguage has to run before
        // createMenu. The constructor calls them in that order.
        JMenu help_tools = new JMenu(toolsText);
        verInforme.add (new ViewReportAction("View last report"));
      archivo.add(new AbstractAction("About SCREEN Analyzer...")
      {
        public void actionPerformed(ActionEvent e)
        {
        	openAbout();
        } 
      });

      help_tools.add(new ip_exclusion_abstraction(this,ipExclusionText,true));
     
      accion.add (new AbstractAction("Update Info")
      {
        public void actionPerformed(ActionEvent e)
        	{ 
            updt();
         }
      });

      accion.add (new AbstractAction("Analyze now")
      {
        public void actionPerformed(ActionEvent e)
        	{ 
               

                // Analysis is refused when the trial has expired (unregistered with 0 days left)
                // or when the "New Domain" placeholder is selected.
                if ( (DataInput.isBlnReg() == false && DataInput.getIntDaysLeft()==0) || ((String)domainListBox.getSelectedValue()).toUpperCase().equals("NEW DOMAIN")) {
                    // If the trial has not expired, the refusal must come from the placeholder
                    // selection.
                    if (DataInput.isBlnReg() || DataInput.getIntDaysLeft()!=0){
                        if (domains.size()>0)
                            JOptionPane.showMessageDialog(BasicPane.get_me(), "You have to select a domain to analyze in the \"Domains\" list." , "Cannot start the analysis" , JOptionPane.ERROR_MESSAGE);
                        else
                            JOptionPane.showMessageDialog(BasicPane.get_me(), "You have to add a domain and select it in the \"Domains\" list to analyze." , "Cannot start the analysis" , JOptionPane.ERROR_MESSAGE);
                    }
                    else
                        JOptionPane.showMessageDialog(BasicPane.get_me(), "Trial period EXPIRED" , "Error" , JOptionPane.ERROR_MESSAGE);
                    return;
                }                
                // deactivate the main buttons while the analysis runs
                deactivate();
                
                final SwingWorker worker=new SwingWorker(){
                    public Object construct(){
                        try{
                            // a trial edition can only analyze the first domain
                            if (registered==false && domainListBox.getSelectedIndex()>0){
                               
                            
                                JOptionPane.showMessageDialog(BasicPane.get_me(), "Due to trial limitations SCREEN Analyzer can only analyze the first domain ("+currentDomain.getNombre()+")" , "Error" , JOptionPane.ERROR_MESSAGE); 
                                return new Object();
                            }                            
                            // showConfirmDialog returns 0 for OK.
                            if (JOptionPane.showConfirmDialog(BasicPane.get_me() , "SCREEN Analyzer analysis may take several minutes.\n (Remember you have the Agent to program the analysis in idle time)",
                                "Question", JOptionPane.OK_CANCEL_OPTION)==0){
                                // launch the analysis
                                final SwingWorker worker=new AnalysisWorker();
                                currentDomain=((Panel)Gui.domainPanels.elementAt(Gui.domainListBox.getSelectedIndex())).collect();
                                // The worker still starts after this message. AnalysisWorker
                                // repeats the collect, the Update call and the path checks itself.
                                if (!currentDomain.Update(false,((Panel)domainPanels.elementAt(domainListBox.getSelectedIndex())).getCap())
                                   && ((currentDomain.get_ms_log_input().trim().equals("") || currentDomain.get_ms_log_output().trim().equals("")) || currentDomain.get_ms_report_output().trim().equals(""))){                                    
                                    currentDomain.setPROCESSCOMPLETE(true); 
                                    currentDomain.setCANCELPROCESS(true);
                                    JOptionPane.showMessageDialog(BasicPane.get_me(), "Some of the application paths are empty. Please check and correct them, before analyzing your data." , "Error" , JOptionPane.ERROR_MESSAGE);
                                    currentDomain.setPROCESSCOMPLETE(true);
                                }
                                worker.start();
                                feedBack.init_pctg(currentDomain);
                                feedBack.set_domain(currentDomain.getNombre());
                                
                             feedBack.pack();
                             feedBack.show();
                            }                         
                        }
                        catch(Exception exp){
                            exp.printStackTrace();
                        }
                
                        return new Object();
                    }
                    public void finished(){
                        // activate the main buttons again
                        activate();
                    }
                };
                worker.start();
                
            }
              


      });
      
        accion.addSeparator();
  	  	
      accion.add (new AbstractAction("Register...")
       	{
         	public void actionPerformed(ActionEvent e)
       		{   	
   		      openPaste();
       		} 
       	});
        accion.addSeparator();

      accion.add (new AbstractAction("Exit")
      {
        public void actionPerformed(ActionEvent e)
        	{            	
     		        // asumir los nuevos parametros introducidos
           		updt();

                Main.close_app();
         }
      });
 
    archivo.add (new GuideAction("Get Help"));
    archivo.add (new SupportAction("Support"));
    menubar.add(accion);
   menubar.add(verInforme); 
    menubar.add(help_tools);
    menubar.add(archivo); 
          
      return menubar;
   }
    
    public void deactivate(){
        // JMenu.getItem returns null for separators, so the NullPointerException is caught and
        // that entry is skipped.
        JMenuBar menubar = frame.getJMenuBar();
           for (int i=0;i<menubar.getMenuCount();i++)
                for (int j=0;j<menubar.getMenu(i).getItemCount();j++){
                    try{                    
                        menubar.getMenu(i).getItem(j).setEnabled(false);
                    }
                    catch (java.lang.NullPointerException  e){
                        ;
                    }
                }           
    }
    
      public void activate(){
        // As in deactivate, separators yield null items and are skipped.
        JMenuBar menubar = frame.getJMenuBar();
           for (int i=0;i<menubar.getMenuCount();i++)
                for (int j=0;j<menubar.getMenu(i).getItemCount();j++){
                    try{                    
                        menubar.getMenu(i).getItem(j).setEnabled(true);
                    }
                    catch (java.lang.NullPointerException  e){
                        ;
                    }
                }           
    }      
    
	/**
	 * @fn
	 * @brief        Return the vector of domain names
	 * 
	 * @return       Vector
	 *
	*/	
   public static Vector getData()
   {
   		// The live vector is returned, so changes made by callers appear in the list data.
   		return domainNames;
   }
    
    /**
     * @return the name of the module 
     * 
     */
    public String get_module_name() {
        return MODULE_NAME;
    }
    /**
     * Loads the current language.
     *
     */
    private void initLanguage() {
        // Load failures are only printed. The text fields then keep their key strings, which then
        // serve as the menu and dialog texts.
        try{
            loadLanguage();
        }
        catch (OkException e ) {
            e.printStackTrace();
        }
        catch(Exception e){            
            e.printStackTrace();
        }
    }
    /**
     * Loads the current user intarface language. Loads the languaje file.
     * @throws melsadex.common.exception.OkException
     * @throws Exception
     */
    private void loadLanguage() throws OkException, Exception{
        try{
            // The interface language is always "eng".
            language = new Languaje( "eng",get_module_name());
            readTexts();        
        }
        catch (OkException e){            
            language = new Languaje( "eng",get_module_name(),true); 
            // writeDefaultTexts uses the key fields as the entry names, so it must run before
            // readTexts replaces those fields with the translated texts.
            writeDefaultTexts();
            readTexts();           
            e.printStackTrace();
        }
        catch(Exception e){            
            e.printStackTrace();
        }
    }
    /**
     * Read all the text and stores in the variables
     * @throws java.lang.Exception
     */
    private void readTexts() throws Exception{
        try{            
            // Each field holds its key on entry and its text afterwards, so a second call would
            // look up the texts as keys.
            ipExclusionText = language.get_text(ipExclusionText);
            toolsText = language.get_text(toolsText);
            pathExclusionText = language.get_text(pathExclusionText);            
            ipNoDomainText = language.get_text(ipNoDomainText);
            ipNoDomainTitle = language.get_text(ipNoDomainTitle);
            ipPathText = language.get_text(ipPathText);
            ipPathTitle = language.get_text(ipPathTitle);
        }
        catch(Exception e){            
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Writes the default texts to the language file
     * @throws Exception
     */
    private void writeDefaultTexts() throws Exception{        
        try{
            language.set_text(ipExclusionText, "IP Exclusion");
            language.set_text(toolsText, "Tools");
            language.set_text(pathExclusionText, "Path Exclusion");
            language.set_text(ipNoDomainText, "To show the IP Exclusion menu you must select a domain to work with");  
            language.set_text(ipNoDomainTitle, "IP Exclusion requirements");
            language.set_text(ipPathText, "Cannot launch the IP Exclusion Dialog. Maybe the following path\ndoes not exists. If it's true, please create it to run properly the application.\nApplication path : ");
            language.set_text(ipPathTitle, "Error launching IP Exclusion Dialog");
            
            language.write_lang_file();
        }
        catch(Exception e){            
            e.printStackTrace();
            throw e;
        }
    }

    public void do_ip_exclusion() {
        
        String ip_rules_path = "";
        // The rules directory is the ini path plus "/log/".
        ip_rules_path = varSys.getPathIni() + LOG_SUBPATH;
        try {
            // The dialog needs a current domain with a non-blank name.
            if (!currentDomain.getNombre().trim().equals("")){
                if (!Util.create_dir(new File(ip_rules_path), 10)){
                    JOptionPane.showMessageDialog(BasicPane.get_me(), ipPathText + ip_rules_path,
                         ipPathTitle,JOptionPane.INFORMATION_MESSAGE);
                }
                else {
                    IPExclusionDialog ip_dlg = new IPExclusionDialog(getF(),currentDomain,ip_rules_path);
                    ip_dlg.show();
                }
            }
            else{
                JOptionPane.showMessageDialog(BasicPane.get_me() , ipNoDomainText, ipNoDomainTitle , JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (OkException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            // Any other failure is reported with the same path message.
            JOptionPane.showMessageDialog(BasicPane.get_me(), ipPathText + "\n" + varSys.getPathIni() + LOG_SUBPATH,
                 ipPathTitle,JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }
    }

    public void do_branch_exclusion() {
    }

    
}
