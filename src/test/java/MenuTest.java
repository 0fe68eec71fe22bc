/*
 * Walks the menu with keys: Exit destroys the MIDlet and stops the loop, the second pilot fires
 * the other weapon, help pages through its text and back to the menu, the intro shows the stage's
 * own text, and the typed cheat lengthens the shield.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

public class MenuTest {
    @Test
    public void exitDestroysTheMidlet() throws Exception {
        GameScreen s = Emulator.screen();
        // Two DOWN presses from row 0 select row 2, Exit.
        Emulator.press(s, GameScreen.DOWN);
        Emulator.press(s, GameScreen.DOWN);
        Emulator.press(s, GameScreen.FIRE);
        // Reads MIDlet's private destroyed field by reflection to see whether destroyApp took
        // effect.
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        assertTrue(destroyed.getBoolean(s.midlet));
        assertFalse(s.running);
    }

    @Test
    public void theSecondPilotFliesTheOtherPlane() {
        GameScreen s = Emulator.screen();
        Emulator.press(s, GameScreen.FIRE);
        // RIGHT flips the pilot to 1; the following FIRE presses confirm the pilot and leave the
        // intro.
        Emulator.press(s, GameScreen.RIGHT);
        Emulator.press(s, GameScreen.FIRE);
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(GameScreen.PLAY, s.state);
        assertTrue(GameScreen.altWeapon);
        assertNotNull(s.game.playerModel);
        assertNotNull(s.game.playerShotModel);
        Emulator.hold(s, GameScreen.FIRE, true);
        // Four frames of held fire leave three shots, each of kind 15.
        Emulator.frames(s, 4);
        // the other plane's first pattern: three shotPower of kind 15 at a time
        assertEquals(3, s.game.playerShots.size());
        assertEquals(15, ((Sprite2) s.game.playerShots.elementAt(0)).kind);
    }

    @Test
    public void helpPagesThroughAndReturnsToTheMenu() {
        GameScreen s = Emulator.screen();
        Emulator.press(s, GameScreen.DOWN);
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(GameScreen.HELP, s.state);
        assertEquals("HOW TO PLAY", Emulator.text(s).elementAt(0));
        // The help text has two pages, so the second FIRE on the last page returns to the menu.
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(2, s.page);
        assertEquals("Shoot down every", Emulator.text(s).elementAt(0));
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(GameScreen.MENU, s.state);
    }

    @Test
    public void theIntroShowsTheLevelsOwnSection() {
        GameScreen s = Emulator.screen();
        Emulator.press(s, GameScreen.FIRE);
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(GameScreen.INTRO, s.state);
        assertEquals("STAGE 1", Emulator.text(s).elementAt(0));
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(GameScreen.PLAY, s.state);
        assertNotNull(s.game.mapImages[0]);
    }

    @Test
    public void theCheatGivesALongShield() {
        GameScreen s = Emulator.screen();
        // key sends raw codes rather than game actions, and the cheat completes only on the fourth
        // code.
        Emulator.key(s, GameScreen.KEY_NUM1);
        Emulator.key(s, GameScreen.KEY_NUM3);
        Emulator.key(s, GameScreen.KEY_NUM7);
        assertFalse(GameScreen.cheatEnabled);
        Emulator.key(s, GameScreen.KEY_NUM9);
        assertTrue(GameScreen.cheatEnabled);
        Emulator.press(s, GameScreen.FIRE);
        Emulator.press(s, GameScreen.FIRE);
        Emulator.press(s, GameScreen.FIRE);
        // With the cheat on, the level's ship gets a shield maximum of 10054.
        assertEquals(10054, s.game.player.shieldMax);
    }
}
