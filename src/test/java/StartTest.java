import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 1 and 13: the start from the music question to the main menu, its cursor, and the exit. */
public class StartTest {
    static GameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    @Test
    public void keysWalkFromTheMusicQuestionToTheMainMenuAndExitEndsTheMidlet() throws Exception {
        assertEquals(-1, GameCanvas.screenState);
        Game.paint();
        Game.toMainMenu();
        assertTrue(Game.current());
        Game.key(-2);
        assertEquals(1, game.cursor3);
        Game.key(-1);
        Game.key(-1);
        assertEquals(6, game.cursor3);
        Game.tap(20, 170);
        assertEquals(6, game.cursor3);
        Game.tap(100, 270);
        assertEquals(4, game.cursor3);
        Game.key(-5);
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Game.midlet; i++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() != Game.midlet);
    }
}
