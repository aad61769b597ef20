/*
 * Runs the start-up sequence: a logo screen, then a sound on/off prompt, then a three-column logo
 * animation, after which a MainMenu is appended to the shared canvas. The booleans isLogo,
 * askingSound and animating choose the phase. onInput moves between them and advances the
 * animation, while paint draws the active phase, or plain black once none is set. Answering the
 * prompt swaps the pointer image into logoParts[2], records the choice and starts the animation;
 * that choice decides whether music starts when it ends.
 */
package com.game.ui;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.MusicPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen extends DisplayNode {
	private Image titleImage = null;
	private Image titleImage2 = null;
	private Image backgroundImage = null;
	private boolean animating = false;
	private boolean isLogo = true;
	private Image logoImage;
	private Image soundAsk;
	private Image choiceImage;
	private int idleticks;
	private static int frameDelay = 40;
	/**
	 * Static, so one value is shared by every SplashScreen and the constructor does not reset it;
	 * onInput advances it and paint reads the row it names.
	 */
	private static int frameIndex = 0;
	/**
	 * Offsets for an image dropping into place; the last entry, 2, is the resting offset used in
	 * the first and last rows.
	 */
	private int[] dropOffsets = {16, 14, 5, 1, -3, -2, 2};
	/**
	 * For image index 5 these are never added to a y position: paint compares the offset by value
	 * to choose which title image to draw, and 0 draws nothing.
	 */
	private int[] flipSteps = {18, 15, -2, 0};
	/**
	 * Centre x of the three columns in the 176-wide layout; image indices 3 and 4 ignore their own
	 * column and use columnX[0] and columnX[2].
	 */
	private int[] columnX = {35, 88, 140};
	// per frame: image index and y offset for each of the three columns
	private int[][] frames = {
			{2, dropOffsets[6], 0, dropOffsets[6], 1, dropOffsets[6], 500},
			{2, dropOffsets[2], 0, dropOffsets[2], 1, dropOffsets[2], frameDelay},
			{2, dropOffsets[1], 0, dropOffsets[1], 1, dropOffsets[1], frameDelay},
			{2, dropOffsets[0], 0, dropOffsets[0], 1, dropOffsets[0], frameDelay, 2},
			{-1, flipSteps[0], -1, flipSteps[0], -1, flipSteps[0], frameDelay},
			{-1, flipSteps[0], 5, flipSteps[0], -1, flipSteps[0], frameDelay},
			{-1, flipSteps[0], 5, flipSteps[1], -1, flipSteps[0], frameDelay},
			{-1, flipSteps[0], 5, flipSteps[2], -1, flipSteps[0], frameDelay},
			{-1, flipSteps[0], 5, flipSteps[3], -1, flipSteps[0], frameDelay},
			{-1, flipSteps[0], 5, flipSteps[0], -1, flipSteps[0], frameDelay},
			{-1, flipSteps[0], 5, flipSteps[1], 5, flipSteps[0], frameDelay, 1},
			{-1, flipSteps[0], 5, flipSteps[2], 5, flipSteps[1], frameDelay},
			{5, flipSteps[0], 5, flipSteps[3], 5, flipSteps[2], frameDelay},
			{5, flipSteps[1], 5, flipSteps[0], 5, flipSteps[3], frameDelay},
			{5, flipSteps[2], 5, flipSteps[1], 5, flipSteps[0], frameDelay},
			{5, flipSteps[3], 5, flipSteps[2], 5, flipSteps[1], frameDelay},
			{5, flipSteps[0], 5, flipSteps[3], 5, flipSteps[2], frameDelay},
			{5, flipSteps[1], 5, flipSteps[0], 5, flipSteps[3], frameDelay},
			{5, flipSteps[2], 2, dropOffsets[0], 5, flipSteps[0], frameDelay},
			{5, flipSteps[3], 2, dropOffsets[1], 5, flipSteps[1], frameDelay},
			{5, flipSteps[0], 2, dropOffsets[2], 5, flipSteps[2], frameDelay},
			{5, flipSteps[1], 2, dropOffsets[3], 5, flipSteps[3], frameDelay},
			{5, flipSteps[2], 2, dropOffsets[4], 5, flipSteps[0], frameDelay},
			{5, flipSteps[3], 2, dropOffsets[5], 5, flipSteps[1], frameDelay},
			{3, dropOffsets[0], 2, dropOffsets[6], 5, flipSteps[2], frameDelay},
			{3, dropOffsets[1], 2, dropOffsets[6], 5, flipSteps[3], frameDelay},
			{3, dropOffsets[2], 2, dropOffsets[6], 5, flipSteps[0], frameDelay},
			{3, dropOffsets[3], 2, dropOffsets[6], 5, flipSteps[1], frameDelay},
			{3, dropOffsets[4], 2, dropOffsets[6], 5, flipSteps[2], frameDelay},
			{3, dropOffsets[5], 2, dropOffsets[6], 5, flipSteps[3], frameDelay},
			{4, dropOffsets[0], 2, dropOffsets[6], 3, dropOffsets[6], frameDelay},
			{4, dropOffsets[1], 2, dropOffsets[6], 3, dropOffsets[6], frameDelay},
			{4, dropOffsets[2], 2, dropOffsets[6], 3, dropOffsets[6], frameDelay},
			{4, dropOffsets[6], 2, dropOffsets[6], 3, dropOffsets[6], 1000}};
	private Image[] logoParts;
	private int screenWidth;
	private int screenHeight;
	private boolean askingSound = false;
	private int[][] buttonAreas;
	private boolean soundEnabled;

	public SplashScreen(GameCanvas canvas) {
		// All images load inside one try block, so a failure on any of them prints a message and
		// leaves that image and every later one null.
		try {
			this.logoImage = Image.createImage("/image/beginUiwords01.png");
			this.soundAsk = Image.createImage("/logo/soundAsk.png");

			this.backgroundImage = Image.createImage("/logo/bg.png");

			this.logoParts = new Image[6];
			for (int i = 0; i < 6; i++) {
				this.logoParts[i] = Image.createImage("/logo/logo" + i + ".png");
			}
			this.titleImage = Image.createImage("/logo/logo51.png");
			this.titleImage2 = Image.createImage("/logo/logo52.png");
			this.choiceImage = Image.createImage("/logo/shouzhi.png");
		} catch (Exception e) {
			System.out.println("there is a error when init");
		}
		// Built outside the try, so it is set even when an image fails: two 40x40 rectangles along
		// the bottom edge with a horizontal step of width - 40. Index 0 turns sound on and index 1
		// turns it off.
		buttonAreas = DrawUtils.createRects(buttonAreas, 2, 0, canvas.getHeight() - 40, 40, 40, canvas
				.getWidth() - 40, 0);
	}

	public void onInput(int type, int x, int y) {
		// idleticks counts onInput calls while the logo shows; with the post-increment, the 31st
		// call, when idleticks is 30, ends the logo phase.
		if ((this.isLogo && idleticks++ >= 30)) {
			this.isLogo = false;
			this.askingSound = true;
		}
		// The left soft key means sound on and the right one means off; each clears askingSound,
		// so the prompt is answered only once.
		if (this.askingSound) {
			if (KeyInput.isSoftLeftPressed()) {
				enableSound();
				this.animating = true;
				this.askingSound = false;
			} else if (KeyInput.isSoftRightPressed()) {
				disableSound();
				this.animating = true;
				this.askingSound = false;
			}
		}
		// Negative coordinates mean there is no touch to test; askingSound is checked again
		// because a soft key above may already have answered the prompt.
		if (x >= 0 && y >= 0 && this.askingSound) {
			byte area;
			if ((area = DrawUtils.findRectIndex(buttonAreas, x, y)) != -1) {
				switch (area) {
					case 0:
						enableSound();
						this.animating = true;
						this.askingSound = false;
						break;
					case 1:
						disableSound();
						this.animating = true;
						this.askingSound = false;
						break;
				}
			}
		}
		if (this.animating) {
			// frameIndex moves one row per onInput call while animating; once it reaches the row
			// count the sequence ends.
			if (++frameIndex >= frames.length) {
				try {
					// Pauses the calling thread for 1300 ms before music starts and the menu is
					// appended.
					Thread.sleep(1300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.animating = false;
				// Music starts only when sound was chosen on; the MainMenu is appended in both
				// cases.
				if (this.soundEnabled) {
					MusicPlayer.getInstance()
							.play(true, (byte) 0, (byte) -1);
				}

				DisplayNode.sharedCanvas.append(new MainMenu(
						DisplayNode.sharedCanvas, (byte) 0));
			}
		}
	}

	public void paint(Graphics g) {
		// The size is re-read from the shared canvas on every paint, so these fields hold valid
		// values only after the first paint.
		this.screenWidth = DisplayNode.sharedCanvas.getWidth();
		this.screenHeight = DisplayNode.sharedCanvas.getHeight();

		if (this.isLogo) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The logo is drawn just above the centre and logoParts[2] just below it, on both the
			// logo screen and the prompt.
			g.drawImage(this.logoImage, screenWidth / 2, screenHeight / 2
					- this.logoImage.getHeight() + 15, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.logoParts[2], screenWidth / 2, screenHeight / 2 + 12,
					Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		if (this.askingSound) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(this.logoImage, screenWidth / 2, screenHeight / 2
					- this.logoImage.getHeight() + 15, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.logoParts[2], screenWidth / 2, screenHeight / 2 + 12,
					Graphics.HCENTER | Graphics.VCENTER);
			// On a screen wider than soundAsk the image is cut up: an 8 px strip from rows 26-33
			// is tiled across the width, its 23x25 bottom corners go to the screen corners, and
			// its middle, minus 48 px each side, is drawn centred 59 px above the bottom. A
			// 240-wide screen with a 176-wide image gives strip tiles at x 0 and 176.
			if (screenWidth > soundAsk.getWidth()) {
				for (int a = 0; a < screenWidth; a += soundAsk.getWidth()) {
					g.drawRegion(soundAsk, 0, 26, soundAsk.getWidth(), 8, Sprite.TRANS_NONE, a,
							screenHeight - 25, Graphics.LEFT | Graphics.BOTTOM);
				}

				g.drawRegion(soundAsk, 0, 33, 23, 25, Sprite.TRANS_NONE, 0,
						screenHeight, Graphics.LEFT | Graphics.BOTTOM);

				g.drawRegion(soundAsk, soundAsk.getWidth() - 23, 33, 23, 25, Sprite.TRANS_NONE,
						screenWidth, screenHeight, Graphics.RIGHT
								| Graphics.BOTTOM);

				g.drawRegion(soundAsk, 48, 0, soundAsk.getWidth() - 96, 20, Sprite.TRANS_NONE,
						screenWidth >> 1, screenHeight - 59, Graphics.HCENTER
								| Graphics.TOP);
			} else {
				// Otherwise the whole image is drawn unchanged at the bottom-left.
				g.drawImage(soundAsk, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
			}

			return;
		}
		if (this.animating) {
			final Graphics g1 = g;
			final SplashScreen v = this;
			final int LX = DisplayNode.sharedCanvas.getWidth();
			final int LY = DisplayNode.sharedCanvas.getHeight();
			g1.setColor(0x000000);
			g1.fillRect(0, 0, LX, LY);
			g1.drawImage(v.backgroundImage, LX / 2, LY / 2, Graphics.HCENTER | Graphics.VCENTER);
			// the animation is laid out for a 176x208 screen and centred
			final int left = LX - 176 >> 1;
			final int top = LY - 208 >> 1;
			for (int P = 0; P < 3; P++) {
				// Each column P uses the pair at 2P (image index) and 2P + 1 (offset); index -1
				// leaves that column empty for this frame.
				if (v.frames[frameIndex][P << 1] == -1) {
					continue;
				}
				int X = v.columnX[P];
				// Indices 3 and 4 are drawn in the first or third column whatever P is, so a row
				// can place them outside their own column.
				if (v.frames[frameIndex][P << 1] == 3) {
					X = v.columnX[0];
				} else if (v.frames[frameIndex][P << 1] == 4) {
					X = v.columnX[2];
				}
				// Index 5 is the title and its offset is only a selector: flipSteps[0] draws
				// titleImage at top + 73, flipSteps[1] draws logoParts[5] centred at top + 100,
				// flipSteps[2] draws titleImage2 at top + 72, and flipSteps[3] draws nothing.
				if (v.frames[frameIndex][P << 1] == 5) {
					// Per-column pixel corrections for the two title images only: the second and
					// third columns move 1 px left.
					int[] titleNudge = {0, -1, -1};
					if (v.frames[frameIndex][(P << 1) + 1] == v.flipSteps[0]) {
						g1.drawImage(v.titleImage, left + X + titleNudge[P], top + 73,
								Graphics.HCENTER | Graphics.TOP);
					} else if (v.frames[frameIndex][(P << 1) + 1] == v.flipSteps[1]) {
						g1.drawImage(v.logoParts[v.frames[frameIndex][P << 1]], left + X, top
								+ 100, Graphics.VCENTER | Graphics.HCENTER);
					} else if (v.frames[frameIndex][(P << 1) + 1] == v.flipSteps[2]) {
						g1.drawImage(v.titleImage2, left + X + titleNudge[P], top + 72,
								Graphics.HCENTER | Graphics.TOP);
					}
				} else {
					// Other indices are drawn centred at the column's x and at top + 100 + offset;
					// for example index 2 with offset 16 in column 1 on a 176x208 screen lands at
					// (88, 116).
					g1.drawImage(v.logoParts[v.frames[frameIndex][P << 1]], left + X, top
							+ v.frames[frameIndex][(P << 1) + 1] + 100, Graphics.VCENTER | Graphics.HCENTER);
				}
			}
			return;
		}

		g.setColor(0x000000);
		// With no phase active the clip area is just cleared to black.
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
	}

	private void disableSound() {
		// Replacing slot 2 changes every later draw of it, including animation rows with image
		// index 2, which now show choiceImage.
		this.logoParts[2] = this.choiceImage;
		this.soundEnabled = false;
		// The play arguments here and in enableSound differ only in the first one, which follows
		// the player's choice.
		MusicPlayer.getInstance().play(false, (byte) 1, (byte) 0);
	}

	private void enableSound() {
		this.logoParts[2] = this.choiceImage;
		this.soundEnabled = true;
		// Only enableSound guards the play call: a failure is printed and the splash carries on
		// with soundEnabled still true.
		try {
			MusicPlayer.getInstance().play(true, (byte) 1, (byte) 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
