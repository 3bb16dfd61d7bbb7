package com.zenlanor.qselect.create;

import com.google.gson.GsonBuilder;
import com.zenlanor.qselect.R;
import com.zenlanor.qselect.model.api.NetImageApi;
import com.zenlanor.quick.QuickApplication;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Builds the web image search service on its own base URL: the system property
 * "qselect.image_search_url" when set, else the image_search_url resource.
 */
public class NetImageUtils {

    public static NetImageApi createApi() {
        String baseUrl = System.getProperty("qselect.image_search_url",
                QuickApplication.getInstance().getString(R.string.image_search_url));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(NetImageApi.class);
    }
}
