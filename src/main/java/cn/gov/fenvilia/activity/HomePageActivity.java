/*
 * Shows a horizontal strip of tab titles above a ViewPager of NewsFragment pages, one page per
 * Tab. Tabs are first loaded from the local DBHelper store in initDatas. When the HTTP response
 * handler gets a 200 reply, it parses the XML into Tab objects, saves them back to DBHelper and
 * rebuilds both the strip and the pager. Strip and pager stay in step because both are built from
 * userTabs in the same order, so child i of mRadioGroupLayout matches page i. Tapping a tab moves
 * the pager, and page changes call selectTab to scroll and highlight the strip.
 */
package cn.gov.fenvilia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.fenvilia.R;
import cn.gov.fenvilia.activity.adapter.NewsFragmentPagerAdapter;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.core.UpdateManager;
import cn.gov.fenvilia.dao.Tab;
import cn.gov.fenvilia.fragment.NewsFragment;
import cn.gov.fenvilia.utils.UIHelper;
import cn.gov.fenvilia.xmlparser.PageTypeXmlParser;
import cn.gov.fenvilia.xmlparser.ParserException;
import cn.gov.fenvilia.xmlparser.data.XmlItem;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.basewood.lib.AppManager;
import com.basewood.lib.Config;
import com.basewood.lib.activity.BaseActionBarFragmentActivity;
import com.basewood.lib.log.Log;
import com.basewood.lib.utils.ToastUtils;
import com.basewood.lib.widget.ColumnHorizontalScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

public class HomePageActivity extends BaseActionBarFragmentActivity {
	/**
	 * Number of tab titles that fit across the screen; each tab gets mScreenWidth / itemCount
	 * pixels, e.g. 1080 / 7 = 154 after integer division.
	 */
	private final int itemCount = 7;

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTimeMills = 0;

	/**
	 * Current tab list: replaced by the database query in initDatas, then cleared and refilled by
	 * a successful response. Its order sets both strip positions and page indexes.
	 */
	private List<Tab> userTabs = new ArrayList<Tab>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index highlighted when initTabs rebuilds the strip; selectTab updates it so a rebuild keeps
	 * the current choice.
	 */
	private int tabSelectIndex = 0;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	private ImageView btnPlusTab;
	private ViewPager mViewPager;
	public ImageView shadeLeft;
	public ImageView shadeRight;

	private RelativeLayout mTabLayout;
	private LinearLayout mRadioGroupLayout;
	private LinearLayout mPlusLayout;
	private ColumnHorizontalScrollView mTabBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);

		mScreenWidth = Config.getSreenWidth(this);
		mItemWidth = mScreenWidth / itemCount;
		
		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume are paired with the page end and pause calls in onPause.
		MobclickAgent.onPageStart("HomePageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomePageActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(getResources().getString(R.string.icon_settings))
				.setIcon(R.drawable.ic_setting_normal)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The settings item is matched by its title text, so the same string resource must be used
		// here and in onCreateOptionsMenu.
		if (item.getTitle().equals(getResources().getString(R.string.icon_settings))) {
			UIHelper.showSetting(this);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void initViews() {
		mTabBar = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroupLayout = (LinearLayout) findViewById(R.id.mRadioGroup_layout);
		mPlusLayout = (LinearLayout) findViewById(R.id.ll_plus_columns);
		mTabLayout = (RelativeLayout) findViewById(R.id.rl_column);
		btnPlusTab = (ImageView) findViewById(R.id.button_plus_columns);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		
		// The plus button is hidden; its click handler only logs the stored tabs.
		btnPlusTab.setVisibility(View.GONE);
		btnPlusTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				List<Tab> tabs = dbHelper.queryAllTab();
				for(int i=0; i<tabs.size(); i++) {
					Tab tab = tabs.get(i);
					Log.i("-----query from db Tab id = "+tab.getId()+", name = "+tab.getName());
				}
			}
		});

		UpdateManager.getUpdateManager(this).checkAppUpdate(false);
	}

	@Override
	protected void initDatas() {
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		userTabs = dbHelper.queryAllTab();
		// Cached tabs are shown at once when present; with a null or empty result, the strip and
		// pager are not built here.
		if(userTabs != null && userTabs.size() > 0) {
			initTabs();
			initViewPager();
		}
		
		onRunButtonPressed();
	}

	/** 初始化Tab列表 */
	private void initTabs() {
		int count = userTabs.size();
		// Clearing first matters because initTabs runs again after each successful response;
		// without it the strip would hold duplicate titles.
		mRadioGroupLayout.removeAllViews();
		mTabBar.setParam(this, mScreenWidth, mRadioGroupLayout, shadeLeft,
				shadeRight, mPlusLayout, mTabLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins and padding are raw pixels, not density-independent units.
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.tab_item_text);
			columnTextView.setBackgroundResource(R.drawable.tab_item_selector);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id is the tab index, starting at 0.
			columnTextView.setId(i);
			columnTextView.setText(userTabs.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.tab_item_text_color_day));
			if (tabSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Child index i equals the page index because strip and pager are both built
					// from userTabs in order; when the page changes, setCurrentItem fires
					// onPageSelected, which calls selectTab.
					for (int i = 0; i < mRadioGroupLayout.getChildCount(); i++) {
						View localView = mRadioGroupLayout.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroupLayout.addView(columnTextView, i, params);
		}
	}

	/** 选择的Column里面的Tab */
	private void selectTab(int tabPosition) {
		tabSelectIndex = tabPosition;
		for (int i = 0; i < mRadioGroupLayout.getChildCount(); i++) {
			View checkView = mRadioGroupLayout.getChildAt(tabPosition);
			int width = checkView.getMeasuredWidth();
			int xLoc = checkView.getLeft();
			// Centres the chosen tab: the target is its left edge plus half its width minus half
			// the screen. For example, left 462, width 154 and screen 1080 give 462 + 77 - 540 =
			// -1, so tabs near the start give targets at or below zero.
			int scrollPos = xLoc + width / 2 - mScreenWidth / 2;
			mTabBar.smoothScrollTo(scrollPos, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroupLayout.getChildCount(); j++) {
			View checkView = mRadioGroupLayout.getChildAt(j);
			boolean ischeck;
			if (j == tabPosition) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// Keeps the strip in step when the user swipes between pages.
		public void onPageSelected(int arg0) {
			mViewPager.setCurrentItem(arg0);
			selectTab(arg0);
		}
	};

	private void initViewPager() {
		// Fragments are rebuilt from scratch and a new adapter is set each time, so pages match
		// the current userTabs.
		fragments.clear();
		int count = userTabs.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text", userTabs.get(i).getName());
			// The id is narrowed to int for the bundle; the whole Tab is also passed as a
			// Serializable.
			data.putInt("id", (int) userTabs.get(i).getId());
			data.putSerializable("Tab", userTabs.get(i));
			NewsFragment newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		NewsFragmentPagerAdapter pagerAdapter = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	@Override
	public void onBackPressed() {
		exitApp();
	}

	/**
	 * 双击返回键退出程序
	 */
	private void exitApp() {
		// A press more than 2000 ms after the last hint shows the hint again and restarts the
		// window; a second press within it exits through AppManager.
		if (System.currentTimeMillis() - exitTimeMills > 2 * 1000) {
			ToastUtils.toastLong(mContext, R.string.exit_double_click_tips);
			exitTimeMills = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().AppExit(mContext);
		}
	}
	
	@Override
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
		    @Override
		    public void onStart() {
		      Log.d("-----------------onStart-------------------");
		    }
	
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		      Log.d("-----------------onSuccess statusCode "+statusCode+"-------------------");
		      Log.d("Response data:");
		      Log.d(new String(response));
		      
		      try {
		    	  // Only a 200 reply is parsed; other success codes leave the tabs unchanged.
		    	  if(statusCode == HttpStatus.SC_OK) {	// HTTP 200 OK
		    		  InputStream is = new ByteArrayInputStream(response);
		    		  PageTypeXmlParser xmlParser = new PageTypeXmlParser();
		    		  List<XmlItem> items = xmlParser.parseYLXF(is);
		    		  // A null item list keeps the old userTabs, which are still saved and redrawn
		    		  // below; null entries in the list are skipped.
		    		  if(items != null) {
		    			  userTabs.clear();
		    			  for(int i=0; i<items.size(); i++) {
		    				  XmlItem item = items.get(i);
		    				  if(item != null) {
		    					  // getTabId is passed as both the first and the fourth
		    					  // constructor argument, and the last argument is fixed at 1.
		    					  userTabs.add(new Tab(item.getTabId(), item.getTitle(), item.getHref(), item.getTabId(), item.getTabType(), item.getId(), 1));
		    				  }
		    			  }
		    		  }
		    	  
		    		  DBHelper dbHelper = DBHelper.getInstance(mContext);
		    		  dbHelper.insertOrReplaceTab(userTabs);
		    		  
		    		  initTabs();
		    		  initViewPager();
		    	  }
		      } catch (ParserException e) {
		    	  e.printStackTrace();
		      }
		    }
	
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		      // Failures are only logged; the cached tabs from initDatas stay on screen.
		      Log.d("-----------------onFailure statusCode "+statusCode+"-------------------");
		    }
	
		    @Override
		    public void onRetry(int retryNo) {
		      Log.d("-----------------onRetry no."+retryNo+"-------------------");
		    }
		  };
	}
	
	@Override
	public RequestParams getRequestParams() {
		// Fixed query parameters; the values are constant, so every request asks for the same
		// resource.
		RequestParams params = new RequestParams();
		params.put("m", "dbsource");
		params.put("c", "call");
		params.put("a", "get");
		params.put("id", 15);
		return params;
	}
	
	@Override
	public String getRequestURL() {
		return "http://ylxf.yn.gov.cn/API/YLXFAPI.aspx";
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public String getHeadersText() {
		return "";
	}

	@Override
	public boolean isRequestBodyAllowed() {
		// No request body: execute issues a GET and does not use the entity argument.
		return false;
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity, ResponseHandlerInterface responseHandler) {
		Log.d("-----------------URL = "+URL+"-------------------");
		// The query comes from getRequestParams rather than the entity, and the activity is passed
		// as the request context.
		return client.get(this, URL, headers, getRequestParams(), responseHandler);
	}
}
