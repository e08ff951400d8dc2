/*
 * List adapter that shows home banners as rounded-corner images and forwards taps to one optional
 * listener. getView inflates or reuses a row, caches its views in a holder on the row's tag, and
 * writes the row's position onto the container's tag. The click handler reads that tag back and
 * indexes the shared list, so the listener gets the banner at the tapped position. The listener
 * can be replaced at any time, because each click reads the current field.
 */
package com.dallavan.pool.modules.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.R;
import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.core.common.AppModule;
import com.dallavan.pool.modules.home.model.HomeBanner;
import com.dallavan.pool.utils.image.ImageUtils;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
    /**
     * Kept by reference. getCount treats null as empty, but getItem and getView index the list
     * directly.
     */
    public final List<HomeBanner> banners;
    public OnBannerClickListener clickListener;
    public final Fragment fragment;

    public interface OnBannerClickListener {
        void onBannerClick(HomeBanner homeBanner);
    }

    /**
     * Caches the view lookups, so a recycled row skips findViewById.
     */
    public class BannerViewHolder {
        public ImageView bannerImage;
        public RelativeLayout container;

        public BannerViewHolder(View view) {
            this.bannerImage = (ImageView) view.findViewById(R.id.home_banner_image);
            this.container = (RelativeLayout) view.findViewById(R.id.home_banner_container);
        }
    }

    public BannerAdapter(Fragment fragment, List<HomeBanner> list) {
        this.banners = list;
        this.fragment = fragment;
    }

    /**
     * Static accessor the anonymous click handler uses to read the listener at click time rather
     * than at bind time.
     */
    public static OnBannerClickListener getClickListener(BannerAdapter bannerAdapter) {
        return bannerAdapter.clickListener;
    }

    public static List getBanners(BannerAdapter bannerAdapter) {
        return bannerAdapter.banners;
    }

    public int getCount() {
        if (this.banners == null) {
            return 0;
        }
        return this.banners.size();
    }

    public Object getItem(int position) {
        return this.banners.get(position);
    }

    /**
     * Uses the position itself as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        BannerViewHolder bannerViewHolder;
        if (view == null) {
            // Inflates with the parent for layout parameters but does not attach, because the
            // adapter view adds the row itself.
            view = LayoutInflater.from(AppModule.provideContext()).inflate(R.layout.item_home_banner, viewGroup, false);
            bannerViewHolder = new BannerViewHolder(view);
            view.setTag(bannerViewHolder);
        } else {
            bannerViewHolder = (BannerViewHolder) view.getTag();
        }
        // The position travels on the container's tag so the shared click listener can resolve the banner
        bannerViewHolder.container.setTag(Integer.valueOf(position));
        HomeBanner homeBanner = this.banners.get(position);
        if (homeBanner != null) {
            // The corner radius is 16 dp converted to pixels, and the placeholder drawable shows
            // until the image loads.
            ImageUtils.loadImageWithRoundCorner(this.fragment, homeBanner.getBannerFile(), bannerViewHolder.bannerImage, Extension.dp2px(16.0f), R.drawable.home_banner_placeholder);
            bannerViewHolder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (BannerAdapter.getClickListener(BannerAdapter.this) != null) {
                        // Example: a row rebound from position 0 to position 2 now carries tag 2,
                        // so a tap delivers banners.get(2).
                        int boundPosition = ((Integer) view.getTag()).intValue();
                        BannerAdapter.getClickListener(BannerAdapter.this).onBannerClick((HomeBanner) BannerAdapter.getBanners(BannerAdapter.this).get(boundPosition));
                    }
                }
            });
        }
        return view;
    }

    /**
     * Passing null stops taps from being forwarded, because onClick checks for a listener first.
     */
    public void setOnItemClickListener(OnBannerClickListener onBannerClickListener) {
        this.clickListener = onBannerClickListener;
    }
}
