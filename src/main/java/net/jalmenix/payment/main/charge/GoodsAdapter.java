/*
 * Shows each gift as a tile and keeps its chosen flag in step with taps. bindGoodsItem paints a
 * tile green with a tick when its GoodsBean is chosen, and the tile's click listener calls
 * toggleGoods. The chosen state lives on the GoodsBean objects of the list passed in, so this
 * adapter and any other reader of that list see the same selection. Each change made here redraws
 * the list and then tells the optional listener. A gift that is sent to its detail page is not
 * changed here, so neither step runs for it.
 */
package net.jalmenix.payment.main.charge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

/**
 * 充值赠品列表: a tap chooses or drops a gift, at most ChargeDataHolder's limit at a time. A gift
 * with attributes is chosen on its detail page, which also picks the attribute.
 */
public class GoodsAdapter extends YWBaseAdapter {

    /**
     * Called only after toggleGoods has changed a gift's flag; not called when a tap is refused or
     * opens the detail page.
     */
    public interface OnChoosenChangeListener {
        void onChoosenChanged();
    }

    /**
     * May stay null; toggleGoods checks for null before calling it.
     */
    private OnChoosenChangeListener chooseListener;

    public GoodsAdapter(Context context, List<GoodsBean> dataList) {
        super(context, dataList);
    }

    public void setChooseListener(OnChoosenChangeListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    @Override
    public View createItemView(Context context, int position) {
        // Inflated with a null root, so layout_width and layout_height on the item's root element
        // are ignored.
        return LayoutInflater.from(context).inflate(R.layout.elec_goods_item, null);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        // Each child view is found once per created row and kept on the holder for bindGoodsItem
        // to use.
        GoodsViewHolder holder = new GoodsViewHolder(itemView);
        holder.llGoods = holder.findViewById(R.id.ll_goods_item);
        holder.sdvGoodsImg = (SimpleDraweeView) holder.findViewById(R.id.sdv_goods_img);
        holder.tvGoodsName = (YWTextView) holder.findViewById(R.id.tv_goods_name);
        holder.tvGoodsAmount = (YWTextView) holder.findViewById(R.id.tv_goods_amount);
        holder.imgChoosen = (ImageView) holder.findViewById(R.id.img_choosen);
        return holder;
    }

    @Override
    public void bindItemView(int position, BaseViewHolder holder, Object object) {
        bindGoodsItem((GoodsViewHolder) holder, (GoodsBean) object);
    }

    private void bindGoodsItem(GoodsViewHolder holder, final GoodsBean goods) {
        // An unusable URL skips the call, so the image view keeps whatever it currently shows.
        if (!StringUtils.isInvalidText(goods.getGoodsUrl_S())) {
            holder.sdvGoodsImg.setImageURI(Uri.parse(goods.getGoodsUrl_S()));
        }
        holder.tvGoodsName.setText(goods.getGoodsName());
        holder.tvGoodsAmount.setText(goods.getStrikePrice());
        // formatMoneyPlain works on the text already in the view, so it has to run after setText.
        StringUtils.formatMoneyPlain(holder.tvGoodsAmount);
        // Both branches set background, text colour and tick, so a reused row never keeps the
        // other state.
        if (goods.isChoosen()) {
            holder.llGoods.setBackgroundResource(R.drawable.charge_green_box);
            holder.tvGoodsName.setTextColor(ContextCompat.getColor(context, R.color.charge_elec_green));
            holder.imgChoosen.setVisibility(View.VISIBLE);
        } else {
            holder.llGoods.setBackgroundResource(R.drawable.divider_color_box);
            holder.tvGoodsName.setTextColor(ContextCompat.getColor(context, R.color.tv_color_comm));
            holder.imgChoosen.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on each bind and captures this row's gift, so a reused row acts
        // on the gift it now shows.
        holder.llGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGoods(goods);
                // Tracking runs after every tap, including a refused one.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Dropping a gift always succeeds. Choosing is refused with a toast once the count reaches the
     * limit: with a limit of 2 and two gifts chosen, a third tap returns before anything changes.
     */
    private void toggleGoods(GoodsBean goods) {
        if (goods.isChoosen()) {
            goods.setChoosen(false);
            // The chosen attribute is cleared with the flag, so an unchosen gift never carries
            // one.
            goods.setCurrentGoodsAttr(null);
        } else {
            int goodsLimit = ChargeDataHolder.getInstance().getGoodsLimit();
            // Because the check is >=, the limit is the most gifts allowed; a limit of 0 or less
            // refuses every choice.
            if (countChoosenGoods() >= goodsLimit) {
                ToastUtil.getInstance().toastInCenter("" + goodsLimit + "");
                return;
            }
            if (!StringUtils.isEmpty2(goods.getGoodsAttrs())) {
                // 有属性的赠品在详情页选择属性
                Intent intent = new Intent();
                intent.setClass(context, GoodsDetailActivity.class);
                // Only the gift id is passed to the detail page.
                intent.putExtra("goodsId", goods.getGoodsId());
                context.startActivity(intent);
                return;
            }
            goods.setChoosen(true);
        }
        // The flag has already changed when the listener runs.
        notifyDataSetChanged();
        if (chooseListener != null) {
            chooseListener.onChoosenChanged();
        }
    }

    /**
     * Walks every row on each tap, so the cost grows with the list size. It counts chosen flags,
     * whoever set them.
     */
    private int countChoosenGoods() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (((GoodsBean) getItem(i)).isChoosen()) {
                count++;
            }
        }
        return count;
    }

    protected class GoodsViewHolder extends BaseViewHolder {
        View llGoods;
        SimpleDraweeView sdvGoodsImg;
        YWTextView tvGoodsName;
        YWTextView tvGoodsAmount;
        ImageView imgChoosen;

        public GoodsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
