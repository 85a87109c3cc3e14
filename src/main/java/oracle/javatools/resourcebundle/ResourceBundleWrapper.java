package oracle.javatools.resourcebundle;

import java.util.Map;
import java.util.Set;

/**
 * A resource bundle as seen by the resource bundle manager: its strings, their
 * metadata, the searches over them and, where the bundle allows it, their editing.
 */
public interface ResourceBundleWrapper {

    /**
     * The text and metadata of one entry.
     */
    public static class KeyInfo {

        /**
         * Holds the metadata map it is given, not a copy.
         */
        private String _text;
        private Map<String, String> _metadata;

        public KeyInfo(String text, Map<String, String> metadata) {
            _text = text;
            _metadata = metadata;
        }

        public String getText() {
            return _text;
        }

        public Map<String, String> getMetadata() {
            return _metadata;
        }
    }

    /**
     * In a chained bundle this is the base bundle's id, not the override's.
     */
    public String getBundleId();

    public void setBundleId(String bundleId);

    public ResourceBundleKeyGenerator getKeyGenerator();

    public void setKeyGenerator(ResourceBundleKeyGenerator generator);

    public void addResourceBundleListener(ResourceBundleListener l);

    public void removeResourceBundleListener(ResourceBundleListener l);

    /**
     * @param key key
     * @return the text for the key, or null if the bundle has no such key
     */
    public String getString(String key);

    /**
     * Adds an entry whose key is made by the bundle's key generator.
     * @return the key used, or null if none could be made or the entry could not be added
     */
    public String addEntry(String text, Map<String, String> metadata);

    /**
     * Adds the entry under the given key instead of generating one.
     */
    public boolean addEntry(String key, String text, Map<String, String> metadata);

    /**
     * Reports failure in the result, with an optional warning, rather than as a plain boolean.
     */
    public ResourceBundleOperationResult addEntryNoDialog(String key, String text,
                                                          Map<String, String> metadata);

    public boolean deleteEntry(String key);

    /**
     * In a chained bundle, only keys held by the override can be updated. A key that only the base
     * holds gives false and leaves the base unchanged.
     */
    public boolean updateEntry(String key, String text, Map<String, String> metadata);

    public ResourceBundleOperationResult updateEntryNoDialog(String key, String text,
                                                             Map<String, String> metadata);

    /**
     * @return the keys that contain the given string
     */
    public Set<String> findKeysLikeKey(String key);

    /**
     * @return the keys whose text is exactly the given text
     */
    public Set<String> findKeysByText(String text);

    /**
     * @return the keys whose text contains the given text
     */
    public Set<String> findKeysLikeText(String text);

    /**
     * @return the keys whose metadata holds every name and value of the given metadata
     */
    public Set<String> findKeysByMetaData(Map<String, String> metadata);

    /**
     * In a chained bundle these are the keys of the base and the override together.
     */
    public Set<String> keySet();

    /**
     * @return the metadata of the entry, or null where the bundle keeps none
     */
    public Map<String, String> getMetadata(String key);

    /**
     * Where the base and the override share a key, the override's text is the one mapped.
     */
    public Map<String, String> getKeyValueMap();
}
