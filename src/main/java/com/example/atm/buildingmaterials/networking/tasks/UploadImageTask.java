/*
 * Serves as the callback for two upload task ids and turns their JSON results into a picture id.
 * For the image id it stores "pictureId" and advances a counter on both success and error. For the
 * bitmap id it passes the picture id, or an error text, to an OnUploadTaskCallback listener.
 * Helpers build a JSON request body around the stored picture id and turn a Bitmap into a
 * Base64-encoded JPEG string.
 */
package com.example.atm.buildingmaterials.networking.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Toast;

import com.example.atm.buildingmaterials.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageTask implements IAsyncTaskCallback<JSONObject> {

    private static final Logger logger = Logger.getLogger();

    private TaskFactory taskFactory;
    /**
     * Overwritten by each successful result and inserted into the body built by putRequestWith, so
     * a later request carries the id from the last upload.
     */
    private String pictureId = "";
    /**
     * Counts finished ID_UPLOAD_IMAGE tasks, whether they succeeded or failed; it is incremented
     * even when pictureId cannot be read.
     */
    private int mIdx = 0;
    private Context mContext;
    private OnUploadTaskCallback onUploadTaskCallback;

    public UploadImageTask(Context context){
        this.mContext = context;
        taskFactory = TaskFactory.newInstance();
    }

    /**
     * Values are inserted verbatim by concatenation. For example, type 2, pictureId "p1" and
     * encrypt "abc" give {"pictureType":"2","pictureId":"p1","suffix":".jpg","encrypt":"abc"}.
     */
    private String putRequestWith(int pictureType, String encrypt){
        return "{\"pictureType\":\"" + pictureType + "\","
                + "\"pictureId\":\"" + pictureId + "\",\"suffix\":\".jpg\",\"encrypt\":\"" + encrypt + "\"}";
    }

    @Override
    public void onLogin(AbstractAsyncTask<JSONObject> handler) {

    }
    @Override
    public void onResult(JSONObject object, AbstractAsyncTask<JSONObject> handler) {
        if (handler.getId() == TaskFactory.ID_UPLOAD_IMAGE) {
            try {
                // A missing pictureId reports "内部错误" to the listener, if one is set, and the task
                // is still counted.
                pictureId = object.getString("pictureId");
            } catch (JSONException e) {
                e.printStackTrace();
                if (onUploadTaskCallback != null){
                    onUploadTaskCallback.onError("内部错误");
                }
            }
            mIdx++;
        } else if (handler.getId() == TaskFactory.ID_UPLOAD_BITMAP) {
            try {
                pictureId = object.getString("pictureId");
                if (onUploadTaskCallback != null){
                    onUploadTaskCallback.onUpload(pictureId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (onUploadTaskCallback != null){
                    onUploadTaskCallback.onError("内部错误");
                }
            }
        }
    }

    @Override
    public void onError(int stateCode, String msg, AbstractAsyncTask<JSONObject> handler) {
        // ID_UPLOAD_IMAGE failures are shown as a long toast rather than sent to the listener.
        if (handler.getId() == TaskFactory.ID_UPLOAD_IMAGE) {
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            mIdx++;
        } else if (handler.getId() == TaskFactory.ID_UPLOAD_BITMAP) {
            if (onUploadTaskCallback != null){
                onUploadTaskCallback.onError(msg);
            }
        }
    }

    /**
     * 将bitmap转成base64
     *
     * @param bitmap 要转的bitmap
     * @return base64 编码字符串
     */
    private String bitmapToBase64(Bitmap bitmap) {

        String result = "";
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding, and result is returned as initialized.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 asks for the highest JPEG quality; Base64.DEFAULT output contains
                // line breaks.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream has no effect on toByteArray, so reading it
                // after close still returns the bytes.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Listener for ID_UPLOAD_BITMAP outcomes: onUpload gets the server's pictureId, and onError
     * gets a message.
     */
    public interface OnUploadTaskCallback{
        /**
         * 图片上传成功，并且返回pictureId
         * @param pictureId
         */
        public void onUpload(String pictureId);

        /**
         * 失败原因
         * @param err
         */
        public void onError(String err);
    }
}
