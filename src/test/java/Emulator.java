import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless host, as the tests' JVM has no display, and
 * hands out fresh game screens over its device.
 */
final class Emulator {
    private static AirStrike3 midlet;

    static synchronized AirStrike3 midlet() {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "AirStrike3"});
            midlet = (AirStrike3) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }
}
