/*
 * Loads shop character images and per-part drawing offsets from resources, then draws either a
 * whole character or a single part. The constructor calls loadImages, which fills bodyImages,
 * partImages and offsets from the two .dat resources, and both draw methods read those arrays.
 * Each method runs only when its static guard equals the matching CheckTable.values entry. Any
 * exception during loading is swallowed, so the arrays may be left null or partly filled.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShopItemRenderer
implements GameConstants
{

    public ShopItemRenderer()
    {
        loadImages();
    }

    public void loadImages()
    {
        // Skip work unless the integrity guard matches its table entry
        if(initGuard14 != CheckTable.values[14])
            return;
        try
        {
            partImages = new Image[2][4][4][4];
            bodyImages = new Image[2][4];
            for(int i = 0; i < 2; i++)
            {
                for(int j = 0; j < 4; j++)
                    bodyImages[i][j] = Image.createImage((new StringBuffer()).append(pathPrefixes[i]).append("body").append(j).append(".png").toString());

            }

            for(int k = 0; k < 2; k++)
            {
                for(int l = 0; l < 4; l++)
                    for(int i1 = 0; i1 < 4; i1++)
                        for(int j1 = 0; j1 < 4; j1++)
                            partImages[k][l][i1][j1] = Image.createImage((new StringBuffer()).append(pathPrefixes[k]).append(j1).append(i1).append("-").append(l).append(".png").toString());

            }

            DataInputStream datainputstream = null;
            InputStream inputstream = getClass().getResourceAsStream("/shop_0.dat");
            datainputstream = new DataInputStream(inputstream);
            // Offsets are indexed by set, part id mod 4, slot, then x or y. Each .dat resource
            // supplies 16 pairs of shorts, with the outer loop running over the id index.
            offsets = new short[2][4][4][2];
            for(int l1 = 0; l1 < 4; l1++)
            {
                for(int j2 = 0; j2 < 4; j2++)
                {
                    offsets[0][l1][j2][0] = datainputstream.readShort();
                    offsets[0][l1][j2][1] = datainputstream.readShort();
                }

            }

            datainputstream.close();
            inputstream = getClass().getResourceAsStream("/shop_1.dat");
            datainputstream = new DataInputStream(inputstream);
            for(int i2 = 0; i2 < 4; i2++)
            {
                for(int k2 = 0; k2 < 4; k2++)
                {
                    offsets[1][i2][k2][0] = datainputstream.readShort();
                    offsets[1][i2][k2][1] = datainputstream.readShort();
                }

            }

            datainputstream.close();
        }
        catch(Exception _ex) { }
    }

    /**
     * parts[0] selects the set and parts[1] the body variant. parts[2] to parts[5] hold the part
     * ids for slots 0 to 3, and a negative id skips that slot. A part id p picks image [p/4][p%4]
     * and offset row p%4, so p=6 uses image [1][2] and offset row 2.
     */
    public void drawCharacter(Graphics g, int parts[], int x, int y)
    {
        if(initGuard14 != CheckTable.values[14])
            return;
        y += 89;
        // Anchor 36 is BOTTOM|LEFT, so the body's lower-left corner sits at y+89. Each part uses
        // anchor 20 (TOP|LEFT) at its offset.
        g.drawImage(bodyImages[parts[0]][parts[1]], x, y, 36);
        // Slots are drawn from 3 down to 0, so slot 0 ends up on top.
        if(parts[5] >= 0)
            g.drawImage(partImages[parts[0]][3][parts[5] / 4][parts[5] % 4], x + offsets[parts[0]][parts[5] % 4][3][0], y + offsets[parts[0]][parts[5] % 4][3][1], 20);
        if(parts[4] >= 0)
            g.drawImage(partImages[parts[0]][2][parts[4] / 4][parts[4] % 4], x + offsets[parts[0]][parts[4] % 4][2][0], y + offsets[parts[0]][parts[4] % 4][2][1], 20);
        if(parts[3] >= 0)
            g.drawImage(partImages[parts[0]][1][parts[3] / 4][parts[3] % 4], x + offsets[parts[0]][parts[3] % 4][1][0], y + offsets[parts[0]][parts[3] % 4][1][1], 20);
        if(parts[2] >= 0)
            g.drawImage(partImages[parts[0]][0][parts[2] / 4][parts[2] % 4], x + offsets[parts[0]][parts[2] % 4][0][0], y + offsets[parts[0]][parts[2] % 4][0][1], 20);
        g.setColor(0xffffff);
    }

    public void drawPart(Graphics g, int partType, int partId, int x, int y, int parts[])
    {
        if(initGuard15 != CheckTable.values[15])
            return;
        y -= 5;
        // The body is shifted back by this part's offset, so the part drawn at (x, y-5) lands
        // where it would sit on the body.
        g.drawImage(bodyImages[parts[0]][parts[1]], x - offsets[parts[0]][partId % 4][partType][0], y - offsets[parts[0]][partId % 4][partType][1], 36);
        g.drawImage(partImages[parts[0]][partType][partId / 4][partId % 4], x, y, 20);
    }

    String pathPrefixes[] = {
        "/sm", "/sw"
    };
    Image bodyImages[][];
    Image partImages[][][][];
    public short offsets[][][][];
    String text = "";
    public static int initGuard14 = 24104;
    public static int initGuard15 = 20867;
    public static int initGuard16 = 12773;
    public static int initGuard17 = 63440;
}
