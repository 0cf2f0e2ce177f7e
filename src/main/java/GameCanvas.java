import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * 游戏主引擎界面
 *
 * Canvas for the menus and the tutorial. stage selects the tutorial step, and dialogPage is reused
 * as a per-stage sub-state.
 *
 * It draws the menus, slot select, screen transitions and the in-game view. menuCursor
 * selects the current sub-phase and transitionStep counts the frames of the running transition.
 *
 * drawSpritePattern draws the sprites of the current pattern and step; all of its input comes from
 * the static fields spritePattern and patternStep.
 *
 * 游戏界面组件
 *
 * One touch handler driven by screenState, plus per-slot character data for three
 * save slots. Each method first compares one of the guardKey fields with its CheckTable entry and
 * does nothing (draws nothing) when they differ.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {

    public Display display;
    public Thread thread;
    public Midlet midlet;
    /**
     * This starts at -2 and first changes when the constructor calls changeState(-1). Until then,
     * tick and paint see -2.
     */
    public static int screenState = -2;

    public Image[] bgImages;

    public Image[] zooImages;

    public Image[] pushImages;

    public Image levelNumImage;

    public Image scoreNumImage;

    public Image[] loadingBgImages;

    public Image[] pImages;

    public Image[] logoImages;

    public Image[][] textImages;

    public Image[] titleImages;

    public Image[] lessonImages;

    public Image[] iconImages;

    public Image[][] petSprites;

    public Image[] roundImages;

    public Image[] pushFontImages;

    public Image[] countdownImages;

    public int stage = 0;
    public String[] label_main={"B\u1eaft \u0111\u1ea7u","Tr\u1ee3 gi\u00fap","Ghi l\u1ea1i","T\u00f9y ch\u1ecdn","Th\u00f4ng tin","Tho\u00e1t"};
    public String[] label_game_menu={"canon groove","B SoulFunk","new York","digital soul","Get Down","Gloomy March","Let\u2019s Start It","Listen","Mov Mov","u know","who who","B\u01b0\u1edbc","\u653e\u4e0d\u4e0b"};
    public String[] label_mode={"1 ki\u1ec3u","3 ki\u1ec3u","\u5355\u4eba\u81ea\u7531","\u98da\u821e\u540c\u6b65","\u98da\u821e\u666e\u901a","Thi\u1ec7p nh\u1ea3y mi\u1ec5n ph\u00ed"};
    public String[] label_option={"T\u1eaft","B\u1eadt"};
    public String[] label_stage={"V\u1ec9a h\u00e8","S\u00e2n b\u00f3ng r\u1ed5","\u661f\u5149\u95ea\u8000"};
    /**
     * Each row belongs to one of the three character slots and is indexed by selectedSlot.
     */
    public int[][] roundSettings = new int[3][4];

    public String[] label_intro={"Xin ch\u00e0o, t\u00f4i l\u00e0 Yaya, ng\u01b0\u1eddi s\u1ebd h\u01b0\u1edbng d\u1eabn b\u1ea1n nh\u1eefng b\u01b0\u1edbc nh\u1ea3y \u0111\u1ea7u ti\u00ean.","B\u1ea1n s\u1eb5n s\u00e0ng ch\u01b0a? H\u00e3y l\u00e0m theo nh\u1eefng g\u00ec t\u00f4i h\u01b0\u1edbng d\u1eabn nh\u00e9.","N\u00e0o, b\u1eaft \u0111\u1ea7u nh\u00e9. B\u1ea1n th\u1ea5y h\u00ecnh m\u0169i t\u00ean ch\u1ee9, h\u00e3y b\u1ea5m c\u00e1c n\u00fat di chuy\u1ec3n theo \u0111\u00fang theo chi\u1ec1u m\u0169i t\u00ean \u1ea5y. Khi b\u1ea1n b\u1ea5m \u0111\u00fang, m\u0169i t\u00ean s\u1ebd chuy\u1ec3n sang m\u00e0u l\u1ee5c.","T\u1ed1t l\u1eafm, c\u0169ng \u0111\u01a1n gi\u1ea3n \u0111\u00fang kh\u00f4ng.","Gi\u1edd ch\u00fang ta s\u1ebd qua b\u01b0\u1edbc 2. H\u00e3y ch\u00fa \u00fd \u0111\u1ebfn thanh ngang c\u00f3 con ch\u1ea1y nh\u1ecf, khi n\u00f3 ch\u1ea1y \u0111\u1ebfn v\u00f9ng s\u00e1ng th\u00ec nhanh ch\u00f3ng b\u1ea5m ph\u00edm ch\u1ecdn gi\u1eefa nh\u00e9. B\u1ea5m tr\u01b0\u1ee3t v\u00f9ng s\u00e1ng l\u00e0 miss \u0111\u00f3.","T\u1ed1t l\u1eafm, b\u1ea1n hi\u1ec3u r\u1ea5t nhanh. B\u00e2y gi\u1edd, ch\u00fang ta s\u1ebd k\u1ebft h\u1ee3p hai b\u01b0\u1edbc tr\u00ean l\u1ea1i nh\u00e9.","\u4f60\u5b66\u7684\u771f\u597d\uff0c\u6211\u4eec\u76f4\u63a5\u5f00\u59cb\u4e0b\u4e00\u6b65\u5427\u3002","B\u1ea1n l\u00e0m t\u1ed1t l\u1eafm. B\u01b0\u1edbc cu\u1ed1i c\u00f9ng c\u0169ng kh\u00f4ng kh\u00f3 l\u1eafm \u0111\u00e2u. B\u1ea1n ch\u1ec9 vi\u1ec7c k\u1ebft h\u1ee3p 2 b\u01b0\u1edbc tr\u00ean l\u1ea1i th\u00f4i. N\u00e0o, b\u1ea1n h\u00e3y l\u00e0m th\u1eed \u0111i.","\u4ece\u7b49\u7ea72\u5f00\u59cb\u5427\uff0c\u8bf7\u5728\u8f93\u5165\u6846\u4e2d\u9009\u62e9\u4e00\u680f\u65b9\u5411\u952e\uff0c\u8bd5\u8bd5\u770b\u5427\u3002","\u54c7\uff0c\u505a\u7684\u5f88\u597d\u54e6\uff0c\u5f88\u7b80\u5355\u5427\u3002\u7b49\u7ea73\u4e5f\u662f\u7528\u540c\u6837\u7684\u65b9\u6cd5\u54e6\u3002","\u54c7\uff0c\u4f60\u8df3\u7684\u771f\u597d\uff0c\u7b2c3\u6b65\u4e5f\u6210\u529f\u4e86\u3002\u90a3\u6211\u4eec\u5c31\u4ece\u7b2c\u4e00\u6b65\u5f00\u59cb\uff0c\u5f00\u59cb\u7ec3\u4e60\u5427\u3002","Tuy\u1ec7t. B\u1ea1n \u0111\u00e3 h\u1ecdc \u0111\u01b0\u1ee3c nh\u1eefng \u0111i\u1ec1u c\u01a1 b\u1ea3n r\u1ed3i. H\u00e3y ti\u1ebfp t\u1ee5c c\u1ed1 g\u1eafng nh\u00e9."};
    String[] label_help={"S\u1eed d\u1ee5ng c\u00e1c ph\u00edm 2, 4,","6, 8 ho\u1eb7c c\u00e1c ph\u00edm ch\u1ec9","h\u01b0\u1edbng \u0111\u1ec3 b\u1ea5m \u0111\u00fang","h\u01b0\u1edbng t\u1ea5t c\u1ea3 c\u00e1c m\u0169i","t\u00ean hi\u1ec3n th\u1ecb tr\u00ean m\u00e0n","h\u00ecnh. Sau \u0111\u00f3 b\u1ea5m 5 ho\u1eb7c","ph\u00edm ch\u1ecdn gi\u1eefa \u0111\u1ec3 ho\u00e0n","th\u00e0nh m\u1ed9t \u0111i\u1ec7u nh\u1ea3y.","","C\u00f3 nhi\u1ec1u m\u1ee9c ho\u00e0n th\u00e0nh","\u0111i\u1ec7u nh\u1ea3y kh\u00e1c nhau:","Perfect: Ho\u00e0n th\u00e0nh v\u00e0o","\u0111\u00fang th\u1eddi \u0111i\u1ec3m con ch\u1ea1y","ch\u1ea1y \u0111\u1ebfn v\u00f9ng s\u00e1ng","nh\u1ea5t;","Good: H\u01a1i b\u1ecb l\u1ec7ch th\u1eddi","\u0111i\u1ec3m \u0111\u1ea1t Perfect m\u1ed9t","ch\u00fat;","Cool: Ho\u00e0n th\u00e0nh v\u1eeba","k\u1ecbp l\u00fac \u0111\u1ec3 theo k\u1ecbp \u0111i\u1ec7u","nh\u1ea3y;","Miss: L\u1ee1 m\u1ea5t \u0111i\u1ec7u nh\u1ea3y","v\u00e0 ph\u1ea3i b\u1eaft \u0111\u1ea7u l\u1ea1i t\u1eeb","m\u1ee9c nh\u1ea3y 1;","C\u00f3 6 m\u1ee9c nh\u1ea3y t\u1ea5t c\u1ea3.","C\u00e0ng l\u00ean c\u1ea5p nh\u1ea3y cao","th\u00ec m\u1ee9c \u0111\u1ed9 kh\u00f3 c\u00e0ng","t\u0103ng. Khi \u0111\u1ea1t nhi\u1ec1u l\u1ea7n","Perfect li\u00ean ti\u1ebfp, b\u1ea1n s\u1ebd","nh\u1eadn \u0111\u01b0\u1ee3c s\u1ed1 \u0111i\u1ec3m","th\u01b0\u1edfng b\u1eb1ng s\u1ed1 \u0111i\u1ec3m","Perfect nh\u00e2n v\u1edbi s\u1ed1 l\u01b0\u1ee3t","Perfect li\u00ean ti\u1ebfp."," "," ","Trong khi nh\u1ea3y, c\u00f3 th\u1ec3 b\u1ea5m","ph\u00edm ch\u1ecdn tr\u00e1i \u0111\u1ec3 t\u1ea1m d\u1eebng","v\u00e0 m\u1edf menu.\n"," "," ","\u0110i\u1ec3m s\u1ed1 v\u00e0 G-coin c\u1ee7a b\u1ea1n","s\u1ebd \u0111\u01b0\u1ee3c t\u00edch l\u0169y v\u00e0 b\u1ea1n c\u00f3","th\u1ec3 d\u00f9ng \u0111\u1ec3 mua \u0111\u1ed3."};

    final static String[] label_help_about = {"B\u1ea1n ph\u1ea3i \u0111\u1ea1t m\u1ed9t s\u1ed1 \u0111i\u1ec3m","t\u1ed1i thi\u1ec3u l\u00e0 tr\u00ean 0 m\u1edbi c\u00f3","th\u1ec3 \u0111\u0103ng \u0111i\u1ec3m. Qu\u00e1 tr\u00ecnh","\u0111\u0103ng \u0111i\u1ec3m s\u1ebd t\u1ed1n m\u1ed9t \u00edt","l\u01b0u l\u01b0\u1ee3ng GPRS (kho\u1ea3ng","1KB). Khi \u0111\u0103ng \u0111i\u1ec3m, b\u1ea1n","h\u00e3y nh\u1eadp ch\u00ednh x\u00e1c s\u1ed1 \u0111i\u1ec7n","tho\u1ea1i c\u1ee7a b\u1ea1n v\u00e0o \u00f4 theo","y\u00eau c\u1ea7u. Kh\u00f4ng \u0111\u01b0\u1ee3c b\u1ecf","tr\u1ed1ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i. C\u00f4ng ty","ch\u00fang t\u00f4i (\u1edf \u0111\u00e2y l\u00e0 ch\u1ec9 cty","examplesoft \u0111\u1ea5y nh\u00e9) s\u1ebd","th\u01b0\u1eddng xuy\u00ean t\u1ed5 ch\u1ee9c c\u00e1c","\u0111\u1ee3t trao gi\u1ea3i cho nh\u1eefng","ng\u01b0\u1eddi ch\u01a1i c\u00f3 th\u00e0nh t\u00edch","cao nh\u1ea5t th\u00f4ng qua s\u1ed1","\u0111i\u1ec7n tho\u1ea1i m\u00e0 b\u1ea1n cung","c\u1ea5p. H\u00e3y y\u00ean t\u00e2m, ch\u00fang","t\u00f4i s\u1ebd gi\u1eef b\u00ed m\u1eadt v\u1ec1 s\u1ed1 \u0111i\u1ec7n","tho\u1ea1i \u0111\u00f3. Ch\u00fac may m\u1eafn!"};

    int selectedSlot = 0;//选中的人物编号
    int[][] slotStats = new int[3][4];
    int[][] charFaces = new int[3][7];
    int[][] wardrobe = new int[3][5];

    /**
     * An empty string marks an unused character slot. States 13 and 15 test slots this way.
     */
    String[] slotNames = {"", "", ""};//人物名称
    int[][] optionTable = new int[2][4];
    TextInputForm avatar;
    static int[] animFrames = new int[3];
    int[] animSetIndex = new int[3];
    Player player;//声明音乐参数
    Random random = new Random();
    int frameCounter = 0;
    boolean wasHidden = false;
    boolean running = true;
    long lastTickTime = 0L;
    int previousState = 0;
    int[] sceneOffsets = new int[7];
    int[] counters = new int[7];
    boolean reverseUnlocked = false;
    int menuCursor = 0;
    static int feedbackFrame = 0;
    static long startTime = 0L;
    static long leadInTime = 0L;
    static long endMargin = 0L;
    static long duration = 0L;
    static int[] nextAnimSet = new int[3];
    static int currentMode = 0;
    static int activeCount = 1;
    static int capacity = 1;
    static int[][] itemSlots;
    static int beatFrame = 0;
    static int flashPhase = 0;
    static int[][] ratingCounts = new int[3][6];
    static long roundTime = 0L;
    static long mediaTime = 0L;
    static boolean restartPending = false;

    boolean beatHandled = false;
    AnimationData animData;
    int bonusCount = 0;
    int charLevel = 0;
    boolean[] done = new boolean[2];
    int[] rivalLengths = new int[2];
    int tick = 0;
    int[][] dancerScores = new int[3][2];
    int perfectStreak = 0;
    int rating = 0;
    static int stageIndex;
    int cursorIndex = 0;
    int[] equipped = new int[7];
    int slotOffset = 10;
    int[] settingLimits = new int[6];
    public boolean dialogDone = false;
    int dialogPage = 0;
    String[] genderNames = {"Nam", "N\u1eef"};
    int[] buttonCoords = {135, 282, 83, 313, 175, 344, -36, 340, 49, 371, 91, 351, 73, 385, 155, 372};
    int transitionStep = 0;
    static final int[] patternLengths = {25, 28, 13, 25, 28, 13, 25, 28, 13};
    static int patternStep = 1;
    static int spritePattern = 0;
    int[] trailLengths;
    public static int[][] beamEnds;
    int[][] beamHeads;
    int[][] beamTrails;
    public static int[][] beamOrigins;
    public static int[] beamColors;
    int pendingChange = 0;
    int leader = 0;
    int[] dancerOrder = new int[3];
    String phoneNumber = "";
    String mapData = "";
    int musicChoice = 0;
    int currentSoundId = 0;
    int loopCount = 1;
    boolean alertShown = false;
    String[] dialogLines = new String[2];
    static int keyCode = 0;
    /**
     * There are 256 slots, so crcTableReady must stay in the range 0-255.
     */
    long[] crcTable = new long[256];
    int crcTableReady = 0;
    byte[] pngBuffer;
    public static final int DEFAULT_SIZE = 25;
    TextInputForm currentDialog;

    // integrity check values, compared against CheckTable.values before each method runs
    public static int guardKey0 = 33837;
    public static int guardKey1 = 33837;
    public static int guardKey2 = 64578;
    public static int guardKey3 = 24275;
    public static int guardKey4 = 55889;
    public static int guardKey5 = 41954;
    public static int guardKey6 = 13872;
    public static int guardKey7 = 57143;

    /**
     * loadData must run before changeState(-1), because the state setup reads saved character
     * data. The value -1 hits the default case, so only resources are loaded. The game thread
     * starts once, after this setup.
     */
    public GameCanvas(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.display = Display.getDisplay(this.midlet);

        loadData();

        changeState(-1);

        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Returns a value from 0 to |x| - 1. The remainder's magnitude is always below |x|, so
     * Math.abs cannot overflow here. For example, nextInt() = -7 and x = 5 give -7 % 5 = -2, so
     * the result is 2. An x of 0 throws ArithmeticException. When guardKey6 does not match, the
     * result is always 0.
     */
    public int randomInt(int x) {
        if (guardKey6!=CheckTable.values[6])
            return 0;

        return Math.abs(random.nextInt()%x);
    }

    //===============================
    protected void showNotify() {
        // Does nothing beyond the check. Coming back into view does not restart sound or unpause
        // the game.
        if (guardKey3!=CheckTable.values[3])
            return;

    }

    /**
     * When the canvas is hidden during play (state 8), roundTime is subtracted from duration and
     * leadInTime, and the game moves to state 9. Sound always stops, whatever the state.
     */
    protected void hideNotify() {
        if (guardKey2!=CheckTable.values[2])
            return;

        stopSound();
        running = false;
        wasHidden = true;
        if (screenState == 8) {
            duration -= roundTime;
            leadInTime -= roundTime;
            screenState = 9;
        }
        running = true;
    }

    /**
     * Loops until running is false. Every state except 0 sleeps 50 ms per pass. State 0 never
     * sleeps, and it repaints only on passes where menuCursor is even.
     */
    public void run() {
        if (guardKey3!=CheckTable.values[3])
            return;

        while (running) {
            tick();
            if (screenState != 0)
                sleep(50);

            if(screenState == 0){
                if(menuCursor % 2 == 1){
                    continue;
                }
            }
            repaint();
        }
    }

    /**
     * An interrupt is printed and then ignored, so the pause can end early without any error
     * reaching the caller.
     */
    public void sleep(int i){
        if (guardKey5!=CheckTable.values[5])
            return;

        try {
            Thread.sleep(i);
        }
        catch(InterruptedException exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Clears pause, menu cursor and stage, and replaces the animation with one built from a
     * fixed frame table.
     */
    public void resetState() {
        if (guardKey1!=CheckTable.values[1])
            return;

        dialogDone = false;
        dialogPage = 0;
        stage = 0;
        int[] tutorLook = {1, 0, 3, 3, 3, 3, 0};
        animData = null;
        animData = new AnimationData(tutorLook);
    }

    /**
     * Marks the screen as state 19 while the switch and loadResources run, and keeps the old state
     * in previousState. The run loop and paint only see the new state i once its resources are
     * loaded.
     */
    public void changeState(int i) {
        if (guardKey1!=CheckTable.values[1])
            return;

        previousState = screenState;
        screenState = 19;
        // States 0 and 1 skip the forced repaint. Every other state flushes a pending paint before
        // the transition starts.
        if (i != 0 && i != 1)
            serviceRepaints();//通知界面进行重绘

        try{
            switch (i) {

                case 0:
                    frameCounter = 0;
                    menuCursor = 0;
                    break;

                case 1: {
                    transitionStep = 0;
                    menuCursor = 0;
                }
                break;

                case 2: {
                    selectedSlot = 0;
                    menuCursor = 0;
                    // beamEnds holds BEAM_COUNT << 1 = 6 rows, two per beam. The other tables below
                    // hold BEAM_COUNT = 3 rows each.
                    final int BEAM_COUNT = 3;
                    // Each entry into state 2 replaces these arrays with fresh copies of the
                    // constant tables. This includes the static beamEnds, beamOrigins and
                    // beamColors, so changes made in an earlier visit never carry over.
                    trailLengths = null;
                    trailLengths = new int[BEAM_COUNT];
                    beamEnds = null;
                    beamEnds = new int[BEAM_COUNT << 1][2];
                    final int BEAM_ENDS[][] = {
                            {0, 24},
                            {240, 24},
                            {0, 24},
                            {240, 24},
                            {0, 72},
                            {240, 72}
                    };
                    for (int temp = 0; temp < (BEAM_COUNT << 1); temp++) {
                        for (int loop = 0; loop < BEAM_ENDS[temp].length; loop++) {
                            beamEnds[temp][loop] = BEAM_ENDS[temp][loop];
                        }
                    }
                    beamHeads = null;
                    beamHeads = new int[BEAM_COUNT][3];
                    final int BEAM_HEADS[][] = {
                            {40, 0, 0},
                            {80, 0, 0},
                            {160, 0, 1}
                    };
                    for (int temp = 0; temp < BEAM_COUNT; temp++) {
                        for (int loop = 0; loop < BEAM_HEADS[temp].length; loop++) {
                            beamHeads[temp][loop] = BEAM_HEADS[temp][loop];
                        }
                    }
                    beamTrails = null;
                    beamTrails = new int[BEAM_COUNT][2];
                    final int BEAM_TRAILS[][] = {
                            {40, 0},
                            {80, 0},
                            {160, 0}
                    };
                    for (int temp = 0; temp < BEAM_COUNT; temp++) {
                        for (int loop = 0; loop < BEAM_TRAILS[temp].length; loop++) {
                            beamTrails[temp][loop] = BEAM_TRAILS[temp][loop];
                        }
                    }
                    beamOrigins = null;
                    beamOrigins = new int[BEAM_COUNT][2];
                    final int BEAM_ORIGINS[][] = {
                            {34, 65},
                            {135, 65},
                            {188, 98}
                    };
                    for (int temp = 0; temp < BEAM_COUNT; temp++) {
                        for (int loop = 0; loop < BEAM_ORIGINS[temp].length; loop++) {
                            beamOrigins[temp][loop] = BEAM_ORIGINS[temp][loop];
                        }
                    }
                    beamColors = null;
                    beamColors = new int[BEAM_COUNT];
                    final int BEAM_COLORS[] = {
                            0xa5a689, 0xa5a689, 0xedeec5
                    };
                    for (int temp = 0; temp < BEAM_COUNT; temp++) {
                        beamColors[temp] = BEAM_COLORS[temp];
                    }
                    // Starts looped sound 0, passing 255 as the loop argument. State 11 uses the
                    // same call with sound 4.
                    playSoundLooped(0, 255);
                }
                break;

                case 3: {
                    menuCursor = 0;
                }
                break;

                // Resuming restores the saved menuCursor instead of resetting it to 0 like the
                // other states do.
                case 4: {
                    menuCursor = musicChoice;
                }
                break;

                case 5: {
                    menuCursor = 0;
                }
                break;

                case 6: {
                    menuCursor = 0;
                }
                break;

                case 7: {
                    menuCursor = 0;
                }
                break;

                // lastTickTime is taken before initGame. The animation is rebuilt from the selected
                // character's storehouse row, so selectedSlot must already be set.
                case 8:
                    lastTickTime = System.currentTimeMillis();
                    initGame();
                    animData = null;
                    animData = new AnimationData(charFaces[selectedSlot]);

                    // Both rivalLengths entries are cleared when the selected character's
                    // roundSettings[1] is above 2. Otherwise they keep their earlier values.
                    if(roundSettings[selectedSlot][1]>2){
                        rivalLengths[0] = 0;
                        rivalLengths[1] = 0;
                    }

                    menuCursor = 0;

                    break;

                case 9: {
                    menuCursor = 0;
                }
                break;

                case 10: {
                    menuCursor = 0;
                }
                break;

                case 11: {
                    resetState();
                    playSoundLooped(4, 255);
                    menuCursor = 0;
                    stage = 0;
                }
                break;

                case 12: {
                    menuCursor = 0;
                }
                break;

                case 13: {
                    // empty slots sort as -1
                    int score0 = 0;
                    if (slotNames[0].equals("")) {
                        score0 = -1;
                    } else {
                        score0 = slotStats[0][0];
                    }
                    int score1 = 0;
                    if (slotNames[1].equals("")) {
                        score1 = -1;
                    } else {
                        score1 = slotStats[1][0];
                    }
                    int score2 = 0;
                    if (slotNames[2].equals("")) {
                        score2 = -1;
                    } else {
                        score2 = slotStats[2][0];
                    }
                    int[] order = sortedOrder(score0, score1, score2);

                    int filledSlots[] = new int[3];
                    int filledCount = 0;
                    for (int k = 0; k < 3; k++) {
                        if (!(slotNames[k].equals(""))) {
                            filledSlots[filledCount] = k;
                            filledCount++;
                        }
                    }

                    // selectedSlot only changes when at least one of the three slotNames names is
                    // non-empty. Otherwise it keeps its previous value.
                    if (0 < filledCount) {
                        selectedSlot = order[0];
                    }

                    menuCursor = 0;
                }
                break;

                case 14: {
                    // Sets storehouse entries 2 to 5 of the selected character to 1. Entries 0, 1
                    // and 6 are left alone.
                    charFaces[selectedSlot][2] = 1;
                    charFaces[selectedSlot][3] = 1;
                    charFaces[selectedSlot][4] = 1;
                    charFaces[selectedSlot][5] = 1;
                    // A form left from an earlier creation must not fill this slot's name.
                    currentDialog = null;
                    menuCursor = 0;
                }
                break;

                case 15: {
                    menuCursor = 0;

                    // show the unlock message for the level just reached
                    if (levelOf(slotStats[selectedSlot][0]) > charLevel) {
                        for (int k = 0; k < 4; k++) {
                            for (int j = 0; j < GameConstants.unlockLevels[k].length; j++) {
                                // A level-up message is shown when a unlockLevels entry equals
                                // charLevel + 1. If several entries match, the last match wins.
                                if (charLevel == GameConstants.unlockLevels[k][j] - 1) {
                                    dialogLines[0] = GameConstants.announcements[k][0];
                                    dialogLines[1] = GameConstants.announcements[k][1];
                                    alertShown = true;
                                }
                            }
                        }

                    }
                    // This runs after the loop above. It fires at most once while reverseUnlocked
                    // stays true, and it overwrites any unlock message the loop just set.
                    if (!reverseUnlocked && levelOf(slotStats[selectedSlot][0]) > 5) {
                        reverseUnlocked = true;
                        dialogLines[0] = "Xin ch\u00fac m\u1eebng!";
                        dialogLines[1] = "\u0110\u00e3 m\u1edf ch\u1ebf \u0111\u1ed9 \u0111\u1ea3o h\u01b0\u1edbng";
                        alertShown = true;
                    }
                }
                break;

                case 16: {
                    menuCursor = 0;
                    stage = 0;
                }
                break;

                case 17: {
                    menuCursor = 0;
                }
                break;

                case 18:
                    // Sound is stopped before the level-based values are worked out, so no track
                    // keeps playing into the next state.
                    stopSound();
                    // 读入参数
                    charLevel = levelOf(slotStats[selectedSlot][0]);
                    // 设置参数
                    settingLimits[0] = (charLevel + 3) / 5 + 3 > 13 ? 13 : (charLevel + 3) / 5 + 3;
                    // For level 12 this gives 14 / 6 + 2 = 4. The value reaches its cap of 6 from
                    // level 22.
                    settingLimits[1] = (charLevel + 2) / 6 + 2 > 6 ? 6 : (charLevel + 2) / 6 + 2;
                    settingLimits[2] = charLevel > 5 ? 2 : 1;
                    // The result is 1 for levels 0-9, 2 for levels 10-19, and 3 for every level
                    // from 20 on.
                    settingLimits[3] = charLevel < 30 ? charLevel / 10 + 1 : 3;
                    // Fixes roundSettings[0] at 2 and clears roundSettings[3] for the selected
                    // character each time state 18 is entered.
                    roundSettings[selectedSlot][0] = 2;

                    roundSettings[selectedSlot][3] = 0;

                    menuCursor = 0;

                    // Unlike case 15, this recomputes the flag both ways. A character at level 5
                    // or below gets it cleared.
                    if (levelOf(slotStats[selectedSlot][0]) > 5) {
                        reverseUnlocked = true;
                    } else {
                        reverseUnlocked = false;
                    }
                    break;

                case 21: {
                    charLevel = levelOf(slotStats[selectedSlot][0]);

                    // Copies all 7 storehouse values of the selected character into equipped,
                    // and resets cursorIndex, before the state is shown.
                    for (int k = 0; k < 7; k++) {
                        equipped[k] = charFaces[selectedSlot][k];
                    }

                    cursorIndex = 0;
                    menuCursor = 0;
                }
                break;

                case 22: {
                    cursorIndex = 0;
                    menuCursor = 0;
                }
                break;

                case 23: {
                    menuCursor = 0;
                }
                break;

                case 26:
                    menuCursor = 0;
                    break;

                case 27: {
                    menuCursor = 0;
                }
                break;

                case 28: {
                    menuCursor = 0;
                }
                break;

                case 29: {
                    menuCursor = 0;
                }
                break;

                default:
                    break;
            }
        }catch (Exception e){

        }

        // This runs even when a case above throws, because the catch block swallows the exception.
        // So a failed setup still loads resources and still switches to state i.
        loadResources(i, 0);

        // This is set last so that nothing treats state i as current until its setup and resources
        // are done.
        screenState = i;
    }


    
    /**
     * ISSUANCE OF ITEMS
     */
    public void rollItems() {
        // The method runs only when guardKey1 matches CheckTable.values[1]; otherwise the slots
        // keep their previous values.
        if (guardKey1 != CheckTable.values[1]) {
            return;
        }
        bonusCount = 0;
        int a;
        switch (roundSettings[selectedSlot][1] % 3) {
            case 0:
                if (this.charLevel > 5 && roundSettings[selectedSlot][2] == 1) {
                    for (a = 0; a < activeCount; a++) {
                        // The threshold rises by 10 per ten items: charLevel 6 gives 10, 25 gives
                        // 30, and 90 or more gives 100. Bonus values are stored as -1 - r so
                        // decodeDirection can tell them from plain directions.
                        if (randomInt(100) < (this.charLevel / 10 + 1) * 10) {
                            bonusCount++;
                            itemSlots[a][1] = -1 - (randomInt(4));
                        } else {
                            itemSlots[a][1] = randomInt(4);
                        }
                    }
                } else {
                    for (a = 0; a < activeCount; a++) {
                        itemSlots[a][1] = randomInt(4);
                    }
                }
                break;
            case 1:
                if (this.charLevel > 5 && roundSettings[selectedSlot][2] == 1) {
                    for (a = 0; a < activeCount; a++) {
                        if (randomInt(100) < (this.charLevel / 10 + 1) * 10) {
                            bonusCount++;
                            itemSlots[a][1] = -1 - (randomInt(4));
                            itemSlots[a][2] = -1 - (randomInt(4));
                            itemSlots[a][3] = -1 - (randomInt(4));
                        } else {
                            itemSlots[a][1] = randomInt(4);
                            itemSlots[a][2] = randomInt(4);
                            itemSlots[a][3] = randomInt(4);
                        }
                    }
                } else {
                    for (a = 0; a < activeCount; a++) {
                        itemSlots[a][1] = randomInt(4);
                        itemSlots[a][2] = randomInt(4);
                        itemSlots[a][3] = randomInt(4);
                    }
                }
                break;

            case 2:
                if (this.charLevel > 5 && roundSettings[selectedSlot][2] == 1) {
                    // Slot 0 is skipped here because its value comes from the player's first key
                    // in handleKey.
                    for (a = 1; a < activeCount; a++) {
                        if (randomInt(100) < (this.charLevel / 10 + 1) * 10) {
                            bonusCount++;
                            itemSlots[a][1] = -1 - (randomInt(4));
                            itemSlots[a][2] = -1 - (randomInt(4));
                            itemSlots[a][3] = -1 - (randomInt(4));
                        } else {
                            itemSlots[a][1] = randomInt(4);
                            itemSlots[a][2] = randomInt(4);
                            itemSlots[a][3] = randomInt(4);
                        }
                    }
                } else {
                    for (a = 1; a < activeCount; a++) {
                        itemSlots[a][1] = randomInt(4);
                        itemSlots[a][2] = randomInt(4);
                        itemSlots[a][3] = randomInt(4);
                    }
                }
                break;
        }

    }

    // Sets up the settings and variables of a round
    public void initGame() {
        if (guardKey5 != CheckTable.values[5]) {
            return;
        }

        // nextAnimSet and animFrames need 3 entries and ratingCounts needs 3 rows of 6, all
        // allocated before this call.
        for (int a = 0; a < 3; a++) {
            nextAnimSet[a] = 0;
            animFrames[a] = 0;
            dancerOrder[a] = a;
            animSetIndex[a] = 0;
        }
        for (int a = 0; a < 2; a++) {
            dancerScores[0][a] = 0;
            dancerScores[1][a] = 0;
            dancerScores[2][a] = 0;
        }
        for (int a = 0; a < 6; a++) {
            ratingCounts[0][a] = 0;
            ratingCounts[1][a] = 0;
            ratingCounts[2][a] = 0;
        }

        // charLevel drives bonus odds, capacity, rival success rates and penalty tiers.
        charLevel = levelOf(slotStats[selectedSlot][0]);

        leader = 0;
        int a, b, c;
        // Only stages 0 and 2 rebuild the beam tables; any other value keeps the previous round's
        // tables. beamEnds holds two entries per beam.
        switch (roundSettings[selectedSlot][3]) {
            case 0:
                a = 4;
                trailLengths = new int[a];
                beamEnds = null;
                beamEnds = new int[a << 1][2];
                int stage0Ends[][] = {
                    {0, 56},
                    {240, 56},
                    {0, 56},
                    {240, 56},
                    {0, 64},
                    {240, 64},
                    {0, 64},
                    {240, 64},};
                for (b = 0; b < (a << 1); b++) {
                    for (c = 0; c < stage0Ends[b].length; c++) {
                        beamEnds[b][c] = stage0Ends[b][c];
                    }
                }
                beamHeads = null;
                beamHeads = new int[a][3];
                int stage0Heads[][] = {
                    {40, 0, 0},
                    {80, 0, 0},
                    {152, 0, 1},
                    {192, 0, 1},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < stage0Heads[b].length; c++) {
                        beamHeads[b][c] = stage0Heads[b][c];
                    }
                }
                beamTrails = null;
                beamTrails = new int[a][2];
                int stage0Trails[][] = {
                    {41, 0},
                    {81, 0},
                    {150, 0},
                    {190, 0},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < stage0Trails[b].length; c++) {
                        beamTrails[b][c] = stage0Trails[b][c];
                    }
                }
                beamOrigins = null;
                beamOrigins = new int[a][2];
                int stage0Origins[][] = {
                    {9, 74},
                    {39, 74},
                    {199, 74},
                    {231, 74},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < stage0Origins[b].length; c++) {
                        beamOrigins[b][c] = stage0Origins[b][c];
                    }
                }
                beamColors = null;
                beamColors = new int[a];
                int stage0Colors[] = {
                    0xCBFFFF,
                    0xFFDFA7,
                    0xCBFFCF,
                    0xFFFF8B,};
                for (b = 0; b < a; b++) {
                    beamColors[b] = stage0Colors[b];
                }

                break;
            case 2:
                a = 3;
                this.trailLengths = null;
                this.trailLengths = new int[a];
                beamEnds = null;
                beamEnds = new int[a << 1][2];
                int stage2Ends[][] = {
                    {0, 120},
                    {240, 56},
                    {0, 32},
                    {240, 32},
                    {0, 64},
                    {240, 84},};
                for (b = 0; b < (a << 1); b++) {
                    for (c = 0; c < stage2Ends[b].length; c++) {
                        beamEnds[b][c] = stage2Ends[b][c];
                    }
                }
                beamHeads = null;
                beamHeads = new int[a][3];
                int stage2Heads[][] = {
                    {0, 40, 0},
                    {0, 120, 0},
                    {240, 76, 1},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < stage2Heads[b].length; c++) {
                        beamHeads[b][c] = stage2Heads[b][c];
                    }
                }
                beamTrails = null;
                beamTrails = new int[a][2];
                int stage2Trails[][] = {
                    {0, 40},
                    {0, 120},
                    {240, 76},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < stage2Trails[b].length; c++) {
                        beamTrails[b][c] = stage2Trails[b][c];
                    }
                }
                beamOrigins = null;
                beamOrigins = new int[a][2];
                int stage2Origins[][] = {
                    {17, 158},
                    {120, 152},
                    {228, 158},};
                for (b = 0; b < a; b++) {
                    for (c = 0; c < stage2Origins[b].length; c++) {
                        beamOrigins[b][c] = stage2Origins[b][c];
                    }
                }
                beamColors = null;
                beamColors = new int[a];
                int stage2Colors[] = {
                    0xF8F9E9,
                    0xF8F9E9,
                    0xF8F9E9,};
                for (b = 0; b < a; b++) {
                    beamColors[b] = stage2Colors[b];
                }

                break;
            default:

        }
        
        feedbackFrame = 0;
        
        /* Timing of the input window */
        leadInTime = 10000L;
        // Input is accepted only while elapsed time is above 10000 ms and below duration minus
        // 1000 ms.
        endMargin = 1000L;
        duration = songTable[1][roundSettings[selectedSlot][0]];
        nextAnimSet[0] = 0;
        nextAnimSet[1] = 0;
        nextAnimSet[2] = 0;

        currentMode = 3;

        // Sets the maximum sequence length: charLevel below 6 gives 6, 6-11 gives 7, 12-17 gives
        // 8, and 18 or more gives 9. The activeCount < 10 checks in applyAction rely on this cap.
        if (charLevel < 6) {
            capacity = 6;
        } else if (charLevel < 12) {
            capacity = 7;
        } else if (charLevel < 18) {
            capacity = 8;
        } else {
            capacity = 9;
        }

        itemSlots = null;
        // Style roundSettings[selectedSlot][1] % 3 chooses the layout. Style 0 uses one direction
        // column (2 ints per slot), while styles 1 and 2 use three. Styles 0 and 1 start at length
        // 1 and style 2 at length 6.
        if (roundSettings[selectedSlot][1] % 3 == 0) {
            activeCount = 1;
            itemSlots = new int[capacity][2];
        } else if (roundSettings[selectedSlot][1] % 3 == 1) {
            activeCount = 1;
            itemSlots = new int[capacity][4];
        } else {
            activeCount = 6;
            itemSlots = new int[capacity][4];
        }
        // Items are rolled before their state column is cleared. Column 0 of each slot is 0 for
        // pending and 2 for entered.
        rollItems();
        
        /* Reset the state of the active items */
        for (a = 0; a < activeCount; a++) {
            itemSlots[a][0] = 0;
        }

        restartPending = false;
        cursor = 0;
        beatFrame = 0;
        flashPhase = 0;
        keyCode = 0;
        for (a = 0; a < 6; a++) {
            ratingCounts[0][a] = 0;
        }
        roundTime = 0L;
        menuCursor = 0;

        patternStep = 0;
        startTime = System.currentTimeMillis();
        perfectStreak = 0;
        mediaTime = 0;

        done[0] = false;
        done[1] = false;

        playSound(roundSettings[selectedSlot][0], 2);
    }

    /**
     * Per-frame update: timing, final scoring at the end of the round,
     * the input window and the background animation.
     */
    public void update() {
        if (guardKey2 != CheckTable.values[2]) {
            return;
        }

        int a;
        if (roundSettings[selectedSlot][1] > 2) {
            // Rival rows roll once per 41-frame cycle, when beatFrame is 0, and only inside the
            // input window. This test uses the elapsed time from the previous frame, because
            // roundTime is refreshed below.
            if ((beatFrame == 0) && (roundTime > leadInTime) && (roundTime < duration - endMargin)) {
                applyHits();
            }
        }
        roundTime = System.currentTimeMillis() - startTime;
        mediaTime = player.getMediaTime();

        if (roundTime >= duration) {
            stopSound();
            if (roundSettings[selectedSlot][1] > 2) {
                // A tie with a rival counts as not beating it. Beating both doubles the gains,
                // beating one pays the normal rate, and beating neither adds nothing. Example:
                // dancerScores[0][1] of 10 adds 17 or 8 to stat 2 by integer division. The rest of
                // this update still runs after changeState(15).
                if ((dancerScores[0][0] > dancerScores[1][0]) && (dancerScores[0][0] > dancerScores[2][0])) {
                    slotStats[selectedSlot][0] += dancerScores[0][0] << 1;
                    slotStats[selectedSlot][1] += ratingCounts[0][1];
                    slotStats[selectedSlot][2] += dancerScores[0][1] * 170 / 100;
                    slotStats[selectedSlot][3] += dancerScores[0][1] << 1;
                } else if (dancerScores[0][0] > dancerScores[1][0] || dancerScores[0][0] > dancerScores[2][0]) {
                    slotStats[selectedSlot][0] += dancerScores[0][0];
                    slotStats[selectedSlot][1] += ratingCounts[0][1];
                    slotStats[selectedSlot][2] += dancerScores[0][1] * 85 / 100;
                    slotStats[selectedSlot][3] += dancerScores[0][1];
                }
            } else {
                slotStats[selectedSlot][0] += dancerScores[0][0];
                slotStats[selectedSlot][1] += ratingCounts[0][1];
                slotStats[selectedSlot][2] += dancerScores[0][1] * 85 / 100;
                slotStats[selectedSlot][3] += dancerScores[0][1];
            }

            saveData();
            changeState(15);
        }
        if (roundTime == leadInTime) {
            beatFrame = 1;
            keyCode = 0;
        } else {
            // beatFrame runs 1-40 and then returns to 0, a 41-frame cycle. handleKey accepts
            // confirms only at 29-36, and applyHits runs at 0.
            if (beatFrame < 40) {
                beatFrame++;
                if (!done[0] && !done[1] && roundTime > leadInTime && roundTime < duration - endMargin) {
                    handleKey();
                }
                // At frame 38 a lock in done[0] is released. Otherwise, from charLevel 10, a cycle
                // with no confirm or restart (beatHandled still false) clears the entry.
                if (beatFrame == 38) {
                    if (done[0]) {
                        keyCode = 0;
                        done[0] = false;
                    } else if (charLevel >= 10) {
                        requestRestart(!beatHandled);
                    }
                }

            } else if (beatFrame == 40) {
                if (!done[0] && !done[1] && roundTime > leadInTime && roundTime < duration - endMargin) {
                    handleKey();
                }
                beatFrame = 0;
                beatHandled = false;
            }

            // handleKey sets flashPhase to 41 after a confirm or miss, and the next frame puts
            // cursor and feedbackFrame back to 0.
            if (flashPhase == 41) {
                flashPhase = 0;
                cursor = 0;
                feedbackFrame = 0;
            }
            // feedbackFrame counts frames up to 41 and then stays there, clearing the feedback
            // values every frame until something resets it.
            if (feedbackFrame < 41) {
                feedbackFrame++;
            } else if (feedbackFrame == 41) {
                nextAnimSet[0] = 0;
                rating = 0;
                perfectStreak = 0;
            }
            // Requests from handleKey and requestRestart take effect here one frame later: items
            // are rerolled and all entries cleared.
            if (restartPending) {
                rollItems();
                for (a = 0; a < activeCount; a++) {
                    itemSlots[a][0] = 0;
                }

                beatHandled = true;
                restartPending = false;
            }
        }

        /*Mechanics of frame showing, animation delay*/
        if (frameCounter % 3 == 0) {
            if (patternStep == patternLengths[spritePattern] - 1) {
                spritePattern = randomInt(9);
                patternStep = 0;
            } else {
                patternStep++;
            }
        }
    }
    
    /* The game logics*/
    
    // Rolls random hits for the two rival rows (index 1 and 2)
    public void applyHits() {
        if (guardKey1 != CheckTable.values[1]) {
            return;
        }

        int b;
        // Tiers are tried in order and the first success stops the loop. Failing all four counts a
        // miss in ratingCounts[row][5]. successRates needs a row for charLevel / 10.
        for (b = 1; b < 5; b++) {
            if (randomInt(100) < successRates[this.charLevel / 10][b - 1]) {
                if (b == 1 && randomInt(100) < 50) {
                    ratingCounts[1][0]++;
                    ratingCounts[1][b]++;
                    dancerScores[1][1] += randomInt(9);
                }
                ratingCounts[1][b]++;
                dancerScores[1][0] += pointsTable[rivalLengths[0]][b - 1];
                rivalLengths[0]++;
                // The rival position wraps to 0 in modes 3 and 4 and to 6 otherwise, so pointsTable
                // needs at least capacity rows.
                if (rivalLengths[0] >= capacity) {
                    if (roundSettings[selectedSlot][1] == 4 || roundSettings[selectedSlot][1] == 3) {
                        rivalLengths[0] = 0;
                    } else {
                        rivalLengths[0] = 6;
                    }

                }
                System.out.println(successRates[this.charLevel / 10][b - 1] + " " + rivalLengths[0] + " " + pointsTable[rivalLengths[0]][b - 1]);
                nextAnimSet[1] = randomInt(10) + 1;
                break;
            } else {
                if (b == 4) {
                    ratingCounts[1][5]++;
                    nextAnimSet[1] = 0;
                }
            }
        }
        for (b = 1; b < 5; b++) {
            if (randomInt(100) < successRates[this.charLevel / 10][b - 1]) {
                if (b == 1 && randomInt(100) < 50) {
                    ratingCounts[2][0]++;
                    ratingCounts[2][b]++;
                    dancerScores[2][1] += randomInt(9);
                }
                ratingCounts[2][b]++;
                dancerScores[2][0] += pointsTable[rivalLengths[1]][b - 1];
                rivalLengths[1]++;
                if (rivalLengths[1] >= capacity) {
                    if (roundSettings[selectedSlot][1] == 4 || roundSettings[selectedSlot][1] == 3) {
                        rivalLengths[1] = 0;
                    } else {
                        rivalLengths[1] = 6;
                    }
                }
                nextAnimSet[2] = randomInt(10) + 1;
                break;
            } else {
                if (b == 4) {
                    ratingCounts[2][5]++;
                    nextAnimSet[2] = 0;
                }
            }
        }
    }
    
    /* The repetition of the game uses this method to determine the
       action that the player wishes to execute*/

    public void handleKey() {
        if (guardKey7 != CheckTable.values[7]) {
            return;
        }

        int a;
        // KEY_NUM5 and 5 are treated the same. A confirm needs every item entered
        // (cursor == activeCount) and beatFrame at 29-36.
        if (keyCode == KEY_NUM5 || keyCode == 5) {
            if (cursor == activeCount && beatFrame > 28 && beatFrame < 37) {
                // Length grows by one per confirmed sequence. At capacity it drops back to its
                // starting length, and from charLevel 60 this also sets done[1], which stops input
                // for the rest of the round. A growing sequence is scored at its new length (with
                // capacity 7, confirming three items scores as length 4); one at capacity is scored
                // at that full length before it drops back.
                if (activeCount < capacity) {
                    activeCount++;
                    applyAction(beatFrame);
                } else {
                    applyAction(beatFrame);

                    if (roundSettings[selectedSlot][1] % 3 == 0) {
                        activeCount = 1;
                    } else if (roundSettings[selectedSlot][1] % 3 == 1) {
                        activeCount = 1;
                    } else {
                        activeCount = 6;
                    }
                    if (charLevel >= 60) {
                        done[1] = true;
                    }
                    cursor = 0;
                }

                if (activeCount < 3) {
                    nextAnimSet[0] = randomInt(5) + 1;
                } else if (activeCount <= 6) {
                    nextAnimSet[0] = randomInt(3) + 6;
                } else {
                    nextAnimSet[0] = randomInt(3) + 9;
                }

                flashPhase = 41;
                restartPending = true;
                beatHandled = true;
                if (roundSettings[selectedSlot][1] % 3 == 0) {
                    feedbackFrame = 0;
                } else if (dancerOrder[0] == 0) {
                    feedbackFrame = 0;
                }
            } else {
                // A confirm that comes too early or outside the window drops back to the starting
                // length and counts a miss.
                for (a = 0; a < activeCount; a++) {
                    itemSlots[a][0] = 0;
                    if (roundSettings[selectedSlot][1] % 3 == 0) {
                        activeCount = 1;
                    } else if (roundSettings[selectedSlot][1] % 3 == 1) {
                        activeCount = 1;
                    } else {
                        activeCount = 6;
                    }

                    nextAnimSet[0] = 0;
                    rating = 5;
                    perfectStreak = 0;
                }
                cursor = 0;
                ratingCounts[0][5]++;
                flashPhase = 41;
                restartPending = true;

                requestRestart(true);
                // This is set after requestRestart so the -1 miss marker holds whichever tier ran.
                perfectStreak = -1;
                feedbackFrame = 0;
            }
            keyCode = 0;
        } else if (keyCode > 0) {
            if (roundSettings[selectedSlot][1] % 3 == 0) {
                if (cursor < activeCount && decodeDirection(itemSlots[cursor][1]) == keyToDirection(keyCode)) {
                    itemSlots[cursor][0] = 2;
                    cursor++;
                } else {
                    // Below charLevel 10, an extra direction after the sequence is complete is
                    // ignored. Otherwise any wrong key counts a miss.
                    if (charLevel >= 10 || cursor != activeCount) {
                        ratingCounts[0][5]++;
                        if (cursor < activeCount) {
                            for (a = 0; a < activeCount; a++) {
                                itemSlots[a][0] = 0;
                            }

                            cursor = 0;
                        }

                        requestRestart(true);
                    }
                }

            } else if (roundSettings[selectedSlot][1] % 3 == 1) {
                // Row 0 of columns 1-3 doubles as a marker, where -5 rules that column out. A key
                // is accepted if it matches any column still open, and every column it fails to
                // match is closed, so the player ends up following one column. Example: values (0,
                // 2, 0) with direction 0 close column 2 only. The -5 test comes before
                // decodeDirection because decodeDirection(-5) returns 1.
                if (cursor < activeCount && ((itemSlots[0][1] != -5 && decodeDirection(itemSlots[cursor][1]) == keyToDirection(keyCode))
                        || (itemSlots[0][2] != -5 && decodeDirection(itemSlots[cursor][2]) == keyToDirection(keyCode)) || (itemSlots[0][3] != -5 && decodeDirection(itemSlots[cursor][3]) == keyToDirection(keyCode)))) {
                    if (decodeDirection(itemSlots[cursor][1]) != keyToDirection(keyCode)) {
                        itemSlots[0][1] = -5;
                    }
                    if (decodeDirection(itemSlots[cursor][2]) != keyToDirection(keyCode)) {
                        itemSlots[0][2] = -5;
                    }
                    if (decodeDirection(itemSlots[cursor][3]) != keyToDirection(keyCode)) {
                        itemSlots[0][3] = -5;
                    }
                    itemSlots[cursor][0] = 2;
                    cursor++;
                } else {

                    // In this style a wrong first key costs nothing; a miss is counted only once
                    // part of the sequence has been entered.
                    if (charLevel >= 10 || cursor != activeCount) {
                        if (cursor != 0) {
                            ratingCounts[0][5]++;
                            for (a = 0; a < activeCount; a++) {
                                itemSlots[a][0] = 0;
                            }
                        }

                        cursor = 0;
                        restartPending = true;

                        requestRestart(true);
                    }
                }
            } else {
                // In this style slot 0 is never rolled. The first direction key fills all three
                // columns of slot 0 and counts as entered.
                if (cursor == 0) {
                    if (keyToDirection(keyCode) >= 0) {
                        itemSlots[0][0] = 2;
                        itemSlots[0][1] = keyToDirection(keyCode);
                        itemSlots[0][2] = keyToDirection(keyCode);
                        itemSlots[0][3] = keyToDirection(keyCode);
                        cursor++;
                    }
                } else {
                    if (cursor < activeCount && ((itemSlots[0][1] != -5 && decodeDirection(itemSlots[cursor][1]) == keyToDirection(keyCode))
                            || (itemSlots[0][2] != -5 && decodeDirection(itemSlots[cursor][2]) == keyToDirection(keyCode)) || (itemSlots[0][3] != -5 && decodeDirection(itemSlots[cursor][3]) == keyToDirection(keyCode)))) {
                        if (decodeDirection(itemSlots[cursor][1]) != keyToDirection(keyCode)) {
                            itemSlots[0][1] = -5;
                        }
                        if (decodeDirection(itemSlots[cursor][2]) != keyToDirection(keyCode)) {
                            itemSlots[0][2] = -5;
                        }
                        if (decodeDirection(itemSlots[cursor][3]) != keyToDirection(keyCode)) {
                            itemSlots[0][3] = -5;
                        }
                        itemSlots[cursor][0] = 2;
                        cursor++;
                    } else {
                        if (charLevel >= 10 || cursor != activeCount) {
                            ratingCounts[0][5]++;
                            for (a = 0; a < activeCount; a++) {
                                itemSlots[a][0] = 0;
                            }

                            cursor = 0;

                            requestRestart(true);
                        }
                    }
                }

            }
            keyCode = 0;
        }
    }
    
    /* Clears the current sequence; at higher levels it also shortens it */
    public void requestRestart(boolean reset) {
        if (guardKey0 != CheckTable.values[0]) {
            return;
        }

        int ii;
        // The penalty rises with charLevel. From 60, the entry clears, length returns to its
        // start, and done[0] blocks input until frame 38. From 30, length also resets. Below 30
        // only the entry clears. With reset false this only marks a redraw.
        if (charLevel >= 60 && reset) {
            for (ii = 0; ii < activeCount; ii++) {
                itemSlots[ii][0] = 0;
            }

            restartPending = true;
            cursor = 0;
            if (roundSettings[selectedSlot][1] % 3 == 2) {
                activeCount = 6;
            } else {
                activeCount = 1;
            }
            perfectStreak = -1;
            nextAnimSet[0] = 0;
            done[0] = true;
        } else {
            if (charLevel >= 30 && reset) {
                for (ii = 0; ii < activeCount; ii++) {
                    itemSlots[ii][0] = 0;
                }

                restartPending = true;
                cursor = 0;
                if (roundSettings[selectedSlot][1] % 3 == 2) {
                    activeCount = 6;
                } else {
                    activeCount = 1;
                }
                nextAnimSet[0] = 0;
                perfectStreak = -1;
            } else {
                if (charLevel >= 10 && reset) {
                    for (ii = 0; ii < activeCount; ii++) {
                        itemSlots[ii][0] = 0;
                    }

                    restartPending = true;
                    cursor = 0;
                    nextAnimSet[0] = 0;
                } else {
                    if (reset) {
                        for (ii = 0; ii < activeCount; ii++) {
                            itemSlots[ii][0] = 0;
                        }

                        restartPending = true;
                        cursor = 0;
                        nextAnimSet[0] = 0;
                    }
                }
            }

        }
        beatHandled = true;
        keyCode = 0;
    }
    
    /* Negative slot values are bonus items; this maps them to
     the key index that matches them */
     
    private int decodeDirection(int value) {
        // On a guard mismatch this returns 0, which is a valid direction.
        if (guardKey1 != CheckTable.values[1]) {
            return 0;
        }
        int index = 0;
        // Non-negative values are plain directions. A negative value v maps through index -1 - v:
        // -1 gives 2, -2 gives 3, -3 gives 0, and -4 or lower gives 1.
        if (value >= 0) {
            return value;
        } else {
            index = -1 - value;
        }

        if (index == 0) {
            return 2;
        }
        if (index == 1) {
            return 3;
        }
        if (index == 2) {
            return 0;
        } else {
            return 1;
        }
    }
    
    /* Scores a completed sequence according to the timing value
     * at which it was confirmed */

    public void applyAction(int timing) {
        if (guardKey3 != CheckTable.values[3]) {
            return;
        }

        // Bonus items from the last rollItems pay 100 each on any confirm, even a mistimed one.
        dancerScores[0][0] += bonusCount * 100;
        dancerScores[0][1] = dancerScores[0][1] + bonusCount;

        // timing is beatFrame after its increment. 32-33 is the centre tier, then 31/34, 30/35 and
        // 29/36 going outward.
        if (timing == 29 || timing == 36) {
            ratingCounts[0][4]++;
            if (activeCount > 0) {
                dancerScores[0][0] += pointsTable[activeCount - 1][3];
            }

            perfectStreak = 0;
            rating = 1;
        } else if (timing == 30 || timing == 35) {
            ratingCounts[0][3]++;
            if (activeCount > 0 && activeCount < 10) {
                dancerScores[0][0] += pointsTable[activeCount - 1][2];
            }
            perfectStreak = 0;
            rating = 2;
        } else if (timing == 31 || timing == 34) {
            ratingCounts[0][2]++;
            if (activeCount > 0 && activeCount < 10) {
                dancerScores[0][0] += pointsTable[activeCount - 1][1];
            }
            perfectStreak = 0;
            rating = 3;
        } else if (timing == 32 || timing == 33) {
            // perfectStreak is a centre-hit streak. Other tiers set it to 0 and a miss sets it to
            // -1, so the first centre hit after a miss only brings it to 0 and adds no points.
            perfectStreak++;
            ratingCounts[0][1]++;
            if (perfectStreak > 0) {
                if (activeCount > 0 && activeCount < 10) {
                    // This also reads row activeCount, so pointsTable needs rows 0-9 for lengths up
                    // to 9. Example: with ratingCounts[0][0] at 3 and activeCount 4 this adds
                    // pointsTable[3][0]*3/2 + pointsTable[4][0].
                    dancerScores[0][0] += pointsTable[activeCount - 1][0] * ratingCounts[0][0] / 2 + pointsTable[activeCount][0];
                } else {
                    if (activeCount > 0 && activeCount < 10) {
                        dancerScores[0][0] += pointsTable[activeCount - 1][0];
                    }
                }
            }

            if (perfectStreak > 1) {
                // ratingCounts[0][0] grows from the second centre hit in a row onward and scales
                // later centre scores. The other tiers leave it unchanged.
                ratingCounts[0][0]++;
            }

            if (activeCount > 0 && activeCount < 10) {
                dancerScores[0][1] = dancerScores[0][1] + activeCount;
            }

            rating = 4;
        } else {
            // This is reached only with a timing outside 29-36.
            perfectStreak = -1;
        }
    }
    
    /* Lookup table that remaps an index */

    public int mapIndex(int value) {
        if (guardKey1 != CheckTable.values[1]) {
            return 0;
        }

        // Values 0-9 map to a permutation of 0-9; 10, 11 and anything else give 0.
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 6;
            case 4:
                return 7;
            case 5:
                return 8;
            case 6:
                return 2;
            case 7:
                return 5;
            case 8:
                return 9;
            case 9:
                return 4;
            case 10:
                return 0;
            case 11:
                return 0;
            default:
                return 0;
        }
    }
    
    /* Maps a key value to its direction index 0-3, or -1 for other keys */

    public int keyToDirection(int key) {
        if (guardKey7 != CheckTable.values[7]) {
            return 0;
        }

        // 3, 1, 4 and 2 map to the same directions as KEY_NUM4, KEY_NUM2, KEY_NUM6 and
        // KEY_NUM8. A guard mismatch returns 0, which is also direction 0.
        if (key == 3 || key == KEY_NUM4) {
            return 0;
        } else {
            if (key == 1 || key == KEY_NUM2) {
                return 1;
            } else {
                if (key == 4 || key == KEY_NUM6) {
                    return 2;
                } else {
                    if (key == 2 || key == KEY_NUM8) {
                        return 3;
                    } else {
                        return -1;
                    }
                }
            }
        }
    }

    
    // Per-frame state update
    public void tick()
    {
        if (guardKey5 != CheckTable.values[5])
        {
            return;
        }
        switch (screenState) 
        {
            case -1:
                return;

            case 0:
                // The frame counter wraps at 30000. The tick that reaches the limit resets it to 0
                // without counting, so it never exceeds the limit.
                if (frameCounter >= 30000) 
                {
                    frameCounter = 0;
                    return;
                }
                frameCounter++;
                return;

            case 1:
                return;

            case 2:
                // Same wrap as state 0, but at 40000.
                if (frameCounter >= 40000) 
                {
                    frameCounter = 0;
                    return;
                }
                frameCounter++;
                return;

            case 3:
            case 4:
            case 17:
            case 18:
                return;

            case 5:
            case 6:
                return;

            case 7:
            case 10:
            case 16:
                return;

            case 8:
                if (frameCounter >= 30000)
                	frameCounter = 0;
                else
                	frameCounter++;
                // When roundSettings[selectedSlot][1] is above 2, all three animation tracks
                // advance; otherwise only track 0 does and tracks 1 and 2 stay on their current
                // frame.
                if (roundSettings[selectedSlot][1] > 2) 
                {
                    // Each animation frame is held for three ticks, so a track's counter runs from
                    // 0 to three times its sequence length minus 1. For a 4-frame sequence it
                    // counts 0 to 11, then wraps to 0 and takes the set queued in nextAnimSet.
                    if (animFrames[0] < animData.sequences[animSetIndex[0]].length * 3 - 1)
                    	animFrames[0]++;
                    else
                    {
                        // done[1] is cleared only when track 0 wraps while it is not on set 0.
                        if (done[1] && animSetIndex[0] != 0)
                        	done[1] = false;
                        animFrames[0] = 0;
                        animSetIndex[0] = nextAnimSet[0];
                    }
                    if (animFrames[1] < animData.sequences[animSetIndex[1]].length * 3 - 1)
                    	animFrames[1]++;
                    else
                    {
                        animFrames[1] = 0;
                        animSetIndex[1] = nextAnimSet[1];
                    }
                    if (animFrames[2] < animData.sequences[animSetIndex[2]].length * 3 - 1)
                    	animFrames[2]++;
                    else
                    {
                        animFrames[2] = 0;
                        animSetIndex[2] = nextAnimSet[2];
                    }
                } else if (animFrames[0] < animData.sequences[animSetIndex[0]].length * 3 - 1)
                {
                    animFrames[0]++;
                } else 
                {
                    if (done[1] && animSetIndex[0] != 0)
                    	done[1] = false;
                    animFrames[0] = 0;
                    animSetIndex[0] = nextAnimSet[0];
                }
                // Game logic runs after the animation counters have moved, so update sees this
                // tick's frames. A failure is printed and the tick still ends.
                try 
                {
                    update();
                    return;
                }
                catch (Exception exception) 
                {
                    System.out.println(exception.toString() + "doGame error");
                    break;
                }

            case 11:
                updateState();
                return;

            case 29:
                if (frameCounter >= 40000) 
                {
                    frameCounter = 0;
                    return;
                }
                frameCounter++;
                // fall through
            case 12:
            case 23:
                return;

            case 14:
                // Takes the dialog text only while menuCursor is 0 and the dialog reports OK.
                // It repeats on every tick for as long as both hold.
                if (menuCursor == 0 && currentDialog != null && currentDialog.result == Command.OK) 
                {
                    slotNames[selectedSlot] = currentDialog.text;
                    display.setCurrent(this);
                    return;
                }
                break;

            case 21:
                if (frameCounter >= 40000) 
                {
                    frameCounter = 0;
                    return;
                }
                frameCounter++;
                return;

            case 22:
                if (frameCounter >= 40000) 
                {
                    frameCounter = 0;
                    return;
                }
                frameCounter++;
                return;

            // Images are reset and loaded before the switch to state 2, so that state finds them
            // in place. Until this tick returns, paint keeps drawing the loading screen.
            case 30:
                ensureRenderer();
                loadGameImages();
                changeState(2);
                return;

            default:
                break;
        }
    }

    // 读取需要马上加载的资源
    public void loadResources(int phase, int loadingId)
    {
        if (guardKey7 != CheckTable.values[7])
        {
            return;
        }
        try 
        {
            switch (phase) 
            {
                case -1:
                    loadingBgImages = null;
                    loadingBgImages = new Image[14];

                    for (int i1 = 0; i1 < loadingBgImages.length; i1++) 
                    {
                        // Names are padded to two digits: 3 gives /LoadBg03.png and 12 gives
                        // /LoadBg12.png.
                        if (i1 < 10)
                        	loadingBgImages[i1] = Image.createImage("/LoadBg0" + i1 + ".png");
                        else
                        	loadingBgImages[i1] = Image.createImage("/LoadBg" + i1 + ".png");
                    }

                    pImages = new Image[8];
                    for (int i1 = 0; i1 < pImages.length; i1++) 
                    {
                        // A single digit is enough because there are fewer than 10 of these
                        // images, giving /p00.png to /p07.png. The logo loop relies on the same
                        // rule.
                        pImages[i1] = Image.createImage("/p0" + i1 + ".png");
                    }
                    logoImages = new Image[7];
                    for (int i1 = 0; i1 < logoImages.length; i1++) 
                    {
                        logoImages[i1] = Image.createImage("/logo0" + i1 + ".png");
                    }
                    int fromColors[] = {
                        0x1360B6
                    };
                    int toColors[] = {
                        0xA633A9
                    };
                    // One buffer length per recolored image; only indices 0 and 1 are read, so
                    // each length must match the byte size of that file.
                    int txtSizes[] = {
                        156, 150
                    };
                    
                    // Row 0 holds the original text images, row 1 their recolored copies
                    textImages = new Image[2][3];
                    for (int i1 = 0; i1 < 2; i1++) 
                    {
                        textImages[0][i1] = Image.createImage("/txt_0" + i1 + ".png");
                        byte buf[] = new byte[txtSizes[i1]];
                        InputStream inputstream = getClass().getResourceAsStream("/txt_0" + i1 + ".png");
                        inputstream.read(buf);
                        inputstream.close();
                        // fromColors and toColors are parallel arrays; entry i of one maps to
                        // entry i of the other.
                        textImages[1][i1] = recolorPng(buf, 0, txtSizes[i1], fromColors, toColors);
                    }
                    // The third text image has no recolored copy, so textImages[1][2] stays null.
                    textImages[0][2] = Image.createImage("/txt_02.png");
                    return;

                case 0:
                    if (loadingId == 1) 
                    {
                        // Resources load in stages keyed by menuCursor: 1 loads the titles and
                        // moves to 2, 3 loads the icons, pets and music and moves to 4, and 5
                        // enters state 1. Other values load nothing here.
                        switch (menuCursor) 
                        {
                            case 1:
                                titleImages = new Image[13];
                                for (int i1 = 0; i1 < titleImages.length; i1++) 
                                {
                                    // Names run /title_00.png to /title_12.png.
                                    if (i1 < 10)
                                    	titleImages[i1] = Image.createImage("/title_0" + i1 + ".png");
                                    else
                                    	titleImages[i1] = Image.createImage("/title_" + i1 + ".png");
                                }
                                menuCursor = 2;
                                return;

                            case 3:
                                iconImages = new Image[10];
                                for (int i1 = 0; i1 < iconImages.length; i1++) 
                                {
                                    iconImages[i1] = Image.createImage("/a0" + i1 + ".png");
                                }
                                petSprites = new Image[4][3];
                                for (int i1 = 0; i1 < 4; i1++) 
                                {
                                    for (int i2 = 0; i2 < 3; i2++) 
                                    {
                                        petSprites[i1][i2] = Image.createImage("/pet" + i1 + "_" + i2 + ".png");
                                    }

                                }
                                // Prepares track 0 only; the player is not started here.
                                playMusic(0);
                                menuCursor = 4;
                                return;

                            case 5:
                                changeState(1);
                                return;

                            default:
                                return;
                        }
                    }
                    return;

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 12:
                case 13:
                case 17:
                case 18:
                    return;

                case 7:
                case 10:
                case 16:
                    return;

                case 8:
                    // Cleared first, so a roundSettings value other than 0, 1 or 2 leaves bgImages
                    // null.
                    bgImages = null;
                    switch (roundSettings[selectedSlot][3]) 
                    {
                        case 0:
                            bgImages = new Image[13];
                            for (int i1 = 0; i1 < bgImages.length; i1++) 
                            {
                                // File numbers are one-based: index 0 loads /bg2_01.png and index
                                // 12 loads /bg2_13.png. The test is i1 < 9 because the file number
                                // is i1 + 1.
                                if (i1 < 9)
                                	bgImages[i1] = Image.createImage("/bg2_0" + (i1 + 1) + ".png");
                                else
                                	bgImages[i1] = Image.createImage("/bg2_" + (i1 + 1) + ".png");
                            }
                            return;

                        case 1:
                            bgImages = new Image[5];
                            for (int i1 = 0; i1 < bgImages.length; i1++) 
                            {
                                bgImages[i1] = Image.createImage("/bg1_0" + (i1 + 1) + ".png");
                                System.out.println(i1 + "bg ok");
                            }
                            return;

                        case 2:
                            bgImages = new Image[7];
                            
                            for (int i1 = 0; i1 < bgImages.length; i1++) 
                            {
                                bgImages[i1] = Image.createImage("/bg0_0" + (i1 + 1) + ".png");
                            }
                            return;

                        default:
                            return;
                    }

                case 9:
                    break;

                case 11:
                    // The same background set as roundSettings value 2, plus lessons /lesson_01.png
                    // to /lesson_14.png.
                    bgImages = new Image[7];
                    for (int i1 = 0; i1 < bgImages.length; i1++) 
                    {
                        bgImages[i1] = Image.createImage("/bg0_0" + (i1 + 1) + ".png");
                    }
                    lessonImages = new Image[14];
                    for (int i1 = 0; i1 < lessonImages.length; i1++) 
                    {
                        if (i1 < 9)
                        	lessonImages[i1] = Image.createImage("/lesson_0" + (i1 + 1) + ".png");
                        else
                        	lessonImages[i1] = Image.createImage("/lesson_" + (i1 + 1) + ".png");
                    }
                    return;

                case 15:
                    countdownImages = new Image[5];
                    for (int i1 = 0; i1 < countdownImages.length; i1++) 
                    {
                        // With five entries every index is below 10, giving /countdown_000.png to
                        // /countdown_004.png.
                        if (i1 < 10)
                        	countdownImages[i1] = Image.createImage("/countdown_00" + i1 + ".png");
                        else
                        	countdownImages[i1] = Image.createImage("/countdown_0" + i1 + ".png");
                    }
                    return;

                default:
                    return;
            }
            return;
        }
        catch (Exception exception1) 
        {
            exception1.printStackTrace();
            return;
        }
    }

    /**
     * Loads the in-game image sets; runs only when guardKey6 matches CheckTable.values[6]. After a
     * failure the remaining entries stay null.
     */
    public void loadGameImages()
    {
        if (guardKey6 != CheckTable.values[6])
        {
            return;
        }
        try 
        {
            zooImages = new Image[11];
            for (int i1 = 0; i1 < 10; i1++) 
            {
                zooImages[i1] = Image.createImage("/zoo_00" + i1 + ".png");
            }

            // Index 10 needs a three-digit name that the loop's "zoo_00" prefix cannot produce.
            zooImages[10] = Image.createImage("/zoo_010.png");
            
            pushImages = new Image[10];
            for (int i1 = 0; i1 < pushImages.length; i1++)
            {
                pushImages[i1] = Image.createImage("/push_00" + i1 + ".png");
            }

            levelNumImage = Image.createImage("/levelnum.png");
            scoreNumImage = Image.createImage("/score_num.png");
            
            roundImages = new Image[15];
            for (int i1 = 0; i1 < roundImages.length; i1++)
            {
                // Names are padded to three digits: /round_000.png to /round_014.png.
                if (i1 < 10)
                    roundImages[i1] = Image.createImage("/round_00" + i1 + ".png");
                else
                    roundImages[i1] = Image.createImage("/round_0" + i1 + ".png");
            }

            pushFontImages = new Image[27];
            for (int i1 = 0; i1 < pushFontImages.length; i1++) 
            {
                // Names are padded to three digits: /push_font_000.png to /push_font_026.png.
                if (i1 < 10)
                	pushFontImages[i1] = Image.createImage("/push_font_00" + i1 + ".png");
                else
                	pushFontImages[i1] = Image.createImage("/push_font_0" + i1 + ".png");
            }

            countdownImages = new Image[5];

            for (int i1 = 0; i1 < countdownImages.length; i1++) 
            {
                if (i1 < 10)
                	countdownImages[i1] = Image.createImage("/countdown_00" + i1 + ".png");
                else
                	countdownImages[i1] = Image.createImage("/countdown_0" + i1 + ".png");
            }

            return;
        }
        catch (Exception exception) 
        {
            System.out.println("-----------loadgame error-----------");
            exception.printStackTrace();
            return;
        }
    }
    
    // Replaces the current player with a MIDI player for the given track; it is not started here
    public void playMusic(int id)
    {
        if (guardKey7 != CheckTable.values[7])
        {
            return;
        }
        try 
        {
            // The previous player is closed before the new one is made, so only one is held at a
            // time. If creation fails, player is left null.
            if (player != null) 
            {
                player.close();
                player = null;
            }
            InputStream inputstream;
            // Track ids are padded to two digits: 3 opens /03.mid and 12 opens /12.mid.
            if (id >= 10)
            	inputstream = getClass().getResourceAsStream("/" + id + ".mid");
            else 
            	inputstream = getClass().getResourceAsStream("/0" + id + ".mid");
            player = Manager.createPlayer(inputstream, "audio/midi");
            // A new player plays once, so the loop count stored for the old one no longer holds.
            loopCount = 1;

        }
        catch (Exception exception) 
        {
            System.out.println("initsound error");
        }
    }
    
    public void handleCommand(int commandId)
    {
        if (guardKey5 != CheckTable.values[5])
        {
            return;
        }
        try 
        {
            switch (commandId) 
            {
                default:
                    break;
            }
        }
        catch (Exception exception) 
        {
        }
    }
    
    // Draw software key for game 
    public void drawSoftKey(Graphics graphics, int keyId)
    {
        if (guardKey2 != CheckTable.values[2])
        {
            return;
        }
        switch (keyId) 
        {
            case 0:
                drawThickOutlinedString(graphics, "Menu", 2, 318, 36, 0x1360B6, 0xffffff);
                break;

            case 1:
                drawThickOutlinedString(graphics, "Xác nhận", 2, 318, 36, 0x1360B6, 0xffffff);
                break;

            case 2:
                drawThickOutlinedString(graphics, "Quay lại", 238, 318, 40, 0x1360B6, 0xffffff);
                break;

            case 3:
                drawThickOutlinedString(graphics, "Đăng điểm", 2, 318, 36, 0x1360B6, 0xffffff);
                break;
                
            case 4:
                drawThickOutlinedString(graphics, "Bắt đầu", 2, 318, 36, 0x1360B6, 0xffffff);
                break;
        }
    }

    /**
     * Draws the screen for the current state, then the alert overlay on top. Nothing is drawn
     * unless guardKey1 matches CheckTable.values[1].
     */
    public void paint(Graphics graphics)
    {
        if (guardKey1 != CheckTable.values[1])
        {
            return;
        }
        switch (screenState) 
        {
            case -1:
                drawMusicQuestion(graphics);
                break;
                
            case 0:
                paintByState(graphics);
                break;
                
            case 1:
                try
                {
                    drawTransition(graphics);
                    break;
                }
                catch (Exception exception) 
                {
                    System.out.println("TITLE " + exception.toString());
                }
                break;
                
            case 2:
                // Restores the full 240x320 clip before drawing the stage.
                graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                drawStage(graphics, menuCursor);
                break;
                
            case 3:
                graphics.setFont(FONT_MEDIUM);
                drawHelpMenu(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 4:
                graphics.setFont(FONT_MEDIUM);
                paintSoundMenu(graphics);
                graphics.setFont(FONT_MEDIUM);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 5:
                graphics.setFont(FONT_MEDIUM);
                paintAbout(graphics);
                drawSoftKey(graphics, 2);
                break;

            case 6:
                graphics.setFont(FONT_MEDIUM);
                paintRoomMenu(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 7:
                graphics.setFont(FONT_MEDIUM);
                break;
                
            case 8:
                graphics.setFont(FONT_MEDIUM);
                drawGame(graphics);
                drawSoftKey(graphics, 0);
                break;
                
            case 9: // pause menu
                graphics.setFont(FONT_MEDIUM);
                graphics.setColor(0);
                drawStage(graphics, -1);
                // Darkens the stage behind the menu by drawing every even row: 160 lines at y = 2
                // * i cover the 320-pixel height and leave the odd rows showing.
                for (int i1 = 0; i1 < 160; i1++) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                String s[] = {
                    "Chơi tiếp", "Tắt nhạc", "Chơi lại", "Menu chính"
                };
                
                // The second item's label follows musicChoice: 0 shows "Tắt nhạc" and any other
                // value shows "Bật nhạc".
                if (musicChoice == 0)
                	s[1] = "Tắt nhạc";
                else
                	s[1] = "Bật nhạc";
                
                for (int i1 = 0; i1 < s.length; i1++)
                {
                    // Items sit 40 pixels apart from y 100. The item at menuCursor gets panel style
                    // 1, one unit wider, and 0xA633A9 as its first color.
                    if (menuCursor == i1) 
                    {
                        drawPanel(graphics, 1, 240 / 4, 100 + 10 * 4 * i1, 19, 3);
                        drawThickOutlinedString(graphics, s[i1], 120, 105 + 10 * 4 * i1, 17,
                                0xA633A9, 0xffffff);
                    } else 
                    {
                        drawPanel(graphics, 0, 240 / 4, 100 + 10 * 4 * i1, 18, 3);
                        drawThickOutlinedString(graphics, s[i1], 120, 105 + 10 * 4 * i1, 17,
                                0x1360B6, 0xffffff);
                    }
                }
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 10:
                graphics.setFont(FONT_MEDIUM);
                drawCharacterSelect(graphics);
                break;

            case 11:
                graphics.setFont(FONT_MEDIUM);
                drawScene(graphics);
                break;

            case 12:
                graphics.setFont(FONT_MEDIUM);
                paintSlots(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 13:
                graphics.setFont(FONT_MEDIUM);
                paintCharacterList(graphics);
                drawSoftKey(graphics, 3);
                drawSoftKey(graphics, 2);
                break;

            case 14:
                graphics.setFont(FONT_MEDIUM);
                drawCharacterInfo(graphics);
                break;

            case 15:
                drawStatsPanel(graphics);
                break;

            case 16:
                drawFrame(graphics);
                break;

            case 17:
                graphics.setFont(FONT_MEDIUM);
                drawSaveSlots(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 18:
                graphics.setFont(FONT_MEDIUM);
                drawSettingsMenu(graphics);
                drawSoftKey(graphics, 4);
                drawSoftKey(graphics, 2);
                break;

            case 19:
                graphics.setColor(0);

                for (int i1 = 0; i1 < 160; i1++) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                graphics.setFont(FONT_MEDIUM);
                drawThickOutlinedString(graphics, "Đang nạp......", 120, 180, 17, 0x1360B6, 0xffffff);
                break;

            case 20:
                graphics.setFont(FONT_MEDIUM);
                drawStage(graphics, -1);
                graphics.setColor(0);
                
                for (int i1 = 0; i1 < 160; i1++) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                drawPanel(graphics, 0, 30, 70, 28, 28);
                drawThickOutlinedString(graphics, "Xóa nhân vật này?", 120, 130, 17, 0x1360B6, 0xffffff);
                drawThickOutlinedString(graphics, "1,Có     2,Không", 120, 160, 17, 0x1360B6, 0xffffff);
                break;

            case 21:
                graphics.setFont(FONT_MEDIUM);
                drawShopPanel(graphics);
                break;

            case 22:
                graphics.setFont(FONT_MEDIUM);
                drawWardrobePanel(graphics);
                break;

            case 23:
                graphics.setFont(FONT_MEDIUM);
                drawShopMenu(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 24:
                graphics.setFont(FONT_MEDIUM);
                drawPanel(graphics, 0, 30, 70, 28, 28);
                drawThickOutlinedString(graphics, "1,Dùng thử 2,Mua", 120, 160, 17, 0x1360B6, 0xffffff);
                break;

            case 25:
                graphics.setFont(FONT_MEDIUM);
                drawPanel(graphics, 0, 30, 64, 28, 28);
                drawThickOutlinedString(graphics, "1,Để lại 2,Vứt bỏ", 120, 160, 17, 0x1360B6, 0xffffff);
                break;

            case 26: // paged text, six lines per page
                graphics.setFont(FONT_MEDIUM);
                graphics.setColor(0);
                drawStage(graphics, -1);
                for (int i1 = 0; i1 < 160; i1 += 1) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                drawPanel(graphics, 0, 3, 70, 37, 33);
                // Page menuCursor shows lines menuCursor * 6 to menuCursor * 6 + 5; page index 1
                // shows lines 6 to 11. Indexes past the end are skipped, so the last page may be
                // short.
                for (int i1 = 0; i1 < 6; i1++)
                {
                    if (i1 + menuCursor * 6 < label_help.length) 
                    {
                        drawThickOutlinedString(graphics, label_help[i1 + menuCursor * 6], 30,
                                90 + (i1 * 25), 20, 0x1360B6, 0xffffff);
                    }
                }
                
                // The page number is shown one-based.
                drawThickOutlinedString(graphics, "<-" + (menuCursor + 1) + "->", 120, 255, 17, 0x1360B6, 0xffffff);
                drawSoftKey(graphics, 2);
                break;

            case 27: // paged help text, six lines per page
                graphics.setFont(FONT_MEDIUM);
                graphics.setColor(0);
                drawStage(graphics, -1);
                for (int i1 = 0; i1 < 160; i1++) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                drawPanel(graphics, 0, 0, 70, 38, 33);
                for (int i1 = 0; i1 < 6; i1++) 
                {
                    if (i1 + menuCursor * 6 < label_help_about.length) 
                    {
                        drawThickOutlinedString(graphics, label_help_about[i1 + menuCursor * 6], 30, 90 + (i1 * 25), 20, 0x1360B6, 0xffffff);
                    }
                }
                drawThickOutlinedString(graphics, "<-" + (menuCursor + 1) + "->", 120, 255, 17, 0x1360B6, 0xffffff);
                drawSoftKey(graphics, 2);
                break;

            case 28:// 输入手机号码界面
                graphics.setFont(FONT_MEDIUM);
                drawPhoneNumberNotice(graphics);
                drawSoftKey(graphics, 3);
                drawSoftKey(graphics, 2);
                break;

            case 29:
                graphics.setFont(FONT_MEDIUM);
                paintRankings(graphics);
                drawSoftKey(graphics, 2);
                break;

            case 30:
                drawLoading(graphics);
                break;

        }
        
        // The alert is drawn after the state switch, so it covers whichever screen was drawn, and
        // also shows in states the switch does not handle.
        if (alertShown) 
        {
            drawPanel(graphics, 0, 30, 70, 28, 28);
            graphics.setFont(FONT_MEDIUM);
            drawThickOutlinedString(graphics, dialogLines[0], 120, 130, 17, 0x1360B6, 0xffffff);
            drawThickOutlinedString(graphics, dialogLines[1], 120, 160, 17, 0x1360B6, 0xffffff);
        }
    }
    
    // 输入数字界面
    private void drawPhoneNumberNotice(Graphics graphics)
    {
        if (guardKey4 != CheckTable.values[4])
        {
            return;
        }
        graphics.setColor(0);
        drawStage(graphics, -1);
        for (int i1 = 0; i1 < 160; i1++) 
        {
            graphics.drawLine(0, i1 << 1, 240, i1 << 1);
        }

        drawPanel(graphics, 0, 3, 40, 37, 38);
        graphics.setFont(FONT_MEDIUM);
        graphics.setColor(0);
        drawThickOutlinedString(graphics, "Lưu ý: Chỉ được nhập SĐT 1 lần,", 120, 80, 17, 0x1360B6, 0xffffff);
        drawThickOutlinedString(graphics, "nhập sai sẽ không được nhận", 120, 110, 17, 0x1360B6, 0xffffff);
        drawThickOutlinedString(graphics, "giải thưởng của công ty.", 120, 140, 17, 0x1360B6, 0xffffff);
        drawThickOutlinedString(graphics, "Bấm * để xóa số viết sai.", 120, 170, 17, 0x1360B6, 0xffffff);
        graphics.setColor(0x1774DB);
        // The outline sits one pixel outside the 160x22 fill on every side.
        graphics.drawRect(39, 219, 162, 24);
        graphics.setColor(0);
        graphics.fillRect(40, 220, 160, 22);
        graphics.setColor(0);
        // phoneNumber starts as "", so the box is empty until digits are entered.
        if (phoneNumber != null) 
        {
            drawThickOutlinedString(graphics, phoneNumber, 120, 221, 17, 0x1360B6, 0xffffff);
        }
    }

	ShopItemRenderer avatarDrawer;

	private void drawStatsPanel(Graphics g)
	{
		// Each panel checks its own CheckTable.values entry and draws nothing on a mismatch.
		if(guardKey1 != CheckTable.values[1]) return;
		// Anchor 0x14 is TOP|LEFT. 0x11 is TOP|HCENTER and 0x21 is BOTTOM|HCENTER.
		g.drawImage(bgImages[0], 0, 0, 0x14);
		g.drawImage(bgImages[1], 0, 80, 0x14);
		g.drawImage(bgImages[2], 0, 160, 0x14);
		g.drawImage(bgImages[3], 0, 240, 0x14);

		g.setFont(FONT_SMALL);

		g.setColor(0);
		// Black lines on every even row from 0 to 318 cover the 320-pixel-high screen.
		for(int k=0;k<160;k++)
			g.drawLine(0, (((k<<1))), 240, (((k<<1))));

		int rows = 1;

		String [] names = {slotNames[selectedSlot],"舞者1","菜单2"};

		// idx gives the row order as indices 0-2 into dancerScores, names and ratingCounts.
		int[] idx = sortedOrder(dancerScores[0][0], dancerScores[1][0], dancerScores[2][0]);

		// Three ranked rows appear only when roundSettings[selectedSlot][1] exceeds 2. Otherwise
		// there is one row for the selected slot.
		if(roundSettings[selectedSlot][1]>2)
		{
			rows=3;
			if(menuCursor==0)
			{
				drawPanel(g, 0, 0, 40, 39, 38);
				g.setFont(FONT_SMALL);	 
				g.setColor(0x1774DB);
				g.fillRoundRect(2, 73, 238 , 174, 16, 16);
				g.drawImage(iconImages[3], 120, 73 - 6, 0x21);
				for(int k=0;k<rows;k++)
				{
					drawPanel(g, 0, 6, 76+k*67, 38, 9);
					g.setColor(0x0A2E57);
					g.fillRoundRect(13, 82 + k*67, 35, 52, 4, 4);
					// countdownImages needs at least five entries, since rows use indices 4, 3 and
					// 2.
					g.drawImage(countdownImages[4-k], 30, 82 + k*67+13, 0x11);
					
					g.fillRoundRect(51, 82 + k*67, 35, 52, 4, 4);
					// Clip to the avatar box so the character cannot spill into neighbouring
					// cells.
					g.setClip(51, 82 + k*67, 35, 52);

					if(idx[k] == 0)
						avatarDrawer.drawCharacter(g, charFaces[selectedSlot], 51, 82 + k*67);
					else if(idx[k] == 1)
						avatarDrawer.drawCharacter(g, charFaces[selectedSlot], 51, 82 + k*67);
					else
						avatarDrawer.drawCharacter(g, charFaces[selectedSlot], 51, 82 + k*67);
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

					g.setColor(0x0A2E57);
					g.fillRoundRect(89, 82 + k*67, 78, 25, 4, 4);
					g.setColor(0xFFFFFF);
					g.drawString(names[idx[k]], 128, 82 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(89, 109 + k*67, 78, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, levelOf(dancerScores[idx[k]][0])+"", 128, 109 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(170, 82 + k*67, 66, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, dancerScores[idx[k]][0]+"", 204, 82 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(170, 109 + k*67, 66, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, dancerScores[idx[k]][1]+"", 204, 109 + k*67+2, 0x11);
				}
				g.drawImage(iconImages[8], 220, 290, 20|4);
			}
			else
			{
				g.setFont(FONT_SMALL);	 
				drawPanel(g, 0, -6, 40, 39, 38);
				g.setFont(FONT_SMALL);	           
				g.setColor(0x1774DB);
				g.fillRoundRect(-8, 73, 238, 174, 16, 16);    
				
				g.drawImage(iconImages[4], 120, 67, 0x21);
				for(int k=0;k<rows;k++)
				{
					drawPanel(g, 0, -6, 76+k*67, 38, 9);
					// Six count cells per row, 30 px wide and 36 px apart.
					for(int z=0;z<6;z++)
					{
						g.setColor(0x0A2E57);
						g.fillRoundRect(10+36*z, 92+k*67, 30, 30, 4, 4);
						g.setColor(0xFFFFFF);
						drawNumberText(g, ratingCounts[idx[k]][z]+"", 10+36*z+15, 92+k*67+3, 0x11);
					}
				}
				g.drawImage(iconImages[9], 20, 290, 20);
			}
		}
		else
		{
			if(menuCursor==0)
			{
				drawPanel(g, 0, 0, 40, 39, 38);
				g.setFont(FONT_SMALL);	 
				g.setColor(0x1774DB);
				g.fillRoundRect(2, 73, 238 , 174, 16, 16);
				g.drawImage(iconImages[3], 120, 73 - 6, 0x21);
				for(int k=0;k<rows;k++)
				{
					drawPanel(g, 0, 6, 76+k*67, 38, 9);
					g.setColor(0x0A2E57);
					g.fillRoundRect(13, 82 + k*67, 35, 52, 4, 4);
					g.drawImage(countdownImages[4-k], 30, 82 + k*67+13, 0x11);

					g.fillRoundRect(51, 82 + k*67, 35, 52, 4, 4);
					g.setClip(51, 82 + k*67, 35, 52);
					avatarDrawer.drawCharacter(g, charFaces[selectedSlot], 51, 82 + k*67);
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

					g.setColor(0x0A2E57);
					g.fillRoundRect(89, 82 + k*67, 78, 25, 4, 4);
					g.setColor(0xFFFFFF);
					g.drawString(slotNames[selectedSlot], 128, 82 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(89, 109 + k*67, 78, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, levelOf(slotStats[selectedSlot][0])+"", 128, 109 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(170, 82 + k*67, 66, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, slotStats[selectedSlot][0]+"", 204, 82 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(170, 109 + k*67, 66, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, slotStats[selectedSlot][3]+"", 204, 109 + k*67+2, 0x11);
				}
			   
				g.drawImage(iconImages[8], 220, 290, 20|4);
			}
			else
			{
				g.setFont(FONT_SMALL);	 
				drawPanel(g, 0, -6, 40, 39, 38);
				g.setFont(FONT_SMALL);	           
				g.setColor(0x1774DB);
				g.fillRoundRect(-8, 73, 238, 174, 16, 16);    
				
				g.drawImage(iconImages[4], 120, 67, 0x21);
				for(int k=0;k<rows;k++)
				{
					drawPanel(g, 0, -6, 76+k*67, 38, 9);
					for(int z=0;z<6;z++)
					{
						g.setColor(0x0A2E57);
						g.fillRoundRect(10+36*z, 92+k*67, 30, 30, 4, 4);
						g.setColor(0xFFFFFF);
						// With a single row, ratingCounts[0] is always shown.
						drawNumberText(g, ratingCounts[0][z]+"", 10+36*z+15, 92+k*67+3, 0x11);
					}
				}

				g.drawImage(iconImages[9], 20, 290, 20);
			}
		}
	}

	// Draws each digit from the digit strip image, centred on cx
	private void drawNumberText(Graphics g, String s, int cx, int cy, int mode)
	{
		if(guardKey1 != CheckTable.values[1]) return;
		char[] arr = s.toCharArray();
		int len = s.length();
		
		for(int k=0;k<len;++k)
		{
			// Each character gets a 5x8 window, with windows 6 px apart, starting len/2 cells left
			// of cx. Example: "42" at cx 128 puts windows at x 116 and 122.
			g.setClip(cx - ((len/2)-k)*6, cy + 8, 5, 8);
			// The strip is shifted left by digit*5 so that only this digit falls inside the
			// window. Every character must be 0-9, because parseInt throws on anything else, a
			// minus sign included.
			g.drawImage(iconImages[5], cx - ((len/2)-k)*6 - Integer.parseInt(arr[k]+"")*5, cy + 8, 20);
			// Restore the full 240x320 clip so later draws are not cut to the digit window.
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		
	}

	private void drawWardrobePanel(Graphics g)
	{
	    if(guardKey6 != CheckTable.values[6]) return;
		drawStage(g, -1);
		g.setColor(0);

		for(int k=0;k<160;k++)
			g.drawLine(0, (((k<<1))), 240, (((k<<1))));

		drawPanel(g, 0, -6, 20, 12, 18);

		avatarDrawer.drawCharacter(g, (charFaces[selectedSlot]), 4, 40);
	 	// The value in [6] is one-based, and 0 means there is nothing to draw.
	 	if(charFaces[selectedSlot][6] > 0)
	    {
	       // The phase advances every 3 frames, so one 12-frame cycle shows frames 0, 1, 0, 2.
	       if(frameCounter/3%4 == 1)
	           g.drawImage(petSprites[charFaces[selectedSlot][6]-1][1], 72, 132, 40);
	       else if(frameCounter/3%4 == 3)
	           g.drawImage(petSprites[charFaces[selectedSlot][6]-1][2], 72, 132, 40);
	       else 
	       	   g.drawImage(petSprites[charFaces[selectedSlot][6]-1][0], 72, 132, 40);
	   	}

	   	drawPanel(g, 0, -6, 150, 12, 25);

	   	drawThickOutlinedString(g, "Tên: ", 2, 163, 20, 0x1360B6, 16777215);
	   	drawThickOutlinedString(g, slotNames[selectedSlot], 2, 188, 20, 0x1360B6, 16777215);    
	   	drawThickOutlinedString(g, "Thứ hạng:", 2, 213, 20, 0x1360B6, 16777215);
	   	drawThickOutlinedString(g, "Cấp "+levelOf(slotStats[selectedSlot][0]), 2, 238, 20, 0x1360B6, 16777215);
		drawThickOutlinedString(g, "G-coin: ", 2, 263, 20, 0x1360B6, 16777215);  
		drawThickOutlinedString(g, ""+slotStats[selectedSlot][2], 2, 288, 20, 0x1360B6, 16777215);

		drawPanel(g, 0, 90, 10, 26, 48);
			
		g.setColor(0x1774DB);
		g.fillRoundRect(98, 38, 150, 257, 8, 8);
		
		// Pairs of x offset and width for tabs 0-4, so menuCursor must stay within 0-4. Example:
		// menuCursor 2 highlights from x 156, 30 wide.
		int[] tabs ={0, 28,
				28, 30,
				58, 30,
				88, 25,
				113, 30};

		g.fillRoundRect(98 + tabs[menuCursor<<1], 18, tabs[(menuCursor<<1)+1], 50, 4, 4);	

		g.drawImage(iconImages[0], 98, 20, 0x14);

		// Tab 4 lists four pet rows, shifted 20 px down, with names and prices from itemNames[2]
		// and itemPrices[2].
		if(menuCursor == 4)
		{
			for(int k=0;k<4;k++)
			{
				if(cursorIndex == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k+20, 21, 6);
					// wardrobe[selectedSlot][menuCursor] packs item numbers as nibbles. Rows past
					// the unpacked count show the "Vị trí" placeholder.
					if(splitNibbles(wardrobe[selectedSlot][menuCursor]).length > k)
					{
						int rel = splitNibbles(wardrobe[selectedSlot][menuCursor])[k];

						g.setColor(0xEBA5F6);
						g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k+20, 40, 40);
						
						g.drawImage(petSprites[rel][0], 126, 50 + 52*k+20, 0x11);
						
			            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						drawThickOutlinedString(g, itemNames[2][rel],  150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
						drawThickOutlinedString(g, itemPrices[2][rel]+"",  150, 90 + 52*k+20, 0x24, 0xA633A9, 16777215);
					}
					else
					{
						drawThickOutlinedString(g, "Vị trí", 150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
					}
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k+20, 21, 6);
					if(splitNibbles(wardrobe[selectedSlot][menuCursor]).length > k)
					{

						int rel = splitNibbles(wardrobe[selectedSlot][menuCursor])[k];
						
						g.setColor(0x73C4F0);
						g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k+20, 40, 40);

						g.drawImage(petSprites[rel][0], 126, 50 + 52*k+20, 0x11);

			            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						drawThickOutlinedString(g, itemNames[2][rel],  150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
						drawThickOutlinedString(g,  itemPrices[2][rel]+"",  150, 90 + 52*k+20, 0x24, 0x1360B6, 16777215);
					}
					else
					{
						drawThickOutlinedString(g, "Vị trí", 150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
					}

			    }
			}
		}

		if(menuCursor < 4)
		{
			// Five rows, 52 px apart. The row at cursor is drawn in pink with purple text.
			for(int k=0;k<5;k++)
			{
				if(cursorIndex == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k, 21, 6);
					if(splitNibbles(wardrobe[selectedSlot][menuCursor]).length > k)
					{
						int rel = splitNibbles(wardrobe[selectedSlot][menuCursor])[k];

						g.setColor(0xEBA5F6);
						g.fillRoundRect(106, 50 + 52*k, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k, 40, 40);
						
						avatarDrawer.drawPart(
							g, menuCursor, rel, 116, 58 + 52*k, charFaces[selectedSlot]);
						
			            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						// Each category takes 16 entries of the itemNames row picked by
						// charFaces[selectedSlot][0], so item rel of tab menuCursor sits at rel +
						// menuCursor*16.
						drawThickOutlinedString(g, itemNames[charFaces[selectedSlot][0]][
							rel + menuCursor*16],  150, 50 + 52*k, 0x14, 0xA633A9, 16777215);
						drawThickOutlinedString(g, itemPrices[charFaces[selectedSlot][0]][
							rel + menuCursor*16]+"",  150, 90 + 52*k, 0x24, 0xA633A9, 16777215);
					}
					else
					{
						drawThickOutlinedString(g, "Vị trí", 150, 50 + 52*k, 0x14, 0xA633A9, 16777215);
					}
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k, 21, 6);
					if(splitNibbles(wardrobe[selectedSlot][menuCursor]).length > k)
					{

						int rel = splitNibbles(wardrobe[selectedSlot][menuCursor])[k];
						
						g.setColor(0x73C4F0);
						g.fillRoundRect(106, 50 + 52*k, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k, 40, 40);
						
						avatarDrawer.drawPart(
							g, menuCursor, rel, 116, 58 + 52*k, charFaces[selectedSlot]);
						
			            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						drawThickOutlinedString(g, itemNames[charFaces[selectedSlot][0]][
							rel + menuCursor*16],  150, 50 + 52*k, 0x14, 0x1360B6, 16777215);
						drawThickOutlinedString(g,  itemPrices[charFaces[selectedSlot][0]][
							rel + menuCursor*16]+"",  150, 90 + 52*k, 0x24, 0x1360B6, 16777215);
					}
					else
					{
						drawThickOutlinedString(g, "Vị trí", 150, 50 + 52*k, 0x14, 0x1360B6, 16777215);
					}
			    }
			}
		}	
	}

    // Unpacks 4-bit values, most significant first; the highest nibble is not included
    public int[] splitNibbles(int value)
    {    
    	// On a guard mismatch this returns null, not an array.
    	if(guardKey1 != CheckTable.values[1]) return null;
        int[] val = new int[5];
        int i = 0;
        
        // Nibbles are taken from the low end until 15 or less remains, and that remainder is
        // dropped. Example: 0x1234 gives val {4,3,2} and res {2,3,4}. Any value of 15 or less,
        // including zero and negatives, gives an empty array. val has five entries, so value may
        // hold at most six nibbles.
        for(; value > 0x0F; value >>= 0x04)
        {
	        val[i] = value & 0x0F;
	        ++i;
        }
   
        int[] res = new int[i];
        
        for(int k=0;k<i;++k)
        {
	        res[k] = val[i - k - 1];
        }
        
        return res;
    }

	private void drawShopPanel(Graphics g)
	{
		if(guardKey0 != CheckTable.values[0]) return;
		drawStage(g, -1);
		g.setColor(0);

		for(int k=0;k<160;k++)
			g.drawLine(0, (((k<<1))), 240, (((k<<1))));

		drawPanel(g, 0, -6, 20, 12, 18);

		// The figure comes from equipped, but the tab items below still use
		// charFaces[selectedSlot].
		avatarDrawer.drawCharacter(g, (equipped), 4, 40);
	 	if(equipped[6] > 0)
	    {
	       if(frameCounter/3%4 == 1)
	           g.drawImage(petSprites[equipped[6]-1][1], 72, 132, 40);
	       else if(frameCounter/3%4 == 3)
	           g.drawImage(petSprites[equipped[6]-1][2], 72, 132, 40);
	       else 
	       	   g.drawImage(petSprites[equipped[6]-1][0], 72, 132, 40);
	   	}

	   	drawPanel(g, 0, -6, 150, 12, 25);

	   	drawThickOutlinedString(g, "Tên: ", 2, 163, 20, 0x1360B6, 16777215);
	   	drawThickOutlinedString(g, slotNames[selectedSlot], 2, 188, 20, 0x1360B6, 16777215);    
	   	drawThickOutlinedString(g, "Thứ hạng:", 2, 213, 20, 0x1360B6, 16777215);
	   	drawThickOutlinedString(g, "Cấp "+levelOf(slotStats[selectedSlot][0]), 2, 238, 20, 0x1360B6, 16777215);
		drawThickOutlinedString(g, "G-coin: ", 2, 263, 20, 0x1360B6, 16777215);  
		drawThickOutlinedString(g, ""+slotStats[selectedSlot][2], 2, 288, 20, 0x1360B6, 16777215);

		drawPanel(g, 0, 90, 10, 26, 48);
			
		g.setColor(0x1774DB);
		g.fillRoundRect(98, 38, 150, 257, 8, 8);
		
		int[] tabs ={0, 28,
				28, 30,
				58, 30,
				88, 25,
				113, 30};

		g.fillRoundRect(98 + tabs[menuCursor<<1], 18, tabs[(menuCursor<<1)+1], 50, 4, 4);	

		g.drawImage(iconImages[0], 98, 20, 0x14);

		if(menuCursor == 4)
		{
			// One row per 12 items, capped at 4. Example: charLevel 10 gives 12/12+1 = 2 rows, and
			// charLevel 46 or more gives 4.
			int rows = (charLevel+2<3*16?(charLevel+2)/12+1:4);

			for(int k=0;k<rows;k++)
			{
				if(cursorIndex == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0xEBA5F6);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);
						
					g.drawImage(petSprites[k][0], 126, 50 + 52*k+20, 0x11);
						
		            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawThickOutlinedString(g, itemNames[2][k],  150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
					drawThickOutlinedString(g, itemPrices[2][k]+"",  150, 90 + 52*k+20, 0x24, 0xA633A9, 16777215);
					
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0x73C4F0);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);

					g.drawImage(petSprites[k][0], 126, 50 + 52*k+20, 0x11);

		            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawThickOutlinedString(g, itemNames[2][k],  150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
					drawThickOutlinedString(g,  itemPrices[2][k]+"",  150, 90 + 52*k+20, 0x24, 0x1360B6, 16777215);
				}
			}
		}

		if(menuCursor < 4)
		{
			for(int k=0;k<4;k++)
			{
				// The first row is always highlighted, and the list scrolls beneath it by cursor.
				if((0) == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0xEBA5F6);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);
					
					avatarDrawer.drawPart(
						g, menuCursor, cursorIndex+k, 116, 58 + 52*k+20, charFaces[selectedSlot]);
					
		            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawThickOutlinedString(g, itemNames[charFaces[selectedSlot][0]][
						(k+cursorIndex)%16 + menuCursor*16],  150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
					drawThickOutlinedString(g, itemPrices[charFaces[selectedSlot][0]][
						(k+cursorIndex)%16 + menuCursor*16]+"",  150, 90 + 52*k+20, 0x24, 0xA633A9, 16777215);
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0x73C4F0);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);

					avatarDrawer.drawPart(
						g, menuCursor, (k+cursorIndex)%16, 116, 58 + 52*k+20, charFaces[selectedSlot]);

		            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					drawThickOutlinedString(g, itemNames[charFaces[selectedSlot][0]][
						(k+cursorIndex)%16 + menuCursor*16],  150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
					drawThickOutlinedString(g,  itemPrices[charFaces[selectedSlot][0]][
						(k+cursorIndex)%16 + menuCursor*16]+"",  150, 90 + 52*k+20, 0x24, 0x1360B6, 16777215);
			    }
			}


			// Both arrows bob 2 px over a 6-frame cycle, moving toward the list during the first 2
			// frames.
			if(frameCounter%6 < 2)
				g.drawImage(
			      iconImages[1], 175, 58, 0x21);
			else
				g.drawImage(
			      iconImages[1], 175, 56, 0x21);

			if(frameCounter%6 < 2)
				g.drawImage(
			      iconImages[2], 175, 288, 0x21);
			else
				g.drawImage(
			      iconImages[2], 175, 290, 0x21);
		}	

	}



    private void drawShopMenu(Graphics g) {
        if (GameCanvas.guardKey2 != CheckTable.values[2]) {
            return;
        }
        g.setColor(0);
        this.drawStage(g, -1);
        // Draws a dark line on every even row, from y 0 to y 318, over the 240x320 screen behind
        // the menu.
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        // Two options: menuCursor == 0 highlights the upper one and anything else highlights the
        // lower one.
        if (this.menuCursor == 0) {
            this.drawPanel(g, 1, 90, 170, 21, 3);
            this.drawThickOutlinedString(g, "V\u00e0o shop", 134, 175, 20, 10892201, 16777215);
            this.drawPanel(g, 0, 90, 210, 20, 3);
            this.drawThickOutlinedString(g, "Thay \u0111\u1ed3", 134, 215, 20, 1269942, 16777215);
        } else {
            this.drawPanel(g, 0, 90, 170, 20, 3);
            this.drawThickOutlinedString(g, "V\u00e0o shop", 134, 175, 20, 1269942, 16777215);
            this.drawPanel(g, 1, 90, 210, 21, 3);
            this.drawThickOutlinedString(g, "Thay \u0111\u1ed3", 134, 215, 20, 10892201, 16777215);
        }
        g.drawImage(this.pImages[3], 22, 80, 20);
    }

    private void drawSaveSlots(Graphics g) {
        if (GameCanvas.guardKey2 != CheckTable.values[2]) {
            return;
        }
        this.drawStage(g, -1);
        g.setColor(0);
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        final int y = 23;
        for (int i = 0; i < 3; ++i) {
            if (this.menuCursor == i) {
                // Slots are 90 pixels apart: slot 2 starts at y 23 + 2 + 180 = 205.
                this.drawPanel(g, 1, 34, y + 2 + 90 * i, 27, 11);
                g.setColor(15443446);
                // A slot whose name is empty is drawn as unused, without avatar or stats.
                if (this.slotNames[i].equals("")) {
                    this.drawThickOutlinedString(g, "C\u00f2n tr\u1ed1ng", 120, y + 28 + 90 * i, 17, 10892201, 16777215);
                } else {
                    g.fillRoundRect(48 - this.slotOffset, 15 + y + 90 * i, 45, 55, 2, 2);
                    // Clips to the 45x55 avatar box so drawCharacter cannot paint outside it; the
                    // full 240x320 clip is restored right after.
                    g.setClip(48 - this.slotOffset, 15 + y + 90 * i, 45, 55);
                    this.avatarDrawer.drawCharacter(g, this.charFaces[i], 50 - this.slotOffset, 13 + y + 90 * i);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    this.drawThickOutlinedString(g, new StringBuffer().append("T\u00ean: ").append(this.slotNames[i]).toString(), 100 - this.slotOffset, 7 + y + 90 * i, 20, 10892201, 16777215);
                    // The rank name uses level / 5, so levels 10..14 all pick rankNames[2].
                    this.drawThickOutlinedString(g, new StringBuffer().append("C\u1ea5p ").append(levelOf(this.slotStats[i][0])).append(" ").append(GameConstants.rankNames[levelOf(this.slotStats[i][0]) / 5]).toString(), 100 - this.slotOffset, 32 + y + 90 * i, 20, 10892201, 16777215);
                    this.drawThickOutlinedString(g, new StringBuffer().append("G-coin: ").append(this.slotStats[i][2]).toString(), 100 - this.slotOffset, 57 + y + 90 * i, 20, 10892201, 16777215);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                }
            } else {
                this.drawPanel(g, 0, 34, y + 2 + 90 * i, 27, 11);
                g.setColor(7587056);
                if (this.slotNames[i].equals("")) {
                    this.drawThickOutlinedString(g, "C\u00f2n tr\u1ed1ng", 120, y + 28 + 90 * i, 17, 1269942, 16777215);
                } else {
                    g.fillRoundRect(48 - this.slotOffset, 15 + y + 90 * i, 45, 55, 2, 2);
                    g.setClip(48 - this.slotOffset, 15 + y + 90 * i, 45, 55);
                    this.avatarDrawer.drawCharacter(g, this.charFaces[i], 50 - this.slotOffset, 13 + y + 90 * i);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    this.drawThickOutlinedString(g, new StringBuffer().append("T\u00ean: ").append(this.slotNames[i]).toString(), 100 - this.slotOffset, 7 + y + 90 * i, 20, 1269942, 16777215);
                    this.drawThickOutlinedString(g, new StringBuffer().append("C\u1ea5p ").append(levelOf(this.slotStats[i][0])).append(" ").append(GameConstants.rankNames[levelOf(this.slotStats[i][0]) / 5]).toString(), 100 - this.slotOffset, 32 + y + 90 * i, 20, 1269942, 16777215);
                    this.drawThickOutlinedString(g, new StringBuffer().append("G-coin: ").append(this.slotStats[i][2]).toString(), 100 - this.slotOffset, 57 + y + 90 * i, 20, 1269942, 16777215);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                }
            }
        }
    }

    private void drawSettingsMenu(Graphics g) {
        if (GameCanvas.guardKey7 != CheckTable.values[7]) {
            return;
        }
        g.setColor(0);
        this.drawStage(g, -1);
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        // The empty last label and the last value label make row 4 show only the right-hand text.
        final String[] strs = {"Nh\u1ea1c", "M\u1eabu", "\u0110\u1ea3o h\u01b0\u1edbng", "S\u00e2n kh\u1ea5u", ""};
        final String[] strs2 = {"", "", "", "", "B\u1eaft \u0111\u1ea7u"};
        // roundSettings[selectedSlot][0..3] index label_game_menu, label_mode, label_option and
        // label_stage, so they must stay below 13, 6, 2 and 3.
        strs2[0] = new StringBuffer().append(strs2[0]).append(this.label_game_menu[this.roundSettings[this.selectedSlot][0]]).toString();
        strs2[1] = new StringBuffer().append(strs2[1]).append(this.label_mode[this.roundSettings[this.selectedSlot][1]]).toString();
        strs2[2] = new StringBuffer().append(strs2[2]).append(this.label_option[this.roundSettings[this.selectedSlot][2]]).toString();
        strs2[3] = new StringBuffer().append(strs2[3]).append(this.label_stage[this.roundSettings[this.selectedSlot][3]]).toString();
        for (int j = 0; j < strs.length; ++j) {
            if (this.menuCursor == j) {
                this.drawPanel(g, 1, 63, 55 + j * 39, 27, 3);
                this.drawThickOutlinedString(g, strs[j], 75, 58 + j * 39, 20, 10892201, 16777215);
                this.drawThickOutlinedString(g, strs2[j], 172, 58 + j * 39, 17, 10892201, 16777215);
                // Arrows appear only on the selected row and only when settingLimits[j] exceeds 1.
                // Row 2 gets a narrower pair, at x 141 and 191.
                if (this.settingLimits[j] > 1) {
                    if (j == 2) {
                        g.drawImage(this.iconImages[6], 141, 58 + j * 39 + 5, 20);
                        g.drawImage(this.iconImages[7], 191, 58 + j * 39 + 5, 20);
                    } else {
                        g.drawImage(this.iconImages[6], 110, 58 + j * 39 + 5, 20);
                        g.drawImage(this.iconImages[7], 228, 58 + j * 39 + 5, 20);
                    }
                }
            } else {
                this.drawPanel(g, 0, 63, 55 + j * 39, 26, 3);
                this.drawThickOutlinedString(g, strs[j], 75, 58 + j * 39, 20, 1269942, 16777215);
                this.drawThickOutlinedString(g, strs2[j], 173, 58 + j * 39, 17, 1269942, 16777215);
            }
        }
        g.drawImage(this.pImages[0], 0, 55, 20);
    }

    /**
     * Returns the first index from 1 whose threshold is not below score, or the table length when
     * score exceeds every threshold. Index 0 is never compared, so the result is at least 1; it is
     * 0 only when the guard fails.
     */
    private int levelOf(final long score) {
        if (GameCanvas.guardKey0 != CheckTable.values[0]) {
            return 0;
        }
        int level = 1;
        while (level < GameConstants.levelThresholds.length && GameConstants.levelThresholds[level] < score) {
            ++level;
        }
        return level;
    }

    public void drawDirectionPad(final Graphics graphics, final int n) {
        if (GameCanvas.guardKey3 != CheckTable.values[3]) {
            return;
        }
        // Five x,y pairs: key i uses padCoords[2i] and padCoords[2i+1]; key 2 is at (174, 8).
        final int[] padCoords = {148, 32, 198, 32, 174, 8, 174, 56, 174, 32};
        for (int i = 0; i < 5; ++i) {
            // Passing 5 highlights no key because i only reaches 4; lessonImages[3 + i] is always
            // drawn over the frame.
            if (n != i) {
                graphics.drawImage(this.lessonImages[1], padCoords[i << 1], padCoords[(i << 1) + 1], 20);
            } else {
                graphics.drawImage(this.lessonImages[2], padCoords[i << 1], padCoords[(i << 1) + 1], 20);
            }
            graphics.drawImage(this.lessonImages[3 + i], padCoords[i << 1], padCoords[(i << 1) + 1], 20);
        }
    }

    /**
     * Lays text out as 4 rows of 10 characters, one character per 20-pixel cell. With n == 0 it
     * shows page dialogPage of 40 characters: dialogPage 1, row 2, column 3 reads index
     * 40 + 20 + 3 = 63.
     */
    public void drawDialog(final Graphics graphics, final int n, final String s) {
        if (GameCanvas.guardKey7 != CheckTable.values[7]) {
            return;
        }
        try {
            graphics.drawImage(this.lessonImages[0], 27, 207, 36);
            this.drawPanel(graphics, 0, 3, 207, 37, 15);
            final char[] charArray = s.toCharArray();
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < 10; ++j) {
                    if (n == 0) {
                        if (this.dialogPage * 40 + j + i * 10 < charArray.length) {
                            this.drawThickOutlinedString(graphics, new StringBuffer().append(charArray[this.dialogPage * 40 + j + i * 10]).append("").toString(), 6 + 20 * j, 211 + 22 * i, 20, 1269942, 16777215);
                        } else {
                            // Set from the paint path once the page runs past the end of the text.
                            // The next confirm press in handleTutorialKey then moves to the next
                            // stage instead of turning the page.
                            this.dialogDone = true;
                        }
                    } else {
                        if (j + i * 10 >= charArray.length) {
                            break;
                        }
                        this.drawThickOutlinedString(graphics, new StringBuffer().append(charArray[j + i * 10]).append("").toString(), 6 + 20 * j, 211 + 22 * i, 20, 1269942, 16777215);
                    }
                }
            }
        } catch (Exception ex) {}
    }

    private void updateState() {
        if (GameCanvas.guardKey5 != CheckTable.values[5]) {
            return;
        }
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                if (this.frameCounter < 20) {
                    ++this.frameCounter;
                    break;
                }
                ++this.stage;
                break;
            }
            case 2:
            case 3: {
                break;
            }
            case 4: {
                if (this.frameCounter < 120) {
                    ++this.frameCounter;
                } else {
                    this.frameCounter = 0;
                }
                // Frame 6 after handleTutorialKey set dialogPage 1 and zeroed frameCounter; the
                // stage advances about 6 ticks after the correct key.
                if (this.frameCounter == 6 && this.dialogPage == 1) {
                    this.dialogPage = 0;
                    ++this.stage;
                    break;
                }
                break;
            }
            case 5:
            case 6: {
                break;
            }
            case 7: {
                // Stages 7 and 10 loop frameCounter through 0..41, and handleTutorialKey times its
                // window against this cycle.
                if (this.frameCounter < 41) {
                    ++this.frameCounter;
                    break;
                }
                this.frameCounter = 0;
                break;
            }
            case 8: {
                if (this.frameCounter < 36) {
                    ++this.frameCounter;
                    break;
                }
                // This case has no break and runs into case 9, so anything added to case 9 also
                // runs on the tick stage 8 ends.
                this.dialogPage = 0;
                ++this.stage;
            }
            case 9: {
                break;
            }
            case 10: {
                if (this.frameCounter < 41) {
                    ++this.frameCounter;
                    break;
                }
                this.frameCounter = 0;
                break;
            }
            case 11: {
                if (this.frameCounter < 36) {
                    ++this.frameCounter;
                    break;
                }
                this.dialogPage = 0;
                ++this.stage;
                break;
            }
        }
    }

    public void drawScene(final Graphics g) {
        if (GameCanvas.guardKey2 != CheckTable.values[2]) {
            return;
        }
        try {
            g.drawImage(this.bgImages[0], 0, 0, 20);
            g.drawImage(this.bgImages[1], 0, 80, 20);
            g.drawImage(this.bgImages[2], 0, 160, 20);
            g.drawImage(this.bgImages[3], 0, 240, 20);
            switch (this.stage) {
                case 0: {
                    this.drawDialog(g, 0, this.label_intro[0]);
                    break;
                }
                case 1: {
                    try {
                        // frameCounter / 3 holds each animation frame for 3 ticks; the modulo
                        // wraps it to the sequences length for that animation.
                        this.animData.drawCharacter(g, 1, this.frameCounter / 3 % this.animData.sequences[1].length, 120, 215);
                        break;
                    } catch (Exception ex) {}
                    break;
                }
                case 2: {
                    this.drawDialog(g, 0, this.label_intro[1]);
                    break;
                }
                case 3: {
                    this.drawDirectionPad(g, 5);
                    this.drawDialog(g, 0, this.label_intro[2]);
                    break;
                }
                case 4: {
                    this.drawDirectionPad(g, 0);
                    this.animData.drawCharacter(g, 0, this.frameCounter / 3 % this.animData.sequences[0].length, 120, 215);
                    // Drawn in order so zooImages[6] ends on top of the state icon, which sits
                    // on top of zooImages[4].
                    g.drawImage(this.zooImages[4], 120, 269, 17);
                    if (this.dialogPage == 0) {
                        g.drawImage(this.zooImages[1], 120, 273, 17);
                    } else if (this.dialogPage == 1) {
                        g.drawImage(this.zooImages[0], 120, 273, 17);
                    }
                    g.drawImage(this.zooImages[6], 120, 273, 17);
                    if (this.dialogPage == 2) {
                        this.drawDialog(g, 1, "Ph\u1ea3i l\u00e0m theo h\u01b0\u1edbng d\u1eabn ch\u1ee9 b\u1ea1n.");
                        break;
                    }
                    break;
                }
                case 5: {
                    this.drawDirectionPad(g, 5);
                    this.drawDialog(g, 0, this.label_intro[3]);
                    break;
                }
                case 6: {
                    this.drawDirectionPad(g, 5);
                    this.drawDialog(g, 0, this.label_intro[4]);
                    break;
                }
                case 7: {
                    this.drawDirectionPad(g, 4);
                    this.animData.drawCharacter(g, 0, this.frameCounter / 3 % this.animData.sequences[0].length, 120, 215);
                    g.drawImage(this.zooImages[4], 120, 269, 17);
                    g.drawImage(this.zooImages[0], 120, 273, 17);
                    g.drawImage(this.zooImages[6], 120, 273, 17);
                    g.drawImage(this.pushImages[5], 35, 265, 36);
                    g.setClip(71, 246, 15, 19);
                    g.drawImage(this.levelNumImage, 71, 265, 36);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.drawImage(this.pushImages[0], 90, 252, 20);
                    // Cycles pushImages 1..3, each held for 3 ticks: frameCounter 0..2 gives 1,
                    // 3..5 gives 2, 6..8 gives 3.
                    g.drawImage(this.pushImages[this.frameCounter % 9 / 3 + 1], 189, 255, 17);
                    g.drawImage(this.pushImages[4], 90 + 3 * (this.frameCounter - 1), 252, 20);
                    if (this.dialogPage == 1) {
                        this.drawDialog(g, 1, "H\u1ecfng r\u1ed3i. L\u00e0m l\u1ea1i \u0111i b\u1ea1n.");
                        break;
                    }
                    break;
                }
                case 8: {
                    this.animData.drawCharacter(g, 1, this.frameCounter / 3 % this.animData.sequences[1].length, 120, 215);
                    break;
                }
                case 9: {
                    this.drawDirectionPad(g, 5);
                    this.drawDialog(g, 0, this.label_intro[5]);
                    break;
                }
                case 10: {
                    this.drawDirectionPad(g, 5);
                    this.animData.drawCharacter(g, 0, this.frameCounter / 3 % this.animData.sequences[0].length, 120, 215);
                    g.drawImage(this.zooImages[4], 120, 269, 17);
                    if (this.dialogPage == 0) {
                        g.drawImage(this.zooImages[1], 120, 273, 17);
                    } else if (this.dialogPage == 1) {
                        g.drawImage(this.zooImages[0], 120, 273, 17);
                    }
                    g.drawImage(this.zooImages[6], 120, 273, 17);
                    g.drawImage(this.pushImages[5], 35, 265, 36);
                    g.setClip(71, 246, 15, 19);
                    g.drawImage(this.levelNumImage, 71, 265, 36);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.drawImage(this.pushImages[0], 90, 252, 20);
                    g.drawImage(this.pushImages[this.frameCounter % 9 / 3 + 1], 189, 255, 17);
                    g.drawImage(this.pushImages[4], 90 + 3 * (this.frameCounter - 1), 252, 20);
                    break;
                }
                case 11: {
                    this.animData.drawCharacter(g, 2, this.frameCounter / 3 % this.animData.sequences[2].length, 120, 215);
                    this.drawDirectionPad(g, 5);
                    g.drawImage(this.pushImages[5], 35, 265, 36);
                    g.setClip(71, 246, 15, 19);
                    // The image is drawn 15 pixels left of the 71..86 clip, so its columns 15..29
                    // show instead of 0..14.
                    g.drawImage(this.levelNumImage, 56, 265, 36);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.drawImage(this.pushImages[0], 90, 252, 20);
                    g.drawImage(this.pushImages[this.frameCounter % 9 / 3 + 1], 189, 255, 17);
                    g.drawImage(this.pushImages[4], 90 + 3 * (this.frameCounter - 1), 252, 20);
                    break;
                }
                case 12: {
                    this.drawDirectionPad(g, 5);
                    this.drawDialog(g, 0, this.label_intro[11]);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void drawFrame(final Graphics graphics) {
        if (GameCanvas.guardKey2 != CheckTable.values[2]) {
            return;
        }
    }

    /**
     * Stages 4 and 10 return before dialogDone is cleared at the end, so only the dialog stages
     * consume the flag that drawDialog sets while painting.
     */
    private void handleTutorialKey(final int n) {
        if (GameCanvas.guardKey0 != CheckTable.values[0]) {
            return;
        }
        // Stage 4 sub-states in dialogPage: 0 waits for 3 or KEY_NUM4, 1 means it was pressed, 2
        // means another key was pressed. A 6, 5 or KEY_NUM5 press clears 2, and drawScene shows a
        // dialog while it is 2.
        if (this.stage == 4) {
            if (this.dialogPage == 0) {
                if (n == 3 || n == KEY_NUM4) {
                    this.dialogPage = 1;
                    this.frameCounter = 0;
                } else {
                    this.dialogPage = 2;
                }
            } else if (this.dialogPage == 1) {
                if (n == 6 || n == 5 || n == KEY_NUM5) {
                    this.dialogPage = 0;
                    this.frameCounter = 0;
                    ++this.stage;
                }
            } else if (this.dialogPage == 2 && (n == 6 || n == 5 || n == KEY_NUM5)) {
                this.dialogPage = 0;
            }
            return;
        }
        if (this.stage == 10) {
            if (this.dialogPage == 0) {
                if (n == 3 || n == KEY_NUM4) {
                    this.dialogPage = 1;
                }
            } else if (this.dialogPage == 1) {
                // Accepts only frames 29..36 of the 0..41 cycle. There the marker drawn at 90 + 3
                // * (frameCounter - 1) sits between x 174 and 195. A press outside the window
                // resets to 0.
                if (this.frameCounter > 28 && this.frameCounter < 37 && (n == 5 || n == KEY_NUM5)) {
                    this.dialogPage = 0;
                    this.frameCounter = 0;
                    ++this.stage;
                } else {
                    this.dialogPage = 0;
                }
            }
            return;
        }
        // Dialog stages: each 6, 5 or KEY_NUM5 press turns one page while text remains. Once
        // dialogDone is set, the next press resets dialogPage and frameCounter and advances the
        // stage.
        if (n == 6 || n == 5 || n == KEY_NUM5) {
            if (!this.dialogDone) {
                switch (this.stage) {
                    case 0:
                    case 2:
                    case 3: {
                        if (this.dialogPage >= 0) {
                            ++this.dialogPage;
                            break;
                        }
                        break;
                    }
                    case 5:
                    case 6:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                    case 16:
                    case 18:
                    case 20: {
                        if (this.dialogPage >= 0) {
                            ++this.dialogPage;
                            break;
                        }
                        break;
                    }
                    case 7: {
                        // An in-window press advances the stage. Otherwise dialogPage 1 shows a
                        // dialog in drawScene, and the next press clears it.
                        if (this.dialogPage == 0 && this.frameCounter > 28 && this.frameCounter < 37) {
                            this.dialogPage = 0;
                            this.frameCounter = 0;
                            ++this.stage;
                        } else if (this.dialogPage == 0) {
                            this.dialogPage = 1;
                        } else if (this.dialogPage == 1) {
                            this.dialogPage = 0;
                        }
                        break;
                    }
                }
            } else {
                this.dialogPage = 0;
                this.frameCounter = 0;
                if (this.stage < 11) {
                    ++this.stage;
                } else if (this.previousState == 14) {
                    this.stopSound();
                    this.changeState(18);
                } else if (this.previousState == 3) {
                    this.stopSound();
                    this.changeState(3);
                }
            }
        }
        this.dialogDone = false;
    }

    public void drawCharacterInfo(final Graphics g) {
        if (GameCanvas.guardKey5 != CheckTable.values[5]) {
            return;
        }
        final String[] strs = {"T\u00ean: ", "Gi\u1edbi t\u00ednh: ", "Da: ", "T\u00f3c: ", "\u00c1o: ", "Qu\u1ea7n: ", "Gi\u1ea7y: "};
        g.setColor(0);
        this.drawStage(g, -1);
        for (int i = 0; i < 160; ++i) {
            g.drawLine(0, i << 1, 240, i << 1);
        }
        g.setFont(FONT_SMALL);
        this.drawPanel(g, 0, -6, 31, 12, 18);
        this.avatarDrawer.drawCharacter(g, this.charFaces[this.selectedSlot], 8, 50);
        final int[] face = this.charFaces[this.selectedSlot];
        strs[0] = new StringBuffer().append(strs[0]).append(this.slotNames[this.selectedSlot]).toString();
        // face[0] picks the genderNames entry and also the itemNames row for hair and clothes.
        // Skin always reads row 3.
        strs[1] = new StringBuffer().append(strs[1]).append(this.genderNames[face[0]]).toString();
        strs[2] = new StringBuffer().append(strs[2]).append(GameConstants.itemNames[3][face[1]]).toString();
        strs[3] = new StringBuffer().append(strs[3]).append(GameConstants.itemNames[face[0]][face[2]]).toString();
        // Clothing slots sit 16 apart in the gender row at offsets 16, 32 and 48, so face[4] == 2
        // reads itemNames[face[0]][34].
        strs[4] = new StringBuffer().append(strs[4]).append(GameConstants.itemNames[face[0]][face[3] + 16]).toString();
        strs[5] = new StringBuffer().append(strs[5]).append(GameConstants.itemNames[face[0]][face[4] + 32]).toString();
        strs[6] = new StringBuffer().append(strs[6]).append(GameConstants.itemNames[face[0]][face[5] + 48]).toString();
        for (int j = 0; j < 7; ++j) {
            if (this.menuCursor == j) {
                this.drawPanel(g, 1, 88, 19 + 33 * j, 21, 2);
                this.drawThickOutlinedString(g, strs[j], 104, 22 + 33 * j, 20, 10892201, 16777215);
            } else {
                this.drawPanel(g, 0, 88, 19 + 33 * j, 21, 2);
                this.drawThickOutlinedString(g, strs[j], 104, 22 + 33 * j, 20, 1269942, 16777215);
            }
        }
        // menuCursor 0..6 select the text rows, 7 the OK button and 8 the button below it.
        if (this.menuCursor == 7) {
            this.drawPanel(g, 1, 116, 250, 11, 2);
            this.drawThickOutlinedString(g, "OK", 156, 253, 17, 10892201, 16777215);
        } else {
            this.drawPanel(g, 0, 116, 250, 11, 2);
            this.drawThickOutlinedString(g, "OK", 156, 253, 17, 1269942, 16777215);
        }
        if (this.menuCursor == 8) {
            this.drawPanel(g, 1, 116, 283, 11, 2);
            this.drawThickOutlinedString(g, "H\u1ee7y b\u1ecf", 156, 286, 17, 10892201, 16777215);
        } else {
            this.drawPanel(g, 0, 116, 283, 11, 2);
            this.drawThickOutlinedString(g, "H\u1ee7y b\u1ecf", 156, 286, 17, 1269942, 16777215);
        }
    }


   /**
    * Draws up to three slot rows 90 px apart, starting at y 25. Each filled slot shows its avatar,
    * name, level, rank and G-coin.
    */
   public void drawCharacterSelect(Graphics g) {
	   if(guardKey3 != CheckTable.values[3])
		   return;
	   g.setColor(0);
       drawStage(g,-1);
       // Black lines on every even row, 160 of them for the 320 px height, dim the stage behind
       // the panels.
       for (int i = 0; i < 160; i++) {
           g.drawLine(0, i << 1, 240, i << 1);
       }

        int namedSlots = 0;
        for(int i=0;i<3;i++)
        {
        	 if(!slotNames[i].equals(""))
        	 {
        		 namedSlots++;
        	 }
        }
        // With no named slot, the state changes to 14 and nothing else is drawn this frame.
        if(namedSlots==0)
        {
        		changeState(14);
           return;
        }

        int top =23;
        for(int i=0;i<3;i++)
             {
               	// The slot under the cursor uses panel style 1 and the pink text colours; the
               	// others use style 0 and blue.
               	if(menuCursor==i)
           		{
               	 {
               		 drawPanel(g,1,34,2+top+(90*i),27,11);
               	 }
               	 g.setColor(15443446);
               	 if(slotNames[i].equals("")) 
               	 {
               		 drawThickOutlinedString(g,"Tạo nhân vật",120,28+top+(90*i),17,10892201,16777215);
               	 }
               	 else 
               	 {
               		g.fillRoundRect(48-slotOffset, 15+top+(90*i),45,55,2,2);
               		// The clip keeps the avatar inside its 45x55 frame. It is reset to the full
               		// 240x320 screen before the text so the labels are not cut.
               		g.setClip(48-slotOffset, 15+top+(90*i), 45, 55);
               		// avatarDrawer must already exist; ensureRenderer creates it.
               		avatarDrawer.drawCharacter(g, charFaces[i], 50-slotOffset, 13+top+(90*i));
              	  	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
               	 	drawThickOutlinedString(g,"Tên: "+slotNames[i],100-slotOffset,7+top+(90*i),20,10892201,16777215);
               	 	// One rank name covers five levels, e.g. level 12 gives rankNames[2].
               	 	// rankNames needs an entry for the highest level / 5.
               	 	drawThickOutlinedString(g,"Cấp "+ levelOf(slotStats[i][0]) +" "+ rankNames[levelOf(slotStats[i][0]) / 5],100-slotOffset,32+top+(90*i),20,10892201,16777215);
               	 	drawThickOutlinedString(g,"G-coin: "+slotStats[i][2],100-slotOffset,57+top+(90*i),20,10892201,16777215);
               	 	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
               	 }
           		}
           		 else{
           			 drawPanel(g,0,34,2+top+(90*i),27,11);
                     g.setColor(7587056);
	                if(slotNames[i].equals("")) 
	                {
	               		 drawThickOutlinedString(g,"Tạo nhân vật",120,28+top+(90*i),17,1269942,16777215);
	               	 }
               	 	else 
               	 	{
                 		g.fillRoundRect(48-slotOffset, 15+top+(90*i),45,55,2,2);
                 		g.setClip(48-slotOffset, 15+top+(90*i), 45, 55);
                 		avatarDrawer.drawCharacter(g, charFaces[i], 50-slotOffset, 13+top+(90*i));
                		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                 	 	drawThickOutlinedString(g,"Tên: "+slotNames[i],100-slotOffset,7+top+(90*i),20,1269942,16777215);
                 	 	drawThickOutlinedString(g,"Cấp "+ levelOf(slotStats[i][0]) +" "+ rankNames[levelOf(slotStats[i][0]) / 5],100-slotOffset,32+top+(90*i),20,1269942,16777215);
                 	 	drawThickOutlinedString(g,"G-coin: "+slotStats[i][2],100-slotOffset,57+top+(90*i),20,1269942,16777215);
                 	 	g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                 	 }
                 }
             }

    }
	/**
	 * Creates the avatar renderer once; later calls keep the existing one.
	 */
	private void ensureRenderer() {
		if(guardKey2 != CheckTable.values[2])
			return;
		if (this.avatarDrawer == null) {
			this.avatarDrawer = new ShopItemRenderer();
		}
	}

	/**
	 * Part -1 draws only the static backdrop. Part 0..6 also animates and overlays
	 * titleImages[part]. titleImages 7..12 are backdrop pieces, so parts never reuse them.
	 */
	public void drawStage(Graphics g,int part) {
	if(guardKey1 != CheckTable.values[1])
		return;
	 g.setColor(0);
     g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);	
        // 24 tiles 10 px wide span the 240 px width.
        for (int row = 0; row < 24; row++) {
            g.drawImage(titleImages[10], row * 10, 0, Graphics.TOP | Graphics.LEFT);

        }
        g.drawImage(titleImages[9], 0, 33, Graphics.TOP | Graphics.LEFT);

        g.setColor(0);
        g.fillRect(0, 63, 240, 10);
        g.drawImage(titleImages[8], 0, 320, Graphics.BOTTOM | Graphics.LEFT);
        if(part>=0) {

            // Bounces 20 → 0 → 20 over 40 frames, e.g. frame 30 gives 10.
            drawLaserBeams(g, beamOrigins, Math.abs(20 - (frameCounter % 40)), 3, 1, frameCounter);
            // The two clips limit the scrolling strip at y 288..295 to the left 63 px and the
            // right 38 px. The left strip repeats every 193 frames and the right every 168.
            g.setClip(0, 288,63, 8);	
            g.drawImage(titleImages[12],63-(frameCounter % (63+130)), 288, Graphics.TOP | Graphics.LEFT);
            g.setClip(202, 288,38, 8);
            g.drawImage(titleImages[12],240-(frameCounter % (168)), 288, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	    }
        // Pieces are stacked up from the bottom edge using the heights of titleImages[8] and [7], so
        // both must be loaded.
        g.drawImage(titleImages[7], 0, 320-titleImages[8].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(titleImages[11], 0, 320-titleImages[8].getHeight()-titleImages[7].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        // x/y pairs for each stage part
        int[] partCoords = new int[]{46, 77, 149, 87, 142, 129, 161, 207, 88, 275, 0, 206, 0, 123};
        // partCoords holds seven x/y pairs, so part above 6 is out of range.
        if(part>=0)
        g.drawImage(titleImages[part], partCoords[part<<1], partCoords[1+(part<<1)],	Graphics.TOP | Graphics.LEFT);

	}
	/**
	 * Phase 0 reveals the title from the bottom up, 20 px per frame, then starts the music and
	 * enters phase 1. Phase 2 grows a box out from (120,120), then hands over to screenState 30.
	 */
	public void drawTransition(Graphics g) {
	    if(guardKey3 != CheckTable.values[3])
	    	return;
		 if (menuCursor == 0) {

		      	// After 17 steps the clip is 340 px tall, so step 16 already covers the whole
		      	// screen.
		      	if (transitionStep < 17) {
                transitionStep++;
                g.setClip(0, 320 - transitionStep * 20, 240, transitionStep * 20);

                drawTiledBackground(g, 0);
                g.drawImage(logoImages[3],  4, 141, Graphics.BOTTOM | Graphics.LEFT);           
                for(int i=0;i<8;i++) {
                    g.drawImage(pImages[i],  buttonCoords[i<<1], buttonCoords[1+(i<<1)], Graphics.BOTTOM | Graphics.LEFT);    
                }
            	for (int row = 0; row < transitionStep; row++) {
                    for (int col = 0; col < 12; col++) {
                        // The leading edge alternates between tiles 12 and 13 on odd and even
                        // frames, which makes it flicker.
                        if (transitionStep % 2 == 0) {
                            g.drawImage(loadingBgImages[12], col * 20, 320-transitionStep*20, Graphics.TOP | Graphics.LEFT);
                        } else {
                        	g.drawImage(loadingBgImages[13], col * 20, 320-transitionStep*20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            } else {
                transitionStep = 0;
                menuCursor = 1;
                try {
                    if (musicChoice == 0) {
                        // player must be non-null whenever musicChoice is 0. A MediaException is
                        // only printed, so the title still shows, without music.
                        player.setLoopCount(255);
                        player.start();
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            }
        } else if (menuCursor == 1) {

        	drawTiledBackground(g, 0);
            g.drawImage(logoImages[3],  4, 141, Graphics.BOTTOM | Graphics.LEFT);           
            for(int i=0;i<8;i++) {
                g.drawImage(pImages[i],  buttonCoords[i<<1], buttonCoords[1+(i<<1)], Graphics.BOTTOM | Graphics.LEFT);    
            }
            g.drawImage(logoImages[4], 240 >> 1, 310,  Graphics.BOTTOM | Graphics.HCENTER);               	
            // The prompt shows while transitionStep % 6 is 0 to 2 and hides for the other three
            // values.
            if ((transitionStep % 6) < 3) {
                g.drawImage(logoImages[5], 240 >> 1, 320-25, Graphics.BOTTOM | Graphics.HCENTER);              
            }
        } else if (menuCursor == 2) {
        	if (transitionStep < 13) {
        		transitionStep++;
                // The clip is centred on (120,120) and is 80 px taller than wide. At transitionStep
                // 13 it spans x -10..250 and y -10..330, the full screen.
                g.setClip((240 >> 1)-transitionStep*10, (240 >> 1)-transitionStep*10, transitionStep*20,  transitionStep*20+80);

                drawStage(g,-1);

                for (int i = 0; i < 160; i++) {
                    g.drawLine(0, i << 1, 240, i << 1);
                }
                // Top and bottom borders; the bottom row sits transitionStep*20+60 px below the top
                // row.
                for (int col = 0; col < transitionStep; col++) {
                    if (transitionStep % 2 == 0) {
                        g.drawImage(loadingBgImages[12], (240 >> 1) - transitionStep * 10+col*20, (240 >> 1) - transitionStep * 10, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(loadingBgImages[12], (240 >> 1) - transitionStep * 10+col*20, (240 >> 1) - transitionStep * 10+transitionStep*20+60, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(loadingBgImages[13], (240 >> 1) - transitionStep * 10+col*20, (240 >> 1) - transitionStep * 10, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(loadingBgImages[13], (240 >> 1) - transitionStep * 10+col*20, (240 >> 1) - transitionStep * 10+transitionStep*20+60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Left and right borders; transitionStep+3 tiles of 20 px span the extra 60 px of
                // height.
                for (int row = 0; row < transitionStep+3; row++) {
                    if (transitionStep % 2 == 0) {
                        g.drawImage(loadingBgImages[12], (240 >> 1) - transitionStep * 10,(240 >> 1) - transitionStep * 10+row*20, Graphics.TOP | Graphics.LEFT);
                       g.drawImage(loadingBgImages[12], (240 >> 1) - transitionStep * 10+transitionStep*20-20,(240 >> 1) - transitionStep * 10+row*20, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(loadingBgImages[13], (240 >> 1) - transitionStep * 10,(240 >> 1) - transitionStep * 10+row*20, Graphics.TOP | Graphics.LEFT);
                       g.drawImage(loadingBgImages[13], (240 >> 1) - transitionStep * 10+transitionStep*20-20,(240 >> 1) - transitionStep * 10+row*20, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else {
              screenState=30;

            }

        }
    }
	public void drawLoading(Graphics g) {
		if(guardKey7 != CheckTable.values[7])
			return;
		 drawStage(g,-1);
		for(int i=0;i<160;i++)
              {
			  	  g.drawLine(0, i*(transitionStep-24),240, i*(transitionStep-24));

              }

		drawThickOutlinedString(g,"Đang nạp......",120,240,17,1269942,16777215);

    }

	public void drawButtons(Graphics g){
		if(guardKey7 != CheckTable.values[7])
			return;
		  drawTiledBackground(g, 1);
		  g.drawImage(pImages[5], 99, 260,  Graphics.BOTTOM | Graphics.LEFT);
          g.drawImage(pImages[6], 84, 296,  Graphics.BOTTOM | Graphics.LEFT);
		  g.drawImage(logoImages[1], 32, 260,  Graphics.BOTTOM | Graphics.LEFT); 
	}

  public void drawOptionsScreen(Graphics g) {
		if(guardKey5 != CheckTable.values[5])
			return;

		drawTiledBackground(g, 0);
		g.drawImage(pImages[2], 99, 260,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(pImages[7], 140, 282,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(logoImages[0], 30, 288,  Graphics.BOTTOM | Graphics.LEFT); 
	}

	public void drawRankScreen(Graphics g) {
		if(guardKey6 != CheckTable.values[6])
			return;

		drawTiledBackground(g, 2);
		g.drawImage(pImages[4], 46, 285,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(pImages[0], 136, 271,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(pImages[1], 72, 288,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(logoImages[2], 45, 213,  Graphics.TOP | Graphics.LEFT);
        g.drawImage(logoImages[6], 15, 243,  Graphics.TOP | Graphics.LEFT); 
	}
	/**
	 * Even phases 0, 2 and 4 are wipes that advance one step per paint; odd phases 1, 3 and 5 show
	 * the finished screen. Phase 0 wipes left to right, 2 top to bottom and 4 right to left.
	 */
	public void paintByState(Graphics g) {
		if(guardKey0 != CheckTable.values[0])
			return;
        switch (menuCursor) {
            case 0: {
                // This runs before setClip, so the clip uses the incremented count. On the frame a
                // wipe ends, transitionStep is already 0, so that frame's clip is empty.
                advanceTransition();
                g.setClip(0, 0, transitionStep * 20, 320);
                drawButtons(g);
               for (int row = 0; row < transitionStep; row++) {
                    for (int col = 0; col < 16; col++) {
                        if (transitionStep % 2 == 0) {
                            g.drawImage(loadingBgImages[12], (transitionStep - 1) * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(loadingBgImages[13], (transitionStep - 1) * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                break;

            }
            case 1: {
            	drawButtons(g);
                break;
            } case 2: {
                advanceTransition();
                g.setClip(0, 0, 240, transitionStep * 20);

                drawOptionsScreen(g);
                for (int row = 0; row < transitionStep; row++) {
                    for (int col = 0; col < 16; col++) {
                        if (transitionStep % 2 == 0) {
                            g.drawImage(loadingBgImages[12], col * 20, transitionStep * 20-20, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(loadingBgImages[13], col * 20, transitionStep * 20-20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                break;

            }

            case 3: {
            	drawOptionsScreen(g);
                break;
            }   
            case 4: {
            	advanceTransition();
                g.setClip(240-transitionStep * 20, 0, transitionStep * 20, 320);

                drawRankScreen(g);
                for (int row = 0; row < transitionStep; row++) {
                    for (int col = 0; col < 16; col++) {
                        if (transitionStep % 2 == 0) {
                            g.drawImage(loadingBgImages[12], 240-transitionStep * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(loadingBgImages[13], 240-transitionStep * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                break;

            }

            case 5: {
            	drawRankScreen(g);
                break;
            }

            default: {
                break;
            }
        }
    }
    /**
     * Phases 0 and 4 count to 13 (13*20 = 260 px covers the 240 px width); phase 2 counts to 17
     * (340 px covers the 320 px height). Phase 6 leaves through changeState(1). Any other phase,
     * odd ones included, resets transitionStep and moves to the next phase at once.
     */
    public void advanceTransition() {
    	if(guardKey3 != CheckTable.values[3])
    		return;
        if (transitionStep < 13 && (menuCursor == 0 || menuCursor == 4)) {
            transitionStep++;
        }else if(transitionStep < 17 && menuCursor == 2){
        	  transitionStep++;
        }
        else if (menuCursor == 6) {
            changeState(1);
        } else {
            transitionStep = 0;
            menuCursor++;

            // Runs on every phase change, not only the first.
            loadResources(0, 1);

        }

    }
    /**
     * Two stacked options; menuCursor 0 highlights the upper one and any other value the lower. The
     * highlighted panel is one unit wider and uses textImages[1].
     */
    public void drawMusicQuestion(Graphics g){
    	if(guardKey0 != CheckTable.values[0])
    		return;
    	drawTiledBackground(g, 0);

        drawPanel(g,0,18,145*1+9,32,3);

   	    g.drawImage(textImages[0][2], 53, 145+32, Graphics.BOTTOM | Graphics.LEFT);    
    if(menuCursor==0){ 
    	drawPanel(g,1,18,145*1+43,13,2);
   	    g.drawImage(textImages[1][0], 53, 145+62, Graphics.BOTTOM | Graphics.LEFT);    
   	    drawPanel(g,0,18,145*1+71,12,2);        
   	    g.drawImage(textImages[0][1], 53, 145+90, Graphics.BOTTOM | Graphics.LEFT);
        }
    else {
    	drawPanel(g,0,18,145*1+43,12,2);
       	    g.drawImage(textImages[0][0], 53, 145+62, Graphics.BOTTOM | Graphics.LEFT);    
       	    drawPanel(g,1,18,145*1+71,13,2);        
       	    g.drawImage(textImages[1][1], 53, 145+90, Graphics.BOTTOM | Graphics.LEFT);
       }

       	    g.drawImage(pImages[3], 94, 145+140, Graphics.BOTTOM | Graphics.LEFT);    

    }
    /**
     * w and h are in 6 px units, and 2 units are added for the border; e.g. w 27, h 11 gives a
     * 174x78 px panel. Colour 0 uses the blue palette and any other value the pink one.
     */
    public void drawPanel(Graphics g,int color,int x,int y,int w,int h) {
       	if(guardKey7 != CheckTable.values[7])
       		return;
    	w+= 2;
       	h+= 2;
    	if(color==0) {
       		 	g.setColor(3188198);
                g.fillRoundRect(x,y, w*6,h*6,16, 16);
                g.setColor(1537243);
                // Stripes every 2 px, (h*3)-3 of them; the closing line below them ends 3 px above
                // the panel's bottom edge.
                for(int i=0;i<(h*3) - 3;i++) {
                    g.drawLine(x+2, 3+y+(i<< 1), x+2+w*6-4,3+y+(i<< 1)); 
                }
                g.drawLine(x+3, 3+y+(((h*3) - 3) << 1), x+w*6-4,3+y+(((h*3) - 3) << 1));
                g.setColor(1269942);
                g.drawRoundRect(x+1,y+1, w*6-2,h*6-2,12, 12);
                g.drawRoundRect(x+1,y+1, w*6-2,h*6-2,16, 16);
                g.setColor(0xFFFFFF);
                g.drawRoundRect(x, y, w*6,h*6, 16, 16);
      	  }
    	else{      	 
    		 g.setColor(13069782);
             g.fillRoundRect(x,y, w*6,h*6,16, 16);
             g.setColor(12664005);
             for(int i=0;i<(h*3) - 3;i++) {
                 g.drawLine(x+2, 3+y+(i<< 1), x+2+w*6-4,3+y+(i<< 1)); 
             }
             g.drawLine(x+3, 3+y+(((h*3) - 3) << 1), x+w*6-4,3+y+(((h*3) - 3) << 1));
             g.setColor(10892201);
             g.drawRoundRect(x+1,y+1, w*6-2,h*6-2,12, 12);
             g.drawRoundRect(x+1,y+1, w*6-2,h*6-2,16, 16);
             g.setColor(0xFFFFFF);
             g.drawRoundRect(x, y, w*6,h*6, 16, 16);
    	}
	}
      /**
       * Each part uses four tiles, loadingBgImages[4*part .. 4*part+3], in a 2x2 checker; parts 0..2
       * use 0..11, leaving 12 and 13 for wipe edges. row drives x (12*20 = 240) and col drives y
       * (16*20 = 320).
       */
      public void drawTiledBackground(Graphics g,int part) {
    	  if(guardKey7 != CheckTable.values[7])
    		  return;
          for (int row = 0; row < 12; row++) {
              for (int col = 0; col < 16; col++) {
                  if (row % 2 == 0) {
                      if (col % 2 == 0) {
                          g.drawImage(loadingBgImages[part<<2], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      } else {
                          g.drawImage(loadingBgImages[1+(part<<2)], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      }
                  } else {
                      if (col % 2 == 0) {
                          g.drawImage(loadingBgImages[2+(part<<2)], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      } else {
                          g.drawImage(loadingBgImages[3+(part<<2)], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      }
                  }
              }
          }
    }
	 /**
	  * Any exception in the body is printed and the rest of the frame is skipped.
	  */
	 public void drawGame(Graphics g) {
		 if(guardKey3 != CheckTable.values[3])
			 	return;
		try{
	        drawRoundBackground(g);
	        drawDancers(g);
	        // Combo value 0 draws nothing; value n selects petSprites[n-1]. Each pose holds for 3
	        // frames: phase 1 shows pose 1, phase 3 pose 2, phases 0 and 2 pose 0. Anchor 40 is
	        // BOTTOM|RIGHT.
	        if (charFaces[selectedSlot][6] > 0) {
	            if ((frameCounter / 3) % 4 == 1) {
	                g.drawImage(petSprites[charFaces[selectedSlot][6]-1][1], 180, 225, 40);
	            } else if ((frameCounter / 3) % 4 == 3) {
	                g.drawImage(petSprites[charFaces[selectedSlot][6]-1][2], 180, 225, 40);
	            } else {

	                g.drawImage(petSprites[charFaces[selectedSlot][6]-1][0], 180, 225, 40);
	            }
	        }
	        // The track is drawn only while neither done flag is set and roundTime lies strictly
	        // between leadInTime and duration - endMargin.
	        if (!done[0] && !done[1] && roundTime > leadInTime && roundTime < duration - endMargin) {
	            drawTrack(g);
	        }

	        drawScore(g);
	        drawNumber(g, 240-8, 8, dancerScores[0][0]);
	        drawBonusBanner(g);

	        g.setFont(FONT_SMALL);

	        // The title shows when the remainder is 0 or negative. roundSettings[slot][0] indexes
	        // both label_game_menu and songTable[0], so it must be 0..12.
	        if( roundSettings[selectedSlot][1]%3<=0) {
	        	 g.setColor(0x3C3C3C);
	             // The marquee moves 1 px left per frame and repeats every 100 + 25*length frames;
	             // e.g. "Listen" repeats every 250 frames. The dark copy is drawn first, 1 px
	             // right and down, as a shadow under the white text.
	             g.drawString(label_game_menu[roundSettings[selectedSlot][0]]+"("+songTable[0][roundSettings[selectedSlot][0]]+"bpm)",240 - (frameCounter % (100 + label_game_menu[roundSettings[selectedSlot][0]].length() * 25)) + 1, 240+78, Graphics.BOTTOM | Graphics.LEFT);
	             g.setColor(0xFFFFFF);
	             g.drawString(label_game_menu[roundSettings[selectedSlot][0]]+"("+songTable[0][roundSettings[selectedSlot][0]]+"bpm)",240 - (frameCounter % (100 + label_game_menu[roundSettings[selectedSlot][0]].length() * 25)), 240+77, Graphics.BOTTOM | Graphics.LEFT);
	        }

	        drawCountdown(g);

		}
        catch (Exception e) {
              System.out.println(e.toString()+"drawgame error");
        }
	 }

    /**
     * The tens digit picks a column (x 24, 84, 143, 203) and the units digit a row. Unit 3 uses
     * bgImages[6] shifted up-left, and -3, -13, -23, -33 use bgImages[5]. Any
     * other index draws nothing. Anchor 20 is TOP|LEFT.
     */
    public void drawPatternSprite(Graphics g, int index) {
    	if(guardKey0 != CheckTable.values[0])
    		return;

        switch (index) {
            case -33:{
            	g.drawImage(bgImages[5], 196, 61, 20);
                break;
            }
            case -23:{
            	g.drawImage(bgImages[5], 136, 56, 20);
                break;
            }
            case -13:{
            	g.drawImage(bgImages[5], 77, 56, 20);
                break;
            }
            case -3:{
            	g.drawImage(bgImages[5], 17, 61, 20);
                break;
            }
        	case 0:{
        		g.drawImage(bgImages[4], 24, 6, 20);
                break;
            }
            case 1:{
            	g.drawImage(bgImages[4], 24, 25, 20);
                break;
            }
            case 2:{
            	g.drawImage(bgImages[4], 24, 44, 20);
                break;
            }
            case 3:{
            	g.drawImage(bgImages[6], 19, 63, 20);
                break;
            }
            case 4:{
            	g.drawImage(bgImages[4], 24, 92, 20);
                break;
            }
            case 5:{
            	g.drawImage(bgImages[4], 24, 111, 20);
                break;
            }
            case 6:{
            	g.drawImage(bgImages[4], 24, 130, 20);
                break;
            }
            case 10:{
            	g.drawImage(bgImages[4], 84, 1, 20);
                break;
            }
            case 11:{
            	g.drawImage(bgImages[4], 84, 20, 20);
                break;
            }
            case 12:{
            	g.drawImage(bgImages[4], 84, 39, 20);
                break;
            }
            case 13:{
            	g.drawImage(bgImages[6], 79, 58, 20);
                break;
            }
            case 14:{
            	g.drawImage(bgImages[4], 84, 87, 20);
                break;
            }
            case 15:{
            	g.drawImage(bgImages[4], 84, 106, 20);
                break;
            }
            case 16:{
            	g.drawImage(bgImages[4], 84, 125, 20);
                break;
            }
            case 20:{
            	g.drawImage(bgImages[4], 143, 1, 20);
                break;
            }
            case 21:{
            	g.drawImage(bgImages[4], 143, 20, 20);
                break;
            }
            case 22:{
            	g.drawImage(bgImages[4], 143, 39, 20);
                break;
            }
            case 23:{
            	g.drawImage(bgImages[6], 138, 58, 20);
                break;
            }
            case 24:{
            	g.drawImage(bgImages[4], 143, 87, 20);
                break;
            }
            case 25:{
            	g.drawImage(bgImages[4], 143, 106, 20);
                break;
            }
            case 26:{
            	g.drawImage(bgImages[4], 143, 125, 20);
                break;
            }
            case 30:{
            	g.drawImage(bgImages[4], 203, 6, 20);
                break;
            }
            case 31:{
            	g.drawImage(bgImages[4], 203, 25, 20);
                break;
            }
            case 32:{
            	g.drawImage(bgImages[4], 203, 44, 20);
                break;
            }
            case 33:{
            	g.drawImage(bgImages[6], 198, 63, 20);
                break;
            }
            case 34:{
            	g.drawImage(bgImages[4], 203, 92, 20);
                break;
            }
            case 35:{
            	g.drawImage(bgImages[4], 203, 111, 20);
                break;
            }
            case 36:{
            	g.drawImage(bgImages[4], 203, 130, 20);
                break;
            }

            default:{
                break;
            }
        }
    }


	
	/**
	 * Sprite ids are written as tens*10 + units, with units 0..6. Some calls pass the negated id.
	 * Within a branch, call order matters because later sprites are painted over earlier ones
	 * where they overlap.
	 */
	public void drawSpritePattern(Graphics g) {
		
		// Draw nothing unless the gate value matches the check table
		if (guardKey7!=CheckTable.values[7])
			return;
		
		switch (spritePattern) {
		case 0:
			// Only steps 5, 11, 15 and 21 get the positive 3, 13, 23, 33 row. Every other step
			// gets the negated row, including steps the inner switch does not handle.
			if (patternStep!=5&&patternStep!=11&&patternStep!=15&&patternStep!=21) {
				drawPatternSprite(g, -3);
				drawPatternSprite(g, -13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, -33);
				} else {
					drawPatternSprite(g, 3);
					drawPatternSprite(g, 13);
					drawPatternSprite(g, 23);
					drawPatternSprite(g, 33);
				}
			// Cases pair step n with step 24 - n and draw the same set, for example 1 with 23, 9
			// and 10 with 14 and 15, and 12 alone. From 1 to 6 the units 6, 5, 4, 2 and 1 are
			// added one at a time. Step 7 swaps unit 6 for unit 0. Steps 8 to 12 then drop 5, 4, 2
			// and 1 in turn. Unit 3 is never drawn here, because the row above covers it. Step 0,
			// negative steps and steps above 23 match no case, so only that row appears.
			switch (patternStep) {
			case 1:
			case 23:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				break;
				
			case 2:
			case 22:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				break;
				
			case 3:
			case 4:
			case 20:
			case 21:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				break;

			case 5:
			case 19:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				break;
			case 6:
			case 18:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 7:
			case 17:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 8:
			case 16:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 9:
			case 10:
			case 14:
			case 15:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 11:
			case 13:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;
				
			case 12:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				break;

			}
			break;
			
			
		case 1:
			// The step is split into a tens part every 7 steps and a unit 0..6. For example, step
			// 6 gives 6, step 10 gives 1*10+3 = 13 and step 24 gives 3*10+3 = 33. Steps from 28 up
			// give tens of 4 or more, which none of the fixed rows use.
			drawPatternSprite(g, (patternStep/7)*10+patternStep%7);
			
			// Steps 3, 10, 17 and 24 are exactly the steps whose computed id ends in 3 (3, 13, 23,
			// 33). Each of these branches also draws the negated copy of that same id, next to the
			// three remaining ids of the row.
			if (patternStep==3) {
				drawPatternSprite(g, -3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
			} else if (patternStep==10) {
				drawPatternSprite(g, 3);
				drawPatternSprite(g, -13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
			} else if (patternStep==17) {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 33);
			} else if (patternStep==24) {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, -33);
				drawPatternSprite(g, 3);
			} else {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 33);
			}
			break;
			
		case 2:
			// Steps 0 to 3 remove 3, 13, 23 and 33 from the front, one per step. Steps 4 to 11
			// draw partial rows where one id is negated. Any step outside 0..11 matches no case
			// and draws nothing in this pattern.
			switch (patternStep) {
			case 0:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 1:
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
				
			case 2:
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
				
			case 3:
				drawPatternSprite(g, 33);
				break;
				
			case 4:
				// Step 4 draws only the negated 3, and step 5 adds 3 back beside the negated 13.
				drawPatternSprite(g, -3);
				break;
				
			case 5:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, -13);
				break;
			case 6:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				break;
			case 7:
				// Steps 7 to 11 move the negated id along the row (-23, -3, -13, -23, -33) while
				// the leading ids drop away.
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 33);
				break;
			case 8:
				drawPatternSprite(g, -3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 9:
				drawPatternSprite(g, -13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 10:
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 33);
				break;
			case 11:
				drawPatternSprite(g, -33);
				break;
				
			}
			break;
			
		// This is the same drawing as pattern 0. Edit patterns 0, 3 and 6 together, or the three
		// patterns will show different sprites for the same step.
		case 3:
			if (patternStep!=5&&patternStep!=11&&patternStep!=15&&patternStep!=21) {
				drawPatternSprite(g, -3);
				drawPatternSprite(g, -13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, -33);
				} else {
					drawPatternSprite(g, 3);
					drawPatternSprite(g, 13);
					drawPatternSprite(g, 23);
					drawPatternSprite(g, 33);
				}
			switch (patternStep) {
			case 1:
			case 23:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				break;
				
			case 2:
			case 22:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				break;
				
			case 3:
			case 4:
			case 20:
			case 21:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				break;

			case 5:
			case 19:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				break;
			case 6:
			case 18:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 7:
			case 17:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 8:
			case 16:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 9:
			case 10:
			case 14:
			case 15:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 11:
			case 13:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;
				
			case 12:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				break;

			}
			break;
			
		case 4:
			// This is the same drawing as pattern 1, including the step split and the special steps
			// 3, 10, 17 and 24. Keep it in step with patterns 1 and 7.
			drawPatternSprite(g, (patternStep/7)*10+patternStep%7);
			
			if (patternStep==3) {
				drawPatternSprite(g, -3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
			} else if (patternStep==10) {
				drawPatternSprite(g, 3);
				drawPatternSprite(g, -13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
			} else if (patternStep==17) {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 33);
			} else if (patternStep==24) {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, -33);
				drawPatternSprite(g, 3);
			} else {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 33);
			}
			break;
			
		case 5:
			// This is the same drawing as pattern 2, with steps limited to 0..11. Keep it in step
			// with patterns 2 and 8.
			switch (patternStep) {
			case 0:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 1:
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
				
			case 2:
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
				
			case 3:
				drawPatternSprite(g, 33);
				break;
				
			case 4:
				drawPatternSprite(g, -3);
				break;
				
			case 5:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, -13);
				break;
			case 6:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				break;
			case 7:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 33);
				break;
			case 8:
				drawPatternSprite(g, -3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 9:
				drawPatternSprite(g, -13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 10:
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 33);
				break;
			case 11:
				drawPatternSprite(g, -33);
				break;
				
			}
			break;
			
		case 6:
			// This is the third copy of the pattern 0 drawing. A change to any copy has to be
			// repeated here.
			if (patternStep!=5&&patternStep!=11&&patternStep!=15&&patternStep!=21) {
				drawPatternSprite(g, -3);
				drawPatternSprite(g, -13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, -33);
				} else {
					drawPatternSprite(g, 3);
					drawPatternSprite(g, 13);
					drawPatternSprite(g, 23);
					drawPatternSprite(g, 33);
				}
			switch (patternStep) {
			case 1:
			case 23:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				break;
				
			case 2:
			case 22:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				break;
				
			case 3:
			case 4:
			case 20:
			case 21:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				break;

			case 5:
			case 19:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				break;
			case 6:
			case 18:
				drawPatternSprite(g, 6);
				drawPatternSprite(g, 16);
				drawPatternSprite(g, 26);
				drawPatternSprite(g, 36);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 7:
			case 17:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 5);
				drawPatternSprite(g, 15);
				drawPatternSprite(g, 25);
				drawPatternSprite(g, 35);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 8:
			case 16:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 4);
				drawPatternSprite(g, 14);
				drawPatternSprite(g, 24);
				drawPatternSprite(g, 34);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 9:
			case 10:
			case 14:
			case 15:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 2);
				drawPatternSprite(g, 12);
				drawPatternSprite(g, 22);
				drawPatternSprite(g, 32);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;

			case 11:
			case 13:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				drawPatternSprite(g, 1);
				drawPatternSprite(g, 11);
				drawPatternSprite(g, 21);
				drawPatternSprite(g, 31);
				break;
				
			case 12:
				drawPatternSprite(g, 0);
				drawPatternSprite(g, 10);
				drawPatternSprite(g, 20);
				drawPatternSprite(g, 30);
				break;

			}
			break;
			
			
		case 7:
			// This is the third copy of the pattern 1 drawing. The computed sprite is always drawn
			// before the row.
			drawPatternSprite(g, (patternStep/7)*10+patternStep%7);
			
			if (patternStep==3) {
				drawPatternSprite(g, -3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
			} else if (patternStep==10) {
				drawPatternSprite(g, 3);
				drawPatternSprite(g, -13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
			} else if (patternStep==17) {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 33);
			} else if (patternStep==24) {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, -33);
				drawPatternSprite(g, 3);
			} else {
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 33);
			}
			break;
			
		case 8:
			// This is the third copy of the pattern 2 drawing. Steps outside 0..11 draw nothing.
			switch (patternStep) {
			case 0:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 1:
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
				
			case 2:
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
				
			case 3:
				drawPatternSprite(g, 33);
				break;
				
			case 4:
				drawPatternSprite(g, -3);
				break;
				
			case 5:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, -13);
				break;
			case 6:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				break;
			case 7:
				drawPatternSprite(g, 3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 33);
				break;
			case 8:
				drawPatternSprite(g, -3);
				drawPatternSprite(g, 13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 9:
				drawPatternSprite(g, -13);
				drawPatternSprite(g, 23);
				drawPatternSprite(g, 33);
				break;
			case 10:
				drawPatternSprite(g, -23);
				drawPatternSprite(g, 33);
				break;
			case 11:
				drawPatternSprite(g, -33);
				break;
				
			}
			break;
					
		}
	}

    
    /**
     * Draws the scene variant chosen by roundSettings[selectedSlot][3]: 0, 1 or 2. Any other value
     * draws nothing. Nothing is drawn unless CheckTable.values[0] equals guardKey0.
     */
    public void drawRoundBackground(Graphics g) {
        if (guardKey0 != CheckTable.values[0]) return;
        if (this.roundSettings[this.selectedSlot][3] == 0) {
            g.drawImage(this.bgImages[0], 0, 0, 20);
            // Beams are drawn after strip 0 but before strips 1 to 3, so the strips cover any beam
            // pixels below y 80. The trail argument is a triangle wave from 0 to 20: frame 0 gives
            // 20, frame 20 gives 0, frame 39 gives 19.
            drawLaserBeams(g, beamOrigins, 
                    Math.abs(20-this.frameCounter%40), 4, 0, this.frameCounter);
            // The four 80-pixel strips are stacked at y 0, 80, 160 and 240 with TOP|LEFT anchoring
            // (20), filling a 320-pixel-high screen. This variant needs at least 13 background
            // images.
            g.drawImage(this.bgImages[1], 0, 80, 20);
            g.drawImage(this.bgImages[2], 0, 160, 20);
            g.drawImage(this.bgImages[3], 0, 240, 20);
            if (this.frameCounter % 12 < 6) {
                g.drawImage(this.bgImages[4], 19, 0, 20);
            } else {
                g.drawImage(this.bgImages[5], 19, 1, 20);
            }
            if (this.frameCounter % 4 < 2) {
                g.drawImage(this.bgImages[6], 38, 38, 20);
            }
            
            g.drawImage(this.bgImages[9], 0, 0, 20);
            if (this.frameCounter % 6 < 3) {
                g.drawImage(this.bgImages[7], 148, 32, 20);
            } else {
                g.drawImage(this.bgImages[8], 148, 32, 20);
            }
            if (this.frameCounter % 24 < 8) {
                g.drawImage(this.bgImages[11], 4, 117, 20);
                drawDirectImage(g, this.bgImages[11], 212, 117, 20, DIRECT_FLAGS);
            } else if (this.frameCounter % 24 < 16) {
                drawDirectImage(g, this.bgImages[12], 212, 117, 20, DIRECT_FLAGS);
                g.drawImage(this.bgImages[12], 4, 117, 20);
            }
            if (this.frameCounter % 10 < 5) {
                g.drawImage(this.bgImages[10], 94, 63, 20);
            }
            
        } else if (this.roundSettings[this.selectedSlot][3] == 1) {
            g.drawImage(this.bgImages[0], 0, 0, 20);
            g.drawImage(this.bgImages[1], 0, 80, 20);
            g.drawImage(this.bgImages[2], 0, 160, 20);
            g.drawImage(this.bgImages[3], 0, 240, 20);
            // In each 60-frame cycle, image 4 is drawn at x 78 in frames 0 to 9, at x 32 in frames
            // 20 to 29, and at both in frames 40 to 49. It is hidden in the remaining frames.
            if (this.frameCounter % 60 < 10) {                
                g.drawImage(this.bgImages[4], 78, 5, 20);                
            } else if (this.frameCounter % 60 < 30 && this.frameCounter % 60 >= 20) {
                g.drawImage(this.bgImages[4], 32, 5, 20); 
            } else if (this.frameCounter % 60 < 50 && this.frameCounter % 60 >= 40) {
                g.drawImage(this.bgImages[4], 32, 5, 20); 
                g.drawImage(this.bgImages[4], 78, 5, 20);
            }
        } else if (this.roundSettings[this.selectedSlot][3] == 2) {
            g.drawImage(this.bgImages[0], 0, 0, 20);
            g.drawImage(this.bgImages[1], 0, 80, 20);
            g.drawImage(this.bgImages[2], 0, 160, 20);
            g.drawImage(this.bgImages[3], 0, 240, 20);
            drawSpritePattern(g);
            // In this variant the beams are drawn after every strip, so they stay visible over the
            // whole screen.
            drawLaserBeams(g, beamOrigins, 
                    Math.abs(20-this.frameCounter%40), 3, 0, this.frameCounter);
            return;
        }
    }
    
    /**
     * Moves one endpoint per beam around the border of a 240-pixel-wide area and draws a fan of
     * lines from origins[i] to the trailing points. Every array indexed by i needs at least
     * beamCount rows, and beamEnds needs at least 2*beamCount rows. Direction 0
     * (beamHeads[i][2]) runs right along the top edge, then down the right edge. Direction
     * 1 runs the other way.
     */
    public void drawLaserBeams(Graphics g,int[][] origins, 
            int trailLength,int beamCount,int withBackdrop, int frame) {
        if (CheckTable.values[1] != guardKey1) {
            return;
        }
        int speed = 4;
        for (int i = 0; i < beamCount; i++) {
            // Only when withBackdrop is 1, an image and a black 10-pixel strip are drawn before the
            // third beam, so that beam lies on top of them.
            if (withBackdrop == 1 && i == 2) {
                g.drawImage(this.titleImages[9], 0, 33, 20);
                g.setColor(0);
                g.fillRect(0, 63, 240, 10);
            }
            g.setColor(beamColors[i]);
            if (this.beamHeads[i][2] == 0) {
                if (this.beamHeads[i][0] != beamEnds[(i << 1) + 1][0] || 
                        this.beamHeads[i][1] != beamEnds[(i << 1) + 1][1] || 
                        frame % (3*speed + 1) >= 3*speed) {
                    this.trailLengths[i] = trailLength;
                }
            }
            if (this.beamHeads[i][2] == 1) {
                if (this.beamHeads[i][0] != beamEnds[i << 1][0] || 
                        this.beamHeads[i][1] != beamEnds[i << 1][1] || 
                        frame % (3*speed + 1) >= 3*speed) {
                    this.trailLengths[i] = trailLength;
                } 
            }
            
            // Draws trailLengths[i] + 10 lines. Each line moves the trail point one pixel along the
            // same border path the head follows. With a trail value of 20, that is 30 lines
            // covering 30 pixels behind the head.
            for (int j = 0; j < this.trailLengths[i]+10; j++) {
                if (this.beamHeads[i][2] == 0) {
                    if (this.beamTrails[i][0] == 0 && this.beamTrails[i][1] == 0) {
                        this.beamTrails[i][0]++;
                    }
                    else if (this.beamTrails[i][1] == 0 && this.beamTrails[i][0] > 0 && 
                            this.beamTrails[i][0] < 240) {
                        this.beamTrails[i][0]++;
                    }
                    else if (this.beamTrails[i][0] == 240 && this.beamTrails[i][1] == 0) {
                        this.beamTrails[i][1]++;
                    }
                    else if (this.beamTrails[i][0] == 0 && this.beamTrails[i][1] > 0) {
                        this.beamTrails[i][1]--;
                    }
                    else if (this.beamTrails[i][0] == 240 && this.beamTrails[i][1] > 0 && 
                            this.beamTrails[i][1] < beamEnds[(i << 1) + 1][1]) {
                        this.beamTrails[i][1]++;
                        // Reaching the target hitBox reverses the beam direction and snaps the
                        // head to that hitBox.
                        if (this.beamTrails[i][1] == beamEnds[(i << 1) + 1][1]) {
                            this.beamHeads[i][2] = 1;
                            this.beamHeads[i][0] = beamEnds[(i << 1) + 1][0];
                            this.beamHeads[i][1] = beamEnds[(i << 1) + 1][1];
                        }
                    }
                    g.drawLine(origins[i][0], 
                            origins[i][1], this.beamTrails[i][0], this.beamTrails[i][1]);
                }
                if(this.beamHeads[i][2] == 1) {
                    if (this.beamTrails[i][0] == 0 && this.beamTrails[i][1] == 0) {
                        this.beamTrails[i][1]++;
                    }
                    else if (this.beamTrails[i][1] == 0 && this.beamTrails[i][0] > 0 && 
                            this.beamTrails[i][0] < 240) {
                        this.beamTrails[i][0]--;
                    }
                    else if (this.beamTrails[i][0] == 240 && this.beamTrails[i][1] == 0) {
                        this.beamTrails[i][0]--;
                    }
                    else if (this.beamTrails[i][1] > 0 && this.beamTrails[i][0] == 240) {
                        this.beamTrails[i][1]--;
                    }
                    else if (this.beamTrails[i][0] == 0 && this.beamTrails[i][1] > 0 && 
                            this.beamTrails[i][1] < beamEnds[i << 1][1]) {
                        this.beamTrails[i][1]++;
                        if (this.beamTrails[i][1] == beamEnds[i << 1][1]) {
                            this.beamHeads[i][2] = 0;
                            this.beamHeads[i][0] = beamEnds[i << 1][0];
                            this.beamHeads[i][1] = beamEnds[i << 1][1];
                        }
                    }
                    g.drawLine(origins[i][0], origins[i][1], this.beamTrails[i][0], this.beamTrails[i][1]);
                }
            }
            if (this.beamHeads[i][2] == 0) {
                if (this.beamHeads[i][0] != beamEnds[i << 1][0] || 
                        this.beamHeads[i][1] != beamEnds[i << 1][1] || 
                        frame % (3*speed + 1) >= 3*speed) {
                    // The head moves 4 pixels per call, and the corner tests use == 240. Starting
                    // x values must therefore be multiples of 4, or x steps past 240 and the head
                    // never turns down the right edge.
                    if (this.beamHeads[i][0] == 0 && this.beamHeads[i][1] == 0) {
                        this.beamHeads[i][0] += speed;
                    } else if (this.beamHeads[i][1] == 0 && this.beamHeads[i][0] > 0 && 
                            this.beamHeads[i][0] < 240) {
                        this.beamHeads[i][0] += speed;
                    } else if (this.beamHeads[i][0] == 240 && this.beamHeads[i][1] == 0) {
                        this.beamHeads[i][1] += speed;
                    } else if (this.beamHeads[i][0] == 0 && this.beamHeads[i][1] > 0) {
                        this.beamHeads[i][1] -= speed;
                    } else if (this.beamHeads[i][0] == 240 && this.beamHeads[i][1] > 0) {
                        this.beamHeads[i][1] += speed;
                    }
                }
            } else if (this.beamHeads[i][2] == 1 && 
                   (this.beamHeads[i][0] != beamEnds[(i << 1) + 1][0] || 
                    this.beamHeads[i][1] != beamEnds[(i << 1) + 1][1] || 
                    frame % (3*speed + 1) >= 3*speed)) {
                if (this.beamHeads[i][0] == 0 && this.beamHeads[i][1] == 0) {
                    this.beamHeads[i][1] += speed;
                } else if (this.beamHeads[i][1] == 0 && this.beamHeads[i][0] > 0 && 
                        this.beamHeads[i][0] < 240) {
                    this.beamHeads[i][0] -= speed;
                } else if (this.beamHeads[i][0] == 240 && this.beamHeads[i][1] == 0) {
                    this.beamHeads[i][0] -= speed;
                } else if (this.beamHeads[i][0] == 240 && this.beamHeads[i][1] > 0) {
                    this.beamHeads[i][1] -= speed;
                } else if (this.beamHeads[i][0] == 0 && this.beamHeads[i][1] > 0) {
                    this.beamHeads[i][1] += speed;
                }
            }
            // The next call's trail starts again from the head's new position.
            this.beamTrails[i][0] = this.beamHeads[i][0];
            this.beamTrails[i][1] = this.beamHeads[i][1];
        }
    }
    
    /**
     * Only one countdown image is shown at a time, chosen by how far roundTime lies before
     * leadInTime (d = leadInTime - roundTime). Image 0 shows for d > 10000, image 1 for 6000 < d <
     * 9400, image 2 for 4000 < d < 5400, image 3 for 2000 < d < 3400, and image 4 for 0 < d <
     * 1400. In the gaps nothing is drawn: d = 5700 shows nothing, and so does d <= 0. Anchor 17 is
     * TOP|HCENTER.
     */
    public void drawCountdown(Graphics g){
        if (CheckTable.values[1] != guardKey1) {
            return;
        }
        int y = 210;
        if (roundTime < leadInTime-10000) {
            g.drawImage(this.countdownImages[0], 120, y, 17);
        } else if (roundTime < leadInTime-6000 
                && roundTime > leadInTime-9400) {
            g.drawImage(this.countdownImages[1], 120, y, 17);
        } else if (roundTime < leadInTime-4000 
                && roundTime > leadInTime-5400) {
            g.drawImage(this.countdownImages[2], 120, y, 17);
        } else if (roundTime < leadInTime-2000 
                && roundTime > leadInTime-3400) {
            g.drawImage(this.countdownImages[3], 120, y, 17);
        } else if (roundTime < leadInTime 
                && roundTime > leadInTime-1400) {
            g.drawImage(this.countdownImages[4], 120, y, 17);
        }
    }
    
    public void drawScoreLabel(Graphics g,int offsetX){
        if (CheckTable.values[3] != guardKey3) {
            return;
        }
        int y = 211;
        // Because && binds tighter than ||, this reads (no best score and perfectStreak >= 0) or
        // dancerOrder[0] set. Either case shows marker 0.
        if (nextAnimSet[this.leader] == 0 && perfectStreak >= 0 || dancerOrder[0] != 0) {
            drawCenteredImage(g, 0, 120+offsetX, y);
        } else {
            // The marker depends on the sign of perfectStreak and on feedbackFrame, taken in pairs.
            // Frames 0 and 1 always give marker 1, and frames outside 0 to 9 give marker 0.
            // roundImages needs at least 15 entries.
            if (perfectStreak < 0) {
                if (feedbackFrame == 0 || feedbackFrame == 1) {
                    drawCenteredImage(g, 1, 120+offsetX, y);
                } else if (feedbackFrame == 2 || feedbackFrame == 3) {
                    drawCenteredImage(g, 11, 120+offsetX, y);
                } else if (feedbackFrame == 4 || feedbackFrame == 5) {
                    drawCenteredImage(g, 12, 120+offsetX, y);
                } else if (feedbackFrame == 6 || feedbackFrame == 7) {
                    drawCenteredImage(g, 13, 120+offsetX, y);
                } else if (feedbackFrame == 8 || feedbackFrame == 9) {
                    drawCenteredImage(g, 14, 120+offsetX, y);
                } else {
                    drawCenteredImage(g, 0, 120+offsetX, y);
                }
            } else if (perfectStreak > 0) {
                if (feedbackFrame == 0 || feedbackFrame == 1) {
                    drawCenteredImage(g, 1, 120+offsetX, y);
                } else if (feedbackFrame == 2 || feedbackFrame == 3) {
                    drawCenteredImage(g, 5, 120+offsetX, y);
                } else if (feedbackFrame == 4 || feedbackFrame == 5) {
                    drawCenteredImage(g, 6, 120+offsetX, y);
                } else if (feedbackFrame == 6 || feedbackFrame == 7) {
                    drawCenteredImage(g, 7, 120+offsetX, y);
                } else if (feedbackFrame == 8 || feedbackFrame == 9) {
                    drawCenteredImage(g, 8, 120+offsetX, y);
                } else {
                    drawCenteredImage(g, 0, 120+offsetX, y);
                }
            } else {
                if (feedbackFrame == 0 || feedbackFrame == 1) {
                    drawCenteredImage(g, 1, 120+offsetX, y);
                } else if (feedbackFrame == 2 || feedbackFrame == 3) {
                    drawCenteredImage(g, 2, 120+offsetX, y);
                } else if (feedbackFrame == 4 || feedbackFrame == 5) {
                    drawCenteredImage(g, 3, 120+offsetX, y);
                } else if (feedbackFrame == 6 || feedbackFrame == 7) {
                    drawCenteredImage(g, 4, 120+offsetX, y);
                } else {
                    drawCenteredImage(g, 0, 120+offsetX, y);
                }
            }
        }
    }

    /**
     * The image is drawn twice: once TOP|RIGHT (24), ending at x, and once through
     * drawDirectImage TOP|LEFT (20), starting at x.
     * Both copies are centred vertically on y, so a 30-pixel-high marker at y 211 has its top at
     * 196.
     */
    public void drawCenteredImage(Graphics g,int imageIndex,int x,int y) {
        if (CheckTable.values[0] != guardKey0) {
            return;
        }
        g.drawImage(this.roundImages[imageIndex], x, 
                y - this.roundImages[imageIndex].getHeight() / 2, 24);
        drawDirectImage(g, this.roundImages[imageIndex], x, 
                y - this.roundImages[imageIndex].getHeight() / 2, 20, DIRECT_FLAGS);
    }
    
    public void drawBonusBanner(Graphics g) {
        if (CheckTable.values[2] != guardKey2) {
            return;
        }
        int y;
        // The banner row is 208 when roundSettings[selectedSlot][1] % 3 is positive and 224
        // otherwise. A negative stat gives a negative remainder, so it also lands on 224.
        if (this.roundSettings[this.selectedSlot][1] % 3 > 0) {
            y = 208;
        } else {
            y = 224;
        }
        if (rating == 0) {
            return;
        }
        // For frames 0 to 5 the label is centred on x 120 (anchor 17). Corner decorations go at
        // its top-left (anchor 20) and bottom-right (anchor 40, BOTTOM|RIGHT). Frames below 3 use
        // decoration 24, and the others use decoration 25.
        if ((feedbackFrame >= 0 && feedbackFrame < 6)) {
            switch (rating) {
                case 1:
                    g.drawImage(pushFontImages[10], 120, y, 17);
                    if (feedbackFrame < 3) {
                        g.drawImage(pushFontImages[24], 
                            120 - pushFontImages[10].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[24],
                            120+pushFontImages[10].getWidth()/2, y+
                            pushFontImages[10].getHeight(),40);
                    } else {
                        g.drawImage(pushFontImages[25], 
                            120 - pushFontImages[10].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[25],
                            120+pushFontImages[10].getWidth()/2, y+
                            pushFontImages[10].getHeight(),40);
                    }
                    break;
                case 2:
                    g.drawImage(pushFontImages[7], 120, y, 17);
                    if (feedbackFrame < 3) {
                        // For this label the top-left decoration is lowered to half the label
                        // height minus 7.
                        g.drawImage(pushFontImages[24], 
                            120 -pushFontImages[7].getWidth()/2, 
                            y +pushFontImages[7].getHeight()/2-7,20);

                        g.drawImage(pushFontImages[24], 
                            120 +pushFontImages[7].getWidth()/2, 
                            y +pushFontImages[7].getHeight(),40);
                    } else {
                        g.drawImage(pushFontImages[25], 
                            120 -pushFontImages[7].getWidth()/2, 
                            y +pushFontImages[7].getHeight()/2-7,20);

                        g.drawImage(pushFontImages[25], 
                            120 +pushFontImages[7].getWidth()/2, 
                            y +pushFontImages[7].getHeight(),40);
                    }
                    break;
                case 3:
                    g.drawImage(pushFontImages[4], 120, y, 17);
                    if (feedbackFrame < 3) {
                        g.drawImage(pushFontImages[24], 
                                120 - pushFontImages[4].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[24], 
                                120+pushFontImages[4].getWidth()/2, 
                                y +pushFontImages[4].getHeight(),40);
                    } else {
                        g.drawImage(pushFontImages[25], 
                                120 - pushFontImages[4].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[25], 
                                120+pushFontImages[4].getWidth()/2, 
                                y +pushFontImages[4].getHeight(),40);
                    }
                    break;
                case 4:
                    g.drawImage(pushFontImages[1], 120, y, 17);
                    // Shows the number perfectStreak - 1. pushFontImages[21] is a strip of 21-pixel
                    // glyphs. Each digit clips to one 21x25 cell whose bottom is at y + 17 (anchor
                    // 36, BOTTOM|LEFT), and shifts the strip left by digit * 21. For example,
                    // perfectStreak 37 shows 36: the strip moves 63 pixels for the 3 and 126 pixels
                    // for the 6. Values above 1000 show no digits.
                    if (this.perfectStreak > 1) {
                        int x = 171;
                        g.drawImage(pushFontImages[18], 146, y-22, 20);
                        if (this.perfectStreak <= 10) {
                            g.setClip(x, y+17-25, 21, 25);
                            g.drawImage(pushFontImages[21], x-(this.perfectStreak-1)*21, y+17, 36);
                            // The clip must be reset to the full 240x320 screen, or later drawing
                            // stays confined to the digit cell.
                            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                        } else if (this.perfectStreak <= 100) {
                            g.setClip(x, y+17-25, 21, 25);
                            g.drawImage(pushFontImages[21], x-((this.perfectStreak-1)/10)*21, y+17, 36);
                            g.setClip(x+21, y+17-25, 21, 25);
                            g.drawImage(pushFontImages[21], x-((this.perfectStreak-1)%10)*21+21, y+17, 36);
                            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                        } else if (this.perfectStreak <= 1000) {
                            g.setClip(x, y+17-25, 21, 25);
                            g.drawImage(pushFontImages[21], x-((this.perfectStreak-1)/100)*21, y+17, 36);
                            g.setClip(x+21, y+17-25, 21, 25);
                            g.drawImage(pushFontImages[21], x-((this.perfectStreak-1)/10%10)*21+21, y+17, 36);
                            g.setClip(x+21+21, y+17-25, 21, 25);
                            g.drawImage(pushFontImages[21], x-((this.perfectStreak-1)%10)*21+21+21, y+17, 36);
                            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                        }
                        if (feedbackFrame < 3) {
                            g.drawImage(pushFontImages[24], 146+pushFontImages[18].getWidth(), y-22, 24);
                        } else {
                            g.drawImage(pushFontImages[25], 146+pushFontImages[18].getWidth(), y-22, 24);
                        }
                    }
                    if (feedbackFrame < 3) {
                        g.drawImage(pushFontImages[24], 
                                120 - pushFontImages[1].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[24],
                                120+pushFontImages[1].getWidth()/2, y+
                                pushFontImages[1].getHeight(),40);
                    } else {
                        g.drawImage(pushFontImages[25], 
                                120 - pushFontImages[1].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[25],
                                120+pushFontImages[1].getWidth()/2, y+
                                pushFontImages[1].getHeight(),40);
                    }
                    break;
                case 5:
                    g.drawImage(pushFontImages[13], 120, y, 17);
                    if (feedbackFrame < 3) {
                        g.drawImage(pushFontImages[24], 120 - pushFontImages[13].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[24], 120+pushFontImages[13].getWidth()/2, y+pushFontImages[13].getHeight(),40);
                    } else {
                        g.drawImage(pushFontImages[25], 120 - pushFontImages[13].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[25], 120+pushFontImages[13].getWidth()/2, y+pushFontImages[13].getHeight(),40);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // imageOffset is always 0 here, so these cases use labels 9, 6, 3, 0 and 12 with
            // decoration 26.
            if (feedbackFrame == 6 || feedbackFrame == 7 || feedbackFrame == 8) {
                int imageOffset = 0;
                switch (rating) {
                    case 1:
                        g.drawImage(pushFontImages[9 + imageOffset], 120, y, 17);
                        g.drawImage(pushFontImages[26], 
                                120 - pushFontImages[9 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[26], 120 + pushFontImages[9 + imageOffset].getWidth()/2,
                                y + pushFontImages[9 + imageOffset].getHeight(),40);
                        break;
                    case 2:
                        g.drawImage(pushFontImages[6 + imageOffset], 120, y, 17);
                        g.drawImage(pushFontImages[26], 120 - pushFontImages[6 + imageOffset].getWidth()/2,
                                y + pushFontImages[6 + imageOffset].getHeight()/2-7,20);
                        g.drawImage(pushFontImages[26], 120+pushFontImages[6 + imageOffset].getWidth()/2,
                                y + pushFontImages[6 + imageOffset].getHeight(),40);
                        break;
                    case 3:
                        g.drawImage(pushFontImages[3 + imageOffset], 120, y, 17);
                        g.drawImage(pushFontImages[26], 120 - pushFontImages[3 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[26], 120+pushFontImages[3 + imageOffset].getWidth()/2,
                                y + pushFontImages[3 + imageOffset].getHeight(),40);
                        break;
                    case 4:
                        g.drawImage(pushFontImages[0 + imageOffset], 120, y, 17);
                        if (this.perfectStreak > 1) {
                            g.drawImage(pushFontImages[19], 146, y-12, 20);
                            if (this.perfectStreak <= 10) {
                                // The glyph cells here are 18x22 starting at x 166, with bottoms
                                // at y + 16.
                                g.setClip(166, y+16-22, 18, 22);
                            g.drawImage(pushFontImages[22], 166 - (this.perfectStreak-1)*18, y+16, 36);
                                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                            } else if (this.perfectStreak <= 100) {
                                g.setClip(166, y+16-22, 18, 22);
                            g.drawImage(pushFontImages[22], 166 - ((this.perfectStreak-1)/10)*18, y+16, 36);
                                g.setClip(184, y+16-22, 18, 22);
                            g.drawImage(pushFontImages[22], 166 - ((this.perfectStreak-1)%10)*18+18, y+16, 36);
                                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                            } else if (this.perfectStreak <= 1000) {
                                g.setClip(166, y+16-22, 18, 22);
                            g.drawImage(pushFontImages[22], 166 - ((this.perfectStreak-1)/100)*18, y+16, 36);
                                g.setClip(184, y+16-22, 18, 22);
                            g.drawImage(pushFontImages[22], 166 - ((this.perfectStreak-1)/10%10)*18+18, y+16, 36);
                                g.setClip(202, y+16-22, 18, 22);
                            g.drawImage(pushFontImages[22], 166 - ((this.perfectStreak-1)%10)*18+18+18, y+16, 36);
                                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                            }
                            g.drawImage(pushFontImages[24], 146+pushFontImages[19].getWidth(), y-12, 24);
                        }
                        g.drawImage(pushFontImages[26], 
                                120 - pushFontImages[0 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[26], 120+pushFontImages[0 + imageOffset].getWidth()/2, y+pushFontImages[0].getHeight(),40);
                        break;
                    case 5:
                        g.drawImage(pushFontImages[12 + imageOffset], 120, y, 17);
                        g.drawImage(pushFontImages[26], 120 - pushFontImages[12 + imageOffset].getWidth()/2, y,20);
                        g.drawImage(pushFontImages[26], 120+pushFontImages[12 + imageOffset].getWidth()/2, 
                                y +pushFontImages[12 + imageOffset].getHeight(),40);
                        break;
                    default:
                        break;
                }
            } else if (feedbackFrame == 9 || feedbackFrame == 10) {
                // Frames 9 to 14 draw a single label, lowered a little further for each pair of
                // frames. Frames above 14, and negative frames, draw nothing.
                g.drawImage(pushFontImages[15], 120, y+11, 17);
                return;
            } else if (feedbackFrame == 11 || feedbackFrame == 12) {
            g.drawImage(this.pushFontImages[16], 120, y+12, 17);
                return;
            } else if (feedbackFrame == 13 || feedbackFrame == 14) {
            g.drawImage(this.pushFontImages[17], 120, y+13, 17);
                // Clearing rating means frames 13 and 14 show this banner for only one call.
                // Later calls return at the rating check.
                rating = 0;
            }
        }            
    }
    
    /**
     * Returns the position (0, 1 or 2) of the largest argument. On a tie the earlier argument
     * wins, so x == y > z gives 0. The six tests cover every ordering, so the final return is
     * reached only through the CheckTable gate.
     */
    public int indexOfMax(int x, int y, int z) {
        if (CheckTable.values[5] != guardKey5) {
            return 0;
        }
        if (x >= y && y >= z) return 0;
        if (x >= z && z >= y) return 0;
        if (y >= x && x >= z) return 1;
        if (y >= z && z >= x) return 1;
        if (z >= x && x >= y) return 2;
        if (z >= y && y >= x) return 2;        
        return 0;
    }
    

    static int cursor;

    /**
     * Returns the indices of a, b and c from largest to smallest, or null when the gate check
     * fails.
     */
    public int[] sortedOrder(int a, int b, int c) {
        if (guardKey7 != CheckTable.values[7]) return null;
        int[] order = new int[3];

        // These tests are not exclusive. On ties the last matching block wins, so three equal
        // values give {2, 1, 0}.
        if (a >= b && b >= c) {
            order[0] = 0;
            order[1] = 1;
            order[2] = 2;
        }
        if (a >= c && c >= b) {
            order[0] = 0;
            order[1] = 2;
            order[2] = 1;
        }
        if (b >= a && a >= c) {
            order[0] = 1;
            order[1] = 0;
            order[2] = 2;
        }
        if (b >= c && c >= a) {
            order[0] = 1;
            order[1] = 2;
            order[2] = 0;
        }
        if (c >= a && a >= b) {
            order[0] = 2;
            order[1] = 0;
            order[2] = 1;
        }
        if (c >= b && b >= a) {
            order[0] = 2;
            order[1] = 1;
            order[2] = 0;
        }
        return order;
    }

    public void drawDancer(Graphics g, int section, int cx, int cy) {
        if (guardKey2 != CheckTable.values[2]) return;
        try {
            switch (section) {
                case 0:
                    // Each animation frame is held for three ticks of animFrames.
                    animData.drawCharacter(g, animSetIndex[0], animFrames[0] / 3, cx, cy);
                    break;
                case 1:
                    // outlined name label and score, then the dancer
                    g.setColor(3947580);
                    // Drawing in dark grey at the four diagonal 1 px offsets before the white pass
                    // gives the text an outline.
                    g.drawString("舞者1", cx + 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[1][0] + "", cx + 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("舞者1", cx - 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[1][0] + "", cx - 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("舞者1", cx + 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[1][0] + "", cx + 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("舞者1", cx - 1 + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[1][0] + "", cx - 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(16777215);
                    g.drawString("舞者1", cx + animData.getCenterX(animSetIndex[1], animFrames[1] / 3), cy - 95, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[1][0] + "", cx + 2, cy + 6, Graphics.TOP | Graphics.HCENTER);
                    animData.drawCharacter(g, animSetIndex[1], animFrames[1] / 3, cx, cy);
                    break;
                case 2:
                    g.setColor(3947580);
                    g.drawString("菜单2", cx + 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[2][0] + "", cx + 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("菜单2", cx - 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[2][0] + "", cx - 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);

                    g.drawString("菜单2", cx + 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[2][0] + "", cx + 1, cy + 5 - 1, Graphics.TOP | Graphics.HCENTER);
                    g.drawString("菜单2", cx - 1 + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[2][0] + "", cx - 1, cy + 5 + 1, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(16777215);
                    g.drawString("菜单2", cx + animData.getCenterX(animSetIndex[2], animFrames[2] / 3), cy - 95, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString(dancerScores[2][0] + "", cx + 2, cy + 6, Graphics.TOP | Graphics.HCENTER);
                    animData.drawCharacter(g, animSetIndex[2], animFrames[2] / 3, cx, cy);

                default:
                    break;
            }
        } catch (Exception ex) {
            // Logs all three animation states, since any of the three sections can be the one that
            // failed.
            System.out.println("drawDances one person error" + ex.toString() + animSetIndex[2] + " " + animFrames[2]);
            System.out.println(animSetIndex[1] + " 1 " + animFrames[1]);
            System.out.println(animSetIndex[0] + " 0 " + animFrames[0]);
        }
    }

    public void drawDancers(Graphics g) {
        if (guardKey4 != CheckTable.values[4]) return;

        // Above 2 all three dancers are shown. Otherwise only dancer 0 is drawn at the front
        // position.
        if (roundSettings[selectedSlot][1] > 2) {
            try {
                int maxSection = indexOfMax(dancerScores[0][0], dancerScores[1][0], dancerScores[2][0]);
                // A change of leader is recorded here and acted on in the same paint by the block
                // below.
                if (maxSection != leader) {
                    pendingChange = 1;
                }

                // For one frame the three dancers are drawn at in-between positions with no label,
                // then the order is rotated and the method returns.
                if (pendingChange > 0) {
                    // Only the cases where the new leader came from dancerOrder[1] or from
                    // elsewhere are told apart. In the else branch the old leader moves into
                    // dancerOrder[2].
                    if (maxSection == dancerOrder[1]) {
                        drawDancer(g, dancerOrder[1], 80, 190);
                        drawDancer(g, dancerOrder[2], 180, 180);
                        drawDancer(g, dancerOrder[0], 100, 205);

                        // dancerOrder[0] is always the front dancer, drawn last and lowest, and
                        // leader remembers it so the next paint sees no change.
                        dancerOrder[1] = dancerOrder[0];
                        dancerOrder[0] = maxSection;
                        leader = maxSection;

                        pendingChange = 0;
                    } else {
                        drawDancer(g, dancerOrder[1], 60, 180);
                        drawDancer(g, dancerOrder[2], 160, 190);
                        drawDancer(g, dancerOrder[0], 140, 205);

                        dancerOrder[2] = dancerOrder[0];
                        dancerOrder[0] = maxSection;
                        leader = maxSection;

                        pendingChange = 0;
                    }
                    return;
                }
                // A failure while placing the label is swallowed, so the dancers below are still
                // drawn.
                try {
                    if (dancerOrder[0] == 0) {
                        drawScoreLabel(g,
                                animData.getCenterX(animSetIndex[0], animFrames[0] / 3));

                    } else if (dancerOrder[0] == 1) {
                        drawScoreLabel(g, animData.getCenterX(animSetIndex[1], animFrames[1] / 3));

                    } else {
                        drawScoreLabel(g, animData.getCenterX(animSetIndex[2], animFrames[2] / 3));
                    }
                } catch (Exception e) {
                }

                drawDancer(g, dancerOrder[1], 60, 180);
                drawDancer(g, dancerOrder[2], 180, 180);
                drawDancer(g, dancerOrder[0], 120, 215);
            } catch (Exception e) {
                return;
            }
        } else {

            try {

                drawScoreLabel(g, animData.getCenterX(animSetIndex[0], animFrames[0] / 3));

                animData.drawCharacter(g, animSetIndex[0], animFrames[0] / 3, 120, 215);
            } catch (Exception e) {
                return;
            }
        }
    }

    public void drawTrack(Graphics g) {
        if (guardKey3 != CheckTable.values[3]) return;

        // The same stat that picks the layout in drawScore: 0 is one row at y = 269, while 1 and 2
        // are three rows at y = 240, 265 and 290.
        int remainder = (roundSettings[selectedSlot][1] % 3);
        int y, barX;
        switch (remainder) {
            case 2:
                // three rows
                if (cursor == 0) {
                    for (int i = 0; i < 3; i++) {
                        y = 240 + i * 25;
                        g.drawImage(zooImages[4], 120, y, Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        y = 240 + i * 25;
                        // A -5 in item 0's entry for a row hides the whole row, bar included.
                        if (itemSlots[0][1 + i] == -5) continue;
                        if (feedbackFrame >= 2) {
                            g.drawImage(zooImages[4], 120, y, Graphics.TOP | Graphics.HCENTER);
                            for (int j = 0; j < activeCount; j++) {
                                // Centers activeCount icons 18 px apart on x = 120. With 3 icons
                                // this gives 102, 120 and 138.
                                int ix = 120 + (18 + j * 18 - ((activeCount + 1) * 18) / 2);
                                // Drawing advances each item's state: 2 draws with overlay 3 and
                                // becomes 3, 3 draws zooImages[2] and becomes 4, 4 draws with
                                // the overlay and becomes 1, and 1 stays. The state of item j
                                // moves once per row drawn, so up to three steps per paint.
                                if (itemSlots[j][0] == 1) {
                                    g.drawImage(zooImages[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    // A negative entry v uses icon 6 + (-1 - v), so -1 shares icon
                                    // 6 with 0 and -2 shares icon 7 with 1.
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                } else if (itemSlots[j][0] == 3) {
                                    g.drawImage(zooImages[2], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    itemSlots[j][0] = 4;
                                } else if (itemSlots[j][0] == 2) {
                                    g.drawImage(zooImages[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(zooImages[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    itemSlots[j][0] = 3;
                                } else if (itemSlots[j][0] == 4) {
                                    g.drawImage(zooImages[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(zooImages[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    itemSlots[j][0] = 1;
                                } else {
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(zooImages[1], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(zooImages[10], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    if (itemSlots[j][1 + i] >= 0)
                                        g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                    else
                                        g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                }
                            }
                            // Uses pushImages 6 to 9 for frames 1 to 4. One icon is shown below 4
                            // items, two below 8, and three otherwise.
                            if (feedbackFrame >= 1 && feedbackFrame <= 4) {
                                if (activeCount < 4)
                                    g.drawImage(pushImages[5 + feedbackFrame], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                                else if (activeCount < 8) {
                                    g.drawImage(pushImages[5 + feedbackFrame], 100, y - 15, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(pushImages[5 + feedbackFrame], 140, y - 15, Graphics.TOP | Graphics.HCENTER);
                                } else {
                                    g.drawImage(pushImages[5 + feedbackFrame], 80, y - 15, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(pushImages[5 + feedbackFrame], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                                    g.drawImage(pushImages[5 + feedbackFrame], 160, y - 15, Graphics.TOP | Graphics.HCENTER);
                                }
                            }
                        } else {
                            // Before frame 2 each visible row shows only the plain bar.
                            g.drawImage(zooImages[5], 120, y, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
                break;

            case 0:
                // single row
                if (feedbackFrame < 2) {
                    // 17 is TOP | HCENTER. Before frame 2 only the plain bar is shown, with no
                    // items or feedback icons.
                    barX = 120;
                    g.drawImage(zooImages[5], barX, 269, 17);
                    return;
                }
                barX = 120;

                g.drawImage(zooImages[4], 120, 269, Graphics.TOP | Graphics.HCENTER);

                for (int i = 0; i < activeCount; i++) {
                    int ix = barX + (18 + i * 18 - ((activeCount + 1) * 18) / 2);
                    // Same state cycle as the three-row layout, advanced once per paint here
                    // because there is only one row.
                    if (itemSlots[i][0] == 1) {
                        g.drawImage(zooImages[0], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(zooImages[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(zooImages[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                    } else if (itemSlots[i][0] == 3) {
                        g.drawImage(zooImages[2], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        itemSlots[i][0] = 4;
                    } else if (itemSlots[i][0] == 2) {
                        g.drawImage(zooImages[0], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(zooImages[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(zooImages[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(zooImages[3], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        itemSlots[i][0] = 3;
                    } else if (itemSlots[i][0] == 4) {
                        g.drawImage(zooImages[0], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(zooImages[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(zooImages[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        g.drawImage(zooImages[3], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        itemSlots[i][0] = 1;
                    } else {
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(zooImages[1], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(zooImages[10], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        if (itemSlots[i][1] >= 0)
                            g.drawImage(zooImages[6 + itemSlots[i][1]], ix, 273, Graphics.TOP | Graphics.HCENTER);
                        else
                            g.drawImage(zooImages[6 + (-1 - itemSlots[i][1])], ix, 273, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                // number of icons depends on activeCount
                if (feedbackFrame >= 1 && feedbackFrame <= 4) {
                    if (activeCount < 4) {
                        // one icon, centered
                        g.drawImage(pushImages[5 + feedbackFrame], 120, 254, 17);
                    } else if (activeCount < 8) {
                        // two icons, left and right
                        g.drawImage(pushImages[5 + feedbackFrame], 100, 254, 17);
                        g.drawImage(pushImages[5 + feedbackFrame], 140, 254, 17);
                    } else {
                        // three icons
                        g.drawImage(pushImages[5 + feedbackFrame], 80, 254, 17);
                        g.drawImage(pushImages[5 + feedbackFrame], 120, 254, 17);
                        g.drawImage(pushImages[5 + feedbackFrame], 160, 254, 17);
                    }
                }

                break;
            case 1:
                // three rows, same as case 2 with a cursor set
                for (int i = 0; i < 3; i++) {
                    y = 240 + i * 25;
                    barX = 120;
                    if (itemSlots[0][1 + i] == -5) continue;
                    if (feedbackFrame >= 2) {
                        g.drawImage(zooImages[4], barX, y, Graphics.TOP | Graphics.HCENTER);
                        for (int j = 0; j < activeCount; j++) {
                            int ix = barX + (18 + j * 18 - ((activeCount + 1) * 18) / 2);
                            if (itemSlots[j][0] == 1) {
                                g.drawImage(zooImages[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                            } else if (itemSlots[j][0] == 3) {
                                g.drawImage(zooImages[2], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                itemSlots[j][0] = 4;
                            } else if (itemSlots[j][0] == 2) {
                                g.drawImage(zooImages[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(zooImages[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                itemSlots[j][0] = 3;
                            } else if (itemSlots[j][0] == 4) {
                                g.drawImage(zooImages[0], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(zooImages[3], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                itemSlots[j][0] = 1;
                            } else {
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(zooImages[1], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(zooImages[10], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                if (itemSlots[j][1 + i] >= 0)
                                    g.drawImage(zooImages[6 + itemSlots[j][1 + i]], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                                else
                                    g.drawImage(zooImages[6 + (-1 - itemSlots[j][1 + i])], ix, y + 4, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        // icons above the row (y-15)
                        if (feedbackFrame >= 1 && feedbackFrame <= 4) {
                            if (activeCount < 4)
                                g.drawImage(pushImages[5 + feedbackFrame], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                            else if (activeCount < 8) {
                                g.drawImage(pushImages[5 + feedbackFrame], 100, y - 15, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(pushImages[5 + feedbackFrame], 140, y - 15, Graphics.TOP | Graphics.HCENTER);
                            } else {
                                g.drawImage(pushImages[5 + feedbackFrame], 80, y - 15, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(pushImages[5 + feedbackFrame], 120, y - 15, Graphics.TOP | Graphics.HCENTER);
                                g.drawImage(pushImages[5 + feedbackFrame], 160, y - 15, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                    } else {
                        g.drawImage(zooImages[5], barX, y, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                break;
        }
    }

    public void drawScore(Graphics g) {
        if (guardKey4 != CheckTable.values[4]) return;
        int y;

        int remainder = (roundSettings[selectedSlot][1] % 3);
        switch (remainder) {
            case 0:
                y = 265;
                g.drawImage(pushImages[5], 35, y, Graphics.BOTTOM | Graphics.LEFT);

                g.setClip(71, y - 19, 15, 19);
                // The clip exposes one 15×19 window at x = 71, and the strip is shifted left by
                // (activeCount - 1) * 15 to show cell activeCount. With activeCount = 3 the strip
                // starts at x = 41.
                g.drawImage(levelNumImage, 71 - (activeCount - 1) * 15, y, Graphics.BOTTOM | Graphics.LEFT);
                // Restores a full 240×320 clip, which every later draw in this paint relies on.
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

                g.drawImage(pushImages[0], 90, y - 13, Graphics.TOP | Graphics.LEFT);

                // Cycles pushImages 1, 2, 3, holding each for three frames.
                g.drawImage(pushImages[1 + (frameCounter % 9) / 3], 189, y - 10, Graphics.TOP | Graphics.HCENTER);

                if (beatFrame != 41) {
                    // beatFrame 1 places the marker at x = 90 and each further step moves it 3 px
                    // right. A value of 41 hides it.
                    g.drawImage(pushImages[4], 90 + beatFrame * 3 - 3, y - 13, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 1:
                y = 239;
                g.drawImage(pushImages[5], 35, y, Graphics.BOTTOM | Graphics.LEFT);

                g.setClip(71, y - 19, 15, 19);
                g.drawImage(levelNumImage, 71 - (activeCount - 1) * 15, y, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

                g.drawImage(pushImages[0], 90, y - 14, Graphics.TOP | Graphics.LEFT);

                g.drawImage(pushImages[1 + (frameCounter % 9) / 3], 189, y - 11, Graphics.TOP | Graphics.HCENTER);

                if (beatFrame != 41) {
                    g.drawImage(pushImages[4], 90 + beatFrame * 3 - 3, y - 14, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 2:
                y = 239;
                g.drawImage(pushImages[5], 35, y, Graphics.BOTTOM | Graphics.LEFT);

                g.setClip(71, y - 19, 15, 19);
                g.drawImage(levelNumImage, 71 - (activeCount - 1) * 15, y, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

                g.drawImage(pushImages[0], 90, y - 14, Graphics.TOP | Graphics.LEFT);

                g.drawImage(pushImages[1 + (frameCounter % 9) / 3], 189, y - 11, Graphics.TOP | Graphics.HCENTER);

                if (beatFrame != 41) {
                    g.drawImage(pushImages[4], 90 + beatFrame * 3 - 3, y - 14, Graphics.TOP | Graphics.LEFT);
                }
                break;
        }
    }

    public void drawNumber(Graphics g, int x, int y, long value) {
        if (guardKey7 != CheckTable.values[7]) return;
        // Cells are drawn right to left, each ending 12 px further left than the last, so x is the
        // right edge of the number.
        int digitCount = countDigits(value);
        // Allows one separator per three digits. For 1234567 this gives 7 + 2 = 9 cells, with
        // separators at cells 3 and 7 counted from the right.
        int totalDigitsAndCommas = digitCount + (digitCount / 3);

        for (int i = 0; i < totalDigitsAndCommas; i++) {
            // Every fourth cell is a separator and consumes no digit. It is skipped when it would
            // be the leftmost cell, so 123456 draws as 123,456 rather than ,123,456.
            if (i % 4 == 3) {
                if (i < totalDigitsAndCommas - 1) {
                    int cx = x - 12 * (i + 1);
                    g.setClip(cx, y, 12, 19);
                    g.drawImage(scoreNumImage, cx + 12 - 1, y, Graphics.TOP | Graphics.RIGHT);
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                }
            } else {
                int digit = (int) (value % 10);
                value /= 10;
                int cx = x - 12 * (i + 1);
                g.setClip(cx, y, 12, 19);
                // The digit strip is read as eleven 12 px cells: digit d sits in cell d from the
                // left and the separator in the last cell. Right-anchoring at cx + (11 - d) * 12 -
                // 1 puts that cell inside the clip, so d = 3 anchors at cx + 95 and shows the
                // fourth cell.
                g.drawImage(scoreNumImage, cx + ((10 + 1) - digit) * 12 - 1, y, Graphics.TOP | Graphics.RIGHT);
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            }
        }
    }

    public int countDigits(long value) {
        // Returning 0 here makes drawNumber draw no cells at all.
        if (guardKey2 != CheckTable.values[2]) return 0;
        int count = 1;
        // Values of 9 or less, including zero and negatives, count as one digit.
        while (value > 9) {
            value /= 10;
            count++;
        }
        return count;
    }

    public void drawEmpty(Graphics g) {
        if (guardKey7 != CheckTable.values[7]) return;
    }

    public void drawHelpMenu(Graphics g) {
        if (guardKey2 != CheckTable.values[2]) return;

        g.setColor(0);
        drawStage(g, -1);
        // Darkens the stage by drawing black lines on every other row over the full 320 px height.
        for (int i = 0; i < 160; i++)
            g.drawLine(0, i * 2, 240, i * 2);
        String[] items = new String[]{"Học nhảy", "Hướng dẫn", "Đăng điểm"};
        for (int i = 0; i < 3; i++) {
            // menuCursor marks the highlighted entry, which gets panel style 1 and a different fill
            // colour.
            if (menuCursor == i) {
                drawPanel(g, 1, 45 + 30, 100 + 30 + i * 40, 22, 3);

                drawThickOutlinedString(g, items[i], 80 + 30, 135 + i * 40, 20, 10892201, 16777215);
            } else {
                drawPanel(g, 0, 45 + 30, 100 + 30 + i * 40, 22, 3);

                drawThickOutlinedString(g, items[i], 80 + 30, 135 + i * 40, 20, 1269942, 16777215);
            }
        }
        g.drawImage(pImages[0 + 4], 50 - 8, 25 + 16, Graphics.TOP | Graphics.LEFT);
    }


   MapLoader mapLoader;

   public void paintSoundMenu(Graphics g) {
      if (guardKey7 != CheckTable.values[7]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      // Draws 160 lines at even y from 0 to 318 across the full 240 px width, over the stage.
      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      // menuCursor picks the highlighted entry. The selected one gets panel style 1, a wider panel
      // and the other text colour.
      if (this.menuCursor == 0) {
         this.drawPanel(g, 1, 90, 170, 21, 3);
         this.drawThickOutlinedString(g, "Bật nhạc", 134, 175, 20, 10892201, 16777215);
         this.drawPanel(g, 0, 90, 210, 20, 3);
         this.drawThickOutlinedString(g, "Tắt nhạc", 134, 215, 20, 1269942, 16777215);
      } else {
         this.drawPanel(g, 0, 90, 170, 20, 3);
         this.drawThickOutlinedString(g, "Bật nhạc", 134, 175, 20, 1269942, 16777215);
         this.drawPanel(g, 1, 90, 210, 21, 3);
         this.drawThickOutlinedString(g, "Tắt nhạc", 134, 215, 20, 10892201, 16777215);
      }

      g.drawImage(this.pImages[6], 22, 80, 20);
   }

   public void paintAbout(Graphics g) {
      if (guardKey3 != CheckTable.values[3]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      this.drawPanel(g, 0, 3, 70, 37, 33);
      g.setFont(FONT_MEDIUM);
      this.drawThickOutlinedString(g, "Phiên bản tiếng Việt：1.0", 120, 100, 17, 1269942, 16777215);
      this.drawThickOutlinedString(g, "http://www.publisher.example", 120, 130, 17, 1269942, 16777215);
      this.drawThickOutlinedString(g, "Việt hóa: Hoang Nam", 120, 160, 17, 1269942, 16777215);
      this.drawThickOutlinedString(g, "email: translator@mail.example", 120, 190, 17, 1269942, 16777215);
      g.setFont(FONT_SMALL);
      this.drawThickOutlinedString(g, "http://www.localizer.example", 120, 220, 17, 1269942, 16777215);
   }

   private void paintSlots(Graphics g) {
      if (guardKey0 != CheckTable.values[0]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      int top = 23;

      for(int slot = 0; slot < 3; ++slot) {
         // The selected slot gets panel style 1 and the other text colour. Rows are 90 px apart
         // starting at y=23, and slotOffset shifts the avatar and text left.
         if (this.menuCursor == slot) {
            this.drawPanel(g, 1, 34, 2 + top + 90 * slot, 27, 11);
            g.setColor(15443446);
            if (this.slotNames[slot].equals("")) {
               this.drawThickOutlinedString(g, "Còn trống", 120, 28 + top + 90 * slot, 17, 10892201, 16777215);
            } else {
               g.fillRoundRect(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55, 2, 2);
               g.setClip(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55);
               this.avatarDrawer.drawCharacter(g, this.charFaces[slot], 50 - this.slotOffset, 13 + top + 90 * slot);
               // Restores the full 240x320 clip after the avatar so the text beside it is not cut
               // off.
               g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
               this.drawThickOutlinedString(g, "Tên: " + this.slotNames[slot], 100 - this.slotOffset, 7 + top + 90 * slot, 20, 10892201, 16777215);
               // The rank name comes from level / 5, so level 12 uses rankNames[2].
               this.drawThickOutlinedString(g, "Cấp " + this.levelOf(this.slotStats[slot][0]) + " " + rankNames[this.levelOf(this.slotStats[slot][0]) / 5], 100 - this.slotOffset, 32 + top + 90 * slot, 20, 10892201, 16777215);
               this.drawThickOutlinedString(g, "G-coin: " + this.slotStats[slot][2], 100 - this.slotOffset, 57 + top + 90 * slot, 20, 10892201, 16777215);
               g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            }
         } else {
            this.drawPanel(g, 0, 34, 2 + top + 90 * slot, 27, 11);
            g.setColor(7587056);
            if (this.slotNames[slot].equals("")) {
               this.drawThickOutlinedString(g, "Còn trống", 120, 28 + top + 90 * slot, 17, 1269942, 16777215);
            } else {
               g.fillRoundRect(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55, 2, 2);
               g.setClip(48 - this.slotOffset, 15 + top + 90 * slot, 45, 55);
               this.avatarDrawer.drawCharacter(g, this.charFaces[slot], 50 - this.slotOffset, 13 + top + 90 * slot);
               g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
               this.drawThickOutlinedString(g, "Tên: " + this.slotNames[slot], 100 - this.slotOffset, 7 + top + 90 * slot, 20, 1269942, 16777215);
               this.drawThickOutlinedString(g, "Cấp " + this.levelOf(this.slotStats[slot][0]) + " " + rankNames[this.levelOf(this.slotStats[slot][0]) / 5], 100 - this.slotOffset, 32 + top + 90 * slot, 20, 1269942, 16777215);
               this.drawThickOutlinedString(g, "G-coin: " + this.slotStats[slot][2], 100 - this.slotOffset, 57 + top + 90 * slot, 20, 1269942, 16777215);
               g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            }
         }
      }
   }

   public void paintRankings(Graphics g) {
      if (guardKey6 != CheckTable.values[6]) {
         return;
      }

      this.drawStage(g, -1);
      g.setColor(0);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      this.drawPanel(g, 0, 0, 40, 38, 47);
      g.setFont(FONT_MEDIUM);
      g.setColor(1537243);
      g.fillRoundRect(2, 73, 236, 245, 16, 16);
      // A null result means the loader is still waiting, and "~" marks a network failure.
      // mapLoader must already be set by startMapLoad or this line throws.
      if (this.mapLoader.result == null) {
         g.setColor(251658240);
         this.drawThickOutlinedString(g, "Đang tải, vui lòng chờ...", 120, 140, 17, 1269942, 16777215);
      } else if (this.mapLoader.result.equals("~")) {
         g.setColor(0);
         this.drawThickOutlinedString(g, "Lỗi mạng, hãy thử lại sau!", 120, 140, 17, 1269942, 16777215);
      } else {
         this.mapData = this.mapLoader.result;
         g.setColor(0);
         char[] chars = this.mapData.toCharArray();
         String[] fields = new String[17];

         for(int i = 0; i < 17; ++i) {
            fields[i] = "";
         }

         // '|' and '#' separate fields, '&' starts the player's rank, '%' starts the ticker text
         int fieldIndex = 0;

         // Walks the reply one char at a time. '|' and '#' move to the next field only while the
         // index is below 14, so extra separators after that are dropped and later text joins
         // field 14. '&' jumps to field 15 and '%' to field 16, and separators met after either
         // are dropped without moving on.
         for(int pos = 0; pos < chars.length; ++pos) {
            if (chars[pos] != '|' && chars[pos] != '#') {
               if (chars[pos] == '&') {
                  fieldIndex = 15;
                  continue;
               }

               if (chars[pos] == '%') {
                  fieldIndex = 16;
                  continue;
               }

               fields[fieldIndex] = fields[fieldIndex] + chars[pos];
            } else if (fieldIndex < 14) {
               ++fieldIndex;
               continue;
            }
         }

         // The ticker starts at the right edge and moves 2 px left per paint. It restarts once it
         // has moved past 240 plus the text width, measured as the width of one wide glyph times
         // the char count. For example, 10 chars at 12 px restart after 360.
         if (!fields[16].equals("")) {
            g.setColor(16777215);
            g.drawString(fields[16], 240 - this.frameCounter, 8, 20);
            int charWidth = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).charWidth('我');
            if (this.frameCounter > 240 + charWidth * fields[16].length()) {
               this.frameCounter = 0;
            }

            this.frameCounter += 2;
         }

         // Code "03" with an empty second field is the case shown when no earlier result exists
         // for this map.
         if (fields[0].equals("03") && fields[1].equals("")) {
            this.drawThickOutlinedString(g, "Chúc mừng bạn!!!", 120, 120, 17, 1269942, 16777215);
            this.drawThickOutlinedString(g, "您是第一个上传该", 120, 150, 17, 1269942, 16777215);
            this.drawThickOutlinedString(g, "地图成绩的用户！", 120, 180, 17, 1269942, 16777215);
         } else {
            try {
               // Counts entries whose three fields are all non-empty, but rows are drawn from
               // entry 0 up. An empty entry before a full one reaches parseInt with "". The
               // exception ends the row loop, and the catch lets the rank line still draw.
               int entryCount = 0;

               for(int entry = 0; entry < 3; ++entry) {
                  if (!fields[3 * entry].equals("") && !fields[3 * entry + 1].equals("") && !fields[3 * entry + 2].equals("")) {
                     ++entryCount;
                  }
               }

               int offsetX = 6;
               g.drawImage(this.iconImages[3], 120, 73 - offsetX, 33);
               int row = 0;

               while(true) {
                  if (row >= entryCount) {
                     break;
                  }

                  g.setFont(FONT_MEDIUM);
                  g.setColor(667223);
                  g.fillRoundRect(13 - offsetX, 82 + row * 67, 35, 52, 4, 4);
                  // Row 0 uses countdownImages[4] and row 2 uses [2], so the array needs at least
                  // five images.
                  g.drawImage(this.countdownImages[4 - row], 30 - offsetX, 82 + row * 67 + 13, 17);
                  g.fillRoundRect(51 - offsetX, 82 + row * 67, 35, 52, 4, 4);
                  int[] look = new int[7];
                  int packed = Integer.parseInt(fields[3 * row + 2]);

                  // Unpack the avatar appearance from 4-bit fields
                  for(int k = 0; k < 6; ++k) {
                     int nibble = packed & 15;
                     packed >>= 4;
                     look[k] = nibble;
                  }

                  // The first two fields allow fewer values than 4 bits can hold. Out-of-range
                  // values fall back to 0, so look[0] ends in 0..1 and look[1] in 0..3.
                  if (look[0] > 1) {
                     look[0] = 0;
                  }

                  if (look[1] > 3) {
                     look[1] = 0;
                  }

                  if (look[2] > 15) {
                     look[2] = 0;
                  }

                  if (look[3] > 15) {
                     look[3] = 0;
                  }

                  if (look[4] > 15) {
                     look[4] = 0;
                  }

                  if (look[5] > 15) {
                     look[5] = 0;
                  }

                  if (look[6] > 15) {
                     look[6] = 0;
                  }

                  g.setClip(51 - offsetX, 82 + row * 67, 35, 52);
                  this.avatarDrawer.drawCharacter(g, look, 51 - offsetX, 82 + row * 67);
                  g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                  g.setColor(667223);
                  g.fillRoundRect(89 - offsetX, 82 + row * 67, 78, 25, 4, 4);
                  g.setColor(16777215);
                  g.drawString(fields[3 * row], 128 - offsetX, 82 + row * 67 + 2, 17);
                  g.setColor(667223);
                  g.fillRoundRect(89 - offsetX, 109 + row * 67, 78, 25, 4, 4);
                  g.setColor(16777215);
                  this.drawNumberText(g, this.levelOf(Integer.parseInt(fields[3 * row + 1])) + "", 128 - offsetX, 109 + row * 67 + 2, 17);
                  g.setColor(667223);
                  g.fillRoundRect(170 - offsetX, 82 + row * 67, 68, 25, 4, 4);
                  g.setColor(16777215);
                  this.drawNumberText(g, fields[3 * row + 1] + "", 204 - offsetX, 82 + row * 67 + 2, 17);
                  g.setColor(667223);
                  g.fillRoundRect(170 - offsetX, 109 + row * 67, 68, 25, 4, 4);
                  g.setColor(16777215);
                  ++row;
               }
            } catch (Exception e) {
            }

            if (!fields[15].equals("")) {
               g.drawString("您当前的名次为:" + fields[15], 120, 283, 17);
            }
         }

      }
   }

   /**
    * Each call replaces the loader, so the rankings screen reads only the newest request's result.
    */
   public void startMapLoad(String query) {
      if (guardKey1 != CheckTable.values[1]) {
         return;
      }

      this.mapLoader = new MapLoader();
      this.mapLoader.load(query);
   }

   private void paintCharacterList(Graphics g) {
      if (guardKey7 != CheckTable.values[7]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      this.drawPanel(g, 0, 0, 40, 38, 38);
      g.setFont(FONT_MEDIUM);
      g.setColor(1537243);
      g.fillRoundRect(2, 73, 236, 200, 16, 16);
      int offsetX = 6;
      g.drawImage(this.iconImages[3], 120, 73 - offsetX, 33);
      // Empty slots are passed as -1 in place of their stat value. Rows are then drawn in the
      // returned order, one for each filled slot.
      int[] order = this.sortedOrder(this.slotNames[0].equals("") ? -1 : this.slotStats[0][0], this.slotNames[1].equals("") ? -1 : this.slotStats[1][0], this.slotNames[2].equals("") ? -1 : this.slotStats[2][0]);
      int[] filledSlots = new int[3];
      int count = 0;

      for(int slot = 0; slot < 3; ++slot) {
         if (!this.slotNames[slot].equals("")) {
            filledSlots[count++] = slot;
         }
      }

      if (count == 0) {
         g.setFont(FONT_MEDIUM);
         this.drawThickOutlinedString(g, "暂时没有人物可显示", 120, 130, 33, 667223, 16774806);
         this.drawThickOutlinedString(g, "请进入舞台开始游戏", 120, 160, 33, 667223, 16774806);
      } else {
         for(int row = 0; row < count; ++row) {
            g.setFont(FONT_MEDIUM);
            g.setColor(667223);
            g.fillRoundRect(13 - offsetX, 82 + row * 67, 35, 52, 4, 4);
            g.drawImage(this.countdownImages[4 - row], 30 - offsetX, 82 + row * 67 + 13, 17);
            g.fillRoundRect(51 - offsetX, 82 + row * 67, 35, 52, 4, 4);
            g.setClip(51 - offsetX, 82 + row * 67, 35, 52);
            this.avatarDrawer.drawCharacter(g, this.charFaces[order[row]], 51 - offsetX, 82 + row * 67);
            g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            g.setColor(667223);
            g.fillRoundRect(89 - offsetX, 82 + row * 67, 78, 25, 4, 4);
            g.setColor(16777215);
            g.drawString(this.slotNames[order[row]], 128 - offsetX, 82 + row * 67 + 2, 17);
            g.setColor(667223);
            g.fillRoundRect(89 - offsetX, 109 + row * 67, 78, 25, 4, 4);
            g.setColor(16777215);
            this.drawNumberText(g, this.levelOf(this.slotStats[order[row]][0]) + "", 128 - offsetX, 109 + row * 67 + 2, 17);
            g.setColor(667223);
            g.fillRoundRect(170 - offsetX, 82 + row * 67, 68, 25, 4, 4);
            g.setColor(16777215);
            this.drawNumberText(g, this.slotStats[order[row]][0] + "", 204 - offsetX, 82 + row * 67 + 2, 17);
            g.setColor(667223);
            g.fillRoundRect(170 - offsetX, 109 + row * 67, 68, 25, 4, 4);
            g.setColor(16777215);
            this.drawNumberText(g, this.slotStats[order[row]][3] + "", 204 - offsetX, 109 + row * 67 + 2, 17);
         }

      }
   }

   public void paintRoomMenu(Graphics g) {
      if (guardKey1 != CheckTable.values[1]) {
         return;
      }

      g.setColor(0);
      this.drawStage(g, -1);

      for(int i = 0; i < 160; ++i) {
         g.drawLine(0, i << 1, 240, i << 1);
      }

      if (this.menuCursor == 0) {
         this.drawPanel(g, 1, 69, 170, 22, 3);
         this.drawThickOutlinedString(g, "Vào phòng", 132, 175, 20, 10892201, 16777215);
         this.drawPanel(g, 0, 69, 210, 21, 3);
         this.drawThickOutlinedString(g, "Xóa NV", 132, 215, 20, 1269942, 16777215);
      } else {
         this.drawPanel(g, 0, 69, 170, 21, 3);
         this.drawThickOutlinedString(g, "Vào phòng", 132, 175, 20, 1269942, 16777215);
         this.drawPanel(g, 1, 69, 210, 22, 3);
         this.drawThickOutlinedString(g, "Xóa NV", 132, 215, 20, 10892201, 16777215);
      }

      g.drawImage(this.pImages[1], 30, 55, 20);
   }

   /**
    * Always stops the current sound first and then builds a new one. Nothing plays unless
    * musicChoice is 0. If no player can be made, currentSoundId and loopCount keep their old
    * values.
    */
   public void playSound(int soundId, int loops) {
      if (guardKey0 != CheckTable.values[0]) {
         return;
      }

      this.stopSound();

      try {
         if (this.musicChoice == 0) {
            this.playMusic(soundId);
            // The loop count is set only when it differs from the new player's, which playMusic
            // stored as 1.
            if (loops != this.loopCount) {
               this.player.setLoopCount(loops);
            }

            this.currentSoundId = soundId;
            this.loopCount = loops;
            this.player.start();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds a new player only when the sound id changes or none exists yet. Otherwise start()
    * resumes the existing player from where it was stopped.
    */
   public void playSoundLooped(int soundId, int loops) {
      if (guardKey4 != CheckTable.values[4]) {
         return;
      }

      try {
         if (this.musicChoice == 0) {
            if (this.currentSoundId != soundId || this.player == null) {
               this.playMusic(soundId);
               if (loops != this.loopCount) {
                  this.player.setLoopCount(loops);
               }

               this.currentSoundId = soundId;
               this.loopCount = loops;
            }

            this.player.start();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void stopSound() {
      if (guardKey1 != CheckTable.values[1]) {
         return;
      }

      // The catch also covers a null player before any sound has been made, so calling this first
      // is harmless.
      try {
         this.player.stop();
      } catch (Exception e) {
      }

   }

    
  public void keyPressed(int keyCode)
    {
    	// All key input is ignored unless guardKey0 still equals CheckTable.values[0], so
    	// both values must be kept in step or the game stops responding to keys.
    	if(guardKey0!=CheckTable.values[0]) return;
        if(alertShown)
        {
            alertShown = false;//先关掉提示框,这次按键不再往下处理
            return;
        }
        // After the canvas was hidden, the first key outside state 8 restarts music: track 4 for
        // state 11, track 0 except in states 0, 15, -1 and 9.
        if(wasHidden&&screenState!=8)
        {
            if(screenState==11)
            {
                playSoundLooped(4, 0xff);
            } else
            if(screenState!=0&&screenState!=15&&screenState!=-1&&screenState!=9)
            {
                playSoundLooped(0, 0xff);
            }
            wasHidden = false;
        }
        // Folds negative key codes into positive ones, so a single set of comparisons covers both
        // signs.
        keyCode = Math.abs(keyCode);
        switch(screenState)
        {
        case 0: // '\0'
            return;

        case -1:
            if(keyCode==2||keyCode==KEY_NUM8||keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+1)%2;
                return;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                musicChoice = menuCursor;
                menuCursor = 0;
                changeState(0);
                return;
            }
            break;

        case 1:
            if(keyCode!=0&&menuCursor==1)
            {
                transitionStep = 0;
                menuCursor = 2;
                return;
            }
            break;

        case 2:
            if(keyCode==2||keyCode==KEY_NUM8||keyCode==4||keyCode==KEY_NUM6)
            {
                menuCursor = (menuCursor+1)%7;
                return;
            }
            if(keyCode==3||keyCode==KEY_NUM4||keyCode==KEY_NUM2||keyCode==1)
            {
                // Adding 6 mod 7 steps back one row, so 0 wraps to 6.
                menuCursor = (menuCursor+6)%7;
                return;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                switch(menuCursor)
                {
                case 0: // '\0'
                    int i = 0;
                    for(int j = 0; j < 3; j++)
                    {
                        if(!slotNames[j].equals(""))
                        {
                            i++;
                        }
                    }

                    // When no slot has a name, creation goes straight to slot 0. Otherwise the
                    // slot menu is shown.
                    if(i <= 0)
                    {
                        selectedSlot = 0;
                        changeState(14);
                        return;
                    } else
                    {
                        changeState(6);
                        return;
                    }

                case 1: // '\001'
                    changeState(13);
                    return;

                case 2: // '\002'
                    changeState(4);
                    return;

                case 3: // '\003'
                    changeState(3);
                    return;

                case 4: // '\004'
                    exitGame();
                    return;

                case 5: // '\005'
                    changeState(5);
                    return;

                case 6: // '\006'
                    changeState(12);
                    return;
                }
                return;
            }
            break;

        case 3: // '\003'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                menuCursor = (menuCursor+1)%3;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                if(menuCursor==0)
                {
                    changeState(11);
                } else
                if(menuCursor==1)
                {
                    changeState(26);
                } else
                {
                    changeState(27);
                }
            }
            if(keyCode==7)//返回主菜单
            {
                changeState(2);
                return;
            }
            break;

        case 4: // '\004'
            if(keyCode==2||keyCode==KEY_NUM8||keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+1)%2;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                musicChoice = menuCursor;
                if(musicChoice==1)
                {
                    stopSound();
                } else
                {
                    playSoundLooped(0, 0xff);
                }
                changeState(2);
            }
            if(keyCode==7)
            {
                changeState(2);
                return;
            }
            break;

        case 5: // '\005'
            if(keyCode==7)
            {
                changeState(2);
                return;
            }
            break;

        case 6: // '\006'
            if(keyCode==2||keyCode==KEY_NUM8||keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+1)%2;
            }
            if(keyCode==7)
            {
                changeState(2);
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                if(menuCursor==0)
                {
                    changeState(10);
                } else
                {
                    changeState(17);
                }
            }
            break;

        case 7: // '\007'
            break;

        case 8:
        	setCommand(keyCode);
            return;

        case 9:
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                menuCursor = (menuCursor+1)%4;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+3)%4;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                if(menuCursor==0)
                {
                    playSoundLooped(roundSettings[selectedSlot][0], 1);
                    startTime = System.currentTimeMillis();
                    screenState = 8;
                } else
                if(menuCursor==1)
                {
                    // Toggles musicChoice between 0 and 1 before resuming play.
                    if(musicChoice==0)
                    {
                        musicChoice = 1;
                    } else
                    {
                        musicChoice = 0;
                    }
                    playSoundLooped(roundSettings[selectedSlot][0], 1);
                    startTime = System.currentTimeMillis();
                    screenState = 8;
                } else
                if(menuCursor==2)
                {
                    initGame();
                    screenState = 8;
                } else
                {
                    changeState(2);
                }
            }
            if(keyCode==7)
            {
                playSoundLooped(roundSettings[selectedSlot][0], 1);
                startTime = System.currentTimeMillis();
                screenState = 8;
                return;
            }
            break;

        case 10: // '\n'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                menuCursor = (menuCursor+1)%3;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                // Choosing an empty slot starts creation there; an occupied slot goes to state 18.
                if(slotNames[menuCursor].equals(""))
                {
                    selectedSlot = menuCursor;
                    System.out.println(selectedSlot);
                    changeState(14);
                } else
                {
                    selectedSlot = menuCursor;
                    changeState(18);
                }
            }
            if(keyCode==7)
            {
                changeState(2);
                return;
            }
            break;

        case 11: // '\013'
        	// No break here on purpose: state 11 falls through into the return of state 16.
        	handleTutorialKey(keyCode);
        case 16: // '\020'
            return;

        case 12: // '\f'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                menuCursor = (menuCursor+1)%3;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                if(slotNames[menuCursor].equals(""))
                {
                    dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng v\u00e0o \u0111\u01b0\u1ee3c";
                    dialogLines[1] = "";
                    alertShown = true;
                } else
                {
                    selectedSlot = menuCursor;
                    changeState(23);
                }
            }
            if(keyCode==7)
            {
                changeState(2);
                return;
            }
            break;

        case 13: // '\r'
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                int k = 0;
                for(int l = 0; l < 3; l++)
                {
                    if(!slotNames[l].equals(""))
                    {
                        k++;
                    }
                }

                // Empty slots are passed as -1 so they can be told apart from a real score of 0.
                int[] order = sortedOrder(slotNames[0].equals("") ? -1 : slotStats[0][0], slotNames[1].equals("") ? -1 : slotStats[1][0], slotNames[2].equals("") ? -1 : slotStats[2][0]);
                // The slot listed first by sortedOrder having 0 points blocks submission with an
                // alert.
                if(slotStats[order[0]][0]==0)
                {
                    dialogLines[0] = "Hi\u1ec7n b\u1ea1n \u0111ang c\u00f3 0 \u0111i\u1ec3m,";
                    dialogLines[1] = "b\u1ea1n kh\u00f4ng th\u1ec3 \u0111\u0103ng \u0111i\u1ec3m";
                    alertShown = true;
                } else
                {
                    if(k>0)
                    {
                        // With no stored phone number, state 28 collects one first. Otherwise the
                        // record is submitted directly and state 29 is shown.
                        if(phoneNumber=="")
                        {
                            changeState(28);
                        } else
                        {
                            // Packs six appearance fields at 4 bits each, so each field must stay
                            // below 16. For example, 1,2,0,1,0,0 gives 1 + 2<<4 + 1<<12 = 4129.
                            // The record sent is name|score|0|packed|phoneNumber.
                            int packedLook = charFaces[selectedSlot][0]|charFaces[selectedSlot][1]<<4|charFaces[selectedSlot][2]<<8|charFaces[selectedSlot][3]<<12|charFaces[selectedSlot][4]<<16|charFaces[selectedSlot][5]<<20;
                            String record = new StringBuffer().append(slotNames[selectedSlot]).append("|").append(slotStats[selectedSlot][0]).append("|").append(0).append("|").append(packedLook).append("|").append(phoneNumber).toString();
                            startMapLoad(record);
                            changeState(29);
                        }
                    }
                    return;
                }
            }
            if(keyCode==7)
            {
                changeState(2);
                return;
            }
            break;

        case 14: // '\016'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                // Nine rows: 0 opens the name form, 1..6 change appearance fields, 7 confirms and
                // 8 clears.
                menuCursor = (menuCursor+1)%9;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+8)%9;
            }
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                switch(menuCursor)
                {
                case 1: // '\001'
                    charFaces[selectedSlot][0] = (charFaces[selectedSlot][0]+1)%2;
                    break;

                case 2: // '\002'
                    // Field 1 has four options; the other appearance fields have two.
                    charFaces[selectedSlot][1] = (charFaces[selectedSlot][1]+1)%4;
                    break;

                case 3: // '\003'
                    charFaces[selectedSlot][2] = (charFaces[selectedSlot][2]+1)%2;
                    break;

                case 4: // '\004'
                    charFaces[selectedSlot][3] = (charFaces[selectedSlot][3]+1)%2;
                    break;

                case 5: // '\005'
                    charFaces[selectedSlot][4] = (charFaces[selectedSlot][4]+1)%2;
                    break;

                case 6: // '\006'
                    charFaces[selectedSlot][5] = (charFaces[selectedSlot][5]+1)%2;
                    break;
                }
            }
            if(keyCode==3||keyCode==KEY_NUM4)
            {
                switch(menuCursor)
                {
                case 1: // '\001'
                    charFaces[selectedSlot][0] = (charFaces[selectedSlot][0]+1)%2;
                    break;

                case 2: // '\002'
                    charFaces[selectedSlot][1] = (charFaces[selectedSlot][1]+3)%4;
                    break;

                case 3: // '\003'
                    // For a 0/1 value, adding 15 (an odd number) mod 2 toggles it, just as adding
                    // 1 does.
                    charFaces[selectedSlot][2] = (charFaces[selectedSlot][2]+15)%2;
                    break;

                case 4: // '\004'
                    charFaces[selectedSlot][3] = (charFaces[selectedSlot][3]+15)%2;
                    break;

                case 5: // '\005'
                    charFaces[selectedSlot][4] = (charFaces[selectedSlot][4]+15)%2;
                    break;

                case 6: // '\006'
                    charFaces[selectedSlot][5] = (charFaces[selectedSlot][5]+15)%2;
                    break;
                }
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                switch(menuCursor)
                {
                case 0: // '\0'
                    currentDialog = null;
                    // The form takes over the display, so this key press ends here.
                    currentDialog = new TextInputForm(display, this, "Nh\u1eadp t\u00ean cho nh\u00e2n v\u1eadt", "", 4, 0, slotNames[selectedSlot]);
                    display.setCurrent(currentDialog);
                    return;

                case 8: // '\b'
                    // Clearing resets only the name and appearance, and nothing is saved.
                    slotNames[selectedSlot] = "";
                    for(int i1 = 0; i1<7; i1++)
                    {
                        charFaces[selectedSlot][i1] = 0;
                    }

                    changeState(2);
                    return;

                case 7: // '\007'
                    // Confirming needs a name. Otherwise an alert is shown and the state stays at
                    // 14.
                    if(!slotNames[selectedSlot].equals(""))
                    {
                        System.out.println(new StringBuffer().append(charFaces[selectedSlot][2]).append("cloth_own[gaming_role_id][0]").append(wardrobe[selectedSlot][0]).toString());
                        // Seeds each of the four wardrobe categories with the 15 marker plus the
                        // item picked at creation, for example charFaces value 1 gives 0xf1.
                        // Categories 0..3 come from charFaces[2..5], matching the menuCursor+2
                        // mapping used when equipping.
                        wardrobe[selectedSlot][0] = charFaces[selectedSlot][2]|0xf0;
                        wardrobe[selectedSlot][1] = charFaces[selectedSlot][3]|0xf0;
                        wardrobe[selectedSlot][2] = charFaces[selectedSlot][4]|0xf0;
                        wardrobe[selectedSlot][3] = charFaces[selectedSlot][5]|0xf0;
                        // Category 4 starts as the bare 15 marker with no items.
                        wardrobe[selectedSlot][4] = 15;
                        System.out.println(new StringBuffer().append(charFaces[selectedSlot][2]).append("cloth_own[gaming_role_id][0]").append(wardrobe[selectedSlot][0]).toString());
                        // Saved before entering state 11, so the new character persists.
                        saveData();
                        changeState(11);
                        return;
                    } else
                    {
                        alertShown = true;
                        dialogLines[0] = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean";
                        dialogLines[1] = "";
                        return;
                    }
                }
            }
            break;

        case 15: // '\017'
            if((keyCode==3||keyCode==KEY_NUM4)&&menuCursor==1)
            {
                menuCursor = 0;
            }
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                if(menuCursor==0)
                {
                    menuCursor = 1;
                    return;
                }
            } else
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                changeState(18);
                return;
            }
            break;

        case 17: // '\021'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                menuCursor = (menuCursor+1)%3;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                if(slotNames[menuCursor].equals(""))
                {
                    dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng x\u00f3a \u0111\u01b0\u1ee3c";
                    dialogLines[1] = "";
                    alertShown = true;
                    return;
                } else
                {
                    selectedSlot = menuCursor;
                    changeState(20);
                }
            }
            if(keyCode==7)
            {
                changeState(6);
                // Every path in state 17 returns, so no break is needed.
                return;
            } else
            {
                return;
            }

        case 18: // '\022'
            levelOf(slotStats[selectedSlot][0]);
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                menuCursor = (menuCursor+1)%5;
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+4)%5;
            }
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                switch(menuCursor)
                {
                case 0: // '\0'
                    // Each settingLimits[0..3] divides here and must be nonzero before this state
                    // takes keys, or the modulo throws ArithmeticException.
                    roundSettings[selectedSlot][0] = (roundSettings[selectedSlot][0]+1)%settingLimits[0];
                    break;

                case 1: // '\001'
                    roundSettings[selectedSlot][1] = (roundSettings[selectedSlot][1]+1)%settingLimits[1];
                    break;

                case 2: // '\002'
                    if(reverseUnlocked)
                    {
                        roundSettings[selectedSlot][2] = (roundSettings[selectedSlot][2]+1)%settingLimits[2];
                    }
                    break;

                case 3: // '\003'
                    roundSettings[selectedSlot][3] = (roundSettings[selectedSlot][3]+1)%settingLimits[3];
                    break;
                }
            }
            if(keyCode==3||keyCode==KEY_NUM4)
            {
                switch(menuCursor)
                {
                case 0: // '\0'
                    // Adding n-1 and taking mod n steps back one without going negative. For
                    // example, with n = 3, 0 goes to 2.
                    roundSettings[selectedSlot][0] = (roundSettings[selectedSlot][0]+(settingLimits[0]-1))%settingLimits[0];
                    break;

                case 1: // '\001'
                    roundSettings[selectedSlot][1] = (roundSettings[selectedSlot][1]+(settingLimits[1]-1))%settingLimits[1];
                    break;

                case 2: // '\002'
                    if(reverseUnlocked)
                    {
                        roundSettings[selectedSlot][2] = (roundSettings[selectedSlot][2]+(settingLimits[2]-1))%settingLimits[2];
                    }
                    break;

                case 3: // '\003'
                    roundSettings[selectedSlot][3] = (roundSettings[selectedSlot][3]+(settingLimits[3]-1))%settingLimits[3];
                    break;
                }
            }
            // Key 6 starts play from any row, while 5 or KEY_NUM5 only start it from row 4.
            if(keyCode==6)
            {
                changeState(8);
            }
            if(keyCode==5||keyCode==KEY_NUM5)
            {
                switch(menuCursor)
                {
                case 4: // '\004'
                    changeState(8);
                    break;
                }
            }
            if(keyCode==7)
            {
                changeState(2);
                return;
            }
            break;

        case 20: // '\024'
            // In this confirm state, '1' wipes every array of the slot and saves, while '2' goes
            // back to state 17.
            if(keyCode==KEY_NUM1)
            {
                slotNames[selectedSlot] = "";
                for(int k1 = 0; k1 < slotStats[selectedSlot].length; k1++)
                {
                    slotStats[selectedSlot][k1] = 0;
                }

                for(int l1 = 0; l1 < charFaces[selectedSlot].length; l1++)
                {
                    charFaces[selectedSlot][l1] = 0;
                }

                for(int i2 = 0; i2 < wardrobe[selectedSlot].length; i2++)
                {
                    wardrobe[selectedSlot][i2] = 0;
                }

                for(int j2 = 0; j2 < roundSettings[selectedSlot].length; j2++)
                {
                    roundSettings[selectedSlot][j2] = 0;
                }

                saveData();
                changeState(2);
                return;
            }
            if(keyCode==KEY_NUM2)
            {
            	changeState(17);
                return;
            } else
            {
                return;
            }

        case 21: // '\025'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                if(menuCursor<4)
                {
                    cursorIndex = (cursorIndex+1)%16;
                } else
                {
                    // The page count for category 4 is (charLevel+2)/12+1, capped at 4 once
                    // charLevel+2 reaches 48. For example, charLevel 10 gives 12/12+1 = 2 pages.
                    cursorIndex = (cursorIndex+1)%(charLevel+2<48 ? (charLevel+2)/12+1 : 4);
                }
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                if(menuCursor<4)
                {
                    cursorIndex = (cursorIndex+15)%16;
                } else
                {
                    // Steps back one page in the same page count, so 0 wraps to the last page.
                    cursorIndex = (cursorIndex+(charLevel+2<48 ? (charLevel+2)/12+1 : 4)-1)%(charLevel+2<48 ? (charLevel+2)/12+1 : 4);
                }
            }
            if(keyCode==KEY_NUM4||keyCode==3)
            {
                cursorIndex = 0;
                menuCursor = (menuCursor+4)%5;
            } else
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                cursorIndex = 0;
                menuCursor = (menuCursor+1)%5;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
            	screenState = 24;
                return;
            }
            if(keyCode==7)
            {
                changeState(23);
                return;
            }
            break;

        case 22: // '\026'
            if(keyCode==2||keyCode==KEY_NUM8)
            {
                if(menuCursor<4)
                {
                    cursorIndex = (cursorIndex+1)%5;
                } else
                {
                    cursorIndex = (cursorIndex+1)%4;
                }
            } else
            if(keyCode==KEY_NUM2||keyCode==1)
            {
                if(menuCursor<4)
                {
                    cursorIndex = (cursorIndex+4)%5;
                } else
                {
                    cursorIndex = (cursorIndex+3)%4;
                }
            }
            if(keyCode==KEY_NUM4||keyCode==3)
            {
                cursorIndex = 0;
                menuCursor = (menuCursor+4)%5;
            } else
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                cursorIndex = 0;
                menuCursor = (menuCursor+1)%5;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                // Select only opens the item screen when the category has an entry at cursorIndex.
                // Otherwise an empty-cabinet alert is shown.
                if(splitNibbles(wardrobe[selectedSlot][menuCursor]).length>cursorIndex)
                {
                	screenState = 25;
                } else
                {
                    dialogLines[0] = "T\u1ee7 n\u00e0y tr\u1ed1ng";
                    dialogLines[1] = "";
                    alertShown = true;
                }
            }
            if(keyCode==7)
            {
                changeState(23);
                return;
            }
            break;

        case 23: // '\027'
            if(keyCode==2||keyCode==KEY_NUM8||keyCode==KEY_NUM2||keyCode==1)
            {
                menuCursor = (menuCursor+1)%2;
            }
            if(keyCode==6||keyCode==5||keyCode==KEY_NUM5)
            {
                if(menuCursor==0)
                {
                    changeState(21);
                } else
                {
                    changeState(22);
                }
            }
            if(keyCode==7)
            {
                changeState(12);
                return;
            }
            break;

        case 24: // '\030'
            if(keyCode==KEY_NUM1)
            {
                if(menuCursor<4)
                {
                    // menuCursor runs 0..4, so the five categories use equipped[2..6]. Category 4
                    // is stored one higher than cursorIndex.
                    equipped[menuCursor+2] = cursorIndex;
                } else
                {
                    equipped[menuCursor+2] = cursorIndex+1;
                }
                screenState = 21;
            } else
            if(keyCode==KEY_NUM2)
            {
                // Each wardrobe value has a 15 marker nibble in front of its item nibbles, and
                // every purchase shifts it left by 4. Once the marker reaches 0xf00000 the value
                // already holds five items, so no more are bought. For example, 0xf1234 plus item
                // 5 becomes 0xf12345, and the next purchase is refused.
                if(wardrobe[selectedSlot][menuCursor]>=0xf00000)
                {
                    alertShown = true;
                    dialogLines[0] = "\u8863\u6a71\u5df2\u6ee1";
                    dialogLines[1] = "\u8bf7\u5148\u5220\u9664\u4e0d\u8981\u7684\u8863\u7269";
                    screenState = 21;
                    
                } else
                if(hasItem(cursorIndex))
                {
                    if(menuCursor==4)
                    {
                        dialogLines[0] = "\u60a8\u5df2\u7ecf\u62e5\u6709\u8be5\u5ba0\u7269";
                        dialogLines[1] = "Kh\u00f4ng c\u1ea7n mua l\u1ea7n n\u1eefa";
                    } else
                    {
                        dialogLines[0] = "B\u1ea1n \u0111\u00e3 c\u00f3 \u0111\u1ed3 n\u00e0y";
                        dialogLines[1] = "Kh\u00f4ng c\u1ea7n mua l\u1ea7n n\u1eefa";
                    }
                    alertShown = true;
                    screenState = 21;
                    
                } else
                if(slotStats[selectedSlot][2]>=itemPrices[menuCursor<4?charFaces[selectedSlot][0]:2][cursorIndex+(menuCursor<4?menuCursor<<4:0)])
                {
                    // The price index is menuCursor*16 + cursorIndex, as the shop list shows it.
                    // For example, category 2 with item 1 uses index 33 of the row chosen by
                    // charFaces[selectedSlot][0]; a pet uses row 2 at cursorIndex.
                    slotStats[selectedSlot][2] -= itemPrices[menuCursor<4?charFaces[selectedSlot][0]:2][cursorIndex+(menuCursor<4?menuCursor<<4:0)];
                    if(menuCursor<4)
                    {
                        wardrobe[selectedSlot][menuCursor] = wardrobe[selectedSlot][menuCursor]<<4|cursorIndex;
                    } else
                    {
                        wardrobe[selectedSlot][menuCursor] = wardrobe[selectedSlot][menuCursor]<<4|cursorIndex;
                    }
                    saveData();
                    screenState = 21;
                } else
                {
                    alertShown = true;
                    dialogLines[0] = "Kh\u00f4ng \u0111\u1ee7 G-coin";
                    dialogLines[1] = "";
                    screenState = 21;
                }
            }
            if(keyCode==7)
            {
                screenState = 21;
                return;
            }
            break;

        case 25: // '\031'
            if(keyCode==KEY_NUM1)
            {
                int items[] = splitNibbles(wardrobe[selectedSlot][menuCursor]);
                if(menuCursor<4)
                {
                    charFaces[selectedSlot][menuCursor+2] = items[cursorIndex];
                } else
                {
                    // As with equipped, category 4 stores its entry plus one.
                    charFaces[selectedSlot][menuCursor+2] = items[cursorIndex]+1;
                }
                screenState = 22;
            } else
            
            if(keyCode==KEY_NUM2)
            {
                if(menuCursor<4)
                {
                    int items[];
                    
                    // Removing an item is refused while it is the one currently worn in that
                    // category.
                    if((items = splitNibbles(wardrobe[selectedSlot][menuCursor]))[cursorIndex]!=charFaces[selectedSlot][menuCursor+2])
                    {
                        // Rebuilds the value from the 15 marker plus every entry except the one at
                        // cursorIndex. For example, entries 1,2,3 with index 1 removed give 0xf13.
                        int packed = 15;
                        for(int k = 0; k < items.length; k++)
                        {
                            if(k==cursorIndex)
                            {
                                continue;
                            }
                            packed = packed<<4|items[k];
                        }

                        wardrobe[selectedSlot][menuCursor] = packed;
                        saveData();
                        screenState = 22;
                    } else
                    {
                        dialogLines[0] = "\u0110ang d\u00f9ng, kh\u00f4ng th\u1ec3 b\u1ecf";
                        dialogLines[1] = "\u0111\u01b0\u1ee3c m\u00f3n \u0111\u1ed3 n\u00e0y";
                        screenState = 22;
                        alertShown = true;
                    }
                } else
                {
                    dialogLines[0] = "Kh\u00f4ng th\u1ec3 v\u1ee9t th\u00fa nu\u00f4i";
                    dialogLines[1] = "";
                    alertShown = true;
                    screenState = 22;
                }
            }
            if(keyCode==7)
            {
                screenState = 22;
                return;
            }
            break;

        case 26: // '\032'
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                // Help has label_help.length/6+1 pages. For example, 20 lines give 4 pages, and
                // stepping back adds 3 mod 4.
                menuCursor = (menuCursor+1)%(label_help.length/6+1);
            } else
            if(keyCode==3||keyCode==KEY_NUM4)
            {
                menuCursor = (menuCursor+label_help.length/6)%(label_help.length/6+1);
            }
            if(keyCode==7)
            {
                changeState(3);
                return;
            }
            break;

        case 27: // '\033'
            if(keyCode==4||keyCode==KEY_NUM6)
            {
                menuCursor = (menuCursor+1)%(label_help_about.length/6+1);
            } else
            if(keyCode==3||keyCode==KEY_NUM4)
            {
                menuCursor = (menuCursor+label_help_about.length/6)%(label_help_about.length/6+1);
            }
            if(keyCode==7)
            {
                changeState(3);
                return;
            }
            break;

        case 28: // '\034'
            // Digits are only appended while the number is shorter than 11. KEY_NUM0..KEY_NUM9 are
            // the characters '0'..'9'.
            if(phoneNumber.length()<11)
            {
                switch(keyCode)
                {
                case KEY_NUM0:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("0").toString();
                    break;

                case KEY_NUM1:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("1").toString();
                    break;

                case KEY_NUM2:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("2").toString();
                    break;

                case KEY_NUM3:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("3").toString();
                    break;

                case KEY_NUM4:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("4").toString();
                    break;

                case KEY_NUM5:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("5").toString();
                    break;

                case KEY_NUM6:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("6").toString();
                    break;

                case KEY_NUM7:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("7").toString();
                    break;

                case KEY_NUM8:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("8").toString();
                    break;

                case KEY_NUM9:
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append("9").toString();
                    break;
                }
            }
            // KEY_STAR or key 8 drops the last digit. Nothing happens when the number is empty.
            if((keyCode==KEY_STAR||keyCode==8)&&!phoneNumber.equals(""))
            {
                char ac[] = phoneNumber.toCharArray();
                phoneNumber = "";
                for(int i2 = 0; i2<ac.length-1; i2++)
                {
                    phoneNumber = (new StringBuffer()).append(phoneNumber).append(ac[i2]).toString();
                }

            }
            if(keyCode==5||keyCode==6)
            {
                // Submission requires at least 11 digits with the first one '1'. Anything else
                // shows an alert and keeps the input.
                if(phoneNumber.length()>=11&&phoneNumber.charAt(0)=='1')
                {
                    sortedOrder(slotNames[0].equals("") ? -1 : slotStats[0][0], slotNames[1].equals("") ? -1 : slotStats[1][0], slotNames[2].equals("") ? -1 : slotStats[2][0]);
                    // Same six-field, 4-bit packing and name|score|0|packed|phoneNumber record as
                    // in state 13.
                    int packedLook = charFaces[selectedSlot][0]|charFaces[selectedSlot][1]<<4|charFaces[selectedSlot][2]<<8|charFaces[selectedSlot][3]<<12|charFaces[selectedSlot][4]<<16|charFaces[selectedSlot][5]<<20;
                    String record = new StringBuffer().append(slotNames[selectedSlot]).append("|").append(slotStats[selectedSlot][0]).append("|").append(0).append("|").append(packedLook).append("|").append(phoneNumber).toString();
                    
                    // The slot data is saved before the load starts.
                    saveData();
                    startMapLoad(record);
                    changeState(29);
                } else
                {
                    alertShown = true;
                    dialogLines[0] = "\u0110\u1ed9 d\u00e0i S\u0110T sai ho\u1eb7c";
                    dialogLines[1] = "kh\u00f4ng b\u1eaft \u0111\u1ea7u b\u1eb1ng s\u1ed1 1";
                 
                }
            }
            if(keyCode==7)
            {
                // Leaving entry discards the typed number, so state 13 will ask for one again.
                phoneNumber = "";
                
                changeState(13);
                return;
            } else
            {
                return;
            }

        case 19: // '\023'
        default:
            return;

        case 29:
            // From state 29 only key 7 does anything; it returns to state 13.
            if(keyCode==7)
            {
                changeState(13);
                return;
            }
            break;
        }
    }


	/**
	 * Uses strict comparisons, so edges miss: the box (0,290,100,30) accepts x 1..99 and y
	 * 291..319 only.
	 */
	protected boolean hitRect(int touchX, int touchY, int boxX, int boxY,
			int boxWidth, int boxHeight) {
		if (guardKey2 != CheckTable.values[2]) {
			return false;
		}
		if (touchX > boxX && touchX < boxX + boxWidth) {
			if (touchY > boxY && touchY < boxY + boxHeight) {
				return true;
			}
		}
		return false;
	}

	private boolean isConfirmTapped(int touchX, int touchY) {
		if (guardKey3 != CheckTable.values[3]) {
			return false;
		}

		return hitRect(touchX, touchY, 0, 290, 100, 30);
	}

	private boolean isBackTapped(int touchX, int touchY) {
		if (guardKey0 != CheckTable.values[0]) {
			return false;
		}
		return hitRect(touchX, touchY, 140, 290, 100, 30);
	}

	public void pointerPressed(int touchX, int touchY) {
		if (guardKey2 != CheckTable.values[2]) {
			return;
		}
		handleTap(touchX, touchY);
	}

	protected void handleTap(int touchX, int touchY) {

		if (guardKey4 != CheckTable.values[4]) {
			return;
		}
		// While an alert is up, the first tap anywhere only dismisses it.
		if (hitRect(touchX, touchY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
			if (alertShown) {
				alertShown = false;
				return;
			}
		}
		// The first tap after wasHidden is set restarts looping music, using track 4 on screen 11.
		// It skips screen 8 and screens 0, 15, -1 and 9.
		if (hitRect(touchX, touchY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
			if (wasHidden && screenState != 8) {
				if (screenState == 11) {
					playSoundLooped(4, 255);
				} else if (screenState != 0 && screenState != 15
						&& screenState != -1 && screenState != 9) {
					playSoundLooped(0, 255);
				}
				wasHidden = false;
			}
		}

		switch (screenState) {
		case -1:
			if (hitRect(touchX, touchY, 18, 188, 84, 24)) {
				menuCursor = 0;
			}
			if (hitRect(touchX, touchY, 18, 216, 84, 24)) {
				menuCursor = 1;
				return;
			} else {
				if (isConfirmTapped(touchX, touchY)) {
					musicChoice = menuCursor;
					menuCursor = 0;
					changeState(0);
					return;
				} else {
					return;
				}
			}

		case 0:
			return;
		case 1:
			if (hitRect(touchX, touchY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
				if (menuCursor == 1) {
					transitionStep = 0;
					menuCursor = 2;
				}
			}
			return;
		case 2:
			// The hit areas are tested in order, so where they overlap the last match wins.
			if (hitRect(touchX, touchY, 92, 80, 63, 109)) {
				menuCursor = 0;
			}
			if (hitRect(touchX, touchY, 154, 95, 39, 48)) {
				menuCursor = 1;
			}
			if (hitRect(touchX, touchY, 176, 148, 53, 70)) {
				menuCursor = 2;
			}
			if (hitRect(touchX, touchY, 207, 215, 32, 60)) {
				menuCursor = 3;
			}
			if (hitRect(touchX, touchY, 89, 266, 59, 24)) {
				menuCursor = 4;
			}
			if (hitRect(touchX, touchY, 0, 211, 53, 79)) {
				menuCursor = 5;
			}
			if (hitRect(touchX, touchY, 0, 142, 81, 71)) {
				menuCursor = 6;
			} else if (isConfirmTapped(touchX, touchY)) {
				switch (menuCursor) {

				case 3:
					changeState(3);
					break;
				case 1:
					changeState(13);
					break;
				case 6:
					changeState(12);
					break;
				case 0:
					int count = 0;
					// Counts slots with a name. With none, a new character is started in slot 0.
					for (int i = 0; i < 3; i++) {
						if (!slotNames[i].equals("")) {
							count++;
						}
					}
					if (count <= 0) { // neu tra ve la chua co nhan vat thi bat
										// dau tao
						selectedSlot = 0;
						changeState(14);
					} else
						changeState(6);
					break;
				case 2:
					changeState(4);
					break;

				case 4:
					exitGame();
					break;
				case 5:
					changeState(5);
					break;

				default:
					return;
				}
			}
			return;

		case 3:
			for (int i = 0; i < 3; i++) {
				if (hitRect(touchX, touchY, 75, 130 + i * 40, 138, 30)) {
					menuCursor = i;
					continue;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (menuCursor == 0) {
					changeState(11);
				} else if (menuCursor == 1) {
					changeState(26);
				} else {
					changeState(27);
				}
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
				return;
			} else {
				return;
			}
		case 4:
			for (int i = 0; i < 2; ++i) {
				if (hitRect(touchX, touchY, 90, 170 + 40 * i, 138, 30))
					menuCursor = i;
			}
			if (isConfirmTapped(touchX, touchY)) {
				musicChoice = menuCursor;
				// musicChoice is the music switch, where 1 means silent. It is also set on screen
				// -1 and toggled on screen 9.
				if (musicChoice == 1) {
					stopSound();
				} else {
					playSoundLooped(0, 255);
				}
				changeState(2);
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
				return;
			} else {
				return;
			}

		case 5:
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
				return;
			} else {
				return;
			}
		case 6:
			for (int i = 0; i < 2; i++) {
				if (hitRect(touchX, touchY, 69, 170 + 40 * i, 138, 30))
					menuCursor = i;
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (menuCursor == 0) {
					changeState(10);
				} else {
					changeState(17);
				}
			}
			return;
		case 7:
			return;
		case 8:
			if (isBackTapped(touchX, touchY)) {
				hideNotify();
			}
			return;
		case 9:

			for (int i = 0; i < 4; i++) {
				if (hitRect(touchX, touchY, 60, 100 + i * 40, 108, 30)) {
					menuCursor = i;
					continue;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {

				if (menuCursor == 0) {
					playSoundLooped(roundSettings[selectedSlot][0], 1);
					startTime = System.currentTimeMillis();
					screenState = 8;
				}

				else if (menuCursor == 1) {
					// Toggles the music switch and then resumes like option 0.
					if (musicChoice == 0) {
						musicChoice = 1;
					} else {
						musicChoice = 0;
					}
					playSoundLooped(roundSettings[selectedSlot][0], 1);
					startTime = System.currentTimeMillis();
					screenState = 8;
				} else if (menuCursor == 2) {
					initGame();
					screenState = 8;
				}

				else {
					changeState(2);
				}

			}
			if (isBackTapped(touchX, touchY)) {
				playSoundLooped(roundSettings[selectedSlot][0], 1);
				startTime = System.currentTimeMillis();
				screenState = 8;
				return;
			} else {
				return;
			}

		case 10:
			for (int i = 0; i < 3; i++) {
				if (hitRect(touchX, touchY, 34, 25 + 90 * i, 174, 78)) {
					menuCursor = i;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (slotNames[menuCursor].equals("")) {
					selectedSlot = menuCursor;
					System.out.println(selectedSlot);
					changeState(14);
				} else {
					selectedSlot = menuCursor;
					changeState(18);
				}
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
				return;
			} else {
				return;
			}
		case 11:
			// Stages 4 and 10 advance only on a tap after dialogPage has reached 1. Stage 10 also
			// needs frameCounter between 29 and 36.
			if (stage == 4) {
				if (dialogPage == 1
						&& hitRect(touchX, touchY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
					dialogPage = 0;
					frameCounter = 0;
					stage = stage + 1;
				}
				return;
			}
			if (stage == 10) {
				if (dialogPage == 1) {
					if (frameCounter > 28 && frameCounter < 37
							&& hitRect(touchX, touchY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
						dialogPage = 0;
						frameCounter = 0;
						stage = stage + 1;
						return;
					}
					dialogPage = 0;
				}
				return;
			}
			if (hitRect(touchX, touchY, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT)) {
				if (dialogDone) {
					dialogDone = false;
					dialogPage = 0;
					frameCounter = 0;
					// Once past stage 10, previousState picks where the sequence exits: 14 goes to
					// screen 18, 3 goes to screen 3, and any other value stays here.
					if (stage < 11) {
						stage = stage + 1;
					} else if (previousState == 14) {
						changeState(18);
					} else if (previousState == 3) {
						changeState(3);
					}
					return;
				}
				switch (stage) {
				case 0:
				case 2:
				case 3:
				case 5:
				case 6:
				case 9:
				case 12:
				case 13:
				case 14:
				case 16:
				case 18:
				case 20:
					if (dialogPage > -1) {
						dialogPage = dialogPage + 1;
					}
					break;
				case 7:
					// Same timing window as stage 10. Tapping outside it toggles dialogPage between
					// 0 and 1.
					if (dialogPage == 0 && frameCounter > 28
							&& frameCounter < 37) {
						dialogPage = 0;
						frameCounter = 0;
						stage = stage + 1;
					} else if (dialogPage == 0) {
						++dialogPage;
					} else if (dialogPage == 1) {
						dialogPage = 0;
					}
					break;
				default:
					break;
				}
			}
			return;
		case 12:
			for (int i = 0; i < 3; i++) {
				if (hitRect(touchX, touchY, 34, 25 + 90 * i, 174, 78)) {
					menuCursor = i;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (slotNames[menuCursor].equals("")) {
					dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng v\u00e0o \u0111\u01b0\u1ee3c";
					dialogLines[1] = "";
					alertShown = true;
				} else {
					selectedSlot = menuCursor;
					changeState(23);

				}
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
				return;
			} else {
				return;
			}
		case 13:
			if (isConfirmTapped(touchX, touchY)) {
				int count = 0;
				for (int i = 0; i < 3; i++) {
					if (!slotNames[i].equals("")) {
						count++;
					}
				}
				// Empty slots pass -1 instead of their score, so a real score of 0 stays distinct.
				int[] order = sortedOrder(
						slotNames[0].equals("") ? -1 : slotStats[0][0],
						slotNames[1].equals("") ? -1 : slotStats[1][0],
						slotNames[2].equals("") ? -1 : slotStats[2][0]);
				// A zero score at order[0] blocks submission with an alert.
				if (slotStats[order[0]][0] == 0) {
					dialogLines[0] = "Hi\u1ec7n b\u1ea1n \u0111ang c\u00f3 0 \u0111i\u1ec3m,";
					dialogLines[1] = "b\u1ea1n kh\u00f4ng th\u1ec3 \u0111\u0103ng \u0111i\u1ec3m";
					alertShown = true;

				} else if (count > 0) {
					if (phoneNumber == "") {
						changeState(28);
					} else {

						// Packs charFaces[0..5] into 4-bit fields, e.g. {1,2,3,4,5,6} gives
						// 0x654321 = 6636321. Values above 15 would spill into the next field, and
						// [6] is not packed.
						int packedLook = charFaces[selectedSlot][0]
								| (charFaces[selectedSlot][1] << 4) |

								(charFaces[selectedSlot][2] << 8)
								| (charFaces[selectedSlot][3] << 12)
								| (charFaces[selectedSlot][4] << 16)
								| (charFaces[selectedSlot][5] << 20);
						// Submission text: name|score|0|packed faces|phoneNumber.
						String s = slotNames[selectedSlot] + "|"
								+ slotStats[selectedSlot][0] + "|" + 0 + "|"
								+ packedLook + "|" + phoneNumber;

						startMapLoad(s);
						changeState(29);

					}
				}
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
			}
			return;

		case 14: {
			for (int i = 0; i < 7; i++) {
				// Seven rows 33 px apart. Index 7 creates the character and index 8 cancels.
				if (hitRect(touchX, touchY, 88, 19 + 33 * i, 138, 24)) {
					menuCursor = i;
				}
			}
			if (hitRect(touchX, touchY, 116, 250, 78, 24)) {
				menuCursor = 7;
			}
			if (hitRect(touchX, touchY, 116, 283, 78, 24)) {

				menuCursor = 8;
			}
			if (isConfirmTapped(touchX, touchY)) {
				switch (menuCursor) {
				case 0: {
					currentDialog = null;
					currentDialog = new TextInputForm(display, this,
							"Nh\u1eadp t\u00ean cho nh\u00e2n v\u1eadt", "", 4, 0,
							slotNames[selectedSlot]);
					display.setCurrent(currentDialog);
					System.out.println(selectedSlot);
				}
					return;

				case 7:
					if (slotNames[selectedSlot].equals("")) {
						alertShown = true;
						dialogLines[0] = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean";
						dialogLines[1] = "";
						return;
					} else {
						System.out.println(charFaces[selectedSlot][2]
								+ "cloth_own[gaming_role_id][0]"
								+ wardrobe[selectedSlot][0]);
						// Seeds each wardrobe with the current item behind a 0xF marker, e.g. 3
						// becomes 0xF3. The item must be 0..15 or it overlaps the marker.
						wardrobe[selectedSlot][0] = charFaces[selectedSlot][2] | 0xf0;
						wardrobe[selectedSlot][1] = charFaces[selectedSlot][3] | 0xf0;
						wardrobe[selectedSlot][2] = charFaces[selectedSlot][4] | 0xf0;
						wardrobe[selectedSlot][3] = charFaces[selectedSlot][5] | 0xf0;
						// A bare 0xF marker with no item nibbles.
						wardrobe[selectedSlot][4] = 0x00000000f;
						System.out.println(charFaces[selectedSlot][2]
								+ "cloth_own[gaming_role_id][0]"
								+ wardrobe[selectedSlot][0]);
						saveData();
						changeState(11);
						return;
					}
				case 8:
					// Clears only the name and faces. Stats and wardrobe stay, and nothing is
					// saved.
					slotNames[selectedSlot] = "";// xoa ten
					for (int i = 0; i < 7; i++) { // xoa mat
						charFaces[selectedSlot][i] = 0;
					}
					changeState(2);
					return;
				default:
					return;

				}
			} else {
				return;
			}
		}
		case 15:
			if (hitRect(touchX, touchY, 0, 0, 240, 290)) {
				if (menuCursor == 0) {
					menuCursor = 1;
				} else {
					menuCursor = 0;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				changeState(18);
			}
			return;
		case 16:
			break;
		case 17: {
			for (int i = 0; i < 3; ++i) {
				if (hitRect(touchX, touchY, 34, 25 + 90 * i, 174, 78))
					menuCursor = i;
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (slotNames[menuCursor].equals("")) {
					dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng x\u00f3a \u0111\u01b0\u1ee3c";
					dialogLines[1] = "";
					alertShown = true;
				} else {
					selectedSlot = menuCursor;
					screenState = 20;
				}

			}
			if (isBackTapped(touchX, touchY)) {
				changeState(6);
			}
		}
			return;
		case 18:
			for (int i = 0; i < 5; i++) {
				if (hitRect(touchX, touchY, 63, 55 + i * 39, 168, 30)) {
					menuCursor = i;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				changeState(8);
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
			}
			return;
		case 20: {

			// Left button confirms the delete. It wipes every per-slot array and saves, and the
			// right button goes back to screen 17.
			if (hitRect(touchX, touchY, 80, 160, 40, 30)) {
				slotNames[selectedSlot] = "";// xoa ten
				for (int i = 0; i < slotStats[selectedSlot].length; i++) {
					slotStats[selectedSlot][i] = 0;
				}
				for (int i = 0; i < charFaces[selectedSlot].length; i++) {
					charFaces[selectedSlot][i] = 0;
				}
				for (int i = 0; i < wardrobe[selectedSlot].length; i++) {
					wardrobe[selectedSlot][i] = 0;
				}
				for (int i = 0; i < roundSettings[selectedSlot].length; i++) {
					roundSettings[selectedSlot][i] = 0;
				}

				saveData();

				changeState(2);
			} else if (hitRect(touchX, touchY, 120, 160, 40, 30)) {
				changeState(17);
			}
			return;
		}
		case 21: {
			if (isConfirmTapped(touchX, touchY)) {
				screenState = 24;
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(23);
			}
			return;
		}
		case 22: {
			if (isConfirmTapped(touchX, touchY)) {
				// Lets the item view open only when cursorIndex is within the decoded list.
				if (splitNibbles(wardrobe[selectedSlot][menuCursor]).length > cursorIndex) {
					screenState = 25;
				} else {

					dialogLines[0] = "T\u1ee7 n\u00e0y tr\u1ed1ng";
					dialogLines[1] = "";
					alertShown = true;
				}
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(23);
			}
			return;
		}
		case 23: {
			for (int i = 0; i < 2; i++) {
				if (hitRect(touchX, touchY, 90, 170 + 40 * i, 120, 78)) {
					menuCursor = i;
				}
			}

			if (isConfirmTapped(touchX, touchY)) {
				if (menuCursor == 0) {
					changeState(21);
				} else {
					changeState(22);
				}
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(12);
			}
			return;
		}
		case 24:
			if (hitRect(touchX, touchY, 80, 160, 40, 30)) {
				// Try-on only: writes equipped, not charFaces. The pet category (menuCursor 4) is
				// stored one higher than cursorIndex.
				if (menuCursor < 4) {
					equipped[menuCursor + 2] = cursorIndex;
				} else {
					equipped[menuCursor + 2] = cursorIndex + 1;
				}
				screenState = 21;
			} else if (hitRect(touchX, touchY, 120, 160, 40, 30)) {
				// The marker reaching the top nibble means five items follow it, e.g. 0xF12345, so
				// the list is full.
				if (wardrobe[selectedSlot][menuCursor] >= 0xf00000) {
					alertShown = true;

					dialogLines[0] = "\u8863\u6a71\u5df2\u6ee1";
					dialogLines[1] = "\u8bf7\u5148\u5220\u9664\u4e0d\u8981\u7684\u8863\u7269";
					screenState = 21;
				} else if (hasItem(cursorIndex)) {
					if (menuCursor == 4) {
						dialogLines[0] = "\u60a8\u5df2\u7ecf\u62e5\u6709\u8be5\u5ba0\u7269";
						dialogLines[1] = "Kh\u00f4ng c\u1ea7n mua l\u1ea7n n\u1eefa";
					} else {
						dialogLines[0] = "B\u1ea1n \u0111\u00e3 c\u00f3 \u0111\u1ed3 n\u00e0y";
						dialogLines[1] = "Kh\u00f4ng c\u1ea7n mua l\u1ea7n n\u1eefa";
					}
					alertShown = true;
					screenState = 21;
				} else if (slotStats[selectedSlot][2] >= itemPrices[menuCursor < 4 ? charFaces[selectedSlot][0] : 2][cursorIndex
						+ (menuCursor < 4 ? menuCursor << 4 : 0)]) {
					slotStats[selectedSlot][2] -= itemPrices[menuCursor < 4 ? charFaces[selectedSlot][0] : 2][cursorIndex
							+ (menuCursor < 4 ? menuCursor << 4 : 0)];
					if (menuCursor < 4) {
						// Appends the item as a new low nibble. cursorIndex must stay within
						// 0..15.
						wardrobe[selectedSlot][menuCursor] = (wardrobe[selectedSlot][menuCursor] << 4)
								| cursorIndex;
					} else {
						wardrobe[selectedSlot][menuCursor] = (wardrobe[selectedSlot][menuCursor] << 4)
								| cursorIndex;
					}
					saveData();
					screenState = 21;
				} else {
					alertShown = true;
					dialogLines[0] = "Kh\u00f4ng \u0111\u1ee7 G-coin";
					dialogLines[1] = "";
					screenState = 21;
				}
			}
			if (isBackTapped(touchX, touchY)) {
				screenState = 21;
			}
			return;

		case 25: {

			if (hitRect(touchX, touchY, 80, 160, 40, 30)) {

				int[] items = splitNibbles(wardrobe[selectedSlot][menuCursor]);
				if (menuCursor < 4) {
					charFaces[selectedSlot][menuCursor + 2] = items[cursorIndex];
				} else {
					// The pet is stored one higher than its list value, as on screen 24.
					charFaces[selectedSlot][menuCursor + 2] = items[cursorIndex] + 1;
				}
				screenState = 22;
			} else if (hitRect(touchX, touchY, 120, 160, 40, 30)) {
				if (menuCursor < 4) {
					int[] items = splitNibbles(wardrobe[selectedSlot][menuCursor]);
					// An item equal to the one currently worn in that category cannot be
					// discarded.
					if (items[cursorIndex] != charFaces[selectedSlot][menuCursor + 2]) {
						// rebuild the wardrobe code without the discarded item
						int newCode = 0x0000000f;

						// Re-appends every kept entry after a fresh 0xF marker, e.g. {3,5,7}
						// without index 1 gives 0xF37.
						for (int i = 0; i < items.length; i++) {
							if (i != cursorIndex) {
								newCode = (newCode << 4)
										| items[i];
							}
						}
						wardrobe[selectedSlot][menuCursor] = newCode;

						saveData();
						screenState = 22;
					} else {
						dialogLines[0] = "\u0110ang d\u00f9ng, kh\u00f4ng th\u1ec3 b\u1ecf";
						dialogLines[1] = "\u0111\u01b0\u1ee3c m\u00f3n \u0111\u1ed3 n\u00e0y";
						screenState = 22;
						alertShown = true;
					}
				} else {
					// pet
					dialogLines[0] = "Kh\u00f4ng th\u1ec3 v\u1ee9t th\u00fa nu\u00f4i";
					dialogLines[1] = "";
					alertShown = true;
					screenState = 22;
				}
			}
			if (isBackTapped(touchX, touchY)) {
				screenState = 22;
			}
			return;
		}
		case 26:
			if (isBackTapped(touchX, touchY)) {
				changeState(3);
				return;
			} else {
				return;
			}
		case 27:
			if (isBackTapped(touchX, touchY)) {
				changeState(3);
				return;
			} else {
				return;
			}
		case 28: {
			{
				if (isConfirmTapped(touchX, touchY)) {
					// phone number needs at least 11 digits and must start with 1
					if (phoneNumber.length() >= 11 && phoneNumber.charAt(0) == '1')
					{

						int packedLook = (charFaces[selectedSlot][0])
								| (charFaces[selectedSlot][1] << 4) |

								(charFaces[selectedSlot][2] << 8)
								| (charFaces[selectedSlot][3] << 12)
								| (charFaces[selectedSlot][4] << 16)
								| (charFaces[selectedSlot][5] << 20);
						String s = slotNames[selectedSlot] + "|"
								+ slotStats[selectedSlot][0] + "|" + 0 + "|"
								+ packedLook + "|" + phoneNumber;

						saveData();
						changeState(29);

						startMapLoad(s);

					} else {
						alertShown = true;
						dialogLines[0] = "\u0110\u1ed9 d\u00e0i S\u0110T sai ho\u1eb7c";
						dialogLines[1] = "kh\u00f4ng b\u1eaft \u0111\u1ea7u b\u1eb1ng s\u1ed1 1";

					}
				}
				if (isBackTapped(touchX, touchY)) {
					// Leaving clears the entered number, so the next confirm on screen 13 opens
					// this screen again.
					phoneNumber = "";
					changeState(13);
				}
			}
			return;
		}
		case 29: {
			if (isBackTapped(touchX, touchY)) {
				changeState(13);
			}
			return;
		}
		default:
			return;
		}
	}

	/**
	 * Looks in the wardrobe of the selected slot for category menuCursor only.
	 */
	public boolean hasItem(int item) {
		if (guardKey3 != CheckTable.values[3]) {
			return false;
		}
		int[] items = splitNibbles(wardrobe[selectedSlot][menuCursor]);
		for (int i = 0; i < items.length; i++) {
			if (items[i] == item) {
				return true;
			}
		}
		return false;
	}

	public void exitGame() {
		if (guardKey1 != CheckTable.values[1]) {
			return;
		}
		// The loop flag drops first, then sound stops and data is saved before the references are
		// released and the MIDlet ends.
		running = false;
		stopSound();
		saveData();
		avatarDrawer = null;
		animData = null;
		this.midlet.destroyApp(true);
		this.midlet.notifyDestroyed();
	}

	public void setCommand(int command) {
		if (guardKey5 != CheckTable.values[5]) {
			return;
		}
		if (command == 6) {
			hideNotify();
			return;
		}
		// Commands other than 6 are stored in keyCode only while roundTime is later than
		// leadInTime. Otherwise they are dropped.
		if (roundTime > leadInTime) {
			GameCanvas.keyCode = command;
		}
	}

	protected void drawOutlinedString(Graphics g, String text, int x, int y,
			int flags, int outlineColor, int textColor) {
		if (guardKey7 != CheckTable.values[7]) {
			return;
		}
		// The four offset copies in the outline colour are drawn first, so the centred text in
		// textColor ends up on top.
		g.setColor(outlineColor);
		g.drawString(text, x - 1, y, flags);
		g.drawString(text, x, y - 1, flags);
		g.drawString(text, x, y + 1, flags);
		g.drawString(text, x + 1, y, flags);
		g.setColor(textColor);
		g.drawString(text, x, y, flags);
	}



    public void drawOutlinedChar(Graphics g, char c, int x, int y, int position, int width,int color) {
        if(guardKey0!=CheckTable.values[0]){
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
        if(guardKey0!=CheckTable.values[0]){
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
    public void drawThickOutlinedString(Graphics g, String str, int x, int y, int position, int color, int color2) {
        if(guardKey3!=CheckTable.values[3]){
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
        if (guardKey7 != CheckTable.values[7]) {
            return;
        }
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        dg.drawImage(img, x, y, anchor, manipulation);
    }

    public int cycleIndex(int min, int max, int curr) {
        if (guardKey2 != CheckTable.values[2]) {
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
    public Image recolorPng(byte[] data, int offset, int length, int[] colours, int[] replacements) {
        if(guardKey7!=CheckTable.values[7]){
            return null;
        }
        byte[] chunk = null;

        int plteStart = 0;
        int lastIndex = 0;

        pngBuffer = new byte[length];
        lastIndex = readBytes(data, offset, length) - 1;

        // Byte 25 is the IHDR colour type (8-byte signature, 8-byte chunk header, then width,
        // height and bit depth); 3 means indexed colour, the only kind with a PLTE palette to
        // rewrite.
        int colourType = pngBuffer[25];
        if (colourType != 3) {
            return null;
        }

        for (int i = 25; i < pngBuffer.length ; i++) {
            // These bytes are the ASCII chunk type "PLTE"; plteStart ends up at its first letter.
            if (pngBuffer[i] == 80 &&pngBuffer[i+1] == 76 && pngBuffer[i + 2] == 84 && pngBuffer[i + 3] == 69) {
                plteStart = i;
                i=pngBuffer.length+1;
            }
        }

        // The two bytes before the type are the low half of the chunk length (a palette holds at
        // most 768 bytes); chunk holds the type plus palette data, which is what the chunk CRC
        // covers.
        chunk = new byte[4 + ((pngBuffer[plteStart - 2] & 0xFF) << 8 | pngBuffer[plteStart - 1] & 0xFF)];

        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = pngBuffer[plteStart + i];
        }

        // Palette entries are 3-byte RGB triples; colours[k] and replacements[k] are parallel, and
        // the first matching colour wins.
        for (int i = plteStart + 4; i < plteStart + chunk.length; i = i + 3) {
            for (int k = 0; k < colours.length; k++) {

                if (pngBuffer[i] == colourChannel(colours[k], 0) && pngBuffer[i + 1] == colourChannel(colours[k], 1) && pngBuffer[i + 2] == colourChannel(colours[k], 2)) {

                    chunk[-plteStart + i] = colourChannel(replacements[k], 0);
                    pngBuffer[plteStart + (-plteStart + i)] = colourChannel(replacements[k], 0);
                    chunk[-plteStart + i + 1] = colourChannel(replacements[k], 1);
                    pngBuffer[plteStart + (-plteStart + i) + 1] = colourChannel(replacements[k], 1);
                    chunk[-plteStart + i + 2] = colourChannel(replacements[k], 2);
                    pngBuffer[plteStart + (-plteStart + i) + 2] = colourChannel(replacements[k], 2);
                    // Ends the inner loop so an entry is replaced at most once.
                    k = colours.length + 1;
                }
            }


        }

        // The CRC sits right after the chunk data and is stored big-endian.
        int crcPos = plteStart + chunk.length;
        long crc = crc32(chunk, chunk.length);
        long t = ((crc & 0xFF000000) >> 24);
        pngBuffer[crcPos] = (byte) t;
        t = ((crc & 0x00FF0000) >> 16);
        pngBuffer[crcPos + 1] = (byte) t;
        t = ((crc & 0x0000FF00) >> 8);
        pngBuffer[crcPos + 2] = (byte) t;
        t = (crc & 0x000000FF);
        pngBuffer[crcPos + 3] = (byte) t;

        // lastIndex + 1 is the byte count readBytes reported.
        return Image.createImage(pngBuffer, 0, lastIndex + 1);

    }
    public int readBytes(byte[] data, int offset, int requiredByteCount) {
        if (guardKey5 != CheckTable.values[5]) {
            return 0;
        }
        try {
            InputStream in = new ByteArrayInputStream(data, offset, requiredByteCount);
            // Fills pngBuffer, so it must be allocated before this call; -1 is returned on any
            // exception.
            int readByteCount = in.read(pngBuffer);
            in.close();
            return readByteCount;
        } catch (Exception ex) {
            return -1;
        }
    }

    public byte colourChannel(int colour, int component) {
        if(guardKey1!=CheckTable.values[1]){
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
        if (guardKey7 != CheckTable.values[7]) {
            return 0;
        }
        // Standard CRC-32 framing: start with all ones and invert the result.
        return updateCrc(0xFFFFFFFFL, data, size) ^ 0xFFFFFFFFL;
    }

    public void initCrcTable() {
        if(guardKey2!=CheckTable.values[2]){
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
        if(guardKey5!=CheckTable.values[5]){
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
        if(guardKey4!=CheckTable.values[4]){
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
                for (int j = 0; j < charFaces[i].length; j++) {
                    sbuf += "|" + charFaces[i][j];
                }
                for (int j = 0; j < wardrobe[i].length; j++) {
                    sbuf += "|" + wardrobe[i][j];
                }


            }
            sbuf += ";";

        }
        // The phone number goes after the three slots as its own ";"-ended segment.
        if(phoneNumber!=""){
            sbuf+=phoneNumber+";";
        }

        try {
            System.out.println(sbuf);
            writeRecord(sbuf.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();

        }

    }

    public void writeRecord(byte[] data) {
        if(guardKey2!=CheckTable.values[2]){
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
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception ex) {
            }
        }

    }

    public void loadData() {
        if(guardKey4!=CheckTable.values[4]){
            return;
        }
        RecordStore rs = null;
        try {
        rs = RecordStore.openRecordStore("dance1", true);
        if (rs.getNumRecords()==0)//no save
        {
            rs.closeRecordStore();
            return;
        }

           byte b[] = rs.getRecord(1);
           rs.closeRecordStore();
          if (b.length > 0) {
               String[] fields= new String[19];
               for (int i = 0; i < fields.length ; i++) {
                    fields[i]="";
                }

                int slot=0;
                int field=0;
               String text = new String(b, "UTF-8");
               System.out.println(text);
               char[] ch =text.toCharArray();
               for (int i = 0; i < ch.length; i++) {
                   if (ch[i] == ';') {
                        // A first field longer than four characters is read as the phone number,
                        // not a slot name; an empty one is an empty slot, and the next segment is
                        // the next slot.
                        if (fields[0].length() > 4) {//hastag
                            phoneNumber += fields[0];
                        } else if (fields[0].equals("")) {
                            slot++;
                        } else {
                            slotNames[slot] = fields[0];
                            for (int o = 0; o < slotStats[slot].length; o++) {
                                // Field indices follow the save layout: 1-4 stats, 5-11
                                // attributes, 12-16 records.
                                slotStats[slot][o] = Integer.parseInt(fields[1 + o]);
                            }
                            for (int o = 0; o < charFaces[slot].length; o++) {
                                charFaces[slot][o] = Integer.parseInt(fields[5 + o]);
                            }
                            for (int o = 0; o < wardrobe[slot].length; o++) {
                                wardrobe[slot][o] = Integer.parseInt(fields[12 + o]);
                            }
                            slot++;
                             field=0;
                              for (int o = 0; o < fields.length ; o++) {
                                  fields[o]="";
                              }
                        }

                    } else if (ch[i] == '|') {
                        // field stops at the last one, so any extra fields are appended into it.
                        if (field < fields.length - 1) {
                            field++;
                        }
                    } 
                        else {
                        fields[field] += ch[i];
                    }

               }
          }
        } 
          catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
