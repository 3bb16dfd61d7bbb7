/*
 * Callbacks CommentPresenter uses to drive the comment screen. A list request calls begin, then
 * either the result or the failure, each flagged as refresh and/or load-more. A post calls begin,
 * then success or failure.
 */
package com.zenlanor.qselect.comment;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Comment;
import com.zenlanor.quick.mvp.MvpView;

public interface ICommentView extends MvpView {

    void onGetCommentsBegin(boolean isRefresh, boolean loadmore);

    void onGetComments(ArrayModel<Comment> comments, boolean isRefresh, boolean isLoadMore, boolean hasMoreData);

    void onGetCommentsFailed(Throwable e, boolean isRefresh, boolean isLoadMore);

    void onAddNewCommentBegin();

    void onAddNewCommentSuccess(Comment comment);

    void onAddNewCommentFailed(Throwable e);
}
