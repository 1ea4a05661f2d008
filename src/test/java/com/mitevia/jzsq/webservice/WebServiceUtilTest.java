package com.mitevia.jzsq.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mitevia.jzsq.bean.StaticBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilTest {
    private LocalEndpoint endpoint;
    private final List<Message> messages = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        endpoint = new LocalEndpoint();
        StaticBean.URL = endpoint.url("/websrv/appsrv.asmx");
        StaticBean.UserToken = "token-1";
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
    }

    @After
    public void tearDown() {
        endpoint.close();
    }

    private Message call(int msgWht) {
        WebServiceUtil.getServiceResponse("http://tempuri.org/", "GetNewsList", "{\"pageNumber\":0}", msgWht, handler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        return messages.get(0);
    }

    @Test
    public void successReachesHandlerWithTokenAndSoapAction() {
        endpoint.soapReply("GetNewsList", "{\"IsSuccess\":\"true\",\"List\":[]}");
        Message msg = call(201);
        assertEquals("http://tempuri.org/GetNewsList", endpoint.headers.getFirst("SOAPAction"));
        assertTrue(endpoint.body, endpoint.body.contains("<strParams i:type=\"d:string\">{&quot;UserToken&quot;:&quot;token-1&quot;,&quot;pageNumber&quot;:0}</strParams>"));
        assertEquals(100, msg.what);
        assertEquals("{\"IsSuccess\":\"true\",\"List\":[]}", msg.obj);
    }

    @Test
    public void expiredTokenAndErrorRepliesGetTheirCodes() {
        endpoint.soapReply("GetNewsList", "{\"IsSuccess\":false,\"IsRightUser\":\"false\"}");
        assertEquals(103, call(3).what);
        messages.clear();
        endpoint.soapReply("GetNewsList", "{\"IsSuccess\":false,\"ErrorMessage\":\"没有数据\"}");
        Message msg = call(3);
        assertEquals(107, msg.what);
        assertEquals("没有数据", msg.obj);
    }

    @Test
    public void unreachableServerGives107() {
        endpoint.close();
        Message msg = call(3);
        assertEquals(107, msg.what);
        assertEquals("网络通信异常", msg.obj);
    }
}
