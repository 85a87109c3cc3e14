package oracle.javatools.resourcebundle;

/**
 * Makes the key of a new bundle entry from its text.
 */
public interface ResourceBundleKeyGenerator {

    /**
     * @param bundle the bundle in which the key must be unique
     * @param text the text of the new entry
     * @return a key for the text that the bundle does not hold yet
     */
    public String createKeyNameFromText(ResourceBundleWrapper bundle, String text);
}
