/*
 * Stand-in for the Oracle Metadata Services exception of the same name.
 */
package oracle.mds.exception;

public class UnsupportedUpdateException extends Exception {

    public UnsupportedUpdateException(String message) {
        super(message);
    }
}
