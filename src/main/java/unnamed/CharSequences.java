/*
 * Compares two chars for equality, exactly or ignoring case; the case-insensitive path compares
 * upper-case forms first, then the lower-case forms of those.
 */
package unnamed;

abstract class CharSequences {

    public static final boolean charsEqual(char char1, char char2, boolean ignoredCase) {

        if(char1 == char2)
            return true;

        // A case-sensitive comparison accepts only identical chars.
        if(!ignoredCase)
            return false;

        char upperCaseChar1 = Character.toUpperCase(char1);

        char upperCaseChar2 = Character.toUpperCase(char2);

        if(upperCaseChar1 == upperCaseChar2)
            return true;

        //For non 'a' to 'z' chars which may fail
        //above.
        if(Character.toLowerCase(upperCaseChar1) == Character.toLowerCase(upperCaseChar2)) {

            return true;
        }

        return false;
    }
}
