package sprite;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.game.GameHarness;

/**
 * SpriteCache reads its sheets through "".getClass().getResourceAsStream, which finds them only
 * once the emulator's own class loader has rewritten the call: the game runs in it here, and the
 * class is taken from it.
 */
public class SpriteCacheTest {
	private static Class sprites;

	@BeforeClass
	public static void startInTheEmulatorsClassLoader() throws Exception {
		// Runs the game headless on a 240x320 resizable device so that its class loader exists.
		Headless.main(new String[] {"--resizableDevice", "240", "320", "com.GameMIDlet"});
		GameHarness.waitFor(() -> MIDletBridge.getCurrentMIDlet() != null
				&& MIDletBridge.getCurrentMIDlet().getClass().getName().equals("com.GameMIDlet"));
		sprites = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass("sprite.SpriteCache");
		// A different Class object from the test's own proves the emulator's loader supplied it.
		assertNotSame(SpriteCache.class, sprites);
	}

	/**
	 * Reflection is needed because this class comes from another loader than the test code.
	 */
	private static Object call(Object sprite, String name) throws Exception {
		return sprites.getMethod(name).invoke(sprite);
	}

	@Test
	public void aSheetLoadsAndCopiesAnimateOnTheirOwnAndStayOnTheLastFrame() throws Exception {
		Method load = sprites.getMethod("load", String.class);
		// Each load returns a new sprite, and an unknown sheet gives null.
		Object first = load.invoke(null, "effect_boom");
		Object second = load.invoke(null, "effect_boom");
		assertNotNull(first);
		assertNotSame(first, second);
		assertNull(load.invoke(null, "effect_none"));

		// four frames, each held two calls
		int calls = 1;
		// Counting from 1 includes the call that returns true: 4 frames × 2 calls = 8.
		while (!((Boolean) call(first, "advance")).booleanValue()) {
			calls++;
		}
		assertEquals(8, calls);
		assertEquals(Boolean.TRUE, call(first, "isLastFrame"));
		// The second copy has not advanced, so each sprite keeps its own frame.
		assertEquals(Boolean.FALSE, call(second, "isLastFrame"));
		// Advancing past the end stays on the last frame.
		call(first, "advance");
		call(first, "advance");
		assertEquals(Boolean.TRUE, call(first, "isLastFrame"));

		// the last frame is the sheet's fourth block, drawn at the given place
		Image image = Image.createImage(40, 40);
		sprites.getMethod("draw", int.class, int.class, Graphics.class).invoke(first, 10, 10, image.getGraphics());
		int[] pixel = new int[1];
		// (20,20) lies inside the frame drawn at (10,10), while (5,5) lies outside it and keeps
		// the new image's white.
		image.getRGB(pixel, 0, 1, 20, 20, 1, 1);
		assertEquals(0xc85028, pixel[0] & 0xffffff);
		image.getRGB(pixel, 0, 1, 5, 5, 1, 1);
		assertEquals(0xffffff, pixel[0] & 0xffffff);
	}
}
