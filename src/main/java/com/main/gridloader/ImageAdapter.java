/*
 * Feeds a grid of thumbnails. Each grid cell is one entry of parallel lists of image paths, check
 * flags and file types, and a positive file type is treated as a movie. getView inflates or reuses
 * a cell and asks AsyncImageLoader for the bitmap. It then adds the wait spinner, check mark,
 * movie icon or error picture, chosen from the per-position fileError flags, the select mode and
 * the local flag. Cells are remembered in viewList so the recycle methods can detach their
 * drawables. Freeing memory for a delete takes two calls in order, recycleFrmaeBitmapForDelete and
 * then recycleMemoryForDelete, while recycleAllMemory ends the adapter's use.
 */
package com.main.gridloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;


import com.main.Lib.General;

import java.util.ArrayList;
import java.util.List;

import jp.co.casio.exilimlink.R;

public class ImageAdapter extends BaseAdapter{

	/**
	 * While true, getView only blanks each cell's image and check mark and starts no loads. It is
	 * set by recycleFrmaeBitmapForDelete and cleared by recycleMemoryForDelete.
	 */
	private boolean bDelete = false;

	private LayoutInflater layoutInflater;
	private List<String> imgUrls;
	/**
	 * Per-position flag, set from the load callback or from setFileError. It is sized from
	 * checkStatus, so imgUrls, checkStatus and fileType must all have the same length.
	 */
	private boolean[] fileError;
	/**
	 * Holds each newly inflated cell under the position it was first built for. Reused cells are
	 * not stored again, so an entry may later be showing another position.
	 */
	private View[] viewList;

	private AsyncImageLoader imageLoader;

	/**
	 * Zero hides check marks and any positive value shows them. The value General.SHARE also
	 * switches local errors and local movies to their disabled look.
	 */
	private int nSelectMode = 0;
	private int frameHight = 0;
	/**
	 * True for files on the device. Local movies are not loaded but shown with the movieFile
	 * picture, and local errors use errorFile outside SHARE mode.
	 */
	private boolean bLocal = false;

	private BitmapDrawable checkDrawer = null;
	private BitmapDrawable errorFile = null;
	private BitmapDrawable errorFileDisable = null;
	private BitmapDrawable movieFile = null;
	private BitmapDrawable movieIcon = null;

	ArrayList<Boolean> checkStatus;
	ArrayList<Integer> fileType;

	public ImageAdapter(Context context,ArrayList<String> imgUrls , ArrayList<Boolean> checkStatus,ArrayList<Integer> fileType,int frameHight, boolean bLocal) {
		layoutInflater = LayoutInflater.from(context);
		this.imgUrls = imgUrls;
		this.checkStatus = checkStatus;
		this.frameHight = frameHight;
		this.fileType = fileType;
		this.bLocal = bLocal;
		this.fileError = new boolean[checkStatus.size()];
		this.viewList = new View [checkStatus.size()];
        imageLoader = new AsyncImageLoader();
        for (int i=0;i<checkStatus.size();i++) {
        	viewList[i] = null;
        }
        // Sets the bitmap width for a 4:3 cell, so a frameHight of 120 gives 160.
        imageLoader.setBimapWidth(frameHight*4/3);

        checkDrawer = new BitmapDrawable(context.getResources().openRawResource(R.drawable.cameralink_select_145));
        errorFile = new BitmapDrawable(context.getResources().openRawResource(R.drawable.file_error));
        errorFileDisable = new BitmapDrawable(context.getResources().openRawResource(R.drawable.file_error_disable));
        movieFile= new BitmapDrawable(context.getResources().openRawResource(R.drawable.myalbum_video));
        movieIcon= new BitmapDrawable(context.getResources().openRawResource(R.drawable.myalbum_videomini));
	}

	public void setSelectMode(int mode) {
		nSelectMode = mode;
		update();
	}

	public void update() {

		notifyDataSetChanged();
	}

	public boolean isFileError(int position) {
		return fileError[position];
	}

	public void setFileError(int position,boolean status) {
		fileError[position] = status;
	}

	/**
	 * Detaches the image, movie icon and check background of every remembered cell, then redraws
	 * with bDelete set so no cell picks up a bitmap again. Call it before recycleMemoryForDelete
	 * so that no view still holds a bitmap when the loader recycles them.
	 */
	public void recycleFrmaeBitmapForDelete()
	{

		for (int i=0;i<viewList.length;i++) {

			if (viewList[i] != null) {
				ViewHolder holder = (ViewHolder)viewList[i].getTag();
				if (holder.ivImage.getDrawable() != null) {
					holder.ivImage.getDrawable().setCallback(null);
				}
				holder.ivImage.setImageBitmap(null);
				holder.movieIcon.setBackgroundDrawable(null);
				holder.checkBox.setBackgroundDrawable(null);
			}
		}
		bDelete = true;
		update();
	}

	/**
	 * Second step of the delete cleanup: it lets getView load again and has the loader recycle the
	 * bitmaps it holds.
	 */
	public void recycleMemoryForDelete()
	{
		bDelete = false;
		imageLoader.recycleAllBitmap();
	}

	/**
	 * Final cleanup: it clears the remembered cells, recycles the loader's bitmaps and the five
	 * built-in pictures, then nulls the fields. getCount and getView must not be called
	 * afterwards.
	 */
	public void recycleAllMemory()
	{
		for (int i=0;i<viewList.length;i++) {
			if (viewList[i] != null) {
				ViewHolder holder = (ViewHolder)viewList[i].getTag();
				if (holder.ivImage.getDrawable() != null) {
					holder.ivImage.getDrawable().setCallback(null);
					holder.ivImage.setImageBitmap(null);
					holder.ivImage = null;
					holder.movieIcon.setBackgroundDrawable(null);
					holder.movieIcon = null;
					holder.checkBox.setBackgroundDrawable(null);
					holder.checkBox = null;
					holder.waitBar = null;
				}
				viewList[i] = null;
			}
		}
		imageLoader.recycleAllBitmap();

		layoutInflater = null;
		imgUrls = null;
		checkStatus = null;
		fileError = null;
		viewList = null;
		imageLoader = null;
		checkDrawer.setCallback(null);
		checkDrawer.getBitmap().recycle();
		checkDrawer = null;
		errorFile.setCallback(null);
		errorFile.getBitmap().recycle();
		errorFile = null;
		errorFileDisable.setCallback(null);
		errorFileDisable.getBitmap().recycle();
		errorFileDisable = null;
		movieFile.setCallback(null);
		movieFile.getBitmap().recycle();
		movieFile = null;
		movieIcon.setCallback(null);
		movieIcon.getBitmap().recycle();
		movieIcon = null;
	}

	@Override
	public int getCount() {
		return imgUrls.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, so callers look the data up in their own lists.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final String path = imgUrls.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.style_grid, null);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.grid_img);
			holder.movieIcon = (ImageView) convertView.findViewById(R.id.grid_movieIcon);
			holder.waitBar = (ProgressBar) convertView.findViewById(R.id.grid_progressBar);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.grid_checkbox);

			holder.ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image and the check overlay both take the full cell height, so the check
			// drawable covers the thumbnail.
			holder.ivImage.getLayoutParams().height = frameHight;
			holder.checkBox.getLayoutParams().height = frameHight;

			// The movie icon is a square a quarter of the cell height, pinned bottom-left with a
			// margin of 1/32. A frameHight of 128 gives a 32-pixel icon 4 pixels from the edges.
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(holder.movieIcon.getLayoutParams());
			fp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			fp.height = frameHight/4;
			fp.width = frameHight/4;
			fp.setMargins(frameHight/32,0,0,frameHight/32);
			holder.movieIcon.setLayoutParams(fp);
			convertView.setTag(holder);
			viewList[position] = convertView;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (bDelete) {
			Log.e("","position:"+position);
			holder.ivImage.setImageBitmap(null);
			holder.checkBox.setBackgroundDrawable(null);
		} else {
			// ローカルで動画の場合は、この設定は不要
			Bitmap cacheImage = null;

			// Local movies skip the loader; their picture is set further down.
			if (bLocal && fileType.get(position)>0) {

			} else {
				// A non-null return is shown at once below. Otherwise the callback later hides the
				// spinner and fills in the bitmap or the error picture.
				cacheImage = imageLoader.loadBitmap(path, position, this,
						holder.ivImage, new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Bitmap imageBitmap, int position, ImageAdapter imageAdapter, ImageView image , String imageUrl)
							{
								if (holder != null){
									if (holder.waitBar != null) {
										holder.waitBar.setVisibility(ProgressBar.INVISIBLE);
									}
									// A null bitmap marks the position as an error, so later
									// getView calls draw the error picture without a spinner.
									// Local files outside SHARE mode get errorFile, and every
									// other case gets errorFileDisable.
									if (imageBitmap == null) {
										imageAdapter.setFileError(position,true);
										holder.movieIcon.setBackgroundDrawable(null);

										if (bLocal) {
											if (nSelectMode == General.SHARE) {
												holder.ivImage.setImageDrawable(errorFileDisable);
											} else {
												holder.ivImage.setImageDrawable(errorFile);
											}
										} else {
											holder.ivImage.setImageDrawable(errorFileDisable);
										}
									} else {
										if (imageAdapter != null) {
											imageAdapter.setFileError(position,false);
										}
										image.setImageBitmap(imageBitmap);

										// ローカルで動画の場合は、movieのアイコンは不要
										if (bLocal == false && fileType.get(position)>0) {
											holder.movieIcon.setBackgroundDrawable(movieIcon);
										}
									}
								}
							}
						});
				}
				// Sets the spinner state. A returned bitmap hides it and a local movie hides it. A
				// position not yet in error shows it with an empty image, and a known error hides
				// it.
				if (cacheImage != null) {
					holder.waitBar.setVisibility(ProgressBar.INVISIBLE);
					holder.ivImage.setImageBitmap(cacheImage);
				} else if (bLocal && fileType.get(position)>0) {
					holder.waitBar.setVisibility(ProgressBar.INVISIBLE);
				} else if ((cacheImage == null) && (fileError[position] == false)) {
					holder.waitBar.setVisibility(ProgressBar.VISIBLE);
					holder.ivImage.setImageBitmap(null);
				} else {
					holder.waitBar.setVisibility(ProgressBar.INVISIBLE);
					holder.ivImage.setImageBitmap(null);
				}

				if (nSelectMode > 0) {

					// In SHARE mode a local movie gets a plain colored overlay instead of a check
					// mark, and remote errors get no overlay. Every other cell shows the check
					// drawable when its checkStatus entry is true.
					if ((bLocal && (fileType.get(position)>0)) && (nSelectMode == General.SHARE)) {
						holder.checkBox.setVisibility(ProgressBar.VISIBLE);
						holder.checkBox.setBackgroundColor(0xbf000000);
  					} else if ((fileError[position] == true) && (bLocal == false)) {
						holder.checkBox.setVisibility(ProgressBar.INVISIBLE);
					} else {
						holder.checkBox.setVisibility(ProgressBar.VISIBLE);
						if (checkStatus.get(position)) {
							holder.checkBox.setBackgroundDrawable(checkDrawer);
						} else {
							holder.checkBox.setBackgroundDrawable(null);
						}
					}
				} else {
					// With selection off no check overlay is shown, and local movies also drop the
					// movie icon.
					if (bLocal && (fileType.get(position)>0)) {
						holder.movieIcon.setVisibility(ProgressBar.INVISIBLE);
						holder.movieIcon.setBackgroundDrawable(null);

					}
					holder.checkBox.setVisibility(ProgressBar.INVISIBLE);
				}

				// Runs after the spinner step, so an error picture replaces the empty image set
				// there.
				if (fileError[position] == true) {
					if (bLocal) {
						if (nSelectMode == General.SHARE) {
							holder.ivImage.setImageDrawable(errorFileDisable);
						} else {
							holder.ivImage.setImageDrawable(errorFile);
						}
					} else {
						holder.ivImage.setImageDrawable(errorFileDisable);
					}
					holder.movieIcon.setBackgroundDrawable(null);
				} else {
					// Local movies show the large movieFile picture. Remote movies get the small
					// icon only once a bitmap is present; otherwise the callback adds it.
					if (fileType.get(position)>0) {
						if (bLocal) {
							holder.ivImage.setImageDrawable(movieFile);
						} else {
							if (cacheImage != null) {
								holder.movieIcon.setBackgroundDrawable(movieIcon);
							}
						}
					} else {
						holder.movieIcon.setBackgroundDrawable(null);
					}
				}
			}
		return convertView;
	}
}
