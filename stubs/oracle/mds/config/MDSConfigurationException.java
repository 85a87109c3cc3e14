/*
 * Stand-in for the Oracle Metadata Services exception of the same name.
 */
package oracle.mds.config;

public class MDSConfigurationException extends Exception {

    public MDSConfigurationException(String message) {
        super(message);
    }
}
