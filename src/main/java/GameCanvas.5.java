import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/**
 * Canvas for the menus and the tutorial. stage selects the tutorial step, and sortKey is reused as
 * the dialog page index or as a per-stage sub-state.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {
    public Image[] backgroundImages;
    public Image[] buttonIcons;
    public Image[] bodyParts;
    public Image countStrip;
    public Image[] menuIcons;
    public Image[] cursorImages;
    public Image[] arrowIcons;
    public int stage = 0;
    public String[] menuItems = {"B\u1eaft \u0111\u1ea7u", "Tr\u1ee3 gi\u00fap", "Ghi l\u1ea1i", "T\u00f9y ch\u1ecdn",
            "Th\u00f4ng tin", "Tho\u00e1t"};
    public String[] songNames = {"canon groove", "B SoulFunk", "new York", "digital soul", "Get Down", "Gloomy March",
            "Let\u2019s Start It", "Listen", "Mov Mov", "u know", "who who", "B\u01b0\u1edbc", "\u653e\u4e0d\u4e0b"};
    public String[] levelNames = {"1 ki\u1ec3u", "3 ki\u1ec3u", "\u5355\u4eba\u81ea\u7531", "\u98da\u821e\u540c\u6b65",
            "\u98da\u821e\u666e\u901a", "Thi\u1ec7p nh\u1ea3y mi\u1ec5n ph\u00ed"};
    public String[] onOffLabels = {"T\u1eaft", "B\u1eadt"};
    public String[] stageNames = {"V\u1ec9a h\u00e8", "S\u00e2n b\u00f3ng r\u1ed5", "\u661f\u5149\u95ea\u8000"};
    public int[][] petStats = new int[3][4];
    int selectedSlot = 0;
    int[][] slotStats = new int[3][4];
    int[][] charFaces = new int[3][7];
    String[] slotNames = {"", "", ""};
    Player player;
    int frameCounter = 0;
    long lastTickTime = 0L;
    int elapsed = 0;
    int cursor3 = 0;
    AnimationData animData;
    /**
     * Subtracted from the x of every slot's avatar and text, shifting the slot content left.
     */
    int slotOffset = 10;
    int[] bonusValues = new int[6];
    public boolean inputDone = false;
    int sortKey = 0;
    String[] genderNames = {"Nam", "N\u1eef"};
    ShopItemRenderer avatarDrawer;
    // Integrity keys; each method only runs when its key matches the one in CheckTable
    public static int guardKey0 = 33837;
    public static int guardKey2 = 64578;
    public static int guardKey3 = 24275;
    public static int guardKey5 = 41954;
    public static int guardKey7 = 57143;

    private void drawShopMenu(Graphics g) {
        if (GameCanvas.guardKey2 != CheckTable.expectedKeys[2]) {
            return;
        }
        g.setColor(0);
        this.drawStage(g, -1);
        // Draws a dark line on every even row, from y 0 to y 318, over the 240x320 screen behind
        // the menu.
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        // Two options: cursor3 == 0 highlights the upper one and anything else highlights the
        // lower one.
        if (this.cursor3 == 0) {
            this.drawPanel(g, 1, 90, 170, 21, 3);
            this.drawOutlinedString2(g, "V\u00e0o shop", 134, 175, 20, 10892201, 16777215);
            this.drawPanel(g, 0, 90, 210, 20, 3);
            this.drawOutlinedString2(g, "Thay \u0111\u1ed3", 134, 215, 20, 1269942, 16777215);
        } else {
            this.drawPanel(g, 0, 90, 170, 20, 3);
            this.drawOutlinedString2(g, "V\u00e0o shop", 134, 175, 20, 1269942, 16777215);
            this.drawPanel(g, 1, 90, 210, 21, 3);
            this.drawOutlinedString2(g, "Thay \u0111\u1ed3", 134, 215, 20, 10892201, 16777215);
        }
        g.drawImage(this.menuIcons[3], 22, 80, 20);
    }

    private void drawSaveSlots(Graphics g) {
        if (GameCanvas.guardKey2 != CheckTable.expectedKeys[2]) {
            return;
        }
        this.drawStage(g, -1);
        g.setColor(0);
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        final int y = 23;
        for (int i = 0; i < 3; ++i) {
            if (this.cursor3 == i) {
                // Slots are 90 pixels apart: slot 2 starts at y 23 + 2 + 180 = 205.
                this.drawPanel(g, 1, 34, y + 2 + 90 * i, 27, 11);
                g.setColor(15443446);
                // A slot whose name is empty is drawn as unused, without avatar or stats.
                if (this.slotNames[i].equals("")) {
                    this.drawOutlinedString2(g, "C\u00f2n tr\u1ed1ng", 120, y + 28 + 90 * i, 17, 10892201, 16777215);
                } else {
                    g.fillRoundRect(48 - this.slotOffset, 15 + y + 90 * i, 45, 55, 2, 2);
                    // Clips to the 45x55 avatar box so drawCharacter cannot paint outside it; the
                    // full 240x320 clip is restored right after.
                    g.setClip(48 - this.slotOffset, 15 + y + 90 * i, 45, 55);
                    this.avatarDrawer.drawCharacter(g, this.charFaces[i], 50 - this.slotOffset, 13 + y + 90 * i);
                    g.setClip(0, 0, 240, 320);
                    this.drawOutlinedString2(g, new StringBuffer().append("T\u00ean: ").append(this.slotNames[i]).toString(), 100 - this.slotOffset, 7 + y + 90 * i, 20, 10892201, 16777215);
                    // The rank name uses level / 5, so levels 10..14 all pick rankNames[2].
                    this.drawOutlinedString2(g, new StringBuffer().append("C\u1ea5p ").append(levelOf(this.slotStats[i][0])).append(" ").append(GameConstants.rankNames[levelOf(this.slotStats[i][0]) / 5]).toString(), 100 - this.slotOffset, 32 + y + 90 * i, 20, 10892201, 16777215);
                    this.drawOutlinedString2(g, new StringBuffer().append("G-coin: ").append(this.slotStats[i][2]).toString(), 100 - this.slotOffset, 57 + y + 90 * i, 20, 10892201, 16777215);
                    g.setClip(0, 0, 240, 320);
                }
            } else {
                this.drawPanel(g, 0, 34, y + 2 + 90 * i, 27, 11);
                g.setColor(7587056);
                if (this.slotNames[i].equals("")) {
                    this.drawOutlinedString2(g, "C\u00f2n tr\u1ed1ng", 120, y + 28 + 90 * i, 17, 1269942, 16777215);
                } else {
                    g.fillRoundRect(48 - this.slotOffset, 15 + y + 90 * i, 45, 55, 2, 2);
                    g.setClip(48 - this.slotOffset, 15 + y + 90 * i, 45, 55);
                    this.avatarDrawer.drawCharacter(g, this.charFaces[i], 50 - this.slotOffset, 13 + y + 90 * i);
                    g.setClip(0, 0, 240, 320);
                    this.drawOutlinedString2(g, new StringBuffer().append("T\u00ean: ").append(this.slotNames[i]).toString(), 100 - this.slotOffset, 7 + y + 90 * i, 20, 1269942, 16777215);
                    this.drawOutlinedString2(g, new StringBuffer().append("C\u1ea5p ").append(levelOf(this.slotStats[i][0])).append(" ").append(GameConstants.rankNames[levelOf(this.slotStats[i][0]) / 5]).toString(), 100 - this.slotOffset, 32 + y + 90 * i, 20, 1269942, 16777215);
                    this.drawOutlinedString2(g, new StringBuffer().append("G-coin: ").append(this.slotStats[i][2]).toString(), 100 - this.slotOffset, 57 + y + 90 * i, 20, 1269942, 16777215);
                    g.setClip(0, 0, 240, 320);
                }
            }
        }
    }

    private void drawSettingsMenu(Graphics g) {
        if (GameCanvas.guardKey7 != CheckTable.expectedKeys[7]) {
            return;
        }
        g.setColor(0);
        this.drawStage(g, -1);
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        // The empty last label and the last value label make row 4 show only the right-hand text.
        final String[] strs = {"Nh\u1ea1c", "M\u1eabu", "\u0110\u1ea3o h\u01b0\u1edbng", "S\u00e2n kh\u1ea5u", ""};
        final String[] strs2 = {"", "", "", "", "B\u1eaft \u0111\u1ea7u"};
        // petStats[selectedSlot][0..3] index songNames, levelNames, onOffLabels and stageNames, so
        // they must stay below 13, 6, 2 and 3.
        strs2[0] = new StringBuffer().append(strs2[0]).append(this.songNames[this.petStats[this.selectedSlot][0]]).toString();
        strs2[1] = new StringBuffer().append(strs2[1]).append(this.levelNames[this.petStats[this.selectedSlot][1]]).toString();
        strs2[2] = new StringBuffer().append(strs2[2]).append(this.onOffLabels[this.petStats[this.selectedSlot][2]]).toString();
        strs2[3] = new StringBuffer().append(strs2[3]).append(this.stageNames[this.petStats[this.selectedSlot][3]]).toString();
        for (int j = 0; j < strs.length; ++j) {
            if (this.cursor3 == j) {
                this.drawPanel(g, 1, 63, 55 + j * 39, 27, 3);
                this.drawOutlinedString2(g, strs[j], 75, 58 + j * 39, 20, 10892201, 16777215);
                this.drawOutlinedString2(g, strs2[j], 172, 58 + j * 39, 17, 10892201, 16777215);
                // Arrows appear only on the selected row and only when bonusValues[j] exceeds 1.
                // Row 2 gets a narrower pair, at x 141 and 191.
                if (this.bonusValues[j] > 1) {
                    if (j == 2) {
                        g.drawImage(this.arrowIcons[6], 141, 58 + j * 39 + 5, 20);
                        g.drawImage(this.arrowIcons[7], 191, 58 + j * 39 + 5, 20);
                    } else {
                        g.drawImage(this.arrowIcons[6], 110, 58 + j * 39 + 5, 20);
                        g.drawImage(this.arrowIcons[7], 228, 58 + j * 39 + 5, 20);
                    }
                }
            } else {
                this.drawPanel(g, 0, 63, 55 + j * 39, 26, 3);
                this.drawOutlinedString2(g, strs[j], 75, 58 + j * 39, 20, 1269942, 16777215);
                this.drawOutlinedString2(g, strs2[j], 173, 58 + j * 39, 17, 1269942, 16777215);
            }
        }
        g.drawImage(this.menuIcons[0], 0, 55, 20);
    }

    /**
     * Returns the first index from 1 whose threshold is not below n, or the table length when n
     * exceeds every threshold. Index 0 is never compared, so the result is at least 1; it is 0
     * only when the guard fails.
     */
    private int levelOf(final long n) {
        if (GameCanvas.guardKey0 != CheckTable.expectedKeys[0]) {
            return 0;
        }
        int n2 = 1;
        while (n2 < GameConstants.levelThresholds.length && GameConstants.levelThresholds[n2] < n) {
            ++n2;
        }
        return n2;
    }

    public void drawCharacterSlots(final Graphics graphics, final int n) {
        if (GameCanvas.guardKey3 != CheckTable.expectedKeys[3]) {
            return;
        }
        // Five x,y pairs: slot i uses array[2i] and array[2i+1], so slot 2 is drawn at (174, 8).
        final int[] array = {148, 32, 198, 32, 174, 8, 174, 56, 174, 32};
        for (int i = 0; i < 5; ++i) {
            // Passing 5 highlights no slot because i only reaches 4; cursorImages[3 + i] is always
            // drawn over the frame.
            if (n != i) {
                graphics.drawImage(this.cursorImages[1], array[i << 1], array[(i << 1) + 1], 20);
            } else {
                graphics.drawImage(this.cursorImages[2], array[i << 1], array[(i << 1) + 1], 20);
            }
            graphics.drawImage(this.cursorImages[3 + i], array[i << 1], array[(i << 1) + 1], 20);
        }
    }

    /**
     * Lays text out as 4 rows of 10 characters, one character per 20-pixel cell. With n == 0 it
     * shows page sortKey of 40 characters: sortKey 1, row 2, column 3 reads index 40 + 20 + 3 =
     * 63.
     */
    public void drawDialog(final Graphics graphics, final int n, final String s) {
        if (GameCanvas.guardKey7 != CheckTable.expectedKeys[7]) {
            return;
        }
        try {
            graphics.drawImage(this.cursorImages[0], 27, 207, 36);
            this.drawPanel(graphics, 0, 3, 207, 37, 15);
            final char[] charArray = s.toCharArray();
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 10; ++j) {
                    if (n == 0) {
                        if (this.sortKey * 40 + j + i * 10 < charArray.length) {
                            this.drawOutlinedString2(graphics, new StringBuffer().append(charArray[this.sortKey * 40 + j + i * 10]).append("").toString(), 6 + 20 * j, 211 + 22 * i, 20, 1269942, 16777215);
                        } else {
                            // Set from the paint path once the page runs past the end of the text.
                            // The next confirm press in handleKey then moves to the next stage
                            // instead of turning the page.
                            this.inputDone = true;
                        }
                    } else {
                        if (j + i * 10 >= charArray.length) {
                            break;
                        }
                        this.drawOutlinedString2(graphics, new StringBuffer().append(charArray[j + i * 10]).append("").toString(), 6 + 20 * j, 211 + 22 * i, 20, 1269942, 16777215);
                    }
                }
            }
        } catch (Exception ex) {}
    }

    private void updateState() {
        if (GameCanvas.guardKey5 != CheckTable.expectedKeys[5]) {
            return;
        }
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                if (this.frameCounter < 20) {
                    ++this.frameCounter;
                    break;
                }
                ++this.stage;
                break;
            }
            case 2:
            case 3: {
                break;
            }
            case 4: {
                if (this.frameCounter < 120) {
                    ++this.frameCounter;
                } else {
                    this.frameCounter = 0;
                }
                // Frame 6 after handleKey set sortKey 1 and zeroed frameCounter; the stage
                // advances about 6 ticks after the correct key.
                if (this.frameCounter == 6 && this.sortKey == 1) {
                    this.sortKey = 0;
                    ++this.stage;
                    break;
                }
                break;
            }
            case 5:
            case 6: {
                break;
            }
            case 7: {
                // Stages 7 and 10 loop frameCounter through 0..41, and handleKey times its window
                // against this cycle.
                if (this.frameCounter < 41) {
                    ++this.frameCounter;
                    break;
                }
                this.frameCounter = 0;
                break;
            }
            case 8: {
                if (this.frameCounter < 36) {
                    ++this.frameCounter;
                    break;
                }
                // This case has no break and runs into case 9, so anything added to case 9 also
                // runs on the tick stage 8 ends.
                this.sortKey = 0;
                ++this.stage;
            }
            case 9: {
                break;
            }
            case 10: {
                if (this.frameCounter < 41) {
                    ++this.frameCounter;
                    break;
                }
                this.frameCounter = 0;
                break;
            }
            case 11: {
                if (this.frameCounter < 36) {
                    ++this.frameCounter;
                    break;
                }
                this.sortKey = 0;
                ++this.stage;
                break;
            }
        }
    }

    public void drawScene(final Graphics g) {
        if (GameCanvas.guardKey2 != CheckTable.expectedKeys[2]) {
            return;
        }
        try {
            g.drawImage(this.backgroundImages[0], 0, 0, 20);
            g.drawImage(this.backgroundImages[1], 0, 80, 20);
            g.drawImage(this.backgroundImages[2], 0, 160, 20);
            g.drawImage(this.backgroundImages[3], 0, 240, 20);
            switch (this.stage) {
                case 0: {
                    this.drawDialog(g, 0, this.tutorialTexts[0]);
                    break;
                }
                case 1: {
                    try {
                        // frameCounter / 3 holds each animation frame for 3 ticks; the modulo
                        // wraps it to the clothIndex length for that animation.
                        this.animData.drawCharacter(g, 1, this.frameCounter / 3 % this.animData.clothIndex[1].length, 120, 215);
                        break;
                    } catch (Exception ex) {}
                    break;
                }
                case 2: {
                    this.drawDialog(g, 0, this.tutorialTexts[1]);
                    break;
                }
                case 3: {
                    this.drawCharacterSlots(g, 5);
                    this.drawDialog(g, 0, this.tutorialTexts[2]);
                    break;
                }
                case 4: {
                    this.drawCharacterSlots(g, 0);
                    this.animData.drawCharacter(g, 0, this.frameCounter / 3 % this.animData.clothIndex[0].length, 120, 215);
                    // Drawn in order so buttonIcons[6] ends on top of the state icon, which sits
                    // on top of buttonIcons[4].
                    g.drawImage(this.buttonIcons[4], 120, 269, 17);
                    if (this.sortKey == 0) {
                        g.drawImage(this.buttonIcons[1], 120, 273, 17);
                    } else if (this.sortKey == 1) {
                        g.drawImage(this.buttonIcons[0], 120, 273, 17);
                    }
                    g.drawImage(this.buttonIcons[6], 120, 273, 17);
                    if (this.sortKey == 2) {
                        this.drawDialog(g, 1, "Ph\u1ea3i l\u00e0m theo h\u01b0\u1edbng d\u1eabn ch\u1ee9 b\u1ea1n.");
                        break;
                    }
                    break;
                }
                case 5: {
                    this.drawCharacterSlots(g, 5);
                    this.drawDialog(g, 0, this.tutorialTexts[3]);
                    break;
                }
                case 6: {
                    this.drawCharacterSlots(g, 5);
                    this.drawDialog(g, 0, this.tutorialTexts[4]);
                    break;
                }
                case 7: {
                    this.drawCharacterSlots(g, 4);
                    this.animData.drawCharacter(g, 0, this.frameCounter / 3 % this.animData.clothIndex[0].length, 120, 215);
                    g.drawImage(this.buttonIcons[4], 120, 269, 17);
                    g.drawImage(this.buttonIcons[0], 120, 273, 17);
                    g.drawImage(this.buttonIcons[6], 120, 273, 17);
                    g.drawImage(this.bodyParts[5], 35, 265, 36);
                    g.setClip(71, 246, 15, 19);
                    g.drawImage(this.countStrip, 71, 265, 36);
                    g.setClip(0, 0, 240, 320);
                    g.drawImage(this.bodyParts[0], 90, 252, 20);
                    // Cycles bodyParts 1..3, each held for 3 ticks: frameCounter 0..2 gives 1,
                    // 3..5 gives 2, 6..8 gives 3.
                    g.drawImage(this.bodyParts[this.frameCounter % 9 / 3 + 1], 189, 255, 17);
                    g.drawImage(this.bodyParts[4], 90 + 3 * (this.frameCounter - 1), 252, 20);
                    if (this.sortKey == 1) {
                        this.drawDialog(g, 1, "H\u1ecfng r\u1ed3i. L\u00e0m l\u1ea1i \u0111i b\u1ea1n.");
                        break;
                    }
                    break;
                }
                case 8: {
                    this.animData.drawCharacter(g, 1, this.frameCounter / 3 % this.animData.clothIndex[1].length, 120, 215);
                    break;
                }
                case 9: {
                    this.drawCharacterSlots(g, 5);
                    this.drawDialog(g, 0, this.tutorialTexts[5]);
                    break;
                }
                case 10: {
                    this.drawCharacterSlots(g, 5);
                    this.animData.drawCharacter(g, 0, this.frameCounter / 3 % this.animData.clothIndex[0].length, 120, 215);
                    g.drawImage(this.buttonIcons[4], 120, 269, 17);
                    if (this.sortKey == 0) {
                        g.drawImage(this.buttonIcons[1], 120, 273, 17);
                    } else if (this.sortKey == 1) {
                        g.drawImage(this.buttonIcons[0], 120, 273, 17);
                    }
                    g.drawImage(this.buttonIcons[6], 120, 273, 17);
                    g.drawImage(this.bodyParts[5], 35, 265, 36);
                    g.setClip(71, 246, 15, 19);
                    g.drawImage(this.countStrip, 71, 265, 36);
                    g.setClip(0, 0, 240, 320);
                    g.drawImage(this.bodyParts[0], 90, 252, 20);
                    g.drawImage(this.bodyParts[this.frameCounter % 9 / 3 + 1], 189, 255, 17);
                    g.drawImage(this.bodyParts[4], 90 + 3 * (this.frameCounter - 1), 252, 20);
                    break;
                }
                case 11: {
                    this.animData.drawCharacter(g, 2, this.frameCounter / 3 % this.animData.clothIndex[2].length, 120, 215);
                    this.drawCharacterSlots(g, 5);
                    g.drawImage(this.bodyParts[5], 35, 265, 36);
                    g.setClip(71, 246, 15, 19);
                    // The image is drawn 15 pixels left of the 71..86 clip, so its columns 15..29
                    // show instead of 0..14.
                    g.drawImage(this.countStrip, 56, 265, 36);
                    g.setClip(0, 0, 240, 320);
                    g.drawImage(this.bodyParts[0], 90, 252, 20);
                    g.drawImage(this.bodyParts[this.frameCounter % 9 / 3 + 1], 189, 255, 17);
                    g.drawImage(this.bodyParts[4], 90 + 3 * (this.frameCounter - 1), 252, 20);
                    break;
                }
                case 12: {
                    this.drawCharacterSlots(g, 5);
                    this.drawDialog(g, 0, this.tutorialTexts[11]);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void drawFrame(final Graphics graphics) {
        if (GameCanvas.guardKey2 != CheckTable.expectedKeys[2]) {
            return;
        }
    }

    /**
     * Stages 4 and 10 return before inputDone is cleared at the end, so only the dialog stages
     * consume the flag that drawDialog sets while painting.
     */
    private void handleKey(final int n) {
        if (GameCanvas.guardKey0 != CheckTable.expectedKeys[0]) {
            return;
        }
        // Stage 4 sub-states in sortKey: 0 waits for 3 or 52, 1 means it was pressed, 2 means
        // another key was pressed. A 6, 5 or 53 press clears 2, and drawScene shows a dialog while
        // it is 2.
        if (this.stage == 4) {
            if (this.sortKey == 0) {
                if (n == 3 || n == 52) {
                    this.sortKey = 1;
                    this.frameCounter = 0;
                } else {
                    this.sortKey = 2;
                }
            } else if (this.sortKey == 1) {
                if (n == 6 || n == 5 || n == 53) {
                    this.sortKey = 0;
                    this.frameCounter = 0;
                    ++this.stage;
                }
            } else if (this.sortKey == 2 && (n == 6 || n == 5 || n == 53)) {
                this.sortKey = 0;
            }
            return;
        }
        if (this.stage == 10) {
            if (this.sortKey == 0) {
                if (n == 3 || n == 52) {
                    this.sortKey = 1;
                }
            } else if (this.sortKey == 1) {
                // Accepts only frames 29..36 of the 0..41 cycle. There the marker drawn at 90 + 3
                // * (frameCounter - 1) sits between x 174 and 195. A press outside the window
                // resets to 0.
                if (this.frameCounter > 28 && this.frameCounter < 37 && (n == 5 || n == 53)) {
                    this.sortKey = 0;
                    this.frameCounter = 0;
                    ++this.stage;
                } else {
                    this.sortKey = 0;
                }
            }
            return;
        }
        // Dialog stages: each 6, 5 or 53 press turns one page while text remains. Once inputDone
        // is set, the next press resets sortKey and frameCounter and advances the stage.
        if (n == 6 || n == 5 || n == 53) {
            if (!this.inputDone) {
                switch (this.stage) {
                    case 0:
                    case 2:
                    case 3: {
                        if (this.sortKey >= 0) {
                            ++this.sortKey;
                            break;
                        }
                        break;
                    }
                    case 5:
                    case 6:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 18:
                    case 20: {
                        if (this.sortKey >= 0) {
                            ++this.sortKey;
                            break;
                        }
                        break;
                    }
                    case 7: {
                        // An in-window press advances the stage. Otherwise sortKey 1 shows a
                        // dialog in drawScene, and the next press clears it.
                        if (this.sortKey == 0 && this.frameCounter > 28 && this.frameCounter < 37) {
                            this.sortKey = 0;
                            ++this.stage;
                        } else if (this.sortKey == 0) {
                            this.sortKey = 1;
                        } else if (this.sortKey == 1) {
                            this.sortKey = 0;
                        }
                        break;
                    }
                }
            } else {
                this.sortKey = 0;
                this.frameCounter = 0;
                if (this.stage < 11) {
                    ++this.stage;
                } else if (this.elapsed == 14) {
                    this.stopSound();
                    this.changeState(18);
                } else if (this.elapsed == 3) {
                    this.stopSound();
                    this.changeState(3);
                }
            }
        }
        this.inputDone = false;
    }

    public void drawCharacterInfo(final Graphics g) {
        if (GameCanvas.guardKey5 != CheckTable.expectedKeys[5]) {
            return;
        }
        final String[] strs = {"T\u00ean: ", "Gi\u1edbi t\u00ednh: ", "Da: ", "T\u00f3c: ", "\u00c1o: ", "Qu\u1ea7n: ", "Gi\u1ea7y: "};
        g.setColor(0);
        this.drawStage(g, -1);
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        g.setFont(GameConstants.textFont);
        this.drawPanel(g, 0, -6, 31, 12, 18);
        this.avatarDrawer.drawCharacter(g, this.charFaces[this.selectedSlot], 8, 50);
        final int[] face = this.charFaces[this.selectedSlot];
        strs[0] = new StringBuffer().append(strs[0]).append(this.slotNames[this.selectedSlot]).toString();
        // face[0] picks the genderNames entry and also the itemNames row for hair and clothes.
        // Skin always reads row 3.
        strs[1] = new StringBuffer().append(strs[1]).append(this.genderNames[face[0]]).toString();
        strs[2] = new StringBuffer().append(strs[2]).append(GameConstants.itemNames[3][face[1]]).toString();
        strs[3] = new StringBuffer().append(strs[3]).append(GameConstants.itemNames[face[0]][face[2]]).toString();
        // Clothing slots sit 16 apart in the gender row at offsets 16, 32 and 48, so face[4] == 2
        // reads itemNames[face[0]][34].
        strs[4] = new StringBuffer().append(strs[4]).append(GameConstants.itemNames[face[0]][face[3] + 16]).toString();
        strs[5] = new StringBuffer().append(strs[5]).append(GameConstants.itemNames[face[0]][face[4] + 32]).toString();
        strs[6] = new StringBuffer().append(strs[6]).append(GameConstants.itemNames[face[0]][face[5] + 48]).toString();
        for (int j = 0; j < 7; ++j) {
            if (this.cursor3 == j) {
                this.drawPanel(g, 1, 88, 19 + 33 * j, 21, 2);
                this.drawOutlinedString2(g, strs[j], 104, 22 + 33 * j, 20, 10892201, 16777215);
            } else {
                this.drawPanel(g, 0, 88, 19 + 33 * j, 21, 2);
                this.drawOutlinedString2(g, strs[j], 104, 22 + 33 * j, 20, 1269942, 16777215);
            }
        }
        // cursor3 0..6 select the text rows, 7 the OK button and 8 the button below it.
        if (this.cursor3 == 7) {
            this.drawPanel(g, 1, 116, 250, 11, 2);
            this.drawOutlinedString2(g, "OK", 156, 253, 17, 10892201, 16777215);
        } else {
            this.drawPanel(g, 0, 116, 250, 11, 2);
            this.drawOutlinedString2(g, "OK", 156, 253, 17, 1269942, 16777215);
        }
        if (this.cursor3 == 8) {
            this.drawPanel(g, 1, 116, 283, 11, 2);
            this.drawOutlinedString2(g, "H\u1ee7y b\u1ecf", 156, 286, 17, 10892201, 16777215);
        } else {
            this.drawPanel(g, 0, 116, 283, 11, 2);
            this.drawOutlinedString2(g, "H\u1ee7y b\u1ecf", 156, 286, 17, 1269942, 16777215);
        }
    }
}
