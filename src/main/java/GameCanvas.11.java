import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public class GameCanvas extends Canvas implements Runnable, GameConstants
{
	public Display display;
	public static int screenState;//全局
	public int[][] petStats = new int[3][4];
    static final String[] helpLines;
    int selectedSlot = 0;//当前选中的存档编号
    int[][] slotStats = new int[3][4];
    int[][] charFaces = new int[3][7];
    int[][] wardrobe = new int[3][5];
    String[] slotNames = {
        "", "", ""
    };
    boolean finished = false;
    boolean extraEnabled = false;
    int cursor3 = 0;
    static long startTime;
    int itemCount = 0;
    int cursorIndex = 0;
    int[] equipped = new int[7];
    int[] bonusValues = new int[6];
    int pageIndex = 0;
    String code = "";
    int choice = 0;
    boolean alertShown = false;
    String[] dialogLines = new String[2];
    TextInputForm currentDialog;
    public static int expectedKey = 33837;
    
  public void keyPressed(int keyCode)
    {
    	// All key input is ignored unless expectedKey still equals CheckTable.checkCodes[0], so
    	// both values must be kept in step or the game stops responding to keys.
    	if(expectedKey!=CheckTable.checkCodes[0]) return;
        if(alertShown)
        {
            alertShown = false;//先关掉提示框,这次按键不再往下处理
            return;
        }
        // On leaving a finished game by any key outside state 8, music restarts: track 4 for state
        // 11, track 0 except in states 0, 15, -1 and 9.
        if(finished&&screenState!=8)
        {
            if(screenState==11)
            {
                playSoundLooped(4, 0xff);
            } else
            if(screenState!=0&&screenState!=15&&screenState!=-1&&screenState!=9)
            {
                playSoundLooped(0, 0xff);
            }
            finished = false;
        }
        // Folds negative key codes into positive ones, so a single set of comparisons covers both
        // signs.
        keyCode = Math.abs(keyCode);
        switch(screenState)
        {
        case 0: // '\0'
            return;

        case -1:
            if(keyCode==2||keyCode==56||keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+1)%2;
                return;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                choice = cursor3;
                cursor3 = 0;
                changeState(0);
                return;
            }
            break;

        case 1:
            if(keyCode!=0&&cursor3==1)
            {
                pageIndex = 0;
                cursor3 = 2;
                return;
            }
            break;

        case 2:
            if(keyCode==2||keyCode==56||keyCode==4||keyCode==54)
            {
                cursor3 = (cursor3+1)%7;
                return;
            }
            if(keyCode==3||keyCode==52||keyCode==50||keyCode==1)
            {
                // Adding 6 mod 7 steps back one row, so 0 wraps to 6.
                cursor3 = (cursor3+6)%7;
                return;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                switch(cursor3)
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
            if(keyCode==2||keyCode==56)
            {
                cursor3 = (cursor3+1)%3;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                if(cursor3==0)
                {
                    changeState(11);
                } else
                if(cursor3==1)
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
            if(keyCode==2||keyCode==56||keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+1)%2;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                choice = cursor3;
                if(choice==1)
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
            if(keyCode==2||keyCode==56||keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+1)%2;
            }
            if(keyCode==7)
            {
                changeState(2);
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                if(cursor3==0)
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
            if(keyCode==2||keyCode==56)
            {
                cursor3 = (cursor3+1)%4;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+3)%4;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                if(cursor3==0)
                {
                    playSoundLooped(petStats[selectedSlot][0], 1);
                    startTime = System.currentTimeMillis();
                    screenState = 8;
                } else
                if(cursor3==1)
                {
                    // Toggles choice between 0 and 1 before resuming play.
                    if(choice==0)
                    {
                        choice = 1;
                    } else
                    {
                        choice = 0;
                    }
                    playSoundLooped(petStats[selectedSlot][0], 1);
                    startTime = System.currentTimeMillis();
                    screenState = 8;
                } else
                if(cursor3==2)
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
                playSoundLooped(petStats[selectedSlot][0], 1);
                startTime = System.currentTimeMillis();
                screenState = 8;
                return;
            }
            break;

        case 10: // '\n'
            if(keyCode==2||keyCode==56)
            {
                cursor3 = (cursor3+1)%3;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                // Choosing an empty slot starts creation there; an occupied slot goes to state 18.
                if(slotNames[cursor3].equals(""))
                {
                    selectedSlot = cursor3;
                    System.out.println(selectedSlot);
                    changeState(14);
                } else
                {
                    selectedSlot = cursor3;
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
        	handleKey(keyCode);
        case 16: // '\020'
            return;

        case 12: // '\f'
            if(keyCode==2||keyCode==56)
            {
                cursor3 = (cursor3+1)%3;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                if(slotNames[cursor3].equals(""))
                {
                    dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng v\u00e0o \u0111\u01b0\u1ee3c";
                    dialogLines[1] = "";
                    alertShown = true;
                } else
                {
                    selectedSlot = cursor3;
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
            if(keyCode==6||keyCode==5||keyCode==53)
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
                int[] ai1 = sortedOrder(slotNames[0].equals("") ? -1 : slotStats[0][0], slotNames[1].equals("") ? -1 : slotStats[1][0], slotNames[2].equals("") ? -1 : slotStats[2][0]);
                // The slot listed first by sortedOrder having 0 points blocks submission with an
                // alert.
                if(slotStats[ai1[0]][0]==0)
                {
                    dialogLines[0] = "Hi\u1ec7n b\u1ea1n \u0111ang c\u00f3 0 \u0111i\u1ec3m,";
                    dialogLines[1] = "b\u1ea1n kh\u00f4ng th\u1ec3 \u0111\u0103ng \u0111i\u1ec3m";
                    alertShown = true;
                } else
                {
                    if(k>0)
                    {
                        // With no stored code, state 28 collects one first. Otherwise the record
                        // is submitted directly and state 29 is shown.
                        if(code=="")
                        {
                            changeState(28);
                        } else
                        {
                            // Packs six appearance fields at 4 bits each, so each field must stay
                            // below 16. For example, 1,2,0,1,0,0 gives 1 + 2<<4 + 1<<12 = 4129.
                            // The record sent is name|score|0|packed|code.
                            int l1 = charFaces[selectedSlot][0]|charFaces[selectedSlot][1]<<4|charFaces[selectedSlot][2]<<8|charFaces[selectedSlot][3]<<12|charFaces[selectedSlot][4]<<16|charFaces[selectedSlot][5]<<20;
                            String s = new StringBuffer().append(slotNames[selectedSlot]).append("|").append(slotStats[selectedSlot][0]).append("|").append(0).append("|").append(l1).append("|").append(code).toString();
                            startMapLoad(s);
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
            if(keyCode==2||keyCode==56)
            {
                // Nine rows: 0 opens the name form, 1..6 change appearance fields, 7 confirms and
                // 8 clears.
                cursor3 = (cursor3+1)%9;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+8)%9;
            }
            if(keyCode==4||keyCode==54)
            {
                switch(cursor3)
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
            if(keyCode==3||keyCode==52)
            {
                switch(cursor3)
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
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                switch(cursor3)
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
                        // Categories 0..3 come from charFaces[2..5], matching the cursor3+2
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
            if((keyCode==3||keyCode==52)&&cursor3==1)
            {
                cursor3 = 0;
            }
            if(keyCode==4||keyCode==54)
            {
                if(cursor3==0)
                {
                    cursor3 = 1;
                    return;
                }
            } else
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                changeState(18);
                return;
            }
            break;

        case 17: // '\021'
            if(keyCode==2||keyCode==56)
            {
                cursor3 = (cursor3+1)%3;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+2)%3;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                if(slotNames[cursor3].equals(""))
                {
                    dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng x\u00f3a \u0111\u01b0\u1ee3c";
                    dialogLines[1] = "";
                    alertShown = true;
                    return;
                } else
                {
                    selectedSlot = cursor3;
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
            if(keyCode==2||keyCode==56)
            {
                cursor3 = (cursor3+1)%5;
            } else
            if(keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+4)%5;
            }
            if(keyCode==4||keyCode==54)
            {
                switch(cursor3)
                {
                case 0: // '\0'
                    // Each bonusValues[0..3] divides here and must be nonzero before this state
                    // takes keys, or the modulo throws ArithmeticException.
                    petStats[selectedSlot][0] = (petStats[selectedSlot][0]+1)%bonusValues[0];
                    break;

                case 1: // '\001'
                    petStats[selectedSlot][1] = (petStats[selectedSlot][1]+1)%bonusValues[1];
                    break;

                case 2: // '\002'
                    if(extraEnabled)
                    {
                        petStats[selectedSlot][2] = (petStats[selectedSlot][2]+1)%bonusValues[2];
                    }
                    break;

                case 3: // '\003'
                    petStats[selectedSlot][3] = (petStats[selectedSlot][3]+1)%bonusValues[3];
                    break;
                }
            }
            if(keyCode==3||keyCode==52)
            {
                switch(cursor3)
                {
                case 0: // '\0'
                    // Adding n-1 and taking mod n steps back one without going negative. For
                    // example, with n = 3, 0 goes to 2.
                    petStats[selectedSlot][0] = (petStats[selectedSlot][0]+(bonusValues[0]-1))%bonusValues[0];
                    break;

                case 1: // '\001'
                    petStats[selectedSlot][1] = (petStats[selectedSlot][1]+(bonusValues[1]-1))%bonusValues[1];
                    break;

                case 2: // '\002'
                    if(extraEnabled)
                    {
                        petStats[selectedSlot][2] = (petStats[selectedSlot][2]+(bonusValues[2]-1))%bonusValues[2];
                    }
                    break;

                case 3: // '\003'
                    petStats[selectedSlot][3] = (petStats[selectedSlot][3]+(bonusValues[3]-1))%bonusValues[3];
                    break;
                }
            }
            // Key 6 starts play from any row, while 5 or 53 only start it from row 4.
            if(keyCode==6)
            {
                changeState(8);
            }
            if(keyCode==5||keyCode==53)
            {
                switch(cursor3)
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
            if(keyCode==49)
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

                for(int j2 = 0; j2 < petStats[selectedSlot].length; j2++)
                {
                    petStats[selectedSlot][j2] = 0;
                }

                saveData();
                changeState(2);
                return;
            }
            if(keyCode==50)
            {
            	changeState(17);
                return;
            } else
            {
                return;
            }

        case 21: // '\025'
            if(keyCode==2||keyCode==56)
            {
                if(cursor3<4)
                {
                    cursorIndex = (cursorIndex+1)%16;
                } else
                {
                    // The page count for category 4 is (itemCount+2)/12+1, capped at 4 once
                    // itemCount+2 reaches 48. For example, itemCount 10 gives 12/12+1 = 2 pages.
                    cursorIndex = (cursorIndex+1)%(itemCount+2<48 ? (itemCount+2)/12+1 : 4);
                }
            } else
            if(keyCode==50||keyCode==1)
            {
                if(cursor3<4)
                {
                    cursorIndex = (cursorIndex+15)%16;
                } else
                {
                    // Steps back one page in the same page count, so 0 wraps to the last page.
                    cursorIndex = (cursorIndex+(itemCount+2<48 ? (itemCount+2)/12+1 : 4)-1)%(itemCount+2<48 ? (itemCount+2)/12+1 : 4);
                }
            }
            if(keyCode==52||keyCode==3)
            {
                cursorIndex = 0;
                cursor3 = (cursor3+4)%5;
            } else
            if(keyCode==4||keyCode==54)
            {
                cursorIndex = 0;
                cursor3 = (cursor3+1)%5;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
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
            if(keyCode==2||keyCode==56)
            {
                if(cursor3<4)
                {
                    cursorIndex = (cursorIndex+1)%5;
                } else
                {
                    cursorIndex = (cursorIndex+1)%4;
                }
            } else
            if(keyCode==50||keyCode==1)
            {
                if(cursor3<4)
                {
                    cursorIndex = (cursorIndex+4)%5;
                } else
                {
                    cursorIndex = (cursorIndex+3)%4;
                }
            }
            if(keyCode==52||keyCode==3)
            {
                cursorIndex = 0;
                cursor3 = (cursor3+4)%5;
            } else
            if(keyCode==4||keyCode==54)
            {
                cursorIndex = 0;
                cursor3 = (cursor3+1)%5;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                // Select only opens the item screen when the category has an entry at cursorIndex.
                // Otherwise an empty-cabinet alert is shown.
                if(splitDigits(wardrobe[selectedSlot][cursor3]).length>cursorIndex)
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
            if(keyCode==2||keyCode==56||keyCode==50||keyCode==1)
            {
                cursor3 = (cursor3+1)%2;
            }
            if(keyCode==6||keyCode==5||keyCode==53)
            {
                if(cursor3==0)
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
            if(keyCode==49)
            {
                if(cursor3<4)
                {
                    // cursor3 runs 0..4, so the five categories use equipped[2..6]. Category 4 is
                    // stored one higher than cursorIndex.
                    equipped[cursor3+2] = cursorIndex;
                } else
                {
                    equipped[cursor3+2] = cursorIndex+1;
                }
                screenState = 21;
            } else
            if(keyCode==50)
            {
                // Each wardrobe value has a 15 marker nibble in front of its item nibbles, and
                // every purchase shifts it left by 4. Once the marker reaches 0xf00000 the value
                // already holds five items, so no more are bought. For example, 0xf1234 plus item
                // 5 becomes 0xf12345, and the next purchase is refused.
                if(wardrobe[selectedSlot][cursor3]>=0xf00000)
                {
                    alertShown = true;
                    dialogLines[0] = "\u8863\u6a71\u5df2\u6ee1";
                    dialogLines[1] = "\u8bf7\u5148\u5220\u9664\u4e0d\u8981\u7684\u8863\u7269";
                    screenState = 21;
                    
                } else
                if(hasItem(cursorIndex))
                {
                    if(cursor3==4)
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
                if(slotStats[selectedSlot][2]>=itemPrices[charFaces[selectedSlot][0]][cursorIndex+(cursor3<<2)])
                {
                    // The price index is cursor3*4 + cursorIndex. For example, category 2 with
                    // item 1 uses index 9 of the row chosen by charFaces[selectedSlot][0].
                    slotStats[selectedSlot][2] -= itemPrices[charFaces[selectedSlot][0]][cursorIndex+(cursor3<<2)];
                    if(cursor3<4)
                    {
                        wardrobe[selectedSlot][cursor3] = wardrobe[selectedSlot][cursor3]<<4|cursorIndex;
                    } else
                    {
                        wardrobe[selectedSlot][cursor3] = wardrobe[selectedSlot][cursor3]<<4|cursorIndex;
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
            if(keyCode==49)
            {
                int ai[] = splitDigits(wardrobe[selectedSlot][cursor3]);
                if(cursor3<4)
                {
                    charFaces[selectedSlot][cursor3+2] = ai[cursorIndex];
                } else
                {
                    // As with equipped, category 4 stores its entry plus one.
                    charFaces[selectedSlot][cursor3+2] = ai[cursorIndex]+1;
                }
                screenState = 22;
            } else
            
            if(keyCode==50)
            {
                if(cursor3<4)
                {
                    int ai1[];
                    
                    // Removing an item is refused while it is the one currently worn in that
                    // category.
                    if((ai1 = splitDigits(wardrobe[selectedSlot][cursor3]))[cursorIndex]!=charFaces[selectedSlot][cursor3+2])
                    {
                        // Rebuilds the value from the 15 marker plus every entry except the one at
                        // cursorIndex. For example, entries 1,2,3 with index 1 removed give 0xf13.
                        int i = 15;
                        for(int k = 0; k < ai1.length; k++)
                        {
                            if(k==cursorIndex)
                            {
                                continue;
                            }
                            i = i<<4|ai1[k];
                        }

                        wardrobe[selectedSlot][cursor3] = i;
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
            if(keyCode==4||keyCode==54)
            {
                // Help has helpTexts.length/6+1 pages. For example, 20 lines give 4 pages, and
                // stepping back adds 3 mod 4.
                cursor3 = (cursor3+1)%(helpTexts.length/6+1);
            } else
            if(keyCode==3||keyCode==52)
            {
                cursor3 = (cursor3+helpTexts.length/6)%(helpTexts.length/6+1);
            }
            if(keyCode==7)
            {
                changeState(3);
                return;
            }
            break;

        case 27: // '\033'
            if(keyCode==4||keyCode==54)
            {
                cursor3 = (cursor3+1)%(helpLines.length/6+1);
            } else
            if(keyCode==3||keyCode==52)
            {
                cursor3 = (cursor3+helpLines.length/6)%(helpLines.length/6+1);
            }
            if(keyCode==7)
            {
                changeState(3);
                return;
            }
            break;

        case 28: // '\034'
            // Digits are only appended while the code is shorter than 11. Key codes 48..57 are the
            // characters '0'..'9'.
            if(code.length()<11)
            {
                switch(keyCode)
                {
                case 48: // '0'
                    code = (new StringBuffer()).append(code).append("0").toString();
                    break;

                case 49: // '1'
                    code = (new StringBuffer()).append(code).append("1").toString();
                    break;

                case 50: // '2'
                    code = (new StringBuffer()).append(code).append("2").toString();
                    break;

                case 51: // '3'
                    code = (new StringBuffer()).append(code).append("3").toString();
                    break;

                case 52: // '4'
                    code = (new StringBuffer()).append(code).append("4").toString();
                    break;

                case 53: // '5'
                    code = (new StringBuffer()).append(code).append("5").toString();
                    break;

                case 54: // '6'
                    code = (new StringBuffer()).append(code).append("6").toString();
                    break;

                case 55: // '7'
                    code = (new StringBuffer()).append(code).append("7").toString();
                    break;

                case 56: // '8'
                    code = (new StringBuffer()).append(code).append("8").toString();
                    break;

                case 57: // '9'
                    code = (new StringBuffer()).append(code).append("9").toString();
                    break;
                }
            }
            // Key 42 ('*') or key 8 drops the last digit. Nothing happens when the code is empty.
            if((keyCode==42||keyCode==8)&&!code.equals(""))
            {
                char ac[] = code.toCharArray();
                code = "";
                for(int i2 = 0; i2<ac.length-1; i2++)
                {
                    code = (new StringBuffer()).append(code).append(ac[i2]).toString();
                }

            }
            if(keyCode==5||keyCode==6)
            {
                // Submission requires at least 11 digits with the first one '1'. Anything else
                // shows an alert and keeps the input.
                if(code.length()>=11&&code.charAt(0)=='1')
                {
                    sortedOrder(slotNames[0].equals("") ? -1 : slotStats[0][0], slotNames[1].equals("") ? -1 : slotStats[1][0], slotNames[2].equals("") ? -1 : slotStats[2][0]);
                    // Same six-field, 4-bit packing and name|score|0|packed|code record as in
                    // state 13.
                    int j2 = charFaces[selectedSlot][0]|charFaces[selectedSlot][1]<<4|charFaces[selectedSlot][2]<<8|charFaces[selectedSlot][3]<<12|charFaces[selectedSlot][4]<<16|charFaces[selectedSlot][5]<<20;
                    String s1 = new StringBuffer().append(slotNames[selectedSlot]).append("|").append(slotStats[selectedSlot][0]).append("|").append(0).append("|").append(j2).append("|").append(code).toString();
                    
                    // The slot data is saved before the load starts.
                    saveData();
                    startMapLoad(s1);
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
                // Leaving entry discards the typed code, so state 13 will ask for one again.
                code = "";
                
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
}
