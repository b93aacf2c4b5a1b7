package aero.panasonic.companion.view.stringresolver;

import java.io.Serializable;

/**
 * A text given as it is or as a string resource; it travels in intents.
 */
public interface StringSource extends Serializable {
}
