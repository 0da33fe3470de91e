/*
 * File cache of serialized objects, one file per key under a directory fixed by initInstance;
 * getInstance returns null until initInstance has run. Loads wrap the object in ObjectFile, and
 * both loads and saves print and swallow exceptions.
 */
package com.valmefen.jobexpress.file;

import com.valmefen.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象文件缓存：每个key一个序列化文件（dir/key）
 */
public class ObjectCacheManager {
	private static ObjectCacheManager mInstance;
	private String mDir;

	public static void initInstance(String dir) {
		mInstance = new ObjectCacheManager();
		mInstance.mDir = dir;
	}

	public static ObjectCacheManager getInstance() {
		return mInstance;
	}

	/** 读取缓存对象，无缓存时返回null */
	public ObjectFile loadFromDisk(String key) {
		File file = new File(mDir, key);
		// A missing file and a failed read both return null, so callers cannot tell them apart.
		if (!file.exists())
			return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			ObjectFile objFile = new ObjectFile();
			objFile.obj = in.readObject();
			return objFile;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			Utils.closeStream(in);
		}
	}

	public void saveToDisk(String key, Serializable obj) {
		ObjectOutputStream out = null;
		try {
			// FileOutputStream truncates any existing file, so saving again under a key replaces
			// the earlier object.
			out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)));
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Utils.closeStream(out);
		}
	}

	public static class ObjectFile {
		public Object obj;
	}
}
