/*
 * Checks wrapText, whose rows are each a Vector holding a TextLine first. The lines helper joins
 * the row texts with bars, and width adds up each character's width to compare against the limit.
 */
package game;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import org.junit.Test;

import com.game.GameHarness;

public class DrawUtilsTest {
	private static String lines(Vector rows) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < rows.size(); i++) {
			text.append(((TextLine) ((Vector) rows.elementAt(i)).elementAt(0)).getText()).append('|');
		}
		return text.toString();
	}

	private static int width(Font font, String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += font.charWidth(text.charAt(i));
		}
		return width;
	}

	@Test
	public void wrapTextBreaksAtNewlinesAndWidthWithNoLineTooWideAndNoTextLost() throws Exception {
		GameHarness.start();
		Font font = DrawUtils.font;
		// With a wide limit only the newline breaks the text, and the newline itself does not
		// appear in either row.
		assertEquals("ab|cd|", lines(DrawUtils.wrapText(font, "ab\ncd", 1000)));

		String mail = "客服邮箱:support";
		// A limit exactly equal to the text's width keeps the text on one row.
		assertEquals("trailing text exactly as wide", mail + "|", lines(DrawUtils.wrapText(font, mail, width(font, mail))));

		String text = "版本号1.0 示例游戏工作室 客服电话:000-00000000";
		// A limit four characters wide forces several rows; each must fit, and together they must
		// rebuild the text, spaces included.
		int maxWidth = width(font, "客服邮箱");
		Vector rows = DrawUtils.wrapText(font, text, maxWidth);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < rows.size(); i++) {
			String line = ((TextLine) ((Vector) rows.elementAt(i)).elementAt(0)).getText();
			assertTrue(line, width(font, line) <= maxWidth);
			joined.append(line);
		}
		assertEquals(text, joined.toString());
	}
}
