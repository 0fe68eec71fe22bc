/*
 * Drives whole games through frames and keys to check respawn, game over and continue, stage
 * clearing, the move to the next level or the credits, and the level 1 boss's two forms. Helpers
 * kill ships or enemies by setting their fields directly and then let ordinary frames react to the
 * change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlowTest {
    /** Kills the ship as a hit does and plays until the frame after its death animation. */
    private static void killShip(GameScreen s) {
        // Waits first so the ship can be hit, since setting health earlier may not lead to a
        // death.
        Emulator.untilShipReady(s);
        s.game.player.health = 0;
        int lives = s.game.lives;
        // The 30-frame bound keeps a failing run from looping forever.
        for (int i = 0; i < 30 && s.game.lives == lives; i++) {
            s.frame();
        }
    }

    private static GameSprite enemyOfType(LevelScreen game, int type) {
        for (int i = 0; i < game.enemies.size(); i++) {
            GameSprite e = (GameSprite) game.enemies.elementAt(i);
            if (e.type == type) {
                return e;
            }
        }
        return null;
    }

    /** Every enemy of the level gone but the one kept. */
    private static void killAllBut(LevelScreen game, GameSprite kept) {
        // Passing null as kept marks every enemy dead.
        for (int i = 0; i < game.enemies.size(); i++) {
            ((GameSprite) game.enemies.elementAt(i)).alive = game.enemies.elementAt(i) == kept;
        }
    }

    /** Level 1's type 7 boss, alone and in view. */
    private static GameSprite fighterBossInView(GameScreen s) {
        GameSprite boss = enemyOfType(s.game, 7);
        killAllBut(s.game, boss);
        // Sets the scroll tick to the boss's layer so that the next frame shows it.
        s.game.currentTick = boss.layer;
        s.frame();
        return boss;
    }

    @Test
    public void aShipKilledWithLivesLeftRespawnsAndLosesOneLife() {
        GameScreen s = Emulator.playing();
        killShip(s);
        Enemy ship = s.game.player;
        // Losing a life respawns the ship with health 20 and a running rise timer; the later 40
        // frames check that the new ship survives them.
        assertEquals(2, s.game.lives);
        assertTrue(ship.alive);
        assertEquals(20, ship.health);
        assertTrue(ship.lifeTimer > 0);
        Emulator.frames(s, 40);
        assertEquals(2, s.game.lives);
        assertFalse(s.game.gameOver);
    }

    @Test
    public void theLastLifeEndsTheGameAndFireContinuesTheLevel() {
        GameScreen s = Emulator.playing();
        s.game.lives = 1;
        s.game.score = 300;
        killShip(s);
        assertTrue(s.game.gameOver);
        assertTrue(Emulator.text(s).contains("FIRE: continue"));
        // Game over freezes the scroll tick, because step returns early.
        int tick = s.game.currentTick;
        Emulator.frames(s, 5);
        assertEquals(tick, s.game.currentTick);
        Emulator.press(s, GameScreen.FIRE);
        assertFalse(s.game.gameOver);
        assertEquals(3, s.game.lives);
        assertEquals(0, s.game.score);
        assertEquals(1, s.level);
        // The same frame that handled FIRE reloaded the level and then stepped it once, so the
        // tick is 1.
        assertEquals(1, s.game.currentTick);

        killShip(s);
        killShip(s);
        killShip(s);
        // With three lives again, three kills end the game, and a key other than FIRE goes to the
        // menu.
        Emulator.press(s, GameScreen.DOWN);
        assertEquals(GameScreen.MENU, s.state);
    }

    @Test
    public void clearingALevelLeadsToTheNextOne() {
        GameScreen s = Emulator.playing();
        killAllBut(s.game, null);
        s.frame();
        assertTrue(GameScreen.stageClearing);
        // One frame starts the countdown, and CLEAR_FRAMES more frames end it on the next intro.
        Emulator.frames(s, GameScreen.CLEAR_FRAMES);
        assertFalse(GameScreen.stageClearing);
        assertEquals(GameScreen.INTRO, s.state);
        assertEquals("STAGE 2", Emulator.text(s).elementAt(0));
        Emulator.press(s, GameScreen.FIRE);
        assertEquals(GameScreen.PLAY, s.state);
        // Level 2's boss is type 9, so finding one shows that level 2 is loaded.
        assertNotNull(enemyOfType(s.game, 9));
    }

    @Test
    public void theFighterBossBeatenTurnsIntoTheSecondAndThenClearsTheLevel() {
        GameScreen s = Emulator.playing();
        LevelScreen game = s.game;
        GameSprite boss = fighterBossInView(s);
        boss.health = 0;
        // The first defeat turns the boss into type 8 with 1200 health and gives no score yet.
        Emulator.frames(s, 21);
        assertEquals(8, boss.type);
        assertEquals(1200, boss.health);
        assertTrue(boss.alive);
        assertEquals(0, game.score);
        boss.health = 0;
        // The second defeat plays out over 30 frames; on the 31st frame the boss dies and 500 is
        // scored, and the frame after that detects the clear.
        Emulator.frames(s, 30);
        assertTrue(boss.alive);
        s.frame();
        assertFalse(boss.alive);
        assertEquals(500, game.score);
        s.frame();
        assertTrue(GameScreen.stageClearing);
        Emulator.frames(s, GameScreen.CLEAR_FRAMES);
        assertEquals(GameScreen.INTRO, s.state);
        assertEquals(2, s.level);
    }

    @Test
    public void afterTheSixthLevelTheCreditsRollThenTheMenu() {
        GameScreen s = Emulator.screen();
        s.level = 6;
        s.state = GameScreen.INTRO;
        Emulator.press(s, GameScreen.FIRE);
        assertNotNull(enemyOfType(s.game, 9));
        killAllBut(s.game, null);
        // One frame more than the countdown, because the frame that starts the countdown does not
        // decrement it.
        Emulator.frames(s, GameScreen.CLEAR_FRAMES + 1);
        assertEquals(GameScreen.CREDITS, s.state);
        assertTrue(Emulator.text(s).contains("ALL STAGES CLEAR"));
        Emulator.press(s, GameScreen.DOWN);
        assertEquals(GameScreen.MENU, s.state);
    }

    @Test
    public void aShotAtTheMiddleOfTheFighterBossHitsWhereverItStands() {
        GameScreen s = Emulator.playing();
        LevelScreen game = s.game;
        GameSprite boss = fighterBossInView(s);
        // Boss positions are held in 1/1024 pixel units, as 40 * 1024 and posY / 1024 show.
        boss.posX = 40 * 1024;
        boss.flashing = false;
        Sprite2 shot = game.acquireShot();
        // The shot is put at boss x plus 88, 10 pixels above the boss, so it hits only if the test
        // uses the boss's current position.
        shot.init(40 + 88, boss.posY / 1024 - 10, 0, 24, 0, 0, 0, 0, 6, 6, 0, game);
        shot.update();
        assertTrue(boss.flashing);
        assertFalse(shot.active);
    }
}
