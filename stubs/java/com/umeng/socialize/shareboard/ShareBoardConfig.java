// Stand-in for the Umeng social SDK: look of the share board. The stand-in board is a plain
// dialog list, so the item shape is not used.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
