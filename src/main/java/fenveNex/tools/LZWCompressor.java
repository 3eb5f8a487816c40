package fenveNex.tools;

import java.io.IOException;
import java.io.OutputStream;

class LZWCompressor
{
  // Caller sends the initial code size;
  // the codes are written one bit wider than that

public static void LZWCompress(OutputStream stream, int InitCodeSize, byte[] toCompress) throws IOException
 {
       int Ccode;

       short c;
	   int i;		 // counters

       short StringCode = -1;
       byte ach;

       int ClearCode, EOFCode, CurCodeSize, CurMaxCode;
      
       // create BitFile for compression
       BitFile		 BF = new BitFile(stream);
						 		    
       // create hash table
       LZWStringTable 	 ST = new LZWStringTable();

       // initial the program
       ClearCode = 1 << InitCodeSize;
       EOFCode = ClearCode + 1;
       CurCodeSize =  InitCodeSize + 1;
       CurMaxCode = (1 << CurCodeSize) - 1;
       
       // clear table       
       ST.ClearTable(InitCodeSize);

       // send the clear code
       BF.WriteBits(ClearCode, CurCodeSize);
       
       for (i = 0; i < toCompress.length; i++)
	{
	  ach = (toCompress[i]);
	    
	  // try to find it in the table
	  if ((c = ST.FindCharString(StringCode, ach)) != -1)  
	    {
	      // got it, no action
	      StringCode = c;
	    }
	  else
	    {
	      // didn't get it, send out current stringcode
	      Ccode = StringCode;
	      BF.WriteBits(Ccode, CurCodeSize);
	      // add new string
	      if (ST.AddCharString(StringCode, ach) > CurMaxCode) // if adding the new string makes it too long
		{
		  // increase max code length
		  CurCodeSize++;
		  if (CurCodeSize > 12)
	  	    {
		      // too much for the GIF we need clear code:
		      BF.WriteBits(ClearCode, CurCodeSize - 1); // same as above but for the previous code size
		      ST.ClearTable(InitCodeSize);
                      CurCodeSize = InitCodeSize + 1; 
	  	    }
		  CurMaxCode = (1 << CurCodeSize) - 1;
		  
		}
	      // now reset to just that character
	      StringCode = (short)(ach & 0xff);
	    }
	    }
	// send rest of stringcode
      if (StringCode != -1) // -1 means there is no current StringCode value
	{
	  BF.WriteBits(StringCode, CurCodeSize);
	}
      
      // send EOF code
      BF.WriteBits(EOFCode, CurCodeSize);
            
	  // Writes any partly filled final byte.
	  BF.Flush();
 }
}
