/*
 * Shows one book for reading: it takes a BookList from the launching intent, reloads it from the
 * database, binds a PageWidget to the shared PageFactory singleton and opens the book there.
 * Touches, seek bar drags and the settings dialog all call into that factory. The factory reports
 * progress back through a PageEvent callback that is posted to a Handler; this moves the seek bar
 * and, at a chapter's page end, may start chapter-end ads and a bookmark prompt. A DelayUtils loop
 * re-checks banner and feed-ad rules, and battery and clock broadcasts refresh the page footer.
 * initListener relies on the views, mSettingDialog and pageFactory assigned in initData, and
 * onDestroy releases the receiver, the timer callback and the factory state.
 */
package com.ralrelix.reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.base.mclibrary.utils.currency.DateUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.gyf.immersionbar.ImmersionBar;
import com.ralrelix.reader.base.BaseActivity;
import com.ralrelix.reader.db.BookCatalogue;
import com.ralrelix.reader.db.BookList;
import com.ralrelix.reader.db.BookMarks;
import com.ralrelix.reader.dialog.BookMarkDialog;
import com.ralrelix.reader.dialog.ConfimDialog;
import com.ralrelix.reader.dialog.SettingTwoDialog;
import com.ralrelix.reader.util.ADRecordUtils;
import com.ralrelix.reader.util.AdManager;
import com.ralrelix.reader.util.BrightnessUtil;
import com.ralrelix.reader.util.DelayUtils;
import com.ralrelix.reader.util.PageFactory;
import com.ralrelix.reader.util.SPUtils;
import com.ralrelix.reader.util.TRPage;
import com.ralrelix.reader.view.PageWidget;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.RewardAdManager;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.litepal.crud.DataSupport;

public class ReadTwoActivity  extends BaseActivity implements View.OnClickListener{
	
	// log标签
	private static final String TAG = "ReadActivity";
	/**
	 * Intent key written by openBook and read back in initData; the value travels as a
	 * Serializable and is cast back to BookList.
	 */
	private static final String EXTRA_BOOK = "bookList";
	// ui
	private PageWidget bookpage;
	private SettingTwoDialog mSettingDialog;
	private TextView tv_progress, tv_pre, tv_next, tv_directory, tv_dayornight, tv_pagemode, tv_setting, tvTitle;
	private SeekBar sb_progress;
	private RelativeLayout rl_progress,rl_bottom;
	private LinearLayout bookpop_bottom;
	private LinearLayout llTitle;
	private View statusBar;
	private ImageView ivBack;
	private LinearLayout ll_read_mode;
	/**
	 * True while the title bar and bottom menu are shown; while true, prePage and nextPage return
	 * false so swipes do not turn pages.
	 */
	private Boolean isShow=false;
	// 控制变量
	private Config config;
	private BookList bookList;
	private int screenWidth, screenHeight;
	private WindowManager.LayoutParams lp;
	/**
	 * Local copy of the config day/night flag, set by initDayOrNight and flipped by
	 * changeDayOrNight.
	 */
	private Boolean mDayOrNight;
	TTNativeExpressAd mTTBannerViewAd;
	// 翻页
	private PageFactory pageFactory;

	//电量广播接受者
	private BroadcastReceiver myReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The battery level extra defaults to 0 when absent; time ticks only ask the factory
			// to redraw its clock.
			if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)){
				Log.e(TAG, Intent.ACTION_BATTERY_CHANGED );
				int level=intent.getIntExtra("level",0);
				pageFactory.updateBattery(level);
			}else if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
				Log.e(TAG, Intent.ACTION_TIME_TICK );
				pageFactory.updateTime();
			}
		}
	};
	
	@Override
	public int getLayoutRes() {
		// Sets the status bar colour while the layout resource is being requested, before any view
		// exists.
		getWindow().setStatusBarColor(getResources().getColor(R.color.ylTitleBarBg));
		return R.layout.activity_read_two;
	}

	@Override
	protected void initData() {
		bookpage = findViewById(R.id.bookpage);//页面核心view
		// Forces software rendering only on API 14 to 18; newer versions keep the default layer
		// type.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH&&android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			bookpage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		llTitle = findViewById(R.id.ll_title);//顶部标题
		tv_progress =findViewById(R.id.tv_progress);//进度
		rl_progress = findViewById(R.id.rl_progress);
		tv_pre =findViewById(R.id.tv_pre);//前一章
		sb_progress =findViewById(R.id.sb_progress);//进度条
		tv_next =findViewById(R.id.tv_next);//下一章
		tv_directory =findViewById(R.id.tv_directory);//目录
		ivBack=findViewById(R.id.iv_back);//返回按钮
		statusBar = findViewById(R.id.statusbar);//状态栏用来占位
		tv_dayornight = findViewById(R.id.tv_dayornight);//夜间模式
		tvTitle = findViewById(R.id.tv_title);//标题
		tv_pagemode = findViewById(R.id.tv_pagemode);
		tv_setting =  findViewById(R.id.tv_setting);//系统设置
		bookpop_bottom =  findViewById(R.id.bookpop_bottom);
		rl_bottom = findViewById(R.id.rl_bottom);//底部布局
		ll_read_mode = findViewById(R.id.ll_read_mode);//纯阅读模式
		tvMarket=findViewById(R.id.tv_market);//书签
		flAd = findViewById(R.id.fl_ad);//广告容器
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confimDialog();
			}
		});
		// Both are singletons, so their state outlives this activity; onDestroy calls
		// pageFactory.clear for that reason.
		config = Config.getInstance();
		pageFactory = PageFactory.getInstance();

		//注册电量广播和时间变换广播
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		// pageFactory is already assigned here, which matters because ACTION_BATTERY_CHANGED is
		// sticky and its current value is delivered as soon as the receiver is registered.
		registerReceiver(myReceiver,intentFilter);
		mSettingDialog = new SettingTwoDialog(this);

		//屏幕宽和高
		Display disp = getWindowManager().getDefaultDisplay();
		Point outP = new Point();
		disp.getSize(outP);
		screenWidth = outP.x;
		screenHeight = outP.y;

		// 设置显示全屏

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		hideSystemUI();
		if (!config.isSystemLight()) {
			BrightnessUtil.setBrightness(this, config.getLight());
		}
		Intent intent = getIntent();
		bookList = (BookList) intent.getSerializableExtra(EXTRA_BOOK);
		//更新上次阅读位置
		bookList=	DataSupport.find(BookList.class,bookList.getId());
		bookpage.setPageMode(config.getPageMode());
		pageFactory.setPageWidget(bookpage);
		// The factory starts with its ad slot hidden; the banner is enabled separately below.
		pageFactory.showAd(false ,0);
		try {
			pageFactory.openBook(bookList);
			// The open time is stored only when openBook succeeds; on IOException the title stays
			// unset and a toast is shown instead.
			bookList.setTime(DateUtils.getTime());
			bookList.save();
			tvTitle.setText(bookList.getBookname());
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(ReadTwoActivity.this, "打开电子书失败", Toast.LENGTH_SHORT).show();
		}
		initDayOrNight();
		// Times are in whole seconds. The entry full-screen ad loads only if more than 20 s have
		// passed since the stored time: with a stored 1000, a current 1015 skips and 1021 loads
		// and stores 1021. The default of 0 lets the first call through.
		int curTime = (int) (System.currentTimeMillis() / 1000);
		int loadTime = SPUtils.getInt(this,  "loadFullTime", 0);
		if (AdManager.canShowAdd(AdManager.AD_TAG_INTERSTITIAL_FULL) && curTime - loadTime > 20) {
			SPUtils.saveInt(this,  "loadFullTime", curTime);
			Log.e("qyh","加载全屏");
			loadEnterFullAd();
		}
		delayUtils= new DelayUtils();
		// Each tick re-checks the banner, runs cacheSetting and restarts the timer, so the
		// callback repeats until onDestroy clears it.
		delayUtils.setTimeCallBack(new DelayUtils.TimeCallBack() {
			@Override
			public void onTimeEnd() {
				if (AdManager.canShowAdd(ReadTwoActivity.this, AdManager.AD_READDING, AdManager.AD_TAG_BANNER)) {
					// 处理纯阅读模式
					if(AdManager.pureReadModelTime(ReadTwoActivity.this)<=0){
						AdManager.showAd(ReadTwoActivity.this, AdManager.AD_READDING);
						// Loads only into an empty container, so repeated ticks do not stack
						// banners.
						if (flAd.getChildCount() == 0) {
							loadAd();
						}
					}

				}
				cacheSetting();
				delayUtils.start(1);
			}
		});
		// Immediate banner check at open; the timer repeats it later using the three-argument
		// canShowAdd.
		if (AdManager.canShowAdd(AdManager.AD_TAG_BANNER)) {
			// 处理纯阅读模式
			if(AdManager.pureReadModelTime(this)<=0){
				AdManager.showAd(this, AdManager.AD_READDING);
				loadAd();
			}
		}
		delayUtils.start(2);
		// Read by loadListAdWithCallback, which suppresses chapter-end ads for the first 5000 ms
		// after opening.
		enterTime = System.currentTimeMillis();
		initStatusBar();
		ThemeUtils.RenderIcon(ivBack,getResources().getColor(R.color.ylTitleBarTitleColor));
		ThemeUtils.RenderIcon(findViewById(R.id.iv_read_mode),getResources().getColor(R.color.ylButtonContentColor));
		ThemeUtils.RenderTextView(tv_setting,getResources().getColor(R.color.ylContentDivOneFontColor));
		ThemeUtils.RenderTextView(tv_dayornight,getResources().getColor(R.color.ylContentDivOneFontColor));
		ThemeUtils.RenderTextView(tv_directory,getResources().getColor(R.color.ylContentDivOneFontColor));
	}

	private void initStatusBar(){
		//设置状态栏高度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
		params.height = ImmersionBar.getStatusBarHeight(this);
		statusBar.setLayoutParams(params);
	}
	/**
	 * Returns the wrapped drawable, so callers must set the returned object back on the view for
	 * the tint to show.
	 */
	public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
		final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTintList(wrappedDrawable, colors);
		return wrappedDrawable;
	}

	/**
	 * Returns true on the first CONNECTED entry. It returns false when there is no
	 * ConnectivityManager, when the array is null or empty, or when no entry is connected.
	 */
	public boolean checkNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager == null) {
			return false;
		}

		NetworkInfo[] networkinfos = manager.getAllNetworkInfo();

		if (networkinfos != null && networkinfos.length > 0) {
			for (int i = 0; i < networkinfos.length; i++) {
				System.out.println(i + "状态" + networkinfos[i].getState());
				System.out.println(i + "类型" + networkinfos[i].getTypeName());
				//判断当前网络状态是否为连接状态
				if (networkinfos[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When offline it returns early and leaves any banner in place; when online it destroys the
	 * current banner ad and drops the reference.
	 */
	private void loadAd() {
		if (!checkNetworkAvailable()) {
			HashMap<String, String> map = new HashMap<>();
			map.put("title", "network failed");
			return;
		}
		if (mTTBannerViewAd != null) {
			mTTBannerViewAd.destroy();
			mTTBannerViewAd = null;
		}
	}

	private void loadEnterFullAd() {
		ADRecordUtils.recordAd(this, "阅读页面进入");
		// Shows the full-screen ad only when the app id is not the literal "YOUR_APP_ID"; the
		// result callback is ignored.
		if (!LApp.getInstance().getAppid().equals("YOUR_APP_ID")) {
		new Ad_Screen_Utils(ReadTwoActivity.this,true, new Ad_Screen_Utils.CQP() {
			@Override
			public void success(boolean isSuccess) {

			}
		});}
	}

	private void loadFullAd() {
		ADRecordUtils.recordAd(this, "阅读页面章节结束插全屏");
		if (!LApp.getInstance().getAppid().equals("YOUR_APP_ID")) {
		new Ad_Screen_Utils(ReadTwoActivity.this,true, new Ad_Screen_Utils.CQP() {
			@Override
			public void success(boolean isSuccess) {
				// doAdFinish runs whenever the ad utility reports back, whether isSuccess is true
				// or false.
				doAdFinish() ;
			}
		});}
	}

	/**
	 * cateCount counts finished chapter-end ads. The pure-mode offer appears when count % 3 == 2,
	 * so on the 2nd, 5th, 8th and so on. Watching the reward video adds pure-read time, and
	 * solveModel then removes the banner.
	 */
	private void doAdFinish() {
		cateCount++;
		if (cateCount % 3 == 2) {
			ConfimDialog confimDialog = new ConfimDialog(this, "是否进入纯净阅读模式？", 0);
			confimDialog.setOnConfimDialog(new ConfimDialog.onConfimDialog() {
				@Override
				public void confim() {
					ADRecordUtils.recordAd(ReadTwoActivity.this, "纯净模式激励视频");
					RewardAdManager.loadAd(ReadTwoActivity.this, new RewardAdManager.CallBack() {
						@Override
						public void onRewardArrived() {
							AdManager.addPureReadTime(ReadTwoActivity.this);
							solveModel();
						}

						@Override
						public void close() {
						}
					});
				}
			});
			confimDialog.show();
			confimDialog.setRightText("确定(观看视频)");
		}
	}

	int cateCount = 0;
	int random = 0;


	/**
	 * All three conditions must hold: more than 5000 ms since enterTime, AD_CATA allowed, and
	 * pure-read time exactly 0. A true result tells setSeekBarProgress to mark the chapter as
	 * handled.
	 */
	private boolean loadListAdWithCallback() {
		if (System.currentTimeMillis() - enterTime > 5000 && AdManager.canShowAdd(this, AdManager.AD_CATA) && AdManager.pureReadModelTime(this)==0) {

			AdManager.showAd(this, AdManager.AD_CATA);
			bookEndAd();
			return true;
		}
		return false;
	}

	/**
	 * When both ad types are allowed, random alternates and is capped: 1 gives the list ad, 2 the
	 * full-screen ad, 3 the list ad, and later calls return at once. When only one type is
	 * allowed, random is not incremented, so there is no cap.
	 */
	private void bookEndAd(){
		if (random > 2) {
			return;
		}
		if (AdManager.canShowAdd(AdManager.AD_TAG_NATIVE) && AdManager.canShowAdd(AdManager.AD_TAG_INTERSTITIAL_FULL)) {
			random++;
			if (random % 3 == 2) {
				loadFullAd();
			} else {
				loadListAd();
			}
			return;
		}
		if (AdManager.canShowAdd(AdManager.AD_TAG_NATIVE)) {
			loadListAd();
		} else if (AdManager.canShowAdd(AdManager.AD_TAG_INTERSTITIAL_FULL)) {
				loadFullAd();
		}
	}

	private void loadListAd() {
		if (!LApp.getInstance().getAppid().equals("YOUR_APP_ID")) {
		showMarkDialog();

	}}

	private void showMarkDialog() {
		// Uses adCharter as it stands when called; setSeekBarProgress updates it only after
		// loadListAdWithCallback returns. The index must be below the directory size.
		if (adCharter < pageFactory.getDirectoryList().size()) {
			BookMarkDialog bookMarkDialog = new BookMarkDialog(this);
			bookMarkDialog.setOnBookMarkAddListener(() -> {
				// Bookmarks the first page of the catalogue entry at adCharter, found from its
				// start position.
				addBookMark(pageFactory.getPageForBegin(((BookCatalogue) pageFactory.getDirectoryList().get(adCharter)).getBookCatalogueStartPos()));
			});
			bookMarkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Closing the bookmark dialog counts as a finished ad, so it feeds the same
					// every-third-time pure-mode offer.
					doAdFinish();
				}
			});
			bookMarkDialog.show();
		}
	}
	long enterTime = 0;

	/**
	 * Message code used between PageEvent.changeProgress and mHandler.
	 */
	private static final int MESSAGE_CHANGEPROGRESS = 1; // 改变滚动条
	private FrameLayout flAd;

	@Override
	protected void initListener() {

		tv_progress.setOnClickListener(this);
		rl_progress.setOnClickListener(this);
		tv_pre.setOnClickListener(this);
		sb_progress.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		tv_directory.setOnClickListener(this);
		tv_dayornight.setOnClickListener(this);
		tv_pagemode.setOnClickListener(this);
		tv_setting.setOnClickListener(this);
		tvMarket.setOnClickListener(this);
		bookpop_bottom.setOnClickListener(this);
		rl_bottom.setOnClickListener(this);
		ll_read_mode.setOnClickListener(this);
		// 拖动进度
		sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			float pro;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Seek bar units are ten-thousandths: 2500 becomes 0.25 and shows 25.00%. fromUser
				// is not checked, so calls to setProgress from setSeekBarProgress also land here;
				// they show the progress box and save the book each time. The page only jumps on
				// onStopTrackingTouch.
				pro = (float) ((float) progress/10000.0);
				showProgress(pro);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				pageFactory.changeProgress(pro);
			}
		});
		mSettingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Cancelling the settings dialog returns to full-screen reading.
				hideSystemUI();
			}
		});
		// 设置翻页方式监听
		mSettingDialog.setPageModeListener(new SettingTwoDialog.PageModeListener() {
			@Override
			public void changePageMode(int pageMode) {
				bookpage.setPageMode(pageMode);
			}
		});
		// 设置
		mSettingDialog.setSettingListener(new SettingTwoDialog.SettingListener() {
			@Override
			public void changeSystemBright(Boolean isSystem, float brightness) {
				// In system mode the current system brightness is read and applied to this window.
				if (!isSystem) {
					BrightnessUtil.setBrightness(ReadTwoActivity.this, brightness);

				} else {
					int bh = BrightnessUtil.getScreenBrightness(ReadTwoActivity.this);
					BrightnessUtil.setBrightness(ReadTwoActivity.this, bh);
				}
			}

			@Override
			public void changeFontSize(int fontSize) {
				pageFactory.changeFontSize(fontSize);
			}

			@Override
			public void changeTypeFace(Typeface typeface) {
				pageFactory.changeTypeface(typeface);
			}

			@Override
			public void changeBookBg(int mode) {
				pageFactory.changeBookBg(mode);
				// A new background can change the day/night flag, so the icons are recoloured.
				initIcon();
			}

			@Override
			public void changeSpaceLine(float space) {
				pageFactory.changeLineSpace(space);
			}

		});
		pageFactory.setPageEvent(new PageFactory.PageEvent() {
			@Override
			public void changeProgress(float progress) {
				// The progress Float is boxed into msg.obj and unboxed in mHandler, which runs on
				// the thread that created the activity.
				Message msg = new Message();
				msg.what = MESSAGE_CHANGEPROGRESS;
				msg.obj = progress;
				mHandler.sendMessage(msg);
			}
		});
		bookpage.setTouchListener(new PageWidget.TouchListener() {

			@Override
			public void center() {
				// A centre tap toggles the menus using isShow.
				if (isShow){
					hideReadSetting();
				}else {
					showReadSetting();
				}

			}

			@Override
			public Boolean prePage() {
				if (isShow) {
					return false;
				}
				// Returns false when the menus are open, or when the factory reports the first
				// page after moving back.
				pageFactory.prePage();
				if (pageFactory.isfirstPage()) {
					return false;
				}
				return true;
			}

			@Override
			public Boolean nextPage() {
				Log.e("setTouchListener", "nextPage" );
				if (isShow){
					return  false;
				}
                pageFactory.nextPage();
				// Likewise false when the factory reports the last page after moving forward.
				if (pageFactory.islastPage()) {
					return false;
				}
				return true;
			}

			@Override
			public void cancel() {
				pageFactory.cancelPage();
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// Re-hides the system bars on return unless the menus are open, then applies any remaining
		// pure-read time.
		if(!isShow){
			hideSystemUI();
		}
		solveModel();
	}

	private void solveModel() {
		// When pure-read time remains, the banner container is emptied and the factory's ad slot
		// is hidden.
		if(AdManager.pureReadModelTime(this)>0&&flAd.getChildCount()>=0){
			flAd.removeAllViews();
			pageFactory.showAd(false,0);

		}
		}
	protected void onStop() {
		super.onStop();
	}
	
	
	protected void onDestroy() {
		super.onDestroy();
		// The banner is destroyed first. The timer callback is then cleared so a pending tick
		// cannot reach the destroyed activity. Clearing the singleton factory drops its reference
		// to this activity's page widget.
		if (mTTBannerViewAd != null) {
			mTTBannerViewAd.destroy();
			mTTBannerViewAd = null;
		}
		if (delayUtils != null) {
			delayUtils.setTimeCallBack(null);
			delayUtils = null;
		}
		pageFactory.clear();
		bookpage = null;
	unregisterReceiver(myReceiver);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the settings dialog with hide rather than dismiss; otherwise it
			// finishes straight away, skipping the confirm dialog that iv_back shows.
			if(mSettingDialog.isShowing()){
				mSettingDialog.hide();
				return  true;
			}
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Exit confirmation used by the back arrow; confirming finishes the activity.
	 */
	private void confimDialog(){
		ConfimDialog confimDialog =new ConfimDialog(this,"是否退出阅读页面");
		confimDialog.setOnConfimDialog(new ConfimDialog.onConfimDialog() {
			@Override
			public void confim() {
				finish();
			}
		});
		confimDialog.show();
	}

	// 添加菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.read, menu);
		return true;
	}
	//添加书签
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add_bookmark) {
			// Bookmarks the page currently shown.
			addBookMark(pageFactory.getCurrentPage());
		}
		return super.onOptionsItemSelected(item);
	}

	private void addBookMark(TRPage trPage) {
		if (trPage != null) {

			// Bookmarks are unique per book path and start offset; begin is turned into a string
			// because the where arguments are strings.
			if (!DataSupport.where("bookpath = ? and begin = ?", pageFactory.getBookPath(), trPage.getBegin() + "").find(BookMarks.class).isEmpty()) {
				Toast.makeText(this,"该书签已存在",Toast.LENGTH_SHORT).show();
				return;
			}
			BookMarks bookMarks = new BookMarks();
			String text = "";
			// The page lines are joined without separators to form the bookmark text.
			for (String line : trPage.getLines()) {
				text += line;
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm ss");
			Date sysdate = new Date();// 当前时间
			try {
				bookMarks.setTime(dateFormat.format(sysdate));
				bookMarks.setBegin(trPage.getBegin());
				bookMarks.setText(text);
				bookMarks.setBookpath(pageFactory.getBookPath());
				bookMarks.save();
				Toast.makeText(this,"书签添加成功",Toast.LENGTH_SHORT).show();
			}catch (SQLException sql){
				Toast.makeText(this,"该书签已存在",Toast.LENGTH_SHORT).show();
			}catch (Exception e) {
				Toast.makeText(this,"添加书签失败",Toast.LENGTH_SHORT).show();
			}
		}
	}



	//打开电子书
	public static boolean openBook(BookList bookList,Activity activity) {
		// Throws NullPointerException for a null book and otherwise always returns true. It clears
		// activities above an existing reader instance and uses request code 2.
		Objects.requireNonNull(bookList, "BookList can not be null");
		Intent intent = new Intent(activity, ReadTwoActivity.class);
		intent.putExtra(EXTRA_BOOK, bookList);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		activity.startActivityForResult(intent,2);
		return true;
	}


    private void hideSystemUI() {
        // Hides both bars while keeping the layout as if they were present, so content does not
        // jump when they reappear.
        int uiOptions =
        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                |View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |View.SYSTEM_UI_FLAG_FULLSCREEN//隐藏状态栏
        		|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;// 隐藏导航栏
        // Sticky immersive mode needs API 19; older versions only dim the bars with low profile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |=  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
    
    private void showSystemUI() {
        // Drops FULLSCREEN and HIDE_NAVIGATION but keeps the layout flags, so the bars come back
        // over the content without moving the page.
        getWindow().getDecorView().setSystemUiVisibility(
        		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    
    public void showProgress(float pro) {
    	if(rl_progress.getVisibility() != View.VISIBLE) {
    		rl_progress.setVisibility(View.VISIBLE);
    	}
    	setProgress(pro);
    }
    public void hideProgress() {
    	rl_progress.setVisibility(View.GONE);
    }

    public void initDayOrNight() {
		mDayOrNight = config.getDayOrNight();
		// Only the button label depends on the flag here; initIcon then recolours the icons.
		if (mDayOrNight) {
			tv_dayornight.setText(getResources().getString(R.string.read_setting_day));
		} else {
			tv_dayornight.setText(getResources().getString(R.string.read_setting_night));
		}
		initIcon();
	}

	private TextView tvMarket;

	public void initIcon() {
		initIconColor();
	}

	private void initIconColor() {
		ColorStateList colorStateList = null;
		// White icons when the config flag is true, the theme font colour otherwise.
		if(config.getDayOrNight()){
			colorStateList = ColorStateList.valueOf(Color.WHITE);
		}else {
			colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.ylContentDivOneFontColor));
		}
		tv_pre.setTextColor(colorStateList);
		tv_next.setTextColor(colorStateList);
		ivBack.setImageDrawable(tintDrawable(ivBack.getDrawable(), colorStateList));
		// Index 1 is the top compound drawable; each tinted copy is set back as the top drawable.
		tv_directory.setCompoundDrawables(null, tintDrawable(tv_directory.getCompoundDrawables()[1], colorStateList), null, null);
		tv_directory.setTextColor(colorStateList);
		tv_dayornight.setCompoundDrawables(null, tintDrawable(tv_dayornight.getCompoundDrawables()[1], colorStateList), null, null);
		tv_dayornight.setTextColor(colorStateList);
		tv_pagemode.setCompoundDrawables(null, tintDrawable(tv_pagemode.getCompoundDrawables()[1], colorStateList), null, null);
		tv_pagemode.setTextColor(colorStateList);
		tv_setting.setCompoundDrawables(null, tintDrawable(tv_setting.getCompoundDrawables()[1], colorStateList), null, null);
		tv_setting.setTextColor(colorStateList);
	}


	public void changeDayOrNight() {
		if (mDayOrNight) {
			mDayOrNight = false;
			tv_dayornight.setText(getResources().getString(R.string.read_setting_night));
		} else {
			mDayOrNight = true;
			tv_dayornight.setText(getResources().getString(R.string.read_setting_day));
		}
		// The flag is stored in config first and then pushed to the factory, which redraws the
		// page.
		config.setDayOrNight(mDayOrNight);
		pageFactory.setDayOrNight(mDayOrNight);

		initIcon();
	}

	private void setProgress(float pro) {
    	// The pattern always gives two decimals: 0.5 becomes "50.00" and 0.25 becomes "25.00".
    	DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
		String p=decimalFormat.format(pro * 100.0);//format 返回的是字符串

    	bookList.setProgress(p);
    	// The book row is saved on every progress change.
    	bookList.save();
		tv_progress.setText(p+"%");
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESSAGE_CHANGEPROGRESS) {
				float pos = (float) msg.obj;

				setSeekBarProgress(pos);

			}
		}
	};

	public void setSeekBarProgress(float pos) {
		// Truncated to an int: 0.12349 becomes 1234.
		sb_progress.setProgress((int) (pos*10000));
		lastCharter = pageFactory.getCurrentCharter();
		// Chapter-end ads are tried only at a page end in a chapter not yet handled. adCharter
		// moves only when an ad actually starts, so a blocked attempt is retried on later page
		// events.
		if (pageFactory.mBookUtil.isPageEnd && adCharter != lastCharter) {
			if (loadListAdWithCallback()) {
				adCharter = lastCharter;
			}
		}
	}


	List<Integer> charterTag = new ArrayList<>();
	int lastCharter = 0;
	int adCharter = -1;
	DelayUtils delayUtils;
	/**
	 * One-shot flag: the feed ad is preloaded at most once per activity instance.
	 */
	boolean isCache = true;

	private void cacheSetting() {
			int cacheTime = AdManager.getCanShowAddTime(this, AdManager.AD_CATA);
			// Preloads only when the value for AD_CATA equals exactly 3 and no pure-read time
			// remains.
			if (isCache && cacheTime == 3 && AdManager.pureReadModelTime(this)==0) {
				isCache = false;
				new Ad_Feed_Utils().preAD(this);
			}
	}
	private void showReadSetting() {
		isShow=true;
		// The progress box is hidden while the menus are open, and one animation instance drives
		// both the bottom and the top panels.
		rl_progress.setVisibility(View.GONE);
		showSystemUI();
		Animation menu_in = AnimationUtils.loadAnimation(this, R.anim.dialog_top_enter);
		rl_bottom.startAnimation(menu_in);
		llTitle.startAnimation(menu_in);
		// 进入退出的动画
		rl_bottom.setVisibility(View.VISIBLE);
		// The pure-reading entry appears only when packageStatus is set and reward ads are
		// allowed; hideReadSetting always hides it.
		if (AdManager.packageStatus&& AdManager.canShowAdd(AdManager.AD_TAG_REWARD)) {
			ll_read_mode.setVisibility(View.VISIBLE);
		}

		llTitle.setVisibility(View.VISIBLE);
	}

	private void hideReadSetting() {
		isShow=false;
		// 进入退出的动画
		Animation menu_out = AnimationUtils.loadAnimation(this, R.anim.dialog_top_exit);
		// The exit animation plays only on panels that are visible, and all panels are set GONE
		// straight away.
		if (rl_bottom.getVisibility() == View.VISIBLE) {
			rl_bottom.startAnimation(menu_out);
		}
		if (llTitle.getVisibility() == View.VISIBLE) {
			llTitle.startAnimation(menu_out);
		}
		rl_bottom.setVisibility(View.GONE);
		ll_read_mode.setVisibility(View.GONE);

		llTitle.setVisibility(View.GONE);
		hideSystemUI();
	}

	public void onClick(View arg0) {
		int id = arg0.getId();
		// These branches do nothing, but because the views have a click listener they still take
		// the click instead of the views beneath.
		if (id == R.id.tv_progress || id == R.id.rl_progress) {

		} else if (id == R.id.tv_pre) {
			pageFactory.preChapter();
		} else if (id == R.id.sb_progress) {

		} else if (id == R.id.tv_next) {
			pageFactory.nextChapter();

			// 底部菜单
		} else if (id == R.id.tv_directory) {
			hideReadSetting();

			// The directory button opens MarkActivity after closing the menus.
			startActivity(new Intent(this,MarkActivity.class));

		} else if (id == R.id.tv_dayornight) {
			changeDayOrNight();
		} else if (id == R.id.tv_pagemode) {
			hideReadSetting();

		} else if (id == R.id.tv_setting) {
			hideReadSetting();
			mSettingDialog.show();
		} else if (id == R.id.bookpop_bottom || id == R.id.rl_bottom) {

		} else if (id == R.id.ll_read_mode) {
			// Opens PureReadActivity and then closes the menus.
			startActivity(new Intent(this, PureReadActivity.class));
			hideReadSetting();
		} else if (id == R.id.tv_market) {
			addBookMark(pageFactory.getCurrentPage());
		}
	}

}
