/*
 * Loads a whole file into memory once, then hands out digit runs as tokens through a cursor that
 * persists between calls to nextToken.
 */
package fenveNex.general;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BufferedByteFile {

    private byte[] data;
    private int size;
    private int offset;
    private int count;

    public BufferedByteFile (String fileName) throws IOException {
	File infile = new File (fileName);
	// The file length is read once and cast to int, and the loop keeps reading until that many
	// bytes have arrived.
	FileInputStream in = new FileInputStream (infile);
	size = (int) infile.length ();
	data = new byte[size];

	int n;
	int i = 0;
	while (i < size) {
	    n = in.read (data, i, size - i);
	    i += n;
	}
	in.close ();
	offset = 0;
    }

    public byte[] getData () { return data; }

    public String nextToken () {
	while (offset < size && data[offset] < '0') offset++;
	if (offset >= size) return null;
	StringBuffer sb = new StringBuffer ();
	// Appends each byte minus '0' as a decimal number, so "12 3" gives "12" then "3", while 'A'
	// gives "17".
	while (offset < size && data[offset] >= '0') { sb.append (data[offset] - '0'); offset++; }
	return new String (sb);
    }

    public String toString () {
	StringBuffer sb = new StringBuffer ();
	sb.append ("size: " + size + "\n");
	for (int i = 0; i < size; i++) {
	    sb.append (data[i] + " ");
	}
	return new String (sb);
    }
}
