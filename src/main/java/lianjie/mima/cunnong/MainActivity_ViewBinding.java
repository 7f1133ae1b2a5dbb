/*
 * Binder that ButterKnife generates for MainActivity. The constructor looks up each annotated view
 * by id in the given root and casts it to the field's type. unbind clears those fields again.
 */
package lianjie.mima.cunnong;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity activity, View view) {
    this.target = activity;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change without a matching field change fails at bind time.
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    activity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    activity.icIcon = Utils.findRequiredViewAsType(view, R.id.ic_icon, "field 'icIcon'", ImageView.class);
    activity.bannerView2 = Utils.findRequiredViewAsType(view, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    activity.allbg = Utils.findRequiredViewAsType(view, R.id.allbg, "field 'allbg'", QMUIWindowInsetLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target reference is cleared first and the local copy is used to null each view field, so
    // after unbind neither side holds the other's views.
    this.target = null;
    target.viewPager = null;
    target.bannerView = null;
    target.recyclerView = null;
    target.icIcon = null;
    target.bannerView2 = null;
    target.allbg = null;
  }
}
