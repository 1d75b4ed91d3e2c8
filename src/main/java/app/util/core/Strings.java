/*
 * Joins string arrays into one string: joinQuoted wraps each element in double quotes separated by
 * commas, while joinWithSeparator puts an optional separator between elements and skips null
 * entries.
 */
package app.util.core;

/**
 * @exclude
 *
 */
public final class Strings {
    public static String joinQuoted(String[] strings) {
        final int length = strings.length;
        final int extraLengthPerString = "\"\",".length();
        // Capacity is only a size hint from the first element; e.g. three strings with the first
        // of length 4 reserve 3*(4+3)=21 chars.
        final int capacity = length == 0 ? 0 : length * (strings[0].length() + extraLengthPerString);

        final StringBuilder result = new StringBuilder(capacity);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                result.append(',');
            }
            result.append('"');
            result.append(strings[i]);
            result.append('"');
        }
        return result.toString();
    }

    public static String joinWithSeparator(String[] parts, String separator) {
        if (parts == null) {
            return null;
        }

        int length = parts.length;
        int separatorLengthToAdd = (separator == null || separator.equals("")) ? 0 : separator.length();

        int capacity = length == 0
                ? 0 : length * ((parts[0] != null ? parts[0].length() : 16) + separatorLengthToAdd);
        StringBuilder result = new StringBuilder(capacity);

        for (int i = 0; i < length; i++) {
            // A null separator joins parts directly, and a null part still gets a separator before
            // it, so {"a",null,"b"} with "-" gives "a--b".
            if (i > 0 && separator != null) {
                result.append(separator);
            }
            if (parts[i] != null) {
                result.append(parts[i]);
            }
        }
        return result.toString();
    }

}
