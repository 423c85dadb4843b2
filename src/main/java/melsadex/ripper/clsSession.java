/*
 * Holds one session's date, counters, ids and duration, plus two growing lists: the movements made
 * and the screens seen. Both lists are public vectors, filled through their add methods and read
 * back by index.
 */
package melsadex.ripper;

import java.util.Date;
import java.util.Vector;

import melsadex.common.user.clsMovement;
import melsadex.common.user.clsScreen;

public class clsSession
{
  private Date date_session;
  public Vector vctMovs;
  //guarda una lista con el screen o componentes que ha visto el usuario. Y número de visitas.
  public Vector vctScrSeen = new Vector();

  private double n_k_enviados;
  private double n_k_recibidos;
  private int n_solapamiento;
  private int n_visitas_pagina_sesion;
  private int orden_sesion;
  private int tipo_sesion_id;
  private long duracion_Seg;
  private int sesion_id;


  public clsSession()
  {
    vctMovs = new Vector();
  }

  public Date getDate_Session()
  {
    return date_session;
  }

  public void setDate_Session(Date date_session)
  {
    this.date_session = date_session;
  }

  /**
   * The cast fails with ClassCastException if something other than a clsMovement was added
   * directly to the public vector.
   */
  public clsMovement getVctMovs(int i)
  {
    return (clsMovement)vctMovs.elementAt(i);
  }

  /**
   * Each call appends another movement, so calling it twice with the same object lists it twice.
   */
  public void setVctMovs(clsMovement movement)
  {
    vctMovs.addElement(movement);
  }

  /**
   * Index must lie in 0..size-1 of vctScrSeen, or an ArrayIndexOutOfBoundsException is thrown.
   */
  public clsScreen getVctScrScreen(int i)
  {
    return (clsScreen)vctScrSeen.elementAt(i);
  }

  /**
   * Appends the screen; nothing checks whether it is already in the list.
   */
  public void setVctScrScreen(clsScreen screen)
  {
    this.vctScrSeen.addElement(screen);
  }

  public double getN_K_Enviados()
  {
    return n_k_enviados;
  }

  public void setN_K_Enviados(double n_k_enviados)
  {
    this.n_k_enviados = n_k_enviados;
  }

  public double getN_K_Recibidos()
  {
    return n_k_recibidos;
  }

  public void setN_K_Recibidos(double n_k_recibidos)
  {
    this.n_k_recibidos = n_k_recibidos;
  }

  public int getN_Solapamiento()
  {
    return n_solapamiento;
  }

  public void setN_Solapamiento(int n_solapamiento)
  {
    this.n_solapamiento = n_solapamiento;
  }

  public int getN_Visitas_Pagina_Sesion()
  {
    return n_visitas_pagina_sesion;
  }

  public void setN_Visitas_Pagina_Sesion(int n_visitas_pagina_sesion)
  {
    this.n_visitas_pagina_sesion = n_visitas_pagina_sesion;
  }

  public int getOrden_Sesion()
  {
    return orden_sesion;
  }

  public void setOrden_Sesion(int orden_sesion)
  {
    this.orden_sesion = orden_sesion;
  }

  public int getTipo_Sesion_ID()
  {
    return tipo_sesion_id;
  }

  public void setTipo_Sesion_ID(int tipo_sesion_id)
  {
    this.tipo_sesion_id = tipo_sesion_id;
  }

  public int getSesion_ID() {
    return sesion_id;
  }

  public void setSesion_ID(int sesion_id)
  {
    this.sesion_id = sesion_id;
  }

  public long getDuracion_Seg() {
    return duracion_Seg;
  }

  public void setDuracion_Seg(long duracion_Seg) {
    this.duracion_Seg = duracion_Seg;
  }
}
