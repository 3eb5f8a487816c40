/*
 * A drop-down choice list gains an editable text field on top, and what the user types is matched
 * against the options. The field, a MediaEditText, is built lazily by initIPC during validate and
 * rebuilt after a resize. Mouse and key events go either to the field or to the inherited list,
 * chosen by where the click falls. Typed text moves focus to the first option starting with it,
 * optionally reorders matches to the top and autocompletes. On losing the cursor, the text is
 * snapped to an exact or nearest option by a weighted edit distance. noRepaintMe stops the field's
 * own repaint requests from echoing back while this class drives it.
 */
package fenveNex.media;

import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.jdk.RepaintListener;
import fenveNex.panel.PanelApplet;
import fenveNex.tabed.TabEd;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.Hashtable;
import java.util.Vector;

public class MediaInputChoiceMedia
	extends MediaChoiceMedia
{
	/**
	 * Size of the text field: the full width minus the drop-down button, and the height of one
	 * selection row.
	 */
	int         txtfWidth;
	int         txtfHeight;
	public MediaEditText mTxtf;
	/**
	 * Set once initIPC has built the field; resize clears it so the next validate builds a new
	 * field.
	 */
	boolean     IPCInitDone = false;
	/**
	 * Records whether the last press landed in the field, so mouseDragged sends drags to the same
	 * target.
	 */
	boolean     inTxtf = false;
	/**
	 * The option and value lists as they stood when the field was built; moveEntries rebuilds
	 * option and option_ref from these on each keystroke.
	 */
	Vector      firstOption;
	Vector      firstValue;

	// Parameters : default
	boolean     autoComplete = false;
	// internal
	boolean     autoCompleted = false;
	 //if we RAZ autocomplete,
	//do not make new autoComplete
	boolean     noAutoNext = false;
	/**
	 * Gates the msg_empty popup in lostCursor.
	 */
	boolean     checkAnswer = false;
	/**
	 * True when the text differs from oldText at the last lostCursor.
	 */
	boolean     newAnswer = false;
	// used to avoid repeat repaints
	boolean noRepaintMe = false;
	// move the entries matching the typed text to the top
	boolean moveEntries = false;
	// default text
	String      textRecall;
	/**
	 * Text in the field when the cursor was gained or an answer was last set through setAnswer's
	 * free-text branch; lostCursor compares against it.
	 */
	String      oldText = "";
	/**
	 * Index of the option matched by the text, or -1; getAnswer reuses it instead of rerunning
	 * getIdx.
	 */
	int         myIdx=-1; 
	// -----------------------edit distance
	// a-z : error weights
	int probaError[][] =
	{
		{867, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 20, 1, 1, 1, 10, 5, 1, 14},
		{1, 861, 1, 1, 1, 1, 14, 14, 1, 1, 1, 1, 1, 20, 1, 1, 1, 1, 1, 1, 1, 20, 1, 1, 1, 1},
		{1, 1, 861, 14, 1, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 20, 1, 20, 1, 1},
		{1, 1, 14, 835, 14, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 10, 20, 1, 1, 1, 5, 14, 1, 1},
		{1, 1, 1, 14, 857, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 20, 14, 1, 1, 1, 20, 1, 1, 1},
		{1, 1, 14, 20, 10, 824, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 20, 1, 10, 1, 14, 1, 1, 1, 1},
		{1, 14, 1, 1, 1, 20, 835, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 14, 1, 14, 1, 1, 10, 1},
		{1, 14, 1, 1, 1, 1, 20, 835, 1, 20, 1, 1, 1, 14, 1, 1, 1, 1, 1, 5, 10, 1, 1, 1, 14, 1},
		{1, 1, 1, 1, 1, 1, 1, 1, 861, 10, 14, 5, 1, 1, 20, 1, 1, 1, 1, 1, 20, 1, 1, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 1, 20, 10, 835, 20, 1, 14, 14, 1, 1, 1, 1, 1, 1, 14, 1, 1, 1, 5, 1},
		{1, 1, 1, 1, 1, 1, 1, 1, 14, 20, 848, 20, 14, 1, 10, 1, 1, 1, 1, 1, 5, 1, 1, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 20, 876, 1, 1, 14, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 1, 5, 1, 14, 14, 1, 876, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
		{1, 20, 1, 1, 1, 1, 5, 14, 1, 14, 1, 1, 20, 857, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 1, 1, 20, 1, 14, 14, 1, 1, 861, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
		{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 1, 20, 893, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1},
		{14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 892, 1, 5, 1, 1, 1, 17, 1, 1, 1},
		{1, 1, 1, 14, 17, 14, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 863, 1, 17, 1, 1, 1, 1, 1, 1},
		{17, 1, 1, 17, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1, 841, 1, 1, 1, 14, 14, 1, 14},
		{1, 1, 1, 1, 1, 14, 14, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 17, 1, 858, 1, 1, 1, 1, 17, 1},
		{1, 1, 1, 1, 1, 1, 1, 14, 17, 14, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 858, 1, 1, 1, 17, 1},
		{1, 17, 17, 5, 1, 14, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 863, 1, 1, 1, 1},
		{10, 1, 1, 5, 17, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 17, 1, 14, 1, 1, 1, 867, 1, 1, 1},
		{5, 1, 17, 14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 1, 1, 1, 863, 1, 17},
		{1, 1, 1, 1, 1, 1, 14, 14, 1, 5, 1, 1, 1, 1, 1, 1, 1, 1, 1, 17, 17, 1, 1, 1, 863, 1},
		{14, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 14, 1, 1, 1, 1, 17, 1, 883}
	};
	//-----------------------------------------------------------
	/** parse parameters */
	public void initData(Hashtable params, PanelApplet la)
	{
		// The inherited parameters are parsed first; Parameters.getParameter reads from this
		// media's parameters.
		super.initData(params, la);


		//-----------------init String
		textRecall = Parameters.getParameter(this, "recall", "");
		//-----------------init parameters
		autoComplete = Parameters.getParameter(this, "autoComplete", false);
		checkAnswer = Parameters.getParameter(this, "autoComplete", true);
		moveEntries = Parameters.getParameter(this, "moveentries", false);

	}
	//------------------------------ IPC and size
	public void initIPC()
	{

		// Runs only once per build; validate calls it on every pass.
		if (!IPCInitDone)
			{
				String oldAnswer = null;
	
				// The previous field's text is carried into the new one, so typed text survives a
				// resize.
				if (mTxtf != null)  oldAnswer = mTxtf.getAnswer();

				firstOption = option;
				firstValue = option_ref;
				txtfWidth = myWidth - buttonW;
				txtfHeight = myHeightSelection;
				Hashtable Ht = new Hashtable();
	
				Ht.put("width", String.valueOf(txtfWidth));
				Ht.put("height", String.valueOf(txtfHeight));
				Ht.put("fontFace", fontFace);
				Ht.put("fontSize", String.valueOf(fontSize));

				// The new field starts with the selected option's text, or with the recall
				// parameter when nothing is selected.
				if (selected >= 0)
					Ht.put("RECALL", option.elementAt(selected).toString());
				else
					Ht.put("RECALL", textRecall);
		
				// Set while the field is created and registered, so its repaint requests are
				// dropped in repaintAsked.
				noRepaintMe = true;

				// The field's class name comes from the mediaText2_name parameter and defaults to
				// media.MediaEditText.
				mTxtf = (MediaEditText)MediaObjectFactory.getMediaObject(
					Parameters.getParameter(this, "mediaText2_name", "media.MediaEditText"),
					Ht, myApplet );
					
				// Field repaints reach this object through repaintAsked.
				mTxtf.addRepaintListener(this);
	
				if (oldAnswer != null)  mTxtf.setAnswer(oldAnswer);

				noRepaintMe = false;
	
				IPCInitDone = true;
			}

	}
	//---------------------------------------------------------
	public void validate(Graphics ig)
	{
		// The inherited validate runs before initIPC, so initIPC reads the sizes as they stand
		// after it.
		super.validate(ig);

		initIPC();
		noRepaintMe = true;
		mTxtf.validate(ig);
		noRepaintMe = false;
	}
	//---------------------------------------------------------
	public void drawAt(Graphics ig, int x, int y, boolean focus)
	{
		super.drawAt(ig, x, y, focus);
		if (blackout)
			return;

		// The field is drawn when the media is not shown as plain text or when the list is open.
		if (!shownAsText || mediaIsOpen)
			{
				// the clip set around the field is taken off again: ig is the panel's shared graphics
				Shape clip = ig.getClip();
				int textX = myWidth;
				// make text vertesCentre
				int textY = (myHeightSelection - mTxtf.getHeight()) / 2;

				// In reverse mode with the list open, the field sits in the bottom selection row.
				// For example, with myHeight 120 and myHeightSelection 20 it is drawn at y + 100.
				if (reverse && mediaIsOpen)
					{
						int dy = y + myHeight - myHeightSelection;

						debugGwen("y=" + dy);

						ig.setColor(Color.white);
						ig.fillRect(x + 2, dy + 2, 
									myWidth - buttonW - 4, myHeightSelection - 4);
						ig.clipRect(x + 2, dy + 2, txtfWidth - 2, txtfHeight - 2);
						// y necessary because clip... error in AppleJ : replacemy by x
						mTxtf.drawAt(ig, x + 2, dy + 1 + textY , focus);
					}
				else
					{
						ig.setColor(Color.white);
						ig.fillRect(x + 2, y + 2, 
									myWidth - buttonW - 4, myHeightSelection - 4);
						ig.clipRect(x + 2, y + 2,
									txtfWidth - 2, txtfHeight - 2);
						mTxtf.drawAt(ig, x + 2, y + 1 + textY, focus);
					}
				// The clip is restored before returning, so later drawing on the same Graphics is
				// not cut to the field.
				ig.setClip(clip);
			}
		// Clearing modified re-enables repaint forwarding in repaintAsked.
		modified = false;
	}
	//----------------------------------------------------PP, PR, PD
	public void mousePressed(MouseEvent e)
	{
		// A press goes to the field only while the list is open and the point is inside the
		// field's box. In reverse mode that box is the bottom row; other presses go to the list.
		if (blackout)
			return;

		//--- check if we are clicking on the editzone or in options
		if (!reverse
			&& mediaIsOpen
			&& e.getX() > 1 && e.getX() < txtfWidth + 2
			&& e.getY() > 1 && e.getY() < txtfHeight + 2)
			{
				// clicked in text field
			
				noRepaintMe = true;
				mTxtf.mousePressed(e);
				noRepaintMe = false;

				inTxtf = true;
			}
		else if (reverse
                 && mediaIsOpen
                 && e.getX() > 1 && e.getX() < txtfWidth + 2
                 && e.getY() > myHeight - txtfHeight 
                 && e.getY() < myHeight )
			{
				// clicked in scroller => annuler y dessin
				e.translatePoint(0, -myHeight + myHeightSelection);

				// The point was shifted by myHeightSelection - myHeight so the field sees
				// coordinates from its own top. For example, y 110 with heights 120 and 20 becomes
				// 10.
				noRepaintMe = true;
				mTxtf.mousePressed(e);
				noRepaintMe = false;

				inTxtf = true;
			}
		else
            {
                // A press outside the field, or any press while the list is closed, is handled by
                // the list itself.
                inTxtf = false;
                
                super.mousePressed(e);
            }

		notifyRepaintListener();

    }
	public void mouseReleased(MouseEvent e)
	{
		if (blackout)
			return;

		// Open state is captured before the release is handled, to detect that this release closed
		// the list.
		boolean     ms = mediaIsOpen;

		if (!reverse
			&& mediaIsOpen
			&& e.getX() > 1 && e.getX() < txtfWidth + 2
			&& e.getY() > 1 && e.getY() < txtfHeight + 2)
			{
				// clicked in text field

				noRepaintMe = true;
				mTxtf.mouseReleased(e);
				noRepaintMe = false;

            	inTxtf = true;
			}
		else if (reverse
                 && mediaIsOpen
                 && e.getX() > 1 && e.getX() < txtfWidth + 2
                 && e.getY() > myHeight - txtfHeight 
                 && e.getY() < myHeight )
			{
				// clicked in scroller => annuler y dessin
                e.translatePoint(0, -myHeight + myHeightSelection);

				noRepaintMe = true;
				mTxtf.mouseReleased(e);
				noRepaintMe = false;

				inTxtf = true;
			}
		else
            {
                // A release outside the field leaves inTxtf as set by the press.
                super.mouseReleased(e);
            }

		// si on a cliqué, on repaste l'option dans le textfield
		if (ms && !mediaIsOpen && selected >= 0)
			{
				// The list was open and this release closed it on a selection, so the chosen
				// option's text is copied into the field with the cursor at its end.
				noRepaintMe = true;
				mTxtf.setAnswer(option.elementAt(selected).toString());
				// --- et on met le curseur a la fin
				mTxtf.putCursorAtEnd();
				noRepaintMe = false;
                notifyRepaintListener();
			}
	}
	//--------
	public void mouseDragged(MouseEvent e)
	{
		if (blackout)
			return;

		if (inTxtf)
			mTxtf.mouseDragged(e);
		else
			super.mouseDragged(e);
	}
	//---------------------------------------------------------------PP, PR, PD
	public void keyPressed(KeyEvent e)
	{
		if (blackout)
			return;
		// Typing makes the media show as an editor when hideNoFocus is set.
		if (hideNoFocus)
			shownAsText = false;
		boolean     nav = false;

		if (e.isActionKey())
			{
				switch (e.getKeyCode())
					{
						//------------------------- navigation keys : transmitted to panel
						case KeyEvent.VK_ENTER :
						case KeyEvent.VK_ESCAPE :
						case KeyEvent.VK_PAGE_UP :
						case KeyEvent.VK_PAGE_DOWN :
						case KeyEvent.VK_END :
						case KeyEvent.VK_HOME :
						case KeyEvent.VK_UP :
						case KeyEvent.VK_DOWN :
							// Navigation keys take the cursor from the field before the list
							// handles them, so the list moves its focus.
							noRepaintMe = true;
							mTxtf.lostCursor();
							noRepaintMe = false;
							super.keyPressed(e);
							nav = true;
							break;
						//--------------------- delete key :  manage autocompletion
						case KeyEvent.VK_BACK_SPACE :
						case 127 :
							// Deleting marks the text as autocompleted and sets noAutoNext, so the
							// autocompletion below is skipped for this key.
							autoCompleted = true;
							if (true != false) 
								noAutoNext = true;
							break;
						//------------------------------------------------------------------
						default :
							break;
					}
			}

		if (nav)
			{
				// navigation : cancel edition, put focused option in textfield
				if (focused >= 0)
					{
						noRepaintMe = true;
						mTxtf.setAnswer(option.elementAt(focused).toString());
						// --- et on met le curseur a la fin
						mTxtf.putCursorAtEnd();
						noRepaintMe = false;
					}

			}
		else 
			{
				// edition key : send to TxtF
				// check if we cancel auto edit
				if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE && e.getKeyCode() != 127)
					{
						// Any key other than backspace or 127 allows autocompletion again.
						if (noAutoNext) noAutoNext = false;
					}
            
				noRepaintMe = true;
				mTxtf.keyPressed(e);
				noRepaintMe = false;
            
				// Typing while the list is closed opens it, with focus on the current selection
				// and the scroller reset.
				if (!mediaIsOpen)
					{
						// ouverture violente de la selection
						mediaIsOpen = true;
						focused = selected;
						firstPaint = true;
						vScroll = null;
					}
					{
				// ---------- recherche option correspondante
				boolean     fail = true;

				// The typed text is lowercased and compared as a prefix against each option, also
				// lowercased.
				if (moveEntries)
					{
						// Fresh vectors are built here, so firstOption and firstValue keep the
						// original order.
						option = new Vector();
						option_ref = new Vector();
						int     j = 0;
						String  m = mTxtf.getAnswer().toLowerCase();

						for (int k = 0; k < firstOption.size(); k++)
							{
								// Matches are inserted at j, so they keep their original order
								// ahead of every non-match. For example, with Lyon, Paris, Pau and
								// text "pa", the result is Paris, Pau, Lyon, with focus 0.
								if (((String)firstOption.elementAt(k)).toLowerCase().startsWith(m))
									{
										option.insertElementAt(firstOption.elementAt(k), j);
										option_ref.insertElementAt(firstValue.elementAt(k), j);
										j++;

										// Focus is set only if some match is longer than the text.
										// Text equal to the only match, such as "lyon", leaves
										// focus at -1, so nothing is autocompleted. Empty text
										// matches every option.
										if (!((String)firstOption.elementAt(k)).toLowerCase().equals(m))
											{
												fail = false;
											}
									}
								else
									{
										option.addElement(firstOption.elementAt(k));
										option_ref.addElement(firstValue.elementAt(k));
									}
							}
						if (fail)
							focused = -1;
						else 
							focused = 0;
					}
				else
					{
						// Without reordering, focus goes to the lowest index whose text starts
						// with the typed text. Empty text matches nothing and leaves focus at -1.
						int     j = 0;
						String  m = mTxtf.getAnswer().toLowerCase();

						for (int k = 0; k < option.size(); k++)
							{
								if (fail
									&& option.elementAt(k).toString().toLowerCase().startsWith(m)
									&& !m.equals(""))
									{
										fail = false;
										j = k;
									}
							}

						if (scrollBar) setScrollFocusedVisible();

						if (fail)
							focused = -1;
						else 
							focused = j;
					}

				setScrollFocusedVisible();

				// Autocompletion needs a focused match, non-empty text, the autoComplete parameter
				// and no preceding delete.
				if (!fail
					&& autoComplete
					&& !mTxtf.getAnswer().equals("")
					&& !noAutoNext)
					{
						noRepaintMe = true;
						autoCompleted = true;
						int     lg = mTxtf.getAnswer().length();
						// The field gets the full option text. setSelection is then given the new
						// length and the typed length lg, the span of the appended completion.
						mTxtf.setAnswer(option.elementAt(focused).toString());
						mTxtf.setSelection(mTxtf.getAnswer().length(), lg);
						noRepaintMe = false;
					}
					}
			}
        // A repaint is requested after every key that passes the blackout check, navigation or
        // not.
        notifyRepaintListener();
	}
	//----------------------------------------------------PP, PR, PD
	public void resetValue()
	{
		// The field is reset through its own event handler after the inherited reset.
		super.resetValue();

		if ( mTxtf != null) 
			mTxtf.onEvent(3002);
		
		notifyRepaintListener();
	}
	//----------------------------------------------------PP, PR, PD
	public boolean lostCursor()
	{
		if (blackout)
			return true;

		// Before the field exists, losing the cursor does nothing.
		if (!IPCInitDone)
			{ return true; }

		// In this mode the field only gives up its cursor. No text comparison, snapping or popup
		// happens.
		if (lostCursorInDnD)
			{
				//  escape when lost cursor: do not record 
				if (mTxtf != null)
					{
						noRepaintMe = true;
						mTxtf.lostCursor();
						noRepaintMe = false;
					}
				return super.lostCursor();
			}
        
		if (mTxtf != null)
			{
				noRepaintMe = true;
				mTxtf.lostCursor();
				noRepaintMe = false;
			}


		// newAnswer compares the current text against oldText, and oldText then takes the current
		// text.
		if (oldText != null && mTxtf != null && mTxtf.getAnswer() != null)
			{
				newAnswer = !oldText.equals(mTxtf.getAnswer());
				oldText = mTxtf.getAnswer();
			}
		else newAnswer = false;
            
		// getIdx may rewrite the field with the nearest option's text as a side effect.
		myIdx = getIdx();

		if (myIdx != -1)
			setAnswer((String)option_ref.elementAt(myIdx));

		// sometimes, the recalc of myIdx is necessary
		//  (when not all keyboard events are seen)
		if (myIdx != -1 && mTxtf != null)
			mTxtf.setAnswer(option.elementAt(myIdx).toString());

		// The popup appears only for changed, non-empty text that matched no option, and only when
		// msg_empty is configured.
		if (checkAnswer && newAnswer && myIdx == -1 && (!oldText.equals("")))
			{
				String s = Parameters.getParameter(this, "msg_empty", "");

				if (!s.equals(""))
					{	
						notifyRepaintListener();
						myApplet.cleanPopupCartoon();
						// On a TabEd panel the popup is marked blocking before it is shown.
						if (myApplet instanceof TabEd)   ((TabEd)myApplet).blockingPopup = true;
						myApplet.setPopupCartoon(s);
					}
			}

		return super.lostCursor();
	}
	//-----------------------------------------------------------
	public boolean gainedCursor()
	{
		if (blackout)
			return true;

		if (hideNoFocus
			){
			shownAsText = false;
		}
		noRepaintMe = true;
        mTxtf.gainedCursor();
		noRepaintMe = false;
        // Remembered so lostCursor can tell whether the text was edited.
        oldText = mTxtf.getAnswer();

		super.gainedCursor();

		return true;
	}

	public int getIdx()
	{
		if (option != null && mTxtf != null)
			{
				String  s = mTxtf.getAnswer();

				// Empty or null text matches nothing, so getAnswer reports free text or
				// "nochoice".
				if (s == null || s.equals("")) return -1;

				int     bestIdx = -1;
				// Only options whose distance divided by the text length is below 500 can be
				// chosen.
				int     bestDis = 500;

				for (int j = 0; j < option.size(); j++)
					{
						// An exact, case-sensitive match wins at once and leaves the text
						// unchanged.
						if (option.elementAt(j).toString().equals(s))
							return j;
						else
							{
								int dis = distance(s, option.elementAt(j).toString());
								// Dividing by the text length gives a per-character score. For
								// example, "pau" against "Pau" scores 107+133+142 = 382 over three
								// characters, which is 127, so it is accepted. Ties keep the
								// earliest option.
								dis = dis / s.length();

								if (dis < bestDis)
									{
										bestDis = dis;
										bestIdx = j;
									}
							}
					}

				// The text is snapped to the best option, so the field shows exactly what the
				// returned index names.
				if (bestIdx != -1)
					{
						noRepaintMe = true;
						mTxtf.setAnswer(option.elementAt(bestIdx).toString());
						// --- et on met le curseur a la fin
						mTxtf.putCursorAtEnd();
						noRepaintMe = false;

						return bestIdx;
					}
			}

		return -1;
	}
	//----------------------------------------------PP, PR, PD
	public void setAnswer(String a)
	{
		// The inherited setAnswer runs first, so selected reflects the new answer before the field
		// is updated.
		super.setAnswer(a);

		if (selected >= 0)
			{
				noRepaintMe = true;
				mTxtf.setAnswer(option.elementAt(selected).toString());
				// --- et on met le curseur a la fin
				mTxtf.putCursorAtEnd();
				noRepaintMe = false;
			}
		else if (a.equals("nochoice"))
			{
				noRepaintMe = true;
				mTxtf.setAnswer("");
				// --- et on met le curseur a la fin
				mTxtf.putCursorAtEnd();
				noRepaintMe = false;
			}
		else
			{
				noRepaintMe = true;
				// Text that selects no option is kept as free text and also becomes the new
				// oldText.
				oldText = a;
				mTxtf.setAnswer(a);
				// --- et on met le curseur a la fin
				mTxtf.putCursorAtEnd();
				noRepaintMe = false;
			}
        notifyRepaintListener();
	}
	public String getAnswer()
	{
		// When nothing is cached, getIdx runs, which can snap the field's text to an option.
		if (myIdx == -1)
			myIdx = getIdx();

		// if we are no in option, return txt
		String  value = getValue();
		String  txt = mTxtf.getAnswer();

		// Unmatched, non-empty text is returned as typed; empty unmatched text returns "nochoice".
		if (value.equals("nochoice") && !txt.equals(""))
			return txt;

		return value;

	}
	protected String getValue()
	{
		// No matched index always reads as "nochoice", whatever the inherited selection.
		if (myIdx == -1)
			return "nochoice";

		String  s = super.getValue();

		// With a matched index, the inherited "nochoice" is turned into the empty string.
		if (s.equals("nochoice"))
			return "";
		else
			return s;
	}
	// the text field is rebuilt at the next validate
//-------------------------------------------------------PP, PR, PD  
	public void resize(int x, int y)
	{
		// Clearing the flag makes the next validate build a new field at the new size through
		// initIPC.
		IPCInitDone = false;
		super.resize(x, y);

	}
	public boolean isModified()
	{
		return super.isModified();
	}

	// Called by a Media to signal repaint needed
	// Notify other user of user action
	// myApplet can receive it's own event
	public void repaintAsked(RepaintEvent e)
	{
		// Requests from the field are forwarded to the panel once, then ignored until drawAt
		// clears modified. Requests from this object itself only set modified.
		if (e.getApplet() != this && !modified)
			{
				// Requests raised while this class drives the field are dropped.
				if (noRepaintMe) return;

				if (myApplet instanceof RepaintListener)
					{
						modified = true;
						((RepaintListener)myApplet).repaintMe(this);
					}
            
			}
		else modified = true;
    }
    
	public void sleep()
	{
		// The field sleeps before the list; wakeUp reverses that order.
		mTxtf.sleep();
		super.sleep();
        
		notifyRepaintListener();
	}
	public void wakeUp()
	{
		super.wakeUp();
		mTxtf.wakeUp();
            
		notifyRepaintListener();
	}
	//-----------------------------------------------------
	public int distance(String string1, String string2)
	{
		// The matrix gets two spare rows and columns beyond what the recurrence touches; only
		// indices 0..length are read or written. Insertions and deletions cost 1000 each, so
		// d[0][n] is 1000 per leading char of string2, except spaces in string2, which cost 0.
		int d[][] = new int[string1.length() + 2][string2.length() + 2];

		d[0][0] = 0;

		// Every call in distance passes false for start, so gaps cost 1000 except spaces inserted
		// from string2.
		for (int i = 0; i < string1.length(); i++)
			d[i + 1][0] = d[i][0] + cost(string1.charAt(i), (char)0, false);

		for (int j = 0; j < string2.length(); j++)
			d[0][j + 1] = d[0][j] + cost((char)0, string2.charAt(j), false);

		for (int i = 0; i < string1.length(); i++)
			{
				for (int j = 0; j < string2.length(); j++)
					{
						// Deletion from string1, insertion from string2 or a substitution,
						// whichever is cheapest. "newyork" against "New York" pays nothing for the
						// space.
						d[i + 1][j + 1] = Math.min(d[i][j + 1] + cost(string1.charAt(i), (char)0, false),
								Math.min(d[i + 1][j] + cost((char)0, string2.charAt(j), false),
									 d[i][j] + cost(string1.charAt(i), string2.charAt(j), false)));

						for (int k = 0; k < string1.length()+1; k++)
							{
							}
					}
			}
		return d[string1.length()][string2.length()];
	}
	public int cost(char c1, char c2, boolean start)
	{
		// gap : free at start
		if (c1 == 0 && (c2 == ' '))
			return 0;

		// A gap against a non-space character costs 1000, the same as a deletion.
		if (c1 == 0 || c2 == 0)
			{
				if (start)
					return 0;
				else
					return 1000;
			}
		else
			{
				// Equal letters, case ignored, cost 1000 minus the diagonal weight: "a" with "a"
				// costs 133 and "p" with "P" costs 107. Equal non-letters cost 0.
				if ((c1 == c2)||(Character.toLowerCase(c1) == Character.toLowerCase(c2)))
					{
						int i = Character.toLowerCase(c1) - 'a';

						if (i >= 0 && i <= 25)
							return 1000-probaError[i][i];
						else
							return 0;
					}
				else
					{
						// calcul de la pondération
						int i = Character.toLowerCase(c1) - 'a';
						int j = Character.toLowerCase(c2) - 'a';

						// Two different letters cost 1000 minus their weight, such as "a" for "q"
						// at 986. A mismatch involving a non-letter costs 2000, more than deleting
						// and inserting.
						if (i >= 0 && i <= 25 && j >= 0 && j <= 25)
							{
								return 1000-probaError[i][j];
							}
						else
							return 2000;
					}
			}

	}
}
