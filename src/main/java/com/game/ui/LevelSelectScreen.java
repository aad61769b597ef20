package com.game.ui;

import java.util.Random;

import com.game.GameCanvas;
import com.game.KeyInput;
import com.game.Tile;
import game.DisplayNode;
import game.DrawUtils;
import game.ScoreStore;
import sprite.SpriteCache;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board. mode 0 plays one stage (0 to 9) at a time; mode 1 plays boards in a row until the
 * clock runs out, the score carrying over. Two tiles of one kind vanish when a path of at most
 * three straight segments through empty cells joins them; the ring just outside the board counts
 * as empty.
 */
public final class LevelSelectScreen extends DisplayNode {
	/**
	 * The board in play. The constructor sets it, so a board built but never shown also takes it.
	 */
	public static LevelSelectScreen session;

	// COLS cells down and ROWS cells across, indexed [col][row] as Tile registers itself.
	static final int COLS = 8;
	static final int ROWS = 6;
	// Ticks of 50 ms: two minutes a board.
	static final int TIME_FULL = 2400;
	/**
	 * The four unit steps, by index: up, down, left and right on screen, since cols run down.
	 */
	private static final int[] STEP_COL = {-1, 1, 0, 0};
	private static final int[] STEP_ROW = {0, 0, -1, 1};
	/**
	 * Labels of the four item cells, in itemCounts order. onInput maps keys 1, 3, * and # to items
	 * 0 to 3 the same way.
	 */
	private static final String[] ITEM_KEYS = {"1", "3", "*", "#"};

	private GameCanvas canvas;
	private Image background;
	private Image tileImage;
	private Image flashImage;
	Tile[][] board = new Tile[COLS][ROWS];
	private Random random = new Random();
	private byte mode;
	private byte level;
	private short score;
	int timeLeft;
	private int cursorCol;
	private int cursorRow;
	Tile selected;
	private int[] path;
	private byte pathTicks;
	private SpriteCache[] effects = new SpriteCache[2];
	private int[][] effectPositions = new int[2][2];
	// Uses left of hint, time, shuffle and bomb.
	byte[] itemCounts = new byte[4];
	private int[][] itemAreas;

	public LevelSelectScreen(GameCanvas canvas, byte mode, byte level) {
		session = this;
		this.canvas = canvas;
		this.mode = mode;
		this.background = DrawUtils.loadImage(this.background, "/image/gameUi01.png");
		this.tileImage = DrawUtils.loadImage(this.tileImage, "/image/block01.png");
		this.flashImage = DrawUtils.loadImage(this.flashImage, "/image/blockflash.png");
		// Set before the item cells below, which are placed 12 pixels under the board's last col.
		Tile.originY = 50;
		// Subtraction binds before the shift, so this is (width - ROWS * stepX) / 2 and centres
		// the board across.
		Tile.originX = canvas.getWidth() - ROWS * Tile.stepX >> 1;
		// The four 20x20 item cells, two a row, under the board.
		this.itemAreas = DrawUtils.createBoardRects(this.itemAreas, 4, 0, 0, 50, Tile.originY + COLS * Tile.stepY + 12, 20, 20,
				80, 20);
		startLevel(level);
	}

	/**
	 * A fresh board: pairs of kinds laid at random, more kinds at a higher level, the clock full and
	 * three uses of each item.
	 */
	public final void startLevel(byte level) {
		this.level = level;
		this.timeLeft = TIME_FULL;
		this.selected = null;
		this.pathTicks = 0;
		for (int i = 0; i < this.itemCounts.length; i++) {
			this.itemCounts[i] = 3;
		}
		// Six kinds at level 0, two more a level, all 24 from level 9 on.
		int kinds = 6 + 2 * Math.min(level, 9);
		int[] deck = new int[COLS * ROWS];
		for (int i = 0; i < deck.length; i += 2) {
			// Pair p = i / 2 gets kind 1 + p % kinds, so every kind comes in an even count. At
			// level 0, i = 14 is pair 7 and kind 2, and each of the six kinds fills eight cells.
			deck[i] = deck[i + 1] = 1 + (i >> 1) % kinds;
		}
		// Fisher-Yates: j runs from 0 to i, so every order is equally likely.
		for (int i = deck.length - 1; i > 0; i--) {
			int j = this.random.nextInt(i + 1);
			int kind = deck[i];
			deck[i] = deck[j];
			deck[j] = kind;
		}
		for (int i = 0; i < deck.length; i++) {
			// Flat index i is col i / ROWS and row i % ROWS, so 13 is col 2, row 1. The Tile takes
			// the row before the col.
			new Tile(deck[i], this.board, this.tileImage, this.flashImage, i % ROWS, i / ROWS);
		}
		// A fresh deal can lack any joinable pair.
		shuffleIfStuck();
	}

	public final void resetProgress() {
		this.score = 0;
	}

	/**
	 * In stage mode the next stage is stored as open.
	 */
	public final void finishLevel() {
		// Stored progress only rises, so replaying a lower stage keeps it.
		if (this.mode == 0 && this.level + 1 > ScoreStore.loadLevel()) {
			ScoreStore.saveLevel(this.level + 1);
		}
	}

	public final byte getMode() {
		return this.mode;
	}

	/**
	 * The clock runs down one tick a call, so it stops while another scene lies on top.
	 */
	public final void onInput(int type, int x, int y) {
		// The clock counts down before anything else, so the frame that reaches zero ends the
		// board and drops its input.
		if (--this.timeLeft <= 0) {
			// A challenge ends with the result screen. Stage mode plays the same stage again with
			// the score at zero.
			if (this.mode == 1) {
				this.canvas.append(new LevelScreen(this.canvas, this.background, this.score, this.level, (byte) 1));
			} else {
				resetProgress();
				startLevel(this.level);
			}
			return;
		}
		// The path line shows for the frames left after a match.
		if (this.pathTicks > 0) {
			this.pathTicks--;
		}
		for (int i = 0; i < this.effects.length; i++) {
			// An effect slot empties once its animation reports that it is done.
			if (this.effects[i] != null && this.effects[i].advance()) {
				this.effects[i] = null;
			}
		}

		// Up and down move along cols, because cols run down the screen. Only one key counts a
		// frame, the first in this order.
		if (KeyInput.isUpPressed() && this.cursorCol > 0) {
			this.cursorCol--;
		} else if (KeyInput.isDownPressed() && this.cursorCol < COLS - 1) {
			this.cursorCol++;
		} else if (KeyInput.isLeftPressed() && this.cursorRow > 0) {
			this.cursorRow--;
		} else if (KeyInput.isRightPressed() && this.cursorRow < ROWS - 1) {
			this.cursorRow++;
		} else if (KeyInput.isFirePressed() && this.board[this.cursorCol][this.cursorRow] != null) {
			select(this.board[this.cursorCol][this.cursorRow]);
		} else if (KeyInput.isKey1Pressed()) {
			useItem(0);
		} else if (KeyInput.isKey3Pressed()) {
			useItem(1);
		} else if (KeyInput.isStarPressed()) {
			useItem(2);
		} else if (KeyInput.isHashPressed()) {
			useItem(3);
		} else if (KeyInput.isSoftLeftPressed()) {
			this.canvas.append(new MainMenu(this.canvas, (byte) 1, this.background));
			// Returns so that the tap checks below do not act on a board that is now covered.
			return;
		}

		byte item = DrawUtils.findRectIndex(this.itemAreas, x, y);
		if (item != -1) {
			useItem(item);
		}
		for (int col = 0; col < COLS; col++) {
			for (int row = 0; row < ROWS; row++) {
				// A tapped tile also moves the keyboard cursor onto it.
				if (this.board[col][row] != null && this.board[col][row].contains(x, y)) {
					this.cursorCol = col;
					this.cursorRow = row;
					select(this.board[col][row]);
					return;
				}
			}
		}
	}

	/**
	 * A second tile of the selected one's kind that a path joins takes the pair away; any other
	 * tile becomes the selection.
	 */
	void select(Tile tile) {
		// Tapping the selected tile again leaves it selected. A tile of the same kind with no path
		// only takes the selection.
		if (this.selected != null && tile != this.selected && tile.getKind() == this.selected.getKind()) {
			int[] found = findPath(this.selected, tile);
			if (found != null) {
				this.path = found;
				// Six ticks of 50 ms, so the path stays drawn for 0.3 s.
				this.pathTicks = 6;
				removePair(this.selected, tile);
				return;
			}
		}
		if (this.selected != null) {
			this.selected.setFlashing(false);
		}
		this.selected = tile;
		tile.setFlashing(true);
	}

	/**
	 * 0 hint: a joinable pair flashes. 1 time: the clock back to full. 2 shuffle. 3 bomb: the
	 * selected tile and another of its kind vanish; with nothing selected it does nothing.
	 */
	void useItem(int item) {
		// The count falls only after the effect. A bomb with nothing selected therefore costs
		// nothing.
		if (this.itemCounts[item] <= 0) {
			return;
		}
		switch (item) {
		case 0:
			// Never null here. While tiles remain, every removal and every shuffle ends in
			// shuffleIfStuck, which leaves a joinable pair.
			Tile[] pair = findPair();
			pair[0].setFlashing(true);
			pair[1].setFlashing(true);
			break;
		case 1:
			this.timeLeft = TIME_FULL;
			break;
		case 2:
			shuffle();
			// A shuffle alone may leave the board stuck.
			shuffleIfStuck();
			break;
		case 3:
			if (this.selected == null) {
				return;
			}
			Tile other = null;
			// The bomb ignores paths. It takes the first other tile of the kind in flat order,
			// however walled in that tile is.
			for (int i = 0; i < COLS * ROWS && other == null; i++) {
				Tile tile = this.board[i / ROWS][i % ROWS];
				if (tile != null && tile != this.selected && tile.getKind() == this.selected.getKind()) {
					other = tile;
				}
			}
			removePair(this.selected, other);
			break;
		}
		this.itemCounts[item]--;
	}

	private void removePair(Tile first, Tile second) {
		Tile[] pair = {first, second};
		for (int i = 0; i < pair.length; i++) {
			// Both cells are cleared before findTile and shuffleIfStuck look at the board.
			this.board[pair[i].getCol()][pair[i].getRow()] = null;
			// Both effect slots are set again, which cuts short any effect still running.
			this.effects[i] = SpriteCache.load("effect_boom");
			this.effectPositions[i][0] = pair[i].getScreenX();
			this.effectPositions[i][1] = pair[i].getScreenY();
		}
		this.selected = null;
		this.score += 10;
		// An empty board means the level is cleared. Otherwise the remaining tiles must still hold
		// a joinable pair.
		if (findTile() == null) {
			this.canvas.append(new LevelScreen(this.canvas, this.background, this.score, this.level));
		} else {
			shuffleIfStuck();
		}
	}

	private Tile findTile() {
		for (int i = 0; i < COLS * ROWS; i++) {
			if (this.board[i / ROWS][i % ROWS] != null) {
				return this.board[i / ROWS][i % ROWS];
			}
		}
		return null;
	}

	private void shuffleIfStuck() {
		while (findPair() == null) {
			shuffle();
		}
	}

	/**
	 * The remaining tiles swap their places at random, the board kept in step.
	 */
	void shuffle() {
		// Only the tiles move. The occupied places stay the same, so empty cells stay empty.
		Tile[] tiles = new Tile[COLS * ROWS];
		int[] places = new int[tiles.length];
		int count = 0;
		for (int i = 0; i < tiles.length; i++) {
			if (this.board[i / ROWS][i % ROWS] != null) {
				tiles[count] = this.board[i / ROWS][i % ROWS];
				places[count++] = i;
			}
		}
		for (int i = count - 1; i > 0; i--) {
			int j = this.random.nextInt(i + 1);
			Tile tile = tiles[i];
			tiles[i] = tiles[j];
			tiles[j] = tile;
		}
		for (int i = 0; i < count; i++) {
			// Each tile is told its new cell as well as the board, so getCol and getRow stay in
			// step with the board.
			tiles[i].moveTo(places[i] / ROWS, places[i] % ROWS);
			this.board[places[i] / ROWS][places[i] % ROWS] = tiles[i];
		}
	}

	/**
	 * A pair of one kind that a path joins, or null when there is none.
	 */
	Tile[] findPair() {
		// Scans pairs in flat index order and returns the first joinable one, which is the pair
		// the hint shows.
		for (int i = 0; i < COLS * ROWS; i++) {
			for (int j = i + 1; j < COLS * ROWS; j++) {
				Tile first = this.board[i / ROWS][i % ROWS];
				Tile second = this.board[j / ROWS][j % ROWS];
				if (first != null && second != null && first.getKind() == second.getKind() && findPath(first, second) != null) {
					return new Tile[] {first, second};
				}
			}
		}
		return null;
	}

	/**
	 * The path of at most three straight segments through empty cells from one tile to the other,
	 * as the cells {col, row, ...} where it starts, turns and ends; null when there is none.
	 */
	int[] findPath(Tile from, Tile to) {
		int c1 = from.getCol();
		int r1 = from.getRow();
		int c2 = to.getCol();
		int r2 = to.getRow();
		// Same line with nothing between: no turns. Neighbours pass because there are no cells
		// between them.
		if ((c1 == c2 || r1 == r2) && isLineClear(c1, r1, c2, r2)) {
			return new int[] {c1, r1, c2, r2};
		}
		int[] corner = findCorner(c1, r1, c2, r2);
		if (corner != null) {
			return corner;
		}
		// Two turns: walk out from the first tile in each direction and look for one turn from there.
		for (int d = 0; d < 4; d++) {
			// Every empty cell out from the first tile, ring included, is tried as the first turn.
			// The walk stops at a tile or beyond the ring.
			for (int c = c1 + STEP_COL[d], r = r1 + STEP_ROW[d]; isEmpty(c, r); c += STEP_COL[d], r += STEP_ROW[d]) {
				corner = findCorner(c, r, c2, r2);
				if (corner != null) {
					// Start, both turns and end: eight ints.
					return new int[] {c1, r1, c, r, corner[2], corner[3], c2, r2};
				}
			}
		}
		return null;
	}

	private int[] findCorner(int c1, int r1, int c2, int r2) {
		// The turn cell must be empty. This rules out turning on either tile, as happens when both
		// tiles share a col.
		if (isEmpty(c1, r2) && isLineClear(c1, r1, c1, r2) && isLineClear(c1, r2, c2, r2)) {
			return new int[] {c1, r1, c1, r2, c2, r2};
		}
		if (isEmpty(c2, r1) && isLineClear(c1, r1, c2, r1) && isLineClear(c2, r1, c2, r2)) {
			return new int[] {c1, r1, c2, r1, c2, r2};
		}
		return null;
	}

	/**
	 * The cells strictly between two cells of one line are all empty.
	 */
	private boolean isLineClear(int c1, int r1, int c2, int r2) {
		int dc = c2 > c1 ? 1 : (c2 < c1 ? -1 : 0);
		int dr = r2 > r1 ? 1 : (r2 < r1 ? -1 : 0);
		// Callers pass two cells of one col or row. When both are the same cell, the loop has
		// nothing to check.
		for (int c = c1 + dc, r = r1 + dr; c != c2 || r != r2; c += dc, r += dr) {
			if (!isEmpty(c, r)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The ring just outside the board is empty; beyond it nothing is.
	 */
	private boolean isEmpty(int col, int row) {
		// Cols -1 and COLS and rows -1 and ROWS form the ring. Anything farther out counts as not
		// empty, which also ends the walks in findPath.
		if (col < -1 || row < -1 || col > COLS || row > ROWS) {
			return false;
		}
		return col == -1 || row == -1 || col == COLS || row == ROWS || this.board[col][row] == null;
	}

	public final void paint(Graphics graphics) {
		int width = this.canvas.getWidth();
		graphics.setColor(0);
		graphics.fillRect(0, 0, width, this.canvas.getHeight());
		// Anchor 3 is HCENTER | VCENTER.
		graphics.drawImage(this.background, width >> 1, this.canvas.getHeight() >> 1, 3);
		for (int i = 0; i < COLS * ROWS; i++) {
			if (this.board[i / ROWS][i % ROWS] != null) {
				this.board[i / ROWS][i % ROWS].paint(graphics);
			}
		}
		graphics.setColor(16777215);
		// The cursor's x comes from its row and its y from its col.
		graphics.drawRect(Tile.originX + this.cursorRow * Tile.stepX, Tile.originY + this.cursorCol * Tile.stepY, Tile.spriteWidth,
				Tile.spriteHeight);
		if (this.pathTicks > 0) {
			// The path joins the centres of the cells where it starts, turns and ends.
			graphics.setColor(16776960);
			// The loop steps two ints at a time over {col, row} points, so a path of n points
			// draws n - 1 lines.
			for (int i = 0; i + 3 < this.path.length; i += 2) {
				graphics.drawLine(Tile.originX + this.path[i + 1] * Tile.stepX + 13, Tile.originY + this.path[i] * Tile.stepY + 13,
						Tile.originX + this.path[i + 3] * Tile.stepX + 13, Tile.originY + this.path[i + 2] * Tile.stepY + 13);
			}
		}
		for (int i = 0; i < this.effects.length; i++) {
			if (this.effects[i] != null) {
				this.effects[i].draw(this.effectPositions[i][0], this.effectPositions[i][1], graphics);
			}
		}

		// Anchors 4 | 16 and 8 | 16 are LEFT | TOP and RIGHT | TOP. The tests look for the score
		// text as it is painted here.
		DrawUtils.drawOutlinedString(graphics, "得分：" + this.score, 255, -1, 5, 5, 4 | 16);
		DrawUtils.drawOutlinedString(graphics, "关数：" + this.level, 255, -1, width - 5, 5, 8 | 16);
		// The clock: a bar that shrinks as the time runs down.
		graphics.setColor(4210752);
		graphics.fillRect(5, 32, width - 10, 8);
		graphics.setColor(4243520);
		// Multiplying before dividing keeps precision: at width 240 with 1200 ticks left, the bar
		// is 230 * 1200 / 2400 = 115 pixels.
		graphics.fillRect(5, 32, (width - 10) * this.timeLeft / TIME_FULL, 8);
		for (int i = 0; i < this.itemAreas.length; i++) {
			graphics.setColor(8413248);
			graphics.fillRect(this.itemAreas[i][0], this.itemAreas[i][1], this.itemAreas[i][2], this.itemAreas[i][3]);
			DrawUtils.drawOutlinedString(graphics, ITEM_KEYS[i], 16777215, 0, this.itemAreas[i][0] + 10, this.itemAreas[i][1] + 2, 1 | 16);
			DrawUtils.drawOutlinedString(graphics, "x" + this.itemCounts[i], 16777215, 0, this.itemAreas[i][0] + 24,
					this.itemAreas[i][1] + 2, 4 | 16);
		}
	}
}
