/*
 * Image search list contract: results or failure, each flagged as a first page or a load-more
 * page, plus switching further loading on or off.
 */
package com.zenlanor.qselect.create;

import com.zenlanor.qselect.model.NetImage;
import com.zenlanor.quick.mvp.MvpView;

import java.util.List;

public interface ISearchImgView extends MvpView {

  void onGetNetImgsFailed(Throwable e, boolean isLoadMore);

  void onGetNetImgs(List<NetImage> imgs, boolean isLoadMore);

  void enableLoadMore();

  void disableLoadMore();
}
