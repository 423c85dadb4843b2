package melsadex.jack;

import com.docuverse.dom.html.BasicHTMLDocument;

/**
 * Pairs a parsed HTML document with its Status. The check flag starts as true and only setCheck
 * changes it.
 */
public class Documento {
	
	private Status status;
	private BasicHTMLDocument doc;
	private boolean check = true;

	public Documento(Status stas, BasicHTMLDocument bd) {
	  status=stas;
	  doc=bd;
	}
	
	/**
	 * @return Returns the doc.
	 */
	public BasicHTMLDocument getDoc() {
		return doc;
	}
	/**
	 * @param doc The doc to set.
	 */
	public void setDoc(BasicHTMLDocument doc) {
		this.doc = doc;
	}
	/**
	 * @return Returns the status.
	 */
	public Status getStatus() {
		return status;
	}
	/**
	 * @param status The status to set.
	 */
	public void setStatus(Status status) {
		this.status = status;
	}
	/**
	 * @return Returns the check.
	 */
	public boolean isCheck() {
		return check;
	}
	/**
	 * @param check The check to set.
	 */
	public void setCheck(boolean check) {
		this.check = check;
	}

}
