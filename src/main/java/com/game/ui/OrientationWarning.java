/*
 * Draws a fixed notice and the given hint text in a band across the lower part of the shared
 * canvas; states 19 and 20 tile a bar image behind the text and any other state draws a bordered
 * box. Any input closes it when the canvas is taller than wide, and in state 20 input also ends
 * the MIDlet.
 */
package com.game.ui;

import com.GameMIDlet;
import game.DisplayNode;
import game.DrawUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OrientationWarning extends DisplayNode {
   private int state;
   private int viewY;
   private int viewWidth;
   private int viewHeight;
   private String hintText;
   private Image boxImage;
   private Image barImage;

   public OrientationWarning(int kind, String text, int extra) {
      this.hintText = text;
      this.state = 19;
      this.boxImage = DrawUtils.loadImage(this.boxImage, "/image/uibox04.png");
      this.barImage = DrawUtils.loadImage(this.barImage, "/image/bar03.png");
      this.viewWidth = sharedCanvas.getWidth();
      // One text line plus 12 pixels. The top is the canvas height less a third of the height the
      // band leaves free: a 320-pixel canvas and a 16-pixel font give 320 - (320 - 28) / 3 = 223.
      this.viewHeight = 1 * DrawUtils.font.getHeight() + 12;
      this.viewY = sharedCanvas.getHeight() - (sharedCanvas.getHeight() - this.viewHeight) / 3;
   }

   public final void paint(Graphics graphics) {
      graphics.drawString("请竖屏游戏", 200, 20, 0);
      if(this.state == 19 || this.state == 20) {
         int tileWidth = this.barImage.getWidth();
         int tileHeight = this.barImage.getHeight();
         // One extra column covers the remainder: a 240-pixel width and 50-pixel tiles give 240 /
         // 50 + 1 = 5 tiles spanning 250 pixels.
         int columns = sharedCanvas.getWidth() / tileWidth + 1;

         for(int column = 0; column < columns; ++column) {
            for(int row = 0; row < 2; ++row) {
               graphics.drawImage(this.barImage, column * tileWidth, this.viewY + row * tileHeight, 0);
            }
         }
      } else {
         graphics.setColor(77, 62, 55);
         graphics.fillRect(0, this.viewY, this.viewWidth, this.viewHeight);
         graphics.setColor(67, 63, 51);
         graphics.drawRect(0, this.viewY, this.viewWidth - 1, this.viewHeight - 1);
         graphics.setColor(54, 46, 35);
         graphics.drawRect(1, this.viewY + 1, this.viewWidth - 3, this.viewHeight - 3);
      }

      int textY = this.viewY + 6;
      graphics.setColor(255, 255, 255);
      graphics.drawString(this.hintText, 0, textY, 0);
   }

   public final void onInput(int type, int x, int y) {
      System.out.println("close the view");
      // Closes only while the canvas is taller than it is wide; otherwise the overlay stays.
      if(sharedCanvas.getWidth() < sharedCanvas.getHeight()) {
         sharedCanvas.closeTopScene();
         sharedCanvas.clearPopup();
      }

      if(this.state == 20) {
         GameMIDlet.instance.notifyDestroyed();
      }

   }
}
