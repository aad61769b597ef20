/*
 * Shows a title and word-wrapped text on a black screen a page at a time, with a close sign at the
 * bottom right and a bobbing scroll hint when the text does not fit. The constructor wraps the
 * text and works out the first page. From then on startLine and endLine mark the half-open range
 * of wrapped lines that paint draws, and onInput moves that range a page down or up. The right
 * soft key, fire, or a touch on the close rectangle pops the scene.
 */
package com.game.ui;

import java.util.Vector;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.TextLine;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen extends DisplayNode {

	private GameCanvas owner;
	private String title;
	private String text;
	private Font textFont;
	private Vector lines;
	private int topY;
	private boolean canScrollDown = false;
	private int endLine;

	private int[][] closeArea;
	private Image signImage;
	private int rowCounter;
	private int startLine;

	private Image scrollImage;
	private boolean showScroll = false;
	private int scrollTick;
	private int lineCount;

	public TextScreen(GameCanvas aOwner, String aTitle, String aText, int aSpare, int aTopY) {
		this.owner = aOwner;
		title = aTitle;
		text = aText;
		textFont = DrawUtils.font;
		topY = aTopY;

		final String[] cTutorialTexts = {
			"返回"
		};

		// Lines are built from the text, with or without a title.
		if (text != null) {
			// Wrapping leaves 12 px on each side; paint expects each element of the result to be a
			// Vector of TextLine pieces.
			int aBrushWidth = owner.getWidth() - 12 * 2;
			lines = DrawUtils.wrapText(textFont, text, aBrushWidth);
		}

		lineCount = lines.size();
		int heightlimit = owner.getHeight() - 65;
		int line = 0;
		for (; line < lines.size(); line++) {
			int y = topY + (textFont.getHeight() * (line + 1));
			if (y > heightlimit) {
				break;
			}
		}
		if (line == lines.size()) {
			endLine = lineCount;
		} else {
			endLine = line;
			canScrollDown = true;
			System.out.println("showRows   " + endLine);
			showScroll = true;
		}

		// One 35x35 close rectangle 35 px from the right and 32 px from the bottom; paint draws
		// the sign at its top-left.
		closeArea = DrawUtils.createRects(this.closeArea, 1, owner
				.getWidth() - 35, owner.getHeight() - 32, 35, 35, 0, 0);
		signImage = DrawUtils
				.loadImage(this.signImage, "/image/sign01.png");

		scrollImage = DrawUtils.loadImage(this.scrollImage, "/image/1.png");

	}

	public void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, owner.getWidth(), owner.getHeight());

		// draw title
		g.setFont(DrawUtils.font);
		g.setColor(0xffffff);
		if (title != null) {
			g.drawString(title, owner.getWidth() >> 1, topY,
					Graphics.HCENTER | Graphics.TOP);
		}

		if (text != null) {
			int maxRows = endLine;
			for (int line = startLine; line < maxRows; line++) {
				Vector elements = (Vector) lines.elementAt(line);
				for (int i = 0; i < elements.size(); i++) {
					TextLine piece = (TextLine) elements.elementAt(i);
					// rowCounter advances once per piece, so every piece gets its own row;
					// resetting it after the loop makes each paint start from the first row.
					DrawUtils.drawOutlinedString(g, piece.getText(), 0xf0e9cb,
							0, 6, topY + (textFont.getHeight() * (rowCounter++ + 1)) + 15, Graphics.LEFT
									| Graphics.TOP);
				}
			}
			rowCounter = 0;
		}

		if (signImage != null) {
			g.drawRegion(signImage, 27, 0, 25, 30, 0, closeArea[0][0],
					closeArea[0][1], 0);
		}

		if (showScroll) {
			// scrollTick counts paints and wraps to 0 past 1000; (tick % 6) >> 1 runs 0,0,1,1,2,2,
			// a 0-2 px bob.
			if (scrollTick++ >= 1000)
				scrollTick = 0;
			int Y = owner.getHeight() - 20 + (scrollTick % 6 >> 1);
			g.drawImage(scrollImage, 30, Y, 0);
		}
	}

	public void onInput(int aInputType, int aX, int aY) {
		if (KeyInput.isSoftRightPressed() || KeyInput.isFirePressed()) {
			this.owner.closeTopScene();
		}
		// Coordinates of zero or below are not treated as a touch. The bounds test is inclusive on
		// every side, so a 35 px rectangle accepts 36 px.
		if (aX > 0 && aY > 0) {
			for (int i = 0; i < this.closeArea.length; i++) {
				if (aX >= this.closeArea[i][0]
						&& aY >= this.closeArea[i][1]
						&& aX <= (this.closeArea[i][0] + this.closeArea[i][2])
						&& aY <= (this.closeArea[i][1] + this.closeArea[i][3])) {
					this.owner.closeTopScene();
				}
			}
		}
		if (canScrollDown) {
			if (KeyInput.isDownPressed()) {
				// On the last page a down press moves nothing.
				if (endLine == lines.size()) {
					System.out.println(111);
				} else {
					// Later pages use a height - 30 limit, looser than the first page's: with
					// height 208, topY 10 and a 16 px font each later page holds 10 lines.
					startLine = endLine;
					int line = 0;
					int i = endLine;
					int heightlimit = this.owner.getHeight() - 30;
					for (; i < lines.size(); line++, i++) {
						int y = this.topY + (textFont.getHeight() * (line + 1));
						if (y > heightlimit) {
							endLine = i;
							System.out.println("showRows   " + endLine);
							break;
						}
					}
					// If the lines run out before the limit is passed, the page ends at the last
					// line.
					if (i == lines.size()) {
						endLine = lines.size();
					}
				}
				System.out.println("down----showRows   " + endLine + "   startLine" + startLine);

			} else if (KeyInput.isUpPressed()) {
				this.scrollUp();
				System.out.println("up------showRows   " + endLine + "   startLine" + startLine);
			}

		}

	}

	private boolean scrollUp() {
		if (startLine == 0) {
			System.out.println("hasuprows");
			return false;
		}
		int line = 0;
		endLine = startLine;
		for (int i = endLine; i >= 0; i--) {
			System.out.println("hasUpRows  showRows   " + endLine);
			int y = this.topY + (textFont.getHeight() * (line + 1));
			line++;
			System.out.println(222);
			int heightlimit = this.owner.getHeight() - 30;
			if (y > heightlimit) {
				startLine = i;
				System.out.println("showRows   " + endLine);
				return true;
			}
		}
		startLine = 0;
		return false;
	}

}
