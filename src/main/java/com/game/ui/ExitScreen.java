/*
 * Shows a two-page exit dialog on a black screen with a centred logo: a confirm page and a page
 * offering more games. onInput reads the current page and gives a touch inside one of two bottom
 * rectangles the same action as the matching soft key. That action either pops the scene, moves to
 * the second page, or leaves the application. Each action also stores a button frame in the static
 * pendingChoice, which paint then draws pressed once and clears.
 */
package com.game.ui;

import com.GameMIDlet;
import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.ImageUtils;
import game.MusicPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ExitScreen extends DisplayNode {
	// sprite frame of the button pressed last, drawn highlighted once; -1 for none
	private static int pendingChoice = -1;
	private GameCanvas owner;
	private Image sureImage;
	private Image logoImage;
	private int[][] buttonAreas;
	private int screenHeight;
	private int screenWidth;
	private int selectedPage = 0;// 0 confirm page, 1 more-games page

	public ExitScreen(GameCanvas aOwner) {
		owner = aOwner;
		// The size is also written into the ImageUtils statics, which paint reads directly, so
		// this constructor must run before the first paint.
		screenWidth = ImageUtils.screenWidth = aOwner.getWidth();
		screenHeight = ImageUtils.screenHeight = aOwner.getHeight();
		logoImage = ImageUtils.loadImage(this.logoImage, "/logo/last.png");
		sureImage = ImageUtils.loadImage(this.sureImage, "/logo/sure.png");

		// Requested with a count of 2, a 40x30 size, the first at the bottom-left and a horizontal
		// step of screenWidth - 40; onInput treats index 0 as the left button and 1 as the right
		// one on both pages.
		this.buttonAreas = DrawUtils.createRects(this.buttonAreas, 2, 0, DrawUtils.screenHeight - 30, 40, 30,
				DrawUtils.screenWidth - 40, 0);
	}

	public void onInput(int aInputType, int aX, int aY) {

		switch (selectedPage) {
			case 0:
				byte area;
				// The touch is handled first and the soft-key test below runs in the same call, so
				// both paths must keep producing the same action for the same button.
				if ((area = DrawUtils.findRectIndex(buttonAreas, aX, aY)) != -1) {
					switch (area) {
						case 0:
							// 2 is the left button's normal frame on this page, so if the screen
							// is painted again it shows frame 3, the pressed look, once.
							pendingChoice = 2;
							this.owner.closeTopScene();
							break;
						case 1:
							pendingChoice = 0;
							// Changing selectedPage changes both what paint draws and what the
							// same two rectangles and soft keys do.
							selectedPage = 1;
							break;
					}
				}

				// 按照逻辑处理键盘输入
				if (KeyInput.isSoftLeftPressed()) {
					pendingChoice = 2;
					this.owner.closeTopScene();
				} else if (KeyInput.isSoftRightPressed()) {
					pendingChoice = 0;
					selectedPage = 1;
				}
				break;

			case 1:
				byte button;
				if ((button = DrawUtils.findRectIndex(buttonAreas, aX, aY)) != -1) {
					switch (button) {
						case 0:
							pendingChoice = 4;
							try {
								// If platformRequest throws, the exception is printed,
								// notifyDestroyed is skipped and execution falls through to the
								// music call.
								GameMIDlet.instance.platformRequest("http://games.example/more");
								GameMIDlet.instance.notifyDestroyed();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							MusicPlayer.getInstance().play(false, (byte) 0, (byte) -1);
							break;

						case 1:
							pendingChoice = 6;
							// Unlike the left button, which goes through the MIDlet, the right
							// button on this page leaves through GameCanvas.exitApp.
							GameCanvas.exitApp();
							break;
					}
				}
				if (KeyInput.isSoftLeftPressed()) {
					pendingChoice = 4;
					try {
						GameMIDlet.instance.platformRequest("http://games.example/more");
						GameMIDlet.instance.notifyDestroyed();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					MusicPlayer.getInstance().play(false, (byte) 0, (byte) -1);
				}
				else if (KeyInput.isSoftRightPressed()) {
					pendingChoice = 6;
					GameCanvas.exitApp();
				}
				break;
		}
	}

	public void paint(Graphics aGraphics) {
		aGraphics.setColor(0x000000);
		aGraphics.fillRect(0, 0, ImageUtils.screenWidth, ImageUtils.screenHeight);
		aGraphics.drawImage(this.logoImage, ImageUtils.screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER
				| Graphics.VCENTER);
		aGraphics.setColor(0xffffff);
		switch (selectedPage) {
			case 0:
				aGraphics.drawString("确认退出", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER
						| Graphics.BOTTOM);
				// Buttons sit 3 px above the bottom edge; one frame is a quarter of sureImage's
				// height because drawButton cuts the sheet into four rows.
				int hei = screenHeight - 3 - (this.sureImage.getHeight() >> 2);
				int[] exitFrames = {2, 0};
				// x starts at a 3 px left margin and the step puts the second button 3 px from the
				// right edge: a 176-wide screen and a 100-wide sureImage give 50-wide cells, so x
				// = 3, then 3 + 176 - 6 - 50 = 123, ending at 173.
				for (int a = 0, x = 3; a < exitFrames.length; ++a, x += (screenWidth - 3 - 3 - (this.sureImage.getWidth() >> 1))) {
					// The matching button is drawn with the next frame, its pressed look, and
					// pendingChoice is cleared, so the highlight lasts one paint.
					if (exitFrames[a] == pendingChoice) {
						drawButton(aGraphics, exitFrames[a] + 1, x, hei);
						pendingChoice = -1;
					} else {
						drawButton(aGraphics, exitFrames[a], x, hei);
					}
				}
				break;
			case 1:
				/* 更多游戏 */
				aGraphics.setColor(0xffffff);
				aGraphics.drawString("更多精彩游戏", screenWidth >> 1, (screenHeight >> 2) + 20,
						Graphics.HCENTER | Graphics.TOP);
				aGraphics.drawString("尽在游戏频道", screenWidth >> 1, (screenHeight >> 2) + 40,
						Graphics.HCENTER | Graphics.TOP);
				aGraphics.drawString("wap.games.example", screenWidth >> 1, (screenHeight >> 2) + 60,
						Graphics.HCENTER | Graphics.TOP);

				hei = screenHeight - 3 - (this.sureImage.getHeight() >> 2);
				int[] moreFrames = {4, 6};
				for (int a = 0, x = 3; a < moreFrames.length; ++a, x += (screenWidth - 3 - 3 - (this.sureImage.getWidth() >> 1))) {
					if (moreFrames[a] == pendingChoice) {
						drawButton(aGraphics, moreFrames[a] + 1, x, hei);
						pendingChoice = -1;
					} else {
						drawButton(aGraphics, moreFrames[a], x, hei);
					}
				}
				break;
		}
	}

	private void drawButton(Graphics aGraphics, int frame, int x, int hei) {
		// sureImage is a sheet of 2 columns by 4 rows: frame % 2 picks the column and frame / 2
		// the row. Frame 5, for example, is cut from (w, 2h), so only frames 0 to 7 address the
		// sheet.
		int w = (this.sureImage.getWidth() >> 1);
		int h = (this.sureImage.getHeight() >> 2);
		DrawUtils.drawImageRegion(aGraphics, this.sureImage, (frame % 2) * w, (frame / 2) * h, w, h,
				Sprite.TRANS_NONE, x, hei);
	}
}
