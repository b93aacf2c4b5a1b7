package aero.panasonic.companion.util;

/**
 * Text styling helpers.
 */
public final class StyleUtils {
    private StyleUtils() {
    }

    /**
     * Each word starts upper case and goes on lower case: "partly CLOUDY" gives "Partly Cloudy".
     */
    public static String toTitleCase(String text) {
        StringBuilder titleCase = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            titleCase.append(wordStart ? Character.toTitleCase(c) : Character.toLowerCase(c));
            wordStart = Character.isWhitespace(c);
        }
        return titleCase.toString();
    }
}
