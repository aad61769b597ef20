/*
 * Submits a score of 2000 and opens the score list from the fifth menu item. It expects the new
 * score in third place and expects the right soft key to return to the same menu object.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import game.DisplayNode;
import game.ScoreStore;

public class ResultScreenTest {
	@Test
	public void aSubmittedScoreIsListedAtItsRankAndRightSoftKeyClosesIt() throws Exception {
		startToMenu();
		DisplayNode menu = top();
		ScoreStore.submitScore(2000);
		for (int i = 0; i < 4; i++) {
			press(DOWN);
		}
		press(FIRE);
		String listed = painted(waitTop(ResultScreen.class));
		// Rows are painted as rank, three spaces, score and a newline, so 2000 sits between the
		// stored 3000 and 1000.
		assertTrue(listed, listed.contains("2   3000\n") && listed.contains("3   2000\n") && listed.contains("5   1000\n"));
		press(SOFT_RIGHT);
		assertSame(menu, waitTop(MainMenu.class));
	}
}
