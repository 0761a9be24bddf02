/*
 * Builds the pages of a swipeable account balance strip for the large-font home screen.
 * createCardViews turns the balance list into prebuilt views: one card for each of at most five
 * accounts and, if there are more, one extra page asking to see more. The pager methods only add
 * and remove these stored views. Each card masks the account number, shows a class or credit card
 * label, and shows or masks the balance according to a flag stored in SecurePrefs under a key
 * built from the session's mobile number. Tapping the eye box on any card flips the flag and
 * redraws every card. Card and "more" taps are reported through the OnBalanceToggleListener given
 * to setToggleListener.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.BalanceVo.CardBalanceList;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LargeHomeHeadCardAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds the pages in order; the eye handler reads this field at click time to redraw all
     * cards. The one-argument constructor leaves it empty, so getCount returns 0.
     */
    private List<View> cardViews = new ArrayList<>();

    /**
     * May be null. bindToggleClick checks it only when a click happens, so it can be set after the
     * views are built.
     */
    private OnBalanceToggleListener toggleListener;

    public interface OnBalanceToggleListener {

        void onToggle(boolean isMore);
    }

    public LargeHomeHeadCardAdapter(Context context) {
        this.context = context;
    }

    public LargeHomeHeadCardAdapter(Context context, List<CardBalanceList> balanceDataList) {
        this.context = context;
        cardViews = createCardViews(balanceDataList);
    }

    /**
     * Reads only the first character: 1, 2 and 3 map to the three account class labels and
     * anything else gives an empty label; an empty string would make substring throw.
     */
    private String getAcctClassName(String accountClass) {
        String className = "";
        switch (accountClass.substring(0, 1)) {
            case "1":
                className = "Ⅰ类户";
                break;
            case "2":
                className = "Ⅱ类户";
                break;
            case "3":
                className = "Ⅲ类户";
                break;
        }
        return className;
    }

    /**
     * Index 0 and any index past 4 share the first background; indexes 1 to 4 use the others in a
     * fixed order.
     */
    private void setCardBackground(int i, RelativeLayout rlBalanceCard) {
        switch (i) {
            case 0:
                rlBalanceCard.setBackgroundResource(R.drawable.large_home_head_card_bg1);
                break;
            case 1:
                rlBalanceCard.setBackgroundResource(R.drawable.large_home_head_card_bg5);
                break;
            case 2:
                rlBalanceCard.setBackgroundResource(R.drawable.large_home_head_card_bg4);
                break;
            case 3:
                rlBalanceCard.setBackgroundResource(R.drawable.large_home_head_card_bg3);
                break;
            case 4:
                rlBalanceCard.setBackgroundResource(R.drawable.large_home_head_card_bg2);
                break;
            default:
                rlBalanceCard.setBackgroundResource(R.drawable.large_home_head_card_bg1);
                break;
        }
    }

    /**
     * isMore is true for the "more" page and false for a normal card, so the listener can tell
     * which was tapped.
     */
    private void bindToggleClick(View view, final boolean isMore) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleListener != null) {
                    toggleListener.onToggle(isMore);
                }
            }
        });
    }

    /**
     * Each card gets its own handler, but every handler updates all stored cards, keeping their
     * eye boxes and balances in step.
     */
    private void bindEyeToggle(final CheckBox cbIsShowBalance, final List<CardBalanceList> balanceDataList) {
        cbIsShowBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbIsShowBalance.isChecked()) {
                    // The flag is saved before redrawing, so any later renderBalance call reads
                    // the new state.
                    com.brinevik.utils.SecurePrefs.putBoolean("LARGE_HOME_BALANCE_DATA_HIDE" + SessionManager.getInstance().getMobileNo(context),
                            false);
                    for (int i = 0; i < cardViews.size(); i++) {
                        // Index 5, when present, is the "more" page, which has none of these
                        // views, so only the first five pages are touched.
                        if (i < 5) {
                            // Redraws through updateBalanceText, which, unlike renderBalance,
                            // shows -- for accounts of type 2.
                            updateBalanceText(balanceDataList, i, cardViews);
                            ((CheckBox) cardViews.get(i).findViewById(R.id.cbIsShowBalance)).setChecked(true);
                            ((CheckBox) cardViews.get(i).findViewById(R.id.cbIsShowBalance)).setButtonDrawable(R.drawable.eye_open);
                        }
                    }
                } else {
                    com.brinevik.utils.SecurePrefs.putBoolean("LARGE_HOME_BALANCE_DATA_HIDE" + SessionManager.getInstance().getMobileNo(context),
                            true);
                    for (int i = 0; i < cardViews.size(); i++) {
                        if (i < 5) {
                            ((TextView) cardViews.get(i).findViewById(R.id.tvBalanceValue)).setText("******");
                            ((CheckBox) cardViews.get(i).findViewById(R.id.cbIsShowBalance)).setChecked(false);
                            ((CheckBox) cardViews.get(i).findViewById(R.id.cbIsShowBalance)).setButtonDrawable(R.drawable.eye_close);
                        }
                    }
                }
            }
        });
    }

    private void renderBalance(List<CardBalanceList> balanceDataList, int i, CheckBox cbIsShowBalance, TextView tvBalanceValue) {
        // A missing flag reads as false, so balances show until the user hides them.
        boolean isBalanceDataHide = com.brinevik.utils.SecurePrefs.getBoolean("LARGE_HOME_BALANCE_DATA_HIDE" + SessionManager.getInstance().getMobileNo(context), false);
        if (isBalanceDataHide) {
            // 隐藏余額数据
            tvBalanceValue.setText("******");
            cbIsShowBalance.setChecked(false);
            cbIsShowBalance.setButtonDrawable(R.drawable.eye_close);
        } else {
            // 显示余额数据
            cbIsShowBalance.setChecked(true);
            cbIsShowBalance.setButtonDrawable(R.drawable.eye_open);
            // The pattern groups thousands and keeps two decimals, e.g. 1234567.5 becomes
            // 1,234,567.50 and 0.5 becomes 0.50, shown after a yen sign.
            DecimalFormat df = new DecimalFormat("###,##0.00");
            // An empty amount or the literal -- shows --; any other text goes to Double.valueOf,
            // which throws NumberFormatException if it is not a number.
            if (StringUtils2.isEmpty(balanceDataList.get(i).getACCT_AMT()) || "--".equals(balanceDataList.get(i).getACCT_AMT())) {
                tvBalanceValue.setText("--");
            } else {
                tvBalanceValue.setText("\u00A5 " + df.format(Double.valueOf(balanceDataList.get(i).getACCT_AMT())));
            }
        }
        bindEyeToggle(cbIsShowBalance, balanceDataList);
    }

    /**
     * Redraws one stored card's balance from the data at the same index; callers must keep both
     * lists in the same order.
     */
    private void updateBalanceText(List<CardBalanceList> balanceDataList, int i, List<View> cardViews) {
        if ("2".equals(balanceDataList.get(i).getACCT_TYPE())) {
            ((TextView) cardViews.get(i).findViewById(R.id.tvBalanceValue)).setText("--");
        } else {
            DecimalFormat df = new DecimalFormat("###,##0.00");
            if (StringUtils2.isEmpty(balanceDataList.get(i).getACCT_AMT()) || "--".equals(balanceDataList.get(i).getACCT_AMT())) {
                ((TextView) cardViews.get(i).findViewById(R.id.tvBalanceValue)).setText("--");
            } else {
                String balance = df.format(Double.valueOf(balanceDataList.get(i).getACCT_AMT()));
                ((TextView) cardViews.get(i).findViewById(R.id.tvBalanceValue)).setText("\u00A5 " + balance);
            }
        }
    }

    public List<View> createCardViews(List<CardBalanceList> balanceDataList) {
        // Returns a new list and does not touch the cardViews field; only the two-argument
        // constructor stores the result there.
        List<View> cardViews = new ArrayList<>();
        if (balanceDataList != null && balanceDataList.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < balanceDataList.size(); i++) {
                // For example, 8 accounts give 5 cards for i 0 to 4, then one "more" page at i 5,
                // and the loop breaks, so there are at most 6 pages. 5 accounts give exactly 5
                // cards and no "more" page.
                if (i > 4) {
                    View view = inflater.inflate(R.layout.large_home_head_card_scan_more,
                            null, false);
                    RelativeLayout rlScanMoreAccount = (RelativeLayout) view.findViewById(R.id.rlScanMoreAccount);
                    cardViews.add(view);
                    bindToggleClick(rlScanMoreAccount, true);
                    break;
                }

                View view = inflater.inflate(R.layout.large_home_head_card_style,
                        null, false);
                RelativeLayout rlBalanceCard = (RelativeLayout) view.findViewById(R.id.rlBalanceCard);
                setCardBackground(i, rlBalanceCard);

                CheckBox cbIsShowBalance = (CheckBox) view.findViewById(R.id.cbIsShowBalance);
                TextView tvBalanceValue = (TextView) view.findViewById(R.id.tvBalanceValue);
                // 卡号、卡名称、卡类型
                TextView tvBalanceCardNo = (TextView) view.findViewById(R.id.tvBalanceCardNo);
                // Keeps only the first four and last four characters with *** between them; a
                // number shorter than four characters would make substring throw.
                if (!StringUtils2.isEmpty(balanceDataList.get(i).getACCT_NO())) {
                    tvBalanceCardNo.setText(balanceDataList.get(i).getACCT_NO().substring(0, 4) +
                            "***" +
                            balanceDataList.get(i).getACCT_NO().substring(balanceDataList.get(i).getACCT_NO().length() - 4));
                } else {
                    tvBalanceCardNo.setText("");
                }

                TextView tvCardClass = (TextView) view.findViewById(R.id.tvCardClass);
                if ("2".equals(balanceDataList.get(i).getACCT_TYPE())) {
                    tvCardClass.setText("信用卡");
                } else {
                    tvCardClass.setText(getAcctClassName(balanceDataList.get(i).getACCT_CLASS()));
                }

                // renderBalance also attaches this card's eye handler.
                renderBalance(balanceDataList, i, cbIsShowBalance, tvBalanceValue);
                // Tapping a card body reports isMore as false.
                bindToggleClick(rlBalanceCard, false);
                cardViews.add(view);
            }
        }
        return cardViews;
    }

    public void setToggleListener(OnBalanceToggleListener listener) {
        toggleListener = listener;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and re-create every page on
        // notifyDataSetChanged, since no page keeps its position.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built ahead of time in createCardViews, so this only attaches the stored view
        // and returns it as its own key.
        View view = cardViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return cardViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the view itself, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }
}
