/*
 * Keeps the app's local SQLite tables in step through LitePal's DataSupport, with static methods
 * for finding, saving, flag-clearing and deleting each bean type. Most save methods follow one
 * upsert pattern: they query by the bean's business key, call updateAll with that same key when a
 * row exists, and call save otherwise. For announcements, homework, scores, honors, blogs,
 * campaigns, files, photos and videos, a "collected" column marks favorites: the find methods
 * match it against "1", and the clear methods set it to -1. The attendance rows (AttendSet) are
 * replaced per oid and type: the replace methods delete the old rows first, then upsert each new
 * row by type, accid and oid. The class holds no state of its own, so every call goes straight to
 * the database.
 */
package com.selvinia.cc.util;

import android.content.ContentValues;
import android.text.TextUtils;

import com.selvinia.cc.bean.AblumBean;
import com.selvinia.cc.bean.AttendData;
import com.selvinia.cc.bean.AttendMealData;
import com.selvinia.cc.bean.sql.AttendSet;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.BankCardResultBean;
import com.selvinia.cc.bean.BannounceBean;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.bean.BlogBean;
import com.selvinia.cc.bean.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.FileDownloadBean;
import com.selvinia.cc.bean.HomeWorkBean;
import com.selvinia.cc.bean.HonorInfo;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.bean.PhotoBean;
import com.selvinia.cc.bean.ScoreBean;
import com.selvinia.cc.bean.VideoBean;
import com.selvinia.cc.util.string.StringUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 数据管理
 */
public class DataStore {
	/**
	 * Uses LitePal's placeholder binding for the oid and returns every matching album unsorted; no
	 * match gives an empty list.
	 */
	public static List<AblumBean> queryAlbumsByOid(String oid){
		return DataSupport.where("oid=?", oid).find(AblumBean.class);
	}
	
	/**
	 * Sorts by the local auto-increment id in descending order, so the most recently inserted
	 * photos of the album come first.
	 */
	public static List<PhotoBean> queryPhotosByAlbum(String album_id){
		return DataSupport.where("album_id=?", album_id).order("id desc").find(PhotoBean.class);
	}
	
	/**
	 * Ascending topoid order groups albums by that column across all oids.
	 */
	public static List<AblumBean> queryAllAlbums(){
		return DataSupport.order("topoid asc").find(AblumBean.class);
	}
	
	/**
	 * Newest first by the creat_at column, unlike queryVideosByOid, which orders by local id.
	 */
	public static List<VideoBean> queryAllVideos(){
		return DataSupport.order("creat_at desc").find(VideoBean.class);
	}
	
	public static List<VideoBean> queryVideosByOid(String oid){
		return DataSupport.where("oid=?", oid).order("id desc").find(VideoBean.class);
	}
	
	public static List<FileBean> queryAllFiles(){
		return DataSupport.order("id asc").find(FileBean.class);
	}
	
	/**
	 * Descending id puts the most recently inserted download records first.
	 */
	public static List<FileDownloadBean> queryAllFileDownloads(){
		return DataSupport.order("id desc").find(FileDownloadBean.class);
	}
	
	/**
	 * 保存文件列表，以_id作为file_id，已存在则更新
	 * @param beans
	 */
	public static void saveFiles(List<FileBean> beans){
		// A null or empty list does nothing.
		if(beans != null && beans.size() > 0){
			for(int i = 0;i < beans.size(); i++){
				FileBean fileBean = beans.get(i);
				// Null entries and entries without _id are skipped; the others get _id copied into
				// file_id, and the upsert, deleteFile and findFileById all key on that column.
				if(fileBean == null || StringUtil.isEmpty(fileBean._id)){
					continue;
				}else{
					fileBean.setFile_id(fileBean._id);
				}
				// updateAll rewrites every row that has this file_id, so if two rows share one id,
				// both get the new values.
				List<FileBean> query = DataSupport.where("file_id=?", fileBean.getFile_id()).find(FileBean.class);
				if(query != null && query.size() > 0){
					fileBean.updateAll("file_id=?", fileBean.getFile_id());
				}else{
					fileBean.save();
				}
				
			}
		}
	}
	
    /**
     * 将FileBean转换为FileDownloadBean保存，已存在则更新
     *
     * @param fileBean
     */
    public static void saveFileDownload(FileBean fileBean) {
        // The conversion result is null-checked, and a download with no file_id is not stored,
        // since it could not be matched later.
        FileDownloadBean fileDownloadBean = FileDownloadBean.setContent(fileBean);
        if (fileDownloadBean != null && !StringUtil.isEmpty(fileDownloadBean.getFile_id())) {
            List<FileDownloadBean> query = DataSupport.where("file_id=?", fileDownloadBean.getFile_id()).find(FileDownloadBean.class);
            if (query != null && query.size() > 0) {
                fileDownloadBean.updateAll("file_id=?", fileDownloadBean.getFile_id());
            } else {
                fileDownloadBean.save();
            }
        }
    }
	
	/**
	 * 数据库中存在该文件时将其删除
	 * @param fileBean
	 */
	public static void deleteFile(FileBean fileBean){
		// A null bean or empty file_id returns at once without a query.
		if(fileBean == null || StringUtil.isEmpty(fileBean.getFile_id())){
			return;
		}
		List<FileBean> query = DataSupport.where("file_id=?", fileBean.getFile_id()).find(FileBean.class);
		if(query != null && query.size() > 0){
			// Only the first matching row is deleted; any other rows with the same file_id stay.
			query.get(0).delete();
		}
	}
    /**
     * 删除该文件对应的文件下载记录
     * @param fileBean
     */
    public static void deleteFileDownload(FileBean fileBean){
        if(fileBean == null || StringUtil.isEmpty(fileBean.getFile_id())){
            return;
        }
        // Matches download records by the FileBean's file_id, so a file and its download record
        // are linked only through that shared key.
        List<FileDownloadBean> query = DataSupport.where("file_id=?", fileBean.getFile_id()).find(FileDownloadBean.class);
        if(query != null && query.size() > 0){
            FileDownloadBean fileDownloadBean = query.get(0);
            fileDownloadBean.delete();
        }
    }


	/**
	 * Each findXxxById method follows the same pattern: it returns the first row whose key column
	 * equals the argument, or null when there is none.
	 */
	public static BannounceBean findBannounceById(String bannounce_id){
		BannounceBean bannounceBean = null;
		List<BannounceBean> find = DataSupport.where("bannounce_id=?", bannounce_id).find(BannounceBean.class);
		if(find != null && find.size() > 0){
			bannounceBean = find.get(0);
		}
		return bannounceBean;
	}
	
	/**
	 * The flag is compared as the string "1" because LitePal's where arguments are strings.
	 */
	public static List<BannounceBean> findCollectedBannounces(){
		return DataSupport.where("collected=?", "1").find(BannounceBean.class);
	}
	
	/**
	 * Clearing writes -1, not 0, to every row flagged "1"; the rows stay in the table and drop out
	 * of findCollectedBannounces.
	 */
	public static void clearBannounceCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(BannounceBean.class, contentValues, "collected=?", "1");
	}

	public static HomeWorkBean findHomeWorkById(String hid){
		HomeWorkBean homeWorkBean = null;
		List<HomeWorkBean> find = DataSupport.where("hid=?", hid).find(HomeWorkBean.class);
		if(find != null && find.size() > 0){
			homeWorkBean = find.get(0);
		}
		return homeWorkBean;
	}
	
	public static List<HomeWorkBean> findCollectedHomeWorks(){
		return DataSupport.where("collected=?", "1").find(HomeWorkBean.class);
	}
	
	public static void clearHomeWorkCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(HomeWorkBean.class, contentValues, "collected=?", "1");
	}
	/**
	 * The key column here is sId, and saveScore upserts on the same column.
	 */
	public static ScoreBean findScoreById(String sId){
		ScoreBean scoreBean = null;
		List<ScoreBean> find = DataSupport.where("sId=?", sId).find(ScoreBean.class);
		if(find != null && find.size() > 0){
			scoreBean = find.get(0);
		}
		return scoreBean;
	}
	
	public static List<ScoreBean> findCollectedScores(){
		return DataSupport.where("collected=?", "1").find(ScoreBean.class);
	}
	
	public static void clearScoreCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(ScoreBean.class, contentValues, "collected=?", "1");
	}

	/**
	 * Both HonorInfo and HomeWorkBean are keyed by a column named hid, but they live in separate
	 * tables.
	 */
	public static HonorInfo findHonorById(String hid){
		HonorInfo honorInfo = null;
		List<HonorInfo> find = DataSupport.where("hid=?", hid).find(HonorInfo.class);
		if(find != null && find.size() > 0){
			honorInfo = find.get(0);
		}
		return honorInfo;
	}
	
	public static List<HonorInfo> findCollectedHonors(){
		return DataSupport.where("collected=?", "1").find(HonorInfo.class);
	}
	
	public static void clearHonorCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(HonorInfo.class, contentValues, "collected=?", "1");
	}
	
	public static BlogBean findBlogById(String bid){
		BlogBean blogBean = null;
		List<BlogBean> find = DataSupport.where("bid=?", bid).find(BlogBean.class);
		if(find != null && find.size() > 0){
			blogBean = find.get(0);
		}
		return blogBean;
	}
	
	public static List<BlogBean> findCollectedBlogs(){
		return DataSupport.where("collected=?", "1").find(BlogBean.class);
	}
	
	public static void clearBlogCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(BlogBean.class, contentValues, "collected=?", "1");
	}
	
	public static CompaignBean findCompaignById(String cid){
		CompaignBean compaignBean = null;
		List<CompaignBean> find = DataSupport.where("cid=?", cid).find(CompaignBean.class);
		if(find != null && find.size() > 0){
			compaignBean = find.get(0);
		}
		return compaignBean;
	}
	
	public static List<CompaignBean> findCollectedCompaigns(){
		return DataSupport.where("collected=?", "1").find(CompaignBean.class);
	}
	
	public static void clearCompaignCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(CompaignBean.class, contentValues, "collected=?", "1");
	}
	
	public static FileBean findFileById(String file_id){
		FileBean fileBean = null;
		List<FileBean> find = DataSupport.where("file_id=?", file_id).find(FileBean.class);
		if(find != null && find.size() > 0){
			fileBean = find.get(0);
		}
		return fileBean;
	}
	
	public static List<FileBean> findCollectedFiles(){
		return DataSupport.where("collected=?", "1").find(FileBean.class);
	}
	
	/**
	 * Only the collected flag changes; the file rows and any download records stay.
	 */
	public static void clearFileCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(FileBean.class, contentValues, "collected=?", "1");
	}

	public static PhotoBean findPhotoById(String photo_id){
		PhotoBean photoBean = null;
		List<PhotoBean> find = DataSupport.where("photo_id=?", photo_id).find(PhotoBean.class);
		if(find != null && find.size() > 0){
			photoBean = find.get(0);
		}
		return photoBean;
	}
	
	public static List<PhotoBean> findCollectedPhotos(){
		return DataSupport.where("collected=?", "1").find(PhotoBean.class);
	}
	
	public static void clearPhotoCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(PhotoBean.class, contentValues, "collected=?", "1");
	}
	
	public static VideoBean findVideoById(String video_id){
		VideoBean videoBean = null;
		List<VideoBean> find = DataSupport.where("video_id=?", video_id).find(VideoBean.class);
		if(find != null && find.size() > 0){
			videoBean = find.get(0);
		}
		return videoBean;
	}
	
	public static List<VideoBean> findCollectedVideos(){
		return DataSupport.where("collected=?", "1").find(VideoBean.class);
	}
	
	public static void clearVideoCollected(){
		ContentValues contentValues = new ContentValues();
		contentValues.put("collected", -1);
		DataSupport.updateAll(VideoBean.class, contentValues, "collected=?", "1");
	}
	

	/**
	 * isCollected为true时isread设为1，否则为0
	 * @param bannounce
	 * @return true表示已存在并更新
	 */
	public static boolean saveBannounce(BannounceBean bannounce, boolean isCollected){
		boolean ret = false;
		// The bean must not be null, since its id is read before any check; an empty id returns
		// false and saves nothing.
		if(!TextUtils.isEmpty(bannounce.getBannounce_id())){
			// The medias list is turned into JSON in the media field before it is stored; a null
			// or empty list leaves media as it was.
			if(bannounce.medias != null && bannounce.medias.size() > 0){
				bannounce.setMedia(new com.google.gson.Gson().toJson(bannounce.medias));
			}
			
			List<BannounceBean> queryBannounce = DataSupport.where("bannounce_id=?", bannounce.getBannounce_id()).find(BannounceBean.class);
			if(queryBannounce != null && queryBannounce.size() > 0){
				// isread is set the same way on both paths: 1 when isCollected is true and 0
				// otherwise.
				if(isCollected){
					bannounce.setIsread(1);
				}else{
					bannounce.setIsread(0);
				}
				// The return value is true only on this update path; a new insert or a missing id
				// returns false.
				bannounce.updateAll("bannounce_id=?", bannounce.getBannounce_id());
				ret = true;
			}else{
				if(isCollected){
					bannounce.setIsread(1);
				}else{
					bannounce.setIsread(0);
				}
				bannounce.save();
			}
		}
		return ret;
	}
	
	/**
	 * The same contract as saveBannounce, keyed by hid: true means an existing row was updated,
	 * false means a new insert or an empty hid.
	 */
	public static boolean saveHomeWork(HomeWorkBean homeWorkBean, boolean isCollected){
		String hid = homeWorkBean.getHid();
		if(!TextUtils.isEmpty(hid)){
			if(homeWorkBean.medias != null && homeWorkBean.medias.size() > 0){
				homeWorkBean.setMedia(new com.google.gson.Gson().toJson(homeWorkBean.medias));
			}
			List<HomeWorkBean> queryHomeWork = DataSupport.where("hid=?", hid).find(HomeWorkBean.class);
			if(queryHomeWork != null && queryHomeWork.size() > 0){
				if(isCollected){
					homeWorkBean.setIsread(1);
				}else{
					homeWorkBean.setIsread(0);
				}
				homeWorkBean.updateAll("hid=?", hid);
				return true;
			}else{
				if(isCollected){
					homeWorkBean.setIsread(1);
				}else{
					homeWorkBean.setIsread(0);
				}
				homeWorkBean.save();
			}
		}
		return false;
	}
	
	/**
	 * Scores have no media list, so only isread is set before the upsert on sId.
	 */
	public static boolean saveScore(ScoreBean bean, boolean isCollected){
		if(!TextUtils.isEmpty(bean.getsId())){
			List<ScoreBean> query = DataSupport.where("sId=?", bean.getsId()).find(ScoreBean.class);
			if(query != null && query.size() > 0){
				if(isCollected){
					bean.setIsread(1);
				}else{
					bean.setIsread(0);
				}
				bean.updateAll("sId=?", bean.getsId());
				return true;
			}else{
				if(isCollected){
					bean.setIsread(1);
				}else{
					bean.setIsread(0);
				}
				bean.save();
				return false;
			}
		}
		return false;
	}

	/**
	 * The same upsert as saveScore, keyed by hid in the HonorInfo table; a null bean is not
	 * allowed because getHid is called first.
	 */
	public static boolean saveHonor(HonorInfo bean, boolean isCollected){
		String hid = bean.getHid();
		if(!TextUtils.isEmpty(hid)){
			List<HonorInfo> query = DataSupport.where("hid=?", hid).find(HonorInfo.class);
			if(query != null && query.size() > 0){
				if(isCollected){
					bean.setIsread(1);
				}else{
					bean.setIsread(0);
				}
				bean.updateAll("hid=?", hid);
				return true;
			}else{
				if(isCollected){
					bean.setIsread(1);
				}else{
					bean.setIsread(0);
				}
				bean.save();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 保存Blog到数据库，没有就添加，有就更新
	 * @param bean
	 * @return true表示新添加
	 */
	public static boolean saveBlog(BlogBean bean){
		// The return value is true after a new insert, and also when the bean is null or has no
		// bid, even though nothing is written; it is false only when an existing row was updated.
		boolean ret = false;
		if(bean == null || StringUtil.isEmpty(bean.getBid())){
			ret = true;
		}else{
			// The query string has spaces around "=" here, unlike the save methods above, which
			// LitePal passes through to SQL unchanged.
			List<BlogBean> query = DataSupport.where("bid = ?", bean.getBid()).find(BlogBean.class);
			if(query != null && query.size() > 0){
				bean.updateAll("bid = ?", bean.getBid());
			}else{
				bean.save();
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 保存Video到数据库，没有就添加，有就更新
	 * @param bean
	 * @return true表示新添加
	 */
	public static boolean saveVideo(VideoBean bean){
		// The same return rule as saveBlog, keyed by video_id: true for an insert or for null or
		// keyless input, false for an update.
		boolean ret = false;
		if(bean == null || StringUtil.isEmpty(bean.getVideo_id())){
			ret = true;
		}else{
			List<VideoBean> query = DataSupport.where("video_id = ?", bean.getVideo_id()).find(VideoBean.class);
			if(query != null && query.size() > 0){
				bean.updateAll("video_id = ?", bean.getVideo_id());
			}else{
				bean.save();
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 保存Compaign到数据库，没有就添加，有就更新
	 * @param bean
	 * @return true表示新添加
	 */
	public static boolean saveCompaign(CompaignBean bean){
		// The same contract, keyed by cid: a null bean or empty cid returns true without writing.
		boolean ret = false;
		if(bean == null || StringUtil.isEmpty(bean.getCid())){
			ret = true;
		}else{
			List<CompaignBean> query = DataSupport.where("cid = ?", bean.getCid()).find(CompaignBean.class);
			if(query != null && query.size() > 0){
				bean.updateAll("cid = ?", bean.getCid());
			}else{
				bean.save();
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 保存File到数据库，没有就添加，有就更新
	 * @param bean
	 * @return true表示新添加
	 */
	public static boolean saveFile(FileBean bean){
		// Unlike saveFiles, this keys on the bean's existing file_id and does not copy it from _id
		// first.
		boolean ret = false;
		if(bean == null || StringUtil.isEmpty(bean.getFile_id())){
			ret = true;
		}else{
			List<FileBean> query = DataSupport.where("file_id = ?", bean.getFile_id()).find(FileBean.class);
			if(query != null && query.size() > 0){
				bean.updateAll("file_id = ?", bean.getFile_id());
			}else{
				bean.save();
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 保存Photo到数据库，没有就添加，有就更新
	 * @param bean
	 * @return true表示新添加
	 */
	public static boolean savePhoto(PhotoBean bean){
		// The same contract, keyed by photo_id.
		boolean ret = false;
		if(bean == null || StringUtil.isEmpty(bean.getPhoto_id())){
			ret = true;
		}else{
			List<PhotoBean> query = DataSupport.where("photo_id = ?", bean.getPhoto_id()).find(PhotoBean.class);
			if(query != null && query.size() > 0){
				bean.updateAll("photo_id = ?", bean.getPhoto_id());
			}else{
				bean.save();
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 根据lid查找数据库中LessonBean
	 * @param lid
	 */
	public static LessonBean findLessonById(String lid){
		LessonBean find = null;
		List<LessonBean> query = DataSupport.where("lid=?", lid).find(LessonBean.class);
		if(query != null && query.size() > 0){
			find = query.get(0);
		}
		return find;
	}
	
	/**
	 * 保存考勤数据到数据库中
	 * @param set
	 * @return  true表示新添加
	 */
	public static boolean saveAttendSet(AttendSet set){
		boolean ret = false;
		// A null set or empty attendId is ignored and returns false; otherwise the result is true
		// only for a new insert.
		if(set != null && !StringUtil.isEmpty(set.getAttendId())){
			List<AttendSet> query = DataSupport.where("attendId = ?", set.getAttendId()).find(AttendSet.class);
			if(query != null && query.size() > 0){
				set.updateAll("attendId = ?", set.getAttendId());
			}else{
				set.save();
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 查询对应oid考勤信息
	 * @param oid 
	 * @param type
	 */
	public static List<AttendSet> queryAttendSetsByOid(String oid, int type){
		// The int type is turned into a string for the where argument, for example 1 becomes "1".
		return DataSupport.where("oid=? and type=?", oid, type + "").find(AttendSet.class);
	}
	
	/**
	 * 按类型和oid查询考勤信息
	 * @param oid
	 * @param type
	 */
	public static List<AttendSet> queryAttendSetsByOidAndType(String oid,int type) {
		// The filter is the same as in queryAttendSetsByOid, with the conditions in the other
		// order.
		return DataSupport.where("type=? and oid =?", type + "", oid).find(AttendSet.class);
	}
	/**
	 * 替换对应oid的type=1考勤数据
	 * @param oid 
	 * @param findData
	 */
	public static void replaceAttendSets(int oid, List<AttendData> findData) {
		// All type-1 rows for this oid are removed before the new ones are written, so a null or
		// empty findData leaves the oid with no type-1 rows.
		DataSupport.deleteAll(AttendSet.class, "type=? and oid=?", "1", oid + "");
		if(findData != null && findData.size() > 0){
			for(AttendData data : findData){
				AttendSet set = new AttendSet();
				set.setAccid(data.accid);
				set.setOid(oid);
				// The day's value from DateUtils, divided by 1000, is worked out again for each
				// item and used as both start and current time.
				long todayTime = DateUtils.formatDateTime(DateUtils.formatToday()) / 1000;
				set.setStart_time(todayTime);
				set.setCurrent_time(todayTime);
				set.setAttend_type(data.attend_type);
				set.setContent(data.content);
				set.setAttend_time_type(data.attend_time_type);
				set.setType(1);
				// The delete has just run, so each call usually inserts; if findData holds two
				// items with the same accid, the second updates the row of the first.
				saveAttendSetByAccid(set);
			}
		}
	}
	
	/**
	 * 替换对应oid的type=2考勤数据
	 * @param oid
	 * @param findData
	 */
	public static void replaceAttendMealSets(int oid, List<AttendMealData> findData) {
		// The same replace flow for type 2, but only accid, oid, the two times and the type are
		// filled in; meal data carries no attend type or content.
		DataSupport.deleteAll(AttendSet.class, "type=? and oid=?", "2", oid + "");
		if(findData != null && findData.size() > 0){
			for(AttendMealData data : findData){
				AttendSet set = new AttendSet();
				set.setAccid(data.accid);
				long todayTime = DateUtils.formatDateTime(DateUtils.formatToday()) / 1000;
				set.setStart_time(todayTime);
				set.setCurrent_time(todayTime);
				set.setOid(oid);
				// The type must be set before saveAttendSetByAccid is called, since that method
				// uses it as part of the key.
				set.setType(2);
				saveAttendSetByAccid(set);
			}
		}
	}
	
	/**
	 * 通过accid保存Attendset
	 * @param set
	 * @return true表示新添加
	 */
	public static boolean saveAttendSetByAccid(AttendSet set){
		boolean ret = false;
		// The key is type, accid and oid, each turned into a string; the same tuple is passed to
		// updateAll so that only those rows change.
		List<AttendSet> query = DataSupport.where("type=? and accid=? and oid=?", set.getType() + "", set.getAccid()+"",set.getOid()+"").find(AttendSet.class);
		if(query != null && query.size() > 0){
			set.updateAll("type=? and accid=? and oid=?", set.getType() + "", set.getAccid()+"",set.getOid()+"");
		}else{
			set.save();
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 删除所有的对应教室的考勤
	 * @param ccid
	 * @param oid
	 */
	public static void deleteAttendSetsByCcid(String ccid, String oid){
		// Deletes only rows whose type is "40" and whose ccid and oid match; other types for that
		// ccid are left alone.
		DataSupport.deleteAll(AttendSet.class, "type=? and ccid=? and oid=?", "40", ccid+"", oid+"");
	}
	
	/**
	 * 保存Compain Work
	 * @param work
	 */
	public static void saveCompainWork(CompainWork work){
		// CompainWork rows are keyed by type, ccid and tid, so the same ccid and tid under two
		// types are kept as two rows.
		List<CompainWork> query = DataSupport.where("type=? and ccid=? and tid=?", work.getType() + "", work.getCcid() + "", work.getTid()).find(CompainWork.class);
		if(query != null && query.size() > 0){
			work.updateAll("type=? and ccid=? and tid=?", work.getType() + "", work.getCcid() + "", work.getTid());
		}else{
			work.save();
		}
	}
	
	/**
	 * 根据ccid和tid查找CompainWork，找不到时返回传入的对象
	 * @param workBean
	 */
	public static CompainWork findCompainWork(CompainWork workBean){
		// The lookup ignores type and returns the first match; if none is found, the argument
		// itself comes back, so the result is never null for non-null input.
		List<CompainWork> find = DataSupport.where("ccid = ? and tid = ?", workBean.getCcid() + "", workBean.getTid()).find(CompainWork.class);
		if(find != null && find.size() > 0){
			return find.get(0);
		}
		return workBean;
	}
	
	/**
	 * 删除CompainWork
	 * @param type
	 */
	public static void deleteCompainWorksByType(int type){
		// Deletes every CompainWork of this type, for any ccid or tid.
		DataSupport.deleteAll(CompainWork.class, "type=?",type+ "");
	}
	
	/**
	 * 根据type/tid查找数据库中compain work 
	 * @param type
	 * @param tid
	 */
	public static List<CompainWork> queryCompainWorks(int type, String tid){
		// Both arguments must match; the int type is compared as a string.
		return DataSupport.where("type=? and tid=?", type + "", tid).find(CompainWork.class);
	}
	
	/**
	 * 保存CompainWorkVote
	 * @param vote
	 */
	public static void saveCompainWorkVote(CompainWorkVote vote){
		// The same type, ccid and tid upsert as saveCompainWork, applied to the vote table.
		List<CompainWorkVote> query = DataSupport.where("type=? and ccid=? and tid=?", vote.getType() + "", vote.getCcid() + "", vote.getTid()).find(CompainWorkVote.class);
		if(query != null && query.size() > 0){
			vote.updateAll("type=? and ccid=? and tid=?", vote.getType() + "", vote.getCcid() + "", vote.getTid());
		}else{
			vote.save();
		}
	}
	
	/**
	 * 删除CompainWorkVote
	 * @param type
	 */
	public static void deleteCompainWorkVotesByType(int type){
		// Deletes all votes of this type, for any ccid or tid.
		DataSupport.deleteAll(CompainWorkVote.class, "type=?",type+ "");
	}
	
	/**
	 * 根据type/tid查找数据库中compain work Vote
	 * @param type
	 * @param tid
	 */
	public static List<CompainWorkVote> queryCompainWorkVotes(int type, String tid){
		return DataSupport.where("type=? and tid=?", type + "", tid).find(CompainWorkVote.class);
	}
	
	//============银行卡相关=============//
	/**
	 * 保存银行卡列表
	 * @param cards
	 */
	public static void saveBankCards(List<BankCardBean> cards){
		// A null or empty list does nothing.
		if(cards != null && cards.size() > 0){
			for(BankCardBean bean : cards){
				// BankName is the only key, so two cards from the same bank overwrite each other's
				// row.
				List<BankCardBean> query = DataSupport.where("BankName=?", bean.getBankName()).find(BankCardBean.class);
				if(query != null && query.size() > 0){
					bean.updateAll("BankName=?", bean.getBankName());
				}else{
					bean.save();
				}
			}
		}
	}
	
	/**
	 * 查询所有银行卡
	 */
	public static List<BankCardBean> queryAllBankCards(){
		// Returns every stored card, unfiltered and unsorted.
		return DataSupport.findAll(BankCardBean.class);
	}
	
	/**
	 * 保存Bankcardresult
	 * @param result
	 */
	public static void saveBankCardResult(BankCardResultBean result){
		if(result != null){
			// A null result is ignored; the upsert key is bankcard_no.
			List<BankCardResultBean> query = DataSupport.where("bankcard_no=?", result.getBankcard_no()).find(BankCardResultBean.class);
			if(query != null && query.size() > 0){
				result.updateAll("bankcard_no=?", result.getBankcard_no());
			}else{
				result.save();
			}
		}
	}
	
	/**
	 * 查询BankcardResult
	 */
	public static BankCardResultBean findBankCardResult(){
		// Returns the first row of the whole table, or null when it is empty, so with several rows
		// only one of them can be read here.
		List<BankCardResultBean> query = DataSupport.findAll(BankCardResultBean.class);
		if(query != null && query.size() > 0){
			return query.get(0);
		}
		return null;
	}
	
	/**
	 * 删除所有Bankcardresult
	 */
	public static void deleteAllBankCardResults(){
		// Clears the whole result table.
		DataSupport.deleteAll(BankCardResultBean.class);
	}
	
	/**
	 * 保存账单
	 * @param billOrders
	 */
	public static void saveBillOrders(List<BillOrder> billOrders){
		if(billOrders != null && billOrders.size() > 0){
			for(BillOrder billOrder : billOrders){
				// MerOrderNo is the upsert key, so saving the same order again updates it instead
				// of adding a row.
				List<BillOrder> query = DataSupport.where("MerOrderNo=?", billOrder.getMerOrderNo()).find(BillOrder.class);
				if(query != null && query.size() > 0){
					billOrder.updateAll("MerOrderNo=?", billOrder.getMerOrderNo());
				}else{
					billOrder.save();
				}
			}
		}
	}
	
	/**
	 * 查询所有账单
	 */
	public static List<BillOrder> queryAllBillOrders(){
		return DataSupport.findAll(BillOrder.class);
	}
	
	/**
	 * 删除对应的账单
	 * @param orderType
	 */
	public static void deleteBillOrdersByType(String orderType){
		// Deletes all bills whose OrderType equals the argument.
		DataSupport.deleteAll(BillOrder.class, "OrderType=?", orderType);
	}
	
}
