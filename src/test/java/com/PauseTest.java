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
		assertNull(field(GameCanvas.engine, "player"));
		press(SOFT_LEFT);
		assertSame(menu, waitTop(MainMenu.class));
		assertTrue(MusicPlayer.isMusicEnabled());
		assertNotNull(field(GameCanvas.engine, "player"));
		assertEquals(-1, GameCanvas.engine.getLoopCount());
		GameMIDlet.instance.pauseApp();
		waitTop(PauseScreen.class);
	}
}
