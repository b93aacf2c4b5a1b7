/*
 * Decides whether two intents are equal in target and in every extra. isTheSame checks the filter
 * and the key sets, isTheSameValue compares each value, and serialize supplies the byte form used
 * when equals fails.
 */
package aero.panasonic.companion.util;

import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Intent helpers.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * True when both intents open the same screen with the same extras: Intent.filterEquals, then
     * each extra by equals or, for Serializable values that travelled through a parcel, by their
     * serialized form.
     */
    public static boolean isTheSame(Intent intent, Intent other) {
        if (other == null || !intent.filterEquals(other)) {
            return false;
        }
        // A missing extras bundle counts as empty, so an intent with no extras equals one whose
        // extras are empty.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : Bundle.EMPTY;
        Bundle otherExtras = other.getExtras() != null ? other.getExtras() : Bundle.EMPTY;
        // Once the key sets match, the loop only needs to walk one side.
        if (!extras.keySet().equals(otherExtras.keySet())) {
            return false;
        }
        for (String key : extras.keySet()) {
            if (!isTheSameValue(extras.get(key), otherExtras.get(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isTheSameValue(Object value, Object other) {
        if (value == null || other == null) {
            // Two nulls match; one null alone never does.
            return value == other;
        }
        if (value.equals(other)) {
            return true;
        }
        // Fallback for values whose equals fails even though their content is equal. Both must be
        // Serializable and write identical bytes; a value that fails to write never matches.
        byte[] serialized = value instanceof Serializable ? serialize(value) : null;
        return serialized != null && other instanceof Serializable && Arrays.equals(serialized, serialize(other));
    }

    private static byte[] serialize(Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // A write failure gives null, which isTheSameValue treats as no match.
            return null;
        }
        return bytes.toByteArray();
    }
}
