/*
 * Shows one tab's news as a pull-to-refresh list read from the local database, and refreshes that
 * database from the tab's href. The request hooks describe a GET of the href whose response is
 * parsed by PageTypeXmlParser into News rows, handed to DBHelper, and then read back. Reads come
 * from DBHelper ten rows at a time and are converted to NewsEntity objects in newsList, which
 * NewsAdapter displays. Pull-down and initDatas call the inherited onRunButtonPressed, while
 * reaching the last item only appends the next page from the database. Lifecycle order matters:
 * onCreate reads the Tab, onCreateView builds the list, and onActivityCreated loads cached rows
 * before the adapter is created.
 */
package cn.gov.fenvilia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gov.fenvilia.R;
import cn.gov.fenvilia.activity.NewsDetailsActivity;
import cn.gov.fenvilia.activity.adapter.NewsAdapter;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.dao.Tab;
import cn.gov.fenvilia.xmlparser.PageTypeXmlParser;
import cn.gov.fenvilia.xmlparser.ParserException;
import cn.gov.fenvilia.xmlparser.data.XmlItem;

import com.basewood.lib.activity.AbsBaseSherlockFragment;
import com.basewood.lib.log.Log;
import com.basewood.lib.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

public class NewsFragment extends AbsBaseSherlockFragment {
    public static final int SET_NEWSLIST = 0;
    Activity activity;
    Tab tab;
    
    PullToRefreshListView mListView;
    NewsAdapter mAdapter;
    /**
     * Page size for every database query; loadMoreData uses the adapter's count as the offset, so
     * pages follow on from what is shown.
     */
    private final int QUERY_LIMIT = 10;
    List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    ImageView detail_loading ;
    /**
     * Static, so it is shared by every NewsFragment in the process: only the first instance that
     * finds cached rows refreshes from the network on its own.
     */
    private static boolean firstLaunchThisPage = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        
        // Without arguments the fragment falls back to a Tab built from id 1; tab is set here
        // before onCreateView, getRequestURL and the database queries use it.
        tab = args != null ? (Tab) args.getSerializable("Tab") : new Tab(1l);
        Log.d("====tab id = " + tab.getTabId() + ", tabName = " + tab.getName() + ", href = " + tab.getHref());
        
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity){
        // Kept as the context for DBHelper, the HTTP request and starting the details activity.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getActivity());
        View view = localInflater.inflate(R.layout.news_fragment, null);
        mListView =(PullToRefreshListView) view.findViewById(R.id.mListView);
        // Only pull-down triggers a refresh; paging is driven by the last-item listener instead of
        // pull-up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadMoreData();
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	onRunButtonPressed();
            }
        });
        TextView item_textview = (TextView) view.findViewById(R.id.item_textview);
        detail_loading = (ImageView) view.findViewById(R.id.detail_loading);
        item_textview.setText(tab.getName());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	initDatas();
    	initViews();
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        mAdapter = null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ResponseHandlerInterface getResponseHandler() {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                // called before request is started
                Log.d("-----------------onStart-------------------" + this.getRequestURI());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when the request succeeds
                Log.d("-----------------onSuccess statusCode " + statusCode + "-------------------");
                Log.d("Response data:");
                Log.d(new String(response));
                // Only a 200 response is parsed; any other success code skips parsing but still
                // reloads from the database below.
                if(statusCode == HttpStatus.SC_OK){
                    try{
                        InputStream is = new ByteArrayInputStream(response);
                        PageTypeXmlParser xmlParser = new PageTypeXmlParser();
                        List<XmlItem> items = xmlParser.parseYLXF(is);
                        //存入数据库
                        if(items != null){
                            List<News> list = new ArrayList<News>();
                            for(int i = 0; i <items.size(); i++){
                                XmlItem item = items.get(i);
                                // Null parser entries are skipped; fields the feed does not carry
                                // (comment data, read and collected flags, praise, mark, origin)
                                // get defaults, and updateTime is stamped with the current time.
                                if(item == null) continue;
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
                                dbNews.setUpdateTime(System.currentTimeMillis());
                                dbNews.setPubTime(item.getPubTime());
                                dbNews.setTabId(item.getTabId());
                                dbNews.setTabType(item.getTabType());
                                dbNews.setTitle(item.getTitle());
                                list.add(dbNews);
                            }
                            DBHelper dbHelper = DBHelper.getInstance(activity);
                            dbHelper.insertOrReplaceNews(list);
                        }
                    } catch (ParserException e) {
                        e.printStackTrace();
                    }
                }
                
                // Runs on every success path, parsed or not, including after a ParserException; it
                // replaces newsList with the first page from the database and ends the refresh
                // indicator through refreshListView.
                reloadData();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when the request fails
                Log.d("-----------------onFailure statusCode " + statusCode + "-------------------");
                // On failure nothing is stored and the list keeps its contents; only the
                // pull-to-refresh indicator is stopped.
                mListView.onRefreshComplete();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                Log.d("-----------------onRetry no." + retryNo + "-------------------");

            }
        };
    }

    @Override
    public RequestParams getRequestParams() {
        return null;
    }

    @Override
    public String getRequestURL() {
        // The request URL is the tab's href, or null while tab is unset.
        return tab != null ? tab.getHref() : null;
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
    public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity, ResponseHandlerInterface
            responseHandler) {
        // Issued as a GET with the activity as context; the entity argument is ignored, and
        // getRequestParams returns null, so no parameters are added.
        return client.get(activity, URL, headers, getRequestParams(), responseHandler);
    }

    /**
     * Appends rather than replaces, so callers that want a fresh list clear newsList first; each
     * News becomes a NewsEntity with read and collected status false, and its long id is narrowed
     * to int.
     */
    private void toNewsEntityList(List<News> list){
        if(newsList == null){
            newsList = new ArrayList<NewsEntity>();
        }
        //construct NewsEntity
        for(int i = 0;  i< list.size(); i++){
            News item = list.get(i);
            NewsEntity news = new NewsEntity();
            news.setReadStatus(false);
            news.setCollectStatus(false);
            news.setId((int)item.getId());
            news.setMark(0);
            news.setNewsId((int)item.getId());
            news.setTitle(item.getTitle());
            news.setSource(item.getOrigin());
            news.setHref(item.getHref());
            news.setCommentNum(item.getCommentNum() == null ? 0 : item.getCommentNum());
            // Appending ":00" adds a seconds field to the input time before it is converted to
            // milliseconds; the raw string is also kept through setInputtime.
            long time2millis = StringUtils.toMillisconds(item.getInputTime() + ":00");
            news.setPublishTime(time2millis);
            news.setInputtime(item.getInputTime());
            news.setPicOne(item.getPicOne());
            news.setPicTwo(item.getPicTwo());
            news.setPicThr(item.getPicThr());
            List<String> picList = new ArrayList<String>();
            // The picture list holds all three images only when each one is non-empty, otherwise
            // just the first if present; for example, pictures one and two set with three empty
            // gives a one-item list.
            if(!StringUtils.isEmpty(item.getPicOne()) && !StringUtils.isEmpty(item.getPicTwo()) && !StringUtils.isEmpty(item.getPicThr()) ){
                picList.add(item.getPicOne());
                picList.add(item.getPicTwo());
                picList.add(item.getPicThr());
            } else if(!StringUtils.isEmpty(item.getPicOne())){
                picList.add(item.getPicOne());
            }
            news.setPicList(picList);
            news.setIsLarge(false);
            news.setNewsAbstract(item.getDescription());
            newsList.add(news);
        }
    }
    
    private void loadMoreData(){
    	// The adapter's count is the offset, so with 10 entries loaded this queries from offset 10
    	// with limit 10 and appends the result; an empty result leaves the list as it was.
    	int offset = mAdapter.getCount();
    	DBHelper dbHelper = DBHelper.getInstance(activity);
        List<News> list = dbHelper.queryTabNews(tab.getTabId(), offset, QUERY_LIMIT);
        mListView.onRefreshComplete();
        toNewsEntityList(list);
        refreshListView();
    }
    
    private void reloadData(){
        DBHelper dbHelper = DBHelper.getInstance(activity);
        // Used after a network refresh: it restarts from offset 0, so the list drops back to the
        // first page even if more pages had been loaded.
        List<News> list = dbHelper.queryTabNews(tab.getTabId(), 0, QUERY_LIMIT);
        newsList.clear();
        toNewsEntityList(list);
        refreshListView();
    }

	@Override
	protected void initDatas() {
	     DBHelper dbHelper = DBHelper.getInstance(activity);
	     List<News> list = dbHelper.queryTabNews(tab.getTabId(), 0, QUERY_LIMIT);
	     // newsList outlives the view, so a recreated view starts again from the first page.
	     newsList.clear();
	     toNewsEntityList(list);
	     // With cached rows, only the first such launch shows the refresh indicator and calls
	     // onRunButtonPressed; with none, every launch calls it so the list can fill once a
	     // response is stored.
	     if(list != null && list.size() >0){
	    	 if(firstLaunchThisPage){
	    		 firstLaunchThisPage = false;
	    		 mListView.setRefreshing();
	    		 onRunButtonPressed();
	    	 }
	     } else {
	         onRunButtonPressed();
	     }

	}

	private void refreshListView() {
		// Ends any pull-to-refresh animation and hands newsList to the adapter; mAdapter must be
		// non-null here, which initViews arranges.
		mListView.onRefreshComplete();
        mAdapter.setNewsData(newsList);
        mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initViews() {
		detail_loading.setVisibility(View.GONE);
		// mAdapter is nulled in onDestroyView, so a recreated view gets a new adapter over the
		// same newsList.
		if (mAdapter == null) {
			mAdapter = new NewsAdapter(activity, newsList);
		}
		mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * Callback method to be invoked when an item in this listview has been
             * clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the pull-to-refresh list is its header row, so one is subtracted
                // to reach the adapter index of the tapped entry.
                NewsEntity item = mAdapter.getItem(position - 1);
                Intent intent = new Intent(NewsFragment.this.activity, NewsDetailsActivity.class);
                intent.putExtra("news", item);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // Pushes whatever initDatas loaded into the newly bound adapter.
        refreshListView();
	}
	

}
