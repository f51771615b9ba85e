/*
 * Static helpers for paths, storage sizes, whole-stream reading, Java object serialization and
 * file copying on Android. Failures are reported through return values such as null, false, -1, -2
 * or an empty string, not through exceptions. Directory helpers return strings ending in
 * File.separator, so callers can append a file name directly. The stream methods close the streams
 * they are handed, so those streams cannot be reused. Size queries run StatFs on a directory and
 * convert block counts to whole megabytes.
 */
package com.cyvemex.luban.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.open.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.OutputStream;
import java.io.Serializable;

public class IOUtil {
	public static final String TAG = "IOUtil";
	/**
	 * Default chunk size for inputStream2ByteArray. It only sets how many bytes each read
	 * requests, not a limit on the total.
	 */
	private static final int BUFFER_SIZE = 1024;
	/**
	 * ISO Latin Alphabet No. 1, aka ISO-LATIN-1
	 */
	public static final String CHARSET_NAME_ISO_8859_1 = "ISO-8859-1";
	/**
	 * Seven-bit ASCII, aka ISO646-US, aka the Basic Latin block of the Unicode character set
	 */
	public static final String CHARSET_NAME_US_ASCII = "US-ASCII";
	/**
	 * Sixteen-bit Unicode Transformation Format, big-endian byte order, with byte-order mark
	 */
	public static final String CHARSET_NAME_UTF_16 = "UTF-16";
	/**
	 * Sixteen-bit Unicode Transformation Format, big-endian byte order
	 */
	public static final String CHARSET_NAME_UTF_16BE = "UTF-16BE";
	/**
	 * Sixteen-bit Unicode Transformation Format, little-endian byte order
	 */
	public static final String CHARSET_NAME_UTF_16LE = "UTF-16LE";
	/**
	 * Eight-bit Unicode Transformation Format
	 */
	public static final String CHARSET_NAME_UTF_8 = "UTF-8";

	/**
	 * Each byte is masked with 0xFF so negative bytes map to 0..255, then padded to two lowercase
	 * hex digits; e.g. {-1, 10} gives "ff0a". Null gives an empty string, the same as an empty
	 * array.
	 */
	public static String byteArray2HexString(byte[] data) {
		if (data == null) {
			return "";
		}
		final StringBuilder builder = new StringBuilder();
		for (final byte element : data) {
			String hexCol = Integer.toHexString(element & 0xFF);
			while (hexCol.length() < 2) {
				hexCol = "0" + hexCol;
			}
			builder.append(hexCol);
		}
		return builder.toString();
	}

	/**
	 * A separator is added only when dirPath lacks a trailing one, so "a" or "a/" joined with
	 * "b.txt" both give "a/b.txt". If either part counts as empty under Util.isEmpty, dirPath is
	 * returned unchanged.
	 */
	public static String concatPath(String dirPath, String filePath) {
		if (!Util.isEmpty(dirPath) && !Util.isEmpty(filePath)) {
			if (dirPath.endsWith(File.separator)) {
				return dirPath + filePath;
			} else {
				return dirPath + File.separator + filePath;
			}
		}
		return dirPath;
	}

	/**
	 * Does nothing for an empty path or a missing file. The boolean from File.delete is dropped,
	 * so the caller cannot tell whether the file was removed.
	 */
	public static void delete(String filePath) {
		if (!Util.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Uses the external cache dir while external storage is mounted and the internal cache dir
	 * otherwise. A null context gives an empty string.
	 */
	public static String getCacheDir(Context context) {
		if (context == null) {
			return "";
		}
		return isSDCardExists() ? context.getExternalCacheDir() + File.separator : context.getCacheDir()
				+ File.separator;
	}

	/**
	 * 获取系统容量
	 * 
	 * @return (M)
	 */
	public static long getDataAllSize(Context context) {
		// Stays -1 if anything below throws, including the NullPointerException from a null
		// context.
		long blockSize = -1;
		try {
			File path = context.getCacheDir();
			StatFs stat = new StatFs(path.getPath());
			long blockSizeLong = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			// Block size times block count gives bytes, and two divisions by 1024 truncate that to
			// megabytes; e.g. 4096-byte blocks times 262144 blocks is 1 GiB, which gives 1024. The
			// product is a long, so large volumes do not overflow int.
			blockSize = blockSizeLong * totalBlocks / 1024 / 1024;
		} catch (Exception e) {
		}
		return blockSize;
	}

	/**
	 * 取得可用容量大小
	 * 
	 * @return (M)
	 */
	public static long getDataFreeSize(Context context) {
		// Same as getDataAllSize but counts only available blocks, giving the free megabytes on
		// the internal cache volume, or -1 on failure.
		long blockSize = -1;
		try {
			File path = context.getCacheDir();
			StatFs stat = new StatFs(path.getPath());
			long blockSizeLong = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			blockSize = blockSizeLong * availableBlocks / 1024 / 1024;
		} catch (Exception e) {
		}
		return blockSize;
	}

	/**
	 * Returns -1 when external storage is not mounted and -2 when it is mounted but StatFs fails,
	 * so callers can tell the two cases apart.
	 */
	public static long getSDAllSize() {
		if (isSDCardExists()) {
			long blockSize = -2;
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSizeLong = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				blockSize = blockSizeLong * totalBlocks / 1024 / 1024;
			} catch (Exception e) {
			}
			return blockSize;
		}
		return -1;
	}

	public static String getSDCardDir(Context context) {
		return getSDCardDir(context, "");
	}

	/**
	 * With external storage mounted, an empty path gives the storage root and a non-empty one is
	 * passed as a public-directory type. Without it, both cases fall back to the internal cache
	 * dir.
	 */
	public static String getSDCardDir(Context context, String path) {
		if (context == null) {
			return "";
		}
		return isSDCardExists()
				? (TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() + File.separator
						: Environment.getExternalStoragePublicDirectory(path) + File.separator)
				: context.getCacheDir() + File.separator;
	}

	/**
	 * 取得可用容量大小
	 * 
	 * @return (M)
	 */
	public static long getSDFreeSize() {
		// Uses the same -1 and -2 convention as getSDAllSize, but counts available blocks instead
		// of all blocks.
		if (isSDCardExists()) {
			long blockSize = -2;
			try {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSizeLong = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				blockSize = blockSizeLong * availableBlocks / 1024 / 1024;
			} catch (Exception e) {
			}
			return blockSize;
		}
		return -1;
	}

	public static byte[] inputStream2ByteArray(InputStream input) {
		return inputStream2ByteArray(input, BUFFER_SIZE);
	}

	public static byte[] inputStream2ByteArray(InputStream input, int bufferSize) {
		if (input == null) {
			return null;
		}
		int mBufferSize = bufferSize;
		// A size below 1 is raised to 1, because read on an empty array returns 0 rather than -1
		// and the loop would never end.
		if (bufferSize < 1) {
			mBufferSize = 1;
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[mBufferSize];
		int n = 0;
		try {
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// a read that fails midway gives null, as no input does, not the bytes before it
			return null;
		} finally {
			// The caller's stream is closed here as well, so it cannot be reused.
			try {
				output.close();
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return output.toByteArray();
	}

	/**
	 * An empty path gives false without touching the file system.
	 */
	public static boolean isFileExists(String path) {
		return TextUtils.isEmpty(path) ? false : new File(path).exists();
	}

	/**
	 * 判断SD卡是否安装
	 */
	public static boolean isSDCardExists() {
		try {
			// Only MEDIA_MOUNTED counts; read-only and other states give false, as does any
			// exception.
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null on any read or class-lookup failure. Closing the object stream also closes
	 * inStream; when the object stream cannot be made, inStream is closed itself.
	 */
	public static Object readObject(InputStream inStream) {
		Object tempObject = null;
		ObjectInputStream objectInputStream = null;
		try {
			// The constructor reads the stream header, so input that is not Java-serialized fails
			// here and leaves objectInputStream null.
			objectInputStream = new ObjectInputStream(inStream);
			tempObject = objectInputStream.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				(objectInputStream != null ? objectInputStream : inStream).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tempObject;
	}

	/**
	 * The opened stream is handed to readObject(InputStream), which closes it. A missing file
	 * gives null, the same result as unreadable content.
	 */
	public static Object readObject(String path) {
		Object tempObject = null;
		try {
			tempObject = readObject(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return tempObject;
	}

	public static boolean rename(String oldPath, String newPath) {
		// Returns the renameTo result only when both paths are non-empty, differ and the old file
		// exists. Every other case returns true, including a missing source.
		if (!Util.isEmpty(oldPath) && !Util.isEmpty(newPath) && !oldPath.equals(newPath)) {
			File file = new File(oldPath);
			if (file.exists()) {
				return file.renameTo(new File(newPath));
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Once the object stream is built, closing it also closes outStream, on success or failure. An
	 * object graph that is not fully Serializable throws NotSerializableException, an IOException,
	 * so the result is false.
	 */
	public static boolean writeObject(OutputStream outStream, Serializable serializable) {
		ObjectOutputStream objectOutputStream = null;
		try {
			objectOutputStream = new ObjectOutputStream(outStream);
			objectOutputStream.writeObject(serializable);
			// closed here, so a failure to write out the last buffered bytes gives false
			objectOutputStream.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A path that cannot be opened for writing gives false. An existing file at the path is
	 * truncated before writing.
	 */
	public static boolean writeObject(String path, Serializable object) {
		try {
			return writeObject(new FileOutputStream(path), object);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public void copyFile(String oldPath, String newPath) {
		// Unlike the other helpers, this is an instance method. A missing source leaves newPath
		// untouched and nothing is reported. Any exception is printed and swallowed.
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				inStream = new FileInputStream(oldPath); // 读入原文件
				fs = new FileOutputStream(newPath);
				// Only the count returned by each read is written, so the final short chunk is
				// copied without padding.
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
