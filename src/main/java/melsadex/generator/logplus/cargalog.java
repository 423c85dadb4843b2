package melsadex.generator.logplus;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import melsadex.db.TransSQL;

/**
 * PROPOSITO : Realiza el mapping con la estructura de log de log+
 */

public class cargalog extends TransSQL {

   /**
    * Template record that maps every log+ field name to an empty string. load_reg copies it, so
    * this key set decides which columns are read from each row.
    */
   public Hashtable hash_logplus;

   public cargalog() {

      super();
      hash_logplus = new Hashtable();
      construye_hash_logplus();

   }

   /**
    * Keys must match the result set's column names exactly. A key with no matching column makes
    * every load_reg call fail.
    */
   public void construye_hash_logplus() {

      // construye el standard de log.

      hash_logplus.put("S_DATE",""); // fecha
      hash_logplus.put("S_TIME",""); // Tiempo GMT
      hash_logplus.put("C_IP",""); // direccion IP del usuario (DADM)
      hash_logplus.put("CS_USERNAME",""); // nombre usuario (DADM)
      hash_logplus.put("S_SITENAME",""); // nombre sitio web (DADM)
      hash_logplus.put("S_COMPUTERNAME",""); // nombre servidor web (DADM)
      hash_logplus.put("S_IP",""); // la ip del servidor
      hash_logplus.put("S_PORT",""); // puerto del servidor
      hash_logplus.put("CS_METHOD",""); // metodo http
      hash_logplus.put("CS_URI_STEM",""); // URI clave a la tabla "SCREEN"
      hash_logplus.put("CS_URI_QUERY",""); // query parametro. debe usarse como parámetro de entrada para DA.
      hash_logplus.put("SC_STATUS",""); // cod. status del evento http
      hash_logplus.put("SC_WIN32_STATUS",""); // cod. status del evento windows
      hash_logplus.put("SC_BYTES",""); // bytes enviados por el servidor
      hash_logplus.put("CS_BYTES",""); // bytes recibidos por el servidor
      hash_logplus.put("TIME_TAKEN",""); // tiempo transcurrido del pedido pedido
      hash_logplus.put("CS_VERSION",""); // indica la versión http
      hash_logplus.put("CS_HOST",""); // no se qué es este campo pero puede ser relacionado con S_SITENAME
      hash_logplus.put("C_TRAZA",""); // cookie para identificar una sesion
      hash_logplus.put("CS_COOKIE",""); // aqui deberia estar la BDOPTION (opcional)
      hash_logplus.put("CS_REFERER",""); // Url anterior

   }

   /**
    * Reads the current row of rst, so the cursor must already be on a row. On any failure it
    * returns null, never a partly filled record.
    */
   public Hashtable load_reg( ResultSet rst ){

      Hashtable temp_reg = null;
      Enumeration e_hash_logplus = null;
      String campo = "";
      String key_quien = "";


      try {

         // The template is cloned so that it keeps its empty values for the next row. Only the
         // copy's values are replaced.
         temp_reg = (Hashtable)hash_logplus.clone();
         e_hash_logplus = temp_reg.keys();

         // put only overwrites keys that already exist, so the key enumeration stays valid while
         // values change.
         while (e_hash_logplus.hasMoreElements()) {
            campo = e_hash_logplus.nextElement().toString();
            // A NULL column gives a null object, which is stored as an empty value.
            Object valor = rst.getObject(campo);
            temp_reg.put(campo, valor == null ? "" : valor.toString());
         }

      } catch (SQLException ex) {

         System.err.println("SQLException: " + ex.getMessage());
         // campo still holds the field being read, which shows which column failed.
         System.err.println("Campo: " + campo);
         System.err.println("SQLState:     " + ex.getSQLState());
         System.err.println("VendorError:  " + ex.getErrorCode());
         ex.printStackTrace();
         return null;

      } catch (Exception e) {

         System.err.println(e.getMessage());
         e.printStackTrace();
         return null;

      }

      return temp_reg;

   }

}
