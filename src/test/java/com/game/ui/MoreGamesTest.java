/*
 * Moves five down to the sixth menu item and expects firing it to end the MIDlet.
 */
package com.game.ui;

import static com.game.GameHarness.*;

import org.junit.Test;

public class MoreGamesTest {
	@Test
	public void moreGamesItemEndsTheMIDlet() throws Exception {
		startToMenu();
		for (int i = 0; i < 5; i++) {
			press(DOWN);
		}
		press(FIRE);
		ExitScreenTest.waitForTheEnd();
	}
}
