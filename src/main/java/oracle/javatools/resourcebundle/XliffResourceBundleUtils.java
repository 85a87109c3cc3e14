package oracle.javatools.resourcebundle;

import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and builds the elements of an XLIFF 1.1 document:
 * xliff/file/body/trans-unit/source|target, the key in the trans-unit's id attribute
 * and the metadata in its other attributes.
 */
public class XliffResourceBundleUtils {

    public static final String XLIFF_NAMESPACE = "urn:oasis:names:tc:xliff:document:1.1";

    private static final String KEY_ATTRIBUTE = "id";

    /**
     * @return the body element of the document, or null if it has none
     */
    public static Element getBodyElement(Document document) {
        // The first body in document order. item(0) on an empty list gives null.
        return (Element)document.getElementsByTagNameNS(XLIFF_NAMESPACE, "body").item(0);
    }

    /**
     * @return the trans-unit elements of the document
     */
    public static NodeList getTransUnitNodes(Document document) {
        // Matches only documents parsed namespace-aware, with the XLIFF 1.1 namespace. The list is
        // live, so adding trans-units while iterating it changes it.
        return document.getElementsByTagNameNS(XLIFF_NAMESPACE, "trans-unit");
    }

    public static Element createTransUnitElement(Document document) {
        return document.createElementNS(XLIFF_NAMESPACE, "trans-unit");
    }

    public static Element createSourceElement(Document document) {
        return document.createElementNS(XLIFF_NAMESPACE, "source");
    }

    public static Element createTargetElement(Document document) {
        return document.createElementNS(XLIFF_NAMESPACE, "target");
    }

    /**
     * @return the key of the trans-unit, or null if it has none
     */
    public static String getKey(Element transUnitElement) {
        // getAttributeNode tells a missing id, giving null, apart from an empty one. getAttribute
        // would return "" for both.
        Attr keyAttr = transUnitElement.getAttributeNode(KEY_ATTRIBUTE);
        return keyAttr != null ? keyAttr.getValue() : null;
    }

    public static void setKey(Element transUnitElement, String key) {
        // Replaces any id already there.
        transUnitElement.setAttribute(KEY_ATTRIBUTE, key);
    }

    /**
     * @return the source element of the trans-unit, or null if it has none
     */
    public static Node getSourceNode(Node transUnitNode) {
        for (Node child = transUnitNode.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only direct children are searched, matched by local name in any namespace. The first
            // source wins.
            if (child instanceof Element && "source".equals(child.getLocalName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return the text of the trans-unit's source element, or null if it has none
     */
    public static String getSourceString(Node transUnitNode) {
        Node sourceNode = getSourceNode(transUnitNode);
        // getTextContent joins all descendant text. An empty source gives "", not null.
        return sourceNode != null ? sourceNode.getTextContent() : null;
    }

    /**
     * @return the attributes of the trans-unit other than its key, by name
     */
    public static Map<String, String> getMetadata(Element transUnitElement) {
        Map<String, String> metadata = new HashMap<String, String>();
        NamedNodeMap attributes = transUnitElement.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            // The id and xmlns declarations are left out. Prefixed attributes keep their prefix in
            // the name. Example: id="SAVE" screen="editor" gives {screen=editor}.
            if (!KEY_ATTRIBUTE.equals(attr.getNodeName()) &&
                !XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(attr.getNamespaceURI())) {
                metadata.put(attr.getNodeName(), attr.getNodeValue());
            }
        }
        return metadata;
    }
}
