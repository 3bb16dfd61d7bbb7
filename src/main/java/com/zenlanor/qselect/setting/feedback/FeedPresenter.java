/*
 * Submits user feedback through FeedbackApi and reports the result to the attached IFeedView. The
 * view then shows either success or an error.
 */
package com.zenlanor.qselect.setting.feedback;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.BaseModel;
import com.zenlanor.qselect.model.api.FeedbackApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class FeedPresenter extends MvpBasePresenter<IFeedView> {

    private FeedbackApi mFeedbackApi;

    public FeedPresenter() {
        mFeedbackApi = RetrofitUtil.createApi(FeedbackApi.class);
    }

    public void feedback(String userId, String content,String phone){
        // The phone string is passed exactly as the caller supplies it, and it may be empty.
        Map param = ParamUtils.buildFeedbackParam(userId, content,phone);
        Observable<BaseModel> ob = mFeedbackApi.feedback(param);

        ObUtils.transformOb(ob).subscribe(new BaseSubscribe<BaseModel>() {
            @Override
            public void onNext(BaseModel generalModel) {
                super.onNext(generalModel);
                // The view may detach while the request is in flight. Callbacks reach it only if
                // it is still attached; otherwise the result is dropped.
                if (isViewAttached()) {
                    getView().showSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (isViewAttached()) {
                    getView().showError();
                }
            }
        });
    }
}
