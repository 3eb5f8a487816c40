package fenveNex.lewised;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.ansed.eq1Chem;
import fenveNex.jdk.AdjustmentListener;
import fenveNex.media.MediaObjectInterface;
import fenveNex.messed.HtmlTag;
import fenveNex.messed.HtmlTokenizer;
import fenveNex.panel.PanelApplet;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Lewis-structure editor applet that grades a drawn structure against an HTML-like answer and
 * records feedback keys with arguments in feedbackArg.
 */
public class MediaLewised extends PanelApplet
	implements MediaObjectInterface, Messages, AdjustmentListener
{
	/** Vettore di oggetti, di tipo le */
	protected Vector objectVector = new Vector();
	/** Vettore di cariche, di tipo leCharge */
	protected Vector chargeVect = new Vector();
	/** Soluzione dell'esercizio, in linguaggio HTML-like */
	protected String answerLewis;
	/** Argomenti per il feedback: ogni elemento e' un String[2],
	 * con la chiave del messaggio e il suo argomento.
	 */
	protected Vector feedbackArg;
	/** Se vero, gli angoli di legame non vengono controllati */
	protected boolean moreBondingAngle = false;
	/** Simboli, separati da virgola, esclusi dalla regola dell'ottetto */
	protected String octetException = "";

	/** Controlla se i parametri di una struttura sorgente e di una obiettivo sono gli stessi.
	 * @param checkAngles Controllare o no anche gli angoli di legame
	 */
	protected boolean[] checkIdenticalStructure (Vector sArg[], Vector tArg[], boolean checkAngles)
	{
		// Target parts come either from live le objects (first element is an le) or from
		// precomputed vectors; in the second case tArg[8] and tArg[9] must hold the angle vectors.
		Vector tAtomSymbol, tBondCount, tLoneCount;
		Vector tBondAngle, tLoneAngle;
		// Pezzi della struttura sorgente
		Vector sAtomSymbol = sArg[0];
		Vector sBond = sArg[1];
		Vector sLone = sArg[2];

		// Pezzi della struttura obiettivo
		if (tArg[0].elementAt (0) instanceof le)
		{
			// Symbols are lower-cased here so that indexOf against the lower-cased source symbol
			// matches regardless of case.
			tAtomSymbol = new Vector();
			for (int iter = 0; iter < tArg[0].size(); iter++)
				tAtomSymbol.addElement (((leAtomSymbol)tArg[0].elementAt(iter)).getData (false).toLowerCase());

			tBondCount = new Vector();
			tBondAngle = new Vector();
			for (int iter = 0; iter < tArg[1].size(); iter++)
			{
				le b = (le) tArg[1].elementAt (iter);
				int multiply = 1;
				// Type 2 elements count double, so a stored value of 1 on a type 2 element yields
				// a count of 2; the same doubling is used in checkStructure and checkNeighbor, so
				// all three must change together.
				if (b.getType() == 2) multiply = 2;
				Vector bVector = (Vector) b.getData();
				tBondCount.addElement (String.valueOf (multiply * ((Integer) bVector.elementAt(0)).intValue()));
				// Ottieni l'angolo di legame di questa connessione
				int angle = findBondAngle (b, ((Integer)bVector.elementAt(2)).intValue());
				tBondAngle.addElement (new Integer (angle));
			}

			tLoneCount = new Vector();
			tLoneAngle = new Vector();
			for (int iter = 0; iter < tArg[2].size(); iter++)
			{
				le b = (le) tArg[2].elementAt (iter);
				Vector bVec = (Vector) b.getData ();
				int multiply = 1;
				if (b.getType() == 2) multiply = 2;
				tLoneCount.addElement (String.valueOf (multiply * ((Integer) bVec.elementAt(0)).intValue()));
				// Ottieni l'angolo di legame di questa lone
				int angle = findLoneAngle (b, ((Integer)bVec.elementAt(2)).intValue());
				tLoneAngle.addElement (new Integer (angle));
			}
		}
		else
		{
			tAtomSymbol = tArg[0];
			tBondCount = tArg[1];
			tLoneCount = tArg[2];
			tBondAngle = tArg[8];
			tLoneAngle = tArg[9];
		}
		Vector tAtomId = tArg[3];
		Vector tBond1at = tArg[4];
		Vector tBond2at = tArg[5];
		Vector tLoneAt = tArg[6];

		// ============================= INIZIO DEL CONFRONTO ==============================

		// Dimensioni
		int acs = sAtomSymbol.size();
		// bcs, lcs, bst and lst are computed but not used by the comparison below.
		int bcs = sBond.size();
		int lcs = sLone.size();
		int act = tAtomSymbol.size();
		int bst = tBondCount.size();
		int lst = tLoneCount.size();

		// matchedSource holds target atom ids already paired, so two source atoms with the same
		// symbol never claim the same target atom.
		Vector matchedSource = new Vector();
		Vector matchedSource2 = new Vector();
		// match[0] is true when every atom matches with bond orders and lone counts; match[1] is
		// true when every atom matches on symbols and angles only. Both stay false if the atom
		// counts differ.
		boolean match[] = new boolean[2];
		match[0] = false;
		match[1] = false;

		// Prima controlla che ci sia lo stesso numero di atomi
		if (acs != act)
			return (match);

		// Scorri in ogni atomo del source
		for (int iterSource = 0; iterSource < acs; iterSource++)
			{
			// Ottieni atomo source (e i suoi neighbor)
			leAtomSymbol source = (leAtomSymbol) sAtomSymbol.elementAt (iterSource);
			String symbolS = source.getData (false).toLowerCase();
			// Cerca questo atomo nel target
			int iTarget = tAtomSymbol.indexOf (symbolS);
			// Tries each target atom with the same symbol in order and stops at the first one
			// whose bonds and lones all match. There is no backtracking, so an earlier greedy
			// choice can block a later source atom.
			boolean matchedDone = false;
			while (iTarget != -1 && !matchedDone)
				{
				// Il continue a questo punto lo mandara' a verificare il prossimo elemento
				Object targetElement = tAtomId.elementAt(iTarget);
				// This target atom is already paired with an earlier source atom, so the search
				// moves on to the next occurrence of the symbol.
				if (matchedSource.indexOf (targetElement) != -1)
					{
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
					continue;
					}
				boolean neighborOk = true;
				// matchedTarget collects the source neighbors already used for this candidate, so
				// one source bond cannot satisfy two target bonds.
				Vector matchedTarget = new Vector();
				Vector matchedSource1 = new Vector();
				int in2;
				for (in2 = tBond2at.indexOf (targetElement); in2 != -1;
						in2 = tBond2at.indexOf (targetElement, in2 + 1))
					{
					// Here the target atom is the second end of the bond, so the bond's angle is
					// taken as stored.
					le hu = checkNeighbor (source, matchedTarget,
											Integer.parseInt ((String)tBondCount.elementAt (in2)),
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond1at.elementAt (in2))),
											(checkAngles ? ((Integer) tBondAngle.elementAt(in2)).intValue() : -1));
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				for (in2 = tBond1at.indexOf (targetElement); in2 != -1;
						in2 = tBond1at.indexOf (targetElement, in2 + 1))
					{
					// Here the target atom is the first end, so the angle is reversed by 180
					// degrees; for example 270 becomes (270+180)%360 = 90.
					le hu = checkNeighbor (source, matchedTarget,
											Integer.parseInt ((String)tBondCount.elementAt (in2)),
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond2at.elementAt (in2))),
											(checkAngles ? (((Integer) tBondAngle.elementAt(in2)).intValue() + 180) % 360 : -1));
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				for (in2 = tLoneAt.indexOf (targetElement); in2 != -1;
						in2 = tLoneAt.indexOf (targetElement, in2 + 1))
					{
					// Lone pairs match on size alone. The angle is read but passed as -1, so lone
					// directions are never compared.
					int loneSize = Integer.parseInt ((String)tLoneCount.elementAt (in2));
					int angle = ((Integer) tLoneAngle.elementAt(in2)).intValue();
					le hu = checkNeighbor (source, matchedTarget, loneSize, null, -1);
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				// The candidate is accepted only if every bond and lone of the target atom found a
				// distinct source neighbor.
				if (neighborOk == true)
					{
					matchedSource.addElement (targetElement);
					matchedDone = true;
					}
				else
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
				}

			// Stesso confronto, solo su angoli e simboli, senza ordine di legame ne' lone
			iTarget = tAtomSymbol.indexOf (symbolS);
			matchedDone = false;
			while (checkAngles &&
					iTarget != -1 && !matchedDone)
				{
				Object targetElement = tAtomId.elementAt(iTarget);
				// Se l'hai gia' matchato, vai avanti
				if (matchedSource2.indexOf (targetElement) != -1)
					{
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
					continue;
					}
				boolean neighborOk = true;
				Vector matchedTarget = new Vector();
				int in2;
				for (in2 = tBond2at.indexOf (targetElement); in2 != -1;
						in2 = tBond2at.indexOf (targetElement, in2 + 1))
					{
					le hu = checkNeighbor (source, matchedTarget, -1,
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond1at.elementAt (in2))),
											((Integer) tBondAngle.elementAt(in2)).intValue());
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				for (in2 = tBond1at.indexOf (targetElement); in2 != -1;
						in2 = tBond1at.indexOf (targetElement, in2 + 1))
					{
					le hu = checkNeighbor (source, matchedTarget, -1,
											(String) tAtomSymbol.elementAt (tAtomId.indexOf (tBond2at.elementAt (in2))),
											(((Integer) tBondAngle.elementAt(in2)).intValue() + 180) % 360);
					if (hu != null) matchedTarget.addElement (hu);
					else
						{
						neighborOk = false;
						}
					}
				if (neighborOk == true)
					{
					matchedSource2.addElement (source);
					matchedDone = true;
					}
				else
					iTarget = tAtomSymbol.indexOf (symbolS, iTarget + 1);
				}
			}

		// Success means every source atom found a target; surplus target neighbors on the source
		// side are not checked here.
		match[0] = (matchedSource.size() == acs);
		match[1] = (matchedSource2.size() == acs);
		return (match);
	}

	/** Controlla la struttura disegnata: simboli, nomi attesi, elettroni, ottetto e lone */
	protected void checkStructure (Vector structure[], Vector namesOfAtoms,
								int neTotal, boolean errorFlags[][])
	{
		Vector atomSymbol = structure[0];
		Vector bond = structure[1];
		Vector lone = structure[2];

		int acs = atomSymbol.size();
		int bcs = bond.size();
		int lcs = lone.size();

		// Atomo scritto con maiuscole/minuscole sbagliate
		String inCaseSensAtom = null;

		for (int acsI = 0; acsI < acs; acsI++)
		{
			leAtomSymbol childNo = (leAtomSymbol) atomSymbol.elementAt (acsI);
			String atomNameAnsw = childNo.getData (false);
			// An empty symbol sets errorFlags[0][0] and returns at once, skipping all later
			// checks.
			if (((String)childNo.getData ()).equals (""))
				{
				errorFlags [0][0] = true;
				return;
				}
			else
				{
				// Cerca il simbolo nella tabella degli elementi, anche senza distinguere maiuscole
				String mlAnswCas = atomNameAnsw.toLowerCase();

				int noPr = 0, noPrBis = 0;
				String[] chemistryTable = eq1Chem.getChemistryTable ();
				// The loop stops once both an exact and a case-insensitive match are found.
				// noPrBis is set only when no exact match was found earlier, so only a case-only
				// mismatch is recorded as inCaseSensAtom.
				for (int iter = 0;
					iter < chemistryTable.length && (noPr == 0 || noPrBis == 0); iter++)
					{
					if (atomNameAnsw.equals (chemistryTable[iter])) noPr = 1;
					if (noPr == 0 && mlAnswCas.equals (chemistryTable[iter].toLowerCase()))
						{
						noPrBis = 1;
						inCaseSensAtom = atomNameAnsw;
						}
					}
				if (noPr == 0 && noPrBis == 0)
					{
					String[] newVector = new String[2];
					newVector[0] = "wrongAtom";
					newVector[1] = atomNameAnsw;
					feedbackArg.addElement (newVector);
					errorFlags[1][8] = true;
					}
				}
		}
		// Only the last atom with wrong capitalization is reported.
		if (inCaseSensAtom != null)
			{
			String[] newVector = new String[2];
			newVector[0] = "wrongAtomCaseSensitive";
			newVector[1] = inCaseSensAtom;
			feedbackArg.addElement (newVector);
			errorFlags[1][9] = true;
			}

		// namesOfAtoms entries are compared to lower-cased symbols, so they are expected to be
		// lower case.
		int neats = namesOfAtoms.size();
		// Meno nomi di quanti atomi ci sono
		if (neats < acs)
			errorFlags[1][10] = true;

		// Piu' nomi di quanti atomi ci sono
		if (neats > acs)
			errorFlags[1][11] = true;
		else if (!errorFlags[1][10])
			{
			// Ogni atomo deve corrispondere a un nome diverso
			Vector timeToDel = (Vector) namesOfAtoms.clone ();
			// Works as a multiset match: each atom uses up one equal name from the copy, and any
			// atom or name left over flags errorFlags[1][10].
			for (int iter = 0; iter < acs; iter++)
				{
				leAtomSymbol theAtom = (leAtomSymbol)atomSymbol.elementAt (iter);
				String array = theAtom.getData(false).toLowerCase ();
				int elemAt = timeToDel.indexOf (array);
				if (elemAt != -1)
					timeToDel.removeElementAt (elemAt);
				// Nome dell'atomo non trovato per cui setta l'errore.
				else
					errorFlags[1][10] = true;
				}
			// Nomi rimasti senza atomo corrispondente
			if (!timeToDel.isEmpty())
				errorFlags[1][10] = true;
			}

		// Totale degli elettroni
		int checkTotNE = 0;

		// Bond e lone
		for (int iter = 0; iter < bcs; iter++)
		{
			le bi = (le) bond.elementAt (iter);
			Vector o = (Vector) bi.getData ();
			int multiply = 1;
			if (bi.getType() == 2) multiply = 2;
			checkTotNE += multiply * ((Integer) o.elementAt(0)).intValue();
		}
		for (int lcsi = 0; lcsi < lcs; lcsi++)
		{
			le lcsLe = (le) lone.elementAt (lcsi);
			int multiply = 1;
			if (lcsLe.getType() == 2) multiply = 2;
			checkTotNE += multiply * ((Integer) ((Vector) lcsLe.getData()).elementAt(0)).intValue();
		}

		// Electrons on bonds and lones must add up to exactly neTotal.
		if (checkTotNE != neTotal)
			{
			errorFlags[1][12] = true;
			}

		// Regola dell'ottetto
		for (int iter = 0; iter < atomSymbol.size(); iter++)
			{
			leAtomSymbol as = (leAtomSymbol) atomSymbol.elementAt (iter);
			le neighborA[] = as.getNeighbor ();
			int countNeigh = 0;
			for (int niter = 0; niter < neighborA.length; niter++)
				{
				if (neighborA[niter] == null) continue;
				if (neighborA[niter].getType() == 2)
					countNeigh += 2 * ((Integer) ((Vector) neighborA[niter].getData ()).elementAt(0)).intValue();
				else
					{
					// When fix0521 is not removed, only type 1 and type 2 neighbors count toward
					// the octet.
					if (Pack.removeFix ("fix0521") ||
							neighborA[niter].getType() == 1)
						countNeigh += ((Integer) ((Vector) neighborA[niter].getData ()).elementAt(0)).intValue();
					}
				}
			boolean justException = false;
			String mid = as.getData (false);
			// H needs 2 electrons and every other symbol needs 8. When moreBondingAngle is set,
			// the symbols listed in octetException are exempt.
			if (mid.equals ("H") && countNeigh != 2 ||
				!mid.equals ("H") && countNeigh != 8)
				{
				if (moreBondingAngle)
					{
					if (!octetException.equals (""))
						{
						StringTokenizer st = new StringTokenizer (octetException, ",");
						while (justException == false && st.hasMoreTokens())
							{
							String myToken = st.nextToken();
							if (mid.equals (myToken))
								justException = true;
							}
						}
					if (justException == false)
						{
						String[] newVector = new String[2];
						newVector[0] = "badOctetRuleMoreBonding";
						int ato = objectVector.indexOf (as);
						newVector[1] = mid;
						feedbackArg.addElement (newVector);
						errorFlags[1][23] = true;
						}
					}
				else
					{
					String[] newVector = new String[2];
					newVector[0] = "badOctetRule";
					int ato = objectVector.indexOf (as);
					// The feedback argument is "a" followed by the atom's index in objectVector,
					// for example "a3".
					newVector[1] = "a" + ato;
					feedbackArg.addElement (newVector);
					errorFlags[1][13] = true;
				}	}
			}

		for (int lcsi = 0; lcsi < lcs; lcsi++)
			{
			le lcsLe = (le) lone.elementAt (lcsi);

			le[] myNeigh = lcsLe.getNeighbor();

			int or = ((Integer) ((Vector) lcsLe.getData()).elementAt (0)).intValue();

			// A lone whose count is not 2 and which has one free end is reported as
			// multipleLonePair. At least one end is assumed to be an atom; otherwise the cast
			// fails.
			if (or != 2 &&
				(myNeigh[0] == null || myNeigh[1] == null))
				{
				// Il neighbor e' soltanto l' uno o l' altro.	.. vedo qual e'
				leAtomSymbol ato = myNeigh[0]!=null?((leAtomSymbol)myNeigh[0]):((leAtomSymbol)myNeigh[1]);

				String[] newVector = new String[2];
				newVector[0] = "multipleLonePair";
				// The index comes from objectVector by default, or from atomSymbol when fix0378 is
				// removed.
				if (!Pack.removeFix ("fix0378"))
					{
					int numOfAposition = objectVector.indexOf (ato);
					newVector[1] = "a" + numOfAposition;
					}
				else
					{
					int numOfAposition = atomSymbol.indexOf (ato);
					newVector[1] = "a" + numOfAposition;
					}
				feedbackArg.addElement (newVector);
				errorFlags[1][16] = true;
				}
			}
	}

	protected boolean[][] checkSpecialAnswer()
	{
		feedbackArg = new Vector ();
		// Size 9 in the second dimension covers indices 0 to 8 used below; the arrays are indexed
		// separately from checkStructure's errorFlags.
		boolean errorFlags[][] = new boolean[2][9];
		// La struttura non dovrebbe essere vuota, comunque lo controllo

		if (objectVector.isEmpty())
			{
			errorFlags[1][0] |= true;
			errorFlags[1][4] |= true;
			return errorFlags;
			}

		Vector structureAnalyze = buildGraph ((le) objectVector.firstElement());
		Vector atomsStudy = (Vector) structureAnalyze.firstElement();
		int os = objectVector.size();
		int as = atomsStudy.size();

		Vector dbVector = new Vector ();
		Vector trVector = new Vector ();
		Vector snVector = new Vector ();

		for (int iter = 0; iter < os; iter++)
			{
			le leElem = (le) objectVector.elementAt (iter);
			if (leElem.getType() == 3)
				trVector.addElement (leElem);
			else if (leElem.getType() == 2)
				dbVector.addElement (leElem);
			else if (leElem.getType() == 1)
				snVector.addElement (leElem);
			}
		int trSize = trVector.size();
		int dbSize = dbVector.size();
		int snSize = snVector.size();
		String inCaseSensPref = null;

		// The special answer expects exactly one type 3 atom and no type 2 elements.
		if (trSize != 1 || dbSize > 0)
			errorFlags[1][0] |= true;

		for (int iter = 0; iter < trSize; iter++)
			{
			String triple = ((leAtomSymbol) trVector.elementAt (iter)).getData (false);
			String mlAnswCas = triple.toLowerCase();

			int noPr = 0, noPrBis = 0;
			String[] chemistryTable = eq1Chem.getChemistryTable ();
			for (int iterCh = 0;
				iterCh < chemistryTable.length && (noPr == 0 || noPrBis == 0); iterCh++)
				{
				if (triple.equals (chemistryTable[iterCh])) noPr = 1;
				if (noPr == 0 && mlAnswCas.equals (chemistryTable[iterCh].toLowerCase()))
					{
					noPrBis = 1;
					inCaseSensPref = triple;
					}
				}
			if (noPr == 0 && noPrBis == 0)
				{
				String[] newVector = new String[2];
				newVector[0] = "wrongAtom";
				newVector[1] = triple;
				feedbackArg.addElement (newVector);
				errorFlags[1][1] = true;
				}
			}
		if (inCaseSensPref != null)
			{
			String[] newVector = new String[2];
			newVector[0] = "wrongAtomCaseSensitive";
			newVector[1] = inCaseSensPref;
			feedbackArg.addElement (newVector);
			errorFlags[1][2] = true;
			}

		// Analizza la soluzione per tirar fuori i dati
		HtmlTokenizer html = new HtmlTokenizer (answerLewis);
		String seAtom = new String();
		int token;
		Vector saTuple = new Vector();
		String oldArg = null;
		boolean chargeFlag = false;
		String chargeVa = null;

		// Numero di elettroni dei lone nella soluzione
		int singleDodo = 0;

		while ((token = html.nextToken()) != -1)
			{
			switch (token)
				{
				case 2:
					{
					// Tag
					HtmlTag h = html.getTag();
					String lc = h.getName().toLowerCase();

					if (lc.equals ("atom") && !h.isClosing())
						oldArg = h.getArg ("name");
					else if (lc.equals ("atom") && h.isClosing())
						oldArg = null;
					else if (lc.equals ("charge") && !h.isClosing())
						chargeFlag = true;
					else if (lc.equals ("charge") && h.isClosing())
						chargeFlag = false;
					else if (lc.equals ("lone"))
						{
						// Each lone tag's ne defaults to 2 and is summed as the expected
						// lone-electron total.
						String ne = h.getArg ("ne", 2);
						saTuple.addElement (ne);
						singleDodo += Integer.parseInt (ne);
						}
					break;
					}
				case 1:
					{
					// Testo
					String toti = html.getText();
					// Only the first text after an opening atom tag is taken as the answer symbol.
					if (oldArg != null)
						{
						seAtom = toti.toLowerCase();
						oldArg = null;
						}
					else if (chargeFlag)
						chargeVa = toti;
					break;
					}
				}
			}

		// Confronta l'atomo disegnato con quello della soluzione, senza distinguere maiuscole
		String atomIs = ((leAtomSymbol) trVector.elementAt (0)).getData (false).toLowerCase();
		if (!atomIs.equals (seAtom))
			{
			String[] newVector = new String[2];
			newVector[0] = "wrongAtomAnswer";
			newVector[1] = inCaseSensPref;
			feedbackArg.addElement (newVector);
			errorFlags[1][3] = true;
			}

		// Confronta gli elettroni dei lone con quelli della soluzione
		int doGoodDodo = 0;
		for (int iter = 0; iter < snSize; iter++)
			{
			le actualLe = (le) snVector.elementAt (iter);
			Vector movementCount = (Vector) actualLe.getData ();
			// Type 1 elements are summed without doubling and compared with the ne total from the
			// answer.
			doGoodDodo += ((Integer) movementCount.elementAt (0)).intValue();
			}

		if (doGoodDodo != singleDodo)
			{
			errorFlags[1][4] |= true;
			}

		// Controlla la carica
		int handyCharge = chargeVect.size ();

		// Confronta le cariche disegnate con quella della soluzione
		if (handyCharge != 0)
			{
			if (chargeVa != null)
				{
				for (int iter = 0; iter < handyCharge; iter++)
					{
					leCharge thisLevCharge = ((leCharge) chargeVect.elementAt (iter));
					String quantity = (String) thisLevCharge.getData ();
					if (quantity.equals (""))
						errorFlags[0][1] |= true;

					// Charge text is stored with entity markers, for example "2%plus;". After the
					// marker is stripped, "2" must equal "+2" or "2+" from the answer. A bare 1
					// becomes "" so it matches a plain "+". A leading sign sets flag 8, which is
					// cleared for 1 or an empty count.
					if (quantity.startsWith ("%plus;") ||
						(quantity.endsWith ("%plus;")))
						{
						String accertaCarica3;
						if (quantity.startsWith ("%plus;"))
							{
							accertaCarica3 = quantity.substring (6);
							errorFlags[1][8] |= true;
							}
						else accertaCarica3 = quantity.substring (0, quantity.length() - 6);

						// Problema, se invece mette solo 1 deve prendere il messaggio ok
						if (accertaCarica3.equals ("1"))
							{
							accertaCarica3 = "";
							errorFlags[1][8] = false;
							errorFlags[1][7] |= true;
							}
						else if (accertaCarica3.equals (""))
							{
							errorFlags[1][8] = false;
							}

						if (!chargeVa.equals ("+" + accertaCarica3)
								&& !chargeVa.equals (accertaCarica3 + "+"))
							{
							errorFlags[1][5] |= true;
							}
						}
					else if (quantity.startsWith ("%minus;") ||
						(quantity.endsWith ("%minus;")))
						{
						String accertaCarica4;
						if (quantity.startsWith ("%minus;"))
							{
							errorFlags[1][8] |= true;
							accertaCarica4 = quantity.substring (7);
							}
						else accertaCarica4 = quantity.substring (0, quantity.length() - 7);

						if (accertaCarica4.equals ("1"))
							{
							accertaCarica4 = "";
							errorFlags[1][8] = false;
							errorFlags[1][7] |= true;
							}
						else if (accertaCarica4.equals (""))
							errorFlags[1][8] = false;

						if (!chargeVa.equals ("-" + accertaCarica4)
								&& !chargeVa.equals (accertaCarica4 + "-"))
							errorFlags[1][5] |= true;
						}
					else if (!quantity.equals (chargeVa))
						errorFlags[1][5] |= true;
					}
				}
			else errorFlags[1][5] |= true;
			}
		// Se non c'e' carica ma in answer mette qualcosa, sbagliato
		if (handyCharge == 0 && chargeVa != null)
			errorFlags[1][6] |= true;

		return errorFlags;
	}

	/** Controlla se c'e' un neighbor con certi caratteri; altrimenti ritorna null */
	protected le checkNeighbor (leAtomSymbol origin, Vector oldVector, int order,
								String otherAtomSymbol, int angleBonding)
	{
		// When moreBondingAngle is set, angles are always ignored.
		if (moreBondingAngle) angleBonding = -1;
		int alphaA, alphaB;
		le[] neighborA = origin.getNeighbor ();
		alphaA = 0;
		alphaB = neighborA.length;

		// With an angle, only the one neighbor slot for that direction is examined. Otherwise
		// every slot is scanned, and order -1 matches any order.
		if (angleBonding != -1)
			{
			alphaA = getDirectionFromAngle (angleBonding);
			alphaB = alphaA + 1;
			}

		for (int iter = alphaA; iter < alphaB; iter++)
			{
			if (neighborA[iter] != null && oldVector.indexOf (neighborA[iter]) == -1)
				{
				Vector theVector = (Vector) neighborA[iter].getData ();
				int neighOrder = ((Integer) theVector.elementAt(0)).intValue();
				if (neighborA[iter].getType() == 2)
					neighOrder *= 2;

				if (neighOrder == order || order == -1)
					{
					le neighA2[] = neighborA[iter].getNeighbor();
					// Senza simbolo: basta un'estremita' libera
					if (otherAtomSymbol == null &&
						(neighA2[0] == null || (neighA2[0] != null && neighA2[0].getType() == 6) ||
						 neighA2[1] == null || (neighA2[1] != null && neighA2[1].getType() == 6)))
						return (neighborA[iter]);
					// Con simbolo: l'altra estremita' deve essere un atomo con quel simbolo
					else if (otherAtomSymbol != null && neighA2[0] != null &&
							neighA2[0].getType() != 6 &&
						neighA2[1] != null && neighA2[1].getType() != 6)
						{
						if (neighA2[0].equals (origin) &&
							neighA2[1].getType() == 3)
							{
							leAtomSymbol otherAtom = (leAtomSymbol) neighA2[1];
							String otherArg = otherAtom.getData (false).toLowerCase();
							if (otherArg.equals (otherAtomSymbol))
								return (neighborA[iter]);
							}
						if (neighA2[1].equals (origin) &&
								neighA2[0].getType() == 3)
							{
							leAtomSymbol otherAtom = (leAtomSymbol) neighA2[0];
							String otherArg = otherAtom.getData (false).toLowerCase();
							if (otherArg.equals (otherAtomSymbol))
								return (neighborA[iter]);
							}
					}	}
				}
			}
		return (null);
	}

}
