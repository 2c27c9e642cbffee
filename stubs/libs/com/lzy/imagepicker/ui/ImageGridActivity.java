// Stand-in for lzy ImagePicker's ImageGridActivity (com.lzy.imagepicker.ui), built in code: a grid of the pictures
// in a folder (setting "buildingmaterials.media", by default the app's external files folder; with
// EXTRAS_TAKE_PICKERS it stands in for the camera too). In multi mode pictures are checked up to the select limit
// and "完成" answers with them; in single mode a tap answers with that picture, cut first when crop is on.
package com.lzy.imagepicker.ui;

import android.app.Activity;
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

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker imagePicker;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        File external = getExternalFilesDir(null);
        File[] files = new File(System.getProperty("buildingmaterials.media",
                external == null ? getFilesDir().getPath() : external.getPath())).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) {
                    ImageItem item = new ImageItem();
                    item.name = file.getName();
                    item.path = file.getPath();
                    images.add(item);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xFF393A3E);
        root.addView(bar);
        barText(bar, "返回", 0).setOnClickListener(v -> finish());
        barText(bar, "图片", 1);
        doneView = barText(bar, "完成", 0);
        doneView.setVisibility(imagePicker.multiMode ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(v -> {
            if (selected.isEmpty()) {
                Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            } else {
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
                finish();
            }
        });
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = new FrameLayout(ImageGridActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView image = new ImageView(ImageGridActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, images.get(position).path, image, cellSize, cellSize);
                cell.addView(image);
                if (imagePicker.multiMode) {
                    TextView mark = new TextView(ImageGridActivity.this);
                    mark.setTextColor(Color.WHITE);
                    mark.setPadding(12, 4, 12, 4);
                    boolean checked = selected.contains(images.get(position));
                    mark.setBackgroundColor(checked ? 0xFF00C853 : 0x66000000);
                    mark.setText(checked ? "✓" : " ");
                    cell.addView(mark, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                }
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = images.get(position);
            if (!imagePicker.multiMode) {
                if (imagePicker.crop) {
                    ImageItem cut = new ImageItem();
                    cut.name = item.name;
                    cut.path = crop(item.path);
                    item = cut;
                }
                selected.clear();
                selected.add(item);
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
                finish();
                return;
            }
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (selected.size() >= imagePicker.selectLimit) {
                Toast.makeText(this, "最多选择" + imagePicker.selectLimit + "张图片", Toast.LENGTH_SHORT).show();
            } else {
                selected.add(item);
            }
            adapter.notifyDataSetChanged();
            doneView.setText("完成(" + selected.size() + "/" + imagePicker.selectLimit + ")");
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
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

    /** Cuts the middle of the picture to the focus box's proportions, scales it to outPutX by outPutY and saves it as a JPEG in the cache. */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) return path;
        float ratio = (float) imagePicker.focusWidth / imagePicker.focusHeight;
        int width = Math.max(1, Math.min(source.getWidth(), (int) (source.getHeight() * ratio)));
        int height = Math.max(1, Math.min(source.getHeight(), (int) (width / ratio)));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Bitmap out = Bitmap.createScaledBitmap(cut, imagePicker.outPutX, imagePicker.outPutY, true);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return file.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
