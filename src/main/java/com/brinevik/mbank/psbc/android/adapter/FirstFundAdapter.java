/*
 * A RecyclerView adapter that shows fund rows, each inflated from item_first_fund and filled from
 * the FirstFundVo at the same index. getItemCount caps the number of rows at limit and stores the
 * result in itemCount. bindItem reads itemCount to hide the divider under the last visible row, so
 * it depends on a getItemCount call made after the latest updateFunds. A row click reports its
 * bound position to the ItemClickListener, and the caller can pass that position to the getters to
 * read that fund's code, type, status or buy status.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.FirstFundVo;

import java.util.ArrayList;
import java.util.List;

public class FirstFundAdapter extends RecyclerView.Adapter {
    private Context context;
    private ItemClickListener listener;
    private List<FirstFundVo> funds = new ArrayList<>();
    /**
     * Cached by every getItemCount call and read by bindItem to find the last visible row.
     */
    private int itemCount = 0;  //子项数量
    /**
     * 0 means no cap, so every fund in the list is shown.
     */
    private int limit = 0;

    public FirstFundAdapter(Context context, List<FirstFundVo> funds, ItemClickListener listener) {
        this.context = context;
        // The list is kept by reference, not copied, and updateFunds replaces it along with limit.
        this.funds = funds;
        this.listener = listener;
    }

    //把尾部的0去掉
    public static String trimTrailingZeros(String number) {
        // Only strings with a dot after the first character are changed. For example "100.500"
        // becomes "100.5", "100.00" becomes "100." and then "100", and "100" stays as it is, so
        // the zeros of a whole number are kept. A null argument throws.
        if (number.indexOf(".") > 0) {
            // 去掉多余的0 
            number = number.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            number = number.replaceAll("[.]$", "");
        }
        return number;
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
        // viewType is ignored because every row uses the same layout.
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only builds FirstFundViewHolder instances.
        bindItem((FirstFundViewHolder) viewHolder, i);
    }

    public void bindItem(FirstFundViewHolder holder, final int position) {
        // Codes 0 to 7 each set a label and a badge drawable. Any other code clears both.
        if ("0".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("货币型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_yellow);
        } else if ("1".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("股票型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_green);
        } else if ("2".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("债券型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_blue);
        } else if ("3".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("混合型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle);
        } else if ("4".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("保本型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_red);
        } else if ("5".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("指数型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_violet);
        } else if ("6".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("短债型");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_greens);
        } else if ("7".equals(funds.get(position).getFUNC_TYPE())) {
            holder.typeText.setText("QDII");
            holder.backgroundLayout.setBackgroundResource(R.drawable.buy_circle_blues);
        } else {
            holder.typeText.setText("");
            holder.backgroundLayout.setBackgroundResource(0);
        }
        // The code is shown in parentheses, and the YJHJS text goes into the open-basis field as
        // it is.
        holder.titleText.setText(funds.get(position).getFUNC_NAME());
        holder.codeText.setText("(" + funds.get(position).getFUNC_CODE() + ")");
        holder.openBasisText.setText(funds.get(position).getYJHJS());
        // If the first character of BUY_STATUS is "1", the minimum comes from PER_LOW_RG_SUB,
        // otherwise from PER_LOW_SG_SUB. Either way it is trimmed of trailing zeros before "元起购"
        // is appended, so "1000.00" shows as "1000元起购". An empty or null BUY_STATUS throws here.
        if (funds.get(position).getBUY_STATUS().substring(0,1).equals("1")){
            holder.moneyText.setText(trimTrailingZeros(funds.get(position).getPER_LOW_RG_SUB())+"元起购");
        }else {
            holder.moneyText.setText(trimTrailingZeros(funds.get(position).getPER_LOW_SG_SUB())+"元起购");
        }

        // Only the last visible row (index itemCount - 1) loses its divider. Every other row sets
        // it back to visible, because holders are recycled and may still carry GONE from an
        // earlier bind.
        if (position == itemCount - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on each bind and captures the position as it was at bind
        // time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    class FirstFundViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout backgroundLayout;
        private final TextView typeText;
        private final TextView titleText;
        private final TextView codeText;
        private final TextView openBasisText;
        private final TextView moneyText;
        private View rootView;
        private View bottomDivider;

        public FirstFundViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.backgroundLayout = (LinearLayout) view.findViewById(R.id.llBackGround);
            this.typeText = (TextView) view.findViewById(R.id.tvFundsType);
            this.titleText = (TextView) view.findViewById(R.id.tvFundTitle);
            this.codeText = (TextView) view.findViewById(R.id.tvFundNum);
            this.openBasisText = (TextView) view.findViewById(R.id.tvFundOpenBasis);
            this.moneyText = (TextView) view.findViewById(R.id.tvFundMoney);
            this.bottomDivider = view.findViewById(R.id.vBottom);

        }
    }

    /**
     * Replaces both the list and the cap, then redraws every row. The next getItemCount call
     * recomputes itemCount from the new values.
     */
    public void updateFunds(List<FirstFundVo> funds, int limit) {
        this.funds = funds;
        this.limit = limit;
        notifyDataSetChanged();
    }

    public FirstFundViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the parent does not apply the root element's layout_
        // attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.item_first_fund, null, false);
        FirstFundViewHolder holder = new FirstFundViewHolder(view);
        return holder;
    }

    public interface ItemClickListener {

        void onItemClick(int position);
    }

    /**
     * These getters index the full list, not the limited count. The position that onItemClick
     * reports maps directly onto them.
     */
    public String getFundCode(int position) {
        return funds.get(position).getFUNC_CODE();
    }

    public String getFundType(int position) {
        return funds.get(position).getFUNC_TYPE();
    }

    public String getFundStatus(int position) {
        return funds.get(position).getJJZT();
    }
    public String getBuyStatus(int position) {
        return funds.get(position).getBUY_STATUS();
    }
}
