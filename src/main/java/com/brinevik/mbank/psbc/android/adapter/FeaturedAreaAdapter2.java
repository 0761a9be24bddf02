/*
 * Shows a fixed strip of three featured-area tiles in a RecyclerView, each with its own background
 * picked by position, and turns a tap on a tile into a menu descriptor handed to the listener
 * given at construction. onCreateViewHolder delegates to inflateViewHolder, which inflates one
 * item layout and keeps its root and background views in a holder. onBindViewHolder casts that
 * holder and delegates to bindViewHolder. The constructor's context serves both for inflation and,
 * at tap time, for reading the menu name strings.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

public class FeaturedAreaAdapter2 extends RecyclerView.Adapter {

    private OnMenuClickListener listener;
    private Context context;

    public interface OnMenuClickListener {
        void onClick(DynamicMenuVo menuVo);
    }

    public FeaturedAreaAdapter2(Context context, OnMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at three to match the switch cases 0 to 2. A fourth position would
        // get no background from the switch and, on tap, a menu carrying only the shared fields.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a FeaturedAreaViewHolder.
        bindViewHolder((FeaturedAreaViewHolder) holder, position);
    }

    public void bindViewHolder(FeaturedAreaViewHolder holder, final int position) {

        switch (position) {
            case 0:
                holder.bgLayout.setBackgroundResource(R.drawable.vip_home_featured_area_1);
                break;
            case 1:
                holder.bgLayout.setBackgroundResource(R.drawable.vip_home_featured_area_2);
                break;
            case 2:
                holder.bgLayout.setBackgroundResource(R.drawable.vip_home_featured_area_3);
                break;
        }
        // Each bind replaces the holder's previous click listener, so a recycled view fires for
        // its new position, which is captured here as a final value.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh descriptor is built on every tap. For example, a tap on position 1
                // yields menu id "34" with the financial tool name plus the shared fields below.
                DynamicMenuVo menuVo = new DynamicMenuVo();
                if (position == 0) {
                    menuVo.setMenuId("35");
                    menuVo.setMenuName(context.getString(R.string.text_cross_border_finance));
                } else if (position == 1) {
                    menuVo.setMenuId("34");
                    menuVo.setMenuName(context.getString(R.string.text_financial_tool));
                } else if (position == 2) {
                    menuVo.setMenuId("36");
                    menuVo.setMenuName(context.getString(R.string.text_postal_service));
                }
                // These four values are the same for all three tiles.
                menuVo.setParMenuId("00");
                menuVo.setMenuInGroups("109");
                menuVo.setHasChild("Y");
                menuVo.setFuncDoWay("N");
                // The listener passed to the constructor must be non-null, since it is invoked
                // directly.
                listener.onClick(menuVo);
            }
        });
    }

    public FeaturedAreaViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.vip_item_featured_area, parent, false);
        FeaturedAreaViewHolder viewHolder = new FeaturedAreaViewHolder(view);
        return viewHolder;
    }

    class FeaturedAreaViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private LinearLayout bgLayout;

        public FeaturedAreaViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            // The item layout must contain a LinearLayout with id llBaseBg, or the cast or the
            // later background call fails.
            this.bgLayout = (LinearLayout) itemView.findViewById(R.id.llBaseBg);
        }
    }

}
