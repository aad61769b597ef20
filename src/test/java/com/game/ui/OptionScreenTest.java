/*
 * Turns music off from the options screen, then back on after a trip through the level-select
 * screen. It checks the enabled flag, the player field, the painted label, the track and the loop
 * count.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.game.GameCanvas;
import game.MusicPlayer;

public class OptionScreenTest {
	@Test
	public void musicSwitchesOffAndOnWithTheGivenTrackAndLoops() throws Exception {
		startToMenu();
		// Two DOWNs from item 0 select item 2, the options screen.
		press(DOWN);
		press(DOWN);
		press(FIRE);
		OptionScreen options = (OptionScreen) waitTop(OptionScreen.class);
		assertTrue(painted(options).contains("音乐：开"));
		// FIRE switches music off, and the player field is expected to be cleared.
		press(FIRE);
		assertFalse(MusicPlayer.isMusicEnabled());
		assertNull(field(GameCanvas.musicPlayer, "player"));
		assertTrue(painted(options).contains("音乐：关"));
		press(SOFT_RIGHT);
		waitTop(MainMenu.class);

		// from the in-game menu the loop count is 0
		press(UP);
		// UP from the options item, index 2, selects item 1, the level-select screen.
		press(FIRE);
		waitTop(LevelSelectScreen.class);
		press(SOFT_LEFT);
		waitTop(MainMenu.class);
		for (int i = 0; i < 3; i++) {
			press(DOWN);
		}
		press(FIRE);
		waitTop(OptionScreen.class);
		// RIGHT also switches the music, here back on, and a player object must exist again.
		press(RIGHT);
		assertTrue(MusicPlayer.isMusicEnabled());
		assertNotNull(field(GameCanvas.musicPlayer, "player"));
		assertEquals(0, GameCanvas.musicPlayer.getCurrentTrack());
		assertEquals(0, GameCanvas.musicPlayer.getLoopCount());
	}
}
