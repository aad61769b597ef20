package com.game;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.game.ui.MainMenu;
import game.DisplayNode;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Starts com.GameMIDlet in MicroEmulator's headless host, in this JVM, and plays it as a player
 * does: keys and taps reach the game loop, which takes one of each a 50 ms frame.
 */
public final class GameHarness {
	/**
	 * Soft key codes as the host sends them.
	 */
	public static final int SOFT_LEFT = -6;
	public static final int SOFT_RIGHT = -7;
	/**
	 * MIDP key codes: 50, 56, 52, 54 and 53 are KEY_NUM2, KEY_NUM8, KEY_NUM4, KEY_NUM6 and
	 * KEY_NUM5, which the game reads as its arrows and fire.
	 */
	public static final int UP = 50;
	public static final int DOWN = 56;
	public static final int LEFT = 52;
	public static final int RIGHT = 54;
	public static final int FIRE = 53;

	private static GameCanvas canvas;

	/**
	 * The game at its main menu: the first call starts it and answers the sound question with the
	 * left soft key; later calls lay a new main menu as the only scene. The title is skipped.
	 */
	public static GameCanvas startToMenu() throws Exception {
		if (canvas == null) {
			start();
			// At most 100 presses past the logo and the sound question. If the menu never comes,
			// field below throws, because the top scene has no phase field.
			for (int tries = 0; tries < 100 && !(top() instanceof MainMenu); tries++) {
				press(SOFT_LEFT);
			}
		} else {
			// The game is already running and shared by every test in this JVM, so only the scenes
			// are reset.
			canvas.setScene(new MainMenu(canvas, (byte) 0));
		}
		// Presses fire while the menu's phase is 1, at most ten times.
		for (int tries = 0; tries < 10 && ((Byte) field(top(), "phase")).byteValue() == 1; tries++) {
			press(FIRE);
		}
		return canvas;
	}

	/** The game started, at its logo. */
	public static GameCanvas start() throws Exception {
		if (canvas == null) {
			// 240x320 is a portrait screen. The system class loader lets the tests share the
			// game's statics, such as DisplayNode.sharedCanvas.
			Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "com.GameMIDlet"});
			waitFor(() -> DisplayNode.sharedCanvas != null);
			canvas = DisplayNode.sharedCanvas;
		}
		return canvas;
	}

	public static void press(int keyCode) throws InterruptedException {
		KeyInput.keyDown(keyCode, canvas);
		// Held for 150 ms so that at least one 50 ms frame sees the key. The game counts it once
		// however long it is held.
		Thread.sleep(150);
		KeyInput.keyUp(keyCode, canvas);
		Thread.sleep(50);
	}

	/** A tap held past a frame, then released, as GameCanvas takes it. */
	public static void tap(int x, int y) throws InterruptedException {
		canvas.pointerPressed(x, y);
		Thread.sleep(150);
		canvas.pointerReleased(x, y);
		Thread.sleep(50);
	}

	/** Waits for a scene of the given class to take input, and returns it. */
	public static DisplayNode waitTop(final Class type) throws Exception {
		waitFor(() -> type.isInstance(top()));
		return top();
	}

	/** The strings that a node paints, one a line; the rest of the drawing is dropped. */
	public static String painted(DisplayNode node) {
		return painted(node, false);
	}

	/** As painted, with each string's y after it when asked. */
	public static String painted(DisplayNode node, final boolean withY) {
		final StringBuffer text = new StringBuffer();
		// Only drawString records anything. The other overrides drop their drawing.
		node.paint(new Graphics() {
			public void drawString(String string, int x, int y, int anchor) {
				text.append(string).append(withY ? " @" + y : "").append('\n');
			}

			public void setColor(int rgb) {}

			public void setColor(int red, int green, int blue) {}

			public void setFont(Font font) {}

			public void fillRect(int x, int y, int width, int height) {}

			public void drawRect(int x, int y, int width, int height) {}

			public void drawImage(Image image, int x, int y, int anchor) {}

			public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {}
		});
		return text.toString();
	}

	/** The scene that takes input: the last node of the chain. */
	public static DisplayNode top() throws Exception {
		// Each scene links to the next, and the last one takes input.
		DisplayNode node = (DisplayNode) field(canvas, "scene");
		while (node.getNext() != null) {
			node = node.getNext();
		}
		return node;
	}

	/** A field of the object's own class, private or not. */
	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only the runtime class, not the fields it inherits.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Waits twenty seconds, polling every 20 ms, before failing.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call().booleanValue()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
