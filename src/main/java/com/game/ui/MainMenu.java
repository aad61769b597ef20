/*
 * Shows a title screen, then the main menu list. Phase 1 paints a splash with a blinking prompt
 * until there is a touch, a key press or enough onInput calls. It then loads the menu images,
 * drops the splash ones and moves to phase 2. Phase 2 lays out a column of framed labels, moves
 * the selection by touch or the up and down keys, and activates the selection by touch, left soft
 * key or fire. Mode 0 is the start menu with eight items; mode 1, built with a caller's image,
 * opens straight at the list and adds a first item that closes the top scene.
 */
package com.game.ui;

import com.GameMIDlet;
import com.game.GameCanvas;
import com.game.KeyInput;
import game.DisplayNode;
import game.DrawUtils;
import game.MusicPlayer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends DisplayNode {
   /**
    * 1 is the splash with its blinking prompt and 2 the menu list; mode 1 is set to 2 by
    * layoutMenu and never shows the splash.
    */
   private byte phase = 1;
   private Image backgroundImage;
   private Image roleImage;
   private Image titleWordsImage;
   private Image startWordsImage;
   private Image selectImage;
   private Image bigWordsImage;
   private Image smallWordsImage;
   private Image introImage;
   private GameCanvas canvas;
   /**
    * Counts onInput calls during the splash; the splash ends once a check sees a value above 70.
    */
   private int idleTimer = 0;
   private int selectedIndex;
   /**
    * Size of one label strip in wordsBig; both word images hold nine equal strips stacked
    * vertically, and the constructors set these sizes from the image heights divided by 9.
    */
   private short itemWidth;
   private short itemHeight;
   /**
    * Same as above for the wordssmall strips, which are drawn for the unselected items.
    */
   private short smallItemWidth;
   private short smallItemHeight;
   /**
    * Frame sizes in mainSelect: the selected frame is read from y 0 and the normal frame from y
    * selectedHeight.
    */
   private short selectedWidth;
   private short selectedHeight;
   private short normalWidth;
   private short normalHeight;
   private String aboutTitle;
   private String aboutText;
   /**
    * One row per item, read as x, y, width and height by both the hit test and paint.
    */
   private int[][] menuItems;
   private int menuX;
   private int menuY;
   private int menuCellHeight;
   private int menuCellWidth;
   /**
    * Turns off on the 11th onInput call after it turns on and back on at the 6th call after it
    * turns off, with blinkCounter counting and being reset at each switch.
    */
   private boolean blinkOn;
   private short blinkCounter;
   private byte mode;

   public MainMenu(GameCanvas canvas, byte variant) {
      this.itemWidth = 100;
      this.itemHeight = 25;
      this.smallItemWidth = 87;
      this.smallItemHeight = 22;
      this.selectedWidth = 148;
      this.selectedHeight = 34;
      this.normalWidth = 123;
      this.normalHeight = 29;
      this.aboutTitle = "【关于】";
      this.aboutText = "版本号1.0\n示例游戏工作室\n客服电话:000-00000000\n客服邮箱:support@mail.example";
      this.menuCellHeight = this.selectedHeight;
      this.menuCellWidth = this.selectedWidth;
      this.blinkOn = true;
      // Overwrites the sizes just set; the strip sizes are replaced again below from the loaded
      // images, so only the frame sizes from here last.
      this.resetSizes();
      this.canvas = canvas;
      this.mode = 0;
      this.backgroundImage = DrawUtils.loadImage(this.backgroundImage, "/image/beginUi01.png");
      this.roleImage = DrawUtils.loadImage(this.roleImage, "/image/beginUirole01.png");
      this.bigWordsImage = DrawUtils.loadImage(this.bigWordsImage, "/image/wordsBig.png");
      this.smallWordsImage = DrawUtils.loadImage(this.smallWordsImage, "/image/wordssmall.png");
      this.titleWordsImage = DrawUtils.loadImage(this.titleWordsImage, "/image/beginUiwords01.png");
      this.startWordsImage = DrawUtils.loadImage(this.startWordsImage, "/image/beginUiwords02.png");
      this.introImage = DrawUtils.loadImage(this.introImage, "/image/beginUi02.png");
      this.selectImage = DrawUtils.loadImage(this.selectImage, "/image/mainSelect.png");
      this.menuCellHeight = this.selectedHeight;
      this.menuCellWidth = this.selectedWidth;
      this.menuX = canvas.getWidth() - this.menuCellWidth >> 1;
      // Reserves seven cells with 4 pixels each: a 320-pixel canvas and 34-pixel cells give (320 -
      // 38 * 7) >> 1 = 27; layoutMenu recomputes the same value.
      this.menuY = canvas.getHeight() - (this.menuCellHeight + 4) * 7 >> 1;
      this.itemWidth = (short)this.bigWordsImage.getWidth();
      this.itemHeight = (short)(this.bigWordsImage.getHeight() / 9);
      this.smallItemWidth = (short)this.smallWordsImage.getWidth();
      this.smallItemHeight = (short)(this.smallWordsImage.getHeight() / 9);
      this.layoutMenu();
   }

   private void resetSizes() {
      this.itemWidth = 100;
      this.itemHeight = 24;
      this.smallItemWidth = 87;
      this.smallItemHeight = 21;
      this.selectedWidth = 148;
      this.selectedHeight = 34;
      this.normalWidth = 123;
      this.normalHeight = 29;
   }

   /**
    * Menu opened with a caller's image as its background; none of the splash images are loaded,
    * and layoutMenu puts it straight into phase 2.
    */
   public MainMenu(GameCanvas canvas, byte variant, Image image) {
      this.itemWidth = 100;
      this.itemHeight = 25;
      this.smallItemWidth = 87;
      this.smallItemHeight = 22;
      this.selectedWidth = 148;
      this.selectedHeight = 34;
      this.normalWidth = 123;
      this.normalHeight = 29;
      this.aboutTitle = "【关于】";
      this.aboutText = "版本号1.0\n示例游戏工作室\n客服电话:000-00000000\n客服邮箱:support@mail.example";
      this.menuCellHeight = this.selectedHeight;
      this.menuCellWidth = this.selectedWidth;
      this.blinkOn = true;
      this.canvas = canvas;
      this.mode = 1;
      this.introImage = image;
      this.selectImage = DrawUtils.loadImage(this.selectImage, "/image/mainSelect.png");
      this.bigWordsImage = DrawUtils.loadImage(this.bigWordsImage, "/image/wordsBig.png");
      this.smallWordsImage = DrawUtils.loadImage(this.smallWordsImage, "/image/wordssmall.png");
      this.resetSizes();
      this.menuCellHeight = this.selectedHeight;
      this.menuCellWidth = this.selectedWidth;
      this.menuX = canvas.getWidth() - this.menuCellWidth >> 1;
      System.out.println(this.menuCellHeight);
      // Mode 1 reserves eight cells: (34 + 4) << 3 = 304, so a 320-pixel canvas gives (320 - 304)
      // >> 1 = 8.
      this.menuY = canvas.getHeight() - (this.menuCellHeight + 4 << 3) >> 1;
      this.itemWidth = (short)this.bigWordsImage.getWidth();
      this.itemHeight = (short)(this.bigWordsImage.getHeight() / 9);
      this.smallItemWidth = (short)this.smallWordsImage.getWidth();
      this.smallItemHeight = (short)(this.smallWordsImage.getHeight() / 9);
      this.layoutMenu();
   }

   /**
    * Builds 8 rectangles for mode 0's items and 9 for mode 1's. Mode 1 also sets phase 2, which it
    * needs because its constructor loads none of the images that phase 1 paints.
    */
   private void layoutMenu() {
      switch(this.mode) {
      case 0:
         this.menuY = this.canvas.getHeight() - (this.menuCellHeight + 4) * 7 >> 1;
         this.menuItems = DrawUtils.createRects(this.menuItems, 8, this.menuX, this.menuY, this.menuCellWidth, this.menuCellHeight, 0, this.selectedHeight);
         return;
      case 1:
         this.menuY = this.canvas.getHeight() - (this.menuCellHeight + 4 << 3) >> 1;
         this.menuItems = DrawUtils.createRects(this.menuItems, 9, this.menuX, this.menuY, this.menuCellWidth, this.menuCellHeight, 0, this.selectedHeight);
         this.phase = 2;
      default:
      }
   }

   public final void onInput(int type, int x, int y) {
      switch(this.phase) {
      case 1:
         if(x > 0 && y > 0 && x < this.canvas.getWidth() && y < this.canvas.getHeight()) {
            // A touch inside the screen or any key press pushes idleTimer past 70, which skips the
            // splash on the next check.
            this.idleTimer = 71;
         }

         if(this.blinkOn) {
            ++this.blinkCounter;
            if(this.blinkCounter > 10) {
               this.blinkOn = false;
               this.blinkCounter = 0;
            }
         } else {
            ++this.blinkCounter;
            if(this.blinkCounter > 5) {
               this.blinkOn = true;
               this.blinkCounter = 0;
            }
         }

         if(KeyInput.isAnyPressed()) {
            this.idleTimer = 71;
         }

         // Post-increment: with no input the 72nd call is the first to see a value above 70, while
         // a touch or key sets 71 so the same call passes. The menu images are loaded before the
         // splash ones are released.
         if(this.idleTimer++ > 70) {
            this.introImage = DrawUtils.loadImage(this.introImage, "/image/beginUi02.png");
            this.selectImage = DrawUtils.loadImage(this.selectImage, "/image/mainSelect.png");
            this.bigWordsImage = DrawUtils.loadImage(this.bigWordsImage, "/image/wordsBig.png");
            this.smallWordsImage = DrawUtils.loadImage(this.smallWordsImage, "/image/wordssmall.png");
            this.backgroundImage = null;
            this.roleImage = null;
            this.titleWordsImage = null;
            this.startWordsImage = null;
            this.phase = 2;
         }
         break;
      case 2:
         // Every rectangle holding the point becomes the selection and is activated; zero or
         // negative coordinates mean no touch.
         if(x > 0 && y > 0) {
            for(int index = 0; index < this.menuItems.length; ++index) {
               if(x >= this.menuItems[index][0] && y >= this.menuItems[index][1] && x <= this.menuItems[index][0] + this.menuItems[index][2] && y <= this.menuItems[index][1] + this.menuItems[index][3]) {
                  this.selectedIndex = index;
                  this.activateItem();
               }
            }
         }

         // Selection wraps: with 8 items, down from 7 gives 0 and up from 0 gives 7.
         if(KeyInput.isDownPressed()) {
            ++this.selectedIndex;
            if(this.selectedIndex > this.menuItems.length - 1) {
               this.selectedIndex = 0;
            }
         } else if(KeyInput.isUpPressed()) {
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.menuItems.length - 1;
            }
         }

         if(KeyInput.isSoftLeftPressed() || KeyInput.isFirePressed()) {
            this.activateItem();
         }
      }

   }

   /**
    * Mode 1's list is mode 0's shifted down by one, with index 0 closing the top scene. Items
    * either append a child screen to this node or hand the canvas a new scene; the two modes pass
    * different last arguments to OptionScreen and TextScreen.
    */
   private void activateItem() {
      switch(this.mode) {
      case 0:
         switch(this.selectedIndex) {
         case 0:
            this.append(new StageSelectScreen(this.canvas, this.introImage, (byte)0));
            return;
         case 1:
            this.canvas.setScene(new LevelSelectScreen(this.canvas, (byte)1, (byte)1));
            return;
         case 2:
            this.append(new OptionScreen(this.canvas, (byte)0, (byte)-1, this.introImage));
            return;
         case 3:
            this.append(new TutorialScreen(this.canvas, this.introImage));
            return;
         case 4:
            this.append(new ResultScreen(this.canvas, this.introImage));
            return;
         case 5:
            openStore();
            return;
         case 6:
            this.append(new TextScreen(this.canvas, this.aboutTitle, this.aboutText, 50, 10));
            return;
         case 7:
            this.append(new ExitScreen(this.canvas));
            return;
         default:
            return;
         }
      case 1:
         switch(this.selectedIndex) {
         case 0:
            this.canvas.closeTopScene();
            return;
         case 1:
            this.append(new StageSelectScreen(this.canvas, this.introImage, (byte)0));
            return;
         case 2:
            this.canvas.setScene(new LevelSelectScreen(this.canvas, (byte)1, (byte)1));
            return;
         case 3:
            this.append(new OptionScreen(this.canvas, (byte)0, (byte)0, this.introImage));
            return;
         case 4:
            this.append(new TutorialScreen(this.canvas, this.introImage));
            return;
         case 5:
            this.append(new ResultScreen(this.canvas, this.introImage));
            return;
         case 6:
            openStore();
            return;
         case 7:
            this.append(new TextScreen(this.canvas, this.aboutTitle, this.aboutText, 50, 30));
            return;
         case 8:
            this.append(new ExitScreen(this.canvas));
            return;
         }
      }

   }

   /**
    * Asks the platform to open a store page, then ends the MIDlet and calls play(false, ...). If
    * platformRequest throws, the exception is only printed and the two later calls are skipped.
    */
   private static void openStore() {
      try {
    	  GameMIDlet.instance.platformRequest("http://store.example/gamecms/go/jpgd");
    	  GameMIDlet.instance.notifyDestroyed();
         MusicPlayer.getInstance().play(false, (byte)0, (byte)-1);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void paint(Graphics graphics) {
      graphics.setColor(0);
      // Clears the screen to black before either phase draws.
      graphics.fillRect(0, 0, DrawUtils.screenWidth, DrawUtils.screenHeight);
      graphics.setFont(DrawUtils.font);
      Graphics g;
      MainMenu menu;
      switch(this.phase) {
      case 1:
         g = graphics;
         menu = this;
         g.drawImage(menu.backgroundImage, DrawUtils.screenWidth >> 1, DrawUtils.screenHeight >> 1, 3);
         // The role image's bottom-right corner meets the background's bottom-right corner; the
         // title below is centred horizontally with its top about 10 pixels under the background's
         // top.
         g.drawImage(menu.roleImage, ((DrawUtils.screenWidth + menu.backgroundImage.getWidth()) >> 1) - menu.roleImage.getWidth(), ((DrawUtils.screenHeight + menu.backgroundImage.getHeight()) >> 1) - menu.roleImage.getHeight(), 0);
         g.drawImage(menu.titleWordsImage, DrawUtils.screenWidth >> 1, ((DrawUtils.screenHeight - menu.backgroundImage.getHeight()) >> 1) + (menu.titleWordsImage.getHeight() >> 1) + 10, 3);
         if(menu.blinkOn) {
            // The start prompt's bottom sits 5 pixels above the background's bottom-left corner,
            // and it shows only while blinkOn is true.
            g.drawImage(menu.startWordsImage, (DrawUtils.screenWidth - menu.backgroundImage.getWidth()) >> 1, ((DrawUtils.screenHeight + menu.backgroundImage.getHeight()) >> 1) - menu.startWordsImage.getHeight() - 5, 0);
            return;
         }
         break;
      case 2:
         graphics.drawImage(this.introImage, DrawUtils.screenWidth >> 1, DrawUtils.screenHeight >> 1, 3);
         graphics.setColor(5122873);

         for(int index = 0; index < this.menuItems.length; ++index) {
            // Each frame is centred in its cell with anchor 3; the selected item gets the larger
            // frame from the top of mainSelect.
            graphics.drawRegion(this.selectImage, 0, this.selectedIndex == index?0:this.selectedHeight, this.selectedIndex == index?this.selectedWidth:this.normalWidth, this.selectedIndex == index?this.selectedHeight:this.normalHeight, 0, this.menuItems[index][0] + (this.menuItems[index][2] >> 1), this.menuItems[index][1] + (this.menuItems[index][3] >> 1), 3);
            int item = index;
            g = graphics;
            menu = this;
            // Mode 0 reads label strip item + 1 and mode 1 reads strip item, so mode 1 uses all
            // nine strips, strip 0 going to its resume item, while mode 0 skips that strip.
            // Example: in mode 0, selected item 2 reads wordsBig from y = 3 * itemHeight.
            switch(this.mode) {
            case 0:
               g.drawRegion(menu.selectedIndex == item?menu.bigWordsImage:menu.smallWordsImage, 0, menu.selectedIndex == item?(item + 1) * menu.itemHeight:(item + 1) * menu.smallItemHeight, menu.selectedIndex == item?menu.itemWidth:menu.smallItemWidth, menu.selectedIndex == item?menu.itemHeight:menu.smallItemHeight, 0, menu.menuItems[item][0] + (menu.menuItems[item][2] >> 1), menu.menuItems[item][1] + (menu.menuItems[item][3] >> 1), 3);
               break;
            case 1:
               g.drawRegion(menu.selectedIndex == item?menu.bigWordsImage:menu.smallWordsImage, 0, menu.selectedIndex == item?item * menu.itemHeight:item * menu.smallItemHeight, menu.selectedIndex == item?menu.itemWidth:menu.smallItemWidth, menu.selectedIndex == item?menu.itemHeight:menu.smallItemHeight, 0, menu.menuItems[item][0] + (menu.menuItems[item][2] >> 1), menu.menuItems[item][1] + (menu.menuItems[item][3] >> 1), 3);
            }
         }
      }

   }
}
