/*
 * Builds a Retrofit instance whose only added converter turns an HTML response into the plain text
 * before the first "||". It is backed by an OkHttp client with its own thread pool and connection
 * pool. The result is stored in the static retrofit field, and each construction replaces it.
 */
package app.ads;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

//http 통신 라이브러리 사용

public class MainCouponApiClient {

    public static Retrofit retrofit;

    public MainCouponApiClient() {

        int maxCon=20;//최대 사용하려는 스레드 개수 전달
        // Asynchronous calls run on this fixed pool, so at most 20 threads execute requests at the
        // same time.
        ExecutorService executorService = Executors.newFixedThreadPool(maxCon);
        Dispatcher dispatcher = new Dispatcher(executorService);  //디스패쳐 생성자에 원하는 스레드풀 설정

        String servletBaseUrl = "http://www.service.example/includes/ajax_loads/";

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(servletBaseUrl); //루트 url만

        Converter.Factory converterFactory = StringResponseConverter.factory;
        builder.addConverterFactory(converterFactory);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.dispatcher(dispatcher);
        // Keeps up to 100 idle connections, and each one is closed after 30 seconds without use.
        clientBuilder.connectionPool(new ConnectionPool(100, 30L, TimeUnit.SECONDS)); //maxIdleConnections, keepAliveDuration ( TimeUnit )
        OkHttpClient client = clientBuilder.build();

        builder.client(client);

        retrofit = builder.build();
    }

    public final static class StringResponseConverter implements Converter<ResponseBody, Object> {

        public final static Converter.Factory factory = new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(
                    Type type, Annotation[] annotations, Retrofit retrofit) {
                // Returning null tells Retrofit that this factory cannot handle the type, so only
                // methods that return String use this converter.
                if (type != String.class) return null;
                return new StringResponseConverter();
            }
        };

        /**
         * For example, a body whose visible text is "4521||ok" converts to "4521". Text that
         * contains no "||" comes back whole.
         */
        @Override public Object convert(ResponseBody value) throws IOException {
            // string() reads the body in its content type's charset (UTF-8 by default) and closes it.
            String html = value.string();

            //body 텍스트에서 "||" 앞부분만 반환한다.
            return Jsoup.parse(html).body().text().split("\\|\\|")[0];
        }
    }
}
