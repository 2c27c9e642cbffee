/*
 * Builds the list of worker types from JSON saved in shared preferences, shows it with
 * DialogAdapter, and on a tap closes the dialog and passes the picked type's name, the checkbox
 * state and its id to the listener. Each JSON object becomes a User whose dec holds the name and
 * whose code holds the id, since DialogAdapter displays dec. The listener must be set before a row
 * is tapped.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.DialogAdapter;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker-type picker over the "worker_type" JSON array ({"id","name"}) that initParam stores. A
 * pick hands the name, whether only certified workers are wanted, and the id to the listener.
 */
public class WorkersWorkDialog extends DialogFragment {

    public interface worklistlistion {
        void getWorkName(String name, boolean flag, String code);
    }

    private worklistlistion listener;

    public void setworklistlistion(worklistlistion listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_workers_work, container, false);
        final CheckBox checkbox = view.findViewById(R.id.checkbox);
        final List<User> list = new ArrayList<>();
        try {
            // If the stored text can't be parsed, or an entry isn't an object, the exception is
            // only printed. The list keeps the entries read before the failure, none if parsing
            // itself failed, and the dialog still opens.
            JSONArray array = new JSONArray((String) SharedPreferencesUtils.get(getContext(), "worker_type", ""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                User user = new User();
                // optString gives an empty string for a missing key, so an entry without id or
                // name still gets a row.
                user.setCode(object.optString("id"));
                user.setDec(object.optString("name"));
                list.add(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView lv_content = view.findViewById(R.id.lv_content);
        lv_content.setAdapter(new DialogAdapter(list, getContext()));
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The checkbox is read at tap time, so the listener gets its state at the moment
                // the row is picked.
                listener.getWorkName(list.get(position).getDec(), checkbox.isChecked(), list.get(position).getCode());
            }
        });
        return view;
    }
}
