// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
package com.docuverse.dom;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface NodeListEx extends NodeList {
    public Node replaceNode(Node node, int index);
}
