/*
 * Drives the started game through Phone, entering screens and sending keys, and checks the
 * resulting state, menu rows and soft keys. Covers the boot chain, the main and sub menus, the
 * interruption screen, exit and the link and goodbye screens. Each test shares one running MIDlet,
 * so tests reset the language codes they change.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Boot, the menus, the interruption and the ways out, driven on the started MIDlet. */
public class BootAndMenusTest {

	private GameCanvas canvas;

	@Before
	public void start() throws Exception {
		canvas = Phone.start();
	}

	@Test
	public void anyKeyLeadsFromThePublisherThroughCopyrightToTheLanguageChoice() {
		// Restores every language code, since start leaves only two.
		Phone.allLanguages();
		assertNotNull(Phone.enter(3).t2Image);
		// ANY is a number key, which nextScreen treats as any key on screens without soft keys.
		assertEquals(59, Phone.key(Phone.ANY).state);
		assertTrue(canvas.textBox.text.startsWith("c 2010"));
		assertEquals(1, Phone.key(Phone.ANY).state);
		assertEquals(2, Phone.key(Phone.ANY).state);
		assertArrayEquals(new String[] { "English", "Deutsch" }, canvas.menuItems);
	}

	@Test
	public void missingPublisherAndTitleImagesFallBack() throws Exception {
		Phone.allLanguages();
		// With an image hidden, entering screens 3 and 5 still moves on, to 1 and 8.
		assertEquals(1, Phone.enterWithout("L2", 3).state);
		assertEquals(8, Phone.enterWithout("T1", 5).state);
	}

	@Test
	public void mainMenuRowsFollowTheTrialAndTheLinkAndEachEntersItsScreen() {
		assertArrayEquals(new String[] { "New season", "Buy full game", "Records", "Options",
				"Help", "About", "More games", "Exit" }, Phone.enter(8).menuItems);
		// Expected screen for each of the first six main-menu rows, reached by pressing down row
		// times and then fire.
		int[] screens = { 24, 67, 20, 9, 23, 13 };
		for (int row = 0; row < screens.length; row++) {
			Phone.enter(8);
			for (int i = 0; i < row; i++) {
				Phone.key(Phone.DOWN);
			}
			assertEquals(screens[row], Phone.key(Phone.FIRE).state);
		}
		canvas.fullVersion = true;
		// A full version drops one main-menu row, and a language code without a link property
		// drops another.
		assertEquals(7, Phone.enter(8).menuItems.length);
		GameCanvas.langCodes[0] = "en-GB";
		assertEquals(6, Phone.enter(8).menuItems.length);
	}

	@Test
	public void submenusListTheirRowsAndTheRightKeyGoesBack() {
		// Slot 10 decides the fourth options row: "Difficulty 0" when 0 and "Reset names" when 1.
		canvas.values[10] = 0;
		canvas.soundMode = 1;
		assertArrayEquals(new String[] { "Reset progress", "Driver names", "Team names",
				"Difficulty 0", "Sound: on", "Language" }, Phone.enter(9).menuItems);
		canvas.values[10] = 1;
		assertEquals("Reset names", Phone.enter(9).menuItems[3]);
		assertEquals(8, Phone.key(Phone.RIGHT).state);
		assertArrayEquals(new String[] { "How to play", "Game info", "Credits" },
				Phone.enter(23).menuItems);
		Phone.key(Phone.DOWN);
		// Left chooses the highlighted help row, and right returns to the help menu it was chosen
		// from.
		assertEquals(87, Phone.key(Phone.LEFT).state);
		assertEquals(23, Phone.key(Phone.RIGHT).state);
		assertArrayEquals(new String[] { "Records", "Trophies" }, Phone.enter(20).menuItems);
		assertEquals(8, Phone.key(Phone.RIGHT).state);
	}

	@Test
	public void anInterruptionShowsSevenAndAKeyReturnsToTheScreenAskedFor() {
		Phone.enter(23);
		// Hiding then showing again must bring up screen 7 while remembering screen 23.
		canvas.hideNotify();
		canvas.showNotify();
		assertEquals(7, canvas.state);
		assertEquals(23, Phone.key(Phone.ANY).state);
		canvas.hideNotify();
		// A pending hide also turns a later enterState into screen 7.
		assertEquals(7, Phone.enter(14).state);
		assertEquals(14, Phone.key(Phone.ANY).state);
	}

	@Test
	public void exitEndsTheMidlet() {
		assertTrue(Phone.enter(22).quit);
		Phone.restart();
	}

	@Test
	public void theLinkScreenOpensTheLinkAndExitsAlsoWithoutOne() {
		// Screen 65 must print the link for the language and quit.
		assertTrue(Phone.output(65).contains("http://games.example.com/en"));
		assertTrue(canvas.quit);
		GameCanvas.langCodes[0] = "en-GB";
		canvas = Phone.restart();
		assertTrue(Phone.enter(65).quit);
		Phone.restart();
	}

	@Test
	public void theGoodbyeScreenCutsItsTextByTheLink() {
		Phone.enter(8);
		assertEquals("Thanks for playing!\\NFind more games at our site.",
				Phone.enter(90).textBox.text);
		// With a link, the left soft key is text 39 and the right is text 5; without one, only
		// right text 4 shows.
		assertEquals(39, canvas.softLeft);
		assertEquals(5, canvas.softRight);
		GameCanvas.langCodes[0] = "en-GB";
		canvas.screenId = 0;
		assertEquals("Thanks for playing!\\NSee you on the track.", Phone.enter(90).textBox.text);
		assertEquals(-1, canvas.softLeft);
		assertEquals(4, canvas.softRight);
	}
}
