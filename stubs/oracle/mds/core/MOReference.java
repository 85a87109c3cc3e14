/*
 * Stand-in for an Oracle Metadata Services reference: names a document by its
 * absolute path in the store.
 */
package oracle.mds.core;

import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;

public class MOReference {

    private String _absoluteName;

    private MOReference(String absoluteName) {
        _absoluteName = absoluteName;
    }

    /**
     * @param absoluteName the document's path, starting with "/"
     * @return the reference to the document
     */
    public static MOReference create(String absoluteName) throws InvalidReferenceException,
                                                                 InvalidReferenceTypeException {
        if (!absoluteName.startsWith("/")) {
            throw new InvalidReferenceException("not an absolute name: " + absoluteName);
        }
        if (absoluteName.endsWith("/")) {
            throw new InvalidReferenceTypeException("names a package, not a document: " + absoluteName);
        }
        return new MOReference(absoluteName);
    }

    public String getAbsoluteName() {
        return _absoluteName;
    }
}
