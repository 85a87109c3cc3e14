package oracle.javatools.resourcebundle.impl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.javatools.resourcebundle.AppBundleInfo;
import oracle.javatools.resourcebundle.ResourceBundleOperationResult;
import oracle.javatools.resourcebundle.ResourceBundleUtils;
import oracle.javatools.resourcebundle.ResourceBundleWrapper;
import oracle.javatools.resourcebundle.ResourceBundleWrapperRT;
import oracle.javatools.resourcebundle.XliffResourceBundleUtils;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Xliff implementation of ResourceBundleWrapper
 */
public final class XliffResourceBundleWrapper extends ResourceBundleWrapperRT
{

    /**
     * Adds a new entry with the specified key and text to the resource bundle
     *
     * @param key  the key
     * @param text the text
     * @param metadata the metadata
     * @return true if the add was successfully done
     */
    @Override
    public boolean addEntry(String key, String text, Map<String, String> metadata) throws UnsupportedOperationException
    {
        boolean retval = false;

        // _writable starts false, so setWritable(true) is needed first. This check comes before
        // the document check, so a read-only bundle throws even when it has no document.
        if (!_writable)
        {
            throw new UnsupportedOperationException("attempting to addEntry at runtime on a read-only bundle");
        }

        if (_document != null)
        {
            // Without a body element nothing is added and false is returned, with no exception.
            Element bodyElement = XliffResourceBundleUtils.getBodyElement(_document);
            if (bodyElement != null)
            {
                // There is no check for an existing key. A second trans-unit is appended and the
                // maps keep only the newest text.
                Element transUnitElement = XliffResourceBundleUtils.createTransUnitElement(_document);
                XliffResourceBundleUtils.setKey(transUnitElement, key);

                Element sourceElement = XliffResourceBundleUtils.createSourceElement(_document);
                sourceElement.setTextContent(text);
                transUnitElement.appendChild(sourceElement);

                Element targetElement = XliffResourceBundleUtils.createTargetElement(_document);
                // The target is left empty.
                transUnitElement.appendChild(targetElement);

                addMetadata(transUnitElement, metadata);

                bodyElement.appendChild(transUnitElement);

                // Add the entry to the keymap if the keymap is already initialized
                if (_keyMap != null)
                {
                    _keyMap.put(key, new ResourceBundleWrapper.KeyInfo(text, metadata));
                }

                // Add the entry to the key value map if it is already initialized
                if (_keyValueMap != null)
                {
                    _keyValueMap.put(key, text);
                }

                // By this point the DOM and the maps already hold the entry. A false result here
                // means only that the flush failed.
                if (_appBundleInfo != null)
                {
                    try
                    {
                        _appBundleInfo.setDirty(true);
                        _appBundleInfo.flush();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        return false;
                    }
                }

                retval = true;
            }
        }
        else // _document == null, so throw an exception.
        {
            throw new UnsupportedOperationException("attempting to addEntry at runtime without Document");
        }

        return retval;
    }


    @Override
    public ResourceBundleOperationResult addEntryNoDialog(String key, String text, Map<String, String> metadata)
    {
        boolean result = addEntry(key, text, metadata);
        // The result carries no second value.
        return new ResourceBundleOperationResult(result, null);
    }

    @Override
    public String getString(String key)
    {
        ResourceBundleWrapper.KeyInfo keyInfo = _keyMap.get(key);
        if (keyInfo != null)
        {
            return keyInfo.getText();
        }
        return null;
    }

    /**
     * Updates an entry
     *
     * @param key  the key
     * @param text the text
     * @param metadata the metadata
     * @return true if the entry was found and updated, false also where flushing the change failed
     */
    @Override
    public boolean updateEntry(String key, String text, Map<String, String> metadata)
    {
        boolean retval = false;

        if (!_writable)
        {
            throw new UnsupportedOperationException("attempting to updateEntry at runtime on a read-only bundle");
        }

        // Unlike addEntry, a missing document gives false rather than an exception.
        if (_document != null)
        {
            Element bodyElement = XliffResourceBundleUtils.getBodyElement(_document);
            if (bodyElement != null)
            {
                NodeList nodeList = XliffResourceBundleUtils.getTransUnitNodes(_document);
                if (nodeList != null)
                {
                    if (nodeList.getLength() > 0)
                    {
                        int listLen = nodeList.getLength();
                        for (int i = 0; i < listLen; i++)
                        {
                            Node transUnitNode = nodeList.item(i);
                            String nodeKey = XliffResourceBundleUtils.getKey((Element) transUnitNode);
                            // Only the first trans-unit with this key is changed, because the loop
                            // stops after it.
                            if (nodeKey.equals(key)) // it's the one we need to update
                            {
                                Node sourceNode = XliffResourceBundleUtils.getSourceNode(transUnitNode);
                                sourceNode.setTextContent(text);
                                // Attributes already on the element and not named in metadata are
                                // kept, while the cached KeyInfo holds only the metadata passed
                                // here. Null metadata leaves the element's attributes unchanged.
                                addMetadata((Element) transUnitNode, metadata);

                                // Update the entry in the keymap if the keymap is already initialized
                                if (_keyMap != null)
                                {
                                    _keyMap.remove(key);
                                    _keyMap.put(key, new ResourceBundleWrapper.KeyInfo(text, metadata));
                                }

                                // Update the entry in the key value map if it is already initialized
                                if (_keyValueMap != null)
                                {
                                    _keyValueMap.remove(key);
                                    _keyValueMap.put(key, text);
                                }

                                if (_appBundleInfo != null)
                                {
                                    try
                                    {
                                        _appBundleInfo.setDirty(true);
                                        _appBundleInfo.flush();
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                        return false;
                                    }
                                }

                                retval = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return retval;
    }

    @Override
    public ResourceBundleOperationResult updateEntryNoDialog(String key, String text, Map<String, String> metadata)
    {
            boolean result = updateEntry(key, text, metadata);
            return new ResourceBundleOperationResult(result, null);
    }

    /**
     * Finds all keys that match this key. The match is "contains",
     * i.e. it matches all keys that contain this string.
     */
    @Override
    public Set<String> findKeysLikeKey(String key)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.CONTAINS_KEY, key);
    }

    /**
     * Finds all keys that match this text. The match is "exact",
     * i.e. it matches keys that have exactly this text.
     */
    @Override
    public Set<String> findKeysByText(String text)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.EXACT_MATCH, text);
    }

    /**
     * Finds all keys that match this text. The match is "contains",
     * i.e. it matches keys that have this string anywhere in their text.
     */
    @Override
    public Set<String> findKeysLikeText(String text)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.CONTAINS_MATCH, text);
    }

    /**
     * Finds all keys that have all elements of passed in metadata parameter
     */
    @Override
    public Set<String> findKeysByMetaData(Map<String, String> metadata)
    {
        return findKeys (ResourceBundleWrapperRT.SearchType.METADATA_MATCH, metadata);
    }

    /**
     * Returns the set of keys.
     */
    @Override
    public Set<String> keySet()
    {
        return _keyMap.keySet();
    }

    /**
     * Returns the metadata associated with the key
     *
     * @param key
     * @return Map of metadata
     */
    @Override
    public Map<String, String> getMetadata(String key)
    {
        ResourceBundleWrapper.KeyInfo keyInfo = _keyMap.get(key);
        if (keyInfo != null)
        {
            return keyInfo.getMetadata();
        }
        return null;
    }

    /**
     * Returns a map of key-value pairs for this resource bundle.
     *
     * @return map of keys to their text
     */
    @Override
    public Map<String, String> getKeyValueMap()
    {
        // Built once from _keyMap. Add and update keep it in step, but a later parse adds only to
        // _keyMap.
        if (_keyValueMap == null)
        {
            _keyValueMap = new HashMap<String, String> (_keyMap.size());
            Set entrySet = _keyMap.entrySet();
            Iterator iterator = entrySet.iterator();
            while (iterator.hasNext())
            {
                Map.Entry mapEntry = (Map.Entry)iterator.next();
                ResourceBundleWrapper.KeyInfo keyInfo = (ResourceBundleWrapper.KeyInfo)mapEntry.getValue();
                _keyValueMap.put((String)mapEntry.getKey(), keyInfo.getText());
            }
        }
        return _keyValueMap;
    }

    /**
     * Sets whether entries may be added or updated.
     *
     * @param writable true if this bundle should allow writing
     */
    public void setWritable(boolean writable)
    {
        _writable = writable;
    }

    @Override
    public void parse(URL url)
    {
        InputStream inputStream = null;
        // A new parser is used for each call. A failure to open or parse is rethrown as
        // IllegalArgumentException naming the URL.
        DOMParser domParser = new DOMParser ();
        try
        {
            inputStream = url.openStream();
            domParser.parse(inputStream);
            XMLDocument xmlDocument = domParser.getDocument();
            parse(xmlDocument);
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
            throw new IllegalArgumentException("unable to read bundle " + url, e);
        }

    }

    /**
     * Keeps the document for later writes and adds to the entries already held. Nodes that are not
     * elements, or that have no key, are skipped. Where two trans-units share a key the later one
     * wins: texts "x" then "y" for key "a" make getString("a") return "y", while updateEntry edits
     * the first unit.
     */
    public void parse(Document document)
    {
        if (document != null)
        {
            _document = document;
            NodeList nodeList = XliffResourceBundleUtils.getTransUnitNodes(document);
            if (nodeList != null)
            {
                int numNodes = nodeList.getLength();
                for (int i = 0; i < numNodes; i++)
                {
                    Node node = nodeList.item(i);
                    if (node instanceof Element)
                    {
                        String key = XliffResourceBundleUtils.getKey((Element)node);
                        if (key != null)
                        {
                            String text = XliffResourceBundleUtils.getSourceString(node);
                            Map<String, String> metadata = XliffResourceBundleUtils.getMetadata((Element)node);
                            _keyMap.put(key, new ResourceBundleWrapper.KeyInfo(text, metadata));
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans _keyMap only. searchConstraint is a String for the key and text searches and a Map for
     * METADATA_MATCH.
     */
    protected Set<String> findKeys(ResourceBundleWrapperRT.SearchType searchType, Object searchConstraint)
    {
        Set<String> resultSet = new HashSet<String>();
        Set keySet = _keyMap.keySet();
        if (keySet != null)
        {
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext())
            {
                String key = (String)iterator.next();
                ResourceBundleWrapper.KeyInfo keyInfo = _keyMap.get(key);
                if (searchType == ResourceBundleWrapperRT.SearchType.CONTAINS_KEY)
                {
                    // Substring match on the key: "title" finds "page.title" and "title2", and an
                    // empty string finds every key.
                    if (key.indexOf((String)searchConstraint) != -1)
                    {
                        resultSet.add(key);
                    }
                }
                else if (searchType == ResourceBundleWrapperRT.SearchType.EXACT_MATCH)
                {
                    // Case-sensitive comparison against the whole text.
                    if (keyInfo.getText().equals(searchConstraint))
                    {
                        resultSet.add(key);
                    }
                }
                else if (searchType == ResourceBundleWrapperRT.SearchType.CONTAINS_MATCH)
                {
                    if (keyInfo.getText().indexOf((String)searchConstraint) != -1)
                    {
                        resultSet.add(key);
                    }
                }
                else if (searchType == ResourceBundleWrapperRT.SearchType.METADATA_MATCH)
                {
                    if (ResourceBundleUtils.isMetadataEqual(keyInfo.getMetadata(), (Map)searchConstraint))
                    {
                        resultSet.add(key);
                    }
                }
            }
        }
        // An empty result is the shared immutable Collections.EMPTY_SET, so callers must not add
        // to it. A non-empty result is a new HashSet.
        return resultSet.size() > 0 ? resultSet : Collections.EMPTY_SET;
    }

    private void addMetadata(Element element, Map<String, String> metadata)
    {
        if (metadata != null)
        {
            Set keySet = metadata.keySet();
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext())
            {
                String key = (String)iterator.next();
                String value = metadata.get(key);
                // Attributes get no namespace and take the metadata key as their name. An
                // attribute of the same name is overwritten.
                element.setAttributeNS(null, key, value);
            }
        }
    }

    public void setAppBundleInfo(AppBundleInfo appBundleInfo)
    {
        this._appBundleInfo = appBundleInfo;
    }

    private Map<String, ResourceBundleWrapper.KeyInfo> _keyMap = new HashMap<String, ResourceBundleWrapper.KeyInfo>();
    private Map<String, String> _keyValueMap;
    /**
     * Null until parse(Document) receives a document. addEntry throws while it is null.
     */
    private Document _document;
    // May be null; when set, it is flushed after each change.
    private AppBundleInfo _appBundleInfo;
    /**
     * False by default, which makes the bundle read-only.
     */
    private boolean _writable;
}
