/*
 * Stand-in for an Oracle Metadata Services session: reads documents of the store
 * for change, and writes them back, telling the instance's listeners.
 */
package oracle.mds.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.notifications.MOChangeEvent;
import oracle.mds.notifications.NotificationManager;

import oracle.xml.parser.v2.DOMParser;

import org.xml.sax.SAXException;

public class MDSSession {

    private MDSInstance _mdsInstance;
    private Map<String, MetadataObject> _mutableObjects = new LinkedHashMap<String, MetadataObject>();

    MDSSession(MDSInstance mdsInstance) {
        _mdsInstance = mdsInstance;
    }

    /**
     * @return the document for change; the same object each time in this session
     */
    public MetadataObject getMutableMO(MOReference moref, Object typeName, Object options)
        throws MetadataNotFoundException, UnsupportedUpdateException {
        MetadataObject metadataObject = _mutableObjects.get(moref.getAbsoluteName());
        if (metadataObject == null) {
            File file = _mdsInstance.getFile(moref);
            if (!file.isFile()) {
                throw new MetadataNotFoundException(moref.getAbsoluteName());
            }
            DOMParser parser = new DOMParser();
            try (InputStream inputStream = new FileInputStream(file)) {
                parser.parse(inputStream);
            } catch (IOException | SAXException e) {
                throw new IllegalStateException("cannot read " + moref.getAbsoluteName(), e);
            }
            metadataObject = new MetadataObject(moref, parser.getDocument());
            _mutableObjects.put(moref.getAbsoluteName(), metadataObject);
        }
        return metadataObject;
    }

    /**
     * Writes every document this session handed out back to the store, then tells
     * the listeners of the instance.
     */
    public void flushChanges() throws TransformerException {
        for (MetadataObject metadataObject : _mutableObjects.values()) {
            TransformerFactory.newInstance().newTransformer().transform(
                new DOMSource(metadataObject.getDocument()),
                new StreamResult(_mdsInstance.getFile(metadataObject.getReference())));
        }
        NotificationManager.get(_mdsInstance).notifyListeners(new MOChangeEvent(), _mdsInstance);
    }
}
