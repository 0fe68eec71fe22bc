/*
 * Runs the game loop on its own thread and draws a state machine of menu, pilot choice, help,
 * stage intro, play and credits screens over a shared LevelScreen. On the event thread, keyPressed
 * and keyReleased only keep a bit mask of held game actions and queue each pressed key code. Once
 * per loop pass, frame() drains that queue through handleKey and then, during play, runs step(),
 * which moves the ship from the held bits and updates and recycles the level's object lists.
 * frame() and paint() are both synchronized on the screen, so a paint never sees a half-run frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen and thread: menu, pilot choice, text screens, and each frame of play over
 * LevelScreen. Keys are queued by the event thread and handled on the game thread, so only the
 * game thread changes the level.
 */
public final class GameScreen extends Canvas implements Runnable {
    /**
     * True when pilot 1 was chosen; it is set on every pilot confirmation, so it never carries
     * over from an earlier game.
     */
    public static boolean altWeapon;
    /**
     * Set once the menu sees the whole cheat sequence; nothing in this class clears it again.
     */
    public static boolean cheatEnabled;
    /**
     * True while the stage-clear countdown runs; it is static, so every GameScreen shares it, and
     * startLevel resets it.
     */
    public static boolean stageClearing;

    /**
     * handleKey, step and paint each switch on these state codes.
     */
    public static final int MENU = 0;
    public static final int PILOT = 1;
    public static final int HELP = 2;
    public static final int INTRO = 3;
    public static final int PLAY = 4;
    public static final int CREDITS = 5;

    public static final String TEXT_FILE = "/text.txt";
    public static final String[] MENU_ITEMS = {"Start", "Help", "Exit"};
    // typed on the menu: 1 3 7 9
    public static final int[] CHEAT_KEYS = {KEY_NUM1, KEY_NUM3, KEY_NUM7, KEY_NUM9};
    /**
     * The play field; the canvas may be larger, and play drawing is clipped to this rectangle.
     */
    public static final int FIELD_WIDTH = 176;
    public static final int FIELD_HEIGHT = 208;
    /**
     * Target length of one loop pass; run() sleeps off whatever time the frame did not use, giving
     * about 16 passes a second.
     */
    public static final int FRAME_MILLIS = 60;
    /**
     * Pixels the ship moves per frame on each held axis.
     */
    public static final int SHIP_SPEED = 4;
    /**
     * Frames between noticing a cleared stage and leaving for the next intro or the credits.
     */
    public static final int CLEAR_FRAMES = 40;

    public AirStrike3 midlet;
    public LevelScreen game;
    public boolean running = true;
    public int state = MENU;
    /**
     * Selected menu row, 0 to 2, wrapping at both ends.
     */
    public int menuIndex;
    /**
     * The chosen pilot, 0 or 1; it also indexes characterImages.
     */
    public int pilot;
    /**
     * 1-based page of the text that is laid out.
     */
    public int page;
    /**
     * The level being introduced or played, 1 to 6.
     */
    public int level;
    public int clearTimer;
    /**
     * Index in CHEAT_KEYS of the next code the cheat expects.
     */
    public int cheatStep;
    // game actions held down, one bit each
    public int heldKeys;
    /**
     * Key codes pressed since the last frame, in order; the event thread adds them and the game
     * thread removes them.
     */
    public Vector keyQueue = new Vector();

    public GameScreen(AirStrike3 m) {
        midlet = m;
        // Takes the LevelScreen the midlet holds at this moment; a later replacement of
        // midlet.game is not seen by this screen.
        game = m.game;
        setFullScreenMode(true);
    }

    public final void run() {
        while (running) {
            game.startTime = System.currentTimeMillis();
            frame();
            repaint();
            // Blocks until the requested paint has run, so the next frame does not start while the
            // last one is still being drawn.
            serviceRepaints();
            game.lastTime = System.currentTimeMillis();
            // Time left in the 60 ms budget: a frame that took 25 ms leaves 35 to sleep; an
            // overrun gives a negative value, replaced by 1 so the thread still yields.
            long wait = FRAME_MILLIS - (game.lastTime - game.startTime);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Handles the keys pressed since the last frame, then plays one frame.
     */
    public final synchronized void frame() {
        // The queue is drained before the step, so a key pressed and released within one frame is
        // still handled; draining stops once Exit has cleared running.
        while (running && !keyQueue.isEmpty()) {
            int key = ((Integer) keyQueue.elementAt(0)).intValue();
            keyQueue.removeElementAt(0);
            handleKey(key);
        }
        if (state == PLAY) {
            step();
        }
    }

    protected final void keyPressed(int keyCode) {
        // A key with no game action sets bit 0, which held() is never asked about.
        heldKeys |= 1 << action(keyCode);
        // The code is queued too, because its held bit may already be cleared again before the
        // game thread looks.
        keyQueue.addElement(new Integer(keyCode));
    }

    protected final void keyReleased(int keyCode) {
        heldKeys &= ~(1 << action(keyCode));
    }

    /**
     * The game action of a key; the emulator gives the digits 2, 4, 5, 6 and 8 none, so they are
     * mapped here as on a phone's keypad.
     */
    private int action(int keyCode) {
        switch (keyCode) {
        case KEY_NUM2:
            return UP;
        case KEY_NUM4:
            return LEFT;
        case KEY_NUM5:
            return FIRE;
        case KEY_NUM6:
            return RIGHT;
        case KEY_NUM8:
            return DOWN;
        }
        // getGameAction throws for a code that is not a key; such a code gets action 0.
        try {
            return getGameAction(keyCode);
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean held(int gameAction) {
        return (heldKeys & (1 << gameAction)) != 0;
    }

    private void handleKey(int keyCode) {
        int a = action(keyCode);
        switch (state) {
        case MENU:
            // A matching code advances the step, and the fourth match turns the cheat on and
            // restarts the count. A wrong code restarts at 1 if it is itself the first cheat key,
            // so 1 3 1 3 7 9 still completes.
            if (keyCode == CHEAT_KEYS[cheatStep]) {
                if (++cheatStep == CHEAT_KEYS.length) {
                    cheatEnabled = true;
                    cheatStep = 0;
                }
            } else {
                cheatStep = keyCode == CHEAT_KEYS[0] ? 1 : 0;
            }
            if (a == UP) {
                // Adding the length before the remainder keeps the result from going negative:
                // from row 0, UP gives (0 + 3 - 1) % 3 = 2, the Exit row.
                menuIndex = (menuIndex + MENU_ITEMS.length - 1) % MENU_ITEMS.length;
            } else if (a == DOWN) {
                menuIndex = (menuIndex + 1) % MENU_ITEMS.length;
            } else if (a == FIRE) {
                if (menuIndex == 0) {
                    state = PILOT;
                } else if (menuIndex == 1) {
                    showText(0, "", 0, FIELD_WIDTH - 8);
                    state = HELP;
                } else {
                    // Clearing running ends both the loop in run() and the queue drain in frame().
                    running = false;
                    midlet.destroyApp(true);
                }
            }
            break;
        case PILOT:
            if (a == LEFT || a == RIGHT) {
                // There are only two pilots, so left and right both flip between 0 and 1.
                pilot = 1 - pilot;
            } else if (a == FIRE) {
                altWeapon = pilot == 1;
                // A new game always starts at level 1 with three lives and no score.
                game.lives = 3;
                game.score = 0;
                showIntro(1);
            }
            break;
        case HELP:
            // Each FIRE turns a page; FIRE on the last page makes page exceed pageCount and
            // returns to the menu.
            if (a == FIRE && ++page > game.textLayout.pageCount) {
                state = MENU;
            }
            break;
        case INTRO:
            if (a == FIRE) {
                startLevel();
            }
            break;
        case PLAY:
            Enemy ship = game.player;
            // After game over, FIRE restarts the current level with fresh lives and score, and any
            // other key goes to the menu.
            if (game.gameOver) {
                if (a == FIRE) {
                    // continue: the same level from its start
                    game.lives = 3;
                    game.score = 0;
                    startLevel();
                } else {
                    state = MENU;
                }
            } else if (keyCode == KEY_NUM0) {
                game.paused = !game.paused;
            } else if (game.paused || game.suspended) {
                break;
            } else if (keyCode == KEY_NUM7) {
                // Only one bomb at a time: a new one starts only when the ship has no effect
                // running, centred on the ship's x.
                if (!ship.effectActive) {
                    game.startEffect(ship.x + ship.width / 2, ship.y, 3);
                    game.bombVisibleEnemies();
                }
            } else if (keyCode == KEY_NUM9) {
                // The shield can be raised only at full charge and only while it is not already
                // up; raising it starts the drain.
                if (ship.shieldLevel >= ship.shieldMax && !ship.shielded) {
                    ship.shielded = true;
                    ship.shieldDraining = true;
                }
            }
            break;
        case CREDITS:
            // Any key leaves the credits.
            state = MENU;
            break;
        }
    }

    /**
     * Loads a section of the text file into game.textLayout and lays it out for the screen from
     * page 1.
     */
    private void showText(int tag, String suffix, int alignment, int width) {
        game.textLayout.reset();
        game.textLayout.loadText(TEXT_FILE, tag, suffix);
        game.textLayout.layoutText(Font.getDefaultFont(), alignment, width, FIELD_HEIGHT - 8);
        // Every new text opens at its first page.
        page = 1;
    }

    private void startLevel() {
        // Clears any countdown left from earlier, so a restart or a continue does not jump on to
        // the next intro.
        stageClearing = false;
        game.loadLevel(level);
        state = PLAY;
    }

    private void showIntro(int n) {
        level = n;
        // Loads section 5 with the level number as suffix, laid out in the width beside the
        // portrait: 176 minus the portrait width minus 12. paint matches this by drawing the text
        // at the portrait width plus 8.
        showText(5, "" + n, 3, FIELD_WIDTH - portraitWidth() - 12);
        state = INTRO;
    }

    private int portraitWidth() {
        Image portrait = game.characterImages[pilot];
        return portrait == null ? 0 : portrait.getWidth();
    }

    /**
     * One frame of play: scroll, move the ship, update every list and hand finished objects back to
     * their pools, then respawn, game over and stage clear.
     */
    private void step() {
        // Game over, pause and suspension freeze everything, the scroll tick included.
        if (game.gameOver || game.paused || game.suspended) {
            return;
        }
        // The scroll stops at scrollLimit while play goes on.
        if (game.currentTick < game.scrollLimit) {
            game.currentTick++;
        }
        // Tested before this frame's updates, so an enemy killed during this frame is counted as a
        // clear only on the next one.
        boolean cleared = game.isAllEnemiesDefeated();

        Enemy ship = game.player;
        // Opposite keys cancel out: RIGHT and LEFT held together give dx = 4 - 4 = 0.
        int dx = (held(RIGHT) ? SHIP_SPEED : 0) - (held(LEFT) ? SHIP_SPEED : 0);
        int dy = (held(DOWN) ? SHIP_SPEED : 0) - (held(UP) ? SHIP_SPEED : 0);
        if (dx != 0 || dy != 0) {
            // x stays between 0 and 176 minus the ship width, and y between the ship height and
            // 208. The clamp runs only while the ship moves, so a ship placed outside this range
            // stays there until a direction is held.
            ship.x = Math.max(0, Math.min(FIELD_WIDTH - ship.width, ship.x + dx));
            ship.y = Math.max(ship.height, Math.min(FIELD_HEIGHT, ship.y + dy));
        }
        // Fire is read from the held bit every frame, so holding the key keeps shooting.
        ship.firing = held(FIRE);
        ship.update();

        Vector list = game.visibleEnemies;
        // Enemies are updated here but never removed, so a forward loop is enough.
        for (int i = 0; i < list.size(); i++) {
            ((GameSprite) list.elementAt(i)).update();
        }
        list = game.playerShots;
        // The remaining lists run backwards, so removing element i never shifts an unvisited
        // element into its slot; each finished object goes back to its pool to be reused.
        for (int i = list.size() - 1; i >= 0; i--) {
            Sprite2 shot = (Sprite2) list.elementAt(i);
            shot.update();
            if (!shot.active) {
                list.removeElementAt(i);
                game.releaseShot(shot);
            }
        }
        list = game.enemyBullets;
        for (int i = list.size() - 1; i >= 0; i--) {
            Sprite2 bullet = (Sprite2) list.elementAt(i);
            // the bomb and a dying boss switch bullets off between frames
            if (bullet.active) {
                bullet.move();
            }
            if (!bullet.active) {
                list.removeElementAt(i);
                game.releaseEnemyBullet(bullet);
            }
        }
        list = game.activeEffects;
        for (int i = list.size() - 1; i >= 0; i--) {
            Effect effect = (Effect) list.elementAt(i);
            effect.update();
            if (!effect.alive) {
                list.removeElementAt(i);
                game.releaseEffect(effect);
            }
        }
        list = game.activeItems;
        for (int i = list.size() - 1; i >= 0; i--) {
            Sprite item = (Sprite) list.elementAt(i);
            item.update();
            if (!item.alive) {
                list.removeElementAt(i);
                game.releaseItem(item);
            }
        }

        // While lives remain, a dead ship is set up again at 80, 215; with no lives left, the game
        // ends.
        if (!ship.alive) {
            if (game.lives > 0) {
                ship.setup(80, 215, 20, 20, 0, game);
            } else {
                game.gameOver = true;
            }
        }
        // The first cleared frame starts the 40-frame countdown, and later frames only count down
        // because stageClearing is then true. When the countdown ends, levels 1 to 5 lead to the
        // next intro and level 6 leads to text section 8 as the credits.
        if (cleared && !stageClearing) {
            stageClearing = true;
            clearTimer = CLEAR_FRAMES;
        } else if (stageClearing && --clearTimer <= 0) {
            stageClearing = false;
            if (level < 6) {
                showIntro(level + 1);
            } else {
                showText(8, "", 4, FIELD_WIDTH);
                state = CREDITS;
            }
        }
    }

    protected final synchronized void paint(Graphics g) {
        // Paints the whole canvas black first, since it may be taller than the field.
        int w = getWidth();
        int h = getHeight();
        g.setClip(0, 0, w, h);
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.setFont(Font.getDefaultFont());
        switch (state) {
        case MENU:
            if (game.titleImages[0] != null) {
                g.drawImage(game.titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
            }
            g.setFont(game.smallFont);
            for (int i = 0; i < MENU_ITEMS.length; i++) {
                g.setColor(i == menuIndex ? 0xFFFF00 : 0xFFFFFF);
                // Rows stack from 70 pixels above the bottom, 20 apart, with the selected row in
                // yellow.
                g.drawString(MENU_ITEMS[i], w / 2, h - 70 + i * 20, Graphics.TOP | Graphics.HCENTER);
            }
            break;
        case PILOT:
            for (int i = 0; i < 2; i++) {
                Image portrait = game.characterImages[i];
                if (portrait != null) {
                    // Centres portrait i at a quarter or at three quarters of the width: with w
                    // 176 the centres are 44 and 132.
                    int x = w / 4 * (1 + 2 * i) - portrait.getWidth() / 2;
                    g.drawImage(portrait, x, 40, Graphics.TOP | Graphics.LEFT);
                    if (i == pilot) {
                        // The frame sits 3 pixels outside the portrait on its left and top.
                        g.drawRect(x - 3, 37, portrait.getWidth() + 5, portrait.getHeight() + 5);
                    }
                }
            }
            break;
        case HELP:
            game.textLayout.paint(g, page, 4, 4);
            break;
        case INTRO:
            if (game.characterImages[pilot] != null) {
                g.drawImage(game.characterImages[pilot], 4, 4, Graphics.TOP | Graphics.LEFT);
            }
            // The text starts 4 pixels right of the portrait, which is drawn at x 4.
            game.textLayout.paint(g, 1, portraitWidth() + 8, 4);
            break;
        case PLAY:
            paintPlay(g);
            break;
        case CREDITS:
            game.textLayout.paint(g, 1, 0, 4);
            break;
        }
    }

    private void paintPlay(Graphics g) {
        if (game.mapImages[0] != null) {
            // Drawn at currentTick minus scrollLimit, so the map starts scrolled up and reaches y
            // 0 as the tick reaches its limit; with a limit of 500, tick 1 draws it at -499.
            g.drawImage(game.mapImages[0], 0, game.currentTick - game.scrollLimit, Graphics.TOP | Graphics.LEFT);
        }
        Vector list = game.visibleEnemies;
        // The clip is reset to the field before each group, so a clip left by one group's drawing
        // cannot cut the next. Later groups draw over earlier ones, with effects on top.
        fieldClip(g);
        for (int i = 0; i < list.size(); i++) {
            ((GameSprite) list.elementAt(i)).paint(g);
        }
        list = game.enemyBullets;
        fieldClip(g);
        for (int i = 0; i < list.size(); i++) {
            ((Sprite2) list.elementAt(i)).paint(g);
        }
        list = game.playerShots;
        fieldClip(g);
        for (int i = 0; i < list.size(); i++) {
            ((Sprite2) list.elementAt(i)).paint(g);
        }
        list = game.activeItems;
        fieldClip(g);
        for (int i = 0; i < list.size(); i++) {
            ((Sprite) list.elementAt(i)).draw(g);
        }
        fieldClip(g);
        game.player.draw(g);
        list = game.activeEffects;
        fieldClip(g);
        for (int i = 0; i < list.size(); i++) {
            ((Effect) list.elementAt(i)).draw(g);
        }

        // Score and lives are drawn under a clip that covers the whole canvas.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setFont(game.smallFont);
        g.setColor(0xFFFFFF);
        g.drawString("SCORE " + game.score, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("LIVES " + game.lives, FIELD_WIDTH - 2, 2, Graphics.TOP | Graphics.RIGHT);
        int mid = FIELD_HEIGHT / 2;
        if (game.gameOver) {
            // The continue image ends at mid-height, and the prompt starts 4 pixels below it.
            if (game.continueImage != null) {
                g.drawImage(game.continueImage, FIELD_WIDTH / 2, mid, Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawString("FIRE: continue", FIELD_WIDTH / 2, mid + 4, Graphics.TOP | Graphics.HCENTER);
        } else if (game.paused || game.suspended) {
            g.drawString("PAUSED", FIELD_WIDTH / 2, mid, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static void fieldClip(Graphics g) {
        g.setClip(0, 0, FIELD_WIDTH, FIELD_HEIGHT);
    }
}
