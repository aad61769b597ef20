/*
 * Runs the game on a background thread, started by the constructor, that loops once per frame.
 * Each pass takes the latest pointer position, updates KeyInput, hands both to the current scene
 * node and then requests a repaint, which paints the whole scene chain. Pointer and key callbacks
 * only record input, and the loop takes it at most once per frame. The scene is a chain of
 * DisplayNode objects: closeTopScene drops the last node, and hideNotify lays a pause screen on
 * the chain and stops the music. DisplayNode.sharedCanvas, the paused flag and musicPlayer are
 * static, so other code can reach them.
 */
package com.game;

import game.DisplayNode;
import game.DrawUtils;
import game.MusicPlayer;

import com.GameMIDlet;
import com.game.ui.OrientationWarning;
import com.game.ui.PauseScreen;
import com.game.ui.SplashScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Target frame length: the loop sleeps for whatever part of it the frame's work did not use.
	 */
	public long frameDelayMs = 50L;
	private boolean running = true;

	private DisplayNode scene;
	private int pendingCommand;

	private static boolean initialized = false;
	private Graphics graphics;

	private int pointerX;
	private int pointerY;
	private OrientationWarning popup;
	public static boolean paused = false;
	public static MusicPlayer musicPlayer = null;

	public GameCanvas() {
		DisplayNode.sharedCanvas = this;

		musicPlayer = MusicPlayer.getInstance();
		setFullScreenMode(true);

		scene = new SplashScreen(this);
		DrawUtils.screenWidth = getWidth();
		DrawUtils.screenHeight = this.getHeight();

		new Thread(this).start();
	}

	public final void run() {
		while (this.running) {
			try {
				long frameStart = System.currentTimeMillis();

				int tmpX;
				int tmpY;
				// Copying and clearing under the same lock the pointer callbacks hold means each
				// tap reaches the scene once; -1 means no tap this frame.
				synchronized (this) {
					tmpX = this.pointerX;
					tmpY = this.pointerY;
					this.pointerX = -1;
					this.pointerY = -1;
				}

				// Must run before dispatch so the scene sees this frame's keys through KeyInput's
				// query methods.
				KeyInput.update();
				this.scene.dispatchInput(this.pendingCommand, tmpX, tmpY);
				this.pendingCommand = -1;

				repaint();

				long frameEnd = System.currentTimeMillis();
				try {
					// Example: with a 50 ms delay and 12 ms of work, the loop sleeps 38 ms; a
					// frame that overruns does not sleep at all.
					if (frameEnd - frameStart < this.frameDelayMs) {
						Thread.sleep(this.frameDelayMs - (frameEnd - frameStart));
					}
				} catch (InterruptedException e) {
				}
			} catch (Exception e) {
			}
		}
		exitApp();
	}

	protected final void sizeChanged(int w, int h) {
		// A landscape size adds the warning on top of the scene, and only while no popup is held;
		// after clearPopup, the next landscape change adds a fresh one.
		if (w > h) {
			System.out.println("size changed");

			if (this.popup == null) {
				this.popup = new OrientationWarning(19, "请使用竖屏游戏", 1);
				if (this.scene == null)
					this.scene = this.popup;
				else
					this.scene.append(this.popup);
			}
		}
	}

	protected final synchronized void pointerPressed(int x, int y) {
		this.pointerX = x;
		this.pointerY = y;

		System.out.println("x-- " + x + " y-- " + y);
	}

	protected final synchronized void pointerReleased(int x, int y) {
		// A press the game loop has not taken yet is kept, so a tap shorter than a frame lands.
		if (this.pointerX == -1) {
			this.pointerY = 999;
			this.pointerX = 999;
		}
	}

	protected final void paint(Graphics g) {
		g.setFont(DrawUtils.font);
		try {
			// Kept for getFont, which throws until a paint has run.
			this.graphics = g;
			this.scene.paintAll(g);
		} catch (Exception e) {
		}
	}

	protected final void keyPressed(int keyCode) {
		if (this.running) {
			KeyInput.keyDown(keyCode, this);
		}
	}

	protected final void keyReleased(int keyCode) {
		KeyInput.keyUp(keyCode, this);
	}

	protected final void keyRepeated(int keyCode) {
		// A repeat is treated as a release, so a held key is unlatched at the next update.
		KeyInput.keyUp(keyCode, this);
	}

	public final void closeTopScene() {
		DisplayNode node = this.scene;
		DisplayNode prev = null;
		// Walks to the end of the chain, leaving prev on the node before the last; clearing its
		// link drops the top node, and a chain of one node is left unchanged.
		for (; node.getNext() != null; node = node.getNext()) {
			prev = node;
		}
		if (prev != null)
			prev.clearNext();
	}

	/**
	 * The node is laid on top of the scene chain.
	 */
	public final void append(DisplayNode node) {
		this.scene.append(node);
	}

	public final void setScene(DisplayNode screen) {
		this.scene = screen;
	}

	public final Font getFont() {
		return this.graphics.getFont();
	}

	public static void exitApp() {
		try {
			GameMIDlet.instance.notifyDestroyed();
		} catch (Exception e) {
		}
	}

	public final void clearPopup() {
		if (this.popup != null)
			this.popup = null;
	}

	public final void hideNotify() {
		if (this.scene != null) {
			// The flag keeps repeated hide events from stacking pause screens; nothing here resets
			// it.
			if (!paused) {
				paused = true;
				this.scene.append(new PauseScreen());
			}
			musicPlayer.stop();
		}
	}

	public final void showNotify() {
	}
}
