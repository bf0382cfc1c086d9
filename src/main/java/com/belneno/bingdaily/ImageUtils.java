package com.belneno.bingdaily;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

	// Get save path on SDCARD
	public static File getSavePath(Context context){

        File path;

        // Uses a BingDaily folder on external storage when it is mounted. The mkdir result is
        // ignored, so an existing folder is fine. Otherwise it falls back to the app's files
        // directory.
        if (hasSDCard()){
        	// get path BingDaily on sd card
        	path = new File(getSDCardPath() + "/BingDaily/");
        	path.mkdir();
        } 
        else {
        	// fall back to the app's files directory
        	path = context.getFilesDir();
        }
        return path;
	
	}
	
	public static String getCacheFilename(Context context){
		File f = getSavePath(context);
		// The name is fixed, so each saveToCacheFile overwrites the previous cache image.
		return f.getAbsolutePath() + "/cache.png";
	}
	
	/**
	 * Returns null when the file is missing, cannot be decoded, or anything throws.
	 */
	public static Bitmap loadFromFile(String filename){
        try {          
            File f = new File(filename);         
            if (f.exists()) {
            	return BitmapFactory.decodeFile(filename);
            } 
        } catch (Exception e) {
        }
		return null;
	}
	
	public static Bitmap loadFromCacheFile(Context context) {	
		return loadFromFile(getCacheFilename(context));
	}
	
	public static void saveToCacheFile(Context context, Bitmap bmp){
		// write straight to the cache path that loadFromCacheFile reads
		try {
			FileOutputStream out = new FileOutputStream(getCacheFilename(context));
			// PNG is lossless, so the quality value 100 is ignored.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
		}
	}
	
	// Save Bitmap as JPEG in the save path; returns the file path, or null on failure
	public static String saveToFile(Context context, String filename, Bitmap bmp) {
        File f;
		FileOutputStream out;
		String filePath = null;
		try {
			f = ImageUtils.getSavePath(context);			
			// Example: filename "x" becomes "<save dir>/x.jpg". An existing file with that name is
			// overwritten.
			filePath = f.getAbsolutePath() + "/" + filename + ".jpg";
			out = new FileOutputStream(filePath);
		
	     	// write the compressed bitmap at the destination specified by filename.
	     	bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
	     	out.flush();
	     	out.close();
	        
		} catch (Exception e) {
			filePath = null;
		}
	        
		return filePath;
	}
	
	
	public static boolean hasSDCard() { // check if sdcard exists
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount is treated as no card.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
                return false;
        } else {
                return true;
        }
	}
	
	public static String getSDCardPath() { // get cardpath
        File path = Environment.getExternalStorageDirectory();
        return path.getAbsolutePath();
	}
}
