/*
 * Adapts a java.util.ResourceBundle to the ResourceBundleWrapper interface as a read-only view.
 * The first call to getKeyValueMap copies every key and its string value into a cached map. keySet
 * and the key and text searches all scan that cache, so later changes to the wrapped bundle are
 * not seen by them, while getString always asks the wrapped bundle directly. Metadata is not
 * supported, and each search returns null rather than an empty set when nothing matches.
 */
package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Wraps a native ResourceBundle so that it can be used as a ResourceBundleWrapper, 
 * e.g. as the base document of a chained bundle. 
 */
public class ResourceBundleAdapter extends ResourceBundleWrapperRT {

    /**
     * the resource bundle we want to wrap, so we can forward remaing operations to it on behalf of the 
     * chained resource bundle. 
     */
    private ResourceBundle _resourceBundle;  
    
    /**
     * Cache of the wrapped bundle's entries; stays null until getKeyValueMap first runs, then is
     * reused for the life of this adapter.
     */
    private Map<String,String> _keyValueMap;
    
    public ResourceBundleAdapter(ResourceBundle resourceBundle) {
        _resourceBundle = resourceBundle;
    }

    @Override
    protected void parse(URL url) {
        // do nothing, no parsing is needed.
    }

    @Override
    public Map<String, String> getKeyValueMap() {
        // The copy is done only once; a second call returns the same map instance.
        if (_keyValueMap == null) {
            _keyValueMap = new HashMap<String, String>();
            
            Enumeration<String> keys =   _resourceBundle.getKeys();
            while (keys.hasMoreElements())  {
                String key = keys.nextElement();
                String value = _resourceBundle.getString(key);
                _keyValueMap.put(key,value);
            }
        }
        return _keyValueMap;  
    }

    @Override
    public String getString(String key) {
        // java.util.ResourceBundle throws MissingResourceException for an unknown key instead of
        // returning null, so callers probing for an unused key must catch it.
        return _resourceBundle.getString(key);
    }

    @Override
    public Set<String> findKeysLikeKey(String key) {
        Set<String> foundKeys = null;
        
        Map<String, String> keyValueMap = getKeyValueMap();
        if (keyValueMap != null) {

            Set<String> keySet = keyValueMap.keySet();
            if (keySet != null) {
                foundKeys = new HashSet<String>();
                for (String keyString : keySet) {
                    // Prefix match: searching "ERR" finds "ERR" and "ERROR_1" but not "MY_ERR".
                    if (keyString.startsWith(key)) {
                        foundKeys.add(keyString);
                    }
                }
            }
        }
        // An empty result becomes null, which the chained bundle's merge code checks for before
        // adding keys.
        if (foundKeys != null && foundKeys.size() > 0) {
            return foundKeys;
        }
        else {
            return null;
        }        
    }

    @Override
    public Set<String> findKeysByText(String text) {
        
        Set<String> foundKeys = null;
        
        Map<String, String> keyValueMap = getKeyValueMap();
        if (keyValueMap != null) {
 
            Set<Map.Entry<String, String>> entrySet = keyValueMap.entrySet();
        
            if (entrySet != null) {
                foundKeys = new HashSet<String>();
                for (Map.Entry mapEntry : entrySet) {
               
                    // Exact, case-sensitive match on the whole value: "Save" does not match "save"
                    // or "Save As".
                    if (mapEntry.getValue().equals(text)) {
                        foundKeys.add((String)mapEntry.getKey());
                    }
                }
            }
        }
        if (foundKeys != null && foundKeys.size() > 0) {
            return foundKeys;
        }
        else {
            return null;
        }
    }

    @Override
    public Set<String> findKeysLikeText(String text) {
       
        Set<String> foundKeys = null;
        
        Map<String, String> keyValueMap = getKeyValueMap();
        if (keyValueMap != null) {
            
            Set<Map.Entry<String, String>> entrySet = keyValueMap.entrySet();
           
            if (entrySet != null) {
                foundKeys = new HashSet<String>();
                for (Map.Entry mapEntry : entrySet) {
                    String value = (String)mapEntry.getValue();
                   
                    // Substring match: text "file" matches the value "Open file" but not "Open
                    // File".
                    if (value.indexOf(text) != -1) {
                        foundKeys.add((String)mapEntry.getKey());

                    }
                }
            }
        }
        if (foundKeys != null && foundKeys.size() > 0) {
            return foundKeys;
        }
        else {
            return null;
        }        

    }

    @Override
    public Set<String> findKeysByMetaData(Map<String, String> metadata) {
        // no meta data implementation here. return null.
        return null;
    }

    @Override
    public Set<String> keySet() {
        
        //
        // build up the key/value pairs, and then return the keys of that map. 
        //
        Map<String, String> keyValueMap = getKeyValueMap();
        if (keyValueMap != null) {
            
            // Returns the cache's own key view, not a copy, so removing keys from it would also
            // remove entries from the cache.
            return keyValueMap.keySet();
        }
        return null;
    }

    @Override
    public Map<String, String> getMetadata(String key) {
        return null;
    }
}
