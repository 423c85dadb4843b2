package melsadex.generator.visitsrc;

import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import melsadex.common.util.Util;
import melsadex.db.DriverDB;
import melsadex.db.TransSQL;
import melsadex.generator.libsup.HTMLCodes;

public class Referer extends TransSQL
{
	private String strReferer;
	private String strHome;
	private int nEntries;
	private int iDomainId;
	private Vector vctContx_ref;
	private Vector vctObj_contx;
	private Vector vctEnterP;
	private int nRange;
	private int n_Veces;
	private static String strName="referer";//coorespondiente a la clase
	private DecimalFormat fmtD;
	private Vector vMailWords;//vector donde se almacenan palabras relacionadas con el inbox
	private Vector vctSearchKeywords;//vector donde se almaceanan los keywords de la URL
	private boolean bMail=false;//si es correo o no
	private boolean bSearch=false;
	private Vector v_rs_get_words;//filas con el resumen del referer
	private Hashtable hstBooleano;
	private DecimalFormat fmtD2;

	//************************************* Constructors **********************************************

    //para ejecución directa del comando
    public Referer(String[] args)
    {
        Conn=new DriverDB(args[0],args[1],args[2]).getConn();
        strReferer=args[3];
        iDomainId=Integer.parseInt(args[4]);
        nRange=Integer.parseInt(args[5]);

        fmtD2=new DecimalFormat();//formatter decimal utilizado para sacar numeros con , o .
    	fmtD2.setMaximumFractionDigits(1);
    	fmtD=fmtD2;

        hstBooleano=new Hashtable();
        hstBooleano.put("true","si");
        hstBooleano.put("false","no");

		init();
    }

	//interviene la referencia al dominio y al rango,de forma q una misma dire que aparezca en distintos rangos se puede almacenar
    public Referer(String strReferer,int iDomainId,int nRange,int nEntries,Connection Conn){
    	this.strReferer=strReferer;
		this.Conn=Conn;
		this.iDomainId=iDomainId;
		this.nRange=nRange;
		this.nEntries=nEntries;

    	fmtD=new DecimalFormat();//formatter decimal utilizado para sacar numeros con , o .
    	fmtD.setMaximumFractionDigits(1);

    	hstBooleano=new Hashtable();
        hstBooleano.put("true","Yes");
        hstBooleano.put("false","No");

		init();
    }

	//************************************* Methods **********************************************

    //para ejecución directa del comando
	public static void main(String[] argv){
	    Referer visit=new Referer(argv);
	}

    //son necesarios para acceder a la información de las cuentas que se desee desde fuera del paquete
    public String getStrHome(){
    	return strHome;
    }

	public boolean isIsMail(){
    	return bMail;
    }

	public boolean isIsSearch(){
    	return bSearch;
    }

    public int getN_Veces(){
    	return n_Veces;
    }

    public String getStrName(){//Básicamente es el nombre de la clase
    	return strName;
    }

    public String getStrReferer(){//es el referer de la clase
    	return strReferer;
    }

    public Vector getVctContx_ref(){//contextos del referer
    	return vctContx_ref;
    }

	//	vector que contiene las URIs.
    public Vector getVctEnterP(){
    	return vctEnterP;
    }

	//	vector que contiene los links referenciados en el body del referer.
	public Vector getVctObj_contx(){
    	return vctObj_contx;
    }

    //si está vacío es que no había ningún válido.(excluye, con, de,...)
    public Vector getVctSearchKeywords(){
    	return vctSearchKeywords;
    }

    //para zz_v_info_referer,esta función nos da la información referente a los accesos a los referer
	public Vector get_zz_v_info_referer(int posible){
		Vector salida=new Vector();
		Hashtable registro;

		for(int i=0;i<vctEnterP.size();i++){
			registro=new Hashtable();
			registro.put("@#@title@#@",VisitSrc.hstTitles.get(strReferer));//titulo de la página a la que se enlaza
			registro.put("@#@url_referer@#@",strReferer);
			registro.put("@#@uri_stem@#@",((Hashtable)vctEnterP.get(i)).get("@#@uri_stem@#@"));//uri referenciada
			registro.put("@#@keywords@#@",((Hashtable)v_rs_get_words.get(0)).get("@#@keywords@#@"));
			registro.put("@#@isMail@#@",((Hashtable)v_rs_get_words.get(0)).get("@#@isMail@#@"));
			registro.put("@#@text@#@",vctContx_ref.size()>0?((Hashtable)vctContx_ref.get(0)).get("@#@texto@#@"):"");//texto del context_referer
			registro.put("@#@rank_site_source@#@",Integer.toString(posible));

			salida.add(registro);
		}

		return salida;
	}

	//para zz_v_info_link_referer,esta función nos da la información referente a los accesos a las uris
	public Vector get_zz_v_info_link_referer(){
		Vector salida=new Vector();
		Hashtable registro;

		for(int i=0;i<vctObj_contx.size();i++){
			registro=new Hashtable();
			registro.put("@#@uri_stem@#@",((Hashtable)vctObj_contx.get(i)).get("@#@uri_stem@#@"));//uri referenciada
			registro.put("@#@context@#@",((Hashtable)vctObj_contx.get(i)).get("@#@context@#@"));//contexto del link

			salida.add(registro);
		}

		return salida;
	}

//************************************* Auxiliar Methods **********************************************

    //escapa las comillas simples para usar el valor dentro de un literal SQL
    private static String sqlQuote(String s){
    	return s==null?null:s.replace("'","''");
    }

	private void init()
    {
		String strAux="";
	    Hashtable hstMailWords=new Hashtable();

		String strSep="@#@";
		Hashtable hstCont;

	  	vctContx_ref=new Vector();
		vctObj_contx=new Vector();
		vctEnterP=new Vector();

		v_rs_get_words=new Vector();

    	String strSQL="Select url_home,n_times from referer where url_referer = '"+sqlQuote(strReferer)+"' and url_domain_id = "+iDomainId;
	    	try
		    {
				ResultSet rs=execSelect(strSQL);//con esto lo almacenas en el rs

				while(rs.next()){
					strHome=rs.getString("url_home");//recuperas la uri correspondiente
					n_Veces=rs.getInt("n_times");
		        }//del while

				hstCont=new Hashtable();
				rs=execSelect("Select * from context_referer where url_referer = '"+sqlQuote(strReferer)+"'");

				for(int i=1;rs.next();){//rs.next nos viene a decir que me dé otra línea hasta que no quede ninguna
					hstCont=new Hashtable();
					for(int j=1;j<=rs.getMetaData().getColumnCount();j++){
						String strVal=rs.getString(j);
						hstCont.put(strSep+rs.getMetaData().getColumnName(j)+strSep,strVal==null?"":strVal);//introduces cada campo de un tipo en el hash
					}

					vctContx_ref.addElement(hstCont);
				 }//del rs.next

				if((vctContx_ref.size()>0)){
					if(((Hashtable)vctContx_ref.elementAt(0)).get(strSep+"title"+strSep).toString().equals("")){//en caso de que esté vacío el title cogemos parte del propio strReferer
						VisitSrc.hstTitles.put(strReferer,strReferer.substring(0,strReferer.length()/2)+"...");
					}else{
						VisitSrc.hstTitles.put(strReferer,((Hashtable)vctContx_ref.elementAt(0)).get(strSep+"title"+strSep).toString());
					}
				}else{
					VisitSrc.hstTitles.put(strReferer,strReferer.substring(0,strReferer.length()/3)+"...");
				}

				long nVeces=0L;
				Hashtable hstAux=new Hashtable();
				rs=execSelect("Select * from object_context where url_referer = '"+sqlQuote(strReferer)+"'");

				while(rs.next()){//te metes por cada arista (cada línea) que salga de referer
					hstAux=new Hashtable();

					for(int i=1;i<=rs.getMetaData().getColumnCount();i++){//te metes por cada campo de esa arista
						String strVal=rs.getString(i);
						hstAux.put(strSep+rs.getMetaData().getColumnName(i)+strSep,strVal==null?"":strVal);//introduces cada campo de un tipo en el hash
					}
					vctObj_contx.addElement(hstAux);
				 }//del rs.next

					strSQL="select uri_stem,count(uri_stem) as veces from object_context where url_referer = '"+sqlQuote(strReferer)+"'";
					strSQL+=" group by uri_stem order by veces desc";

				Hashtable ht;
				rs=execSelect(strSQL);
				while(rs.next()){//te metes por cada arista (cada línea) que salga de referer
                    ht=new Hashtable();
                    ht.put(strSep+"uri_stem"+strSep,rs.getString(1));
                    ht.put(strSep+"number"+strSep,rs.getString(2));
                    vctEnterP.addElement(ht);
				}

		
			// =============== Comprobamos si es correo o no =============//
			// Primero vemos si cogemos informacion correspondiente al referer o url completa.

			initMailWords();
			for(int j=0;j<vMailWords.size();j++){
					if(strReferer.indexOf((String)vMailWords.elementAt(j))>0){
						bMail=true;
						break;
					}else{
						if(strName.indexOf((String)vMailWords.elementAt(j))>0){
							bMail=true;
							break;
						}
					}
			}//del for


			if(!bMail){
    			vctSearchKeywords=new Vector();
				if((strReferer.indexOf("?")>0)&&(strReferer.indexOf("cgi")<0)||((strReferer.indexOf("?")>0)&&(strReferer.substring(strReferer.indexOf(strHome)+strHome.length()).indexOf("search")>0))){
					bSearch=true;

					int pto=0;
					pto=strReferer.lastIndexOf("?");//posicion donde comienza el texto

					String parametros=strReferer.substring(pto+1);
					StringTokenizer st2=new StringTokenizer(parametros,"&");

					String aux;
					while(st2.hasMoreTokens()){
						aux=st2.nextToken().replace('+',' ');
						aux=Util.replace(aux,"%20"," ");
						aux=Util.replace(aux,"%22","'");

						aux=aux.substring(aux.indexOf("=")+1);


						if((aux.length()>2)&&(!aux.toUpperCase().equals("ON"))&&(!aux.toUpperCase().equals("OFF"))&&(!aux.toUpperCase().equals("AND"))&&(!aux.toUpperCase().equals("OR"))&&(!aux.toUpperCase().startsWith("UTF"))){
							vctSearchKeywords.addElement(aux);
						}
					}//del while

				 }//del if

		        strAux="";
				for(int i=0;i<vctSearchKeywords.size();i++){
			    	strAux+=vctSearchKeywords.elementAt(i).toString()+" ";
			    }
			 }//del if

			 ht=new Hashtable();
			 ht.put(strSep+"url_home"+strSep,strHome);
			 ht.put(strSep+"number"+strSep,String.valueOf(n_Veces));
			 ht.put(strSep+"isMail"+strSep,hstBooleano.get(String.valueOf(bMail)));
			 ht.put(strSep+"isSearch"+strSep,hstBooleano.get(String.valueOf(bSearch)));
			 ht.put(strSep+"avgpages"+strSep,String.valueOf(averagePages()));
			 ht.put(strSep+"keywords"+strSep,strAux);

			 v_rs_get_words.addElement(ht);
	    }catch (SQLException e){
            System.err.println("SQLException: " + e.getMessage());
			e.printStackTrace();
		}
    }


    //para calcular el número medio de paginas vistas por referer
    private double averagePages(){
        String strSQL="";
		long nTotal=0;
		int nSessions=0;
		try{
			strSQL="select cs_cookie,c_ip,c_traza from ld_log";
			strSQL+=" where cs_referer = '"+sqlQuote(strReferer)+"'";
			strSQL+=" and posible_pagina_id = 1";
			strSQL+=" and domain_id = "+iDomainId;
			strSQL+=" group by cs_cookie,c_ip,c_traza";

			ResultSet rs=execSelect(strSQL);
			while(rs.next()){// Por cada sesion, cojo el numero de paginas
				nSessions++;

				strSQL="Select count(*) from ld_log";
				strSQL+=" where posible_pagina_id = 1";
				strSQL+=" and domain_id = "+iDomainId;
				strSQL+=" and cs_cookie = '"+sqlQuote(rs.getString(1))+"'";
				strSQL+=" and c_ip = '"+sqlQuote(rs.getString(2))+"'";
				strSQL+=" and c_traza = '"+sqlQuote(rs.getString(3))+"'";

				ResultSet r=execSelect(strSQL);
				r.next();
				nTotal+=r.getLong(1);
			}

            if(nSessions==0) return 0;
            //Hago la medias ahora diviendo el numero de paginas sobre el numero de sesiones
  			return (Double.parseDouble(String.valueOf(nTotal))/Double.parseDouble(String.valueOf(nSessions)));

		}catch(SQLException e){
	        System.err.println("SQLException: " + e.getMessage());
			e.printStackTrace();
			return 0;
		}
	}

    //carga las palabras que se usan en el test del comprobador del correo
    private void initMailWords(){

    	//por ahora las deja a mano
		vMailWords=new Vector();

    	vMailWords.addElement("mail");
    	vMailWords.addElement("mailbox");
    	vMailWords.addElement("inbox");
    	vMailWords.addElement("message");
    	vMailWords.addElement("hotmail");
    	vMailWords.addElement("letter");
    	vMailWords.addElement("folder");
    	vMailWords.addElement("box");
    }

    //	necesario para referenciar el referer en la/s arista/s correspondiente/s al hacer el punto con una llamada a la función doHtml de esta clase
    public void doHtml(String strDir)
	{
    	String strAux="";
        String strAux2="";

        HTMLCodes html=new HTMLCodes();
        FileWriter fr=null;
        try
		{
			strAux=strName+nRange+".html";//construimos el nombre del fichero html correspondiente al referer
			fr=new FileWriter(strDir+System.getProperty("file.separator")+strAux,false);//componemos el nombre completo al q irá el html correspondente
			VisitSrc.hstRef.put(strReferer,strAux);
        	Hashtable hstParams=new Hashtable();
			Vector vDescripcion=new Vector();

			strAux2=html.getHTMLCab()+html.getHEADCab();

			strAux2+="<SCRIPT LANGUAGE=\"JavaScript\" TYPE=\"text/javascript\">";
			strAux2+="function abre_frame() { parent.frames[0].location.href = \""+VisitSrc.hstHost.get(strHome).toString()+"\"; } ";
			strAux2+="</SCRIPT>";

		    if(vctContx_ref.size()>0){//por si no existiera un contexto para el strReferer
   	        	strAux2+=(((Hashtable)vctContx_ref.elementAt(0)).get("@#@script@#@"));//el script especificado en el contexto
   	        }

			strAux2+=html.getHEADCabc();
			strAux2+="<BODY OnLoad=\"abre_frame()\">";
			strAux2+=html.getNegrita(html.gettext(html.getfont(html.getDEFAULTFONT(),html.getCBLACK(),"5","LINK PAGE"),html.getACENTER(),false));

			strAux2+=html.getNLINE();//siguiente linea
		    if(vctContx_ref.size()>0){//por si no existiera un contexto para el strReferer
		    	strAux2+=html.getfont(html.getDEFAULTFONT(),html.getDEFAULTCOLOR() ,"5",((Hashtable)vctContx_ref.elementAt(0)).get("@#@title@#@").toString());
		        strAux2+=html.getNLINE();//siguiente linea

		        strAux2+=html.getlink(((Hashtable)vctContx_ref.elementAt(0)).get("@#@url_referer@#@").toString(),html.getTRGBLANK(),html.getfont(html.getDEFAULTFONT(),html.getCBLACK(),"2",((Hashtable)vctContx_ref.elementAt(0)).get("@#@url_referer@#@").toString()));
		        strAux2+=html.getNLINE(2);//siguientes dos lineas

	    	    hstParams.put("Ranking:",String.valueOf(nRange+1));
		    	vDescripcion.addElement("Ranking:");

				hstParams.put("Number of Entries:",String.valueOf(n_Veces));
				vDescripcion.addElement("Number of Entries:");

				//la formulita para el porcentaje
				double d=(Double.parseDouble(String.valueOf(n_Veces))*100/Double.parseDouble(String.valueOf(nEntries)));
				hstParams.put("Share of Entries:",fmtD.format(d)+"%");
				vDescripcion.addElement("Share of Entries:");

				//para calcular el numero medio de paginas vistas
				hstParams.put("Average Frames/Pages seen number by user:",fmtD.format(averagePages()));
				vDescripcion.addElement("Average Frames/Pages seen number by user:");

		    		strAux2+=html.getTable(hstParams,vDescripcion,html.getACENTER(),"80%");
					strAux2+=html.getNLINE();//NUEVA LINE

				vDescripcion=new Vector();

				strAux2+=html.getNegrita("Entries to...");
				strAux2+=html.getNLINE();//NUEVA LINE
			    for(int j=0;j<vctEnterP.size();j++){
			        	strAux2+=html.getlink(((Hashtable)vctEnterP.elementAt(j)).get("@#@uri_stem@#@").toString(),html.getTRGBLANK(),((Hashtable)vctEnterP.elementAt(j)).get("@#@uri_stem@#@").toString());
			        	strAux2+=html.getNLINE();//NUEVA LINE
				}
				strAux2+=html.getNLINE();//NUEVA LINE
				strAux2+=html.getblock(html.getQUOTE()+((Hashtable)vctContx_ref.elementAt(0)).get("@#@texto@#@").toString()+html.getQUOTE(),1);
				strAux2+=html.getNLINE();

				strAux2+=((Hashtable)vctContx_ref.elementAt(0)).get("@#@tag_description@#@");

		    }else{
				strAux2+=html.gettext(html.getfont(html.getDEFAULTFONT(),html.getCRED(),"5","NO DATA FOUND"),html.getACENTER(),false);
			}//del else
			strAux2+=html.getNLINE();//NUEVA LINE

		    String strAux4="Referer";
		    for(int j=0;j<vctObj_contx.size();j++){
		    	strAux2+=html.getIntLink(strAux4+String.valueOf(j),strAux4+" "+(j+1));
		    	strAux2+=" ";
			}
		    strAux2+=html.getNLINE();//siguiente linea

		    for(int j=0;j<vctObj_contx.size();j++){
				strAux2+=html.getAnchor(strAux4+String.valueOf(j),"");
				strAux2+=html.getline("","","","",true);//elemento de referencia

				strAux2+=html.getNLINE();//siguiente linea
				if(((Hashtable)vctObj_contx.elementAt(j)).get("@#@type_object@#@").equals("1")) {
					strAux2+=html.getimage(((Hashtable)vctObj_contx.elementAt(j)).get("@#@context@#@").toString(),"1","","","","");
				} else {
					strAux2+=((Hashtable)vctObj_contx.elementAt(j)).get("@#@context@#@");
				}
			}

	    	fr.write(strAux2+html.getBODYCabc()+html.getHTMLCabc());
			fr.close();
		} catch(Exception e)
		{System.err.println(e.getMessage()); e.printStackTrace();}
		finally
		{if(fr!=null){ try{ fr.close(); }catch(IOException e){} }}
    }
}
