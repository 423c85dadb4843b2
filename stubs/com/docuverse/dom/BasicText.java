// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// A parsed text node; toString() gives its text.
package com.docuverse.dom;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.TextImpl;

public class BasicText extends TextImpl {
    public BasicText(CoreDocumentImpl owner, String data) {
        super(owner, data);
    }

    public String toString() {
        return getData();
    }
}
