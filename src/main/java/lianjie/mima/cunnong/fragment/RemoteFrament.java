/*
 * The remote page: a fragment that only inflates its layout through BaseUiFragment.
 */
package lianjie.mima.cunnong.fragment;

import lianjie.mima.cunnong.R;
import lianjie.mima.cunnong.ui.BaseUiFragment;

public class RemoteFrament extends BaseUiFragment {
    public RemoteFrament() {
        super(R.layout.fragment_remote);
    }
}
