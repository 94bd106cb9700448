/*
 * Builds a Retrofit instance with a Gson converter and a default OkHttp client, then stores it in
 * the static retrofit field that JSON services such as CouponService need. Each construction
 * replaces that shared instance.
 */
package app.ads;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//http 통신 라이브러리 사용

public class CouponApiClient {

    public static Retrofit retrofit;

    public CouponApiClient() {

        String servletBaseUrl = "http://data.example/api/";

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(servletBaseUrl); //루트 url만
        Gson gson = new Gson();  //기본(구글GSON)
        GsonConverterFactory cfact = GsonConverterFactory.create(gson);//gson 컨버터 팩토리
        builder.addConverterFactory(cfact); //직렬화 ->json

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();

        builder.client(client);

        retrofit = builder.build();
    }

}
