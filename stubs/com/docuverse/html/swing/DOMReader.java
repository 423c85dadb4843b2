// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// Configuration only: the parser is NekoHTML (see DOM).
package com.docuverse.html.swing;

public class DOMReader {
}
