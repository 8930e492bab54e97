package unnamed;

/**
 * A canonical deflate code built from the code length of each symbol (0 = symbol unused).
 * Shorter codes come first and, within one length, lower symbols first.
 */
public final class Huffman {
    public int maxWidth;
    // count[n] = number of codes of length n
    private int[] count;
    // the used symbols in code order
    private int[] symbols;

    public Huffman(byte[] codeLengths) {
        count = new int[16];
        symbols = new int[codeLengths.length];
        for (int i = 0; i < codeLengths.length; i++) {
            // Lengths must be 0-15. count[0] counts the unused symbols and is never read
            // afterwards.
            count[codeLengths[i]]++;
            if (codeLengths[i] > maxWidth) {
                maxWidth = codeLengths[i];
            }
        }
        // offsets[n] = where the codes of length n start in symbols
        int[] offsets = new int[16];
        // Starts at length 1, so unused symbols take no place. Counts 2, 1, 3 for lengths 1, 2, 3
        // give offsets 0, 2, 3.
        for (int n = 1; n < 15; n++) {
            offsets[n + 1] = offsets[n] + count[n];
        }
        for (int i = 0; i < codeLengths.length; i++) {
            if (codeLengths[i] != 0) {
                symbols[offsets[codeLengths[i]]++] = i;
            }
        }
    }

    /**
     * Reads one code from the lowest bits, first bit of the stream lowest, and returns
     * symbol | (width << 16).
     */
    public int decode(int bits) {
        int code = 0;   // the bits read so far, first bit highest
        int first = 0;  // first code of the current length
        int index = 0;  // position in symbols of that first code
        for (int n = 1; n <= maxWidth; n++) {
            code |= bits & 1;
            bits >>>= 1;
            // code - first is the rank of the code among those of length n. It is one of them when
            // below count[n].
            if (code - first < count[n]) {
                // The width in the high half tells the caller how many bits to consume.
                return symbols[index + code - first] | n << 16;
            }
            index += count[n];
            // The next length starts one past this length's last code, shifted left, as canonical
            // order requires.
            first = (first + count[n]) << 1;
            code <<= 1;
        }
        // Also reached when every length is zero, since maxWidth is then 0.
        Fail.fail("illegal huffman code");
        return 0;
    }
}
