/*
 * Helpers here, shared with ExitLinkTest, open the exit screen from the menu and wait for the game
 * to end. The test checks going back, turning the page, and ending.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.GameMIDlet;

public class ExitScreenTest {
	/** The exit screen from the main menu's last item. */
	static ExitScreen open() throws Exception {
		startToMenu();
		press(UP);
		press(FIRE);
		return (ExitScreen) waitTop(ExitScreen.class);
	}

	static void waitForTheEnd() throws Exception {
		// The game has ended once MIDletBridge reports another current MIDlet.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance);
	}

	@Test
	public void leftSoftKeyGoesBackAndRightLeadsToTheSecondPageWhoseRightKeyEnds() throws Exception {
		open();
		press(SOFT_LEFT);
		waitTop(MainMenu.class);

		ExitScreen exit = open();
		press(SOFT_RIGHT);
		// On the first page the right soft key only turns to page 1; the screen stays on top.
		assertEquals(1, field(exit, "selectedPage"));
		assertSame(exit, top());
		press(SOFT_RIGHT);
		waitForTheEnd();
	}
}
