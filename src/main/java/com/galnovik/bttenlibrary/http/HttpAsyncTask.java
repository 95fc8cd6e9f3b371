/*
 * Runs an HTTP POST on a background thread and reports the outcome to an HttpReqCallBackHandler.
 * The type of params[1] selects the mode: a String body whose JSON reply is parsed into the Class
 * in params[2], or a field map plus a file map sent as an upload. Failures come back as Exception
 * values, which onPostExecute turns into onFailure.
 */
package com.galnovik.bttenlibrary.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.galnovik.bttenlibrary.util.LogUtil;
import com.galnovik.bttenlibrary.util.parse.JsonParse;

import java.io.File;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class HttpAsyncTask extends AsyncTask<Object, Integer, Object> {

	private HttpReqCallBackHandler callbackHandler = null;
	private boolean isCancel = false;

	public HttpAsyncTask(HttpReqCallBackHandler callBackHandler) {
		this.callbackHandler = callBackHandler;
	}

	@Override
	protected void onPreExecute() {
		callbackHandler.onBegin();
		super.onPreExecute();

	}

	@Override
	protected Object doInBackground(Object... params) {
		String req_url = params[0].toString();
		Object obj = null;
		if (params[1] instanceof String) {
			try {
				String json = HttpConnection.doPost(req_url, (String)params[1]);
				Log.e("json", json);
				@SuppressWarnings("unchecked")
				Class<Object> clazz = (Class<Object>)params[2];
				if(clazz==null){
					obj = new Exception("缺少参数信息");
				}else if(TextUtils.isEmpty(json)){
					obj = new Exception("没有返回结果");
				}else {
					obj = JsonParse.JSONObjectToObject(json, clazz);
				}
			} catch (Exception e) {
				obj = e;
				e.printStackTrace();
			}
		}else {

			@SuppressWarnings("unchecked")
			Map<String, String> params_map = (Map<String, String>) params[1];
			@SuppressWarnings("unchecked")
			Map<String, File> files_map = (Map<String, File>) params[2];
			
			LogUtil.e("url", req_url);
			
			// isFull stays true only when a file map is given and every file passes
			// isUploadImageType; an empty map also leaves it true.
			boolean isFull = true;
			if(files_map==null){
				isFull = false;
			}else {
				Set<Entry<String, File>> set = files_map.entrySet();
				for(Map.Entry<String, File> entry :set){
					if(!isUploadImageType(entry.getValue())){
						isFull = false;
					}
				}
			}

			try {
				// The shared static flag is cleared before each upload so an earlier cancel does
				// not stop this one.
				HttpConnection.isCancel = false;
				obj = HttpConnection.doPost(req_url, params_map, files_map, isFull);
				
			}catch (Exception e) {
				obj = e;
				e.printStackTrace();
				HttpConnection.isCancel = false;
			}catch (Error e) {
				obj = new Exception("outofmemory");
			}
		}

		return obj;
	}
	/**
	 * 判断上传的图片格式
	 */
	private boolean isUploadImageType(File file) {


		// The suffix is the text after the last dot, lowercased and trimmed: "Photo.JPG" gives
		// "jpg" and passes; with no dot the whole name is used, so "README" fails.
		if(file!=null&&file.exists()){
			String subfix = file.getName().substring(file.getName().lastIndexOf(".")+1, file.getName().length());
			subfix = subfix.toLowerCase();
			subfix = subfix.trim();
			if(subfix.toLowerCase().equals("jpg")||subfix.toLowerCase().equals("gif")||subfix.toLowerCase().equals("png")||subfix.toLowerCase().equals("jpeg")||subfix.toLowerCase().equals("bmp")){
				return true;
			}
		}
		return false;
	}
	

	@Override
	protected void onProgressUpdate(Integer... values) {
		callbackHandler.onProgressUpdate(values[0]);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Object result) {

		if (result == null) {
			callbackHandler.onFailure("获取数据失败！");
		} else {
			if (result instanceof Exception) {
				// The callback always gets this fixed message; the exception's own message only
				// goes to the log.
				callbackHandler.onFailure("获取数据失败！");
				Exception exception = (Exception) result;
				exception.printStackTrace();
				if(!TextUtils.isEmpty(exception.getMessage()))
				Log.e("exception", exception.getMessage());
			} else {
				callbackHandler.onSucess(result);
			}
		}

		super.onPostExecute(result);
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * This does not stop the task by itself; it is seen only through isCancel() and the shared
	 * HttpConnection flag.
	 */
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
		HttpConnection.isCancel = isCancel;
	}

	/**
	 * Both task classes report through this interface: onBegin before the work, then progress
	 * values, then onSucess or onFailure from onPostExecute.
	 */
	public interface HttpReqCallBackHandler {
		void onBegin();

		void onProgressUpdate(Integer value);

		void onSucess(Object obj);

		void onFailure(String message);
	}

}
