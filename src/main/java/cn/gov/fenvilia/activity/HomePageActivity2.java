/*
 * Shows a row of news tabs over a ViewPager of pull-to-refresh lists, each list filled with rows
 * for its tab from the local database. On creation it builds tabs and pages from saved tabs, if
 * any, then calls the inherited onRunButtonPressed. The request hooks at the end describe a GET
 * whose handler replaces the tabs from parsed XML, saves them and rebuilds the tabs and pages. The
 * first pull on a list asks for the tabs again. Later pulls fetch the current tab's own XML feed,
 * store its items and reload from the database. Tab clicks, page swipes and the tab bar's scroll
 * are kept in step through pageListener and selectTab.
 */
package cn.gov.fenvilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gov.fenvilia.R;
import cn.gov.fenvilia.activity.adapter.NewsAdapter;
import cn.gov.fenvilia.activity.adapter.NewsPagerAdapter;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.dao.Tab;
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
import com.basewood.lib.utils.StringUtils;
import com.basewood.lib.utils.ToastUtils;
import com.basewood.lib.widget.ColumnHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class HomePageActivity2 extends BaseActionBarFragmentActivity {
	/**
	 * Page size for every database read: the first page of a tab and each further page appended by
	 * loadMoreData.
	 */
	private final int QUERY_LIMIT = 10;
	private final int itemCount = 7;// 条目的数量

	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * always show the hint.
	 */
	private long exitTimeMills = 0;

	/**
	 * userTabs, pagers and adapters are parallel lists: index i is tab i, its list view, its
	 * adapter and ViewPager position i, and the getCurrent methods rely on that.
	 */
	private List<Tab> userTabs = new ArrayList<Tab>();// 当前页面显示的顶部tab
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<View> pagers = new ArrayList<View>();
	private List<NewsAdapter> adapters = new ArrayList<NewsAdapter>();
	private ColumnHorizontalScrollView mTabBar;// 上面的Tab标题栏
	private LinearLayout mRadioGroupLayout;// 上面的Tab标题栏
	private LinearLayout mPlusLayout;
	private RelativeLayout mTabLayout;
	private ViewPager mViewPager;// 下面的内容部分
	private int tabSelectIndex = 0;
	private ImageView btnPlusTab;// 加号
	public ImageView shadeLeft;// 左阴影部分
	public ImageView shadeRight;// 右阴影部分
	private int mScreenWidth = 0;// 整个屏幕宽度
	private int mItemWidth = 0;// 每个Tab选项按钮的宽度

	/**
	 * Rows of whichever tab was loaded last; reloadData clears and refills it, loadMoreData only
	 * appends, and every adapter is handed this one list.
	 */
	private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
	/**
	 * True until the first pull: that pull re-requests the tab list, every later pull fetches the
	 * current tab's news.
	 */
	private boolean isRefreshingTab = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		mScreenWidth = Config.getSreenWidth(this);
		// Integer division drops the remainder, e.g. a 1080-pixel screen gives tabs 154 pixels
		// wide.
		mItemWidth = mScreenWidth / itemCount;// 一个Item宽度为屏幕的1/7
		initViews();
		initDatas();
	}

	@Override
	public void onResume() {
		super.onResume();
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
		String settingsTitle = getResources().getString(R.string.icon_settings);
		MenuItem menuItemSettings = menu.add(settingsTitle);
		menuItemSettings.setIcon(R.drawable.ic_setting_normal);
		menuItemSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String settingsTitle = getResources().getString(R.string.icon_settings);
		if (item.getTitle().equals(settingsTitle)) {
			UIHelper.showSetting(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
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
		// The plus button stays hidden; its click handler only logs the tabs read from the
		// database.
		btnPlusTab.setVisibility(View.GONE);
		btnPlusTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				List<Tab> tabs = dbHelper.queryAllTab();
				for(int i=0; i<tabs.size(); i++){
					Tab tab = tabs.get(i);
					Log.i("-----query from db Tab id = " + tab.getId() + ", name = " + tab.getName());
				}
			}
		});
	}

	@Override
	protected void initDatas() {
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		userTabs = dbHelper.queryAllTab();

		// With no saved tabs nothing is built, and the pages first appear when the tab request
		// succeeds.
		if (null != userTabs && userTabs.size() > 0) {
			initTabs();
			initViewPager();
		}

		// Runs whether or not saved tabs were found.
		onRunButtonPressed();
	}

	private void initTabs() {
		int count = userTabs.size();
		// Clearing first makes a rebuild replace the tab views rather than add a second set.
		mRadioGroupLayout.removeAllViews();// 移除全部标签
		mTabBar.setParam(this, mScreenWidth, mRadioGroupLayout, shadeLeft,
				shadeRight, mPlusLayout, mTabLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.tab_item_text);
			columnTextView.setBackgroundResource(R.drawable.tab_item_selector);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			columnTextView.setId(i);
			columnTextView.setText(userTabs.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.tab_item_text_color_day));
			// Only the view at tabSelectIndex starts selected; a rebuild keeps the index chosen
			// before it.
			if (tabSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Selects the clicked view, clears the rest and moves the pager to the clicked
					// index; when that changes the page, pageListener syncs the bar and reloads
					// the rows.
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

	private void selectTab(int tabPosition) {
		tabSelectIndex = tabPosition;
		// 将选中的Tab滚动到屏幕中间
		for (int i = 0; i < mRadioGroupLayout.getChildCount(); i++) {

			// Every pass reads the same child, so the bar always ends at the chosen tab's centre
			// minus half the screen: left 300, width 150, screen 1080 gives 300 + 75 - 540 = -165.
			View checkView = mRadioGroupLayout.getChildAt(tabPosition);
			int width = checkView.getMeasuredWidth();
			int xLoc = checkView.getLeft();
			int scrollPos = xLoc + width / 2 - mScreenWidth / 2;
			mTabBar.smoothScrollTo(scrollPos, 0);
		}
		// 判断是否为当前状态
		for (int j = 0; j < mRadioGroupLayout.getChildCount(); j++) {
			// Marks only the view at tabPosition as selected.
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

	/** 双击退出事件 */
	@Override
	public void onBackPressed() {
		exitApp();
	}

	private void exitApp() {
		// A second press within 2000 ms exits: presses at t and t + 1500 exit, while t and t +
		// 2500 show the hint again and restart the window.
		if ((System.currentTimeMillis() - exitTimeMills) > 2000) {
			ToastUtils.toastLong(mContext, R.string.exit_double_click_tips);
			exitTimeMills = System.currentTimeMillis();
		} else {
			AppManager.getAppManager().AppExit(mContext);
		}

	}

	// 当ViewPager的项目被选中时
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		// Runs on a swipe or a tab click that changes the page: it highlights and centres the tab
		// and replaces the rows with the first database page of that tab.
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			selectTab(position);
			reloadData();
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public Tab getCurrentTab() {
		// The current getters need tabs and pages already built; with empty lists the index lookup
		// throws.
		return userTabs.get(mViewPager.getCurrentItem());
	}

	public PullToRefreshListView getCurrentListView() {
		return (PullToRefreshListView) pagers.get(mViewPager.getCurrentItem());
	}

	public NewsAdapter getCurrentAdapter() {
		return adapters.get(mViewPager.getCurrentItem());
	}

	private void initViewPager() {
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		// The new pager adapter opens at item 0, so this loads the first tab's rows from the
		// database, at most QUERY_LIMIT of them, in place of the rows shown before.
		Tab tab = userTabs.get(0);
		List<News> list = dbHelper.queryTabNews(tab.getTabId(), 0, QUERY_LIMIT);
		newsList.clear();
		toNewsEntityList(list);

		// One list view and one adapter are made per tab, all starting with the first tab's rows;
		// clearing first makes a rebuild replace the old pages.
		pagers.clear();
		adapters.clear();
		int count = userTabs.size();
		for (int i = 0; i < count; i++) {
			// Final so the click listener below reads rows from this page's own adapter.
			final NewsAdapter adapter = new NewsAdapter(this, newsList);
			PullToRefreshListView plv = (PullToRefreshListView) LayoutInflater
					.from(mContext).inflate(
							R.layout.layout_listview_in_viewpager, null);
			plv.setAdapter(adapter);
			// Reaching the end of a list appends the next database page of the current tab.
			plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

				@Override
				public void onLastItemVisible() {
					loadMoreData();

				}
			});
			plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// The flag flips on the first pull, so only that pull reloads the tab list and
					// every later one fetches news for the current tab.
					if(isRefreshingTab){
						isRefreshingTab = false;
						onRunButtonPressed();
					}else{
						onRunNewsListButtonPressed();
					}
				}
			});
			plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The click position counts a header row above the data, so position 1 opens
					// item 0.
					NewsEntity news = adapter.getItem(position - 1);
					Intent intent = new Intent(mContext,
							NewsDetailsActivity.class);
					intent.putExtra("news", news);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});
			pagers.add(plv);
			adapters.add(adapter);
		}
		// The pager adapter is given the same pagers list, so page i is list view i.
		NewsPagerAdapter pagerAdapter = new NewsPagerAdapter(pagers);
		mViewPager.setAdapter(pagerAdapter);
		// ViewPager页面切换监听事件，页面切换时改变相对应的Tab状态
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * Appends one NewsEntity per database row to newsList and never clears it; callers clear it
	 * first when they want a replacement. Read, collected and mark flags always start false or 0.
	 */
	private void toNewsEntityList(List<News> list) {
		if (null == newsList) {
			newsList = new ArrayList<NewsEntity>();
		}
		for (int i = 0; i < list.size(); i++) {
			News item = list.get(i);
			NewsEntity news = new NewsEntity();
			news.setReadStatus(false);
			news.setCollectStatus(false);
			// The long id is narrowed to int and used both as id and as news id.
			news.setId((int) item.getId());
			news.setMark(0);
			news.setNewsId((int) item.getId());
			news.setTitle(item.getTitle());
			news.setSource(item.getOrigin());
			news.setHref(item.getHref());
			// A missing comment count becomes 0.
			news.setCommentNum(item.getCommentNum() == null ? 0 : item.getCommentNum());
			long timeMillis = StringUtils.toMillisconds(item.getInputTime()
					+ ":00");
			news.setPublishTime(timeMillis);
			news.setInputtime(item.getInputTime());
			news.setPicOne(item.getPicOne());
			news.setPicTwo(item.getPicTwo());
			news.setPicThr(item.getPicThr());
			List<String> picUrls = new ArrayList<String>();
			// All three pictures are used only when all three are non-empty; otherwise only the
			// first is used, if present. With one and two set and three empty, the list holds just
			// picOne.
			if (!StringUtils.isEmpty(item.getPicOne())
					&& !StringUtils.isEmpty(item.getPicTwo())
					&& !StringUtils.isEmpty(item.getPicThr())) {
				picUrls.add(item.getPicOne());
				picUrls.add(item.getPicTwo());
				picUrls.add(item.getPicThr());
			} else if (!StringUtils.isEmpty(item.getPicOne())) {
				picUrls.add(item.getPicOne());
			}
			news.setPicList(picUrls);
			news.setIsLarge(false);
			news.setNewsAbstract(item.getDescription());
			newsList.add(news);
		}
	}

	private void loadMoreData() {
		// The adapter's current count is the next offset: after 10 rows, the query starts at 10
		// and asks for up to 10 more, which are appended to newsList.
		int offset = getCurrentAdapter().getCount();
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		Tab tab = userTabs.get(mViewPager.getCurrentItem());
		List<News> list = dbHelper.queryTabNews(tab.getTabId(), offset,
				QUERY_LIMIT);

		PullToRefreshListView plv = getCurrentListView();
		plv.onRefreshComplete();
		toNewsEntityList(list);
		refreshListView();
	}

	private void reloadData() {
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		Tab tab = userTabs.get(mViewPager.getCurrentItem());
		// Always the first page, offset 0, so scrolled-in pages are dropped.
		List<News> list = dbHelper.queryTabNews(tab.getTabId(), 0, QUERY_LIMIT);

		newsList.clear();
		toNewsEntityList(list);
		refreshListView();
	}

	private void refreshListView() {
		getCurrentListView().onRefreshComplete();
		// The adapter gets newsList and is then told to redraw; both calls go to the current page
		// only.
		getCurrentAdapter().setNewsData(newsList);
		getCurrentAdapter().notifyDataSetChanged();
	}
	
	/**
	 * Fetches the current tab's own URL, stores every parsed item as a News row with zeroed counts
	 * and flags and the time of receipt as update time, then reloads the list from the database.
	 */
	private void onRunNewsListButtonPressed() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		String url = getCurrentTab().getHref();

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// called before request is started
				Log.d("-----------------onStart-------------------");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// called when response HTTP status is "200 OK"
				Log.d("-----------------onSuccess statusCode " + statusCode
						+ "-------------------");
				Log.d("Response data:");
				Log.d(new String(response));

				try {
					// Only a 200 reply is parsed; any other success code skips straight to the
					// reload.
					if (statusCode == HttpStatus.SC_OK) {
						InputStream is = new ByteArrayInputStream(response);
						PageTypeXmlParser xmlParser = new PageTypeXmlParser();
						List<XmlItem> items = xmlParser.parseYLXF(is);
						if (null != items) {
							List<News> list = new ArrayList<News>();
							for (int i = 0; i < items.size(); i++) {
								XmlItem item = items.get(i);
								if (null != item) {
									News dbNews = new News();
									dbNews.setCommentNum(0);
									dbNews.setCommentUrl("");
									dbNews.setDescription(item.getDescription());
									dbNews.setHref(item.getHref());
									dbNews.setId(item.getId());
									dbNews.setInputTime(item.getInputTime());
									dbNews.setIsCollected(false);
									dbNews.setIsRead(false);
									dbNews.setMark(0);
									dbNews.setOrigin("");
									dbNews.setPicOne(item.getPicOne());
									dbNews.setPicTwo(item.getPicTwo());
									dbNews.setPicThr(item.getPicThr());
									dbNews.setPraise(0);
									dbNews.setUpdateTime(System
											.currentTimeMillis());
									dbNews.setPubTime(item.getPubTime());
									dbNews.setTabId(item.getTabId());
									dbNews.setTabType(item.getTabType());
									dbNews.setTitle(item.getTitle());
									list.add(dbNews);
								}
							}
							DBHelper dbHelper = DBHelper
									.getInstance(mContext);
							dbHelper.insertOrReplaceNews(list);
						}
					}
				} catch (ParserException e) {
					e.printStackTrace();
				}
				// Runs after a parse error too, so the pull indicator always ends and the list
				// shows whatever the database holds.
				reloadData();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// called when response HTTP status is "4XX" (eg. 401, 403, 404)
				Log.d("-----------------onFailure statusCode " + statusCode
						+ "-------------------");
				// A failed fetch only ends the pull indicator and leaves the rows unchanged.
				getCurrentListView().onRefreshComplete();
			}

			@Override
			public void onRetry(int retryNo) {
				// called when request is retried
				Log.d("-----------------onRetry no." + retryNo
						+ "-------------------");
			}
		});
	}

	
	/** 更新Tab列表 */
	@Override
	public ResponseHandlerInterface getResponseHandler() {
		// Handler for the tab-list request: on a 200 reply it replaces userTabs with one Tab per
		// parsed item, skipping null items.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// called before request is started
				Log.d("-----------------onStart-------------------");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] response) {
				// called when response HTTP status is "200 OK"
				Log.d("-----------------onSuccess statusCode " + statusCode
						+ "-------------------");
				Log.d("Response data:");
				Log.d(new String(response));
				
				try {
					if (statusCode == HttpStatus.SC_OK) {
						InputStream is = new ByteArrayInputStream(response);
						PageTypeXmlParser xmlParser = new PageTypeXmlParser();
						List<XmlItem> items = xmlParser.parseYLXF(is);
						// When items is null or empty the old userTabs are kept, but they are still
						// saved and the tabs and pages are still rebuilt below.
						if(null != items && items.size() > 0){
							userTabs.clear();
							for(int i=0; i<items.size(); i++){
								XmlItem item = items.get(i);
								if(null != item){
									userTabs.add(new Tab(item.getTabId(), item.getTitle(), item.getHref(), item.getTabId(), item.getTabType(), item.getId(), 1));
								}
							}
						}
						DBHelper dbHelper = DBHelper.getInstance(mContext);
						dbHelper.insertOrReplaceTab(userTabs);
						// A parse error, or no tabs at all, skips the rebuild. Rebuilding is what
						// replaces the tab views and pages, because both init methods clear their
						// containers first.
						if (userTabs.size() > 0) {
							initTabs();
							initViewPager();
						}
					}
				} catch (ParserException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				// Ends a pull that asked for the tabs, whatever the answer; the pages are missing
				// until tabs exist.
				if (pagers.size() > 0) {
					getCurrentListView().onRefreshComplete();
				}
			}

			// Only logs; onFinish still ends the pull indicator afterwards.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				// called when response HTTP status is "4XX" (eg. 401, 403, 404)
				Log.d("-----------------onFailure statusCode " + statusCode
						+ "-------------------");

			}

			@Override
			public void onRetry(int retryNo) {
				// called when request is retried
				Log.d("-----------------onRetry no." + retryNo
						+ "-------------------");
			}
		};
	}

	@Override
	public RequestParams getRequestParams() {
		// Fixed query parameters of the tab-list request; execute sends them with every call.
		RequestParams params = new RequestParams();
		params.put("m", "dbsource");
		params.put("c", "call");
		params.put("a", "get");
		params.put("id", 15);
		return params;
	}

	@Override
	public String getRequestURL() {
		// Target address of the tab-list request.
		return "http://portal.example/API/API.aspx";
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}

	@Override
	public boolean isRequestBodyAllowed() {
		return false;
	}

	@Override
	public RequestHandle execute(AsyncHttpClient client,
			String URL, Header[] headers, HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		Log.d("-----------------URL = " + URL + "-------------------");
		// Issues a GET with the given headers and getRequestParams; the entity argument is not
		// sent, in line with isRequestBodyAllowed returning false.
		return client.get(this, URL, headers, getRequestParams(),
				responseHandler);
	}

	@Override
	public String getHeadersText() {
		// No header text is supplied.
		return "";
	}
}
