import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable, GameConstants {
    int[][] slotStats = new int[3][4];
    int[][] slotAttributes = new int[3][7];
    int[][] slotRecords = new int[3][5];
    String[] slotNames = {"", "", ""};
    int tick = 0;
    String hastag = "";
    long[] crcTable = new long[256];
    int crcTableReady = 0;
    byte[] pngBuffer;
    public static int CHECK_0 = 33837;
    public static int CHECK_1 = 33837;
    public static int CHECK_2 = 64578;
    public static int CHECK_3 = 24275;
    public static int CHECK_4 = 55889;
    public static int CHECK_5 = 41954;
    public static int CHECK_7 = 57143;

    public void drawOutlinedChar(Graphics g, char c, int x, int y, int position, int width,int color) {
        if(CHECK_0!=CheckTable.VALUES[0]){
            return;
        }
        g.setColor(color & (tick%255)*1048575+(tick%255)*4095+(tick%255)*15);
        // Four one-pixel offsets form the outline before the centre copy is drawn.
        g.drawString(""+c, x - 1, y + 0, position);
        g.drawString(""+c, x + 1, y + 0, position);
        g.drawString(""+c, x + 0, y + 1, position);
        g.drawString(""+c, x + 0, y - 1, position);
        g.drawString(""+c, x, y, position);
    }
//type=0 large, type=1 medium, otherwise small
    public void setFontSize(Graphics g,int type){
        if(CHECK_0!=CheckTable.VALUES[0]){
            return;
        }
        if (type == 0) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        } else if (type == 1) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        } else {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        }
    }
    public void drawOutlinedString2(Graphics g, String str, int x, int y, int position, int color, int color2) {
        if(CHECK_3!=CheckTable.VALUES[3]){
            return;
        }
        // Draws the eight neighbours plus one extra at (-2, +2) in color, then the centre in
        // color2 last so it sits on top.
        g.setColor(color);
        g.drawString(str, x - 1, y + (0 - 1), position);
        g.drawString(str, x, y + (0 - 1), position);
        g.drawString(str, x + 1, y + (0 - 1), position);
        g.drawString(str, x - 1, y + (0 + 1), position);
        g.drawString(str, x, y + (0 + 1), position);
        g.drawString(str, x + 1, y + (0 + 1), position);
        g.drawString(str, x - 1, y + 0, position);
        g.drawString(str, x + 1, y + 0, position);
        g.drawString(str, x - 2, y + (0 + 2), position);
        g.setColor(color2);
        g.drawString(str, x, y + 0, position);

    }

    public void drawDirectImage(Graphics g, Image img, int x, int y, int anchor, int manipulation) {
        if (CHECK_7 != CheckTable.VALUES[7]) {
            return;
        }
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.drawImage(img, x, y, anchor, manipulation);
    }

    public int cycleIndex(int min, int max, int curr) {
        if (CHECK_2 != CheckTable.VALUES[2]) {
            return 0;
        }
        // Wraps to min after max. Example: min 0, max 2 gives 0→1→2→0.
        if (curr < max) {
            curr++;
        } else {
            curr = min;
        }
        return curr;
    }

    // Replaces matching palette colours of an indexed PNG and rewrites the CRC of its PLTE chunk.
    public Image recolorPng(byte[] data, int offset, int length, int[] colour, int[] RP) {
        if(CHECK_7!=CheckTable.VALUES[7]){
            return null;
        }
        byte[] CLL = null;

        int V = 0;
        int sizeOne = 0;

        pngBuffer = new byte[length];
        sizeOne = readBytes(data, offset, length) - 1;

        // Byte 25 is the IHDR colour type (8-byte signature, 8-byte chunk header, then width,
        // height and bit depth); 3 means indexed colour, the only kind with a PLTE palette to
        // rewrite.
        int colourType = pngBuffer[25];
        if (colourType != 3) {
            return null;
        }

        for (int i = 25; i < pngBuffer.length ; i++) {
            // These bytes are the ASCII chunk type "PLTE"; V ends up at its first letter.
            if (pngBuffer[i] == 80 &&pngBuffer[i+1] == 76 && pngBuffer[i + 2] == 84 && pngBuffer[i + 3] == 69) {
                V = i;
                i=pngBuffer.length+1;
            }
        }

        // Only the byte just before the type (the low byte of the chunk length) sets the size; CLL
        // holds the type plus palette data, which is exactly what the PNG chunk CRC covers.
        CLL = new byte[4 + pngBuffer[V - 1]];

        for (int i = 0; i < CLL.length; i++) {
            CLL[i] = pngBuffer[V + i];
        }

        // Palette entries are 3-byte RGB triples; colour[k] and RP[k] are parallel, and the first
        // matching colour wins.
        for (int i = V + 4; i < V + CLL.length; i = i + 3) {
            for (int k = 0; k < colour.length; k++) {

                if (pngBuffer[i] == colourCH(colour[k], 0) && pngBuffer[i + 1] == colourCH(colour[k], 1) && pngBuffer[i + 2] == colourCH(colour[k], 2)) {

                    CLL[-V + i] = colourCH(RP[k], 0);
                    pngBuffer[V + (-V + i)] = colourCH(RP[k], 0);
                    CLL[-V + i + 1] = colourCH(RP[k], 1);
                    pngBuffer[V + (-V + i) + 1] = colourCH(RP[k], 1);
                    CLL[-V + i + 2] = colourCH(RP[k], 2);
                    pngBuffer[V + (-V + i) + 2] = colourCH(RP[k], 2);
                    // Ends the inner loop so an entry is replaced at most once.
                    k = colour.length + 1;
                }
            }


        }

        // The CRC sits right after the chunk data and is stored big-endian.
        int crcPos = V + CLL.length;
        long CRC = crc32(CLL, CLL.length);
        long t = ((CRC & 0xFF000000) >> 24);
        pngBuffer[crcPos] = (byte) t;
        t = ((CRC & 0x00FF0000) >> 16);
        pngBuffer[crcPos + 1] = (byte) t;
        t = ((CRC & 0x0000FF00) >> 8);
        pngBuffer[crcPos + 2] = (byte) t;
        t = (CRC & 0x000000FF);
        pngBuffer[crcPos + 3] = (byte) t;

        // sizeOne + 1 is the byte count readBytes reported.
        return Image.createImage(pngBuffer, 0, sizeOne + 1);

    }
    public int readBytes(byte[] data, int offset, int requiredByteCount) {
        if (CHECK_5 != CheckTable.VALUES[5]) {
            return 0;
        }
        try {
            InputStream in = null;
            in = new ByteArrayInputStream(data, offset, requiredByteCount);
            int readByteCount = 0;
            // Fills pngBuffer, so it must be allocated before this call; -1 is returned on any
            // exception.
            readByteCount = in.read(pngBuffer);
            in.close();
            return readByteCount;
        } catch (Exception ex) {
            return -1;
        }
    }

    public byte colourCH(int colour, int component) {
        if(CHECK_1!=CheckTable.VALUES[1]){
            return 0;
        }
        byte returned = 0;

        // Extracts one channel of a 0xRRGGBB int; any other component gives 0. Example: 0x12AB34
        // with component 1 gives 0xAB, stored as the signed byte -85.
        switch (component) {
            case 0:
                returned = (byte) ((colour & 0x00FF0000) >> 16);    //R
                break;
            case 1:
                returned = (byte) ((colour & 0x0000FF00) >> 8);   //G
                break;
            case 2:
                returned = (byte) (colour & 0x000000FF);     //B
                break;
        }
        return returned;
    }

    public long crc32(byte[] data, int size) {
        if (CHECK_7 != CheckTable.VALUES[7]) {
            return 0;
        }
        // Standard CRC-32 framing: start with all ones and invert the result.
        return updateCrc(0xFFFFFFFFL, data, size) ^ 0xFFFFFFFFL;
    }

    public void initCrcTable() {
        if(CHECK_2!=CheckTable.VALUES[2]){
            return;
        }
        long c;

        for (int n = 0; n < 256; n++) {
            c = n;

            for (int k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    // 0xEDB88320 is the bit-reversed CRC-32 polynomial, used with the
                    // right-shifting table method.
                    c = 0xEDB88320L ^ (c >> 1);
                } else {
                    c = c >> 1;
                }
            }

            crcTable[n] = c;
        }

        crcTableReady = 1;
    }

    public long updateCrc(long crc, byte[] data, int size) {
        if(CHECK_5!=CheckTable.VALUES[5]){
            return 0;
        }
        long c = crc;
        int n;

        // The table is built lazily on first use and only once.
        if (crcTableReady == 0) {
            initCrcTable();
        }

        for (n = 0; n < size; n++) {
            // data[n] is sign-extended when XORed, but the & 0xFF keeps only the low eight bits,
            // so the table index stays in 0..255.
            c = crcTable[(int) (c ^ data[n]) & 0xFF] ^ (c >> 8);
        }

        return c;

    }

    public void saveData() {
        if(CHECK_4!=CheckTable.VALUES[4]){
            return;
        }
        String sbuf = "";
         // Each slot becomes name|4 stats|7 attributes|5 records followed by ";"; an empty slot
         // writes just ";".
         for (int i = 0; i < 3; i++) {
            if (!slotNames[i].equals("")) {

                System.out.println(i + slotNames[i]);
                sbuf += slotNames[i];
                for (int j = 0; j < slotStats[i].length; j++) {
                    sbuf += "|" + slotStats[i][j];
                }
                for (int j = 0; j < slotAttributes[i].length; j++) {
                    sbuf += "|" + slotAttributes[i][j];
                }
                for (int j = 0; j < slotRecords[i].length; j++) {
                    sbuf += "|" + slotRecords[i][j];
                }


            }
            sbuf += ";";

        }
        // The hastag goes after the three slots as its own ";"-ended segment.
        if(hastag!=""){
            sbuf+=hastag+";";
        }

        try {
            System.out.println(sbuf);
            writeRecord(sbuf.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();

        }

    }

    public void writeRecord(byte[] data) {
        if(CHECK_2!=CheckTable.VALUES[2]){
            return;
        }
        RecordStore rs = null;
        try {
            // The store is created if absent; all data lives in record 1.
            rs = RecordStore.openRecordStore("dance1", true);
            /* add the record if the store is empty, otherwise overwrite it */
            if (rs.getNumRecords() <= 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void loadData() {
        if(CHECK_4!=CheckTable.VALUES[4]){
            return;
        }
        RecordStore rs = null;
        try {
        rs = RecordStore.openRecordStore("dance1", true);
        if (rs.getNumRecords()==0)//no save
            return;

           byte b[] = rs.getRecord(1);
           rs.closeRecordStore();
          if (b.length > 0) {
               String[] endDate= new String[19];
               for (int i = 0; i < endDate.length ; i++) {
                    endDate[i]="";
                }

                int j=0;
                int k=0;
               String KLD = new String(b, "UTF-8");
               System.out.println(KLD);
               char[] ch =KLD.toCharArray();
               for (int i = 0; i < ch.length; i++) {
                   if (ch[i] == ';') {
                        // A first field longer than four characters is read as the hastag, not a
                        // slot name.
                        if (endDate[0].length() > 4) {//hastag
                            hastag += endDate[0];
                        } else if (!endDate[0].equals("")) {
                            slotNames[j] = endDate[0];
                            for (int o = 0; o < slotStats[j].length; o++) {
                                // Field indices follow the save layout: 1-4 stats, 5-11
                                // attributes, 12-16 records.
                                slotStats[j][o] = Integer.parseInt(endDate[1 + o]);
                            }
                            for (int o = 0; o < slotAttributes[j].length; o++) {
                                slotAttributes[j][o] = Integer.parseInt(endDate[5 + o]);
                            }
                            for (int o = 0; o < slotRecords[j].length; o++) {
                                slotRecords[j][o] = Integer.parseInt(endDate[12 + o]);
                            }
                            j++;
                             k=0;
                              for (int o = 0; o < endDate.length ; o++) {
                                  endDate[o]="";
                              }
                        }

                    } else if (ch[i] == '|') {
                        // k stops at the last field, so any extra fields are appended into it.
                        if (k < endDate.length - 1) {
                            k++;
                        }
                    } 
                        else {
                        endDate[k] += ch[i];
                    }

               }
          }
        } 
          catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
}
