package unnamed;

/**
 * Stops decoding: fail never returns, it throws an unchecked exception carrying the message.
 */
public final class Fail {
    /**
     * A return is still needed after a call, since Java cannot know fail never returns.
     */
    public static void fail(String message) {
        throw new RuntimeException(message);
    }
}
