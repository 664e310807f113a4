/*
 * A MIDP canvas that draws one screen per frame, picked by the static gameStatus in paint. Each
 * paint call increments gameTime, which the screens use to blink text. Most drawing goes through
 * Tools.addObject, whose last argument acts as a layer value, and paint always ends with
 * drawAll(g). The dialogue path runs from initTalk, which parses coloured text into per-character
 * arrays and enters state 10, through drawTalk, which reveals one character per frame and pages on
 * key presses, to endTalk, which returns to state 7. The transition screens keep their frame
 * counters in the shared arrayIndex array.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MyGameCanvas extends Canvas {
    // 小字体
    protected static final Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // 字体的高度
    public static int strHeight = MyGameCanvas.FONT_SMALL.getHeight();
    /**
     * The starting value -2 makes the first paint draw the logo. gameStatus2 is the state that
     * drawClear moves to once its steps are done.
     */
    static byte gameStatus = -2, gameStatus2 = -2;// 游戏当前状态
    /**
     * A shared cursor whose meaning depends on the state: the highlighted row in the shop chooser,
     * the step counter in drawClear, and the page number in drawAbout.
     */
    static int index = 0;
    /**
     * Counts paint calls. Tests such as gameTime % 2 and gameTime % 3 use it to alternate colours
     * or hide text on some frames.
     */
    public static int gameTime = 0;
    GameEngine engine;
    static MyMessage msg;
    // 主角坐标
    static int role_X = bpPos[mr_CurPos][0], role_Y = bpPos[mr_CurPos][1];
    byte[] motion;
    /**
     * When true, paint draws the info overlay after the state's own drawing, so the overlay sits
     * over every screen.
     */
    public static boolean isInfo;

    /**
     * Picks the caption in drawTalk when the state is not 10. -2 shows a name label, -1 to 2 show
     * the "剧情" label, and any other value shows nothing.
     */
    static int cg_ID = 0;

    String shopStr[];

    /**
     * Rows are 30 px apart around the screen centre. Row i's y is 104 - 30*(len/2 - i) + 30; with
     * two entries that gives 104 and 134. Labels come from str_other through the local two-entry
     * motion table, so shopStr may hold at most two items. Only its length is used.
     */
    public void drawChooseShop() {
        drawChooseFrame(88 + GameMap.setOffX, 104 + GameMap.setOffY, 120, 30, shopStr.length, index);
        byte[] motion = {11, 12};
        Tools.addObject(136,
                88 + GameMap.setOffX,
                104 + GameMap.setOffY - 30 * (shopStr.length / 2 - index) + 30, 33, (byte) 0, 12);
        for (int i = 0; i < shopStr.length; i++) {
                Tools.addObject(138, 88 + GameMap.setOffX, 104 + GameMap.setOffY - 30 * (shopStr.length / 2 - i) + 30, str_other[motion[i]], 33, (byte) 0, 13);
        }
    }

    /**
     * Runs over several frames while the "please wait" text is shown. Frame 0 only draws the text,
     * frame 1 releases the loaded images, and frame 2 switches to gameStatus2. index must be 0
     * when this state starts.
     */
    public void drawClear() {
        Tools.addObject((byte) 4, "请稍后", 88 + GameMap.setOffX, 104 + GameMap.setOffY + 104, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 1);
        switch (index) {
            case 1:
                Tools.removeAllSinleImage(new int[]{});
                break;
            case 2:
                setST(gameStatus2);
                break;
        }
        index++;
    }

    /**
     * The prompt is skipped on every third frame, so it shows on two frames out of three.
     */
    public void drawKj() {
        Tools.addObject(83, GameMap.setOffX, GameMap.setOffY, 20, (byte) 0, 0);
        if (gameTime % 3 != 0) {
            Tools.addObject((byte) 4, "按任意键继续", 88 + GameMap.setOffX, 104 + GameMap.setOffY + 104 - 15, Graphics.HCENTER | Graphics.BOTTOM, 0xff0000, 0xffffff, 20);
        }
    }

    /**
     * Splits str into chunks of maxChar characters, rounding the count up. With 25 characters and
     * maxChar 12 there are 3 chunks, covering 0-12, 12-24 and 24-25. An empty string gives an
     * empty array. The count is held in a byte, so it must stay below 128 chunks.
     */
    public static String[] changeString(String str, int maxChar) {
        byte len = (byte) (str.length() / maxChar + (str.length() % maxChar == 0 ? 0 : 1));
        String[] data = new String[len];
        for (int i = 0; i < len; i++) {
            data[i] = str.substring(i * maxChar, Math.min(i * maxChar + maxChar, str.length()));
        }
        return data;
    }
    /**
     * option holds the answer lines and title holds the question text drawn by drawShowChoose in
     * state 50.
     */
    static String[] option;
    static String title;

    public void drawShowChoose(int x, int y) {
        drawTalkBox(x, y, 5000);
        String[] tmp = changeString(title, MaxNumOfLine);
        for (int i = 0; i < tmp.length; i++) {
            Tools.addObject((byte) 4, tmp[i], x + 7, y - 60 + i * 24, Graphics.TOP | Graphics.LEFT, 0xffffff, 5100);
        }
        drawBar(x, y - 104 - 24 * option.length / 2, 176, 24 * option.length, 5000);
        for (int i = 0; i < option.length; i++) {
            Tools.addObject((byte) 4, option[i], x + 88, y - 104 - 22 * option.length / 2 + 22 * 2 * i / 2 + 22, Graphics.HCENTER | Graphics.BOTTOM, choice == i ? (gameTime % 2 == 0 ? 0xff0088 : 0xffffff) : 0x000000, 5100);
        }
    }

    /**
     * Index into option of the highlighted answer.
     */
    static int choice;

    /**
     * 游戏界面绘制
     */
    protected void paint(Graphics g) {
        g.setFont(FONT_SMALL);
        // Incremented before any drawing, so every screen drawn in this frame sees the same new
        // value.
        gameTime++;
        switch (gameStatus) {
            case 31://logo
                drawLogo(g, 31);
            case -3:
                drawLogo(g, -3);
                break;
            case -2:
                drawLogo(g, -2);
                break;
            case -1:
                drawLogo(g, -1);
                break;
            case 1://加载
                drawCleanScreen(g, 0);
                drawLoad(g);
                break;
            case 2://菜单
                drawCleanScreen(g, 0);
                drawMenu();
                break;
            case 3://中间菜单
                drawCleanScreen(g, 0);
                drawMidMenu();
                break;
            case 4: //游戏设置
                drawOption(GameMap.setOffX, GameMap.setOffY);
                break;
            case 5:  //游戏帮助界面
                drawHelp(GameMap.setOffX, GameMap.setOffY);
                break;
            case 6:
                drawAbout(GameMap.setOffX, GameMap.setOffY);
                break;
            case 7:
                // The game logic advances before the frame is drawn. If it sets isBreak, the next
                // frame opens the pause screen (state 9).
                engine.runGame();
                if (GameEngine.isShowGame) {
                    engine.drawGame(g);
                } else {
                    drawCleanScreen(g, 0);
                }
                if (isBreak) {
                    gameStatus = 9;
                }
                break;
            case 8:
                drawCleanScreen(g, 0);
                setGameFinish();    //设置游戏结束
                break;
            case 9://暂停菜单
                drawCleanScreen(g, 0);
                drawChooseFrame(88 + GameMap.setOffX, 104 + GameMap.setOffY, 60, 30, 1, index);
                Tools.addObject((byte) 4, "暂停", 88 + GameMap.setOffX, 104 + GameMap.setOffY + 12, Graphics.HCENTER | Graphics.BOTTOM, gameTime % 3 == 0 ? 0xff0000 : 0xffffff, 12);
                Tools.addObject((byte) 4, "返回", 176 + GameMap.setOffX, 208 + GameMap.setOffY, Graphics.RIGHT | Graphics.BOTTOM, gameTime % 3 == 0 ? 0xff0000 : 0xffffff, 12);
                // Cleared each frame while paused, so that going back to state 7 does not pause
                // again at once.
                isBreak = false;
                break;
            case 10://对话
                // The dialogue is drawn over the live map, and sprites keep moving behind the text
                // box.
                engine.drawGame(g);
                engine.drawSprite();
                engine.moveSprite();
                drawTalk(GameMap.setOffX, GameMap.setOffY, 5000);
                break;
            case 14:
                if (GameEngine.isShowGame) {
                    engine.drawGame(g);
                } else {
                    drawCleanScreen(g, 0);
                }
                drawStartEffect(g);
                break;
            case 15:
                drawPassEffect(g);
                break;
            case 18:
                drawCleanScreen(g, 0);
                break;
            case 19:
                drawCleanScreen(g, 0);
                drawQiut(g);
                break;
            case 20: {
                drawLogo(g, 20);
                String openLoad[] = {"加载中", "请稍侯"};
                for (int i = 0; i < openLoad.length; i++) {
                    Tools.addObject((byte) 4, openLoad[i], 88, 104 + strHeight / 2 + i * 20, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 1);
                }
                break;
            }
            case 21:
                drawCleanScreen(g, 0);
                drawExit(g);
                break;
            case 26:
                drawCleanScreen(g, 0);
                drawIsSound();
                break;
            case 32:
            case 40:
                drawMap();
                break;
            case 33:
                drawUiPro(GameMap.setOffX, GameMap.setOffY);
                break;
            case 34:
                drawUiSoul(GameMap.setOffX, GameMap.setOffY);
                // The bag is sorted after it is drawn on every frame of this state.
                sortBag(GameEngine.soulBag);
                break;
            case 35:
                drawUiItem(GameMap.setOffX, GameMap.setOffY);
                sortBag(GameEngine.itemBag);
                break;
            case 37:
                drawUiShop(GameMap.setOffX, GameMap.setOffY);
                break;
            case 38:
                drawMapChoose(88 + GameMap.setOffX, 104 + GameMap.setOffY, 2);
                break;
            case 39:
            case 41:
                drawSave(GameMap.setOffX, GameMap.setOffY, 10);
                break;
            case 42:
                drawMapLoad();
                break;
            case 43:
                drawCleanScreen(g, 0);
                drawCG();
                drawTalk(GameMap.setOffX, GameMap.setOffY, 5000);
                break;
            case 44:
                drawChooseShop();
                break;
            case 45:
                drawCleanScreen(g, 0);
                drawJZ();
                break;
            case 46:
                drawCleanScreen(g, 0);
                drawClear();
                break;
            case 47:
                drawCleanScreen(g, 0);
                drawRMBShop(GameMap.setOffX, GameMap.setOffY);
                break;
            case 48:
                drawKj();
                break;
            case 49:
                drawShopInRank(GameMap.setOffX, GameMap.setOffY);
                break;
            case 50://显示选项
                engine.drawGame(g);
                engine.drawSprite();
                engine.moveSprite();
                drawShowChoose(GameMap.setOffX, GameMap.setOffY + 208);
                break;
            case 99:
                drawCleanScreen(g, 0);
                msg.drawPP(g, GameMap.setOffX, GameMap.setOffY);
                break;
            case 100:
                engine.drawGame(g);
                drawPickSoul();
                break;
            case 115://更多游戏
                drawCleanScreen(g, 0);
                drawMoreGame(GameMap.setOffX, GameMap.setOffY);
                break;
        }
        // The overlay is added after the state's objects, so it is drawn on top of them.
        if (isInfo) {
            drawInfo();
        }
        // Called for every state, including states with no case here.
        drawAll(g);
    }

    /**
     * The bar is 176 px wide at allInitIndex 5 and grows by 176/5 per step; at step 2 it is 70 px.
     */
    private void drawLoadSave(Graphics g) {
        Tools.addObject((byte) 1, GameMap.setOffX, GameMap.setOffY + 180, engine.allInitIndex * 176 / 5, 2, true, Graphics.LEFT | Graphics.BOTTOM, 0x00FF00, 9000);
    }
    /**
     * Index of the tip drawn during loading. It is picked only when initIndex is 0, so one tip
     * stays for the whole load.
     */
    int num_Load;
    /**
     * Characters per line of the loading tip; it is also the cap on how many lines are drawn.
     */
    byte rowNums;
    static byte curWord;
    String[] str_Load;
    boolean isBreak;

    /**
     * While initIndex is below 42 the loading screen is drawn. The bar width is 136*initIndex/41,
     * for example 66 px at step 20. initGame is called every frame. When it returns true, the view
     * is centred on the controlled sprite, the state moves to the start effect (14), and initIndex
     * goes back to 0 so the next load picks a new tip.
     */
    private void drawLoad(Graphics g) {
        if (engine.initIndex < 42) {
            if (engine.initIndex == 0) {
                num_Load = Math.abs(GameEngine.nextInt(11));
            }
            drawUiBg(GameMap.setOffX, GameMap.setOffY);
            Tools.addObject(86, 88 + GameMap.setOffX, 104 + GameMap.setOffY - 10 + 104, 0, 0, 174, 48, 33, (byte) 0, 1);
            Tools.addObject(86, 88 + GameMap.setOffX - 87 + 20, GameMap.setOffY + 104 - 10 + 104 - 28, 20, 48, 136 * engine.initIndex / 41, 8, 20, (byte) 0, 1);   //加载图

            int shengCiLen = str_Load[num_Load].length();
            // When the tip length is an exact multiple of rowNums, this count includes one extra
            // line, which comes out as an empty substring.
            byte shengCiHang = (byte) (shengCiLen / rowNums + 1);
            for (int i = 0; i < Math.min(rowNums, shengCiHang); i++) {
                Tools.addObject((byte) 4, str_Load[num_Load].substring(rowNums * i, rowNums * i + rowNums < shengCiLen ? rowNums * i + rowNums : shengCiLen)
                        , GameMap.setOffX + 10, GameMap.setOffY + 10 + i * 24, Graphics.TOP | Graphics.LEFT, 0xffffff, 2);
            }
        }
        if (engine.initGame()) {
            engine.initIndex = 42;
            GameMap.setOffX = engine.map.getSetOffX(GameEngine.sprite[GameEngine.spriteIndex].x + 12);
            GameMap.setOffY = engine.map.getSetOffY(GameEngine.sprite[GameEngine.spriteIndex].y);
            setST((byte) 14);
            engine.initIndex = 0;
        }
    }

    /**
     * First character of the dialogue page being shown.
     */
    static int startIndex = 0;
    static short talkType;
    static boolean talkIsOver = false;
    /**
     * Characters per title line in drawShowChoose.
     */
    static int MaxNumOfLine = 12;
    /**
     * The literal string "null" means no name is shown. Any other name gets a full-width colon
     * added.
     */
    static String speaker;
    static byte headIcon;
    static byte derection;
    /**
     * One entry per visible character; colDat holds the colour code of the character at the same
     * index.
     */
    static String[] talk;
    static char[] colDat;
    /**
     * A dialogue page holds 2 lines of 11 characters, so ROW_MAX * COL_MAX = 22 characters.
     */
    static final byte COL_MAX = 11, ROW_MAX = 2;

    /**
     * 绘制对话框
     */
    static void drawTalkBox(int x, int y, int lev) {
        Tools.addObject(153, x, y, 36, (byte) 0, lev);
        Tools.addObject(153, x + 88, y, 36, (byte) 1, lev);
    }
    /**
     * One past the last character revealed so far; it never goes beyond the end of the current
     * page.
     */
    static int endIndex;
    static int speekFlag;
    /**
     * An iconID of -1 hides the portrait. iconPos 0 puts it on the left; any other value
     * right-aligns it at x + 174.
     */
    static int iconID, iconPos;

    /**
     * Code 'A' and any unknown code both give the same cyan; 'B' gives red.
     */
    public static int getColor(char c) {
        switch (c) {
            case 'A':
                return 0x6DFFFC;
            case 'B':
                return 0xFF0000;
        }
        return 0x6DFFFC;
    }

    /**
     * Each '#' and the character after it form a colour code, so the first pass subtracts 2 per
     * '#'. For "ab#Bcd" this gives 4 entries: a, b, c, d with codes A, A, B, B. A code stays in
     * force until the next one. A '#' must not be the last character and must not be used as a
     * code letter, or the counts will not match.
     */
    public static void getChangeString(String str) {
        int strLen = str.length();
        int tempLen = strLen;

        for (int i = 0; i < strLen; i++) {
            if (str.charAt(i) == '#') {
                tempLen -= 2;
            }
        }

        talk = new String[tempLen];
        colDat = new char[tempLen];
        tempLen = 0;
        char col = 'A';
        for (int i = 0; i < strLen; i++) {
            char c = str.charAt(i);
            if (c == '#') {
                col = str.charAt(++i);
            } else {
                talk[tempLen] = c + "";
                colDat[tempLen] = col;
                tempLen++;
            }
        }
    }

    /**
     * Resets the paging indices, parses the text into talk and colDat, and switches to dialogue
     * state 10.
     */
    public static void initTalk(int icon, int pos, String title, String text, boolean isBattle) {
        iconID = icon;
        iconPos = pos;
        startIndex = 0;
        endIndex = 0;

        speaker = title;
        if (!speaker.equals("null")) {
            speaker += "：";
        }

        speekFlag = startIndex;
        getChangeString(text);
        setST((byte) 10);
    }
    static boolean talkkeyPressed = false;
    static boolean isToMap;

    /**
     * Called once per frame. A key press does one of three things: ends the talk if all text is
     * shown, fills the current page at once if it is still revealing, or starts the next page at
     * endIndex. For a 30-character text, page one shows 0-22. The next press moves startIndex to
     * 22, letters 22-30 then appear, and a press after that ends the talk. Ending the talk returns
     * before any drawing.
     */
    public static void drawTalk(int x, int y, int lev) {
        int max = talk.length;
        if (talkkeyPressed) {
            talkkeyPressed = false;
            if (endIndex >= max) {
                endTalk();
                return;
            } else if (endIndex < startIndex + ROW_MAX * COL_MAX) {
                endIndex = Math.min(startIndex + ROW_MAX * COL_MAX, max);
            } else {
                startIndex = endIndex;
            }
        }
        drawTalkBox(x, y + 208, 5000);
        int tx = x + 10;
        int ty = y + 208 - 34 + strHeight / 2;
        if (gameStatus == 10) {
            if (!speaker.equals("null")) {
        Tools.addObject((byte) 4, speaker, tx, ty - 20, Graphics.LEFT | Graphics.BOTTOM, 0x2f2b00, 0xffff90, lev + 1);
            }
            if (iconID != -1) {
                short imgHead = GameEngine.getSpriteImage("head" + iconID);
                Tools.addObject(imgHead, x + (iconPos == 0 ? 2 : 174 - Tools.getImage(imgHead).getWidth()), y + 208 - 64, Graphics.LEFT | Graphics.BOTTOM, iconPos == 0 ? (byte)0 : (byte)1, lev);
            }
        } else {
            if (GameEngine.gameRank != 36) {
                switch (cg_ID) {
                    case -2:
                        Tools.addObject((byte) 4, "赤辕:", x + 10, ty - 20, 36, 0x2f2b00, 0xffff90, 5000);
                        break;
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                        Tools.addObject((byte) 4, "剧情", x + 10, ty - 20, 36, 0x2f2b00, 0xffff90, 5000);
                        break;
                }
            }
        }
        int start = startIndex;
        int count = 0;
        int end;
        // Draws the revealed range in rows of up to COL_MAX characters, spaced strHeight apart and
        // 20 px between rows.
        do {
            end = Math.min(start + COL_MAX, endIndex);
            for (int i = start; i < end; i++) {
                Tools.addObject((byte) 4, talk[i], tx + (i - start) * strHeight, ty + 20 * count, Graphics.LEFT | Graphics.BOTTOM,
                        getColor(colDat[i]), lev);//显示对话
            }
            start = end;
            count++;
        } while (end < endIndex);
        // Reveals one more character per frame until the page or the text ends.
        if (endIndex < Math.min(startIndex + ROW_MAX * COL_MAX, max)) {
            endIndex++;
        }
    }

    public static void endTalk() {
        setST((byte) 7);
    }

    /**
     * th and v are the tile columns and rows of the end-of-stage effect. side is the tile size,
     * effectSpeed is the delay before the next row starts, arrayIndex holds the per-row counters,
     * and effectTime is the effect's length.
     */
    byte th;
    byte effectSpeed;
    byte sideAdd;
    int side, v;
    int[] arrayIndex;
    int effectTime;

    /**
     * Each tile draws a filled square centred on its tile centre, with size min(2*counter, side).
     * For example, side 44 and counter 10 give a 20 px square. When row 0 reaches effectTime, the
     * player's stats are copied into passRankData. The state then goes to the map (32) if isToMap
     * is set. Otherwise it goes to state 2 if hp is 0 or less outside ranks 46 and 0, or to
     * loading (1) if not. The counters are reset.
     */
    private void drawPassEffect(Graphics g) {
        curWord=0;
        if (arrayIndex[0] < effectTime) {
            for (int j = 0; j < v; j++) {
                for (int i = 0; i < th; i++) {
                    Tools.addObject((byte) 1, GameMap.setOffX + side / 2 + i * side - (arrayIndex[j] > side / 2 ? side / 2 : arrayIndex[j]),
                            GameMap.setOffY + side / 2 + j * side - (arrayIndex[j] > side / 2 ? side / 2 : arrayIndex[j]),
                            arrayIndex[j] * 2 > side ? side : arrayIndex[j] * 2, arrayIndex[j] * 2 > side ? side : arrayIndex[j] * 2, true, 20, 0, 500);
                }
            }
            GameSprite.isRage = false;
        } else {
            GameSprite.passRankData[0] = GameEngine.sprite[GameEngine.spriteIndex].level;
            GameSprite.passRankData[1] = GameEngine.sprite[GameEngine.spriteIndex].hp;
            GameSprite.passRankData[2] = GameEngine.sprite[GameEngine.spriteIndex].mp;
            GameSprite.passRankData[3] = GameEngine.sprite[GameEngine.spriteIndex].exp;
            GameSprite.passRankData[4] = GameSprite.hp_ex;
            GameSprite.passRankData[5] = GameSprite.mp_ex;
            GameSprite.passRankData[6] = GameSprite.attack_ex;
            GameSprite.passRankData[7] = GameSprite.defend_ex;
            GameSprite.passRankData[8] = GameSprite.flash_ex;
            if (isToMap) {
                GameMap.setOff(role_X - 88, role_Y - 104);
                setST((byte) 32);
            } else {
                if (GameEngine.sprite[GameEngine.spriteIndex].hp <= 0 && (GameEngine.gameRank != 46) && (GameEngine.gameRank != 0)) {//失败
                    setST((byte) 2);
                } else {//成功
                    setST((byte) 1);
                }
            }
            for (int i = 0; i < v; i++) {
                arrayIndex[i] = 0;
            }
        }
        // Row 0 always advances. Each following counter only starts once the previous one passes
        // effectSpeed, so the rows begin one after another.
        arrayIndex[0]++;
        for (int i = 0; i < arrayIndex.length - 1; i++) {
            if (arrayIndex[i] > effectSpeed) {
                arrayIndex[i + 1]++;
            }
        }
    }

    /**
     * Uses the last arrayIndex entry as a frame counter for 10 frames. Four 400 by 400 objects are
     * drawn, centred on the screen, with start values 0, 90, 180 and 270, and a second value (10 -
     * counter)*9 that falls from 90 to 9. The player sprite keeps running meanwhile. At the end
     * the state becomes play (7), the area name is shown unless Script.isNormal is set, and the
     * stage music loops.
     */
    private void drawStartEffect(Graphics g) {
        if (arrayIndex[arrayIndex.length - 1] < 10) {
            for (int i = 0; i < 4; i++) {
                Tools.addObject((byte) 2, GameMap.setOffX - 200 + 88, GameMap.setOffY - 200 + 104, 400, 400, 90 * i, (10 - arrayIndex[arrayIndex.length - 1]) * 9, true, 20, 0, 9999);
            }
            GameEngine.sprite[GameEngine.spriteIndex].run();
        } else {//动画结束
            setST((byte) 7);
            if (!Script.isNormal) {
                setInfo(new String[]{"" + GameMap.areaName[GameEngine.gameRank]}, 10, 104);//地图名称
            }
            SoundPlayerUtil.playmusic(GameMap.BGM, -1);
            arrayIndex[arrayIndex.length - 1] = 0;
        }
        arrayIndex[arrayIndex.length - 1]++;
    }
    //关于
    private static final String strAbout[] = {"示例游戏", "开发:", "示例工作室", "客服电话", "000-00000000", "客服邮箱", "support@", "mail.example"};
    int[] cols, helpColor;
    private int pages;

    /**
     * Shows 8 lines per page, with pages = ceil(length / 8). The wrap maps index -1 to the last
     * page and index pages to page 0, so index is expected to change by one step at a time. The
     * "<<" and ">>" markers only appear when there is a page in that direction.
     */
    private void drawAbout(int x, int y) {
        drawUiBg(x, y);
        Tools.addObject(137, x + 88, y + 15, str_menu[4], 3, (byte) 0, 1);
        Tools.addObject((byte) 1, x + 6, y + 30, 164, 1, true, 20, 0xFFFF02, 2);
        pages = (strAbout.length - 1) / 8 + 1;
        if (index >= pages || index < 0)
        {
            index = (index + pages) % pages;
        }
        int start = index * 8;
        for (int i = 0; i < 8 && start + i < strAbout.length; i++) {
            Tools.addObject((byte) 4, strAbout[start + i], 88, 35 + i * 19, Graphics.HCENTER | Graphics.TOP, 0xffffff, 10);
        }
        if (index != 0) {
            Tools.addObject((byte) 4, "<<", 88 - 1, 206, Graphics.RIGHT | Graphics.BOTTOM, gameTime % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        if (index != pages - 1) {
            Tools.addObject((byte) 4, ">>", 88 + 1, 206, Graphics.LEFT | Graphics.BOTTOM, gameTime % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        drawButtom(-1, 5);
    }
}
