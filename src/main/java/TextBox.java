/*
 * Holds one block of wrapped text and paints a window of it. draw wraps the text and stores the
 * position, colour and first line. paint shows as many lines from firstLine as the height allows,
 * and does nothing while text is null.
 */
import javax.microedition.lcdui.Graphics;

/** A block of wrapped text inside a box; paint draws the lines that fit. */
public class TextBox {

	private final GameCanvas canvas;
	String text;
	String[] lines;
	private int x, y, h, colour, firstLine;

	public TextBox(GameCanvas canvas) {
		this.canvas = canvas;
	}

	void draw(String text, int x, int y, int w, int h, int anchor, int font,
			int colour, int firstLine) {
		this.text = text;
		lines = canvas.wrapText(text, w, anchor, font, 0);
		this.x = x;
		this.y = y;
		this.h = h;
		this.colour = colour;
		this.firstLine = firstLine;
	}

	void paint(Graphics g) {
		if (text == null) {
			return;
		}
		// colour is a palette index, taken modulo the palette size.
		g.setColor(GameCanvas.PALETTE[colour % GameCanvas.PALETTE.length]);
		// Whole lines only. A height of 50 with 12-pixel lines shows 4 lines.
		int fit = h / canvas.lineH;
		for (int i = firstLine; i < lines.length && i < firstLine + fit; i++) {
			g.drawString(lines[i], x, y + (i - firstLine) * canvas.lineH,
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
