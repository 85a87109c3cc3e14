package oracle.javatools.resourcebundle;

import java.util.Locale;
import java.util.Set;

/**
 * Derives resource keys from display text: the text is converted to key characters, clamped to the
 * length limits, then made unique within the bundle, in that order.
 */
public class CustomizableResourceBundleKeyGenerator implements ResourceBundleKeyGenerator {

    /**
     * Minimum length the key can be
     */
    private int _keyMinimumLength;
    
    /**
     * Key used when the generated key is shorter than the minimum length
     */
    private String _defaultMinimumKey;

    /**
     * Maximum length the key can be, defaults to 30 characters  (this is quite long)
     */
    private int _keyMaximumLength;

    /**
     * Number sequence starts
     */
    private int _sequenceStartsWith = 0;
    
    /**
     * The required limitation of this key generator is that the max length
     * must be 8 or longer.  This static variable defines the minimum length of the
     * maximum length of the key.  A check is performed in the setter to ensure that
     * this minimum limitation is enforced.
     */
    public static int minimumKeyMaximumLength = 8;

    public CustomizableResourceBundleKeyGenerator() {
        super();
        _keyMinimumLength = 1;
        _defaultMinimumKey = "_";
        _keyMaximumLength = 30;
        _sequenceStartsWith = 0;
    }

    public String createKeyNameFromText(ResourceBundleWrapper resourceBundleWrapper, String text) {
        // Length is clamped before uniqueness so that addSuffix can keep the suffixed key within
        // the maximum.
        String key = convertValueToKeyString(text);
        key = verifyKeyLength(key);
        key = verifyKeyUniqueness(resourceBundleWrapper, key);
        return key;
    }

    /**
     * Convert value to keystring replacing whitespace with "_" and dropping
     * characters that are not valid in Java identifiers
     * @param value The value to be converted to a key
     * @return key The key
     */
    private String convertValueToKeyString(String value) {
        StringBuffer key = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char currentChar = value.charAt(i);
            // Both whitespace and Unicode space characters become '_', so "Save file" gives
            // "SAVE_FILE".
            if (Character.isWhitespace(currentChar)) {
                key.append('_');
            } else 
            if (Character.isSpaceChar(currentChar)) {
                key.append('_');
            } else 
            if (!Character.isJavaIdentifierPart(currentChar)) {
                ;
            } else 
            if (Character.isIdentifierIgnorable(currentChar)) {
                ;
            } else {
                // Outside BASIC_LATIN, digits become their ASCII value and other characters become
                // a hex code; 'é' (U+00E9) gives "_U00e9", later uppercased to "_U00E9".
                if (Character.UnicodeBlock.of(currentChar).equals(Character.UnicodeBlock.BASIC_LATIN)) {
                    key.append(currentChar);
                } else if (Character.isDigit(currentChar)) {
                    key.append(Character.digit(currentChar, 10));
                } else {
                    // For character not in BASIC_LATIN scripts, we use the
                    // hexadecimal Unicode values instead.
                    key.append(String.format(Locale.ENGLISH, "_U%04x", (int)currentChar));
                }
            }
        }
        // A fixed locale avoids locale-specific case rules, such as the Turkish dotted and dotless
        // i.
        return key.toString().toUpperCase(Locale.ENGLISH);
    }
    
    /**
     * 
     * @param oldKey The key provided by the convertValueToKeyString method
     * @return newKey
     */
    private String verifyKeyLength(String oldKey){
        String newKey = oldKey;
        // An empty or too-short key is replaced by the default key "_".
        if (oldKey.length() < _keyMinimumLength) {
            newKey = _defaultMinimumKey;
        } else if (oldKey.length() > _keyMaximumLength) {
            newKey = newKey.substring(0, _keyMaximumLength);
        }
        return newKey;
    }

    /**
     * Ensure that the key is unique and not already defined 
     * @param bundle  The resource bundle to check the keys against
     * @param oldKey
     * @return The new key
     */
    private String verifyKeyUniqueness(ResourceBundleWrapper bundle, String oldKey) {
        Set existingKeys = bundle.keySet();
        
        String newKey = oldKey;
        // Each try appends the next number to the original key, not to the previous try: KEY_0,
        // KEY_1, and so on.
        for (int i=_sequenceStartsWith; existingKeys.contains(newKey); i++){
            newKey = addSuffix(oldKey, i);
        }
        return newKey;
    }

    /**
     * Append number to the original key.  Truncate if length alters.
     * @param oldKey
     * @param number sequence number to append
     * @return The new key
     */
    private String addSuffix(String oldKey, int number){
        final String suffix = "_"+number;
        StringBuffer newKey = new StringBuffer(oldKey + suffix);
        // make sure that size of newKey is not longer than _keyMaximumLength
        if(newKey.length()>_keyMaximumLength){
            // Trims the end of the base key and keeps the suffix. With max 30, a 30-character key
            // plus "_1" is 32 long; deleting indexes 28 to 29 leaves 28 characters plus "_1", 30
            // in all.
            newKey.delete(_keyMaximumLength-suffix.length(), newKey.length()-suffix.length());
        }
        return newKey.toString();
    }
    
    public void setKeyMaximumLength( int newkeyMaximumLength ) {
        // Values below 8 are raised to 8, which keeps room for a numeric suffix.
        if (newkeyMaximumLength < minimumKeyMaximumLength) {
            _keyMaximumLength = minimumKeyMaximumLength;
        } else {
            this._keyMaximumLength = newkeyMaximumLength;
        }
    }

    public int getKeyMaximumLength() {
        return _keyMaximumLength;
    }
    
    public void setKeyMinmumLength(int length) {
        // Never below 1, so an empty key is always replaced by the default key.
        this._keyMinimumLength = Math.max(length, 1);
    }

    public int getKeyMinimumLength() {
        return _keyMinimumLength;
    }

    /**
     * Set the sequence for the append of a number to the key when the key is not unique, default starts with 0
     * 
     * @param newsequenceStartsWith
     */
    public void setSequenceStartsWith(int newsequenceStartsWith) {
        this._sequenceStartsWith = newsequenceStartsWith;
    }

    public int getSequenceStartsWith() {
        return _sequenceStartsWith;
    }
}
