/*
 * A duplicate-free queue of URL strings backed by a Vector, read in insertion order through a
 * cursor. Reads never remove elements, so add checks for duplicates against every URL ever added,
 * including ones already read. Both add and get lock the instance, and verbose mode prints the
 * cursor and size to standard output.
 */
package melsadex.common;

import java.util.Vector;

/**
 * Queue de URLs sin repetidos.
 *
 */
public class URLQueue extends Vector
{
  private boolean verbose;
  /**
   * Index of the next element get returns. Callers must check size() > position before calling
   * get.
   */
  private int position;
  
  public URLQueue()
  {
    this.verbose = false;
    this.position = 0;
  }  
  
  //la inicio con verbose
  public URLQueue(boolean verbose)
  {    
    this.verbose = verbose;
    this.position = 0;
  }  
  
  /**
   * Añade una URL si no está ya en la cola.
   */
  public synchronized boolean add(String e)
  {    
    //Añado solo si no contiene ya esa URl.
    if(!this.contains(e))
    {
      // Duplicates are judged by equals, so a separate String object with the same text is
      // rejected.
      boolean result = super.add(e);
      if(this.verbose)
      {
      System.out.print("Siguiente: "+this.position+", Tamaño : "+this.size()+" URL: "+e+" ");
      }
      return result;
    }
    else
    {
      if(this.verbose)
      {
      System.out.print("Siguiente: "+this.position+", Tamaño : "+this.size()+" URL: "+e+" ");
      }
      return false;
    }
  }
    
  /**
   * Recoge una URL.
   */
  public synchronized String get()
  {    
    position++;
    if(this.verbose)
    {
    System.out.print("Siguiente: "+this.position+", Tamaño : "+this.size());
    }
    // The cursor was advanced first, so the first call returns index 0.
    return (String)this.elementAt(this.position-1);
  }
  
  /**
   * Test.
   */
  public static void main(String[] args)
  {
    URLQueue ins = new URLQueue(true);
    System.out.println("============================================================================");
    System.out.println("Creando objetos");
    String uno = new String("http://www.redhat.com");
    String dos = new String("http://www.pump.com");
    String tres = new String("http://www.redhat.com");
    
    System.out.println("Metiendo en la pila");
    if(!ins.add(uno))
       {System.out.println("NO");}
    else
       {System.out.println("OK");}
    
    if(!ins.add(dos))
       {System.out.println("NO");}
    else
       {System.out.println("OK");}
    
    // Returns false, because tres has the same content as uno.
    if(!ins.add(tres))
       {System.out.println("NO");}
    else
       {System.out.println("OK");}
  
    System.out.println("============================================================================");
    System.out.println("Comprobando el funcionamiento de los contadores");
    System.out.println("============================================================================");
    
    // With two stored URLs, get returns index 0, then 1, and the loop ends at position 2.
    while(ins.size()>ins.position)
    {
      System.out.println(" Recogida : "+ins.get());
    }
  }  
}
