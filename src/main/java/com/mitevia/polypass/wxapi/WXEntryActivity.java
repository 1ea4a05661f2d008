/*
 * Handles callbacks from the WeChat SDK and, on a successful login authorization, fetches the
 * user's profile. onCreate builds the API object and hands it the launching intent, which
 * dispatches to onReq or onResp. A SendAuth response with ERR_OK gives a one-time code:
 * getAccessToken trades it over HTTP for an access token and openid, and its callback then calls
 * getUserInfo. That method saves the raw profile JSON in the "Poly" preferences and broadcasts
 * "exit_login". Both requests run on OkHttp threads and go on after onResp has called finish().
 */
package com.mitevia.polypass.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.lanvezo.activity.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	String TAG = "WXEntryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The false argument turns off the SDK's signature check; the app id comes from a string
		// resource that getAccessToken also uses.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.WXsheraAppKey), false);
		// handleIntent reads the SDK payload from the intent and calls onReq or onResp on this
		// handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
				goToShowMsg((ShowMessageFromWX.Req) req);
				break;
			default:
				break;
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("JeezApplication", "WXEntryActivity收到微信消息Type：" + resp.getType());
		switch (resp.getType()) {
			case 2:
			case 19:
				finish();
				break;
		}

		// Only ERR_OK with a SendAuth.Resp starts the network chain; every branch still reaches
		// the last finish() below.
		switch (resp.errCode){
			case BaseResp.ErrCode.ERR_OK:
				if (!(resp instanceof SendAuth.Resp)) {
					break;
				}
				String _code = ((SendAuth.Resp) resp).code;
				Log.e("VVV", "拉起授权页成功： _code==" + _code);
				// Returns as soon as the request is queued, so finish() runs before the token
				// arrives.
				getAccessToken(_code);
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				finish();
				break;
			default:
				break;

		}
		finish();
	}

	/**
	 * Uses the standard authorization_code grant with the app id and secret resources. If the
	 * response lacks access_token or openid, the JSONException ends the chain and nothing is saved
	 * or broadcast.
	 */
	private void getAccessToken(String code) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
		sb.append("appid=").append(getString(R.string.WXsheraAppKey)).append("&secret=")
				.append(getString(R.string.WXsheraAppSECRET)).append("&code=")
				.append(code).append("&grant_type=authorization_code");
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
				.url(sb.toString())
				.get()
				.build();

		Call call = okHttpClient.newCall(request);
		//请求加入调度
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				com.tencent.mm.opensdk.utils.Log.d(TAG,"onFailure: Fail");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body once and closes it.
				String responseInfo = response.body().string();
				com.tencent.mm.opensdk.utils.Log.d(TAG,"onResponse: Success");
				String accesstoken = null;
				String userid = null;
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					accesstoken = jsonObject.getString("access_token");
					userid = jsonObject.getString("openid");
					Log.e("VVV", "onResponse:" + userid);
					com.tencent.mm.opensdk.utils.Log.d(TAG,"onResponse:" + userid);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				getUserInfo(accesstoken, userid);
			}
		});
	}

	/**
	 * Saves the response body whatever it holds, so an error JSON from the server is stored too.
	 */
	private void getUserInfo(String accesstoken, String userid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accesstoken + "&openid=" + userid;
		OkHttpClient okHttpClient = new OkHttpClient();
		Request request = new Request.Builder()
				.url(url)
				.get()
				.build();

		Call call = okHttpClient.newCall(request);
		//请求加入调度
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				com.tencent.mm.opensdk.utils.Log.d(TAG,"onFailure: Fail(getUserInfo)");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String responseInfo = response.body().string();
				Log.e("VVV", responseInfo);
				SharedPreferences sharedPreferences = getSharedPreferences("Poly",MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("responseInfo",responseInfo);
				// commit() writes synchronously on the OkHttp thread, so the data is saved before
				// the broadcast below goes out.
				editor.commit();
				sendBroadcast(new Intent("exit_login"));
				finish();
			}
		});
	}

	/**
	 * Takes no action on the message and only closes the activity.
	 */
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		finish();
	}
}
