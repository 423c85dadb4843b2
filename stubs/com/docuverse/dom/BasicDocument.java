// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// toString() gives the whole document as HTML.
package com.docuverse.dom;

import org.w3c.dom.Document;

public interface BasicDocument extends Document {
}
