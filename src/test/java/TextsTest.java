/*
 * Covers language selection, the loading of language texts and the text screens (about, help, rank
 * and cup), plus the static tag replacement and line wrapping helpers. Texts are compared either
 * to fixed English strings or to getText by number. The two-character sequence backslash-N is
 * where wrapText breaks lines.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Languages, texts and the text screens. */
public class TextsTest {

	private GameCanvas canvas;

	@Before
	public void start() throws Exception {
		canvas = Phone.start();
	}

	@Test
	public void theLanguageScreenDropsWhatTheDescriptorDoesNotList() {
		Phone.allLanguages();
		// After all languages are set, entering state 1 keeps en-US, de and the added en in order
		// and nulls the remaining slots.
		GameCanvas.langCodes[2] = "en";
		Phone.enter(1);
		assertArrayEquals(new String[] { "en-US", "de", "en", null, null, null, null },
				GameCanvas.langCodes);
	}

	@Test
	public void pickingALanguageLoadsItsTextsAndAsksForSound() {
		Phone.enter(2);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertEquals(1, canvas.langIndex);
		assertEquals(1, canvas.values[2]);
		assertEquals("Ton einschalten?", canvas.dialogText);
		// With one code left, entering state 2 falls back to language 0 even though langIndex was
		// 1, asks the sound question in English and shows no menu.
		GameCanvas.langCodes = new String[] { "en-US", null, null, null, null, null, null };
		canvas.langIndex = 1;
		Phone.enter(2);
		assertEquals(0, canvas.values[2]);
		assertEquals("Enable sound?", canvas.dialogText);
		assertNull(canvas.menuItems);
	}

	@Test
	public void aboutNamesTheGameAndTheVendorAndThanksOnlyInTheFullVersion() {
		String about = "RACE SEASON\\NVersion 1.0.0\\N\\N";
		String vendor = "Published by EXAMPLE GAMES\\NSupport: help@example.com";
		assertEquals(about + vendor, Phone.enter(13).textBox.text);
		canvas.fullVersion = true;
		// The full version puts text 32 and a blank line between the game lines and the vendor
		// lines.
		assertEquals(about + canvas.getText(32) + "\\N\\N" + vendor, Phone.enter(13).textBox.text);
	}

	@Test
	public void helpScreensShowTheirTexts() {
		assertEquals(canvas.getText(48), Phone.enter(14).textBox.text);
		assertEquals(canvas.getText(199), Phone.enter(66).textBox.text);
		String info = Phone.enter(87).textBox.text;
		assertTrue(info.indexOf("This trial") > 0);
		assertTrue(info.indexOf("Language: change") > 0);
		assertTrue(info.indexOf("More games - Get the full game there\\N\\N") > 0);
		assertTrue(info.startsWith("Race a season") && info.endsWith("Have a good race!"));
		canvas.fullVersion = true;
		// With the full version and an en-GB code, the trial, language and more games parts are
		// gone from the info text.
		GameCanvas.langCodes = new String[] { "en-GB", null, null, null, null, null, null };
		info = Phone.enter(87).textBox.text;
		assertEquals(-1, info.indexOf("This trial"));
		assertEquals(-1, info.indexOf("Language: change"));
		assertEquals(-1, info.indexOf("More games"));
	}

	@Test
	public void rankAndCupScreensTellTheRank() {
		canvas.ranks[0] = -1;
		assertEquals("You have no cup yet.", Phone.enter(21).textBox.text);
		assertEquals("You earned the drivers' cup.", canvas.textLines[0]);
		canvas.ranks[0] = 1;
		assertEquals(canvas.getText(109), Phone.enter(21).textBox.text);
		assertTrue(canvas.textLines[0].startsWith("Runner-up! You"));
		assertEquals(canvas.getText(175), Phone.enter(81).textBox.text);
		assertNotNull(canvas.cgImage);
		canvas.ranks[1] = 2;
		assertEquals(canvas.getText(179), Phone.enter(82).textBox.text);
		assertEquals(canvas.getText(101), Phone.enter(72).textBox.text);
		assertEquals("Golden helmet", canvas.textLines[0]);
		assertEquals(canvas.getText(115), Phone.enter(78).textBox.text);
	}

	@Test
	public void replaceTagCutsASectionOrReplacesEachTag() {
		// With cut set, only the text between the open tag and the next close tag remains, and a
		// missing tag on either side gives an empty string. Without it, every open tag is
		// replaced.
		assertEquals("b", GameCanvas.replaceTag("a<O>b<O1>c<O>", "<O>", "<O1>", true));
		assertEquals("", GameCanvas.replaceTag("a<O1>b", "<O>", "<O1>", true));
		assertEquals("", GameCanvas.replaceTag("a<O>b", "<O>", "<O1>", true));
		assertEquals("x-y-", GameCanvas.replaceTag("x<V>y<V>", "<V>", "-", false));
	}

	@Test
	public void wrapTextBreaksAtTheMarkAndAtTheWidth() {
		assertArrayEquals(new String[] { "one two", "", "three" },
				canvas.wrapText("one two\\N\\Nthree", 1000, 0, 0, 0));
		// A width of exactly "one two" pushes "three" onto its own line, while two break marks in
		// a row give an empty line between.
		int width = canvas.textWidth("one two", 0, false);
		assertArrayEquals(new String[] { "one two", "three" },
				canvas.wrapText("one two three", width, 0, 0, 0));
	}
}
