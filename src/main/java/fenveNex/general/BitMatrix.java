package fenveNex.general;

import java.io.IOException;

public class BitMatrix {
	protected String myDomain;
	private int maxRow;
	private int maxColumn;
	private BitState[] matrix;
	protected int[] index;

	/*
	 * Creates an empty matrix without domain and without rows.
	 */
	public BitMatrix () {
		myDomain = null;
		maxRow = 0;
		maxColumn = 0;
	}

	/*
	 * This will create a matrix with all the bits reset/unset (or
	 * false/whatever).
	 */
	public BitMatrix(String domain, int length) {
		myDomain = domain;
		maxRow = length;
		maxColumn = BitState.width(myDomain);

		matrix = new BitState[maxRow];
		for (int i = 0; i < maxRow; ++i) {
			matrix[i] = new BitState(myDomain);
		}
	}

	/*
	 * Creates the matrix from a text file whose rows are written in the given
	 * base.
	 */
	public BitMatrix(String domain, String name, int base) throws IOException {
		myDomain = domain;
		// use our own class to read in line by line
		BufferedByteFile bbf = new BufferedByteFile(name);

		maxRow = Integer.parseInt(bbf.nextToken());

		maxColumn = Integer.parseInt(bbf.nextToken());

		// A width mismatch only prints a warning; construction still goes on with the domain's own
		// row layout.
		if (maxColumn != BitState.width(myDomain))
			System.err.println("In BitMatrix, BitStates and domain " + myDomain
					+ "do not have the same width");

		/*
		 * Then we read the bit matrix line by line into memory (NB: 1 = yes has
		 * this attribute; 0 = no does not have this attribute.)
		 */
		matrix = new BitState[maxRow];
		for (int i = 0; i < maxRow; ++i) {
			if (i % 1000 == 0) {
				System.out.print(i / 1000 + " ");
				System.out.flush();
			}
			// construct the i-th row
			matrix[i] = new BitState(myDomain, bbf.nextToken(), base);

		}
	}

	/**
	 * This constructor creates the matrix from the text file Notes: There is
	 * not check whether the file exists and also not whether the file is in the
	 * correct format.
	 */
	public BitMatrix(String domain, String name) throws IOException {
		this(domain, name, 2);
	} // same as base 2

	/**
	 * Creates a bit matrix from an array of bytes which represents a matrix as
	 * follows: The bytes are collected in a byte array of length 4*(2+n*s),
	 * where n is the number of rows of the matrix and where s is the number of
	 * ints used to represent one row. n is stored in the first four bytes.
	 * Similarly, the number of columns, m, is stored in the following four
	 * bytes. The remaining 4*s*n bytes store the rows, s ints per row.
	 **/
	public BitMatrix(String domain, byte[] b) {
		myDomain = domain;

		maxRow = MoreByte.integer(b, 0);
		System.out.println(maxRow);
		maxColumn = MoreByte.integer(b, 4);
		System.out.println(maxColumn);

		if (maxColumn != BitState.width(myDomain))
			System.err.println("In BitMatrix, BitStates and domain " + myDomain
					+ "do not have the same width");

		/*
		 * Then we read the bit matrix line by line into memory (NB: 1 = yes has
		 * this attribute; 0 = no does not have this attribute.)
		 */
		matrix = new BitState[maxRow];
		// Bytes per row: with arraySize 3, each row takes 12 bytes, so row i starts at 8 + 12*i
		// after the two 4-byte header ints.
		int n = BitState.arraySize(domain) * 4;
		for (int i = 0; i < maxRow; ++i) {
			if (i % 1000 == 0) {
				System.out.print(".");
				System.out.flush();
			}
			// construct the i-th row
			matrix[i] = new BitState(domain, b, 8 + n * i);
		}
	}

	/*
	 * Constructor for a BitMatrix object which is build from several rows.
	 * It is assumed (but not checked), that all the BitState rows do have the
	 * correct width for the domain
	 */
	public BitMatrix(String domain, BitState[] matrix) {
		myDomain = domain;
		maxRow = matrix.length;
		maxColumn = BitState.width(myDomain);
		this.matrix = matrix;
	}

	/*
	 * Constructor for a BitMatrix object which is build from several groups of
	 * BitState rows, concatenated in order.
	 */
	public BitMatrix(String domain, BitState[][] m) {
		myDomain = domain;
		maxRow = 0;
		for (int j = 0; j < m.length; ++j)
			maxRow += m[j].length;

		maxColumn = BitState.width(myDomain);

		matrix = new BitState[maxRow];
		int i = 0;
		for (int j = 0; j < m.length; ++j)
			for (int k = 0; k < m[j].length; ++k) {
				matrix[i] = m[j][k];
				++i;
			}
	}

	/*
	 * Here the input matrix contains a first number for the length and another
	 * one for the maxColumn value
	 */
	public BitMatrix(String domain, int[][] m) {
		myDomain = domain;

		// m[0] holds the row count and width. Each later m[j] packs a whole number of rows, s ints
		// apiece.
		maxRow = m[0][0];
		maxColumn = m[0][1];

		if (maxColumn != BitState.width(myDomain))
			System.err.println("In BitMatrix, BitStates and domain " + myDomain
					+ "do not have the same width");

		matrix = new BitState[maxRow];
		// s = number of ints for each matrix row
		int s = BitState.arraySize(domain);

		int counter = 0;

		for (int j = 1; j < m.length; ++j) {
			for (int k = 0; k < m[j].length; k += s) {
				matrix[counter] = new BitState(domain, m[j], k);
				++counter;
			}
		}

		// On a count mismatch the error is only reported; entries beyond counter stay null.
		if (counter != maxRow) {
			System.err.println("BitMatrix: format error (i=" + counter + " != "
					+ maxRow + ")");
			return;
		}

	}

	public BitState[] getMatrix() {
		return matrix;
	}

	/*
	 * Constructor from an int array in format: number of rows, width of
	 * rows, then the ints coding the rows
	 */
	public BitMatrix(String domain, int[] array) {
		myDomain = domain;

		maxRow = array[0];
		maxColumn = array[1];
		if (array[1] != BitState.width(myDomain))
			System.err
					.println("In BitMatrix.java, method BitMatrix: maxColumn and domain width differ");

		matrix = new BitState[maxRow];
		int s = BitState.arraySize(domain);

		for (int i = 0; i < maxRow; ++i)
			matrix[i] = new BitState(domain, array, 2 + s * i);

	}

	/*
	 * For performance reasons, we build an index that indicates the row at
	 * which a given cardinality starts. Requires the matrix to be ordered by
	 * cardinality.
	 */
	public void makeIndex() {
		index = new int[maxColumn + 2];
		int i = 0; // index counter
		int row = 0; // matrix row counter
		while (row < maxRow) {
			// Fills every cardinality up to this row's, including skipped ones, so empty
			// cardinality ranges still point at the next row.
			while (i <= matrix[row].card()) {
				index[i] = row;
				++i;
			}
			++row;
		}

		// the rest if padded with maxRow
		for (int k = i; k < maxColumn + 2; ++k)
			index[k] = maxRow;

	}

	/**
	 * Returns true iff this bit matrix is orderd by its cardinality.
	 */
	public boolean checkOrdering() {
		for (int i = 1; i < maxRow; ++i)
			if (!matrix[i - 1].lessOrEqual(matrix[i]))
				return false;
		return true;
	}

	/**
	 * Randomizes this bit matrix, for testing purposes and the like.
	 */
	public void randomize() {
		Array.randomize(matrix);
	}

	/**
	 * Uses quickSort from Array class to order the bit matrix by its
	 * cardinality.
	 */
	public void makeOrdering() {
		Array.randomize(matrix);
		Array.quickSort(matrix);

	}

	/**
	 * Removes redundances from the table; precondition: the table is ordered by
	 * cardinality!
	 */
	public BitMatrix reduce() {
		BitState[] reduced = new BitState[maxRow];

		int counter = 1;
		reduced[0] = matrix[0];
		for (int i = 1; i < maxRow; ++i) {
			// Compares against the last kept row, so a run of duplicates collapses to its first
			// entry.
			if (!reduced[counter - 1].equal(matrix[i])) {
				reduced[counter] = matrix[i];
				counter += 1;
			}
		}

		BitMatrix m = new BitMatrix(myDomain, counter);
		for (int i = 0; i < counter; ++i)
			m.matrix[i] = reduced[i];
		return m;
	}

	/*
	 * This will set the bit at location {row, column} in the current matrix.
	 */
	public void set(int row, int column) {
		matrix[row].set(column);
	}

	public void setRow(int i, BitState row) {
		matrix[i] = row;
	}

	/*
	 * This will clear the bit at location {row,column} in the current matrix.
	 */
	public void clear(int row, int column) {
		matrix[row].clear(column);
	}

	public int length() {
		return maxRow;
	}

	public int width() {
		return maxColumn;
	}

	public String getDomain() {
		return myDomain;
	}

	public boolean test(int i, int j) {
		return matrix[i].test(j);
	}

	public BitState row(int row) {
		return matrix[row];
	}

	// index[] accessors for the index, that indicates the precise row at
	// which a given cardinality starts.

	public int[] index() {
		return index;
	}

	/*
	 * Returns the fraction of rows in which the bit n_a is set.
	 */
	public double weight(int n_a) {
		int w = 0;
		for (int i = 0; i < maxRow; ++i)
			if (matrix[i].test(n_a))
				++w;
		return ((double) w) / ((double) maxRow);
	}

	/*
	 * Same as above, but using the closure rules to restrict the rows that
	 * have to be tested to the cardinality range given by the index.
	 */
	public double weight(int n_a, ClosureMatrix clsR) {
		int obj_card_min = clsR.leftSide(n_a).card();
		int obj_card_max = BitState.width(myDomain)
				- clsR.rightSide(n_a).card();
		int w = 0;
		// The range runs from index[obj_card_min] up to, but not including, index[obj_card_max +
		// 1], which covers cardinalities min..max.
		for (int i = index[obj_card_min]; i < index[obj_card_max + 1]; ++i)
			if (matrix[i].test(n_a))
				++w;
		// rows above the tested range all count as containing n_a
			return ((double) (w+(maxRow-index[obj_card_max+1]))) / ((double) maxRow);
	}

	/*
	 * Segmented_list (indices) version of weight
	 */
	public double weight(int n_a, int list[], int max) {
		int w = 0;
		for (int i = 0; i < max; ++i)
			if (matrix[list[i]].test(n_a))
				++w;
		return ((double) w) / ((double) max);
	}

	/*
	 * Same as the previous one, but taking into account closure rules
	 */
	public double weight(int n_a, int list[], int max, ClosureMatrix clsR) {
		int obj_card_min = clsR.leftSide(n_a).card();
		int obj_card_max = BitState.width(myDomain)
				- clsR.rightSide(n_a).card();
		int first = 0;
		// first and last bound the slice of list whose rows lie in the indexed cardinality range.
		// Entries from last onward are counted as hits.
		while ((first < max) && (list[first] < index[obj_card_min]))
			++first;

		int last = first;
		while ((last < max) && (list[last] < index[obj_card_max + 1]))
			++last;

		int w = 0; // count occurences of n_a in matrix entries = bit i of
		// elements
		int base = BitState.getBase(n_a);
		int offset = BitState.getOffset(n_a);

		for (int i = first; i < last; ++i)
			if (matrix[list[i]].test(base, offset))
				++w;

		// again: add those line thare were not tests because of closure rules
			return ((double) (w + (max-last))) / ((double) max);
	}

	/**
	 * Sum of the weights of the rows in which the bit n_a is set.
	 */
	public float weight(int n_a, float w[]) {
		float w_assdCards = 0;

		for (int i = 0; i < maxRow; ++i)
			if (matrix[i].test(n_a)) {
				w_assdCards += w[i];
			}

		return w_assdCards;
	}

	/*
	 * Weighted version taking into account closure rules.
	 */
	public float weight(int n_a, float[] wght, ClosureMatrix clsR) {
		int base = BitState.getBase(n_a);
		int offset = BitState.getOffset(n_a);

		int obj_card_min = clsR.leftSide(n_a).card();
		int obj_card_max = BitState.width(myDomain)
				- clsR.rightSide(n_a).card();
		float w_assdCards = 0;

		// Same cardinality window as the unweighted version; every row above it adds its full
		// weight.
		for (int i = index[obj_card_min]; i < index[obj_card_max + 1]; ++i)
			if (matrix[i].test(base, offset)) {
				w_assdCards += wght[i];
			}

		// again: add those line thare were not tests because of closure rules
		for (int i = index[obj_card_max + 1]; i < maxRow; ++i)
			w_assdCards += wght[i];

		return w_assdCards;

	}

	/*
	 * Just like the previous one but the weights are given as bytes and
	 * summed as long
	 */
	public long weight(int n_a, byte[] wght, ClosureMatrix clsR) {
		int obj_card_min = clsR.leftSide(n_a).card();
		int obj_card_max = BitState.width(myDomain)
				- clsR.rightSide(n_a).card();

		long w = 0;

		for (int i = index[obj_card_min]; i < index[obj_card_max + 1]; ++i)
			if (matrix[i].test(n_a)) {
				// Weights are signed bytes, so values above 127 in the array count as negative.
				w += (long) wght[i];
			}

		for (int i = index[obj_card_max + 1]; i < maxRow; ++i)
			w += (long) wght[i];

		return w;



	}

	public byte[] byteArray() {
		int n = BitState.arraySize(myDomain);
		int m = n * 4;
		// Layout: 4 bytes of row count, 4 bytes of width, then n ints per row, 4 bytes each. This
		// is the inverse of the byte[] constructor.
		byte[] b = new byte[4 * (2 + maxRow * n)];

		// first 4 bytes: length:

		for (int i = 0; i < 4; ++i)
			b[i] = MoreByte.byteArray(maxRow)[i];

		// second 4 bytes: width:

		for (int i = 0; i < 4; ++i)
			b[4 + i] = MoreByte.byteArray(maxColumn)[i];

		// then the true content:

		for (int i = 0; i < maxRow; ++i) {
			int[] set = matrix[i].array();
			for (int j = 0; j < n; ++j)
				for (int k = 0; k < 4; ++k)
					b[8 + i * m + j * 4 + k] = MoreByte.byteArray(set[j])[k];
		}

		return b;
	}

	public void CppByteArray() {
		System.out.println(maxRow);
		System.out.println(maxColumn);
		System.out
				.println("Following is a binary representation of the space");
		System.out.print("#");

		int n = BitState.arraySize(myDomain);
		int m = n * 4;
		// Same row bytes as byteArray but without the header; the counts are printed as text
		// before a '#' marker instead.
		byte[] b = new byte[4 * maxRow * n];

		for (int i = 0; i < maxRow; ++i) {
			int[] set = matrix[i].array();
			for (int j = 0; j < n; ++j)
				for (int k = 0; k < 4; ++k)
					b[i * m + j * 4 + k] = MoreByte.byteArray(set[j])[k];
		}

		System.out.write(b, 0, b.length);
	}

	// Similar, but creates an array of ints instead of bytes.
	public int[] intArray() {
		int n = BitState.arraySize(myDomain);
		// Layout: rows, width, then n ints per row. This matches the int[] constructor.
		int[] array = new int[2 + maxRow * n];

		// first int: length:

		array[0] = maxRow;

		// second int: width.

		array[1] = maxColumn;

		// then the true content:

		for (int i = 0; i < maxRow; ++i) {
			int[] set = matrix[i].array();
			for (int j = 0; j < n; ++j)
				array[2 + i * n + j] = set[j];
		}

		return array;
	}

	/*
	 * Equality test.
	 */
	public boolean equal(BitMatrix a) {
		if (maxRow != a.maxRow)
			return false;
		if (maxColumn != a.maxColumn)
			return false;
		for (int i = 0; i < maxRow; ++i)
			if (!matrix[i].equal(a.matrix[i]))
				return false;
		return true;
	}

	/**
	 * Search for BitState s as a row in matrix and return its row number.
	 * Return -1, if no such bit state exists.
	 */
	public int pointer(final BitState s) {
		// Needs makeIndex and cardinality order. Only rows with the same cardinality as s are
		// scanned.
		int a = index[s.card()];
		int b = index[s.card() + 1];

		for (int k = a; k < b; ++k)
			if (s.equal(matrix[k]))
				return k;
		return -1;
	}

	/**
	 * Return int array of rows in matrix that differ from s in n or less bit
	 * positions.
	 */
	public int[] neighborhood(final BitState s, int n) {
		int[] z = new int[maxRow];
		int p = 0;
		// A row within n differing bits must have a card within n of s's card, so only that index
		// window is scanned. For example, with card 4 and n 1 it scans cards 3..5.
		int a = index[Math.max(0, s.card() - n)];
		int b = index[Math.min(maxColumn, s.card() + n) + 1];

		for (int k = a; k < b; ++k) {
			BitState delta = s.symDiff(matrix[k]);
			if (delta.card() <= n) {
				z[p++] = k;
			}
		}

		int[] zz = new int[p];
		for (int k = 0; k < p; ++k)
			zz[k] = z[k];

		return zz;
	}

	/**
	 * Make matrix dense by removing all rows whose neighborhood in matrix has
	 * distance less than or equal to n. Return pointer array of rows that are
	 * retained.
	 */
	public int[] dense(int n) {
		boolean[] keepRow = new boolean[maxRow];
		for (int i = 0; i < maxRow; ++i)
			keepRow[i] = true;

		for (int i = 0; i < maxRow; ++i) {
			if (i % 1000 == 0) {
				System.out.print(".");
				System.out.flush();
			}
			if (keepRow[i]) {
				int[] nbd = neighborhood(matrix[i], n);
				for (int k = 0; k < nbd.length; ++k)
					keepRow[nbd[k]] = false;
				// A row lies in its own neighborhood, so it is marked kept again after its
				// neighbors are dropped.
				keepRow[i] = true;
			}
		}

		int[] pointer = new int[maxRow];
		int p = 0;
		for (int i = 0; i < maxRow; ++i)
			if (keepRow[i])
				pointer[p++] = i;

		int[] pp = new int[p];
		for (int k = 0; k < p; ++k)
			pp[k] = pointer[k];

		return pp;
	}

	// Returns true iff every row containing x also contains y.
	public boolean surmise(int y, int x) {
		// implication y <- x
		for (int i = 0; i < maxRow; ++i)
		{
			if (matrix[i].test(x)) // if (object i has attribute x)
			{
				if (!matrix[i].test(y)) // if (object i has not attribute y)
					return false;
			}
		}
		return true;
	}

	/*
	 * For debugging purposes
	 */
	public String toString() {
		StringBuffer dbg = new StringBuffer();
		dbg.append(+maxRow + "\n");
		dbg.append(+maxColumn + "\n");

		for (int i = 0; i < maxRow; ++i)
			dbg.append(matrix[i] + "\n");

		return new String(dbg);
	}

	public void setDomain(String newDomain) {
		myDomain = newDomain;
	}
}
