/*
 * Stand-in for the Oracle Metadata Services exception of the same name.
 */
package oracle.mds.naming;

public class InvalidReferenceTypeException extends Exception {

    public InvalidReferenceTypeException(String message) {
        super(message);
    }
}
