package unnamed;

public final class HexDecoder {                 //This class converts pairs of lowercase
                                                //hex digits into byte values

  private static byte[] digits =
    {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};

  /**
   * Input length should be even; an odd trailing char is ignored. Example: "3f" gives 0x3f = 63.
   */
  public static byte[] hexToBytes(byte[] hex) { //Represents each byte with 2 hex chars
    byte[] underlying = new byte[hex.length / 2];
    for (int x = 0; x != underlying.length; x++) {

      //Convert the first digit to the high nibble and the second digit
      //to the low nibble of the resulting byte. Subtract '0' from 0-9
      //and 'a' (adding 10) from a-f to get the digit's numeric value

      if (hex[2 * x] < 'a') {
        underlying[x] = (byte) ((hex[2 * x] - '0') << 4);
      } else {
        underlying[x] = (byte) ((hex[2 * x] - 'a' + 10) << 4);
      }
      if (hex[2 * x + 1] < 'a') {
        // Adding to the high nibble cannot carry, since the low digit is 0-15.
        underlying[x] += (byte) (hex[2 * x + 1] - '0');
      } else {
        underlying[x] += (byte) (hex[2 * x + 1] - 'a' + 10);
      }
    }
    return underlying;
  }
}
