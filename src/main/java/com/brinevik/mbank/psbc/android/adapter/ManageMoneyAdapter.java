/*
 * Binds a list of investment-product records into RecyclerView rows and can show only the first
 * `limit` of them. RecyclerView calls getItemCount, which caps the row count and stores it in
 * `count`, and then onCreateViewHolder and onBindViewHolder, which hand off to createHolder and
 * bindItem. bindItem turns each record's code fields into labels, tags and visibility, and reads
 * the stored `count` to hide the divider under the last row shown. Clicks pass the bound position
 * to the listener, and callers turn it back into data with getProductId or getIssueStatus, which
 * read the full list.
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
import com.brinevik.mbank.psbc.android.entity.ManageMoneyVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ManageMoneyAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener listener;
    /**
     * Holds the list object the caller passed in, not a copy. setProducts replaces it, and clear
     * empties that same object.
     */
    private List<ManageMoneyVo> products = new ArrayList<>();
    /**
     * Written by getItemCount and read by bindItem, so it reflects the most recent count
     * RecyclerView asked for.
     */
    private int count = 0;//显示的条目
    private int limit = 0;//显示条数上限，0 为不限

    public ManageMoneyAdapter(Context context, List<ManageMoneyVo> products, OnItemClickListener listener) {
        this.context = context;
        this.products = products;
        this.listener = listener;
    }

    /**
     * Returns 0 for empty text and for anything Integer.parseInt rejects. That covers non-digits
     * such as "abc" and values past the int range such as "99999999999". "365" gives 365.
     */
    private int parseIntSafe(String s) {
        int i = 0;
        if (StringUtils2.isEmpty(s)) {
            return i;
        }

        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            //非数字按 0 处理
        }

        return i;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        // A limit of 0 means no cap. For example, limit 3 with 5 products gives 3 rows, and limit
        // 8 with 5 products gives 5 rows.
        if (limit == 0) {
            count = products.size();
        } else {
            if (limit < products.size()) {
                count = limit;
            } else {
                count = products.size();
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
        this.bindItem((ManageMoneyHolder) holder, position);
    }

    /**
     * Fills one reused holder from products[position]. Most fields are set on both sides of each
     * check so that a recycled row does not keep what it showed for an earlier record.
     */
    public void bindItem(ManageMoneyHolder holder, final int position) {
        // The buy button background depends only on SessionManager's hasPermission result for this
        // context.
        if (SessionManager.getInstance().hasPermission(context)) {
            holder.buyButton.setBackgroundResource(R.drawable.vip_buy_bg);
        } else {
            holder.buyButton.setBackgroundResource(R.drawable.buy_bg);
        }
        ManageMoneyVo vo = products.get(position);
        holder.nameText.setText(vo.getPRODUCT_NAME());
        //投资期限：指定产品按日，期限 9999 及以上为长期，其他为 X 天
        if (vo.getPRODUCT_ID().equals("1801LB0001") || vo.getPRODUCT_ID().equals("1300099C89") || vo.getPRODUCT_ID().equals("0800099C91") || vo.getPRODUCT_ID().equals("1100099C88") || vo.getPRODUCT_ID().equals("0900099C93")) {
            //按日
            holder.deadlineText.setText("按日");
        } else {
            // Empty, non-numeric and overflowing deadlines all parse to 0, so they take the day
            // branch with the raw text attached. An empty deadline shows just "天".
            if (parseIntSafe(vo.getINVEST_DEADLINE()) >= 9999) {
                holder.deadlineText.setText("长期");
            } else {
                // For example, "180" shows "180天", while "9999" or "12000" took the branch above
                // and shows "长期".
                holder.deadlineText.setText(vo.getINVEST_DEADLINE() + "天");
            }
        }
        holder.startInvestText.setText(vo.getSTART_BUY_AMT());
        //起投金额
        if (vo.getSTART_BUY_AMT().equals("1万起")) {
            // Only the exact text "1万起" gets the highlight colour and fake bold. Every other
            // amount resets both, because the holder may have been highlighted for a previous row.
            holder.startInvestText.setTextColor(context.getResources().getColor(R.color.invest_list_yield_number_text_color));
            holder.startInvestText.getPaint().setFakeBoldText(true);
        } else {
            holder.startInvestText.setTextColor(context.getResources().getColor(R.color.comment_main_title_text_color));
            holder.startInvestText.getPaint().setFakeBoldText(false);
        }

        //赠送标志（ZSBZ）：前 4 位依次代表新客、区域、节日、代发专属，为 1 时显示对应标签
        String firstINdex = vo.getZSBZ().charAt(0) + "";
        // ZSBZ must have at least four characters, because positions 0 to 3 are read
        // unconditionally.
        String secondINdex = vo.getZSBZ().charAt(1) + "";
        String thirdINdex = vo.getZSBZ().charAt(2) + "";
        String fourthINdex = vo.getZSBZ().charAt(3) + "";

        // Only the first position holding "1" is shown. For example, "0110" gives "区域专属" and
        // ignores the third flag, and "0000" hides the tag.
        if (firstINdex.equals("1")) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("新客专属");
        } else if (secondINdex.equals("1")) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("区域专属");
        } else if (thirdINdex.equals("1")) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("节日专属");
        } else if (fourthINdex.equals("1")) {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText("代发专属");
        } else {
            holder.tagText.setVisibility(View.GONE);
        }

        // This type code drives both the redeem label and the return-figure block below.
        String product_TYPE = vo.getPRODUCT_TYPE();

        //申赎标识：03、04 类产品按购买状态（GMZT）、申赎标志（SHZT）、产品状态（CPZT）显示
        switch (product_TYPE) {
            // Types 01 and 02 always show the same fixed text, whatever their status fields hold.
            case "01":
            case "02":
                holder.redeemText.setText("期间不可赎回");
                break;
            case "03":
            case "04":
                // The checks run in order. GMZT, SHZT and CPZT all "1" gives "开放期可申赎". SHZT "0"
                // with the other two "1" gives "开放期可申购". GMZT "1" with CPZT "0" gives "首发募集"
                // whatever SHZT is. Any other combination, for example GMZT "0", clears the label.
                if (vo.getGMZT().equals("1") && vo.getSHZT().equals("1") && vo.getCPZT().equals("1")) {
                    holder.redeemText.setText("开放期可申赎");
                } else if (vo.getGMZT().equals("1") && vo.getSHZT().equals("0") && vo.getCPZT().equals("1")) {
                    holder.redeemText.setText("开放期可申购");
                } else if (vo.getGMZT().equals("1") && vo.getCPZT().equals("0")) {
                    holder.redeemText.setText("首发募集");
                } else {
                    // The text is cleared rather than left alone so that a recycled holder does
                    // not show the label of an earlier product.
                    holder.redeemText.setText("");
                }
                break;
            default:
                holder.redeemText.setText("");
        }
        //对收益率,净值做处理 去掉.0末尾
        String dqsy = vo.getDQSY();
        String yjbjjz = vo.getYJBJJZ();

        // The text is cut at the first ".0" or ".00" when it ends that way. "4.0" becomes "4" and
        // "3.00" becomes "3", while "4.50" is left as it is, and null skips both checks.
        if (dqsy != null && dqsy.endsWith(".0")) {
            dqsy = dqsy.substring(0, dqsy.indexOf(".0"));
        } else if (dqsy != null && dqsy.endsWith(".00")) {
            dqsy = dqsy.substring(0, dqsy.indexOf(".00"));
        }
        // After this trimming a zero benchmark such as "0.0" or "0.00" becomes "0", which the
        // later check treats as having no benchmark.
        if (yjbjjz != null && yjbjjz.endsWith(".0")) {
            yjbjjz = yjbjjz.substring(0, yjbjjz.indexOf(".0"));
        } else if (yjbjjz != null && yjbjjz.endsWith(".00")) {
            yjbjjz = yjbjjz.substring(0, yjbjjz.indexOf(".00"));
        }
        //收益率字段判断
        if (product_TYPE.equals("01") || product_TYPE.equals("03")) {
            //不需要返回范围值
            holder.returnRange.setVisibility(View.GONE);
            // Types 01 and 03 show a single figure, so the "至" word and the second value are
            // hidden.
            holder.returnValue0Layout.setVisibility(View.GONE);
            // A type 03 record with SFSHBXCP "1" shows QRNH when it is present and otherwise shows
            // the trimmed benchmark. It never falls through to the net value.
            if (product_TYPE.equals("03") && vo.getSFSHBXCP().equals("1")) {
                if (!StringUtils2.isEmpty(vo.getQRNH())) {
                    holder.returnLabel.setText("七日年化");
                    holder.returnValue.setText(vo.getQRNH());
                    holder.returnPercent.setVisibility(View.VISIBLE);
                } else {
                    holder.returnLabel.setText("当前业绩基准");
                    holder.returnValue.setText(yjbjjz);
                    holder.returnPercent.setVisibility(View.VISIBLE);
                }
            } else {
                // For the other single-figure cases the fallback order is DQSY, then a non-zero
                // benchmark, then the net value. For example, DQSY "" with YJBJJZ "0.00" ends up
                // showing PRODUCT_NET_AMT without a percent sign, or "--" when that is empty.
                if (!StringUtils2.isEmpty(dqsy)) {
                    holder.returnLabel.setText("成立以来年化");
                    holder.returnValue.setText(dqsy);
                    holder.returnPercent.setVisibility(View.VISIBLE);
                } else {
                    if (!StringUtils2.isEmpty(yjbjjz) && !yjbjjz.equals("0")) {
                        holder.returnLabel.setText("当前业绩基准");
                        holder.returnValue.setText(yjbjjz);
                        holder.returnPercent.setVisibility(View.VISIBLE);
                    } else {
                        holder.returnLabel.setText("当前净值");
                        holder.returnPercent.setVisibility(View.GONE);
                        if (StringUtils2.isEmpty(vo.getPRODUCT_NET_AMT())) {
                            holder.returnValue.setText("--");
                        } else {
                            holder.returnValue.setText(vo.getPRODUCT_NET_AMT());
                        }
                    }
                }
            }
        } else if (product_TYPE.equals("02") || product_TYPE.equals("04")) {
            // Types 02 and 04 always use the expected-rate label and choose between one figure and
            // a range.
            holder.returnLabel.setText("预期收益率");
            //一个或两个值
            String zd_YEAR_EARN_RATE = vo.getZD_YEAR_EARN_RATE();
            String YEAR_EARN_RATE = vo.getYEAR_EARN_RATE();
            if (product_TYPE.equals("02")) {
                holder.returnValue.setText(YEAR_EARN_RATE);
                holder.returnPercent.setVisibility(View.VISIBLE);
                holder.returnRange.setVisibility(View.GONE);
                holder.returnValue0Layout.setVisibility(View.GONE);
            } else if (product_TYPE.equals("04") && !vo.getPRODUCT_ID().equals("0900099C93")) {
                holder.returnValue.setText(zd_YEAR_EARN_RATE);
                holder.returnPercent.setVisibility(View.VISIBLE);
                holder.returnRange.setVisibility(View.VISIBLE);
                holder.returnValue0Layout.setVisibility(View.VISIBLE);
                holder.returnValue0Text.setText(YEAR_EARN_RATE);
            } else if (product_TYPE.equals("04") && vo.getPRODUCT_ID().equals("0900099C93")) {
                holder.returnValue.setText(zd_YEAR_EARN_RATE);
                holder.returnPercent.setVisibility(View.VISIBLE);
                holder.returnRange.setVisibility(View.GONE);
                holder.returnValue0Layout.setVisibility(View.GONE);
            }
        }
        // `count` comes from the latest getItemCount call, so only the last displayed row hides
        // its divider. With limit 3 and 5 products, row 2 hides it even though more products
        // exist.
        if (position == count - 1) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }

        // The listener gets the position captured when this row was bound. With no listener set,
        // clicks do nothing.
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
     * Stores the given list itself along with the new cap (0 for none) and redraws every row.
     * getItemCount recomputes `count` on the next layout.
     */
    public void setProducts(List<ManageMoneyVo> products, int limit) {
        this.products = products;
        this.limit = limit;
        notifyDataSetChanged();
    }

    /**
     * Inflates item_manage_money for each new holder. viewType is not used because every row has
     * the same layout.
     */
    public ManageMoneyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_manage_money, null, false);
        return new ManageMoneyHolder(view);
    }

    /**
     * Indexes the full list, not just the rows that are shown. Positions reported by clicks are
     * always below the capped count, so they are valid here.
     */
    public String getProductId(int position) {
        return products.get(position).getPRODUCT_ID();
    }

    /**
     * Empties the stored list in place, which is the same object the caller passed to the
     * constructor or to setProducts, and then redraws.
     */
    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    public String getIssueStatus(int position) {
        return products.get(position).getISSUE_STATUS();
    }

    /**
     * Looks up every row view once when the holder is created, so bindItem only sets values and
     * never searches the layout.
     */
    class ManageMoneyHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView nameText; //名称
        private TextView tagText; //专属标签
        private TextView returnLabel; //收益率、净值说明
        private TextView returnValue; //收益率、净值
        private TextView returnPercent; //百分号
        private TextView returnRange; //至
        private LinearLayout returnValue0Layout;
        private TextView returnValue0Text;
        private TextView deadlineText; //期限
        private TextView startInvestText; //起投金额
        private TextView redeemText; //申赎标识
        private View bottomDivider;
        private TextView buyButton;

        public ManageMoneyHolder(View view) {
            super(view);
            rootView = view;
            nameText = (TextView) view.findViewById(R.id.tvManageMoneyName);
            tagText = (TextView) view.findViewById(R.id.tvManageMoneyTag);
            returnLabel = (TextView) view.findViewById(R.id.tvManageMoneyReturnText);
            returnValue = (TextView) view.findViewById(R.id.tvManageMoneyReturnValue);
            returnPercent = (TextView) view.findViewById(R.id.tvManageMoneyReturnPercent);
            returnRange = (TextView) view.findViewById(R.id.tvManageMoneyReturnRange);
            returnValue0Layout = (LinearLayout) view.findViewById(R.id.llManageMoneyReturnValue0);
            returnValue0Text = (TextView) view.findViewById(R.id.tvManageMoneyReturnValue0);
            deadlineText = (TextView) view.findViewById(R.id.tvManageMoneyDeadline);
            startInvestText = (TextView) view.findViewById(R.id.tvManageMoneyStartInvest);
            redeemText = (TextView) view.findViewById(R.id.tvManageMoneyRedeem);
            bottomDivider = view.findViewById(R.id.vBottom);
            buyButton = (TextView) view.findViewById(R.id.item_money_tv_buy);
        }
    }
}
