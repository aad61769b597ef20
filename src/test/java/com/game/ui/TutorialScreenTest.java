/*
 * Opens the tutorial from the fourth menu item. It checks stepping through three pages that stop
 * at both ends, that FIRE closes only on the last page, and that the close box closes it.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class TutorialScreenTest {
	private static TutorialScreen open() throws Exception {
		startToMenu();
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(FIRE);
		return (TutorialScreen) waitTop(TutorialScreen.class);
	}

	@Test
	public void pagesStepAndStopAtTheEndsAndFireClosesOnlyTheLast() throws Exception {
		TutorialScreen help = open();
		// LEFT on the first page leaves the step at 0.
		press(LEFT);
		assertEquals((byte) 0, field(help, "tutorialStep"));
		// FIRE on a page that is not the last leaves the tutorial open.
		press(FIRE);
		assertSame(help, top());
		// Three RIGHTs stop at step 2, the last page.
		for (int i = 0; i < 3; i++) {
			press(RIGHT);
		}
		assertEquals((byte) 2, field(help, "tutorialStep"));
		press(LEFT);
		assertEquals((byte) 1, field(help, "tutorialStep"));
		press(RIGHT);
		press(FIRE);
		waitTop(MainMenu.class);
	}

	@Test
	public void closeBoxClosesIt() throws Exception {
		int[][] box = (int[][]) field(open(), "closeArea");
		// The tap lands 17 right and 17 down from the close box's corner.
		tap(box[0][0] + 17, box[0][1] + 17);
		waitTop(MainMenu.class);
	}
}
