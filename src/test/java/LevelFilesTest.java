/*
 * Loads all six levels and checks what their files give: a map, one enemy per position with a
 * path, plane models shared by type, exactly one boss of the expected type, bullet patterns of at
 * least eight values, and every model. A second test draws each row and element of every model to
 * show that none fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelFilesTest {
    /**
     * Expected boss type for levels 1 to 6.
     */
    private static final int[] BOSS = {7, 9, 7, 10, 7, 9};

    @Test
    public void everyLevelLoadsFromItsFiles() {
        Emulator.midlet();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output so that anything printed while loading fails the final check.
        System.setOut(new PrintStream(printed));
        try {
            LevelScreen game = Emulator.screen().game;
            for (int level = 1; level <= 6; level++) {
                game.loadLevel(level);
                assertNotNull(game.mapImages[0]);
                // Each enemy position gives exactly one enemy.
                assertEquals(game.enemyPositions.length, game.enemies.size());
                int bosses = 0;
                for (int i = 0; i < game.enemies.size(); i++) {
                    GameSprite e = (GameSprite) game.enemies.elementAt(i);
                    assertTrue(e.pathTable.length > 0);
                    // Types 1 to 6 are planes that share planeModels[type - 1]; any other type
                    // must be this level's boss.
                    if (e.type <= 6) {
                        assertSame(game.planeModels[e.type - 1], e.model);
                    } else {
                        assertEquals(BOSS[level - 1], e.type);
                        bosses++;
                    }
                }
                assertEquals(1, bosses);
                // A type 7 boss needs enemyFighterModel, and the others need bossModel.
                assertNotNull(BOSS[level - 1] == 7 ? game.enemyFighterModel : game.bossModel);
                for (int g = 0; g < game.bulletPatterns.length; g++) {
                    for (int p = 0; p < game.bulletPatterns[g].length; p++) {
                        assertTrue(game.bulletPatterns[g][p].length >= 8);
                    }
                }
                for (int t = 0; t < 6; t++) {
                    assertNotNull(game.planeModels[t]);
                }
                assertNotNull(game.playerModel);
                assertNotNull(game.playerShotModel);
                assertNotNull(game.enemyBulletModel);
                assertNotNull(game.resultModel);
                assertNotNull(game.dropModel);
                assertNotNull(game.bombModel);
            }
        } finally {
            // Restored in finally, so a failed assertion does not leave output captured.
            System.setOut(out);
        }
        assertEquals("", printed.toString());
    }

    private static void drawAll(FrameSet model, int rows, int elements, Graphics g) {
        for (int r = 0; r < rows; r++) {
            for (int e = 0; e < elements; e++) {
                // Draws at 88, 104, the middle of the 176 by 208 field.
                model.draw(r, e, 88, 104, g);
            }
        }
    }

    @Test
    public void everySpriteFileDrawsEachRowAndElement() {
        LevelScreen game = Emulator.screen().game;
        Graphics g = Image.createImage(176, 208).getGraphics();
        // Level 2 is loaded for its type 9 boss and bossModel, then level 1 for the fighter boss
        // and the shared models.
        game.loadLevel(2);
        drawAll(game.bossModel, 2, 4, g);
        game.loadLevel(1);
        drawAll(game.enemyFighterModel, 24, 4, g);
        drawAll(game.playerModel, 9, 6, g);
        drawAll(game.playerShotModel, 3, 1, g);
        drawAll(game.enemyBulletModel, 32, 9, g);
        drawAll(game.resultModel, 7, 4, g);
        drawAll(game.dropModel, 1, 15, g);
        drawAll(game.bombModel, 1, 7, g);
        for (int t = 0; t < 6; t++) {
            drawAll(game.planeModels[t], 7, 4, g);
        }
    }
}
