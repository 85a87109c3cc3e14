package oracle.javatools.resourcebundle;

import java.util.Locale;

/**
 * Static access to the run-time bundle manager's defaults and cache.
 */
public class BundleFactory {

    /**
     * @return the locale used where none is given: the JVM's default locale
     */
    public static Locale getDefaultLocale() {
        // Read on every call, so a later Locale.setDefault takes effect here.
        return Locale.getDefault();
    }

    /**
     * Flushes the cache of the run-time bundle manager.
     */
    public static void flush() {
        ((ResourceBundleManagerRT)ResourceBundleManager.getResourceBundleManager()).flush();
    }
}
