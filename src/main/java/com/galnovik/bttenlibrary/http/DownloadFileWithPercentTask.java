/*
 * Downloads a file from a URL into a given directory on a background thread, reports percent
 * progress, then tries to unzip it in that directory. doInBackground passes url, directory and
 * name to downloadFile. The saved file's absolute path, or an Exception, then reaches the
 * HttpReqCallBackHandler through onPostExecute.
 */
package com.galnovik.bttenlibrary.http;

import android.os.AsyncTask;
import android.os.Environment;

import com.galnovik.bttenlibrary.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileWithPercentTask extends AsyncTask<String, Integer, Object>{
	public static final int TIME_OUT = 60000;
	HttpAsyncTask.HttpReqCallBackHandler callbackHandler = null;
	public DownloadFileWithPercentTask(HttpAsyncTask.HttpReqCallBackHandler callBackHandler){
		this.callbackHandler = callBackHandler;
	}
	
	@Override  
    protected Object doInBackground(String... params) {  
		// Params must hold at least three entries: URL, target directory, file name.
		String url = params[0];
		String path = params[1];
		String name = params[2];
		Object ret = null;
		try {
			ret = downloadFile(url, path, name);
		} catch (Exception e) {
			ret = new Exception("下载异常");
		}
         
        return ret;  
    } 
	
	@Override
	protected void onPreExecute() {
		callbackHandler.onBegin();
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
	    callbackHandler.onProgressUpdate(values[0]);
		super.onProgressUpdate(values);
	}
	
    @Override
    protected void onPostExecute(Object result) {
    	// A String result is the saved path; any other non-Exception value is reported as an
    	// unknown error.
    	if (result instanceof Exception) {
    		callbackHandler.onFailure(((Exception) result).getMessage());
		} else if (result instanceof String) {
    		callbackHandler.onSucess(result);
		}else {
			callbackHandler.onFailure("Unknown error!");
		}
    	super.onPreExecute();
    }
    
    private Object downloadFile(String urlString, String filePath,
			String fileName) throws Exception {
		File file = null;
		File file2 = null;
		try {
			File rtfile = new File(Environment.getExternalStorageDirectory() + FileUtils.SAVE_FOLDER);
			rtfile.mkdirs();
			
			file2 = new File(filePath);
			file2.mkdirs();

			// An existing file of the same name is deleted and recreated, so each download starts
			// empty.
			file = new File(file2, fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			// 建立链接获取内容大小
			URL url = new URL(urlString);

			HttpURLConnection uc = (HttpURLConnection) url.openConnection();

			uc.setConnectTimeout(TIME_OUT);// 超时时间60s
			uc.setDoInput(true);
			// No body is sent, so output stays off and the file is fetched with GET.
			uc.setDoOutput(false);
			uc.setUseCaches(false);

			int filesize = uc.getContentLength();
			InputStream is = uc.getInputStream();
			// open file
			FileOutputStream fos = new FileOutputStream(file);

			// write file, 1024 buffer
			int byteread = 0;
			int byteSum = 0;
			byte[] buffer = new byte[1024];
			int percent = 0;
			while ((byteread = is.read(buffer)) != -1) {
				if(isCancelled()){
					break;
				}
				fos.write(buffer, 0, byteread);
				byteSum += byteread;
				// The long cast keeps byteSum * 100 from overflowing int; e.g. 512 of 2048 bytes
				// gives 51200 / 2048 = 25 percent.
				percent = (int) ((long) byteSum * 100 / filesize);
				publishProgress(percent, filesize);
			}
			// close io & flush
			fos.flush();
			fos.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The partial file is removed and file set to null, which the check below turns into a
			// thrown Exception.
			if (file != null) {
				file.delete();
				file = null;
			}
		}

		if (file == null) {
			if(isCancelled()){
				throw new  Exception("下载取消");
			}
			throw new Exception("下载异常");
		}

		// Unzip errors are only printed; the file's path is still returned as success.
		try {
			FileUtils.unZipFile(file.getAbsolutePath(), file2.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return file.getAbsolutePath();
	}
}
