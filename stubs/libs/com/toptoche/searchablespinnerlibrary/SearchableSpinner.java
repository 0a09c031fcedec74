package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;

/**
 * Stand-in for the SearchableSpinner library, which no registry serves. A Spinner whose click
 * opens a dialog listing its adapter's items under a search field; typing narrows the list and
 * picking an item selects it in the spinner (so OnItemSelectedListener fires as usual).
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        final ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(String.valueOf(adapter.getItem(i)));
        }
        final ArrayList<Integer> shown = new ArrayList<>();
        final ArrayList<String> shownLabels = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, shownLabels);

        EditText search = new EditText(getContext());
        search.setHint("Search");
        search.setSingleLine();
        ListView list = new ListView(getContext());
        list.setAdapter(listAdapter);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(content)
                .setNegativeButton("Close", null)
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(shown.get(position));
                dialog.dismiss();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(labels, s.toString(), shown, shownLabels);
                listAdapter.notifyDataSetChanged();
            }
        });
        filter(labels, "", shown, shownLabels);
        dialog.show();
        return true;
    }

    private static void filter(ArrayList<String> labels, String query, ArrayList<Integer> shown,
                               ArrayList<String> shownLabels) {
        shown.clear();
        shownLabels.clear();
        String q = query.trim().toLowerCase();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).toLowerCase().contains(q)) {
                shown.add(i);
                shownLabels.add(labels.get(i));
            }
        }
    }
}
