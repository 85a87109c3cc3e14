package oracle.javatools.resourcebundle;

import java.util.MissingResourceException;

/**
 * Implementation of the default key name generator. 
 * This is a generic generator and takes a simple approach.
 *
 */
public class DefaultResourceKeyGenerator implements ResourceBundleKeyGenerator {
  
    /**
     * construct DefaultResourceKeyGenerator
     */
    public DefaultResourceKeyGenerator() {
    }

    /**
     * 
     * @param bundle in which the key string must be unique
     * @param text candidate translatable string
     * @return candidate key as generated from the text and unique against the bundle
     */
    @Override
    public String createKeyNameFromText(ResourceBundleWrapper bundle, String text) {
        
        
        /*
        * Convert a string to a valid identifier.
        * From a string such as "some text to search" a return value
        * of SOME_TEXT_TO_SEARCH is returned.
        * Currently use the min of 20 or end of string.
        */
        String candidateKey= text.substring(0, Math.min(20, text.length()));
        
        // Truncation comes before stripping, so the key can be shorter than 20 characters. For
        // example, "Hello, World!" becomes "Hello,_World!" and then "HELLO_WORLD". Empty text
        // gives an empty key.
        candidateKey = stripString(candidateKey);
        candidateKey = candidateKey.toUpperCase();
        
        /*
        * Ensure that the key is unique in the bundle. For example, if there is
        * already an entry with SOME_TEXT_TO_SEARCH, then SOME_TEXT_TO_SEARCH0
        * is tried as the key, until the key is found to be unique.
        */
        
        String retval = null;
        
        
        // A MissingResourceException from getString also means the candidate is free, for bundles
        // that throw instead of returning null.
        try {
            int counter =0;
            String keyPrefix = candidateKey;
            // keep looping looking for a unique key-name.
            while (bundle.getString(candidateKey) != null) {
                // The counter is appended to the original prefix each time, giving HELLO, HELLO0,
                // HELLO1 rather than HELLO01.
                candidateKey = keyPrefix + counter++;
            }
            retval = candidateKey;
        }
        catch (MissingResourceException mre) {
            // key is unique, 
            retval = candidateKey;
            
        }
    
        return retval;
    }

    private String stripString(String inStr) {

        // Spaces become underscores before filtering so they survive as separators. All other
        // non-identifier characters are dropped.
        String inString = inStr.replace(" ", "_");

        StringBuffer sb = new StringBuffer(inString.length());

        // resulting in a new string sb which contains only the
        // identifier characters.
        for (int i = 0; i < inString.length(); i++) {
            char ch = inString.charAt(i);
            if (Character.isUnicodeIdentifierPart(ch)) {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
    
}
