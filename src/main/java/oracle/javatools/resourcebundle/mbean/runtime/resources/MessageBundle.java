/*
 * A ListResourceBundle holding the runtime MBean's description texts, under the keys named by the
 * two constants below.
 */
package oracle.javatools.resourcebundle.mbean.runtime.resources;

import java.util.ListResourceBundle;

public class MessageBundle extends ListResourceBundle
{
    public MessageBundle()
    {
    }

    public Object[][] getContents()
    {
        return contents;
    }
    
    static final Object contents[][] =
        {
        { "DESCRIPTION", "Runtime MBean for resource bundles." },
        { "CLEAR_CACHE_DESCRIPTION", "Clears the resource bundle cache." },
        };
    
    /**
     * Each constant's value equals its key in contents.
     */
    public static final String DESCRIPTION = "DESCRIPTION";

    public static final String CLEAR_CACHE_DESCRIPTION = "CLEAR_CACHE_DESCRIPTION";
}
