/*
 * Represents one board piece. The constructor stores it in the board array, computes its screen
 * position from the shared origin and step, and picks its source cell in the tile image from its
 * kind. paint draws that cell and, while flashing, overlays a second image that alternates between
 * two frames. contains hit-tests a screen point, and moveTo changes cell and position together.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tile {
	private int kind;
	public static int originX;
	public static int originY;
	public static int spriteWidth = 27;

	public static int spriteHeight = 27;
	private int screenX;
	private int screenY;
	public static int stepX = 27;

	public static int stepY = 27;
	private boolean flashing;
	private int col;
	private int row;
	private Image image;
  private int srcX;
  private int srcY;
  private Image flashImage;
  private byte flashX;
  private byte flashTick;

  public Tile(int kind, Tile[][] board, Image image, Image flashImage, int row, int col) {
		this.image = image;
		this.flashImage = flashImage;
		this.kind = kind;
		// The board is indexed [col][row], while screenX follows row and screenY follows col.
		board[col][row] = this;
		this.screenX = (originX + row * stepX);
		this.screenY = (originY + col * stepY);
		this.col = col;
		this.row = row;
    // the tile image holds six kinds per line
    if (this.kind > 0 && this.kind <= 6) {
      // Example: kind 9 gives srcX (9 - 7) * 27 = 54 and srcY 27; kinds outside 1 to 24 keep
      // source 0,0.
      this.srcX = ((this.kind - 1) * spriteWidth);
      this.srcY = 0;
    } else if (this.kind >= 7 && this.kind <= 12) {
      this.srcX = ((this.kind - 7) * spriteWidth);
      this.srcY = spriteHeight;
    } else if (this.kind >= 13 && this.kind <= 18) {
      this.srcX = ((this.kind - 13) * spriteWidth);
      this.srcY = (spriteHeight << 1);
    } else if (this.kind >= 19 && this.kind <= 24) {
      this.srcX = ((this.kind - 19) * spriteWidth);
      this.srcY = (spriteHeight * 3);
    }
	}

	public final void paint(Graphics g) {
		g.setColor(4095);
		g.drawRegion(this.image, this.srcX, this.srcY, spriteWidth, spriteHeight, 0, this.screenX, this.screenY, 0);
		g.setColor(16777215);
    if (this.flashing) {
      g.setColor(-1);
      g.drawRegion(this.flashImage, this.flashX, 0, spriteWidth, spriteHeight, 0, this.screenX, this.screenY, 0);
      g.setColor(0);
      // flashTick counts paints, so flashX swaps between 0 and spriteWidth every third paint
      // (ticks 0, 1, 2, then reset).
      if (this.flashTick++ > 1) {
        if (this.flashX == 0) {
          this.flashX = (byte) (this.flashX + spriteWidth);
        } else {
          this.flashX = 0;
        }
        this.flashTick = 0;
      }
    }
	}

	public final boolean contains(int x, int y) {
		// Edges are inclusive, so a point on the shared edge of two neighbours 27 apart hits both
		// tiles.
		if ((x >= this.screenX) && (y >= this.screenY) && (x <= this.screenX + spriteWidth)
				&& (y <= this.screenY + spriteHeight)) {
			return true;
		}
		return false;
	}

	public final boolean isAtCell(int col, int row) {
		if ((col == this.col) && (row == this.row)) {
			return true;
		}
		return false;
	}

	public final void setFlashing(boolean flag) {
		this.flashing = flag;
	}

	public final int getKind() {
		return this.kind;
	}

	public final int getCol() {
		return this.col;
	}

	public final int getRow() {
		return this.row;
	}

	public final int getScreenX() {
		return this.screenX;
	}

	public final int getScreenY() {
		return this.screenY;
	}

	/**
	 * Unlike the constructor, this does not touch the board array.
	 */
	public final void moveTo(int col, int row) {
		this.col = col;
		this.row = row;
		this.screenX = (originX + this.row * stepX);
		this.screenY = (originY + this.col * stepY);
	}
}
