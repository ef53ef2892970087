/*
 * Checks the results list, the standings after a race and at season end, the team standings and
 * scrolling. It uses points that the setup writes into the canvas values.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The lists and standings screens. */
public class StandingsTest {

	private GameCanvas canvas;

	@Before
	public void start() throws Exception {
		canvas = Phone.start();
		canvas.seasonOver = false;
		canvas.screenId = 8;
		// Fills values[34..69]: slots 34 to 57 get 0 to 23, and slots 58 to 69 count down, with i
		// = 24 giving 12 and i = 35 giving 1.
		for (int i = 0; i < 36; i++) {
			canvas.values[34 + i] = i < 24 ? i : 12 - (i - 24);
		}
	}

	@Test
	public void resultsListShowsAllEntriesWithThePlayerSelected() {
		canvas.currentId = 7;
		Phone.enter(86);
		Phone.enter(11);
		assertEquals(24, canvas.list.count());
		assertEquals(7, canvas.rowIdx[canvas.list.selected]);
		Phone.key(Phone.UP);
		assertEquals(22, canvas.list.selected);
	}

	@Test
	public void standingsAfterARaceCountTheRaceUpToNineteen() {
		// The counter in values[5] goes up by one on each standings visit but stops at 19.
		canvas.values[5] = 17;
		assertEquals(18, Phone.enter(68).values[5]);
		assertEquals(4, canvas.viewMode);
		canvas.values[5] = 19;
		assertEquals(19, Phone.enter(68).values[5]);
	}

	@Test
	public void finalStandingsOrderByPointsAndRankOnlyTheFirstThree() {
		canvas.seasonOver = true;
		canvas.currentId = 21;
		canvas.values[99] = -1;
		Phone.enter(83);
		// Points equal ids, so id 23 leads and id 0 is last. Player 21 is third, stored as rank 2,
		// and values[99] takes that rank. A later entry outside the top three gives rank -1,
		// leaves values[99] at 2 and scrolls to the bottom.
		assertEquals(23, canvas.rowIdx[0]);
		assertEquals(0, canvas.rowIdx[23]);
		assertEquals(2, canvas.ranks[0]);
		assertEquals(2, canvas.values[99]);
		canvas.currentId = 0;
		Phone.enter(83);
		assertEquals(-1, canvas.ranks[0]);
		assertEquals(2, canvas.values[99]);
		assertEquals(canvas.maxScroll, canvas.topRow);
	}

	@Test
	public void finalStandingsShowTheSeasonEndOnlyOnce() {
		canvas.values[5] = 19;
		assertEquals(71, Phone.enter(83).state);
		assertEquals(83, Phone.key(Phone.ANY).state);
		assertTrue(canvas.seasonOver);
		assertEquals(83, Phone.enter(83).state);
	}

	@Test
	public void teamStandingsOrderByPointsAndRankThePlayersTeam() {
		canvas.seasonOver = true;
		// Team points fall from 12 to 1, so team 0 heads the table and team 11 ends it. Team 1
		// comes second, and its rank 1 is stored in values[98].
		canvas.selRow = 1;
		Phone.enter(69);
		assertEquals(0, canvas.rowIds[0]);
		assertEquals(canvas.teamNames[11], canvas.rowNames[11]);
		assertEquals(1, canvas.ranks[1]);
		assertEquals(1, canvas.values[98]);
	}

	@Test
	public void scrollingStopsAtTheEnds() {
		Phone.enter(86);
		assertEquals(1, canvas.viewMode);
		for (int i = 0; i < 20; i++) {
			Phone.key(Phone.DOWN);
		}
		assertEquals(14, canvas.topRow);
		Phone.key(Phone.UP);
		assertEquals(13, canvas.topRow);
	}
}
