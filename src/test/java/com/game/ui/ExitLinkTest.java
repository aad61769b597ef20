/*
 * Checks that the left soft key on the exit screen's second page ends the MIDlet with music off.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import game.MusicPlayer;

public class ExitLinkTest {
	@Test
	public void secondPageLeftSoftKeyOpensTheLinkAndEnds() throws Exception {
		ExitScreenTest.open();
		press(SOFT_RIGHT);
		press(SOFT_LEFT);
		ExitScreenTest.waitForTheEnd();
		assertFalse(MusicPlayer.isMusicEnabled());
	}
}
