package io.mercury.android.typefaced;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the typefaced library's TypefaceManager, which no package registry serves:
 * it keeps the app's typeface families by name, the one thing the app asks of it.
 */
public class TypefaceManager {
    private final Map<String, Object> families = new LinkedHashMap<>();

    public void addTypefaceFamily(String name, Object family) {
        families.put(name, family);
    }

    public Object getTypefaceFamily(String name) {
        return families.get(name);
    }
}
