/*
 * The tests run in name order against one shared canvas and build on each other. The first creates
 * slot 0 as "An", the second creates a character in slot 1 and abandons it, and the third creates
 * one in slot 2 and restarts the canvas. The fourth deletes that slot 2 character. Each test
 * checks live fields against a drawn pixel or against the raw saved record.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Creating, choosing and deleting characters, and keeping them across a restart. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterTest {
    static GameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.toMainMenu();
    }

    /** Types into the open name form, presses its delete command, then OK; waits for the canvas. */
    static void name(String typed) throws Exception {
        // Polls up to 100 times at 50 ms each, 5 s in all, for the form to become the displayed
        // screen.
        TextInputForm f = game.currentDialog;
        for (int i = 0; i < 100 && Display.getDisplay(Game.midlet).getCurrent() != f; i++) {
            Thread.sleep(50);
        }
        assertTrue(f != null && Display.getDisplay(Game.midlet).getCurrent() == f);
        assertEquals("Nh\u1eadp t\u00ean cho nh\u00e2n v\u1eadt", f.getTitle());
        f.textField.setString(typed);
        // The delete command trims the last typed character before OK. So " Anx" is stored as
        // "An", with the leading space dropped too, and "Bob" is stored as "Bo".
        f.commandAction(TextInputForm.DELETE_COMMAND, f);
        f.commandAction(TextInputForm.OK_COMMAND, f);
        // Waits for the canvas to be shown again after OK.
        for (int i = 0; i < 100 && !Game.current(); i++) {
            Thread.sleep(50);
        }
        assertTrue(Game.current());
    }

    static String record() throws Exception {
        // The argument false opens only an existing store. Record 1 holds all slots on one line.
        RecordStore rs = RecordStore.openRecordStore("dance1", false);
        String s = new String(rs.getRecord(1), "UTF-8");
        rs.closeRecordStore();
        return s;
    }

    static int rgb(int x, int y) {
        return Game.rgb(Game.paint(), x, y);
    }

    @Test
    public void a_createWithAnEmptyNameMistakeAndTwoItems() throws Exception {
        Game.key(-5);
        Game.waitFor(14);
        Game.keys(-2, -2, -2, -2, -2, -2, -2, -5);
        assertTrue(game.alertShown);
        assertEquals("B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean", game.dialogLines[0]);
        Game.key(-5);
        Game.tap(150, 30);
        Game.tap(50, 300);
        name(" Anx");
        assertEquals("An", game.slotNames[0]);
        // Sampled before the arrow keys, so the later check proves that the drawn look changed and
        // not only charFaces.
        int body = rgb(9, 110);
        Game.keys(-2, -4, -2, -3, -2, -2, -4, -2, -4);
        assertEquals(0x8A6A6A, rgb(9, 110));
        assertTrue(body != 0x8A6A6A);
        assertArrayEquals(new int[] {1, 3, 1, 0, 0, 1, 0}, game.charFaces[0]);
        Game.tap(150, 260);
        Game.tap(50, 300);
        Game.waitFor(11);
        // In the record these values appear in decimal, with 0xf1 as 241 and 0xf0 as 240.
        assertArrayEquals(new int[] {0xf1, 0xf0, 0xf0, 0xf1, 15}, game.wardrobe[0]);
        assertEquals("An|0|0|0|0|1|3|1|0|0|1|0|241|240|240|241|15;;;", record());
    }

    @Test
    public void b_chooseAFilledSlotOrCreateInAFreeOne() throws Exception {
        // Jumps straight to the main menu, leaving the tutorial that creation led to.
        game.changeState(2);
        Game.key(-5);
        Game.waitFor(6);
        Game.key(-5);
        Game.waitFor(10);
        // Slot 0's look in the slot list still has the colour chosen in the first test.
        assertEquals(0x8A6A6A, rgb(41, 80));
        Game.keys(-2, -5);
        Game.waitFor(14);
        assertEquals(1, game.selectedSlot);
        assertEquals("", game.slotNames[1]);
        Game.key(-5);
        name("Bob");
        assertEquals("Bo", game.slotNames[1]);
        // Up then fire backs out of creation to the main menu, and the typed name is discarded.
        Game.keys(-1, -5);
        Game.waitFor(2);
        assertEquals("", game.slotNames[1]);
        Game.key(-5);
        Game.waitFor(6);
        Game.tap(50, 300);
        Game.waitFor(10);
        Game.tap(100, 60);
        Game.tap(50, 300);
        Game.waitFor(18);
        assertEquals(0, game.selectedSlot);
    }

    @Test
    public void c_restartFindsTheSlotsAgain() throws Exception {
        // Set directly so that the record written next carries stats that the restart must read
        // back.
        game.slotStats[0] = new int[] {120, 3, 45, 7};
        game.phoneNumber = "13800138000";
        Game.key(-7);
        Game.waitFor(2);
        Game.key(-5);
        Game.waitFor(6);
        Game.key(-5);
        Game.waitFor(10);
        Game.keys(-2, -2, -5); // the third slot, behind an empty one
        Game.waitFor(14);
        Game.key(-5);
        name("Cyx");
        Game.keys(-2, -2, -2, -2, -2, -4, -2, -2, -5);
        Game.waitFor(11);
        assertArrayEquals(new int[] {0xf1, 0xf1, 0xf0, 0xf1, 15}, game.wardrobe[2]);
        // Stops the old game loop and waits for it to end, so afterwards only the new canvas
        // touches the store and the display.
        game.running = false;
        game.thread.join();
        GameCanvas old = game;
        // The assertions below check that the new canvas has read the slots and the phone number
        // from the store by the end of construction.
        game = new GameCanvas(Game.midlet);
        assertArrayEquals(old.slotNames, game.slotNames);
        assertArrayEquals(old.slotStats, game.slotStats);
        assertArrayEquals(old.charFaces, game.charFaces);
        assertArrayEquals(old.wardrobe, game.wardrobe);
        assertEquals("13800138000", game.phoneNumber);
        // The helper, the midlet and the display are pointed at the new canvas so that later key
        // presses reach it.
        Game.canvas = game;
        Game.midlet.canvas = game;
        Display.getDisplay(Game.midlet).setCurrent(game);
        Game.toMainMenu();
        Game.key(-5);
        Game.waitFor(6);
        Game.key(-5);
        Game.waitFor(10);
        assertEquals(0x8A6A6A, rgb(41, 80));
    }

    @Test
    public void d_deleteAsksAndWipesTheSlot() throws Exception {
        Game.key(-7);
        Game.waitFor(2);
        Game.keys(-5);
        Game.waitFor(6);
        Game.keys(-2, -5);
        Game.waitFor(17);
        // Slot 1 is still empty, so choosing it for deletion only raises the alert.
        Game.keys(-2, -5);
        assertTrue(game.alertShown);
        assertEquals("Slot tr\u1ed1ng, kh\u00f4ng x\u00f3a \u0111\u01b0\u1ee3c", game.dialogLines[0]);
        Game.key(-5);
        Game.tap(100, 60);
        Game.tap(50, 300);
        Game.waitFor(20);
        Game.tap(130, 170);
        Game.waitFor(17);
        Game.keys(-2, -2, -5);
        Game.waitFor(20);
        // Key code 49 is the '1' key, which answers the deletion question.
        Game.key(49);
        Game.waitFor(2);
        assertEquals("", game.slotNames[2]);
        // Slot 0 keeps the stats set in the restart test, the phone number follows the slots, and
        // the third slot is gone.
        assertEquals("An|120|3|45|7|1|3|1|0|0|1|0|241|240|240|241|15;;;13800138000;", record());
    }
}
