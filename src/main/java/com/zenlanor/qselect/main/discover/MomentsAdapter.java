/*
 * Shows a feed of moments in a RecyclerView with one item layout for every row, built on
 * LoadingMoreAdapter, whose non-footer methods count, create and bind the rows here. The list is
 * replaced by setData, appended to by addData, or grown at the top by notifyItemInserted(Moment).
 * Each bind tags the avatar and the question area with the row's Moment, so the one shared click
 * listener can read the Moment back and open a profile, a question set or a single question.
 */
package com.zenlanor.qselect.main.discover;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.DateUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.main.group.GroupPresenter;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.qselect.question.set.QuestionSetActivity;
import com.zenlanor.qselect.question.single.QuestionSingleActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends LoadingMoreAdapter {

    /**
     * Holds the views of one item_moment row, looked up once when the holder is made so later
     * binds don't search the view tree again.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView iv_photo;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private FrameLayout fl_que;
        private SimpleDraweeView iv_cover;
        private TextView tv_title;
        private TextView tv_subtitle;
        private View v_topic;
        private FrameLayout v_single_que;
        private TextView tv_single_que;

        private void findViews() {

            iv_photo = (SimpleDraweeView)itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
            fl_que = (FrameLayout) itemView.findViewById(R.id.fl_que);
            v_topic = itemView.findViewById(R.id.v_topic);
            iv_cover = (SimpleDraweeView)itemView.findViewById(R.id.iv_cover);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);
            v_single_que = (FrameLayout) itemView.findViewById(R.id.v_single_que);
            tv_single_que = (TextView)itemView.findViewById(R.id.tv_single_que);

        }

        public MomentViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

    }

    Context mContext;
    LayoutInflater mInflater;
    /**
     * The list passed to setData or to the first addData is kept itself, not copied, so later
     * addData calls append into that same list; null counts as zero rows.
     */
    List<Moment> mMoments;

    RecyclerView mParent;

    /**
     * Its activity launches every screen the click listener opens.
     */
    Fragment mFragment;

    public MomentsAdapter(RecyclerView parent, Context context, Fragment f) {
        super(parent);
        mContext = context;
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);
        mFragment = f;
    }

    @Override
    public int getItemCountNoFoot() {
        return mMoments == null? 0 : mMoments.size();
    }

    @Override
    public int getItemType(int position) {
        // Every row shares one view type, so any recycled holder can bind any row.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderUnFoot(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_moment, parent, false);
        return new MomentViewHolder(v);
    }

    GroupPresenter mGroupPresenter;

    public void setData(List<Moment> data) {
        mMoments = data;
        notifyDataSetChanged();
    }

    public void addData(List<Moment> data) {
        if (mMoments == null) {
            // With no list yet, the passed list becomes the backing list.
            mMoments = data;
        } else {
            mMoments.addAll(data);
        }
        // This redraws the whole list rather than a range, so every visible row is bound again.
        notifyDataSetChanged();
    }

    /**
     * Both tagged views share this listener; the Moment comes from the clicked view's tag and is
     * turned into a User so the profile and question screens know whose moment it is.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Moment m = (Moment)v.getTag();
            User friend = new User();
            friend.uid = m.uid;
            friend.nickname = m.nickname;
            friend.headimgurl = m.headimgurl;
            if (v.getId() == R.id.iv_photo) {
                TrackUtils.getTrackUtils().onEvent("friends_clicktozhuye");
                SpaceActivity.openSpacePage(mFragment.getActivity(), friend);
            }
            if (v.getId() == R.id.fl_que) {
                // State 3 opens the question set built from the moment's group fields; on a user's
                // page the presenter sets state 3 for every templateTag other than 0. Any other
                // state opens the single question.
                if (m.state == 3) {
                    Topic topic = new Topic();
                    topic.templateTag = m.templateTag;
                    topic.gid = m.gid;
                    topic.groupName = m.groupName;
                    topic.groupDescription = m.groupDescription;
                    topic.smallIcon = m.smallIcon;
                    // Only someone else's moment passes that user along as the source of the
                    // topic; the logged-in user's own moment opens the set plainly.
                    if (!m.uid.equals(DataCenter.getDataCenter().getUserID())) {
                        topic.fromUserId = m.uid;
                        topic.fromUser = friend;
                        topic.isFromZuji = true;
                    }
                    TrackUtils.getTrackUtils().onEvent("friends_clicktozhuanti");
                    QuestionSetActivity.openQuestionSetActivity(mFragment.getActivity(), topic);
                } else {
                    TrackUtils.getTrackUtils().onEvent("friends_clicktozhanbian");
                    QuestionSingleActivity.openSingleQuestionActivity(mFragment.getActivity(), m);
                }
            }
        }
    };

     @Override
    public void onBindUnFootViewHolder(RecyclerView.ViewHolder vholder, int position) {
        Moment moment = mMoments.get(position);
        MomentViewHolder h = (MomentViewHolder) vholder;
        // For the logged-in user's own moments, the avatar and name come from the login user
        // rather than the row, so an edited profile appears as soon as the list is rebound.
        if (moment.uid.equals(DataCenter.getDataCenter().getUserID())) {
            FrescoUtils.fillPicToView(h.iv_photo, DataCenter.getDataCenter().getLoginUser().headimgurl);
            h.tv_name.setText(DataCenter.getDataCenter().getLoginUser().nickname);
        } else {
            FrescoUtils.fillPicToView(h.iv_photo, moment.headimgurl);
            h.tv_name.setText(moment.nickname);
        }
        h.tv_time.setText(DateUtils.convertDate(moment.createTime));

        // templateTag 0 shows only the one-line question, while any other tag shows the topic card
        // with title, description and cover; each branch also hides the other view, because
        // holders are reused across both kinds.
        if (moment.templateTag == 0) {
            h.v_topic.setVisibility(View.GONE);
            h.v_single_que.setVisibility(View.VISIBLE);
            h.tv_single_que.setText(moment.groupName);
        } else {
            h.v_topic.setVisibility(View.VISIBLE);
            h.v_single_que.setVisibility(View.GONE);
            h.tv_title.setText(moment.groupName);
            h.tv_subtitle.setText(moment.groupDescription);
            FrescoUtils.fillPicToView(h.iv_cover, moment.smallIcon);
        }
        // The text is set only for states 1 to 3. Any other state shows none, not what the recycled
        // holder last showed.
        h.tv_content.setText("");
        if (moment.state == 1) {
            h.tv_content.setText("快来给我的作品投票");
        }
        if (moment.state == 2) {
            h.tv_content.setText("我参加了这个站边");
        }
        if(moment.state == 3){
            h.tv_content.setText("我参加了<" + moment.groupName + moment.groupDescription + ">来和我比一比结果");
        }

        // Tags and listeners are set on every bind because holders are recycled, and the listener
        // must find the moment that is shown now.
        h.iv_photo.setTag(moment);
        h.iv_photo.setOnClickListener(mOnClickListener);
        h.fl_que.setTag(moment);
        h.fl_que.setOnClickListener(mOnClickListener);
    }

    public void notifyItemInserted(Moment m) {
        if (mMoments == null) {
            mMoments = new ArrayList<>();
        }
        // Inserts at index 0 and reports only that position, so the other rows keep their state
        // and shift down; e.g. with 5 rows the new moment becomes position 0 and the old rows move
        // to 1 through 5.
        mMoments.add(0, m);
        notifyItemInserted(0);
    }
}
