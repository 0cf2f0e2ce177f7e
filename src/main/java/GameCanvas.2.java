import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable, GameConstants {

    public int[][] petStats = new int[3][4];
    public static int[][] hitBoxes;

    int selectedSlot = 0;
    int[][] slotStats = new int[3][4];
    static int[] animFrames;
    int[] animSetIndex = new int[3];
    Player player;
    int frameCounter = 0;
    int roundCounter = 0;

    static int level;
    static long startTime;
    static long leadInTime;
    static long lastTime;
    static long deadline;
    static long duration;
    static int[] bestScores;
    static int currentMode;
    static int activeCount;
    static int capacity;
    static int[][] itemSlots;
    static int cursor;
    static int combo;
    static int flashPhase;

    static int[][] counts;
 
    boolean needsRedraw = false;
    int bonusCount = 0;
    int itemCount = 0;
    boolean[] done = new boolean[2];
    /**
     * Each rival's current sizeTable row.
     */
    int[] positions = new int[2];
    /**
     * Row 0 is the player and rows 1 and 2 are the rivals. Column 0 holds the score and column 1
     * the secondary total.
     */
    int[][] hitCounts = new int[3][2];
    int bonusValue = 0;
    int bonusType = 0;

    int[][] currentPositions;
    int[][] laneSpans;
    public static int[][] anchors;

    int animTick = 0;
    int[] flags = new int[3];
    static int keyCode;

    static int[] lengths;
    int[] delayTicks;
    public static int[] beamColors;

    public static int guardKey0 = 33837;
    public static int guardKey1 = 33837;
    public static int guardKey2 = 64578;
    public static int guardKey3 = 24275;
    public static int guardKey5 = 41954;
    public static int guardKey7 = 57143;

    
    /**
     * ISSUANCE OF ITEMS
     */
    public void rollItems() {
        // The method runs only when guardKey1 matches CheckTable.guardKeys[1]; otherwise the slots
        // keep their previous values.
        if (guardKey1 != CheckTable.guardKeys[1]) {
            return;
        }
        bonusCount = 0;
        int a;
        switch (petStats[selectedSlot][1] % 3) {
            case 0:
                if (this.itemCount > 5 && petStats[selectedSlot][2] == 1) {
                    for (a = 0; a < activeCount; a++) {
                        // The threshold rises by 10 per ten items: itemCount 6 gives 10, 25 gives
                        // 30, and 90 or more gives 100. Bonus values are stored as -1 - r so
                        // decodeSlot can tell them from plain directions.
                        if (randomInt(100) < (this.itemCount / 10 + 1) * 10) {
                            bonusCount++;
                            itemSlots[a][1] = -1 - (randomInt(4));
                        } else {
                            itemSlots[a][1] = randomInt(4);
                        }
                    }
                } else {
                    for (a = 0; a < activeCount; a++) {
                        itemSlots[a][1] = randomInt(4);
                    }
                }
                break;
            case 1:
                if (this.itemCount > 5 && petStats[selectedSlot][2] == 1) {
                    for (a = 0; a < activeCount; a++) {
                        if (randomInt(100) < (this.itemCount / 10 + 1) * 10) {
                            bonusCount++;
                            itemSlots[a][1] = -1 - (randomInt(4));
                            itemSlots[a][2] = -1 - (randomInt(4));
                            itemSlots[a][3] = -1 - (randomInt(4));
                        } else {
                            itemSlots[a][1] = randomInt(4);
                            itemSlots[a][2] = randomInt(4);
                            itemSlots[a][3] = randomInt(4);
                        }
                    }
                } else {
                    for (a = 0; a < activeCount; a++) {
                        itemSlots[a][1] = randomInt(4);
                        itemSlots[a][2] = randomInt(4);
                        itemSlots[a][3] = randomInt(4);
                    }
                }
                break;

            case 2:
                if (this.itemCount > 5 && petStats[selectedSlot][2] == 1) {
                    // Slot 0 is skipped here because its value comes from the player's first key
                    // in handleKey.
                    for (a = 1; a < activeCount; a++) {
                        if (randomInt(100) < (this.itemCount / 10 + 1) * 10) {
                            bonusCount++;
                            itemSlots[a][1] = -1 - (randomInt(4));
                            itemSlots[a][2] = -1 - (randomInt(4));
                            itemSlots[a][3] = -1 - (randomInt(4));
                        } else {
                            itemSlots[a][1] = randomInt(4);
                            itemSlots[a][2] = randomInt(4);
                            itemSlots[a][3] = randomInt(4);
                        }
                    }
                } else {
                    for (a = 1; a < activeCount; a++) {
                        itemSlots[a][1] = randomInt(4);
                        itemSlots[a][2] = randomInt(4);
                        itemSlots[a][3] = randomInt(4);
                    }
                }
                break;
        }

    }

    // Sets up the settings and variables of a round
    public void initGame() {
        if (guardKey5 != CheckTable.guardKeys[5]) {
            return;
        }

        // bestScores and animFrames need 3 entries and counts needs 3 rows of 6, all allocated
        // before this call.
        for (int a = 0; a < 3; a++) {
            bestScores[a] = 0;
            animFrames[a] = 0;
            flags[a] = a;
            animSetIndex[a] = 0;
        }
        for (int a = 0; a < 2; a++) {
            hitCounts[0][a] = 0;
            hitCounts[1][a] = 0;
            hitCounts[2][a] = 0;
        }
        for (int a = 0; a < 6; a++) {
            counts[0][a] = 0;
            counts[1][a] = 0;
            counts[2][a] = 0;
        }

        // itemCount drives bonus odds, capacity, rival success rates and penalty tiers.
        itemCount = levelOf(slotStats[selectedSlot][0]);

        animTick = 0;
        int a, b, c;
        // Only layouts 0 and 2 rebuild the lane tables; any other value keeps the previous round's
        // tables. hitBoxes holds two entries per lane.
        switch (petStats[selectedSlot][3]) {
            case 0:
                a = 4;
                delayTicks = new int[a];
                hitBoxes = null;
                hitBoxes = new int[a << 1][2];
                int hitBoxa[][] = {
                    {0, 56},
                    {240, 56},
                    {0, 56},
                    {240, 56},
                    {0, 64},
                    {240, 64},
                    {0, 64},
                    {240, 64},};
                for (b = 0; b < (a << 1); b++) {
                    for (c = 0; c < hitBoxa[b].length; c++) {
                        hitBoxes[b][c] = hitBoxa[b][c];
                    }
                }
                currentPositions = null;
                currentPositions = new int[a][3];
                int deviceSetupa[][] = {
                    {40, 0, 0},
                    {80, 0, 0},
                    {152, 0, 1},
                    {192, 0, 1},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < deviceSetupa[b].length; c++) {
                        currentPositions[b][c] = deviceSetupa[b][c];
                    }
                }
                laneSpans = null;
                laneSpans = new int[a][2];
                int laneSpanse[][] = {
                    {41, 0},
                    {81, 0},
                    {150, 0},
                    {190, 0},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < laneSpanse[b].length; c++) {
                        laneSpans[b][c] = laneSpanse[b][c];
                    }
                }
                anchors = null;
                anchors = new int[a][2];
                int anchorsa[][] = {
                    {9, 74},
                    {39, 74},
                    {199, 74},
                    {231, 74},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < anchorsa[b].length; c++) {
                        anchors[b][c] = anchorsa[b][c];
                    }
                }
                beamColors = null;
                beamColors = new int[a];
                int colors[] = {
                    0xCBFFFF,
                    0xFFDFA7,
                    0xCBFFCF,
                    0xFFFF8B,};
                for (b = 0; b < a; b++) {
                    beamColors[b] = colors[b];
                }

                break;
            case 2:
                a = 3;
                this.delayTicks = null;
                this.delayTicks = new int[a];
                hitBoxes = null;
                hitBoxes = new int[a << 1][2];
                int dd[][] = {
                    {0, 120},
                    {240, 56},
                    {0, 32},
                    {240, 32},
                    {0, 64},
                    {240, 84},};
                for (b = 0; b < (a << 1); b++) {
                    for (c = 0; c < dd[b].length; c++) {
                        hitBoxes[b][c] = dd[b][c];
                    }
                }
                currentPositions = null;
                currentPositions = new int[a][3];
                int fg[][] = {
                    {0, 40, 0},
                    {0, 120, 0},
                    {240, 76, 1},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < fg[b].length; c++) {
                        currentPositions[b][c] = fg[b][c];
                    }
                }
                laneSpans = null;
                laneSpans = new int[a][2];
                int h[][] = {
                    {0, 40},
                    {0, 120},
                    {240, 76},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < h[b].length; c++) {
                        laneSpans[b][c] = h[b][c];
                    }
                }
                anchors = null;
                anchors = new int[a][2];
                int i[][] = {
                    {17, 158},
                    {120, 152},
                    {228, 158},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < i[b].length; c++) {
                        anchors[b][c] = i[b][c];
                    }
                }
                beamColors = null;
                beamColors = new int[a];
                int j[] = {
                    0xF8F9E9,
                    0xF8F9E9,
                    0xF8F9E9,};
                for (b = 0; b < a; b++) {
                    beamColors[b] = j[b];
                }

                break;
            default:

        }
        
        level = 0;
        
        /* Timing of the input window */
        leadInTime = 10000L;
        // Input is accepted only while elapsed time is above 10000 ms and below duration minus
        // 1000 ms.
        lastTime = 1000L;
        duration = scoreTable[1][petStats[selectedSlot][0]];
        bestScores[0] = 0;
        bestScores[1] = 0;
        bestScores[2] = 0;

        currentMode = 3;

        // Sets the maximum sequence length: itemCount below 6 gives 6, 6-11 gives 7, 12-17 gives
        // 8, and 18 or more gives 9. The activeCount < 10 checks in applyAction rely on this cap.
        if (itemCount < 6) {
            capacity = 6;
        } else if (itemCount < 12) {
            capacity = 7;
        } else if (itemCount < 18) {
            capacity = 8;
        } else {
            capacity = 9;
        }

        itemSlots = null;
        // Style petStats[selectedSlot][1] % 3 chooses the layout. Style 0 uses one direction
        // column (2 ints per slot), while styles 1 and 2 use three. Styles 0 and 1 start at length
        // 1 and style 2 at length 6.
        if (petStats[selectedSlot][1] % 3 == 0) {
            activeCount = 1;
            itemSlots = new int[capacity][2];
        } else if (petStats[selectedSlot][1] % 3 == 1) {
            activeCount = 1;
            itemSlots = new int[capacity][4];
        } else {
            activeCount = 6;
            itemSlots = new int[capacity][4];
        }
        // Items are rolled before their state column is cleared. Column 0 of each slot is 0 for
        // pending and 2 for entered.
        rollItems();
        
        /* Reset the state of the active items */
        for (a = 0; a < activeCount; a++) {
            itemSlots[a][0] = 0;
        }

        restartPending = false;
        cursor = 0;
        combo = 0;
        flashPhase = 0;
        keyCode = 0;
        for (a = 0; a < 6; a++) {
            counts[0][a] = 0;
        }
        deadline = 0L;
        roundCounter = 0;

        startCount = 0;
        startTime = System.currentTimeMillis();
        bonusValue = 0;
        baseTime = 0;

        done[0] = false;
        done[1] = false;

        play(petStats[selectedSlot][0], 2);
    }
    
    static int startCount;
    static int mode;
    static long baseTime;
    static boolean restartPending;

    /**
     * Per-frame update: timing, final scoring at the end of the round,
     * the input window and the background animation.
     */
    public void update() {
        if (guardKey2 != CheckTable.guardKeys[2]) {
            return;
        }

        int a;
        if (petStats[selectedSlot][1] > 2) {
            // Rival rows roll once per 41-frame cycle, when combo is 0, and only inside the input
            // window. This test uses the elapsed time from the previous frame, because deadline is
            // refreshed below.
            if ((combo == 0) && (deadline > leadInTime) && (deadline < duration - lastTime)) {
                applyHits();
            }
        }
        deadline = System.currentTimeMillis() - startTime;
        baseTime = player.getMediaTime();

        if (deadline >= duration) {
            stopSound();
            if (petStats[selectedSlot][1] > 2) {
                // A tie with a rival counts as not beating it. Beating both doubles the gains,
                // beating one pays the normal rate, and beating neither adds nothing. Example:
                // hitCounts[0][1] of 10 adds 17 or 8 to stat 2 by integer division. The rest of
                // this update still runs after changeState(15).
                if ((hitCounts[0][0] > hitCounts[1][0]) && (hitCounts[0][0] > hitCounts[2][0])) {
                    slotStats[selectedSlot][0] += hitCounts[0][0] << 1;
                    slotStats[selectedSlot][1] += counts[0][1];
                    slotStats[selectedSlot][2] += hitCounts[0][1] * 170 / 100;
                    slotStats[selectedSlot][3] += hitCounts[0][1] << 1;
                } else if (hitCounts[0][0] > hitCounts[1][0] || hitCounts[0][0] > hitCounts[2][0]) {
                    slotStats[selectedSlot][0] += hitCounts[0][0];
                    slotStats[selectedSlot][1] += counts[0][1];
                    slotStats[selectedSlot][2] += hitCounts[0][1] * 85 / 100;
                    slotStats[selectedSlot][3] += hitCounts[0][1];
                }
            } else {
                slotStats[selectedSlot][0] += hitCounts[0][0];
                slotStats[selectedSlot][1] += counts[0][1];
                slotStats[selectedSlot][2] += hitCounts[0][1] * 85 / 100;
                slotStats[selectedSlot][3] += hitCounts[0][1];
            }

            saveData();
            changeState(15);
        }
        if (deadline == leadInTime) {
            combo = 1;
            keyCode = 0;
        } else {
            // combo runs 1-40 and then returns to 0, a 41-frame cycle. handleKey accepts confirms
            // only at 29-36, and applyHits runs at 0.
            if (combo < 40) {
                combo++;
                if (!done[0] && !done[1] && deadline > leadInTime && deadline < duration - lastTime) {
                    handleKey();
                }
                // At frame 38 a lock in done[0] is released. Otherwise, from itemCount 10, a cycle
                // with no confirm or restart (needsRedraw still false) clears the entry.
                if (combo == 38) {
                    if (done[0]) {
                        keyCode = 0;
                        done[0] = false;
                    } else if (itemCount >= 10) {
                        requestRestart(!needsRedraw);
                    }
                }

            } else if (combo == 40) {
                if (!done[0] && !done[1] && deadline > leadInTime && deadline < duration - lastTime) {
                    handleKey();
                }
                combo = 0;
                needsRedraw = false;
            }

            // handleKey sets flashPhase to 41 after a confirm or miss, and the next frame puts
            // cursor and level back to 0.
            if (flashPhase == 41) {
                flashPhase = 0;
                cursor = 0;
                level = 0;
            }
            // level counts frames up to 41 and then stays there, clearing the feedback values
            // every frame until something resets it.
            if (level < 41) {
                level++;
            } else if (level == 41) {
                bestScores[0] = 0;
                bonusType = 0;
                bonusValue = 0;
            }
            // Requests from handleKey and requestRestart take effect here one frame later: items
            // are rerolled and all entries cleared.
            if (restartPending) {
                rollItems();
                for (a = 0; a < activeCount; a++) {
                    itemSlots[a][0] = 0;
                }

                needsRedraw = true;
                restartPending = false;
            }
        }

        /*Mechanics of frame showing, animation delay*/
        if (frameCounter % 3 == 0) {
            if (startCount == lengths[mode] - 1) {
                mode = randomInt(9);
                startCount = 0;
            } else {
                startCount++;
            }
        }
    }
    
    /* The game logics*/
    
    // Rolls random hits for the two rival rows (index 1 and 2)
    public void applyHits() {
        if (guardKey1 != CheckTable.guardKeys[1]) {
            return;
        }

        int b;
        // Tiers are tried in order and the first success stops the loop. Failing all four counts a
        // miss in counts[row][5]. successRates needs a row for itemCount / 10.
        for (b = 1; b < 5; b++) {
            if (randomInt(100) < successRates[this.itemCount / 10][b - 1]) {
                if (b == 1 && randomInt(100) < 50) {
                    counts[1][0]++;
                    counts[1][b]++;
                    hitCounts[1][1] += randomInt(9);
                }
                counts[1][b]++;
                hitCounts[1][0] += sizeTable[positions[0]][b - 1];
                positions[0]++;
                // The rival position wraps to 0 in modes 3 and 4 and to 6 otherwise, so sizeTable
                // needs at least capacity rows.
                if (positions[0] >= capacity) {
                    if (petStats[selectedSlot][1] == 4 || petStats[selectedSlot][1] == 3) {
                        positions[0] = 0;
                    } else {
                        positions[0] = 6;
                    }

                }
                System.out.println(successRates[this.itemCount / 10][b - 1] + " " + positions[0] + " " + sizeTable[positions[0]][b - 1]);
                bestScores[1] = randomInt(10) + 1;
                break;
            } else {
                if (b == 4) {
                    counts[1][5]++;
                    bestScores[1] = 0;
                }
            }
        }
        for (b = 1; b < 5; b++) {
            if (randomInt(100) < successRates[this.itemCount / 10][b - 1]) {
                if (b == 1 && randomInt(100) < 50) {
                    counts[2][0]++;
                    counts[2][b]++;
                    hitCounts[2][1] += randomInt(9);
                }
                counts[2][b]++;
                hitCounts[2][0] += sizeTable[positions[1]][b - 1];
                positions[1]++;
                if (positions[1] >= capacity) {
                    if (petStats[selectedSlot][1] == 4 || petStats[selectedSlot][1] == 3) {
                        positions[1] = 0;
                    } else {
                        positions[1] = 6;
                    }
                }
                bestScores[2] = randomInt(10) + 1;
                break;
            } else {
                if (b == 4) {
                    counts[2][5]++;
                    bestScores[2] = 0;
                }
            }
        }
    }
    
    /* The repetition of the game uses this method to determine the
       action that the player wishes to execute*/

    public void handleKey() {
        if (guardKey7 != CheckTable.guardKeys[7]) {
            return;
        }

        int a;
        // 53 is Canvas.KEY_NUM5, and 5 is treated the same. A confirm needs every item entered
        // (cursor == activeCount) and combo at 29-36.
        if (keyCode == 53 || keyCode == 5) {
            if (cursor == activeCount && combo > 28 && combo < 37) {
                // Length grows by one per confirmed sequence. At capacity it drops back to its
                // starting length, and from itemCount 60 this also sets done[1], which stops input
                // for the rest of the round.
                if (activeCount < capacity) {
                    activeCount++;
                } else {

                    if (petStats[selectedSlot][1] % 3 == 0) {
                        activeCount = 1;
                    } else if (petStats[selectedSlot][1] % 3 == 1) {
                        activeCount = 1;
                    } else {
                        activeCount = 6;
                    }
                    if (itemCount >= 60) {
                        done[1] = true;
                    }
                    cursor = 0;
                }

                // activeCount has already grown or wrapped above, so the sequence is scored at its
                // new length. With capacity 7, confirming three items scores as length 4.
                applyAction(combo);

                if (activeCount < 3) {
                    bestScores[0] = randomInt(5) + 1;
                } else if (activeCount <= 6) {
                    bestScores[0] = randomInt(3) + 6;
                } else {
                    bestScores[0] = randomInt(3) + 9;
                }

                flashPhase = 41;
                restartPending = true;
                needsRedraw = true;
                if (petStats[selectedSlot][1] % 3 == 0) {
                    level = 0;
                } else if (flags[0] == 0) {
                    level = 0;
                }
            } else {
                // A confirm that comes too early or outside the window drops back to the starting
                // length and counts a miss.
                for (a = 0; a < activeCount; a++) {
                    itemSlots[a][0] = 0;
                    if (petStats[selectedSlot][1] % 3 == 0) {
                        activeCount = 1;
                    } else if (petStats[selectedSlot][1] % 3 == 1) {
                        activeCount = 1;
                    } else {
                        activeCount = 6;
                    }

                    bestScores[0] = 0;
                    bonusType = 5;
                    bonusValue = 0;
                }
                cursor = 0;
                counts[0][5]++;
                flashPhase = 41;
                restartPending = true;

                requestRestart(true);
                // This is set after requestRestart so the -1 miss marker holds whichever tier ran.
                bonusValue = -1;
                level = 0;
            }
            keyCode = 0;
        } else if (keyCode > 0) {
            if (petStats[selectedSlot][1] % 3 == 0) {
                if (cursor < activeCount && decodeSlot(itemSlots[cursor][1]) == keyToDigit(keyCode)) {
                    itemSlots[cursor][0] = 2;
                    cursor++;
                } else {
                    // Below itemCount 10, an extra direction after the sequence is complete is
                    // ignored. Otherwise any wrong key counts a miss.
                    if (itemCount >= 10 || cursor != activeCount) {
                        counts[0][5]++;
                        if (cursor < activeCount) {
                            for (a = 0; a < activeCount; a++) {
                                itemSlots[a][0] = 0;
                            }

                            cursor = 0;
                        }

                        requestRestart(true);
                    }
                }

            } else if (petStats[selectedSlot][1] % 3 == 1) {
                // Row 0 of columns 1-3 doubles as a marker, where -5 rules that column out. A key
                // is accepted if it matches any column still open, and every column it fails to
                // match is closed, so the player ends up following one column. Example: values (0,
                // 2, 0) with direction 0 close column 2 only. The -5 test comes before decodeSlot
                // because decodeSlot(-5) returns 1.
                if (cursor < activeCount && ((itemSlots[0][1] != -5 && decodeSlot(itemSlots[cursor][1]) == keyToDigit(keyCode))
                        || (itemSlots[0][2] != -5 && decodeSlot(itemSlots[cursor][2]) == keyToDigit(keyCode)) || (itemSlots[0][3] != -5 && decodeSlot(itemSlots[cursor][3]) == keyToDigit(keyCode)))) {
                    if (decodeSlot(itemSlots[cursor][1]) != keyToDigit(keyCode)) {
                        itemSlots[0][1] = -5;
                    }
                    if (decodeSlot(itemSlots[cursor][2]) != keyToDigit(keyCode)) {
                        itemSlots[0][2] = -5;
                    }
                    if (decodeSlot(itemSlots[cursor][3]) != keyToDigit(keyCode)) {
                        itemSlots[0][3] = -5;
                    }
                    itemSlots[cursor][0] = 2;
                    cursor++;
                } else {

                    // In this style a wrong first key costs nothing; a miss is counted only once
                    // part of the sequence has been entered.
                    if (itemCount >= 10 || cursor != activeCount) {
                        if (cursor != 0) {
                            counts[0][5]++;
                            for (a = 0; a < activeCount; a++) {
                                itemSlots[a][0] = 0;
                            }
                        }

                        cursor = 0;
                        restartPending = true;

                        requestRestart(true);
                    }
                }
            } else {
                // In this style slot 0 is never rolled. The first direction key fills all three
                // columns of slot 0 and counts as entered.
                if (cursor == 0) {
                    if (keyToDigit(keyCode) >= 0) {
                        itemSlots[0][0] = 2;
                        itemSlots[0][1] = keyToDigit(keyCode);
                        itemSlots[0][2] = keyToDigit(keyCode);
                        itemSlots[0][3] = keyToDigit(keyCode);
                        cursor++;
                    }
                } else {
                    if (cursor < activeCount && ((itemSlots[0][1] != -5 && decodeSlot(itemSlots[cursor][1]) == keyToDigit(keyCode))
                            || (itemSlots[0][2] != -5 && decodeSlot(itemSlots[cursor][2]) == keyToDigit(keyCode)) || (itemSlots[0][3] != -5 && decodeSlot(itemSlots[cursor][3]) == keyToDigit(keyCode)))) {
                        if (decodeSlot(itemSlots[cursor][1]) != keyToDigit(keyCode)) {
                            itemSlots[0][1] = -5;
                        }
                        if (decodeSlot(itemSlots[cursor][2]) != keyToDigit(keyCode)) {
                            itemSlots[0][2] = -5;
                        }
                        if (decodeSlot(itemSlots[cursor][3]) != keyToDigit(keyCode)) {
                            itemSlots[0][3] = -5;
                        }
                        itemSlots[cursor][0] = 2;
                        cursor++;
                    } else {
                        if (itemCount >= 10 || cursor != activeCount) {
                            counts[0][5]++;
                            for (a = 0; a < activeCount; a++) {
                                itemSlots[a][0] = 0;
                            }

                            cursor = 0;

                            requestRestart(true);
                        }
                    }
                }

            }
            keyCode = 0;
        }
    }
    
    /* Clears the current sequence; at higher levels it also shortens it */
    public void requestRestart(boolean reset) {
        if (guardKey0 != CheckTable.guardKeys[0]) {
            return;
        }

        int ii;
        // The penalty rises with itemCount. From 60, the entry clears, length returns to its
        // start, and done[0] blocks input until frame 38. From 30, length also resets. Below 30
        // only the entry clears. With reset false this only marks a redraw.
        if (itemCount >= 60 && reset) {
            for (ii = 0; ii < activeCount; ii++) {
                itemSlots[ii][0] = 0;
            }

            restartPending = true;
            cursor = 0;
            if (petStats[selectedSlot][1] % 3 == 2) {
                activeCount = 6;
            } else {
                activeCount = 1;
            }
            bonusValue = -1;
            bestScores[0] = 0;
            done[0] = true;
        } else {
            if (itemCount >= 30 && reset) {
                for (ii = 0; ii < activeCount; ii++) {
                    itemSlots[ii][0] = 0;
                }

                restartPending = true;
                cursor = 0;
                if (petStats[selectedSlot][1] % 3 == 2) {
                    activeCount = 6;
                } else {
                    activeCount = 1;
                }
                bestScores[0] = 0;
                bonusValue = -1;
            } else {
                if (itemCount >= 10 && reset) {
                    for (ii = 0; ii < activeCount; ii++) {
                        itemSlots[ii][0] = 0;
                    }

                    restartPending = true;
                    cursor = 0;
                    bestScores[0] = 0;
                } else {
                    if (reset) {
                        for (ii = 0; ii < activeCount; ii++) {
                            itemSlots[ii][0] = 0;
                        }

                        restartPending = true;
                        cursor = 0;
                        bestScores[0] = 0;
                    }
                }
            }

        }
        needsRedraw = true;
        keyCode = 0;
    }
    
    /* Negative slot values are bonus items; this maps them to
     the key index that matches them */
     
    private int decodeSlot(int value) {
        // On a guard mismatch this returns 0, which is a valid direction.
        if (guardKey1 != CheckTable.guardKeys[1]) {
            return 0;
        }
        int index = 0;
        // Non-negative values are plain directions. A negative value v maps through index -1 - v:
        // -1 gives 2, -2 gives 3, -3 gives 0, and -4 or lower gives 1.
        if (value >= 0) {
            return value;
        } else {
            index = -1 - value;
        }

        if (index == 0) {
            return 2;
        }
        if (index == 1) {
            return 3;
        }
        if (index == 2) {
            return 0;
        } else {
            return 1;
        }
    }
    
    /* Scores a completed sequence according to the timing value
     * at which it was confirmed */

    public void applyAction(int timing) {
        if (guardKey3 != CheckTable.guardKeys[3]) {
            return;
        }

        if (itemCount >= 60 || itemCount >= 30 || itemCount < 10) {}

        // Bonus items from the last rollItems pay 100 each on any confirm, even a mistimed one.
        hitCounts[0][0] += bonusCount * 100;
        hitCounts[0][1] = hitCounts[0][1] + bonusCount;

        // timing is combo after its increment. 32-33 is the centre tier, then 31/34, 30/35 and
        // 29/36 going outward.
        if (timing == 29 || timing == 36) {
            counts[0][4]++;
            if (activeCount > 0) {
                hitCounts[0][0] += sizeTable[activeCount - 1][3];
            }

            bonusValue = 0;
            bonusType = 1;
        } else if (timing == 30 || timing == 35) {
            counts[0][3]++;
            if (activeCount > 0 && activeCount < 10) {
                hitCounts[0][0] += sizeTable[activeCount - 1][2];
            }
            bonusValue = 0;
            bonusType = 2;
        } else if (timing == 31 || timing == 34) {
            counts[0][2]++;
            if (activeCount > 0 && activeCount < 10) {
                hitCounts[0][0] += sizeTable[activeCount - 1][1];
            }
            bonusValue = 0;
            bonusType = 3;
        } else if (timing == 32 || timing == 33) {
            // bonusValue is a centre-hit streak. Other tiers set it to 0 and a miss sets it to -1,
            // so the first centre hit after a miss only brings it to 0 and adds no points.
            bonusValue++;
            counts[0][1]++;
            if (bonusValue > 0) {
                if (activeCount > 0 && activeCount < 10) {
                    // This also reads row activeCount, so sizeTable needs rows 0-9 for lengths up
                    // to 9. Example: with counts[0][0] at 3 and activeCount 4 this adds
                    // sizeTable[3][0]*3/2 + sizeTable[4][0].
                    hitCounts[0][0] += sizeTable[activeCount - 1][0] * counts[0][0] / 2 + sizeTable[activeCount][0];
                } else {
                    if (activeCount > 0 && activeCount < 10) {
                        hitCounts[0][0] += sizeTable[activeCount - 1][0];
                    }
                }
            }

            if (bonusValue > 1) {
                // counts[0][0] grows from the second centre hit in a row onward and scales later
                // centre scores. The other tiers leave it unchanged.
                counts[0][0]++;
            }

            if (activeCount > 0 && activeCount < 10) {
                hitCounts[0][1] = hitCounts[0][1] + activeCount;
            }

            bonusType = 4;
        } else {
            // This is reached only with a timing outside 29-36.
            bonusValue = -1;
        }
    }
    
    /* Lookup table that remaps an index */

    public int mapIndex(int value) {
        if (guardKey1 != CheckTable.guardKeys[1]) {
            return 0;
        }

        // Values 0-9 map to a permutation of 0-9; 10, 11 and anything else give 0.
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 6;
            case 4:
                return 7;
            case 5:
                return 8;
            case 6:
                return 2;
            case 7:
                return 5;
            case 8:
                return 9;
            case 9:
                return 4;
            case 10:
                return 0;
            case 11:
                return 0;
            default:
                return 0;
        }
    }
    
    /* Maps a key value to its direction index 0-3, or -1 for other keys */

    public int keyToDigit(int key) {
        if (guardKey7 != CheckTable.guardKeys[7]) {
            return 0;
        }

        // 52, 50, 54 and 56 are Canvas.KEY_NUM4, KEY_NUM2, KEY_NUM6 and KEY_NUM8; 3, 1, 4 and 2
        // map to the same directions. A guard mismatch returns 0, which is also direction 0.
        if (key == 3 || key == 52) {
            return 0;
        } else {
            if (key == 1 || key == 50) {
                return 1;
            } else {
                if (key == 4 || key == 54) {
                    return 2;
                } else {
                    if (key == 2 || key == 56) {
                        return 3;
                    } else {
                        return -1;
                    }
                }
            }
        }
    }
}
