/*
 * Static helper for a MIDP game drawn in a 176×208 window. Images are loaded lazily from
 * "/images/<name>.png" by their position in FILESNAME, and tile images are kept in two group rows
 * filled by the String[] createImage. The addObject overloads do not draw: they record shapes,
 * strings and image slices in slots of parallel arrays, wrapping curIndex over MAX slots, and
 * append each slot number to drawObj. drawMe later renders one slot, shifting world coordinates by
 * GameMap.setOffX/setOffY, and reaches images through drawClipImage, which uses Nokia
 * DirectGraphics for flips. The rest are digit, square-root, collision and big-endian reading
 * helpers.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Tools {
    public static final int GRUOP_MAX = 200;
    /**
     * Position in this array is the image id: getImage(i) loads "/images/" + FILESNAME[i] +
     * ".png", and each IMG_ constant below equals the position of its name here, so inserting or
     * removing a name shifts every later id out of step with its constant.
     */
    public static final String[] FILESNAME = {
        //0-9
        "bg_prop", "bg_prop_2", "bg_soul", "bossui", "box", "cg0", "cg1", "cg2", "cp", "cure",
        //10-19
        "cure2", "d_bing1", "d_bing2", "d_cao1", "d_cao2", "d_chelun", "d_d", "d_dashu1", "d_dashu1s", "d_dashu2",
        //20-29
        "d_deng1", "d_deng2", "d_dj", "d_dx", "d_hb", "d_ht", "d_lt", "d_qgdj", "d_qgdj2", "d_qizi",
        //30-39
        "d_qq", "d_sd", "d_shitou1", "d_shitou2", "d_shugan", "d_shuijing", "d_shuzhuang", "d_suishi", "d_ta1", "d_ta2",
        //40-49
        "d_tac", "d_xueshu", "d_zz", "db_f", "down", "eff_blood", "eff_dust", "eff_getsoul", "eff_hit", "emy_boss0_0",
        //50-59
        "ex0", "ex1", "ex2", "ex3", "eye", "fire", "fire2", "gamebg0", "gamebg0_0", "gamebg0_1",
        //60-69
        "gamebg1", "gamebg1_1", "gamebg2", "gamebg2_0", "gamebg3", "gamebg3_0", "getExp", "head0", "head1", "head2",
        //70-79
        "head3", "head4", "head5", "head6", "head7", "head8", "hit_num1", "hit_num2", "hitwaring", "icon_gold",
        //80-89
        "icon_item", "icon_silver", "icon_soul", "kj_bg", "levelup", "levelupword", "load", "map", "map_door", "map_point",
        //90-99
        "map_role", "maparrow", "mapcf", "more_word", "number", "qq", "r_eff", "r_eff2", "s0", "s1",
        //100-109
        "s10", "s11", "s12", "s13", "s14", "s15", "s16", "s17", "s18", "s19",
        //110-119
        "s2", "s22", "s23", "s24", "s25", "s26", "s27", "s28", "s29", "s30",
        //120-129
        "s31", "s4", "s5", "s6", "s7", "s8", "s9", "shot_emy_gjs", "shot_emy_qd", "shot_role",
        //130-135
        "slt0", "slt1", "slt2", "slt3", "sp", "stone",
        //136-139
        "str_choose", "str_menu", "str_other", "trap",
        //140-149
        "trap2", "ui", "ui2", "ui_bg", "ui_choose", "ui_frame", "ui_line", "ui_num", "ui_num2", "ui_num2_2",
        //150-155
        "ui_sel", "ui_shop", "ui_str2", "ui_talk", "mg", "ex4"
    };
    /**
     * Each IMG_ value is the index of the matching FILESNAME entry, for example IMG_CURE = 9
     * because "cure" is the tenth name.
     */
    public static final byte IMG_BG_PROP = 0;
    public static final byte IMG_BG_PROP_2 = 1;
    public static final byte IMG_BG_SOUL = 2;
    public static final byte IMG_BOSSUI = 3;
    public static final byte IMG_BOX = 4;
    public static final byte IMG_CG0 = 5;
    public static final byte IMG_CG1 = 6;
    public static final byte IMG_CG2 = 7;
    public static final byte IMG_CP = 8;
    public static final byte IMG_CURE = 9;
    public static final byte IMG_CURE2 = 10;
    public static final byte IMG_D_BING1 = 11;
    public static final byte IMG_D_BING2 = 12;
    public static final byte IMG_D_CAO1 = 13;
    public static final byte IMG_D_CAO2 = 14;
    public static final byte IMG_D_CHELUN = 15;
    public static final byte IMG_D_D = 16;
    public static final byte IMG_D_DASHU1 = 17;
    public static final byte IMG_D_DASHU1S = 18;
    public static final byte IMG_D_DASHU2 = 19;
    public static final byte IMG_D_DENG1 = 20;
    public static final byte IMG_D_DENG2 = 21;
    public static final byte IMG_D_DJ = 22;
    public static final byte IMG_D_DX = 23;
    public static final byte IMG_D_HB = 24;
    public static final byte IMG_D_HT = 25;
    public static final byte IMG_D_LT = 26;
    public static final byte IMG_D_QGDJ = 27;
    public static final byte IMG_D_QGDJ2 = 28;
    public static final byte IMG_D_QIZI = 29;
    public static final byte IMG_D_QQ = 30;
    public static final byte IMG_D_SD = 31;
    public static final byte IMG_D_SHITOU1 = 32;
    public static final byte IMG_D_SHITOU2 = 33;
    public static final byte IMG_D_SHUGAN = 34;
    public static final byte IMG_D_SHUIJING = 35;
    public static final byte IMG_D_SHUZHUANG = 36;
    public static final byte IMG_D_SUISHI = 37;
    public static final byte IMG_D_TA1 = 38;
    public static final byte IMG_D_TA2 = 39;
    public static final byte IMG_D_TAC = 40;
    public static final byte IMG_D_XUESHU = 41;
    public static final byte IMG_D_ZZ = 42;
    public static final byte IMG_DB_F = 43;
    public static final byte IMG_DOWN = 44;
    public static final byte IMG_EFF_BLOOD = 45;
    public static final byte IMG_EFF_DUST = 46;
    public static final byte IMG_EFF_GETSOUL = 47;
    public static final byte IMG_EFF_HIT = 48;
    public static final byte IMG_EMY_BOSS0_0 = 49;
    public static final byte IMG_EX0 = 50;
    public static final byte IMG_EX1 = 51;
    public static final byte IMG_EX2 = 52;
    public static final byte IMG_EX3 = 53;
    public static final byte IMG_EYE = 54;
    public static final byte IMG_FIRE = 55;
    public static final byte IMG_FIRE2 = 56;
    public static final byte IMG_GAMEBG0 = 57;
    public static final byte IMG_GAMEBG0_0 = 58;
    public static final byte IMG_GAMEBG0_1 = 59;
    public static final byte IMG_GAMEBG1 = 60;
    public static final byte IMG_GAMEBG1_1 = 61;
    public static final byte IMG_GAMEBG2 = 62;
    public static final byte IMG_GAMEBG2_0 = 63;
    public static final byte IMG_GAMEBG3 = 64;
    public static final byte IMG_GAMEBG3_0 = 65;
    public static final byte IMG_GETEXP = 66;
    public static final byte IMG_HEAD0 = 67;
    public static final byte IMG_HEAD1 = 68;
    public static final byte IMG_HEAD2 = 69;
    public static final byte IMG_HEAD3 = 70;
    public static final byte IMG_HEAD4 = 71;
    public static final byte IMG_HEAD5 = 72;
    public static final byte IMG_HEAD6 = 73;
    public static final byte IMG_HEAD7 = 74;
    public static final byte IMG_HEAD8 = 75;
    public static final byte IMG_HIT_NUM1 = 76;
    public static final byte IMG_HIT_NUM2 = 77;
    public static final byte IMG_HITWARING = 78;
    public static final byte IMG_ICON_GOLD = 79;
    public static final byte IMG_ICON_ITEM = 80;
    public static final byte IMG_ICON_SILVER = 81;
    public static final byte IMG_ICON_SOUL = 82;
    public static final byte IMG_KJ_BG = 83;
    public static final byte IMG_LEVELUP = 84;
    public static final byte IMG_LEVELUPWORD = 85;
    public static final byte IMG_LOAD = 86;
    public static final byte IMG_MAP = 87;
    public static final byte IMG_MAP_DOOR = 88;
    public static final byte IMG_MAP_POINT = 89;
    public static final byte IMG_MAP_ROLE = 90;
    public static final byte IMG_MAPARROW = 91;
    public static final byte IMG_MAPCF = 92;
    public static final byte IMG_MORE_WORD = 93;
    public static final byte IMG_NUMBER = 94;
    public static final byte IMG_QQ = 95;
    public static final byte IMG_R_EFF = 96;
    public static final byte IMG_R_EFF2 = 97;
    public static final byte IMG_S0 = 98;
    public static final byte IMG_S1 = 99;
    public static final byte IMG_S10 = 100;
    public static final byte IMG_S11 = 101;
    public static final byte IMG_S12 = 102;
    public static final byte IMG_S13 = 103;
    public static final byte IMG_S14 = 104;
    public static final byte IMG_S15 = 105;
    public static final byte IMG_S16 = 106;
    public static final byte IMG_S17 = 107;
    public static final byte IMG_S18 = 108;
    public static final byte IMG_S19 = 109;
    public static final byte IMG_S2 = 110;
    public static final byte IMG_S22 = 111;
    public static final byte IMG_S23 = 112;
    public static final byte IMG_S24 = 113;
    public static final byte IMG_S25 = 114;
    public static final byte IMG_S26 = 115;
    public static final byte IMG_S27 = 116;
    public static final byte IMG_S28 = 117;
    public static final byte IMG_S29 = 118;
    public static final byte IMG_S30 = 119;
    public static final byte IMG_S31 = 120;
    public static final byte IMG_S4 = 121;
    public static final byte IMG_S5 = 122;
    public static final byte IMG_S6 = 123;
    public static final byte IMG_S7 = 124;
    public static final byte IMG_S8 = 125;
    public static final byte IMG_S9 = 126;
    /**
     * From 127 on the ids are declared short rather than byte.
     */
    public static final short IMG_SHOT_EMY_GJS = 127;
    public static final short IMG_SHOT_EMY_QD = 128;
    public static final short IMG_SHOT_ROLE = 129;
    public static final short IMG_SLT0 = 130;
    public static final short IMG_SLT1 = 131;
    public static final short IMG_SLT2 = 132;
    public static final short IMG_SLT3 = 133;
    public static final short IMG_SP = 134;
    public static final short IMG_STONE = 135;
    public static final short IMG_STR_CHOOSE = 136;
    public static final short IMG_STR_MENU = 137;
    public static final short IMG_STR_OTHER = 138;
    public static final short IMG_TRAP = 139;
    public static final short IMG_TRAP2 = 140;
    public static final short IMG_UI = 141;
    public static final short IMG_UI2 = 142;
    public static final short IMG_UI_BG = 143;
    public static final short IMG_UI_CHOOSE = 144;
    public static final short IMG_UI_FRAME = 145;
    public static final short IMG_UI_LINE = 146;
    public static final short IMG_UI_NUM = 147;
    public static final short IMG_UI_NUM2 = 148;
    public static final short IMG_UI_NUM2_2 = 149;
    public static final short IMG_UI_SEL = 150;
    public static final short IMG_UI_SHOP = 151;
    public static final short IMG_UI_STR2 = 152;
    public static final short IMG_UI_TALK = 153;
    public static final short IMG_MG = 154;
    public static final short IMG_EX4 = 155;
    /**
     * These are sums of MIDP Graphics flags: TOP = TOP|LEFT (16+4), RTOP = TOP|RIGHT (16+8),
     * BOTTOM = BOTTOM|LEFT (32+4), RBOTTOM = BOTTOM|RIGHT (32+8).
     */
    public static final int TOP = 20;
    public static final int RTOP = 24;
    public static final int BOTTOM = 36;
    public static final int RBOTTOM = 40;
    /**
     * H_V = HCENTER|VCENTER (1+2), centring both ways. H_B = BOTTOM|HCENTER (32+1), centred
     * horizontally on the bottom edge.
     */
    public static final int H_V = 3;
    public static final int H_B = 33;
    /**
     * Lazy cache indexed like FILESNAME; a null entry means not yet loaded, removed, or a load
     * that failed.
     */
    private static Image imgs[] = new Image[FILESNAME.length];
    private static Image buff[] = new Image[FILESNAME.length];
    /**
     * Two rows of tile images, one per group number, each filled wholesale by
     * createImage(String[], int) and addressed as group * GRUOP_MAX + slot.
     */
    private static Image imgGroup[][] = new Image[2][];
    /**
     * Values of type[] that pick the branch drawMe takes for a slot. TYPE_LINE has no case there,
     * so such entries draw nothing.
     */
    public static final byte TYPE_ROUND_RECT = 0;
    public static final byte TYPE_RECT = 1;
    public static final byte TYPE_ARC = 2;
    public static final byte TYPE_LINE = 3;
    public static final byte TYPE_STRING = 4;
    public static final byte TYPE_IMG = 5;
    /**
     * Slot count of the draw queue: every per-slot array below, and drawObj, holds MAX entries.
     */
    public static final int MAX = 500;

    /**
     * Returns the cached image for an id, loading it on first use. The result is null when the PNG
     * cannot be loaded.
     */
    public static Image getImage(int index) {
        // A negative id n is read as 127 - n, so -1 selects slot 128. Non-negative ids are used
        // directly and must be below FILESNAME.length.
        index = index >= 0 ? index : 127 - index;
        Image img = imgs[index];
        // A failed load stores null, so the next call for the same id tries the file again instead
        // of keeping a failure.
        if (img == null) {
            imgs[index] = createImage(FILESNAME[index]);
            img = imgs[index];
        }
        return img;
    }

    /**
     * Queues one image slice per decimal digit. The digit strip holds 0-9 side by side, each digitW
     * wide, so digit d is cut at d * digitW. Any anchor other than RIGHT lays the digits out left
     * to right from x.
     */
    public static void drawnum(int num, int imgid, int x, int y, int digitW, int digitH, int space, int anchor, int drawlever) {
        if (anchor != RIGHT) {
            int number = num;
            // seat is the power of ten of the leading digit: 305 has 3 digits, so seat starts at
            // 2.
            int seat = getSeat(number) - 1;
            int step = 0;
            while (seat >= 0) {
                // Example: num 305, digitW 8, space 1 gives digits 3, 0, 5 at x, x+9 and x+18, cut
                // at 24, 0 and 40.
                addObject(imgid, x + step, y, (number / power(10, seat)) * digitW, 0, digitW, digitH, BOTTOM, TRANS_NONE, drawlever);
                // Dropping the digit just drawn: 305 % 100 leaves 5, which is then drawn at seat 0
                // after the 0 at seat 1.
                number = number % power(10, seat);
                seat--;
                step += digitW + space;
            }
        } else {
            // Right-aligned: the last digit goes at x and the remaining digits recurse leftward.
            // For 305 with digitW 8 and space 1, that puts 5 at x, 0 at x-9 and 3 at x-18. A num of
            // 0 still draws a single "0".
            addObject(imgid, x, y, (num % 10) * digitW, 0, digitW, digitH, RBOTTOM, TRANS_NONE, drawlever);
            if (num / 10 > 0) {
                drawnum(num / 10, imgid, x - digitW - space, y, digitW, digitH, space, RIGHT, drawlever);
            }
        }
    }

    /**
     * Counts decimal digits by repeated division: 0 and 9 give 1, 305 gives 3. Any negative number
     * gives 1, because number / 10 is never above 0.
     */
    public static int getSeat(int num) {
        int seat = 1, number = num;
        while (number / 10 > 0) {
            seat++;
            number /= 10;
        }
        return seat;
    }

    /**
     * Plain repeated multiplication. An exponent of 0 or below returns 1, and large results wrap
     * silently in int arithmetic.
     */
    public static int power(int base, int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; i++) {
            result *= base;
        }
        return result;
    }

    /**
     * Integer square root using Newton's step r = (v / r + r) / 2. Zero and negative input return
     * 0.
     */
    public static final int sqrt(int v) {
        if (v > 0) {
            v *= 10000;
            // The iteration starts at the scaled value, above its root, and stops as soon as r
            // no longer falls. v above Integer.MAX_VALUE / 10000 overflows when scaled.
            int r = v;
            int c;
            do {
                c = r;
                r = (v / r + r) >> 1;
            } while (r < c);
            // c is the root of the scaled value, so dividing by 100 returns the whole-number root.
            // Example: v 10 scales to 100000, c ends at 316, and 3 is returned.
            return c / 100;
        } else {
            return 0;
        }
    }

    /**
     * Splits a combined id into row and slot: 205 gives group 1, slot 5. With two rows, ids must
     * be below 2 * GRUOP_MAX, and the row must have been filled first.
     */
    public static Image getImageFromGroup(int index, int trans) {
        int group = index / GRUOP_MAX, i = index % GRUOP_MAX;
        return imgGroup[group][i];
    }

    /**
     * Creates a blank mutable w×h image that can be drawn into through its own Graphics.
     */
    public static Image createBuff(int w, int h) {
        return Image.createImage(w, h);
    }

    /**
     * Loads one PNG from the application resources. On any exception it prints the name and the
     * stack trace and returns null instead of throwing.
     */
    public static Image createImage(String imgName) {
        try {
            return Image.createImage(new StringBuffer().append("/images/").append(imgName).append(".png").toString());
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("imgName:").append(imgName).toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same negative-id mapping as getImage. Clearing the cache entry makes the next
     * getImage reload the file.
     */
    public static void removeImage(int index) {
        index = index >= 0 ? index : 127 - index;
        imgs[index] = null;
    }

    /**
     * Clears every cached single image except the ids listed in noRemoveImage. An empty keep list
     * clears all of them.
     */
    public static void removeAllSinleImage(int noRemoveImage[]) {
        for (int i = 0; i < imgs.length; i++) {
            boolean isRemove = true;
            for (int j = 0; j < noRemoveImage.length; j++) {
                // The loop passes non-negative slot numbers, so keep-list values are compared with
                // raw slots and the 127 - n mapping never applies here.
                if (noRemoveImage[j] == i) {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                removeImage(i);
            }
        }
    }

    /**
     * Drops every tile group row not listed in noRemoveGroup. Dropped rows must be filled again
     * before getImageFromGroup can use them.
     */
    public static void removeAllGroupImage(int noRemoveGroup[]) {
        for (int i = 0; i < imgGroup.length; i++) {
            boolean isRemove = true;
            for (int j = 0; j < noRemoveGroup.length; j++) {
                if (noRemoveGroup[j] == i) {
                    isRemove = false;
                    break;
                }
            }
            if (isRemove) {
                imgGroup[i] = null;
            }
        }
    }

    /**
     * Queues a string with no view culling. Fields of the slot that are not written here, such as
     * w or imgIndex, keep whatever the slot's previous use left in them.
     */
    public static void addObject(byte type, String str, int x, int y, int anchor, int color, int drawLevel) {
        Tools.str[curIndex] = str;
        Tools.type[curIndex] = type;
        Tools.x[curIndex] = (short) x;
        Tools.y[curIndex] = (short) y;
        Tools.anchor[curIndex] = anchor;
        Tools.color[curIndex] = color;
        Tools.drawLevel[curIndex] = (short) drawLevel;
        setIndex();
    }

    /**
     * Queues a round-rect or arc entry, where rw and rh are the corner or angle pair drawMe passes
     * on. It is skipped when isDraw finds it outside the view. Coordinates are narrowed to short
     * and wrap outside -32768..32767.
     */
    public static void addObject(byte type, int x, int y, int w, int h, int rw, int rh, boolean isFill, int anchor, int color, int drawLevel) {
        if (isDraw(x, y, w, h, anchor)) {
            Tools.type[curIndex] = type;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.w[curIndex] = (short) w;
            Tools.h[curIndex] = (short) h;
            Tools.rw[curIndex] = (short) rw;
            Tools.rh[curIndex] = (short) rh;
            Tools.isFill[curIndex] = isFill;
            Tools.anchor[curIndex] = anchor;
            Tools.color[curIndex] = color;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            setIndex();
        }
    }

    /**
     * isFill, rw and rh are not written, so the slot keeps the values its last use left there, and
     * drawMe reads isFill for every shape type.
     */
    public static void addObject(byte type, int x, int y, int w, int h, int anchor, int color, int drawLevel) {
        if (isDraw(x, y, w, h, anchor)) {
            Tools.type[curIndex] = type;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.w[curIndex] = (short) w;
            Tools.h[curIndex] = (short) h;
            Tools.anchor[curIndex] = anchor;
            Tools.color[curIndex] = color;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            setIndex();
        }
    }

    /**
     * Queues a rect, round-rect or arc entry with a fill flag. rw and rh are left as the slot last
     * held them.
     */
    public static void addObject(byte type, int x, int y, int w, int h, boolean isFill, int anchor, int color, int drawLevel) {
        if (isDraw(x, y, w, h, anchor)) {
            Tools.type[curIndex] = type;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.w[curIndex] = (short) w;
            Tools.h[curIndex] = (short) h;
            Tools.anchor[curIndex] = anchor;
            Tools.color[curIndex] = color;
            Tools.isFill[curIndex] = isFill;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            setIndex();
        }
    }

    /**
     * Queues a whole image. The cull test and the clip use the image's full size, and getImage may
     * load the file here. A null image from a failed load makes getWidth throw a
     * NullPointerException.
     */
    public static void addObject(int imgIndex, int x, int y, int anchor, byte trans, int drawLevel) {
        if (isDraw(x, y, Tools.getImage(imgIndex).getWidth(), Tools.getImage(imgIndex).getHeight(), anchor)) {
            Tools.imgIndex[curIndex] = (short) imgIndex;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.clipX[curIndex] = 0;
            Tools.clipY[curIndex] = 0;
            Tools.clipW[curIndex] = (short) Tools.getImage(imgIndex).getWidth();
            Tools.clipH[curIndex] = (short) Tools.getImage(imgIndex).getHeight();
            Tools.anchor[curIndex] = anchor;
            Tools.trans[curIndex] = trans;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            type[curIndex] = TYPE_IMG;
            setIndex();
        }
    }

    /**
     * Queues a slice of an image. isDraw tests the slice size, not the whole image.
     */
    public static void addObject(int imgIndex, int x, int y, int clipX, int clipY, int clipW, int clipH, int anchor, byte trans, int drawLevel) {
        if (isDraw(x, y, clipW, clipH, anchor)) {
            Tools.imgIndex[curIndex] = (short) imgIndex;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.clipX[curIndex] = (short) clipX;
            Tools.clipY[curIndex] = (short) clipY;
            Tools.clipW[curIndex] = (short) clipW;
            Tools.clipH[curIndex] = (short) clipH;
            Tools.anchor[curIndex] = anchor;
            Tools.trans[curIndex] = trans;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            type[curIndex] = TYPE_IMG;
            setIndex();
        }
    }

    /**
     * Queues the same string three times, taking three slots: two copies in rgb at (x+1, y) and
     * (x+1, y-1), then one in rgbRound at (x, y), queued last. None of them is culled.
     */
    public static void addObject(byte type, String str, int x, int y, int anchor, int rgb, int rgbRound, int drawLevel) {
        Tools.str[curIndex] = str;
        Tools.type[curIndex] = type;
        Tools.x[curIndex] = (short) (x + 1);
        Tools.y[curIndex] = (short) y;
        Tools.anchor[curIndex] = anchor;
        color[curIndex] = rgb;
        Tools.drawLevel[curIndex] = (short) drawLevel;
        setIndex();
        Tools.str[curIndex] = str;
        Tools.type[curIndex] = type;
        Tools.x[curIndex] = (short) (x + 1);
        Tools.y[curIndex] = (short) (y - 1);
        Tools.anchor[curIndex] = anchor;
        color[curIndex] = rgb;
        Tools.drawLevel[curIndex] = (short) drawLevel;
        setIndex();
        Tools.str[curIndex] = str;
        Tools.type[curIndex] = type;
        Tools.x[curIndex] = (short) x;
        Tools.y[curIndex] = (short) y;
        Tools.anchor[curIndex] = anchor;
        color[curIndex] = rgbRound;
        Tools.drawLevel[curIndex] = (short) drawLevel;
        setIndex();
    }

    /**
     * The byte clip rectangle is read as unsigned (bTos), for the view test and when stored, so
     * widths of 128..255 survive the byte encoding.
     */
    public static void addObject(int imgIndex, int x, int y, byte[] clipRect, int anchor, byte trans, int drawLevel) {
        if (isDraw(x, y, bTos(clipRect[2]), bTos(clipRect[3]), anchor)) {
            Tools.imgIndex[curIndex] = (short) imgIndex;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.clipX[curIndex] = bTos(clipRect[0]);
            Tools.clipY[curIndex] = bTos(clipRect[1]);
            Tools.clipW[curIndex] = bTos(clipRect[2]);
            Tools.clipH[curIndex] = bTos(clipRect[3]);
            Tools.anchor[curIndex] = anchor;
            Tools.trans[curIndex] = trans;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            type[curIndex] = TYPE_IMG;
            setIndex();
        }
    }

    /**
     * Reads a byte as unsigned: -1 becomes 255 and -128 becomes 128.
     */
    public static short bTos(byte value) {
        short result = value;
        if (value < 0) {
            result += 256;
        }
        return result;
    }

    /**
     * Same as the byte[] form, but the short values are stored as they are, with no unsigned
     * conversion.
     */
    public static void addObject(int imgIndex, int x, int y, short[] clipRect, int anchor, byte trans, int drawLevel) {
        if (isDraw(x, y, clipRect[2], clipRect[3], anchor)) {
            Tools.imgIndex[curIndex] = (short) imgIndex;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.clipX[curIndex] = clipRect[0];
            Tools.clipY[curIndex] = clipRect[1];
            Tools.clipW[curIndex] = clipRect[2];
            Tools.clipH[curIndex] = clipRect[3];
            Tools.anchor[curIndex] = anchor;
            Tools.trans[curIndex] = trans;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            type[curIndex] = TYPE_IMG;
            setIndex();
        }
    }

    /**
     * Same as the short[] form; each int is narrowed to short.
     */
    public static void addObject(int imgIndex, int x, int y, int[] clipRect, int anchor, byte trans, int drawLevel) {
        if (isDraw(x, y, clipRect[2], clipRect[3], anchor)) {
            Tools.imgIndex[curIndex] = (short) imgIndex;
            Tools.x[curIndex] = (short) x;
            Tools.y[curIndex] = (short) y;
            Tools.clipX[curIndex] = (short) clipRect[0];
            Tools.clipY[curIndex] = (short) clipRect[1];
            Tools.clipW[curIndex] = (short) clipRect[2];
            Tools.clipH[curIndex] = (short) clipRect[3];
            Tools.anchor[curIndex] = anchor;
            Tools.trans[curIndex] = trans;
            Tools.drawLevel[curIndex] = (short) drawLevel;
            type[curIndex] = TYPE_IMG;
            setIndex();
        }
    }

    /**
     * Draws the clip region of an image by clipping to the target rectangle and drawing the whole
     * image offset so that the region lands inside it.
     */
    public static void drawClipImage(Graphics g, int index, int x, int y, int clipX, int clipY, int clipW, int clipH, int anchor, int trans) {
        // Ids of GRUOP_MAX and above come from the tile groups; lower ids come from the
        // single-image cache.
        Image img = index >= GRUOP_MAX ? getImageFromGroup(index, 0) : getImage(index);
        int mode = -1;
        // Any trans value not listed leaves mode at -1, so the region is drawn unflipped.
        switch (trans) {
            case TRANS_NONE:
                mode = -1;
                break;
            case TRANS_HORIZONTAL:
                mode = DirectGraphics.FLIP_HORIZONTAL;
                // A flip mirrors the whole image, so the region's source x is mirrored too. Image
                // width 100, clipX 10, clipW 20 gives clipX 70 in the flipped image.
                clipX = img.getWidth() - (clipX + clipW);
                break;
            case TRANS_VERTICAL:
                mode = DirectGraphics.FLIP_VERTICAL;
                clipY = img.getHeight() - (clipY + clipH);
                break;
            case TRANS_CENTER:
                mode = DirectGraphics.ROTATE_180;
                clipX = img.getWidth() - (clipX + clipW);
                clipY = img.getHeight() - (clipY + clipH);
                break;
        }
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        if (mode == -1) {
            // Each case moves the clip rectangle so (x, y) is the anchor point. An anchor not
            // listed here sets no clip and draws nothing.
            switch (anchor) {
                case TOP:
                    g.setClip(x, y, clipW, clipH);
                    g.drawImage(img, x - clipX, y - clipY, Graphics.TOP | Graphics.LEFT);
                    break;
                case RTOP:
                    g.setClip(x - clipW, y, clipW, clipH);
                    // For right anchors the rectangle ends at x, so both the clip and the image
                    // shift left by clipW.
                    g.drawImage(img, x - clipX - clipW, y - clipY, Graphics.TOP | Graphics.LEFT);
                    break;
                case Graphics.TOP | Graphics.HCENTER:
                    // Centred anchors shift by half the width; >>> 1 halves the non-negative size.
                    g.setClip(x - (clipW >>> 1), y, clipW, clipH);
                    g.drawImage(img, x - clipX - (clipW >>> 1), y - clipY, Graphics.TOP | Graphics.LEFT);
                    break;
                case BOTTOM:
                    g.setClip(x, y - clipH, clipW, clipH);
                    g.drawImage(img, x - clipX, y - clipY - clipH, Graphics.TOP | Graphics.LEFT);
                    break;
                case RBOTTOM:
                    g.setClip(x - clipW, y - clipH, clipW, clipH);
                    g.drawImage(img, x - clipX - clipW, y - clipY - clipH, Graphics.TOP | Graphics.LEFT);
                    break;
                case H_B:
                    g.setClip(x - (clipW >>> 1), y - clipH, clipW, clipH);
                    g.drawImage(img, x - clipX - (clipW >>> 1), y - clipY - clipH, Graphics.TOP | Graphics.LEFT);
                    break;
                case H_V:
                    g.setClip(x - (clipW >>> 1), y - (clipH >>> 1), clipW, clipH);
                    g.drawImage(img, x - clipX - (clipW >>> 1), y - clipY - (clipH >>> 1), Graphics.TOP | Graphics.LEFT);
                    break;
            }
        } else {
            // The flipped branch has no RTOP case, so an RTOP entry with a flip draws nothing.
            switch (anchor) {
                case TOP:
                    g.setClip(x, y, clipW, clipH);
                    dg.drawImage(img, x - clipX, y - clipY, Graphics.TOP | Graphics.LEFT, mode);
                    break;
                case Graphics.TOP | Graphics.HCENTER:
                    g.setClip(x - (clipW >>> 1), y, clipW, clipH);
                    dg.drawImage(img, x - clipX - (clipW >>> 1), y - clipY, Graphics.TOP | Graphics.LEFT, mode);
                    break;
                case BOTTOM:
                    g.setClip(x, y - clipH, clipW, clipH);
                    dg.drawImage(img, x - clipX, y - clipY - clipH, Graphics.TOP | Graphics.LEFT, mode);
                    break;
                case H_B:
                    g.setClip(x - (clipW >>> 1), y - clipH, clipW, clipH);
                    dg.drawImage(img, x - clipX - (clipW >>> 1), y - clipY - clipH, Graphics.TOP | Graphics.LEFT, mode);
                    break;
                case H_V:
                    g.setClip(x - (clipW >>> 1), y - (clipH >>> 1), clipW, clipH);
                    dg.drawImage(img, x - clipX - (clipW >>> 1), y - clipY - (clipH >>> 1), Graphics.TOP | Graphics.LEFT, mode);
                    break;
                case RBOTTOM:
                    g.setClip(x - clipW, y - clipH, clipW, clipH);
                    dg.drawImage(img, x - clipX - clipW, y - clipY - clipH, Graphics.TOP | Graphics.LEFT, mode);
                    break;
            }
        }
        // Resets the clip to a 176×208 rectangle at the current GameMap offset once the slice is
        // drawn.
        g.setClip(GameMap.setOffX, GameMap.setOffY, 176, 208);
    }

    /**
     * Culls against the 176×208 view placed at GameMap.setOffX/setOffY. Only TOP and BOTTOM are
     * tested; every other anchor always passes.
     */
    public static final boolean isDraw(int dx, int dy, int dw, int dh, int anchor) {
        boolean draw = false;
        switch (anchor) {
            // (dx, dy) is the top-left corner. With offset 0, dx -10 and dw 8 fail -10 > -8,
            // because the right edge is at -2, which is off screen.
            case TOP:
                if (dx - GameMap.setOffX > -dw
                        && dx - GameMap.setOffX < 176
                        && dy - GameMap.setOffY > -dh
                        && dy - GameMap.setOffY < 208) {
                    draw = true;
                }
                break;
            // (dx, dy) is the bottom-left corner: the bottom must be below the view's top, and the
            // top (dy - dh) above its bottom, which is why dh is added to 208.
            case BOTTOM:
                if (dx - GameMap.setOffX > -dw
                        && dx - GameMap.setOffX < 176
                        && dy - GameMap.setOffY > 0
                        && dy - GameMap.setOffY < 208 + dh) {
                    draw = true;
                }
                break;
            default:
                draw = true;
                break;
        }
        return draw;
    }

    public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // The y arguments are bottom edges; subtracting the heights turns them into top edges. The
        // comparisons are inclusive, so boxes that only touch count as a hit: x1 0, w1 10 against
        // x2 10 gives true.
        y1 -= h1;
        y2 -= h2;
        return x1 <= (x2 + w2) && x2 <= (x1 + w1) && y1 <= (y2 + h2) && y2 <= (y1 + h1);
    }

    /**
     * Returns true on the first enemy whose box overlaps the role's box. A null array gives false.
     */
    public static boolean hit(GameSprite role, GameSprite[] enemy) {
        if (enemy == null) {
            return false;
        } else {
            // The scan starts at index 1, so enemy[0] is never tested; a null element from 1 on
            // throws a NullPointerException.
            for (int i = 1; i < enemy.length; i++) {
                if (hit(role.x, role.y, role.w, role.h, enemy[i].x, enemy[i].y, enemy[i].w, enemy[i].h)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Like the version above, but it uses w in place of role.w as the role's width, and it has no
     * null check on the array.
     */
    public static boolean hit(GameSprite role, GameSprite[] enemy, int w) {
        for (int i = 1; i < enemy.length; i++) {
            if (hit(role.x, role.y, w, role.h, enemy[i].x, enemy[i].y, enemy[i].w, enemy[i].h)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the clip to the fixed 0,0 176×208 screen rectangle before drawing, and leaves the
     * colour set on g afterwards.
     */
    public static void drawColorString(Graphics g, String string, int x, int y, int anchor, int color) {
        g.setClip(0, 0, 176, 208);
        g.setColor(color);
        g.drawString(string, x, y, anchor);
    }

    // Queues the current slot for drawing and advances the ring buffer index
    private static void setIndex() {
        // max_obj only grows in this class; queuing more than MAX entries before it is set back to
        // 0 runs past the end of drawObj. curIndex wraps, so slot 0 is reused after slot 499.
        drawObj[max_obj++] = curIndex;
        if (++curIndex == MAX) {
            curIndex = 0;
        }
    }

    /**
     * Next free slot in the per-slot arrays; setIndex advances it and wraps it at MAX.
     */
    static int curIndex = 0;
    /**
     * Slot numbers in the order they were queued; the first max_obj entries are current.
     */
    public static int drawObj[] = new int[MAX];
    /**
     * Count of queued entries and the next free position in drawObj.
     */
    public static short max_obj = 0;
    /**
     * Parallel per-slot arrays: entry n of each belongs to slot n. Only the fields relevant to a
     * slot's type are written when it is queued.
     */
    static short clipX[] = new short[MAX];
    static short clipY[] = new short[MAX];
    static short clipW[] = new short[MAX];
    static short clipH[] = new short[MAX];
    static short x[] = new short[MAX];
    static short y[] = new short[MAX];
    static short w[] = new short[MAX];
    static short h[] = new short[MAX];
    static short rw[] = new short[MAX];
    static short rh[] = new short[MAX];
    static short drawLevel[] = new short[MAX];
    static short imgIndex[] = new short[MAX];
    static int anchor[] = new int[MAX];
    static byte trans[] = new byte[MAX];
    static boolean isFill[] = new boolean[MAX];
    static int color[] = new int[MAX];
    static String str[] = new String[MAX];
    static byte type[] = new byte[MAX];
    public static final byte TILE_LT_PASS_LR = 15;
    public static final byte TILE_LT_PASS_T = 14;
    public static final byte TILE_LT_PASS_B = 13;
    public static final byte TILE_LB_PASS_LR = 12;
    public static final byte TILE_LB_PASS_T = 11;
    public static final byte TILE_LB_PASS_B = 10;
    public static final byte TILE_RT_PASS_LR = 9;
    public static final byte TILE_RT_PASS_T = 8;
    public static final byte TILE_RT_PASS_B = 7;
    public static final byte TILE_RB_PASS_LR = 6;
    public static final byte TILE_RB_PASS_T = 5;
    public static final byte TILE_RB_PASS_B = 4;
    public static final byte TILE_SPEEL = 3;
    public static final byte TILE_LD_REBOUND = 2;
    public static final byte TILE_HIT = 1;
    public static final byte TILE_INCLINE = 0;
    /**
     * trans codes: drawClipImage maps 1, 2 and 3 to DirectGraphics horizontal flip, vertical flip
     * and 180° rotation. drawFrame toggles bit 0 to mirror a frame.
     */
    public static final byte TRANS_NONE = 0;
    public static final byte TRANS_HORIZONTAL = 1;
    public static final byte TRANS_VERTICAL = 2;
    public static final byte TRANS_CENTER = 3;
    /**
     * Direction codes; drawnum compares its anchor argument with RIGHT to choose right alignment.
     */
    public static final int RIGHT = 1;
    public static final int LEFT = 3;
    public static final int UP = 0;
    public static final int DOWN = 2;

    /**
     * Renders one queued slot; index is a slot number such as a value taken from drawObj.
     */
    public static void drawMe(Graphics g, int index) {
        // Converts the stored world position to screen coordinates by subtracting the current map
        // offset.
        int endx = x[index] - GameMap.setOffX;
        int endy = y[index] - GameMap.setOffY;
        // From here on y names this local, which hides the static y array; the array was read just
        // above.
        int y = 0;
        switch (type[index]) {
            case TYPE_ROUND_RECT:
                g.setClip(0, 0, 176, 208);
                y = endy;
                // For every anchor except TOP, the stored y is taken as the bottom edge, so the
                // shape is raised by its height.
                if (anchor[index] != TOP) {
                    y = endy - h[index];
                }
                g.setColor(color[index]);
                if (isFill[index]) {
                    g.fillRoundRect(endx, y, w[index], h[index], rw[index], rh[index]);
                } else {
                    g.drawRoundRect(endx, y, w[index], h[index], rw[index], rh[index]);
                }
                break;
            case TYPE_RECT:
                g.setClip(0, 0, 176, 208);
                y = endy;
                if (anchor[index] != TOP) {
                    y = endy - h[index];
                }
                g.setColor(color[index]);
                if (isFill[index]) {
                    g.fillRect(endx, y, w[index], h[index]);
                } else {
                    g.drawRect(endx, y, w[index], h[index]);
                }
                break;
            case TYPE_ARC:
                g.setClip(0, 0, 176, 208);
                y = endy;
                if (anchor[index] != TOP) {
                    y = endy - h[index];
                }
                g.setColor(color[index]);
                if (isFill[index]) {
                    g.fillArc(endx, y, w[index], h[index], rw[index], rh[index]);
                } else {
                    g.drawArc(endx, y, w[index], h[index], rw[index], rh[index]);
                }
                break;
            case TYPE_STRING:
                drawColorString(g, str[index], endx, endy, anchor[index], color[index]);
                // Clears the reference once the string has been drawn, so the slot does not keep
                // the string alive until it is reused.
                str[index] = null;
                break;
            case TYPE_IMG:
                // Image entries go through drawClipImage, which handles both anchor placement and
                // flips.
                drawClipImage(g, imgIndex[index], endx, endy, clipX[index], clipY[index], clipW[index], clipH[index], anchor[index], trans[index]);
                break;
        }
    }

    /**
     * Unsigned byte as int: -1 becomes 255. drawFrame uses it so clip ids reach 255.
     */
    public static int bToi(byte value) {
        int result = value;
        if (value < 0) {
            result += 256;
        }
        return result;
    }

    /**
     * Tests one bit: val 5 (binary 101) with bit 2 gives true, with bit 1 false.
     */
    public static boolean getProperties(short val, byte bit) {
        return ((val >> bit) & 1) == 1;
    }

    /**
     * Fills imgGroup row group (0 or 1) from "/tile/<name>.png". A file that fails to load
     * leaves its slot null. The method always returns null, so callers reach the images only
     * through getImageFromGroup.
     */
    public static Image[] createImage(String[] names, int group) {
        // The old row is dropped before the new array replaces it.
        imgGroup[group] = null;
        imgGroup[group] = new Image[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                imgGroup[group][i] = Image.createImage(new StringBuffer().append("/tile/").append(names[i]).append(".png").toString());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Big-endian 32-bit read. End of stream is not detected: a -1 from read() is merged into the
     * result instead of throwing.
     */
    public static final int readInt(InputStream is) throws Exception {
        return (is.read() << 24) | (is.read() << 16) | (is.read() << 8) | is.read();
    }

    /**
     * Big-endian 16-bit read: bytes 0x01, 0x02 give 258. The cast keeps the low 16 bits, so 0xFF,
     * 0xFF gives -1.
     */
    public static final short readShort(InputStream is) throws Exception {
        return (short) ((is.read() << 8) | is.read());
    }

    /**
     * Unsigned short as int: -1 becomes 65535.
     */
    public static int sToi(short value) {
        int result = value;
        if (value < 0) {
            result += 65536;
        }
        return result;
    }

    /**
     * Queues every piece of one animation frame. frameData[index] is read as 5-byte records: clip
     * id, x offset, y offset, x offset used when isLeft is true, and trans. Offsets are signed
     * bytes, -128..127, relative to (x, y).
     */
    public static void drawFrame(int imgIndex, int x, int y, int index, byte[][] clipData, byte[][] frameData, int anchor, boolean isLeft, int drawLevel) {
        for (int i = 0; i < frameData[index].length; i += 5) {
            // Clip ids are read unsigned, so up to 256 clip rectangles can be addressed.
            int clipId = bToi(frameData[index][i]);
            // With isLeft, XOR with 1 swaps none and horizontal flip (0↔1) and swaps vertical flip
            // and 180° rotation (2↔3). The byte[] overload reads the clip rectangle unsigned.
            addObject(imgIndex, x + frameData[index][i + (isLeft ? 3 : 1)], y + frameData[index][i + 2], clipData[clipId], anchor, (byte) (isLeft ? (frameData[index][i + 4] ^ TRANS_HORIZONTAL) : frameData[index][i + 4]), drawLevel);
        }
    }
}
