package app.ads;

import e.h0;
import e.w;
import e.y;

import h.e0;
import h.i0;

import java.io.IOException;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

//http 통신 라이브러리 사용

public class MainCouponApiClient {

    public static e0 retrofit;

    /**
     * Each construction builds a new 20-thread pool and replaces the static retrofit.
     */
    public MainCouponApiClient() {

        int maxCon=20;//최대 사용하려는 스레드 개수 전달
        ExecutorService executorService = Executors.newFixedThreadPool(maxCon);
        e.n dispatcher = new e.n(executorService);  //디스패쳐 생성자에 원하는 스레드풀 설정

        String servletBaseUrl = "http://www.service.example/includes/ajax_loads/";

        e0.b_2 builder = new e0.b_2();
        builder.a(servletBaseUrl); //루트 url만

        h.j.a_2 converterFactory = StringResponseConverter.factory;
        List<h.j.a_2> converterFactories = builder.d;
        i0.a(converterFactory, "factory == null");
        converterFactories.add(converterFactory);

        y.b_2 ca = new y.b_2();
        ca.a = dispatcher;
        ca.s= new e.j(100, 30L, TimeUnit.SECONDS); //maxIdleConnections, keepAliveDuration ( TimeUnit )
        y client = new y(ca);

        i0.a(client, "client == null");
        i0.a(client, "factory == null");
        builder.b = client;

        retrofit = builder.a();
    }

    public final static class StringResponseConverter implements h.j<h0, Object> {

        public final static h.j.a_2 factory = new h.j.a_2() {
            @Override
            public h.j<h0, ?> a(
                    Type type, Annotation[] annotations, e0 retrofit) {
                // Only String return types use this converter, and any other type gets null.
                if (type != String.class) return null;
                return new StringResponseConverter();
            }
        };

        @Override public Object a(h0 value) throws IOException {
            f.h_2 src = value.l();

            String html = "";
            try {
                // This default is kept when the response has no content type, names no charset, or
                // names one that Charset.forName rejects.
                Charset charset = e.l0.c_2.i_3;

                final w contentType = value.k();
                if (contentType != null) {
                    try {
                        String charsetName = contentType.c_4;
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName);
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                Charset readCharset = e.l0.c_2.a(src, charset);

                html = src.a(readCharset);

            } finally {
                // Runs whether or not reading the body throws.
                e.l0.c_2.a(src);
            }

            g.a.f.l parser = new g.a.f.b_2();
            parser.a(new StringReader(html), "", new g.a.f.g_2(parser));

            //EOF 토큰이 나올 때까지 토큰을 읽어 문서 트리를 만든다.
            g.a.f.i token;
            do {
                g.a.f.j tokeniser = parser.c_4;
                while (!tokeniser.e) {
                    tokeniser.c.a(tokeniser, tokeniser.a);
                }
                // Buffered text takes precedence over the pending string, and both are cleared so
                // the same characters are never emitted twice.
                if (tokeniser.g_4.length() > 0) {
                    String chars = tokeniser.g_4.toString();
                    StringBuilder charsBuilder = tokeniser.g_4;
                    charsBuilder.delete(0, charsBuilder.length());
                    tokeniser.f = null;
                    g.a.f.i.c_2 charToken = tokeniser.l;
                    token = charToken;
                    charToken.b = chars;
                } else {
                    String pendingChars = tokeniser.f;
                    if (pendingChars != null) {
                        g.a.f.i.c_2 charToken = tokeniser.l;
                        charToken.b = pendingChars;
                        tokeniser.f = null;
                        token = charToken;
                    } else {
                        // Resets the flag so that the inner loop reads again on the next pass.
                        tokeniser.e = false;
                        token = tokeniser.d;
                    }
                }
                // Token objects such as tokeniser.l are reused, so each one is handled here before
                // token.h() is called on it.
                parser.a(token);
                token.h();
            } while (token.a != g.a.f.i.j.EOF);

            //body 텍스트에서 "||" 앞부분만 반환한다.
            return parser.d.a("body", parser.d).o().split("\\|\\|")[0];
        }
    }
}
