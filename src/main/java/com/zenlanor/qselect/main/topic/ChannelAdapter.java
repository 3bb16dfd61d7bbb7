/*
 * Shows a channel's topics as cards in a RecyclerView whose load-more footer comes from the base
 * adapter. setData replaces the list and addData appends to it, and both redraw every row. Binding
 * fills the title, description and cover image, and stores the topic as the row's tag, so one
 * shared click listener can pass it back to the owning fragment to open its question page.
 */
package com.zenlanor.qselect.main.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChannelAdapter extends LoadingMoreAdapter {

    ChannelFragment mFragment;

    LayoutInflater mInflater;
    Context mContext;
    RecyclerView mParent;

    List<Topic> mTopics;

    public ChannelAdapter(ChannelFragment f, RecyclerView parent) {
        super(parent);

        mFragment = f;
        mContext = mFragment.getActivity();
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<Topic> data) {
        mTopics = data;
        notifyDataSetChanged();
    }

    /**
     * When no list is held yet, the given list itself is adopted, so later appends change that
     * same list object.
     */
    public void addData(List<Topic> data) {
        if (mTopics == null) {
            mTopics = data;
        } else {
            mTopics.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCountNoFoot() {
        // Counts topic rows only, without the footer; this is 0 before any data arrives.
        return mTopics == null ? 0 : mTopics.size();
    }

    @Override
    public int getItemType(int position) {
        // Every topic row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderUnFoot(ViewGroup parent, int viewType) {
        // Inflates against the RecyclerView passed to the constructor rather than the parent
        // argument, with attachToRoot false because the RecyclerView attaches the row itself.
        View v = mInflater.inflate(R.layout.item_channel, mParent, false);
        return new ChannelViewHolder(v);
    }

    @Override
    public void onBindUnFootViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        ChannelViewHolder holder = (ChannelViewHolder) vHolder;
        Topic topic = mTopics.get(position);

        holder.tv_title.setText(topic.groupName);
        holder.tv_subtitle.setText(topic.groupDescription);

        // The cover is requested at full window width and a height of width / 2.28, truncated; for
        // example, a 1080 px window gives 1080 / 2.28 = 473.68, so the height is 473.
        FrescoUtils.fillPicToView(holder.iv_cover, topic.smallIcon, WindowUtils.getWindowWidth(),
                (int) (WindowUtils.getWindowWidth() / 2.28));

        holder.itemView.setTag(topic);
        holder.itemView.setOnClickListener(mItemClickListener);
    }

    /**
     * One listener serves every row and reads the topic from the tag that binding put on the
     * clicked view.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Topic topic = (Topic) v.getTag();
            mFragment.openQuestionPageByTopic(topic);
        }
    };

    /**
     * Caches the three child views, looked up once for each inflated row.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView iv_cover;
        public TextView tv_title;
        public TextView tv_subtitle;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            iv_cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
