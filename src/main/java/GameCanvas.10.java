import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable, GameConstants {
   public Image[] menuIcons;
   public Image[] arrowIcons;
   public Image[] countdownImages;
   int[][] slotStats = new int[3][4];
   int[][] charFaces = new int[3][7];
   String[] slotNames = new String[]{"", "", ""};
   int[][] optionTable = new int[2][4];
   TextInputForm avatar;
   Player player;
   Random random = new Random();
   int frameCounter = 0;
   int cursor3 = 0;
   int slotOffset = 10;
   ShopItemRenderer avatarDrawer;
   MapLoader mapLoader;
   String mapData = "";
   int choice = 0;
   int currentSoundId = 0;
   int loopCount = 1;
   // Integrity values; each method returns early when its value differs from IntegrityTable.values
   public static int check0 = 33837;
   public static int check1 = 33837;
   public static int check3 = 24275;
   public static int check4 = 55889;
   public static int check6 = 13872;
   public static int check7 = 57143;

   public void paintSoundMenu(Graphics g) {
      if (check7 != IntegrityTable.values[7]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      // Draws 160 lines at even y from 0 to 318 across the full 240 px width, over the stage.
      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      // cursor3 picks the highlighted entry. The selected one gets panel style 1, a wider panel
      // and the other text colour.
      if (this.cursor3 == 0) {
         this.drawPanel(g, 1, 90, 170, 21, 3);
         this.drawOutlinedString2(g, "Bật nhạc", 134, 175, 20, 10892201, 16777215);
         this.drawPanel(g, 0, 90, 210, 20, 3);
         this.drawOutlinedString2(g, "Tắt nhạc", 134, 215, 20, 1269942, 16777215);
      } else {
         this.drawPanel(g, 0, 90, 170, 20, 3);
         this.drawOutlinedString2(g, "Bật nhạc", 134, 175, 20, 1269942, 16777215);
         this.drawPanel(g, 1, 90, 210, 21, 3);
         this.drawOutlinedString2(g, "Tắt nhạc", 134, 215, 20, 10892201, 16777215);
      }

      g.drawImage(this.menuIcons[6], 22, 80, 20);
   }

   public void paintAbout(Graphics g) {
      if (check3 != IntegrityTable.values[3]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      this.drawPanel(g, 0, 3, 70, 37, 33);
      g.setFont(mainFont);
      this.drawOutlinedString2(g, "Phiên bản tiếng Việt：1.0", 120, 100, 17, 1269942, 16777215);
      this.drawOutlinedString2(g, "http://www.publisher.example", 120, 130, 17, 1269942, 16777215);
      this.drawOutlinedString2(g, "Việt hóa: Hoang Nam", 120, 160, 17, 1269942, 16777215);
      this.drawOutlinedString2(g, "email: translator@mail.example", 120, 190, 17, 1269942, 16777215);
      g.setFont(altFont);
      this.drawOutlinedString2(g, "http://www.localizer.example", 120, 220, 17, 1269942, 16777215);
   }

   private void paintSlots(Graphics g) {
      if (check0 != IntegrityTable.values[0]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      int top = 23;

      for(int slot = 0; slot < 3; ++slot) {
         // The selected slot gets panel style 1 and the other text colour. Rows are 90 px apart
         // starting at y=23, and slotOffset shifts the avatar and text left.
         if (this.cursor3 == slot) {
            this.drawPanel(g, 1, 34, 2 + top + 90 * slot, 27, 11);
            g.setColor(15443446);
            if (this.slotNames[slot].equals("")) {
               this.drawOutlinedString2(g, "Còn trống", 120, 28 + top + 90 * slot, 17, 10892201, 16777215);
            } else {
               g.fillRoundRect(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55, 2, 2);
               g.setClip(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55);
               this.avatarDrawer.a(g, this.charFaces[slot], 50 - this.slotOffset, 13 + top + 90 * slot);
               // Restores the full 240x320 clip after the avatar so the text beside it is not cut
               // off.
               g.setClip(0, 0, 240, 320);
               this.drawOutlinedString2(g, "Tên: " + this.slotNames[slot], 100 - this.slotOffset, 7 + top + 90 * slot, 20, 10892201, 16777215);
               // The rank name comes from level / 5, so level 12 uses rankNames[2].
               this.drawOutlinedString2(g, "Cấp " + this.levelOf(this.slotStats[slot][0]) + " " + rankNames[this.levelOf(this.slotStats[slot][0]) / 5], 100 - this.slotOffset, 32 + top + 90 * slot, 20, 10892201, 16777215);
               this.drawOutlinedString2(g, "G-coin: " + this.slotStats[slot][2], 100 - this.slotOffset, 57 + top + 90 * slot, 20, 10892201, 16777215);
               g.setClip(0, 0, 240, 320);
            }
         } else {
            this.drawPanel(g, 0, 34, 2 + top + 90 * slot, 27, 11);
            g.setColor(7587056);
            if (this.slotNames[slot].equals("")) {
               this.drawOutlinedString2(g, "Còn trống", 120, 28 + top + 90 * slot, 17, 1269942, 16777215);
            } else {
               g.fillRoundRect(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55, 2, 2);
               g.setClip(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55);
               this.avatarDrawer.a(g, this.charFaces[slot], 50 - this.slotOffset, 13 + top + 90 * slot);
               g.setClip(0, 0, 240, 320);
               this.drawOutlinedString2(g, "Tên: " + this.slotNames[slot], 100 - this.slotOffset, 7 + top + 90 * slot, 20, 1269942, 16777215);
               this.drawOutlinedString2(g, "Cấp " + this.levelOf(this.slotStats[slot][0]) + " " + rankNames[this.levelOf(this.slotStats[slot][0]) / 5], 100 - this.slotOffset, 32 + top + 90 * slot, 20, 1269942, 16777215);
               this.drawOutlinedString2(g, "G-coin: " + this.slotStats[slot][2], 100 - this.slotOffset, 57 + top + 90 * slot, 20, 1269942, 16777215);
               g.setClip(0, 0, 240, 320);
            }
         }
      }
   }

   public void paintRankings(Graphics g) {
      if (check6 != IntegrityTable.values[6]) {
         return;
      }

      this.drawStage(g, -1);
      g.setColor(0);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      this.drawPanel(g, 0, 0, 40, 38, 47);
      g.setFont(mainFont);
      g.setColor(1537243);
      g.fillRoundRect(2, 73, 236, 245, 16, 16);
      // A null result means the loader is still waiting, and "~" marks a network failure.
      // mapLoader must already be set by startMapLoad or this line throws.
      if (this.mapLoader.d == null) {
         g.setColor(251658240);
         this.drawOutlinedString2(g, "Đang tải, vui lòng chờ...", 120, 140, 17, 1269942, 16777215);
      } else if (this.mapLoader.d.equals("~")) {
         g.setColor(0);
         this.drawOutlinedString2(g, "Lỗi mạng, hãy thử lại sau!", 120, 140, 17, 1269942, 16777215);
      } else {
         this.mapData = this.mapLoader.d;
         g.setColor(0);
         char[] chars = this.mapData.toCharArray();
         String[] fields = new String[17];

         for(int i = 0; i < 17; ++i) {
            fields[i] = "";
         }

         // '|' and '#' separate fields, '&' starts the player's rank, '%' starts the ticker text
         int fieldIndex = 0;

         // Walks the reply one char at a time. '|' and '#' move to the next field only while the
         // index is below 14, so extra separators after that are dropped and later text joins
         // field 14. '&' jumps to field 15 and '%' to field 16, and separators met after either
         // are dropped without moving on.
         for(int pos = 0; pos < chars.length; ++pos) {
            if (chars[pos] != '|' && chars[pos] != '#') {
               if (chars[pos] == '&') {
                  fieldIndex = 15;
                  continue;
               }

               if (chars[pos] == '%') {
                  fieldIndex = 16;
                  continue;
               }

               fields[fieldIndex] = fields[fieldIndex] + chars[pos];
            } else if (fieldIndex < 14) {
               ++fieldIndex;
               continue;
            }
         }

         // The ticker starts at the right edge and moves 2 px left per paint. It restarts once it
         // has moved past 240 plus the text width, measured as the width of one wide glyph times
         // the char count. For example, 10 chars at 12 px restart after 360.
         if (!fields[16].equals("")) {
            g.setColor(16777215);
            g.drawString(fields[16], 240 - this.frameCounter, 8, 20);
            // Font.getFont(32, 0, 8) is the small, plain, proportional system font.
            int charWidth = Font.getFont(32, 0, 8).charWidth('我');
            if (this.frameCounter > 240 + charWidth * fields[16].length()) {
               this.frameCounter = 0;
            }

            this.frameCounter += 2;
         }

         // Code "03" with an empty second field is the case shown when no earlier result exists
         // for this map.
         if (fields[0].equals("03") && fields[1].equals("")) {
            this.drawOutlinedString2(g, "Chúc mừng bạn!!!", 120, 120, 17, 1269942, 16777215);
            this.drawOutlinedString2(g, "您是第一个上传该", 120, 150, 17, 1269942, 16777215);
            this.drawOutlinedString2(g, "地图成绩的用户！", 120, 180, 17, 1269942, 16777215);
         } else {
            try {
               // Counts entries whose three fields are all non-empty, but rows are drawn from
               // entry 0 up. An empty entry before a full one reaches parseInt with "". The
               // exception ends the row loop, and the catch lets the rank line still draw.
               int entryCount = 0;

               for(int entry = 0; entry < 3; ++entry) {
                  if (!fields[3 * entry].equals("") && !fields[3 * entry + 1].equals("") && !fields[3 * entry + 2].equals("")) {
                     ++entryCount;
                  }
               }

               int offsetX = 6;
               g.drawImage(this.arrowIcons[3], 120, 73 - offsetX, 33);
               int row = 0;

               while(true) {
                  if (row >= entryCount) {
                     break;
                  }

                  g.setFont(mainFont);
                  g.setColor(667223);
                  g.fillRoundRect(13 - offsetX, 82 + row * 67, 35, 52, 4, 4);
                  // Row 0 uses countdownImages[4] and row 2 uses [2], so the array needs at least
                  // five images.
                  g.drawImage(this.countdownImages[4 - row], 30 - offsetX, 82 + row * 67 + 13, 17);
                  g.fillRoundRect(51 - offsetX, 82 + row * 67, 35, 52, 4, 4);
                  int[] look = new int[7];
                  int packed = Integer.parseInt(fields[3 * row + 2]);

                  // Unpack the avatar appearance from 4-bit fields
                  for(int k = 0; k < 6; ++k) {
                     int nibble = packed & 15;
                     packed >>= 4;
                     look[k] = nibble;
                  }

                  // The first two fields allow fewer values than 4 bits can hold. Out-of-range
                  // values fall back to 0, so look[0] ends in 0..1 and look[1] in 0..3.
                  if (look[0] > 1) {
                     look[0] = 0;
                  }

                  if (look[1] > 3) {
                     look[1] = 0;
                  }

                  if (look[2] > 15) {
                     look[2] = 0;
                  }

                  if (look[3] > 15) {
                     look[3] = 0;
                  }

                  if (look[4] > 15) {
                     look[4] = 0;
                  }

                  if (look[5] > 15) {
                     look[5] = 0;
                  }

                  if (look[6] > 15) {
                     look[6] = 0;
                  }

                  g.setClip(51 - offsetX, 82 + row * 67, 35, 52);
                  this.avatarDrawer.a(g, look, 51 - offsetX, 82 + row * 67);
                  g.setClip(0, 0, 240, 320);
                  g.setColor(667223);
                  g.fillRoundRect(89 - offsetX, 82 + row * 67, 78, 25, 4, 4);
                  g.setColor(16777215);
                  g.drawString(fields[3 * row], 128 - offsetX, 82 + row * 67 + 2, 17);
                  g.setColor(667223);
                  g.fillRoundRect(89 - offsetX, 109 + row * 67, 78, 25, 4, 4);
                  g.setColor(16777215);
                  this.drawNumberText(g, this.levelOf(Integer.parseInt(fields[3 * row + 1])) + "", 128 - offsetX, 109 + row * 67 + 2, 17);
                  g.setColor(667223);
                  g.fillRoundRect(170 - offsetX, 82 + row * 67, 68, 25, 4, 4);
                  g.setColor(16777215);
                  this.drawNumberText(g, fields[3 * row + 1] + "", 204 - offsetX, 82 + row * 67 + 2, 17);
                  g.setColor(667223);
                  g.fillRoundRect(170 - offsetX, 109 + row * 67, 68, 25, 4, 4);
                  g.setColor(16777215);
                  ++row;
               }
            } catch (Exception e) {
            }

            if (!fields[15].equals("")) {
               g.drawString("您当前的名次为:" + fields[15], 120, 283, 17);
            }
         }

      }
   }

   /**
    * Each call replaces the loader, so the rankings screen reads only the newest request's result.
    */
   public void startMapLoad(String query) {
      if (check1 != IntegrityTable.values[1]) {
         return;
      }

      this.mapLoader = new MapLoader();
      this.mapLoader.a(query);
   }

   private void paintCharacterList(Graphics g) {
      if (check7 != IntegrityTable.values[7]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      this.drawPanel(g, 0, 0, 40, 38, 38);
      g.setFont(mainFont);
      g.setColor(1537243);
      g.fillRoundRect(2, 73, 236, 200, 16, 16);
      int offsetX = 6;
      g.drawImage(this.arrowIcons[3], 120, 73 - offsetX, 33);
      // Empty slots are passed as -1 in place of their stat value. Rows are then drawn in the
      // returned order, one for each filled slot.
      int[] order = this.sortedOrder(this.slotNames[0].equals("") ? -1 : this.slotStats[0][0], this.slotNames[1].equals("") ? -1 : this.slotStats[1][0], this.slotNames[2].equals("") ? -1 : this.slotStats[2][0]);
      int[] filledSlots = new int[3];
      int count = 0;

      for(int slot = 0; slot < 3; ++slot) {
         if (!this.slotNames[slot].equals("")) {
            filledSlots[count++] = slot;
         }
      }

      if (count == 0) {
         g.setFont(mainFont);
         this.drawOutlinedString2(g, "暂时没有人物可显示", 120, 130, 33, 667223, 16774806);
         this.drawOutlinedString2(g, "请进入舞台开始游戏", 120, 160, 33, 667223, 16774806);
      } else {
         for(int row = 0; row < count; ++row) {
            g.setFont(mainFont);
            g.setColor(667223);
            g.fillRoundRect(13 - offsetX, 82 + row * 67, 35, 52, 4, 4);
            g.drawImage(this.countdownImages[4 - row], 30 - offsetX, 82 + row * 67 + 13, 17);
            g.fillRoundRect(51 - offsetX, 82 + row * 67, 35, 52, 4, 4);
            g.setClip(51 - offsetX, 82 + row * 67, 35, 52);
            this.avatarDrawer.a(g, this.charFaces[order[row]], 51 - offsetX, 82 + row * 67);
            g.setClip(0, 0, 240, 320);
            g.setColor(667223);
            g.fillRoundRect(89 - offsetX, 82 + row * 67, 78, 25, 4, 4);
            g.setColor(16777215);
            g.drawString(this.slotNames[order[row]], 128 - offsetX, 82 + row * 67 + 2, 17);
            g.setColor(667223);
            g.fillRoundRect(89 - offsetX, 109 + row * 67, 78, 25, 4, 4);
            g.setColor(16777215);
            this.drawNumberText(g, this.levelOf(this.slotStats[order[row]][0]) + "", 128 - offsetX, 109 + row * 67 + 2, 17);
            g.setColor(667223);
            g.fillRoundRect(170 - offsetX, 82 + row * 67, 68, 25, 4, 4);
            g.setColor(16777215);
            this.drawNumberText(g, this.slotStats[order[row]][0] + "", 204 - offsetX, 82 + row * 67 + 2, 17);
            g.setColor(667223);
            g.fillRoundRect(170 - offsetX, 109 + row * 67, 68, 25, 4, 4);
            g.setColor(16777215);
            this.drawNumberText(g, this.slotStats[order[row]][3] + "", 204 - offsetX, 109 + row * 67 + 2, 17);
         }

      }
   }

   public void paintRoomMenu(Graphics g) {
      if (check1 != IntegrityTable.values[1]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      if (this.cursor3 == 0) {
         this.drawPanel(g, 1, 69, 170, 22, 3);
         this.drawOutlinedString2(g, "Vào phòng", 132, 175, 20, 10892201, 16777215);
         this.drawPanel(g, 0, 69, 210, 21, 3);
         this.drawOutlinedString2(g, "Xóa NV", 132, 215, 20, 1269942, 16777215);
      } else {
         this.drawPanel(g, 0, 69, 170, 21, 3);
         this.drawOutlinedString2(g, "Vào phòng", 132, 175, 20, 1269942, 16777215);
         this.drawPanel(g, 1, 69, 210, 22, 3);
         this.drawOutlinedString2(g, "Xóa NV", 132, 215, 20, 10892201, 16777215);
      }

      g.drawImage(this.menuIcons[1], 30, 55, 20);
   }

   /**
    * Always stops the current sound first and then builds a new one. Nothing plays unless choice
    * is 0. If playMusic throws, currentSoundId and loopCount keep their old values.
    */
   public void playSound(int soundId, int loops) {
      if (check0 != IntegrityTable.values[0]) {
         return;
      }

      this.stopSound();

      try {
         if (this.choice == 0) {
            this.playMusic(soundId);
            // The loop count is set only when it differs from the last one stored.
            if (loops != this.loopCount) {
               this.player.setLoopCount(loops);
            }

            this.currentSoundId = soundId;
            this.loopCount = loops;
            this.player.start();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds a new player only when the sound id changes or none exists yet. Otherwise start()
    * resumes the existing player from where it was stopped.
    */
   public void playSoundLooped(int soundId, int loops) {
      if (check4 != IntegrityTable.values[4]) {
         return;
      }

      try {
         if (this.choice == 0) {
            if (this.currentSoundId != soundId || this.player == null) {
               this.playMusic(soundId);
               if (loops != this.loopCount) {
                  this.player.setLoopCount(loops);
               }

               this.currentSoundId = soundId;
               this.loopCount = loops;
            }

            this.player.start();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void stopSound() {
      if (check1 != IntegrityTable.values[1]) {
         return;
      }

      // The catch also covers a null player before any sound has been made, so calling this first
      // is harmless.
      try {
         this.player.stop();
      } catch (Exception e) {
      }

   }
}
