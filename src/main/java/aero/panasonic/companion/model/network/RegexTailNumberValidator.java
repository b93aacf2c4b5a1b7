package aero.panasonic.companion.model.network;

import java.util.regex.Pattern;

/**
 * Accepts an aircraft tail number that matches the whole pattern.
 */
public class RegexTailNumberValidator {
    private final Pattern pattern;

    public RegexTailNumberValidator(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    public boolean isValid(String tailNumber) {
        return tailNumber != null && pattern.matcher(tailNumber).matches();
    }
}
