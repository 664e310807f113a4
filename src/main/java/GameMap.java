/*
 * Loads a tile map with its decorations and a per-map table of block entries, then queues the
 * map's drawing each frame through Tools.addObject and answers tile and block collision queries.
 * init(int) parses Script.mapProperty for the map id, data file and background, reads the
 * column-major tile grid and tile flags with loadMap, loads decoration rows, and picks the block
 * table by map id; drawing and queries rely on it having run. setMap is the per-frame entry: it
 * runs the deadTime and superTime flash timers, queues the parallax background for bg, the visible
 * tiles, then decorations and blocks, whose state machines advance as a side effect of being
 * drawn. Camera offsets, map and tile size, bg and bloadData are static, shared with the static
 * background painters. AdjustSrceen eases the camera toward a target point and, when a scripted
 * move is pending, ends it through finish.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class GameMap {

    /**
     * Fills the constant tables, stores the screen size and engine, and puts the shared static
     * camera back at 0, 0. No map is loaded here; until init runs mapData is null, so setMap skips
     * tiles and the tile queries give the same answers as for an empty cell.
     */
    public GameMap(GameEngine en, int sw, int sh) {
        // Column numbers for the decAttr tables. The drawing methods index with the literals 1, 4,
        // 5 and 6, which equal decAttr_Img_ID, decAttr_Img_W, decAttr_Img_H and decAttr_Layer.
        decAttr_ID = 0;
        decAttr_Img_ID = 1;
        decAttr_AdjustX = 2;
        decAttr_AdjustY = 3;
        decAttr_Img_W = 4;
        decAttr_Img_H = 5;
        decAttr_Layer = 6;
        decAttr_Index = 7;
        D_SHITOU2 = 0;
        D_SHITOU1 = 1;
        D_DASHU2 = 2;
        D_CAO1 = 3;
        D_CAO2 = 4;
        D_CHELUN = 5;
        D_DASHU1 = 6;
        D_SHUGAN = 7;
        D_BIRD = 8;
        D_SHUZHUANG = 9;
        D_TA1 = 11;
        D_TA2 = 12;
        D_QIZI = 13;
        D_SUISHI = 14;
        D_BING1 = 0;
        D_BING2 = 1;
        D_DENG1 = 2;
        D_DENG2 = 3;
        D_SHUIJING = 4;
        D_XUESHU = 5;
        D_ZZ = 0;
        D_SD = 1;
        D_DX = 2;
        D_DJ = 3;
        // D_HB is 4, the decAttr3 ID that drawDecorate3 animates with c_HB and f_HB.
        D_HB = 4;
        D_QQ = 1;
        D_LT = 2;
        D_D = 3;
        // D_HT is 4, the decAttr4 ID that drawDecorate4 animates with c_HT.
        D_HT = 4;
        D_Dx2 = 5;
        // Rectangle table for image 24, the picture of decAttr3 ID 4, handed together with f_HB to
        // Tools.drawFrame.
        c_HB = new byte[][] {
            {
                0, 0, 27, 28
            }, {
                27, 0, 28, 29
            }, {
                0, 35, 28, 28
            }, {
                29, 30, 26, 33
            }, {
                10, 64, 12, 14
            }, {
                28, 64, 16, 14
            }
        };
        // Clips {x, y, width, height} into image 25, the picture of decAttr4 ID 4: row 0 is the 28
        // by 58 body drawn at the decoration's position, and rows 1 to 3 are the small pieces
        // cycled 54 px above it.
        c_HT = new byte[][] {
            {
                0, 0, 28, 58
            }, {
                28, 0, 11, 11
            }, {
                28, 11, 11, 12
            }, {
                28, 23, 11, 13
            }
        };
        // Four frame rows for Tools.drawFrame; drawDecorate3 passes frame numbers 0 to 3 taken
        // from its motion array, one for each row.
        f_HB = new byte[][] {
            {
                5, 6, 0, 5, 0, 4, 8, -14, 7, 
                0, 0, 0, -28, 0, 0
            }, {
                1, 0, -28, 0, 0, 4, 9, -14, 7, 
                0, 5, 7, 0, 5, 0
            }, {
                2, 0, -28, 0, 0, 4, 9, -14, 7, 
                0, 5, 7, 0, 5, 0
            }, {
                3, 0, -28, 0, 0, 4, 7, -14, 7, 
                0, 5, 5, 0, 5, 0
            }
        };
        // Columns of each decCoor row as read from the deccoor file: decoration ID, x, y,
        // transform, and an animation counter that the draw methods advance and wrap, so a row
        // needs at least five values.
        decCoor_ID = 0;
        decCoor_X = 1;
        decCoor_Y = 2;
        decCoor_Trans = 3;
        decCoor_Index = 4;
        // Static so the static background painters can read them; constructing another GameMap
        // overwrites them for every user.
        screenWidth = sw;
        screenHeight = sh;
        // Resets the shared camera, which any earlier map may have left anywhere.
        setOff(0, 0);
        engine = en;
    }

    /**
     * Drops only the tile grid; tileProperties, tile names, decorations and the static blocks stay
     * until init replaces them.
     */
    public void free() {
        mapData = null;
        System.gc();
    }

    /**
     * Sets the static camera origin directly with no clamping; AdjustSrceen and the getSetOff
     * methods are the ones that keep it inside the map.
     */
    public static void setOff(int x, int y) {
        setOffX = x;
        setOffY = y;
    }

    /**
     * Order matters here: the property lines supply mapID and fileName, loadMap needs fileName and
     * fills name[], Tools.createImage then receives name[], and readItemData needs mapID.
     */
    public void init(int GameRank) {
        free();
        init(Script.mapProperty);
        // The map file lies under /map/ with the name given by the dat property line.
        loadMap(new StringBuffer().append("/map/").append(fileName).toString());
        Tools.createImage(name, 1);
        // bloadData is static, so the previous map's blocks are cleared before the table for this
        // map is chosen.
        bloadData = null;
        // The camera keeps the player at this screen point: horizontally centred and 20 px below
        // centre. With the 240 x 320 size GameEngine passes that is 120, 180.
        posX = screenWidth / 2;
        posY = screenHeight / 2 + 20;
        // Decoration rows come from /deccoor/deccoor<mapID>.dat, for example deccoor23.dat for map
        // 23.
        decCoor = readItemData(new StringBuffer().append("deccoor").append(mapID).append(".dat").toString());
        // Seeds the decoration animation mode that drawDecorate later changes every 140 frames.
        DEC_STATUS = (byte)GameEngine.nextInt(2);
        // Each row is {B_TYPE, B_X, B_Y, B_DIR, B_ST, B_INDEX, B_CURINDEX, B_W, B_H}; types 0 to 4
        // are B_BOX, B_FIRE, B_STONE, B_TRAP and B_TRAP2, direction 0 is left and 1 right, and
        // every block starts in state 0 at step 0 showing frame 0. B_Y is the bottom edge: blocks
        // are drawn bottom-anchored and their hit areas extend upward from it.
        switch (mapID) {
        case 11: 
            bloadData = new short[][] {
                {
                    0, 224, 384, 1, 0, 0, 0, 0, 0
                }, {
                    0, 928, 384, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 12: 
            bloadData = new short[][] {
                {
                    0, 704, 384, 0, 0, 0, 0, 0, 0
                }, {
                    0, 1264, 480, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 13: 
            bloadData = new short[][] {
                {
                    0, 256, 384, 1, 0, 0, 0, 0, 0
                }, {
                    0, 1504, 416, 0, 0, 0, 0, 0, 0
                }
            };
            break;

        case 14: 
            bloadData = new short[][] {
                {
                    0, 64, 448, 1, 0, 0, 0, 0, 0
                }, {
                    0, 512, 448, 0, 0, 0, 0, 0, 0
                }
            };
            break;

        // These maps, and any id without a case, get no blocks, so bloadData stays null and every
        // block method treats that as an empty table.
        case 15: 
        case 16: 
        case 19: 
        case 21: 
        case 22: 
        case 26: 
        case 27: 
        case 28: 
        case 34: 
        case 35: 
        case 36: 
        case 37: 
        case 38: 
        case 40: 
        case 41: 
        case 42: 
        case 43: 
        case 44: 
        default:
            break;

        case 17: 
            bloadData = new short[][] {
                {
                    0, 128, 480, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 18: 
            bloadData = new short[][] {
                {
                    1, 688, 384, 0, 0, 0, 0, 0, 0
                }, {
                    1, 1200, 384, 0, 0, 0, 0, 0, 0
                }, {
                    1, 1712, 384, 0, 0, 0, 0, 0, 0
                }
            };
            break;

        case 20: 
            bloadData = new short[][] {
                {
                    0, 128, 480, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        // Map 23 mixes one stone, three traps 96 px apart and two right-facing side traps; the
        // loop below moves those two from x 1184 and 1664 to 1220 and 1700.
        case 23: 
            bloadData = new short[][] {
                {
                    2, 160, 448, 0, 0, 0, 0, 0, 0
                }, {
                    3, 1344, 448, 0, 0, 0, 0, 0, 0
                }, {
                    3, 1440, 448, 0, 0, 0, 0, 0, 0
                }, {
                    3, 1536, 448, 0, 0, 0, 0, 0, 0
                }, {
                    4, 1184, 192, 1, 0, 0, 0, 0, 0
                }, {
                    4, 1664, 336, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 24: 
            bloadData = new short[][] {
                {
                    3, 320, 960, 0, 0, 0, 0, 0, 0
                }, {
                    3, 416, 960, 0, 0, 0, 0, 0, 0
                }, {
                    3, 512, 960, 0, 0, 0, 0, 0, 0
                }, {
                    3, 256, 672, 0, 0, 0, 0, 0, 0
                }, {
                    3, 352, 672, 0, 0, 0, 0, 0, 0
                }, {
                    3, 448, 672, 0, 0, 0, 0, 0, 0
                }, {
                    4, 768, 352, 1, 0, 0, 0, 0, 0
                }, {
                    4, 32, 864, 0, 0, 0, 0, 0, 0
                }
            };
            break;

        case 25: 
            bloadData = new short[][] {
                {
                    3, 464, 640, 0, 0, 0, 0, 0, 0
                }, {
                    3, 560, 640, 0, 0, 0, 0, 0, 0
                }, {
                    3, 656, 640, 0, 0, 0, 0, 0, 0
                }, {
                    3, 320, 224, 0, 0, 0, 0, 0, 0
                }, {
                    3, 416, 224, 0, 0, 0, 0, 0, 0
                }, {
                    3, 512, 224, 0, 0, 0, 0, 0, 0
                }, {
                    4, 704, 384, 1, 0, 0, 0, 0, 0
                }, {
                    4, 32, 192, 0, 0, 0, 0, 0, 0
                }, {
                    4, 1216, 384, 1, 0, 0, 0, 0, 0
                }, {
                    4, 1216, 192, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 29: 
            bloadData = new short[][] {
                {
                    0, 256, 672, 1, 0, 0, 0, 0, 0
                }, {
                    3, 960, 128, 0, 0, 0, 0, 0, 0
                }, {
                    3, 1056, 128, 0, 0, 0, 0, 0, 0
                }, {
                    3, 1152, 128, 0, 0, 0, 0, 0, 0
                }, {
                    4, 416, 160, 0, 0, 0, 0, 0, 0
                }, {
                    4, 928, 448, 0, 0, 0, 0, 0, 0
                }, {
                    4, 1536, 96, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 30: 
            bloadData = new short[][] {
                {
                    2, 176, 1472, 0, 0, 0, 0, 0, 0
                }, {
                    3, 320, 1056, 0, 0, 0, 0, 0, 0
                }, {
                    3, 416, 1056, 0, 0, 0, 0, 0, 0
                }, {
                    3, 304, 320, 0, 0, 0, 0, 0, 0
                }, {
                    3, 400, 320, 0, 0, 0, 0, 0, 0
                }, {
                    4, 704, 480, 1, 0, 0, 0, 0, 0
                }, {
                    4, 704, 672, 1, 0, 0, 0, 0, 0
                }, {
                    4, 64, 1024, 0, 0, 0, 0, 0, 0
                }, {
                    4, 704, 1280, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 31: 
            bloadData = new short[][] {
                {
                    3, 416, 512, 0, 0, 0, 0, 0, 0
                }, {
                    3, 272, 1248, 0, 0, 0, 0, 0, 0
                }, {
                    4, 64, 1120, 0, 0, 0, 0, 0, 0
                }, {
                    4, 480, 880, 1, 0, 0, 0, 0, 0
                }
            };
            break;

        case 32: 
            bloadData = new short[][] {
                {
                    0, 704, 608, 1, 0, 0, 0, 0, 0
                }, {
                    1, 160, 608, 0, 0, 0, 0, 0, 0
                }, {
                    3, 960, 480, 0, 0, 0, 0, 0, 0
                }, {
                    3, 864, 480, 0, 0, 0, 0, 0, 0
                }, {
                    3, 896, 192, 0, 0, 0, 0, 0, 0
                }, {
                    3, 800, 192, 0, 0, 0, 0, 0, 0
                }, {
                    3, 704, 192, 0, 0, 0, 0, 0, 0
                }, {
                    4, 800, 576, 1, 0, 0, 0, 0, 0
                }, {
                    4, 32, 320, 0, 0, 0, 0, 0, 0
                }, {
                    4, 32, 160, 0, 0, 0, 0, 0, 0
                }
            };
            break;

        case 39: 
            bloadData = new short[][] {
                {
                    0, 620, 352, 0, 0, 0, 0, 0, 0
                }, {
                    1, 510, 352, 0, 0, 0, 0, 0, 0
                }
            };
            break;
        }
        if (bloadData != null) {
            // right-facing traps are anchored on their right edge
            for (int i = 0; i < bloadData.length; i++) {
                if (bloadData[i][B_TYPE] == B_TRAP2 && bloadData[i][B_DIR] == B_DIR_R) {
                    // Each init builds a fresh table from the literals above, so the 36 px shift
                    // is applied once and never accumulates.
                    bloadData[i][B_X] += 36;
                }
            }

        }
    }

    /**
     * Unlike the no-argument setMapBG that setMap calls, this paints straight to g: a black 176 by
     * 208 rectangle at the camera origin, not sized from screenWidth and screenHeight.
     */
    public void setMapBG(Graphics g) {
        g.setColor(0);
        g.fillRect(setOffX, setOffY, 176, 208);
    }

    /**
     * Queues every tile in the visible window. With 20 rows, 16 px square tiles and the camera at
     * 100, 40, the top-left visible cell is column 6, row 2, so n = 6 * 20 + 2 = 122, and each
     * further column adds 20.
     */
    public void setTile() {
        int n = setOffX / tileWidth * mapSize[1] + setOffY / tileHight;
        // Two extra columns and rows cover tiles cut by the screen edges: a 240 px screen with 16
        // px tiles gets 17 columns.
        int nw = screenWidth / tileWidth + 2;
        int nh = screenHeight / tileHight + 2;
        for (int j = 0; j < nw; j++) {
            int s = n + j * mapSize[1];
            for (int i = s; i < s + nh; i++) {
                // Indexes outside the grid and empty cells (-1) are skipped, so a camera near the
                // far edges needs no further bounds check.
                if (i < mapData.length && i >= 0 && mapData[i] != -1) {
                    int tileIndex = getLow(mapData[i]);
                    int x = (i / mapSize[1]) * tileHight;
                    int y = (i % mapSize[1]) * tileWidth;
                    // The image id is Tools.GRUOP_MAX plus the six-bit tile index, the two
                    // transform bits become the draw transform, and each tile is queued at layer
                    // 42.
                    Tools.addObject(Tools.GRUOP_MAX + tileIndex, x, y, 0, 0, tileWidth, tileHight, Tools.TOP, (byte)getTrans(mapData[i]), 42);
                }
            }
        }
    }

    /**
     * Alternates white and black full-screen fills by the parity of gameTime at layer 35, so the
     * strobe lasts as long as setMap keeps calling it.
     */
    private void drawSuper() {
        int col = MyGameCanvas.gameTime % 2 != 0 ? 0xffffff : 0;
        Tools.addObject(Tools.TYPE_RECT, setOffX, setOffY, screenWidth, screenHeight, true, Tools.TOP, col, 35);
    }

    /**
     * Same full-screen strobe at layer 35, alternating white and red.
     */
    private void drawFlash() {
        int col = MyGameCanvas.gameTime % 2 != 0 ? 0xffffff : 0xff0000;
        Tools.addObject(Tools.TYPE_RECT, setOffX, setOffY, screenWidth, screenHeight, true, Tools.TOP, col, 35);
    }

    /**
     * Called once per frame; g is not drawn on, and everything goes through Tools.addObject.
     * superTime and deadTime each drop by one per call while positive.
     */
    public void setMap(Graphics g) {
        if (superTime > 0) {
            superTime--;
            drawSuper();
        }
        if (deadTime > 0) {
            deadTime--;
            drawFlash();
            // On the call that brings deadTime to 0 the frame delay becomes 50 in both branches;
            // only when Script.isNormal holds is the canvas also switched with toPayState(5).
            if (deadTime == 0 && Script.isNormal) {
                GameMIDlet.sleepTime = 50;
                MyGameCanvas.toPayState(5);
            } else if (deadTime == 0) {
                GameMIDlet.sleepTime = 50;
            }
        }
        // setMapBG calls GameSprite.initRoadLine(bg) before drawBload, inside setMapFG, reads
        // GameSprite.RoadLine.
        setMapBG();
        if (mapData != null) {
            setTile();
        }
        setMapFG();
    }

    /**
     * Draws a horizontally tiled strip of one image that scrolls at speed percent of the camera:
     * startX is setOffX * speed / 100. y is the strip's base (setMapBG passes the map height minus
     * one screen) and y2 shifts the image from it. Fills go one level behind: bgColor2 from the
     * camera origin with height map height minus one screen, and, unless bgColor is -1, bgColor
     * starting below the image with height map height minus imgH minus y2.
     */
    public static void drawFullScreenBG(int y, int y2, byte imgIndex, int bgColor, int bgColor2, int speed, int level) {
        int imgW = Tools.getImage(imgIndex).getWidth();
        int imgH = Tools.getImage(imgIndex).getHeight();
        // After the loop below, startX lies less than one image width left of setOffX, so
        // screenWidth / imgW + 2 copies reach past the right edge: a 240 px image on a 240 px
        // screen gets 3 copies covering 720 px.
        int times = screenWidth / imgW + 2;
        int startX = (setOffX * speed * 10) / 1000;
        int startY = y;
        Tools.addObject(Tools.TYPE_RECT, setOffX, setOffY, screenWidth, mapSize[1] * tileWidth - screenHeight, true, Tools.TOP, bgColor2, level - 1);
        if (bgColor != -1) {
            Tools.addObject(Tools.TYPE_RECT, setOffX, startY + imgH + y2, screenWidth, mapSize[1] * tileWidth - imgH - y2, true, Tools.TOP, bgColor, level - 1);
        }
        // Steps startX forward by whole image widths until the first copy begins within one
        // width left of setOffX. setOffX 5000 with speed 95 gives 4750, then 4990 for a 240 px
        // image. With speed above 100, startX starts past setOffX and is never pulled back.
        for (; setOffX - startX >= imgW; startX += imgW) {
        }
        for (int i = 0; i < times; i++) {
            Tools.addObject(imgIndex, startX + i * imgW, startY + y2, 0, 0, imgW, imgH, Tools.TOP, Tools.TRANS_NONE, level);
        }

    }

    /**
     * Draws pieces of images 58 and 59 at fixed offsets once per period of w pixels. The offsets
     * reach 873, so they fit the 884 period that bg 0 passes. The vertical base is startY, the
     * top of the lowest screen.
     */
    public static void drawMountains(int speed, int w, int level) {
        int times = screenWidth / w + 2;
        // Same parallax rule at speed 70: setOffX 1000 gives startX 700, and since 1000 - 700 is
        // under 884 the loop leaves it there, so the first period starts 300 px left of the
        // screen.
        int startX = (setOffX * speed * 10) / 1000;
        int startY = mapSize[1] * tileWidth - screenHeight;
        for (; setOffX - startX >= w; startX += w) {
        }
        for (int i = 0; i < times; i++) {
            // Image 58 supplies two pieces, the 87 by 149 clip at 0, 0 and the 63 by 144 clip at
            // 87, 5, drawn on levels from level - 1 to level + 1.
            Tools.addObject(58, startX + i * w + 75, 238 + startY, 0, 0, 87, 149, Tools.BOTTOM, Tools.TRANS_NONE, level);
            Tools.addObject(58, startX + i * w + 311, 225 + startY, 0, 0, 87, 149, Tools.BOTTOM, Tools.TRANS_NONE, level);
            Tools.addObject(58, startX + i * w + 454, 345 + startY, 0, 0, 87, 149, Tools.BOTTOM, Tools.TRANS_NONE, level);
            Tools.addObject(58, startX + i * w + 703, 206 + startY, 0, 0, 87, 149, Tools.BOTTOM, Tools.TRANS_NONE, level - 1);
            Tools.addObject(58, startX + i * w + 187, 259 + startY, 87, 5, 63, 144, Tools.BOTTOM, Tools.TRANS_NONE, level - 1);
            Tools.addObject(58, startX + i * w + 287, 275 + startY, 87, 5, 63, 144, Tools.BOTTOM, Tools.TRANS_NONE, level);
            Tools.addObject(58, startX + i * w + 601, 259 + startY, 87, 5, 63, 144, Tools.BOTTOM, Tools.TRANS_NONE, level);
            Tools.addObject(58, startX + i * w + 792, 289 + startY, 87, 5, 63, 144, Tools.BOTTOM, Tools.TRANS_NONE, level + 1);
            // Image 59 pieces are lifted 80 px and use levels level - 3 and level - 2, below every
            // level that the image 58 pieces use.
            Tools.addObject(59, startX + i * w + 217, (224 + startY) - 80, 0, 0, 87, 145, Tools.BOTTOM, Tools.TRANS_NONE, level - 3);
            Tools.addObject(59, startX + i * w + 392, (261 + startY) - 80, 0, 0, 87, 145, Tools.BOTTOM, Tools.TRANS_NONE, level - 3);
            Tools.addObject(59, startX + i * w + 630, (228 + startY) - 80, 0, 0, 87, 145, Tools.BOTTOM, Tools.TRANS_NONE, level - 3);
            Tools.addObject(59, startX + i * w + 873, (261 + startY) - 80, 0, 0, 87, 145, Tools.BOTTOM, Tools.TRANS_NONE, level - 3);
            Tools.addObject(59, startX + i * w + 152, (293 + startY) - 80, 88, 3, 62, 142, Tools.BOTTOM, Tools.TRANS_NONE, level - 2);
            Tools.addObject(59, startX + i * w + 246, (293 + startY) - 80, 88, 3, 62, 142, Tools.BOTTOM, Tools.TRANS_NONE, level - 2);
            Tools.addObject(59, startX + i * w + 452, (282 + startY) - 80, 88, 3, 62, 142, Tools.BOTTOM, Tools.TRANS_NONE, level - 2);
            Tools.addObject(59, startX + i * w + 554, (310 + startY) - 80, 88, 3, 62, 142, Tools.BOTTOM, Tools.TRANS_NONE, level - 2);
            Tools.addObject(59, startX + i * w + 593, (254 + startY) - 80, 88, 3, 62, 142, Tools.BOTTOM, Tools.TRANS_NONE, level - 2);
            Tools.addObject(59, startX + i * w + 766, (293 + startY) - 80, 88, 3, 62, 142, Tools.BOTTOM, Tools.TRANS_NONE, level - 2);
        }

    }

    public static void drawTrees(byte imgIndex, int bgColor, int speed, int w, int level) {
        int times = screenWidth / w + 2;
        int startX = (setOffX * speed * 10) / 1000;
        for (; setOffX - startX >= w; startX += w) {
        }
        for (int i = 0; i < times; i++) {
            Tools.addObject(imgIndex, startX + i * w, mapSize[1] * tileWidth - 96, Tools.BOTTOM, Tools.TRANS_NONE, level);
        }

    }

    /**
     * Scrolls horizontally at speed percent and vertically at a fixed 70 percent, stacking three
     * copies 256 px apart in each column. With setOffY 600, startY is 420 and stays, since 600 -
     * 420 is below h 512; the copies sit at 420, 676 and 932.
     */
    public static void drawSD(byte imgIndex, int speed, int w, int h, int level) {
        int times = screenWidth / w + 2;
        int startX = (setOffX * speed * 10) / 1000;
        int startY = (setOffY * 70 * 10) / 1000;
        for (; setOffX - startX >= w; startX += w) {
        }
        for (; setOffY - startY >= h; startY += h) {
        }
        for (int i = 0; i < times; i++) {
            Tools.addObject(imgIndex, startX + i * w, startY, Tools.TOP, Tools.TRANS_NONE, level);
            Tools.addObject(imgIndex, startX + i * w, startY + 256, Tools.TOP, Tools.TRANS_NONE, level);
            Tools.addObject(imgIndex, startX + i * w, startY + 512, Tools.TOP, Tools.TRANS_NONE, level);
        }

    }

    /**
     * Draws exactly like drawSD; setMapBG calls this with image 63 at 90 percent on level 0, and
     * drawSD with image 62 at 80 percent on level 1.
     */
    public static void drawSD2(byte imgIndex, int speed, int w, int h, int level) {
        int times = screenWidth / w + 2;
        int startX = (setOffX * speed * 10) / 1000;
        int startY = (setOffY * 70 * 10) / 1000;
        for (; setOffX - startX >= w; startX += w) {
        }
        for (; setOffY - startY >= h; startY += h) {
        }
        for (int i = 0; i < times; i++) {
            Tools.addObject(imgIndex, startX + i * w, startY, Tools.TOP, Tools.TRANS_NONE, level);
            Tools.addObject(imgIndex, startX + i * w, startY + 256, Tools.TOP, Tools.TRANS_NONE, level);
            Tools.addObject(imgIndex, startX + i * w, startY + 512, Tools.TOP, Tools.TRANS_NONE, level);
        }

    }

    /**
     * Decorations for the current bg, a fixed pair for game rank 45, then blocks; drawBload also
     * advances block states, so this must run exactly once per frame.
     */
    public void setMapFG() {
        switch (bg) {
        case BG_野外:
            drawDecorate();
            break;

        case BG_雪地:
            drawDecorate2();
            break;

        case BG_地下:
            drawDecorate3();
            break;

        case BG_皇宫:
            drawDecorate4();
            break;
        }
        // Rank 45 adds images 27 and 28 at layers 40 and 52, the same layers decAttr rows 15 and
        // 16 give those images, placed from the map bottom.
        if (GameEngine.gameRank == 45) {
            Tools.addObject(27, 0, mapSize[1] * tileWidth - 64, Tools.BOTTOM, Tools.TRANS_NONE, 40);
            Tools.addObject(28, 101, mapSize[1] * tileWidth - 59, Tools.BOTTOM, Tools.TRANS_NONE, 52);
        }
        drawBload();
    }

    public void setMapBG() {
        switch (bg) {
        case BG_野外:
            // Image 57 at 95 percent speed, raised 64 px, with white fills at level -2 behind it,
            // then mountains at 70 percent repeating every 884 px.
            drawFullScreenBG(mapSize[1] * tileWidth - screenHeight, -64, (byte)57, 0xffffff, 0xffffff, 95, -1);
            drawMountains(70, 884, 2);
            break;

        case BG_雪地:
            // Image 60 raised 32 px over a 0x519cef fill from the camera with white below, then
            // image 61 trees every 237 px at 70 percent.
            drawFullScreenBG(mapSize[1] * tileWidth - screenHeight, -32, (byte)60, 0xffffff, 0x519cef, 95, -1);
            drawTrees((byte)61, 0xffffff, 70, 237, 2);
            break;

        case BG_地下:
            // A solid 0x5001c fill at level -1 under two image layers that also scroll vertically.
            Tools.addObject(Tools.TYPE_RECT, setOffX, setOffY, screenWidth, screenHeight, true, Tools.TOP, 0x5001c, -1);
            drawSD2((byte)63, 90, 240, 512, 0);
            drawSD((byte)62, 80, 240, 512, 1);
            break;

        // This background ignores the camera: image 65 repeats across the whole map width, half a
        // screen above image 64's line, and image 64 repeats every 240 px. A 1600 px map with a
        // 240 px wide image 65 gets 1600 / 240 + 1 = 7 copies spanning 1680 px.
        case BG_皇宫:
            for (int i = 0; i < mapSize[0] * tileWidth / Tools.getImage(65).getWidth() + 1; i++) {
                Tools.addObject(65, i * Tools.getImage(65).getWidth(), mapSize[1] * tileWidth - 64 - screenHeight / 2, Tools.BOTTOM, Tools.TRANS_NONE, 0);
            }

            for (int i = 0; i < mapSize[0] * tileWidth / 240 + 1; i++) {
                Tools.addObject(64, i * 240, mapSize[1] * tileWidth - 64, Tools.BOTTOM, Tools.TRANS_NONE, 0);
            }

            // Black fill at level -1 behind the repeated images.
            Tools.addObject(Tools.TYPE_RECT, setOffX, setOffY, screenWidth, screenHeight, true, Tools.TOP, 0, -1);
            break;
        }
        // Runs on every background pass, after the layers for bg are queued.
        GameSprite.initRoadLine(bg);
    }

    /**
     * Returns the camera x that puts x at posX, clamped to the map: with posX 120, a 240 px screen
     * and a 1600 px map, x 130 gives 10, x 50 gives 0 and x 1550 gives 1360. The upper clamp is
     * applied last, so on a map narrower than the screen the result is negative.
     */
    public int getSetOffX(int x) {
        short dx = (short)(x - posX);
        dx = (short)Math.max(dx, 0);
        dx = (short)Math.min(dx, mapSize[0] * tileWidth - screenWidth);
        return dx;
    }

    /**
     * Vertical counterpart using posY and the map height in tileHight rows; with posY 180, a
     * target at y 200 gives 20.
     */
    public int getSetOffY(int y) {
        short dy = (short)(y - posY);
        dy = (short)Math.max(dy, 0);
        dy = (short)Math.min(dy, mapSize[1] * tileHight - screenHeight);
        return dy;
    }

    /**
     * Moves the camera at most SCEEN_MOVE px per axis per call toward the offset that puts (x, y)
     * at the screen point posX, posY, and snaps once the gap is 12 or less. With posX 120, x 500
     * and setOffX 300 the gap is 80: the camera steps 12 per call to 372, where the gap is 8, then
     * lands on 380.
     */
    public void AdjustSrceen(int x, int y) {
        // When the player sprite's dir is 3 the horizontal target is screenWidth - posX instead of
        // posX; with posX at screen centre the two coincide.
        if (GameEngine.sprite[GameEngine.spriteIndex].dir == 3) {
            if (Math.abs((x - setOffX) - (screenWidth - posX)) > SCEEN_MOVE) {
                if (x - setOffX - (screenWidth - posX) >= SCEEN_MOVE) {
                    setOffX += SCEEN_MOVE;
                } else {
                    setOffX -= SCEEN_MOVE;
                }
            } else {
                setOffX = (short)(x - (screenWidth - posX));
            }
        } else if (Math.abs((x - setOffX) - posX) > SCEEN_MOVE) {
            if (x - setOffX - posX >= SCEEN_MOVE) {
                setOffX += SCEEN_MOVE;
            } else {
                setOffX -= SCEEN_MOVE;
            }
        } else {
            setOffX = (short)(x - posX);
        }
        // The result is clamped to the same range as getSetOffX, after the step, so stepping never
        // carries the camera outside the map.
        setOffX = (short)Math.max(setOffX, 0);
        setOffX = (short)Math.min(setOffX, mapSize[0] * tileWidth - screenWidth);
        if (Math.abs((y - setOffY) - posY) > SCEEN_MOVE) {
            if (y - setOffY - posY >= SCEEN_MOVE) {
                setOffY += SCEEN_MOVE;
            } else {
                setOffY -= SCEEN_MOVE;
            }
        } else {
            setOffY = (short)(y - posY);
        }
        setOffY = (short)Math.max(setOffY, 0);
        setOffY = (short)Math.min(setOffY, mapSize[1] * tileHight - screenHeight);
        // isMoveScreen marks a scripted camera move; once checkMoveScreen finds the camera closer
        // than 6 px to its resting offset on both axes, the flag is cleared and finish ends the
        // waiting Event.
        if (isMoveScreen && checkMoveScreen(x, y)) {
            isMoveScreen = false;
            finish();
        }
    }

    /**
     * Computes the same clamped resting offsets as getSetOffX and getSetOffY and reports whether
     * the camera is closer than 6 px on both axes; setOffX 377 against a target of 380 counts as
     * arrived.
     */
    public boolean checkMoveScreen(int x, int y) {
        byte range = 6;
        short dx = (short)(x - posX);
        dx = (short)Math.max(dx, 0);
        dx = (short)Math.min(dx, mapSize[0] * tileWidth - screenWidth);
        short dy = (short)(y - posY);
        dy = (short)Math.max(dy, 0);
        dy = (short)Math.min(dy, mapSize[1] * tileHight - screenHeight);
        if (Math.abs(setOffX - dx) < range && Math.abs(setOffY - dy) < range) {
            return true;
        }
        return false;
    }

    /**
     * True for a tile with flag 1 set and no stored transform; isDownLeft asks for the same flag
     * on a horizontally mirrored tile. Empty cells, off-grid points and an unloaded map give
     * false.
     */
    public boolean isDownRight(int x, int y) {
        if (mapData != null && inMapData(x, y) != -1) {
            if (Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)1) && getTrans(inMapData(x, y)) == Tools.TRANS_NONE) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Same flag 1 test as isDownRight, but only for tiles stored with Tools.TRANS_HORIZONTAL.
     */
    public boolean isDownLeft(int x, int y) {
        if (mapData != null && inMapData(x, y) != -1) {
            if (Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)1) && getTrans(inMapData(x, y)) == Tools.TRANS_HORIZONTAL) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Only a present tile with flag 15 clear blocks; empty cells, off-grid points and an unloaded
     * map all allow movement.
     */
    public boolean canRun(int x, int y) {
        if (mapData != null && inMapData(x, y) != -1 && !Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)15)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as canRun, using flag 13.
     */
    public boolean canUp(int x, int y) {
        if (mapData != null && inMapData(x, y) != -1 && !Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)13)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A present tile stops a shot only when flag 0 is clear and at least one of flags 15, 14 and
     * 13 is clear. A tile with flags 13, 14 and 15 all set but not flag 0 lets the shot through,
     * as does any tile with flag 0 set.
     */
    public boolean canPassShot(int x, int y) {
        if (mapData != null && inMapData(x, y) != -1 && !Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)0) && (!Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)15) || !Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)14) || !Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)13))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Goes through hitBload_Shot, which can switch a resting box into its sliding state, so this
     * query changes block state; only boxes stop shots here.
     */
    public boolean canPassShot_C(int x, int y) {
        if (bloadData != null && hitBload_Shot(x, y) != -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Polarity is the reverse of canRun: a present tile with flag 14 clear means yes, while empty
     * cells, off-grid points and an unloaded map mean no.
     */
    public boolean canLand(int x, int y) {
        if (mapData != null && inMapData(x, y) != -1 && !Tools.getProperties(tileProperties[getLow(inMapData(x, y))], (byte)14)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True over a box, a fire not in state 2 or a stone not in state 1; traps never count.
     */
    public boolean canLand_C(int x, int y) {
        if (bloadData != null && hitBload(x, y) != -1) {
            return true;
        } else {
            return false;
        }
    }

    // tiles are stored column by column
    private byte inMapData(int x, int y) {
        // Returns -1 off the grid. A stored byte -1 (transform 3, index 63) reads the same as an
        // empty cell, so that tile value cannot be used. Division truncates toward zero, so y from
        // -tileHight+1 to -1 still lands in row 0; rows above and below the grid are off it.
        int n = x / tileWidth * mapSize[1] + y / tileHight;
        if (n < 0 || n >= mapData.length || y >= mapSize[1] * tileHight || y <= -tileHight || x > mapSize[0] * tileWidth || x < 0) {
            return -1;
        } else {
            return mapData[n];
        }
    }

    // the upper two bits of a tile hold its transform, the lower six its index
    public static int getTrans(int v) {
        return v >> 6 & 3;
    }

    /**
     * Bit 6 of v, the lower transform bit: v << 1 moves it to bit 7 and >> 7 brings it to bit 0.
     * For 0x40 getTrans is 1 and this is 1; for 0x80 getTrans is 2 and this is 0.
     */
    public static int get2nd(int v) {
        return v << 1 >> 7 & 1;
    }

    public static int getLow(int v) {
        return v & 0x3f;
    }

    /**
     * Reads a byte as 0 to 255, so -56 becomes 200; loadMap uses it for the grid size so maps of
     * up to 255 columns or rows load correctly.
     */
    static int bToi(byte value) {
        int i = value;
        if (value < 0) {
            i += 256;
        }
        return i;
    }

    /**
     * Same six-bit tile index as getLow.
     */
    public static int getIndex(int v) {
        return v & 0x3f;
    }

    /**
     * An off-grid point or empty cell yields -1, whose low six bits are 63, so callers get 63
     * rather than -1.
     */
    public int getIndex(int x, int y) {
        return getIndex(inMapData(x, y));
    }

    /**
     * Expected layout: column and row counts as unsigned bytes, tile width and height as signed
     * bytes, columns * rows tile bytes stored column by column, a short count n, then n records of
     * a byte length, that many name bytes and a short flag word. The record position is the
     * six-bit index that getLow extracts for tileProperties.
     */
    public void loadMap(String file) {
        mapData = null;
        tileProperties = null;
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(file));
        if (in == null) {
            return;
        }
        try {
            mapSize[0] = bToi(in.readByte());
            mapSize[1] = bToi(in.readByte());
            // Tile sides must be 1 to 127: they are read as signed bytes and later used as
            // divisors.
            tileWidth = in.readByte();
            tileHight = in.readByte();
            int size = mapSize[0] * mapSize[1];
            mapData = new byte[size];
            in.readFully(mapData);
            int len = in.readShort();
            name = new String[len];
            tileProperties = new short[len];
            for (int i = 0; i < len; i++) {
                int nameLen = in.readByte();
                byte nameBytes[] = new byte[nameLen];
                in.readFully(nameBytes);
                // new String(byte[]) decodes with the platform default encoding.
                name[i] = new String(nameBytes);
                tileProperties[i] = in.readShort();
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes st into column 3 and 0 into column 4 of the given row of whichever table is passed.
     */
    public void setItemST(byte st, int row, short data[][]) {
        data[row][4] = 0;
        data[row][3] = st;
    }

    /**
     * Only boxes are tested, with a zone half a tile wider on each side than the box. With
     * tileHight 32 and a box at 224, 384 the zone is x 209 to 271 and y 353 to 383, since all
     * bounds are strict. Returns the first box hit, or -1.
     */
    public byte hitBload_Shot(int x, int y) {
        if (bloadData == null) {
            return -1;
        }
        for (int i = 0; i < bloadData.length; i++) {
            switch (bloadData[i][B_TYPE]) {
            default:
                break;

            case B_BOX:
                if (x > bloadData[i][B_X] - tileHight / 2 && x < bloadData[i][B_X] + tileHight + tileHight / 2 && y < bloadData[i][B_Y] && y > bloadData[i][B_Y] - tileHight) {
                    // A resting box starts sliding when the player sprite's dir is 3 and the box
                    // faces left, or dir is 1 and it faces right; a hit returns the box index in
                    // every case, so a moving box or one facing the other way still stops the
                    // shot.
                    if (bloadData[i][B_ST] == 0 && GameEngine.sprite[GameEngine.spriteIndex].dir == 3 && bloadData[i][B_DIR] == B_DIR_L) {
                        bloadData[i][B_ST] = 1;
                        return (byte)i;
                    }
                    if (bloadData[i][B_ST] == 0 && GameEngine.sprite[GameEngine.spriteIndex].dir == 1 && bloadData[i][B_DIR] == B_DIR_R) {
                        bloadData[i][B_ST] = 1;
                    }
                    return (byte)i;
                }
                break;
            }
        }

        return -1;
    }

    /**
     * Returns the first block whose solid area contains the point, or -1. Each area spans B_X to
     * B_X + tileHight across and rises from B_Y one tile for a box, four tiles for a fire and 70
     * px for a stone; traps are skipped and boxes count in every state.
     */
    public byte hitBload(int x, int y) {
        if (bloadData == null) {
            return -1;
        }
        for (int i = 0; i < bloadData.length; i++) {
            switch (bloadData[i][B_TYPE]) {
            default:
                break;

            case B_BOX:
                if (x > bloadData[i][B_X] && x < bloadData[i][B_X] + tileHight && y < bloadData[i][B_Y] && y > bloadData[i][B_Y] - tileHight) {
                    return (byte)i;
                }
                break;

            case B_FIRE:
                // A fire in state 2 no longer blocks.
                if (bloadData[i][B_ST] != 2 && x > bloadData[i][B_X] && x < bloadData[i][B_X] + tileHight && y < bloadData[i][B_Y] && y > bloadData[i][B_Y] - tileHight * 4) {
                    return (byte)i;
                }
                break;

            case B_STONE:
                // A stone in state 1 no longer blocks, from the first frame of its fall animation
                // onward.
                if (bloadData[i][B_ST] != 1 && x > bloadData[i][B_X] && x < bloadData[i][B_X] + tileHight && y < bloadData[i][B_Y] && y > bloadData[i][B_Y] - 70) {
                    return (byte)i;
                }
                break;
            }
        }

        return -1;
    }

    /**
     * Advances every block's state machine and queues its current frame, so it must run exactly
     * once per frame. Column B_CURINDEX picks the row of frameClips. Each row starts unmirrored at
     * anchor 36; boxes and sideways traps set their own.
     */
    public void drawBload() {
        if (bloadData == null) {
            return;
        }
        int imgIndex = -1;
        short frameClips[][] = null;
        int drawLevel = 45;
        byte motion[] = null;
        for (int i = 0; i < bloadData.length; i++) {
            byte trans = Tools.TRANS_NONE;
            int anchor = Tools.BOTTOM;
            switch (bloadData[i][B_TYPE]) {
            default:
                break;

            case B_BOX:
                // Box image 4 holds two 32 px frames side by side: frame 0 at rest, frame 1 while
                // sliding and afterward.
                frameClips = new short[][] {
                    {
                        0, 0, 32, 32
                    }, {
                        32, 0, 32, 32
                    }
                };
                // Left-facing boxes are drawn as stored and right-facing ones mirrored.
                trans = bloadData[i][B_DIR] == B_DIR_L ? Tools.TRANS_NONE : Tools.TRANS_HORIZONTAL;
                imgIndex = 4;
                drawLevel = 45;
                switch (bloadData[i][B_ST]) {
                case 0:
                    bloadData[i][B_CURINDEX] = 0;
                    break;

                case 1:
                    bloadData[i][B_CURINDEX] = 1;
                    // Per-frame slide distances; they total 64 px over seven frames, so a box ends
                    // two of its 32 px widths from where it started.
                    motion = new byte[] {
                        4, 4, 6, 8, 10, 14, 18
                    };
                    if (bloadData[i][B_INDEX] == 0) {
                        // On the first slide frame a dust effect starts at the box's trailing
                        // side: x + 25 for a left-facing box, x - 7 for a right-facing one, 4 px
                        // below its base.
                        int blastX = bloadData[i][B_DIR] == B_DIR_L ? (bloadData[i][B_X] + 32) - 7 : bloadData[i][B_X] - 7;
                        int blastY = bloadData[i][B_Y] + 4;
                        GameEngine.AddBlastEffectList(blastX, blastY, GameEngine.EFFECT_DUST_DEFEND, bloadData[i][B_DIR] == B_DIR_L ? 3 : 1, 0);
                    }
                    bloadData[i][B_X] = bloadData[i][B_DIR] == B_DIR_L ? (short)(bloadData[i][B_X] - motion[bloadData[i][B_INDEX]]) : (short)(bloadData[i][B_X] + motion[bloadData[i][B_INDEX]]);
                    // After the seventh step the box settles in state 2 with the sliding frame;
                    // state 2 has no further transition in this method.
                    if (++bloadData[i][B_INDEX] >= 7) {
                        bloadData[i][B_ST] = 2;
                        bloadData[i][B_INDEX] = 0;
                    }
                    break;

                case 2:
                    bloadData[i][B_CURINDEX] = 1;
                    break;
                }
                break;

            case B_FIRE:
                frameClips = new short[][] {
                    {
                        0, 0, 32, 122
                    }, {
                        33, 0, 40, 122
                    }, {
                        74, 17, 33, 105
                    }, {
                        0, 122, 56, 84
                    }, {
                        57, 152, 69, 54
                    }, {
                        58, 124, 68, 27
                    }
                };
                imgIndex = 55;
                drawLevel = 45;
                byte fireMotion[];
                short fireClips[][];
                switch (bloadData[i][B_ST]) {
                case 0:
                    // State 0 shows frame 0 of image 55 plus a flame from image 56, drawn 20 px
                    // right and 60 px up, cycling its four clips every two frames by gameTime % 8.
                    fireClips = new short[][] {
                        {
                            0, 0, 40, 73
                        }, {
                            41, 0, 39, 76
                        }, {
                            81, 0, 35, 78
                        }, {
                            117, 0, 36, 77
                        }
                    };
                    fireMotion = new byte[] {
                        0, 0, 1, 1, 2, 2, 3, 3
                    };
                    Tools.addObject(56, bloadData[i][B_X] + 20, (bloadData[i][B_Y] - 60) + GameSprite.RoadLine, fireClips[fireMotion[MyGameCanvas.gameTime % 8]], Tools.H_V, Tools.TRANS_NONE, drawLevel + 1);
                    bloadData[i][B_CURINDEX] = 0;
                    break;

                case 1:
                    // From B_INDEX 0, state 1 keeps the flame for nine calls, leaving B_CURINDEX
                    // as it was, and on the tenth shows frame 1 with no flame; B_INDEX keeps
                    // counting after that.
                    if (++bloadData[i][B_INDEX] >= 10) {
                        bloadData[i][B_CURINDEX] = 1;
                        break;
                    }
                    fireClips = new short[][] {
                        {
                            0, 0, 40, 73
                        }, {
                            41, 0, 39, 76
                        }, {
                            81, 0, 35, 78
                        }, {
                            117, 0, 36, 77
                        }
                    };
                    fireMotion = new byte[] {
                        0, 0, 1, 1, 2, 2, 3, 3
                    };
                    Tools.addObject(56, bloadData[i][B_X] + 20, (bloadData[i][B_Y] - 60) + GameSprite.RoadLine, fireClips[fireMotion[MyGameCanvas.gameTime % 8]], Tools.H_V, Tools.TRANS_NONE, drawLevel + 1);
                    break;

                case 2:
                    // State 2 increments before reading, so from B_INDEX 0 it shows motion[1] to
                    // motion[9], frames 2 to 5, and then holds frame 5, the 27 px high clip.
                    motion = new byte[] {
                        2, 2, 2, 3, 3, 3, 4, 4, 5, 5
                    };
                    if (++bloadData[i][B_INDEX] >= motion.length) {
                        bloadData[i][B_CURINDEX] = 5;
                        break;
                    }
                    bloadData[i][B_CURINDEX] = motion[bloadData[i][B_INDEX]];
                    break;
                }
                break;

            case B_STONE:
                frameClips = new short[][] {
                    {
                        0, 0, 35, 78
                    }, {
                        35, 5, 52, 73
                    }, {
                        2, 78, 65, 32
                    }, {
                        2, 110, 66, 21
                    }, {
                        1, 131, 68, 9
                    }
                };
                imgIndex = 135;
                drawLevel = 45;
                switch (bloadData[i][B_ST]) {
                case 0:
                    bloadData[i][B_CURINDEX] = 0;
                    break;

                case 1:
                    // State 1 also increments before reading, so from index 0 it starts at
                    // motion[1], plays frames 1 to 4, and then holds frame 4, the 9 px high clip.
                    motion = new byte[] {
                        1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 
                        3, 4, 4, 4
                    };
                    if (++bloadData[i][B_INDEX] >= motion.length) {
                        bloadData[i][B_CURINDEX] = 4;
                        break;
                    }
                    bloadData[i][B_CURINDEX] = motion[bloadData[i][B_INDEX]];
                    break;
                }
                break;

            case B_TRAP:
                // Trap image 139 frames grow from a 1 px sliver to 28, 50 and 73 px tall, all 37
                // px wide.
                frameClips = new short[][] {
                    {
                        0, 72, 37, 1
                    }, {
                        0, 0, 37, 28
                    }, {
                        0, 0, 37, 50
                    }, {
                        0, 0, 37, 73
                    }
                };
                imgIndex = 139;
                drawLevel = 45;
                switch (bloadData[i][B_ST]) {
                case 0:
                    bloadData[i][B_CURINDEX] = 0;
                    // Columns B_W and B_H track the width and height of the current frame
                    // rectangle.
                    bloadData[i][B_W] = 37;
                    bloadData[i][B_H] = 1;
                    // State 0 waits until B_INDEX reaches 30: thirty calls from a fresh start,
                    // fewer after a random restart.
                    if (++bloadData[i][B_INDEX] >= 30) {
                        bloadData[i][B_ST] = 1;
                        bloadData[i][B_INDEX] = 0;
                    }
                    break;

                case 1:
                    motion = new byte[] {
                        1, 1, 2, 2, 3, 3, 3, 3, 2, 2, 
                        1, 1
                    };
                    // Reading before incrementing plays all 12 entries: the trap rises to 73 px,
                    // holds that for four calls and falls back.
                    bloadData[i][B_CURINDEX] = motion[bloadData[i][B_INDEX]];
                    switch (bloadData[i][B_CURINDEX]) {
                    case 1:
                        bloadData[i][B_W] = 37;
                        bloadData[i][B_H] = 28;
                        break;

                    case 2:
                        bloadData[i][B_W] = 37;
                        bloadData[i][B_H] = 50;
                        break;

                    case 3:
                        bloadData[i][B_W] = 37;
                        bloadData[i][B_H] = 73;
                        break;
                    }
                    if (++bloadData[i][B_INDEX] >= motion.length) {
                        bloadData[i][B_ST] = 0;
                        // Restarting state 0 at a random B_INDEX from nextInt(0, 20) shortens the
                        // next wait to 30 minus that value, so 12 gives 18 calls, and traps drift
                        // out of step with each other.
                        bloadData[i][B_INDEX] = (short)GameEngine.nextInt(0, 20);
                    }
                    break;
                }
                break;

            case B_TRAP2:
                frameClips = new short[][] {
                    {
                        56, 0, 17, 37
                    }, {
                        37, 0, 36, 37
                    }, {
                        21, 0, 52, 37
                    }, {
                        0, 0, 73, 37
                    }
                };
                imgIndex = 140;
                drawLevel = 45;
                // Right-facing traps are mirrored and use anchor Tools.RBOTTOM (Graphics.BOTTOM |
                // RIGHT) instead of Tools.BOTTOM (BOTTOM | LEFT), matching the x shift applied in
                // init.
                if (bloadData[i][B_DIR] == B_DIR_R) {
                    trans = Tools.TRANS_HORIZONTAL;
                    anchor = Tools.RBOTTOM;
                } else {
                    trans = Tools.TRANS_NONE;
                    anchor = Tools.BOTTOM;
                }
                switch (bloadData[i][B_ST]) {
                case 0:
                    bloadData[i][B_CURINDEX] = 0;
                    // Side-trap frames keep height 37 and widen through 17, 36, 52 and 73 px; with
                    // the right-edge anchor a right-facing trap grows leftward from its shifted x.
                    bloadData[i][B_W] = 17;
                    bloadData[i][B_H] = 37;
                    if (++bloadData[i][B_INDEX] >= 30) {
                        bloadData[i][B_ST] = 1;
                        bloadData[i][B_INDEX] = 0;
                    }
                    break;

                case 1:
                    motion = new byte[] {
                        1, 1, 2, 2, 3, 3, 3, 3, 2, 2, 
                        1, 1
                    };
                    bloadData[i][B_CURINDEX] = motion[bloadData[i][B_INDEX]];
                    switch (bloadData[i][B_CURINDEX]) {
                    case 1:
                        bloadData[i][B_W] = 36;
                        bloadData[i][B_H] = 37;
                        break;

                    case 2:
                        bloadData[i][B_W] = 52;
                        bloadData[i][B_H] = 37;
                        break;

                    case 3:
                        bloadData[i][B_W] = 73;
                        bloadData[i][B_H] = 37;
                        break;
                    }
                    if (++bloadData[i][B_INDEX] >= motion.length) {
                        bloadData[i][B_ST] = 0;
                        bloadData[i][B_INDEX] = (short)GameEngine.nextInt(0, 20);
                    }
                    break;
                }
                break;
            }
            // Blocks are queued at their map position with GameSprite.RoadLine added to y, using
            // the image, clip table, anchor and transform chosen above.
            if (bloadData[i][B_CURINDEX] != -1) {
                Tools.addObject(imgIndex, bloadData[i][B_X], bloadData[i][B_Y] + GameSprite.RoadLine, frameClips[bloadData[i][B_CURINDEX]], anchor, trans, drawLevel);
            }
        }

    }

    /**
     * Image and layer come from the decAttr4 row of each decoration's ID. ID 4 is drawn as its
     * c_HT body plus a piece 54 px higher that cycles c_HT rows 1, 2 and 3, two calls each; every
     * other ID is one bottom-anchored image with its stored transform.
     */
    public void drawDecorate4() {
        if (decCoor == null) {
            return;
        }
        byte motion[] = null;
        for (int i = 0; i < decCoor.length; i++) {
            byte imgIndex = (byte)decAttr4[decCoor[i][decCoor_ID]][1];
            short x = decCoor[i][decCoor_X];
            short y = decCoor[i][decCoor_Y];
            byte trans = (byte)decCoor[i][decCoor_Trans];
            int layer = decAttr4[decCoor[i][decCoor_ID]][6];
            switch (decCoor[i][decCoor_ID]) {
            case 4:
                motion = new byte[] {
                    1, 1, 2, 2, 3, 3
                };
                Tools.addObject(imgIndex, x, y - 54, c_HT[motion[decCoor[i][decCoor_Index]]], Tools.H_B, trans, layer);
                Tools.addObject(imgIndex, x, y, c_HT[0], Tools.H_B, trans, layer);
                // Wraps after index 5, the last entry of the six-entry motion array.
                if (++decCoor[i][decCoor_Index] > 5) {
                    decCoor[i][decCoor_Index] = 0;
                }
                break;

            default:
                Tools.addObject(imgIndex, x, y, Tools.BOTTOM, trans, layer);
                break;
            }
        }

    }

    /**
     * Image and layer come from decAttr3; ID 4 is animated through Tools.drawFrame with c_HB and
     * f_HB, and other IDs are single bottom-anchored images.
     */
    public void drawDecorate3() {
        if (decCoor == null) {
            return;
        }
        byte motion[] = null;
        for (int i = 0; i < decCoor.length; i++) {
            byte imgIndex = (byte)decAttr3[decCoor[i][decCoor_ID]][1];
            short x = decCoor[i][decCoor_X];
            short y = decCoor[i][decCoor_Y];
            byte trans = (byte)decCoor[i][decCoor_Trans];
            int layer = decAttr3[decCoor[i][decCoor_ID]][6];
            switch (decCoor[i][decCoor_ID]) {
            case 4:
                motion = new byte[] {
                    0, 0, 1, 1, 2, 2, 3, 3
                };
                // x is a local copy, so the 1 px nudges on frames 1, 2 and 3 shift only this
                // frame's drawing and never accumulate. Each of frames 0 to 3 holds for two calls,
                // the index wraps after 7, and the stored transform is not passed for this ID.
                switch (motion[decCoor[i][decCoor_Index]]) {
                case 1:
                case 2:
                    x--;
                    break;

                case 3:
                    x++;
                    break;
                }
                Tools.drawFrame(imgIndex, x, y, motion[decCoor[i][decCoor_Index]], c_HB, f_HB, Tools.BOTTOM, false, layer);
                if (++decCoor[i][decCoor_Index] > 7) {
                    decCoor[i][decCoor_Index] = 0;
                }
                break;

            default:
                Tools.addObject(imgIndex, x, y, Tools.BOTTOM, trans, layer);
                break;
            }
        }

    }

    /**
     * These decorations are all static: each is one bottom-anchored image from decAttr2 with its
     * stored transform and layer.
     */
    public void drawDecorate2() {
        if (decCoor == null) {
            return;
        }
        for (int i = 0; i < decCoor.length; i++) {
            byte imgIndex = (byte)decAttr2[decCoor[i][decCoor_ID]][1];
            short x = decCoor[i][decCoor_X];
            short y = decCoor[i][decCoor_Y];
            if (decCoor[i][decCoor_ID] == 11 || decCoor[i][decCoor_ID] == 12) {
                y -= 12;
            }
            byte trans = (byte)decCoor[i][decCoor_Trans];
            int layer = decAttr2[decCoor[i][decCoor_ID]][6];
            switch (decCoor[i][decCoor_ID]) {
            default:
                Tools.addObject(imgIndex, x, y, Tools.BOTTOM, trans, layer);
                break;
            }
        }

    }

    /**
     * Animation follows the shared mode DEC_STATUS: in modes 0 and 1, IDs 3, 4, 9, 6, 11 and 12
     * hold each of two frames for three calls, mode 2 alternates them every call, and ID 13 has
     * its own sequence per mode.
     */
    public void drawDecorate() {
        if (decCoor == null) {
            return;
        }
        // Mode 2 falls back to 1 on every gameTime multiple of 20 without resetting indexes; the
        // mode 2 indexes are 0 or 1 and still fit the longer mode 1 arrays.
        if (DEC_STATUS == 2 && MyGameCanvas.gameTime % 20 == 0) {
            DEC_STATUS = 1;
        }
        // Every 140 frames a random branch picks the mode: branch 0 toggles 1 to 0 and any other
        // mode to 1, branch 1 picks 0 or 2, and branch 2 takes 1 to 0 or 2 and anything else to 1.
        // Since 140 is a multiple of 20 the check above runs first, so mode 2 at gameTime 140
        // becomes 1 and branch 0 then turns it to 0.
        if (MyGameCanvas.gameTime % 140 == 0) {
            switch (GameEngine.nextInt(2)) {
            case 0:
                if (DEC_STATUS == 1) {
                    DEC_STATUS = 0;
                } else {
                    DEC_STATUS = 1;
                }
                // Each branch zeroes every animation index because the new mode's motion array may
                // be shorter: an index of 5 from a six-entry array would overrun the two-entry
                // mode 2 array.
                for (int i = 0; i < decCoor.length; i++) {
                    decCoor[i][decCoor_Index] = 0;
                }

                break;

            case 1:
                if (GameEngine.nextInt(2) == 0) {
                    DEC_STATUS = 0;
                } else {
                    DEC_STATUS = 2;
                }
                for (int i = 0; i < decCoor.length; i++) {
                    decCoor[i][decCoor_Index] = 0;
                }

                break;

            case 2:
                if (DEC_STATUS == 1) {
                    if (GameEngine.nextInt(2) == 0) {
                        DEC_STATUS = 0;
                    } else {
                        DEC_STATUS = 2;
                    }
                } else {
                    DEC_STATUS = 1;
                }
                for (int i = 0; i < decCoor.length; i++) {
                    decCoor[i][decCoor_Index] = 0;
                }

                break;

            default:
                break;
            }
        }
        byte motion[] = null;
        byte imgData[][] = null;
        for (int i = 0; i < decCoor.length; i++) {
            byte imgIndex = (byte)decAttr[decCoor[i][decCoor_ID]][1];
            int x = decCoor[i][decCoor_X];
            int y = decCoor[i][decCoor_Y];
            // IDs 11 and 12 are drawn 12 px above their stored y, and their overlay follows the
            // raised point.
            if (decCoor[i][decCoor_ID] == 11 || decCoor[i][decCoor_ID] == 12) {
                y -= 12;
            }
            int w = decAttr[decCoor[i][decCoor_ID]][4];
            int h = decAttr[decCoor[i][decCoor_ID]][5];
            byte trans = (byte)decCoor[i][decCoor_Trans];
            int layer = decAttr[decCoor[i][decCoor_ID]][6];
            switch (decCoor[i][decCoor_ID]) {
            case 3:
            case 4:
            case 9:
                switch (DEC_STATUS) {
                case 0:
                case 1:
                    motion = new byte[] {
                        0, 0, 0, 1, 1, 1
                    };
                    break;

                case 2:
                    motion = new byte[] {
                        0, 1
                    };
                    break;
                }
                // The images of IDs 3, 4 and 9 stack two frames vertically, each h / 2 tall, and
                // the frame number picks the clip's y: ID 3 (h 52) shows y 0 or 26. Only ID 4 uses
                // its stored transform.
                Tools.addObject(imgIndex, x, y, 0, (h / 2) * motion[decCoor[i][decCoor_Index]], w, h / 2, Tools.BOTTOM, decCoor[i][decCoor_ID] != 4 ? Tools.TRANS_NONE : trans, layer);
                break;

            case 13:
                switch (DEC_STATUS) {
                case 0:
                    motion = new byte[] {
                        1
                    };
                    break;

                case 1:
                    motion = new byte[] {
                        0, 0, 1, 1, 2, 2, 1, 1
                    };
                    break;

                case 2:
                    motion = new byte[] {
                        1, 2
                    };
                    break;
                }
                imgData = new byte[][] {
                    {
                        42, 0, 23, 68
                    }, {
                        65, 0, 24, 68
                    }, {
                        89, 0, 29, 68
                    }
                };
                // ID 13 draws its 42 by 68 base from the image's left part, then a 23 to 29 px
                // wide piece of the same image top-anchored 34 px right and 76 px above y. Mode 0
                // holds piece 1, mode 1 cycles 0, 1, 2, 1 at two calls each, and mode 2 alternates
                // 1 and 2.
                Tools.addObject(imgIndex, x, y, 0, 0, 42, 68, Tools.BOTTOM, trans, layer);
                Tools.addObject(imgIndex, x + 34, y - 76, imgData[motion[decCoor[i][decCoor_Index]]], Tools.TOP, trans, layer);
                break;

            default:
                Tools.addObject(imgIndex, x, y, Tools.BOTTOM, trans, layer);
                if (decCoor[i][decCoor_ID] == 11 || decCoor[i][decCoor_ID] == 12) {
                    switch (DEC_STATUS) {
                    case 0:
                    case 1:
                        motion = new byte[] {
                            0, 0, 0, 1, 1, 1
                        };
                        break;

                    case 2:
                        motion = new byte[] {
                            0, 1
                        };
                        break;
                    }
                    // IDs 11 and 12 add a 33 by 12 strip from image 40, top-anchored at their
                    // point, whose two frames sit 12 px apart vertically.
                    Tools.addObject(40, x, y, 0, 12 * motion[decCoor[i][decCoor_Index]], 33, 12, Tools.TOP, trans, layer);
                }
                if (decCoor[i][decCoor_ID] == 6) {
                    switch (DEC_STATUS) {
                    case 0:
                    case 1:
                        motion = new byte[] {
                            0, 0, 0, 1, 1, 1
                        };
                        break;

                    case 2:
                        motion = new byte[] {
                            0, 1
                        };
                        break;
                    }
                    // ID 6 adds an 18 by 39 piece from image 18, with frames side by side 18 px
                    // apart, placed 110 px up and 75 px right, or 47 px right when mirrored.
                    Tools.addObject(18, x + (trans != Tools.TRANS_NONE ? 47 : 75), y - 110, 18 * motion[decCoor[i][decCoor_Index]], 0, 18, 39, Tools.TOP, trans, layer);
                }
                break;
            }
            // One counter step per decoration per call; the counter wraps at the length of the
            // motion array most recently chosen.
            if (motion != null && ++decCoor[i][decCoor_Index] >= motion.length) {
                decCoor[i][decCoor_Index] = 0;
            }
        }

    }

    public short[][] readItemData(String file) {
        DataInputStream is = new DataInputStream(getClass().getResourceAsStream(new StringBuffer().append("/deccoor/").append(file).toString()));
        if (is == null) {
            return null;
        }
        short dat[][] = null;
        try {
            int len = is.readShort();
            dat = new short[len][];
            for (int i = 0; i < len; i++) {
                int rowLen = is.readByte();
                dat[i] = new short[rowLen];
                for (int j = 0; j < rowLen; j++) {
                    dat[i][j] = is.readShort();
                }

            }

            is.close();
            return dat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dat;
    }

    /**
     * Each line is a key and a value separated by a space; keys id, name, dat, weather, music, BG
     * and BGM set the matching field, other keys are ignored and a repeated key keeps its last
     * value. For example "id 23" selects block table 23 and deccoor23.dat in init(int), and "BG 2"
     * selects BG_地下 in setMapBG and setMapFG.
     */
    private void init(String dat[]) {
        for (int i = 0; i < dat.length; i++) {
            String param[] = Event.splitString(dat[i], " ");
            if (param[0].equals("id")) {
                mapID = Event.sToi(param[1]);
                continue;
            }
            if (param[0].equals("name")) {
                mapName = param[1];
                continue;
            }
            if (param[0].equals("dat")) {
                fileName = param[1];
                continue;
            }
            if (param[0].equals("weather")) {
                weather = Event.sToi(param[1]);
                continue;
            }
            if (param[0].equals("music")) {
                music = param[1];
                continue;
            }
            if (param[0].equals("BG")) {
                bg = (short)Event.sToi(param[1]);
                continue;
            }
            if (param[0].equals("BGM")) {
                BGM = Event.sToi(param[1]);
                System.out.println(new StringBuffer().append(" BGM : ").append(BGM).toString());
            }
        }

    }

    /**
     * Stores the Event and command to end later; a second call before finish replaces the first
     * pair.
     */
    public static void sender(Event e, String cmd) {
        event = e;
        command = cmd;
    }

    /**
     * Ends the stored event once with its command and forgets both, so further calls do nothing
     * until sender runs again.
     */
    public static void finish() {
        if (event != null) {
            event.setEnd(command);
            event = null;
            command = null;
        }
    }

    public static final byte ITEM_X = 0;
    public static final byte ITEM_Y = 1;
    public static final byte ITEM_TYPE = 2;
    public static final byte ITEM_ST = 3;
    public static final byte ITEM_ID = 4;
    public static final byte ITEM_CUR = 5;
    public static final byte ROLE0SHORT = 0;
    public static final byte ZHUFLY = 1;
    public static final byte CLOUDSHOT = 2;
    public static final byte LIFE = 3;
    public static final byte HEART = 4;
    public static final byte HITBOX = 5;
    public static final byte ICE = 6;
    public static final byte DANG = 7;
    public static final byte JIEJIE = 8;
    public static final byte STONE = 9;
    public static final byte GAOYAO = 10;
    public static final byte LAND = 11;
    public static final byte SWITCH = 12;
    public static final byte TIME = 13;
    public static final byte KONG = 14;
    public static final byte OPEN = 2;
    public static final byte CLOSE = 3;
    public static final byte IDLE = 4;
    public static final byte LEFT = 0;
    public static final byte RIGHT = 1;
    public static final byte UP = 5;
    public static final byte DOWN = 6;
    public static final byte STOP = 7;
    public static final byte STOP2 = 10;
    public static final byte TALK = 8;
    public static final byte MOVE = 9;
    /**
     * Index 0 is the column count and index 1 the row count; static so the static background
     * painters can read them.
     */
    static int mapSize[] = new int[2];
    short tileProperties[];
    String name[];
    static short imgNpcData[][][] = new short[12][][];
    static int screenWidth;
    static int screenHeight;
    static byte tileWidth;
    static byte tileHight;
    /**
     * Camera top-left in map pixels, read by the static painters and by every full-screen
     * rectangle queued here.
     */
    static int setOffX;
    static int setOffY;
    int w;
    int h;
    /**
     * One byte per cell, column by column: the top two bits are the transform and the low six the
     * index into tileProperties; -1 marks an empty cell.
     */
    byte mapData[];
    static GameEngine engine;
    /**
     * Largest camera step per axis in one AdjustSrceen call.
     */
    public static byte SCEEN_MOVE = 12;
    /**
     * Set while a scripted camera move is waiting; AdjustSrceen clears it on arrival and calls
     * finish.
     */
    static boolean isMoveScreen;
    /**
     * Screen point at which the camera holds its target, set in init.
     */
    int posX;
    int posY;
    /**
     * Block types stored in column B_TYPE of bloadData.
     */
    public static final byte B_BOX = 0;
    public static final byte B_FIRE = 1;
    public static final byte B_STONE = 2;
    public static final byte B_TRAP = 3;
    public static final byte B_TRAP2 = 4;
    /**
     * Column indexes of a bloadData row.
     */
    public static final byte B_X = 1;
    public static final byte B_Y = 2;
    public static final byte B_TYPE = 0;
    public static final byte B_ST = 4;
    public static final byte B_INDEX = 5;
    public static final byte B_CURINDEX = 6;
    public static final byte B_DIR = 3;
    public static final byte B_W = 7;
    public static final byte B_H = 8;
    public static final byte B_ST_1 = 0;
    public static final byte B_ST_2 = 1;
    public static final byte B_ST_3 = 2;
    public static final byte B_ST_4 = 3;
    /**
     * Values of column B_DIR.
     */
    public static final byte B_DIR_L = 0;
    public static final byte B_DIR_R = 1;
    /**
     * Static block table chosen by init; null means the map has no blocks.
     */
    static short bloadData[][];
    /**
     * Field decoration attributes, one row per ID in decAttr_ column order; rows 8 and 10 are
     * empty, so only the other IDs can be looked up.
     */
    final int decAttr[][] = {
        {
            0, 33, 0, 0, 0, 0, 36, 0
        }, {
            1, 32, 0, 0, 0, 0, 36, 0
        }, {
            2, 19, 0, 0, 0, 0, 37, 0
        }, {
            3, 13, 0, 0, 82, 52, 38, 0
        }, {
            4, 14, 0, 0, 33, 52, 38, 0
        }, {
            5, 15, 0, 0, 0, 0, 39, 0
        }, {
            6, 17, 0, 0, 0, 0, 39, 0
        }, {
            7, 34, 0, 0, 0, 0, 39, 0
        }, new int[0], {
            9, 36, 0, 0, 66, 72, 39, 0
        }, new int[0], {
            11, 38, 0, 0, 0, 0, 39, 0
        }, {
            12, 39, 0, 0, 0, 0, 39, 0
        }, {
            13, 29, 0, 0, 66, 72, 39, 0
        }, {
            14, 37, 0, 0, 0, 0, 52, 0
        }, {
            15, 27, 0, 0, 226, 156, 40, 0
        }, {
            16, 28, 0, 0, 27, 69, 52, 0
        }
    };
    /**
     * Snow decoration attributes in the same column order, for IDs 0 to 5.
     */
    final int decAttr2[][] = {
        {
            0, 41, 0, 0, 180, 209, 40, 0
        }, {
            1, 11, 0, 0, 71, 46, 40, 0
        }, {
            2, 12, 0, 0, 45, 66, 40, 0
        }, {
            3, 20, 0, 0, 28, 44, 40, 0
        }, {
            4, 21, 0, 0, 33, 33, 40, 0
        }, {
            5, 35, 0, 0, 83, 68, 39, 0
        }
    };
    /**
     * Underground decoration attributes in the same column order, for IDs 0 to 4.
     */
    final int decAttr3[][] = {
        {
            0, 42, 0, 0, 96, 180, 40, 0
        }, {
            1, 31, 0, 0, 251, 85, 40, 0
        }, {
            2, 23, 0, 0, 31, 70, 40, 0
        }, {
            3, 22, 0, 0, 40, 57, 40, 0
        }, {
            4, 24, 0, 0, 28, 57, 40, 0
        }
    };
    /**
     * Palace decoration attributes in the same column order, for IDs 0 to 5.
     */
    final int decAttr4[][] = {
        {
            0, 42, 0, 0, 96, 180, 40, 0
        }, {
            1, 30, 0, 0, 58, 31, 40, 0
        }, {
            2, 26, 0, 0, 15, 41, 40, 0
        }, {
            3, 16, 0, 0, 57, 67, 40, 0
        }, {
            4, 25, 0, 0, 39, 58, 40, 0
        }, {
            5, 23, 0, 0, 31, 70, 40, 0
        }
    };
    final byte decAttr_ID;
    final byte decAttr_Img_ID;
    final byte decAttr_AdjustX;
    final byte decAttr_AdjustY;
    final byte decAttr_Img_W;
    final byte decAttr_Img_H;
    final byte decAttr_Layer;
    final byte decAttr_Index;
    final byte D_SHITOU2;
    final byte D_SHITOU1;
    final byte D_DASHU2;
    final byte D_CAO1;
    final byte D_CAO2;
    final byte D_CHELUN;
    final byte D_DASHU1;
    final byte D_SHUGAN;
    final byte D_BIRD;
    final byte D_SHUZHUANG;
    final byte D_TA1;
    final byte D_TA2;
    final byte D_QIZI;
    final byte D_SUISHI;
    final byte D_BING1;
    final byte D_BING2;
    final byte D_DENG1;
    final byte D_DENG2;
    final byte D_SHUIJING;
    final byte D_XUESHU;
    final byte D_ZZ;
    final byte D_SD;
    final byte D_DX;
    final byte D_DJ;
    final byte D_HB;
    final byte D_QQ;
    final byte D_LT;
    final byte D_D;
    final byte D_HT;
    final byte D_Dx2;
    final byte c_HB[][];
    final byte c_HT[][];
    final byte f_HB[][];
    /**
     * Animation mode for field decorations, switched among 0, 1 and 2 in drawDecorate; init seeds
     * it from GameEngine.nextInt(2).
     */
    byte DEC_STATUS;
    /**
     * Decoration rows for the current map, or null when readItemData read nothing.
     */
    short decCoor[][];
    byte decCoor_ID;
    byte decCoor_X;
    byte decCoor_Y;
    byte decCoor_Trans;
    byte decCoor_Index;
    int mapID;
    String mapName;
    String fileName;
    int weather;
    String music;
    /**
     * Background kinds tested in setMapBG and setMapFG and passed to GameSprite.initRoadLine.
     */
    public static final byte BG_野外 = 0;
    public static final byte BG_雪地 = 1;
    public static final byte BG_地下 = 2;
    public static final byte BG_皇宫 = 3;
    /**
     * Current background kind, from the BG property line.
     */
    static short bg;
    static int BGM;
    /**
     * Event and command waiting for finish, set by sender.
     */
    static Event event;
    static String command;
    static String areaName[] = {
        "", "", "", "", "\u5de8\u9e7f-1", "\u5de8\u9e7f-2", "\u5de8\u9e7f-3", "\u5de8\u9e7f\u5317\u90ca-1", "\u5de8\u9e7f\u5317\u90ca-2", "\u5de8\u9e7f\u5317\u90ca-3", 
        "\u957f\u5e73\u524d\u54e8-1", "\u957f\u5e73\u524d\u54e8-2", "\u957f\u5e73\u524d\u54e8-3", "\u957f\u5e73-1", "\u957f\u5e73-2", "\u98ce\u96ea\u5317\u56fd-1", "\u98ce\u96ea\u5317\u56fd-2", "\u5927\u6881\u5730\u754c-1", "\u5927\u6881\u5730\u754c-2", "\u54b8\u9633\u5173\u53e3-1", 
        "\u54b8\u9633\u5173\u53e3-2", "\u6b66\u5173\u4e4b\u4e1c-1", "\u6b66\u5173\u4e4b\u4e1c-2", "\u695a\u56fd\u53e4\u57ce", "\u957f\u5e73\u6d1e\u7a74-1", "\u957f\u5e73\u6d1e\u7a74-2", "\u53e4\u57ce\u5bc6\u5ba4", "\u5317\u56fd\u5173\u53e3", "\u9a8a\u5c71\u4e4b\u5317-1", 
        "\u9a8a\u5c71\u4e4b\u5317-2", "\u6b66\u5173-1", "\u6b66\u5173-2", "\u6b66\u5173\u4e4b\u5357-1", "\u6b66\u5173\u4e4b\u5357-2", "\u9a8a\u5c71\u4e4b\u5357-1", "\u9a8a\u5c71\u4e4b\u5357-2", "\u9a8a\u5c71", "\u51b0\u5c01\u738b\u5ea7", "\u963f\u623f\u5bab\u53e3-1", 
        "\u963f\u623f\u5bab\u53e3-2", "\u963f\u623f\u5bab\u5185-1", "\u963f\u623f\u5bab\u5185-2", "\u79e6\u5bab", "", "\u4e34\u6dc4\u57ce\u5916-1", "\u4e34\u6dc4\u57ce\u5916-2", "", "", "\u5546\u5e97", 
        "???", "???", "???", "???", "???", "???", "???", "???"
    };
    /**
     * Frame countdowns: while positive, setMap draws the red and white flash for deadTime or the
     * black and white strobe for superTime.
     */
    static int deadTime;
    static int superTime;

}
