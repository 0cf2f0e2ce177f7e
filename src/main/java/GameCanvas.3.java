import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 游戏主引擎界面
 */

public class GameCanvas extends Canvas implements Runnable,GameConstants
{
    public Display display;
    public static int state;
    public Image bgImages[];
    public Image zooImages[];
    public Image pushImages[];
    public Image levelNumImage;
    public Image optionImage;
    public Image loadingBgImages[];
    public Image pImages[];
    public Image logoImages[];
    public Image textImages[][];
    public Image titleImages[];
    public Image lessonImages[];
    public Image petImage[];
    public Image petSprites[][];
    public Image roundImages[];
    public Image pushFontImages[];
    public Image countdownImages[];
    public String optionName[] = 
    { 
        "Bắt đầu", "Trợ giúp", "Ghi lại", "Tùy chọn", "Thông tin", "Thoát"
    };
    public int petLevel[][] = new int[3][4];
    static final String[] helpLines;
    int selSlots = 0;
    int slotData[][] = new int[3][4];
    int weaponType[][] = new int[3][7];
    String menuItems[] = {
        "", "", ""
    };
    int optionTable[][] = new int[2][4];
    TextInputForm avatar;
    static int animFrames[];
    int animSetIndex[] = new int[3];
    Player player;
    Random random = new Random();
    int frameCounter = 0;
    long lastTickTime = 0L;
    int counters[] = new int[7];
    int cursor3 = 0;
    static int nextAnimSet[];
    AnimationData animData;
    boolean done[] = new boolean[2];
    String code = "";
    int choice = 0;
    boolean alertShown = false;
    String dialogLines[] = new String[2];
    TextInputForm currentDialog;
    // Integrity guard values, each compared against CheckTable.checks before a method runs
    public static int byteEnabled = 33837;
    public static int bonusGate = 64578;
    public static int gateFlag4 = 55889;
    public static int checksumEnabled = 41954;
    public static int gateInfo = 13872;
    public static int gate = 57143;
    
    // Per-frame state update
    public void tick()
    {
        if (checksumEnabled != CheckTable.checks[5])
        {
            return;
        }
        switch (state) 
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
                // When petLevel[selSlots][1] is above 2, all three animation tracks advance;
                // otherwise only track 0 does and tracks 1 and 2 stay on their current frame.
                if (petLevel[selSlots][1] > 2) 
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
                // Game logic runs after the animation counters have moved, so doGame sees this
                // tick's frames. A failure is printed and the tick still ends.
                try 
                {
                    doGame();
                    return;
                }
                catch (Exception exception) 
                {
                    System.out.println(exception.toString() + "doGame error");
                    break;
                }

            case 11:
                updateScene();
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
                // Takes the dialog text only while cursor3 is 0 and the dialog reports status 4.
                // It repeats on every tick for as long as both hold.
                if (cursor3 == 0 && currentDialog != null && currentDialog.status == 4) 
                {
                    menuItems[selSlots] = currentDialog.text.toString();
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
                resetGame();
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
        if (gate != CheckTable.checks[7])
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
                        // Resources load in stages keyed by cursor3: 1 loads the titles and moves
                        // to 2, 3 loads the pets and music and moves to 4, and 5 enters state 1.
                        // Other values load nothing here.
                        switch (cursor3) 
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
                                cursor3 = 2;
                                return;

                            case 3:
                                petImage = new Image[10];
                                for (int i1 = 0; i1 < petImage.length; i1++) 
                                {
                                    petImage[i1] = Image.createImage("/a0" + i1 + ".png");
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
                                cursor3 = 4;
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
                    // Cleared first, so a petLevel value other than 0, 1 or 2 leaves bgImages
                    // null.
                    bgImages = null;
                    switch (petLevel[selSlots][3]) 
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
                    // The same background set as petLevel value 2, plus lessons /lesson_01.png to
                    // /lesson_14.png.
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
     * Loads the in-game image sets; runs only when gateInfo matches CheckTable.checks[6]. After a
     * failure the remaining entries stay null.
     */
    public void loadGameImages()
    {
        if (gateInfo != CheckTable.checks[6])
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
            optionImage = Image.createImage("/score_num.png");
            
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
        if (gate != CheckTable.checks[7])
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

        }
        catch (Exception exception) 
        {
            System.out.println("initsound error");
        }
    }
    
    public void handleCommand(int commandId)
    {
        if (checksumEnabled != CheckTable.checks[5])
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
        if (bonusGate != CheckTable.checks[2])
        {
            return;
        }
        switch (keyId) 
        {
            case 0:
                drawOutlinedString2(graphics, "Menu", 2, 318, 36, 0x1360B6, 0xffffff);
                break;

            case 1:
                drawOutlinedString2(graphics, "Xác nhận", 2, 318, 36, 0x1360B6, 0xffffff);
                break;

            case 2:
                drawOutlinedString2(graphics, "Quay lại", 238, 318, 40, 0x1360B6, 0xffffff);
                break;

            case 3:
                drawOutlinedString2(graphics, "Đăng điểm", 2, 318, 36, 0x1360B6, 0xffffff);
                break;
                
            case 4:
                drawOutlinedString2(graphics, "Bắt đầu", 2, 318, 36, 0x1360B6, 0xffffff);
                break;
        }
    }

    /**
     * Draws the screen for the current state, then the alert overlay on top. Nothing is drawn
     * unless byteEnabled matches CheckTable.checks[1].
     */
    public void paint(Graphics graphics)
    {
        if (byteEnabled != CheckTable.checks[1])
        {
            return;
        }
        switch (state) 
        {
            case -1:
                drawMainMenu(graphics);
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
                graphics.setClip(0, 0, 240, 320);
                drawStage(graphics, cursor3);
                break;
                
            case 3:
                graphics.setFont(GameConstants.FONT);
                drawMenu(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 4:
                graphics.setFont(GameConstants.FONT);
                paintSoundMenu(graphics);
                graphics.setFont(GameConstants.FONT);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 5:
                graphics.setFont(GameConstants.FONT);
                paintAbout(graphics);
                drawSoftKey(graphics, 2);
                break;

            case 6:
                graphics.setFont(GameConstants.FONT);
                paintRoomMenu(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 7:
                graphics.setFont(GameConstants.FONT);
                break;
                
            case 8:
                graphics.setFont(GameConstants.FONT);
                drawGame(graphics);
                drawSoftKey(graphics, 0);
                break;
                
            case 9: // pause menu
                graphics.setFont(GameConstants.FONT);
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
                
                // The second item's label follows choice: 0 shows "Tắt nhạc" and any other value
                // shows "Bật nhạc".
                if (choice == 0)
                	s[1] = "Tắt nhạc";
                else
                	s[1] = "Bật nhạc";
                
                for (int i1 = 0; i1 < s.length; i1++)
                {
                    // Items sit 40 pixels apart from y 100. The item at cursor3 gets panel style
                    // 1, one unit wider, and 0xA633A9 as its first color.
                    if (cursor3 == i1) 
                    {
                        drawPanel(graphics, 1, 240 / 4, 100 + 10 * 4 * i1, 19, 3);
                        drawOutlinedString2(graphics, s[i1], 120, 105 + 10 * 4 * i1, 17,
                                0xA633A9, 0xffffff);
                    } else 
                    {
                        drawPanel(graphics, 0, 240 / 4, 100 + 10 * 4 * i1, 18, 3);
                        drawOutlinedString2(graphics, s[i1], 120, 105 + 10 * 4 * i1, 17,
                                0x1360B6, 0xffffff);
                    }
                }
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 10:
                graphics.setFont(GameConstants.FONT);
                drawCharacterSelect(graphics);
                break;

            case 11:
                graphics.setFont(GameConstants.FONT);
                drawScene(graphics);
                break;

            case 12:
                graphics.setFont(GameConstants.FONT);
                paintSlots(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 13:
                graphics.setFont(GameConstants.FONT);
                paintCharacterList(graphics);
                drawSoftKey(graphics, 3);
                drawSoftKey(graphics, 2);
                break;

            case 14:
                graphics.setFont(GameConstants.FONT);
                drawCharacterInfo(graphics);
                break;

            case 15:
                drawStatsPanel(graphics);
                break;

            case 16:
                drawFrame(graphics);
                break;

            case 17:
                graphics.setFont(GameConstants.FONT);
                drawSaveSlots(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 18:
                graphics.setFont(GameConstants.FONT);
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

                graphics.setFont(GameConstants.FONT);
                drawOutlinedString2(graphics, "Đang nạp......", 120, 180, 17, 0x1360B6, 0xffffff);
                break;

            case 20:
                graphics.setFont(GameConstants.FONT);
                drawStage(graphics, -1);
                graphics.setColor(0);
                
                for (int i1 = 0; i1 < 160; i1++) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                drawPanel(graphics, 0, 30, 70, 28, 28);
                drawOutlinedString2(graphics, "Xóa nhân vật này?", 120, 130, 17, 0x1360B6, 0xffffff);
                drawOutlinedString2(graphics, "1,Có     2,Không", 120, 160, 17, 0x1360B6, 0xffffff);
                break;

            case 21:
                graphics.setFont(GameConstants.FONT);
                drawEquipPanel(graphics);
                break;

            case 22:
                graphics.setFont(GameConstants.FONT);
                drawInfoPanel(graphics);
                break;

            case 23:
                graphics.setFont(GameConstants.FONT);
                drawShopMenu(graphics);
                drawSoftKey(graphics, 1);
                drawSoftKey(graphics, 2);
                break;

            case 24:
                graphics.setFont(GameConstants.FONT);
                drawPanel(graphics, 0, 30, 70, 28, 28);
                drawOutlinedString2(graphics, "1,Dùng thử 2,Mua", 120, 160, 17, 0x1360B6, 0xffffff);
                break;

            case 25:
                graphics.setFont(GameConstants.FONT);
                drawPanel(graphics, 0, 30, 64, 28, 28);
                drawOutlinedString2(graphics, "1,Để lại 2,Vứt bỏ", 120, 160, 17, 0x1360B6, 0xffffff);
                break;

            case 26: // paged text, six lines per page
                graphics.setFont(GameConstants.FONT);
                graphics.setColor(0);
                drawStage(graphics, -1);
                for (int i1 = 0; i1 < 160; i1 += 1) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                drawPanel(graphics, 0, 3, 70, 37, 33);
                // Page cursor3 shows lines cursor3 * 6 to cursor3 * 6 + 5; page index 1 shows
                // lines 6 to 11. Indexes past the end are skipped, so the last page may be short.
                for (int i1 = 0; i1 < 6; i1++)
                {
                    if (i1 + cursor3 * 6 < tutorialLines.length) 
                    {
                        drawOutlinedString2(graphics, tutorialLines[i1 + cursor3 * 6], 30,
                                90 + (i1 * 25), 20, 0x1360B6, 0xffffff);
                    }
                }
                
                // The page number is shown one-based.
                drawOutlinedString2(graphics, "<-" + (cursor3 + 1) + "->", 120, 255, 17, 0x1360B6, 0xffffff);
                drawSoftKey(graphics, 2);
                break;

            case 27: // paged help text, six lines per page
                graphics.setFont(GameConstants.FONT);
                graphics.setColor(0);
                drawStage(graphics, -1);
                for (int i1 = 0; i1 < 160; i1++) 
                {
                    graphics.drawLine(0, i1 << 1, 240, i1 << 1);
                }

                drawPanel(graphics, 0, 0, 70, 38, 33);
                for (int i1 = 0; i1 < 6; i1++) 
                {
                    if (i1 + cursor3 * 6 < helpLines.length) 
                    {
                        drawOutlinedString2(graphics, helpLines[i1 + cursor3 * 6], 30, 90 + (i1 * 25), 20, 0x1360B6, 0xffffff);
                    }
                }
                drawOutlinedString2(graphics, "<-" + (cursor3 + 1) + "->", 120, 255, 17, 0x1360B6, 0xffffff);
                drawSoftKey(graphics, 2);
                break;

            case 28:// 输入手机号码界面
                graphics.setFont(GameConstants.FONT);
                drawPhoneNumberNotice(graphics);
                drawSoftKey(graphics, 3);
                drawSoftKey(graphics, 2);
                break;

            case 29:
                graphics.setFont(GameConstants.FONT);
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
            graphics.setFont(GameConstants.FONT);
            drawOutlinedString2(graphics, dialogLines[0], 120, 130, 17, 0x1360B6, 0xffffff);
            drawOutlinedString2(graphics, dialogLines[1], 120, 160, 17, 0x1360B6, 0xffffff);
        }
    }
    
    // 输入数字界面
    private void drawPhoneNumberNotice(Graphics graphics)
    {
        if (gateFlag4 != CheckTable.checks[4])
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
        graphics.setFont(GameConstants.FONT);
        graphics.setColor(0);
        drawOutlinedString2(graphics, "Lưu ý: Chỉ được nhập SĐT 1 lần,", 120, 80, 17, 0x1360B6, 0xffffff);
        drawOutlinedString2(graphics, "nhập sai sẽ không được nhận", 120, 110, 17, 0x1360B6, 0xffffff);
        drawOutlinedString2(graphics, "giải thưởng của công ty.", 120, 140, 17, 0x1360B6, 0xffffff);
        drawOutlinedString2(graphics, "Bấm * để xóa số viết sai.", 120, 170, 17, 0x1360B6, 0xffffff);
        graphics.setColor(0x1774DB);
        // The outline sits one pixel outside the 160x22 fill on every side.
        graphics.drawRect(39, 219, 162, 24);
        graphics.setColor(0);
        graphics.fillRect(40, 220, 160, 22);
        graphics.setColor(0);
        // code starts as "", so the box is empty until digits are entered.
        if (code != null) 
        {
            drawOutlinedString2(graphics, code, 120, 221, 17, 0x1360B6, 0xffffff);
        }
    }
}
