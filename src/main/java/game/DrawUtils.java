/*
 * Static drawing and layout helpers for a MIDP screen: wrapping text into lines, outlined strings,
 * bitmap glyph strings, tiled frames and panels, and tables of hit rectangles with lookups that
 * map a point to a rectangle index. Each rectangle is an int[4] of x, y, width, height. The table
 * builders return a non-null array argument unchanged, so a caller can keep the table in a field
 * and build it once.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawUtils
{
    public static int screenWidth;
    public static int screenHeight;
    public static Font font;
    
    static {
        DrawUtils.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
    
    /**
     * Returns a Vector of rows, each a Vector holding one TextLine. Character widths accumulate,
     * and a line ends at '\n' or when the next character pushes the width past maxWidth. Example
     * with 6-pixel characters and maxWidth 20: at 'd' in "abcd" the width reaches 24, so "abc" is
     * emitted and 'd' starts the next line at width 6.
     */
    public static Vector wrapText(final Font font, final String text, final int maxWidth) {
        final Vector lines = new Vector();
        int lineWidth = 0;
        int lineStart = 0;
        TextLine line = null;
        for (int i = 0; i < text.length(); ++i) {
            final char ch = text.charAt(i);
            lineWidth += font.charWidth(ch);
            if (lineWidth > maxWidth || ch == '\n') {
                line = new TextLine();
                line.setText(text.substring(lineStart, i));
                final Vector row = new Vector();
                lines.addElement(row);
                row.addElement(line);
                if (lineWidth > maxWidth) {
                    // On overflow the breaking character starts the next line, and so does its
                    // width.
                    lineStart = i;
                    lineWidth = font.charWidth(ch);
                }
                else if (ch == '\n') {
                    // The newline belongs to neither line, so the next line starts after it at
                    // zero width.
                    lineStart = i + 1;
                    lineWidth = 0;
                }
            }
        }
        // Trailing text is kept when it fits within maxWidth.
        if (lineWidth <= maxWidth) {
            // Empty text, or text ending in '\n', still adds one empty final line here.
            line = new TextLine();
            line.setText(text.substring(lineStart, text.length()));
            final Vector row = new Vector();
            lines.addElement(row);
            row.addElement(line);
        }
        return lines;
    }
    
    /**
     * The outline is four copies shifted one pixel left, right, up and down; the main text is
     * drawn last so it covers their centre. The graphics colour is left set to color.
     */
    public static void drawOutlinedString(final Graphics graphics, final String text, final int color, final int outlineColor, final int x, final int y, final int anchor) {
        graphics.setColor(outlineColor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }
    
    // Digits and symbols below '0' come from the top row of the glyph strip, letters from the row at y = 8.
    public static void drawDigits(final Graphics graphics, final String text, final Image image, int x, final int y, final int style) {
        // Style sets the cell size: 0 reads 10x14 cells, 1 reads 13x17, 2 reads 10x13, and letters
        // use height 9 in all three. Each style advances x by 8, so neighbouring glyphs overlap;
        // any other style draws nothing.
        switch (style) {
            case 0: {
                for (int i = 0; i < text.length(); ++i) {
                    final char ch = text.charAt(i);
                    int srcY = 0;
                    int height = 14;
                    int glyph;
                    // Digits map to cells 0 to 9; characters below '0' land after them, e.g. '-'
                    // becomes 10, '.' 11 and '/' 12.
                    if (ch < ':' && ch >= '0') {
                        glyph = ch - '0';
                    }
                    else if (ch < '0') {
                        glyph = ch - '0' + 13;
                    }
                    else {
                        // Everything from ':' upward is read as a lowercase letter, 'a' being cell
                        // 0, so 'c' in style 0 comes from x 20.
                        srcY = 8;
                        height = 9;
                        glyph = ch - 'a';
                    }
                    graphics.drawRegion(image, 10 * glyph, srcY, 10, height, 0, x, y, 0);
                    x += 8;
                }
                return;
            }
            case 1: {
                for (int j = 0; j < text.length(); ++j) {
                    final char ch = text.charAt(j);
                    int srcY = 0;
                    int height = 17;
                    int glyph;
                    if (ch < ':' && ch >= '0') {
                        glyph = ch - '0';
                    }
                    else if (ch < '0') {
                        glyph = ch - '0' + 13;
                    }
                    else {
                        srcY = 8;
                        height = 9;
                        glyph = ch - 'a';
                    }
                    // With 13-pixel cells, '7' is read from x 91.
                    graphics.drawRegion(image, 13 * glyph, srcY, 13, height, 0, x, y, 0);
                    x += 8;
                }
                return;
            }
            case 2: {
                for (int k = 0; k < text.length(); ++k) {
                    final char ch = text.charAt(k);
                    int srcY = 0;
                    int height = 13;
                    int glyph;
                    if (ch < ':' && ch >= '0') {
                        glyph = ch - '0';
                    }
                    else if (ch < '0') {
                        glyph = ch - '0' + 13;
                    }
                    else {
                        srcY = 8;
                        height = 9;
                        glyph = ch - 'a';
                    }
                    graphics.drawRegion(image, 10 * glyph, srcY, 10, height, 0, x, y, 0);
                    x += 8;
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Returns the given image when already loaded, otherwise loads the resource; a leading '/' is
     * added so "img/a.png" loads as "/img/a.png" from the root of the resources. Any failure
     * prints the path and returns null.
     */
    public static Image loadImage(final Image image, String path) {
        if (image != null) {
            return image;
        }
        try {
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            return Image.createImage(path);
        }
        catch (Exception ex) {
            System.out.println("createImage " + path + " error");
            return null;
        }
    }
    
    public static void drawImageRegion(final Graphics graphics, final Image image, final int srcX, final int srcY, final int width, final int height, final int anchor, final int x, final int y) {
        graphics.drawRegion(image, srcX, srcY, width, height, 0, x, y, 0);
    }
    
    /**
     * Builds count equal rectangles, each offset by (stepX, stepY) from the last; count 3 from
     * (10, 20) with step (30, 0) gives x 10, 40 and 70 at y 20.
     */
    public static int[][] createRects(final int[][] array, final int count, int x, int y, final int width, final int height, final int stepX, final int stepY) {
        if (array != null) {
            return array;
        }
        final int[][] rects = new int[count][4];
        for (int i = 0; i < rects.length; ++i) {
            rects[i][0] = x;
            rects[i][1] = y;
            rects[i][2] = width;
            rects[i][3] = height;
            x += stepX;
            y += stepY;
        }
        return rects;
    }
    
    /**
     * Returns the index of the first rectangle whose interior strictly contains the point, or -1;
     * a point exactly on an edge misses, and where rectangles overlap the lower index wins.
     */
    public static byte findRectIndex(final int[][] array, final int x, final int y) {
        for (byte b = 0; b < array.length; ++b) {
            if (x > array[b][0] && y > array[b][1] && x < array[b][0] + array[b][2] && y < array[b][1] + array[b][3]) {
                return b;
            }
        }
        return -1;
    }
    
    // Four 20x20 cells laid out two per row.
    public static int[][] createBoardRects(final int[][] array, final int count, final int rowStep, final int spacing, int x, int y, final int width, final int height, final int stepX, final int stepY) {
        final int startX = x;
        final int startY = y;
        if (array != null) {
            return array;
        }
        final int[][] rects = new int[4][4];
        for (int i = 0; i < rects.length; ++i) {
            rects[i][0] = x;
            rects[i][1] = y;
            rects[i][2] = 20;
            rects[i][3] = 20;
            x += stepX;
            // After every second cell x returns to startX and y becomes startY + 20, so from (0,
            // 0) with stepX 20 the cells sit at (0, 0), (20, 0), (0, 20) and (20, 20).
            if (0 == (i + 1) % 2) {
                x = startX;
                y = startY + 20;
            }
        }
        return rects;
    }
    
    // Two rows of three cells, then two columns for the remaining cells starting two rows below.
    public static int[][] createSmallTileGrid(final int[][] array, final int count, final int rowStep, int x, int y, final int width, final int height, final int stepX, final int stepY) {
        final int startX = x;
        final int startY = y;
        if (array != null) {
            return array;
        }
        final int[][] rects = new int[10][4];
        for (int i = 0; i < 6; ++i) {
            rects[i][0] = x;
            rects[i][1] = y;
            rects[i][2] = width;
            rects[i][3] = height;
            x += stepX;
            if (0 == (i + 1) % 3) {
                x = startX;
                y = startY + rowStep;
            }
        }
        // Cells 6 to 9 form rows of two starting two rows below the origin; x is already startX
        // because the sixth cell reset it. With startY 100 and rowStep 30, cells 0 to 5 sit at y
        // 100 and 130, cells 6 and 7 at 160, and 8 and 9 at 190.
        y = startY + (rowStep << 1);
        for (int j = 6; j < rects.length; ++j) {
            rects[j][0] = x;
            rects[j][1] = y;
            rects[j][2] = width;
            rects[j][3] = height;
            x += stepX;
            if (0 == (j + 1) % 2) {
                x = startX;
                y += rowStep;
            }
        }
        return rects;
    }
    
    /**
     * Tiles a border from one image: a 32x17 corner, 29-pixel edge slices between, and mirrored or
     * rotated copies for the other sides. The frame is 64 + 29 * columns wide and 34 + 14 * rows
     * tall, e.g. 2 columns and 3 rows give 122 by 76.
     */
    public static void drawFrame(final Image image, final Graphics graphics, final byte kind, final byte rows, final byte columns, int x, int y, final byte mode) {
        final int startX = x;
        for (int i = 0; i <= 0; ++i) {
            graphics.drawRegion(image, 0, 0, 32, 17, 0, x, y, 0);
            x += 32;
            for (int j = 0; j < columns; ++j) {
                graphics.drawRegion(image, 3, 0, 29, 17, 0, x, y, 0);
                x += 29;
            }
            graphics.drawRegion(image, 0, 0, 32, 17, 2, x, y, 0);
            int rowX = startX;
            y += 17;
            for (int row = 0; row < rows; ++row) {
                // Middle rows reuse the corner and edge art from y 3, 14 pixels high, with the
                // right end mirrored.
                graphics.drawRegion(image, 0, 3, 32, 14, 0, rowX, y, 0);
                rowX += 32;
                for (int column = 0; column < columns; ++column) {
                    graphics.drawRegion(image, 3, 3, 29, 14, 0, rowX, y, 0);
                    rowX += 29;
                }
                graphics.drawRegion(image, 0, 3, 32, 14, 2, rowX, y, 0);
                rowX = startX;
                y += 14;
            }
            // Transform 1 (Sprite.TRANS_MIRROR_ROT180) flips the top pieces vertically for the
            // bottom edge, and 3 (Sprite.TRANS_ROT180) turns the corner for the bottom right.
            graphics.drawRegion(image, 0, 0, 32, 17, 1, rowX, y, 0);
            int bottomX = rowX + 32;
            for (int column = 0; column < columns; ++column) {
                graphics.drawRegion(image, 3, 0, 29, 17, 1, bottomX, y, 0);
                bottomX += 29;
            }
            graphics.drawRegion(image, 0, 0, 32, 17, 3, bottomX, y, 0);
            x = startX;
            y += 30;
        }
    }
    
    /**
     * Like findRectIndex, but first rejects points on or beyond the screen edges; screenWidth and
     * screenHeight must already be set, since while they are 0 every point is rejected.
     */
    public static byte findClickedRect(final int[][] array, final int x, final int y) {
        if (x <= 0 || y <= 0 || x >= DrawUtils.screenWidth || y >= DrawUtils.screenHeight) {
            return -1;
        }
        for (int i = 0; i < array.length; ++i) {
            if (x > array[i][0] && y > array[i][1] && x < array[i][0] + array[i][2] && y < array[i][1] + array[i][3]) {
                return (byte)i;
            }
        }
        return -1;
    }
    
    /**
     * Draws a fixed-size border from 32x32 corners, 22-pixel edge slices and 6-pixel side strips;
     * a null image or an unknown style draws nothing. Measured from the starting x and y, style 0
     * covers 240 by 320 and style 1 covers 224 by 224.
     */
    public static void drawPanel(final Graphics graphics, final Image image, int x, int y, final int style) {
        final int startX = x;
        switch (style) {
            case 0: {
                if (image != null) {
                    graphics.drawRegion(image, 0, 0, 32, 32, 0, x, y, 0);
                    x += 32;
                    for (int i = 0; i < 8; ++i) {
                        graphics.drawRegion(image, 10, 0, 22, 32, 0, x, y, 0);
                        x += 22;
                    }
                    graphics.drawRegion(image, 0, 0, 32, 32, 2, x, y, 0);
                    int edgeX = startX;
                    y += 32;
                    for (int i = 0; i < 12; ++i) {
                        graphics.drawRegion(image, 0, 10, 6, 22, 0, edgeX, y, 0);
                        graphics.drawRegion(image, 0, 10, 6, 22, 2, edgeX + 240 - 6, y, 0);
                        y += 22;
                    }
                    // The bottom row is raised 8 pixels to overlap the last side strip, ending the
                    // panel 320 pixels below the start.
                    graphics.drawRegion(image, 0, 0, 32, 32, 1, edgeX, y - 8, 0);
                    edgeX += 32;
                    for (int i = 0; i < 8; ++i) {
                        graphics.drawRegion(image, 10, 0, 22, 32, 3, edgeX, y - 8, 0);
                        edgeX += 22;
                    }
                    graphics.drawRegion(image, 0, 0, 32, 32, 3, edgeX, y - 8, 0);
                    return;
                }
                break;
            }
            case 1: {
                if (image != null) {
                    graphics.drawRegion(image, 0, 0, 32, 32, 0, x, y, 0);
                    x += 32;
                    for (int i = 0; i < 8; ++i) {
                        graphics.drawRegion(image, 10, 0, 22, 32, 0, x, y, 0);
                        x += 22;
                    }
                    // Pulling the corner in by 16 narrows style 1 to 224, matching the right
                    // strips at startX + 218.
                    graphics.drawRegion(image, 0, 0, 32, 32, 2, x - 16, y, 0);
                    int edgeX = startX;
                    y += 32;
                    for (int i = 0; i < 8; ++i) {
                        graphics.drawRegion(image, 0, 10, 6, 22, 0, edgeX, y, 0);
                        graphics.drawRegion(image, 0, 10, 6, 22, 2, edgeX + 240 - 22, y, 0);
                        y += 22;
                    }
                    graphics.drawRegion(image, 0, 0, 32, 32, 1, edgeX, y - 16, 0);
                    edgeX += 32;
                    for (int i = 0; i < 8; ++i) {
                        graphics.drawRegion(image, 10, 0, 22, 32, 3, edgeX, y - 16, 0);
                        edgeX += 22;
                    }
                    graphics.drawRegion(image, 0, 0, 32, 32, 3, edgeX - 16, y - 16, 0);
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
