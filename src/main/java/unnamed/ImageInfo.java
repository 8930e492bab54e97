package unnamed;

/**
 * The IHDR fields the decoder uses.
 */
public final class ImageInfo {
    public int width;
    public int height;
    public int bitDepth;
    public int colorType;

    /**
     * Bits of one pixel: colour types 0 gray, 2 RGB, 3 palette index, 4 gray and alpha,
     * 6 RGB and alpha.
     */
    public int bitsPerPixel() {
        // Entries 1 and 5 are not colour types and give 0 bits.
        int[] channels = { 1, 0, 3, 1, 2, 0, 4 };
        return channels[colorType] * bitDepth;
    }

    /**
     * Size of the inflated IDAT data: every row starts with its filter byte.
     */
    public int dataSize() {
        // For example, 10 RGB pixels at depth 8 take 30 bytes plus the filter byte, 31 per row.
        return height * (1 + (width * bitsPerPixel() + 7) / 8);
    }
}
