/*
 * Binds the item_group_question card as a plain RecyclerView.Adapter with no footer, presenter or
 * fragment. q.selected counts from 1 here: 0 marks an unanswered row, and 1 and 2 mark the first
 * and second picture. A picture tap updates the counts and progress in place, blocks further taps
 * on that row and starts one upload service with the chosen option's qaid. The share button
 * captures a blurred, scaled-down screenshot of the activity and passes it to ShareActivity.
 */
package com.zenlanor.qselect.main.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.qselect.QselectApplication;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.Blur;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.share.ShareActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.zenlanor.qselect.widget.CircleProgressViewGroup;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GroupAdaptertemp extends RecyclerView.Adapter<GroupAdaptertemp.GroupViewHolder> {
    Context mContext;
    RecyclerView mParent;
    LayoutInflater mInflater;
    List<Question> mQuestions;

    /**
     * One listener serves every button on every row, and the branch is chosen by view id.
     */
    View.OnClickListener mCommonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_share) {
                //go to share
                Question tag = (Question) v.getTag();

                // mContext must be an Activity, because the capture comes from its window's decor
                // view.
                Activity act = (Activity) mContext;
                Intent intent = new Intent(QselectApplication.getInstance(), ShareActivity.class);
                // Enabling and then destroying the drawing cache makes getDrawingCache build a
                // fresh capture of the current screen.
                act.getWindow().getDecorView().setDrawingCacheEnabled(true);
                act.getWindow().getDecorView().destroyDrawingCache();
                Bitmap cache = act.getWindow().getDecorView().getDrawingCache();
                // Worked example: a 1080 x 1920 capture becomes 135 x 240. This keeps the blur
                // cheap and the bitmap small enough to travel as an Intent extra.
                cache = Bitmap.createScaledBitmap(cache, cache.getWidth() / 8, cache.getHeight() / 8, true);
                // Turning the cache off again frees the full-size capture once the small copy is made.
                act.getWindow().getDecorView().setDrawingCacheEnabled(false);
                // The blur with radius 12 runs on the reduced bitmap. The result reaches
                // ShareActivity under DATA_KEY_SHARE_BG.
                cache = Blur.fastblur(QselectApplication.getInstance(), cache, 12);
                intent.putExtra(Constants.DATA_KEY_SHARE_BG, cache);
                act.startActivity(intent);
                // Passing zero for both animations opens the share page with no transition.
                act.overridePendingTransition(0, 0);
            }
            if (v.getId() == R.id.iv_more) {
            }
            if (v.getId() == R.id.iv_photo) {
            }
            if (v.getId() == R.id.tv_comment) {
            }
            if (v.getId() == R.id.tv_like) {
            }
        }
    };

    /**
     * Vote handler. The holder and the row index come from tags that are set only when an
     * unanswered row is bound.
     */
    View.OnClickListener mSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GroupViewHolder holder = (GroupViewHolder) v.getTag();
            int pos = (int) v.getTag(R.id.tag_pos);
            Question q = mQuestions.get(pos);
            q.participateNum++;
            holder.tv_num.setText(q.participateNum + "参与");
            // selectPos is 1 for the first picture and 2 for the second, while options and
            // percents are indexed from 0.
            int selectPos;
            if (v.getId() == R.id.iv_img_1) {
                selectPos = 1;
                q.getOptions().get(0).count++;
            } else {
                selectPos = 2;
                q.getOptions().get(1).count++;
            }
            q.selected = selectPos;
            holder.v_shadow_1.setVisibility(View.VISIBLE);
            holder.v_shadow_2.setVisibility(View.VISIBLE);
            holder.v_progress_1.setVisibility(View.VISIBLE);
            holder.v_progress_2.setVisibility(View.VISIBLE);
            // Removing both listeners allows one vote per row until the row is bound again as
            // unanswered.
            holder.iv_img_1.setOnClickListener(null);
            holder.iv_img_2.setOnClickListener(null);

            // Runs on every vote, after the count changes and before percents is read.
            q.initPercents();

            holder.v_progress_1.setProgress(q.percents[0], true);
            holder.v_progress_1.setSelectStatus(selectPos == 1);
            holder.v_progress_2.setProgress(q.percents[1], true);
            holder.v_progress_2.setSelectStatus(selectPos == 2);

            //上传答案 (selectPos 从 1 开始计数)
            Intent i = new Intent(Constants.ACTION_SERVICE_UPLOAD_ANSWER_SINGLE);
            // Worked example: tapping the second picture gives selectPos 2, so options.get(1).qaid
            // is sent. setPackage keeps the intent inside this app.
            i.putExtra(Constants.DATA_KEY_QUESTION, q.getOptions().get(selectPos - 1).qaid);
            i.setPackage(mContext.getPackageName());
            mContext.startService(i);

        }
    };

    /**
     * The context must be an Activity, since the share handler casts it.
     */
    public GroupAdaptertemp(RecyclerView parent, Context context) {
        mContext = context;
        mParent = parent;
        mInflater = LayoutInflater.from(mContext);

    }

    public void setData(List<Question> data) {
        // The caller's list is kept by reference, so addData appends into it.
        mQuestions = data;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the incoming one is adopted. Otherwise it is appended to the list given to
     * setData. The list is shown again either way.
     */
    public void addData(List<Question> data) {
        if (null == mQuestions)
            mQuestions = data;
        else
            mQuestions.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached to the parent here, because RecyclerView adds it itself.
        View v = mInflater.inflate(R.layout.item_group_question, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // Holders are reused, so each visibility and listener that depends on the answer is reset
        // in both branches.
        Question q = mQuestions.get(position);
        holder.tv_que.setText(q.groupName);
        holder.tv_name.setText(q.nickname);
        holder.tv_num.setText(q.participateNum + "参与");
        holder.tv_comment.setText(q.commentNum + "");
        holder.tv_like.setText(q.praiseNum + "");
        holder.iv_sub.setVisibility(q.ieRecommend() ? View.VISIBLE : View.GONE);

        FrescoUtils.fillPicToView(holder.iv_photo, q.headimgurl);

        // Worked example: a 720 px wide window gives picW 360 and picH (int)(360 / 0.62) = 580.
        int picW = WindowUtils.getWindowWidth() / 2;
        int picH = (int) (WindowUtils.getWindowWidth() / 2 / 0.62);
        FrescoUtils.fillPicToView(holder.iv_img_1, q.getOptions().get(0).option, picW, picH);
        FrescoUtils.fillPicToView(holder.iv_img_2, q.getOptions().get(1).option, picW, picH);

        int selectPos = q.selected;
        // 0 means unanswered under this adapter's 1-based numbering.
        if (selectPos == 0) {//未选择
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
            // Percents are computed only when absent, and the progress is shown without animation.
            if (q.percents == null) {
                q.initPercents();
            }
            holder.v_progress_1.setProgress(q.percents[0], false);
            holder.v_progress_1.setSelectStatus(selectPos == 1);

            holder.v_progress_2.setProgress(q.percents[1], false);
            holder.v_progress_2.setSelectStatus(selectPos == 2);
        }

        // Only the share button gets the Question as its tag, and all five buttons share one
        // listener.
        holder.tv_share.setTag(q);
        holder.tv_share.setOnClickListener(mCommonClickListener);
        holder.iv_more.setOnClickListener(mCommonClickListener);
        holder.iv_photo.setOnClickListener(mCommonClickListener);
        holder.tv_comment.setOnClickListener(mCommonClickListener);
        holder.tv_like.setOnClickListener(mCommonClickListener);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return null == mQuestions ? 0 : mQuestions.size();
    }

    /**
     * Each child of the card is found once per holder, so binding only sets values.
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
