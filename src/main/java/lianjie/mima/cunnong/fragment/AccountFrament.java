/*
 * The account page: a fragment that only inflates its layout through BaseUiFragment.
 */
package lianjie.mima.cunnong.fragment;

import lianjie.mima.cunnong.R;
import lianjie.mima.cunnong.ui.BaseUiFragment;

public class AccountFrament extends BaseUiFragment {
    public AccountFrament() {
        super(R.layout.fragment_account);
    }
}
