/*
 * Asks the user to install a new app version using the arguments given to the fragment. The update
 * button queues the apk url with the system DownloadManager and shows a toast; a forced update
 * hides the later button, makes the dialog non-cancellable and keeps it open after the download is
 * queued.
 */
package com.example.atm.buildingmaterials.CustomView;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;

/**
 * App update dialog. Arguments: "isforcedUpgrade", "url" (the apk) and "message" (what is new).
 * "立即更新" hands the url to the DownloadManager; "以后再说" is there, and the dialog can be
 * cancelled, only when the update is not forced.
 */
public class DialogDownload extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dlg_download, container, false);
        Bundle arguments = getArguments();
        // getArguments() must not be null; a missing boolean reads as false, so the update is then
        // optional.
        final boolean isforcedUpgrade = arguments.getBoolean("isforcedUpgrade");
        final String url = arguments.getString("url");
        ((TextView) view.findViewById(R.id.text_message)).setText(arguments.getString("message"));
        // Blocks back-press and outside-tap dismissal for a forced update, and allows both
        // otherwise.
        setCancelable(!isforcedUpgrade);
        View button_later = view.findViewById(R.id.button_later);
        button_later.setVisibility(isforcedUpgrade ? View.GONE : View.VISIBLE);
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.button_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setTitle(getString(R.string.app_name));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file lands as "update.apk" in the app's own external Downloads folder, and
                // the notification stays after the download completes.
                request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, "update.apk");
                ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                ToastUtils.toast("正在下载新版本");
                // For a forced update the dialog stays open after the download is queued, so the
                // user stays on it.
                if (!isforcedUpgrade) {
                    dismiss();
                }
            }
        });
        return view;
    }
}
