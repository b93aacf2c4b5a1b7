/*
 * Holds paging settings for a request: a start offset, a page size and a direction, each readable
 * and replaceable through getters and setters.
 */
package aero.panasonic.inflight.services.common.v2;

public class PagingOption {
    private int startOffset;
    private int pageSize;
    private Direction direction = Direction.UNDEFINED;
    enum Direction {
        START("start"), END("end"), UNDEFINED("undefined");

        private final String name;

        Direction(String name) {
            this.name = name;
        }

        final static Direction fromString(final String str) throws IllegalArgumentException {
            // Upper-cases the input, so "start" and "Start" both give START; unknown text throws
            // IllegalArgumentException and a null argument throws NullPointerException.
            return Direction.valueOf(str.toUpperCase());
        }

        /**
         * Returns the lower-case name, which fromString accepts back.
         */
        @Override
        public final String toString() {
            return name;
        }
    }

    public PagingOption(int startOffset, int pageSize, Direction direction) {
        this.startOffset = startOffset;
        this.pageSize = pageSize;
        this.direction = direction;
    }

    public PagingOption(int startOffset, int pageSize) {
        // Passing null overwrites the field's UNDEFINED default, so getDirection returns null for
        // objects built this way.
        this(startOffset, pageSize, null);
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
