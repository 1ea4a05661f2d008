/*
 * Lets the user pick a default community by drilling down from city to area to community, fetching
 * each level from the web service, or by tapping the located community passed in as an extra. The
 * level field tracks which list is showing and changes only when a fetch succeeds, while cityId
 * and areaId keep the ids picked on the way down. The search box filters allList into the adapter.
 * Back steps up a level by refetching the parent list, and picking a community saves it,
 * broadcasts the change and returns.
 */
package com.mitevia.jzsq.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.base.BaseActivity;
import com.mitevia.jzsq.adapter.SortByLetterAdapter;
import com.mitevia.jzsq.bean.HouseRentBean;
import com.mitevia.jzsq.bean.IdNameBean;
import com.mitevia.jzsq.bean.StaticBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;
import com.mitevia.requestmanger.RequestManager;
import com.mitevia.requestmanger.callback.webservice.WebServiceStringCallback;
import com.mitevia.requestmanger.error.RequestException;
import com.mitevia.requestmanger.request.webservice.WebServiceRequest;
import com.lanvezo.activity.R;
import com.lanvezo.view.ClearEditText;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换小区：依次选择城市、区域、小区（可按名称筛选），也可直接选定位到的小区。
 * 选定后保存为默认小区，广播 change_default_community，并以 RESULT_OK 返回小区名（community）
 */
public class CommunityChangeActivity extends BaseActivity {
    /**
     * The three level values double as indexes into LEVEL_NAMES and are passed to
     * SQTUtil.getQuYuList as the level of the reply being parsed.
     */
    private static final int LEVEL_CITY = 0;
    private static final int LEVEL_AREA = 1;
    private static final int LEVEL_COMMUNITY = 2;
    private static final String[] LEVEL_NAMES = {"城市", "区域", "小区"};

    private TextView txttitle, tvLocation;
    private ClearEditText etSearch;
    private ListView lvCommunity;
    private SortByLetterAdapter adapter;
    /**
     * This is the level of the list on screen. It is set only in the success branch of loadList,
     * so a failed fetch leaves both the level and the list unchanged.
     */
    private int level = LEVEL_CITY;
    /**
     * These are the ids picked at the city and area levels, sent with the next GetAreaList or
     * GetCommunityList request. Going back from communities refetches areas with the cityId still
     * held.
     */
    private int cityId, areaId;
    /**
     * Holds the unfiltered rows of the current level. The adapter always gets a separate list, so
     * filtering never removes entries from it.
     */
    private List<IdNameBean> allList = new ArrayList<IdNameBean>();
    /**
     * Holds the located community from the communityInfo extra. It stays null when the extra is
     * empty, unparsable or has no LocationCommunityName, and the location row then keeps its
     * layout visibility.
     */
    private IdNameBean locationCommunity;

    @Override
    protected void setUpViewAndData() {
        setContentView(R.layout.jz_activity_community_change);
        ImageButton btnback = (ImageButton) findViewById(R.id.top_img_back);
        btnback.setImageResource(R.drawable.d_topback);
        btnback.setVisibility(View.VISIBLE);
        btnback.setBackgroundResource(R.drawable.btn_back_bg);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        txttitle = (TextView) findViewById(R.id.txtname);
        txttitle.setText("选择小区");

        // 定位到的小区
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        String communityInfo = getIntent().getStringExtra("communityInfo");
        if (!TextUtils.isEmpty(communityInfo)) {
            try {
                JSONObject obj = new JSONObject(communityInfo);
                String name = obj.optString("LocationCommunityName");
                if (!TextUtils.isEmpty(name)) {
                    // optInt returns 0 when LocationCommunityID is missing, so a name without an
                    // id still becomes a choosable entry with id 0.
                    locationCommunity = new IdNameBean(obj.optInt("LocationCommunityID"), name);
                    tvLocation.setText("当前定位小区：" + name);
                    tvLocation.setVisibility(View.VISIBLE);
                    tvLocation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseCommunity(locationCommunity);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        etSearch = (ClearEditText) findViewById(R.id.edt_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke after trimming, so " ab " matches the same
                // rows as "ab".
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lvCommunity = (ListView) findViewById(R.id.lvCommunity);
        lvCommunity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, not allList, so positions match the filtered
                // rows the user sees. For example, tapping a city with id 5 stores cityId 5 and
                // requests areas with {"CityId":5}.
                IdNameBean bean = (IdNameBean) adapter.getItem(position);
                if (level == LEVEL_CITY) {
                    cityId = bean.getId();
                    loadList(LEVEL_AREA);
                } else if (level == LEVEL_AREA) {
                    areaId = bean.getId();
                    loadList(LEVEL_COMMUNITY);
                } else {
                    chooseCommunity(bean);
                }
            }
        });
        loadList(LEVEL_CITY);
    }

    /**
     * 获取城市（GetCityList）、区域（GetAreaList）或小区（GetCommunityList）列表
     */
    private void loadList(final int newLevel) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            ToastUtil.toastShort(this, "没有连接网络");
            return;
        }
        String methodName;
        JSONObject obj = new JSONObject();
        try {
            if (newLevel == LEVEL_CITY) {
                methodName = "GetCityList";
            } else if (newLevel == LEVEL_AREA) {
                methodName = "GetAreaList";
                obj.put("CityId", cityId);
            } else {
                methodName = "GetCommunityList";
                obj.put("AreaId", areaId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        startProgressDialog("正在加载...");
        WebServiceRequest request = new WebServiceRequest(StaticBean.URL, "http://tempuri.org/", methodName, obj.toString());
        request.setCallback(new WebServiceStringCallback() {
            @Override
            public void onResponse(Object response) {
                stopProgressDialog();
                try {
                    // If getQuYuList throws, allList, level and the list on screen are left
                    // untouched, and the exception is only logged.
                    List<HouseRentBean> list = SQTUtil.getQuYuList(response.toString(), newLevel);
                    allList.clear();
                    for (HouseRentBean item : list) {
                        IdNameBean bean = new IdNameBean(item.getId(), item.getName());
                        // Every row of one level gets that level's LEVEL_NAMES entry as its sort
                        // letter.
                        bean.setSortLetter(LEVEL_NAMES[newLevel]);
                        allList.add(bean);
                    }
                    level = newLevel;
                    txttitle.setText("选择" + LEVEL_NAMES[newLevel]);
                    // Clearing the search box can fire the text watcher while the old adapter is
                    // still set. The new adapter set just after replaces whatever that filter
                    // produced.
                    etSearch.setText("");
                    adapter = new SortByLetterAdapter(CommunityChangeActivity.this, new ArrayList<IdNameBean>(allList));
                    lvCommunity.setAdapter(adapter);
                    // An empty reply still replaces the list and sets the level, so the user sees
                    // an empty list plus a toast and can go back.
                    if (allList.isEmpty()) {
                        ToastUtil.toastShort(CommunityChangeActivity.this, "暂无" + LEVEL_NAMES[newLevel]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(RequestException e) {
                stopProgressDialog();
                ToastUtil.toastShort(CommunityChangeActivity.this, "网络异常，请稍后再试");
            }
        });
        RequestManager.getInstance().performRequest(request);
    }

    /**
     * 按名称筛选当前列表
     */
    private void filterData(String key) {
        if (adapter == null) {
            return;
        }
        List<IdNameBean> filterList = new ArrayList<IdNameBean>();
        for (IdNameBean bean : allList) {
            // An empty key keeps every row. Otherwise a row is kept when its name contains the key
            // as a substring, for example key "Park" keeps "East Park" but not "east park".
            if (TextUtils.isEmpty(key) || bean.getName().contains(key)) {
                filterList.add(bean);
            }
        }
        adapter.updateListView(filterList);
    }

    /**
     * 选定小区：保存为默认小区并返回
     */
    private void chooseCommunity(IdNameBean community) {
        // The default is saved and StaticBean.TITLE is set before the change_default_community
        // broadcast, so receivers that read either already see the new community.
        CommonUtils.setDefaultCommunityInfo(this, community);
        StaticBean.TITLE = community.getName();
        sendBroadcast(new Intent("change_default_community"));
        Intent intent = new Intent();
        intent.putExtra("community", community.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回上一级列表，已在城市列表或没有连接网络时关闭页面
     */
    private void goBack() {
        // Without a network connection the parent list cannot be refetched, so the page closes
        // from any level.
        if (!CommonUtils.isNetworkAvailable(this)) {
            finish();
        } else if (level == LEVEL_COMMUNITY) {
            // Stepping up reloads the parent level from the service. The level only changes once
            // that reply arrives.
            loadList(LEVEL_AREA);
        } else if (level == LEVEL_AREA) {
            loadList(LEVEL_CITY);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same goBack path as the title-bar button and is
        // consumed, so the activity is not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
