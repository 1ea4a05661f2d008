/*
 * A LinearLayout that holds a single grid of picture thumbnails, fed by an ADInfo list. The list
 * comes from setAdList, from bindAccessory (which adds a "拍照" add-photo tile when there are no
 * pictures), or from setPictureId, which requests the data and parses the reply when the handler
 * gets code 105. Which listeners the grid gets depends on the hosting activity. In
 * PublishSellOrBuyInfoActivity a tap opens a picture or the add-photo dialog and a long press
 * deletes, in GoodsDetailActivity a tap only opens the picture, and in any other context the grid
 * gets no listeners. Deletes keep adList and the activity's accessoryList aligned by index.
 */
package com.lanvezo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mitevia.jzsq.activity.GoodsDetailActivity;
import com.mitevia.jzsq.activity.MyPublishInfoActivity;
import com.mitevia.jzsq.activity.PublishSellOrBuyInfoActivity;
import com.mitevia.jzsq.adapter.ThumbnailAdapter;
import com.mitevia.jzsq.bean.ADInfo;
import com.mitevia.jzsq.util.CommonUtils;
import com.mitevia.jzsq.util.SQTUtil;
import com.mitevia.jzsq.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SeveralThumbnailView extends LinearLayout {
    private Context mContext;
    private int width;
    private GridView mGridView;
    public List<ADInfo> adList;
    private ThumbnailAdapter thumbnailAdapter;
    /**
     * Index of the last tapped picture, kept public so the host activity can read it in
     * showPictureDetail.
     */
    public int clickPos;

    /**
     * Set by setPictureId and passed to SQTUtil when the fetched reply is parsed.
     */
    private int accessoryId = -1;

    public SeveralThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        width = dm.widthPixels * 3 / 4;
        initView();
    }

    /**
     * Built with the no-argument Handler, so it binds to the constructing thread's Looper, and its
     * messages run on that thread. Code 107 shows msg.obj as text.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 105:
                    parsePicUrlInfo((String) msg.obj);
                    break;
                case 100:
                    // Code 100 sets the edit flag on MyPublishInfoActivity and shows the deletion
                    // toast, both for server-side deletes and for local-only pictures.
                    MyPublishInfoActivity.isEditDeal = true;
                    ToastUtil.toastShort(mContext, "图片删除成功");
                    break;
                case 107:
                    ToastUtil.toastShort(mContext, msg.obj + "");
                    break;
                case 103:
                    ToastUtil.toastShort(mContext, "没有进行住户认证");
                    break;
            }
        }
    };

    private void parsePicUrlInfo(String result) {
        // Replaces adList even when the parse returns nothing, but swaps the adapter only for a
        // non-empty result, so the grid keeps showing its previous adapter.
        adList = SQTUtil.getAdUrlList(result, accessoryId);
        if (!CommonUtils.isEmpty(adList)) {
            thumbnailAdapter = new ThumbnailAdapter(mContext, adList);
            mGridView.setAdapter(thumbnailAdapter);
        }
    }

    /**
     * w is given in dp and converted to pixels before the request. A fetch is made only when
     * adList is empty. Otherwise the existing list is rebound and both arguments are ignored.
     */
    public void setPictureId(int accessoryId, int w) {
        w = CommonUtils.dip2px(mContext, w);
        if (CommonUtils.isEmpty(adList)) {
            CommonUtils.getUrlData(accessoryId, w, handler);
            this.accessoryId = accessoryId;
        } else {
            thumbnailAdapter = new ThumbnailAdapter(mContext, adList);
            mGridView.setAdapter(thumbnailAdapter);
        }
    }

    public void setAdList(List<ADInfo> adList) {

        // A null or empty list is ignored, leaving the current list and adapter in place. A
        // non-empty list is held by reference, so removals made by the long-press delete change
        // the caller's list.
        if (!CommonUtils.isEmpty(adList)) {
            this.adList = adList;
            thumbnailAdapter = new ThumbnailAdapter(mContext, adList);
            mGridView.setAdapter(thumbnailAdapter);
        }
    }

    public void bindAccessory(List<ADInfo> data) throws Exception {
        // The input is copied, so later removals in the grid do not change the caller's list. An
        // empty or null list gives a list of just the "拍照" entry, which marks the add-photo tile.
        List<ADInfo> adList = new ArrayList<ADInfo>();
        if (!CommonUtils.isEmpty(data)) {
            adList.addAll(data);
            data = adList;
        } else {
            ADInfo adInfo = new ADInfo();
            adInfo.setUrl("拍照");
            adList.add(adInfo);
            data = adList;
        }
        setAdList(data);
    }

    /**
     * 动态加载图片
     */
    private void initView() {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);

        int screenW = dm.widthPixels;

        // A 10 dp margin and 60 dp tiles are converted to pixels. For example, at density 3 on a
        // 1080 px screen they become 30 px and 180 px.
        int horizontalSpace = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources()
                .getDisplayMetrics());
        int itemC = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60, this.mContext.getResources().getDisplayMetrics());

        // Counts how many tiles fit, allowing 1.5 gaps per tile. With the numbers above, (1080 -
        // 60) / (180 + 45) = 4.53, which truncates to 4.
        int colum = (int) ((screenW - horizontalSpace * 2) / (itemC + horizontalSpace * 1.5));

        mGridView = new MyGridView(mContext);
        if (mContext instanceof PublishSellOrBuyInfoActivity) {
            mGridView.setNumColumns(colum);

            // Spreads the width left over after the tiles and the two outer margins across the
            // gaps between columns. With 4 columns that is (1080 - 720 - 60) / 3 = 100 px.
            int space = (screenW - itemC * colum - horizontalSpace * 2)
                    / (colum - 1);
            mGridView.setHorizontalSpacing(space);
        } else {
            // Contexts other than the publish activity always use 4 columns.
            mGridView.setNumColumns(4);

            int space = (screenW - itemC * 4 - horizontalSpace * 2) / (4 - 1);
            mGridView.setHorizontalSpacing(space);
        }
        mGridView.setVerticalSpacing(horizontalSpace);
        mGridView.setBackgroundColor(Color.WHITE);
        mGridView.setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(param);
        if (mContext instanceof PublishSellOrBuyInfoActivity) {
            setItemClick();
            setItemLongClick();

        } else if (mContext instanceof GoodsDetailActivity) {
            setItemClick();
        }
        addView(mGridView);
    }

    private void setItemClick() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long arg3) {
                // The size check counts the "拍照" tile too, so 5 photos plus the tile (6 entries)
                // already trigger the limit toast.
                if ("拍照".equals(adList.get(pos).getUrl())) {
                    if (adList.size() > 5) {
                        ToastUtil.toastShort(mContext, "照片不能超过5张");
                    } else {
                        CommonUtils.showdialog(mContext, (Activity) mContext);
                    }
                } else {
                    // Only PublishSellOrBuyInfoActivity and GoodsDetailActivity register this
                    // listener, so the cast in the else branch matches the host.
                    clickPos = pos;
                    if (mContext instanceof GoodsDetailActivity) {
                        ((GoodsDetailActivity) mContext).showPictureDetail();
                    } else {
                        ((PublishSellOrBuyInfoActivity) mContext)
                                .showPictureDetail();
                    }

                }
            }
        });
    }

    private void setItemLongClick() {
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                // The "拍照" tile cannot be deleted. Returning true for every long press consumes
                // it, so no tap follows.
                if (!"拍照".equals(adList.get(position).getUrl())) {
                    new AlertDialog.Builder(mContext)
                            .setTitle("您确定要删除这张照片吗？")
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Pictures with a real id are passed to the activity
                                            // together with this handler. A pictureId of -1 marks
                                            // a picture that exists only locally, so success is
                                            // posted straight away.
                                            if (adList.get(position)
                                                    .getPictureId() != -1) {
                                                ((PublishSellOrBuyInfoActivity) mContext)
                                                        .deletePictureById(
                                                                position,
                                                                handler);
                                            } else {
                                                handler.sendEmptyMessage(100);
                                            }

                                            // Removes the same index from adList and from the
                                            // activity's accessoryList, which keeps the two lists
                                            // aligned. The position is the one captured at the
                                            // long press.
                                            adList.remove(position);
                                            thumbnailAdapter
                                                    .notifyDataSetChanged();
                                            ((PublishSellOrBuyInfoActivity) mContext).accessoryList
                                                    .remove(position);

                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", null).show();
                }

                return true;
            }
        });
    }

}
