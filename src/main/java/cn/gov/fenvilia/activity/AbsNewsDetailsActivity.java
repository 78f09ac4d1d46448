/*
 * Base screen for one news article. A subclass supplies the data: initDatas, the title, the
 * request URL and how to open the picture gallery. onCreate binds the title, then starts the
 * inherited request. On an HTTP 200 the response handler stores the HTML in htmlData and renders
 * it in the WebView. The picture menu item hands htmlData to the subclass's showImagePager.
 */
package cn.gov.fenvilia.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.gov.fenvilia.R;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.basewood.lib.activity.BaseHomeAsUpActivity;
import com.basewood.lib.log.Log;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;

/**
 * 新闻详情：显示标题，并从新闻链接取回正文显示在WebView中；图集按钮打开正文中的图片。
 */
public abstract class AbsNewsDetailsActivity extends BaseHomeAsUpActivity {

    /** 正文html，取回之前为null */
    protected String htmlData;

    private WebView contentView;

    /**
     * Order matters: the layout must exist before initViews looks up views, and initDatas must
     * fill the subclass fields before getNewsTitle reads them. The request starts last so
     * contentView is already assigned when the handler writes to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        initDatas();
        initViews();
        onRunButtonPressed();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.news_title)).setText(getNewsTitle());
        contentView = (WebView) findViewById(R.id.news_content);
    }

    /**
     * The string resource id doubles as the menu item id, and onOptionsItemSelected matches on it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.string.btn_pictures, Menu.NONE, R.string.btn_pictures)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * If the button is pressed before the body has loaded, htmlData is still null when it is
     * passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.btn_pictures) {
            showImagePager();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 新闻标题 */
    protected abstract String getNewsTitle();

    /** 打开图集：UIHelper.showImagePager(this, news, htmlData) */
    protected abstract void showImagePager();

    @Override
    public ResponseHandlerInterface getResponseHandler() {
        // Only a 200 is rendered. Other success codes and failures are only logged, so the WebView
        // stays blank.
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                Log.d("-----------------onSuccess statusCode " + statusCode + "-------------------");
                if (statusCode == HttpStatus.SC_OK) {
                    htmlData = new String(response);
                    // Using the request URL as the base URL lets relative links and image paths in
                    // the page resolve against the article's address.
                    contentView.loadDataWithBaseURL(getRequestURL(), htmlData, "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("-----------------onFailure statusCode " + statusCode + "-------------------");
            }
        };
    }

    /**
     * No query parameters are sent.
     */
    @Override
    public RequestParams getRequestParams() {
        return null;
    }

    @Override
    public boolean isRequestHeadersAllowed() {
        return false;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return false;
    }

    /**
     * Always a GET. The headers and entity arguments are ignored, which matches both
     * isRequest*Allowed methods returning false.
     */
    @Override
    public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity,
            ResponseHandlerInterface responseHandler) {
        return client.get(this, URL, headers, getRequestParams(), responseHandler);
    }
}
