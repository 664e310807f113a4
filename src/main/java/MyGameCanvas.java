/*
 * Shared constants and start-up state for a full-screen MIDP game canvas. It fixes the screen at
 * 176×208, loads three system fonts, and defines key codes, the ST_ status codes and static status
 * fields that all begin at ST_SP. The constructor turns on full-screen mode, stores the instance
 * in the static me, then creates the GameEngine. The world-map tables are parallel arrays indexed
 * by node, 24 rows each. fMoveData rows hold four walkable flags followed by four target node
 * indices, a 0 flag pairing with target -1 and an empty spPos slot, while spPos holds the two
 * screen points of each direction's connecting line. The direction slots run up, down, left,
 * right, the same order as KEY_UP..KEY_RIGHT, and each link is stored from both ends with its
 * points swapped: node 0 goes right to node 1 along {64,230}-{73,221}, and node 1 goes left back
 * to 0 along {73,221}-{64,230}.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * The class is final, and its static fields are shared by every instance; code that holds no
 * reference reaches the live canvas through me.
 */
public final class MyGameCanvas extends Canvas {

    /* ========================================
     * Screen constants
     * ======================================*/
    public static final int SCREEN_WIDTH = 176;
    /**
     * These dimensions are fixed, not read from the device, and side, v and effectTime below are
     * derived from them.
     */
    public static final int SCREEN_HEIGHT = 208;
    public static byte startRank=0;//开始游戏时的关卡
    /* ========================================
     * Fonts
     * ======================================*/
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
     * 字符串行高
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
    public static final byte KEY_STAR = (byte)'*';

    /**
     * 数字键#
     */
    public static final byte KEY_SHARP = (byte)'#';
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
     * Status codes are not contiguous: 0, 11–13, 16, 17, 22–25, 27–30 and 47 belong to no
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
     * 大地图存档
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
     * Holds the current status as one of the ST_ codes; it is static and package-visible, so other
     * classes read and set it directly.
     */
    static byte gameStatus = ST_SP;
    /**
     * lastStatus, lastStatus2 and gameStatus2 also start at ST_SP, so until something assigns them
     * all four hold the same value.
     */
    static byte lastStatus = ST_SP;
    static byte lastStatus2 = ST_SP;
    static byte gameStatus2 = ST_SP;
    static int index = 0,  m_index = 0;
    static boolean isNewGame = true;
    /**
     * 游戏时间
     */
    public static int gameTime = 0;

    public static boolean isMusic = true;//声音开启的状态
    public final byte maxLineNums = 12;
    /* ========================================
     * 变量
     * ======================================*/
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
     * Holds only the values 0, 1 and 2, all of which are valid indices into the three-entry cols
     * table below.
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
    static byte jzIndex = 0;// 选择指针
    
    /**
     * msg is not initialised here, so it stays null until some code assigns it, and readers must
     * allow for that.
     */
    static MyMessage msg;
    /**
     * 大地图各点四个方向是否可走及对应的目标点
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
    /**
     * 每个地图实际x,y及整个地图长宽
     */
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
    public int I_MR[][] = {{4, 3, -26, 28}, {4, 3, -25, 28}, {4, 3, -26, 28}, {4, 3, -26, 28},
    {5, 4, -25, 28}, {2, 4, -26, 28}, {4, 3, -26, 28}, {4, 5, -25, 28}, {4, 3, -26, 28}};
    /**
     * 大地图字符串数组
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
    byte rowNums = 13;
    /**
     * th divides SCREEN_WIDTH below, so it must stay nonzero and be declared before side. A field
     * declared later would still read 0 and throw ArithmeticException.
     */
    byte th = 8;
    byte effectSpeed = 1;
    byte sideAdd = 3;
    /**
     * Instance fields initialise in declaration order, so side sees th = 8 and gets 176 / 8 = 22.
     */
    int side = SCREEN_WIDTH / th;
    /**
     * With integer division, 208 / 22 = 9, so v = 10. That makes arrayIndex ten entries long and
     * effectTime 10 * 1 + 22 / 2 + 2 = 23.
     */
    int v = SCREEN_HEIGHT / side + 1;
    /**
     * 循环坐标表
     */
    int[] arrayIndex = new int[v];
    /**
     * cg和开机画面的写字及Logo画面时间
     */
    int effectTime = v * effectSpeed + side / 2 + 2;
    /**
     * 颜色
     */
    int[] cols =
    {
        0xFFF200, 0xFFFFFF, 0xFF00AE        };

    /**
     * Five title strings, so valid indices run 0..4.
     */
    String[] gamename = {"蜀山剑侠录-刀剑痕", "剑侣情缘-水剑柔情篇", "篮球高手-大灌篮", "拳王2009-南拳北腿", "口袋西游-伏魔录"};
}
