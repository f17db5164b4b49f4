/*
 * Uploads a file on a background thread through UploadUtils.uploadFile, passing the first and
 * third parameters with the file and returning its result.
 */
package com.cyleren.hong.tool;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

public class UploadFileTask extends AsyncTask<String,Void,String> {
    final String Tag="UploadFileTask";

    @Override
    protected String doInBackground(String... params) {
        File file=null;
        // An empty second parameter creates an empty file named hello under ValuesH.ZTWBFilePath
        // and uploads that instead. The File is assigned before createNewFile, so it is used even
        // if creation fails. A null second parameter throws.
        if (!params[1].equals("")) {
            file= new File(params[1]);
        }else{
            try {
                file=new File(ValuesH.ZTWBFilePath+"/hello");
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        android.util.Log.e(Tag, params[0]);
        return UploadUtils.uploadFile(params[0], params[2], file);
    }

}
