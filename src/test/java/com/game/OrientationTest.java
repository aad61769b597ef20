/*
 * Resizes the emulated screen to check three things: landscape lays a single orientation warning
 * over the menu, input leaves it in place while landscape lasts, and turning back to portrait
 * closes it.
 */
package com.game;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import com.game.ui.MainMenu;
import com.game.ui.OrientationWarning;
import game.DisplayNode;

public class OrientationTest {
	/** The host turns its screen, as the emulator does when its window is resized. */
	private static void turn(int width, int height) throws Exception {
		// The display and paintable rectangles both take the new size before sizeChanged tells the
		// running MIDlet.
		DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		display.setDisplayRectangle(new Rectangle(0, 0, width, height));
		display.setDisplayPaintable(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
	}

	@Test
	public void landscapeLaysTheWarningOnceAndInPortraitTheNextInputClosesIt() throws Exception {
		startToMenu();
		DisplayNode menu = top();
		turn(320, 240);
		// A second landscape size checks that a further resize lays no second warning.
		turn(330, 240);
		assertTrue(menu.getNext() instanceof OrientationWarning);
		assertNull("one warning", menu.getNext().getNext());
		press(FIRE);
		assertTrue("landscape keeps it", top() instanceof OrientationWarning);
		turn(240, 320);
		assertSame(menu, waitTop(MainMenu.class));
		turn(320, 240);
		waitTop(OrientationWarning.class);
	}
}
