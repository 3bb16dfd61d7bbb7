/*
 * Fetches the current user's products from MomentApi using the common uid parameters and reports
 * to the attached IWorkView. The begin callback runs synchronously before the request; the list or
 * the error follows later. Each callback carries the isRefresh flag through unchanged, so the
 * fragment can tell a pull from a normal load.
 */
package com.zenlanor.qselect.space.worklist;

import com.zenlanor.qselect.base.BaseSubscribe;
import com.zenlanor.qselect.base.DataCenter;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.model.ArrayMoment;
import com.zenlanor.qselect.model.api.MomentApi;
import com.zenlanor.qselect.utils.ObUtils;
import com.zenlanor.qselect.utils.ParamUtils;
import com.zenlanor.quick.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observable;

public class WorkPresenter extends MvpBasePresenter<IWorkView> {
	MomentApi mMomentApi = RetrofitUtil.createApi(MomentApi.class);

	public void getMyProducts(final boolean isRefresh) {
		getView().onGetMyProductsBegin(isRefresh);
		Map<String, String> param = ParamUtils.buildCommonUidParam(DataCenter.getDataCenter().getUserID());
		Observable<ArrayMoment> ob = mMomentApi.getMyProducts(param);
		ObUtils.transformOb(ob).subscribe(new BaseSubscribe<ArrayMoment>() {
			@Override
			public void onNext(ArrayMoment data) {
				super.onNext(data);
				// The response may arrive after the view has detached, so the result is dropped
				// then rather than delivered to a fragment without a view.
				if (isViewAttached()) {
					getView().onGetMyProducts(data, isRefresh);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (isViewAttached()) {
					getView().onGetMyProductsFailed(e, isRefresh);
				}
			}

		});
	}
}
