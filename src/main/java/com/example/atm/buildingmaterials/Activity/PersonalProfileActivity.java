/*
 * Lets the user edit a name and returns it to the calling activity under the extra "text" with
 * RESULT_OK. An input filter drops any insertion containing characters in the listed emoji and
 * symbol ranges. A text watcher keeps a counter label such as "5/20" up to date. The save button
 * rejects empty text or text longer than MAX_NUM before it sets the result and closes the screen.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalProfileActivity extends AbstractActivity {
    /**
     * Used both as the counter's denominator and as the save limit. Typing past it is not blocked;
     * only saving is refused.
     */
    private static final int MAX_NUM = 20;
    TextView text;
    EditText edit_name;
    ImageView image_back;
    TextView text_save;

    public static void openActivity(Activity activity) {
        // The result reaches the caller's onActivityResult under request code 12.
        activity.startActivityForResult(new Intent(activity, PersonalProfileActivity.class), 12);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
    }

    @Override
    protected void initView() {
        initStarbar();
        text = findViewById(R.id.text);
        edit_name = findViewById(R.id.edit_name);
        text_save = findViewById(R.id.text_save);
        image_back = findViewById(R.id.image_back);
        InputFilter emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // The whole source is searched, not just start..end. On a match, returning ""
                // discards the entire insertion; returning null keeps it unchanged.
                if (emojiMatcher.find()) {
                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";
                }
                return null;
            }
        };
        edit_name.setFilters(new InputFilter[]{emojiFilter});
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts UTF-16 chars in the field, so "ab" gives "2/20".
                String s = String.valueOf(edit_name.getText().length()) + "/" + MAX_NUM;
                text.setText(s);
            }
        });
    }

    @Override
    protected void addEventListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = edit_name.getText().toString();
                // toString never yields null, so this catches only "". Whitespace-only text passes
                // this check.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.toast("内容不能为空哦");
                } else if (s.length() > MAX_NUM) {
                    ToastUtils.toast("字数不能超过" + MAX_NUM + "哦");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("text", s);
                    // The caller reads the name from the "text" extra.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
