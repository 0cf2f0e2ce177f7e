import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that draws number sprites for the current mode and step. Drawing happens in paint2, and
 * all of its input comes from the static fields mode and startCount.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {
	int[][] slotStats = new int[3][4];
	boolean running = true;
	/**
	 * This is static, so every instance of this canvas reads the same step. Each mode family
	 * accepts a different range: modes 0, 3 and 6 handle 1..23 in their inner switch, modes 1, 4
	 * and 7 take any value, and modes 2, 5 and 8 handle 0..11.
	 */
	static int startCount;
	/**
	 * Only 0..8 draw anything. The outer switch has no default, so any other value leaves the
	 * screen untouched by paint2.
	 */
	static int mode;
	/**
	 * This is public, static and not final. Changing it, or changing CheckTable.checkValues[7],
	 * makes paint2 return early in every mode.
	 */
	public static int gate = 57143;
	
	/**
	 * Sprite ids are written as tens*10 + units, with units 0..6. Some calls pass the negated id.
	 * Within a branch, call order matters because later sprites are painted over earlier ones
	 * where they overlap.
	 */
	public void paint2(Graphics g) {
		
		// Draw nothing unless the gate value matches the check table
		if (gate!=CheckTable.checkValues[7])
			return;
		
		switch (mode) {
		case 0:
			// Only steps 5, 11, 15 and 21 get the positive 3, 13, 23, 33 row. Every other step
			// gets the negated row, including steps the inner switch does not handle.
			if (startCount!=5&&startCount!=11&&startCount!=15&&startCount!=21) {
				drawNumberSprite(g, -3);
				drawNumberSprite(g, -13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, -33);
				} else {
					drawNumberSprite(g, 3);
					drawNumberSprite(g, 13);
					drawNumberSprite(g, 23);
					drawNumberSprite(g, 33);
				}
			// Cases pair step n with step 24 - n and draw the same set, for example 1 with 23, 9
			// and 10 with 14 and 15, and 12 alone. From 1 to 6 the units 6, 5, 4, 2 and 1 are
			// added one at a time. Step 7 swaps unit 6 for unit 0. Steps 8 to 12 then drop 5, 4, 2
			// and 1 in turn. Unit 3 is never drawn here, because the row above covers it. Step 0,
			// negative steps and steps above 23 match no case, so only that row appears.
			switch (startCount) {
			case 1:
			case 23:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				break;
				
			case 2:
			case 22:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				break;
				
			case 3:
			case 4:
			case 20:
			case 21:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				break;

			case 5:
			case 19:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				break;
			case 6:
			case 18:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 7:
			case 17:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 8:
			case 16:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 9:
			case 10:
			case 14:
			case 15:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 11:
			case 13:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;
				
			case 12:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				break;

			}
			break;
			
			
		case 1:
			// The step is split into a tens part every 7 steps and a unit 0..6. For example, step
			// 6 gives 6, step 10 gives 1*10+3 = 13 and step 24 gives 3*10+3 = 33. Steps from 28 up
			// give tens of 4 or more, which none of the fixed rows use.
			drawNumberSprite(g, (startCount/7)*10+startCount%7);
			
			// Steps 3, 10, 17 and 24 are exactly the steps whose computed id ends in 3 (3, 13, 23,
			// 33). Each of these branches also draws the negated copy of that same id, next to the
			// three remaining ids of the row.
			if (startCount==3) {
				drawNumberSprite(g, -3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
			} else if (startCount==10) {
				drawNumberSprite(g, 3);
				drawNumberSprite(g, -13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
			} else if (startCount==17) {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 33);
			} else if (startCount==24) {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, -33);
				drawNumberSprite(g, 3);
			} else {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 33);
			}
			break;
			
		case 2:
			// Steps 0 to 3 remove 3, 13, 23 and 33 from the front, one per step. Steps 4 to 11
			// draw partial rows where one id is negated. Any step outside 0..11 matches no case
			// and draws nothing in this mode.
			switch (startCount) {
			case 0:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 1:
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
				
			case 2:
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
				
			case 3:
				drawNumberSprite(g, 33);
				break;
				
			case 4:
				// Step 4 draws only the negated 3, and step 5 adds 3 back beside the negated 13.
				drawNumberSprite(g, -3);
				break;
				
			case 5:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, -13);
				break;
			case 6:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				break;
			case 7:
				// Steps 7 to 11 move the negated id along the row (-23, -3, -13, -23, -33) while
				// the leading ids drop away.
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 33);
				break;
			case 8:
				drawNumberSprite(g, -3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 9:
				drawNumberSprite(g, -13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 10:
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 33);
				break;
			case 11:
				drawNumberSprite(g, -33);
				break;
				
			}
			break;
			
		// This is the same drawing as mode 0. Edit modes 0, 3 and 6 together, or the three modes
		// will show different sprites for the same step.
		case 3:
			if (startCount!=5&&startCount!=11&&startCount!=15&&startCount!=21) {
				drawNumberSprite(g, -3);
				drawNumberSprite(g, -13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, -33);
				} else {
					drawNumberSprite(g, 3);
					drawNumberSprite(g, 13);
					drawNumberSprite(g, 23);
					drawNumberSprite(g, 33);
				}
			switch (startCount) {
			case 1:
			case 23:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				break;
				
			case 2:
			case 22:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				break;
				
			case 3:
			case 4:
			case 20:
			case 21:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				break;

			case 5:
			case 19:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				break;
			case 6:
			case 18:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 7:
			case 17:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 8:
			case 16:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 9:
			case 10:
			case 14:
			case 15:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 11:
			case 13:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;
				
			case 12:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				break;

			}
			break;
			
		case 4:
			// This is the same drawing as mode 1, including the step split and the special steps
			// 3, 10, 17 and 24. Keep it in step with modes 1 and 7.
			drawNumberSprite(g, (startCount/7)*10+startCount%7);
			
			if (startCount==3) {
				drawNumberSprite(g, -3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
			} else if (startCount==10) {
				drawNumberSprite(g, 3);
				drawNumberSprite(g, -13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
			} else if (startCount==17) {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 33);
			} else if (startCount==24) {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, -33);
				drawNumberSprite(g, 3);
			} else {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 33);
			}
			break;
			
		case 5:
			// This is the same drawing as mode 2, with steps limited to 0..11. Keep it in step
			// with modes 2 and 8.
			switch (startCount) {
			case 0:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 1:
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
				
			case 2:
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
				
			case 3:
				drawNumberSprite(g, 33);
				break;
				
			case 4:
				drawNumberSprite(g, -3);
				break;
				
			case 5:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, -13);
				break;
			case 6:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				break;
			case 7:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 33);
				break;
			case 8:
				drawNumberSprite(g, -3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 9:
				drawNumberSprite(g, -13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 10:
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 33);
				break;
			case 11:
				drawNumberSprite(g, -33);
				break;
				
			}
			break;
			
		case 6:
			// This is the third copy of the mode 0 drawing. A change to any copy has to be
			// repeated here.
			if (startCount!=5&&startCount!=11&&startCount!=15&&startCount!=21) {
				drawNumberSprite(g, -3);
				drawNumberSprite(g, -13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, -33);
				} else {
					drawNumberSprite(g, 3);
					drawNumberSprite(g, 13);
					drawNumberSprite(g, 23);
					drawNumberSprite(g, 33);
				}
			switch (startCount) {
			case 1:
			case 23:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				break;
				
			case 2:
			case 22:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				break;
				
			case 3:
			case 4:
			case 20:
			case 21:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				break;

			case 5:
			case 19:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				break;
			case 6:
			case 18:
				drawNumberSprite(g, 6);
				drawNumberSprite(g, 16);
				drawNumberSprite(g, 26);
				drawNumberSprite(g, 36);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 7:
			case 17:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 5);
				drawNumberSprite(g, 15);
				drawNumberSprite(g, 25);
				drawNumberSprite(g, 35);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 8:
			case 16:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 4);
				drawNumberSprite(g, 14);
				drawNumberSprite(g, 24);
				drawNumberSprite(g, 34);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 9:
			case 10:
			case 14:
			case 15:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 2);
				drawNumberSprite(g, 12);
				drawNumberSprite(g, 22);
				drawNumberSprite(g, 32);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;

			case 11:
			case 13:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				drawNumberSprite(g, 1);
				drawNumberSprite(g, 11);
				drawNumberSprite(g, 21);
				drawNumberSprite(g, 31);
				break;
				
			case 12:
				drawNumberSprite(g, 0);
				drawNumberSprite(g, 10);
				drawNumberSprite(g, 20);
				drawNumberSprite(g, 30);
				break;

			}
			break;
			
			
		case 7:
			// This is the third copy of the mode 1 drawing. The computed sprite is always drawn
			// before the row.
			drawNumberSprite(g, (startCount/7)*10+startCount%7);
			
			if (startCount==3) {
				drawNumberSprite(g, -3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
			} else if (startCount==10) {
				drawNumberSprite(g, 3);
				drawNumberSprite(g, -13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
			} else if (startCount==17) {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 33);
			} else if (startCount==24) {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, -33);
				drawNumberSprite(g, 3);
			} else {
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 33);
			}
			break;
			
		case 8:
			// This is the third copy of the mode 2 drawing. Steps outside 0..11 draw nothing.
			switch (startCount) {
			case 0:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 1:
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
				
			case 2:
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
				
			case 3:
				drawNumberSprite(g, 33);
				break;
				
			case 4:
				drawNumberSprite(g, -3);
				break;
				
			case 5:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, -13);
				break;
			case 6:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				break;
			case 7:
				drawNumberSprite(g, 3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 33);
				break;
			case 8:
				drawNumberSprite(g, -3);
				drawNumberSprite(g, 13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 9:
				drawNumberSprite(g, -13);
				drawNumberSprite(g, 23);
				drawNumberSprite(g, 33);
				break;
			case 10:
				drawNumberSprite(g, -23);
				drawNumberSprite(g, 33);
				break;
			case 11:
				drawNumberSprite(g, -33);
				break;
				
			}
			break;
					
		}
	}
}
