/*
 * Home page fragment showing a pull-to-refresh list under a header that holds an auto-rotating
 * carousel and a grid of shortcut items. initAdapter builds the header and sets up three requests.
 * The inherited requestAction loads the main list; onloadData configures it and BindData receives
 * its result. topAction fills the grid once, during setup. headAction fills the carousel and runs
 * only from requestData on refresh, so a pull-down reloads the carousel but not the grid. Taps on
 * grid cells and on carousel pages both open the chosen ShowLinkedModel through
 * TemplateLogic.skipToTemplate.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.dravator.abc.activity.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.HomeListParse;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.HomeMainEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.IndexGridAdapter;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.HomeTravelView;
import net.dravator.temp.view.ScrollViewNestGridView;

/**
 * Comment:首页-自动轮播
 */
public class HomeAdvCarouselFragment extends PullViewFragment implements LargeSlideControl.CallBackViewPagerOnclickListener{
    private ListView listView;
    private ScrollViewNestGridView gridView;
    private HomeAdapter homeAdapter;
    private FrameLayout homeFrameLayout;
    // 四个不规则排列方块
    private LinearLayout homeBottom;

    private HomeTravelView travelHeader;
    private View headView;
    private RequestAction headAction;
    /**
     * Time in milliseconds of the last accepted grid tap; a tap within 500 ms of it is ignored.
     */
    private long lastClick = 0L; // 防止快速点击
    private RequestAction topAction;
    /**
     * Last grid response. The grid click handler indexes its list by the tapped position, so it
     * must match what mTopAdapter shows.
     */
    private ShowLinkedModelList topData;
    private IndexGridAdapter mTopAdapter;

    @Override
    public View setContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.main_adv_layout,null);
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(net.dravator.dangzeng.R.id.mListView);
        homeFrameLayout = (FrameLayout) view.findViewById(net.dravator.dangzeng.R.id.homeFrameLayout);
        homeBottom = (LinearLayout) view.findViewById(R.id.homeBottom);
        // Hidden from the start; initHomeBottom only adds children to it and never changes its
        // visibility.
        homeBottom.setVisibility(View.GONE);
    }

    @Override
    protected void initAdapter() {
        homeAdapter = new HomeAdapter( (FragmentHomeActivity) getActivity() );
        // The home list is a single page, so pulling up to load more is turned off and only
        // pull-down refresh remains.
        abPullToRefreshView.setLoadMoreEnable(false);
        headView = getActivity().getLayoutInflater().inflate(net.dravator.dangzeng.R.layout.home_head_travel_layout, null);
        travelHeader = (HomeTravelView) headView.findViewById(net.dravator.dangzeng.R.id.home_head_travel);
        gridView = (ScrollViewNestGridView) headView.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 防止快速点击
				if (System.currentTimeMillis() - lastClick > 500) {
					// The time is recorded before navigating, so a second tap arriving, for
					// example, 300 ms later fails the check above and is dropped.
					lastClick = System.currentTimeMillis();
					// The cell position maps straight onto topData's list because the adapter is
					// given that list from index 0.
					ShowLinkedModel info= (ShowLinkedModel) topData.getData().get(position);
					TemplateLogic.skipToTemplate(getActivity(), info, 1);
				}
			}
		});
        mTopAdapter = new IndexGridAdapter(getActivity());
        gridView.setAdapter(mTopAdapter);
        // 轮播数据加载前的占位图
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundResource(R.drawable.home_big_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        travelHeader.getViewPager().addView(imageView);
        // This fragment receives carousel page taps in callback(), with the page position.
        travelHeader.setViewPagerOnclickListener(this);
        // The header must be attached before setAdapter, because older Android versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headView);
        listView.setAdapter(homeAdapter);
        // The carousel stays hidden until headAction returns data.
        travelHeader.setVisibility(View.GONE);
        listView.setAdapter(homeAdapter);
        // Parser for the main list's JSON. onloadData marks that request with isIndepenAnalysis
        // true, while the grid and carousel requests set it false and name ShowLinkedModelList as
        // their target class.
        requestAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {

            @Override
            public Object parseData(String jsonResult) {
            	  return HomeListParse.AdvRotationParse(jsonResult);
            }
        });

        topAction = new RequestAction(getActivity());
        topAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {

                Object object = topAction.getData();
                if (object != null) {
        			topData = (ShowLinkedModelList) object;
        			if (topData != null && topData.getData()!=null && topData.getData().size() > 0) {
        				// Caps the range handed to the adapter: more than eight items gives 7,
        				// otherwise the whole size. For example, 5 items give 5, 8 give 8 and 12
        				// give 7.
        				int end = topData.getData().size() > 8 ? 7 : topData.getData().size();
                        mTopAdapter.setList(topData.getData(), 0, end);
        				mTopAdapter.notifyDataSetChanged();
        			}
                }
            }
        });
        RequestpPara paraBottom = new RequestpPara();
        paraBottom.getPara().put("action", "General/GetShowByKey");
        paraBottom.getPara().put("key", "IndexTop");
        paraBottom.setTargetClass(ShowLinkedModelList.class);
        paraBottom.isIndepenAnalysis = false;
        topAction.setRequestpPara(paraBottom);
        // Runs once here and requestData never re-issues it, so a refresh leaves the grid as first
        // loaded.
        topAction.execute(true);

        headAction = new RequestAction(getActivity());
        headAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {


                Object object = headAction.getData();
                if (object != null) {

                    // Any non-null response reveals the carousel, even if its list then turns out
                    // to be empty.
                    travelHeader.setVisibility(View.VISIBLE);


                    ShowLinkedModelList showLinkedModelList =  (ShowLinkedModelList) object;

                    if(showLinkedModelList != null
                            && showLinkedModelList.getData() != null
                            && showLinkedModelList.getData().size() > 0){
                        travelHeader.setVisibility(View.VISIBLE);
                        // Entries are copied into a new ArrayList before being handed to the
                        // carousel.
                        ArrayList< ShowLinkedModel > oList = new ArrayList< ShowLinkedModel >() ;
                        oList.addAll(showLinkedModelList.getData());
                        travelHeader.setData(oList);
                        travelHeader.executeStopPlay();

                    }
                } else {
                    // A null result hides the whole carousel.
                    travelHeader.setVisibility(View.GONE);
                }

            }
        });

        RequestpPara paraHead = new RequestpPara();
        paraHead.getPara().put("action", "General/GetShowByKey");
        paraHead.getPara().put("key", "IndexFlash");
        paraHead.setTargetClass(ShowLinkedModelList.class);
        paraHead.isIndepenAnalysis = false;
        // Only configured here; requestData executes it on each refresh.
        headAction.setRequestpPara(paraHead);

    }

    @SuppressWarnings("deprecation")
    private void initHomeBottom(ArrayList<ShowLinkedModel> bottomList){

        for (int i = 0; i < bottomList.size(); i++) {
            final TextView textView = new TextView(getActivity());
            final ShowLinkedModel info = bottomList.get(i);
            if (!TextUtils.isEmpty(info.getImgUrl())) {
                // The image loads asynchronously; the listener later sets the drawable on the
                // TextView captured as final for this iteration.
                ImageLoader.getInstance().loadImage(info.getImgUrl(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load falls back to the same placeholder used when the entry has
                        // no image URL.
                        Drawable img = getActivity().getResources().getDrawable(R.drawable.news_list_bg);
                        setTopImg(textView, img);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Drawable img = new BitmapDrawable(loadedImage);
                        setTopImg(textView, img);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                Drawable img = getActivity().getResources().getDrawable(R.drawable.news_list_bg);
                setTopImg(textView, img);
            }
            textView.setText(info.getTitle());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(18f);
            textView.setPadding(0, 5, 0, 0);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击四个不规则方块进入详情
                    TemplateLogic.skipToTemplate(getActivity(), info, 1);

                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every child wraps its content with weight 1, so homeBottom's spare room is split
            // evenly among the entries.
            params.weight = 1;
            homeBottom.addView(textView, params);
        }
    }

    private void setTopImg(TextView textView, Drawable img) {
        // The icon side is two thirds of menu_column_img_width, truncated to an int. For example,
        // 90 px gives 60 px.
        int width = (int) (getResources().getDimension(net.dravator.dangzeng.R.dimen.menu_column_img_width) / 3f * 2);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the image has zero size.
        img.setBounds(0, 0, width, width);
        textView.setCompoundDrawables(null, img, null, null);
    }

    @Override
    protected void BindData(Object object) {
        // A refresh replaces the rows; without clearing, the new rows would be appended after the
        // old ones.
        if (isRefresh) {
            homeAdapter.clear();
        }
        // Unchecked cast; a result that is not an ArrayList throws ClassCastException here.
        ArrayList<Object> hList = (ArrayList<Object>) object;
        homeAdapter.addList(hList);
        homeAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onloadData() {
        // A fresh request is built on each call, and the action path doubles as the cache key.
        para = new RequestpPara();
        para.getPara().put("action", "general/getindexlist");
        para.isIndepenAnalysis = true;
        para.isCache = true;
        para.setTargetClass(HomeMainEntity.class);
        para.setCacheKey("general/getindexlist");
        requestAction.setRequestpPara(para);

    }
    /**
     * 判断是否第一次启动程序
     * isFirst - 第一次显示程序使用说明
     */
    public void homeLead(){
        // The stored flag is true once the guide overlay has been shown.
        boolean isFirst = SharedPreferencesDao.getHomeLead(getActivity());
        if (isFirst) {
            homeFrameLayout.setVisibility(View.GONE);
        } else {
            // Any touch hides the overlay and returns true, consuming the event, so the touch goes
            // no further.
            homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    homeFrameLayout.setVisibility(View.GONE);
                    return true;
                }
            });
            homeFrameLayout.setVisibility(View.VISIBLE);
            // Saving true at once means the guide appears only on this first call, even if it is
            // never touched.
            SharedPreferencesDao.saveHomeLead(getActivity(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared ImageLoader memory cache, which also drops images held for other
        // screens.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }
    /**
     * 轮播监听
     */
    @Override
    public void callback(int position) {

        // The list belongs to the carousel; position must be a valid index into it.
        List<Object> items = travelHeader.getAlAdvertinfos();

        // A missing or empty list makes a tap do nothing.
        if (items != null && items.size() > 0) {

            ShowLinkedModel showModel = (ShowLinkedModel) items.get(position);
            TemplateLogic.skipToTemplate(getActivity(), showModel, 1);
        }
    }
    @Override
    protected void requestData() {
        if (requestAction != null) {
            requestAction.execute(isRefresh);
            if (isRefresh) {
                // The carousel reloads only on refresh, not on other runs of the main request.
                headAction.execute(true);
            }
        }
        // The requests are issued first; without a network the refresh indicator is then stopped
        // and the error view shown.
        if (!UIApplication.application.isHasNetWork()) {
            stopRefresh();
            alertView.show(R.drawable.network_error, R.string.network_error);
        }
    }
}
