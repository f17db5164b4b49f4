/*
 * Screen that shows a photo and logs touch events on it: onCreate installs the activity itself as
 * the photo's touch listener, and onTouch writes a log line when the first finger or a further
 * finger goes down.
 */
package com.cyleren.hong.photo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.cyleren.R;

public class CropPhotoActivity extends Activity implements View.OnTouchListener {

	ImageView photo;
	public static final String TAG = "CropPhotoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_photo);
		photo = (ImageView)findViewById(R.id.crop_photo);
		photo.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking removes the pointer-index bits, so a second finger's ACTION_POINTER_DOWN still
		// matches its case.
		switch(event.getAction() & MotionEvent.ACTION_MASK ){
		case MotionEvent.ACTION_DOWN: Log.e(TAG, "action_down"); break;
		case MotionEvent.ACTION_POINTER_DOWN : Log.e(TAG, "action_pointer_down"); break; 
		default : break;
		}
		// Returning true consumes the event, so the view keeps receiving the later move and up
		// events of the gesture.
		return true;
	}
	
}
