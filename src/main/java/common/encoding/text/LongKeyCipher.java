package common.encoding.text;

/**
 * The long-key cipher that ServerHostManager decodes with. It is not part of this build: the
 * characters are handed back as given, nothing is decoded.
 */
public final class LongKeyCipher {
    private LongKeyCipher() {
    }

    public static char[] decrypt(long key, char[] encoded) {
        return encoded == null ? new char[0] : encoded.clone();
    }
}
