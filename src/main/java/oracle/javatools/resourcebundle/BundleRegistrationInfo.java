package oracle.javatools.resourcebundle;

/**
 * A bundle registered with the application, and whether the application overrides it.
 */
public class BundleRegistrationInfo {

    private String _bundleId;
    private boolean _override;

    /**
     * The bundle id is stored as given. It is never checked for null.
     */
    public BundleRegistrationInfo(String bundleId, boolean override) {
        _bundleId = bundleId;
        _override = override;
    }

    public String getBundleId() {
        return _bundleId;
    }

    public boolean isOverridden() {
        return _override;
    }

    /**
     * The flag is mutable, so whether a listed bundle is overridden can change after it is
     * registered.
     */
    public void setOverridden(boolean override) {
        _override = override;
    }
}
