/*
 * Feeds banner images into a list-style adapter, one HomeBanner per position, and reports taps on
 * a banner to an optional listener. getView reuses a recycled row when it is given one and finds
 * that row's views through a holder stored as its tag. It then loads the banner image with rounded
 * corners and attaches a click handler that reads the row's position from a tag at click time.
 */
package com.dallavan.pool.main.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dallavan.pool.R;
import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.model.home.HomeBanner;
import com.dallavan.pool.utils.AppModule;
import com.dallavan.pool.widget.glidesvg.ImageUtils;

import java.util.List;

/** 首页banner适配器 */
public class BannerAdapter extends BaseAdapter {
    public final Fragment fragment;
    public final List<HomeBanner> banners;

    public interface OnBannerClickListener {
        void onBannerClick(HomeBanner homeBanner);
    }

    public OnBannerClickListener onItemClickListener;

    public BannerAdapter(Fragment fragment, List<HomeBanner> banners) {
        this.banners = banners;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested; getItem and getView index the
        // list directly.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BannerViewHolder holder;

        //第一次初始化convertView
        if (convertView == null) {
            // Inflation uses the context AppModule supplies rather than the parent's, and
            // attachToRoot is false so the caller decides where the row goes.
            convertView = LayoutInflater.from(AppModule.provideContext()).inflate(R.layout.banner_layout_item, parent, false);
            holder = new BannerViewHolder(convertView);

            //把ViewHolder绑定到convertView上
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView.getTag();
        }

        //填充数据
        holder.container.setTag(position);
        HomeBanner homeBanner = banners.get(position);
        if (homeBanner != null) {
            String imageUrl = homeBanner.getBannerFile();
            // The radius is 16dp converted to pixels; the image is loaded through the fragment,
            // with img_banner_default passed as the default drawable.
            ImageUtils.loadImageWithRoundCorner(fragment, imageUrl, holder.image, Extension.dp2px(16.0F), R.drawable.img_banner_default);

            // The handler reads the position from the container's tag instead of capturing it, so
            // a recycled row rebound to another position reports the banner it now shows; the
            // listener field is read at click time, so a listener set later still receives taps.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        int pos = (Integer) v.getTag();
                        onItemClickListener.onBannerClick(banners.get(pos));
                    }
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickListener(OnBannerClickListener listener) {
        this.onItemClickListener = listener;
    }

    public class BannerViewHolder {
        public ImageView image;
        public RelativeLayout container;

        public BannerViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.image);
            container = (RelativeLayout) convertView.findViewById(R.id.container);
        }
    }

}
