/*
 * Callbacks a presenter drives around one fetch of the user's products: begin, then either the
 * loaded list or the failure.
 */
package com.zenlanor.qselect.space.worklist;

import com.zenlanor.qselect.model.ArrayModel;
import com.zenlanor.qselect.model.questionset.Moment;
import com.zenlanor.quick.mvp.MvpView;

public interface IWorkView extends MvpView {
	void onGetMyProductsBegin(boolean isRefresh);

	void onGetMyProducts(ArrayModel<Moment> data, boolean isRefresh);

	void onGetMyProductsFailed(Throwable e, boolean isRefresh);
}
