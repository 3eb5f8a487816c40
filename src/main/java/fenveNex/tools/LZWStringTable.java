package fenveNex.tools;

/**
 * The string table of the GIF LZW compressor: a string is the code of its prefix plus one byte.
 * Codes 0 to 2^codesize-1 are the single bytes, the next two are the clear and end codes, and
 * new strings take the codes after them, up to 4095.
 */
class LZWStringTable
{
  private static final int MAXBITS = 12;
  private static final int MAXSTR = 1 << MAXBITS;
  /**
   * HASHSIZE is prime and above 4096. The probe step therefore reaches every slot, and a free slot
   * always exists.
   */
  private static final int HASHSIZE = 9973;
  private static final int HASHSTEP = 2039;
  private static final short HASH_FREE = -1;

  int[] strKey;       // (prefix code << 8) | byte, of each code
  short[] strHash;    // hash slot -> code, or HASH_FREE
  int numStrings;

  public LZWStringTable() {
       strKey = new int[MAXSTR];
       strHash = new short[HASHSIZE];
     }

  private static int Hash(short index, byte lastbyte) {
       // The byte goes in the high 8 bits and the prefix code is XORed in, kept to 16 bits before
       // taking the slot.
       return (((short)(lastbyte << 8) ^ index) & 0xFFFF) % HASHSIZE;
     }

  /**
   * Adds the string index+b and returns its code, or 0xFFFF when the table is full.
   */
  public int AddCharString(short index, byte b) {
       // Full means MAXSTR = 4096 codes, 0 to 4095. numStrings also counts the single bytes and
       // the two control codes.
       if (numStrings >= MAXSTR)
	 return 0xFFFF;
       int hshidx = Hash(index, b);
       while (strHash[hshidx] != HASH_FREE)
	 hshidx = (hshidx + HASHSTEP) % HASHSIZE;
       strHash[hshidx] = (short)numStrings;
       // index is below 4096, so index<<8 fits in 20 bits and two strings never share a key.
       strKey[numStrings] = (index << 8) | (b & 0xFF);
       return numStrings++;
     }

  /**
   * Returns the code of the string index+b, or -1 when it is not in the table. With index -1
   * (no prefix) the code is the byte itself.
   */
  public short FindCharString(short index, byte b) {
       // Single-byte strings are never stored; their code is the byte itself.
       if (index == -1)
	 return (short)(b & 0xFF);
       int key = (index << 8) | (b & 0xFF);
       int hshidx = Hash(index, b);
       int nxtidx;
       while ((nxtidx = strHash[hshidx]) != HASH_FREE) {
	 if (strKey[nxtidx] == key)
	   return (short)nxtidx;
	 hshidx = (hshidx + HASHSTEP) % HASHSIZE;
       }
       // Probing stops at the first free slot. This works because entries are never removed except
       // by ClearTable.
       return -1;
     }

  /**
   * Empties the table, leaving the single bytes and the clear and end codes for codesize.
   */
  public void ClearTable(int codesize) {
       // The constructor leaves strHash at 0, not HASH_FREE, so ClearTable must run before any add
       // or find.
       for (int q = 0; q < HASHSIZE; q++)
	 strHash[q] = HASH_FREE;
       numStrings = (1 << codesize) + 2;   // the single bytes, then the clear and end codes
     }
}
