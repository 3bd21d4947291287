/*
 * Downloads remote files on a shared pool of twenty worker threads and, when each one ends, writes
 * the result back to whatever asked for it. Each downLoad overload packs its arguments into a
 * ResLoader and submits it. The loader's run picks a path by its from code and calls
 * downLoadResFile or downLoadResAudioFile, which use saveFile to stream the HTTP body into a
 * FileCache file. It then updates a notification, announcement, homework, chat message or
 * listener. The static is_stop flag is seen by every running download, and each getInstance call
 * resets it to false, so a setStop(true) holds only until the next getInstance.
 */
package com.selvinia.cc.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.NotifBean;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.HeadManagerSubject;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.observer.NTOManagerSubject;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.record.MediaDurationUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Locale;

import org.litepal.LitePal;

public class ResourceUtil {
	private ExecutorService executorService;
	/**
	 * Created on the first getInstance call without any locking and kept for the life of the
	 * process.
	 */
	private static ResourceUtil resourceUtil;
	/**
	 * Volatile because it is written by the caller's thread and read inside saveFile's loop on
	 * pool threads.
	 */
	private static volatile boolean is_stop = false;
	/**
	 * Writes the static flag through the instance, so it affects every download in progress, not
	 * one task.
	 */
	public void setStop(boolean is_stop){
		this.is_stop = is_stop;
	}
	
	private ResourceUtil() {
		// At most twenty downloads run at once; further submissions wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(20);
	}

	public static ResourceUtil getInstance() {
		// Clears any pending stop request before handing out the instance.
		is_stop = false;
		if (null == resourceUtil) {
			resourceUtil = new ResourceUtil();
		}
		return resourceUtil;
	}

	/**
	 * This loader keeps from at -1, so run takes the chat-message branch and uses this type to
	 * decide which message fields to fill.
	 */
	public void downLoad(final Context context, int sid, int mid, String url,
			int type, boolean canSendBroad) {
		ResLoader resLoader = new ResLoader(context, sid, mid, url, type,
				canSendBroad);
		executorService.submit(resLoader);
	}

	public void downLoad(final Context context, int sid, int mid, String url,
			boolean canSendBroad, int from) {
		ResLoader resLoader = new ResLoader(context, sid, mid, url,
				canSendBroad, from);
		executorService.submit(resLoader);
	}
	
	/**
	 * The int passed as type is stored in the loader's from field, so it selects the run branch,
	 * for example 1 for the audio-notification path.
	 */
	public void downLoad(final Context context, NotifBean notifBean, String url,
			int type, boolean canSendBroad) {
		ResLoader resLoader = new ResLoader(context, notifBean, url,
				type, canSendBroad);
		executorService.submit(resLoader);
	}
	
	public void downLoad(final Context context, BannounceBean bannounceBean, String url, boolean canSendBroad) {
		ResLoader resLoader = new ResLoader(context, bannounceBean, url, canSendBroad);
		executorService.submit(resLoader);
	}
	
	public void downLoad(final Context context, HomeworkSubmitBean homeworkBean,
			String url, int type, boolean canSendBroad) {
		ResLoader resLoader = new ResLoader(context, homeworkBean,
				url, type, canSendBroad);
		executorService.submit(resLoader);
	}

	/**
	 * Deletes the cached copy under sid -1 first, so the submitted loader (from 3) writes a fresh
	 * file to that path.
	 */
	public void downLoad(final Context context, String oldUrl,
			String userSid, String url) {
		ResLoader resLoader = new ResLoader(context, oldUrl, userSid,
				url);
		File file = new FileCache(context).getBelowSidFile(-1, url);
		if (null != file && file.isFile() && file.exists()) {
			file.delete();
		}
		executorService.submit(resLoader);
	}

	/**
	 * Uses from 6, so the file goes to FileCache(context, 3) and run derives ext and title from
	 * the url.
	 */
	public void downLoad(final Context context, String url,
			DownloadFileListener listener) {
		ResLoader resLoader = new ResLoader(context, url, listener);
		executorService.submit(resLoader);
	}
	
	public void downLoad(final Context context, String url,
			DownloadFileListener listener,int from) {
		ResLoader resLoader = new ResLoader(context, url, listener,from);
		executorService.submit(resLoader);
	}

	public void downLoad(final Context context, String url, String ext,
			DownloadFileListener listener) {
		ResLoader resLoader = new ResLoader(context, url, ext, listener);
		executorService.submit(resLoader);
	}
	
	public void downLoad(final Context context, String url, String ext,String title,
			DownloadFileListener listener) {
		ResLoader resLoader = new ResLoader(context, url, ext,title, listener);
		executorService.submit(resLoader);
	}
	
	/**
	 * After this, the singleton keeps the shut-down pool, and any later submit is rejected by the
	 * ExecutorService.
	 */
	public void shutDown() {
		executorService.shutdown();
	}

	/**
	 * 下载文件到本地, android10.0及以上再写入媒体库
	 *
	 * @param type 1 图片, 2 视频, 3 普通文件
	 */
	public boolean downLoadResFile(final Context context, int sid, String url,
			int mid, DownloadFileListener listener, String ext,String title, int from,int type) {
		FileCache fileCache = null;
		// Only from 6 selects FileCache(context, 3); every other value, including -1, gets the
		// default FileCache.
		if (-1 != from) {
			if (from == 6) {
				fileCache = new FileCache(context, 3);// 下载好的文件都放在Downloads文件夹下
			} else {
				// 将文件分开cache目录
				fileCache = new FileCache(context);
			}
		} else {
			fileCache = new FileCache(context);
		}
		// Without both ext and title the file is sid/hashCode of the url the message keeps (the part
		// before "?imageMogr2", as updateMessageUrl below stores it), the path the message then reads.
		File file = fileCache.getBelowSidFile(sid, url.split("\\?imageMogr2")[0]);
		// A non-empty ext and title together replace the hashed path with a named file.
		if(!StringUtil.isEmpty(ext) && !StringUtil.isEmpty(title)){
			file = fileCache.getBelowSidFileExt(sid, url,ext,title);
		}
		try {
			boolean ret = saveFile(url, file, listener);
			// The scan broadcast is sent whether or not saveFile succeeded, as long as a file
			// object exists.
			Intent localIntent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			if(file != null){
				localIntent.setData(Uri.fromFile(file));
				context.sendBroadcast(localIntent);// 下载好文件后通知相册 有新文件
			}
			if (url.contains("?imageMogr2")) {
				MessageUtil.updateMessageUrl(
						url.substring(0, url.indexOf("?imageMogr2")), mid);
			}
			//android10.0及以上版本将文件插入媒体库
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				switch (type){
					case 1:
						try{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DISPLAY_NAME,file.getName());
							// Always declares image/png, whatever the file's real format is.
							values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
							Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
								Files.copy(file.toPath(), outputStream);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					case 2:
						try{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Video.Media.DISPLAY_NAME,file.getName());
							values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
							Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
							try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
								Files.copy(file.toPath(), outputStream);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
						break;
					case 3:
						try {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Files.FileColumns.DISPLAY_NAME,file.getName());
							String name = file.getName();
							// Example: "report.PDF" gives "pdf". A name with no dot passes the
							// whole name, because lastIndexOf returns -1 and substring starts at
							// 0.
							String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
									name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
							values.put(MediaStore.Files.FileColumns.MIME_TYPE, mime != null ? mime : "application/octet-stream");
							values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
							// insert can return null, in which case no copy is made.
							Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
							if (uri != null) {
								String dest = uri.getPath();
								ContentResolver resolver = context.getContentResolver();
								try (OutputStream outputStream = resolver.openOutputStream(uri)) {
									Files.copy(file.toPath(), outputStream);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}

						break;
					default:
						break;
				}
			}
			// The result is saveFile's alone; failures in the MediaStore copies are only printed.
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception from saveFile or later steps is shown to the user as a toast, and the
			// method returns false.
			Utils.showToast(context, e.toString());
		}
		return false;
	}

	public boolean downLoadResAudioFile(final Context context, int sid,
			String url, int mid, DownloadFileListener listener) {
		FileCache fileCache = new FileCache(context);
		// Audio uses its own cache path, and unlike downLoadResFile it sends no media scan
		// broadcast and makes no MediaStore copy.
		File file = fileCache.getBelowSidAudioFile(sid, url);
		try {
			boolean ret = saveFile(url, file, listener);
			if (url.contains("?imageMogr2")) {
				MessageUtil.updateMessageUrl(
						url.substring(0, url.indexOf("?imageMogr2")), mid);
			}
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 存图片之前要对url进行encode
	 */
	public boolean saveFile(String urlStr, File file,
							DownloadFileListener listener) throws Exception {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Re-encodes the file name after attname=. Example: "my file.pdf" encodes to
			// "my+file.pdf", then becomes "my%20file.pdf", while ':' and '/' stay literal.
			if(urlStr.contains("attname=")){
				String qiniuUrlEnd = XwgUtils.getFileName(urlStr);
				qiniuUrlEnd = URLEncoder.encode(qiniuUrlEnd,"utf-8");
				qiniuUrlEnd = qiniuUrlEnd.replaceAll("\\+", "%20");
				qiniuUrlEnd = qiniuUrlEnd.replaceAll("%3A", ":");
				qiniuUrlEnd = qiniuUrlEnd.replaceAll("%2F", "/");
				// split(...)[0] keeps only the text before the first "attname=", so everything
				// after it is replaced by the encoded name.
				urlStr = urlStr.split("attname=")[0] + "attname=" + qiniuUrlEnd;
			}

			URL url = new URL(urlStr);

			DebugUtils.debug("XwgUtils", "要下载的资源MSGcontent1:::" + urlStr);

			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			// Any status other than 200 goes straight to the 444 failure below without reading the
			// body.
			if (conn.getResponseCode() == 200) {
				// -1 when the server sends no length. In that case the loop below reports no
				// progress and never checks is_stop.
				int lengthReal = conn.getContentLength();
				is = conn.getInputStream();
				// With a null file or stream, nothing is written, yet the method still reports
				// success.
				if (file != null && is != null) {
					fos = new FileOutputStream(file);
					int lengthTmp = 1024;
					byte[] read = new byte[lengthTmp];
					int res = 0;
					long total = 0;
					int progressTmp = 0;

					while ((res = is.read(read)) != -1) {
						// Progress and cancellation are handled only when a listener exists and
						// the length is known.
						if (listener != null && lengthReal > 0) {
							// On stop, the partial file is deleted and the listener receives code
							// 333.
							if (is_stop) {
								conn.disconnect();
								listener.downloadFailed(urlStr, 333);
								if (file.exists() && file != null) {
									file.delete();
								}
								return false;
							}
							total += res;
							// Computed in long to avoid overflow. Example: length 2048 and 1024
							// bytes read gives 1024*100/2048 = 50.
							int progress = (int) (total * 100 / (long) lengthReal);
							// Reports only when the whole-percent value changes, passing the step
							// (here 50 - 0) to Utils.getSpeed.
							if (progress > 0 && progress != progressTmp) {
								listener.downloadProgress(
										urlStr,
										progress,
										Utils.getSpeed(progress - progressTmp,
												(long) lengthReal));
								progressTmp = progress;
							}
						}
						// 写入数据。注意read有多少数据，就写了多少数据
						fos.write(read, 0, res);
					}
					// 清除缓冲区
					fos.flush();
					fos.close();
					is.close();
					return true;
				}
				return true;
			}
			// Code 444 marks a non-200 response.
			if (listener != null) {
				listener.downloadFailed(urlStr, 444);
			}
			return false;
		} catch (Exception e) {
		} finally {
			// The streams are closed here again after the explicit closes; each close's
			// IOException is ignored.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after a caught exception. The listener gets no downloadFailed call from
		// saveFile in that case.
		return false;
	}

	/**
	 * One-shot task: run performs one download, and the message path then drops the context
	 * through release.
	 */
	class ResLoader implements Runnable {
		Context context;
		int sid = -1;
		String url;
		/**
		 * The chat message kind read by downloadMessageData (2 voice, 3 file, 4 and 5 image-like).
		 * It is separate from the MediaStore type passed to downLoadResFile.
		 */
		int type = -1;
		int mid = -1;
		/**
		 * Chooses the branch in run. -1 and unmatched values take the chat-message path.
		 */
		int from = -1;
		/**
		 * Whose head image is refreshed after a from 3 download.
		 */
		String targetId = "";
		String oldUrl = "";
		String ext = "";
		String title = "";
		DownloadFileListener listener;
		boolean canSendBroad = true;
		NotifBean notifbean;
		BannounceBean bannounceBean;
		HomeworkSubmitBean homeworkBean;

		public ResLoader(Context context, int sid, int mid, String url,
				boolean canSendBroad, int from) {
			this.context = context;
			this.sid = sid;
			this.url = url;
			this.mid = mid;
			this.canSendBroad = canSendBroad;
			this.from = from;
		}

		public ResLoader(Context context, int sid, int mid, String url,
				int type, boolean canSendBroad) {
			this.context = context;
			this.sid = sid;
			this.url = url;
			this.type = type;
			this.mid = mid;
			this.canSendBroad = canSendBroad;
		}
		
		public ResLoader(Context context, NotifBean notifbean, String url,
				int from, boolean canSendBroad) {
			this.context = context;
			this.notifbean = notifbean;
			this.url = url;
			this.canSendBroad = canSendBroad;
			this.from = from;
		}
		
		public ResLoader(Context context, BannounceBean bannounceBean, String url, boolean canSendBroad) {
			this.context = context;
			this.bannounceBean = bannounceBean;
			this.url = url;
			this.canSendBroad = canSendBroad;
			// Announcements always take the from 5 branch.
			this.from = 5;
		}
		
		public ResLoader(Context context, HomeworkSubmitBean homeworkBean,
				String url, int from, boolean canSendBroad) {
			this.context = context;
			this.homeworkBean = homeworkBean;
			this.url = url;
			this.canSendBroad = canSendBroad;
			this.from = from;
		}

		public ResLoader(Context context, String oldUrl, String userSid,
				String url) {
			this.context = context;
			this.url = url;
			this.oldUrl = oldUrl;
			// Sid -1 matches the cached file that downLoad deletes before submitting this loader.
			this.sid = -1;
			this.targetId = userSid;
			this.from = 3;
		}

		public ResLoader(Context context, String url,
				DownloadFileListener listener) {
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.from = 6;
		}
		
		public ResLoader(Context context, String url,
				DownloadFileListener listener,int from) {
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.from = from;
		}

		public ResLoader(Context context, String url, String ext,
				DownloadFileListener listener) {
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.ext = ext;
			this.from = 6;
		}
		
		public ResLoader(Context context, String url, String ext,String title,
				DownloadFileListener listener) {
			this.context = context;
			this.url = url;
			this.listener = listener;
			this.from = 6;
			this.title = title;
			this.ext= ext;
		}

		@Override
		public void run() {
			try {
				// from 2 is handled entirely by the audio download and returns without any
				// follow-up update.
				if (from == 2) {
					downLoadResAudioFile(context, sid, url, mid, listener);
					return;
				}
				if(from == 2){
					boolean successTmp = downLoadResFile(context, sid, url, mid, listener,
							ext,title, from,1);
					DebugUtils.error("title:" + title);
					downloadPicNotifyData(successTmp);
				}else if(from == 1){
					boolean successTmp = downLoadResFile(context, sid, url, mid, listener,
							ext,title, from,2);
					DebugUtils.error("title:" + title);
					downloadAudioNofifyData(successTmp);
				}else if(from == 4){
					boolean successTmp = downLoadResFile(context, sid, url, mid, listener,
							ext,title, from,3);
					DebugUtils.error("title:" + title);
					downloadAudioNofifyHomeworkData(successTmp);
				}else if (from == 3) {
					try {
						boolean ret = downLoadResFile(context, sid, url, mid,
								listener, ext,title, from,3);
						// Only after success is the old image data cleared and the head view
						// refreshed.
						if (ret) {
							ImageUtil.clearImagetSDData(context, oldUrl);
							HeadManagerSubject.getInstance()
									.refreshHeadImageView(targetId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (from == 5) {
					boolean successTmp = downLoadResFile(context, sid, url, mid, listener,
							ext,title, from,2);
					DebugUtils.error("title:" + title);
					downloadAudioBannounceData(successTmp);
				}else if (6 == from) {
					if (!StringUtil.isEmpty(url) && StringUtil.isEmpty(ext) && url.substring(url.lastIndexOf("/") + 1).contains(".")) {
						String[] extList = url.split("\\.");
						if (null != extList && extList.length > 0) {
							ext = extList[extList.length - 1];
							title = url.hashCode() + "."+ ext;
						}
					}
					boolean successTmp = downLoadResFile(context, sid, url, mid,
							listener, ext,title, from,3);
					downloadFile(successTmp);
				} else if(from== 7){
					// contains tests the literal "/.", while split reads "/." as a regex (slash
					// plus any one character). Example: "h/x/.mp4" splits into "h", "", "mp4", so
					// ext = "mp4".
					if (!StringUtil.isEmpty(url) && StringUtil.isEmpty(ext) && url.contains("/.")) {
						String[] extList = url.split("/.");
						if (null != extList && extList.length > 0) {
							ext = extList[extList.length - 1];
							title = url.hashCode() + "."+ ext;
						}
					}
					boolean successTmp = downLoadResFile(context, sid, url, mid,
							listener, ext,title, from,2);
					DebugUtils.error("title:" + title);
					downloadFileVideo(successTmp);
				}else {
					// The MediaStore type is 3 here, while the loader's own type field still
					// drives how downloadMessageData fills the message.
					boolean successTmp = downLoadResFile(context, sid, url, mid,
							listener, ext,title, from,3);//普通文件是后续保存数据，下载好直接放到公共目录Downloads
					DebugUtils.error("title:" + title);
					downloadMessageData(successTmp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		//通知文件,只有图片
		private void downloadPicNotifyData(boolean successTmp) {
			// On failure, the partial file at FileCache.getFile(url) is removed. The notification
			// subject is told the outcome only when canSendBroad is set.
			if (!successTmp) {
				File file = new FileCache(context).getFile(url);
				if (null != file && file.exists()) {
					file.delete();
				}
			}
			//如果是图片类型的通知，下载完更新通知状态
			if (canSendBroad) {
				NTOManagerSubject.getInstance().loadPicNTO(notifbean, url, successTmp);
			}
		}
		
		//通知语音文件
		private void downloadAudioNofifyData(boolean successTmp) {
			// Status 1 means downloaded and -1 means failed. It is set both on the bean and in the
			// database.
			int stat = 0;
			if (successTmp) {
				stat = 1;// 下载成功
			} else {
				File file = new FileCache(context).getFile(url);
				if (null != file && file.exists()) {
					file.delete();
				}
				stat = -1;// 下载失败
			}
			notifbean.setStatus(stat);
			ContentValues contentValues = new ContentValues();
			contentValues.put("status", stat);
			String whereCaulse = "nid=?";
			// Updates every NotifBean row whose nid matches this notification.
			LitePal.updateAll(NotifBean.class, contentValues, whereCaulse, notifbean.getNid());
			if (canSendBroad) {
				NTOManagerSubject.getInstance().updateNTO(notifbean);
			}
		}
		
		///语音文件数据
		private void downloadAudioBannounceData(boolean successTmp) {
			int stat = 0;
			if (successTmp) {
				stat = 1;// 下载成功
			} else {
				File file = new FileCache(context).getFile(url);
				if (null != file && file.exists()) {
					file.delete();
				}
				stat = -1;// 下载失败
			}
			// The announcement status changes only in memory; no database row is written here.
			if (null != bannounceBean) {
				bannounceBean.setStatus(stat);
				if (canSendBroad) {
					BannounceManageSubject.getInstance()
							.updateBannounce(bannounceBean);
				}
			}
		}
		
		//作业提交文件
		private void downloadAudioNofifyHomeworkData(boolean successTmp) {
			int stat = 0;
			if (successTmp) {
				// Homework uses 100, not 1, as its success status.
				stat = 100;// 下载成功
			} else {
				File file = new FileCache(context).getFile(url);
				if (null != file && file.exists()) {
					file.delete();
				}
				stat = -1;// 下载失败
			}
			if (null != homeworkBean) {
				homeworkBean.setStatus(stat);
				ContentValues contentValues = new ContentValues();
				contentValues.put("status", stat);
				// A row is matched by both nid and ccid, so other submissions for the same nid
				// keep their status.
				String whereCaulse = "nid=? and ccid=?";
				LitePal.updateAll(HomeworkSubmitBean.class, contentValues, whereCaulse,
						this.homeworkBean.getNid(), this.homeworkBean.getCcid());
				if (canSendBroad) {
					HomeWorkManagerSubject.getInstance().updateNTOHomework(this.homeworkBean);
				}
			}
		}

		/** 聊天数据 */
		private void downloadMessageData(boolean successTmp) {
			// Looks up the message by its database id mid; the result is null if no row exists,
			// and then only the file cleanup runs.
			MessageInfo message = LitePal.find(MessageInfo.class, mid);// 查找数据库
			if (successTmp) {
				DebugUtils.debug("ResourceUtil", "下载成功");
				if (null != message) {
					message.setStatus(1);// 下载完修改数据状态
				// Chooses which local path field to fill from the message kind in type.
				switch (type) {
				case 2:// 语音
					message.setMediaDuration(MediaDurationUtil
							.getMediaDuration(new FileCache(context)
									.getBelowSidFile(sid, url)
									.getAbsolutePath()));// 获取本地语音文件的长度
					message.setContent(new FileCache(context)
							.getBelowSidFile(sid, url).getAbsolutePath());// 保存本地文件地址到数据库
					break;
				case 3:// 普通文件
					message.setLargePath(new FileCache(context)
							.getBelowSidFile(sid, message.getHttpUrl()).getAbsolutePath());// 保存本地文件地址到数据库
					break;
				case 4:
				case 5:
					// Image-like messages store the cut url both as the path key and as the new
					// httpUrl.
					message.setLargePath(new FileCache(context)
							.getBelowSidFile(sid, url.split("\\?imageMogr2")[0]).getAbsolutePath());// 保存本地文件地址到数据库
					message.setHttpUrl(url.split("\\?imageMogr2")[0]);
					break;
				default:
					break;
				}
				MessageManagerSubject.getInstance().updateMessage(message,
						context, canSendBroad);
				}
				// Drops the context reference once the message update has been handed off.
				release();
			} else {
				DebugUtils.debug("ResourceUtil", "下载失败");
				if (null != message) {
					message.setStatus(-1);// 如果下载失败
					MessageManagerSubject.getInstance().updateMessage(message,
							context, canSendBroad);
				}
				// Removes the cache entry named sid/hashCode of the url the message keeps.
				new FileCache(context).clearByFileName(sid + "/"
						+ (url.split("\\?imageMogr2")[0].hashCode() + ""));// 删除下载失败所保存的文件
				release();
			}
		}
		
		/**
		 * Picks the downloadSuccess overload by what is known: ext and title, ext only, or
		 * neither.
		 */
		public void downloadFile(boolean successTmp){
			if (listener != null) {
				if (successTmp) {
					if(!StringUtil.isEmpty(title) && !StringUtil.isEmpty(ext)){
						listener.downloadSuccess(url,ext,title);
					}else if (!StringUtil.isEmpty(ext)) {
						listener.downloadSuccess(url,ext);
					} else {
						listener.downloadSuccess(url);
					}
				} else {
					// Code 1 marks a failed loader. The same listener may already have received
					// 444 or 333 from saveFile for this url.
					listener.downloadFailed(url, 1);
				}
			}
		}


		/**
		 * Same dispatch as downloadFile, used by the from 7 video path.
		 */
		public void downloadFileVideo(boolean successTmp){
			if (listener != null) {
				if (successTmp) {
					if(!StringUtil.isEmpty(title) && !StringUtil.isEmpty(ext)){
						listener.downloadSuccess(url,ext,title);
					}else if (!StringUtil.isEmpty(ext)) {
						listener.downloadSuccess(url,ext);
					} else {
						listener.downloadSuccess(url);
					}
				} else {
					listener.downloadFailed(url, 1);
				}
			}
		}

		private void release() {
			context = null;
		}
	}

	/**
	 * Failure codes seen here: 333 for a stop request, 444 for a non-200 response, and 1 when the
	 * loader reports failure.
	 */
	public interface DownloadFileListener {
		public void downloadSuccess(String qiniuUrl);

		public void downloadSuccess(String file,String ext);

		public void downloadSuccess(String file,String ext,String title);
		
		public void downloadProgress(String qiniuUrl, int progress,
				String speed);

		public void downloadFailed(String qiniuUrl, int code);
	}
}
