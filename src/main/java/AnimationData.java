/*
 * Loads a layered character sprite, one body sheet plus four clothing layers, from PNG sheets and
 * binary tables of shorts, then draws any frame of an animation sequence, plain or mirrored. The
 * constructor copies seven selector ints and loads at once: first the body sheet and the /00.dat
 * tables, then each layer's sheet and table in its own try, so a failing layer leaves only its own
 * slot null. drawCharacter maps a sequence step to a clothFrames row, then to frameRects and the
 * per-layer tables, and clips to each piece before drawing it. loadResources, drawCharacter,
 * drawClothPart and getCenterX each return early when their guard field differs from a
 * CheckTable.values entry.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationData implements GameConstants {

    /**
     * Copied selectors: [0] picks a folderPrefixes entry and so must be 0 or 1, [1] is spliced
     * into the body sheet name, and [2] to [5] choose the sheets for layers 0 to 3.
     */
    int[] params = new int[7];
    /**
     * Stays empty unless loading the body sheet or /00.dat throws; it then holds that exception's
     * text. Layer failures are only printed.
     */
    String loadError = "";
    String[] folderPrefixes = {"/m", "/w"};

    Image bodyImage;
    /**
     * One sheet for each of layers 0 to 3. A slot stays null when its layer fails to load, and the
     * draw loops catch the resulting exception so the other layers still appear.
     */
    Image[] clothImages;

    /**
     * For each frame: [0] and [1] are the width and height of the body clip, and [2] and [3] are
     * the frame's top-left corner inside bodyImage.
     */
    public short[][] frameRects;
    public short[][] clothFrames;
    /**
     * Ragged: one row per animation, and each row is a list of clothFrames indexes whose length
     * comes from the file.
     */
    public short[][] sequences;
    /**
     * For each layer and frame: [0] and [1] are the clip width and height, and [2] and [3] are the
     * frame's top-left corner inside clothImages[i].
     */
    public short[][][] clothSizes;
    /**
     * For each layer and frame, the layer sits off[0] - off[2] across and off[1] - off[3] down
     * from the body's clip origin. Both draw paths only ever use these differences.
     */
    public short[][][] clothOffsets;

    /**
     * Number of rows in sequences. It stays 0 until /00.dat has been read up to that count.
     */
    public int sequenceCount = 0;

    public int unusedCount;
    /**
     * guard8, guard10 and guard13 are compared against the CheckTable.values entry with the same
     * index. Because they are mutable statics, changing one turns the matching method into a
     * silent no-op for every instance.
     */
    public static int guard8 = 11234;
    public static int guard9 = 63440;
    public static int guard10 = 10576;
    public static int guard11 = 12773;
    public static int guard12 = 51598;
    public static int guard13 = 24819;

    /**
     * p must hold at least seven ints, or the copy throws ArrayIndexOutOfBoundsException. Loading
     * runs synchronously inside the constructor.
     */
    public AnimationData(int[] p) {
        for (int i = 0; i < 7; i++) {
            params[i] = p[i];
        }
        loadResources();
    }

    /**
     * Does nothing unless guard10 equals CheckTable.values[10].
     */
    public void loadResources() {
        if (guard10 != CheckTable.values[10]) {
            return;
        }

        // Any failure here lands in the catch and leaves whichever arrays were already built. This
        // includes a missing resource: getResourceAsStream then yields null and the first read
        // throws.
        try {
            bodyImage = Image.createImage("/body" + params[1] + ".png");
            // /00.dat is the same for every params value; only the body sheet varies, with
            // params[1].
            InputStream is = getClass().getResourceAsStream("/00.dat");
            DataInputStream dis = new DataInputStream(is);
            
            // File layout: an unsigned 16-bit count followed by that many records of four signed
            // shorts, read big-endian by DataInputStream.
            int rectCount = dis.readUnsignedShort();
            frameRects = new short[rectCount][4];
            for (int i = 0; i < rectCount; i++) {
                frameRects[i][0] = dis.readShort();
                frameRects[i][1] = dis.readShort();
                frameRects[i][2] = dis.readShort();
                frameRects[i][3] = dis.readShort();
            }

            // The second block has the same layout and fills clothFrames; rectCount is reused as a
            // plain counter.
            rectCount = dis.readUnsignedShort();
            clothFrames = new short[rectCount][4];
            for (int i = 0; i < rectCount; i++) {
                clothFrames[i][0] = dis.readShort();
                clothFrames[i][1] = dis.readShort();
                clothFrames[i][2] = dis.readShort();
                clothFrames[i][3] = dis.readShort();
            }

            // Third block: the sequence count, then for each sequence its own length followed by
            // that many shorts, so rows can differ in length.
            sequenceCount = dis.readUnsignedShort();
            sequences = new short[sequenceCount][];
            
            for (int i = 0; i < sequenceCount; i++) {
                rectCount = dis.readUnsignedShort();
                sequences[i] = new short[rectCount];
                for (int j = 0; j < rectCount; j++) {
                    sequences[i][j] = dis.readShort();
                }
            }

            System.out.println("load body ok ......1");
            dis.close();
        } catch (Exception e) {
            loadError = e.toString();
            System.out.println("load body error ......1" + e);
        }

        // Allocated whatever the outcome of the body load. Each of the four layers then loads
        // independently.
        clothSizes = new short[4][][];
        clothOffsets = new short[4][][];
        clothImages = new Image[4];
        
        for (int i = 0; i < 4; i++) {
            try {
                // The sheet name is the prefix, v % 4, v / 4 and then the layer. For example,
                // params[0] = 1 and params[3] = 6 for layer 1 give "/w21-1.png".
                clothImages[i] = Image.createImage(folderPrefixes[params[0]] 
                        + (params[i + 2] % 4) + (params[i + 2] / 4) 
                        + "-" + i + ".png");
                
                // The table name leaves out v / 4, so sheets with the same v % 4 share one table.
                // The example above reads "/w2-1.dat".
                InputStream is = getClass().getResourceAsStream(
                        folderPrefixes[params[0]] + (params[i + 2] % 4) 
                        + "-" + i + ".dat");
                DataInputStream dis = new DataInputStream(is);
                
                int count = dis.readUnsignedShort();
                clothSizes[i] = new short[count][4];
                for (int j = 0; j < count; j++) {
                    clothSizes[i][j][0] = dis.readShort();
                    clothSizes[i][j][1] = dis.readShort();
                    clothSizes[i][j][2] = dis.readShort();
                    clothSizes[i][j][3] = dis.readShort();
                }
                System.out.println("ok4");
                
                // Records are stored in the file in the order [2],[3],[0],[1], so the first pair
                // read lands in columns 2 and 3.
                count = dis.readUnsignedShort();
                clothOffsets[i] = new short[count][4];
                for (int j = 0; j < count; j++) {
                    clothOffsets[i][j][2] = dis.readShort();
                    clothOffsets[i][j][3] = dis.readShort();
                    clothOffsets[i][j][0] = dis.readShort();
                    clothOffsets[i][j][1] = dis.readShort();
                }
                
                dis.close();
                System.out.println("load cloth ok ......" + i);
                
            } catch (Exception e) {
                // The failure is only printed; this layer's image or tables stay null.
                System.out.println("load cloth error ...... " + e);
            }
        }
    }

    /**
     * Draws nothing unless guard8 equals CheckTable.values[8]. sequences[animType][frameIdx]
     * selects a clothFrames row: [0] is negative for a mirrored frame, [1] and [2] are offsets
     * from x and y, and [3] indexes frameRects and each layer's tables.
     */
    public void drawCharacter(Graphics g, int animType, int frameIdx, int x, int y) {
        if (guard8 != CheckTable.values[8]) {
            return;
        }

        // Throws if animType or frameIdx is out of range, and throws NullPointerException if the
        // body tables never loaded. The sign of column 0 chooses between plain and mirrored
        // drawing.
        if (clothFrames[sequences[animType][frameIdx]][0] >= 0) {
            // The clip confines drawing to one frame. For example, cf[1] = 10, cf[2] = 5 and a 20
            // by 40 rect give the window x+10 to x+30 across and y+5 to y+45 down.
            g.setClip(
                x + clothFrames[sequences[animType][frameIdx]][1],
                y + clothFrames[sequences[animType][frameIdx]][2],
                frameRects[clothFrames[sequences[animType][frameIdx]][3]][0],
                frameRects[clothFrames[sequences[animType][frameIdx]][3]][1]
            );
            
            // Anchor 20 is TOP|LEFT. The sheet is shifted so that its pixel (rect[2], rect[3])
            // lands on the clip's corner; with rect[2] = 60 the sheet's left edge sits at x + 10 -
            // 60 = x - 50.
            g.drawImage(
                bodyImage,
                x - frameRects[clothFrames[sequences[animType][frameIdx]][3]][2] 
                    + clothFrames[sequences[animType][frameIdx]][1],
                y - frameRects[clothFrames[sequences[animType][frameIdx]][3]][3] 
                    + clothFrames[sequences[animType][frameIdx]][2],
                20
            );
            
            // Layer 3 is drawn first and layer 0 last, so layer 0 ends up on top. The empty catch
            // skips any layer whose image or tables are null or lack this frame.
            for (int i = 3; i >= 0; i--) {
                try {
                    // Example: cf[1] = 10, off[0] = 4 and off[2] = 1 put the window's left edge at
                    // x + 4 - (1 - 10) = x + 13.
                    g.setClip(
                        x + clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][0]
                            - (clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][2]
                                - clothFrames[sequences[animType][frameIdx]][1]),
                        y + clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][1]
                            - (clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][3]
                                - clothFrames[sequences[animType][frameIdx]][2]),
                        clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][0],
                        clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][1]
                    );
                    
                    // Placed like the body: the sheet is pulled left and up by clothSizes [2] and
                    // [3], so the frame's pixels fall inside that window.
                    g.drawImage(
                        clothImages[i],
                        x - clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][2]
                            + clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][0]
                            - (clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][2]
                                - clothFrames[sequences[animType][frameIdx]][1]),
                        y - clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][3]
                            + clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][1]
                            - (clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][3]
                                - clothFrames[sequences[animType][frameIdx]][2]),
                        20
                    );
                } catch (Exception ex) {
                }
            }
        } else {
            // mirrored frame: drawn horizontally flipped
            g.setClip(
                x + clothFrames[sequences[animType][frameIdx]][1]
                    - frameRects[clothFrames[sequences[animType][frameIdx]][3]][0],
                y + clothFrames[sequences[animType][frameIdx]][2],
                frameRects[clothFrames[sequences[animType][frameIdx]][3]][0],
                frameRects[clothFrames[sequences[animType][frameIdx]][3]][1]
            );
            
            // The mirrored window ends at x + cf[1] instead of starting there, because the flipped
            // frame grows leftwards. Anchor 24 is TOP|RIGHT, so sheet column rect[2] lands on x +
            // cf[1]. Example: cf[1] = 10, rect[2] = 30 and width 20 show sheet columns 30 to 50
            // between x + 10 and x - 10.
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            dg.drawImage(
                bodyImage,
                x + clothFrames[sequences[animType][frameIdx]][1]
                    + frameRects[clothFrames[sequences[animType][frameIdx]][3]][2],
                y + clothFrames[sequences[animType][frameIdx]][2]
                    - frameRects[clothFrames[sequences[animType][frameIdx]][3]][3],
                24,
                DIRECT_FLAGS
            );
            
            // Layers are mirrored the same way: the horizontal offset off[0] - off[2] is
            // subtracted instead of added, while the vertical placement matches the plain path.
            for (int i = 3; i >= 0; i--) {
                try {
                    drawClothPart(
                        g,
                        clothImages[i],
                        clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][2],
                        clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][3],
                        clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][0],
                        clothSizes[i][clothFrames[sequences[animType][frameIdx]][3]][1],
                        x - (clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][0]
                                - clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][2])
                            + clothFrames[sequences[animType][frameIdx]][1],
                        y + clothFrames[sequences[animType][frameIdx]][2]
                            - (clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][3]
                                - clothOffsets[i][clothFrames[sequences[animType][frameIdx]][3]][1]),
                        24,
                        DIRECT_FLAGS
                    );
                } catch (Exception ex) {
                    // Unlike in the plain path, a failing layer here writes the exception text in
                    // white at (10, 10), anchored TOP|LEFT.
                    g.setColor(0xffffff);
                    g.drawString(ex.toString(), 10, 10, 20);
                }
                dg = null;
            }
        }
        
        // Restores the full-screen clip so that later drawing on g isn't confined to the last
        // frame window.
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /**
     * Clips a width-by-height window ending at x, then draws the flipped sheet anchored TOP|RIGHT.
     * The ninth argument is ignored. Does nothing unless guard10 equals CheckTable.values[10].
     */
    public void drawClothPart(Graphics g, Image clothImage, 
            int frameX, int frameY, int width, int height, 
            int x, int y, int unused, int flags) {
        if (guard10 != CheckTable.values[10]) {
            return;
        }
        
        // Example: x = 50 and width 12 give clip columns 38 to 49.
        g.setClip(x - width, y, width, height);
        
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // TOP|RIGHT combined with the flip puts sheet column frameX at x, so the frame fills the
        // window leftwards. The flags come from the caller; drawCharacter passes DIRECT_FLAGS.
        dg.drawImage(clothImage, x + frameX, y - frameY, 24, flags);
    }

    /**
     * Returns the horizontal centre of a frame relative to x, or 0 when guard13 differs from
     * CheckTable.values[13].
     */
    public int getCenterX(int animType, int frameIdx) {
        if (guard13 != CheckTable.values[13]) {
            return 0;
        }

        // A plain frame extends right from cf[1] and a mirrored one extends left, so half the
        // width is added or subtracted. With cf[1] = 10 and width 21, the result is 20 plain and 0
        // mirrored, since 21 / 2 truncates to 10.
        if (clothFrames[sequences[animType][frameIdx]][0] >= 0) {
            return clothFrames[sequences[animType][frameIdx]][1]
                + frameRects[clothFrames[sequences[animType][frameIdx]][3]][0] / 2;
        } else {
            return clothFrames[sequences[animType][frameIdx]][1]
                - frameRects[clothFrames[sequences[animType][frameIdx]][3]][0] / 2;
        }
    }
}
