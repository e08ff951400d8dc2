/*
 * Shows a list of contract products and a banner carousel, plus a fixed four-item list built from
 * string and drawable resources. loadData, onRetryLoadData and onSwipeRefresh each fire two
 * independent requests. loadProducts decides alone whether the page shows content or the
 * network-error view, and it ends the swipe refresh; loadBanners only shows a toast when it fails.
 * requestDatas must have created the products list and ProductsAdapter before a product response
 * arrives, because the success path clears that list and refreshes that adapter. Each bound
 * product row reduces its terms to the highest static rate among the terms on sale with shares
 * remaining.
 */
package com.dallavan.pool.main.home.contract.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallavan.pool.R;
import com.dallavan.pool.api.ApiService;
import com.dallavan.pool.base.http.HttpClient;
import com.dallavan.pool.base.http.ExceptionHandler;
import com.dallavan.pool.base.hybrid.BaseHybridActivity;
import com.dallavan.pool.base.base.BaseTabFragment;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.LanguageUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.main.home.banner.ADViewPager;
import com.dallavan.pool.main.home.banner.DotViews;
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog;
import com.dallavan.pool.model.HttpResult;
import com.dallavan.pool.model.cloudmining.ChooseDallaVanItem;
import com.dallavan.pool.model.cloudmining.ContractProductItem;
import com.dallavan.pool.model.home.HomeBanner;
import com.dallavan.pool.widget.glidesvg.SvgImageLoader;
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContractProductFragment extends BaseTabFragment {
    /**
     * Backing list for ProductsAdapter, which reads this field directly on every count and bind
     * rather than holding its own copy; loadProducts fills it in place.
     */
    private List<ContractProductItem> products;
    private ProductsAdapter productsAdapter;
    private HashMap viewCache;

    /**
     * Keeps the dot indicator in step with the pager. bannerCount is captured per call, so
     * bindBanners installs a fresh listener for each new banner list.
     */
    private final void initBannerPageListener(final int bannerCount) {
        ((ADViewPager) mRootView.findViewById(R.id.vp_banner)).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Folds the pager position back into the dot range; with 3 banners, position 7
                // selects dot 1 because 7 % 3 = 1.
                final int index = position % bannerCount;

                ((DotViews) mRootView.findViewById(R.id.banner_dotviews)).selectDot(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Hands the URL to BaseHybridActivity with the fragment's current context; banner taps reach
     * this through openBanner.
     */
    public final void openUrl(String url) {
        BaseHybridActivity.openHybridPage(getContext(), url);
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    protected void loadData() {
        // Shows the progress state first; loadProducts later replaces it with content or the error
        // view, while loadBanners never changes it.
        showProgress();
        loadProducts();
        loadBanners();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_product;
    }

    @Override
    protected void initializeView() {
        super.initializeView();

        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        RecyclerView rv_products = (RecyclerView) mRootView.findViewById(R.id.rv_products);
        rv_products.setLayoutManager(linearLayoutManager);
        ((RecyclerView) mRootView.findViewById(R.id.rv_products)).setNestedScrollingEnabled(false);
        // Product rows are separated by a 1dp line in the grey battery-bottom colour, converted to
        // pixels through DensityUtils.
        int lineColor = ContextCompat.getColor(getContext(), R.color.color_grey_battery_bottom);
        int lineSize = DensityUtils.dp2px(1.0F);
        LinearItemDecoration linearItemDecoration = new LinearItemDecoration(lineColor, lineSize, false, true);
        RecyclerView rvProducts = (RecyclerView) mRootView.findViewById(R.id.rv_products);
        rvProducts.addItemDecoration(linearItemDecoration);

        // The why-choose list gets its own vertical manager and no divider; a LayoutManager cannot
        // be attached to two RecyclerViews at once.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        RecyclerView rv_why_choose_dallavan = (RecyclerView) mRootView.findViewById(R.id.rv_why_choose_dallavan);
        rv_why_choose_dallavan.setLayoutManager(linearLayoutManager2);
        ((RecyclerView) mRootView.findViewById(R.id.rv_why_choose_dallavan)).setNestedScrollingEnabled(false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }

    @Override
    protected void onRetryLoadData() {
        // Same sequence as loadData, so a retry from the error view shows progress again before
        // both requests run.
        showProgress();

        loadProducts();
        loadBanners();
    }

    @Override
    protected void onSwipeRefresh() {
        // Skips showProgress; both product callbacks call onSwipeRefreshComplete, so the product
        // request alone ends the refresh indicator.
        loadProducts();
        loadBanners();
    }

    @Override
    protected void requestDatas() {
        super.requestDatas();

        RecyclerView rvWhyChooseDallavan = (RecyclerView) mRootView.findViewById(R.id.rv_why_choose_dallavan);
        // The why-choose items come from fixed resources, so this adapter is set once and never
        // refreshed.
        rvWhyChooseDallavan.setAdapter(new ChooseAdapter());

        // Replacing the list and adapter here starts the product rows empty until the next product
        // response refills the list.
        products = new ArrayList<>();
        productsAdapter = new ProductsAdapter();
        RecyclerView productRecycleView = (RecyclerView) mRootView.findViewById(R.id.rv_products);
        productRecycleView.setAdapter(productsAdapter);
    }

    private final void loadProducts() {
        // The response goes through the fragment's lifecycle transformer and is handled by an
        // HttpObserver built with this fragment.
        ApiService apiService = HttpClient.createService(ApiService.class);
        apiService.getContractProducts()
                .compose(HttpClient.lifecycleTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<List<ContractProductItem>>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<List<ContractProductItem>> t) {
                        // The refresh indicator is ended before the code check, so it stops on a
                        // success response and on an error response alike.
                        onSwipeRefreshComplete();
                        // A code of 0 marks success; any other code is handled like a network
                        // failure, and its message is shown as a toast.
                        if (t.getCode() == 0) {
                            List<ContractProductItem> data = t.getData();
                            // Clearing before adding replaces the previous rows instead of
                            // appending; a null data payload leaves an empty list, and the adapter
                            // then shows no rows.
                            products.clear();
                            if (data != null) {
                                products.addAll(data);
                            }
                            productsAdapter.refresh();
                            // showContent runs only after the list and adapter are updated, so the
                            // content view appears already populated.
                            showContent();
                        } else {
                            showNetError();
                            ToastUtil.showToast(t.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException error) {
                        onSwipeRefreshComplete();
                        showNetError();
                        // The toast gets null when no exception object is passed.
                        ToastUtil.showToast(error != null ? error.getMessage() : null);
                    }
                });
    }

    private final void loadBanners() {
        // Banners are requested for the app's current language and the fixed client type "app".
        String languageType = LanguageUtils.getLanguageType(AppContext.getContext());
        final String app_type = "app";
        ApiService apiService = HttpClient.createService(ApiService.class);
        apiService.getBanners(languageType, app_type)
                .compose(HttpClient.lifecycleTransformer(this))
                .subscribe(new HttpClient.HttpObserver<HttpResult<List<HomeBanner>>>(this) {
                    @Override
                    protected void onSuccess(HttpResult<List<HomeBanner>> t) {
                        // Unlike the products request, a non-zero code or a failure here only
                        // shows a toast and leaves the page state and any banners already bound
                        // unchanged.
                        if (t.getCode() == 0) {
                            List<HomeBanner> homeBanners = t.getData();
                            // A null payload becomes an empty list, so bindBanners can hide the
                            // banner frame instead of failing on null.
                            List<HomeBanner> bannerList = homeBanners == null ? new ArrayList<>() : homeBanners;
                            bindBanners(bannerList);
                        } else {
                            ToastUtil.showToast(t.getMessage());
                        }
                    }

                    @Override
                    protected void onError(ExceptionHandler.ApiException error) {
                        ToastUtil.showToast(error != null ? error.getMessage() : null);
                    }
                });
    }

    private final void bindBanners(List<HomeBanner> bannerList) {
        FrameLayout frameLayoutBanner = (FrameLayout) mRootView.findViewById(R.id.fl_banner);
        // An empty list collapses the whole banner area with GONE, so it takes no layout space.
        frameLayoutBanner.setVisibility(bannerList.size() > 0 ? View.VISIBLE : View.GONE);

        DotViews dotview = (DotViews) mRootView.findViewById(R.id.banner_dotviews);
        dotview.setSize(bannerList.size());

        // The listener gets the same count the dots were sized with, so the modulo in
        // onPageSelected stays within the dots.
        initBannerPageListener(bannerList.size());

        BannerAdapter adapter = new BannerAdapter(this, bannerList);
        // Taps for which ClickUtils.isFastClick reports true are dropped before openBanner runs.
        adapter.setOnBannerClickListener(banner -> {
            if (!ClickUtils.isFastClick()) {
                openBanner(banner);
            }
        });
        ((ADViewPager) mRootView.findViewById(R.id.vp_banner)).setAdapter(adapter);
        // Auto scroll and scan scroll are switched on only for two or more banners. Otherwise both
        // are switched off, which also covers a refresh that drops from several banners to one or
        // none.
        if (bannerList.size() > 1) {
            ((ADViewPager) mRootView.findViewById(R.id.vp_banner)).setScanScroll(true);
            int autoScrollAnimDurationTime = 4000;
            ((ADViewPager) mRootView.findViewById(R.id.vp_banner)).startAutoScroll(autoScrollAnimDurationTime);
        } else {
            ((ADViewPager) mRootView.findViewById(R.id.vp_banner)).setScanScroll(false);
            ((ADViewPager) mRootView.findViewById(R.id.vp_banner)).stopAutoScroll();
        }
    }

    /**
     * Ignores a null banner and a null or empty URL; any exception while opening is printed and
     * swallowed rather than passed to the click handler.
     */
    private final void openBanner(HomeBanner banner) {
        if (banner == null) {
            return;
        }

        try {
            String url = banner.getUrl();
            if (url == null || url.length() == 0) return;

            openUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * why choose dallavan adapter
     */
    public final class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private List<ChooseDallaVanItem> items = new ArrayList<>();

        /**
         * Builds the four fixed cards with Fragment.getString, which needs the fragment attached
         * to a context, so this adapter must be created while the fragment is attached.
         */
        public ChooseAdapter() {
            inflater = LayoutInflater.from(getContext());
            String title = getString(R.string.choose_dallavan_title_1);
            String subTitle = getString(R.string.choose_dallavan_subtitle_1);
            items.add(new ChooseDallaVanItem(R.drawable.bg_dallavan_secure, title, subTitle));

            title = getString(R.string.choose_dallavan_title_2);
            subTitle = getString(R.string.choose_dallavan_subtitle_2);
            items.add(new ChooseDallaVanItem(R.drawable.bg_dallavan_hashrate, title, subTitle));

            title = getString(R.string.choose_dallavan_title_3);
            subTitle = getString(R.string.choose_dallavan_subtitle_3);
            items.add(new ChooseDallaVanItem(R.drawable.bg_dallavan_compute, title, subTitle));

            title = getString(R.string.choose_dallavan_title_4);
            subTitle = getString(R.string.choose_dallavan_subtitle_4);
            items.add(new ChooseDallaVanItem(R.drawable.bg_dallavan_upgrade, title, subTitle));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the row to the parent
            // itself.
            View view = inflater.inflate(R.layout.item_view_why_choose_dallavan_poster, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ChooseDallaVanItem item = items.get(position);

            ((ImageView) holder.itemView.findViewById(R.id.image_icon)).setImageResource(item.getIcon());
            ((TextView) holder.itemView.findViewById(R.id.tx_title)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tx_sub_title)).setText(item.getSubTitle());
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

    }

    /**
     * 产品列表适配器
     **/
    public final class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {
        private LayoutInflater inflater;

        public ProductsAdapter() {
            this.inflater = LayoutInflater.from(getContext());
        }

        /**
         * Signals a full data-set change rather than item-level changes, so every visible row
         * rebinds against the current products list.
         */
        public final void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = inflater.inflate(R.layout.item_view_contract_product, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int i) {
            ContractProductItem item = products.get(i);
            // The coin icon URL comes from CoinUtils, and SvgImageLoader loads it into the row
            // with ic_default_coin passed as the default drawable.
            String coin = CoinUtils.getCoinIconUrl(item.getCoin());
            ImageView imageCoinIcon = holder.itemView.findViewById(R.id.image_coin_icon);
            SvgImageLoader.load(ContractProductFragment.this, coin, imageCoinIcon, ContextCompat.getDrawable(getContext(), R.drawable.ic_default_coin));
            ((TextView) holder.itemView.findViewById(R.id.tx_name)).setText(item.getName());
            // The end time is formatted as yyyy-MM-dd and inserted into the date_with_format
            // string.
            long endTime = item.getEnd_time();
            ((TextView) holder.itemView.findViewById(R.id.tx_end_date)).setText(getString(R.string.date_with_format, DateUtils.formatTime(endTime, "yyyy-MM-dd")));
            List<ContractProductItem.Term> terms = item.getTerms();
            // A product with no terms gets "--" as its rate text, and the whole rate group is
            // hidden.
            if (terms == null || terms.isEmpty()) {
                ((TextViewWithCustomFont) holder.itemView.findViewById(R.id.tx_static_rate)).setText("--");
                ((Group) holder.itemView.findViewById(R.id.group_static_rate)).setVisibility(View.GONE);
            } else {
                // 只保留在售且有剩余份数的期限
                List<ContractProductItem.Term> validTerms = new ArrayList<>();
                for (ContractProductItem.Term validTerm : terms) {
                    // A term counts only when its status is exactly "on" and its remaining count
                    // compares above zero; calling equals on the constant keeps a null status from
                    // throwing.
                    boolean validTermCondition = "on".equals(validTerm.getStatus()) && NumberUtils.compareWithZero(validTerm.getRemain_count()) > 0;
                    if (validTermCondition) {
                        validTerms.add(validTerm);
                    }
                }
                // maxWithOrNull returns null for an empty list, so staticRateCompare is null when
                // no term qualifies. StaticRateComparator ranks null rates lowest, so a term with
                // a rate beats one without.
                ContractProductItem.Term staticRateMaxItem = CollectionsKt.maxWithOrNull(validTerms, new StaticRateComparator());
                String staticRateCompare = staticRateMaxItem != null ? staticRateMaxItem.getStatic_profit_rate() : null;
                // Only a rate above zero is shown. It is multiplied by "100" through
                // NumberUtils.multiply with a third argument of 2, so a stored rate of 0.05 gives
                // 5.
                if (NumberUtils.compareWithZero(staticRateCompare) > 0) {
                    ((Group) holder.itemView.findViewById(R.id.group_static_rate)).setVisibility(View.VISIBLE);
                    ((TextViewWithCustomFont) holder.itemView.findViewById(R.id.tx_static_rate)).setText(String.valueOf(NumberUtils.multiply(staticRateCompare, "100", 2)));
                } else {
                    ((Group) holder.itemView.findViewById(R.id.group_static_rate)).setVisibility(View.GONE);
                }
            }

            // A new listener is set on each bind so that it captures this row's item; on a
            // recycled view it replaces the previous row's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Taps for which isViewFastClick reports true are ignored; other taps open the
                    // detail screen with this row's item.
                    if (!ClickUtils.isViewFastClick(it)) {
                        ContractDetailActivity.Companion.start(getContext(), item);
                    }
                }
            });

            // 静态收益率说明
            holder.itemView.findViewById(R.id.tx_static_rate_remind).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (!ClickUtils.isViewFastClick(it)) {
                        // The title and the explanation text both come from string resources, and
                        // the dialog is shown with the fragment's FragmentManager.
                        CommonExplainDialog.Companion.newInstance(getString(R.string.static_profit_rate),
                                getString(R.string.static_profit_rate_explain)).show(ContractProductFragment.this.getFragmentManager());
                    }
                }
            });
        }

        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
