/*
 * Japanese list resource bundle for the runtime MBean's texts; getContents hands back the shared
 * static key-value table unchanged.
 */
package oracle.javatools.resourcebundle.mbean.runtime.resources;

import java.util.ListResourceBundle;

public class MessageBundle_ja extends ListResourceBundle
{
    public MessageBundle_ja()
    {
    }

    public Object[][] getContents()
    {
        return contents;
    }
    
    static final Object contents[][] =
        {
        { "DESCRIPTION", "リソース・バンドルのランタイムMBeanです。" },
        { "CLEAR_CACHE_DESCRIPTION", "リソース・バンドル・キャッシュをクリアします。" },
        };
    
    /**
     * Each constant equals its own key in the table, so callers can look entries up without
     * retyping the string.
     */
    public static final String DESCRIPTION = "DESCRIPTION";

    public static final String CLEAR_CACHE_DESCRIPTION = "CLEAR_CACHE_DESCRIPTION";
}
