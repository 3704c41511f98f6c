/*
 * Builds the home screen as a tabbed pager of column pages, loaded from the server under the key
 * IndexList. Columns are filtered by their default flag, by the user's choices held in
 * ColumnsHelp, and by VIP level, and each kept column becomes a page through TemplateLogic. A
 * column editor (flColumns), toggled by ibtnCloumns, rebuilds the pages from its chosen tabs when
 * it closes. A broadcast receiver for user changes refilters the cached list. The pager, spinner
 * and tab views, along with init, addData and currentPage, come from BasePageFragment.
 */
package net.dravator.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.abc.activity.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.view.NMColumnsView;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.UserChangeReceiver;
import net.dravator.temp.view.UITabViewPager;

/**
 * 首页
 * 
 * 
 */
public class NMHomeFragment extends BasePageFragment {

    /**
     * Column editor panel, hidden until ibtnCloumns opens it.
     */
    private NMColumnsView         flColumns;

    private ImageButton           ibtnCloumns;

    private ShowLinkedModelAction horizontalAction;

    /**
     * True while the editor is open; flipped on every button click.
     */
    private boolean               isOpen       = false;

    /**
     * Full column list from the last successful load, null before it. It is the source for every
     * refilter.
     */
    private ArrayList<Object> allItem = null;

    /**
     * 用户改变信息接收者
     */
    private UserChangeReceiver  userChangeReceiver;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_nm_fragment, null);
        viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
        proloading = (ProgressBar) view.findViewById(R.id.proloading);
        tabTVNavigation = (PagerSlidingTabView) view.findViewById(net.dravator.dangzeng.R.id.tabTVNavigation);
        // init runs after the three inherited views are bound.
        init();
        ibtnCloumns = (ImageButton) view.findViewById(R.id.ibtnCloumns);
        flColumns = (NMColumnsView) view.findViewById(R.id.flColumns);
        // Starts hidden with the "show" icon, matching isOpen being false.
        flColumns.setVisibility(View.GONE);
        ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A receiver from an earlier call is unregistered before the new one replaces it.
        if (userChangeReceiver != null) {
            getActivity().unregisterReceiver(userChangeReceiver);
        }
        userChangeReceiver = new UserChangeReceiver();
        String packs = UIApplication.getInstance().getPackageName();
        // The action name ends with the last package segment; for example, package "a.b.c" gives
        // the action "userChangec".
        String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
        IntentFilter mfilter = new IntentFilter("userChange"+appSign);        
        getActivity().registerReceiver(userChangeReceiver, mfilter);
        userChangeReceiver.setUserChangeListener(new UserChangeReceiver.UserChangeListener() {
            @Override
            public void change() {
            	// A user change refilters the cached list without a new request, so VIP columns
            	// appear or vanish as the user's level changes.
            	flColumns.setAllData(allItem);
                initItemData();
            }
        });
        
        initData();
        ibtnCloumns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flColumns.setVisibility(View.VISIBLE);
                // Closing builds one page per tab chosen in the editor, in editor order, then
                // restores the current page. An empty or null tab list leaves the pages as they
                // were.
                if (isOpen) {
                    ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
                    flColumns.setVisibility(View.GONE);

                    ArrayList<Object> items =
                            flColumns.getTabColumns();

                    if (items != null && items.size() != 0) {
                        ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
                        for (int i = 0; i < items.size(); i++) {
                            ShowLinkedModel navigation =
                            		(ShowLinkedModel) items.get(i);
                            alArrayList.add(TemplateLogic.skipToTemplate(getActivity(),
                                    navigation, 2));
                        }
                        try {
                            addData(alArrayList, items);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                    viewPager.setCurrentItem(currentPage());
                    flColumns.close(true);
                } else {
                    // Opening passes the current page to the editor and swaps in the "close" icon.
                    flColumns.open(currentPage());
                    flColumns.setVisibility(View.VISIBLE);
                    ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_close_click);
                }
                isOpen = !isOpen;
            }

        });
        
        
    }  
    
    public void initData() {
        horizontalAction = new ShowLinkedModelAction(getActivity());
        horizontalAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                proloading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute() {
                proloading.setVisibility(View.GONE);
                Object object = horizontalAction.getData();
                if (object != null) {
                    // Unchecked cast; every element is later cast to ShowLinkedModel.
                    allItem = (ArrayList<Object>) object;
                    flColumns.setAllData(allItem);
                    initItemData();
                }
            }
        });
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "General/GetShowByKey");
        requestParams.put("key", "IndexList");
        horizontalAction.setRequestParams(requestParams);
        horizontalAction.execute(true);
    }
    
	private void initItemData() {
		if (allItem != null && allItem.size() != 0) {
			ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
			ArrayList<Object> columns = new ArrayList<Object>();
			for (int i = 0; i < allItem.size(); i++) {
				ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
				// A column is kept if it is a default or the user picked it. A VIP column is kept
				// only for a logged-in user at level 2. For example, with default A, unpicked B,
				// and default VIP C and no user, only A becomes a page. columns and alArrayList
				// stay index-aligned.
				if (navigation.getIsDefault() == 1 || ColumnsHelp.getInstance().contains(navigation.getId() + "")) {
					if (navigation.getVip() == 1) {
						if (UIApplication.getInstance().getUserModel() != null) {
							UserModel user = UIApplication.getInstance().getUserModel();
							if (user.getLevel() == 2) {
								columns.add(allItem.get(i));
								alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation,
										2));
							}
						}
					} else {
						columns.add(allItem.get(i));
						alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation,
								2));

					}
				}
			}
			try {
				addData(alArrayList, columns);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	}
	

    /**
     * Adds every given column without filtering; a null or empty list changes nothing. Unlike the
     * other callers, addData's exceptions propagate from here.
     */
    public void BindData(List<ShowLinkedModel> datas) {
        ArrayList<Object> items = new ArrayList<Object>();
        if (datas != null && datas.size() != 0) {
            ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
            for (int i = 0; i < datas.size(); i++) {
            	ShowLinkedModel navigation = datas.get(i);
                items.add(navigation);
                alArrayList.add(TemplateLogic.skipToTemplate(getActivity(),
                        navigation, 2));
            }
            addData(alArrayList, items);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if(userChangeReceiver != null){
            getActivity().unregisterReceiver(userChangeReceiver);            
        }
        
        // Releases cached images and asks for a collection once the home screen is gone.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();
    }

}
