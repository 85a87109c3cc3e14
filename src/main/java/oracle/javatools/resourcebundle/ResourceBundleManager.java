/*
 * Keeps one manager per process, made on first use as the run-time subclass. Beside it sit the
 * registries that bundle code reads: the bundle types in the order they are registered, the
 * factory that ResourceBundleUtils uses to make an AppBundleInfo, and the chained bundle factory
 * kept for subclasses. Subclasses provide lookup, release, delete, merge and split.
 */
package oracle.javatools.resourcebundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Finds and keeps the resource bundles of the process.
 */
public abstract class ResourceBundleManager {

    private static ResourceBundleManager _resourceBundleManager;

    private List<ResourceBundleType> _resourceBundleTypes = new ArrayList<ResourceBundleType>();
    private AppBundleInfoFactory _appBundleInfoFactory;
    protected ChainedBundleFactory _chainedBundleFactory;

    /**
     * @return the resource bundle manager of the process, made on the first call
     */
    public static synchronized ResourceBundleManager getResourceBundleManager() {
        // The getter is synchronized, so concurrent first calls make just one instance; it is
        // always the run-time subclass, which is what the cast in BundleFactory relies on.
        if (_resourceBundleManager == null) {
            _resourceBundleManager = new ResourceBundleManagerRT();
        }
        return _resourceBundleManager;
    }

    public void registerResourceBundleType(ResourceBundleType bundleType) {
        _resourceBundleTypes.add(bundleType);
    }

    /**
     * @return the registered bundle types, in the order they are tried
     */
    public List<ResourceBundleType> getResourceBundleTypes() {
        // Returns the live list, not a copy, so changes a caller makes to it change the types that
        // are tried.
        return _resourceBundleTypes;
    }

    public void setChainedBundleFactory(ChainedBundleFactory chainedBundleFactory) {
        _chainedBundleFactory = chainedBundleFactory;
    }

    /**
     * While this is unset, ResourceBundleUtils.getAppBundleInfo returns null and caches nothing.
     */
    public void setAppBundleInfoFactory(AppBundleInfoFactory appBundleInfoFactory) {
        _appBundleInfoFactory = appBundleInfoFactory;
    }

    public AppBundleInfoFactory getAppBundleInfoFactory() {
        return _appBundleInfoFactory;
    }

    public ResourceBundleKeyGenerator getDefaultResourceKeyGenerator() {
        // A new generator is made on each call.
        return new DefaultResourceKeyGenerator();
    }

    public abstract ResourceBundleWrapper getBundle(String bundleId, boolean createBundle);

    public abstract ResourceBundleWrapper getBundle(String bundleId, String extension, boolean createBundle);

    public abstract ResourceBundleWrapper getBundle(String bundleId, Locale locale);

    public abstract ResourceBundleWrapper getBundle(String bundleId, Locale locale, ClassLoader classLoader);

    public abstract ResourceBundleWrapper getBundle(String bundleId, String extension, Locale locale);

    public abstract boolean releaseBundle(ResourceBundleWrapper bundle);

    public abstract boolean deleteBundle(ResourceBundleWrapper bundle);

    public abstract boolean mergeBundles(ResourceBundleWrapper newBundle, ResourceBundleWrapper oldBundle);

    public abstract boolean splitBundle(ResourceBundleWrapper newBundle, ResourceBundleWrapper oldBundle,
                                        Set<String> keysToMove);
}
