package com.mitevia.requestmanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitevia.jzsq.webservice.LocalEndpoint;
import com.mitevia.requestmanger.bean.BaseBean;
import com.mitevia.requestmanger.bean.ReqStaticBean;
import com.mitevia.requestmanger.callback.webservice.WebServiceJsonCallback;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private Object result;
    private Thread thread;

    private void await() throws InterruptedException {
        for (int i = 0; i < 200 && result == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result);
        assertSame(Looper.getMainLooper().getThread(), thread);
    }

    @Test
    public void jsonReplyReachesCallbackOnMainThread() throws Exception {
        try (LocalEndpoint endpoint = new LocalEndpoint()) {
            endpoint.soapReply("CheckHaikangVisitor", "{\"IsSuccess\":\"true\",\"ErrorMessage\":\"ok\"}");
            ReqStaticBean.UserToken = "token-2";
            WebServiceRequest request = new WebServiceRequest(endpoint.url("/websrv/appsrv.asmx"), "http://tempuri.org/", "CheckHaikangVisitor", "{\"UserId\":7}");
            request.setCallback(new WebServiceJsonCallback<BaseBean>() {
                @Override
                public void onResponse(BaseBean response) {
                    thread = Thread.currentThread();
                    result = response;
                }

                @Override
                public void onError(RequestException e) {
                    result = e;
                }
            });
            RequestManager.getInstance().performRequest(request);
            await();
            assertTrue(String.valueOf(result), ((BaseBean) result).isSuccess());
            assertEquals("ok", ((BaseBean) result).getErrorMessage());
            assertEquals("http://tempuri.org/CheckHaikangVisitor", endpoint.headers.getFirst("SOAPAction"));
            assertTrue(endpoint.body.contains("{&quot;UserToken&quot;:&quot;token-2&quot;,&quot;UserId&quot;:7}"));
        }
    }

    @Test
    public void refusedConnectionComesBackAsRequestException() throws Exception {
        LocalEndpoint endpoint = new LocalEndpoint();
        String url = endpoint.url("/websrv/appsrv.asmx");
        endpoint.close();
        WebServiceRequest request = new WebServiceRequest(url, "http://tempuri.org/", "GetMemberClub", "{}");
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                result = response;
            }

            @Override
            public void onError(RequestException e) {
                thread = Thread.currentThread();
                result = e;
            }
        });
        RequestManager.getInstance().performRequest(request);
        await();
        assertEquals(RequestException.ErrorType.ERROR, ((RequestException) result).type);
    }
}
