/*
 * Runs a ship that rises into place, fires spreads of shots, keeps a rechargeable shield and plays
 * a death animation. setup must run first because it fills game, the timers and the shield values
 * that update and draw read. Each living update moves the hit box and currentY, calls fire to
 * spawn shots from game.acquireShot into game.playerShots, then drains or recharges the shield;
 * once health is 0 or below it steps the death frames and lowers game.lives instead. draw advances
 * animFrame and blinkFrame itself, so those animations follow the number of draw calls.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {
    public int x;
    public int y;
    public int width;
    public int height;
    public int kind;
    /**
     * Above 0 selects the living branch in update and draw; at 0 or below the death animation
     * runs.
     */
    public int health;
    /**
     * Shared by draw and update: draw cycles it 0 to 3 while spawning, and after death update
     * raises it every second tick until it reaches 5.
     */
    public int animFrame;
    public int frameDelay;
    public boolean idle;
    public int idleCounter;
    public boolean alive;
    public LevelScreen game;
    public int deadTicks;
    /**
     * Shared by every pattern, so switching pattern keeps the skip phase; patterns 0 and 3 with
     * the normal weapon never advance it.
     */
    public int tick;
    /**
     * Set by fire: 1 for normal pattern 0, 2 for normal patterns 1 to 3 and alt pattern 0, 4 for
     * alt patterns 1 to 3.
     */
    public int shotPower;
    public boolean firing;
    public int hitX;
    public int hitY;
    public int hitWidth;
    public int hitHeight;
    /**
     * Number of non-idle calls fire waits before becoming idle again; with setup's 1 the ship
     * alternates between spawning and resting.
     */
    public int interval;
    public int shotSpeed;
    /**
     * Selects the spread in fire, 0 to 3; any other value spawns nothing but still toggles idle.
     */
    public int pattern;
    public int targetY;
    public int shieldMax;
    public int currentY;
    public int shieldLevel;
    public int ySpeed = 0;
    public int shieldRecharge = 0;
    public boolean effectActive = false;
    public boolean shielded;
    public int blinkFrame;
    public boolean reachedTop;
    public boolean shieldDraining;
    /**
     * Counts down from 30 in update; while above 0 draw blinks the ship, and in the first 19
     * updates it also rises one pixel each.
     */
    public int lifeTimer;

    // Configure a new enemy
    public final void setup(int startX, int startY, int w, int h, int k, LevelScreen g) {
        // setup does not touch tick, shotPower or pattern, so a reused instance keeps its firing
        // phase and pattern.
        x = startX;
        y = startY;
        width = w;
        height = h;
        game = g;
        frameDelay = GameScreen.altWeapon ? 5 : 7;
        firing = false;
        hitX = 0;
        hitY = 0;
        hitWidth = 5;
        hitHeight = 5;
        kind = 0;
        animFrame = 0;
        idle = true;
        idleCounter = 0;
        interval = 1;
        shotSpeed = 14;
        targetY = 220;
        shieldMax = 52 + 2;
        // With the cheat, targetY is 0 and shieldMax is 10054, instead of 220 and 54.
        if (GameScreen.cheatEnabled) {
            targetY = 0;
            shieldMax = 10000 + 52 + 2;
        }
        // These fields start at 0. Forcing at least 1 keeps shieldLevel rising and currentY moving
        // each update, and larger values from earlier use are kept.
        if (ySpeed < 1) ySpeed = 1;
        if (shieldRecharge < 1) shieldRecharge = 1;
        // currentY starts at targetY. The first update pushes it past targetY - 1, clamps it there
        // and sets reachedTop.
        currentY = targetY;
        shieldLevel = shieldMax;
        lifeTimer = 30;
        blinkFrame = 0;
        shielded = false;
        reachedTop = false;
        shieldDraining = false;
        alive = true;
        health = 20; // default health
        deadTicks = 0;
    }

    /**
     * Fires on alternate calls: an idle call spawns the current pattern and clears idle, and the
     * next call counts idleCounter up to interval (1) and sets idle again. While firing is false,
     * an idle ship spawns nothing and stays idle.
     */
    private void fire() {
        if (idle) {
            if (!firing) return;
            // spawn the shot sprites of the current pattern
            switch (pattern) {
            // Normal pattern 0 spawns two parallel shots at width/2 - 3 and width/2 + 2 on every
            // spawning call; the alt weapon spawns three only on even ticks, so on every other
            // spawning call.
            case 0:
                if (!GameScreen.altWeapon) {
                    // acquireShot can return null, checked below; that shot is then skipped and
                    // the rest of the spread is still tried.
                    Sprite2 sp = game.acquireShot();
                    if (sp != null) {
                        sp.init(x - 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                        game.playerShots.addElement(sp);
                    }
                    Sprite2 sp2 = game.acquireShot();
                    if (sp2 != null) {
                        sp2.init(x + 2 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                        game.playerShots.addElement(sp2);
                    }
                    shotPower = 1;
                } else {
                    tick++;
                    if (tick % 2 == 0) {
                        // Shot i starts at x + width/2 + 4*i - 4 and offsets[i] above y - height +
                        // 20, so the middle one sits highest: with y 200 and height 20 the three
                        // start at y 196, 192 and 196.
                        byte[] offsets = {4, 8, 4};
                        byte[] flags = {15, 15, 15};
                        for (int i = 0; i < 3; i++) {
                            Sprite2 spr = game.acquireShot();
                            if (spr != null) {
                                int by = y - height + 20;
                                spr.init(x + width / 2 + 4 * i - 4, by - offsets[i], 0, 24, shotSpeed, 0, 99, 0, 7, 24, flags[i], game);
                                game.playerShots.addElement(spr);
                                // In the alt branches, shotPower changes only when a sprite was
                                // actually obtained.
                                shotPower = 2;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (!GameScreen.altWeapon) {
                    // Skips every fifth spawning call: ticks 1 to 4 fire, tick 5 does not.
                    if (++tick % 5 != 0) {
                        Sprite2 s1 = game.acquireShot();
                        if (s1 != null) {
                            s1.init(x - 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                            game.playerShots.addElement(s1);
                        }
                        Sprite2 s2 = game.acquireShot();
                        if (s2 != null) {
                            s2.init(x + 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                            game.playerShots.addElement(s2);
                        }
                        Sprite2 s3 = game.acquireShot();
                        if (s3 != null) {
                            s3.init(x + 3 + width / 2 - 4, y - height + 2, 0, 23, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                            game.playerShots.addElement(s3);
                        }
                        Sprite2 s4 = game.acquireShot();
                        if (s4 != null) {
                            s4.init(x + 3 + width / 2, y - height + 2, 0, 25, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                            game.playerShots.addElement(s4);
                        }
                        shotPower = 2;
                    }
                } else {
                    tick++;
                    // Fires on three of every four spawning calls.
                    if (tick % 4 != 0) {
                        byte[] offsets = {4, 10, 15, 10, 4};
                        byte[] flags = {15, 15, 15, 15, 15};
                        for (int i = 0; i < 5; i++) {
                            Sprite2 spr = game.acquireShot();
                            if (spr != null) {
                                int by = y - height + 20;
                                // Five shots span x + width/2 - 8 to + 8 in steps of 4.
                                spr.init(x + width / 2 + 4 * i - 8, by - offsets[i], 0, 24, shotSpeed, 0, 99, 0, 7, 24, flags[i], game);
                                game.playerShots.addElement(spr);
                                shotPower = 4;
                            }
                        }
                    }
                }
                break;
            case 2:
                if (!GameScreen.altWeapon) {
                    // Same four shots as pattern 1 plus two outer ones, at width/2 - 7 and width/2
                    // + 10.
                    if (++tick % 5 != 0) {
                        Sprite2 s1 = game.acquireShot();
                        if (s1 != null) {
                            s1.init(x - 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                            game.playerShots.addElement(s1);
                        }
                        Sprite2 s2 = game.acquireShot();
                        if (s2 != null) {
                            s2.init(x + 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                            game.playerShots.addElement(s2);
                        }
                        Sprite2 s3 = game.acquireShot();
                        if (s3 != null) {
                            s3.init(x + 3 + width / 2 - 4, y - height + 2, 0, 23, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                            game.playerShots.addElement(s3);
                        }
                        Sprite2 s4 = game.acquireShot();
                        if (s4 != null) {
                            s4.init(x + 3 + width / 2 - 10, y - height + 2, 0, 23, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                            game.playerShots.addElement(s4);
                        }
                        Sprite2 s5 = game.acquireShot();
                        if (s5 != null) {
                            s5.init(x + 3 + width / 2, y - height + 2, 0, 25, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                            game.playerShots.addElement(s5);
                        }
                        Sprite2 s6 = game.acquireShot();
                        if (s6 != null) {
                            s6.init(x + 3 + width / 2 + 7, y - height + 2, 0, 25, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                            game.playerShots.addElement(s6);
                        }
                        shotPower = 2;
                    }
                } else {
                    tick++;
                    if (tick % 4 != 0) {
                        byte[] offsets = {10, 18, 20, 25, 29, 25, 20, 18, 10};
                        byte[] flags = {15, 15, 15, 15, 15, 15, 15, 15, 15};
                        for (int i = 0; i < 9; i++) {
                            Sprite2 spr = game.acquireShot();
                            if (spr != null) {
                                int by = y - height + 20;
                                // Nine shots span width/2 - 18 to + 14; offsets peak at 29 for the
                                // centre shot i = 4, at x + width/2 - 2.
                                spr.init(x + width / 2 + 4 * i - 18, by - offsets[i], 0, 24, shotSpeed, 0, 99, 0, 7, 24, flags[i], game);
                                game.playerShots.addElement(spr);
                                shotPower = 4;
                            }
                        }
                    }
                }
                break;
            case 3:
                // Normal pattern 3 spawns ten shots on every spawning call, with no tick check.
                if (!GameScreen.altWeapon) {
                    Sprite2 m1 = game.acquireShot();
                    if (m1 != null) {
                        m1.init(x - 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                        game.playerShots.addElement(m1);
                    }
                    Sprite2 m2 = game.acquireShot();
                    if (m2 != null) {
                        m2.init(x + 3 + width / 2, y - height + 2, 0, 24, shotSpeed, 0, 99, 0, 7, 24, 0, game);
                        game.playerShots.addElement(m2);
                    }
                    Sprite2 m3 = game.acquireShot();
                    if (m3 != null) {
                        m3.init(x + 3 + width / 2, y - height + 2, 0, 25, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                        game.playerShots.addElement(m3);
                    }
                    Sprite2 m4 = game.acquireShot();
                    if (m4 != null) {
                        m4.init(x + 3 + width / 2 + 7, y - height + 2, 0, 25, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                        game.playerShots.addElement(m4);
                    }
                    Sprite2 m5 = game.acquireShot();
                    if (m5 != null) {
                        m5.init(x + width / 2 + 10, y - height + 2, 0, 26, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                        game.playerShots.addElement(m5);
                    }
                    Sprite2 m6 = game.acquireShot();
                    if (m6 != null) {
                        m6.init(x + width / 2 + 16, y - height + 2, 0, 26, shotSpeed, 0, 99, 0, 7, 24, 13, game);
                        game.playerShots.addElement(m6);
                    }
                    Sprite2 m7 = game.acquireShot();
                    if (m7 != null) {
                        m7.init(x + 3 + width / 2 - 4, y - height + 2, 0, 23, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                        game.playerShots.addElement(m7);
                    }
                    Sprite2 m8 = game.acquireShot();
                    if (m8 != null) {
                        m8.init(x + 3 + width / 2 - 10, y - height + 2, 0, 23, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                        game.playerShots.addElement(m8);
                    }
                    Sprite2 m9 = game.acquireShot();
                    if (m9 != null) {
                        m9.init(x + (width / 2 - 7), y - height + 2, 0, 22, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                        game.playerShots.addElement(m9);
                    }
                    Sprite2 m10 = game.acquireShot();
                    if (m10 != null) {
                        m10.init(x + (width / 2 - 14), y - height + 2, 0, 22, shotSpeed, 0, 99, 0, 7, 24, 12, game);
                        game.playerShots.addElement(m10);
                    }
                    shotPower = 2;
                } else {
                    tick++;
                    if (tick % 5 != 0) {
                        byte[] offsets = {3, 10, 18, 20, 25, 29, 25, 20, 18, 10, 3};
                        byte[] flags = {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15};
                        for (int i = 0; i < 11; i++) {
                            Sprite2 spr = game.acquireShot();
                            if (spr != null) {
                                int by = y - height + 20;
                                // Eleven shots span width/2 - 22 to + 18, with the same
                                // raised-centre offsets as pattern 2 plus 3 at each end.
                                spr.init(x + width / 2 + 4 * i - 22, by - offsets[i], 0, 24, shotSpeed, 0, 99, 0, 7, 24, flags[i], game);
                                game.playerShots.addElement(spr);
                                shotPower = 4;
                            }
                        }
                    }
                }
                break;
            }
            // Even if every acquireShot returned null, the call still counts as a spawn and the
            // ship goes non-idle.
            idle = false;
            idleCounter = 0;
        } else {
            idleCounter++;
            if (idleCounter < interval) return;
            idle = true;
            idleCounter = 0;
        }
    }

    public final void update() {
        if (health > 0) {
            if (lifeTimer > 0) {
                lifeTimer--;
                // lifeTimer runs 29 down to 11 over the first 19 updates, each moving y up by 1;
                // the next 10 updates only count down.
                if (lifeTimer > 10) {
                    y--;
                }
                if (lifeTimer <= 0) lifeTimer = 0;
            }
            // The hit box of hitWidth x hitHeight is centred on the sprite. With width 20 and the
            // default 5, hitX = x + 7.
            hitX = x + (width - hitWidth) / 2;
            hitY = y - (height - hitHeight) / 2;
            currentY += ySpeed;
            if (currentY >= targetY - 1) {
                currentY = targetY - 1;
                reachedTop = true;
            }
            // fire runs on every living update, including while lifeTimer is still counting down,
            // so shots can spawn during the spawn blink.
            fire();
            // Draining drops shieldLevel by 2 per update and clears both flags at 0. Otherwise
            // shieldLevel climbs by shieldRecharge and can end up to shieldRecharge - 1 above
            // shieldMax.
            if (shielded && shieldDraining) {
                shieldLevel -= 2;
                if (shieldLevel <= 0) {
                    shieldLevel = 0;
                    shielded = false;
                    shieldDraining = false;
                }
            } else if (shieldLevel < shieldMax) {
                shieldLevel += shieldRecharge;
            }
        } else {
            // animFrame keeps the value it had when health dropped, so the sequence is shorter if
            // it was already high: from 0 it reaches 5 at deadTicks 10, from 3 at deadTicks 4.
            deadTicks++;
            if (deadTicks % 2 == 0) {
                animFrame++;
            }
            if (animFrame >= 5) {
                alive = false;
                // game.lives drops on an update that sees animFrame at 5 or more, and is floored
                // at 0.
                game.lives--;
                if (game.lives <= 0) game.lives = 0;
            }
        }
    }

    public final void draw(Graphics g) {
        if (health > 0) {
            if (shielded) {
                // The shield overlay cycles blinkFrame 0 to 3, one step per draw, using row 5 of
                // resultModel centred at x + width/2 and 5 above y.
                blinkFrame = ++blinkFrame % 4;
                game.resultModel.draw(5, blinkFrame, x + width / 2, y - 5, g);
            }
            if (lifeTimer > 0) {
                // Odd lifeTimer values draw nothing, which makes the ship blink while spawning.
                // The shield overlay above is still drawn.
                if (lifeTimer % 2 != 0) return;
                // animFrame advances only on drawn, even lifeTimer frames; kinds 1 and 3 still
                // draw frame 0 here.
                animFrame = ++animFrame % 4;
                if (kind == 3 || kind == 1) {
                    game.playerModel.draw(kind, 0, x + width / 2, y, g);
                } else {
                    game.playerModel.draw(kind, animFrame, x + width / 2, y, g);
                }
            } else {
                // After spawning, draw no longer advances animFrame, so the ship shows the frame
                // left from its last spawn draw.
                game.playerModel.draw(kind, animFrame, x + width / 2, y, g);
            }
        } else {
            // death animation row
            game.playerModel.draw(8, animFrame, x + width / 2, y, g);
        }
    }
}
