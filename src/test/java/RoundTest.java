import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game settings (18), the round (8) with rivals, pause (9), results (15) and level-ups. */
public class RoundTest {
    static GameCanvas g;
    static final int[] ARROW = {-3, -1, -4, -2}; // directions 0..3: left, up, right, down

    @BeforeClass
    public static void start() throws Exception {
        g = Game.toMainMenu();
        g.slotNames[0] = "Ann";
        g.charFaces[0] = new int[] {0, 1, 2, 3, 4, 5, 1};
    }

    @Before
    public void mainMenu() throws Exception {
        g.alertShown = false;
        g.musicChoice = 0; // music on
        g.slotStats[0] = new int[4];
        g.roundSettings[0] = new int[4];
        if (GameCanvas.screenState != 2) {
            g.changeState(2);
        }
    }

    /** Main menu Start -> slots (6) -> character 0 (10) -> settings (18), by keys. */
    static void toSettings(int score) throws Exception {
        g.slotStats[0][0] = score;
        Game.key(-5);
        Game.waitFor(6);
        Game.key(-5);
        Game.waitFor(10);
        Game.key(-5);
        Game.waitFor(18);
    }

    static int[] limits() {
        return new int[] {g.settingLimits[0], g.settingLimits[1], g.settingLimits[2], g.settingLimits[3]};
    }

    /** Lets the round end through update by shortening it, with the player's score set first. */
    static void endRound(int score) throws Exception {
        GameCanvas.duration = GameCanvas.roundTime + 400;
        Thread.sleep(100);
        g.dancerScores[0][0] = score;
        Game.waitFor(15);
    }

    @Test
    public void settingsCycleWithinTheLevelLimitsThenStartOrGoBack() throws Exception {
        toSettings(0); // level 1: three songs, two modes, no reverse arrows, one stage
        assertArrayEquals(new int[] {3, 2, 1, 1}, limits());
        Game.key(-4);
        assertEquals(0, g.roundSettings[0][0]);
        Game.keys(-3, -3);
        assertEquals(1, g.roundSettings[0][0]);
        Game.keys(-2, -4, -4, -4, -2, -4, -2, -4);
        assertArrayEquals(new int[] {1, 1, 0, 0}, g.roundSettings[0]);
        Game.key(-7);
        Game.waitFor(2);

        toSettings(GameConstants.levelThresholds[29] + 1); // level 30
        assertArrayEquals(new int[] {9, 6, 2, 3}, limits());
        Game.keys(-3, -2, -3, -3, -2, -4, -2, -3);
        assertArrayEquals(new int[] {1, 5, 1, 2}, g.roundSettings[0]);
        Game.tap(100, 70); // a tap picks a row
        assertEquals(0, g.menuCursor);
        Game.keys(-1, -5); // fire on the last row starts
        Game.waitFor(8);
        assertEquals(7, g.bgImages.length); // the images of stage 2
        assertEquals(GameConstants.songTable[1][1], GameCanvas.duration);
    }

    @Test
    public void aRoundScoresAConfirmedSequenceAndAMissAndEndsAfterTheSong() throws Exception {
        toSettings(0);
        Game.key(-6);
        Game.waitFor(8);
        assertEquals(GameConstants.songTable[1][2], GameCanvas.duration);
        assertEquals(2, g.currentSoundId);
        assertEquals(Player.STARTED, g.player.getState());
        assertEquals(13, g.bgImages.length);
        assertNotNull(g.animData.bodyImage);
        for (int i = 0; i < 4; i++) {
            assertNotNull(g.animData.clothImages[i]);
            assertNotNull(g.animData.clothSizes[i]);
        }
        Thread.sleep(300);
        assertEquals(8, GameCanvas.screenState); // the countdown of the lead-in
        GameCanvas.startTime -= GameCanvas.leadInTime;
        Thread.sleep(200);

        Game.key(ARROW[GameCanvas.itemSlots[0][1]]);
        Thread.sleep(150);
        assertEquals(1, GameCanvas.cursor);
        while (GameCanvas.beatFrame != 31) {
            Thread.sleep(2);
        }
        Game.key(-5); // fire in the centre of the window: perfect
        Thread.sleep(150);
        assertEquals(1, GameCanvas.ratingCounts[0][1]);
        assertEquals(180, g.dancerScores[0][0]); // pointsTable[2][0] at the grown length 2
        assertEquals(2, g.dancerScores[0][1]);
        Game.key(ARROW[(GameCanvas.itemSlots[0][1] + 1) % 4]); // a wrong arrow: miss
        Thread.sleep(150);
        assertEquals(1, GameCanvas.ratingCounts[0][5]);
        assertEquals(180, g.dancerScores[0][0]);
        Game.paint();
        while (GameCanvas.beatFrame != 31) {
            Thread.sleep(2);
        }
        GameCanvas.activeCount = GameCanvas.cursor = GameCanvas.capacity; // a full sequence
        Game.key(-5); // perfect, the first after the miss: no points, but G-coin by its length
        Thread.sleep(150);
        int coin = 2 + GameCanvas.capacity;
        assertEquals(coin, g.dancerScores[0][1]);
        assertEquals(1, GameCanvas.activeCount); // then it starts short again

        endRound(180);
        assertArrayEquals(new int[] {180, 2, coin * 85 / 100, coin}, g.slotStats[0]);
        RecordStore rs = RecordStore.openRecordStore("dance1", false);
        String saved = new String(rs.getRecord(1), "UTF-8");
        rs.closeRecordStore();
        assertTrue(saved, saved.startsWith("Ann|180|2|" + coin * 85 / 100 + "|" + coin + "|"));
        Game.paint();
        Game.key(-5);
        Game.waitFor(18);
    }

    @Test
    public void theStreakBannerShowsEachDigitAndTheMirroredDollKeepsItsClothesOn() throws Exception {
        toSettings(0);
        Game.key(-6);
        Game.waitFor(8);
        Game.key(-6); // pause: the banner and the doll stay still
        assertEquals(9, GameCanvas.screenState);
        int digits = Game.rgb(g.pushFontImages[21], 0, 0);
        Image off = Image.createImage(240, 320);
        g.rating = 4;
        g.perfectStreak = 150; // shows 149: at frames 0-5 the cells start at x 171, bottom at 241
        g.feedbackFrame = 0;
        g.drawBonusBanner(off.getGraphics());
        assertEquals(digits, Game.rgb(off, 200, 230)); // the tens digit's cell
        off = Image.createImage(240, 320);
        g.feedbackFrame = 6; // here the cells start at x 166, bottom at 240
        g.drawBonusBanner(off.getGraphics());
        assertEquals(digits, Game.rgb(off, 175, 230));
        assertEquals(digits, Game.rgb(off, 193, 230));

        AnimationData doll = new AnimationData(new int[7]);
        doll.clothImages[0] = Image.createImage(40, 90); // an opaque white layer
        doll.clothOffsets[0][0] = new short[] {10, 0, 10, 0}; // fields 0 and 2 cancel out
        off = Image.createImage(240, 320);
        Graphics gr = off.getGraphics();
        gr.setColor(0);
        gr.fillRect(0, 0, 240, 320);
        doll.drawCharacter(gr, 0, 1, 120, 200); // frame 1 is mirrored: the body spans x 100..139
        assertEquals(0xffffff, Game.rgb(off, 135, 150));
        assertEquals(0, Game.rgb(off, 95, 150));
    }

    @Test
    public void rivalsDanceAndScoreAndBeatingBothOneOrNoneDecidesTheGain() throws Exception {
        int score = 7000000; // level 12: four modes
        toSettings(score);
        Game.keys(-2, -3);
        assertEquals(3, g.roundSettings[0][1]);
        int[][] rivals = {{900, 900}, {900, 1000}, {1000, 1100}}; // a tie does not beat
        int[] gain = {2000, 1000, 0};
        for (int i = 0; i < 3; i++) {
            Game.key(-6);
            Game.waitFor(8);
            assertEquals(2, Game.loops()); // each round's new player, the same count as the last
            if (i == 0) {
                GameCanvas.startTime -= GameCanvas.leadInTime;
                for (int t = 0; t < 200 && g.dancerScores[1][0] + g.dancerScores[2][0] == 0; t++) {
                    Thread.sleep(50);
                }
                assertTrue(g.dancerScores[1][0] + g.dancerScores[2][0] > 0);
                Game.paint();
            }
            GameCanvas.duration = GameCanvas.roundTime + 400;
            Thread.sleep(100);
            g.dancerScores[0][1] = 10;
            g.dancerScores[1][0] = rivals[i][0];
            g.dancerScores[2][0] = rivals[i][1];
            endRound(1000);
            score += gain[i];
            assertEquals(score, g.slotStats[0][0]);
            Game.paint();
            Game.key(-5);
            Game.waitFor(18);
        }
        assertEquals(17 + 8, g.slotStats[0][2]);
    }

    @Test
    public void resultsShowTheLevelUpMessagesAndFireReturnsToTheSettings() throws Exception {
        toSettings(GameConstants.levelThresholds[1]); // the last score of level 1
        Game.key(-6);
        Game.waitFor(8);
        endRound(1);
        assertTrue(g.alertShown);
        assertArrayEquals(GameConstants.announcements[1], g.dialogLines); // a new song
        Game.paint();
        Game.key(-5); // the first key only closes the message
        assertEquals(15, GameCanvas.screenState);
        Game.key(-5);
        Game.waitFor(18);
        assertEquals(4, g.settingLimits[0]);

        g.slotStats[0][0] = GameConstants.levelThresholds[5]; // the last score of level 5
        Game.key(-6);
        Game.waitFor(8);
        endRound(1);
        assertTrue(g.alertShown);
        assertEquals("\u0110\u00e3 m\u1edf ch\u1ebf \u0111\u1ed9 \u0111\u1ea3o h\u01b0\u1edbng", g.dialogLines[1]);
        Game.tap(120, 150);
        Game.tap(50, 305);
        Game.waitFor(18);
        Game.keys(-2, -2, -4);
        assertEquals(1, g.roundSettings[0][2]); // reverse arrows can be switched on
    }

    @Test
    public void pauseStopsTheMusicAndItsMenuResumesSwitchesMusicRestartsOrLeaves() throws Exception {
        toSettings(0);
        Game.tap(50, 305);
        Game.waitFor(8);
        Thread.sleep(300);
        Game.key(-6);
        assertEquals(9, GameCanvas.screenState);
        assertTrue(g.player.getState() != Player.STARTED);
        long left = GameCanvas.duration;
        assertTrue(left < GameConstants.songTable[1][2]);
        Game.key(-5); // resume
        assertEquals(8, GameCanvas.screenState);
        assertEquals(Player.STARTED, g.player.getState());

        g.display.setCurrent(new Form("x")); // the canvas is hidden
        Game.waitFor(9);
        assertTrue(g.player.getState() != Player.STARTED);
        g.display.setCurrent(g);
        Thread.sleep(300);
        assertEquals(9, GameCanvas.screenState);
        Game.tap(100, 155); // music off, then play on
        Game.tap(50, 305);
        assertEquals(8, GameCanvas.screenState);
        assertEquals(1, g.musicChoice);
        assertTrue(g.player.getState() != Player.STARTED);
        Game.key(-6); // music on again
        Game.tap(100, 155);
        Game.tap(50, 305);
        assertEquals(0, g.musicChoice);
        assertEquals(Player.STARTED, g.player.getState());

        Game.tap(200, 305); // the back box pauses too
        assertEquals(9, GameCanvas.screenState);
        Game.tap(100, 195); // restart
        Game.tap(50, 305);
        assertEquals(8, GameCanvas.screenState);
        assertEquals(GameConstants.songTable[1][2], GameCanvas.duration);
        Game.key(-6);
        Game.tap(100, 235); // main menu
        Game.key(-5);
        Game.waitFor(2);
    }
}
