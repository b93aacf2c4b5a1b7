package com.decoder.strings;

/**
 * The pair cipher that PayPerViewController decodes with. It is not part of this build: the pair
 * is left as given, nothing is decoded.
 */
public final class CharPairCipher {
    private CharPairCipher() {
    }

    public static void decode(char[] pair, char key1, char key2, char key3, char key4) {
    }
}
