/*
 * Lists named entries grouped by their sort letter, showing the letter above the first entry of
 * each group and hiding the divider under the last entry. Group ends are precomputed into
 * indexList at construction and in updateListView, while group starts are found by scanning the
 * list on each bind. First and last are taken over the whole list, so they mark group edges when
 * entries with equal letters are adjacent.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitevia.jzsq.bean.IdNameBean;
import com.lanvezo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SortByLetterAdapter extends BaseAdapter implements SectionIndexer {
  private List<IdNameBean> list = null;
  private Context mContext;
  private ViewHolder viewHolder = null;
  private List<Integer> indexList;

  public SortByLetterAdapter(Context mContext, List<IdNameBean> list) {
    this.mContext = mContext;
    this.list = list;
    // Divider positions come from the list given here, and updateListView recomputes them.
    indexList = getAllTypeLastItemPosition(list);
  }

  // 每个字母分组中最后一项的位置
  private List<Integer> getAllTypeLastItemPosition(List<IdNameBean> list2) {
    // Later puts overwrite earlier ones, so each letter ends up mapped to its last index: letters
    // A, A, B give A→1 and B→2. HashMap order is unspecified, but getView only tests membership.
    // Each pair is also printed to standard output.
    Map<String, Integer> map = new HashMap<String, Integer>();
    int j = 0;
    for (IdNameBean bean : list2) {
      String type = bean.getSortLetter();
      map.put(type, j);
      j++;
    }
    Iterator it = map.entrySet().iterator();
    List<Integer> list = new ArrayList<Integer>();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      list.add((Integer) entry.getValue());
      System.out.println("nextNum=" + entry.getKey() + "," + entry.getValue());
    }
    return list;
  }

  public void updateListView(List<IdNameBean> list) {
    this.list = list;
    indexList = getAllTypeLastItemPosition(list);
    // Views refresh only after the end positions are recomputed for the new list.
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Scratch flag set while scanning indexList and reset after each use, so each getView starts
   * from false.
   */
  private boolean isLastItem = false;

  @Override
  public View getView(final int position, View view, ViewGroup arg2) {
    if (view == null) {
      viewHolder = new ViewHolder();
      view = LayoutInflater.from(mContext).inflate(R.layout.jz_city_community_item, null);
      viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
      viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
      viewHolder.layDivide = view.findViewById(R.id.layDivide);
      view.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) view.getTag();
    }
    IdNameBean mContent = list.get(position);
    int section = getSectionForPosition(position);
    // The letter header shows only on the first entry whose first character matches this one's.
    if (position == getPositionForSection(section)) {
      viewHolder.tvLetter.setVisibility(View.VISIBLE);
      viewHolder.tvLetter.setText(mContent.getSortLetter());
    } else {
      viewHolder.tvLetter.setVisibility(View.GONE);
    }
    // Linear scan: the divider is hidden when this position ends a group.
    for (int i = 0; i < indexList.size(); i++) {
      if (position == indexList.get(i)) {
        isLastItem = true;
        break;
      }
    }
    if (isLastItem) {
      viewHolder.layDivide.setVisibility(View.GONE);
      isLastItem = false;
    } else {
      viewHolder.layDivide.setVisibility(View.VISIBLE);
    }
    viewHolder.tvTitle.setText(mContent.getName());
    return view;
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  @Override
  public int getPositionForSection(int section) {
    // Compares each upper-cased first character with the section code and returns the first hit,
    // or -1.
    for (int i = 0; i < getCount(); i++) {
      String sortStr = list.get(i).getSortLetter();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == section) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public int getSectionForPosition(int position) {
    // The section is the character code of the letter's first character, so "B" gives 66.
    return list.get(position).getSortLetter().charAt(0);
  }

  private String getAlpha(String str) {
    // Takes the first non-blank character, upper-cased; A–Z is kept and anything else becomes "#",
    // so " bob" gives "B" and "3d" gives "#".
    String sortStr = str.trim().substring(0, 1).toUpperCase();
    if (sortStr.matches("[A-Z]")) {
      return sortStr;
    } else {
      return "#";
    }
  }

  static class ViewHolder {
    TextView tvLetter;
    TextView tvTitle;
    TextView tvPhone;
    View layDivide;
  }
}
