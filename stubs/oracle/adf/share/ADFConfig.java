/*
 * Stand-in for Oracle ADF's application configuration: the metadata store
 * instance and one map of settings per namespace.
 */
package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

public class ADFConfig {

    private Object _mdsInstance;
    private Map<String, Map> _configObjects = new HashMap<String, Map>();

    public Object getMDSInstance() {
        return _mdsInstance;
    }

    public void setMDSInstance(Object mdsInstance) {
        _mdsInstance = mdsInstance;
    }

    /**
     * @return the settings of the namespace, or null if there are none
     */
    public Map getConfigObject(String namespace) {
        return _configObjects.get(namespace);
    }

    public void setConfigObject(String namespace, Map configObject) {
        _configObjects.put(namespace, configObject);
    }
}
