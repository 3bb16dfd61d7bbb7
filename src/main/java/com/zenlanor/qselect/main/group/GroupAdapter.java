/*
 * Shows two-option questions as cards in a RecyclerView, on top of LoadingMoreAdapter, which adds
 * the footer and calls the UnFoot and NoFoot hooks. Lists arrive through setData or addData and
 * are kept by reference in mQuestions. The click listeners and the change methods edit those same
 * Question objects and then redraw their rows. A tap on either picture records a vote: it updates
 * counts and percents in place, starts the upload services, caches the question with Hawk and
 * posts a QuestionEvent. Every row shares the same listener instances, so each view carries its
 * Question, holder or position as tags set during binding.
 */
package com.zenlanor.qselect.main.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.TrackUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.comment.CommentActivity;
import com.zenlanor.qselect.dialog.ReportDialog;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.zenlanor.qselect.utils.QuestionUtils;
import com.zenlanor.qselect.widget.CircleProgressViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupAdapter extends LoadingMoreAdapter {
    Context mContext;
    RecyclerView mParent;
    LayoutInflater mInflater;
    List<Question> mQuestions;
    /**
     * Receives likeQuestion calls from the like button before the question's like state changes.
     */
    GroupPresenter mGroupPresenter;
    /**
     * Passed to CommentActivity.openCommentActivity, and its hashCode is the sender id in each
     * posted QuestionEvent.
     */
    Fragment mFragment;
    /**
     * Created on the first tap of a more button and reused for every later tap, on any row.
     */
    ReportDialog mReportDialog;

    /**
     * One listener serves all rows. It reads the Question from the view's plain tag, set at bind
     * time, and branches on the view id. The checks are separate ifs, but a view has only one id,
     * so at most one branch runs.
     */
    View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Question q = (Question) v.getTag();
            if (v.getId() == R.id.tv_share) {
                //go to share
                ShareActivity.openSharePage((Activity) mContext, q, ShareActivity.SHARE_SOURCE_GROUP);
                TrackUtils.getTrackUtils().onEvent("community_share");
            }
            if (v.getId() == R.id.iv_more) {
                if (mReportDialog == null) {
                    mReportDialog = new ReportDialog(mContext);
                    mReportDialog.setOnReportClickListener(new ReportDialog.OnReportClickListener() {
                        @Override
                        public void OnReportClick() {
                            TrackUtils.getTrackUtils().onEvent("community_jubao");
                        }
                    });
                }
                mReportDialog.show();
                TrackUtils.getTrackUtils().onEvent("community_more");
            }
            if (v.getId() == R.id.iv_photo) {
                // The User is built from the question's author fields alone: uid, nickname and
                // headimgurl.
                User user = new User();
                user.uid = q.uid;
                user.nickname = q.nickname;
                user.headimgurl = q.headimgurl;
                SpaceActivity.openSpacePage((Activity) mContext, user);
            }
            if (v.getId() == R.id.tv_comment) {
                LogUtils.d("1 open commit activity:" + q);
                CommentActivity.openCommentActivity(mFragment, q);
                TrackUtils.getTrackUtils().onEvent("community_comment");
            }
            if (v.getId() == R.id.tv_like) {
                // A question can be liked only once, and later taps do nothing. The presenter builds
                // the request from the state before the like, then the count and icon change.
                if (!q.isLiked) {
                    mGroupPresenter.likeQuestion(q);
                    q.isLiked = true;
                    q.praiseNum++;
                    initLikeInfo(v, q);
                    TrackUtils.getTrackUtils().onEvent("community_like");
                }
            }
        }
    };

    /**
     * Vote handler for the two option pictures. The holder comes from the plain tag and the list
     * index from tag_pos, and both are set only when an unanswered row is bound.
     */
    View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupViewHolder holder = (GroupViewHolder) v.getTag();
            int pos = (int) v.getTag(R.id.tag_pos);
            Question q = mQuestions.get(pos);
            q.participateNum++;
            holder.tv_num.setText(q.participateNum + "人参与");
            // selectPos is 0 for the first picture and 1 for the second. It indexes options,
            // percents and the select status, and it is stored in q.selected, where -1 means
            // unanswered.
            int selectPos;
            if (v.getId() == R.id.iv_img_1) {
                selectPos = 0;
                q.getOptions().get(0).count++;
            } else {
                selectPos = 1;
                q.getOptions().get(1).count++;
            }
            q.selected = selectPos;
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);
            // Removing both listeners stops a second vote on this row. Rebinding puts them back
            // only while selected is -1.
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);

            // Runs after the counts change and before percents is read. The bind path calls it
            // only when percents is null, but here it runs on every vote.
            q.initPercents();
            holder.v_progress_1.setProgress(q.percents[0], true);
            holder.v_progress_1.setSelectStatus(selectPos == 0);
            holder.v_progress_2.setProgress(q.percents[1], true);
            holder.v_progress_2.setSelectStatus(selectPos == 1);

            //上传答案
            Intent i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE);
            // Only the chosen option's qaid goes in this intent. setPackage keeps the action-based
            // service intent inside this app, which Android requires before it starts a service
            // from an implicit intent.
            i.putExtra(Constants.DATA_KEY_QUESTION, q.getOptions().get(selectPos).qaid);
            i.setPackage(mContext.getPackageName());
            mContext.startService(i);

            //问题回答后须更新到缓存
            Hawk.put(Constants.MY_QUESTION_ANSWERD_PREFIX + q.gid, q);
            //上传答案set
            if(DataCenter.getDataCenter().isLogin()){
                // The whole question is uploaded only for a logged-in user. The single-answer
                // upload above runs in every case.
                Intent iSet = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SET);
                iSet.putExtra(Constants.DATA_KEY_QUESTION,q);
                iSet.setPackage(mContext.getPackageName());
                mContext.startService(iSet);
            }

            // The event carries the updated question and this fragment's hash code as its sender
            // id.
            QuestionEvent event = new QuestionEvent(false,q,mFragment.hashCode());
            EventBus.getDefault().post(event);

            TrackUtils.getTrackUtils().onEvent("community_choose");
        }
    };

    @Override
    public int getItemCountNoFoot() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return null == mQuestions ? 0 : mQuestions.size();
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderUnFoot(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_group_question, parent, false);
        // When WindowUtils reports extra bottom spacing under text, the question text loses 18 px
        // of bottom padding. This happens once per inflated view and not on each bind, so recycled
        // rows are not reduced again.
        if (WindowUtils.isTextViewHasBottomSpacing()) {
            View tv = v.findViewById(R.id.tv_que);
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom() - 18);
        }
        return new GroupViewHolder(v);
    }

    public GroupAdapter(RecyclerView parent, Context context, GroupPresenter presenter, Fragment f) {
        // super(parent) hands the RecyclerView to LoadingMoreAdapter. The context must be an
        // Activity, because the click handlers cast it.
        super(parent);
        mContext = context;
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);
        mGroupPresenter = presenter;
        mFragment = f;
    }

    public void setData(List<Question> data) {
        // The caller's list is kept by reference, so later addData calls append into that same
        // list.
        mQuestions = data;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the incoming one is adopted as it is. Otherwise it is appended, which also
     * grows the list passed earlier to setData.
     */
    public void addData(List<Question> data) {
        if (null == mQuestions)
            mQuestions = data;
        else
            mQuestions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindUnFootViewHolder(RecyclerView.ViewHolder vholder, int position) {
        GroupViewHolder holder = (GroupViewHolder) vholder;
        Question q = mQuestions.get(position);
        holder.tv_que.setText(q.groupName);
        holder.tv_num.setText(q.participateNum + "人参与");
        holder.tv_comment.setText(q.commentNum + "");
        holder.tv_like.setText(q.praiseNum + "");
        holder.iv_sub.setVisibility(q.ieRecommend() ? View.VISIBLE : View.GONE);
        // Sets the like icon and writes the praise count again, repeating the text set two lines
        // above.
        initLikeInfo(holder.tv_like, q);

        // For the logged-in user's own questions, the name and avatar come from the login profile
        // instead of the question. q.uid must not be null.
        if (q.uid.equals(DataCenter.getDataCenter().getUserID())) {
            holder.tv_name.setText(DataCenter.getDataCenter().getLoginUser().nickname);
            FrescoUtils.fillPicToView(holder.iv_photo, DataCenter.getDataCenter().getLoginUser().headimgurl);
        } else {
            holder.tv_name.setText(q.nickname);
            FrescoUtils.fillPicToView(holder.iv_photo, q.headimgurl);
        }

        // Worked example: on a 1080 px wide window, picW is 540 and picH is (int)(540 / 0.62) =
        // 870. That size is requested for both option images.
        int picW = WindowUtils.getWindowWidth() / 2;
        int picH = (int) (WindowUtils.getWindowWidth() / 2 / 0.62);
        FrescoUtils.fillPicToView(holder.iv_img_1, q.getOptions().get(0).option, picW, picH);
        FrescoUtils.fillPicToView(holder.iv_img_2, q.getOptions().get(1).option, picW, picH);

        // -1 means unanswered. 0 or 1 is the chosen option, matching selectPos in mSelectListener.
        int selectPos = q.selected;
        if (selectPos == -1) {//未选择
            holder.v_shadow_1.setVisibility(View.INVISIBLE);
            holder.v_shadow_2.setVisibility(View.INVISIBLE);
            holder.v_progress_1.setVisibility(View.GONE);
            holder.v_progress_2.setVisibility(View.GONE);
            holder.iv_img_1.setOnClickListener(mSelectListener);
            holder.iv_img_2.setOnClickListener(mSelectListener);
            holder.iv_img_1.setTag(R.id.tag_pos, position);
            holder.iv_img_2.setTag(R.id.tag_pos, position);
            holder.iv_img_1.setTag(holder);
            holder.iv_img_2.setTag(holder);
        } else {//已选择
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);
            // Percents are computed only when they are absent, so an answered row keeps its
            // earlier values. Here the progress is drawn without animation.
            if (q.percents == null) {
                q.initPercents();
            }
            holder.v_progress_1.setProgress(q.percents[0], false);
            holder.v_progress_1.setSelectStatus(selectPos == 0);

            holder.v_progress_2.setProgress(q.percents[1], false);
            holder.v_progress_2.setSelectStatus(selectPos == 1);
        }

        // Each action view carries the Question so that the shared mCommonClickListener can find
        // it.
        holder.tv_share.setTag(q);
        holder.tv_share.setOnClickListener(mCommonClickListener);
        holder.iv_more.setTag(q);
        holder.iv_more.setOnClickListener(mCommonClickListener);
        holder.iv_photo.setTag(q);
        holder.iv_photo.setOnClickListener(mCommonClickListener);
        holder.tv_comment.setTag(q);
        holder.tv_comment.setOnClickListener(mCommonClickListener);
        holder.tv_like.setTag(q);
        holder.tv_like.setOnClickListener(mCommonClickListener);
    }

    /**
     * Uses the selected drawable once the question is liked and a selector otherwise, then writes
     * the praise count. It is called from bind and after a like tap.
     */
    void initLikeInfo(View tvLike, Question q) {
        TextView tv_like = (TextView) tvLike;
        Drawable d = mContext.getResources().getDrawable(q.isLiked ? R.drawable.but_shequ_zan_selected : R.drawable.group_like_selector);
        //  这一步必须要做,否则不会显示.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_like.setCompoundDrawables(d, null, null, null);
        tv_like.setText(q.praiseNum + "");
    }


    public void questionCommnetNumChanged(Question q) {
        // indexOf relies on Question.equals, so the argument may be a different object for the
        // same question. Only commentNum is copied onto the list's own object before the row
        // redraws, and an unknown question is ignored.
        int i = mQuestions.indexOf(q);
        LogUtils.d("get question index : " + i);
        if (i != -1) {
            Question realQ = mQuestions.get(i);
            realQ.commentNum = q.commentNum;
            notifyItemChanged(i);
        }
    }

    /**
     * 重新设置一遍用户答案
     */
    public void resetUserAnswer() {
        // QuestionUtils fills answers into the held list, then every row redraws.
        QuestionUtils.fillQuestionAnswer(mQuestions);
        notifyDataSetChanged();
    }

    public void notifyItemChanged(Question que) {
        // Matching works through equals, as in questionCommnetNumChanged. A null list or an
        // unknown question leaves everything unchanged.
        int pos = -1;
        if (mQuestions != null) {
            pos = mQuestions.indexOf(que);
        }
        if (pos != -1) {
            Question queOrg = mQuestions.get(pos);
            queOrg.selected = que.selected;
            queOrg.participateNum = que.participateNum;
            // que.selected must be 0 or 1, since it indexes options. Only the count of that chosen
            // option is copied across.
            queOrg.getOptions().get(que.selected).count = que.getOptions().get(que.selected).count;
            notifyItemChanged(pos);
        }
    }

    /**
     * Each child view of item_group_question is looked up once per holder, so binding only sets
     * values.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_photo;
        TextView tv_name;
        TextView tv_num;
        ImageView iv_sub;//推荐
        TextView tv_share;

        TextView tv_comment;
        TextView tv_like;
        ImageView iv_more;

        TextView tv_que;

        SimpleDraweeView iv_img_1;
        SimpleDraweeView iv_img_2;

        View v_shadow_1;
        View v_shadow_2;
        CircleProgressViewGroup v_progress_1;
        CircleProgressViewGroup v_progress_2;

        public GroupViewHolder(View itemView) {
            super(itemView);
            iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            iv_sub = (ImageView) itemView.findViewById(R.id.iv_sub);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);

            tv_que = (TextView) itemView.findViewById(R.id.tv_que);
            iv_img_1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_img_1);
            iv_img_2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_img_2);
            v_shadow_1 = itemView.findViewById(R.id.v_shadow_1);
            v_shadow_2 = itemView.findViewById(R.id.v_shadow_2);
            v_progress_1 = (CircleProgressViewGroup) itemView.findViewById(R.id.v_progress_1);
            v_progress_2 = (CircleProgressViewGroup) itemView.findViewById(R.id.v_progress_2);
        }
    }
}
