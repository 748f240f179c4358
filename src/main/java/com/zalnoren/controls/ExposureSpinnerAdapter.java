package com.zalnoren.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Wraps a spinner adapter so that row 0 is the prompt, which has no item, and row n is row n - 1
 * of the wrapped adapter. The prompt shows only in the closed spinner, not in its drop-down.
 */
public class ExposureSpinnerAdapter extends BaseAdapter {
    private final SpinnerAdapter adapter;
    private final int promptLayout;
    private final String prompt;
    private final LayoutInflater inflater;
    private final Context context;

    /**
     * The prompt layout is a single TextView.
     */
    public ExposureSpinnerAdapter(SpinnerAdapter adapter, int promptLayout, String prompt, Context context) {
        this.adapter = adapter;
        this.promptLayout = promptLayout;
        this.prompt = prompt;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One more than the wrapped adapter for the prompt; an empty wrapped adapter gives 1.
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // -1 for the prompt row, which has no item.
        return position == 0 ? -1 : adapter.getItemId(position - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The cast holds only while the prompt layout's root is a TextView.
            TextView textView = (TextView) inflater.inflate(promptLayout, parent, false);
            textView.setText(prompt);
            return textView;
        }
        // Views are not recycled, since the prompt row and the wrapped rows differ.
        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // A blank view, so the prompt row shows nothing in the drop-down.
            return new View(context);
        }
        // Null rather than convertView, so the prompt's blank view is never handed to the wrapped
        // adapter.
        return adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        // The prompt row cannot be picked from the drop-down.
        return position != 0;
    }
}
