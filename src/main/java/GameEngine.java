/*
 * Runs one level of a side-scrolling action game. It owns the sprite array and the item, soul and
 * fighter tables read from resource files. It also holds the bags, quick slots, shop lists and
 * gold, plus Vectors of int arrays for enemy and player shots, hit effects, ground drops, damage
 * numbers and soul pickup animations. initGame is called repeatedly until it returns true, doing
 * one loading stage per call, while allInitGame resets the whole save state for a new game. Each
 * tick runGame runs the script, timers and sprite movement, then check() resolves pickups, shots,
 * map hazards and melee before the camera, shake, soul transfer and quick-slot refill. drawGame
 * submits draw requests to Tools with draw levels and then calls map.setMap(g); drawing shots also
 * advances and moves them.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameEngine {
	/**
	 * Taken from MyGameCanvas.me when the engine is built, so the canvas must exist first.
	 */
	MyGameCanvas canvas;
	/**
	 * Built once in the constructor with 240 and 320; initGame later reloads its contents through
	 * map.init and map.setOff.
	 */
	GameMap map;
/***************************************************角色*****************************************************/
	/** 角色数组 */
	static GameSprite[] sprite;
	int x, y, w, h, index;
	/** 当前控制角色的下标 */
	public static byte spriteIndex = 0;
	short[][] enemyData;
	/**
	 * Current level id. initGame loads the script and map for it, drawGame picks the boss bar from
	 * it, attackJudge tests it, and setRankEnd overwrites it; allInitGame starts it at 45.
	 */
	static byte gameRank;
	byte lastGameRank;
	byte gameRankType = 0;
	/***************************************************道具*****************************************************/
	static Random rnd = new Random();
	/**
	 * Counted down by screenShake, which nudges the vertical camera offset by 4 px on each
	 * remaining tick.
	 */
	public static byte shakeTime = 0;
	/**
	 * Filled by initSoul and indexed by the soul ids held in soulInitiative, soulBag and
	 * tmpSoulBag.
	 */
	static Soul[] soul;
	/** 可使用道具 */
	static Item[] item;
	/** 能容纳道具的最大数量 */
	public static byte TotalNums = 36;
	/**
	 * Shop arrays are sized OnePiceNums * 2, which gives 36 entries each.
	 */
	public static byte OnePiceNums = 18;
	public static byte soulBag_CurNums = 36;
	public static byte itemBag_CurNums = 36;
	/**
	 * 36 rows of {soul id, count}; an id of -1 marks an empty row, which allInitGame sets for
	 * every row.
	 */
	public static short[][] soulBag;
	/**
	 * 36 rows of {item index into item[], count}, -1 meaning empty; runGame pulls rows from here
	 * into curItem.
	 */
	public static short[][] itemBag;
	/** 可装备能力总数量 */
	public static byte soulPassive_TotalNums = 8;
	/** 可装备灵魂 */
	static byte[] soulInitiative;
	/**
	 * soulPassive_TotalNums rows of {soul id, flag}; allInitGame clears every id to -1 and sets
	 * the flag to 1 for rows 0 and 1 only.
	 */
	static byte[][] soulPassive;
	/***************************************************商店*****************************************************/
	/** 商店中出售的道具 */
	static byte[] itemShop;
	/**
	 * Same length as itemShop; allInitGame fills its first 11 entries with item indices 0 to 10
	 * and -1 elsewhere.
	 */
	static byte[] itemShopInRank;
	/***************************************************其它*****************************************************/
	static short[][] curItem;
	/**
	 * Ten rows of {soul id, count} waiting to go into soulBag; runGame moves each non-empty row
	 * across and resets it to {-1, 0}.
	 */
	public static short[][] tmpSoulBag;
	/**
	 * Set to 100 by allInitGame and raised by pickMF when silver or gold drops are collected.
	 */
	static int gold = 0;
	
	/**
	 * While true, drawGame calls MyGameCanvas.drawOpenEft every frame after the sprites and drops.
	 */
	static boolean isScreenFlash;
	/**
	 * Cleared by allInitGame; initGame stage 30 sets it for rank 4 and for every rank without its
	 * own case.
	 */
	static boolean isShowGame = false;
	/**
	 * Camera target handed to map.AdjustSrceen; runGame recomputes it from the player only outside
	 * the listed states and while isToPoint is false, otherwise it keeps its last value.
	 */
	public static int posX;
	public static int posY;
	
	/**
	 * The canvas reference must be taken before the map is built, since the map receives this
	 * engine as its owner.
	 */
	public GameEngine() {
		canvas = MyGameCanvas.me;
		map = new GameMap(this, 240, 320);
	}

	/**
	 * 键盘事件
	 * @param keyCode
	 */
	public void ctrlReleased(int keyCode) {
		// Key releases always reach the controlled sprite, even while the screen is moving, so a
		// key held during a scroll is still released.
		sprite[spriteIndex].ctrlReleased(keyCode);
	}

	public void ctrl(int keyCode) {
		// Presses are dropped while GameMap.isMoveScreen is set, so the player cannot act during a
		// scripted scroll.
		if (!GameMap.isMoveScreen) {
			sprite[spriteIndex].ctrl(keyCode);
		}
	}

	/** 生成所有需要显示的角色 */
	public void initSprite() {
	    // Without npc data the method returns early and sprite keeps whatever array it held
	    // before.
	    if(Script.npcProperty == null) {
	        System.out.println("Load npc Data Fail");
	        return ;
	    }
		// Each Script.npcProperty[i] is a list of "key value" strings describing one sprite kind;
		// it yields one GameSprite per position group in its attrib entry.
		Vector spriteList = new Vector();
		int num = 0;
		int[][] posGroup = null;

		String name = "";
		int state = 0;
		int prop = 0;
		boolean visible = false;
		boolean isPass = false;
				
		// Every field is reset per entry, so a key missing from one entry never inherits the value
		// of the previous entry.
		for(int i = 0; i < Script.npcProperty.length; i++) {
			num = 0;
			posGroup = null;
			name = "";
			state = 0;
			prop = 0;
			visible = false;
			isPass = false;
			
			for(int j = 0; j < Script.npcProperty[i].length; j++) {
				// Only the first space splits key from value here, and the value of attrib is
				// later split again on "^" and ",".
				String[] param = Event.splitString(Script.npcProperty[i][j], " ");
				if (param[0].equals("name")) {
					name = param[1];
				} else if (param[0].equals("state")) {
					state = Event.sToi(param[1]);
				} else if (param[0].equals("attrib")) {
					// The attrib value holds groups split by "^", each of six comma-separated
					// integers; for example "1,0,100,0,30,2^5,0,200,0,30,2" gives two sprites
					// sharing name, state and flags.
					String[] group = Event.getParams(param[1], "^");
					num = group.length;
					posGroup = new int[num][6];
					for (int k = 0; k < posGroup.length; k++) {	
						String[] params = Event.getParams(group[k], ",");						
						posGroup[k][0] = Event.sToi(params[0]);
						posGroup[k][1] = Event.sToi(params[1]);
						posGroup[k][2] = Event.sToi(params[2]);
						posGroup[k][3] = Event.sToi(params[3]);
						posGroup[k][4] = Event.sToi(params[4]);
						posGroup[k][5] = Event.sToi(params[5]);
						// Field 2 is reduced by field 4 and raised by 24 before use; with field 2
						// = 100 and field 4 = 30 the sprite gets 94.
						posGroup[k][2] = posGroup[k][2] - posGroup[k][4] + 24;
					}
				} else if (param[0].equals("visible")) {
					visible = Event.conditionIsTrue(param[1]);
				} else if (param[0].equals("isPass")) {
					isPass = Event.conditionIsTrue(param[1]);
				} else if (param[0].equals("prop")) {
					prop = Event.sToi(param[1]);
				}
			}
			// An entry with no attrib key leaves num at 0 and adds no sprite; the id passed is the
			// list size, so ids run 0, 1, 2 across all entries in file order.
			for (int k = 0; k < num; k++) {		
			    spriteList.addElement(new GameSprite(this,
		                spriteList.size(), name, state,
		                posGroup[k][0], posGroup[k][1], posGroup[k][2],
		                posGroup[k][5], visible, isPass, prop));
			}
		}	
		
		// The whole static array is replaced, so any GameSprite references held from the previous
		// level no longer belong to sprite.
		sprite = new GameSprite[spriteList.size()];
		spriteList.copyInto(sprite);
	}

	public void initSpirateXY() {
		// Nothing is applied while any of playX, playY or playDir is -1, which is how allInitGame
		// leaves them until setPlayXY is called.
		if(playX == -1 || playY == -1 || playDir == -1) {
			return ;
		}
		
		sprite[spriteIndex].x = playX;
		sprite[spriteIndex].y = playY;
		// All four direction fields get the same value so the sprite neither turns nor plays a
		// turn on its first tick.
		sprite[spriteIndex].nextDir = sprite[spriteIndex].dir
				= sprite[spriteIndex].faceDir 
				= sprite[spriteIndex].nextFaceDir = (byte) playDir;
		sprite[spriteIndex].visible = isVisible;
	}

	public void initItem() {
		// Reads item.dat in this exact field order: a short count, then per item a byte id, a
		// short-length UTF-8 name and info, six shorts, a byte, a short price, and two bytes; any
		// change to the file must match it.
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("item.dat"));
		try {			
			// The array is allocated from the count before the loop, so a read failure part way
			// leaves the later entries null.
			short len = dis.readShort();
			byte[] strBuff = null;
			item = new Item[len];

			for (int i = 0; i < item.length; i++) {
				item[i] = new Item(this);
				item[i].id = dis.readByte();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				// Each string is stored as a short byte length followed by that many UTF-8 bytes.
				item[i].name = new String(strBuff, "UTF-8");
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				item[i].info = new String(strBuff, "UTF-8");

				item[i].hp = dis.readShort();
				item[i].mp = dis.readShort();
				item[i].hp_max = dis.readShort();
				item[i].mp_max = dis.readShort();
				item[i].att = dis.readShort();
				item[i].def = dis.readShort();
				
				item[i].flash = dis.readByte();
				item[i].price = dis.readShort();
				item[i].iconId = dis.readByte();
				item[i].canEquip = dis.readByte();
			}
			dis.close();
		} catch (Exception e) {
			// Any read exception only prints a message and the stream is not closed, so loading
			// goes on with whatever was read.
			System.out.println("item data error!");
		}
	}

	public void initSoul() {
		// Reads soul.dat in this order: a short count, then per soul a byte id, a short-length
		// UTF-8 info, bytes and shorts as below, an int price, a byte icon id and a short exMp.
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("soul.dat"));
		try {
			short len = dis.readShort();
			byte[] strBuff = null;
			soul = new Soul[len];
			
			for (int i = 0; i < soul.length; i++) {
				soul[i] = new Soul(this);
				soul[i].id = dis.readByte();
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				soul[i].info = new String(strBuff, "UTF-8");
				soul[i].type = dis.readByte();
				soul[i].soulSkill = dis.readByte();
				soul[i].attack = dis.readShort();
				soul[i].defend = dis.readShort();
				
				soul[i].flash = dis.readByte();
				soul[i].hp = dis.readShort();
				soul[i].mp = dis.readShort();
				soul[i].hp_sy = dis.readByte();
				soul[i].hp_xj = dis.readByte();
				
				// Price is a four-byte int here, unlike the short price in item.dat, so the two
				// file layouts are not interchangeable.
				soul[i].price = dis.readInt();
				soul[i].iconId = dis.readByte();
				soul[i].exMp = dis.readShort();
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("soul data error!");
		}
	}

	/** 读取角色基础数据 */
	public void initFighter() {
		// Reads fighter.dat into Data.fighterData rows of 14 ints and a per-fighter drop list in
		// Data.fighterMFData.
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("fighter.dat"));
		try {
			short len = dis.readShort();
			byte[] strBuff = null;
			// Columns 0 to 11 are filled before the drop string and columns 12 and 13 after it,
			// matching the order of fields in the file.
			Data.fighterData = new int[len][14];
			Data.fighterMFData = new short[len][];

			for (int i = 0; i < Data.fighterData.length; i++) {
				Data.fighterData[i][0] = dis.readByte();
				Data.fighterData[i][1] = dis.readByte();
				Data.fighterData[i][2] = dis.readByte();
				Data.fighterData[i][3] = dis.readInt();
				
				Data.fighterData[i][4] = dis.readShort();
				Data.fighterData[i][5] = dis.readShort();
				Data.fighterData[i][6] = dis.readShort();
				
				Data.fighterData[i][7] = dis.readByte();
				Data.fighterData[i][8] = dis.readByte();
				Data.fighterData[i][9] = dis.readByte();
				Data.fighterData[i][10] = dis.readByte();
				Data.fighterData[i][11] = dis.readByte();
				
				strBuff = new byte[dis.readShort()];
				dis.readFully(strBuff);
				String dropList = new String(strBuff, "UTF-8");
				// A drop list spelled "NULL" gives a null row; otherwise "3,5" becomes the short
				// array {3, 5}.
				if (!dropList.equals("NULL")) {
					String[] params = Event.splitString(dropList, ",");
					Data.fighterMFData[i] = new short[params.length];
					for (int j = 0; j < params.length; j++) {
						Data.fighterMFData[i][j] = (short) Event.sToi(params[j]);
					}
				} else {
					Data.fighterMFData[i] = null;
				}
				
				Data.fighterData[i][12] = dis.readShort();
				Data.fighterData[i][13] = dis.readShort(); 
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("fighter data error!");
		}
	}

	/** 绘制阴影 */
	public void drawShandow(int x, int y, int w, int h, int color, int drawLevel) {
		Tools.addObject((byte) 2, x, y, w, h, 0, 360, true, 
				36, color, drawLevel);
	}

	/** 绘制游戏界面 */
	public void drawGame(Graphics g) {
		// Hit effects and both shot kinds are drawn only in play, talk and pick-soul states;
		// because drawing them also advances and moves them, they freeze in any other state.
		if(MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY || MyGameCanvas.gameStatus == MyGameCanvas.ST_TALK
				|| MyGameCanvas.gameStatus == MyGameCanvas.ST_PICKSOUL) {
			drawHitEffect();
			drawEnemyShot();
			drawRoleShot();
		}
		// Sprites, drops, damage numbers and soul pickups are submitted in every state that
		// reaches drawGame.
		drawSprite();
		drawMF();
		drawHitNum();
		drawGetSoul();
		if (isScreenFlash) {
			MyGameCanvas.drawOpenEft();
		}

		// Called after every draw request of this frame has been submitted.
		map.setMap(g);
		
		// The HUD is placed at the map offset, which keeps it fixed on screen while the camera
		// moves.
		if(MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && Script.isNormal) {
			drawInterFace(map.setOffX, map.setOffY, sprite[spriteIndex].hp,
					sprite[spriteIndex].hp_max, sprite[spriteIndex].mp,
					sprite[spriteIndex].mp_max, sprite[spriteIndex].exp,
					sprite[spriteIndex].exp_max);
		}

		// Ranks 10, 26, 27, 37 and 42 show a bar for sprite[1]; for the first four it is hidden
		// once script variable 11, 12, 14 or 16 equals 1.
		switch (gameRank) {
		case 10:
			if (Script.scriptVar[11] != 1 && MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && Script.isNormal) {
				drawBossInterFace(map.setOffX + map.screenWidth, map.setOffY, sprite[1].hp, sprite[1].hp_max);
			}
			break;
		case 26:
			if (Script.scriptVar[12] != 1 && MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && Script.isNormal) {
				drawBossInterFace(map.setOffX + map.screenWidth, map.setOffY, sprite[1].hp, sprite[1].hp_max);
			}
			break;
		case 27:
			if (Script.scriptVar[14] != 1 && MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && Script.isNormal) {
				drawBossInterFace(map.setOffX + map.screenWidth, map.setOffY, sprite[1].hp, sprite[1].hp_max);
			}
			break;
		case 37:
			if (Script.scriptVar[16] != 1 && MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && Script.isNormal) {
				drawBossInterFace(map.setOffX + map.screenWidth, map.setOffY, sprite[1].hp, sprite[1].hp_max);
			}
			break;
		case 42:
			if (MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && Script.isNormal) {
				drawBossInterFace(map.setOffX + map.screenWidth, map.setOffY, sprite[1].hp, sprite[1].hp_max);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * When true, runGame stops copying the player position into posX and posY, so other code can
	 * hold the camera on a chosen point.
	 */
	static boolean isToPoint = false;
	
	public void runGame() {	
		// The script runs first so that anything it changes this tick is seen by movement and
		// collision below.
		Script.runScript();
		// The EFFECT_SKILL_WD_L and EFFECT_SKILL_WD_R effects loop forever in drawHitEffect; this
		// is where they end, on the first tick injureTime is no longer positive.
		if(GameSprite.injureTime <= 0) {
			for (int i = 0; i < hitEffectV.size(); i++) {
				int[] temp = (int[]) hitEffectV.elementAt(i);
				if (temp[EFT_TYPE] == EFFECT_SKILL_WD_L
						|| temp[EFT_TYPE] == EFFECT_SKILL_WD_R) {
					hitEffectV.removeElementAt(i);
					i--;
				}
			}
		} else {
			GameSprite.injureTime--;
		}
		
		if(GameSprite.isRage) {
			// Rage costs mp_max / 100 every even gameTime; with mp_max 250 that is 2 mp every
			// second tick, ending once mp falls below 2. With mp_max below 100 the cost is 0, so
			// this check alone never clears isRage.
			if(sprite[spriteIndex].mp >= (sprite[spriteIndex].mp_max / 100)) {
				if(MyGameCanvas.gameTime % 2 == 0) {
					sprite[spriteIndex].mp -= (sprite[spriteIndex].mp_max / 100);
				}
			} else {
				GameSprite.isRage = false;
			}
		}
		
		// attackJudge opens a 5-tick combo window; when it runs out attCount returns to 0.
		if(GameSprite.attDelay > 0) {
			GameSprite.attDelay--;
			if(GameSprite.attDelay == 0) {
				GameSprite.attCount = 0;
			}
		}

		// Sprites move before check(), so every collision this tick uses the new positions.
		moveSprite();
		
		check();
		// In free-look mode the camera follows the see keys instead of the player.
		if(!GameSprite.isSee) {
			// During states 14, 38, 44 and 37 the target is left where it was, so the camera does
			// not follow those moves; otherwise it aims at the sprite's horizontal centre, 10 px
			// above y.
			if(sprite[spriteIndex].curStates != 14
					&& sprite[spriteIndex].curStates != 38
					&& sprite[spriteIndex].curStates != 44
					&& sprite[spriteIndex].curStates != 37 && !isToPoint) {
				posX = sprite[spriteIndex].x + sprite[spriteIndex].w / 2;
				posY = sprite[spriteIndex].y - 10;
			}
		
			// The camera steps 24 px per tick in normal script mode and 12 px otherwise; seeCtrl
			// uses the same step.
			if(Script.isNormal) {
				map.SCEEN_MOVE = 24;
			} else {
				map.SCEEN_MOVE = 12;
			}
			
			map.AdjustSrceen(posX, posY);
		} else {
			seeCtrl();
		}
		
		// Shake is applied after the camera adjusts, so the offset lands on top of the followed
		// position.
		screenShake();
		
		// Pending souls are only transferred while MyGameCanvas.getEmpty(soulBag) is below 36;
		// each row is reset after its canSetToBag call.
		if (MyGameCanvas.getEmpty(soulBag) < 36) {
			for (int i = 0; i < tmpSoulBag.length; i++) {
				if (tmpSoulBag[i][0] != -1) {
					MyGameCanvas.canSetToBag((byte) tmpSoulBag[i][0], soulBag, tmpSoulBag[i][1]);
					tmpSoulBag[i][0] = -1;
					tmpSoulBag[i][1] = 0;
				}
			}
		}

		// 快捷栏有空位时，从背包中取回复量最小的回复道具放入
		if (curItem[0][0] == -1) {
			// Both slots empty: the bag is scanned once for the positive-hp item with the smallest
			// hp and the positive-mp item with the smallest mp. For example hp items of 50 in row
			// 3 and 30 in row 7 put row 7 into slot 0.
			if (curItem[1][0] == -1) {
				boolean hasHp = false;
				int hpSlot = 0;
				int hp = 99999;

				boolean hasMp = false;
				int mpSlot = 0;
				int mp = 99999;

				// The start value 99999 is above any short, so the first positive value always
				// wins; strict less-than keeps the earliest row on ties.
				for (int i = 0; i < itemBag.length; i++) {
					if (itemBag[i][0] == -1) {
						continue;
					}
					if (item[itemBag[i][0]].hp > 0) {
						hasHp = true;
						if (item[itemBag[i][0]].hp < hp) {
							hp = item[itemBag[i][0]].hp;
							hpSlot = i;
						}
					}
					if (item[itemBag[i][0]].mp > 0) {
						hasMp = true;
						if (item[itemBag[i][0]].mp < mp) {
							mp = item[itemBag[i][0]].mp;
							mpSlot = i;
						}
					}
				}

				// The chosen row is moved, not copied: the slot takes id and count and the bag row
				// becomes {-1, 0}.
				if (hasHp) {
					curItem[0][0] = itemBag[hpSlot][0];
					curItem[0][1] = itemBag[hpSlot][1];
					itemBag[hpSlot][0] = -1;
					itemBag[hpSlot][1] = 0;
				}

				if (hasMp) {
					curItem[1][0] = itemBag[mpSlot][0];
					curItem[1][1] = itemBag[mpSlot][1];
					itemBag[mpSlot][0] = -1;
					itemBag[mpSlot][1] = 0;
				}
			} else if (item[curItem[1][0]].hp > 0) {
				// Slot 1 already holds a healing item, so only the cheapest mp item is looked for,
				// and it goes into slot 0.
				boolean hasMp = false;
				int mpSlot = 0;
				int mp = 99999;

				for (int i = 0; i < itemBag.length; i++) {
					if (itemBag[i][0] == -1) {
						continue;
					}
					if (item[itemBag[i][0]].mp > 0) {
						hasMp = true;
						if (item[itemBag[i][0]].mp < mp) {
							mp = item[itemBag[i][0]].mp;
							mpSlot = i;
						}
					}
				}

				if (hasMp) {
					curItem[0][0] = itemBag[mpSlot][0];
					curItem[0][1] = itemBag[mpSlot][1];
					itemBag[mpSlot][0] = -1;
					itemBag[mpSlot][1] = 0;
				}
			} else if (item[curItem[1][0]].mp > 0) {
				// Slot 1 already holds an mp item, so the cheapest hp item goes into slot 0.
				boolean hasHp = false;
				int hpSlot = 0;
				int hp = 99999;

				for (int i = 0; i < itemBag.length; i++) {
					if (itemBag[i][0] == -1) {
						continue;
					}
					if (item[itemBag[i][0]].hp > 0) {
						hasHp = true;
						if (item[itemBag[i][0]].hp < hp) {
							hp = item[itemBag[i][0]].hp;
							hpSlot = i;
						}
					}
				}

				if (hasHp) {
					curItem[0][0] = itemBag[hpSlot][0];
					curItem[0][1] = itemBag[hpSlot][1];
					itemBag[hpSlot][0] = -1;
					itemBag[hpSlot][1] = 0;
				}
			}
		}

		// Runs after the slot 0 pass, so it only acts if slot 1 is still empty; it mirrors that
		// pass and fills slot 1 from whatever slot 0 now holds.
		if (curItem[1][0] == -1) {
			if (curItem[0][0] == -1) {
				boolean hasHp = false;
				int hpSlot = 0;
				int hp = 99999;

				boolean hasMp = false;
				int mpSlot = 0;
				int mp = 99999;

				for (int i = 0; i < itemBag.length; i++) {
					if (itemBag[i][0] == -1) {
						continue;
					}
					if (item[itemBag[i][0]].hp > 0) {
						hasHp = true;
						if (item[itemBag[i][0]].hp < hp) {
							hp = item[itemBag[i][0]].hp;
							hpSlot = i;
						}
					}
					if (item[itemBag[i][0]].mp > 0) {
						hasMp = true;
						if (item[itemBag[i][0]].mp < mp) {
							mp = item[itemBag[i][0]].mp;
							mpSlot = i;
						}
					}
				}

				if (hasHp) {
					curItem[0][0] = itemBag[hpSlot][0];
					curItem[0][1] = itemBag[hpSlot][1];
					itemBag[hpSlot][0] = -1;
					itemBag[hpSlot][1] = 0;
				}

				if (hasMp) {
					curItem[1][0] = itemBag[mpSlot][0];
					curItem[1][1] = itemBag[mpSlot][1];
					itemBag[mpSlot][0] = -1;
					itemBag[mpSlot][1] = 0;
				}
			} else if (item[curItem[0][0]].hp > 0) {
				// Slot 0 holds an hp item, so the cheapest mp item goes into slot 1.
				boolean hasMp = false;
				int mpSlot = 0;
				int mp = 99999;

				for (int i = 0; i < itemBag.length; i++) {
					if (itemBag[i][0] == -1) {
						continue;
					}
					if (item[itemBag[i][0]].mp > 0) {
						hasMp = true;
						if (item[itemBag[i][0]].mp < mp) {
							mp = item[itemBag[i][0]].mp;
							mpSlot = i;
						}
					}
				}

				if (hasMp) {
					curItem[1][0] = itemBag[mpSlot][0];
					curItem[1][1] = itemBag[mpSlot][1];
					itemBag[mpSlot][0] = -1;
					itemBag[mpSlot][1] = 0;
				}
			} else if (item[curItem[0][0]].mp > 0) {
				// Slot 0 holds an mp item, so the cheapest hp item goes into slot 1.
				boolean hasHp = false;
				int hpSlot = 0;
				int hp = 99999;

				for (int i = 0; i < itemBag.length; i++) {
					if (itemBag[i][0] == -1) {
						continue;
					}
					if (item[itemBag[i][0]].hp > 0) {
						hasHp = true;
						if (item[itemBag[i][0]].hp < hp) {
							hp = item[itemBag[i][0]].hp;
							hpSlot = i;
						}
					}
				}

				if (hasHp) {
					curItem[1][0] = itemBag[hpSlot][0];
					curItem[1][1] = itemBag[hpSlot][1];
					itemBag[hpSlot][0] = -1;
					itemBag[hpSlot][1] = 0;
				}
			}
		}
	}

	void seeCtrl() {
		// key_See indices 2 and 3 pan left and right, 0 and 1 pan up and down, each by SCEEN_MOVE
		// pixels.
		if (GameSprite.key_See[2]) {
			map.setOffX -= map.SCEEN_MOVE;
		}
		if (GameSprite.key_See[3]) {
			map.setOffX += map.SCEEN_MOVE;
		}
		if (GameSprite.key_See[0]) {
			map.setOffY -= map.SCEEN_MOVE;
		}
		if (GameSprite.key_See[1]) {
			map.setOffY += map.SCEEN_MOVE;
		}

		// The offset is clamped to 0..mapWidth - screenWidth; with a 480 px map and 240 px screen
		// that is 0..240. The min is applied last, so a map narrower than the screen gives a
		// negative offset.
		map.setOffX = (short) Math.max(map.setOffX, 0);
		map.setOffX = (short) Math.min(map.setOffX, map.mapSize[0]
		                                                        * GameMap.tileWidth - map.screenWidth);
		map.setOffY = (short) Math.max(map.setOffY, 0);
		map.setOffY = (short) Math.min(map.setOffY, map.mapSize[1]
		                                                        * GameMap.tileHight - map.screenHeight);
	}
	
	static void toChooseStatus(String title, String[] options, boolean canUseRS) {
		// choice is reset to 0 so the menu always opens on its first option.
		MyGameCanvas.title = title;
		MyGameCanvas.option = options;
		MyGameCanvas.choice = 0;
		MyGameCanvas.setST(MyGameCanvas.ST_CHOOSE);
		MyGameCanvas.canUseRS = canUseRS;
	}
	
	public void screenShake() {
		// The sign follows the parity of the remaining count: from 4 the ticks go -4, +4, -4, +4,
		// so the offset returns to where it started.
		if (shakeTime > 0) {
			shakeTime--;
			map.setOffY = shakeTime % 2 == 0 ? (short) (map.setOffY + 4)
					: (short) (map.setOffY - 4);
		}
		// The vertical clamp runs every tick, shaking or not, so the shake can never show space
		// outside the map.
		map.setOffY = (short) Math.max(map.setOffY, 0);
		map.setOffY = (short) Math.min(map.setOffY, map.mapSize[1]
		                                                        * GameMap.tileHight - map.screenHeight);
	}
	
	
	
	/******************************************子弹系统**************************************************/
	public static final byte SHOT_EMY_MMQD = 0;
	public static final byte SHOT_EMY_BOSS0 = 1;
	public static final byte SHOT_EMY_GJS = 2;
	public static final byte SHOT_EMY_GJS2 = 3;
	public static final byte SHOT_EMY_GJS3 = 4;
	public static final byte SHOT_EMY_BOSS4 = 5;
	public static final byte SHOT_EMY_BOSS4_2 = 6;
	public static final byte SHOT_EMY_BOSS3 = 7;
	public static final byte SHOT_EMY_BOSS3_2 = 8;
	public static final byte SHOT_EMY_BOSS3_3 = 9;
	/**
	 * Player shot kinds reuse the numbers of enemy kinds; a shot is told apart by which Vector
	 * holds it, GameSprite.enemyShot or GameSprite.roleShot.
	 */
	public static final byte SHOT_R_SKIIL_PK = 1;
	public static final byte SHOT_R_SKILL_JUMP_PK = 2;
	public static final byte SHOT_R_SKILL_JUMP_PK2 = 3;
	public static final byte SHOT_R_SKILL_BZ = 4;
	public static final byte SHOT_R_SKILL_QC = 5;
	public static final byte SHOT_R_SKILL_FGB = 6;
	public static final byte SHOT_R_SKILL_FGB2 = 8;
	public static final byte SHOT_R_SKILL_FINAL_PK_2 = 7;
	public static final byte SHOT_R_SKILL_QC2 = 9;

	/**
	 * Index layout of the int[10] shot records built by addToVector; SHOT_TRANS is 3 for a
	 * left-facing shot and 1 otherwise.
	 */
	public static final byte SHOT_X = 0;
	public static final byte SHOT_Y = 1;
	public static final byte SHOT_TYPE = 2;
	public static final byte SHOT_TRANS = 3;
	public static final byte SHOT_SPEED = 4;
	public static final byte SHOT_W = 5;
	public static final byte SHOT_H = 6;
	public static final byte SHOT_INDEX = 7;
	public static final byte SHOT_CURINDEX = 8;
	public static final byte SHOT_ASPEED = 9;
	
	/**
	 * Integer square root by Newton's method on the value scaled by 10000, so the result is about
	 * 100 times the real root. For v = 4 the loop works on 40000, starts from 40000 and settles on
	 * 200. Zero and negative input return 0. v above Long.MAX_VALUE / 10000 overflows when scaled.
	 */
	public static final long sqrt( long v ) {
		long c, r;
		
		if ( v > 0 ) {
			v *= 10000L;
			r = ( v );
			do {
				c = r;
				
				r = ( ( ( v / r ) + r ) >> 1 );
			} while ( r < c );
			
			return c;
		} else {
			return 0;
		}
	}
	
	public static int nextInt(int n) {
		// The range is 0..n inclusive, so nextInt(10) < 5 holds for 5 of the 11 values.
		return Math.abs(rnd.nextInt()) % (n + 1);
	}
	
	private void enemyShotJudge() {
		// Returns before any sprite exists, for example between initGame stages 10 and 30.
		if (sprite == null) {
			return;
		}
		
		GameSprite r = sprite[spriteIndex];
		// Shots pass through a dead player and stay in the list.
		if(r.hp <= 0) {
			return ;
		}
		// Player model 0 is immune while injureTime runs, in states 38, 44, 36, 41, 42, 43, 33 and
		// 34, and in state 40.
		if(GameSprite.injureTime > 0 && r.modle == 0
				|| r.modle == 0 && (r.curStates == 38 || r.curStates == 44 || r.curStates == 36 || r.curStates == 41 || r.curStates == 42 || r.curStates == 43 || r.curStates == 33 || r.curStates == 34)
				|| (r.curStates == 40 && r.modle == 0)
				) {
			return ;
		}
		// The outer loop visits every non-player sprite. For most kinds a shot only damages when
		// that sprite's model matches the shot kind (3, 7, 17 or 18), so it acts as the shot's
		// owner for injure(). A BOSS0 shot has no model check and hits with the first non-player
		// sprite as owner.
		for (int i = 0; i < sprite.length; i++) {
			if (spriteIndex != i) {
				int size = GameSprite.enemyShot.size();
				// Shots are walked from the end so removeElementAt leaves the indices still to be
				// visited unchanged.
				for (int shotIndex = size - 1; shotIndex >= 0; shotIndex--) {
					int[] temp = (int[]) GameSprite.enemyShot.elementAt(shotIndex);
					switch (temp[SHOT_TYPE]) {
					case SHOT_EMY_MMQD:
						// A hit is taken when Tools.hit reports the shot box meets the player box.
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w, r.h)) {
							// A hit turns the player to face the oncoming shot, against its travel
							// direction.
							if (temp[SHOT_TRANS] == 3) {
								r.dir = 1;
							} else {
								r.dir = 3;
							}

							if (sprite[i].modle == 3) {
								r.injure(sprite[i], r, 0, 0);
								GameSprite.enemyShot.removeElementAt(shotIndex);
							}
						}
						break;
					case SHOT_EMY_BOSS0:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w, r.h)) {
							// A BOSS0 hit uses attack mode 1 and removes the shot.
							r.injure(sprite[i], r, 1, 0);
							GameSprite.enemyShot.removeElementAt(shotIndex);
						}
						break;
					case SHOT_EMY_GJS:						
					case SHOT_EMY_GJS2:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w,r.h)) {
							if (sprite[i].modle == 7) {								
								r.injure(sprite[i], r, 0, 0);
								GameSprite.enemyShot.removeElementAt(shotIndex);
							}
						}
						break;
					case SHOT_EMY_GJS3:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w,r.h)) {
							if (temp[SHOT_TRANS] == 3) {
								r.dir = 1;
							} else {
								r.dir = 3;
							}
							
							if (sprite[i].modle == 7) {								
								r.injure(sprite[i], r, 0, 0);
								GameSprite.enemyShot.removeElementAt(shotIndex);
								
								AddBlastEffectList(temp[SHOT_X], temp[SHOT_Y], EFFECT_SHOT_EMY_GJS3, temp[SHOT_TRANS], 0);
							}
						}
						break;
					case SHOT_EMY_BOSS4:
					case SHOT_EMY_BOSS4_2:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w, r.h)) {
							if (temp[SHOT_TRANS] == 3) {
								r.dir = 1;
							} else {
								r.dir = 3;
							}
							
							// BOSS4 shots stay in the list after a hit, and 20 ticks of injure
							// time follow so one pass does not hit on every tick.
							if (sprite[i].modle == 18) {								
								r.injure(sprite[i], r, 1, 0);
								r.setInjureTime(20);
							}
						}
						break;
					case SHOT_EMY_BOSS3:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w, r.h)) {
							if (temp[SHOT_TRANS] == 3) {
								r.dir = 1;
							} else {
								r.dir = 3;
							}
							
							if (sprite[i].modle == 17) {								
								r.injure(sprite[i], r, 0, 0);
								GameSprite.enemyShot.removeElementAt(shotIndex);
								
								AddBlastEffectList(temp[SHOT_X], temp[SHOT_Y], EFFECT_SHOT_EMY_BOSS3, temp[SHOT_TRANS], 0);
							}
						}
						break;
					case SHOT_EMY_BOSS3_2:
					case SHOT_EMY_BOSS3_3:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								r.x, r.y, r.w, r.h)) {
							// These shots hurt only while their current frame is 19 or 21, which
							// drawEnemyShot sets for cycle steps 12 to 21 of their 28-step cycle;
							// this break leaves only the switch.
							if (temp[SHOT_CURINDEX] != 19 && temp[SHOT_CURINDEX] != 21) {
								break;
							}
							
							if (temp[SHOT_TRANS] == 3) {
								r.dir = 1;
							} else {
								r.dir = 3;
							}
							
							if (sprite[i].modle == 17) {							
								r.setInjureTime(20);
								r.injure(sprite[i], r, 1, 0);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	public void drawEnemyShot() {
		// Frames are chosen from SHOT_INDEX, the per-shot tick counter that movement also reads,
		// so drawing and motion stay in step.
		int size = GameSprite.enemyShot.size();
		for (int i = 0; i < size; i++) {
			int[] temp = (int[]) GameSprite.enemyShot.elementAt(i);

			byte[][] clipData = null;
			byte[][] frameData = null;
			short imgIndex = -1;
			int drawLevel = 0;
			int x = temp[SHOT_X];
			int y = temp[SHOT_Y];
			byte[][] imgData = null;
			byte anchor = Tools.BOTTOM;

			switch (temp[SHOT_TYPE]) {
			case SHOT_EMY_MMQD:
				// Two clip rectangles of image 126: rectangle 0 on the first tick, rectangle 1
				// from then on.
				imgData = new byte[][] { { 0, 0, 18, 11 }, { 18, 0, 18, 14 } };
				imgIndex = 126;
				temp[SHOT_CURINDEX] = temp[SHOT_INDEX] == 0 ? 0 : 1;
				drawLevel = 51;
				break;
			case SHOT_EMY_BOSS0:
				imgIndex = 96;
				drawLevel = 51;
				// Frames 21 and 22 alternate for the first four ticks, then frame 21 holds.
				if(temp[SHOT_INDEX] < 4) {
					temp[SHOT_CURINDEX] = (temp[SHOT_INDEX] % 2 == 0 ? 21 : 22);
				} else {
					temp[SHOT_CURINDEX] = 21;
				}
				
				clipData = Data.f_eff_clipData[0];
				frameData = Data.f_eff_frameData[0];
				break;
			case SHOT_EMY_GJS:
				imgIndex = 123;
				drawLevel = 51;
				
				// Frame 3 for ticks 0 to 6, frame 7 on tick 7, frame 6 after; moveEnemyShot
				// switches the same shot from flat flight to falling at tick 7.
				if(temp[SHOT_INDEX] < 7) {
					temp[SHOT_CURINDEX] = 3;
				} else if(temp[SHOT_INDEX] == 7) {
					temp[SHOT_CURINDEX] = 7;
				} else {
					temp[SHOT_CURINDEX] = 6;
				}
				clipData = Data.clipFighterData[7];
				frameData = Data.frameFighterData[7];
				break;
			case SHOT_EMY_GJS2:
				imgIndex = 123;
				drawLevel = 51;
				temp[SHOT_CURINDEX] = 7;
				clipData = Data.clipFighterData[7];
				frameData = Data.frameFighterData[7];
				break;
			case SHOT_EMY_GJS3:
				imgIndex = 123;
				drawLevel = 51;
				temp[SHOT_CURINDEX] = 8;
				clipData = Data.clipFighterData[7];
				frameData = Data.frameFighterData[7];
				break;
			case SHOT_EMY_BOSS4:
				imgIndex = 107;
				drawLevel = 51;

				// Six frames cycle by SHOT_INDEX % 6; BOSS4_2 uses the same list shifted one step,
				// so two shots fired together are one frame apart.
				switch (temp[SHOT_INDEX] % 6) {
				case 0:
					temp[SHOT_CURINDEX] = 11;
					break;
				case 1:
					temp[SHOT_CURINDEX] = 13;
					break;
				case 2:
					temp[SHOT_CURINDEX] = 12;
					break;
				case 3:
					temp[SHOT_CURINDEX] = 10;
					break;
				case 4:
					temp[SHOT_CURINDEX] = 15;
					break;
				case 5:
					temp[SHOT_CURINDEX] = 14;
					break;
				}
				
				clipData = Data.clipFighterData[18];
				frameData = Data.frameFighterData[18];
				break;
			case SHOT_EMY_BOSS4_2:
				imgIndex = 107;
				drawLevel = 51;

				switch (temp[SHOT_INDEX] % 6) {
				case 0:
					temp[SHOT_CURINDEX] = 13;
					break;
				case 1:
					temp[SHOT_CURINDEX] = 12;
					break;
				case 2:
					temp[SHOT_CURINDEX] = 10;
					break;
				case 3:
					temp[SHOT_CURINDEX] = 15;
					break;
				case 4:
					temp[SHOT_CURINDEX] = 14;
					break;
				case 5:
					temp[SHOT_CURINDEX] = 11;
					break;
				}
				
				clipData = Data.clipFighterData[18];
				frameData = Data.frameFighterData[18];
				break;
			case SHOT_EMY_BOSS3:
				imgIndex = 106;
				drawLevel = 51;
				// Frame 27 on every fourth tick and 28 otherwise.
				temp[SHOT_CURINDEX] = temp[SHOT_INDEX] % 4 == 0 ? 27 : 28;
				clipData = Data.clipFighterData[17];
				frameData = Data.frameFighterData[17];
				break;
			case SHOT_EMY_BOSS3_2:
				imgIndex = 106;
				// A 28-tick cycle: 10 ticks of frame 17, 2 of 18, 10 of 19, then 22, 24 and 26 for
				// two ticks each; moveEnemyShot removes the shot once the cycle has played.
				switch(temp[SHOT_INDEX] % 28) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					temp[SHOT_CURINDEX] = 17;
					break;
				case 10:
				case 11:
					temp[SHOT_CURINDEX] = 18;
					break;
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
					temp[SHOT_CURINDEX] = 19;
					break;
				case 22:
				case 23:
					temp[SHOT_CURINDEX] = 22;
					break;
				case 24:
				case 25:
					temp[SHOT_CURINDEX] = 24;
					break;
				case 26:
				case 27:
					temp[SHOT_CURINDEX] = 26;
					break;
				}
				drawLevel = 51;
				clipData = Data.clipFighterData[17];
				frameData = Data.frameFighterData[17];
				anchor = Tools.H_B;
				break;
			case SHOT_EMY_BOSS3_3:
				imgIndex = 106;
				// Same timing as BOSS3_2 with frames 17, 20, 21, 23, 25 and 26; frame 21 is the
				// hurting window for this kind.
				switch(temp[SHOT_INDEX] % 28) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					temp[SHOT_CURINDEX] = 17;
					break;
				case 10:
				case 11:
					temp[SHOT_CURINDEX] = 20;
					break;
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
					temp[SHOT_CURINDEX] = 21;
					break;
				case 22:
				case 23:
					temp[SHOT_CURINDEX] = 23;
					break;
				case 24:
				case 25:
					temp[SHOT_CURINDEX] = 25;
					break;
				case 26:
				case 27:
					temp[SHOT_CURINDEX] = 26;
					break;
				}
				drawLevel = 51;
				clipData = Data.clipFighterData[17];
				frameData = Data.frameFighterData[17];
				anchor = Tools.H_B;
				break;
			default:
				break;
			}
			
			// MMQD is drawn from its clip table, unmirrored when facing left and mirrored
			// otherwise; every other kind goes through drawFrame, flipped when SHOT_TRANS is 3.
			if(temp[SHOT_TYPE] == SHOT_EMY_MMQD) {
				Tools.addObject(imgIndex, x,
						y + GameSprite.RoadLine, imgData[temp[SHOT_CURINDEX]], anchor,
						temp[SHOT_TRANS] == 3 ? Tools.TRANS_NONE : Tools.TRANS_HORIZONTAL, drawLevel);
			} else {
				Tools.drawFrame(imgIndex, x,
						y + GameSprite.RoadLine, temp[SHOT_CURINDEX],
						clipData, frameData,
						Tools.BOTTOM, temp[SHOT_TRANS] == 3, drawLevel);
			}
			// The counter rises once per drawn tick, so in any state where drawEnemyShot is not
			// called the shot neither animates nor moves.
			temp[SHOT_INDEX]++;
		}
		
		// Movement runs right after drawing, so a shot is drawn at the position it had before this
		// tick's move.
		moveEnemyShot();
	}
	
	public void moveEnemyShot() {
		int size = GameSprite.enemyShot.size();
		// Walked backwards because several cases remove the current shot.
		for (int i = size - 1; i >= 0; i--) {
			// Both speeds are 0 when the passability probes below run, so those probes test the
			// shot's current spot.
			int speedX = 0;
			int speedY = 0;
			
			int[] temp = (int[]) GameSprite.enemyShot.elementAt(i);
			switch (temp[SHOT_TYPE]) {
			case SHOT_EMY_MMQD:
				// The shot keeps flying while both its point and the point 2 px below it are
				// passable.
				if (map.canPassShot(temp[SHOT_X], temp[SHOT_Y])
						&& map.canPassShot(temp[SHOT_X], temp[SHOT_Y] + 2)) {
					// Acceleration grows with the tick count: with SPEED 4 the first move (index
					// 1) gives speedX 6 and speedY 3, the second gives speedX 10 and speedY 5,
					// each capped at 30.
					temp[SHOT_ASPEED] += temp[SHOT_INDEX] * 2;
					speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
					if(speedX > 30) {
						speedX = 30;
					}
					temp[SHOT_X] += temp[SHOT_TRANS] == 3 ?
							-speedX : speedX;
					
					speedY = (temp[SHOT_SPEED] + temp[SHOT_ASPEED]) / 2;
					if(speedY > 30) {
						speedY = 30;
					}
					temp[SHOT_Y] += speedY;
				} else {
					// Blocked shots leave an impact effect 6 px above their position and are
					// removed.
					AddBlastEffectList(temp[SHOT_X], temp[SHOT_Y] - 6, EFFECT_SHOT_EMY_QD, temp[SHOT_TRANS], 0);
					GameSprite.enemyShot.removeElementAt(i);
				}

				break;
			case SHOT_EMY_BOSS0:
				// BOSS0 shots ignore terrain and speed up by SHOT_INDEX each tick.
				temp[SHOT_ASPEED] += temp[SHOT_INDEX];
				speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
				if(speedX > 30) {
					speedX = 30;
				}
				temp[SHOT_X] += temp[SHOT_TRANS] == 3 ?
						-speedX : speedX;
				
				// Removed once more than two tiles past either side of the map.
				if(temp[SHOT_X] <= -GameMap.tileWidth * 2 
						|| temp[SHOT_X] >= map.mapSize[0] * GameMap.tileWidth + GameMap.tileWidth * 2) {
					GameSprite.enemyShot.removeElementAt(i);
				}
				break;
			case SHOT_EMY_GJS: 
				// A left-moving shot probes at its left edge x, a right-moving one at x + SHOT_W.
				if (temp[SHOT_TRANS] == 3) {
					if (map.canPassShot(temp[SHOT_X] - speedX, temp[SHOT_Y] + speedY) && map.canPassShot(temp[SHOT_X] - speedX, temp[SHOT_Y] + 2 + speedY)) {
						// Flat flight for the first 7 ticks, then a 2 px drift while falling at
						// the shot speed, capped at 30.
						if(temp[SHOT_INDEX] < 7) {
							speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
							if(speedX > 30) {
								speedX = 30;
							}
							temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
									: speedX;
							speedY = 0;
						} else {
							speedX = 2;
							temp[SHOT_X] += temp[SHOT_TRANS] == 3 ?
									-speedX : speedX;
							
							speedY = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
							if(speedY > 30) {
								speedY = 30;
							}
							temp[SHOT_Y] += speedY;
						}
					} else {
						// The blast kind and offset depend on whether the shot was still in flat
						// flight (index below 8) when it struck.
						AddBlastEffectList(temp[SHOT_INDEX] < 8 ? temp[SHOT_X] : temp[SHOT_X] + 6,
								temp[SHOT_INDEX] < 8 ? temp[SHOT_Y] : temp[SHOT_Y] - 6, 
								temp[SHOT_INDEX] < 8 ? EFFECT_SHOT_EMY_GJS : EFFECT_SHOT_EMY_GJS2, temp[SHOT_TRANS], 0);
						GameSprite.enemyShot.removeElementAt(i);
					}
				} else {
					if (map.canPassShot(temp[SHOT_X] + temp[SHOT_W] + speedX, temp[SHOT_Y] + speedY) && map.canPassShot(temp[SHOT_X] + temp[SHOT_W] + speedX, temp[SHOT_Y] + 2 + speedY)) {
						if(temp[SHOT_INDEX] < 7) {
							speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
							if(speedX > 30) {
								speedX = 30;
							}
							temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
									: speedX;
							speedY = 0;
						} else {
							speedX = 2;
							temp[SHOT_X] += temp[SHOT_TRANS] == 3 ?
									-speedX : speedX;
							
							speedY = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
							if(speedY > 30) {
								speedY = 30;
							}
							temp[SHOT_Y] += speedY;
						}
					} else {
						AddBlastEffectList(temp[SHOT_INDEX] < 8 ? temp[SHOT_X] + 11 : temp[SHOT_X] + 1, 
								temp[SHOT_INDEX] < 8 ? temp[SHOT_Y] : temp[SHOT_Y] - 6, 
								temp[SHOT_INDEX] < 8 ? EFFECT_SHOT_EMY_GJS : EFFECT_SHOT_EMY_GJS2, temp[SHOT_TRANS], 0);
						GameSprite.enemyShot.removeElementAt(i);
					}
				}
				break;
			case SHOT_EMY_GJS2:
			case SHOT_EMY_GJS3:
				// Both kinds fly diagonally downward, gaining half their horizontal speed in y
				// each tick; speed 10 moves 10 px across and 5 down.
				if (temp[SHOT_TRANS] == 3) {
					if (map.canPassShot(temp[SHOT_X] - speedX, temp[SHOT_Y] + speedY) && map.canPassShot(temp[SHOT_X] - speedX, temp[SHOT_Y] + 2 + speedY)) {
						speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						if(speedX > 30) {
							speedX = 30;
						}
						temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
								: speedX;
						// Uses the capped speedX, so the drop is at most 15 px per tick.
						temp[SHOT_Y] += speedX / 2;
					} else {
						AddBlastEffectList(temp[SHOT_X], 
								temp[SHOT_Y], 
								(temp[SHOT_TYPE] == SHOT_EMY_GJS2 ? EFFECT_SHOT_EMY_GJS2 : EFFECT_SHOT_EMY_GJS3 ), temp[SHOT_TRANS], 0);
						GameSprite.enemyShot.removeElementAt(i);
					}
				} else {
					if (map.canPassShot(temp[SHOT_X] + temp[SHOT_W] + speedX, temp[SHOT_Y] + speedY) && map.canPassShot(temp[SHOT_X] + temp[SHOT_W] + speedX, temp[SHOT_Y] + 2 + speedY)) {
						speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						if(speedX > 30) {
							speedX = 30;
						}
						temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
								: speedX;
						temp[SHOT_Y] += speedX / 2;
					} else {
						AddBlastEffectList(temp[SHOT_X], 
								temp[SHOT_Y], 
								(temp[SHOT_TYPE] == SHOT_EMY_GJS2 ? EFFECT_SHOT_EMY_GJS2 : EFFECT_SHOT_EMY_GJS3 ), temp[SHOT_TRANS], 0);
						GameSprite.enemyShot.removeElementAt(i);
					}
				}
				break;
			case SHOT_EMY_BOSS4:
			case SHOT_EMY_BOSS4_2:
				// No terrain check and no cap: the shot flies out for 15 ticks, then comes back
				// the other way.
				speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
				if(temp[SHOT_INDEX] < 15) {
					temp[SHOT_X] += temp[SHOT_TRANS] == 3 ?
							-speedX : speedX;
				} else {
					temp[SHOT_X] += temp[SHOT_TRANS] == 3 ?
							speedX : -speedX;
				}
				
				// Removed once SHOT_INDEX passes 30, about as far back as it flew out.
				if(temp[SHOT_INDEX] > 30) {
					GameSprite.enemyShot.removeElementAt(i);
				}
				break;
			case SHOT_EMY_BOSS3:
				if (temp[SHOT_TRANS] == 3) {
					// Falls diagonally, with equal speed across and down.
					if (map.canPassShot(temp[SHOT_X] - speedX, temp[SHOT_Y] + speedY) && map.canPassShot(temp[SHOT_X] - speedX, temp[SHOT_Y] + 2 + speedY)) {
						speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						speedY = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
								: speedX;
						temp[SHOT_Y] += speedY;
					} else {
						AddBlastEffectList(temp[SHOT_X], 
								temp[SHOT_Y], 
								EFFECT_SHOT_EMY_BOSS3, temp[SHOT_TRANS], 0);
						GameSprite.enemyShot.removeElementAt(i);
					}
				} else {
					if (map.canPassShot(temp[SHOT_X] + temp[SHOT_W] + speedX, temp[SHOT_Y] + speedY) && map.canPassShot(temp[SHOT_X] + temp[SHOT_W] + speedX, temp[SHOT_Y] + 2 + speedY)) {
						speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						speedY = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
								: speedX;
						temp[SHOT_Y] += speedY;
					} else {
						AddBlastEffectList(temp[SHOT_X], 
								temp[SHOT_Y], 
								EFFECT_SHOT_EMY_BOSS3, temp[SHOT_TRANS], 0);
						GameSprite.enemyShot.removeElementAt(i);
					}
				}
				break;
			case SHOT_EMY_BOSS3_2: 
			case SHOT_EMY_BOSS3_3:
				// These shots do not move; they are removed after their 28-tick animation,
				// matching the cycle in drawEnemyShot.
				if(temp[SHOT_INDEX] >= 28) {
					GameSprite.enemyShot.removeElementAt(i);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void roleShotJudge() {
		// Returns before any sprite exists.
		if (sprite == null) {
			return;
		}
		
		GameSprite r = sprite[spriteIndex];
		for (int i = 0; i < sprite.length; i++) {
			if (spriteIndex != i) {
				// These models are never hit by player shots; attackJudge skips the same set as
				// defenders.
				if(sprite[i].modle == 13 || sprite[i].modle == 12 || sprite[i].modle == 20
	        			|| sprite[i].modle == 21 || sprite[i].modle == 22 || sprite[i].modle == 23  
	        			|| sprite[i].modle == 24 || sprite[i].modle == 25 || sprite[i].modle == 26
	        			|| sprite[i].modle == 27 || sprite[i].modle == 28 || sprite[i].modle == 30
	        			|| sprite[i].modle == 31) {
	        		continue;
	        	}
				// Dead or invisible sprites, and those in states 4, 3 or 29, are skipped.
				if(sprite[i].hp <= 0 || sprite[i].curStates == 4
						|| sprite[i].curStates == 3
						|| sprite[i].curStates == 29 || !sprite[i].visible) {
					continue;
				}
				
				int size = GameSprite.roleShot.size();
				// Walked backwards to match the other shot loops, though no shot is removed here.
				for (int shotIndex = size - 1; shotIndex >= 0; shotIndex--) {
					int[] temp = (int[]) GameSprite.roleShot.elementAt(shotIndex);
					switch (temp[SHOT_TYPE]) {
					case SHOT_R_SKILL_FGB:
					case SHOT_R_SKILL_FGB2:
						if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
								sprite[i].x, sprite[i].y, sprite[i].w, sprite[i].h)) {
							// Only FGB and FGB2 shots do damage, with the player passed as the
							// striking side, mode 1 and type 3. The shot stays in the list, so it
							// can hit several sprites and hits again on every tick it overlaps.
							r.injure(r, sprite[i], 1, 3);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	public void moveRoleShot() {
		// Walked backwards because shots are removed inside the loop.
		int size = GameSprite.roleShot.size();
		for (int i = size - 1; i >= 0; i--) {
			int[] temp = (int[]) GameSprite.roleShot.elementAt(i);
			switch (temp[SHOT_TYPE]) {
			case SHOT_R_SKILL_FGB:
			case SHOT_R_SKILL_FGB2:
				if (temp[SHOT_TRANS] == 3) {
					// A left-moving shot keeps flying while canRun allows its leading edge at the
					// bottom and the top of its box and canPassShot_C allows the bottom point.
					if (map.canRun(temp[SHOT_X], temp[SHOT_Y] - 1) && map.canRun(temp[SHOT_X], temp[SHOT_Y] - temp[SHOT_H] + 1) && map.canPassShot_C(temp[SHOT_X], temp[SHOT_Y] - 1)) {
						// Acceleration grows by SHOT_INDEX each tick, so speed rises faster the
						// longer the shot flies.
						temp[SHOT_ASPEED] += temp[SHOT_INDEX];
						int speedX = temp[SHOT_SPEED] + temp[SHOT_ASPEED];
						if (speedX > 20) {
							speedX = 20;
						}
						temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -speedX
								: speedX;
					} else {
						GameSprite.roleShot.removeElementAt(i);
						// The break skips the landing check below, which would otherwise remove a
						// second shot from the same index.
						break;
					}
				} else {
					// A right-moving shot also probes its leading edge at half height.
					if (map.canRun(temp[SHOT_X] + temp[SHOT_W], temp[SHOT_Y] - 1) && map.canRun(temp[SHOT_X] + temp[SHOT_W], temp[SHOT_Y] - temp[SHOT_H] + 1)
							&& map.canRun(temp[SHOT_X] + temp[SHOT_W], temp[SHOT_Y] - temp[SHOT_H] / 2 + 1) && map.canPassShot_C(temp[SHOT_X] + temp[SHOT_W], temp[SHOT_Y] - 1)) {
						temp[SHOT_ASPEED] += temp[SHOT_INDEX];
						temp[SHOT_X] += temp[SHOT_TRANS] == 3 ? -(temp[SHOT_SPEED] + temp[SHOT_ASPEED])
								: (temp[SHOT_SPEED] + temp[SHOT_ASPEED]);
					} else {
						GameSprite.roleShot.removeElementAt(i);
						break;
					}
				}

				// A shot still flying is also removed if either bottom corner, 2 px in from each
				// side, is over ground that canLand reports as not landable.
				if (!map.canLand(temp[SHOT_X] + 2, temp[SHOT_Y]) || !map.canLand(temp[SHOT_X] + temp[SHOT_W] - 2, temp[SHOT_Y])) {
					GameSprite.roleShot.removeElementAt(i);
				}
				break;
			default:
				break;
			}
		}
	}
	
	public void drawRoleShot() {
		// Shots other than FGB and FGB2 are drawn from the player's current position plus per-tick
		// offsets, so they follow the player; adjustX applies when SHOT_TRANS is 3 and adjustDGX
		// otherwise.
		for (int i = 0; i < GameSprite.roleShot.size(); i++) {
			int[] temp = (int[]) GameSprite.roleShot.elementAt(i);
			short imgIndex = -1;
			byte[] motion = null;
			short[] adjustY = null;
			short[] adjustX = null;
			short[] adjustDGX = null;
			int drawLevel = 0;
			int x = temp[SHOT_X];
			int y = temp[SHOT_Y];
			short[][] imgData = null;

			switch (temp[SHOT_TYPE]) {
			case SHOT_R_SKIIL_PK:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				// Seven table frames, then frame 30 on tick 7 and frame 29 from tick 8 on; this
				// kind is not removed in this method.
				if (temp[SHOT_INDEX] < 7) {
					motion = new byte[] { 17, 19, 6, 14, 8, 12, 27 };
					adjustX = new short[] { 3, -2, -1, -1, 3, -1, -1 };
					adjustY = new short[] { -17, -17, -31, -31, -37, -31, -24 };
					adjustDGX = new short[] { -54, -95, -111, -111, -103, -111,
							-75 };

					x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
							: adjustDGX[temp[SHOT_INDEX]];
					y += adjustY[temp[SHOT_INDEX]];
					temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
				} else if (temp[SHOT_INDEX] == 7) {
					temp[SHOT_CURINDEX] = 30;
					x += temp[SHOT_TRANS] == 3 ? -58
							: -28;
					y -= 16;
				} else {
					temp[SHOT_CURINDEX] = 29;
					x += temp[SHOT_TRANS] == 3 ? -132
							: 13;
					y += 18;
				}
				break;
			case SHOT_R_SKILL_JUMP_PK:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				// With jumpMaxIndex 9: ticks 0 to 7 come from the tables, tick 8 shows frame 27,
				// tick 9 frame 30 and later ticks frame 29.
				if (temp[SHOT_INDEX] < jumpMaxIndex) {
					if(temp[SHOT_INDEX] == jumpMaxIndex - 1) {
						temp[SHOT_CURINDEX] = 27;
						x += temp[SHOT_TRANS] == 3 ? -1
								: -80;
						y -= 30;
					} else {
						motion = new byte[] { 17, 19, 6, 14, 8, 8, 12, 12 };
						adjustX = new short[] { 3, -2, -1, -1, 3, 3, -1, -1 };
						adjustY = new short[] { -17, -17, -31, -31, -37, -37, -31,
								-31 };
						adjustDGX = new short[] { -54, -95, -111, -111, -103, -103,
								-111, -111 };
						
						x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
								: adjustDGX[temp[SHOT_INDEX]];
						y += adjustY[temp[SHOT_INDEX]];
						temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
					}
				} else {
					if (temp[SHOT_INDEX] == jumpMaxIndex) {
						temp[SHOT_CURINDEX] = 30;
						x += temp[SHOT_TRANS] == 3 ? -90
								: 6;
						y += 13;
					} else {
						temp[SHOT_CURINDEX] = 29;
						x += temp[SHOT_TRANS] == 3 ? -132
								: 13;
						y += 18;
					}
				}
				break;
			case SHOT_R_SKILL_JUMP_PK2:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				// Six ticks long; it is removed once SHOT_INDEX reaches 6, the length of motion.
				motion = new byte[] { 28, 28, 11, 11, 7, 7 };
				adjustX = new short[] { -132, -132, -123, -123, -116, -116 };
				adjustY = new short[] { 18, 23, 22, 17, 13, 13 };
				adjustDGX = new short[] { 13, 13, 11, 11, 16, 16 };
				x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
						: adjustDGX[temp[SHOT_INDEX]];
				y += adjustY[temp[SHOT_INDEX]];
				temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
				break;
			case SHOT_R_SKILL_BZ:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				motion = new byte[] { 31, 23, 23, 24, 24, 24, 24, 24, 24, 24, 24, 25, 25 };
				adjustX = new short[] { -17, -22, -22, -42, -42, -85, -85, -85, -85, -85, -85, -76, -76 };
				adjustY = new short[] { -17, -16, -16, -9, -9, -15, -15, -15, -15, -15, -15, -15, -15 };
				adjustDGX = new short[] { 12, 6, 6, 0, 0, 43, 43, 43, 43, 43, 43, 52, 52 };
				x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
						: adjustDGX[temp[SHOT_INDEX]];
				y += adjustY[temp[SHOT_INDEX]];
				temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
				break;
			case SHOT_R_SKILL_QC:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				// Eighteen frames; the long run of frame 3 holds the middle of the move.
				motion = new byte[] { 18, 20, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 1, 1 };
				adjustX = new short[] { -23, -64, -83, -83, -83, -83, -123, -123, -128, -133, -123, -123, -83, -83, -83, -83, -78, -78 };
				adjustY = new short[] { -8, -10, -5, -5, -5, -5, -13, -13, -13, -13, -13, -13, -5, -5, -5, -5, -8, -8 };
				adjustDGX = new short[] { -28, -33, -33, -33, -33, -33, 7, 7, 12, 17, 7, 7, -33, -33, -33, -33, -29, -29};
				x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
						: adjustDGX[temp[SHOT_INDEX]];
				y += adjustY[temp[SHOT_INDEX]];
				temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
				break;
			case SHOT_R_SKILL_FGB:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				// Drawn at the shot's own position, which moveRoleShot updates.
				if (temp[SHOT_INDEX] < 4) {
					temp[SHOT_CURINDEX] = 
							(temp[SHOT_INDEX] % 2 == 0 ? 21 : 22);
				} else {
					temp[SHOT_CURINDEX] = 21;
				}
				break;
			case SHOT_R_SKILL_FINAL_PK_2:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				// Three ticks long, drawn from the player like the other table-driven kinds.
				motion = new byte[] { 28, 11, 7 };
				adjustX = new short[] { -132, -123, -116 };
				adjustY = new short[] { 18, 22, 13 };
				adjustDGX = new short[] { 13, 11, 16 };
				x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
						: adjustDGX[temp[SHOT_INDEX]];
				y += adjustY[temp[SHOT_INDEX]];
				temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
				break;
			case SHOT_R_SKILL_FGB2:
				// Two clip rectangles of image 127, swapped every tick.
				imgData = new short[][] { { 0, 7, 44, 34 }, { 48, 0, 35, 41 } };
				imgIndex = 127;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				temp[SHOT_CURINDEX] = temp[SHOT_INDEX] % 2 == 0 ? 0 : 1;
				break;
			case SHOT_R_SKILL_QC2:
				imgIndex = 96;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				// Thirty-six frames that repeat the QC middle section three times.
				motion = new byte[] { 18, 20, 4, 4, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 1, 1 };
				adjustX = new short[] { -23, -64, -83, -83, -83, -83, -123, -123, -128, -133, -123, -123, -83, -83, -83, -83, -123, -123, -128, -133, -123, -123, -83, -83, -83, -83, -123, -123, -128, -133, -123, -123, -83, -83, -78, -78 };
				adjustY = new short[] { -8, -10, -5, -5, -5, -5, -13, -13, -13, -13, -13, -13, -5, -5, -5, -5, -13, -13, -13, -13, -13, -13, -5, -5, -5, -5, -13, -13, -13, -13, -13, -13, -5, -5, -8, -8 };
				adjustDGX = new short[] { -28, -33, -33, -33, -33, -33, 7, 7, 12, 17, 7, 7, -33, -33, -33, -33, 7, 7, 12, 17, 7, 7, -33, -33, -33, -33, 7, 7, 12, 17, 7, 7, -33, -33, -29, -29};
				// 在指定帧掉转方向
				switch(temp[SHOT_INDEX]) {
				case 15:
				case 25:
					temp[SHOT_TRANS] = temp[SHOT_TRANS] == 3 ? 1 : 3;
					break;
				default:
					break;
				}
				// The flip above is stored in SHOT_TRANS, so ticks 15 to 24 use the other offset
				// table and tick 25 returns to the first.
				x += temp[SHOT_TRANS] == 3 ? adjustX[temp[SHOT_INDEX]]
						: adjustDGX[temp[SHOT_INDEX]];
				y += adjustY[temp[SHOT_INDEX]];
				temp[SHOT_CURINDEX] = motion[temp[SHOT_INDEX]];
				break;
			default:
				break;
			}

			// FGB2 is mirrored when facing left; every other kind is drawn from effect set 0 and
			// flipped when SHOT_TRANS is 3.
			if(temp[SHOT_TYPE] == SHOT_R_SKILL_FGB2) {
				Tools.addObject(imgIndex, x,
						y + GameSprite.RoadLine, imgData[temp[SHOT_CURINDEX]], Tools.BOTTOM,
						temp[SHOT_TRANS] == 3 ? Tools.TRANS_HORIZONTAL : Tools.TRANS_NONE, drawLevel);
			} else {
				Tools.drawFrame(imgIndex, x,
						y + GameSprite.RoadLine, temp[SHOT_CURINDEX],
						Data.f_eff_clipData[0],
						Data.f_eff_frameData[0],
						Tools.BOTTOM, temp[SHOT_TRANS] == 3, drawLevel);
			}
			
			// PK, JUMP_PK, FGB and FGB2 always advance and are never removed here. Other kinds
			// advance only outside talk and pick-soul states and are removed once SHOT_INDEX
			// reaches their table length; i-- keeps the loop on the next shot.
			if(temp[SHOT_TYPE] != SHOT_R_SKIIL_PK && temp[SHOT_TYPE] != SHOT_R_SKILL_JUMP_PK
					&& temp[SHOT_TYPE] != SHOT_R_SKILL_FGB && temp[SHOT_TYPE] != SHOT_R_SKILL_FGB2) {
				if (MyGameCanvas.gameStatus != MyGameCanvas.ST_TALK
						&& MyGameCanvas.gameStatus != MyGameCanvas.ST_PICKSOUL) {
					temp[SHOT_INDEX]++;
					if (temp[SHOT_INDEX] >= motion.length) {
						GameSprite.roleShot.removeElementAt(i);
						i--;
					}
				}
			} else {
				temp[SHOT_INDEX]++;
			}
		}
		
		// Movement follows drawing, so the next frame shows the moved position.
		moveRoleShot();
	}
	
	public void check() {
		// Order matters: pickups first, then enemy shots on the player, player shots on others,
		// the player's attack on map objects, and finally melee between the player and each other
		// sprite.
		pickMF();
		enemyShotJudge();
		roleShotJudge();
		attackJudgeB(sprite[spriteIndex]);
		
		// Each non-player sprite is judged both as defender against the player and as striker
		// against the player, so two non-player sprites never hurt each other.
		for (int i = 0; i < sprite.length; i++) {
			if (spriteIndex != i) {
				attackJudge(sprite[spriteIndex], sprite[i]);
				attackJudge(sprite[i], sprite[spriteIndex]);
			}
		}
	}

	public void attackJudgeB(GameSprite attSide) {
		// Needs an active attack area, map hazard data and a living sprite.
		if (attSide.attArea == null) {
			return;
		}
		if (map.bloadData == null) {
			return;
		}
		if(attSide.hp <= 0) {
			return ;
		}

		for (int i = 0; i < map.bloadData.length; i++) {
			// Trap objects are skipped for a model-0 sprite whose hp_xj is 0.
			if(attSide.hp_xj == 0 
					&& (map.bloadData[i][GameMap.B_TYPE] == GameMap.B_TRAP || map.bloadData[i][GameMap.B_TYPE] == GameMap.B_TRAP2)
					&& attSide.modle == 0) {
				continue;
			}
			switch (map.bloadData[i][GameMap.B_TYPE]) {
			case GameMap.B_FIRE:
				switch (map.bloadData[i][GameMap.B_ST]) {
				case 0:
					// In state 37, an attack area meeting the 40 x 128 box at the fire moves that
					// fire to stage 1 and restarts its frame counter.
					if(attSide.curStates == 37) {
						if (Tools.hit(attSide.attArea[0],
								attSide.attArea[1],
								attSide.attArea[2],
								attSide.attArea[3], map.bloadData[i][GameMap.B_X],
								map.bloadData[i][GameMap.B_Y], 40, 128)) {
							map.bloadData[i][GameMap.B_ST] = 1;
							map.bloadData[i][GameMap.B_INDEX] = 0;
						}
					} else {
						// In any other state, touching the fire while not invulnerable hurts; the
						// body box is checked against a 52 px wide box starting 6 px left of the
						// fire.
						if(GameSprite.injureTime <= 0 && Tools.hit(attSide.sx,
								attSide.sy, 
								attSide.w,
								attSide.h, map.bloadData[i][GameMap.B_X] - 6,
								map.bloadData[i][GameMap.B_Y], 52, 128)) {
							// The loss is 15 percent of hp_max, so hp_max 200 loses 30.
							attSide.hp -= 15 * attSide.hp_max / 100;
							if (attSide.hp <= 0) {
								attSide.hp = 0;
								if (attSide.curStates != 3) {
									attSide.setStates((byte) 3);
						        }
							} else {
								if (attSide.curStates != 20) {
					                // The sprite is turned by which side of the fire it stands on,
					                // before entering hit state 20.
					                if (attSide.sx < map.bloadData[i][GameMap.B_X] + 16) {
					                    attSide.dir = 1;
					                } else {
					                    attSide.dir = 3;
					                }

					                // Player shots are cleared and keys 2, 3 and 0 released, so no
					                // held input carries through the hit.
					                GameSprite.deleRoleShot();
									attSide.setStates((byte) 20);
									GameSprite.key[2] = false;
		                			GameSprite.key[3] = false; 
		                			GameSprite.key[0] = false;
						        }
							}
						}
					}
					break;
				// A burning fire goes to stage 2 when struck by the attack area or by an FGB or
				// FGB2 shot, but only on frame 1; a shot that does it is consumed.
				case 1:
					if (map.bloadData != null) {
						if (attSide.attArea != null) {
							if (Tools.hit(attSide.attArea[0],
									attSide.attArea[1],
									attSide.attArea[2],
									attSide.attArea[3], map.bloadData[i][GameMap.B_X],
									map.bloadData[i][GameMap.B_Y], 40, 128)) {
								if (map.bloadData[i][GameMap.B_CURINDEX] == 1) {
									map.bloadData[i][GameMap.B_ST] = 2;
									map.bloadData[i][GameMap.B_INDEX] = 0;
								}
							}
						}

						int size = GameSprite.roleShot.size();
						for (int shotIndex = size - 1; shotIndex >= 0; shotIndex--) {
							int[] temp = (int[]) GameSprite.roleShot.elementAt(shotIndex);
							switch (temp[SHOT_TYPE]) {
							case SHOT_R_SKILL_FGB:
							case SHOT_R_SKILL_FGB2:
								if (Tools.hit(temp[SHOT_X], temp[SHOT_Y], temp[SHOT_W], temp[SHOT_H],
										map.bloadData[i][GameMap.B_X], map.bloadData[i][GameMap.B_Y], 40, 128)) {
									if (map.bloadData[i][GameMap.B_CURINDEX] == 1) {
										map.bloadData[i][GameMap.B_ST] = 2;
										GameSprite.roleShot.removeElementAt(shotIndex);
									}
								}
								break;
							default:
								break;
							}
						}
					}
					break;
				default:
					break;
				}
				break;
			case GameMap.B_STONE:
				switch (map.bloadData[i][GameMap.B_ST]) {
				case 0:
					// A stone breaks only under state 24; the sprite returns to state 0 with a
					// strike effect, and deleEff_S removes any slip or strike-trail effect still
					// running.
					if (attSide.curStates == 24) {
						if (Tools.hit(attSide.attArea[0],
								attSide.attArea[1],
								attSide.attArea[2],
								attSide.attArea[3], map.bloadData[i][GameMap.B_X],
								map.bloadData[i][GameMap.B_Y], 35, 78)) {
							map.bloadData[i][GameMap.B_ST] = 1;
							map.bloadData[i][GameMap.B_INDEX] = 0;
							attSide.setStates((byte) 0);
							AddBlastEffectList(attSide.x,
									attSide.y, EFFECT_STRIKE,
									attSide.dir == 3 ? 3 : 1, 0);
							deleEff_S();
						}
					}
					break;
				default:
					break;
				}
				break;
			case GameMap.B_TRAP2:
				switch(map.bloadData[i][GameMap.B_ST]) {
				case 0:
				case 1:
					if(GameSprite.injureTime > 0) {
						break;
					}
					// A TRAP2 box extends left of B_X by its width when B_DIR is 1, and right of
					// it otherwise; it hurts in stages 0 and 1.
					if(Tools.hit(attSide.sx,
							attSide.sy, 
							attSide.w,
							attSide.h, map.bloadData[i][GameMap.B_DIR] == 1 ? map.bloadData[i][GameMap.B_X] - map.bloadData[i][GameMap.B_W] : map.bloadData[i][GameMap.B_X],
									map.bloadData[i][GameMap.B_Y], map.bloadData[i][GameMap.B_W], 
									map.bloadData[i][GameMap.B_H])) {
						// The loss is 10 percent of hp_max, followed by 20 ticks of injure time so
						// the trap does not hit again on the next tick.
						attSide.hp -= 10 * attSide.hp_max / 100;
						if (attSide.hp <= 0) {
							attSide.hp = 0;
							if (attSide.curStates != 3) {
								attSide.setStates((byte) 3);
					        }
						} else {
							if (attSide.curStates != 20) {
								GameSprite.deleRoleShot();
								attSide.setStates((byte) 20);
								attSide.setInjureTime(20);
								GameSprite.key[2] = false;
		                		GameSprite.key[3] = false; 
		                		GameSprite.key[0] = false;
						    }
						}
					}
					break;
				default:
					break;
				}
				break;
			case GameMap.B_TRAP:
				switch(map.bloadData[i][GameMap.B_ST]) {
				case 1:
					// A plain TRAP hurts only in stage 1, with the same damage and knockback as
					// TRAP2.
					if(GameSprite.injureTime > 0) {
						break;
					}
					if(Tools.hit(attSide.sx,
							attSide.sy, 
							attSide.w,
							attSide.h, map.bloadData[i][GameMap.B_X],
							map.bloadData[i][GameMap.B_Y], map.bloadData[i][GameMap.B_W], 
							map.bloadData[i][GameMap.B_H])) {
						attSide.hp -= 10 * attSide.hp_max / 100;
						if (attSide.hp <= 0) {
							attSide.hp = 0;
							if (attSide.curStates != 3) {
								attSide.setStates((byte) 3);
					        }
						} else {
							if (attSide.curStates != 20) {
								GameSprite.deleRoleShot();
								attSide.setStates((byte) 20);
								attSide.setInjureTime(20);
								GameSprite.key[2] = false;
		                		GameSprite.key[3] = false; 
		                		GameSprite.key[0] = false;
						    }
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Scratch position for the hit effect in attackJudge, shared between its table and its effect
	 * calls.
	 */
	static int effX = 0;
	static int effY = 0;

	public void attackJudge(GameSprite attSide, GameSprite defSide) {
		// Nothing happens unless attSide has an attack area this frame.
		if (attSide.attArea == null) {
			return;
		}
		// These defender models are never hit in melee.
		if(defSide.modle == 13 || defSide.modle == 12 || defSide.modle == 20
    			|| defSide.modle == 21 || defSide.modle == 22 || defSide.modle == 23  
    			|| defSide.modle == 24 || defSide.modle == 25 || defSide.modle == 26
    			|| defSide.modle == 27 || defSide.modle == 28 || defSide.modle == 30
    			|| defSide.modle == 31) {
    		return ;
    	} 
		// Dead or invisible defenders are skipped, and the player is also skipped while
		// invulnerable or in states 38, 44, 36, 41, 42, 43, 33 or 34.
		if(defSide.hp <= 0 || (defSide.modle == 0 && GameSprite.injureTime > 0)
				|| defSide.modle == 0 && (defSide.curStates == 38 || defSide.curStates == 44 || defSide.curStates == 36 || defSide.curStates == 41 || defSide.curStates == 42 || defSide.curStates == 43 || defSide.curStates == 33 || defSide.curStates == 34)
				|| !defSide.visible
				) {
			return ;
		}
		if(defSide.hp <= 0
				|| (defSide.curStates == 40 && defSide.modle == 0)
				|| defSide.curStates == 3) {
			return ;
		} else if(defSide.curStates == 21 && defSide.hp <= 0) {
			// State 29 blocks hits except in ranks 10 and 27.
			return ;
		} else if(defSide.curStates == 29 && gameRank != 10 && gameRank != 27) {
			return ;
		}
		// An attack area with zero width counts as no hitbox even if its position overlaps.
		if((attSide.attArea[2] != 0) && Tools.hit(attSide.attArea[0],
				attSide.attArea[1], attSide.attArea[2], 
				attSide.attArea[3], defSide.x, defSide.y,
				defSide.w, defSide.h)) {
			
			// A hit defender is drawn on level 49.
			defSide.drawLevel = 49;
			
			// Frames not listed in the table below leave mode 0, type 0 and no effect, yet the hit
			// still goes through injure with those values.
			int attMode = 0;
			int attType = 0;
			int effMode = EFFECT_NULL;
			
			effX = defSide.x + defSide.w / 2;
			effY = 0;
			
			// The table is keyed by attSide's model, then its state, then its current frame, and
			// picks the effect, attack mode and attack type.
			switch(attSide.modle) {
			case 0:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 16:
						effY = attSide.y - 28;
						// nextInt(10) gives 0..10, so EFFECT_HIT is chosen 5 times in 11 and
						// EFFECT_HIT2 otherwise.
						if(nextInt(10) < 5) {
							effMode = EFFECT_HIT;
						} else {
							effMode = EFFECT_HIT2;
						}
						attMode = 0;
						break;
					}
					break;
				case 12:
					switch(attSide.curIndex) {
					case 23:
						effY = attSide.y - 22;
						if(nextInt(10) < 5) {
							effMode = EFFECT_HIT;
						} else {
							effMode = EFFECT_HIT2;
						}
						attMode = 3;
						break;
					}
					break;
				case 13:
					switch(attSide.curIndex) {
					case 19:
						effY = attSide.y - 5;
						effMode = EFFECT_HIT3;
						attMode = 1;
						break;
					}
					break;
				case 14:
					switch(attSide.curIndex) {
					case 26:
					case 27:
						effY = attSide.y - 29;
						effMode = EFFECT_HIT4;
						attMode = 3;
						break;
					}
					break;
				case 24:
					// Frame 12 of state 24 ends the move: attSide returns to state 0 with a strike
					// effect, and its slip effects are cleared as when a stone breaks.
					switch(attSide.curIndex) {
					case 12:
						attMode = 1;
						
						attSide.setStates((byte) 0);
						AddBlastEffectList(attSide.x,
								attSide.y, EFFECT_STRIKE,
								attSide.dir == 3 ? 3 : 1,
										0);
						deleEff_S();
						break;
					}
					break;
				case 26:
					switch(attSide.curIndex) {
					case 19:
						effY = attSide.y - 5;
						effMode = EFFECT_HIT3;
						attMode = 3;
						break;
					}
					break;
				case 27:
					switch(attSide.curIndex) {
					case 20:
						effY = attSide.y - 5;
						effMode = EFFECT_HIT3;
						attMode = 3;
						break;
					}
					break;
				case 33:
				case 36:
					switch(attSide.curIndex) {
					case 22:
					case 30:
						effY = attSide.y;
						effMode = EFFECT_HIT3;
						attMode = 1;
						attType = 1;
						break;
					}
					break;
				case 34:
					switch(attSide.curIndex) {
					case 20:
						effY = attSide.y;
						effMode = EFFECT_HIT3;
						attMode = 1;
						attType = 1;
						break;
					}
					break;
				case 37:
					switch(attSide.curIndex) {
					case 26:
					case 27:
					case 28:
						effY = attSide.y - 29;
						effMode = EFFECT_HIT4;
						attMode = 3;
						attType = 4;
						break;
					}
					break;
				case 38:
				case 44:
					switch(attSide.curIndex) {
					case 26:
					case 27:
					case 28:
						effY = attSide.y - 29;
						effMode = EFFECT_HIT4;
						attMode = 3;
						attType = 2;
						break;
					}
					break;
				case 41:
				case 42:
					switch(attSide.curIndex) {
					case 19:
						effY = attSide.y;
						effMode = EFFECT_HIT3;
						attMode = 0;
						attType = 1;
						break;
					}
					break;
				case 43:
					switch(attSide.curIndex) {
					case 20:
						effY = attSide.y;
						effMode = EFFECT_HIT3;
						attMode = 0;
						attType = 1;
						break;
					}
					break;
				default: 
					// Any other player state hits with mode 0, or mode 2 when the defender is in
					// state 31 or 32.
					if(defSide.curStates != 31 && defSide.curStates != 32) {
						attMode = 0;
					} else {
						attMode = 2;
					}
					break;
				}
				break;
			case 1:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 11:
						effY = attSide.y - 18;
						effMode = EFFECT_HIT4;
						attMode = 1;
						break;
					}
					break;
				case 12:
					switch(attSide.curIndex) {
					case 15:
						effY = attSide.y - 80;
						if(nextInt(10) < 5) {
							effMode = EFFECT_HIT;
						} else {
							effMode = EFFECT_HIT2;
						}
						attMode = 1;
						break;
					case 17:
						effY = attSide.y - 5;
						effMode = EFFECT_HIT3;
						attMode = 1;
						break;
					}
					break;
				}
				break;
			case 2:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 11:
						effY = attSide.y - 23;
						effMode = EFFECT_HIT3;
						attMode = 0;
						break;
					}
					break;
				}
				break;
			case 4:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 11:
					case 12:
						effY = attSide.y - 21;
						effMode = EFFECT_HIT3;
						attMode = 0;
						break;
					}
					break;
				}
				break;
			case 5:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 3:
						attMode = 0;
						break;
					}
					break;
				}
				break;
			case 6:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 9:
					case 10:
						effY = attSide.y - 13;
						effMode = EFFECT_HIT4;
						attMode = 1;
						break;
					}
					break;
				}
				break;
			// Model 9 hurts on frames 1 to 3 of states 0, 1, 11 and 16 and gives the defender 20
			// ticks of injure time.
			case 9:
				switch(attSide.curStates) {
				case 0:
				case 1:
				case 11:
				case 16:
					switch(attSide.curIndex) {
					case 1:
					case 2:
					case 3:
						defSide.setInjureTime(20);
						attMode = 1;
						break;
					}
					break;
				}
				break;
			case 11:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 8:
						effY = attSide.y - 20;
						effMode = EFFECT_HIT3;
						attMode = 1;
						break;
					}
					break;
				case 12:
					switch(attSide.curIndex) {
					case 3:
						effY = attSide.y - 30;
						effMode = EFFECT_HIT4;
						attMode = 1;
						break;
					}
					break;
				}
				break;
			case 14:
				switch(attSide.curStates) {
				case 11:
				case 13:
				case 14:
					switch(attSide.curIndex) {
					case 8:
						effY = attSide.y - 33;
						effMode = EFFECT_HIT3;
						attMode = 1;
						break;
					}
					break;
				case 12:
					switch(attSide.curIndex) {
					case 12:
					case 15:
						effY = attSide.y - 27;
						effMode = EFFECT_HIT4;
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				}
				break;
			case 15:
				switch(attSide.curStates) {
				case 11:
				case 13:
					switch(attSide.curIndex) {
					case 13:
						effY = attSide.y - 28;
						effMode = EFFECT_HIT4;
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					case 15:
						effY = attSide.y - 30;
						effMode = EFFECT_HIT4;
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				case 12:
					switch(attSide.curIndex) {
					case 13:
					case 14:
						effY = attSide.y - 28;
						effMode = EFFECT_HIT4;
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				case 14:
					switch(attSide.curIndex) {
					case 8:
					case 9:
					case 10:
						effY = attSide.y;
						if(nextInt(10) < 5) {
							effMode = EFFECT_HIT;
						} else {
							effMode = EFFECT_HIT2;
						}
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				}
				break;
			case 16:
				switch(attSide.curStates) {
				case 11:
				case 13:
					switch(attSide.curIndex) {
					case 13:
						effY = attSide.y - 28;
						effMode = EFFECT_HIT3;
						attMode = 1;
						break;
					}
					break;
				case 12:
					switch(attSide.curIndex) {
					case 13:
						effY = attSide.y - 28;
						effMode = EFFECT_HIT4;
						attMode = 1;
						break;
					}
					break;
				case 14:
					switch(attSide.curIndex) {
					case 5:
					case 6:
					case 7:
					case 8:
						defSide.setInjureTime(20);
						effY = attSide.y;
						effMode = EFFECT_HIT4;
						attMode = 1;
						break;
					}
					break;
				}
				break;
			case 17:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 9:
					case 10:
						effY = attSide.y - 28;
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				}
				break;
			case 18:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 16:
					case 17:
						effY = attSide.y - 28;
						if(nextInt(10) < 5) {
							effMode = EFFECT_HIT;
						} else {
							effMode = EFFECT_HIT2;
						}
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				case 13:
					switch(attSide.curIndex) {
					case 28:
					case 29:
					case 30:
					case 31:
					case 32:
						effY = attSide.y - 28;
						attMode = 1;
						defSide.setInjureTime(20);
						break;
					}
					break;
				}
				break;
			case 19:
				switch(attSide.curStates) {
				case 11:
					switch(attSide.curIndex) {
					case 5:
						attMode = 0;
						break;
					}
					break;
				}
				break;
			default:
				attMode = 0;
				break;
			}
			
			// Whatever the table set, the effect is then placed at the defender's horizontal
			// centre, half its height above its y.
			effX = defSide.x + defSide.w / 2;
			effY = defSide.y - defSide.h / 2;

			if (effMode != EFFECT_NULL) {
				AddBlastEffectList(effX, effY, effMode, attSide.dir, 0);
			}
			
			// Blood is always shown on the player, and on other defenders unless they are in state
			// 31 or 32.
			if((defSide.modle != 0 && defSide.curStates != 31 && defSide.curStates != 32) 
					|| defSide.modle == 0) {
				AddBlastEffectList(effX, effY, EFFECT_BLOOD, attSide.dir, 0);
			}
			// Damage is applied after both effects are queued.
			defSide.injure(attSide, defSide, attMode, attType);
			
			// Player combo tracking: hits on state 11 frame 16 and state 12 frame 23 open a 5-tick
			// window with count 1 or 2, while the finishers on state 13 and state 14 close it.
			switch(attSide.modle) {
			case 0: 
				if(attSide.curIndex == 16 && attSide.curStates == 11) {
					GameSprite.attDelay = 5;
					GameSprite.attCount = 1;
				} else if(attSide.curIndex == 23 && attSide.curStates == 12) {
					GameSprite.attDelay = 5;
					GameSprite.attCount = 2;
				} else if(attSide.curIndex == 19 && attSide.curStates == 13) {
					GameSprite.attDelay = 0;
					GameSprite.attCount = 0;
				} else if(attSide.curIndex == 26 && attSide.curStates == 14 && attSide.index == 1) {
					GameSprite.attDelay = 0;
					GameSprite.attCount = 0;
				}
				break;
			default:
				break;
			}
		}
	}

	public byte getRoleHead(int type) {
		byte headType = 0;
		switch (type) {
		case 0:
			headType = 0;
			break;
		}
		return headType;
	}

	/** 绘制界面 */
	final void drawInterFace(int x, int y, int hp, int hpMax, int mp,
			int mpMax, int exp, int expMax) {
		// In free-look mode a marker blinks at the top centre, shown on one tick in four.
		if (GameSprite.isSee && MyGameCanvas.gameTime % 4 == 0) {
			Tools.addObject(52, map.setOffX + map.screenWidth / 2, map.setOffY + 80,
					Tools.H_B, Tools.TRANS_NONE, 9000);
		}

		// The HUD frame is the 163 x 43 top-left area of image 139.
		Tools.addObject(139, x,
				y, 0, 0, 163, 43, Tools.TOP, Tools.TRANS_NONE,
				9000);

		// The hp bar is 66 px at full health: hp 45 of 150 gives 19 px. Below 30 percent (45 of
		// 150) it blinks, drawn only on odd gameTime.
		if (hp >= (hpMax * 30 / 100) || MyGameCanvas.gameTime % 2 != 0) {
			Tools.addObject(139, x + 65,
					y + 3, 21, 43, 66 * hp / hpMax, 5,
					Tools.TOP, Tools.TRANS_NONE, 9000);
		}

		// The mp bar blinks while rage is active.
		if (!GameSprite.isRage || MyGameCanvas.gameTime % 2 != 0) {
			Tools.addObject(139, x + 65,
					y + 10, 90, 43, 66 * mp / mpMax,
					5, Tools.TOP, Tools.TRANS_NONE, 9000);
		}

		// The exp gauge is 35 px tall and fills from the bottom: exp 50 of 100 gives 17 px drawn
		// from source row 18; exp is capped at expMax first.
		Tools.addObject(139, x + 25,
				y + 39, 163, 35 - 35 * Math.min(exp, expMax) / expMax,
				23, 35 * Math.min(exp, expMax) / expMax, Tools.BOTTOM,
				Tools.TRANS_NONE, 9000);
		
		// The bottom panel is anchored at the bottom of the screen area.
		Tools.addObject(140, x, y
                        + map.screenHeight, Tools.BOTTOM,
                Tools.TRANS_NONE, 9000);

		// Equipped souls are drawn 24 px apart from x + 45; empty slots hold -1 and are skipped.
		for (int i = 0; i < soulInitiative.length; i++) {
			if (soulInitiative[i] == -1) {
				continue;
			}
			Tools.addObject(81, x + 45 + 24 * i, y + map.screenHeight - 22,
					MyGameCanvas.imgData_Soul[soul[soulInitiative[i]].iconId], 
					Tools.TOP, Tools.TRANS_NONE, 9000);
			// Each slot has an overlay whose frame counter cycles 0..3 on every draw.
			Tools.addObject(143, x + 45 + 24 * i, y + map.screenHeight - 22,
					MyGameCanvas.imgCFData[cf[i]], Tools.TOP, Tools.TRANS_NONE, 9001);
			cf[i]++;
			if(cf[i] > 3) {
				cf[i] = 0;
			}
		}
		
		// Quick slots start at x + 154, each with its count drawn right-aligned at the icon's
		// lower right.
		for (int i = 0; i < curItem.length; i++) {
			if (curItem[i][0] != -1) {
				Tools.addObject(79, x + 154 + 24 * i, y + map.screenHeight - 22,
						MyGameCanvas.imgData_Item[item[curItem[i][0]].iconId], 
							Tools.TOP, Tools.TRANS_NONE, 9000);
				Tools.drawnum(curItem[i][1], 149, x + 154 + 24 * i + 16, y + map.screenHeight - 22 + 17, 5, 8, 
						0, Tools.RIGHT, 9000);
				Tools.addObject(143, x + 154 + 24 * i, y + map.screenHeight - 22,
						MyGameCanvas.imgCFData[cf2[i]], Tools.TOP, Tools.TRANS_NONE, 9001);
				cf2[i]++;
				if(cf2[i] > 3) {
					cf2[i] = 0;
				}
			}
		}
	}
	
	/**
	 * Animation counters for the soul slot and quick-slot overlays, advanced once per
	 * drawInterFace call.
	 */
	byte[] cf = {0, 0, 0};
	byte[] cf2 = {0, 0};

	/** 绘制BOSS界面 */
	final void drawBossInterFace(int x, int y, int hp, int hpMax) {
		// The bar is anchored at its top-right corner, so drawGame passes the right edge of the
		// screen.
		Tools.addObject(0, x,
				y, 0, 0, 12, 110, Tools.RTOP, Tools.TRANS_NONE,
				9000);
		// The fill is 100 px at full health and shrinks from the top: hp 30 of 120 loses 75,
		// leaving 25 px taken from source row 75.
		Tools.addObject(0, x - 3,
				y + 105, 12, 100 * (hpMax - hp) / hpMax,
				6, 100 - 100 * (hpMax - hp) / hpMax, Tools.RBOTTOM,
				Tools.TRANS_NONE, 9000);
	}
	
	/*-*************************************初始化**************************************-*/
	int allInitIndex = 0;
	/**
	 * Resets every piece of save state for a new game; initGame must run afterwards to load a
	 * level.
	 */
	public void allInitGame() {
		isShowGame = false;
		// A new game starts at rank 45, and Event.mapID is kept equal to it.
		gameRank = 45;
		Event.mapID = gameRank;
		gold = 100;
	    GameSprite.passRankData = new int[]{ 0, 0, 0, 0, 0, 0, 0, 0, 0};
	    MyGameCanvas.cg_ID = 0;
		GameSprite.AutoUseHp = 50;
		GameSprite.AutoUseMp = 50;
		
		// A fresh 150-entry variable table clears all script flags, including the ones drawGame
		// reads for boss bars.
		Script.scriptVar = new byte[150];
		// Position -1 makes initSpirateXY leave the script placement alone until setPlayXY is
		// called.
		playX = -1;
		playY = -1;
		playDir = -1;
		// All three world-map positions start on point 23, and the role is placed from that
		// point's bpPos entry.
		MyGameCanvas.mr_CurPos
				= MyGameCanvas.mr_TmpPos
				= MyGameCanvas.mr_LastPos = 23; 
		MyGameCanvas.role_X = MyGameCanvas.bpPos[MyGameCanvas.mr_CurPos][0];
		MyGameCanvas.role_Y = MyGameCanvas.bpPos[MyGameCanvas.mr_CurPos][1];
		
		// Twenty-four entries with only the last set, matching the starting point 23.
		MyGameCanvas.bpPass = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
		
		// Three active soul slots, all emptied to -1 below.
		soulInitiative = new byte[3];
		soulPassive = new byte[soulPassive_TotalNums][2];
		soulBag = new short[TotalNums][2];

		curItem = new short[2][2];

		itemBag = new short[TotalNums][2];
		itemShop = new byte[OnePiceNums * 2];
		itemShopInRank = new byte[OnePiceNums * 2];
		
		tmpSoulBag = new short[10][2];
		
		for (int i = 0; i < soulPassive.length; i++) {
			soulPassive[i][0] = -1;
			soulPassive[i][1] = 0;
		}
		// Only rows 0 and 1 get their flag set to 1.
		soulPassive[0][1] = 1;
		soulPassive[1][1] = 1;
		
		for (int i = 0; i < soulInitiative.length; i++) {
			soulInitiative[i] = -1;
		}
		for (int i = 0; i < tmpSoulBag.length; i++) {
			tmpSoulBag[i][0] = -1;
			tmpSoulBag[i][1] = 0;
		}
		for (int i = 0; i < soulBag.length; i++) {
			soulBag[i][0] = -1;
			soulBag[i][1] = 0;
		}
		for (int i = 0; i < curItem.length; i++) {
			curItem[i][0] = -1;
			curItem[i][1] = 0;
		}
		for (int i = 0; i < itemBag.length; i++) {
			itemBag[i][0] = -1;
			itemBag[i][1] = 0;
		}
		
		// The new game starts with five of item 0 in row 0 and five of item 3 in row 1.
		itemBag[0][0] = 0;
		itemBag[0][1] = 5;
		itemBag[1][0] = 3;
		itemBag[1][1] = 5;
		
		// The shop lists item 28 to 31 and then 0 to 10 in its first 15 entries; the remaining
		// entries stay -1.
		for (int i = 0; i < itemShop.length; i++) {
			itemShop[i] = -1;
		}
		itemShop[0] = 28;
		itemShop[1] = 29;
		itemShop[2] = 30;
		itemShop[3] = 31;
		itemShop[4] = 0;
		itemShop[5] = 1;
		itemShop[6] = 2;
		itemShop[7] = 3;
		itemShop[8] = 4;
		itemShop[9] = 5;
		itemShop[10] = 6;
		itemShop[11] = 7;
		itemShop[12] = 8;
		itemShop[13] = 9;
		itemShop[14] = 10;
		
		for (int i = 0; i < itemShopInRank.length; i++) {
			itemShopInRank[i] = -1;
		}
		itemShopInRank[0] = 0;
		itemShopInRank[1] = 1;
		itemShopInRank[2] = 2;
		itemShopInRank[3] = 3;
		itemShopInRank[4] = 4;
		itemShopInRank[5] = 5;
		itemShopInRank[6] = 6;
		itemShopInRank[7] = 7;
		itemShopInRank[8] = 8;
		itemShopInRank[9] = 9;
		itemShopInRank[10] = 10;
	}

	/**
	 * Loading stage counter for initGame; only initGame changes it here, and nothing in this class
	 * sets it back to 0 for the next load.
	 */
	int initIndex = 0;

	/**
	 * Index layout of the int[6] hit effect records built by AddBlastEffectList; EFT_ID is the
	 * frame counter.
	 */
	public static final byte EFT_X = 0;
	public static final byte EFT_Y = 1;
	public static final byte EFT_TYPE = 2;
	public static final byte EFT_TRANS = 3;
	public static final byte EFT_ID = 4;
	public static final byte EFT_USE_ID = 5;
	
	public static final byte EFFECT_NULL = -1;
	public static final byte EFFECT_SHOT_EMY_QD = 0;
	public static final byte EFFECT_HIT = 1;
	public static final byte EFFECT_HIT2 = 2;
	public static final byte EFFECT_HIT3 = 3;
	public static final byte EFFECT_HIT4 = 4;
	public static final byte EFFECT_BLOOD = 5;
	public static final byte EFFECT_STRIKE = 6;
	public static final byte EFFECT_STRIKE2 = 7;
	public static final byte EFFECT_BOSS0_DEAD = 8;
	public static final byte EFFECT_SLIP = 9;
	public static final byte EFFECT_SKILL_WD_L = 10;
	public static final byte EFFECT_SKILL_WD_R = 11;
	public static final byte EFFECT_DUST_MOVE = 12;
	public static final byte EFFECT_DUST_MOVE2 = 13;
	public static final byte EFFECT_DUST_MOVE3 = 14;
	public static final byte EFFECT_DUST_MOVE4 = 15;
	public static final byte EFFECT_DUST_DROP = 16;
	public static final byte EFFECT_DUST_DEFEND = 17;
	public static final byte EFFECT_SHOT_EMY_GJS = 19;
	public static final byte EFFECT_SHOT_EMY_GJS2 = 20;
	public static final byte EFFECT_SHOT_EMY_GJS3 = 21;
	public static final byte EFFECT_CURE = 22;
	public static final byte EFFECT_UP = 23;
	public static final byte EFFECT_UP2 = 26;
	public static final byte EFFECT_UPWORD = 18;
	public static final byte EFFECT_SHOT_EMY_BOSS3 = 24;
	public static final byte EFFECT_BOSS_DEAD = 25;
	
	/*-*************************************初始化**************************************-*/
	public boolean initGame() {
			// Only stages 5, 10, 15, 20, 30, 35, 41 and 42 do work; every other value just
			// advances, so a load takes over 40 calls and returns true only at stage 42.
			switch (initIndex) {
			case 5:
				Tools.getImage(98);
				
				Tools.getImage(45);
				Tools.getImage(43);
				Tools.getImage(42);
				Tools.getImage(75);
				Tools.getImage(76);
				Tools.getImage(77);
				Tools.getImage(80);
				Tools.getImage(78);
				
				Tools.getImage(96);
				break;
			case 10:
				// Stage 10 drops all per-level state: sprites, keys, shot lists, effects, drops,
				// timers and rage.
				Event.isChangeMap = false;

				sprite = null;
				map.setOff(0, 0);
				GameSprite.key = new boolean[5];
				GameSprite.key_See = new boolean[4];

				MyGameCanvas.curWord = 0;
				MyGameCanvas.talkIsOver = false;
				MyGameCanvas.startIndex = 0;
				MyGameCanvas.gameTime = 0;
				MyGameCanvas.isToMap = false;

				spriteIndex = 0;

				map.mapData = null;
				map.deadTime = 0;
				GameSprite.reborn_x = 0;
				GameSprite.reborn_y = 0;
				GameSprite.enemyShot = null;
				GameSprite.enemyShot = new Vector();
				
				GameSprite.roleShot = null;
				GameSprite.roleShot = new Vector();

				hitEffectV.removeAllElements();

				MF.removeAllElements();

				GameSprite.isPassTile = false;

				GameSprite.injureTime = 0;
				GameSprite.isRage = false;
				GameSprite.isSee = false;

				System.gc();
				break;
			case 15:
				Tools.removeAllGroupImage(new int[] {});
				Tools.removeAllSinleImage(new int[] {});
				System.gc();
				break;
			case 20:
				// A normal load runs the script of gameRank; in map-load state script 99 is used
				// instead.
				if(MyGameCanvas.gameStatus != MyGameCanvas.ST_MAP_LOAD) {
					Script.loadScript(gameRank);
				} else {
					Script.loadScript(99);
				}
				System.gc();
				break;
			case 30:
				// Sprites must be built after stage 20 has loaded the script, since initSprite
				// reads Script.npcProperty; the saved player position is applied after.
				initSprite();
				initSpirateXY();
				
				switch(gameRank) {				
				// Rank 7 gives soul 7 unless it is already equipped or in the bag, so it cannot be
				// collected twice.
				case 7:
					boolean notEquipped = true;
					boolean notInBag = true;
					for (int i = 0; i < soulInitiative.length; i++) {
						if(soulInitiative[i] == 7) {
							notEquipped = false;
						}
					}
					
					for(int i = 0; i < soulBag.length; i++) {
						if(soulBag[i][0] == 7) {
							notInBag = false;
						}
					}
					
					if(notEquipped && notInBag) {
						MyGameCanvas.canSetToBag((byte) 7, soulBag, 1);
					}
					break;
				// Rank 4 refills hp and mp and equips souls 32, 33 and 34, putting each one into
				// the bag when its slot is taken.
				case 4: 
					sprite[spriteIndex].hp = sprite[spriteIndex].hp_max;
					sprite[spriteIndex].mp = sprite[spriteIndex].mp_max;
					
					if(soulInitiative[0] == -1) {
						soulInitiative[0] = 32;
					} else {
						MyGameCanvas.canSetToBag((byte) 32, soulBag, 1);
					}
					
					if(soulInitiative[1] == -1) {
						soulInitiative[1] = 33;
					} else {
						MyGameCanvas.canSetToBag((byte) 33, soulBag, 1);
					}
					
					if(soulInitiative[2] == -1) {
						soulInitiative[2] = 34;
					} else {
						MyGameCanvas.canSetToBag((byte) 34, soulBag, 1);
					}
					isShowGame = true;
					sprite[spriteIndex].upDataRoleVaule();
					break;
				// Ranks 44 and 45 set the player's level to 1.
				case 44:
				case 45:
					sprite[spriteIndex].level = 1;
					break;
				// Rank 46 removes souls 32 to 34 from the slots and the bag, undoing rank 4, then
				// recomputes the player's values.
				case 46:
					for(int i = 0; i < soulInitiative.length; i++) {
						if(soulInitiative[i] == 32 
								|| soulInitiative[i] == 33
								|| soulInitiative[i] == 34) {
							soulInitiative[i] = -1;
						}
					}
					
					for(int i = 0; i < soulBag.length; i++) {
						if(soulBag[i][0] == 32 
								|| soulBag[i][0] == 33
								|| soulBag[i][0] == 34) {
							soulBag[i][0] = -1;
							soulBag[i][1] = 0;
						}
					}
					sprite[spriteIndex].upDataRoleVaule();
					break;
				default: 
					isShowGame = true;
					break;
				}
				System.gc();
				break;
			// The map is loaded after the sprites, and not at all in map-load state.
			case 35:
				if(MyGameCanvas.gameStatus != MyGameCanvas.ST_MAP_LOAD) {
					map.init(gameRank);
				}
				System.gc();
				break;
			case 41:
				// Stage 41 repeats on each call until Script.runInitEvent returns true; only then
				// does initIndex reach 42.
				if(Script.runInitEvent()) { 
					initIndex++;
				}
				break;
			// Stage 42 is the only path that returns true; initIndex stays 42 afterwards.
			case 42:
				return true;
			}
			
			// The guard stops the automatic step at 41, so the wait on the init event is not
			// skipped.
			if(initIndex < 41) {
				initIndex++;
			}
		
		return false;
	}
	
	/*-*************************************效果**************************************-*/
	public static Vector hitEffectV = new Vector();

	public void drawHitEffect() {
		// Each effect type sets a frame table, offsets per facing, image, draw level and anchor; a
		// frame value of -1 skips drawing on that tick.
		byte[][] clipData = null;
		byte[][] frameData = null;
		int imgIndex = 0;
		byte[] motion = null;
		short[][] imgData = null;
		short[] adjustY = null;
		byte[] adjustX = null;
		byte[] adjustDGX = null;
		int drawLevel = 0;
		int anchor = Tools.BOTTOM;

		int[] temp;
		int trans;
		int x;
		int y;
		for (int i = 0; i < hitEffectV.size(); i++) {
			temp = (int[]) hitEffectV.elementAt(i);
			trans = temp[EFT_TRANS];
			x = temp[EFT_X];
			// Types that follow the player replace x and y below with the player's position.
			y = temp[EFT_Y] + GameSprite.RoadLine;

			switch (temp[EFT_TYPE]) {
			case EFFECT_SHOT_EMY_QD:
				imgData = new short[][] { { 0, 0, 18, 9 }, { 0, 0, 0, 0 } };
				motion = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1,
						0, 1, 0, 1, 0, 1 };
				adjustX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };

				imgIndex = 126;
				drawLevel = 51;
				anchor = Tools.BOTTOM;

				// The stored facing is turned into a transform value, 0 for 3 and 1 otherwise.
				trans = temp[EFT_TRANS] == 3 ? 0 : 1;
				break;
			case EFFECT_HIT:
			case EFFECT_HIT2:
				motion = new byte[] { 8, 8, 8, 7, 6 };
				adjustX = new byte[] { -31, -31, -31,-51, -75 };
				adjustY = new short[] { 11, 11, 11, 18, 31};
				adjustDGX = new byte[] { -31, -31, -31,-51, -75 };
				imgIndex = 45;
				drawLevel = 52;
				anchor = Tools.BOTTOM;
				// EFFECT_HIT is forced to trans 1, so it is never flipped; EFFECT_HIT2 keeps the
				// stored facing and flips when it is 3.
				if(temp[EFT_TYPE] == EFFECT_HIT) {
					trans = 1;
				}
				clipData = Data.f_eff_clipData[1];
				frameData = Data.f_eff_frameData[1];
				break;
			case EFFECT_HIT3:
				motion = new byte[] { 2, 2, 2, 1, 0 };
				adjustX = new byte[] { -4, -4, -4,-5, -4 };
				adjustY = new short[] { 31, 31, 31, 51, 78};
				adjustDGX = new byte[] { -4, -4, -4,-5, -4 };
				imgIndex = 45;
				drawLevel = 52;
				anchor = Tools.BOTTOM;
				clipData = Data.f_eff_clipData[1];
				frameData = Data.f_eff_frameData[1];
				break;
			case EFFECT_HIT4:
				motion = new byte[] { 5, 5, 5, 4, 3 };
				adjustX = new byte[] { -31, -31, -31,-51, -75 };
				adjustY = new short[] { 4, 4, 4, 5, 4};
				adjustDGX = new byte[] { -31, -31, -31,-51, -75 };
				imgIndex = 45;
				drawLevel = 52;
				anchor = Tools.BOTTOM;
				clipData = Data.f_eff_clipData[1];
				frameData = Data.f_eff_frameData[1];
				break;
			case EFFECT_BLOOD:
				// Four growing clips of image 42, centred on the hit point.
				imgData = new short[][] { { 0, 0, 14, 16}, { 15, 0, 22, 20}, {0, 21, 31, 31}, { 0, 54, 32, 31}};
				motion = new byte[] { 0, 1, 2, 3, };
				adjustX = new byte[] {0, -10, 20, -5 };
				adjustY = new short[] { 0, 10, -5, -10 };
				adjustDGX = new byte[] {0, 10, -20, 5 };
				imgIndex = 42;
				drawLevel = 52;
				anchor = Tools.H_V;
				trans = (byte) temp[EFT_TRANS];
				break;
			case EFFECT_STRIKE:
				motion = new byte[] { 0, 0, 1, 1};
				adjustX = new byte[] { 15, 15, -16, -16 };
				adjustY = new short[] { 0, 0, 0, 0};
				adjustDGX = new byte[] {-16 - 1, -16 - 1, -8, -8 };
				imgIndex = 97;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[2];
				frameData = Data.f_eff_frameData[2];
				break;
			case EFFECT_STRIKE2:
				motion = new byte[] { 2, 2, 2, 2, 2, 2, 2, 2};
				adjustX = new byte[] { -2, -7, -12, -17, -20, -24, -24, -24};
				adjustY = new short[] { 2, 2, 2, 2, 2, 2, 2, 2};
				adjustDGX = new byte[] {2, 7, 12, 17, 20, 24, 24, 24};
				imgIndex = 97;
				drawLevel = sprite[spriteIndex].drawLevel - 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[2];
				frameData = Data.f_eff_frameData[2];

				// The strike trail follows the player and shifts half a body width left when the
				// facing is 3.
				x = trans == 3 ? sprite[spriteIndex].x
						- sprite[spriteIndex].w / 2 : sprite[spriteIndex].x;  
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_BOSS0_DEAD:
				imgData = new short[][] { { 0, 0, 41, 63}};
				motion = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };
				adjustX = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				imgIndex = 46;
				drawLevel = 52;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				break;
			case EFFECT_SLIP:
				// The -1 frames make the slip effect blink in pairs of ticks.
				motion = new byte[] { 3, 3, -1, -1, 3, 3, -1, -1 };
				adjustX = new byte[] { -15, -15, -15, -15, -15, -15, -15, -15 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { 12, 12, 12, 12, 12, 12, 12, 12 };
				imgIndex = 97;
				drawLevel = sprite[spriteIndex].drawLevel - 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[2];
				frameData = Data.f_eff_frameData[2];

				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_SKILL_WD_L:
				motion = new byte[] { 4, 6, 6, 4, 5, 5, 4, 6, 4, 5, 5};
				adjustX = new byte[] { 4, - 14, - 17, - 19, - 16, - 3, 9, - 3, - 13, - 18, - 2};
				adjustY = new short[] { 7, - 6, - 14, - 26, - 34, - 48, - 53, - 55, - 48, - 33, - 13 };
				// The left and right whirl tables are the same with their offset tables swapped,
				// all raised by 5 px; both loop until runGame removes them.
				for (int k = 0; k < adjustY.length; k++) {
					adjustY[k] += 5;
				}
				adjustDGX = new byte[] {19, 37, 40, 42, 39, 25, 14, 26, 36, 41, 25 };
				imgIndex = 97;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[2];
				frameData = Data.f_eff_frameData[2];

				x = sprite[spriteIndex].x - sprite[spriteIndex].w / 2;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_SKILL_WD_R:
				motion = new byte[] { 4, 6, 6, 4, 5, 5, 4, 6, 4, 5, 5};
				adjustX = new byte[] { 19, 37, 40, 42, 39, 25, 14, 26, 36, 41, 25 };
				adjustY = new short[] { 7, - 6, - 14, - 26, - 34, - 48, - 53, - 55, - 48, - 33, - 13 };
				for (int k = 0; k < adjustY.length; k++) {
					adjustY[k] += 5;
				}
				adjustDGX = new byte[] { 4, - 14, - 17, - 19, - 16, - 3, 9, - 3, - 13, - 18, - 2};
				imgIndex = 97;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[2];
				frameData = Data.f_eff_frameData[2];

				x = sprite[spriteIndex].x - sprite[spriteIndex].w / 2;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_DUST_MOVE:
				// The dust effects follow the player and use -1 frames to leave gaps in the puff.
				motion = new byte[] { 0, 0, 0, 0, 0, 0, -1, -1, 0, 0, 0, 0, -1, -1, -1, -1 };
				adjustDGX = new byte[] { 4, 4, 4, 4, 4, 4, 0, 0, 4, 4, 4, 4, 0, 0, 0, 0 };
				adjustY = new short[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
				adjustX = new byte[] { 9, 9, 9, 9, 9, 9, 0, 0, 9, 9, 9, 9, 0, 0, 0, 0 };
				imgIndex = 43;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[3];
				frameData = Data.f_eff_frameData[3];

				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_DUST_MOVE2:
				motion = new byte[] { -1, -1, 1, 1, 1, 1, 1, 1, -1, -1, 1, 1, 1, 1, -1, -1 };
				adjustDGX = new byte[] { 0, 0, 11, 11, 11, 11, 5, 5, 0, 0, 17, 17, 15, 15, 0, 0 };
				adjustY = new short[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
				adjustX = new byte[] { 0, 0, -2, -2, -2, -2, 4, 4, 0, 0, -8, -8, -6, -6, 0, 0 };
				imgIndex = 43;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[3];
				frameData = Data.f_eff_frameData[3];

				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_DUST_MOVE3:
				motion = new byte[] { -1, -1, -1, -1, 2, 2, 2, 2, -1, -1, 2, 2, 2, 2, 2, 2 };
				adjustDGX = new byte[] { 0, 0, 0, 0, 25, 25, 14, 14, 0, 0, 29, 29, 25, 25, 21, 21 };
				adjustY = new short[] { 4, 4, 4, 4, 1, 1, 4, 4, 4, 4, 3, 3, 1, 1, 1, 1 };
				adjustX = new byte[] { 0, 0, 0, 0, -17, -17, -6, -6, 0, 0, -21, -21, -17, -17, -13, -13 };
				imgIndex = 43;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[3];
				frameData = Data.f_eff_frameData[3];

				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_DUST_MOVE4:
				motion = new byte[] { -1, -1, -1, -1, -1, -1, 3, 3, 3, 3, -1, -1, 3, 3, 3, 3 };
				adjustDGX = new byte[] { 0, 0, 0, 0, 0, 0, 32, 32, 4, 4, 0, 0, 35, 35, 32, 32 };
				adjustY = new short[] { 4, 4, 4, 4, 4, 4, -1, -1, 1, 1, 4, 4, -2, -2, -1, -1 };
				adjustX = new byte[] { 0, 0, 0, 0, 0, 0, -24, -24, 4, 4, 0, 0, -27, -27, -24, -24 };
				imgIndex = 43;
				drawLevel = sprite[spriteIndex].drawLevel + 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[3];
				frameData = Data.f_eff_frameData[3];

				x = sprite[spriteIndex].x;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_DUST_DROP:
				motion = new byte[] { 4, 4, 5, 5, 6, 6 };
				adjustX = new byte[] { -20, -20, -30, -30, -34, -34 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { -20, -20, -30, -30, -34, -34 };
				imgIndex = 43;
				drawLevel = 51;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[3];
				frameData = Data.f_eff_frameData[3];
				break;
			case EFFECT_DUST_DEFEND:
				motion = new byte[] { 1, -1, 1, -1, 1, -1, 1, -1 };
				adjustX = new byte[] { 1, 2, 3, 4, 5, 6, 6, 6 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { -1, -2, -3, -4, -5, -6, -6, -6 };
				imgIndex = 43;
				drawLevel = 51;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.f_eff_clipData[3];
				frameData = Data.f_eff_frameData[3];
				break;
			case EFFECT_UPWORD:
				motion = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { -21, -21, -21, -21, -21, -21, -21, -21, -21, -21, -21, -21 };
				// The level-up text rises along adjustY and holds at 48 px above the player.
				adjustY = new short[] { -20, -28, -34, -38, -42, -45, -47, -48, -48, -48, -48, -48 };
				adjustX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				imgIndex = 84;
				drawLevel = 51;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				imgData = new short[][] { { 0, 0, 53, 32 } };

				x = sprite[spriteIndex].x + sprite[spriteIndex].w / 2;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_SHOT_EMY_GJS:
				imgData = new short[][] { { 141, 46, 22, 9 }, { 0, 0, 0, 0 } };
				motion = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1,
						0, 1, 0, 1, 0, 1 };
				adjustX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				imgIndex = 123;
				drawLevel = 51;
				anchor = Tools.BOTTOM;
				trans = temp[EFT_TRANS] == 3 ? 1 : 0;
				break;
			case EFFECT_SHOT_EMY_GJS2:
				imgData = new short[][] { { 13, 2, 19, 18 }, { 0, 0, 0, 0 } };
				motion = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 1,
						0, 1, 0, 1, 0, 1 };
				adjustX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
						0, 0, 0, 0, 0, 0, 0 };
				imgIndex = 125;
				drawLevel = 51;
				anchor = Tools.BOTTOM;
				trans = temp[EFT_TRANS] == 3 ? 1 : 0;
				break;
			case EFFECT_SHOT_EMY_GJS3:
				imgData = new short[][] { { 3, 27, 35, 19 }, { 0, 0, 13, 24 }, { 32, 0, 17, 27 } };
				motion = new byte[] { 0, 0, 1, 1, 2, 2 };
				adjustX = new byte[] { 0, 0, 18, 18, 16, 16 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] { 0, 0, 2, 2, 0, 0 };
				imgIndex = 125;
				drawLevel = 51;
				anchor = Tools.BOTTOM;
				trans = temp[EFT_TRANS] == 3 ? 1 : 0;
				break;
			case EFFECT_CURE:
				// The cure effect follows the player's horizontal centre.
				motion = new byte[] { 0, 0, 0, 0, 0, 0, 1, 2, 3, 4 };
				adjustDGX = new byte[] { -11, -11, -11, -11, -11, -11, -11, -13, -12, -10 };
				adjustY = new short[] { -2, -5, -8, -11, -13, -15, -18, -22, -31, -34 };
				adjustX = new byte[] { -11, -11, -11, -11, -11, -11, -11, -13, -12, -10 };
				imgIndex = 6;
				drawLevel = 55;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				imgData = new short[][] { { 0, 13, 22, 34 }, { 22, 13, 21, 34 }, { 43, 0, 25, 47 }, { 68, 6, 23, 41 },
						{ 91, 9, 20, 38 } };

				x = sprite[spriteIndex].x + sprite[spriteIndex].w / 2;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_UP:
			case EFFECT_UP2:
				// UP and UP2 share one table; UP plays once while UP2 loops for as long as rage
				// lasts.
				motion = new byte[] { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5 };
				adjustDGX = new byte[] { -27, -27, -32, -32, -40, -40, -39, -39, -42, -42, -28, -28 };
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, -8, -8, -23, -23, -50, -50 };
				adjustX = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				imgIndex = 83;
				drawLevel = 49;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				imgData = new short[][] { { 0, 0, 27, 26 }, { 0, 26, 32, 64 }, { 32, 0, 40, 102 }, { 72, 0, 39, 96 },
						{ 0, 102, 42, 79 }, { 46, 102, 28, 53 } };

				x = sprite[spriteIndex].x + sprite[spriteIndex].w / 2;
				y = sprite[spriteIndex].y;
				break;
			case EFFECT_SHOT_EMY_BOSS3:
				motion = new byte[] { 30, 30, 29, 29 };
				adjustX = new byte[] { 13, 13, 27, 27 };
				adjustY = new short[] { 0, 0, 0, 0 };
				adjustDGX = new byte[] { -18, -18, -18, -18 };
				imgIndex = 106;
				drawLevel = sprite[spriteIndex].drawLevel - 1;
				anchor = Tools.BOTTOM;
				trans = (byte) temp[EFT_TRANS];
				clipData = Data.clipFighterData[17];
				frameData = Data.frameFighterData[17];
				break;
			case EFFECT_BOSS_DEAD:
				imgData = new short[][] { { 34, 14, 15, 17 }, { 68, 21, 23, 26 }, { 82, 26, 12, 21 } };
				motion = new byte[] {0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0};
				adjustX = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				adjustY = new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				adjustDGX = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
				imgIndex = 6;
				drawLevel = 55;
				anchor = Tools.H_V;
				trans = (byte) temp[EFT_TRANS];
				break;
			default:
				break;
			}

			// Frame-based types go through drawFrame with their clip and frame data; the listed
			// clip-rectangle types go through addObject with imgData chosen by the motion value.
			if(temp[EFT_TYPE] != EFFECT_SHOT_EMY_QD && temp[EFT_TYPE] != EFFECT_BLOOD
					&& temp[EFT_TYPE] != EFFECT_BOSS0_DEAD && temp[EFT_TYPE] != EFFECT_SHOT_EMY_GJS
					&& temp[EFT_TYPE] != EFFECT_SHOT_EMY_GJS2 && temp[EFT_TYPE] != EFFECT_SHOT_EMY_GJS3
					&& temp[EFT_TYPE] != EFFECT_CURE && temp[EFT_TYPE] != EFFECT_UP
					&& temp[EFT_TYPE] != EFFECT_UP2 && temp[EFT_TYPE] != EFFECT_UPWORD
					&& temp[EFT_TYPE] != EFFECT_BOSS_DEAD) {
				// A -1 frame skips only the draw; the counter below still advances.
				if(motion[temp[EFT_ID]] != -1) {
					Tools.drawFrame(imgIndex, x
							+ (trans == 1 ? adjustX[temp[EFT_ID]]
									: adjustDGX[temp[EFT_ID]]), y + adjustY[temp[EFT_ID]] + GameSprite.RoadLine, 
									motion[temp[EFT_ID]], clipData, frameData, anchor, 
									trans == 3, drawLevel);
				}
			} else {
				// Unlike the drawFrame branch, this one picks the offset table from the stored
				// facing, not from trans.
				Tools.addObject(imgIndex, x
						+ (temp[EFT_TRANS] == 1 ? adjustX[temp[EFT_ID]]
								: adjustDGX[temp[EFT_ID]]), y + adjustY[temp[EFT_ID]] + GameSprite.RoadLine,
								imgData[motion[temp[EFT_ID]]], anchor,
						(byte) trans, drawLevel);
			}

			// Whirl effects loop and are removed only by runGame; UP2 loops until rage ends;
			// everything else is removed after its last frame, with i-- keeping the loop on the
			// next effect.
			if (temp[EFT_TYPE] != EFFECT_SKILL_WD_L && temp[EFT_TYPE] != EFFECT_SKILL_WD_R) {
				if(temp[EFT_TYPE] == EFFECT_UP2) {
					// 怒气状态结束后移除
					if (!GameSprite.isRage) {
						hitEffectV.removeElementAt(i);
						i--;
					}
					if (++temp[EFT_ID] >= motion.length) {
						temp[EFT_ID] = 0;
					}
				} else if (++temp[EFT_ID] >= motion.length) {
					hitEffectV.removeElementAt(i);
					i--;
				}
			} else if (++temp[EFT_ID] >= motion.length) {
				temp[EFT_ID] = 0;
			}
		}
	}
	
	public void deleEff_S() {
		// Removes strike-trail and slip effects; i-- keeps the next element from being skipped.
		for(int i = 0; i < hitEffectV.size(); i++) {
			int[] temp = (int[]) hitEffectV.elementAt(i);
			if(temp[EFT_TYPE] == EFFECT_STRIKE2 || temp[EFT_TYPE] == EFFECT_SLIP) {
				hitEffectV.removeElementAt(i);
				i--;
			}
		}
	}
	
	public void deleEff_DUST() {
		// Removes all four moving dust effects, the same way.
		for(int i = 0; i < hitEffectV.size(); i++) {
			int[] temp = (int[]) hitEffectV.elementAt(i);
			if(temp[EFT_TYPE] == EFFECT_DUST_MOVE 
					|| temp[EFT_TYPE] == EFFECT_DUST_MOVE2
					|| temp[EFT_TYPE] == EFFECT_DUST_MOVE3
					|| temp[EFT_TYPE] == EFFECT_DUST_MOVE4) {
				hitEffectV.removeElementAt(i);
				i--;
			}
		}
	}
	
	/**
	 *
	 * @param x
	 * @param y
	 * @param type
	 * @param trans
	 * @param useID
	 */
	public static void AddBlastEffectList(int x, int y, int type, int trans, int useID) {
		// New effects start at frame 0 and are drawn from the next drawHitEffect call.
		hitEffectV.addElement(new int[] { x, y, type, trans, 0, useID});
	}
	
	/**
	 * 添加对象到指定向量中
	 * @param x
	 * @param y
	 * @param type shot kind, one of SHOT_EMY_* or SHOT_R_*
	 * @param isLeft
	 * @param speed 横向速度
	 * @param w 宽度
	 * @param h 高度
	 * @param index
	 * @param curIndex 当前索引
	 * @param aspeed 加速度
	 * @param v
	 */
	public void addToVector(int x, int y, int type,
			boolean isLeft, int speed, int w, int h, int index, int curIndex, int aspeed,
			Vector v) {
		int[] temp = new int[10];
		temp[SHOT_X] = x;
		temp[SHOT_Y] = y;
		temp[SHOT_TYPE] = type;
		// The facing is stored as 3 for left and 1 for right, the values every shot routine tests.
		temp[SHOT_TRANS] = isLeft ? 3 : 1;
		temp[SHOT_SPEED] = speed;
		temp[SHOT_W] = w;
		temp[SHOT_H] = h;
		temp[SHOT_INDEX] = index;
		temp[SHOT_CURINDEX] = curIndex;
		temp[SHOT_ASPEED] = aspeed;
		v.addElement(temp);
	}
	
	/**
	 * Speed cap used by initSpeedX and initTime.
	 */
	byte maxSpeedX = 12;
    
    public int initSpeedX(int x1, int x2, int time) {
        // Average speed across time ticks, clamped to plus or minus 12: 0 to 100 in 5 ticks gives
        // 20, clamped to 12. Division truncates toward zero.
        int speedx = (x2 - x1) / time;
        if (speedx > maxSpeedX) {
            speedx = maxSpeedX;
        }
        if (speedx < -maxSpeedX) {
            speedx = -maxSpeedX;
        }
        return speedx;
    }

    public int initSpeedy(int y1, int y2, int time) {
        // Computes (t * t - 2 * dy) / (2 * t); with t 10 and dy 30 that is (100 - 60) / 20 = 2.
        // time must not be 0.
        return ((time * time) - ((y2 - y1) * 2)) / (2 * time);
    }
    
    public int initTime(int x1, int x2) {
        int time = 0;
        // Short gaps take a fixed 11 ticks; longer ones take |dx| / 12 + 1, so dx 240 gives 21.
        if (Math.abs((x2 - x1) / 10) < maxSpeedX) {
            time = 11;
        } else {
            time = Math.abs(x2 - x1) / maxSpeedX + 1;
        }
        return time;
    }
    
    /**
	 * 读取文件
	 * @param name
	 * @return
	 */
	public byte[][] readClipData(String name) {
		// Returns null and prints a message when the resource is missing.
		InputStream in = this.getClass().getResourceAsStream(name);
		if(in == null) {
			System.out.println("找不到 " + name);
			return null;
		}
		DataInputStream is = new DataInputStream(in);

		byte[][] clip = null;
		int clipLen = 0;

		try {
			// The file is a short count followed by four signed bytes per clip.
			clipLen = is.readShort();
			clip = new byte[clipLen][4];

			for (int i = 0; i < clipLen; i++) {
				clip[i][0] = is.readByte();
				clip[i][1] = is.readByte();
				clip[i][2] = is.readByte();
				clip[i][3] = is.readByte();
			}

			is.close();
	    } catch (Exception e) {
	        System.out.println("not find file:" + name);
	        e.printStackTrace();
	    }

		// On a read error the array allocated from the count is returned with its rows only partly
		// filled, or null if the count itself failed.
		return clip;
	}

	/**
	 * 读取文件
	 * @param name
	 * @return
	 */
	public byte[][] readFrameData(String name) {
		// Returns null when the resource is missing.
		InputStream in = this.getClass().getResourceAsStream(name);
		if(in == null) {
			System.out.println("找不到 " + name);
			return null;
		}
		DataInputStream is = new DataInputStream(in);
		byte[][] frame = null;
		try {	
			// The frame count is one signed byte, so at most 127 frames.
			int len = is.readByte();
			frame = new byte[len][];
			for (int i = 0; i < len; i++) {
				// Each frame stores a count of 5-byte groups: a count of 3 means 15 bytes follow.
				int gLen = is.readByte() * 5;
				frame[i] = new byte[gLen];
				for (int j = 0; j < gLen; j++) {
					frame[i][j] = is.readByte();
				}
			}

			is.close();
	    } catch (Exception e) {
	        System.out.println("not find file:" + name);
	        e.printStackTrace();
	    }

		return frame;
	}
	
    /**
     * Shape of the jump arc used by getJumpY: 9 steps rising MAXY pixels over half of MAXX.
     */
    static byte jumpMaxIndex = 9;
    static int MAXX = 96;
    static int MAXY = 96;
    
    static int getJumpY(int index) {
        // jumpK is -(48 * 48 / 96) = -24, so the arc is y = (x - 48)^2 / -24, which is -96 at x 0
        // and 0 at x 48.
        int jumpK = - (square(MAXX / 2, 2) / MAXY);
        int step = getJumpX();
        // Returns the height change for step index: step 0 gives -96 - (-73) = -23, step 7 gives
        // -1, and step 8 passes the top with +1; steps 0 to 7 sum to exactly -96.
        return square(index * step - MAXX / 2, 2) / jumpK
                - square((index + 1) * step - MAXX / 2, 2) / jumpK;
    }
    
    static int getJumpX() {
        // Horizontal step per jump tick: 48 / 8 = 6.
        return (MAXX / 2) / (jumpMaxIndex - 1);
    }
    
    static int square(int base, int exponent) {
    	// Repeated multiplication; exponent 0 gives 1.
    	int pro = 1;
    	for (int i = 0; i < exponent; i++) {
    		pro *= base;
    	}
    	return pro;
    }
    
    /*---------------------------------拾取装备--------------------------------*/
    
	public static Vector MF = new Vector();
    /**
     * Drop kinds stored at MF_T; the value at index 10 is a coin amount for silver and gold and an
     * id for the others.
     */
    public static final byte MF_TYPE_SILVER = 0;
    public static final byte MF_TYPE_GOLD = 1;
    public static final byte MF_TYPE_ITEM = 2;
    public static final byte MF_TYPE_SOUL = 3;
    public static final byte MF_TYPE_SOUL2 = 4;
    public static final byte MF_TYPE_SOUL3 = 5;
    
    /**
     * Index layout of drop records: position, kind, bounce stage, tick counter, animation phase,
     * then the random arc parameters filled on the first frame.
     */
    public static final byte MF_X = 0;
    public static final byte MF_Y = 1;
    public static final byte MF_T = 2;
    public static final byte MF_ST = 3;
    public static final byte MF_ID = 4;
    public static final byte MF_F = 5;
    public static final byte MF_MAXID = 6;
    public static final byte MF_MAXX = 7;
    public static final byte MF_MAXY = 8;
    public static final byte MF_DIR = 9;
    
    /**
     * Bounce stages: the first fall, two smaller bounces, then rest.
     */
    public static final byte MF_DOWN = 0;
    public static final byte MF_JUMP1 = 1;
    public static final byte MF_JUMP2 = 2;
    public static final byte MF_STOP = 3;
    
    /**
     * Upper limits for the random width and height of a drop's arc.
     */
    public static final byte MF_RANGEX = 64;
    public static final byte MF_RANGEY = 64;
    /**
     * Side of the square pickup box and of the coin clip.
     */
    public static final byte MF_SIZE = 15;
    
    public static final byte MF_TIME = 100;
    
    /*********************************************************
     * 
     * @param x
     * @param y
     * @param type MF_TYPE_SILVER, MF_TYPE_GOLD, MF_TYPE_ITEM, MF_TYPE_SOUL...
     * @param id 金额或道具id
     *********************************************************/
    public static void addMFData(int x, int y, int type, int id) {
        // Stage and counters start at 0, so drawMF rolls the arc parameters on the first frame it
        // sees the drop.
        MF.addElement(new int[] {x, y, type, 0, 0, 0, 0, 0, 0, 0, id});
    }
    
    public void pickMF() {
    	// Only a player sprite of type 0 collects drops.
    	if (sprite[spriteIndex].type != 0) {
    		return;
    	}
        int[] pos;
        for (int i = 0; i < MF.size(); i++) {
            pos = (int[]) MF.elementAt(i);
            // The player box is tested against a 15 x 15 box at the drop position.
            if (Tools.hit(sprite[spriteIndex].x,
                    sprite[spriteIndex].y,
                    sprite[spriteIndex].w,
                    sprite[spriteIndex].h,
                    pos[MF_X], pos[MF_Y],
                    MF_SIZE,
                    MF_SIZE)) {
                switch(pos[MF_T]) {
                case MF_TYPE_SILVER: 
				case MF_TYPE_GOLD:
					// Coins add their amount to gold and show a type 2 number, which drawHitNum
					// draws with its label.
					gold += pos[10];
                    addHitNum(pos[10], 2, pos[MF_X], pos[MF_Y]);
                    MF.removeElementAt(i);
					i--;
					break;
                case MF_TYPE_ITEM:
                	// An item drop stays on the ground while canSetToBag refuses it.
                	if (MyGameCanvas.canSetToBag((byte) pos[10], itemBag, 1)) {
                		MF.removeElementAt(i);
                		i--;
                	}
                	break;
                case MF_TYPE_SOUL:
				case MF_TYPE_SOUL2:
				case MF_TYPE_SOUL3:
				// While soulBag passes the getEmpty check the soul id goes to GameSprite.mf and
				// the pick-soul state starts; otherwise a message is shown and the drop stays, so
				// it reappears each tick the player stands on it.
				if(MyGameCanvas.getEmpty(soulBag) < 36) {
					GameSprite.mf = pos[10];
					MyGameCanvas.toPickSoulState(sprite[spriteIndex].x + sprite[spriteIndex].w / 2,
                                                    sprite[spriteIndex].y - 38, 
                                                    120, 30, 4);
					MF.removeElementAt(i);
					i--;
				} else {
					// The message text means the soul bag is full.
					MyGameCanvas.strInfo = new String[]{"灵魂背包已满!"};
					MyGameCanvas.setInfo(MyGameCanvas.strInfo, 1000, 67);
				}
					break;
				default:
					break;
                }
            }
        }
    }
    
    public void drawMF() {
    	byte[] motion = null;
    	short[][] imgData = null;
        int[] pos;
        for (int i = 0; i < MF.size(); i++) {
            pos = (int[]) MF.elementAt(i);
            // MF_ID 0 marks a drop not yet drawn; nothing moves on that frame.
            if(pos[MF_ID] == 0) {
            	// 首帧随机生成掉落轨迹参数
            	pos[MF_F] = nextInt(2);
				// Arc parameters: 5 or 6 steps to the top, a width of 12 to 64 px, a height of 12
				// to 64 px, and a random side.
				pos[MF_MAXID] = nextInt(5, 6);
				pos[MF_MAXX] = nextInt(12, MF_RANGEX);
				pos[MF_MAXY] = nextInt(12, MF_RANGEY);
				pos[MF_DIR] = nextInt(1) == 0 ? -1 : 1;
            } else {
            	if(MyGameCanvas.gameStatus != MyGameCanvas.ST_TALK) {
            		// dx is the per-step share of half the width, signed by side: width 40 with 5
            		// steps gives 5 px per tick.
            		int dx = pos[MF_MAXX] / 2 / (pos[MF_MAXID] - 1) * pos[MF_DIR];
            		// dy uses the same parabola as getJumpY, with the divisor held at 1 or more;
            		// with width 40, height 40 and 5 steps, tick 1 rises 18 px, tick 4 rises 2 and
            		// tick 5 starts falling.
            		int dy = square((pos[MF_ID] - 1) * (pos[MF_MAXX] / 2 / (pos[MF_MAXID] - 1)) - pos[MF_MAXX] / 2, 2) / - Math.max((square(pos[MF_MAXX] / 2, 2) / pos[MF_MAXY]), 1) 
            		- square(pos[MF_ID] * (pos[MF_MAXX] / 2 / (pos[MF_MAXID] - 1)) - pos[MF_MAXX] / 2, 2) / - Math.max((square(pos[MF_MAXX] / 2, 2) / pos[MF_MAXY]), 1);
            		int mx = 0;
            		int my = 0;
            		// Each bounce moves the same arc at half and then a third of the step size,
            		// and MF_STOP leaves both at 0.
            		switch(pos[MF_ST]) {
            		case MF_DOWN:
            			mx = dx;
            			my = dy;
            			break;
            		case MF_JUMP1:
            			mx = dx / 2;
            			my = dy / 2;
            			break;
            		case MF_JUMP2:
            			mx = dx / 3;
            			my = dy / 3;
            			break;
            		}
            		if(mx > 0) {
            			// A blocked rightward step snaps the drop against the tile edge; otherwise
            			// it moves at most 16 px per tick.
            			if(!map.canRun(pos[MF_X] + MF_SIZE / 2 + mx, pos[MF_Y])) {
            				pos[MF_X] = 
            					(pos[MF_X] + MF_SIZE / 2 + mx) / GameMap.tileWidth * GameMap.tileWidth
            				- MF_SIZE / 2;
            			} else {
            				pos[MF_X] += Math.min(mx, 16);
            			}
            		}

            		// Leftward steps are blocked and capped the same way on the drop's left side.
            		if(mx < 0) {
            			if(!map.canRun(pos[MF_X] - MF_SIZE / 2 + mx, pos[MF_Y])) {
            				pos[MF_X] = 
            					(pos[MF_X] - MF_SIZE / 2 + mx) / GameMap.tileWidth * GameMap.tileWidth
            				+ MF_SIZE / 2 + GameMap.tileWidth;
            			} else {
            				pos[MF_X] += Math.max(mx, -16);
            			}
            		}
            		// The drop is kept within 0 and the map width less MF_SIZE.
            		pos[MF_X] = Math.max(0, pos[MF_X]);
            		pos[MF_X] = Math.min(map.mapSize[0] * GameMap.tileWidth - MF_SIZE, pos[MF_X]);
            		if(my > 0) {
            			// On landing the drop snaps onto the tile and moves to the next bounce
            			// stage, with the counter set back to 1 so the arc restarts.
            			if(map.canLand(pos[MF_X], pos[MF_Y] + MF_SIZE / 2 + my)) {
            				pos[MF_Y] = 
            					(pos[MF_Y] + MF_SIZE / 2 + my) / GameMap.tileWidth * GameMap.tileWidth
            				- MF_SIZE / 2;
            				switch(pos[MF_ST]) {
            				case MF_DOWN:
            					pos[MF_ID] = 1;
            					pos[MF_ST] = MF_JUMP1;
            					break;
            				case MF_JUMP1:
            					pos[MF_ID] = 1;
            					pos[MF_ST] = MF_JUMP2;
            					break;
            				case MF_JUMP2:
            					pos[MF_ST] = MF_STOP;
            					break;
            				}
            			} else {
            				pos[MF_Y] += Math.min(my, 16);
            			}
            		}
            		// Rising into a blocked tile snaps the drop below it; otherwise it rises at
            		// most 16 px per tick.
            		if(my < 0) {
            			if(!map.canRun(pos[MF_X], pos[MF_Y] - MF_SIZE / 2 + my)) {
            				pos[MF_Y] = 
            					(pos[MF_Y] - MF_SIZE / 2 + my) / GameMap.tileHight * GameMap.tileHight
            				+ MF_SIZE / 2;
            			} else {
            				pos[MF_Y] += 
            					Math.max(my, -16);
            			}
            		}
            	}
            	short imgIndex = 0;
            	switch(pos[MF_T]) {
            	case MF_TYPE_SILVER:
            		imgIndex = 80;
            		break;
            	case MF_TYPE_GOLD:
            		imgIndex = 78;
            		break;
            	case MF_TYPE_ITEM:
            		imgIndex = 113;
            		break;
            	case MF_TYPE_SOUL:
            		imgIndex = 114;
            		break;
            	case MF_TYPE_SOUL2:
            		imgIndex = 115;
            		break;
            	case MF_TYPE_SOUL3:
            		imgIndex = 116;
            		break;
            	}
            	if(pos[MF_T] == MF_TYPE_SOUL 
            			|| pos[MF_T] == MF_TYPE_SOUL2 
            			|| pos[MF_T] == MF_TYPE_SOUL3) {
            		// Souls cycle three 24 x 46 clips, two ticks each, offset by the random phase.
            		imgData = new short[][] { { 0, 0, 24, 46 }, { 24, 0, 22, 46 }, { 46, 0, 22, 46 } };
                	motion = new byte[] { 0, 0, 1, 1, 2, 2};
            		Tools.addObject(imgIndex, pos[MF_X] - MF_SIZE / 2 , 
	            			pos[MF_Y] + MF_SIZE / 2 + GameSprite.RoadLine, imgData[motion[(MyGameCanvas.gameTime + pos[MF_F]) % motion.length]], 
	        						Tools.H_B, Tools.TRANS_NONE, sprite[spriteIndex].drawLevel + 1);
            	} else {
            		if(pos[MF_T] == MF_TYPE_ITEM) {
            			Tools.addObject(imgIndex, pos[MF_X] - MF_SIZE / 2 , 
	            			pos[MF_Y] + MF_SIZE / 2 + GameSprite.RoadLine, Tools.BOTTOM, Tools.TRANS_NONE, 
	            			sprite[spriteIndex].drawLevel + 1);
            		} else {
            			// Coins take their frame from a 4-frame strip, 15 px per frame: phase 1 at
            			// gameTime 6 gives frame 3 at source x 45.
            			Tools.addObject(imgIndex, pos[MF_X] - MF_SIZE / 2 , 
    	            			pos[MF_Y] + MF_SIZE / 2 + GameSprite.RoadLine,(MyGameCanvas.gameTime + pos[MF_F]) % 4 * MF_SIZE, 
    	            			0, MF_SIZE, MF_SIZE, Tools.BOTTOM, Tools.TRANS_NONE, 
    	            			sprite[spriteIndex].drawLevel + 1);
            		}
            	}
            	// Coins and items also get a sparkle overlay on level 51.
            	if(pos[MF_T] != MF_TYPE_SOUL && pos[MF_T] != MF_TYPE_SOUL2 && pos[MF_T] != MF_TYPE_SOUL3) {
            		imgData = new short[][] { { 34, 14, 15, 17 }, { 68, 21, 23, 26 }, { 82, 26, 12, 21 } };
            		motion = new byte[] { 0, 0, 1, 1, 2, 2};
            		Tools.addObject(6, pos[MF_X], 
        					pos[MF_Y], imgData[motion[(MyGameCanvas.gameTime + pos[MF_F]) % motion.length]], 
        					Tools.H_V, Tools.TRANS_NONE, 51);
            	}
            }
            
            // A drop that falls below the map's bottom edge is removed.
            if(pos[MF_Y] >= map.mapSize[1] * GameMap.tileHight) {
            	MF.removeElementAt(i);
				i--;
            }

            // The counter is frozen during talk, so an airborne drop pauses there.
            if (MyGameCanvas.gameStatus != MyGameCanvas.ST_TALK) {
				pos[MF_ID]++;
			}
        }
    }
    
    /**
	 * 在一定范围内随机选择
	 * @param n
	 * @param m
	 * @return
	 */
	public static int nextInt(int n, int m) {
		// The range is inclusive at both ends and works with reversed bounds: nextInt(64, 12)
		// gives 12..64.
		if(n == m) {
			return n;
		}
		if(n > m) {
			int temp = n;
			n = m;
			m = temp;
		}
		return Math.abs(rnd.nextInt()) % (m - n + 1) + n;
	}
	
	
	/**
     * 获取相关图片在数组中的索引
     * @param imgName
     * @return 索引
     */
    static short getImageIndex(String imgName) {
        // Linear search of Tools.FILESNAME; returns -1 when no name matches.
        for(int i = 0; i < Tools.FILESNAME.length; i++) {
            if(Tools.FILESNAME[i].equals(imgName)) {
                return (short) i;
            }
        }
        return -1;
    }
    
    /**
     * 移动所有角色  
     *
     */
    void moveSprite() {
        for (int i = 0; i < sprite.length; i++) {
        	// Invisible sprites do not run, so they keep their position and state until shown
        	// again.
        	if(sprite[i].visible) {
                    sprite[i].run();
        	}
        }
    }
    
    /**
     * 绘制所有角色  
     *
     */
    void drawSprite() {
        // Invisible sprites are not drawn.
        for (int i = 0; i < sprite.length; i++) {
        	if(sprite[i].visible) {
                    sprite[i].paint();
        	}
        }
    }
    
    /**
     * 读取所有出招动作  
     */
    void initFighterImageData() {
    	// Loads clip, frame and adjust data per fighter type from /data/s<id>_c.dat, _f.dat and
    	// _a.dat, so type id 3 reads /data/s3_c.dat.
    	byte id = -1;
    	if(Data.fighterType != null) {
    		Data.clipFighterData = new byte[Data.fighterType.length][][];
    		Data.frameFighterData = new byte[Data.fighterType.length][][];
    		Data.adjustFighterData = new byte[Data.fighterType.length][][];
    		for(int i = 0; i < Data.clipFighterData.length; i++) {
    			// Slots 20 and 21 use re_c.dat and re_f.dat and get no adjust data.
    			if(i != 20 && i != 21) {
    				if(i != 26 && i != 27 && i != 28) {
    					id = Data.fighterType[i];

        				Data.clipFighterData[i] =
        					readClipData("/data/s" + id + "_c.dat");
        				Data.frameFighterData[i] =
        					readFrameData("/data/s" + id + "_f.dat");
        				Data.adjustFighterData[i] =
        					readClipData("/data/s" + id + "_a.dat");
    				} else {
    					// Slots 26, 27 and 28 get only s26_c.dat, so their frame and adjust
    					// entries stay null.
    					Data.clipFighterData[i] =
    						readClipData("/data/s26_c.dat");
    				}
    			} else {
    				Data.clipFighterData[i] =
    					readClipData("/data/re_c.dat");
    				Data.frameFighterData[i] =
    					readFrameData("/data/re_f.dat");
    			}
    		}
    	} else {
    		System.out.println("nothing sprite!!!");
    	}
    }
    
    /**
     * Saved player placement for the next level; setPlayXY stores it and initSpirateXY applies it
     * at stage 30.
     */
    static int playX = -1;
    static int playY = -1;
    static int playDir = -1;
    static boolean isVisible;
    
    /************************************设置位置**********************************************/
    public static void setPlayXY(int x, int y, int dir, boolean visible) {
    	// Nothing is applied until initGame reaches stage 30 of the next load.
    	playX = x;
		playY = y;
		playDir = dir;
		isVisible = visible;
    }
    
    public static void setRankEnd(int id) {
    	// The player returns to state 0 except on map 46.
    	if(Event.mapID != 46) {
    		sprite[spriteIndex].setStates((byte) 0);
    	}
    	// The new rank is stored as a byte, and the change is made through the pass-effect state.
    	MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
    	gameRank = (byte) id;
    }
    
    /***************************************伤害数字*************************************************/
    byte[][] adNum = { {0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {0, -10, -18, -24, -28, -30, -31, -32, -32, -32 } };

	public void drawHitNum() {
        int[] temp;
		// Records are {amount, type, x, y, frame}; type picks the digit image and glyph size.
		for (int i = 0; i < VhitNum.size(); i++) {
			temp = (int[]) VhitNum.elementAt(i);
			int clipW = 13, clipH = 17;
			short img = 0;
			switch (temp[1]) {
			case 0:
				img = 75;
				clipW = 12;
				clipH = 18;
				break;
			case 1:
				img = 76;
				clipW = 21;
				clipH = 24;
				break;
			case 2:
				img = 94;
				clipW = 7;
				clipH = 10;
				break;
			}
			byte seat = (byte) Tools.getSeat(temp[0]);
			// Width is seat glyphs plus one pixel between each: seat 3 with 12 px glyphs gives 38
			// px, and the number is centred on x.
			int len = clipW * seat + ( seat - 1);
			// Type 2 adds a 34 x 13 label drawn in front and starts the digits 36 px further
			// right.
			if (temp[1] == 2) {
				len += 36;
				Tools.addObject(65, temp[2] - len / 2 + adNum[0][temp[4]],
						temp[3] + adNum[1][temp[4]] + 2, 0, 0, 34, 13, Tools.BOTTOM,
						Tools.TRANS_NONE, 51);
				Tools.drawnum(temp[0], img, temp[2] - len / 2 + adNum[0][temp[4]] + 36,
						temp[3] + adNum[1][temp[4]], clipW, clipH, 1,
						3, temp[3] + 31);
			} else {
				Tools.drawnum(temp[0], img, temp[2] - len / 2 + adNum[0][temp[4]],
						temp[3] + adNum[1][temp[4]], clipW, clipH, 1,
						3, temp[3] + 31);
			}
            // Removed after its tenth frame; i-- keeps the next record from being skipped.
            if(++temp[4] >= adNum[0].length) {
                VhitNum.removeElementAt(i);
                i--;
            }
		}
	}

	Vector VhitNum = new Vector();

	/**
	 *
	 * @param num
	 * @param type
	 * @param x
	 * @param y
	 */
	public void addHitNum(int num, int type, int x, int y) {
		// A zero amount is never shown.
		if(num == 0) {
			return ;
		}
		VhitNum.addElement(new int[] { num, type, x, y, 0 });
	}
	
	
	/******************************************打敌人掉落的道具*************************************************/
	Vector VgetSoul = new Vector();

	/**
	 * Index layout of soul pickup records built by addGetSoul.
	 */
	public static final byte S_TYPE = 0;
	public static final byte S_X = 1;
	public static final byte S_Y = 2;
	public static final byte S_TRANS = 3;
	public static final byte S_CURSTATUS = 4;
	public static final byte S_INDEX = 5;
	public static final byte S_CURINDEX = 6;
	
	/**
	 * Phases of a soul pickup: appear at the drop, fly to the player, then vanish.
	 */
	public static final byte S_APPER = 0;
	public static final byte S_MOVE = 1;
	public static final byte S_DISAPPER = 2;
	
	/**
	 *
	 * @param type
	 * @param x
	 * @param y
	 * @param trans
	 */
	public void addGetSoul(int type, int x, int y, int trans) {
		VgetSoul.addElement(new int[] { type, x, y, trans, 0, 0, 0});
	}
	
	/**
	 * Eight clip rectangles of image 44, selected by the motion values below.
	 */
	static byte[][] imgGetSoul = new byte[][] { { 0, 0, 37, 31 }, { 37, 0, 24, 18 },
			{ 64, 10, 11, 16 }, { 0, 31, 41, 43 }, { 42, 40, 14, 11 }, { 43, 26, 14, 14 },
			{ 57, 34, 19, 15 }, { 48, 51, 24, 24 } };

	/**
	 * Only records of type 0 are animated; other types have no tables here.
	 */
	public void drawGetSoul() {
		byte[] motion = null;
		short[] adjustY = null;
		short[] adjustX = null;
		short[] adjustDGX = null;
		int drawLevel = 55;
		int[] temp;
		for (int i = 0; i < VgetSoul.size(); i++) {
			temp = (int[]) VgetSoul.elementAt(i);

			switch (temp[S_TYPE]) {
			case 0:
                switch (temp[S_CURSTATUS]) {
                // The appear phase plays 45 ticks; a -1 frame skips the draw for those ticks.
                case S_APPER:
                    motion = new byte[] {6, 6, 6, 2, 2, 2, 4, 4, 4, 5, 5, 5, 1, 1, 1, 7, 7, 7, 0, 0, 0, 7, 7, 7, 0, 0, 0, 3, 3, 3, -1, -1, -1, 2, 2, 2, 4, 4, 4, 5, 5, 5, 1, 1, 1 };
                    temp[S_CURINDEX] = motion[temp[S_INDEX]];
                    
                    adjustX = new short[] {4, 4, 4, 3, 3, 3, 5, 5, 5, 10, 10, 10, 6, 6, 6, 11, 11, 11, 13, 13, 13, 9, 9, 9, 15, 15, 15, 15, 15, 15, 0, 0, 0, 2, 2, 2, -5, -5, -5, -9, -9, -9, -17, -17, -17 };
                    adjustDGX = new short[] {11, 11, 11, 12, 12, 12, 10, 10, 10, 5, 5, 5, 9, 9, 9, 4, 4, 4, 2, 2, 2, 6, 6, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 13, 13, 13, 20, 20, 20, 24, 24, 24, 32, 32, 32};
                    adjustY = new short[] {-36, -36, -36, -39, -39, -39, -40, -40, -40, -46, -46, -46, -38, -38, -38, -41, -41, -41, -36, -36, -36, -13, -13, -13, -24, -24, -24, -26, -26, -26, 0, 0, 0, -52, -52, -52, -60, -60, -60, -67, -67, -67, -73, -73, -73};
                    // At the end the record moves by the offset of tick 14 so the flight starts
                    // where the last frame was drawn.
                    if(++temp[S_INDEX] >= motion.length) {
                    	temp[S_X] += temp[S_TRANS] == 3 ? 
            					adjustX[14] : adjustDGX[14];
                        temp[S_CURSTATUS] = S_MOVE;
                        temp[S_INDEX] = 0;
                    }
                    break;
                case S_MOVE:
                    motion = new byte[] {7, 7, 7, 0, 0, 0, 6, 6, 6, 6, 6, 6, 2, 2, 2, 4, 4, 4};
                    adjustY = new short[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    adjustDGX = new short[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                    adjustX = new short[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            		temp[S_CURINDEX] = motion[temp[S_INDEX]];
                    
                    // The soul moves 12 px per axis per tick toward the player and snaps to the
                    // player's coordinate when within 12.
                    if(Math.abs(temp[S_X] - sprite[spriteIndex].x) > 12) {
                    	if(temp[S_X] < sprite[spriteIndex].x) {
                    		temp[S_X] += 12;
                    	} else {
                    		temp[S_X] -= 12;
                    	}
                    } else {
                    	temp[S_X] = Math.abs(sprite[spriteIndex].x);
                    }
                    if(Math.abs(temp[S_Y] - sprite[spriteIndex].y) > 12) {
                    	if(temp[S_Y] < sprite[spriteIndex].y) {
                    		temp[S_Y] += 12;
                    	} else {
                    		temp[S_Y] -= 12;
                    	}
                    } else {
                    	temp[S_Y] = Math.abs(sprite[spriteIndex].y);
                    }
                	// Within 12 px on both axes the phase switches; the increment just below makes
                	// it start at its second frame.
                	if(temp[S_X] >= sprite[spriteIndex].x - 12 && temp[S_X] <= sprite[spriteIndex].x + 12
                			&& temp[S_Y] >= sprite[spriteIndex].y - 12 && temp[S_Y] <= sprite[spriteIndex].y + 12) {
                		temp[S_CURSTATUS] = S_DISAPPER;
                        temp[S_INDEX] = 0;
                	}
                    
                    if(++temp[S_INDEX] >= motion.length) {
                        temp[S_INDEX] = 0;
                    }
                    break;
                // The vanish phase plays 15 ticks.
                case S_DISAPPER:
                	motion = new byte[] {5, 5, 5, 1, 1, 1, 7, 7, 7, 0, 0, 0, 3, 3, 3};
                	temp[S_CURINDEX] = motion[temp[S_INDEX]];
                	adjustX = new short[] {28, 28, 28, 27, 27, 27, 5, 5, 5, 23, 23, 23, 23, 23, 23};
                    adjustDGX = new short[] {-5, -5, -5, -4, -4, -4, -4, -4, -4, 0, 0, 0, 0, 0, 0};
                    adjustY = new short[] {-41, -41, -41, -40, -40, -40, -39, -39, -39, -36, -36, -36, -44, -44, -44};
                    // continue skips the draw, because this record has already been removed from
                    // the list.
                    if(++temp[S_INDEX] >= motion.length) {
                    	VgetSoul.removeElementAt(i);
                    	i--;
                    	continue;
                	}
                    break;
                }
				break;
			}
			
			// A -1 frame skips drawing for that tick.
			if(temp[S_CURINDEX] != -1) {
				Tools.addObject(44, temp[S_X] + (temp[S_TRANS] == 3 ? 
						adjustX[temp[S_INDEX]] : adjustDGX[temp[S_INDEX]]), temp[S_Y] + 
						adjustY[temp[S_INDEX]], imgGetSoul[temp[S_CURINDEX]], Tools.H_V,
						(byte) temp[S_TRANS], drawLevel);
			}
		}
	}
}
