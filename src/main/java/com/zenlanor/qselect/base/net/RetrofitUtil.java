/*
 * Builds a service for the given interface on Retrofit with Gson conversion and RxJava call
 * adapting, making a new Retrofit instance on each call.
 */
package com.zenlanor.qselect.base.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlanor.qselect.R;
import com.zenlanor.quick.QuickApplication;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

public class RetrofitUtil {

    /**
     * The base URL is the system property "qselect.api_base_url" when set, else the
     * api_base_url resource.
     */
    public static <T> T createApi(Class<T> api) {
        String baseUrl = System.getProperty("qselect.api_base_url",
                QuickApplication.getInstance().getString(R.string.api_base_url));
        // Gson reads and writes only fields marked @Expose, so unannotated model fields stay out
        // of requests and parsed responses.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(api);
    }
}
