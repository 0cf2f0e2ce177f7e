/*
 * Checks the start-up path, from the music question to the main menu, menu cursor moves by key and
 * by tap, and exit. It also feeds the PNG recolouring an indexed image with a full palette and
 * reads the recoloured pixel back. The game is started once for the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The start, from the music question to the main menu, its cursor, and the exit. */
public class StartTest {
    static GameCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    @Test
    public void keysWalkFromTheMusicQuestionToTheMainMenuAndExitEndsTheMidlet() throws Exception {
        // Before any key press the game is on the music question, state -1.
        assertEquals(-1, GameCanvas.screenState);
        Game.paint();
        Game.toMainMenu();
        assertTrue(Game.current());
        Game.key(-2);
        assertEquals(1, game.menuCursor);
        Game.key(-1);
        Game.key(-1);
        // From 1, two upward moves reach 0 and then wrap to the last item, 6.
        assertEquals(6, game.menuCursor);
        Game.tap(20, 170);
        // A tap at this point leaves the cursor where it is.
        assertEquals(6, game.menuCursor);
        Game.tap(100, 270);
        assertEquals(4, game.menuCursor);
        Game.key(-5);
        // Polls for at most 100 × 50 ms = 5 s until the emulator no longer reports this MIDlet as
        // current.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == Game.midlet; i++) {
            Thread.sleep(50);
        }
        assertTrue(MIDletBridge.getCurrentMIDlet() != Game.midlet);
    }

    /** The loading recolours indexed PNGs; a palette of 256 colours is 768 bytes long. */
    @Test(timeout = 20000) // the emulator waits for ever on a PNG whose checksum is wrong
    public void aFullPaletteIsRecolouredAndStaysAValidPng() throws Exception {
        // All palette entries are black except 255, which is set to the colour the call below
        // replaces.
        byte[] red = new byte[256];
        byte[] green = new byte[256];
        byte[] blue = new byte[256];
        red[255] = 0x13;
        green[255] = 0x60;
        blue[255] = (byte) 0xb6;
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_BYTE_INDEXED,
                new IndexColorModel(8, 256, red, green, blue));
        // Pixel (0, 0) uses palette index 255; the other three keep index 0.
        img.getRaster().setSample(0, 0, 0, 255);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        Image out = game.recolorPng(png.toByteArray(), 0, png.size(), new int[] {0x1360b6},
                new int[] {0xffcc00});
        // The recoloured pixel shows the replacement colour, so the palette entry was changed and
        // the image still decodes.
        assertEquals(0xffcc00, Game.rgb(out, 0, 0));
    }
}
