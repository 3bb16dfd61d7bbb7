/*
 * Pages through image search results for a keyword and hands each page to an ISearchImgView.
 * loadImages either starts a new search, which resets the offset and re-enables load-more, or
 * fetches the next page from mLastIndex, always with a page size of 30. One Subscriber at a time
 * is kept in mImagesSubscriber. Its callbacks update the shared offset, last-page flag and loading
 * flag, then report results or failures to the view when it is attached.
 */
package com.zenlanor.qselect.create;

import com.zenlanor.qselect.model.NetImageList;
import com.zenlanor.qselect.model.api.NetImageApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;
import com.umeng.socialize.utils.Log;

import rx.Observable;
import rx.Subscriber;

public class SearchImgPresenter extends MvpBasePresenter<ISearchImgView> {

    NetImageApi mImgApi;

    public SearchImgPresenter() {

        mImgApi = NetImageUtils.createApi();
    }

    final int PAGE_SIZE = 30;

    int mLastIndex = 0;
    boolean mIsLastPage = false;
    boolean mLoadMore = false;

    Subscriber mImagesSubscriber;

    public void loadImages(String keyWork, boolean isNewRequest) {

        if (isNewRequest){
            mLastIndex = 0;
            mLoadMore = false;
            getView().enableLoadMore();

        }else{
            // Only one load-more request may be in flight. Repeat calls are ignored until
            // onCompleted or onError clears the flag.
            if (mLoadMore) return;
            mLoadMore = true;
        }
        // Final copy so the anonymous Subscriber can read the flag after loadImages returns.
        final boolean isNewRequestf = isNewRequest;

        // Only a new search cancels the previous subscription, so an older search's page cannot
        // reach the view afterwards; a load-more never cancels anything.
        if (mImagesSubscriber != null && !mImagesSubscriber.isUnsubscribed() && isNewRequestf){
            mImagesSubscriber.unsubscribe();
        }

        Observable<NetImageList> imgOb = ObUtils.transformOb(mImgApi.getImages(mLastIndex, PAGE_SIZE, keyWork));

        mImagesSubscriber = new Subscriber<NetImageList>() {
            @Override
            public void onCompleted() {
                mLoadMore = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mLoadMore = false;
                if (isViewAttached()) {
                    getView().onGetNetImgsFailed(e, isNewRequestf);
                }
            }

            @Override
            public void onNext(NetImageList netImageList) {

                if (netImageList != null) {
                    Log.i("test", "onNext:" + netImageList.lastindex);
                }
                if (isViewAttached()) {
                    // An empty result makes a new search report failure, while a load-more just
                    // stops further paging.
                    if (netImageList == null || netImageList.list == null || netImageList.list.size() == 0) { //搜索不到数据
                        if (isNewRequestf){
                            getView().onGetNetImgsFailed(new RuntimeException("没有这种图片~"), isNewRequestf);
                        }else{
                            getView().disableLoadMore();
                        }
                    }else{
                        // Example: after a first page, mLastIndex goes from 0 to 30, and
                        // getLastPageInfo's return then replaces it as the next offset.
                        mLastIndex += PAGE_SIZE;
                        mIsLastPage = netImageList.end;
                        mLastIndex = netImageList.getLastPageInfo(mLastIndex);
                        getView().onGetNetImgs(netImageList.list, isNewRequestf);
                        if (mIsLastPage) {
                            getView().disableLoadMore();
                        }
                    }
                }
            }
        };

        imgOb.subscribe(mImagesSubscriber);

    }

    public boolean isLoadingMore(){
        return mLoadMore;
    }


}
