// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
package com.docuverse.dom.html;

import com.docuverse.dom.BasicElement;

import org.w3c.dom.html.HTMLElement;

public interface BasicHTMLElement extends BasicElement, HTMLElement {
}
