package aero.panasonic.companion.view.stringresolver;

/**
 * A text given as it is.
 */
public class SimpleStringSource implements StringSource {
    final String value;

    public SimpleStringSource(String value) {
        this.value = value;
    }
}
