/*
 * Stand-in for the Oracle XML parser's XMLDocument: a Xerces DOM document.
 */
package oracle.xml.parser.v2;

import org.apache.xerces.dom.DocumentImpl;

public class XMLDocument extends DocumentImpl {

    public XMLDocument() {
    }
}
