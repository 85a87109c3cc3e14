package oracle.javatools.resourcebundle;

/**
 * Makes the AppBundleInfo of an application.
 */
public interface AppBundleInfoFactory {

    /**
     * @param adfContext the application's ADF context
     * @return the application's bundle information
     */
    public AppBundleInfo createAppBundleInfo(Object adfContext) throws InstantiationException;
}
