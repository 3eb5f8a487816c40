/*
 * Converts strings to and from a compact text made of characters from a fixed alphabet, with an
 * optional gzip stage and a checksum. crypt may compress the input, then chains its bytes as
 * running sums modulo 256 from a random seed and appends a chained XOR checksum. It packs the
 * values into 6-bit or 5-bit symbols and prefixes a version digit, with Z in front when
 * compressed. uncrypt reverses each step and verifies the checksum, reporting failures as fixed
 * message strings or an empty string. crypt and uncrypt share static working buffers that grow on
 * demand, and both methods are synchronized.
 */
package fenveNex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** crypt/uncrypt data structures and methods
    @see #crypt
    @see #uncrypt
*/
public class Special
{

  /** Translation table for the 64-chars alphabet */

  protected static String trans0 =
            "Fs_cCQKkwZJIyxGO180UpYd4STmobDW6z5eaRHhnluAt.9LBMPqrvN7EjXfgVi23";

  // same in reverse order
  protected static int[] unTrans0;

  /**
   * Fills the reverse lookup for trans0, so that each alphabet character maps back to its
   * position; characters that are not listed keep the array default 0.
   */
  static
  {
    unTrans0 = new int[256];
    unTrans0['.'] = 44;
    unTrans0['0'] = 18;
    unTrans0['1'] = 16;
    unTrans0['2'] = 62;
    unTrans0['3'] = 63;
    unTrans0['4'] = 23;
    unTrans0['5'] = 33;
    unTrans0['6'] = 31;
    unTrans0['7'] = 54;
    unTrans0['8'] = 17;
    unTrans0['9'] = 45;
    unTrans0['A'] = 42;
    unTrans0['B'] = 47;
    unTrans0['C'] = 4;
    unTrans0['D'] = 29;
    unTrans0['E'] = 55;
    unTrans0['G'] = 14;
    unTrans0['H'] = 37;
    unTrans0['I'] = 11;
    unTrans0['J'] = 10;
    unTrans0['K'] = 6;
    unTrans0['L'] = 46;
    unTrans0['M'] = 48;
    unTrans0['N'] = 53;
    unTrans0['O'] = 15;
    unTrans0['P'] = 49;
    unTrans0['Q'] = 5;
    unTrans0['R'] = 36;
    unTrans0['S'] = 24;
    unTrans0['T'] = 25;
    unTrans0['U'] = 19;
    unTrans0['V'] = 60;
    unTrans0['W'] = 30;
    unTrans0['X'] = 57;
    unTrans0['Y'] = 21;
    unTrans0['Z'] = 9;
    unTrans0['_'] = 2;
    unTrans0['a'] = 35;
    unTrans0['b'] = 28;
    unTrans0['c'] = 3;
    unTrans0['d'] = 22;
    unTrans0['e'] = 34;
    unTrans0['f'] = 58;
    unTrans0['g'] = 59;
    unTrans0['h'] = 38;
    unTrans0['i'] = 61;
    unTrans0['j'] = 56;
    unTrans0['k'] = 7;
    unTrans0['l'] = 40;
    unTrans0['m'] = 26;
    unTrans0['n'] = 39;
    unTrans0['o'] = 27;
    unTrans0['p'] = 20;
    unTrans0['q'] = 50;
    unTrans0['r'] = 51;
    unTrans0['s'] = 1;
    unTrans0['t'] = 43;
    unTrans0['u'] = 41;
    unTrans0['v'] = 52;
    unTrans0['w'] = 8;
    unTrans0['x'] = 13;
    unTrans0['y'] = 12;
    unTrans0['z'] = 32;
  }

/************************************************/
/*************** Alternate Tables ***************/
/************************************************/


	// Alternate Trans table #1
  protected static String trans1 =
            "oI_PxJBi0A1EDemNRvQfjGO-sVTY87Ltq4brlMXg2CUwFnZ3y5K6cSkdhpWH9zua";

  // same in reverse order
  protected static int[] unTrans1;

  /**
   * Reverse lookup for trans1, built the same way; characters that are not listed decode as 0.
   */
  static
  {
    unTrans1 = new int[256];
    unTrans1['-'] = 23;
    unTrans1['0'] = 8;
    unTrans1['1'] = 10;
    unTrans1['2'] = 40;
    unTrans1['3'] = 47;
    unTrans1['4'] = 33;
    unTrans1['5'] = 49;
    unTrans1['6'] = 51;
    unTrans1['7'] = 29;
    unTrans1['8'] = 28;
    unTrans1['9'] = 60;
    unTrans1['A'] = 9;
    unTrans1['B'] = 6;
    unTrans1['C'] = 41;
    unTrans1['D'] = 12;
    unTrans1['E'] = 11;
    unTrans1['F'] = 44;
    unTrans1['G'] = 21;
    unTrans1['H'] = 59;
    unTrans1['I'] = 1;
    unTrans1['J'] = 5;
    unTrans1['K'] = 50;
    unTrans1['L'] = 30;
    unTrans1['M'] = 37;
    unTrans1['N'] = 15;
    unTrans1['O'] = 22;
    unTrans1['P'] = 3;
    unTrans1['Q'] = 18;
    unTrans1['R'] = 16;
    unTrans1['S'] = 53;
    unTrans1['T'] = 26;
    unTrans1['U'] = 42;
    unTrans1['V'] = 25;
    unTrans1['W'] = 58;
    unTrans1['X'] = 38;
    unTrans1['Y'] = 27;
    unTrans1['Z'] = 46;
    unTrans1['_'] = 2;
    unTrans1['a'] = 63;
    unTrans1['b'] = 34;
    unTrans1['c'] = 52;
    unTrans1['d'] = 55;
    unTrans1['e'] = 13;
    unTrans1['f'] = 19;
    unTrans1['g'] = 39;
    unTrans1['h'] = 56;
    unTrans1['i'] = 7;
    unTrans1['j'] = 20;
    unTrans1['k'] = 54;
    unTrans1['l'] = 36;
    unTrans1['m'] = 14;
    unTrans1['n'] = 45;
    unTrans1['o'] = 0;
    unTrans1['p'] = 57;
    unTrans1['q'] = 32;
    unTrans1['r'] = 35;
    unTrans1['s'] = 24;
    unTrans1['t'] = 31;
    unTrans1['u'] = 62;
    unTrans1['v'] = 17;
    unTrans1['w'] = 43;
    unTrans1['x'] = 4;
    unTrans1['y'] = 48;
    unTrans1['z'] = 61;
  }

	// Alternate Trans table #2
  protected static String trans2 =
            "pCtWZMVsbvmdTkLPDcjJgnNlRhBrSHGK";
  protected static int[] unTrans2;

  /**
   * Reverse lookup for the 32-character alphabet used by version 2.
   */
  static
  {
    unTrans2 = new int[256];
    unTrans2['B'] = 26;
    unTrans2['C'] = 1;
    unTrans2['D'] = 16;
    unTrans2['G'] = 30;
    unTrans2['H'] = 29;
    unTrans2['J'] = 19;
    unTrans2['K'] = 31;
    unTrans2['L'] = 14;
    unTrans2['M'] = 5;
    unTrans2['N'] = 22;
    unTrans2['P'] = 15;
    unTrans2['R'] = 24;
    unTrans2['S'] = 28;
    unTrans2['T'] = 12;
    unTrans2['V'] = 6;
    unTrans2['W'] = 3;
    unTrans2['Z'] = 4;
    unTrans2['b'] = 8;
    unTrans2['c'] = 17;
    unTrans2['d'] = 11;
    unTrans2['g'] = 20;
    unTrans2['h'] = 25;
    unTrans2['j'] = 18;
    unTrans2['k'] = 13;
    unTrans2['l'] = 23;
    unTrans2['m'] = 10;
    unTrans2['n'] = 21;
    unTrans2['r'] = 27;
    unTrans2['s'] = 7;
    unTrans2['t'] = 2;
    unTrans2['v'] = 9;
  }

	// Line length of the crypted output
  static int                  max_line = 60;
	// buffers for crypt/uncrypt
  static int		      memoryCrypt = 1000;
  /**
   * Shared encode buffers: cryptInt holds the chained byte values and cryptChar the output
   * symbols. crypt replaces both when a message needs more than memoryCrypt entries.
   */
  static int		      cryptInt[] = new int[memoryCrypt];
  static char		      cryptChar[] = new char[memoryCrypt];
  /** Crypt version: 0 (original), 1 (new translation), 2 (alphabet of 32 characters) */
  public static int	      cryptVersion = 1;

  static int		      memoryUncrypt = 5000;
  /**
   * Decode buffers that uncrypt grows as needed: uncryptInt holds the decoded chained values and
   * uncryptChar the recovered characters.
   */
  static int		      uncryptInt[] = new int[memoryUncrypt];
  static char		      uncryptChar[] = new char[memoryUncrypt];


  /** crypt with gzip compression */
  public static synchronized String gcrypt(
                                    String cryptee
                                   )
  {
    // Gzip is only requested here; crypt still skips it for inputs under 200 characters or when
    // the compressed form is not shorter.
    return crypt(cryptee, false, true);
  }


  /** crypt string
      @param with_cr <b>true</b> = add a <b>\n</b> every <b>max_line</b> chars
  */
  public static synchronized String crypt(
                                    String cryptee,
                                    boolean with_cr
                                   )
  {
    return crypt(cryptee, with_cr, false);
  }
  // crypt and translate a string
  public static synchronized String crypt(
                                    String cryptee,
                                    boolean with_cr,
                                    boolean gzip_compression
                                   )
  {
    int i, len;
    char     str[];
    boolean  compressed;

    // A null input gives null rather than an encoded string.
    if (cryptee == null)
      return null;
    str = cryptee.toCharArray();
    len = cryptee.length();
    compressed = gzip_compression;

    // Don't compress short strings
    if (compressed && (cryptee.length() < 200))
      compressed = false;

    if (compressed)
    {
      byte gzip_res[];

      // gzip_compress returns null on failure, which falls back to the uncompressed path. Each
      // compressed byte is cast to char, so negative bytes become large char values, but only
      // their low 8 bits survive the later modulo 256.
      gzip_res = gzip_compress(cryptee);
      if ((gzip_res != null) && (gzip_res.length < len))
      {
        // if gzip done better
        len = gzip_res.length;
        str = new char[len];
        for (i = 0; i < len; i++)
          str[i] = (char)gzip_res[i];
      }
      else
      {
        compressed = false;
      }
    }

    // Find the crypt_version
    String version = (String)Pack.getMemory("", "x", "crypt_version");
    // A crypt_version entry from Pack.getMemory overwrites the static cryptVersion, so it also
    // applies to later calls that find no entry. A non-numeric entry makes parseInt throw out of
    // crypt.
    if (version != null)
      cryptVersion = Integer.parseInt(version);

    // Version 1 uses trans1, version 2 uses the 32-character trans2, and any other version uses
    // trans0.
    String trs = trans0;
    if (cryptVersion == 1)
      trs = trans1;
    if (cryptVersion == 2)
      trs = trans2;

    Random rd = new Random();
    // Upper bound on the output length: the bits of the data plus seed and checksum, divided by
    // the symbol width, plus room for a newline every max_line symbols and for the prefix.
    // Example: 10 characters at version 1 give (12*8/6+1)*61/60 = 17, plus 11 = 28.
    int codeLen = (((len+2)*8/((cryptVersion == 2)?5:6))+1)*(1+max_line)/max_line;
    codeLen = 10 + codeLen+1;
      /* Grow the buffers if needed */
    if (codeLen > memoryCrypt)
    {
      memoryCrypt = codeLen;
      cryptInt = new int[memoryCrypt];
      cryptChar = new char[memoryCrypt];
    }
    int	me;

    int crc=0;

    // A random seed value comes first. Each data value is then stored as its sum with the previous
    // stored value modulo 256, so identical inputs encode differently. Example: seed 200 followed
    // by A (65) stores 9.
    cryptInt[0] = Math.abs(rd.nextInt())%256;
    for (i = 0; i < len; i++)
    {
      // Only the low 8 bits of each character and of the XOR checksum end up stored, so characters
      // above 255 do not survive the round trip.
      crc ^= str[i];		// XOR CRC
      int p = (str[i]+cryptInt[i])%256;
      cryptInt[i+1] = p;
    }
    int	 pi = i;

    // The checksum is chained the same way as the data, which gives len+2 values at indexes 0 to
    // len+1.
    cryptInt[i+1] = (crc + cryptInt[i])%256;

    // Z marks compression and the version digit follows; ind starts just after this prefix.
    if (compressed)
    {
      cryptChar[0] = 'Z';
      cryptChar[1] = (char)('0'+cryptVersion);
    }
    else
    {
      cryptChar[0] = (char)('0'+cryptVersion);
    }
    int	ind  = (compressed)?2:1;
    int  line = 1;

    // Version 2 emits 5-bit symbols and the others emit 6-bit symbols; step is how far the bit
    // offset moves for each symbol.
    int step = 2;
    int mask = 63;
    if (cryptVersion == 2)
    {
      step = 3;
      mask = 31;
    }
    // Spread the bytes over 6-bit (or 5-bit) characters
    for (me = -step, i = 0; i <= pi+1; me -= step)
    {
      int o2;

      // me tracks the bit offset within cryptInt[i]. A negative value means the symbol lies wholly
      // inside that value and is taken with a right shift. Otherwise the symbol joins the low bits
      // of cryptInt[i] with the high bits of the next value, and i moves on. At 6 bits, three
      // values become four symbols: bits 7-2 of value 0, then bits 1-0 of value 0 with bits 7-4 of
      // value 1, and so on.
      if (me < 0)
      {
        cryptChar[ind++] = trs.charAt(mask&(cryptInt[i]>>-me));
        me += 8;
      }
      else
      {
        // The final value has no successor, so its remaining bits are padded with zeros.
        if (i < pi+2-1)
          o2 = (cryptInt[i] << me)+(cryptInt[i+1] >> (8-me));
        else
          o2 = (cryptInt[i] << me);
        cryptChar[ind++] = trs.charAt(mask&o2);
        i++;
      }
      line++;

      // The first break comes after 59 symbols following the prefix and later breaks every 60;
      // when with_cr is false the counter still runs but nothing is inserted.
      if (line >= max_line)
      {
        if (with_cr)
          cryptChar[ind++] = '\n';
        line = 0;
      }
    }

    return(new String(cryptChar, 0, ind));
  }

  /**  uncrypt string.
   */
  public static synchronized String uncrypt(
                                     String uncryptee
                                    )
  {try {
    boolean compressed = false;

    // null returns null. An empty string fails at charAt and, like any exception in this method,
    // becomes an empty result through the outer catch.
    if (uncryptee == null)
      return null;

      // Compressed ?
    char co = uncryptee.charAt(0);
    if (co == 'Z')
    {
      compressed = true;
      uncryptee = uncryptee.substring(1);
      co = uncryptee.charAt(0);
    }

      // Decoding Version
    if ((co != '0') && (co != '1') && (co != '2'))
      return("Bad crypt version");
    // The version digit selects the reverse table; only 0, 1 and 2 get this far.
    int[] unt = unTrans0;
    if (co == '1')
      unt = unTrans1;
    else if (co == '2')
      unt = unTrans2;

    int newlen = 6;
    int step = 2;
    if (co == '2')
    {
      newlen = 5;
      step = 3;
    }

    // Rough count of decoded values, used only to decide whether the buffers must grow.
    int codeLen = (uncryptee.length()-1)*((co == '2')?5:6)/8;
    if (codeLen > memoryUncrypt)
    {
      // Grow the buffers if needed
      memoryUncrypt = codeLen;

      uncryptInt = new int[memoryUncrypt];
      uncryptChar = new char[memoryUncrypt];
    }

    int me = step;
    int posi = 0;
    int pos = 0;
    int p = uncryptee.length();
    char str[] = new char[p];
    uncryptee.getChars(0, p, str, 0);

    // Each pass builds one value from the symbol at posi+1 and the symbol after it, or three
    // symbols when a 5-bit offset needs more; index 0 holds the version digit. Newlines and spaces
    // are skipped by advancing posi. The loop ends when a read runs past the array and the
    // resulting exception triggers the break.
    while (posi-3 < p)
    {
      char o1=' ', o2=' ', o3=' ', k;

      try
      {
        o1 = str[posi+1];
        while ((o1 == '\n')||(o1 == ' '))
        {
          posi++;
          o1 = str[posi+1];
        }
        o2 = str[posi+2];
        while ((o2 == '\n')||(o2 == ' '))
        {
          posi++;
          o2 = str[posi+2];
        }
        if (newlen-me < 0)
        {
          o3 = str[posi+3];
          while ((o3 == '\n')||(o3 == ' '))
          {
            posi++;
            o3 = str[posi+3];
          }
        }
      }
      catch (Exception  ex)
      {
        break;
      }

      // The current symbol is shifted left by me and the high bits of the next symbol fill the
      // rest. Example at 6 bits with me 2: symbol values 10 and 48 give (10<<2)+(48>>4) = 43.
      k = (char)(((unt[o1]<<me) + ((newlen-me < 0)?((unt[o2]<<(me-newlen)) + (unt[o3]>>(newlen-(me-newlen)))):unt[o2]>>(newlen-me)))  % 256);
      uncryptInt[pos] = k;

      pos++;
      me += step;
      // Once the offset reaches 8, a symbol has been used up completely, so posi skips an extra
      // position; at 6 bits, four symbols yield three values.
      if (me >= 8)
      {
        me = me-8+step;
        posi++;
      }
      posi++;
    }

    int crc=0;

    // add CRC
    if (pos-2 > memoryUncrypt)
    {
      uncryptChar = new char[pos-2];
      memoryUncrypt = pos-2;
    }
    // Subtracting each stored value from the one after it undoes the chaining; for example, 9
    // after seed 200 gives (9-200+256)%256 = 65. Index 0 is the seed and the last value is the
    // checksum, which leaves pos-2 characters.
    for (posi = 1; posi < pos-1; posi++)
    {
      char k = (char)(((uncryptInt[posi]-uncryptInt[posi-1])+ 256) % 256);
      uncryptChar[posi-1] = k;
      crc ^= k;		// XOR CRC
    }

    // The checksum is recovered the same way and must equal the XOR of the recovered characters;
    // otherwise the text bad CRC is returned.
    if (crc != (int)(((uncryptInt[posi]-uncryptInt[posi-1])+ 256) % 256))
    {	// CRC does not match
      return("bad CRC");
    }
    else if (compressed)
    {
      // Conversion byte[] in char[]
      String res;
      // When compressed, the recovered characters are gzip bytes, and the decompressed text is
      // returned in their place.
      res = gzip_uncompress(uncryptChar, pos-2);

      return(res);
    }

    return(new String(uncryptChar, 0, pos-2));
  }
  catch (Exception e) {return("");}
  }

////////////////////
// Compress routine
////////////////////

  static byte[] gzip_compress(String original)
  {
    try
    {
      // Compress the bytes
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      GZIPOutputStream gzip = new GZIPOutputStream(output);
      // getBytes uses the platform default charset, which toString matches when decompressing; any
      // failure returns null.
      gzip.write(original.getBytes());
      gzip.close();
      byte[] compressed = output.toByteArray();

      return(compressed);
    }
    catch (Exception e)
    {
      return(null);
    }
  }

////////////////////
// Uncompress routine
////////////////////

  public static String gzip_uncompress(String compressed)
  {
    // Passes the string's platform-default bytes, with the string's length as the byte count.
    return(gzip_uncompress(compressed.getBytes(), compressed.length()));
  }
  public static String gzip_uncompress(char compressed[], int len)
  {
    try
    {
      // Each char is narrowed to its low 8 bits, which restores the byte values recovered by
      // uncrypt.
      byte[] buff = new byte[compressed.length];

          // Conversion char[] in byte[]
      for (int i = 0; i < compressed.length; i++)
        buff[i] = (byte)compressed[i];

      return(gzip_uncompress(buff, len));
    }
    catch (OutOfMemoryError er)
    {
      // Running out of memory is logged with the free and total heap figures; this and any other
      // failure return the text error gunzip.
      Runtime   runt = Runtime.getRuntime();

      System.err.println("Special.gzip_uncompress(char[], len="+compressed.length+") (Mem:"+runt.freeMemory()+"/"+runt.totalMemory()+"): Error "+er.toString());
      return("error gunzip");
    }
    catch (Throwable th)
    {
      System.err.println("Special.gzip_uncompress(char[], len="+compressed.length+"): Error "+th.toString());
      return("error gunzip");
    }
  }

  public static String gzip_uncompress(byte[] compressed, int len)
  {
    try
    {
      byte[] blocks = new byte[2048];

      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // Only the first len bytes are read, so the array may be longer than the data.
      InputStream input = new ByteArrayInputStream(compressed, 0, len);
      GZIPInputStream gzip = new GZIPInputStream(input);
      int len_read = 0;

      // Reads up to 2048 bytes at a time until the stream reports its end with -1.
      while (len_read != -1)
      {
        len_read = gzip.read(blocks, 0, blocks.length);
        if (len_read != -1)
        {
          output.write(blocks, 0, len_read);
        }
      }

      // The bytes are decoded with the platform default charset.
      String decompressed = output.toString();
      gzip.close();
      input.close();
      output.close();
      blocks = null;
      gzip = null;
      input = null;
      output = null;
      System.gc();
      return(decompressed);
    }
    catch (OutOfMemoryError er)
    {
      Runtime   runt = Runtime.getRuntime();

      System.err.println("Special.gzip_uncompress(byte[], len="+len+") (Mem:"+runt.freeMemory()+"/"+runt.totalMemory()+"): Error "+er.toString());
      return("error gunzip");
    }
    catch (Throwable th)
    {
      System.err.println("Special.gzip_uncompress(byte[], len="+len+"): Error "+th.toString());
      return("error gunzip");
    }
  }
}
