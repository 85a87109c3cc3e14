package oracle.javatools.resourcebundle;

/**
 * The outcome of an editing operation on a bundle.
 */
public class ResourceBundleOperationResult {

    /**
     * The constructor allows either result with or without a warning, so a done operation may
     * still carry one.
     */
    private boolean _result;
    private String _warning;

    /**
     * @param result true if the operation was done
     * @param warning a warning about the operation, or null
     */
    public ResourceBundleOperationResult(boolean result, String warning) {
        _result = result;
        _warning = warning;
    }

    public boolean getResult() {
        return _result;
    }

    public String getWarning() {
        return _warning;
    }
}
