package com.game;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class KeyInputTest {
	/** The game's canvas in the host, which maps the arrow key -1 to UP and select -5 to FIRE. */
	private static GameCanvas PHONE;

	/** The game loop is held in a long sleep, so that only these tests take frames. */
	@BeforeClass
	public static void holdTheGameLoop() throws Exception {
		PHONE = GameHarness.start();
		// Half of Long.MAX_VALUE keeps the loop asleep. The 300 ms wait lets it enter that sleep,
		// and update then clears any state left over.
		PHONE.frameDelayMs = Long.MAX_VALUE / 2;
		Thread.sleep(300);
		KeyInput.update();
	}

	@Test
	public void aPressIsSeenForExactlyOneFrame() {
		KeyInput.keyDown(56, PHONE);
		// keyDown alone changes nothing until the next update.
		assertFalse(KeyInput.isDownPressed());
		KeyInput.update();
		assertTrue(KeyInput.isDownPressed());
		KeyInput.update();
		assertFalse(KeyInput.isDownPressed());
		KeyInput.keyUp(56, PHONE);
		KeyInput.update();
		assertFalse(KeyInput.isAnyPressed());
	}

	@Test
	public void numberSoftAndGameActionKeysMapToTheirBits() {
		// each key code, and the one check of the eight below that sees it
		int[] codes = {49, 51, 42, 35, -6, 21, -7, 22, -1, -5};
		int[] checks = {0, 1, 2, 3, 4, 4, 5, 5, 6, 7};
		for (int i = 0; i < codes.length; i++) {
			// No key is released, yet each check sees only the newest one, because a held key
			// counts for one frame only.
			KeyInput.keyDown(codes[i], PHONE);
			KeyInput.update();
			boolean[] pressed = {KeyInput.isKey1Pressed(), KeyInput.isKey3Pressed(), KeyInput.isStarPressed(), KeyInput.isHashPressed(),
					KeyInput.isSoftLeftPressed(), KeyInput.isSoftRightPressed(), KeyInput.isUpPressed(), KeyInput.isFirePressed()};
			for (int j = 0; j < pressed.length; j++) {
				assertEquals("key " + codes[i] + ", check " + j, checks[i] == j, pressed[j]);
			}
		}
		// 48 is KEY_NUM0.
		KeyInput.keyDown(48, PHONE);
		KeyInput.update();
		assertFalse("no bit for key 0", KeyInput.isAnyPressed());
	}
}
