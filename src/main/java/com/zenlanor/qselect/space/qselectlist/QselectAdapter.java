/*
 * Binds a list of two-picture questions into RecyclerView cards, where the user can pick one
 * picture, like, comment, share, report or open the author's space. Data enters through setData,
 * addData and notifyItemInserted, which all work on one mutable list that the click listeners also
 * read. onBindViewHolder reads each question's selected field to choose between a clickable
 * unanswered card and a results card with percentage rings. Picking a picture updates the question
 * in place, animates the rings, starts upload services, stores the answer with Hawk and posts a
 * QuestionEvent on EventBus. notifyItemChanged(Question) and questionCommnetNumChanged copy fields
 * from another instance of a question into the listed one and rebind its row.
 */
package com.zenlanor.qselect.space.qselectlist;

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
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.comment.CommentActivity;
import com.zenlanor.qselect.dialog.ReportDialog;
import com.zenlanor.qselect.event.QuestionEvent;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.zenlanor.qselect.widget.CircleProgressViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one question list shown in a user's space; every field is set in the constructor
 * except the list and the lazily built report dialog.
 */
public class QselectAdapter extends RecyclerView.Adapter<QselectAdapter.QselectViewHolder> {

    Context mContext;
    LayoutInflater mInflater;
    RecyclerView mParent;
    /**
     * Receives like requests from the like button.
     */
    QselectPresenter mGroupPresenter;
    /**
     * Used as the launch source for the comment screen and to tag posted QuestionEvents.
     */
    Fragment mFragment;
    /**
     * The list given to setData or addData, kept and changed in place; null until one arrives.
     */
    List<Question> mQuestions;

    /**
     * The space owner; tapping this user's own avatar does not open a space again, so it must not
     * be null.
     */
    User mUser;
    int mSpaceType;
    int mQselectType;

    @Override
    public QselectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View v = mInflater.inflate(R.layout.item_group_question, parent, false);
        return new QselectAdapter.QselectViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // No list yet counts as empty.
        return mQuestions == null ? 0 : mQuestions.size();
    }


    public QselectAdapter(RecyclerView parent, Context context, QselectPresenter presenter, Fragment fragment, User user, int spaceType, int qselectType) {
        this.mContext = context;
        this.mParent = parent;
        this.mInflater = LayoutInflater.from(mContext);
        this.mGroupPresenter = presenter;
        this.mFragment = fragment;
        this.mUser = user;
        this.mSpaceType = spaceType;
        this.mQselectType = qselectType;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addData and notifyItemInserted calls
     * change that same list; the whole list is rebound.
     */
    public void setData(List<Question> data) {
        mQuestions = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page; with no list yet, the given list is adopted as it is. A full
     * notifyDataSetChanged is used rather than a range insert.
     */
    public void addData(List<Question> data) {
        if (mQuestions == null) {
            mQuestions = data;
        } else {
            mQuestions.addAll(data);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(QselectViewHolder holder, int position) {
        Question q = mQuestions.get(position);
        holder.tv_que.setText(q.groupName);
        holder.tv_num.setText(q.participateNum + "\u4eba\u53c2\u4e0e");
        holder.tv_comment.setText("" + q.commentNum);
        holder.tv_like.setText("" + q.praiseNum);
        // The recommend badge shows only when ieRecommend is true; GONE also removes its space.
        holder.iv_sub.setVisibility(q.ieRecommend() ? View.VISIBLE : View.GONE);

        // Sets both the like icon and the count, replacing the like text set just above.
        initLikeInfo(holder.tv_like, q);

        // For the logged-in user's own questions, the name and avatar come from the current login
        // profile rather than from the question; q.uid must not be null.
        if (q.uid.equals(DataCenter.getDataCenter().getUserID())) {
            holder.tv_name.setText(DataCenter.getDataCenter().getLoginUser().nickname);
            FrescoUtils.fillPicToView(holder.iv_photo, DataCenter.getDataCenter().getLoginUser().headimgurl);
        } else {
            holder.tv_name.setText(q.nickname);
            FrescoUtils.fillPicToView(holder.iv_photo, q.headimgurl);
        }

        // Each picture gets half the window width and a height of that half divided by 0.62: for a
        // 1080-pixel window that is 540 by (int)(540 / 0.62) = 870. Integer division happens
        // first, so a width of 1081 still gives 540.
        int picW = WindowUtils.getWindowWidth() / 2;
        int picH = (int) (WindowUtils.getWindowWidth() / 2 / 0.62);
        // Assumes the question has at least two options; each option's option field is passed to
        // Fresco as the picture source.
        FrescoUtils.fillPicToView(holder.iv_img_1, q.getOptions().get(0).option, picW, picH);
        FrescoUtils.fillPicToView(holder.iv_img_2, q.getOptions().get(1).option, picW, picH);

        int selectPos = q.selected;
        // A selected value of -1 means unanswered. Only then are the pictures clickable. Position
        // and holder go into tags; mSelectListener takes the holder's current position. Both
        // branches reset listeners and visibility because holders are recycled.
        if (selectPos == -1) {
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
        } else {
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);
            // Percents are computed once and then reused; bind passes false so the rings are set
            // without animation.
            if (q.percents == null) {
                q.initPercents();
            }
            holder.v_progress_1.setProgress(q.percents[0], false);
            holder.v_progress_1.setSelectStatus(selectPos == 0);
            holder.v_progress_2.setProgress(q.percents[1], false);
            holder.v_progress_2.setSelectStatus(selectPos == 1);
        }

        // Each button's tag is the question itself, which mCommonClickListener reads back.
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
     * Dispatches on the clicked view's id, with the tag set in onBindViewHolder supplying the
     * question. The share and avatar branches cast mContext, so the adapter needs an Activity
     * context.
     */
    View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Question q = (Question) v.getTag();
            if (v.getId() == R.id.tv_share) {
                ShareActivity.openSharePage((Activity) mContext, q, ShareActivity.SHARE_SOURCE_NONE);
            }
            if (v.getId() == R.id.iv_more) {
                // The report dialog is built on first use and reused afterwards.
                if (mReportDialog == null) {
                    mReportDialog = new ReportDialog(mContext);
                }
                mReportDialog.show();
            }
            if (v.getId() == R.id.iv_photo) {
                // Tapping the space owner's own avatar only logs, since that space is already
                // open.
                if (mUser.uid.equals(q.uid)) {
                    LogUtils.d("want open user_" + mUser.nickname + " space,but we have at here");
                    return;
                }
                // A minimal User with id, nickname and avatar taken from the question is what gets
                // passed to open that person's space.
                User user = new User();
                user.uid = q.uid;
                user.nickname = q.nickname;
                user.headimgurl = q.headimgurl;
                SpaceActivity.openSpacePage((Activity) mContext, user);
            }
            if (v.getId() == R.id.tv_comment) {
                LogUtils.d("1 open commit activity:" + q);
                CommentActivity.openCommentActivity(mFragment, q);
            }
            if (v.getId() == R.id.tv_like) {
                // A like cannot be undone here. The presenter builds the request from the state
                // before the like, then the count and icon change locally.
                if (!q.isLiked) {
                    mGroupPresenter.likeQuestion(q);
                    q.isLiked = true;
                    q.praiseNum++;
                    initLikeInfo(v, q);
                }
            }
        }
    };

    /**
     * Answer flow for an unanswered card: local counts and UI come first, then the uploads, the
     * cache write and the event.
     */
    View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            QselectViewHolder holder = (QselectViewHolder) v.getTag();
            // The holder's current position: rows inserted above since the bind move the card.
            int pos = holder.getAdapterPosition();
            Question q = mQuestions.get(pos);
            // Counts are raised locally before any upload, so the card shows the new totals at
            // once; for example, participateNum 9 becomes 10 and the picked option's count rises
            // by one.
            q.participateNum++;
            holder.tv_num.setText(q.participateNum + "\u4eba\u53c2\u4e0e");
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
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);
            // Recomputed every time, unlike in bind, because the counts just changed; true
            // animates the rings.
            q.initPercents();
            holder.v_progress_1.setProgress(q.percents[0], true);
            holder.v_progress_1.setSelectStatus(selectPos == 0);
            holder.v_progress_2.setProgress(q.percents[1], true);
            holder.v_progress_2.setSelectStatus(selectPos == 1);

            // The single-answer upload carries only the chosen option's qaid.
            Intent i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE);
            i.putExtra(Constants.DATA_KEY_QUESTION, q.getOptions().get(selectPos).qaid);
            i.setPackage(mContext.getPackageName());
            mContext.startService(i);

            // The answered question is cached under the prefix plus its gid whether or not the
            // user is logged in; the full-question upload runs only when logged in.
            Hawk.put(Constants.MY_QUESTION_ANSWERD_PREFIX + q.gid, q);
            if (DataCenter.getDataCenter().isLogin()) {
                i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SET);
                i.putExtra(Constants.DATA_KEY_QUESTION, q);
                i.setPackage(mContext.getPackageName());
                mContext.startService(i);
            }

            // The event carries the already-updated question and this fragment's hash code.
            QuestionEvent event = new QuestionEvent(false, q, mFragment.hashCode());
            EventBus.getDefault().post(event);
        }
    };

    /**
     * Picks the liked icon or the selector icon and sets its bounds, because setCompoundDrawables
     * draws with the drawable's current bounds. It then writes the count. The view passed in must
     * be a TextView.
     */
    void initLikeInfo(View tvLike, Question q) {
        TextView tv_like = (TextView) tvLike;
        Drawable d = mContext.getResources().getDrawable(q.isLiked ? R.drawable.but_shequ_zan_selected : R.drawable.group_like_selector);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_like.setCompoundDrawables(d, null, null, null);
        tv_like.setText(q.praiseNum + "");
    }

    /**
     * Finds the question with indexOf, so matching follows Question.equals. Only commentNum is
     * copied into the listed instance before that row is rebound, and an unknown question is
     * ignored.
     */
    public void questionCommnetNumChanged(Question q) {
        int i = mQuestions.indexOf(q);
        LogUtils.d("get question index : " + i);
        if (i == -1) return;
        Question realQ = mQuestions.get(i);
        realQ.commentNum = q.commentNum;
        notifyItemChanged(i);
    }

    ReportDialog mReportDialog;

    /**
     * Copies answer state from another instance of a question: selected, participateNum and the
     * count of the selected option. que.selected must be a valid option index; nothing happens
     * when the list is null or lacks the question.
     */
    public void notifyItemChanged(Question que) {
        int pos;
        if (mQuestions == null) {
            pos = -1;
        } else {
            pos = mQuestions.indexOf(que);
        }
        if (pos != -1) {
            Question queOrg = mQuestions.get(pos);
            queOrg.selected = que.selected;
            queOrg.participateNum = que.participateNum;
            queOrg.getOptions().get(que.selected).count = que.getOptions().get(que.selected).count;
            this.notifyItemChanged(pos);
        }
    }

    /**
     * Prepends a question as row 0, creating the list if needed; cards already bound shift down,
     * which is why mSelectListener reads the holder's current position.
     */
    public void notifyItemInserted(Question que) {
        if (mQuestions == null) {
            mQuestions = new ArrayList<Question>();
        }
        mQuestions.add(0, que);
        this.notifyItemInserted(0);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    public static class QselectViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_photo;
        TextView tv_name;
        TextView tv_num;
        ImageView iv_sub;
        TextView tv_share;
        ImageView iv_more;
        TextView tv_comment;
        TextView tv_like;
        TextView tv_que;
        SimpleDraweeView iv_img_1;
        SimpleDraweeView iv_img_2;
        View v_shadow_1;
        View v_shadow_2;
        CircleProgressViewGroup v_progress_1;
        CircleProgressViewGroup v_progress_2;

        public QselectViewHolder(View itemView) {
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
