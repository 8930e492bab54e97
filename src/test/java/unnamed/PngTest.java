package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.Deflater;
import javax.imageio.ImageIO;
import org.junit.Assert;
import org.junit.Test;

public class PngTest {
    private static final String COLORS = "@o|\":'. ";

    private static String draw(BufferedImage image) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return PngDecoder.decode(new ByteArrayHolder(png.toByteArray())).toString();
    }

    private static char shade(int rgb) {
        // Averages R, G and B (0–255) and shifts by 5 to pick one of eight characters: white gives
        // ' ', black '@'.
        return COLORS.charAt(((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3 >>> 5);
    }

    @Test
    public void drawsPalettedAndRgbImages() throws Exception {
        // Rows two alike (Up), one the average of left and above plus 10 (Average), a ramp (Sub),
        // halves that repeat upwards and leftwards (Paeth taking above and left), then
        // diagonals (Paeth taking above-left): ImageIO filters them so.
        byte[] r = new byte[256];
        byte[] b = new byte[256];
        for (int i = 0; i < 256; i++) {
            r[i] = (byte) i;
            b[i] = (byte) (i ^ 8);
        }
        IndexColorModel model = new IndexColorModel(8, 256, r, r, b);
        BufferedImage paletted = new BufferedImage(8, 9, BufferedImage.TYPE_BYTE_INDEXED, model);
        StringBuffer expected = new StringBuffer("paletted image\n");
        int left = 0;
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 8; x++) {
                // On the diagonal rows (x - y + 9) runs from 1 to 9, so the values stay within
                // 3..243.
                int v = y < 2 ? (x & 1) * 200 : y == 2 ? (left + (x & 1) * 200) / 2 + 10
                        : y > 6 ? (x - y + 9) * (x - y + 9) * 3 : x < 4 || y == 3 ? 30 * x + 20 : 40 * y;
                // Reset to 0 at the end of a row, since the Average filter takes 0 for the left of
                // the first pixel.
                left = x < 7 ? v : 0;
                paletted.getRaster().setSample(x, y, 0, v);
                expected.append(shade(model.getRGB(v)));
            }
            expected.append('\n');
        }
        Assert.assertEquals(expected.toString(), draw(paletted));

        // Random pixels do not compress, so the data fills two IDAT chunks.
        BufferedImage rgb = new BufferedImage(120, 100, BufferedImage.TYPE_3BYTE_BGR);
        // A fixed seed keeps the pixels, and so the expected text, the same on every run.
        Random random = new Random(1);
        expected = new StringBuffer("24-bit RGB\n");
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 120; x++) {
                int c = random.nextInt(1 << 24);
                rgb.setRGB(x, y, c);
                expected.append(shade(c));
            }
            expected.append('\n');
        }
        Assert.assertEquals(expected.toString(), draw(rgb));
    }

    @Test
    public void otherImagesAreNotDrawn() throws Exception {
        // 4-bit palette indices: the palette is not handed on, so AsciiImage gives its message.
        byte[] c = new byte[16];
        for (int i = 0; i < 16; i++) {
            c[i] = (byte) (i * 17);
        }
        BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(4, 16, c, c, new byte[16]));
        Assert.assertEquals("don't know how to ASCII render this, colortype = 3, bit depth = 4", draw(image));
        try {
            PngDecoder.decode(new ByteArrayHolder("GIF89a....".getBytes()));
            Assert.fail();
        } catch (RuntimeException e) {
            Assert.assertEquals("not a PNG", e.getMessage());
        }
    }

    private static byte[] inflate(byte[] zlib, int size) {
        ImageInfo info = new ImageInfo();
        // One row of size - 1 bytes plus its filter byte gives size bytes of output.
        info.width = size - 1;
        info.height = 1;
        info.bitDepth = 8;
        return new Inflate(zlib, info).output;
    }

    private static byte[] deflate(byte[] data, int level) {
        Deflater deflater = new Deflater(level);
        deflater.setInput(data);
        deflater.finish();
        // One deflate call returns the whole stream only if it fits; 64 spare bytes cover the
        // stored blocks of these inputs.
        byte[] buffer = new byte[data.length + 64];
        int length = deflater.deflate(buffer);
        byte[] zlib = new byte[length];
        System.arraycopy(buffer, 0, zlib, 0, length);
        return zlib;
    }

    @Test
    public void inflatesStoredFixedAndDynamicBlocks() {
        byte[] small = "abcabcabcabc, abcabc!".getBytes();
        // letter k comes about twice as often as k + 1, so the codes run from 1 to 13 bits
        byte[] large = new byte[30000];
        Random random = new Random(2);
        for (int i = 0; i < large.length; i++) {
            // The | 1 << 20 caps the count at 20, so the letters stay within 'a' to 'u'.
            large[i] = (byte) ('a' + Integer.numberOfTrailingZeros(random.nextInt() | 1 << 20));
        }
        byte[][] cases = { deflate(small, 0), deflate(small, 9), deflate(large, 9) };
        for (int type = 0; type < 3; type++) {
            byte[] data = type < 2 ? small : large;
            // Byte 2 is the first block header after the two zlib header bytes; bits 1–2 give its
            // type: 0 stored, 1 fixed, 2 dynamic.
            Assert.assertEquals(type, cases[type][2] >> 1 & 3);
            Assert.assertArrayEquals(data, inflate(cases[type], data.length));
        }
        // A dynamic block whose zero repeat runs from the last literal length into the distance
        // lengths and whose short end code leaves a whole byte buffered, then a stored block.
        Assert.assertArrayEquals("hgfedcbaxyz".getBytes(), inflate(HexDecoder.hexToBytes(
                "78010ce34182c4300cc330bc95723abbff7f010ec0ffdfef7bb7040300fcff78797a1a970490".getBytes()), 11));
    }

    private static void assertFails(String message, byte[] zlib) {
        try {
            inflate(zlib, 10);
            Assert.fail();
        } catch (RuntimeException e) {
            Assert.assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void badDataFails() {
        // 0x77 names compression method 7; zlib defines only 8, deflate.
        assertFails("illegal compression", new byte[] { 0x77, 1, 3, 0 });
        // stored block of length 5 whose complement does not match
        assertFails("corrupt uncompressed block", new byte[] { 0x78, 1, 1, 5, 0, 0, 0, 1, 2, 3, 4, 5 });
        byte[] zlib = deflate("0123456789".getBytes(), 9);
        byte[] half = new byte[zlib.length / 2];
        System.arraycopy(zlib, 0, half, 0, half.length);
        // Half a stream runs out before the compressed data is complete.
        assertFails("unexpected end of data", half);
    }
}
