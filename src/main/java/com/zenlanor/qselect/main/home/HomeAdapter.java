/*
 * Feeds a RecyclerView with a list of two-option questions framed by two extra rows: a head row at
 * position 0 holding an auto-playing banner of recommended topics, and an end row at the last
 * position whose button posts a switch-topic event. Question rows show both option images. Tapping
 * one before answering records the choice locally, saves the question with Hawk, starts upload
 * services and posts a QuestionEvent, then switches the row to percentage progress views. Because
 * of the head row, adapter position p holds list index p - 1. Topics may arrive before or after
 * the head row is inflated, so setRecommandTopic and onCreateViewHolder share mHeadView and
 * mRecommandTopics to cover either order.
 */
package com.zenlanor.qselect.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.dialog.ReportDialog;
import com.zenlanor.qselect.event.HomeEvent;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.main.topic.ChannelAdapter;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.Topic;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.question.set.QuestionSetActivity;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.zenlanor.qselect.utils.QuestionUtils;
import com.zenlanor.qselect.widget.CircleProgressViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    /**
     * Both values differ from 0, the type the base getItemViewType returns for every question row.
     */
    static final int TYPE_OVER = 1;//最后一个的到头布局
    static final int TYPE_HEAD = 2;//第一个的到头布局

    Context mContext;
    LayoutInflater mInflater;
    List<Question> mQuestions;
    /**
     * The RecyclerView this adapter is attached to, kept for scrolling it.
     */
    RecyclerView mParent;
    /**
     * Its hashCode tags posted QuestionEvents as coming from this list, and mSelectListener casts
     * it to HomeFragment to reach the presenter.
     */
    Fragment mFragment;
    /**
     * Created on the first tap of the more button and reused for every later tap.
     */
    ReportDialog mReportDialog;

    public HomeAdapter(RecyclerView parent, Context context, Fragment fragment) {
        mContext = context;
        mParent = parent;
        mFragment = fragment;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list is ignored and the previous list stays. The list is stored as given, not copied,
     * so the vote counts changed in mSelectListener alter the caller's Question objects.
     */
    public void setData(List<Question> data) {
        if (data != null) {
            mQuestions = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Position 0 is checked first. For example, with 3 questions getItemCount is 5: position 0 is
     * TYPE_HEAD, 4 is TYPE_OVER, and 1 to 3 are question rows. An empty list gives 2 rows, a head
     * and an end with nothing between.
     */
    @Override public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : (position == getItemCount() - 1 ? TYPE_OVER :
                super.getItemViewType(position));
    }

    @Override public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_OVER) {
            v = mInflater.inflate(R.layout.item_home_over, parent, false);
            // The end row takes the list's own current height, so reaching it fills the whole
            // visible area.
            int parentHeight = parent.getHeight();
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.height = parentHeight;
            v.setLayoutParams(lp);
            View bt_switch_topic = v.findViewById(R.id.bt_switch_topic);
            bt_switch_topic.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    HomeEvent event = new HomeEvent();
                    // EVENT_HOME_SWITCH_TO_TOPIC is posted for the switch-topic button. Its
                    // handling happens outside this adapter.
                    event.eventType = HomeEvent.EVENT_HOME_SWITCH_TO_TOPIC;
                    EventBus.getDefault().post(event);
                    TrackUtils.getTrackUtils().onEvent("home_totheme");
                }
            });
        } else if (viewType == TYPE_HEAD) {
            v = mInflater.inflate(R.layout.item_home_head, parent, false);
            // Kept for setRecommandTopic. Topics that arrived before the head row was created (the
            // home tab hidden behind another) are shown now.
            mHeadView = v;
            if (mRecommandTopics != null) setRecommandTopic(mRecommandTopics);
        } else {
            v = mInflater.inflate(R.layout.item_home_question, parent, false);
            // Removes 18 px from the question text's bottom padding, but only when
            // WindowUtils.isTextViewHasBottomSpacing returns true.
            if (WindowUtils.isTextViewHasBottomSpacing()) {
                View tv = v.findViewById(R.id.tv_que);
                tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(),
                        tv.getPaddingBottom() - 18);
            }
        }
        return new HomeViewHolder(v);
    }

    @Override public void onBindViewHolder(final HomeViewHolder holder, int adapterPosition) {
        // The head and end rows bind nothing here. The head row's content comes from
        // setRecommandTopic.
        if (getItemViewType(adapterPosition) == TYPE_OVER || getItemViewType(adapterPosition) == TYPE_HEAD)
            return;
        // Shifts past the head row. For example, adapter position 1 reads mQuestions.get(0).
        int position = adapterPosition - 1;
        Question que = mQuestions.get(position);
        holder.tv_que.setText(que.groupName);
        //fill answer
        holder.tv_num.setText(que.participateNum + "人参与");
        // For the logged-in user's own questions, the name and avatar come from the current login
        // user rather than from the copy stored on the question.
        if (que.uid.equals(DataCenter.getDataCenter().getUserID())) {
            holder.tv_name.setText(DataCenter.getDataCenter().getLoginUser().nickname);
            FrescoUtils.fillPicToView(holder.iv_photo,
                    DataCenter.getDataCenter().getLoginUser().headimgurl);
        } else {
            holder.tv_name.setText(que.nickname);
            FrescoUtils.fillPicToView(holder.iv_photo, que.headimgurl);
        }
        //图片尺寸
        int picW = WindowUtils.getWindowWidth() / 2;
        // For a 1080 px wide window, integer division gives picW = 540, and picH = (int) (540 /
        // 0.62) = 870.
        int picH = (int) ((WindowUtils.getWindowWidth() / 2) / 0.62);
        // Each question needs at least two options; a shorter list throws
        // IndexOutOfBoundsException here.
        FrescoUtils.fillPicToView(holder.iv_img_1, que.getOptions().get(0).option, picW, picH);
        FrescoUtils.fillPicToView(holder.iv_img_2, que.getOptions().get(1).option, picW, picH);
        int selectPos = que.selected;
        // -1 means unanswered; otherwise selected holds the chosen option index, 0 or 1.
        if (selectPos == -1) {
            holder.v_shadow_1.setVisibility(View.INVISIBLE);
            holder.v_shadow_2.setVisibility(View.INVISIBLE);
            holder.v_progress_1.setVisibility(View.GONE);
            holder.v_progress_2.setVisibility(View.GONE);
            // Holders are recycled, so the listeners and tags are reset on every bind. The tags
            // give mSelectListener the list index and the holder without an adapter-position
            // lookup.
            holder.iv_img_1.setOnClickListener(mSelectListener);
            holder.iv_img_2.setOnClickListener(mSelectListener);
            holder.iv_img_1.setTag(R.id.tag_pos, position);
            holder.iv_img_2.setTag(R.id.tag_pos, position);
            holder.iv_img_1.setTag(holder);
            holder.iv_img_2.setTag(holder);
        } else {
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);
            // Clearing the listeners stops an answered row from being voted again, even if this
            // holder last showed an unanswered question.
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);
            // Percentages are computed lazily, once per question. The bind path passes false to
            // setProgress, while mSelectListener passes true.
            if (que.percents == null) {
                que.selected = selectPos;
                que.initPercents();
            }
            holder.v_progress_1.setProgress(que.percents[0], false);
            holder.v_progress_1.setSelectStatus(selectPos == 0);
            holder.v_progress_2.setProgress(que.percents[1], false);
            holder.v_progress_2.setSelectStatus(selectPos == 1);
        }
        // The share and avatar views carry the question for mCommonClickListener. iv_more gets no
        // tag because the report dialog does not need one.
        holder.iv_share.setTag(que);
        holder.iv_share.setOnClickListener(mCommonClickListener);
        holder.iv_more.setOnClickListener(mCommonClickListener);
        holder.iv_photo.setTag(que);
        holder.iv_photo.setOnClickListener(mCommonClickListener);
    }

    private void moveToNext(final int next) {
        mParent.postDelayed(new Runnable() {
            @Override public void run() {
                mParent.smoothScrollToPosition(next);
            }
        }, 1700L);
    }

    /**
     * The two extra rows exist only once data is set. For example, 3 questions give 5 rows, and a
     * null list gives 0 with no head or end row.
     */
    @Override public int getItemCount() {
        return mQuestions == null ? 0 : (mQuestions.size() + 1 + 1);//加入两个到头
    }

    /**
     * One listener serves three views and dispatches on view id. Opening the share and space pages
     * casts mContext to Activity, so the adapter must be built with an Activity context, as
     * HomeFragment does with getActivity().
     */
    View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            if (v.getId() == R.id.iv_share) {
                Question q = (Question) v.getTag();
                ShareActivity.openSharePage((Activity) mContext, q, ShareActivity.SHARE_SOURCE_HOME);
                TrackUtils.getTrackUtils().onEvent("home_share");

            }
            if (v.getId() == R.id.iv_more) {
                if (mReportDialog == null) {
                    mReportDialog = new ReportDialog(mContext);
                    mReportDialog.setOnReportClickListener(new ReportDialog.OnReportClickListener() {
                        @Override public void OnReportClick() {
                            TrackUtils.getTrackUtils().onEvent("home_jubao");
                        }
                    });
                }
                mReportDialog.show();
                TrackUtils.getTrackUtils().onEvent("home_more");
            }
            if (v.getId() == R.id.iv_photo) {
                Question q = (Question) v.getTag();
                // The profile page receives a User built only from the uid, nickname and avatar
                // stored on the question.
                User user = new User();
                user.uid = q.uid;
                user.nickname = q.nickname;
                user.headimgurl = q.headimgurl;
                SpaceActivity.openSpacePage((Activity) mContext, user);
            }
        }
    };
    /**
     * Handles the first vote on a row. It bumps participateNum and the chosen option's count
     * locally before anything is uploaded, then applies the same answered-state view changes as
     * onBindViewHolder.
     */
    View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            HomeViewHolder holder = (HomeViewHolder) v.getTag();
            // tag_pos holds the list index, not the adapter position, so it indexes mQuestions
            // directly.
            int pos = (int) v.getTag(R.id.tag_pos);

            Question q = mQuestions.get(pos);
            q.participateNum++;
            holder.tv_num.setText(q.participateNum + "人参与");
            int selectPos = 0;
            if (v.getId() == R.id.iv_img_1) {
                selectPos = 0;
                q.getOptions().get(0).count++;
            } else {
                selectPos = 1;
                q.getOptions().get(1).count++;
            }
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);

            // selected is set before initPercents, the same order onBindViewHolder uses.
            q.selected = selectPos;
            q.initPercents();
            holder.v_progress_1.setProgress(q.percents[0], true);
            holder.v_progress_1.setSelectStatus(selectPos == 0);
            holder.v_progress_2.setProgress(q.percents[1], true);
            holder.v_progress_2.setSelectStatus(selectPos == 1);
            // The whole answered question is saved locally under a key made from the prefix and
            // the question's gid.
            Hawk.put(Constants.MY_QUESTION_ANSWERD_PREFIX + q.gid, q);
            // The single-answer service receives only the chosen option's qaid. setPackage limits
            // both intents to this app's own package.
            Intent i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE);
            i.putExtra(Constants.DATA_KEY_QUESTION, q.getOptions().get(selectPos).qaid);
            i.setPackage(mContext.getPackageName());
            mContext.startService(i);
            // The full question is uploaded to the set service only when a user is logged in.
            if (DataCenter.getDataCenter().isLogin()) {
                Intent iSet = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SET);
                iSet.putExtra(Constants.DATA_KEY_QUESTION, q);
                iSet.setPackage(mContext.getPackageName());
                mContext.startService(iSet);
            }
            //发出通知
            QuestionEvent event = new QuestionEvent(false, q, mFragment.hashCode());
            EventBus.getDefault().post(event);
            TrackUtils.getTrackUtils().onEvent("home_choose");

            // Once QuestionUtils reports every question in the list answered, the presenter is
            // asked for the best-matching friend.
            if (QuestionUtils.checkQusetionSetAllOver(mQuestions)) {
                TrackUtils.getTrackUtils().onEvent("home_finishall");
                ((HomeFragment) mFragment).getPresenter().getMostMatchFriend(mQuestions);
            }
        }
    };

    /**
     * Refills the answers through QuestionUtils, then rebinds every row. HomeFragment calls this
     * on a LoginEvent.
     */
    public void resetUserAnswer() {
        QuestionUtils.fillQuestionAnswer(mQuestions);
        notifyDataSetChanged();
    }

    /**
     * Finds this adapter's own instance through List.indexOf, which uses Question.equals. It
     * copies across selected, participateNum and the chosen option's count, then redraws that row.
     * que.selected must be 0 or 1; -1 would throw when indexing the options. A null list or an
     * unknown question is ignored.
     */
    public void notifyItemChanged(Question que) {
        int pos = mQuestions == null? -1 :mQuestions.indexOf(que);
        if (pos != -1) {
            Question queOrg = mQuestions.get(pos);
            queOrg.selected = que.selected;
            queOrg.participateNum = que.participateNum;
            queOrg.getOptions().get(que.selected).count = que.getOptions().get(que.selected).count;
            // Row 0 is the head row, so the question at list index pos sits at row pos + 1.
            notifyItemChanged(pos + 1);
        }
    }

    /**
     * Each banner cover carries its Topic as a tag, set in getViewForPage.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            Topic topic = (Topic) v.getTag();
            QuestionSetActivity.openQuestionSetActivity((Activity) mContext, topic);
        }
    };

    private IndicatorViewPager.IndicatorPagerAdapter mRecommandAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

        // Tabs are plain inflated views with no per-position data.
        @Override public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        // Page views are reused through the ChannelViewHolder stored in their tag. For a 1080 px
        // window the cover is requested at 1080 x 473, since 1080 / 2.28 = 473.68; that is the
        // ratio setRecommandTopic gives the pager.
        @Override public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_channel, container, false);
                ChannelAdapter.ChannelViewHolder holder =
                        new ChannelAdapter.ChannelViewHolder(convertView);
                convertView.setTag(holder);
            }
            ChannelAdapter.ChannelViewHolder holder =
                    (ChannelAdapter.ChannelViewHolder) convertView.getTag();
            Topic recommand = mRecommandTopics.get(position);
            holder.tv_title.setText(recommand.groupName);
            holder.tv_subtitle.setText(recommand.groupDescription);
            FrescoUtils.fillPicToView(holder.iv_cover, recommand.smallIcon, WindowUtils.getWindowWidth(),
                    (int) (WindowUtils.getWindowWidth() / 2.28));
            holder.iv_cover.setTag(recommand);
            holder.iv_cover.setOnClickListener(mItemClickListener);

            return convertView;
        }

        @Override public int getCount() {
            // 0 pages until the first non-empty topic list arrives.
            return mRecommandTopics == null ? 0 : mRecommandTopics.size();
        }
    };
    List<Topic> mRecommandTopics;
    /**
     * Set when the head row is inflated in onCreateViewHolder.
     */
    View mHeadView;
    /**
     * Null until setRecommandTopic runs with the head row present, so startBarLoop and endBarLoop
     * do nothing before then.
     */
    BannerComponent mBanner;

    /**
     * Null or empty lists are ignored and the old topics kept. The first call builds the indicator
     * and banner. Later calls only refresh the pages.
     * Before the head row exists the topics are only kept.
     */
    public void setRecommandTopic(List<Topic> topics) {
        if (topics == null || topics.size() == 0) return;
        mRecommandTopics = topics;
        if (mHeadView == null) return;
        ViewPager vp_recommand = (ViewPager) mHeadView.findViewById(R.id.vp_recommand);
        // The pager has no adapter only before the first setup, so this check separates building
        // from refreshing.
        if (vp_recommand.getAdapter() == null) {
            FixedIndicatorView v_indicator =
                    (FixedIndicatorView) mHeadView.findViewById(R.id.v_indicator);
            IndicatorViewPager indicatorViewPager =
                    new IndicatorViewPager(v_indicator, vp_recommand);
            indicatorViewPager.setAdapter(mRecommandAdapter);
            int width = WindowUtils.getWindowWidth();
            int height = (int) (width / 2.28);
            ViewGroup.LayoutParams lp = vp_recommand.getLayoutParams();
            lp.height = height;
            vp_recommand.setLayoutParams(lp);
            // The banner shares the same pager adapter and advances every 2500 ms. Auto-play
            // starts at once, without waiting for onResume.
            mBanner = new BannerComponent(v_indicator, vp_recommand, false);
            mBanner.setAdapter(mRecommandAdapter);
            mBanner.setAutoPlayTime(2500);
            startBarLoop();
        } else {
            mRecommandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from HomeFragment.onResume and after the banner is first built.
     */
    public void startBarLoop() {
        if (mBanner != null) mBanner.startAutoPlay();
    }

    /**
     * Called from HomeFragment.onPause.
     */
    public void endBarLoop() {
        if (mBanner != null) mBanner.stopAutoPlay();
    }

    /**
     * Looks up the question row's views once per holder, so binding and mSelectListener reuse
     * them.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_photo, iv_img_1, iv_img_2;
        TextView tv_name, tv_num, tv_que;
        ImageView iv_share, iv_more;
        View v_shadow_1, v_shadow_2;
        CircleProgressViewGroup v_progress_1, v_progress_2;

        public HomeViewHolder(View itemView) {
            super(itemView);
            iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            tv_que = (TextView) itemView.findViewById(R.id.tv_que);
            iv_img_1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_img_1);
            iv_img_2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_img_2);
            v_shadow_1 = itemView.findViewById(R.id.v_shadow_1);
            v_shadow_2 = itemView.findViewById(R.id.v_shadow_2);
            v_progress_1 =
                    (CircleProgressViewGroup) itemView.findViewById(R.id.v_progress_1);
            v_progress_2 =
                    (CircleProgressViewGroup) itemView.findViewById(R.id.v_progress_2);
        }
    }
}
