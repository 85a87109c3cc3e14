/*
 * Stand-in for the Oracle Metadata Services exception of the same name.
 */
package oracle.mds.naming;

public class InvalidReferenceException extends Exception {

    public InvalidReferenceException(String message) {
        super(message);
    }
}
