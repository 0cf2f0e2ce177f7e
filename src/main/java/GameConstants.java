/*
 * Shared constants inherited by any class that implements this interface: screen size, fonts,
 * state and tab codes, and lookup tables for items, prices, levels, songs and unlocks. Every field
 * is implicitly public, static and final, including the tables declared only final. The arrays are
 * therefore created once when the interface is initialized and shared by all implementers, but
 * their elements remain writable. Tables line up by position: a row and index in itemNames matches
 * the same row and index in itemPrices for the first three rows.
 */
import javax.microedition.lcdui.Font;

public interface GameConstants {

    /** Full canvas size. */
    static final int SCREEN_WIDTH  = 240;
    /**
     * AnimationData.drawCharacter resets the clip to this full size after every draw, so the pair
     * must match the real canvas or later drawing gets cut short.
     */
    static final int SCREEN_HEIGHT = 320;

    /**
     * Created by Font.getFont when the interface is initialized. All three use the system face and
     * plain style and differ only in size.
     */
    static final Font FONT_SMALL  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static final Font FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    static final Font FONT_LARGE  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    static final int LINE_HEIGHT = 22;

    // DirectGraphics horizontal flip flag
    static final int DIRECT_FLAGS = 8192;

    /**
     * Shares the value 1 with STATE_PLAY, so a stored state of 1 reads as either.
     */
    static final int STATE_INIT  = 1;
    static final int PAD         = 16;
    static final int BLOCK_4     = 4;
    static final int BLOCK_8     = 8;
    static final int ITEM_SIZE   = 32;

    static final int NONE = -1;

    /**
     * States take 0 to 3, tab codes continue at 4 to 10 and sub codes at 11 to 30. The three
     * groups never collide, so one int can carry a code from any of them.
     */
    static final int STATE_IDLE  = 0;
    static final int STATE_PLAY  = 1;
    static final int STATE_PAUSE = 2;
    static final int STATE_OVER  = 3;

    static final int TAB_SHOP      = 4;
    static final int TAB_WARDROBE  = 5;
    static final int TAB_RANK      = 6;
    static final int TAB_OPTIONS   = 7;
    static final int TAB_HELP      = 8;
    static final int TAB_SOUND     = 9;
    static final int TAB_EXIT      = 10;


    /**
     * Each code is 11 plus an offset, and declaration order isn't numeric order (SUB_B is 16,
     * SUB_C is 12). SUB_S and SUB_T are both 29, so the 21 names cover 20 values, 11 to 30.
     */
    static final int SUB_A = 0+11;
    static final int SUB_B = 5+11;
    static final int SUB_C = 1+11;
    static final int SUB_D = 2+11;
    static final int SUB_E = 3+11;
    static final int SUB_F = 4+11;
    static final int SUB_G = 7+11;
    static final int SUB_H = 6+11;
    static final int SUB_I = 9+11;
    static final int SUB_J = 8+11;
    static final int SUB_K = 10+11;
    static final int SUB_L = 13+11;
    static final int SUB_M = 11+11;
    static final int SUB_N = 14+11;
    static final int SUB_O = 12+11;
    static final int SUB_P = 15+11;
    static final int SUB_Q = 16+11;
    static final int SUB_R = 17+11;
    static final int SUB_S = 18+11;
    static final int SUB_T = 18+11;
    static final int SUB_U = 19+11;



    static final int LEVEL_ONE =1;
    static final int LEVEL_TWO =2;
    static final int LEVEL_THREE =3;
    static final int LEVEL_FOUR =4;
    static final int LEVEL_FIVE =5;
    static final int LEVEL_SIX =6;
    static final int LEVEL_SEVEN =7;


    /**
     * DEFAULT_LEVEL is LEVEL_SIX, which is 6. MAX_LEVEL is 50, well beyond the seven named levels.
     */
    static final int DEFAULT_LEVEL = LEVEL_SIX;
    static final int MAX_LEVEL = 50;

    /**
     * Eleven rows of four, each row falling from left to right, and the last two rows are
     * identical. In rows 0 to 6 the second column is three quarters of the first, truncated, and
     * the third is half of the first: 150 gives 112 (112.5 truncated) and 75. Column 0 climbs by
     * 30 over rows 0 to 4 and by 100 from row 5 to row 9.
     */
    final int[][] pointsTable = {
            {120, 90,60,41},
            {150,112,75,52},
            {180,135,90,62},
            {210,157,105,73},
            {240,180,120,84},

            {540, 405,270,189},
            {640, 480,320,224},
            {740, 630,420,294},
            {840, 730,520,394},
            {940, 830,620,494},
            {940, 830,620,494}
        };

    /**
     * Seventy entries starting at 0. The largest, 2,000,000,000, is close to Integer.MAX_VALUE
     * (2,147,483,647), so adding more than 147,483,647 to it overflows int.
     */
    final int levelThresholds[] = {
    0,
    200000,660000,1280000,2040000,3050000,4969000,6900000,
    1005000,2545000,3710000,5900000,9120000,15370000,18650000,
    19960000,22305000,22685000,23100000,23545000,24035000,25560000,
    26120000,27725000,28370000,29055000,33780000,38555000,42370000,
    50230000,61135000,72085000,83085000,94135000,115230000,126380000,
    137575000,148825000,150120000,161475000,172880000,184340000,195850000,
    207420000,219045000,220725000,232465000,244260000,256110000,268025000,
    270000000,283000000,296500000,300000000,314000000,328500000,333500000,
    349000000,353000000,378500000,384000000,390000000,436500000,502500000,
    709000000,901600000,1023500000,1131500000,1240000000,2000000000
    };


    /**
     * Four rows of names, with non-ASCII characters written as Unicode escapes. Rows 0 and 1 hold
     * 64 names each in four blocks of 16. Within a block, the same four styles repeat for variants
     * 1 to 4, so index = block * 16 + (variant - 1) * 4 + style. For example, row 0 index 21 is
     * block 1, variant 2, style 1. Rows 2 and 3 hold four names each.
     */
    static final String[][] itemNames = new String[][]{
        {"M\u0169+k\u00ednh 1","T\u00F3c x\u00F9 1","T\u00F3c d\u1EF1ng 1",
         "M\u00E1i l\u1EC7ch 1",
                      "M\u0169+k\u00ednh 2","T\u00F3c x\u00F9 2","T\u00F3c d\u1EF1ng 2", "M\u00E1i l\u1EC7ch 2",
                      "M\u0169+k\u00ednh 3","T\u00F3c x\u00F9 3","T\u00F3c d\u1EF1ng 3", "M\u00E1i l\u1EC7ch 3",
                      "M\u0169+k\u00ednh 4","T\u00F3c x\u00F9 4","T\u00F3c d\u1EF1ng 4", "M\u00E1i l\u1EC7ch 4",
         "Kho\u00E1c d\u00E0i 1","Kho\u00E1c c\u1ED9c 1","Ph\u00F4ng c\u1ED9c 1","Ph\u00F4ng d\u00E0i 1",
                      "Kho\u00E1c d\u00E0i 2","Kho\u00E1c c\u1ED9c 2","Ph\u00F4ng c\u1ED9c 2","Ph\u00F4ng d\u00E0i 2",
                      "Kho\u00E1c d\u00E0i 3","Kho\u00E1c c\u1ED9c 3","Ph\u00F4ng c\u1ED9c 3","Ph\u00F4ng d\u00E0i 3",
                      "Kho\u00E1c d\u00E0i 4","Kho\u00E1c c\u1ED9c 4","Ph\u00F4ng c\u1ED9c 4","Ph\u00F4ng d\u00E0i 4",
         "B\u00F2 d\u00E0i 1","Hip hop 1","Ng\u1ED1 c\u1ED9c 1","Ng\u1ED1 d\u00E0i 1",
                      "B\u00F2 d\u00E0i 2","Hip hop 2","Ng\u1ED1 c\u1ED9c 2","Ng\u1ED1 d\u00E0i 2",
                      "B\u00F2 d\u00E0i 3","Hip hop 3","Ng\u1ED1 c\u1ED9c 3","Ng\u1ED1 d\u00E0i 3",
                      "B\u00F2 d\u00E0i 4","Hip hop 4","Ng\u1ED1 c\u1ED9c 4","Ng\u1ED1 d\u00E0i 4",
         "Sport 1","Puma 1","Bata 1","Gucci 1",
                      "Sport 2", "Puma 2","Bata 2","Gucci 2",
                      "Sport 3", "Puma 3","Bata 3","Gucci 3",
                      "Sport 4", "Puma 4","Bata 4","Gucci 4"
        },
        {"M\u0169 len 1","\u0110\u1EA7u vu\u00F4ng 1","\u0110eo b\u1EDDm 1","T\u00F3c \u00E9p 1",
              "M\u0169 len 2","\u0110\u1EA7u vu\u00F4ng 2","\u0110eo b\u1EDDm 2","T\u00F3c \u00E9p 2",
              "M\u0169 len 3","\u0110\u1EA7u vu\u00F4ng 3","\u0110eo b\u1EDDm 3","T\u00F3c \u00E9p 3",
              "M\u0169 len 4","\u0110\u1EA7u vu\u00F4ng 4","\u0110eo b\u1EDDm 4","T\u00F3c \u00E9p 4",
        "Kho\u00E1c l\u1EEDng 1","L\u1EEDng d\u00E0i 1","L\u1EEDng c\u1ED9c 1","Hai d\u00E2y 1",
              "Kho\u00E1c l\u1EEDng 2","L\u1EEDng d\u00E0i 2","L\u1EEDng c\u1ED9c 2","Hai d\u00E2y 2",
              "Kho\u00E1c l\u1EEDng 3","L\u1EEDng d\u00E0i 3","L\u1EEDng c\u1ED9c 3","Hai d\u00E2y 3",
              "Kho\u00E1c l\u1EEDng 4","L\u1EEDng d\u00E0i 4","L\u1EEDng c\u1ED9c 4","Hai d\u00E2y 4",
        "Ng\u1ED1 l\u1EEDng 1","B\u00F2 c\u1ED9c 1","Ng\u1ED1 c\u1ED9c 1","B\u00F2 loe 1",
              "Ng\u1ED1 l\u1EEDng 2","B\u00F2 c\u1ED9c 2","Ng\u1ED1 c\u1ED9c 2","B\u00F2 loe 2",
              "Ng\u1ED1 l\u1EEDng 3","B\u00F2 c\u1ED9c 3","Ng\u1ED1 c\u1ED9c 3","B\u00F2 loe 3",
              "Ng\u1ED1 l\u1EEDng 4","B\u00F2 c\u1ED9c 4","Ng\u1ED1 c\u1ED9c 4","B\u00F2 loe 4",
        "Cao g\u00F3t 1","Boot 1","Baby 1","Sport n\u1EEF 1",
              "Cao g\u00F3t 2", "Boot 2","Baby 2","Sport n\u1EEF 2",
              "Cao g\u00F3t 3", "Boot 3","Baby 3","Sport n\u1EEF 3",
              "Cao g\u00F3t 4", "Boot 4","Baby 4","Sport n\u1EEF 4",
        },
        {"Heo con","\u6015\u51B7\u4F01\u9E45","\u50B2\u9A84\u806A\u72AC","\u7231\u60C5\u8D1E\u5B50",
                       },
        {"V\u00e0ng","Tr\u1eafng","N\u00e2u","\u0110en"}
    };


    /**
     * Three rows that line up with itemNames rows 0 to 2 (64, 64 and 4 entries). itemNames row 3
     * has no price row, so itemPrices[3] throws ArrayIndexOutOfBoundsException. Within each block
     * of 16, a variant costs 1000 more than the previous variant of the same style: row 0 index 1
     * is 8000 and index 5 is 9000.
     */
    static final int[][] itemPrices = new int[][]{
        {9000,8000,7000,6000,
         10000,9000,8000,7000,
         11000,10000,9000,8000,
         12000,11000,10000,9000,
         15000,15000,14000,14000,
         16000,16000,15000,15000,
         17000,17000,16000,16000,
         18000,18000,17000,17000,
         5000,6000,8000,7000,
         6000,7000,9000,8000,
         7000,8000,10000,9000,
         8000,9000,11000,10000,
         12000,13000,11000,12000,
         13000,14000,12000,13000,
         14000,15000,13000,14000,
         15000,16000,14000,15000,
        },

        {9000,7000,8000,6000,
         10000,8000,9000,7000,
         11000,9000,10000,8000,
         12000,10000,11000,9000,
         15000,15000,14000,14000,
         16000,16000,15000,15000,
         17000,17000,16000,16000,
         18000,18000,17000,17000,
          5000,8000,7000,6000,
          6000,9000,8000,7000,
          7000,10000,9000,8000,
          8000,11000,10000,9000,
         12000,13000,12000,11000,
         13000,14000,13000,12000,
         14000,15000,14000,13000,
         15000,16000,15000,14000,
        },
        {16000,20000,18000,15000},
    };


    /**
     * Two parallel rows of 13, where column j of both rows describes the same entry. Row 0 stays
     * between 84 and 109, and row 1 between 112280 and 153180.
     */
    static final int[][] songTable = new int[][]{
                                {105,104,96,  102,
                                 100,92,99,   98,
                                 107,90,84,   109,
                                 100 },
                                {119050, 138020, 120000, 112280,
                                115060, 114050, 116110, 122130,
                                125180, 128000, 125210, 125220,
                                153180}
    };

    /**
     * Fifteen names; the last three are the same string.
     */
    static final String[] rankNames = new String[]{
        "h\u1ecdc vi\u00ean", "\u65b0\u624b","\u8857\u5934\u821e\u5458", "\u4f34\u821e\u5458",
        "\u4e1a\u4f59\u821e\u5458",
        "\u9886\u821e\u8005",
        "\u4e3b\u821e\u8e48\u5bb6",
        "\u804c\u4e1a\u821e\u5458",
        "\u8df3\u821e\u9ad8\u624b",
        "\u821e\u738b\u821e\u540e",
        "\u4e16\u754c\u660e\u661f", "b\u1eadc th\u1ea7y",
        "cao th\u1ee7","cao th\u1ee7","cao th\u1ee7"
    };


    /**
     * Eight rows of five values from 30 to 100. Every row ends at 100 and never decreases from
     * left to right, and every column never decreases downwards, so a later row never gives a
     * smaller value at the same position.
     */
    final int[][] successRates = {
            {30, 40, 80, 90, 100},
            {40, 70, 80, 90, 100},
            {50, 70, 80, 90, 100},
            {60, 70, 90, 95, 100},
            {60, 80, 90, 100, 100},
            {70, 80, 90, 100, 100},
            {80, 90, 100, 100, 100},
            {90, 100, 100, 100, 100},
 };

    /**
     * Four pairs of strings; rows 1 to 3 share the same second string.
     */
    final String[][] announcements = {
            {"\u606d\u559c\u60a8\u6709\u65b0\u7684\u5ba0\u7269\u51fa\u73b0", "\u8bf7\u5230\u5546\u57ce\u91cc\u8d2d\u4e70"},
            {"\u0110\u00e3 xu\u1ea5t hi\u1ec7n b\u1EA3n nh\u1EA1c m\u1edbi", "L\u1EF1a ch\u1ECDn l\u00FAc b\u1EAft \u0111\u1EA7u nh\u1EA3y"},
            {"\u606d\u559c\u60a8\u6709\u65b0\u7684\u6a21\u5f0f\u51fa\u73b0", "L\u1EF1a ch\u1ECDn l\u00FAc b\u1EAft \u0111\u1EA7u nh\u1EA3y"},
            {"\u606d\u559c\u60a8\u6709\u65b0\u7684\u573a\u666f\u51fa\u73b0", "L\u1EF1a ch\u1ECDn l\u00FAc b\u1EAft \u0111\u1EA7u nh\u1EA3y"}
        };

    /**
     * Four ascending lists of lengths 3, 11, 4 and 2. Row 1 runs from 2 in steps of 5 and ends at
     * 52.
     */
    final int[][] unlockLevels = {
        {12, 24, 36},
        {2, 7, 12, 17, 22, 27, 32, 37, 42, 47, 52},
        {5, 11, 16, 21},
        {10, 20}
    };
}
