/*
 * Builds a class path of bundles and a metadata store holding the application override bundle in
 * temporary folders, then wires both into an ADF configuration and context. It makes that context
 * current and registers the runtime MBean, then calls the run-time manager as an application
 * would. The calls cover locale lookup and locale overrides, metadata searches over an XLIFF
 * bundle, reading and editing an overridden bundle, and clearing the cache over JMX.
 * ResourceBundleUtils reads its configuration through ADFContext.getCurrent(), so the context is
 * made current before any bundle is asked for.
 */
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.javatools.resourcebundle.BundleRegistrationInfo;
import oracle.javatools.resourcebundle.ResourceBundleManager;
import oracle.javatools.resourcebundle.ResourceBundleManagerRT;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.javatools.resourcebundle.mbean.runtime.ResourceBundleRuntime;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;

/**
 * Does what the host of an ADF application does for the resource bundle library,
 * then calls the library as an application does.
 */
public class ResourceBundleExample {

    /**
     * Opens an XLIFF 1.1 document in the namespace that XliffResourceBundleUtils searches by, so
     * trans-units placed between this and XLIFF_END land inside the body element.
     */
    private static final String XLIFF_START =
        "<xliff version=\"1.1\" xmlns=\"urn:oasis:names:tc:xliff:document:1.1\">"
        + "<file source-language=\"en\" original=\"bundle\" datatype=\"x-oracle-adf\"><body>";
    /**
     * Closes, in reverse order, the elements XLIFF_START opens.
     */
    private static final String XLIFF_END = "</body></file></xliff>";

    public static void main(String[] args) throws Exception {
        // The application's class path: a .properties bundle with Japanese and Spanish
        // variants, and an XLIFF bundle whose entries carry metadata.
        Path classes = Files.createTempDirectory("classes");
        // The base bundle holds both keys, while the locale variants below hold only greeting.
        write(classes, "com/example/Messages.properties", "greeting=Hello\nfarewell=Goodbye\n");
        write(classes, "com/example/Messages_ja.properties", "greeting=\\u3053\\u3093\\u306b\\u3061\\u306f\n");
        write(classes, "com/example/Messages_es.properties", "greeting=Hola\n");
        // Each trans-unit's screen attribute is not its id, so getMetadata reads it as metadata:
        // SAVE gets {screen=editor} and SAVE_AS gets {screen=dialog}.
        write(classes, "com/example/Labels.xlf", XLIFF_START
              + "<trans-unit id=\"SAVE\" screen=\"editor\"><source>Save</source><target/></trans-unit>"
              + "<trans-unit id=\"SAVE_AS\" screen=\"dialog\"><source>Save As</source><target/></trans-unit>"
              + XLIFF_END);
        // Bundles are found under this folder by path, such as com/example/Messages.properties for
        // the id com.example.Messages.
        ClassLoader loader = new URLClassLoader(new URL[] { classes.toUri().toURL() });

        // The metadata store, holding the application's override bundle.
        Path store = Files.createTempDirectory("mds");
        // The file name matches the applicationBundleName value set in the bundle configuration
        // below.
        write(store, "AppOverrideBundle.xlf", XLIFF_START
              + "<trans-unit id=\"greeting\"><source>Welcome</source><target/></trans-unit>" + XLIFF_END);
        // The MDS instance reads from the store folder, and the context's session is made from it.
        MDSInstance mdsInstance = new MDSInstance(new MDSConfig("site"), store.toFile());

        // The application's configuration and context.
        ADFConfig adfConfig = new ADFConfig();
        adfConfig.setMDSInstance(mdsInstance);
        Map<String, String[]> localeOverrides = new HashMap<String, String[]>();
        // Maps pt_BR to the locales pt and es, in that order, and only es has a file on the class
        // path.
        localeOverrides.put("pt_BR", new String[] { "pt", "es" });
        adfConfig.setConfigObject("http://xmlns.oracle.com/adf/resourcebundle/locale-overrides", localeOverrides);
        List<BundleRegistrationInfo> bundleList = new ArrayList<BundleRegistrationInfo>();
        // Messages is marked as overridden, so it is chained with the override bundle, while
        // Labels is not.
        bundleList.add(new BundleRegistrationInfo("com.example.Messages", true));
        bundleList.add(new BundleRegistrationInfo("com.example.Labels", false));
        Map<String, Object> bundleConfig = new HashMap<String, Object>();
        bundleConfig.put("applicationBundleName", "AppOverrideBundle");
        bundleConfig.put("bundleList", bundleList);
        // The configuration object is keyed by this namespace string, and it carries the override
        // bundle's name and the registrations.
        adfConfig.setConfigObject("http://xmlns.oracle.com/adf/resourcebundle/config", bundleConfig);
        ADFContext adfContext = new ADFContext();
        adfContext.setADFConfig(adfConfig);
        adfContext.setMDSSession(mdsInstance.createSession());
        adfContext.setLocale(Locale.ENGLISH);
        // Must come before the first getBundle call, since the library reads the current context.
        ADFContext.setCurrent(adfContext);

        MBeanServer mbeanServer = ManagementFactory.getPlatformMBeanServer();
        ObjectName mbeanName = new ObjectName("oracle.javatools.resourcebundle:type=ResourceBundleRuntime");
        // The MBean is registered under the name later used to invoke clearCache.
        mbeanServer.registerMBean(new ResourceBundleRuntime(), mbeanName);

        // What an application asks of the library.
        ResourceBundleManagerRT manager = (ResourceBundleManagerRT)ResourceBundleManager.getResourceBundleManager();
        ResourceBundleWrapper japanese = manager.getBundle("com.example.Messages", Locale.JAPAN, loader);
        System.out.println("ja_JP: " + japanese.getBundleId() + " greeting=" + japanese.getString("greeting"));
        ResourceBundleWrapper brazilian = manager.getBundle("com.example.Messages", new Locale("pt", "BR"), loader);
        System.out.println("pt_BR (fallback pt, es): " + brazilian.getBundleId() + " greeting="
                           + brazilian.getString("greeting"));

        // Labels is not overridden, so its metadata comes from its own trans-unit attributes.
        ResourceBundleWrapper labels = manager.getBundle("com.example.Labels", Locale.ENGLISH, loader);
        System.out.println("Labels: SAVE=" + labels.getString("SAVE") + " metadata=" + labels.getMetadata("SAVE"));
        // This is a contains search on the text: both "Save" and "Save As" contain "Save", so SAVE
        // and SAVE_AS both match.
        System.out.println("Labels like text 'Save': " + labels.findKeysLikeText("Save"));
        // Every searched name and value must be held by the entry, so only SAVE_AS, whose screen
        // is dialog, matches.
        System.out.println("Labels with screen=dialog: "
                           + labels.findKeysByMetaData(Collections.singletonMap("screen", "dialog")));

        // The same manager also serves class-based bundles, such as this ListResourceBundle of the
        // library.
        String messageBundle = "oracle.javatools.resourcebundle.mbean.runtime.resources.MessageBundle";
        System.out.println("MBean MessageBundle en: "
                           + manager.getBundle(messageBundle, Locale.ENGLISH, loader).getString("DESCRIPTION"));
        System.out.println("MBean MessageBundle ja: "
                           + manager.getBundle(messageBundle, Locale.JAPANESE, loader).getString("DESCRIPTION"));

        System.out.println("Registered bundles: " + manager.getRegisteredBundles());
        // Messages is chained with the override: greeting comes from the store's file, and
        // farewell shows through from the base.
        ResourceBundleWrapper messages = manager.getBundle("com.example.Messages", Locale.ENGLISH, loader);
        System.out.println("en (overridden): " + messages.getBundleId() + " greeting=" + messages.getString("greeting")
                           + " farewell=" + messages.getString("farewell") + " keys=" + messages.keySet());

        // With no key given, the bundle's key generator makes one from the text; the key used is
        // returned, or null if none could be made.
        String key = messages.addEntry("See you later", null);
        System.out.println("Added by text: " + key + "=" + messages.getString(key));
        // greeting is an entry of the override bundle, which is why it can be updated.
        messages.updateEntry("greeting", "Welcome back", null);
        System.out.println("Updated: greeting=" + messages.getString("greeting"));
        // The store's file is read back to show the added and updated entries written to it.
        System.out.println("Override bundle in the store: "
                           + new String(Files.readAllBytes(store.resolve("AppOverrideBundle.xlf")),
                                        StandardCharsets.UTF_8));

        System.out.println("Unknown bundle: " + manager.getBundle("com.example.Unknown", Locale.ENGLISH, loader));
        // The file is written only after the failed lookup above.
        write(classes, "com/example/Unknown.properties", "late=Found after clearCache\n");
        // Takes no parameters and no signature, so both are null; the next lookup then searches
        // again instead of reusing the cached outcome of the miss.
        mbeanServer.invoke(mbeanName, "clearCache", null, null);
        System.out.println("After clearCache over JMX: late="
                           + manager.getBundle("com.example.Unknown", Locale.ENGLISH, loader).getString("late"));
    }

    /**
     * Writes the content as UTF-8, replacing any existing file of that name.
     */
    private static void write(Path folder, String name, String content) throws Exception {
        File file = folder.resolve(name).toFile();
        // Creates the package folders that nested names such as com/example need.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
