package com.mitevia.jzsq.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.StaticBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void postCarriesSignatureOfSortedParamsAndSecret() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalEndpoint endpoint = new LocalEndpoint()) {
            endpoint.reply = "{\"code\":0,\"message\":\"ok\",\"data\":{\"token\":\"t\"}}";
            StaticBean.UserToken = "token-3";
            JSONObject body = ParamSorter.PublicParam(context);
            body.put("user_name", "a&b");
            body.put("sign", "ignored");
            GetClientBean[] got = new GetClientBean[1];
            CountDownLatch done = new CountDownLatch(1);
            HttpClient.getInstance(context).post(endpoint.url("/api/UserService/Login"), body, GetClientBean.class,
                    new HttpClient.ApiCallback<GetClientBean>() {
                        public void onSuccess(GetClientBean response) { done.countDown(); }
                        public void onSuccessBean(GetClientBean bean) { got[0] = bean; done.countDown(); }
                        public void onError(HttpClient.ApiError error) { done.countDown(); }
                    });
            assertTrue(done.await(10, TimeUnit.SECONDS));

            JSONObject sent = new JSONObject(endpoint.body);
            List<String> pairs = new ArrayList<>();
            for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("sign")) pairs.add(key + "=" + sent.get(key));
            }
            Collections.sort(pairs);
            String plain = String.join("&", pairs) + context.getString(com.lanvezo.activity.R.string.UNI_apiSecret);
            String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"))));
            assertEquals(md5, endpoint.headers.getFirst("signature"));
            assertEquals("token-3", endpoint.headers.getFirst("jeeztoken"));
            assertEquals(0, got[0].getCode());
            assertEquals("{\"token\":\"t\"}", got[0].getData());
        }
    }
}
