/*
 * Shows the stored scores over the handed-in background, and leaves on the right soft key, fire or
 * a tap on the sign at the bottom-right corner. The onlyScene flag, which only the three-argument
 * constructor sets, decides whether leaving replaces every scene with a fresh main menu or closes
 * just this one.
 */
package com.game.ui;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.ScoreStore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Rankings: the five scores of ScoreStore. The screen built with a flag is the only scene after a
 * challenge game, so leaving it goes back to the title instead of closing it.
 */
public final class ResultScreen extends DisplayNode {

	private GameCanvas owner;
	private Image backgroundImage;
	private Image signImage;
	private int[][] closeArea;
	/**
	 * False for a screen laid over other scenes, so that leaving uncovers the scene beneath.
	 */
	private boolean onlyScene = false;

	public ResultScreen(GameCanvas aOwner, Image aImage) {
		this.owner = aOwner;
		this.backgroundImage = aImage;
		this.signImage = DrawUtils.loadImage(this.signImage, "/image/sign01.png");
		// One area at the bottom-right corner, where paint draws the sign's 25x30 region.
		this.closeArea = DrawUtils.createRects(this.closeArea, 1, owner.getWidth() - 35, owner.getHeight() - 32, 35, 35,
				0, 0);
	}

	public ResultScreen(GameCanvas aOwner, Image aImage, byte aFlag) {
		this(aOwner, aImage);
		this.onlyScene = true;
	}

	public void onInput(int aInputType, int x, int y) {
		if (KeyInput.isSoftRightPressed() || KeyInput.isFirePressed() || DrawUtils.findRectIndex(this.closeArea, x, y) != -1) {
			if (this.onlyScene) {
				this.owner.setScene(new MainMenu(this.owner, (byte) 0));
			} else {
				this.owner.closeTopScene();
			}
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, owner.getWidth(), owner.getHeight());
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, owner.getWidth() >> 1, owner.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Each row is the font height plus 10 pixels, and the title starts three rows above the
		// middle. With a 16-pixel font on a 320-pixel screen, the title sits at y 82 and the first
		// score at 108.
		int rowHeight = DrawUtils.font.getHeight() + 10;
		int y = (owner.getHeight() >> 1) - rowHeight * 3;
		DrawUtils.drawOutlinedString(g, "【排行榜】", 0xf0e9cb, 0, owner.getWidth() >> 1, y, Graphics.HCENTER | Graphics.TOP);
		int[] scores = ScoreStore.loadScores();
		for (int i = 0; i < scores.length; i++) {
			y += rowHeight;
			// Each row shows a 1-based rank, three spaces, then the score.
			DrawUtils.drawOutlinedString(g, (i + 1) + "   " + scores[i], 0xf0e9cb, 0, owner.getWidth() >> 1, y,
					Graphics.HCENTER | Graphics.TOP);
		}
		if (signImage != null) {
			g.drawRegion(signImage, 27, 0, 25, 30, 0, closeArea[0][0], closeArea[0][1], 0);
		}
	}
}
