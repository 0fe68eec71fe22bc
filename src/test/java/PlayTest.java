/*
 * Checks play mechanics frame by frame: shooting an enemy down and returning shots to their pool,
 * bullets against a bare or a shielded ship, collecting items, the bomb, pause and system
 * suspension, the score and lives display, enemy paths, item drops and splitting bullets. Pool
 * sizes of 100 shots and 50 items show that every object came back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

public class PlayTest {
    private static boolean hasEffect(LevelScreen game, int type) {
        for (int i = 0; i < game.activeEffects.size(); i++) {
            if (((Effect) game.activeEffects.elementAt(i)).type == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void heldFireShootsAnEnemyDownAndTheShotsReturnToThePool() {
        GameScreen s = Emulator.playing();
        LevelScreen game = s.game;
        // under the first enemy, a type 1 plane entering at x 20 to 48
        Emulator.hold(s, GameScreen.LEFT, true);
        // Fourteen frames at 4 pixels each move the ship 56 pixels left.
        Emulator.frames(s, 14);
        Emulator.hold(s, GameScreen.LEFT, false);
        Emulator.hold(s, GameScreen.FIRE, true);
        // Bounded at 100 frames so that a miss fails instead of hanging.
        for (int i = 0; i < 100 && game.score == 0; i++) {
            s.frame();
        }
        // A type 1 plane is worth 100 and leaves an effect of type 1.
        assertEquals(100, game.score);
        assertTrue(hasEffect(game, 1));
        assertFalse(((GameSprite) game.enemies.elementAt(0)).alive);
        Emulator.hold(s, GameScreen.FIRE, false);
        // After fire is released, 20 frames let every shot leave and return, refilling the pool to
        // 100.
        Emulator.frames(s, 20);
        assertEquals(0, game.playerShots.size());
        assertEquals(100, game.shotPool.size());
    }

    @Test
    public void anEnemyBulletOnTheShipStartsItsDeath() {
        GameScreen s = Emulator.playing();
        Emulator.untilShipReady(s);
        Enemy ship = s.game.player;
        // The power pattern is set to 2 to show that a hit resets it to 0.
        ship.pattern = 2;
        Sprite2 bullet = Emulator.bulletOnShip(s.game);
        s.frame();
        assertEquals(0, ship.health);
        assertEquals(0, ship.pattern);
        assertFalse(s.game.enemyBullets.contains(bullet));
    }

    @Test
    public void theShieldKeepsABulletFromKillingTheShip() {
        GameScreen s = Emulator.playing();
        Emulator.untilShipReady(s);
        Emulator.key(s, GameScreen.KEY_NUM9);
        assertTrue(s.game.player.shielded);
        Emulator.bulletOnShip(s.game);
        s.frame();
        // The shielded ship keeps its full health of 20.
        assertEquals(20, s.game.player.health);
        // drained by 2 a frame, then it recharges before it can be raised again
        Emulator.frames(s, 30);
        assertFalse(s.game.player.shielded);
        // After draining, the shield is below full charge, so handleKey refuses to raise it.
        Emulator.key(s, GameScreen.KEY_NUM9);
        assertFalse(s.game.player.shielded);
    }

    @Test
    public void aCollectedItemRaisesThePower() {
        GameScreen s = Emulator.playing();
        Enemy ship = s.game.player;
        Emulator.untilShipReady(s);
        // Dropped 11 pixels above the ship's centre so that the next frame collects it.
        s.game.dropItem(ship.x + ship.width / 2, ship.y - 11, 0);
        s.frame();
        assertEquals(1, ship.pattern);
        assertEquals(0, s.game.activeItems.size());
        // The collected item went back, leaving all 50 in the pool.
        assertEquals(50, s.game.itemPool.size());
    }

    @Test
    public void theBombClearsEnemyBulletsAndDamagesVisibleEnemies() {
        GameScreen s = Emulator.playing();
        LevelScreen game = s.game;
        // After 31 frames at least one enemy is in view.
        Emulator.frames(s, 31);
        GameSprite enemy = (GameSprite) game.visibleEnemies.elementAt(0);
        int health = enemy.health;
        Sprite2 bullet = Emulator.bulletOnShip(game);
        Emulator.key(s, GameScreen.KEY_NUM7);
        // The bomb takes 10 health from the visible enemy and removes the bullet.
        assertEquals(health - 10, enemy.health);
        assertFalse(game.enemyBullets.contains(bullet));
        assertTrue(game.player.effectActive);
        assertTrue(hasEffect(game, 3));
        // no second bomb while the drop effect runs
        Emulator.key(s, GameScreen.KEY_NUM7);
        assertEquals(health - 10, enemy.health);
    }

    @Test
    public void pauseAndTheSystemPauseStopThePlay() {
        GameScreen s = Emulator.playing();
        int tick = s.game.currentTick;
        Emulator.key(s, GameScreen.KEY_NUM0);
        Emulator.frames(s, 5);
        assertEquals(tick, s.game.currentTick);
        assertTrue(Emulator.text(s).contains("PAUSED"));
        Emulator.key(s, GameScreen.KEY_NUM0);
        // The frame that handles the unpause key also steps once, so the tick advances by 1.
        assertEquals(tick + 1, s.game.currentTick);
        // pauseApp suspends play just as the pause key does, and startApp resumes it.
        s.midlet.pauseApp();
        Emulator.frames(s, 5);
        assertEquals(tick + 1, s.game.currentTick);
        s.midlet.startApp();
        s.frame();
        assertEquals(tick + 2, s.game.currentTick);
    }

    @Test
    public void theFieldShowsScoreAndLivesOverTheMap() {
        GameScreen s = Emulator.playing();
        int tick = s.game.currentTick;
        Emulator.hold(s, GameScreen.FIRE, true);
        Emulator.frames(s, 60);
        Vector text = Emulator.text(s);
        assertTrue(text.contains("SCORE " + s.game.score));
        assertTrue(text.contains("LIVES 3"));
        // Sixty frames advance the tick by 60 while it is below scrollLimit.
        assertEquals(tick + 60, s.game.currentTick);
    }

    @Test
    public void anEnemyStaysOnTheLastRowOfItsTrace() {
        LevelScreen game = Emulator.playing().game;
        GameSprite enemy = new GameSprite();
        // two rows of three ticks each, the last one a timed row too
        enemy.initialize(80, 20, 0, new int[] {2, 3, 8, 1, 0, 0, 1, 1, 3, 8, 1, 0, 0, 1, 1}, 20, 20, 4, game);
        for (int i = 0; i < 10; i++) {
            enemy.update();
        }
        // Ten updates run past both three-tick rows, and the index stays on the last row instead
        // of going beyond it.
        assertEquals(1, enemy.pathIndex);
    }

    @Test
    public void anItemDroppedAtAngleZeroFlies() {
        LevelScreen game = Emulator.playing().game;
        // Every nextInt gives 0, so the drop angle is 0.
        game.random = new Random() {
            public int nextInt() {
                return 0;
            }
        };
        game.dropItem(80, 100, 0);
        assertEquals(1, game.activeItems.size());
        // One item moved from the pool of 50 into play.
        assertEquals(49, game.itemPool.size());
    }

    @Test
    public void aReusedSplitterBurstsOnlyWhenItsLifespanEnds() {
        LevelScreen game = Emulator.playing().game;
        Sprite2 b = game.acquireShot();
        // level 1's group 2 pattern 1 splits into four
        b.init(80, 100, 0, 8, 0, 1, 2, 1, 6, 6, 4, game);
        // With 1 as its sixth argument the bullet bursts on its first move; with 3 it bursts on
        // its third move, adding four bullets each time.
        b.move();
        int sprites = game.enemyBullets.size();
        assertEquals(4, sprites);
        b.init(80, 100, 0, 8, 0, 3, 2, 1, 6, 6, 4, game);
        b.move();
        b.move();
        assertEquals(sprites, game.enemyBullets.size());
        b.move();
        assertEquals(sprites + 4, game.enemyBullets.size());
    }
}
