/*
 * Fills a four-column grid of icons with labels, each cell a quarter of the given width. The count
 * is padded up to a multiple of four, and positions past the real items render as blank cells, so
 * the last row is always full.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevia.jzsq.bean.WfItemBean;
import com.mitevia.jzsq.framework.common.FirstActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;

import java.util.List;

public class WFItemAdapter extends BaseAdapter {
  private Context mContext;
  private List<WfItemBean> imgs;
  private int width;

  public WFItemAdapter(int width, Context mContext, List<WfItemBean> imgs) {
    this.width = width;
    this.mContext = mContext;
    this.imgs = imgs;
  }

  @Override
  public int getCount() {
    // 补齐到4的倍数
    if (imgs.size() % 4 == 0) {
      return imgs.size();
    } else {
      // Example: 6 items give 6 + (4 - 2) = 8 cells, two of them blank.
      return imgs.size() + (4 - (imgs.size() % 4));
    }
  }

  @Override
  public Object getItem(int position) {
    return imgs.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(mContext, R.layout.moduleitemwf, null);
    }
    ImageView img = (ImageView) convertView.findViewById(R.id.itemimg);
    TextView t = (TextView) convertView.findViewById(R.id.itemtext);
    RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
    LayoutParams params;
    if (mContext instanceof FirstActivity) {
      // A quarter of the width, so 1080 gives 270; height follows the content.
      params = new LayoutParams(width / 4, LayoutParams.WRAP_CONTENT);
    } else {
      params = new LayoutParams(width / 4, LayoutParams.WRAP_CONTENT);
    }
    rl.setLayoutParams(params);
    // A recycled cell may still be waiting for another item's image.
    ImageLoader.getInstance().cancelDisplayTask(img);
    // Padding cells past the real items are cleared of any recycled content.
    if (position < imgs.size()) {
      // The "更多" entry uses a fixed drawable and never loads from a URL.
      if ((imgs.get(position).getText()).equals("更多")) {
        img.setImageResource(R.drawable.fwmore);
      } else {
        if (TextUtils.isEmpty(imgs.get(position).getImUrl())) {
          img.setImageResource(R.drawable.sptj2);
        } else {
          mContext.getExternalCacheDir();
          // The placeholder shows while loading, for an empty URI and on failure; images are
          // cached in memory and on disk.
          DisplayImageOptions options =
              new DisplayImageOptions.Builder().showStubImage(R.drawable.sptj2)
                  .showImageForEmptyUri(R.drawable.sptj2).showImageOnFail(R.drawable.sptj2)
                  .cacheInMemory(true).cacheOnDisc(true).build();
          ImageLoader.getInstance().displayImage(imgs.get(position).getImUrl(), img, options);
        }
      }
      t.setText(imgs.get(position).getText());
      // The tag carries this cell's bean and is null on padding cells.
      convertView.setTag(imgs.get(position));
    } else {
      img.setImageDrawable(null);
      t.setText("");
      convertView.setTag(null);
    }
    return convertView;
  }

}
