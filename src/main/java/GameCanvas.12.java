import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Main canvas: one touch handler driven by screenState, plus per-slot character data for three
 * save slots. Each method first compares one of the _DD fields with _B_B._BB and does nothing when
 * they differ.
 */
public class GameCanvas extends Canvas implements Runnable, GameConstants {
	public Display display;
	public Midlet midlet;
	public static int screenState;
	public int stage = 0;

	/**
	 * Indexed like slotStats by slot. Element [0] is passed to playSoundLooped when the game
	 * resumes.
	 */
	public int[][] petStats = new int[3][4];

	int selectedSlot = 0;
	int[][] slotStats = new int[3][4];// per slot: [0] score, [2] G-coin
	/**
	 * Per slot. [0] selects the price row, and [2]..[6] hold the worn item for shop category
	 * cursor3 as index cursor3 + 2.
	 */
	int[][] charFaces = new int[3][7];
	/**
	 * Per slot, one code per shop category. It starts as 0xF and each owned item adds a 4-bit
	 * nibble on the right, e.g. 0xF3 then 0xF35.
	 */
	int[][] wardrobe = new int[3][5];
	String[] slotNames = { "", "", "" };

	int frameCounter = 0;
	boolean finished = false;

	boolean running = true;
	int elapsed = 0;
	int cursor3 = 0;
	static long startTime;
	static long startTime2;

	static long deadline;
	AnimationData animData;
	int cursorIndex = 0;

	int[] equipped = new int[7];

	public boolean inputDone = false;
	int sortKey = 0;
	ShopItemRenderer avatarDrawer;
	int pageIndex = 0;
	String code = "";
	int choice = 0;
	boolean alertShown = false;
	String[] dialogLines = new String[2];
	static int keyCode;

	TextInputForm currentDialog;
	public static int _DD0 = 33837;
	public static int _DD1 = 33837;
	public static int _DD2 = 64578;
	public static int _DD3 = 24275;
	public static int _DD4 = 55889;
	public static int _DD5 = 41954;
	public static int _DD7 = 57143;

	/**
	 * Uses strict comparisons, so edges miss: the box (0,290,100,30) accepts x 1..99 and y
	 * 291..319 only.
	 */
	protected boolean hitRect(int touchX, int touchY, int boxX, int boxY,
			int boxWidth, int boxHeight) {
		if (_DD2 != _B_B._BB[2]) {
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
		if (_DD3 != _B_B._BB[3]) {
			return false;
		}

		return hitRect(touchX, touchY, 0, 290, 100, 30);
	}

	private boolean isBackTapped(int touchX, int touchY) {
		if (_DD0 != _B_B._BB[0]) {
			return false;
		}
		return hitRect(touchX, touchY, 140, 290, 100, 30);
	}

	public void pointerPressed(int touchX, int touchY) {
		if (_DD2 != _B_B._BB[2]) {
			return;
		}
		handleTap(touchX, touchY);
	}

	protected void handleTap(int touchX, int touchY) {

		if (_DD4 != _B_B._BB[4]) {
			return;
		}
		// While an alert is up, the first tap anywhere only dismisses it.
		if (hitRect(touchX, touchY, 0, 0, 240, 320)) {
			if (alertShown) {
				alertShown = false;
				return;
			}
		}
		// The first tap after finished is set restarts looping music, using track 4 on screen 11.
		// It skips screen 8 and screens 0, 15, -1 and 9.
		if (hitRect(touchX, touchY, 0, 0, 240, 320)) {
			if (finished && screenState != 8) {
				if (screenState == 11) {
					playSoundLooped(4, 255);
				} else if (screenState != 0 && screenState != 15
						&& screenState != -1 && screenState != 9) {
					playSoundLooped(0, 255);
				}
				finished = false;
			}
		}

		switch (screenState) {
		case -1:
			if (hitRect(touchX, touchY, 18, 188, 84, 24)) {
				cursor3 = 0;
			}
			if (hitRect(touchX, touchY, 18, 216, 84, 24)) {
				cursor3 = 1;
				return;
			} else {
				if (isConfirmTapped(touchX, touchY)) {
					choice = cursor3;
					cursor3 = 0;
					changeState(0);
					return;
				} else {
					return;
				}
			}

		case 0:
			return;
		case 1:
			if (hitRect(touchX, touchY, 0, 0, 240, 320)) {
				if (cursor3 == 1) {
					pageIndex = 0;
					cursor3 = 2;
				}
			}
			return;
		case 2:
			// The hit areas are tested in order, so where they overlap the last match wins.
			if (hitRect(touchX, touchY, 92, 80, 63, 109)) {
				cursor3 = 0;
			}
			if (hitRect(touchX, touchY, 154, 95, 39, 48)) {
				cursor3 = 1;
			}
			if (hitRect(touchX, touchY, 176, 148, 53, 70)) {
				cursor3 = 2;
			}
			if (hitRect(touchX, touchY, 207, 215, 32, 60)) {
				cursor3 = 3;
			}
			if (hitRect(touchX, touchY, 89, 266, 59, 24)) {
				cursor3 = 4;
			}
			if (hitRect(touchX, touchY, 0, 211, 53, 79)) {
				cursor3 = 5;
			}
			if (hitRect(touchX, touchY, 0, 142, 81, 71)) {
				cursor3 = 6;
			} else if (isConfirmTapped(touchX, touchY)) {
				switch (cursor3) {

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
					cursor3 = i;
					continue;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (cursor3 == 0) {
					changeState(11);
				} else if (cursor3 == 1) {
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
					cursor3 = i;
			}
			if (isConfirmTapped(touchX, touchY)) {
				choice = cursor3;
				// choice is the music switch, where 1 means silent. It is also set on screen -1
				// and toggled on screen 9.
				if (choice == 1) {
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
					cursor3 = i;
			}
			if (isBackTapped(touchX, touchY)) {
				changeState(2);
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (cursor3 == 0) {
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
					cursor3 = i;
					continue;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {

				if (cursor3 == 0) {
					playSoundLooped(petStats[selectedSlot][0], 1);
					startTime = System.currentTimeMillis();
					screenState = 8;
				}

				else if (cursor3 == 1) {
					// Toggles the music switch and then resumes like option 0.
					if (choice == 0) {
						choice = 1;
					} else {
						choice = 0;
					}
					playSoundLooped(petStats[selectedSlot][0], 1);
					startTime = System.currentTimeMillis();
					screenState = 8;
				} else if (cursor3 == 2) {
					initGame();
					screenState = 8;
				}

				else {
					changeState(2);
				}

			}
			if (isBackTapped(touchX, touchY)) {
				playSoundLooped(petStats[selectedSlot][0], 1);
				startTime = System.currentTimeMillis();
				screenState = 8;
				return;
			} else {
				return;
			}

		case 10:
			for (int i = 0; i < 3; i++) {
				if (hitRect(touchX, touchY, 34, 25 + 90 * i, 174, 78)) {
					cursor3 = i;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (slotNames[cursor3].equals("")) {
					selectedSlot = cursor3;
					System.out.println(selectedSlot);
					changeState(14);
				} else {
					selectedSlot = cursor3;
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
			// Stages 4 and 10 advance only on a tap after sortKey has reached 1. Stage 10 also
			// needs frameCounter between 29 and 36.
			if (stage == 4) {
				if (sortKey == 1
						&& hitRect(touchX, touchY, 0, 0, 240, 320)) {
					sortKey = 0;
					frameCounter = 0;
					stage = stage + 1;
				}
				return;
			}
			if (stage == 10) {
				if (sortKey == 1) {
					if (frameCounter > 28 && frameCounter < 37
							&& hitRect(touchX, touchY, 0, 0, 240, 320)) {
						sortKey = 0;
						frameCounter = 0;
						stage = stage + 1;
						return;
					}
					sortKey = 0;
				}
				return;
			}
			if (hitRect(touchX, touchY, 0, 0, 240, 320)) {
				if (inputDone) {
					sortKey = 0;
					frameCounter = 0;
					// Once past stage 10, elapsed picks where the sequence exits: 14 goes to
					// screen 18, 3 goes to screen 3, and any other value stays here.
					if (stage < 11) {
						stage = stage + 1;
					} else if (elapsed == 14) {
						changeState(18);
					} else if (elapsed == 3) {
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
					if (sortKey > -1) {
						sortKey = sortKey + 1;
					}
					break;
				case 7:
					// Same timing window as stage 10. Tapping outside it toggles sortKey between 0
					// and 1.
					if (sortKey == 0 && frameCounter > 28
							&& frameCounter < 37) {
						sortKey = 0;
						stage = stage + 1;
					} else if (sortKey == 0) {
						++sortKey;
					} else if (sortKey == 1) {
						sortKey = 0;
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
					cursor3 = i;
				}
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (slotNames[cursor3].equals("")) {
					dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng v\u00e0o \u0111\u01b0\u1ee3c";
					dialogLines[1] = "";
					alertShown = true;
				} else {
					selectedSlot = cursor3;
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
					if (code == "") {
						changeState(28);
					} else {

						// Packs charFaces[0..5] into 4-bit fields, e.g. {1,2,3,4,5,6} gives
						// 0x654321 = 6636321. Values above 15 would spill into the next field, and
						// [6] is not packed.
						int charFace = charFaces[selectedSlot][0]
								| (charFaces[selectedSlot][1] << 4) |

								(charFaces[selectedSlot][2] << 8)
								| (charFaces[selectedSlot][3] << 12)
								| (charFaces[selectedSlot][4] << 16)
								| (charFaces[selectedSlot][5] << 20);
						// Submission text: name|score|0|packed faces|code.
						String s = slotNames[selectedSlot] + "|"
								+ slotStats[selectedSlot][0] + "|" + 0 + "|"
								+ charFace + "|" + code;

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
					cursor3 = i;
				}
			}
			if (hitRect(touchX, touchY, 116, 250, 78, 24)) {
				cursor3 = 7;
			}
			if (hitRect(touchX, touchY, 116, 283, 78, 24)) {

				cursor3 = 8;
			}
			if (isConfirmTapped(touchX, touchY)) {
				switch (cursor3) {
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
						wardrobe[selectedSlot][2] = charFaces[selectedSlot][5] | 0xf0;
						wardrobe[selectedSlot][3] = charFaces[selectedSlot][4] | 0xf0;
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
				if (cursor3 == 0) {
					cursor3 = 1;
				} else {
					cursor3 = 0;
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
					cursor3 = i;
			}
			if (isConfirmTapped(touchX, touchY)) {
				if (slotNames[cursor3].equals("")) {
					dialogLines[0] = "Slot tr\u1ed1ng, kh\u00f4ng x\u00f3a \u0111\u01b0\u1ee3c";
					dialogLines[1] = "";
					alertShown = true;
				} else {
					selectedSlot = cursor3;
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
					cursor3 = i;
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
				for (int i = 0; i < petStats[selectedSlot].length; i++) {
					petStats[selectedSlot][i] = 0;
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
				if (splitDigits(wardrobe[selectedSlot][cursor3]).length > cursorIndex) {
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
					cursor3 = i;
				}
			}

			if (isConfirmTapped(touchX, touchY)) {
				if (cursor3 == 0) {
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
				// Try-on only: writes equipped, not charFaces. The pet category (cursor3 4) is
				// stored one higher than cursorIndex.
				if (cursor3 < 4) {
					equipped[cursor3 + 2] = cursorIndex;
				} else {
					equipped[cursor3 + 2] = cursorIndex + 1;
				}
				screenState = 21;
			} else if (hitRect(touchX, touchY, 120, 160, 40, 30)) {
				// The marker reaching the top nibble means five items follow it, e.g. 0xF12345, so
				// the list is full.
				if (wardrobe[selectedSlot][cursor3] >= 0xf00000) {
					alertShown = true;

					dialogLines[0] = "\u8863\u6a71\u5df2\u6ee1";
					dialogLines[1] = "\u8bf7\u5148\u5220\u9664\u4e0d\u8981\u7684\u8863\u7269";
					screenState = 21;
				} else if (hasItem(cursorIndex)) {
					if (cursor3 == 4) {
						dialogLines[0] = "\u60a8\u5df2\u7ecf\u62e5\u6709\u8be5\u5ba0\u7269";
						dialogLines[1] = "Kh\u00f4ng c\u1ea7n mua l\u1ea7n n\u1eefa";
					} else {
						dialogLines[0] = "B\u1ea1n \u0111\u00e3 c\u00f3 \u0111\u1ed3 n\u00e0y";
						dialogLines[1] = "Kh\u00f4ng c\u1ea7n mua l\u1ea7n n\u1eefa";
					}
					alertShown = true;
					screenState = 21;
				} else if (slotStats[selectedSlot][2] >= itemPrices[charFaces[selectedSlot][0]][cursorIndex
						+ (cursor3 << 2)]) {
					slotStats[selectedSlot][2] -= itemPrices[charFaces[selectedSlot][0]][cursorIndex
							+ (cursor3 << 2)];
					if (cursor3 < 4) {
						// Appends the item as a new low nibble. cursorIndex must stay within
						// 0..15.
						wardrobe[selectedSlot][cursor3] = (wardrobe[selectedSlot][cursor3] << 4)
								| cursorIndex;
					} else {
						wardrobe[selectedSlot][cursor3] = (wardrobe[selectedSlot][cursor3] << 4)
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

				int[] intWardrobe = splitDigits(wardrobe[selectedSlot][cursor3]);
				if (cursor3 < 4) {
					charFaces[selectedSlot][cursor3 + 2] = intWardrobe[cursorIndex];
				} else {
					// The pet is stored one higher than its list value, as on screen 24.
					charFaces[selectedSlot][cursor3 + 2] = intWardrobe[cursorIndex] + 1;
				}
				screenState = 22;
			} else if (hitRect(touchX, touchY, 120, 160, 40, 30)) {
				if (cursor3 < 4) {
					int[] intWardrobe1 = splitDigits(wardrobe[selectedSlot][cursor3]);
					// An item equal to the one currently worn in that category cannot be
					// discarded.
					if (intWardrobe1[cursorIndex] != charFaces[selectedSlot][cursor3 + 2]) {
						// rebuild the wardrobe code without the discarded item
						int newCode = 0x0000000f;

						// Re-appends every kept entry after a fresh 0xF marker, e.g. {3,5,7}
						// without index 1 gives 0xF37.
						for (int i = 0; i < intWardrobe1.length; i++) {
							if (i != cursorIndex) {
								newCode = (newCode << 4)
										| intWardrobe1[i];
							}
						}
						wardrobe[selectedSlot][cursor3] = newCode;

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
					if (code.length() >= 11 && code.charAt(0) == '1')
					{

						int charFace = (charFaces[selectedSlot][0])
								| (charFaces[selectedSlot][1] << 4) |

								(charFaces[selectedSlot][2] << 8)
								| (charFaces[selectedSlot][3] << 12)
								| (charFaces[selectedSlot][4] << 16)
								| (charFaces[selectedSlot][5] << 20);
						String s = slotNames[selectedSlot] + "|"
								+ slotStats[selectedSlot][0] + "|" + 0 + "|"
								+ charFace + "|" + code;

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
					code = "";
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
	 * Looks in the wardrobe of the selected slot for category cursor3 only. The parameter hides
	 * the code field.
	 */
	public boolean hasItem(int code) {
		if (_DD3 != _B_B._BB[3]) {
			return false;
		}
		int[] intWardrobe = splitDigits(wardrobe[selectedSlot][cursor3]);
		for (int i = 0; i < intWardrobe.length; i++) {
			if (intWardrobe[i] == code) {
				return true;
			}
		}
		return false;
	}

	public void exitGame() {
		if (_DD1 != _B_B._BB[1]) {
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
		((MIDlet) this.midlet).notifyDestroyed();
	}

	public void setCommand(int command) {
		if (_DD5 != _B_B._BB[5]) {
			return;
		}
		if (command == 6) {
			hideNotify();
			return;
		}
		// Commands other than 6 are stored in keyCode only while deadline is later than
		// startTime2. Otherwise they are dropped.
		if (deadline > startTime2) {
			GameCanvas.keyCode = command;
		}
	}

	protected void drawOutlinedString(Graphics g, String text, int x, int y,
			int flags, int outlineColor, int textColor) {
		if (_DD7 != _B_B._BB[7]) {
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

}
