/*
 * Holds the registry of bundle ids with their override flags, plus the application override bundle
 * state that subclasses fill in. Adding, removing and updating are synchronized and each locates
 * its entry by a linear search on the id. Adding or removing an entry sets the dirty flag, so a
 * subclass's flush knows changes are pending. Subclasses supply configuration loading, lazy
 * creation of the override bundle, its URL and flushing.
 */
package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of registered bundles with their override state and the
 * application override bundle.
 */
public abstract class AppBundleInfo {


    /**
     * A subclass may replace this list with one read from configuration, possibly null, which is
     * why addBundle and findBundleById check for null.
     */
    protected List<BundleRegistrationInfo> _bundleOverrideList = new ArrayList<BundleRegistrationInfo>();

    protected boolean _dirty;
    protected ResourceBundleWrapper _appOverrideBundle;
    protected  String _appBundleName;
    protected URL _appBundleURL;

    // the directory under which this bundle lives in MDS
    protected final static String OVERRIDE_BUNDLE_DIR = "resourcebundles/xliffBundles/";
    // the name portion of the bundle
    protected final static String OVERRIDE_BUNDLE_NAME_PORTION = "OverrideBundle";


    public abstract ResourceBundleWrapper getOrCreateAppOverrideBundle();

    public abstract void flush() throws Exception;

    public abstract URL getAppOverrideURL();

    protected abstract void readAdfConfig() throws Exception;

    public List<BundleRegistrationInfo> getBundleList() {
        return _bundleOverrideList;
    }

    public synchronized void addBundle(String bundleId, boolean override) {
        // Duplicate ids are ignored and keep their existing flag, e.g. addBundle("a", true) after
        // addBundle("a", false) leaves "a" not overridden and the dirty flag untouched.
        int index = findBundleById(bundleId);
        if (index == -1) {
            if (_bundleOverrideList == null) {
                _bundleOverrideList = new ArrayList<BundleRegistrationInfo>();
            }
            _bundleOverrideList.add(new BundleRegistrationInfo(bundleId, override));
            _dirty = true;
        }
    }

    public synchronized void removeBundle(String bundleId) {
        int index = findBundleById(bundleId);
        if (index != -1) {
            _bundleOverrideList.remove(index);
            _dirty = true;
        }
    }

    public synchronized void updateBundle(String bundleId, boolean override) {
        int index = findBundleById(bundleId);
        if (index != -1) {
            BundleRegistrationInfo regInfo = _bundleOverrideList.get(index);
            regInfo.setOverridden(override);
        }

    }

    /**
     * Returns the index of the first entry whose id equals bundleId, or -1 when there is no match
     * or no list.
     */
    private int findBundleById(String bundleId) {
        int retval = -1;
        if (_bundleOverrideList != null) {
            for (int i = 0; i < _bundleOverrideList.size(); i++) {
                BundleRegistrationInfo regInfo = _bundleOverrideList.get(i);
                if (regInfo.getBundleId().equals(bundleId)) {
                    retval = i;
                    break;
                }
            }
        }

        return retval;
    }

    /**
     * Ids that are not registered report false.
     */
    public boolean isBundleOverridden(String bundleId) {
        boolean retval = false;

        int index = findBundleById(bundleId);
        if (index != -1) {
            BundleRegistrationInfo regInfo = _bundleOverrideList.get(index);
            retval = regInfo.isOverridden();
        }
        return retval;
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }
}
