/*
 * Binds one row per wallet balance, showing the coin's icon loaded as an SVG picture, the
 * upper-case coin code and the balance text.
 */
package com.dallavan.pool.main.wallet;

import com.dallavan.pool.widget.textview.FontUtil;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.WalletBalanceBean;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.CoinUtils;
import com.dallavan.pool.widget.glidesvg.SvgRequestListener;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class WalletBalanceAdapter extends BaseRecyclerAdapter<WalletBalanceBean> {
    private Context context;

    public WalletBalanceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_wallet_balance;
    }

    @Override
    public void convert(CommonHolder holder, int position, int viewType, WalletBalanceBean walletBalanceBean) {
        TextView coinText = (TextView) findView(holder, R.id.coin_name);
        TextView balanceText = (TextView) findView(holder, R.id.balance_text);
        balanceText.setTypeface(FontUtil.INSTANCE.getTypeface(context));
        ImageView coinImage = (ImageView) findView(holder, R.id.img_coin);
        // The code is upper-cased before the icon address is built from it.
        String code = walletBalanceBean.getCoin().toUpperCase();
        String url = CoinUtils.getIconUrl(code);
        // Glide loads the icon as a PictureDrawable through SvgRequestListener, shows the default
        // coin image until it arrives and cross-fades it in. Using the application context ties
        // the request to the application, not to the screen.
        RequestBuilder<PictureDrawable> requestBuilder = (RequestBuilder<PictureDrawable>) Glide.with(context.getApplicationContext())
                .as(PictureDrawable.class)
                .placeholder(R.drawable.img_coin_default)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .listener(new SvgRequestListener());
        requestBuilder.load(Uri.parse(url)).into(coinImage);

        // BCC is shown as BCH; every other code is shown in upper case.
        coinText.setText("BCC".equalsIgnoreCase(code) ? "BCH" : walletBalanceBean.getCoin().toUpperCase());
        balanceText.setText(walletBalanceBean.getAccount_balance());
    }
}
