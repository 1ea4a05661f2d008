/*
 * A modal picker built entirely in its constructors: it lists ClientCodeBean entries through
 * YJClientCodeAdapter, sizes the list to fit the screen, and shows itself at once. Cancel
 * dismisses it, and bind dismisses it and opens BindClientCode. A tap on a row is handed to the
 * OnListItemClickListener, which is read at tap time, so a listener set after construction still
 * receives it.
 */
package com.lanvezo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitevia.jzsq.activity.BindClientCode;
import com.mitevia.jzsq.adapter.YJClientCodeAdapter;
import com.mitevia.jzsq.bean.ClientCodeBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The context passed in must be an Activity, because initViewAndData casts it to reach the window
 * manager.
 */
public class SelectDialog extends AlertDialog {
    private Context mContext;
    private List<ClientCodeBean> mData = new ArrayList<ClientCodeBean>();


    /**
     * Sets up only the base dialog: no list, buttons or listeners are built and mContext is not
     * assigned.
     */
    public SelectDialog(Context context) {
        super(context);
    }

    /**
     * Shows an empty list, since mData keeps its initial empty ArrayList.
     */
    public SelectDialog(Context context,int theme){
        super(context, theme);
        this.mContext = context;
        initViewAndData();
    }

    /**
     * The caller's list is held, not copied, so row taps read whatever the list holds at that
     * moment.
     */
    public SelectDialog(Context context,List<ClientCodeBean> data){
        super(context);
        this.mContext = context;
        this.mData = data;
        initViewAndData();
    }
    /**
     * 初始化数据和方法
     */
    private void initViewAndData() {

        // Inflated with a null parent, so the layout's own root params are dropped and the
        // LayoutParams built below are the ones used.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.formcustomspinner,null);
        ListView lv = (ListView)view.findViewById(R.id.formcustomspinner_list);

        LinearLayout bottomLayout = (LinearLayout)view.findViewById(R.id.ll_bottom);
        bottomLayout.setVisibility(View.VISIBLE);

        TextView bindTv = (TextView)view.findViewById(R.id.tv_bind);
        TextView cancelTv = (TextView)view.findViewById(R.id.tv_cancle);

        YJClientCodeAdapter yjClientCodeAdapter = new YJClientCodeAdapter(mContext,mData);
        lv.setAdapter(yjClientCodeAdapter);

        // Height in dp is 101 plus 50 per row: 3 rows give 251 dp, which dip2px then turns into
        // pixels.
        int contentHeight = (101 + 50 * mData.size());
        int lvHeight = CommonUtils.dip2px(mContext,contentHeight);

        //适配屏幕
        int horizontalMargin = CommonUtils.dip2px(mContext,40);
        int verticalMargin = CommonUtils.dip2px(mContext,100);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        width = width - horizontalMargin;
        int maxHeight;
        // The screen height here is in pixels. Below 450 px the cap is the height minus 100 dp,
        // above 640 px it is two thirds (1920 px gives 1280), and in between it is a fixed 400 dp.
        if (height < 450) {
            maxHeight = height - verticalMargin;
        } else if (height > 640) {
            maxHeight = height * 2 / 3;
        } else {
            maxHeight = CommonUtils.dip2px(mContext, 400);
        }
        //列表高度不超过屏幕允许的最大高度
        if (lvHeight >= maxHeight) {
            lvHeight = maxHeight;
        }

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, lvHeight);

        // show() runs before addContentView so the dialog's window content exists before the
        // custom view is added. As a result, constructing this dialog also displays it.
        show();
        addContentView(view, param);
        //调整dialog背景大小
        Window dialogWindow = getWindow();
        // The screen width less 40 dp and the capped list height are written into the window's
        // layout attributes.
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        lp2.width = width;
        lp2.height = lvHeight;
        dialogWindow.setGravity(Gravity.CENTER);

        setCanceledOnTouchOutside(true);//点击空白处,dialog取消
        //取消
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectDialog.this.dismiss();
            }
        });

        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the activity starts. FLAG_ACTIVITY_CLEAR_TOP
                // removes any activities above an existing BindClientCode in the task.
                SelectDialog.this.dismiss();
                //跳转到绑定页面
                Intent intent = new Intent(mContext,BindClientCode.class);
                intent.putExtra("param",1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Taps do nothing until a listener is set, and null beans are skipped. The
                // position indexes mData directly.
                if(onListItemClickListener != null){
                    ClientCodeBean bean = mData.get(position);
                    if(bean != null){
                        onListItemClickListener.onListItemClick(position,bean);
                    }
                }

            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //列表项点击事件接口
    public interface OnListItemClickListener{
        void onListItemClick(int position,ClientCodeBean clientCodeBean);
    }

    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener){
        this.onListItemClickListener = onListItemClickListener;
    }
}
