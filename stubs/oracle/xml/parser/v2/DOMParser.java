/*
 * Stand-in for the Oracle XML parser's DOMParser: the Xerces DOM parser, set to
 * build XMLDocuments.
 */
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DOMParser extends org.apache.xerces.parsers.DOMParser {

    public DOMParser() {
        try {
            setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
            setProperty("http://apache.org/xml/properties/dom/document-class-name",
                        XMLDocument.class.getName());
        } catch (SAXException e) {
            throw new IllegalStateException(e);
        }
    }

    public void parse(InputStream inputStream) throws SAXException, IOException {
        parse(new InputSource(inputStream));
    }

    @Override
    public XMLDocument getDocument() {
        return (XMLDocument)super.getDocument();
    }
}
