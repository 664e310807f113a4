/*
 * Moves the player sprite toward target points, scrolls the map camera held in
 * GameMap.setOffX/setOffY, and queues menus, save slots, shop grids, sliding info banners, a
 * loading bar and cutscene images through Tools.addObject. Most state is static and shared.
 * gameStatus selects screens, index is the one cursor that the menu, save and shop methods all
 * read, and gameTime parity paces walk frames and makes highlights blink. The draw methods take
 * world coordinates, usually built from the camera offset, so what appears on screen depends on
 * the current camera position.
 */
import javax.microedition.lcdui.Canvas;

public final class MyGameCanvas extends Canvas {

    /**
     * Used by drawIsSave to centre the saving label vertically inside its bar.
     */
    public static int strHeight = FONT_SMALL.getHeight();
    /**
     * Starts at -2. toCG sets it to 43, drawMapLoad passes 32 to setST, and drawSave compares it
     * with 39 to pick its button layout.
     */
    static byte gameStatus = -2;
    /**
     * Shared cursor: the highlighted choice in drawMapChoose, the selected save slot (also the
     * slot handed to writeDB), and the shop cell from 0 to 35.
     */
    static int index = 0;
    public static int gameTime = 0;
    GameEngine engine;
    /**
     * Each row is {x, y, w, h} of an 18x19 cell in a two-column sheet, so row n sits at column n%2
     * and row n/2. For example, row 5 is {18, 38, 18, 19}. The shop views index it by an item's
     * iconId.
     */
    static byte[][] imgData_Item = new byte[][]{
            new byte[]{0, 0, 18, 19},
            new byte[]{18, 0, 18, 19},
            new byte[]{0, 19, 18, 19},
            new byte[]{18, 19, 18, 19},
            new byte[]{0, 19 + 19, 18, 19},
            new byte[]{18, 19 + 19, 18, 19},
            new byte[]{0, 19 + 19 + 19, 18, 19},
            new byte[]{18, 19 + 19 + 19, 18, 19}
    };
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
    static MyMessage msg;
    String info;
    public boolean isChange2;
    public boolean isChange;
    public boolean isDQ;
    public int index2;
    /**
     * Reset by toCG together with curWord.
     */
    static int startIndex = 0;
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
    /**
     * Position inside the current motion sequence, wrapped by that sequence's length on every
     * move_role call.
     */
    static byte move_CurIndex;
    boolean isLeft;

    // Snaps the camera onto the point when close, otherwise scrolls toward it, then clamps to the map bounds
    public static void AdjustSrceen_Map(int b_X, int b_Y) {
        // The snap test compares b_X with setOffX itself, but the scroll tests compare with
        // setOffX + 88. Example: setOffX=0, b_X=200 climbs by 16 per call until setOffX=112, where
        // 112 + 88 equals 200, and then neither strict test fires.
        if (Math.abs(b_X - (GameMap.setOffX + (0))) <= SCEEN_MOVE / 2) {
            GameMap.setOffX = b_X - (0);
        } else {
            if (b_X > GameMap.setOffX + (0) + 88) {
                GameMap.setOffX += SCEEN_MOVE;
            }
            if (b_X < GameMap.setOffX + (0) + 88) {
                GameMap.setOffX -= SCEEN_MOVE;
            }
        }
        // Keeps the horizontal offset within 0..306, and the casts keep the value in short range.
        GameMap.setOffX = (short) Math.max(GameMap.setOffX, 0);
        GameMap.setOffX = (short) Math.min(GameMap.setOffX, 306);
        if (Math.abs(b_Y - (GameMap.setOffY + (0))) <= SCEEN_MOVE / 2) {
            GameMap.setOffY = b_Y - (0);
        } else {
            if (b_Y > GameMap.setOffY + (0) + 104) {
                GameMap.setOffY += SCEEN_MOVE;
            }
            if (b_Y < GameMap.setOffY + (0) + 104) {
                GameMap.setOffY -= SCEEN_MOVE;
            }
        }
        // The vertical offset is clamped the same way, to 0..112.
        GameMap.setOffY = (short) Math.max(GameMap.setOffY, 0);
        GameMap.setOffY = (short) Math.min(GameMap.setOffY, 112);
    }

    static byte mr_CurPos = 23;
    static byte mr_TmpPos = mr_CurPos;
    static byte mr_LastPos = mr_CurPos;

    /**
     * The player starts at the bpPos entry for mr_CurPos. These lines must stay below mr_CurPos's
     * declaration, because static initialisers run in textual order.
     */
    static int role_X = bpPos[mr_CurPos][0];
    static int role_Y = bpPos[mr_CurPos][1];

    byte[] motion;
    public static short infoTime;
    public static short infoIndex;
    /**
     * Per-frame offsets read by move_role: column 0 shifts x when facing right, column 1 when
     * isLeft, and column 3 shifts y.
     */
    public int[][] I_MR;
    public static String[] strInfo;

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
        move_CurIndex %= (motion.length);
        // Draws from image 90, using I_MR for the current frame plus fixed -6 and -28 offsets to
        // place the sprite relative to role_X/role_Y, and flips it when isLeft.
        Tools.drawFrame(90,
                0 + role_X + (isLeft ? -I_MR[motion[move_CurIndex]][1] : -I_MR[motion[move_CurIndex]][0]) - 6,
                0 + role_Y + I_MR[motion[move_CurIndex]][3] - 28,
                motion[move_CurIndex], Data.f_eff_clipData[4], Data.f_eff_frameData[4], 36,
                isLeft, 4);
    }
    /**
     * While true, drawSave overlays the saving dialog, and drawIsSave calls writeDB every frame
     * until it returns true, which clears the flag.
     */
    static boolean WRDB;

    /**
     * The box is 60 pixels wide and 30 pixels per entry, centred on (x, y). Only len 2 gets
     * labels; any other len draws the frame and lines with no text.
     */
    public void drawMapChoose(int x, int y, int len) {
        final int w = 60, h = 30;
        Tools.addObject((byte) 1, x - w / 2, y - h * len / 2, w, h * len, true, 20, 0xCF0300, 10);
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
        final int BLINK_COLORS = gameTime % 2 == 0 ? 0xff0088 : 0xffffff;
        if (str != null) {
            for (int i = 0; i < len; i++) {
                // Labels are spaced 25 pixels apart, not 30. With len=2 and y=100, the labels land
                // at y=95 and y=120.
                Tools.addObject((byte) 4, str[i], x, y - 25 * len / 2 + 25 + i * 25 - 5, 0x21, index == i ? BLINK_COLORS : 0xffffff, 12);
            }
        }
    }

    /**
     * Slots are stacked 76 pixels apart starting 28 below y. Each shows its label and either the
     * empty text or the stored date.
     */
    public void drawSave(int x, int y, int payer) {
        drawUiBg(x, y);
        int sx = 5, sy = 28;

        for (int i = 0; i < RECORDMAX; i++) {
            drawSaveBar(x + sx, y + sy + i * 76, payer, i == index);
            if (save[i][1] == 0) {
                Tools.addObject((byte) 4, "存档" + i + "：", x + sx + 19, y + sy + 22 + i * 76, 0x14, 0x0, 0xFFFFFF, payer);
                Tools.addObject((byte) 4, "无记录", x + sx + 149, y + sy + 55 + i * 76, 0x28, 0x0, 0xFFFFFF, payer);
            } else {
                Tools.addObject((byte) 4, "存档" + i + "：", x + sx + 19, y + sy + 22 + i * 76, 0x14, 0x0, 0xFFFFFF, payer);
                String Time = "";
                Time = save[i][0] + "月" + save[i][1] + "日" + save[i][2] + "时" + save[i][3] + "分";
                Tools.addObject((byte) 4, Time, x + sx + 149, y + sy + 55 + i * 76, 0x28, 0x0, 0xFFFFFF, payer);
            }

        }
        // The dialog is drawn one layer above the slots, so it covers them.
        if (WRDB)
            drawIsSave(x, y, payer + 1);
        if (gameStatus == 39)
            drawButtom(3, 5);
        else
            drawButtom(2, 5);
    }

    /**
     * Restarts the banner animation from the off-screen entry position. Index is stored as
     * infoLastTime, and y is the banner centre measured from the camera top.
     */
    public static void setInfo(String[] tempStr, int Index, int y) {
        infoIndex = 0;
        infoTime = 0;
        strInfo = tempStr;
        isInfo = true;
        infoLastTime = (short) Index;
        infoY = y;
    }
    public static boolean isInfo;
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
                {0 + 88, 44, 22,
                        0,
                        0, 0, 0, 0, 0, 0,
                        0, 0, -22, -44,
                        -88, -88 * 2};

        // Math.min caps the step at 15, the last slot of the 16-entry offset table.
        drawBar(GameMap.setOffX + addX[Math.min(infoIndex, 15)], GameMap.setOffY + infoY - h / 2 - 4, 176, h + 8, 9999);
        for (int i = 0; i < len; i++) {
            Tools.addObject((byte) 4, strInfo[i], GameMap.setOffX + 0 + 88 + addX[Math.min(infoIndex, 15)], GameMap.setOffY + infoY - h / 2 + 12 + i * 20 + 6, 0x21, 0, 9999);
        }
        // While infoIndex is 4 the step stays put, holding the banner at offset 0. At any other
        // value it advances each frame, and reaching 15 clears isInfo.
        if (infoIndex >= 4 && infoIndex <= 4) {
        } else {
            infoIndex++;

            if (infoIndex == 15) {
                infoTime = 0;
                isInfo = false;
            }
        }
        if ((++infoTime >= infoLastTime)) {
        }

    }

    /**
     * The first call fills the area in the light colour; the second outlines it in the dark colour
     * one pixel shorter.
     */
    public void drawBar(int x, int y, int w, int h, int payer) {
        Tools.addObject((byte) 0, x, y, w, h, 8, 8, true, 20, 0xe5d56f, payer);

        Tools.addObject((byte) 0, x, y, w, h - 1, 8, 8, false, 20, 0x4a3700, payer);
    }


    void drawIsSave(int x, int y, int payer) {
        int sx = 38, sy = 84;
        drawBar(x + sx, y + sy, 100, 40, payer);

        Tools.addObject((byte) 4, "保存中", x + sx + 12, y + sy + 14 + strHeight / 2, 0x24, 0x0, payer);

        // Progress width is 80*writeIndex/8, so writeIndex 4 fills 40 pixels. The full 80-pixel
        // black outline is drawn afterwards.
        Tools.addObject((byte) 1, x + sx + 10, y + sy + 40 - 6, 80 * writeIndex / 8, 3, true, 20, 0x00FF0000, payer);
        Tools.addObject((byte) 1, x + sx + 10, y + sy + 40 - 6, 80, 3, false, 20, 0x00000000, payer);
        // Writes to the selected slot. When writeDB returns true, the progress resets and WRDB is
        // cleared, so the dialog stops being drawn.
        if (writeDB(index)) {
            writeIndex = 0;
            WRDB = false;
        }

    }

    byte writeIndex;

    /**
     * Draws the slot panel image, and for the selected slot adds an outline that blinks between
     * two colours.
     */
    public void drawSaveBar(int x, int y, int payer, boolean ischo) {
        Tools.addObject(43, x, y, 20, (byte) 0, payer);
        if (ischo) {
            Tools.addObject((byte) 1, x + 15, y + 17, 136, 38, false, 20, (gameTime % 2 == 0 ? 0xFFFF02 : 0x1eff00), payer);
        }

    }

    /**
     * Switches to status 43 and passes cgStr to getChangeString, then restarts the text position
     * at the first word.
     */
    public static void toCG(int cgId, String cgStr) {
        cg_ID = cgId;
        gameStatus = 43;
        getChangeString(cgStr);
        curWord = 0;
        startIndex = 0;
    }
    static int cg_ID = 0;
    String[] shopStr;
    static int choice;
    static String[] option;
    static String title;
    static boolean canUseRS;
    /**
     * The grid has 6 columns 26 pixels apart and rows 27 pixels apart, split into two pages of 18
     * cells. The expression i>5 ? (i - 6*(i/6))*26 : i*26 equals (i%6)*26. Example: index 14 gives
     * column 2, row 2, so the cursor is drawn at x+66, y+92.
     */
    public void drawUiShop(int x, int y) {
        Tools.addObject(151, x, y, 20, (byte) 0, 0);
        Tools.drawnum(GameEngine.gold, 147, x + 168, y + 160, 10, 11, 0, 1, 4);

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
                    Tools.addObject(82, x + 14 + itemX, itemY, imgData_Soul[GameEngine.soul[GameEngine.itemShop[i]].iconId], 20, (byte) 0, 1);
                }
            } else if (i >= 4 && i < 18) {
                if (index <= 17) {
                    int itemX = (i > 5 ? (i - (6 * (i / 6))) * 26 : i * 26);
                    int itemY = y + 38 + (i / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY, imgData_Item[GameEngine.item[GameEngine.itemShop[i]].iconId], 20, (byte) 0, 1);
                }
            } else {
                if (index > 17) {
                    int itemX = ((i - 18) > 5 ? ((i - 18) - (6 * ((i - 18) / 6))) * 26 : (i - 18) * 26);
                    int itemY = y + 38 + ((i - 18) / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY,
                            imgData_Item[GameEngine.item[GameEngine.itemShop[i]].iconId], 20, (byte) 0, 1);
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
            drawPropShow(GameMap.setOffX + 10, GameMap.setOffY + 208 - 10 * 3, 9, 4, info);
        }
    }

    /**
     * Uses the same layout as drawUiShop, but reads itemShopInRank, and every cell, including 0 to
     * 3, is an item.
     */
    public void drawShopInRank(int x, int y) {
        Tools.addObject(151, x, y, 20, (byte) 0, 0);
        Tools.drawnum(GameEngine.gold, 147, x + 168, y + 160, 10, 11, 0, 1, 4);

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
                            imgData_Item[GameEngine.item[GameEngine.itemShopInRank[i]].iconId], 20, (byte) 0, 1);
                }
            } else {
                if (index > 17) {
                    int itemX = ((i - 18) > 5 ? ((i - 18) - (6 * ((i - 18) / 6))) * 26 : (i - 18) * 26);
                    int itemY = y + 38 + ((i - 18) / 6) * 27;
                    Tools.addObject(80, x + 14 + itemX, itemY,
                            imgData_Item[GameEngine.item[GameEngine.itemShopInRank[i]].iconId], 20, (byte) 0, 1);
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
            drawPropShow(GameMap.setOffX + 10, GameMap.setOffY + 208 - 10 * 3, 9, 4, info);
        }
    }

    public void drawMapLoad() {
        // The bar width is 136*initIndex/41, so initIndex 20 draws 66 pixels.
        if (engine.initIndex < 42) {
            drawUiBg(GameMap.setOffX, GameMap.setOffY);
            Tools.addObject(86, GameMap.setOffX + 88, GameMap.setOffY + 208 - 10, 0, 0, 174, 48, 33, (byte) 0, 1);
            // loading progress bar
            Tools.addObject(86, GameMap.setOffX + 88 - 87 + 20, GameMap.setOffY + 208 - 10 - 28, 20, 48,
                    136 * engine.initIndex / 41, 8, 20, (byte) 0, 1);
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
            setST((byte) 32);
            mr_TmpPos = mr_CurPos;
            engine.initIndex = 0;
        }
    }

    String[] str_Load;
    int num_Load;
    byte rowNums;
    static byte curWord;
    /**
     * cg_ID values 0, 1 and 2 draw images 5, 6 and 7 at the camera plus (32, 15). Any other id
     * draws nothing.
     */
    public void drawCG() {
        byte load_1 = 5;
        switch (cg_ID) {
            case 0:
                load_1 = 5;
                break;
            case 1:
                load_1 = 6;
                break;
            case 2:
                load_1 = 7;
                break;
            default:
                load_1 = -1;
                break;
        }
        if (load_1 != -1)
            Tools.addObject(load_1, GameMap.setOffX + 32, GameMap.setOffY + 15, 20, (byte) 0, 0);
    }
}
