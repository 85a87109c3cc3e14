/*
 * Reads its bundle settings from the ADF configuration when constructed, then lazily finds and
 * parses the application override XLIFF bundle through the current MDS session. The lookup tries
 * locale-based candidate names in order and keeps the first document that exists. On the first
 * successful load it registers one change listener, which makes the resource bundle manager flush
 * when metadata under the bundle directory changes. flush pushes pending session changes only when
 * the dirty flag is set. Override checks answer false unless MDS has a customization
 * configuration.
 */
package oracle.javatools.resourcebundle;

import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.ADFContext;
import oracle.javatools.resourcebundle.impl.XliffResourceBundleWrapper;
import oracle.mds.config.MDSConfig;
import oracle.mds.config.MDSConfigurationException;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;
import oracle.mds.notifications.MOChangeEvent;
import oracle.mds.notifications.MOChangeListener;
import oracle.mds.notifications.NotificationManager;

import org.w3c.dom.Document;

/**
 * Runtime implementation that loads the application override bundle from MDS.
 */
public class AppBundleInfoRT extends AppBundleInfo {

    private ADFContext _adfContext;
    /**
     * This private field hides the inherited field of the same name; only this copy is set and
     * read in this class.
     */
    private String _appBundleName;
    private boolean _custConfigExists;
    private MOChangeListener _moChangeListener;

    /**
     * The argument is cast to ADFContext, so any other type throws ClassCastException.
     * Configuration errors are printed and swallowed, leaving the defaults in place.
     */
    public AppBundleInfoRT(Object adfContext) {

        _adfContext = (ADFContext)adfContext;
        try {
            readAdfConfig();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Lazy load the application bundle from MDS
       * @return ResourceBundleWrapper
     */
    @Override
    public synchronized ResourceBundleWrapper getOrCreateAppOverrideBundle() {

        // Once a bundle is found it is cached and later calls skip MDS entirely; if none is found
        // the field stays null and the search repeats on the next call.
        if (_appOverrideBundle == null) {

            Object mdsSessionObj = _adfContext.getMDSSessionAsObject();
            if (mdsSessionObj != null) {
                MDSSession mdsSession = (MDSSession)mdsSessionObj;

                // Candidate names of the application override bundle for the current locale
                List<String> appOverrideFiles = createAppOverrideFileName(_adfContext);

               // Loop through each application override file looking for one which exists in MDS
                if (appOverrideFiles != null) {
                    MOReference moref = null;
                    for (String fileName : appOverrideFiles) {
                        // The document name is the candidate plus ".xlf", and that same name
                        // becomes the bundle id.
                        moref = createMOReference(fileName + ".xlf");
                        if (moref != null) {
                            MetadataObject metadataObj = null;
                            try {
                                // The object is fetched in mutable form, matching the writable
                                // bundle built from it.
                                metadataObj = mdsSession.getMutableMO(moref, null, null);
                            } catch (MetadataNotFoundException mdnfEx) {
                                // Expected exception just try next bundle in list.
                                continue;
                            } catch (UnsupportedUpdateException uuEx) {
                                // After this, metadataObj is still null, so the loop moves on to
                                // the next candidate.
                                uuEx.printStackTrace();
                            }
                            if (metadataObj != null) {
                                Document document = metadataObj.getDocument();
                                _appOverrideBundle = createAppBundle(document, fileName + ".xlf");

                                // The listener is registered at most once per instance; a failed
                                // registration resets it to null so the next successful load tries
                                // again.
                                if(_moChangeListener == null){
                                    _moChangeListener = new ResourceBundleMOChangeListener();

                                    NotificationManager notificationMgr = NotificationManager.get((MDSInstance)_adfContext.getADFConfig().getMDSInstance());
                                    try {
                                        notificationMgr.registerListener("//resourcebundles/xliffBundles/", null, null, _moChangeListener, false);
                                    } catch (MDSConfigurationException mdsConfigEx) {
                                        mdsConfigEx.printStackTrace();
                                        _moChangeListener = null;
                                    }
                                }

                                // The first existing candidate wins, so the order of the candidate
                                // list sets precedence.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return _appOverrideBundle;
    }

    @Override
    public boolean isBundleOverridden(String bundleId){
        if(_custConfigExists){
            return super.isBundleOverridden(bundleId);
        }
        return false;
    }

    public void flush()  throws Exception {

        // If flushChanges throws, the exception propagates before the flag is cleared, so the
        // changes stay marked as pending.
        if (_dirty) {
            Object mdsSessionObj = _adfContext.getMDSSessionAsObject();
            if (mdsSessionObj != null) {
                MDSSession mdsSession = (MDSSession)mdsSessionObj;
                mdsSession.flushChanges();
            }
        }
        // The flag is cleared even when no session was available.
        _dirty = false;
    }

    /*
     * Returns the URL of the application override bundle, or null if none is known.
     */
    @Override
    public URL getAppOverrideURL() {
        return _appBundleURL;
    }

    /*
     * Get MDS info from the ADF Config.
     */
    @Override
    protected void readAdfConfig() throws Exception {
        ADFConfig adfConfig = ResourceBundleUtils.getADFConfig();
        if (adfConfig != null) {
            MDSInstance mdsInstance = (MDSInstance)adfConfig.getMDSInstance();
            if (mdsInstance != null) {
                MDSConfig mdsConfig = mdsInstance.getMDSConfig();
                if (mdsConfig != null) {
                    if (mdsConfig.getCustConfig() != null) {
                        _custConfigExists = true;
                    }

                }
            }
            // The bundle list is replaced by the "bundleList" entry, which may be null; the base
            // class's null checks cover that case.
            Map resourceBundleConfigMap = adfConfig.getConfigObject("http://xmlns.oracle.com/adf/resourcebundle/config");
            if (resourceBundleConfigMap != null) {
                String appBundleName = (String)resourceBundleConfigMap.get("applicationBundleName");
                if (appBundleName != null) {
                    _appBundleName = appBundleName;
                }
                _bundleOverrideList = (List<BundleRegistrationInfo>)resourceBundleConfigMap.get("bundleList");
            }
        }
        // Freshly loaded state matches the configuration, so nothing is pending.
        _dirty = false;
    }


    private MOReference createMOReference(String appOverrideFile) {
        MOReference moref = null;
        try {
            moref = MOReference.create(appOverrideFile);
        } catch (InvalidReferenceException invEx) {
            invEx.printStackTrace();
        } catch (InvalidReferenceTypeException invRefTypeEx) {
            invRefTypeEx.printStackTrace();
        }
        return moref;
    }

    /**
     * The key generator and writable flag are set before parse, and the bundle is linked back to
     * this info object.
     */
    private ResourceBundleWrapper createAppBundle(Document document, String bundleId) {

        XliffResourceBundleWrapper appBundle = new XliffResourceBundleWrapper();
        appBundle.setBundleId(bundleId);

        appBundle.setKeyGenerator(new DefaultResourceKeyGenerator());
        appBundle.setWritable(true);
        appBundle.parse(document);
        appBundle.setAppBundleInfo(this);
        return appBundle;
    }

    /**
     * The default name is stored in the field, so later calls reuse it. The locale comes from the
     * context, or the factory default when the context has none. The leading slash makes the
     * candidates absolute MDS paths.
     */
    private List<String> createAppOverrideFileName(ADFContext adfContext) {

        if (_appBundleName == null) {
            _appBundleName = "AppOverrideBundle";
        }
        Locale locale = adfContext.getLocale();
        if (locale == null) {
            locale = BundleFactory.getDefaultLocale();
        }

        return ResourceBundleManagerRT.buildCandidateList("/" + _appBundleName, locale);
    }

    /**
     * A static nested class, so it holds no reference to this instance. Any change event flushes
     * the whole runtime manager; the cast fails if the current manager is not the runtime type.
     */
    private static class ResourceBundleMOChangeListener implements MOChangeListener {

        public void metadataObjectChanged(MOChangeEvent event, MDSInstance mdsInstance) {

            ResourceBundleManagerRT rtMgr = (ResourceBundleManagerRT)ResourceBundleManager.getResourceBundleManager();
            rtMgr.flush();
        }
    }

}
