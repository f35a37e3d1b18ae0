/*
 * Moves and copies files by path, returning false instead of throwing. Both first create the
 * destination's parent folders and delete any existing destination, so the target is replaced
 * rather than merged.
 */
package com.melmelia.sgl.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {
    
    private static void createParentDirs(String path) {
        int loc = path.lastIndexOf("/");
        // A slash at index 0, or no slash at all, means there is no parent to create, so "/a" and
        // "a" skip mkdirs. The mkdirs result is ignored.
        if (loc > 0) {
            String dir = path.substring(0, loc);
            File directory = new File(dir);
            directory.mkdirs();
        }
    }
    
    public static boolean moveFile(String src, String dst) {
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            return false;
        }
        // 确保父目录存在
        createParentDirs(dst);
        File dstFile = new File(dst);
        if (dstFile.exists()) {
            dstFile.delete();
        }
        // renameTo returns false when the move cannot be done, for example across file systems. By
        // then the old destination has already been deleted.
        return srcFile.renameTo(dstFile);
    }

    public static boolean copyFile(String src, String dst) {
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            return false;
        }
        // 确保父目录存在
        createParentDirs(dst);
        File dstFile = new File(dst);
        if (dstFile.exists()) {
            dstFile.delete();
        }
		try {
			InputStream in = new FileInputStream(srcFile);
			try {
				OutputStream out = new FileOutputStream(dstFile);
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
            return true;
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
    }
}
