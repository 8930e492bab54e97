package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Reads the chunks of a PNG, inflates the joined IDAT data, undoes the row filters and hands the
 * rows to AsciiImage.
 */
public final class PngDecoder {
    private static byte[] SIGNATURE = { (byte) 137, 'P', 'N', 'G', 13, 10, 26, 10 };

    // chunk types as big-endian ints
    private static final int IHDR = 0x49484452;
    private static final int PLTE = 0x504c5445;
    private static final int IDAT = 0x49444154;
    private static final int IEND = 0x49454e44;

    private static int readInt(byte[] b, int i) {
        return (b[i] & 255) << 24 | (b[i + 1] & 255) << 16 | (b[i + 2] & 255) << 8 | b[i + 3] & 255;
    }

    public static AsciiImage decode(ByteSource source) {
        byte[] png = source.getBytes();
        // Checked first, so a short file fails with a message rather than an index error.
        if (png.length < SIGNATURE.length) {
            Fail.fail("not a PNG");
        }
        for (int i = 0; i < SIGNATURE.length; i++) {
            if (png[i] != SIGNATURE[i]) {
                Fail.fail("not a PNG");
            }
        }

        ImageInfo info = null;
        Palette palette = null;
        ByteArrayOutputStream idat = new ByteArrayOutputStream();

        // each chunk: length, type, data, CRC (not checked)
        int pos = SIGNATURE.length;
        // Each chunk header needs 8 bytes. With fewer bytes left, the loop ends as if at IEND.
        while (pos + 8 <= png.length) {
            int length = readInt(png, pos);
            int type = readInt(png, pos + 4);
            pos += 8;
            if (type == IHDR) {
                info = new ImageInfo();
                info.width = readInt(png, pos);
                info.height = readInt(png, pos + 4);
                // IHDR data: width at bytes 0-3, height at 4-7, bit depth at 8, colour type at 9.
                info.bitDepth = png[pos + 8] & 255;
                info.colorType = png[pos + 9] & 255;
            } else if (type == PLTE) {
                // Keeps the position in png, not a copy. Entries are read from the file bytes when
                // needed.
                palette = new Palette(png, pos);
            } else if (type == IDAT) {
                // IDAT data is joined in file order, because one compressed stream may span
                // several chunks.
                idat.write(png, pos, length);
            } else if (type == IEND) {
                break;
            }
            // Skips the data and the 4-byte CRC; a 13-byte IHDR moves pos 17 bytes past its data
            // start.
            pos += length + 4;
        }
        if (info == null) {
            Fail.fail("no IHDR chunk");
        }

        byte[] raw = unfilter(new Inflate(idat.toByteArray(), info).output, info);
        // Only 8-bit paletted rows are one index per byte, as AsciiImage reads them.
        return new AsciiImage(raw, info, info.colorType == 3 && info.bitDepth == 8 ? palette : null);
    }

    /**
     * Undoes the filter of each row (0 None, 1 Sub, 2 Up, 3 Average, 4 Paeth) and drops the
     * filter bytes. a is the byte one pixel to the left, b the one above, c the one above a.
     */
    private static byte[] unfilter(byte[] data, ImageInfo info) {
        // Bytes per row, rounded up: width 10 at 1 bit per pixel gives 2. Below 8 bits, pixelBytes
        // is 1.
        int rowBytes = (info.width * info.bitsPerPixel() + 7) / 8;
        int pixelBytes = (info.bitsPerPixel() + 7) / 8;
        byte[] raw = new byte[info.height * rowBytes];
        for (int y = 0; y < info.height; y++) {
            // A filter value other than 1-4 leaves the row as stored, the same as None.
            int filter = data[y * (rowBytes + 1)];
            int in = y * (rowBytes + 1) + 1;
            int out = y * rowBytes;
            for (int x = 0; x < rowBytes; x++) {
                // a, b and c are 0 outside the image, on the first row and in the first pixel of
                // each row.
                int a = x >= pixelBytes ? raw[out + x - pixelBytes] & 255 : 0;
                int b = y > 0 ? raw[out + x - rowBytes] & 255 : 0;
                int c = x >= pixelBytes && y > 0 ? raw[out + x - rowBytes - pixelBytes] & 255 : 0;
                // Sums stay ints. The byte cast on store keeps the low 8 bits, which gives the
                // modulo-256 result.
                int value = data[in + x];
                switch (filter) {
                    case 1:
                        value += a;
                        break;
                    case 2:
                        value += b;
                        break;
                    case 3:
                        // Uses the unsigned neighbours: a of 200 and b of 101 add 150.
                        value += (a + b) / 2;
                        break;
                    case 4:
                        int p = a + b - c;
                        int pa = Math.abs(p - a);
                        int pb = Math.abs(p - b);
                        int pc = Math.abs(p - c);
                        // Ties go to a, then b. With a 10, b 20, c 10: p is 20, pa 10, pb 0, pc
                        // 10, so b is chosen.
                        value += pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
                        break;
                }
                raw[out + x] = (byte) value;
            }
        }
        return raw;
    }
}
