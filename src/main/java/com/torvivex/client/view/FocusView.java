/*
 * Drives a forum tab: a type selector, a header ad gallery with dot indicators and a title, and a
 * pull-to-refresh post list filled from FocusThreadService. initView wires the views and starts
 * the ad request. setView or requestData then asks the service for the first page and routes
 * replies to handler. Pull-to-refresh reloads page 1 through refreshHandler, and load-more asks
 * for the next page through loadHandler. All three handlers share postsData, page, changeItem and
 * mCurrentTypeIndex, and type index 4 shows an image list adapter instead of the text one.
 * initView must run before setView, and setView must run before a refresh or load, since those
 * listeners use rightService.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity1506.PostsListActivity;
import com.torvivex.client.activity1506.R;
import com.torvivex.client.activity1506.ThreadDetailActivity;
import com.torvivex.client.adapter.AdGalleryAdapter;
import com.torvivex.client.adapter.FocusImgListAdapter;
import com.torvivex.client.adapter.FocusListAdapter;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.plugin.config.TorvivexConfig;
import com.torvivex.client.service.AdService;
import com.torvivex.client.service.FocusThreadService;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.PopupWindowUtil;
import com.torvivex.client.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 关注View类
 */
public class FocusView extends BaseView implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Bar that anchors the type popup, and the label showing the chosen type's name.
     */
    private View mFocusBarView = null;
    private TextView mFocusTypeTv = null;
    // 当前Listview显示的主题数据类
    private PostsDataBean postsData = null;
    // 推荐大图
    private RecommendGallery recommend_gallery = null;
    // 适配器
    private AdGalleryAdapter galleryAdapter = null;
    // 适配器
    private FocusListAdapter rightListAdapter;
    // 图文列表的适配器
    private FocusImgListAdapter focusImgListAdapter;
    // 头布局对象
    private LinearLayout headerView;
    // 推荐位布局
    private RelativeLayout recommend_layout;
    // 圆点布局
    private RadioGroup title_point;
    // 推荐标题文本
    private TextView recommend_title;
    /**
     * Shared list for every type; its adapter is swapped between FocusListAdapter and
     * FocusImgListAdapter depending on mCurrentTypeIndex.
     */
    private PullToRefreshRightListView listView;
    /**
     * Full-screen loading layout, hidden after any message reaches handler.
     */
    private LinearLayout focus_load_layout;
    /**
     * Retry button and its text, shown only when a first load fails or is empty and no data is
     * held yet.
     */
    private TextView btn_refresh;
    private TextView btn_refresh_text;
    private ViewPager viewPager;
    /**
     * Set when the user picks a different type; tells the data handlers to build a fresh adapter
     * instead of notifying the old one.
     */
    private boolean changeItem = false;
    /**
     * True while a next-page request is pending, so onLoad does not send a second one before
     * loadHandler answers.
     */
    private boolean loadingmore = false;
    /**
     * data holds the shown labels and type the request keys; both lists are filled in step so one
     * index picks a label and its key.
     */
    List<String> data = new ArrayList<String>();
    List<String> type = new ArrayList<String>();
    /**
     * Index into data and type; 4 is the "pic" entry, which the handlers and click code use to
     * pick the image adapter.
     */
    int mCurrentTypeIndex = 0;// 当前TypeTextView的Index
    long mLastRefreshTime = 0;
    private FocusThreadService rightService;
    /**
     * Page number kept as a string and sent to the service; reset to "1" on refresh and type
     * change, raised by one in onLoad.
     */
    private String page = "1";

    /**
     * Must be called once before setView. Wires the header, gallery and list listeners and fills
     * the type lists.
     */
    public void initView(Context context, ViewPager view, View mainView) {
        super.initView(context);
        viewPager = view;

        mFocusBarView = mainView.findViewById(R.id.main_focus_bar);
        mFocusTypeTv = mainView.findViewById(R.id.main_focus_type);
        mFocusTypeTv.setOnClickListener(this);

        // The header is inflated without a parent and later added to the list, so the gallery,
        // dots and title scroll with the posts.
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.right_list_header, null);
        // 推荐位
        recommend_layout = headerView.findViewById(R.id.recommend_layout);
        title_point = headerView.findViewById(R.id.title_point);
        recommend_title = headerView.findViewById(R.id.recommend_title);
        recommend_gallery = headerView.findViewById(R.id.recommend_gallery);
        // With fling callbacks off, Gallery only reports a selection once scrolling settles, so
        // onItemSelected does not redraw dots on every step of a fling.
        recommend_gallery.setSpacing(6);
        recommend_gallery.setPager(viewPager);
        recommend_gallery.setOnItemClickListener(this);
        recommend_gallery.setOnItemSelectedListener(this);
        recommend_gallery.setCallbackDuringFling(false);
        recommend_gallery.setFocusable(false);

        focus_load_layout = mainView.findViewById(R.id.focus_load_layout);
        // load_layout, load_pb and load_tv are declared in BaseView; here they point at views
        // inside the list header.
        load_layout = headerView.findViewById(R.id.right_load_data);
        load_pb = headerView.findViewById(R.id.right_load_pb);
        load_tv = headerView.findViewById(R.id.right_load_tv);

        btn_refresh = mainView.findViewById(R.id.click_to_refresh);
        btn_refresh_text = mainView.findViewById(R.id.click_to_refresh_text);
        btn_refresh.setOnClickListener(this);

        // Header must be added before any adapter is set on the list.
        listView = mainView.findViewById(R.id.right_list);
        // 将头布局添加到listView
        listView.addHeaderView(headerView);
        listView.setonRefreshListener(refreshListener);
        listView.setonLoadListener(loadListener);
        // Refresh stays off until handler gets its first reply, which comes after requestData has
        // set rightService for refreshListener to use.
        listView.setRefreshable(false);
        listView.setOnItemClickListener(this);
        listView.setLongClickable(true);
        listView.setFocusable(false);

        // First ad request, with isUserUpdate false.
        setHeaderView(false);

        data.add("新帖");
        type.add("new");
        data.add("热帖");
        type.add("hot");
        data.add("最新回复");
        type.add("reply");
        data.add("精华");
        type.add("digest");
        data.add("图文列表");
        type.add("pic");
        // Shows the label for the starting index, 0, until setView is called.
        mFocusTypeTv.setText(data.get(mCurrentTypeIndex));

        // Registers for later theme changes, then applies the current theme once.
        mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
        switchTheme();
    }

    @Override
    public void switchTheme() {
        super.switchTheme();
    }

    /**
     * Caller passes an index into data and type, in range 0 to 4. The service is set up here
     * before requestData uses it.
     */
    public void setView(int TypeIndex) {
        mCurrentTypeIndex = TypeIndex;
        mFocusTypeTv.setText(data.get(mCurrentTypeIndex));
        rightService = FocusThreadService.getInstance();
        rightService.initService(mContext);
        // Requests with the current page value, which is "1" unless a load has advanced it.
        requestData(type.get(mCurrentTypeIndex));
    }

    /**
     * 请求数据
     */
    public void requestData(String type) {
        rightService = FocusThreadService.getInstance();
        rightService.requestFocusData(handler, type, page, false);
        // 将列表类型保存到shared
        SharedPreUtil.saveSetUpInfo(mContext, "focus_currentType", "" + mCurrentTypeIndex);
    }

    public long getLastRefreshTime() {
        return this.mLastRefreshTime;
    }

    /**
     * RightListView中的头布局中的广告条
     * 
     * @param isUserUpdate
     *            是否获取最新数据
     */
    private void setHeaderView(boolean isUserUpdate) {
        // The callback only acts when the gallery exists and at least one ad came back; an empty
        // or null list leaves the header as it was.
        AdService adService = AdService.getInstance();
        adService.initService(mContext);
        adService.showAdData(new Handler(), isUserUpdate, "2", new AdService.AdDataCallback() {

            @Override
            public void getAdData(AdListBean adListBean) {

                if (recommend_gallery != null) {
                    if (adListBean != null && adListBean.getData() != null && adListBean.getData().size() >= 1) {
                        recommend_layout.setVisibility(View.VISIBLE);
                        if (galleryAdapter == null) { // 第一次进入
                            ViewGroup.LayoutParams lp = recommend_gallery.getLayoutParams();
                            // Gallery height is 0.6 of the screen width, matching the ratio given
                            // to the adapter; a 1080 px wide screen gives 648 px.
                            lp.height = (int) (CommonUtil.getWidthPx(mActivity) * 0.6f);
                            galleryAdapter = new AdGalleryAdapter(mContext, adListBean.getData(), recommend_gallery, 0.6f);
                            recommend_gallery.setAdapter(galleryAdapter);
                            // Starts at a large multiple of the ad count, so position % count is
                            // 0; with 3 ads the start is 300000000 and the first dot is checked.
                            recommend_gallery.setSelection(adListBean.getData().size() * 100000000);
                            createRecommendTitlePoint(adListBean.getData().size());
                        } else {
                            // The running auto-scroll timer is cancelled before the data is
                            // swapped; it is started again below only if scrolling is enabled.
                            galleryAdapter.timerCancel();
                            galleryAdapter.notifyData(adListBean.getData());
                            recommend_gallery.setSelection(adListBean.getData().size() * 100000000);
                            createRecommendTitlePoint(adListBean.getData().size());
                        }
                        // Auto-scroll runs only when isscroll is "1"; any other value, null
                        // included, stops it.
                        if ("1".equals(adListBean.getIsscroll())) {
                            galleryAdapter.setTimer(new Handler());
                        } else {
                            galleryAdapter.timerCancel();
                        }
                    }
                }

            }

        });
    }

    /**
     * 根据条目的个数创建循环点
     * 
     * @param count
     *            条目个数
     */
    private void createRecommendTitlePoint(int count) {
        // Rebuilds all dots, so a change in the ad count leaves no stale dots. Only called with a
        // count of one or more, so the modulo below never divides by zero.
        title_point.removeAllViews();
        title_point.clearCheck();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.recommend_title_point, null);
            // Each dot's id equals its index, so dots 0 to count-1 line up with position % count.
            rb.setId(i);
            rb.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.recommend_rb_w));
            title_point.addView(rb);
        }
        ((RadioButton) title_point.getChildAt(recommend_gallery.getSelectedItemPosition() % count)).setChecked(true);

        // The title is read from the adapter using the raw virtual position, not the dot index.
        AdBean ad = (AdBean) galleryAdapter.getItem(recommend_gallery.getSelectedItemPosition());
        recommend_title.setText(ad.getAdTitle());
    }

    public void resetHeaderViewState() {
        if (listView != null) {
            listView.resetHeaderViewState();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.click_to_refresh:
            // Retry: hides the retry views, reloads the ads with isUserUpdate true, and requests
            // the current type again.
            btn_refresh.setVisibility(View.GONE);
            btn_refresh_text.setVisibility(View.GONE);
            setHeaderView(true);
            setView(mCurrentTypeIndex);
            // The full-screen loader is shown only if no posts were ever loaded and no ad header
            // is visible, so the screen is not blank while waiting.
            if (postsData == null && recommend_layout.getVisibility() == View.GONE) {
                focus_load_layout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.main_focus_type:
            // Opens the type list with the current index; the choice comes back through
            // mPWSlistener.
            PopupWindowUtil.showListPopupWindow(mContext, mFocusBarView, data, mPWSlistener, mCurrentTypeIndex);
            break;
        default:
            break;
        }

    }

    /**
     * 重新加载下拉框选择的内容
     */
    public void showFocusType(int position) {
        // Relies on mPWSlistener having already set mCurrentTypeIndex to position, since
        // requestData saves that field.
        showLoadingView();
        btn_refresh.setVisibility(View.GONE);
        btn_refresh_text.setVisibility(View.GONE);
        mFocusTypeTv.setText(data.get(position));
        requestData(type.get(position));
    }

    /**
     * 单击广告条目或帖子条目跳转到详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == recommend_gallery) {
            // position is the gallery's virtual position, the same kind of index used when the
            // selection was set.
            AdBean ad = (AdBean) galleryAdapter.getItem(position);

            // Reports the open before starting any screen, so every branch below is counted.
            AdService.getInstance().postAdCount(ad.getAdID()); // 统计广告实际被打开数

            // Type "2" opens a one-item detail list built from the ad's tid and title.
            if ("2".equals(ad.getAdType())) { // 资讯广告
                Intent intent = new Intent(mContext, ThreadDetailActivity.class);
                ArrayList<String> tids = new ArrayList<String>();
                ArrayList<String> titleNameList = new ArrayList<String>();
                tids.add(ad.getTid());
                titleNameList.add(ad.getAdTitle());
                intent.putStringArrayListExtra("tids", tids);
                intent.putStringArrayListExtra("titleNameList", titleNameList);
                intent.putExtra("plateName", mContext.getString(R.string.merge_home_news));
                mActivity.startActivity(intent);
                onGoTransition();
            } else if ("7".equals(ad.getAdType())) { // 板块广告
                // Type "7" opens the posts list for the ad's fid.
                Intent intent = new Intent(mContext, PostsListActivity.class);
                intent.putExtra("fid", ad.getFid());
                intent.putExtra("title", "主推版块");
                mActivity.startActivity(intent);
                onGoTransition();

            } else { // 外链
                // If parsing throws, the exception is swallowed and uri stays null; the view
                // intent is still built and started.
                Uri uri = null;
                try {
                    uri = Uri.parse(ad.getWebUrl());
                } catch (Exception e) {
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try { // 如果用户手机安装的是自带浏览器，就打开自带浏览器，否则系统默认打开方式
                    // Targets the stock browser component directly. If it is not installed,
                    // startActivity throws and the catch retries with an open ACTION_VIEW intent.
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    mContext.startActivity(intent);
                    onGoTransition();
                } catch (Exception e) {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent1);
                    onGoTransition();
                }
            }
        } else if (parent == listView) {
            int index;
            // The list has a pull-to-refresh row plus the ad header ahead of the data rows, so
            // data index 0 sits at list position 2; positions 0 and 1 map to -1, and the
            // range check below drops anything outside the adapter.
            if (position - 2 < 0) {
                index = -1;
            } else {
                index = position - 2;
            }
            Map<String, Object> map;
            // Index 4 reads from the image adapter; any other type reads from the text adapter. A
            // row outside the chosen adapter's range is ignored.
            if (mCurrentTypeIndex != 4) {
                if (index < 0 || index > rightListAdapter.getCount() - 1) {
                    return;
                }
                map = rightListAdapter.getItem(index);
            } else {
                if (index < 0 || index > focusImgListAdapter.getCount() - 1) {
                    return;
                }
                map = focusImgListAdapter.getItem(index);
            }
            PostsBean pb = (PostsBean) map.get("pb");
            // The first tap marks the row as read in its map and recolors the title in place, so
            // the change shows without a reload and persists through notifyList.
            boolean isClick = (Boolean) map.get("isClick");
            if (!isClick) {
                map.put("isClick", true);
                TextView title = view.findViewById(R.id.post_title);
                title.setTextColor(mContext.getResources().getColor(R.color.post_title_click));
            }
            // 保存访问历史到数据库
            CacheBean cBean = new CacheBean();
            // History key is the forum web URL followed by "tid=" and the thread id; the post's
            // string form is stored as the cached data.
            cBean.setCid(TorvivexConfig.getWebUrl() + "tid=" + pb.getTid());
            cBean.setJsonData(pb.toString());
            cBean.setCacheTime("" + System.currentTimeMillis());
            cBean.setType("read");
            ForumDBService.insertData(mContext, cBean);
            // Called after each insert with the limit 21 and the "read" type.
            ForumDBService.ControlTableCount(mContext, 21, new String[] { "read" });

            // Sends every loaded post's tid and subject, not just the tapped one, so the detail
            // screen can page through the list. position picks the start; a tap on list position 5
            // gives index 3, the fourth tid.
            ArrayList<String> tids = new ArrayList<String>();
            ArrayList<String> titleNameList = new ArrayList<String>();
            List<Map<String, Object>> data;
            if (mCurrentTypeIndex != 4) {
                data = rightListAdapter.getData();
            } else {
                data = focusImgListAdapter.getData();
            }
            for (Map<String, Object> item : data) {
                PostsBean bean = (PostsBean) item.get("pb");
                tids.add(bean.getTid());
                titleNameList.add(bean.getSubject());
            }
            Intent intent = new Intent(mContext, ThreadDetailActivity.class);
            intent.putStringArrayListExtra("tids", tids);
            intent.putStringArrayListExtra("titleNameList", titleNameList);
            intent.putExtra("position", index);
            intent.putExtra("plateName", mContext.getString(R.string.merge_home_news));
            mActivity.startActivity(intent);
            onGoTransition();

        }
    }

    /**
     * Item被选中的时候触发方法
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((RadioButton) title_point.getChildAt(recommend_gallery.getSelectedItemPosition() % galleryAdapter.getDataSize())).setChecked(true);
        // Dot and title follow the settled selection, for example 3 ads at position 300000004 →
        // 300000004 % 3 = 1, the second dot.
        AdBean ad = (AdBean) galleryAdapter.getItem(position);
        recommend_title.setText(ad.getAdTitle());
    }

    /**
     * 没有选中所触发的方法
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // 下拉刷新处理
    private Handler refreshHandler = new Handler() {
        // Replies to a pull-to-refresh. Every branch ends the refresh animation except 4 with a
        // non-empty list, which ends it after the adapter is updated.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 5:// 没有数据
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                listView.onRefreshComplete();
                // The empty-data toast appears only if nothing was ever loaded; otherwise the old
                // list stays quietly.
                if (postsData == null) {
                    showToastShort(R.string.load_empty_data);
                }
                break;
            case 2:
                listView.onRefreshComplete();
                showToastLong(R.string.refresh_failure);
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                // After a failed refresh the footer is removed, so no load-more row is offered.
                listView.removeFooterView();// 移除底部显示更多View
                break;
            case 3:
                listView.onRefreshComplete();
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                break;
            case 4:
                dismissLoadingView();
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                PostsDataBean pData = (PostsDataBean) msg.obj;
                // An empty page 1 returns early and leaves postsData and the shown list unchanged.
                if (pData.getForumlist().size() < 1) {
                    listView.onRefreshComplete();
                    return;
                }
                // Replaces all held posts with page 1, since page was reset to "1" before this
                // request.
                postsData = pData;
                if (mCurrentTypeIndex != 4) {
                    // A fresh adapter is built when the type changed or none exists yet; otherwise
                    // the existing one is given the new list.
                    if (changeItem || rightListAdapter == null) {
                        rightListAdapter = new FocusListAdapter(mContext, postsData.getForumlist());
                        listView.setAdapter(rightListAdapter);
                        listView.removeFooterView();// 移除底部显示更多View
                        // Footer is removed and added again, so exactly one load-more row follows
                        // the new data.
                        listView.setFooterView();
                    } else {
                        rightListAdapter.notifyList(postsData.getForumlist());
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    }
                } else {
                    if (changeItem || focusImgListAdapter == null) {
                        focusImgListAdapter = new FocusImgListAdapter(mContext, listView, postsData.getForumlist());
                        listView.setAdapter(focusImgListAdapter);
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    } else {
                        focusImgListAdapter.notifyList(postsData.getForumlist());
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    }
                }
                listView.onRefreshComplete();
                break;
            case 7:
            case 8:
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                listView.onRefreshComplete();
                listView.removeFooterView();
                break;
            }
        }
    };

    // 刷新监听器
    private PullToRefreshRightListView.OnRefreshListener refreshListener = new PullToRefreshRightListView.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (galleryAdapter != null) {
                galleryAdapter.timerCancel();
            }
            setHeaderView(true);
            rightService.initService(mContext);
            // Page goes back to "1" before the request, so refreshHandler's replace of postsData
            // matches what was fetched.
            page = "1";
            rightService.requestFocusData(refreshHandler, type.get(mCurrentTypeIndex), page, true);
        }
    };

    // 加载监听器
    private PullToRefreshRightListView.OnLoadListener loadListener = new PullToRefreshRightListView.OnLoadListener() {

        @Override
        public void onLoad() {
            if (!loadingmore) {
                // postsData must be set by an earlier successful load before the list can call
                // this, or this line throws; the total page count and page must be numeric
                // strings, as parseInt throws on anything else.
                int pageTotal = Integer.parseInt(postsData.getPageinfo().getTotalPage());
                int pageNow = Integer.parseInt(page);
                // For example, totalPage "5" with page "2" asks for page "3". At or past the last
                // page, it stops further loads and removes the footer.
                if (pageNow < pageTotal) {
                    page = "" + (pageNow + 1);
                    rightService.initService(mContext);
                    rightService.requestFocusData(loadHandler, type.get(mCurrentTypeIndex), page, true);
                    // Set only after the request is sent; loadHandler clears it on any reply.
                    loadingmore = true;
                } else {
                    listView.onLoadOver();
                    listView.removeFooterView();// 移除底部显示更多View
                    showToastShort(R.string.load_over);
                }
            }
        }
    };

    // 更多加载处理
    private Handler loadHandler = new Handler() {
        // Replies to a load-more request for the next page.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every answer, failed or not, ends the pending page request, so a later onLoad can
            // ask again.
            loadingmore = false;
            switch (msg.what) {
            case 5:// 没有数据
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                listView.onLoadComplete();
                listView.removeFooterView();// 移除底部显示更多View
                if (postsData == null) {
                    showToastShort(R.string.load_empty_data);
                }
                break;
            case 2:
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                listView.removeFooterView();// 移除底部显示更多View
                break;
            case 3:
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                break;
            case 7:
            case 8:
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                listView.onLoadComplete();
                listView.removeFooterView();
                break;
            case 4:
                listView.onLoadComplete();
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                PostsDataBean pData = (PostsDataBean) msg.obj;
                // New posts are added to the held list, which onLoad already needed to be
                // non-null. The adapter then receives the whole list, old pages and new.
                postsData.getForumlist().addAll(pData.getForumlist());
                if (mCurrentTypeIndex != 4) {
                    // Same adapter choice as refreshHandler: build a new one if the type changed
                    // or none exists, else notify.
                    if (changeItem || rightListAdapter == null) {
                        rightListAdapter = new FocusListAdapter(mContext, postsData.getForumlist());
                        listView.setAdapter(rightListAdapter);
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    } else {
                        rightListAdapter.notifyList(postsData.getForumlist());
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    }
                } else {
                    if (changeItem || focusImgListAdapter == null) {
                        focusImgListAdapter = new FocusImgListAdapter(mContext, listView, postsData.getForumlist());
                        listView.setAdapter(focusImgListAdapter);
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    } else {
                        focusImgListAdapter.notifyList(postsData.getForumlist());
                        listView.removeFooterView();// 移除底部显示更多View
                        listView.setFooterView();
                    }
                }
                break;
            }
        }
    };

    // PopupWindow点击监听器
    PopupWindowUtil.PopupWindowSelectListener mPWSlistener = new PopupWindowUtil.PopupWindowSelectListener() {
        @Override
        public void selectItem(int position) {
            // 如果点选择的视图跟当前视图相同不加载，否则刷新视图
            if (mCurrentTypeIndex == position) {
                changeItem = false;
                return;
            }
            // changeItem makes the next reply build a new adapter; loadingmore is cleared so
            // load-more is not blocked by a reply from the old type.
            changeItem = true;
            loadingmore = false;
            // The index is set before showFocusType because requestData saves mCurrentTypeIndex,
            // and page is reset so the new type starts at page 1.
            mCurrentTypeIndex = position;
            page = "1";
            showFocusType(mCurrentTypeIndex);
        }
    };

    /**
     * 关注主列表数据加载处理
     */
    private Handler handler = new Handler() {
        // Replies to the first-page request from requestData. Any reply other than 1 turns
        // pull-to-refresh on, since rightService is now set.
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                listView.setRefreshable(true);
            }
            switch (msg.what) {
            case 1:// 读取数据
                showLoadingView();
                break;
            case 2:
            case 7:
                dismissLoadingView();
                // With no posts held, the retry button and an error text are shown; if posts are
                // held, only a toast appears and the old list stays.
                if (postsData == null) {
                    btn_refresh.setVisibility(View.VISIBLE);
                    btn_refresh_text.setVisibility(View.VISIBLE);
                    btn_refresh_text.setText(R.string.load_error_tv);
                } else {
                    showToastShort(R.string.not_net_and_refresh_failure);
                }
                break;
            case 5:
            case 8:// 没有数据
                dismissLoadingView();
                if (postsData == null) {
                    btn_refresh.setVisibility(View.VISIBLE);
                    btn_refresh_text.setVisibility(View.VISIBLE);
                    btn_refresh_text.setText(R.string.load_empty_data);
                } else {
                    showToastShort(R.string.load_empty_data);
                }
                break;
            case 6:
                dismissLoadingView();
                // For code 6, msg.obj carries a ready-made message string that is shown as is.
                showToastShort((String) msg.obj);
                break;
            case 4:// 获取到最新的数据
                dismissLoadingView();// 隐藏数据加载
                btn_refresh.setVisibility(View.GONE);
                btn_refresh_text.setVisibility(View.GONE);
                // postsData is replaced before the size check, so an empty reply also replaces the
                // held data.
                postsData = (PostsDataBean) msg.obj;
                if (postsData.getForumlist().size() > 0) {
                    if (mCurrentTypeIndex != 4) {
                        if (rightListAdapter != null) {
                            // On a type change a fresh adapter replaces the old one and changeItem
                            // is cleared; otherwise the current adapter is given the new list.
                            if (changeItem) {
                                rightListAdapter = new FocusListAdapter(mContext, postsData.getForumlist());
                                listView.setAdapter(rightListAdapter);
                                listView.removeFooterView();// 移除底部显示更多View
                                listView.setFooterView();
                                changeItem = false;
                            } else {
                                rightListAdapter.notifyList(postsData.getForumlist());
                                listView.removeFooterView();// 移除底部显示更多View
                                listView.setFooterView();
                            }
                        } else {
                            rightListAdapter = new FocusListAdapter(mContext, postsData.getForumlist());
                            listView.setAdapter(rightListAdapter);
                            listView.removeFooterView();// 移除底部显示更多View
                            listView.setFooterView();
                            changeItem = false;
                        }
                    } else {
                        if (focusImgListAdapter != null) {
                            if (changeItem) {
                                focusImgListAdapter = new FocusImgListAdapter(mContext, listView, postsData.getForumlist());
                                listView.setAdapter(focusImgListAdapter);
                                listView.removeFooterView();// 移除底部显示更多View
                                listView.setFooterView();
                                changeItem = false;
                            } else {
                                focusImgListAdapter.notifyList(postsData.getForumlist());
                                listView.removeFooterView();// 移除底部显示更多View
                                listView.setFooterView();
                            }
                        } else {
                            focusImgListAdapter = new FocusImgListAdapter(mContext, listView, postsData.getForumlist());
                            listView.setAdapter(focusImgListAdapter);
                            listView.removeFooterView();// 移除底部显示更多View
                            listView.setFooterView();
                            changeItem = false;
                        }
                    }
                } else {
                    showToastLong(R.string.load_empty_data);
                }
                break;
            }
            // Runs after every message, code 1 included, so the full-screen loader never stays up
            // once the service has answered.
            focus_load_layout.setVisibility(View.GONE);// 隐藏加载视图
        }
    };

}
