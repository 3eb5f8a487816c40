/*
 * Reads a whole file, splits it on spaces, line breaks, tabs and commas, and serves the tokens in
 * order from one shared tokenizer.
 */
package fenveNex.general;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

public class BufferedTextFile {

    private StringTokenizer tokenizedString;
    //  Total number of tokens in the file
    private int maxTokenNumber;

    public BufferedTextFile (String fileName) throws IOException {
	File infile = new File (fileName);
	FileInputStream fis = new FileInputStream (infile);
	BufferedInputStream bis = new BufferedInputStream (fis);
	int size = (int) infile.length ();
	byte[] data = new byte[size];

	int n;
	int i = 0;
	while (i < size) {
	    n = bis.read (data, i, size - i);
	    i += n;
	}
	fis.close ();
	// The hibyte-0 String constructor maps each byte straight to one char.
	tokenizedString = new StringTokenizer (new String (data, 0), " \n\t\r,");
	// Counted once here, so length() keeps the total even after tokens are consumed.
	maxTokenNumber = tokenizedString.countTokens ();
    }

    public int length () { return maxTokenNumber; }

// Elimination of the commas in this version
    public String nextToken () { return tokenizedString.nextToken (); }

    /**
     * Returns the same tokenizer, so tokens taken through it are skipped by nextToken.
     */
    public StringTokenizer getTokenizedString () { return tokenizedString; }
}
