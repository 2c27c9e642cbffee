/*
 * Lets the user type a nickname and returns it to the calling activity as the "name" extra with
 * RESULT_OK. initView installs an input filter that rejects any inserted text containing
 * characters from a set of emoji and symbol ranges. The save button refuses an empty name.
 */
package com.example.atm.buildingmaterials.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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

public class NicknameActivity extends AbstractActivity implements View.OnClickListener {

    EditText edit_name;
    TextView text_save;
    ImageView image_back;

    /**
     * Started for a result, so the intent set on save reaches the caller's onActivityResult with
     * request code 0.
     */
    public static void openActivity(Activity mActivity) {
        Intent open = new Intent(mActivity, NicknameActivity.class);
        mActivity.startActivityForResult(open, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
    }

    @Override
    protected void initView() {
        initStarbar();
        edit_name = (EditText) findViewById(R.id.edit_name);
        text_save = (TextView) findViewById(R.id.text_save);
        image_back = (ImageView) findViewById(R.id.image_back);// 限制输入表情文字的那段代码
        InputFilter emojiFilter = new InputFilter() {
            // Matches surrogate pairs covering the supplementary code points U+1F000 to U+1F7FF,
            // plus the BMP block U+2600 to U+27FF. The case flags change nothing for these
            // characters.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" drops the whole inserted chunk, not just the matching characters,
                // so pasting "ab" followed by an emoji inserts nothing. Returning null accepts the
                // source unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's entire filter array, so any length limit declared on
        // this EditText in the layout no longer applies.
        edit_name.setFilters(new InputFilter[]{emojiFilter});
    }

    //判断是否表情
    public static boolean getIsSp(char codePoint) {
        return Character.getType(codePoint) > 10;
    }


    @Override
    public void onClick(View v) {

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
            public void onClick(View v) {
                // The text is not trimmed, so a name made only of spaces passes the empty check
                // and is returned as is.
                String name = edit_name.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.toast("昵称不能为空");
                    return;
                }
                Intent intent = new Intent();

                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
