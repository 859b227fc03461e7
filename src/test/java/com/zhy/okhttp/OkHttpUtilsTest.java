package com.zhy.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.okhttp.callback.StringCallback;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("server.url");
        server.stop(0);
    }

    @Test
    public void postGoesToServerUrlAndAnswersOnMainThread() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (exchange.getRequestURI() + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty("server.url", "http://127.0.0.1:" + server.getAddress().getPort());

        final String[] result = new String[1];
        final Thread[] thread = new Thread[1];
        OkHttpUtils.post().url("https://wap.lender.example/user/info.do?v=2")
                .addParams("token", "t1").addParam("mac", null).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        result[0] = "error " + e;
                    }

                    @Override
                    public void onResponse(String response) {
                        result[0] = response;
                        thread[0] = Thread.currentThread();
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/user/info.do?v=2 token=t1&mac=", result[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
