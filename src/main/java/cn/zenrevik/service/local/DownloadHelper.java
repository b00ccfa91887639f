/*
 * Keeps track of downloaded and cached song files by recording each song's file path and bitrate
 * in two SQLite tables keyed by rid: one for downloads and one for the cache. Every table
 * operation branches on App.isMainProgress(). Outside the main process it forwards the same call
 * through LocalConnection's interface; in the main process it works on the shared writable
 * database from getDB(), and the queries and inserts take the DatabaseManager lock. The local-file
 * checks and delete helpers build on these lookups, combining table rows with on-disk file
 * existence and updating a Music's filePath and downQuality. It also runs single file downloads on
 * the network thread and reports start and finish to a DownloadDelegate on the main thread.
 */
package cn.zenrevik.service.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.DateChecker;
import cn.zenrevik.base.utils.PathUtils2;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.player.App;
import cn.zenrevik.service.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.connection.LocalConnection;
import cn.zenrevik.service.remote.downloader.BitrateInfo;
import cn.zenrevik.service.remote.downloader.DownCacheMgr;
import cn.zenrevik.service.remote.downloader.DownloadSongInfo;

import app.core.base.database.DatabaseManager;
import app.core.base.log.Logger;
import lib.core.base.http.HttpRequest;
import app.core.message.thread.HandlerFactory;
import app.core.message.observer.ObserverManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadHelper {

	/**
	 * @param pl 歌曲列表
	 * @param startTag 标记
	 * @param endTag 标记
	 * 
	 * 检查歌曲是否已有本地文件，结果异步回调给delegate；
	 */
	public static void asyncCheckHasLocalFile(final List<Music> pl, final int startTag, final int endTag, 
			final DownloadProxy.ChecHaskLocalFileDelegate delegate) {
		// The checks run one by one on the calling thread with Q_AUTO, so any bitrate counts, and
		// each result is stored on its Music. Only the delegate call is posted through
		// ObserverManager, and it receives the same list with the flags already set.
		for (Music music: pl) {
			boolean bHasLocalFile = DownloadHelper.syncCheckHasLocalFile(music, DownloadProxy.Quality.Q_AUTO);
			music.setHasLocalFile(bHasLocalFile);
		}
		ObserverManager.getInstance().post(new ObserverManager.Task() {

			@Override
			public void call() {
				delegate.checkHasLocalFileResult(pl, startTag, endTag);				
			}
		});
		
	}

	/**
	 * @param music 歌曲
	 * @param q 清晰度
	 * @return 本地文件，存在为true，不存在为false；
	 */
	public static boolean syncCheckHasLocalFile(Music music, DownloadProxy.Quality q) {
		
		boolean bHasLocalFile = false;
		long rid = music.rid;
		
		// A song with rid 0 has no table rows to look up, so only its own filePath is tested.
		if(rid == 0) {
			bHasLocalFile = PathUtils2.isFileExist(music.filePath);
		}
		else {
			// Q_AUTO keeps the floor at 0 and accepts any bitrate; any other quality becomes its
			// song bitrate, so a lower-bitrate download does not count.
			int minBitrate = 0;
			if(q != DownloadProxy.Quality.Q_AUTO) {
				minBitrate = BitrateInfo.getBitrateNum(q, DownloadProxy.DownType.SONG);
			}
			
			// Returns the highest-bitrate row whose file exists and whose bitrate is at least
			// minBitrate, or null.
			DownloadSongInfo downSong = DownloadHelper.getDownloadSong(rid, minBitrate);
			
            int  resBitrate = 0;           
			if(downSong != null) {
                resBitrate = downSong.bitrate;
				// The empty-path check guards a result that may come from the other process. When
				// the download exists but music.filePath points nowhere, filePath is replaced so
				// callers reading it get the downloaded file.
				if(!TextUtils.isEmpty(downSong.path)) {
					bHasLocalFile = PathUtils2.isFileExist(downSong.path);
					//更新本地文件路径
					if(bHasLocalFile && !PathUtils2.isFileExist(music.filePath)){
                        music.filePath = downSong.path;
					}
				}
                // downQuality is updated from the found row's bitrate whenever a row came back,
                // even if bHasLocalFile stays false.
                music.downQuality = DownloadProxy.Quality.bitrate2Quality(resBitrate);
			}
			
			// An existing filePath counts on its own, so a song whose file is not in the download
			// table still reports true at any requested quality.
			if (PathUtils2.isFileExist(music.filePath)) {
				bHasLocalFile = true;
			}
		}
		
		// Only for Q_AUTO does a hit in DownCacheMgr count as a local file; a specific quality
		// must be met by the table or by filePath.
		if(!bHasLocalFile) {
			if(q == DownloadProxy.Quality.Q_AUTO) {
				if(DownCacheMgr.getDownloadSong(music) != null) {
					bHasLocalFile = true;
				}
			}
		}
		
		return bHasLocalFile;
	}
	
	/**
	 * @param music 歌曲
	 * @param q 清晰度
	 * @return 缓存文件，存在为true，不存在为false；
	 */
	public static boolean syncCheckHasCacheFile(Music music, DownloadProxy.Quality q) {
		
		// Mirrors syncCheckHasLocalFile against the cache table, but leaves the Music unchanged
		// and has no DownCacheMgr fallback.
		boolean bHasLocalFile = false;
		long rid = music.rid;
		
		if(rid == 0) {
			bHasLocalFile = PathUtils2.isFileExist(music.filePath);
		}
		else {
			int minBitrate = 0;
			if(q != DownloadProxy.Quality.Q_AUTO) {
				minBitrate = BitrateInfo.getBitrateNum(q, DownloadProxy.DownType.SONG);
			}
			
			DownloadSongInfo downSong = DownloadHelper.getCacheSong(rid, minBitrate);
			
			if(downSong != null) {
				bHasLocalFile = PathUtils2.isFileExist(downSong.path);
			}
			
			if (PathUtils2.isFileExist(music.filePath)) {
				bHasLocalFile = true;
			}
		}
		
		return bHasLocalFile;
	}
	
	/**
	 * 返回max(比特率),如果没有该rid或比特率小于maxbitrate， 返回0
	 * 
	 * @param rid 歌曲ID
	 * @param maxbitrate 小于该比特的歌曲不在查询范围之内
	 * 
	 * @return 存在且不小于maxbitrate的比特率，否则返回0；
	 */
	public static int checkCacheSongBitrate(long rid, int maxbitrate) {
		int bitrate = 0;
		
		// Outside the main process the query goes to the other process through LocalConnection;
		// any exception there is swallowed and 0 is returned.
		if(!App.isMainProgress()) {
			try {
				bitrate = LocalConnection.getInstance().getInterface().checkCacheSongBitrate(rid, maxbitrate);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			// A closed database is reported through Assertions, and the method returns 0 instead
			// of querying it.
			if (!db.isOpen()) {
				Assertions.check(false);
				return bitrate;
			}
			
			DatabaseManager.getInstance().lock("DownCacheMgr.checkCacheSongBitrate");
			try {
				// bitColumn selects max(bitrate), so the loop compares just that maximum with
				// maxbitrate. For example, rows 128 and 320 with maxbitrate 192 give 320, while
				// maxbitrate 400 leaves the result at 0.
				Cursor cursor = db.query("v3_cachepathmusicfiles", DownloadHelper.bitColumn, "rid=?", new String[]{String.valueOf(rid)}, null, null, null, null);
				try {
					while(cursor.moveToNext()) {
						int b = cursor.getInt(0);
						if(b >= maxbitrate) {
							bitrate = b;
							break;
						}
					}
				}
				finally {
					if(!cursor.isClosed()) {
						cursor.close();
					}
				}
			} 
			catch (Exception e) {
				// Query errors are reported through Assertions and leave bitrate at 0; the finally
				// block still releases the lock.
				Assertions.checkError(false, e);
			}
			finally {
				DatabaseManager.getInstance().unlock();
			}
		}
		
		return bitrate;
	}

	/**
	 * 返回max(比特率),如果没有该rid或比特率小于maxbitrate， 返回0
	 * 
	 * @param rid 歌曲ID
	 * @param maxbitrate 小于该比特的歌曲不在查询范围之内
	 * 
	 * @return 存在且不小于maxbitrate的比特率，否则返回0；
	 */
	public static int checkDownloadSongBitrate(long rid, int maxbitrate) {
		int bitrate = 0;
		
		if(!App.isMainProgress()) {
			try {
				bitrate = LocalConnection.getInstance().getInterface().checkDownloadSongBitrate(rid, maxbitrate);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return bitrate;
			}

			DatabaseManager.getInstance().lock("DownCacheMgr.checkDownloadSongBitrate");
			try {
				// Same maximum check as checkCacheSongBitrate, made against the download table.
				Cursor cursor = db.query("v3_downpathmusicfiles", DownloadHelper.bitColumn, "rid=?", new String[]{String.valueOf(rid)}, null, null, null, null);
				try {
					while(cursor.moveToNext()) {
						int b = cursor.getInt(0);
						if(b >= maxbitrate) {
							bitrate = b;
							break;
						}
					}
				}
				finally {
					if(!cursor.isClosed()) {
						cursor.close();
					}
				}
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
			finally {
				DatabaseManager.getInstance().unlock();
			}
		}
		
		return bitrate;
	}
	
	/**
	 * 获取download表中该rid的下载信息,不小于maxbitrate且比特率最大
	 * 
	 * @param rid 歌曲ID
	 * @param maxbitrate 比特率范围,小于该比特率的歌曲不在查询范围之内
	 * 
	 * @return 返回下载信息，否则返回null
	 */
	public static DownloadSongInfo getDownloadSong(long rid, int maxbitrate) {
		DownloadSongInfo songinfo = null;
		
		if(!App.isMainProgress()) {
			try {
				songinfo = LocalConnection.getInstance().getInterface().getDownloadSong(rid, maxbitrate);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return songinfo;
			}
			
			DatabaseManager.getInstance().lock("DownCacheMgr.getDownloadSong");
			try {
				// Ordering by bitrate desc makes the first accepted row the best one. For example,
				// rows 320, 192 and 128 with maxbitrate 192 return 320 if its file exists,
				// otherwise 192, and null if neither file is on disk.
				Cursor cursor = db.query("v3_downpathmusicfiles", DownloadHelper.pathColumn, "rid=?", new String[]{String.valueOf(rid)}, null, null, "bitrate desc", null);
				try {
					// 按比特率降序，取第一条不小于maxbitrate且文件存在的记录
					while(cursor.moveToNext()) {
						int bitrate = cursor.getInt(0);
						if(bitrate >= maxbitrate) {
							// Rows whose file is gone are skipped but not removed, so a stale row
							// does not hide a lower-bitrate file that still exists.
							String file = cursor.getString(cursor.getColumnIndex("file"));
							if(PathUtils2.isFileExist(file)) {
								songinfo = new DownloadSongInfo();
								songinfo.path = file;
								songinfo.bitrate = bitrate;
								break;
							}
						}
					}
				}
				finally {
					if(!cursor.isClosed()) {
						cursor.close();
					}
				}
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
			finally {
				DatabaseManager.getInstance().unlock();
			}
		}
		
		return songinfo;
	}
	
	/**
	 * 获取cache表中该rid的下载信息,不小于maxbitrate且比特率最大
	 * 
	 * @param rid 歌曲ID
	 * @param maxbitrate 比特率范围,小于该比特率的歌曲不在查询范围之内
	 * 
	 * @return 返回下载信息，否则返回null
	 */
	public static DownloadSongInfo getCacheSong(long rid, int maxbitrate) {
		DownloadSongInfo songinfo = null;
		
		if(!App.isMainProgress()) {
			try {
				songinfo = LocalConnection.getInstance().getInterface().getCacheSong(rid, maxbitrate);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return songinfo;
			}
			
			DatabaseManager.getInstance().lock("DownCacheMgr.getCacheSong");
			try {
				// Same selection as getDownloadSong, applied to the cache table.
				Cursor cursor = db.query("v3_cachepathmusicfiles", DownloadHelper.pathColumn, "rid=?", new String[]{String.valueOf(rid)}, null, null, "bitrate desc", null);
				try {
					// 按比特率降序，取第一条不小于maxbitrate且文件存在的记录
					while(cursor.moveToNext()) {
						int bitrate = cursor.getInt(0);
						if(bitrate >= maxbitrate) {
							String file = cursor.getString(cursor.getColumnIndex("file"));
							if(PathUtils2.isFileExist(file)) {
								songinfo = new DownloadSongInfo();
								songinfo.path = file;
								songinfo.bitrate = bitrate;
								break;
							}
						}
					}
				}
				finally {
					if(!cursor.isClosed()) {
						cursor.close();
					}
				}
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
			finally {
				DatabaseManager.getInstance().unlock();
			}
		}
		
		return songinfo;
	}
	
	/**
	 * 保存缓存歌曲的比特率和文件路径，超出缓存上限时删除最早的缓存文件
	 * 
	 * @param rid 歌曲ID
	 * @param bitrate 比特率
	 * @param path 文件保存的路径
	 * 
	 */
	public static void saveCacheSongBitrate(long rid, int bitrate, String path) {
		if(!App.isMainProgress()) {
			try {
				LocalConnection.getInstance().getInterface().saveCacheSongBitrate(rid, bitrate, path);
			} 
			catch (Exception e) {
				// Unlike the other forwarders, this one logs a failure.
				Logger.error("DownloadHelper", e);
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return;
			}
			
			DatabaseManager.getInstance().lock("DownCacheMgr.saveCacheSongBitrate");
			try {
				ContentValues cv = new ContentValues();
				cv.put("rid", rid);
				cv.put("bitrate", bitrate);
				cv.put("file", path);
				// cachetime orders rows for eviction, with the oldest first.
				cv.put("cachetime", (new DateChecker()).getTime());
				db.insert("v3_cachepathmusicfiles", null, cv);
				
				Cursor count = db.rawQuery("select count(*) from v3_cachepathmusicfiles", null);
				try {
					count.moveToFirst();
					long size;
					size = Long.valueOf(count.getLong(0));
					// size becomes the number of rows over the vipnew/vip_cache_limit setting,
					// which is 100 when unset. For example, 103 rows against 100 leaves 3, so the
					// 3 rows with the oldest cachetime are evicted; this can include the row just
					// inserted.
					size -= ConfigStore.getLong("vipnew", "vip_cache_limit", 100L);
					
                    Cursor cursor;
                    // When nothing is over the limit the count cursor is reused. It already sits
                    // on its only row, so moveToNext returns false and the loop does nothing.
                    if(size > 0)
                    	 cursor = db.query("v3_cachepathmusicfiles", pathColumn, null, null, null, null,"cachetime asc", String.valueOf(size));
                    else
                    	cursor = count;                      
					try {
						while(cursor.moveToNext()) {
							String file = cursor.getString(cursor.getColumnIndex("file"));
							if(PathUtils2.isFileExist(file)) {
								DownloadSongInfo downInfo = new DownloadSongInfo();
								downInfo.path = path;
								
								PathUtils2.deleteFile(file);
							}
							
							// The file is removed from disk only if it still exists, but its row
							// is deleted either way, so no entry is kept for a vanished file.
							db.delete("v3_cachepathmusicfiles", "file=?", new String[]{file});
						}
					}
					finally {
						// Both finally blocks test isClosed because cursor and count can be the
						// same object, which the inner block has already closed.
						if(!cursor.isClosed()) {
							cursor.close();
						}
					}
				}
				finally {
					if(!count.isClosed()) {
						count.close();
					}
				}
				
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
			finally {
				DatabaseManager.getInstance().unlock();
			}
		}
	}
	
	/**
	 * Records a downloaded file for rid at a bitrate. Unlike saveCacheSongBitrate, it stores no
	 * cachetime and never trims the table, so rows stay until removeDownloadSongBitrateInfo.
	 */
	public static void saveDownloadSongBitrate(long rid, int bitrate, String path) {
		if(!App.isMainProgress()) {
			try {
				LocalConnection.getInstance().getInterface().saveDownloadSongBitrate(rid, bitrate, path);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return;
			}
			
			DatabaseManager.getInstance().lock("DownCacheMgr.saveDownloadSongBitrate");
			try {
				ContentValues cv = new ContentValues();
				cv.put("rid", rid);
				cv.put("bitrate", bitrate);
				cv.put("file", path);
				db.insert("v3_downpathmusicfiles", null, cv);
				
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
			finally {
				DatabaseManager.getInstance().unlock();
			}
		}
	}
	
	/**
	 * Deletes every cache-table row for rid at all bitrates; files on disk are left as they are.
	 */
	public static void removeCacheSongBitrateInfo(long rid) {
		if(!App.isMainProgress()) {
			try {
				LocalConnection.getInstance().getInterface().removeCacheSongBitrateInfo(rid);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return;
			}
			
			try {
				db.delete("v3_cachepathmusicfiles", "rid=?", new String[]{String.valueOf(rid)});
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
		}
	}
	
	/**
	 * Deletes every download-table row for rid at all bitrates; files on disk are left as they
	 * are.
	 */
	public static void removeDownloadSongBitrateInfo(long rid) {
		if(!App.isMainProgress()) {
			try {
				LocalConnection.getInstance().getInterface().removeDownloadSongBitrateInfo(rid);
			} 
			catch (Exception e) {
			}
		}
		else {
			SQLiteDatabase db = DownloadHelper.getDB();
			if (!db.isOpen()) {
				Assertions.check(false);
				return;
			}
			
			try {
				db.delete("v3_downpathmusicfiles", "rid=?", new String[]{String.valueOf(rid)});
			} 
			catch (Exception e) {
				Assertions.checkError(false, e);
			}
		}
	}
	
	/**
	 * @param music
	 * 删除自动缓存歌曲/并还原歌曲信息,在下载表中查找；
	 */
	public static void deleteAutoDownloadMusic(final Music music) {
		
		boolean bOK = false;                                

		/*本地文件存在*/
		if(PathUtils2.isFileExist(music.filePath)) {
			// When filePath exists, only that file is considered, and only if it is an
			// auto-download cache file. The download table, with bitrate floor 0, is consulted
			// only when filePath is missing.
			if(DownCacheMgr.isAutoDownCacheType(music.filePath)) {
				PathUtils2.deleteFile(music.filePath);
				bOK = true;
			}
		}
		else {
			long rid = music.rid;
			if(rid > 0) {
				/*检查是否有下载文件*/
				DownloadSongInfo downSong = DownloadHelper.getDownloadSong(rid, 0);
				if(downSong != null) {
					if(DownCacheMgr.isAutoDownCacheType(downSong.path)) {
						PathUtils2.deleteFile(downSong.path);
						bOK = true;
					}
				}	
			}
		}
		
		// After a deletion, all download-table rows for rid are dropped and the Music is reset to
		// no file at Q_AUTO, so it no longer points at the removed file.
		if(bOK) {
			/*删除缓存信息*/
			long rid = music.rid;
			if(rid > 0) {
				DownloadHelper.removeDownloadSongBitrateInfo(rid);
			}

            music.filePath = null;
            music.downQuality = DownloadProxy.Quality.Q_AUTO;
		}
	}

	private static final AtomicInteger fileTaskId = new AtomicInteger();

	/**
	 * Fetches url into the file savePath on the network queue; the delegate hears, on the main
	 * thread, the start and the end (SUCCESS with the file written, else FAILED). Returns the task's id.
	 */
	public static int downloadFile(final String url, final String savePath, final DownloadDelegate delegate) {
		// Ids come from a process-wide atomic counter that starts at 1 and stays unique across
		// threads. The id is returned at once, before the network work runs.
		final int taskId = fileTaskId.incrementAndGet();
		TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new Runnable() {
			@Override
			public void run() {
				ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
					@Override
					public void call() {
						delegate.DownloadDelegate_Start(taskId, url, savePath, 0, 1, 0, DownloadDelegate.DataSrc.NET);
					}
				});
				// A null body means the fetch failed: nothing is written and the delegate gets
				// FAILED.
				byte[] data = new HttpRequest().getBytes(url);
				boolean written = false;
				if (data != null) {
					try {
						// Files.write creates the file or truncates an existing one; a missing
						// parent directory or an I/O error is logged and also ends in FAILED.
						Files.write(new File(savePath).toPath(), data);
						written = true;
					} catch (Exception e) {
						Logger.error("DownloadHelper", e);
					}
				}
				final DownloadDelegate.ErrorCode code = written ? DownloadDelegate.ErrorCode.SUCCESS : DownloadDelegate.ErrorCode.FAILED;
				ObserverManager.getInstance().runOnMain(new ObserverManager.Task() {
					@Override
					public void call() {
						delegate.DownloadDelegate_Finish(taskId, code, savePath);
					}
				});
			}
		});
		return taskId;
	}

	/**
	 * @param music
	 * 删除下载缓存歌曲/，再下载表中查找，比特率不限制；
	 */
	public static void deleteDownloadMusic(final Music music) {
		
		// Unlike the auto and offline deletes, this removes any existing file whatever its cache
		// type. The rows and Music fields are reset even when nothing was deleted.
		if(PathUtils2.isFileExist(music.filePath)) {
			PathUtils2.deleteFile(music.filePath);
		}
		else {
			long rid = music.rid;
			if(rid > 0) {
				/*检查是否有下载文件*/
				DownloadSongInfo downSong = DownloadHelper.getDownloadSong(rid, 0);
				if(downSong != null) {
					PathUtils2.deleteFile(downSong.path);
				}	
			}
		}

		/*删除缓存信息*/
		long rid = music.rid;
		if(rid > 0) {
			DownloadHelper.removeDownloadSongBitrateInfo(rid);
		}
		music.filePath = null;
		music.downQuality = DownloadProxy.Quality.Q_AUTO;
	}

	/**
	 * @param music
	 * 删除歌曲未下载完成的临时文件；
	 */
	public static void deleteDownloadCache(Music music) {
		
		/*删除临时文件*/
		String filename1 = DownCacheMgr.getUnFinishedSong(DownloadProxy.DownType.SONG, DownloadProxy.Quality.Q_LOW, music.rid);
		// Unfinished files are looked up for both SONG and WIFIDOWN downloads with Q_LOW; an empty
		// name means there is none, and each one found is removed as a temp file.
		if (!TextUtils.isEmpty(filename1))
			DownCacheMgr.deleteTempFile(filename1);
		String filename2 = DownCacheMgr.getUnFinishedSong(DownloadProxy.DownType.WIFIDOWN, DownloadProxy.Quality.Q_LOW, music.rid);
		if (!TextUtils.isEmpty(filename2))
			DownCacheMgr.deleteTempFile(filename2);
	}

	/**
	 * @param music
	 * 删除离线缓存歌曲/并还原歌曲信息,在下载表中查找；
	 */
	public static void deleteOfflineMusic(final Music music) {
		
		boolean bOK = false;                                

		/*本地文件存在*/
		if(PathUtils2.isFileExist(music.filePath)) {
			// Same flow as deleteAutoDownloadMusic, but only offline-cache files qualify for
			// deletion.
			if(DownCacheMgr.isOfflineCacheType(music.filePath)) {
				PathUtils2.deleteFile(music.filePath);
				bOK = true;
			}
		}
		else {
			long rid = music.rid;
			if(rid > 0) {
				/*检查是否有下载文件*/
				DownloadSongInfo downSong = DownloadHelper.getDownloadSong(rid, 0);
				if(downSong != null) {
					if(DownCacheMgr.isOfflineCacheType(downSong.path)) {
						PathUtils2.deleteFile(downSong.path);
						bOK = true;
					}
				}	
			}
		}
		
		if(bOK) {
			/*删除缓存信息*/
			long rid = music.rid;
			if(rid > 0) {
				DownloadHelper.removeDownloadSongBitrateInfo(rid);
			}

            music.filePath = null;
            music.downQuality = DownloadProxy.Quality.Q_AUTO;
		}
	}

	/**
	 * @param music
	 * 删除VIP缓存歌曲/并还原歌曲信息,在缓存表中查找；
	 */
	public static void deleteVipCacheMusic(final Music music) {

		boolean bOK = false;

		/*本地文件存在*/
		if(PathUtils2.isFileExist(music.filePath)) {
			// Works on the cache table: the file must pass isCacheSong, the lookup uses
			// getCacheSong, and afterwards the cache-table rows for rid are removed rather than
			// the download-table rows.
			if(DownCacheMgr.isCacheSong(music.filePath)) {
				PathUtils2.deleteFile(music.filePath);
				bOK = true;
			}
		}
		else {
			long rid = music.rid;
			if(rid > 0) {
				/*检查是否有缓存文件*/
				DownloadSongInfo downSong = DownloadHelper.getCacheSong(rid, 0);
				if(downSong != null){
					if(DownCacheMgr.isCacheSong(downSong.path)) {
						PathUtils2.deleteFile(downSong.path);
						bOK = true;
					}
				}
			}
		}
		
		if(bOK) {
			/*删除缓存信息*/
			long rid = music.rid;
			if(rid > 0) {
				DownloadHelper.removeCacheSongBitrateInfo(rid);
			}

            music.filePath = null;
            music.downQuality = DownloadProxy.Quality.Q_AUTO;
		}
	}

	

	/**
	 * Column order matters: the lookups read bitrate by index 0 and file by name, and
	 * saveCacheSongBitrate uses file when evicting.
	 */
	private static final String pathColumn[] = new String[]{"bitrate", "file"};

	/**
	 * An aggregate column, so every query using it returns a single row.
	 */
	private static final String bitColumn[] = new String[]{"max(bitrate)"};

	/**
	 * Cached writable database used by every main-process branch; only getDB sets it.
	 */
	private static SQLiteDatabase database;

	/**
	 * Initialisation is passed straight to DownCacheMgr with the same factory.
	 */
	public static void init(HandlerFactory factory) {
		DownCacheMgr.init(factory);
	}

	private static SQLiteDatabase getDB() {
		// The database is fetched on first use and kept. Later calls return the same handle
		// without reopening it, which is why callers check isOpen.
		if (database == null) {
			Assertions.checkState();
			database = DatabaseManager.getInstance().getWritableDatabase();
		}

		return database;
	}
}
