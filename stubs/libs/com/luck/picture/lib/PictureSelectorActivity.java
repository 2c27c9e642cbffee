// Stand-in for PictureSelector 2.x's picker screen (com.luck.picture.lib), built in code: a grid of the pictures
// and videos in PictureSelector's folder; a tap picks (single mode) or checks (multiple mode) one, "完成" answers
// with the checked ones in the order they were checked, compressed to JPEG copies in the cache when asked.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PictureSelectorActivity extends Activity {
    private final ArrayList<LocalMedia> medias = new ArrayList<>();
    private final ArrayList<String> checked = new ArrayList<>();
    private int maxSelectNum;
    private TextView doneView;
    private BaseAdapter adapter;

    static File mediaDir(Context context) {
        File external = context.getExternalFilesDir(null);
        String dir = external == null ? context.getFilesDir().getPath() : external.getPath();
        return new File(System.getProperty("buildingmaterials.media", dir));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mimeType = getIntent().getIntExtra("mimeType", PictureMimeType.ofAll());
        final boolean single = getIntent().getIntExtra("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 9);
        final int minSelectNum = Math.max(1, getIntent().getIntExtra("minSelectNum", 1));
        if (getIntent().getStringArrayListExtra("selectionMedia") != null) {
            checked.addAll(getIntent().getStringArrayListExtra("selectionMedia"));
        }
        // Lists one folder's files sorted by path, where the library queries the device's media
        // store; subfolders and files of other kinds are left out.
        File[] files = mediaDir(this).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String type = PictureMimeType.fileToType(file.getName());
                if (type != null && (mimeType == PictureMimeType.ofAll() || PictureMimeType.pictureToVideo(type) == mimeType)) {
                    medias.add(new LocalMedia(file.getPath(), type));
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF393A3E);
        root.addView(bar);
        TextView cancel = barText(bar, "取消", 0);
        cancel.setOnClickListener(v -> finish());
        barText(bar, mimeType == PictureMimeType.ofVideo() ? "选择视频" : "选择图片", 1);
        doneView = barText(bar, "完成", 0);
        doneView.setOnClickListener(v -> {
            if (checked.size() < minSelectNum) {
                Toast.makeText(this, "最少选择" + minSelectNum + "个", Toast.LENGTH_SHORT).show();
            } else {
                finishWithResult();
            }
        });
        doneView.setVisibility(single ? View.GONE : View.VISIBLE);
        final int span = getIntent().getIntExtra("imageSpanCount", 4);
        final int cellSize = getResources().getDisplayMetrics().widthPixels / span;
        GridView grid = new GridView(this);
        grid.setNumColumns(span);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object getItem(int position) {
                return medias.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LocalMedia media = medias.get(position);
                FrameLayout cell = new FrameLayout(PictureSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                Glide.with(PictureSelectorActivity.this).load(new File(media.getPath())).into(image);
                cell.addView(image);
                int order = checked.indexOf(media.getPath());
                TextView mark = new TextView(PictureSelectorActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setPadding(12, 4, 12, 4);
                mark.setBackgroundColor(order >= 0 ? 0xFF00C853 : 0x66000000);
                mark.setText(order >= 0 ? String.valueOf(order + 1) : PictureMimeType.pictureToVideo(media.getPictureType()) == PictureMimeType.ofVideo() ? "视频" : " ");
                cell.addView(mark, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = medias.get(position).getPath();
            if (single) {
                checked.clear();
                checked.add(path);
                finishWithResult();
            } else if (checked.contains(path)) {
                checked.remove(path);
            } else if (checked.size() >= maxSelectNum) {
                Toast.makeText(this, "你最多可以选择" + maxSelectNum + "个", Toast.LENGTH_SHORT).show();
            } else {
                checked.add(path);
            }
            adapter.notifyDataSetChanged();
            doneView.setText("完成(" + checked.size() + "/" + maxSelectNum + ")");
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        doneView.setText("完成(" + checked.size() + "/" + maxSelectNum + ")");
    }

    private TextView barText(LinearLayout bar, String text, float weight) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 30, 30, 30);
        bar.addView(view, new LinearLayout.LayoutParams(weight == 0 ? -2 : 0, -2, weight));
        return view;
    }

    private void finishWithResult() {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : checked) {
            LocalMedia media = new LocalMedia(path, PictureMimeType.fileToType(path));
            if (getIntent().getBooleanExtra("compress", false)) {
                media.setCompressPath(PictureMimeType.pictureToVideo(media.getPictureType()) == PictureMimeType.ofVideo() ? path : compress(path));
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /** A JPEG copy at most 1280 pixels on its long side; a file under minimumCompressSize kB stays as it is. */
    private String compress(String path) {
        // Shrinks by power-of-two sampling and re-encodes at JPEG quality 80, where the library
        // compresses with Luban.
        File file = new File(path);
        if (file.length() <= getIntent().getIntExtra("minimumCompressSize", 100) * 1024L) return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File out = new File(getCacheDir(), "compress_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
