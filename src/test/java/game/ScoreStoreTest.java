/*
 * Checks the five-entry high-score table and the stored level, both read back from the record
 * store after the harness starts.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

import com.game.GameHarness;

public class ScoreStoreTest {
	@Test
	public void scoresEnterAtTheirRankTiesAboveAndComeBackFromTheStore() throws Exception {
		GameHarness.start();
		// The starting table holds five descending scores.
		assertArrayEquals(new int[] {5000, 3000, 1500, 1000, 500}, ScoreStore.loadScores());
		assertTrue(ScoreStore.submitScore(2000));
		// A 1000 tying the last entry still enters, above the old 1000, which drops off the table.
		assertTrue("a tie enters", ScoreStore.submitScore(1000));
		// 999 is below the last entry, so it is refused.
		assertFalse(ScoreStore.submitScore(999));
		int[] expected = {5000, 3000, 2000, 1500, 1000};
		assertArrayEquals(expected, ScoreStore.loadScores());

		java.lang.reflect.Field cache = ScoreStore.class.getDeclaredField("scores");
		cache.setAccessible(true);
		// Clearing the static scores cache makes loadScores read from the record store again.
		cache.set(null, null);
		assertArrayEquals("from the record store", expected, ScoreStore.loadScores());
	}

	@Test
	public void theStoredLevelComesBack() throws Exception {
		GameHarness.start();
		assertEquals(0, ScoreStore.loadLevel());
		ScoreStore.saveLevel(4);
		// The later save replaces the earlier one.
		ScoreStore.saveLevel(6);
		assertEquals(6, ScoreStore.loadLevel());
	}
}
