/*
 * Builds an untitled, tabbed data-entry dialog from a list of form groups. addForm creates one
 * input view for every field of every group, stacks them all hidden in one container, and sets up
 * a horizontal tab strip whose clicks call showForm to reveal only the chosen group's fields.
 * Field text can be prefilled from shared preferences and from the values map. getParams collects
 * each view's value under its ID key and stores the values of fields marked for saving. The dialog
 * registers on the EventBus in onCreate and unregisters in onDestroy, so ID card results and
 * scanned address text posted as message events fill matching fields; forms must be set through
 * setForms before addForm runs.
 */
package com.telriza.wydh.DIalogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.faceppidcardui.Entity.IDCardEntity;
import com.megvii.faceppidcardui.IDCardScanActivity;
import com.megvii.faceppidcardui.util.ConUtil;
import com.megvii.faceppidcardui.util.Screen;
import com.megvii.faceppidcardui.util.Util;
import com.megvii.idcard.sdk.IDCard;
import com.megvii.licensemanager.sdk.LicenseManager;
import com.telriza.kit.entity.Config.FormEntity;
import com.telriza.kit.entity.Config.FormRootEntity;
import com.telriza.kit.entity.Event.MessageEvent;
import com.telriza.kit.listener.MClickListener;
import com.telriza.kit.tools.ListUtil;
import com.telriza.kit.tools.SharePerference.SpDataType;
import com.telriza.kit.tools.SharePerference.SpFactory;
import com.telriza.kit.tools.StringUtil;
import com.telriza.kit.view.FormDateView;
import com.telriza.kit.view.FormInputAndSingleChoiceView;
import com.telriza.kit.view.FormMultiChoiceView;
import com.telriza.kit.view.FormSingleChoiceView;
import com.telriza.kit.view.FormTimeView;
import com.telriza.kit.view.FormYearView;
import com.telriza.kit.view.FromTextView;
import com.telriza.kit.view.TFButton;
import com.telriza.wydh.Activity.CodeScanActivity;
import com.telriza.wydh.Adapter.FormTitleAdapter;
import com.telriza.wydh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFormDialogFragment extends BaseDialogFragment {
    private ImageView iv_frag_close;
    private TextView tv_save;
    private LinearLayout lay_container;
    private RecyclerView rv_list;
    private FormTitleAdapter adapter;
    private TFButton btn_IDCard;
    private TFButton btn_address;

    /**
     * Initial field values keyed by ID key; addForm reads them while building views, so they have
     * to be filled before it runs.
     */
    protected HashMap<String,Object> values = new HashMap<>();
    /**
     * Every field view from all groups, in creation order; showForm, getParams and both event
     * handlers search this one list.
     */
    private  ArrayList<FromTextView> views = new ArrayList<>();

    protected List<FormEntity> forms;
    /**
     * Index into forms of the selected tab, used to clear its chosen flag when another tab is
     * picked; it starts at 0 to match the showForm(0) call at the end of addForm.
     */
    private int lastChoiced = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0,android.R.style.Theme_Light_NoTitleBar);
        // Registered here and released in onDestroy, so the Event subscriber receives results only
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // setDialog runs before the view is returned because requestWindowFeature must be called
        // before the dialog's content is set.
        setDialog();
        View v = getActivity().getLayoutInflater().inflate(R.layout.frag_form,null);
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Outside touches and cancel are disabled, and the key listener returns true for the back key,
     * consuming it, so the dialog closes only through the close icon or the save button.
     */
    private Dialog setDialog(){
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false); //失去焦点时是否消失UI
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    public void setForms(List<FormEntity> forms) {
        this.forms = forms;
    }

    /**
     * Passes the text to the listener held by the base class, if one is set; with no listener the
     * text is dropped.
     */
    protected void updateView(String text){
        OnReusltListener listener = getOnReusltListener();
        if(listener!=null){
            listener.onReuslt(text);
        }
    }

    protected void initView(View v) {
        super.initView();
        iv_frag_close = (ImageView) v.findViewById(R.id.iv_frag_close);
        tv_save = (TextView) v.findViewById(R.id.tv_save);
        lay_container = (LinearLayout) v.findViewById(R.id.lay_container);
        btn_IDCard = (TFButton) v.findViewById(R.id.btn_IDCard);
        btn_address = (TFButton) v.findViewById(R.id.btn_address);
        rv_list = (RecyclerView) v.findViewById(R.id.rv_list);
        // Listeners are attached only after every view above is found, since initListener uses
        // them directly.
        initListener();
    }

    private void initListener(){
        iv_frag_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save runs before dismiss, so an override can still read the field views, for
                // example through getParams.
                save();
                dismiss();
            }
        });

        btn_address.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                Intent intent = new Intent(activity, CodeScanActivity.class);
                startActivity(intent);
            }
        });

        btn_IDCard.setOnClickListener(new MClickListener() {
            @Override
            protected void onSingleClick() {
                // A license is fetched over the network before each scan; both callbacks dismiss
                // the progress dialog, and only onSuccess opens the scanner, while onFailed shows
                // a toast.
                activity.showProgressDialog("授权中");
                LicenseManager licenseManager = new LicenseManager(activity);
                String uuid = ConUtil.getUUIDString(activity);
                long apiname = IDCard.getApiName();
                licenseManager.setAuthTimeBufferMillis(0);//不缓存,如果需要缓存,注掉这行即可.
                licenseManager.takeLicenseFromNetwork(Util.CN_LICENSE_URL, uuid, Util.API_KEY, Util.API_SECRET,
                        apiname, "30", new LicenseManager.TakeLicenseCallback() {
                            @Override
                            public void onSuccess() {
                                activity.dismissProgressDialog();
                                showScanActivity();
                            }

                            @Override
                            public void onFailed(int i, byte[] bytes) {
                                activity.dismissProgressDialog();
                                activity.showToast("身份证识别过期啦，请联系技术支持");
                            }
                        });
            }
        });
    }

    protected void save(){
    }

    private void showScanActivity(){
        // Screen is initialised with the activity before the scan activity starts, and the extras
        // set its orientation, checks and thresholds as the inline notes say.
        Screen.initialize(activity);
        Intent intent = new Intent(activity, IDCardScanActivity.class);
        intent.putExtra("isvertical",true);
        intent.putExtra("isClearShadow",false); //阴影消除(处理某些情况下出现阴影影响)
        intent.putExtra("isTextDetect",false);//识别效果检测（开启该功能影响性能）
        intent.putExtra("isDebug",false); //false:去掉android.os.Debug检测（false避免某些意外情况出现而导致崩溃）
        intent.putExtra("bound",0.8f);//边框
        intent.putExtra("idcard",0.1f);//自动裁剪
        intent.putExtra("clear",0.8f);//质量阀值
        startActivity(intent);
    }

    /**
     * Relies on adapter already existing, which addForm guarantees before its first call; with no
     * views it returns before any tab state changes.
     */
    protected void showForm(int position){
        if(ListUtil.isEmpty(views)){
            return;
        }
        hideAllForm();
        // The old tab's flag is cleared and the new one set before notifying the adapter, so one
        // tab is marked; moving from tab 0 to tab 2 sets forms[0] false, forms[2] true and
        // lastChoiced to 2.
        forms.get(lastChoiced).setChoiced(false);
        forms.get(position).setChoiced(true);

        lastChoiced = position;
        adapter.notifyDataSetChanged();
        FormEntity formEntity = forms.get(position);
        List<FormRootEntity> rootEntityList = formEntity.getFormRootEntityList();
        // A group with no fields leaves every field hidden, because hideAllForm has already run.
        if(ListUtil.isEmpty(rootEntityList)){
            return;
        }
        // Views are matched to entries by ID key, ignoring case, and only the first match is
        // shown.
        for(int i = 0,len = rootEntityList.size(); i < len; i++){
            String idkey = rootEntityList.get(i).getId();
            for(FromTextView view: views){
                if(view.getIDkey().equalsIgnoreCase(idkey)){
                    view.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    protected void addForm(){

        // All groups' fields are built up front and kept in one container; switching tabs only
        // toggles visibility, so text typed on one tab is still there after a switch.
        for(int i=0,len = forms.size(); i < len; i++){
            FormEntity entity = forms.get(i);
            List<FormRootEntity> rootEntityList = entity.getFormRootEntityList();
            if(ListUtil.isEmpty(rootEntityList)){
               continue;
            }
            for(FormRootEntity rootentity:rootEntityList){

                /*
                  0  默认文本输入
                  1  时间
                  2  日期
                  5  多选
                  4  单选
                  21  年份
                 */
                int TypeFlag = rootentity.getTypeFlag();
                String name = rootentity.getName();
                String IDkey = rootentity.getId();
                String hint = rootentity.getHint();
                boolean isSave = rootentity.isSave();
                FromTextView childView = null;
                // Type 7 builds an input-with-choice view and, like types 4 and 5, gets its
                // options from the entry's value; any type not listed here yields no view, and the
                // entry is skipped.
                switch(TypeFlag){
                    case 7:
                        childView = new FormInputAndSingleChoiceView(getActivity());
                        ((FormInputAndSingleChoiceView)childView).setCata(rootentity.getValue());
                        break;
                    case 21:
                        childView = new FormYearView(getActivity());
                        break;
                    case 1:
                        childView = new FormTimeView(getActivity());
                        break;
                    case 2:
                        childView = new FormDateView(getActivity());
                        break;
                    case 5:
                        childView = new FormMultiChoiceView(getActivity());
                        ((FormMultiChoiceView)childView).setCata(rootentity.getValue());
                        break;
                    case 4:
                        childView = new FormSingleChoiceView(getActivity());
                        ((FormSingleChoiceView)childView).setCata(rootentity.getValue());
                        break;
                    case 0:
                        childView = new FromTextView(getActivity());
                        break;
                }
                if(childView==null){
                    continue;
                }

                // The stored text is read under the field's name, which also becomes its title,
                // and saveTextValue writes under getTitle, so a value saved from one form
                // reappears in any later field with the same title.
                if(isSave){
                    String str = (String) SpFactory.getSp(SpDataType.STRING).get(name,"");
                    childView.setValue(str);
                }

                // The entry from values for this ID key is applied after the stored text.
                childView.setValue(StringUtil.objectToString(values.get(IDkey)));
                childView.setSave(isSave);
                childView.setTitle(name);
                childView.setHintMessage(hint);
                childView.setIDkey(IDkey);
                childView.setTitleSize(16);
                childView.setValueSize(16);
                // Every view starts hidden; showForm reveals the current group's views.
                childView.setVisibility(View.GONE);

                views.add(childView);
                lay_container.addView(childView);
            }
        }

        // The adapter has to exist before showForm(0) below, which calls notifyDataSetChanged on
        // it.
        adapter  = new FormTitleAdapter(forms,getActivity(),new FormTitleAdapter.LayerItemClickListenr(){
            @Override
            public void onLayerItemClickListern(int position) {
                showForm(position);
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
        rv_list.setAdapter(adapter);
        showForm(0);
    }

    private void hideAllForm(){
        for(View view: views){
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Only views flagged for saving are written; an empty value is stored as an empty string,
     * keyed by the view's title.
     */
    private void saveTextValue(FromTextView view){
        boolean isSave = view.isSave();
        if(!isSave){
            return;
        }
        String value = view.getValue();
        value = StringUtil.isEmpty(value) ? "" :value;
        SpFactory.getSp(SpDataType.STRING).put(view.getTitle(),value);
    }

    /**
     * Every view whose title matches one of the fixed name, ID number or address titles is filled,
     * so several address-like fields can all receive the same address.
     */
    private void showIDCardMessage(IDCardEntity entity){
        for(int i=0,len = views.size(); i < len; i++){
            FromTextView textView = views.get(i);
            String key = textView.getTitle();

            if(key.equalsIgnoreCase("姓名") || key.equalsIgnoreCase("权利人")){
                textView.setValue(entity.getName());
            }
            else if(key.equalsIgnoreCase("身份证号")){
                textView.setValue(entity.getIdNumber());
            }
            else if(key.equalsIgnoreCase("地址") ||key.equalsIgnoreCase("房屋坐落")
                    || key.equalsIgnoreCase("门牌号")
            ){
                textView.setValue(entity.getAddress());
            }
        }
    }

    /**
     * Unlike showIDCardMessage, only the first view with an address-like title gets the text, and
     * empty text changes nothing.
     */
    private void showICodeScanMessage(String message){
        if(StringUtil.isEmpty(message)){
            return;
        }
        for(int i=0,len = views.size(); i < len; i++){
            FromTextView textView = views.get(i);
            String key = textView.getTitle();
            if(key.equalsIgnoreCase("地址") ||key.equalsIgnoreCase("房屋坐落")
                    || key.equalsIgnoreCase("门牌号")
            ){
                textView.setValue(message);
                break;
            }
        }
    }

    /**
     * One entry per view across all groups, hidden ones included; when two views share an ID key
     * the later view's value wins, and flagged values are stored as a side effect.
     */
    protected HashMap<String,String> getParams(){
        HashMap<String,String> params = new HashMap<>();
        for(int i=0,len = views.size(); i < len; i++) {
            FromTextView view = views.get(i);
            saveTextValue(view);
            params.put(view.getIDkey(), view.getValue());
        }
        return  params;
    }

    /**
     * Runs on the main thread because it updates views; code 10 must carry an IDCardEntity and a
     * null object is ignored, code 11 carries an object turned into text, and other codes do
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        int message = event.getMessage();
        if (message == 10) {
            Object obj = event.getObject();
            if(obj ==null){
                return;
            }
            IDCardEntity entity = (IDCardEntity) obj;
            showIDCardMessage(entity);
        }
        else if (message == 11) {
            showICodeScanMessage(StringUtil.getStringFromObject(event.getObject()));
        }
    }

}
