package com.cyleren.hong.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MyChooseDialog;

import java.io.File;

/**
 * Wires a view's click to an album/camera choice dialog and passes the actual launch to a
 * PhotoSelectable.
 */
public class PhotoSelect {
	MyChooseDialog photoDialog;
	
	Context context;
	View clickView; // 设置的点击事件
	PhotoSelectable photoSelectable; // 接口
	
	
    public PhotoSelect(Context c, View cView) {
    	context = c;
    	clickView = cView;
    	
	// setPhotoSelectable must be called before the user taps a dialog button, since both buttons
	// call photoSelectable.
	clickView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			photoDialog = MyChooseDialog
					.createMyDialog(context)
					.setTextTitle("选择图片").setImage1(false).setImage2(false)
					.setText1("相册").setText2("拍照").setClick1(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The dialog is dismissed first so it is not left open when the picker
							// or camera starts.
							photoDialog.dismiss();
							photoSelectable.startActivityForPicture(PhotoSelect.this);
						}
					})
					.setClick2(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							photoDialog.dismiss();
							photoSelectable.startActivityForCamera(PhotoSelect.this);
						}
					});
			
			photoDialog.show();
		}
	});
    }
    
    /**
     * @param data
     * 调用图库扫描得到的结果
     * @return
     * 图片的Uri
     */
    public Uri setResultDataForPicture(Intent data){
    	// data must be non-null; for an ACTION_PICK result this is the chosen image's content URI.
    	Uri photoUri = data.getData();
    	return photoUri;
    }
    
    /**
     * 调用拍照得到的结果
     * @return
     *  图片的Uri.
     */
    public Uri setResultDataForCamera(){
    	Uri photoUri;
    	// The camera was told to write to TEMP_NAME through EXTRA_OUTPUT. The shot is moved to a
    	// name of its own, so the next shot does not overwrite it. Returns null, with a toast, when
    	// external storage is not mounted, and null when the shot could not be moved.
    	if(!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			Toast.makeText(context, "SD卡出现问题", Toast.LENGTH_SHORT).show();
			photoUri = null;
    	}else{
			File shot = new File(ValuesH.ZTWBFilePath, System.currentTimeMillis() + ".jpg");
			if(new File(ValuesH.ZTWBFilePath,TEMP_NAME).renameTo(shot)){
				photoUri = Uri.fromFile(shot);
			}else{
				photoUri = null;
			}
    	}
		return photoUri;
    }
    
    /***
     * 启动一个图库选取图片
     * @param activity
     * @param requestCode
     */
    public void startResultForPicture(Activity activity, int requestCode){
    	Intent intent1 = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent1, requestCode);
    }
    
    /**
     * Shared by startResultForCamera and setResultDataForCamera; both must name the same file.
     */
    private static final String TEMP_NAME = "temp.jpg";
    /**
     * 启动相机拍照,并保存照片
     */
    public void startResultForCamera(Activity activity, int requsetCode){
		Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
		// The directory must exist before the camera tries to write into it.
		File sdcardTempFile = new File(ValuesH.ZTWBFilePath);
		if (!sdcardTempFile.exists()) {
			sdcardTempFile.mkdirs();
		}
		File[] files = sdcardTempFile.listFiles();
		// 目录不可读时listFiles返回null
		if (files != null) {
			// An earlier temp.jpg is deleted so a stale photo cannot be taken for the new one.
			for(File file : files){
				if(file.getName().equals(TEMP_NAME)){
					file.delete();
				}
			}
		}
		Uri uri = Uri.fromFile(new File(sdcardTempFile.getPath(), TEMP_NAME));
		intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent2, requsetCode);
    }
    
    /**
     * 实现调用相机和图库的接口
     * @param selectable
     */
    public void setPhotoSelectable(PhotoSelectable selectable){
    	photoSelectable = selectable;
    }
}
