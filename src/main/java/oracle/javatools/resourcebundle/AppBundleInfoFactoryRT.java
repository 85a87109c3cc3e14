package oracle.javatools.resourcebundle;

/**
 * Makes the run-time AppBundleInfo, which reads the application override bundle from MDS.
 */
public class AppBundleInfoFactoryRT implements AppBundleInfoFactory {

    /**
     * Each call makes a new AppBundleInfoRT. ResourceBundleUtils keeps one per ADF context.
     */
    public AppBundleInfo createAppBundleInfo(Object adfContext) throws InstantiationException {
        return new AppBundleInfoRT(adfContext);
    }
}
