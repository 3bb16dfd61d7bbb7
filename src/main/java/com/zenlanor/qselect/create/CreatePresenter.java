/*
 * Publishes a question: both option images are uploaded, the two returned urls are combined with
 * the text into request parameters, and those are sent to QuestionApi. createQuestion calls the
 * view's begin callback without checking attachment, so a view must be attached when it is called.
 * Success and failure reach the view only if it is still attached when they arrive.
 */
package com.zenlanor.qselect.create;

import android.net.Uri;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.QiNiuUtils;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.Question;
import com.zenlanor.qselect.model.api.QuestionApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CreatePresenter extends MvpBasePresenter<ICreateView> {

  QuestionApi mQueApi = RetrofitUtil.createApi(QuestionApi.class);

  public void createQuestion(final String que, Uri leftUri, Uri rightUri) {
    getView().onCreateQuestionBegin();
    // Both upload observables are built first; the right one is only used inside the left one's
    // flatMap, so each parameter map pairs the left url with the right url in that fixed order.
    final Observable<String> obLeftUrl = QiNiuUtils.upload(leftUri);
    final Observable<String> obRightUrl = QiNiuUtils.upload(rightUri);
    // 组装urls
    Observable<Map> queOb = obLeftUrl.flatMap(new Func1<String, Observable<Map>>() {
      @Override
      public Observable<Map> call(final String leftUrl) {
        // 保证按照时间顺序的组装参数
        return obRightUrl.map(new Func1<String, Map>() {
          @Override
          public Map call(String rightUrl) {
            Map param = ParamUtils.buildCreateQuestionParam(que, leftUrl, rightUrl);

            LogUtils.i("create question ,params:" + param);
            return param;
          }
        });
      }
    });

    // Each parameter map becomes one create request on QuestionApi.
    Observable<DataModel<Question>> createOb = queOb.flatMap(new Func1<Map, Observable<DataModel<Question>>>() {
      @Override
      public Observable<DataModel<Question>> call(Map paramMap) {
        return mQueApi.createQuestion(paramMap);
      }
    });
    ObUtils.transformOb(createOb).subscribe(new BaseSubscribe<DataModel<Question>>() {
      @Override
      public void onError(Throwable e) {
        // The base handling runs first, and the view is only told of the failure if it is still
        // attached.
        super.onError(e);
        if (isViewAttached()) {
          getView().onCreateQuetionFailed(e);
        }
      }

      @Override
      public void onNext(DataModel<Question> data) {
        if (isViewAttached()) {
          super.onNext(data);
          // The Question passed on is built from the returned gid and fsid plus the locally typed
          // text, not taken whole from the response.
          Question q = new Question();
          q.gid = data.data.gid;
          q.fsid = data.data.fsid;
          q.groupName = que;
          getView().onCreateQuestionSucces(q);
          LogUtils.d("create question success,qid:" + q.gid);
        }
      }
    });
  }
}
