package app.ads;

import e.y;

import h.e0;
import h.i0;

import java.util.List;

//http 통신 라이브러리 사용

public class CouponApiClient {

    public static e0 retrofit;

    /**
     * Each construction replaces the static retrofit that all callers share.
     */
    public CouponApiClient() {

        // The trailing '/' keeps relative paths such as coupon.json under api/.
        String servletBaseUrl = "http://data.example/api/";

        e0.b_2 builder = new e0.b_2();
        builder.a(servletBaseUrl); //루트 url만
        c.d.c.j gson = new c.d.c.j();  //기본(구글GSON)
        h.j0.a.a_2 cfact = new h.j0.a.a_2(gson);//gson 컨버터 팩토리
        List<h.j.a_2> converterFactories = builder.d;
        i0.a(cfact, "factory == null");
        converterFactories.add(cfact); //직렬화 ->json

        y.b_2 ca = new y.b_2();
        y client = new y(ca);

        i0.a(client, "client == null");
        i0.a(client, "factory == null");
        builder.b = client;

        retrofit = builder.a();
    }

}
