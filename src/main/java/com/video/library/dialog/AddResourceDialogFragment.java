/*
 * Takes a resource address and an optional name, and on confirm posts them as one DataSources
 * event on the RxBus. The address is checked first: it must be non-empty and start with "http". It
 * is also logged as an analytics event. Each time the dialog is shown, the address field is
 * cleared. After a short delay the name field gets focus and the keyboard. After a further delay,
 * a clipboard text that starts with "http" is put into the address field.
 */
package com.video.library.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hwangjr.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.video.library.R;
import com.video.library.db.DataSources;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog that takes a resource address; a valid entry is posted on RxBus as a DataSources built
 * from the address and the typed name (or else its host), and the dialog stays open afterwards.
 */
public class AddResourceDialogFragment extends DialogFragment {

    /**
     * These views are found in onCreateView and stay null until then, which is why show() checks
     * value before clearing it.
     */
    private TextView cancel,confirm,error_txt;
    private EditText value,name;

    /**
     * Goes through the default RxBus instance, so any subscriber registered for DataSources
     * receives the new source.
     */
    private void postSource(DataSources dataSources) {
        RxBus.get().post(dataSources);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the dialog is created without a title bar and with
        // R.style.Dialog.
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    private View view;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the layout root's own size settings are not applied; the
        // width is set in onStart instead.
        view = View.inflate(getContext(), R.layout.add_resource_layout, null);

        name = view.findViewById(R.id.name);

        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);
        error_txt = view.findViewById(R.id.error_txt);
        value = view.findViewById(R.id.value);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = value.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(getContext().getApplicationContext(), "请输入资源地址", Toast.LENGTH_SHORT).show();
                } else if (!address.startsWith("http")) {
                    Toast.makeText(getContext().getApplicationContext(), "资源地址需以http开头", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String,String> map = new HashMap<>();
                    map.put("url",address);
                    // Logs an analytics event with the full address before the source is posted.
                    MobclickAgent.onEvent(getContext(),"yuan",map);
                    // An empty name falls back to the host, which may be null when the text is not
                    // a parseable absolute URI; that null goes into DataSources unchanged.
                    Uri url = Uri.parse(address);
                    String typedName = name.getText().toString().trim();
                    postSource(new DataSources(address,TextUtils.isEmpty(typedName) ? url.getHost() : typedName));
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by this point in onStart, so it can be widened to full screen
        // width here.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show(final FragmentManager manager, String tag) {
        super.show(manager, tag);
        if (value != null) {
            value.setText("");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoft();
            }
        }, 300);
    }

    @Override
    public int show(final FragmentTransaction transaction, String tag) {

        if (value != null) {
            value.setText("");
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoft();
            }
        }, 300);
        return super.show(transaction, tag);
    }

    /**
     * Works in two 300 ms stages: focus and keyboard first, then clipboard prefill. The inner step
     * checks isAdded again because the dialog can close between stages.
     */
    private void showSoft() {
        // The dialog may have been closed during the delay; then there is nothing to focus.
        if (!isAdded()) {
            return;
        }
        name.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(name, 0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the clipboard read when the fragment is no longer attached, since
                // getContext would then have no context to use.
                String clip = isAdded() ? getClipboardContent() : "";
                if (!TextUtils.isEmpty(clip) && clip.startsWith("http")) {
                    if (value != null) {
                        value.setText(clip);
                    }
                }
            }
        }, 300);
    }

    /**
     * Reads only the first clip item. Returns an empty string, never null, when there is no clip,
     * no items, a null item, or an item with no text.
     */
    private String getClipboardContent() {

        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            ClipData.Item item = data.getItemAt(0);
            if (item != null) {
                if (item.getText() != null) {
                    return item.getText().toString();
                } else {
                    return "";
                }

            } else {
                return "";
            }
        }
        return "";
    }

}
