/*
 * Holds one user connection's ids and order value plus its sessions, kept in insertion order in a
 * public vector.
 */
package melsadex.ripper;

import java.util.Vector;

public class clsConnection
{
  private double usuario_id;
  private double connection_id;
  private double orden_connection;
  public Vector vctSessions = new Vector();

  public clsConnection()
  {
  }

  public double getUsuario_id()
  {
    return usuario_id;
  }

  public void setUsuario_id(double usuario_id)
  {
    this.usuario_id = usuario_id;
  }

  public double getConnection_id()
  {
    return connection_id;
  }

  public void setConnection_id(double connection_id)
  {
    this.connection_id = connection_id;
  }

  public double getOrden_connection()
  {
    return orden_connection;
  }

  public void setOrden_connection(double orden_connection)
  {
    this.orden_connection = orden_connection;
  }

  /**
   * Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1, and ClassCastException
   * if a non-clsSession was added straight to vctSessions.
   */
  public clsSession getSessions(int i)
  {
    return (clsSession)vctSessions.elementAt(i);
  }

  /**
   * Appends rather than replaces, despite the setter name.
   */
  public void setSessions(clsSession sessions)
  {
    this.vctSessions.addElement(sessions);
  }
}
