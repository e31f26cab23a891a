/*
 * Wraps a string in a new, mutable StringBuilder.
 */
package text.util;

public class StringBuilders {

    public static StringBuilder toStringBuilder(String text) {
        // Null text yields the literal "null".
        return new StringBuilder().append(text);
    }

}
