import javax.microedition.lcdui.Graphics;

/**
 * One enemy or boss. Positions are fixed point with 1024 units per pixel, and each update walks a
 * path table row by row, moving, firing and animating.
 */
public final class GameSprite
{
	public int type;
	public int points = 0;

	public int frameTable[][] = null;

	public int pathIndex;

	public int frame;

	public int frameStep;
	public int frameCount;
	public int tickCount;

	/**
	 * Every listed field is rebuilt here, so an existing sprite can be reused; type 7 does this to
	 * itself to become type 8. points and health are not reset for type 0 or for types outside 0
	 * to 10.
	 */
	public final void initialize(int x, int y, int layer, int frameTimings[], int width, int height, int enemyType, LevelScreen gs) {
		this.layer = layer;
		// Pixels become fixed point here; for example, x = 45 gives posX = 46080.
		posX = x * 1024;
		posY = y * 1024;
		
		shotsLeft = 0;
		
		margin = 10;
		
		
		// frameTimings[0] is the row count, and seven values per row follow from index 1, so a
		// table of 2 rows needs 15 entries. The row columns are ticks, angle index, speed, pattern
		// group, pattern index, frame and frame count.
		frameTable = new int[frameTimings[0]][7];
		for (int i = 0; i < frameTable.length; i++) {
			frameTable[i][0] = frameTimings[i*7+1];
			frameTable[i][1] = frameTimings[i*7+2];
			frameTable[i][2] = frameTimings[i*7+3];
			frameTable[i][3] = frameTimings[i*7+4];
			frameTable[i][4] = frameTimings[i*7+5];
			frameTable[i][5] = frameTimings[i*7+6];
			frameTable[i][6] = frameTimings[i*7+7];
		}
		
		frame = frameTable[0][5];
		frameStep = 0;
		frameCount = frameTable[0][6];
		tickCount = 0;
		pathIndex = 0;

		this.width = width;
		this.height = height;
		type = enemyType;
		
		game = gs;
		
		alive = true;
		
		// Types 0, 7 and 8 get no model here, and types 7 and 8 draw through
		// game.enemyFighterModel in paint. Other types index planeModels starting from type 1.
		sprite = (type == 0 || type == 7 || type == 8 || type == 9 || type == 10)
		? null : game.planeModels[type - 1];

		switch (type) {
		case 9: 
			sprite = game.bossModel;
			break;
		case 10:
			sprite = game.bossModel;
			break;
		}
		
		waitTicks = 0;

		// These sizes replace the width and height passed in; only a type outside 0 to 10 keeps
		// the passed values.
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
			shotsLeft = 20;
			break;
		case 8:
			this.width = 90;
			this.height = 96;
			points = 500;
			health = 1200;
			waitTicks = 0;
			shotsLeft = 30;
			break;
		case 9: 
			this.width = 90;
			this.height = 96;
			points = 500;
			health = 800;
			waitTicks = 0;
			shotsLeft = 30;
			break;
		case 10: 
			this.width = 90;
			this.height = 96;
			points = 500;
			health = 800;
			waitTicks = 0;
			shotsLeft = 30;
			break;
		}
		spawnIndex = 0;
		spawnCounter = 0;
		needsRedraw = true;
		animating = false;
	}

	/**
	 * bulletTracks holds eight header values, then one pair per bullet from index 8: the value
	 * passed as init's fourth argument, then the bullet kind, which picks its size. A kind without
	 * a case keeps the previous bullet's size, or 0 by 0.
	 */
	private void spawnFrames(boolean burst, int bulletTracks[]) {
		int count = bulletTracks[0];
		int bulletsPerRow = bulletTracks[1];
		int bulletSpeed = bulletTracks[2];
		int rows = bulletTracks[3];	
		int angleOffset = bulletTracks[4];
		int deltaAngleRows = bulletTracks[5];
		int deltaAngle = bulletTracks[6];
		int firingDelay = bulletTracks[7];
		int width = 0;
		int height = 0;
		
		// Burst mode releases one bullet per count calls and keeps needsRedraw set until all
		// bulletsPerRow have left, then rewinds spawnIndex. For example, count 3 spawns on every
		// third call.
		if (burst) {
			for (int r = 0; r < rows; r++) {
				if (spawnIndex < bulletsPerRow) {
					if (spawnCounter == count - 1) {
						Sprite2 b;
						switch (bulletTracks[spawnIndex * 2 + 9]) {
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
						b = game.acquireEffectSprite();
						// With no free sprite, spawnIndex and spawnCounter stay put, so the same
						// bullet is tried again on the next call.
						if (b != null) {
							b.init(posX / 1024 + this.width / 2, posY / 1024 - this.height / 2, r, bulletTracks[spawnIndex * 2 + 8], bulletSpeed, deltaAngleRows, deltaAngle, firingDelay, width, height, bulletTracks[spawnIndex * 2 + 9], game);
							b.angleStep = angleOffset;
							game.activeSprites.addElement(b);
							spawnIndex++;
							needsRedraw = true;
							spawnCounter = 0;
						}
					} else {
						spawnCounter++;
					}
				} else {
					needsRedraw = false;
					spawnIndex = 0;
				}
			}

		} else {
			// Non-burst mode fires every bullet of every row in one call, then clears needsRedraw
			// so the command fires once.
			for (int r = 0; r < rows; r++) {
				for (int i = 0; i < bulletsPerRow; i++) {
					Sprite2 b = game.acquireEffectSprite();
					if (b != null) {
						switch (bulletTracks[i * 2 + 9]) {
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
						
						// Pattern group 50 reuses the previous command at a fixed speed of 10.
						if (this.frameTable[this.pathIndex][3] == 50) {
							bulletSpeed = 10;
						}
						if (bulletTracks[i * 2 + 9] != 7) {
							b.init(posX / 1024 + this.width / 2, posY / 1024 - this.height / 2, r, bulletTracks[i * 2 + 8], bulletSpeed, deltaAngleRows, deltaAngle, firingDelay, width, height, bulletTracks[i * 2 + 9], game);
						} else {
							// Kind 7 starts 50 pixels below posY instead of half the height above
							// it.
							b.init(posX / 1024 + this.width / 2, posY / 1024 + 50, r, bulletTracks[i * 2 + 8], bulletSpeed, deltaAngleRows, deltaAngle, firingDelay, width, height, bulletTracks[i * 2 + 9], game);
						}
						b.angleStep = angleOffset;
						game.activeSprites.addElement(b);
					}
				}
				needsRedraw = false;
			}
		}
	}

	public final void update() {
		if (frameCount != 0 && !animating) {
			// For type 1, a nonzero frame column steps frame by two within 1 to 6: 1 to 3 to 5 to
			// 1, and 2 to 4 to 6 to 2.
			if (type == 1) {
				if (frameTable[pathIndex][5] != 0) {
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

		tickCount++;
		// The tick that ends a row does not move the sprite. It loads any firing command and
		// advances to the next row.
		if (tickCount == frameTable[pathIndex][0]) {
			tickCount = 0;
			
			if (frameTable[pathIndex][3] != 0 && frameTable[pathIndex][3] != 50) {
				// Group and index are both 1-based into game.bulletPatterns.
				currentCommand = game.bulletPatterns[frameTable[pathIndex][3] - 1][frameTable[pathIndex][4] - 1];
			} else if (currentCommand != null && frameTable[pathIndex][3] == 50) {
				
				int bx;
				int by;
				if (type != 7 && type != 8) {
					bx = game.pauseButton.x * 1024; 
					by = posX;
				} else {
					bx = game.pauseButton.x * 1024; 
					by = posX + this.width / 2 * 1024;
				}
				int ax = bx - by;
				int ay = game.pauseButton.y * 1024 - posY;
				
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
			
			// Any firing row arms spawnFrames, including group 50, which keeps the previous
			// command.
			if (frameTable[pathIndex][3] != 0) {
				needsRedraw = true;
			}
			
			if (pathIndex >= frameTable.length - 1) {
				if (type != 7 && type != 8 && type != 9 && type != 10) {
					// the increment below leaves it on the last row
					pathIndex = frameTable.length - 2;
				} else {
					// Boss types loop instead of ending. After the increment, types 7, 9 and 10
					// resume at row 3 and type 8 at row 1, so their tables need at least that many
					// rows.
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
			if (type != 1) {
				// Type 1 picks its frames in the branch above, so only other types take them from
				// the row.
				frame = frameTable[pathIndex][5];
				frameCount = frameTable[pathIndex][6];
			}
			// The row's speed times the table entry for its angle index is added straight to the
			// fixed-point position.
			int vx = frameTable[pathIndex][2] * LevelScreen.COS_TABLE[frameTable[pathIndex][1]];
			int vy = frameTable[pathIndex][2] * LevelScreen.SIN_TABLE[frameTable[pathIndex][1]];
			posX += vx;
			posY += vy;
		}
		
		if (needsRedraw) {
			if (currentCommand != null) {
				// A nonzero first entry selects burst mode.
				spawnFrames(currentCommand[0] != 0,
						currentCommand);
			}
		}

		// Contact only counts while game.pauseButton is not fading and its lifeTimer is 0. Contact
		// zeroes its health, and only non-boss types die from it.
		if (!game.pauseButton.fading &&	game.pauseButton.lifeTimer == 0) {
			if (isInView() && game.pauseButton.health > 0) {
				if (type != 7 && type != 8 && type != 9 && type != 10) {
					alive = false;
				}
				game.pauseButton.health = 0;
				game.pauseButton.animFrame = 0;
			}
		}

		// health is never restored here, so the death branch runs on every later update until
		// alive is cleared.
		if (health <= 0) {
			switch (type) {
			case 1:
			case 4:
			case 5:
				game.fireMissile(posX / 1024, posY / 1024 - height, 1);
				alive = false;
				// The score goes into game.elapsedTime. For example, 9950 plus 100 gives 10050,
				// which crosses 10000. The condition grants at most one life per kill.
				long lastTime = game.elapsedTime;
				game.elapsedTime = game.elapsedTime + points;

				// one extra life for each 10000 step crossed, up to 50000
				if ((lastTime < 10000L && game.elapsedTime >= 10000L) || (lastTime < 20000L && game.elapsedTime >= 20000L) || (lastTime < 30000L && game.elapsedTime >= 30000L) || (lastTime < 40000L && game.elapsedTime >= 40000L) || (lastTime < 50000L && game.elapsedTime >= 50000L)) {
					game.lives++;
				}
				break;

			case 2:
			case 3:
			case 6:
				game.fireMissile(posX / 1024, posY / 1024 - height, 2);
				game.fireBullet(posX / 1024 + width / 2, posY / 1024 - height / 2, 0);

				for (int i = 0; i < 5; i++) {
					game.fireBullet(posX / 1024 + width / 2, posY / 1024 - height / 2, 1);
				}
				alive = false;

				long lastTime1 = game.elapsedTime;
				game.elapsedTime = game.elapsedTime + points;

				if ((lastTime1 < 10000L && game.elapsedTime >= 10000L) || (lastTime1 < 20000L && game.elapsedTime >= 20000L) || (lastTime1 < 30000L && game.elapsedTime >= 30000L) || (lastTime1 < 40000L && game.elapsedTime >= 40000L) || (lastTime1 < 50000L && game.elapsedTime >= 50000L)) {
					game.lives++;
				}
				break;

			case 7:
				// Each update after defeat fires one explosion, cycling four offsets by shotsLeft
				// % 4. Type 7 gets 20 of these and types 8, 9 and 10 get 30.
				shotsLeft--;
				if (shotsLeft >= 0) {
					if (shotsLeft % 4 == 0) {
						game.fireMissile(posX / 1024 + width / 2 + 20, posY / 1024 - height / 2, 1);
					} else if (shotsLeft % 4 == 1) {
						game.fireMissile(posX / 1024 + width / 2 + 3 - 20, posY / 1024 - height / 2, 2);
					} else if (shotsLeft % 4 == 2) {
						game.fireMissile(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 - 20, 1);
					} else if (shotsLeft % 4 == 3) {
						game.fireMissile(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 + 20, 2);
					}
				} else {
					// Type 7 turns into type 8 at x 45 at the same height, with a new path from
					// game.enemyTraces[7][0] and health 1200. It is not scored at this point.
					initialize(40 + 5, posY / 1024, layer, game.enemyTraces[7][0], 90, 90, 8, game);
				}
				break;
				
			case 8:
				shotsLeft--;
				if (shotsLeft >= 0) {
					if (shotsLeft % 4 == 0) {
						game.fireMissile(posX / 1024 + width / 2 + 20, posY / 1024 - height / 2, 1);
					} else if (shotsLeft % 4 == 1) {
						game.fireMissile(posX / 1024 + width / 2 + 3 - 20, posY / 1024 - height / 2, 2);
					} else if (shotsLeft % 4 == 2) {
						game.fireMissile(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 - 20, 1);
					} else if (shotsLeft % 4 == 3) {
						game.fireMissile(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 + 20, 2);
					}
				} else {
					alive = false;
					long lastTime2 = game.elapsedTime;
					game.elapsedTime = game.elapsedTime + points;

					if ((lastTime2 < 10000L && game.elapsedTime >= 10000L) || (lastTime2 < 20000L && game.elapsedTime >= 20000L) || (lastTime2 < 30000L && game.elapsedTime >= 30000L) || (lastTime2 < 40000L && game.elapsedTime >= 40000L) || (lastTime2 < 50000L && game.elapsedTime >= 50000L)) {
						game.lives++;
					}
				}
				break;

			case 9: 
			case 10: 
				shotsLeft--;
				if (shotsLeft >= 0) {
					if (shotsLeft % 4 == 0) {
						game.fireMissile(posX / 1024 + width / 2 + 20, posY / 1024 - height / 2, 1);
					} else if (shotsLeft % 4 == 1) {
						game.fireMissile(posX / 1024 + width / 2 + 3 - 20, posY / 1024 - height / 2, 2);
					} else if (shotsLeft % 4 == 2) {
						game.fireMissile(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 - 20, 1);
					} else if (shotsLeft % 4 == 3) {
						game.fireMissile(posX / 1024 + width / 2 + 3, posY / 1024 - height / 2 + 20, 2);
					}
				} else {
					alive = false;
					long lastTime2 = game.elapsedTime;
					game.elapsedTime = game.elapsedTime + points;

					if ((lastTime2 < 10000L && game.elapsedTime >= 10000L) || (lastTime2 < 20000L && game.elapsedTime >= 20000L) || (lastTime2 < 30000L && game.elapsedTime >= 30000L) || (lastTime2 < 40000L && game.elapsedTime >= 40000L) || (lastTime2 < 50000L && game.elapsedTime >= 50000L)) {
						game.lives++;
					}
				}
				break;

			}
			// While this sprite's health is at or below zero, kind 7 sprites are switched off on
			// every update.
			for (int i = 0; i < game.activeSprites.size(); i++) {
				Sprite2 b = (Sprite2) game.activeSprites.elementAt(i);
				if (b.kind == 7) {
					b.active = false;
				}
			}
		}
		// The sprite is culled once it is more than margin pixels outside a 176 by 208 area. For
		// example, with width 28 and margin 10, posX at -45 pixels gives -45 + 38 = -7, so it is
		// removed.
		if (this.posX + (width + margin) * 1024 < 0 || this.posX - margin * 1024 > GameScreen.FIELD_WIDTH * 1024
				|| posY + (height + margin) * 1024 < 0 || posY - margin * 1024 > GameScreen.FIELD_HEIGHT * 1024) {
			alive = false;
		}
	}

	/**
	 * Tests overlap between this sprite and game.pauseButton. Types 7 and 8 only hit within bands
	 * set by their middle third.
	 */
	private boolean isInView() {
		boolean hit = false;

		switch (type) {
		case 7: 
		case 8: 

			if (type == 7) {
				if ((game.pauseButton.x + game.pauseButton.width) * 1024 >= posX + width / 3 * 1024 &&
						game.pauseButton.x * 1024 <= posX + width * 2 / 3 * 1024) {
					if (posY + height >= (game.pauseButton.y - game.pauseButton.height - 10) * 1024 &&
							posY - height * 1024 < game.pauseButton.y * 1024 &&
							posX + 2 * width / 3 * 1024 >= game.pauseButton.x * 1024 &&
							posX + width / 3 * 1024 <= (game.pauseButton.x + game.pauseButton.width) * 1024) {
						hit = true;
					}
				} else if ((game.pauseButton.x + game.pauseButton.width) * 1024 < posX + width / 3 * 1024) {
					// Left of the middle third, the reach grows in steps of 8 pixels. For example,
					// posX at 24 pixels gives angleIndex 3, fixedAngle 20 and an offset of (6 - 3)
					// * 20 = 60 pixels.
					int angleIndex = posX / 1024 / 8;
					int fixedAngle = angleIndex < 2 ? 10 : (angleIndex >= 2 && angleIndex < 5 ? 
							20 : 30);
					if (posY - (6 - angleIndex) * fixedAngle * 1024 > (game.pauseButton.y - game.pauseButton.height - 10) * 1024 &&
							posY - (6 - angleIndex) * fixedAngle * 1024 < game.pauseButton.y * 1024 &&
							posX + width / 3 * 1024 >= game.pauseButton.x * 1024 &&
							posX <= (game.pauseButton.x + game.pauseButton.width) * 1024) {
						hit = true;
					}
				} else if (game.pauseButton.x * 1024 > posX + 2 * width / 3 * 1024) {
					int angleIndex = (game.pauseButton.x - 2 * width / 3) / 8;
					int fixedAngle = angleIndex < 2 ? 30 : (angleIndex >= 2 && angleIndex < 5 ? 
							20 : 10);
					if (posY - (angleIndex) * fixedAngle * 1024 > (game.pauseButton.y - game.pauseButton.height - 10) * 1024 &&
							posX + 2 * width / 3 * 1024 < (game.pauseButton.x + game.pauseButton.width) * 1024 &&
							posX + width * 1024 >= game.pauseButton.x * 1024) {
						hit = true;
					}
				}
			} else {
				if ((game.pauseButton.x + game.pauseButton.width) * 1024 >= posX + width / 3 * 1024 &&
						game.pauseButton.x * 1024 <= posX + width * 2 / 3 * 1024) {
					if (posY + height >= (game.pauseButton.y - game.pauseButton.height - 10) * 1024 &&
							posY - height * 1024 < game.pauseButton.y * 1024 &&
							posX + 2 * width / 3 * 1024 >= game.pauseButton.x * 1024 &&
							posX + width / 3 * 1024 <= (game.pauseButton.x + game.pauseButton.width) * 1024) {
						hit = true;
					}
				}
			}
			break;

		default:
			// Type 1 also accepts a band starting 10 pixels earlier than the general test below;
			// either test sets hit.
			if (this.type == 1) {
				if (posY + height >= (game.pauseButton.y - game.pauseButton.height + 10) * 1024 &&
						posY - height * 1024 < game.pauseButton.y * 1024 &&
						posX + width * 1024 >= game.pauseButton.x * 1024 &&
						posX <= (game.pauseButton.x + game.pauseButton.width) * 1024) {
					hit = true;
				}
			}
			if (posY + height >= (game.pauseButton.y - game.pauseButton.height + 20) * 1024 &&
					posY - height * 1024 < game.pauseButton.y * 1024 &&
					posX + width * 1024 >= game.pauseButton.x * 1024 &&
					posX <= (game.pauseButton.x + game.pauseButton.width) * 1024) {
				hit = true;
			}
		}
		return hit;
	}

	/**
	 * The draw x is the pixel position plus half the width. animating marks a short hit flash that
	 * each case clears after its last flash frame.
	 */
	public final void paint(Graphics g) {
		switch (type) {
		case 9: 
			if (animating) {
				// Type 9 shows row 1 on every third paint while flashing.
				sprite.draw(0, ++animTick % 3 == 1 ? 1 : 0, posX / 1024 + width / 2, posY / 1024, g);
				animating = false;
			} else {
				sprite.draw(0, 0, this.posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		case 10: 
			if (animating) {
				sprite.draw(1, ++animTick % 4, this.posX / 1024 + width / 2, posY / 1024, g);
				animating = false;
			} else {
				sprite.draw(0, ++animTick % 4, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		case 7:
		case 8:
			if (animating) {
				// Flash frames sit 4 or 2 rows after the normal ones and are mapped back when
				// frameStep reaches 3. For example, frame 2 shows as 6, then returns to 2.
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
				frameStep = ++frameStep % 4;
				game.enemyFighterModel.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				if (frameStep == 3) {
					animating = false;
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
			// Frames 0 to 2 flash as 3 to 5. Afterwards frame becomes 0, not the frame it started
			// from.
			if (animating) {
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
				frameStep = ++frameStep % 2;
				sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				if (frameStep == 1) {
					animating = false;
					frame = 0;
				}
			} else {
				sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;

		case 3:
			if (animating) {
				frameStep = ++frameStep % 4;
				sprite.draw(1, frameStep, posX / 1024 + width / 2, posY / 1024, g);

				if (frameStep == 3) {
					animating = false;
					frame = 0;
				}
			} else {
				sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;

		case 1:
			if (animating) {
				// While flashing, a nonzero type 1 frame steps by two within 1 to 6, as in update.
				if (frame == 0) {
					frameStep = ++frameStep % 2;
					sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				} else {
					frame++; 
					frame %= 6;
					frame++;
					frameStep = 0;
					sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
				}
			} else {
				sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;

		default:
			if (animating) {
				// frameCount must be nonzero here, or the remainder throws.
				frameStep = ++frameStep % frameCount;
				sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			} else {
				sprite.draw(frame, frameStep, posX / 1024 + width / 2, posY / 1024, g);
			}
			break;
		}
	}

	public int animTick;
	public FrameSet sprite;


	public int[] currentCommand;
	public int width;

	public boolean animating;

	public int height;

	public boolean needsRedraw;

	public LevelScreen game;

	public int waitTicks;

	public int posX;

	public int posY;

	public int layer;

	public int shotsLeft;

	public boolean alive;

	public int health;

	public int spawnIndex;

	public int spawnCounter;
	
	public int margin;
}
