/*
 * Starts the MIDlet in the emulator and checks that its own screen becomes the current display and
 * that its game thread is alive.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class AirStrike3Test {
    @Test
    public void startShowsTheGameScreenAndRunsTheGameThread() throws InterruptedException {
        AirStrike3 midlet = Emulator.midlet();
        Display display = Display.getDisplay(midlet);
        // the emulator shows a new Displayable on its own event thread
        for (int i = 0; i < 50 && display.getCurrent() == null; i++) {
            Thread.sleep(100);
        }
        // assertSame checks identity, so the shown screen must be the midlet's own instance.
        assertSame(midlet.screen, display.getCurrent());
        assertTrue(midlet.thread.isAlive());
    }
}
