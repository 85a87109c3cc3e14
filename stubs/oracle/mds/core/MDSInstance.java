/*
 * Stand-in for an Oracle Metadata Services instance: a store of documents in a folder.
 */
package oracle.mds.core;

import java.io.File;

import oracle.mds.config.MDSConfig;

public class MDSInstance {

    private MDSConfig _mdsConfig;
    private File _root;

    /**
     * @param mdsConfig the configuration of the store
     * @param root the folder that holds the documents
     */
    public MDSInstance(MDSConfig mdsConfig, File root) {
        _mdsConfig = mdsConfig;
        _root = root;
    }

    public MDSConfig getMDSConfig() {
        return _mdsConfig;
    }

    public MDSSession createSession() {
        return new MDSSession(this);
    }

    File getFile(MOReference moref) {
        return new File(_root, moref.getAbsoluteName().substring(1));
    }
}
