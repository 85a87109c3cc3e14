package oracle.javatools.resourcebundle;

/**
 * A listener that can be added to and removed from a bundle.
 */
public interface ResourceBundleListener {
}
