// Stands in for the com.docuverse HTML DOM (own code, written from its callers).
// The document class NekoHTML builds (see DOM): every element it creates has a lower-case
// interned node name and gives its markup as toString(), text nodes give their text.
package com.docuverse.dom.html;

import com.docuverse.dom.BasicDocument;
import com.docuverse.dom.BasicText;

import java.util.Locale;

import org.apache.html.dom.HTMLBodyElementImpl;
import org.apache.html.dom.HTMLDocumentImpl;
import org.apache.html.dom.HTMLElementImpl;
import org.apache.html.dom.HTMLHeadElementImpl;
import org.apache.html.dom.HTMLHtmlElementImpl;
import org.apache.xerces.dom.CommentImpl;
import org.apache.xerces.dom.DocumentTypeImpl;
import org.w3c.dom.Comment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class BasicHTMLDocument extends HTMLDocumentImpl implements BasicDocument {

    private static final String EMPTY = " area base basefont br col embed frame hr img input isindex link meta param wbr ";

    public Element createElement(String tagName) {
        String t = tagName.toUpperCase(Locale.ENGLISH);
        if (t.equals("FRAME")) return new BasicHTMLFrameElement(this);
        if (t.equals("FRAMESET")) return new BasicHTMLFrameSetElement(this);
        if (t.equals("IMG")) return new BasicHTMLImageElement(this);
        if (t.equals("META")) return new BasicHTMLMetaElement(this);
        if (t.equals("BASE")) return new BasicHTMLBaseElement(this);
        if (t.equals("TITLE")) return new BasicHTMLTitleElement(this);
        if (t.equals("SCRIPT")) return new BasicHTMLScriptElement(this);
        // html, head and body keep Xerces' classes, which getHead/setTitle look for.
        if (t.equals("HTML")) return new Html(this);
        if (t.equals("HEAD")) return new Head(this);
        if (t.equals("BODY")) return new Body(this);
        return new Other(this, t);
    }

    public Text createTextNode(String data) {
        return new BasicText(this, data);
    }

    public Comment createComment(String data) {
        return new CommentImpl(this, data) {
            public String toString() { return markup(this); }
        };
    }

    public DocumentType createDocumentType(String name, String publicId, String systemId) {
        return new DocumentTypeImpl(this, name, publicId, systemId) {
            public String toString() { return markup(this); }
        };
    }

    public String toString() {
        return markup(this);
    }

    static String lower(String name) {
        return name.toLowerCase(Locale.ENGLISH).intern();
    }

    static String markup(Node n) {
        StringBuffer sb = new StringBuffer();
        write(n, sb);
        return sb.toString();
    }

    private static void write(Node n, StringBuffer sb) {
        switch (n.getNodeType()) {
        case Node.TEXT_NODE:
            sb.append(n.getNodeValue());
            return;
        case Node.COMMENT_NODE:
            sb.append("<!--").append(n.getNodeValue()).append("-->");
            return;
        case Node.DOCUMENT_TYPE_NODE:
            DocumentType d = (DocumentType) n;
            sb.append("<!DOCTYPE ").append(d.getName());
            if (d.getPublicId() != null) sb.append(" PUBLIC \"").append(d.getPublicId()).append('"');
            else if (d.getSystemId() != null) sb.append(" SYSTEM");
            if (d.getSystemId() != null) sb.append(" \"").append(d.getSystemId()).append('"');
            sb.append(">");
            return;
        case Node.ELEMENT_NODE:
            String name = lower(n.getNodeName());
            sb.append('<').append(name);
            NamedNodeMap at = n.getAttributes();
            for (int i = 0; i < at.getLength(); i++)
                sb.append(' ').append(at.item(i).getNodeName()).append("=\"")
                  .append(at.item(i).getNodeValue().replaceAll("\"", "&quot;")).append('"');
            sb.append('>');
            if (EMPTY.indexOf(" " + name + " ") != -1) return;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb);
            sb.append("</").append(name).append('>');
            return;
        default:
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) write(c, sb);
        }
    }

    static class Html extends HTMLHtmlElementImpl implements BasicHTMLElement {
        Html(HTMLDocumentImpl owner) { super(owner, "HTML"); }
        public String getNodeName() { return lower(super.getNodeName()); }
        public String toString() { return markup(this); }
    }

    static class Head extends HTMLHeadElementImpl implements BasicHTMLElement {
        Head(HTMLDocumentImpl owner) { super(owner, "HEAD"); }
        public String getNodeName() { return lower(super.getNodeName()); }
        public String toString() { return markup(this); }
    }

    static class Body extends HTMLBodyElementImpl implements BasicHTMLElement {
        Body(HTMLDocumentImpl owner) { super(owner, "BODY"); }
        public String getNodeName() { return lower(super.getNodeName()); }
        public String toString() { return markup(this); }
    }

    static class Other extends HTMLElementImpl implements BasicHTMLElement {
        Other(HTMLDocumentImpl owner, String name) { super(owner, name); }
        public String getNodeName() { return lower(super.getNodeName()); }
        public String toString() { return markup(this); }
    }
}
