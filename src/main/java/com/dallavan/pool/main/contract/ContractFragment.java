/*
 * 合约收益界面的逻辑：显示当前币种的余额和算力单位，并为每个收益类型建一个 ProfitPageWidget。页面多于一个时，它们放在带 Tab 的 ViewPager
 * 里；只有一个时，直接放进容器布局。onAttach 先保存 context，onCreate 再用它取第一个币种的收益类型，onCreateView
 * 按这些类型建页面，所以三者的顺序不能乱。presenter 加载收益和历史后回调 onProfitLoaded 和 onHistoryLoaded，二者通过按收益类型做键的 widgetMap
 * 找到对应页面。账户切换事件经 EventBus 到达后会重新加载；点击收益类型文字会弹出选择框，并把选中的币种提交到服务器。
 */
package com.dallavan.pool.main.contract;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiClient;
import com.dallavan.pool.event.AccountChangeEvent;
import com.dallavan.pool.base.BaseFragment;
import com.dallavan.pool.base.BaseObserver;
import com.dallavan.pool.base.http.ApiErrors;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.MainActivity;
import com.dallavan.pool.main.ViewPagerAdapter;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.bean.ContractProfitBean;
import com.dallavan.pool.model.bean.ContractProfitHistoryBean;
import com.dallavan.pool.model.contract.UpdateContractProfitCoinData;
import com.dallavan.pool.widget.ProfitPageWidget;
import com.dallavan.pool.widget.TextWithDrawableView;
import com.dallavan.pool.widget.dialog.accountmanage.ProfitSettingDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 合约收益界面
 * Tab 页显示多币种/算法的收益
 */
public class ContractFragment extends BaseFragment implements MainActivity.PageListener, ContractView,
        ProfitPageWidget.ProfitPageHost {
    private Context hostContext;
    private View rootView;
    private TextView balanceView;
    private TextView hashUnitView;
    private TextWithDrawableView profitTypeView2;
    private SlidingTabLayout profitTypeView;
    private ViewPager viewPager;
    private ContractPresenter presenter;
    private ViewPagerAdapter pagerAdapter;
    private String currentCoin;
    private String currentProfitType;
    private List<String> profitTypes;
    private List<String> coinList;
    /**
     * 键是收益类型，插入顺序和 profitTypes 一致；收益类型为空时只有键为 "" 的一项。
     */
    private LinkedHashMap<String, ProfitPageWidget> widgetMap = new LinkedHashMap<>();
    private FrameLayout containerLayout;
    /**
     * 最近一次加载到的收益；在它加载之前，showCoinPicker 直接返回。
     */
    private ContractProfitBean profitBean;

    /**
     * 在第一次 onProfitLoaded 之前一直为 true；为 true 时，showTabbedPages 和 showSinglePage 会刷新它们显示的每个页面。
     */
    private boolean firstLoad = true;

    @Override
    protected int getPageType() {
        return 5;
    }

    /**
     * 先把字段设成空值，这样 onCreate 之前读到它们也不会是 null。
     */
    public ContractFragment() {
        currentCoin = "";
        coinList = new ArrayList<>();
        profitTypes = new ArrayList<>();
    }

    @Override
    public Context getContext() {
        // 返回宿主 Activity；fragment 未附加时它为 null，所以下面的回调里会先用 isAdded 检查。
        return getActivity();
    }

    /**
     * 宿主必须是 MainActivity，否则强制转换会抛出异常；注册之后才会收到页面监听回调，例如 onCoinSelected。
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).addPageListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // CoinUtils 和 ProfitPageWidget 的构造都要用这个 context；它在 onDetach 里清空。
        hostContext = context;
    }

    @Subscribe
    public void onChangeAccountEvent(AccountChangeEvent event) {
        event.getNewAccount();
        event.getOldAccount();
        // 找不到 currentProfitType 时 indexOf 返回 -1。只有 ViewPager 可见时，才切回上次显示的收益类型页面。
        int newIndex = profitTypes.indexOf(currentProfitType);
        if (viewPager.getVisibility() == View.VISIBLE && newIndex < viewPager.getChildCount()) {
            viewPager.setCurrentItem(newIndex);
        }

        // 强制从远端重新拉取当前币种的收益，并拉取每个收益类型的历史。
        reloadProfits(true);
        updateCoinSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册和 onDestroy 里的注销成对出现；EventBus 不允许同一个对象重复注册。
        EventBus.getDefault().register(this);
        firstLoad = true;
        List<String> coins = CoinUtils.getCoinList(getActivity());
        coinList = coins;
        // 有币种时取第一个，它的收益类型决定页面；没有币种时，币种和唯一的收益类型都设为一个空格，保证 profitTypes.get(0) 能取到元素。
        if (coins != null && coins.size() > 0) {
            currentCoin = coins.get(0);
            profitTypes = CoinUtils.getProfitTypes(hostContext, currentCoin);
        } else {
            currentCoin = " ";
            profitTypes.add(" ");
        }
        // presenter 在这里 attach，在 onDestroy 里 detach，回调只在这段时间内送达。
        presenter = new ContractPresenter();
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView 只在第一次时 inflate 并绑定控件，之后视图重建时直接复用，页面和状态都会保留。
        if (rootView == null) {
            View baseView = inflater.inflate(2131493092, container, false);
            rootView = baseView;
            bindViews();
        }
        // 一个 View 只能有一个父布局，所以复用的 rootView 返回前要先从旧父布局上移除，否则再次添加时会抛出 IllegalStateException。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // 只显示一个页面的时候，隐藏掉 Tab。
        if (widgetMap.size() <= 1) {
            // 多页时传 true，每次创建视图都强制刷新所有页面并远程重新加载；单页时只在 firstLoad 期间刷新。
            showSinglePage(false);
        } else {
            showTabbedPages(true);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        onProfitCoinChosen(currentCoin);
        updateCoinSelection();
    }

    @Override
    public void onCoinSelected(String coinType) {
        // 用缓存数据加载当前币种的收益（remote 为 false），再把 coinType 作为第二个参数请求历史。
        presenter.loadProfit(currentCoin, false);
        presenter.loadProfitHistory(currentCoin, coinType);
    }

    @Override
    public void onCoinUnselected(String coinType) {
    }

    @Override
    public void onPageRefresh(String coinType, String profitType) {
        // 结束该收益类型页面的刷新状态；未知类型没有页面，所以忽略。
        ProfitPageWidget widget = widgetMap.get(profitType);
        if (widget != null) {
            widget.finishRefresh();
        }
    }

    @Override
    public void onHistoryLoaded(String coinType, String profitType, ArrayList<ContractProfitHistoryBean> histories) {
        // 币种与当前币种不一致的历史会被丢弃，这样切换后返回的旧响应不会覆盖页面。
        if (currentCoin.equalsIgnoreCase(coinType)) {
            widgetMap.get(profitType).setHistories(histories);
        }
    }

    @Override
    public void onProfitLoaded(String coinType, boolean setSelf, ContractProfitBean profitBean) {
        this.profitBean = profitBean;
        // 余额等于可用金额加冻结金额，两者都按 double 解析；例如 "1.5" 和 "0.25" 显示为 "1.75"。
        balanceView.setText(String.valueOf(
                NumberUtils.parseDouble(profitBean.getContract_amount())
                        + NumberUtils.parseDouble(profitBean.getContract_amount_freeze())));
        hashUnitView.setText(String.format(getResources().getString(2131755324), profitBean.getHash_unit()));
        // 转成大写后，按区分大小写的方式在 profitTypes 里查找；查不到得到 -1，下面的页面切换和 Tab 切换都会跳过。
        String posIn = profitBean.getProfit_type().toUpperCase();
        int profitTypeIndex = profitTypes.indexOf(posIn);

        // 如果是刷新，切换到当前收益类型的页面
        if (setSelf && viewPager.getVisibility() == View.VISIBLE
                && profitTypeIndex >= 0 && profitTypeIndex < viewPager.getChildCount()) {
            // 只有调用方传入 setSelf 时才跳页，其他加载不会改变用户当前看的页面。
            viewPager.setCurrentItem(profitTypeIndex);
        }

        // 注意，可能还没来得及加载。
        if (profitTypeView != null
                && profitTypeView.getTabCount() > 0 && profitTypeIndex >= 0 && profitTypeIndex < profitTypeView.getTabCount()) {
            profitTypeView.setCurrentTab(profitTypeIndex);
        }
        profitTypeView2.setText(posIn);
        // 保存下来，账户切换时用它把页面切回同一个收益类型。
        currentProfitType = posIn;

        // 只有响应里的 symbol 与请求的币种一致时，才更新图标和各页面的明细。
        if (coinType.equalsIgnoreCase(profitBean.getSymbol())) {
            List<String> coins = profitBean.getProfit_coin_list();
            // 可以切换币种的，添加指示 Icon
            if (coins != null && coins.size() > 1) {
                // 币种多于一个时才显示可切换图标；这和 showCoinPicker 里少于两个就返回的判断一致。两种情况的尺寸参数相同。
                profitTypeView2.setRightDrawable(getContext().getResources().getDrawable(2131231586), DensityUtils.dp2px(getContext(), 9f), DensityUtils.dp2px(getContext(), 16f));
            } else {
                profitTypeView2.setRightDrawable(null,
                        DensityUtils.dp2px(getContext(), 9f), DensityUtils.dp2px(getContext(), 16f));
            }

            JsonObject summaryObject = profitBean.getProfit_summary();
            Gson gson = new Gson();
            // 每个币种在 profit_summary 里的条目由 Gson 解析成 ProfitDetailBean，再交给以该币种名为键的页面；widgetMap
            // 按收益类型做键，所以只有同名的页面会收到明细，其余币种跳过。
            if (coins != null) {
                for (int i = 0; i < coins.size(); ++i) {
                    String coin = coins.get(i);
                    JsonElement eachSummary = summaryObject.get(coin);
                    ContractProfitBean.ProfitDetailBean detail = gson.fromJson(eachSummary, ContractProfitBean.ProfitDetailBean.class);
                    ProfitPageWidget pageWidget = widgetMap.get(coin);
                    if (pageWidget != null) {
                        pageWidget.setProfitDetail(detail);
                    }
                }
            }
        }

        // 第一次结果返回之后，show* 方法只在强制刷新时才刷新页面。
        firstLoad = false;
    }

    @Override
    public void onRefreshStart() {
        // do nothing now.
    }

    @Override
    public void onRefreshEnd() {
        // do nothing now.
    }

    private void onProfitCoinChosen(String coinType) {
    }

    /**
     * 刷新当前币种的收益及各收益类型的数据。
     */
    public void reloadProfits(boolean remote) {
        // remote 决定收益是否从远端加载；之后每个收益类型各请求一次历史，结果都经 onHistoryLoaded 返回。
        presenter.loadProfit(currentCoin, remote);
        for (int i = 0; i < profitTypes.size(); ++i) {
            String type = profitTypes.get(i);
            presenter.loadProfitHistory(currentCoin, type);
        }
    }

    /**
     * 绑定 UI
     */
    private void bindViews() {
        RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
        AppBarLayout toolbar = (AppBarLayout) rootView.findViewById(R.id.toolbar);
        // 必须在 setupTabLayout 和 show* 方法之前执行，因为它们都要读 widgetMap。
        createPageWidgets();

        profitTypeView = (SlidingTabLayout) rootView.findViewById(R.id.profit_type_style1);
        // Tab 宽度和内边距由 profitTypes 的数量决定。
        setupTabLayout();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_top);

        balanceView = (TextView) rootView.findViewById(R.id.total_btc);
        balanceView.setTypeface(ClickUtils.getTypeface());
        hashUnitView = (TextView) rootView.findViewById(R.id.hash_unit);
        profitTypeView2 = (TextWithDrawableView) rootView.findViewById(R.id.profit_type_style2);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.page_widget_container);

        profitTypeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCoinPicker();
            }
        });
    }

    /**
     * 创建所有 page widgets: UI + 逻辑
     */
    private void createPageWidgets() {
        // 先清空，保证每个收益类型只对应一个页面；没有收益类型时，下面会加入一个键为 "" 的页面。
        widgetMap.clear();
        for (int i = 0; i < profitTypes.size(); ++i) {
            String profitType = profitTypes.get(i);
            ProfitPageWidget pageLayout = new ProfitPageWidget(hostContext, profitType);
            pageLayout.setHost(this);
            widgetMap.put(profitType, pageLayout);
        }

        if (profitTypes.size() == 0) {
            ProfitPageWidget pageLayout = new ProfitPageWidget(hostContext, "");
            pageLayout.setHost(this);
            widgetMap.put("", pageLayout);
        }
    }

    private void showCoinPicker() {
        // 收益还没加载，或者可选币种少于两个时，不显示选择框。
        if (profitBean == null) {
            return;
        }
        List<String> coins = profitBean.getProfit_coin_list();
        if (coins == null || coins.size() < 2) {
            return;
        }
        // 每个选项直接显示原字符串。
        ProfitSettingDialog psd = new ProfitSettingDialog(getContext()) {
            @Nullable
            @Override
            protected String getItemText(String algorithm) {
                return algorithm;
            }
        };
        // 预先选中当前的 profit_type，可选项是 profit_coin_list。
        psd.setSelectedItem(profitBean.getProfit_type());
        psd.setItems(profitBean.getProfit_coin_list());
        psd.setListener(new ProfitSettingDialog.ProfitSettingListener() {
            @Override
            public void onSelected(String selectedAlgorithm) {
                requestProfitCoin(selectedAlgorithm);
            }
        });
        psd.show();
    }

    /**
     * 变更资产收益币种
     * @param coinType
     */
    private void requestProfitCoin(final String coinType) {
        // 提交当前币种和选中的值。fragment 已经离开时，回调不再弹提示，也不再修改界面。
        ApiClient.getInstance().updateContractProfitCoin(currentCoin, coinType).subscribe(new BaseObserver<HttpResult<UpdateContractProfitCoinData>>(getContext()) {
            @Override
            public void onError(ApiErrors.ApiError error) {
                if (isAdded()) {
                    ToastUtil.show(error.getMessage());
                }
            }

            @Override
            public void onNext(HttpResult<UpdateContractProfitCoinData> result) {
                if (!isAdded()) {
                    return;
                }
                if (result == null) {
                    return;
                }

                // code 为 0 时，把新的 profit_type 写回缓存的 profitBean，下次打开选择框会预选它；其他 code 显示服务器返回的消息。
                if (result.getCode() == 0) {
                    UpdateContractProfitCoinData newProfitType = result.getData();
                    if (newProfitType != null) {
                        String profitType = newProfitType.getProfit_type();
                        profitBean.setProfit_type(profitType);
                        JsonObject profitSummary = profitBean.getProfit_summary();
                        updateSummary(profitType, profitSummary);
                        profitTypeView2.setText(profitType);
                    }
                } else {
                    ToastUtil.show(result.getMessage());
                }
            }
        });
    }

    private void updateSummary(String coinType, JsonObject profitSummary) {
    }


    /**
     * 显示所有的 Tab Page
     *
     * singlePage - 是否强制刷新所有页面。
     */
    private void showTabbedPages(boolean singlePage) {
        // 显示 ViewPager 和 Tab，并把 ProfitPageWidget 从单页容器中移除，因为这些页面接下来要交给 ViewPager。
        viewPager.setVisibility(View.VISIBLE);
        profitTypeView.setVisibility(View.VISIBLE);

        int viewCount = containerLayout.getChildCount();
        if (viewCount > 1) {
            for (int i = 0; i < viewCount; ++i) {
                View view = containerLayout.getChildAt(i);
                if (view instanceof ProfitPageWidget) {
                    containerLayout.removeView(view);
                }
            }
        }

        // 页面和标题都按 profitTypes 的顺序排列，所以页码、Tab 序号和 indexOf 的结果一一对应。
        ArrayList<View> pageViews = new ArrayList<>();
        for (int i = 0; i < widgetMap.size(); ++i) {
            ProfitPageWidget pageLayout = widgetMap.get(profitTypes.get(i));
            pageViews.add(pageLayout);
        }

        String[] typeTitles = new String[profitTypes.size()];
        profitTypes.toArray(typeTitles);
        pagerAdapter = new ViewPagerAdapter(getActivity(), pageViews, typeTitles);
        viewPager.setAdapter(pagerAdapter);
        profitTypeView.setViewPager(viewPager);

        viewPager.getCurrentItem();
        // firstLoad 时每页刷新一次；singlePage 为 true 时再刷新一次，并且因为 reloadProfits 写在循环里，三个页面就会请求三次。
        for (int i = 0; i < widgetMap.size(); ++i) {
            ProfitPageWidget pageLayout = widgetMap.get(profitTypes.get(i));
            if (pageLayout == null) {
                continue;
            }

            if (firstLoad) {
                pageLayout.refresh();
            }

            if (singlePage) {
                pageLayout.refresh();
                reloadProfits(singlePage);
            }
        }
    }

    /**
     * 仅显示一个页面
     *
     * singlePage - 是否强制刷新该页面。
     */
    private void showSinglePage(boolean singlePage) {
        // 隐藏 ViewPager 和 Tab，页面改为直接放进容器布局。
        viewPager.setVisibility(View.GONE);
        profitTypeView.setVisibility(View.GONE);

        int viewCount = containerLayout.getChildCount();
        if (viewCount > 0) {
            // 从后往前删除，删掉一个子 View 后不会挪动还没检查的下标。
            for (int i = viewCount - 1; i >= 0; --i) {
                View view = containerLayout.getChildAt(i);
                if (view instanceof ProfitPageWidget) {
                    containerLayout.removeView(view);
                }
            }
        }

        // 只显示第一个收益类型对应的页面；没有对应页面时什么也不加。
        ProfitPageWidget pageLayout = widgetMap.get(profitTypes.get(0));
        if (pageLayout == null) {
            return;
        }

        containerLayout.addView(pageLayout);
        if (firstLoad) {
            pageLayout.refresh();
        }

        if (singlePage) {
            pageLayout.refresh();
        }
    }

    private void updateCoinSelection() {
        for (int i = 0; i < coinList.size(); ++i) {
            currentCoin.equals(coinList.get(i));
        }
    }

    /**
     * 设置资产收益界面的 tab 按钮
     * 两个或更多的，以等分的形式平均显示。
     */
    private void setupTabLayout() {
        int size = profitTypes.size();
        // 只有一个页面或没有页面时不显示 Tab，因此不用设置。
        if (size <= 1) {
            return;
        }

        // 360 按页面数平分成 Tab 宽度，每边内边距是宽度的 15%；例如 3 个页面时宽度为 120，内边距为 18。整数除法下 7 个页面得到 51。
        int cell = 360 / size;
        profitTypeView.setTabWidth(cell);
        float hPad = (float) ((cell * 0.3) / 2);

        // 上下内边距从尺寸资源读取，由 px2dp 从像素换算后再传入。
        float topPad = DensityUtils.px2dp(hostContext, getResources().getDimension(2131165582));
        float bottomPad = DensityUtils.px2dp(hostContext, getResources().getDimension(2131165581));
        profitTypeView.setTabPadding(hPad, topPad, hPad, bottomPad);
        // 选中的 Tab 文字用资源里的颜色，未选中的用白色。
        profitTypeView.setTextSelectColor(getResources().getColor(2131100031));
        profitTypeView.setTextUnselectColor(Color.WHITE);
    }
}
