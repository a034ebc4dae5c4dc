/*
 * Writes an object to a file and reads it back with Java object serialization, and judges a file's
 * age by its modification time. Failures are printed rather than thrown, so readObject returns
 * null for a missing, corrupt or unloadable file, and writeObject just returns.
 */
package net.teldemex.tg.common.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class ObjectFileStore {
 
	public static Object readObject(String path) {
		Object readObject = null;
		final File file = new File(path);
		
		if (file.exists()) {
			FileInputStream fin = null;
			
			try {
				fin = new FileInputStream(file);
				ObjectInputStream oin = null;
				
				try {
					oin = new ObjectInputStream(fin);
					
					try {
						readObject = oin.readObject();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();

					} finally {
						oin.close();
					}
				} catch (StreamCorruptedException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		return readObject;
	}
	
	public static void writeObject(Object obj, String path) {
		final File file = new File(path);
		FileOutputStream fos = null;
		
		try {
			// Opening the stream truncates any existing file, so a write replaces the previous
			// object and updates the modification time.
			fos = new FileOutputStream(file);
			ObjectOutputStream oos = null;
			
			try {
				oos = new ObjectOutputStream(fos);
				oos.writeObject(obj);
				oos.flush();
				oos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	public static boolean isFileFresh(String path, long expiredSeconds) {
		final File file = new File(path);
		// lastModified is 0 for a missing file, so its age is huge and it counts as stale.
		final long modifiedAt = file.lastModified();
		// The long literal keeps the product in long arithmetic; e.g. 3600 seconds is 3,600,000
		// ms, so a file written 59 minutes ago is fresh and one written 61 minutes ago is not.
		return System.currentTimeMillis() - modifiedAt < expiredSeconds * 1000l;
	}
}
