/*
 * Forwards only key-release events to UserBehaviourPane.lp_prefix_key_typed, despite that method's
 * name; typed and pressed events are ignored.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;

class prefix_lp_key_adapter implements java.awt.event.KeyListener{
	UserBehaviourPane adaptee;
	
	prefix_lp_key_adapter(UserBehaviourPane adaptee) {
    this.adaptee = adaptee;
  }
  
  public void keyTyped(KeyEvent e){

  }
  
  public void keyPressed(KeyEvent e){
	  
  }
	
  public void keyReleased(KeyEvent e){
	adaptee.lp_prefix_key_typed(e);

  }
}
