/*
 * Drives one scripted enemy sprite. initialize copies a flat trace into a table of path rows and
 * sets the per-type hit box, score, health and drawing model. update is meant to run once per
 * frame: it steps animation, either moves the sprite or ends the current row, fires bullets from
 * the row's pattern, checks contact with game.player, plays defeat and culls the sprite off
 * screen. paint draws the current frame, including per-type hit-flash variants that share frame
 * and frameStep with update. Positions are fixed-point with 1024 units per pixel, and the
 * LevelScreen given to initialize supplies models, patterns, the player, the bullet pool and the
 * score.
 */
import javax.microedition.lcdui.Graphics;

public final class GameSprite
{
	/**
	 * Enemy type 0 to 10; picks size, health, score, model, path looping, defeat handling and
	 * collision shape.
	 */
	public int type;
	public int points = 0;

	/**
	 * One row per path step, seven columns as listed in initialize; update reads only the row at
	 * pathIndex.
	 */
	public int pathTable[][] = null;

	public int pathIndex;

	/**
	 * Animation set passed as the first draw argument; for types other than 1, update reloads it
	 * from column 5 of the row on each moving tick.
	 */
	public int frame;

	/**
	 * Index within the set, cycled modulo frameCount by update when not flashing.
	 */
	public int frameStep;
	public int frameCount;
	/**
	 * Ticks spent on the current row; reset to 0 when it equals the row's column 0.
	 */
	public int tickCount;

	public final void initialize(int x, int y, int layer, int trace[], int width, int height, int enemyType, LevelScreen gs) {
		this.layer = layer;
		// Pixel coordinates become fixed-point with 1024 units per pixel, so x 10 is stored as
		// 10240 and every pixel use divides back by 1024.
		posX = x * 1024;
		posY = y * 1024;
		
		explosionsLeft = 0;
		
		// Pixels the sprite may pass beyond the field edge before update culls it.
		margin = 10;
		
		
		// trace[0] is the row count, and seven values per row follow from index 1, so a
		// table of 2 rows needs 15 entries. The row columns are ticks, angle index, speed, pattern
		// group, pattern index, frame and frame count.
		pathTable = new int[trace[0]][7];
		for (int i = 0; i < pathTable.length; i++) {
			pathTable[i][0] = trace[i*7+1];
			pathTable[i][1] = trace[i*7+2];
			pathTable[i][2] = trace[i*7+3];
			pathTable[i][3] = trace[i*7+4];
			pathTable[i][4] = trace[i*7+5];
			pathTable[i][5] = trace[i*7+6];
			pathTable[i][6] = trace[i*7+7];
		}
		
		frame = pathTable[0][5];
		frameStep = 0;
		frameCount = pathTable[0][6];
		tickCount = 0;
		pathIndex = 0;

		this.width = width;
		this.height = height;
		type = enemyType;
		
		game = gs;
		
		alive = true;
		
		// Types 7 and 8 paint through game.enemyFighterModel, so they keep no model; type 2, for
		// example, uses planeModels[1].
		model = (type == 0 || type == 7 || type == 8 || type == 9 || type == 10)
		? null : game.planeModels[type - 1];

		switch (type) {
		case 9: 
			model = game.bossModel;
			break;
		case 10:
			model = game.bossModel;
			break;
		}
		
		waitTicks = 0;

		// Each listed type overwrites the width and height arguments with its own hit box;
		// explosionsLeft sets how many explosions a boss type plays after defeat.
		switch (type) {
		case 0:
			this.width = 6;
			this.height = 4;
			break;
		case 1:
			this.width = 28;
			this.height = 28;
			points = 100;
			health = 7;
			break;
		case 4:
			this.width = 20;
			this.height = 20;
			points = 100;
			health = 4;
			break;
		case 5:
			this.width = 23;
			this.height = 26;
			points = 100;
			health = 6;
			break;
		case 2:
			this.width = 30;
			this.height = 30;
			points = 100;
			health = 8;
			break;
		case 6:
			this.width = 32;
			this.height = 38;
			points = 200;
			health = 120;
			break;
		case 3:
			this.width = 50;
			this.height = 48;
			points = 300;
			health = 130;
			break;
		case 7:
			this.width = 176;
			this.height = 96;
			points = 500;
			health = 2000;
			waitTicks = 0;
			explosionsLeft = 20;
			break;
		case 8:
			this.width = 90;
			this.height = 96;
			points = 500;
			health = 1200;
			waitTicks = 0;
			explosionsLeft = 30;
			break;
		case 9: 
			this.width = 90;
			this.height = 96;
			points = 500;
			health = 800;
			waitTicks = 0;
			explosionsLeft = 30;
			break;
		case 10: 
			this.width = 90;
			this.height = 96;
			points = 500;
			health = 800;
			waitTicks = 0;
			explosionsLeft = 30;
			break;
		}
		// bulletPattern is not reset here, so a sprite reinitialized after the type 7 defeat goes
		// on firing its previous pattern until a row loads another.
		spawnIndex = 0;
		spawnCounter = 0;
		firing = true;
		flashing = false;
	}

	/**
	 * pattern holds eight header values, then one pair per bullet from index 8: the value
	 * passed as init's fourth argument, then the bullet kind, which picks its size. A kind without
	 * a case keeps the previous bullet's size, or 0 by 0.
	 */
	private void fireBullets(boolean burst, int pattern[]) {
		// Header layout: interval, bullets per row, speed, rows, angle step, lifespan, then the
		// child group and index handed to each bullet.
		int interval = pattern[0];
		int bulletsPerRow = pattern[1];
		int bulletSpeed = pattern[2];
		int rows = pattern[3];	
		int angleStep = pattern[4];
		int lifespan = pattern[5];
		int childGroup = pattern[6];
		int childIndex = pattern[7];
		// These local sizes shadow the sprite's fields; the spawn point uses this.width and
		// this.height.
		int width = 0;
		int height = 0;
		
		// Burst mode releases one bullet per interval calls and keeps firing set until all
		// bulletsPerRow have left, then rewinds spawnIndex. For example, interval 3 spawns on every
		// third call.
		if (burst) {
			// The rows loop also advances spawnCounter, so with two rows one call can move the
			// counter twice.
			for (int r = 0; r < rows; r++) {
				if (spawnIndex < bulletsPerRow) {
					if (spawnCounter == interval - 1) {
						Sprite2 b;
						// Index spawnIndex * 2 + 9 holds the kind of the next bullet, so bullet 0
						// reads 9 and bullet 2 reads 13.
						switch (pattern[spawnIndex * 2 + 9]) {
						default:
							break;
						case 1:
							width = 8;
							height = 8;
							break;
						case 2:
							width = 12;
							height = 8;
							break;
						case 3:
							width = 24;
							height = 24;
							break;
						case 4:
							width = 16;
							height = 16;
							break;
						case 5:
							width = 10;
							height = 10;
							break;
						case 6:
							width = 16;
							height = 16;
							break;
						case 7:
							width = 24;
							height = 24;
							break;
						case 8:
							width = 12;
							height = 8;
							break;
						case 9:
							width = 16;
							height = 16;
							break;
						case 10:
							width = 10;
							height = 10;
							break;
						case 11:
							width = 10;
							height = 10;
							break;
						}
						// If the pool returns null, spawnIndex and spawnCounter stay put, so the
						// same bullet is retried at the next check.
						b = game.acquireEnemyBullet();
						if (b != null) {
							b.init(posX / 1024 + this.width / 2, posY / 1024 - this.height / 2, r, pattern[spawnIndex * 2 + 8], bulletSpeed, lifespan, childGroup, childIndex, width, height, pattern[spawnIndex * 2 + 9], game);
							b.angleStep = angleStep;
							game.enemyBullets.addElement(b);
							spawnIndex++;
							firing = true;
							spawnCounter = 0;
						}
					} else {
						spawnCounter++;
					}
				} else {
					// Once every bullet has left, clearing firing stops update from calling this
					// method until a later row rearms it.
					firing = false;
					spawnIndex = 0;
				}
			}

		} else {
			// Non-burst mode fires every bullet of every row in one call, then clears firing
			// so the command fires once.
			for (int r = 0; r < rows; r++) {
				for (int i = 0; i < bulletsPerRow; i++) {
					Sprite2 b = game.acquireEnemyBullet();
					if (b != null) {
						// Sizes here differ from burst mode for kinds 1, 2, 3, 8 and 9, and only
						// this mode gives kind 0 a size.
						switch (pattern[i * 2 + 9]) {
						case 0:
							width = 5;
							height = 24;
							break;
						case 1:
							width = 11;
							height = 11;
							break;
						case 2:
							width = 16;
							height = 16;
							break;
						case 3:
							width = 22;
							height = 22;
							break;
						case 4:
							width = 16;
							height = 16;
							break;
						case 5:
							width = 10;
							height = 10;
							break;
						case 6:
							width = 16;
							height = 16;
							break;
						case 7:
							width = 24;
							height = 24;
							break;
						case 8:
							width = 16;
							height = 16;
							break;
						case 9:
							width = 20;
							height = 20;
							break;
						case 10:
							width = 10;
							height = 10;
							break;
						case 11:
							width = 10;
							height = 10;
							break;
						}
						
						// Rows in group 50 force speed 10, and bulletSpeed stays changed for the
						// rest of this call.
						if (this.pathTable[this.pathIndex][3] == 50) {
							bulletSpeed = 10;
						}
						// Kind 7 bullets start 50 pixels below posY instead of half the height
						// above, and update deactivates every kind 7 enemy bullet while this
						// sprite's health is 0 or less.
						if (pattern[i * 2 + 9] != 7) {
							b.init(posX / 1024 + this.width / 2, posY / 1024 - this.height / 2, r, pattern[i * 2 + 8], bulletSpeed, lifespan, childGroup, childIndex, width, height, pattern[i * 2 + 9], game);
						} else {
							b.init(posX / 1024 + this.width / 2, posY / 1024 + 50, r, pattern[i * 2 + 8], bulletSpeed, lifespan, childGroup, childIndex, width, height, pattern[i * 2 + 9], game);
						}
						b.angleStep = angleStep;
						game.enemyBullets.addElement(b);
					}
				}
				// Clearing firing inside the rows loop does not stop it; every row is still fired
				// in this call.
				firing = false;
			}
		}
	}

	public final void update() {
		// While flashing, paint does the frame stepping, so animation here pauses.
		if (frameCount != 0 && !flashing) {
			// Type 1 with a nonzero frame column steps frame by two within 1 to 6 and holds
			// frameStep at 0: frame 1 becomes 3, then 5 (5 goes to 6, 0, 1), then 1.
			if (type == 1) {
				if (pathTable[pathIndex][5] != 0) {
					frame++; 
					frame %= 6;
					frame++;
					frameStep = 0;
				} else {
					frameStep++;
					frameStep %= frameCount;
				}
			} else {
				frameStep++;
				frameStep %= frameCount;
			}
		}

		// A row of N ticks moves the sprite N - 1 times, because the tick that matches column 0
		// ends the row instead of moving. The match must be exact, so a count of 0 never ends its
		// row.
		tickCount++;
		if (tickCount == pathTable[pathIndex][0]) {
			tickCount = 0;
			
			// Columns 3 and 4 are 1-based into game.bulletPatterns: group 2, index 1 reads
			// bulletPatterns[1][0]. Group 0 means no firing, and group 50 reuses the current
			// pattern.
			if (pathTable[pathIndex][3] != 0 && pathTable[pathIndex][3] != 50) {
				bulletPattern = game.bulletPatterns[pathTable[pathIndex][3] - 1][pathTable[pathIndex][4] - 1];
			} else if (bulletPattern != null && pathTable[pathIndex][3] == 50) {
				
				int bx;
				int by;
				// Types 7 and 8 measure from their horizontal centre rather than their left edge.
				if (type != 7 && type != 8) {
					bx = game.player.x * 1024; 
					by = posX;
				} else {
					bx = game.player.x * 1024; 
					by = posX + this.width / 2 * 1024;
				}
				int ax = bx - by;
				int ay = game.player.y * 1024 - posY;
				
				// the offset toward the player is examined but never applied
				if (ax <= 0 || ay <= 0) {
					if (ax > 0 && ay < 0) {
						if (ax >= Math.abs(ay)) {
						}
					} else if (ax < 0 && ay > 0) {
						if (Math.abs(ax) >= ay) {
						}
					} else if (ax < 0 && ay < 0) {
						Math.abs(ax);
						Math.abs(ay);
					}
				}
			}
			
			// Any firing row arms fireBullets, including group 50, which keeps the previous
			// command.
			if (pathTable[pathIndex][3] != 0) {
				firing = true;
			}
			
			// At the last row, ordinary types stay on it; after the increment below, types 7, 9
			// and 10 loop back to row index 3 and type 8 to row index 1.
			if (pathIndex >= pathTable.length - 1) {
				if (type != 7 && type != 8 && type != 9 && type != 10) {
					// the increment below leaves it on the last row
					pathIndex = pathTable.length - 2;
				} else {
					switch (type) {
					case 7: 
						pathIndex = 2;
						break;
					case 8: 
						pathIndex = 0;
						break;
					case 9: 
						pathIndex = 2;
						break;
					case 10: 
						pathIndex = 2;
						break;
					}
				}
			}
			
			pathIndex++;
		} else {
			// Type 1 keeps its own frame cycle; other types follow the row's frame and frame
			// count.
			if (type != 1) {
				frame = pathTable[pathIndex][5];
				frameCount = pathTable[pathIndex][6];
			}
			// Velocity is the row's speed times the trig table entry for its angle index, added
			// straight into the fixed-point position each moving tick.
			int vx = pathTable[pathIndex][2] * LevelScreen.COS_TABLE[pathTable[pathIndex][1]];
			int vy = pathTable[pathIndex][2] * LevelScreen.SIN_TABLE[pathTable[pathIndex][1]];
			posX += vx;
			posY += vy;
		}
		
		// The pattern's first value, the interval, selects burst mode when it is nonzero.
		if (firing) {
			if (bulletPattern != null) {
				fireBullets(bulletPattern[0] != 0,
						bulletPattern);
			}
		}

		// Contact only counts while game.player is not shielded and its lifeTimer is 0. Contact
		// zeroes its health, and only non-boss types die from it.
		if (!game.player.shielded &&	game.player.lifeTimer == 0) {
			if (touchesPlayer() && game.player.health > 0) {
				if (type != 7 && type != 8 && type != 9 && type != 10) {
					alive = false;
				}
				game.player.health = 0;
				game.player.animFrame = 0;
			}
		}

		// Defeat is checked on every update, so boss types run one step of their explosion
		// countdown per call until it runs out.
		if (health <= 0) {
			switch (type) {
			case 1:
			case 4:
			case 5:
				// Small planes use effect kind 1 and larger ones kind 2, placed at the pixel
				// position lifted by the height.
				game.startEffect(posX / 1024, posY / 1024 - height, 1);
				alive = false;
				// The score goes into game.score. For example, 9950 plus 100 gives 10050,
				// which crosses 10000. The condition grants at most one life per kill.
				long prevScore = game.score;
				game.score = game.score + points;

				// one extra life for each 10000 step crossed, up to 50000
				if ((prevScore < 10000L && game.score >= 10000L) || (prevScore < 20000L && game.score >= 20000L) || (prevScore < 30000L && game.score >= 30000L) || (prevScore < 40000L && game.score >= 40000L) || (prevScore < 50000L && game.score >= 50000L)) {
					game.lives++;
				}
				break;

			case 2:
			case 3:
			case 6:
				game.startEffect(posX / 1024, posY / 1024 - height, 2);
				// One item of kind 0 and five of kind 1 drop at the sprite's centre point.
				game.dropItem(posX / 1024 + width / 2, posY / 1024 - height / 2, 0);

				for (int i = 0; i < 5; i++) {
					game.dropItem(posX / 1024 + width / 2, posY / 1024 - height / 2, 1);
				}
				alive = false;

				long prevScore1 = game.score;
				game.score = game.score + points;

				if ((prevScore1 < 10000L && game.score >= 10000L) || (prevScore1 < 20000L && game.score >= 20000L) || (prevScore1 < 30000L && game.score >= 30000L) || (prevScore1 < 40000L && game.score >= 40000L) || (prevScore1 < 50000L && game.score >= 50000L)) {
					game.lives++;
				}
				break;

			case 7:
				// Each update after defeat fires one explosion, cycling four offsets by explosionsLeft
				// % 4. Type 7 gets 20 of these and types 8, 9 and 10 get 30.
				explosionsLeft--;
				if (explosionsLeft >= 0) {
					if (explosionsLeft % 4 == 0) {
						game.startEffect(posX / 1024 + width / 2 + 20, posY / 1024 - height / 2, 1);
					} else if (explosionsLeft % 4 == 1) {
						game.startEffect(posX / 1024 + width / 2 + 3 - 20, posY / 1024 - height / 2, 2);
					} else if (explosionsLeft % 4 == 2) {
						game.startEffect(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 - 20, 1);
					} else if (explosionsLeft % 4 == 3) {
						game.startEffect(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 + 20, 2);
					}
				} else {
					// On the 21st update after defeat, type 7 becomes type 8 in place at x 45,
					// keeping its y and layer and taking its path from game.enemyTraces[7][0].
					// initialize restores health 1200 and 30 explosions and turns the 90 by 90
					// size into 90 by 96. Type 7 itself adds no score.
					initialize(40 + 5, posY / 1024, layer, game.enemyTraces[7][0], 90, 90, 8, game);
				}
				break;
				
			case 8:
				explosionsLeft--;
				if (explosionsLeft >= 0) {
					if (explosionsLeft % 4 == 0) {
						game.startEffect(posX / 1024 + width / 2 + 20, posY / 1024 - height / 2, 1);
					} else if (explosionsLeft % 4 == 1) {
						game.startEffect(posX / 1024 + width / 2 + 3 - 20, posY / 1024 - height / 2, 2);
					} else if (explosionsLeft % 4 == 2) {
						game.startEffect(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 - 20, 1);
					} else if (explosionsLeft % 4 == 3) {
						game.startEffect(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 + 20, 2);
					}
				} else {
					// The boss dies and scores only after its last explosion.
					alive = false;
					long prevScore2 = game.score;
					game.score = game.score + points;

					if ((prevScore2 < 10000L && game.score >= 10000L) || (prevScore2 < 20000L && game.score >= 20000L) || (prevScore2 < 30000L && game.score >= 30000L) || (prevScore2 < 40000L && game.score >= 40000L) || (prevScore2 < 50000L && game.score >= 50000L)) {
						game.lives++;
					}
				}
				break;

			case 9: 
			case 10: 
				explosionsLeft--;
				if (explosionsLeft >= 0) {
					if (explosionsLeft % 4 == 0) {
						game.startEffect(posX / 1024 + width / 2 + 20, posY / 1024 - height / 2, 1);
					} else if (explosionsLeft % 4 == 1) {
						game.startEffect(posX / 1024 + width / 2 + 3 - 20, posY / 1024 - height / 2, 2);
					} else if (explosionsLeft % 4 == 2) {
						game.startEffect(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 - 20, 1);
					} else if (explosionsLeft % 4 == 3) {
						game.startEffect(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 + 20, 2);
					}
				} else {
					alive = false;
					long prevScore2 = game.score;
					game.score = game.score + points;

					if ((prevScore2 < 10000L && game.score >= 10000L) || (prevScore2 < 20000L && game.score >= 20000L) || (prevScore2 < 30000L && game.score >= 30000L) || (prevScore2 < 40000L && game.score >= 40000L) || (prevScore2 < 50000L && game.score >= 50000L)) {
						game.lives++;
					}
				}
				break;

			}
			// This runs on every update while health is 0 or less, including each explosion step,
			// and types with no case above, such as 0, come straight here.
			for (int i = 0; i < game.enemyBullets.size(); i++) {
				Sprite2 b = (Sprite2) game.enemyBullets.elementAt(i);
				if (b.kind == 7) {
					b.active = false;
				}
			}
		}
		// The sprite is culled once it lies wholly more than margin pixels outside the field: with
		// width 28 and margin 10, that is posX below -38 pixels.
		if (this.posX + (width + margin) * 1024 < 0 || this.posX - margin * 1024 > GameScreen.FIELD_WIDTH * 1024
				|| posY + (height + margin) * 1024 < 0 || posY - margin * 1024 > GameScreen.FIELD_HEIGHT * 1024) {
			alive = false;
		}
	}

	/**
	 * Tests overlap between this sprite and game.player. Types 7 and 8 only hit within bands
	 * set by their middle third.
	 */
	private boolean touchesPlayer() {
		boolean hit = false;

		switch (type) {
		case 7: 
		case 8: 

			// Type 7 splits the player's x range into left of, inside and right of the boss's
			// middle third, each with its own vertical test.
			if (type == 7) {
				// With width 176, the middle third runs from 58 to 117 pixels past posX, since
				// width / 3 is 58 and width * 2 / 3 is 117.
				if ((game.player.x + game.player.width) * 1024 >= posX + width / 3 * 1024 &&
						game.player.x * 1024 <= posX + width * 2 / 3 * 1024) {
					if (posY + height >= (game.player.y - game.player.height - 10) * 1024 &&
							posY - height * 1024 < game.player.y * 1024 &&
							posX + 2 * width / 3 * 1024 >= game.player.x * 1024 &&
							posX + width / 3 * 1024 <= (game.player.x + game.player.width) * 1024) {
						hit = true;
					}
				} else if ((game.player.x + game.player.width) * 1024 < posX + width / 3 * 1024) {
					// Left of the middle third, the reach grows in steps of 8 pixels. For example,
					// posX at 24 pixels gives column 3, step 20 and an offset of (6 - 3)
					// * 20 = 60 pixels.
					int column = posX / 1024 / 8;
					int step = column < 2 ? 10 : (column >= 2 && column < 5 ? 
							20 : 30);
					if (posY - (6 - column) * step * 1024 > (game.player.y - game.player.height - 10) * 1024 &&
							posY - (6 - column) * step * 1024 < game.player.y * 1024 &&
							posX + width / 3 * 1024 >= game.player.x * 1024 &&
							posX <= (game.player.x + game.player.width) * 1024) {
						hit = true;
					}
				} else if (game.player.x * 1024 > posX + 2 * width / 3 * 1024) {
					// On the right, column counts 8-pixel steps of player.x past 2 * width / 3,
					// and the step shrinks as it grows: columns 0 and 1 use 30, 2 to 4 use 20, and
					// higher ones use 10.
					int column = (game.player.x - 2 * width / 3) / 8;
					int step = column < 2 ? 30 : (column >= 2 && column < 5 ? 
							20 : 10);
					if (posY - (column) * step * 1024 > (game.player.y - game.player.height - 10) * 1024 &&
							posX + 2 * width / 3 * 1024 < (game.player.x + game.player.width) * 1024 &&
							posX + width * 1024 >= game.player.x * 1024) {
						hit = true;
					}
				}
			} else {
				// Type 8 tests only the middle-third band; with width 90, that is 30 to 60 pixels
				// past posX.
				if ((game.player.x + game.player.width) * 1024 >= posX + width / 3 * 1024 &&
						game.player.x * 1024 <= posX + width * 2 / 3 * 1024) {
					if (posY + height >= (game.player.y - game.player.height - 10) * 1024 &&
							posY - height * 1024 < game.player.y * 1024 &&
							posX + 2 * width / 3 * 1024 >= game.player.x * 1024 &&
							posX + width / 3 * 1024 <= (game.player.x + game.player.width) * 1024) {
						hit = true;
					}
				}
			}
			break;

		default:
			// Type 1 reaches 10 pixels further above the player than the shared test below, which
			// every default type, type 1 included, also runs.
			if (this.type == 1) {
				if (posY + height >= (game.player.y - game.player.height + 10) * 1024 &&
						posY - height * 1024 < game.player.y * 1024 &&
						posX + width * 1024 >= game.player.x * 1024 &&
						posX <= (game.player.x + game.player.width) * 1024) {
					hit = true;
				}
			}
			// Edges that just touch count as a hit, since the horizontal comparisons use >= and
			// <=.
			if (posY + height >= (game.player.y - game.player.height + 20) * 1024 &&
					posY - height * 1024 < game.player.y * 1024 &&
					posX + width * 1024 >= game.player.x * 1024 &&
					posX <= (game.player.x + game.player.width) * 1024) {
				hit = true;
			}
		}
		return hit;
	}

	/**
	 * The draw x is the pixel position plus half the width. flashing marks a short hit flash that
	 * each case clears after its last flash frame.
	 */
	public final void paint(Graphics g) {
		// animTick advances only in the type 9 and 10 cases: once per paint for type 10, and once
		// per flash paint for type 9.
		switch (type) {
		case 9: 
			if (flashing) {
				// The flash lasts one paint; draw frame 1 shows when the incremented animTick
				// leaves remainder 1 by 3, so one flash in three shows it.
				model.draw(0, ++animTick % 3 == 1 ? 1 : 0, posX / 1024 + width / 2, posY / 1024, g);
				flashing = false;
			} else {
				model.draw(0, 0, this.posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		case 10: 
			if (flashing) {
				// Type 10 flashes by drawing set 1 instead of 0, with animTick cycling 0 to 3 in
				// both states.
				model.draw(1, ++animTick % 4, this.posX / 1024 + width / 2, posY / 1024, g);
				flashing = false;
			} else {
				model.draw(0, ++animTick % 4, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		case 7:
		case 8:
			if (flashing) {
				// A flash shifts frame to its hit variant: 0 to 3 become 4 to 7, 8 and 9 become 10
				// and 11, 12 to 15 become 16 to 19, and 20 and 21 become 22 and 23. Later flash
				// paints find frame already shifted and leave it.
				switch (frame) {
				case 0: 
				case 1: 
				case 2: 
				case 3: 
					frame += 4;
					break;

				case 8: 
				case 9: 
					frame += 2;
					break;

				case 12: 
				case 13: 
				case 14: 
				case 15:
					frame += 4;
					break;

				case 20: 
				case 21: 
					frame += 2;
					break;
				}
				// The flash ends when frameStep reaches 3, so it lasts two paints from frameStep 1
				// (2, then 3) and four from 3 (0, 1, 2, 3).
				frameStep = ++frameStep % 4;
				game.enemyFighterModel.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				if (frameStep == 3) {
					flashing = false;
					// Undoing the shift restores the set that was showing before the hit.
					switch (frame) {
					case 4: 
					case 5: 
					case 6: 
					case 7:
						frame -= 4;
						break;
					case 10: 
					case 11: 
						frame -= 2;
						break;
					case 16: 
					case 17: 
					case 18: 
					case 19:
						frame -= 4;
						break;
					case 22: 
					case 23: 
						frame -= 2;
						break;
					}
				}
			} else {
				game.enemyFighterModel.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		case 2:
			if (flashing) {
				// Type 2 maps sets 0 to 2 onto hit sets 3 to 5, and after the flash it returns to
				// set 0 rather than the set it came from.
				switch (frame) {
				case 0:
					frame = 3;
					break;
				case 1:
					frame = 4;
					break;
				case 2:
					frame = 5;
					break;
				}
				// frameStep alternates between 0 and 1, and the flash ends on the paint that
				// reaches 1.
				frameStep = ++frameStep % 2;
				model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				if (frameStep == 1) {
					flashing = false;
					frame = 0;
				}
			} else {
				model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;

		case 3:
			if (flashing) {
				// Type 3 shows set 1 during the flash, steps frameStep through 0 to 3, and resets
				// frame to 0 at the end.
				frameStep = ++frameStep % 4;
				model.draw(1, frameStep, posX / 1024 + width / 2, posY / 1024, g);

				if (frameStep == 3) {
					flashing = false;
					frame = 0;
				}
			} else {
				model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;

		case 1:
			if (flashing) {
				// With frame 0, the flash only toggles frameStep; otherwise it advances frame by
				// two the same way update does, because update skips animation while flashing.
				if (frame == 0) {
					frameStep = ++frameStep % 2;
					model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				} else {
					frame++; 
					frame %= 6;
					frame++;
					frameStep = 0;
					model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				}
			} else {
				model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;

		default:
			if (flashing) {
				// The flash steps frameStep modulo the current row's frameCount.
				frameStep = ++frameStep % frameCount;
				model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			} else {
				model.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		}
	}

	/**
	 * Paint counter used only by types 9 and 10.
	 */
	public int animTick;
	/**
	 * Null for types 7 and 8, which paint with game.enemyFighterModel instead.
	 */
	public FrameSet model;


	/**
	 * Pattern loaded by the last firing row; kept across group 50 rows and across
	 * reinitialization.
	 */
	public int[] bulletPattern;
	public int width;

	/**
	 * Hit-flash flag: it pauses update's animation, and paint clears it for types 2, 3, 7, 8, 9
	 * and 10.
	 */
	public boolean flashing;

	public int height;

	/**
	 * Arms fireBullets; set by initialize and by each firing row, cleared when a pattern finishes.
	 */
	public boolean firing;

	public LevelScreen game;

	public int waitTicks;

	/**
	 * Fixed-point x with 1024 units per pixel; the pixel x is posX / 1024.
	 */
	public int posX;

	public int posY;

	/**
	 * Kept so that the type 7 to 8 switch can pass it back to initialize.
	 */
	public int layer;

	/**
	 * Decremented before use, so a start of 30 yields explosions at 29 down to 0 before the boss
	 * finishes.
	 */
	public int explosionsLeft;

	/**
	 * Cleared on defeat, on non-boss contact or on leaving the field; only initialize sets it
	 * true.
	 */
	public boolean alive;

	/**
	 * Hit points; a value at or below 0 starts defeat handling on the next update.
	 */
	public int health;

	/**
	 * Next bullet within a burst pattern; wraps to 0 when the burst completes.
	 */
	public int spawnIndex;

	/**
	 * Checks since the last burst bullet; a bullet leaves when it equals interval - 1.
	 */
	public int spawnCounter;
	
	public int margin;
}
