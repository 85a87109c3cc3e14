package oracle.javatools.resourcebundle;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;

/**
 * Helpers shared by the run-time bundles.
 */
public class ResourceBundleUtils {

    /**
     * The AppBundleInfo of each ADF context, kept so that its registrations and
     * override bundle last between calls.
     */
    private static final Map<ADFContext, AppBundleInfo> _appBundleInfos =
        new WeakHashMap<ADFContext, AppBundleInfo>();

    /**
     * @return the configuration of the current ADF context, or null if there is none
     */
    public static ADFConfig getADFConfig() {
        return ADFContext.getCurrent().getADFConfig();
    }

    /**
     * @return the AppBundleInfo of the current ADF context, made on first use by the
     * manager's AppBundleInfoFactory, or null if it could not be made
     */
    public static AppBundleInfo getAppBundleInfo() {
        ADFContext adfContext = ADFContext.getCurrent();
        // The lock covers both the lookup and the creation, so two threads with the same context
        // get one AppBundleInfo. WeakHashMap itself is not thread-safe.
        synchronized (_appBundleInfos) {
            AppBundleInfo appBundleInfo = _appBundleInfos.get(adfContext);
            if (appBundleInfo == null) {
                AppBundleInfoFactory factory =
                    ResourceBundleManager.getResourceBundleManager().getAppBundleInfoFactory();
                if (factory != null) {
                    try {
                        appBundleInfo = factory.createAppBundleInfo(adfContext);
                        // Only a successful creation is cached. A failed one is tried again on the
                        // next call.
                        _appBundleInfos.put(adfContext, appBundleInfo);
                    } catch (InstantiationException iex) {
                        // The failure is printed and null is returned rather than thrown.
                        iex.printStackTrace();
                    }
                }
            }
            return appBundleInfo;
        }
    }

    /**
     * @param entryMetadata the metadata of an entry, may be null
     * @param searchMetadata the metadata searched for, may be null
     * @return true if the entry's metadata holds every name and value of the searched metadata
     */
    public static boolean isMetadataEqual(Map entryMetadata, Map searchMetadata) {
        // A null search matches every entry. So does an empty map, because the loop then never
        // runs.
        if (searchMetadata == null) {
            return true;
        }
        for (Iterator iterator = searchMetadata.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry mapEntry = (Map.Entry)iterator.next();
            // A null search value never matches, and an entry without metadata matches only an
            // empty search. Example: {screen=dialog} matches {screen=dialog, x=y} but not
            // {screen=editor}.
            if (entryMetadata == null || mapEntry.getValue() == null ||
                !mapEntry.getValue().equals(entryMetadata.get(mapEntry.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
