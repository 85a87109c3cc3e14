package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * The default factory for creating the chain of bundles. The application bundle
 * state is obtained from ResourceBundleUtils.
 */
public class DefaultChainedBundleFactory extends ChainedBundleFactory {

    /**
     * create a new DefaultChainedBundle factory
     */
    public DefaultChainedBundleFactory() {
        super();
    }

    /**
     * @see ChainedBundleFactory#getBundle(String)
     */
    @Override
    public ResourceBundleWrapper getBundle(String bundleId) {
        //
        // Use an empty base bundle, and chain it with the app override bundle
        // if the base bundle is overridden.
        //
        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();

        //
        // get the app specific override bundle for this bundle. 
        // 
        ResourceBundleWrapper overrideBundle = appBundleInfo.getOrCreateAppOverrideBundle();
        // The override bundle is fetched first so that, when none can be obtained, every id fails
        // here with a MissingResourceException naming that id. Its value is not used further in
        // this method.
        if (overrideBundle == null) {
            throw new MissingResourceException ("unable to find bundle", bundleId, "");
        }

        // create a dummy base bundle, which we can act as a placeholder
        //
        ResourceBundleWrapper baseDoc = new EmptyBaseDocument();
        // The id must be set before the override check, because isBundleOverridden is asked with
        // baseDoc.getBundleId().
        baseDoc.setBundleId(bundleId);
  
        // Only ids that the app info reports as overridden get a chained wrapper. Any other id
        // gets the bare empty document, and every lookup on it returns null.
        if (appBundleInfo.isBundleOverridden(baseDoc.getBundleId())) {
            //
            // The app needs to do something with this base bundle, so create a chained resource bundle
            // so the app can do some operation on it.
            return new ChainedResourceBundle(baseDoc, appBundleInfo);
        } else {
            // The base bundle does not have any overrides so just return it. 
            return baseDoc;
        }
    }

    /**
     * @see ChainedBundleFactory#getBundle(ResourceBundleWrapper)
     */
    @Override
    public ResourceBundleWrapper getBundle(ResourceBundleWrapper baseDocument) {
        //
        // If the base document is overridden, return a chained bundle that combines
        // it with the app override bundle, otherwise return the base document itself.
        //
        
        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();

        //
        // if base document is null, create an empty one
        //
        ResourceBundleWrapper baseDoc = baseDocument;
        
        // A null base document is replaced by an empty one, and no bundle id is set on it here.
        if (baseDoc == null) {
           baseDoc = new EmptyBaseDocument(); 
        }
        
        // This is the same decision as getBundle(String), but it is made for the caller's own
        // document.
        if (appBundleInfo.isBundleOverridden(baseDoc.getBundleId())) { 
            //
            // The app needs to do something with this base bundle, so create a chained resource bundle
            // so the app can do some operation on it.
            return new ChainedResourceBundle(baseDoc, appBundleInfo);
        } else {
            // The base bundle does not have any overrides so just return it. 
            return baseDoc;
        }
      
    }

    /**
     * @see ChainedBundleFactory#getBundleList()
     */
    @Override
    public List<BundleRegistrationInfo> getBundleList() {
        // None of these methods caches the app info. Each call asks ResourceBundleUtils again, so
        // it sees the current app state.
        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();

        // 
        // get the bundle list from the app bundle info, and simply return it. 
        //
        return appBundleInfo.getBundleList();    
    }

    /**
     * @see ChainedBundleFactory#addBundle(String)
     */
    @Override
    public void addBundle(String bundleId) {
        // find the bundle info class, and add the bundle by ID. 
        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();

        // Bundles added through this factory always pass true.
        appBundleInfo.addBundle(bundleId, true);
    }

    /**
     * @see ChainedBundleFactory#removeBundle(String)
     */
    @Override
    public void removeBundle(String bundleId) {
        // get the app bundle info and remove the bundle entry.
        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();
        appBundleInfo.removeBundle(bundleId);
    }

    /**
     * @see ChainedBundleFactory#flushChanges()
     */
    @Override
    public void flushChanges() {
        // nothing to do here; the chained bundles flush the app bundle info 
        // when entries are added or updated. 
    }
    
    /**
     * This class represents a chained resource bundle. It's actually two bundles. 
     */
    private class ChainedResourceBundle 
        extends ResourceBundleWrapperRT 
        implements ChainedResourceBundleMarker {
            
        /**
         * Wrapped bundle for base document, from base application, or localization from a base document.
         */
        private ResourceBundleWrapper _baseDocument;
        
        /**
         * application metada information bundle class. 
         */
        private AppBundleInfo _appBundleInfo;
        
        /**
         * constructor which takes the base document (the document we want to apply overrides and changes to),
         * and the application bundle information class.
         * 
         * @param baseDocument base document , can be null
         * @param appBundleInfo application bundle metadata information class. 
         */
        public ChainedResourceBundle(ResourceBundleWrapper baseDocument, 
                                     AppBundleInfo appBundleInfo) {
            // After construction _baseDocument is never null, because a null argument is replaced
            // and no other code assigns it. The methods below therefore call it without a null
            // check.
            _appBundleInfo = appBundleInfo;
            // 
            // override with the baseDocument.
            //
            if (baseDocument == null) {
                // use an empty one
                _baseDocument = new EmptyBaseDocument();
            }
            else {
                _baseDocument = baseDocument;
            }
        }
  
        /**
         * set the bundle id for this bundle wrapper
         * @param bundleId bundle id
         */
        @Override
        public void setBundleId(String bundleId) {
            //
            // wrap the base document bundle id
            //
            _baseDocument.setBundleId(bundleId);
        }
  
        /**
         * @return the bundleId from the wrapped base document
         */
        @Override
        public String getBundleId() {
            // wrap the base document bundle id
            return _baseDocument.getBundleId();
        }
  
        /**
         * set the key generator on the wrapped base document. The key generator
         * returned for chained bundles is the one of the application override bundle.
         * @param generator key generator
         */
        @Override
        public void setKeyGenerator(ResourceBundleKeyGenerator generator) {
            // The generator is stored on the base document. getKeyGenerator reads the override
            // bundle's generator instead, so a value set here is not the one read back.
            _baseDocument.setKeyGenerator(generator);
        }
  
        /**
         * obtain the KeyGenerator from the Application Override Bundle, not the base document
         * @return KeyGenerator as defined by the application override bundle
         */
        @Override
        public ResourceBundleKeyGenerator getKeyGenerator() {
            // The override bundle is looked up on every call. addEntry(String, Map) uses this
            // generator to make new keys.
            return _appBundleInfo.getOrCreateAppOverrideBundle().getKeyGenerator();
        }
  
        /**
         * removes a resource listener from both bundles. 
         * @param l listener 
         */
        @Override
        public void removeResourceBundleListener(ResourceBundleListener l) {
            // Removal mirrors addResourceBundleListener, so the listener is dropped from both
            // bundles it was registered on.
            _appBundleInfo.getOrCreateAppOverrideBundle().removeResourceBundleListener(l);
            _baseDocument.removeResourceBundleListener(l);
        }
  
        /**
         * add a resource listener to both bundles. 
         * @param l listener
         */
        @Override
        public void addResourceBundleListener(ResourceBundleListener l) {
            // The listener is registered on both bundles, so changes made to either one reach it.
            _appBundleInfo.getOrCreateAppOverrideBundle().addResourceBundleListener(l);
            _baseDocument.addResourceBundleListener(l);
        }
  
        /**
         * return the string for the key
         * @param key key
         * @return translated string
         */
        @Override
        public String getString(String key) {
  
            // 
            // first look for override
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                // isBundleOverridden is checked again on every lookup rather than once at
                // construction. A bundle that stops being overridden then reads from the base
                // document alone.
                ResourceBundleWrapper overrideBundle = _appBundleInfo.getOrCreateAppOverrideBundle();
                if (overrideBundle != null) {
                    //
                    // get the override entry
                    //
                    String value = overrideBundle.getString(key);
                    // An override value wins. Null means the override bundle has no value for the
                    // key, so the base document decides, and an empty base document also yields
                    // null.
                    if (value == null) {
                        // look in the base document
                        value = _baseDocument.getString(key);
                    }
                    return value;
                }
            }
            // just return the String from the base document
            return _baseDocument.getString(key);
        }
  
        /**
         * adding a string to the bundle. 
         * 
         * @param text the string we want to add to the bundle
         * @param metadata any metadata
         * @return return the key used to add the entry to the bundle. If the key is required and cannot be generated, or the
         * entry cannot be added, then null is returned.
         */
        @Override
        public String addEntry(String text, Map<String, String> metadata) {
            // Null text is rejected before any bundle is consulted, whether or not the bundle is
            // overridden.
            if (text == null) {
                throw new NullPointerException("text cannot be null");
            }
            String key = null;
  
            //
            //  make sure the base document bundle is chained
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
  
                // When the override bundle supplies no generator, the manager's default generator
                // is used. The key is checked for uniqueness against this chained bundle, which
                // sees the keys of both bundles.
                ResourceBundleKeyGenerator keyGenerator = getKeyGenerator();
                
                if (keyGenerator == null) {
                    keyGenerator = ResourceBundleManager.getResourceBundleManager().getDefaultResourceKeyGenerator();
                }
                if (keyGenerator != null) {
                    key = keyGenerator.createKeyNameFromText(this,text);
                    // If the add fails, the generated key is discarded, so the caller gets null,
                    // the documented failure value.
                    if (key != null && !addEntry(key, text, metadata)) {
                        key = null;
                    }
                }
                
            }
            else {
                // forward to the base document
                //
                key = _baseDocument.addEntry(text, metadata);
            }
            return key;
        }
  
        /**
         * adding a string to the bundle without showing any dialog. reuse addEntry. 
         * 
         * @param key the the key which maps to the text (string)
         * @param text the string we want to add to the bundle
         * @param metadata any metadata
         * @return return result of the operation
         */
        @Override
        public ResourceBundleOperationResult addEntryNoDialog(String key, String text, 
                                                              Map<String, String> metadata) {
            // The result always carries a null second argument, whether or not the add succeeded.
            boolean result = addEntry(key, text, metadata);
            return new ResourceBundleOperationResult(result,null);
        }
  
        /**
         * 
         * @param key key for the entry
         * @param text text to be added
         * @param metadata metadata for the bundle entry
         * @return true if the operation was completed, false otherwise. 
         */
        @Override
        public boolean addEntry(String key, String text, Map<String, String> metadata) {
            //
            // add the entry to the app override bundle
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                // The entry goes only to the override bundle, and the base document is never
                // written. A failed flush turns the result to false even though the add call
                // itself may have succeeded.
                boolean retval = _appBundleInfo.getOrCreateAppOverrideBundle().addEntry(key, text, metadata);
                try {
                    _appBundleInfo.flush();
                }
                catch (Exception e) {
                    
                    e.printStackTrace();
                    retval = false;
                }
                
                return retval;
            }
            else {
                // When the bundle is not overridden, the add, update and delete methods return
                // false and leave the base document untouched.
                return false;
            }
        }
  
        /**
         * delete the entry identified by key
         * @param key string key
         * @return true, if deleted, false otherwise
         */
        @Override
        public boolean deleteEntry(String key) {
            //
            // delete the entry from the app override bundle
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                // Unlike add and update, no flush follows the delete here.
                return _appBundleInfo.getOrCreateAppOverrideBundle().deleteEntry(key);
            }
            else {
                return false;
            }
        }
  
        /**
         * updates the entry  identified by key.
         * @param key string key
         * @param text new text for the string
         * @param metadata metadata to add to the string
         * @return true, if updated, false otherwise
         */
        @Override
        public boolean updateEntry(String key, String text, Map<String, String> metadata) {
            //
            // udpdate the entry to the app override bundle
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                // As in addEntry, only the override bundle changes, and a flush failure turns the
                // result to false.
                boolean retval = _appBundleInfo.getOrCreateAppOverrideBundle().updateEntry(key, text, metadata);
                try {
                    _appBundleInfo.flush();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    retval = false;
                }
                
                return retval;
            }
            else {
                return false;
            }
        }
  
        /**
         * update the entry identified by key without showing any dialog. reuse updateEntry. 
         * @param key string key
         * @param text text 
         * @param metadata metadata
         * @return operation result
         */
        @Override
        public ResourceBundleOperationResult updateEntryNoDialog(String key, String text, 
                                                                 Map<String, String> metadata) {
            boolean result = updateEntry(key, text, metadata);
            return new ResourceBundleOperationResult(result,null);
        }
  
        /**
         * Used by ResourceBundleManager implementations to find all keys which are like
         * the given 'key'.  In the case of ChainedResourceBundle, then the found keys 
         * from both bundles must be combined into a single set. 
         * @param key The string to be used to search for keys.
         * @return set of keys which near match the search criteria.
         */
        @Override
        public Set<String> findKeysLikeKey(String key) {
  
            // This is a union: a key found in both bundles appears once.
            Set<String> hashSet = new HashSet<String>();
  
            //
            // check for the bundle overrides
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                Set<String> overrideKeySet = 
                    _appBundleInfo.getOrCreateAppOverrideBundle().findKeysLikeKey(key);
                hashSet.addAll(overrideKeySet);
            }
  
            // get all of the keys from the base document
            Set<String> baseKeySet = _baseDocument.findKeysLikeKey(key);
            // The base document may return null (EmptyBaseDocument always does), so its result is
            // checked before merging.
            if (baseKeySet != null) {
                hashSet.addAll(baseKeySet);
            }
  
            return hashSet;
        }
  
        /**
         * Used by ResourceBundleManager implementations to find all keys which contain the 
         * text string exactly for the bundle.  In the case of ChainedResourceBundle, any entry in the
         * wrapped base document that has the same key as the override bundle is discarded.
         * 
         * @param text The translated string for the key we want to find.
         * @return set of keys which have the exact translated string (text). 
         */
        @Override
        public Set<String> findKeysByText(String text) {
  
            //
            // does this bundle have overrides?
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                Set<String> hashSet = new HashSet<String>();
                //
                // get keys from the overridden bundle.
                // get the key set from this bundle's elements
                //
                
                Set<String> overrideKeys =  _appBundleInfo.getOrCreateAppOverrideBundle().findKeysByText(text);
                hashSet.addAll(overrideKeys);
  
                // get the base document keys
                //
                Set<String> baseKeys = _baseDocument.findKeysByText(text);
  
                //
                // we need to ensure that the keys returned from the base document 
                // are not contained in the override bundle. 
                // 
                overrideKeys = _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                // overrideKeys now holds every key of the override bundle, not just the matches. A
                // base key is dropped whenever the override defines it at all. For example, with
                // base A="Hi", override A="Hello" and a search for "Hi", A is not returned.
                if(baseKeys != null){
                    Iterator iterator = baseKeys.iterator();
                    
                    if(iterator != null){
                        while(iterator.hasNext()){
                            
                            String baseKey = (String)iterator.next();
                            if(!overrideKeys.contains(baseKey)){
                                hashSet.add(baseKey);
                            }
                        }
                        return hashSet;
                    }
                }
                return hashSet;
            }
            
            // delegate this search to the base document, because this bundle does not have any overrides.
            //
            return _baseDocument.findKeysByText(text);
            
        }
  
        /**
         * Used by ResourceBundleManager implementations to find all keys which "contain"
         * the substring 'text' (in the message). 
         * In the case of ChainedResourceBundle, then the found keys 
         * from both bundles must be combined into a single set. 
         * @param text The substring to be used to search for keys with this substring.
         * @return set of keys which near match the search criteria.
         */
        @Override
        public Set<String> findKeysLikeText(String text) {
            //
            // does this bundle have overrides?
            //
  
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                Set<String> hashSet = new HashSet<String>();
                //
                // get keys from the overridden bundle.
                // get the key set from this bundle's elements
                //
                
                Set<String> overrideKeys =  _appBundleInfo.getOrCreateAppOverrideBundle().findKeysLikeText(text);
                hashSet.addAll(overrideKeys);
  
                // get the base document keys
                //
                Set<String> baseKeys = _baseDocument.findKeysLikeText(text);
  
                //
                // we need to ensure that the keys returned from the base document 
                // are not contained in the override bundle. 
                // 
                overrideKeys = _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                // The filtering is the same as in findKeysByText: base keys that the override
                // bundle defines are dropped even when their override text does not match.
                if(baseKeys != null){
                    Iterator iterator = baseKeys.iterator();
                    
                    if(iterator != null){
                        while(iterator.hasNext()){
                            
                            String baseKey = (String)iterator.next();
                            if(!overrideKeys.contains(baseKey)){
                                hashSet.add(baseKey);
                            }
                        }
                        return hashSet;
                    }
                }
                return hashSet;
            }
            else {
                return _baseDocument.findKeysLikeText(text);
            }
        }
  
        /**
         * Used by ResourceBundleManager implementations to find all keys whose metadata
         * contains the given key names and key values.
         * For example, a metadata of {"translatable"="true"} would return all keys 
         * which had translatable == true. 
         * 
         * @param metadata The metadata used to search for keys with this metadata.
         * @return set of keys which near match the search criteria.
         */
        @Override
        public Set<String> findKeysByMetaData(Map<String,String> metadata) {
  
            //
            // does this bundle have overrides?
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                Set<String> hashSet = new HashSet<String>();
                //
                // get keys from the overridden bundle.
                // get the key set from this bundle's elements
                //
                
                Set<String> overrideKeys =  _appBundleInfo.getOrCreateAppOverrideBundle().findKeysByMetaData(metadata);
                hashSet.addAll(overrideKeys);
                   
                // get the base document keys
                //
                Set<String> baseKeys = _baseDocument.findKeysByMetaData(metadata);
                
                //
                // we need to ensure that the keys returned from the base document 
                // are not contained in the override bundle. 
                // 
                overrideKeys = _appBundleInfo.getOrCreateAppOverrideBundle().keySet();
                // The filtering is the same as in findKeysByText: base keys that the override
                // bundle defines are dropped even when their override metadata does not match.
                if(baseKeys != null){
                    Iterator iterator = baseKeys.iterator();
                    
                    if(iterator != null){
                        while(iterator.hasNext()){
                          
                            String baseKey = (String)iterator.next();
                            if(!overrideKeys.contains(baseKey)){
                                hashSet.add(baseKey);
                            }
                        }
                        return hashSet;
                    }
                }
                return hashSet;
            }
            else {
                return _baseDocument.findKeysByMetaData(metadata);
            }
            
        }
  
        /**
         * returns a set of keys.
         * @return a set of keys. 
         */
        @Override
        public Set<String> keySet() {
            // The result is always a new set, never null, even when both bundles report no keys.
            Set<String> hashSet = new HashSet<String>();
            //
            // does this bundle have overrides?
            //
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                ResourceBundleWrapper overrideBundle = _appBundleInfo.getOrCreateAppOverrideBundle();
                if (overrideBundle != null) {
                    // get the key set from this bundle's elements
                    Set<String> overrideKeySet = overrideBundle.keySet();
                    hashSet.addAll(overrideKeySet);
                }
            }
            //
            // get the base document keys
            //
            Set<String> baseKeys = _baseDocument.keySet();
            if (baseKeys != null && baseKeys.size() > 0) {
                hashSet.addAll(baseKeys);
            }
            return hashSet;
        }
  
        /**
         * returns the metadata for this key. Not all bundle implementations will use metadata. 
         * Those that do not use metadata will return null. 
         * @param key for the entry
         * @return return the metadata for this entry. 
         */
        @Override
        public Map<String, String> getMetadata(String key) {
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                // When overridden, metadata comes only from the override bundle, including for
                // keys that exist only in the base document.
                return  _appBundleInfo.getOrCreateAppOverrideBundle().getMetadata(key);
            }
            else {
                return _baseDocument.getMetadata(key);
            }
        }
  
  
        /**
         * There is no source to parse. The content always comes from the two wrapped bundles.
         */
        @Override
        protected void parse(URL url)   {
            // do not request a parse from a chained bundle
        }
  
        /**
         * @return Easy way to get the entire bundle in Map<String,String> instead of ResourceBundle 
         */
        @Override
        public Map<String, String> getKeyValueMap() {
            //
            // return a union of the base document and the override bundle 
            //
            Map<String,String> hashMap = new HashMap<String,String>();
  
            // Override entries are written first, and base entries fill only the keys still
            // missing, so override values win. For example, base {A=1,B=2} and override {A=9} give
            // {A=9,B=2}.
            if (_appBundleInfo.isBundleOverridden(_baseDocument.getBundleId())) {
                ResourceBundleWrapper rbw = _appBundleInfo.getOrCreateAppOverrideBundle();
                if (rbw != null) {
                    Set<String> overrideKeySet = rbw.keySet();
                    if (overrideKeySet != null) {
                        Iterator keyIterator = overrideKeySet.iterator();
                        while (keyIterator.hasNext()) {
                            String key = (String)keyIterator.next();
                            hashMap.put(key, rbw.getString(key));
                        }
                    }
                }
            }
            Set<String> baseKeys = _baseDocument.keySet();
            if (baseKeys != null) {
                Iterator keyIterator = baseKeys.iterator();
                while (keyIterator.hasNext()) {
                    String key = (String)keyIterator.next();
                    //only get the key,value pair if the key does not exist in the hashmap, which
                    // it should if the override bundle has a key defined. 
                    if (!hashMap.containsKey(key)) {
                        hashMap.put(key, _baseDocument.getString(key));
                    }
                }
                // Both branches return the map, so this method never returns null, unlike
                // EmptyBaseDocument.getKeyValueMap.
                return hashMap;
            }
            else {
                return hashMap;
            }
            
  
        }
    }
  
    /**
     * empty base document, with non-overridden methods to satisify the Nulls ..   
     */
    private static class EmptyBaseDocument extends ResourceBundleWrapperRT {
        
        /**
         * empty ctor.
         */
        public EmptyBaseDocument() {
        }
        
        /**
         * This document holds no content. parse does nothing, and every lookup below returns null
         * rather than an empty collection, so callers must null-check each result.
         */
        @Override
        protected void parse(URL url)  {
                // nothing to parse for an empty document. 
        }
    
        /**
         * Returns null, as there are no keys/values
         * 
         * @return always null
         */
        @Override
        public Map<String, String> getKeyValueMap() {
            return null;
        }
    
        /**
         * Always return null as there are no possible strings
         * 
         * @param key - key value.
         * @return always null
         */
        @Override
        public String getString(String key) {
            return null;
        }
    
        /**
         * Always return null as there are no possible keys
         * 
         * @param key - key string 
         * @return always null
         */
        @Override
        public Set<String> findKeysLikeKey(String key) {
            return null;
        }
    
        /**
         * Always return null as there are no possible keys
         * 
         * @param text The translated string for the key we want to find.
         * @return always null
         */
        @Override
        public Set<String> findKeysByText(String text) {
            return null;
        }
    
        /**
         * Always return null as there are no possible keys
         * 
         * @param text The substring to be used to search for keys with this substring.
         * @return always null
         */
        @Override
        public Set<String> findKeysLikeText(String text) {
            return null;
        }
    
        /**
         * Always return null as there are no possible keys
         * 
         * @param metadata The key's metadata will use to search for keys with this metadata.
         * @return always null
         */
        @Override
        public Set<String> findKeysByMetaData(Map<String, String> metadata) {
            return null;
        }
    
        /**
         * Returns null as there are no keys.
         * 
         * @return always null, to indicate that there are no keys in this Resource Bundle.
         */
        @Override
        public Set<String> keySet() {
            // ChainedResourceBundle.keySet and getKeyValueMap check for this null.
            return null;
        }
    
        /**
         * Always returns null as there are no possible keys to return data about
         * 
         * @param key - key string - path name to key
         * @return always null 
         */
        @Override
        public Map<String, String> getMetadata(String key) {
            return null;
        }
        
    }
       
}
