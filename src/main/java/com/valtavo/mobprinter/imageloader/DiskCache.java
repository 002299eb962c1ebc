package com.valtavo.mobprinter.imageloader;

import android.content.Context;

import com.valtavo.mobprinter.util.AppConfig;

import java.io.File;

/**
 * Controla o cache em disco
 */
public final class DiskCache {
	
	private File cacheDir;
	
	/**
	 * Uses external storage under appName/cache when it is mounted, otherwise the app's internal
	 * cache dir.
	 */
	public DiskCache(Context context){
		//Find the dir to save cached images
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),AppConfig.appName +"/cache");
		else
			cacheDir=context.getCacheDir();
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	/**
	 * Two URLs with equal hash codes share one file. A negative hash gives a name such as "-42".
	 */
	public File fileFor(String url){
		//Images are identified by the hash code of their URL.
		String filename=String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
	}
	
	/**
	 * Deletes only the top-level files and does not recurse.
	 */
	public void clear(){
		File[] files=cacheDir.listFiles();
		if(files==null)
			return;
		for(File f:files)
			f.delete();
	}
}
