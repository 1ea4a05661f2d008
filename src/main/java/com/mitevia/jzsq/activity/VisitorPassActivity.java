/*
 * Collects a visitor pass request (room, contact, visitor count and name, visit time, and optional
 * car plates) and submits it to the CreateVisitBill web service. Plates are typed either through a
 * custom keyboard over nine TextView cells or through a plain EditText, and are kept in carList.
 * When driving is switched on and CommonUtils.pageNameBl matches the checked package name, a
 * parking lot list is fetched on a worker thread, and the chosen lot id is held in fwid.
 * Background work reports back through the Handler built in setUpViewAndData. On a success message
 * it parses the reply into a VisitorPassBean and opens PassCodeActivity. canSubmit must run before
 * submitVisitorPassInfo, because it copies the form into the fields that the submit step sends.
 */
package com.mitevia.jzsq.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.AddedCarAdapter;
import com.mitevia.jzsq.bean.CarBean;
import com.mitevia.jzsq.bean.HouseListBean;
import com.mitevia.jzsq.bean.RoomBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.bean.VisitorPassBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.DateUtil;
import com.mitevia.jzsq.util.DisplayUtil;
import com.mitevia.jzsq.util.KeyboardFinishUtil;
import com.mitevia.jzsq.util.LogUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.jzsq.webservice.WebServiceUtil;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClientCodeView;
import com.lanvezo.view.CustomerSpinner;
import com.lanvezo.view.HouseCodeView;
import com.lanvezo.view.SlipButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访客通行
 */
public class VisitorPassActivity extends BaseActivity implements View.OnClickListener {

    private static final String tag = "VisitorPassActivity";
    private ImageButton ibBack, ibMenu;
    private TextView tvTitle;
    private ClientCodeView clientCodeView;

    private SlipButton slipBtnIsDrive;
    private ListView lvAddedCar;
    private AddedCarAdapter carAdapter;
    private KeyboardFinishUtil keyboardUtil;
    private HouseCodeView houseCodeView;
    private ScrollView layScrollView;
    /**
     * Filled only by canSubmit from the form fields. submitVisitorPassInfo reads them without
     * re-reading the views.
     */
    private String ContactName, ContactPhone, visitTime, visitorName, visitorNum;
    private String clientCodeId;  //客户号id
    /**
     * Set when a house is picked in houseCodeView. roomId stays null until then, so canSubmit
     * blocks submission.
     */
    private String roomId, roomName;
    private TextView tvTips;
    private View laySpecialCarNum;
    private View laySpecialCarInput;
    private View layCarNum;
    private View layCar;
    private TextView tvCarSwitch;
    private EditText etCarNum;
    private TextView tvAddCar;
    /**
     * Shared by reference with AddedCarAdapter, so adding to this list plus notifyDataSetChanged
     * is enough to refresh the rows.
     */
    private List<CarBean> carList = new ArrayList<CarBean>();
    private EditText etContactName;
    private EditText etContactPhone;
    private EditText etVisitorName;
    private EditText etVisitorNum;
    private EditText etVisitTime;
    private EditText etVisitReason;  //邀请事由
    private View layConfirm;

    /**
     * Nine plate cells handed to KeyboardFinishUtil. They are filled in initViewAndSetListener,
     * which must run before the keyboard is built or touch listeners are attached.
     */
    private TextView[] mTextView = new TextView[9];

    private MyBroadCastReceiver mReceiver;
    private Handler handler;

    private LinearLayout catinfo;
    private ProgressBar fwProject;
    private CustomerSpinner fwSpinner;//车场
    /**
     * "0" means no lot chosen. canSubmit rejects a driving visit under the matched package while
     * it holds "0", and every failure path resets it to "0".
     */
    private String fwid = "0";//车场id
    /**
     * Kept parallel to fwlist: index i of the spinner names and of the RoomBean list describe the
     * same lot, which GetFW relies on.
     */
    private ArrayList<String> listStrfw = new ArrayList<String>();
    private List<RoomBean> fwlist = new ArrayList<RoomBean>();
    private ArrayAdapter<String> FWadapter;
    private Context cxt;
    private String valcity, nameSpace, methodName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViewAndData() {
        // Order matters: views must be bound before KeyboardFinishUtil and setOnTouchListener use
        // mTextView, and cxt must be set before the drive switch listener can call pageNameBl.
        setContentView(R.layout.jz_visitor_pass_activity);
        initViewAndSetListener();
        keyboardUtil = new KeyboardFinishUtil(this, mTextView);
        setOnTouchListener();
        cxt = this;
        mReceiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter("finishbind");
        filter.addAction("finishchange");
        filter.addAction("service_type_changed");
        filter.addAction("getmo_client_code");
        filter.addAction("get_owner_info_success");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity's views.
        registerReceiver(mReceiver, filter);

        // Created on the UI thread, so messages sent from the submit and parking lot worker
        // threads are handled where views may be touched.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message, so the submit progress dialog is closed whatever result
                // code arrives.
                stopProgressDialog();
                switch (msg.what) {
                    // Code 100 carries the service reply as a JSON string. It is parsed into a
                    // bean, passed to PassCodeActivity, and this screen finishes so back does not
                    // return to the filled form.
                    case 100:
                        ToastUtil.toastShort(VisitorPassActivity.this, "提交成功");
                        Intent intent = new Intent(VisitorPassActivity.this, PassCodeActivity.class);
                        intent.putExtra("passInfo", getVisitorPassInfo((String) msg.obj));
                        startActivity(intent);
                        finish();
                        break;
                    case 103:  //用户尚未绑定客户号
                        CommonUtils.showNotBindClientCodeDialog(VisitorPassActivity.this);
                        break;
                    case 107:
                        // msg.obj is concatenated onto an empty string, so a null message object
                        // shows as the text "null" rather than throwing.
                        ToastUtil.toastShort(VisitorPassActivity.this, "" + msg.obj);
                        break;
                    // Sent by getFuWuList only when the service's IsSuccess field reads "true".
                    // msg.obj is the raw reply containing ParkingLotList.
                    case 22://获取车场列表成功
                        if (msg.obj != null) {
                            try {
                                JSONObject json;
                                json = new JSONObject(msg.obj.toString());
                                JSONArray LotList = json.getJSONArray("ParkingLotList");
                                // Both lists are cleared before refilling so a repeated fetch
                                // (switch toggled again or client code changed) does not duplicate
                                // lots.
                                if (listStrfw.size() > 0) {
                                    listStrfw.clear();
                                }
                                if (fwlist.size() > 0) {
                                    fwlist.clear();
                                }
                                new RoomBean();
                                for (int i = 0; i < LotList.length(); i++) {

                                    JSONObject temp = LotList.getJSONObject(i);
                                    RoomBean mi = new RoomBean();
                                    mi.setRoomid(temp.optString("Id"));
                                    mi.setRoomname(temp.optString("Name"));
                                    fwlist.add(mi);
                                    listStrfw.add(temp.optString("Name"));
                                }
                                // With at least one lot the spinner replaces the progress bar.
                                // With none, the row is hidden and fwid reset, which leaves a
                                // driving submission blocked by canSubmit.
                                if (listStrfw.size() > 0) {
                                    fwSpinner.setList(listStrfw);
                                    FWadapter = new ArrayAdapter<String>(cxt, R.layout.myspinner, listStrfw);
                                    fwProject.setVisibility(View.GONE);
                                    fwSpinner.setVisibility(View.VISIBLE);
                                    fwSpinner.setEnabled(true);
                                    fwSpinner.setAdapter(FWadapter);
                                    fwSpinner.setOnItemSelectedListener(new GetFW());
                                } else {
                                    fwProject.setVisibility(View.GONE);
                                    fwSpinner.setVisibility(View.GONE);
                                    fwid = "0";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                fwProject.setVisibility(View.GONE);
                                fwSpinner.setVisibility(View.GONE);
                                fwid = "0";
                            }

                        }
                        break;
                    case 23://获取车场列表失败
                        // Code 23 covers a null reply, an IsSuccess other than "true", and any
                        // exception in the worker thread.
                        fwProject.setVisibility(View.GONE);
                        fwSpinner.setVisibility(View.GONE);
                        fwid = "0";
                        fwSpinner.setEnabled(false);
                        break;
                }
            }
        };

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //这时候看看客户号是否改变了
        clientCodeView.getCurrentClientCode();
    }


    /**
     * 获取通行码详细信息
     *
     * @param _obj
     * @return
     */
    private VisitorPassBean getVisitorPassInfo(String _obj) {
        // Uses opt getters, so a missing key yields the org.json default (empty string, 0 or
        // false) instead of an exception. If the string is not valid JSON, the bean is returned
        // with nothing set.
        VisitorPassBean vpb = new VisitorPassBean();
        try {
            JSONObject obj = new JSONObject(_obj);
            vpb.setAccessCode(obj.optString("AccessCode"));
            vpb.setVisitTime(obj.optString("VisitTime"));
            vpb.setVisitorName(obj.optString("VisitName"));
            vpb.setVisitorNum(obj.optInt("VisitNum"));
            vpb.setVisitRoom(obj.optString("HouseName"));
            vpb.setAreaName(obj.optString("CommunityName"));
            vpb.setOwnerName(obj.optString("OwnerName"));
            vpb.setDrive(obj.optBoolean("IsCar"));
            vpb.setCarNo(obj.optString("CarNo"));
            vpb.setContactName(obj.optString("ContactName"));
            vpb.setContactPhone(obj.optString("ContactPhone"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vpb;
    }

    private void setOwnerInfo() {
        Log.e(tag, "visitorName=" + StaticBean.NAME);
        etVisitorName.setText(StaticBean.NAME);
    }

    /**
     * 显示车牌号键盘
     */
    private void showMyKeyBoard() {
        // Focus moves to etCarNum and the system input method is hidden, so the custom plate
        // keyboard is not drawn under or over the soft keyboard.
        etVisitorNum.clearFocus();
        etVisitorName.clearFocus();
        etCarNum.requestFocus();
        CommonUtils.hideInputMethod(this);
        // Rebuilt lazily in case it was never created, since onTouch and tvCarSwitch both call
        // this method.
        if (keyboardUtil == null) {
            keyboardUtil = new KeyboardFinishUtil(this, mTextView);
        }
        keyboardUtil.showKeyboard();
    }

    /**
     * Every listener returns false, so the touch still reaches the cell's own handling after the
     * custom keyboard opens and the form scrolls to the bottom where the plate cells sit.
     */
    private void setOnTouchListener() {
        mTextView[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[3].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[4].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[5].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[6].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[7].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
        mTextView[8].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showMyKeyBoard();
                layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return false;
            }
        });
    }

    private void initViewAndSetListener() {
        ibBack = (ImageButton) findViewById(R.id.ibBack);
        ibBack.setImageResource(R.drawable.d_topback);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setBackgroundResource(R.drawable.btn_back_bg);
        ibBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("访客通行");

        ibMenu = (ImageButton) findViewById(R.id.ibMenu);
        ibMenu.setImageResource(R.drawable.ic_work_list);
        ibMenu.setVisibility(View.VISIBLE);
        ibMenu.setBackgroundResource(R.drawable.btn_back_bg);
        ibMenu.setOnClickListener(this);
        catinfo = (LinearLayout) findViewById(R.id.catinfo);
        fwProject = (ProgressBar) findViewById(R.id.fwProject);
        fwSpinner = (CustomerSpinner) findViewById(R.id.fwSpinner);
        mTextView[0] = (TextView) findViewById(R.id.edittext1);
        mTextView[1] = (TextView) findViewById(R.id.edittext2);
        mTextView[2] = (TextView) findViewById(R.id.edittext3);
        mTextView[3] = (TextView) findViewById(R.id.edittext4);
        mTextView[4] = (TextView) findViewById(R.id.edittext5);
        mTextView[5] = (TextView) findViewById(R.id.edittext6);
        mTextView[6] = (TextView) findViewById(R.id.edittext7);
        mTextView[7] = (TextView) findViewById(R.id.edittext8);
        mTextView[8] = (TextView) findViewById(R.id.edittext9);
        // The first cell starts highlighted as the active plate position.
        mTextView[0].setBackgroundColor(getResources().getColor(R.color.polyblue));

        slipBtnIsDrive = (SlipButton) findViewById(R.id.slipBtnIsDrive);
        // Under com.mitevia.polypass, the parking lot row appears and the list is fetched again each
        // time the switch turns on.
        slipBtnIsDrive.SetOnChangedListener("", new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(String strName, boolean checkState) {
                // On: hides the tip and shows the plate input and added car list. Off: reverses
                // that and closes the custom keyboard. The parking lot row is shown and reloaded
                // on every switch-on only when pageNameBl matches.
                if (checkState) {
                    tvTips.setVisibility(View.GONE);
                    laySpecialCarNum.setVisibility(View.VISIBLE);
                    layCar.setVisibility(View.VISIBLE);
                    lvAddedCar.setVisibility(View.VISIBLE);
                    if (CommonUtils.pageNameBl(cxt, "com.mitevia.polypass")) {
                        catinfo.setVisibility(View.VISIBLE);
                        getFuWuList();
                    }
                } else {
                    tvTips.setVisibility(View.VISIBLE);
                    laySpecialCarNum.setVisibility(View.GONE);
                    layCar.setVisibility(View.GONE);
                    lvAddedCar.setVisibility(View.GONE);
                    keyboardUtil.hideKeyboard();
                    if (CommonUtils.pageNameBl(cxt, "com.mitevia.polypass")) {
                        catinfo.setVisibility(View.GONE);
                    }
                }
            }
        });
        layCarNum = findViewById(R.id.layCarNum);
        etCarNum = (EditText) findViewById(R.id.etCarNum);

        clientCodeView = (ClientCodeView) findViewById(R.id.changecode);
        clientCodeView.setOnClientCodeChangedListener(new ClientCodeView.OnClientCodeChangedListener() {
            @Override
            public void onClientCodeChanged(String clientCode) {
                // A new client code means a new set of houses, so the house list is reloaded.
                // roomId keeps its previous value until the listener at onHouseListItemSelected
                // fires again.
                houseCodeView.getHouseList();
            }

            @Override
            public void onClientCodeNotBind() {
                CommonUtils.showNotBindClientCodeDialog(VisitorPassActivity.this);
            }
        });
        houseCodeView = (HouseCodeView) findViewById(R.id.house_code_view);
        // Passing false presumably limits the list to individual rooms; the view's own code
        // decides what "all" means.
        houseCodeView.setShowAllRoom(false);
        houseCodeView.setOnHouseListItemSelectedListener(new HouseCodeView.OnHouseListItemSelectedListener() {
            @Override
            public void onHouseListItemSelected(int position, HouseListBean.HouseBean houseBean) {
                // getId() is concatenated onto an empty string so it can be stored as text and
                // later parsed back with Integer.parseInt in submitVisitorPassInfo.
                roomId = houseBean.getId() + "";
                roomName = houseBean.getName();
            }
        });

        etVisitTime = (EditText) findViewById(R.id.etVisitTime);
        etVisitTime.setOnClickListener(this);
        etContactName = (EditText) findViewById(R.id.etContactName);
        // Contact fields are pre-filled from the logged-in user in StaticBean but stay editable.
        // canSubmit reads whatever the user leaves there.
        etContactName.setText(StaticBean.NAME);
        etContactPhone = (EditText) findViewById(R.id.etContactPhone);
        etContactPhone.setText(StaticBean.PHONE);
        etVisitorName = (EditText) findViewById(R.id.etVisitorName);
        etVisitorNum = (EditText) findViewById(R.id.etVisitorNum);
        etVisitReason = (EditText) findViewById(R.id.etVisitReason);
        layConfirm = findViewById(R.id.layConfirm);
        layConfirm.setOnClickListener(this);
        layScrollView = (ScrollView) findViewById(R.id.layScrollView);
        //特殊车牌号
        tvTips = (TextView) findViewById(R.id.tvTips);
        laySpecialCarNum = findViewById(R.id.laySpecialCarNum);
        laySpecialCarInput = findViewById(R.id.laySpecialCarInput);
        layCar = findViewById(R.id.layCar);
        tvCarSwitch = (TextView) findViewById(R.id.tvCarSwitch);
        tvCarSwitch.setOnClickListener(this);
        lvAddedCar = (ListView) findViewById(R.id.lvAddedCar);
        tvAddCar = (TextView) findViewById(R.id.tvAddCar);
        tvAddCar.setOnClickListener(this);

        // One listener is shared by the three plain text fields, so focusing any of them closes
        // the custom plate keyboard.
        FocusChangeListener focusChangeListener = new FocusChangeListener();
        etVisitReason.setOnFocusChangeListener(focusChangeListener);
        etVisitorNum.setOnFocusChangeListener(focusChangeListener);
        etVisitorName.setOnFocusChangeListener(focusChangeListener);

    }


    /**
     * 添加车牌号
     */
    public void addCarNum(String carNum) {
        // No duplicate check is made, so the same plate can appear twice and is then sent twice in
        // CarNo.
        CarBean bean = new CarBean();
        bean.setCarNum(carNum);
        carList.add(bean);
        // The adapter is created on the first add only. Later adds just notify, because the
        // adapter holds the same carList instance.
        if (carAdapter == null) {
            carAdapter = new AddedCarAdapter(this, carList);
            lvAddedCar.setAdapter(carAdapter);
        } else {
            carAdapter.notifyDataSetChanged();
        }
        showAddedCarList();
        // Scrolls to the bottom so the newly added row, which sits below the input, is visible.
        layScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * 动态调整车牌号item控件显示
     */
    public void showAddedCarList() {
        // Sizes the list to its full content because it sits inside layScrollView. For example, 3
        // cars at a DisplayDensity of 2.0 give 3 * 40 * 2.0 = 240 px. An empty list gets height 0
        // and is hidden.
        if (carList.size() == 0) {
            lvAddedCar.setVisibility(View.GONE);
            lvAddedCar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (carList.size() * 40 * DisplayUtil.DisplayDensity));
            lvAddedCar.setLayoutParams(params);
            lvAddedCar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAddCar) {
            String carNum = etCarNum.getText().toString().trim();
            // Input is trimmed first, so a plate of only spaces is rejected. After a successful
            // add the field is cleared for the next plate.
            if (TextUtils.isEmpty(carNum)) {
                ToastUtil.toastShort(getApplicationContext(), "车牌号不能空");
            } else {
                addCarNum(carNum);
                etCarNum.setText("");
            }
        } else if (id == R.id.tvCarSwitch) {
            // The label itself is the toggle state. While it reads the special plate text, a tap
            // switches to free text input and relabels to standard. Otherwise it returns to the
            // nine cell layout and opens the custom keyboard.
            if ("特殊车牌号".equals(tvCarSwitch.getText().toString())) {  //展示键盘输入框
                tvCarSwitch.setText("标准车牌号");
                layCarNum.setVisibility(View.GONE);
                laySpecialCarInput.setVisibility(View.VISIBLE);
                keyboardUtil.hideKeyboard();
            } else { //展示标准车牌号
                tvCarSwitch.setText("特殊车牌号");
                layCarNum.setVisibility(View.VISIBLE);
                laySpecialCarInput.setVisibility(View.GONE);
                showMyKeyBoard();
            }
        } else if (id == R.id.ibBack) {
            CommonUtils.hideInputMethod(this);
            finish();
        } else if (id == R.id.ibMenu) {
            //"访客通行记录"
            Intent intentHistory = new Intent(this, VisitorPassHistoryPolyActivity.class);
            startActivity(intentHistory);
        } else if (id == R.id.layConfirm) {  // 确定提交
            // The permission check runs first. Only on access are the fields validated and
            // submitted; on denial the title text is used in the message.
            CommonUtils.checkMenuPermission(this, "13", "27",
                    new CommonUtils.OnCheckPermissionListener() {
                        @Override
                        public void onPermissionAccess() {
                            if (canSubmit()) {
                                submitVisitorPassInfo();
                            }
                        }

                        @Override
                        public void onPermissionDeny() {
                            ToastUtil.toastLong(getApplicationContext(), "抱歉，当前客户号没有" + tvTitle.getText().toString() + "功能");
                        }
                    });
        } else if (id == R.id.etVisitTime) { // 选择到访时间
            showDateTimeDialog(etVisitTime, this);
        }
    }

    /**
     * 提交访客通行信息
     */
    private void submitVisitorPassInfo() {
        // Bails out before the progress dialog starts, so an offline tap leaves no dialog to
        // dismiss.
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        startProgressDialog("正在提交...");

        JSONObject obj = new JSONObject();
        try {
            // USERID, roomId and visitorNum are parsed to integers. canSubmit has already
            // confirmed visitorNum parses and roomId is non-empty.
            obj.put("UserId", Integer.parseInt(StaticBean.USERID));
            obj.put("UserToken", StaticBean.UserToken);
            obj.put("HouseId", Integer.parseInt(roomId));
            obj.put("ContactName", ContactName);
            obj.put("ContactPhone", ContactPhone);
            obj.put("HouseName", roomName);
            obj.put("ClientCode", clientCodeId);
            obj.put("vName", visitorName);
            obj.put("vNum", Integer.parseInt(visitorNum));
            obj.put("vTime", visitTime);
            obj.put("IsCar", slipBtnIsDrive.isChecked());
            // All plates are sent even when driving is off. In that case IsCar is false and the
            // plate list is whatever was added before switching off.
            obj.put("CarNo", getAllCarNums());
            // ParkingLotId is sent only for a driving visit under the matched package, the same
            // condition canSubmit uses to require a lot.
            if (slipBtnIsDrive.isChecked() && CommonUtils.pageNameBl(VisitorPassActivity.this, "com.mitevia.polypass")) {
                obj.put("ParkingLotId", fwid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strEntity = new String(obj.toString());
        Log.e(tag, "param=" + obj.toString());
        // Stored in fields rather than locals, and read later by the worker thread when it calls
        // the service.
        nameSpace = "http://tempuri.org/";
        methodName = "CreateVisitBill";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. The reply reaches the result codes in the handler.
                WebServiceUtil.getServiceResponse(nameSpace, methodName,
                        strEntity, 201, handler);
            }
        }).start();

    }

    /**
     * 获取车牌号
     *
     * @return
     */
    private String getAllCarNums() {
        // Joins plates with commas and no spaces, e.g. plates A and B give "A,B". An empty carList
        // gives a string with no characters.
        StringBuilder sbLicense = new StringBuilder();
        for (int i = 0; i < carList.size(); i++) {
            if (i != 0) {
                sbLicense.append(",");
            }
            sbLicense.append(carList.get(i).getCarNum());
        }
        return sbLicense.toString();
    }

    /**
     * 判断是否可以进行下一步提交
     *
     * @return
     */
    private boolean canSubmit() {
        // Copies the form into fields before any check, so submitVisitorPassInfo sends exactly
        // what was validated here.
        ContactName = etContactName.getText().toString().trim();
        ContactPhone = etContactPhone.getText().toString().trim();
        visitorName = etVisitorName.getText().toString().trim();
        visitorNum = etVisitorNum.getText().toString().trim();
        visitTime = etVisitTime.getText().toString().trim();
        clientCodeId = clientCodeView.getClientId();
        // Strips every space from the client id, e.g. "12 34" becomes "1234".
        clientCodeId = clientCodeId.replaceAll(" ", "");

        // Checks run in a fixed order and only the first failure is shown: parking lot, room,
        // contact name, phone, visitor count, visitor name, then visit time.
        if (slipBtnIsDrive.isChecked() && CommonUtils.pageNameBl(VisitorPassActivity.this, "com.mitevia.polypass")) {
            if (fwid.equals("0")) {
                ToastUtil.toastShort(this, "驾车来访需选择车场信息");
                return false;
            }
        }
        //房间号不能为空
        if (TextUtils.isEmpty(roomId)) {
            ToastUtil.toastShort(this, "房间不能为空");
            return false;
        }
        if (TextUtils.isEmpty(ContactName)) {
            ToastUtil.toastShort(this, "联系人不能为空");
            return false;
        }
        if (TextUtils.isEmpty(ContactPhone)) {
            ToastUtil.toastShort(this, "联系电话不能为空");
            return false;
        }
        if (TextUtils.isEmpty(visitorNum)) {
            ToastUtil.toastShort(this, "到访人数不能为空");
            return false;
        }
        // The count must parse as an int and be at least 1. "abc" gives the format message and "0"
        // gives the minimum message.
        int num;
        try {
            num = Integer.parseInt(visitorNum);
        } catch (NumberFormatException e) {
            ToastUtil.toastShort(this, "到访人数格式不正确");
            return false;
        }
        if (num < 1) {
            ToastUtil.toastShort(this, "人数不能小于1");
            return false;
        }
        if (TextUtils.isEmpty(visitorName)) {
            ToastUtil.toastShort(this, "访客姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(visitTime)) {
            ToastUtil.toastShort(this, "到访时间不能为空");
            return false;
        }

        return true;
    }

    /**
     * 获取车场列表
     */
    private void getFuWuList() {
        // The row is forced visible and shows the progress bar in place of the spinner until code
        // 22 or 23 arrives. Offline, the spinner stays hidden and fwid keeps its last value.
        catinfo.setVisibility(View.VISIBLE);
        fwProject.setVisibility(View.VISIBLE);
        fwSpinner.setVisibility(View.GONE);
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            fwProject.setVisibility(View.GONE);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userid = StaticBean.USERID;
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("userid", userid);
                        obj.put("UserToken", StaticBean.UserToken);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String param = new String(obj.toString());

                    // Blocking call, so it runs on the worker thread. Every outcome except an
                    // IsSuccess of "true" ends in code 23.
                    String result = WebServiceUtil.CallWebService(
                            StaticBean.URL, "http://tempuri.org/", "GetParkingLotList",
                            param);
                    LogUtil.e("-------getcurrentccode-----------valcity=" + result);
                    if (result != null) {
                        JSONObject json;
                        try {
                            json = new JSONObject(result);
                            String IsSuccess = json.optString("IsSuccess");
                            json.optString("ErrorMessage");
                            if (IsSuccess.equals("true")) {
                                Message msg = handler.obtainMessage();
                                msg.what = 22;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(23);
                            }
                        } catch (Exception e) {
                            System.out.println(e + "-e----------------------------");
                            e.printStackTrace();
                            handler.sendEmptyMessage(23);
                        }

                    } else {
                        handler.sendEmptyMessage(23);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(23);
                }
            }
        }).start();
    }


    /**
     * 记录当前选中的车场
     **/
    public class GetFW implements AdapterView.OnItemSelectedListener {
        /**
         * Uses position as an index into fwlist, which is valid because fwlist and the spinner's
         * names are filled together in code 22.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            fwid = fwlist.get(position).getRoomid();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in setUpViewAndData.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * When a client code is added or switched, reloads parking lots only if the row is currently
     * on screen. If clientCodeView reports no service type, it hides the row instead. Other
     * actions are received but cause no change.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("service_type_changed".equals(intent.getAction())) {
                //服务类型变更时不做处理
            } else if ("getmo_client_code".equals(intent.getAction())) {
                //客户号已经添加, 要不要展示车场选择
                if (clientCodeView.getIsShowServiceType()) {
                    if (catinfo.isShown()) {
                        getFuWuList();
                    }
                } else {
                    catinfo.setVisibility(View.GONE);
                }
            } else if ("finishchange".equals(intent.getAction())) {
                //客户号已经切换, 刷新车场列表
                if (clientCodeView.getIsShowServiceType()) {
                    if (catinfo.isShown()) {
                        getFuWuList();
                    }
                } else {
                    catinfo.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Closes the custom plate keyboard only when a field gains focus and the keyboard is open.
     * Losing focus does nothing.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
            }
        }

    }

    /**
     * 显示时间日期选择器对话框
     *
     * @param _etVisitTime
     * @param cxt
     * @return
     */
    protected AlertDialog showDateTimeDialog(final EditText _etVisitTime,
                                             final Context cxt) {
        // dt holds the date and time text as two array slots so the picker listeners can update
        // them from inside anonymous classes. Both start at the current moment.
        View view = getLayoutInflater().inflate(R.layout.jz_date_time_picker_minute, null);
        final DatePicker datePicker = (DatePicker) view
                .findViewById(R.id.datepicker);
        final TimePicker timePicker = (TimePicker) view
                .findViewById(R.id.timepicker);
        final TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
        final TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        final String[] dt = new String[2];

        Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        // Month is zero-based in Calendar, so one is added. Single digits are padded so every
        // value has a fixed width.
        dt[0] = year + "-" + DateUtil.addZeroForSingleDigit((month + 1)) + "-" + DateUtil.addZeroForSingleDigit(day);
        dt[1] = DateUtil.addZeroForSingleDigit(hour) + ":" + DateUtil.addZeroForSingleDigit(minute);

        // Captured once when the dialog opens. The check on Set compares against this moment, not
        // against the time the button is pressed.
        final String currentTime = dt[0] + " " + dt[1];
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                // Same format as dt[0] at open, so the string comparison on Set stays valid after
                // the user changes the date.
                String temp = year + "-" + DateUtil.addZeroForSingleDigit((monthOfYear + 1)) + "-" + DateUtil.addZeroForSingleDigit(dayOfMonth);
                dt[0] = temp;
            }
        });
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String temp = DateUtil.addZeroForSingleDigit(hourOfDay) + ":" + DateUtil.addZeroForSingleDigit(minute);
                dt[1] = temp;
            }
        });

        return new AlertDialog.Builder(cxt)
                .setTitle("选择日期和时间")
                .setView(view)
                .setPositiveButton(
                        "设置",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String selectTime = dt[0] + " " + dt[1];
                                // Plain string comparison works because both strings share the
                                // zero-padded year-month-day hour:minute layout. For example,
                                // month 9 becomes "09" and sorts before "10". Picking the opening
                                // minute itself compares equal and is accepted.
                                if (currentTime.compareTo(selectTime) > 0) {
                                    ToastUtil.toastShort(cxt, "到访时间不能比当前时间早");
                                } else {
                                    _etVisitTime.setText(selectTime);
                                    // Clears any earlier error marker on the field once a valid
                                    // time is set.
                                    _etVisitTime.setError(null);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the custom plate keyboard. Back leaves the screen only
        // when that keyboard is hidden.
        if (keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

}
