/*
 * Shows three tutorial pages, one full image each, centred on a black screen with arrow signs
 * between pages and a close sign on the last page. tutorialStep, kept within 0..2, picks the image
 * and the arrows paint draws. onInput changes the step from left/right keys or the two arrow touch
 * rectangles. It pops the scene on fire or the right soft key on the last page, or on a touch
 * inside the close rectangle.
 */
package com.game.ui;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TutorialScreen extends DisplayNode {

	private GameCanvas owner;

	private Image[] tutorialImages = new Image[3];
	private Image signImage;
	private Image markImage;
	private Image barImage;
	private int[][] stepAreas;
	private int[][] closeArea;
	private byte tutorialStep = 0;

	public TutorialScreen(GameCanvas aParent, Image aSpare) {
		this.owner = aParent;

		final String[] cTutorialTexts = {
				"提示玩家可以消除两个图块",
				"使游戏时间到初始状态",
				"将关卡中图块顺序打乱",
				"炸毁选中的图层对",
		};

		this.barImage = DrawUtils.loadImage(this.barImage, "/image/bar01.png");
		this.signImage = DrawUtils.loadImage(this.signImage, "/image/sign02.png");
		this.markImage = DrawUtils.loadImage(this.markImage, "/image/sign01.png");

		for (int i = 0; i < 3; i++) {
			this.tutorialImages[i] = DrawUtils.loadImage(this.tutorialImages[i], "/image/tutorial0"
					+ (i + 1) + ".png");
		}

		// Placed from the right and bottom edges of the centred first image: a 176-wide screen and
		// a 160-wide image give a right edge of 168 and x 136. This reads tutorialImages[0], so
		// that load must succeed.
		this.closeArea = DrawUtils.createRects(this.closeArea, 1, ((this.owner.getWidth() + this.tutorialImages[0]
				.getWidth()) >> 1) - 32, ((this.owner.getHeight() + this.tutorialImages[0].getHeight()) >> 1) - 35, 35,
				35, 0, 0);

		// Two 20x20 rectangles starting 29 px left of centre and 20 px above the image's bottom
		// edge, with a step of 40; index 0 goes back and index 1 forward, near the arrows paint
		// draws at centre - 20 and centre + 10.
		this.stepAreas = DrawUtils.createRects(this.stepAreas, 2, (this.owner.getWidth() >> 1) - 29,
				((this.owner.getHeight() + this.tutorialImages[tutorialStep].getHeight()) >> 1) - 20, 20, 20, 40, 0);
	}

	public void onInput(int aInputType, int aX, int aY) {
		if (KeyInput.isLeftPressed()) {
			// The step is held within 0..2 on both the key path and the touch path.
			if (tutorialStep > 0) {
				tutorialStep--;
			}
		} else if (KeyInput.isRightPressed()) {
			if (tutorialStep < 2) {
				tutorialStep++;
			}
		} else if (KeyInput.isFirePressed() || KeyInput.isSoftRightPressed()) {
			// Keys close the screen only from the last page.
			if (tutorialStep == 2) {
				this.owner.closeTopScene();
			}
		}

		for (int i = 0; i < this.closeArea.length; i++) {
			// The bounds are strict, so the edge pixels of each rectangle do not count.
			if (aX > this.closeArea[i][0] && aY > this.closeArea[i][1]
					&& aX < (this.closeArea[i][0] + this.closeArea[i][2])
					&& aY < (this.closeArea[i][1] + this.closeArea[i][3])) {
				this.owner.closeTopScene();
			}
		}

		for (int i = 0; i < this.stepAreas.length; i++) {
			if (aX > this.stepAreas[i][0] && aY > this.stepAreas[i][1]
					&& aX < (this.stepAreas[i][0] + this.stepAreas[i][2])
					&& aY < (this.stepAreas[i][1] + this.stepAreas[i][3])) {
				switch (i) {
					case 0:// left
						if (tutorialStep > 0) {
							tutorialStep--;
						}
						break;
					case 1:// right
						if (tutorialStep < 2) {
							tutorialStep++;
						}
						break;
				}
			}
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		// The background is sized from the DrawUtils screen values, while images and arrows are
		// placed from the owner's size.
		g.fillRect(0, 0, DrawUtils.screenWidth, DrawUtils.screenHeight);

		g.drawImage(this.tutorialImages[tutorialStep], this.owner.getWidth() >> 1, this.owner.getHeight() >> 1,
				Graphics.VCENTER | Graphics.HCENTER);

		// page arrows; the last page also shows the close button
		switch (tutorialStep) {
			case 0:
				g.drawRegion(this.signImage, 0, 0, 13, 15, 0, (this.owner.getWidth() >> 1) + 10, ((this.owner
						.getHeight() + this.tutorialImages[tutorialStep].getHeight()) >> 1) - 20, 0);
				break;
			case 1:
				// Transform 2 is Sprite.TRANS_MIRROR, so the same 13x15 arrow points the other way
				// for going back; page 0 has no back arrow and page 2 no forward arrow.
				g.drawRegion(this.signImage, 0, 0, 13, 15, 2, (this.owner.getWidth() >> 1) - 20, ((this.owner
						.getHeight() + this.tutorialImages[tutorialStep].getHeight()) >> 1) - 20, 0);
				g.drawRegion(this.signImage, 0, 0, 13, 15, 0, (this.owner.getWidth() >> 1) + 10, ((this.owner
						.getHeight() + this.tutorialImages[tutorialStep].getHeight()) >> 1) - 20, 0);
				break;
			case 2:
				g.drawRegion(this.signImage, 0, 0, 13, 15, 2, (this.owner.getWidth() >> 1) - 20, ((this.owner
						.getHeight() + this.tutorialImages[tutorialStep].getHeight()) >> 1) - 20, 0);

				if (this.markImage != null) {
					// The close mark is the same 25x30 region of sign01 that TextScreen uses for
					// its close sign.
					g.drawRegion(this.markImage, 27, 0, 25, 30, 0, this.closeArea[0][0], this.closeArea[0][1], 0);
				}
				break;
		}
	}
}
