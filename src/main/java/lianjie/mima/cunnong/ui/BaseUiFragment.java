/*
 * Passes its layout id to Fragment's constructor, so the default onCreateView inflates that
 * layout.
 */
package lianjie.mima.cunnong.ui;

import androidx.fragment.app.Fragment;

/** A page of the main screen, showing the layout it is given. */
public class BaseUiFragment extends Fragment {
    public BaseUiFragment(int layoutId) {
        super(layoutId);
    }
}
