import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* 游戏界面组件
*/
public class GameCanvas extends Canvas implements Runnable, GameConstants {
    
    public Image[] backgroundImages;
    public Image[] hitImages;
    public Image[] markerImages;
    public Image[] labelImages;
    public Image[] countdownImages;
    public int[][] petStats = new int[3][4];
    int selectedSlot = 0;
    int[][] slotStats = new int[3][4];
    int frameCounter = 0;
    boolean running = true;
    int[] sceneOffsets = new int[7];
    static int level;
    static long startTime2;
    static int[] bestScores;
    static long deadline;
    int bonusValue = 0;
    int bonusType = 0;
    int[] delayTicks;
    public static int[][] hitBoxes;
    int[][] currentPositions;
    int[][] laneSpans;
    public static int[][] anchors;
    public static int[] beamColors;
    int animTick = 0;
    int[] flags = new int[3];
    public static int expectedKey = 33837;
    public static int byteEnabled = 33837;
    public static int bonusGate = 64578;
    public static int confirmButtonGate = 24275;
    public static int checksumEnabled = 41954;
    
    /**
     * Draws the scene variant chosen by petStats[selectedSlot][3]: 0, 1 or 2. Any other value
     * draws nothing. Nothing is drawn unless CheckTable.checkValues[0] equals expectedKey.
     */
    public void drawScene2(Graphics g) {
        if (expectedKey != CheckTable.checkValues[0]) return;
        if (this.petStats[this.selectedSlot][3] == 0) {
            g.drawImage(this.backgroundImages[0], 0, 0, 20);
            // Beams are drawn after strip 0 but before strips 1 to 3, so the strips cover any beam
            // pixels below y 80. The trail argument is a triangle wave from 0 to 20: frame 0 gives
            // 20, frame 20 gives 0, frame 39 gives 19.
            drawLaserBeams(g, anchors, 
                    Math.abs(20-this.frameCounter%40), 4, 0, this.frameCounter);
            // The four 80-pixel strips are stacked at y 0, 80, 160 and 240 with TOP|LEFT anchoring
            // (20), filling a 320-pixel-high screen. This variant needs at least 13 background
            // images.
            g.drawImage(this.backgroundImages[1], 0, 80, 20);
            g.drawImage(this.backgroundImages[2], 0, 160, 20);
            g.drawImage(this.backgroundImages[3], 0, 240, 20);
            if (this.frameCounter % 12 < 6) {
                g.drawImage(this.backgroundImages[4], 19, 0, 20);
            } else {
                g.drawImage(this.backgroundImages[5], 19, 1, 20);
            }
            if (this.frameCounter % 4 < 2) {
                g.drawImage(this.backgroundImages[6], 38, 38, 20);
            }
            
            g.drawImage(this.backgroundImages[9], 0, 0, 20);
            if (this.frameCounter % 6 < 3) {
                g.drawImage(this.backgroundImages[7], 148, 32, 20);
            } else {
                g.drawImage(this.backgroundImages[8], 148, 32, 20);
            }
            if (this.frameCounter % 24 < 8) {
                g.drawImage(this.backgroundImages[11], 4, 117, 20);
                drawDirectImage(g, this.backgroundImages[11], 212, 117, 20, 8192);
            } else if (this.frameCounter % 24 < 16) {
                drawDirectImage(g, this.backgroundImages[12], 212, 117, 20, 8192);
                g.drawImage(this.backgroundImages[12], 4, 117, 20);
            }
            if (this.frameCounter % 10 < 5) {
                g.drawImage(this.backgroundImages[10], 94, 63, 20);
            }
            
        } else if (this.petStats[this.selectedSlot][3] == 1) {
            g.drawImage(this.backgroundImages[0], 0, 0, 20);
            g.drawImage(this.backgroundImages[1], 0, 80, 20);
            g.drawImage(this.backgroundImages[2], 0, 160, 20);
            g.drawImage(this.backgroundImages[3], 0, 240, 20);
            // In each 60-frame cycle, image 4 is drawn at x 78 in frames 0 to 9, at x 32 in frames
            // 20 to 29, and at both in frames 40 to 49. It is hidden in the remaining frames.
            if (this.frameCounter % 60 < 10) {                
                g.drawImage(this.backgroundImages[4], 78, 5, 20);                
            } else if (this.frameCounter % 60 < 30 && this.frameCounter % 60 >= 20) {
                g.drawImage(this.backgroundImages[4], 32, 5, 20); 
            } else if (this.frameCounter % 60 < 50 && this.frameCounter % 60 >= 40) {
                g.drawImage(this.backgroundImages[4], 32, 5, 20); 
                g.drawImage(this.backgroundImages[4], 78, 5, 20);
            }
        } else if (this.petStats[this.selectedSlot][3] == 2) {
            g.drawImage(this.backgroundImages[0], 0, 0, 20);
            g.drawImage(this.backgroundImages[1], 0, 80, 20);
            g.drawImage(this.backgroundImages[2], 0, 160, 20);
            g.drawImage(this.backgroundImages[3], 0, 240, 20);
            paint2(g);
            // In this variant the beams are drawn after every strip, so they stay visible over the
            // whole screen.
            drawLaserBeams(g, anchors, 
                    Math.abs(20-this.frameCounter%40), 3, 0, this.frameCounter);
            return;
        }
    }
    
    /**
     * Moves one endpoint per beam around the border of a 240-pixel-wide area and draws a fan of
     * lines from meltingPointXY[i] to the trailing points. Every array indexed by i needs at least
     * maxCount rows, and hitBoxes needs at least 2*maxCount rows. Direction 0
     * (currentPositions[i][2]) runs right along the top edge, then down the right edge. Direction
     * 1 runs the other way.
     */
    public void drawLaserBeams(Graphics g,int[][] meltingPointXY, 
            int meltingPointDuration,int maxCount,int eleDouble, int itemPeriod) {
        if (CheckTable.checkValues[1] != byteEnabled) {
            return;
        }
        int speed = 4;
        for (int i = 0; i < maxCount; i++) {
            // Only when eleDouble is 1, an image and a black 10-pixel strip are drawn before the
            // third beam, so that beam lies on top of them.
            if (eleDouble == 1 && i == 2) {
                g.drawImage(this.hitImages[9], 0, 33, 20);
                g.setColor(0);
                g.fillRect(0, 63, 240, 10);
            }
            g.setColor(beamColors[i]);
            if (this.currentPositions[i][2] == 0) {
                if (this.currentPositions[i][0] != hitBoxes[(i << 1) + 1][0] || 
                        this.currentPositions[i][1] != hitBoxes[(i << 1) + 1][1] || 
                        itemPeriod % (3*speed + 1) >= 3*speed) {
                    this.delayTicks[i] = meltingPointDuration;
                }
            }
            if (this.currentPositions[i][2] == 1) {
                if (this.currentPositions[i][0] != hitBoxes[i << 1][0] || 
                        this.currentPositions[i][1] != hitBoxes[i << 1][1] || 
                        itemPeriod % (3*speed + 1) >= 3*speed) {
                    this.delayTicks[i] = meltingPointDuration;
                } 
            }
            
            // Draws delayTicks[i] + 10 lines. Each line moves the trail point one pixel along the
            // same border path the head follows. With a trail value of 20, that is 30 lines
            // covering 30 pixels behind the head.
            for (int j = 0; j < this.delayTicks[i]+10; j++) {
                if (this.currentPositions[i][2] == 0) {
                    if (this.laneSpans[i][0] == 0 && this.laneSpans[i][1] == 0) {
                        this.laneSpans[i][0]++;
                    }
                    else if (this.laneSpans[i][1] == 0 && this.laneSpans[i][0] > 0 && 
                            this.laneSpans[i][0] < 240) {
                        this.laneSpans[i][0]++;
                    }
                    else if (this.laneSpans[i][0] == 240 && this.laneSpans[i][1] == 0) {
                        this.laneSpans[i][1]++;
                    }
                    else if (this.laneSpans[i][0] == 0 && this.laneSpans[i][1] > 0) {
                        this.laneSpans[i][1]--;
                    }
                    else if (this.laneSpans[i][0] == 240 && this.laneSpans[i][1] > 0 && 
                            this.laneSpans[i][1] < hitBoxes[(i << 1) + 1][1]) {
                        this.laneSpans[i][1]++;
                        // Reaching the target hitBox reverses the beam direction and snaps the
                        // head to that hitBox.
                        if (this.laneSpans[i][1] == hitBoxes[(i << 1) + 1][1]) {
                            this.currentPositions[i][2] = 1;
                            this.currentPositions[i][0] = hitBoxes[(i << 1) + 1][0];
                            this.currentPositions[i][1] = hitBoxes[(i << 1) + 1][1];
                        }
                    }
                    g.drawLine(meltingPointXY[i][0], 
                            meltingPointXY[i][1], this.laneSpans[i][0], this.laneSpans[i][1]);
                }
                if(this.currentPositions[i][2] == 1) {
                    if (this.laneSpans[i][0] == 0 && this.laneSpans[i][1] == 0) {
                        this.laneSpans[i][1]++;
                    }
                    else if (this.laneSpans[i][1] == 0 && this.laneSpans[i][0] > 0 && 
                            this.laneSpans[i][0] < 240) {
                        this.laneSpans[i][0]--;
                    }
                    else if (this.laneSpans[i][0] == 240 && this.laneSpans[i][1] == 0) {
                        this.laneSpans[i][0]--;
                    }
                    else if (this.laneSpans[i][1] > 0 && this.laneSpans[i][0] == 240) {
                        this.laneSpans[i][1]--;
                    }
                    else if (this.laneSpans[i][0] == 0 && this.laneSpans[i][1] > 0 && 
                            this.laneSpans[i][1] < hitBoxes[i << 1][1]) {
                        this.laneSpans[i][1]++;
                        if (this.laneSpans[i][1] == hitBoxes[i << 1][1]) {
                            this.currentPositions[i][2] = 0;
                            this.currentPositions[i][0] = hitBoxes[i << 1][0];
                            this.currentPositions[i][1] = hitBoxes[i << 1][1];
                        }
                    }
                    g.drawLine(meltingPointXY[i][0], meltingPointXY[i][1], this.laneSpans[i][0], this.laneSpans[i][1]);
                }
            }
            if (this.currentPositions[i][2] == 0) {
                if (this.currentPositions[i][0] != hitBoxes[i][0] || 
                        this.currentPositions[i][1] != hitBoxes[i][1] || 
                        itemPeriod % (3*speed + 1) >= 3*speed) {
                    // The head moves 4 pixels per call, and the corner tests use == 240. Starting
                    // x values must therefore be multiples of 4, or x steps past 240 and the head
                    // never turns down the right edge.
                    if (this.currentPositions[i][0] == 0 && this.currentPositions[i][1] == 0) {
                        this.currentPositions[i][0] += speed;
                    } else if (this.currentPositions[i][1] == 0 && this.currentPositions[i][0] > 0 && 
                            this.currentPositions[i][0] < 240) {
                        this.currentPositions[i][0] += speed;
                    } else if (this.currentPositions[i][0] == 240 && this.currentPositions[i][1] == 0) {
                        this.currentPositions[i][1] += speed;
                    } else if (this.currentPositions[i][0] == 0 && this.currentPositions[i][1] > 0) {
                        this.currentPositions[i][1] -= speed;
                    } else if (this.currentPositions[i][0] == 240 && this.currentPositions[i][1] > 0) {
                        this.currentPositions[i][1] += speed;
                    }
                }
            } else if (this.currentPositions[i][2] == 1 && 
                   (this.currentPositions[i][0] != hitBoxes[(i << 1) + 1][0] || 
                    this.currentPositions[i][1] != hitBoxes[(i << 1) + 1][1] || 
                    itemPeriod % (3*speed + 1) >= 3*speed)) {
                if (this.currentPositions[i][0] == 0 && this.currentPositions[i][1] == 0) {
                    this.currentPositions[i][1] += speed;
                } else if (this.currentPositions[i][1] == 0 && this.currentPositions[i][0] > 0 && 
                        this.currentPositions[i][0] < 240) {
                    this.currentPositions[i][0] -= speed;
                } else if (this.currentPositions[i][0] == 240 && this.currentPositions[i][1] == 0) {
                    this.currentPositions[i][0] -= speed;
                } else if (this.currentPositions[i][0] == 240 && this.currentPositions[i][1] > 0) {
                    this.currentPositions[i][1] -= speed;
                } else if (this.currentPositions[i][0] == 0 && this.currentPositions[i][1] > 0) {
                    this.currentPositions[i][1] += speed;
                }
            }
            // The next call's trail starts again from the head's new position.
            this.laneSpans[i][0] = this.currentPositions[i][0];
            this.laneSpans[i][1] = this.currentPositions[i][1];
        }
    }
    
    /**
     * Only one countdown image is shown at a time, chosen by how far deadline lies before
     * startTime2 (d = startTime2 - deadline). Image 0 shows for d > 10000, image 1 for 6000 < d <
     * 9400, image 2 for 4000 < d < 5400, image 3 for 2000 < d < 3400, and image 4 for 0 < d <
     * 1400. In the gaps nothing is drawn: d = 5700 shows nothing, and so does d <= 0. Anchor 17 is
     * TOP|HCENTER.
     */
    public void drawCountdown(Graphics g){
        if (CheckTable.checkValues[1] != byteEnabled) {
            return;
        }
        int y = 210;
        if (deadline < startTime2-10000) {
            g.drawImage(this.countdownImages[0], 120, y, 17);
        } else if (deadline < startTime2-6000 
                && deadline > startTime2-9400) {
            g.drawImage(this.countdownImages[1], 120, y, 17);
        } else if (deadline < startTime2-4000 
                && deadline > startTime2-5400) {
            g.drawImage(this.countdownImages[2], 120, y, 17);
        } else if (deadline < startTime2-2000 
                && deadline > startTime2-3400) {
            g.drawImage(this.countdownImages[3], 120, y, 17);
        } else if (deadline < startTime2 
                && deadline > startTime2-1400) {
            g.drawImage(this.countdownImages[4], 120, y, 17);
        }
    }
    
    public void drawScoreLabel(Graphics g,int panelTranslateY){
        if (CheckTable.checkValues[3] != confirmButtonGate) {
            return;
        }
        int y = 211;
        // Because && binds tighter than ||, this reads (no best score and bonusValue >= 0) or
        // flags[0] set. Either case shows marker 0.
        if (bestScores[this.animTick] == 0 && bonusValue >= 0 || flags[0] != 0) {
            drawCenteredImage(g, 0, 120+panelTranslateY, y);
        } else {
            // The marker depends on the sign of bonusValue and on level, taken in pairs. Levels 0
            // and 1 always give marker 1, and levels outside 0 to 9 give marker 0. markerImages
            // needs at least 15 entries.
            if (bonusValue < 0) {
                if (level == 0 || level == 1) {
                    drawCenteredImage(g, 1, 120+panelTranslateY, y);
                } else if (level == 2 || level == 3) {
                    drawCenteredImage(g, 11, 120+panelTranslateY, y);
                } else if (level == 4 || level == 5) {
                    drawCenteredImage(g, 12, 120+panelTranslateY, y);
                } else if (level == 6 || level == 7) {
                    drawCenteredImage(g, 13, 120+panelTranslateY, y);
                } else if (level == 8 || level == 9) {
                    drawCenteredImage(g, 14, 120+panelTranslateY, y);
                } else {
                    drawCenteredImage(g, 0, 120+panelTranslateY, y);
                }
            } else if (bonusValue > 0) {
                if (level == 0 || level == 1) {
                    drawCenteredImage(g, 1, 120+panelTranslateY, y);
                } else if (level == 2 || level == 3) {
                    drawCenteredImage(g, 5, 120+panelTranslateY, y);
                } else if (level == 4 || level == 5) {
                    drawCenteredImage(g, 6, 120+panelTranslateY, y);
                } else if (level == 6 || level == 7) {
                    drawCenteredImage(g, 7, 120+panelTranslateY, y);
                } else if (level == 8 || level == 9) {
                    drawCenteredImage(g, 8, 120+panelTranslateY, y);
                } else {
                    drawCenteredImage(g, 0, 120+panelTranslateY, y);
                }
            } else {
                if (level == 0 || level == 1) {
                    drawCenteredImage(g, 1, 120+panelTranslateY, y);
                } else if (level == 2 || level == 3) {
                    drawCenteredImage(g, 2, 120+panelTranslateY, y);
                } else if (level == 4 || level == 5) {
                    drawCenteredImage(g, 3, 120+panelTranslateY, y);
                } else if (level == 6 || level == 7) {
                    drawCenteredImage(g, 4, 120+panelTranslateY, y);
                } else {
                    drawCenteredImage(g, 0, 120+panelTranslateY, y);
                }
            }
        }
    }

    /**
     * Despite its name, panelTranslateY is the x coordinate. The image is drawn twice: once
     * TOP|RIGHT (24), ending at x, and once through drawDirectImage TOP|LEFT (20), starting at x.
     * Both copies are centred vertically on y, so a 30-pixel-high marker at y 211 has its top at
     * 196.
     */
    public void drawCenteredImage(Graphics g,int imageIndex,int panelTranslateY,int y) {
        if (CheckTable.checkValues[0] != expectedKey) {
            return;
        }
        g.drawImage(this.markerImages[imageIndex], panelTranslateY, 
                y - this.markerImages[imageIndex].getHeight() / 2, 24);
        drawDirectImage(g, this.markerImages[imageIndex], panelTranslateY, 
                y - this.markerImages[imageIndex].getHeight() / 2, 20, 8192);
    }
    
    public void drawBonusBanner(Graphics g) {
        if (CheckTable.checkValues[2] != bonusGate) {
            return;
        }
        int y;
        // The banner row is 208 when petStats[selectedSlot][1] % 3 is positive and 224 otherwise.
        // A negative stat gives a negative remainder, so it also lands on 224.
        if (this.petStats[this.selectedSlot][1] % 3 > 0) {
            y = 208;
        } else {
            y = 224;
        }
        if (bonusType == 0) {
            return;
        }
        // For levels 0 to 5 the label is centred on x 120 (anchor 17). Corner decorations go at
        // its top-left (anchor 20) and bottom-right (anchor 40, BOTTOM|RIGHT). Levels below 3 use
        // decoration 24, and the others use decoration 25.
        if ((level >= 0 && level < 6)) {
            switch (bonusType) {
                case 1:
                    g.drawImage(labelImages[10], 120, y, 17);
                    if (level < 3) {
                        g.drawImage(labelImages[24], 
                            120 - labelImages[10].getWidth()/2, y,20);
                        g.drawImage(labelImages[24],
                            120+labelImages[10].getWidth()/2, y+
                            labelImages[10].getHeight(),40);
                    } else {
                        g.drawImage(labelImages[25], 
                            120 - labelImages[10].getWidth()/2, y,20);
                        g.drawImage(labelImages[25],
                            120+labelImages[10].getWidth()/2, y+
                            labelImages[10].getHeight(),40);
                    }
                    break;
                case 2:
                    g.drawImage(labelImages[7], 120, y, 17);
                    if (level < 3) {
                        // For this label the top-left decoration is lowered to half the label
                        // height minus 7.
                        g.drawImage(labelImages[24], 
                            120 -labelImages[7].getWidth()/2, 
                            y +labelImages[7].getHeight()/2-7,20);

                        g.drawImage(labelImages[24], 
                            120 +labelImages[7].getWidth()/2, 
                            y +labelImages[7].getHeight(),40);
                    } else {
                        g.drawImage(labelImages[25], 
                            120 -labelImages[7].getWidth()/2, 
                            y +labelImages[7].getHeight()/2-7,20);

                        g.drawImage(labelImages[25], 
                            120 +labelImages[7].getWidth()/2, 
                            y +labelImages[7].getHeight(),40);
                    }
                    break;
                case 3:
                    g.drawImage(labelImages[4], 120, y, 17);
                    if (level < 3) {
                        g.drawImage(labelImages[24], 
                                120 - labelImages[4].getWidth()/2, y,20);
                        g.drawImage(labelImages[24], 
                                120+labelImages[4].getWidth()/2, 
                                y +labelImages[4].getHeight(),40);
                    } else {
                        g.drawImage(labelImages[25], 
                                120 - labelImages[4].getWidth()/2, y,20);
                        g.drawImage(labelImages[25], 
                                120+labelImages[4].getWidth()/2, 
                                y +labelImages[4].getHeight(),40);
                    }
                    break;
                case 4:
                    g.drawImage(labelImages[1], 120, y, 17);
                    // Shows the number bonusValue - 1. labelImages[21] is a strip of 21-pixel
                    // glyphs. Each digit clips to one 21x25 cell whose bottom is at y + 17 (anchor
                    // 36, BOTTOM|LEFT), and shifts the strip left by digit * 21. For example,
                    // bonusValue 37 shows 36: the strip moves 63 pixels for the 3 and 126 pixels
                    // for the 6. Values above 1000 show no digits.
                    if (this.bonusValue > 1) {
                        int x = 171;
                        g.drawImage(labelImages[18], 146, y-22, 20);
                        if (this.bonusValue <= 10) {
                            g.setClip(x, y+17-25, 21, 25);
                            g.drawImage(labelImages[21], x-(this.bonusValue-1)*21, y+17, 36);
                            // The clip must be reset to the full 240x320 screen, or later drawing
                            // stays confined to the digit cell.
                            g.setClip(0, 0, 240, 320);
                        } else if (this.bonusValue <= 100) {
                            g.setClip(x, y+17-25, 21, 25);
                            g.drawImage(labelImages[21], x-((this.bonusValue-1)/10)*21, y+17, 36);
                            g.setClip(x+21, y+17-25, 21, 25);
                            g.drawImage(labelImages[21], x-((this.bonusValue-1)%10)*21+21, y+17, 36);
                            g.setClip(0, 0, 240, 320);
                        } else if (this.bonusValue <= 1000) {
                            g.setClip(x, y+17-25, 21, 25);
                            g.drawImage(labelImages[21], x-((this.bonusValue-1)/100)*21, y+17, 36);
                            g.setClip(x+21, y+17-25, 21, 25);
                            g.drawImage(labelImages[21], x-((this.bonusValue-1)/10)*21+21, y+17, 36);
                            g.setClip(x+21+21, y+17-25, 21, 25);
                            g.drawImage(labelImages[21], x-((this.bonusValue-1)%10)*21+21+21, y+17, 36);
                            g.setClip(0, 0, 240, 320);
                        }
                        if (level < 3) {
                            g.drawImage(labelImages[24], 146+labelImages[18].getWidth(), y-22, 24);
                        } else {
                            g.drawImage(labelImages[25], 146+labelImages[18].getWidth(), y-22, 24);
                        }
                    }
                    if (level < 3) {
                        g.drawImage(labelImages[24], 
                                120 - labelImages[1].getWidth()/2, y,20);
                        g.drawImage(labelImages[24],
                                120+labelImages[1].getWidth()/2, y+
                                labelImages[1].getHeight(),40);
                    } else {
                        g.drawImage(labelImages[25], 
                                120 - labelImages[1].getWidth()/2, y,20);
                        g.drawImage(labelImages[25],
                                120+labelImages[1].getWidth()/2, y+
                                labelImages[1].getHeight(),40);
                    }
                    break;
                case 5:
                    g.drawImage(labelImages[13], 120, y, 17);
                    if (level < 3) {
                        g.drawImage(labelImages[24], 120 - labelImages[13].getWidth()/2, y,20);
                        g.drawImage(labelImages[24], 120+labelImages[13].getWidth()/2, y+labelImages[13].getHeight(),40);
                    } else {
                        g.drawImage(labelImages[25], 120 - labelImages[13].getWidth()/2, y,20);
                        g.drawImage(labelImages[25], 120+labelImages[13].getWidth()/2, y+labelImages[13].getHeight(),40);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // imageOffset is always 0 here, so these cases use labels 9, 6, 3, 0 and 12 with
            // decoration 26.
            if (level == 6 || level == 7 || level == 8) {
                int imageOffset = 0;
                switch (bonusType) {
                    case 1:
                        g.drawImage(labelImages[9 + imageOffset], 120, y, 17);
                        g.drawImage(labelImages[26], 
                                120 - labelImages[9 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(labelImages[26], 120 + labelImages[9 + imageOffset].getWidth()/2,
                                y + labelImages[9 + imageOffset].getHeight(),40);
                        break;
                    case 2:
                        g.drawImage(labelImages[6 + imageOffset], 120, y, 17);
                        g.drawImage(labelImages[26], 120 - labelImages[6 + imageOffset].getWidth()/2,
                                y + labelImages[6 + imageOffset].getHeight()/2-7,20);
                        g.drawImage(labelImages[26], 120+labelImages[6 + imageOffset].getWidth()/2,
                                y + labelImages[6 + imageOffset].getHeight(),40);
                        break;
                    case 3:
                        g.drawImage(labelImages[3 + imageOffset], 120, y, 17);
                        g.drawImage(labelImages[26], 120 - labelImages[3 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(labelImages[26], 120+labelImages[3 + imageOffset].getWidth()/2,
                                y + labelImages[3 + imageOffset].getHeight(),40);
                        break;
                    case 4:
                        g.drawImage(labelImages[0 + imageOffset], 120, y, 17);
                        if (this.bonusValue > 1) {
                            g.drawImage(labelImages[19], 146, y-12, 20);
                            if (this.bonusValue <= 10) {
                                // The glyph cells here are 18x22 starting at x 166, with bottoms
                                // at y + 16.
                                g.setClip(166, y+16-22, 18, 22);
                            g.drawImage(labelImages[22], 166 - (this.bonusValue-1)*18, y+16, 36);
                                g.setClip(0, 0, 240, 320);
                            } else if (this.bonusValue <= 100) {
                                g.setClip(166, y+16-22, 18, 22);
                            g.drawImage(labelImages[22], 166 - ((this.bonusValue-1)/10)*18, y+16, 36);
                                g.setClip(184, y+16-22, 18, 22);
                            g.drawImage(labelImages[22], 166 - ((this.bonusValue-1)%10)*18+18, y+16, 36);
                                g.setClip(0, 0, 240, 320);
                            } else if (this.bonusValue <= 1000) {
                                g.setClip(166, y+16+20-22, 18, 22);
                            g.drawImage(labelImages[22], 166 - ((this.bonusValue-1)/100)*18, y+16, 36);
                                g.setClip(184, y+16-22, 18, 22);
                            g.drawImage(labelImages[22], 166 - ((this.bonusValue-1)/10)*18+18, y+16, 36);
                                g.setClip(202, y+16-22, 18, 22);
                            g.drawImage(labelImages[22], 166 - ((this.bonusValue-1)%10)*18+18+18, y+16, 36);
                                g.setClip(0, 0, 240, 320);
                            }
                            g.drawImage(labelImages[24], 146+labelImages[19].getWidth(), y-12, 24);
                        }
                        g.drawImage(labelImages[26], 
                                120 - labelImages[0 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(labelImages[26], 120+labelImages[0 + imageOffset].getWidth()/2, y+labelImages[0].getHeight(),40);
                        break;
                    case 5:
                        g.drawImage(labelImages[12 + imageOffset], 120, y, 17);
                        g.drawImage(labelImages[26], 120 - labelImages[12 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(labelImages[26], 120+labelImages[12 + imageOffset].getWidth()/2, 
                                y +labelImages[12 + imageOffset].getHeight(),40);
                        break;
                    default:
                        break;
                }
            } else if (level == 9 || level == 10) {
                // Levels 9 to 14 draw a single label, lowered a little further for each pair of
                // levels. Levels above 14, and negative levels, draw nothing.
                g.drawImage(labelImages[15], 120, y+11, 17);
                return;
            } else if (level == 11 || level == 12) {
            g.drawImage(this.labelImages[16], 120, y+12, 17);
                return;
            } else if (level == 13 || level == 14) {
            g.drawImage(this.labelImages[17], 120, y+13, 17);
                // Clearing bonusType means levels 13 and 14 show this banner for only one call.
                // Later calls return at the bonusType check.
                bonusType = 0;
            }
        }            
    }
    
    /**
     * Returns the position (0, 1 or 2) of the largest argument. On a tie the earlier argument
     * wins, so x == y > z gives 0. The six tests cover every ordering, so the final return is
     * reached only through the CheckTable gate.
     */
    public int indexOfMax(int x, int y, int z) {
        if (CheckTable.checkValues[5] != checksumEnabled) {
            return 0;
        }
        if (x >= y && y >= z) return 0;
        if (x >= z && z >= y) return 0;
        if (y >= x && x >= z) return 1;
        if (y >= z && z >= x) return 1;
        if (z >= x && x >= y) return 2;
        if (z >= y && y >= x) return 2;        
        return 0;
    }
    
}
