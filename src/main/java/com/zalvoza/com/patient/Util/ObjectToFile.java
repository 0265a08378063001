package com.zalvoza.com.patient.Util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.StringUtils;

public class ObjectToFile {
	public static final String LOGIN_HISTORY = "LOGIN_HISTORY.dat";

	public static void writeObject(Object object, String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return;
		}
		if (object == null) {
			return;
		}
		String filePath = ObjectToFile.getFilePath();
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		File filename = new File(file, fileName);

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(filename));
			oos.writeObject(object);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getFilePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		File dir = null;
		if (sdCardExist) {
			dir = Environment.getExternalStorageDirectory();
		}
		String filePath = dir == null ? null : dir.toString();
		if (filePath == null) {
			filePath = "/data/data";
		} else {
			filePath = filePath + "/Android/data/com.zalvoza.com.patient/cache/files";
		}
		return filePath;
	}

	public static Object readObject(String fileName) {
		Object object = null;
		if (StringUtils.isEmpty(fileName)) {
			return object;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(getFilePath() + "/" + fileName));
			object = ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return object;

	}

	public static void deleteExitsFile(String fileName) {
		try {
			String filePath = getFilePath();
			File file = new File(filePath, fileName);
			if (file != null) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
