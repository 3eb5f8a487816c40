/*
 * Holds two ints and writes them as "left, right,\n"; the tokenizer constructor reads two integer
 * tokens in that order, so the round trip works when commas and spaces are delimiters.
 */
package fenveNex.query;

import java.util.StringTokenizer;

class Pair
{
	private int left, right;

	public Pair(int left, int right)
	{
		this.left = left;
		this.right = right;
	}

	public int left()
	{
		return left;
	}

	public int right()
	{
		return right;
	}

	/**
	 * Compares fields only; equals is not overridden, so Vector searches still match by identity.
	 */
	public boolean equal(Pair p)
	{
		if(left == p.left && right == p.right) return true;
		return false;
	}

	public String toString()
	{
		return new String(left + ", " + right + ",\n");
	}

	public Pair(StringTokenizer tokens)
	{
		left = Integer.parseInt(tokens.nextToken());
		right = Integer.parseInt(tokens.nextToken());
	}
}
