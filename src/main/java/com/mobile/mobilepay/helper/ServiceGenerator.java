/*
 * Supplies the shared Retrofit instance for server calls: responses are parsed by a lenient Gson,
 * and every request passes an interceptor that adds an Authorization header. The first call builds
 * Retrofit against ServerUtils.BaseUrl with that call's client, and later calls return the same
 * instance.
 */
package com.mobile.mobilepay.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobile.mobilepay.utils.CommonUtils;
import com.mobile.mobilepay.utils.ServerUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static Retrofit retrofit = null;


    public static Retrofit getClient() {
        Gson gson = new GsonBuilder().setLenient().create();
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();
                // The static values are read at each request, not when the client is built, so a
                // token set after the first call is still sent; type "Bearer" and token "abc" give
                // "Bearer abc".
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", CommonUtils.type+" " + CommonUtils.access_token);


                Request request = requestBuilder.build();
                return chain.proceed(request);
            }



        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.interceptors().add(interceptor);
        OkHttpClient client = builder.build();

        // The null check makes the first client the only one Retrofit uses.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerUtils.BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
        }
        return retrofit;
    }


}
