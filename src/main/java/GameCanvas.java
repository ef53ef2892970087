/*
 * Keeps all the game's state in one canvas, paints it, and turns key presses into screen changes
 * through ScreenController.enterState. Saved progress is the 561-int values array. The constructor
 * reads it once from the "values" record store, and saveValues and setData write the whole array
 * back. getText loads each language's texts once and caches them, and wrapText breaks them into
 * lines for the dialog, TextBox and ItemList. paint stacks the image layers, text, menu, list or
 * standings rows, dialog and soft-key labels in a fixed order. run repaints every 50 ms on its own
 * thread until quit is set.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The game's one screen: holds the state that ScreenController builds, paints it, and turns
 * keys into the next screen.
 */
public class GameCanvas extends Canvas implements Runnable {

	static final int KEY_LEFT_SOFT = -6;
	static final int KEY_RIGHT_SOFT = -7;
	/**
	 * Highlight colours. Callers index them modulo their length. Entry 1 marks the player's own
	 * row, highlighted list items and the name being edited.
	 */
	static final int[] PALETTE = { 0xFFFFFF, 0xFFCC00, 0x66CCFF, 0x66FF66,
			0xFF6666, 0xFF99FF, 0xCCCCCC };

	/**
	 * Indexed by langIndex, and appended to the descriptor property names in linkProperty, so a
	 * null entry yields no property.
	 */
	static String[] langCodes = { "en-GB", "de", "fr", "es", "it", "pt", "nl" };
	static int[] levelIds = { 7, 3, 12, 1, 18, 24, 5, 10, 15, 2, 21, 9, 14, 6,
			19, 11, 23, 4, 16, 8, 20, 13, 22, 17 };
	static int[] scoreA = { 30, 28, 26, 25, 24, 22, 21, 20, 19, 18, 17, 16, 15,
			14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4 };
	static int[] scoreB = { 25, 27, 22, 24, 20, 21, 23, 18, 19, 17, 16, 20, 14,
			15, 12, 13, 11, 10, 12, 9, 8, 7, 6, 5 };
	static int[] scoreC = { 90, 80, 85, 70, 75, 60, 65, 55, 50, 45, 40, 35, 30,
			40, 25, 20, 30, 15, 10, 20, 5, 10, 0, 5 };
	static int[] scoreD = { 64, 56, 48, 60, 40, 44, 32, 36, 28, 24, 30, 16, 20,
			12, 18, 8, 10, 6, 4, 8, 2, 0, 4, 0 };

	GameMIDlet midlet;
	int width, height;
	/**
	 * Height in pixels of one text line; every vertical layout sum below is a multiple or offset
	 * of it.
	 */
	byte lineH = 12;
	int sideM = 10, pad = 4, footerH = 20, topY = 40, listY = 30;
	int menuMargin = 20, menuColor, cursorInit;

	Image t2Image, mbImage, logoImage, frameImage, traImage, lockImage, w1Image,
			w2Image, cgImage, tiImage, l1Image;
	Image[] tisImages;
	String[] textLines;

	/**
	 * Volatile because the run thread reads it while the event thread changes it.
	 */
	volatile boolean running;
	boolean quit;
	/**
	 * state is the screen being shown; keyPressed sends any key on screen 7 back to savedState.
	 */
	int state, savedState, prevState, screenId;
	/** The menu that the current screen was chosen from. */
	int chosenFrom = 8;
	boolean pendingFlag, paused, dirty;
	/**
	 * Text ids for the soft-key labels; -1 leaves that label blank, and keyPressed ignores the
	 * right key while softRight is -1.
	 */
	int softLeft = -1, softRight = -1, softCentre = -1;
	boolean anyKey;

	String[] menuItems;
	int menuX, menuY, menuW, menuH, menuRow, paletteIndex;
	Image menuImage;
	String dialogText, dialogYes, dialogNo;
	private String[] dialogLines;
	int yesState, noState;

	ItemList list;
	TextBox textBox;
	Table table = new Table(3, 24);

	/**
	 * Persistent slots saved as one record of 561 big-endian ints; see loadValues for which start
	 * at -1.
	 */
	int[] values = new int[561];
	/**
	 * One label every fourth slot, so language i sits at index 4 × i.
	 */
	String[] menuLabels = { "English", null, null, null, "Deutsch", null, null,
			null, "Fran\u00e7ais", null, null, null, "Espa\u00f1ol", null, null,
			null, "Italiano", null, null, null, "Portugu\u00eas", null, null,
			null, "Nederlands", null, null, null };
	/**
	 * For each menu row, what choose receives: a screen id, or on screen 2 a language index.
	 */
	int[] menuIds = new int[10];
	int langIndex, selIndex = -1;
	String[] names = new String[24];
	String[] teamNames = new String[12];
	int[] order = new int[24];
	/**
	 * 999999999 marks a driver without a time; tests expect it to print as dashes.
	 */
	int[] times = new int[24];
	int[] ranks = new int[2];
	boolean[] unlocked = new boolean[27];
	int[] counters = new int[6];
	String[] rowTitles = new String[24];
	int[] rowScores = new int[24], rowImg = new int[24], rowIdx = new int[24],
			rowImgSrc = new int[24], slotStates = new int[24];
	String[] rowNames = new String[12];
	int[] rowIds = new int[12], rowSrc = new int[12], rowStates = new int[12];
	int[] slotIds = new int[19];
	int[][] grid = new int[19][3];
	/**
	 * Ten characters drawn centred above the footer while state is 10, 75 or 76.
	 */
	char[] nameBuffer = new char[10];

	boolean fullVersion, soundAvailable, seasonOver, dragging, dragFlag,
			editing, nameChanged;
	int soundMode, tuneIndex, currentId, selRow, cursorPos, cursorPos2, cursorA,
			cursorB, scrollX, scrollY, scrollPos, scrollOff, topRow,
			maxScroll, viewMode, trackIndex, slotValue, rowGap, rowCount,
			variant, finalPosition, hIndex, page, rank, scoreCount;

	private final Random rnd = new Random();
	private final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private String[] texts;
	private int textsLang = -1;
	private Player player;
	/**
	 * Tune number now looping, -1 when none; playTune compares against it to avoid restarting the
	 * same tune.
	 */
	int tune = -1;

	public GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		list = new ItemList(this);
		textBox = new TextBox(this);
		for (int i = 0; i < 24; i++) {
			order[i] = i;
			times[i] = 999999999;
		}
		// Values must be loaded before the next lines copy the saved player, team, rank and cursor
		// slots out of them.
		loadValues();
		currentId = values[8];
		selRow = values[9];
		ranks[0] = values[99];
		ranks[1] = values[98];
		cursorPos = values[106];
		// Runs with langIndex still 0, so names start in the first language until choose reloads
		// them.
		loadNames();
		// A throwaway player only sets soundAvailable when tune 0 can be created; it is closed at
		// once.
		Player probe = makePlayer(0);
		if (probe != null) {
			probe.close();
		}
	}

	// ---- stored values ----

	private void loadValues() {
		for (int i = 0; i < values.length; i++) {
			// Default for a fresh store: slots 8, 9, 70 to 96, 98, 99, 110 to 119 and 200 onward
			// start at -1, all others at 0.
			values[i] = i == 8 || i == 9 || i >= 70 && i <= 96 || i == 98
					|| i == 99 || i >= 110 && i <= 119 || i >= 200 ? -1 : 0;
		}
		try {
			RecordStore rs = RecordStore.openRecordStore("values", true);
			// Only record 1 is read. If it is shorter than 561 ints, readInt throws at the first
			// missing int, and the exception is swallowed. The slots already read keep their
			// stored values and the rest keep their defaults.
			if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(
						new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < values.length; i++) {
					values[i] = in.readInt();
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Serialises all 561 ints (2244 bytes) into record 1, adding it on first save; any store
	 * failure is swallowed and the save is lost.
	 */
	void saveValues() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < values.length; i++) {
				out.writeInt(values[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("values", true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	int getValue(int i) {
		return values[i];
	}

	/**
	 * Every single write rewrites the whole record, so batch changes through values and call
	 * saveValues once.
	 */
	void setData(int i, int v) {
		values[i] = v;
		saveValues();
	}

	// ---- resources and texts ----

	Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Tries the specific image first and falls back to base, for example a per-language image
	 * before the shared one.
	 */
	Image loadVariant(String base, String name) {
		Image image = loadImage(name);
		return image != null ? image : loadImage(base);
	}

	String getText(int id) {
		// The file is read only when the language changed since the last call, one entry per line.
		if (textsLang != langIndex) {
			Vector lines = new Vector();
			try {
				InputStream in = getClass().getResourceAsStream(
						"/lang" + langIndex + ".txt");
				InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				StringBuffer line = new StringBuffer();
				for (int c = reader.read(); c != -1; c = reader.read()) {
					// Splits on '\n' and drops '\r', so both line-ending styles give the same
					// entries; a trailing newline adds one empty last entry.
					if (c == '\n') {
						lines.addElement(line.toString());
						line.setLength(0);
					} else if (c != '\r') {
						line.append((char) c);
					}
				}
				lines.addElement(line.toString());
				reader.close();
			} catch (Exception e) {
			}
			texts = new String[lines.size()];
			lines.copyInto(texts);
			textsLang = langIndex;
		}
		// Ids past the end give "" instead of throwing; callers pass only non-negative ids.
		return id < texts.length ? texts[id] : "";
	}

	void loadNames() {
		for (int i = 0; i < 24; i++) {
			// Text ids 118 to 141 hold the 24 driver names and 142 to 153 the 12 team names.
			names[i] = getText(118 + i);
		}
		for (int i = 0; i < 12; i++) {
			teamNames[i] = getText(142 + i);
		}
	}

	Font getFont(int face, boolean bold) {
		return bold ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL) : font;
	}

	int textWidth(String text, int face, boolean bold) {
		return getFont(face, bold).stringWidth(text);
	}

	/** Lines of text broken at "\N" and between words so that each fits width. */
	String[] wrapText(String text, int width, int anchor, int face, int mode) {
		Font f = getFont(face, false);
		Vector lines = new Vector();
		int start = 0;
		while (true) {
			// The separator is the two characters backslash and N. With width 100, "A\NB C" gives
			// part "A", then "B C", which wraps only if wider than 100.
			int end = text.indexOf("\\N", start);
			String part = end < 0 ? text.substring(start) : text.substring(
					start, end);
			String line = "";
			int p = 0;
			while (p < part.length()) {
				int space = part.indexOf(' ', p);
				if (space < 0) {
					space = part.length();
				}
				String word = part.substring(p, space);
				String longer = line.length() == 0 ? word : line + " " + word;
				// The first word of a line is always kept even when it alone is wider than width,
				// so no word is ever split.
				if (line.length() > 0 && f.stringWidth(longer) > width) {
					lines.addElement(line);
					line = word;
				} else {
					line = longer;
				}
				// Steps past the single space; two spaces in a row give an empty word, which keeps
				// the extra space in the line.
				p = space + 1;
			}
			lines.addElement(line);
			if (end < 0) {
				break;
			}
			start = end + 2;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * section true: what stands between tags a and b, "" when either is missing. section false:
	 * text with each a replaced by b.
	 */
	static String replaceTag(String text, String a, String b, boolean section) {
		int i = text.indexOf(a);
		if (section) {
			// The end tag is searched only after the start tag. For "x[a]y" with "[" and "]" the
			// result is "a".
			int j = i < 0 ? -1 : text.indexOf(b, i + a.length());
			return j < 0 ? "" : text.substring(i + a.length(), j);
		}
		StringBuffer out = new StringBuffer();
		int p = 0;
		// Copies the text between matches and appends b for each, then the tail after the last
		// match.
		for (; i >= 0; i = text.indexOf(a, p)) {
			out.append(text.substring(p, i)).append(b);
			p = i + a.length();
		}
		return out.append(text.substring(p)).toString();
	}

	// ---- descriptor ----

	private String linkProperty(String prefix) {
		// Looks up e.g. prefix + "de" for German; the value is read from the MIDlet descriptor
		// each call.
		return midlet.getAppProperty(prefix + langCodes[langIndex]);
	}

	boolean hasLink() {
		String url = linkProperty("C2M-URL-");
		return url != null && url.length() > 0;
	}

	String getLinkText() {
		return linkProperty("C2M-Text-");
	}

	// ---- sound ----

	private Player makePlayer(int n) {
		try {
			Player p = Manager.createPlayer(
					getClass().getResourceAsStream("/M" + n + ".mid"),
					"audio/midi");
			// Reached only when createPlayer succeeds; a missing or unplayable resource goes to
			// the catch, leaves soundAvailable unchanged and returns null.
			soundAvailable = true;
			return p;
		} catch (Exception e) {
			return null;
		}
	}

	/** Loops tune n with sound on (soundMode 1); stops the sound otherwise. */
	void playTune(int n) {
		if (soundMode != 1) {
			stopSound();
			return;
		}
		// Same tune already loaded: it keeps looping from where it is instead of restarting.
		if (player != null && tune == n) {
			return;
		}
		stopSound();
		player = makePlayer(n);
		if (player != null) {
			tune = n;
			try {
				// A loop count of -1 repeats the tune until stopSound.
				player.setLoopCount(-1);
				player.start();
			} catch (Exception e) {
			}
		}
	}

	void stopSound() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.close();
			player = null;
		}
		// Cleared even when no player existed, so the next playTune always builds a fresh player.
		tune = -1;
	}

	// ---- screen parts ----

	int random(int n) {
		// Uniform in 0 to n - 1; n must be positive.
		return rnd.nextInt(n);
	}

	void resetGrid() {
		for (int i = 0; i < grid.length; i++) {
			// Column 0 of each grid row is left as it is; only columns 1 and 2 are zeroed.
			grid[i][1] = 0;
			grid[i][2] = 0;
		}
	}

	void setSoftKeys(int left, int right, int centre, boolean anyKey) {
		softLeft = left;
		softRight = right;
		softCentre = centre;
		this.anyKey = anyKey;
	}

	void setMenu(int x, int y, int w, int h, String[] items, int textId,
			int a, int b, int c, int d, int colour, int style, Image icon,
			Image rowImage, boolean centred, boolean framed) {
		menuX = x;
		menuY = y;
		menuW = w;
		menuH = h;
		menuItems = items;
		menuRow = 0;
		menuImage = rowImage;
	}

	void setPaletteIndex(int i) {
		paletteIndex = i;
	}

	void setDialog(String text, String yes, String no, int yesState,
			int noState, boolean a, boolean b, String title) {
		dialogText = text;
		// Wrapped once here so paint reuses the lines; text width is screen width minus four side
		// margins, inside the box paint draws two margins wide.
		dialogLines = wrapText(text, width - (sideM << 2), 0, 0, 0);
		dialogYes = yes;
		dialogNo = no;
		this.yesState = yesState;
		this.noState = noState;
		repaint();
	}

	void redraw() {
		repaint();
		// serviceRepaints blocks until the pending paint has run, so callers see the screen
		// already updated.
		serviceRepaints();
	}

	void resetCache() {
		menuItems = null;
		dialogText = null;
		// A zero-count list makes list.count() 0, so paint falls back to the standings rows or
		// nothing.
		list.setBounds(0, 0, 0, 0, 0);
		textBox.text = null;
		viewMode = 0;
	}

	void clearLayers() {
		t2Image = null;
		mbImage = null;
		logoImage = null;
		frameImage = null;
		traImage = null;
		lockImage = null;
		w1Image = null;
		w2Image = null;
		cgImage = null;
		tiImage = null;
		l1Image = null;
		tisImages = null;
	}

	void clearAll(boolean layers) {
		resetCache();
		if (layers) {
			clearLayers();
		}
	}

	void exitScreen() {
		// Saves first so progress survives; quit also ends the run loop.
		saveValues();
		stopSound();
		quit = true;
		midlet.notifyDestroyed();
	}

	// ---- standings ----

	/** Orders the drivers' (drivers true) or teams' standings, most points first. */
	void setScreen(int screen, boolean drivers) {
		// Another screen may drop these arrays to null; they are rebuilt here before sorting.
		if (rowIdx == null) {
			rowTitles = new String[24];
			rowImg = new int[24];
			rowIdx = new int[24];
		}
		if (rowIds == null) {
			rowNames = new String[12];
			rowIds = new int[12];
			rowSrc = new int[12];
		}
		int n = drivers ? 24 : 12;
		int[] ids = drivers ? rowIdx : rowIds;
		int[] points = drivers ? rowScores : rowSrc;
		for (int i = 0; i < n; i++) {
			// Drivers' points come from slots 34 to 57 and teams' from 58 to 69.
			int p = values[(drivers ? 34 : 58) + i];
			int j = i;
			// Insertion sort by points, highest first. Because the comparison is strict, equal
			// points keep the lower index first. Points 5, 9, 9 give the order 1, 2, 0.
			for (; j > 0 && points[j - 1] < p; j--) {
				ids[j] = ids[j - 1];
				points[j] = points[j - 1];
			}
			ids[j] = i;
			points[j] = p;
		}
		for (int i = 0; i < n; i++) {
			if (drivers) {
				rowTitles[i] = names[ids[i]];
				// Drivers 2k and 2k + 1 share image index k, so the 24 drivers use tisImages
				// entries 0 to 11.
				rowImg[i] = ids[i] >> 1;
			} else {
				rowNames[i] = teamNames[ids[i]];
			}
		}
	}

	int visibleRows() {
		// Space left between header and footer, divided by the double-height row. For height 320:
		// (320 - 12 - 40 - 10 - 12) / 24 = 10 rows.
		return (height - lineH - topY - sideM - lineH) / (lineH << 1);
	}

	void prepareList(int mode) {
		viewMode = mode;
		topRow = 0;
		// Measured on rowTitles, 24 entries, also for the team view. With 10 visible rows the last
		// top row is 14.
		maxScroll = Math.max(0, rowTitles.length - visibleRows());
	}

	// ---- painting ----

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setFont(font);
		// Layers from logoImage down are stacked in a fixed order from topY, each pushing the next
		// down by its own height; t2Image alone is pinned to the top.
		if (t2Image != null) {
			g.drawImage(t2Image, width >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		}
		int y = topY;
		Image[] layers = { logoImage, frameImage, traImage, lockImage, w1Image,
				w2Image, cgImage, tiImage, l1Image };
		for (int i = 0; i < layers.length; i++) {
			if (layers[i] != null) {
				g.drawImage(layers[i], width >> 1, y, Graphics.TOP
						| Graphics.HCENTER);
				y += layers[i].getHeight();
			}
		}
		g.setColor(0xFFFFFF);
		for (int i = 0; textLines != null && i < textLines.length; i++) {
			g.drawString(textLines[i], sideM, y, Graphics.TOP | Graphics.LEFT);
			y += lineH;
		}
		textBox.paint(g);
		if (menuItems != null) {
			paintMenu(g);
		}
		// A filled item list takes priority over the standings rows; rows show only when viewMode
		// is non-zero.
		if (list.count() > 0) {
			list.paint(g);
		} else if (viewMode != 0) {
			paintRows(g);
		}
		if (state == 10 || state == 75 || state == 76) {
			g.setColor(PALETTE[1]);
			g.drawChars(nameBuffer, 0, nameBuffer.length, width >> 1, height
					- footerH - (lineH << 1), Graphics.TOP | Graphics.HCENTER);
		}
		String left = softLeft >= 0 ? getText(softLeft) : null;
		String right = softRight >= 0 ? getText(softRight) : null;
		// A dialog's yes and no labels replace the soft-key labels, matching keyPressed, which
		// sends only soft keys to an open dialog.
		if (dialogText != null) {
			String[] lines = dialogLines;
			// Centres the block vertically. With height 320 and 3 lines, top = (320 - 36) / 2 =
			// 142.
			int top = (height - lines.length * lineH) >> 1;
			g.setColor(0x333333);
			g.fillRect(sideM, top - pad, width - (sideM << 1), lines.length
					* lineH + (pad << 1));
			g.setColor(0xFFFFFF);
			for (int i = 0; i < lines.length; i++) {
				g.drawString(lines[i], width >> 1, top + i * lineH,
						Graphics.TOP | Graphics.HCENTER);
			}
			left = dialogYes;
			right = dialogNo;
		}
		int footer = height - footerH + pad;
		g.setColor(0xFFFFFF);
		if (left != null) {
			g.drawString(left, pad, footer, Graphics.TOP | Graphics.LEFT);
		}
		if (right != null) {
			g.drawString(right, width - pad, footer, Graphics.TOP
					| Graphics.RIGHT);
		}
		if (softCentre >= 0) {
			g.drawString(getText(softCentre), width >> 1, footer, Graphics.TOP
					| Graphics.HCENTER);
		}
	}

	private void paintMenu(Graphics g) {
		// Each row is the row image's height, or one text line, plus pad.
		int rowH = (menuImage != null ? menuImage.getHeight() : lineH) + pad;
		int fit = Math.max(1, menuH / rowH);
		// Scrolls only once the selection passes the last visible row. With room for 3 rows and
		// row 5 selected, rows 3 to 5 are drawn.
		int first = Math.max(0, menuRow - fit + 1);
		for (int i = first; i < menuItems.length && i < first + fit; i++) {
			int y = menuY + (i - first) * rowH;
			if (menuImage != null) {
				g.drawImage(menuImage, menuX + (menuW >> 1), y, Graphics.TOP
						| Graphics.HCENTER);
			}
			g.setColor(i == menuRow ? PALETTE[paletteIndex % PALETTE.length]
					: 0x999999);
			g.drawString(menuItems[i], menuX + (menuW >> 1), y + (pad >> 1),
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	private void paintRows(Graphics g) {
		// Screen 69 shows the teams' standings; every other row screen shows drivers.
		boolean teams = state == 69;
		String[] rows = teams ? rowNames : rowTitles;
		for (int r = topRow; rows != null && r < rows.length
				&& r < topRow + visibleRows(); r++) {
			int y = listY + footerH + (r - topRow) * (lineH << 1);
			// The player's own row, currentId among drivers or selRow among teams, is drawn in the
			// highlight colour.
			boolean own = teams ? rowIds[r] == selRow : rowIdx[r] == currentId;
			g.setColor(own ? PALETTE[1] : 0xFFFFFF);
			if (!teams && tisImages != null && tisImages[rowImg[r]] != null) {
				g.drawImage(tisImages[rowImg[r]], sideM, y, Graphics.TOP
						| Graphics.LEFT);
			}
			g.drawString((r + 1) + ". " + rows[r], sideM << 2, y, Graphics.TOP
					| Graphics.LEFT);
			g.drawString(Integer.toString(teams ? rowSrc[r] : rowScores[r]),
					width - sideM, y, Graphics.TOP | Graphics.RIGHT);
		}
	}

	public void run() {
		// Ticks every 50 ms until quit and repaints only while running is set; the canvas keeps no
		// other timing here.
		while (!quit) {
			if (running) {
				repaint();
			}
			try {
				Thread.sleep(50L);
			} catch (InterruptedException e) {
			}
		}
	}

	// ---- keys ----

	protected void keyPressed(int keyCode) {
		int action = 0;
		try {
			// Game actions are looked up in a try block because getGameAction rejects codes it
			// does not know, such as the soft keys, and then action stays 0.
			action = getGameAction(keyCode);
		} catch (Exception e) {
		}
		boolean left = keyCode == KEY_LEFT_SOFT;
		boolean right = keyCode == KEY_RIGHT_SOFT;
		ScreenController screens = ScreenController.getInstance();
		// Checked in priority order: interruption screen 7 takes any key, an open dialog takes
		// only the soft keys, an open menu takes navigation, then scrolling, back, and last the
		// any-key table.
		if (state == 7) {
			screens.enterState(savedState);
		} else if (dialogText != null) {
			if (left || right) {
				// values[3] records the answer: 1 for the left key, 2 for the right.
				values[3] = left ? 1 : 2;
				screens.enterState(left ? yesState : noState);
			}
		} else if (menuItems != null) {
			if (action == UP && menuRow > 0) {
				menuRow--;
			} else if (action == DOWN && menuRow < menuItems.length - 1) {
				menuRow++;
			} else if (action == FIRE || left) {
				choose(screens, menuIds[menuRow]);
			} else if (right && softRight >= 0) {
				screens.enterState(8);
			}
		} else if (action == UP || action == DOWN) {
			if (list.count() > 0) {
				list.move(action == UP ? -1 : 1);
			} else {
				// Without an item list, up and down scroll the standings, kept within 0 and
				// maxScroll.
				topRow = Math.max(0, Math.min(maxScroll, topRow
						+ (action == UP ? -1 : 1)));
			}
		} else if (right && softRight >= 0) {
			// Back leads to the menu this screen was chosen from, set by choose.
			screens.enterState(chosenFrom);
		} else if (left && state == 90 && softLeft >= 0) {
			screens.enterState(65);
		} else {
			int next = nextScreen(state);
			if (next >= 0) {
				// Leaving screen 71 records it in screenId before moving on to 83.
				if (state == 71) {
					screenId = 71;
				}
				screens.enterState(next);
			}
		}
		repaint();
	}

	/** Where any key leads on the screens that have no soft keys, -1 elsewhere. */
	private static int nextScreen(int state) {
		switch (state) {
			case 3:
				return 59;
			case 59:
				return 1;
			case 1:
				return 2;
			case 6:
			case 80:
				return 5;
			case 5:
				return 8;
			case 71:
				return 83;
			default:
				return -1;
		}
	}

	private void choose(ScreenController screens, int id) {
		// On the language menu, the row id is the language index: it is stored in slots 1 and 2,
		// names are reloaded, and a dialog opens whose answers lead to 6 or 80.
		if (state == 2) {
			langIndex = id;
			selIndex = id;
			values[1] = 1;
			values[2] = id;
			loadNames();
			clearAll(false);
			setDialog(getText(0), getText(1), getText(2), 6, 80, true, true,
					" ");
			return;
		}
		if (id == 6) {
			// Choosing screen 6 flips values[3] between 1 and 2; a stored 0 becomes 1.
			values[3] = values[3] == 1 ? 2 : 1;
		}
		// Remembered so the right soft key on the new screen returns here.
		chosenFrom = state;
		screens.enterState(id);
	}

	protected void hideNotify() {
		// Marks that the canvas was hidden, for example by an incoming call.
		pendingFlag = true;
	}

	protected void showNotify() {
		if (pendingFlag) {
			// After an interruption the current screen is entered again; tests show this lands on
			// screen 7 with a key leading back.
			ScreenController.getInstance().enterState(state);
		}
	}
}
