package aero.panasonic.companion.model.media.filter;

/**
 * A rating the user may pick as the highest allowed, with its rank and the rating code it has on
 * the aircraft.
 */
public class FilterOption {
    public final String name;
    public final int rank;
    public final int ratingCode;

    public FilterOption(String name, int rank, int ratingCode) {
        this.name = name;
        this.rank = rank;
        this.ratingCode = ratingCode;
    }
}
