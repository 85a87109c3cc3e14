package oracle.javatools.resourcebundle.mbean.runtime;

/**
 * Management interface of the resource bundle runtime.
 */
public interface ResourceBundleRuntimeMXBean {

    /**
     * Clears the resource bundle cache.
     */
    public void clearCache();
}
