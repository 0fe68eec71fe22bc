/*
 * Holds one moving shot in fixed-point coordinates, together with its per-step logic. init sets it
 * up for a kind, a heading and a lifetime, and picks its animation. update moves a shot against
 * world.visibleEnemies and damages the first enemy it overlaps. move advances a shot that
 * threatens world.player and, once its lifespan runs out, splits it into children taken from
 * world.bulletPatterns, which are added to world.enemyBullets. paint draws it with one of the
 * world's FrameSet models and advances its animation on each call. update and move both clear
 * active on a hit or once the shot is wholly outside the field.
 */
import javax.microedition.lcdui.Graphics;

public final class Sprite2 {
    // Positions are fixed point, 1024 units per pixel.
    public int posX;
    public int posY;
    /**
     * Width and height are in pixels; the collision and field tests scale them by 1024 to compare
     * them with positions.
     */
    public int width;
    public int height;
    /**
     * kind picks the animation in init and the model in paint. Kind 7 also has its own rules in
     * move, canHitPlayer and paint.
     */
    public int kind;
    public LevelScreen world;
    public boolean active;
    /**
     * frame selects the animation in the model. frameIndex is the entry within it, and paint
     * cycles it modulo frameCount.
     */
    public int frame;
    public int frameIndex;
    public int frameCount;
    /**
     * speed scales the direction tables to give dx and dy for each step. For kind 7, move counts
     * it down as a lifetime instead.
     */
    public int speed;
    public boolean splitPending;
    public int dx = 0;
    public int dy = 0;
    public int turns;
    public int angle;
    public int angleStep;
    /**
     * lifespan is the number of move calls before the sprite expires and splits; 0 means it never
     * does. age counts those calls.
     */
    public int lifespan;
    public int age;
    /**
     * A 1-based group and index into world.bulletPatterns, used when the sprite expires.
     */
    public int childGroup;
    public int childIndex;
    public int[] childPattern;
    /**
     * Used only by kind 7 to widen its reach in canHitPlayer. init resets it only for that kind.
     */
    public int hitDelay = 0;
    /**
     * The entry of the overlay that paint draws above a kind 7 sprite. It alternates between 0 and
     * 1.
     */
    public int paintPhase;

    /**
     * x and y are in pixels and are scaled to fixed point here. Objects are reused, so init clears
     * the pattern a reused sprite last had.
     */
    public final void init(int x, int y, int turns, int angle, int speed, int lifespan, int childGroup, int childIndex, int width, int height, int kind, LevelScreen world) {
        posX   = x * 1024;
        posY   = y * 1024;
        this.angle  = angle;
        this.speed  = speed;
        this.world  = world;
        this.turns = turns;
        // With 32 directions, each step of turns in move() turns the heading by 8 directions, a
        // quarter turn.
        angleStep = 8;
        this.width  = width;
        this.height = height;
        this.kind   = kind;
        this.lifespan = lifespan;
        age    = 0;
        this.childGroup = childGroup;
        this.childIndex = childIndex;
        splitPending  = true;
        childPattern   = null;
        paintPhase = 0;

        // Kinds outside 0..18 match no case and keep the frame fields from the sprite's last use.
        switch (kind) {
            case 0:
                frame = 0;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 1:
                frame = 0;
                frameIndex = 0;
                frameCount = 4;
                break;
            case 2:
                frame = 1;
                frameIndex = 0;
                frameCount = 3;
                break;
            case 3:
                frame = 2;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 4:
                frame = 3;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 5:
                frame = 4;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 6:
                // Frame depends on the direction of travel (32 directions).
                switch (angle) {
                    // Angles a and 32 - a share a frame; for example, 6 and 26 both give 18. An
                    // angle outside 0..31 leaves frame unchanged.
                    case 0: case 1: case 2: case 3: case 4: case 5:
                    case 27: case 28: case 29: case 30: case 31:
                        frame = 7;
                        break;
                    case 6: case 7: case 8: case 9: case 10:
                    case 22: case 23: case 24: case 25: case 26:
                        frame = 18;
                        break;
                    case 11: case 12: case 13: case 14: case 15: case 16:
                    case 17: case 18: case 19: case 20: case 21:
                        frame = 6;
                        break;
                }
                frameIndex = 0;
                frameCount = 3;
                break;
            case 7:
                frame = 8;
                frameIndex = 0;
                frameCount = 9;
                hitDelay = 0;
                break;
            case 8:
                // Eight sectors of three or five angles each; for example, angle 4 lies in 2..6
                // and gives frame 12.
                switch (angle) {
                    case 0: case 1: case 31:
                        frame = 11; break;
                    case 2: case 3: case 4: case 5: case 6:
                        frame = 12; break;
                    case 7: case 8: case 9:
                        frame = 13; break;
                    case 10: case 11: case 12: case 13: case 14:
                        frame = 14; break;
                    case 15: case 16: case 17:
                        frame = 15; break;
                    case 18: case 19: case 20: case 21: case 22:
                        frame = 16; break;
                    case 23: case 24: case 25:
                        frame = 9; break;
                    case 26: case 27: case 28: case 29: case 30:
                        frame = 10; break;
                }
                frameIndex = 0;
                frameCount = 2;
                break;
            case 9:
                frame = 17;
                frameIndex = 0;
                frameCount = 4;
                break;
            case 10:
                frame = 19;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 11:
                // Angles a and a + 16 share a frame, so opposite headings look the same; for
                // example, 3 and 19 both give 26.
                switch (angle) {
                    case 0: case 16:
                        frame = 24; break;
                    case 1: case 17:
                        frame = 25; break;
                    case 2: case 3: case 18: case 19:
                        frame = 26; break;
                    case 4: case 20:
                        frame = 29; break;
                    case 5: case 6: case 21: case 22:
                        frame = 31; break;
                    case 7: case 23:
                        frame = 30; break;
                    case 8: case 24:
                        frame = 20; break;
                    case 9: case 25:
                        frame = 21; break;
                    case 10: case 11: case 26: case 27:
                        frame = 22; break;
                    case 12: case 28:
                        frame = 23; break;
                    case 13: case 14: case 29: case 30:
                        frame = 27; break;
                    case 15: case 31:
                        frame = 28; break;
                }
                frameIndex = 0;
                frameCount = 2;
                break;
            case 12:
                frame = 2;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 13:
                frame = 1;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 14:
                frame = 3;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 15:
                frame = 1;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 16:
                frame = 1;
                frameIndex = 0;
                frameCount = 2;
                break;
            case 17:
                frame = 0;
                frameIndex = 0;
                frameCount = 4;
                break;
            case 18:
                frame = 1;
                frameIndex = 0;
                frameCount = 2;
                break;
        }
        active = true;
    }

    /**
     * Tests this sprite against an enemy. For types other than 7, the enemy box runs from
     * enemy.posX to enemy.posX + width, and vertically from enemy.posY - height / 2 to enemy.posY.
     * So an enemy at y 100 px with height 40 can be hit only between 80 and 100.
     */
    private boolean collidesWith(GameSprite enemy) {
        if (enemy.type != 7) {
            if (posX + width * 1024 <= enemy.posX
                    || posX >= enemy.posX + enemy.width * 1024
                    || posY + height * 1024 <= enemy.posY - (enemy.height * 1024) / 2
                    || posY >= enemy.posY) {
                return false;
            }
            return true;
        }
        if (enemy.type != 7) {
            return false;
        }
        // A kind 7 enemy is split into thirds by comparing this sprite's posX, taken from
        // enemy.posX, with fractions of enemy.width.
        if (posX - enemy.posX >= (enemy.width * 1024) / 3
                && posX - enemy.posX <= (enemy.width * 1024 * 2) / 3) {
            if (posX + width * 1024 <= enemy.posX
                    || posX >= enemy.posX + enemy.width * 1024
                    || posY + height * 1024 <= enemy.posY - (enemy.height * 1024) / 2
                    || posY >= enemy.posY) {
                return false;
            }
            return true;
        }
        // Left third: column is the pixel x within the enemy divided by 8. The sprite must be
        // above enemy.posY by (6 - column) * step pixels. Column 0 needs 60 px, column 3 needs 3 *
        // 20 = 60 px, column 5 needs 30 px.
        if (posX - enemy.posX < (enemy.width * 1024) / 3) {
            // The outer thirds of a type 7 enemy can't be hit while waitTicks is nonzero.
            if (enemy.waitTicks != 0) {
                return false;
            }
            int step = 0;
            // A sprite left of enemy.posX gives a negative offset and still lands here. Division
            // truncates toward zero, so an offset of -10 px gives column -1, step 10, and a
            // required 70 px rise.
            int column = ((posX - enemy.posX) / 1024) / 8;
            if (column < 2) step = 10;
            else if (column >= 2 && column < 5) step = 20;
            else                         step = 30;
            // The outer thirds test only horizontal overlap and whether posY is above the
            // threshold. Unlike the middle third, they have no lower vertical bound.
            if (posX + width * 1024 <= enemy.posX
                    || posX >= enemy.posX + enemy.width * 1024
                    || posY >= enemy.posY - (6 - column) * step * 1024) {
                return false;
            }
            return true;
        }
        if (posX - enemy.posX <= (enemy.width * 1024 * 2) / 3 || enemy.waitTicks != 0) {
            return false;
        }
        int step = 0;
        // Here column counts 8 px steps from the two-thirds point, and the steps run 30, 20, 10,
        // the reverse of the left third. The required rise is column * step: column 0 needs only
        // posY < enemy.posY, column 1 needs 30 px, column 3 needs 60 px and column 5 needs 50 px.
        int column = ((posX - enemy.posX - (enemy.width * 1024 * 2) / 3) / 1024) / 8;
        if (column < 2) step = 30;
        else if (column >= 2 && column < 5) step = 20;
        else                         step = 10;
        if (posX + width * 1024 <= enemy.posX
                || posX >= enemy.posX + enemy.width * 1024
                || posY >= enemy.posY - column * step * 1024) {
            return false;
        }
        return true;
    }

    /**
     * The player box spans hitX + hitWidth to hitX + 2 * hitWidth.
     * For other kinds, posY must lie strictly between hitY and hitY + height.
     */
    private boolean canHitPlayer() {
        if (kind != 7) {
            if (posX + width * 1024
                        <= (world.player.hitX + world.player.hitWidth) * 1024
                    || posX >= (world.player.hitX + world.player.hitWidth
                                                        + world.player.hitWidth) * 1024
                    || posY <= world.player.hitY * 1024
                    || posY - height * 1024 >= world.player.hitY * 1024) {
                return false;
            }
            // No hit is reported while GameScreen.stageClearing is set, whatever the overlap.
            if (GameScreen.stageClearing) return false;
            return true;
        }
        if (kind != 7) return false;
        // Incremented on every call, so the reach below the sprite grows 20 px per call. After 3
        // calls, posY + 60 px must pass hitY.
        hitDelay++;
        // For kind 7 the sprite must cover the whole box, starting left of it and ending right of
        // it. With hitX 50 and hitWidth 10 the box is 60..70, so a sprite at 55 with width 20
        // passes, since 55 < 60 and 75 > 70. There is no upper vertical limit.
        if (posX >= (world.player.hitX + world.player.hitWidth) * 1024
                || posX + width * 1024
                        <= (world.player.hitX + world.player.hitWidth
                                                     + world.player.hitWidth) * 1024
                || posY + 20 * hitDelay * 1024
                        <= world.player.hitY * 1024) {
            return false;
        }
        if (GameScreen.stageClearing) return false;
        return true;
    }

    /**
     * Pattern layout as read here: [0] is the skip flag passed in by move, [1] the child count,
     * [2] the speed and [5] the lifespan. [6] and [7] become each child's childGroup and
     * childIndex, so a child can split again. Then comes an (angle, kind) pair for each child from
     * index 8, so the array needs at least 8 + 2 * count entries.
     */
    private void spawnChildren(boolean skip, int[] pattern) {
        int childCount = pattern[1];
        int childSpeed = pattern[2];
        int childLifespan = pattern[5];
        int childTargetX = pattern[6];
        int childTargetY = pattern[7];
        // When skipping, splitPending stays true.
        if (skip) return;
        // Each child takes an (angle, kind) pair starting at index 8.
        for (int n = 0; n < childCount; n++) {
            Sprite2 child = world.acquireShot();
            // Children start at the parent's current pixel position with size 6x6. With turns
            // 0, the pattern angle alone sets their heading.
            child.init(posX / 1024, posY / 1024, 0, pattern[8 + n * 2],
                    childSpeed, childLifespan, childTargetX, childTargetY, 6, 6, pattern[9 + n * 2], world);
            world.enemyBullets.addElement(child);
        }
        // Cleared so that the children spawn only once for each expiry.
        splitPending = false;
    }

    /**
     * Steps a sprite that hits enemies. The first visible enemy it overlaps is set flashing, loses
     * world.player.shotPower health and gets an effect, and the sprite is deactivated, so at most
     * one enemy is hit per call. Movement and the field test still run afterwards.
     */
    public final void update() {
        for (int i = 0; i < world.visibleEnemies.size(); i++) {
            GameSprite enemy = (GameSprite) world.visibleEnemies.elementAt(i);
            if (!collidesWith(enemy)) continue;

            enemy.flashing  = true;
            enemy.health    -= world.player.shotPower;

            // Types 1 to 6 get the effect at the sprite's x, half its height above posY. Types 7
            // to 10 get it 4 px up and to the left, and other types get none.
            switch (enemy.type) {
                case 1: world.startEffect(posX / 1024, posY / 1024 - height / 2, 4); break;
                case 2: world.startEffect(posX / 1024, posY / 1024 - height / 2, 4); break;
                case 3: world.startEffect(posX / 1024, posY / 1024 - height / 2, 4); break;
                case 4: world.startEffect(posX / 1024, posY / 1024 - height / 2, 4); break;
                case 5: world.startEffect(posX / 1024, posY / 1024 - height / 2, 4); break;
                case 6: world.startEffect(posX / 1024, posY / 1024 - height / 2, 4); break;
                case 7:
                case 8:
                case 9:
                case 10:
                    world.startEffect(posX / 1024 - 4, posY / 1024 - 4, 4); break;
            }
            active = false;
            break;
        }
        // Here the heading uses angle alone; only move adds turns and angleStep. dx and dy are
        // added to posX and posY, so they are in the same fixed-point units.
        dx = speed * LevelScreen.COS_TABLE[angle % 32];
        dy = speed * LevelScreen.SIN_TABLE[angle % 32];
        posX += dx;
        posY += dy;
        // The sprite is deactivated only once its box is wholly outside the field: a sprite with
        // width 6 stays active until posX is below -6 px.
        if (posX + width * 1024 < 0 || posX > GameScreen.FIELD_WIDTH * 1024
                || posY + height * 1024 < 0 || posY > GameScreen.FIELD_HEIGHT * 1024) {
            active = false;
        }
    }

    /**
     * Steps a sprite that threatens the player. Expiry is checked after the step is set but before
     * the position moves, so children spawn at the moved position; the player test comes after
     * that.
     */
    public final void move() {
        if (kind != 7) {
            // For example, turns 1 and angle 30 give (8 + 30) % 32 = 6.
            dx = speed * LevelScreen.COS_TABLE[(angleStep * turns + angle) % 32];
            dy = speed * LevelScreen.SIN_TABLE[(angleStep * turns + angle) % 32];
        } else {
            // Kind 7 stays still and uses speed as a countdown. It goes inactive when speed
            // reaches 0, but the rest of this call still runs.
            dx = 0; dy = 0;
            speed--;
            if (speed <= 0) active = false;
        }
        // init leaves splitPending true but childPattern null, so children appear only after this
        // block loads a pattern. For example, lifespan 40 splits on the 40th call.
        if (lifespan != 0) {
            age++;
            if (age == lifespan) {
                // Here childGroup and childIndex are 1-based indexes into bulletPatterns.
                childPattern   = world.bulletPatterns[childGroup - 1][childIndex - 1];
                active = false;
                splitPending  = true;
            }
        }
        posX += dx;
        posY += dy;
        // The call that expires the sprite is the same call that spawns its children.
        if (splitPending && lifespan != 0 && childPattern != null) {
            spawnChildren(childPattern[0] != 0, childPattern);
        }
        // canHitPlayer is evaluated first, so for kind 7 hitDelay grows on every call, even while
        // the player is shielded, dead or has a nonzero lifeTimer.
        if (canHitPlayer() && world.player.health != 0
                && !world.player.shielded
                && world.player.lifeTimer == 0 && world.lives > 0) {
            world.startEffect(posX / 1024 - world.player.width / 2 + 3,
                              posY / 1024 - world.player.height + 2, 4);
            // The hit sets the player's health, pattern and animFrame to 0 and deactivates this
            // sprite.
            world.player.health    = 0;
            world.player.pattern   = 0;
            world.player.animFrame = 0;
            active = false;
        }
        if (posX + width * 1024 < 0 || posX > GameScreen.FIELD_WIDTH * 1024
                || posY + height * 1024 < 0 || posY > GameScreen.FIELD_HEIGHT * 1024) {
            active = false;
        }
    }

    public final void paint(Graphics g) {
        // FrameSet replaces this clip with its own clip for each part it draws.
        g.setClip(posX / 1024, posY / 1024, width, height);
        if (kind == 0) {
            frameIndex++;
            frameIndex %= 2;
            world.playerShotModel.draw(2, 0, posX / 1024, posY / 1024, g);
        } else if (kind == 12) {
            frameIndex++;
            frameIndex %= 2;
            world.playerShotModel.draw(0, 0, posX / 1024, posY / 1024, g);
        } else if (kind == 13) {
            frameIndex++;
            frameIndex %= 2;
            world.playerShotModel.draw(1, 0, posX / 1024, posY / 1024, g);
        } else if (kind == 14) {
            frameIndex++;
            frameIndex %= 2;
            // Kind 14 draws animation 3 of resultModel, alternating between entries 1 and 0 on
            // successive calls.
            world.resultModel.draw(3, frameIndex, posX / 1024, posY / 1024, g);
        } else if (kind == 15) {
            frameIndex++;
            frameIndex %= 2;
            world.playerShotModel.draw(0, 0, posX / 1024, posY / 1024, g);
        } else if (kind == 16) {
            return;
        } else {
            frameIndex++;
            // frameIndex advances before drawing, so with frameCount 3 successive paints show
            // entries 1, 2, 0, 1.
            frameIndex %= frameCount;
            world.enemyBulletModel.draw(frame, frameIndex, posX / 1024, posY / 1024, g);
            if (kind != 7) return;
            paintPhase++;
            paintPhase %= 2;
            // Kind 7 also draws animation 5 of the bullet model 50 px higher, with its own
            // two-entry cycle in paintPhase.
            world.enemyBulletModel.draw(5, paintPhase,
                    posX / 1024, posY / 1024 - 50, g);
        }
    }
}
