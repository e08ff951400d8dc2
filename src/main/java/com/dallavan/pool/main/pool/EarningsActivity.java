/*
 * Shows one coin's earnings as four paged lists (overview, PPS, PPLNS, SOLO) in a ViewPager with
 * sliding tabs. onCreate builds the lists and attaches an EarningsPresenter, and onStart requests
 * page 1 of every list. Each PagedListView is created with an index from 0 to 3 and passes it back
 * through resetList, refreshPage and loadMorePage. Those methods turn the index into the matching
 * presenter load. Results come back through the four set*Data methods, which push the data into
 * the matching list, so the index is what ties a list, its callbacks and its requests together.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallavan.pool.R;
import com.dallavan.pool.base.BaseActionBarActivity;
import com.dallavan.pool.main.ViewPagerAdapter;
import com.dallavan.pool.model.bean.EarningsOverviewBean;
import com.dallavan.pool.model.bean.EarningsPPLNSBean;
import com.dallavan.pool.model.bean.EarningsPPSBean;
import com.dallavan.pool.model.bean.EarningsSOLOBean;
import com.dallavan.pool.utils.StatusBarUtil;
import com.dallavan.pool.utils.ThemeManager;
import com.dallavan.pool.widget.PagedListView;

import java.util.ArrayList;
import java.util.List;

public class EarningsActivity extends BaseActionBarActivity implements EarningsView, PagedListView.PagedListListener {
    private ArrayList<View> pageViews = new ArrayList<View>();
    private String[] titles;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private PagedListView<EarningsOverviewBean.DataBean> overviewList;
    private PagedListView<EarningsPPSBean.DataBean> ppsList;
    private PagedListView<EarningsPPLNSBean.DataBean> pplnsList;
    private PagedListView<EarningsSOLOBean.DataBean> soloList;

    private EarningsPresenter presenter;

    //传递的参数
    private String coin = "BTC";
    /**
     * Page size sent with every presenter request, whichever list makes it.
     */
    private int pageSize = 10;

    //全局数据
    private List<EarningsOverviewBean.DataBean> overviewItems = new ArrayList<>();

    /**
     * The "coin" extra set here is read in onCreate and replaces the "BTC" default before onStart
     * issues the first loads.
     */
    public static void start(Context context, String coin) {
        Intent intent = new Intent(context, EarningsActivity.class);
        intent.putExtra("coin", coin);
        context.startActivity(intent);
    }

    /**
     * 加载标签标题
     */
    private void initToolbar() {
        // The length of this array decides how many times createLists loops, and the same titles
        // label the tabs.
        titles = getResources().getStringArray(R.array.earnings_title);
    }

    /**
     * 创建多个List
     */
    private void createLists() {
        // Only indexes 0 to 3 make a list, each added to pageViews in index order so tab i shows
        // list i. The overview adapter gets display mode 5, which selects its single-row layout.
        // The other three get mode 4, which selects their detailed layouts.
        for (int i = 0; i < titles.length; i++) {
            if (i == 0) {
                overviewList = new PagedListView<EarningsOverviewBean.DataBean>(this, this, 0);
                overviewList.setAdapter(new EarningsOverViewAdapter(this, 5));
                pageViews.add(overviewList);
            } else if (i == 1) {
                ppsList = new PagedListView<EarningsPPSBean.DataBean>(this, this, 1);
                ppsList.setAdapter(new EarningsPPSAdapter(this, 4));
                pageViews.add(ppsList);
            } else if (i == 2) {
                pplnsList = new PagedListView<EarningsPPLNSBean.DataBean>(this, this, 2);
                pplnsList.setAdapter(new EarningsPPLNSAdapter(this, 4));
                pageViews.add(pplnsList);
            } else if (i == 3) {
                soloList = new PagedListView<EarningsSOLOBean.DataBean>(this, this, 3);
                soloList.setAdapter(new EarningsSOLOAdapter(this, 4));
                pageViews.add(soloList);
            }
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);

        //创建多个列表
        createLists();
        //ViewPager的适配器
        pagerAdapter = new ViewPagerAdapter(this, pageViews, titles);
        // pageViews and titles are passed in the same order, so each title lines up with its list.
        viewPager.setAdapter(pagerAdapter);
        // Bound only after the pager has its adapter, so the tab layout can build its tabs from
        // it.
        tabLayout.setViewPager(viewPager);
        // onTabSelect clears and onTabReselect sets fake bold on the tab at the reported position.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                TextView tab = tabLayout.getTitleView(position);
                tab.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onTabReselect(int position) {
                TextView tab = tabLayout.getTitleView(position);
                tab.getPaint().setFakeBoldText(true);
            }
        });
    }

    @Override
    public void resetList(int index) {
        // Routes a reset to the list with the same index it was created with; other indexes do
        // nothing.
        if (index == 0) {
            overviewList.reset();
        } else if (index == 1) {
            ppsList.reset();
        } else if (index == 2) {
            pplnsList.reset();
        } else if (index == 3) {
            soloList.reset();
        }
    }

    @Override
    public void refreshPage(int index, int page) {
        // Refresh requests pass true as the presenter's first argument, while loadMorePage and
        // onStart pass false.
        if (index == 0) {
            presenter.loadOverview(true, coin, page, pageSize);
        } else if (index == 1) {
            presenter.loadPps(true, coin, page, pageSize);
        } else if (index == 2) {
            presenter.loadPplns(true, coin, page, pageSize);
        } else if (index == 3) {
            presenter.loadSolo(true, coin, page, pageSize);
        }
    }

    @Override
    public void setOverviewData(boolean append, EarningsOverviewBean earningsOverviewBean) {
        // Every overview batch is added to overviewItems first. When append is true, only the new
        // batch is handed on with false. Otherwise the whole collected list goes with true. For
        // example, after a clear, a 10-item batch with append false shows all 10. A later 10-item
        // batch with append true leaves 20 collected and hands on just the new 10.
        overviewItems.addAll(earningsOverviewBean.getData());
        if (append) {
            overviewList.setData(earningsOverviewBean.getData(), false);
        } else {
            overviewList.setData(overviewItems, true);
        }
    }

    @Override
    public void setPplnsData(boolean append, EarningsPPLNSBean earningsPPLNSBean) {
        // Unlike the overview, PPLNS keeps no collected list: the batch goes straight through, and
        // the second setData argument is the inverse of append. PPS and SOLO below work the same
        // way.
        if (append) {
            pplnsList.setData(earningsPPLNSBean.getData(), false);
        } else {
            pplnsList.setData(earningsPPLNSBean.getData(), true);
        }
    }

    @Override
    public void setPpsData(boolean append, EarningsPPSBean earningsPPSBean) {
        if (append) {
            ppsList.setData(earningsPPSBean.getData(), false);
        } else {
            ppsList.setData(earningsPPSBean.getData(), true);
        }
    }

    @Override
    public void setSoloData(boolean append, EarningsSOLOBean earningsSOLOBean) {
        if (append) {
            soloList.setData(earningsSOLOBean.getData(), false);
        } else {
            soloList.setData(earningsSOLOBean.getData(), true);
        }
    }

    @Override
    public void loadMorePage(int index, int page) {
        if (index == 0) {
            // The collected overview items are cleared before the request, so the batch that
            // arrives next starts a fresh collection.
            overviewItems.clear();
            presenter.loadOverview(false, coin, page, pageSize);
        } else if (index == 1) {
            presenter.loadPps(false, coin, page, pageSize);
        } else if (index == 2) {
            presenter.loadPplns(false, coin, page, pageSize);
        } else if (index == 3) {
            presenter.loadSolo(false, coin, page, pageSize);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        // The activity itself is the context handed to the presenter.
        return this;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initToolbar must run before initViews, because createLists loops over titles. The
        // presenter is attached here, before onStart uses it.
        setContentView(R.layout.activity_earnings);

        //加载标签标题
        initToolbar();

        //初始化view
        initViews();

        //初始化presenter
        presenter = new EarningsPresenter();
        presenter.attachView(this);

        Intent intent = getIntent();
        // onCreate always finishes before onStart, so the loads in onStart use this coin.
        coin = intent.getStringExtra("coin");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter that onCreate attached, pairing the two lifecycle calls.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so styling and data loads repeat on every
        // return to the foreground.
        this.setStatusBarBackground(getResources().getDrawable(R.drawable.bg_statue_shadow), 255);
        this.setToolbarBackground(ThemeManager.getInstance().getToolbarBackground(), 255);
        StatusBarUtil.setStatusBarStyle(getWindow());
        getLeftTitle().setText(getResources().getString(R.string.earnings_details));
        // The dimension is read in pixels, so the size is set with the pixel unit to avoid scaling
        // it twice.
        getLeftTitle().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.x17));
        getLeftTitle().setTextColor(getResources().getColor(R.color.NT5));
        getCenterContainer().setVisibility(View.GONE);
        getRightContainer().setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //左边添加返回键
        // Tints the up arrow, enabled on the line above, with the same colour as the title.
        getToolbar().getNavigationIcon().setColorFilter(getResources().getColor(R.color.NT5), PorterDuff.Mode.SRC_ATOP);
        // Clears collected overview items so a fresh page-1 batch does not pile onto items from an
        // earlier visit.
        overviewItems.clear();
        presenter.loadOverview(false, coin, 1, pageSize);
        presenter.loadPps(false, coin, 1, pageSize);
        presenter.loadPplns(false, coin, 1, pageSize);
        presenter.loadSolo(false, coin, 1, pageSize);
    }

}
