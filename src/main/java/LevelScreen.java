/*
 * Holds the state of one play session. It loads level data and images, owns the enemy list and
 * fixed-size pools of shots, enemy bullets, effects and items, and provides sine and cosine tables
 * for direction indices. The constructor loads the shared images and hit rectangles once.
 * loadLevel must run before play: it rebuilds the pools, reads the level's trace, bullet and
 * position files, and spawns enemies from the traces it has just read. Pooled objects are taken
 * from the front of their pool and given back at its end, and isAllEnemiesDefeated refreshes the
 * visibleEnemies list that bombVisibleEnemies then works on.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class LevelScreen {

	public Random random = new Random();
	public LevelScreen(AirStrike3 midlet){
		// Unused default trace data
		int[] defaultTrace = {3, 20, 8, 6, 1, 1, 0, 4, 10, 24, 2, 2, 1, 0, 4, 10, 0, 0, 3, 1, 0, 4};
		this.midlet = midlet;
		// Each set comes from /0.sid, /1.sid or /2.sid. A set stays null when its file is missing
		// or its count byte is negative.
		this.hitRectsSet0 = readHitRects(0);
		this.hitRectsSet1 = readHitRects(1);
		this.hitRectsSet2 = readHitRects(2);

		effects = new Vector();
		enemies = new Vector();
		shotPool = new Vector();
		enemyBulletPool = new Vector();
		effectPool = new Vector();
		itemPool = new Vector();
		pendingEnemies = new Vector();
		visibleEnemies = new Vector();
		enemyBullets = new Vector();
		playerShots = new Vector();
		activeEffects = new Vector();
		activeItems = new Vector();
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// All images load in one try block, so the first failure leaves that image and every one
		// after it in the block null, with no error shown.
		try {
			backgroundImages[0] = Image.createImage("/gts_60.png");
			titleImages[0] = Image.createImage("/biaoti.png");
			explosionImages[0] = Image.createImage("/boom1.png");
			uiImage = Image.createImage("/ui1.png");
			alphabetImage = Image.createImage("/zimu.png");
			enemyImage = Image.createImage("/jizhong.png");
			scoreImage = Image.createImage("/jifen12.png");
			fontImage = Image.createImage("/ziti.png");
			resultImage0 = Image.createImage("/jiaoguo_0.png");
			resultImage1 = Image.createImage("/jiaoguo_1.png");
			resultImage5 = Image.createImage("/jiaoguo_5.png");
			resultImage6 = Image.createImage("/jiaoguo_6.png");
			resultImage7 = Image.createImage("/jiaoguo_7.png");
			resultImage8 = Image.createImage("/jiaoguo_8.png");
			resultImage9 = Image.createImage("/jiaoguo_9.png");
			resultImage10 = Image.createImage("/jiaoguo_10.png");
			resultImage2 = Image.createImage("/jiaoguo_2.png");
			continueImage = Image.createImage("/continue.png");
			characterImages[0] = Image.createImage("/sir.png");
			characterImages[1] = Image.createImage("/girl.png");
			iconImages[0] = Image.createImage("/icon_60.png");
			iconImages[1] = Image.createImage("/icon.png");
		} catch (Exception e) {
		}
		player = new Enemy();
		initialized = true;
		cameraX = cameraY = 0;
	}

	public final void loadLevel(int level) {
		

		// Drops the constructor's background and title images. Nothing here reloads them, so any
		// later use of these slots finds null.
		backgroundImages[0] = null;
		backgroundImages[1] = null;
		backgroundImages[2] = null;
		backgroundImages[3] = null;
		titleImages[0] = null;

		try {
			mapImages[0] = null;
			mapImages[1] = null;


			// Odd levels 1 to 5 use ditu1_0 and even levels 2 to 6 use ditu2_0. Any other level
			// leaves mapImages[0] null.
			switch (level) {
				case 1:
					mapImages[0] = Image.createImage("/ditu1_0.png");
					break;
				case 2:
					mapImages[0] = Image.createImage("/ditu2_0.png");
					break;
				case 3:
					mapImages[0] = Image.createImage("/ditu1_0.png");
					break;
				case 4:
					mapImages[0] = Image.createImage("/ditu2_0.png");
					break;
				case 5:
					mapImages[0] = Image.createImage("/ditu1_0.png");
					break;
				case 6:
					mapImages[0] = Image.createImage("/ditu2_0.png");
					break;
			}
		} catch (Exception e) {
		}
		shotPool.removeAllElements();
		enemyBulletPool.removeAllElements();
		effectPool.removeAllElements();
		itemPool.removeAllElements();
		effects.removeAllElements();
		enemies.removeAllElements();

		// Pools are rebuilt at fixed sizes each level: 100 shots, 180 enemy bullets, 80 effects
		// and 50 items. These caps bound how many can be live at once, because acquire
		// returns null and fire does nothing on an empty pool.
		int shotCount = 100;
		// A new Vector replaces each pool, so pooled objects from the last level are dropped and
		// fresh ones are built.
		shotPool = new Vector(shotCount);
		for (int i = 0; i < shotCount; i++) {
			shotPool.addElement(new Sprite2());
		}

		int enemyBulletCount = 180;
		enemyBulletPool = new Vector(enemyBulletCount);
		for (int i = 0; i < enemyBulletCount; i++) {
			enemyBulletPool.addElement(new Sprite2());
		}

		int effectCount = 80;
		effectPool = new Vector(effectCount);
		for (int i = 0; i < effectCount; i++) {
			effectPool.addElement(new Effect());
		}

		int itemCount = 50;
		itemPool = new Vector(itemCount);
		for (int i = 0; i < itemCount; i++) {
			itemPool.addElement(new Sprite());
		}

		// The active lists are emptied too, so no object from the previous level stays in any of
		// them.
		playerShots.removeAllElements();
		enemyBullets.removeAllElements();
		visibleEnemies.removeAllElements();
		activeEffects.removeAllElements();
		activeItems.removeAllElements();

		// Traces must be read before spawnEnemies, which indexes enemyTraces. Any exception skips
		// the rest of this block, including loadLevelSprites, and is swallowed.
		try {
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(new StringBuffer("/enemyTrace").append(level).append(".bin").toString()));
			readEnemyTraces(dis);
			dis.close();
			dis = new DataInputStream(getClass().getResourceAsStream(new StringBuffer("/bullet").append(level).append(".bin").toString()));
			readBulletPatterns(dis);
			dis.close();
			dis = new DataInputStream(getClass().getResourceAsStream(new StringBuffer("/enemyPos").append(level).append(".bin").toString()));
			enemyPositions = null;
			enemyPositions = readEnemyPositions(dis);

			dis.close();
			ResourceCache.unloadAll();
			System.gc();
			loadLevelSprites(level);
		} catch (Exception e) {
		}

		// scrollLimit is screenLimit, 1500 by default, less the field height.
		this.scrollLimit = screenLimit - GameScreen.FIELD_HEIGHT;
		this.currentTick = 0;
		// Spawns one enemy for every row of the positions just read into enemies, which was
		// emptied above.
		spawnEnemies(enemyPositions);
		player.setup(80, 215, 20, 20, 0, this);
		levelReady = true;
		paused = false;
		this.gameOver = false;
		suspended = false;
	}

	/**
	 * Each row passes [1] and [2] as the first two arguments and [0] as the third; [5] to [7] pass
	 * through unchanged. [3] and [4] are a 1-based group and trace number into enemyTraces. The
	 * default row {30, 0, 0, 7, 1, 10, 10, 7} uses enemyTraces[6][0] and calls initialize(0, 0,
	 * 30, trace, 10, 10, 7, this). A group or trace of 0, or one above the counts read from the
	 * trace file, throws.
	 */
	private void spawnEnemies(int[][] positions) {
		GameSprite sprite = null;

		for (int i = 0; i < positions.length; i++) {
			int[] traces = enemyTraces[positions[i][3] - 1][positions[i][4] - 1];
			sprite = new GameSprite();
			sprite.initialize(positions[i][1], positions[i][2], positions[i][0], traces, positions[i][5], positions[i][6], positions[i][7], this);
			enemies.addElement(sprite);
		}
	}

	private void loadLevelSprites(int level) {
		// Empties the cache first. The paths registered below are followed by a single loadImages
		// call at the end.
		ResourceCache.unloadAll();
		System.gc();

		// altWeapon picks one of two player image sets here and the matching player and shot
		// models further down.
		if (!GameScreen.altWeapon) {
			ResourceCache.register("/zhuji.png");
			ResourceCache.register("/zhujiaoji2_1.png");
			ResourceCache.register("/zhujiaoji2_2.png");
		} else {
			ResourceCache.register("/zhujiaoji.png");
			ResourceCache.register("/zidan_0.png");
			ResourceCache.register("/zidan_1.png");
		}

		ResourceCache.register("/zhujj.png");

		ResourceCache.register("/diji_1.png");

		ResourceCache.register("/zong.png");
		ResourceCache.register("/boom1.png");
		ResourceCache.register("/boom2.png");
		ResourceCache.register("/xiaoguo.png");

		// Only levels 2, 4 and 6 load a boss model. Other levels leave bossModel as it was, which
		// can be one from an earlier level, and load the fighter boss drawn for types 7 and 8.
		switch (level) {
			// Levels other than 2, 4 and 6 load enemyFighterModel. The boss levels leave it as any
			// earlier level set it.
			default:
				enemyFighterModel = ResourceCache.loadSprite("/fighter.sfb");
				break;
			case 2:
			case 6:
				ResourceCache.register("/boss_1.png");
				ResourceCache.register("/boss_1_0.png");
				bossModel = ResourceCache.loadSprite("/boss_1.sfb");
				break;

			case 4:
				ResourceCache.register("/boss_2.png");
				ResourceCache.register("/boss_2_0.png");
				bossModel = ResourceCache.loadSprite("/boss_2.sfb");
				break;
		}

		if (GameScreen.altWeapon) {
			playerModel = ResourceCache.loadSprite("/zhuji_2.sfb");
			playerShotModel = ResourceCache.loadSprite("/zhuzidan_2.sfb");
		} else {
			playerModel = ResourceCache.loadSprite("/zhuji.sfb");
			playerShotModel = ResourceCache.loadSprite("/zhuzidan_0.sfb");
		}

		enemyBulletModel = ResourceCache.loadSprite("/zidan1.sfb");
		dropModel = ResourceCache.loadSprite("/liu.sfb");
		bombModel = ResourceCache.loadSprite("/bomb2.sfb");
		resultModel = ResourceCache.loadSprite("/xiaoguo.sfb");

		// Fills planeModels[0] to [5] from the files numbered 1 to 6.
		for (int i = 0; i < 6; i++) {
			planeModels[i] = ResourceCache.loadSprite(new StringBuffer("/feiji _").append(i + 1).append(".sfb").toString());
		}
		ResourceCache.loadImages();
	}

	/**
	 * Reads a little-endian signed count, then that many rows of eight: three 16-bit values and
	 * five signed bytes, 11 bytes a row. Three rows therefore take 2 + 33 = 35 bytes. A count of
	 * zero returns an empty array, and a negative count throws NegativeArraySizeException.
	 */
	private int[][] readEnemyPositions(DataInputStream dis) throws IOException {
		int enemyCount = readSignedShort(dis);
		int[][] dataArray = new int[enemyCount][8];
		for (int i = 0; i < dataArray.length; i++) {
			for (int j = 0; j < dataArray[0].length; j++) {
				// the first three values are 16-bit, the rest single bytes
				dataArray[i][j] = (j > 2) ? dis.readByte() : readSignedShort(dis);
			}
		}
		return dataArray;
	}

	/**
	 * Fills bulletPatterns as patternCount groups of m patterns each, reading each count as one
	 * signed byte. A negative count throws NegativeArraySizeException and leaves bulletPatterns
	 * null, since it was cleared first.
	 */
	private void readBulletPatterns(DataInputStream dis) throws IOException {
		byte patternCount = dis.readByte();
		bulletPatterns = null;
		bulletPatterns = new int[patternCount][][];
		for (byte n = 0; n < patternCount; n = (byte) (n + 1)) {
			byte m = dis.readByte();


			bulletPatterns[n] = new int[m][];
			for (byte j = 0; j < m; j = (byte) (j + 1)) {
				bulletPatterns[n][j] = readBulletPattern(dis);

			}
		}
	}

	/**
	 * With pointCount 3 the array holds 8 + 6 = 14 values and 14 bytes are read. The pairs sit at
	 * indices 8 to 13 in read order.
	 */
	private static int[] readBulletPattern(DataInputStream dis) throws IOException {
		byte header0 = dis.readByte();
		byte pointCount = dis.readByte();
		byte header2 = dis.readByte();
		byte header3 = dis.readByte();
		byte header4 = dis.readByte();
		byte header5 = dis.readByte();
		byte header6 = dis.readByte();
		byte header7 = dis.readByte();
		// eight header values followed by pointCount coordinate pairs
		int[] results = new int[8 + 2 * pointCount];

		results[0] = header0;
		results[1] = pointCount;
		results[2] = header2;
		results[3] = header3;
		results[4] = header4;
		results[5] = header5;
		results[6] = header6;
		results[7] = header7;
		for (byte n = 0; n < pointCount; n = (byte) (n + 1)) {
			results[8 + 2 * n] = dis.readByte();
			results[9 + 2 * n] = dis.readByte();
		}
		return results;
	}

	/**
	 * Same shape as readBulletPatterns: a signed byte group count, then for each group a byte
	 * trace count and that many traces. spawnEnemies later reads them with 1-based numbers.
	 */
	private void readEnemyTraces(DataInputStream dis) throws IOException {
		int groupCount = dis.readByte();
		enemyTraces = null;
		enemyTraces = new int[groupCount][][];
		for (byte n = 0; n < groupCount; n = (byte) (n + 1)) {
			int traceCount = dis.readByte();

			enemyTraces[n] = new int[traceCount][];
			for (byte j = 0; j < traceCount; j = (byte) (j + 1)) {
				enemyTraces[n][j] = readEnemyTrace(dis);
			}
		}
	}

	/**
	 * With m = 2 the array has 15 entries: m at index 0, the first step at 1 to 7 and the second
	 * at 8 to 14.
	 */
	private static int[] readEnemyTrace(DataInputStream dis) throws IOException {
		byte m = dis.readByte();
		// step count followed by seven values per step
		int[] results = new int[7 * m + 1];

		results[0] = m;
		for (byte j = 0; j < m; j = (byte) (j + 1)) {
			results[j * 7 + 1] = dis.readByte();
			results[j * 7 + 2] = dis.readByte();
			results[j * 7 + 3] = dis.readByte();
			results[j * 7 + 4] = dis.readByte();
			results[j * 7 + 5] = dis.readByte();
			results[j * 7 + 6] = dis.readByte();
			results[j * 7 + 7] = dis.readByte();
		}

		return results;
	}

	/**
	 * Besides the check, this rebuilds visibleEnemies from alive enemies whose layer is at or
	 * below currentTick, and bombVisibleEnemies works on that list. An empty enemies list counts
	 * as defeated.
	 */
	public final boolean isAllEnemiesDefeated() {
		boolean allDefeated = true;
		pendingEnemies.removeAllElements();
		visibleEnemies.removeAllElements();
		for (int i = 0; i < enemies.size(); i++) {
			GameSprite enemy = (GameSprite) enemies.elementAt(i);

			if (enemy.alive) {
				allDefeated = false;
				// An enemy joins visibleEnemies once currentTick has reached its layer, so an
				// enemy with layer 40 is listed from tick 40 on.
				if (enemy.layer <= currentTick) {
					visibleEnemies.addElement(enemy);
				}
			}
		}

		return allDefeated;
	}

	/**
	 * Takes 10 health from each visible enemy and sets active to false on every enemy bullet.
	 * Nothing is removed from either list.
	 */
	public final void bombVisibleEnemies() {
		// Relies on visibleEnemies as built by the last isAllEnemiesDefeated call. Health may go
		// below zero here, and nothing in this method checks it.
		for (int i = visibleEnemies.size() - 1; i >= 0; i--) {
			GameSprite enemy = (GameSprite) visibleEnemies.elementAt(i);

			enemy.health -= 10;
		}

		for (int i = enemyBullets.size() - 1; i >= 0; i--) {
			Sprite2 sprite = (Sprite2) enemyBullets.elementAt(i);

			sprite.active = false;
		}

	}

	/**
	 * Takes from the front while releaseShot appends at the end, so sprites are handed out in the
	 * order they came back. Returns null on an empty pool, which callers must handle.
	 */
	public final Sprite2 acquireShot() {
		Sprite2 sprite = null;
		if (shotPool.size() > 0) {
			sprite = (Sprite2) shotPool.elementAt(0);
			shotPool.removeElementAt(0);
		}
		return sprite;
	}

	public final Sprite2 acquireEnemyBullet() {
		Sprite2 sprite = null;
		if (enemyBulletPool.size() > 0) {
			sprite = (Sprite2) enemyBulletPool.elementAt(0);
			enemyBulletPool.removeElementAt(0);
		}
		return sprite;
	}

	/**
	 * Null is ignored. Nothing stops the same sprite being released twice, which would let two
	 * acquires return it.
	 */
	public final void releaseShot(Sprite2 sprite) {
		if (sprite != null) {
			shotPool.addElement(sprite);
		}
	}

	/**
	 * Same rules as releaseShot: null is ignored and duplicates are not checked.
	 */
	public final void releaseEnemyBullet(Sprite2 sprite) {
		if (sprite != null) {
			enemyBulletPool.addElement(sprite);
		}
	}

	/**
	 * A newly added enemy is listed and bombed only after isAllEnemiesDefeated has run with its
	 * layer at or below currentTick.
	 */
	public final void addEnemy(GameSprite enemy) {
		if (enemy != null) {
			enemies.addElement(enemy);
		}
	}

	/**
	 * Only returns the effect to the pool; this method does not remove it from activeEffects.
	 */
	public final void releaseEffect(Effect effect) {
		if (effect != null) {
			effectPool.addElement(effect);
		}
	}

	/**
	 * Only returns the item to the pool; this method does not remove it from activeItems.
	 */
	public final void releaseItem(Sprite item) {
		if (item != null) {
			itemPool.addElement(item);
		}
	}

	/**
	 * With an empty pool the effect is silently dropped.
	 */
	public final void startEffect(int x, int y, int type) {
		// The pooled effect is reset by setup with the new position and type, then joins
		// activeEffects rather than effects.
		if (effectPool.size() > 0) {
			Effect effect = (Effect) effectPool.elementAt(0);
			effectPool.removeElementAt(0);
			effect.setup(x, y, type, this);
			activeEffects.addElement(effect);
		}
	}

	public final void dropItem(int x, int y, int type) {
		if (itemPool.size() > 0) {
			Sprite item = (Sprite) itemPool.elementAt(0);
			itemPool.removeElementAt(0);
			// random direction, avoiding the multiples of 8
			int angle = Math.abs(random.nextInt() % 32);
			// 0, 8, 16 and 24 become 31, 7, 15 and 23; 0, 8, 16 and 24 are the indices with a zero
			// entry in SIN_TABLE or COS_TABLE.
			if (angle % 8 == 0) {
				// nextInt() % 32 lies in -31 to 31, so abs gives 0 to 31. A draw of -40 gives -8,
				// then 8, which this line turns into 7.
				angle = (angle + 31) % 32;
			}
			if (angle >= 0 && angle <= 31) {
				// The item starts at the given point with the chosen direction index and joins
				// activeItems.
				item.init(x, y, angle, type, this);
				activeItems.addElement(item);
			}
		}
	}

	// little-endian 16-bit value; 0x8000 and above become negative
	private static int readSignedShort(DataInputStream dis) throws IOException {
		int i = dis.readByte();
		// Masking drops the sign extension from readByte, so the low byte counts from 0 to 255.
		i &= 255;
		int j = dis.readByte();
		i |= j << 8 & 65280;
		// Bytes 0x10, 0xFF give 0xFF10 = 65296, returned as -240, and bytes 0x00, 0x80 give
		// -32768.
		if (i >= 32768) {
			i -= 65536;
		}
		return i;
	}

	/**
	 * Reads a signed count byte, then for each entry one skipped byte and four little-endian
	 * shorts, 9 bytes an entry. On any exception the message is printed and rects is returned as
	 * it stands: null if the failure came before allocation, otherwise with the unread rows left
	 * at zero.
	 */
	private static short[][] readHitRects(int type) {
		short[][] rects = null;
		try {
			DataInputStream dis = new DataInputStream("a".getClass().getResourceAsStream(new StringBuffer("/").append(type).append(".sid").toString()));
			byte rectCount;
			rects = new short[rectCount = dis.readByte()][4];
			for (int i = 0; i < rectCount; i++) {
				// skip the leading byte of each entry
				dis.readByte();
				for (int j = 0; j < 4; j++) {
					rects[i][j] = readShortLE(dis);
				}
			}
			dis.close();
			return rects;
		} catch (Exception e) {
			System.out.println("create rectangle error.");
		}
		return rects;
	}

	private static short readShortLE(DataInputStream dis) throws IOException {
		// read() returns -1 at the end of the stream, so a negative OR of the two values means at
		// least one byte was missing.
		int i = dis.read();
		int j = dis.read();
		if ((i | j) < 0) {
			throw new EOFException();
		}
		// As in readSignedShort, the cast makes the whole 0x8000 to 0xFFFF range negative: bytes
		// 0x00, 0x80 give -32768.
		return (short) ((j << 8) + (i << 0));
	}

	/**
	 * Compared against each enemy's layer in isAllEnemiesDefeated; loadLevel resets it to 0.
	 */
	public int currentTick;
	public int scrollLimit;
	public boolean levelReady;
	public boolean paused;
	public boolean gameOver;
	public boolean suspended;

	public int cameraX;
	public int cameraY;


	public long startTime;
	public long lastTime;
	public boolean initialized;
	public Vector effects;
	public Vector enemies;
	public Vector shotPool;
	public Vector enemyBulletPool;
	public Vector effectPool;
	public Vector itemPool;
	public Vector pendingEnemies;
	public Vector visibleEnemies;
	public Vector playerShots;
	public Vector enemyBullets;
	public Vector activeEffects;
	public Vector activeItems;

	public Enemy player;
	public Font smallFont;
	public static final byte spriteFlags[] = {1, 1, 31, 1, 1, 1, 1, 10};
	public static final byte buttonPositions[][] = {{62, 26}, {2, 57}, {12, 57}, {23, 57}, {35, 57}, {47, 57}, {58, 57}, {70, 57}, {81, 57}, {51, 26}};
	// fixed-point sine and cosine, 32 steps per turn, scaled by 1024
	public static final int SIN_TABLE[] = new int[32];
	public static final int COS_TABLE[] = new int[32];
	/**
	 * Replaced with the rows read in loadLevel.
	 */
	public int enemyPositions[][] = {{30, 0, 0, 7, 1, 10, 10, 7}};
	/**
	 * readEnemyTraces replaces the whole array with one sized from the file; bulletPatterns below
	 * is replaced the same way by readBulletPatterns.
	 */
	public int enemyTraces[][][] = new int[8][10][];
	public int bulletPatterns[][][] = new int[20][20][];

	/**
	 * Loaded once in the constructor. Any set may be null or part-filled if its file failed to
	 * read.
	 */
	public short[][] hitRectsSet0;
	public short[][] hitRectsSet1;
	public short[][] hitRectsSet2;

	public int lives = 3;

	public Image mapImages[] = new Image[4];
	public TextLayout textLayout = new TextLayout(Font.getDefaultFont().getHeight(), 0);


	public Image backgroundImages[] = new Image[4];
	public Image titleImages[] = new Image[2];
	public Image explosionImages[] = new Image[2];

	public Image enemyImage;
	public Image uiImage;
	public Image alphabetImage;
	public Image scoreImage;
	public Image resultImage0;
	public Image resultImage1;
	public Image resultImage5;
	public Image resultImage6;
	public Image resultImage7;
	public Image resultImage8;
	public Image resultImage9;
	public Image resultImage10;

	public Image resultImage2;

	public Image fontImage;
	public Image continueImage;
	public Image characterImages[] = new Image[2];
	public int scale = 1;
	public Image iconImages[] = new Image[2];

	public FrameSet bombModel;
	public FrameSet spareModel4;
	public FrameSet enemyFighterModel;
	public FrameSet resultModel;
	public FrameSet spareModel2;
	public FrameSet spareModel1;
	public FrameSet playerModel;
	public FrameSet playerShotModel;
	public FrameSet spareModel3;
	public FrameSet dropModel;
	public FrameSet bossModel;
	public FrameSet planeModels[] = new FrameSet[6];
	public FrameSet enemyBulletModel;
	/**
	 * Base for scrollLimit in loadLevel.
	 */
	public int screenLimit = 1500;
	public long score;
	public AirStrike3 midlet;

	static {
		// Index k stands for k/32 of a turn, so index 8 is a quarter turn, with SIN_TABLE 1024 and
		// COS_TABLE 0. Entries never set stay 0: SIN_TABLE at 0 and 16, and COS_TABLE at 8 and 24.
		SIN_TABLE[1] = 212;
		SIN_TABLE[2] = 416;
		SIN_TABLE[3] = 616;
		SIN_TABLE[4] = 724;
		SIN_TABLE[5] = 817;
		SIN_TABLE[6] = 935;
		SIN_TABLE[7] = 1002;
		SIN_TABLE[8] = 1024;
		SIN_TABLE[9] = 1002;
		SIN_TABLE[10] = 935;
		SIN_TABLE[11] = 817;
		SIN_TABLE[12] = 724;
		SIN_TABLE[13] = 616;
		SIN_TABLE[14] = 416;
		SIN_TABLE[15] = 212;
		SIN_TABLE[17] = -212;
		SIN_TABLE[18] = -416;
		SIN_TABLE[19] = -616;
		SIN_TABLE[20] = -724;
		SIN_TABLE[21] = -817;
		SIN_TABLE[22] = -935;
		SIN_TABLE[23] = -1002;
		SIN_TABLE[24] = -1024;
		SIN_TABLE[25] = -1002;
		SIN_TABLE[26] = -935;
		SIN_TABLE[27] = -817;
		SIN_TABLE[28] = -724;
		SIN_TABLE[29] = -616;
		SIN_TABLE[30] = -416;
		SIN_TABLE[31] = -212;
		COS_TABLE[0] = 1024;
		COS_TABLE[1] = 1001;
		COS_TABLE[2] = 935;
		COS_TABLE[3] = 817;
		COS_TABLE[4] = 724;
		COS_TABLE[5] = 616;
		COS_TABLE[6] = 416;
		COS_TABLE[7] = 212;
		COS_TABLE[9] = -212;
		COS_TABLE[10] = -416;
		COS_TABLE[11] = -616;
		COS_TABLE[12] = -724;
		COS_TABLE[13] = -817;
		COS_TABLE[14] = -935;
		COS_TABLE[15] = -1001;
		COS_TABLE[16] = -1024;
		COS_TABLE[17] = -1001;
		COS_TABLE[18] = -935;
		COS_TABLE[19] = -817;
		COS_TABLE[20] = -724;
		COS_TABLE[21] = -616;
		COS_TABLE[22] = -416;
		COS_TABLE[23] = -212;
		COS_TABLE[25] = 212;
		COS_TABLE[26] = 416;
		COS_TABLE[27] = 616;
		COS_TABLE[28] = 724;
		COS_TABLE[29] = 817;
		COS_TABLE[30] = 935;
		COS_TABLE[31] = 1001;
		// Unused layout data
		byte[][] frameRects = {{0, 71, 33, 14}, {0, 51, 49, 14}, {68, 71, 28, 17}, {0, 86, 66, 17}, {100, 34, 25, 14}};
		byte[][] frameRectsAlt = {{34, 71, 33, 14}, {65, 18, 49, 14}, {97, 71, 28, 17}, {50, 53, 66, 17}, {74, 34, 25, 14}};
		byte[][] cornerRects = {{119, 95, 6, 6, 11, 29, 6, 5}, {119, 85, 7, 11}};
		int[][] menuRects = {{10, 50, 150, 45}, {10, 160, 150, 45}};
	}
}
