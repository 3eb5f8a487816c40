/*
 * Draws text, split into lines at newline characters, starting from the position of the first
 * baseline. When a font is given, init lays out the lines right away with toolkit metrics; without
 * one, layout waits for the first execute and uses that graphics context's metrics. Layout fills
 * in the per-line strings, their baselines and the envelope that applyImpact reports, so before
 * layout that envelope still holds its initial values.
 */
package fenveNex.moved.drawing;

import fenveNex.moved.Drawable;
import fenveNex.moved.MyDouble;
import fenveNex.moved.Scene;
import fenveNex.moved.geom.AbstractShape;
import fenveNex.moved.geom.Rectangle;
import fenveNex.moved.javaTools.java.awt.Graphics2D;
import fenveNex.moved.parameters.InstructionParams;
import fenveNex.moved.parameters.SceneParameters;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

public class DrawText implements DrawingInstruction {

	private int spaceBetweenLines;
	private String txt;
	private String[] textPerLine;

	private int x;
	private int[] y;
	private Rectangle envelope = new Rectangle();
	private Font font;
	private int lineHeight;
	private boolean notYetInitialized = true;

	public void execute(Graphics2D g) {
		if (font != null)
			g.setFont(font);
		if (notYetInitialized) {
			initPositionsAndSizes(g.getFontMetrics());
		}
		for (int k = 0; k < textPerLine.length; k++)
			g.drawString(textPerLine[k], x, y[k]);
	}

	public void init(
		InstructionParams params,
		Drawable elem,
		SceneParameters currentParams,
		Scene scene) {
		params.setAppliedElement(elem.getName());
		params.setParamsHistory(currentParams);
		Object toDisplay = params.get(0);
		// A whole number such as 3.0 is shown as "3"; other values keep their own text.
		if (toDisplay instanceof MyDouble && ((MyDouble)toDisplay).intValue() == ((MyDouble)toDisplay).doubleValue())
			toDisplay = String.valueOf(((MyDouble)toDisplay).intValue());
		txt = toDisplay.toString();

		// A leading "@" asks for an element attribute, and only "@name" is understood; a lone "@"
		// is shown as it is.
		if (txt.length() > 1 && txt.substring(0, 1).equals("@")) {
			txt = txt.substring(1);
			if (txt.equals("name")) {
				txt = elem.getName();
			} else
				System.out.println("Warning: unknown attribute to display: "+txt);
		}

		int nbLines = getNbLines(txt);
		y = new int[nbLines];
		textPerLine = new String[nbLines];
		x = ((MyDouble) params.get(1)).intValue();
		y[0] = ((MyDouble) params.get(2)).intValue();
		if (params.size() > 3)
			font = getFont((InstructionParams) params.get(3));
		if (font != null) {
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
			initPositionsAndSizes(fm);
		}
	}
	private void initPositionsAndSizes(FontMetrics fm) {
		if (txt == null)
			return;
		notYetInitialized = false;
		
		lineHeight = fm.getHeight() + spaceBetweenLines;
		fillTabs(txt, 0);
		int maxW = 0;
		for (int k = 0; k < textPerLine.length; k++) {
			int w = fm.stringWidth(textPerLine[k]);
			if (w > maxW)
				maxW = w;
		}
		((AbstractShape)envelope).x = x;
		((AbstractShape)envelope).y = y[0] - lineHeight;
		envelope.width = maxW;
		envelope.height = lineHeight * textPerLine.length + 2;
	}
	private void fillTabs(String txt, int currentLine) {
		int posR = txt.indexOf("\n");
		if (posR == -1)
			textPerLine[currentLine] = txt;
		else {
			String txt1 = txt.substring(0, posR);
			String txt2 = txt.substring(posR + 1);
			textPerLine[currentLine] = txt1;
			fillTabs(txt2, currentLine + 1);
		}
		// Each line's baseline is the first baseline plus the line's index times the line height.
		y[currentLine] = y[0] + currentLine * lineHeight;
	}
	/**
	 * Counts the separators plus one, so "a\nb\n" gives 3, with an empty last line.
	 */
	public static int getNbLines(String txt) {
		int posR = txt.indexOf("\n");
		if (posR == -1)
			return 1;
		else
			return getNbLines(txt.substring(posR + 1)) + 1;
	}

	public void applyImpact(RectImpact rect) {
		rect.applyDimensions(envelope);
	}

	public static Font getFont(InstructionParams params) {
		String fName = (String)params.get(0);
		String fStyleS = (String)params.get(1);
		// Unknown style names fall back to plain.
		int fStyle = Font.PLAIN;
		if (fStyleS.equals("plain"))
			fStyle = Font.PLAIN;
		else if (fStyleS.equals("bold"))
			fStyle = Font.BOLD;
		else if (fStyleS.equals("italic"))
			fStyle = Font.ITALIC;
		else if (fStyleS.equals("boldAndItalic"))
			fStyle = Font.BOLD + Font.ITALIC;
		int fSize = (int)((MyDouble)params.get(2)).doubleValue();
		return new Font(fName, fStyle, fSize);
	}
}
