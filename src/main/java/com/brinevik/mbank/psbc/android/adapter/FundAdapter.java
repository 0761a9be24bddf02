/*
 * A RecyclerView adapter that shows fund rows from FundVo objects in the item_fund layout. It caps
 * the row count with limit in the same way as FirstFundAdapter, and bindItem relies on the cached
 * itemCount to drop the divider on the last row. Each bind styles the buy label from the session's
 * permission check, chooses a type label and a return figure from code fields, and shows the
 * interpretation text only when it is present. A row click reports its position, which the caller
 * can pass to the getters. clearFunds empties the held list in place.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.FundVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FundAdapter extends RecyclerView.Adapter {
    private Context context;
    private FundItemClickListener listener;
    private List<FundVo> funds = new ArrayList<>();
    /**
     * Set by getItemCount and read by bindItem, so a bind after updateFunds sees the new count
     * only once getItemCount has run again.
     */
    private int itemCount = 0;                //子项数量
    /**
     * 0 means all funds are shown. A positive value below the list size caps the rows shown.
     */
    private int limit = 0;

    public FundAdapter(Context context, List<FundVo> funds, FundItemClickListener listener) {
        this.context = context;
        this.funds = funds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        //如果为0则取集合长度
        if (limit == 0) {
            itemCount = funds.size();
        } else if (limit < funds.size()) {
            itemCount = limit;
        } else {
            itemCount = funds.size();
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((FundViewHolder) viewHolder, i);
    }

    public void bindItem(final FundViewHolder holder, final int position) {
        // The permission is checked again on every bind, so rebinding rows picks up a change in
        // the session's permission.
        boolean hasPermission = SessionManager.getInstance().hasPermission(context);
        if (hasPermission) {
            holder.buyText.setBackgroundResource(R.drawable.vip_buy_bg);
        } else {
            holder.buyText.setBackgroundResource(R.drawable.buy_bg);
        }
        FundVo funclist = funds.get(position);
        holder.nameText.setText(funclist.getFUNC_NAME());
        // Codes "0" to "7" show a type label. Any other code makes the label INVISIBLE, which
        // keeps its space in the layout. A null FUNC_TYPE throws, because Java's switch on a null
        // String does.
        switch (funclist.getFUNC_TYPE()) {
            case "0":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("货币型");
                break;
            case "1":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("股票型");
                break;
            case "2":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("债券型");
                break;
            case "3":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("混合型");
                break;
            case "4":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("保本型");
                break;
            case "5":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("指数型");
                break;
            case "6":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("短债型");
                break;
            case "7":
                holder.typeText.setVisibility(View.VISIBLE);
                holder.typeText.setText("QDII型");
                break;
            default:
                holder.typeText.setVisibility(View.INVISIBLE);
                break;
        }
        // SYLLL picks the period for the return figure: "1" reads MONTH_SEVENDAY as the monthly
        // change, "2" reads the quarter value, "3" the year value, and "5" or any other code falls
        // back to the since-inception value. A null SYLLL throws.
        switch (funclist.getSYLLL()) {
            case "1":
                holder.returnValueText.setText(funclist.getMONTH_SEVENDAY());
                holder.returnLabelText.setText("月涨幅");
                break;
            case "2":
                holder.returnValueText.setText(funclist.getQUARTER_MILLION());
                holder.returnLabelText.setText("季度涨幅");
                break;
            case "3":
                holder.returnValueText.setText(funclist.getYEAR_MILLION());
                holder.returnLabelText.setText("年涨幅");
                break;
            case "5":
                holder.returnValueText.setText(funclist.getUTIL_NOW_MILLION());
                holder.returnLabelText.setText("成立以来涨幅");
                break;
            default:
                holder.returnValueText.setText(funclist.getUTIL_NOW_MILLION());
                holder.returnLabelText.setText("成立以来涨幅");
                break;
        }
        // An empty interpretation is GONE, so it takes no space. Otherwise the view is set to
        // visible again, because a recycled holder may still have it hidden.
        if (StringUtils2.isEmpty(funclist.getYJHJS())) {
            holder.interpretationText.setVisibility(View.GONE);
        } else {
            holder.interpretationText.setVisibility(View.VISIBLE);
            holder.interpretationText.setText(funclist.getYJHJS());
        }

        // Hides the divider only under row itemCount - 1, which is the last row counted by the
        // latest getItemCount call.
        if (position == itemCount - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        // The click handler captures the position from this bind and reports it only if a listener
        // was supplied.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }
	
	class FundViewHolder extends RecyclerView.ViewHolder {
        private TextView buyText;
        private TextView nameText;
        private TextView returnValueText;
        private TextView returnLabelText;
        private TextView typeText;
        private TextView interpretationText;
        private View rootView;
        private View bottomDivider;

        public FundViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.nameText = (TextView) view.findViewById(R.id.tvFundName);
            this.returnValueText = (TextView) view.findViewById(R.id.tvFundReturnValue);
            this.returnLabelText = (TextView) view.findViewById(R.id.tvFundReturnText);
            this.typeText = (TextView) view.findViewById(R.id.tvFundType);
            this.interpretationText = (TextView) view.findViewById(R.id.tvFundInterpretation);
            this.bottomDivider = view.findViewById(R.id.vBottom);
            this.buyText = (TextView) view.findViewById(R.id.item_fund_tv_by);
        }
    }

    public void updateFunds(List<FundVo> funds, int limit) {
        this.funds = funds;
        this.limit = limit;
        notifyDataSetChanged();
    }

    public FundViewHolder createHolder(ViewGroup parent, int viewType) {
        // There is a single layout, so viewType is not used. Inflating with a null parent drops
        // the root's layout_ attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fund, null, false);
        FundViewHolder holder = new FundViewHolder(view);
        return holder;
    }

    public interface FundItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 根據index獲得基金代碼
     */
    public String getFundCode(int index) {
        // Reads the JJDM field, unlike FirstFundAdapter, which returns FUNC_CODE.
        return funds.get(index).getJJDM();
    }

    public void clearFunds() {
        // This clears the same list object that was passed to the constructor or to updateFunds,
        // so the caller's list is emptied too.
        funds.clear();
        notifyDataSetChanged();
    }

    public String getFundStatus(int position) {
        return funds.get(position).getJJZT();
    }

    public String getFundType(int position) {
        return funds.get(position).getFUNC_TYPE();
    }
}
