/*
 * Performs the SOAP call for a WebServiceRequest. It makes sure the JSON parameter string carries
 * the user token and sends it as property strParams in a SOAP 1.1 envelope. Non-empty response
 * text goes to the callback's parse. Timeouts retry up to maxRetryCount; empty replies and other
 * exceptions come back as RequestException objects, not thrown.
 */
package com.mitevia.requestmanger.request.webservice;

import android.text.TextUtils;
import android.util.Log;

import com.mitevia.requestmanger.bean.ReqStaticBean;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.AbstractBaseRequestTask;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceRequestTask extends AbstractBaseRequestTask {

    private final WebServiceRequest request;

    protected WebServiceRequestTask(WebServiceRequest request) {
        super(request);
        this.request = request;
    }

    @Override
    protected Object doRequest(int tryTime) {
        try {
            request.checkIfCancelled();

            String capacity = request.nameSpace;
            String methodName = request.methodName;
            String params = request.params;
            SoapObject soapObject = new SoapObject(capacity, methodName);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Assumes params starts with "{" and drops that brace. For example, {"a":1}
                // becomes {"UserToken":"tok","a":1}, and {} becomes {"UserToken":"tok"} with no
                // comma. The result is stored back, so a retry sees "UserToken" and does not add
                // it twice.
                if(!(params.contains("UserToken"))){
                    params = params.substring(1,params.length());
                    params = "{\"UserToken\":\"" + ReqStaticBean.UserToken + "\"" + (params.trim().startsWith("}") ? "" : ",") + params;
                    request.params = params;
                }
            soapObject.addProperty("strParams", request.params);

            envelope.dotNet = true; //.net返回的数据类型要求这样
            envelope.setOutputSoapObject(soapObject);

            // Sixty-second timeout. Running past it ends in the SocketTimeoutException branch.
            HttpTransportSE httpTransport = new HttpTransportSE(request.url,60*1000);
            // The SOAPAction is the namespace joined directly to the method name.
            httpTransport.call(request.nameSpace+request.methodName, envelope);
            Object object = envelope.getResponse();

            String object_toString = "";
            // An empty response text is reported as a SERVER error instead of being parsed.
            if(!(TextUtils.isEmpty(object.toString()))){
                object_toString = object.toString();
            }else{
                return new RequestException(RequestException.ErrorType.SERVER,"server return null");
            }

            Log.e("zw",request.methodName);
            Log.e("zw",object_toString);
            request.checkIfCancelled();
            return request.callBack.parse(object_toString);
        }catch (SocketTimeoutException exception) {
            // Retried by recursion, with the same counting as the HTTP task.
            if(tryTime<request.maxRetryCount){
                return doRequest(tryTime+1);
            }else{
                return new RequestException(RequestException.ErrorType.TIMEOUT,exception.getMessage());
            }
        } catch (Exception e) {
            return new RequestException(RequestException.ErrorType.ERROR,e.getMessage());
        }
    }
}
