/*
 * Saves one object per named file with Java serialization and loads it back, in a folder that
 * getFilePath picks from the current storage state. writeObject creates the folder when needed and
 * overwrites any file of the same name. readObject opens the file through StoredObjectInputStream,
 * which refuses any class outside STORED_CLASSES. Errors never reach the caller: they are printed,
 * and readObject then returns null, so null stands for a missing, unreadable or refused file.
 */
package com.zalvoza.com.patient.Util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.zalvoza.com.patient.Models.ClinicEntityResponse;
import com.zalvoza.com.patient.Models.HospitalResponseModel;
import com.zalvoza.com.patient.Models.LoginHistoryEntity;
import com.zalvoza.com.patient.Models.ReponseEntity.WorkPlaceEntity;
import com.zalvoza.com.patient.Models.ResponseBaseEntity;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;

public class ObjectToFile {
	/**
	 * File name for the login history, to pass to the read, write and delete methods below.
	 */
	public static final String LOGIN_HISTORY = "LOGIN_HISTORY.dat";

	/** The classes the app stores here: the login history and the cached replies. */
	private static final List<String> STORED_CLASSES = Arrays.asList(ArrayList.class.getName(), Date.class.getName(),
			LoginHistoryEntity.class.getName(), ResponseBaseEntity.class.getName(), ResponseCommon.class.getName(),
			ResponseEntity.class.getName(), HospitalResponseModel.class.getName(), WorkPlaceEntity.class.getName(),
			ClinicEntityResponse.class.getName());

	/** Reads only the classes above: the folder is shared, so any other class in a file is refused. */
	private static class StoredObjectInputStream extends ObjectInputStream {
		StoredObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			// This runs for each class descriptor in the stream, so the class of every nested
			// serializable field and serializable superclass must be listed too; a refusal is an
			// IOException that readObject catches.
			if (!STORED_CLASSES.contains(desc.getName())) {
				throw new InvalidClassException(desc.getName(), "not stored by this app");
			}
			return super.resolveClass(desc);
		}
	}

	public static void writeObject(Object object, String fileName) {
		// An empty name or a null object writes nothing and reports nothing.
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

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = new FileOutputStream(filename);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the ObjectOutputStream also closes the FileOutputStream under it, so the
				// plain stream is closed directly only when wrapping it failed.
				if (oos != null) {
					oos.close();
				} else if (fos != null) {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getFilePath() {
		// With external storage mounted the folder sits under it, e.g. a storage root of /sdcard
		// gives /sdcard/Android/data/…/cache/files; otherwise a fixed path in internal app data is
		// used. The choice is made on every call, so a file written while storage was mounted is
		// not found once it is unmounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		File dir = null;
		if (sdCardExist) {
			dir = Environment.getExternalStorageDirectory();
		}
		String filePath = dir == null ? null : dir.toString();
		if (filePath == null) {
			filePath = "/data/data/com.zalvoza.com.patient/files";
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
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// The name is joined to the folder with a slash, which names the same file that the
			// File(parent, child) form in the write and delete methods does.
			fis = new FileInputStream(getFilePath() + "/" + fileName);
			ois = new StoredObjectInputStream(fis);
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
				} else if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return object;

	}

	/**
	 * A missing file is a no-op because the result of delete is ignored; a null name makes the
	 * File constructor throw NullPointerException, which the catch absorbs.
	 */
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
