/*
 * Supplies a whole byte array at once; PngDecoder.decode reads the PNG through getBytes.
 */
package unnamed;

public interface ByteSource {
    byte[] getBytes();
}
