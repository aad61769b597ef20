/*
 * Shows a pause overlay on a black screen; the left soft key or a touch in its one button resumes
 * by restarting music, clearing GameCanvas.paused and closing the top scene.
 */
package com.game.ui;

import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.MusicPlayer;

import javax.microedition.lcdui.Graphics;

public final class PauseScreen extends DisplayNode {
   /**
    * A 60 by 40 rectangle starting 20 pixels above the canvas bottom, sized from the canvas height
    * when the screen is built.
    */
   private int[][] buttons = DrawUtils.createRects(this.buttons, 1, 0, sharedCanvas.getHeight() - 20, 60, 40, 0, 0);

   public final void onInput(int type, int x, int y) {
      if(KeyInput.isSoftLeftPressed()) {
         resumeGame();
      }

      if(x >= 0 && y >= 0 && DrawUtils.findRectIndex(this.buttons, x, y) != -1) {
         resumeGame();
      }

   }

   private static void resumeGame() {
      // Restarts the current track with its loop count, passing the music setting through.
      GameCanvas.musicPlayer.play(MusicPlayer.isMusicEnabled(), GameCanvas.musicPlayer.getCurrentTrack(), GameCanvas.musicPlayer.getLoopCount());
      GameCanvas.paused = false;
      sharedCanvas.closeTopScene();
   }

   public final void paint(Graphics graphics) {
      graphics.setFont(DrawUtils.font);
      graphics.setColor(0);
      graphics.fillRect(0, 0, sharedCanvas.getWidth(), sharedCanvas.getHeight());
      graphics.setColor(255, 255, 0);
      graphics.drawString("游戏暂停", sharedCanvas.getWidth() - DrawUtils.font.stringWidth("游戏暂停") >> 1, sharedCanvas.getHeight() / 2, 0);
      graphics.drawString("继续", 0, sharedCanvas.getHeight() - DrawUtils.font.getHeight(), 0);
   }
}
