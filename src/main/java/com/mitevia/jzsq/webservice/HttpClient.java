/*
 * Wraps one shared OkHttpClient for JSON calls that report back asynchronously. Callers get the
 * singleton through getInstance, which also stores the application context that post needs to read
 * the API secret. get, post, put and delete each build a Request through buildRequest, which
 * merges the instance-wide globalHeaders with per-call headers, and then hand it to
 * executeRequest. executeRequest enqueues the call and answers through ApiCallback: onError for
 * network failures, non-2xx statuses and parse failures, onSuccessBean for GetClientBean, and
 * onSuccess for everything else. Every request passes through AuthInterceptor and then the header
 * lambda before it is sent.
 */
package com.mitevia.jzsq.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitevia.jzsq.bean.GetClientBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.lanvezo.activity.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 封装Okhttp.client
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    /**
     * Content type used for the request bodies that post and put send.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpClient instance;
    /**
     * Overwritten on every getInstance call. post reads it for the secret, so getInstance must
     * have been called before any post.
     */
    private static Context cxt;
    private final OkHttpClient client;
    /**
     * buildRequest copies these entries into each Request as it builds it, so a change affects
     * only requests built after it.
     */
    private final Map<String, String> globalHeaders = new HashMap<>();
    private final Gson gson = new Gson();

    private HttpClient(Context applicationContext) {
        // Application interceptors run in the order they are added, so AuthInterceptor sees the
        // request before the User-Agent/Accept lambda. All three timeouts are 60 seconds.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .retryOnConnectionFailure(true)
                .protocols(Arrays.asList(Protocol.HTTP_1_1)) // 强制 HTTP/1.1
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // header() replaces any existing value, so a caller-supplied User-Agent or
                    // Accept is always overwritten here.
                    Request request = original.newBuilder()
                            .header("User-Agent", "Android-App")
                            .header("Accept", "application/json")
                            .build();
                    return chain.proceed(request);
                })
                .build();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the first call
     * builds the client; later calls just refresh the static cxt.
     */
    public static synchronized HttpClient getInstance(Context cxt) {
        HttpClient.cxt = cxt.getApplicationContext();
        if (instance == null) {
            instance = new HttpClient(cxt.getApplicationContext());
        }
        return instance;
    }

    // ================== 请求头管理 ==================
    public void addGlobalHeader(String key, String value) {
        globalHeaders.put(key, value);
    }

    public void removeGlobalHeader(String key) {
        globalHeaders.remove(key);
    }

    /**
     * Stores the token as "Bearer <token>". Once this header is present, AuthInterceptor leaves
     * the request unchanged.
     */
    public void setAuthToken(String token) {
        addGlobalHeader("Authorization", "Bearer " + token);
    }

    public void clearAuthToken() {
        removeGlobalHeader("Authorization");
    }

    // ================== HTTP方法封装 ==================
    public <T> void get(String url, Map<String, String> params, Map<String, String> headers,
                        Class<T> responseType, ApiCallback<T> callback) {
        // url must be an absolute http or https URL. HttpUrl.parse returns null otherwise, and the
        // call fails here before any request exists.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter percent-encodes both name and value, so callers pass raw text.
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }

        Request request = buildRequest(urlBuilder.build().toString(), "GET", null, headers);
        executeRequest(request, responseType, callback);
    }

    public <T> void post(String url, Object bodyObj, Class<T> aClass, ApiCallback<T> callback) {
        // bodyObj must be a JSONObject or the cast throws. The signature is the uppercased MD5 of
        // the sorted parameter string plus the secret. For example, {"b":"2","a":"1"} becomes
        // "a=1&b=2", the secret is appended, the result is hashed, and the hex is uppercased.
        String sign = MD5Utils.md5(ParamSorter.createSortedParamString((JSONObject) bodyObj) + cxt.getString(R.string.UNI_apiSecret)).toUpperCase();
        System.out.println("拼接结果: " + sign);

        Map<String, String> headers = new HashMap<>();
        headers.put("signature", sign);
        // The jeeztoken header is sent only when a user token is set; the signature header is
        // always sent.
        if (!TextUtils.isEmpty(StaticBean.UserToken)) {
            headers.put("jeeztoken", StaticBean.UserToken);
        }

        // The body is the JSON text of the same object, while the signature covers its sorted
        // key=value form. The server must rebuild that form from the JSON to check it.
        String jsonBody = new String(bodyObj.toString());
        RequestBody body = RequestBody.create(JSON, jsonBody);
        Request request = buildRequest(url, "POST", body, headers);
        executeRequest(request, aClass, callback);
    }

    public <T> void put(String url, Object body, Map<String, String> headers,
                        Class<T> responseType, ApiCallback<T> callback) {
        // A String body is sent exactly as given; any other object is serialized by Gson.
        String jsonBody = body instanceof String ? (String) body : gson.toJson(body);
        RequestBody requestBody = RequestBody.create(JSON, jsonBody);
        Request request = buildRequest(url, "PUT", requestBody, headers);
        executeRequest(request, responseType, callback);
    }

    public <T> void delete(String url, Map<String, String> headers,
                           Class<T> responseType, ApiCallback<T> callback) {
        Request request = buildRequest(url, "DELETE", null, headers);
        executeRequest(request, responseType, callback);
    }

    // ================== 核心辅助方法 ==================
    private Request buildRequest(String url, String method, RequestBody body,
                                 Map<String, String> headers) {
        // Request.Builder.method rejects a body for GET and requires one for POST and PUT. That is
        // why get and delete pass null and post and put always pass a body.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .method(method, body);

        // 添加全局头
        for (Map.Entry<String, String> header : globalHeaders.entrySet()) {
            // addHeader appends rather than replaces, so a name present in both globalHeaders and
            // headers is sent twice.
            builder.addHeader(header.getKey(), header.getValue());
        }

        // 添加请求头
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }

        return builder.build();
    }

    private <T> void executeRequest(Request request, Class<T> responseType, ApiCallback<T> callback) {
        // enqueue returns at once and runs the callback on an OkHttp worker thread, not the main
        // thread. Callbacks must switch threads before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP response exists here, so a fixed code of 500 stands for every
                // connection, timeout or I/O failure.
                callback.onError(new ApiError(500, "Network error: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        handleErrorResponse(response, callback);
                        return;
                    }

                    // string() consumes the whole body; it cannot be read a second time.
                    String jsonBody = response.body().string();
                    Log.d(TAG, "Response: " + jsonBody);

                    // An empty body yields onSuccess(null) for every responseType, including
                    // GetClientBean.
                    if (jsonBody == null || jsonBody.isEmpty()) {
                        callback.onSuccess(null);
                        return;
                    }

                    if (responseType == String.class) {
                        callback.onSuccess((T) jsonBody);
                    } else if (responseType == GetClientBean.class) {
                        // Parsed with org.json rather than Gson. A missing code becomes 0 and
                        // missing strings become "". Invalid JSON throws JSONException, which ends
                        // up as "Unexpected error". This path calls onSuccessBean and never
                        // onSuccess.
                        GetClientBean bean = new GetClientBean();
                        JSONObject object = new JSONObject(jsonBody);
                        int code = object.optInt("code");
                        String data = object.optString("data");
                        String message = object.optString("message");
                        bean.setCode(code);
                        bean.setData(data);
                        bean.setMessage(message);
                        callback.onSuccessBean(bean);
                    } else {
                        T responseData = gson.fromJson(jsonBody, responseType);
                        callback.onSuccess(responseData);
                    }
                } catch (JsonSyntaxException e) {
                    // Local parse failures also use 500, whatever HTTP status the server actually
                    // returned.
                    callback.onError(new ApiError(500, "JSON parsing error: " + e.getMessage()));
                } catch (Exception e) {
                    callback.onError(new ApiError(500, "Unexpected error: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * First tries to read the error body as an ApiError (code and message). Gson returns null for
     * an empty body, which selects the fallback message. For example, a 404 with an empty body
     * gives code 404 and "HTTP error: 404\n".
     */
    private <T> void handleErrorResponse(Response response, ApiCallback<T> callback) {
        try {
            String errorBody = response.body().string();
            int code = response.code();

            try {
                // 尝试解析错误响应
                ApiError error = gson.fromJson(errorBody, ApiError.class);
                // A JSON body without a code field yields code 0, not the HTTP status. For
                // example, {"message":"x"} gives code 0 and message "x".
                callback.onError(error != null ? error : new ApiError(code, "HTTP error: " + code + "\n" + errorBody));
            } catch (JsonSyntaxException e) {
                callback.onError(new ApiError(code, "HTTP error: " + code + "\n" + errorBody));
            }
        } catch (IOException e) {
            // Used when the body cannot be read; only the status code is reported.
            callback.onError(new ApiError(response.code(), "HTTP error: " + response.code()));
        }
    }

    // ================== 接口和内部类 ==================
    public interface ApiCallback<T> {
        /**
         * Receives the raw text for String, null for an empty body, or the Gson-mapped object.
         */
        void onSuccess(T response);

        /**
         * Called only when responseType is GetClientBean.
         */
        void onSuccessBean(GetClientBean bean);

        /**
         * Called for network failures, non-2xx responses and parse errors, on the same worker
         * thread.
         */
        void onError(ApiError error);
    }

    // 认证拦截器（示例）
    private static class AuthInterceptor implements Interceptor {
        /**
         * Adds a fixed bearer token only when the request has no Authorization header. A token
         * from setAuthToken, or an Authorization entry in per-call headers, always wins.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // 检查是否已设置Authorization
            if (!original.headers().names().contains("Authorization")) {
                String token = "your_token_here";
                Request request = original.newBuilder()
                        .addHeader("Authorization", "Bearer " + token)
                        .build();
                return chain.proceed(request);
            }

            return chain.proceed(original);
        }
    }

    /**
     * code holds the HTTP status, 500 for local failures, or whatever code the server's JSON error
     * body carries.
     */
    public static class ApiError {
        private int code;
        private String message;

        public ApiError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
