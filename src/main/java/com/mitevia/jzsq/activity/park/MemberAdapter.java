/*
 * Binds a list of Member objects to rows, reusing inflated rows through a ViewHolder kept in each
 * row's tag. The caller's list is read directly, so changes show after notifyDataSetChanged. Both
 * clickable areas share the caller's listener and carry the row position as their tag, so the
 * caller tells them apart by view id.
 */
package com.mitevia.jzsq.activity.park;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitevia.jzsq.bean.Member;
import com.lanvezo.activity.R;

import java.util.List;

/**
 * 企业成员列表：姓名、手机号、身份证号。整行（lyMemberItem）与删除（layRemove）的点击交给调用者，
 * 两者的 tag 都是行号。
 */
public class MemberAdapter extends BaseAdapter {

    private Context context;
    private List<Member> memberList;
    private View.OnClickListener clickListener;

    public MemberAdapter(Context context, List<Member> memberList, View.OnClickListener clickListener) {
        this.context = context;
        // The list is stored by reference, not copied.
        this.memberList = memberList;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; the adapter does not declare stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.jz_item_member, null);
            holder.lyMemberItem = convertView.findViewById(R.id.lyMemberItem);
            holder.layRemove = convertView.findViewById(R.id.layRemove);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.tvPersonId = (TextView) convertView.findViewById(R.id.tvPersonId);
            // The holder sits in the row root's tag. The position tags go on child views, so the
            // two never collide.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Member member = memberList.get(position);
        holder.tvName.setText(member.getName());
        holder.tvPhone.setText("手机号：" + member.getPhone());
        // A null or empty personId hides the line. Visibility is set in both branches because a
        // recycled row may have been hidden for an earlier member.
        if (TextUtils.isEmpty(member.getPersonId())) {
            holder.tvPersonId.setVisibility(View.GONE);
        } else {
            holder.tvPersonId.setVisibility(View.VISIBLE);
            holder.tvPersonId.setText("身份证号：" + member.getPersonId());
        }
        // 行号每次绑定都重设，复用的行不会带着上一行的 tag
        holder.lyMemberItem.setTag(position);
        holder.lyMemberItem.setOnClickListener(clickListener);
        holder.layRemove.setTag(position);
        holder.layRemove.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        private View lyMemberItem;
        private View layRemove;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvPersonId;
    }
}
