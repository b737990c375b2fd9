/*
 * Reads a file into Base64 off the main thread and writes it as a data URI into a page field
 * through the sub web view activity. doInBackground builds the script. onPostExecute passes it to
 * updateContent and then clears pendingImageName, so that name must be set before execute.
 */
package com.jalrolix.cs.activity;

import android.os.AsyncTask;

import com.jalrolix.cs.util.ImageUploadHelper;

import java.io.File;

class Base64UploadTask extends AsyncTask<Void, String, String> {
    final SubWebviewActivity activity;
    final File file;
    final String mimeType;

    Base64UploadTask(SubWebviewActivity activityRef, File file, String mimeType) {
        this.activity = activityRef;
        this.file = file;
        this.mimeType = mimeType;
    }

    protected String buildScript(Void... voids) {
        ImageUploadHelper helper = ImageUploadHelper.getInstance(this.activity);
        String base64 = helper.fileToBase64(this.file);
        // For a mime type of image/png the field value becomes data:image/png;base64, followed by
        // the encoded bytes, set on the element whose id is pendingImageName.
        String script = "javascript:$('#" + this.activity.pendingImageName
            + "').val('data:" + this.mimeType + ";base64," + base64 + "')";
        return script;
    }

    protected void evaluateScript(String script) {
        super.onPostExecute(script);
        this.activity.updateContent(script);
        this.activity.pendingImageName = null;
    }

    @Override
    protected String doInBackground(Void... params) {
        return buildScript(params);
    }

    @Override
    protected void onPostExecute(String result) {
        evaluateScript(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
