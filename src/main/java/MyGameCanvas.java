import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's single full-screen MIDP Canvas. The class is final, and its static fields are
 * shared by every instance and serve as shared game state: GameEngine, Script and the save code
 * read and write them directly, and code that holds no reference reaches the live canvas through
 * me. The constructor turns on full-screen mode, stores the instance in me, then creates the
 * GameEngine. The screen is fixed at 176×208, three system fonts are loaded once, and the class
 * defines the key codes, the ST_ status codes and the static status fields, which all begin at
 * ST_SP.
 *
 * The class is a state machine keyed on the static gameStatus byte. paint increments gameTime,
 * which the screens use to blink text and pace walk frames, and draws the screen picked by
 * gameStatus. setST switches state, zeroes the shared per-state counter index and records where
 * the player came from, and each draw method advances its state by one frame per call. A splash
 * sequence (drawLogo) and a paced loading screen (drawJZ) run first, spreading engine,
 * effect-data, inventory and save-data setup over separate frames before handing over to state
 * 26. Most draw methods do not paint directly: they queue images, lines, text and numbers with
 * Tools.addObject, whose last argument is a draw level, and drawAll then sorts the queue by
 * level and paints it at the end of every paint. Menu and button methods pass image regions from
 * the tables in this class. The draw methods take world coordinates, usually built from the
 * camera offset GameMap.setOffX/setOffY, so what appears on screen depends on the camera
 * position. sin and cos give integer trigonometry scaled by 1000.
 *
 * keyPressed switches on gameStatus, then on keyCode; KEY_UP, KEY_DOWN, KEY_LEFT and KEY_RIGHT
 * are paired with KEY_NUM2/8/4/6, KEY_OK and KEY_NUM5 select, and KEY_LS and KEY_RS are the two
 * soft keys. Each screen edits shared static cursors (index, index2, choice, f_CurPos), mode
 * flags (isChange, isChange2, isDQ) and GameEngine's static inventories, and moves on through
 * setST. Overlay screens record their origin in lastStatus2, so their back key returns to 7 (the
 * screen whose keys go to engine.ctrl) or to 32 (the node map). The result of
 * MyMessage.canSendAgian(msg.getPPIndex(n)) picks between two rule sets: map movement limits for
 * n = 4, and full versus 30 percent prices for n = 6. Almost all input state is static, so it
 * survives across screens; only engine, the cursor helpers changeIndex/index2, the mode flags
 * and the menu arrays belong to the instance.
 *
 * The dialogue path runs from initTalk, which parses coloured text into per-character arrays and
 * enters state 10, through drawTalk, which reveals one character per frame and pages on key
 * presses, to endTalk, which returns to state 7. The transition screens keep their frame
 * counters in the shared arrayIndex array.
 *
 * The world-map tables are parallel arrays indexed by node, 24 rows each. fMoveData rows hold
 * four walkable flags followed by four target node indices, a 0 flag pairing with target -1 and
 * an empty spPos slot, while spPos holds the two screen points of each direction's connecting
 * line. The direction slots run up, down, left, right, the same order as KEY_UP..KEY_RIGHT, and
 * each link is stored from both ends with its points swapped: node 0 goes right to node 1 along
 * {64,230}-{73,221}, and node 1 goes left back to 0 along {73,221}-{64,230}. drawMap draws the
 * map once per frame: markers for each point, dots along the routes, arrows around the cursor
 * point f_CurPos, a preview panel from drawSLT and a scrolling caption from drawPropShow. It
 * runs a small state machine on map_CurStatus that walks the player's figure between points and,
 * on arrival, starts a level: 0 and 1 animate the cursor, 2 and 3 walk the figure along a route,
 * 4 and 5 lift the figure and drop it onto the cursor. mr_CurPos, mr_LastPos and mr_TmpPos are
 * point indices, step is the current leg of a walk, and role_X and role_Y are the figure's
 * position, which runToPoint moves while AdjustSrceen_Map scrolls the camera.
 *
 * drawUiPro reads the selected sprite's stats from engine and draws three bars and a column of
 * values. drawUiSoul lays out the equipped soul slots on the cfPos positions and the bag on the
 * cfPos2 grid, two pages of 18 cells; it draws the cursor at index, a second marker at
 * changeIndex while isChange is set, and then looks up the info text of the soul under the
 * cursor. drawCF animates that cursor by stepping through four frames, advancing once for every
 * marker it draws. Each bag is a short[][] whose rows hold an id in column 0 (-1 means an empty
 * slot) and a count in column 1; canSetToBag adds items to a bag while setting a pickup or
 * purchase message. On the item bag and shop screens gameStatus decides which popup text and
 * which message appear, index is the bag cursor, and isChange, isChange2, index2 and changeIndex
 * decide whether the bag grid, the equipped row or the popup has the focus. drawHelp pages
 * through a fixed array of story, control and skill text eight lines at a time, and drawOption
 * shows three setting rows whose values are read from SoundPlayerUtil and GameSprite; both call
 * drawUiBg first and drawButtom last.
 *
 * Persistent data lives in the RMS record store "sg_mxjy" (db, reCordName). Records 1 and 2 are
 * the save slots (slot k is record k+1), and record 3 holds MyMessage.PPData. writeDB is a step
 * machine: call it once per frame until it returns true. Resizing an array that writeDB saves
 * changes the save record layout.
 */
public final class MyGameCanvas extends Canvas {

    /* ========================================
     * Screen constants
     * ======================================*/
    public static final int SCREEN_WIDTH = 176;
    /**
     * These dimensions are fixed, not read from the device, and side, tileRows and effectTime
     * below are derived from them.
     */
    public static final int SCREEN_HEIGHT = 208;
    public static byte startRank=0;//开始游戏时的关卡
    /* ========================================
     * Fonts
     * ======================================*/

    // 小字体
    protected static final Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * All three fonts are resolved once at class load. strHeight reads FONT_SMALL, so it must stay
     * declared after it, or class initialisation would call getHeight on a null font.
     */
    protected static final Font FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    protected static final Font FONT_LARGE = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * 字符串行高（字体的高度）
     * Set once when the class initialises, from the small font's height; drawIsSave uses it
     * to centre the saving label vertically inside its bar, and it shifts the option labels
     * and values.
     */
    public static int strHeight = FONT_SMALL.getHeight();

    /* ========================================
     * Key constants
     * ======================================*/
    public static final int KEY_UP = -1;
    /**
     * Arrow, soft, OK and back keys use negative device key codes. The digit, star and pound
     * constants use character codes, which equal MIDP's Canvas.KEY_NUM0..KEY_NUM9, KEY_STAR and
     * KEY_POUND, so '0' is 48.
     */
    public static final int KEY_DOWN = -2;
    public static final int KEY_LEFT = -3;
    public static final int KEY_RIGHT = -4;

    /**
     * 左功能键
     */
    public static final int KEY_LS = -6;
    /**
     * 右功能键
     */
    public static final int KEY_RS = -7;
    /**
     * 确定键
     */
    public static final int KEY_OK = -5;
    /**
     * 返回键
     */
    public static final int KEY_BACK=-11;
    /**
     * 数字键0
     */
    public static final byte KEY_0 = '0';
    /**
     * 数字键1
     */
    public static final byte KEY_1 = '1';
    /**
     * 数字键2
     */
    public static final byte KEY_2 = '2';
    /**
     * 数字键3
     */
    public static final byte KEY_3 = '3';
    /**
     * 数字键4
     */
    public static final byte KEY_4 = '4';
    /**
     * 数字键5
     */
    public static final byte KEY_5 = '5';
    /**
     * 数字键6
     */
    public static final byte KEY_6 = '6';
    /**
     * 数字键7
     */
    public static final byte KEY_7 = '7';
    /**
     * 数字键8
     */
    public static final byte KEY_8 = '8';
    /**
     * 数字键9
     */
    public static final byte KEY_9 = '9';
    /**
     * 数字键*
     */
    public static final byte KEY_STAR = '*';

    /**
     * 数字键#
     */
    public static final byte KEY_SHARP = '#';
    /* ========================================
     * Game status
     * ======================================*/
    protected static final byte ST_M = -3;

    /**
     * ST_SP is the starting value of all four status fields further down.
     */
    protected static final byte ST_SP = -2;

    protected static final byte ST_CP = -1;

    protected static final byte ST_LOAD = 1;

    protected static final byte ST_MENU = 2;

    /**
     * 中菜单
     */
    protected static final byte ST_MIDMENU = 3;

    /**
     * 设置
     */
    protected static final byte ST_SETUP = 4;

    protected static final byte ST_HELP = 5;

    protected static final byte ST_ABOUT = 6;

    protected static final byte ST_PLAY = 7;

    protected static final byte ST_OVER = 8;

    protected static final byte ST_PAUSE = 9;

    /**
     * 对话
     */
    protected static final byte ST_TALK = 10;

    /**
     * Status codes are not contiguous: 0, 11–13, 16, 17, 22–25 and 27–30 belong to no
     * constant, so compare a status against these names rather than by position or range.
     */
    protected static final byte ST_START_EFFECT = 14;

    protected static final byte ST_PASS_EFFECT = 15;

    /**
     * 通关状态
     */
    protected static final byte ST_PASS_GAME = 18;

    protected static final byte ST_QIUT = 19;

    protected static final byte ST_LOAD1 = 20;

    protected static final byte ST_EXIT=21;

    protected static final byte ST_ISSOUND=26;

    protected static final byte ST_SONGGE = 31;

    /**
     * 大地图状态
     */
    protected static final byte ST_MAP = 32;

    protected static final byte ST_UI_PRO = 33;

    /**
     * 灵魂
     */
    protected static final byte ST_UI_SOUL = 34;

    /**
     * 道具
     */
    protected static final byte ST_UI_ITEM = 35;

    /**
     * 返回游戏
     */
    protected static final byte ST_UI_BACK = 36;

    /**
     * 商城
     */
    protected static final byte ST_UI_SHOP = 37;

    /**
     * 大地图选择
     */
    protected static final byte ST_MAP_CHOOSE = 38;

    /**
     * 写档
     */
    protected static final byte ST_WDB = 39;

    /**
     * 大地图传送
     */
    protected static final byte ST_MAP_CS = 40;

    protected static final byte ST_RDB = 41;

    /**
     * 大地图读档
     */
    protected static final byte ST_MAP_LOAD = 42;

    /**
     * cg动画
     */
    protected static final byte ST_CG = 43;

    /**
     * 选择商品
     */
    protected static final byte ST_CHOOSESHOP = 44;

    protected static final byte ST_JZ = 45;

    protected static final byte ST_CLEAR = 46;

    /**
     * 开机
     */
    protected static final byte ST_KJ = 48;
    /**
     * 商店
     */
    protected static final byte ST_SHOP = 49;
    /**
     * 选择
     */
    protected static final byte ST_CHOOSE = 50;

    /**
     * Current screen state, one of the ST_ codes; it is static and package-visible, so other
     * classes read and set it directly, and it selects the branch of paint and keyPressed.
     * It starts at ST_SP (-2), a splash state handled by drawLogo, so the first paint draws
     * the logo; the first key press moves to -1 and the second to 45, and state -3 leads
     * into -2 the same way. State 9 writes this field directly, and every other change goes
     * through setST. Screen codes used include 7 (gameplay, which gets key releases), 9
     * (pause), 2, 45, 47, 48, 99 (`ST_PAY`) and 100 (`ST_PICKSOUL`). toCG sets it to 43,
     * drawMapLoad passes 32 to setST, and drawSave compares it with 39 to pick its button
     * layout. 37 and 49 turn on the shop price lines, 49 also takes ids from itemShopInRank,
     * and 7 selects the "获得" pickup message.
     */
    static byte gameStatus = ST_SP;
    /**
     * Fallback return target for states 4, 5, 39 and 41 when lastStatus2 is neither 7 nor
     * 32; state 6 returns to it unconditionally. lastStatus, lastStatus2 and gameStatus2
     * start at ST_SP like gameStatus, so until something assigns them all four hold the same
     * value.
     */
    static byte lastStatus = ST_SP;
    /**
     * Origin of the current overlay screen, kept across state changes: setST sets it to 7 or
     * 32 when state 3 or 44 is entered from them (or 99 from 7), and to 2 whenever state 2
     * is entered; other transitions leave it unchanged. keyPressed compares it only with 7
     * and 32 to decide where back, continue and exit lead; state 44 passes it straight to
     * setST.
     */
    static byte lastStatus2 = ST_SP;
    /**
     * Holds the screen id (7, 32 or 37) that applied when the code switched to state 46; it
     * is always assigned immediately before setST(ST_CLEAR) and is never read in keyPressed.
     * drawClear moves to this state once its steps are done.
     */
    static byte gameStatus2 = ST_SP;
    /**
     * Shared per-state counter and cursor; setST zeroes it on every change, so its meaning
     * depends on gameStatus. It is the frame counter from state entry in drawQiut, drawLogo,
     * `drawExit` and `setGameFinish`, the step counter in drawClear, and the page number in
     * drawHelp and drawAbout. In the menus it is the highlighted row: in state 3 it runs
     * 0..menuStr2.length-1 (0..7), in state 4 and drawOption 0..2, and it is also the
     * highlighted row of drawMapChoose, the shop chooser, `drawMoreGame` and `drawRMBShop`.
     * In state 34 it runs 0..46, where 0..10 are equipped slots and 11..46 are bag cells. In
     * states 35, 37 and 49 it runs over a 6-wide grid of two pages of 18 slots, 6 columns by
     * 3 rows (0–17 show the first page, 18 and up the second; shop cells run 0 to 35). In
     * states 39/41 it is the selected save slot below RECORDMAX, also the slot handed to
     * writeDB.
     */
    static int index = 0, m_index = 0;
    static boolean isNewGame = true;
    /**
     * 游戏时间
     * Counts paint calls. Tests such as gameTime % 2 and gameTime % 3 use it to alternate
     * colours, for example the blink colour of arrows and the selected option, or to hide
     * text on some frames.
     */
    public static int gameTime = 0;

    public static boolean isMusic = true;//声音开启的状态
    public final byte maxLineNums = 12;
    /* ========================================
     * 变量
     * ======================================*/
    /**
     * Receives every raw key in state 7 through ctrl, and is asked to reset the game (allInitGame)
     * or place sprites (initSpirateXY) when a game is started or loaded.
     */
    GameEngine engine;
    /**
     * Null until the first MyGameCanvas is constructed, and a later construction replaces it.
     */
    static MyGameCanvas me;

    /* ========================================
     * Constructor
     * ======================================*/
    public MyGameCanvas() {
        // Full-screen mode is set before anything else in the constructor, so the canvas covers
        // the display from its first paint.
        setFullScreenMode(true);
        // me is assigned before the engine is built, so it is already set while new GameEngine()
        // runs.
        me = this;
        engine = new GameEngine();
    }

    int[] soulInfoColor = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    int lastSetOffX = 0, lastSetOffY = 0;
    /**
     * Indices into the three-entry cols table, so it holds only the values 0, 1 and 2. It is
     * read at i + index*8 for every shown help line, so it needs at least strOper.length
     * entries.
     */
    int[] helpColor = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 0, 2, 1, 1, 1, 1, 2, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 2, 1, 1, 1, 2, 1, 1, 2, 1, 1, 1, 2,
        1, 1, 1};

    final int ROW_NUMBER = 8;
    boolean isClose = false, isBack = false;
    int soundIsOpen = 0;
    boolean isBreak = false;
    /**
     * 大地图各点四个方向的连线坐标
     */
    public short[][][][] spPos = {
        {{},
         {},
         {{42, 227}, {34, 218}},
         {{64, 230}, {73, 221}}},
        {{}, {}, {{73, 221}, {64, 230}}, {{97, 225}, {104, 236}}},
        {{}, {}, {{104, 236}, {97, 225}}, {{126, 241}, {138, 232}}},
        {{{138, 206}, {125, 188}}, {}, {{138, 232}, {126, 241}}, {{166, 228}, {183, 231}}},
        {{{102, 154}, {93, 140}}, {{125, 188}, {138, 206}}, {}, {{138, 181}, {165, 185}}},
        {{{209, 175}, {220, 163}}, {}, {{165, 185}, {138, 181}}, {}},
        {{}, {{220, 163}, {209, 175}}, {{208, 133}, {184, 125}}, {}},
        {{}, {}, {{134, 115}, {110, 118}}, {{184, 125}, {208, 133}}},
        {{{82, 105}, {86, 84}}, {{93, 140}, {102, 154}}, {}, {{110, 118}, {134, 115}}},
        {{}, {{86, 84}, {82, 105}}, {}, {{116, 65}, {135, 62}}},
        {{}, {}, {{135, 62}, {116, 65}}, {{174, 65}, {196, 71}}},
        {{}, {}, {{196, 71}, {174, 65}}, {{234, 84}, {251, 95}}},
        {{}, {}, {{251, 95}, {234, 84}}, {{283, 113}, {296, 124}}},
        {{}, {{320, 147}, {327, 158}}, {{296, 124}, {283, 113}}, {{327, 127}, {340, 120}}},
        {{{217, 226}, {232, 218}}, {{217, 243}, {231, 254}}, {{183, 231}, {166, 228}}, {}},
        {{}, {}, {{232, 218}, {217, 226}}, {{265, 222}, {277, 231}}},
        {{}, {}, {{231, 254}, {217, 243}}, {{263, 260}, {277, 254}}},
        {{{277, 231}, {265, 222}}, {{277, 254}, {263, 260}}, {}, {{308, 238}, {322, 228}}},
        {{{327, 159}, {320, 146}}, {{340, 189}, {340, 202}}, {}, {}},
        {{}, {}, {{340, 120}, {327, 127}}, {{370, 106}, {382, 100}}},
        {{}, {}, {{382, 100}, {370, 106}}, {{412, 100}, {424, 106}}},
        {{}, {}, {{424, 106}, {412, 100}}, {}},
        {{{340, 202}, {340, 189}}, {{322, 228}, {308, 238}}, {}, {}},
        {{}, {}, {}, {{34, 218}, {42, 227}}},
    };

	/**
	 * Loading-screen frame counter for drawJZ, running 0 to 34 and reset to 0 when loading
	 * finishes.
	 */
    static byte jzIndex = 0;

    /**
     * Static message object. It is not initialised here, so it stays null until some code
     * assigns it, and readers must allow for that. Its getPPIndex(n) result is only ever
     * handed to MyMessage.canSendAgian, and in state 99 it takes every key through ctrlPP.
     */
    static MyMessage msg;
    /**
     * 大地图各点四个方向是否可走及对应的目标点
     * One row per map node, read in states 32 and 40. Columns 0..3 are non-zero when a
     * neighbour exists in the direction of KEY_NUM2, 8, 4 and 6 respectively. Columns 4..7
     * hold that neighbour's node index in the same order; for example, right reads [3] and
     * moves to [7].
     */
    public byte[][] fMoveData = {
        {0, 0, 1, 1, -1, -1, 23, 1},
        {0, 0, 1, 1, -1, -1, 00, 2},
        {0, 0, 1, 1, -1, -1, 1, 3},
        {1, 0, 1, 1, 4, -1, 2, 14},
        {1, 1, 0, 1, 8, 3, -1, 5},
        {1, 0, 1, 0, 6, -1, 4, -1},
        {0, 1, 1, 0, -1, 5, 7, -1},
        {0, 0, 1, 1, -1, -1, 8, 6},
        {1, 1, 0, 1, 9, 4, -1, 7},
        {0, 1, 0, 1, -1, 8, -1, 10},
        {0, 0, 1, 1, -1, -1, 9, 11},
        {0, 0, 1, 1, -1, -1, 10, 12},
        {0, 0, 1, 1, -1, -1, 11, 13},
        {0, 1, 1, 1, -1, 18, 12, 19},
        {1, 1, 1, 0, 15, 16, 3, -1},
        {0, 0, 1, 1, -1, -1, 14, 17},
        {0, 0, 1, 1, -1, -1, 14, 17},
        {1, 1, 0, 1, 15, 16, -1, 22},
        {1, 1, 0, 0, 13, 22, -1, -1},
        {0, 0, 1, 1, -1, -1, 13, 20},
        {0, 0, 1, 1, -1, -1, 19, 21},
        {0, 0, 1, 0, -1, -1, 20, -1},
        {1, 1, 0, 0, 18, 17, -1, -1},
        {0, 0, 0, 1, -1, -1, -1, 0},
    };
    /**
     * 用于商店时除去可能不买的编号
     */
    byte[] buyMotion = {6, 1, 2, 3, 4};
    /* ========================================
     * 大地图的变量
     * ======================================*/

    /*================================
     * 大地图数据
     * =================================*/
    /**
     * 每个地图名字
     */
    public String[] bpName = {"临淄郊野", "巨鹿", "巨鹿北郊", "商店", "长平前哨", "楚国古城", "古城密室", "长平洞穴", "长平", "风雪北国", "北国关口", "大梁地界",
        "骊山之北", "骊山", "武关", "武关之东", "武关之南", "咸阳关口", "骊山之南", "阿房宫口", "阿房宫内", "秦宫", "冰封王座", "临淄城外"};
	/** 地图坐标到关卡坐标的转换数据 */
    public short[][][] mapToRankXY = {{{32, 320}, {1632, 480}}, {{32, 288}, {352, 288}}, {{32, 448}, {2496, 480}},
    {{32, 288}, {384, 288}}, {{32, 416}, {2656, 480}}, {{32, 448}, {1760, 448}}, {{32, 416}, {32, 416}}, {{768, 1216}, {1216, 640}},
    {{32, 384}, {2496, 448}}, {{32, 384}, {2496, 480}}, {{32, 416}, {384, 416}}, {{32, 480}, {2176, 384}}, {{32, 1664}, {1536, 672}}, {{32, 384}, {32, 384}},
    {{32, 1472}, {736, 1472}}, {{32, 384}, {1536, 704}}, {{32, 608}, {1696, 384}}, {{32, 480}, {2496, 480}}, {{32, 448}, {1696, 448}}, {{32, 352}, {3136, 352}},
    {{32, 256}, {3136, 256}}, {{32, 352}, {-1, -1}}, {{32, 384}, {576, 384}}, {{32, 288}, {352, 288}}
    };
    /**
     * 地图上每张图裁减的数据 x,y,w,h
     */
    public byte[][] imgPointData = {{0, 0, 10, 10}, {10, 0, 10, 10}, {20, 0, 10, 10}, {30, 0, 10, 10}, {40, 2, 6, 6}};
    /**
     * 寄存箭头图片
     */
    public byte[][] mapCF = {{0, 0, 16, 16}, {16, 0, 16, 16}, {0, 16, 16, 16}, {17, 18, 14, 14}};
    /**
     * 箭头数据
     */
    int[][] mapArrow = {{2, 0, 13, 10}, {18, 0, 13, 10}, {34, 0, 13, 10}, {0, 18, 10, 13}, {16, 18, 10, 13}, {32, 18, 10, 13}};
    /**
     * A single entry built at compile time by joining four sentences, each ending in spaces.
     */
    String[] mapInfo = {"您想瞬间传送到已通过的关卡中吗？只要点击右键再进入特殊功能开启大地图传送功能即可！ " +
        "  地图中的灰点代表不能再次进入和传送到的点，绿点和黄点分别代表已通过和未通过的点，红点代表BOSS点。 " +
        "  大地图中存档不消耗金钱而游戏中存档需要消耗一定金钱，等级越高消耗的越多！ " +
        "  BOSS和特殊关卡中不能即时存盘！   "};
    int charIndex = 0;
    /**
     * Per-frame offsets read by move_role: column 0 shifts x when facing right, column 1 when
     * isLeft, and column 3 shifts y.
     */
    public int I_MR[][] = {{4, 3, -26, 28}, {4, 3, -25, 28}, {4, 3, -26, 28}, {4, 3, -26, 28},
    {5, 4, -25, 28}, {2, 4, -26, 28}, {4, 3, -26, 28}, {4, 5, -25, 28}, {4, 3, -26, 28}};
    /**
     * 大地图字符串数组
     * Its length bounds the wrapping cursor of state 44; only entries 0 and 1 are acted on
     * there.
     */
    String[] shopStr = {"\u5546\u5e97", "\u7279\u6b8a\u529f\u80fd",};
    /**
     * Twelve tips, so valid indices run 0..11. Two of the tips repeat sentences from mapInfo.
     */
    String[] str_Load = {"小窍门：为了游戏的便捷，在游戏设置里可以关闭或打开自动回复功能，前提是回复道具必须放在使用栏上。",
    "小窍门：药水可装备在*，#键上方便使用。", "小窍门：技能灵魂可装备在7，9，0键上方便使用。",
    "小窍门：灵魂菜单内可装备灵魂。", "小窍门：灵魂有主动灵魂和被动灵魂两种。",
    "小窍门：装备更多的被动灵魂能提高人物属性。",
    "小窍门：大地图中存档不消耗金钱而游戏中存档需要消耗一定金钱，等级越高消耗的越多。",
    "小窍门：被动灵魂栏随等级开启。",
    "小窍门：大地图中的灰点代表不能再次进入和传送到的点，绿点和黄点分别代表已通过和未通过的点，红点代表BOSS点。",
    "小窍门：可以在商城中的特殊功能里开启大地图传送功能。",
    "小窍门：BOSS和特殊关卡中不能即时存盘。",
    "小窍门：灵活运用主动灵魂，BOSS战会变得相对轻松。"
};
    /**
     * Characters per line of the loading tip; it is also the cap on how many lines are drawn.
     */
    byte rowNums = 13;
    /**
     * tileCols and tileRows are the tile columns and rows of the end-of-stage effect. side
     * is the tile size, effectSpeed is the delay before the next row starts, arrayIndex
     * holds the per-row counters, and effectTime is the effect's length. tileCols divides
     * SCREEN_WIDTH below, so it must stay nonzero and be declared before side. A field
     * declared later would still read 0 and throw ArithmeticException.
     */
    byte tileCols = 8;
    byte effectSpeed = 1;
    byte sideAdd = 3;
    /**
     * Instance fields initialise in declaration order, so side sees tileCols = 8 and gets
     * 176 / 8 = 22.
     */
    int side = SCREEN_WIDTH / tileCols;
    /**
     * With integer division, 208 / 22 = 9, so tileRows = 10. That makes arrayIndex ten entries
     * long and effectTime 10 * 1 + 22 / 2 + 2 = 23.
     */
    int tileRows = SCREEN_HEIGHT / side + 1;
    /**
     * 循环坐标表
     */
    int[] arrayIndex = new int[tileRows];
    /**
     * cg和开机画面的写字及Logo画面时间
     */
    int effectTime = tileRows * effectSpeed + side / 2 + 2;
    /**
     * 颜色
     */
    int[] cols =
    {
        0xFFF200, 0xFFFFFF, 0xFF00AE        };

    /**
     * Five title strings, so valid indices run 0..4; its length bounds the cursor of state
     * 115.
     */
    String[] gamename = {"蜀山剑侠录-刀剑痕", "剑侣情缘-水剑柔情篇", "篮球高手-大灌篮", "拳王2009-南拳北腿", "口袋西游-伏魔录"};

	public static short infoTime;/////提示消息 保存时间
    /**
     * When true, paint draws the info overlay after the state's own drawing, so the overlay sits
     * over every screen.
     */
	public static boolean isInfo;/////提示消息 是否存在

	/**
	 * Map sub-state, one of the STATUS_ values. Set to 3, together with zeroing step and
	 * move_CurIndex, each time state 32 is entered. Cursor moves are accepted only while it is 1,
	 * and each move sets it to 0; keyPressed never sets it back to 1. Select sets it to 2 (the
	 * role takes f_CurPos) or 4 (transport, with move_CurIndex and step reset).
	 */
	static byte map_CurStatus = 0;
    /**
     * Position inside the current motion sequence, wrapped by that sequence's length on
     * every move_role call; reset to 0 together with step when a transport starts
     * (map_CurStatus 4).
     */
	static byte move_CurIndex;
	/**
	 * drawMap, drawChooseFrame and drawSelection declare local motion arrays that hide this field.
	 */
	byte[] motion;
    /**
     * Save in progress. Cleared by setST on entering state 39 or 41 and set when a save is
     * confirmed in state 39. While it is true, drawSave overlays the saving dialog,
     * drawIsSave calls writeDB every frame until it returns true (which clears the flag),
     * and the back key of states 39/41 does nothing.
     */
	static boolean WRDB;
    /**
     * Set at the start of every key press and cleared on every key release (keyReleased).
     */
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
            Tools.addObject(86, GameMap.setOffX + 88, GameMap.setOffY + SCREEN_HEIGHT - 10, 0, 0, 174, 48, 33, (byte) 0, 1);
            // The bar width is 136*jzIndex/28, so frame 14 gives 136*14/28 = 68 pixels and frame
            // 28 the full 136.
            Tools.addObject(86, (GameMap.setOffX + 88 - 87) + 20, (GameMap.setOffY + SCREEN_HEIGHT - 10) - 28, 20, 48, 136 * MyGameCanvas.jzIndex / 28, 8, Tools.TOP, Tools.TRANS_NONE, 1);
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
            setST(ST_ISSOUND);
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
        if (MyGameCanvas.gameStatus != ST_TALK && MyGameCanvas.gameStatus != ST_CHOOSE) {
            MyGameCanvas.infoTime = 0;
            MyGameCanvas.isInfo = false;
        }
        // lastStatus2 remembers whether states 3, 44 or 99 were reached from 7 or 32; for example
        // 32 → 44 stores 32, while 5 → 44 leaves it as it was.
        if (MyGameCanvas.lastStatus == ST_PLAY && MyGameCanvas.gameStatus == ST_MIDMENU) {
            MyGameCanvas.lastStatus2 = ST_PLAY;
        } else if (MyGameCanvas.lastStatus == ST_MAP && MyGameCanvas.gameStatus == ST_MIDMENU) {
            MyGameCanvas.lastStatus2 = ST_MAP;
        } else if(MyGameCanvas.lastStatus == 7 && MyGameCanvas.gameStatus == 99) {
			MyGameCanvas.lastStatus2 = 7;
		}
        if (MyGameCanvas.lastStatus == ST_PLAY && MyGameCanvas.gameStatus == ST_CHOOSESHOP) {
            MyGameCanvas.lastStatus2 = ST_PLAY;
        } else if (MyGameCanvas.lastStatus == ST_MAP && MyGameCanvas.gameStatus == ST_CHOOSESHOP) {
            MyGameCanvas.lastStatus2 = ST_MAP;
        }
        // Entering 32 always restarts its sub-state at 3 with step and move_CurIndex at 0.
        if (MyGameCanvas.gameStatus == ST_MAP) {
            map_CurStatus = STATUS_MRMOVE_BACK;
            MyGameCanvas.move_CurIndex = 0;
            MyGameCanvas.step = 0;
        }
        if (MyGameCanvas.gameStatus == ST_WDB || MyGameCanvas.gameStatus == ST_RDB) {
            MyGameCanvas.WRDB = false;
        }
        if (MyGameCanvas.gameStatus == ST_MENU) {
            MyGameCanvas.lastStatus2 = ST_MENU;
        }
    }
    /**
     * Shows the exit notice and, because setST zeroed index, calls GameMIDlet.quitApp on the 11th
     * call after entering this state, when index reaches 11.
     */
    private void drawQiut(Graphics g) {
        String s_str[] = {"正在退出游戏"};
        for (int i = 0; i < s_str.length; i++) {
            Tools.addObject(Tools.TYPE_STRING, s_str[i], 88, 60 + i * 20, Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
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

    /**
     * Eight entries for the state-3 menu; the up/down wrap uses menuStr2.length, so each entry
     * must have a matching case 0..7 in the select switch of state 3 or selecting it does nothing.
     */
    String[] menuStr2 = {"返回游戏", "保存游戏", "属性", "灵魂", "道具", "选项设置", "帮助", "回主菜单"};
    /**
     * 绘制菜单
     */
    private void drawMenu() {
        GameMap.setOff(0, 0);
        Tools.addObject(83, GameMap.setOffX, GameMap.setOffY, Tools.TOP, Tools.TRANS_NONE, 0);
        byte[] labelIds = {0, 1, 2, 3, 4, 5, 1};
        Tools.addObject(136, 88, 173, Tools.H_B, Tools.TRANS_NONE, 12);
        Tools.addObject((index > 5) ? 95 : 137, 88, 173, ((index > 5) ? str_menu2[labelIds[index]] : str_menu[labelIds[index]]), Tools.H_B, Tools.TRANS_NONE, 13);
    }


	/**
	 * Soft-key captions sit 8 pixels in from each side of the 176-wide screen and 5 above its
	 * 208-pixel bottom, anchored BOTTOM|LEFT and BOTTOM|RIGHT so the text grows inward.
	 */
	public void drawKeyStr(String keyName_Left, String keyName_Right) {
        Tools.addObject(Tools.TYPE_STRING, keyName_Left, GameMap.setOffX + 8, GameMap.setOffY + SCREEN_HEIGHT - 5, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 9999);
        Tools.addObject(Tools.TYPE_STRING, keyName_Right, GameMap.setOffX + SCREEN_WIDTH - 8, GameMap.setOffY + SCREEN_HEIGHT - 5, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff, 9999);
    }

	/**
     * 询问是否打开音乐
     */
    private void drawIsSound() {
        // The question is centred horizontally at x = 88 with its bottom at y = 104, with 是 on the
        // left key and 否 on the right.
        Tools.addObject(Tools.TYPE_STRING, "要打开音乐吗？", (GameMap.setOffX + 88), GameMap.setOffY + 104, Graphics.BOTTOM | Graphics.HCENTER, 0xffffff, 50);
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
            Tools.addObject(138, GameMap.setOffX + 8, GameMap.setOffY + SCREEN_HEIGHT - 5, str_other[left_type], Graphics.BOTTOM | Graphics.LEFT, Tools.TRANS_NONE, 100);
        }
        if(right_type >= 0 && right_type <= 12) {
            Tools.addObject(138, GameMap.setOffX + SCREEN_WIDTH - 8, GameMap.setOffY + SCREEN_HEIGHT - 5, str_other[right_type], Graphics.BOTTOM | Graphics.RIGHT, Tools.TRANS_NONE, 100);
        }
    }
    /**
     * 绘制中间菜单
     */
    private void drawMidMenu() {
        // labelIds maps each of the eight menuStr2 rows to its label rectangle in str_menu; for
        // example row 2 uses str_menu[11].
        byte[] labelIds ={6,7,11,9,10,2,3,8};
        // Rows are 25 pixels apart: y = 104 - 25*(4 - i) + 25, so row 0 sits at 29 and row 7 at
        // 204; the highlight uses the same formula with index.
        Tools.addObject(136, (GameMap.setOffX + 88), GameMap.setOffY + 104 - 25 * (menuStr2.length / 2 - index) + 25, Tools.H_B, Tools.TRANS_NONE, 12);
        for (int i = 0; i < menuStr2.length; i++) {
            Tools.addObject(137, GameMap.setOffX + 88, GameMap.setOffY + 104 - 25 * (menuStr2.length / 2 - i) + 25, str_menu[labelIds[i]], Graphics.BOTTOM | Graphics.HCENTER, Tools.TRANS_NONE, 13);
        }
        drawKeyStr("确定", "返回");
    }

    ///清屏
    public void drawCleanScreen(Graphics g, int color) {
        // Fills the fixed 176×208 area rather than a size read from the canvas.
        g.setColor(color);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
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
        // Each splash state shows for a fixed number of frames, then calls keyPressed(KEY_NUM0)
        // as if that key were pressed. In states -3, -2 and -1 calls 1-19 draw and the 20th
        // hands over; state 20 does the same after 9 black frames.
        switch (status) {
            case ST_M:
                if (++index < 20) {
                    drawCleanScreen(g, 0xffffff);
                } else keyPressed(KEY_NUM0);
                break;
            case ST_SP:
                if (++index < 20) {
                    drawCleanScreen(g, 0xffffff);
                    Tools.addObject(134, 88, 104, Tools.H_V, Tools.TRANS_NONE, 20);
                } else keyPressed(KEY_NUM0);
                break;
            case ST_CP:
                if (++index < 20) {
                    drawCleanScreen(g, 0x000000);
                    Tools.addObject(8, 88, 104, Tools.H_V, Tools.TRANS_NONE, 20);
                } else keyPressed(KEY_NUM0);
                break;
            case ST_LOAD1:
                // This check runs before the increment below, so it fires on the second call in
                // this state and resets both rank fields to 0.
                if (MyGameCanvas.index == 1) {
                    GameEngine.gameRank = 0;
                    engine.lastGameRank = 0;
                }
                if (++index < 10) {
                    drawCleanScreen(g, 0x000000);
                } else keyPressed(KEY_NUM0);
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
        Tools.addObject(143, x, y, Tools.TOP, Tools.TRANS_NONE, 0);
    }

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


    /**
     * 物品界面数据模型索引
     * Each row is {x, y, w, h} of an 18x19 cell in a two-column sheet, so row n sits at
     * column n%2 and row n/2. For example, row 5 is {18, 38, 18, 19}. The bag and shop views
     * index it by an item's iconId.
     */
	static byte[][] imgData_Item = { { 0, 0, 18, 19 }, { 18, 0, 18, 19 },
			{ 0, 19, 18, 19 }, { 18, 19, 18, 19 }, { 0, 38, 18, 19 },
			{ 18, 38, 18, 19 }, { 0, 57, 18, 19 }, { 18, 57, 18, 19 } };

	/**
	 * Four source rectangles (x, y, w, h) of the cursor strip in image 144, cycled by drawCF.
	 */
	public static byte[][] imgCFData = { { 0, 0, 18, 19 }, { 20, 0, 18, 19 },
			{ 41, 0, 18, 19 }, { 62, 0, 18, 19 } };
	public void drawUiPro(int x, int y) {
		Tools.addObject(0, x, y, Tools.TOP, Tools.TRANS_NONE, 0);
		// Bar widths are scaled to 67 px with integer division. For example, hp 30 of hp_max 120
		// gives 67*90/120 = 50 for the empty part and 67*30/120 = 16 for the filled part. hp_max,
		// mp_max and exp_max must be nonzero.
		Tools.addObject(1, x + 96 + 67, y + 33,
				(67 * (engine.sprite[engine.spriteIndex].hp_max - engine.sprite[engine.spriteIndex].hp)) / engine.sprite[engine.spriteIndex].hp_max,
				0, (67 * engine.sprite[engine.spriteIndex].hp) / engine.sprite[engine.spriteIndex].hp_max, 5, Tools.RTOP,
				Tools.TRANS_NONE, 1);
		Tools.addObject(149, x + 134, y + 22, Tools.TOP, Tools.TRANS_NONE, 3);
		// Current and maximum values sit on either side of image 149 at x+134; the two calls
		// differ in x (132 versus 137) and in the argument 1 versus 3.
		Tools.drawnum(engine.sprite[engine.spriteIndex].hp, 148,
				x + 132, y + 30, 5, 8, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].hp_max, 148,
				x + 132 + 5, y + 30, 5, 8, 0, 3, 4);

		Tools.addObject(1, x + 96 + 67, y + 54,
				(67 * (engine.sprite[engine.spriteIndex].mp_max - engine.sprite[engine.spriteIndex].mp)) / engine.sprite[engine.spriteIndex].mp_max,
				5, (67 * engine.sprite[engine.spriteIndex].mp) / engine.sprite[engine.spriteIndex].mp_max, 5, Tools.RTOP,
				Tools.TRANS_NONE, 1);
		Tools.addObject(149, x + 134, y + 43, Tools.TOP, Tools.TRANS_NONE, 3);
		Tools.drawnum(engine.sprite[engine.spriteIndex].mp, 148,
				x + 132, y + 51, 5, 8, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].mp_max, 148,
				x + 132 + 5, y + 51, 5, 8, 0, 3, 4);
		Tools.addObject(1, x + 96 + 67, y + 76,
				(67 * (engine.sprite[engine.spriteIndex].exp_max - engine.sprite[engine.spriteIndex].exp)) / engine.sprite[engine.spriteIndex].exp_max,
				10, (67 * engine.sprite[engine.spriteIndex].exp) / engine.sprite[engine.spriteIndex].exp_max, 5, Tools.RTOP,
				Tools.TRANS_NONE, 1);
		Tools.addObject(149, x + 134, y + 65, Tools.TOP, Tools.TRANS_NONE, 3);
		Tools.drawnum(engine.sprite[engine.spriteIndex].exp, 148,
				x + 132, y + 73, 5, 8, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].exp_max, 148,
				x + 132 + 5, y + 73, 5, 8, 0, 3, 4);
		// Defence, attack, flash, gold and level are stacked in one column, 21 px apart from
		// y+115.
		Tools.drawnum(engine.sprite[engine.spriteIndex].defend, 147,
				x + 157, y + 115, 10, 11, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].attack, 147,
				x + 157, y + 115 + 21, 10, 11, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].flash, 147,
				x + 157, y + 115 + 42, 10, 11, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.gold, 147,
				x + 157, y + 115 + 63, 10, 11, 0, Tools.RIGHT, 4);
		Tools.drawnum(engine.sprite[engine.spriteIndex].level, 147,
				x + 157, y + 115 + 84, 10, 11, 0, Tools.RIGHT, 4);
	}

	public void drawUiLine(int x, int y, int len, boolean isTop, int layer) {

		// Image 146 gives the two end caps, and the byte argument mirrors them. isTop selects
		// the cap strip at source y 0 or 13. Between the caps run three 1 px rules len-24 wide
		// starting at x+12, so len below 24 leaves no room for them.
		Tools.addObject(146, x, y, 0, isTop ? 0 : 13, 12,
				13, Tools.TOP, (byte) (isTop ? 0 : 1), layer);
		Tools.addObject(146, x + len, y, 0, isTop ? 0 : 13,
				12, 13, Tools.RTOP, (byte) (isTop ? 1 : 0), layer);
		if (isTop) {
			// With isTop the yellow rule is on top and the dark one at the bottom; the else branch
			// stacks the same colours in reverse order, 4 px higher.
			Tools.addObject(Tools.TYPE_RECT, x + 12, y + 7, len - 24, 1, true, Tools.TOP,
					0xffff00, layer);
			Tools.addObject(Tools.TYPE_RECT, x + 12, y + 8, len - 24, 1, true, Tools.TOP,
					0xe19000, layer);
			Tools.addObject(Tools.TYPE_RECT, x + 12, y + 9, len - 24, 1, true, Tools.TOP,
					0x252525, layer);
		} else {
			Tools.addObject(Tools.TYPE_RECT, x + 12, y + 3, len - 24, 1, true, Tools.TOP,
					0x252525, layer);
			Tools.addObject(Tools.TYPE_RECT, x + 12, y + 4, len - 24, 1, true, Tools.TOP,
					0xe19000, layer);
			Tools.addObject(Tools.TYPE_RECT, x + 12, y + 5, len - 24, 1, true, Tools.TOP,
					0xffff00, layer);
		}
	}

	public void drawUiLine2(int x, int y, int len, int layer) {
		// Width 1 and height len, so this draws a vertical rule.
		Tools.addObject(Tools.TYPE_RECT, x, y, 1, len, true, Tools.TOP, 0xffff00, layer);
	}

	public void drawCF(int x, int y, int layer) {
		Tools.addObject(144, x, y, imgCFData[index_CF],
				Tools.TOP, Tools.TRANS_NONE, layer);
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
    /**
     * Quantity-entry mode. In state 34 it means choosing how many souls to discard; in states 37
     * and 49 it means choosing how many to buy. While it is set, left/right edit dqNums and
     * up/down are ignored.
     */
	public boolean isDQ;

	public void drawUiSoul(int x, int y) {
		Tools.addObject(2, x, y, Tools.TOP, Tools.TRANS_NONE, 0);
		// Colours alternate on even and odd gameTime, so these three labels blink as gameTime
		// advances.
		Tools.addObject(Tools.TYPE_STRING, "7", x + 36, y + 67, Tools.RBOTTOM,
				gameTime % 2 == 0 ? 0xff29c5 : 0xffffff, 5);
		Tools.addObject(Tools.TYPE_STRING, "0", x + 36 + 20, y + 67 + 33, Tools.RBOTTOM,
				gameTime % 2 == 0 ? 0xff29c5 : 0xffffff, 5);
		Tools.addObject(Tools.TYPE_STRING, "9", x + 36 + 40, y + 67, Tools.RBOTTOM,
				gameTime % 2 == 0 ? 0xff29c5 : 0xffffff, 5);
		for (int i = 0; i < engine.soulPassive.length; i++) {
			// Passive slots whose second value is 0 get the image 145 overlay, 2 px up and to the
			// left of the slot position from sppos.
			if (engine.soulPassive[i][1] == 0)
				Tools.addObject(145, x + sppos[i][0] - 2,
						y + sppos[i][1] - 2, Tools.TOP, Tools.TRANS_NONE, 1);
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
								Tools.TOP, Tools.TRANS_NONE, 1);
						Tools.drawnum(engine.soulBag[i][1], 148, x
								+ cfPos2[i][0] + 2 + 16, y + cfPos2[i][1] + 2
								+ 17, 5, 8, 0, Tools.RIGHT, 3);
					}
				} else if (index > 28) {
					// 下页
					Tools.addObject(82, x
							+ cfPos2[i - 18][0], y
							+ cfPos2[i - 18][1],
							imgData_Soul[engine.soul[engine.soulBag[i][0]].iconId], Tools.TOP,
							Tools.TRANS_NONE, 1);
					Tools.drawnum(engine.soulBag[i][1],
							148, x + cfPos2[i - 18][0]
									+ 2 + 16, y
									+ cfPos2[i - 18][1] + 2 + 17,
							5, 8, 0, Tools.RIGHT, 3);
				}
			}
		}
		for (int i = 0; i < engine.soulInitiative.length; i++) {
			if (engine.soulInitiative[i] != -1) {
				// Initiative slot i sits at cfPos[i+2], matching cursor cases 2–4 below.
				Tools.addObject(82, x + cfPos[i + 2][0], y
						+ cfPos[i + 2][1], imgData_Soul[engine.soul[engine.soulInitiative[i]].iconId], Tools.TOP,
						Tools.TRANS_NONE, 1);
			}
		}
		for (int i = 0; i < engine.soulPassive.length; i++) {
			if (engine.soulPassive[i][0] != -1) {
				// Passive slots 0–1 use cfPos[0..1] and the rest skip the three initiative
				// entries, hence i+3.
				switch (i) {
				case 0:
				case 1:
					Tools.addObject(82, x + cfPos[i][0], y
							+ cfPos[i][1], imgData_Soul[engine.soul[engine.soulPassive[i][0]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
					break;
				default:
					Tools.addObject(82, x + cfPos[i + 3][0], y
							+ cfPos[i + 3][1], imgData_Soul[engine.soul[engine.soulPassive[i][0]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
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
			drawPropShow(GameMap.setOffX+10, GameMap.setOffY+SCREEN_HEIGHT-21, 9, 4, info);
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

    /**
     * Message lines built by canSetToBag through changeString and handed to setInfo; every
     * branch assigns a fresh array right before the call, so its previous content never
     * leaks into a new message.
     */
	public static String[]	strInfo;

	/**
	 * Cell position on the grid: column = i mod 6 (written as i - 6*(i/6)), cell x =
	 * x+14+column*26, cell y = y+38+row*27. For example, slot 13 is column 1, row 2, so it sits at
	 * (x+40, y+92).
	 */
	public void drawUiItem(int x, int y) {

		Tools.addObject(151, x, y, Tools.TOP, Tools.TRANS_NONE, 0);// 整个道具界面背景
		Tools.drawnum(GameEngine.gold, 147, x + 168, y + 152 + 8,
				10, 11, 0, Tools.RIGHT, 4); // 金钱

		// The grid cursor is hidden while the popup is open. When isChange2 is set, the cursor
		// moves to the equipped row at y+144 and index2 picks the column.
		if (!this.isChange) {
			if (!this.isChange2) {
				if (index < 18) {
					drawCF(x + 14
							+ (index > 5 ? (index - 6 * (index / 6)) * 26
									: index * 26), y + 38 + index / 6 * 27, 4);// 可选择背保数据
				} else
					if (index >= 18 && index < 36) {
					// A second-page index is shifted down by 18 before the grid math. For example,
					// index 20 becomes 2, which is column 2, row 0.
					drawCF(
							x
									+ 14
									+ (index - 18 > 5 ? (index - 18 - 6
											* ((index - 18) / 6)) * 26
											: (index - 18) * 26),
							y + 38 + (index - 18) / 6 * 27, 4);// 可选择背保数据
				}
			}
			else {
				drawCF(x + 5 + this.index2 * 26, y + 144, 4);// 可选择背保数据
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
									x
											+ 14
											+ (i > 5 ? (i - 6 * (i / 6)) * 26
													: i * 26),
									y + 38 + i / 6 * 27,
									imgData_Item[GameEngine.item[GameEngine.itemBag[i][0]].iconId],
									Tools.TOP, Tools.TRANS_NONE, 1);
					Tools
							.drawnum(
									GameEngine.itemBag[i][1],
									148,
									x
											+ 14
											+ 2
											+ (i > 5 ? (i - 6 * (i / 6)) * 26 : i * 26)
											+ 16,
									y + 38 + 2 + i / 6 * 27 + 17, 5, 8, 0, Tools.RIGHT, 3);
				}
			} else
				if (index > 17) {
				Tools
						.addObject(
								80,
								x
										+ 14
										+ (i - 18 > 5 ? (i - 18 - 6
												* ((i - 18) / 6)) * 26
												: (i - 18) * 26),
								y + 38 + (i - 18) / 6 * 27,
								imgData_Item[GameEngine.item[GameEngine.itemBag[i][0]].iconId],
								Tools.TOP, Tools.TRANS_NONE, 1);
				Tools
						.drawnum(
								GameEngine.itemBag[i][1],
								148,
								x
										+ 14
										+ 2
										+ (i - 18 > 5 ? (i - 18 - 6
												* ((i - 18) / 6)) * 26
												: (i - 18) * 26) + 16,
								y + 38 + 2 + (i - 18) / 6 * 27 + 17, 5, 8,
								0, Tools.RIGHT, 3);
			}
		}

		// Equipped items form one horizontal row that starts at x+5 and steps 26 px per slot.
		for (int i = 0; i < GameEngine.curItem.length; i++) {
			if (GameEngine.curItem[i][0] == -1)
				continue;
			Tools.addObject(80, x + 5 + i * 26, y + 144,
					imgData_Item[GameEngine.item[GameEngine.curItem[i][0]].iconId],
					Tools.TOP, Tools.TRANS_NONE, 1);// 已经装备道具
			Tools.drawnum(GameEngine.curItem[i][1], 148, x + 5 + i * 26 + 16,
					y + 144 + 17, 5, 8, 0, Tools.RIGHT, 3);
		}

		// The popup needs a non-empty selected slot. Ids below 6 get four options, with equip
		// added, and all other ids get three.
		if (this.isChange && GameEngine.itemBag[this.changeIndex][0] != -1) {
			if (GameEngine.itemBag[this.changeIndex][0] < 6) { // 可装备的道具多一个装备选项
				drawChooseFrame(x + 88, y + 104, 120, 30, 4, this.index2);
			} else {
				drawChooseFrame(x + 88, y + 104, 120, 30, 3, this.index2);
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

		// Placed from GameMap.setOffX/setOffY instead of x,y, so the panel's position does not
		// follow the bag frame.
		if (this.info != "")
			drawPropShow(GameMap.setOffX + 10, GameMap.setOffY + SCREEN_HEIGHT - 30, 9,
					4, this.info);// 属性、招式、功能等

	}

	/** 道具界面与商店界面中操作项CF绘制 */
	public void drawChooseFrame(int w, int h, int wt, int ht, int num,
			int curindex) {
		// The frame is centred on (w,h) with height ht*num+7 and top h-ht*num/2. For example, num
		// 4 and ht 30 give height 127 with the top at h-60. The same rectangle is drawn twice with
		// different colours, once with true and once with false, and the second call draws over
		// the first.
		Tools.addObject(Tools.TYPE_RECT, w - wt / 2, h - (ht * num) / 2, wt, ht * num
				+ 7, true, Tools.TOP, 0x2a425e, 10);
		Tools.addObject(Tools.TYPE_RECT, w - wt / 2, h - (ht * num) / 2, wt, ht * num
				+ 7, false, Tools.TOP, 0xffff00, 10);

		String[] str = null;
		byte[] motion = null;
		// num picks the content. 2 is the discard quantity line, skipped when gameStatus is 44. 3
		// is the shop purchase in status 37 or 49, and otherwise the use/discard/cancel list. 4 is
		// equip/use/discard/cancel. The labels are drawn from str_other through the motion
		// indices, and str only sets how many rows there are.
		switch (num) {
		case 2:
			if (MyGameCanvas.gameStatus != ST_CHOOSESHOP) {
				str = new String[] { "丢弃" };
				Tools.addObject(138, w, h - ht * num / 2 + ht,
						str_other[8], Tools.H_B, Tools.TRANS_NONE, 12);
				Tools.addObject(Tools.TYPE_STRING, new StringBuffer().append("< ")
						.append(MyGameCanvas.dqNums).append(" >").toString(), w,
						h - ht * num / 2 + ht + ht - 5, Tools.H_B, 0xffffff,
						12);
			}
			break;
		case 3:
			if (gameStatus == 37) {
				str = new String[] { "购买" };
				Tools.addObject(138, w, h - ht * num / 2 + ht,
						str_other[10], Tools.H_B, Tools.TRANS_NONE, 12);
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
				Tools.addObject(Tools.TYPE_STRING, new StringBuffer().append("< ")
						.append(MyGameCanvas.dqNums).append(" >").toString(), w, h - ht
						* num / 2 + ht * 3 - 5, Tools.H_B, 0xffffff, 12);
			}else
				if(gameStatus  == 49){//购买积分物品
					str = new String[]{"购买"};
					Tools.addObject(138, w, h - ht * num / 2 + ht,
							str_other[10], Tools.H_B, Tools.TRANS_NONE, 12);
					Tools.addObject((byte)4, new StringBuffer().append("")
							.append(MyMessage.canSendAgian
									(msg.getPPIndex(6))? 
											GameEngine.item[GameEngine.itemShopInRank[curindex]].price
											* MyGameCanvas.dqNums: 
								GameEngine.item[GameEngine.itemShopInRank[curindex]].price
								* MyGameCanvas.dqNums
								* 30	/ 100).toString(), w, h - ht * num / 2 + ht * 2 - 5,
								33, 0xffffff,12);
					Tools.addObject(Tools.TYPE_STRING, new StringBuffer().append("< ").append(MyGameCanvas.dqNums).
							append(" >").toString(), w, h - ht * num / 2 + ht * 3 - 5, Tools.H_B, 0xffffff, 12);
				}else{
				str = new String[] { "使用", "丢弃", "取消" };
				motion = new byte[] { 7, 8, 9 };
				// Cursor row y = h - ht*(num/2 - curindex) + ht/2. With num 3 and ht 30, row 0
				// lands at h-15. Case 4 adds ht instead, so its row 0 is at h-60+30 = h-30.
				Tools.addObject(136, w, h - ht
						* (num / 2 - curindex) + ht / 2, Tools.H_B, Tools.TRANS_NONE,
						11);

				for (int i = 0; i < str.length; i++) {
					Tools.addObject(138, w, h - ht
							* (num / 2 - i) + ht / 2, str_other[motion[i]],
							Tools.H_B, Tools.TRANS_NONE, 12);
				}
			}
			break;
		case 4:
			str = new String[] { "装备", "使用", "丢弃", "取消" };
			motion = new byte[] { 6, 7, 8, 9 };
			Tools.addObject(136, w, h - ht * (num / 2 - curindex)
					+ ht, Tools.H_B, Tools.TRANS_NONE, 11);

			for (int i = 0; i < str.length; i++) {
				Tools.addObject(138, w, h - ht * (num / 2 - i)
						+ ht, str_other[motion[i]], Tools.H_B, Tools.TRANS_NONE,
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

    /**
     * 道具界面物品选中索引
     * Remembers the cell chosen by the first select of a two-step operation, an equip slot
     * or bag cell (0..46) in state 34, or an itemBag cell in state 35. Cancelling restores
     * index from it.
     */
	public int		changeIndex		= 0;
    /**
     * 背保中已装备道具拾取判断
     * True between the first and second select of a two-step operation in states 34 and 35;
     * every completed equip or swap clears it, while a failed canSetToBag leaves it set so
     * the player can retry or cancel.
     */
	public boolean	isChange		= false;
    /**
     * When set, the cursor is on the equipped row instead of the bag grid. State 35 only:
     * true while the player picks which curItem row (index2 0 or 1) receives the chosen bag
     * item; it is entered from the action list by flipping isChange off at the same time.
     */
	public boolean	isChange2		= false;
    /**
     * Quantity shown as "< n >" and edited while isDQ is set; it also multiplies the shop
     * price. Static and shared by the discard screen and both shops, so each entry point
     * sets it (to 1, or to 0 in state 44) before use.
     */
	public static short				dqNums;
    /**
     * Secondary cursor for state 35, serving as the popup option row or the equipped-row
     * column: the action row (0..3 for items with canEquip == 1, 0..2 otherwise) while
     * isChange is set, or the curItem row (0..1) while isChange2 is set.
     */
	public int		index2			= 0;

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
	public static boolean canSetToBag(byte id, short[][] data, int nums) {
		// An existing row with the same id anywhere in the bag is tried first, and its count is
		// increased. Otherwise the item goes into row len, which is the first free row only if the
		// bag has no gaps before it.
		int len = getEmpty(data);

		// 自动找到背包中存在该道具的位置
		for (int i = 0; i < data.length; i++) {
			if (data[i][0] == id) {
				data[i][1] += nums;
				switch (gameStatus) {
				case ST_PLAY:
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
				case ST_UI_SHOP:
				// Purchase messages include the bought count. Both cases fall through to default,
				// which only breaks.
				case ST_SHOP:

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
			GameEngine.tmpSoulBag[len2][0] = id;
			GameEngine.tmpSoulBag[len2][1] += nums;
			return false;
		}

		data[len][0] = id;
		// Adds to the row's existing count, so the count of a free row is expected to be 0 here.
		data[len][1] += nums;
		switch (gameStatus) {
		case ST_PLAY:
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
		case ST_UI_SHOP:
		case ST_SHOP:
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

    /**
     * One flag per map node (24 nodes, 0..23); only node 23, the starting value of f_CurPos
     * and mr_CurPos, begins at 1. drawMap draws full markers and routes only for flagged
     * points. In state 32's second rule set a cursor step needs the current node or the
     * neighbour to be flagged; in state 40 the neighbour itself must be flagged. The 24
     * bytes are written and read one by one in the save record, so changing this length
     * shifts every field saved after it.
     */
	public static byte	bpPass[]		= { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, };
    /**
     * Map cursor node; starts at 23, the last row index of bpPos and the same node as
     * mr_CurPos, so the cursor begins on the role.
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

	static byte lastRank = 0;
	static byte lastPos = 0;
    /**
     * Reset to 0 whenever map_CurStatus is set to 2 or 4, so each walk or transport starts from
     * its first step.
     */
	static byte step = 0;

    /**
     * 当前位置
     * The node the role stands on; starts at 23. Before a select overwrites it with
     * f_CurPos, the old value is saved in mr_LastPos.
     */
	static byte mr_CurPos = 23;

	public void drawMap() {
		// In states 4 and 5 the screen follows the figure instead of the cursor. A pulsing marker
		// is also drawn over the figure's point and the cursor, and in state 5 over the previous
		// point as well.
		if (map_CurStatus != STATUS_GETIN && map_CurStatus != STATUS_COMEON) {
			AdjustSrceen_Map(bpPos[f_CurPos][0], bpPos[f_CurPos][1]);
		} else {
			short[][] imgData = new short[][]{
				{0,0,44,41},
				{44,0,44,41},
				{44*2,0,44,41}
			};
			// Maps gameTime%6 to one of three 44x41 frames, each shown for two ticks. For example,
			// gameTime 9 gives 9%6 = 3, then motion[3] = 1, so the frame at x 44 is used.
			byte[] motion = new byte[]{0,0,1,1,2,2};
			Tools.addObject(88, bpPos[mr_CurPos][0], bpPos[mr_CurPos][1] - 10,
					imgData[motion[gameTime%6]], Tools.H_B, Tools.TRANS_NONE, 3);
			Tools.addObject(88, bpPos[f_CurPos][0], bpPos[f_CurPos][1] - 10,
					imgData[motion[gameTime%6]], Tools.H_B, Tools.TRANS_NONE, 3);
			if (map_CurStatus == STATUS_COMEON) {
				Tools.addObject(88, bpPos[mr_LastPos][0], bpPos[mr_LastPos][1] - 10,
						imgData[motion[gameTime%6]], Tools.H_B, Tools.TRANS_NONE, 3);
			}
			AdjustSrceen_Map(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1]);
		}
		Tools.addObject(87, 0, 0, Tools.TOP, Tools.TRANS_NONE, 0);
		// 画人物
		move_role();

		// 各个点及路径点
		for (int i = 0; i < bpPos.length; i++) {
			if (bpPass[i] == 1) {
				// Points 0, 1, 2 and 23 always use imgPointData[3]. Other points use [0] when
				// bpPos column 5 is 1 and [1] otherwise.
				if (i != 23 && i != 0 && i != 1 && i != 2) {
					Tools.addObject(89, bpPos[i][0], bpPos[i][1],
							bpPos[i][5] == 1 ? imgPointData[0] : imgPointData[1], Tools.H_V, Tools.TRANS_NONE, 1);
				} else {
					Tools.addObject(89, bpPos[i][0], bpPos[i][1], imgPointData[3], Tools.H_V, Tools.TRANS_NONE, 1);
				}
				// Columns 0-3 of a fMoveData row are flags and columns 4-7 hold the neighbouring
				// point in each direction, with -1 for none. A flagged neighbour is drawn even
				// when it is unreached, using [2] in place of [1].
				for (int j = 0; j < 4; j++) {
					if (fMoveData[i][j] == 1) {
						if (bpPass[fMoveData[i][j + 4]] == 1) {
							if (fMoveData[i][j + 4] != 23 && fMoveData[i][j + 4] != 0 && fMoveData[i][j + 4] != 1
									&& fMoveData[i][j + 4] != 2) {
								Tools.addObject(89, bpPos[fMoveData[i][j + 4]][0],
										bpPos[fMoveData[i][j + 4]][1],
										bpPos[fMoveData[i][j + 4]][5] == 1 ? imgPointData[0] : imgPointData[1], Tools.H_V,
										Tools.TRANS_NONE, 1);
							} else {
								Tools.addObject(89, bpPos[fMoveData[i][j + 4]][0],
										bpPos[fMoveData[i][j + 4]][1], imgPointData[3], Tools.H_V, Tools.TRANS_NONE, 1);
							}
						} else {
							Tools.addObject(89, bpPos[fMoveData[i][j + 4]][0], bpPos[fMoveData[i][j + 4]][1],
									bpPos[fMoveData[i][j + 4]][5] == 1 ? imgPointData[0] : imgPointData[2], Tools.H_V, Tools.TRANS_NONE,
									1);
						}
					}
				}
				// Each route leaving point i is marked by the two waypoints in
				// spPos[i][direction].
				for (int j = 4; j < 8; j++) {
					if (fMoveData[i][j] == mr_LastPos || fMoveData[i][j] != -1) {
						for (int k = 0; k < 2; k++) {
							Tools.addObject(89, spPos[i][j - 4][k][0], spPos[i][j - 4][k][1],
									imgPointData[4], Tools.H_V, Tools.TRANS_NONE, 1);
						}
					}
				}
			}
		}

		// 上下左右方向箭头
		if (map_CurStatus == STATUS_GIF || map_CurStatus == STATUS_STOP) {
			// Columns 4-7 give up, down, left and right, and each arrow is drawn 30 px from the
			// cursor. When gameStatus is 32, an arrow also needs the target to be the figure's
			// point, the cursor to be on the figure, or either point to be reachable.
			if (fMoveData[f_CurPos][4] != -1 && (gameStatus != ST_MAP || fMoveData[f_CurPos][4] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][4]] != 0 || bpPass[f_CurPos] != 0)) {
				Tools.addObject(91, bpPos[f_CurPos][0], bpPos[f_CurPos][1] - 30, mapArrow[index % 3], Tools.H_V, Tools.TRANS_NONE, 3);
			}
			if (fMoveData[f_CurPos][5] != -1 && (gameStatus != ST_MAP || fMoveData[f_CurPos][5] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][5]] != 0 || bpPass[f_CurPos] != 0)) {
				Tools.addObject(91, bpPos[f_CurPos][0], bpPos[f_CurPos][1] + 30, mapArrow[index % 3], Tools.H_V, Tools.TRANS_VERTICAL, 3);
			}
			if (fMoveData[f_CurPos][6] != -1 && (gameStatus != ST_MAP || fMoveData[f_CurPos][6] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][6]] != 0 || bpPass[f_CurPos] != 0)
					&& f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
				Tools.addObject(91, bpPos[f_CurPos][0] - 30, bpPos[f_CurPos][1], mapArrow[3 + index % 3], Tools.H_V, Tools.TRANS_NONE,
						3);
			}
			if (fMoveData[f_CurPos][7] != -1 && (gameStatus != ST_MAP || fMoveData[f_CurPos][7] == mr_CurPos
					|| f_CurPos == mr_CurPos || bpPass[fMoveData[f_CurPos][7]] != 0 || bpPass[f_CurPos] != 0)) {
				Tools.addObject(91, bpPos[f_CurPos][0] + 30, bpPos[f_CurPos][1], mapArrow[3 + index % 3], Tools.H_V, Tools.TRANS_HORIZONTAL,
						3);
			}
		}
		drawSLT();

		switch (map_CurStatus) {
		case STATUS_GIF:
			// State 0 runs for three frames, then switches to the cycling cursor of state 1.
			if (++index >= 3) {
				index = 0;
				map_CurStatus = STATUS_STOP;
			}
			break;
		case STATUS_STOP: {
			int curIndex = 0;
			// index stays below 8, so each pair of ticks selects one of four mapCF frames. For
			// example, index 5 gives curIndex 2.
			switch (index % 8) {
			case 0:
			case 1:
				curIndex = 0;
				break;
			case 2:
			case 3:
				curIndex = 1;
				break;
			case 4:
			case 5:
				curIndex = 2;
				break;
			case 6:
			case 7:
				curIndex = 3;
				break;
			default:
				break;
			}
			Tools.addObject(92, bpPos[f_CurPos][0], bpPos[f_CurPos][1], mapCF[curIndex], Tools.H_V, Tools.TRANS_NONE, 3);
			if (++index >= 8) {
				index = 0;
			}
			break;
		}
		case STATUS_MRMOVE:
			if (mr_LastPos == mr_CurPos) {
				if (mr_LastPos > mr_CurPos) {
					if (mr_LastPos != 23 && (mr_LastPos != 22 || mr_CurPos != 18)) {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
					} else {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
					}
					if (Event.mapID != 26 && Event.mapID != 36 && Event.mapID != 34 && Event.mapID != 4) {
						Event.dir = 3;
						lastPos = 1;
					} else {
						Event.dir = 1;
						lastPos = 0;
					}
					if (Event.mapID != 4 && Event.mapID != 34) {
						Event.posX = mapToRankXY[f_CurPos][1][0];
						Event.posY = mapToRankXY[f_CurPos][1][1];
					} else {
						Event.posX = mapToRankXY[f_CurPos][0][0];
						Event.posY = mapToRankXY[f_CurPos][0][1];
					}
				} else {
					if (mr_LastPos == 0 && mr_CurPos == 23 || mr_LastPos == 18 && mr_CurPos == 22) {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
					} else {
						Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
					}
					if (Event.mapID != 44 && Event.mapID != 35 && Event.mapID != 24) {
						lastPos = 0;
						Event.dir = 1;
					} else {
						lastPos = 1;
						Event.dir = 3;
					}
					if (Event.mapID != 44 && Event.mapID != 35) {
						Event.posX = mapToRankXY[f_CurPos][0][0];
						Event.posY = mapToRankXY[f_CurPos][0][1];
					} else {
						Event.posX = mapToRankXY[f_CurPos][1][0];
						Event.posY = mapToRankXY[f_CurPos][1][1];
					}
				}
				Event.isVisible = true;
				GameEngine.setPlayXY(Event.posX, Event.posY, Event.dir, Event.isVisible);
				GameEngine.gameRank = (byte) Event.mapID;
				setST(ST_LOAD);
			} else {
				// Finds the direction slot that leads to mr_CurPos. step carries the leg across
				// frames: the first waypoint, then the second, then the point itself. Several legs
				// can finish in one frame if runToPoint succeeds at once.
				for (int i = 4; i < 8; i++) { // 沿路走
					if (fMoveData[mr_LastPos][i] == mr_CurPos) {
						if (step == 0
								&& runToPoint(spPos[mr_LastPos][i - 4][0][0], spPos[mr_LastPos][i - 4][0][1], 2, 2, 0)) {
							step = 1;
						}
						if (step == 1
								&& runToPoint(spPos[mr_LastPos][i - 4][1][0], spPos[mr_LastPos][i - 4][1][1], 2, 2, 0)) {
							step = 2;
						}
						if (step == 2 && runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1], 2, 2, 0)) {
							// The level id comes from the cursor point's bpPos column 3 or 2.
							// Moving to a lower-numbered point uses column 3, except when leaving
							// 23 or going from 22 to 18. Moving to a higher-numbered point uses
							// column 2, except for 0 to 23 and 18 to 22. For example, 5 to 3 uses
							// column 3. The level id then selects the facing, lastPos and which
							// mapToRankXY entry gives the spawn point.
							if (mr_LastPos > mr_CurPos) {
								if (mr_LastPos != 23 && (mr_LastPos != 22 || mr_CurPos != 18)) {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
								} else {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
								}
								if (Event.mapID != 26 && Event.mapID != 36 && Event.mapID != 34 && Event.mapID != 4) {
									Event.dir = 3;
									lastPos = 1;
								} else {
									Event.dir = 1;
									lastPos = 0;
								}
								if (Event.mapID != 4 && Event.mapID != 34) {
									Event.posX = mapToRankXY[f_CurPos][1][0];
									Event.posY = mapToRankXY[f_CurPos][1][1];
								} else {
									Event.posX = mapToRankXY[f_CurPos][0][0];
									Event.posY = mapToRankXY[f_CurPos][0][1];
								}
							} else {
								if (mr_LastPos == 0 && mr_CurPos == 23 || mr_LastPos == 18 && mr_CurPos == 22) {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
								} else {
									Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
								}
								if (Event.mapID != 44 && Event.mapID != 35 && Event.mapID != 24) {
									lastPos = 0;
									Event.dir = 1;
								} else {
									lastPos = 1;
									Event.dir = 3;
								}
								if (Event.mapID != 44 && Event.mapID != 35) {
									Event.posX = mapToRankXY[f_CurPos][0][0];
									Event.posY = mapToRankXY[f_CurPos][0][1];
								} else {
									Event.posX = mapToRankXY[f_CurPos][1][0];
									Event.posY = mapToRankXY[f_CurPos][1][1];
								}
							}
							// Gives the spawn position and facing to the engine, sets the level,
							// then calls setST(1).
							Event.isVisible = true;
							GameEngine.setPlayXY(Event.posX, Event.posY, Event.dir, Event.isVisible);
							GameEngine.gameRank = (byte) Event.mapID;
							setST(ST_LOAD);
						}
					}
				}
			}
			break;
		case STATUS_MRMOVE_BACK: {
			// If the figure is already on the target point, the walk ends straight away.
			if (mr_TmpPos == mr_CurPos) {
				map_CurStatus = STATUS_GIF;
				break;
			}
			// When the message check fails, the figure jumps back to mr_LastPos and the walk is
			// abandoned.
			if (!MyMessage.canSendAgian(msg.getPPIndex(4))) {
				role_X = bpPos[mr_LastPos][0];
				role_Y = bpPos[mr_LastPos][1];
				map_CurStatus = STATUS_GIF;
				break;
			}
			for (int i = 4; i < 8; i++) { // 沿路走
				if (fMoveData[mr_TmpPos][i] == mr_CurPos) {
					if (step == 0
							&& runToPoint(spPos[mr_TmpPos][i - 4][0][0], spPos[mr_TmpPos][i - 4][0][1], 2, 2, 0)) {
						step = 1;
					}
					if (step == 1
							&& runToPoint(spPos[mr_TmpPos][i - 4][1][0], spPos[mr_TmpPos][i - 4][1][1], 2, 2, 0)) {
						step = 2;
					}
					if (step == 2 && runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1], 2, 2, 0)) {
						map_CurStatus = STATUS_GIF;
					}
				}
			}
			break;
		}
		case STATUS_GETIN:
			// Moves the figure 1 px at a time to 15 px above its point. Once there, it teleports
			// to 15 px above the cursor point, the cursor becomes its current point, and state 5
			// lowers it.
			if (runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1] - 15, 1, 1, 0)) {
				map_CurStatus = STATUS_COMEON;
				mr_CurPos = mr_TmpPos = f_CurPos;
				role_X = bpPos[f_CurPos][0];
				role_Y = bpPos[f_CurPos][1] - 15;
			}
			break;
		case STATUS_COMEON:
			if (runToPoint(bpPos[mr_CurPos][0], bpPos[mr_CurPos][1], 1, 1, 0)) {
				// 是否与上一个位置相邻
				boolean isNear = false;
				// Checks whether the cursor point is one of the four neighbours of the point the
				// figure left.
				for (int i = 0; i < 4; i++) {
					if (fMoveData[mr_LastPos][i + 4] == mr_CurPos) {
						isNear = true;
					}
				}
				if (isNear) {
					if (mr_LastPos > mr_CurPos) {
						if (mr_LastPos != 23 && (mr_LastPos != 22 || mr_CurPos != 18)) {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
						} else {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
						}
						if (Event.mapID != 26 && Event.mapID != 36 && Event.mapID != 34 && Event.mapID != 4) {
							Event.dir = 3;
							lastPos = 1;
						} else {
							Event.dir = 1;
							lastPos = 0;
						}
						if (Event.mapID != 4 && Event.mapID != 34) {
							Event.posX = mapToRankXY[f_CurPos][1][0];
							Event.posY = mapToRankXY[f_CurPos][1][1];
						} else {
							Event.posX = mapToRankXY[f_CurPos][0][0];
							Event.posY = mapToRankXY[f_CurPos][0][1];
						}
					} else {
						if (mr_LastPos == 0 && mr_CurPos == 23 || mr_LastPos == 18 && mr_CurPos == 22) {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][3];
						} else {
							Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
						}
						if (Event.mapID != 44 && Event.mapID != 35 && Event.mapID != 24) {
							lastPos = 0;
							Event.dir = 1;
						} else {
							lastPos = 1;
							Event.dir = 3;
						}
						if (Event.mapID != 44 && Event.mapID != 35) {
							Event.posX = mapToRankXY[f_CurPos][0][0];
							Event.posY = mapToRankXY[f_CurPos][0][1];
						} else {
							Event.posX = mapToRankXY[f_CurPos][1][0];
							Event.posY = mapToRankXY[f_CurPos][1][1];
						}
					}
				} else {
					// A point that is not a neighbour always uses column 2 and spawn entry 0. Only
					// level 24 enters with facing 3.
					Event.mapID = lastRank = (byte) bpPos[f_CurPos][2];
					if (Event.mapID == 24) {
						lastPos = 1;
						Event.dir = 3;
					} else {
						lastPos = 0;
						Event.dir = 1;
					}
					Event.posX = mapToRankXY[f_CurPos][0][0];
					Event.posY = mapToRankXY[f_CurPos][0][1];
				}
				Event.isVisible = true;
				GameEngine.setPlayXY(Event.posX, Event.posY, Event.dir, Event.isVisible);
				GameEngine.gameRank = (byte) Event.mapID;
				setST(ST_LOAD);
			}
			break;
		default:
			break;
		}
		// Bottom bar, top bar and scrolling caption are queued after the map, so they are added
		// last.
		drawButtom(0,1);
		drawBar(GameMap.setOffX, GameMap.setOffY, SCREEN_WIDTH, 30, 9000);
		drawPropShow(GameMap.setOffX+10, GameMap.setOffY + 8, 9, 6,mapInfo[0]);
	}

	void drawPropShow(int x,int y,int length,int time,String str)
	{
		 // Stores the returned position in charIndex so the caption keeps scrolling from frame to
		 // frame.
		 charIndex=drawPropShow(x,y,length,time,str,charIndex);
	}
	/**
	 * Draws up to `length` characters of str ending just before Index, each in an 18 px slot. For
	 * example, with "ABCDE", length 9 and Index 3, i runs from -6 to 2, so A, B and C land in
	 * slots 6-8 at x+108, x+126 and x+144, and the text enters from the right. Index rises once
	 * every `time` ticks and wraps to 0 at strlenth+length, after the text has fully left. time
	 * must be nonzero, because gameTime % 0 throws ArithmeticException. An empty str draws
	 * nothing.
	 */
	static int drawPropShow(int x,int y,int length,int time,String str,int Index)
	{
		 int strlenth = str.length();
		  if (Index >= strlenth + length){Index = 0;}
		     char[] strChar = str.toCharArray();

			for (int i = Index - length; i < Index; i++) 
			{
				if (i >= 0 && i < strlenth) 
				{
					String letter = new String(new char[]{strChar[i]});
					Tools.addObject(Tools.TYPE_STRING, letter, x+ (i - Index + length)*18,y,
							Tools.TOP, 16722373, 9550);
 				}
			}

		if (gameTime % time == 0) Index++;
		if(Index >= strlenth + length){Index = 0;}
		return Index;
	}


	public void drawSLT(){
		int x=0,y=0;
		// 88 and 104 are half of the 176x208 screen. The panel goes on the side of the cursor's
		// half nearer the screen centre, offset by half its width plus 30 (horizontally) or half
		// its height plus 60 (vertically), and is clamped to stay on screen.
		if(bpPos[MyGameCanvas.f_CurPos][0]>GameMap.setOffX+88){
			x = Math.max(GameMap.setOffX+Tools.getImage(130).getWidth()/2, bpPos[MyGameCanvas.f_CurPos][0]
					-Tools.getImage(130).getWidth()/2-30);
		}else{
			x = Math.min(GameMap.setOffX+SCREEN_WIDTH-Tools.getImage(130).getWidth()/2,
					bpPos[MyGameCanvas.f_CurPos][0]+Tools.getImage(130).getWidth()/2+30);
		}


		if(bpPos[MyGameCanvas.f_CurPos][1]>GameMap.setOffY+104){
			y = Math.max(GameMap.setOffY+Tools.getImage(130).getHeight()/2+20, bpPos[MyGameCanvas.f_CurPos][1]
					-Tools.getImage(130).getHeight()/2-60);
		}else{
			y = Math.min(GameMap.setOffY+SCREEN_HEIGHT-Tools.getImage(130).getHeight()/2,
					bpPos[MyGameCanvas.f_CurPos][1]+Tools.getImage(130).getHeight()/2+60);
		}
		short imgIndex = 0;
		// bpPos column 6 selects image 130-133. Any other value leaves imgIndex 0. Placement
		// always uses image 130's size.
		switch(bpPos[MyGameCanvas.f_CurPos][6]){
		case 0:imgIndex =130;break;
		case 1:imgIndex =131;break;
		case 2:imgIndex =132;break;
		case 3:imgIndex =133;break;
		default:break;
		}

		Tools.addObject(imgIndex, x, y, Tools.H_V, Tools.TRANS_NONE, 10);
		// The point's name is centred 30 px below the panel's top edge.
		Tools.addObject(Tools.TYPE_STRING, bpName[MyGameCanvas.f_CurPos], x,
				y - Tools.getImage(130).getHeight()/2+ 30, Tools.H_B, 0xFF0000, 0,11);
	}

    /**
     * Takes one step per call on each axis, handling the axes independently. If an axis is farther
     * off than its max speed, the role moves by speed + 2*r; otherwise it lands on Math.abs of the
     * target. Example: role_X=100, b_X=110, x_MaxSpeed=4, r=0 gives 104, then 108, then the gap of
     * 2 is within 4, so it lands on 110.
     */
    public boolean runToPoint(int b_X, int b_Y, int x_MaxSpeed, int y_MaxSpeed, int r) {
        if (Math.abs(role_X - b_X) > x_MaxSpeed) {
            if (role_X < b_X) {
                if (move_Status != MOVE_RIGHT) {
                    move_Status = MOVE_RIGHT;
                }
                // isLeft is read by move_role to mirror the sprite, so it only changes when
                // horizontal movement happens.
                isLeft = false;
                role_X = role_X + x_MaxSpeed + 2 * r;
            } else {
                if (move_Status != MOVE_LEFT) {
                    move_Status = MOVE_LEFT;
                }
                isLeft = true;
                role_X = role_X - (x_MaxSpeed + 2 * r);
            }
        } else {
            role_X = Math.abs(b_X);
        }
        // The Y axis is handled after X, so when both axes move, the vertical direction overwrites
        // move_Status and the vertical walk frames are shown.
        if (Math.abs(role_Y - b_Y) > y_MaxSpeed) {
            if (role_Y < b_Y) {
                if (move_Status != MOVE_DOWN) {
                    move_Status = MOVE_DOWN;
                }
                role_Y = role_Y + y_MaxSpeed + 2 * r;
            } else {
                if (move_Status != MOVE_UP) {
                    move_Status = MOVE_UP;
                }
                role_Y = role_Y - (y_MaxSpeed + 2 * r);
            }
        } else {
            role_Y = Math.abs(b_Y);
        }
        // Returns true only when both coordinates equal the target after this step.
        if (role_X == b_X && role_Y == b_Y) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * First character of the dialogue page being shown. Reset by toCG together with curWord.
     */
    static int startIndex = 0;
    /**
     * Number of save slots, stepped through in states 39/41. `save[k]` holds month, date,
     * hour and minute, and `saveLevel[k]` the level shown for slot k.
     */
    static byte RECORDMAX = 2;
    /**
     * One row per slot, holding month, day, hour and minute as drawSave prints them. A row whose
     * day byte is 0 is shown as an empty slot.
     */
    static byte[][] save = new byte[RECORDMAX][4];

    /**
     * Camera scroll step per call. AdjustSrceen_Map snaps instead once the gap is within half of
     * it, 8 pixels.
     */
    static byte SCEEN_MOVE = 16;
    final static byte MOVE_UP = 0;
    final static byte MOVE_DOWN = 1;
    final static byte MOVE_LEFT = 2;
    final static byte MOVE_RIGHT = 3;
    /**
     * runToPoint never sets MOVE_STOP; move_role gives it the single-frame sequence.
     */
    final static byte MOVE_STOP = 4;
    final static byte MOVE_SPEED = 2;
    static byte move_Status = MOVE_RIGHT;
    boolean isLeft;

    // Snaps the camera onto the point when close, otherwise scrolls toward it, then clamps to the map bounds
    public static void AdjustSrceen_Map(int b_X, int b_Y) {
        // The snap and scroll tests both compare with the view centre, setOffX + 88. Example:
        // setOffX=0, b_X=205 climbs by 16 per call until setOffX=112, where 112 + 88 is within 8
        // of 205, and the view snaps to 117.
        if (Math.abs(b_X - (GameMap.setOffX + 88)) <= SCEEN_MOVE / 2) {
            GameMap.setOffX = b_X - 88;
        } else {
            if (b_X > GameMap.setOffX + 88) {
                GameMap.setOffX += SCEEN_MOVE;
            }
            if (b_X < GameMap.setOffX + 88) {
                GameMap.setOffX -= SCEEN_MOVE;
            }
        }
        // Keeps the horizontal offset within 0..306, and the casts keep the value in short range.
        GameMap.setOffX = (short) Math.max(GameMap.setOffX, 0);
        GameMap.setOffX = (short) Math.min(GameMap.setOffX, 306);
        if (Math.abs(b_Y - (GameMap.setOffY + 104)) <= SCEEN_MOVE / 2) {
            GameMap.setOffY = b_Y - 104;
        } else {
            if (b_Y > GameMap.setOffY + 104) {
                GameMap.setOffY += SCEEN_MOVE;
            }
            if (b_Y < GameMap.setOffY + 104) {
                GameMap.setOffY -= SCEEN_MOVE;
            }
        }
        // The vertical offset is clamped the same way, to 0..112.
        GameMap.setOffY = (short) Math.max(GameMap.setOffY, 0);
        GameMap.setOffY = (short) Math.min(GameMap.setOffY, 112);
    }
    /**
     * Copied from mr_CurPos every time an overlay hands control back to state 32, so it
     * matches the role's node on re-entry. Declared after mr_CurPos, so it and mr_LastPos
     * both start at point 23.
     */
    static byte mr_TmpPos = mr_CurPos;
    /**
     * Node the role left on its last move; written only at the moment mr_CurPos takes f_CurPos.
     */
    static byte mr_LastPos = mr_CurPos;

    // 主角坐标
    /**
     * role_X/role_Y start at the screen coordinates (bpPos columns 0 and 1) of the figure's
     * current point mr_CurPos; state 41 recomputes them the same way after a successful
     * readDB. They must stay below mr_CurPos's declaration, because static initialisers run
     * in textual order.
     */
    static int role_X = bpPos[mr_CurPos][0];
    static int role_Y = bpPos[mr_CurPos][1];
    /**
     * When an info box is shown (isInfo) and this equals 4, any key jumps it to 11 before the key
     * is dispatched to the current screen.
     */
    public static short infoIndex;

    /**
     * Chooses a ping-pong frame sequence for the current direction, for example 3,4,5,4 when
     * moving up. Left and right share the same frames and rely on isLeft for mirroring.
     */
    public void move_role() {
        switch (move_Status) {
            case MOVE_UP:
                motion = new byte[]{3, 4, 5, 4};
                break;

            case MOVE_DOWN:
                motion = new byte[]{6, 7, 8, 7};
                break;

            case MOVE_LEFT:
                motion = new byte[]{0, 1, 2, 1};
                break;

            case MOVE_RIGHT:
                motion = new byte[]{0, 1, 2, 1};
                break;

            case MOVE_STOP:
                motion = new byte[]{7};
                break;
        }
        // Advances one frame every second tick, so each walk pose is held for two game ticks.
        if (gameTime % 2 == 0)
            move_CurIndex++;

        // The wrap is needed because the sequence length can drop from 4 to 1 on MOVE_STOP.
        // Without it, an index of 3 would read past the single-entry array.
        move_CurIndex %= motion.length;
        // Draws from image 90, using I_MR for the current frame plus fixed -6 and -28 offsets to
        // place the sprite relative to role_X/role_Y, and flips it when isLeft.
        Tools.drawFrame(90,
                role_X + (isLeft ? -I_MR[motion[move_CurIndex]][1] : -I_MR[motion[move_CurIndex]][0]) - 6,
                role_Y + I_MR[motion[move_CurIndex]][3] - 28,
                motion[move_CurIndex], Data.f_eff_clipData[4], Data.f_eff_frameData[4], Tools.BOTTOM,
                isLeft, 4);
    }

    /**
     * The box is 60 pixels wide and 30 pixels per entry, centred on (x, y). Only len 2 gets
     * labels; any other len draws the frame and lines with no text.
     */
    public void drawMapChoose(int x, int y, int len) {
        final int w = 60, h = 30;
        Tools.addObject(Tools.TYPE_RECT, x - w / 2, y - h * len / 2, w, h * len, true, Tools.TOP, 0xCF0300, 10);
        drawUiLine(x - w / 2 - 5, y - h * len / 2 - 7, w + 10, true, 11);
        drawUiLine(x - w / 2 - 5, y - h * len / 2 - 7 + h * len, w + 10, false, 11);
        drawUiLine2(x - w / 2, y - h * len / 2, h * len, 10);
        drawUiLine2(x + w / 2, y - h * len / 2, h * len, 10);
        String[] str = null;
        switch (len) {

            case 2:
                str = new String[]{"传 送", "取  消"};
                break;
        }
        // The highlighted entry alternates between the two colours on every tick; the others stay
        // white.
        final int blinkColor = gameTime % 2 == 0 ? 0xff0088 : 0xffffff;
        if (str != null) {
            for (int i = 0; i < len; i++) {
                // Labels are spaced 25 pixels apart, not 30. With len=2 and y=100, the labels land
                // at y=95 and y=120.
                Tools.addObject(Tools.TYPE_STRING, str[i], x, y - 25 * len / 2 + 25 + i * 25 - 5, Tools.H_B, index == i ? blinkColor : 0xffffff, 12);
            }
        }
    }

    /**
     * Slots are stacked 76 pixels apart starting 28 below y. Each shows its label and either the
     * empty text or the stored date.
     */
    public void drawSave(int x, int y, int layer) {
        drawUiBg(x, y);
        int sx = 5, sy = 28;

        for (int i = 0; i < RECORDMAX; i++) {
            drawSaveBar(x + sx, y + sy + i * 76, layer, i == index);
            if (save[i][1] == 0) {
                Tools.addObject(Tools.TYPE_STRING, "存档" + i + "：", x + sx + 19, y + sy + 22 + i * 76, Tools.TOP, 0x0, 0xFFFFFF, layer);
                Tools.addObject(Tools.TYPE_STRING, "无记录", x + sx + 149, y + sy + 55 + i * 76, Tools.RBOTTOM, 0x0, 0xFFFFFF, layer);
            } else {
                Tools.addObject(Tools.TYPE_STRING, "存档" + i + "：", x + sx + 19, y + sy + 22 + i * 76, Tools.TOP, 0x0, 0xFFFFFF, layer);
                String time = save[i][0] + "月" + save[i][1] + "日" + save[i][2] + "时" + save[i][3] + "分";
                Tools.addObject(Tools.TYPE_STRING, time, x + sx + 149, y + sy + 55 + i * 76, Tools.RBOTTOM, 0x0, 0xFFFFFF, layer);
            }

        }
        // The dialog is drawn one layer above the slots, so it covers them.
        if (WRDB)
            drawIsSave(x, y, layer + 1);
        if (gameStatus == ST_WDB)
            drawButtom(3, 5);
        else
            drawButtom(2, 5);
    }

    /**
     * Restarts the banner animation from the off-screen entry position. lastTime is stored as
     * infoLastTime, and y is the banner centre measured from the camera top.
     */
    public static void setInfo(String[] lines, int lastTime, int y) {
        infoIndex = 0;
        infoTime = 0;
        strInfo = lines;
        isInfo = true;
        infoLastTime = (short) lastTime;
        infoY = y;
    }
    static short infoLastTime = 15;
    public static int infoY;
    public void drawInfo() {
        if (strInfo == null) {
            return;
        }
        // The bar height grows by 20 per line. For example, 2 lines give h=44, so the bar is 52
        // tall, 176 wide and centred 4 above infoY.
        int h = 4;
        int len = strInfo.length;
        h += len * 20;
        // horizontal slide offsets per animation step: slides in, holds at step 4, slides out
        int[] addX =
                {88, 44, 22,
                        0,
                        0, 0, 0, 0, 0, 0,
                        0, 0, -22, -44,
                        -88, -88 * 2};

        // Math.min caps the step at 15, the last slot of the 16-entry offset table.
        drawBar(GameMap.setOffX + addX[Math.min(infoIndex, 15)], GameMap.setOffY + infoY - h / 2 - 4, SCREEN_WIDTH, h + 8, 9999);
        for (int i = 0; i < len; i++) {
            Tools.addObject(Tools.TYPE_STRING, strInfo[i], GameMap.setOffX + 88 + addX[Math.min(infoIndex, 15)], GameMap.setOffY + infoY - h / 2 + 12 + i * 20 + 6, Tools.H_B, 0, 9999);
        }
        // While infoIndex is 4 the step stays put, holding the banner at offset 0, until
        // infoLastTime frames have passed since setInfo, when it jumps to 11 as a key does. At
        // any other value it advances each frame, and reaching 15 clears isInfo.
        if (infoIndex != 4) {
            infoIndex++;

            if (infoIndex == 15) {
                infoTime = 0;
                isInfo = false;
            }
        }
        if (++infoTime >= infoLastTime) {
            if (infoIndex == 4) {
                infoIndex = 11;
            }
        }

    }

    /**
     * The first call fills the area in the light colour; the second outlines it in the dark colour
     * one pixel shorter.
     */
    public void drawBar(int x, int y, int w, int h, int layer) {
        Tools.addObject(Tools.TYPE_ROUND_RECT, x, y, w, h, 8, 8, true, Tools.TOP, 0xe5d56f, layer);

        Tools.addObject(Tools.TYPE_ROUND_RECT, x, y, w, h - 1, 8, 8, false, Tools.TOP, 0x4a3700, layer);
    }


    void drawIsSave(int x, int y, int layer) {
        int sx = 38, sy = 84;
        drawBar(x + sx, y + sy, 100, 40, layer);

        Tools.addObject(Tools.TYPE_STRING, "保存中", x + sx + 12, y + sy + 14 + strHeight / 2, Tools.BOTTOM, 0x0, layer);

        // Progress width is 80*writeIndex/8, so writeIndex 4 fills 40 pixels. The full 80-pixel
        // black outline is drawn afterwards.
        Tools.addObject(Tools.TYPE_RECT, x + sx + 10, y + sy + 40 - 6, 80 * writeIndex / 8, 3, true, Tools.TOP, 0x00FF0000, layer);
        Tools.addObject(Tools.TYPE_RECT, x + sx + 10, y + sy + 40 - 6, 80, 3, false, Tools.TOP, 0x00000000, layer);
        // Writes to the selected slot. When writeDB returns true, the progress resets and WRDB is
        // cleared, so the dialog stops being drawn.
        if (writeDB(index)) {
            writeIndex = 0;
            WRDB = false;
        }

    }


    /**
     * Current step of `writeDB`. Each call runs one step and then advances it.
     */
    byte writeIndex;

    /**
     * Draws the slot panel image, and for the selected slot adds an outline that blinks between
     * two colours.
     */
    public void drawSaveBar(int x, int y, int layer, boolean isChosen) {
        Tools.addObject(43, x, y, Tools.TOP, Tools.TRANS_NONE, layer);
        if (isChosen) {
            Tools.addObject(Tools.TYPE_RECT, x + 15, y + 17, 136, 38, false, Tools.TOP, (gameTime % 2 == 0 ? 0xFFFF02 : 0x1eff00), layer);
        }

    }

    /**
     * Switches to status 43 and passes cgStr to getChangeString, then restarts the text position
     * at the first word.
     */
    public static void toCG(int cgId, String cgStr) {
        cg_ID = cgId;
        gameStatus = ST_CG;
        getChangeString(cgStr);
        curWord = 0;
        startIndex = 0;
    }

    /**
     * Picks the caption in drawTalk when the state is not 10. -2 shows a name label, -1 to 2 show
     * the "剧情" label, and any other value shows nothing.
     */
    static int cg_ID = 0;

    /**
     * Cursor of state 50: index into option of the highlighted answer, clamped to
     * 0..option.length-1; leaving with the back key sets it to -1 and leaving with select
     * keeps it.
     */
    static int choice;
    /**
     * option holds the answer lines and title holds the question text drawn by drawShowChoose in
     * state 50.
     */
    static String[] option;
    static String title;
    /**
     * Gate for the back key of state 50; when false, state 50 can only be left with select.
     */
    static boolean canUseRS;
    /**
     * The grid has 6 columns 26 pixels apart and rows 27 pixels apart, split into two pages of 18
     * cells. The expression i>5 ? (i - 6*(i/6))*26 : i*26 equals (i%6)*26. Example: index 14 gives
     * column 2, row 2, so the cursor is drawn at x+66, y+92.
     */
    public void drawUiShop(int x, int y) {
        Tools.addObject(151, x, y, Tools.TOP, Tools.TRANS_NONE, 0);
        Tools.drawnum(GameEngine.gold, 147, x + 168, y + 160, 10, 11, 0, Tools.RIGHT, 4);

        if (!isChange) {
            if (!isChange2) {
                if (index < 18) {
                    drawCF(x + 14 + (index > 5 ? (index - (6 * (index / 6))) * 26 : index * 26), y + 38 + (index / 6) * 27, 4);
                } else if (index >= 18 && index < 36) {
                    drawCF(x + 14 + (index - 18 > 5 ? ((index - 18) - (6 * ((index - 18) / 6))) * 26 : (index - 18) * 26), y + 38 + ((index - 18) / 6) * 27, 4);
                }
            } else {
                // With isChange2 set, the cursor leaves the grid and moves along the bottom row at
                // y+144, driven by index2.
                drawCF(x + 5 + index2 * 26, y + 144, 4);
            }
        }
        // Entries of -1 are empty and skipped. Cells 0 to 3 are souls drawn from image 82, cells 4
        // to 17 are items on page one, and cells from 18 up are items drawn only when the cursor
        // is on page two.
        for (int i = 0; i < GameEngine.itemShop.length; i++) {
            if (GameEngine.itemShop[i] == -1) continue;
            if (i < 4) {
                if (index <= 17) {
                    int itemX = (i > 5 ? (i - (6 * (i / 6))) * 26 : i * 26);
                    int itemY = y + 38 + (i / 6) * 27;
                    Tools.addObject(82, x + 14 + itemX, itemY, imgData_Soul[GameEngine.soul[GameEngine.itemShop[i]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
                }
            } else if (i >= 4 && i < 18) {
                if (index <= 17) {
                    int itemX = (i > 5 ? (i - (6 * (i / 6))) * 26 : i * 26);
                    int itemY = y + 38 + (i / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY, imgData_Item[GameEngine.item[GameEngine.itemShop[i]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
                }
            } else {
                if (index > 17) {
                    int itemX = ((i - 18) > 5 ? ((i - 18) - (6 * ((i - 18) / 6))) * 26 : (i - 18) * 26);
                    int itemY = y + 38 + ((i - 18) / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY,
                            imgData_Item[GameEngine.item[GameEngine.itemShop[i]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
                }
            }
        }
        if (isDQ)
            drawChooseFrame(x + 88, y + 104, 85, 30, 3, index);
        // Soul prices are shown as is, and item prices are first multiplied by 3/2. Both drop to
        // 30% when canSendAgian is false. Integer order matters: an item priced 7 becomes 7*3/2 =
        // 10, then 10*30/100 = 3.
        if (index < 4) {
            if (GameEngine.itemShop[index] != -1)
                info = GameEngine.soul[GameEngine.itemShop[index]].info + " 价格:" + (!MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100 : GameEngine.soul[GameEngine.itemShop[index]].price);
            else
                info = "";
        } else {
            if (GameEngine.itemShop[index] != -1)
                info = GameEngine.item[GameEngine.itemShop[index]].info
                        + " 价格:" + (!MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 * 30 / 100 : GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2);
            else
                info = "";
        }
        if (info != "") {
            drawPropShow(GameMap.setOffX + 10, GameMap.setOffY + SCREEN_HEIGHT - 10 * 3, 9, 4, info);
        }
    }

    /**
     * Uses the same layout as drawUiShop, but reads itemShopInRank, and every cell, including 0 to
     * 3, is an item.
     */
    public void drawShopInRank(int x, int y) {
        Tools.addObject(151, x, y, Tools.TOP, Tools.TRANS_NONE, 0);
        Tools.drawnum(GameEngine.gold, 147, x + 168, y + 160, 10, 11, 0, Tools.RIGHT, 4);

        if (!isChange) {
            if (!isChange2) {
                if (index < 18) {
                    drawCF(x + 14 + (index > 5 ? (index - (6 * (index / 6))) * 26 : index * 26), y + 38 + (index / 6) * 27, 4);
                } else if (index >= 18 && index < 36) {
                    drawCF(x + 14 + (index - 18 > 5 ? ((index - 18) - (6 * ((index - 18) / 6))) * 26 : (index - 18) * 26), y + 38 + ((index - 18) / 6) * 27, 4);
                }
            } else {
                drawCF(x + 5 + index2 * 26, y + 144, 4);
            }
        }
        for (int i = 0; i < GameEngine.itemShopInRank.length; i++) {
            if (GameEngine.itemShopInRank[i] == -1) continue;
            if (i < 18) {
                if (index <= 17) {
                    int itemX = (i > 5 ? (i - (6 * (i / 6))) * 26 : i * 26);
                    int itemY = y + 38 + (i / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY,
                            imgData_Item[GameEngine.item[GameEngine.itemShopInRank[i]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
                }
            } else {
                if (index > 17) {
                    int itemX = ((i - 18) > 5 ? ((i - 18) - (6 * ((i - 18) / 6))) * 26 : (i - 18) * 26);
                    int itemY = y + 38 + ((i - 18) / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY,
                            imgData_Item[GameEngine.item[GameEngine.itemShopInRank[i]].iconId], Tools.TOP, Tools.TRANS_NONE, 1);
                }
            }
        }
        if (isDQ)
            drawChooseFrame(x + 88, y + 104, 85, 30, 3, index);
        // index must be below itemShopInRank.length, because it is used here without a range
        // check.
        if (GameEngine.itemShopInRank[index] != -1)
            info = GameEngine.item[GameEngine.itemShopInRank[index]].info
                    + " 价格:" + (!MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price * 3 / 2 * 30 / 100
                    : GameEngine.item[GameEngine.itemShopInRank[index]].price * 3 / 2);
        else
            info = "";
        if (info != "") {
            drawPropShow(GameMap.setOffX + 10, GameMap.setOffY + SCREEN_HEIGHT - 10 * 3, 9, 4, info);
        }
    }

    public void drawMapLoad() {
        // The bar width is 136*initIndex/41, so initIndex 20 draws 66 pixels.
        if (engine.initIndex < 42) {
            drawUiBg(GameMap.setOffX, GameMap.setOffY);
            Tools.addObject(86, GameMap.setOffX + 88, GameMap.setOffY + SCREEN_HEIGHT - 10, 0, 0, 174, 48, Tools.H_B, Tools.TRANS_NONE, 1);
            // loading progress bar
            Tools.addObject(86, GameMap.setOffX + 88 - 87 + 20, GameMap.setOffY + SCREEN_HEIGHT - 10 - 28, 20, 48,
                    136 * engine.initIndex / 41, 8, Tools.TOP, Tools.TRANS_NONE, 1);
        }
        // initGame is called once per frame. When it reports completion, the camera is placed 88
        // and 104 short of the player, the play fields reset to -1, the status moves to 32,
        // mr_TmpPos is synced, and initIndex returns to 0 for the next load.
        if (engine.initGame()) {
            GameMap.setOff(role_X - 88, role_Y - 104);
            engine.initIndex = 42;
            GameEngine.playX = -1;
            GameEngine.playY = -1;
            GameEngine.playDir = -1;
            setST(ST_MAP);
            mr_TmpPos = mr_CurPos;
            engine.initIndex = 0;
        }
    }
    /**
     * Index of the tip drawn during loading. It is picked only when initIndex is 0, so one tip
     * stays for the whole load.
     */
    int num_Load;
    static byte curWord;
    /**
     * cg_ID values 0, 1 and 2 draw images 5, 6 and 7 at the camera plus (32, 15). Any other id
     * draws nothing.
     */
    public void drawCG() {
        byte cgImage;
        switch (cg_ID) {
            case 0:
                cgImage = 5;
                break;
            case 1:
                cgImage = 6;
                break;
            case 2:
                cgImage = 7;
                break;
            default:
                cgImage = -1;
                break;
        }
        if (cgImage != -1)
            Tools.addObject(cgImage, GameMap.setOffX + 32, GameMap.setOffY + 15, Tools.TOP, Tools.TRANS_NONE, 0);
    }

    /**
     * Rows are 30 px apart around the screen centre. Row i's y is 104 - 30*(len/2 - i) + 30; with
     * two entries that gives 104 and 134. Labels come from str_other through the local two-entry
     * labelIds table, so shopStr may hold at most two items. Only its length is used.
     */
    public void drawChooseShop() {
        drawChooseFrame(88 + GameMap.setOffX, 104 + GameMap.setOffY, 120, 30, shopStr.length, index);
        byte[] labelIds = {11, 12};
        Tools.addObject(136,
                88 + GameMap.setOffX,
                104 + GameMap.setOffY - 30 * (shopStr.length / 2 - index) + 30, Tools.H_B, Tools.TRANS_NONE, 12);
        for (int i = 0; i < shopStr.length; i++) {
            Tools.addObject(138, 88 + GameMap.setOffX, 104 + GameMap.setOffY - 30 * (shopStr.length / 2 - i) + 30, str_other[labelIds[i]], Tools.H_B, Tools.TRANS_NONE, 13);
        }
    }

    /**
     * Runs over several frames while the "please wait" text is shown. Frame 0 only draws the text,
     * frame 1 releases the loaded images, and frame 2 switches to gameStatus2, whose cursor then
     * starts at 0. index must be 0 when this state starts.
     */
    public void drawClear() {
        Tools.addObject(Tools.TYPE_STRING, "请稍后", 88 + GameMap.setOffX, 104 + GameMap.setOffY + 104, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 1);
        switch (index) {
            case 1:
                Tools.removeAllSinleImage(new int[]{});
                break;
            case 2:
                setST(gameStatus2);
                return;
        }
        index++;
    }

    /**
     * The prompt is skipped on every third frame, so it shows on two frames out of three.
     */
    public void drawKj() {
        Tools.addObject(83, GameMap.setOffX, GameMap.setOffY, Tools.TOP, Tools.TRANS_NONE, 0);
        if (gameTime % 3 != 0) {
            Tools.addObject(Tools.TYPE_STRING, "按任意键继续", 88 + GameMap.setOffX, 104 + GameMap.setOffY + 104 - 15, Graphics.HCENTER | Graphics.BOTTOM, 0xff0000, 0xffffff, 20);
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

    public void drawShowChoose(int x, int y) {
        drawTalkBox(x, y, 5000);
        String[] titleLines = changeString(title, MaxNumOfLine);
        for (int i = 0; i < titleLines.length; i++) {
            Tools.addObject(Tools.TYPE_STRING, titleLines[i], x + 7, y - 60 + i * 24, Graphics.TOP | Graphics.LEFT, 0xffffff, 5100);
        }
        drawBar(x, y - 104 - 24 * option.length / 2, SCREEN_WIDTH, 24 * option.length, 5000);
        for (int i = 0; i < option.length; i++) {
            Tools.addObject(Tools.TYPE_STRING, option[i], x + 88, y - 104 - 22 * option.length / 2 + 22 * 2 * i / 2 + 22, Graphics.HCENTER | Graphics.BOTTOM, choice == i ? (gameTime % 2 == 0 ? 0xff0088 : 0xffffff) : 0x000000, 5100);
        }
    }

    /**
     * 游戏界面绘制
     */
    protected void paint(Graphics g) {
        g.setFont(FONT_SMALL);
        // Incremented before any drawing, so every screen drawn in this frame sees the same new
        // value.
        gameTime++;
        switch (gameStatus) {
            case ST_SONGGE://logo
                drawLogo(g, ST_SONGGE);
                break;
            case ST_M:
                drawLogo(g, ST_M);
                break;
            case ST_SP:
                drawLogo(g, ST_SP);
                break;
            case ST_CP:
                drawLogo(g, ST_CP);
                break;
            case ST_LOAD://加载
                drawCleanScreen(g, 0);
                drawLoad(g);
                break;
            case ST_MENU://菜单
                drawCleanScreen(g, 0);
                drawMenu();
                break;
            case ST_MIDMENU://中间菜单
                drawCleanScreen(g, 0);
                drawMidMenu();
                break;
            case ST_SETUP: //游戏设置
                drawOption(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_HELP:  //游戏帮助界面
                drawHelp(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_ABOUT:
                drawAbout(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_PLAY:
                // The game logic advances before the frame is drawn. If it sets isBreak, the next
                // frame opens the pause screen (state 9).
                engine.runGame();
                if (GameEngine.isShowGame) {
                    engine.drawGame(g);
                } else {
                    drawCleanScreen(g, 0);
                }
                if (isBreak) {
                    gameStatus = ST_PAUSE;
                }
                break;
            case ST_OVER:
                drawCleanScreen(g, 0);
                setGameFinish();    //设置游戏结束
                break;
            case ST_PAUSE://暂停菜单
                drawCleanScreen(g, 0);
                drawChooseFrame(88 + GameMap.setOffX, 104 + GameMap.setOffY, 60, 30, 1, index);
                Tools.addObject(Tools.TYPE_STRING, "暂停", 88 + GameMap.setOffX, 104 + GameMap.setOffY + 12, Graphics.HCENTER | Graphics.BOTTOM, gameTime % 3 == 0 ? 0xff0000 : 0xffffff, 12);
                Tools.addObject(Tools.TYPE_STRING, "返回", SCREEN_WIDTH + GameMap.setOffX, SCREEN_HEIGHT + GameMap.setOffY, Graphics.RIGHT | Graphics.BOTTOM, gameTime % 3 == 0 ? 0xff0000 : 0xffffff, 12);
                // Cleared each frame while paused, so that going back to state 7 does not pause
                // again at once.
                isBreak = false;
                break;
            case ST_TALK://对话
                // The dialogue is drawn over the live map, and sprites keep moving behind the text
                // box.
                engine.drawGame(g);
                engine.drawSprite();
                engine.moveSprite();
                drawTalk(GameMap.setOffX, GameMap.setOffY, 5000);
                break;
            case ST_START_EFFECT:
                if (GameEngine.isShowGame) {
                    engine.drawGame(g);
                } else {
                    drawCleanScreen(g, 0);
                }
                drawStartEffect(g);
                break;
            case ST_PASS_EFFECT:
                drawPassEffect(g);
                break;
            case ST_PASS_GAME:
                drawCleanScreen(g, 0);
                break;
            case ST_QIUT:
                drawCleanScreen(g, 0);
                drawQiut(g);
                break;
            case ST_LOAD1: {
                drawLogo(g, ST_LOAD1);
                String openLoad[] = {"加载中", "请稍侯"};
                for (int i = 0; i < openLoad.length; i++) {
                    Tools.addObject(Tools.TYPE_STRING, openLoad[i], 88, 104 + strHeight / 2 + i * 20, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 1);
                }
                break;
            }
            case ST_EXIT:
                drawCleanScreen(g, 0);
                drawExit(g);
                break;
            case ST_ISSOUND:
                drawCleanScreen(g, 0);
                drawIsSound();
                break;
            case ST_MAP:
            case ST_MAP_CS:
                drawMap();
                break;
            case ST_UI_PRO:
                drawUiPro(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_UI_SOUL:
                drawUiSoul(GameMap.setOffX, GameMap.setOffY);
                // The bag is sorted after it is drawn on every frame of this state.
                sortBag(GameEngine.soulBag);
                break;
            case ST_UI_ITEM:
                drawUiItem(GameMap.setOffX, GameMap.setOffY);
                sortBag(GameEngine.itemBag);
                break;
            case ST_UI_SHOP:
                drawUiShop(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_MAP_CHOOSE:
                drawMapChoose(88 + GameMap.setOffX, 104 + GameMap.setOffY, 2);
                break;
            case ST_WDB:
            case ST_RDB:
                drawSave(GameMap.setOffX, GameMap.setOffY, 10);
                break;
            case ST_MAP_LOAD:
                drawMapLoad();
                break;
            case ST_CG:
                drawCleanScreen(g, 0);
                drawCG();
                drawTalk(GameMap.setOffX, GameMap.setOffY, 5000);
                break;
            case ST_CHOOSESHOP:
                drawChooseShop();
                break;
            case ST_JZ:
                drawCleanScreen(g, 0);
                drawJZ();
                break;
            case ST_CLEAR:
                drawCleanScreen(g, 0);
                drawClear();
                break;
            case 47:
                drawCleanScreen(g, 0);
                drawRMBShop(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_KJ:
                drawKj();
                break;
            case ST_SHOP:
                drawShopInRank(GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_CHOOSE://显示选项
                engine.drawGame(g);
                engine.drawSprite();
                engine.moveSprite();
                drawShowChoose(GameMap.setOffX, GameMap.setOffY + SCREEN_HEIGHT);
                break;
            case 99:
                drawCleanScreen(g, 0);
                msg.drawPP(g, GameMap.setOffX, GameMap.setOffY);
                break;
            case ST_PICKSOUL:
                engine.drawGame(g);
                drawPickSoul();
                break;
            case ST_MOREGAME://更多游戏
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
        Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX, GameMap.setOffY + 180, engine.allInitIndex * SCREEN_WIDTH / 5, 2, true, Graphics.LEFT | Graphics.BOTTOM, 0x00FF00, 9000);
    }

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
            Tools.addObject(86, 88 + GameMap.setOffX, 104 + GameMap.setOffY - 10 + 104, 0, 0, 174, 48, Tools.H_B, Tools.TRANS_NONE, 1);
            Tools.addObject(86, 88 + GameMap.setOffX - 87 + 20, GameMap.setOffY + 104 - 10 + 104 - 28, 20, 48, 136 * engine.initIndex / 41, 8, Tools.TOP, Tools.TRANS_NONE, 1);   //加载图

            int shengCiLen = str_Load[num_Load].length();
            // When the tip length is an exact multiple of rowNums, this count includes one extra
            // line, which comes out as an empty substring.
            byte shengCiHang = (byte) (shengCiLen / rowNums + 1);
            for (int i = 0; i < Math.min(rowNums, shengCiHang); i++) {
                Tools.addObject(Tools.TYPE_STRING, str_Load[num_Load].substring(rowNums * i, rowNums * i + rowNums < shengCiLen ? rowNums * i + rowNums : shengCiLen)
                        , GameMap.setOffX + 10, GameMap.setOffY + 10 + i * 24, Graphics.TOP | Graphics.LEFT, 0xffffff, 2);
            }
        }
        if (engine.initGame()) {
            engine.initIndex = 42;
            GameMap.setOffX = engine.map.getSetOffX(GameEngine.sprite[GameEngine.spriteIndex].x + 12);
            GameMap.setOffY = engine.map.getSetOffY(GameEngine.sprite[GameEngine.spriteIndex].y);
            setST(ST_START_EFFECT);
            engine.initIndex = 0;
        }
    }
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
        Tools.addObject(153, x, y, Tools.BOTTOM, Tools.TRANS_NONE, lev);
        Tools.addObject(153, x + 88, y, Tools.BOTTOM, Tools.TRANS_HORIZONTAL, lev);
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
        setST(ST_TALK);
    }
    /**
     * Set by the select key in states 10 and 43 and never cleared in keyPressed.
     */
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
        drawTalkBox(x, y + SCREEN_HEIGHT, 5000);
        int tx = x + 10;
        int ty = y + SCREEN_HEIGHT - 34 + strHeight / 2;
        if (gameStatus == ST_TALK) {
            if (!speaker.equals("null")) {
                Tools.addObject(Tools.TYPE_STRING, speaker, tx, ty - 20, Graphics.LEFT | Graphics.BOTTOM, 0x2f2b00, 0xffff90, lev + 1);
            }
            if (iconID != -1) {
                short imgHead = GameEngine.getImageIndex("head" + iconID);
                Tools.addObject(imgHead, x + (iconPos == 0 ? 2 : 174 - Tools.getImage(imgHead).getWidth()), y + SCREEN_HEIGHT - 64, Graphics.LEFT | Graphics.BOTTOM, iconPos == 0 ? Tools.TRANS_NONE : Tools.TRANS_HORIZONTAL, lev);
            }
        } else {
            if (GameEngine.gameRank != 36) {
                switch (cg_ID) {
                    case -2:
                        Tools.addObject(Tools.TYPE_STRING, "赤辕:", x + 10, ty - 20, Tools.BOTTOM, 0x2f2b00, 0xffff90, 5000);
                        break;
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                        Tools.addObject(Tools.TYPE_STRING, "剧情", x + 10, ty - 20, Tools.BOTTOM, 0x2f2b00, 0xffff90, 5000);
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
                Tools.addObject(Tools.TYPE_STRING, talk[i], tx + (i - start) * strHeight, ty + 20 * count, Graphics.LEFT | Graphics.BOTTOM,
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
        setST(ST_PLAY);
    }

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
            for (int j = 0; j < tileRows; j++) {
                for (int i = 0; i < tileCols; i++) {
                    Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX + side / 2 + i * side - (arrayIndex[j] > side / 2 ? side / 2 : arrayIndex[j]),
                            GameMap.setOffY + side / 2 + j * side - (arrayIndex[j] > side / 2 ? side / 2 : arrayIndex[j]),
                            arrayIndex[j] * 2 > side ? side : arrayIndex[j] * 2, arrayIndex[j] * 2 > side ? side : arrayIndex[j] * 2, true, Tools.TOP, 0, 500);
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
                setST(ST_MAP);
            } else {
                if (GameEngine.sprite[GameEngine.spriteIndex].hp <= 0 && (GameEngine.gameRank != 46) && (GameEngine.gameRank != 0)) {//失败
                    setST(ST_MENU);
                } else {//成功
                    setST(ST_LOAD);
                }
            }
            for (int i = 0; i < tileRows; i++) {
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
                Tools.addObject(Tools.TYPE_ARC, GameMap.setOffX - 200 + 88, GameMap.setOffY - 200 + 104, 400, 400, 90 * i, (10 - arrayIndex[arrayIndex.length - 1]) * 9, true, Tools.TOP, 0, 9999);
            }
            GameEngine.sprite[GameEngine.spriteIndex].run();
        } else {//动画结束
            setST(ST_PLAY);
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
    /**
     * Page count bounding index in states 5 and 6; index moves between 0 and pages-1 without
     * wrapping.
     */
    private int pages;

    /**
     * Shows 8 lines per page, with pages = ceil(length / 8). The wrap maps index -1 to the last
     * page and index pages to page 0, so index is expected to change by one step at a time. The
     * "<<" and ">>" markers only appear when there is a page in that direction.
     */
    private void drawAbout(int x, int y) {
        drawUiBg(x, y);
        Tools.addObject(137, x + 88, y + 15, str_menu[4], Tools.H_V, Tools.TRANS_NONE, 1);
        Tools.addObject(Tools.TYPE_RECT, x + 6, y + 30, 164, 1, true, Tools.TOP, 0xFFFF02, 2);
        pages = (strAbout.length - 1) / 8 + 1;
        if (index >= pages || index < 0)
        {
            index = (index + pages) % pages;
        }
        int start = index * 8;
        for (int i = 0; i < 8 && start + i < strAbout.length; i++) {
            Tools.addObject(Tools.TYPE_STRING, strAbout[start + i], 88, 35 + i * 19, Graphics.HCENTER | Graphics.TOP, 0xffffff, 10);
        }
        if (index != 0) {
            Tools.addObject(Tools.TYPE_STRING, "<<", 88 - 1, 206, Graphics.RIGHT | Graphics.BOTTOM, gameTime % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        if (index != pages - 1) {
            Tools.addObject(Tools.TYPE_STRING, ">>", 88 + 1, 206, Graphics.LEFT | Graphics.BOTTOM, gameTime % 2 == 0 ? 0xffffff : 0xff0000, 9100);
        }
        drawButtom(-1, 5);
    }

	/**
	 * Holds 68 lines, so drawHelp shows nine pages and the last page has four lines.
	 */
	private static final String[] strOper = { "\u3010\u6545\u4e8b\u80cc\u666f\u3011", // 【故事背景】
			"\u6218\u56fd\u672b\u5e74\uff0c\u785d\u70df\u56db",// 战国末年，硝烟四
			"\u8d77\uff0c\u6218\u4e71\u4e0d\u606f\u3002\u79e6",// 起，战乱不息。秦
			"\u738b\u6325\u5e08\u4e1c\u8fdb\uff0c\u51c6\u5907", // 王挥师东进，准备
			"\u5b8c\u6210\u81ea\u5df1\u7684\u7edf\u4e00\u5927",// 完成自己的统一大
			"\u4e1a\u3002\u4e3a\u6297\u79e6\uff0c\u9f50\u56fd", // 业。为抗秦，齐国
			"\u503e\u5c3d\u56fd\u529b\u5bfb\u627e\u4e0a\u53e4",// 倾尽国力寻找上古
			"\u9b54\u5251\uff0c\u76f8\u4f20\u9b54\u5251\u4e00",// 魔剑，相传魔剑一
			"\u51fa\uff0c\u6c5f\u5c71\u53d8\u8272\uff0c\u4e7e",// 出，江山变色，乾
			"\u5764\u9006\u8f6c\uff0c\u5b9a\u53ef\u7834\u79e6\u3002",// 坤逆转，定可破秦。
			"\u3010\u64cd\u4f5c\u3011", // 【操作】
			"\u65b9\u5411\u952e\u5de6/4:", // 方向键左/4
			"\u5411\u5de6\u79fb\u52a8", // 向左移动
			"\u65b9\u5411\u952e\u53f3/6:", // 方向键右/6:
			"\u5411\u53f3\u79fb\u52a8", // 向右移动
			"\u65b9\u5411\u952e\u4e0a/2:", // 方向键上/2:
			"\u8df3", // 跳
			"\u65b9\u5411\u952e\u4e0b/8:", // 方向键下/8:
			"\u8fdb\u5165", // 进入
			"\u786e\u5b9a\u952e/5:", // 确定键/5:
			"\u653b\u51fb/\u786e\u5b9a", // 攻击/确定
			"\u6570\u5b57\u952e7,9,0:", // 数字键7,9,0:
			"\u6280\u80fd", // 技能
			"\u6570\u5b57\u952e1,3:", // 数字键1,3:
			"\u659c\u8df3", // 斜跳
			"\u6570\u5b57\u952e*,#:", // 数字键*,#:
			"\u836f\u6c34\u4f7f\u7528", // 药水使用
			"\u5de6\u8f6f\u952e:", // 左软键:
			"\u786e\u5b9a/\u83dc\u5355", // 确定/菜单
			"\u53f3\u8f6f\u952e:", // 右软键:
			"\u8fd4\u56de/\u5546\u57ce", // 返回/商城
			"\u3010\u7075\u9b42\u4ecb\u7ecd\u3011", // 【灵魂介绍】
			"\u3010\u65b9\u5929\u3011", // 【方天】
			"\u6218\u56fd\u65f6\u671f\u8d75\u56fd\u523a\u5ba2", // 战国时期赵国刺客
			"\u957f\u7a7a\u4e4b\u7075\u3002", // 长空之灵。
			"\u653b\u51fb\u65b9\u5f0f:", // 攻击方式:
			"\u7a7f\u523a\u5f0f\u6280\u80fd\u653b\u51fb\u3002", // 穿刺式技能攻击。
			"\u3010\u9752\u9f99\u3011", // 【青龙】
			"\u6218\u56fd\u65f6\u671f\u79e6\u56fd\u9ad8\u624b", // 战国时期秦国高手
			"\u65e0\u540d\u4e4b\u7075\u3002", // 无名之灵。
			"\u653b\u51fb\u65b9\u5f0f:", // 攻击方式:
			"\u65a9\u6740\u5f0f\u6280\u80fd\u653b\u51fb\u3002", // 斩杀式技能攻击。
			"\u3010\u65e0\u6781\u3011", // 【无极】
			"\u6218\u56fd\u65f6\u671f\u9f50\u56fd\u540d\u9053", // 战国时期齐国名道
			"\u7d2b\u4e91\u4e4b\u7075\u3002", // 紫云之灵。
			"\u653b\u51fb\u65b9\u5f0f:", // 攻击方式:
			"\u5f00\u542f\u540e\u63d0\u5347\u53cc\u500d\u653b", // 开启后提升双倍攻
			"\u51fb\uff0c\u518d\u6b21\u6309\u6b64\u6280\u80fd", // 击，再次按此技能
			"\u5173\u95ed\u3002", // 关闭。
			"\u3010\u51b2\u51fb\u6ce2\u3011", // 【冲击波】
			"\u79e6\u56fd\u5927\u5c06\u674e\u4fe1\u4e4b\u7075\u3002", // 秦国大将李信之灵。
			"\u53ef\u63a8\u52a8\u7bb1\u5b50\u548c\u653b\u51fb", // 可推动箱子和攻击
			"\u654c\u4eba\u3002", // 敌人。
			"\u3010\u51b2\u649e\u3011", // 【冲撞】
			"\u79e6\u56fd\u5927\u5c06\u8499\u9a9c\u4e4b\u7075\u3002", // 秦国大将蒙骜之灵。
			"\u53ef\u649e\u788e\u5de8\u5927\u77f3\u5757\u548c", // 可撞碎巨大石块和
			"\u653b\u51fb\u654c\u4eba\u3002", // 攻击敌人。
			"\u3010\u6ed1\u884c\u3011", // 【滑行】
			"\u79e6\u56fd\u5927\u5c06\u738b\u7fe6\u4e4b\u7075\u3002", // 秦国大将王翦之灵。
			"\u53ef\u901a\u8fc7\u8f83\u4f4e\u7684\u5730\u65b9\u3002", // 可通过较低的地方。
			"\u3010\u5bd2\u51b0\u3011", // 【寒冰】
			"\u79e6\u56fd\u738b\u540e\u5c39\u82f1\u59ec\u4e4b", // 秦国王后尹英姬之
			"\u7075\u3002\u53ef\u4ee5\u7184\u706d\u706b\u7130", // 灵。可以熄灭火焰
			"\u548c\u653b\u51fb\u654c\u4eba\u3002", // 和攻击敌人。
			"\u3010\u9e70\u773c\u3011", // 【鹰眼】
			"\u9f50\u56fd\u592a\u5b50\u5983\u7075\u73ca\u4e4b", // 齐国太子妃灵珊之
			"\u7075\u3002\u53ef\u4ee5\u770b\u5230\u66f4\u8fdc", // 灵。可以看到更远
			"\u7684\u5730\u65b9\u3002" };// 的地方。

	private void drawHelp(int x, int y) {
		drawUiBg(x, y);
		Tools.addObject(137, x + 88, y + 15, str_menu[3],
				Graphics.HCENTER | Graphics.VCENTER, Tools.TRANS_NONE, 1);

		Tools.addObject(Tools.TYPE_RECT, x + 6, y + 30, 164, 1, true, Tools.TOP, 0xffff02, 2);
		// Ceiling division of the line count by 8: (68 - 1) / 8 + 1 = 9.
		pages = (strOper.length - 1) / 8 + 1;
		// Wraps paging past either end: index -1 becomes (-1 + 9) % 9 = 8 and index 9 becomes 0.
		// This holds for values from -pages to 2*pages-1, because Java's % keeps the sign of a
		// negative operand.
		if (index >= pages || index < 0) {
			index = (index + pages) % pages;
		}
		int start = index * 8;
		// The bound check stops the short last page at the end of the array instead of reading
		// past it.
		for (int i = 0; i < 8 && (start + i < strOper.length); i++) {
			Tools.addObject(Tools.TYPE_STRING, strOper[start + i], x + 88, y + 35 + i
					* 19, Graphics.TOP | Graphics.HCENTER,
					cols[helpColor[i + index * 8]], 10);
		}
		// The back arrow is hidden on the first page and the forward arrow on the last, so both
		// appear only on middle pages.
		if (index != 0) {
			Tools
					.addObject(
							Tools.TYPE_STRING,
							"<<",
							x + 88 - 1,
							y + SCREEN_HEIGHT - 2,
							Graphics.BOTTOM | Graphics.RIGHT,
							(gameTime % 2 == 0) ? 0xffffff
									: 0xff0000, 9100);
		}
		if (index != pages - 1) {
			Tools
					.addObject(
							Tools.TYPE_STRING,
							">>",
							x + 88 + 1,
							y + SCREEN_HEIGHT - 2,
							Graphics.BOTTOM | Graphics.LEFT,
							(gameTime % 2 == 0) ? 0xffffff
									: 0xff0000, 9100);
		}
		drawButtom(-1, 5);
	}

	/*
	 * 绘制音量及自动补血、自动补蓝设置
	 */
	private void drawOption(int x, int y) {

		drawUiBg(x, y);
		Tools.addObject(137, x + 88, y + 15, str_menu[2],
				Graphics.HCENTER | Graphics.VCENTER, Tools.TRANS_NONE, 1);

		Tools.addObject(Tools.TYPE_RECT, x + 6, y + 30, 164, 1, true, Tools.TOP, 0xffff02, 2);
		String[] name = { "\u97f3\u91cf", "\u81ea\u52a8\u8865\u8840",
				"\u81ea\u52a8\u8865\u84dd" };// 音量 自动补血 自动补蓝
		for (int i = 0; i < name.length; i++) {
			// Each row sits 30 pixels below the previous one, offset by GameMap.setOffX/setOffY.
			// Only the row equal to index alternates between two colours with gameTime, and all
			// others stay white.
			Tools.addObject(Tools.TYPE_STRING, name[i], GameMap.setOffX + 88 - 40 - strHeight, 35
					+ 30 * i + GameMap.setOffY + strHeight / 2 + 50, Graphics.BOTTOM
					| Graphics.LEFT, 0, (index == i) ? ((gameTime % 2) == 0 ? 0xff0088
					: 0xffffff)
					: 0xffffff, 50);
			switch (i) {
			case 0:
				// The volume is always shown as a plain percentage, while the two auto-use rows
				// below give 0 and 100 their own fixed labels.
				Tools.addObject(Tools.TYPE_STRING, SoundPlayerUtil.volume + "%", GameMap.setOffX
						+ 88 + 40 - strHeight / 2, 35 + 30 * i + GameMap.setOffY
						+ strHeight / 2 + 50, Graphics.BOTTOM | Graphics.LEFT, 0,
						(index == i) ? ((gameTime % 2) == 0 ? 0xff0088
								: 0xffffff) : 0xffffff, 50);
				break;
			case 1:
				// Values of 0 and 100 get dedicated labels, and anything else is shown as a
				// percentage, for example 50 shows "50%".
				Tools.addObject(Tools.TYPE_STRING,
						GameSprite.AutoUseHp == 0 ? "\u5173\u95ed"
								: (GameSprite.AutoUseHp == 100 ? "\u5168\u5f00"
										: GameSprite.AutoUseHp + "%"), GameMap.setOffX
								+ 88 + 40 - strHeight / 2, 35 + 30 * i
								+ GameMap.setOffY + strHeight / 2 + 50,
						Graphics.BOTTOM | Graphics.LEFT, 0, (index == i) ? ((gameTime % 2) == 0 ? 0xff0088
								: 0xffffff)
								: 0xffffff, 50);
				break;
			case 2:
				Tools.addObject(Tools.TYPE_STRING,
						GameSprite.AutoUseMp == 0 ? "\u5173\u95ed"
								: (GameSprite.AutoUseMp == 100 ? "\u5168\u5f00"
										: GameSprite.AutoUseMp + "%"), GameMap.setOffX
								+ 88 + 40 - strHeight / 2, 35 + 30 * i
								+ GameMap.setOffY + strHeight / 2 + 50,
						Graphics.BOTTOM | Graphics.LEFT, 0, (index == i) ? ((gameTime % 2) == 0 ? 0xff0088
								: 0xffffff)
								: 0xffffff, 50);
				break;

			}
		}
		drawButtom(-1, 5);

	}

	public static boolean confirmKey_DOWN = false;// 确定键
    /**
     * Screen to return to from the pause screen (state 9) that `showNotify` opens; it is
     * written straight back into gameStatus rather than passed through setST.
     */
	byte pauseSt;
	/**
	 * RMS
	 */
	static RecordStore db;
	/**
	 * The record store name used with db.
	 */
	static final String reCordName = "sg_mxjy";

    /**
     * Entry count of the state-47 menu; cases 0..4 of its select switch cover exactly these five.
     */
    static byte chargeMax = 5;

    /**
     * Called by the platform once per key press. It first raises the keyPressed flag and advances
     * an open info box, then runs the branch for gameStatus. Each branch only edits static state
     * or calls setST, so the new screen takes effect on the next key or draw; nothing follows the
     * outer switch, so a return inside a case ends processing just as break would.
     */
    public void keyPressed(int keyCode) {
        keyPressed = true;
        // This jump runs before the screen's own handling, so the same key both advances the info
        // box and acts on the screen underneath.
        if (isInfo) {
            if (infoIndex == 4) {
                infoIndex = 11;
            }
        }
        switch (gameStatus) {
            // States -3, -2 and -1 ignore which key was pressed: any key moves one step along -3
            // -> -2 -> -1 -> 45.
            case ST_M:
                setST(ST_SP);
                break;
            case ST_SP:
                setST(ST_CP);
                break;
            case ST_CP:
                setST(ST_JZ);
                break;
            // Main menu: left/right wrap through menuStr and select maps index 0..6 to a screen or
            // action; indexes above 6 select nothing.
            case ST_MENU:
                switch (keyCode) {
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                // Index 0 leads to the load screen (41), whose back key returns to
                                // lastStatus because lastStatus2 is neither 7 nor 32 at this
                                // point.
                                setST(ST_RDB);
                                break;
                            case 1:
                                // The engine is reset before the state change, so the first frame
                                // of state 1 already sees a fresh game.
                                this.engine.allInitGame();
                                setST(ST_LOAD);
                                break;
                            case 2:
                                setST(ST_SETUP);
                                return;
                            case 3:
                                setST(ST_HELP);
                                break;
                            case 4:
                                setST(ST_ABOUT);
                                break;
                            case 5:
                                setST(ST_QIUT);
                                break;
                            case 6:
                                // Index 6 stays on the main menu and only calls the midlet's
                                // download.
                                GameMIDlet.instance.download();
                                break;
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        // Wraps at both ends: with 7 entries, right from 6 gives 0 and left from 0
                        // gives 6.
                        index = index == menuStr.length - 1 ? 0 : index + 1;
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        index = index == 0 ? menuStr.length - 1 : index - 1;
                        break;
                }
                break;
            // In-game menu over menuStr2. Back and entry 0 both resume whichever of 7 or 32 opened
            // it; when lastStatus2 is something else, back does nothing.
            case ST_MIDMENU:
                switch (keyCode) {
                    case KEY_RS:
                        if (lastStatus2 == ST_PLAY) {
                            setST(ST_PLAY);
                        } else if (lastStatus2 == ST_MAP) {
                            setST(ST_MAP);
                            // mr_TmpPos is refreshed each time the map is resumed, so the map
                            // starts with it equal to the role's node.
                            mr_TmpPos = mr_CurPos;
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                if (lastStatus2 == ST_MAP) {
                                    setST(ST_MAP);
                                    mr_TmpPos = mr_CurPos;
                                } else {
                                    setST(ST_PLAY);
                                }
                                break;
                            case 1://保存
                                // Saving from state 7 is refused on the listed gameRank values and
                                // needs gold of at least 25 per level, for example 100 at level 4;
                                // the gold itself is only taken in state 39. Saving from any other
                                // origin goes to state 39 with no check.
                                if (lastStatus2 == 7) {
                                    if (GameEngine.gameRank == 10 || GameEngine.gameRank == 26
                                            || GameEngine.gameRank == 27 || GameEngine.gameRank == 37
                                            || GameEngine.gameRank == 42 || GameEngine.gameRank == 49
                                            || GameEngine.gameRank == 50 || GameEngine.gameRank == 51
                                            || GameEngine.gameRank == 52 || GameEngine.gameRank == 53
                                            || GameEngine.gameRank == 54 || GameEngine.gameRank == 55
                                            || GameEngine.gameRank == 56 || GameEngine.gameRank == 57) {
                                        strInfo = new String[]{"\u7279\u6b8a\u5173\u5361\u4e0d\u80fd\u4fdd\u5b58\uff01"};
                                        setInfo(strInfo, 20, 104);
                                    } else if (GameEngine.gold >= (GameEngine.sprite[GameEngine.spriteIndex].level) * 25) {
                                        setST(ST_WDB);
                                    } else {
                                        strInfo = new String[]{"\u5BF9\u4E0D\u8D77\uFF0C\u91D1\u94B1\u4E0D\u8DB3\uFF01"};
                                        setInfo(strInfo, 20, 104);
                                    }
                                } else {
                                    setST(ST_WDB);
                                }
                                break;
                            case 2://属性
                                setST(ST_UI_PRO);
                                break;
                            case 3://灵魂
                                setST(ST_UI_SOUL);
                                return;
                            case 4://道具
                                setST(ST_UI_ITEM);
                                break;
                            case 5://选项设置
                                setST(ST_SETUP);
                                break;
                            case 6://帮助
                                setST(ST_HELP);
                                break;
                            case 7://回主菜单
                                setST(ST_MENU);
                                // Returning to the main menu also switches music to track 0; the
                                // second argument is the same -1 used for the map music in state
                                // 26.
                                SoundPlayerUtil.playmusic(0, -1);
                                break;
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        // Down wraps over the eight entries. Landing on entry 1 during play shows
                        // the save cost, 25 times the sprite level, for example 75 at level 3,
                        // built into lines by changeString.
                        index = index == menuStr2.length - 1 ? 0 : index + 1;
                        if (index == 1 && lastStatus2 == 7) {
                            strInfo = changeString("\u672C\u6B21\u5373\u65F6\u5B58\u6863\u9700\u8981\u82B1\u8D39" + 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) + "\u91D1");
                            setInfo(strInfo, 20, 104);
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        // Up wraps from 0 to 7 and repeats the same cost preview when it lands on
                        // entry 1, so the cost is shown from either direction.
                        index = index == 0 ? menuStr2.length - 1 : index - 1;
                        if (index == 1 && lastStatus2 == 7) {
                            strInfo = changeString("\u672C\u6B21\u5373\u65f6\u5B58\u6863\u9700\u8981\u82B1\u8D39" + 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) + "\u91D1");
                            setInfo(strInfo, 20, 104);
                        }
                        break;
                }
                break;
            // Options screen with three rows: 0 is volume, 1 is GameSprite.AutoUseHp and 2 is
            // GameSprite.AutoUseMp. Right and left change the chosen value by 10 within 0..100,
            // and down wraps 2 -> 0 while up stops at 0.
            case ST_SETUP:
                switch (keyCode) {
                    // Key code -11 also leaves this screen, with the same targets as -7.
                    case KEY_BACK:
                    case KEY_RS:
                        if (lastStatus2 == ST_MAP) {
                            setST(ST_MAP);
                            mr_TmpPos = mr_CurPos;
                        } else if (lastStatus2 == ST_PLAY) {
                            setST(ST_PLAY);
                        } else {
                            setST(lastStatus);
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        switch (index) {
                            case 0:
                                // Volume only grows while it is not already 100, so repeated
                                // presses from 60 give 70, 80, 90, 100, 100.
                                SoundPlayerUtil.setVolume((SoundPlayerUtil.volume == 100) ? 100 : SoundPlayerUtil.volume + 10);
                                break;
                            case 1:
                                // Add first, then clamp with Math.min, so 95 becomes 105 and is
                                // cut to 100.
                                GameSprite.AutoUseHp += 10;
                                GameSprite.AutoUseHp = Math.min(100, GameSprite.AutoUseHp);
                                break;
                            case 2:
                                GameSprite.AutoUseMp += 10;
                                GameSprite.AutoUseMp = Math.min(100, GameSprite.AutoUseMp);
                                break;
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        switch (index) {
                            case 0:
                                SoundPlayerUtil.setVolume((SoundPlayerUtil.volume == 0) ? 0 : SoundPlayerUtil.volume - 10);
                                break;
                            case 1:
                                // Subtract first, then clamp with Math.max, so 5 becomes -5 and is
                                // raised to 0.
                                GameSprite.AutoUseHp -= 10;
                                GameSprite.AutoUseHp = Math.max(0, GameSprite.AutoUseHp);
                                break;
                            case 2:
                                GameSprite.AutoUseMp -= 10;
                                GameSprite.AutoUseMp = Math.max(0, GameSprite.AutoUseMp);
                                break;
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        index = index == 2 ? 0 : index + 1;
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        index = index == 0 ? 0 : index - 1;
                        break;
                }
                break;
            // Paged text screen: left/right step index within 0..pages-1 without wrapping, and
            // back returns like the options screen.
            case ST_HELP:
                switch (keyCode) {
                    case KEY_RS:
                        if (lastStatus2 == ST_MAP) {
                            setST(ST_MAP);
                            mr_TmpPos = mr_CurPos;
                        } else if (lastStatus2 == ST_PLAY) {
                            setST(ST_PLAY);
                        } else {
                            setST(lastStatus);
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (index < pages - 1) {
                            index++;
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (index > 0) {
                            index--;
                        }
                        break;
                }
                break;
            // Same paging as state 5, but back always returns to lastStatus.
            case ST_ABOUT:
                switch (keyCode) {
                    case KEY_RS:
                        setST(lastStatus);
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (index < pages - 1) {
                            index++;
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (index > 0) {
                            index--;
                        }
                        break;
                }
                break;
            case ST_PLAY:
                // Every key reaches the engine first, including the soft keys handled below, so
                // gameplay sees the press even when the menu then opens.
                this.engine.ctrl(keyCode);
                switch (keyCode) {
                    case KEY_RS:
                        // Neither soft key opens anything while Script.isNormal is false or the
                        // sprite's hp is 0 or less; the engine has already received the key by
                        // then.
                        if (!Script.isNormal || GameEngine.sprite[GameEngine.spriteIndex].hp <= 0) {
                            return;
                        }

                        // Before an overlay opens, a sprite in state 1 is reset to state 0 and
                        // every GameSprite.key flag is cleared, so no movement stays latched while
                        // input is away from the engine.
                        if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                            GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                        }
                        for (int i = 0; i < GameSprite.key.length; i++) {
                            GameSprite.key[i] = false;
                        }
                        // -7 opens the shop menu (44) and -6 opens the in-game menu (3).
                        setST(ST_CHOOSESHOP);
                        break;
                    case KEY_LS:
                        if (!Script.isNormal || GameEngine.sprite[GameEngine.spriteIndex].hp <= 0) {
                            return;
                        }
                        if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                            GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                        }
                        for (int i = 0; i < GameSprite.key.length; i++) {
                            GameSprite.key[i] = false;
                        }
                        setST(ST_MIDMENU);
                        break;
                }
                break;
            // Pause screen: only -7 resumes. It writes pauseSt into gameStatus without setST,
            // restarts the current music and releases the held keys as state 7 does.
            case ST_PAUSE:
                switch (keyCode) {
                    case KEY_RS:
                        gameStatus = pauseSt;
                        SoundPlayerUtil.playCurMusic();
                        if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                            GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                        }
                        for (int i = 0; i < GameSprite.key.length; i++) {
                            GameSprite.key[i] = false;
                        }
                        break;
                }
                break;
            case ST_TALK://触发对话时候
                // Dialogue screen: only select (-5 or 5) is recorded, through talkkeyPressed;
                // other keys are ignored.
                if (keyCode == KEY_OK || keyCode == KEY_NUM5) {
                    talkkeyPressed = true;
                }
                break;
            case ST_LOAD1:
                // Any key leaves state 20 for 26, but only once index has reached at least 5.
                if (index >= 5) {
                    setST(ST_ISSOUND);
                }
                break;
            // Sound prompt: -7 starts the map music at volume 0 and select starts it at volume 60.
            // Both then go to 48, where any key leads to the main menu.
            case ST_ISSOUND:
                switch (keyCode) {
                    case KEY_RS:
                        SoundPlayerUtil.setVolume(0);
                        SoundPlayerUtil.playmusic(GameMap.BGM, -1);
                        setST(ST_KJ);
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        SoundPlayerUtil.setVolume(60);
                        SoundPlayerUtil.playmusic(GameMap.BGM, -1);
                        setST(ST_KJ);
                        break;
                }
                break;
            // Node map. f_CurPos is a cursor that moves between neighbours from fMoveData, and
            // mr_CurPos is the role's node. The soft keys open the shop (-7) or the menu (-6) only
            // while map_CurStatus is 1, select starts a walk (2) or a transport (4), and each
            // direction reads its own pair of fMoveData columns.
            case ST_MAP:
                switch (keyCode) {
                    case KEY_RS://取消
                        if (map_CurStatus == STATUS_STOP) {
                            setST(ST_CHOOSESHOP);
                        }
                        break;
                    case KEY_LS:
                        if (map_CurStatus == STATUS_STOP) {
                            setST(ST_MIDMENU);
                        }
                        break;
                    case KEY_OK:
                    case KEY_NUM5:
                        // First rule set: when the cursor is on a different node from the role and
                        // map_CurStatus is 1, select moves the role straight to the cursor node
                        // and starts a walk.
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (map_CurStatus == STATUS_STOP && (f_CurPos != 23 || f_CurPos != 0 || f_CurPos != 1 || f_CurPos != 2) && mr_CurPos != f_CurPos) {
                                map_CurStatus = STATUS_MRMOVE;
                                mr_LastPos = mr_CurPos;
                                mr_CurPos = f_CurPos;
                                step = 0;
                            }
                        } else {//如果不需要付费
                            // Second rule set, cursor on the role's own node: a walk (status 2)
                            // starts in place unless the node is 23, 0, 1 or 2.
                            if (mr_CurPos == f_CurPos) {
                                if (f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2) {
                                    map_CurStatus = STATUS_MRMOVE;
                                    mr_LastPos = mr_CurPos;
                                    mr_CurPos = f_CurPos;
                                    step = 0;
                                }
                            } else {
                                if (f_CurPos != 23 || f_CurPos != 0 || f_CurPos != 1 || f_CurPos != 2) {
                                    if (mr_CurPos != f_CurPos) {
                                        // Cursor on another node: a transport starts only when
                                        // column 4 of that node's bpPos row is 1; otherwise a
                                        // message is shown and map_CurStatus is left unchanged.
                                        if (bpPos[f_CurPos][4] == 1) {
                                            setST(ST_MAP);
                                            map_CurStatus = STATUS_GETIN;
                                            move_CurIndex = 0;
                                            step = 0;
                                        } else {
                                            strInfo = new String[]{"\u65e0\u6cd5\u4f20\u9001\uff01"};
                                            setInfo(strInfo, 20, 67);
                                        }
                                    }
                                }

                            }
                        }
                        break;
                    // Right reads flag column 3 and target column 7. The first rule set lets the
                    // cursor move only from the role's node or back onto it, which keeps it at
                    // most one step away. The second allows the move when either end is flagged in
                    // bpPass; from the start node 23, which is flagged, any existing neighbour is
                    // reachable.
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][3] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][7] == mr_CurPos) && map_CurStatus == STATUS_STOP) {
                                f_CurPos = fMoveData[f_CurPos][7];
                                // Setting map_CurStatus to 0 blocks further cursor moves and soft
                                // keys; keyPressed never restores it to 1.
                                map_CurStatus = STATUS_GIF;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][3] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][7]] == 1) && map_CurStatus == STATUS_STOP) {
                                f_CurPos = fMoveData[f_CurPos][7];
                                map_CurStatus = STATUS_GIF;
                            }
                        }
                        break;
                    // Left uses columns 2 and 6 and is also refused from nodes 23, 0, 1, 2 and 3,
                    // on top of the same rule-set checks as right.
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][2] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][6] == mr_CurPos) && map_CurStatus == STATUS_STOP && f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
                                f_CurPos = fMoveData[f_CurPos][6];
                                map_CurStatus = STATUS_GIF;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][2] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][6]] == 1) && map_CurStatus == STATUS_STOP && f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
                                f_CurPos = fMoveData[f_CurPos][6];
                                map_CurStatus = STATUS_GIF;
                            }
                        }
                        break;
                    // Down uses columns 1 and 5 with the same two rule sets as right.
                    case KEY_DOWN:
                    case KEY_NUM8:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][1] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][5] == mr_CurPos) && map_CurStatus == STATUS_STOP) {
                                f_CurPos = fMoveData[f_CurPos][5];
                                map_CurStatus = STATUS_GIF;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][1] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][5]] == 1) && map_CurStatus == STATUS_STOP) {
                                f_CurPos = fMoveData[f_CurPos][5];
                                map_CurStatus = STATUS_GIF;
                            }
                        }
                        break;
                    // Up uses columns 0 and 4 with the same two rule sets as right.
                    case KEY_UP:
                    case KEY_NUM2:
                        if (MyMessage.canSendAgian(msg.getPPIndex(4))) {//如果需要付费
                            if (fMoveData[f_CurPos][0] != 0 && (mr_CurPos == f_CurPos || fMoveData[f_CurPos][4] == mr_CurPos) && map_CurStatus == STATUS_STOP) {
                                f_CurPos = fMoveData[f_CurPos][4];
                                map_CurStatus = STATUS_GIF;
                            }
                        } else {//如果不需要付费
                            if (fMoveData[f_CurPos][0] != 0 && (bpPass[f_CurPos] == 1 || bpPass[fMoveData[f_CurPos][4]] == 1) && map_CurStatus == STATUS_STOP) {
                                f_CurPos = fMoveData[f_CurPos][4];
                                map_CurStatus = STATUS_GIF;
                            }
                        }
                        break;
                }
                break;

            // Attribute screen: only back is handled, and it returns to whichever of 7 or 32
            // opened it.
            case ST_UI_PRO:
                switch (keyCode) {
                    case KEY_RS:
                        if (lastStatus2 == ST_PLAY) {
                            setST(ST_PLAY);
                        } else if (lastStatus2 == ST_MAP) {
                            setST(ST_MAP);
                            mr_TmpPos = mr_CurPos;
                        }
                        break;
                }
                break;

            // Soul screen. Index 0..10 are slots: 2..4 map to soulInitiative[index-2], 0..1 to
            // soulPassive[index] and 5..10 to soulPassive[index-3]. Index 11..46 are bag cells
            // soulBag[index-11], each holding a soul id (-1 when empty) and a count. A soul with
            // type 0 belongs only in soulInitiative slots, any other type only in soulPassive
            // rows, and a passive row is usable when its column 1 is 1.
            case ST_UI_SOUL:
                switch (keyCode) {
                    // Back undoes the innermost mode first: it leaves discard mode, otherwise
                    // cancels a pending pick and returns the cursor to changeIndex, and only with
                    // neither active leaves the screen.
                    case KEY_RS://退出
                        if (isDQ) {
                            isDQ = !isDQ;
                        } else if (!isChange) {
                            if (lastStatus2 == ST_PLAY) {
                                setST(ST_PLAY);
                            } else if (lastStatus2 == ST_MAP) {
                                setST(ST_MAP);
                                mr_TmpPos = mr_CurPos;
                            }
                        } else {
                            isChange = !isChange;
                            index = changeIndex;
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        // Confirming a discard subtracts dqNums from the cell's count; when the
                        // count reaches 0 the cell's id becomes -1, so the cell counts as empty
                        // from then on. A quantity of 0 only shows a hint and stays in discard
                        // mode.
                        if (isDQ) {//如果是丢弃模式
                            if (dqNums != 0) {
                                GameEngine.soulBag[index - 11][1] -= dqNums;
                                if (GameEngine.soulBag[index - 11][1] == 0) {
                                    GameEngine.soulBag[index - 11][0] = -1;
                                }
                                strInfo = new String[]{"\u6210\u529f\u4e22\u5f03" + dqNums + "\u4e2a\u6b64\u7075\u9b42"};
                                setInfo(strInfo, 20, 67);
                                isDQ = !isDQ;
                            } else {
                                strInfo = new String[]{"\u5de6\u53f3\u9009\u62e9\u4e22\u5f03\u6570\u91cf,\u53f3\u8f6f\u952e", "\u8fd4\u56de"};
                                setInfo(strInfo, 20, 67);
                            }
                        } else if (!isChange) {//如果不是切换模式
                            // First pick from a non-empty bag cell: the cursor jumps to the first
                            // slot of the matching kind (2 for type 0, 0 otherwise) so the second
                            // select chooses the destination; an empty cell does nothing.
                            if (index >= 11) {//背包里的灵魂
                                if (GameEngine.soulBag[index - 11][0] != -1) {
                                    if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type == 0) {
                                        isChange = true;
                                        changeIndex = index;
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u9700\u88c5\u5907\u5230\u4e3b\u52a8\u7075\u9b42", "\u680f\u91cc"};
                                        setInfo(strInfo, 20, 67);
                                        index = 2;
                                    } else {
                                        isChange = true;
                                        changeIndex = index;
                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u9700\u88c5\u5907\u5230\u88ab\u52a8\u7075\u9b42", "\u680f\u91cc"};
                                        setInfo(strInfo, 20, 67);
                                        index = 0;
                                    }
                                }
                            } else {
                                // First pick on a slot. Passive rows must be open, otherwise a
                                // message is shown and no pick is made; initiative slots 2..4 are
                                // always usable. After a successful pick the cursor jumps to the
                                // first bag cell (11).
                                switch (index) {
                                    case 0:
                                    case 1:
                                        if (GameEngine.soulPassive[index][1] == 1) {
                                            if (GameEngine.soulPassive[index][0] == -1) {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                            } else {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                            }
                                            isChange = true;
                                            changeIndex = index;
                                            index = 11;
                                        } else {
                                            strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                        if (GameEngine.soulInitiative[index - 2] == -1) {
                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u4e3b\u52a8\u7075\u9b42"};
                                        } else {
                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u4e3b\u52a8\u7075\u9b42"};
                                        }
                                        isChange = true;
                                        changeIndex = index;
                                        index = 11;
                                        break;
                                    // Slots 5..10 map to passive rows 2..7, for example index 7
                                    // reads soulPassive[4]. A closed row shows a per-slot message
                                    // chosen by index.
                                    default:
                                        if (GameEngine.soulPassive[index - 3][1] == 1) {
                                            if (GameEngine.soulPassive[index - 3][0] == -1) {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                            } else {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                            }
                                            isChange = true;
                                            changeIndex = index;
                                            index = 11;
                                        } else {
                                            switch (index) {
                                                case 5:
                                                    strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 6:
                                                    strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 7:
                                                    strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 8:
                                                    strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 9:
                                                    strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                    break;
                                                case 10:
                                                    strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                    break;
                                            }
                                        }
                                        break;
                                }
                                // Shown for every first pick on a slot, so strInfo always holds
                                // the message just chosen in the switch above.
                                setInfo(strInfo, 20, 67);
                            }
                        } else {
                            // Second select with a pick pending. The branches depend on whether
                            // the target is a bag cell, a passive slot or an initiative slot
                            // (2..4), and on what changeIndex held.
                            if (index != 2 && index != 3 && index != 4) {
                                if (index >= 11) {
                                    // Pick was an initiative slot and the target is a bag cell. An
                                    // empty cell unequips: the slot's soul goes back through
                                    // canSetToBag with count 1, and the slot becomes -1 only if
                                    // that call returns true. A type-0 soul in the cell is
                                    // equipped instead.
                                    if (changeIndex == 2 || changeIndex == 3 || changeIndex == 4) {//如果是主动灵魂栏
                                        if (GameEngine.soulBag[index - 11][0] == -1) {
                                            if (GameEngine.soulInitiative[changeIndex - 2] == -1) {
                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u4e3b\u52a8\u7075\u9b42"};
                                                setInfo(strInfo, 20, 67);
                                            } else {
                                                if (canSetToBag(GameEngine.soulInitiative[changeIndex - 2], GameEngine.soulBag, 1)) {
                                                    GameEngine.soulInitiative[changeIndex - 2] = -1;
                                                    isChange = false;
                                                    GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    strInfo = new String[]{"\u6210\u529f\u5378\u4e0b\u4e3b\u52a8\u7075\u9b42"};
                                                    setInfo(strInfo, 20, 67);
                                                }
                                            }
                                        } else {
                                            if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type == 0) {
                                                if (GameEngine.soulInitiative[changeIndex - 2] == -1) {
                                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                } else {
                                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                }
                                                // The soul already in the slot is handed to
                                                // canSetToBag before the slot is overwritten; when
                                                // that call returns false nothing changes and no
                                                // message appears, so isChange stays set.
                                                if (canSetToBag(GameEngine.soulInitiative[changeIndex - 2], GameEngine.soulBag, 1)) {
                                                    GameEngine.soulInitiative[changeIndex - 2] = (byte) GameEngine.soulBag[index - 11][0];
                                                    // Equipping takes one soul from the stack, and a
                                                    // stack of 1 leaves an empty cell (-1).
                                                    GameEngine.soulBag[index - 11][1]--;
                                                    if (GameEngine.soulBag[index - 11][1] == 0) {
                                                        GameEngine.soulBag[index - 11][0] = -1;
                                                    }
                                                    isChange = false;
                                                    // Derived role values are recomputed after every
                                                    // change to the equipped souls, so stats match the
                                                    // slots at once.
                                                    GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    setInfo(strInfo, 20, 67);
                                                }
                                            } else {
                                                if (GameEngine.soulInitiative[changeIndex - 2] == -1) {
                                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u88ab\u52a8\u7075", "\u9b42"};
                                                } else {
                                                    strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u4e3b\u52a8\u7075\u9b42"};
                                                }
                                                setInfo(strInfo, 20, 67);
                                            }
                                        }
                                    } else {//如果是被动灵魂栏
                                        // Pick was a passive slot (0, 1 or 5..10). A pick made
                                        // from a bag cell (changeIndex 11 or more) with a bag-cell
                                        // target matches neither this nor the initiative branch,
                                        // so that select does nothing.
                                        if (changeIndex == 0
                                                || changeIndex == 1
                                                || changeIndex == 5
                                                || changeIndex == 6
                                                || changeIndex == 7
                                                || changeIndex == 8
                                                || changeIndex == 9
                                                || changeIndex == 10) {
                                            if (GameEngine.soulBag[index - 11][0] == -1) {
                                                // An empty target cell unequips the picked passive
                                                // row, with the same row mapping as the slots: 0 and
                                                // 1 directly, 5..10 minus 3.
                                                switch (changeIndex) {
                                                    case 0:
                                                    case 1:
                                                        if (GameEngine.soulPassive[changeIndex][0] == -1) {
                                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            setInfo(strInfo, 20, 67);
                                                        } else {
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex][0] = -1;
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                strInfo = new String[]{"\u6210\u529f\u5378\u4e0b\u88ab\u52a8\u7075\u9b42"};
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                        }
                                                        break;
                                                    default:
                                                        if (GameEngine.soulPassive[changeIndex - 3][0] == -1) {
                                                            strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u88c5\u5907\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            setInfo(strInfo, 20, 67);
                                                        } else {
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex - 3][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex - 3][0] = -1;
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                strInfo = new String[]{"\u6210\u529f\u5378\u4e0b\u88ab\u52a8\u7075\u9b42"};
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                        }
                                                        break;
                                                }
                                            } else {
                                                // A passive soul (type 1) in the target cell
                                                // replaces the picked row's soul, which goes back
                                                // through canSetToBag first; a type-0 soul there is
                                                // refused with a message and nothing moves.
                                                if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type == 1) {//如果是被动灵魂
                                                    switch (changeIndex) {
                                                        case 0:
                                                        case 1:
                                                            if (GameEngine.soulPassive[changeIndex][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                            } else {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                            }
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex][0] = (byte) GameEngine.soulBag[index - 11][0];
                                                                GameEngine.soulBag[index - 11][1]--;
                                                                if (GameEngine.soulBag[index - 11][1] == 0) {
                                                                    GameEngine.soulBag[index - 11][0] = -1;
                                                                }
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                            break;
                                                        default:
                                                            if (GameEngine.soulPassive[changeIndex - 3][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                            } else {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                            }
                                                            if (canSetToBag(GameEngine.soulPassive[changeIndex - 3][0], GameEngine.soulBag, 1)) {
                                                                GameEngine.soulPassive[changeIndex - 3][0] = (byte) GameEngine.soulBag[index - 11][0];
                                                                GameEngine.soulBag[index - 11][1]--;
                                                                if (GameEngine.soulBag[index - 11][1] == 0) {
                                                                    GameEngine.soulBag[index - 11][0] = -1;
                                                                }
                                                                isChange = false;
                                                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                                setInfo(strInfo, 20, 67);
                                                            }
                                                            break;
                                                    }
                                                } else {//如果是主动灵魂
                                                    switch (changeIndex) {
                                                        case 0:
                                                        case 1:
                                                            if (GameEngine.soulPassive[changeIndex][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u4e3b\u52a8\u7075", "\u9b42"};
                                                            } else {
                                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            }
                                                            setInfo(strInfo, 20, 67);
                                                            break;
                                                        default:
                                                            if (GameEngine.soulPassive[changeIndex - 3][0] == -1) {
                                                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u4e3b\u52a8\u7075", "\u9b42"};
                                                            } else {
                                                                strInfo = new String[]{"\u9009\u62e9\u9700\u8981\u66f4\u6362\u7684\u88ab\u52a8\u7075\u9b42"};
                                                            }
                                                            setInfo(strInfo, 20, 67);
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (changeIndex > 10) {//从背包装备到被动灵魂栏
                                    if (GameEngine.soul[GameEngine.soulBag[changeIndex - 11][0]].type == 1) {
                                        switch (index) {
                                            case 0:
                                            case 1:
                                                if (GameEngine.soulPassive[index][1] == 1) {
                                                    if (GameEngine.soulPassive[index][0] == -1) {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    }
                                                    // Equipping into rows 0 and 1: when canSetToBag
                                                    // returns false the slot stays as it was and a
                                                    // message is shown instead of the result.
                                                    if (canSetToBag(GameEngine.soulPassive[index][0], GameEngine.soulBag, 1)) {
                                                        GameEngine.soulPassive[index][0] = (byte) GameEngine.soulBag[changeIndex - 11][0];
                                                        GameEngine.soulBag[changeIndex - 11][1]--;
                                                        if (GameEngine.soulBag[changeIndex - 11][1] == 0) {
                                                            GameEngine.soulBag[changeIndex - 11][0] = -1;
                                                        }
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    } else {
                                                        strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                                    }
                                                    setInfo(strInfo, 15, 67);
                                                }
                                                break;
                                            default:
                                                if (GameEngine.soulPassive[index - 3][1] == 1) {
                                                    if (GameEngine.soulPassive[index - 3][0] == -1) {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    }
                                                    // Rows 2..7: a failing canSetToBag leaves the slot
                                                    // unchanged and picks the message by index, so index
                                                    // 5..10 each have their own text.
                                                    if (canSetToBag(GameEngine.soulPassive[index - 3][0], GameEngine.soulBag, 1)) {
                                                        GameEngine.soulPassive[index - 3][0] = (byte) GameEngine.soulBag[changeIndex - 11][0];
                                                        GameEngine.soulBag[changeIndex - 11][1]--;
                                                        if (GameEngine.soulBag[changeIndex - 11][1] == 0) {
                                                            GameEngine.soulBag[changeIndex - 11][0] = -1;
                                                        }
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                    } else {
                                                        switch (index) {
                                                            case 5:
                                                                strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 6:
                                                                strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 7:
                                                                strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 8:
                                                                strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 9:
                                                                strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 10:
                                                                strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                                break;
                                                        }
                                                    }
                                                    setInfo(strInfo, 15, 67);
                                                }
                                                break;
                                        }
                                    } else {
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u4e0d\u80fd\u88c5\u5907\u5230\u88ab\u52a8\u7075", "\u9b42\u680f"};
                                        setInfo(strInfo, 20, 67);
                                    }
                                } else if (changeIndex != 0 && changeIndex != 1 && changeIndex != 5 && changeIndex != 6
                                        && changeIndex != 7 && changeIndex != 8 && changeIndex != 9 && changeIndex != 10) {
                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u88ab\u52a8\u7075", "\u9b42"};
                                    setInfo(strInfo, 20, 67);
                                } else {//被动灵魂栏之间互换
                                    byte temp;
                                    switch (changeIndex) {
                                        case 0:
                                        case 1:
                                            switch (index) {
                                                case 0:
                                                case 1:
                                                    if (GameEngine.soulPassive[index][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex][0];
                                                        GameEngine.soulPassive[changeIndex][0] = GameEngine.soulPassive[index][0];
                                                        GameEngine.soulPassive[index][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                                    }
                                                    break;
                                                default:
                                                    if (GameEngine.soulPassive[index - 3][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex][0];
                                                        GameEngine.soulPassive[changeIndex][0] = GameEngine.soulPassive[index - 3][0];
                                                        GameEngine.soulPassive[index - 3][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        switch (index) {
                                                            case 5:
                                                                strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 6:
                                                                strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 7:
                                                                strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 8:
                                                                strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 9:
                                                                strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 10:
                                                                strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                                break;
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;
                                        default:
                                            switch (index) {
                                                case 0:
                                                case 1:
                                                    if (GameEngine.soulPassive[index][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex - 3][0];
                                                        GameEngine.soulPassive[changeIndex - 3][0] = GameEngine.soulPassive[index][0];
                                                        GameEngine.soulPassive[index][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        strInfo = new String[]{"\u6b64\u7075\u9b42\u680f\u672a\u5f00\u542f"};
                                                    }
                                                    break;
                                                default:
                                                    if (GameEngine.soulPassive[index - 3][1] == 1) {
                                                        temp = GameEngine.soulPassive[changeIndex - 3][0];
                                                        GameEngine.soulPassive[changeIndex - 3][0] = GameEngine.soulPassive[index - 3][0];
                                                        GameEngine.soulPassive[index - 3][0] = temp;
                                                        isChange = false;
                                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                                        strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                                    } else {
                                                        switch (index) {
                                                            case 5:
                                                                strInfo = new String[]{"\u7b49\u7ea74\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 6:
                                                                strInfo = new String[]{"\u7b49\u7ea78\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 7:
                                                                strInfo = new String[]{"\u7b49\u7ea712\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 8:
                                                                strInfo = new String[]{"\u7b49\u7ea716\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 9:
                                                                strInfo = new String[]{"\u7b49\u7ea720\u7ea7\u5f00\u542f"};
                                                                break;
                                                            case 10:
                                                                strInfo = new String[]{"\u7b49\u7ea724\u7ea7\u5f00\u542f"};
                                                                break;
                                                        }
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                    // One setInfo for all passive-swap outcomes, so strInfo holds
                                    // either the success text or the closed-row text chosen above.
                                    setInfo(strInfo, 15, 67);
                                }
                            } else if (changeIndex > 10) {//主动灵魂固定坐标
                                if (GameEngine.soul[GameEngine.soulBag[changeIndex - 11][0]].type == 0) {
                                    if (GameEngine.soulInitiative[index - 2] == -1) {
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u88c5\u5907\u6210\u529f"};
                                    } else {
                                        strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u66f4\u6362\u7740\u6210\u529f"};
                                    }
                                    if (canSetToBag(GameEngine.soulInitiative[index - 2], GameEngine.soulBag, 1)) {
                                        GameEngine.soulInitiative[index - 2] = (byte) GameEngine.soulBag[changeIndex - 11][0];
                                        GameEngine.soulBag[changeIndex - 11][1]--;
                                        if (GameEngine.soulBag[changeIndex - 11][1] == 0) {
                                            GameEngine.soulBag[changeIndex - 11][0] = -1;
                                        }
                                        isChange = false;
                                        GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                        setInfo(strInfo, 20, 67);
                                    }
                                } else {
                                    strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u88ab\u52a8\u7075", "\u9b42"};
                                    setInfo(strInfo, 1000, 67);
                                }
                            } else if (changeIndex != 2 && changeIndex != 3 && changeIndex != 4) {
                                strInfo = new String[]{"\u88ab\u52a8\u7075\u9b42\u680f\u4e0d\u80fd\u88c5\u5907\u4e3b\u52a8\u7075", "\u9b42"};
                                setInfo(strInfo, 20, 67);
                            } else {//主动灵魂栏之间互换
                                byte temp = GameEngine.soulInitiative[changeIndex - 2];
                                GameEngine.soulInitiative[changeIndex - 2] = GameEngine.soulInitiative[index - 2];
                                GameEngine.soulInitiative[index - 2] = temp;
                                isChange = false;
                                GameEngine.sprite[GameEngine.spriteIndex].upDataRoleVaule();
                                strInfo = new String[]{"\u4e3b\u52a8\u7075\u9b42\u66f4\u6362\u6210\u529f"};
                                setInfo(strInfo, 20, 67);
                            }
                        }
                        break;
                    // In discard mode, right cycles the quantity 1..count and then 0: with 3 souls
                    // it gives 1, 2, 3, 0, 1. Outside that mode the cursor moves right.
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (isDQ) {
                            dqNums++;
                            if (dqNums > GameEngine.soulBag[index - 11][1]) {
                                dqNums = 0;
                            }
                        } else {
                            // The right edge of each slot row jumps into the bag: 1, 3, 4, 6, 8
                            // and 10 lead to the first cell of bag rows 0..5 (11, 14, 17, 20, 23,
                            // 26). Index 46 wraps to 0, and elsewhere right is index + 1 capped at
                            // 46.
                            switch (index) {
                                case 1:
                                    index = 11;
                                    break;
                                case 3:
                                    index = 14;
                                    break;
                                case 4:
                                    index = 17;
                                    break;
                                case 6:
                                    index = 20;
                                    break;
                                case 8:
                                    index = 23;
                                    break;
                                case 10:
                                    index = 26;
                                    break;
                                case 46:
                                    index = 0;
                                    break;
                                default:
                                    index++;
                                    if (index > 46) {
                                        index = 46;
                                    }
                                    break;
                            }
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        // In discard mode, left steps the quantity down, and going below 0 wraps
                        // to the full count: with 3 souls, 0 becomes 3.
                        if (isDQ) {
                            dqNums--;
                            if (dqNums < 0) {
                                dqNums = GameEngine.soulBag[index - 11][1];
                            }
                        } else {
                            // The first column of bag row r leads back to the slot row r mod 6, so
                            // 11 and 29 both give 1 and 26 and 44 both give 10; elsewhere left is
                            // index - 1 with a floor of 0.
                            switch (index) {
                                case 11:
                                case 29:
                                    index = 1;
                                    break;
                                case 14:
                                case 32:
                                    index = 3;
                                    break;
                                case 17:
                                case 35:
                                    index = 4;
                                    break;
                                case 20:
                                case 38:
                                    index = 6;
                                    break;
                                case 23:
                                case 41:
                                    index = 8;
                                    break;
                                case 26:
                                case 44:
                                    index = 10;
                                    break;
                                default:
                                    index--;
                                    if (index < 0) {
                                        index = 0;
                                    }
                                    break;
                            }
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        if (!isDQ) {
                            // Slots sit in rows [0,1], [2,3], [4], [5,6], [7,8] and [9,10], so
                            // down is +2 except 2 and 3 go to 4, 4 goes to 5 and 10 goes to 11.
                            // Below the slots the bag has three columns, so down is +3 and the
                            // last row (44..46) wraps to 0.
                            if (index < 11) {
                                switch (index) {
                                    case 2:
                                    case 3:
                                        index = 4;
                                        break;
                                    case 4:
                                        index = 5;
                                        break;
                                    case 10:
                                        index = 11;
                                        break;
                                    default:
                                        index += 2;
                                        break;
                                }
                            } else {
                                switch (index) {
                                    case 44:
                                    case 45:
                                    case 46:
                                        index = 0;
                                        break;
                                    default:
                                        index += 3;
                                        break;
                                }
                            }
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (!isDQ) {
                            // Up mirrors down: 4 goes to 2, 5 and 6 go to 4, and the top slot row
                            // and top bag row (11..13) stay put, so up never leaves the bag for
                            // the slots.
                            if (index < 11) {
                                switch (index) {
                                    case 0:
                                    case 1:
                                        break;
                                    case 4:
                                        index = 2;
                                        break;
                                    case 5:
                                    case 6:
                                        index = 4;
                                        break;
                                    default:
                                        index -= 2;
                                        break;
                                }
                            } else {
                                switch (index) {
                                    case 11:
                                    case 12:
                                    case 13:
                                        break;
                                    default:
                                        index -= 3;
                                        break;
                                }
                            }
                        }
                        break;
                    case KEY_NUM0:
                        // KEY_NUM0 enters discard mode only on a filled bag cell with no pick
                        // pending. Type-0 souls are refused; any other soul starts with quantity
                        // 1.
                        if (index >= 11 && GameEngine.soulBag[index - 11][0] != -1 && !isDQ && !isChange) {
                            if (GameEngine.soul[GameEngine.soulBag[index - 11][0]].type != 0) {
                                isDQ = !isDQ;
                                dqNums = 1;
                            } else {
                                strInfo = new String[]{"\u4e0d\u80fd\u4e22\u5f03\u6b64\u7075\u9b42"};
                                setInfo(strInfo, 20, 67);
                            }
                        }
                        break;
                }
                break;
            // Item screen with three stages: browsing itemBag (index 0..35, six per row), an
            // action list for the picked cell (isChange, cursor index2), and choosing a curItem
            // row for it (isChange2, index2 0..1).
            case ST_UI_ITEM:
                switch (keyCode) {
                    case KEY_RS:
                        // Back goes up one stage: from row choice back to the action list (the
                        // cursor is set to 0), from the action list back to browsing at
                        // changeIndex, and otherwise off the screen.
                        if (isChange2) {
                            isChange2 = !isChange2;
                            isChange = !isChange;
                            index = 0;
                        } else if (isChange) {
                            isChange = !isChange;
                            index = changeIndex;
                        } else {
                            if (lastStatus2 == ST_PLAY) {
                                setST(ST_PLAY);
                            } else if (lastStatus2 == ST_MAP) {
                                setST(ST_MAP);
                                mr_TmpPos = mr_CurPos;
                            }
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        if (!isChange) {
                            if (isChange2) {
                                // The picked bag cell and curItem row exchange both id and count,
                                // so whatever the row held, even -1, ends up in the bag cell.
                                byte temp = (byte) GameEngine.curItem[index2][0];
                                short num = GameEngine.curItem[index2][1];
                                GameEngine.curItem[index2][0] = GameEngine.itemBag[changeIndex][0];
                                GameEngine.curItem[index2][1] = GameEngine.itemBag[changeIndex][1];
                                GameEngine.itemBag[changeIndex][0] = temp;
                                GameEngine.itemBag[changeIndex][1] = num;
                                isChange2 = !isChange2;
                                strInfo = new String[]{"\u88c5\u5907\u6210\u529f"};
                                setInfo(strInfo, 15, 67);
                            } else {
                                // Selecting an empty cell does nothing; a filled one opens its
                                // action list with the cursor on the first action.
                                if (GameEngine.itemBag[index][0] != -1) {
                                    isChange = !isChange;
                                    changeIndex = index;
                                    index2 = 0;
                                }
                            }
                        } else {
                            // Items with canEquip 1 have four actions: to a curItem row, use,
                            // discard and cancel. Other items have three: use, discard and cancel.
                            // Only using consumes one; discarding clears the whole cell at once.
                            if (GameEngine.item[GameEngine.itemBag[changeIndex][0]].canEquip == 1) {//如果为装备
                                switch (index2) {
                                    case 0://装备到栏里
                                        isChange2 = true;
                                        isChange = !isChange;
                                        strInfo = new String[]{"\u88c5\u5907\u5230\u836f\u6c34\u4f7f\u7528\u680f"};
                                        setInfo(strInfo, 20, 67);
                                        break;
                                    case 1:
                                        GameEngine.sprite[GameEngine.spriteIndex].judge_UseItem(changeIndex);
                                        // The item is applied before its count is lowered, so
                                        // judge_UseItem still sees the stack as it was; a count of
                                        // 0 then empties the cell.
                                        GameEngine.itemBag[changeIndex][1] -= 1;
                                        if (GameEngine.itemBag[changeIndex][1] == 0) {
                                            GameEngine.itemBag[changeIndex][0] = -1;
                                        }
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4f7f\u7528"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 2:
                                        GameEngine.itemBag[changeIndex][0] = -1;
                                        GameEngine.itemBag[changeIndex][1] = 0;
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4e22\u5f03"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 3:
                                        isChange = !isChange;
                                        index = changeIndex;
                                        break;
                                }
                            } else {
                                switch (index2) {
                                    case 0:
                                        GameEngine.sprite[GameEngine.spriteIndex].judge_UseItem(changeIndex);
                                        GameEngine.itemBag[changeIndex][1] -= 1;
                                        if (GameEngine.itemBag[changeIndex][1] == 0) {
                                            GameEngine.itemBag[changeIndex][0] = -1;
                                        }
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4f7f\u7528"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 1:
                                        GameEngine.itemBag[changeIndex][0] = -1;
                                        GameEngine.itemBag[changeIndex][1] = 0;
                                        isChange = !isChange;
                                        index = changeIndex;
                                        strInfo = new String[]{"\u6210\u529f\u4e22\u5f03"};
                                        setInfo(strInfo, 15, 67);
                                        break;
                                    case 2:
                                        isChange = !isChange;
                                        index = changeIndex;
                                        break;
                                }
                            }
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        // Left and right act only while browsing or choosing a curItem row.
                        // Browsing clamps to 0..35, and the row choice toggles between 0 and 1.
                        if (!isChange) {
                            if (!isChange2) {
                                index++;
                                if (index > 35) {
                                    index = 35;
                                }
                            } else {
                                index2++;
                                if (index2 > 1) {
                                    index2 = 0;
                                }
                            }
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (!isChange) {
                            if (!isChange2) {
                                index--;
                                if (index < 0) {
                                    index = 0;
                                }
                            } else {
                                index2--;
                                if (index2 < 0) {
                                    index2 = 1;
                                }
                            }
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        // Up/down move a full row (6 cells) while browsing, except on the top or
                        // bottom row. In the action list they cycle index2 through 4 or 3 actions,
                        // and during row choice they do nothing.
                        if (!isChange) {
                            if (!isChange2) {
                                switch (index) {
                                    case 30:
                                    case 31:
                                    case 32:
                                    case 33:
                                    case 34:
                                    case 35:
                                        break;
                                    default:
                                        index += 6;
                                        break;
                                }
                            }
                        } else {
                            if (GameEngine.item[GameEngine.itemBag[changeIndex][0]].canEquip == 1) {//如果为装备
                                index2++;
                                if (index2 > 3) {
                                    index2 = 0;
                                }
                            } else {
                                index2++;
                                if (index2 > 2) {
                                    index2 = 0;
                                }
                            }
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (!isChange) {
                            if (!isChange2) {
                                switch (index) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                        break;
                                    default:
                                        index -= 6;
                                        break;
                                }
                            }
                        } else {
                            if (GameEngine.item[GameEngine.itemBag[changeIndex][0]].canEquip == 1) {//如果为装备
                                index2--;
                                if (index2 < 0) {
                                    index2 = 3;
                                }
                            } else {
                                index2--;
                                if (index2 < 0) {
                                    index2 = 2;
                                }
                            }
                        }
                        break;
                }
                break;
            // Shop. Cells 0..3 sell souls from the soul table at their price, and cells from 4
            // sell items at price * 3 / 2. When canSendAgian(getPPIndex(6)) is false, that unit is
            // cut to 30 percent: an item priced 40 costs 60, or 18 reduced, and five reduced cost
            // 90.
            case ST_UI_SHOP:
                switch (keyCode) {
                    case KEY_RS:
                        // Back leaves quantity mode first; otherwise it leaves through state 46,
                        // with gameStatus2 recording 7 (also releasing the sprite's keys) or 32.
                        if (isDQ) {
                            isDQ = !isDQ;
                        } else {
                            if (lastStatus2 == ST_PLAY) {
                                if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                                    GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                                }
                                for (int i = 0; i < GameSprite.key.length; i++) {
                                    GameSprite.key[i] = false;
                                }
                                gameStatus2 = ST_PLAY;
                                setST(ST_CLEAR);
                            } else {
                                gameStatus2 = ST_MAP;
                                setST(ST_CLEAR);
                                mr_TmpPos = mr_CurPos;
                            }
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        // Empty shop cells (-1) ignore select. The first select enters quantity
                        // mode at 1, and the second buys when gold covers unit * dqNums.
                        if (GameEngine.itemShop[index] != -1) {
                            if (!isDQ) {
                                isDQ = !isDQ;
                                dqNums = 1;
                            } else {
                                if (index < 4) {
                                    if (GameEngine.gold >= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100) * dqNums) {
                                        // Gold is taken only after canSetToBag returns true, so a
                                        // purchase that does not fit costs nothing and quantity
                                        // mode stays open.
                                        if (canSetToBag(GameEngine.itemShop[index], GameEngine.soulBag, dqNums)) {
                                            GameEngine.gold -= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100) * dqNums;
                                            isDQ = !isDQ;
                                        }

                                    } else {
                                        strInfo = new String[]{"\u91d1\u94b1\u4e0d\u8db3"};
                                        setInfo(strInfo, 15, 67);
                                    }
                                } else {
                                    if (GameEngine.gold >= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 * 30 / 100) * dqNums) {
                                        if (canSetToBag(GameEngine.itemShop[index], GameEngine.itemBag, dqNums)) {
                                            GameEngine.gold -= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 * 30 / 100) * dqNums;
                                            isDQ = !isDQ;
                                        }
                                    } else {
                                        strInfo = new String[]{"\u91d1\u94b1\u4e0d\u8db3"};
                                        setInfo(strInfo, 15, 67);
                                    }
                                }
                            }
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        // Right raises the quantity and wraps to 1 past the most the gold can pay:
                        // with 100 gold and a unit of 30 it gives 1, 2, 3, 1.
                        if (isDQ) {
                            if (index < 4) {
                                dqNums++;
                                if (dqNums > GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100)) {
                                    dqNums = 1;
                                }
                            } else {
                                dqNums++;
                                if (dqNums > GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 30 / 100 * 3 / 2)) {
                                    dqNums = 1;
                                }
                            }
                        } else {
                            index++;
                            // Browsing right stops at the last cell, OnePiceNums * 2 - 1.
                            if (index > GameEngine.OnePiceNums * 2 - 1) {
                                index = GameEngine.OnePiceNums * 2 - 1;
                            }
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        // Left wraps below 1 to the most affordable quantity, for example 3 with
                        // 100 gold at 30 each, or stays at 1 when not even one is affordable.
                        if (isDQ) {
                            dqNums--;
                            if (dqNums < 1) {
                                if (index < 4) {
                                    if (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100) == 0) {
                                        dqNums = 1;
                                    } else {
                                        dqNums = (short) (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.soul[GameEngine.itemShop[index]].price : GameEngine.soul[GameEngine.itemShop[index]].price * 30 / 100));
                                    }
                                } else {
                                    if (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 30 / 100 * 3 / 2) == 0) {
                                        dqNums = 1;
                                    } else {
                                        dqNums = (short) (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShop[index]].price * 3 / 2 : GameEngine.item[GameEngine.itemShop[index]].price * 30 / 100 * 3 / 2));
                                    }
                                }
                            }
                        } else {
                            index--;
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        // Up/down move a row of 6 within the 36-cell grid and are ignored in
                        // quantity mode.
                        if (!isDQ) {
                            switch (index) {
                                case 30:
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                    break;
                                default:
                                    index += 6;
                                    break;
                            }
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (!isDQ) {
                            switch (index) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    break;
                                default:
                                    index -= 6;
                                    break;
                            }
                        }
                        break;
                }
                break;
            // Two-entry map menu with wrapping cursor: entry 0 opens the transport screen (40),
            // and entry 1 or back resumes the map.
            case ST_MAP_CHOOSE:
                switch (keyCode) {
                    case KEY_RS:
                        setST(ST_MAP);
                        mr_TmpPos = mr_CurPos;
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                setST(ST_MAP_CS);
                                break;
                            case 1:
                                setST(ST_MAP);
                                mr_TmpPos = mr_CurPos;
                                break;
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        if (++index > 1) {
                            index = 0;
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (--index < 0) {
                            index = 1;
                        }
                        break;
                }
                break;
            // Save (39) and load (41) share keys; index picks a record slot. Back is ignored once
            // a save has been confirmed (WRDB).
            case ST_WDB:
            case ST_RDB:
                switch (keyCode) {
                    case KEY_RS:
                        if (!WRDB) {
                            if (lastStatus2 == ST_PLAY) {
                                setST(ST_PLAY);
                            } else if (lastStatus2 == ST_MAP) {
                                setST(ST_MAP);
                                mr_TmpPos = mr_CurPos;
                            } else {
                                setST(lastStatus);
                            }
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        if (gameStatus == 39) {
                            // Saving records the current sprite's position, direction and
                            // visibility. When saving from play, gold drops by 25 per level, or 30
                            // percent of that on the reduced tier: at level 6 that is 150 or 45.
                            GameEngine.setPlayXY(GameEngine.sprite[GameEngine.spriteIndex].x, GameEngine.sprite[GameEngine.spriteIndex].y, GameEngine.sprite[GameEngine.spriteIndex].dir, GameEngine.sprite[GameEngine.spriteIndex].visible);
                            WRDB = true;
                            if (lastStatus2 == 7) {
                                GameEngine.gold -= MyMessage.canSendAgian(msg.getPPIndex(6)) ? 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) : 25 * (GameEngine.sprite[GameEngine.spriteIndex].level) * 30 / 100;
                            }
                        } else if (gameStatus == ST_RDB) {
                            // A load that returns true re-reads role_X/role_Y from bpPos for the
                            // current mr_CurPos. With gameRank 99 it goes to state 42; otherwise
                            // it goes to state 1, whose loading places the sprites once they are
                            // built (GameEngine.initGame step 30).
                            if (readDB(index, true)) {
                                if (GameEngine.gameRank == 99) {
                                    role_X = bpPos[mr_CurPos][0];
                                    role_Y = bpPos[mr_CurPos][1];
                                    setST(ST_MAP_LOAD);
                                } else {
                                    role_X = bpPos[mr_CurPos][0];
                                    role_Y = bpPos[mr_CurPos][1];
                                    setST(ST_LOAD);
                                }
                            } else {
                                setInfo(new String[]{"\u6ca1\u6709\u8bb0\u5f55"}, 15, 67);
                            }
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        // Down wraps at RECORDMAX; up wraps from 0 to slot 1, which is the last
                        // slot while RECORDMAX is 2.
                        if (++index >= RECORDMAX) {
                            index = 0;
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (--index < 0) {
                            index = 1;
                        }
                        break;
                }
                break;

            case ST_MAP_CS://传送选项
                switch (keyCode) {
                    case KEY_RS:
                        setST(ST_MAP_CHOOSE);
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        // Transport needs column 4 of the cursor node's bpPos row to be 1 and a
                        // node other than the role's; it then resumes the map in sub-state 4 with
                        // the transport counters reset.
                        if (bpPos[f_CurPos][4] == 1 && f_CurPos != mr_CurPos) {
                            setST(ST_MAP);
                            map_CurStatus = STATUS_GETIN;
                            move_CurIndex = 0;
                            step = 0;
                        } else {
                            strInfo = new String[]{"\u65e0\u6cd5\u4f20\u9001\uff01"};
                            setInfo(strInfo, 20, 67);
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        // Unlike state 32, the cursor here may only step onto nodes flagged in
                        // bpPass, and only while map_CurStatus is 1.
                        if (fMoveData[f_CurPos][3] != 0 && bpPass[fMoveData[f_CurPos][7]] == 1 && map_CurStatus == STATUS_STOP) {
                            f_CurPos = fMoveData[f_CurPos][7];
                            map_CurStatus = STATUS_GIF;
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        // Left is also refused from nodes 23, 0, 1, 2 and 3, as on the map screen.
                        if (fMoveData[f_CurPos][2] != 0 && bpPass[fMoveData[f_CurPos][6]] == 1 && map_CurStatus == STATUS_STOP
                                && f_CurPos != 23 && f_CurPos != 0 && f_CurPos != 1 && f_CurPos != 2 && f_CurPos != 3) {
                            f_CurPos = fMoveData[f_CurPos][6];
                            map_CurStatus = STATUS_GIF;
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        if (fMoveData[f_CurPos][1] != 0 && bpPass[fMoveData[f_CurPos][5]] == 1 && map_CurStatus == STATUS_STOP) {
                            f_CurPos = fMoveData[f_CurPos][5];
                            map_CurStatus = STATUS_GIF;
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (fMoveData[f_CurPos][0] != 0 && bpPass[fMoveData[f_CurPos][4]] == 1 && map_CurStatus == STATUS_STOP) {
                            f_CurPos = fMoveData[f_CurPos][4];
                            map_CurStatus = STATUS_GIF;
                        }
                        break;
                }
                break;
            case ST_CG:
                // Same handling as state 10: only select is recorded.
                if (keyCode == KEY_OK || keyCode == KEY_NUM5) {
                    talkkeyPressed = true;
                }
                break;
            // Shop menu with wrapping cursor over shopStr. Entry 0 goes to the shop through state
            // 46, with gameStatus2 37 and the quantity reset to 0; entry 1 opens state 47; back
            // returns to lastStatus2.
            case ST_CHOOSESHOP:
                switch (keyCode) {
                    case KEY_RS:
                        setST(lastStatus2);
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        switch (index) {
                            case 0:
                                gameStatus2 = ST_UI_SHOP;
                                dqNums = 0;
                                setST(ST_CLEAR);
                                break;
                            case 1:
                                setST((byte) 47);
                                break;
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        index = index == shopStr.length - 1 ? 0 : index + 1;
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        index = index == 0 ? shopStr.length - 1 : index - 1;
                        break;
                }
                break;
            case 47:
                switch (keyCode) {
                    case -7:
                        if (lastStatus2 == 7) {
                            gameStatus2 = 7;
                            setST((byte) 46);
                        } else {
                            gameStatus2 = 32;
                            setST((byte) 46);
                            mr_TmpPos = mr_CurPos;
                        }
                        break;
                    case -6:
                    case -5:
                    case KEY_NUM5:
                        // Five charge entries. Entries 0, 1 and 4 go to toPayState only while
                        // canSendAgian holds for that same index, entry 2 always does, and entry 3
                        // only below GameSprite.LEVELMAX.
                        switch (index) {
                            case 0:
                                if (MyMessage.canSendAgian(msg.getPPIndex(6))) {
                                    toPayState(6);
                                }
                                break;
                            case 1:
                                if (MyMessage.canSendAgian(msg.getPPIndex(1))) {
                                    toPayState(1);
                                }
                                break;
                            case 2:
                                toPayState(2);
                                break;
                            case 3:
                                if ((GameEngine.sprite[GameEngine.spriteIndex].level) < GameSprite.LEVELMAX) {
                                    toPayState(3);
                                }
                                break;

                            case 4:
                                if (MyMessage.canSendAgian(msg.getPPIndex(4))) {
                                    toPayState(4);
                                }
                                break;
                        }
                        break;
                    case -2:
                    case KEY_NUM8:
                        // Wraps over chargeMax entries, so with 5 entries down from 4 gives 0.
                        index = index == chargeMax - 1 ? 0 : index + 1;
                        break;
                    case -1:
                    case KEY_NUM2:
                        index = index == 0 ? chargeMax - 1 : index - 1;
                        break;
                }
                break;
            case ST_KJ:
                // Any key leaves state 48 for the main menu.
                setST(ST_MENU);
                break;
            // In-level shop over GameEngine.itemShopInRank. It has the same quantity flow as state
            // 37, but every cell is an item at its plain price (no 3/2 factor), and it always
            // exits through state 46 with gameStatus2 7, releasing the sprite's held keys.
            case ST_SHOP:
                switch (keyCode) {
                    case KEY_RS:
                        if (isDQ) {
                            isDQ = !isDQ;
                        } else {
                            gameStatus2 = ST_PLAY;
                            setST(ST_CLEAR);
                            if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1) {
                                GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
                            }
                            for (int i = 0; i < GameSprite.key.length; i++) {
                                GameSprite.key[i] = false;
                            }
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        if (GameEngine.itemShopInRank[index] != -1) {
                            if (!isDQ) {
                                isDQ = !isDQ;
                                dqNums = 1;
                            } else {
                                // The purchase needs gold of at least unit * dqNums, where the
                                // unit is the price or 30 percent of it, and gold is taken only
                                // after canSetToBag returns true.
                                if (GameEngine.gold >= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100) * dqNums) {
                                    if (canSetToBag(GameEngine.itemShopInRank[index], GameEngine.itemBag, dqNums)) {
                                        GameEngine.gold -= (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100) * dqNums;
                                        isDQ = !isDQ;
                                    }
                                } else {
                                    strInfo = new String[]{"\u91d1\u94b1\u4e0d\u8db3"};
                                    setInfo(strInfo, 15, 67);
                                }
                            }
                        }
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (isDQ) {
                            dqNums++;
                            // With 90 gold and a unit of 20, right cycles the quantity 1, 2, 3, 4,
                            // 1.
                            if (dqNums > GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100)) {
                                dqNums = 1;
                            }
                        } else {
                            index++;
                            if (index > GameEngine.OnePiceNums * 2 - 1) {
                                index = GameEngine.OnePiceNums * 2 - 1;
                            }
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (isDQ) {
                            dqNums--;
                            if (dqNums < 1) {
                                if (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100) == 0) {
                                    dqNums = 1;
                                } else {
                                    dqNums = (short) (GameEngine.gold / (MyMessage.canSendAgian(msg.getPPIndex(6)) ? GameEngine.item[GameEngine.itemShopInRank[index]].price : GameEngine.item[GameEngine.itemShopInRank[index]].price * 30 / 100));
                                }
                            }
                        } else {
                            index--;
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        if (!isDQ) {
                            switch (index) {
                                case 30:
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                    break;
                                default:
                                    index += 6;
                                    break;
                            }
                        }
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        if (!isDQ) {
                            switch (index) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    break;
                                default:
                                    index -= 6;
                                    break;
                            }
                        }
                        break;
                }
                break;
            // Choice list: up/down clamp choice to the options. Select returns to state 7 keeping
            // choice, and back does the same with choice -1, but only while canUseRS is set.
            case ST_CHOOSE:
                switch (keyCode) {
                    case KEY_RS:
                        if (canUseRS) {
                            setST(ST_PLAY);
                            choice = -1;
                        }
                        break;
                    case KEY_LS:
                    case KEY_OK:
                    case KEY_NUM5:
                        setST(ST_PLAY);
                        break;
                    case KEY_DOWN:
                    case KEY_NUM8:
                        choice = Math.min(choice + 1, option.length - 1);
                        break;
                    case KEY_UP:
                    case KEY_NUM2:
                        choice = Math.max(choice - 1, 0);
                        break;
                }
                break;
            case 99:
                // Every key in state 99 is handed to msg.ctrlPP, and the canvas does nothing else
                // with it.
                MyGameCanvas.msg.ctrlPP(keyCode);
                break;
            // Game list: left/right move within gamename without wrapping, -6 calls download for
            // the highlighted index, and -7 returns to the main menu.
            case ST_MOREGAME:
                switch (keyCode) {
                    case KEY_RS://退出
                        setST(ST_MENU);
                        break;
                    case KEY_LS:// 在线游戏下载
                        GameMIDlet.instance.download(index);
                        break;
                    case KEY_RIGHT:
                    case KEY_NUM6:
                        if (index < gamename.length - 1) {
                            index++;
                        }
                        break;
                    case KEY_LEFT:
                    case KEY_NUM4:
                        if (index > 0) {
                            index--;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Both key flags clear on any release, but the key code reaches the engine only during screen
     * 7.
     */
    public void keyReleased(int keyCode) {
        keyPressed = false;
        confirmKey_DOWN = false;
        if (gameStatus == ST_PLAY)
            engine.ctrlReleased(keyCode);
    }

    /**
     * Meant to be called once per frame. Starting from `index` 0, the second call frees all cached
     * images and the 11th call (`index` 10 becomes 11, which is over 10) switches to screen 2.
     */
    private void drawExit(Graphics g) {

        GameMap.setOff(0, 0);
        Tools.addObject(Tools.TYPE_STRING, "正在返回主界面", 88,
                104, 0x10 | 1,
                0xffffff, 1);
        if (index == 1) {
            Tools.removeAllGroupImage(new int[] {});
            Tools.removeAllSinleImage(new int[] {});
        }
        if (++index > 10)
            setST(ST_MENU);
    }

    public void drawDialogBox(Graphics g, int x, int y, int h) {
    }

    /**
     * Resetting `max_obj` after painting empties the queue, so each frame must queue its items
     * again.
     */
    private void drawAll(Graphics g) {
        sort();
        for (int i = 0; i < Tools.max_obj; i++) {
            Tools.drawMe(g, Tools.drawObj[i]);
        }
        Tools.max_obj = 0;
    }
    // insertion sort of the draw list by draw level
    private void sort() {
        int key, i, j;
        for (i = 1; i < Tools.max_obj; i++) {
            // Shifting happens only on a strict less-than, so items with equal level keep their
            // queue order. For example, levels [5,1,5] become [1,5,5], and the two 5s stay in
            // their original order.
            if (Tools.drawLevel[Tools.drawObj[i]] < Tools.drawLevel[Tools.drawObj[i - 1]]) {
                key = Tools.drawObj[i];
                for (j = i - 1; j >= 0
                        && Tools.drawLevel[key] < Tools.drawLevel[Tools.drawObj[j]]; j--) {
                    Tools.drawObj[j + 1] = Tools.drawObj[j];
                }
                Tools.drawObj[j + 1] = key;
            }
        }
    }

    public void showNotify() {
        // On resume, any positive screen except pause, pay and 45 is replaced by pause screen 9,
        // and the interrupted screen is kept in `pauseSt`.
        if (gameStatus > 0 && gameStatus != ST_PAUSE && gameStatus!=ST_PAY&& gameStatus!=ST_JZ) {
            pauseSt = gameStatus;
            gameStatus = ST_PAUSE;
            MyGameCanvas.isInfo = false;
        }
        // `hideNotify` always pauses music, so the pay screen restarts it here instead of going to
        // pause.
        if(gameStatus==ST_PAY){
            SoundPlayerUtil.playCurMusic();
        }
        repaint();
    }

    public void hideNotify() {
        SoundPlayerUtil.pauseCurMusic();
        repaint();
    }

    static byte[] payPointData = new byte[] {0, 0, 0, 0};

    public void delDB() {
        try {
            RecordStore.deleteRecordStore("sg_mxjy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true creates the store if it is absent. On failure the error is only printed and
     * `db` keeps its old value.
     */
    private static void openDB() {
        try {
            db = RecordStore.openRecordStore("sg_mxjy", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void closeDB() {
        try {
            db.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a new store the three adds receive record IDs 1, 2 and 3. The two zero-filled slots count
     * as empty, because `readDB` treats a zero date byte as no save.
     */
    public void initDB() {

        openDB();
        try {
            // A store that already has records is left as it is.
            if(db.getNumRecords()>=1){
                closeDB();
                return;
            }
            byte[] data = new byte[]{0,0,0,0};
            db.addRecord(data,0,data.length);
            db.addRecord(data,0,data.length);
            db.addRecord(MyMessage.PPData,0,MyMessage.PPData.length);
            db.closeRecordStore();
        } catch (Exception ex) {
        }
    }
    public void readSmsDB(){
        openDB();
        try {
            // `read` fills `PPData` in place with up to its length in bytes from record 3.
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(db.getRecord(3)));
            dis.read(MyMessage.PPData);
            dis.close();
        } catch(InvalidRecordIDException e){
            try{
                db.addRecord(MyMessage.PPData,0,MyMessage.PPData.length);
            }catch(RecordStoreException ee){
                System.out.println("readSmsDB addRecord error!");
            }
        }catch (Exception ex) {
        }finally {
            closeDB();
        }
    }
    /**
     * Overwrites record 3 with the whole `PPData` array. Like `readSmsDB`, it appends a record if
     * record 3 is missing.
     */
    public static void writeSmsDB(){
        openDB();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.write(MyMessage.PPData);
            byte[] data = baos.toByteArray();
            db.setRecord(3, data, 0, data.length);
            baos.close();
            dos.close();
        } catch(InvalidRecordIDException e){
            try{
                db.addRecord(MyMessage.PPData,0,MyMessage.PPData.length);
            }catch(RecordStoreException ee){
                System.out.println("writeSmsDB addRecord error!");
            }
        }catch (Exception ex) {
        }finally {
            closeDB();
        }
    }
    static byte[] saveLevel = new byte[RECORDMAX];
    Calendar cal;

    void setRecordInfo(int recordIndex) {
        // `Calendar.MONTH` counts from 0, so January is stored as 1.
        save[recordIndex][0] = (byte) (cal.get(Calendar.MONTH) + 1);//0-11
        save[recordIndex][1] = (byte) cal.get(Calendar.DATE);
        save[recordIndex][2] = (byte) cal.get(Calendar.HOUR_OF_DAY);
        save[recordIndex][3] = (byte) cal.get(Calendar.MINUTE);
        saveLevel[recordIndex] = GameEngine.sprite[0].level;
    }
    boolean tempread;

    /**
     * Steps 0, 1, 5, 6 and 7 do nothing. Step 2 stamps the time, step 3 opens the store, and step
     * 4 writes the record. At step 8 the method clears `WRDB` and returns true, which is on the
     * ninth call from step 0. A write failure resets the step to 0 and returns false.
     */
    public boolean writeDB(int recordIndex) {
        cal = Calendar.getInstance();
        switch (writeIndex) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
                break;
            case 2:
                setRecordInfo(recordIndex);
                break;
            case 3:
                openDB();
                break;
            case 4:
                try {
                    // Layout: 4 time bytes, level, 150 script bytes, 6 position bytes, `bpPass`,
                    // x/y/dir ints, visibility flag, sprite index, rank, gold, the soul, item and
                    // current-item tables, then `passRankData`. `readDB` reads the same sequence,
                    // so both methods must change together.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    int i;
                    for (i = 0; i < save[recordIndex].length; i++)
                        dos.writeByte(save[recordIndex][i]);
                    dos.writeByte(saveLevel[recordIndex]);
                    for(i=0;i<Script.SCRIPTVARMAX;i++){
                        dos.writeByte(Script.scriptVar[i]);
                    }
                    dos.writeByte(lastRank);
                    dos.writeByte(lastPos);
                    dos.writeByte(f_CurPos);
                    dos.writeByte(mr_CurPos);
                    dos.writeByte(mr_LastPos);
                    dos.writeByte(mr_TmpPos);
                    for(i=0;i<bpPass.length;i++){
                        dos.writeByte(bpPass[i]);
                    }
                    dos.writeInt(GameEngine.playX);
                    dos.writeInt(GameEngine.playY);
                    dos.writeInt(GameEngine.playDir);
                    dos.writeBoolean(GameEngine.isVisible);
                    dos.writeByte(GameEngine.spriteIndex);
                    dos.writeByte(GameEngine.gameRank);
                    dos.writeInt(GameEngine.gold);
                    for(i=0;i<GameEngine.soulBag.length;i++){
                        for(int j=0;j<GameEngine.soulBag[i].length;j++){
                            dos.writeShort(GameEngine.soulBag[i][j]);
                        }
                    }
                    for(i=0;i<GameEngine.tmpSoulBag.length;i++){
                        for(int j=0;j<GameEngine.tmpSoulBag[i].length;j++){
                            dos.writeShort(GameEngine.tmpSoulBag[i][j]);
                        }
                    }
                    for(i=0;i<GameEngine.soulInitiative.length;i++){
                        dos.writeByte(GameEngine.soulInitiative[i]);
                    }
                    for(i=0;i<GameEngine.soulPassive.length;i++){
                        for(int j=0;j<GameEngine.soulPassive[i].length;j++)
                            dos.writeByte(GameEngine.soulPassive[i][j]);
                    }
                    for (i = 0; i < GameEngine.itemBag.length; i++)
                        for (int j = 0; j < GameEngine.itemBag[i].length; j++)
                            dos.writeShort(GameEngine.itemBag[i][j]);
                    for (i = 0; i < GameEngine.curItem.length; i++)
                        for (int j = 0; j < GameEngine.curItem[i].length; j++)
                            dos.writeShort(GameEngine.curItem[i][j]);
                    for(i=0;i<GameSprite.passRankData.length;i++){
                        dos.writeInt(GameSprite.passRankData[i]);
                    }

                    byte[] data = baos.toByteArray();
                    baos.close();
                    dos.close();
                    try {
                        // Slot k is record k+1. If `setRecord` throws, the data is appended as a
                        // new record instead.
                        db.setRecord(recordIndex + 1, data, 0, data.length);
                    } catch (Exception ex) {
                        db.addRecord(data, 0, data.length);
                    }
                    db.closeRecordStore();
                } catch (Exception e) {
                    e.printStackTrace();
                    writeIndex = 0;
                    return false;
                }
                break;
            case 8:
                WRDB = false;
                return true;
        }
        writeIndex++;
        return false;
    }

    /**
     * Always loads the slot header (time and level). The full game state is loaded only when
     * `loadAll` is true. A date byte of 0 marks an empty slot and returns false without loading
     * anything.
     */
    public boolean readDB(int recordIndex, boolean loadAll) {
        int i;
        ByteArrayInputStream bais;
        DataInputStream dis;
        openDB();
        try {
            bais = new ByteArrayInputStream(db.getRecord(recordIndex + 1));
            dis = new DataInputStream(bais);
            for (i = 0; i < save[recordIndex].length; i++)
                save[recordIndex][i] = dis.readByte();
            saveLevel[recordIndex] = dis.readByte();
            if (loadAll) {
                if (save[recordIndex][1] == 0) {
                    bais.close();
                    dis.close();
                    db.closeRecordStore();
                    return false;
                }
                // Replaces `Script.scriptVar` with a new 150-byte array rather than refilling the
                // old one.
                Script.scriptVar = new byte[Script.SCRIPTVARMAX];
                for(i=0;i<Script.SCRIPTVARMAX;i++){
                    Script.scriptVar[i]=dis.readByte();
                }
                lastRank = dis.readByte();
                lastPos = dis.readByte();
                f_CurPos = dis.readByte();
                mr_CurPos = dis.readByte();
                mr_LastPos = dis.readByte();
                mr_TmpPos = dis.readByte();
                for(i=0;i<bpPass.length;i++){
                    bpPass[i]=dis.readByte();
                }
                GameEngine.playX = dis.readInt();
                GameEngine.playY = dis.readInt();
                GameEngine.playDir = dis.readInt();
                GameEngine.isVisible = dis.readBoolean();
                GameEngine.spriteIndex = dis.readByte();
                GameEngine.gameRank = dis.readByte();
                GameEngine.gold= dis.readInt();
                for(i=0;i<GameEngine.soulBag.length;i++){
                    for(int j=0;j<GameEngine.soulBag[i].length;j++){
                        GameEngine.soulBag[i][j]= dis.readShort();
                    }
                }
                for(i=0;i<GameEngine.tmpSoulBag.length;i++){
                    for(int j=0;j<GameEngine.tmpSoulBag[i].length;j++){
                        GameEngine.tmpSoulBag[i][j]= dis.readShort();
                    }
                }
                for(i=0;i<GameEngine.soulInitiative.length;i++){
                    GameEngine.soulInitiative[i]= dis.readByte();
                }
                for(i=0;i<GameEngine.soulPassive.length;i++){
                    for(int j=0;j<GameEngine.soulPassive[i].length;j++){
                        GameEngine.soulPassive[i][j]= dis.readByte();
                    }
                }
                for(i=0;i< GameEngine.itemBag.length;i++)
                    for(int j=0;j< GameEngine.itemBag[i].length;j++)
                        GameEngine.itemBag[i][j]= dis.readShort();
                for(i=0;i< GameEngine.curItem.length;i++)
                    for(int j=0;j< GameEngine.curItem[i].length;j++)
                        GameEngine.curItem[i][j]= dis.readShort();
                // Allocates 9 entries if missing. The writer stores `passRankData.length` ints, so
                // lengths must match for the read to stay aligned.
                if(GameSprite.passRankData==null)
                    GameSprite.passRankData= new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
                for(i=0;i<GameSprite.passRankData.length;i++){
                    GameSprite.passRankData[i]=dis.readInt();
                }
            }
            bais.close();
            dis.close();
            db.closeRecordStore();
            // Reached only after a successful read, which also clears the pending save flag.
            WRDB = false;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            closeDB();
        }
        return false;
    }
    /**
     * Pick-soul animation state: radius `range`, angle `startDrgee`, and the per-frame decrease of
     * each.
     */
    static int range = 120;
    static int startDrgee = 1290;
    static int drgeeSpeeed = 10;
    static int rangeSpeeed = 2;
    static int soulX;
    static int soulY;

    /**
     * Each frame puts the soul at the current angle and radius (trig value times `range`, divided
     * by 1000) around (`soulX`, `soulY`). It then lowers the angle and the radius, so the soul
     * spirals inward. With `range` 120 and `rangeSpeeed` 2, it reaches 0 after 60 frames.
     */
    private void drawPickSoul() {

        // Eight animation frames as {x, y, w, h} source rectangles, cycled by `gameTime % 8`.
        byte[][] frameClips = {{0, 0, 37, 31}, {37, 0, 24, 18}, {64, 10, 11, 16}, {0, 31, 41, 43}, {42, 40, 14, 11},
                {43, 26, 14, 14}, {57, 34, 19, 15}, {48, 51, 24, 24}};
        int pickIndex = gameTime % 8;
        int sx = ((cos(startDrgee) * range) / 1000), sy = ((sin(startDrgee) * range) / 1000);
        startDrgee -= drgeeSpeeed;
        range -= rangeSpeeed;
        // On arrival: held keys are cleared, state 1 is reset to 0, and gameplay resumes. `mf`
        // over 100 adds `mf - 100` to the soul bag, 0 to 100 adds `mf` itself, and a negative `mf`
        // adds nothing.
        if (range <= 0) {
            for (int i = 0; i < GameSprite.key.length; i++)
                GameSprite.key[i] = false;
            if (GameEngine.sprite[GameEngine.spriteIndex].curStates == 1)
                GameEngine.sprite[GameEngine.spriteIndex].setStates((byte) 0);
            setST(ST_PLAY);
            if (GameSprite.mf > 100) {
                canSetToBag((byte) (GameSprite.mf - 100), GameEngine.soulBag, 1);
            } else if (GameSprite.mf >= 0 && GameSprite.mf <= 100)
                canSetToBag((byte) GameSprite.mf, GameEngine.soulBag, 1);
        }
        // Centres the frame horizontally on the path point, offset down by half its height.
        Tools.addObject(47, (soulX + sx) - frameClips[pickIndex][2] / 2,
                (soulY + sy) + frameClips[pickIndex][3] / 2, frameClips[pickIndex],
                Tools.BOTTOM, Tools.TRANS_NONE, 9999);
    }

    /**
     * Stores centre, radius and speeds, picks the starting angle from the table with
     * `GameEngine.nextInt(2)`, and enters `ST_PICKSOUL`.
     */
    static void toPickSoulState(int x, int y, int range_, int drgeeStep, int rangeStep) {
        soulX = x;
        soulY = y;
        range = range_;
        drgeeSpeeed = drgeeStep;
        rangeSpeeed = rangeStep;
        int[] sDrgee = {1290, 1410, 1170};
        startDrgee = sDrgee[GameEngine.nextInt(2)];
        setST(ST_PICKSOUL);
    }


    public static final byte ST_PICKSOUL = 100;

    static byte size = 15;
    static byte openIndex;

    /**
     * Opening wipe over a 176x208 area made of `stripCount` = 176/15+1 = 12 strips. Strip i starts
     * shrinking when `openIndex` reaches i: it moves right 3 px per frame, with width
     * 12-3*(`openIndex`-i) down to 0. For example, strip 2 at `openIndex` 4 sits at x offset 36
     * with width 6.
     */
    static boolean drawOpenEft() {
        byte stripCount = (byte) (SCREEN_WIDTH / size + 1);
        byte speed = 3;
        // Runs while `openIndex` <= 12+15/3 = 17, so 18 calls return false. The next call resets
        // the counter, clears the screen-flash flag and returns true.
        if (openIndex <= stripCount + size / speed) {
            for (int i = 0; i < stripCount; i++) {
                if (openIndex >= i) {
                    Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX + speed * (openIndex - i) + i * size, GameMap.setOffY,
                            Math.max(0, 12 - speed * (openIndex - i)), SCREEN_HEIGHT, true, Tools.TOP, 0,
                            9999);
                } else {
                    Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX + i * size, GameMap.setOffY, size, SCREEN_HEIGHT, true, Tools.TOP, 0,
                            9999);
                }
            }
            openIndex++;
            return false;
        } else {
            openIndex = 0;
            GameEngine.isScreenFlash = false;
            return true;
        }
    }

    protected static final byte ST_MOREGAME = 115;
    /**
     * Queues four 8x8 corner pieces from image 150, each 2 px outside the box. The source x is the
     * motion frame times 8. Flashing cycles frames 0,0,1,1,2,2,1,1, and non-flashing stays on
     * frame 1.
     */
    private void drawSelection(int x, int y, int w, int h, int drawLevel, boolean isflash) {
        byte[] motion = {0, 0, 1, 1, 2, 2, 1, 1};
        if (!isflash) {
            motion = new byte[]{1, 1, 1, 1, 1, 1, 1, 1};
        }

        Tools.addObject(150, x - 2, y - 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, Tools.TOP, Tools.TRANS_NONE, drawLevel);
        Tools.addObject(150, x + w - 8 + 2, y - 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, Tools.TOP, Tools.TRANS_HORIZONTAL, drawLevel);
        Tools.addObject(150, x - 2, y + h - 8 + 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, Tools.TOP, Tools.TRANS_VERTICAL, drawLevel);
        Tools.addObject(150, x + w - 8 + 2, y + h - 8 + 2, motion[gameTime % motion.length] * 8,
                0, 8, 8, Tools.TOP, Tools.TRANS_CENTER, drawLevel);
    }

    /**
     * Per-frame ending screen: a full-screen overlay plus two lines centred at x+88, half the 176
     * width. After 30 calls (`index` over 30) it switches to screen 48.
     */
    public static void setGameFinish() {
        Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX, GameMap.setOffY, GameMap.screenWidth, GameMap.screenHeight,
                true, Tools.TOP, 0x00, 5000);
        String[] strFinish = {"恭喜通关！", "感谢使用正版！"};
        for (int i = 0; i < strFinish.length; i++)
            Tools.addObject(Tools.TYPE_STRING, strFinish[i], GameMap.setOffX
                            + 88, GameMap.setOffY + 60
                            + i * 20, 17, 0xffffff,
                    5001);
        if (++index > 30) {
            setST(ST_KJ);
        }

    }

    protected static final byte ST_PAY = 99;
    protected static final byte ST_RMB_SHOP = 47;

    /**
     * `index` 0 to 4 selects the title and image. The ">>" arrow is hidden on the last page and
     * "<<" on the first.
     */
    public void drawMoreGame(int x, int y) {
        Tools.addObject(Tools.TYPE_STRING, gamename[index], x + 88, y + 2, 17, 0xffffff,
                1);
        switch (index){
            case 0:
                Tools.addObject(50, x, y + 30, Tools.TOP, Tools.TRANS_NONE, 1);
                break;
            case 1:
                Tools.addObject(51, x, y + 30, Tools.TOP, Tools.TRANS_NONE, 1);
                break;
            case 2:
                Tools.addObject(52, x, y + 30, Tools.TOP, Tools.TRANS_NONE, 1);
                break;
            case 3:
                Tools.addObject(53, x, y + 30, Tools.TOP, Tools.TRANS_NONE, 1);
                break;
            case 4:
                Tools.addObject(155, x, y + 30, Tools.TOP, Tools.TRANS_NONE, 1);
                break;
        }
        Tools.addObject(93, x + 7, y + 104 + 5, Tools.TOP, Tools.TRANS_NONE, 1);
        if(index!=4)
            Tools.addObject(Tools.TYPE_STRING, ">>", x + SCREEN_WIDTH - 20, y + 104 - 10, 17, 0xffffff, 1);
        if(index!=0)
            Tools.addObject(Tools.TYPE_STRING, "<<", x + 20, y + 104 - 10, 17, 0xffffff, 1);

        drawKeyStr("立即下载","返回菜单");
    }
    static byte payMoney=0;

    /**
     * The name is queued with anchor 33 (`Graphics.HCENTER | Graphics.BOTTOM`) at the bottom
     * centre of the bar, in colour 999858 when selected and 0 otherwise.
     */
    public void drawSelectBG(int x,int y,int w,int h,int leavel,boolean isChoose,String name){
        drawBar(x,y,w,h,leavel);
        Tools.addObject(Tools.TYPE_STRING,name,x+w/2+1,y+h-2, Tools.H_B, isChoose ? 999858 : 0, leavel);
    }
    /**
     * Draws `chargeMax` rows 22 px apart. `buyMotion` maps each row to a `PPName` entry, and the
     * suffix is appended when `canSendAgian` is false. The animated corners mark row `index`.
     */
    public void drawRMBShop(int xS, int timer) {
        String[] str={"三折卡(超值)","六倍经验","购买6万金钱","购买10级","大地图传送"};
        for(int i=0;i<chargeMax;i++){
            drawSelectBG(xS+88-80,timer+50+i*22,160,20,11,index==i,MyMessage.PPName[buyMotion[i]]+(!MyMessage.canSendAgian(buyMotion[i])?"已开通":""));
        }
        drawSelection(xS+88-80, timer+50+index*22, 160,20,1,true);
        Tools.addObject((byte) 4, "特殊功能", 88 + xS, timer
                + 5, 17, 16637824, 1);

            drawKeyStr("查看", "取消");
    }

    /**
     * Converts a menu position into a pay-point index before starting the send screen.
     */
    static void toPayState(int i) {
        msg.toSendState(msg.getPPIndex(i));
    }

    /**
     * Left label anchored bottom-left (36) and right label bottom-right (40) at the 208-pixel
     * screen bottom. A null argument leaves that side blank.
     */
    public void drawYesNo(String str_l,String str_r){
        if(str_l!=null)
            Tools.addObject(Tools.TYPE_STRING, str_l, GameMap.setOffX + 2, GameMap.setOffY + SCREEN_HEIGHT - 2, Tools.BOTTOM, 16775337, 500);
        if(str_r!=null)
            Tools.addObject(Tools.TYPE_STRING, str_r, GameMap.setOffX + SCREEN_WIDTH - 2, GameMap.setOffY + SCREEN_HEIGHT - 2, Tools.RBOTTOM, 16775337, 500);
    }

}
