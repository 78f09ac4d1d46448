/*
 * Shows a news photo gallery. The HTML passed in the launch intent is trimmed by formatHtml to the
 * element with id hide. initDatas splits its img tags into parallel source and alt lists, and
 * initViews hands the source list to a ViewPager whose adapter inflates one zoomable page per
 * image, with a title, a page counter and the alt text as caption. A response handler can replace
 * the HTML and rebuild the lists and the pager when a request returns status 200. The menu toggles
 * a collected flag that is written to the database as a News row, and tapping an image hides or
 * shows the caption and action bar on every page.
 */
package cn.gov.fenvilia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.fenvilia.R;
import cn.gov.fenvilia.bean.NewsEntity;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.utils.Constants.Extra;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.basewood.lib.activity.BaseHomeAsUpActivity;
import com.basewood.lib.core.FileManager;
import com.basewood.lib.html.ImageTagFetcher;
import com.basewood.lib.log.Log;
import com.basewood.lib.utils.StringUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示新闻图集，需要从html代码里面提取出图片。
 */
public class ImagePagerActivity extends BaseHomeAsUpActivity {

    /**
     * Formatted HTML from formatHtml; it is the only input to initDatas, which re-parses it on
     * each call.
     */
    private String htmlData;

    private String title = "";

    /**
     * Image sources from the img tags, paired by index with imageTitles; initDatas replaces the
     * list object, so the pager only sees new entries once initViews builds a new adapter.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Alt texts of the same tags; the adapter reads this list for both the caption and the page
     * total, e.g. three titles gives counters 1/3 to 3/3.
     */
    private List<String> imageTitles = new ArrayList<String>();

    /**
     * Display options shared by every page: disk cache, exact scaling, ARGB_8888 and a 300 ms
     * fade-in.
     */
    DisplayImageOptions options;

    ViewPager mPager;

    private NewsEntity newsEntity;

    /**
     * Collected flag, seeded from the news item and flipped by the menu; it picks the menu icon
     * and is the value written to the database.
     */
    boolean isCollected;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since window features can't be
        // requested once content is set; the overlay lets pages draw under the action bar.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY); // action bar 覆盖在内容之上
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        // 设置背景图片
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.titlebar_black_bg));

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        // The HTML extra is trimmed before parsing; a missing or empty extra becomes "", which
        // leads to empty lists and a pager with no pages.
        htmlData = formatHtml(bundle.getString(Extra.IMAGES_HTML));

        // The news item extra is dereferenced at once, so launching without it fails here.
        newsEntity = (NewsEntity) bundle.getSerializable(Extra.NEWS_ITEM);
        title = newsEntity.getTitle();
        isCollected = newsEntity.getCollectStatus();

        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Order matters: initViews builds the adapter around the current imageUrls object, so the
        // lists must be filled first.
        initDatas();
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking for analytics; onPause ends the same page name, so each start has a
        // matching end.
        MobclickAgent.onPageStart("ImagePagerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImagePagerActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An untitled submenu shows as a single share icon in the action bar; string resource ids
        // double as item ids, which onOptionsItemSelected compares against.
        SubMenu sub = menu.addSubMenu("");
        sub.setIcon(R.drawable.ic_action_share);
        sub.add(Menu.NONE, R.string.btn_share, Menu.NONE, R.string.btn_share)
        .setIcon(R.drawable.biz_pics_ic_share_tp);
        // The icon reflects the flag when the menu is built; after that, onOptionsItemSelected
        // swaps it on the item directly.
        sub.add(Menu.NONE, R.string.btn_collected, Menu.NONE,
                R.string.btn_collected)
                .setIcon(isCollected ? R.drawable.biz_pics_ic_fav_tp : R.drawable.biz_pics_ic_unfav_tp);
        sub.add(Menu.NONE, R.string.btn_save, Menu.NONE, R.string.btn_save)
                .setIcon(R.drawable.biz_pics_ic_download_tp);

        sub.getItem().setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("itemId = " + item.getItemId());
        // Every branch falls through to the super call at the end, so the base class still sees
        // each item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == Menu.NONE
                || R.string.btn_share == item.getItemId()) {
            // 不做处理
        } else if (R.string.btn_collected == item.getItemId()) {
            // Toggled first so the icon and the stored row both carry the new state.
            isCollected = !isCollected;
            if (isCollected) {
                item.setIcon(R.drawable.biz_pics_ic_fav_tp);
            } else {
                item.setIcon(R.drawable.biz_pics_ic_unfav_tp);
            }
            
            // Builds a row from the news item, with comment count, comment URL, praise and tab
            // fields set to zero or empty and the read flag set; insertOrReplaceNews then stores
            // it under the item's id.
            News news = new News();
            news.setCommentNum(0);
            news.setCommentUrl("");
            news.setDescription(newsEntity.getNewsAbstract());
            news.setHref(newsEntity.getHref());
            news.setId(newsEntity.getId());
            news.setInputTime(newsEntity.getInputtime());
            news.setIsCollected(isCollected);
            news.setIsRead(true);
            news.setMark(newsEntity.getMark());
            news.setOrigin(newsEntity.getSource());
            news.setPicOne(newsEntity.getPicOne());
            news.setPicTwo(newsEntity.getPicTwo());
            news.setPicThr(newsEntity.getPicThr());
            news.setPraise(0);
            news.setPubTime(newsEntity.getPublishTime());
            news.setTabId(0);
            news.setTabType(0);
            news.setTitle(newsEntity.getTitle());
            news.setUpdateTime(newsEntity.getPublishTime());
            
            DBHelper.getInstance(mContext).insertOrReplaceNews(news);
        } else if (R.string.btn_save == item.getItemId() && !imageUrls.isEmpty()) {
            // Uses the index of the page being shown; a gallery without images has nothing to save.
            String url = imageUrls.get(mPager.getCurrentItem());
            Log.d("save image url = " + url);
            new FileManager(mContext);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ResponseHandlerInterface getResponseHandler() {
        // Each success callback replaces htmlData, but lists and pager are rebuilt only when the
        // status is exactly 200.
        return new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                Log.d("-----------------onStart-------------------");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] response) {
                Log.d("-----------------onSuccess statusCode " + statusCode
                        + "-------------------");
                // The body is decoded with the platform default charset and trimmed the same way
                // as the launch extra.
                htmlData = formatHtml(new String(response));

                Log.d("Response data:");
                Log.d(htmlData);

                // initViews looks up the pager again and sets a fresh adapter, which is how the
                // new lists reach the screen.
                if (statusCode == HttpStatus.SC_OK) {
                    initDatas();
                    initViews();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] errorResponse, Throwable e) {
                Log.d("-----------------onFailure statusCode " + statusCode
                        + "-------------------");
            }

            @Override
            public void onRetry(int retryNo) {
                Log.d("-----------------onRetry no." + retryNo
                        + "-------------------");
            }

        };
    }

    @Override
    public RequestParams getRequestParams() {
        // No query parameters; execute passes this null into the GET call.
        return null;
    }

    @Override
    public String getRequestURL() {
        return "";
    }

    @Override
    public boolean isRequestHeadersAllowed() {
        return false;
    }

    @Override
    public boolean isRequestBodyAllowed() {
        return false;
    }

    @Override
    public RequestHandle execute(AsyncHttpClient client, String URL,
            Header[] headers, HttpEntity entity,
            ResponseHandlerInterface responseHandler) {
        // Always issues a GET with this activity as the request context; the entity argument is
        // not used.
        return client.get(this, URL, headers, getRequestParams(),
                responseHandler);
    }

    @Override
    protected void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter keeps a reference to this list object, so the order of initDatas before
        // initViews decides what it shows.
        mPager.setAdapter(new ImagePagerAdapter(imageUrls));
        mPager.setCurrentItem(0);
        // ViewPager treats limits below one as one, so one neighbouring page on each side is still
        // kept.
        mPager.setOffscreenPageLimit(0);
    }

    @Override
    protected void initDatas() {
        // A null htmlData keeps the previous lists. formatHtml never returns null, so the fetcher
        // runs even on "".
        if (htmlData != null) {
            // The whole formatted HTML goes to the fetcher; sources and alts come from separate
            // calls and are used as index-parallel lists.
            ImageTagFetcher tagFetcher = new ImageTagFetcher(htmlData);
            imageUrls = tagFetcher.fetcherImageSrc();
            imageTitles = tagFetcher.fetcherImageAlt();
        }
        // Debug dump of both lists to standard output.
        for (int i = 0; i < imageUrls.size(); i++) {
            System.out.println("\"" + imageUrls.get(i) + "\", ");
        }
        System.out.println("++++++++++++++++++++++++\n\n");
        for (int i = 0; i < imageTitles.size(); i++) {
            System.out.println("=======imageTitles = " + imageTitles.get(i));
        }

    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * List given at construction; getCount and instantiateItem index into it.
         */
        private List<String> images;

        private LayoutInflater inflater;
        
        /**
         * Caption visibility shared by all pages, so a hidden caption stays hidden while paging;
         * setViewShowOrHide writes it and setPrimaryItem applies it.
         */
        private int descriptionLayoutVisibility = View.VISIBLE;

        ImagePagerAdapter(List<String> images) {
            this.images = images;
            inflater = getLayoutInflater();
            Log.d("==============ImagePagerAdapter===============");
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // Inflated without attaching; it is added to the container further down and returned
            // as its own key object.
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    view, false);
            assert imageLayout != null;

            final LinearLayout descriptionLayout = (LinearLayout) imageLayout
                    .findViewById(R.id.image_description_layout);
            
            final PhotoView imageView = (PhotoView) imageLayout
                    .findViewById(R.id.image);
            TextView titleView = (TextView) imageLayout.findViewById(R.id.image_title);
            TextView pageIndex = (TextView) imageLayout.findViewById(R.id.image_position);
            TextView description = (TextView) imageLayout.findViewById(R.id.image_description);
            
            // Lets long captions scroll inside their box.
            description.setMovementMethod(ScrollingMovementMethod.getInstance()); 
            
            
            final ProgressBar spinner = (ProgressBar) imageLayout
            .findViewById(R.id.loading);
            
            // Tapping the image toggles this page's caption and the action bar.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewShowOrHide(descriptionLayout);
                }
            });
            
            titleView.setText(title);
            // The counter is one-based, e.g. position 0 with five titles shows 1/5; the total
            // comes from imageTitles, and the caption is read from the same index.
            pageIndex.setText("" + (position + 1) + "/" + imageTitles.size());
            description.setText(imageTitles.get(position));
            
            // The spinner shows from load start until completion or failure.
            ImageLoader.getInstance().displayImage(images.get(position),
                    imageView, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {
                            // Picks the toast text from the failure type before hiding the
                            // spinner.
                            String message = null;
                            switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                            }
                            Toast.makeText(ImagePagerActivity.this, message,
                                    Toast.LENGTH_SHORT).show();

                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });
            

            // Inserted at index 0 of the container; the same view is returned, so isViewFromObject
            // can match page and key by equality.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No state is kept, so restoreState has nothing to read.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                Object object) {
            // 使所有页面的描述区域与当前显示状态保持一致
             for(int i=0; i< container.getChildCount(); i++) {
              // Runs when the pager settles on a page: for each FrameLayout child of the pager,
              // every direct LinearLayout child gets the shared visibility, so pages built while
              // the caption was hidden match the current choice.
              if(container.getChildAt(i) instanceof FrameLayout) {
                  FrameLayout f = (FrameLayout) container.getChildAt(i);
                  for(int j=0; j<f.getChildCount(); j++) {
                      if(f.getChildAt(j) instanceof LinearLayout) {
                          f.getChildAt(j).setVisibility(descriptionLayoutVisibility);
                      }
                  }
              }
             }
            super.setPrimaryItem(container, position, object);
        }

        private void setViewShowOrHide(final View view) {
            if (view != null) {
                // isShown is true only when the view and all its ancestors are visible, so the
                // toggle follows what is on screen.
                if(view.isShown()) {
                    descriptionLayoutVisibility = View.GONE;
                    view.setVisibility(View.GONE);
                    // The action bar hides and shows together with the caption, leaving the image
                    // full screen.
                    getSupportActionBar().hide();
                } else {
                    descriptionLayoutVisibility = View.VISIBLE;
                    view.setVisibility(View.VISIBLE);
                    getSupportActionBar().show();
                }
            }
        }
    }

    /**
     * Used for both the launch extra and network responses.
     */
    public String formatHtml(String html) {
        // Null or empty input returns "" without parsing.
        if (StringUtils.isEmpty(html)) {
            return "";
        }

        String fData = "<body>";

        // 提取出id为hide的元素
        Element hideElement = Jsoup.parse(html).getElementById("hide");
        // Only the element with id hide is kept, serialized with its own tag; if none exists, the
        // result is just "<body></body>".
        if (hideElement != null) {
            fData += hideElement.toString();
        }
        fData += "</body>";
        // Cuts from the first <h1> up to, but not including, the first </h1>, so the heading text
        // goes while the closing tag stays; e.g. "<body><h1>T</h1><p>x</p></body>" becomes
        // "<body></h1><p>x</p></body>".
        if (fData.contains("<h1>")) {
            String dataPre = fData.substring(0, fData.indexOf("<h1>"));
            String dataSuffix = fData.substring(fData.indexOf("</h1>"));
            fData = dataPre + dataSuffix;
        }

        // Same cut for the share-button block: text from the BEGIN comment up to the END comment
        // is dropped, and the END comment itself stays.
        if (fData.contains("<!-- Baidu Button BEGIN -->")) {
            String dataPre = fData.substring(0,
                    fData.indexOf("<!-- Baidu Button BEGIN -->"));
            String dataSuffix = fData.substring(fData
                    .indexOf("<!-- Baidu Button END -->"));
            fData = dataPre + dataSuffix;
        }

        // Relative upload paths three levels up become absolute URLs on the news host so the image
        // loader can fetch them; replaceAll reads the pattern as a regex, where each dot matches
        // any character.
        fData = fData.replaceAll("src=\"../../../uploadfile",
                "src=\"http://news.example//uploadfile");
        return fData;
    }
}
