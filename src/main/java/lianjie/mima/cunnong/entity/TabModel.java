/*
 * Holds the fixed table of five tabs, each made of four drawable resource ids, and hands the same
 * list to every caller. A tab's position in the list is its tab index. The tests read entry
 * position % 5 for the wheel item at an adapter position and compare its ids with what the screen
 * shows.
 */
package lianjie.mima.cunnong.entity;

import java.util.Arrays;
import java.util.List;

import lianjie.mima.cunnong.R;

/**
 * One tab of the wheel: its big icon, the screen's background, and the wheel item's selected and
 * normal icon.
 */
public class TabModel {
    // In the order of the pages in MainActivity.initFragments.
    private static final List<TabModel> LIST = Arrays.asList(
            new TabModel(R.drawable.ic_account, R.drawable.bg_account, R.drawable.sel_account, R.drawable.nor_account),
            new TabModel(R.drawable.ic_remote, R.drawable.bg_remote, R.drawable.sel_remote, R.drawable.nor_remote),
            new TabModel(R.drawable.ic_camera, R.drawable.bg_camera, R.drawable.sel_camera, R.drawable.nor_camera),
            new TabModel(R.drawable.ic_home, R.drawable.bg_home, R.drawable.sel_home, R.drawable.nor_home),
            new TabModel(R.drawable.ic_setting, R.drawable.bg_setting, R.drawable.sel_setting, R.drawable.nor_setting));

    private final int icicon;
    private final int bgic;
    private final int selic;
    private final int noric;

    public TabModel(int icicon, int bgic, int selic, int noric) {
        this.icicon = icicon;
        this.bgic = bgic;
        this.selic = selic;
        this.noric = noric;
    }

    /**
     * Returns the shared fixed-size list from Arrays.asList: set works on it, but add and remove
     * throw.
     */
    public static List<TabModel> getlist() {
        return LIST;
    }

    public int getIcicon() {
        return icicon;
    }

    public int getBgic() {
        return bgic;
    }

    public int getSelic() {
        return selic;
    }

    public int getNoric() {
        return noric;
    }
}
