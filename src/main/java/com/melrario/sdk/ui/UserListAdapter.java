/*
 * Lists the users held by AccountManager in a ListView, one row per user with its display name,
 * and shades the current user's row. The adapter keeps no copy: count, items and rows are read
 * from the singleton's list on every call, so notifyDataSetChanged shows the latest state.
 */
package com.melrario.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrario.sdk.R;
import com.melrario.sdk.account.AccountManager;
import com.melrario.sdk.utils.Logger;
import com.melrario.sdk.data.model.UserInfo;

public class UserListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    public UserListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void selectUser(int position) {
        // Out-of-range positions give null and are ignored.
        UserInfo user = AccountManager.getInstance().getUserAt(position);
        if (user != null) {
            // Changes the current id in memory only, then redraws so the shading moves to the
            // chosen row.
            AccountManager.getInstance().setCurrentUserId(user.getUserId());
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reads the list live, so a list replaced by AccountManager.init is picked up on the next
        // call.
        return AccountManager.getInstance().getUserList().size();
    }

    @Override
    public Object getItem(int position) {
        if (getCount() > 0) {
            return AccountManager.getInstance().getUserAt(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and store a holder in their tag. Recycled rows reuse that holder,
        // so findViewById runs once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            try {
                convertView = inflater.inflate(R.layout.irg_layout_user, null);
                viewHolder.nameText = convertView.findViewById(R.id.user_name);
                convertView.setTag(viewHolder);
            } catch (Exception ex) {
                Logger.error(ex.getLocalizedMessage());
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserInfo user = AccountManager.getInstance().getUserAt(position);
        if (user != null) {
            try {
                viewHolder.nameText.setText(user.getShowName());
            } catch (Exception ex) {
                Logger.error(ex.getLocalizedMessage());
            }
            // The current user's row gets a light gray background and every other row white. Each
            // bound row sets a color, so a recycled row never keeps an old shade.
            convertView.setBackgroundColor(user.getUserId().equals(AccountManager.getInstance().getCurrentUserId()) ? 0xffefeff4 : 0xffffffff);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
    }

    public interface OnUserSelectListener {
        public void onUserSelected(int position);
    }
}
