/*
 * Draws the character status panel and the soul equipment panel by queuing images, filled lines,
 * text and numbers through Tools, each call carrying a layer number. drawUiPro reads the selected
 * sprite's stats from engine and draws three bars and a column of values. drawUiSoul lays out the
 * equipped soul slots on the cfPos positions and the bag on the cfPos2 grid, two pages of 18
 * cells. It draws the cursor at the static index, and a second marker at changeIndex while
 * isChange is set. It then looks up the info text of the soul under the cursor. drawCF animates
 * that cursor by stepping through four frames, advancing once for every marker it draws.
 */
import javax.microedition.lcdui.Canvas;

// This file shows one section of the MyGameCanvas class. The section draws the
// status panel, the soul panel and the small helper draw routines that they use.
// Members used here but declared elsewhere in the class:
// public void drawChooseFrame(int x, int y, int w, int h, int nums, int index)
// void drawPropShow(int x, int y, int length, int time, String str)
public final class MyGameCanvas extends Canvas {
	public int changeIndex;
	public boolean isChange;
	byte index_CF = 0;
	/**
	 * Offsets of the 11 equipped slots, indexed like the cursor: passive slots 0 and 1 at entries
	 * 0–1 and passive slots 2–7 at entries 5–10, with initiative slots 0–2 at entries 2–4.
	 */
	short[][] cfPos = { { 8, 6 }, { 68, 6 }, { 18, 48 }, { 58, 48 },
			{ 38, 81 }, { 8, 101 }, { 68, 101 }, { 8, 127 }, { 68, 127 },
			{ 8, 154 }, { 68, 154 } };
	/**
	 * One page of the bag grid: 3 columns 26 px apart and 6 rows 27 px apart, 18 cells in all.
	 */
	short[][] cfPos2 = { { 100, 6 }, { 126, 6 }, { 152, 6 }, { 100, 33 },
			{ 126, 33 }, { 152, 33 }, { 100, 60 }, { 126, 60 }, { 152, 60 },
			{ 100, 87 }, { 126, 87 }, { 152, 87 }, { 100, 114 }, { 126, 114 },
			{ 152, 114 }, { 100, 141 }, { 126, 141 }, { 152, 141 } };

	static byte[][] imgData_Item = { { 0, 0, 18, 19 }, { 18, 0, 18, 19 },
			{ 0, 19, 18, 19 }, { 18, 19, 18, 19 }, { 0, 38, 18, 19 },
			{ 18, 38, 18, 19 }, { 0, 57, 18, 19 }, { 18, 57, 18, 19 } };

	/**
	 * Four source rectangles (x, y, w, h) of the cursor strip in image 144, cycled by drawCF.
	 */
	public static byte[][] imgCFData = { { 0, 0, 18, 19 }, { 20, 0, 18, 19 },
			{ 41, 0, 18, 19 }, { 62, 0, 18, 19 } };

	/**
	 * Cursor shared by the soul panel: 0–10 are equipped slots and 11 and above are bag cells.
	 */
	static int index = 0;
	public final byte maxLineNums;
	int[] soulInfoColor;
	GameEngine engine;
	public void drawUiPro(int x, int y) {
		Tools.addObject(0, x, y, 20, (byte) 0, 0);
		// Bar widths are scaled to 67 px with integer division. For example, hp 30 of hp_max 120
		// gives 67*90/120 = 50 for the empty part and 67*30/120 = 16 for the filled part. hp_max,
		// mp_max and exp_max must be nonzero.
		Tools.addObject(1, x + 96 + 67, y + 33,
				(67 * (engine.sprite[engine.spriteIndex].hp_max - engine.sprite[engine.spriteIndex].hp)) / engine.sprite[engine.spriteIndex].hp_max,
				0, (67 * engine.sprite[engine.spriteIndex].hp) / engine.sprite[engine.spriteIndex].hp_max, 5, 24,
				(byte) 0, 1);
		Tools.addObject(149, x + 134, y + 22, 20, (byte) 0, 3);
		// Current and maximum values sit on either side of image 149 at x+134; the two calls
		// differ in x (132 versus 137) and in the argument 1 versus 3.
		Tools.drawnum(engine.sprite[engine.spriteIndex].hp, 148,
				x + 132 + 0, y + 30, 5, 8, 0, 1, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].hp_max, 148,
				x + 132 + 5, y + 30, 5, 8, 0, 3, 4);

		Tools.addObject(1, x + 96 + 67, y + 54,
				(67 * (engine.sprite[engine.spriteIndex].mp_max - engine.sprite[engine.spriteIndex].mp)) / engine.sprite[engine.spriteIndex].mp_max,
				5, (67 * engine.sprite[engine.spriteIndex].mp) / engine.sprite[engine.spriteIndex].mp_max, 5, 24,
				(byte) 0, 1);
		Tools.addObject(149, x + 134, y + 43, 20, (byte) 0, 3);
		Tools.drawnum(engine.sprite[engine.spriteIndex].mp, 148,
				x + 132 + 0, y + 51, 5, 8, 0, 1, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].mp_max, 148,
				x + 132 + 5, y + 51, 5, 8, 0, 3, 4);
		Tools.addObject(1, x + 96 + 67, y + 76,
				(67 * (engine.sprite[engine.spriteIndex].exp_max - engine.sprite[engine.spriteIndex].exp)) / engine.sprite[engine.spriteIndex].exp_max,
				10, (67 * engine.sprite[engine.spriteIndex].exp) / engine.sprite[engine.spriteIndex].exp_max, 5, 24,
				(byte) 0, 1);
		Tools.addObject(149, x + 134, y + 65, 20, (byte) 0, 3);
		Tools.drawnum(engine.sprite[engine.spriteIndex].exp, 148,
				x + 132 + 0, y + 73, 5, 8, 0, 1, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].exp_max, 148,
				x + 132 + 5, y + 73, 5, 8, 0, 3, 4);
		// Defence, attack, flash, gold and level are stacked in one column, 21 px apart from
		// y+115.
		Tools.drawnum(engine.sprite[engine.spriteIndex].defend, 147,
				x + 157, y + 115, 10, 11, 0, 1, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].attack, 147,
				x + 157, y + 115 + 21, 10, 11, 0, 1, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].flash, 147,
				x + 157, y + 115 + 42, 10, 11, 0, 1, 4);
		Tools.drawnum(engine.gold, 147,
				x + 157, y + 115 + 63, 10, 11, 0, 1, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].level, 147,
				x + 157, y + 115 + 84, 10, 11, 0, 1, 4);
	}

	public void drawUiLine(int x, int y, int len, boolean b, int layer) {

		// Image 146 gives the two end caps, and the byte argument mirrors them. b selects the cap
		// strip at source y 0 or 13. Between the caps run three 1 px rules len-24 wide starting at
		// x+12, so len below 24 leaves no room for them.
		Tools.addObject(146, x, y, 0, b ? 0 : 13, 12,
				13, 20, (byte) (b ? 0 : 1), layer);
		Tools.addObject(146, x + len, y, 0, b ? 0 : 13,
				12, 13, 24, (byte) (b ? 1 : 0), layer);
		if (b) {
			// With b the yellow rule is on top and the dark one at the bottom; the else branch
			// stacks the same colours in reverse order, 4 px higher.
			Tools.addObject((byte) 1, x + 12, y + 7, len - 24, 1, true, 20,
					0xffff00, layer);
			Tools.addObject((byte) 1, x + 12, y + 8, len - 24, 1, true, 20,
					0xe19000, layer);
			Tools.addObject((byte) 1, x + 12, y + 9, len - 24, 1, true, 20,
					0x252525, layer);
		} else {
			Tools.addObject((byte) 1, x + 12, y + 3, len - 24, 1, true, 20,
					0x252525, layer);
			Tools.addObject((byte) 1, x + 12, y + 4, len - 24, 1, true, 20,
					0xe19000, layer);
			Tools.addObject((byte) 1, x + 12, y + 5, len - 24, 1, true, 20,
					0xffff00, layer);
		}
	}

	public void drawUiLine2(int x, int y, int len, int layer) {
		// Width 1 and height len, so this draws a vertical rule.
		Tools.addObject((byte) 1, x, y, 1, len, true, 20, 0xffff00, layer);
	}

	public void drawCF(int x, int y, int layer) {
		Tools.addObject(144, x, y, imgCFData[index_CF],
				20, (byte) 0, layer);
		// The frame advances on every call and wraps from 3 back to 0, so a panel showing two
		// markers moves the animation two frames per draw.
		index_CF++;
		if (index_CF > 3)
			index_CF = 0;
	}

	static byte[][] imgData_Soul = { { 0, 0, 18, 19 }, { 18, 0, 18, 19 },
			{ 36, 0, 18, 19 }, { 54, 0, 18, 19 }, { 0, 19, 18, 19 },
			{ 18, 19, 18, 19 }, { 36, 19, 18, 19 }, { 54, 19, 18, 19 },
			{ 0, 38, 18, 19 }, { 18, 38, 18, 19 }, { 36, 38, 18, 19 },
			{ 54, 38, 18, 19 }, { 0, 57, 18, 19 }, { 18, 57, 18, 19 },
			{ 36, 57, 18, 19 }, { 54, 57, 18, 19 }, };
	String info;
	public static int gameTime = 0;
	public boolean isDQ;

	public void drawUiSoul(int x, int y) {
		Tools.addObject(2, x, y, 20, (byte) 0, 0);
		// Colours alternate on even and odd gameTime, so these three labels blink as gameTime
		// advances.
		Tools.addObject((byte) 4, "7", x + 36, y + 67, 40,
				gameTime % 2 == 0 ? 0xff29c5 : 0xffffff, 5);
		Tools.addObject((byte) 4, "0", x + 36 + 20, y + 67 + 33, 40,
				gameTime % 2 == 0 ? 0xff29c5 : 0xffffff, 5);
		Tools.addObject((byte) 4, "9", x + 36 + 40, y + 67, 40,
				gameTime % 2 == 0 ? 0xff29c5 : 0xffffff, 5);
		for (int i = 0; i < engine.soulPassive.length; i++) {
			// Passive slots whose second value is 0 get the image 145 overlay, 2 px up and to the
			// left of the slot position from sppos.
			if (engine.soulPassive[i][1] == 0)
				Tools.addObject(145, x + sppos[i][0] - 2,
						y + sppos[i][1] - 2, 20, (byte) 0, 1);
		}

		// Bag cells map onto the grid page by page. Indexes 11 to 10+OnePiceNums use
		// cfPos2[index-11], and the next range uses cfPos2[index-29]. The second range lands on
		// page two only when OnePiceNums is 18; then index 30 maps to cell 1.
		if (index >= 11 && index < 11 + engine.OnePiceNums)
			drawCF(x + cfPos2[index - 11][0], y + cfPos2[index - 11][1], 4);
		else if (index >= 11 + engine.OnePiceNums
				&& index < 11 + engine.OnePiceNums * 2)
			drawCF(x + cfPos2[index - 29][0], y + cfPos2[index - 29][1], 4);
		else if (index < 11)
			drawCF(x + cfPos[index][0], y + cfPos[index][1], 4);
		if (isChange) {
			// The second marker uses the same mapping as the cursor, driven by changeIndex.
			if (changeIndex >= 11 && changeIndex < 11 + engine.OnePiceNums)
				drawCF(x + cfPos2[changeIndex - 11][0], y + cfPos2[changeIndex - 11][1], 4);
			else if (changeIndex >= 11 + engine.OnePiceNums
					&& changeIndex < 11 + engine.OnePiceNums * 2)
				drawCF(x + cfPos2[changeIndex - 29][0], y + cfPos2[changeIndex - 29][1], 4);
			else if (changeIndex < 11)
				drawCF(x + cfPos[changeIndex][0], y + cfPos[changeIndex][1], 4);
		}
		for (int i = 0; i < engine.soulBag.length; i++) {
			// Each bag entry holds a soul id, -1 meaning empty, and a count; the count is drawn at
			// the cell's bottom-right, +18 and +19 px.
			if (engine.soulBag[i][0] != -1) {
				if (i < 18) {
					// Index 28 is the last cell of page one (11+17), so entries 0–17 are shown up
					// to it, and entries from 18 on, shifted back by 18, are shown beyond it.
					if (index <= 28) {
						// 上页
						Tools.addObject(82, x + cfPos2[i][0]
								, y + cfPos2[i][1], imgData_Soul[engine.soul[engine.soulBag[i][0]].iconId],
								20, (byte) 0, 1);
						Tools.drawnum(engine.soulBag[i][1], 148, x
								+ cfPos2[i][0] + 2 + 16, y + cfPos2[i][1] + 2
								+ 17, 5, 8, 0, 1, 3);
					}
				} else if (index > 28) {
					// 下页
					Tools.addObject(82, x
							+ cfPos2[i - 18][0], y
							+ cfPos2[i - 18][1],
							imgData_Soul[engine.soul[engine.soulBag[i][0]].iconId], 20,
							(byte) 0, 1);
					Tools.drawnum(engine.soulBag[i][1],
							148, x + cfPos2[i - 18][0]
									+ 2 + 16, y
									+ cfPos2[i - 18][1] + 2 + 17,
							5, 8, 0, 1, 3);
				}
			}
		}
		for (int i = 0; i < engine.soulInitiative.length; i++) {
			if (engine.soulInitiative[i] != -1) {
				// Initiative slot i sits at cfPos[i+2], matching cursor cases 2–4 below.
				Tools.addObject(82, x + cfPos[i + 2][0], y
						+ cfPos[i + 2][1], imgData_Soul[engine.soul[engine.soulInitiative[i]].iconId], 20,
						(byte) 0, 1);
			}
		}
		for (int i = 0; i < engine.soulPassive.length; i++) {
			if (engine.soulPassive[i][0] != -1) {
				// Passive slots 0–1 use cfPos[0..1] and the rest skip the three initiative
				// entries, hence i+3.
				switch (i) {
				case 0:
				case 1:
					Tools.addObject(82, x + cfPos[i + 0][0], y
							+ cfPos[i + 0][1], imgData_Soul[engine.soul[engine.soulPassive[i][0]].iconId], 20, (byte) 0, 1);
					break;
				default:
					Tools.addObject(82, x + cfPos[i + 3][0], y
							+ cfPos[i + 3][1], imgData_Soul[engine.soul[engine.soulPassive[i][0]].iconId], 20, (byte) 0, 1);
					break;
				}

			}
		}
		// The cursor is mapped back to the slot array it points at, mirroring the layout above; an
		// empty slot clears info.
		switch (index) {
		case 0:
		case 1:
			if (engine.soulPassive[index][0] != -1)
				info = engine.soul[engine.soulPassive[index][0]].info;
			else
				info = "";
			break;
		case 2:
		case 3:
		case 4:
			if (engine.soulInitiative[index - 2] != -1)
				info = engine.soul[engine.soulInitiative[index - 2]].info;
			else
				info = "";
			break;
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			if (engine.soulPassive[index - 3][0] != -1)
				info = engine.soul[engine.soulPassive[index - 3][0]].info;
			else
				info = "";
			break;
		default:
			if (engine.soulBag[index - 11][0] != -1)
				info = engine.soul[engine.soulBag[index - 11][0]].info;
			else
				info = "";
			break;

		}
		if (info != "")
			drawPropShow(GameMap.setOffX+10, GameMap.setOffY+208-21, 9, 4, info);
		// While isDQ is set, a two-option choice frame is drawn beside the bag grid, with index
		// passed in as its selection.
		if (isDQ) {
			drawChooseFrame(x + 88, y + 104, 85, 30, 2, index);
		}
	}

	/**
	 * Passive slot positions in passive order, equal to cfPos entries 0, 1 and 5–10.
	 */
	static short[][] sppos = { { 8, 6 }, { 68, 6 }, { 8, 101 }, { 68, 101 },
			{ 8, 127 }, { 68, 127 }, { 8, 154 }, { 68, 154 } };

}
