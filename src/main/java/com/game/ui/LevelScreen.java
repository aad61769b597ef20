/*
 * Shows the result after a level: the level image, a bar frame, a win graphic, the score, one
 * button and, in session mode 0 from level 9 on, a wrapped completion message. The constructor
 * submits the score to ScoreStore, so each screen built records one score. A touch on the button
 * or the left soft key runs advanceLevel. That method finishes the level in the shared
 * LevelSelectScreen session. Then, by session mode and this screen's own mode, it starts the next
 * level, returns to the main menu or opens a ResultScreen.
 */
package com.game.ui;

import java.util.Vector;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.ScoreStore;
import game.TextLine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends DisplayNode {
   private GameCanvas canvas;
   private Image levelImage;
   private int[][] buttons;
   private byte level;
   private short score;
   private Image winImage;
   private Image barImage;
   private Image signImage;
   private short offsetX = 30;
   private short offsetY = 80;
   private byte textX = 90;
   private byte textY = 100;
   private Vector messageLines;
   private String message = "游戏已通关可以尝试其他游戏模式";
   /**
    * Set to 1 only by the five-argument constructor; with session mode 1 it makes advanceLevel
    * choose a ResultScreen over the next level, and it hides the win graphic.
    */
   private byte mode = 0;

   public LevelScreen(GameCanvas canvas, Image image, short score, byte level) {
      this.canvas = canvas;
      this.score = score;
      this.level = level;
      this.levelImage = image;
      this.winImage = DrawUtils.loadImage(this.winImage, "/image/winOrlose.png");
      this.barImage = DrawUtils.loadImage(this.barImage, "/image/bar01.png");
      this.signImage = DrawUtils.loadImage(this.signImage, "/image/sign01.png");
      // One 20 by 20 hit rectangle at the centred image's left edge, 37 pixels above its bottom: a
      // 240x320 canvas and a 200x280 image give x = (240 - 200) >> 1 = 20 and y = (320 + 280) / 2
      // - 37 = 263.
      this.buttons = DrawUtils.createRects(this.buttons, 1, this.canvas.getWidth() - this.levelImage.getWidth() >> 1, (this.canvas.getHeight() + this.levelImage.getHeight()) / 2 - 37, 20, 20, 0, 0);
      System.out.println("关数：  " + level);
      // messageLines stays null unless this holds; paint tests the same condition before reading
      // it.
      if(LevelSelectScreen.session.getMode() == 0 && level >= 9) {
         this.messageLines = DrawUtils.wrapText(canvas.getFont(), this.message, image.getWidth() - 20);
      }

      ScoreStore.submitScore(this.score);
   }

   public LevelScreen(GameCanvas canvas, Image image, short score, byte level, byte flag) {
      this(canvas, image, score, level);
      this.mode = 1;
   }

   public final void onInput(int type, int x, int y) {
      // Non-positive coordinates mean no touch; returning after a hit keeps the soft key from
      // advancing a second time in the same call.
      if(x > 0 && y > 0) {
         for(int index = 0; index < this.buttons.length; ++index) {
            if(x >= this.buttons[index][0] && y >= this.buttons[index][1] && x <= this.buttons[index][0] + this.buttons[index][2] && y <= this.buttons[index][1] + this.buttons[index][3]) {
               switch(index) {
               case 0:
                  this.advanceLevel();
                  return;
               }
            }
         }
      }

      if(KeyInput.isSoftLeftPressed()) {
         this.advanceLevel();
      }

   }

   /**
    * finishLevel always runs first. Session mode 0 resets progress; level 9 or more then goes to a
    * new MainMenu and lower levels start the next one, and the top scene is closed either way.
    * Session modes other than 0 and 1 only finish the level.
    */
   private void advanceLevel() {
      LevelSelectScreen.session.finishLevel();
      switch(LevelSelectScreen.session.getMode()) {
      case 0:
         LevelSelectScreen.session.resetProgress();
         if(this.level >= 9) {
            this.canvas.setScene(new MainMenu(this.canvas, (byte)0));
         } else {
            LevelSelectScreen.session.startLevel((byte)(this.level + 1));
         }

         this.canvas.closeTopScene();
         break;
      case 1:
         switch(this.mode) {
         case 0:
            LevelSelectScreen.session.startLevel((byte)(this.level + 1));
            this.canvas.closeTopScene();
            System.out.println(this.level + 1);
            return;
         case 1:
            this.canvas.setScene(new ResultScreen(this.canvas, this.levelImage, (byte)1));
            System.out.println(this.level + 1);
            return;
         }
      }

      System.out.println(this.level + 1);
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
      if(this.levelImage != null) {
         graphics.drawImage(this.levelImage, this.canvas.getWidth() >> 1, this.canvas.getHeight() >> 1, 3);
      }

      DrawUtils.drawFrame(this.barImage, graphics, (byte)1, (byte)6, (byte)4, ((this.canvas.getWidth() - this.levelImage.getWidth() >> 1) + this.offsetX), ((this.canvas.getHeight() - this.levelImage.getHeight() >> 1) + this.offsetY), (byte)1);
      // Hidden only when both the session and this screen are in mode 1; just the top-left 63 by
      // 32 region of the image is drawn.
      if(this.winImage != null && (LevelSelectScreen.session.getMode() == 0 || this.mode == 0)) {
         graphics.drawRegion(this.winImage, 0, 0, 63, 32, 0, (this.canvas.getWidth() - this.levelImage.getWidth() >> 1) + this.textX, (this.canvas.getHeight() - this.levelImage.getHeight() >> 1) + this.textY, 0);
      }

      DrawUtils.drawOutlinedString(graphics, "得分：" + this.score, 255, -1, this.canvas.getWidth() >> 1, this.canvas.getHeight() >> 1, 1 | 16);

      for(int index = 0; index < this.buttons.length; ++index) {
         graphics.drawRegion(this.signImage, 0, 0, 27, 30, 0, this.buttons[index][0], this.buttons[index][1], 0);
      }

      if(LevelSelectScreen.session.getMode() == 0 && this.level >= 9) {
         for(int row = 0; row < this.messageLines.size(); ++row) {
            Vector lines = (Vector)this.messageLines.elementAt(row);

            for(int column = 0; column < lines.size(); ++column) {
               TextLine line = (TextLine)lines.elementAt(column);
               // Each wrapped line is drawn one font height below the one before, the first one font
               // height below the centre.
               DrawUtils.drawOutlinedString(graphics, line.getText(), 15788491, 0, this.canvas.getWidth() >> 1, (this.canvas.getHeight() >> 1) + this.canvas.getFont().getHeight() * (row + 1), 1 | 16);
            }
         }
      }

   }
}
