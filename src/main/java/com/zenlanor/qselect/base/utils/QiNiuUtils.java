/*
 * Uploads a local file, picked by content Uri, through the Qiniu UploadManager and reports the
 * stored file key. A token is first fetched from the backend through the Retrofit QiNiuApi, then
 * passed with the resolved file path to UploadManager.put. Results reach a Subscriber through
 * onNext or onError. Both qiNiuApi and uploadManager are static, created lazily on first use, and
 * shared by the callback-style and Observable-style methods. upload(token, path, options, sub)
 * performs the put for the callback path, while upload(uri, token) wraps the same put in an
 * Observable that upload(uri) chains after the token request.
 */
package com.zenlanor.qselect.base.utils;

import android.net.Uri;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.net.RetrofitUtil;
import com.zenlanor.qselect.base.net.ServerException;
import com.zenlanor.qselect.model.DataModel;
import com.zenlanor.qselect.model.QiNiuToken;
import com.zenlanor.qselect.model.api.QiNiuApi;
import com.zenlanor.quick.QuickApplication;
import com.zenlanor.quick.mvp.rx.scheduler.AndroidSchedulerTransformer;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class QiNiuUtils {

    /**
     * Null until one of the Uri-based methods first needs a token. After that it is reused for
     * every request.
     */
    private static QiNiuApi qiNiuApi;
    /**
     * Built on the first upload by createUploadManager and then reused, so the upload host is read
     * only once per process.
     */
    private static UploadManager uploadManager;

    /**
     * Uploads go to the upload host setting: the system property "qselect.upload_url" when set,
     * else the upload_url resource.
     */
    private static UploadManager createUploadManager() {
        String url = System.getProperty("qselect.upload_url",
                QuickApplication.getInstance().getString(R.string.upload_url));
        Zone zone = new Zone(new ServiceAddress(url), new ServiceAddress(url));
        // Only the zone is set; every other Configuration value keeps the builder's default.
        return new UploadManager(new Configuration.Builder().zone(zone).build());
    }

    /**
     * Delegates with no UploadOptions.
     */
    public static void upload(final Uri uri, Subscriber<? super String> sub) {
        upload(uri, sub, null);
    }

    /**
     * Resolves uri to a path, requests a token, then hands token and path to upload(token, path,
     * options, sub). A failed path lookup, a token request error and a non-success code all end in
     * sub.onError. The token stream's onCompleted is not forwarded to sub.
     */
    public static void upload(final Uri uri, final Subscriber<? super String> sub, final UploadOptions
            uploadOptions) {
        // The path is resolved before any network call, so a bad Uri fails without requesting a
        // token.
        final String path;
        try {
            path = FileUtils.getPath(QuickApplication.getInstance(), uri);
        } catch (Exception e) {
            LogUtils.e("选择上传文件失败");
            sub.onError(e);
            return;
        }
        // FileUtils.getPath returning null is reported as a Throwable carrying the file-selection
        // failure message.
        if (path == null) {
            sub.onError(new Throwable("选择上传文件失败"));
        } else {
            if (qiNiuApi == null) {
                qiNiuApi = RetrofitUtil.createApi(QiNiuApi.class);
            }
            // The put starts only inside onNext, after the token response arrives, so the order is
            // always token request first, then upload.
            qiNiuApi.getQNToken().compose(new AndroidSchedulerTransformer<DataModel<QiNiuToken>>())
                    .subscribe(new Subscriber<DataModel<QiNiuToken>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            sub.onError(e);
                        }

                        @Override
                        public void onNext(DataModel<QiNiuToken> qiNiuToken) {
                            // Code 1 is success; any other code reaches sub as a ServerException.
                            if (qiNiuToken.code != Constants.SERVER_CODE_SUCCESS) {
                                sub.onError(new ServerException(qiNiuToken.msg, qiNiuToken.code));
                                return;
                            }
                            upload(qiNiuToken.data.token, path, uploadOptions, sub);
                        }
                    });
            qiNiuApi.getQNToken().map(new Func1<DataModel<QiNiuToken>, String>() {
                @Override
                public String call(DataModel<QiNiuToken> qiNiuToken) {
                    return null;
                }
            });
        }
    }


    /**
     * Returns a deferred Observable. Each subscription resolves the path and starts its own put,
     * and nothing runs before subscribing. One file key is emitted and onCompleted is not called.
     * Path, parse and response failures go to onError.
     */
    public static Observable<String> upload(final Uri uri, final String token) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> sub) {
                if (uploadManager == null) {
                    uploadManager = createUploadManager();
                }
                String path;
                try {
                    path = FileUtils.getPath(QuickApplication.getInstance(), uri);
                } catch (Exception e) {
                    LogUtils.e("选择上传文件失败");
                    sub.onError(e);
                    return;
                }
                if (path == null) {
                    sub.onError(new Throwable("选择上传文件失败"));
                } else {
                    File uploadFile = new File(path);

                    // The key argument is null, and the key reported to sub is read from the
                    // response JSON instead.
                    uploadManager.put(uploadFile, null, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                                    if (respInfo.isOK()) {
                                        try {
                                            LogUtils.i("test", "uplaod file complete:" + jsonData.toString());
                                            final String fileKey = jsonData.getString("key");
                                            // The key is emitted from a newly started thread, so
                                            // the subscriber's onNext runs on neither the caller's
                                            // thread nor the thread running complete.
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    sub.onNext(fileKey);
                                                }
                                            }.start();
                                        } catch (JSONException e) {
                                            LogUtils.e("上传回复解析错误");
                                            sub.onError(new RuntimeException("convert joson failed"));
                                        }

                                    } else {
                                        LogUtils.e("上传文件失败");
                                        sub.onError(new RuntimeException("response code error:" + respInfo.error));
                                    }
                                }

                            }, null);
                }
            }
        });
    }

    /**
     * Parse and upload failures reach sub.onError; onCompleted is never called from this method.
     */
    public static void upload(String token, String path, final UploadOptions uploadOptions, final Subscriber<? super
            String> sub) {
        if (uploadManager == null) {
            uploadManager = createUploadManager();
        }
        // path must be non-null; callers pass a path already resolved from a Uri.
        File uploadFile = new File(path);
        uploadManager.put(uploadFile, null, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        if (respInfo.isOK()) {
                            try {
                                String fileKey = jsonData.getString("key");
                                // Unlike upload(uri, token), onNext here runs directly on the
                                // thread that calls complete.
                                sub.onNext(fileKey);
                            } catch (JSONException e) {
                                LogUtils.e("上传回复解析错误");
                                sub.onError(new RuntimeException("convert joson failed"));
                            }
                        } else {
                            LogUtils.e("上传文件失败");
                            sub.onError(new RuntimeException("response code error:" + respInfo.error));
                        }
                    }

                }, uploadOptions);
    }

    /**
     * flatMap waits for the token response, checks its code, and then switches to upload(uri,
     * token). Nothing runs until subscription, and the result emits one file key.
     */
    public static Observable<String> upload(final Uri uri) {
        if (qiNiuApi == null) {
            qiNiuApi = RetrofitUtil.createApi(QiNiuApi.class);
        }
        return qiNiuApi.getQNToken().flatMap(new Func1<DataModel<QiNiuToken>, Observable<String>>() {
            @Override
            public Observable<String> call(DataModel<QiNiuToken> qiNiuToken) {
                // A ServerException thrown inside flatMap is routed by RxJava to the subscriber's
                // onError, which ends the chain before any upload starts.
                if (qiNiuToken != null && qiNiuToken.code != Constants.SERVER_CODE_SUCCESS) {
                    throw new ServerException(qiNiuToken.msg, qiNiuToken.code);
                }
                return upload(uri, qiNiuToken.data.token);
            }
        });
    }
}
