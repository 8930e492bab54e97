package unnamed;

public final class Rect {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Touching edges count, so the zero-size rects of two pieces on one square intersect.
     */
    public final boolean intersects(Rect r) {
        // Rects that only share an edge intersect too, for example x 0 width 50 and x 50 width 50.
        return x <= r.x + r.width && r.x <= x + width
            && y <= r.y + r.height && r.y <= y + height;
    }
}
