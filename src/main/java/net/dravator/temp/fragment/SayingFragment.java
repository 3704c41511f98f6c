/*
 * Composes a post of text plus images and submits it in two stages: the images are first sent by
 * FTP, then the text and the image list go to the server. Images arrive from the camera through
 * pickUpMedia or from a gallery picker through a broadcast, and each one is added to a grid
 * adapter that also holds an add tile. Sending fetches encrypted FTP settings, decrypts them with
 * DES, queues one upload per picked image, and submits once the reported upload count reaches the
 * number of images. After a reply with status "2002" the text and images are cleared.
 */
package net.dravator.temp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.dravator.des.DESUtils;
import com.google.gson.Gson;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.UploadImgListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.view.UIMediaChoiceView;

/**
 * 说说：文字和最多3张图片，图片先通过FTP上传，再提交
 */
public class SayingFragment extends BaseFragment {

	// 解密FTP配置用的DES密钥
	private static final String FTP_DES_KEY = "DES_KEY_PLACEHOLDER";

	/** 选择拍照时创建，拍照结果由宿主转交 */
	public GetSysMedia getSysMedia;
	private UIMediaChoiceView mediaChoiceView;
	private UploadImgListAdapter adapter;
	private EditText etContent;
	private FtpAction ftpAction;
	private RequestAction sayingAction;
	private final UploadThreadManager uploadThreadManager = new UploadThreadManager();
	/**
	 * Built by upload and read by submit. It holds the remote paths and sizes sent as the imgs
	 * JSON, and is empty when no image was picked.
	 */
	private ArrayList<Img> imgs;

	/**
	 * Receives the gallery picker's selection. Each path is decoded at a size reduced toward the
	 * screen width before it is added.
	 */
	private final BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mediaChoiceView.hiden();
			for (String path : intent.getStringArrayListExtra("list")) {
				add(BitmapScaleUtil.scaleBitmapToScreenSize(context, path), path);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_saying, null);
		etContent = (EditText) view.findViewById(R.id.etContent);
		adapter = new UploadImgListAdapter(getActivity());
		((GridView) view.findViewById(R.id.mediaGridView)).setAdapter(adapter);
		adapter.setClickImgListener(new UploadImgListAdapter.IClickImgListener() {
			@Override
			public void click(int position, ImageList imageListEntity) {
				// mediaType 3 marks the add tile (an entry with no path), so clicking it opens the
				// source chooser. Clicking a picked image removes it, then calls add with an empty
				// path.
				if (imageListEntity.getMediaType() == 3) {
					mediaChoiceView.show();
				} else {
					adapter.remove(position);
					add(null, "");
				}
			}
		});
		// Seeds the grid with the add tile before any image is chosen.
		add(null, "");
		mediaChoiceView = (UIMediaChoiceView) view.findViewById(R.id.mediaChoiceView);
		mediaChoiceView.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {
			@Override
			public void choice(int type) {
				// Type 1 opens the camera; the host activity must pass the result through
				// getSysMedia.onActivityResult to pickUpMedia. Type 2 opens the gallery picker,
				// whose result comes back through the broadcast.
				if (type == 1) {
					getSysMedia = new GetSysMedia(getActivity());
					getSysMedia.getPhotoFromCamera();
				} else if (type == 2) {
					// The picker limit is 3, and the already-picked count is the adapter count
					// minus the add tile; e.g. two images plus the tile gives 2.
					MediaChooser.setSelectionLimit(3);
					MediaChooser.setSelectedMediaCount(adapter.getCount() - 1);
					startActivity(new Intent(getActivity(), HomeFragmentActivity.class));
				}
			}
		});
		view.findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the view.
		getActivity().registerReceiver(imageBroadcastReceiver, new IntentFilter("lNc_imageSelectedAction"));
		return view;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(imageBroadcastReceiver);
		super.onDestroyView();
	}

	public UIMediaChoiceView getMediaChoiceView() {
		return mediaChoiceView;
	}

	/**
	 * 加入拍得的图片（没有时不变）
	 */
	public void pickUpMedia(MediaEntity entity) {
		if (entity != null) {
			add(entity.getBitmap(), entity.getMediaPath());
		}
	}

	private void add(Bitmap bitmap, String path) {
		ImageList imageList = new ImageList();
		// An empty path makes an add tile (type 3); a real path makes an image entry (type 2).
		imageList.setMediaType(TextUtils.isEmpty(path) ? 3 : 2);
		imageList.setBitmap(bitmap);
		imageList.setMediaPath(path);
		adapter.addBitmap(imageList);
	}

	private void send() {
		// Checks run in order, blank text after trimming and then the network, before any request
		// is made.
		if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
			ToastView.showToast("请输入内容");
		} else if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		} else {
			ftpAction = new FtpAction(getActivity());
			// Asks the server for the picture server settings; the result arrives as FtpUploadInfo
			// in onPostExecute.
			ftpAction.getPODCAST_FTP("general/GetPicServer");
			ftpAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					if (ftpAction.getData() == null) {
						ToastView.showToast(R.string.submit_shoot_error);
					} else {
						upload((FtpUploadInfo) ftpAction.getData());
					}
				}
			});
			ftpAction.execute(true);
		}
	}

	private void upload(FtpUploadInfo ftpInfo) {
		FtpEntity ftpEntity = new FtpEntity();
		try {
			// All five fields are decrypted inside one try. Any failure, a non-numeric port
			// included, aborts before any upload is queued.
			ftpEntity.setFtpCreateNewDir(DESUtils.decryptDES(ftpInfo.getPath(), FTP_DES_KEY));
			ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(), FTP_DES_KEY));
			ftpEntity.setPort(Integer.parseInt(DESUtils.decryptDES(ftpInfo.getPort(), FTP_DES_KEY)));
			ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(), FTP_DES_KEY));
			ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(), FTP_DES_KEY));
		} catch (Exception e) {
			ToastView.showToast(R.string.submit_shoot_error);
			return;
		}
		imgs = new ArrayList<Img>();
		// Entries with no path are the add tiles and are skipped.
		for (ImageList image : adapter.getImgList()) {
			if (!TextUtils.isEmpty(image.getMediaPath())) {
				String remotePath = UploadManager.getFtpRemotePath(image.getMediaPath(), ftpEntity.getFtpCreateNewDir());
				Img img = new Img();
				// The URL sent to the server is the remote path with the FTP directory prefix cut
				// off, e.g. "/pics/a.jpg" under "/pics" becomes "/a.jpg". This requires the remote
				// path to begin with that directory.
				img.setUrl(remotePath.substring(ftpEntity.getFtpCreateNewDir().length()));
				// Width and height come from the in-memory bitmap. For gallery images that is the
				// screen-scaled decode, not the file's own size.
				img.setWidth(image.getBitmap().getWidth());
				img.setHeight(image.getBitmap().getHeight());
				imgs.add(img);
				UploadFileEntity file = new UploadFileEntity();
				file.setLocalFilePath(image.getMediaPath());
				file.setRemoteFilePath(remotePath);
				uploadThreadManager.addUploadTask(file, getActivity(), ftpEntity);
			}
		}
		// With no images there is nothing to wait for, so submit runs at once.
		if (imgs.isEmpty()) {
			submit();
		} else {
			// submit runs when the reported count equals the image count; e.g. with 3 images it
			// runs on count 3.
			uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
				@Override
				public void count(int size) {
					if (size == imgs.size()) {
						submit();
					}
				}
			});
		}
	}

	private void submit() {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "Saying/Submit");
		para.getPara().put("id", getArguments().getString("id"));
		para.getPara().put("content", etContent.getText().toString().trim());
		// imgs is serialized as a JSON array of the Img entries, or [] when no image was picked.
		para.getPara().put("imgs", new Gson().toJson(imgs));
		para.setTargetClass(StatusModel.class);
		sayingAction = new RequestAction(getActivity());
		sayingAction.setRequestpPara(para);
		sayingAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				StatusModel result = (StatusModel) sayingAction.getData();
				if (result == null) {
					ToastView.showToast(R.string.service_error);
					return;
				}
				ToastView.showToast(result.getMsg());
				// Only status "2002" resets the form. Any other status just shows the message and
				// keeps the input.
				if ("2002".equals(result.getStatus())) {
					etContent.setText("");
					// Removes entries from the front while they are images, stopping at the first
					// add tile or an empty grid, then calls add with an empty path.
					while (adapter.getCount() > 0 && adapter.getImageEntity(0).getMediaType() != 3) {
						adapter.remove(0);
					}
					add(null, "");
				}
			}
		});
		sayingAction.execute(true);
	}
}
