/*
 * Plays a short-lived visual effect of one of four types: setup picks a size and sprite for the
 * type, update clears alive once the type's last frame is reached, and draw renders the current
 * frame. Type 1 is timed by frameTimer, which update increments; types 2 to 4 advance frame inside
 * draw, so update only sees progress made by earlier draw calls. Type 3 sets
 * game.player.effectActive while it runs and clears it when it ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Effect {
    public int x;
    public int y;
    public int type;
    public boolean alive;
    public LevelScreen game;
    public int frameTimer;
    public int frame;
    public Image sprite;
    public int size;

    public final void setup(int ex, int ey, int t, LevelScreen g) {
        x = ex;
        y = ey;
        type = t;
        game = g;
        // setup resets frame and frameTimer below, so one instance can be reused for any type;
        // types 2 and 3 leave sprite untouched because they draw through game models instead.
        switch (type) {
        case 1: // small explosion
            size = 22;
            sprite = game.explosionImages[0];
            break;
        case 2: // bomb effect
            size = 45;
            break;
        case 3: // drop effect
            size = 38;
            game.player.effectActive = true;
            break;
        case 4: // hit spark
            size = 16;
            sprite = game.enemyImage;
            break;
        }
        alive = true;
        frameTimer = 0;
        frame = 0;
    }

    public final void update() {
        frameTimer++;
        switch (type) {
        case 1:
            // Type 1 lasts four updates, matching the four sheet cells draw picks by frameTimer 0
            // to 3.
            if (frameTimer >= 4) {
                alive = false;
            }
            break;
        case 2:
            // draw sets frame to 1 through 6 on its first six calls, so type 2 ends on the first
            // update after the sixth draw.
            if (frame == 6) {
                alive = false;
            }
            break;
        case 3:
            // Type 3 also ends at once when GameScreen.stageClearing is set, and always clears the
            // player flag that setup raised.
            if (frame == 14 || GameScreen.stageClearing) {
                alive = false;
                game.player.effectActive = false;
            }
            break;
        case 4:
            // Type 4 ends after two draws, once draw has incremented frame to 2.
            if (frame > 1) {
                alive = false;
            }
            break;
        }
    }

    public final void draw(Graphics g) {
        switch (type) {
        case 1:
            switch (frameTimer) {
            // Each case clips to one cell and shifts the sheet left so that cell lands at x; the
            // cells start at 0, 15, 36 and 58 with sizes 14, 20, 22 and 20.
            case 0:
                g.setClip(x, y, 14, 14);
                g.drawImage(sprite, x - 0, y, 0);
                break;
            case 1:
                g.setClip(x, y, 20, 20);
                g.drawImage(sprite, x - 15, y, 0);
                break;
            case 2:
                g.setClip(x, y, 22, 22);
                g.drawImage(sprite, x - 36, y, 0);
                break;
            case 3:
                g.setClip(x, y, 20, 20);
                g.drawImage(sprite, x - 58, y, 0);
                break;
            }
            break;
        case 2:
            frame = ++frame % 7;
            // Centred at x + 22, half of size 45.
            game.bombModel.draw(0, frame, x + size / 2, y, g);
            break;
        case 3:
            try {
                frame = ++frame % 15;
                game.dropModel.draw(0, frame, x, y, g);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
            break;
        case 4:
            if (frame == 0) {
                g.setClip(x, y, 16, 16);
                g.drawImage(sprite, x, y, 0);
            } else if (frame == 1) {
                g.setClip(x, y, 10, 10);
                g.drawImage(sprite, x - 17, y - 6, 0);
            }
            frame++;
            break;
        }
    }
}
