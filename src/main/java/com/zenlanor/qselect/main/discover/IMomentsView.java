/*
 * Callbacks a moments screen gets for one page load: it started, it succeeded with a batch and
 * whether more exist, or it failed.
 */
package com.zenlanor.qselect.main.discover;

import com.zenlanor.qselect.model.ArrayMoment;
import com.zenlanor.quick.mvp.MvpView;

public interface IMomentsView extends MvpView {

    void onGetMomentsBegin(boolean isRefresh, boolean isMore);
    void onGetMoments(ArrayMoment moments, boolean isRefresh, boolean isMore, boolean hasMore);
    void onGetMomentsFailed(Throwable e, boolean isRefresh, boolean isMore);

}
