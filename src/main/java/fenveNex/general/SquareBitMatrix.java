package fenveNex.general;

import fenveNex.tools.Domain;

import java.util.StringTokenizer;

/**
 * Square matrix of BitStates kept in two forms, rows in matrix and columns in transposed_matrix,
 * so test(i,j) equals column(j).test(i).
 */
public class SquareBitMatrix
{
  protected Domain   myDomain;
  protected int      size;
  protected BitState matrix[];
  protected BitState transposed_matrix[];

  public SquareBitMatrix(String name,
			 String[] sets,
			 int count)
  {
  }

  public SquareBitMatrix(Domain myDomain)  
  {
    this.myDomain = myDomain;
    size = myDomain.width();
    matrix = new BitState[size];          
    transposed_matrix = new BitState[size];
    for (int i = 0; i < size; i++)
      {
	matrix[i] = myDomain.newBitState();
	transposed_matrix[i] = myDomain.newBitState();
      }
  }

  /** Copy constructor */
  public SquareBitMatrix(SquareBitMatrix matrix)
  {
    myDomain = matrix.getDomain();
    size = matrix.size();
    this.matrix = new BitState[size];          
    transposed_matrix = new BitState[size];
    for (int i = 0; i < size; i++)
      {
	this.matrix[i] = myDomain.getBitState(matrix.row(i));
	transposed_matrix[i] = myDomain.getBitState(matrix.column(i));
      }
  }

  /** constructor to read the strings from files/strings.
      @param domain.
      @param closure
  */
  public SquareBitMatrix(Domain domain, String closure)  
  {
    this(domain, 
  	 new StringTokenizer("#"+domain.width()+
  			     ","+closure, ","));
  }

  /** Constructor to read the strings from files/strings.
      @param domain.
      @param tokenizer
  */
  public SquareBitMatrix(Domain domain, StringTokenizer tokenizer)
  {
    this(domain, tokenizer, false);
  }
  
  /** Constructor to read the strings from files/strings.
      @param domain.
      @param tokenizer
      @param transposedOnly, whether or not we have just the 
                             matrix rows; the columns are then
                             restored from them.
  */
  public SquareBitMatrix(Domain myDomain, StringTokenizer tokenizer,
			 boolean transposedOnly)
  {    
    this.myDomain = myDomain;
    size = this.myDomain.width();
    matrix = new BitState[size];
    transposed_matrix = new BitState[size];
    int i=0;
    int j=0;
    // The first token decides the format: a leading "#" marks the summary form written by
    // toString, which carries only columns.
    String s = tokenizer.nextToken();
    boolean summary =false;

    if(s.startsWith("#"))
     {
       summary= true;
       // The summary form has no rows to read, so the transposedOnly flag is overridden.
       transposedOnly=false;//ignore
     }
    String name = myDomain.getName(); // optimization
    while (i < size)
      {
	// Each pass consumes one row token then one column token unless that half is rebuilt later; a
	// short tokenizer throws NoSuchElementException.
	if(!summary || transposedOnly)
	  {
	    s = tokenizer.nextToken();

	    // Tokens starting with "x" or summary tokens go through the domain parser; any other token
	    // is read as base 16.
	    if( s.startsWith("x") || summary )
	      matrix[i] = this.myDomain.getBitState(s);
	    else
	      matrix[i] = new BitState(name,s,16);
	  }
	else
	  matrix[i] = this.myDomain.newBitState();

	if(!transposedOnly)
	  {
	    s = tokenizer.nextToken();
	    if( s.startsWith("x") || summary )
	      transposed_matrix[i++] = this.myDomain.getBitState(s); 
	    else
	      transposed_matrix[i++] = new BitState(name,s,16);	   
	  }
	else
	  transposed_matrix[i++] = this.myDomain.newBitState(); 
      }
    if(i!=size)
      System.err.println("SquareBitMatrix: closure size does not match bitstate size"); 
    // Only rows were read, so columns are derived from them here.
    if(transposedOnly)
      {
	restoreColumns();
	return;
      }
    // Summary input filled only columns; rows are rebuilt by transposing, e.g. column 2 having bit
    // 0 sets row 0 bit 2.
    if(summary)
      {
	for(i=0;i<size;i++)
	  for(j=0;j<size;j++)
	    if(transposed_matrix[i].test(j))
	      matrix[j].set(i);
	
	return;
      }
  }
  
  /**
   * Each entry of sets is one column; rows are derived by transposing, so sets needs at least
   * width() entries.
   */
  public SquareBitMatrix(Domain myDomain, String[] sets)
    {    
      this.myDomain = myDomain;
      
      size = this.myDomain.width();
      
      matrix = new BitState[size];
      transposed_matrix = new BitState[size];
      
      int i=0,j=0;
      
      for (i = 0; i < size; i++)
	{
	  matrix[i] = this.myDomain.newBitState();
	  transposed_matrix[i] = this.myDomain.getBitState(sets[i]);
	}
      
      // i always equals size after the loop, so this message never prints.
      if(i!=size)
	System.err.println("SquareBitMatrix: closure size does not match bitstate size"); 
      
      for(i=0;i<size;i++)
	{
	  for(j=0;j<size;j++)
	    {
	      if(transposed_matrix[i].test(j))
		{
		  matrix[j].set(i);
		}
	    }
	}
    }
  
  
  
  /**
   * Writes the "#size," header followed by columns only, the form the tokenizer constructor reads
   * back.
   */
  public String toString()
  {
    
    StringBuffer print = new StringBuffer();
    print.append("#"+size+",\n");
    for(int i=0; i < size; i++)
      {
	print.append(transposed_matrix[i] +",\n");
      }
    return new String(print);
  }
  
  public String toStringX()
  {
    StringBuffer print = new StringBuffer();
    print.append("#"+size+",\n");
    for(int i=0; i < size; i++)
      print.append(transposed_matrix[i].toStringX() +",\n");
    return new String(print);
  }
  
  
  /**
   * Compares both rows and columns, so two matrices with the same rows but unsynchronised columns
   * are unequal.
   */
  public boolean equal(SquareBitMatrix b)
  {
    if(size!=b.size)
      return false;    
    
    for(int i=0; i < size; i++)
      if(!matrix[i].equal(b.matrix[i]) || 
	 !transposed_matrix[i].equal(b.transposed_matrix[i]))
	return false;
    
    return true;
  }
  
  
  /**
   * Rebuilds every column from the rows, discarding the previous column objects.
   */
  public void restoreColumns()
  {
    transposed_matrix = new BitState[size];    
    for(int i = 0; i<size;i++)
      {
	transposed_matrix[i] = myDomain.newBitState();
	for(int j=0;j<size;j++)
	  if(matrix[j].test(i))
	    transposed_matrix[i].set(j);
      }
  }
  
  /**
   * Rebuilds every row from the columns, discarding the previous row objects.
   */
  public void restoreRows()
  {
    matrix = new BitState[size];    
    for(int i = 0; i<size;i++)
      {
	matrix[i] = myDomain.newBitState();
	for(int j=0;j<size;j++)
	  if(transposed_matrix[j].test(i))
	    matrix[i].set(j);
      }
  }
  
  // returns whether the rows and columns of the bitmatrix are synchronized
  public boolean wellFormed()
  {
    for(int i=0;i<size;i++)
      {
	// j starts at 0, so every entry is compared.
	for(int j=0;j<size;j++)
	  {
	    if(matrix[i].test(j))
	      {
		if(!transposed_matrix[j].test(i))
		  return false;
	      }
	    else if(transposed_matrix[j].test(i))
	      return false;
	  }
      }
    return true;
  }

  /** Return the size the matrix.  
      @return the matrix size. */
  public int size()
  {
    return size;
  }
  
  /** Return the domain of the matrix.  
      @return the domain. */
  public Domain getDomain()
  {
    return myDomain;
  }
  
  /** Return row i
      @param i index of the row.  
      @return row i */
  public BitState row(int i)
  {
    return matrix[i];
  }

  /** Return column i
      @param i index of the column.  
      @return column i */
  public BitState column(int i)
  {
    return transposed_matrix[i];
  }
  
  public boolean test(int i, int j)
  {
    return matrix[i].test(j);
  }

  /**
   * Updates row and column together so both forms stay in sync; writing through row() or column()
   * does not.
   */
  public void set(int i, int j)
  {
    matrix[i].set(j);     // set element to one.
    transposed_matrix[j].set(i);
  }
    
  public void clear(int i, int j)
  {
    matrix[i].clear(j);
    transposed_matrix[j].clear(i);        // set element to zero.
  }
}
