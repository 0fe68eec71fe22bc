/*
 * Moves one object of kind 0 or 1 across the field and handles its contact with the LevelScreen's
 * player. Positions are stored multiplied by 1024 and divided back for bounces, hit tests and
 * drawing. update moves along the direction, bounces kind 0 off the edges or turns kind 1, and on
 * contact clears alive and adds pattern, score and possibly a life to the level. draw advances the
 * animation frame and draws through the level's resultModel.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite {
    public int direction;
    /**
     * Kind 0 counts bounces and stops bouncing after 11; kind 1 counts updates.
     */
    public int steps;
    public int x;
    public int y;
    public int hitWidth;
    public int hitHeight;
    public int kind;
    public LevelScreen game;
    /**
     * update and draw do not read this flag themselves.
     */
    public boolean alive;
    public int speed;
    public int imageIndex;
    public int frame;

    public final void init(int tx, int ty, int dir, int kind, LevelScreen gs) {
        // Tile 3 becomes x 3072, which update divides back to 3.
        x = tx * 1024;
        y = ty * 1024;
        this.kind = kind;
        game = gs;
        // Other kinds keep their earlier size, image and frame.
        switch (kind) {
            case 0:
                hitWidth = 16;
                hitHeight = 16;
                imageIndex = 4;
                frame = 0;
                steps = 0;
                break;
            case 1:
                hitWidth = 7;
                hitHeight = 7;
                imageIndex = 6;
                frame = 0;
                steps = 0;
                break;
        }
        alive = true;
        direction = dir;
        speed = 4;
    }

    public final void update() {
        int dx = speed * LevelScreen.COS_TABLE[direction];
        int dy = speed * LevelScreen.SIN_TABLE[direction];
        x += dx;
        y += dy;
        if (kind == 0) {
            if (steps <= 10) {
                // Only one edge is handled per call. Off the left edge, direction 20 becomes |(46
                // - 20) % 32| = 26, and every result stays in 0 to 31.
                if ((x / 1024) <= 0) { direction = Math.abs((46 - direction) % 32); steps++; }
                else if ((x / 1024) >= GameScreen.FIELD_WIDTH) { direction = Math.abs((16 - direction) % 32); steps++; }
                else if ((y / 1024) >= GameScreen.FIELD_HEIGHT) { direction = Math.abs((32 - direction) % 32); steps++; }
                else if ((y / 1024) <= 0) { direction = Math.abs((32 - direction) % 32); steps++; }
            }
        } else if (kind == 1) {
            steps++;
            // From the fifth update on, kind 1 is held at direction 8.
            if (steps >= 5) direction = 8;
        }
        // Touching player removes the sprite.
        if ((x / 1024) - 4 <= game.player.x + game.player.width &&
            (x / 1024) - 4 >= game.player.x - game.player.width &&
            (y / 1024) + 8 >= game.player.y - game.player.height &&
            (y / 1024) + hitHeight <= game.player.y + game.player.height) {
            alive = false;
            if (kind == 0) {
                game.player.pattern++;
                // Kind 0 hits raise pattern up to 3; only at 3 do they add 200 to score.
                if (game.player.pattern >= 3) {
                    game.player.pattern = 3;
                    long prev = game.score;
                    game.score += 200L;
                    // A life is added when score crosses a multiple of 10000 up to 50000.
                    // For example, 9900 plus 200 gives 10100 and one life.
                    if ((prev < 10000L && game.score >= 10000L) ||
                        (prev < 20000L && game.score >= 20000L) ||
                        (prev < 30000L && game.score >= 30000L) ||
                        (prev < 40000L && game.score >= 40000L) ||
                        (prev < 50000L && game.score >= 50000L))
                        game.lives++;
                }
            } else {
                // Kind 1 always scores 100 on contact, with the same every-10000 life check.
                long prev = game.score;
                game.score += 100L;
                if ((prev < 10000L && game.score >= 10000L) ||
                    (prev < 20000L && game.score >= 20000L) ||
                    (prev < 30000L && game.score >= 30000L) ||
                    (prev < 40000L && game.score >= 40000L) ||
                    (prev < 50000L && game.score >= 50000L))
                    game.lives++;
            }
        }
        if (kind == 1) {
            // Kind 1 dies once it is fully outside the field.
            if (x + hitWidth * 1024 < 0 || x > GameScreen.FIELD_WIDTH * 1024 ||
                y + hitHeight * 1024 < 0 || y > GameScreen.FIELD_HEIGHT * 1024)
                alive = false;
        }
    }

    public final void draw(Graphics g) {
        if (kind == 0 || kind == 1) {
            // The frame cycles 0, 1, 2 once per draw, independent of update.
            frame = (frame + 1) % 3;
            game.resultModel.draw(imageIndex, frame, x / 1024, y / 1024, g);
        }
    }
}
