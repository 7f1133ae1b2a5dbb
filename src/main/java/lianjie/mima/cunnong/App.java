/*
 * Sets up the process-wide application object: it keeps a static reference to itself, starts the
 * UI, database, city-list and analytics libraries in onCreate, and offers a download-folder path
 * and a toast helper that any thread can call.
 */
package lianjie.mima.cunnong;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import lianjie.mima.cunnong.core.Constants;
import lianjie.mima.cunnong.util.SdkInit;
import lianjie.mima.cunnong.util.StringUtils;

import org.litepal.LitePal;

public class App extends Application
{
    /**
     * Holds the running Application so static code can reach a Context; it stays null until
     * onCreate assigns it.
     */
    private static App instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the library initialisers run, so getContext() already returns this
        // object if any of them calls it.
        instance = this;
        QMUISwipeBackActivityManager.init(this);
        SdkInit.init(this);
        LitePal.initialize(this);
        CityListLoader.getInstance().loadCityData(this);
        //预初始化
        UMConfigure.preInit(this, Constants.UMENG_KEY, App.this.getString(R.string.channel));
    }

    public static App getContext(){
        return instance;
    }

    public String getDownloadPath(){
        // The path is the public Downloads directory plus a sub-folder named after the app label;
        // this method does not create that folder.
        String path= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+getText(R.string.app_name);
        System.out.println(StringUtils.format(path));
        return path;
    }
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // by the time the initialisers in onCreate run.
        MultiDex.install(this);
    }

    public void showToast(String msg) {
        // The Handler is bound to the main looper, so showToast can be called from a background
        // thread and the Toast is still created on the UI thread; the empty message with code 0
        // only triggers handleMessage.
        Handler handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);

                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

            }
        };
        handler.sendEmptyMessage(0);
    }


}
