/*
 * Tests how the runtime manager finds bundles: the candidate names built from a locale,
 * most-specific-first choice, caching until release, refused structural changes, locale fallbacks
 * read from the ADF configuration, global bundles kept outside the cache, and the registered ids
 * from the bundle configuration.
 */
package oracle.javatools.resourcebundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import oracle.adf.share.ADFConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class ResourceBundleManagerRTTest extends BundleTestSupport {

    @Test
    public void candidatesRunFromVariantToId() {
        // Candidates drop the variant, then the country, then the language, ending at the bare id.
        assertEquals(Arrays.asList("b_en_US_WIN", "b_en_US", "b_en", "b"),
                     ResourceBundleManagerRT.buildCandidateList("b", new Locale("en", "US", "WIN")));
        assertEquals(Arrays.asList("b"), ResourceBundleManagerRT.buildCandidateList("b", Locale.ROOT));
    }

    @Test
    public void mostSpecificBundleWinsAndIsCachedUntilReleased() throws Exception {
        write(_classes, "com/acme/Messages.properties", "greeting=Hi\n");
        write(_classes, "com/acme/Messages_en.properties", "greeting=Hello\n");

        // For en_US only the _en file exists, so it beats the base file.
        ResourceBundleWrapper bundle = _manager.getBundle("com.acme.Messages", Locale.US, _loader);
        assertEquals("com.acme.Messages_en", bundle.getBundleId());
        assertEquals("Hello", bundle.getString("greeting"));
        // A second lookup answers the same cached wrapper.
        assertSame(bundle, _manager.getBundle("com.acme.Messages", Locale.US, _loader));
        // French has no file of its own, so lookup falls through to the base file.
        assertEquals("Hi", _manager.getBundle("com.acme.Messages", Locale.FRENCH, _loader).getString("greeting"));

        _manager.releaseBundle(bundle);
        // After release the cache no longer holds it, so a new wrapper is built.
        assertNotSame(bundle, _manager.getBundle("com.acme.Messages", Locale.US, _loader));
    }

    @Test
    public void structuralChangesAreRefusedAtRunTime() throws Exception {
        write(_classes, "b.properties", "k=v\n");
        ResourceBundleWrapper bundle = _manager.getBundle("b", Locale.ROOT, _loader);
        try {
            // Delete, merge and split each throw UnsupportedOperationException at run time.
            _manager.deleteBundle(bundle);
            fail("deleteBundle");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            _manager.mergeBundles(bundle, bundle);
            fail("mergeBundles");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            _manager.splitBundle(bundle, bundle, bundle.keySet());
            fail("splitBundle");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void localeFallbacksComeFromTheConfiguration() throws Exception {
        write(_classes, "com/acme/Messages.properties", "greeting=Hi\n");
        write(_classes, "com/acme/Messages_es.properties", "greeting=Hola\n");
        ADFConfig adfConfig = setContext(null, null);
        Map<String, String[]> fallbacks = new HashMap<String, String[]>();
        // The key is the Locale.toString form of the locale being overridden.
        fallbacks.put("pt_BR", new String[] { "pt", "es" });
        adfConfig.setConfigObject("http://xmlns.oracle.com/adf/resourcebundle/locale-overrides", fallbacks);

        Locale brazil = new Locale("pt", "BR");
        // The configured list replaces the default chain, so neither b_pt_BR nor b_pt_BR's country
        // step appears.
        assertEquals(Arrays.asList("b_pt", "b_es", "b"), ResourceBundleManagerRT.buildCandidateList("b", brazil));
        // No pt file exists, so the next fallback, es, answers.
        assertEquals("Hola", _manager.getBundle("com.acme.Messages", brazil, _loader).getString("greeting"));
        // A locale with no entry keeps the default chain.
        assertEquals(Arrays.asList("b_de_CH", "b_de", "b"),
                     ResourceBundleManagerRT.buildCandidateList("b", new Locale("de", "CH")));
    }

    @Test
    public void globalBundleAnswersItsIdUntilRemoved() {
        ResourceBundleAdapter global = new ResourceBundleAdapter(ResourceBundle.getBundle(
            "oracle.javatools.resourcebundle.mbean.runtime.resources.MessageBundle", Locale.ENGLISH));
        _manager.addGlobalBundle(global, "app.Global");

        assertEquals(Arrays.asList(global), _manager.getGlobalBundles());
        assertSame(global, _manager.getBundle("app.Global", Locale.US, _loader));
        BundleFactory.flush();
        // The global bundle answers for any locale and survives a cache flush.
        assertSame(global, _manager.getBundle("app.Global", Locale.FRENCH, _loader));

        _manager.removeGlobalBundle("app.Global");
        // With no global bundles left the list is null, not empty.
        assertNull(_manager.getGlobalBundles());
        BundleFactory.flush();
        // After the flush the id falls back to the class path, where nothing exists.
        assertNull(_manager.getBundle("app.Global", Locale.US, _loader));
    }

    @Test
    public void registeredBundlesAreTheConfiguredIds() {
        // With the empty default context there is no configuration, so the list is empty.
        assertEquals(Arrays.asList(), _manager.getRegisteredBundles());
        setContext(null, bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true),
                                      new BundleRegistrationInfo("com.acme.Labels", false)));
        // Ids come back in configured order, whatever each registration's flag.
        assertEquals(Arrays.asList("com.acme.Messages", "com.acme.Labels"), _manager.getRegisteredBundles());
    }
}
