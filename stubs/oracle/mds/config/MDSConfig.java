/*
 * Stand-in for the Oracle Metadata Services configuration: it answers a
 * customization configuration or none.
 */
package oracle.mds.config;

public class MDSConfig {

    private String _custConfig;

    /**
     * @param custConfig the customization configuration, or null for none
     */
    public MDSConfig(String custConfig) {
        _custConfig = custConfig;
    }

    public String getCustConfig() {
        return _custConfig;
    }
}
