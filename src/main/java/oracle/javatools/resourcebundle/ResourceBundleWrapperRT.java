package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class of the run-time bundles. A run-time bundle is read-only unless
 * a subclass overrides the editing methods.
 */
public abstract class ResourceBundleWrapperRT implements ResourceBundleWrapper {

    /**
     * The kinds of search that findKeys performs.
     */
    public enum SearchType {
        CONTAINS_KEY,
        EXACT_MATCH,
        CONTAINS_MATCH,
        METADATA_MATCH
    }

    private String _bundleId;
    private ResourceBundleKeyGenerator _keyGenerator;
    /**
     * A plain list: adding the same listener twice keeps two entries, and a remove drops only one
     * of them.
     */
    private List<ResourceBundleListener> _listeners = new ArrayList<ResourceBundleListener>();

    /**
     * Loads the bundle from the given URL.
     * @param url where the bundle was found
     */
    public void setURL(URL url) {
        // Parses at once on the caller's thread, so any failure of parse reaches the caller of
        // setURL.
        parse(url);
    }

    protected abstract void parse(URL url);

    public String getBundleId() {
        return _bundleId;
    }

    public void setBundleId(String bundleId) {
        _bundleId = bundleId;
    }

    public ResourceBundleKeyGenerator getKeyGenerator() {
        return _keyGenerator;
    }

    public void setKeyGenerator(ResourceBundleKeyGenerator generator) {
        _keyGenerator = generator;
    }

    public void addResourceBundleListener(ResourceBundleListener l) {
        _listeners.add(l);
    }

    public void removeResourceBundleListener(ResourceBundleListener l) {
        _listeners.remove(l);
    }

    public String addEntry(String text, Map<String, String> metadata) {
        // The editing methods throw instead of returning false or null. A caller cannot tell a
        // read-only bundle apart by the result.
        throw new UnsupportedOperationException("runtime bundle is read-only");
    }

    public boolean addEntry(String key, String text, Map<String, String> metadata) {
        throw new UnsupportedOperationException("runtime bundle is read-only");
    }

    public ResourceBundleOperationResult addEntryNoDialog(String key, String text,
                                                          Map<String, String> metadata) {
        throw new UnsupportedOperationException("runtime bundle is read-only");
    }

    public boolean deleteEntry(String key) {
        throw new UnsupportedOperationException("runtime bundle is read-only");
    }

    public boolean updateEntry(String key, String text, Map<String, String> metadata) {
        throw new UnsupportedOperationException("runtime bundle is read-only");
    }

    public ResourceBundleOperationResult updateEntryNoDialog(String key, String text,
                                                             Map<String, String> metadata) {
        throw new UnsupportedOperationException("runtime bundle is read-only");
    }

    /**
     * Searches a map of keys to their text; such a map holds no metadata.
     * @param searchType the kind of search
     * @param searchConstraint the string, or for METADATA_MATCH the metadata, searched for
     * @param keyMap the keys and their text, may be null
     * @return the keys found
     */
    protected Set<String> findKeys(SearchType searchType, Object searchConstraint,
                                   Map<String, String> keyMap) {
        // Matching is case-sensitive throughout.
        Set<String> resultSet = new HashSet<String>();
        if (keyMap != null) {
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                String key = entry.getKey();
                String text = entry.getValue();
                if (searchType == SearchType.CONTAINS_KEY) {
                    // Any key containing the constraint matches. A constraint that is not a String
                    // throws ClassCastException.
                    if (key.indexOf((String)searchConstraint) != -1) {
                        resultSet.add(key);
                    }
                } else if (searchType == SearchType.EXACT_MATCH) {
                    if (text.equals(searchConstraint)) {
                        resultSet.add(key);
                    }
                } else if (searchType == SearchType.CONTAINS_MATCH) {
                    // An empty constraint matches every key, since indexOf("") is 0.
                    if (text.indexOf((String)searchConstraint) != -1) {
                        resultSet.add(key);
                    }
                } else if (searchType == SearchType.METADATA_MATCH) {
                    // Entries of a plain map carry no metadata, so null is passed. Only a null or
                    // empty search then matches, and it matches every key.
                    if (ResourceBundleUtils.isMetadataEqual(null, (Map)searchConstraint)) {
                        resultSet.add(key);
                    }
                }
            }
        }
        // An empty result is the shared immutable EMPTY_SET, so callers must not add to it. A
        // non-empty result is a fresh HashSet.
        return resultSet.size() > 0 ? resultSet : Collections.EMPTY_SET;
    }
}
