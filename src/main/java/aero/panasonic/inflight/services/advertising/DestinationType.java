/*
 * Names the kinds of place an ad leads to, and converts names or numeric ids from the service into
 * these constants, falling back to None.
 */
package aero.panasonic.inflight.services.advertising;

public enum DestinationType {
    None, Url, Media_url,
    Image, Custom;

    static DestinationType getByName(String name) {
        // Case-insensitive, so "MEDIA_URL" gives Media_url; null or an unknown name gives None.
        if (Url.name().equalsIgnoreCase(name)) {
            return Url;
        } else if (Media_url.name().equalsIgnoreCase(name)) {
            return Media_url;
        } else if (Image.name().equalsIgnoreCase(name)) {
            return Image;
        } else if (Custom.name().equalsIgnoreCase(name)) {
            return Custom;
        } else {
            return None;
        }
    }

    static DestinationType getById(int id) {
        // Ids follow declaration order, so 1 gives Url and 4 gives Custom.
        if (id >= 0 && id < DestinationType.values().length) {
            return DestinationType.values()[id];
        } else {
            return None;
        }
    }
}
