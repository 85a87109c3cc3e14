/*
 * Tests the run-time manager with an application override bundle kept in the store. Before each
 * test, a base properties bundle and an override XLIFF file holding only greeting are written, and
 * each test then sets its context through the inherited setContext. The tests cover how base and
 * override entries combine, when a bundle stays plain, how adding and updating entries write
 * through to the store, and the DefaultChainedBundleFactory on its own.
 */
package oracle.javatools.resourcebundle;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import oracle.adf.share.ADFContext;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ApplicationOverrideTest extends BundleTestSupport {

    /**
     * Kept so that tests can read the written store back, or delete the file.
     */
    private File _overrideFile;

    @Before
    public void writeBundles() throws Exception {
        write(_classes, "com/acme/Messages.properties", "greeting=Hello\nfarewell=Goodbye\n");
        // The override holds greeting only, with the metadata screen=home.
        _overrideFile = write(_store, "AppOverrideBundle.xlf", xliff(
            "<trans-unit id=\"greeting\" screen=\"home\"><source>Welcome</source><target/></trans-unit>"));
    }

    /**
     * Always asks with the same id, locale and loader, so results of separate calls can be
     * compared by identity.
     */
    private ResourceBundleWrapper messages() {
        return _manager.getBundle("com.acme.Messages", Locale.ENGLISH, _loader);
    }

    @Test
    public void overrideWinsAndBaseShowsThrough() {
        setContext("site", bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true)));
        ResourceBundleWrapper bundle = messages();

        assertTrue(bundle instanceof ChainedResourceBundleMarker);
        assertEquals("com.acme.Messages", bundle.getBundleId());
        assertEquals("Welcome", bundle.getString("greeting"));
        assertEquals("Goodbye", bundle.getString("farewell"));
        assertEquals(new HashSet<String>(Arrays.asList("greeting", "farewell")), bundle.keySet());
        assertEquals("Welcome", bundle.getKeyValueMap().get("greeting"));
        // Both "Welcome" and "Goodbye" contain "e"; for greeting, the override's text is the one
        // searched.
        assertEquals(new HashSet<String>(Arrays.asList("greeting", "farewell")), bundle.findKeysLikeText("e"));
        // the base's "Hello" is hidden by the override of its key
        assertEquals(Collections.emptySet(), bundle.findKeysByText("Hello"));
        // Only greeting carries screen=home, since farewell comes from the properties file, which
        // keeps no metadata.
        assertEquals(Collections.singleton("greeting"),
                     bundle.findKeysByMetaData(Collections.singletonMap("screen", "home")));
    }

    @Test
    public void bundleIsPlainWithoutCustomizationOrOverride() {
        // With null as the first setContext argument, the override is not applied even though it
        // is registered.
        setContext(null, bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true)));
        assertEquals("Hello", messages().getString("greeting"));

        // The cache is flushed so the bundle cached under the first context is not returned again.
        BundleFactory.flush();
        setContext("site", bundleConfig(new BundleRegistrationInfo("com.acme.Messages", false)));
        assertFalse(messages() instanceof ChainedResourceBundleMarker);
        assertEquals("Hello", messages().getString("greeting"));
    }

    @Test
    public void addEntryByTextWritesTheOverrideToTheStore() throws Exception {
        setContext("site", bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true)));
        ResourceBundleWrapper bundle = messages();
        // A second identical request returns the cached instance.
        assertSame(bundle, messages());

        // The key is made from the text: "See you" gives SEE_YOU, and the second time that key is
        // taken, so the generator returns SEE_YOU0.
        assertEquals("SEE_YOU", bundle.addEntry("See you", Collections.singletonMap("screen", "exit")));
        assertEquals("SEE_YOU0", bundle.addEntry("See you", null));
        assertTrue(bundle.addEntryNoDialog("later", "Later", null).getResult());

        String stored = read(_overrideFile);
        // Metadata is written as attributes of the trans-unit.
        assertTrue(stored, stored.contains("<trans-unit id=\"SEE_YOU\" screen=\"exit\"><source>See you</source>"));
        assertTrue(stored, stored.contains("<trans-unit id=\"SEE_YOU0\"><source>See you</source>"));
        assertTrue(stored, stored.contains("<trans-unit id=\"later\"><source>Later</source>"));
        assertEquals("See you", bundle.getString("SEE_YOU0"));
        // the store's change notice cleared the manager's cache
        ResourceBundleWrapper reloaded = messages();
        // The cached instance was replaced after the edits.
        assertNotSame(bundle, reloaded);
        assertEquals("Later", reloaded.getString("later"));
    }

    @Test
    public void updateEntryChangesOnlyEntriesOfTheOverride() throws Exception {
        setContext("site", bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true)));
        ResourceBundleWrapper bundle = messages();

        // greeting is in the override, so the update succeeds and is written to the file.
        assertTrue(bundle.updateEntry("greeting", "Willkommen zur\u00fcck", null));
        assertEquals("Willkommen zur\u00fcck", bundle.getString("greeting"));
        assertTrue(read(_overrideFile).contains("<source>Willkommen zur\u00fcck</source>"));
        // farewell exists only in the base, so the update is refused and the base text stays as it
        // was.
        assertFalse(bundle.updateEntry("farewell", "Bye", null));
        assertFalse(bundle.updateEntryNoDialog("missing", "Bye", null).getResult());
        assertEquals("Goodbye", bundle.getString("farewell"));
    }

    @Test
    public void factoryChainsAnEmptyBaseWithTheOverride() {
        setContext("site", bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true)));
        DefaultChainedBundleFactory factory = new DefaultChainedBundleFactory();

        // Chained by id, the base is empty, so only the override's key is visible.
        ResourceBundleWrapper bundle = factory.getBundle("com.acme.Messages");
        assertTrue(bundle instanceof ChainedResourceBundleMarker);
        assertEquals("Welcome", bundle.getString("greeting"));
        assertEquals(Collections.singleton("greeting"), bundle.keySet());
        // com.acme.Other is not registered, so it is not chained.
        assertFalse(factory.getBundle("com.acme.Other") instanceof ChainedResourceBundleMarker);

        factory.addBundle("com.acme.Other");
        assertTrue(factory.getBundle("com.acme.Other") instanceof ChainedResourceBundleMarker);
        factory.removeBundle("com.acme.Messages");
        // After one add and one remove, just the added registration is left.
        assertEquals(1, factory.getBundleList().size());
        assertEquals("com.acme.Other", factory.getBundleList().get(0).getBundleId());
    }

    @Test
    public void factoryRefusesWhereTheApplicationHasNoOverrideBundle() {
        // The override file is removed before the context is set, so chaining has no override
        // bundle to read.
        _overrideFile.delete();
        setContext("site", bundleConfig(new BundleRegistrationInfo("com.acme.Messages", true)));
        try {
            new DefaultChainedBundleFactory().getBundle("com.acme.Messages");
            fail("no override bundle");
        } catch (MissingResourceException expected) {
        }
    }
}
