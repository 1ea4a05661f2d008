/*
 * Runs a user-registration screen that fills a city → area → community chain of spinners from a
 * web service and then submits the sign-up form. Each network call runs on a background thread
 * (getValue, then getCity) and reports back by sending a numeric message code to the handler,
 * which updates views and shows toasts on the UI thread. The chosen city, area and community ids
 * live in cityid, areaid and commid, and are reset to 0 when a lower level has no data.
 * clickRegister and checkPwd validate the inputs, then send a JSON body to the UserRegister
 * operation. getRegistr reads the reply, and on success LoginActivity opens with the new username
 * and password.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.bean.CityBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.AreaUtil;
import com.mitevia.jzsq.util.CheckUtil;
import com.mitevia.jzsq.util.CommUtil;
import com.mitevia.jzsq.util.CustomProgressDialog;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.CustomerSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity {
  /**
   * names is sent as UserName and name as FullName; moblie, id_2 and email are the optional
   * contact fields.
   */
  private EditText name, names, moblie, id_2, email, pwd, afpwd;
  private List<CityBean> citylist;
  private List<CityBean> arealist;
  private List<CityBean> commlist;
  private CustomerSpinner spinnercity;
  private CustomerSpinner spinnerarea;
  private CustomerSpinner spinnercommunity;
  private LinearLayout layarea;
  private LinearLayout laycomm;
  private ArrayList<String> listcity;
  private ArrayList<String> listarea;
  private ArrayList<String> listcomm;
  private ArrayAdapter<String> adaptercity;
  private ArrayAdapter<String> adapterarea;
  private ArrayAdapter<String> adaptercomm;
  private TextView txtarea;
  private TextView txtcomm;
  private TextView txttopleft;
  private ProgressBar progress1;
  private ProgressBar progress2;
  private ProgressBar progress3;
  private String valcity = null;
  private String valarea = null;
  private String valcommunity = null;
  /**
   * Selected ids start at 0 and go into the registration body as CityId, AreaId and CommunityId;
   * messages 5 and 6 reset the lower levels to 0.
   */
  private int cityid = 0;
  private int areaid = 0;
  private int commid = 0;
  /**
   * Overwritten before each lookup request.
   */
  private String nameSpace;
  private String methodName;
  private JSONObject params;
  private Handler handler;
  private CustomProgressDialog progressDialog;
  private ImageButton btnback;
  private TextView txttitle;
  /**
   * Written by getRegistr on a background thread before it posts 16 or 17, so the handler reads
   * values after they are set.
   */
  String suc = null;
  String values = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void setUpViewAndData() {
    // The thread policy is relaxed to permit everything unless StaticBean.VERSION_2 is exactly
    // "2.2".
    if (!StaticBean.VERSION_2.equals("2.2")) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
          .permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    setContentView(R.layout.register);
    findViews();
    // Created on the UI thread so background threads can touch views only through message codes: 1
    // to 3 fill spinners, 5 and 6 hide empty levels, 7 to 14 and 20 report validation errors, 15
    // opens the progress dialog, 16 to 18 end a submission, and 4 reports missing data.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
          Toast.makeText(Register.this, "账号和密码不能为空！", Toast.LENGTH_LONG).show();
          break;
        case 1:
          listcity = new ArrayList<String>();
          // Display names are kept in the same order as citylist, so a spinner position indexes
          // straight back into citylist in GetCity.
          for (int i = 0; i < citylist.size(); i++) {
            listcity.add(citylist.get(i).getCityname());
          }
          spinnercity.setList(listcity);
          adaptercity = new ArrayAdapter<String>(Register.this,
              R.layout.myspinner, listcity);
          spinnercity.setAdapter(adaptercity);
          progress1.setVisibility(View.GONE);
          spinnercity.setVisibility(View.VISIBLE);
          spinnercity.setOnItemSelectedListener(new GetCity());
          break;
        case 2:
          listarea = new ArrayList<String>();
          for (int i = 0; i < arealist.size(); i++) {
            listarea.add(arealist.get(i).getAreaname());
          }
          spinnerarea.setList(listarea);
          adapterarea = new ArrayAdapter<String>(Register.this,
              R.layout.myspinner, listarea);
          spinnerarea.setAdapter(adapterarea);
          txtarea.setVisibility(View.VISIBLE);
          layarea.setVisibility(View.VISIBLE);
          progress2.setVisibility(View.GONE);
          spinnerarea.setVisibility(View.VISIBLE);
          spinnerarea.setOnItemSelectedListener(new GetArea());
          break;
        case 3:
          listcomm = new ArrayList<String>();
          for (int i = 0; i < commlist.size(); i++) {
            listcomm.add(commlist.get(i).getCommunityname());
          }
          spinnercommunity.setList(listcomm);
          adaptercomm = new ArrayAdapter<String>(Register.this,
              R.layout.myspinner, listcomm);
          spinnercommunity.setAdapter(adaptercomm);
          txtcomm.setVisibility(View.VISIBLE);
          laycomm.setVisibility(View.VISIBLE);
          progress3.setVisibility(View.GONE);
          spinnercommunity.setVisibility(View.VISIBLE);
          spinnercommunity.setOnItemSelectedListener(new GetCommunitys());
          break;
        case 4:
          Toast.makeText(Register.this, "没有数据", Toast.LENGTH_LONG).show();
          break;
        case 5:
          // An empty area list (or city list) hides both lower rows and zeroes their ids, so the
          // form then submits AreaId 0 and CommunityId 0.
          txtarea.setVisibility(View.GONE);
          layarea.setVisibility(View.GONE);
          txtcomm.setVisibility(View.GONE);
          laycomm.setVisibility(View.GONE);
          areaid = 0;
          commid = 0;
          break;
        case 6:
          // An empty community list hides only the community row; the area row and areaid stay as
          // chosen.
          txtcomm.setVisibility(View.GONE);
          laycomm.setVisibility(View.GONE);
          commid = 0;
          break;
        case 7:
          Toast.makeText(Register.this, "您的资料还没填写完整", Toast.LENGTH_LONG)
              .show();
          break;
        case 8:
          Toast.makeText(Register.this, "您输入的用户名不规范", Toast.LENGTH_LONG)
              .show();
          break;
        case 9:
          Toast.makeText(Register.this, "您输入的手机号码不正确", Toast.LENGTH_LONG)
              .show();
          break;
        case 10:
          Toast.makeText(Register.this, "您输入的邮箱不正确", Toast.LENGTH_LONG).show();
          break;
        case 11:
          Toast.makeText(Register.this, "您输入的密码长度不规范", Toast.LENGTH_LONG)
              .show();
          break;
        case 12:
          Toast.makeText(Register.this, "您输入的密码不规范", Toast.LENGTH_LONG).show();
          break;
        case 13:
          Toast.makeText(Register.this, "两次密码不一致", Toast.LENGTH_LONG).show();
          break;
        case 14:
          Toast.makeText(Register.this, "您输入的身份证号不正确", Toast.LENGTH_LONG)
              .show();
          break;
        case 15:
          startProgressDialog("正在提交...");
          break;
        case 16:
          stopProgressDialog();
          // values holds the server's ErrorMessage text from getRegistr.
          Toast.makeText(Register.this, values + "", Toast.LENGTH_LONG).show();
          break;
        case 17:
          stopProgressDialog();
          Toast.makeText(Register.this, "恭喜您，注册成功", Toast.LENGTH_LONG).show();
          Intent intent = new Intent();
          // The static login flag is set before LoginActivity starts, and the extras carry the
          // username (names) and password. CLEAR_TOP reuses an existing LoginActivity and drops
          // the activities above it.
          LoginActivity.login = 1;
          intent.setClass(Register.this, LoginActivity.class);
          intent.putExtra("name", names.getText().toString());
          intent.putExtra("pwd", pwd.getText().toString());
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          Register.this.finish();
          break;
        case 18:
          stopProgressDialog();
          break;
        case 20:
          Toast.makeText(Register.this, "手机号和邮箱必填一项", Toast.LENGTH_LONG).show();
        }
      }
    };
    // Starts the chain; message 1 then installs the city spinner and its listener, which drives
    // the area and community lookups.
    GetCity();
  }

  private void GetCity() {
    nameSpace = "http://tempuri.org/";
    // The method name selects the service operation; the city list needs no parameters, so params
    // is null.
    methodName = "GetCityList";
    // 调用获取城市内容的方法
    getValue(StaticBean.URL, nameSpace, methodName, null, 1);
  }

  public void findViews() {
    names = (EditText) findViewById(R.id.edtnames);
    name = (EditText) findViewById(R.id.edtname);
    moblie = (EditText) findViewById(R.id.edtmobile);
    id_2 = (EditText) findViewById(R.id.edtid);
    email = (EditText) findViewById(R.id.edtmail);
    pwd = (EditText) findViewById(R.id.edtpwd);
    afpwd = (EditText) findViewById(R.id.edtafpwd);
    afpwd.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Pressing Enter on the confirm-password field submits the form like the register button.
        // Returning true consumes the key so nothing else handles it.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
          clickRegister(v);
          return true;
        }
        return false;
      }
    });
    spinnercity = (CustomerSpinner) findViewById(R.id.spinnercity);
    spinnerarea = (CustomerSpinner) findViewById(R.id.spinnerarea);
    spinnercommunity = (CustomerSpinner) findViewById(R.id.spinnercommunity);
    txtarea = (TextView) findViewById(R.id.txt_area_community);
    txtcomm = (TextView) findViewById(R.id.txt_community_area);
    layarea = (LinearLayout) findViewById(R.id.layarea);
    laycomm = (LinearLayout) findViewById(R.id.laycommunity);
    btnback = (ImageButton) findViewById(R.id.top_img_back);
    btnback.setImageResource(R.drawable.d_topback);
    btnback.setVisibility(View.VISIBLE);
    btnback.setBackgroundResource(R.drawable.btn_back_bg);
    btnback.setOnClickListener(new ClickBack());
    txttitle = (TextView) findViewById(R.id.txtname);
    txttitle.setText(R.string.register);
    progress1 = (ProgressBar) findViewById(R.id.spinnerpuiry1);
    progress2 = (ProgressBar) findViewById(R.id.spinnerpuiry2);
    progress3 = (ProgressBar) findViewById(R.id.spinnerpuiry3);
  }

  // 返回按钮
  class ClickBack implements android.view.View.OnClickListener {
    @Override
    public void onClick(View v) {
      Register.this.finish();
    }
  }

  /**
   * Makes the web service call off the UI thread. type chooses the parsing: 1 city, 2 area, 3
   * community, 4 registration reply. A null result posts 4. The result is passed to getCity.
   */
  public void getValue(final String url, final String nameSpace,
      final String methodName, final String params, final int type) {

    // The call runs off the UI thread; getCity then parses the result on another new thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // 获取结果
          String result = WebServiceUtil.CallWebService(url, nameSpace, methodName,
              params);
          if (result != null) {
            getCity(result, type);
          } else {
            handler.sendEmptyMessage(4);
            // For a registration call, 18 also closes the progress dialog that message 15 opened.
            if (type == 4) {
              handler.sendEmptyMessage(18);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Only the registration call reports an exception: 18 closes the dialog first, then 4
          // shows the no-data toast.
          if (type == 4) {
            handler.sendEmptyMessage(18);
            handler.sendEmptyMessage(4);
          }
        }
      }
    }).start();
  }

  /**
   * Types 1 to 3 parse the response argument. Type 4 passes response to
   * getRegistr.
   */
  public void getCity(final String response, final int type) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          switch (type) {
          case 1:
            // The new list is replaced at once by the parser's result; size() then decides between
            // showing the spinner and hiding the levels.
            citylist = new ArrayList<CityBean>();
            citylist = SQTUtil.getCity(response);
            // Example: a reply with three cities posts 1 and fills the city spinner; a reply with
            // none posts 5 and hides the area and community rows.
            if (citylist.size() > 0) {
              handler.sendEmptyMessage(1);
            } else {
              handler.sendEmptyMessage(5);
            }
            break;
          case 2:
            arealist = new ArrayList<CityBean>();
            arealist = AreaUtil.getCity(response);
            if (arealist.size() > 0) {
              handler.sendEmptyMessage(2);
            } else {
              handler.sendEmptyMessage(5);
            }
            break;
          case 3:
            commlist = new ArrayList<CityBean>();
            commlist = CommUtil.getCity(response);
            if (commlist.size() > 0) {
              handler.sendEmptyMessage(3);
            } else {
              // For communities the empty case is 6, not 5, because only the last level has to go.
              handler.sendEmptyMessage(6);
            }
            break;
          case 4:
            getRegistr(response);
            break;
          default:
            break;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

      }
    }).start();
  }

  /**
   * Runs on getCity's background thread, so it talks to the UI only through handler codes.
   */
  public void getRegistr(final String resonse) {
    if (resonse != null) {
      try {
        JSONObject object = new JSONObject(resonse);
        suc = object.optString("IsSuccess");
        values = object.optString("ErrorMessage");
        // optString gives "" for a missing key, so suc is never null here; only the text "true"
        // counts as success, and anything else shows ErrorMessage through 16.
        if (suc.equals("true")) {
          handler.sendEmptyMessage(17);
        } else {
          handler.sendEmptyMessage(16);
        }

      } catch (Exception e) {
        System.out.println(e + "-e----------------------------");
        e.printStackTrace();
        handler.sendEmptyMessage(18);
        handler.sendEmptyMessage(4);
      }
    }
  }

  // 用户注册的点击事件
  public void clickRegister(View view) {
    // 获取用户输入的内容
    String usernames = names.getText().toString();
    String username = name.getText().toString();
    String mobile = moblie.getText().toString();
    String id = id_2.getText().toString();
    String email_2 = email.getText().toString();
    String pwds = pwd.getText().toString();
    String afpwds = afpwd.getText().toString();
    // The ids are captured as they stand at click time; a level that has not loaded yet is sent as
    // 0.
    int cityid2 = cityid;
    int areaid2 = areaid;
    int commid2 = commid;
    // Username, full name, password and confirmation are required, and at least one of mobile or
    // email must be filled. Each optional field that is filled is then checked in the order
    // mobile, ID, email. The first failure posts its code (9, 14 or 10) and stops; if all pass,
    // checkPwd runs.
    if (usernames.equals("") || username.equals("") || pwds.equals("")
        || afpwds.equals("")) {
      handler.sendEmptyMessage(7);
    } else {
      if (mobile.equals("") && email_2.equals("")) {
        handler.sendEmptyMessage(20);
      } else {
        CheckUtil check = new CheckUtil();
        // checkName applies to the username only; the full name is only tested for emptiness.
        if (check.checkName(usernames)) {
          if (!mobile.equals("")) {
            if (check.checkMobileNO(mobile)) {
              if (!id.equals("")) {
                // An ID number passes if either checkId or checkIds accepts it; e.g. mobile left
                // empty and an ID rejected by both posts 14.
                if (check.checkId(id) || check.checkIds(id)) {
                  if (!email_2.equals("")) {
                    if (CheckUtil.checkEmail(email_2)) {
                      checkPwd(usernames, username, mobile, id, email_2, pwds,
                          afpwds, cityid2, areaid2, commid2);
                    } else {
                      handler.sendEmptyMessage(10);
                    }
                  } else {
                    checkPwd(usernames, username, mobile, id, email_2, pwds,
                        afpwds, cityid2, areaid2, commid2);
                  }
                } else {
                  handler.sendEmptyMessage(14);
                }
              } else if (!email_2.equals("")) {
                if (CheckUtil.checkEmail(email_2)) {
                  checkPwd(usernames, username, mobile, id, email_2, pwds,
                      afpwds, cityid2, areaid2, commid2);
                } else {
                  handler.sendEmptyMessage(10);
                }
              } else {
                checkPwd(usernames, username, mobile, id, email_2, pwds,
                    afpwds, cityid2, areaid2, commid2);
              }
            } else {
              handler.sendEmptyMessage(9);
            }
          } else if (!id.equals("")) {
            if (check.checkId(id) || check.checkIds(id)) {
              if (!email_2.equals("")) {
                if (CheckUtil.checkEmail(email_2)) {
                  checkPwd(usernames, username, mobile, id, email_2, pwds,
                      afpwds, cityid2, areaid2, commid2);
                } else {
                  handler.sendEmptyMessage(10);
                }
              } else {
                checkPwd(usernames, username, mobile, id, email_2, pwds,
                    afpwds, cityid2, areaid2, commid2);
              }
            } else {
              handler.sendEmptyMessage(14);
            }
          } else if (!email_2.equals("")) {
            if (CheckUtil.checkEmail(email_2)) {
              checkPwd(usernames, username, mobile, id, email_2, pwds, afpwds,
                  cityid2, areaid2, commid2);
            } else {
              handler.sendEmptyMessage(10);
            }
          } else {
            checkPwd(usernames, username, mobile, id, email_2, pwds, afpwds,
                cityid2, areaid2, commid2);
          }
        } else {
          handler.sendEmptyMessage(8);
        }
      }
    }
  }

  /**
   * The password must be 6 to 16 characters (length > 5 and < 17): length 5 posts 11, length 16
   * continues. It then has to pass the same checkName rule as the username (else 12) and match the
   * confirmation (else 13). When all pass, 15 opens the progress dialog before the request is
   * built.
   */
  public void checkPwd(String usernames, String username, String mobile,
      String id, String email, String pwds, String afpwds, int cityid,
      int areaid, int commid) {
    CheckUtil check = new CheckUtil();
    if (pwds.length() > 5 && pwds.length() < 17) {
      if (check.checkName(pwds)) {
        if (afpwds.equals(pwds)) {
          handler.sendEmptyMessage(15);
          JSONObject object = new JSONObject();
          try {
            object.put("UserName", usernames);
            object.put("Password", pwds);
            object.put("FullName", username);
            object.put("PhoneNumber", mobile);
            object.put("IDNumber", id);
            object.put("Email", email);
            // The device type is always sent as 3.
            object.put("DeviceType", 3);
            object.put("CityId", cityid);
            object.put("AreaId", areaid);
            object.put("CommunityId", commid);
            // Held in a final local so the runnable below can capture it.
            final String body = new String(object.toString());
            new Thread(new Runnable() {
              @Override
              public void run() {
                String nameSpace = "http://tempuri.org/";
                String methodName = "UserRegister";
                // getValue starts its own thread, so this runnable only hands off; the reply comes
                // back as type 4 to getRegistr.
                getValue(StaticBean.URL, nameSpace, methodName, body, 4);
              }
            }).start();
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          handler.sendEmptyMessage(13);
        }
      } else {
        handler.sendEmptyMessage(12);
      }
    } else {
      handler.sendEmptyMessage(11);
    }
  }

  class GetCity implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id) {
      // The area spinner is hidden behind a progress bar until message 2 refills it for the new
      // city.
      spinnerarea.setVisibility(View.GONE);
      progress2.setVisibility(View.VISIBLE);
      cityid = 0;
      // parseInt throws on a non-numeric id before any request is sent. The id goes unquoted into
      // the body, so city id 12 gives {"CityId":12}.
      cityid = Integer.parseInt(citylist.get(position).getCityid().toString());
      nameSpace = "http://tempuri.org/";
      methodName = "GetAreaList";
      String jsoncity = "{\"CityId\":"
          + citylist.get(position).getCityid().toString() + "}";
      getValue(StaticBean.URL, nameSpace, methodName, jsoncity, 2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  }

  class GetArea implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id) {
      // Same pattern one level down: the community spinner waits behind progress3 until message 3
      // arrives.
      spinnercommunity.setVisibility(View.GONE);
      progress3.setVisibility(View.VISIBLE);
      areaid = 0;
      areaid = Integer.parseInt(arealist.get(position).getAreaid().toString());
      nameSpace = "http://tempuri.org/";
      methodName = "GetCommunityList";
      String jsonarea = "{\"AreaId\":"
          + arealist.get(position).getAreaid().toString() + "}";
      getValue(StaticBean.URL, nameSpace, methodName, jsonarea, 3);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
  }

  class GetCommunitys implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id) {
      // The last level only records its id; no further request follows.
      commid = 0;
      commid = Integer.parseInt(commlist.get(position).getCommunityid()
          .toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  }

  @Override
  protected void onDestroy() {
    // Closes a progress dialog still open from a submission before the activity is destroyed.
    stopProgressDialog();
    super.onDestroy();
  }

}
