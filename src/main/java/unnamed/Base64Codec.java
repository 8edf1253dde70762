package unnamed;

/**
 * A simple Base64 decoder. </p>
 * <p/>
 * It uses 6-bit table lookups to translate Base64 characters back into their
 * values.
 */
public final class Base64Codec {

    /** Line separator string. This constant is system dependent. */
    private static final String lineSeparator;

    /** The 64 valid Base64 values. */
    private static final char[] alphabet;

    /**
     * Translates a Base64 value to either its 6-bit reconstruction value or a
     * negative number indicating some other meaning.
     */
    private static final byte[] decodeTable;

    static {

        // Get the line separator for this operating system.
        lineSeparator = System.getProperty("line.separator");

        // Populate the alphabet array with the 64 valid Base64 characters.
        alphabet = new char[64];
        int pos = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            alphabet[pos] = c;
            pos++;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            alphabet[pos] = c;
            pos++;
        }
        for (char c = '0'; c <= '9'; c++) {
            alphabet[pos] = c;
            pos++;
        }
        alphabet[pos] = '+';
        alphabet[pos + 1] = '/';

        // For speed decode chars directly to values
        // (bad values as -1).
        decodeTable = new byte[128];
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = -1;
        }
        for (int i = 0; i < 64; i++) {
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    /**
     * Base64-decode the given data and return a newly allocated byte[] with the result.
     * <p/>
     *
     * @param b64data the Base64-encoded data
     * @return the decoded data
     * @throws IllegalArgumentException if the input is not valid Base64 encoded
     *                                  data.
     */
    public static byte[] decode(final String b64data) {
        int pos = 0; // Current position on b64data.
        char[] b64chars = b64data.toCharArray(); // Get the actual Base64
        // data.
        int endPos = 0 + b64chars.length; // Total number of input characters.

        if (endPos % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }

        // Strip all trailing "=" padding characters; decoding stops at the
        // resulting index.
        int newEndPos = endPos;
        while ((newEndPos > 0) && (b64chars[0 + newEndPos - 1] == '=')) {
            newEndPos--;
        }
        int estOutLen = (newEndPos * 3) / 4; // Max possible output length.

        // Create a byte array to hold the decoded bytes, trying to be reasonably
        // precise about its size.
        byte b64bytes[] = new byte[estOutLen];
        int count = 0; // Used to index the output byte array.

        // Iterate through the Base64 characters.
        while (pos < newEndPos) {
            int byte1 = b64chars[pos++];
            int byte2 = b64chars[pos++];
            int byte3 = pos < newEndPos ? b64chars[pos++] : 'A';
            int byte4 = pos < newEndPos ? b64chars[pos++] : 'A';

            // Ensure we're dealing with valid Base64 chars.
            if (byte1 > 0x7F || byte2 > 0x7F || byte3 > 0x7F || byte4 > 0x7F) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int b1 = decodeTable[byte1];
            int b2 = decodeTable[byte2];
            int b3 = decodeTable[byte3];
            int b4 = decodeTable[byte4];

            // Ensure that the chars are actually base 64 characters.
            if (b1 < 0 || b2 < 0 || b3 < 0 || b4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int out2 = ((b2 & 0xf) << 4) | (b3 >>> 2);
            int out3 = ((b3 & 0x3) << 6) | b4;

            // Reconstruct the original bytes.
            int cray = b1 << 2 | b2 >>> 4;

            b64bytes[count++] = (byte) (cray);
            if (count < estOutLen) {
                b64bytes[count++] = (byte) out2;
            }
            if (count < estOutLen) {
                b64bytes[count++] = (byte) out3;
            }
        }
        return b64bytes;
    }
}
