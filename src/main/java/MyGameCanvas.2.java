/*
 * Drives a 176×208 MIDP game screen as a state machine keyed on the static gameStatus byte. setST
 * switches state, zeroes the per-state counter index and records where the player came from, and
 * each draw method advances its state by one frame per call. A splash sequence (drawLogo) and a
 * paced loading screen (drawJZ) run first, spreading engine, effect-data, inventory and save-data
 * setup over separate frames before handing over to state 26. Menu and button methods pass image
 * regions from the tables here to Tools.addObject, while sin and cos give integer trigonometry
 * scaled by 1000.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MyGameCanvas extends Canvas
{
	/**
	 * Current screen state; starts at -2, one of the splash states handled by drawLogo.
	 */
	static byte gameStatus = -2;
	static byte lastStatus = -2;
	/**
	 * Return point kept across state changes: setST sets it to 7 or 32 when state 3 or 44 is
	 * entered from them (or 99 from 7), and to 2 whenever state 2 is entered; other transitions
	 * leave it unchanged.
	 */
	static byte lastStatus2 = -2;
	/**
	 * Frame or selection counter for the current state; setST zeroes it on every change, so
	 * drawQiut and drawLogo count frames from entry and the menus use it as the highlighted row.
	 */
	static int index = 0;
	GameEngine engine;
	static MyMessage msg;
	public static short infoTime;/////提示消息 保存时间
	public static boolean isInfo;/////提示消息 是否存在

	/**
	 * Loading-screen frame counter for drawJZ, running 0 to 34 and reset to 0 when loading
	 * finishes.
	 */
	static byte jzIndex = 0;
	
	/**
	 * Set to 3, together with zeroing step and move_CurIndex, each time state 32 is entered.
	 */
	static byte map_CurStatus = 0;
	static byte step;
	static byte move_CurIndex;
	/**
	 * drawMenu and drawMidMenu declare local motion arrays that hide this field.
	 */
	byte[] motion;
	/**
	 * Cleared by setST on entering state 39 or 41.
	 */
	static boolean WRDB;
	static boolean keyPressed;

	/**
	 * Runs one frame of the loading screen: draws the bar for the current jzIndex, performs the
	 * setup step tied to that frame, then advances jzIndex. Heavy work is split across frames 10,
	 * 15, 20 and 29 so the screen keeps updating between steps; on the 35th call the state moves
	 * to 26.
	 */
	public void drawJZ() {

        GameMap.setOff(0, 0);
        if (MyGameCanvas.jzIndex < 30) {
            Tools.addObject(86, GameMap.setOffX + 88, GameMap.setOffY + 208 - 10, 0, 0, 174, 48, 33, (byte) 0, 1);
            // The bar width is 136*jzIndex/28, so frame 14 gives 136*14/28 = 68 pixels and frame
            // 28 the full 136.
            Tools.addObject(86, (GameMap.setOffX + 88 - (87)) + 20, (GameMap.setOffY + 208 - 10) - 28, 20, 48, 136 * MyGameCanvas.jzIndex / 28, 8, 20, (byte) 0, 1);
        }
        switch (MyGameCanvas.jzIndex) {
            case 10:
                // The message object and the fighter, soul and item data are set up first, before
                // the effect files and inventory arrays of later frames.
                msg = new MyMessage();
                engine.initFighterImageData();
                engine.initSoul();
                engine.initItem();
                engine.initFighter();
                break;
            case 15:
                // Each of the five effect slots gets a clip file and a frame file; a null result
                // is only logged, so loading continues and that slot stays null.
                Data.f_eff_clipData[0] = engine.readClipData("/data/re_c.dat");
                if (Data.f_eff_clipData[0] == null) {
					System.out.println("初始化 Data.f_eff_clipData[0] == null");
					}

                Data.f_eff_frameData[0] = engine.readFrameData("/data/re_f.dat");
                if (Data.f_eff_frameData[0] == null) {
					System.out.println("初始化 Data.f_eff_frameData[0] == null");
					}

                Data.f_eff_clipData[1] = engine.readClipData("/data/reh_c.dat");
                if (Data.f_eff_clipData[1] == null) {
					System.out.println("初始化 Data.f_eff_clipData[1] == null");
					}

                Data.f_eff_frameData[1] = engine.readFrameData("/data/reh_f.dat");
                if (Data.f_eff_frameData[1] == null) {
					System.out.println("初始化 Data.f_eff_frameData[1] == null");
					}

                Data.f_eff_clipData[2] = engine.readClipData("/data/re2_c.dat");
                if (Data.f_eff_clipData[2] == null) {
					System.out.println("初始化 Data.f_eff_clipData[2] == null");
					}

                Data.f_eff_frameData[2] = engine.readFrameData("/data/re2_f.dat");
				if (Data.f_eff_frameData[2] == null) {
					System.out.println("初始化 Data.f_eff_frameData[2] == null");
					}

                Data.f_eff_clipData[3] = engine.readClipData("/data/red_c.dat");
                if (Data.f_eff_clipData[3] == null) {
					System.out.println("初始化 Data.f_eff_clipData[3] == null");
					}

                Data.f_eff_frameData[3] = engine.readFrameData("/data/red_f.dat");
				if (Data.f_eff_frameData[3] == null) {
					System.out.println("初始化 Data.f_eff_frameData[3] == null");
					}

                Data.f_eff_clipData[4] = engine.readClipData("/data/mr_c.dat");
				if (Data.f_eff_clipData[4] == null) {
					System.out.println("初始化 Data.f_eff_clipData[4] == null");
					}

                Data.f_eff_frameData[4] = engine.readFrameData("/data/mr_f.dat");
				if (Data.f_eff_frameData[4] == null) {
					System.out.println("初始化 Data.f_eff_frameData[4] == null");
					}

                break;
            case 20:
                // The inventory arrays are newly allocated here, so reaching this frame again
                // discards earlier contents; every row of the two-column arrays is then set to
                // {-1, 0} before the defaults are written.
                GameEngine.soulInitiative = new byte[3];
                GameEngine.soulPassive = new byte[GameEngine.soulPassive_TotalNums][2];
                GameEngine.soulBag = new short[GameEngine.TotalNums][2];
                GameEngine.curItem = new short[2][2];
                GameEngine.itemBag = new short[GameEngine.TotalNums][2];
                GameEngine.itemShop = new byte[GameEngine.OnePiceNums * 2];
				GameEngine.itemShopInRank = new byte[GameEngine.OnePiceNums * 2];
                GameEngine.tmpSoulBag = new short[10][2];
                /*******初始化灵魂包******/
                for (int i = 0; i < GameEngine.soulPassive.length; i++) {
                    GameEngine.soulPassive[i][0] = -1;
                    GameEngine.soulPassive[i][1] = 0;
                }
                ////需要默认2个被动灵魂
                GameEngine.soulPassive[0][1] = 1;
                GameEngine.soulPassive[1][1] = 1;

                for (int i = 0; i < GameEngine.soulInitiative.length; i++) {
                    GameEngine.soulInitiative[i] = -1;
                }
                for (int i = 0; i < GameEngine.soulBag.length; i++) {
                    GameEngine.soulBag[i][0] = -1;
                    GameEngine.soulBag[i][1] = 0;
                }
                for (int i = 0; i < GameEngine.tmpSoulBag.length; i++) {
                    GameEngine.tmpSoulBag[i][0] = -1;
                    GameEngine.tmpSoulBag[i][1] = 0;
                }
                /*******初始化道具包******/

                for (int i = 0; i < GameEngine.curItem.length; i++) {
                    GameEngine.curItem[i][0] = -1;
                    GameEngine.curItem[i][1] = 0;
                }
                // Two starting entries: id 0 and id 3, each with a second value of 5.
                GameEngine.curItem[0][0] = 0;
                GameEngine.curItem[0][1] = 5;
                GameEngine.curItem[1][0] = 3;
                GameEngine.curItem[1][1] = 5;
                for (int i = 0; i < GameEngine.itemBag.length; i++) {
                    GameEngine.itemBag[i][0] = -1;
                    GameEngine.itemBag[i][1] = 0;
                }
                /*************************初始化商店道具*****************************/
                for (int i = 0; i < GameEngine.itemShop.length; i++) {
                    GameEngine.itemShop[i] = -1;
                }

				GameEngine.itemShop[0] = 28;
				GameEngine.itemShop[1] = 29;
				GameEngine.itemShop[2] = 30;
				GameEngine.itemShop[3] = 31;

                GameEngine.itemShop[4] = 0;
                GameEngine.itemShop[5] = 1;
                GameEngine.itemShop[6] = 2;
                GameEngine.itemShop[7] = 3;
                GameEngine.itemShop[8] = 4;
                GameEngine.itemShop[9] = 5;
                GameEngine.itemShop[10] = 6;
                GameEngine.itemShop[11] = 7;
                GameEngine.itemShop[12] = 8;
                GameEngine.itemShop[13] = 9;
                GameEngine.itemShop[14] = 10;

				for (int i = 0; i < GameEngine.itemShopInRank.length; i++) {
                    GameEngine.itemShopInRank[i] = -1;
                }

				GameEngine.itemShopInRank[0] = 0;
                GameEngine.itemShopInRank[1] = 1;
                GameEngine.itemShopInRank[2] = 2;
                GameEngine.itemShopInRank[3] = 3;
                GameEngine.itemShopInRank[4] = 4;
                GameEngine.itemShopInRank[5] = 5;
                GameEngine.itemShopInRank[6] = 6;
                GameEngine.itemShopInRank[7] = 7;
                GameEngine.itemShopInRank[8] = 8;
				GameEngine.itemShopInRank[9] = 9;
                GameEngine.itemShopInRank[10] = 10;

                break;
            case 29:
                    // Save data comes last: initDB, then records 0 and 1 read with false, then
                    // readSmsDB.
                    initDB();
                    readDB(0, false);
                    readDB(1, false);
                    readSmsDB();
                break;
            default:
            break;
        }
        // 35 calls in all; the bar is drawn only while jzIndex is below 30, so frames 30-34 add
        // nothing to the screen from this method before state 26 starts.
        if (++MyGameCanvas.jzIndex >= 35) {
            setST((byte) 26);
            MyGameCanvas.jzIndex = 0;
        }
    }
    /**
     * Every state change goes through here: index is zeroed so the new state's counters start
     * fresh, and the old gameStatus moves into lastStatus. Info messages survive only when
     * entering state 10 or 50.
     */
    public static void setST(byte status) {
        index = 0;
        MyGameCanvas.lastStatus = MyGameCanvas.gameStatus;
        MyGameCanvas.gameStatus = status;
        if (MyGameCanvas.gameStatus != 10 && MyGameCanvas.gameStatus != 50) {
            MyGameCanvas.infoTime = 0;
            MyGameCanvas.isInfo = false;
        }
        // lastStatus2 remembers whether states 3, 44 or 99 were reached from 7 or 32; for example
        // 32 → 44 stores 32, while 5 → 44 leaves it as it was.
        if (MyGameCanvas.lastStatus == 7 && MyGameCanvas.gameStatus == 3) {
            MyGameCanvas.lastStatus2 = 7;
        } else if (MyGameCanvas.lastStatus == 32 && MyGameCanvas.gameStatus == 3) {
            MyGameCanvas.lastStatus2 = 32;
        } else if(MyGameCanvas.lastStatus == 7 && MyGameCanvas.gameStatus == 99) {
			MyGameCanvas.lastStatus2 = 7;
		}
        if (MyGameCanvas.lastStatus == 7 && MyGameCanvas.gameStatus == 44) {
            MyGameCanvas.lastStatus2 = 7;
        } else if (MyGameCanvas.lastStatus == 32 && MyGameCanvas.gameStatus == 44) {
            MyGameCanvas.lastStatus2 = 32;
        }
        // Entering 32 always restarts its sub-state at 3 with step and move_CurIndex at 0.
        if (MyGameCanvas.gameStatus == 32) {
            map_CurStatus = 3;
        MyGameCanvas.move_CurIndex = 0;
        MyGameCanvas.step = 0;
        }
		if (MyGameCanvas.gameStatus == 39 || MyGameCanvas.gameStatus == 41) {
		MyGameCanvas.WRDB = false;
        }
		if (MyGameCanvas.gameStatus == 2) {
		MyGameCanvas.lastStatus2 = 2;
        }
    }
    /**
     * Shows the exit notice and, because setST zeroed index, calls GameMIDlet.quitApp on the 11th
     * call after entering this state, when index reaches 11.
     */
    private void drawQiut(Graphics g) {
        String s_str[] = {"正在退出游戏"};
        for (int i = 0; i < s_str.length; i++) {
            Tools.addObject((byte) 4, s_str[i], 88, 60 + i * 20, Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
        }
        if (++MyGameCanvas.index > 10) {
            GameMIDlet.quitApp();
        }
    }

	///1菜单
    int[][] str_menu = new int[][]{
            {0,   0, 80,  26},{0,  27, 80,  25},{0,  53, 79,  24},{17,  78,  45,  26},
            {0,105, 80, 25}, {0, 130, 79, 26}, {0, 157, 80, 25}, {0, 183,  80,  25},
            {0, 208, 79, 26},{17, 236, 46, 24},{19, 260, 44, 26},{17, 287, 45, 25},
    };
	///2菜单
    int[][] str_menu2 = new int[][]{
            {0,   0, 112, 26},{0, 27, 112, 25}
    };
    String[] menuStr = {"继续游戏", "新的开始", "选项设置", "帮助", "相关信息", "退出游戏", "更多游戏"};
    String[] menuStr2 = {"返回游戏", "保存游戏", "属性", "灵魂", "道具", "选项设置", "帮助", "回主菜单"};
    /**
     * 绘制菜单
     */
    private void drawMenu() {
        GameMap.setOff(0, 0);
        Tools.addObject(83, GameMap.setOffX, GameMap.setOffY, 20, (byte) 0, 0);
        byte[] motion = {0, 1, 2, 3, 4, 5, 1};
        Tools.addObject(136, 88, 173, 33, (byte) 0, 12);
        Tools.addObject((index > 5) ? 95 : 137, 88, 173, ((index > 5) ? str_menu2[motion[index]] : str_menu[motion[index]]), 33, (byte) 0, 13);
    }


	/**
	 * Soft-key captions sit 8 pixels in from each side of the 176-wide screen and 5 above its
	 * 208-pixel bottom, anchored BOTTOM|LEFT and BOTTOM|RIGHT so the text grows inward.
	 */
	public void drawKeyStr(String keyName_Left, String keyName_Right) {
        Tools.addObject((byte) 4, keyName_Left, GameMap.setOffX + 8, GameMap.setOffY + 208 - 5, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 9999);
        Tools.addObject((byte) 4, keyName_Right, GameMap.setOffX + 176 - 8, GameMap.setOffY + 208 - 5, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff, 9999);
    }

	/**
     * 询问是否打开音乐
     */
    private void drawIsSound() {
        // The question is centred horizontally at x = 88 with its bottom at y = 104, with 是 on the
        // left key and 否 on the right.
        String[] message = {"要打开音乐吗？"};
        Tools.addObject((byte) 4, message[0], (GameMap.setOffX + 88), GameMap.setOffY + 104, Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 50);
        drawKeyStr("是", "否");
    }

	/**
	 * Rectangles {x, y, width, height} in image 138, one per entry of menuStr3 at the same index,
	 * 0-12.
	 */
	int[][] str_other = {
            {19, 0, 43, 27}, {18, 27, 46, 26}, {17, 53, 47, 24}, {19, 77, 43, 26},///菜单 商城 读取 保存
            {17, 103, 47, 24}, {19, 127, 43, 22}, {19, 149, 44, 25}, {19, 175, 43, 26},///确定 返回 装备 使用
            {18, 201, 45, 26}, {19, 227, 43, 25}, {19, 252, 44, 24}, {17, 276, 46, 24},///丢弃 取消 购买 短信
            {0,300,80,26},///金钱道具
    };
     String[] menuStr3 = {"菜单", "商城", "读取", "保存",
            "确定", "返回", "装备", "使用",
            "丢弃", "取消", "购买", "短信",
            "金钱道具"};
    /**
     * 画左右按键
     *
     * @param left_type  左
     * @param right_type 右
     */
    private void drawButtom(int left_type, int right_type) {
		// Any type outside 0-12, such as -1, leaves that side empty, so a caller can show a single
		// button.
		if(left_type >= 0 && left_type <= 12) {
            Tools.addObject(138, GameMap.setOffX + 8, GameMap.setOffY + 208 - 5, str_other[left_type], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 100);
        }
        if(right_type >= 0 && right_type <= 12) {
            Tools.addObject(138, GameMap.setOffX + 176 - 8, GameMap.setOffY + 208 - 5, str_other[right_type], Graphics.BOTTOM | Graphics.RIGHT, (byte) 0, 100);
        }
    }
    /**
     * 绘制中间菜单
     */
    private void drawMidMenu() {
        // motion maps each of the eight menuStr2 rows to its label rectangle in str_menu; for
        // example row 2 uses str_menu[11].
        byte[] motion ={6,7,11,9,10,2,3,8};
        // Rows are 25 pixels apart: y = 104 - 25*(4 - i) + 25, so row 0 sits at 29 and row 7 at
        // 204; the highlight uses the same formula with index.
        Tools.addObject(136, (GameMap.setOffX + 88), GameMap.setOffY + 104 - 25 * (menuStr2.length / 2 - index) + 25, 33, (byte) 0, 12);
        for (int i = 0; i < menuStr2.length; i++) {
            Tools.addObject(137, GameMap.setOffX + 88, GameMap.setOffY + 104 - 25 * (menuStr2.length / 2 - i) + 25, str_menu[motion[i]], Graphics.BOTTOM | Graphics.HCENTER, (byte) 0, 13);
        }
        drawKeyStr("确定", "返回");
    }

    ///清屏
    public void drawCleanScreen(Graphics g, int color) {
        // Fills the fixed 176×208 area rather than a size read from the canvas.
        g.setColor(color);
        g.fillRect(0, 0, 176, 208);
    }

    /**
     * Sine of 0°, 10°, …, 90° times 1000; sin and cos fold every angle onto these ten entries,
     * truncating to 10° steps.
     */
    int drgee[] = {0, 174, 342, 500, 643, 766, 866, 940, 985, 1000};

    /**
     * Angles up to 180 reflect around 90, later ones around 270 with a negative sign: a = 30 gives
     * |90-30|/10 = 6, index 3, result 500; a = 210 gives |270-210|/10 = 6, result -500. a must not
     * be negative, since Java's % keeps the sign and the index would fall outside the table.
     */
    public int sin(int a) {
        if (180 - (a) % 360 >= 0) {
            return (drgee[(9 - Math.abs((90 - (a) % 360)) / 10)]);
        } else {
            return (drgee[(9 - Math.abs((270 - (a) % 360)) / 10)] * -1);
        }
    }

    /**
     * With r = a % 360: up to 90 reads drgee[9 - r/10], above 90 through 180 negates
     * drgee[(r-90)/10], between 180 and 270 negates drgee[9 - r%90/10], and 270 upward reads
     * drgee[r%90/10]. For example r = 240: 240 % 90 = 60, index 3, result -500.
     */
    public int cos(int a) {
        if (90 - a % 360 < 0 && a % 360 - 270 < 0) {
            if (180 - (a) % 360 >= 0) {
                return (drgee[(a % 360 - 90) / 10] * -1);
            } else {
                return (drgee[(9 - (a) % 360 % 90 / 10)] * -1);
            }
        } else {
            if (90 - (a) % 360 >= 0) {
                return (drgee[(9 - (a) % 360 / 10)]);
            } else {
                return (drgee[(a) % 360 % 90 / 10]);
            }
        }
    }
    /**
     * 绘制LOGO精灵动画
     */
    private void drawLogo(Graphics g, int status) {
        // Each splash state shows for a fixed number of frames, then calls keyPressed(48)
        // (Canvas.KEY_NUM0) as if that key were pressed. In states -3, -2 and -1 calls 1-19 draw
        // and the 20th hands over; state 20 does the same after 9 black frames.
        switch (status) {
            case -3:
                if (++index < 20) {
                    drawCleanScreen(g, 0xffffff);
                } else keyPressed(48);
                break;
            case -2:
                if (++index < 20) {
                    drawCleanScreen(g, 0xffffff);
                    Tools.addObject(134, 88, 104, 3, (byte) 0, 20);
                } else keyPressed(48);
                break;
            case -1:
                if (++index < 20) {
                    drawCleanScreen(g, 0x000000);
                    Tools.addObject(8, 88, 104, 3, (byte) 0, 20);
                } else keyPressed(48);
                break;
            case 20:
                // This check runs before the increment below, so it fires on the second call in
                // this state and resets both rank fields to 0.
                if (MyGameCanvas.index == 1) {
                    GameEngine.gameRank = 0;
                    engine.lastGameRank = 0;
                }
                if (MyGameCanvas.index == 2) {
                }
                if (++index < 10) {
                    drawCleanScreen(g, 0x000000);
                } else keyPressed(48);
                break;
            default:
                break;
        }
    }

	/**
	 * Digit cells {x, y, width, height}: digit n is a 10×11 cell at x = 10n.
	 */
	byte[][] imgNumData = new byte[][]{
            {0, 0, 10, 11}, {10, 0, 10, 11}, {20, 0, 10, 11}, {30, 0, 10, 11}, {40, 0, 10, 11}, {50, 0, 10, 11}, {60, 0, 10, 11}, {70, 0, 10, 11}, {80, 0, 10, 11}, {90, 0, 10, 11}
    };
    /**
     * Smaller 8-pixel-high digits starting at x = 5, each 5 wide except digit 2, which is 6.
     */
    byte[][] imgNum2Data = new byte[][]{
            {5, 0, 5, 8}, {10, 0, 5, 8}, {15, 0, 6, 8}, {20, 0, 5, 8}, {25, 0, 5, 8}, {30, 0, 5, 8}, {35, 0, 5, 8}, {40, 0, 5, 8}, {45, 0, 5, 8}, {50, 0, 5, 8}
    };

	/**
	 * Draws image 143 at the given position; no setOff offset is added, so the caller supplies the
	 * full coordinates.
	 */
	public void drawUiBg(int x, int y) {
        Tools.addObject(143, x + 0, y + 0, 20, (byte) 0, 0);
    }

}
