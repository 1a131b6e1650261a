/*
 * Application object that starts LitePal, the image loader and the X5 web core, and keeps a stack
 * of open BaseActivity screens. Activities are pushed when opened and removed with pop. backTo,
 * backToLogin and exit finish screens from the top of that stack down. The static instance is set
 * in onCreate and cleared in exit, just before the process is killed. The class also builds image
 * display options and opens a share panel for a course.
 */
package com.gensee.app;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zaltarex.hep.R;
import com.gensee.amc.LoginActivity;
import com.gensee.entity.BaseCourse;
import com.gensee.utils.HepFileUtil;
import com.gensee.utils.HepStringUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Stack;

import org.litepal.LitePalApplication;


public class HEPApp extends LitePalApplication implements IAppController{
    private final static String TAG = "HEPApp";
    /**
     * Open screens, with the most recently pushed one on top. push, pop, backTo, backToLogin and
     * exit all change it.
     */
    private Stack<BaseActivity> appActivities;
    /**
     * getIns returns null before onCreate has run and after exit.
     */
    private static HEPApp ins;
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	Log.d("HEPApp", "WL_DEBUG onConfigurationChanged");
    }


	@Override
    public void onCreate() {
        super.onCreate();
        // The stack must exist before any activity pushes itself.
        appActivities = new Stack<BaseActivity>();
        MessageHandler.initErrMsgHandler();
        HEPApp.ins = this;
        // The image loader is set up here once, with the library's default settings, before any
        // image is shown.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.e(TAG, " onViewInitFinished " + isX5Core);
            }
        };
        // Loading of the X5 core starts here and finishes later. The callback only logs whether it
        // succeeded.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
    
    public boolean isStackActivityEmpty(){
    	return appActivities.isEmpty();
    }
    
    @Override
    public void restartApp() {
        // Delegates to exit, which kills the process, so nothing is started again here.
        this.exit() ;
    }

    private void initImgConfiger() {
        StorageUtils.getCacheDirectory(this);
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .imageDownloader(new BaseImageDownloader(this)).imageDecoder(new BaseImageDecoder())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
    }

    public static HEPApp getIns() {
        return ins;
    }
    
    /**
     * Null returns null. If the activity is on top, it is popped. Otherwise it is removed from
     * wherever it sits, and null comes back if it was not in the stack at all. peek throws
     * EmptyStackException when the stack is empty.
     */
    protected BaseActivity pop(BaseActivity activity) {
    	if (activity == null) {
    		return null;
    	}
    	
    	BaseActivity topActivity = appActivities.peek();
    	if (activity.equals(topActivity)) {
    		return appActivities.pop();
    	}
    	
    	return delete(activity);
    }

    protected BaseActivity push(BaseActivity activity) {
        return appActivities.push(activity);
    }
    
    private BaseActivity delete(BaseActivity activity) {
    	return appActivities.remove(activity) ? activity : null;
    }
    
    /**
     * Returns null, and finishes nothing, if the target is not in the stack. Example: for a stack
     * A, B, C with target A, C and then B are finished, and A is returned.
     */
    public BaseActivity backTo(BaseActivity baseActivity) {
    	if (baseActivity == null || !appActivities.contains(baseActivity)) {
    		return null;
    	}
    	
    	// Pops and finishes the activities above the target, which then is on top.
    	while (!baseActivity.equals(appActivities.peek())) {
    		appActivities.pop().finish(false);
    	}
    	
    	return baseActivity;
    }

    /**
     * 
     * 退到登录界面
     */
    public void backToLogin() {
        
        BaseActivity baseActivity = null;
        
        // Pops and finishes from the top until a LoginActivity is on top, which stays in the
        // stack. If there is none, the stack is emptied.
        while (!appActivities.isEmpty()) {
        	baseActivity = appActivities.peek();
        	if (baseActivity instanceof LoginActivity) {
        		break;
        	}
        	
        	baseActivity = appActivities.pop();
        	baseActivity.finish(false);
        }
        
        // This is only true when the loop stopped at a LoginActivity. If the stack emptied, the
        // variable holds the last finished screen, and onBackLogin is not called.
        if (baseActivity instanceof LoginActivity) {
        	((LoginActivity)baseActivity).onBackLogin();
        }
    }

    /**
     * 退出app
     */
    public void exit() {
        //直到把所有activity都退掉
        while (!appActivities.isEmpty()) {
            // Screens are finished from the top down before the instance is cleared and the
            // process is killed.
            appActivities.pop().finish(false);
        }
        this.appActivities.clear();
        HEPApp.ins = null;
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 居中显示头像
     * 
     * @param defaultImgResID
     * @return
     */
    public DisplayImageOptions getRectOptions(int defaultImgResID) {
        // The same resource is used for a failed load, an empty URI and the placeholder shown
        // while loading. RGB_565 uses 2 bytes per pixel instead of 4.
        return new DisplayImageOptions.Builder().showImageOnFail(defaultImgResID)
                .showImageForEmptyUri(defaultImgResID).showStubImage(defaultImgResID).cacheInMemory()
                .resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * 圆角显示头像
     * 
     * @param radius
     * @param defaultImgResID
     * @return
     */
    public DisplayImageOptions getCornerOptions(int radius, int defaultImgResID) {
        // Same settings as getRectOptions, except that the bitmap is drawn with corners rounded by
        // radius.
        return new DisplayImageOptions.Builder().showImageOnFail(defaultImgResID)
                .showImageForEmptyUri(defaultImgResID).showStubImage(defaultImgResID).cacheInMemory()
                .resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /**
     * 清空缓存，在修改头像后需要清空，否则头像变化不会显示
     */
    public void clearCache() {
        // Only the in-memory cache is cleared.
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void share(BaseCourse baseCourse) {
	if (baseCourse == null) {
	    GenseeToast.showCenter(this, R.string.shared_fail_invalid_addr, Toast.LENGTH_SHORT);
	    return;
	}

	String shareUrl = baseCourse.getShareUrl();
	// An empty URL and the literal text "null" are both treated as missing, and a toast is shown
	// instead of the share panel.
	if (HepStringUtil.isEmpty(shareUrl) || "null".equals(shareUrl)) {
	    GenseeToast.showCenter(this, R.string.shared_fail_invalid_addr, Toast.LENGTH_SHORT);
	    return;
	}

	shareUrl = shareUrl.replaceFirst("Http", "http");

	OnekeyShare oks = new OnekeyShare();
	oks.disableSSOWhenAuthorize();

	oks.setTitle(getString(R.string.share));

	oks.setTitleUrl(shareUrl);

	// The text joins the app name, a colon, the course title, a space and the URL.
	String text = getString(R.string.hep) + ":" + (baseCourse == null ? "" : baseCourse.getTitle()) + " " + shareUrl;
	oks.setText(text);

	// The logo is attached only when external storage is present. The file's existence is not
	// checked.
	if (HepFileUtil.haveSdcard()) {
	    String imagePath = HepFileUtil.HEP_IMG + "/user_center_logo.png";
	    oks.setImagePath(imagePath);
	}

	oks.setUrl(shareUrl);

	oks.setComment("nice!");
	oks.setSite(getString(R.string.app_name));

	oks.setSiteUrl("http://www.courseportal.example/");

	// The panel is opened from the application context, not from an activity.
	oks.show(this);
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	Log.d("HEPApp", "WL_DEBUG onLowMemory");
    }
    
    @Override
    public void onTerminate() {
    	super.onTerminate();
    	Log.d("HEPApp", "WL_DEBUG onTerminate");
    }
    
    /**
     * onLowMemory, onTerminate and onTrimMemory only call the framework version and log.
     */
    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
    	super.onTrimMemory(level);
    	Log.d("HEPApp", "WL_DEBUG onTrimMemory");
    }
}
