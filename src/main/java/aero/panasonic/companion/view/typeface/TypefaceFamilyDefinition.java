/*
 * Groups a set of TypefaceDefinition entries under one family name, keeping the caller's set
 * reference as given.
 */
package aero.panasonic.companion.view.typeface;

import java.util.Set;

public class TypefaceFamilyDefinition {

    public final String name;
    public final Set<TypefaceDefinition> typefaceDefinitions;

    public TypefaceFamilyDefinition(String name, Set<TypefaceDefinition> typefaceDefinitions) {
        this.name = name;
        this.typefaceDefinitions = typefaceDefinitions;
    }

}
