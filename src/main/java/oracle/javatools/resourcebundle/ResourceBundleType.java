package oracle.javatools.resourcebundle;

/**
 * A kind of bundle file, known by its extension, and the wrapper class that reads it.
 */
public abstract class ResourceBundleType {

    /**
     * This class assigns none of these fields. Each stays null until a subclass sets it.
     */
    protected String _id;
    protected String _displayName;
    /**
     * Includes the leading dot, as in ".properties".
     */
    protected String _extension;

    /**
     * @return the extension of this kind of bundle file, such as ".properties"
     */
    public String getExtension() {
        return _extension;
    }

    /**
     * @return a new wrapper for a bundle of this type
     */
    public abstract ResourceBundleWrapper getResourceBundleWrapperInstance() throws ClassNotFoundException,
                                                                                InstantiationException,
                                                                                IllegalAccessException;
}
