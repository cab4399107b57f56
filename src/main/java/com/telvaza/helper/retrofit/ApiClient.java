package com.telvaza.helper.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvaza.base.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * The address the next createApi call builds against; the host picker changes it. Retrofit
     * requires it to end with "/".
     */
    public static String baseUrl = AppConfig.baseUrl;
    private static Gson gson = new GsonBuilder().setLenient().create();
    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addConverterFactory(ScalarsConverterFactory.create());

    public static Retrofit retrofit = retrofitBuilder.build();
    private static final String TAG = ApiClient.class.getSimpleName();
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Each call builds a new client, sets it and the current baseUrl on the shared builder and
     * replaces the static retrofit. Instances created earlier keep their old client.
     */
    public static UenApiInterface createApi() {
        OkHttpClient client;
        // the logging interceptor is only added for debug builds
        if ("release".equalsIgnoreCase("DEBUG"))
            client = new OkHttpClient.Builder()
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(90000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build();
        else
            client = new OkHttpClient.Builder()
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(90000, TimeUnit.MILLISECONDS)
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();
        retrofitBuilder.client(client).baseUrl(baseUrl);
        retrofit = retrofitBuilder.build();
        return retrofit.create(UenApiInterface.class);
    }

}
