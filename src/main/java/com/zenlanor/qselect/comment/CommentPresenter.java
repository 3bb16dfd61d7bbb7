/*
 * Loads a question's comments in pages and posts new comments through CommentApi, reporting every
 * step to ICommentView. The paging cursor mLastId is -1 before any page loads. After each
 * non-empty page it becomes the gcid of that page's last comment, and the next request goes to
 * getMoreComments with it. Both operations call the view's begin callback at once and deliver
 * results only while a view is attached.
 */
package com.zenlanor.qselect.comment;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.Comment;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.User;
import com.zenlanor.qselect.model.api.CommentApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class CommentPresenter extends MvpBasePresenter<ICommentView> {

    /**
     * Paging cursor: -1 means the next request fetches the first page.
     */
    private int mLastId = -1;

    CommentApi mCommentApi = RetrofitUtil.createApi(CommentApi.class);


    public void getComments(int gid, final boolean isRefresh) {
        if (isRefresh) {
            mLastId = -1;
        }
        // The load-more flag is derived from the cursor at call time, so a refresh, which has just
        // reset it, always reports false here.
        getView().onGetCommentsBegin(isRefresh, mLastId != -1);
        Map param = ParamUtils.buildGetCommentsParam(gid, mLastId);
        Observable<ArrayModel<Comment>> ob;
        if (mLastId == -1) {
            ob = mCommentApi.getComments(param);
        } else {
            ob = mCommentApi.getMoreComments(param);
        }

        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<ArrayModel<Comment>>() {
            @Override
            public void onNext(ArrayModel<Comment> data) {
                super.onNext(data);
                if (isViewAttached()) {
                    LogUtils.d("get comments success:" + data.list.size());
                    // The load-more flag is computed before the cursor moves below, so it
                    // describes the page just received. hasMore is true only for a full page of
                    // exactly 20.
                    getView().onGetComments(data, isRefresh, mLastId != -1,data.list.size()==20?true:false);
                    // An empty page leaves the cursor unchanged, so a later call asks from the
                    // same point again.
                    if (data.list.size() > 0) {
                        mLastId = data.list.get(data.list.size() - 1).gcid;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().onGetCommentsFailed(e, isRefresh, mLastId != -1);
                }
            }
        });


    }

    public void addNewComment(final String text, Question q) {
        getView().onAddNewCommentBegin();
        final User u = DataCenter.getDataCenter().getLoginUser();
        Map param = ParamUtils.buildAddNewCommentParam(q,u,text);
        Observable<DataModel<Comment>> ob = mCommentApi.addNewComment(param);
        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<DataModel<Comment>>() {
            @Override
            public void onNext(DataModel<Comment> data) {
                super.onNext(data);
                if(isViewAttached()){
                    // The returned comment is completed locally with the poster's avatar, name,
                    // the sent text and the time label "刚刚", so it can be shown without reloading.
                    Comment comment = data.data;
                    comment.fromCommentImg = u.headimgurl;
                    comment.fromCommentName = u.nickname;
                    comment.comment = text;
                    comment.createTime = "刚刚";
                    getView().onAddNewCommentSuccess(comment);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(isViewAttached()){
                    getView().onAddNewCommentFailed(e);
                }
            }
        });

    }
}
