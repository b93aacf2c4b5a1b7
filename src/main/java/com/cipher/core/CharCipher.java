package com.cipher.core;

/**
 * The cipher that StartPaymentTransactionRequest decodes with. It is not part of this build: the
 * characters are handed back as given, nothing is decoded.
 */
public final class CharCipher {
    private CharCipher() {
    }

    public static char[] decode(long key, char[] encoded) {
        return encoded == null ? new char[0] : encoded.clone();
    }
}
