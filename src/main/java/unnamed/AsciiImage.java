/*
 * Renders decoded image bytes as text: each pixel's three colour channels are averaged to 0..255
 * and shifted right by 5 to pick one of eight characters, from '@' for dark to a space for bright.
 * A palette, when given, takes priority and each byte is treated as a palette index; otherwise
 * only 8-bit RGB data is drawn, three bytes per pixel. Each row ends with a newline after a first
 * line naming the format, and the result is kept for toString.
 */
package unnamed;

final public class AsciiImage {
                          private String asciiArt;

                          public AsciiImage(byte[] rawData,ImageInfo info,Palette palette) {
                          // Eight characters, so average >>> 5 gives an index of 0..7; e.g. grey
                          // 128,128,128 gives 4 and ':'.
                          String colors = "@o|\":'. ";

                             int width          = info.width;
                             int height         = info.height;

                             int colorType      = info.colorType;
                             int depth          = info.bitDepth;

                             StringBuffer temp  = new StringBuffer();

                             if(palette != null) {
                              temp.append("paletted image\n");
                              int value;

                              for(int i=0;i<height;i++) {
                                  for(int j=0;j<width;j++) {
                                      // One index byte per pixel, read unsigned; the palette
                                      // colour is split into red, green and blue at bits 16, 8 and
                                      // 0.
                                      value = palette.getColor(rawData[i * width + j] & 0xff);
                                      temp.append(colors.charAt((((value >>> 16 & 255) + (value >>> 8 & 255) + (value >>> 0 & 255)) / 3) >>> 5));
                                  }

                                  temp.append('\n');
                              }

                              } else {
                                   if(colorType == 2 && depth == 8) {

                                     temp.append("24-bit RGB\n");

                                     for(int i=0;i<height;i++) {
                                         // j steps through one row's 3 * width bytes, one pixel at
                                         // a time.
                                         for(int j=0;j<width * 3;j += 3) {
                                                temp.append(colors.charAt((((rawData[i * (3 * width) + j + 0] & 255) + (rawData[i * (3 * width) + j + 1] & 255) + (rawData[i * (3 * width) + j + 2] & 255)) / 3) >>> 5));
                                         }
                                     temp.append('\n');
                                     }

                                    } else {
                                              temp.append("don't know how to ASCII render this, colortype = " + colorType + ", bit depth = " + depth);
                                     }
                              }
                             asciiArt = temp.toString();

                          }

                         public final String toString() {
                            return asciiArt;
                         }
                    }
