/*
 * Full-screen gallery with one PhotoView page per image URL. initDatas takes the URLs either
 * directly from the intent (URL mode) or by pulling img src and alt values from a News item's HTML
 * (news mode). Each page shows the title, an "n/total" counter and the alt text as a description.
 * Tapping an image hides or shows the description and the action bar together, and setPrimaryItem
 * applies that state to the other built pages. The overflow menu toggles the collected flag, which
 * is persisted only in news mode.
 */
package cn.gov.fenvilia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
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

import cn.gov.fenvilia.R;
import cn.gov.fenvilia.core.DBHelper;
import cn.gov.fenvilia.dao.News;
import cn.gov.fenvilia.utils.Constants.Extra;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.basewood.lib.activity.BaseHomeAsUpActivity;
import com.basewood.lib.html.ImageTagFetcher;
import com.basewood.lib.log.Log;
import com.loopj.android.http.AsyncHttpClient;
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

import uk.co.senab.photoview.PhotoView;

/**
 * 显示图集：新闻（News）正文里的图片，或者一组图片地址。
 */
public class ImagePagerActivity3 extends BaseHomeAsUpActivity {

    /**
     * Set by initDatas from the intent title (URL mode) or the news title. The same value is shown
     * on every page.
     */
    private String title = "";

    /**
     * One entry per page; the adapter's getCount is this list's size. initDatas replaces the
     * initial empty list.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Alt texts indexed like imageUrls. The list stays empty in URL mode, and in news mode it can
     * be shorter, so readers check the index.
     */
    private List<String> imageTitles = new ArrayList<String>();

    /**
     * Built in onCreate before initViews, so the adapter never sees it null.
     */
    DisplayImageOptions options;

    ViewPager mPager;

    /** 图片地址模式下为null */
    private News news;

    /**
     * Starts from the News item's flag, where only Boolean.TRUE counts and null means false. It
     * drives the collect icon and is flipped by the menu.
     */
    boolean isCollected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set. In overlay mode the action
        // bar sits above the pager, so hiding it does not resize the pages.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY); // action bar 覆盖在内容之上
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);

        // 设置背景图片
        getSupportActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.titlebar_black_bg));

        // Images are cached on disk, scaled exactly to the view, decoded at full ARGB_8888 quality
        // with EXIF rotation applied, and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // initDatas must run first: the adapter that initViews creates reads imageUrls,
        // imageTitles and title.
        initDatas();
        initViews();
    }

    /**
     * onPageStart and onPageEnd are paired in onResume and onPause so the page is recorded once
     * per visible period.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ImagePagerActivity3");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ImagePagerActivity3");
        MobclickAgent.onPause(this);
    }

    /**
     * Share, collect and save sit in one submenu with an empty title. Only its share-icon item is
     * shown in the action bar. The collect icon reflects isCollected when the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu sub = menu.addSubMenu("");
        sub.setIcon(R.drawable.ic_action_share);
        sub.add(Menu.NONE, R.string.btn_share, Menu.NONE, R.string.btn_share)
                .setIcon(R.drawable.biz_pics_ic_share_tp);
        sub.add(Menu.NONE, R.string.btn_collected, Menu.NONE, R.string.btn_collected)
                .setIcon(isCollected ? R.drawable.biz_pics_ic_fav_tp : R.drawable.biz_pics_ic_unfav_tp);
        sub.add(Menu.NONE, R.string.btn_save, Menu.NONE, R.string.btn_save)
                .setIcon(R.drawable.biz_pics_ic_download_tp);

        sub.getItem().setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("itemId = " + item.getItemId());
        // Menu items are matched by the string resource ids used as their item ids.
        if (R.string.btn_collected == item.getItemId()) {
            isCollected = !isCollected;
            // The icon is updated right away on the tapped item, without rebuilding the menu.
            item.setIcon(isCollected ? R.drawable.biz_pics_ic_fav_tp : R.drawable.biz_pics_ic_unfav_tp);
            // In URL mode news is null, so the toggle only changes this screen's state.
            if (news != null) {
                news.setIsCollected(isCollected);
                DBHelper.getInstance(mContext).insertOrReplaceNews(news);
            }
        } else if (R.string.btn_save == item.getItemId() && !imageUrls.isEmpty()) {
            Log.d("save image url = " + imageUrls.get(mPager.getCurrentItem()));
        }
        // Always falls through to the base class, including for handled items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new ImagePagerAdapter());
        // Always opens on the first image.
        mPager.setCurrentItem(0);
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // The boolean extra picks the mode and defaults to false, so an intent without it is
        // treated as news mode and must carry NEWS_ITEM and IMAGES_HTML.
        if (bundle.getBoolean(Extra.IMAGES_URL_MODE)) {
            imageUrls = bundle.getStringArrayList(Extra.IMAGES_URL);
            title = bundle.getString(Extra.IMAGES_TITLE);
        } else {
            news = (News) bundle.getSerializable(Extra.NEWS_ITEM);
            title = news.getTitle();
            isCollected = Boolean.TRUE.equals(news.getIsCollected());
            // ImagePagerActivity.formatHtml keeps no state of its own
            String htmlData = new ImagePagerActivity().formatHtml(bundle.getString(Extra.IMAGES_HTML));
            // src and alt values come from the same formatted HTML, so alt i is meant to pair with
            // image i.
            ImageTagFetcher tagFetcher = new ImageTagFetcher(htmlData);
            imageUrls = tagFetcher.fetcherImageSrc();
            imageTitles = tagFetcher.fetcherImageAlt();
        }
    }

    // 图集不发请求：请求模板留空
    @Override
    public ResponseHandlerInterface getResponseHandler() {
        return null;
    }

    @Override
    public RequestParams getRequestParams() {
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
    public RequestHandle execute(AsyncHttpClient client, String URL, Header[] headers, HttpEntity entity,
            ResponseHandlerInterface responseHandler) {
        return null;
    }

    /**
     * Builds each page from item_pager_image and keeps one visibility value for every page's
     * description area.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * The inflater comes from the enclosing activity when the adapter is created.
         */
        private final LayoutInflater inflater = getLayoutInflater();

        /**
         * Shared across pages: it records the state the user last chose by tapping any image.
         */
        private int descriptionLayoutVisibility = View.VISIBLE;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not kept after destroyItem; instantiateItem inflates a new layout each
            // time.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final LinearLayout descriptionLayout = (LinearLayout) imageLayout
                    .findViewById(R.id.image_description_layout);
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            TextView description = (TextView) imageLayout.findViewById(R.id.image_description);
            description.setMovementMethod(ScrollingMovementMethod.getInstance());
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // Every page's image toggles its own description layout, and the new state is written
            // to the shared field.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewShowOrHide(descriptionLayout);
                }
            });

            ((TextView) imageLayout.findViewById(R.id.image_title)).setText(title);
            ((TextView) imageLayout.findViewById(R.id.image_position))
                    .setText("" + (position + 1) + "/" + imageUrls.size());
            // Falls back to empty text when there is no alt at this position. For example, 5 URLs
            // with 3 alts leaves pages 4 and 5 blank.
            description.setText(position < imageTitles.size() ? imageTitles.get(position) : "");

            // The spinner is shown when loading starts and hidden on either completion or failure,
            // so it never stays up after a final outcome.
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Log.d("load failed " + imageUri + ": " + failReason.getType());
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            // Inserted at index 0 of the container rather than appended.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page View is itself the key object returned from instantiateItem.
            return view.equals(object);
        }

        /** 使所有页面的描述区域与当前显示状态保持一致 */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Walks every child of the container that is a FrameLayout and sets its LinearLayout
            // children to the shared visibility. Pages built before a tap, such as neighbours
            // already laid out, then match when they become primary.
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof FrameLayout) {
                    FrameLayout f = (FrameLayout) container.getChildAt(i);
                    for (int j = 0; j < f.getChildCount(); j++) {
                        if (f.getChildAt(j) instanceof LinearLayout) {
                            f.getChildAt(j).setVisibility(descriptionLayoutVisibility);
                        }
                    }
                }
            }
            super.setPrimaryItem(container, position, object);
        }

        /**
         * isShown decides the direction, and the field is updated first so setPrimaryItem
         * propagates the new state. The action bar is hidden or shown with the description.
         */
        private void setViewShowOrHide(View view) {
            if (view.isShown()) {
                descriptionLayoutVisibility = View.GONE;
                view.setVisibility(View.GONE);
                getSupportActionBar().hide();
            } else {
                descriptionLayoutVisibility = View.VISIBLE;
                view.setVisibility(View.VISIBLE);
                getSupportActionBar().show();
            }
        }
    }
}
