package oracle.javatools.resourcebundle.mbean.runtime.resources;

/**
 * English resource bundle; takes all of its contents from MessageBundle.
 */
public class MessageBundle_en extends MessageBundle {
}
