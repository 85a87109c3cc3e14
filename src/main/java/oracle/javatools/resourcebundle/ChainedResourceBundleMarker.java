package oracle.javatools.resourcebundle;

/**
 * Marks a bundle that chains a base bundle with the application override bundle.
 */
public interface ChainedResourceBundleMarker {
}
