/*
 * Management bean whose clearCache operation just calls the static BundleFactory.flush, so it
 * keeps no state.
 */
package oracle.javatools.resourcebundle.mbean.runtime;

import oracle.javatools.resourcebundle.BundleFactory;

public class ResourceBundleRuntime implements ResourceBundleRuntimeMXBean {

    public ResourceBundleRuntime() {
        super();
    }

    public void clearCache() {
        BundleFactory.flush();
    }
}
