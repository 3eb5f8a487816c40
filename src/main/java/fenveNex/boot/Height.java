/*
 * Answers "askHeight" messages from other objects registered with Pack by sending back, as
 * "answerHeight", a two-element Vector holding this panel's pixel height and a time-zone string.
 * The reply waits until the panel is ready. A request that arrives before the first paint is
 * remembered in the last*Sender fields, and paint sends it, unless the sendHeightNow parameter
 * lets it go out at once. init must run first, so that the page, magic and name used for routing
 * are set.
 */
package fenveNex.boot;

import fenveNex.Messages;
import fenveNex.Pack;
import fenveNex.panel.PanelApplet;
import fenveNex.tools.Parameters;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;
import java.util.Vector;

/**
 * This class contains the methods for Height module. Implements the
 * Messages interface.
 */
public class Height extends PanelApplet implements Messages {

	protected boolean debug = false;
	/**
	 * Set by the first paint, or by an early askHeight when sendHeightNow is enabled; once it is
	 * set, askHeight is answered immediately.
	 */
	protected boolean initDone = false;
	/**
	 * Return address of the pending askHeight; a non-null lastPageSender marks a reply as still
	 * owed.
	 */
	protected String lastPageSender;
	protected String lastMagicSender;
	protected String lastSender;
	public Height(){ setForeground(Color.white); }
	public void init(){
		myPage = getParameter("page");
		myMagic = getParameter("magic");
		setName(getParameter("name"));
		myCache = getParameter("cache");
		String d_page = getParameter("debug");
		needForceRepaint = true;
		if (d_page != null && d_page.equals("true")) debug = true;

		if (debug)
			System.out.println(myPage + "." + myName + ".init()");
		setBackground(Color.white);
		// Registers this panel with Pack under page, magic and name so that messages can reach it.
		Pack.setObject(myPage,myMagic,myName,myCache,this);
		repaint();
	}
	public void start(){
		if (debug)
			System.out.println(myPage + "." + myName + ".start()");
		repaint();
		super.start();
	}
	  /**
	   * Receives messages
	   *
	   * @param pageSender the page sending message
	   * @param magicSender the magic of the sending page
	   * @param sender the name of the sending object
	   * @param message name of the received message
	   * @param arg arguments of the message
	   * @param list
	   */
	public void rcptMessage(String pageSender,String magicSender,String sender,String message,Object arg,Vector list){
		if (debug)
			System.out.println(myPage + "." + myName + ".rcptMessage(pageSender="+ pageSender + ", magicSender="+ magicSender + ", sender="+ sender + ", message="+ message + ", arg="+ arg + ", list="+ list + ")");
		if (message.equals("askHeight")){
			lastPageSender = pageSender;
			lastMagicSender = magicSender;
			lastSender = sender;
			if (debug)
				System.out.println(myPage + "." + myName + ".rcptMessage() initDone = " + initDone);
			// An early request is answered at once when the sendHeightNow parameter is true;
			// otherwise it is left to paint, which the repaint schedules.
			if (initDone){
				sendHeightNow();
			}
			else if (Parameters.getParameter(this,"sendHeightNow",false)){
				initDone = true;
				if (lastPageSender != null) sendHeightNow();
			}
			else repaint();
		}
		if (message.equals("initRepaint")){
			initRepaint();
			return;
		}
	}
	protected String time_zone(){
		// Seconds between the local offset (standard plus daylight) and the aleksTimeZone
		// reference in ms (the default passed is -28800000, that is -8 h), plus one hour when
		// aleksDayLight is on. Example: a zone at +1 h without daylight saving gives (3600000 +
		// 28800000)/1000, so ID:32400.
		int time_zone = Integer.parseInt(Parameters.getParameter(this,"aleksTimeZone", String.valueOf(-28800000)));
		int daylight = 3600000 * (Parameters.getParameter(this,"aleksDayLight", "off").equals("on") ? 1:0);
		Calendar C = Calendar.getInstance();
		StringBuffer res = new StringBuffer(C.getTimeZone().getID());
		res.append(":");
		res.append((C.get(Calendar.ZONE_OFFSET)+ C.get(Calendar.DST_OFFSET) - time_zone - daylight)/1000);
		C = null;
		return res.toString();
	}
	public void sendHeightNow(){
		if (debug)
			System.out.println(myPage + "." + myName + ".sendHeightNow() "+ lastPageSender+":"+ lastMagicSender+":"+ lastSender);
		Vector v = new Vector(2);
		// The reply Vector holds the panel's current pixel height as an Integer, then the
		// time_zone string.
		v.addElement(new Integer(size().height));
		v.addElement(time_zone());

		Pack.sendMessage(myPage,myMagic,myName,lastPageSender,lastMagicSender,lastSender,"answerHeight",v);
		// Clearing it stops paint from sending the same reply again.
		lastPageSender = null;
	}
	/**
	 * Paints without clearing the background first, and paint itself draws nothing.
	 */
	public void update(Graphics g){ paint(g); }
	public void paint(Graphics g){
		needForceRepaint = false;
		if (debug)
			System.out.println(myPage + "." + myName + ".paint() initDone = " + initDone);
		// Only the first paint sends a queued reply; later requests are answered directly from
		// rcptMessage.
		if (!initDone){
			initDone = true;
			if (debug)
				System.out.println(myPage + "." + myName + ".paint() lastPageSender = " + lastPageSender);
			if (lastPageSender != null) sendHeightNow();
		}
	}
	public boolean isBusy() {return false;}
}
