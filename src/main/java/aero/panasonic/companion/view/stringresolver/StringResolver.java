/*
 * Resolves a StringSource according to its concrete type. A SimpleStringSource returns its stored
 * value, and a ResourceStringSource is looked up through the injected Context.
 */
package aero.panasonic.companion.view.stringresolver;

import android.content.Context;

import javax.inject.Inject;

/**
 * Turns a string source into its text; null for no source.
 */
public class StringResolver {
    private final Context context;

    @Inject
    public StringResolver(Context context) {
        this.context = context;
    }

    public String resolve(StringSource source) {
        if (source instanceof SimpleStringSource) {
            return ((SimpleStringSource) source).value;
        }
        if (source instanceof ResourceStringSource) {
            return context.getString(((ResourceStringSource) source).resId);
        }
        // Any other StringSource implementation also returns null, just as null does.
        return null;
    }
}
