/*
 * Base screen for the app's activities. onCreate keeps the activity as context and inflates the
 * subclass's layout. onPostCreate then calls the subclass's initViews, so views bound in the
 * subclass's own onCreate are ready by then. showBanner asks the ad SDK to fill two containers.
 */
package lianjie.mima.cunnong.core;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import adsdk.BannerAdSdk;

public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate, which binds the views.
        initViews();
    }

    protected void showBanner(FrameLayout bannerView, ViewGroup bannerView2) {
        BannerAdSdk.showBanner(bannerView);
        BannerAdSdk.showBanner(bannerView2);
    }
}
