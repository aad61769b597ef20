/*
 * Opens the stage-select screen from the first menu item after resetting the stored level. It then
 * checks which stage cells open, that clearing a one-pair board raises the level, and what follows
 * the last stage. The open helper resets the store, tapStage taps inside a cell, and clearBoard
 * lays a single pair and taps both tiles.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

import com.game.GameCanvas;
import com.game.Tile;
import game.ScoreStore;
import game.TextLine;

public class StageSelectScreenTest {
	/** The stage-select screen from the main menu's first item, on a fresh store or a stored level. */
	private static StageSelectScreen open(int storedLevel) throws Exception {
		startToMenu();
		// Deleting the level store gives a fresh start; the exception thrown when no store exists
		// yet is ignored.
		try {
			RecordStore.deleteRecordStore("yl_llk_level2");
		} catch (Exception e) {
		}
		// A level of 0 leaves the store empty, so only stage 0 is open.
		if (storedLevel > 0) {
			ScoreStore.saveLevel(storedLevel);
		}
		press(FIRE);
		return (StageSelectScreen) waitTop(StageSelectScreen.class);
	}

	private static void tapStage(StageSelectScreen screen, int stage) throws Exception {
		int[][] cells = (int[][]) field(screen, "stageAreas");
		// The tap lands 25 right and 20 down from the cell's corner held in stageAreas.
		tap(cells[stage][0] + 25, cells[stage][1] + 20);
	}

	private static LevelSelectScreen clearBoard() throws Exception {
		LevelSelectScreen board = (LevelSelectScreen) waitTop(LevelSelectScreen.class);
		// Tapping the two returned tiles is expected to clear the board and bring up a
		// LevelScreen.
		Tile[] pair = LevelSelectScreenTest.lay(board, "A....A");
		LevelSelectScreenTest.tapTile(pair[0]);
		LevelSelectScreenTest.tapTile(pair[1]);
		waitTop(LevelScreen.class);
		return board;
	}

	@Test
	public void aClearedStageOpensTheNextOne() throws Exception {
		open(0);
		press(FIRE);
		LevelSelectScreen board = clearBoard();
		// SOFT_LEFT returns to the same board object, now at level 1 with its score reset to 0.
		press(SOFT_LEFT);
		assertSame(board, waitTop(LevelSelectScreen.class));
		assertEquals((byte) 1, field(board, "level"));
		assertEquals((short) 0, field(board, "score"));

		startToMenu();
		press(FIRE);
		// Stage 1 now opens, because clearing stage 0 raised the stored level.
		tapStage((StageSelectScreen) waitTop(StageSelectScreen.class), 1);
		assertEquals((byte) 1, field(waitTop(LevelSelectScreen.class), "level"));
	}

	@Test
	public void theLastStageClearedSaysSoOnceAndTheTitleComesBack() throws Exception {
		GameCanvas canvas = start();
		// Zeroing the array that loadScores returns empties the table, so the assertion below
		// shows exactly what the cleared last stage entered.
		Arrays.fill(ScoreStore.loadScores(), 0);
		// A stored level of 9 unlocks stage 9, the last.
		tapStage(open(9), 9);
		clearBoard();
		String message = "游戏已通关可以尝试其他游戏模式";
		assertTrue(painted(top()).contains(message));
		// The cleared last stage entered 10 at the top of the zeroed table.
		assertArrayEquals(new int[] {10, 0, 0, 0, 0}, ScoreStore.loadScores());

		// on an image half the message wide the message wraps, each line a font height below the one before
		int width = canvas.getFont().stringWidth(message) / 2 + 20;
		LevelScreen narrow = new LevelScreen(canvas, Image.createImage(width, 120), (short) 0, (byte) 9);
		Vector lines = (Vector) field(narrow, "messageLines");
		String last = ((TextLine) ((Vector) lines.lastElement()).elementAt(0)).getText();
		// The last line's y is half the canvas height plus one font height per line; e.g. three
		// lines with a 16-pixel font on a 320-high canvas give 160 + 48 = 208.
		int y = (canvas.getHeight() >> 1) + canvas.getFont().getHeight() * lines.size();
		assertTrue(lines.size() > 1 && painted(narrow, true).contains(last + " @" + y + "\n"));
		press(SOFT_LEFT);
		assertSame(waitTop(MainMenu.class), field(canvas, "scene"));
		// Phase 1 is expected here because the title comes back rather than the item list.
		assertEquals((byte) 1, field(top(), "phase"));
	}

	@Test
	public void onlyStagesUpToTheStoredLevelOpen() throws Exception {
		StageSelectScreen screen = open(0);
		tapStage(screen, 1);
		// On a fresh store, tapping stage 1 leaves the same screen on top.
		assertSame("locked on a fresh store", screen, top());

		screen = open(3);
		tapStage(screen, 4);
		assertSame("locked above the stored level", screen, top());
		// After the locked tap, the keys open a board in mode 0 at the stored level 3.
		press(DOWN);
		press(FIRE);
		LevelSelectScreen board = (LevelSelectScreen) waitTop(LevelSelectScreen.class);
		assertEquals(0, board.getMode());
		assertEquals((byte) 3, field(board, "level"));
	}

	@Test
	public void rightSoftKeyClosesIt() throws Exception {
		open(0);
		press(SOFT_RIGHT);
		// Phase 2 shows that the existing menu's item list comes back.
		assertEquals("the menu's list, not a new title", (byte) 2, field(waitTop(MainMenu.class), "phase"));
	}
}
