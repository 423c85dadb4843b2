package melsadex.ripper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import melsadex.common.user.clsComponent;
import melsadex.common.user.clsScreen;
import melsadex.db.TransSQL;

/**
 * Picks, for one user's log records, the candidate screen the records fit best, counting how often
 * a record's referer matches a screen's components.
 */
public class SelectScreen extends TransSQL
{
  //Vector donde la función guardará todos los screens de un USUARIO,
  //en número y componentes. --> Objeto Screen.
  //Vector donde la función guardará todos los referers de un USUARIO.
  //Contiene una lista con los componentes que ha visto el usuario en cada screen.
  private ResultSet rs;
  private Vector vct;
  private Vector vctReferer;
  private Vector vctScreenVisitores;
  /**
   * Template of log column names. registroALog copies it and fills each key from the column of the
   * same name, so these keys decide which columns every record must have.
   */
  private Hashtable registro;

  private clsScreen screen;

  private Vector vctLog;
  /**
   * Index in vctLog where get_screen starts reading; earlier records are skipped.
   */
  private int position=0;

  private int domain_id;

  public SelectScreen(Vector vctsc, Vector vctsis, Vector vctref, Connection con, int pos, int domain_id)
  {
      //Vector que contiene todos los referers de un USUARIO, y un vector
      //de vectores que contiene todos los componentes que ha visto un USUARIO.
    Conn=con;
    vctLog=vctsc;
    vctReferer = vctref;
    position=pos;
    this.domain_id = domain_id;
    // Loads the candidate screens and rebuilds vctScreenVisitores with one entry per screen,
    // aligned by index with vct.
    vct = createScreens(vctsis);

    registro = new Hashtable();
    registro.put("C_IP","");
    registro.put("S_DATE","");
    registro.put("S_TIME","");
    registro.put("CS_USERNAME","");
    registro.put("S_SITENAME","");
    registro.put("S_COMPUTERNAME","");
    registro.put("S_IP","");
    registro.put("CS_METHOD","");
    registro.put("CS_URI_QUERY","");
    registro.put("CS_URI_STEM","");
    registro.put("SC_STATUS","");
    registro.put("SC_WIN32_STATUS","");
    registro.put("CS_BYTES","");
    registro.put("SC_BYTES","");
    registro.put("S_PORT","");
    registro.put("TIME_TAKEN","");
    registro.put("CS_COOKIE","");
    registro.put("CS_HOST","");
    registro.put("CS_REFERER","");
    registro.put("CS_VERSION","");
    registro.put("C_TRAZA","");
    registro.put("POSIBLE_PAGINA_ID","");
  }

  /**
   * Leaves vctLog and vctReferer unset, so get_screen and compareCS_URI_STEM need the other
   * constructor.
   */
  public SelectScreen(Vector vctsc, clsScreen screen, Connection con, int domain_id)
  {
      this.Conn = con;
      this.screen = screen;
      this.domain_id = domain_id;
      this.vct = createScreens(vctsc);

      registro = new Hashtable();
      registro.put("C_IP","");
      registro.put("S_DATE","");
      registro.put("S_TIME","");
      registro.put("CS_USERNAME","");
      registro.put("S_SITENAME","");
      registro.put("S_COMPUTERNAME","");
      registro.put("S_IP","");
      registro.put("CS_METHOD","");
      registro.put("CS_URI_QUERY","");
      registro.put("CS_URI_STEM","");
      registro.put("SC_STATUS","");
      registro.put("SC_WIN32_STATUS","");
      registro.put("CS_BYTES","");
      registro.put("SC_BYTES","");
      registro.put("S_PORT","");
      registro.put("TIME_TAKEN","");
      registro.put("CS_COOKIE","");
      registro.put("CS_HOST","");
      registro.put("CS_REFERER","");
      registro.put("CS_VERSION","");
      registro.put("C_TRAZA","");
      registro.put("POSIBLE_PAGINA_ID","");
  }

  /**
   * Each element of vctsis must hold "id", parsed as a double, and "new", parsed as an int and
   * stored as NEW_SESSION.
   */
  private Vector createScreens(Vector vctsis)
  {
      Vector screens = new Vector();
      clsScreen s;
      double id;

      Vector vctN = new Vector();

      vctScreenVisitores = new Vector();

      for (int i=0; i<vctsis.size(); i++)
      {
          id = Double.valueOf(((Hashtable)vctsis.elementAt(i)).get("id").toString()).doubleValue();
          s = loadScreen(id);
          s.setNEW_SESSION(
              Integer.valueOf(((Hashtable)vctsis.elementAt(i)).get("new").toString()).intValue());
          screens.addElement(s);
          // Keeps vctScreenVisitores index-aligned with screens.
          vctScreenVisitores.addElement(new Vector());
      }
      return screens;
  }

  /**
   * Builds a screen with its components and its name for the current domain. Returns null on any
   * error, after printing it.
   */
  private clsScreen loadScreen(double screenID)
  {
    try
    {
      String sql="";
      clsScreen s = new clsScreen();

      sql = sql + "select a.comp_screen_id, a.comp_screen_desc from comp_screen a, "+
            "r_comp_screen b ";
      sql = sql + "where a.comp_screen_id = b.comp_screen_id and b.screen_id = " +
        screenID +
        " and b.url_domain_id = " + domain_id  + ";";
      ResultSet rs = execSelect(sql);

      while (rs.next())
      {
        //le agrego un componente al screen instanciado generado anteriormente.
        //Un componente es meramente una url. El numero del componente es la orden
        //en la que se ordena el componente.
        clsComponent c = new clsComponent();
        c.setCOMP_SCREEN_ID(rs.getDouble("COMP_SCREEN_ID"));
        c.setNOMBRE_COMPONENTE(rs.getString("COMP_SCREEN_DESC"));
        c.setSCREEN_SEEN_ID(screenID);
        s.setVctComp(c);
      }

      // If no screen row matches, the name and SCREEN_ID stay unset while the components are kept.
      sql = "Select screen_desc from screen where screen_id = "+ screenID +
            " and url_domain_id = " + domain_id + ";";
      ResultSet r1 = execSelect(sql);
      while (r1.next())
      {
        s.setSCREEN_NAME(r1.getString("SCREEN_DESC"));
        s.setSCREEN_ID(screenID);
      }
      return s;
    }
    catch (SQLException ex)
    {
      System.err.println("SQLException: " + ex.getMessage());
      System.err.println("SQLState:     " + ex.getSQLState());
      System.err.println("VendorError:  " + ex.getErrorCode());
      ex.printStackTrace();
      return null;
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns a copy of the template filled with the record's values as strings, or null on any
   * failure. An SQL NULL in any column makes toString throw, so the whole record comes back null.
   */
  private Hashtable registroALog(ResultSet rs)
  {
    String campo="";

    try
    {
      // Cloning keeps the template empty for the next record.
      Hashtable r = (Hashtable)registro.clone();
      for (Enumeration keys=r.keys(); keys.hasMoreElements();)
      {
        campo = keys.nextElement().toString();
        r.put(campo,rs.getObject(campo).toString());
      }

      return r;
    }
    catch (SQLException ex)
    {
      System.err.println("SQLException: " + ex.getMessage());
      System.err.println("Campo: " + campo);
      System.err.println("SQLState:     " + ex.getSQLState());
      System.err.println("VendorError:  " + ex.getErrorCode());
      ex.printStackTrace();
      return null;
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Walks the log from position. Returns the only screen once at most one is left, the most
   * visited screen as soon as a referer matches none, and otherwise the most visited after the
   * last record. With no screens, elementAt(0) throws and null is returned.
   */
  public clsScreen get_screen()
  {
    try
    {
      int regAct=0; //El número de registro de log actual de este bucle.
      //tengo q evitar que el bucle empiece desde un principio en el primer componente dl log
      for (int regLog=position; regLog<vctLog.size(); regLog++)
      {
          // Stays 0 only when position is at or past the end of the log.
          regAct++;

        Hashtable reg = (Hashtable)vctLog.elementAt(regLog);

        // Checked on every record because compareCS_REFERER can shrink vct.
        if (vct.size()<=1)
        {
          //será 0. y ese 0. Nos da el screen nmro 0.
          return ((clsScreen)vct.elementAt(0));
        }

        //Return a vector with the indexes of the screens that match the record's referer.
        Vector v_Sc = compareCS_REFERER(reg,false);

        //Si el referer del registro del log del usuario no coincide con
        //ningún screen, se devuelve el screen más visitado.
        if (v_Sc == null)
        {
          int scrmax=0;
          int max=0;
          // Strict > keeps the lowest index on ties; with all counts at 0 the first screen wins.
          for (int i=0; i<vctScreenVisitores.size(); i++)
          {
            if ( ((Vector)vctScreenVisitores.elementAt(i)).size()>max )
            {
              max=((Vector)vctScreenVisitores.elementAt(i)).size();
              scrmax=i;

            }
          }
          return ((clsScreen)vct.elementAt(scrmax));
        }
        else
        {
            // Each matching screen is credited with the record's URI stem, both as a visit and as
            // a new component.
            for (int i=0; i<v_Sc.size(); i++)
            {
                //Aumentamos en una unidad el número de visitas al screen
              ((Vector)vctScreenVisitores.elementAt(Integer.valueOf(v_Sc.elementAt(i).toString()).intValue())).addElement(reg.get("CS_URI_STEM"));
              clsComponent c = new clsComponent();
              c.setNOMBRE_COMPONENTE(reg.get("CS_URI_STEM").toString());
              ((clsScreen)vct.elementAt(Integer.valueOf(v_Sc.elementAt(i).toString()).intValue())).setVctComp(c);
            }
        }
      }

      //Averiguamos que screen está mas frecuentemente visitado.
      if (regAct==0 || vct.size()==1)
      {
        return ((clsScreen)vct.elementAt(0));
      }
      else
      {
        int scrmax=0;
        int max=0;

        if ( vct.size()>1)
        {
          for (int i=0; i<vctScreenVisitores.size(); i++)
          {
            if ( ((Vector)vctScreenVisitores.elementAt(i)).size()>max )
            {
              max=((Vector)vctScreenVisitores.elementAt(i)).size();
              scrmax=i;
            }
          }
          return ((clsScreen)vct.elementAt(scrmax));
        }
        else
          return null;
      }
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Returns the index of the first referer screen whose findComp gives a positive result for the
   * stem, or -1 if none does.
   */
  private int compareCS_URI_STEM(String CS_URI_STEM, boolean tipo)
  {
    for (int i=0; i<=vctReferer.size()-1; i++)
    {
      if (((clsScreen)vctReferer.elementAt(i)).findComp(CS_URI_STEM, tipo) > 0)
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the indices, as strings, of the screens the record fits, or null if none. It also
   * removes every other screen from vct, and i-- keeps the loop from skipping the element that
   * moves into the freed slot. Once only one screen is left, it is kept without checks.
   */
  private Vector compareCS_REFERER(Hashtable reg, boolean tipo)
  {
    Vector v_Scn = new Vector();

    for (int i=0; i<=vct.size()-1; i++)
    {
        if (vct.size()==1)
        {
            v_Scn.addElement(Integer.toString(i));
        }
        else if (((clsScreen)vct.elementAt(i)).findComp(reg.get("CS_REFERER").toString(), tipo)>0
                && ((clsScreen)vct.elementAt(i)).getNEW_SESSION() == 0)
        {
            //El referer del registro coincide con un componente del screen.
            v_Scn.addElement(Integer.toString(i));
        }
        else if (((clsScreen)vct.elementAt(i)).getNEW_SESSION()==1
                 && ((clsScreen)vct.elementAt(i)).vctComp.size()==1) //The session type is correct.
        {
            // A new-session screen with exactly one component is kept whatever the referer.
            v_Scn.addElement(Integer.toString(i));
        }
        else if (((clsScreen)vct.elementAt(i)).getNEW_SESSION()==1)
        {
            vct.removeElementAt(i);
            vctScreenVisitores.removeElementAt(i);
            i--;
        }
        else
        {
            vct.removeElementAt(i);
            vctScreenVisitores.removeElementAt(i);
            i--;
        }
    }

    if (v_Scn.size()==0)
    {
        return null;
    }

    return v_Scn;
  }
}
