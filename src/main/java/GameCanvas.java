import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable, GameConstants {

    public Display display;
    public Thread thread;
    public Midlet midlet;
    /**
     * This starts at -2 and first changes when the constructor calls changeState(-1). Until then,
     * updateGame and paint see -2.
     */
    public static int screenState = -2;

    public Image[] LoadingImg;

    public Image[] BackGroundImg;

    public Image[] BtnImg;

    public Image GameOverImg;

    public Image PropertyImg;

    public Image[] RotateImg;

    public Image[] GameMenuImg;

    public Image[] GoodPerfImg;

    public Image[][] DanceImg;

    public Image[] HitActionImg;

    public Image[] BgImg;

    public Image[] FlashImg;

    public Image[][] ComboImg;

    public Image[] shop_child_img;

    public Image[] child_point;

    public Image[] countdown_Img;

    public int cursor = 0;

    public int statePos = 0;
    public String[] label_main={"B\u1eaft \u0111\u1ea7u","Tr\u1ee3 gi\u00fap","Ghi l\u1ea1i","T\u00f9y ch\u1ecdn","Th\u00f4ng tin","Tho\u00e1t"};
    public String[] label_game_menu={"canon groove","B SoulFunk","new York","digital soul","Get Down","Gloomy March","Let\u2019s Start It","Listen","Mov Mov","u know","who who","B\u01b0\u1edbc","\u653e\u4e0d\u4e0b"};
    public String[] label_mode={"1 ki\u1ec3u","3 ki\u1ec3u","\u5355\u4eba\u81ea\u7531","\u98da\u821e\u540c\u6b65","\u98da\u821e\u666e\u901a","Thi\u1ec7p nh\u1ea3y mi\u1ec5n ph\u00ed"};
    public String[] label_option={"T\u1eaft","B\u1eadt"};
    public String[] label_stage={"V\u1ec9a h\u00e8","S\u00e2n b\u00f3ng r\u1ed5","\u661f\u5149\u95ea\u8000"};
    /**
     * Each row belongs to one of the three character slots and is indexed by selectChar.
     */
    public int[][] iDance = new int[3][4];

    public String[] label_intro={"Xin ch\u00e0o, t\u00f4i l\u00e0 Yaya, ng\u01b0\u1eddi s\u1ebd h\u01b0\u1edbng d\u1eabn b\u1ea1n nh\u1eefng b\u01b0\u1edbc nh\u1ea3y \u0111\u1ea7u ti\u00ean.","B\u1ea1n s\u1eb5n s\u00e0ng ch\u01b0a? H\u00e3y l\u00e0m theo nh\u1eefng g\u00ec t\u00f4i h\u01b0\u1edbng d\u1eabn nh\u00e9.","N\u00e0o, b\u1eaft \u0111\u1ea7u nh\u00e9. B\u1ea1n th\u1ea5y h\u00ecnh m\u0169i t\u00ean ch\u1ee9, h\u00e3y b\u1ea5m c\u00e1c n\u00fat di chuy\u1ec3n theo \u0111\u00fang theo chi\u1ec1u m\u0169i t\u00ean \u1ea5y. Khi b\u1ea1n b\u1ea5m \u0111\u00fang, m\u0169i t\u00ean s\u1ebd chuy\u1ec3n sang m\u00e0u l\u1ee5c.","T\u1ed1t l\u1eafm, c\u0169ng \u0111\u01a1n gi\u1ea3n \u0111\u00fang kh\u00f4ng.","Gi\u1edd ch\u00fang ta s\u1ebd qua b\u01b0\u1edbc 2. H\u00e3y ch\u00fa \u00fd \u0111\u1ebfn thanh ngang c\u00f3 con ch\u1ea1y nh\u1ecf, khi n\u00f3 ch\u1ea1y \u0111\u1ebfn v\u00f9ng s\u00e1ng th\u00ec nhanh ch\u00f3ng b\u1ea5m ph\u00edm ch\u1ecdn gi\u1eefa nh\u00e9. B\u1ea5m tr\u01b0\u1ee3t v\u00f9ng s\u00e1ng l\u00e0 miss \u0111\u00f3.","T\u1ed1t l\u1eafm, b\u1ea1n hi\u1ec3u r\u1ea5t nhanh. B\u00e2y gi\u1edd, ch\u00fang ta s\u1ebd k\u1ebft h\u1ee3p hai b\u01b0\u1edbc tr\u00ean l\u1ea1i nh\u00e9.","\u4f60\u5b66\u7684\u771f\u597d\uff0c\u6211\u4eec\u76f4\u63a5\u5f00\u59cb\u4e0b\u4e00\u6b65\u5427\u3002","B\u1ea1n l\u00e0m t\u1ed1t l\u1eafm. B\u01b0\u1edbc cu\u1ed1i c\u00f9ng c\u0169ng kh\u00f4ng kh\u00f3 l\u1eafm \u0111\u00e2u. B\u1ea1n ch\u1ec9 vi\u1ec7c k\u1ebft h\u1ee3p 2 b\u01b0\u1edbc tr\u00ean l\u1ea1i th\u00f4i. N\u00e0o, b\u1ea1n h\u00e3y l\u00e0m th\u1eed \u0111i.","\u4ece\u7b49\u7ea72\u5f00\u59cb\u5427\uff0c\u8bf7\u5728\u8f93\u5165\u6846\u4e2d\u9009\u62e9\u4e00\u680f\u65b9\u5411\u952e\uff0c\u8bd5\u8bd5\u770b\u5427\u3002","\u54c7\uff0c\u505a\u7684\u5f88\u597d\u54e6\uff0c\u5f88\u7b80\u5355\u5427\u3002\u7b49\u7ea73\u4e5f\u662f\u7528\u540c\u6837\u7684\u65b9\u6cd5\u54e6\u3002","\u54c7\uff0c\u4f60\u8df3\u7684\u771f\u597d\uff0c\u7b2c3\u6b65\u4e5f\u6210\u529f\u4e86\u3002\u90a3\u6211\u4eec\u5c31\u4ece\u7b2c\u4e00\u6b65\u5f00\u59cb\uff0c\u5f00\u59cb\u7ec3\u4e60\u5427\u3002","Tuy\u1ec7t. B\u1ea1n \u0111\u00e3 h\u1ecdc \u0111\u01b0\u1ee3c nh\u1eefng \u0111i\u1ec1u c\u01a1 b\u1ea3n r\u1ed3i. H\u00e3y ti\u1ebfp t\u1ee5c c\u1ed1 g\u1eafng nh\u00e9."};
    String[] label_help={"S\u1eed d\u1ee5ng c\u00e1c ph\u00edm 2, 4,","6, 8 ho\u1eb7c c\u00e1c ph\u00edm ch\u1ec9","h\u01b0\u1edbng \u0111\u1ec3 b\u1ea5m \u0111\u00fang","h\u01b0\u1edbng t\u1ea5t c\u1ea3 c\u00e1c m\u0169i","t\u00ean hi\u1ec3n th\u1ecb tr\u00ean m\u00e0n","h\u00ecnh. Sau \u0111\u00f3 b\u1ea5m 5 ho\u1eb7c","ph\u00edm ch\u1ecdn gi\u1eefa \u0111\u1ec3 ho\u00e0n","th\u00e0nh m\u1ed9t \u0111i\u1ec7u nh\u1ea3y.","","C\u00f3 nhi\u1ec1u m\u1ee9c ho\u00e0n th\u00e0nh","\u0111i\u1ec7u nh\u1ea3y kh\u00e1c nhau:","Perfect: Ho\u00e0n th\u00e0nh v\u00e0o","\u0111\u00fang th\u1eddi \u0111i\u1ec3m con ch\u1ea1y","ch\u1ea1y \u0111\u1ebfn v\u00f9ng s\u00e1ng","nh\u1ea5t;","Good: H\u01a1i b\u1ecb l\u1ec7ch th\u1eddi","\u0111i\u1ec3m \u0111\u1ea1t Perfect m\u1ed9t","ch\u00fat;","Cool: Ho\u00e0n th\u00e0nh v\u1eeba","k\u1ecbp l\u00fac \u0111\u1ec3 theo k\u1ecbp \u0111i\u1ec7u","nh\u1ea3y;","Miss: L\u1ee1 m\u1ea5t \u0111i\u1ec7u nh\u1ea3y","v\u00e0 ph\u1ea3i b\u1eaft \u0111\u1ea7u l\u1ea1i t\u1eeb","m\u1ee9c nh\u1ea3y 1;","C\u00f3 6 m\u1ee9c nh\u1ea3y t\u1ea5t c\u1ea3.","C\u00e0ng l\u00ean c\u1ea5p nh\u1ea3y cao","th\u00ec m\u1ee9c \u0111\u1ed9 kh\u00f3 c\u00e0ng","t\u0103ng. Khi \u0111\u1ea1t nhi\u1ec1u l\u1ea7n","Perfect li\u00ean ti\u1ebfp, b\u1ea1n s\u1ebd","nh\u1eadn \u0111\u01b0\u1ee3c s\u1ed1 \u0111i\u1ec3m","th\u01b0\u1edfng b\u1eb1ng s\u1ed1 \u0111i\u1ec3m","Perfect nh\u00e2n v\u1edbi s\u1ed1 l\u01b0\u1ee3t","Perfect li\u00ean ti\u1ebfp."," "," ","Trong khi nh\u1ea3y, c\u00f3 th\u1ec3 b\u1ea5m","ph\u00edm ch\u1ecdn tr\u00e1i \u0111\u1ec3 t\u1ea1m d\u1eebng","v\u00e0 m\u1edf menu.\n"," "," ","\u0110i\u1ec3m s\u1ed1 v\u00e0 G-coin c\u1ee7a b\u1ea1n","s\u1ebd \u0111\u01b0\u1ee3c t\u00edch l\u0169y v\u00e0 b\u1ea1n c\u00f3","th\u1ec3 d\u00f9ng \u0111\u1ec3 mua \u0111\u1ed3."};

    final static String[] label_help_about = {"B\u1ea1n ph\u1ea3i \u0111\u1ea1t m\u1ed9t s\u1ed1 \u0111i\u1ec3m","t\u1ed1i thi\u1ec3u l\u00e0 tr\u00ean 0 m\u1edbi c\u00f3","th\u1ec3 \u0111\u0103ng \u0111i\u1ec3m. Qu\u00e1 tr\u00ecnh","\u0111\u0103ng \u0111i\u1ec3m s\u1ebd t\u1ed1n m\u1ed9t \u00edt","l\u01b0u l\u01b0\u1ee3ng GPRS (kho\u1ea3ng","1KB). Khi \u0111\u0103ng \u0111i\u1ec3m, b\u1ea1n","h\u00e3y nh\u1eadp ch\u00ednh x\u00e1c s\u1ed1 \u0111i\u1ec7n","tho\u1ea1i c\u1ee7a b\u1ea1n v\u00e0o \u00f4 theo","y\u00eau c\u1ea7u. Kh\u00f4ng \u0111\u01b0\u1ee3c b\u1ecf","tr\u1ed1ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i. C\u00f4ng ty","ch\u00fang t\u00f4i (\u1edf \u0111\u00e2y l\u00e0 ch\u1ec9 cty","examplesoft \u0111\u1ea5y nh\u00e9) s\u1ebd","th\u01b0\u1eddng xuy\u00ean t\u1ed5 ch\u1ee9c c\u00e1c","\u0111\u1ee3t trao gi\u1ea3i cho nh\u1eefng","ng\u01b0\u1eddi ch\u01a1i c\u00f3 th\u00e0nh t\u00edch","cao nh\u1ea5t th\u00f4ng qua s\u1ed1","\u0111i\u1ec7n tho\u1ea1i m\u00e0 b\u1ea1n cung","c\u1ea5p. H\u00e3y y\u00ean t\u00e2m, ch\u00fang","t\u00f4i s\u1ebd gi\u1eef b\u00ed m\u1eadt v\u1ec1 s\u1ed1 \u0111i\u1ec7n","tho\u1ea1i \u0111\u00f3. Ch\u00fac may m\u1eafn!"};

    int selectChar = 0;//选中的人物编号
    int[][] iChar = new int[3][4];
    int[][] iStorehouse = new int[3][7];
    int[][] roleData = new int[3][5];

    /**
     * An empty string marks an unused character slot. States 13 and 15 test slots this way.
     */
    String[] roleFile = {"", "", ""};//人物名称
    int[][] iFunction = new int[2][4];
    TextInputForm roleM;
    static int[] timeCount1 = new int[3];
    int[] counters = new int[3];
    Player player;//声明音乐参数
    Random random = new Random();
    int frame = 0;
    boolean isActive = false;
    boolean running = true;
    long lastTime = 0L;
    int saveStatePos = 0;
    int[] leftSteps = new int[7];
    int[] rightSteps = new int[7];
    boolean reverseUnlocked = false;
    int seratime = 0;
    static int level = 0;
    static long startTime = 0L;
    static long startTime2 = 0L;
    static long endTime = 0L;
    static long duration = 0L;
    static int[] scores = new int[3];
    static int comboCount = 0;
    static int speedLevel = 1;
    static int stepCount = 1;
    static int[][] stepTable;
    static int bonusValue = 0;
    static int missCount = 0;
    static int hitCount = 0;
    static int[][] heightPos = new int[3][6];
    static long deadline = 0L;
    static long pauseStart = 0L;
    static boolean gameOver = false;

    boolean setgame = false;
    AnimationData animation;
    int totalScore = 0;
    int charLevel = 0;
    boolean[] sideFlags = new boolean[2];
    int[] waitTime = new int[2];
    int tick = 0;
    int[][] positions = new int[3][2];
    int offsetX = 0;
    int offsetY = 0;
    static int stageIndex;
    int tableIndex = 0;
    int[] alLoaingInt = new int[7];
    int countdown = 10;
    int[] attribute_count = new int[6];
    public boolean isPause = false;
    int menuCursor = 0;
    String[] sex = {"Nam", "N\u1eef"};
    DataStore dataStore;
    int[] anchorPoints = {135, 282, 83, 313, 175, 344, -36, 340, 49, 371, 91, 351, 73, 385, 155, 372};
    int menu_select = 0;//主菜单焦点
    static final int[] sizeTable = {25, 28, 13, 25, 28, 13, 25, 28, 13};
    static int gameMode = 1;
    static int gameStage = 0;
    int[] up;
    public static int[][] up_ready;
    int[][] pos_left;
    int[][] slot;
    public static int[][] p_pressshow;
    public static int[] COLOR;
    int pressIndex = 0;
    int pressTimer = 0;
    int[] markers = new int[3];
    Overlay overlay;
    String editText = "";
    String resultText = "";
    int savedSeratime = 0;
    int currentSound = 0;
    int currentLoop = 1;
    boolean showMessage = false;
    String[] messageLines = new String[2];
    static int noticeState = 0;
    /**
     * There are 256 slots, so timeIndex must stay in the range 0-255.
     */
    long[] timeTable = new long[256];
    int timeIndex = 0;
    byte[] buffer;
    public static final int DEFAULT_SIZE = 25;
    TextInputForm nameForm;

    // integrity check values, compared against CheckTable.values before each method runs
    public static int check0 = 33837;
    public static int check1 = 33837;
    public static int check2 = 64578;
    public static int check3 = 24275;
    public static int check4 = 55889;
    public static int check5 = 41954;
    public static int check6 = 13872;
    public static int check7 = 57143;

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
     * the result is 2. An x of 0 throws ArithmeticException. When check6 does not match, the
     * result is always 0.
     */
    public int RandomCom(int x) {
        if (check6!=CheckTable.values[6])
            return 0;

        return Math.abs(random.nextInt()%x);
    }

    //===============================
    protected void showNotify() {
        // Does nothing beyond the check. Coming back into view does not restart sound or unpause
        // the game.
        if (check3!=CheckTable.values[3])
            return;

    }

    /**
     * When the canvas is hidden during play (state 8), deadline is subtracted from duration and
     * startTime2, and the game moves to state 9. Sound always stops, whatever the state.
     */
    protected void hideNotify() {
        if (check2!=CheckTable.values[2])
            return;

        stopSound();
        running = false;
        isActive = true;
        if (screenState == 8) {
            duration -= deadline;
            startTime2 -= deadline;
            screenState = 9;
        }
        running = true;
    }

    /**
     * Loops until running is false. Every state except 0 sleeps 50 ms per pass. State 0 never
     * sleeps, and it repaints only on passes where seratime is even.
     */
    public void run() {
        if (check3!=CheckTable.values[3])
            return;

        while (running) {
            updateGame();
            if (screenState != 0)
                sleep(50);

            if(screenState == 0){
                if(seratime % 2 == 1){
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
        if (check5!=CheckTable.values[5])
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
     * Clears pause, menu cursor and statePos, and replaces the animation with one built from a
     * fixed frame table.
     */
    public void resetState() {
        if (check1!=CheckTable.values[1])
            return;

        isPause = false;
        menuCursor = 0;
        statePos = 0;
        int[] ani_B = {1, 0, 3, 3, 3, 3, 0};
        animation = null;
        animation = new AnimationData(ani_B);
    }

    /**
     * Marks the screen as state 19 while the switch and loadResources run, and keeps the old state
     * in saveStatePos. The run loop and paint only see the new state i once its resources are
     * loaded.
     */
    public void changeState(int i) {
        if (check1!=CheckTable.values[1])
            return;

        saveStatePos = screenState;
        screenState = 19;
        // States 0 and 1 skip the forced repaint. Every other state flushes a pending paint before
        // the transition starts.
        if (i != 0 && i != 1)
            serviceRepaints();//通知界面进行重绘

        try{
            switch (i) {

                case 0:
                    frame = 0;
                    seratime = 0;
                    break;

                case 1: {
                    menu_select = 0;
                    seratime = 0;
                }
                break;

                case 2: {
                    selectChar = 0;
                    seratime = 0;
                    // up_ready holds MAX_CAN << 1 = 6 rows, two per slot. The other tables below
                    // hold MAX_CAN = 3 rows each.
                    final int MAX_CAN = 3;
                    // Each entry into state 2 replaces these arrays with fresh copies of the
                    // constant tables. This includes the static up_ready, p_pressshow and COLOR,
                    // so changes made in an earlier visit never carry over.
                    up = null;
                    up = new int[MAX_CAN];
                    up_ready = null;
                    up_ready = new int[MAX_CAN << 1][2];
                    final int UP_POS_DATA[][] = {
                            {0, 24},
                            {240, 24},
                            {0, 24},
                            {240, 24},
                            {0, 72},
                            {240, 72}
                    };
                    for (int temp = 0; temp < (MAX_CAN << 1); temp++) {
                        for (int loop = 0; loop < UP_POS_DATA[temp].length; loop++) {
                            up_ready[temp][loop] = UP_POS_DATA[temp][loop];
                        }
                    }
                    pos_left = null;
                    pos_left = new int[MAX_CAN][3];
                    final int POS_LEFT_DATA[][] = {
                            {40, 0, 0},
                            {80, 0, 0},
                            {160, 0, 1}
                    };
                    for (int temp = 0; temp < MAX_CAN; temp++) {
                        for (int loop = 0; loop < POS_LEFT_DATA[temp].length; loop++) {
                            pos_left[temp][loop] = POS_LEFT_DATA[temp][loop];
                        }
                    }
                    slot = null;
                    slot = new int[MAX_CAN][2];
                    final int SLOT_DATA[][] = {
                            {40, 0},
                            {80, 0},
                            {160, 0}
                    };
                    for (int temp = 0; temp < MAX_CAN; temp++) {
                        for (int loop = 0; loop < SLOT_DATA[temp].length; loop++) {
                            slot[temp][loop] = SLOT_DATA[temp][loop];
                        }
                    }
                    p_pressshow = null;
                    p_pressshow = new int[MAX_CAN][2];
                    final int P_PRESSSHOW_DATA[][] = {
                            {34, 65},
                            {135, 65},
                            {188, 98}
                    };
                    for (int temp = 0; temp < MAX_CAN; temp++) {
                        for (int loop = 0; loop < P_PRESSSHOW_DATA[temp].length; loop++) {
                            p_pressshow[temp][loop] = P_PRESSSHOW_DATA[temp][loop];
                        }
                    }
                    COLOR = null;
                    COLOR = new int[MAX_CAN];
                    final int COLOR_DATA[] = {
                            0xa5a689, 0xa5a689, 0xedeec5
                    };
                    for (int temp = 0; temp < MAX_CAN; temp++) {
                        COLOR[temp] = COLOR_DATA[temp];
                    }
                    // Starts looped sound 0, passing 255 as the loop argument. State 11 uses the
                    // same call with sound 4.
                    playSoundLooped(0, 255);
                }
                break;

                case 3: {
                    seratime = 0;
                }
                break;

                // Resuming restores the saved seratime instead of resetting it to 0 like the other
                // states do.
                case 4: {
                    seratime = savedSeratime;
                }
                break;

                case 5: {
                    seratime = 0;
                }
                break;

                case 6: {
                    seratime = 0;
                }
                break;

                case 7: {
                    seratime = 0;
                }
                break;

                // lastTime is taken before initGame. The animation is rebuilt from the selected
                // character's storehouse row, so selectChar must already be set.
                case 8:
                    lastTime = System.currentTimeMillis();
                    initGame();
                    animation = null;
                    animation = new AnimationData(iStorehouse[selectChar]);

                    // Both waitTime slots are cleared when the selected character's iDance[1] is
                    // above 2. Otherwise they keep their earlier values.
                    if(iDance[selectChar][1]>2){
                        waitTime[0] = 0;
                        waitTime[1] = 0;
                    }

                    seratime = 0;

                    break;

                case 9: {
                    seratime = 0;
                }
                break;

                case 10: {
                    seratime = 0;
                }
                break;

                case 11: {
                    resetState();
                    playSoundLooped(4, 255);
                    seratime = 0;
                    statePos = 0;
                }
                break;

                case 12: {
                    seratime = 0;
                }
                break;

                case 13: {
                    // empty slots sort as -1
                    int s = 0;
                    if (roleFile[0].equals("")) {
                        s = -1;
                    } else {
                        s = iChar[0][0];
                    }
                    int v = 0;
                    if (roleFile[1].equals("")) {
                        v = -1;
                    } else {
                        v = iChar[1][0];
                    }
                    int y = 0;
                    if (roleFile[2].equals("")) {
                        y = -1;
                    } else {
                        y = iChar[2][0];
                    }
                    int[] pos_b = sort(s, v, y);

                    int used[] = new int[3];
                    int posX = 0;
                    for (int k = 0; k < 3; k++) {
                        if (!(roleFile[k].equals(""))) {
                            used[posX] = k;
                            posX++;
                        }
                    }

                    // selectChar only changes when at least one of the three roleFile names is
                    // non-empty. Otherwise it keeps its previous value.
                    if (0 < posX) {
                        selectChar = pos_b[0];
                    }

                    seratime = 0;
                }
                break;

                case 14: {
                    // Sets storehouse entries 2 to 5 of the selected character to 1. Entries 0, 1
                    // and 6 are left alone.
                    iStorehouse[selectChar][2] = 1;
                    iStorehouse[selectChar][3] = 1;
                    iStorehouse[selectChar][4] = 1;
                    iStorehouse[selectChar][5] = 1;
                    seratime = 0;
                }
                break;

                case 15: {
                    seratime = 0;

                    // show the unlock message for the level just reached
                    if (levelOf(iChar[selectChar][0]) > charLevel) {
                        for (int k = 0; k < 4; k++) {
                            for (int j = 0; j < GameConstants.attribute_know[k].length; j++) {
                                // A level-up message is shown when an attribute_know entry equals
                                // charLevel + 1. If several entries match, the last match wins.
                                if (charLevel == GameConstants.attribute_know[k][j] - 1) {
                                    messageLines[0] = GameConstants.interface_know[k][0];
                                    messageLines[1] = GameConstants.interface_know[k][1];
                                    showMessage = true;
                                }
                            }
                        }

                    }
                    // This runs after the loop above. It fires at most once while reverseUnlocked
                    // stays true, and it overwrites any unlock message the loop just set.
                    if (!reverseUnlocked && levelOf(iChar[selectChar][0]) > 5) {
                        reverseUnlocked = true;
                        messageLines[0] = "Xin ch\u00fac m\u1eebng!";
                        messageLines[1] = "\u0110\u00e3 m\u1edf ch\u1ebf \u0111\u1ed9 \u0111\u1ea3o h\u01b0\u1edbng";
                        showMessage = true;
                    }
                }
                break;

                case 16: {
                    seratime = 0;
                    statePos = 0;
                }
                break;

                case 17: {
                    seratime = 0;
                }
                break;

                case 18:
                    // Sound is stopped before the level-based values are worked out, so no track
                    // keeps playing into the next state.
                    stopSound();
                    // 读入参数
                    charLevel = levelOf(iChar[selectChar][0]);
                    // 设置参数
                    attribute_count[0] = (charLevel + 3) / 5 + 3 > 13 ? 13 : (charLevel + 3) / 5 + 3;
                    // For level 12 this gives 14 / 6 + 2 = 4. The value reaches its cap of 6 from
                    // level 22.
                    attribute_count[1] = (charLevel + 2) / 6 + 2 > 6 ? 6 : (charLevel + 2) / 6 + 2;
                    attribute_count[2] = charLevel > 5 ? 2 : 1;
                    // The result is 1 for levels 0-9, 2 for levels 10-19, and 3 for every level
                    // from 20 on.
                    attribute_count[3] = charLevel < 30 ? charLevel / 10 + 1 : 3;
                    // Fixes iDance[0] at 2 and clears iDance[3] for the selected character each
                    // time state 18 is entered.
                    iDance[selectChar][0] = 2;

                    iDance[selectChar][3] = 0;

                    seratime = 0;

                    // Unlike case 15, this recomputes the flag both ways. A character at level 5
                    // or below gets it cleared.
                    if (levelOf(iChar[selectChar][0]) > 5) {
                        reverseUnlocked = true;
                    } else {
                        reverseUnlocked = false;
                    }
                    break;

                case 21: {
                    charLevel = levelOf(iChar[selectChar][0]);

                    // Copies all 7 storehouse values of the selected character into alLoaingInt,
                    // and resets tableIndex, before the state is shown.
                    for (int k = 0; k < 7; k++) {
                        alLoaingInt[k] = iStorehouse[selectChar][k];
                    }

                    tableIndex = 0;
                    seratime = 0;
                }
                break;

                case 22: {
                    tableIndex = 0;
                    seratime = 0;
                }
                break;

                case 23: {
                    seratime = 0;
                }
                break;

                case 26:
                    seratime = 0;
                    break;

                case 27: {
                    seratime = 0;
                }
                break;

                case 28: {
                    seratime = 0;
                }
                break;

                case 29: {
                    seratime = 0;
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
}
