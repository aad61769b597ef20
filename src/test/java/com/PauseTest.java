/*
 * Checks that hiding the app twice lays one pause screen over the menu and stops the player. The
 * left soft key then uncovers the menu and restarts the endlessly looping tune, and a later hide
 * pauses again.
 */
package com;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.game.GameCanvas;
import com.game.ui.MainMenu;
import com.game.ui.PauseScreen;
import game.DisplayNode;
import game.MusicPlayer;

public class PauseTest {
	@Test
	public void hidingLaysOnePauseScreenAndStopsTheMusicUntilLeftSoftKeyResumes() throws Exception {
		startToMenu();
		DisplayNode menu = top();
		GameMIDlet.instance.pauseApp();
		GameMIDlet.instance.pauseApp();
		assertTrue(menu.getNext() instanceof PauseScreen);
		assertNull("one pause screen", menu.getNext().getNext());
		assertNull(field(GameCanvas.musicPlayer, "player"));
		press(SOFT_LEFT);
		assertSame(menu, waitTop(MainMenu.class));
		assertTrue(MusicPlayer.isMusicEnabled());
		assertNotNull(field(GameCanvas.musicPlayer, "player"));
		assertEquals(-1, GameCanvas.musicPlayer.getLoopCount());
		GameMIDlet.instance.pauseApp();
		waitTop(PauseScreen.class);
	}
}
