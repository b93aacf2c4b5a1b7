package aero.panasonic.companion.view.typeface;

/**
 * A typeface family of the app, by name.
 */
public class TypefaceFamily {
    public final String name;

    public TypefaceFamily(String name) {
        this.name = name;
    }
}
