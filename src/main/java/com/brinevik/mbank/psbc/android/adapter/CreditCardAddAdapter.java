/*
 * ViewPager adapter that pre-builds one inflated card page per CreditCardVo and serves those views
 * to the pager. createCardViews builds the whole page list up front into itemViews, and
 * instantiateItem only attaches an already built view. Entries whose ACCT_NO is "-2" or "-1"
 * become a login prompt or an add-card prompt; all others show masked card number and formatted
 * amounts. Background, icons and text colors switch on SessionManager.hasPermission.
 * getItemPosition returns POSITION_NONE, so updateCards followed by notifyDataSetChanged makes the
 * pager drop and re-add every page.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.LoginActivity;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.entity.CreditCardVo;
import com.brinevik.mbank.psbc.utils.SessionManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CreditCardAddAdapter extends PagerAdapter {
    private Context context;
    /**
     * Starts empty, so an adapter made with the context-only constructor reports zero pages until
     * updateCards is called.
     */
    private List<View> itemViews = new ArrayList<View>();

    /**
     * Both timestamps are shared by every card's click listener, so the one-second debounce
     * applies across cards, not per card.
     */
    private long lastClickTime = 0;
    private long currentClickTime = 0;

    public CreditCardAddAdapter(Context context) {
        this.context = context;
    }

    /**
     * context must be assigned before createCardViews, since it is used there for inflating,
     * resources and click targets.
     */
    public CreditCardAddAdapter(Context context, List<CreditCardVo> creditCardVos) {
        this.context = context;
        this.itemViews = createCardViews(creditCardVos);
    }

    /**
     * Rebuilds every view rather than reusing the old ones; POSITION_NONE in getItemPosition is
     * what makes the pager replace pages already on screen.
     */
    public void updateCards(List<CreditCardVo> creditCardVos) {
        this.itemViews = createCardViews(creditCardVos);
        notifyDataSetChanged();
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it returns exactly one view per
     * entry, in input order, so pager position i shows creditCardVos.get(i).
     */
    public List<View> createCardViews(List<CreditCardVo> creditCardVos) {
        List<View> cardViews = new ArrayList<>();
        if (creditCardVos != null && creditCardVos.size() > 0) {

            // 生成
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cardView;
            // Grouped thousands with exactly two decimals: 1234.5 becomes "1,234.50" and 0 becomes
            // "0.00".
            DecimalFormat df = new DecimalFormat("###,##0.00");
            for (int i = 0; i < creditCardVos.size(); i++) {
                cardView = inflater.inflate(R.layout.add_credit_card, null, false);
                RelativeLayout rlCard = (RelativeLayout) cardView.findViewById(R.id.rlCard);
                LinearLayout llLoginOrAdd = (LinearLayout) cardView.findViewById(R.id.llLoginOrAdd);
                LinearLayout llCardDetail = (LinearLayout) cardView.findViewById(R.id.llCardDetail);

                //最后一个背景
                if (i == creditCardVos.size() - 1) {
                    if(SessionManager.getInstance().hasPermission(context)){
                        rlCard.setBackgroundResource(R.drawable.vip_credit_card_top_bg0);
                    }else {
                        rlCard.setBackgroundResource(R.drawable.credit_card_top_bg0);
                    }
                } else {
                    if(SessionManager.getInstance().hasPermission(context)){
                        rlCard.setBackgroundResource(R.drawable.vip_credit_card_top_bg1);
                    }else {
                        // Since i is never negative, i % 5 stays in 0..4: i=0 uses bg1, i=4 uses
                        // bg5, and i=5 starts over at bg1.
                        switch (i % 5) {
                        case 0:
                            rlCard.setBackgroundResource(R.drawable.credit_card_top_bg1);
                            break;
                        case 1:
                            rlCard.setBackgroundResource(R.drawable.credit_card_top_bg2);
                            break;
                        case 2:
                            rlCard.setBackgroundResource(R.drawable.credit_card_top_bg3);
                            break;
                        case 3:
                            rlCard.setBackgroundResource(R.drawable.credit_card_top_bg4);
                            break;
                        case 4:
                            rlCard.setBackgroundResource(R.drawable.credit_card_top_bg5);
                            break;
                        default:
                            rlCard.setBackgroundResource(R.drawable.credit_card_top_bg1);
                        }
                    }

                }

                // ACCT_NO must be non-null here because equals is called on it. "-2" and "-1" are
                // placeholder entries that show the prompt block and hide the detail block.
                if (creditCardVos.get(i).getACCT_NO().equals("-2") || creditCardVos.get(i).getACCT_NO().equals("-1")) {
                    llLoginOrAdd.setVisibility(View.VISIBLE);
                    llCardDetail.setVisibility(View.GONE);
                    ImageView ivLoginOrAdd = (ImageView) cardView.findViewById(R.id.ivLoginOrAdd);
                    TextView tvTip = (TextView) cardView.findViewById(R.id.tvTip);
                    if (creditCardVos.get(i).getACCT_NO().equals("-2")) {// 未登录
                        if(SessionManager.getInstance().hasPermission(context)){
                            ivLoginOrAdd.setImageResource(R.drawable.vip_lock);
                        }else {
                            ivLoginOrAdd.setImageResource(R.drawable.lock);
                        }
                        tvTip.setText("登录查看信用卡账单");
                        rlCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap records its time, even when it is ignored. With taps at
                                // 0 ms, 800 ms and 1500 ms after a long pause, only the first
                                // opens LoginActivity: 800-0 and 1500-800 are both under 1000.
                                currentClickTime = System.currentTimeMillis();
                                if ((currentClickTime - lastClickTime) < 1 * 1000) {
                                    lastClickTime = currentClickTime;
                                } else {
                                    lastClickTime = currentClickTime;
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            }
                        });
                    } else {// 添加信用卡
                        if(SessionManager.getInstance().hasPermission(context)){
                            ivLoginOrAdd.setImageResource(R.drawable.vip_credit_card_add);
                        }else {
                            ivLoginOrAdd.setImageResource(R.drawable.credit_card_add);
                        }
                        tvTip.setText("添加信用卡");
                        rlCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentClickTime = System.currentTimeMillis();
                                if ((currentClickTime - lastClickTime) < 1 * 1000) {
                                    lastClickTime = currentClickTime;
                                } else {
                                    // The cast requires the adapter's context to be a
                                    // MainActivity; any other context throws ClassCastException on
                                    // this tap.
                                    lastClickTime = currentClickTime;
                                    ((MainActivity) context).openWebPage("page/credit/manage/person_face_check.html?page_from=index");
                                }
                            }
                        });
                    }

                } else {
                    llLoginOrAdd.setVisibility(View.GONE);
                    llCardDetail.setVisibility(View.VISIBLE);
                    TextView tvCardNo = (TextView) cardView.findViewById(R.id.tvCardNo);
                    TextView tvBillAccount = (TextView) cardView.findViewById(R.id.tvBillAccount);
                    TextView tvPaymentDay = (TextView) cardView.findViewById(R.id.tvPaymentDay);
                    TextView tvAvailableCredit = (TextView) cardView.findViewById(R.id.tvAvailableCredit);
                    TextView tvMinPayment = (TextView) cardView.findViewById(R.id.tvMinPayment);
                    TextView tvResiduePayment = (TextView) cardView.findViewById(R.id.tvResiduePayment);
                    TextView card_tv_title = (TextView) cardView.findViewById(R.id.card_tv_title);
                    TextView card_tv_money = (TextView) cardView.findViewById(R.id.card_tv_money);
                    TextView card_tv_limit = (TextView) cardView.findViewById(R.id.card_tv_limit);
                    TextView card_tv_days = (TextView) cardView.findViewById(R.id.card_tv_days);
                    TextView card_tv_low = (TextView) cardView.findViewById(R.id.card_tv_low);
                    TextView card_tv_residue = (TextView) cardView.findViewById(R.id.card_tv_residue);

                    // Colors the labels and values with the vip palette when hasPermission is
                    // true, and otherwise with the regular palette, which mixes white with the
                    // card-specific colors.
                    if(SessionManager.getInstance().hasPermission(context)){
                        tvCardNo.setTextColor(context.getResources().getColor(R.color.vip_text));
                        tvBillAccount.setTextColor(context.getResources().getColor(R.color.vip_text));
                        tvPaymentDay.setTextColor(context.getResources().getColor(R.color.vip_text));
                        tvAvailableCredit.setTextColor(context.getResources().getColor(R.color.vip_text));
                        tvMinPayment.setTextColor(context.getResources().getColor(R.color.vip_text));
                        tvResiduePayment.setTextColor(context.getResources().getColor(R.color.vip_text));
                        card_tv_title.setTextColor(context.getResources().getColor(R.color.vip_text));

                        card_tv_money.setTextColor(context.getResources().getColor(R.color.vip_credit_card_account_money_text_color));
                        card_tv_limit.setTextColor(context.getResources().getColor(R.color.vip_credit_card_account_money_text_color));
                        card_tv_days.setTextColor(context.getResources().getColor(R.color.vip_credit_card_account_money_text_color));
                        card_tv_low.setTextColor(context.getResources().getColor(R.color.vip_credit_card_account_money_text_color));
                        card_tv_residue.setTextColor(context.getResources().getColor(R.color.vip_credit_card_account_money_text_color));

                    }else {
                        tvCardNo.setTextColor(context.getResources().getColor(R.color.credit_card_no_text_color));
                        tvBillAccount.setTextColor(context.getResources().getColor(R.color.white));
                        tvPaymentDay.setTextColor(context.getResources().getColor(R.color.white));
                        tvAvailableCredit.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        tvMinPayment.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        tvResiduePayment.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        card_tv_title.setTextColor(context.getResources().getColor(R.color.white));

                        card_tv_money.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        card_tv_limit.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        card_tv_days.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        card_tv_low.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                        card_tv_residue.setTextColor(context.getResources().getColor(R.color.credit_card_account_money_text_color));
                    }

                    // Final so the click listener below can capture this entry.
                    final CreditCardVo creditCardVo = creditCardVos.get(i);
                    // Each amount field must hold decimal text that Double.valueOf can parse. A
                    // bad or null value throws here, and the whole list fails to build.
                    double BBZDYE = Double.valueOf(creditCardVo.getBBZDYE());
                    double MQKYED = Double.valueOf(creditCardVo.getMQKYED());
                    double ZDYJK = Double.valueOf(creditCardVo.getZDYJK());
                    double SQYHKEWHJE = Double.valueOf(creditCardVo.getSQYHKEWHJE());

                    // Shows only the last four characters, so "6221880012345678" becomes
                    // "****5678". ACCT_NO needs at least four characters, or substring throws.
                    tvCardNo.setText("****" + creditCardVo.getACCT_NO().substring(creditCardVo.getACCT_NO().length() - 4, creditCardVo.getACCT_NO().length()));
                    tvBillAccount.setText("￥" + df.format(BBZDYE));
                    tvPaymentDay.setText(creditCardVo.getDAY());
                    tvAvailableCredit.setText("￥" + df.format(MQKYED));
                    tvMinPayment.setText("￥" + df.format(ZDYJK));
                    tvResiduePayment.setText("￥" + df.format(SQYHKEWHJE));
                    // Unlike the placeholders, which listen on rlCard, detail cards listen on the
                    // whole card view. Taps still share the same one-second debounce.
                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentClickTime = System.currentTimeMillis();
                            if ((currentClickTime - lastClickTime) < 1 * 1000) {
                                lastClickTime = currentClickTime;
                            } else {
                                lastClickTime = currentClickTime;
                                ((MainActivity) context).openWebPage("page/credit/mycredit/credit_detail.html?ACCT_NO=" + creditCardVo.getACCT_NO() + "&PAGE_FLAG=index");
                            }
                        }
                    });
                }
                cardViews.add(cardView);
            }
        }
        return cardViews;
    }

    // 当有新的条目出现的时候的
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the view itself as the page key, which isViewFromObject matches by identity. A
        // view can be added again only after destroyItem has removed it from its parent.
        View view = itemViews.get(position);
        container.addView(view);
        return view;
    }

    // 销毁一个
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return itemViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so after notifyDataSetChanged the pager destroys all
        // current pages and instantiates them from the new itemViews.
        return POSITION_NONE;
    }

}
