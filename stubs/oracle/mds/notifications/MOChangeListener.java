/*
 * Stand-in for the Oracle Metadata Services listener of changes to the store.
 */
package oracle.mds.notifications;

import oracle.mds.core.MDSInstance;

public interface MOChangeListener {

    public void metadataObjectChanged(MOChangeEvent event, MDSInstance mdsInstance);
}
