import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real Midlet in MicroEmulator in-process (one emulator per JVM) and
 * drives its GameCanvas with key presses and taps, as the phone would.
 */
public class Game {
    public static Midlet midlet;
    public static GameCanvas canvas;

    /** Starts the emulator once and waits for the music question (state -1). */
    public static GameCanvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--device",
                    "org/microemu/device/large/device.xml", "Midlet"});
            for (int i = 0; i < 200 && (midlet == null || midlet.canvas == null); i++) {
                midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
                Thread.sleep(50);
            }
            canvas = midlet.canvas;
            waitFor(-1);
        }
        return canvas;
    }

    /** Answers the music question (off), passes the splash and title, and waits for the main menu. */
    public static GameCanvas toMainMenu() throws Exception {
        start();
        if (GameCanvas.screenState == -1) {
            key(-2);
            key(-5);
        }
        for (int i = 0; i < 600 && GameCanvas.screenState != 2; i++) {
            keepRunning();
            if (GameCanvas.screenState == 1) {
                key(-5);
            }
            Thread.sleep(50);
        }
        return waitFor(2);
    }

    public static GameCanvas waitFor(int state) throws Exception {
        for (int i = 0; i < 400 && GameCanvas.screenState != state; i++) {
            keepRunning();
            Thread.sleep(50);
        }
        if (GameCanvas.screenState != state) {
            throw new AssertionError("state " + GameCanvas.screenState + ", expected " + state);
        }
        Thread.sleep(100);
        return canvas;
    }

    /**
     * MicroEmulator's repaint can throw a NullPointerException from its own race (its
     * EventDispatcher.put reads scheduledPaintEvent twice while the dispatcher thread clears it),
     * which ends the game thread; a phone's repaint does not throw, so the loop is started again.
     */
    static void keepRunning() {
        if (canvas.running && !canvas.thread.isAlive()) {
            canvas.thread = new Thread(canvas);
            canvas.thread.start();
        }
    }

    /** One key press, followed by a paint as the screen would do. */
    public static void key(int code) throws Exception {
        keepRunning();
        canvas.keyPressed(code);
        paint();
    }

    public static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            key(codes[i]);
        }
    }

    public static void tap(int x, int y) throws Exception {
        canvas.pointerPressed(x, y);
        paint();
    }

    /** Paints the current screen into an off-screen image, so a failing paint shows up here. */
    public static Image paint() {
        Image off = Image.createImage(240, 320);
        synchronized (canvas) {
            canvas.paint(off.getGraphics());
        }
        return off;
    }

    /** The colour of one pixel of img, without alpha. */
    public static int rgb(Image img, int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xffffff;
    }

    /** How many times the emulator's player will play its track (1 unless set). */
    public static int loops() throws Exception {
        java.lang.reflect.Field f = canvas.player.getClass().getDeclaredField("iLoopCount");
        f.setAccessible(true);
        return f.getInt(canvas.player);
    }

    public static boolean current() {
        return Display.getDisplay(midlet).getCurrent() == canvas;
    }
}
