/*
 * Draws the item bag screen and the option popups for the bag and the shops, and adds items to the
 * bag arrays while setting a pickup or purchase message. Each bag is a short[][] whose rows hold
 * an id in column 0 (-1 means an empty slot) and a count in column 1. The static gameStatus
 * decides which popup text and which message appear. The static index is the bag cursor. The
 * fields isChange, isChange2, index2 and changeIndex decide whether the bag grid, the equipped row
 * or the popup has the focus.
 */
import javax.microedition.lcdui.Canvas;

public final class MyGameCanvas extends Canvas {

	/**
	 * Compared with 7, 37, 44 and 49 in this class. 37 and 49 turn on the shop price lines, 49
	 * also takes ids from itemShopInRank, and 7 selects the "获得" pickup message.
	 */
	static byte	gameStatus	= -2;

	/**
	 * Bag cursor over two pages of 18 slots each, 6 columns by 3 rows. Values 0–17 show the first
	 * page and values 18 and up show the second.
	 */
	static int index = 0;

	GameEngine			engine;
	static MyMessage	msg;

	/** 物品界面数据模型索引 */
	static byte[][]		imgData_Item	= { { 0, 0, 18, 19 },
			{ 18, 0, 18, 19 }, { 0, 19, 18, 19 }, { 18, 19, 18, 19 },
			{ 0, 38, 18, 19 }, { 18, 38, 18, 19 }, { 0, 57, 18, 19 },
			{ 18, 57, 18, 19 }, };

	String		info;
	byte[]		motion;
	/**
	 * Message lines built by canSetToBag through changeString and then handed to setInfo.
	 */
	public static String[]	strInfo;

	/**
	 * Cell position on the grid: column = i mod 6 (written as i - 6*(i/6)), x = w+14+column*26, y
	 * = h+38+row*27. For example, slot 13 is column 1, row 2, so it sits at (w+40, h+92).
	 */
	public void drawUiItem(int w, int h) {

		Tools.addObject(151, w, h, 20, (byte) 0, 0);// 整个道具界面背景
		Tools.drawnum(GameEngine.gold, 147, w + 168, h + 152 + 8,
				10, 11, 0, 1, 4); // 金钱

		// The grid cursor is hidden while the popup is open. When isChange2 is set, the cursor
		// moves to the equipped row at h+144 and index2 picks the column.
		if (!this.isChange) {
			if (!this.isChange2) {
				if (index < 18) {
					drawCF(w + 14
							+ (index > 5 ? (index - 6 * (index / 6)) * 26
									: index * 26), h + 38 + index / 6 * 27, 4);// 可选择背保数据
				} else
					if (index >= 18 && index < 36) {
					// A second-page index is shifted down by 18 before the grid math. For example,
					// index 20 becomes 2, which is column 2, row 0.
					drawCF(
							w
									+ 14
									+ (index - 18 > 5 ? (index - 18 - 6
											* ((index - 18) / 6)) * 26
											: (index - 18) * 26),
							h + 38 + (index - 18) / 6 * 27, 4);// 可选择背保数据
				}
			}
			else {
				drawCF(w + 5 + this.index2 * 26, h + 144, 4);// 可选择背保数据
			}
		}

		// Only the slots on the cursor's page are drawn. Slots below 18 are drawn when index <=
		// 17, and the rest when index > 17. The icon frame comes from imgData_Item through the
		// item's iconId, and the count is drawn 18 px right and 19 px below the cell origin.
		for (int i = 0; i < GameEngine.itemBag.length; i++) {
			if (GameEngine.itemBag[i][0] == -1)
				continue;
			if (i < 18) {
				if (index <= 17) {
					Tools
							.addObject(
									80,
									w
											+ 14
											+ (i > 5 ? (i - 6 * (i / 6)) * 26
													: i * 26),
									h + 38 + i / 6 * 27,
									imgData_Item[GameEngine.item[GameEngine.itemBag[i][0]].iconId],
									20, (byte) 0, 1);
					Tools
							.drawnum(
									GameEngine.itemBag[i][1],
									148,
									w
											+ 14
											+ 2
											+ (i > 5 ? (i - 6 * (i / 6)) * 26 : i * 26)
											+ 16,
									h + 38 + 2 + i / 6 * 27 + 17, 5, 8, 0, 1, 3);
				}
			} else
				if (index > 17) {
				Tools
						.addObject(
								80,
								w
										+ 14
										+ (i - 18 > 5 ? (i - 18 - 6
												* ((i - 18) / 6)) * 26
												: (i - 18) * 26),
								h + 38 + (i - 18) / 6 * 27,
								imgData_Item[GameEngine.item[GameEngine.itemBag[i][0]].iconId],
								20, (byte) 0, 1);
				Tools
						.drawnum(
								GameEngine.itemBag[i][1],
								148,
								w
										+ 14
										+ 2
										+ (i - 18 > 5 ? (i - 18 - 6
												* ((i - 18) / 6)) * 26
												: (i - 18) * 26) + 16,
								h + 38 + 2 + (i - 18) / 6 * 27 + 17, 5, 8,
								0, 1, 3);
			}
		}

		// Equipped items form one horizontal row that starts at w+5 and steps 26 px per slot.
		for (int i = 0; i < GameEngine.curItem.length; i++) {
			if (GameEngine.curItem[i][0] == -1)
				continue;
			Tools.addObject(80, w + 5 + i * 26, h + 144,
					imgData_Item[GameEngine.item[GameEngine.curItem[i][0]].iconId],
					20, (byte) 0, 1);// 已经装备道具
			Tools.drawnum(GameEngine.curItem[i][1], 148, w + 5 + i * 26 + 16,
					h + 144 + 17, 5, 8, 0, 1, 3);
		}

		// The popup needs a non-empty selected slot. Ids below 6 get four options, with equip
		// added, and all other ids get three.
		if (this.isChange && GameEngine.itemBag[this.changeIndex][0] != -1) {
			if (GameEngine.itemBag[this.changeIndex][0] < 6) { // 可装备的道具多一个装备选项
				drawChooseFrame(w + 88, h + 104, 120, 30, 4, this.index2);
			} else {
				drawChooseFrame(w + 88, h + 104, 120, 30, 3, this.index2);
			}
		}

		// The description comes from the bag cursor, or from the equipped slot when isChange2 is
		// set. An empty slot gives "". itemBag must have a row for every value index can take.
		if (!this.isChange2) {
			if (GameEngine.itemBag[index][0] != -1)
				this.info = GameEngine.item[GameEngine.itemBag[index][0]].info;
			else
				this.info = "";
		}
		else {
			if (GameEngine.curItem[this.index2][0] != -1)
				this.info = GameEngine.item[GameEngine.curItem[this.index2][0]].info;
			else
				this.info = "";
		}

		// Placed from GameMap.setOffX/setOffY instead of w,h, so the panel's position does not
		// follow the bag frame.
		if (this.info != "")
			drawPropShow(GameMap.setOffX + 10, GameMap.setOffY + 208 - 30, 9,
					4, this.info);// 属性、招式、功能等

	}

	/** 道具界面与商店界面中操作项CF绘制 */
	public void drawChooseFrame(int w, int h, int wt, int ht, int num,
			int curindex) {
		// The frame is centred on (w,h) with height ht*num+7 and top h-ht*num/2. For example, num
		// 4 and ht 30 give height 127 with the top at h-60. The same rectangle is drawn twice with
		// different colours, once with true and once with false, and the second call draws over
		// the first.
		Tools.addObject((byte)1, w - wt / 2, h - (ht * num) / 2, wt, ht * num
				+ 7, true, 20, 0x2a425e, 10);
		Tools.addObject((byte)1, w - wt / 2, h - (ht * num) / 2, wt, ht * num
				+ 7, false, 20, 0xffff00, 10);

		String[] str = null;
		byte[] motion = null;
		// num picks the content. 2 is the discard quantity line, skipped when gameStatus is 44. 3
		// is the shop purchase in status 37 or 49, and otherwise the use/discard/cancel list. 4 is
		// equip/use/discard/cancel. The labels are drawn from str_other through the motion
		// indices, and str only sets how many rows there are.
		switch (num) {
		case 2:
			if (MyGameCanvas.gameStatus != 44) {
				str = new String[] { "丢弃" };
				Tools.addObject(138, w, h - ht * num / 2 + ht,
						str_other[8], 33, (byte) 0, 12);
				Tools.addObject((byte)4, new StringBuffer().append("< ")
						.append(MyGameCanvas.dqNums).append(" >").toString(), w,
						h - ht * num / 2 + ht + ht - 5, 33, 0xffffff,
						12);
			}
			break;
		case 3:
			if (gameStatus == 37) {
				str = new String[] { "购买" };
				Tools.addObject(138, w, h - ht * num / 2 + ht,
						str_other[10], 33, (byte) 0, 12);
				// Slots below 4 are priced from the soul table and the rest from the item table at
				// 3/2. When canSendAgian(msg.getPPIndex(6)) is false, the price is cut to 30%. For
				// example, item price 100 with dqNums 2 gives 300, or 300*30/100 = 90, and the
				// integer division truncates.
				if (curindex < 4)
					Tools.addObject((byte)4, new StringBuffer().append("")
							.append(MyMessage.canSendAgian
									(msg.getPPIndex(6))? 
									GameEngine.soul[GameEngine.itemShop[curindex]].price
											* MyGameCanvas.dqNums: 
									GameEngine.soul[GameEngine.itemShop[curindex]].price
											* MyGameCanvas.dqNums
											* 30/ 100).toString(), w, h - ht
									* num / 2 + ht * 2 - 5, 33, 0xffffff, 12);
				else
					Tools.addObject((byte)4, new StringBuffer().append("")
							.append(MyMessage.canSendAgian
									(msg.getPPIndex(6))? 
											GameEngine.item[GameEngine.itemShop[curindex]].price
											* MyGameCanvas.dqNums * 3 / 2: 
								GameEngine.item[GameEngine.itemShop[curindex]].price
								* MyGameCanvas.dqNums * 3 / 2
								* 30/ 100).toString(), w, h - ht * num	/ 2 + ht * 2
								- 5, 33, 0xffffff, 12);
				Tools.addObject((byte)4, new StringBuffer().append("< ")
						.append(MyGameCanvas.dqNums).append(" >").toString(), w, h - ht
						* num / 2 + ht * 3 - 5, 33, 0xffffff, 12);
			}else
				if(gameStatus  == 49){//购买积分物品
					str = new String[]{"购买"};
					Tools.addObject(138, w, h - ht * num / 2 + ht,
							str_other[10], 33, (byte) 0, 12);
					Tools.addObject((byte)4, new StringBuffer().append("")
							.append(MyMessage.canSendAgian
									(msg.getPPIndex(6))? 
											GameEngine.item[GameEngine.itemShopInRank[curindex]].price
											* MyGameCanvas.dqNums: 
								GameEngine.item[GameEngine.itemShopInRank[curindex]].price
								* MyGameCanvas.dqNums
								* 30	/ 100).toString(), w, h - ht * num / 2 + ht * 2 - 5,
								33, 0xffffff,12);
					Tools.addObject((byte)4, new StringBuffer().append("< ").append(MyGameCanvas.dqNums).
							append(" >").toString(), w, h - ht * num / 2 + ht * 3 - 5, 33, 0xffffff, 12);
				}else{
				str = new String[] { "使用", "丢弃", "取消" };
				motion = new byte[] { 7, 8, 9 };
				// Cursor row y = h - ht*(num/2 - curindex) + ht/2. With num 3 and ht 30, row 0
				// lands at h-15. Case 4 adds ht instead, so its row 0 is at h-60+30 = h-30.
				Tools.addObject(136, w, h - ht
						* (num / 2 - curindex) + ht / 2, 33, (byte) 0,
						11);

				for (int i = 0; i < str.length; i++) {
					Tools.addObject(138, w, h - ht
							* (num / 2 - i) + ht / 2, str_other[motion[i]],
							33, (byte) 0, 12);
				}
			}
			break;
		case 4:
			str = new String[] { "装备", "使用", "丢弃", "取消" };
			motion = new byte[] { 6, 7, 8, 9 };
			Tools.addObject(136, w, h - ht * (num / 2 - curindex)
					+ ht, 33, (byte) 0, 11);

			for (int i = 0; i < str.length; i++) {
				Tools.addObject(138, w, h - ht * (num / 2 - i)
						+ ht, str_other[motion[i]], 33, (byte) 0,
						12);
			}
		}

	}

	/** 灵魂介绍内容 */
	private static final String[] soulInfo = {
			"【灵魂介绍】",
			"【方天】",
			"战国时期赵国刺客",
			"长空之灵。",
			"攻击方式:",
			"穿刺式技能攻击。",
			"【青龙】",
			"战国时期秦国高手",
			"无名之灵。",
			"攻击方式:",
			"斩杀式技能攻击。",
			"【无极】",
			"战国时期齐国名道",
			"紫云之灵。",
			"攻击方式:",
			"开启后提升双倍攻",
			"击，再次按此技能",
			"关闭。",
			"【冲击波】",
			"秦国大将李信之灵。",
			"可推动箱子和攻击",
			"敌人。",
			"【冲撞】",
			"秦国大将蒙骜之灵。",
			"可撞碎巨大石块和",
			"攻击敌人。",
			"【滑行】",
			"秦国大将王翦之灵。",
			"可通过较低的地方。",
			"【寒冰】",
			"秦国王后尹英姬之",
			"灵。可以熄灭火焰",
			"和攻击敌人。",
			"【鹰眼】",
			"齐国太子妃灵珊之", "灵。可以看到更远", "的地方。", };

	/** 道具界面物品选中索引 */
	public int		changeIndex		= 0;
	/** 背保中已装备道具拾取判断 */
	public boolean	isChange		= false;
	/**
	 * When set, the cursor is on the equipped row instead of the bag grid.
	 */
	public boolean	isChange2		= false;

	public boolean	isDQ;
	/**
	 * The quantity shown as "< n >", which also multiplies the shop price.
	 */
	public static short				dqNums;
	/**
	 * Serves as both the equipped-row column and the popup option row, depending on isChange and
	 * isChange2.
	 */
	public int		index2			= 0;
	public short[][][][]	spPos;
	public byte[][] fMoveData;

    public String bpName[];

	/** 把空位后面的道具依次前移 */
	public void sortBag(short[][] data) {
		// An empty slot takes its successor's row, and then that successor is marked empty, so a
		// single gap travels to the end. For example, [A,-,B,C] becomes [A,B,C,-]. Two adjacent
		// gaps close only one step per call: [-,-,B] becomes [-,B,-].
		for (int i = 0; i < data.length; i++) {
			if (i == data.length - 1)
				return;
			if (data[i][0] == -1) {
				for (int j = 0; j < data[i].length; j++) {
					data[i][j] = data[i + 1][j];
				}
				// All columns are copied into the earlier row, but only the id and count of the
				// freed row are reset.
				data[i + 1][0] = -1;
				data[i + 1][1] = 0;
			}
		}
	}

	/** 背包开头连续已占用的格数 */
	public static byte getEmpty(short[][] data) {

		// Counts leading rows whose count is at least 1 and stops at the first row with a lower
		// count. For example, counts {3,1,0,5} give 2. On a compacted bag this is also the index
		// of the first free slot.
		byte len = 0;

		for (int i = 0; i < data.length; i++) {

			if (data[i][1] >= 1)
				len++;
			else
				break;

		}

		return len;

	}

	/**
	 * Splits the text into 10-character pieces, and the last piece keeps the remainder. For
	 * example, length 23 gives [0,10), [10,20) and [20,23). Length 20 gives two full pieces, and
	 * any length up to 10 gives one piece.
	 */
	public static String[] changeString(String s) {
		int lens = s.length();
		int nums = lens / 10;
		String text[] = null;

		if (lens <= 10) {
			nums = 1;
			text = new String[nums];
			for (int i = 0; i < nums; i++) {
				text[i] = s.substring(i * 10, s.length());
			}
			return text;
		}

		if (lens % 10 == 0) {
			text = new String[nums];
			for (int i = 0; i < nums; i++) {
				text[i] = s.substring(i * 10, i * 10 + 10);
			}
			return text;
		} else {
			nums++;
			text = new String[nums];

			int end = 0;
			for (int i = 0; i < nums; i++) {
				if (i == nums - 1)
					end = s.length();
				else
					end = i * 10 + 10;
				text[i] = s.substring(i * 10, end);
			}
		}
		return text;
	}


	/** 道具列表中新的道具添加规则 */
	public static boolean canSetToBag(byte type, short[][] data, int nums) {
		// An existing row with the same id anywhere in the bag is tried first, and its count is
		// increased. Otherwise the item goes into row len, which is the first free row only if the
		// bag has no gaps before it.
		int len = getEmpty(data);
			
		// 自动找到背包中存在该道具的位置
		for (int i = 0; i < data.length; i++) {
			if (data[i][0] == type) {
				data[i][1] += nums;
				switch (gameStatus) {
				case 7:
					// Reference comparison with the soul bag decides whether names come from the
					// soul table or the item table.
					if (data == GameEngine.soulBag) {
						strInfo = MyGameCanvas
								.changeString(new StringBuffer().append("获得")
										.append(
												GameEngine.soul[data[i][0]].info)
										.toString());
						// The soul message is skipped when gameRank is 46, but mf is reset either
						// way.
						if (GameEngine.gameRank != 46)
							setInfo(strInfo, 20, 67);

						GameSprite.mf = -1;
					} else {
						strInfo = MyGameCanvas
								.changeString(new StringBuffer().append("获得")
										.append(
												GameEngine.item[data[i][0]].name)
										.toString());
						setInfo(strInfo, 20, 67);
						GameSprite.mf = -1;
					}
					break;
				case 37:
				// Purchase messages include the bought count. Both cases fall through to default,
				// which only breaks.
				case 49:

					if (data == GameEngine.soulBag)// 灵魂商店选购要显示买入物品数量
						strInfo = MyGameCanvas
								.changeString(new StringBuffer().append("成功购入").append(nums).
										append("个").append(GameEngine.soul[data[i][0]].info)
								.toString());
					else
						strInfo = MyGameCanvas
								.changeString(new StringBuffer().append("成功购入").append(nums).
										append("个").append(GameEngine.item[data[i][0]].name)
								.toString());
					setInfo(strInfo, 20, 67);
				default:
					break;

				}

				return true;
			}
		}

		// When the leading occupied run fills the bag, the items go to tmpSoulBag at its first
		// free row and false is returned. This happens for the item bag too.
		if (len >= data.length) {
			if (data == GameEngine.soulBag)
				strInfo = new String[] { "灵魂背包已满!" };
			else
				strInfo = new String[] { "道具背包已满!" };
			setInfo(strInfo, 20, 67);
			int len2 = MyGameCanvas.getEmpty(GameEngine.tmpSoulBag);
			GameEngine.tmpSoulBag[len2][0] = (short) type;
			GameEngine.tmpSoulBag[len2][1] += nums;
			return false;
		}

		data[len][0] = (short) type;
		// Adds to the row's existing count, so the count of a free row is expected to be 0 here.
		data[len][1] += nums;
		switch (gameStatus) {
		case 7:
			if (data == GameEngine.soulBag) {
				strInfo = MyGameCanvas.changeString(new StringBuffer()
						.append("获得").append(GameEngine.soul[data[len][0]].info)
						.toString());
				if (GameEngine.gameRank != 46)
					setInfo(strInfo, 20, 67);
				GameSprite.mf = -1;
			} else {
				strInfo = MyGameCanvas.changeString(new StringBuffer().append("获得")
						.append(GameEngine.item[data[len][0]].name).toString());
				setInfo(strInfo, 20, 67);
				GameSprite.mf = -1;
			}
			break;
		case 37:
		case 49:
			if (data == GameEngine.soulBag) {
				strInfo = MyGameCanvas.changeString(new StringBuffer()
						.append("成功购入").append(nums).append("个").append(
								GameEngine.soul[data[len][0]].info).toString());
			} else {
				strInfo = MyGameCanvas.changeString(new StringBuffer()
						.append("成功购入").append(nums).append("个").append(
								GameEngine.item[data[len][0]].name).toString());
			}
			setInfo(strInfo, 20, 67);
		default:
			break;
		}

		return true;
	}

	/**
	 * 24 rows of 7 values each. bpPass below has one entry per row.
	 */
	public static short bpPos[][] = {
    {53, 239, 4, 6, 1, 0, 0},
    {88, 214, 47, 47, 1, 0, 0},
    {112, 250, 7, 9, 1, 0, 0},
    {151, 223, 48, 48, 1, 0, 0},
    {115, 167, 10, 12, 1, 1, 1},
    {192, 183, 23, 23, 1, 0, 2},
    {230, 148, 26, 26, 1, 1, 2},
    {160, 119, 24, 25, 1, 0, 2},
    {88, 125, 13, 14, 1, 0, 0},
    {99, 73, 15, 16, 1, 0, 1},
    {155, 70, 27, 27, 1, 1, 0},
    {217, 81, 17, 18, 1, 0, 1},
    {269, 104, 28, 29, 1, 0, 2},
    {311, 135, 36, 36, 1, 0, 1},
    {202, 235, 30, 31, 1, 0, 2},
    {250, 214, 21, 22, 1, 0, 0},
    {248, 264, 32, 33, 1, 0, 2},
    {293, 246, 19, 20, 1, 0, 1},
    {336, 175, 34, 35, 1, 0, 2},
    {356, 115, 38, 39, 1, 0, 3},
    {397, 97, 40, 41, 1, 0, 3},
    {439, 113, 42, 42, 1, 1, 3},
    {336, 218, 37, 37, 1, 1, 1},
    {25, 207, 45, 44, 1, 0, 0} };

	public static byte	bpPass[]		= { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, };

	/** 地图坐标到关卡坐标的转换数据 */
	public short mapToRankXY[][][];
	public byte imgPointData[][];
	int mapArrow[][];
	public byte mapCF[][];
	/**
	 * Starts at 23, which is the last row index of bpPos.
	 */
	static byte f_CurPos = 23;

	/**
	 * Values 0–5 for map_CurStatus, which starts at STATUS_GIF.
	 */
	public static final byte STATUS_GIF = 0;
	public static final byte STATUS_STOP = 1;
	public static final byte STATUS_MRMOVE = 2;
	public static final byte STATUS_MRMOVE_BACK = 3;
	public static final byte STATUS_GETIN = 4;
	public static final byte STATUS_COMEON = 5;
	static byte map_CurStatus = STATUS_GIF;

	static byte lastRank = 0;
	static byte lastPos = 0;
	static byte step = 0;
	String[] mapInfo;
	int charIndex;

}
