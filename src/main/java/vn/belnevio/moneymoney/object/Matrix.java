package vn.belnevio.moneymoney.object;

/**
 * A cell of the coin grid: x is the row, y the column. Cells are equal by their coordinates alone,
 * whatever their loop mark.
 */
public class Matrix {
    private final int x;
    private final int y;
    /**
     * Not part of equals or hashCode, so it may change while the cell sits in a HashSet.
     */
    private boolean loop;

    public Matrix(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Matrix && ((Matrix) other).x == x && ((Matrix) other).y == y;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: cells with the same x and y always get the same hash.
        return 31 * x + y;
    }
}
