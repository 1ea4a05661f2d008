/*
 * Calls SOAP 1.1 .NET-style web service methods that take one JSON string argument named strParams
 * and return JSON text, then turns the result into Handler messages. CallWebService makes a
 * blocking call and makes sure the JSON carries the current StaticBean.UserToken.
 * getServiceResponse calls it against StaticBean.URL, checks IsSuccess, IsRightUser and
 * ErrorMessage, and posts one message for each outcome to the caller's Handler. Both block the
 * calling thread, so they must run off the Android main thread.
 */
package com.mitevia.jzsq.webservice;

import android.os.Handler;
import android.view.View;

import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.LogUtil;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceUtil implements View.OnClickListener {
    private static final String tag = "WebServiceUtil";

    // 调用WebService
    public static String CallWebService(String URL, String NameSpace,
                                        String MethodName, String SoapObject) throws Exception {
        LogUtil.e("----CallWebService-----" + MethodName + "      url="+URL);
        SoapObject soapObject = new SoapObject(NameSpace, MethodName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        if (SoapObject == null) {// 无参数
            SoapObject = "{}";
        }
        // contains looks at the whole text, so a value that merely includes "UserToken" also skips
        // injection.
        if (!SoapObject.contains("UserToken")) {
            // The token is spliced in after the opening brace, so the input must start with "{"
            // (an empty string throws). For example, "{}" becomes {"UserToken":"t"}, and {"a":1}
            // becomes {"UserToken":"t","a":1}.
            String s = "{\"UserToken\":\"" + StaticBean.UserToken + "\""
                    + (SoapObject.substring(1).trim().startsWith("}") ? "" : ",")
                    + SoapObject.substring(1, SoapObject.length());
            SoapObject = s;
        }
        soapObject.addProperty("strParams", SoapObject);
        // Uses .NET-style SOAP serialization.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpSE = new HttpTransportSE(URL, 60000);
        LogUtil.e("----CallWebService-----params=" + SoapObject);
        // The SOAPAction is namespace plus method name joined directly, so NameSpace must already
        // end with the separator the service expects.
        httpSE.call(NameSpace + MethodName, envelope);
        String result = envelope.getResponse().toString();
        LogUtil.e("zwparams=" + SoapObject);
        LogUtil.e("zwresult="+result);
        return result;
    }
    /**
     * 网络通信
     *
     * @param namespace       webservice 的命名空间
     * @param methodName      webservice 中方法名
     * @param param           webservice 的参数封装为json的形式
     * @param msgWht          handler 消息标识
     * @param handler         接收通信结果的handler
     */
    public static void getServiceResponse(String namespace, String methodName,
                                          String param, int msgWht, Handler handler) {
        try {
            LogUtil.w("----getServiceResponse-----" + methodName + "       "+"\nparam="+param);
            String result = CallWebService(com.mitevia.jzsq.bean.StaticBean.URL, namespace, methodName, param);
            // A null result sends no message at all.
            if (result != null) {
                JSONObject jsonObject = new JSONObject(result);
                String IsSuccess = jsonObject.optString("IsSuccess");
                String strErrorMsg = jsonObject.optString("ErrorMessage");

                // 成功情况
                if (IsSuccess.equals("true")) {
                    // msgWht 202 is posted as 105 and 201 as 100; every other value is posted
                    // unchanged with the raw result.
                    if (msgWht == 202) {//特殊说明项
                        handler.obtainMessage(105, result).sendToTarget();
                    } else if (msgWht == 201) {
                        handler.obtainMessage(100, result).sendToTarget();

                    } else {
                        handler.obtainMessage(msgWht, result).sendToTarget();
                    }
                }
                // 错误情况
                else {
                    // An explicit IsRightUser of false always sends empty message 103, for every
                    // msgWht including 15.
                    if ("false".equals(jsonObject.optString("IsRightUser"))) {
                        // 用户令牌过期==登录
                        handler.sendEmptyMessage(103);

                    } else {
                        // 其他错误
                        if (msgWht != 15) {
                            // For msgWht 15 other server errors send no message, so the caller
                            // hears nothing.
                            handler.obtainMessage(107, strErrorMsg).sendToTarget();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.w("----getServiceResponse-----" + methodName + "网络通信异常：" + e.toString());
            // Any exception, including a result that is not valid JSON, posts 107 with a fixed
            // text, even when msgWht is 15.
            handler.obtainMessage(107, "网络通信异常").sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
