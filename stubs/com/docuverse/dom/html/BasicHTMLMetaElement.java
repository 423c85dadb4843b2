// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// Xerces' element with a lower-case interned name and markup as toString(); a null owner
// document is replaced by an empty one of its own.
package com.docuverse.dom.html;

import org.apache.html.dom.HTMLMetaElementImpl;
import org.apache.html.dom.HTMLDocumentImpl;
import org.w3c.dom.Document;

public class BasicHTMLMetaElement extends HTMLMetaElementImpl implements BasicHTMLElement {
    public BasicHTMLMetaElement(Document owner) {
        super(owner == null ? new BasicHTMLDocument() : (HTMLDocumentImpl) owner, "META");
    }

    public String getNodeName() {
        return BasicHTMLDocument.lower(super.getNodeName());
    }

    public String toString() {
        return BasicHTMLDocument.markup(this);
    }
}
