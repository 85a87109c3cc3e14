/*
 * Resolves bundle ids to resource bundle wrappers at run time. Each lookup turns the id and locale
 * into a list of candidate ids, ordered from most to least specific, and takes that list either
 * from the ADF locale-override configuration or from the locale's language, country and variant.
 * Each candidate is first looked up in a weak cache of loaded wrappers. If it is not cached, it is
 * loaded as a class-loader resource by trying the extension of each registered bundle type.
 * Lookups that find nothing are remembered in a negative list until flush, and global bundles are
 * held strongly so that flush can put them back into the cache. Editing operations such as delete,
 * merge and split throw UnsupportedOperationException.
 */
package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.javatools.resourcebundle.impl.ListResourceBundleWrapper;

public class ResourceBundleManagerRT extends ResourceBundleManager {
	/**
	 * Maps each cached wrapper to the id it was found under. The keys are weak, so an entry can
	 * disappear once nothing else holds the wrapper; global bundles stay because _globalBundles
	 * holds them. Finding a wrapper by id means scanning the values.
	 */
	private WeakHashMap<ResourceBundleWrapper, String> _bundleMap =
        new WeakHashMap<ResourceBundleWrapper, String>();
    /**
     * Holds the most specific candidate id of each lookup that resolved nothing. searchCandidates
     * checks it before any search, and flush empties it.
     */
    private List<String> _missingBundles = new ArrayList<String>();
    private static final String LOCALE_CODE_SEPARATOR = "_";

    /**
     * Bundles registered as global bundles.
     */
    private List<ResourceBundleWrapperRT> _globalBundles;

	/**
	 * Registers three bundle types in the order properties, list class, XLIFF. No key generator is
	 * given for any of them, so wrappers built from them get none.
	 */
	public ResourceBundleManagerRT() {
    	ResourceBundleTypeRT rtBundleType =
			new ResourceBundleTypeRT("rtProperties", "RunTime Properties",
						   ".properties",
						   "oracle.javatools.resourcebundle.impl.PropertiesResourceBundleWrapper",
						   getClass().getClassLoader(), null, null);
    	super.registerResourceBundleType(rtBundleType);
    	
    	rtBundleType =
			new ResourceBundleTypeRT("rtListResourceBundle", "RunTime ListResourceBundle",
						   ".class",
						   "oracle.javatools.resourcebundle.impl.ListResourceBundleWrapper",
						   getClass().getClassLoader(), null, null);
    	super.registerResourceBundleType(rtBundleType);

    	rtBundleType =
			new ResourceBundleTypeRT("rtXliff", "RunTime Xliff",
						   ".xlf",
						   "oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper",
						   getClass().getClassLoader(), null, null);
    	super.registerResourceBundleType(rtBundleType);
    	// register the default Chained Bundle Factory and App BundleInfo factory and it can replaced by any other Factory
        setChainedBundleFactory(new DefaultChainedBundleFactory());
        setAppBundleInfoFactory(new AppBundleInfoFactoryRT());

    }
    
     /**
     * Register a global bundle. 
     * When a request for a bundle comes in, if the bundle id is the one of global bundle, the global bundle will be returned.
     */
    public void addGlobalBundle(ResourceBundleWrapperRT bundle, String bundleId) {
        // The list is created on first registration, and until then getGlobalBundles returns null.
        if (_globalBundles == null) {
            _globalBundles = new ArrayList<ResourceBundleWrapperRT>();
        }
        _globalBundles.add(bundle);
        synchronized (_bundleMap) {
			// The id is set on the wrapper itself because removeGlobalBundle matches on
			// getBundleId, not on the map value.
			bundle.setBundleId(bundleId);
			_bundleMap.put(bundle, bundleId);
		}
    }
    /**
     * Remove global bundle from the global pool.
     */
    public  void removeGlobalBundle(String bundleId) {
    	synchronized (_bundleMap) {
			// Only the first wrapper whose own bundle id matches is removed. The break after
			// removing from the map stops the iteration, which would otherwise go on after a
			// structural change to the map.
			Set entrySet = _bundleMap.entrySet();
			if (entrySet != null) {
				for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
					Map.Entry mapEntry = (Map.Entry) iterator.next();
					String entryString = ((ResourceBundleWrapper) mapEntry.getKey()).getBundleId();
					if (entryString.equals(bundleId)) {
			            ResourceBundleWrapperRT rtWrapper = (ResourceBundleWrapperRT)mapEntry.getKey();
			            _bundleMap.remove(rtWrapper);
			            if(_globalBundles != null){
			            	_globalBundles.remove(rtWrapper);
			            }
			            break;
					}
				}
			}
		}
	}
    /**
     * Returns the registered global bundles, or null if there are none.
     */
    public  List<ResourceBundleWrapperRT> getGlobalBundles() {
        // An empty list is reported as null, so callers must check for null rather than for an
        // empty list.
        if(_globalBundles == null || _globalBundles.size() == 0) {
            return null;
        }
        return _globalBundles;
    }

    /**
     * Neither createBundle nor the absent locale limits anything: the lookup uses the default
     * locale and may load the bundle from the class path.
     */
    public ResourceBundleWrapper getBundle(String bundleId, boolean createBundle) {
        return getBundle(bundleId, (Locale)null);
    }


    /**
     * The extension and the flag are not used. The search still tries every registered type's
     * extension through the default-locale lookup.
     */
    public ResourceBundleWrapper getBundle(String bundleId, String extension, boolean createBundle) {
        return getBundle(bundleId, (Locale)null);
    }

    @Override
    public boolean releaseBundle(ResourceBundleWrapper bundle) {
        // Matches by identity, not equals, and removes through the iterator so the key set can be
        // changed while it is traversed. It returns true even when the wrapper was not cached. A
        // global bundle removed here is put back by the next flush.
        synchronized (_bundleMap) {
            Set<ResourceBundleWrapper> keySet = _bundleMap.keySet();
            for (Iterator<ResourceBundleWrapper> iterator = keySet.iterator();
                 iterator.hasNext(); ) {
                ResourceBundleWrapper rbw = iterator.next();
                if (rbw == bundle) {
                    iterator.remove();
                }
            }
            return true;
        }
    }

    @Override
    public boolean deleteBundle(ResourceBundleWrapper bundle) {
        // The runtime manager only reads bundles, so this method and the other editing operations
        // below always throw.
        throw new UnsupportedOperationException("runtime cannot call deleteBundle");
    }

    @Override
    public boolean mergeBundles(ResourceBundleWrapper newBundle,
                                ResourceBundleWrapper oldBundle) {
        throw new UnsupportedOperationException("runtime cannot call mergeBundles");
    }

    @Override
    public boolean splitBundle(ResourceBundleWrapper newBundle,
                               ResourceBundleWrapper oldBundle,
                               Set<String> keysToMove) {
        throw new UnsupportedOperationException("runtime cannot call splitBundle");
    }

    public void flush() {
        // The cache is cleared first and the global bundles are then put back under their own ids,
        // so only wrappers loaded on demand are dropped.
        synchronized (_bundleMap) {
            _bundleMap.clear();
            if (_globalBundles != null) {
                for (ResourceBundleWrapperRT bundle : _globalBundles) {
                    _bundleMap.put(bundle, bundle.getBundleId());
                }
            }
        }
        // Clearing the negative list lets ids that failed before be searched again on the class
        // path.
        synchronized (_missingBundles) {
            _missingBundles.clear();
        }
    }

    public ResourceBundleWrapper getBundle(String bundleId, Locale locale) {
        return getBundle(bundleId, locale, null);
    }

    public ResourceBundleWrapper getBundle(String bundleId,
                                           Locale locale, ClassLoader classLoader) {
        // A null locale falls back to BundleFactory's default locale. The candidate list is
        // therefore always built with a locale that is not null.
        Locale bLocale = locale != null ? locale : BundleFactory.getDefaultLocale();
        List<String> candidateList = buildCandidateList(bundleId, bLocale);
        return searchCandidates(candidateList, classLoader);
    }

    public ResourceBundleWrapper getBundle(String bundleId,
                                           String extension, Locale locale) {
        // The extension is not used; every registered type is still tried.
        return getBundle(bundleId, locale);
    }

    /**
     * Fetch a list of all of the bundle ids registered with this
     * runtime bundle manager.
     * @return list of resource bundle ids managed with this bundle manager.
     * @throws IllegalStateException if the application's bundle info cannot be created
     */
    public List<String> getRegisteredBundles() {
        // This immutable empty list is returned when there is no factory or when no bundles are
        // registered.
        List<String> retval = Collections.emptyList();
        AppBundleInfoFactory factory = getAppBundleInfoFactory();
        if (factory != null) {
            ADFContext adfContext = ADFContext.getCurrent();
            try {
                AppBundleInfo appBundleInfo = factory.createAppBundleInfo(adfContext);

                List<BundleRegistrationInfo> bundleList = appBundleInfo.getBundleList();
                if ((bundleList != null) && (bundleList.size() > 0)) {
                    retval = new ArrayList<String>(bundleList.size());
                    for (BundleRegistrationInfo regInfo : bundleList) {
                        retval.add(regInfo.getBundleId());
                    }//for
                    return retval;
                }//if
            }//try 
            catch (InstantiationException iex) {
                // Failure to create the application bundle info is turned into an unchecked
                // exception with the original as its cause.
                throw new IllegalStateException("unable to create the application bundle info", iex);
            }//catch
        }//if 
        return retval;
    }

    private ResourceBundleWrapper createBundleWrapperInstance(ResourceBundleTypeRT rtBundleType, URL bundleURL, String bundleId, ClassLoader contextClassLoader) {
        ResourceBundleWrapperRT bundleWrapper = null;
        try {
            // Any failure while building or setting up the wrapper, including the cast to the
            // runtime wrapper type, becomes a MissingResourceException that keeps the original
            // cause.
            bundleWrapper = (ResourceBundleWrapperRT)rtBundleType.getResourceBundleWrapperInstance();
            bundleWrapper.setURL(bundleURL);
            bundleWrapper.setBundleId(bundleId);
            // A list-resource bundle is a class rather than a file, so it needs the class loader
            // that found it in order to load that class later.
            if (bundleWrapper instanceof ListResourceBundleWrapper) {
                ((ListResourceBundleWrapper)bundleWrapper).setClassLoader(contextClassLoader);
            }
        } catch (Exception ex) {
            throw (MissingResourceException)new MissingResourceException("unable to load bundle", bundleId, "")
                .initCause(ex);
        }
        // If the bundle is overridden and there is a chained factory,
        // let the chained factory wrap the bundle
        AppBundleInfo appBundleInfo = ResourceBundleUtils.getAppBundleInfo();
        // Wrapping happens only when application bundle info exists, the id is marked as
        // overridden and a chained factory is set; otherwise the plain wrapper is returned.
        if (appBundleInfo != null) {
            if (appBundleInfo.isBundleOverridden(bundleId)) {
                if (_chainedBundleFactory != null) {
                    bundleWrapper =
                        (ResourceBundleWrapperRT)_chainedBundleFactory.getBundle(bundleWrapper);
                }
            }
        }
        return bundleWrapper;
    }

    private ResourceBundleWrapper createBundle(String bundleId, ClassLoader classLoader) {
        ResourceBundleWrapper bundleWrapper = null;
        // An explicit loader takes precedence over the thread's context loader. If both are null,
        // nothing is loaded and null is returned.
        ClassLoader contextClassLoader =
            classLoader != null ? classLoader : Thread.currentThread().getContextClassLoader();
        if (contextClassLoader != null) {
            URL bundleURL = null;
            ResourceBundleTypeRT implBundleType = null;
            List<ResourceBundleType> bundleTypes = super.getResourceBundleTypes();
            // The first type whose extension resolves wins. If a bundle exists as both .properties
            // and .xlf, the current order of the list decides which one is used.
            for (int i = 0; i < bundleTypes.size(); i++) {
                ResourceBundleType bundleType = bundleTypes.get(i);
                bundleURL = getBundleURL(bundleType, bundleId, contextClassLoader);
                if (bundleURL != null) {
                    implBundleType = (ResourceBundleTypeRT)bundleType;
                    //put the found item at head of the list.
                    if (i > 0) {
                        // For example, a hit on XLIFF at index 2 in [properties, class, xlf]
                        // leaves [xlf, properties, class], so that type is tried first on later
                        // searches of this list.
                        bundleTypes.remove(i);
                        bundleTypes.add(0, bundleType);
                    }
                    break;
                }
            }

            if (implBundleType != null && bundleURL != null) {
                bundleWrapper =
                        createBundleWrapperInstance(implBundleType, bundleURL, bundleId,
                                                    contextClassLoader);
                if (bundleWrapper != null) {
                    synchronized (_bundleMap) {
                        // The new wrapper is cached under the exact candidate id that resolved,
                        // for example "Msgs_fr" rather than the requested "Msgs".
                        _bundleMap.put(bundleWrapper, bundleId);
                    }
                }
            }
        }
        return bundleWrapper;
    }


    private URL getBundleURL(ResourceBundleType bundleType, String bundleId,
                             ClassLoader contextClassLoader) {
        String fileName = bundleId;
        String ext = bundleType.getExtension();
        // Every dot becomes a slash before the extension is added, so the extension keeps its dot:
        // "app.res.Msgs_fr" with ".properties" gives "app/res/Msgs_fr.properties".
        fileName = fileName.replace(".", "/");
        fileName = fileName + ext;
        return contextClassLoader.getResource(fileName);
    }

    /**
     * Search the currently loaded bundle in the map
     * @param bundleId the bundle id to look for
     * @return the loaded bundle, or null if none is mapped to the id
     */
    private ResourceBundleWrapper searchMap(String bundleId) {
        ResourceBundleWrapper bundleWrapper = null;
        synchronized (_bundleMap) {
            // The scan stops at the first entry whose id matches. The iteration order of a
            // WeakHashMap is not defined, so if two wrappers share an id, either one may be
            // returned.
            Set entrySet = _bundleMap.entrySet();
            if (entrySet != null) {
                for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); ) {
                    Map.Entry mapEntry = (Map.Entry)iterator.next();
                    String mapBundleId = (String)mapEntry.getValue();
                    if (mapBundleId.equals(bundleId)) {
                        bundleWrapper = (ResourceBundleWrapper)mapEntry.getKey();
                        break;
                    }
                }
            }
        }
        return bundleWrapper;
    }

    private ResourceBundleWrapper searchCandidates(List<String> candidateList, ClassLoader classLoader) {
        ResourceBundleWrapper bundleWrapper = null;
        synchronized (_missingBundles) {
            // The negative list is keyed by the first, most specific candidate. After "Msgs_fr_CA"
            // fails once, every lookup for that id and locale returns null at once until flush.
            if (_missingBundles.contains(candidateList.get(0))) {
                return null;
            }
        }
        // Candidates are tried from most to least specific, and the first one found in the cache
        // or on the class path ends the search.
        for (String bundleId : candidateList) {
            bundleWrapper = searchMap(bundleId);
            if (bundleWrapper == null) {
                bundleWrapper = createBundle(bundleId, classLoader);
            }
            if (bundleWrapper != null) {
                // Wrappers from searchMap or createBundle are normally already cached, so the put
                // runs only when the wrapper is not yet a key.
                if (!_bundleMap.containsKey(bundleWrapper)) {
                    synchronized (_bundleMap) {
                        _bundleMap.put(bundleWrapper, bundleId);
                    }
                }
                break;
            }
        }
        // Records the miss only after every candidate, down to the base id, failed to resolve.
        if (bundleWrapper == null) {
            synchronized (_missingBundles) {
                _missingBundles.add(candidateList.get(0));
            }
        }
        return bundleWrapper;
    }

    static List<String> buildCandidateList(String bundleId, Locale locale) {
        // A configured override list for the locale replaces the standard list entirely; null
        // means there is none.
        List<String> candidateList = buildFallbackCandidateList(bundleId, locale);
        if (candidateList == null) {
            candidateList = buildStandardCandidateList(bundleId, locale);
        }
        return candidateList;
    }

    private static List<String> buildStandardCandidateList(String bundleId, Locale locale) {
        // For "Msgs" and locale fr_CA with variant X, the result is ["Msgs_fr_CA_X", "Msgs_fr_CA",
        // "Msgs_fr", "Msgs"]. Each part is added only if the part before it is present, so a
        // locale with an empty language gives just ["Msgs"], whatever its country.
        List<String> candidateList = new ArrayList<String>(3);
        if (locale != null) {
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            String variant = locale.getVariant();

            StringBuffer testPathBuffer = new StringBuffer(bundleId);

            if (lang != null && lang.length() > 0) {
                testPathBuffer.append(LOCALE_CODE_SEPARATOR);
                testPathBuffer.append(lang);
                String langPath = testPathBuffer.toString();

                if (country != null && country.length() > 0) {
                    testPathBuffer.append(LOCALE_CODE_SEPARATOR);
                    testPathBuffer.append(country);
                    String langCountryPath = testPathBuffer.toString();

                    if (variant != null && variant.length() > 0) {
                        testPathBuffer.append(LOCALE_CODE_SEPARATOR);
                        testPathBuffer.append(variant);
                        String langCountryVariantPath = testPathBuffer.toString();

                        candidateList.add(langCountryVariantPath);
                    }
                    candidateList.add(langCountryPath);
                }
                candidateList.add(langPath);
            }
        }
        // The base id always comes last, so the bundle without a locale is the final fallback.
        candidateList.add(bundleId);
        return candidateList;
    }

    private static List<String> buildFallbackCandidateList(String bundleId, Locale locale) {
        List<String> resultList = new ArrayList<String>();

        ADFConfig adfConfig = ResourceBundleUtils.getADFConfig();
        if (adfConfig != null) {
            // The configuration maps a key of the form "language" or "language_country" to an
            // array of locale suffixes. The variant is not part of that key.
            Map resourceBundleFallbackMap =
                adfConfig.getConfigObject("http://xmlns.oracle.com/adf/resourcebundle/locale-overrides");
            if (resourceBundleFallbackMap != null) {
                String localeString = locale.getLanguage();
                String country = locale.getCountry();
                if (country != null && country.length() > 0) {
                    localeString = localeString + LOCALE_CODE_SEPARATOR + country;
                }
                // For example, if the key "fr_CA" maps to {"fr", "en"}, the candidates for "Msgs"
                // become ["Msgs_fr", "Msgs_en", "Msgs"].
                String[] fallbackStrings = (String[])resourceBundleFallbackMap.get(localeString);
                if (fallbackStrings != null && fallbackStrings.length > 0) {
                    for (String fallback : fallbackStrings) {
                        resultList.add(bundleId + LOCALE_CODE_SEPARATOR + fallback);
                    }
                    resultList.add(bundleId);
                }
            }
        }
        // resultList is never null here. An empty list means no override applied, and it is
        // reported as null so that the standard list is built instead.
        if (resultList == null || resultList.size() == 0) {
            return null;
        }
        return resultList;
    }

    /**
     * Describes a bundle type by class names and class loaders, and builds a new wrapper from them
     * each time one is asked for.
     */
    private static final class ResourceBundleTypeRT extends ResourceBundleType {

        private final String _bundleClass;
        private final ClassLoader _bundleClassLoader;
        private final String _keyGeneratorClass;
        private final ClassLoader _keyGeneratorClassLoader;

        public ResourceBundleTypeRT(String id, String displayName, String extension,
                                  String bundleClass, ClassLoader bundleClassLoader,
                                  String keyGeneratorClass,
                                  ClassLoader keyGeneratorClassLoader) {
            // These three fields are inherited from ResourceBundleType, and the two class-name
            // fields are used only by getResourceBundleWrapperInstance.
            _id = id;
            _displayName = displayName;
            _extension = extension;
            _bundleClass = bundleClass;
            _bundleClassLoader = bundleClassLoader;
            _keyGeneratorClass = keyGeneratorClass;
            _keyGeneratorClassLoader = keyGeneratorClassLoader;
        }

       @Override
       public ResourceBundleWrapper getResourceBundleWrapperInstance() throws ClassNotFoundException,
                                                                   InstantiationException,
                                                                   IllegalAccessException {
            // Each call resolves the class again and creates a new wrapper, which needs an
            // accessible no-argument constructor. Loading and instantiation errors propagate to
            // createBundleWrapperInstance.
            Class bundleImplClass = toClass(_bundleClass, _bundleClassLoader);
            ResourceBundleWrapper bundleWrapper = (ResourceBundleWrapper)bundleImplClass.newInstance();
            // A key generator is optional and is attached only when a generator class name was
            // given.
            if (_keyGeneratorClass != null) {
                Class keyGeneratorClass = toClass(_keyGeneratorClass, _keyGeneratorClassLoader);
                ResourceBundleKeyGenerator keyGenerator =
                    (ResourceBundleKeyGenerator)keyGeneratorClass.newInstance();
                bundleWrapper.setKeyGenerator(keyGenerator);
            }
            return bundleWrapper;
        }

        private Class toClass(String className,
                              ClassLoader classLoader) throws ClassNotFoundException {
            // Passing true runs the class's static initializers when it is first loaded.
            return Class.forName(className, true, classLoader);
        }
    }
}
