/*
 * Shows a questionnaire in a pinned-header list and writes each answer back into its ResearchBean
 * as the user enters it. Rows are grouped into sections whose start positions (mFriendsPositions,
 * ascending) and titles (mFriendsSections) are parallel lists given by the caller. A type-1 bean
 * at a section start renders as the section header, type 2 as a rating bar and type 3 as a text
 * field. The rating and text listeners find their bean through the position stored in the view's
 * tag or captured when the row is bound. Scrolling drives PinnedHeaderListView, which asks
 * getPinnedHeaderState and configurePinnedHeader how to draw the floating header.
 */
package com.mitevia.jzsq.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitevia.jzsq.bean.ResearchBean;
import com.lanvezo.activity.R;
import com.lanvezo.view.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

public class ResearchAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter,
    AbsListView.OnScrollListener {
  private Context context;
  private LayoutInflater inflater;
  /**
   * Compared and reset in getPinnedHeaderState; while it equals a position, that position reports
   * a hidden header.
   */
  private int mLocationPosition = -1;
  private List<ResearchBean> mResearchList;
  /**
   * Section titles, index-aligned with mFriendsPositions.
   */
  private List<String> mFriendsSections;
  /**
   * First list position of each section; it must be ascending for the binary search in
   * getSectionForPosition.
   */
  private List<Integer> mFriendsPositions;
  // 评分的listener
  private RatingBarChangeListenerImpl ratingBarListenerImpl;
  private EditTextClickListenerImp editTextClickListenerImpl;
  private EditTextTouchListenerImpl editTextTouchListenerImpl;
  /**
   * Position of the short-answer row last touched; getView gives that row's field focus again
   * after a redraw.
   */
  private int clickPos;

  public ResearchAdapter(Context context, List<ResearchBean> mResearchList, List<String> mFriendsSections,
      List<Integer> mFriendsPositions) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.mResearchList = mResearchList;
    this.mFriendsSections = mFriendsSections;
    this.mFriendsPositions = mFriendsPositions;
    ratingBarListenerImpl = new RatingBarChangeListenerImpl();
    editTextClickListenerImpl = new EditTextClickListenerImp();
    editTextTouchListenerImpl = new EditTextTouchListenerImpl();
  }

  @Override
  public int getCount() {
    return mResearchList.size();
  }

  @Override
  public Object getItem(int position) {
    return mResearchList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Section index for this row, or -1 if the position comes before every section start.
    int section = getSectionForPosition(position);
    ResearchBean bean = (ResearchBean) getItem(position);
    // Every call inflates a fresh layout and ignores convertView, so the listeners and the text
    // watcher below go onto a new view each time. Types 1 and 2 share the score layout.
    if (1 == bean.getResearchTypeId()) {
      convertView = inflater.inflate(R.layout.jz_research_item_score, null);
    } else if (2 == bean.getResearchTypeId()) {
      convertView = inflater.inflate(R.layout.jz_research_item_score, null);
    } else if (3 == bean.getResearchTypeId()) {
      convertView = inflater.inflate(R.layout.jz_research_item_short_answer, null);
    }
    LinearLayout llFriendsItemHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
    TextView tvFriendsItemHeaderLetter = (TextView) convertView.findViewById(R.id.friends_list_header_text);
    View layQuestion = convertView.findViewById(R.id.layQuestion);
    // A type-1 row at its section's first position becomes a header that shows the section title,
    // with the question hidden.
    if (getPositionForSection(section) == position && bean.getResearchTypeId() == 1) {
      llFriendsItemHeaderParent.setVisibility(View.VISIBLE);
      tvFriendsItemHeaderLetter.setText(mFriendsSections.get(section));
      layQuestion.setVisibility(View.GONE);
    } else {
      llFriendsItemHeaderParent.setVisibility(View.GONE);
      layQuestion.setVisibility(View.VISIBLE);
      TextView tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
      tvQuestion.setText(bean.getResearchQuestionNo() + ". " + bean.getResearchQuestion());
      if (bean.getResearchTypeId() == 2) {
        RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.rbScore);
        // The tag lets the shared rating listener map this bar back to its bean.
        ratingBar.setTag(position);
        // Answers are stored as strings: an empty answer shows zero stars, and otherwise stored
        // text such as "3.5" is parsed back into a rating.
        if (TextUtils.isEmpty(bean.getResearchAnswer())) {
          ratingBar.setRating(0);
        } else {
          ratingBar.setRating(Float.parseFloat(bean.getResearchAnswer()));
        }
        // The listener is attached after setRating, so restoring the stored value does not pass
        // through it.
        ratingBar.setOnRatingBarChangeListener(ratingBarListenerImpl);
      } else if (bean.getResearchTypeId() == 3) {
        EditText edAnswer = (EditText) convertView.findViewById(R.id.etAnswer);
        edAnswer.setTag(position);
        edAnswer.setText(bean.getResearchAnswer());
        // Touches record this row in clickPos; returning false leaves normal editing to the
        // EditText.
        edAnswer.setOnTouchListener(editTextTouchListenerImpl);
        edAnswer.addTextChangedListener(new TextWatcherImpl(position));
        // Focus is cleared and then given back only to the row the user last touched, so a rebind
        // does not leave focus on some other field.
        edAnswer.clearFocus();
        if (clickPos == position) {
          edAnswer.requestFocus();
        }
      }
    }
    return convertView;
  }

  /**
   * Makes the field focusable in touch mode, focuses it and puts the cursor after the stored
   * answer, whose bean is found through the view's position tag.
   */
  private class EditTextClickListenerImp implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      EditText editText = (EditText) view;
      editText.setFocusable(true);// 设置输入框可聚集
      editText.setFocusableInTouchMode(true);// 设置触摸聚焦
      editText.requestFocus();// 请求焦点
      editText.setSelection(mResearchList.get((Integer) (editText.getTag())).getResearchAnswer().length());// 将光标移内容到尾部
    }
  }

  private class EditTextTouchListenerImpl implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Only the finger-up event records the row.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        clickPos = (Integer) v.getTag();
      }
      return false;
    }
  }

  /**
   * Copies every edit into the bean at the position captured when the row was bound.
   */
  private class TextWatcherImpl implements TextWatcher {
    private int position;

    public TextWatcherImpl(int position) {
      this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
      mResearchList.get(position).setResearchAnswer(edit.toString());
    }
  }

  private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener {
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
      // Stores the rating as text, so 4 stars become "4.0".
      mResearchList.get((Integer) ratingBar.getTag()).setResearchAnswer(rating + "");
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (view instanceof PinnedHeaderListView) {
      ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
  }

  @Override
  public int getPinnedHeaderState(int position) {
    // Returns 0 (header hidden) for a negative position or when the position equals
    // mLocationPosition; otherwise that marker is cleared.
    if (position < 0 || mLocationPosition != -1 && mLocationPosition == position) {
      return 0;// 不显示
    }
    mLocationPosition = -1;
    int section = getSectionForPosition(position);
    // State 2 means the top row is the last row of its section, so the next header pushes this one
    // up. Example: with starts [0, 5], position 4 gives section 0 and next start 5, hence 2, while
    // position 2 gives 1. For the last section the next start is -1 and the state stays 1.
    int nextSectionPosition = getPositionForSection(section + 1);
    if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
      return 2;// 被上推
    }
    return 1;// 显示
  }

  @Override
  public void configurePinnedHeader(View header, int position, int alpha) {
    int section = getSectionForPosition(position);
    String title = (String) getSections()[section];
    ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
  }

  @Override
  public Object[] getSections() {
    return mFriendsSections.toArray();
  }

  @Override
  public int getPositionForSection(int section) {
    // Out-of-range sections return -1, which getPinnedHeaderState reads as having no next section.
    if (section < 0 || section >= mFriendsSections.size()) {
      return -1;
    }
    return mFriendsPositions.get(section);
  }

  @Override
  public int getSectionForPosition(int position) {
    if (position < 0 || position >= getCount()) {
      return -1;
    }
    // binarySearch returns the match index, or -(insertion point)-1 when the position is not a
    // start, and -index-2 then gives the section that began just before it. Example: with starts
    // [0, 3, 7], position 5 returns -3, so section 1; position 7 returns 2.
    int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
    return index >= 0 ? index : -index - 2;
  }
}
