/*
 * Checks the season screens against the stored values array. It sets slots and names directly,
 * enters a screen through Phone and asserts what was stored, sorted or listed. It also covers the
 * reset actions, the race table, the standings order and cursor, time formatting and reloading
 * after a restart.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The season's screens and the stored values they read and write. */
public class SeasonDataTest {

	private GameCanvas canvas;

	@Before
	public void start() throws Exception {
		canvas = Phone.start();
	}

	@Test
	public void seasonStartAndNextTrackSetTheTrackAndItsSlot() {
		Phone.enter(24);
		assertEquals(0, canvas.trackIndex);
		// Starting a season fills slot 0 and marks slot 1 empty with -1.
		assertEquals(4, canvas.slotIds[0]);
		assertEquals(-1, canvas.slotIds[1]);
		assertEquals(-1, canvas.grid[5][0]);
		assertEquals(21, canvas.rowGap);
		canvas.values[5] = 18;
		assertEquals(18, Phone.enter(70).trackIndex);
		assertEquals(4, canvas.slotValue);
		assertNotNull(canvas.traImage);
	}

	@Test
	public void nameEntryShowsTheStoredNameWithSpacesForEmptySlots() {
		// Slots 110 to 119 hold the name's characters. An empty slot, -1, shows as a space, so the
		// buffer always holds ten characters.
		canvas.values[110] = 'A';
		canvas.values[111] = 'l';
		canvas.values[112] = -1;
		assertEquals("Al        ", new String(Phone.enter(10).nameBuffer));
	}

	@Test
	public void resetProgressNeedsASeasonAndClearsThePlayersSlots() {
		// With slot 6 at 0, reset is refused and the track index in slot 5 survives.
		canvas.values[6] = 0;
		canvas.values[5] = 7;
		Phone.enter(58);
		assertEquals(7, canvas.values[5]);
		canvas.values[6] = 1;
		canvas.values[8] = 3;
		// The expected values show that reset clears the player's ten slots from 200 + 10 ×
		// currentId, here 230 to 239, while 240 belongs to the next driver and stays.
		canvas.values[230] = 'Z';
		canvas.values[240] = 'Y';
		canvas.values[34 + 2] = 9;
		canvas.names[3] = "Edited";
		Phone.enter(58);
		assertEquals(0, canvas.values[5]);
		assertEquals(-1, canvas.values[230]);
		assertEquals('Y', canvas.values[240]);
		assertEquals(0, canvas.values[36]);
		assertEquals(canvas.getText(121), canvas.names[3]);
		assertEquals(-1, canvas.values[8]);
		assertEquals(-1, canvas.currentId);
	}

	@Test
	public void resetNamesKeepsThePlayersTenSlots() {
		canvas.currentId = 3;
		canvas.values[10] = 1;
		// Reset names keeps the player's slots 230 to 239 and clears neighbours on both sides, up
		// to 441.
		canvas.values[230] = 'Z';
		canvas.values[229] = 'Y';
		canvas.values[441] = 'X';
		canvas.names[3] = "Edited";
		canvas.names[4] = "Edited";
		Phone.enter(77);
		assertEquals('Z', canvas.values[230]);
		assertEquals(-1, canvas.values[229]);
		assertEquals(-1, canvas.values[441]);
		assertEquals(-1, canvas.values[10]);
		assertEquals("Edited", canvas.names[3]);
		assertEquals(canvas.getText(122), canvas.names[4]);
	}

	@Test
	public void nameScreensSortDriversAndStartWithTheFirstName() {
		canvas.loadNames();
		Phone.enter(75);
		for (int i = 0; i < 23; i++) {
			// Name screens sort driver names alphabetically, and rowIdx keeps each row's driver
			// id.
			assertTrue(canvas.rowTitles[i].compareTo(canvas.rowTitles[i + 1]) <= 0);
		}
		assertEquals(canvas.getText(canvas.rowIdx[0] + 118), canvas.rowTitles[0]);
		assertEquals("Ari Vesk  ", new String(canvas.nameBuffer));
		assertEquals("Redline   ", new String(Phone.enter(76).nameBuffer));
	}

	@Test
	public void tipAndRaceStartKeepTheTableAndTheRaceDropsTheRows() {
		// Column 2 holds finishing positions; tip and start screens keep them, and only screen 8
		// clears the table.
		canvas.table.cells[2][0] = 5;
		Phone.enter(64);
		assertEquals(5, canvas.table.get(2, 0));
		Phone.enter(60);
		assertEquals(5, canvas.table.get(2, 0));
		assertNull(canvas.rowIdx);
		assertNull(canvas.grid);
		Phone.enter(8);
		assertEquals(0, canvas.table.get(2, 0));
	}

	@Test
	public void raceResultOrdersRowsByPositionAndNudgesTheCursor() {
		for (int row = 0; row < 24; row++) {
			// Row 23 finishes first, so the sorted standings start with driver 23, shown as "You"
			// because that is the player.
			canvas.table.cells[2][row] = 24 - row;
		}
		canvas.paused = true;
		canvas.values[6] = 0;
		canvas.currentId = 23;
		canvas.cursorPos = 299;
		Phone.enter(61);
		assertEquals(23, canvas.rowIdx[0]);
		assertEquals(0, canvas.rowIdx[23]);
		assertEquals("You", canvas.rowTitles[0]);
		// The cursor moves from 299 to 300 and later from 201 to 200 before being stored in slot
		// 106.
		assertEquals(300, canvas.values[106]);
		assertEquals(0, canvas.topRow);
		canvas.currentId = 0;
		canvas.cursorPos = 201;
		canvas.paused = true;
		Phone.enter(61);
		assertEquals(200, canvas.values[106]);
		// Player 0 finished last, so the list scrolls to its last top row, 14 on this device.
		assertEquals(14, canvas.topRow);
	}

	@Test
	public void computedTimesGoFastestFirstWithThePlayerLastAndAreListed() {
		canvas.currentId = 4;
		Phone.enter(86);
		for (int i = 0; i < 23; i++) {
			assertTrue(canvas.times[i] <= canvas.times[i + 1]);
		}
		// The player's computed time sorts last, at index 23, and lists as 24:00.000.
		assertEquals(4, canvas.rowIdx[23]);
		Phone.enter(11);
		assertEquals("24. " + canvas.names[4] + "\\N24:00.000", canvas.list.texts[23]);
	}

	@Test
	public void timesPrintAsMinutesSecondsAndHundredthsOrDashes() {
		// A time packs minutes << 16, seconds << 8 and hundredths. 1, 5, 7 prints as 1:05.070 and
		// 2, 15, 42 as 2:15.420.
		canvas.times[0] = 1 << 16 | 5 << 8 | 7;
		canvas.times[1] = 2 << 16 | 15 << 8 | 42;
		canvas.times[2] = 999999999;
		Phone.enter(11);
		assertTrue(canvas.list.texts[0].endsWith("\\N1:05.070"));
		assertTrue(canvas.list.texts[1].endsWith("\\N2:15.420"));
		assertTrue(canvas.list.texts[2].endsWith("\\N--:--.---"));
	}

	@Test
	public void storedValuesSurviveARestart() {
		canvas.values[8] = 6;
		canvas.values[106] = 250;
		// Screen 22 exits and saves, so the restart reads player 6 and cursor 250 back.
		Phone.enter(22);
		canvas = Phone.restart();
		assertEquals(6, canvas.currentId);
		assertEquals(250, canvas.cursorPos);
		canvas.values[10] = 1;
		Phone.enter(77);
		// Reset names sets slot 10 to -1 and the change is saved.
		assertEquals(-1, Phone.restart().values[10]);
	}
}
