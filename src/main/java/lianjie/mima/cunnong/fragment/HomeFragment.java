/*
 * The home page: a fragment that only inflates its layout through BaseUiFragment.
 */
package lianjie.mima.cunnong.fragment;

import lianjie.mima.cunnong.R;
import lianjie.mima.cunnong.ui.BaseUiFragment;

public class HomeFragment extends BaseUiFragment {
    public HomeFragment() {
        super(R.layout.fragment_home);
    }
}
