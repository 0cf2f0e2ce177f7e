/**
 * The values that the guard fields of GameCanvas, AnimationData and ShopItemRenderer are compared
 * with before their methods run: entry i belongs to guard i.
 */
public class CheckTable {
    public static final int[] values = {33837, 33837, 64578, 24275, 55889, 41954, 13872, 57143,
            11234, 63440, 10576, 12773, 51598, 24819, 24104, 20867};
}
