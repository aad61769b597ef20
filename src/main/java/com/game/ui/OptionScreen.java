package com.game.ui;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.MusicPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Options: music on or off. Switching it on plays the track with the loop count handed in.
 */
public final class OptionScreen extends DisplayNode {

	private GameCanvas owner;
	private byte track;
	private byte loops;
	private Image backgroundImage;
	private Image signImage;
	private int[][] musicArea;
	private int[][] closeArea;

	/**
	 * aTrack and aLoops are kept only to restart the music when it is switched on.
	 */
	public OptionScreen(GameCanvas aOwner, byte aTrack, byte aLoops, Image aImage) {
		this.owner = aOwner;
		this.track = aTrack;
		this.loops = aLoops;
		this.backgroundImage = aImage;
		this.signImage = DrawUtils.loadImage(this.signImage, "/image/sign01.png");

		// The setting is a strip across the middle of the screen; the sign closes, as in TextScreen.
		this.musicArea = DrawUtils.createRects(this.musicArea, 1, 40, (owner.getHeight() >> 1) - 20, owner.getWidth() - 80,
				40, 0, 0);
		// The close cell is 35x35, starting 35 pixels in from the right and 32 up from the bottom.
		this.closeArea = DrawUtils.createRects(this.closeArea, 1, owner.getWidth() - 35, owner.getHeight() - 32, 35, 35,
				0, 0);
	}

	public void onInput(int aInputType, int x, int y) {
		// Either arrow, fire, the left soft key or a tap on the strip toggles the music. Only when
		// none of these holds do the right soft key or the sign close the screen.
		if (KeyInput.isLeftPressed() || KeyInput.isRightPressed() || KeyInput.isFirePressed() || KeyInput.isSoftLeftPressed()
				|| DrawUtils.findRectIndex(this.musicArea, x, y) != -1) {
			// Off stops the player; on starts the track again.
			MusicPlayer.getInstance().play(!MusicPlayer.isMusicEnabled(), this.track, this.loops);
		} else if (KeyInput.isSoftRightPressed() || DrawUtils.findRectIndex(this.closeArea, x, y) != -1) {
			this.owner.closeTopScene();
		}
	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, owner.getWidth(), owner.getHeight());
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, owner.getWidth() >> 1, owner.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
		g.setColor(0x4e2b39);
		g.fillRect(musicArea[0][0], musicArea[0][1], musicArea[0][2], musicArea[0][3]);
		// The label reads the player's state at each paint, so it follows a toggle at once.
		DrawUtils.drawOutlinedString(g, MusicPlayer.isMusicEnabled() ? "音乐：开" : "音乐：关", 0xf0e9cb, 0,
				owner.getWidth() >> 1, musicArea[0][1] + 10, Graphics.HCENTER | Graphics.TOP);
		if (signImage != null) {
			g.drawRegion(signImage, 27, 0, 25, 30, 0, closeArea[0][0], closeArea[0][1], 0);
		}
	}
}
