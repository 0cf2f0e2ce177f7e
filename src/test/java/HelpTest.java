import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** The music switch, the tutorial, the help pages and the about screen. */
public class HelpTest {
    static GameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
        Game.key(-5); // the music question, option 0: music on
        Game.toMainMenu();
    }

    static boolean playing() {
        return game.player != null && game.player.getState() == Player.STARTED;
    }

    static void press(boolean tap) throws Exception {
        if (tap) {
            Game.tap(120, 100);
        } else {
            Game.key(-5);
        }
    }

    /**
     * Walks the tutorial until stage {@code until} or its end: every dialog page, the left arrow
     * the lessons ask for, and the fire press while the bar's marker is in the window
     * (frameCounter 29..36 of the 0..41 cycle). Returns how many pages stage 3 showed.
     */
    static int walkTutorial(boolean taps, int until) throws Exception {
        int pages = 0;
        for (int i = 0; i < 3000 && GameCanvas.screenState == 11 && game.stage != until; i++) {
            int stage = game.stage;
            if (stage == 3) {
                pages = Math.max(pages, game.dialogPage + 1);
            }
            if (stage == 4 || stage == 10 && game.dialogPage == 0) {
                Game.key(-3);
            }
            if (stage == 7 || stage == 10 ? game.frameCounter > 29 && game.frameCounter < 34
                    : stage != 1 && stage != 8 && stage != 11 && (stage != 4 || taps)) {
                press(taps);
            }
            Thread.sleep(20);
        }
        return pages;
    }

    static void toRound() throws Exception {
        game.slotNames[0] = "Yaya"; // a character (creating one is the creation test's walk)
        Game.key(-5);
        Game.waitFor(6);
        Game.key(-5);
        Game.waitFor(10);
    }

    @Test
    public void theMusicQuestionOptionsAndThePauseMenuSwitchTheMusic() throws Exception {
        assertEquals(0, game.musicChoice);
        assertTrue(playing());
        Game.keys(-2, -2, -5);
        Game.waitFor(4);
        assertEquals(0, game.menuCursor); // "Bật nhạc" marked: the current choice
        Game.keys(-2, -5); // "Tắt nhạc"
        Game.waitFor(2);
        assertEquals(1, game.musicChoice);
        assertFalse(playing());
        Game.keys(-2, -2, -5);
        Game.waitFor(4);
        assertEquals(1, game.menuCursor);
        Game.keys(-1, -5);
        Game.waitFor(2);
        assertTrue(playing());
        assertEquals(0, game.currentSoundId);

        toRound();
        Game.key(-5);
        Game.waitFor(18);
        Game.key(-6);
        Game.waitFor(8);
        assertTrue(playing());
        Game.keys(-6, -2, -5); // pause, "Tắt nhạc", back to the round
        assertEquals(8, GameCanvas.screenState);
        assertEquals(1, game.musicChoice);
        assertFalse(playing());
        Game.keys(-6, -5); // pause, "Bật nhạc"
        assertEquals(0, game.musicChoice);
        assertTrue(playing());
        Game.keys(-6, -2, -2, -5); // pause, main menu
        Game.waitFor(2);
    }

    @Test
    public void keysWalkTheTutorialFromHelpToItsEndAndBackToHelp() throws Exception {
        Game.keys(-2, -2, -2, -5);
        Game.waitFor(3);
        Game.key(-5);
        Game.waitFor(11);
        assertEquals(4, game.currentSoundId);
        assertTrue(playing());
        assertEquals(255, Game.loops()); // the menu's count, but on the tutorial's new player
        assertEquals(4, walkTutorial(false, -1));
        Game.waitFor(3);
        assertFalse(playing());
        Game.key(-7);
        Game.waitFor(2);
    }

    @Test
    public void tapsTurnEveryTutorialPageTheBarTimesThePressAndFromCreationItEndsInTheSettings()
            throws Exception {
        toRound();
        Game.keys(-2, -5); // an empty slot: creation
        Game.waitFor(14);
        game.slotNames[1] = "Mimi"; // the name form is the creation test's walk
        Game.keys(-1, -1, -5); // OK
        Game.waitFor(11);
        assertEquals(4, walkTutorial(true, 7));
        while (game.frameCounter > 20) {
            Thread.sleep(10);
        }
        Game.tap(120, 100); // before the window: a miss
        assertEquals(7, game.stage);
        assertEquals(1, game.dialogPage);
        Game.tap(120, 100);
        assertEquals(0, game.dialogPage);
        walkTutorial(true, -1);
        Game.waitFor(18);
        assertEquals(1, game.selectedSlot);
        Game.key(-7);
        Game.waitFor(2);
    }

    @Test
    public void helpPagesTurnWithWrapAroundAndBackReturns() throws Exception {
        Game.keys(-2, -2, -2, -5);
        Game.waitFor(3);
        Game.keys(-2, -5); // "Hướng dẫn"
        Game.waitFor(26);
        Game.key(-3); // left from page 1 wraps to page 8 (43 lines, six a page)
        assertEquals(7, game.menuCursor);
        Game.keys(-4, -4);
        assertEquals(1, game.menuCursor);
        Game.key(-7);
        Game.waitFor(3);
        Game.keys(-2, -2, -5); // "Đăng điểm"
        Game.waitFor(27);
        Game.key(-3); // 20 lines: 4 pages
        assertEquals(3, game.menuCursor);
        Game.key(-4);
        assertEquals(0, game.menuCursor);
        Game.tap(190, 305);
        Game.waitFor(3);
        Game.tap(190, 305);
        Game.waitFor(2);
    }

    @Test
    public void aboutShowsAndBackReturns() throws Exception {
        Game.tap(20, 250); // the about item
        Game.tap(50, 305);
        Game.waitFor(5);
        Game.key(-7);
        Game.waitFor(2);
    }
}
