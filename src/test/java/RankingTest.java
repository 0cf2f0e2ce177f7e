/*
 * A local ScoreServer on a free port takes the uploads, and score.url points MapLoader at it
 * before the game starts. The tests share one canvas. toList returns to the main menu, writes
 * names and scores straight into the slots and opens the character list. reply waits for the
 * upload thread's answer, and rows counts the rows a painted screen shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

/** The character list (13), the phone number (28), the upload and the ranking (29). */
public class RankingTest {
    static GameCanvas game;
    /**
     * Kept so that the server-down test can point the game back at the live server.
     */
    static String url;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        HttpServer server = ScoreServer.start(0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // MapLoader reads this property on every upload, so a later change takes effect on the
        // next upload.
        System.setProperty("score.url", url);
        game = Game.toMainMenu();
    }

    /** Backs to the main menu, fills the slots directly (creation is another test's job), opens 13. */
    static void toList(String n0, int s0, String n1, int s1) throws Exception {
        // Presses back at most four times; if the menu still isn't reached, waitFor fails the
        // test.
        for (int i = 0; i < 4 && GameCanvas.screenState != 2; i++) {
            Game.key(-7);
        }
        Game.waitFor(2);
        game.slotNames[0] = n0;
        game.slotStats[0][0] = s0;
        game.slotNames[1] = n1;
        game.slotStats[1][0] = s1;
        // Down, then fire: the second main menu item opens the list.
        Game.keys(-2, -5);
        Game.waitFor(13);
    }

    static String reply() throws Exception {
        // Polls up to 200 times at 50 ms each; null means the upload thread hasn't answered yet.
        for (int i = 0; i < 200 && game.mapLoader.result == null; i++) {
            Thread.sleep(50);
        }
        return game.mapLoader.result;
    }

    /** Counts the pixels of colour rgb in the box x0..x1, y0..y1. */
    static int count(Image im, int x0, int y0, int x1, int y1, int rgb) {
        int n = 0;
        int[] px = new int[1];
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                im.getRGB(px, 0, 1, x, y, 1, 1);
                n += (px[0] & 0xffffff) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    /** The rows drawn by the list and the ranking screens: the dark name box of each row. */
    static int rows(Image im) {
        int n = 0;
        for (int row = 0; row < 3; row++) {
            // Samples one pixel per row, at x 86 and y 95, 162 and 229. That pixel has the name
            // box colour only where a row is drawn.
            n += count(im, 86, 95 + row * 67, 86, 95 + row * 67, 0x0A2E57);
        }
        return n;
    }

    @Test
    public void listShowsTheCharactersByScoreAndRefusesZeroPoints() throws Exception {
        toList("", 0, "", 0);
        assertEquals(0, rows(Game.paint()));
        toList("An", 0, "", 0);
        assertEquals(1, rows(Game.paint()));
        // Fire on a character with zero points raises the alert instead of uploading.
        Game.key(-5);
        assertTrue(game.alertShown);
        assertEquals("Hiện bạn đang có 0 điểm,", game.dialogLines[0]);
        Game.key(-5);
        toList("An", 300, "Binh", 900);
        // The cursor starts on Binh, the slot with the higher score.
        assertEquals(1, game.selectedSlot);
        assertEquals(2, rows(Game.paint()));
    }

    @Test
    public void phoneNumberIsTakenOnceThenUploadsGoToTheServerAndTheRankingShows() throws Exception {
        // An empty number sends the first upload through the phone entry screen.
        game.phoneNumber = "";
        game.charFaces[1] = new int[] {1, 2, 0, 1, 0, 0, 0};
        toList("An", 300, "Binh", 900);
        Game.key(-5);
        Game.waitFor(28);
        // Eleven digit keys and then fire take the number and start the upload.
        Game.keys(49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 49, -5);
        assertEquals(29, GameCanvas.screenState);
        assertEquals("03", reply());
        Game.paint();
        Game.tap(190, 305);
        Game.waitFor(13);
        // the number was saved with the slots
        game.phoneNumber = "";
        game.slotNames[1] = "";
        game.loadData();
        assertEquals("12345678901", game.phoneNumber);
        assertEquals("Binh", game.slotNames[1]);
        Game.tap(50, 305);
        Game.waitFor(29);
        // With a number on file, the left box uploads directly, and this reply is a single ranking
        // row.
        assertEquals("Binh|900|4129&1", reply());
        assertEquals(1, rows(Game.paint()));
        Game.key(-7);
        Game.waitFor(13);
    }

    @Test
    public void serverDownGivesTheNetworkError() throws Exception {
        // Starting and then stopping a server gives a port with nothing listening, so the
        // connection fails.
        HttpServer down = ScoreServer.start(0);
        down.stop(0);
        System.setProperty("score.url", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        try {
            game.phoneNumber = "12345678901";
            toList("", 0, "Binh", 900);
            Game.key(-5);
            Game.waitFor(29);
            assertEquals("~", reply());
            assertEquals(0, rows(Game.paint()));
        } finally {
            System.setProperty("score.url", url);
        }
    }

    @Test
    public void phoneNumberChecks() throws Exception {
        game.phoneNumber = "";
        toList("", 0, "Binh", 900);
        Game.key(-5);
        Game.waitFor(28);
        // The twelfth digit is ignored, so the number keeps eleven.
        Game.keys(49, 50, 51, 52, 53, 54, 55, 56, 57, 48, 49, 50);
        assertEquals("12345678901", game.phoneNumber);
        // Key 42, the '*' key, deletes the last digit each time.
        Game.keys(42, 42);
        assertEquals("123456789", game.phoneNumber);
        Game.key(-5);
        assertTrue(game.alertShown);
        assertEquals("Độ dài SĐT sai hoặc", game.dialogLines[0]);
        // Extra deletes on an empty number leave it empty.
        Game.keys(-5, 42, 42, 42, 42, 42, 42, 42, 42, 42, 42);
        assertEquals("", game.phoneNumber);
        // Eleven digits can still be refused, so the check covers more than the length.
        Game.keys(50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, -5);
        assertTrue(game.alertShown);
        assertEquals(28, GameCanvas.screenState);
        // Back drops the typed number, which stays empty.
        Game.keys(-5, -7);
        Game.waitFor(13);
        assertEquals("", game.phoneNumber);
    }

    @Test
    public void rankingReplyParsing() throws Exception {
        // A fresh loader, so no upload thread from an earlier test can write this result while the
        // table is checked.
        game.mapLoader = new MapLoader();
        String[] replies = {null, "~", "03", "A|10|0&2", "A|30|1#B|20|0#C|10|2&7%news", "A|30|1#B||0&5"};
        // null, "~" and "03" draw no rows. Other replies draw one row per '#'-separated entry
        // before '&', except that the entry with an empty score field is not drawn.
        int[] rows = {0, 0, 0, 1, 3, 1};
        boolean[] rank = {false, false, false, true, true, true};
        for (int i = 0; i < replies.length; i++) {
            game.mapLoader.result = replies[i];
            Image im = Image.createImage(240, 320);
            game.paintRankings(im.getGraphics());
            assertEquals(replies[i], rows[i], rows(im));
            // White pixels in the band y 283..299 mean the rank line was drawn.
            assertEquals(replies[i], rank[i], count(im, 40, 283, 200, 299, 0xffffff) > 0);
            // "Chúc mừng bạn!!!" only for the first upload
            assertEquals(replies[i], i == 2, count(im, 40, 116, 200, 130, 0xffffff) > 0);
        }
    }
}
