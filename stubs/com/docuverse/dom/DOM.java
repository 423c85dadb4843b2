// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// Each readDocument call parses with a new NekoHTML parser into a BasicHTMLDocument, so
// threads sharing one DOM do not interfere. The setters are configuration the parser does
// not need.
package com.docuverse.dom;

import com.docuverse.dom.html.HTMLFactory;
import com.docuverse.html.swing.DOMReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DOM {

    public void setProperty(String name, String value) {
    }

    public void setReader(DOMReader reader) {
    }

    public void setErrorOutput(PrintStream out) {
    }

    public void setFactory(HTMLFactory factory) {
    }

    public Document readDocument(InputStream in) throws Exception {
        DOMParser parser = new DOMParser();
        parser.setFeature("http://xml.org/sax/features/namespaces", false);
        parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                           "com.docuverse.dom.html.BasicHTMLDocument");
        parser.parse(new InputSource(in));
        return parser.getDocument();
    }

    public Document readDocument(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            return readDocument(in);
        } finally {
            in.close();
        }
    }

    public void writeDocument(Document doc, String fileName) throws IOException {
        FileWriter w = new FileWriter(fileName);
        w.write(doc.toString());
        w.close();
    }
}
