/*
 * Catches otherwise uncaught exceptions for the whole process. It logs the throwable, shows a
 * toast when ServerEnvironment.debugEnabled is set, writes the stack trace and device fields to
 * external storage, and then kills the process after three seconds. init must run with a Context
 * before any crash, because the file methods dereference that context. The call path is
 * uncaughtException, then handleException, then writeCrashLog, then readCrashLog, which uses
 * readStream. The single shared instance holds the context, the previous default handler and
 * softType.
 */
package net.jalmenix.lib.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.DeviceUtils;

public class CrashHandler implements UncaughtExceptionHandler {
	private String tag = CrashHandler.class.getSimpleName(); // 日志标签
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CrashHandler instance = new CrashHandler(); // CrashHandler实例
	private UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
	private Context context; // 程序的Context对象
	/**
	 * Fixed external-storage folder; crash files are written here rather than under the context's
	 * own directories.
	 */
	private String logDir = "/sdcard/crash/";
	private String softType = "soft";

	// 用于格式化日期,写入崩溃信息
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	// 保证只有一个CrashHandler实例
	private CrashHandler() {

	}

	// 获取CrashHandler实例 ,单例模式
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 *
	 */
	public void init(Context context) {
		// The previous default handler is saved before this one replaces it, so uncaughtException
		// can pass work to it.
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable. Only that case, with a saved
		// handler, goes to the default handler. Every other case falls through to the else branch
		// and ends the process.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The 3000 ms pause gives the toast thread and file writes time to run before the
				// process is killed.
				Thread.sleep(3000);
			} catch (Exception e) {
				LogUtil.logException(e);
			}

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息并写入日志文件.
	 * 
	 *
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(final Throwable ex) {
		if (ex == null) {
			return false;
		}
		LogUtil.error("exc", "ex ====== " + ex);
		// 使用Toast来提示异常
		new Thread() {
			@Override
			public void run() {
				// Toast needs a Looper on the calling thread. Looper.loop then blocks this helper
				// thread until the process dies.
				Looper.prepare();
				if (ServerEnvironment.debugEnabled) {
					Toast.makeText(context, "程序开小差了，思考下人生  " + softType, Toast.LENGTH_LONG).show();
				}
				Looper.loop();
			}
		}.start();
		// 保存日志文件
		try {
			// Errors from writing or reading the file are logged and swallowed, so the method
			// still returns true.
			writeCrashLog(ex);
			readCrashLog();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return true;
	}

	public void setSoftType(String softType) {
		this.softType = softType;
	}

	/**
	 * 把错误信息写到手机sd卡上文件夹
	 * 
	 * @param exception
	 * @return 写入文件名
	 * @throws IOException
	 */
	private String writeCrashLog(Throwable exception) throws IOException {
		// The file is named after the package, for example "com.example.app.txt". The name is
		// returned even when storage is not mounted and nothing is written.
		String name = context.getApplicationContext().getPackageName() + ".txt";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			BufferedWriter writer = null;
			PrintWriter printWriter = null;
			try {
				StringBuilder sb = new StringBuilder();
				StringWriter stringWriter = new StringWriter();
				printWriter = new PrintWriter(stringWriter);
				// 1.Log并写入crash文件
				exception.printStackTrace(printWriter);
				Throwable cause = exception.getCause();
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}
				printWriter.close();
				String result = stringWriter.toString();
				sb.append(result);

				LogUtil.error(tag, "异常------------------\n" + "  " + sb.toString());

				File dir = new File(logDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				Properties p = new Properties();

				// 2.读出device信息，并写入crash文件
				writer = new BufferedWriter(new FileWriter(logDir + name, false));// 重写
				writer.write("Application information:\n\n");
				writer.write("\nDevice information:\n\n");

				writer.write("Viersion       : " + DeviceUtils.getOsVersion() + "\n");

				writer.write("BOARD       : " + Build.BOARD + "\n");
				writer.write("BRAND       : " + Build.BRAND + "\n");
				writer.write("CPU_ABI     : " + p.getProperty("ro.product.cpu.abi") + "\n");
				writer.write("CPU_ABI2    : " + p.getProperty("ro.product.cpu.abi2") + "\n");
				writer.write("DEVICE      : " + Build.DEVICE + "\n");
				writer.write("DISPLAY     : " + Build.DISPLAY + "\n");
				writer.write("FINGERPRINT : " + Build.FINGERPRINT + "\n");
				writer.write("ID          : " + Build.ID + "\n");
				writer.write("MANUFACTURER: " + p.getProperty("ro.product.manufacturer") + "\n");
				writer.write("MODEL       : " + Build.MODEL + "\n");
				writer.write("PRODUCT     : " + Build.PRODUCT + "\n");

				writer.write("\nError information:\n\n");

				writer.write(sb.toString());
				writer.flush();
			} catch (Exception e) {
				LogUtil.logThrowable(tag, "an error occured while writing file...", e);
			} finally {
				// printWriter was already closed above; closing it again here is harmless. It
				// covers the case where an exception fired before that close.
				if (printWriter != null) {
					printWriter.close();
				}
				if (writer != null) {
					writer.close();
				}
			}
		}
		return name;
	}

	/**
	 * Reads the crash file back and prefixes it with release, manufacturer, model and a timestamp,
	 * each line ending in ';'. If opening or reading fails, only what was built so far is
	 * returned.
	 */
	private String readCrashLog() throws IOException {

		StringBuilder sb = new StringBuilder();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(
					logDir + context.getApplicationContext().getPackageName() + ".txt");
			String sysVersion = Build.VERSION.RELEASE;
			String osVersion = Build.MANUFACTURER;
			String phone = Build.MODEL;
			String crashTime = dateFormat.format(new Date());
			String crashcontent = readStream(fis);

			sb.append("\u03f5\u0373 Android" + ";");
			sb.append("\n");
			sb.append(sysVersion + ";");
			sb.append("\n");
			sb.append(osVersion + ";");
			sb.append("\n");
			sb.append(osVersion + ";");
			sb.append("\n");
			sb.append(phone + ";");
			sb.append("\n");
			sb.append(phone + ";");
			sb.append("\n");
			sb.append(crashTime + ";");
			sb.append("\n");
			sb.append(crashcontent + ";");
			return sb.toString();
		} catch (Exception e) {
			LogUtil.logException(e);
		} finally {
			if (fis != null)
				fis.close();
		}
		return sb.toString();
	}

	/**
	 * Copies the stream in 1024-byte chunks and decodes it with the platform default charset. It
	 * also closes the input stream it was given.
	 */
	private static String readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outSteam.write(buffer, 0, len);
		}
		byte[] data = outSteam.toByteArray();// 文件的二进制数据
		outSteam.close();
		inStream.close();
		String string = new String(data);
		return string;
	}

}
