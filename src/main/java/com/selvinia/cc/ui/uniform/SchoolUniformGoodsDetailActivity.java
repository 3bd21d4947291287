/*
 * Shows a school uniform product's details and lets the user put a chosen model type, size, remark
 * and count into a local shopping cart. initData reads beans and ids from the intent and fills the
 * screen from them or from the local database, then requests product and activity details from the
 * server. Each successful response replaces the matching bean, reruns showGoodsView and saves the
 * bean locally. The form state (model_type, size, num) is shared by the listeners, showGoodsView
 * and addShopCart, and when the screen is opened from the cart, that entry's values are copied in
 * once.
 */
package com.selvinia.cc.ui.uniform;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.UniformActivtyItemBean;
import com.selvinia.cc.bean.UniformGoodsItemBean;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.UniformGoodsSizeAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.observer.CloseDataObserver;
import com.selvinia.cc.ui.observer.CloseManagerSubject;
import com.selvinia.cc.ui.observer.UniformDataManagerSubject;
import com.selvinia.cc.ui.widget.AddSubLayout;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers as a CloseDataObserver in setListener and unregisters in onDestroy, so close() can
 * finish this screen from outside.
 */
public class SchoolUniformGoodsDetailActivity extends BaseActivity implements View.OnClickListener, CloseDataObserver {
    private TextView goods_name, goods_amount, goods_supplier;
    private Button btn_add_shopcart;
    private BannerNew media;
    private AddSubLayout goods_number;
    /**
     * Starts at 1, follows the AddSubLayout counter through its listener, and is replaced once by
     * the cart entry's count when opened from the cart.
     */
    private int num = 1;
    private ChatInfoGridView mygridview;
    private UniformGoodsSizeAdapter adapter;
    private LinearLayout layout_back_uniform, layout_shopcart;
    private UniformGoodsBean goodsBean;
    private UniformActivtyBean activtyBean;
    /**
     * These may arrive empty from the intent; showGoodsView fills bill_id and oid from the
     * activity bean and product_id from the goods bean, and both server requests send them.
     */
    private String product_id, bill_id, oid;
    private ScrollView scroll_view;
    private String sch_id;
    /**
     * 服务器需要用userType 1 学生 2 其他
     */
    private int user_type;
    private ExpandableTextView goods_desc;
    /**
     * An empty value means no size is chosen, and addShopCart then refuses to add the item.
     */
    private String size = "";
    private String tag;
    private UniformShopCartBean shopCartBean;
    /**
     * Set on the first showShopCartDetailView call so cart values are copied only once, even
     * though showGoodsView runs again after each server response.
     */
    private boolean shopCartApplied;
    private LinearLayout layout_model_type, layout_remark_2;
    private RadioGroup radioGroup;
    /**
     * 0 means nothing chosen, 1 the male radio button, 2 the female one; addShopCart rejects 0.
     */
    private int model_type;
    private RadioButton radioButtonMale, radioButtonFemale;
    private EditText et_remark;


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_school_uniform_goods_detail, null);
    }



    @Override
    protected void findViews() {
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_amount = (TextView) findViewById(R.id.goods_amount);
        goods_supplier = (TextView) findViewById(R.id.goods_supplier);
        btn_add_shopcart = (Button) findViewById(R.id.btn_add_shopcart);
        media = (BannerNew) findViewById(R.id.media);
        goods_number = (AddSubLayout) findViewById(R.id.goods_number);
        mygridview = (ChatInfoGridView) findViewById(R.id.mygridview);
        // The adapter is created here, before setListener and initData, because the grid click
        // listener and showGoodsView both use it.
        adapter = new UniformGoodsSizeAdapter(getApplicationContext());
        mygridview.setAdapter(adapter);
        layout_back_uniform = (LinearLayout) findViewById(R.id.layout_back_uniform);
        layout_shopcart = (LinearLayout) findViewById(R.id.layout_shopcart);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        goods_desc = (ExpandableTextView) findViewById(R.id.goods_desc);

        layout_model_type = (LinearLayout) findViewById(R.id.layout_model_type);
        layout_remark_2 = (LinearLayout) findViewById(R.id.layout_remark_2);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButtonMale = (RadioButton) findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioButtonFemale);
        et_remark = (EditText) findViewById(R.id.et_remark);

    }

    @Override
    protected void setListener() {
        // Paired with unregisterDataSubject in onDestroy.
        CloseManagerSubject.getInstance().registerDataSubject(this);
        btn_add_shopcart.setOnClickListener(this);
        layout_back_uniform.setOnClickListener(this);
        layout_shopcart.setOnClickListener(this);
        goods_number.setAddSubListener(new AddSubLayout.AddSubListener() {
            @Override
            public void addSub(int num) {
                // Keeps num equal to the counter, since addShopCart reads num rather than the
                // widget.
                SchoolUniformGoodsDetailActivity.this.num = num;
            }
        });
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes size_list directly, so a click only counts once the list has
                // been filled; the adapter then highlights that cell.
                if (goodsBean != null && goodsBean.size_list != null && goodsBean.size_list.size() > 0) {
                    size = goodsBean.size_list.get(position);
                    adapter.setSelected(position);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkId) {
                // Maps the checked radio to model_type; a check on any other id leaves the value
                // unchanged.
                if (checkId == R.id.radioButtonMale) {
                    // 选中  男
                    model_type = 1;
                } else if (checkId == R.id.radioButtonFemale) {
                    model_type = 2;
                }
                DebugUtils.error("==checkedId,model_type:" + model_type);
            }
        });

    }

    @Override
    protected void initData() {
        hideTitle();
        // sch_id is read under the key exactly as written and is sent with both server requests.
        sch_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        goodsBean = (UniformGoodsBean) getIntent().getSerializableExtra("uniform_goods");
        activtyBean = (UniformActivtyBean) getIntent().getSerializableExtra("uniform_task");
        product_id = getIntent().getStringExtra("uniform_goods_product_id");
        bill_id = getIntent().getStringExtra("uniform_task_bill_id");
        oid = getIntent().getStringExtra("uniform_task_oid");
        //从校服购物车来的
        tag = getIntent().getStringExtra("from");
        shopCartBean = (UniformShopCartBean) getIntent().getSerializableExtra("uniform_shop_cart_bean");
        // showGoodsView runs before the requests because it sets user_type and may fill oid,
        // bill_id and product_id, which the requests send; it also shows intent or cached data
        // right away.
        showGoodsView();
        //商品详情
        getUniformProductDetail();
        //校服信息
        getUniformActivityDetail();
        //款型、备注
        layout_model_type.setVisibility(View.VISIBLE);
        layout_remark_2.setVisibility(View.VISIBLE);


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_add_shopcart) {
            addShopCart();

        } else if (v.getId() == R.id.layout_back_uniform) {
            finish();
        } else if (v.getId() == R.id.layout_shopcart) {
            //跳转到  校服购物车页面
            startActivity(new Intent(this, SchoolUniformShopCartActivity.class));

        }

    }

    /**
     * Builds a new cart entry from goodsBean and the form; when goodsBean is still null nothing
     * happens.
     */
    private void addShopCart() {
        if (goodsBean == null) {
            return;
        }
        UniformShopCartBean shopCartBean = new UniformShopCartBean();
        shopCartBean.setName(goodsBean.getName());
        shopCartBean.setProduct_id(goodsBean.getProduct_id());
        shopCartBean.setNum(num);

        if (activtyBean != null) {
            shopCartBean.setExpress_type(activtyBean.getExpress_type());
        }

        // Model type is checked before size, so with neither chosen only the model prompt is
        // posted (message 100014 to baseHandler), and nothing is saved.
        if (model_type==0) {
            baseHandler.obtainMessage(100014, "请选择型号").sendToTarget();
            return;
        }
        shopCartBean.setModel_type(model_type);
        shopCartBean.setRemark(et_remark.getText().toString().trim());

        if (StringUtil.isEmpty(size)) {
            baseHandler.obtainMessage(100014, "请选择尺码").sendToTarget();
            return;
        }
        shopCartBean.setSize(size);
        shopCartBean.setProduct_type(goodsBean.getProduct_type());

        shopCartBean.setAmount(goodsBean.getAmount());
        shopCartBean.setMediass(goodsBean.getMediass());

        // Bill id and oid are stored only when activity data is known; otherwise both are stored
        // as empty strings.
        if (activtyBean != null) {
            shopCartBean.setBill_id(bill_id);
            shopCartBean.setOid(oid);
            shopCartBean.setBankpay_type(activtyBean.getBankpay_type());
        } else {
            shopCartBean.setBill_id("");
            shopCartBean.setOid("");
        }
        // The entry is saved locally before the cart screen opens.
        DataBaseUtil.addUniformShopCart(shopCartBean);

        startActivity(new Intent(this, SchoolUniformShopCartActivity.class));

    }

    private void showGoodsView() {
        // Students get user_type 1 and every other user gets 2, as the server expects.
        if (XwgUtils.isStudent()) {
            user_type = 1;
        } else {
//            老师管理员user_type都是2
            user_type = 2;
        }

        // When only a bill id was passed, the activity is looked up in the local database.
        if (!StringUtil.isEmpty(bill_id) && activtyBean == null) {
            activtyBean = DataBaseUtil.getUniformActivtyById(bill_id);
        }
        if (activtyBean != null) {
            int status = activtyBean.getStatus();
            // Status 1 enables adding to the cart, 0 and 2 disable it, and any other value leaves
            // the button as it was.
            switch (status) {
                case 0:
                    btn_add_shopcart.setEnabled(false);
                    break;
                case 1:
                    btn_add_shopcart.setEnabled(true);
                    break;
                case 2:
                    btn_add_shopcart.setEnabled(false);
                    break;

                default:
                    break;
            }
            // Missing ids are filled from the activity bean, so later requests and cart entries
            // carry them.
            if (StringUtil.isEmpty(oid)) {
                oid = activtyBean.getOid();
            }
            if (StringUtil.isEmpty(bill_id)) {
                bill_id = activtyBean.getBill_id();
            }

        }
        // Same fallback for goods: a product id alone is resolved through the local database.
        if (!StringUtil.isEmpty(product_id) && goodsBean == null) {
            goodsBean = DataBaseUtil.getUniformGoodsById(product_id);
        }
        if (goodsBean != null) {
            if (StringUtil.isEmpty(product_id)) {
                product_id = goodsBean.getProduct_id();
            }
            goods_name.setText(goodsBean.getName());
            // The amount is formatted by XwgUtils.getBillPay and prefixed with the yuan sign.
            goods_amount.setText("￥" + XwgUtils.getBillPay(goodsBean.getAmount()));
            if (!StringUtil.isEmpty(goodsBean.getMerchant_name())) {
                goods_supplier.setText(getString(R.string.str_uniform_supplier) + goodsBean.getMerchant_name());
            } else {
                goods_supplier.setText(getString(R.string.str_uniform_supplier));
            }
            DebugUtils.error("desc:" + goodsBean.getDescs());
            if (!StringUtil.isEmpty(goodsBean.getDescs())) {
                goods_desc.setText(goodsBean.getDescs());
                goods_desc.setVisibility(View.VISIBLE);
            } else {
                goods_desc.setVisibility(View.GONE);
            }
            //集合解析
            if (!StringUtil.isEmpty(goodsBean.getSize_lists())) {
                Type type = new TypeToken<List<String>>() {

                }.getType();
                List<String> data = null;
                data = new Gson().fromJson(goodsBean.getSize_lists(), type);
                if (data != null && data.size() > 0) {
                    goodsBean.size_list = data;
                }
            }

            // The grid is refilled and the scroll view returned to the top only when there are
            // sizes to show.
            if (goodsBean.size_list != null && goodsBean.size_list.size() > 0) {
                adapter.setDataList(goodsBean.size_list);
                adapter.notifyDataSetChanged();
                scrollTo();
            }
            // Media pages are rebuilt on every showGoodsView call, using the goods bean currently
            // held.
            initMediaViewData();
        }
        // Cart values are applied after the size grid is filled, so the saved size can be
        // highlighted, and before setCount, so the cart count shows on the counter.
        showShopCartDetailView();
        goods_number.setCount(num);
    }


    private void getUniformProductDetail() {
        // A network timeout or failure only shows a toast, and the screen keeps whatever data it
        // already shows.
        QGHttpRequest.getInstance().getUniformProductDetail(this, XwgUtils.getUserUUID(this), sch_id, user_type, oid, product_id, new QGHttpHandler<UniformGoodsItemBean>(this, false, false) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(SchoolUniformGoodsDetailActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(SchoolUniformGoodsDetailActivity.this, "网络连接失败，请检查您的网络设置");

            }

            @Override
            public void onGetDataSuccess(UniformGoodsItemBean bean) {
                // A response counts as valid only if it carries a non-empty product id; anything
                // else is treated as a missing product, which is removed through
                // UniformDataManagerSubject before the screen closes.
                if (bean != null && bean.data != null && !StringUtil.isEmpty(bean.data.getProduct_id())) {
                    goodsBean = bean.data;
                    goodsBean.desc = bean.data.desc;
                    goodsBean.setDescs(goodsBean.desc);
                    // Media and sizes are also stored as JSON strings, the form that showGoodsView
                    // and the database read, so fresh and cached beans go through the same
                    // parsing.
                    if (bean.data.medias != null && bean.data.medias.size() > 0) {
                        goodsBean.setMediass(new Gson().toJson(bean.data.medias));
                    }
                    if (bean.data.size_list != null && bean.data.size_list.size() > 0) {
                        goodsBean.setSize_lists(new Gson().toJson(bean.data.size_list));
                    }
                    // Rebuilding the view keeps the current form values; showShopCartDetailView
                    // copies model, size, remark and count from the cart only on its first call.
                    showGoodsView();
                    // Saved under the current oid after the view has been rebuilt from the new
                    // data.
                    DataBaseUtil.saveOrUpdateUniformGoodsBean(goodsBean, oid);
                } else {
                    Utils.showToast(getApplicationContext(), "商品不存在");
                    UniformDataManagerSubject.getInstance().deleteUniformGoods(goodsBean);
                    finish();
                }

            }

            @Override
            public void onGetDataSuccess(String successMsg) {
                super.onGetDataSuccess(successMsg);
            }
        });

    }

    /**
     * Only used to post the delayed scroll in scrollTo.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void scrollTo() {
        // The scroll to the top is posted 200 ms later instead of being done at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.scrollTo(0, 0);
            }
        }, 200);
    }

    private void getUniformActivityDetail() {
        // Unlike the product request, timeouts and failures here are silent.
        QGHttpRequest.getInstance().getUniformActivityDetail(this, XwgUtils.getUserUUID(this), sch_id, oid, user_type, bill_id, new QGHttpHandler<UniformActivtyItemBean>(this, false, false) {
            @Override
            public void onNetWorkTimeOut() {

            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onGetDataSuccess(UniformActivtyItemBean bean) {
                // The new activity bean replaces the old one, and showGoodsView reapplies its
                // status to the add button and fills ids before the bean is saved.
                if (bean != null && bean.data != null) {
                    activtyBean = bean.data;
                    activtyBean.setDescs(bean.data.desc);
                    showGoodsView();
                    DataBaseUtil.saveOrUpdateUniformActivityBean(activtyBean);
                }

            }

            @Override
            public void onGetDataSuccess(String successMsg) {
                super.onGetDataSuccess(successMsg);
            }
        });

    }




    /**
     * Parses the mediass JSON into medias and builds one banner page per non-empty media URL,
     * sized to the display width through ImageUtil. For example, three medias with one empty URL
     * give two pages; with none usable, a single placeholder drawable page is shown.
     */
    private void initMediaViewData() {
        if (!StringUtil.isEmpty(goodsBean.getMediass())) {
            Type type = new TypeToken<List<MediaBean>>() {

            }.getType();
            List<MediaBean> data = null;
            data = new Gson().fromJson(goodsBean.getMediass(), type);
            if (data != null && data.size() > 0) {
                goodsBean.medias = data;
            }
        }
        List<String> path = new ArrayList<String>();
        ImageUtil.getImageOptionRound(R.drawable.loadimg_bg);
        if (goodsBean.medias != null && goodsBean.medias.size() > 0) {
            for (MediaBean bean : goodsBean.medias) {
                String url = bean.media;
                if (!StringUtil.isEmpty(url)) {
                    path.add(ImageUtil.getQiNiuAppointSizeUrl(url, 0, Utils.getDisplayWidthHeight()[0], false));
                }
            }
            if (path.size() == 0) {
                path.add("drawable://" + R.drawable.loadimg_bg);
            }
        } else {
            path.add("drawable://" + R.drawable.loadimg_bg);
        }
        // Up to five pages on each side of the current one stay loaded.
        media.setOffscreenPageLimit(5);
        // Any exception while setting up the banner is only printed, and the rest of the screen is
        // not affected.
        try {
            media.setAutoPlay(false).setPages(path, new CustomViewHolder(media, path.get(0))).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(List list, int position) {
                    // The viewer receives the raw media URLs, not the resized ones. Empty URLs are
                    // skipped in both lists, so the clicked position points to the same image.
                    if (goodsBean != null && goodsBean.medias != null && goodsBean.medias.size() > 0) {
                        ArrayList<String> mediaList = new ArrayList<String>();
                        for (MediaBean bean : goodsBean.medias) {
                            if (bean != null && !StringUtil.isEmpty(bean.media)) {
                                mediaList.add(bean.media);
                            }
                        }
                        startActivity(new Intent(SchoolUniformGoodsDetailActivity.this, ViewImageActivity.class).putStringArrayListExtra("select_image", mediaList).putExtra("position", position).putExtra("from", "notice"));
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showShopCartDetailView() {
        // Only runs when the intent's "from" extra marks a visit from the uniform cart and a cart
        // bean was passed.
        if (!StringUtil.isEmpty(tag) && tag.equals("from_uniform_shop_cart")) {
            if (shopCartBean != null) {
                boolean firstApply = !shopCartApplied;
                shopCartApplied = true;
                if (firstApply) {
                    model_type=shopCartBean.getModel_type();
                }

                // The radio is checked from model_type on every call, so after a rebuild it still
                // shows the current choice, whether it came from the cart or from the user.
                switch (model_type) {
                    case 1:
                        //男生
                        radioButtonMale.setChecked(true);
                        break;
                    case 2:
                        //女生
                        radioButtonFemale.setChecked(true);
                        break;

                    default:
                        break;
                }
//                选中size
                if (firstApply) {
                    size=shopCartBean.getSize();
                }
                // The highlight is redone on each call because the size list may have been
                // replaced by the server response. If the size is not in the list, indexOf gives
                // -1 and nothing is highlighted, though size keeps its value.
                if (!StringUtil.isEmpty(size)) {
                    if (adapter != null && goodsBean != null && goodsBean.size_list != null && goodsBean.size_list.size() > 0) {
                        int index = goodsBean.size_list.indexOf(size);
                        if (index >= 0) {
                            adapter.setSelected(index);
                        }
                    }

                }
                // The remark is written into the field only on the first call, so later rebuilds
                // don't overwrite the user's edits.
                String remark=shopCartBean.getRemark();
                if(firstApply && !StringUtil.isEmpty(remark)){
                    et_remark.setText(remark);
                }
                // showGoodsView shows num on goods_number after this call, so the cart count
                // reaches the counter right away.
                if (firstApply) {
                    num=shopCartBean.getNum();
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops close() from being delivered to a destroyed activity.
        CloseManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void paySuccess() {

    }

}
