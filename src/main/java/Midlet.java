import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: the phone constructs it and calls startApp, which shows the one GameCanvas.
 */
public class Midlet extends MIDlet {

    /** Created by the first startApp and kept for every later one (after a pause). */
    public GameCanvas canvas;

    public void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    /**
     * GameCanvas.exitGame saves first, then calls this and notifyDestroyed; nothing is left to do.
     */
    public void destroyApp(boolean unconditional) {
    }
}
