/*
 * Lays out the home page's featured sections as RecyclerView rows, each holding a grid of menu
 * shortcuts. Each entry of sections is the menu list for one row. bindSection picks the row's
 * background, parent menu id and title string from its position, then builds a fresh
 * FeaturedMenuAdapter for the grid. The same OnMenuClickListener is passed down to every grid, so
 * clicks inside any grid reach the one listener given to this adapter.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

import java.util.ArrayList;
import java.util.List;

public class FeaturedAreaAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The outer list holds the rows and each inner list holds one row's menus; the constructor
     * replaces this initial empty list with its argument.
     */
    private List<List<DynamicMenuVo>> sections = new ArrayList<>();
    private OnMenuClickListener clickListener;

    public static interface OnMenuClickListener {

        void onClick(DynamicMenuVo menu);
    }

    public FeaturedAreaAdapter(Context context, List<List<DynamicMenuVo>> sections,
                               OnMenuClickListener listener) {
        this.context = context;
        this.sections = sections;
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSectionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSection((FeaturedAreaViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public void bindSection(FeaturedAreaViewHolder viewHolder, final int position) {
        String parentMenuId = "";
        String sectionName = "";
        // Only positions 0 to 3 have a preset. For any later position the id and title stay empty
        // and no background is set, so the view keeps whatever background it already had.
        switch (position) {
            case 0:
                viewHolder.background.setBackgroundResource(R.drawable.home_featured_area_1);
                parentMenuId = "34";
                sectionName = context.getString(R.string.text_financial_tool);
                break;
            case 1:
                viewHolder.background.setBackgroundResource(R.drawable.home_featured_area_2);
                parentMenuId = "35";
                sectionName = context.getString(R.string.text_cross_border_finance);
                break;
            case 2:
                viewHolder.background.setBackgroundResource(R.drawable.home_featured_area_3);
                parentMenuId = "36";
                sectionName = context.getString(R.string.text_postal_service);
                break;
            case 3:
                viewHolder.background.setBackgroundResource(R.drawable.home_featured_area_4);
                parentMenuId = "45";
                sectionName = context.getString(R.string.text_military_service);
                break;
        }
        // FeaturedMenuAdapter may insert its "more" entry into the list it receives, which here is
        // the inner list held in sections itself.
        FeaturedMenuAdapter menuAdapter =
                new FeaturedMenuAdapter(context, sections.get(position), parentMenuId,
                        sectionName, clickListener);
        viewHolder.menuGrid.setAdapter(menuAdapter);
        // The row's own click handler does nothing; taps are acted on only through the grid cells.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public FeaturedAreaViewHolder createSectionHolder(ViewGroup parent, int pos) {
        // Inflating with the parent and false lets the row take its layout parameters from the
        // RecyclerView without attaching it there yet.
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_featured_area, parent, false);
        return new FeaturedAreaViewHolder(view);
    }

    class FeaturedAreaViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private LinearLayout background;
        private GridView menuGrid;

        public FeaturedAreaViewHolder(View view) {
            super(view);
            rootView = view;
            background = (LinearLayout) view.findViewById(R.id.llBaseBg);
            menuGrid = (GridView) view.findViewById(R.id.gvMenu);
        }
    }
}
