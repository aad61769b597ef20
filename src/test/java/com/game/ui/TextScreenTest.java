/*
 * Opens the about text from the menu and checks its content and how it closes. It then builds text
 * screens directly to check that a text with no title still paints and that a long text pages down
 * and back up.
 */
package com.game.ui;

import static com.game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.game.GameCanvas;

public class TextScreenTest {
	@Test
	public void aboutShowsItsTextAndRightSoftKeyClosesIt() throws Exception {
		startToMenu();
		// Two UPs from item 0 wrap round to item 6, the text screen.
		press(UP);
		press(UP);
		press(FIRE);
		String text = painted(waitTop(TextScreen.class));
		assertTrue(text, text.contains("【关于】") && text.contains("版本号1.0") && text.contains("示例游戏工作室"));
		press(SOFT_RIGHT);
		waitTop(MainMenu.class);
	}

	@Test
	public void aLongTextMovesDownAPageAndBackUp() throws Exception {
		GameCanvas canvas = startToMenu();
		assertTrue("no title", painted(new TextScreen(canvas, null, "line a\nline b", 50, 10)).contains("line b\n"));
		StringBuffer text = new StringBuffer();
		// Thirty lines are more than fit on one page, which the endLine assertion below confirms.
		for (int line = 0; line < 30; line++) {
			text.append("line ").append(line).append('\n');
		}
		TextScreen screen = new TextScreen(canvas, "title", text.toString(), 50, 10);
		canvas.append(screen);
		// endLine marks where the first page stops; DOWN makes it the new startLine.
		int firstPageEnd = ((Integer) field(screen, "endLine")).intValue();
		assertTrue(firstPageEnd < 30);
		press(DOWN);
		assertEquals(firstPageEnd, field(screen, "startLine"));
		assertTrue(painted(screen).contains("line " + firstPageEnd + "\n"));
		press(UP);
		assertEquals(0, field(screen, "startLine"));
		// FIRE closes the screen that was appended directly, leaving the menu on top.
		press(FIRE);
		waitTop(MainMenu.class);
	}
}
