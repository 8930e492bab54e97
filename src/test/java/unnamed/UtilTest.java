/*
 * Checks hex-pair decoding, including bytes above 0x7f, and XML escaping under two flag values.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void hexToBytes() {
        assertArrayEquals(new byte[] { 0, (byte) 0xff, 0x3f, (byte) 0xa0 },
            HexDecoder.hexToBytes("00ff3fa0".getBytes()));
    }

    @Test
    public void escapeXmlFollowsItsFlags() {
        assertEquals("a&lt;b&gt;&amp;\"\u00e9", XmlEscaper.escapeXml("a<b>&\"\u00e9", 0));
        // With flag 3 the quote and non-ASCII characters are escaped too, and the surrogate pair
        // becomes a single reference to code point 128512.
        assertEquals("&quot;&#233;&#128512;", XmlEscaper.escapeXml("\"\u00e9\ud83d\ude00", 3));
    }
}
