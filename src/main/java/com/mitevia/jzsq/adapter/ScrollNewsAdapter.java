/*
 * Feeds a news ticker that looks endless: a non-empty list reports Integer.MAX_VALUE rows, and
 * every position wraps onto the real items by modulo. Each row shows the category and title, a
 * date read out of the bean's date string and a brief. When CommonUtils.pageNameBl returns true
 * for the name passed, it uses an alternate layout with an image and a longer date format. Views
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitevia.jzsq.bean.HomeBean;
import com.mitevia.jzsq.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvezo.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScrollNewsAdapter extends BaseAdapter {
  private static final String tag = "ScrollNewsAdapter";
  private List<HomeBean> list;
  private Context context;
  private DisplayImageOptions imageOption;
  private List<Map<String, String>> listTwo = new ArrayList<Map<String, String>>();

  public ScrollNewsAdapter(Context context, List<HomeBean> list) {
    this.context = context;
    this.list = list;
    imageOption = CommonUtils.getImageOptionRound(0);
  }

  @Override
  public int getCount() {
    // An empty list must report 0 rows, since otherwise the modulo below would divide by zero.
    if (list.size() == 0) {
      return 0;
    } else {
      return Integer.MAX_VALUE;
    }
  }

  @Override
  public HomeBean getItem(int position) {
    // Example: with 3 items, position 7 maps to item 1.
    return list.get(position % list.size());
  }

  @Override
  public long getItemId(int position) {
    return position % list.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    HomeBean bean = list.get(position % list.size());
    LayoutInflater inflate = LayoutInflater.from(context);
    // The layout is chosen only when a new view is created; recycled views keep theirs.
    if (convertView == null) {
      if (CommonUtils.pageNameBl(context, "com.lanvezo.NJactivity")) {
        convertView = inflate.inflate(R.layout.jz_najin_marque_view, null);
      } else {
        convertView = inflate.inflate(R.layout.jz_marque_view, null);
      }
      holder = new ViewHolder();
      holder.title = (TextView) convertView.findViewById(R.id.tvMessageTitle);
      holder.details = (TextView) convertView.findViewById(R.id.tvMessageDescribe);
      if (CommonUtils.pageNameBl(context, "com.lanvezo.NJactivity")) {
        // The image view exists only in the alternate layout, so otherwise it stays null and is
        // used only under the same check.
        holder.imageView = (ImageView) convertView.findViewById(R.id.item_zixun_tongzhi_img);
      }
      holder.time = (TextView) convertView.findViewById(R.id.tvTime);
      holder.tvTime1 = (TextView) convertView.findViewById(R.id.tvTime1);
      holder.tvTime2 = (TextView) convertView.findViewById(R.id.tvTime2);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.title.setText("[ " + bean.gethCategoryName() + " ]  " + bean.getHtitle());
    String hdate = bean.getHdate();
    // The digits between "(" and the first "+" are read as epoch milliseconds, so "x(1500+y"
    // parses 1500. The "+" must come after "(", or the raw string is shown instead.
    if (hdate.indexOf("(") >= 0 && hdate.indexOf("+") > hdate.indexOf("(")) {
      long date = Long.parseLong(hdate.substring(hdate.indexOf("(") + 1, hdate.indexOf("+")));
      Date d = new Date();
      d.setTime(date);
      // Day of month goes in tvTime1 and year-month in tvTime2; the alternate layout overwrites
      // tvTime2 with the full date and time.
      SimpleDateFormat formats = new SimpleDateFormat("dd");
      SimpleDateFormat formats2 = new SimpleDateFormat("yyyy-MM");
      holder.tvTime1.setText("" + formats.format(d));
      holder.tvTime2.setText("" + formats2.format(d));
      if (CommonUtils.pageNameBl(context, "com.lanvezo.NJactivity")) {
        formats2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tvTime2.setText("" + formats2.format(d));
      }
    } else {
      // Cleared so a recycled view keeps no old day.
      holder.tvTime1.setText("");
      holder.tvTime2.setText(hdate);
    }
    if (CommonUtils.pageNameBl(context, "com.lanvezo.NJactivity")) {
      String urlImg = bean.getHimg();
      if (!TextUtils.isEmpty(urlImg)) {
        ImageLoader.getInstance().displayImage(urlImg, holder.imageView, imageOption);
      } else {
        // Pending loads for this recycled view are cancelled first, so a late image cannot replace
        // the default picture.
        ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
        holder.imageView.setImageResource(R.drawable.ic_moren);
      }
    }
    String strContent = "" + bean.getBriefbontent();
    // A placeholder text is shown when the brief is empty.
    if (TextUtils.isEmpty(strContent)) {
      holder.details.setText("暂无简介");
    } else {
      holder.details.setText(strContent);
    }
    return convertView;
  }

  static class ViewHolder {
    TextView title;
    TextView details;
    TextView time;
    ImageView imageView;
    TextView tvTime1;
    TextView tvTime2;
  }

}
