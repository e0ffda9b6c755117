/*
 * Draws selectable account or amount options, each item an AccountBean. The chosen item gets the
 * green box, green text and the top icon; the others get the plain box and the common text colour.
 * The label comes from the bean's value, or, for key "0", from its amount. The goods message is
 * appended in parentheses when there is both a message and a goods list.
 */
package net.jalmenix.payment.main.charge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWTextView;
import net.jalmenix.payment.R;

public class AccountsAdapter extends YWBaseAdapter {
    @Override
    public void bindItemView(int position, BaseViewHolder holder, Object object) {
        bindAccountItem(position,holder, (AccountBean) object);

    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return createHolder(itemView);
    }

    public AccountsAdapter(Context context, List dataList) {
        super( context, dataList );
    }

    @Override
    public View createItemView(Context context, int pos) {
        View root = LayoutInflater.from( context ).inflate( R.layout.elec_account_item, null );
        return root;
    }

    public ViewHolder createHolder(View view){
        return new ViewHolder( view );
    }

    public void bindAccountItem(int position, BaseViewHolder baseViewHolder, AccountBean accountBean){
        ViewHolder holder= (ViewHolder) baseViewHolder;
        // Unchosen items use INVISIBLE rather than GONE, so the icon keeps its space and chosen
        // and unchosen items keep the same size.
        if (accountBean.isChoose()){
            holder.llLayout.setBackgroundResource( R.drawable.charge_green_box );
            holder.tvAccount.setTextColor( ContextCompat.getColor( context, R.color.charge_elec_green  ));
            holder.imgTopIcon.setVisibility( View.VISIBLE );
        }else {
            holder.llLayout.setBackgroundResource(R.drawable.divider_color_box);
            holder.tvAccount.setTextColor( ContextCompat.getColor( context, R.color.tv_color_comm  ));
            holder.imgTopIcon.setVisibility( View.INVISIBLE );
        }
        // Any key other than "0" is labelled with its value text.
        if (!"0".equals( accountBean.getKey() )) {
            String show = accountBean.getValue();
            if (!StringUtils.isInvalidText( accountBean.getGoodsMsg() )&&!StringUtils.isEmpty2( accountBean.getGoodsBeanList() ))
                show += "(" + accountBean.getGoodsMsg() + ")";
            holder.tvAccount.setText(show);
        }else {
            // For key "0", an amount of exactly -1.0 shows a fixed fallback label. Any other
            // amount, for example 30.5, is passed as the string "30.5" through trimTrailingZeros,
            // and a fixed suffix is added.
            if (accountBean.getAmount()!= -1.0){
                String show =StringUtils.trimTrailingZeros(accountBean.getAmount()+"")+"元";
                if (!StringUtils.isInvalidText( accountBean.getGoodsMsg() )&&!StringUtils.isEmpty2( accountBean.getGoodsBeanList() ))
                    show += "(" + accountBean.getGoodsMsg() + ")";
                holder.tvAccount.setText( show );
            }else {
                holder.tvAccount.setText( "其他" );
            }
        }
    }

    /**
     * The fields are filled by AccountsAdapter$ViewHolder_ViewBinding. The constructor itself sets
     * none of them.
     */
    protected class ViewHolder extends BaseViewHolder{
        @BindView(R.id.ll_layout)
        View llLayout;
        @BindView(R.id.tv_account)
        YWTextView tvAccount;
        @BindView(R.id.img_top_icon)
        ImageView imgTopIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
