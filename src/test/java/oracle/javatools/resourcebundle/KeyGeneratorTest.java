/*
 * Tests the two generators that turn display text into a key name absent from a given bundle. Each
 * test writes keys.properties into the class folder so the generator can check which names are
 * taken; the customizable generator's length limits and suffix start change its later answers
 * within the same test.
 */
package oracle.javatools.resourcebundle;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class KeyGeneratorTest extends BundleTestSupport {

    /**
     * Called once per test; the fresh cache from resetHost makes the written file the one read.
     */
    private ResourceBundleWrapper propertiesBundle(String content) throws Exception {
        write(_classes, "keys.properties", content);
        return _manager.getBundle("keys", Locale.ROOT, _loader);
    }

    /**
     * If the search for a free key never ends, the timeout fails the test instead of hanging.
     */
    @Test(timeout = 10000)
    public void defaultKeyIsTheTextsFirstCharactersMadeUnique() throws Exception {
        DefaultResourceKeyGenerator generator = new DefaultResourceKeyGenerator();
        ResourceBundleWrapper bundle = propertiesBundle("SAVE_CHANGES=x\nSAVE_CHANGES0=y\n");

        // The text is upper-cased, spaces become underscores and the result is cut to 20
        // characters, leaving the trailing underscore.
        assertEquals("SOME_TEXT_TO_SEARCH_", generator.createKeyNameFromText(bundle, "some text to search for"));
        assertEquals("OPEN_FILE", generator.createKeyNameFromText(bundle, "Open file..."));
        // SAVE_CHANGES and SAVE_CHANGES0 are taken, so the digit suffix counts up to 1.
        assertEquals("SAVE_CHANGES1", generator.createKeyNameFromText(bundle, "Save changes"));

        // a java.util.ResourceBundle says a key is free by throwing
        ResourceBundleAdapter adapter = new ResourceBundleAdapter(ResourceBundle.getBundle(
            "oracle.javatools.resourcebundle.mbean.runtime.resources.MessageBundle", Locale.ENGLISH));
        // DESCRIPTION exists in the English bundle, so the first suffix, 0, is added.
        assertEquals("DESCRIPTION0", generator.createKeyNameFromText(adapter, "Description"));
    }

    @Test
    public void customizableKeyKeepsItsLengthLimits() throws Exception {
        CustomizableResourceBundleKeyGenerator generator = new CustomizableResourceBundleKeyGenerator();
        ResourceBundleWrapper bundle = propertiesBundle("OTHER=x\n");

        // Punctuation is dropped and the comma-space run gives one underscore.
        assertEquals("HELLO_WORLD", generator.createKeyNameFromText(bundle, "Hello, world!"));
        assertEquals("_", generator.createKeyNameFromText(bundle, "!?"));
        generator.setKeyMinmumLength(4);
        // Three letters fall below the minimum of four, giving the same "_" as text with no usable
        // characters.
        assertEquals("_", generator.createKeyNameFromText(bundle, "abc"));
        generator.setKeyMaximumLength(3);
        // Asking for a maximum of 3 reads back 8, so the cut below is at eight letters.
        assertEquals(8, generator.getKeyMaximumLength());
        assertEquals("ABCDEFGH", generator.createKeyNameFromText(bundle, "abcdefghijk"));
    }

    @Test
    public void customizableKeyWritesOtherScriptsAsUnicode() throws Exception {
        CustomizableResourceBundleKeyGenerator generator = new CustomizableResourceBundleKeyGenerator();
        ResourceBundleWrapper bundle = propertiesBundle("OTHER=x\n");

        // Each character outside Latin script is written as _U followed by its code in hex.
        assertEquals("_U65E5_U672C", generator.createKeyNameFromText(bundle, "日本"));
        // a digit of another script is written as its value
        assertEquals("A3", generator.createKeyNameFromText(bundle, "a\u0663"));
    }

    @Test
    public void customizableKeyTakesANumberedSuffixUntilUnique() throws Exception {
        CustomizableResourceBundleKeyGenerator generator = new CustomizableResourceBundleKeyGenerator();
        ResourceBundleWrapper bundle = propertiesBundle("HELLO=x\nHELLO_0=y\nABCDEFGH=z\n");

        // HELLO and HELLO_0 are taken, so the first free suffix is _1.
        assertEquals("HELLO_1", generator.createKeyNameFromText(bundle, "hello"));
        generator.setSequenceStartsWith(5);
        assertEquals("HELLO_5", generator.createKeyNameFromText(bundle, "hello"));
        generator.setKeyMaximumLength(8);
        // ABCDEFGH is taken; with the two-character suffix _5 the base is cut to six letters so
        // the key stays within eight.
        assertEquals("ABCDEF_5", generator.createKeyNameFromText(bundle, "abcdefgh"));
    }
}
