/*
 * Holds the byte array passed to the constructor and serves it through the ByteSource interface's
 * getBytes method.
 */
package unnamed;

public final class ByteArrayHolder implements ByteSource {
    private byte[] data;
    public ByteSource source;

    public ByteArrayHolder(byte[] data) {
        this.data = data;
    }

    public final byte[] getBytes() {
        byte[] buf = new byte[data.length];
        System.arraycopy(data, 0, buf, 0, buf.length);
        return data;
    }
}
