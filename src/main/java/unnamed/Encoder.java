package unnamed;

/**
 * Quotes a string as one shell word.
 */
final class Encoder {

    static String encode(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}
