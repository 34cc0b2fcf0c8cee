/*
 * Shows the user list in a focusable popup window. A tap makes that user current through the
 * adapter and then dismisses the popup. The dismissal passes the tapped position to the listener
 * the caller set.
 */
package com.melrario.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melrario.sdk.R;

public class UserListPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private final Context context;
    private ListView listView;
    private UserListAdapter adapter;
    private UserListAdapter.OnUserSelectListener listener;
    /**
     * -1 until a tap, so a dismissal without a tap reports nothing.
     */
    private int selectedPosition = -1;

    public UserListPopup(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.irg_layout_user_list, null);
        setContentView(rootView);
        // Focusable so the list receives touch and key input.
        this.setFocusable(true);
        listView = rootView.findViewById(R.id.account_list_view);
        listView.setOnItemClickListener(this);
    }

    private void selectPosition(int position) {
        selectedPosition = position;
        // Without an adapter, the position is still recorded and reported on dismiss, but no user
        // becomes current.
        if (adapter != null) {
            adapter.selectUser(selectedPosition);
        }
    }

    public void setOnUserSelectListener(UserListAdapter.OnUserSelectListener listener) {
        this.listener = listener;
    }

    public void setAdapter(UserListAdapter adapter) {
        this.adapter = adapter;
        // Also kept in the field so a tap can call selectUser on it.
        listView.setAdapter(adapter);
    }

    /**
     * A dismissal after a tap reports the tapped position to the listener, once.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null && selectedPosition >= 0) {
            listener.onUserSelected(selectedPosition);
        }
        selectedPosition = -1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Selection runs first, so the current user is already set when dismiss notifies the
        // listener.
        selectPosition(position);
        dismiss();
    }


}
