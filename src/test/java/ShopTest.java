/*
 * Drives the shop and wardrobe of save slot 0 through simulated key presses and screen taps, then
 * checks the G-coin balance, the wardrobe words, the worn look and the saved record. Each wardrobe
 * word starts with a 0xf nibble and gains one nibble per owned item, in the order bought: buying
 * item 1 turns 0xf0 into 0xf01. Every test first calls toShopMenu, which rewrites the slot so it
 * does not depend on what an earlier test left behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import org.junit.BeforeClass;
import org.junit.Test;

/** The shop (12, 23, 21, 24) and the wardrobe (22, 25) of slot 0, paid in G-coin (slotStats[..][2]). */
public class ShopTest {
    /**
     * Shared by every test and set once in start, so a test must not depend on the screen the
     * previous test ended on.
     */
    static GameCanvas g;

    @BeforeClass
    public static void start() throws Exception {
        g = Game.toMainMenu();
    }

    /** Gives slot 0 a character (gender, look, wardrobe, G-coin) and walks main menu item 6 -> slot 0 -> shop menu. */
    static void toShopMenu(int gender, int[] wardrobe, int coins) throws Exception {
        // Presses -7 at most nine times, stopping once the main menu (state 2) is up, so the walk
        // works from any screen an earlier test left.
        for (int i = 0; i < 9 && GameCanvas.screenState != 2; i++) {
            Game.key(-7);
        }
        Game.waitFor(2);
        // The slot is written directly before it is opened, so the shop screens read these values.
        g.slotNames[0] = "An";
        g.charFaces[0] = new int[] {gender, 0, 0, 0, 0, 0, 0};
        g.wardrobe[0] = wardrobe;
        g.slotStats[0][2] = coins;
        Game.keys(-1, -5);
        Game.waitFor(12);
        Game.key(-5);
        Game.waitFor(23);
    }

    @Test
    public void buyTwoItemsThenTooFewGcoin() throws Exception {
        toShopMenu(1, new int[] {0xf0, 0xf0, 0xf0, 0xf0, 15}, 24000);
        Game.key(-5);
        Game.waitFor(21);
        Game.keys(-4, -4, -2, -5, 49);                   // trousers, item 1: try it on
        assertEquals(1, g.equipped[4]);
        assertEquals(0, g.charFaces[0][4]);
        Game.keys(-5, 50);                               // buy it: 8000, the price shown for her
        // 24000 - 8000 = 16000.
        assertEquals(16000, g.slotStats[0][2]);
        // Item 1 is appended as a new last nibble: 0xf0 becomes 0xf01.
        assertEquals(0xf01, g.wardrobe[0][2]);
        Game.keys(-4, -4, -5);
        Game.tap(140, 175);                              // '2' buys pet 0: 16000
        assertEquals(0, g.slotStats[0][2]);
        // The pet word 15 is just the 0xf marker with no items; buying pet 0 appends a nibble and
        // makes it 0xf0.
        assertEquals(0xf0, g.wardrobe[0][4]);
        RecordStore rs = RecordStore.openRecordStore("dance1", false);
        // The saved wardrobe fields are the words in decimal: 0xf0 = 240, 0xf01 = 3841.
        assertTrue(new String(rs.getRecord(1), "UTF-8").startsWith("An|0|0|0|0|1|0|0|0|0|0|0|240|240|3841|240|240;"));
        rs.closeRecordStore();
        Game.keys(-3, -2, -5, 50);                       // shoes 1 (13000): refused
        assertTrue(g.alertShown);
        assertEquals("Kh\u00f4ng \u0111\u1ee7 G-coin", g.dialogLines[0]);
        assertEquals(0xf0, g.wardrobe[0][3]);
        // The refusal leaves the player in the shop's item list.
        assertEquals(21, GameCanvas.screenState);
    }

    @Test
    public void wearAnItemButKeepTheWornOneAndThePet() throws Exception {
        toShopMenu(0, new int[] {0xf0, 0xf0, 0xf01, 0xf0, 0xf2}, 0);
        Game.keys(-2, -5);
        Game.waitFor(22);
        Game.keys(-4, -4, -2);                           // trousers, item 1
        Game.tap(50, 300);
        // The tap opens the item's option screen; choosing an option returns to state 22.
        assertEquals(25, GameCanvas.screenState);
        Game.tap(100, 175);                              // '1' wears it
        assertEquals(1, g.charFaces[0][4]);
        assertEquals(22, GameCanvas.screenState);
        Game.keys(-5, 50);                               // '2' refused: being worn
        assertEquals("\u0110ang d\u00f9ng, kh\u00f4ng th\u1ec3 b\u1ecf", g.dialogLines[0]);
        // Nothing was removed, so the word keeps item 1.
        assertEquals(0xf01, g.wardrobe[0][2]);
        Game.keys(-2, -2, -5);                           // an empty place
        assertEquals("T\u1ee7 n\u00e0y tr\u1ed1ng", g.dialogLines[0]);
        Game.keys(-4, -4, -4, -5, 49, -5, 50);           // pet 2: worn as 3, cannot be thrown away
        assertEquals(3, g.charFaces[0][6]);
        assertEquals("Kh\u00f4ng th\u1ec3 v\u1ee9t th\u00fa nu\u00f4i", g.dialogLines[0]);
        assertEquals(0xf2, g.wardrobe[0][4]);
    }

    @Test
    public void wardrobeNibblesAndPriceIndex() throws Exception {
        toShopMenu(0, new int[] {0xf1234, 0xf0, 0xf0, 0xf0, 15}, 100000);
        Game.key(-5);
        Game.waitFor(21);
        Game.keys(-2, -5, 50);                           // item 1: already owned
        assertEquals("B\u1ea1n \u0111\u00e3 c\u00f3 \u0111\u1ed3 n\u00e0y", g.dialogLines[0]);
        Game.keys(-5, -1, -5, 50);                       // item 0 (9000) is the fifth
        // The word already holds four items; item 0 becomes the fifth nibble, and 100000 - 9000 =
        // 91000.
        assertEquals(0xf12340, g.wardrobe[0][0]);
        assertEquals(91000, g.slotStats[0][2]);
        Game.keys(-2, -2, -2, -2, -2, -5, 50);           // item 5: full
        // With five items the word counts as full, so neither the word nor the balance changes.
        assertEquals(0xf12340, g.wardrobe[0][0]);
        assertEquals(91000, g.slotStats[0][2]);
        Game.keys(-5, -3, -3, -1, -5, 50);               // shoes, item 15: index 63 of his row
        assertEquals(91000 - GameConstants.itemPrices[0][63], g.slotStats[0][2]);
        assertEquals(0xf0f, g.wardrobe[0][3]);
        Game.keys(-7, -2, -5);
        Game.waitFor(22);
        Game.keys(-2, -2, -5, 50);                       // throw away item 3, the middle one
        // Only the middle nibble is removed: items 1,2,3,4,0 become 1,2,4,0.
        assertEquals(0xf1240, g.wardrobe[0][0]);
    }
}
