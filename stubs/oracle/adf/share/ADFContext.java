/*
 * Stand-in for Oracle ADF's context: the current application's configuration,
 * metadata session and locale. It is an empty context until the host sets its own.
 */
package oracle.adf.share;

import java.util.Locale;

public class ADFContext {

    private static ADFContext _current = new ADFContext();

    private ADFConfig _adfConfig;
    private Object _mdsSession;
    private Locale _locale;

    public static ADFContext getCurrent() {
        return _current;
    }

    /**
     * @param adfContext the new current context, or null for an empty one
     */
    public static void setCurrent(ADFContext adfContext) {
        _current = adfContext != null ? adfContext : new ADFContext();
    }

    public ADFConfig getADFConfig() {
        return _adfConfig;
    }

    public void setADFConfig(ADFConfig adfConfig) {
        _adfConfig = adfConfig;
    }

    public Object getMDSSessionAsObject() {
        return _mdsSession;
    }

    public void setMDSSession(Object mdsSession) {
        _mdsSession = mdsSession;
    }

    public Locale getLocale() {
        return _locale;
    }

    public void setLocale(Locale locale) {
        _locale = locale;
    }
}
