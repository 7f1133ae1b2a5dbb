/*
 * Main screen built around a vertical RecyclerView that acts as an endless wheel of tab icons. The
 * selected wheel item drives a five-page ViewPager, the header icon and the page background.
 * initViews waits for the first global layout to measure the list, then initRecyclerView attaches
 * ArcAdapter, jumps to a middle position and snaps it to the centre. A touch sets userScrolling.
 * When a scroll that followed a touch comes to rest, the idle callback picks the item nearest the
 * centre line and centerItem scrolls to it. Any wheel position maps to a page through position %
 * 5.
 */
package lianjie.mima.cunnong;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

import java.util.ArrayList;
import java.util.List;

import lianjie.mima.cunnong.core.BaseActivity;
import lianjie.mima.cunnong.core.Constants;
import lianjie.mima.cunnong.core.StatusBarHelper;
import lianjie.mima.cunnong.entity.TabModel;
import lianjie.mima.cunnong.fragment.AccountFrament;
import lianjie.mima.cunnong.fragment.CameraFrament;
import lianjie.mima.cunnong.fragment.HomeFragment;
import lianjie.mima.cunnong.fragment.RemoteFrament;
import lianjie.mima.cunnong.fragment.SettingFragment;
import lianjie.mima.cunnong.ui.BaseUiFragment;
import lianjie.mima.cunnong.util.CenterUtil;
import lianjie.mima.cunnong.util.DensityUtil;
import lianjie.mima.cunnong.view.MatrixTranslateLayout;

public class MainActivity extends BaseActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.ic_icon)
    ImageView icIcon;
    @BindView(R.id.allbg)
    QMUIWindowInsetLayout allbg;

    private ArcAdapter adapter;

    // RecyclerView边缘有的空item数量
    private int edgeCount = 0;
    //中心点高度
    private int centerY;
    //是否是用户滑动
    private boolean userScrolling = false;

    /**
     * Reused for each snap; it holds the index of each checked item and its distance from centerY.
     */
    private List<CenterUtil.Distance> scrollCandidates = new ArrayList<>();

    private DecelerateInterpolator interpolator = new DecelerateInterpolator();
    private ArrayList<BaseUiFragment> fragments;
    /**
     * 装载Item
     */
    private void initRecyclerView() {
        adapter = new ArcAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Snapping happens only once scrolling has fully stopped, not while the list is
                // still moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager l = ((LinearLayoutManager) view.getLayoutManager());
                    int firstIndex = l.findFirstVisibleItemPosition();
                    int lastIndex = l.findLastVisibleItemPosition();
                    Log.i("ccb", "onScrollStateChanged:首个item: "
                            + firstIndex + "  末尾item:" + lastIndex + "   是否需要移动：" + userScrolling);
                    if (userScrolling) {
                        userScrolling = false;
                        // Middle of the visible range. For example, first 10 and last 16 gives 10
                        // + 6 / 2 = 13.
                        int center = firstIndex + (lastIndex - firstIndex) / 2;
                        scrollCandidates.clear();
                        // When center is 0, the loop is skipped, because candidate -1 would be
                        // checked.
                        if (center != 0) {
                            // 获取当前中心点
                            for (int candidate = center - 1; candidate < center + 2; candidate++) {
                                View childView =
                                        view.getLayoutManager().findViewByPosition(candidate);
                                int viewCenter = childView.getTop() + childView.getHeight() / 2;
                                scrollCandidates.add(new CenterUtil.Distance(candidate, Math.abs(centerY - viewCenter)));
                            }
                            center = CenterUtil.nearest(scrollCandidates).index;
                        }

                        centerItem(center);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Invalidates each visible child on every scroll step so they redraw while the
                // list moves.
                for (int i = 0; i < view.getChildCount(); i++) {
                    view.getChildAt(i).invalidate();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 是否能滑动recyclerView
                userScrolling = true;
                // Returning false leaves the event to RecyclerView, so the list still scrolls
                // normally after the flag is set.
                return false;
            }
        });

        // 滑动recyclerView到最中间位置
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                centerItem(1073741822);
            }
        }, 100);

        // 1073741822 is just under Integer.MAX_VALUE / 2, so the wheel can scroll far in either
        // direction. Because 1073741822 % 5 = 2, the third fragment is the first one shown.
        recyclerView.scrollToPosition(1073741822);
    }



    private void initFragments(){
        fragments = new ArrayList<BaseUiFragment>();
        fragments.add(new AccountFrament());
        fragments.add(new RemoteFrament());
        fragments.add(new CameraFrament());

        fragments.add(new HomeFragment());
        fragments.add(new SettingFragment());

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),fragments));
        // Paging by swipe is disabled, so pages change only through centerItem.
        viewPager.setSwipeable(false);
    }

    /**
     * 将指定的索引移动到中心
     *
     * @param position
     */
    private void centerItem(int position) {
        // Clamps position into [edgeCount, itemCount - edgeCount - 1]. With itemCount
        // Integer.MAX_VALUE and edgeCount 3, the upper bound is 2147483643.
        if (position < edgeCount) {
            position = edgeCount;
        }
        if (position >= adapter.getItemCount() - edgeCount - 1) {
            position = adapter.getItemCount() - edgeCount - 1;
        }
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // The view is null if the position is not laid out yet. The pager, icon and background
        // below are updated before that check, so they change even when no scroll follows.
        View v = layoutManager.findViewByPosition(position);
        Log.i("ccb", "滑动后中间View的索引: " + position);

        //修改内容页面
        viewPager.setCurrentItem(position%5,false);
        icIcon.setImageResource(TabModel.getlist().get(position%5).getIcicon());
        allbg.setBackgroundResource(TabModel.getlist().get(position%5).getBgic());


        if (v == null) {
            return;
        }
        int h = v.getHeight() / 2;
        int top = v.getTop();
        // Distance from the item's midpoint to the centre line. For example, centerY 500, top 420
        // and height 120 give 420 - 500 + 60 = -20, so the list scrolls back 20 px and the
        // midpoint lands on 500.
        int move = top - centerY + h;
        Log.i("ccb", "\n居中位置距离顶部距离: " + centerY
                + "\n当前居中控件距离顶部距离: " + top
                + "\n当前居中控件的一半高度: " + h
                + "\n滑动后再次移动距离: " + move);

        // 最中间位置移动剩下距离，使得在中间
        recyclerView.smoothScrollBy(0, move, interpolator);
        // notifyDataSetChanged inside setSelectedIndex rebinds every visible item, so only this
        // position shows the selected icon.
        adapter.setSelectedIndex(position);
    }

    /**
     * 初始化Banner
     */
    private void initBanner(){
        if (Constants.bannerHidden) {
            return;
        }

        // In banner mode 2, the StatusBarHelper singleton is attached to this activity and
        // disabled before the banner is shown.
        if (Constants.bannerMode == 2) {
            StatusBarHelper helper = StatusBarHelper.getInstance();
            helper.attach(this);
            helper.setEnabled(false);
        }
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }


    /**
     * Reports Integer.MAX_VALUE items so the wheel seems endless; each position only chooses
     * between the selected and normal icon of TabModel entry position % 5.
     */
    class ArcAdapter extends RecyclerView.Adapter<ArcAdapter.ArcViewHolder> {

        /**
         * -1 matches no position, so every item shows its normal icon until the first centerItem
         * call.
         */
        private int selectedIndex = -1;

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public ArcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_arc, parent, false);
            return new ArcViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ArcViewHolder holder, final int position) {
            ((MatrixTranslateLayout) holder.itemView).setParentHeight(recyclerView.getHeight());

            // Only the position centerItem last chose gets the selected icon. Two positions with
            // the same remainder mod 5 still differ here.
            if (selectedIndex == position) {
                int index=position%5;
                holder.icon.setImageResource(TabModel.getlist().get(index).getSelic());
            } else {
                int index=position%5;
                holder.icon.setImageResource(TabModel.getlist().get(index).getNoric());
            }


            // Tapping an item centres that exact position and switches to its page.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    centerItem(position);
                }
            });

        }

        class ArcViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;

            public ArcViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.image);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {

        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        initFragments();
        initBanner();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // On API 16 and later, removing the listener after the first call means the
                    // measurement and initRecyclerView run only once.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                centerY = recyclerView.getHeight() / 2;
                int itemHeight = DensityUtil.dp2px(context,78.0F);
                // For example, a 1600 px list with 234 px items (78 dp at 3x) gives (1600 / 234 +
                // 1) / 2 = (6 + 1) / 2 = 3.
                edgeCount = (recyclerView.getHeight() / itemHeight + 1) / 2;
                initRecyclerView();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through MainActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Serves the fixed fragment list by index. Its five entries line up with the position % 5
     * values centerItem passes to setCurrentItem.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<BaseUiFragment> fragments;
        public TabPagerAdapter(FragmentManager fm,List<BaseUiFragment> fragments) {
            super(fm);
            this.fragments=fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            return  fragments.get(position);
        }
    }
}
