/*
 * Lets an activity get an image from the gallery, the camera or the in-app search screen, then
 * sends that image through the system crop activity at a size no larger than the configured
 * maximum. Each select method starts an activity with its own request code. The host activity must
 * pass its activity results to onImgResult, which hands them to the matching onBackFrom handler.
 * Each handler calls backOrCrop, and the crop result reaches the listener as the crop output Uri,
 * or as null on cancel or error. mTempFile and mCropUri carry state from the start of the camera
 * and crop steps to their results, so the same instance must receive those results.
 */
package com.zenlanor.qselect.create;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.zenlanor.qselect.base.Constants;
import com.zenlanor.qselect.base.utils.FileUtils;
import com.zenlanor.qselect.base.utils.LogUtils;
import com.zenlanor.qselect.base.utils.SdcardUtil;
import com.zenlanor.quick.QuickApplication;
import com.umeng.socialize.utils.Log;

import java.io.File;

public class ImageSelecter {

	private ImagePickListener mImagePickListener;
	private Activity mAct;
	/**
	 * Maximum crop width and height; backOrCrop clamps the image's real size to these.
	 */
	private int mPicW, mPicH;
	/**
	 * File the camera writes its photo to; set in selectFromCamera and read in onBackFromCamera.
	 */
	private File  mTempFile;
	/**
	 * Crop output Uri, replaced on every startPhotoZoom call and delivered to the listener when
	 * the crop succeeds.
	 */
	private Uri mCropUri;
	
	/**
	 * 
	 * @param w  选择后的返回的图片的最大宽度
	 * @param h 选择后的返回的图片的最大长度
	 * @param listener
	 */
	public ImageSelecter(int w,int h,ImagePickListener listener){
		// Every request is started from the listener's activity, so results come back to that
		// activity.
		mAct=listener.getActivity();
		mPicW=w;
		mPicH=h;
		mImagePickListener=listener;
	}
	
	/**
	 * 选择后的返回的图片的最大宽度为362 高度为660
	 * 
	 * @param listener
	 */
	public ImageSelecter(ImagePickListener listener){
		mAct=listener.getActivity();
		mImagePickListener=listener;
		mPicW=Constants.IMG_OPTION_LIMIT_WIDTH;
		mPicH=Constants.IMG_OPTION_LIMIT_HEIGHT;
	}
	
	/**1
	 * 从图库选择图片
	 */
	public void selectFromPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mAct.startActivityForResult(intent, Constants.REQUEST_CODE_CREATE_FROM_PHOTO);
	}
	
	/**2
	 * 从相机抽取相片
	 */
	public void selectFromCamera(){
		Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE"); // 照相
		cameraintent.putExtra("autofocus", true);
		cameraintent.putExtra("fullScreen", false);
		cameraintent.putExtra("showActionIcons", false);
		mTempFile = new File(SdcardUtil.getPhotoDir(), FileUtils.getPhotoFileName());
		// The camera writes the full photo to mTempFile instead of returning it in the result
		// Intent, which is why onBackFromCamera takes no data.
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(mTempFile));
		mAct.startActivityForResult(cameraintent, Constants.REQUEST_CODE_CREATE_FROM_CAMERA);
	}
	
	/**3
	 * 从搜索中选择
	 */
	public void selectFromSerach(){
		Intent intent=new Intent(mAct,SearchImgActivity.class);
		mAct.startActivityForResult(intent, Constants.REQUEST_CODE_CREATE_FROM_SEARCH);
	}
	/**1
	 * 从相册返回的intent
	 * 
	 * @param data
	 */
	public void onBackFromPhoto(Intent data){
		// A null Intent, as when the user backs out, is reported as no selection.
		if(data==null){
			mImagePickListener.onSelectImgBack(null);
		}else{
			backOrCrop(data.getData());
		}
	}
	
	/**2
	 * 从相机返回
	 */
	public void onBackFromCamera(){
		// Any exception while building the Uri or reading the bounds reports no selection instead
		// of starting a crop.
		try {
			backOrCrop(Uri.fromFile(mTempFile));
		} catch (Exception e) {
			mImagePickListener.onSelectImgBack(null);
		}
	}
	
	/**3
	 * 搜索返回
	 * 
	 * @param data
	 */
	public void onBackFromSerach(Intent data){
		try {
			// A null Intent or a missing path extra throws here and is reported through the catch
			// as no selection.
			String path=data.getStringExtra(Constants.RESULT_DATA_SEARCH_IMG_PATH);
			Log.i("test", "on back from serach and download over:"+path);
			backOrCrop(Uri.fromFile(new File(path)));
		} catch (Exception e) {
			mImagePickListener.onSelectImgBack(null);
		}
		
	}
	
	private void  backOrCrop(Uri uri){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only outWidth and outHeight are filled; no pixels are loaded.
		options.inJustDecodeBounds = true;
		// From API 19 the Uri is turned into a file path through FileUtils.getPath; older versions
		// use the Uri path directly.
		if (Build.VERSION.SDK_INT >= 19) {
			String url = FileUtils.getPath(QuickApplication.getInstance(), uri);
			BitmapFactory.decodeFile(url, options);
		} else {
			BitmapFactory.decodeFile(uri.getPath(), options);
		}
		// Each side takes the smaller of the image size and the maximum, e.g. a 1200x300 image
		// with a 400x600 maximum gives 400x300.
		int tempW = options.outWidth < mPicW ? options.outWidth : mPicW;
		int tempH = options.outHeight < mPicH ? options.outHeight : mPicH;
		// A side that comes out as 0, or -1 when the decode fails, falls back to the maximum.
		tempW = tempW <= 0 ? mPicW : tempW;
		tempH = tempH <= 0 ? mPicH : tempH;
		// The same pair is used for both aspect and output size, so the crop keeps exactly that
		// ratio.
		startPhotoZoom(uri, tempW, tempH);
		
	}
	
	 /**
     * 裁剪图片
     * 
     * @param tempW
     * @param tempH
     */
    protected void startPhotoZoom(Uri uri, int tempW, int tempH) {
    	Log.i("test", "startPhotoZoom: targetW:"+tempW+" targetH:"+tempH);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 19) {
            String url = FileUtils.getPath(QuickApplication.getInstance(), uri);
            intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        // For 400x300 the crop box is locked to 4:3 and the result is scaled to 400x300 pixels.
        intent.putExtra("aspectX", tempW);
        intent.putExtra("aspectY", tempH);
        intent.putExtra("outputX", tempW);
        intent.putExtra("outputY", tempH);
        intent.putExtra("scale", true);
        // The cropped image is written to mCropUri, not returned inside the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // A new file name for each crop, so mCropUri always points at the latest crop.
        createCropUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        mAct.startActivityForResult(intent, Constants.REQUEST_CODE_CREATE_FROM_CROP);
    }

    private void createCropUri() {
        mCropUri = Uri.fromFile(new File(SdcardUtil.getPhotoCacheDir(), FileUtils.getPhotoFileName()));
    }
	
    /**
     * 图片请求统一结果处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onImgResult(int requestCode,int resultCode,Intent data){
    	  // resultCode is checked for the camera and crop steps. Unknown request codes are ignored.
    	  switch (requestCode) {
		case Constants.REQUEST_CODE_CREATE_FROM_PHOTO:
			onBackFromPhoto(data);
			break;
		case Constants.REQUEST_CODE_CREATE_FROM_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				onBackFromCamera();
			} else {
				mImagePickListener.onSelectImgBack(null);
			}
			break;
		case Constants.REQUEST_CODE_CREATE_FROM_SEARCH:
			onBackFromSerach(data);
			break;
		case Constants.REQUEST_CODE_CREATE_FROM_CROP:
			LogUtils.d("crop pic over and result code : " + resultCode);
            // Only RESULT_OK hands over mCropUri; any other code reports null.
            onBackFromCrop(resultCode==Activity.RESULT_OK);
			break;
		default:
			break;
		}
    	  
    }

	private void onBackFromCrop(boolean ok) {
		mImagePickListener.onSelectImgBack(ok?mCropUri:null);
	}
    
    /**
     * Returns the last crop target even if that crop was cancelled, and null before any crop has
     * started.
     */
    public Uri getSelectUri(){
    	return mCropUri;
    }
	
	
	/**
	 * The host supplies the activity that starts requests and receives the final result, which is
	 * null when nothing was selected.
	 */
	public interface  ImagePickListener{
		/**
		 * 当图片选择完毕后，回调的
		 * @param img img==null 表示没有选择
		 */
		public void onSelectImgBack(Uri img);
		
		
		public Activity getActivity();

	}

}
