/*
 * Stand-in for the Oracle Metadata Services notification manager: the listeners
 * of one store instance.
 */
package oracle.mds.notifications;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.MDSInstance;

public class NotificationManager {

    private static final Map<MDSInstance, NotificationManager> _managers =
        new WeakHashMap<MDSInstance, NotificationManager>();

    private List<MOChangeListener> _listeners = new CopyOnWriteArrayList<MOChangeListener>();

    public static synchronized NotificationManager get(MDSInstance mdsInstance) {
        NotificationManager manager = _managers.get(mdsInstance);
        if (manager == null) {
            manager = new NotificationManager();
            _managers.put(mdsInstance, manager);
        }
        return manager;
    }

    /**
     * Registers a listener that is told of every change to the store.
     */
    public void registerListener(String path, Object typeFilter, Object options,
                                 MOChangeListener listener, boolean remote) throws MDSConfigurationException {
        _listeners.add(listener);
    }

    public void notifyListeners(MOChangeEvent event, MDSInstance mdsInstance) {
        for (MOChangeListener listener : _listeners) {
            listener.metadataObjectChanged(event, mdsInstance);
        }
    }
}
