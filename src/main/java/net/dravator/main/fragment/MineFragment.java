/*
 * Shows the user centre: the logged-in user's name and round avatar, plus rows that open web pages
 * or other screens. It also changes the avatar in a chain of steps. Tapping the avatar while
 * logged in opens SelectPicActivity. onActivityResult loads the picked file, shows a
 * circle-cropped copy and stores it in imageListEntity, then runs ftpAction. When ftpAction
 * returns FTP info, submitFtpUploadinfo decrypts it and queues the upload. The upload count
 * callback sends User/EditAvatar through headAtion, whose reply updates the app-wide user model
 * and the saved head URL. onResume refreshes the name and avatar unless a newly picked avatar is
 * on screen.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.temp.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravator.des.DESUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.dravator.abc.activity.R;
import net.dravator.main.activity.MyPublishActivity;
import net.dravator.main.activity.SelectPicActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.help.BitMapCirUnits;
import net.dravator.main.help.ImageDispose;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.activity.UpdateAccountActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;

/**
 * 我
 * 
 * 
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Clickable rows; each is routed through onClick by its view id.
	 */
	private RelativeLayout rllCollection, rllInvite, rllJiFen, rlWeibo, rlWeather, rlPublish;

	private TextView tvUserName;

	private ImageView ivUserHeadImg, ivEditAccount;

	/**
	 * Filled in onResume from init info, or from the config fallback; when it stays empty the
	 * score row is hidden.
	 */
	private String urlUserScore = "";

	/**
	 * Filled in onResume the same way as urlUserScore; when it stays empty the Weibo row is
	 * hidden.
	 */
	private String weiboUrl = "";

	/**
	 * Sends the EditAvatar request; its reply copies the server image URL into the user model and
	 * preferences.
	 */
	private RequestAction headAtion;

	private FtpAction ftpAction;

	private UploadThreadManager uploadThreadManager;

	/**
	 * Set from ftpAction's reply; its fields are DES-encrypted and are decrypted in
	 * submitFtpUploadinfo, and its id is sent as serverId.
	 */
	private FtpUploadInfo ftpInfo;// ftp上传信息

	/**
	 * The last successfully picked avatar: the circular bitmap plus the local file path. It is
	 * null until the first pick succeeds.
	 */
	ImageList imageListEntity;

	/**
	 * Non-null while a newly picked avatar is displayed, so onResume skips setUserName and does
	 * not overwrite it. It is cleared once the server accepts the new image URL.
	 */
	private Bitmap headCircle = null;

	/**
	 * Relative remote path and size of the queued avatar; the upload callback sends EditAvatar
	 * only when this is set.
	 */
	Img img;

	private boolean isSubmiting = false;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		// Requires an arguments bundle; the title falls back to "用户中心" when the key is absent.
		String title = getArguments().getString("title", "用户中心");
		showRightButton(view, title, net.dravator.dangzeng.R.drawable.setting_icon);
		tvUserName = (TextView) view.findViewById(net.dravator.dangzeng.R.id.tvUserName);
		rllCollection = (RelativeLayout) view.findViewById(R.id.rllCollection);
		rllInvite = (RelativeLayout) view.findViewById(R.id.rllInvite);
		rllJiFen = (RelativeLayout) view.findViewById(R.id.rllJiFen);
		rlWeibo = (RelativeLayout) view.findViewById(R.id.rlWeibo);
		rlWeather = (RelativeLayout) view.findViewById(R.id.rlWeather);
		rlPublish = (RelativeLayout) view.findViewById(R.id.rlPublish);
		ivUserHeadImg = (ImageView) view.findViewById(net.dravator.dangzeng.R.id.ivUserHead);
		ivEditAccount = (ImageView) view.findViewById(R.id.ivEditAccount);
		// Every clickable view shares this fragment as its listener; onClick tells them apart by
		// id.
		ivEditAccount.setOnClickListener(this);
		rllCollection.setOnClickListener(this);
		rllInvite.setOnClickListener(this);
		rllJiFen.setOnClickListener(this);
		rlWeibo.setOnClickListener(this);
		rlWeather.setOnClickListener(this);
		rlPublish.setOnClickListener(this);
		ivUserHeadImg.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Called here rather than in onCreateView, so the name and avatar appear once the views
		// are bound.
		setUserName();

		// Created before any avatar pick, because submitFtpUploadinfo queues tasks on it and sets
		// its callback.
		uploadThreadManager = new UploadThreadManager();
		
		/*
		 * 获取ftp地址信息
		 */
		ftpAction = new FtpAction(getActivity());
		ftpAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}
			@Override
			public void onPostExecute() {
				// With no FTP info the picked avatar stays on screen but nothing is uploaded.
				Object object = ftpAction.getData();
				if (object != null) {
					ftpInfo = (FtpUploadInfo) object;
					// submitFtpUploadinfo reads ftpInfo, so it is called only after ftpInfo has
					// been assigned here.
					submitFtpUploadinfo();
				}
			}
		});
		ftpAction.getPODCAST_FTP("general/GetPicServer");
		
		headAtion = new RequestAction(getActivity());
		headAtion.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				System.out.println();
			}

			@Override
			public void onPostExecute() {
				if (headAtion.getData() != null) {
					UserModelList userList = (UserModelList) headAtion
							.getData();
					UserModel model = userList.getData();
					if (model != null) {
						// Updating the shared model means later setUserName calls load the server
						// copy of the avatar.
						UIApplication.application.getUserModel().setImgUrl(
								model.getImgUrl());
						// 保存用户头像修改本地地址
						SharedPreferencesDao.saveUserHead(getActivity(),
								model.getImgUrl());
						// Clearing headCircle lets the next onResume reload the avatar through
						// setUserName.
						headCircle = null;
					}
					// The server message is shown whenever a reply is parsed, even when it carries
					// no user model.
					ToastView.showToast(userList.getMsg());
				}
			}
		});
	}

	/**
	 * 提交上传信息
	 */
	public void submitFtpUploadinfo() {
		isSubmiting = true;
		// Each connection field is decrypted with the same key. Any exception, from decryption or
		// from parseInt on the port, logs and returns before a task is queued, so no upload or
		// avatar request follows.
		FtpEntity ftpEntity = new FtpEntity();
		try {
			ftpEntity.setFtpCreateNewDir(DESUtils
					.decryptDES(ftpInfo.getPath(),
							"DES_KEY_PLACEHOLDER"));
			ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(),
					"DES_KEY_PLACEHOLDER"));
			String strPort = DESUtils.decryptDES(ftpInfo.getPort(),
					"DES_KEY_PLACEHOLDER");
			// An empty port becomes "0" so that parseInt does not throw; a non-numeric port still
			// throws and lands in the catch.
			if (TextUtils.isEmpty(strPort)) {
				strPort = "0";
			}
			ftpEntity.setPort(Integer.parseInt(strPort));
			ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(),
					"DES_KEY_PLACEHOLDER"));
			ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(),
					"DES_KEY_PLACEHOLDER"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("DEG", "" + e.getMessage());
			return;
		}
		if (imageListEntity != null) {
			String localPath = imageListEntity.getMediaPath();
			if (!TextUtils.isEmpty(localPath)) {
				String remotePath = UploadManager.getFtpRemotePath(localPath,
						ftpEntity.getFtpCreateNewDir());// 拿到远程地址
				// Strips the directory prefix from the remote path. For example, a remote path
				// "/up/x.jpg" with directory "/up" gives "/x.jpg". remotePath must be at least as
				// long as the directory string.
				String filePath = remotePath.substring(
						ftpEntity.getFtpCreateNewDir().length(),
						remotePath.length());
				img = new Img();
				img.setUrl(filePath);
				// The size recorded is that of the circle-cropped bitmap, not the original file.
				img.setWidth(imageListEntity.getBitmap().getWidth());
				img.setHeight(imageListEntity.getBitmap().getHeight());
				/*
				 * 读取到上传列表
				 */
				UploadFileEntity uploadFileEntity = new UploadFileEntity();
				uploadFileEntity.setLocalFilePath(localPath);
				uploadFileEntity.setRemoteFilePath(remotePath);
				uploadThreadManager.addUploadTask(uploadFileEntity,
						getActivity(), ftpEntity);
			}
		}
		// 上传回调
		uploadThreadManager
				.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
					@Override
					public void count(int size) {
						if (img != null) {
							RequestpPara para = new RequestpPara();
							// The request carries the action name, the FTP server id and the
							// relative image path. The reply is parsed into UserModelList and is
							// not cached.
							para.getPara().put("action", "User/EditAvatar");
							para.getPara().put("serverId", ftpInfo.getId());
							para.getPara().put("imgUrl", img.getUrl());
							para.setTargetClass(UserModelList.class);
							para.isIndepenAnalysis = false;
							para.isCache = false;
							headAtion.setRequestpPara(para);
							headAtion.execute(true);
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// While a newly picked avatar is shown, the refresh is skipped so the stale server avatar
		// does not replace it.
		if (headCircle == null) {
			setUserName();
		}
		InitEntity initEntity = UIMainApplication.getInstance().getInitInfo();
		if (initEntity != null) {
			urlUserScore = initEntity.getUrlUserScore();
			// Server value first, then the config fallback; the row is shown only if one of them
			// is non-empty.
			if (TextUtils.isEmpty(urlUserScore)) {
				urlUserScore = TempHttpParams.appConfing[19];
			}

			if (TextUtils.isEmpty(urlUserScore)) {
				rllJiFen.setVisibility(View.GONE);
			} else {
				rllJiFen.setVisibility(View.VISIBLE);
			}
			weiboUrl = initEntity.getUrlSinaWeiBo();
			if (TextUtils.isEmpty(weiboUrl)) {
				weiboUrl = TempHttpParams.appConfing[8];
			}
			if (TextUtils.isEmpty(weiboUrl)) {
				rlWeibo.setVisibility(View.GONE);
			} else {
				rlWeibo.setVisibility(View.VISIBLE);
			}
		} else {
			// Without init info the last known score URL decides visibility, and the Weibo row is
			// left unchanged.
			rllJiFen.setVisibility(TextUtils.isEmpty(urlUserScore) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onClickRight() {
		super.onClickRight();
		SettingActivity.launcher(getActivity(), SettingActivity.class,
				null);
	}

	@Override
	public void onClick(View v) {
		Bundle exBundle ;
		switch (v.getId()) {
		case net.dravator.dangzeng.R.id.ivUserHead:
			// Opens the picker only when LoginHelper.login returns true; the picked file comes
			// back through onActivityResult.
			if (LoginHelper.login(getActivity(), true, false)) {
				Intent intent = new Intent(getActivity(),
						SelectPicActivity.class);
				startActivityForResult(intent, SelectPicActivity.REQULT_CODE);
			}
			break;
		case R.id.ivEditAccount:
			BaseActivity.launcher(getActivity(), UpdateAccountActivity.class,
					null);
			break;
		case R.id.rllJiFen:
			exBundle = new Bundle();
			exBundle.putString("title", "积分");
			String userId;
			// A missing user model sends userId "0".
			if (UIApplication.application.getUserModel() != null) {
				userId = "" + UIApplication.application.getUserModel().getUserId();
			} else {
				userId = "0";
			}

			// The query string is appended directly. For example, a score URL S and user id 15
			// give "S?xyaid=291&xyuid=15", so S is expected to have no query of its own.
			String jiFenUrl = urlUserScore + "?xyaid=291&xyuid=" + userId;

			// Only the score page passes this code to WapDetailActivity.
			exBundle.putInt("code", 1);
			exBundle.putString("linkUrl", jiFenUrl);
			exBundle.putBoolean("isHide", false);
			exBundle.putBoolean("isShare", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class,
					exBundle);
			break;
		case R.id.rlPublish:
			
			if (LoginHelper.login(getActivity(), true, false)) {
				Intent intent = new Intent(getActivity(),
						MyPublishActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rllCollection:
			CollectionNewsActivity.launcher(getActivity(),
					CollectionNewsActivity.class, null);
			break;
		case R.id.rllInvite:
			Bundle yaoqingBundle = new Bundle();
			yaoqingBundle.putString("title", "邀请码");
			String yaoqingFenUrl = "http://api.portal.example:84/UserInvitCode/Index";

			yaoqingBundle.putString("linkUrl", yaoqingFenUrl);
			yaoqingBundle.putBoolean("isHide", false);
			yaoqingBundle.putBoolean("isShare", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class,
					yaoqingBundle);
			break;
		case R.id.rlWeibo:
			
			Bundle weiboBundle = new Bundle();
			weiboBundle.putString("title", "北辰微博");
			
			weiboBundle.putString("linkUrl", weiboUrl);
			weiboBundle.putBoolean("isHide", false);
			weiboBundle.putBoolean("isShare", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class,
					weiboBundle);

			
			break;
		case R.id.rlWeather:
			
			Bundle weatherBundle = new Bundle();
			weatherBundle.putString("title", "天气");
			// The config entry is used first; the fixed weather page is used only when that entry
			// is empty.
			String weatherUrl = TempHttpParams.appConfing[18];
			if (TextUtils.isEmpty(weatherUrl)) {
				weatherUrl = "http://app.portal.example/content/weather/default.aspx?code=101030600";
			}
			weatherBundle.putString("linkUrl", weatherUrl);
			weatherBundle.putBoolean("isHide", false);
			weatherBundle.putBoolean("isShare", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class,weatherBundle);

			break;
		default:
			break;
		}

	}

	public void setUserName() {
		// Logged out: shows the login prompt string, hides the edit icon and shows the default
		// head.
		UserModel userEntity = UIApplication.application.getUserModel();
		if (userEntity != null) {
			tvUserName.setText(userEntity.getUserName());
			ivEditAccount.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(userEntity.getImgUrl())) {
				// Loads asynchronously: on success the bitmap is circle-cropped before display,
				// and on failure the default head is shown.
				ImageLoader.getInstance().displayImage(userEntity.getImgUrl(),
						ivUserHeadImg, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								ivUserHeadImg
										.setImageResource(net.dravator.dangzeng.R.drawable.user_head_default);
							}
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap bitmap) {
								Bitmap circle = BitMapCirUnits.getIns()
										.doHandle(bitmap);
								ivUserHeadImg.setImageBitmap(circle);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				ivUserHeadImg
						.setImageResource(net.dravator.dangzeng.R.drawable.user_head_default);
			}
		} else {
			tvUserName.setText(net.dravator.dangzeng.R.string.user_login);
			ivEditAccount.setVisibility(View.GONE);
			ivUserHeadImg.setImageResource(net.dravator.dangzeng.R.drawable.user_head_default);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 头像处理
		if (data == null) {
			return;
		}
		Bundle extras = data.getExtras();
		if (extras != null) {
			BitmapFactory.Options opt = new BitmapFactory.Options();

			opt.inJustDecodeBounds = true;
			// The picked file comes from the "filePath" extra; a null or unreadable path throws
			// inside the try and ends the flow.
			String path = data.getStringExtra("filePath");

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				Uri uri = Uri.fromFile(new File(path));
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getActivity().getContentResolver(), uri);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				ImageDispose.saveBitmap(bitmap, path);
				out.flush();
				out.close();
				// Storing the cropped bitmap in headCircle keeps onResume from replacing it until
				// the server confirms.
				headCircle = BitMapCirUnits.getIns().doHandle(bitmap);
				ivUserHeadImg.setImageBitmap(headCircle);

				// submitFtpUploadinfo later reads this entity for the local path and the bitmap
				// size.
				imageListEntity = new ImageList();
				
				imageListEntity.setBitmap(headCircle);
				imageListEntity.setMediaPath(path);
				imageListEntity.setMediaType(2);
			} catch (Exception e) {
				System.out.println(e.toString());
				return;
			}
			// Fetches FTP info; its onPostExecute calls submitFtpUploadinfo, which uploads the
			// picked file.
			ftpAction.execute(true);
		}
	}

}
