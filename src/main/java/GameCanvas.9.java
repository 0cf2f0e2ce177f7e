import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each draw method first compares its gate field with a CheckTable entry and draws nothing on a
 * mismatch.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {

    public Image[] buttonIcons;
    public Image[] bodyParts;
    public Image countStrip;          // count display strip
    public Image backgroundImage;
    public Image[] menuIcons;

    public int[][] petStats = new int[3][4];

    int selectedSlot = 0;
    int[][] slotStats = new int[3][4];
    int[] animSetIndex = new int[3];
    static int[] animFrames;  // animation frame counters
    int frameCounter = 0;
    boolean finished = false;
    int elapsed = 0;
    static int level;
    static int activeCount;
    static int[][] itemSlots;
    static int cursor;
    static int combo;

    AnimationData animData;
    /**
     * hitCounts[section][0] is the score shown under each dancer and the value used to pick the
     * leader.
     */
    int[][] hitCounts = new int[3][2];
    int pendingChange = 0;
    int animTick = 0;

    /**
     * Dancer order: flags[0] is the front dancer, and flags[1] and flags[2] are the ones behind.
     */
    int[] flags = new int[3];

    // integrity check values, compared against CheckTable before drawing
    public static int bonusGate = 0xFC42;

    public static int confirmButtonGate = 24275;

    public static int gateFlag4 = 0xda51;

    public static int gate = 0xDF37;

    int cursor3 = 0;

    /**
     * Returns the indices of a, b and c from largest to smallest, or null when the gate check
     * fails.
     */
    public int[] sortedOrder(int a, int b, int c) {
        if (gate != CheckTable.checks[7]) return null;
        int[] order = new int[3];

        // These tests are not exclusive. On ties the last matching block wins, so three equal
        // values give {2, 1, 0}.
        if (a >= b && b >= c) {
            order[0] = 0;
            order[1] = 1;
            order[2] = 2;
        }
        if (a >= c && c >= b) {
            order[0] = 0;
            order[1] = 2;
            order[2] = 1;
        }
        if (b >= a && a >= c) {
            order[0] = 1;
            order[1] = 0;
            order[2] = 2;
        }
        if (b >= c && c >= a) {
            order[0] = 1;
            order[1] = 2;
            order[2] = 0;
        }
        if (c >= a && a >= b) {
            order[0] = 2;
            order[1] = 0;
            order[2] = 1;
        }
        if (c >= b && b >= a) {
            order[0] = 2;
            order[1] = 1;
            order[2] = 0;
        }
        return order;
    }

    public void drawDancer(Graphics g, int section, int cx, int cy) {
        if (bonusGate != CheckTable.checks[2]) return;
        try {
            switch (section) {
                case 0:
                    // Each animation frame is held for three ticks of animFrames.
                    animData.drawCharacter(g, animSetIndex[0], animFrames[0] / 3, cx, cy);
                    break;
                case 1:
                    // outlined name label and score, then the dancer
                    g.setColor(3947580);
                    // Drawing in dark grey at the four diagonal 1 px offsets before the white pass
                    // gives the text an outline.
                    g.drawString("舞者1", cx + 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[1][0] + "", cx + 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("舞者1", cx - 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[1][0] + "", cx - 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("舞者1", cx + 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[1][0] + "", cx + 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("舞者1", cx - 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[1][0] + "", cx - 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(16777215);
                    g.drawString("舞者1", cx + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[1][0] + "", cx + 2, cy + 6, Graphics.TOP | Graphics.HCENTER);
                    animData.drawCharacter(g, animSetIndex[1], animFrames[1] / 3, cx, cy);
                    break;
                case 2:
                    g.setColor(3947580);
                    g.drawString("菜单2", cx + 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[2][0] + "", cx + 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("菜单2", cx - 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[2][0] + "", cx - 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("菜单2", cx + 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[2][0] + "", cx + 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("菜单2", cx - 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[2][0] + "", cx - 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(16777215);
                    g.drawString("菜单2", cx + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(hitCounts[2][0] + "", cx + 2, cy + 6, Graphics.TOP | Graphics.HCENTER);
                    animData.drawCharacter(g, animSetIndex[2], animFrames[2] / 3, cx, cy);

                default:
                    break;
            }
        } catch (Exception ex) {
            // Logs all three animation states, since any of the three sections can be the one that
            // failed.
            System.out.println("drawDances one person error" + ex.toString() + animSetIndex[2] + " " + animFrames[2]);
            System.out.println(animSetIndex[1] + " 1 " + animFrames[1]);
            System.out.println(animSetIndex[0] + " 0 " + animFrames[0]);
        }
    }

    public void drawResult(Graphics g) {
        if (gateFlag4 != CheckTable.checks[4]) return;

        // Above 2 all three dancers are shown. Otherwise only dancer 0 is drawn at the front
        // position.
        if (petStats[selectedSlot][1] > 2) {
            try {
                int maxSection = indexOfMax(hitCounts[0][0], hitCounts[1][0], hitCounts[2][0]);
                // A change of leader is recorded here and acted on in the same paint by the block
                // below.
                if (maxSection != animTick) {
                    pendingChange = 1;
                }

                // For one frame the three dancers are drawn at in-between positions with no label,
                // then the order is rotated and the method returns.
                if (pendingChange > 0) {
                    // Only the cases where the new leader came from flags[1] or from elsewhere are
                    // told apart. In the else branch the old leader moves into flags[2].
                    if (maxSection == flags[1]) {
                        drawDancer(g, flags[1], 80, 190);
                        drawDancer(g, flags[2], 180, 180);
                        drawDancer(g, flags[0], 100, 205);

                        // flags[0] is always the front dancer, drawn last and lowest, and animTick
                        // remembers it so the next paint sees no change.
                        flags[1] = flags[0];
                        flags[0] = maxSection;
                        animTick = maxSection;

                        pendingChange = 0;
                    } else {
                        drawDancer(g, flags[1], 60, 180);
                        drawDancer(g, flags[2], 160, 190);
                        drawDancer(g, flags[0], 140, 205);

                        flags[2] = flags[0];
                        flags[0] = maxSection;
                        animTick = maxSection;

                        pendingChange = 0;
                    }
                    return;
                }
                // A failure while placing the label is swallowed, so the dancers below are still
                // drawn.
                try {
                    if (flags[0] == 0) {
                        drawScoreLabel(g,
                                animData.getCenterX(animSetIndex[0], animFrames[0] / 3));

                    } else if (flags[0] == 1) {
                        drawScoreLabel(g, animData.getCenterX(animSetIndex[1], animFrames[1] / 3));

                    } else {
                        drawScoreLabel(g, animData.getCenterX(animSetIndex[2], animFrames[2] / 3));
                    }
                } catch (Exception e) {
                }

                drawDancer(g, flags[1], 60, 180);
                drawDancer(g, flags[2], 180, 180);
                drawDancer(g, flags[0], 120, 215);
            } catch (Exception e) {
                return;
            }
        } else {

            try {

                drawScoreLabel(g, animData.getCenterX(animSetIndex[0], animFrames[0] / 3));

                animData.drawCharacter(g, animSetIndex[0], animFrames[0] / 3, 120, 215);
            } catch (Exception e) {
                return;
            }
        }
    }

    public void drawTrack(Graphics g) {
        if (confirmButtonGate != CheckTable.checks[3]) return;

        // The same stat that picks the layout in drawScore: 0 is one row at y = 269, while 1 and 2
        // are three rows at y = 240, 265 and 290.
        int remainder = (petStats[selectedSlot][1] % 3);
        int y, barX;
        switch (remainder) {
            case 2:
                // three rows
                if (cursor == 0) {
                    for (int i = 0; i < 3; i++) {
                        y = 240 + i * 25;
                        g.drawImage(buttonIcons[4], 120, y, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        y = 240 + i * 25;
                        // A -5 in item 0's entry for a row hides the whole row, bar included.
                        if (itemSlots[0][1 + i] == -5) continue;
                        if (level >= 2) {
                            g.drawImage(buttonIcons[4], 120, y, Graphics.TOP | Graphics.HCENTER);
                            for (int j = 0; j < activeCount; j++) {
                                // Centers activeCount icons 18 px apart on x = 120. With 3 icons
                                // this gives 102, 120 and 138.
                                int ix = 120 + (18 + j * 18 - ((activeCount + 1) * 18) / 2);
                                // Drawing advances each item's state: 2 draws with overlay 3 and
                                // becomes 3, 3 draws buttonIcons[2] and becomes 4, 4 draws with
                                // the overlay and becomes 1, and 1 stays. The state of item j
                                // moves once per row drawn, so up to three steps per paint.
                                if (itemSlots[j][0] == 1) {
                                    g.drawImage(buttonIcons[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    // A negative entry v uses icon 6 + (-1 - v), so -1 shares icon
                                    // 6 with 0 and -2 shares icon 7 with 1.
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                } else if (itemSlots[j][0] == 3) {
                                    g.drawImage(buttonIcons[2], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    itemSlots[j][0] = 4;
                                } else if (itemSlots[j][0] == 2) {
                                    g.drawImage(buttonIcons[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(buttonIcons[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    itemSlots[j][0] = 3;
                                } else if (itemSlots[j][0] == 4) {
                                    g.drawImage(buttonIcons[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(buttonIcons[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    itemSlots[j][0] = 1;
                                } else {
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(buttonIcons[1], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(buttonIcons[10], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                }
                            }
                            // Uses bodyParts 6 to 9 for levels 1 to 4. One icon is shown below 4
                            // items, two below 8, and three otherwise.
                            if (level >= 1 && level <= 4) {
                                if (activeCount < 4)
                                    g.drawImage(bodyParts[5 + level], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                                else if (activeCount < 8) {
                                    g.drawImage(bodyParts[5 + level], 100, y - 15, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(bodyParts[5 + level], 140, y - 15, Graphics.TOP | Graphics.HCENTER);
                                } else {
                                    g.drawImage(bodyParts[5 + level], 80, y - 15, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(bodyParts[5 + level], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(bodyParts[5 + level], 160, y - 15, Graphics.TOP | Graphics.HCENTER);
                                }
                            }
                        } else {
                            // Below level 2 each visible row shows only the plain bar.
                            g.drawImage(buttonIcons[5], 120, y, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
                break;

            case 0:
                // single row
                if (level < 2) {
                    // 17 is TOP | HCENTER. Below level 2 only the plain bar is shown, with no
                    // items or level icons.
                    barX = 120;
                    g.drawImage(buttonIcons[5], barX, 269, 17);
                    return;
                }
                barX = 120;

                g.drawImage(buttonIcons[4], 120, 269, Graphics.TOP | Graphics.HCENTER);

                for (int i = 0; i < activeCount; i++) {
                    int ix = barX + (18 + i * 18 - ((activeCount + 1) * 18) / 2);
                    // Same state cycle as the three-row layout, advanced once per paint here
                    // because there is only one row.
                    if (itemSlots[i][0] == 1) {
                        g.drawImage(buttonIcons[0], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(buttonIcons[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(buttonIcons[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                    } else if (itemSlots[i][0] == 3) {
                        g.drawImage(buttonIcons[2], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        itemSlots[i][0] = 4;
                    } else if (itemSlots[i][0] == 2) {
                        g.drawImage(buttonIcons[0], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(buttonIcons[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(buttonIcons[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(buttonIcons[3], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        itemSlots[i][0] = 3;
                    } else if (itemSlots[i][0] == 4) {
                        g.drawImage(buttonIcons[0], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(buttonIcons[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(buttonIcons[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(buttonIcons[3], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        itemSlots[i][0] = 1;
                    } else {
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(buttonIcons[1], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(buttonIcons[10], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(buttonIcons[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(buttonIcons[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // number of icons depends on activeCount
                if (level >= 1 && level <= 4) {
                    if (activeCount < 4) {
                        // one icon, centered
                        g.drawImage(bodyParts[5 + level], 120, 254, 17);
                    } else if (activeCount < 8) {
                        // two icons, left and right
                        g.drawImage(bodyParts[5 + level], 100, 254, 17);
                        g.drawImage(bodyParts[5 + level], 140, 254, 17);
                    } else {
                        // three icons
                        g.drawImage(bodyParts[5 + level], 80, 254, 17);
                        g.drawImage(bodyParts[5 + level], 120, 254, 17);
                        g.drawImage(bodyParts[5 + level], 160, 254, 17);
                    }
                }

                break;
            case 1:
                // three rows, same as case 2 with a cursor set
                for (int i = 0; i < 3; i++) {
                    y = 240 + i * 25;
                    barX = 120;
                    if (itemSlots[0][1 + i] == -5) continue;
                    if (level >= 2) {
                        g.drawImage(buttonIcons[4], barX, y, Graphics.TOP | Graphics.HCENTER);
                        for (int j = 0; j < activeCount; j++) {
                            int ix = barX + (18 + j * 18 - ((activeCount + 1) * 18) / 2);
                            if (itemSlots[j][0] == 1) {
                                g.drawImage(buttonIcons[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                            } else if (itemSlots[j][0] == 3) {
                                g.drawImage(buttonIcons[2], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                itemSlots[j][0] = 4;
                            } else if (itemSlots[j][0] == 2) {
                                g.drawImage(buttonIcons[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(buttonIcons[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                itemSlots[j][0] = 3;
                            } else if (itemSlots[j][0] == 4) {
                                g.drawImage(buttonIcons[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(buttonIcons[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                itemSlots[j][0] = 1;
                            } else {
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(buttonIcons[1], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(buttonIcons[10], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(buttonIcons[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(buttonIcons[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        // icons above the row (y-15)
                        if (level >= 1 && level <= 4) {
                            if (activeCount < 4)
                                g.drawImage(bodyParts[5 + level], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                            else if (activeCount < 8) {
                                g.drawImage(bodyParts[5 + level], 100, y - 15, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(bodyParts[5 + level], 140, y - 15, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                g.drawImage(bodyParts[5 + level], 80, y - 15, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(bodyParts[5 + level], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(bodyParts[5 + level], 160, y - 15, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                    } else {
                        g.drawImage(buttonIcons[5], barX, y, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                break;
        }
    }

    public void drawScore(Graphics g) {
        if (gateFlag4 != CheckTable.checks[4]) return;
        int y;

        int remainder = (petStats[selectedSlot][1] % 3);
        switch (remainder) {
            case 0:
                y = 265;
                g.drawImage(bodyParts[5], 35, y, Graphics.BOTTOM | Graphics.LEFT);

                g.setClip(71, y - 19, 15, 19);
                // The clip exposes one 15×19 window at x = 71, and the strip is shifted left by
                // (activeCount - 1) * 15 to show cell activeCount. With activeCount = 3 the strip
                // starts at x = 41.
                g.drawImage(countStrip, 71 - (activeCount - 1) * 15, y, Graphics.BOTTOM | Graphics.LEFT);
                // Restores a full 240×320 clip, which every later draw in this paint relies on.
                g.setClip(0, 0, 240, 320);

                g.drawImage(bodyParts[0], 90, y - 13, Graphics.TOP | Graphics.LEFT);

                // Cycles bodyParts 1, 2, 3, holding each for three frames.
                g.drawImage(bodyParts[1 + (frameCounter % 9) / 3], 189, y - 10, Graphics.TOP | Graphics.HCENTER);

                if (combo != 41) {
                    // combo 1 places the marker at x = 90 and each further step moves it 3 px
                    // right. A value of 41 hides it.
                    g.drawImage(bodyParts[4], 90 + combo * 3 - 3, y - 13, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 1:
                y = 239;
                g.drawImage(bodyParts[5], 35, y, Graphics.BOTTOM | Graphics.LEFT);

                g.setClip(71, y - 19, 15, 19);
                g.drawImage(countStrip, 71 - (activeCount - 1) * 15, y, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(0, 0, 240, 320);

                g.drawImage(bodyParts[0], 90, y - 14, Graphics.TOP | Graphics.LEFT);

                g.drawImage(bodyParts[1 + (frameCounter % 9) / 3], 189, y - 11, Graphics.TOP | Graphics.HCENTER);

                if (combo != 41) {
                    g.drawImage(bodyParts[4], 90 + combo * 3 - 3, y - 14, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 2:
                y = 239;
                g.drawImage(bodyParts[5], 35, y, Graphics.BOTTOM | Graphics.LEFT);

                g.setClip(71, y - 19, 15, 19);
                g.drawImage(countStrip, 71 - (activeCount - 1) * 15, y, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(0, 0, 240, 320);

                g.drawImage(bodyParts[0], 90, y - 14, Graphics.TOP | Graphics.LEFT);

                g.drawImage(bodyParts[1 + (frameCounter % 9) / 3], 189, y - 11, Graphics.TOP | Graphics.HCENTER);

                if (combo != 41) {
                    g.drawImage(bodyParts[4], 90 + combo * 3 - 3, y - 14, Graphics.TOP | Graphics.LEFT);
                }
                break;
        }
    }

    public void drawNumber(Graphics g, int x, int y, long mValue) {
        if (gate != CheckTable.checks[7]) return;
        // Cells are drawn right to left, each ending 12 px further left than the last, so x is the
        // right edge of the number.
        int digitCount = countDigits(mValue);
        // Allows one separator per three digits. For 1234567 this gives 7 + 2 = 9 cells, with
        // separators at cells 3 and 7 counted from the right.
        int totalDigitsAndCommas = digitCount + (digitCount / 3);

        for (int i = 0; i < totalDigitsAndCommas; i++) {
            // Every fourth cell is a separator and consumes no digit. It is skipped when it would
            // be the leftmost cell, so 123456 draws as 123,456 rather than ,123,456.
            if (i % 4 == 3) {
                if (i < totalDigitsAndCommas - 1) {
                    int cx = x - 12 * (i + 1);
                    g.setClip(cx, y, 12, 19);
                    g.drawImage(backgroundImage, cx + 12 - 1, y, Graphics.TOP | Graphics.RIGHT);
                    g.setClip(0, 0, 240, 320);
                }
            } else {
                int digit = (int) mValue % 10;
                mValue /= 10;
                int cx = x - 12 * (i + 1);
                g.setClip(cx, y, 12, 19);
                // The digit strip is read as eleven 12 px cells: digit d sits in cell d from the
                // left and the separator in the last cell. Right-anchoring at cx + (11 - d) * 12 -
                // 1 puts that cell inside the clip, so d = 3 anchors at cx + 95 and shows the
                // fourth cell.
                g.drawImage(backgroundImage, cx + ((10 + 1) - digit) * 12 - 1, y, Graphics.TOP | Graphics.RIGHT);
                g.setClip(0, 0, 240, 320);
            }
        }
    }

    public int countDigits(long value) {
        // Returning 0 here makes drawNumber draw no cells at all.
        if (bonusGate != CheckTable.checks[2]) return 0;
        int count = 1;
        // Values of 9 or less, including zero and negatives, count as one digit.
        while (value > 9) {
            value /= 10;
            count++;
        }
        return count;
    }

    public void drawEmpty(Graphics g) {
        if (gate != CheckTable.checks[7]) return;
    }

    public void drawMenu(Graphics g) {
        if (bonusGate != CheckTable.checks[2]) return;

        g.setColor(0);
        drawStage(g, -1);
        // Darkens the stage by drawing black lines on every other row over the full 320 px height.
        for (int i = 0; i < 160; i++)
            g.drawLine(0, i * 2, 240, i * 2);
        String[] items = new String[]{"Học nhảy", "Hướng dẫn", "Đăng điểm"};
        for (int i = 0; i < 3; i++) {
            // cursor3 marks the highlighted entry, which gets panel style 1 and a different fill
            // colour.
            if (cursor3 == i) {
                drawPanel(g, 1, 45 + 30, 100 + 30 + i * 40, 22, 3);

                drawOutlinedString2(g, items[i], 80 + 30, 135 + i * 40, 20, 10892201, 16777215);
            } else {
                drawPanel(g, 0, 45 + 30, 100 + 30 + i * 40, 22, 3);

                drawOutlinedString2(g, items[i], 80 + 30, 135 + i * 40, 20, 1269942, 16777215);
            }
        }
        g.drawImage(menuIcons[0 + 4], 50 - 8, 25 + 16, Graphics.TOP | Graphics.LEFT);
    }

}
