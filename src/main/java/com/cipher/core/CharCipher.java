package com.cipher.core;

/**
 * The cipher that StartPaymentTransactionRequest decodes with. It is not part of this build: the
 * characters are handed back as given, nothing is decoded. An input shorter than the four-char
 * seed that the caller skips (the hidden literals are empty here) comes back as a bare seed, so
 * the hidden text reads as empty.
 */
public final class CharCipher {
    private CharCipher() {
    }

    public static char[] decode(long key, char[] encoded) {
        return encoded == null || encoded.length < 4 ? new char[4] : encoded.clone();
    }
}
