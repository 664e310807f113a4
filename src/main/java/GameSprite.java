import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The hero, the enemies and the NPCs of a level. GameEngine.initSprite builds one per `attrib`
 * group of a scene's npc block; sprite 0 is the hero (model 0, type 0).
 *
 * Each model's stats come from its fighter.dat record, Data.fighterData[model]:
 * [0] body width, [1] body height, [2] walk speed (px per frame), [3] exp given on a kill,
 * [4] hp, [5] mp, [6] attack, [7] defend, [8] flash (dodge %), [9] sight (in 4 px), [10] melee
 * range (px between centres), [11] guard chance %, [12] growth per level (% of the base, hero),
 * [13] frames between two attacks. Its drop list, Data.fighterMFData[model], holds triples
 * {MF type, amount or id, chance %}.
 *
 * Frames: every model has 36 frames (s<n>_f.dat). An action is a list of frame ids, one per tick;
 * curIndex is the frame shown and index the step in the list. The frame ids the engine names
 * (attackJudge) are the hit frames; s<n>_a.dat gives each frame's attack box
 * {x from the body's front-facing left edge, height of its bottom above the feet, w, h}, all 0 on
 * frames that do not hit. Those files are placeholders for blank sheets: one body-sized clip per
 * frame, drawn at the body's bottom-left.
 */
public class GameSprite {

	/** Held keys: 0 up/jump, 1 down, 2 left, 3 right, 4 attack. */
	static boolean[] key = new boolean[5];
	/** Look-around keys while isSee: 0 up, 1 down, 2 left, 3 right. */
	static boolean[] key_See = new boolean[4];
	static Vector enemyShot = new Vector();
	static Vector roleShot = new Vector();
	/** The hero's invulnerable frames, counted down by GameEngine. */
	static int injureTime;
	/** Soul 无极: double attack until pressed again or mp runs out (GameEngine drains it). */
	static boolean isRage;
	/** Soul 鹰眼: the camera follows key_See. */
	static boolean isSee;
	/** True while a slide runs under a low place. */
	static boolean isPassTile;
	/** Combo window and count, set by GameEngine.attackJudge at the hero's hit frames. */
	static int attDelay;
	static int attCount;
	/** Drawing offset of everything standing on the ground, per background. */
	static int RoadLine;
	/** Last place the hero stood on the ground; a fall off the map comes back here. */
	static int reborn_x;
	static int reborn_y;
	/** The hero carried between levels and saves: level, hp, mp, exp, hp_ex .. flash_ex. */
	static int[] passRankData = new int[9];
	/** Lasting bonuses from items. */
	static int hp_ex;
	static int mp_ex;
	static int attack_ex;
	static int defend_ex;
	static int flash_ex;
	/** Quick-slot potion use below this % of max; 0 off, 100 always. */
	static int AutoUseHp;
	static int AutoUseMp;
	static final byte LEVELMAX = 99;
	/** Soul waiting for the pick-up screen (state 100), -1 none. */
	static int mf = -1;

	/** mp each soul skill costs, by Soul.soulSkill (0 none, 1 方天 .. 8 鹰眼). */
	static final int[] SKILL_MP = { 0, 20, 30, 10, 15, 20, 10, 20, 10 };

	/** Hero actions by state: the frame of each tick. */
	static final byte[][] HERO = new byte[46][];
	/** Actions every other model shares; attacks are per model (attackSeq). */
	static final byte[][] OTHER = new byte[46][];

	static {
		HERO[0] = new byte[] { 0 };
		HERO[1] = new byte[] { 1, 1, 2, 2, 3, 3, 4, 4 };
		HERO[3] = new byte[] { 9 };
		HERO[5] = new byte[] { 5 };
		HERO[9] = new byte[] { 7, 7, 7, 7, 7 };
		HERO[11] = new byte[] { 11, 11, 16, 15, 15 };
		HERO[12] = new byte[] { 17, 17, 23, 18, 18 };
		HERO[13] = new byte[] { 21, 21, 19, 24, 24, 24 };
		HERO[14] = new byte[] { 25, 26, 27, 29, 29, 29 };
		HERO[16] = new byte[] { 11, 11, 11, 11, 11, 11 };
		HERO[17] = new byte[] { 17, 17, 17, 17, 17, 17 };
		HERO[19] = new byte[] { 25, 25, 25, 25, 25, 25 };
		HERO[20] = new byte[] { 7, 7, 7, 7, 7, 7, 7, 7 };
		HERO[21] = new byte[] { 7 };
		HERO[22] = new byte[] { 10, 10, 10, 10 };
		HERO[24] = new byte[] { 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12 };
		HERO[25] = new byte[] { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10 };
		HERO[26] = new byte[] { 18, 19, 24, 24 };
		HERO[27] = new byte[] { 21, 20, 24, 24 };
		HERO[29] = new byte[] { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 };
		HERO[30] = new byte[] { 10, 10, 10, 10 };
		HERO[33] = new byte[] { 13, 13, 22, 31, 31, 30, 31, 31 };
		HERO[34] = new byte[] { 18, 20, 24, 24, 24, 24, 24, 24, 24, 24 };
		HERO[37] = new byte[] { 13, 26, 27, 28, 31, 26, 27, 28, 31, 31 };
		HERO[38] = new byte[] { 13, 13, 26, 27, 28, 31, 26, 27, 28, 31, 26, 27, 28, 31, 31, 31, 31, 31 };
		HERO[40] = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		HERO[41] = new byte[] { 13, 13, 19, 24, 24, 24 };
		HERO[44] = new byte[36];
		for (int i = 0; i < 36; i++) {
			HERO[44][i] = HERO[38][i % 18];
		}
		HERO[45] = new byte[] { 0, 0, 0, 0 };

		OTHER[0] = new byte[] { 0 };
		OTHER[1] = new byte[] { 18, 18, 19, 19, 20, 20, 21, 21 };
		OTHER[3] = new byte[] { 24 };
		OTHER[5] = new byte[] { 22 };
		OTHER[9] = new byte[] { 23, 23, 23, 23, 23 };
		OTHER[11] = new byte[] { 26, 26, 27, 27 };
		OTHER[12] = new byte[] { 33, 33, 34, 34, 34, 33, 33 };
		OTHER[13] = OTHER[12];
		OTHER[14] = OTHER[11];
		OTHER[16] = new byte[] { 26, 26, 26, 26, 26, 26 };
		OTHER[17] = OTHER[16];
		OTHER[19] = OTHER[16];
		OTHER[20] = new byte[] { 23, 23, 23, 23, 23, 23, 23, 23 };
		OTHER[21] = new byte[] { 23 };
		OTHER[22] = new byte[] { 25, 25, 25, 25 };
		OTHER[29] = new byte[] { 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24 };
		OTHER[30] = new byte[] { 25, 25, 25, 25, 25 };
		OTHER[31] = new byte[] { 35, 35, 35, 35, 35, 35, 35, 35, 35, 35 };
		OTHER[32] = new byte[] { 35, 35, 35, 35, 35, 35 };
		OTHER[40] = HERO[40];
		OTHER[45] = HERO[45];
	}

	GameEngine engine;

	/** Left edge and feet. */
	int x, y, w, h;
	/** Origin of the body for hazard contact. */
	int sx, sy;
	/** 1 right, 3 left. */
	byte dir, nextDir, faceDir, nextFaceDir;
	boolean visible;
	/** Other sprites walk through it. */
	boolean isPass;
	int hp, hp_max, mp, mp_max, exp, exp_max;
	byte level;
	int attack, defend, flash;
	/** 血囊%: the hero heals this % of the damage it deals. */
	int hp_xj;
	byte modle;
	/** 0 hero (picks up drops), 1 enemy, 2 friendly NPC. */
	int type;
	byte curStates;
	/** Frame shown. */
	int curIndex;
	/** Step inside the action. */
	int index;
	int drawLevel;
	/** {x, bottom, w, h} of this frame's attack, w 0 between hits; null if the model never hits. */
	int[] attArea;

	private int[] fd;
	private int speed;
	private short img;
	private byte[] seq;
	/** Jump arc: getJumpY step, or initSpeedy arc (arc true) with arcVy up per frame. */
	private boolean inAir, arc;
	private int jumpIndex, arcVy, vx, lastDy;
	/** Script line waiting for this sprite. */
	private Event event;
	private String command;
	private boolean moving;
	private int targetX;
	/** Combo queued while an attack runs. */
	private int nextAtt;
	/** Changes with every frame shown, so a hit frame lands once. */
	private int attStamp;
	private GameSprite hitBy;
	private int hitStamp;
	private int shotLock;
	private int aiTime;
	private int deadTime;
	private boolean getUp;
	/** Soul bonuses: potion effect %, hp and mp regained each second. */
	private int hp_sy, hpBack, mpBack;

	public GameSprite(GameEngine engine, int index, String name, int state, int model, int startX, int startY,
			int startDir, boolean visible, boolean isPass, int prop) {
		this.engine = engine;
		modle = (byte) model;
		x = startX;
		y = startY;
		dir = nextDir = faceDir = nextFaceDir = (byte) (startDir == 3 ? 3 : 1);
		this.visible = visible;
		this.isPass = isPass;
		type = prop;
		fd = Data.fighterData[modle];
		w = fd[0];
		h = fd[1];
		speed = fd[2];
		level = 1;
		hp = hp_max = Math.max(1, fd[4]);
		mp = mp_max = Math.max(1, fd[5]);
		attack = fd[6];
		defend = fd[7];
		flash = fd[8];
		exp_max = 30 + 20 * level * level;
		img = (modle == 20 || modle == 21) ? 96 : GameEngine.getImageIndex("s" + Data.fighterType[modle]);
		byte[][] adjust = Data.adjustFighterData[modle];
		for (int i = 0; adjust != null && i < adjust.length; i++) {
			if (adjust[i][2] != 0) {
				attArea = new int[4];
				break;
			}
		}
		if (type == 0) {
			level = (byte) passRankData[0];
			exp = passRankData[3];
			hp_ex = passRankData[4];
			mp_ex = passRankData[5];
			attack_ex = passRankData[6];
			defend_ex = passRankData[7];
			flash_ex = passRankData[8];
			boolean fresh = level <= 0 || passRankData[1] <= 0;
			if (level <= 0) {
				level = 1;
			}
			hp = passRankData[1];
			mp = passRankData[2];
			upDataRoleVaule();
			if (fresh) {
				hp = hp_max;
				mp = mp_max;
			}
		}
		aiTime = fd[13] / 2;
		setStates((byte) state);
		sx = x;
		sy = y;
	}

	/************************************** keys **************************************/

	public void ctrl(int keyCode) {
		if (keyCode == MyGameCanvas.KEY_DOWN || keyCode == Canvas.KEY_NUM8) {
			MyGameCanvas.confirmKey_DOWN = true;
		}
		if (!Script.isNormal || hp <= 0 || moving) {
			return;
		}
		if (isSee) {
			switch (keyCode) {
			case MyGameCanvas.KEY_UP:
			case Canvas.KEY_NUM2:
				key_See[0] = true;
				return;
			case MyGameCanvas.KEY_DOWN:
			case Canvas.KEY_NUM8:
				key_See[1] = true;
				return;
			case MyGameCanvas.KEY_LEFT:
			case Canvas.KEY_NUM4:
				key_See[2] = true;
				return;
			case MyGameCanvas.KEY_RIGHT:
			case Canvas.KEY_NUM6:
				key_See[3] = true;
				return;
			}
		}
		switch (keyCode) {
		case MyGameCanvas.KEY_LEFT:
		case Canvas.KEY_NUM4:
			key[2] = true;
			nextDir = nextFaceDir = 3;
			break;
		case MyGameCanvas.KEY_RIGHT:
		case Canvas.KEY_NUM6:
			key[3] = true;
			nextDir = nextFaceDir = 1;
			break;
		case MyGameCanvas.KEY_UP:
		case Canvas.KEY_NUM2:
			key[0] = true;
			jump(key[2] ? -1 : (key[3] ? 1 : 0));
			break;
		case Canvas.KEY_NUM1:
			jump(-1);
			break;
		case Canvas.KEY_NUM3:
			jump(1);
			break;
		case MyGameCanvas.KEY_DOWN:
		case Canvas.KEY_NUM8:
			key[1] = true;
			if (!inAir && (curStates == 0 || curStates == 1)) {
				setStates((byte) 22);
			}
			break;
		case MyGameCanvas.KEY_OK:
		case Canvas.KEY_NUM5:
			key[4] = true;
			attack();
			break;
		case Canvas.KEY_NUM7:
			skill(0);
			break;
		case Canvas.KEY_NUM9:
			skill(1);
			break;
		case Canvas.KEY_NUM0:
			skill(2);
			break;
		case Canvas.KEY_STAR:
			usePotion(0);
			break;
		case Canvas.KEY_POUND:
			usePotion(1);
			break;
		}
	}

	public void ctrlReleased(int keyCode) {
		switch (keyCode) {
		case MyGameCanvas.KEY_UP:
		case Canvas.KEY_NUM2:
			key[0] = false;
			key_See[0] = false;
			break;
		case MyGameCanvas.KEY_DOWN:
		case Canvas.KEY_NUM8:
			key[1] = false;
			key_See[1] = false;
			if (curStates == 22) {
				setStates((byte) 0);
			}
			break;
		case MyGameCanvas.KEY_LEFT:
		case Canvas.KEY_NUM4:
			key[2] = false;
			key_See[2] = false;
			break;
		case MyGameCanvas.KEY_RIGHT:
		case Canvas.KEY_NUM6:
			key[3] = false;
			key_See[3] = false;
			break;
		case MyGameCanvas.KEY_OK:
		case Canvas.KEY_NUM5:
			key[4] = false;
			break;
		}
	}

	/** hdir -1 left, 0 straight up, 1 right. */
	private void jump(int hdir) {
		if (inAir || (curStates != 0 && curStates != 1 && curStates != 22)) {
			return;
		}
		if (hdir != 0) {
			dir = nextDir = faceDir = nextFaceDir = (byte) (hdir < 0 ? 3 : 1);
		}
		setStates((byte) 5);
		startJump(0);
		vx = hdir * GameEngine.getJumpX();
	}

	private void startJump(int from) {
		inAir = true;
		arc = false;
		jumpIndex = from;
	}

	private void attack() {
		switch (curStates) {
		case 0:
		case 1:
		case 16:
		case 17:
		case 19:
			setStates((byte) nextCombo());
			break;
		case 22:
			setStates((byte) 27);
			break;
		case 5:
			setStates((byte) 26);
			break;
		case 11:
		case 12:
			if (attCount > 0) {
				nextAtt = nextCombo();
			}
			break;
		}
	}

	/** The combo chain 11 → 12 → 13, or 14 with up held. */
	private int nextCombo() {
		if (attCount == 1) {
			return 12;
		}
		if (attCount == 2) {
			return key[0] ? 14 : 13;
		}
		return 11;
	}

	/** Active soul skill of slot 0..2 (keys 7, 9, 0). */
	private void skill(int slot) {
		if (GameEngine.soulInitiative[slot] == -1) {
			return;
		}
		int skill = GameEngine.soul[GameEngine.soulInitiative[slot]].soulSkill;
		if (skill <= 0 || skill >= SKILL_MP.length) {
			return;
		}
		// 无极 and 鹰眼 switch off for free.
		if (skill == 3 && isRage) {
			isRage = false;
			return;
		}
		if (skill == 8 && isSee) {
			isSee = false;
			for (int i = 0; i < key_See.length; i++) {
				key_See[i] = false;
			}
			return;
		}
		boolean ground = !inAir && (curStates == 0 || curStates == 1 || curStates == 22);
		if (mp < SKILL_MP[skill] || !ground && !(skill == 1 && curStates == 5)) {
			return;
		}
		mp -= SKILL_MP[skill];
		switch (skill) {
		case 1:
			if (curStates == 5) {
				setStates((byte) 34);
				engine.addToVector(x, y, GameEngine.SHOT_R_SKILL_JUMP_PK, dir == 3, 0, 0, 0, 0, 0, 0, roleShot);
			} else {
				setStates((byte) 33);
				engine.addToVector(x, y, GameEngine.SHOT_R_SKIIL_PK, dir == 3, 0, 0, 0, 0, 0, 0, roleShot);
			}
			break;
		case 2:
			setStates((byte) (isRage ? 44 : 38));
			engine.addToVector(x, y, isRage ? GameEngine.SHOT_R_SKILL_QC2 : GameEngine.SHOT_R_SKILL_QC,
					dir == 3, 0, 0, 0, 0, 0, 0, roleShot);
			break;
		case 3:
			isRage = true;
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_UP2, 1, 0);
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_UP2, 0, 0);
			break;
		case 4:
			setStates((byte) 41);
			break;
		case 5:
			setStates((byte) 24);
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_STRIKE2, dir, 0);
			break;
		case 6:
			setStates((byte) 25);
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_SLIP, dir, 0);
			break;
		case 7:
			setStates((byte) 37);
			break;
		case 8:
			isSee = true;
			setStates((byte) 0);
			for (int i = 0; i < key.length; i++) {
				key[i] = false;
			}
			break;
		}
	}

	/** The potion in quick slot k (keys * and #). */
	private void usePotion(int k) {
		if (hp <= 0 || GameEngine.curItem[k][0] == -1) {
			return;
		}
		useItem(GameEngine.item[GameEngine.curItem[k][0]]);
		GameEngine.curItem[k][1]--;
		if (GameEngine.curItem[k][1] <= 0) {
			GameEngine.curItem[k][0] = -1;
			GameEngine.curItem[k][1] = 0;
		}
	}

	/** Uses the item in itemBag[row]; the caller lowers the count. */
	public void judge_UseItem(int row) {
		useItem(GameEngine.item[GameEngine.itemBag[row][0]]);
	}

	private void useItem(Item it) {
		hp_ex += it.hp_max;
		mp_ex += it.mp_max;
		attack_ex += it.att;
		defend_ex += it.def;
		flash_ex += it.flash;
		upDataRoleVaule();
		hp = Math.min(hp_max, hp + it.hp * (100 + hp_sy) / 100);
		mp = Math.min(mp_max, mp + it.mp * (100 + hp_sy) / 100);
		keepRank();
		GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_CURE, 0, 0);
	}

	/************************************** per frame **************************************/

	public void run() {
		drawLevel = type == 0 ? 48 : 47;
		if (shotLock > 0) {
			shotLock--;
		}
		step();
		boolean driven = this == GameEngine.sprite[GameEngine.spriteIndex];
		if (type == 0) {
			heroRun();
		} else if (type == 1 && !driven && !moving) {
			ai();
		}
		if (driven && !moving && Script.isNormal && hp > 0 && !isSee) {
			if ((curStates == 16 || curStates == 17 || curStates == 19) && (key[2] || key[3])) {
				setStates((byte) 0);
			}
			if (curStates == 0 || curStates == 1) {
				if (key[2] || key[3]) {
					nextDir = nextFaceDir = (byte) (key[2] ? 3 : 1);
					if (curStates != 1) {
						setStates((byte) 1);
					}
				} else if (curStates == 1) {
					setStates((byte) 0);
				}
			} else if (inAir && (curStates == 5 || curStates == 26 || curStates == 34)) {
				if (key[2]) {
					vx = -GameEngine.getJumpX();
				} else if (key[3]) {
					vx = GameEngine.getJumpX();
				}
			}
		}
		if (curStates == 0 || curStates == 1 || curStates == 5 || curStates == 22) {
			dir = nextDir;
			faceDir = nextFaceDir;
		}
		move();
		if (curStates == 41 && index == 2) {
			engine.addToVector(dir == 3 ? x - 40 : x + w, y,
					isRage ? GameEngine.SHOT_R_SKILL_FGB2 : GameEngine.SHOT_R_SKILL_FGB,
					dir == 3, 6, 40, 40, 0, 0, 0, roleShot);
		}
		sx = x;
		sy = y;
		setAttArea();
	}

	/** Advances the action by one tick; at its end picks what follows. */
	private void step() {
		int old = curIndex;
		if (curStates == 5) {
			curIndex = seq[0] + (lastDy > 0 ? 1 : 0);
		} else if (++index < seq.length) {
			curIndex = seq[index];
		} else {
			actionEnd();
		}
		if (curIndex != old) {
			attStamp++;
		}
		if (curStates == 3 && hp <= 0 && type != 0 && ++deadTime >= 24) {
			visible = false;
			if (attArea != null) {
				attArea[2] = 0;
			}
		}
	}

	private void actionEnd() {
		switch (curStates) {
		case 0:
		case 1:
			index = 0;
			curIndex = seq[0];
			return;
		case 3:
		case 22:
			index = seq.length - 1;
			finishScript();
			return;
		case 21:
			index = seq.length - 1;
			return;
		case 29:
			if (getUp) {
				setStates((byte) 30);
			} else {
				index = seq.length - 1;
				finishScript();
			}
			return;
		case 11:
		case 12:
			if (nextAtt != 0) {
				setStates((byte) nextAtt);
				return;
			}
			if (modle == 0) {
				setStates((byte) (curStates == 11 ? 16 : 17));
				return;
			}
			break;
		case 13:
		case 14:
			if (modle == 0) {
				setStates((byte) 19);
				return;
			}
			break;
		case 26:
		case 34:
			if (inAir) {
				setStates((byte) 5);
				return;
			}
			break;
		case 27:
			if (key[1] && this == GameEngine.sprite[GameEngine.spriteIndex]) {
				setStates((byte) 22);
				return;
			}
			break;
		case 25:
			// Keeps sliding while something low is overhead.
			if (blockedAt(x, y - fd[1] + 1) || blockedAt(x + w - 1, y - fd[1] + 1)
					|| blockedAt(x + w / 2, y - fd[1] + 1)) {
				isPassTile = true;
				index = 0;
				curIndex = seq[0];
				return;
			}
			break;
		}
		setStates((byte) 0);
		finishScript();
	}

	/** The hero's own rules: falls off the map, reborn point, soul regeneration, auto potions. */
	private void heroRun() {
		if (y - h > GameMap.mapSize[1] * GameMap.tileHight) {
			if (hp > 0) {
				setStates((byte) 40);
			}
			return;
		}
		if (hp <= 0) {
			return;
		}
		if (!inAir && (curStates == 0 || curStates == 1) && onGroundAt(y)) {
			reborn_x = x;
			reborn_y = y;
		}
		if (MyGameCanvas.gameTime % 20 == 0) {
			hp = Math.min(hp_max, hp + hpBack);
			mp = Math.min(mp_max, mp + mpBack);
		}
		if (AutoUseHp > 0 && hp * 100 < hp_max * AutoUseHp) {
			autoUse(true);
		}
		if (AutoUseMp > 0 && mp * 100 < mp_max * AutoUseMp) {
			autoUse(false);
		}
		keepRank();
	}

	private void autoUse(boolean isHp) {
		for (int k = 0; k < GameEngine.curItem.length; k++) {
			if (GameEngine.curItem[k][0] != -1) {
				Item it = GameEngine.item[GameEngine.curItem[k][0]];
				if (isHp ? it.hp > 0 : it.mp > 0) {
					usePotion(k);
					return;
				}
			}
		}
	}

	/** Enemy: turns to the hero, walks up, guards, attacks in range or shoots. */
	private void ai() {
		if (aiTime > 0) {
			aiTime--;
		}
		if (!Script.isNormal || MyGameCanvas.gameStatus != MyGameCanvas.ST_PLAY || hp <= 0) {
			if (curStates == 1) {
				setStates((byte) 0);
			}
			return;
		}
		GameSprite r = GameEngine.sprite[GameEngine.spriteIndex];
		if (curStates != 0 && curStates != 1 || r.type != 0) {
			return;
		}
		int d = (r.x + r.w / 2) - (x + w / 2);
		int ad = Math.abs(d);
		if (!r.visible || r.hp <= 0 || ad > fd[9] * 4 || Math.abs(r.y - y) > 96) {
			if (curStates == 1) {
				setStates((byte) 0);
			}
			return;
		}
		nextDir = nextFaceDir = (byte) (d < 0 ? 3 : 1);
		if (fd[11] > 0 && r.index <= 1 && ad < fd[10] + 40
				&& (r.curStates >= 11 && r.curStates <= 14 || r.curStates == 26 || r.curStates == 27)
				&& GameEngine.nextInt(99) < fd[11]) {
			dir = nextDir;
			setStates((byte) 31);
			return;
		}
		boolean shooter = modle == 3 || modle == 7 || modle == 10 || modle == 17 || modle == 18;
		boolean melee = attArea != null && fd[10] > 0;
		if (aiTime == 0 && melee && ad <= fd[10]) {
			dir = nextDir;
			setStates((byte) pickAttack());
			aiTime = fd[13];
		} else if (aiTime == 0 && shooter) {
			dir = nextDir;
			setStates((byte) (modle == 17 && GameEngine.nextInt(2) == 0 ? 13 : 12));
			aiTime = fd[13];
		} else if (speed > 0 && ad > Math.max(fd[10] - 10, r.w) && (melee || !shooter)) {
			if (curStates != 1) {
				setStates((byte) 1);
			}
		} else if (curStates == 1) {
			setStates((byte) 0);
		}
	}

	private int pickAttack() {
		switch (modle) {
		case 1:
		case 11:
			return 11 + GameEngine.nextInt(1);
		case 14:
		case 15:
		case 16:
			return 11 + GameEngine.nextInt(3);
		case 18:
			return GameEngine.nextInt(1) == 0 ? 11 : 13;
		}
		return 11;
	}

	/** Enemy shot of the model at step 2 of its shooting action. */
	private void shoot() {
		GameSprite r = GameEngine.sprite[GameEngine.spriteIndex];
		boolean left = dir == 3;
		int fx = left ? x - 20 : x + w;
		switch (modle) {
		case 3:
			engine.addToVector(fx, y - h, GameEngine.SHOT_EMY_MMQD, left, 4, 18, 11, 0, 0, 0, enemyShot);
			break;
		case 7:
			engine.addToVector(fx, y - h / 2, GameEngine.SHOT_EMY_GJS, left, 16, 22, 9, 0, 0, 0, enemyShot);
			break;
		case 10:
			engine.addToVector(fx, y - h / 2, GameEngine.SHOT_EMY_BOSS0, left, 4, 40, 30, 0, 0, 0, enemyShot);
			break;
		case 17:
			if (curStates == 13) {
				engine.addToVector(r.x - 20, r.y, GameEngine.SHOT_EMY_BOSS3_2, left, 0, 60, 200, 0, 0, 0, enemyShot);
			} else {
				engine.addToVector(fx, y - h, GameEngine.SHOT_EMY_BOSS3, left, 6, 30, 30, 0, 0, 0, enemyShot);
			}
			break;
		case 18:
			engine.addToVector(fx, y - h / 2, GameEngine.nextInt(1) == 0 ? GameEngine.SHOT_EMY_BOSS4
					: GameEngine.SHOT_EMY_BOSS4_2, left, 10, 40, 40, 0, 0, 0, enemyShot);
			break;
		}
	}

	/************************************** moving **************************************/

	private void move() {
		if (moving && !inAir && curStates == 0) {
			setStates((byte) 1);
		}
		if (curStates == 40 || curStates == 3 && y > GameMap.mapSize[1] * GameMap.tileHight + h) {
			return;
		}
		if ((curStates == 12 || curStates == 13) && index == 2 && attackSeq(curStates) == null) {
			shoot();
		}
		int back = dir == 3 ? 1 : -1;
		int dx = 0;
		switch (curStates) {
		case 1:
			if (moving) {
				int d = targetX - x;
				int sp = Math.max(speed, 4);
				dx = Math.abs(d) < sp ? d : (d < 0 ? -sp : sp);
				if (dx != 0) {
					dir = nextDir = faceDir = nextFaceDir = (byte) (dx < 0 ? 3 : 1);
				}
				x += dx;
				dx = 0;
			} else {
				dx = dir == 3 ? -speed : speed;
				if (type == 1 && !groundAt(x + (dir == 3 ? -speed : w + speed), y)) {
					dx = 0;
				}
			}
			break;
		case 5:
		case 21:
		case 26:
		case 34:
			dx = vx;
			break;
		case 9:
		case 32:
			dx = 2 * back;
			break;
		case 20:
			dx = 5 * back;
			break;
		case 24:
			dx = dir == 3 ? -10 : 10;
			break;
		case 25:
			dx = dir == 3 ? -8 : 8;
			break;
		}
		if (dx != 0 && !moveX(dx) && (curStates == 24 || curStates == 25 && !isPassTile)) {
			setStates((byte) 0);
		}
		if (inAir) {
			int dy = arc ? -(arcVy--) : GameEngine.getJumpY(jumpIndex++);
			moveY(Math.min(dy, 16));
		} else if (!onGroundAt(y)) {
			// Walked off an edge: fall from the top of the jump arc.
			if (curStates == 0 || curStates == 1) {
				int keep = moving ? 0 : (curStates == 1 ? (dir == 3 ? -speed : speed) : 0);
				setStates((byte) 5);
				vx = keep;
			}
			startJump(GameEngine.jumpMaxIndex - 1);
		} else {
			snapSlope();
		}
		if (moving && !inAir && x == targetX) {
			moving = false;
			setStates((byte) 0);
			finishScript();
		}
	}

	/** Moves sideways up to dx; false when a wall, a block, the map edge or a body stops it. */
	private boolean moveX(int dx) {
		int s = dx < 0 ? -1 : 1;
		boolean driven = this == GameEngine.sprite[GameEngine.spriteIndex];
		for (int i = 0; i != dx; i += s) {
			int nx = x + s;
			int px = s > 0 ? nx + w - 1 : nx;
			if (nx < 0 || nx + w > GameMap.mapSize[0] * GameMap.tileWidth
					|| blockedAt(px, y - 1) && slopeSurface(px, y - 1) < 0
					|| blockedAt(px, y - h / 2) || blockedAt(px, y - h + 1)) {
				return false;
			}
			if (driven && type == 0 && !inAir) {
				for (int k = 0; k < GameEngine.sprite.length; k++) {
					GameSprite e = GameEngine.sprite[k];
					if (e != this && e.type == 1 && e.visible && e.hp > 0 && !e.isPass
							&& (e.x + e.w / 2 - x - w / 2) * s > 0
							&& Tools.hit(nx, y, w, h, e.x, e.y, e.w, e.h)) {
						return false;
					}
				}
			}
			x = nx;
		}
		return true;
	}

	private boolean blockedAt(int px, int py) {
		return !engine.map.canRun(px, py) || engine.map.canLand_C(px, py);
	}

	private void moveY(int dy) {
		lastDy = dy;
		if (dy < 0) {
			for (int i = 0; i > dy; i--) {
				int top = y - h - 1;
				if (!engine.map.canUp(x + 2, top) || !engine.map.canUp(x + w - 3, top)
						|| engine.map.canLand_C(x + w / 2, top)) {
					// Head hit: fall from the top of the arc.
					arc = false;
					jumpIndex = GameEngine.jumpMaxIndex - 1;
					return;
				}
				y--;
			}
		} else {
			for (int i = 0; i < dy; i++) {
				if (onGroundAt(y + 1)) {
					y++;
					land();
					return;
				}
				y++;
			}
		}
	}

	private void land() {
		inAir = false;
		arc = false;
		lastDy = 0;
		switch (curStates) {
		case 5:
			vx = 0;
			if (moving) {
				setStates((byte) 1);
			} else {
				setStates((byte) 0);
				finishScript();
			}
			if (type == 0) {
				GameEngine.AddBlastEffectList(x + w / 2, y, GameEngine.EFFECT_DUST_DROP, dir, 0);
			}
			break;
		case 21:
			vx = 0;
			setStates((byte) 29);
			break;
		default:
			vx = 0;
			break;
		}
		snapSlope();
	}

	private boolean onGroundAt(int yy) {
		return groundAt(x + 2, yy) || groundAt(x + w / 2, yy) || groundAt(x + w - 3, yy);
	}

	/** Ground at px under feet at yy: a tile top, a slope surface or the top of a block. */
	private boolean groundAt(int px, int yy) {
		if (slopeSurface(px, yy) == yy) {
			return true;
		}
		if (yy % GameMap.tileHight == 0 && engine.map.canLand(px, yy) && slopeSurface(px, yy) < 0) {
			return true;
		}
		return engine.map.canLand_C(px, yy + 1) && !engine.map.canLand_C(px, yy);
	}

	/** y of the slope surface in the tile at px, py, or -1 when no slope is there. */
	private int slopeSurface(int px, int py) {
		int top = py / GameMap.tileHight * GameMap.tileHight;
		if (engine.map.isDownRight(px, py)) {
			return top + px % GameMap.tileWidth;
		}
		if (engine.map.isDownLeft(px, py)) {
			return top + GameMap.tileWidth - 1 - px % GameMap.tileWidth;
		}
		return -1;
	}

	private void snapSlope() {
		int px = x + w / 2;
		for (int yy = y - 12; yy <= y + 12; yy++) {
			if (slopeSurface(px, yy) == yy) {
				y = yy;
				return;
			}
		}
	}

	/** attArea from this frame's _a record, mirrored when facing left. */
	private void setAttArea() {
		if (attArea == null) {
			return;
		}
		byte[][] adjust = Data.adjustFighterData[modle];
		if (hp <= 0 || !visible || curIndex >= adjust.length) {
			attArea[2] = 0;
			return;
		}
		byte[] a = adjust[curIndex];
		int ax = a[0] & 0xff;
		int aw = a[2] & 0xff;
		attArea[0] = dir == 3 ? x + w - ax - aw : x + ax;
		attArea[1] = y - (a[1] & 0xff);
		attArea[2] = aw;
		attArea[3] = a[3] & 0xff;
	}

	/************************************** drawing **************************************/

	public void paint() {
		if ((type == 0 && injureTime > 0 || curStates == 40 || deadTime > 12) && MyGameCanvas.gameTime % 2 != 0) {
			return;
		}
		if (Data.frameFighterData[modle] == null) {
			byte[][] clip = Data.clipFighterData[modle];
			Tools.addObject(img, x, y + RoadLine, clip[curIndex % clip.length], Tools.BOTTOM, dir == 3 ? Tools.TRANS_HORIZONTAL : Tools.TRANS_NONE, drawLevel);
			return;
		}
		Tools.drawFrame(img, x, y + RoadLine, curIndex < Data.frameFighterData[modle].length ? curIndex : 0,
				Data.clipFighterData[modle], Data.frameFighterData[modle], Tools.BOTTOM, dir == 3, drawLevel);
	}

	static void initRoadLine(short bg) {
		switch (bg) {
		case 0:
		case 1:
			RoadLine = 4;
			break;
		case 2:
			RoadLine = 2;
			break;
		default:
			RoadLine = 0;
			break;
		}
	}

	/************************************** states **************************************/

	public void setStates(byte s) {
		byte old = curStates;
		if (old != s) {
			if (old == 33 || old == 34) {
				for (int i = roleShot.size() - 1; i >= 0; i--) {
					int shotType = ((int[]) roleShot.elementAt(i))[GameEngine.SHOT_TYPE];
					if (shotType == GameEngine.SHOT_R_SKIIL_PK || shotType == GameEngine.SHOT_R_SKILL_JUMP_PK) {
						roleShot.removeElementAt(i);
					}
				}
			}
			if (old == 24 || old == 25) {
				engine.deleEff_S();
				h = fd[1];
				isPassTile = false;
			}
		}
		curStates = s;
		index = 0;
		nextAtt = 0;
		attStamp++;
		byte[] newSeq = attackSeq(s);
		if (newSeq == null) {
			newSeq = (modle == 0 ? HERO : OTHER)[s];
		}
		if (newSeq == null) {
			newSeq = modle == 0 ? HERO[0] : OTHER[0];
		}
		seq = newSeq;
		curIndex = seq[0];
		switch (s) {
		case 3:
			deadTime = 0;
			if (type == 0 && hp <= 0) {
				isRage = false;
				isSee = false;
				for (int i = 0; i < key.length; i++) {
					key[i] = false;
				}
				GameMap.deadTime = 30;
				GameMIDlet.sleepTime = 100;
			}
			// falls through
		case 9:
		case 20:
		case 21:
		case 29:
			nextDir = faceDir = nextFaceDir = dir;
			moving = false;
			break;
		case 25:
			h = 24;
			break;
		case 40:
			x = reborn_x;
			y = reborn_y;
			inAir = false;
			vx = 0;
			break;
		}
	}

	/** A model's own attack actions; they hold the hit frames GameEngine.attackJudge names. */
	private byte[] attackSeq(int s) {
		switch (modle) {
		case 1:
			return s == 11 ? new byte[] { 26, 26, 11, 27, 27 } : s == 12 ? new byte[] { 26, 15, 27, 17, 27 } : null;
		case 2:
			return s == 11 ? new byte[] { 26, 26, 11, 27, 27 } : null;
		case 4:
			return s == 11 ? new byte[] { 26, 11, 12, 27 } : null;
		case 5:
			return s == 11 ? new byte[] { 26, 26, 3, 27, 27 } : null;
		case 6:
			return s == 11 ? new byte[] { 26, 9, 10, 27 } : null;
		case 9:
			return s == 0 || s == 11 ? new byte[] { 1, 2, 3 } : s == 1 ? new byte[] { 1, 1, 2, 2, 3, 3 } : null;
		case 11:
			return s == 11 ? new byte[] { 26, 26, 8, 27 } : s == 12 ? new byte[] { 26, 3, 27, 27 } : null;
		case 14:
			return s == 11 ? new byte[] { 26, 8, 27 } : s == 12 ? new byte[] { 26, 12, 27, 15, 27 }
					: s == 13 ? new byte[] { 26, 26, 8, 27, 27 } : s == 14 ? new byte[] { 26, 8, 27, 8, 27 } : null;
		case 15:
			return s == 11 ? new byte[] { 26, 13, 27, 15, 27 } : s == 12 ? new byte[] { 26, 13, 14, 27 }
					: s == 13 ? new byte[] { 26, 26, 13, 27, 15, 27 } : s == 14 ? new byte[] { 26, 8, 9, 10, 27 } : null;
		case 16:
			return s == 11 ? new byte[] { 26, 13, 27 } : s == 12 ? new byte[] { 26, 26, 13, 27 }
					: s == 13 ? new byte[] { 26, 13, 27, 27 } : s == 14 ? new byte[] { 26, 5, 6, 7, 8, 27 } : null;
		case 17:
			return s == 11 ? new byte[] { 26, 26, 9, 10, 27, 27 } : null;
		case 18:
			return s == 11 ? new byte[] { 26, 16, 17, 27 } : s == 13 ? new byte[] { 26, 28, 29, 30, 31, 32, 27 } : null;
		case 19:
			return s == 11 ? new byte[] { 26, 26, 5, 27 } : null;
		}
		return null;
	}

	/************************************** fighting **************************************/

	/**
	 * def takes att's blow. Called every frame the attack overlaps, it lands once per hit frame
	 * (once per 10 frames for a shockwave, attType 3).
	 */
	public void injure(GameSprite att, GameSprite def, int attMode, int attType) {
		if (def.hp <= 0) {
			return;
		}
		if (attType == 3) {
			if (def.shotLock > 0) {
				return;
			}
			def.shotLock = 10;
		} else {
			if (def.hitBy == att && def.hitStamp == att.attStamp) {
				return;
			}
			def.hitBy = att;
			def.hitStamp = att.attStamp;
		}
		if (def.type == 0) {
			setInjureTime(Math.max(injureTime, 12));
		}
		if (def.curStates == 31 || def.curStates == 32) {
			attMode = 2;
		}
		if (GameEngine.nextInt(99) < def.flash) {
			return;
		}
		int power = att.attack * (attType == 0 ? 2 : (attType == 3 ? 3 : 4)) / 2;
		if (att.type == 0 && isRage) {
			power *= 2;
		}
		int damage = Math.max(1, (power - def.defend) * (90 + GameEngine.nextInt(20)) / 100);
		if (attMode == 2) {
			damage = Math.max(1, damage / 4);
		}
		def.hp = Math.max(0, def.hp - damage);
		engine.addHitNum(damage, def.type == 0 ? 0 : 1, def.x + def.w / 2, def.y - def.h);
		if (att.type == 0 && att.hp_xj > 0) {
			att.hp = Math.min(att.hp_max, att.hp + damage * att.hp_xj / 100);
		}
		if (att != def) {
			def.dir = (byte) (att.x + att.w / 2 >= def.x + def.w / 2 ? 1 : 3);
		}
		if (def.hp <= 0) {
			def.setStates((byte) 3);
			if (def.type != 0) {
				def.killed(att);
			}
			return;
		}
		if (attMode == 2) {
			def.setStates((byte) 32);
			GameEngine.AddBlastEffectList(def.x + def.w / 2, def.y, GameEngine.EFFECT_DUST_DEFEND, def.dir, 0);
			return;
		}
		if (def.type == 0) {
			deleRoleShot();
			key[0] = key[2] = key[3] = false;
			def.setStates((byte) (attMode == 0 ? 9 : 20));
			return;
		}
		// Bosses go on with their action unless launched.
		if ((def.modle == 10 || def.modle == 17 || def.modle == 18) && attMode != 3) {
			return;
		}
		if (attMode == 3) {
			def.setStates((byte) 21);
			def.getUp = true;
			int t = 16;
			int to = def.x + (def.dir == 3 ? 64 : -64);
			def.vx = engine.initSpeedX(def.x, to, t);
			def.arcVy = engine.initSpeedy(def.y, def.y, t);
			def.inAir = true;
			def.arc = true;
		} else {
			def.setStates((byte) (attMode == 1 ? 20 : 9));
		}
	}

	/** Exp, drops and the boss effects of a kill. */
	private void killed(GameSprite att) {
		if (att.type == 0) {
			att.addExp(MyMessage.canSendAgian(1) ? fd[3] : fd[3] * 6);
		}
		short[] drops = Data.fighterMFData[modle];
		for (int i = 0; drops != null && i + 2 < drops.length; i += 3) {
			if (GameEngine.nextInt(99) < drops[i + 2]) {
				GameEngine.addMFData(x + w / 2, y - h / 2, drops[i], drops[i + 1]);
			}
		}
		if (modle == 10) {
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_BOSS0_DEAD, dir, 0);
		} else if (modle == 17 || modle == 18) {
			GameEngine.AddBlastEffectList(x + w / 2, y - h / 2, GameEngine.EFFECT_BOSS_DEAD, dir, 0);
		}
	}

	/** Exp, level-ups up to LEVELMAX and the passive soul slots they open. */
	private void addExp(int n) {
		exp += n;
		engine.addHitNum(n, 2, x + w / 2, y - h - 20);
		while (exp >= exp_max && level < LEVELMAX) {
			exp -= exp_max;
			level++;
			for (int k = 0; k < 6; k++) {
				if (level >= 4 * (k + 1)) {
					GameEngine.soulPassive[2 + k][1] = 1;
				}
			}
			upDataRoleVaule();
			hp = hp_max;
			mp = mp_max;
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_UP, 1, 0);
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_UP, 0, 0);
			GameEngine.AddBlastEffectList(x, y, GameEngine.EFFECT_UPWORD, 0, 0);
		}
		if (level >= LEVELMAX) {
			exp = Math.min(exp, exp_max);
		}
	}

	public void setInjureTime(int t) {
		injureTime = t;
	}

	/**
	 * hp_max, mp_max, attack, defend, flash and hp_xj from the level, the equipped souls and the
	 * item bonuses; hp and mp are kept within the new maxima.
	 */
	public void upDataRoleVaule() {
		int grow = (level - 1) * fd[12];
		hp_max = fd[4] + fd[4] * grow / 100 + hp_ex;
		mp_max = fd[5] + fd[5] * grow / 100 + mp_ex;
		attack = fd[6] + fd[6] * grow / 100 + attack_ex;
		defend = fd[7] + fd[7] * grow / 100 + defend_ex;
		flash = fd[8] + flash_ex;
		hp_xj = 0;
		hp_sy = 0;
		hpBack = 0;
		mpBack = 0;
		boolean see = false;
		for (int i = 0; i < GameEngine.soulInitiative.length; i++) {
			addSoul(GameEngine.soulInitiative[i]);
			see |= GameEngine.soulInitiative[i] != -1 && GameEngine.soul[GameEngine.soulInitiative[i]].soulSkill == 8;
		}
		if (!see) {
			isSee = false;
			key_See = new boolean[4];
		}
		for (int i = 0; i < GameEngine.soulPassive.length; i++) {
			addSoul(GameEngine.soulPassive[i][0]);
		}
		hp_max = Math.max(1, hp_max);
		mp_max = Math.max(1, mp_max);
		exp_max = 30 + 20 * level * level;
		hp = Math.min(hp, hp_max);
		mp = Math.min(mp, mp_max);
		keepRank();
	}

	/** The hero's values into passRankData, which saves and the next level read. */
	private void keepRank() {
		if (type == 0) {
			passRankData[0] = level;
			passRankData[1] = hp;
			passRankData[2] = mp;
			passRankData[3] = exp;
			passRankData[4] = hp_ex;
			passRankData[5] = mp_ex;
			passRankData[6] = attack_ex;
			passRankData[7] = defend_ex;
			passRankData[8] = flash_ex;
		}
	}

	private void addSoul(int id) {
		if (id == -1) {
			return;
		}
		Soul s = GameEngine.soul[id];
		attack += s.attack;
		defend += s.defend;
		flash += s.flash;
		hpBack += s.hp;
		mpBack += s.mp;
		hp_sy += s.hp_sy;
		hp_xj += s.hp_xj;
		mp_max -= s.exMp;
	}

	static void deleRoleShot() {
		roleShot.removeAllElements();
	}

	/************************************** scripts **************************************/

	/** Remembers the script line to end when this sprite's action ends. */
	public void sender(Event e, String cmd) {
		event = e;
		command = cmd;
	}

	private void finishScript() {
		if (event != null) {
			Event e = event;
			event = null;
			e.setEnd(command);
			command = null;
		}
	}

	/** Script move: walks to x; a point higher or lower is reached with a jump arc. */
	public void setNextPoint(int x, int y) {
		targetX = x;
		moving = true;
		if (Math.abs(y - this.y) > 16 && !inAir) {
			int t = engine.initTime(this.x, x);
			setStates((byte) 5);
			vx = engine.initSpeedX(this.x, x, t);
			arcVy = engine.initSpeedy(this.y, y, t);
			inAir = true;
			arc = true;
		} else if (x == this.x) {
			moving = false;
			finishScript();
		} else {
			setStates((byte) 1);
		}
	}

	/** Plays an action once for a script; the line ends with it. */
	public void showAction(int state) {
		moving = false;
		getUp = false;
		setStates((byte) state);
		if (state == 5) {
			startJump(0);
			vx = 0;
		}
	}

	public void setVisible(int x, int y, int dir) {
		this.x = x;
		this.y = y;
		setDir(dir);
		visible = true;
		setStates((byte) 0);
	}

	public void setUnVisible() {
		visible = false;
		if (attArea != null) {
			attArea[2] = 0;
		}
	}

	public void setDir(int dir) {
		this.dir = nextDir = faceDir = nextFaceDir = (byte) dir;
	}

	static int getDir(String s) {
		if (s.equals("up")) {
			return 0;
		} else if (s.equals("right")) {
			return 1;
		} else if (s.equals("down")) {
			return 2;
		} else if (s.equals("left")) {
			return 3;
		}
		return Event.sToi(s);
	}
}
