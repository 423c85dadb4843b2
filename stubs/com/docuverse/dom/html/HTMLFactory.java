// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// Configuration only: documents are always BasicHTMLDocument (see DOM).
package com.docuverse.dom.html;

public class HTMLFactory {
}
