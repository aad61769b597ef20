/*
 * Drives the main menu through the harness's key presses and taps. It checks that the selection
 * index wraps at both ends and that each of the eight items brings up its own screen.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {
	@Test
	public void cursorWrapsAtBothEnds() throws Exception {
		startToMenu();
		press(UP);
		// UP from the first item wraps to the last index, 7, of the eight items.
		assertEquals(7, field(top(), "selectedIndex"));
		press(DOWN);
		assertEquals(0, field(top(), "selectedIndex"));
	}

	@Test
	public void itemsOpenTheirScreensByFireLeftSoftKeyOrTap() throws Exception {
		// Indexed by menu position; slot 5 is null.
		Class[] screens = {StageSelectScreen.class, LevelSelectScreen.class, OptionScreen.class, TutorialScreen.class,
				ResultScreen.class, null, TextScreen.class, ExitScreen.class};
		for (int item = 0; item < screens.length; item++) {
			if (screens[item] == null) {
				continue; // more games ends the MIDlet: MoreGamesTest
			}
			// Each item starts again from a fresh menu, so the DOWN presses count from item 0.
			startToMenu();
			for (int i = 0; i < item; i++) {
				press(DOWN);
			}
			// Even items are opened by FIRE and odd ones by SOFT_LEFT, e.g. item 3, the tutorial,
			// by SOFT_LEFT.
			press(item % 2 == 0 ? FIRE : SOFT_LEFT);
			waitTop(screens[item]);
		}
		startToMenu();
		// Each row of menuItems gives an item's x and y, so the tap lands 70 right and 17 down
		// inside item 6.
		int[][] items = (int[][]) field(top(), "menuItems");
		tap(items[6][0] + 70, items[6][1] + 17);
		waitTop(TextScreen.class);
	}
}
