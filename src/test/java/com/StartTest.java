/*
 * Reaches the main menu and checks that music is on, playing track 0 with loop count -1, and that
 * the MIDlet instance is set.
 */
package com;

import static org.junit.Assert.*;

import org.junit.Test;

import com.game.GameCanvas;
import com.game.GameHarness;
import com.game.ui.MainMenu;
import game.MusicPlayer;

public class StartTest {
	@Test
	public void soundQuestionLeadsToMainMenuWithItsTune() throws Exception {
		GameHarness.startToMenu();
		assertTrue(GameHarness.top() instanceof MainMenu);
		assertTrue(MusicPlayer.isMusicEnabled());
		assertEquals(0, GameCanvas.musicPlayer.getCurrentTrack());
		assertEquals(-1, GameCanvas.musicPlayer.getLoopCount());
		assertNotNull(GameMIDlet.instance);
	}
}
