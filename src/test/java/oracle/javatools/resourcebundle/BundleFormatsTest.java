/*
 * Checks that the runtime manager turns properties files, ListResourceBundle classes and XLIFF
 * files into their matching wrapper types, and that every wrapper answers lookups, key sets and
 * the four searches the same way. Each test writes its bundle into the per-test class folder, then
 * asks _manager for it through _loader, so it relies on resetHost having built a fresh loader and
 * flushed the cache. The last tests cover read-only XLIFF from the class path, malformed files,
 * and the adapter over a plain java.util.ResourceBundle.
 */
package oracle.javatools.resourcebundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.javatools.resourcebundle.impl.ListResourceBundleWrapper;
import oracle.javatools.resourcebundle.impl.PropertiesResourceBundleWrapper;
import oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BundleFormatsTest extends BundleTestSupport {

    private static final String MESSAGE_BUNDLE = "oracle.javatools.resourcebundle.mbean.runtime.resources.MessageBundle";

    /**
     * Builds a HashSet so key sets compare by content in any order; duplicate names collapse.
     */
    private static Set<String> keys(String... keys) {
        return new HashSet<String>(Arrays.asList(keys));
    }

    @Test
    public void propertiesBundleAnswersStringsAndSearches() throws Exception {
        write(_classes, "com/acme/Messages.properties", "save=Save\nsaveAs=Save As\nopen=Open\n");
        ResourceBundleWrapper bundle = _manager.getBundle("com.acme.Messages", Locale.ROOT, _loader);

        assertTrue(bundle instanceof PropertiesResourceBundleWrapper);
        assertEquals("Save As", bundle.getString("saveAs"));
        // A missing key answers null rather than throwing as java.util.ResourceBundle would.
        assertNull(bundle.getString("close"));
        assertEquals(keys("save", "saveAs", "open"), bundle.keySet());
        assertEquals("Open", bundle.getKeyValueMap().get("open"));
        // Key search matches by prefix or substring, so "save" finds both save and saveAs; text
        // search is exact, so "Save" finds only save, while the like-text search also takes "Save
        // As".
        assertEquals(keys("save", "saveAs"), bundle.findKeysLikeKey("save"));
        assertEquals(keys("save"), bundle.findKeysByText("Save"));
        assertEquals(keys("save", "saveAs"), bundle.findKeysLikeText("Save"));
        // A search with no hit answers an empty set, not null; the adapter differs, see
        // adapterWrapsAJavaResourceBundle.
        assertEquals(Collections.emptySet(), bundle.findKeysLikeText("Close"));
        // A properties file carries no metadata, so any metadata search comes back empty.
        assertEquals(Collections.emptySet(), bundle.findKeysByMetaData(Collections.singletonMap("a", "b")));
    }

    @Test
    public void listResourceBundleClassIsReadInEachLocale() {
        // The class is found through the loader's parent, not the empty class folder.
        ResourceBundleWrapper english = _manager.getBundle(MESSAGE_BUNDLE, Locale.ENGLISH, _loader);
        assertTrue(english instanceof ListResourceBundleWrapper);
        // The id carries the suffix of the candidate that matched, here _en.
        assertEquals(MESSAGE_BUNDLE + "_en", english.getBundleId());
        assertEquals("Clears the resource bundle cache.", english.getString("CLEAR_CACHE_DESCRIPTION"));
        assertEquals(keys("DESCRIPTION", "CLEAR_CACHE_DESCRIPTION"), english.keySet());

        ResourceBundleWrapper japanese = _manager.getBundle(MESSAGE_BUNDLE, Locale.JAPAN, _loader);
        assertEquals("リソース・バンドル・キャッシュをクリアします。", japanese.getString("CLEAR_CACHE_DESCRIPTION"));
        // Only the Japanese text of DESCRIPTION contains "MBean", so it alone is found.
        assertEquals(keys("DESCRIPTION"), japanese.findKeysLikeText("MBean"));

        // The nested class name has the $ form, which the manager must still load as a class
        // bundle; an empty bundle answers null and an empty set rather than being missing.
        ResourceBundleWrapper empty = _manager.getBundle(EmptyBundle.class.getName(), Locale.ROOT, _loader);
        assertNull(empty.getString("DESCRIPTION"));
        assertEquals(Collections.emptySet(), empty.keySet());
    }

    /**
     * Public and static so it can be created by reflection without an enclosing test instance.
     */
    public static class EmptyBundle extends ListResourceBundle {
        protected Object[][] getContents() {
            return new Object[0][];
        }
    }

    @Test
    public void xliffBundleAnswersStringsMetadataAndSearches() throws Exception {
        // Each target is empty, so lookups answer the source text; the trans-unit attributes other
        // than id become the unit's metadata.
        write(_classes, "com/acme/Labels.xlf", xliff(
              "<trans-unit id=\"save\" screen=\"editor\" translate=\"yes\"><source>Save</source><target/></trans-unit>"
              + "<trans-unit id=\"saveAs\" screen=\"dialog\"><source>Save As</source><target/></trans-unit>"
              + "<trans-unit id=\"open\" screen=\"editor\"><source>Open</source><target/></trans-unit>"));
        ResourceBundleWrapper bundle = _manager.getBundle("com.acme.Labels", Locale.ROOT, _loader);

        assertTrue(bundle instanceof XliffResourceBundleWrapper);
        assertEquals("Save As", bundle.getString("saveAs"));
        Map<String, String> metadata = new HashMap<String, String>();
        metadata.put("screen", "editor");
        metadata.put("translate", "yes");
        assertEquals(metadata, bundle.getMetadata("save"));
        assertEquals(keys("save", "saveAs", "open"), bundle.keySet());
        assertEquals(keys("save", "saveAs"), bundle.findKeysLikeKey("save"));
        assertEquals(keys("save"), bundle.findKeysByText("Save"));
        assertEquals(keys("save", "saveAs"), bundle.findKeysLikeText("Save"));

        // every searched name and value must be held: "open" lacks translate=yes
        assertEquals(keys("save"), bundle.findKeysByMetaData(metadata));
        // A single pair matches both editor units whatever their other attributes.
        assertEquals(keys("save", "open"), bundle.findKeysByMetaData(Collections.singletonMap("screen", "editor")));
        assertEquals(Collections.emptySet(), bundle.findKeysByMetaData(Collections.singletonMap("screen", "menu")));
    }

    @Test
    public void xliffBundleFromTheClassPathIsReadOnly() throws Exception {
        // A bundle read from the class path takes no edits, and line order doesn't matter: every
        // call must throw on its own.
        write(_classes, "com/acme/Labels.xlf", xliff("<trans-unit id=\"save\"><source>Save</source></trans-unit>"));
        ResourceBundleWrapper bundle = _manager.getBundle("com.acme.Labels", Locale.ROOT, _loader);
        try {
            bundle.addEntry("open", "Open", null);
            fail("addEntry");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            bundle.updateEntry("save", "Store", null);
            fail("updateEntry");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            bundle.deleteEntry("save");
            fail("deleteEntry");
        } catch (UnsupportedOperationException expected) {
        }
        // The refused update leaves the read value unchanged.
        assertEquals("Save", bundle.getString("save"));
    }

    @Test
    public void malformedBundleFileIsReportedNotAnsweredEmpty() throws Exception {
        // The source element is never closed, so the XML cannot parse.
        write(_classes, "com/acme/Broken.xlf", xliff("<trans-unit id=\"save\"><source>Save</trans-unit>"));
        try {
            _manager.getBundle("com.acme.Broken", Locale.ROOT, _loader);
            fail("malformed XLIFF");
        } catch (MissingResourceException expected) {
            // The exception names the requested base name, not the file or candidate.
            assertEquals("com.acme.Broken", expected.getClassName());
        }
    }

    @Test
    public void adapterWrapsAJavaResourceBundle() {
        // Loaded by java.util.ResourceBundle directly, with no manager or cache in between.
        ResourceBundleAdapter adapter = new ResourceBundleAdapter(ResourceBundle.getBundle(MESSAGE_BUNDLE, Locale.JAPAN));
        assertEquals("リソース・バンドルのランタイムMBeanです。", adapter.getString("DESCRIPTION"));
        assertEquals(keys("DESCRIPTION", "CLEAR_CACHE_DESCRIPTION"), adapter.keySet());
        assertEquals(keys("CLEAR_CACHE_DESCRIPTION"), adapter.findKeysLikeKey("CLEAR"));
        assertEquals(keys("DESCRIPTION"), adapter.findKeysLikeText("MBean"));
        // Unlike the wrappers, the adapter answers null when no value equals the text.
        assertNull(adapter.findKeysByText("none"));
    }
}
