/*
 * Drives the game through the Phone helper to check how sound is asked for, shown in the options
 * menu and used to pick tunes. Each test starts from a fresh canvas with sound available and only
 * one language code.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The sound question, the options row and the tunes. */
public class SoundTest {

	private GameCanvas canvas;

	@Before
	public void start() throws Exception {
		canvas = Phone.start();
		canvas.soundAvailable = true;
		GameCanvas.langCodes = new String[] { "en-US", null, null, null, null, null, null };
	}

	@Test
	public void theSoundQuestionSetsTheMode() {
		Phone.enter(2);
		assertEquals(6, Phone.key(Phone.LEFT).state);
		assertEquals(1, canvas.soundMode);
		assertEquals(5, Phone.key(Phone.ANY).state);
		assertEquals(8, Phone.key(Phone.ANY).state);
		Phone.enter(2);
		assertEquals(80, Phone.key(Phone.RIGHT).state);
		assertEquals(2, canvas.soundMode);
		// Clearing values[3] shows that entering state 6 both sets soundMode to 1 and writes 1
		// back into values[3].
		canvas.values[3] = 0;
		assertEquals(1, Phone.enter(6).soundMode);
		assertEquals(1, canvas.values[3]);
	}

	@Test
	public void theOptionsRowShowsAndTurnsTheSound() {
		canvas.soundMode = 2;
		canvas.values[3] = 2;
		canvas.values[10] = 0;
		// The fifth menu row, reached below with four DOWN presses, reports the sound mode or that
		// sound is not available.
		assertEquals("Sound: off", Phone.enter(9).menuItems[4]);
		for (int i = 0; i < 4; i++) {
			Phone.key(Phone.DOWN);
		}
		assertEquals(6, Phone.key(Phone.FIRE).state);
		assertEquals(1, canvas.soundMode);
		assertEquals("Sound: on", Phone.enter(9).menuItems[4]);
		canvas.soundAvailable = false;
		assertEquals("Sound not available", Phone.enter(9).menuItems[4]);
	}

	@Test
	public void menusPlayTheFirstTuneAndRacesTheOthersInTurn() {
		canvas.soundMode = 1;
		assertEquals(0, Phone.enter(8).tune);
		int first = Phone.enter(60).tune;
		assertTrue(first >= 1 && first <= 3);
		// Race tunes cycle through 1 to 3: if the first is 3, the next are 3 % 3 + 1 = 1 and then
		// (3 + 1) % 3 + 1 = 2.
		assertEquals(first % 3 + 1, Phone.enter(60).tune);
		assertEquals((first + 1) % 3 + 1, Phone.enter(60).tune);
		Phone.allLanguages();
		assertEquals(-1, Phone.enter(1).tune);
		canvas.soundMode = 2;
		assertEquals(-1, Phone.enter(8).tune);
		assertEquals(-1, Phone.enter(60).tune);
	}
}
