/*
 * Lays out and paints a list of boxed items. setBounds allocates space for a number of items and
 * clears the selection. addItem then fills each slot, wrapping the text to the item's width. move
 * clamps the selection, and paint shifts every item up by scroll so the selected box stays
 * visible, drawing inside a clip that it then resets to the full screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of items, each an image and a text (broken at "\N") in its own box, drawn inside the
 * list's bounds and scrolled so that the selected item shows.
 */
public class ItemList {

	private final GameCanvas canvas;
	private int x, y, w, h;
	/**
	 * Item positions are relative to the list's own x and y.
	 */
	private int[] itemX, itemY, itemW, itemH;
	private Image[] images;
	String[] texts;
	private String[][] lines;
	private boolean[] highlighted;
	int selected;

	public ItemList(GameCanvas canvas) {
		this.canvas = canvas;
		// Starts with zero items, so count() is 0 and GameCanvas.paint skips the list.
		setBounds(0, 0, 0, 0, 0);
	}

	/** Makes room for count items inside the given box; old items are dropped. */
	void setBounds(int count, int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		itemX = new int[count];
		itemY = new int[count];
		itemW = new int[count];
		itemH = new int[count];
		images = new Image[count];
		texts = new String[count];
		lines = new String[count][];
		highlighted = new boolean[count];
		selected = 0;
	}

	void addItem(int i, int x, int y, int w, int h, Image image, String text,
			boolean enabled, int colour, boolean highlighted) {
		itemX[i] = x;
		itemY[i] = y;
		itemW[i] = w;
		itemH[i] = h;
		images[i] = image;
		texts[i] = text;
		// Wrapped to the full item width; paint indents text by pad and past any image, so long
		// lines can reach the box edge.
		lines[i] = canvas.wrapText(text, w, 0, 0, 0);
		this.highlighted[i] = highlighted;
	}

	void setSelected(int i) {
		selected = i;
	}

	int count() {
		return texts.length;
	}

	void move(int step) {
		// Clamped to the item range. On an empty list the result is 0.
		selected = Math.max(0, Math.min(texts.length - 1, selected + step));
	}

	/** How far the items are scrolled up so that the selected one lies inside the bounds. */
	int scroll() {
		// Only the selected item decides the offset. An item at y 80 with height 40 in a 100-high
		// list gives 120 - 100 = 20.
		int bottom = itemY[selected] + itemH[selected];
		return bottom > h ? bottom - h : 0;
	}

	void paint(Graphics g) {
		int top = y - scroll();
		g.setClip(x, y, w, h);
		for (int i = 0; i < texts.length; i++) {
			// Slots never filled by addItem stay null and are skipped.
			if (texts[i] == null) {
				continue;
			}
			int ix = x + itemX[i], iy = top + itemY[i];
			if (i == selected) {
				g.setColor(GameCanvas.PALETTE[canvas.paletteIndex
						% GameCanvas.PALETTE.length]);
				g.drawRect(ix, iy, itemW[i] - 1, itemH[i] - 1);
			}
			int textX = ix + canvas.pad;
			if (images[i] != null) {
				g.drawImage(images[i], textX, iy + canvas.pad, Graphics.TOP
						| Graphics.LEFT);
				textX += images[i].getWidth() + canvas.pad;
			}
			g.setColor(highlighted[i] ? GameCanvas.PALETTE[1] : 0xFFFFFF);
			for (int l = 0; l < lines[i].length; l++) {
				g.drawString(lines[i][l], textX, iy + canvas.pad + l
						* canvas.lineH, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Restores the full-screen clip so later drawing in GameCanvas.paint is not cut off.
		g.setClip(0, 0, canvas.width, canvas.height);
	}
}
