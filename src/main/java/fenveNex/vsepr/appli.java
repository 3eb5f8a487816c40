/*
 * Media-object panel whose interface methods all return fixed defaults or do nothing. Sizes,
 * ascent and descent are 0, flags are false, and text, answers and anchor are null. Every key,
 * mouse, repaint and message callback ignores its input. Only initData, validate and the
 * six-argument drawAt print their own names to standard output, which shows when the host calls
 * them.
 */
package fenveNex.vsepr;

import fenveNex.Messages;
import fenveNex.jdk.KeyEvent;
import fenveNex.jdk.MouseEvent;
import fenveNex.jdk.RepaintEvent;
import fenveNex.media.MediaObjectInterface;
import fenveNex.panel.PanelApplet;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

public class appli extends PanelApplet implements MediaObjectInterface, Messages {
	/**
	 * Neither params nor pApplet is kept, so later calls see no configuration.
	 */
	public void initData(Hashtable params, PanelApplet pApplet) {
            System.out.println("initData");
        }
	/**
	 * Width and height are both 0, so a layout based on them gives this panel no area.
	 */
	public int getHeight() {
            return 0;
        }
	public int getWidth() {
            return 0;
        }
	/**
	 * Logs only; pGraphics is not drawn on.
	 */
	public void validate(Graphics pGraphics) {
            System.out.println("validate");
        }
	/**
	 * Logs without painting; the four-argument drawAt below does nothing at all.
	 */
	public void drawAt(Graphics pGraphics, int pX, int pY, Component pComponent, boolean pBoolean, boolean pBoolean0) {
            System.out.println("drawAt");
        }
	public void paint(Graphics pGraphics, boolean pBoolean, boolean pBoolean0) {
        }
	public void draw(Graphics pGraphics, boolean pBoolean) {
        }
	public void drawAt(Graphics pGraphics, int pInt, int pInt0, boolean pBoolean) {
        }
	public boolean isEditable() {
            return false;
        }
	public boolean isResizable() {
            return false;
        }
	/**
	 * Always false, and setModified does not change it.
	 */
	public boolean isModified() {
            return false;
        }
	public void setModified(boolean pBoolean) {
        }
	public int getAscent() {
            return 0;
        }
	public int getDescent() {
            return 0;
        }
	/**
	 * Callers get null here and from getText, getAnswerFeedback and getAnswer, so they must check
	 * before use.
	 */
	public Point getAnchor() {
            return null;
        }
	public void onEvent(int pInt) {
        }
	public boolean gainedCursor() {
            return false;
        }
	public boolean lostCursor() {
            return false;
        }
	public String getText() {
            return null;
        }
	public String getAnswerFeedback() {
            return null;
        }
	public String getAnswer() {
            return null;
        }
	public void setAnswer(String pString) {
        }
	public boolean isContentModified() {
            return false;
        }
        
	/**
	 * Sleep and wakeUp keep no state, so the panel behaves the same before and after.
	 */
	public void sleep() {

        }
	public void wakeUp() {
        }
	public void mouseMovedNoFocus(MouseEvent pMouseEvent) {
        }
	public boolean requestTAB() {
            return false;
        }
	/**
	 * Key and mouse callbacks ignore their events.
	 */
	public void keyTyped(KeyEvent pKeyEvent) {
        }
	public void keyPressed(KeyEvent pKeyEvent) {
        }
	public void keyReleased(KeyEvent pKeyEvent) {
        }
	public void mouseClicked(MouseEvent pMouseEvent) {
        }
	public void mousePressed(MouseEvent pMouseEvent) {
        }
	public void mouseReleased(MouseEvent pMouseEvent) {
        }
	public void mouseEntered(MouseEvent pMouseEvent) {
        }
	public void mouseExited(MouseEvent pMouseEvent) {
        }
	public void mouseDragged(MouseEvent pMouseEvent) {
        }
	public void mouseMoved(MouseEvent pMouseEvent) {
        }
	public void repaintAsked(RepaintEvent pRepaintEvent) {
        }
	public void repaintMe(MediaObjectInterface pMediaObjectInterface) {
        }

// Messages
	public void rcptMessage(String pString, String pString0, String pString1, String pString2, Object pObject, Vector pVector) {
        }
	/**
	 * Reports the panel as never busy and its content as never changed.
	 */
	public boolean isBusy() {
            return false;
        }
	public boolean hasContentChanged() {
            return false;
        }
}
