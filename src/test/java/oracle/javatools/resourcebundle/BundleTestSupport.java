package oracle.javatools.resourcebundle;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Does the host's part for the tests: a class path folder, an ADF context with its
 * configuration and metadata store, and a manager with an empty cache.
 */
public abstract class BundleTestSupport {

    /**
     * setContext stores the bundle configuration map under this namespace.
     */
    static final String CONFIG_NAMESPACE = "http://xmlns.oracle.com/adf/resourcebundle/config";

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    protected File _classes;
    protected File _store;
    protected ClassLoader _loader;
    protected ResourceBundleManagerRT _manager;

    @Before
    public void resetHost() throws IOException {
        // New folders each test, so no file from an earlier test is seen.
        _classes = _folder.newFolder("classes");
        _store = _folder.newFolder("store");
        // The loader sees only the classes folder and its parent, so bundles written there are
        // found by name.
        _loader = new URLClassLoader(new URL[] { _classes.toURI().toURL() });
        // An empty context, so no configuration or locale fallbacks from an earlier test are read.
        ADFContext.setCurrent(null);
        // The tests call methods of the runtime manager, so the cast must hold.
        _manager = (ResourceBundleManagerRT)ResourceBundleManager.getResourceBundleManager();
        // Flushed after the reset, so no bundle cached under an earlier test's context is
        // answered.
        BundleFactory.flush();
    }

    static File write(File folder, String name, String content) throws IOException {
        File file = new File(folder, name);
        // Makes the package folders, as com/acme.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * One XLIFF 1.1 document with one file whose body holds the given trans-units.
     */
    static String xliff(String transUnits) {
        return "<xliff version=\"1.1\" xmlns=\"urn:oasis:names:tc:xliff:document:1.1\">"
            + "<file source-language=\"en\" original=\"test\" datatype=\"x-oracle-adf\"><body>"
            + transUnits + "</body></file></xliff>";
    }

    /**
     * Makes and sets the current ADF context, in English.
     * @param custConfig the store's customization configuration, or null for none
     * @param bundleConfig the resource bundle configuration map, or null for none
     * @return the configuration, for further settings
     */
    ADFConfig setContext(String custConfig, Map bundleConfig) {
        MDSInstance mdsInstance = new MDSInstance(new MDSConfig(custConfig), _store);
        ADFConfig adfConfig = new ADFConfig();
        adfConfig.setMDSInstance(mdsInstance);
        if (bundleConfig != null) {
            adfConfig.setConfigObject(CONFIG_NAMESPACE, bundleConfig);
        }
        ADFContext adfContext = new ADFContext();
        adfContext.setADFConfig(adfConfig);
        // The session comes from the same instance, so its documents are files under _store.
        adfContext.setMDSSession(mdsInstance.createSession());
        adfContext.setLocale(Locale.ENGLISH);
        ADFContext.setCurrent(adfContext);
        return adfConfig;
    }

    /**
     * @return a resource bundle configuration naming the override bundle and registering the bundles
     */
    static Map<String, Object> bundleConfig(BundleRegistrationInfo... registrations) {
        // Order kept: getRegisteredBundles gives the ids in this order.
        List<BundleRegistrationInfo> bundleList = new ArrayList<BundleRegistrationInfo>();
        for (BundleRegistrationInfo registration : registrations) {
            bundleList.add(registration);
        }
        Map<String, Object> bundleConfig = new HashMap<String, Object>();
        bundleConfig.put("applicationBundleName", "AppOverrideBundle");
        bundleConfig.put("bundleList", bundleList);
        return bundleConfig;
    }
}
