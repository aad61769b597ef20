package com.game;

import javax.microedition.lcdui.Canvas;

public final class KeyInput {
	/**
	 * The bits are 0x1 up, 0x2 down, 0x4 left, 0x8 right, 0x10 fire/5, 0x20 and 0x40 soft keys,
	 * 0x80 key 1, 0x100 key 3, 0x200 key 7, 0x400 key 9, 0x800 '#' and 0x1000 '*'.
	 */
	private static int latchedKeys;
	private static int pressedKeys;
	private static int releasedKeys;
	private static int heldKeys;

	/**
	 * Call this once per frame. heldKeys then holds only the keys pressed since the previous call,
	 * so each press is seen for one frame. latchedKeys stays set until the release arrives.
	 */
	public static void update() {
		heldKeys = pressedKeys;
		latchedKeys |= pressedKeys;
		// The XOR with all ones is a bitwise NOT, so released keys are cleared from the latch.
		latchedKeys &= (releasedKeys ^ 0xFFFFFFFF);
		releasedKeys = 0;
		pressedKeys = 0;
	}

	public static void keyDown(int keyCode, Canvas canvas) {
		// A key code of 0 is ignored.
		if (keyCode == 0) {
			return;
		}
		if (keyCode == 50) {
			pressedKeys |= 0x1;
			// A new press cancels a pending release of the same key within this frame.
			releasedKeys &= -2;
		} else if (keyCode == 56) {
			pressedKeys |= 0x2;
			releasedKeys &= -3;
		} else if (keyCode == 52) {
			pressedKeys |= 0x4;
			releasedKeys &= -5;
		} else if (keyCode == 54) {
			pressedKeys |= 0x8;
			releasedKeys &= -9;
		} else if (keyCode == 53) {
			pressedKeys |= 0x10;
			releasedKeys &= -17;
		} else if ((keyCode == -21) || (keyCode == 21) || (keyCode == -6)) {
			pressedKeys |= 0x20;
			releasedKeys &= -33;
		} else if ((keyCode == -22) || (keyCode == 22) || (keyCode == -7)) {
			pressedKeys |= 0x40;
			releasedKeys &= -65;
		} else if (keyCode == 49) {
			pressedKeys |= 0x80;
			releasedKeys &= -129;
		} else if (keyCode == 51) {
			pressedKeys |= 0x100;
			releasedKeys &= -257;
		} else if (keyCode == 55) {
			pressedKeys |= 0x200;
			releasedKeys &= -513;
		} else if (keyCode == 57) {
			pressedKeys |= 0x400;
			releasedKeys &= -1025;
		} else if (keyCode == 35) {
			pressedKeys |= 0x800;
			releasedKeys &= -2049;
		} else if (keyCode == 42) {
			pressedKeys |= 0x1000;
			releasedKeys &= -4097;
		} else {
			try {
				// Keys not matched above fall back to Canvas game actions: UP, DOWN, LEFT, RIGHT
				// and FIRE.
				int key = canvas.getGameAction(keyCode);
				if (key == 1) {
					pressedKeys |= 0x1;
					releasedKeys &= -2;
				} else if (key == 6) {
					pressedKeys |= 0x2;
					releasedKeys &= -3;
				} else if (key == 2) {
					pressedKeys |= 0x4;
					releasedKeys &= -5;
				} else if (key == 5) {
					pressedKeys |= 0x8;
					releasedKeys &= -9;
				} else if (key == 8) {
					pressedKeys |= 0x10;
					releasedKeys &= -17;
				}
			} catch (Exception e) {
			}
		}
	}

	public static void keyUp(int keyCode, Canvas canvas) {
		if (keyCode == 50) {
			releasedKeys |= 0x1;
		} else if (keyCode == 56) {
			releasedKeys |= 0x2;
		} else if (keyCode == 52) {
			releasedKeys |= 0x4;
		} else if (keyCode == 54) {
			releasedKeys |= 0x8;
		} else if (keyCode == 53) {
			releasedKeys |= 0x10;
		} else if ((keyCode == -21) || (keyCode == 21) || (keyCode == -6)) {
			releasedKeys |= 0x20;
		} else if ((keyCode == -22) || (keyCode == 22) || (keyCode == -7)) {
			releasedKeys |= 0x40;
		} else if (keyCode == 49) {
			releasedKeys |= 0x80;
		} else if (keyCode == 51) {
			releasedKeys |= 0x100;
		} else if (keyCode == 55) {
			releasedKeys |= 0x200;
		} else if (keyCode == 57) {
			releasedKeys |= 0x400;
		} else if (keyCode == 35) {
			releasedKeys |= 0x800;
		} else if (keyCode == 42) {
			releasedKeys |= 0x1000;
		} else {
			try {
				int key = canvas.getGameAction(keyCode);
				if (key == 1) {
					releasedKeys |= 0x1;
				} else if (key == 6) {
					releasedKeys |= 0x2;
				} else if (key == 2) {
					releasedKeys |= 0x4;
				} else if (key == 5) {
					releasedKeys |= 0x8;
				} else if (key == 8) {
					releasedKeys |= 0x10;
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean isUpHeld() {
		if ((heldKeys & 0x1) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isDownHeld() {
		if ((heldKeys & 0x2) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isLeftHeld() {
		if ((heldKeys & 0x4) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isRightHeld() {
		if ((heldKeys & 0x8) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isFireHeld() {
		if ((heldKeys & 0x10) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isKey1Held() {
		if ((heldKeys & 0x80) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isKey3Held() {
		if ((heldKeys & 0x100) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isHashHeld() {
		if ((heldKeys & 0x800) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isStarHeld() {
		if ((heldKeys & 0x1000) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isSoftLeftHeld() {
		if ((heldKeys & 0x20) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isSoftRightHeld() {
		if ((heldKeys & 0x40) != 0) {
			return true;
		}
		return false;
	}

	public static boolean isAnyHeld() {
		if (heldKeys != 0) {
			return true;
		}
		return false;
	}
}
