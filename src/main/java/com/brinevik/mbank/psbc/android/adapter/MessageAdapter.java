/*
 * Fills RecyclerView rows from a list of message records, each row showing a category icon, an
 * unread dot, a title, a summary and a date. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindItem. Clicks report the row position to the listener. setMessages swaps the
 * whole list and redraws it, while refreshItem redraws a single row after its record has changed.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.MessageVo;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnMessageClickListener listener;
    /**
     * Holds the list object passed in, not a copy. setMessages replaces it.
     */
    private List<MessageVo> messages = new ArrayList<>();

    public MessageAdapter(Context context, List<MessageVo> messages, OnMessageClickListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    public interface OnMessageClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        this.bindItem((MessageHolder) holder, position);
    }

    /**
     * Maps the category and read-status codes to images, sets the texts and keeps only the first
     * ten characters of the receive time, so that value must be at least ten characters long.
     */
    public void bindItem(MessageHolder holder, final int position) {
        MessageVo vo = messages.get(position);
        //消息图标
        switch (vo.getMSGSORT()) {
            // Codes with and without a leading zero share an icon. Any code that is not listed
            // falls back to the same icon as "5".
            case "1":
            case "01":
                holder.typeIcon.setImageResource(R.drawable.msg_icon_1);
                break;
            case "2":
            case "02":
                holder.typeIcon.setImageResource(R.drawable.msg_icon_2);
                break;
            case "3":
            case "03":
                holder.typeIcon.setImageResource(R.drawable.msg_icon_3);
                break;
            case "4":
            case "04":
                holder.typeIcon.setImageResource(R.drawable.msg_icon_4);
                break;
            case "5":
            case "05":
                holder.typeIcon.setImageResource(R.drawable.msg_icon_5);
                break;
            default:
                holder.typeIcon.setImageResource(R.drawable.msg_icon_5);
        }
        //是否已读
        switch (vo.getStatus()) {
            // Only an explicit "1" hides the red dot. "0" and any other value show it.
            case "0":
                holder.redDot.setVisibility(View.VISIBLE);
                break;
            case "1":
                holder.redDot.setVisibility(View.GONE);
                break;
            default:
                holder.redDot.setVisibility(View.VISIBLE);
        }
        //标题
        holder.titleText.setText(vo.getMSGTITLE());
        //消息内容摘要
        holder.abstractText.setText(vo.getMSGABSTRACT());
        //消息发送日期
        holder.timeText.setText(vo.getReceiveTime().substring(0, 10));

        // The listener gets the position captured at bind time. Nothing happens when no listener
        // is set.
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
     * Replaces the list with the given object and redraws every row.
     */
    public void setMessages(List<MessageVo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Redraws one row, after its message was read.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Inflates item_message for each new holder. viewType is ignored because all rows share one
     * layout.
     */
    public MessageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, null, false);
        return new MessageHolder(view);
    }

    /**
     * Caches the row's views so that binding does not search the layout again.
     */
    class MessageHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView typeIcon; //消息类型图标
        private ImageView redDot; //消息是否已读的红点
        private TextView titleText; //标题
        private TextView abstractText; //消息摘要
        private TextView timeText; //消息发送日期

        public MessageHolder(View view) {
            super(view);
            rootView = view;
            typeIcon = (ImageView) view.findViewById(R.id.ivType);
            redDot = (ImageView) view.findViewById(R.id.ivRedDot);
            titleText = (TextView) view.findViewById(R.id.tvTitle);
            abstractText = (TextView) view.findViewById(R.id.tvAbstract);
            timeText = (TextView) view.findViewById(R.id.tvTime);
        }
    }
}
