/*
 * Collects a new-house decoration booking and posts it to the server. initView builds a tag list
 * of house types, and the position of the tapped tag becomes houseType. The address dialog and the
 * time picker fill the province, city, area, address and start-time fields through callbacks.
 * onClick checks each required value in a fixed order before the POST. A successful reply closes
 * the screen.
 */
package com.example.atm.buildingmaterials.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.atm.buildingmaterials.CustomView.ArrdesDialog;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.networking.callback.StringDialogCallback;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.StringUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.wxapi.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Acts as the click listener for the submit button, back icon, time and address views, and as the
 * address dialog's listener through getAddres.
 */
public class BridalChamberDecoratesActivity  extends AbstractActivity implements View.OnClickListener, ArrdesDialog.onGetAddres {
    EditText edit_hx;
    EditText edit_name;
    EditText edit_phone;
    Button button;
    private ImageView image_back;
    private TextView text_time;
    private TextView text_addres;
    /**
     * Starts the screen with a plain Intent carrying no extras, so the form opens with no field
     * values set.
     */
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, BridalChamberDecoratesActivity.class));
    }
    /**
     * House-type labels shown as tags; the position of the chosen label, not its text, is what
     * gets posted as houseType, so reordering this array changes the posted values.
     */
    private String []mVals={
            "loft","一室一厅","二室一厅","二室二厅","三室一厅","三室二厅","四室以上","其他"
    };
    private TagFlowLayout id_flowlayout;
    /**
     * Only sets the layout here; view lookups and listeners are done in the initView and
     * addEventListener overrides.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridal_chamber_decorates);

    }

    /**
     * Binds the views, builds the house-type tags with the first one preselected, and installs the
     * emoji filter on the area field.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .navigationBarColor(R.color.white).
                init();
        edit_hx=findViewById(R.id.edit_hx);
        edit_name=findViewById(R.id.edit_name);
        edit_phone=findViewById(R.id.edit_phone);
        button=findViewById(R.id.button);
        image_back=findViewById(R.id.image_back);
        text_time=findViewById(R.id.text_time);
        text_addres=findViewById(R.id.text_addres);
        text_addres.setOnClickListener(this);
        image_back.setOnClickListener(this);
        text_time.setOnClickListener(this);
        id_flowlayout=findViewById(R.id.id_flowlayout);
        // Held in a final local so the anonymous adapter below can inflate each tag with it.
        final LayoutInflater mInflater = LayoutInflater.from(this);
       TagAdapter<String>  tagAdapter=new TagAdapter<String>(mVals){

           @Override

           public View getView(FlowLayout parent, int position, String text) {

               // Inflates without attaching to the parent, so the flow layout can add the returned
               // view itself.
               TextView tv = (TextView) mInflater.inflate(R.layout.tvtwothree,

                       id_flowlayout, false);

               tv.setText(text);

               return tv;

           }

       };
       id_flowlayout.setAdapter(tagAdapter);
       // Records both the tapped position and its label, then marks that tag as selected;
       // returning true reports the tap as handled.
       id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
           @Override
           public boolean onTagClick(View view, int position, FlowLayout parent) {
            index=position;
            wirkname=mVals[position];
            id_flowlayout.getAdapter().setSelectedList(position);
               return true;
           }
       });
        // Preselecting position 0 matches index's initial value of 0, so a user who never taps a
        // tag submits houseType 0 ("loft").
        wirkname=mVals[0];
        tagAdapter.setSelectedList(0);
        EditTextView();
    }
    @Override
    protected void addEventListener() {
        button.setOnClickListener(this);
    }

    /**
     * Rejects emoji and symbol input in the house-area field with a toast.
     */
    private void EditTextView(){
        InputFilter inputFilter = new InputFilter() {

            // Matches surrogate-pair code units in the listed high/low ranges plus the BMP block
            // from U+2600 to U+27FF.
            Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE
                            | Pattern.CASE_INSENSITIVE);

            @Override

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);

                // Any match anywhere in the inserted text drops the whole insertion, not just the
                // matching character; pasting "80㎡" together with an emoji inserts nothing.
                if (emojiMatcher.find()) {

                    ToastUtil.toastShortMessage("禁止输入非法字符");
                    return "";

                }

                // Returning null tells the framework to accept the inserted text unchanged.
                return null;

            }

        };

      // setFilters replaces the field's existing filters, so any input filter declared in the
      // layout no longer applies to edit_hx.
      edit_hx.setFilters(new InputFilter[]{inputFilter});

    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.button:
               //装修","提交预约单
               String xmj=edit_hx.getText().toString();
               String name=edit_name.getText().toString();
               String ph=edit_phone.getText().toString();
               // Checks run in this order and stop at the first failure, so with both name and
               // phone empty only the contact-name toast appears.
               if (TextUtils.isEmpty(xmj)){
                   ToastUtils.toast("请选择户型面积");
                   return;
               }
               if (TextUtils.isEmpty(name)){
                   ToastUtils.toast("请选择联系人");
                   return;
               }
               if (TextUtils.isEmpty(ph)){
                   ToastUtils.toast("请选择联系电话");
                   return;
               }
               // province stays null until getAddres has run, and TextUtils.isEmpty treats null as
               // empty, so an address must be picked first.
               if (TextUtils.isEmpty(province)){
                   ToastUtils.toast("请选择地理位置");
                   return;
               }
               if (TextUtils.isEmpty(mtime)){
                   ToastUtils.toast("请选择开工时间");
                   return;
               }
               // The phone format is checked only after every required field is present.
               if (!StringUtils.isTelPhoneNumber(ph)){
                   ToastUtils.toast("请输入正确号码");
                   return;
                   }
               // Posts the selected tag position, the typed area, name and phone, the address
               // parts from getAddres and the picked start time.
               OkGo.<String>post(Contains.doSaveNewHouseDecoration)
                       .tag(mContext)
                       .params("houseType", index)
                       .params("houseArea", xmj)
                       .params("contacts", name)
                       .params("contactPhone", ph)
                       .params("province", province)
                       .params("city", city)
                       .params("area", area)
                       .params("startDate", mtime)
                       .params("constructionAddress", constructionAddress)
                       .execute(new StringDialogCallback(BridalChamberDecoratesActivity.this) {
                           @Override
                           public void onSuccess(String result, String msg, Response<String> response) {
                               // Closes the form only on success; nothing in this callback resets
                               // the fields.
                               finish();
                           }
                       });
               break;
           case R.id.image_back:
               finish();
               break;
           case R.id.text_time:
               // The picker's allowed range runs from now to one year later, both formatted as
               // "yyyy-MM-dd HH:mm"; for example, a range starting at 2020-03-05 09:30 ends at
               // 2021-03-05 09:30.
               SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
               Date date = new Date(System.currentTimeMillis());
               Log.e("当前时间==》",format.format(date));
               Calendar endCalendar = Calendar.getInstance();
               endCalendar.setTime(date);
               endCalendar.add(Calendar.YEAR, 1);
               TimeSelector timeSelector=new TimeSelector(BridalChamberDecoratesActivity.this, new TimeSelector.ResultHandler() {
                   @Override
                   public void handle(String showTime) {
                       text_time.setText(showTime);
                       // The picked string is stored in mtime exactly as shown, and the same text
                       // is sent as startDate.
                       mtime=showTime;
                   }
               }, format.format(date), format.format(endCalendar.getTime()));
               timeSelector.show();
               break;
           case R.id.text_addres:
               // A new dialog is created on each tap; the chosen address comes back through
               // getAddres on this activity.
               ArrdesDialog arrdesDialog=new ArrdesDialog();
               arrdesDialog.show(getSupportFragmentManager(),"city");
               arrdesDialog.setOnclick(this);
               break;
       }
    }
    /**
     * Start time from the picker; null until a time is chosen.
     */
    String mtime;
    String wirkname;
    /**
     * Position of the selected house-type tag, sent as houseType.
     */
    int index=0;
    String area;
    String city;
    String province;
    String constructionAddress;
    /**
     * Stores the address parts for submission and shows the full address; the three extra values
     * are ignored.
     */
    @Override
    public void getAddres(String address, String province, String city, String area, String constructionAddress, String extra1, String extra2, String extra3) {
        text_addres.setText(address);
        this.province=province;
        this.city=city;
        this.area=area;
        this.constructionAddress=constructionAddress;
    }

}
