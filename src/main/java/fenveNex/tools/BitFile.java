package fenveNex.tools;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs variable-width codes, low bit first, into the data sub-blocks of a GIF image: each
 * sub-block is a count byte followed by at most 255 data bytes.
 */
class BitFile
{
  OutputStream output;
  byte[] buffer;
  int index;      // bytes complete in buffer
  int bitsLeft;   // free bits in buffer[index]

  public BitFile(OutputStream output) {
       this.output = output;
       buffer = new byte[255];
       index = 0;
       bitsLeft = 8;
     }

  /**
   * Writes out the codes held so far, the last partly filled byte included, as a final
   * sub-block.
   */
  public void Flush() throws IOException {
       // A partly filled last byte counts as a whole byte; its unused high bits stay 0.
       int numBytes = index + (bitsLeft == 8 ? 0 : 1);
       if (numBytes > 0) {
	 output.write(numBytes);
	 output.write(buffer, 0, numBytes);
	 buffer[0] = 0;
	 index = 0;
	 bitsLeft = 8;
       }
     }

  /**
   * Appends the low numbits bits of bits.
   */
  public void WriteBits(int bits, int numbits) throws IOException {
       while (numbits > 0) {
	 // A full buffer is written out only when more bits arrive, so Flush can still emit all 255
	 // bytes as the final sub-block.
	 if (index == 255) {
	   // the sub-block is full
	   output.write(255);
	   output.write(buffer, 0, 255);
	   buffer[0] = 0;
	   index = 0;
	   bitsLeft = 8;
	 }
	 int n = Math.min(numbits, bitsLeft);
	 int part = bits & ((1 << n) - 1);
	 // Bits go in low first. A 3-bit code 5 followed by a 2-bit code 2 gives the byte 10101, which
	 // is 21.
	 buffer[index] |= (byte)(part << (8 - bitsLeft));
	 bits >>= n;
	 numbits -= n;
	 bitsLeft -= n;
	 if (bitsLeft == 0) {
	   index++;
	   // At index 255 there is no slot to clear; the full-block branch clears buffer[0] once the
	   // block is written.
	   if (index < 255)
	     buffer[index] = 0;
	   bitsLeft = 8;
	 }
       }
     }
}
