/*
 * Tests the board two ways: through the emulated game loop with presses and taps, and directly on
 * detached boards. lay fixes known layouts for tests of scoring, the clock, items, path finding
 * and reshuffling.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.game.GameCanvas;
import com.game.Tile;
import javax.microedition.lcdui.Image;

public class LevelSelectScreenTest {

	/**
	 * Empties the board and lays tiles from text, one string a col (down), one char a row
	 * (across): a letter is a kind, '.' is empty. Returns the two tiles of kind 'A'.
	 */
	static Tile[] lay(LevelSelectScreen board, String... cols) throws Exception {
		Tile[] pair = new Tile[2];
		for (int col = 0; col < LevelSelectScreen.COLS; col++) {
			for (int row = 0; row < LevelSelectScreen.ROWS; row++) {
				board.board[col][row] = null;
				char kind = col < cols.length ? cols[col].charAt(row) : '.';
				if (kind != '.') {
					// Kinds count from 1 at 'A', so 'B' is 2 and the filler 'x' is 56. The tile
					// takes its row before its col, as startLevel passes them.
					Tile tile = new Tile(kind - 'A' + 1, board.board, (Image) field(board, "tileImage"),
							(Image) field(board, "flashImage"), row, col);
					if (kind == 'A') {
						// The first 'A' in col-then-row order fills pair[0] and the next fills
						// pair[1].
						pair[pair[0] == null ? 0 : 1] = tile;
					}
				}
			}
		}
		return pair;
	}

	static void tapTile(Tile tile) throws InterruptedException {
		// 13 pixels in from the tile's corner, the offset paint uses for a cell centre.
		tap(tile.getScreenX() + 13, tile.getScreenY() + 13);
	}

	/** A challenge board reached from the main menu. */
	private static LevelSelectScreen challenge() throws Exception {
		startToMenu();
		press(DOWN);
		press(FIRE);
		return (LevelSelectScreen) waitTop(LevelSelectScreen.class);
	}

	private static LevelSelectScreen detached() throws Exception {
		// Built on the shared canvas but never appended, so only the test drives it.
		return new LevelSelectScreen(start(), (byte) 1, (byte) 0);
	}

	private static boolean joins(LevelSelectScreen board, String... cols) throws Exception {
		Tile[] pair = lay(board, cols);
		return board.findPath(pair[0], pair[1]) != null;
	}

	@Test
	public void clearedChallengeBoardLeadsThroughLevelScreenToTheNextWithTheScoreKept() throws Exception {
		LevelSelectScreen board = challenge();
		assertEquals(1, board.getMode());
		// Each kind sits at both ends of its col and joins round the outer ring, so four taps
		// clear the board for 20 points.
		Tile[] pair = lay(board, "A....A", "B....B");
		Tile[] tiles = {pair[0], pair[1], board.board[1][0], board.board[1][5]};
		for (int i = 0; i < tiles.length; i++) {
			tapTile(tiles[i]);
		}
		assertTrue(painted(waitTop(LevelScreen.class)).contains("得分：20"));
		press(SOFT_LEFT);
		assertSame(board, waitTop(LevelSelectScreen.class));
		assertEquals((byte) 2, field(board, "level"));
		assertEquals((short) 20, field(board, "score"));
		assertNotNull(board.findPair());
	}

	@Test
	public void clockAtZeroInChallengeLeadsToTheRankingsAloneThenTheTitle() throws Exception {
		GameCanvas canvas = start();
		LevelSelectScreen board = challenge();
		board.timeLeft = 1;
		waitTop(LevelScreen.class);
		press(SOFT_LEFT);
		assertSame(waitTop(ResultScreen.class), field(canvas, "scene"));
		press(FIRE);
		assertSame(waitTop(MainMenu.class), field(canvas, "scene"));
	}

	@Test
	public void clockAtZeroInStageModeStartsTheStageAgainWithNoScore() throws Exception {
		LevelSelectScreen board = new LevelSelectScreen(start(), (byte) 0, (byte) 4);
		lay(board, "AA....", "BB....");
		board.select(board.board[0][0]);
		board.select(board.board[0][1]);
		assertEquals((short) 10, field(board, "score"));
		board.timeLeft = 1;
		board.onInput(-1, -1, -1);
		assertEquals((byte) 4, field(board, "level"));
		assertEquals((short) 0, field(board, "score"));
		assertEquals(LevelSelectScreen.TIME_FULL, board.timeLeft);
		assertNotNull(board.findPair());
	}

	@Test
	public void leftSoftKeyOpensTheInGameMenuWhoseFirstItemReturnsToTheBoard() throws Exception {
		LevelSelectScreen board = challenge();
		press(SOFT_LEFT);
		assertEquals((byte) 1, field(waitTop(MainMenu.class), "mode"));
		int time = board.timeLeft;
		// The covered board gets no frames, so its clock must not move.
		Thread.sleep(200);
		assertEquals(time, board.timeLeft);
		press(FIRE);
		assertSame(board, waitTop(LevelSelectScreen.class));
	}

	@Test
	public void itemsAnswerTheirKeysAndCellsThreeTimesABoard() throws Exception {
		LevelSelectScreen board = challenge();
		// The cursor starts at 0,0, so FIRE selects that tile; '#' (35) then bombs it together
		// with another of its kind.
		press(FIRE);
		assertSame(board.board[0][0], board.selected);
		press(35);
		assertNull(board.selected);
		assertNull(board.board[0][0]);
		board.timeLeft = 100;
		// Key 3 refills the clock and key 1 hints. Of the four taps on the shuffle cell, the
		// fourth finds no uses left, giving counts 2, 2, 0 and 2.
		press(51);
		assertTrue(board.timeLeft > 100);
		press(49);
		int[][] cells = (int[][]) field(board, "itemAreas");
		for (int i = 0; i < 4; i++) {
			tap(cells[2][0] + 10, cells[2][1] + 10);
		}
		assertArrayEquals(new byte[] {2, 2, 0, 2}, board.itemCounts);
	}

	@Test
	public void pathsOfAtMostTwoTurnsThroughEmptyCellsJoinOneKind() throws Exception {
		LevelSelectScreen board = detached();
		assertTrue("straight", joins(board, "xxxxxx", "xA..Ax", "xxxxxx"));
		assertTrue("one turn", joins(board, "xxxxxx", "xA..xx", "xxx.xx", "xxxAxx", "xxxxxx"));
		assertTrue("two turns", joins(board, "xxxxxx", "xA.xxx", "xx.xxx", "xx..Ax", "xxxxxx"));
		assertTrue("round the outer ring", joins(board, "AxA...", "xxx..."));
		assertFalse("blocked", joins(board, "xxxxxx", "xAxAxx", "xxxxxx"));
		assertFalse("three turns", joins(board, "xxxxxx", "xA.xxx", "xx.xxx", "xx..xx", "xxx.xx", "xxxAxx", "xxxxxx"));

		lay(board, "AB....");
		board.select(board.board[0][0]);
		board.select(board.board[0][1]);
		assertSame("two kinds: the second is selected", board.board[0][1], board.selected);
		assertNotNull(board.board[0][0]);
	}

	@Test
	public void aStuckBoardIsShuffledIntoAJoinableOne() throws Exception {
		LevelSelectScreen board = detached();
		// Once C goes, each A-to-B corner and each walk out from A is blocked, so removePair
		// reshuffles. Shuffling keeps the occupied places, so [0][0] and [1][1] stay filled.
		lay(board, "AB....", "BA....", "......", "CC....");
		board.select(board.board[3][0]);
		board.select(board.board[3][1]);
		assertNull(board.board[3][0]);
		assertNotNull(board.findPair());
		assertNotNull(board.board[0][0]);
		assertNotNull(board.board[1][1]);
	}

	@Test
	public void hintFlashesAJoinablePairAndBombTakesTheSelectedKind() throws Exception {
		LevelSelectScreen board = detached();
		// Both A tiles are adjacent, so the hint flashes them; the walled B tiles share no path,
		// yet the bomb still takes both.
		Tile[] pair = lay(board, "AA.xxx", "...xBx", "...xxx", "......", "xxx...", "xBx...", "xxx...");
		board.useItem(0);
		assertEquals(Boolean.TRUE, field(pair[0], "flashing"));
		assertEquals(Boolean.TRUE, field(pair[1], "flashing"));

		board.useItem(3);
		assertEquals("nothing selected", 3, board.itemCounts[3]);
		board.select(board.board[1][4]);
		board.useItem(3);
		assertNull(board.board[1][4]);
		assertNull(board.board[5][1]);
		assertEquals(2, board.itemCounts[3]);
	}
}
