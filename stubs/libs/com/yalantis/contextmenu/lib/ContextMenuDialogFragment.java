package com.yalantis.contextmenu.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

/**
 * Stand-in for the Yalantis ContextMenuDialogFragment, which no registry serves. A dialog that
 * lists its menu items and reports the clicked row (view and position) to the hosting activity
 * when it implements OnMenuItemClickListener, then closes. The app only declares fields of this
 * type.
 */
public class ContextMenuDialogFragment extends DialogFragment {
    private static final String ITEMS = "items";
    private OnMenuItemClickListener listener;

    public static ContextMenuDialogFragment newInstance(String... items) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray(ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMenuItemClickListener) {
            listener = (OnMenuItemClickListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = getArguments() == null ? new String[0] : getArguments().getStringArray(ITEMS);
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onMenuItemClick(view, position);
                }
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(list).create();
    }
}
