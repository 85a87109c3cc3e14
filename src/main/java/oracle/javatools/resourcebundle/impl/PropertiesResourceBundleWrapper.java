/*
 * Loads a properties file from a URL into an in-memory key-to-text map that every lookup and
 * search method then reads. The map starts empty, so parse must run before lookups return
 * anything; calling it again adds to the same map, with later files overwriting duplicate keys.
 */
package oracle.javatools.resourcebundle.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;

/**
 * A very simple resource bundle  wrapper that presumes all data comes from
 * a properties file.
 */
public final class PropertiesResourceBundleWrapper extends ResourceBundleWrapperRT
{
    public PropertiesResourceBundleWrapper()
    {
    }

    @Override
    public String getString(String key)
    {
        return _keyMap.get(key);
    }

    @Override
    public Set<String> findKeysLikeKey(String key)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.CONTAINS_KEY, key, _keyMap);
    }

    @Override
    public Set<String> findKeysByText(String text)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.EXACT_MATCH, text, _keyMap);
    }

    @Override
    public Set<String> findKeysLikeText(String text)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.CONTAINS_MATCH, text, _keyMap);
    }

    @Override
    public Set<String> findKeysByMetaData(Map<String, String> metadata)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.METADATA_MATCH, metadata, _keyMap);
    }

    @Override
    public Set<String> keySet()
    {
        return _keyMap.keySet();
    }

    @Override
    public Map<String, String> getMetadata(String key)
    {
        // Properties carry no metadata, so no key has any.
        return null;
    }

    @Override
    public Map<String, String> getKeyValueMap()
    {
        // Returns the wrapper's own map, not a copy, so changes made through it show in later
        // lookups.
        return _keyMap;
    }

    @Override
    public void parse(URL url)
    {
        // Declared outside the try so the catch block can close a stream that was opened before
        // the failure.
        InputStream inputStream = null;
        try
        {
            inputStream = url.openStream();
            Properties properties = new Properties ();
            properties.load(inputStream);
            Set entrySet = properties.entrySet();
            if (entrySet != null)
            {
                Iterator iterator = entrySet.iterator();
                if (iterator != null)
                {
                    while (iterator.hasNext())
                    {
                        Map.Entry mapEntry = (Map.Entry)iterator.next();
                        // Properties.load produces only String keys and values, so these casts
                        // hold for loaded entries.
                        _keyMap.put((String)mapEntry.getKey(), (String)mapEntry.getValue());
                    }
                }
            }
            inputStream.close();
        }
        catch (Exception e)
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ex)
                {
                    //Ignore
                }
            }
            // Any failure, whether opening, reading or malformed input, is rethrown unchecked with
            // the URL in the message and the original cause attached.
            throw new IllegalArgumentException("unable to read bundle " + url, e);
        }
    }

    private Map<String, String> _keyMap = new HashMap<String, String>();
}
