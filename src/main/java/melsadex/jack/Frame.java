/*
 * Maps one HTML frame, plus attributes of its enclosing frameset, onto a row of the frame table
 * through the connection held in TransSQL. The element-based constructor copies values from parsed
 * DOM nodes, and InsertFrameBD stores them: it asks isSave whether a row with the same component,
 * name, load order and domain exists, and if not it takes last()+1 as the new id. lastLoadFrame,
 * returnLoadOrder and returnName are read-only lookups scoped to the current domain. The
 * execSelect-based methods close the superclass's stmtSel after reading.
 */
package melsadex.jack;

import com.docuverse.dom.BasicElement;
import com.docuverse.dom.html.BasicHTMLFrameElement;
import com.docuverse.dom.html.BasicHTMLFrameSetElement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import melsadex.common.user.Component;
import melsadex.db.TransSQL;

public class Frame extends TransSQL {
	
	
	//TABLE FRAME
	private static final String TABLE_FRAME ="frame";
	//fields
	private static final String FRAME_ID = "frame_id";
	/**
	 * Column holding the creation component's id; isSave and lastLoadFrame filter on it.
	 */
	private static final String COMP_SCREEN_ID = "comp_screen_id";
	private static final String LOAD_ORDER = "load_order";
	private static final String COLS = "cols";
	/**
	 * Column for the frameset rows value, filled from the rows field.
	 */
	private static final String F_ROWS = "f_rows";
	private static final String FRAMEBORDER_FRAMESET = "frameborder_frameset";
	private static final String FRAMEBORDER_FRAME = "frameborder_frame";
	private static final String BORDER = "border";
	private static final String FRAME_SPACING = "frame_spacing";
	private static final String MARGIN_WIDTH = "margin_width";
	private static final String MARGIN_HEIGHT = "margin_height";
	private static final String SCROLLING = "scrolling";
	private static final String NAME = "name";
	/**
	 * Filled from nameSrcComponent, the nSC constructor argument, not from an attribute read off
	 * the frame element.
	 */
	private static final String SRC = "src";
	/**
	 * Both virtual_id and parent_id are bound as strings from the virtual and idParent fields.
	 */
	private static final String VIRTUAL_ID ="virtual_id";
	private static final String PARENT_ID = "parent_id";
	private static final String NORESIZE = "noresize";
	private static final String URL_DOMAIN_ID = "url_domain_id";
	
	/**
	 * Id of the stored row: 0 until InsertFrameBD assigns last()+1, and set back to 0 when the
	 * insert statement fails.
	 */
	public int idFrame=0;
	private String nameFrame;
	private Component creationComponentFrame;
	private int loadOrder;
	private String marginwidth;
	private String marginheight;
	/**
	 * Holds the frame's no-resize flag as text, produced with String.valueOf in the element
	 * constructor.
	 */
	private String noresize;
	private String scrowing;
	private String colws;
	private String rows;
	private String framespacing;
	private String frameborderFrameset;
	private String nameSrcComponent;
	/**
	 * URL domain id. isSave and every lookup except last filter on it, so it must be set before
	 * they run; it defaults to 0.
	 */
	private int domain=0;
	private String border;
	private String frameborderFrame;
	private String virtual;
	private String idParent;
	
	
	/**
	 * Leaves Conn unset, so each query method needs setConn before use.
	 */
	public Frame(){}
	
	/**
	 * Sets only the connection; lookups then filter on domain 0 until setDomain is called.
	 */
	public Frame(Connection conn){
		super.Conn=conn;
	}
	
	/**
	 * Copies cols, rows and the frameborder, border and framespacing attributes from the frameset,
	 * and name, margins, scrolling, no-resize and frameborder from the frame; the rest comes from
	 * the arguments, and nothing touches the database yet.
	 */
	public Frame(Component cp, int lo,BasicHTMLFrameElement frame, BasicHTMLFrameSetElement frameSet,String nSC,String parent, int url_domain, String virt, Connection conn){
		this.creationComponentFrame=cp;
		this.loadOrder=lo;
		this.colws=frameSet.getCols();
		this.rows= frameSet.getRows();
		this.frameborderFrameset=((BasicElement)frameSet).getAttribute("frameborder");
		this.border=((BasicElement)frameSet).getAttribute("border");
		this.framespacing=((BasicElement)frameSet).getAttribute("framespacing");
		this.nameFrame=frame.getName();
		this.marginwidth=frame.getMarginWidth();
		this.marginheight=frame.getMarginHeight();
		this.scrowing=frame.getScrolling();
		this.noresize=String.valueOf(frame.getNoResize());
		this.frameborderFrame=frame.getFrameBorder();
		this.nameSrcComponent=nSC;
		this.domain=url_domain;
		this.virtual=virt;
		this.idParent=parent;
		super.Conn=conn;
	}
	
	
	/**
	 * @return Returns the border.
	 */
	public String getBorder() {
		return border;
	}
	
	/**
	 * @return Returns the colws.
	 */
	public String getColws() {
		return colws;
	}
	/**
	 * @return Returns the creationComponentFrame.
	 */
	public Component getCreationComponentFrame() {
		return creationComponentFrame;
	}
	/**
	 * @return Returns the frameborderFrame.
	 */
	public String getFrameborderFrame() {
		return frameborderFrame;
	}
	/**
	 * @return Returns the frameborderFrameset.
	 */
	public String getFrameborderFrameset() {
		return frameborderFrameset;
	}
	/**
	 * @return Returns the framespacing.
	 */
	public String getFramespacing() {
		return framespacing;
	}
	/**
	 * @return Returns the idFrame.
	 */
	public int getIdFrame() {
		return idFrame;
	}
	/**
	 * @return Returns the loadOrder.
	 */
	public int getLoadOrder() {
		return loadOrder;
	}
	/**
	 * @return Returns the marginheight.
	 */
	public String getMarginheight() {
		return marginheight;
	}
	/**
	 * @return Returns the marginwidth.
	 */
	public String getMarginwidth() {
		return marginwidth;
	}
	/**
	 * @return Returns the nameFrame.
	 */
	public String getNameFrame() {
		return nameFrame;
	}
	/**
	 * @return Returns the rows.
	 */
	public String getRows() {
		return rows;
	}
	/**
	 * @return Returns the scrowing.
	 */
	public String getScrowing() {
		return scrowing;
	}
	/**
	 * @param scrowing The scrowing to set.
	 */
	public void setScrowing(String scrowing) {
		this.scrowing = scrowing;
	}
	/**
	 * @param rows The rows to set.
	 */
	public void setRows(String rows) {
		this.rows = rows;
	}
	/**
	 * @param nameFrame The nameFrame to set.
	 */
	public void setNameFrame(String nameFrame) {
		this.nameFrame = nameFrame;
	}
	/**
	 * @param marginwidth The marginwidth to set.
	 */
	public void setMarginwidth(String marginwidth) {
		this.marginwidth = marginwidth;
	}
	/**
	 * @param marginheight The marginheight to set.
	 */
	public void setMarginheight(String marginheight) {
		this.marginheight = marginheight;
	}
	/**
	 * @param loadOrder The loadOrder to set.
	 */
	public void setLoadOrder(int loadOrder) {
		this.loadOrder = loadOrder;
	}
	/**
	 * @param idFrame The idFrame to set.
	 */
	public void setIdFrame(int idFrame) {
		this.idFrame = idFrame;
	}
	/**
	 * @param framespacing The framespacing to set.
	 */
	public void setFramespacing(String framespacing) {
		this.framespacing = framespacing;
	}
	/**
	 * @param frameborderFrameset The frameborderFrameset to set.
	 */
	public void setFrameborderFrameset(String frameborderFrameset) {
		this.frameborderFrameset = frameborderFrameset;
	}
	/**
	 * @param frameborderFrame The frameborderFrame to set.
	 */
	public void setFrameborderFrame(String frameborderFrame) {
		this.frameborderFrame = frameborderFrame;
	}
	/**
	 * @param creationComponentFrame The creationComponentFrame to set.
	 */
	public void setCreationComponentFrame(Component creationComponentFrame) {
		this.creationComponentFrame = creationComponentFrame;
	}
	/**
	 * @param colws The colws to set.
	 */
	public void setColws(String colws) {
		this.colws = colws;
	}
	/**
	 * @param border The border to set.
	 */
	public void setBorder(String border) {
		this.border = border;
	}
	
	/**
	 * Inserts this frame unless isSave finds it already stored, and returns the resulting idFrame.
	 * It also prints the elapsed milliseconds to standard output when an insert is attempted.
	 */
	public int InsertFrameBD() {
		
		long inicio,fin;
		inicio=System.currentTimeMillis();
		try{
    		// When an identical row exists nothing is inserted and idFrame keeps its current
    		// value, 0 for a freshly built object.
    		if(!isSave()){
    			// The new id is one past the current maximum, for example max 41 gives 42, and an
    			// empty table gives 1.
    			idFrame= last()+1;
    			int compId = getCreationComponentFrame().getIdComponent();
    			int load = getLoadOrder();
    			String cols = getColws();
    			String rows = getRows();
    			String frameborderFrameset=getFrameborderFrameset();
    			String frameborderFrame=getFrameborderFrame();
    			String border=getBorder();
    			String framespacing=getFramespacing();
    			String name=getNameFrame();
    			String idParent=getIdParent();
    			String virtual=getVirtual();
    			// An unnamed frame gets a name built from its id, for example frame_42.
    			if(name.compareTo("")==0)
    				name="frame_"+idFrame;
    			String margenwidth=getMarginwidth();
    			String margeheight=getMarginheight();
    			String scroling =getScrowing();
    			String noresize=getNoresize();
    			String nameSrcComponent=getNameSrcComponent();
    			// The placeholder positions follow this column list, so moving a column means
    			// changing the matching set index below.
    			String query="insert into "+TABLE_FRAME+" ( "+FRAME_ID+","+COMP_SCREEN_ID+","+LOAD_ORDER+","+COLS+","+F_ROWS+","+FRAMEBORDER_FRAMESET+","+FRAMEBORDER_FRAME+","+BORDER+","
    					+FRAME_SPACING+","+MARGIN_WIDTH+","+MARGIN_HEIGHT+","+SCROLLING+","+NORESIZE+","+NAME+","+SRC+","+URL_DOMAIN_ID+","+VIRTUAL_ID+","+PARENT_ID+" ) values"+
    					"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    			PreparedStatement ps=Conn.prepareStatement(query);
    			try{
    				ps.setInt(1,idFrame);
    				ps.setInt(2,compId);
    				ps.setInt(3,load);
    				ps.setString(4,cols);
    				ps.setString(5,rows);
    				ps.setString(6,frameborderFrameset);
    				ps.setString(7,frameborderFrame);
    				ps.setString(8,border);
    				ps.setString(9,framespacing);
    				// Positions 10 to 18 are margin width, margin height, scrolling, noresize,
    				// name, src from nameSrcComponent, domain, virtual and parent.
    				ps.setString(10,margenwidth);
    				ps.setString(11,margeheight);
    				ps.setString(12,scroling);
    				ps.setString(13,noresize);
    				ps.setString(14,name);
    				ps.setString(15,nameSrcComponent);
    				ps.setInt(16,domain);
    				ps.setString(17,virtual);
    				ps.setString(18,idParent);
    				ps.executeUpdate();
    			}catch(SQLException e){
    				System.err.println("Error en la carga: "+query);
    				// Zero tells the caller that the insert failed.
    				idFrame=0;
    			}finally{
    				// Runs whether or not executeUpdate succeeded, so the statement is closed on
    				// both paths.
    				ps.close();
    			}
    			fin= System.currentTimeMillis();
    			System.out.println("insertFrame "+String.valueOf(fin-inicio));
    			
    		}
    			
    		
    		}catch(Exception e){System.err.println("Exception in frame.insertFrame: "+e.getMessage());
    		}
    		
    		// Returns the new id on success, 0 after a failed insert, or the field's value as it
    		// stood when the row already existed or another exception was logged.
    		return idFrame;
            
		
	}
	
	/**
	 * select max(frame_id) from frame;
	 */
	public int last(){
		// Returns the highest frame_id. It returns 0 when the table is empty, because SQL NULL
		// reads as 0. A failed query throws.
		int lastId=0;
		try{
			ResultSet rs=execSelect("select max("+FRAME_ID+") from "+TABLE_FRAME+";");
       	 while (rs.next()){
          	lastId=rs.getInt(1);
       	 }
   	 rs.close();
   	 super.stmtSel.close();
		}catch(Exception e){
			System.err.println("Exception in Frame.last: "+e.getMessage());
			// Rethrown rather than returning 0, so InsertFrameBD's outer catch logs it and skips
			// the insert instead of reusing id 1.
			throw new IllegalStateException(e);
		}
		return lastId;
	}
	
	
	/**
	 * Counts rows matching component id, name, load order and domain; virtual and parent are not
	 * compared.
	 */
	public boolean isSave(){
		String nameFrame = getNameFrame();
		// Evaluated outside the try, so a missing creation component throws to the caller instead
		// of being logged here.
		int idComp = getCreationComponentFrame().getIdComponent();
		int loadOrder = getLoadOrder();
		int num = 0;
		boolean save=false;
		try{
			 PreparedStatement ps=Conn.prepareStatement("select count(*) from "+TABLE_FRAME+" where "+ COMP_SCREEN_ID+" = ? and "+
	                 NAME+" = ? and "+LOAD_ORDER+" = ? and "+URL_DOMAIN_ID+" = ?");
			 try{
				 ps.setInt(1,idComp);
				 ps.setString(2,nameFrame);
				 ps.setInt(3,loadOrder);
				 ps.setInt(4,getDomain());
				 ResultSet rs=ps.executeQuery();
				 while (rs.next()){
			          	num=rs.getInt(1);
		        }
				 rs.close();
			 }finally{
				 ps.close();
			 }
			 // A count of 0 means not stored, and 1 means stored.
			 if (num==0){
			 	save=false;
			 }else if(num==1){
			 	save=true;
			 }else if(num>1){
			 	// More than one match only logs, and save stays false; any exception also leaves
			 	// false.
			 	System.err.println("Error, se han almacenado en la BD dos frames iguales");
			 }
			 
		}catch(Exception e){
			System.err.println("Exception in Frame.isSave: "+e.getMessage());
		}
		return save;
	}
	
	
	/**
	 * Returns the highest load order used by this component in the current domain, not the next
	 * free one: stored orders 1, 2, 3 give 3. With no rows, or a maximum of 0, it gives 1, and a
	 * failure in the count query gives -1.
	 */
	public int lastLoadFrame(){
		int loadFrame=-1;
		int idComp=creationComponentFrame.getIdComponent();
		int count=0;
		try{
			ResultSet rs=execSelect ("select count(*) from "+TABLE_FRAME+" where "+COMP_SCREEN_ID+" = '"+
                    idComp+"' and "+URL_DOMAIN_ID+" = '"+getDomain()+"';");
			while (rs.next()){
	          	count=rs.getInt(1);
		    }
			rs.close();
			 super.stmtSel.close();
			// No rows yet for this component and domain, so the first load order is used.
			if (count==0) loadFrame=1;
			else{
				ResultSet rs1=execSelect(" select max("+LOAD_ORDER+") from "+TABLE_FRAME+" where "+
					COMP_SCREEN_ID+" = '"+idComp+"' and "+URL_DOMAIN_ID+" = '"+getDomain()+"';");
				while (rs1.next()){
	          		loadFrame=rs1.getInt(1);
		    	}
				rs1.close();
				super.stmtSel.close();
				// A maximum of 0 is raised to 1, matching the empty case.
				if (loadFrame==0)loadFrame=1;
			}
		}catch(Exception e){
			System.err.println("Exception in frame.lastLoadFrame: "+e.getMessage());
		}
		return loadFrame;
	}
	
	
	/**
	 * Reads the load order of the row with this id in the current domain; it returns 0 when no row
	 * matches or the query fails, and the last row read if several match.
	 */
	public int returnLoadOrder(int id){
		int load_order=0;
		try{
			ResultSet rs=execSelect("select "+LOAD_ORDER+" from "+TABLE_FRAME+" where "+
					FRAME_ID+"= '"+id+"' and "+URL_DOMAIN_ID+" = '"+getDomain()+"';");
			while (rs.next()){
	          	load_order=rs.getInt("load_order");
		    }
			rs.close();
			 super.stmtSel.close();
		}catch(Exception e){
			System.err.println("error exception in frame.returnLoadOrder: "+e.getMessage());
		}
		return load_order;
		
	}
	
 /**
  * Reads the stored name of the frame with this id in the current domain; it returns an empty
  * string when no row matches or the query fails.
  */
 public String returnName(int idFrame){
 	String name="";
 	try{
		ResultSet rs=execSelect("select "+NAME+" from "+TABLE_FRAME+" where "+FRAME_ID+"= '"+idFrame+"' and "+URL_DOMAIN_ID+" = '"+getDomain()+"';");
		while (rs.next()){
		  	name=rs.getString("name");
	    }
		rs.close();
		 super.stmtSel.close();
	}catch(Exception e){
		System.err.println("error exception in frame.returnName: "+e.getMessage());
	}
 	return name;	
 }
	
	/**
	 * Only builds an unconnected Frame; it runs no query.
	 */
	public static void main(String[] args) {
		new Frame();

	}
	
	
	
/* GET AND SET */	
	
	/**
	 * @return Returns the nameSrcComponent.
	 */
	public String getNameSrcComponent() {
		return nameSrcComponent;
	}
	/**
	 * @param nameSrcComponent The nameSrcComponent to set.
	 */
	public void setNameSrcComponent(String nameSrcComponent) {
		this.nameSrcComponent = nameSrcComponent;
	}
	
	/**
	 * @return Returns the con.
	 */
	public Connection getConn() {
		return Conn;
	}
	/**
	 * @param con The con to set.
	 */
	public void setConn(Connection con) {
		// Replaces the inherited connection that every query method uses.
		this.Conn = con;
	}
		
	/**
	 * @return Returns the virtual.
	 */
	public String getVirtual() {
		return virtual;
	}
	
	/**
	 * @param virtual The virtual to set.
	 */
	public void setVirtual(String virtual) {
		this.virtual = virtual;
	}
	/**
	 * @return Returns the idParent.
	 */
	public String getIdParent() {
		return idParent;
	}
	/**
	 * @param idParent The idParent to set.
	 */
	public void setIdParent(String idParent) {
		this.idParent = idParent;
	}
	
	public String getNoresize() {
		return noresize;
	}

	public void setNoresize(String noresize) {
		this.noresize = noresize;
	}
	
	public int getDomain() {
		return domain;
	}
	
	/**
	 * Sets the domain that isSave, lastLoadFrame, returnLoadOrder, returnName and the insert use.
	 */
	public void setDomain(int url) {
		this.domain = url;
	}
	
}
