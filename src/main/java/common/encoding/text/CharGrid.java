package common.encoding.text;

/**
 * Positions in the character grid that ServerHostManager decodes with. The grid itself is not part
 * of this build, so every character sits at row 0, column 0 and nothing is decoded.
 */
public final class CharGrid {
    private CharGrid() {
    }

    public static int row(char c, int size) {
        return 0;
    }

    public static int column(char c, int size) {
        return 0;
    }

    public static int next(int index, int size) {
        return 0;
    }

    public static int cell(int row, int column, int size) {
        return 0;
    }
}
