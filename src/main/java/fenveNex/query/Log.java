/*
 * Pairs a Pair with an integer answer code and writes the pair's text followed by the code, the
 * order the tokenizer constructor reads back.
 */
package fenveNex.query;

import java.util.StringTokenizer;

class Log
{
	private Pair pair;
	private int answer;

	public Log(Pair pair, int answer)
	{
		this.pair = pair;
		this.answer = answer; // +1 for yes, 0 for no, -1 for undo
	}

	public Log(StringTokenizer tokens)
	{
		pair = new Pair(tokens);
		answer = Integer.parseInt(tokens.nextToken());
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(pair);
		sb.append(answer+",\n");
		return new String(sb);
	}
}
