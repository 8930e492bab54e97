package unnamed;

/**
 * The PLTE chunk: three bytes (red, green, blue) per entry.
 */
public final class Palette {
    private byte[] data;
    private int offset;

    public Palette(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    public int getColor(int index) {
        // Index 2 reads bytes offset+6 to offset+8 as 0xRRGGBB.
        int i = offset + 3 * index;
        return (data[i] & 255) << 16 | (data[i + 1] & 255) << 8 | data[i + 2] & 255;
    }
}
