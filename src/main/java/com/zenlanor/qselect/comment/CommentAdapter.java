/*
 * Feeds the comment list. Position 0 is a header that shows the question's author, participant
 * count and first two option images, the following rows are comments, and LoadingMoreAdapter adds
 * the load-more footer. setData replaces the list, addData appends a page, and addNew puts a
 * posted comment at the top, just below the header. Tapping a commenter's avatar opens that user's
 * space page with a User built from the comment.
 */
package com.zenlanor.qselect.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.LoadingMoreAdapter;
import com.zenlanor.qselect.base.utils.DateUtils;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.zenlanor.qselect.model.Comment;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.space.SpaceActivity;
import com.zenlanor.qselect.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends LoadingMoreAdapter {

    Context mContext;
    LayoutInflater mInflater;
    List<Comment> mComments;
    Question mQuestion;
    RecyclerView mParent;

    public CommentAdapter(Context context, RecyclerView parent, Question q) {
        super(parent);
        MIN_LOADING = 2;
        mContext = context;
        mParent = parent;
        mQuestion = q;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list itself; later addData and addNew calls change that same list.
     */
    public void setData(List<Comment> data) {
        this.mComments = data;
        notifyDataSetChanged();
    }

    /**
     * When no list exists yet, the first page becomes the list; otherwise the items are appended
     * to it.
     */
    public void addData(List<Comment> data) {
        if (mComments == null) {
            mComments = data;
        } else {
            mComments.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCountNoFoot() {
        // The header plus one row per comment; with no list this is just the header (1).
        return mComments == null ? 1 : mComments.size() + 1;
    }

    @Override
    public int getItemType(int position) {
        // -2 marks the header and 0 marks a comment row; view creation and binding both branch on
        // this.
        return position == 0 ? -2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderUnFoot(ViewGroup parent, int viewType) {
        View v;
        if (viewType == -2) {
            v = mInflater.inflate(R.layout.item_comment_header, parent, false);
            // The header is filled once, when it is created, from mQuestion. Binding does nothing
            // for it, so later changes to the question show only if the view is created again.
            initHeader(v);
        } else {
            v = mInflater.inflate(R.layout.item_comment, parent, false);
        }
        return new CommentViewHolder(v);
    }

    private void initHeader(View itemView) {

        SimpleDraweeView iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        SimpleDraweeView iv_option_1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_option_1);
        SimpleDraweeView iv_option_2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_option_2);

        tv_num.setText(mQuestion.participateNum + "人参与");

        // Compares the logged-in user's id with the question's uid. On a match, the current login
        // user's name and avatar are shown instead of the copy stored on the question.
        if (DataCenter.getDataCenter().getUserID().equals(mQuestion.uid)) {
            tv_name.setText(DataCenter.getDataCenter().getLoginUser().nickname);
            FrescoUtils.fillPicToView(iv_photo, DataCenter.getDataCenter().getLoginUser().headimgurl);
        } else {
            tv_name.setText(mQuestion.nickname);
            FrescoUtils.fillPicToView(iv_photo, mQuestion.headimgurl);
        }

        // Reads options 0 and 1, so the question needs at least two options. Images are requested
        // at 101 by 163 dp, converted to pixels.
        FrescoUtils.fillPicToView(iv_option_1, mQuestion.getOptions().get(0).option, WindowUtils.dp2px(101), WindowUtils.dp2px(163));
        FrescoUtils.fillPicToView(iv_option_2, mQuestion.getOptions().get(1).option, WindowUtils.dp2px(101), WindowUtils.dp2px(163));

    }

    @Override
    public void onBindUnFootViewHolder(RecyclerView.ViewHolder vholder, int position) {
        if (getItemType(position) == -2) {
            //头部什么都不用做

        } else {
            CommentViewHolder holder = (CommentViewHolder) vholder;
            // Subtracting one skips the header: position 1 shows mComments[0], and position 5
            // shows mComments[4].
            Comment comment = mComments.get(position - 1);
            FrescoUtils.fillPicToView(holder.iv_photo, comment.fromCommentImg);
            holder.tv_name.setText(comment.fromCommentName);
            holder.tv_content.setText(comment.comment);
            holder.tv_time.setText(DateUtils.convertDate(comment.createTime));
            // Stores the comment as the tag so the single shared listener knows which commenter
            // was tapped.
            holder.iv_photo.setTag(comment);
            holder.iv_photo.setOnClickListener(mClickListener);
        }
    }

    /**
     * Casts mContext to Activity, so the adapter must be built with an Activity context for this
     * click to work.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Comment comment = (Comment) v.getTag();
            User user = new User();
            user.nickname = comment.fromCommentName;
            user.uid = comment.fromCommentUid;
            user.headimgurl = comment.fromCommentImg;
            SpaceActivity.openSpacePage((Activity) mContext, user);
        }
    };


    /**
     * The new comment goes to the front of the list, which is adapter position 1 right under the
     * header.
     */
    public void addNew(Comment comment) {
        if (mComments == null) {
            mComments = new ArrayList<>();
            mComments.add(comment);
        } else {
            mComments.add(0, comment);
        }
        notifyItemInserted(1);
    }


    /**
     * Used for both row types; the header's fields are never bound, because header binding is a
     * no-op.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView iv_photo;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;

        public CommentViewHolder(View itemView) {
            super(itemView);
            iv_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }



    /**
     * A disabled footer is collapsed to 1 px and made invisible rather than removed, so the item
     * count does not change.
     */
    @Override
    public void setLoadingEnable(boolean enable) {
        super.setLoadingEnable(enable);
        ViewGroup.LayoutParams lp = mFootViewHolder.itemView.getLayoutParams();
        if (enable) {
            mFootViewHolder.itemView.setVisibility(View.VISIBLE);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.height = 1;
            mFootViewHolder.itemView.setVisibility(View.INVISIBLE);
        }
        mFootViewHolder.itemView.setLayoutParams(lp);
    }
}
