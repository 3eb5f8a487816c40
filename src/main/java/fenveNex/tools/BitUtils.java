package fenveNex.tools;

import java.io.IOException;
import java.io.OutputStream;

class BitUtils 
{
  // BitsNeeded considers any positive number to take up at least one bit.
  // All the numbers are assumed to be unsigned.
  // if num is 0, no bits are needed so BitsNeeded returns 0.
  // if num is 1, one bit is needed so BitsNeeded returns 1.
  // if num is 2, two bits are needed so BitsNeeded returns 2.
  // etc...
 
  public static byte BitsNeeded(int num) {
       // Decrementing first makes exact powers of two fit: 4 becomes 3, binary 11, giving 2 bits;
       // 5 becomes 4, giving 3 bits.
       byte ret = 1;
       if (num-- == 0) 
	 return 0;
       while ((num >>= 1) != 0) 
	 ret++;
       return ret;
     }
  
  /**
   * Low byte first, then high byte (little-endian); 0x1234 writes 0x34 then 0x12.
   */
  public static void WriteWord(OutputStream stream, short Value) throws IOException {
       stream.write(Value & 0xFF);
       stream.write((Value >> 8) & 0xFF);
     }
     
  //codes the string to 8bits unicode
  static void WriteString(OutputStream stream, String Value) throws IOException {
	       int i;
	       // Each char is cut to its low 8 bits, so characters above 255 lose their high byte.
	       for (i=0;i<Value.length();i++)
		     stream.write((byte)(Value.charAt(i)));
	     }  

	  

	}
