/*
 * Writes log text and PNG images to a yizhifu folder on external storage when it is mounted,
 * falling back to the app's private storage otherwise, and clears saved images. The image savers
 * record where each image was saved and under what name in the imagefile preferences. ImageService
 * reads those entries to skip downloads, and delete keeps the file named by the imagename entry.
 * Failed compressions are appended to httplog.log through writeLog.
 */
package com.daltemex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class FileUtil {

	/**
	 * Only the mounted state counts; read-only media makes every method here use private storage
	 * instead.
	 */
	public static boolean isSDReady() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Appends content as UTF-8, so repeated calls with the same name grow one file instead of
	 * replacing it.
	 */
	public static void writeLog(Context context, String fileName, String content) {
		if (isSDReady()) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String path = sdCardDir.getAbsolutePath() + File.separator + "yizhifu";
				File dir = new File(path);
				boolean flag1 = false;
				if (!dir.exists()) {
					flag1 = dir.mkdir();
				}
				// Proceeds whenever the folder exists, whether it was created here or earlier;
				// otherwise nothing is written.
				if (flag1 || dir.exists()) {
					File file = new File(path, fileName);
					boolean flag = false;
					if (!file.exists())
						flag = file.createNewFile();
					if (flag || file.exists()) {
						try (FileOutputStream fos = new FileOutputStream(file, true)) {
							fos.write(content.getBytes("utf-8"));
							fos.flush();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// Private fallback; MODE_APPEND keeps earlier content, as the external branch does.
			try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_APPEND)) {
				fos.write(content.getBytes("utf-8"));
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 保存图片
	 * 
	 * @param bitmap
	 *            图片
	 * @param imageName
	 *            图片名
	 */
	public static void saveImage(Context context, Bitmap bitmap, String imageName) {
		// Both branches save into an image subfolder and write the same preference entries; only
		// the base directory differs.
		if (isSDReady()) {
			try {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String path = sdCardDir.getAbsolutePath() + File.separator + "yizhifu" + File.separator + "image";
				File dir = new File(path);
				boolean flag1 = false;
				if (!dir.exists()) {
					// mkdirs, because both yizhifu and image may be missing.
					flag1 = dir.mkdirs();
				}
				if (flag1 || dir.exists()) {
					File file = new File(path, imageName);
					boolean flag;
					try (FileOutputStream fos = new FileOutputStream(file)) {
						// compress returns false when the bitmap cannot be encoded;
						// try-with-resources closes the stream before the result is checked.
						flag = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
					}
					if (!flag) {
						FileUtil.writeLog(context, "httplog.log", Utils.getCurrentTime() + "\n" + imageName + "下载失败\n\n\n");
					} else {
						// The imagename entry is overwritten on each success, so only the latest
						// image saved by this variant is compared by ImageService and spared by
						// delete.
						PreferencesUtils.save(context, "imagefile", "imagepath", path);
						PreferencesUtils.save(context, "imagefile", "imagename", imageName);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				File file = context.getFilesDir();
				String path = file.getAbsolutePath() + File.separator + "image";
				File imagePath = new File(path);
				boolean flag1 = false;
				if (!imagePath.exists()) {
					// One mkdir is enough because getFilesDir returns a directory that already
					// exists.
					flag1 = imagePath.mkdir();
				}
				if (flag1 || imagePath.exists()) {
					File image = new File(imagePath, imageName);
					boolean flag;
					try (FileOutputStream fos = new FileOutputStream(image)) {
						flag = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
					}
					if (!flag) {
						FileUtil.writeLog(context, "httplog.log", Utils.getCurrentTime() + "\n" + imageName + "下载失败\n\n\n");
					} else {
						PreferencesUtils.save(context, "imagefile", "imagepath", path);
						PreferencesUtils.save(context, "imagefile", "imagename", imageName);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same storage and failure logging as the other saveImage, but the name is recorded under a
	 * key equal to itself. This lets several images be marked as saved at once, and ImageService
	 * tests these keys for the product and bank icons.
	 */
	public static void saveImage(Context context, String imageName, Bitmap bitmap) {
		try {
			if (isSDReady()) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				String path = sdCardDir.getAbsolutePath() + File.separator + "yizhifu" + File.separator + "image";
				File dir = new File(path);
				boolean flag1 = false;
				if (!dir.exists()) {
					flag1 = dir.mkdirs();
				}
				if (flag1 || dir.exists()) {
					File image = new File(path, imageName);
					boolean flag;
					try (FileOutputStream fos = new FileOutputStream(image)) {
						flag = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
					}
					if (!flag) {
						FileUtil.writeLog(context, "httplog.log", Utils.getCurrentTime() + "\n" + imageName + "下载失败\n\n\n");
					} else {
						PreferencesUtils.save(context, "imagefile", "imagepath", path);
						PreferencesUtils.save(context, "imagefile", imageName, imageName);
					}
				}
			} else {
				File file = context.getFilesDir();
				String path = file.getAbsolutePath() + File.separator + "image";
				File imagePath = new File(path);
				boolean flag1 = false;
				if (!imagePath.exists()) {
					flag1 = imagePath.mkdir();
				}
				if (flag1 || imagePath.exists()) {
					File image = new File(imagePath, imageName);
					boolean flag;
					try (FileOutputStream fos = new FileOutputStream(image)) {
						flag = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
					}
					if (!flag) {
						FileUtil.writeLog(context, "httplog.log", Utils.getCurrentTime() + "\n" + imageName + "下载失败\n\n\n");
					} else {
						PreferencesUtils.save(context, "imagefile", "imagepath", path);
						PreferencesUtils.save(context, "imagefile", imageName, imageName);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Recursively empties a file tree. Every plain file is removed except the one whose name
	 * equals the stored imagename entry, which is read again for each file. Directories, including
	 * the one passed in, are left in place.
	 */
	public static void delete( File file,Context context){
	/*-----使用了递归调用，编写程序须谨慎！-----*/
		if(file.isFile()){ 
			String imageName = PreferencesUtils.getPreferences(context, "imagefile", "imagename");
			if(!file.getName().equals(imageName)){
			file.delete(); 
			}
			return; 
		}  
		
		if(file.isDirectory()){ 
			File[] childFile = file.listFiles(); 
			// listFiles returns null when the directory cannot be read, which ends this branch.
			if (childFile == null) {
				return;
			}

			for(File f:childFile){
			delete(f,context); 
			} 
		}
		
	}
}
