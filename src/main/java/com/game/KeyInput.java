/*
 * Turns key events into bit masks that the game loop reads once per frame. Callbacks set bits in
 * pressedKeys and releasedKeys, update folds them into frameKeys and latchedKeys, and the query
 * methods test frameKeys. Each digit key, star, pound and each soft key has its own bit. Other
 * codes go through the canvas's game action mapping, and up, down, left, right and fire share bits
 * with 2, 8, 4, 6 and 5.
 */
package com.game;

import javax.microedition.lcdui.Canvas;

public final class KeyInput {
	/**
	 * Bits of keys held down: a press sets a bit, and the bit is cleared at the next update after
	 * the release arrives.
	 */
	private static int latchedKeys;
	/**
	 * Presses since the last update. keyDown also clears the same bit in releasedKeys, so a
	 * release followed by a new press in one frame leaves the key held.
	 */
	private static int pressedKeys;
	private static int releasedKeys;
	private static int frameKeys;

	/**
	 * Call this once per frame. frameKeys then holds only the keys pressed since the previous call,
	 * so each press is seen for one frame. latchedKeys stays set until the release arrives.
	 */
	public static void update() {
		frameKeys = pressedKeys;
		latchedKeys |= pressedKeys;
		// The release is applied after the press, so a key pressed and released within one frame
		// shows in frameKeys but is not left latched.
		latchedKeys &= ~releasedKeys;
		releasedKeys = 0;
		pressedKeys = 0;
	}

	public static void keyDown(int keyCode, Canvas canvas) {
		// Key code 0 is dropped here, but keyUp sends it on to getGameAction.
		if (keyCode == 0) {
			return;
		}
		if (keyCode == Canvas.KEY_NUM2) {
			pressedKeys |= 0x1;
			releasedKeys &= ~0x1;
		} else if (keyCode == Canvas.KEY_NUM8) {
			pressedKeys |= 0x2;
			releasedKeys &= ~0x2;
		} else if (keyCode == Canvas.KEY_NUM4) {
			pressedKeys |= 0x4;
			releasedKeys &= ~0x4;
		} else if (keyCode == Canvas.KEY_NUM6) {
			pressedKeys |= 0x8;
			releasedKeys &= ~0x8;
		} else if (keyCode == Canvas.KEY_NUM5) {
			pressedKeys |= 0x10;
			releasedKeys &= ~0x10;
		} else if ((keyCode == -21) || (keyCode == 21) || (keyCode == -6)) {
			pressedKeys |= 0x20;
			releasedKeys &= ~0x20;
		} else if ((keyCode == -22) || (keyCode == 22) || (keyCode == -7)) {
			pressedKeys |= 0x40;
			releasedKeys &= ~0x40;
		} else if (keyCode == Canvas.KEY_NUM1) {
			pressedKeys |= 0x80;
			releasedKeys &= ~0x80;
		} else if (keyCode == Canvas.KEY_NUM3) {
			pressedKeys |= 0x100;
			releasedKeys &= ~0x100;
		} else if (keyCode == Canvas.KEY_NUM7) {
			pressedKeys |= 0x200;
			releasedKeys &= ~0x200;
		} else if (keyCode == Canvas.KEY_NUM9) {
			pressedKeys |= 0x400;
			releasedKeys &= ~0x400;
		} else if (keyCode == Canvas.KEY_POUND) {
			pressedKeys |= 0x800;
			releasedKeys &= ~0x800;
		} else if (keyCode == Canvas.KEY_STAR) {
			pressedKeys |= 0x1000;
			releasedKeys &= ~0x1000;
		} else {
			// getGameAction may throw for codes the device does not know. Such keys, and actions
			// other than the four directions and fire, are ignored.
			try {
				int key = canvas.getGameAction(keyCode);
				if (key == Canvas.UP) {
					pressedKeys |= 0x1;
					releasedKeys &= ~0x1;
				} else if (key == Canvas.DOWN) {
					pressedKeys |= 0x2;
					releasedKeys &= ~0x2;
				} else if (key == Canvas.LEFT) {
					pressedKeys |= 0x4;
					releasedKeys &= ~0x4;
				} else if (key == Canvas.RIGHT) {
					pressedKeys |= 0x8;
					releasedKeys &= ~0x8;
				} else if (key == Canvas.FIRE) {
					pressedKeys |= 0x10;
					releasedKeys &= ~0x10;
				}
			} catch (Exception e) {
			}
		}
	}

	public static void keyUp(int keyCode, Canvas canvas) {
		// Uses the same mapping as keyDown, but only sets release bits; pressedKeys is left as is,
		// so a press in the same frame is still reported.
		if (keyCode == Canvas.KEY_NUM2) {
			releasedKeys |= 0x1;
		} else if (keyCode == Canvas.KEY_NUM8) {
			releasedKeys |= 0x2;
		} else if (keyCode == Canvas.KEY_NUM4) {
			releasedKeys |= 0x4;
		} else if (keyCode == Canvas.KEY_NUM6) {
			releasedKeys |= 0x8;
		} else if (keyCode == Canvas.KEY_NUM5) {
			releasedKeys |= 0x10;
		} else if ((keyCode == -21) || (keyCode == 21) || (keyCode == -6)) {
			releasedKeys |= 0x20;
		} else if ((keyCode == -22) || (keyCode == 22) || (keyCode == -7)) {
			releasedKeys |= 0x40;
		} else if (keyCode == Canvas.KEY_NUM1) {
			releasedKeys |= 0x80;
		} else if (keyCode == Canvas.KEY_NUM3) {
			releasedKeys |= 0x100;
		} else if (keyCode == Canvas.KEY_NUM7) {
			releasedKeys |= 0x200;
		} else if (keyCode == Canvas.KEY_NUM9) {
			releasedKeys |= 0x400;
		} else if (keyCode == Canvas.KEY_POUND) {
			releasedKeys |= 0x800;
		} else if (keyCode == Canvas.KEY_STAR) {
			releasedKeys |= 0x1000;
		} else {
			try {
				int key = canvas.getGameAction(keyCode);
				if (key == Canvas.UP) {
					releasedKeys |= 0x1;
				} else if (key == Canvas.DOWN) {
					releasedKeys |= 0x2;
				} else if (key == Canvas.LEFT) {
					releasedKeys |= 0x4;
				} else if (key == Canvas.RIGHT) {
					releasedKeys |= 0x8;
				} else if (key == Canvas.FIRE) {
					releasedKeys |= 0x10;
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean isUpPressed() {
		// True only for the frame after the press arrived, since update replaces frameKeys every
		// frame.
		if ((frameKeys & 0x1) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isDownPressed() {
		if ((frameKeys & 0x2) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isLeftPressed() {
		if ((frameKeys & 0x4) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isRightPressed() {
		if ((frameKeys & 0x8) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isFirePressed() {
		if ((frameKeys & 0x10) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isKey1Pressed() {
		if ((frameKeys & 0x80) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isKey3Pressed() {
		if ((frameKeys & 0x100) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isHashPressed() {
		if ((frameKeys & 0x800) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isStarPressed() {
		if ((frameKeys & 0x1000) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isSoftLeftPressed() {
		if ((frameKeys & 0x20) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isSoftRightPressed() {
		if ((frameKeys & 0x40) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isAnyPressed() {
		// Covers every mapped bit, including 7 and 9, which have no query of their own.
		if (frameKeys != 0) {
			return true;
		}
		return false;
	}
}
