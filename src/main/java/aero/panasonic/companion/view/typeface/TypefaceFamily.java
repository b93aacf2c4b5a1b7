package aero.panasonic.companion.view.typeface;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * A typeface family of the app, by name: the typeface of each style that its definition lists,
 * read from the app's font assets.
 */
public class TypefaceFamily {
    public final String name;
    private final SparseArray<Typeface> typefaces = new SparseArray<>();

    public TypefaceFamily(AssetManager assets, TypefaceFamilyDefinition definition) {
        this.name = definition.name;
        for (TypefaceDefinition typeface : definition.typefaceDefinitions) {
            typefaces.put(typeface.style, Typeface.createFromAsset(assets, typeface.filename));
        }
    }

    /**
     * @return the typeface of the style (Typeface.NORMAL, BOLD...), or null when the family has none
     */
    public Typeface getTypeface(int style) {
        return typefaces.get(style);
    }
}
