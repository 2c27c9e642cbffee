/*
 * Shows one product's detail screen. On creation it posts the product id from the launching intent
 * to the detail endpoint, fills a picture banner with name, price and sales, and sets up two
 * tabbed fragments that receive the product description and id. The raw sku JSON from that reply
 * drives a bottom popup for choosing a spec and quantity, from which the user adds to the cart or
 * creates an order and moves to the order screen. A chained store request supplies the phone
 * number that a customer service popup can dial, and that popup can also query the store's chat
 * account. Spec, quantity and price are kept in string fields between popup openings, so each new
 * popup restores the last selection.
 */
package com.example.atm.buildingmaterials.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.atm.buildingmaterials.Activity.ShoppingCartActivityNew;
import com.example.atm.buildingmaterials.R;
import com.example.atm.buildingmaterials.adapter.MyViewPagerAdapter2;
import com.example.atm.buildingmaterials.model.User;
import com.example.atm.buildingmaterials.utils.Contains;
import com.example.atm.buildingmaterials.utils.GlideImageLoader;
import com.example.atm.buildingmaterials.utils.SharedPreferencesUtils;
import com.example.atm.buildingmaterials.view.abstractactivity.AbstractActivity;
import com.example.atm.buildingmaterials.view.fragment3.GraphicDetailsFragment;
import com.example.atm.buildingmaterials.view.fragment3.ProductReviewsFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ren.qinc.numberbutton.NumberButton;

/**
 * The activity is its own click listener, so one switch in onClick handles the bottom-bar buttons
 * and the spec label.
 */
public class CommodityDetailActivity extends AbstractActivity implements View.OnClickListener {
    private Banner mBanner;
    /**
     * Full banner image URLs, each the Contains.image prefix joined with a picUrl from the detail
     * reply; info() appends to it.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    private ImageView image,image_add,image_jian;
    private TextView name,price,choose,sales,text_size;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PopupWindow popupWindow;
    private TagFlowLayout mFlowLayout;
    /**
     * One User per sku entry, used only to hold sku id, price and name; rebuilt each time the spec
     * popup opens and indexed in step with mVals.
     */
    ArrayList<User> list = new ArrayList<>();

    private List<Fragment> fragmentList = new ArrayList<>();
    GraphicDetailsFragment graphicDetailsFragment = new GraphicDetailsFragment();
    ProductReviewsFragment productReviewsFragment = new ProductReviewsFragment();
    NumberButton numberButton;
    /**
     * Order payload built by buy() and reused as the array extra handed to the order screen.
     */
    JSONArray array = new JSONArray();
    /**
     * Tag labels shown in the spec flow layout; starts empty and is replaced only when the sku
     * text carries named specs.
     */
    private String[] mVals = new String[0];
    /**
     * Selection state kept across popup openings as strings, with "" meaning not yet set:
     * format_position is the chosen tag index, number_count the last quantity, commodity_price and
     * commodity_id the chosen sku's price and id.
     */
    String productId,format_position = "",number_count = "",commodity_price = "",commodity_id="",userId = "";
    PopupWindow popWindow;
    /**
     * sku is the raw JSON array text from the detail reply and stays null until that reply
     * arrives; storeId comes from the same reply, storePhone from the store reply, imAccid from
     * the chat account query.
     */
    String imAccid,sku,storeId,storePhone;
    /**
     * max is the popup's own plus/minus counter, reset to 1 on dismiss and on tag choice; money is
     * the unit price it multiplies.
     */
    int max =1;
    double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        // initView must run first so the text views exist before info()'s asynchronous reply
        // writes into them.
        initView();
        info();
    }

    @Override
    protected void initView() {
        // Product id passed by the caller; it is the only parameter of the detail request.
        productId = getIntent().getStringExtra("productId");
        // Back is wired directly, so it works without the login check in onClick.
        findViewById(R.id.detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBanner = (Banner)findViewById(R.id.mBanner);
        name = (TextView)findViewById(R.id.tv_name);
        price = (TextView)findViewById(R.id.tv_price);
        choose = (TextView)findViewById(R.id.tv_choose);
        sales = (TextView)findViewById(R.id.tv_sales);
        // These views route to onClick; tv_choose is attached separately in addEventListener.
        findViewById(R.id.ll_buy).setOnClickListener(this);
        findViewById(R.id.ll_add_cart).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);
        findViewById(R.id.tv_collection).setOnClickListener(this);
        findViewById(R.id.tv_shopping_cart).setOnClickListener(this);
        findViewById(R.id.tv_service).setOnClickListener(this);

    }

    @Override
    protected void addEventListener() {
        // The spec label opens the popup in selection mode (type 1) through onClick, after the
        // same login check.
        choose.setOnClickListener(this);
    }

    private void info(){
        // Posts productId to the detail endpoint, tagged with this activity. The UI is built only
        // when the reply's code is "0", and a JSONException at any step leaves the rest of the
        // screen unfilled.
        OkGo.<String>post(Contains.commodity_info)
                .tag(this)
                .params("productId",productId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> res) {
                        Log.e("商品详情",res.body().toString());
                        try {
                            JSONObject object = new JSONObject(res.body().toString());
                            String code = object.optString("code");
                            if (code.equals("0")){
                                String data = object.optString("data");
                                JSONObject object1 = new JSONObject(data);
                                String productPicVos = object1.optString("productPicVos");
                                String productName = object1.optString("productName");
                                String productPrice = object1.optString("productPrice");
                                String productDesc = object1.optString("productDesc");
                                String productId = object1.optString("productId");
                                // The raw sku text is kept as a field; showPopupWindow parses it
                                // later and will not open while it is still null.
                                sku = object1.optString("sku");
                                String productTotalSales = object1.optString("productTotalSales");
                                storeId = object1.optString("storeId");
                                // The store request starts from inside this reply because storeId
                                // is known only now.
                                loadStoreInfo(storeId);
                                // This local array shadows the field of the same name and holds
                                // the picture objects. For example, picUrl "p/1.jpg" becomes the
                                // Contains.image prefix followed by "p/1.jpg".
                                JSONArray array = new JSONArray(productPicVos);
                                for (int i = 0;i<array.length();i++){
                                    String picUrl = array.getJSONObject(i).optString("picUrl");
                                    arrayList.add(Contains.image+picUrl);
                                }
                                mBanner.setBannerStyle(1);
                                mBanner.setImageLoader(new GlideImageLoader());
                                mBanner.setImages(arrayList);
                                mBanner.setBannerAnimation(Transformer.Default);
                                mBanner.isAutoPlay(true);
                                // Images rotate automatically every 3000 ms.
                                mBanner.setDelayTime(3000);
                                mBanner.setIndicatorGravity(6);

                                // Banner clicks are accepted but do nothing.
                                mBanner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                    }
                                });

                                //start()在设置完成后最后调用
                                mBanner.start();

                                //图文详情和商品评论fragment
                                fragmentList.add(graphicDetailsFragment);
                                // Both fragments get the same Bundle, so each reads productDesc
                                // and productId from identical arguments; they are set before the
                                // adapter attaches the fragments.
                                fragmentList.add(productReviewsFragment);
                                //向fragment传递参数
                                Bundle bundle = new Bundle();
                                bundle.putString("productDesc",productDesc);
                                bundle.putString("productId",productId);
                                graphicDetailsFragment.setArguments(bundle);
                                productReviewsFragment.setArguments(bundle);
                                // The pager is looked up only here, so tabs and pages exist only
                                // after a successful detail reply.
                                viewPager = (ViewPager) findViewById(R.id.viewpager);
                                viewPager.setAdapter(new MyViewPagerAdapter2(getSupportFragmentManager(),fragmentList));

                                tabLayout = (TabLayout) findViewById(R.id.tablayout);
                                tabLayout.addTab(tabLayout.newTab().setText("图文详情"));
                                tabLayout.addTab(tabLayout.newTab().setText("商品评论"));
                                // setupWithViewPager rebuilds the tabs from the adapter, replacing
                                // the two added above, so the titles are set again by index
                                // afterwards.
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.getTabAt(0).setText("图文详情");
                                tabLayout.getTabAt(1).setText("商品评论");

                                name.setText(productName);
                                // The price is shown as the server's text after a yuan sign, with
                                // no number formatting.
                                price.setText("¥"+productPrice);
                                sales.setText("销量"+productTotalSales);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> res) {
                        // Network failures are only logged and the screen stays empty.
                        Log.e("onError",res.getException().toString());
                    }
                });
    }
    /**
     * Fetches the store phone for the dial dialog; storePhone stays null until this reply arrives
     * with code "0".
     */
    private void loadStoreInfo(String storeId) {

            OkGo.<String>post(Contains.shop_info)
                    .tag(this)
                    .params("storeId", storeId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> res) {
                            try {
                                JSONObject object = new JSONObject(res.body().toString());
                                String code = object.optString("code");
                                if (code.equals("0")){
                                    String data = object.optString("data");
                                    JSONObject object1 = new JSONObject(data);
                                    storePhone = object1.optString("storePhone");
                                    Log.e("storePhone",storePhone+"==>");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Response<String> res) {
                            Log.e("onError", res.getException().toString());
                        }
                    });

    }

    @Override
    public void onClick(View v) {
        // The user id is read again on every click, so logging in elsewhere takes effect without
        // reopening this screen.
        userId =  (String) SharedPreferencesUtils.get(CommodityDetailActivity.this,"userId","");

        // An empty id sends every button handled here to the login screen, including the cart and
        // popup buttons.
        if (userId.equals("")){
            startActivity(new Intent(this,LoginActivity.class));
        }else {
            switch (v.getId()) {
                case R.id.tv_shopping_cart://购物车
                    startActivity(new Intent(CommodityDetailActivity.this,ShoppingCartActivityNew.class));
                    break;
                case R.id.tv_collection://收藏
                    // The collection click passes the login check and then does nothing.
                    break;
                case R.id.tv_service://客服
                    showPopwindow2();
                    break;
                case R.id.ll_add_cart://添加进购物车
                    showPopupWindow(2);
                    break;
                case R.id.ll_buy://立即购买
                    showPopupWindow(3);
                    break;
                case R.id.tv_choose://选择
                    showPopupWindow(1);
                    break;
            }
        }
    }

    /**
     * Reuses the camera popup layout for customer service and relabels its two buttons as phone
     * and chat; the popWindow field is replaced on each call.
     */
    private void showPopwindow2() {


        //加载弹出框的布局
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_camera_pop_menu, null);

        // 声明一个弹出框
               popWindow = new PopupWindow(contentView,
                       RelativeLayout.LayoutParams.MATCH_PARENT,
                       RelativeLayout.LayoutParams.WRAP_CONTENT, true);
               popWindow.setAnimationStyle(R.style.AnimBottom);
               popWindow.setFocusable(true);
               // 不允许在外点击消失
               popWindow.setOutsideTouchable(false);

               Button photoButton = (Button) contentView.findViewById(R.id.btn_camera_pop_camera);
               photoButton.setText("电话");
               Button alumnButton=(Button) contentView.findViewById(R.id.btn_camera_pop_album);
               alumnButton.setText("微聊");
               Button cancelButton=(Button) contentView.findViewById(R.id.btn_camera_pop_cancel);

               // 设置背景颜色变暗
               WindowManager.LayoutParams lp = getWindow().getAttributes();
               // Dimming the whole window to half alpha sets off the popup. The dismiss listener
               // restores alpha 1, so every way out must go through dismiss.
               lp.alpha = 0.5f;
               getWindow().setAttributes(lp);
               // 设置一个监听器用于监听popwindow的消失事件
               popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                   @Override
                   public void onDismiss() {// 界面变亮
                       WindowManager.LayoutParams lp = getWindow().getAttributes();
                       lp.alpha = 1f;
                       getWindow().setAttributes(lp);
                   }
               });


               View.OnClickListener itemsOnClick = new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // One listener serves all three buttons; the switch picks the action, and
                       // the popup is dismissed after it.
                       switch (v.getId()) {
                           case R.id.btn_camera_pop_camera:
                               // The phone button only asks for confirmation here; the call itself
                               // starts from the positive button.
                               AlertDialog.Builder normalDialog = new AlertDialog.Builder(CommodityDetailActivity.this);
                               try {
                                   normalDialog.setMessage("确认拨打" + storePhone);
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                               normalDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {

                                   }
                               });
                               normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       // storePhone is read when the button is pressed, so it
                                       // holds whatever the store request has delivered by then.
                                       callPhone(storePhone);
                                   }
                               });
                               normalDialog.create().show();
                               break;
                           case R.id.btn_camera_pop_album:
                               // Queries the store's chat account with the saved access token and
                               // storeId. On code "0" the data string is stored in imAccid;
                               // otherwise the server's msg is shown as a toast.
                               OkGo.<String>post(Contains.doQueryStoreIm)
                                   .tag(this)
                                   .params("token",(String)SharedPreferencesUtils.get(CommodityDetailActivity.this,"accessToken",""))
                                   .params("storeId",storeId)
                                   .execute(new StringCallback() {
                                       @Override
                                       public void onSuccess(Response<String> res) {
                                           Log.e("店铺im账号",res.body().toString());
                                           try {
                                               JSONObject jsonObject = new JSONObject(res.body().toString());
                                               String code = jsonObject.optString("code");
                                               if (code.equals("0")){
                                                   String data = jsonObject.optString("data");
                                                   imAccid = data ;
                                               }else {
                                                   Toast.makeText(CommodityDetailActivity.this,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                                               }


                                           } catch (JSONException e) {
                                               e.printStackTrace();
                                           }
                                       }

                                       @Override
                                       public void onError(Response<String> res) {
                                           Log.e("onError", res.getException().toString());
                                       }
                                   });

                           case R.id.btn_camera_pop_cancel:

                               break;
                       }
                       // This runs for every button after its case, so the popup closes while the
                       // chat request may still be pending.
                       popWindow.dismiss();
                   }
               };

               //为按钮绑定点击事件
               photoButton.setOnClickListener(itemsOnClick);
               alumnButton.setOnClickListener(itemsOnClick);
               cancelButton.setOnClickListener(itemsOnClick);


               // 显示位置(底部)
               popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
           }

    /**
     * Builds an ACTION_CALL intent for a tel: URI, so phone "123" gives "tel:123". The call starts
     * only if CALL_PHONE is already granted.
     */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);

    // 检查是否获得了权限（Android6.0运行时权限）

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
                // No permission request is made here; the user is only told by toast to enable the
                // permission, and the method returns.
                Toast.makeText(CommodityDetailActivity.this, "没有权限,请到权限管理中开启权限！", Toast.LENGTH_LONG).show();
               return;
        }
        startActivity(intent);

    }

    /**
     * type selects the popup mode: 1 shows the spec and quantity area, 2 shows the confirm button
     * for adding to the cart, and 3 shows it for buying. Nothing opens until the detail reply has
     * set sku.
     */
    private void showPopupWindow(int type) {
        if (sku == null) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.activity_choose_pop_item, null);

        popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        ImageView iv_cancle = (ImageView) contentView.findViewById(R.id.iv_cancle);
         // These views are fields so the listeners below can read them after this method returns;
         // each opening replaces them.
         image = (ImageView) contentView.findViewById(R.id.image);
         image_jian = (ImageView) contentView.findViewById(R.id.image_jian);
         text_size = (TextView) contentView.findViewById(R.id.text_size);
         image_add = (ImageView) contentView.findViewById(R.id.image_add);
         numberButton = (NumberButton)  contentView.findViewById(R.id.number_button);
        // This local price shadows the price field, so popup price updates never touch the main
        // screen's price text.
        TextView price = (TextView) contentView.findViewById(R.id.tv_price);
        Button bt_ok = (Button) contentView.findViewById(R.id.bt_ok);
        LinearLayout ll_all = (LinearLayout) contentView.findViewById(R.id.ll_all);
        if (type ==1){
            ll_all.setVisibility(View.VISIBLE);
        }else if (type ==2){
            bt_ok.setVisibility(View.VISIBLE);
        }else if (type ==3){
            bt_ok.setVisibility(View.VISIBLE);
        }
        // 设置一个监听器用于监听popwindow的消失事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Dismissing by any route saves numberButton's value into number_count and resets max,
            // so the next popup reopens with the last quantity.
            @Override
            public void onDismiss() {// 界面变亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                Log.e("保存数量",numberButton.getNumber()+"");
                number_count = String.valueOf(numberButton.getNumber());
                max=1;
            }
        });

        // The close icon repeats the dismiss listener's work, and that listener runs again through
        // dismiss with the same result.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //影藏掉这个popupWindow
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                popupWindow.dismiss();
                Log.e("保存数量",numberButton.getNumber()+"");
                number_count = String.valueOf(numberButton.getNumber());
                max=1;
            }

        });
        // The quantity range is capped at 99 for both purchase and stock, and it starts at 1; the
        // warn listener shows a toast when either limit is hit.
        numberButton.setBuyMax(99).setInventory(99).setCurrentNumber(1).setOnWarnListener(new NumberButton.OnWarnListener() {
             @Override
             public void onWarningForInventory(int inventory) {
                 Toast.makeText(CommodityDetailActivity.this, "当前库存:" + inventory, Toast.LENGTH_SHORT).show();

             }

             @Override
             public void onWarningForBuyMax(int buyMax) {

                 Toast.makeText(CommodityDetailActivity.this, "超过最大购买数:" + buyMax, Toast.LENGTH_SHORT).show();

             }

         });

        // The plus and minus icons drive max and text_size, separately from numberButton; add_cart
        // and buy send numberButton's value.
        image_add.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // money is 0 until a price is known, so with named specs the plus icon does
                // nothing before a tag is chosen or a saved price is restored.
                if (money != 0) {// 单价不能0
                    max++;
                    // The shown price is unit price times max, so money 12.5 with max 3 gives
                    // "¥:37.5".
                    text_size.setText(max + "");

                    // 更新价格
                    price.setText("¥:" + money * max);
                }
            }
        });

        image_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // max never drops below 1 through this icon.
                if (max != 1) {
                    max--;
                    text_size.setText(max + "");
                    // 更新价格
                    price.setText("¥:" + money * max);

                }
            }
        });


        // The list is rebuilt on every opening so repeated popups do not duplicate tags.
        list.clear();
        Log.e("规格",sku);
        // A plain substring test on the raw text picks the mode. When "skuName" appears, each
        // array entry becomes a selectable tag; otherwise the first entry is taken as the only sku
        // and selected at once.
        if (sku.contains("skuName")){
            JSONArray array = null;
            try {
                array = new JSONArray(sku);
                for (int i =0;i<array.length();i++){
                    JSONObject object = array.getJSONObject(i);
                    String skuId = object.optString("skuId");
                    String skuName = object.optString("skuName");
                    String skuPrice = object.optString("skuPrice");
                    User user = new User();
                    user.setId(skuId);
                    user.setPrice(skuPrice);
                    // "@" characters are stripped from names before they become labels.
                    user.setName(skuName.replaceAll("@",""));
                    list.add(user);

                }
                // mVals is rebuilt in the same order as list, so a tag position indexes both.
                mVals = new String[list.size()];
                for (int i =0;i<list.size();i++){
                    mVals[i]=  list.get(i).getName();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            // Without named specs the selection area is hidden, and mVals is not reassigned in
            // this branch.
            LinearLayout ll_no = (LinearLayout) contentView.findViewById(R.id.ll_no);
            ll_no.setVisibility(View.GONE);
            try {
                JSONArray array = new JSONArray(sku);
                // Only the first entry is read. Its price sets money and commodity_price and its
                // id becomes commodity_id, so confirm works without a tag click.
                JSONObject object = array.getJSONObject(0);
                String skuId = object.optString("skuId");
                price.setText("¥:"+object.optString("skuPrice"));
                money = Double.parseDouble(object.optString("skuPrice"));
                commodity_price = object.optString("skuPrice");
                commodity_id = skuId;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        final LayoutInflater mInflater = LayoutInflater.from(this);


        mFlowLayout = (TagFlowLayout) contentView.findViewById(R.id.id_flowlayout);
        // The adapter renders each label with the tv layout inside the flow layout.
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // Restores the previously chosen tag index, parsed back from its string, so the selection
        // survives closing and reopening.
        if (!format_position.equals("")){
            Log.e("显示已保存位置",format_position);
            mFlowLayout.getAdapter().setSelectedList(Integer.valueOf(format_position));
        }
        // Restores the saved quantity into both numberButton and the text counter; max itself
        // stays at 1.
        if (!number_count.equals("")){
            Log.e("显示已保存数量",number_count);
            numberButton.setCurrentNumber(Integer.parseInt(number_count));
            text_size.setText(number_count);
        }

        // A saved price replaces the one just parsed and makes money nonzero for the plus icon.
        if (!commodity_price.equals("")){
            price.setText("¥:"+commodity_price);
            money = Double.parseDouble(commodity_price);
        }
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Log.e("选择了",mVals[position]+position);
                User user = list.get(position);

                mFlowLayout.getAdapter().setSelectedList(position);
                price.setText("¥:"+user.getPrice());
                choose.setText("规格："+mVals[position]);
                commodity_id = user.getId();
                format_position = String.valueOf(position);
                commodity_price = user.getPrice();
                number_count = String.valueOf(numberButton.getNumber());
                max=1;
                text_size.setText("1");
                money = Double.parseDouble(commodity_price);
                return true;
            }
        });



        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handled modes require commodity_id, set either by the no-spec branch above
                // or by a tag click; only types 2 and 3 act here.
                switch (type){

                    case 2://加入进购物车
                        if (sku.contains("skuName")){
                            if (!commodity_id.equals("")){
                                add_cart();
                            }else {
                                Toast.makeText(CommodityDetailActivity.this,"请选择规格！",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            if (!commodity_id.equals("")){
                                add_cart();
                            }else {
                                Toast.makeText(CommodityDetailActivity.this,"请选择规格！",Toast.LENGTH_LONG).show();
                            }

                        }

                        break;
                    case 3://立即购买
                        if (sku.contains("skuName")){
                            if (!commodity_id.equals("")){
                                buy();
                            }else {
                                Toast.makeText(CommodityDetailActivity.this,"请选择规格！",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            if (!commodity_id.equals("")){
                                buy();
                            }else {
                                Toast.makeText(CommodityDetailActivity.this,"请选择数量！",Toast.LENGTH_LONG).show();
                            }

                        }


                        break;
                }
            }
        });
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends numberButton's value as the quantity, the same value buy() uses. The popup closes only
     * when the server answers code
     * "0"; any other code leaves it open with a toast.
     */
    private void add_cart() {
        // The token is read from preferences with "" as the default; number is numberButton's
        // value as text.
        OkGo.<String>post(Contains.add_shopping_cart)
                .tag(this)
                .params("token",(String)SharedPreferencesUtils.get(this,"accessToken",""))
                .params("skuId",commodity_id)
                .params("number",String.valueOf(numberButton.getNumber()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> res) {
                        Log.e("加入购物车",res.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(res.body().toString());
                            String code = jsonObject.optString("code");
                            if (code.equals("0")){
                                Toast.makeText(CommodityDetailActivity.this,"加入购物车成功！",Toast.LENGTH_LONG).show();
                                popupWindow.dismiss();
                            }else {
                                Toast.makeText(CommodityDetailActivity.this,"加入购物车失败！",Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> res) {
                        // Failures are only logged and the popup stays open.
                        Log.e("onError", String.valueOf(res.getException()));
                    }
                });
    }

    /**
     * Builds a one-element order array from commodity_id and numberButton's value; both branches
     * build the same shape. For example, id "17" with quantity 2 gives
     * [{"skuId":"17","number":2}].
     */
    private void buy() {
        if (sku.contains("skuName")){
            try {
                array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("skuId",commodity_id);
                object.put("number",numberButton.getNumber());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            try {
                array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("skuId",commodity_id);
                object.put("number",numberButton.getNumber());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Log.e("array",array.toString());
        // Sends the array text as orderSku in a GET request with the access token.
        OkGo.<String>get(Contains.creat_order)
                .tag(this)
                .params("token",(String)SharedPreferencesUtils.get(this,"accessToken",""))
                .params("orderSku",array.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> res) {
                        Log.e("生成展示订单信息是否成功",res.body().toString());
                        try {
                            JSONObject jsonObject = new JSONObject(res.body().toString());
                            String code = jsonObject.optString("code");
                            // On "0" the popup closes and the order screen opens with orderType
                            // "2", status "1" and the same array text. Code "500210" opens the
                            // login screen instead, and other codes only show a toast.
                            if (code.equals("0")){
                                popupWindow.dismiss();
                                startActivity(new Intent(CommodityDetailActivity.this,OrderActivity.class).putExtra("orderType","2").putExtra("array",array.toString()).putExtra("status","1"));
                            }else if (code.equals("500210")){
                                startActivity(new Intent(CommodityDetailActivity.this,LoginActivity.class));
                            }else {
                                Toast.makeText(CommodityDetailActivity.this,"生成订单失败",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> res) {
                        Log.e("onError", String.valueOf(res.getException()));
                    }
                });

    }


}
