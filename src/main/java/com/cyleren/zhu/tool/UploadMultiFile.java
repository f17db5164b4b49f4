/*
 * Uploads a set of files in the background through UploadUtilsMulti.uploadFile. params[0] and
 * params[2] are passed through as its first and second arguments. params[1] holds file paths
 * joined by Z_values.SPLITCODE, and an empty string sends an empty file list.
 */
package com.cyleren.zhu.tool;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 上传多个文件
 */
public class UploadMultiFile extends AsyncTask<String, Void, String>{

	@Override
	protected String doInBackground(String... params) {
		List<File> files = new ArrayList<File>();
		if(!params[1].equals("")){
			String ss[] = params[1].split(Z_values.SPLITCODE);
			Log.e("",params[1]);
			Log.e("",ss.length+"");
			for(int i = 0;i<ss.length;i++){
				// Paths are wrapped as File objects without checking that the files exist.
				File file = new File(ss[i]);
				files.add(file);
			}
		}
		String result = UploadUtilsMulti.uploadFile(params[0], params[2],files );
		
		return result;
	}

}
