// Stand-in for the desire utility library's FileUtil (util): recursive delete and file preparation.
package desire;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	/** Deletes the file, or the directory with everything under it. */
	public static void a(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				a(child);
			}
		}
		file.delete();
	}

	/** Creates the parent directories and the (empty) file if missing; returns the file. */
	public static File prepareFile(String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
