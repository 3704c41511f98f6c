/*
 * Backs a grid of images picked for upload, plus an optional add cell. addBitmap keeps the add
 * cell (mediaType 3) last and drops it once MAX images are held. getView draws each image or the
 * add icon and forwards taps, with position and item, to the IClickImgListener.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.abc.activity.R;
import net.dravator.temp.bean.ImageList;

/**
 * 待上传图片：已选图片加一个“添加图片”格（mediaType 3，在最后，满3张时不显示）
 */
public class UploadImgListAdapter extends BaseAdapter {

	/**
	 * The image count at which the add cell stops being shown again.
	 */
	private static final int MAX = 3;

	private final Context context;
	private final ArrayList<ImageList> imgList = new ArrayList<ImageList>();
	private IClickImgListener clickImgListener;

	public UploadImgListAdapter(Context context) {
		this.context = context;
	}

	public void setClickImgListener(IClickImgListener clickImgListener) {
		this.clickImgListener = clickImgListener;
	}

	public ArrayList<ImageList> getImgList() {
		return imgList;
	}

	public void addBitmap(ImageList imageList) {
		ImageList addCell = null;
		// Scanning backwards means removing by index never skips an entry; if several add cells
		// exist, the one kept is the earliest in the list.
		for (int i = imgList.size() - 1; i >= 0; i--) {
			if (imgList.get(i).getMediaType() == 3) {
				addCell = imgList.remove(i);
			}
		}
		// Passing in an add cell makes it the new add cell rather than an image.
		if (imageList.getMediaType() == 3) {
			addCell = imageList;
		} else {
			imgList.add(imageList);
		}
		// Two images plus the add cell, then a new image: the result is three images and no add
		// cell. One image plus the add cell, then a new image: the result is two images followed
		// by the add cell.
		if (addCell != null && imgList.size() < MAX) {
			imgList.add(addCell);
		}
		notifyDataSetChanged();
	}

	public ImageList getImageEntity(int position) {
		// Positions at or past the end give null instead of throwing.
		return position < imgList.size() ? imgList.get(position) : null;
	}

	public void remove(int position) {
		imgList.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// Every cell is fixed at 160 by 160 pixels and cropped to fill.
		imageView.setLayoutParams(new AbsListView.LayoutParams(160, 160));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final ImageList item = imgList.get(position);
		if (item.getMediaType() == 3) {
			imageView.setImageResource(R.drawable.add_picture);
		} else {
			imageView.setImageBitmap(item.getBitmap());
		}
		// A recycled view gets a new listener each time, so a tap reports this row and not the row
		// the view showed before.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickImgListener != null) {
					clickImgListener.click(position, item);
				}
			}
		});
		return imageView;
	}

	public interface IClickImgListener {
		void click(int position, ImageList imageListEntity);
	}
}
