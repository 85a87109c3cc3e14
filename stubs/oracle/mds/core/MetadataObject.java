/*
 * Stand-in for an Oracle Metadata Services metadata object: a document of the store.
 */
package oracle.mds.core;

import org.w3c.dom.Document;

public class MetadataObject {

    private MOReference _reference;
    private Document _document;

    MetadataObject(MOReference reference, Document document) {
        _reference = reference;
        _document = document;
    }

    MOReference getReference() {
        return _reference;
    }

    public Document getDocument() {
        return _document;
    }
}
