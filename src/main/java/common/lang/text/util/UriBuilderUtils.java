package common.lang.text.util;

/**
 * Starts the builders of the data classes' toString.
 */
public final class UriBuilderUtils {

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }
}
