/*
 * Binds fund records into RecyclerView rows, optionally capped at `limit` rows, with each row
 * showing one return figure selected by the record's codes. getItemCount caps the count and stores
 * it in `count`, and bindItem reads that value to hide the divider under the last row shown.
 * Clicks report positions, which callers map back to fund code, type, status and buy status
 * through the getters, which index the full list.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.OptimizFundVo;

import java.util.ArrayList;
import java.util.List;

public class OptimizFundAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnFundClickListener listener;
    private List<OptimizFundVo> funds = new ArrayList<>();
    /**
     * Set by getItemCount and read by bindItem to find the last visible row.
     */
    private int count = 0;
    /**
     * 0 means every fund is shown. Any positive value caps the number of rows.
     */
    private int limit = 0;

    public OptimizFundAdapter(Context context, List<OptimizFundVo> funds, OnFundClickListener listener) {
        this.context = context;
        this.funds = funds;
        this.listener = listener;
    }

    public interface OnFundClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // For example, limit 2 with 6 funds gives 2 rows, and limit 0 gives all 6.
        if (limit == 0) {
            count = funds.size();
        } else {
            if (limit < funds.size()) {
                count = limit;
            } else {
                count = funds.size();
            }
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        this.bindItem((OptimizFundHolder) holder, position);
    }

    public void bindItem(OptimizFundHolder holder, final int position) {
        // FUNC_TYPE "0" is checked first and wins regardless of SYLLL. Otherwise SYLLL selects the
        // figure. For example, FUNC_TYPE "1" with SYLLL "2" shows QUARTER_AMOUNT_INCREASE labelled
        // as the quarterly rise.
        if ("0".equals(funds.get(position).getFUNC_TYPE())) {
            holder.valueText.setText(funds.get(position).getMONTH_SEVENDAY());
            holder.nearLabel.setText("七日年化收益率");
            holder.returnPercentText.setVisibility(View.VISIBLE);
        } else if ("1".equals(funds.get(position).getSYLLL())) {
            // SYLLL "1" reads the same MONTH_SEVENDAY field as the FUNC_TYPE "0" case. Only the
            // label differs.
            holder.valueText.setText(funds.get(position).getMONTH_SEVENDAY());
            holder.nearLabel.setText("月涨幅");
            holder.returnPercentText.setVisibility(View.VISIBLE);
        } else if ("2".equals(funds.get(position).getSYLLL())) {
            holder.valueText.setText(funds.get(position).getQUARTER_AMOUNT_INCREASE());
            holder.nearLabel.setText("季涨幅");
            holder.returnPercentText.setVisibility(View.VISIBLE);
        } else if ("3".equals(funds.get(position).getSYLLL())) {
            holder.valueText.setText(funds.get(position).getYEAR_MILLION());
            holder.nearLabel.setText("年涨幅");
            holder.returnPercentText.setVisibility(View.VISIBLE);
        } else if ("5".equals(funds.get(position).getSYLLL())) {
            holder.valueText.setText(funds.get(position).getCLZJ_AMOUNT_INCREASE());
            holder.nearLabel.setText("成立以来涨幅");
            holder.returnPercentText.setVisibility(View.VISIBLE);
        } else {
            // Any other SYLLL, such as "4" or null, blanks the row. The literal-first equals calls
            // cannot throw on null. INVISIBLE keeps the percent sign's space so the layout does
            // not shift.
            holder.valueText.setText("");
            holder.nearLabel.setText("");
            holder.returnPercentText.setVisibility(View.INVISIBLE);
        }

        holder.typeText.setText(funds.get(position).getFUNC_NAME());
        holder.interpretationText.setText(funds.get(position).getYJHJS());

        // Uses the `count` from the latest getItemCount call. With limit 2, row 1 hides its
        // divider.
        if (position == count - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // Reports the position captured at bind time, and only when a listener exists.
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
     * Stores the given list object and the cap (0 for none), then redraws all rows.
     */
    public void setFunds(List<OptimizFundVo> funds, int limit) {
        this.funds = funds;
        this.limit = limit;
        notifyDataSetChanged();
    }

    public OptimizFundHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_optimiz_fund, null, false);
        return new OptimizFundHolder(view);
    }

    /**
     * Like the other getters below, this indexes the full list, so any position below funds.size()
     * works, even one beyond the cap.
     */
    public String getFundCode(int position) {
        return funds.get(position).getFUNC_CODE();
    }

    public String getFuncType(int position) {
        return funds.get(position).getFUNC_TYPE();
    }

    public String getFundStatus(int position) {
        return funds.get(position).getJJZT();
    }

    public String getBuyStatus(int position) {
        return funds.get(position).getBUY_STATUS();
    }

    /**
     * Looks up the row views once per holder so that bindItem only sets their values.
     */
    class OptimizFundHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private final TextView valueText;
        private final TextView typeText;
        private final TextView nearLabel;
        private final TextView returnPercentText;
        private final TextView interpretationText;
        private View bottomDivider;

        public OptimizFundHolder(View view) {
            super(view);
            rootView = view;
            bottomDivider = view.findViewById(R.id.vBottom);
            valueText = (TextView) view.findViewById(R.id.tvFundValue);
            typeText = (TextView) view.findViewById(R.id.tvFundType);
            nearLabel = (TextView) view.findViewById(R.id.tvFundNearText);
            returnPercentText = (TextView) view.findViewById(R.id.tvFundReturnPercent);
            interpretationText = (TextView) view.findViewById(R.id.tvFundInterpretation);
        }
    }

}
