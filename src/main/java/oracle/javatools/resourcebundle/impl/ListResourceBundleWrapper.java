/*
 * Exposes the entries of a compiled resource bundle class as a key-to-text map, loaded lazily on
 * first access rather than from a URL. Each accessor calls parseData, which loads the class named
 * by getBundleId through the loader given to setClassLoader, so that setter must come first. A
 * ResourceBundle class has its entries copied, while a ResourceBundleWrapperRT class supplies its
 * key-value map directly. A failed or empty load leaves the map null, so later accessors retry.
 */
package oracle.javatools.resourcebundle.impl;

import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;

/**
 * An implementation of ResourceBundleWrapperRT that wraps
 * a java/util/ListResourceBundle
 */
public class ListResourceBundleWrapper extends ResourceBundleWrapperRT
{
    @Override
    protected void parse(URL url) {}

    @Override
    public Map<String, String> getKeyValueMap ()
    {
        if (_keyMap == null)
        {
            parseData();
        }
        return _keyMap;
    }

    @Override
    public String getString(String key)
    {
        if (_keyMap == null)
        {
            parseData();
        }
        // The map is null after a failed or empty load, so a lookup then yields null instead of
        // throwing.
        return _keyMap != null ? _keyMap.get(key) : null;
    }

    @Override
    public Set<String> findKeysLikeKey(String key)
    {
        if (_keyMap == null)
        {
            parseData();
        }
        return findKeys(SearchType.CONTAINS_KEY, key, _keyMap);
    }

    @Override
    public Set<String> findKeysByText(String text)
    {
        if (_keyMap == null)
        {
            parseData();
        }
        return findKeys(SearchType.EXACT_MATCH, text, _keyMap);
    }

    @Override
    public Set<String> findKeysLikeText(String text)
    {
        if (_keyMap == null)
        {
            parseData();
        }
        return findKeys(SearchType.CONTAINS_MATCH, text, _keyMap);
    }

    @Override
    public Set<String> keySet()
    {
        if (_keyMap == null)
        {
            parseData();
        }
        // Falls back to an empty set in the same null case, so the caller gets a set to iterate.
        return _keyMap != null ? _keyMap.keySet() : Collections.EMPTY_SET;
    }

    @Override
    public Set<String> findKeysByMetaData(Map<String, String> metadata)
    {
        throw new UnsupportedOperationException("ListResourceBundleWrapper runtime does not support findKeysByMetadata");
    }

    @Override
    public Map<String, String> getMetadata(String key)
    {
        return null;
    }

	/**
	 * The ListResourceBundleWrapper requires a classloader in order to
	 * load resource bundle classes dynamically by fully-qualified name
	 * @param classLoader
	 */
	public void setClassLoader(ClassLoader classLoader)
	{
		// With no loader set, loadClass throws inside parseData, the exception is swallowed and
		// the bundle reads as empty.
		_classLoader = classLoader;
	}
 
    
    private void parseData ()
    {
        if (_keyMap == null)
        {
            _keyMap = new HashMap<String, String>();
            try
            {
                // The bundle id is used as a fully-qualified class name; a missing class or one
                // without a usable no-argument constructor ends in the ignored catch.
                Class clz = _classLoader.loadClass(getBundleId());
                if (ResourceBundle.class.isAssignableFrom(clz))
                {
                    ResourceBundle lrb = (ResourceBundle) clz.newInstance();
                    if (lrb != null)
                    {
                        Enumeration keyEnum = lrb.getKeys();
                        if (keyEnum != null)
                        {
                            while (keyEnum.hasMoreElements())
                            {
                                String key = (String) keyEnum.nextElement();
                                String text = lrb.getString(key);
                                _keyMap.put(key, text);
                            }
                        }
                    }
                }
                else if (ResourceBundleWrapperRT.class.isAssignableFrom(clz))
                {
                     ResourceBundleWrapperRT rbw = (ResourceBundleWrapperRT)clz.newInstance();
                     if (rbw != null)
                     {
                        // Replaces the empty map created above with the other wrapper's own
                        // key-value map.
                        _keyMap = rbw.getKeyValueMap();
                     }
                }
            }
            catch (Exception ex)
            {
                //ignore
            }
            // Resetting an empty map to null makes the next accessor retry the whole load instead
            // of caching the failure.
            if (_keyMap.size() == 0)
            {
                _keyMap = null;
            }
        }
    }
    
    private Map<String, String> _keyMap;
    private ClassLoader _classLoader;
}
