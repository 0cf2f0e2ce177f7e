import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Canvas that draws the menus, slot select, screen transitions and the in-game view. cursor3
 * selects the current sub-phase and pageIndex counts the frames of the running transition.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {
    public static int screenState;

    public Image[] backgroundImages;
    public Image[] arrowImages;
    public Image[] menuIcons;
    public Image[] iconImages;
    public Image[][] characterImages;
    public Image[] hitImages;
    public Image[][] comboImages;

    /**
     * Indexed by petStats[slot][0]; the order must match scoreTable[0].
     */
    public String[] songNames = {
            "canon groove", "B SoulFunk", "new York", "digital soul", "Get Down", "Gloomy March",
            "Let’s Start It", "Listen", "Mov Mov", "u know", "who who", "Bước", "放不下"
        };

    public int[][] petStats = new int[3][4];
    int selectedSlot = 0;
    int[][] slotStats = new int[3][4];  // per slot: [0] level code, [2] G-coin
    int[][] charFaces = new int[3][7];
    int[][] wardrobe = new int[3][5];
    String[] slotNames = {"", "", ""};
    static int[] animFrames;
    int[] animSetIndex = new int[3];

    Player player;
    int frameCounter = 0;
    boolean finished = false;

    int[] sceneOffsets = new int[7];
    int[] counters = new int[7];
    boolean extraEnabled = false;
    int cursor3 = 0;

    static long startTime2;
    static long lastTime;
    static long duration;
    static long deadline;
    boolean[] done = new boolean[2];
    int[][] hitCounts = new int[3][2];
    int slotOffset = 10;
    ShopItemRenderer avatarDrawer;

    // x/y pairs of the eight menu icons
    int[] buttonCoords = {135, 282, 83, 313, 175, 344, -36, 340, 49, 371, 91, 351, 73, 385, 155, 372};
    int pageIndex = 0;
    public static int[][] anchors;
    int choice = 0;

    // guard values; each draw method returns early unless its value matches CheckTable._BB
    public static int _DD0=33837;
    public static int _DD1 =33837;
    public static int _DD2=64578;
    public static int _DD3=24275;
    public static int _DD5=41954;
    public static int _DD6=13872;
    public static int _DD7=57143;

   /**
    * Draws up to three slot rows 90 px apart, starting at y 25. Each filled slot shows its avatar,
    * name, level, rank and G-coin.
    */
   public void drawCharacterSelect(Graphics g) {
	   if(_DD3 != CheckTable._BB[3])
		   return;
	   g.setColor(0);
       drawStage(g,-1);
       // Black lines on every even row, 160 of them for the 320 px height, dim the stage behind
       // the panels.
       for (int i = 0; i < 160; i++) {
           g.drawLine(0, i << 1, 240, i << 1);
       }

        int debugCount = 0;
        for(int i=0;i<3;i++)
        {
        	 if(!slotNames[i].equals(""))
        	 {
        		 debugCount++;
        	 }
        }
        // With no named slot, the state changes to 14 and nothing else is drawn this frame.
        if(debugCount==0)
        {
        		changeState(14);
           return;
        }

        int TopSpacing =23;
        for(int i=0;i<3;i++)
             {
               	// The slot under the cursor uses panel style 1 and the pink text colours; the
               	// others use style 0 and blue.
               	if(cursor3==i)
           		{
               	 {
               		 drawPanel(g,1,34,2+TopSpacing+(90*i),27,11);
               	 }
               	 g.setColor(15443446);
               	 if(slotNames[i].equals("")) 
               	 {
               		 drawOutlinedString2(g,"Tạo nhân vật",120,28+TopSpacing+(90*i),17,10892201,16777215);
               	 }
               	 else 
               	 {
               		g.fillRoundRect(48-slotOffset, 15+TopSpacing+(90*i),45,55,2,2);
               		// The clip keeps the avatar inside its 45x55 frame. It is reset to the full
               		// 240x320 screen before the text so the labels are not cut.
               		g.setClip(48-slotOffset, 15+TopSpacing+(90*i), 45, 55);
               		// avatarDrawer must already exist; ensureRenderer creates it.
               		avatarDrawer.drawAvatar(g, charFaces[i], 50-slotOffset, 13+TopSpacing+(90*i));
              	  	g.setClip(0, 0, 240, 320);
               	 	drawOutlinedString2(g,"Tên: "+slotNames[i],100-slotOffset,7+TopSpacing+(90*i),20,10892201,16777215);
               	 	// One rank name covers five levels, e.g. level 12 gives rankNames[2].
               	 	// rankNames needs an entry for the highest level / 5.
               	 	drawOutlinedString2(g,"Cấp "+ levelOf(slotStats[i][0]) +" "+ rankNames[levelOf(slotStats[i][0]) / 5],100-slotOffset,32+TopSpacing+(90*i),20,10892201,16777215);
               	 	drawOutlinedString2(g,"G-coin: "+slotStats[i][2],100-slotOffset,57+TopSpacing+(90*i),20,10892201,16777215);
               	 	g.setClip(0, 0, 240, 320);
               	 }
           		}
           		 else{
           			 drawPanel(g,0,34,2+TopSpacing+(90*i),27,11);
                     g.setColor(7587056);
	                if(slotNames[i].equals("")) 
	                {
	               		 drawOutlinedString2(g,"Tạo nhân vật",120,28+TopSpacing+(90*i),17,1269942,16777215);
	               	 }
               	 	else 
               	 	{
                 		g.fillRoundRect(48-slotOffset, 15+TopSpacing+(90*i),45,55,2,2);
                 		g.setClip(48-slotOffset, 15+TopSpacing+(90*i), 45, 55);
                 		avatarDrawer.drawAvatar(g, charFaces[i], 50-slotOffset, 13+TopSpacing+(90*i));
                		g.setClip(0, 0, 240, 320);
                 	 	drawOutlinedString2(g,"Tên: "+slotNames[i],100-slotOffset,7+TopSpacing+(90*i),20,1269942,16777215);
                 	 	drawOutlinedString2(g,"Cấp "+ levelOf(slotStats[i][0]) +" "+ rankNames[levelOf(slotStats[i][0]) / 5],100-slotOffset,32+TopSpacing+(90*i),20,1269942,16777215);
                 	 	drawOutlinedString2(g,"G-coin: "+slotStats[i][2],100-slotOffset,57+TopSpacing+(90*i),20,1269942,16777215);
                 	 	g.setClip(0, 0, 240, 320);
                 	 }
                 }
             }

    }
	/**
	 * Creates the avatar renderer once; later calls keep the existing one.
	 */
	private void ensureRenderer() {
		if(_DD2 != CheckTable._BB[2])
			return;
		if (this.avatarDrawer == null) {
			this.avatarDrawer = new ShopItemRenderer();
		}
	}

	/**
	 * Part -1 draws only the static backdrop. Part 0..6 also animates and overlays
	 * hitImages[part]. hitImages 7..12 are backdrop pieces, so parts never reuse them.
	 */
	public void drawStage(Graphics g,int part) {
	if(_DD1 != CheckTable._BB[1])
		return;
	 g.setColor(0);
     g.fillRect(0, 0, 240, 320);	
        // 24 tiles 10 px wide span the 240 px width.
        for (int row = 0; row < 24; row++) {
            g.drawImage(hitImages[10], row * 10, 0, Graphics.TOP | Graphics.LEFT);

        }
        g.drawImage(hitImages[9], 0, 33, Graphics.TOP | Graphics.LEFT);

        g.setColor(0);
        g.fillRect(0, 63, 240, 10);
        g.drawImage(hitImages[8], 0, 320, Graphics.BOTTOM | Graphics.LEFT);
        if(part>=0) {

            // Bounces 20 → 0 → 20 over 40 frames, e.g. frame 30 gives 10.
            drawAnchorPath(g, anchors, Math.abs(20 - (frameCounter % 40)), 3, 1, frameCounter);
            // The two clips limit the scrolling strip at y 288..295 to the left 63 px and the
            // right 38 px. The left strip repeats every 193 frames and the right every 168.
            g.setClip(0, 288,63, 8);	
            g.drawImage(hitImages[12],63-(frameCounter % (63+130)), 288, Graphics.TOP | Graphics.LEFT);
            g.setClip(202, 288,38, 8);
            g.drawImage(hitImages[12],240-(frameCounter % (168)), 288, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, 240, 320);
	    }
        // Pieces are stacked up from the bottom edge using the heights of hitImages[8] and [7], so
        // both must be loaded.
        g.drawImage(hitImages[7], 0, 320-hitImages[8].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(hitImages[11], 0, 320-hitImages[8].getHeight()-hitImages[7].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        // x/y pairs for each stage part
        int[] partCoords = new int[]{46, 77, 149, 87, 142, 129, 161, 207, 88, 275, 0, 206, 0, 123};
        // partCoords holds seven x/y pairs, so part above 6 is out of range.
        if(part>=0)
        g.drawImage(hitImages[part], partCoords[part<<1], partCoords[1+(part<<1)],	Graphics.TOP | Graphics.LEFT);

	}
	/**
	 * Phase 0 reveals the title from the bottom up, 20 px per frame, then starts the music and
	 * enters phase 1. Phase 2 grows a box out from (120,120), then hands over to screenState 30.
	 */
	public void drawTransition(Graphics g) {
	    if(_DD3 != CheckTable._BB[3])
	    	return;
		 if (cursor3 == 0) {

		      	// After 17 steps the clip is 340 px tall, so step 16 already covers the whole
		      	// screen.
		      	if (pageIndex < 17) {
                pageIndex++;
                g.setClip(0, 320 - pageIndex * 20, 240, pageIndex * 20);

                drawTiledBackground(g, 0);
                g.drawImage(iconImages[3],  4, 141, Graphics.BOTTOM | Graphics.LEFT);           
                for(int i=0;i<8;i++) {
                    g.drawImage(menuIcons[i],  buttonCoords[i<<1], buttonCoords[1+(i<<1)], Graphics.BOTTOM | Graphics.LEFT);    
                }
            	for (int row = 0; row < pageIndex; row++) {
                    for (int col = 0; col < 12; col++) {
                        // The leading edge alternates between tiles 12 and 13 on odd and even
                        // frames, which makes it flicker.
                        if (pageIndex % 2 == 0) {
                            g.drawImage(arrowImages[12], col * 20, 320-pageIndex*20, Graphics.TOP | Graphics.LEFT);
                        } else {
                        	g.drawImage(arrowImages[13], col * 20, 320-pageIndex*20, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            } else {
                pageIndex = 0;
                cursor3 = 1;
                try {
                    if (choice == 0) {
                        // player must be non-null whenever choice is 0. A MediaException is only
                        // printed, so the title still shows, without music.
                        player.setLoopCount(255);
                        player.start();
                    }
                } catch (MediaException e) {
                    e.printStackTrace();
                }

            }
        } else if (cursor3 == 1) {

        	drawTiledBackground(g, 0);
            g.drawImage(iconImages[3],  4, 141, Graphics.BOTTOM | Graphics.LEFT);           
            for(int i=0;i<8;i++) {
                g.drawImage(menuIcons[i],  buttonCoords[i<<1], buttonCoords[1+(i<<1)], Graphics.BOTTOM | Graphics.LEFT);    
            }
            g.drawImage(iconImages[4], 240 >> 1, 310,  Graphics.BOTTOM | Graphics.HCENTER);               	
            // The prompt shows while pageIndex % 6 is 0 to 2 and hides for the other three values.
            if ((pageIndex % 6) < 3) {
                g.drawImage(iconImages[5], 240 >> 1, 320-25, Graphics.BOTTOM | Graphics.HCENTER);              
            }
        } else if (cursor3 == 2) {
        	if (pageIndex < 13) {
        		pageIndex++;
                // The clip is centred on (120,120) and is 80 px taller than wide. At pageIndex 13
                // it spans x -10..250 and y -10..330, the full screen.
                g.setClip((240 >> 1)-pageIndex*10, (240 >> 1)-pageIndex*10, pageIndex*20,  pageIndex*20+80);

                drawStage(g,-1);

                for (int i = 0; i < 160; i++) {
                    g.drawLine(0, i << 1, 240, i << 1);
                }
                // Top and bottom borders; the bottom row sits pageIndex*20+60 px below the top
                // row.
                for (int col = 0; col < pageIndex; col++) {
                    if (pageIndex % 2 == 0) {
                        g.drawImage(arrowImages[12], (240 >> 1) - pageIndex * 10+col*20, (240 >> 1) - pageIndex * 10, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(arrowImages[12], (240 >> 1) - pageIndex * 10+col*20, (240 >> 1) - pageIndex * 10+pageIndex*20+60, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(arrowImages[13], (240 >> 1) - pageIndex * 10+col*20, (240 >> 1) - pageIndex * 10, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(arrowImages[13], (240 >> 1) - pageIndex * 10+col*20, (240 >> 1) - pageIndex * 10+pageIndex*20+60, Graphics.TOP | Graphics.LEFT);
                    }
                }
                // Left and right borders; pageIndex+3 tiles of 20 px span the extra 60 px of
                // height.
                for (int row = 0; row < pageIndex+3; row++) {
                    if (pageIndex % 2 == 0) {
                        g.drawImage(arrowImages[12], (240 >> 1) - pageIndex * 10,(240 >> 1) - pageIndex * 10+row*20, Graphics.TOP | Graphics.LEFT);
                       g.drawImage(arrowImages[12], (240 >> 1) - pageIndex * 10+pageIndex*20-20,(240 >> 1) - pageIndex * 10+row*20, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(arrowImages[13], (240 >> 1) - pageIndex * 10,(240 >> 1) - pageIndex * 10+row*20, Graphics.TOP | Graphics.LEFT);
                       g.drawImage(arrowImages[13], (240 >> 1) - pageIndex * 10+pageIndex*20-20,(240 >> 1) - pageIndex * 10+row*20, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else {
              screenState=30;

            }

        }
    }
	public void drawLoading(Graphics g) {
		if(_DD7 != CheckTable._BB[7])
			return;
		 drawStage(g,-1);
		for(int i=0;i<160;i++)
              {
			  	  g.drawLine(0, i*(pageIndex-24),240, i*(pageIndex-24));

              }

		drawOutlinedString2(g,"Đang nạp......",120,240,17,1269942,16777215);

    }

	public void drawButtons(Graphics g){
		if(_DD7 != CheckTable._BB[7])
			return;
		  drawTiledBackground(g, 1);
		  g.drawImage(menuIcons[5], 99, 260,  Graphics.BOTTOM | Graphics.LEFT);
          g.drawImage(menuIcons[6], 84, 296,  Graphics.BOTTOM | Graphics.LEFT);
		  g.drawImage(iconImages[1], 32, 260,  Graphics.BOTTOM | Graphics.LEFT); 
	}

  public void drawOptionsScreen(Graphics g) {
		if(_DD5 != CheckTable._BB[5])
			return;

		drawTiledBackground(g, 0);
		g.drawImage(menuIcons[2], 99, 260,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(menuIcons[7], 140, 282,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(iconImages[0], 30, 288,  Graphics.BOTTOM | Graphics.LEFT); 
	}

	public void drawRankScreen(Graphics g) {
		if(_DD6 != CheckTable._BB[6])
			return;

		drawTiledBackground(g, 2);
		g.drawImage(menuIcons[4], 46, 285,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(menuIcons[0], 136, 271,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(menuIcons[1], 72, 288,  Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(iconImages[2], 45, 213,  Graphics.TOP | Graphics.LEFT);
        g.drawImage(iconImages[6], 15, 243,  Graphics.TOP | Graphics.LEFT); 
	}
	/**
	 * Even phases 0, 2 and 4 are wipes that advance one step per paint; odd phases 1, 3 and 5 show
	 * the finished screen. Phase 0 wipes left to right, 2 top to bottom and 4 right to left.
	 */
	public void paintByState(Graphics g) {
		if(_DD0 != CheckTable._BB[0])
			return;
        switch (cursor3) {
            case 0: {
                // This runs before setClip, so the clip uses the incremented count. On the frame a
                // wipe ends, pageIndex is already 0, so that frame's clip is empty.
                advanceTransition();
                g.setClip(0, 0, pageIndex * 20, 320);
                drawButtons(g);
               for (int row = 0; row < pageIndex; row++) {
                    for (int col = 0; col < 16; col++) {
                        if (pageIndex % 2 == 0) {
                            g.drawImage(arrowImages[12], (pageIndex - 1) * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(arrowImages[13], (pageIndex - 1) * 20, col * 20, Graphics.TOP | Graphics.LEFT);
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
                g.setClip(0, 0, 240, pageIndex * 20);

                drawOptionsScreen(g);
                for (int row = 0; row < pageIndex; row++) {
                    for (int col = 0; col < 16; col++) {
                        if (pageIndex % 2 == 0) {
                            g.drawImage(arrowImages[12], col * 20, pageIndex * 20-20, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(arrowImages[13], col * 20, pageIndex * 20-20, Graphics.TOP | Graphics.LEFT);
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
                g.setClip(240-pageIndex * 20, 0, pageIndex * 20, 320);

                drawRankScreen(g);
                for (int row = 0; row < pageIndex; row++) {
                    for (int col = 0; col < 16; col++) {
                        if (pageIndex % 2 == 0) {
                            g.drawImage(arrowImages[12], 240-pageIndex * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(arrowImages[13], 240-pageIndex * 20, col * 20, Graphics.TOP | Graphics.LEFT);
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
     * odd ones included, resets pageIndex and moves to the next phase at once.
     */
    public void advanceTransition() {
    	if(_DD3 != CheckTable._BB[3])
    		return;
        if (pageIndex < 13 && (cursor3 == 0 || cursor3 == 4)) {
            pageIndex++;
        }else if(pageIndex < 17 && cursor3 == 2){
        	  pageIndex++;
        }
        else if (cursor3 == 6) {
            changeState(1);
        } else {
            pageIndex = 0;
            cursor3++;

            // Runs on every phase change, not only the first.
            loadResources(0, 1);

        }

    }
    /**
     * Two stacked options; cursor3 0 highlights the upper one and any other value the lower. The
     * highlighted panel is one unit wider and uses characterImages[1].
     */
    public void drawMainMenu(Graphics g){
    	if(_DD0 != CheckTable._BB[0])
    		return;
    	drawTiledBackground(g, 0);

        drawPanel(g,0,18,145*1+9,32,3);

   	    g.drawImage(characterImages[0][2], 53, 145+32, Graphics.BOTTOM | Graphics.LEFT);    
    if(cursor3==0){ 
    	drawPanel(g,1,18,145*1+43,13,2);
   	    g.drawImage(characterImages[1][0], 53, 145+62, Graphics.BOTTOM | Graphics.LEFT);    
   	    drawPanel(g,0,18,145*1+71,12,2);        
   	    g.drawImage(characterImages[0][1], 53, 145+90, Graphics.BOTTOM | Graphics.LEFT);
        }
    else {
    	drawPanel(g,0,18,145*1+43,12,2);
       	    g.drawImage(characterImages[0][0], 53, 145+62, Graphics.BOTTOM | Graphics.LEFT);    
       	    drawPanel(g,1,18,145*1+71,13,2);        
       	    g.drawImage(characterImages[1][1], 53, 145+90, Graphics.BOTTOM | Graphics.LEFT);
       }

       	    g.drawImage(menuIcons[3], 94, 145+140, Graphics.BOTTOM | Graphics.LEFT);    

    }
    /**
     * w and h are in 6 px units, and 2 units are added for the border; e.g. w 27, h 11 gives a
     * 174x78 px panel. Colour 0 uses the blue palette and any other value the pink one.
     */
    public void drawPanel(Graphics g,int color,int x,int y,int w,int h) {
       	if(_DD7 != CheckTable._BB[7])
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
       * Each part uses four tiles, arrowImages[4*part .. 4*part+3], in a 2x2 checker; parts 0..2
       * use 0..11, leaving 12 and 13 for wipe edges. row drives x (12*20 = 240) and col drives y
       * (16*20 = 320).
       */
      public void drawTiledBackground(Graphics g,int part) {
    	  if(_DD7 != CheckTable._BB[7])
    		  return;
          for (int row = 0; row < 12; row++) {
              for (int col = 0; col < 16; col++) {
                  if (row % 2 == 0) {
                      if (col % 2 == 0) {
                          g.drawImage(arrowImages[part<<2], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      } else {
                          g.drawImage(arrowImages[1+(part<<2)], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      }
                  } else {
                      if (col % 2 == 0) {
                          g.drawImage(arrowImages[2+(part<<2)], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      } else {
                          g.drawImage(arrowImages[3+(part<<2)], row * 20, col * 20, Graphics.TOP | Graphics.LEFT);
                      }
                  }
              }
          }
    }
	 /**
	  * Any exception in the body is printed and the rest of the frame is skipped.
	  */
	 public void drawGame(Graphics g) {
		 if(_DD3 != CheckTable._BB[3])
			 	return;
		try{
	        drawScene2(g);
	        drawResult(g);
	        // Combo value 0 draws nothing; value n selects comboImages[n-1]. Each pose holds for 3
	        // frames: phase 1 shows pose 1, phase 3 pose 2, phases 0 and 2 pose 0. Anchor 40 is
	        // BOTTOM|RIGHT.
	        if (charFaces[selectedSlot][6] > 0) {
	            if ((frameCounter / 3) % 4 == 1) {
	                g.drawImage(comboImages[charFaces[selectedSlot][6]-1][1], 180, 225, 40);
	            } else if ((frameCounter / 3) % 4 == 3) {
	                g.drawImage(comboImages[charFaces[selectedSlot][6]-1][2], 180, 225, 40);
	            } else {

	                g.drawImage(comboImages[charFaces[selectedSlot][6]-1][0], 180, 225, 40);
	            }
	        }
	        // The track is drawn only while neither done flag is set and deadline lies strictly
	        // between startTime2 and duration - lastTime.
	        if (!done[0] && !done[1] && deadline > startTime2 && deadline < duration - lastTime) {
	            drawTrack(g);
	        }

	        drawScore(g);
	        drawNumber(g, 240-8, 8, (long) hitCounts[0][0]);
	        drawBonusBanner(g);

	        g.setFont(announcements);

	        // The title shows when the remainder is 0 or negative. petStats[slot][0] indexes both
	        // songNames and scoreTable[0], so it must be 0..12.
	        if( petStats[selectedSlot][1]%3<=0) {
	        	 g.setColor(0x3C3C3C);
	             // The marquee moves 1 px left per frame and repeats every 100 + 25*length frames;
	             // e.g. "Listen" repeats every 250 frames. The dark copy is drawn first, 1 px
	             // right and down, as a shadow under the white text.
	             g.drawString(songNames[petStats[selectedSlot][0]]+"("+scoreTable[0][petStats[selectedSlot][0]]+"bpm)",240 - (frameCounter % (100 + songNames[petStats[selectedSlot][0]].length() * 25)) + 1, 240+78, Graphics.BOTTOM | Graphics.LEFT);
	             g.setColor(0xFFFFFF);
	             g.drawString(songNames[petStats[selectedSlot][0]]+"("+scoreTable[0][petStats[selectedSlot][0]]+"bpm)",240 - (frameCounter % (100 + songNames[petStats[selectedSlot][0]].length() * 25)), 240+77, Graphics.BOTTOM | Graphics.LEFT);
	        }

	        drawCountdown(g);

		}
        catch (Exception e) {
              System.out.println(e.toString()+"drawgame error");
        }
	 }

    /**
     * The tens digit picks a column (x 24, 84, 143, 203) and the units digit a row. Unit 3 uses
     * backgroundImages[6] shifted up-left, and -3, -13, -23, -33 use backgroundImages[5]. Any
     * other index draws nothing. Anchor 20 is TOP|LEFT.
     */
    public void drawNumberSprite(Graphics g, int index) {
    	if(_DD0 != CheckTable._BB[0])
    		return;

        switch (index) {
            case -33:{
            	g.drawImage(backgroundImages[5], 196, 61, 20);
                break;
            }
            case -23:{
            	g.drawImage(backgroundImages[5], 136, 56, 20);
                break;
            }
            case -13:{
            	g.drawImage(backgroundImages[5], 77, 56, 20);
                break;
            }
            case -3:{
            	g.drawImage(backgroundImages[5], 17, 61, 20);
                break;
            }
        	case 0:{
        		g.drawImage(backgroundImages[4], 24, 6, 20);
                break;
            }
            case 1:{
            	g.drawImage(backgroundImages[4], 24, 25, 20);
                break;
            }
            case 2:{
            	g.drawImage(backgroundImages[4], 24, 44, 20);
                break;
            }
            case 3:{
            	g.drawImage(backgroundImages[6], 19, 63, 20);
                break;
            }
            case 4:{
            	g.drawImage(backgroundImages[4], 24, 92, 20);
                break;
            }
            case 5:{
            	g.drawImage(backgroundImages[4], 24, 111, 20);
                break;
            }
            case 6:{
            	g.drawImage(backgroundImages[4], 24, 130, 20);
                break;
            }
            case 10:{
            	g.drawImage(backgroundImages[4], 84, 1, 20);
                break;
            }
            case 11:{
            	g.drawImage(backgroundImages[4], 84, 20, 20);
                break;
            }
            case 12:{
            	g.drawImage(backgroundImages[4], 84, 39, 20);
                break;
            }
            case 13:{
            	g.drawImage(backgroundImages[6], 79, 58, 20);
                break;
            }
            case 14:{
            	g.drawImage(backgroundImages[4], 84, 87, 20);
                break;
            }
            case 15:{
            	g.drawImage(backgroundImages[4], 84, 106, 20);
                break;
            }
            case 16:{
            	g.drawImage(backgroundImages[4], 84, 125, 20);
                break;
            }
            case 20:{
            	g.drawImage(backgroundImages[4], 143, 1, 20);
                break;
            }
            case 21:{
            	g.drawImage(backgroundImages[4], 143, 20, 20);
                break;
            }
            case 22:{
            	g.drawImage(backgroundImages[4], 143, 39, 20);
                break;
            }
            case 23:{
            	g.drawImage(backgroundImages[6], 138, 58, 20);
                break;
            }
            case 24:{
            	g.drawImage(backgroundImages[4], 143, 87, 20);
                break;
            }
            case 25:{
            	g.drawImage(backgroundImages[4], 143, 106, 20);
                break;
            }
            case 26:{
            	g.drawImage(backgroundImages[4], 143, 125, 20);
                break;
            }
            case 30:{
            	g.drawImage(backgroundImages[4], 203, 6, 20);
                break;
            }
            case 31:{
            	g.drawImage(backgroundImages[4], 203, 25, 20);
                break;
            }
            case 32:{
            	g.drawImage(backgroundImages[4], 203, 44, 20);
                break;
            }
            case 33:{
            	g.drawImage(backgroundImages[6], 198, 63, 20);
                break;
            }
            case 34:{
            	g.drawImage(backgroundImages[4], 203, 92, 20);
                break;
            }
            case 35:{
            	g.drawImage(backgroundImages[4], 203, 111, 20);
                break;
            }
            case 36:{
            	g.drawImage(backgroundImages[4], 203, 130, 20);
                break;
            }

            default:{
                break;
            }
        }
    }

}
