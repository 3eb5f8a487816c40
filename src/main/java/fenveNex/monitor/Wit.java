/*
 * Picks a message key, and sometimes a list of symbols, from the counters of the current
 * question's item and passes them to the monitor through saySymb. setWit loads a subclass by name
 * and stores it in the static wit, and init must run before any check method because they all read
 * question, wordHash and itemHash. The two fringe methods leave their results in oldestItem and
 * lastAsked, which callers read right after the call. checkLearnReturnItem sets isOnceMore, and
 * while it is true checkAskLearn stays silent.
 */
package fenveNex.monitor;

import fenveNex.tools.SymbolValue;

import java.util.Hashtable;
import java.util.Vector;

public class Wit
{

	/**
	 * Set by checkLearnReturnItem after some confirmations and cleared at the start of each call;
	 * while true, checkAskLearn returns without a message.
	 */
	boolean isOnceMore = false;
	Question question;
	/**
	 * wordHash maps a symbol to an Integer count (checkDictionary casts it), and a missing entry
	 * marks a word as not yet in it; itemHash maps a symbol to its ItemInfo.
	 */
	Hashtable wordHash, itemHash;
	Monitor monitor;
	String name;
	/**
	 * Results of the last fringe computation; a lastAsked of -1 means no known fringe item set it.
	 */
	private SymbolValue oldestItem;
	private int lastAsked;
	static boolean doLog=false;
	/**
	 * Shared instance set by setWit; null until a load succeeds.
	 */
	static Wit wit;

	static public Wit getWit()
	{
		return wit;
	}

	static public void setWit(
		String cX,
		Monitor mo,
		Question qX,
		Hashtable wordH,
		Hashtable itemH)
	{
		try
		{
			Class cl = null;
			// The class name is built by appending the suffix, so "Basic" loads
			// fenveNex.monitor.WitBasic; if lookup or instantiation throws, the catch prints a
			// notice and wit keeps its previous value.
			cl = Class.forName("fenveNex.monitor.Wit" + cX);
			
			if (cl == null)
			{
				return;
			}
			// Needs a public no-argument constructor, which the empty constructor below provides.
			wit = (Wit) cl.newInstance();
			wit.init(mo, "wit" + cX, qX, wordH, itemH);
		}
		catch (Exception ee)
		{
			System.out.println(cX + ": wit not available");
		}
	}

	public Wit()
	{
	}

	public Wit(
		Monitor mo,
		String nm,
		Question qX,
		Hashtable wordH,
		Hashtable itemH)
	{
		this.init(mo, nm, qX, wordH, itemH);
	}

	void init(
		Monitor moX,
		String nm,
		Question qX,
		Hashtable wordH,
		Hashtable itemH)
	{
		monitor = moX;
		name = nm;
		wordHash = wordH;
		itemHash = itemH;
		newQuestion(qX);
	}

	void newQuestion(Question qX)
	{
		question = qX;
	}

	private void log(String sX)
	{
		if (doLog)
			System.out.println(name + ": " + sX);
	}

	protected void checkExplain()
	{
		Vector vT = new Vector(1);
		vT.addElement(question.itemInfo.item);

		// With explain at 2 or more, the item is sent together with any thesaurus words absent
		// from wordHash; two or more entries mean at least one such word, which selects
		// tExplain020.
		if (question.explain >= 2)
		{
			if (question.itemInfo.thesaurus != null)
			{
				vT.ensureCapacity(question.itemInfo.thesaurus.size());
				for (int i = 0; i < question.itemInfo.thesaurus.size(); i++)
				{
					SymbolValue iX =
						(SymbolValue) question.itemInfo.thesaurus.elementAt(i);
					if (wordHash.get(iX.symbol) == null)
					{
						vT.addElement(iX);
					}
				}
			}
			if (vT.size() >= 2)
				saySymb("tExplain020", vT);
			else
				saySymb("tExplain000", vT);
		}
		else
		{
			// Below that threshold a message goes out only when l_explain reaches 2.0.
			if (question.itemInfo.l_explain >= 2.0)
				saySymb("tExplain100", vT);
		}

	}

	protected void checkRephrase()
	{
		Vector vT = new Vector(1);
		vT.addElement(question.itemInfo.item);

		if (question.rephrase >= 2)
		{
			if (question.itemInfo.thesaurus != null)
			{
				vT.ensureCapacity(question.itemInfo.thesaurus.size());
				for (int i = 0; i < question.itemInfo.thesaurus.size(); i++)
				{
					SymbolValue iX =
						(SymbolValue) question.itemInfo.thesaurus.elementAt(i);
					if (wordHash.get(iX.symbol) == null)
					{
						vT.addElement(iX);
					}
				}
			}

			// With no explain, tRephrase050 carries unseen synonyms and tRephrase010 the item
			// alone; otherwise the 020/000 pair is chosen on the same size test.
			if (question.explain == 0 && vT.size() >= 2)
			{
				saySymb("tRephrase050", vT);
			}
			else if (question.explain == 0)
			{
				saySymb("tRephrase010", vT);
			}
			else
			{
				if (vT.size() >= 2)
					saySymb("tRephrase020", vT);
				else
					saySymb("tRephrase000", vT);
			}
		}
		else
		{
			if (question.itemInfo.l_rephrase >= 2.0)
				saySymb("tRephrase100", vT);
		}
	}

	protected void checkAskAssess(int mode)
	{
		// A tAskItem500 message is sent first when a_count is at least 2, and then exactly one
		// mode message; any mode other than 1 or 2 sends a null key.
		if (question.itemInfo.a_count >= 2)
		{
			saySymb("tAskItem500");
		}

		if (mode == 1)
		{
			saySymb("tAskItem510");
		}
		else if (mode == 2)
		{
			saySymb("tAskItem520");
		}
		else
		{
			saySymb(null);
		}
	}

	private Vector computeOuterFringe(boolean onlyFutureUsed)
	{
		// Reset so the fields describe only this call. With onlyFutureUsed every fringe entry is
		// added; otherwise only entries without ItemInfo are added, and known ones are scanned for
		// the earliest lastAsked. Example: known entries with lastAsked 5, 2, -1, 7 leave
		// lastAsked 2 and oldestItem set to the second one.
		oldestItem = new SymbolValue();
		lastAsked = (-1);
		Vector vT = new Vector(question.itemInfo.outerfringe.size() + 2);
		vT.addElement(question.itemInfo.item);

		for (int i = 0; i < question.itemInfo.outerfringe.size(); i++)
		{
			SymbolValue iX =
				(SymbolValue) question.itemInfo.outerfringe.elementAt(i);
			ItemInfo infoX = (ItemInfo) itemHash.get(iX.symbol);
			if (onlyFutureUsed || infoX == null)
			{
				vT.addElement(iX);
				continue;
			}
			if (lastAsked < 0 || (infoX.lastAsked >= 0 && infoX.lastAsked < lastAsked))
			{
				lastAsked = infoX.lastAsked;
				oldestItem = infoX.item;
			}
		}
		return (vT);
	}

	/**
	 * Same rules as computeOuterFringe, applied to the inner fringe.
	 */
	private Vector computeInnerFringe(boolean onlyFuture)
	{
		oldestItem = new SymbolValue();
		lastAsked = (-1);
		Vector vT = new Vector(question.itemInfo.innerfringe.size() + 2);
		vT.addElement(question.itemInfo.item);

		for (int i = 0; i < question.itemInfo.innerfringe.size(); i++)
		{

			SymbolValue iX =
				(SymbolValue) question.itemInfo.innerfringe.elementAt(i);
			ItemInfo infoX = (ItemInfo) itemHash.get(iX.symbol);
			if (onlyFuture || infoX == null)
			{
				vT.addElement(iX);
				continue;
			}
			if (lastAsked < 0 || (infoX.lastAsked >= 0 && infoX.lastAsked < lastAsked))
			{
				lastAsked = infoX.lastAsked;
				oldestItem = infoX.item;
			}
		}
		return (vT);
	}

	protected void checkAskLearn()
	{

		if (isOnceMore)
			return;

		// Below 3 learning counts nothing is suggested, except that exactly 2 gives tAskItem400.
		if (question.itemInfo.l_count >= 3)
		{
			// ask forward
			// which one to suggest?
			if (question.itemInfo.l_valid > 0.0)
			{
				Vector vT = computeOuterFringe(false);
				// A size above 1 means some fringe item has no ItemInfo; otherwise the earliest
				// asked known item is appended if one was found.
				if (vT.size() > 1)
				{
					saySymb("tAskItem000", vT);
				}
				else if (lastAsked >= 0)
				{
					vT.addElement(oldestItem);
					saySymb("tAskItem020", vT);
				}
				else
				{
					// dont know this item nor future ones
					saySymb("tAskItem002", vT);
				}
			}
			else
			{
				// ask inward
				Vector vT = computeInnerFringe(false);
				if (vT.size() > 1)
				{
					saySymb("tAskItem200", vT);
				}
				else if (lastAsked >= 0)
				{
					vT.addElement(oldestItem);
					saySymb("tAskItem220", vT);
				}
				else
				{
					// dont know this item nor past ones
					saySymb("tAskItem202", vT);
				}
			}

		}
		else if (question.itemInfo.l_count >= 2)
		{
			saySymb("tAskItem400");
		}

	}

	protected void checkPresentItem()
	{
		if (question.itemInfo.l_count == 0)
		{
			saySymb("tPresentItem000");
			return;
		}

		if (question.itemInfo.l_valid > 0.0)
		{
			saySymb("tPresentItem500");
		}
		else
		{
			saySymb("tPresentItem750");
		}

	}

	protected void checkReadyToLearn(Vector vX)
	{
		Vector vT = new Vector(vX.size() + 2);

		for (int i = 0; i < vX.size(); i++)
		{

			SymbolValue iX = (SymbolValue) vX.elementAt(i);
			ItemInfo infoX = (ItemInfo) itemHash.get(iX.symbol);
			vT.addElement(iX);

		}
		// An empty input list gives tReadyToLearn002 with no symbols.
		if (vT.size() > 0)
			saySymb("tReadyToLearn000", vT);
		else
			saySymb("tReadyToLearn002");
	}

	protected void checkSkip()
	{
		if (question.itemInfo.l_valid > 0.0)
		{
			Vector vT = computeOuterFringe(true);
			// With onlyFutureUsed true the vector holds the item plus every outer fringe entry, so
			// size 1 means the fringe is empty.
			if (vT.size() > 1)
			{
				saySymb("tSkip000", vT);
			}
			else if (lastAsked >= 0)
			{
				vT.addElement(oldestItem);
				saySymb("tSkip020", vT);
			}
			else
			{
				// dont know this item nor future ones
				saySymb("tSkip002", vT);
			}
		}
		else
		{
			// ask inward
			Vector vT = computeInnerFringe(true);
			if (vT.size() > 1)
			{
				saySymb("tSkip200", vT);
			}
			else if (lastAsked >= 0)
			{
				vT.addElement(oldestItem);
				saySymb("tSkip220", vT);
			}
			else
			{
				// dont know this item nor past ones
				saySymb("tSkip202", vT);
			}
		}
	}

	protected void checkDictionary(SymbolValue word, String category)
	{
		// 99 makes a null word always pass the count test below; a non-null word must have an
		// Integer entry in wordHash or the cast fails.
		int wCount = 99;
		if (word != null)
		{
			wCount = ((Integer) wordHash.get(word.symbol)).intValue();
		}
		// Only words counted at least 3 times, or a null word, produce a message.
		if (wCount >= 3)
		{
			Vector vT = new Vector(question.itemInfo.thesaurus.size() + 1);
			if (word != null)
				vT.addElement(word);
			for (int j = 0; j < question.itemInfo.thesaurus.size(); j++)
			{
				SymbolValue wX =
					(SymbolValue) question.itemInfo.thesaurus.elementAt(j);
				if (wordHash.get(wX.symbol) == null)
				{
					vT.addElement(wX);
				}
			}

			// With a word, 000 means at least one unseen synonym followed it and 002 means none;
			// without a word, an empty list gets an INDEX symbol so the message still has one
			// entry.
			if (word != null)
			{
				if (vT.size() > 1)
				{
					saySymb("tDictionary000", vT, category);
				}
				else
				{
					saySymb("tDictionary002", vT, category);
				}
			}
			else if (vT.size() > 0)
			{
				saySymb("tDictionary500", vT, category);
			}
			else
			{
				// completely lost
				vT.addElement(
					new SymbolValue("INDEX", "<index>"));
				saySymb("tDictionary502", vT, category);
			}
		}
	}

	/**
	* called when student learns a new word.
	*/
	protected void checkLearnReturnItem()
	{
		isOnceMore = false;
		Vector vT = new Vector(1);
		vT.addElement(question.itemInfo.item);
		vT.ensureCapacity(question.itemInfo.thesaurus.size());
		for (int i = 0; i < question.itemInfo.thesaurus.size(); i++)
		{
			SymbolValue iX =
				(SymbolValue) question.itemInfo.thesaurus.elementAt(i);
			if (wordHash.get(iX.symbol) == null)
			{
				vT.addElement(iX);
			}
		}

		// Validity values other than 0 and 1, and a negative feedback under validity 1, send
		// nothing.
		if (question.validity == 1)
		{
			if (question.feedback == 0)
			{
				// some times we send info even if student
				// knows it, this is just a short confirmation
				if (question.explain > 0)
				{
					saySymb("tLearnReturnItem010", vT);
					isOnceMore = true;
				}
				else if (question.dictionary > 0)
				{
					saySymb("tLearnReturnItem020", vT);
					isOnceMore = true;
				}
				else if (question.itemInfo.l_count < 3)
				{
					saySymb("tLearnReturnItem040", vT);
				}
				else
				{
					saySymb("tLearnReturnItem041", vT);
				}
			}
			else if (question.feedback >= 1)
			{

				// With a count of 2 or less every branch sets isOnceMore, so the next
				// checkAskLearn is skipped.
				if (question.itemInfo.l_count
					<= 2)
				{
					if (question.explain > 0)
					{
						saySymb("tLearnReturnItem110", vT);
						isOnceMore = true;
					}
					else if (question.dictionary > 0)
					{
						saySymb("tLearnReturnItem120", vT);
						isOnceMore = true;
					}
					else
					{
						saySymb("tLearnReturnItem140", vT);
						isOnceMore = true;
					}
				}
				else
				{
					// is this a remedial repetition of a word seen before?
					if (question.explain == 0 && question.dictionary == 0)
					{
						saySymb("tLearnReturnItem240", vT);
					}
					else
					{
						saySymb("tLearnReturnItem200", vT);
					}
				}

			}

		}
		else if (question.validity == 0)
		{
			// Feedback 1 and feedback 2 or 3 use their own keys when unseen synonyms exist; every
			// other feedback falls to the last branch, which only looks at explain.
			if (question.feedback == 1)
			{
				if (vT.size() >= 2)
				{
					saySymb("tLearnReturnItem520", vT);
				}
				else
				{
					if (question.explain == 0)
						saySymb("tLearnReturnItem530", vT);
					else
						saySymb("tLearnReturnItem540", vT);
				}
			}
			else if (
				question.feedback >= 2
					&& question.feedback < 4)
			{
				if (vT.size() >= 2)
				{
					saySymb("tLearnReturnItem620", vT);
				}
				else if (question.explain == 0)
				{
					saySymb("tLearnReturnItem530", vT);
				}
				else
				{
					saySymb("tLearnReturnItem640", vT);
				}

			}
			else
			{
				if (question.explain == 0)
				{
					saySymb("tLearnReturnItem530", vT);
				}
				else
				{
					saySymb("tLearnReturnItem640", vT);
				}
			}
		}
	}

	/**
	* called when student answers assessment requested by inward or outward sync.
	*/
	protected void checkAssessReturnItem()
	{

	}

	/**
	 * Every overload ends here; missing vector or argument is passed on as null.
	 */
	void saySymb(String text, Vector vT, String arg)
	{
		monitor.saySymb(text, vT, arg);
	}

	void saySymb(String text, Vector vT)
	{
		saySymb(text, vT, null);
	}

	void saySymb(String text)
	{
		saySymb(text, null, null);
	}

}
