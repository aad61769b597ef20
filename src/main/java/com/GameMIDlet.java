/*
 * Hosts the game: the first start creates the game canvas and shows it, later starts call its
 * showNotify, pause calls hideNotify, and destroy ends the app through GameCanvas.exitApp.
 */
package com;

import com.game.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	private GameCanvas canvas;
	/**
	 * Set by the constructor so GameCanvas.exitApp can reach this MIDlet.
	 */
	public static GameMIDlet instance;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		if (this.canvas == null) {
			this.canvas = new GameCanvas();
			Display.getDisplay(this).setCurrent(this.canvas);
		} else {
			this.canvas.showNotify();
		}
	}

	protected void destroyApp(boolean unconditional) {
		try {
			GameCanvas.exitApp();
		} catch (Exception e) {
		}
	}

	protected void pauseApp() {
		try {
			this.canvas.hideNotify();
		} catch (Exception e) {
		}
	}
}
