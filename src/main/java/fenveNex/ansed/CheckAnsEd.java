/*
 * Command-line check that writes a short UTF string to testF.txt in the working directory, prints
 * a message if that fails, then exits with status 0.
 */
package fenveNex.ansed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class CheckAnsEd
{
    public static void main(String[] argv)
    {
    System.out.println("F mode");
    
    System.out.println("Trying to create file...");

    RandomAccessFile theFile;
    try
    {
        theFile = new RandomAccessFile(new File("testF.txt"),"rw");
        theFile.writeUTF("testing...");
        theFile.close();
    }
    catch (IOException e) 
    {
        System.out.println("An error has occured!");
    }

    System.exit(0);
    }
}
