import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's headless host, as the tests' JVM has no display, and
 * drives fresh game screens over its device with keys, a frame at a time.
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

    /** A new LevelScreen and GameScreen for the MIDlet, on the menu, with no thread of their own. */
    static GameScreen screen() {
        AirStrike3 m = midlet();
        GameScreen.altWeapon = false;
        GameScreen.cheatEnabled = false;
        GameScreen.stageClearing = false;
        m.game = new LevelScreen(m);
        return new GameScreen(m);
    }

    /** Start, the first pilot, and FIRE on the intro: level 1 in play. */
    static GameScreen playing() {
        GameScreen s = screen();
        press(s, GameScreen.FIRE);
        press(s, GameScreen.FIRE);
        press(s, GameScreen.FIRE);
        return s;
    }

    static void press(GameScreen s, int gameAction) {
        key(s, s.getKeyCode(gameAction));
    }

    static void key(GameScreen s, int keyCode) {
        s.keyPressed(keyCode);
        s.keyReleased(keyCode);
        s.frame();
    }

    static void hold(GameScreen s, int gameAction, boolean down) {
        if (down) {
            s.keyPressed(s.getKeyCode(gameAction));
        } else {
            s.keyReleased(s.getKeyCode(gameAction));
        }
    }

    static void frames(GameScreen s, int n) {
        for (int i = 0; i < n; i++) {
            s.frame();
        }
    }

    /** Until the ship has risen into place and can be hit. */
    static void untilShipReady(GameScreen s) {
        while (s.game.player.lifeTimer > 0) {
            s.frame();
        }
    }

    /** An enemy bullet of kind 1 that the next frame moves onto the ship. */
    static Sprite2 bulletOnShip(LevelScreen game) {
        Enemy ship = game.player;
        Sprite2 b = game.acquireEnemyBullet();
        b.init(ship.hitX + ship.hitWidth, ship.hitY + 3, 0, 8, 0, 0, 0, 0, 8, 8, 1, game);
        game.enemyBullets.addElement(b);
        return b;
    }

    /** Paints the screen into an image and returns the text it drew, line by line. */
    static Vector text(GameScreen s) {
        Vector lines = new Vector();
        s.paint(recorder(lines));
        return lines;
    }

    /** Graphics that draw into a screen-sized image and add each text they draw to lines. */
    static Graphics recorder(final Vector lines) {
        final Graphics g = Image.createImage(176, 220).getGraphics();
        return new Graphics() {
            public void setClip(int x, int y, int w, int h) {
                g.setClip(x, y, w, h);
            }

            public void setColor(int rgb) {
                g.setColor(rgb);
            }

            public void fillRect(int x, int y, int w, int h) {
                g.fillRect(x, y, w, h);
            }

            public void drawRect(int x, int y, int w, int h) {
                g.drawRect(x, y, w, h);
            }

            public void drawImage(Image img, int x, int y, int anchor) {
                g.drawImage(img, x, y, anchor);
            }

            public void drawRegion(Image img, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
                g.drawRegion(img, xs, ys, w, h, t, x, y, anchor);
            }

            public void setFont(Font font) {
                g.setFont(font);
            }

            public Font getFont() {
                return g.getFont();
            }

            public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
                lines.addElement(new String(data, offset, length));
                g.drawChars(data, offset, length, x, y, anchor);
            }

            public void drawString(String str, int x, int y, int anchor) {
                lines.addElement(str);
                g.drawString(str, x, y, anchor);
            }
        };
    }
}
