/*
 * Pairs a font file name with an integer style, both fixed at construction.
 */
package aero.panasonic.companion.view.typeface;

public class TypefaceDefinition {
    public final String filename;
    public final int style;

    public TypefaceDefinition(String filename, int style) {
        this.filename = filename;
        this.style = style;
    }
}
