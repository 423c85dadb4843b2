// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
package com.docuverse.dom;

import org.w3c.dom.Element;

public interface BasicElement extends AbstractContainerNode, Element {
}
