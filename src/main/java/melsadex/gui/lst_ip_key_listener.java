/*
 * Sends both key-pressed and key-typed events to IPExclusionDialog.remove_key_performed, so a key
 * that produces a character reaches it twice; releases are ignored.
 */
package melsadex.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class lst_ip_key_listener implements KeyListener {
	IPExclusionDialog adaptee;

	lst_ip_key_listener(IPExclusionDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void keyTyped(KeyEvent e) {
		adaptee.remove_key_performed(e);
	}

	public void keyPressed(KeyEvent e) {
		adaptee.remove_key_performed(e);
	}

	public void keyReleased(KeyEvent e) {

	}
}
