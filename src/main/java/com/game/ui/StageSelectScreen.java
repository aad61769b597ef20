package com.game.ui;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.ScoreStore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stage select: stages 0 to 9, open up to the level that ScoreStore keeps. A chosen open stage
 * replaces every scene with its board, played in the mode handed in.
 */
public final class StageSelectScreen extends DisplayNode {

	private GameCanvas owner;
	private Image backgroundImage;
	private Image signImage;
	private byte mode;
	private int openLevel;
	private int cursor = 0;
	private int[][] stageAreas;
	private int[][] closeArea;

	public StageSelectScreen(GameCanvas aOwner, Image aImage, byte aMode) {
		this.owner = aOwner;
		this.backgroundImage = aImage;
		this.mode = aMode;
		// Read once, here. A stage opened later shows as open only on a new screen.
		this.openLevel = ScoreStore.loadLevel();
		this.signImage = DrawUtils.loadImage(this.signImage, "/image/sign01.png");

		// Ten 50x40 cells: two rows of three, then two rows of two, 50 pixels a row.
		this.stageAreas = DrawUtils.createSmallTileGrid(this.stageAreas, 10, 50, 35, 40, 50, 40, 60, 0);
		this.closeArea = DrawUtils.createRects(this.closeArea, 1, owner.getWidth() - 35, owner.getHeight() - 32, 35, 35,
				0, 0);
	}

	public void onInput(int aInputType, int x, int y) {
		if (KeyInput.isLeftPressed() && cursor > 0) {
			cursor--;
		} else if (KeyInput.isRightPressed() && cursor < stageAreas.length - 1) {
			cursor++;
		} else if (KeyInput.isUpPressed()) {
			moveCursorRow(-1);
		} else if (KeyInput.isDownPressed()) {
			moveCursorRow(1);
		}

		// A tap wins over the cursor. Fire or the left soft key takes the cursor's stage only when
		// no stage was tapped.
		int stage = DrawUtils.findRectIndex(this.stageAreas, x, y);
		if (stage == -1 && (KeyInput.isFirePressed() || KeyInput.isSoftLeftPressed())) {
			stage = cursor;
		}
		// A locked stage does nothing.
		if (stage != -1 && stage <= openLevel) {
			// setScene drops every scene, this one and the menus under it included, for the board.
			this.owner.setScene(new LevelSelectScreen(this.owner, this.mode, (byte) stage));
		} else if (KeyInput.isSoftRightPressed() || DrawUtils.findRectIndex(this.closeArea, x, y) != -1) {
			this.owner.closeTopScene();
		}
	}

	/**
	 * Moves to the nearest cell of the row above (-1) or below (1); at the edge the cursor stays.
	 */
	private void moveCursorRow(int direction) {
		int best = cursor;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < stageAreas.length; i++) {
			// The vertical offset takes the sign of the direction, so only cells strictly above
			// (-1) or below (1) count.
			int rows = (stageAreas[i][1] - stageAreas[cursor][1]) * direction;
			// Each pixel of height weighs 1000, so the nearest row wins and the x gap only breaks
			// ties. One row down and 30 across gives 50 * 1000 + 30 = 50030.
			int distance = rows * 1000 + Math.abs(stageAreas[i][0] - stageAreas[cursor][0]);
			if (rows > 0 && distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		cursor = best;
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, owner.getWidth(), owner.getHeight());
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, owner.getWidth() >> 1, owner.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		for (int i = 0; i < stageAreas.length; i++) {
			// Locked stages are dimmed.
			g.setColor(i <= openLevel ? 0x4e2b39 : 0x303030);
			g.fillRect(stageAreas[i][0], stageAreas[i][1], stageAreas[i][2], stageAreas[i][3]);
			if (i == cursor) {
				g.setColor(0xffff00);
				// One less on width and height keeps the outline inside the cell.
				g.drawRect(stageAreas[i][0], stageAreas[i][1], stageAreas[i][2] - 1, stageAreas[i][3] - 1);
			}
			DrawUtils.drawOutlinedString(g, String.valueOf(i), i <= openLevel ? 0xf0e9cb : 0x707070, 0,
					stageAreas[i][0] + (stageAreas[i][2] >> 1), stageAreas[i][1] + 10, Graphics.HCENTER | Graphics.TOP);
		}
		if (signImage != null) {
			g.drawRegion(signImage, 27, 0, 25, 30, 0, closeArea[0][0], closeArea[0][1], 0);
		}
	}
}
