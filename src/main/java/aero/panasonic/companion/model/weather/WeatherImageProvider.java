package aero.panasonic.companion.model.weather;

import javax.inject.Inject;

/**
 * Gives a weather condition its image, 0 when there is none.
 */
public class WeatherImageProvider {
    @Inject
    public WeatherImageProvider() {
    }

    public int getImageId(int conditionCode) {
        return 0;
    }
}
