/*
 * Builds HTML markup as plain strings: each method returns a tag, an attribute value or a finished
 * fragment, and the caller joins these pieces into a page. Tables, framesets, select lists, rules,
 * images, fonts and body tags are assembled by string concatenation from the arguments. The
 * optional-attribute methods drop any attribute whose argument is an empty string. The constant
 * getters return the static tag, color, alignment, target, event and style strings declared at the
 * top. Methods share no changing state, so they may be called in any order. The caller is
 * responsible for the order of the output, for example pairing getHTMLCab with getHTMLCabc and
 * getFormCab with getFormClose.
 */
package melsadex.generator.libsup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances hold no fields of their own, and the static strings are only read, so every instance
 * returns the same output for the same arguments.
 */
public class HTMLCodes
{
  /**
   * Bare opening and closing tags, returned as they are by the getHTMLCab, getHEADCab, getBODYCab,
   * getTR and getNLINE families.
   */
  private static String HTML_OPEN   = "<html>";
  private static String HTML_CLOSE  = "</html>";
  private static String HEAD_OPEN   = "<head>";
  private static String HEAD_CLOSE  = "</head>";
  private static String BODY_OPEN   = "<body>";
  private static String BODY_CLOSE  = "</body>";
  private static String TR_OPEN   = "<tr>";
  private static String TR_CLOSE  = "</tr>";
  private static String BR_TAG    = "<br>";
  private static String DD_TAG    = "<dd>";
  private static String QUOTE_ENTITY  = "&quot;";
  /* ENTIDAD DE ESPACIO */
  private static String NBSP_ENTITY   = "&nbsp;";

  /* ALGUNOS COLORES */
  private static String BLACK_COLOR   = "#000000";
  /**
   * Hex color values exposed through the getC getters, ready to use as color attribute values such
   * as the col argument of getfont.
   */
  private static String SILVER_COLOR  = "#c0c0c0";
  private static String GREY_COLOR    = "#808080";
  private static String WHITE_COLOR   = "#ffffff";
  private static String NAVY_COLOR    = "#000080";
  private static String BLUE_COLOR    = "#0000ff";
  private static String PURPLE_COLOR  = "#800080";
  private static String FUCHSIA_COLOR = "#ff00ff";
  private static String GREEN_COLOR   = "#008000";
  private static String LIME_COLOR    = "#00ff00";
  private static String TEAL_COLOR    = "#008080";
  private static String CYAN_COLOR = "#00ffff";
  private static String MAROON_COLOR  = "#800000";
  private static String RED_COLOR     = "#ff0000";
  private static String OLIVE_COLOR   = "#808000";
  private static String YELLOW_COLOR  = "#ffff00";
  private static String LIGHT_GREEN_COLOR = "#DAFCE0";

  /* POSICIONES DE TEXTOS Y ENCABEZADOS */
  private static String RIGHT_ALIGN   = "right";
  /**
   * Alignment words meant as attribute values, for example the prop argument of gettext or the alt
   * argument of getline.
   */
  private static String LEFT_ALIGN    = "left";
  private static String CENTER_ALIGN  = "center";
  private static String MIDDLE_ALIGN  = "middle";

  /* TARGETS */
  /* El destino es una nueva ventana sin nombre*/
  private static String BLANK_TARGET      = "_blank";
  /* El destino es la propia interface donde esta la accion */
  private static String SELF_TARGET       = "_self";
  /* El destino es la interface padre */
  private static String PARENT_TARGET     = "_parent";
  /* El destino es la interface mas arriba de la jerarquia */
  private static String TOP_TARGET        = "_top";

  /* ESTILOS Y FORMATOS */
  private static String DEFAULT_FONT  = "Arial, Helvetica, sans-serif";
  /**
   * DEFAULT_COLOR is written as the bordercolor of every table that getTable and getTableAlone
   * build.
   */
  private static String DEFAULT_COLOR = "#003333";
  private static String DEFAULT_BG_COLOR    = "#006666";
  private static String DEFAULT_LINK_COLOR  = "#CCFFCC";

  /* EVENTOS COMUNES */
  private static String EVENT_ONCLICK     = "onclick=\"";
  /**
   * Each event prefix ends with an opening quote, so the caller must append the handler text and
   * the closing quote itself.
   */
  private static String EVENT_ONDBLCLICK  = "ondblclick=\"";
  private static String EVENT_ONFOCUS     = "onfocus=\"";

  /* ESTILOS EN CASCADA */
  private static String STYLE_BG_COLOR    = "background-color:";
  /**
   * Each style prefix ends with a colon; the caller appends the value and any separating
   * semicolon.
   */
  private static String STYLE_BG_IMAGE    = "background-image:";
  private static String STYLE_BORDER      = "border:";
  private static String STYLE_FONT        = "font:";
  private static String STYLE_FONT_SIZE   = "font-size:";
  private static String STYLE_TEXT_ALIGN  = "text-align:";
  private static String STYLE_COLOR       = "color:";
  private static String PERCENT           = "%";
  /**
   * Emits one two-column table per Hashtable in content, with each key on the left and its value
   * on the right. If fils has one entry, every table uses fils[0] as the key-cell width. Otherwise
   * table i uses fils[i], so fils needs at least content.size() entries.
   */
  public String getTable(Vector content,String prop,String fils[])
  {
    //prop--align
    String tab="";
    String tab_t="";
    String aux="";
    int flag=1;
    int i=0,k=0;
    String cont="";
    while(i < content.size())
    {
      if(fils.length >1)
      cont=fils[i];
      else
      cont=fils[0];
        // A fresh table header is opened for each element, so three Hashtables yield three
        // separate tables, one after another.
        tab=tab+"<table border=\"1\" align=\""+prop+"\" bordercolor=\""+DEFAULT_COLOR+"\" cellspacing=\"0\" cellpadding=\"4\">\n";
      // Rows follow the Hashtable's key enumeration, and that order is not defined by insertion.
      Enumeration enu=((Hashtable)content.elementAt(i)).keys();
      /* CUERPO DE LA TABLA */
      while(enu.hasMoreElements())
      {
        String f1=enu.nextElement().toString();
        // Hashtable stores no null values, so get on a key taken from its own enumeration always
        // returns an object to convert.
        tab=tab+TR_OPEN+"<td width=\""+cont+"\">"+f1+"</td>"+"<td>"+((Hashtable)content.elementAt(i)).get(f1).toString()+"</td>"+TR_CLOSE;
      }
      tab=tab+"</table>\n";
      i++;
    }
    return tab;
  }
  /**
   * Same layout as the array version, but the single width cont is applied to the key cells of
   * every table.
   */
  public String getTable(Vector content,String prop,String cont)
  {
    String tab="";
    String aux="";
    int i=0;
    String cont1="";
    cont1=cont;
    while(i < content.size())
    {
      tab=tab+"<table border=\"1\" align=\""+prop+"\" bordercolor=\""+DEFAULT_COLOR+"\" cellspacing=\"0\" cellpadding=\"4\">\n";
      /* CUERPO DE LA TABLA */
      Enumeration enu=((Hashtable)content.elementAt(i)).keys();
      while(enu.hasMoreElements())
      {
        String f1=enu.nextElement().toString();
        tab=tab+TR_OPEN+"<td width=\""+cont1+"\">"+f1+"</td>"+"<td>"+((Hashtable)content.elementAt(i)).get(f1).toString()+"</td>"+TR_CLOSE;
      }
      tab=tab+"</table>\n";
      i++;
    }
    return tab;
  }
  /**
   * Builds one table whose rows follow the order of c rather than hash order. Each element of c
   * must be a String key present in htable, because get returns null for a missing key and the
   * toString call then throws NullPointerException.
   */
  public String getTable(Hashtable htable,Vector c,String prop,String ancho)
  {
    //prop--align
    String tab="";
    String aux="";
    tab=tab+"<table border=\"1\" align=\""+prop+"\" bordercolor=\""+DEFAULT_COLOR+"\" cellspacing=\"0\" cellpadding=\"4\">\n";
    int i=0,k=0;
    /* CUERPO DE LA TABLA */
    while(i<c.size())
    {
      String f1=(String)c.elementAt(i);
      tab=tab+TR_OPEN+"<td width=\""+ancho+"\">"+f1+"</td>"+"<td>"+htable.get(f1).toString()+"</td>"+TR_CLOSE;
      i++;
    }
    tab=tab+"</table>\n";
    return tab;
  }
  /**
   * Same as the four-argument version except that the border width comes from brd; for example,
   * brd "0" gives border="0".
   */
  public String getTable(Hashtable htable,Vector c,String prop,String ancho,String brd)
  {
    //prop--align, brd--border
    String tab="";
    String aux="";
    tab=tab+"<table border=\""+brd+"\" align=\""+prop+"\" bordercolor=\""+DEFAULT_COLOR+"\" cellspacing=\"0\" cellpadding=\"4\">\n";
    int i=0,k=0;
    /* CUERPO DE LA TABLA */
    while(i<c.size())
    {
      String f1=(String)c.elementAt(i);
      tab=tab+TR_OPEN+"<td width=\""+ancho+"\">"+f1+"</td>"+"<td>"+htable.get(f1).toString()+"</td>"+TR_CLOSE;
      i++;
    }
    tab=tab+"</table>\n";
    return tab;
  }
  /**
   * One-column table with one row per String in c, in Vector order; ancho sets the width of every
   * cell.
   */
  public String getTableAlone(Vector c,String prop,String ancho,String brd)
  {
    //prop--align, brd--border
    String tab="";
    String aux="";
    tab=tab+"<table border=\""+brd+"\" align=\""+prop+"\" bordercolor=\""+DEFAULT_COLOR+"\" cellspacing=\"0\" cellpadding=\"4\">\n";
    int i=0,k=0;
    /* CUERPO DE LA TABLA */
    while(i<c.size())
    {
      String f1=(String)c.elementAt(i);
      tab=tab+TR_OPEN+"<td width=\""+ancho+"\">"+f1+"</td>"+TR_CLOSE;
      i++;
    }
    tab=tab+"</table>\n";
    return tab;
  }
  public String getNegrita(String texto)
  {
    return "<b>"+texto+"</b>";
  }
  public String getlink(String nombre,String target,String opc)
  {
    // Wraps opc in an anchor; target takes values such as those returned by getTRGBLANK or
    // getTRGSELF.
    return "<a href=\""+nombre+"\" target=\""+target+"\">"+opc+"</a>";
  }
  /**
   * Builds a frameset. cols is written as the attribute name, for example "cols" or "rows". anc
   * supplies the sizes, so {"20%","*"} gives cols="20%,*". Frames follow the order of norm, and
   * each frame's src is looked up in hanom by name. Every frame is fixed at NORESIZE with
   * frameborder="no".
   */
  public String getframe(Hashtable hanom,String cols,String anc[],Vector norm)
  {
    int i=0;
    String aux="";
    String n="";
    aux="<frameset "+cols+"=\"";
    for(i=0;i<anc.length;i++)
    {
      aux=aux+anc[i];
      // A comma goes after every size except the last; an empty anc gives an empty attribute
      // value.
      if(i!=anc.length-1)
        aux=aux+",";
    }
    aux=aux+"\">";
    i=0;
    while(i<norm.size())
    {
      n=(String)norm.elementAt(i);
      aux=aux+"<frame name=\""+n+"\" src=\""+hanom.get(n).toString()+"\" NORESIZE frameborder=\"no\">";
      i++;
    }
    aux=aux+"</frameset>";
    return aux;
  }
  /**
   * Variant in which rezis false adds NORESIZE and true leaves it out, and an empty borde leaves
   * out frameborder. Each name in norm must be a key of hanom, or toString throws.
   */
  public String getframe(Hashtable hanom,String cols,String anc[],Vector norm,String borde,boolean rezis)
  {
    int i=0;
    String aux="";
    String n="";
    aux="<frameset "+cols+"=\"";
    for(i=0;i<anc.length;i++)
    {
      aux=aux+anc[i];
      if(i!=anc.length-1)
      aux=aux+",";
    }
    aux=aux+"\">";
    i=0;
    while(i<norm.size())
    {
      n=(String)norm.elementAt(i);
      aux=aux+"<frame name=\""+n+"\" src=\""+hanom.get(n).toString()+"\"";
      if(!rezis)
      aux=aux+" NORESIZE";
      if(!borde.equals(""))
      aux=aux+" frameborder=\""+borde+"\"";
      aux=aux+">";
      i++;
    }
    aux=aux+"</frameset>";
    return aux;
  }
  public String getcolor(String color,String cad)
  {
    return "<font color=\""+color+"\">"+cad+"</font>";
  }
  public String getitalic(String cad)
  {
    return "<i>"+cad+"</i>";
  }
  public String getunderl(String cad)
  {
    return "<u>"+cad+"</u>";
  }
  /**
   * An empty string leaves the matching attribute out. anc has a percent sign appended, so "50"
   * becomes width="50%". When shade is false, noshade is added. With every argument empty and
   * shade true, the result is "<hr >".
   */
  public String getline(String anc,String alt,String nivl,String col,boolean shade)
  {
    //ancho -> porcentaje, alt -> alineacion, nivl -> grosor
    String ln="<hr ";
    if(!"".equals(anc))
    ln=ln+"width=\""+anc+"%\" ";
    if(!"".equals(alt))
    ln=ln+"align=\""+alt+"\" ";
    if(!"".equals(nivl))
    ln=ln+"size=\""+nivl+"\" ";
    if(!"".equals(col))
    ln=ln+"color=\""+col+"\" ";
    if(!shade)
    ln=ln+"noshade ";
    ln=ln+">";
    return ln;
  }
  /**
   * An empty argument leaves its attribute out. Width and height get a percent sign appended, so
   * ancho "30" yields width="30%".
   */
  public String getimage(String nom,String brd,String ancho,String alto,String alt,String alig)
  {
    String image="<img ";
    if(!"".equals(nom))
    image=image+"src=\""+nom+"\" ";
    if (!"".equals(brd))
    image=image+"border=\""+brd+"%\" ";
    if(!"".equals(ancho))
    image=image+"width=\""+ancho+"%\" ";
    if(!"".equals(alto))
    image=image+"height=\""+alto+"%\" ";
    if(!"".equals(alt))
    image=image+"alt=\""+alt+"\" ";
    if(!"".equals(alig))
    image=image+"align=\""+alig+"\" ";
    image=image+">";
    return image;
  }
  /**
   * When justif is true, prop is ignored and the text is justified through an inline style;
   * otherwise prop becomes the div's align value.
   */
  public String gettext(String texto,String prop,boolean justif)
  {
    //prop---justificador, alineador de texto
    String tx="";
    if(!justif)
    tx="<div align=\""+prop+"\">"+texto+"</div>";
    else
    tx="<div style=\"text-align:justify;\">"+texto+"</div>";
    return tx;
  }
  /**
   * Nests cad inside tabs blockquote pairs, so tabs 2 gives
   * <blockquote><blockquote>cad</blockquote></blockquote>. A zero or negative count returns cad
   * unchanged.
   */
  public String getblock(String cad,int tabs)
  {
    int i=1;
    String aux="";
    String au="";
    for(i=1;i<=tabs;i++)
    {
      aux=aux+"<blockquote>";
      au=au+"</blockquote>";
    }
    aux=aux+cad+au;
    return aux;
  }
  public String getBODYCab()
  {
    return BODY_OPEN;
  }
  /**
   * Opening body tag with optional background image and colors; each empty argument leaves its
   * attribute out, and all empty gives "<body >".
   */
  public String getBODYCab(String back,String colfond,String coltext,String coled,String colvol,String colact)
  {
    String click="<body ";
    if(!"".equals(back))
    click=click+"background=\""+back+"\" ";
    if(!"".equals(colfond))
    click=click+"bgcolor=\""+colfond+"\" ";
    if(!"".equals(coltext))
    click=click+"text=\""+coltext+"\" ";
    if(!"".equals(coled))
    click=click+"link=\""+coled+"\" ";
    if(!"".equals(colvol))
    click=click+"vlink=\""+colvol+"\" ";
    if(!"".equals(colact))
    click=click+"alink=\""+colact+"\" ";
    click=click+">";
    return click;
  }
  /**
   * A font tag around cad with optional face, color and size; with all three empty, the output is
   * "<font>cad</font>".
   */
  public String getfont(String forma,String col,String tam,String cad)
  {
    String fn="<font";
    if(!"".equals(forma))
    fn=fn+" face=\""+forma+"\"";
    if(!"".equals(col))
    fn=fn+" color=\""+col+"\"";
    if(!"".equals(tam))
    fn=fn+" size=\""+tam+"\"";
    fn=fn+">"+cad+"</font>";
    return fn;
  }
  public String getIntLink(String anchor,String etiq)
  {
    String anc="";
    // The leading # makes the link jump to a name set with getAnchor on the same page.
    anc="<a href=\"#"+anchor+"\">"+etiq+"</a>";
    return anc;
  }
  public String getAnchor(String anchor,String cont)
  {
    String ancla="";
    ancla="<a name=\""+anchor+"\">";
    // An empty cont produces an empty named anchor that serves only as a jump target.
    if(!cont.equals(""))
    ancla=ancla+cont;
    ancla=ancla+"</a>";
    return ancla;
  }
  /**
   * Opening form tag with each empty argument left out; the caller must close it with
   * getFormClose.
   */
  public String getFormCab(String nombre,String accion,String method)
  {
    String formcab="";
    formcab="<form";
    if(!nombre.equals(""))
    formcab=formcab+" name=\""+nombre+"\"";
    if(!accion.equals(""))
    formcab=formcab+" action=\""+accion+"\"";
    if(!method.equals(""))
    formcab=formcab+" method=\""+method+"\"";
    formcab=formcab+">";
    return formcab;
  }
  public String getFormClose()
  {
    return "</form>";
  }
  /**
   * Builds a select list. class_stl is inserted as raw attribute text, so it must be a whole
   * attribute such as class="x". width becomes the entire style value, for example "width:200px".
   * Options follow the order of nvol, and each element must be a String key of etiq that supplies
   * the visible label.
   */
  public String getFrmSelect(Hashtable etiq,Vector nvol,String nom,String altura,String width,String class_stl)
  {
    int i=0;
    String aux="<select";
    if(!nom.equals(""))
    aux=aux+" name=\""+nom+"\"";
    if(!altura.equals(""))
    aux=aux+" size=\""+altura+"\"";
    if(!class_stl.equals(""))
    aux=aux+" "+class_stl;
    if(!width.equals(""))
    aux=aux+" style=\""+width+"\"";
    aux=aux+">";
    i=0;
    String aux1="";
    while(i<nvol.size())
    {
     // The option value is the Vector element itself, while the label is found by casting that
     // element to String and looking it up in etiq.
     aux=aux+"<option value=\""+nvol.elementAt(i)+"\">";
     aux1=(String)nvol.elementAt(i);
     aux=aux+etiq.get(aux1).toString()+"</option>";
     i++;
    }
    aux=aux+"</select>";
    return aux;
  }
  public String getBODYCabc()
  {
    return BODY_CLOSE;
  }
  public String getHEADCab()
  {
    return HEAD_OPEN;
  }
  public String getHEADCabc()
  {
    return HEAD_CLOSE;
  }
  public String getHTMLCab()
  {
    return HTML_OPEN;
  }
  public String getHTMLCabc()
  {
    return HTML_CLOSE;
  }
  /**
   * Repeats the break tag a times; 3 gives "<br><br><br>", and zero or a negative count gives an
   * empty string.
   */
  public String getNLINE(int a)
  {
    String aux="";
    int i=0;
    for(i=0;i<a;i++)
    aux=aux+BR_TAG;
    return aux;
  }
  public String getNLINE()
  {
    return BR_TAG;
  }
  public String getTR()
  {
    return TR_OPEN;
  }
  public String getTRc()
  {
    return TR_CLOSE;
  }
  public String getACENTER()
  {
    return CENTER_ALIGN;
  }
  public String getADRCH()
  {
    return RIGHT_ALIGN;
  }
  public String getAIZQ()
  {
    return LEFT_ALIGN;
  }
  public String getAMIDDLE()
  {
    return MIDDLE_ALIGN;
  }
  public String getCBLACK()
  {
    return BLACK_COLOR;
  }
  public String getCBLUE()
  {
    return BLUE_COLOR;
  }
  public String getCCYAN()
  {
    return CYAN_COLOR;
  }
  public String getCFUCHSIA()
  {
    return FUCHSIA_COLOR;
  }
  public String getCGREEN()
  {
    return GREEN_COLOR;
  }
  public String getCGREY()
  {
    return GREY_COLOR;
  }
  public String getCLIME()
  {
    return  LIME_COLOR;
  }
  public String getCMAROON()
  {
    return MAROON_COLOR;
  }
  public String getCNAVY()
  {
    return NAVY_COLOR;
  }
  public String getCOLIVE()
  {
    return OLIVE_COLOR;
  }
  public String getCPURPLE()
  {
    return  PURPLE_COLOR;
  }
  public String getCRED()
  {
    return RED_COLOR;
  }
  public String getCSILVER()
  {
    return SILVER_COLOR;
  }
  public String getCTEAL()
  {
    return TEAL_COLOR;
  }
  public String getCWHITE()
  {
    return WHITE_COLOR;
  }
  public String getCYELLOW()
  {
    return YELLOW_COLOR;
  }
  public String getCLIGHTGREEN()
  {
    return LIGHT_GREEN_COLOR;
  }
  /**
   * Repeats the dd tag a times in the same way as getNLINE(int), so zero gives an empty string.
   */
  public String getTAB(int a)
  {
    String aux="";
    int i=0;
    for(i=0;i<a;i++)
    aux=aux+DD_TAG;
    return aux;
  }
  public String getTAB()
  {
    return DD_TAG;
  }
  public String getDEFAULTCOLOR()
  {
    return DEFAULT_COLOR;
  }
  public String getDEFAULTFONT()
  {
    return DEFAULT_FONT;
  }
  public String getTRGBLANK()
  {
    return BLANK_TARGET;
  }
  public String getTRGPARENT()
  {
    return PARENT_TARGET;
  }
  public String getTRGSELF()
  {
    return SELF_TARGET;
  }
  public String getTRGTOP()
  {
    return TOP_TARGET;
  }
  public String getQUOTE()
  {
    // Quote entity for putting a double quote inside an attribute value, such as a handler begun
    // with one of the event prefixes.
    return QUOTE_ENTITY;
  }
  public String getDEFAULTBGCOLOR()
  {
    return DEFAULT_BG_COLOR;
  }
  public String getDEFAULTLINKCOLOR()
  {
    return DEFAULT_LINK_COLOR;
  }
  public String getEVNT_ONCLICK()
  {
    return EVENT_ONCLICK;
  }
  public String getEVNT_ONDBLCLICK()
  {
    return EVENT_ONDBLCLICK;
  }
  public String getEVNT_ONFOCUS()
  {
    return EVENT_ONFOCUS;
  }
  public String getPORC()
  {
    // Bare percent sign for building sizes, for example "100" plus this to get "100%".
    return PERCENT;
  }
  public String getSTY_BCKGRNDCOLOR()
  {
    return STYLE_BG_COLOR;
  }
  public String getSTY_BCKGRNDIMAGE()
  {
    return STYLE_BG_IMAGE;
  }
  public String getSTY_BORDER()
  {
    return STYLE_BORDER;
  }
  public String getSTY_FONT()
  {
    return STYLE_FONT;
  }
  public String getSTY_FONTSIZE()
  {
    return STYLE_FONT_SIZE;
  }
  public String getSTY_TEXTALIGN()
  {
    return STYLE_TEXT_ALIGN;
  }
  public String getSTY_COLOR()
  {
    return STYLE_COLOR;
  }
  public String getSPACE()
  {
    // Non-breaking space entity, usable for padding or for holding an otherwise empty table cell
    // open.
    return NBSP_ENTITY;
  }
}
