package oracle.javatools.resourcebundle;

import java.util.List;

/**
 * Makes the bundles that chain a base bundle with the application override bundle.
 */
public abstract class ChainedBundleFactory {

    /**
     * @param bundleId the id of the bundle
     * @return an empty base bundle of that id, chained with the override bundle where it is overridden
     */
    public abstract ResourceBundleWrapper getBundle(String bundleId);

    /**
     * @param baseDocument the base bundle
     * @return the base bundle, chained with the override bundle where it is overridden
     */
    public abstract ResourceBundleWrapper getBundle(ResourceBundleWrapper baseDocument);

    /**
     * The bundles currently registered, including those added or removed through this factory.
     */
    public abstract List<BundleRegistrationInfo> getBundleList();

    /**
     * Registers the bundle as overridden, so getBundle chains it from then on.
     */
    public abstract void addBundle(String bundleId);

    /**
     * Drops the bundle from getBundleList, so it is no longer chained.
     */
    public abstract void removeBundle(String bundleId);

    public abstract void flushChanges();
}
