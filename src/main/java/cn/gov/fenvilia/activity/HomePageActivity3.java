/*
 * Shows the news home screen: a horizontally scrolling bar of category tabs above a ViewPager that
 * holds one pull-to-refresh news list per tab. Tabs are first read from the local database. The
 * tab-list request configured by the overrides at the end of the class then replaces them when the
 * server returns any, stores them, rebuilds the bar and pages, and fetches news for the current
 * tab. News replies are written to the database, and every list is always filled from the database
 * in pages of QUERY_LIMIT rows. userTabs, pagers and adapters are parallel lists indexed by the
 * ViewPager's current item, so they must be rebuilt together.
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
import cn.gov.fenvilia.activity.adapter.NewsAdapter3;
import cn.gov.fenvilia.activity.adapter.NewsPagerAdapter;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;

public class HomePageActivity3 extends BaseActionBarFragmentActivity {
	/** 记录处于第几个Tab.*/
	private int tabSelectIndex = 0;
	/** 加载数据的每次最大条目数 .*/
	private final int QUERY_LIMIT = 10;
	/** 标签栏中每页显示的Items .*/
	private final int itemCount = 7;
	/**
	 * Time of the last back press that showed the exit hint. Starting at 0 means the first press
	 * always shows the hint rather than exiting.
	 */
	private long exitTimeMills = 0;
	/** 标签项目横向滚动条 **/
	private ColumnHorizontalScrollView mTabBar;
	/**
	 * Holds one TextView per tab, each with its index as view id, in the same order as userTabs.
	 */
	private LinearLayout mRadioGroupLayout ;
	private LinearLayout mPlusLayout;
	private RelativeLayout mTabLayout ;
	/**
	 * Hidden in initViews; its click only logs the stored tabs.
	 */
	private ImageView btnPlusTab;
	/** 新闻-图片切换组件.*/
	private ViewPager mViewPager;
	// 横向滚动条在拖动时边缘用于显示当前还可以继续滚动的范围
	public ImageView shadeLeft;
	public ImageView shadeRight;
	/** 标签项目列表数据 .*/
	private List<Tab> userTabs = new ArrayList<Tab>();
	/** 新闻-图片切换组件-页面列表.*/
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * One PullToRefreshListView per tab, built in initViewPager in the same order as userTabs and
	 * adapters, and handed to NewsPagerAdapter.
	 */
	private List<View> pagers = new ArrayList<View>();
	/** 新闻-图片-适配器. */
	private List<NewsAdapter3> adapters = new ArrayList<NewsAdapter3>();
	/** 屏幕宽度.*/
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	/** 当前新闻列表数据.**/
	private List<News> newsList = new ArrayList<News>();
	/** 是否刷新所有标签.*/
	private boolean isRefreshingTab = true;
	/** 页签的改变监听.*/
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		// Runs both on a swipe and on a setCurrentItem call from a tab click. It highlights and
		// centres the matching tab, then reloads that page's first QUERY_LIMIT news rows from the
		// database.
		@Override
		public void onPageSelected(int position) {
			//使内容和标签保持一致
			mViewPager.setCurrentItem(position);
			//Tab下的选择下划线动态跟随改变
			selectTab(position);
			reloadData();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_home_page);
		//初始化屏幕宽度
		mScreenWidth = Config.getSreenWidth(this);
		// Integer division drops the remainder, e.g. a 720-pixel screen gives 720 / 7 = 102 pixels
		// per tab item.
		mItemWidth = mScreenWidth / itemCount;// 一个Item宽度
		//初始化页面组件
		initViews();
		//初始化数据
		initDatas();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onPageStart("HomePageActivity");
		//统计时长
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//统计页面
		MobclickAgent.onPageEnd("HomePageActivity");
		//统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 // The item is found again by its title in onOptionsItemSelected, so both places must use
		 // the same string resource.
		 menu.add(getResources().getString(R.string.icon_settings))
	 		.setIcon(R.drawable.ic_setting_normal)
	 		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
        // Matches on the title text rather than an item id, since the item was added without one.
        if (item.getTitle().equals(getResources().getString(R.string.icon_settings))) {
            UIHelper.showSetting(this);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
	}
	
	@Override
	protected void initViews() {
		mTabBar = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroupLayout = (LinearLayout) findViewById(R.id.mRadioGroup_layout);
		mPlusLayout  = (LinearLayout) findViewById(R.id.ll_plus_columns);
		mTabLayout = (RelativeLayout) findViewById(R.id.rl_column);
		btnPlusTab = (ImageView) findViewById(R.id.button_plus_columns);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		//标签栏右侧“+”图标隐藏
		btnPlusTab.setVisibility(View.GONE);
		// The listener only logs every stored tab, and the button itself stays hidden.
		btnPlusTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DBHelper dbHelper = DBHelper.getInstance(mContext);
				List<Tab> tabs = dbHelper.queryAllTab();
				for (int i = 0; i < tabs.size(); i++) {
					Tab tab = tabs.get(i);
					Log.i("-----query from db Tab id = " + tab.getId() + ", name = " + tab.getName());
				}
			}
		});
	}
	
	@Override
	protected void initDatas() {		
		//查询本地标签
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		// Stored tabs let the screen show cached pages before any network reply. With none stored,
		// the bar and pager are built only by the tab-list response handler.
		userTabs = dbHelper.queryAllTab();
		if (userTabs != null && userTabs.size() > 0) {
			//初始化标签项目
			initTabs();
			//初始化标签页面
			initViewPager();
		}
		//默认所有标签
		onRunButtonPressed();
	}
	
	/**
	 * 创建标签项目列表<br/>
	 * 读取数据库，加载在数据库中保存的所有标签.
	 */
	private void initTabs() {
		// All old tab views are removed first, so this can run again when the server's tab list
		// arrives. tabSelectIndex decides which new view starts selected.
		final int count = userTabs.size();
		//清空原有标签
		mRadioGroupLayout.removeAllViews();
		//添加链接
		mTabBar.setParam(this, mScreenWidth, mRadioGroupLayout, shadeLeft, shadeRight, mPlusLayout, mTabLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.tab_item_text);
			columnTextView.setBackgroundResource(R.drawable.tab_item_selector);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(5, 5, 5, 5);
			// The view id equals the tab index, which is also the position of that tab's page in
			// the ViewPager.
			columnTextView.setId(i);
			columnTextView.setText(userTabs.get(i).getName());
			columnTextView.setTextColor(getResources().getColorStateList(R.color.tab_item_text_color_day));
			if (tabSelectIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks all tab views so exactly one stays selected. The loop index of the
					// clicked view is its page index; it is passed to the ViewPager before the
					// current tab's news is requested from the server.
					for (int i = 0; i < mRadioGroupLayout.getChildCount(); i++) {
						View localView = mRadioGroupLayout.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
							//加载当前内容
							onRunNewsListButtonPressed();
						}
					}
				}
			});
			mRadioGroupLayout.addView(columnTextView, i, params);
		}
	}
	
	/**
	 * 选择tab项.
	 * @param tabPosition 当前项
	 */
	private void selectTab(int tabPosition) {
		tabSelectIndex = tabPosition;
		// Centres the chosen tab in the bar with scrollPos = left + width/2 - screenWidth/2, e.g.
		// left 341, width 102 and screen 720 give 341 + 51 - 360 = 32.
		for (int i = 0; i < mRadioGroupLayout.getChildCount(); i++) {
			View checkView = mRadioGroupLayout.getChildAt(tabPosition);
			int width = checkView.getMeasuredWidth();
			int xLoc = checkView.getLeft();
			//此时,当前view必须处于正中间
			int scrollPos = xLoc + (width / 2) - mScreenWidth / 2;
			mTabBar.smoothScrollTo(scrollPos, 0);
		}
		//判断是否选中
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
	
	private void initViewPager() {
		//加载当前标签的第一页内容.
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		//新的适配器从第一页开始显示
		Tab tab = userTabs.get(0);
		//1.加载首页标签
		newsList = dbHelper.queryTabNews(tab.getTabId(), 0, QUERY_LIMIT);
		// Both lists are cleared before rebuilding so pagers and adapters stay the same length as
		// userTabs after a new tab list arrives. Every adapter starts with the same newsList
		// instance, loaded for the first tab.
		pagers.clear();
		adapters.clear();
		int count = userTabs.size();
		for (int i = 0; i < count; i++) {
			//2.加载新闻列表数据
			final NewsAdapter3 adapter = new NewsAdapter3(this, newsList);
			//3.创建ViewPager单页ListView
			PullToRefreshListView plv = (PullToRefreshListView) LayoutInflater
					.from(mContext).inflate(R.layout.layout_listview_in_viewpager, null);
			plv.setAdapter(adapter);
			plv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					//刷新当前标签下新闻
					loadMoreData();
				}
			});
			plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// The first pull on any page re-requests the whole tab list; every later pull
					// only fetches news for the current tab.
					if (isRefreshingTab) {
						isRefreshingTab = false;
						//刷新所有标签
						onRunButtonPressed();
					} else {
						//刷新当前标签
						onRunNewsListButtonPressed();
					}
				}
			});
			plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The list position is one higher than the adapter index, so position-1
					// selects the tapped news item.
					News news = adapter.getItem(position-1);
					//跳转至新闻详情页面
					Intent intent = new Intent(mContext, NewsDetailsActivity3.class);
					// The News object travels as an Intent extra, so it must be Serializable or
					// Parcelable.
					intent.putExtra("news", news);
					startActivity(intent);
					//设置左右切换跳转效果
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			pagers.add(plv);
			adapters.add(adapter);
		}
		//将适配器通知刷新
		NewsPagerAdapter pagerAdapter = new NewsPagerAdapter(pagers);
		// Because the listener is installed after the adapter, page changes from now on re-select
		// tabs and reload data.
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	@Override
	public void onBackPressed() {
		exitApp();
	}
	
	private void exitApp() {
		//判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTimeMills) > 2000) {
        	ToastUtils.toastLong(mContext, R.string.exit_double_click_tips);
            exitTimeMills = System.currentTimeMillis();
        } else {
            //退出程序
        	AppManager.getAppManager().AppExit(mContext);
        }
		
	}

	public Tab getCurrentTab() {
		// All three getters index by the ViewPager's current item, so they assume userTabs, pagers
		// and adapters share order and length. With no pages they throw IndexOutOfBoundsException.
		return userTabs.get(mViewPager.getCurrentItem());
	}
	
	public PullToRefreshListView getCurrentListView() {
		return (PullToRefreshListView)pagers.get(mViewPager.getCurrentItem());
	}
	
	public NewsAdapter3 getCurrentAdapter() {
		return adapters.get(mViewPager.getCurrentItem());
	}

	/**
	 * 刷新当前的列表数据信息，用于刷新列表的数据.
	 */
	private void loadMoreData() {
		// The next page starts after the rows already shown: with 10 items in the adapter, rows
		// from offset 10 up to QUERY_LIMIT more are queried and appended to newsList.
		int offset = getCurrentAdapter().getCount();
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		Tab tab = getCurrentTab();
		List<News> list = dbHelper.queryTabNews(tab.getTabId(), offset, QUERY_LIMIT);
		newsList.addAll(list);
		getCurrentListView().onRefreshComplete();
		refreshListView();
	}
	
	private void reloadData() {
		//加载当前标签的第一页内容.
		DBHelper dbHelper = DBHelper.getInstance(mContext);
		Tab tab = getCurrentTab();
		// The list is emptied before the reference is swapped for a freshly queried first page of
		// QUERY_LIMIT rows for the current tab.
		newsList.clear();
		newsList = dbHelper.queryTabNews(tab.getTabId(), 0, QUERY_LIMIT);
		refreshListView();
	}
	
	/**
	 * 刷新列表.
	 */
	private void refreshListView() {
		// Affects only the visible page: it ends that page's refresh indicator and hands newsList
		// to its adapter.
		getCurrentListView().onRefreshComplete();
		getCurrentAdapter().setNewsData(newsList);
		getCurrentAdapter().notifyDataSetChanged();
	}
	
	
	private void onRunNewsListButtonPressed() {
		AsyncHttpClient client = new AsyncHttpClient();
		final long time = System.currentTimeMillis();
		// 请求最近两小时的新闻
		String dateTime = StringUtils.toDateFormat(time - 7200000L);
		Tab tab = getCurrentTab();
		// Builds the news-list request as an XML message. The Head holds version, command,
		// sequence and timestamp; the Body names the current tab's id in ClassIDs, sends the time
		// two hours back as GetLastDateTime and asks for at most 20 items.
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Message>");
		sb.append("<Head>");
		sb.append("<Version>1.0</Version>");
		sb.append("<CommandID>10100002</CommandID>");
		sb.append("<Sequence>1</Sequence>");
		sb.append("<Timestamp>" + time + "</Timestamp>");
		sb.append("</Head>");
		sb.append("<Body>");
		sb.append("<Token>YOUR_API_TOKEN</Token>");
		sb.append("<DataType>0</DataType>");
		sb.append("<ClassIDs>" + tab.getTabId() + "</ClassIDs>");
		sb.append("<GetType>0</GetType>");
		sb.append("<GetLastDateTime>" + dateTime + "</GetLastDateTime>");
		sb.append("<GetMaxSize>20</GetMaxSize>");
		sb.append("</Body>");
		sb.append("</Message>");
		HttpEntity entity = null;
		try {
			// The StringEntity carries the XML as the POST body; if its creation throws, the
			// entity stays null.
			entity = new StringEntity(sb.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				Log.d("-----------------onStart-------------------");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.d("-----------------onSuccess statusCode " + statusCode
						+ "-------------------");
				Log.d("Response data:");
				Log.d(new String(responseBody));
				try {
					// Only a 200 reply is parsed. Each non-null XmlItem becomes a News row with
					// zeroed counters, unread and uncollected flags, empty origin and comment URL,
					// and an update time of now.
					if (statusCode == HttpStatus.SC_OK) {
						InputStream is = new ByteArrayInputStream(responseBody);
						PageTypeXmlParser xmlParser = new PageTypeXmlParser();
						List<XmlItem> items = xmlParser.parseNewsList(is);
						if (items != null) {
							List<News> list = new ArrayList<News>();
							for (int i = 0; i < items.size(); i++) {
								XmlItem item = items.get(i);
								if (item != null) {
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
							DBHelper dbHelper = DBHelper.getInstance(mContext);
							// The rows are written in one batch before the page is re-read from
							// the database.
							dbHelper.insertOrReplaceNews(list);
						}
					}
				} catch (ParserException e) {
					e.printStackTrace();
				}
				// Runs after every success, even with a non-200 code or a parse error, so the page
				// always re-reads its first QUERY_LIMIT rows and its refresh indicator is closed.
				reloadData();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.d("-----------------onFailure statusCode " + statusCode
						+ "-------------------");
				// Only the refresh indicator is closed, and the list keeps its current rows.
				getCurrentListView().onRefreshComplete();
			}
			
			@Override
			public void onRetry(int retryNo) {
				Log.d("-----------------onRetry no."+retryNo+"-------------------");
			};
		};
		client.post(mContext, getRequestURL(), entity, null, responseHandler);
	}

	/**
	 * Handles the tab-list reply. On a 200 reply the parsed tabs replace userTabs only when at
	 * least one is parsed; either way userTabs is written to the database. If any tabs exist, the
	 * bar and pages are rebuilt and news for the current tab is requested.
	 */
	@Override
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				Log.d("-----------------onStart-------------------");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.d("-----------------onSuccess statusCode " + statusCode
						+ "-------------------");
				Log.d("Response data:");
				Log.d(new String(responseBody));
				try {
					if (statusCode == HttpStatus.SC_OK) {
						InputStream is = new ByteArrayInputStream(responseBody);
						PageTypeXmlParser xmlParser = new PageTypeXmlParser();
						List<XmlItem> items = xmlParser.parseYLXFTab(is);
						//没有标签时保留原有标签
						if (items != null && items.size() > 0) {
							userTabs.clear();
							for (int i = 0; i < items.size(); i++) {
								XmlItem item = items.get(i);
								if (item != null) {
									userTabs.add(new Tab(item.getTabId(), item.getTitle(), item.getHref(), item.getTabId(), item.getTabType(), item.getId(), 1));
								}
							}
						}
						// 第一次获取各个标签
						DBHelper dbHelper = DBHelper.getInstance(mContext);
						// userTabs is stored even when the reply brought no tabs, so the stored
						// copy matches what is shown.
						dbHelper.insertOrReplaceTab(userTabs);
						// 显示
						if (userTabs.size() > 0) {
							initTabs();
							initViewPager();
							//开始加载列表内容.
							onRunNewsListButtonPressed();
						}
					}
				} catch (ParserException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				//无论结果如何都结束下拉刷新（有标签页时）
				if (pagers.size() > 0) {
					// onFinish runs after success or failure. The size check skips reading a
					// current list when no pages exist yet.
					getCurrentListView().onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.d("-----------------onFailure statusCode " + statusCode
						+ "-------------------");
			}
			
			@Override
			public void onRetry(int retryNo) {
				Log.d("-----------------onRetry no."+retryNo+"-------------------");
			}
		};
	}

	@Override
	public RequestParams getRequestParams() {
		// Builds form parameters carrying the tab-list command id and the token.
		RequestParams params = new RequestParams();
		params.put("CommandID", "10100001");
		params.put("Token", "YOUR_API_TOKEN");
		return params;
	}

	@Override
	public String getRequestURL() {
		return "http://api.example/API/YLXFAPI.aspx";
	}

	@Override
	public boolean isRequestHeadersAllowed() {
		return true;
	}
	
	@Override
	public boolean isRequestBodyAllowed() {
		return true;
	}
	
	@Override
	public RequestHandle execute(AsyncHttpClient client,String URL, Header[] headers,
			HttpEntity entity,
			ResponseHandlerInterface responseHandler) {
		Log.d("-----------------URL = " + URL + "-------------------");
		// Logs the URL it receives but always posts to getRequestURL(), sending the given entity
		// with a null content type.
		return client.post(mContext, getRequestURL(), entity, null, responseHandler);
	}
	
	@Override
	public String getHeadersText() {
		return "";
	}

	@Override
	public String getBodyText() {
		// Builds the tab-list request body with the same Head layout as the news request and a
		// fresh timestamp on every call; the Body carries only the token.
		return
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
				"<Message>" +
				"<Head>" +
				"<Version>1.0</Version>" +
				"<CommandID>10100001</CommandID>" +
				"<Sequence>1</Sequence>" +
				"<Timestamp>" + System.currentTimeMillis() + "</Timestamp>" +
				"</Head>" +
				"<Body>" +
				"<Token>YOUR_API_TOKEN</Token>" +
				"</Body>" +
				"</Message>";
	}
}
