import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, GameConstants{
	public Image[] backgroundImages;
	public Image[] arrowIcons;
	public Image[][] comboImages;
	public Image[] countdownImages;

	public int[][] petStats = new int[3][4];
	int selectedSlot = 0;

	int[][] slotStats = new int[3][4];
	int[][] charFaces = new int[3][7];
	int[][] wardrobe = new int[3][5];
	String[] slotNames = {"","",""};
	TextInputForm avatar;
	int frameCounter = 0;
	int cursor3 = 0;

	static long startTime;
	static int[][] counts;

	int itemCount = 0;
	int[][] hitCounts = {{0, 0}, {0, 0}, {0, 0}};
	int cursor = 0;
	int[] equipped = new int[7];
	ShopItemRenderer avatarDrawer;

	// Integrity values compared against Guard.keys before drawing
	public static int guardKey0 = 33837;
	public static int guardKey1 = 33837;
	public static int guardKey6 = 13872;

	private void drawStatsPanel(Graphics g)
	{
		// Each panel checks its own Guard.keys entry and draws nothing on a mismatch.
		if(guardKey1 != Guard.keys[1]) return;
		// Anchor 0x14 is TOP|LEFT. 0x11 is TOP|HCENTER and 0x21 is BOTTOM|HCENTER.
		g.drawImage(backgroundImages[0], 0, 0, 0x14);
		g.drawImage(backgroundImages[1], 0, 80, 0x14);
		g.drawImage(backgroundImages[2], 0, 160, 0x14);
		g.drawImage(backgroundImages[3], 0, 240, 0x14);

		g.setFont(FONT_SMALL);

		g.setColor(0);
		// Black lines on every even row from 0 to 318 cover the 320-pixel-high screen.
		for(int k=0;k<160;k++)
			g.drawLine(0, (((k<<1))), 240, (((k<<1))));

		int li3 = 1;

		String [] names = {slotNames[selectedSlot],"舞者1","菜单2"};

		// idx gives the row order as indices 0-2 into hitCounts, names and counts.
		int[] idx = sortedOrder(hitCounts[0][0], hitCounts[1][0], hitCounts[2][0]);

		// Three ranked rows appear only when petStats[selectedSlot][1] exceeds 2. Otherwise there
		// is one row for the selected slot.
		if(petStats[selectedSlot][1]>2)
		{
			li3=3;
			if(cursor3==0)
			{
				drawPanel(g, 0, 0, 40, 39, 38);
				g.setFont(FONT_SMALL);	 
				g.setColor(0x1774DB);
				g.fillRoundRect(2, 73, 238 , 174, 16, 16);
				g.drawImage(arrowIcons[3], 120, 73 - 6, 0x21);
				for(int k=0;k<li3;k++)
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
					g.setClip(0, 0, 240, 320);

					g.setColor(0x0A2E57);
					g.fillRoundRect(89, 82 + k*67, 78, 25, 4, 4);
					g.setColor(0xFFFFFF);
					g.drawString(names[idx[k]], 128, 82 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(89, 109 + k*67, 78, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, levelOf(hitCounts[idx[k]][0])+"", 128, 109 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(170, 82 + k*67, 66, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, hitCounts[idx[k]][0]+"", 204, 82 + k*67+2, 0x11);

					g.setColor(0x0A2E57);
					g.fillRoundRect(170, 109 + k*67, 66, 25, 4, 4);
					g.setColor(0xFFFFFF);
					drawNumberText(g, hitCounts[idx[k]][1]+"", 204, 109 + k*67+2, 0x11);
				}
				g.drawImage(arrowIcons[8], 220, 290, 20|4);
			}
			else
			{
				g.setFont(FONT_SMALL);	 
				drawPanel(g, 0, -6, 40, 39, 38);
				g.setFont(FONT_SMALL);	           
				g.setColor(0x1774DB);
				g.fillRoundRect(-8, 73, 238, 174, 16, 16);    
				
				g.drawImage(arrowIcons[4], 120, 67, 0x21);
				for(int k=0;k<li3;k++)
				{
					drawPanel(g, 0, -6, 76+k*67, 38, 9);
					// Six count cells per row, 30 px wide and 36 px apart.
					for(int z=0;z<6;z++)
					{
						g.setColor(0x0A2E57);
						g.fillRoundRect(10+36*z, 92+k*67, 30, 30, 4, 4);
						g.setColor(0xFFFFFF);
						drawNumberText(g, counts[idx[k]][z]+"", 10+36*z+15, 92+k*67+3, 0x11);
					}
				}
				g.drawImage(arrowIcons[9], 20, 290, 20);
			}
		}
		else
		{
			if(cursor3==0)
			{
				drawPanel(g, 0, 0, 40, 39, 38);
				g.setFont(FONT_SMALL);	 
				g.setColor(0x1774DB);
				g.fillRoundRect(2, 73, 238 , 174, 16, 16);
				g.drawImage(arrowIcons[3], 120, 73 - 6, 0x21);
				for(int k=0;k<li3;k++)
				{
					drawPanel(g, 0, 6, 76+k*67, 38, 9);
					g.setColor(0x0A2E57);
					g.fillRoundRect(13, 82 + k*67, 35, 52, 4, 4);
					g.drawImage(countdownImages[4-k], 30, 82 + k*67+13, 0x11);

					g.fillRoundRect(51, 82 + k*67, 35, 52, 4, 4);
					g.setClip(51, 82 + k*67, 35, 52);
					avatarDrawer.drawCharacter(g, charFaces[selectedSlot], 51, 82 + k*67);
					g.setClip(0, 0, 240, 320);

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
			   
				g.drawImage(arrowIcons[8], 220, 290, 20|4);
			}
			else
			{
				g.setFont(FONT_SMALL);	 
				drawPanel(g, 0, -6, 40, 39, 38);
				g.setFont(FONT_SMALL);	           
				g.setColor(0x1774DB);
				g.fillRoundRect(-8, 73, 238, 174, 16, 16);    
				
				g.drawImage(arrowIcons[4], 120, 67, 0x21);
				for(int k=0;k<li3;k++)
				{
					drawPanel(g, 0, -6, 76+k*67, 38, 9);
					for(int z=0;z<6;z++)
					{
						g.setColor(0x0A2E57);
						g.fillRoundRect(10+36*z, 92+k*67, 30, 30, 4, 4);
						g.setColor(0xFFFFFF);
						// With a single row, counts[0] is always shown.
						drawNumberText(g, counts[0][z]+"", 10+36*z+15, 92+k*67+3, 0x11);
					}
				}

				g.drawImage(arrowIcons[9], 20, 290, 20);
			}
		}
	}

	// Draws each digit from the digit strip image, centred on cx
	private void drawNumberText(Graphics g, String s, int cx, int cy, int mode)
	{
		if(guardKey1 != Guard.keys[1]) return;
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
			g.drawImage(arrowIcons[5], cx - ((len/2)-k)*6 - Integer.parseInt(arr[k]+"")*5, cy + 8, 20);
			// Restore the full 240x320 clip so later draws are not cut to the digit window.
			g.setClip(0, 0, 240, 320);
		}
		
	}

	private void drawInfoPanel(Graphics g)
	{
	    if(guardKey6 != Guard.keys[6]) return;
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
	           g.drawImage(comboImages[charFaces[selectedSlot][6]-1][1], 72, 132, 40);
	       else if(frameCounter/3%4 == 3)
	           g.drawImage(comboImages[charFaces[selectedSlot][6]-1][2], 72, 132, 40);
	       else 
	       	   g.drawImage(comboImages[charFaces[selectedSlot][6]-1][0], 72, 132, 40);
	   	}

	   	drawPanel(g, 0, -6, 150, 12, 25);

	   	drawOutlinedString2(g, "Tên: ", 2, 163, 20, 0x1360B6, 16777215);
	   	drawOutlinedString2(g, slotNames[selectedSlot], 2, 188, 20, 0x1360B6, 16777215);    
	   	drawOutlinedString2(g, "Thứ hạng:", 2, 213, 20, 0x1360B6, 16777215);
	   	drawOutlinedString2(g, "Cấp "+levelOf(slotStats[selectedSlot][0]), 2, 238, 20, 0x1360B6, 16777215);
		drawOutlinedString2(g, "G-coin: ", 2, 263, 20, 0x1360B6, 16777215);  
		drawOutlinedString2(g, ""+slotStats[selectedSlot][2], 2, 288, 20, 0x1360B6, 16777215);

		drawPanel(g, 0, 90, 10, 26, 48);
			
		g.setColor(0x1774DB);
		g.fillRoundRect(98, 38, 150, 257, 8, 8);
		
		// Pairs of x offset and width for tabs 0-4, so cursor3 must stay within 0-4. Example:
		// cursor3 2 highlights from x 156, 30 wide.
		int[] C ={0, 28,
				28, 30,
				58, 30,
				88, 25,
				113, 30};

		g.fillRoundRect(98 + C[cursor3<<1], 18, C[(cursor3<<1)+1], 50, 4, 4);	

		g.drawImage(arrowIcons[0], 98, 20, 0x14);

		// Tab 4 lists four combo rows, shifted 20 px down, with names and prices from itemNames[2]
		// and itemPrices[2].
		if(cursor3 == 4)
		{
			for(int k=0;k<4;k++)
			{
				if(cursor == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k+20, 21, 6);
					// wardrobe[selectedSlot][cursor3] packs item numbers as nibbles. Rows past the
					// unpacked count show the "Vị trí" placeholder.
					if(splitDigits(wardrobe[selectedSlot][cursor3]).length > k)
					{
						int rel = splitDigits(wardrobe[selectedSlot][cursor3])[k];

						g.setColor(0xEBA5F6);
						g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k+20, 40, 40);
						
						g.drawImage(comboImages[rel][0], 126, 50 + 52*k+20, 0x11);
						
			            g.setClip(0, 0, 240, 320);
						drawOutlinedString2(g, itemNames[2][rel],  150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
						drawOutlinedString2(g, itemPrices[2][rel]+"",  150, 90 + 52*k+20, 0x24, 0xA633A9, 16777215);
					}
					else
					{
						drawOutlinedString2(g, "Vị trí", 150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
					}
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k+20, 21, 6);
					if(splitDigits(wardrobe[selectedSlot][cursor3]).length > k)
					{

						int rel = splitDigits(wardrobe[selectedSlot][cursor3])[k];
						
						g.setColor(0x73C4F0);
						g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k+20, 40, 40);

						g.drawImage(comboImages[rel][0], 126, 50 + 52*k+20, 0x11);

			            g.setClip(0, 0, 240, 320);
						drawOutlinedString2(g, itemNames[2][rel],  150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
						drawOutlinedString2(g,  itemPrices[2][rel]+"",  150, 90 + 52*k+20, 0x24, 0x1360B6, 16777215);
					}
					else
					{
						drawOutlinedString2(g, "Vị trí", 150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
					}

			    }
			}
		}

		if(cursor3 < 4)
		{
			// Five rows, 52 px apart. The row at cursor is drawn in pink with purple text.
			for(int k=0;k<5;k++)
			{
				if(cursor == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k, 21, 6);
					if(splitDigits(wardrobe[selectedSlot][cursor3]).length > k)
					{
						int rel = splitDigits(wardrobe[selectedSlot][cursor3])[k];

						g.setColor(0xEBA5F6);
						g.fillRoundRect(106, 50 + 52*k, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k, 40, 40);
						
						avatarDrawer.drawPart(
							g, cursor3, rel, 116, 58 + 52*k, charFaces[selectedSlot]);
						
			            g.setClip(0, 0, 240, 320);
						// Each category takes 16 entries of the itemNames row picked by
						// charFaces[selectedSlot][0], so item rel of tab cursor3 sits at rel +
						// cursor3*16.
						drawOutlinedString2(g, itemNames[charFaces[selectedSlot][0]][
							rel + cursor3*16],  150, 50 + 52*k, 0x14, 0xA633A9, 16777215);
						drawOutlinedString2(g, itemPrices[charFaces[selectedSlot][0]][
							rel + cursor3*16]+"",  150, 90 + 52*k, 0x24, 0xA633A9, 16777215);
					}
					else
					{
						drawOutlinedString2(g, "Vị trí", 150, 50 + 52*k, 0x14, 0xA633A9, 16777215);
					}
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k, 21, 6);
					if(splitDigits(wardrobe[selectedSlot][cursor3]).length > k)
					{

						int rel = splitDigits(wardrobe[selectedSlot][cursor3])[k];
						
						g.setColor(0x73C4F0);
						g.fillRoundRect(106, 50 + 52*k, 40, 40, 8, 8);
						g.setClip(106, 50 + 52*k, 40, 40);
						
						avatarDrawer.drawPart(
							g, cursor3, rel, 116, 58 + 52*k, charFaces[selectedSlot]);
						
			            g.setClip(0, 0, 240, 320);
						drawOutlinedString2(g, itemNames[charFaces[selectedSlot][0]][
							rel + cursor3*16],  150, 50 + 52*k, 0x14, 0x1360B6, 16777215);
						drawOutlinedString2(g,  itemPrices[charFaces[selectedSlot][0]][
							rel + cursor3*16]+"",  150, 90 + 52*k, 0x24, 0x1360B6, 16777215);
					}
					else
					{
						drawOutlinedString2(g, "Vị trí", 150, 50 + 52*k, 0x14, 0x1360B6, 16777215);
					}
			    }
			}
		}	
	}

    // Unpacks 4-bit values, most significant first; the highest nibble is not included
    public int[] splitDigits(int value)
    {    
    	// On a guard mismatch this returns null, not an array.
    	if(guardKey1 != Guard.keys[1]) return null;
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

	private void drawEquipPanel(Graphics g)
	{
		if(guardKey0 != Guard.keys[0]) return;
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
	           g.drawImage(comboImages[equipped[6]-1][1], 72, 132, 40);
	       else if(frameCounter/3%4 == 3)
	           g.drawImage(comboImages[equipped[6]-1][2], 72, 132, 40);
	       else 
	       	   g.drawImage(comboImages[equipped[6]-1][0], 72, 132, 40);
	   	}

	   	drawPanel(g, 0, -6, 150, 12, 25);

	   	drawOutlinedString2(g, "Tên: ", 2, 163, 20, 0x1360B6, 16777215);
	   	drawOutlinedString2(g, slotNames[selectedSlot], 2, 188, 20, 0x1360B6, 16777215);    
	   	drawOutlinedString2(g, "Thứ hạng:", 2, 213, 20, 0x1360B6, 16777215);
	   	drawOutlinedString2(g, "Cấp "+levelOf(slotStats[selectedSlot][0]), 2, 238, 20, 0x1360B6, 16777215);
		drawOutlinedString2(g, "G-coin: ", 2, 263, 20, 0x1360B6, 16777215);  
		drawOutlinedString2(g, ""+slotStats[selectedSlot][2], 2, 288, 20, 0x1360B6, 16777215);

		drawPanel(g, 0, 90, 10, 26, 48);
			
		g.setColor(0x1774DB);
		g.fillRoundRect(98, 38, 150, 257, 8, 8);
		
		int[] C ={0, 28,
				28, 30,
				58, 30,
				88, 25,
				113, 30};

		g.fillRoundRect(98 + C[cursor3<<1], 18, C[(cursor3<<1)+1], 50, 4, 4);	

		g.drawImage(arrowIcons[0], 98, 20, 0x14);

		if(cursor3 == 4)
		{
			// One row per 12 items, capped at 4. Example: itemCount 10 gives 12/12+1 = 2 rows, and
			// itemCount 46 or more gives 4.
			int li3 = (itemCount+2<3*16?(itemCount+2)/12+1:4);

			for(int k=0;k<li3;k++)
			{
				if(cursor == k)
				{
					drawPanel(g, 1, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0xEBA5F6);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);
						
					g.drawImage(comboImages[k][0], 126, 50 + 52*k+20, 0x11);
						
		            g.setClip(0, 0, 240, 320);
					drawOutlinedString2(g, itemNames[2][k],  150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
					drawOutlinedString2(g, itemPrices[2][k]+"",  150, 90 + 52*k+20, 0x24, 0xA633A9, 16777215);
					
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0x73C4F0);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);

					g.drawImage(comboImages[k][0], 126, 50 + 52*k+20, 0x11);

		            g.setClip(0, 0, 240, 320);
					drawOutlinedString2(g, itemNames[2][k],  150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
					drawOutlinedString2(g,  itemPrices[2][k]+"",  150, 90 + 52*k+20, 0x24, 0x1360B6, 16777215);
				}
			}
		}

		if(cursor3 < 4)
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
						g, cursor3, cursor+k, 116, 58 + 52*k+20, charFaces[selectedSlot]);
					
		            g.setClip(0, 0, 240, 320);
					drawOutlinedString2(g, itemNames[charFaces[selectedSlot][0]][
						(k+cursor)%16 + cursor3*16],  150, 50 + 52*k+20, 0x14, 0xA633A9, 16777215);
					drawOutlinedString2(g, itemPrices[charFaces[selectedSlot][0]][
						(k+cursor)%16 + cursor3*16]+"",  150, 90 + 52*k+20, 0x24, 0xA633A9, 16777215);
				}
				else
				{
					drawPanel(g, 0, 102, 46 + 52*k+20, 21, 6);

					g.setColor(0x73C4F0);
					g.fillRoundRect(106, 50 + 52*k+20, 40, 40, 8, 8);
					g.setClip(106, 50 + 52*k+20, 40, 40);

					avatarDrawer.drawPart(
						g, cursor3, (k+cursor)%16, 116, 58 + 52*k+20, charFaces[selectedSlot]);

		            g.setClip(0, 0, 240, 320);
					drawOutlinedString2(g, itemNames[charFaces[selectedSlot][0]][
						(k+cursor)%16 + cursor3*16],  150, 50 + 52*k+20, 0x14, 0x1360B6, 16777215);
					drawOutlinedString2(g,  itemPrices[charFaces[selectedSlot][0]][
						(k+cursor)%16 + cursor3*16]+"",  150, 90 + 52*k+20, 0x24, 0x1360B6, 16777215);
			    }
			}


			// Both arrows bob 2 px over a 6-frame cycle, moving toward the list during the first 2
			// frames.
			if(frameCounter%6 < 2)
				g.drawImage(
			      arrowIcons[1], 175, 58, 0x21);
			else
				g.drawImage(
			      arrowIcons[1], 175, 56, 0x21);

			if(frameCounter%6 < 2)
				g.drawImage(
			      arrowIcons[2], 175, 288, 0x21);
			else
				g.drawImage(
			      arrowIcons[2], 175, 290, 0x21);
		}	

	}

}
