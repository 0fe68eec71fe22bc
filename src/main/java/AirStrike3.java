/*
 * Builds the LevelScreen and GameScreen once, makes the GameScreen current and runs it on its own
 * thread. After that, pauseApp and startApp only set and clear the LevelScreen's suspended flag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AirStrike3 extends MIDlet {
    public Display display;
    public LevelScreen game;
    public GameScreen screen;
    public Thread thread;
    /**
     * Guards the one-time setup, so a resumed MIDlet never makes a second screen pair or thread.
     */
    private boolean firstRun = true;

    public final void startApp() {
        try {
            display = Display.getDisplay(this);
            if (firstRun) {
                game = new LevelScreen(this);
                screen = new GameScreen(this);
                display.setCurrent(screen);
                thread = new Thread(screen);
                thread.start();
                firstRun = false;
            } else {
                game.suspended = false;
            }
        } catch (Exception ex) {}
    }

    /**
     * Pausing sets suspended, and the next startApp clears it again.
     */
    public final void pauseApp() { game.suspended = true; }
    public final void destroyApp(boolean unconditional) { notifyDestroyed(); }
}
