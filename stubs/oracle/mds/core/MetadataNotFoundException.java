/*
 * Stand-in for the Oracle Metadata Services exception of the same name.
 */
package oracle.mds.core;

public class MetadataNotFoundException extends Exception {

    public MetadataNotFoundException(String message) {
        super(message);
    }
}
