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
		PHONE.frameDelayMs = Long.MAX_VALUE / 2;
		Thread.sleep(300);
		KeyInput.update();
	}

	@Test
	public void aPressIsSeenForExactlyOneFrame() {
		KeyInput.keyDown(56, PHONE);
		assertFalse(KeyInput.isDownHeld());
		KeyInput.update();
		assertTrue(KeyInput.isDownHeld());
		KeyInput.update();
		assertFalse(KeyInput.isDownHeld());
		KeyInput.keyUp(56, PHONE);
		KeyInput.update();
		assertFalse(KeyInput.isAnyHeld());
	}

	@Test
	public void numberSoftAndGameActionKeysMapToTheirBits() {
		// each key code, and the one check of the eight below that sees it
		int[] codes = {49, 51, 42, 35, -6, 21, -7, 22, -1, -5};
		int[] checks = {0, 1, 2, 3, 4, 4, 5, 5, 6, 7};
		for (int i = 0; i < codes.length; i++) {
			KeyInput.keyDown(codes[i], PHONE);
			KeyInput.update();
			boolean[] held = {KeyInput.isKey1Held(), KeyInput.isKey3Held(), KeyInput.isStarHeld(), KeyInput.isHashHeld(),
					KeyInput.isSoftLeftHeld(), KeyInput.isSoftRightHeld(), KeyInput.isUpHeld(), KeyInput.isFireHeld()};
			for (int j = 0; j < held.length; j++) {
				assertEquals("key " + codes[i] + ", check " + j, checks[i] == j, held[j]);
			}
		}
		KeyInput.keyDown(48, PHONE);
		KeyInput.update();
		assertFalse("no bit for key 0", KeyInput.isAnyHeld());
	}
}
