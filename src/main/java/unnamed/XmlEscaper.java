package unnamed;

public final class XmlEscaper {                 //Escapes XML special characters in a string

  /**
   * Public and mutable; changing it alters which flag bit enables numeric escapes.
   */
  public static int unicodeEscapeFlag = 0x02;   //Flag bit for escaping non-ASCII characters

  public static String escapeXml (String text, int flags) {
    final int length = text.length();
    // Capacity is only the input length; escapes grow the buffer as needed.
    StringBuffer buffer = new StringBuffer(text.length());

    for (int i = 0; i < length; i++) {                //Just a list of symbols that will
      final char c = text.charAt(i);            //be escaped in the result

      switch (c) {
        case '&':
          buffer.append("&amp;");
          break;
        case '<':
          buffer.append("&lt;");
          break;
        case '>':
          buffer.append("&gt;");
          break;
        case '"':
          // Bit 0x01 enables quote escaping; without it quotes pass through.
          if ((flags & 0x01) != 0) {
            buffer.append("&quot;");
          } else {
            buffer.append('"');
          }
          break;
        default:
          // With the flag, chars 0x80 and up become decimal references, e.g. 'é' becomes "&#233;";
          // a surrogate pair becomes one reference to its code point.
          if ((c >= 0x80)                         //Default case if special symbols not
            && ((flags & unicodeEscapeFlag) != 0)) { //handled.
            final int codePoint = text.codePointAt(i);
            buffer.append("&#");
            buffer.append(codePoint);
            buffer.append(";");
            i += Character.charCount(codePoint) - 1;
          } else {
            buffer.append(c);
          }
          break;
      }
    }
    return(buffer.toString());
  }
}
