// Stand-in for the Tencent IM SDK (com.tencent.imsdk): profiles of the users the in-process IM knows. As a real
// IM service has them from the backend that issued the accounts, it asks the backend (its im_profiles endpoint at
// the `buildingmaterials.server` address) for each account's nickname, and keeps the answers.
package com.tencent.imsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, String> nickNames = new ConcurrentHashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The nickname last heard for this account, or null. */
    public String nickName(String user) {
        return nickNames.get(user);
    }

    /** Asks the backend on a thread of its own; the answer comes on the main Looper. */
    public void getUsersProfile(final List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        // forceUpdate is ignored and the backend is always asked; in the SDK, false lets cached
        // profiles answer without a server trip.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TIMUserProfile> profiles = new ArrayList<>();
                String error = "user not found";
                try {
                    JSONArray data = ask(users);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject p = data.getJSONObject(i);
                        nickNames.put(p.getString("imAccid"), p.getString("nickName"));
                        profiles.add(new TIMUserProfile(p.getString("imAccid"), p.getString("nickName")));
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final String desc = error;
                TIMManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (profiles.isEmpty()) {
                            cb.onError(6011, desc);
                        } else {
                            cb.onSuccess(profiles);
                        }
                    }
                });
            }
        }).start();
    }

    private static JSONArray ask(List<String> users) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("buildingmaterials.server", "http://127.0.0.1:8090/") + "im_profiles").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("imAccids=" + URLEncoder.encode(String.join(",", users), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        }
    }
}
