/*
 * Runs a two-step form for submitting a business-service entry. Step one collects a title, a
 * contact number, a description and pictures, and the selection limit is set to 3. Step two
 * collects optional company details. FTP server settings are fetched by ftpAction at startup, or
 * again when Save is pressed before they arrive, and are then DES-decrypted. Each chosen picture
 * is queued for FTP upload, and depBusAction posts the form once the upload listener reports every
 * picture done, or at once when there are none. The selected-picture count lives in MediaChooser's
 * static state, so adds, duplicate rejections, deletes and onDestroy all adjust it. isSubmiting
 * and isFtpAfterSubmit are shared between the click handler and the async task listeners.
 */
package net.dravator.main.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.MediaChooserConstants;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.dravator.des.DESUtils;

import java.util.ArrayList;
import java.util.Calendar;

import net.dravator.abc.activity.R;
import net.dravator.main.action.DepBusAction;
import net.dravator.main.entitiy.DepBusEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.UploadImgListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.SimpleDialogShow;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.view.UIMediaChoiceView;

public class DepBusServiceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, ivCamera, ivKeyboard;

    private TextView tvTitle, tvTitleRight;

    /**
     * 显示选择媒体的view
     */
    private UIMediaChoiceView mediaChoiceView;

    /**
     * Handles camera capture; its onActivityResult turns the returned intent into a MediaEntity
     * holding a path and a bitmap.
     */
    private GetSysMedia getSysMedia;

    private GridView mediaGridView;

    /**
     * Backs the picture grid. Besides real pictures (media type 2), it holds a type-3 entry with
     * an empty path that acts as the tile for adding a picture.
     */
    private UploadImgListAdapter uploadImgListAdapter;

    private EditText etTitle, etPhone, etContent, etMoney, etCompanyName, etCreditCode, etLegalPerson, etCompanyPhone,
            etAddress;

    private TextView etDate;

    /**
     * Rebuilt on each upload start with one Img per picture that has a path; the upload count
     * listener compares against its size to know when all uploads are done.
     */
    private ArrayList<Img> imgs = null;

    private FtpAction ftpAction;

    /**
     * Stays null until ftpAction returns data; its fields are DES-encrypted and are only decrypted
     * in submitFtpUploadinfo.
     */
    private FtpUploadInfo ftpInfo;

    private UploadThreadManager uploadThreadManager;

    /**
     * Set when Save is pressed while ftpInfo is still null, so ftpAction's listener goes on into
     * the upload instead of only caching the settings.
     */
    private boolean isFtpAfterSubmit = false;

    /**
     * True from the start of an upload until the server reply or a failure; while set, taps on the
     * picture grid are ignored.
     */
    private boolean isSubmiting = false;

    private static final int STATE_STEP1 = 1;

    private static final int STATE_STEP2 = 2;

    // 解密FTP配置用的DES密钥
    private static final String FTP_DES_KEY = "DES_KEY_PLACEHOLDER";

    /**
     * Decides what Back does, which validation the right title button runs and which layouts are
     * shown; before() and next() are its only writers.
     */
    private int currentStep = STATE_STEP1;

    private LinearLayout llImportentInfo, llPicInfo, llBottomInfo, llCompanyInfo;

    private ProgressDialog progressDialog;

    private DepBusAction depBusAction;

    /**
     * Passed unchanged to submitInfo together with moduletype.
     */
    private String mid;

    private String moduletype;

    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dep_bus_service);
        // Falls back to "" only when there is no intent; a missing extra still yields null.
        mid = getIntent() == null ? "" : getIntent().getStringExtra("id");
        moduletype = getIntent() == null ? "" : getIntent().getStringExtra("moduleType");
        // initWidget must run first, because initData sets the adapter on mediaGridView found
        // there.
        initWidget();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(imageBroadcastReceiver);
        // MediaChooser keeps the count and limit in static state, so they are reset here rather
        // than left for the next screen that uses the chooser.
        MediaChooser.setSelectedMediaCount(0);
        MediaChooser.setSelectionLimit(100);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mediaChoiceView.hiden();
        // A null entity means getSysMedia produced nothing for this result, so nothing is added.
        final MediaEntity mediaEntity = getSysMedia.onActivityResult(requestCode, resultCode, data);
        if (mediaEntity == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                if (mediaEntity != null) {
                    if (TextUtils.isEmpty(mediaEntity.getMediaPath()) || mediaEntity.getBitmap() == null) {
                        ToastView.showToast(R.string.error_get_pic);
                    } else {
                        // The shared count is raised before addMedia, because addMedia lowers it
                        // again when the picture turns out to be a duplicate.
                        int selectedNo = MediaChooser.getSelectedMediaCount();
                        MediaChooser.setSelectedMediaCount(selectedNo + 1);
                        addMedia(mediaEntity.getBitmap(), 2, mediaEntity.getMediaPath());
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        boolean result = true;
        if (!mediaChoiceView.back()) {
            if (currentStep == STATE_STEP2) {
                before();
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtnBack:
                if (currentStep == STATE_STEP2) {
                    before();
                } else {
                    finish();
                }
                break;
            // The right title button means Next on step 1 and Save on step 2; the label is
            // switched by before() and next().
            case R.id.btnRight:
                if (currentStep == STATE_STEP1) {
                    if (checkImportentInfo()) {
                        next();
                    }
                } else {
                    if (checkCompanyInfo()) {
                        hidenKeyBoard();
                        if (UIApplication.application.isHasNetWork()) {
                            showUploadDialog();
                            // With cached settings the upload starts at once. Otherwise the flag
                            // is set and ftpAction runs again, and its listener resumes the
                            // submission when data arrives.
                            if (ftpInfo != null) {
                                submitFtpUploadinfo();
                            } else {
                                isFtpAfterSubmit = true;
                                ftpAction.execute(true);
                            }
                        } else {
                            ToastView.showToast(R.string.network_error);
                        }
                    }
                }
                break;
            case R.id.ibtnCamera:
                // 图片数已达上限时只做提示
                if (MediaChooser.getSelectedMediaCount() != MediaChooserConstants.MAX_MEDIA_LIMIT) {
                    hidenKeyBoard();
                    mediaChoiceView.show();
                } else {
                    ToastView.showToast("单次最多上传3张图片");
                }
                break;
            case R.id.ibtnKeyBoard:
                showKeyBoard();
                break;
            // The date field is a TextView, so a tap opens the date picker instead of the
            // keyboard.
            case R.id.etDate:
                showTimePicker();
                break;
        }

    }

    private void initWidget() {
        llImportentInfo = (LinearLayout) findViewById(R.id.llImportentInfo);
        llPicInfo = (LinearLayout) findViewById(R.id.llPicInfo);
        llBottomInfo = (LinearLayout) findViewById(R.id.llBottomInfo);
        llCompanyInfo = (LinearLayout) findViewById(R.id.llCompanyInfo);

        etTitle = (EditText) findViewById(R.id.etTitle);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etContent = (EditText) findViewById(R.id.etContent);
        etCompanyName = (EditText) findViewById(R.id.etCompanyName);
        etCreditCode = (EditText) findViewById(R.id.etCreditCode);
        etLegalPerson = (EditText) findViewById(R.id.etLegalPerson);
        etCompanyPhone = (EditText) findViewById(R.id.etCompanyPhone);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etMoney = (EditText) findViewById(R.id.etMoney);
        etDate = (TextView) findViewById(R.id.etDate);
        etDate.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitleRight = (TextView) findViewById(R.id.btnRight);
        tvTitleRight.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.ibtnBack);
        ivBack.setOnClickListener(this);
        ivCamera = (ImageView) findViewById(R.id.ibtnCamera);
        ivCamera.setOnClickListener(this);
        ivKeyboard = (ImageView) findViewById(R.id.ibtnKeyBoard);
        ivKeyboard.setOnClickListener(this);

        mediaGridView = (GridView) findViewById(R.id.mediaGridView);
    }

    private void initData() {
        MediaChooser.setImageSize(5);
        // Caps gallery selection at three pictures; onDestroy restores the limit to 100.
        MediaChooser.setSelectionLimit(3);
        getSysMedia = new GetSysMedia(this);

        uploadImgListAdapter = new UploadImgListAdapter(this);
        mediaGridView.setAdapter(uploadImgListAdapter);
        uploadImgListAdapter.setClickImgListener(new UploadImgListAdapter.IClickImgListener() {

            @Override
            public void click(int position, ImageList imageListEntity) {
                hidenKeyBoard();
                // Ignores taps during an upload, so the list cannot change while tasks built from
                // it are running.
                if (isSubmiting)
                    return;
                // 添加图片背景
                if (imageListEntity.getMediaType() == 3) {
                    mediaChoiceView.show();
                } else {
                    // Saved in a field because the dialog's delete button reads delPositon later,
                    // not the position passed here.
                    delPositon = position;
                    dialogDelMedia(imageListEntity);
                }

            }
        });
        // Starts the grid with the add tile. Its empty path skips the duplicate check in addMedia
        // and is skipped again when the upload list is built.
        addMedia(null, 3, "");
        mediaChoiceView = (UIMediaChoiceView) findViewById(R.id.mediaChoiceView);
        mediaChoiceView.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {

            @Override
            public void choice(int type) {
                if (type == MEDIA_VIEW_TAKE_PHOTO) {
                    // The camera result comes back through onActivityResult.
                    getSysMedia.getPhotoFromCamera();
                } else if (type == MEDIA_VIEW_FROM_LIB) {
                    // 只显示图片
                    MediaChooser.showOnlyImageTab();
                    Intent intent = new Intent(DepBusServiceActivity.this, HomeFragmentActivity.class);
                    // The gallery screen is started with startActivity, not for a result, so its
                    // selection arrives through imageBroadcastReceiver.
                    startActivity(intent);
                }
            }
        });

        // 注册图片广播接受者
        IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
        // Must be unregistered in onDestroy; the receiver is a field, so the same instance is used
        // for both calls.
        registerReceiver(imageBroadcastReceiver, imageIntentFilter);

        ftpAction = new FtpAction(this);
        ftpAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                // When data arrives, the settings are cached, and if a Save was waiting the upload
                // begins.
                Object object = ftpAction.getData();
                if (object != null) {
                    ftpInfo = (FtpUploadInfo) object;
                    if (isFtpAfterSubmit) {
                        isFtpAfterSubmit = false;
                        submitFtpUploadinfo();
                    }
                } else {
                    // When no data arrives, the error is shown only if a Save was waiting; a
                    // failed startup prefetch leaves ftpInfo null and is retried on the next Save.
                    isSubmiting = false;
                    if (isFtpAfterSubmit) {
                        isFtpAfterSubmit = false;
                        hideUploadDialog();
                        ToastView.showToast(R.string.submit_shoot_error);
                    }
                }
            }
        });

        // Prefetches the server settings at startup, so that a later Save can usually upload
        // without waiting.
        ftpAction.getPODCAST_FTP("general/GetPicServer");
        ftpAction.execute(true);

        uploadThreadManager = new UploadThreadManager();

        depBusAction = new DepBusAction(this);
        depBusAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                // Whatever the reply, the busy flag and progress dialog are cleared before the
                // result is read.
                isSubmiting = false;
                hideUploadDialog();
                Object object = depBusAction.getData();
                if (object != null) {
                    StatusModel result = (StatusModel) object;
                    // Only status "2002" closes the screen. Any other status keeps the form open
                    // with the server's message, so the user can retry.
                    if ("2002".equals(result.getStatus())) {
                        ToastView.showToast(result.getMsg());
                        finish();
                    } else {
                        ToastView.showToast(result.getMsg());
                    }
                } else {
                    ToastView.showToast(R.string.service_error);
                }
            }
        });

    }

    /**
     * 图片添加回调，将bitmap显示到view上
     * @param bitmap
     */

    private void addMedia(Bitmap bitmap, int type, String imageUrl) {
        // Duplicates are looked for only when the list has more than one entry, so with only the
        // add tile present nothing is checked. A picture counts as a duplicate when its non-empty
        // path equals an existing entry's path.
        boolean isDuplicate = false;
        ArrayList<ImageList> imgList = uploadImgListAdapter.getImgList();
        if (imgList != null && imgList.size() > 1) {
            for (int i = 0; i < imgList.size(); i++) {
                ImageList selected = imgList.get(i);
                if (!TextUtils.isEmpty(imageUrl) && selected.getMediaPath().equals(imageUrl)) {
                    isDuplicate = true;
                    break;
                }
            }
        }
        if (isDuplicate) {
            ToastView.showToast("你已经选择过该图片!");
            int selectedNo = MediaChooser.getSelectedMediaCount();
            // Lowers the shared count by one, so the rejected picture is not counted toward the
            // limit.
            MediaChooser.setSelectedMediaCount(selectedNo - 1);
        } else {
            ImageList imageListEntity = new ImageList();
            imageListEntity.setMediaType(type);
            imageListEntity.setBitmap(bitmap);
            imageListEntity.setMediaPath(imageUrl);
            uploadImgListAdapter.addBitmap(imageListEntity);
        }
    }

    /**
     * 开启上传图片任务
     */

    private void submitFtpUploadinfo() {
        // Requires ftpInfo to be non-null. The flag is set first, so grid taps are blocked while
        // the tasks below are queued.
        isSubmiting = true;
        FtpEntity ftpEntity = new FtpEntity();
        try {
            // Any decryption or parse failure jumps to the catch block, which clears the flag,
            // hides the dialog and aborts before any task is queued.
            ftpEntity.setFtpCreateNewDir(DESUtils.decryptDES(ftpInfo.getPath(), FTP_DES_KEY));
            ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(), FTP_DES_KEY));
            String strPort = DESUtils.decryptDES(ftpInfo.getPort(), FTP_DES_KEY);
            // An empty port becomes 0. A non-numeric port makes parseInt throw, which is handled
            // by the same catch block.
            if (TextUtils.isEmpty(strPort)) {
                strPort = "0";
            }
            ftpEntity.setPort(Integer.parseInt(strPort));
            ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(), FTP_DES_KEY));
            ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(), FTP_DES_KEY));
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("DEG", "" + e.getMessage());
            isSubmiting = false;
            hideUploadDialog();
            ToastView.showToast(R.string.submit_shoot_error);
            return;
        }
        // Walks every adapter entry, including the add tile, which is skipped by the empty-path
        // check.
        int size = uploadImgListAdapter.getCount();
        imgs = new ArrayList<Img>();
        for (int i = 0; i < size; i++) {
            ImageList imageListEntity = uploadImgListAdapter.getImageEntity(i);
            if (imageListEntity != null) {
                String localPath = imageListEntity.getMediaPath();
                if (!TextUtils.isEmpty(localPath)) {
                    String remotePath = UploadManager.getFtpRemotePath(localPath, ftpEntity.getFtpCreateNewDir());
                    Img img = new Img();
                    // Drops as many leading characters as the FTP directory name has. For example,
                    // a directory "/up" and a remote path "/up/x.jpg" give "/x.jpg", which is what
                    // the server receives as the picture URL.
                    String filePath = remotePath.substring(ftpEntity.getFtpCreateNewDir().length(), remotePath.length());
                    img.setUrl(filePath);
                    // Size is taken from the in-memory bitmap, which for gallery pictures is the
                    // scaled copy made in imageBroadcastReceiver, not the file on disk.
                    img.setWidth(imageListEntity.getBitmap().getWidth());
                    img.setHeight(imageListEntity.getBitmap().getHeight());
                    imgs.add(img);

                    UploadFileEntity uploadFileEntity = new UploadFileEntity();
                    uploadFileEntity.setLocalFilePath(localPath);
                    uploadFileEntity.setRemoteFilePath(remotePath);
                    uploadThreadManager.addUploadTask(uploadFileEntity, this, ftpEntity);
                }
            }
        }
        // With no pictures there is nothing to wait for, so the form is posted at once with an
        // empty picture list.
        if (imgs.size() == 0) {
            DepBusEntity depBusEntity = new DepBusEntity();
            depBusEntity.setTitle(etTitle.getText().toString().trim());
            depBusEntity.setContacts(etPhone.getText().toString().trim());
            depBusEntity.setMemo(etContent.getText().toString().trim());
            depBusEntity.setImg(imgs);
            depBusEntity.setCompanyName(etCompanyName.getText().toString().trim());
            depBusEntity.setCreditCode(etCreditCode.getText().toString().trim());
            depBusEntity.setLegalPerson(etLegalPerson.getText().toString().trim());
            depBusEntity.setPhone(etCompanyPhone.getText().toString().trim());
            depBusEntity.setAddress(etAddress.getText().toString().trim());
            depBusEntity.setRegisteredCapital(etMoney.getText().toString().trim());
            // While the field still shows its prompt text, an empty create time is sent.
            depBusEntity
                    .setCreateTime("请输入成立日期".equals(etDate.getText().toString().trim()) ? ""
                            : etDate.getText().toString().trim());
            depBusAction.submitInfo(depBusEntity, mid, moduletype);
        } else {
            // The listener is told how many uploads have completed, and it posts the form once
            // that number equals imgs.size(). Field values are read at that moment, not when Save
            // was pressed.
            uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {

                @Override
                public void count(int size) {
                    if (size == imgs.size()) {
                        DepBusEntity depBusEntity = new DepBusEntity();
                        depBusEntity.setTitle(etTitle.getText().toString().trim());
                        depBusEntity.setContacts(etPhone.getText().toString().trim());
                        depBusEntity.setMemo(etContent.getText().toString().trim());
                        depBusEntity.setImg(imgs);
                        depBusEntity.setCompanyName(etCompanyName.getText().toString().trim());
                        depBusEntity.setCreditCode(etCreditCode.getText().toString().trim());
                        depBusEntity.setLegalPerson(etLegalPerson.getText().toString().trim());
                        depBusEntity.setPhone(etCompanyPhone.getText().toString().trim());
                        depBusEntity.setAddress(etAddress.getText().toString().trim());
                        depBusEntity.setRegisteredCapital(etMoney.getText().toString().trim());
                        depBusEntity
                                .setCreateTime("请输入成立日期".equals(etDate.getText().toString().trim()) ? ""
                                        : etDate.getText().toString().trim());
                        depBusAction.submitInfo(depBusEntity, mid, moduletype);

                    }
                }
            });
        }
    }

    // 接收从图库选择的图片
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        // Each non-empty path in the "list" extra is scaled to screen size, recompressed and added
        // as a type-2 picture. Duplicates are rejected by addMedia.
        @Override
        public void onReceive(Context context, Intent intent) {
            mediaChoiceView.hiden();
            ArrayList<String> images = intent.getStringArrayListExtra("list");
            for (int i = 0; i < images.size(); i++) {
                final String imgpath = images.get(i);
                if (!TextUtils.isEmpty(imgpath)) {
                    Bitmap bitmap = BitmapScaleUtil.scaleBitmapToScreenSize(context, imgpath);
                    bitmap = BitmapScaleUtil.resetBitmapQuality(bitmap, imgpath);
                    addMedia(bitmap, 2, imgpath);
                }
            }
        }
    };

    private void hidenKeyBoard() {
        // Uses etContent's window token. Any view in the window would serve, so this works on
        // either step.
        KeyboardManager.getStance().hidenSoftKeyboard(this, etContent.getWindowToken());
    }

    private void showKeyBoard() {
        KeyboardManager.getStance().showSoftKeyboard(this, etContent.getWindowToken());
    }

    private void before() {
        // Shows the step-one layouts and hides the company layout with INVISIBLE, which keeps its
        // space in the layout.
        currentStep = STATE_STEP1;
        llImportentInfo.setVisibility(View.VISIBLE);
        llPicInfo.setVisibility(View.VISIBLE);
        llBottomInfo.setVisibility(View.VISIBLE);
        llCompanyInfo.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.upload);
        tvTitleRight.setText(R.string.next);
    }

    private void next() {
        // Hides the step-one layouts and shows the company layout, and relabels the right button
        // as Save. That is the label under which onClick runs checkCompanyInfo and the upload.
        currentStep = STATE_STEP2;
        llImportentInfo.setVisibility(View.INVISIBLE);
        llPicInfo.setVisibility(View.INVISIBLE);
        llBottomInfo.setVisibility(View.INVISIBLE);
        llCompanyInfo.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.company_info);
        tvTitleRight.setText(R.string.save);
    }

    /**
     * Checks the fields in order and toasts the first failure. The title must be 1 to 30
     * characters and pass checkCompanyName, the contact must pass checkMobile, and the content
     * must be 1 to 500 characters. It returns true only when all checks pass.
     */
    private boolean checkImportentInfo() {
        boolean result = false;

        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastView.showToast(R.string.error_input_title);
        } else if (title.length() > 30 || !ValidateInputUtil.checkCompanyName(title)) {
            ToastView.showToast(R.string.error_input_title);
        } else {
            String contract = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(contract)) {
                ToastView.showToast(R.string.error_input_contract);
            } else if (!ValidateInputUtil.checkMobile(contract)) {
                ToastView.showToast(R.string.error_input_contract);
            } else {
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastView.showToast(R.string.error_input_content);
                } else if (content.length() > 500 || !ValidateInputUtil.checkCompanyName(contract)) {
                    ToastView.showToast(R.string.error_input_content);
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Every company field is optional: each one is checked only when its trimmed text is
     * non-empty, and the method returns at the first failure with its toast. For example, a
     * 17-character credit code fails the exact-18 rule.
     */
    private boolean checkCompanyInfo() {
        boolean result = false;

        String name = etCompanyName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 50) {
                ToastView.showToast(R.string.error_input_company_name);
                return result;
            }
            if (!ValidateInputUtil.checkCompanyName(name)) {
                ToastView.showToast(R.string.error_input_company_name);
                return result;
            }
        }

        String code = etCreditCode.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            if (code.length() != 18) {
                ToastView.showToast(R.string.error_input_credit_code);
                return result;
            }
            // The credit code must be exactly 18 characters, all of them letters or digits.
            if (!ValidateInputUtil.numberOrEnOnly(code)) {
                ToastView.showToast(R.string.error_input_credit_code);
                return result;
            }
        }

        String person = etLegalPerson.getText().toString().trim();
        if (!TextUtils.isEmpty(person)) {
            if (person.length() > 20) {
                ToastView.showToast(R.string.error_input_legal_person);
                return result;
            }
            if (!ValidateInputUtil.CNOrENOnly(person)) {
                ToastView.showToast(R.string.error_input_legal_person);
                return result;
            }
        }

        String phone = etCompanyPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (!ValidateInputUtil.numberOnly(phone)) {
                ToastView.showToast(R.string.error_input_company_phone);
                return result;
            }
        }

        String add = etAddress.getText().toString().trim();
        if (!TextUtils.isEmpty(add)) {
            if (add.length() > 100) {
                ToastView.showToast(R.string.error_input_address);
                return result;
            }
            if (!ValidateInputUtil.checkUserName(add)) {
                ToastView.showToast(R.string.error_input_address);
                return result;
            }
        }

        String money = etMoney.getText().toString().trim();
        if (!TextUtils.isEmpty(money)) {
            // Registered capital is limited to 10 characters and must pass floatOnly, so a value
            // such as "12.5" can pass.
            if (money.length() > 10) {
                ToastView.showToast(R.string.error_input_money);
                return result;
            }
            if (!ValidateInputUtil.floatOnly(money)) {
                ToastView.showToast(R.string.error_input_money);
                return result;
            }
        }
        result = true;

        return result;
    }

    /**
     * Compared with the type that mediaChoiceView passes to choice().
     */
    private static final int MEDIA_VIEW_TAKE_PHOTO = 1;

    private static final int MEDIA_VIEW_FROM_LIB = 2;

    private SimpleDialogShow simpleDialogShow;

    /**
     * Written by the grid click listener just before the delete dialog opens, and read by the
     * dialog's delete button.
     */
    private int delPositon;

    /**
     * The dialog helper is created once and reused, but a fresh view is inflated for each call, so
     * the button listeners always act on the current delPositon.
     */
    public void dialogDelMedia(ImageList imageListEntity) {
        if (simpleDialogShow == null) {
            simpleDialogShow = new SimpleDialogShow();
        }
        View view = getLayoutInflater().inflate(R.layout.del_media_layout, null);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                simpleDialogShow.dimissDialog();
            }
        });
        Button btnDel = (Button) view.findViewById(R.id.btnDel);
        btnDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                simpleDialogShow.dimissDialog();
                // Removes the entry, then lowers the shared count, so the camera button and
                // gallery limit see the freed slot.
                uploadImgListAdapter.remove(delPositon);
                int selectedNo = MediaChooser.getSelectedMediaCount();
                MediaChooser.setSelectedMediaCount(selectedNo - 1);
                // Adds a type-3 add tile back, the same kind of entry that initData starts the
                // grid with.
                addMedia(null, 3, "");
            }
        });
        simpleDialogShow.showDialog(this, view);
    }

    private void showTimePicker() {
        // Below Android N, the dialog is built with a listener and a placeholder date of -1, and
        // updateDate then moves it to today. The context-and-theme constructor used in the other
        // branch exists only from N on. In both branches the picker opens at today's date each
        // time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months start at 0, hence the +1. Values are not
                                // zero-padded, so month 0 is written as "1", not "01".
                                etDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }, -1, -1, -1);
            }
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
            datePickerDialog.show();
        } else {
            if (datePickerDialog == null) {
                datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT);
            }
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, month, day);
            datePickerDialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    etDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                }
            });
            datePickerDialog.show();
        }
    }

    private void showUploadDialog() {
        if (progressDialog == null) {
            // The dialog is created on first use and reused. It is not cancelable, so it can only
            // be closed by hideUploadDialog once a submission ends.
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在上传中……");
        progressDialog.show();
    }

    private void hideUploadDialog() {
        // Called only after showUploadDialog has run, which is what creates progressDialog.
        progressDialog.dismiss();
    }
}
