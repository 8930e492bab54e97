package unnamed;

/** How inflate works:
 *
 * inflate
 *   loop until the last block
 * 		read 3 bits header
 * 		if stored-block:
 *      {
 * 			read 16 bits length
 * 			read 16 bits length'
 * 			check length==~length'
 * 			copy length bytes
 * 		}
 *    else:
 *
 *    if fixed huffman tree:
 * 		setup fixed huffman tree
 * 		else:
 * 		setup dynamic huffman tree
 *    foreach block
 * 		loop
 * 			inflate-symbol
 *
 * 			if symbol is < 256 output symbol
 * 			else
 * 			if symbol = 256 return
 * 			else
 * 			{
 * 				calculate repeat length from symbol
 * 				get distance symbol from distance tree
 * 				calculate distance from distance-symbol
 * 				copy repeat length from distance
 * 			}
 */
final public class Inflate {
                        /**
                         * Order in which the dynamic header sends the 19 code-length code lengths;
                         * entry i says which code-length symbol the i-th 3-bit field belongs to.
                         */
                        private byte[] CODE_LENGTH_ORDER = { 16, 17,  18, 0,  8,  7,  9,  6,  10,  5,  11,  4,  12,  3,  13,  2,  14,  1,  15 };

                        // number of extra bits for the length symbols 257-285
                        private byte[]  LENGTH_EXTRA_BITS = 
                        { 0, 0, 0, 0, 0, 0, 0, 0, 
                          1, 1, 1, 1, 2, 2, 2, 2, 
                          3, 3, 3, 3, 4, 4, 4, 4, 
                          5, 5, 5, 5, 0            };

                        // base length for the length symbols 257-285
                        private int[]   LENGTH_BASE =
                        { 3, 4, 5, 6, 7, 8, 9,  10,  
                          11, 13, 15, 17, 19, 23, 27, 31, 
                          35, 43, 51, 59, 67, 83, 99, 115,
                          131, 163, 195, 227, 258          };


                        /**
                         * Extra bits for distance symbols 0-29; symbols 30 and 31 have no entry
                         * and are rejected in decodeBlock.
                         */
                        private byte[]  DIST_EXTRA_BITS =
                        { 0, 0, 0, 0, 1, 1, 2, 2, 
                          3, 3, 4, 4, 5, 5, 6, 6,
                          7, 7, 8, 8, 9, 9, 10, 10,
                          11, 11, 12, 12, 13, 13   };

                        /**
                         * Base distance for symbols 0-29; symbol 4 with one extra bit of value 1
                         * gives 5 + 1 = 6.
                         */
                        private int[]   DIST_BASE =
                        { 1, 2, 3, 4, 5, 7, 9,  13,
                          17, 25, 33, 49, 65, 97, 129, 193,
                          257, 385, 513, 769, 1025, 1537, 2049, 3073,
                          4097, 6145, 8193, 12289, 16385, 24577 };


                        // masks of the lowest n bits, n = 0..15
                        private int[]   BIT_MASKS =
                        { 0x0000, 0x0001, 0x0003, 0x0007, 0x000f, 0x001f, 0x003f,   0x007f,
                          0x00ff, 0x01ff, 0x03ff, 0x07ff, 0x0fff, 0x1fff, 0x3fff,   0x7fff };



                        /**
                         * Code lengths of the fixed literal/length tree, filled once in the
                         * constructor and reused by every fixed block.
                         */
                        private byte[] literalLengths;
                        private byte[] input;
    public byte[] output;
                        /**
                         * Bits are consumed from the low end; bitCount says how many low bits of
                         * bitBuffer are valid.
                         */
                        private int bitBuffer;
                        private int bitCount;
                        private int inputPos;
                        private int outputPos;

                        // reads in two bytes and transforms into a short
                         private int readUnsignedShort(int i) {
                         // Little-endian: bytes 0x34, 0x12 give 0x1234.
                         return ((input[i    ]) & 0xff)    |
                                ((input[i + 1]) & 0xff)<<8;
                          }

                        // reads in bytes while there is less than "n" available as bits
                        private void needBits(int n) {
                         // Loads whole bytes, so up to n + 7 bits may be buffered; n must stay at
                         // most 24 or the shift would overflow the int.
                         while(bitCount < n) {
                           if(inputPos >= input.length) {
                             Fail.fail("unexpected end of data");
                           }
                            // store the next input byte above the bits already in the buffer
                           bitBuffer |= (input[inputPos++] & 0xff) << bitCount;
                           bitCount += 8;
                         }
                        }

    /**
     * Copies a stored block; whole bytes still buffered are given back to the input and the rest
     * of the header's byte is dropped.
     */
    private void storedBlock() {
                          inputPos -= bitCount >>> 3;
                          // Needs the four bytes of len and nlen before reading them.
                          if(inputPos < 0 || input.length - inputPos < 4) {
                            Fail.fail("corrupt uncompressed block");
                          }
                          int len     = readUnsignedShort(inputPos + 0);
                          int nlen    = readUnsignedShort(inputPos + 2);

                          inputPos += 4;

                          // nlen must be the one's complement of len
                          if((len + nlen & 0xffff) != 65535) {
                            Fail.fail("corrupt uncompressed block");
                          }

                          // Either bound failing would make arraycopy throw, so both are checked
                          // first.
                          if(len > input.length - inputPos || len > output.length - outputPos) {
                            Fail.fail("corrupt uncompressed block");
                          }

                          System.arraycopy(input,inputPos,output,outputPos,len);
                          inputPos += len;
                          outputPos += len;

                          // the next block header starts at a byte boundary
                          bitBuffer = 0;
                          bitCount = 0;
                       }

    /**
     * Decodes symbols until end-of-block 256; decode packs the symbol in the low 16 bits and its
     * code width in the high 16.
     */
    private void decodeBlock(Huffman literal, Huffman dist) {
      while (true) {
         // Fills up to the longest code so decode can look at enough bits; shorter codes leave the
         // rest buffered.
         needBits(literal.maxWidth);

         int lcode        = literal.decode(bitBuffer);
         int symbol       = lcode & 0xffff;
         int width        = lcode >>> 16;

         // drop the bits of the decoded code
         bitBuffer  >>>= width;
         bitCount  -= width;

         if(symbol == 256) {
          break;
         }

         if(symbol < 256) {
          if(outputPos >= output.length) {
            Fail.fail("output overflow");
          }
          output[outputPos++] = (byte) symbol;
          } else {
             // Rejects 286 and 287, which the fixed tree can produce but which have no length.
             if(symbol - 257 >= LENGTH_BASE.length) {
               Fail.fail("illegal length symbol: " + symbol);
             }
             // number of extra bits for this length symbol
             byte lengthExtraBits   = LENGTH_EXTRA_BITS[symbol - 257];
             needBits(lengthExtraBits);

             // base length + the extra bits that we need
             int  length        = LENGTH_BASE[symbol - 257] + (bitBuffer & BIT_MASKS[lengthExtraBits]);
             bitBuffer  >>>= lengthExtraBits;
             bitCount  -= lengthExtraBits;

             // then read the distance symbol (0-29)
             needBits(dist.maxWidth);

             int dcode;
             int distSymbol  = (dcode = dist.decode(bitBuffer)) & 0xffff;

             width       = dcode >>> 16;

             bitBuffer >>>= width;
             bitCount -= width;

             if(distSymbol >= DIST_BASE.length) {
               Fail.fail("illegal distance symbol: " + distSymbol);
             }

             byte distExtraBits = DIST_EXTRA_BITS[distSymbol];
             needBits(distExtraBits);

             int distance    = DIST_BASE[distSymbol] + (bitBuffer & BIT_MASKS[distExtraBits]);
             bitBuffer >>>= distExtraBits;
             bitCount -= distExtraBits;

             // A distance may not reach before the start of the output.
             if(distance > outputPos) {
               Fail.fail("illegal distance: " + distance);
             }
             if(length > output.length - outputPos) {
               Fail.fail("output overflow");
             }

             // Copied forward one byte at a time so that a distance shorter than the length
             // repeats the bytes just written, e.g. distance 1 repeats one byte length times.
             for(int i = 0; i < length; i++) {
               output[outputPos + i] = output[outputPos - distance + i];
             }
             outputPos += length;
          }
       }
     }


   /** Dekompresuje część zdjęcia przechowywaną za pomocą stałego drzewa.
    */
   private void fixedBlock() {
      // The fixed distance tree gives all 32 symbols a 5-bit code.
      byte[] dist = new byte[32];

      for(int i=0;i<32;i++) {
         dist[i] = 5;
      }
      decodeBlock(new Huffman(literalLengths),new Huffman(dist));
   }

   /** Udostępnia tablicę bajtów reprezentujących długości kodów Huffmana.
    */
   private byte[] decodeLengths(Huffman dist, int hlit, int size) {
      // size is the full table size; entries past the decoded count stay 0, meaning unused
      // symbols.
      byte[] dict = new byte[size];
      int i=0;
      // A repeat is checked against size, not hlit; the caller passes the same for both.
      while(i < hlit) {
         needBits(dist.maxWidth);
         int code;
         int j      = (code = dist.decode(bitBuffer)) & 0xffff;
         int width  = code >>> 16;
         bitBuffer >>>= width;
         bitCount -= width;
         if(j >= 0 && j <= 15) {
            dict[i++] = (byte) j;
         } else {
           if(j == 16) {
               needBits(2);
               // Code 16 repeats the previous length 3-6 times, so it cannot come first.
               int m = 3 + (bitBuffer & 3);
               bitBuffer >>>= 2;
               bitCount -= 2;

               if(i == 0 || m > size - i) {
                  Fail.fail("illegal code length repeat");
               }

               for(int n=0;n<m;n++) {
                  dict[i + n] = dict[i - 1];
               }
               i += m;
            } else {
              if (j == 17) {
                 needBits(3);
                 // Code 17 writes 3-10 zero lengths.
                 int m = 3 + (bitBuffer & 7);
                 bitBuffer >>>= 3;
                 bitCount -= 3;
                 if(m > size - i) {
                    Fail.fail("illegal code length repeat");
                 }
                 for(int n=0;n<m;n++) {
                    dict[i++] = 0;
                 }
              } else {
                  if (j == 18) {
                     needBits(7);
                     // Code 18 writes 11-138 zero lengths.
                     int m = 11 + (bitBuffer & 127);
                     bitBuffer >>>= 7;
                     bitCount -= 7 ;
                     if(m > size - i) {
                        Fail.fail("illegal code length repeat");
                     }
                     for(int n=0;n<m;n++) {
                        dict[i++] = 0;
                        }
                  } else {
                               throw new RuntimeException("illegal symbol: " + j);
                     }
               }
           }
        }
    }
    return dict;
   }


   /** Dekompresuje część obrazka przechowywaną za pomocą dynamicznego drzewa.
    */
   private void dynamicBlock() {
      byte[] code = new byte[19];
      // 14 bits cover HLIT (5), HDIST (5) and HCLEN (4).
      needBits(14);
      int hLiteral  =  257 + (bitBuffer & 31);
      bitBuffer  >>>= 5;
      bitCount  -= 5;

      int hDistance  =   1 +  (bitBuffer & 31);
      bitBuffer  >>>= 5;
      bitCount   -= 5;

      int hCodeLength = 4 +   (bitBuffer & 15);
      bitBuffer  >>>= 4;
      bitCount  -= 4;

      // Code-length fields that are not sent keep length 0.
      for(int i=0;i<hCodeLength;i++) {
         needBits(3);
         code[CODE_LENGTH_ORDER[i]] =  (byte)   (bitBuffer & 7);
         bitBuffer  >>>= 3;
         bitCount  -= 3;
      }

      Huffman t      = new Huffman(code);
      // Literal and distance lengths are one sequence, so a repeat may run from one table into
      // the other; it is decoded whole and then split.
      byte[] both    = decodeLengths(t,hLiteral + hDistance,hLiteral + hDistance);
      byte[] dict    = java.util.Arrays.copyOfRange(both,0,hLiteral);
      byte[] dist    = java.util.Arrays.copyOfRange(both,hLiteral,hLiteral + hDistance);

      decodeBlock(new Huffman(dict),new Huffman(dist));
   }

                      // input and the image info that gives the size of the data
                      public Inflate(byte[] input,ImageInfo info) {
                          this.input = input;
                          // Skips the two-byte zlib header; the trailing checksum is never read.
                          inputPos   = 2;
                          outputPos  = 0;
                          // The output is sized from the image info, and every write is checked
                          // against that size.
                          output     = new byte[info.dataSize()];
                          literalLengths  = new byte[288];

                          // Fewer than three bytes cannot hold a header and a block header.
                          if(input.length < 3) {
                            Fail.fail("unexpected end of data");
                          }

                          // zlib header: compression method and preset dictionary flag
                          int cm    = input[0] & 15;
                          int fdict = (input[1] & 32 ) >>> 5;

                          // this mean the compression wasn't "DEFLATE"
                          if(cm != 8) {
                            Fail.fail("illegal compression");
                          }

                          if(fdict != 0) {
                            Fail.fail("illegal dictionary");
                          }

                          // code lengths for the fixed huffman tree
                          for(int n=0;n<literalLengths.length;n++) {
                            // Fixed tree: 0-143 get 8 bits, 144-255 get 9, 256-279 get 7, 280-287
                            // get 8.
                            if(n >= 144 && n < 280) {
                             if(n>=144 && n<256) {
                             literalLengths[n] = 9;
                             } else {
                                literalLengths[n] = 7;
                             }
                             } else {
                                    literalLengths[n] = 8;
                             }
                          }

                          bitBuffer = input[inputPos++] & 0xff;
                          bitCount  = 8;

                          while(true) {
                            needBits(3);
                            // Bit 0 marks the last block; bits 1-2 give the block type, 3 being
                            // invalid.
                            int lastBlock = bitBuffer & 1;
                            int blockType = (bitBuffer & 0x00000006) >>> 1;

                            bitBuffer >>>= 3;
                            bitCount -= 3;

                            switch(blockType) {
                                case 0:
                                              storedBlock();
                                              break;

                                case 1:
                                              fixedBlock();
                                              break;

                                case 2:
                                              dynamicBlock();
                                              break;

                                default:
                                              Fail.fail("illegal block type: " + blockType);
                            }

                            if(lastBlock != 0) {
                              break;
                            }
                         }
                     }
                   }
