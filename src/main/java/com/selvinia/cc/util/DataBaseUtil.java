/*
 * Static helpers over the LitePal store that save, look up and delete the app's bean tables:
 * notices, homework, scores, honors, blogs, campaigns, attendance settings, bank cards and orders,
 * drive files and uploads, uniform-shop data, one-card records and praise. Most writers work the
 * same way: they query rows by a business key, call updateAll with that same key when a row
 * exists, and otherwise save a new row, so the key rather than the LitePal id identifies a record.
 * Nested objects such as media lists, order activities and product lists are turned into JSON
 * strings with Gson before storing, and orders are parsed back on read. The class keeps no fields,
 * and each call runs its queries on the calling thread.
 */
package com.selvinia.cc.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.bean.AttendData;
import com.selvinia.cc.bean.AttendMealData;
import com.selvinia.cc.bean.UniformOrderActivtyBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.AttendSet;
import com.selvinia.cc.bean.sql.BankCardBean;
import com.selvinia.cc.bean.sql.BankCardResultBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.BillOrder;
import com.selvinia.cc.bean.sql.BlogBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompainWork;
import com.selvinia.cc.bean.sql.CompainWorkVote;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.FileDownloadBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HonorInfo;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.bean.sql.OneCardDoorBean;
import com.selvinia.cc.bean.sql.OneCardPowerBean;
import com.selvinia.cc.bean.sql.OneCardTradeBean;
import com.selvinia.cc.bean.sql.OneCardWaterBean;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.bean.sql.PanDownloadBeanNew;
import com.selvinia.cc.bean.sql.PanUploadBean;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.bean.sql.PraiseBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.bean.sql.SmsBean;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformProductBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.bean.sql.VideoFileBean;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DataBaseUtil {
	/************************************************************
	 * 数据库处理
	 ************************************************************/

	public static List<VideoFileBean> getVideoListByFilesId(String albumId) {
		// Rows are filtered on album_id and sorted by creat_at descending, so the largest creat_at
		// value comes first.
		return LitePal.where("album_id = ?", albumId).order("creat_at desc").find(VideoFileBean.class);
	}

	public static void saveOrUpdate(List<FileBean> data) {
		// A null or empty list does nothing.
		if (data != null && data.size() > 0) {
			for (int i = 0; i < data.size(); i++) {
				FileBean fileBean = data.get(i);
				// Copies the server _id into file_id on each bean in place, so callers holding the
				// same list objects see file_id filled; entries with no _id are left unchanged and
				// no row is written here.
				if (fileBean != null && !StringUtil.isEmpty(fileBean._id)) {
					fileBean.setFile_id(fileBean._id);
				}
			}
		}
	}

	public static List<FileDownloadBean> getDownloadFileBeanList() {
		// Sorted by id descending, so the highest id comes first.
		return LitePal.order("id desc").find(FileDownloadBean.class);
	}
	
	public static void savedownloadFile(FileBean downloadbean) {
		// FileDownloadBean.setContent builds the download row from the file bean; its result is
		// null-checked before use, and a row without a file_id is not stored.
		FileDownloadBean bean = FileDownloadBean.setContent(downloadbean);
		if (bean != null && !StringUtil.isEmpty(bean.getFile_id())) {
			// The row is upserted on file_id, so saving the same file twice rewrites the existing
			// row rather than adding a second one.
			List<FileDownloadBean> list = LitePal.where("file_id=?", bean.getFile_id()).find(FileDownloadBean.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("file_id=?", bean.getFile_id());
			} else {
				bean.save();
			}
		}
	}

	public static void deleteFile(FileBean fileBean) {
		if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_id())) {

		}
	}

	public static void deleteDownloadFile(FileBean fileBean) {
		if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_id())) {
			List<FileDownloadBean> list = LitePal.where("file_id=?", fileBean.getFile_id()).find(FileDownloadBean.class);
			if (list != null && list.size() > 0) {
				// Only the first row with this file_id is deleted; any further rows with the same
				// key stay.
				FileDownloadBean fdb = list.get(0);
				fdb.delete();
			}
		}
	}

	/************************************************************
	 * 学校公告处理
	 ************************************************************/

	public static void updateAnnounceCollect() {
		ContentValues values = new ContentValues();
		// Every row whose collected column is 1 is set to -1 in a single update; rows with other
		// values are untouched.
		values.put("collected", -1);
		LitePal.updateAll(BannounceBean.class, values, "collected=?", "1");
	}


	public static List<BannounceBean> getAnnounceListCollect() {
		return null;
	}

	public static BannounceBean getAnnounceById(String bannounce_id) {
		return null;
	}

	/************************************************************
	 * 作业处理
	 ************************************************************/


	public static HomeWorkBean getHomeWorkById(String hid) {
		// Returns the first row with this hid, or null when none matches.
		List<HomeWorkBean> list = LitePal.where("hid=?", hid).find(HomeWorkBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static List<HomeWorkBean> getHomeWorkListCollect() {
		// Collected rows are those whose collected column equals 1, the value the matching update
		// method below resets to -1.
		return LitePal.where("collected=?", "1").find(HomeWorkBean.class);
	}

	public static void updateHomeWorkCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
		LitePal.updateAll(HomeWorkBean.class, values, "collected=?", "1");
	}




	public static ScoreBean getScoreById(String sId) {
		// Looks up by the sId column; returns the first match or null.
		List<ScoreBean> list = LitePal.where("sId=?", sId).find(ScoreBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static List<ScoreBean> getScoreListCollect() {
		return LitePal.where("collected=?", "1").find(ScoreBean.class);
	}

	public static void updateExamCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
		LitePal.updateAll(ScoreBean.class, values, "collected=?", "1");
	}

	/************************************************************
	 * 行为榜单
	 ************************************************************/

	public static HonorInfo getHonorById(String hid) {
		// Same lookup shape as the homework one, on HonorInfo's hid column.
		List<HonorInfo> list = LitePal.where("hid=?", hid).find(HonorInfo.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static List<HonorInfo> getHonorListCollect() {
		return LitePal.where("collected=?", "1").find(HonorInfo.class);
	}

	public static void updateHonorCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
		LitePal.updateAll(HonorInfo.class, values, "collected=?", "1");
	}

	/************************************************************
	 * 成长档案
	 ************************************************************/


	public static BlogBean getBlogById(String bid) {
		// Returns the first blog with this bid, or null.
		List<BlogBean> list = LitePal.where("bid=?", bid).find(BlogBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static List<BlogBean> getBlogListCollect() {
		return LitePal.where("collected=?", "1").find(BlogBean.class);
	}

	public static void updateBlogCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
		LitePal.updateAll(BlogBean.class, values, "collected=?", "1");
	}

	/************************************************************
	 * 荣誉征集
	 ************************************************************/


	public static CompaignBean getCompaignById(String cid) {
		// Returns the first campaign with this cid, or null.
		List<CompaignBean> list = LitePal.where("cid=?", cid).find(CompaignBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static List<CompaignBean> getCompaignListCollect() {
		return LitePal.where("collected=?", "1").find(CompaignBean.class);
	}

	public static void updateCompaignCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
		LitePal.updateAll(CompaignBean.class, values, "collected=?", "1");
	}


	public static void updateFileCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
	}

	public static void updatePhotoCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
	}

	public static void updateVideoCollect() {
		ContentValues values = new ContentValues();
		values.put("collected", -1);
	}
	/************************************************************
	 * 网络数据处理
	 ************************************************************/


	public static boolean manageNetBannnounce(BannounceBean curData,
			boolean isRead) {
		// When the notice has an id and a non-empty medias list, that list is serialized to JSON
		// and stored in the bean's media field; the bean itself is not saved here and every path
		// returns false.
		String bannounce_id = curData.getBannounce_id();
		if (!TextUtils.isEmpty(bannounce_id)) {
			if (curData.medias != null && curData.medias.size() > 0) {
				Gson gson = new Gson();
				curData.setMedia(gson.toJson(curData.medias));
			}
		}
		return false;
	}

	public static void deleteAllSms() {
		// Removes every SmsBean row without a condition; the following deleteAll helpers do the
		// same for their own tables.
		LitePal.deleteAll(SmsBean.class);
	}
	
	public static void deleteAllHomework() {
		LitePal.deleteAll(HomeWorkBean.class);
	}

	public static void deleteAllHonor() {
		LitePal.deleteAll(HonorInfo.class);
	}
	
	public static void deleteAllExam() {
		LitePal.deleteAll(ScoreBean.class);
	}
	
	public static void deleteAllNotifyActivity() {
		LitePal.deleteAll(NotifyActivityBean.class);
	}
	
	public static void deleteAllBannanounce() {
	}

	public static boolean manageNetHomeWork(HomeWorkBean curData, boolean isRead) {
		// isNew starts false and becomes true only when a row with this hid already existed and
		// was overwritten; an empty hid or a fresh insert both return false.
		boolean isNew = false;
		String hid = curData.getHid();
		if (TextUtils.isEmpty(hid)) {
			return isNew;
		}
		// Medias are turned into a JSON string before the write so the list can be stored in the
		// single media column.
		if (curData.medias != null && curData.medias.size() > 0) {
			Gson gson = new Gson();
			curData.setMedia(gson.toJson(curData.medias));
		}

		List<HomeWorkBean> list = LitePal.where("hid=?", hid).find(HomeWorkBean.class);
		if (list != null && list.size() > 0) {
			// The read flag is set the same way on both branches: 1 when isRead is true, else 0.
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			// updateAll writes the bean's fields into every row matching hid, so an existing row
			// keeps its LitePal id.
			curData.updateAll("hid=?", hid);
			isNew = true;
		} else {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.save();// 没有保存
		}
		return isNew;
	}

	public static boolean manageNetScore(ScoreBean curData, boolean isRead) {
		// Same flow as the homework method, keyed on sId and without a media step: true means an
		// existing row was updated, false means an empty id or a new row.
		boolean isNew = false;
		String sId = curData.getsId();
		if (TextUtils.isEmpty(sId)) {
			return isNew;
		}

		List<ScoreBean> list = LitePal.where("sId=?", sId).find(ScoreBean.class);
		if (list != null && list.size() > 0) {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.updateAll("sId=?", sId);
			isNew = true;
		} else {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.save();// 没有保存
		}
		return isNew;
	}

	public static boolean manageNetHonor(HonorInfo curData, boolean isRead) {
		// Same flow as the homework method, keyed on hid in the HonorInfo table; there is no media
		// conversion.
		boolean isNew = false;
		String hid = curData.getHid();
		if (TextUtils.isEmpty(hid)) {
			return isNew;
		}

		List<HonorInfo> list = LitePal.where("hid=?", hid).find(HonorInfo.class);
		if (list != null && list.size() > 0) {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.updateAll("hid=?", hid);
			isNew = true;
		} else {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.save();// 没有保存
		}
		return isNew;
	}

	public static boolean manageBlogList(BlogBean bean) {
		// Returns false only when an existing blog row was updated; a new insert, a null bean or
		// an empty bid all return true.
		if (bean != null && !StringUtil.isEmpty(bean.getBid())) {
			List<BlogBean> list = LitePal.where("bid = ?", bean.getBid()).find(BlogBean.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("bid = ?", bean.getBid());
				return false;
			} else {
				bean.save();// 没有
			}
		}
		return true;
	}

	public static boolean manageVideoList(VideoBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getVideo_id())) {

		}
		return true;
	}
	
	public static boolean manageVideoFileList(VideoFileBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getVideo_id()) && !StringUtil.isEmpty(bean.getAlbum_id())) {
			
		}
		
		return true;
	}
	public static boolean manageCompaignList(CompaignBean bean) {
		// Same return rule as the blog method: false after updating an existing cid, true
		// otherwise, including a null bean or an empty id.
		if (bean != null && !StringUtil.isEmpty(bean.getCid())) {
			List<CompaignBean> list = LitePal.where("cid = ?", bean.getCid()).find(CompaignBean.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("cid = ?", bean.getCid());
				return false;
			} else {
				bean.save();// 没有
			}
		}
		return true;
	}

	public static boolean manageFileList(FileBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getFile_id())) {

		}
		return true;
	}

	public static boolean managePhotoList(PhotoBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getPhoto_id())) {

		}
		return true;
	}

	public static LessonBean getLessonById(String lid) {
		// Returns the first lesson with this lid, or null.
		List<LessonBean> list = LitePal.where("lid=?", lid).find(LessonBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}


	/***
	 * 保存考勤设置
	 */
	public static boolean saveOrUpdateAttendSet(AttendSet bean) {
		// Returns true only for a new insert; an update of an existing attendId or a bean with an
		// empty id returns false.
		if (bean != null && !StringUtil.isEmpty(bean.getAttendId())) {
			List<AttendSet> list = LitePal.where("attendId = ?", bean.getAttendId()).find(AttendSet.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("attendId = ?", bean.getAttendId());
				return false;
			} else {
				bean.save();// 没有
				return true;
			}
		}
		return false;
	}

	public static List<AttendSet> getDataBaseAttendSetData(String accid, int type) {
		// The accid parameter is matched against the oid column, and type is converted to text for
		// the query.
		return LitePal.where("oid=? and type=?", accid, "" + type).find(AttendSet.class);
	}

	public static List<AttendSet> getDataBaseAttend(String oid, int type) {
		// Runs the same filter as the method above, with the conditions written in the other
		// order.
		return LitePal.where("type=? and oid =?", type + "", oid).find(AttendSet.class);
	}

	/**
	 * 保存考勤签到设置
	 * 
	 */
	public static void saveOrUpdateAttend(int oid, List<AttendData> datalist) {
		// The first array entry is the where clause and the rest fill its placeholders, so this
		// clears every type-1 row for the given oid before the new list is written.
		String[] args = { "type=? and oid=?", "1", "" + oid };
		LitePal.deleteAll(AttendSet.class, args);
		if (datalist != null && datalist.size() > 0) {
			// Since old rows are gone, each entry normally inserts; two entries with the same
			// accid hit the same type/accid/oid key, so the second updates the row the first
			// created and only the last one's fields remain.
			for (AttendData bean : datalist) {
				AttendSet set = new AttendSet();
				set.setAccid(bean.accid);
				set.setOid(oid);
				// The start time is the DateUtil value for today's date string divided by 1000
				// with integer division; current_time starts equal to it.
				long start_time = DateUtil.getTimedate(DateUtil.getNowDateString()) / 1000;
				set.setStart_time(start_time);// 初始化日期
				set.setCurrent_time(start_time);
				set.setAttend_type(bean.attend_type);
				set.setContent(bean.content);
				set.setAttend_time_type(bean.attend_time_type);
				set.setType(1);
				saveOrUpdateAttend(set);
			}
		}
	}

	/**
	 * 保存就餐设置
	 * 
	 * @param oid
	 * @param mealDatas
	 */
	public static void saveOrUpdateAttendMeal(int oid, List<AttendMealData> mealDatas) {
		// Clears type-2 rows for this oid first, then inserts one row per meal entry; unlike the
		// type-1 list, only accid, the times, oid and type are set.
		String[] args = { "type=? and oid=?", "2", "" + oid };
		LitePal.deleteAll(AttendSet.class, args);
		if (mealDatas != null && mealDatas.size() > 0) {
			for (AttendMealData bean : mealDatas) {
				AttendSet set = new AttendSet();
				set.setAccid(bean.accid);// accid
				long start_time = DateUtil.getTimedate(DateUtil.getNowDateString()) / 1000;
				set.setStart_time(start_time);// 初始化日期
				set.setCurrent_time(start_time);
				set.setOid(oid);
				set.setType(2);
				saveOrUpdateAttend(set);
			}
		}
	}

	/***
	 * 保存或者更新考勤设置
	 */
	public static boolean saveOrUpdateAttend(AttendSet bean) {
		// The key is type, accid and oid, each turned into text with string concatenation, so a
		// null accid is matched as the text "null".
		List<AttendSet> list = LitePal.where("type=? and accid=? and oid=?", bean.getType() + "", bean.getAccid() + "", bean.getOid() + "")
				.find(AttendSet.class);
		if (list != null && list.size() > 0) {
			// Returns false when an existing row was updated and true when a new row was saved.
			bean.updateAll("type=? and accid=? and oid=?", bean.getType() + "", bean.getAccid() + "", bean.getOid() + "");
			return false;
		} else {
			bean.save();// 没有
			return true;
		}
	}

	public static void deleteAttendSetByCcid(String ccid, String oid) {
		// Deletes rows with type 40 for the given ccid and oid, both concatenated into strings.
		String[] args = { "type=? and ccid=? and oid=?", "40", "" + ccid, "" + oid };
		LitePal.deleteAll(AttendSet.class, args);
	}


	public static void saveOrUpdateCompaignWork(CompainWork bean) {
		// Upserts on type, ccid and tid; ccid is concatenated into a string while tid is passed as
		// it is.
		List<CompainWork> list = LitePal.where("type=? and ccid=? and tid=?", bean.getType() + "", bean.getCcid() + "", bean.getTid()).find(CompainWork.class);
		if (list != null && list.size() > 0) {
			bean.updateAll("type=? and ccid=? and tid=?", bean.getType() + "", bean.getCcid() + "", bean.getTid());
		} else {
			bean.save();// 没有
		}
	}

	public static CompainWork getCompainWork(CompainWork bean) {
		// Matches only on ccid and tid, without type, and returns the first stored row, or the
		// argument itself when nothing matches, so the caller always gets a non-null bean when it
		// passed one.
		List<CompainWork> list = LitePal.where("ccid=? and tid = ?", bean.getCcid() + "", bean.getTid()).find(CompainWork.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return bean;
	}

	public static void deleteCompaignWork(int ccid) {
		// The number passed in is matched against the type column, so this removes every work row
		// whose type equals it.
		String[] args = { "type=?", "" + ccid };
		LitePal.deleteAll(CompainWork.class, args);
	}

	public static List<CompainWork> getCompainWork(int type, String ccid) {
		return null;
	}

	public static List<CompainWorkVote> getCompainWorkVote(int type, String ccid) {
		return null;
	}

	public static void saveOrUpdateCompaignWorkVote(CompainWorkVote bean) {
		// Same upsert on type, ccid and tid as the work table, applied to vote rows.
		List<CompainWorkVote> list = LitePal.where("type = ? and ccid = ? and tid = ?", bean.getType() + "", bean.getCcid() + "", bean.getTid()).find(CompainWorkVote.class);
		if (list != null && list.size() > 0) {
			bean.updateAll("type = ? and ccid = ? and tid = ?", bean.getType() + "", bean.getCcid() + "", bean.getTid());
		} else {
			bean.save();// 没有
		}
	}

	public static void deleteCompaignWorkVote(int ccid) {
		// As with works, the argument is compared to the type column.
		String[] args = { "type = ?", "" + ccid };
		LitePal.deleteAll(CompainWorkVote.class, args);
	}

	/*********************************** 一卡通银行卡绑定信息保存** *********************************/
	public static void saveBankCardList(List<BankCardBean> mdata) {
		if (mdata != null && mdata.size() > 0) {
			for (BankCardBean bean : mdata) {
				// Bank cards are keyed by BankName, so two list entries with the same name end up
				// in one row holding the later entry's fields.
				List<BankCardBean> list = LitePal.where("BankName=?", bean.getBankName()).find(BankCardBean.class);
				if (list != null && list.size() > 0) {
					bean.updateAll("BankName=?", bean.getBankName());
				} else {
					bean.save();// 没有保存
				}
			}
		}
	}

	public static List<BankCardBean> getBankCardList() {
		return LitePal.findAll(BankCardBean.class);
	}

	public static void saveorUpdateBankData(BankCardResultBean mdata) {
		// Rows are keyed by bankcard_no; a bean without a card number skips the lookup and is
		// saved as a new row on every call.
		if (mdata != null && !StringUtil.isEmpty(mdata.getBankcard_no())) {
			List<BankCardResultBean> list = LitePal.where("bankcard_no=?", mdata.getBankcard_no()).find(BankCardResultBean.class);
			if (list != null && list.size() > 0) {
				mdata.updateAll("bankcard_no=?", mdata.getBankcard_no());
			} else {
				mdata.save();// 没有保存
			}
		} else if (mdata != null) {
			mdata.save();// 没有保存
		}
	}

	public static void saveorUpdateBankDataByTabNumber(BankCardResultBean mdata) {
		// Keyed by TagNumber instead; when the tag is empty a new row is saved each time.
		if (mdata != null && !StringUtil.isEmpty(mdata.getTagNumber())) {
			List<BankCardResultBean> list = LitePal.where("TagNumber=?", mdata.getTagNumber()).find(BankCardResultBean.class);
			if (list != null && list.size() > 0) {
				mdata.updateAll("TagNumber=?", mdata.getTagNumber());
			} else {
				mdata.save();// 没有保存
			}
		} else {
			mdata.save();// 没有保存
		}
	}

	public static BankCardResultBean getBankBindData() {
		// Returns the first row LitePal returns from the whole table, or null when it is empty.
		List<BankCardResultBean> list = LitePal.findAll(BankCardResultBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	public static List<BankCardResultBean> getBankBindDataList() {
		return LitePal.findAll(BankCardResultBean.class);
	}

	public static BankCardResultBean getBankBindDataAcNo() {
		// Scans all rows and returns the first one whose propertys field is non-empty, or null if
		// none has it.
		List<BankCardResultBean> list = LitePal.findAll(BankCardResultBean.class);
		if (list != null && list.size() > 0) {
			for (BankCardResultBean bean : list) {
				if(!StringUtil.isEmpty(bean.getPropertys())){
					return bean;					
				}
			}
		}
		return null;
	}
	public static BankCardResultBean getBankBindDataVerifyStatus() {
		// Picks the first row whose verify_status equals 3, or null.
		List<BankCardResultBean> list = LitePal.where("verify_status=?","3").find(BankCardResultBean.class);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	public static void updateBankBindDataCard() {
		List<BankCardResultBean> list = LitePal.findAll(BankCardResultBean.class);
		// When at least one row exists, bankcard_no, bankcard_no_secret and TagNumber are blanked
		// on every row at once, since updateAll here has no condition; other columns are kept.
		if (list != null && list.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("bankcard_no", "");
			values.put("bankcard_no_secret", "");
			values.put("TagNumber", "");
			LitePal.updateAll(BankCardResultBean.class, values);
		}
	}
	public static void delteBankBindData() {
		LitePal.deleteAll(BankCardResultBean.class);
	}
	public static void updateBankBindDataStatus() {
		// Deletes the whole table, exactly like the method above.
		LitePal.deleteAll(BankCardResultBean.class);
	}
	/*********************************** 一卡通银行卡充值信息保存** *********************************/

	public static void saveBankOrderList(List<BillOrder> mdata) {
		if (mdata != null && mdata.size() > 0) {
			for (BillOrder bean : mdata) {
				// Orders are upserted on MerOrderNo.
				List<BillOrder> list = LitePal.where("MerOrderNo=?", bean.getMerOrderNo()).find(BillOrder.class);
				if (list != null && list.size() > 0) {
					bean.updateAll("MerOrderNo=?", bean.getMerOrderNo());
				} else {
					bean.save();// 没有保存
				}
			}
		}
	}

	public static List<BillOrder> getBankOrderList() {
		return LitePal.findAll(BillOrder.class);
	}

	public static void detelBanKOrder(String orderTyp) {
		// Removes every order whose OrderType equals the given text.
		LitePal.deleteAll(BillOrder.class, "OrderType=?", orderTyp);
	}

	public static boolean manageNetNotifyActivity(NotifyActivityBean curData, boolean isRead) {
		// Same flow as the homework method, keyed on naId: true after updating an existing row,
		// false for an empty id or a new insert.
		boolean isNew = false;
		String naId = curData.getNaId();
		if (TextUtils.isEmpty(naId)) {
			return isNew;
		}

		List<NotifyActivityBean> list = LitePal.where("naId=?", naId).find(NotifyActivityBean.class);
		if (list != null && list.size() > 0) {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.updateAll("naId=?", naId);
			isNew = true;
		} else {
			if (isRead) {
				curData.setIsread(1);
			} else {
				curData.setIsread(0);
			}
			curData.save();// 没有保存
		}
		return isNew;
	}
	
	public static void deleteNotifyActivity(String delType,String Id) {
		
		// Deletes rows matching both type and sid; any exception from the delete is printed and
		// swallowed, so callers never see a failure.
		try {
			LitePal.deleteAll(NotifyActivityBean.class, "type=? and sid=?", delType,Id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void savePan(PanBeanNew mPanBean) {
		// Drive entries are upserted on pan_id; a null bean or an empty pan_id does nothing.
		if (mPanBean != null && !StringUtil.isEmpty(mPanBean.getPan_id())) {
			List<PanBeanNew> list = LitePal.where("pan_id=?", mPanBean.getPan_id()).find(PanBeanNew.class);
			if (list != null && list.size() > 0) {
				mPanBean.updateAll("pan_id=?", mPanBean.getPan_id());
			} else {
				mPanBean.save();// 没有保存
			}
		}
	}

	public static void deleteDownloadPan(PanBeanNew fileBean) {
		if (fileBean != null && !StringUtil.isEmpty(fileBean.getPan_id())) {
			// Deletes only the first download row for this pan_id.
			List<PanDownloadBeanNew> list = LitePal.where("pan_id=?", fileBean.getPan_id()).find(PanDownloadBeanNew.class);
			if (list != null && list.size() > 0) {
				PanDownloadBeanNew fdb = list.get(0);
				fdb.delete();
			}
		}
	}

	public static PanBeanNew getPanById(String catUrl) {
		PanBeanNew bean = null;
		// The argument is compared to pan_id despite its name; returns the first match or null.
		List<PanBeanNew> list = LitePal.where("pan_id=?", catUrl).find(PanBeanNew.class);
		if (list != null && list.size() > 0) {
			bean = list.get(0);
		}
		return bean;
	}

	public static List<PanDownloadBeanNew> getDownloadPanBeanList() {
		// Highest id first, like the file download list.
		return LitePal.order("id desc").find(PanDownloadBeanNew.class);
	}

	public static void savedownloadPan(PanBeanNew downloadbean) {
		// PanDownloadBeanNew.setContent builds the row; a null result or an empty pan_id means
		// nothing is stored, otherwise it is upserted on pan_id.
		PanDownloadBeanNew bean = PanDownloadBeanNew.setContent(downloadbean);
		if (bean != null && !StringUtil.isEmpty(bean.getPan_id())) {
			List<PanDownloadBeanNew> list = LitePal.where("pan_id=?", bean.getPan_id()).find(PanDownloadBeanNew.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("pan_id=?", bean.getPan_id());
			} else {
				bean.save();// 没有保存
			}
		}
	}

	public static List<PanBeanNew> saveOrUpdatePan(List<PanBeanNew> mPanBeanList) {
		if (mPanBeanList != null && mPanBeanList.size() > 0) {
			// For each entry with a non-empty _id, pan_id is set from _id and the row is upserted
			// on it; entries without _id stay in the list untouched and are not stored.
			for (int i = 0; i < mPanBeanList.size(); i++) {
				PanBeanNew fileBean = mPanBeanList.get(i);
				if (fileBean != null && !StringUtil.isEmpty(fileBean._id)) {
					fileBean.setPan_id(fileBean._id);
					// Sets the same object back at its index, so the returned list is the input
					// list with pan_id filled in.
					mPanBeanList.set(i, fileBean);
					List<PanBeanNew> list = LitePal.where("pan_id=?", fileBean.getPan_id()).find(PanBeanNew.class);
					if (list != null && list.size() > 0) {
						fileBean.updateAll("pan_id=?", fileBean.getPan_id());
					} else {
						fileBean.save();// 没有保存
					}
				}
			}
		}
		return mPanBeanList;
	}

	public static List<PanBeanNew> getPanBeanNewListByDirId(String subject, String dirId) {
		// Filters on both subject and dir_id.
		return LitePal.where("subject=? and dir_id=?", subject, dirId).find(PanBeanNew.class);
	}

	public static void deletePan(String subject) {
		try {
			// Removes all entries for one subject; exceptions are printed and ignored.
			LitePal.deleteAll(PanBeanNew.class, "subject=?", subject);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static List<AblumBean> getAllAblumList() {
		return null;
	}

	public static List<AblumBean> getAblumList(String ablum_id) {
		return null;
	}

	public static List<VideoBean> getVideoList(String athuor_id) {
		return null;
	}

	public static List<VideoBean> getVideoList() {
		return null;
	}

	public static VideoBean getVideoById(String vid) {
		return null;
	}

	public static List<FileBean> getFileListCollect() {
		return null;
	}

	public static List<PhotoBean> getPhotoListCollect() {
		return null;
	}

	public static List<VideoBean> getVideoListCollect() {
		return null;
	}

	public static List<VideoDirBean> getVideoFilesListByOid(String oid) {
		return null;
	}

	public static List<VideoDirBean> getVideoFilesListById(String album_id) {
		return null;
	}

	public static FileBean getFileById(String file_id) {
		return null;
	}

	public static PhotoBean getPhotoById(String oid) {
		return null;
	}

	public static List<PhotoBean> getPhotoList(String album_id) {
		return null;
	}

	public static List<VideoDirBean> getAllVideoFilesList() {
		return null;
	}

	public static List<FileBean> getAllFileBeanList() {
		return null;
	}
/*********************上传数据库*********************/
	public static List<PanUploadBean> getPanUploadList() {
		// Only rows with upload_status 0, newest id first.
		return LitePal.where("upload_status=0").order("id desc").find(PanUploadBean.class);
	}
	public static List<PanUploadBean> getPanUploadListAll() {
		// Sorts by upload_status ascending, then by id descending within each status, so status 0
		// rows come first.
		return LitePal.order("upload_status asc, id desc").find(PanUploadBean.class);
	}
	
	public static List<PanUploadBean> getPanUploadUnSuccessList() {
		// Every row except those with upload_status 3, highest id first.
		return LitePal.where("upload_status!=3").order("id desc").find(PanUploadBean.class);
	}

	public static void updatePanUploadStatus(PanUploadBean upload) {
		// Writes the bean's fields into the rows whose upload_id matches, converted to text.
		upload.updateAll("upload_id=?",""+upload.getUpload_id());
	}

	public static void savePanUpload(Context context, String filePath, PanBeanNew bean) {
		// Builds a new upload row for a local file and saves it with status 0, so it is picked up
		// by the status-0 query above.
		PanUploadBean uploadBean = new PanUploadBean();
		uploadBean.setFilePath(filePath);
		File file = new File(filePath);
		// Title and length are filled only when the file exists; a missing path still produces a
		// row with just the path set.
		if (file.exists()) {
			uploadBean.setTitle(file.getName());
			uploadBean.setLength(file.length());
		}
		// upload_id is the current time in milliseconds, and later status updates and failure
		// marks select rows by this value.
		uploadBean.setUpload_id(System.currentTimeMillis());
		String mType = bean.getSubject();
		String mDir_id = bean.getPan_id();
		// The school id comes from shared preferences under the key "schoo_id", spelled as it
		// stands.
		uploadBean.setSch_id(SharePrefrenceUtil.instance(context).getString("schoo_id"));
		// The target bean's subject becomes the upload type and its pan_id becomes dir_id.
		uploadBean.setType(mType);
		uploadBean.setDir_id(mDir_id);
		uploadBean.setUpload_status(0);
		uploadBean.save();
		
	}
	
	public static void updatePanUploadFailed(){
		try {
			// Moves every row with upload_status 1 to status 2, one update per row keyed on
			// upload_id; exceptions are printed and ignored.
			List<PanUploadBean> list = LitePal.where("upload_status=1").order("id desc").find(PanUploadBean.class);
			if(list!=null&& list.size()>0){
				for (PanUploadBean bean : list) {
					bean.setUpload_status(2);
					bean.updateAll("upload_id=?",""+bean.getUpload_id());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void updatePanUploadFailed(PanUploadBean bean){
		if(bean!=null){
			// Sets status 2 on the given bean and writes it to the row with the same upload_id;
			// null does nothing.
			bean.setUpload_status(2);
			bean.updateAll("upload_id=?",""+bean.getUpload_id());
		}
	}

	public static void detlePanUpload(PanUploadBean bean) {
		if(bean!=null){
			// Deletes the row behind this bean; the null check makes a null argument a no-op, as
			// in the two helpers below.
			bean.delete();
		}
	}
	public static void detlePanDownload(PanDownloadBeanNew bean) {
		if(bean!=null){
			bean.delete();
		}
	}
	
	public static void detleFileDownload(FileDownloadBean bean) {
		if(bean!=null){
			bean.delete();
		}
	}
	public static void saveOrUpdateUniformActivity(List<UniformActivtyBean> beans){
		if(beans!=null&&beans.size()>0){
			for (int i = 0; i < beans.size(); i++) {
				// Each element goes through the single-bean upsert below, so null entries and
				// entries without a bill_id are skipped there.
				UniformActivtyBean bean =beans.get(i);
				saveOrUpdateUniformActivityBean(bean);
			}
		}
	}
	public static void saveOrUpdateUniformActivityBean(UniformActivtyBean bean){
		if (bean != null && !StringUtil.isEmpty(bean.getBill_id())) {
			// desc is copied into descs before the write, so the value is stored in the descs
			// field.
			bean.setDescs(bean.desc);
			List<UniformActivtyBean> list = LitePal.where("bill_id=?", bean.getBill_id()).find(UniformActivtyBean.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("bill_id=?", bean.getBill_id());
			} else {
				bean.save();// 没有保存
			}
		}
	}
	public static List<UniformActivtyBean> getUniformActivtyList() {
		return LitePal.findAll(UniformActivtyBean.class);
	}
	public static UniformActivtyBean getUniformActivtyById(String billId) {
		if(!StringUtil.isEmpty(billId)){
			// An empty billId returns null without querying; otherwise the first matching activity
			// or null.
			List<UniformActivtyBean> list = LitePal.where("bill_id=?", billId).find(UniformActivtyBean.class);
			if(list!=null&& list.size()>0){
				return list.get(0);
			}
		}
		return null;
	}
	public static void deleteUniformActivty() {
		LitePal.deleteAll(UniformActivtyBean.class);
	}
	public static void saveOrUpdateUniformGoods(List<UniformGoodsBean> beans,String oid){
		if(beans!=null&&beans.size()>0){
			for (int i = 0; i < beans.size(); i++) {
				UniformGoodsBean bean =beans.get(i);
				// Each bean is stamped with the given oid before the upsert, so every stored goods
				// row carries that oid.
				bean.setOid(oid);
				saveOrUpdateUniformGoodsBean(bean,oid);
			}
		}
	}
	public static UniformGoodsBean getUniformGoodsById(String productId) {
		if(!StringUtil.isEmpty(productId)){
			// Looks only at product_id, so with the same product under several oids it returns
			// whichever LitePal returns first.
			List<UniformGoodsBean> list = LitePal.where("product_id=?", productId).find(UniformGoodsBean.class);
			if(list!=null&& list.size()>0){
				return list.get(0);
			}
		}
		return null;
	}
	public static void saveOrUpdateUniformGoodsBean(UniformGoodsBean bean,String oid){
		try {
			// Goods rows are keyed by product_id together with oid, and desc is copied into descs
			// first; any exception is printed and swallowed.
			if (bean != null && !StringUtil.isEmpty(bean.getProduct_id())) {
				bean.setDescs(bean.desc);
				List<UniformGoodsBean> list = LitePal.where("product_id=? and oid=?", bean.getProduct_id(), oid).find(UniformGoodsBean.class);
				if (list != null && list.size() > 0) {
					bean.updateAll("product_id=? and oid=?", bean.getProduct_id(),oid);
				} else {
					bean.save();// 没有保存
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static List<UniformGoodsBean> getUniformGoodsList(String oid) {
		List<UniformGoodsBean> list=null;
		// Returns null, not an empty list, when oid is empty.
		if(!StringUtil.isEmpty(oid)){
			list = LitePal.where("oid=?", oid).find(UniformGoodsBean.class);
		}
		return list;
	}
	public static UniformGoodsBean getUniformGoodsList(String oid,String productId) {
		if(!StringUtil.isEmpty(oid)){
			// First goods row for this oid and product, or null when nothing matches or oid is
			// empty.
			List<UniformGoodsBean> list = LitePal.where("oid=? and product_id=?", oid,productId).find(UniformGoodsBean.class);
			if(list!=null&& list.size()>0){
				return list.get(0);
			}
		}
		return null;
	}
	public static void deleteUniformGoods(String oid) {
		if(!StringUtil.isEmpty(oid)){
			// An empty oid skips the delete; otherwise every goods row for that oid is removed.
			String args[] = {"oid=?",oid};
			LitePal.deleteAll(UniformGoodsBean.class, args);
		}
	}
	public static void deleteUniformGoodsByProductId(String oid,String productId) {
		if(!StringUtil.isEmpty(oid)){
			// Removes goods matching both oid and product_id; an empty oid does nothing.
			String args[] = {"oid=? and product_id=? ",oid,productId};
			LitePal.deleteAll(UniformGoodsBean.class, args);
		}
	}
	public static void saveOrUpdateUniformOrders(List<UniformOrderBean> beans){
		if(beans!=null&&beans.size()>0){
			for (int i = 0; i < beans.size(); i++) {
				UniformOrderBean bean =beans.get(i);
				if (bean != null && !StringUtil.isEmpty(bean.getOrder_id())) {
					// The activity object and the product list are stored as JSON strings in
					// activitys and products; getUniformOrderList turns them back into objects.
					if(bean.activity!=null){
						bean.setActivitys(new Gson().toJson(bean.activity));
					}
					if(bean.product!=null){
						bean.setProducts(new Gson().toJson(bean.product));
					}
					List<UniformOrderBean> list = LitePal.where("order_id=?", bean.getOrder_id()).find(UniformOrderBean.class);
					if (list != null && list.size() > 0) {
						// Orders are upserted on order_id.
						bean.updateAll("order_id=?", bean.getOrder_id());
					} else {
						bean.save();// 没有保存
					}
				}
			}
		}
	}
	public static void saveOrUpdateUniformOrder(UniformOrderBean bean){
		if (bean != null && !StringUtil.isEmpty(bean.getOrder_id())) {
			// The single-order version serializes only activity; products is not rebuilt from the
			// product list here.
			if(bean.activity!=null){
				bean.setActivitys(new Gson().toJson(bean.activity));
			}
			List<UniformOrderBean> list = LitePal.where("order_id=?", bean.getOrder_id()).find(UniformOrderBean.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("order_id=?", bean.getOrder_id());
			} else {
				bean.save();// 没有保存
			}
		}
	}
	public static List<UniformOrderBean> getUniformOrderList() {
		// Every stored order is read, and its JSON columns are parsed back into the activity and
		// product fields before return.
		List<UniformOrderBean> list1 = LitePal.findAll(UniformOrderBean.class);
		if(list1!=null&&list1.size()>0){
			List<UniformOrderBean> list2 =new ArrayList<>();
			for(UniformOrderBean bean : list1){
				if(!StringUtil.isEmpty(bean.getActivitys())){
					// A non-empty activitys string is parsed into an activity bean, which replaces
					// the field only when parsing gives a non-null result.
					UniformOrderActivtyBean actbean =new Gson().fromJson(bean.getActivitys(), UniformOrderActivtyBean.class);
					if(actbean!=null){
						bean.activity = actbean;
					}
				}
				if(!StringUtil.isEmpty(bean.getProducts())){
					// The TypeToken keeps the element type so Gson produces a List of
					// UniformProductBean rather than generic maps; an empty parsed list leaves
					// product as it was.
					List<UniformProductBean> products =new Gson().fromJson(bean.getProducts(),  new TypeToken<List<UniformProductBean>>() {}.getType());
					if(products!=null&&products.size()>0){
						bean.product = products;
					}
				}
				list2.add(bean);
			}
			return list2;
		}
		// Reached when the table is empty, so the caller gets LitePal's result as it stands.
		return list1;
	}
	public static void deleteUniformOrder() {
		LitePal.deleteAll(UniformOrderBean.class);
	}
	public static void deleteUniformOrderByOrderId(String orderId) {
		if(!StringUtil.isEmpty(orderId)){
			// An empty orderId skips the delete.
			String args[] = {"order_id=? ",orderId};
			LitePal.deleteAll(UniformOrderBean.class, args);
		}
	}
	public static void saveOrUpdateUniformShopCart(List<UniformShopCartBean> beans){
		if(beans!=null&&beans.size()>0){
			for (int i = 0; i < beans.size(); i++) {
				UniformShopCartBean bean =beans.get(i);
				// Each element is upserted on product_id, size and bill_id by the method below.
				saveOrUpdateUniformShopCartBean(bean);
			}
		}
	}
	public static void saveOrUpdateUniformShopCartBean(UniformShopCartBean bean){
		if (bean != null && !StringUtil.isEmpty(bean.getProduct_id())) {
			// The cart key here is product_id, size and bill_id; model_type and remark are not
			// part of it, unlike the add and update methods.
			List<UniformShopCartBean> list = LitePal.where("product_id=? and size=? and bill_id=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id()).find(UniformShopCartBean.class);
			if (list != null && list.size() > 0) {
				bean.updateAll("product_id=? and size=? and bill_id=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id());
			} else {
				bean.save();// 没有保存
			}
		}
	}
	public static void addUniformShopCart(UniformShopCartBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getProduct_id())) {
			// The add path uses a five-part key: product_id, size, bill_id, model_type as text,
			// and remark.
			List<UniformShopCartBean> list = LitePal.where("product_id=? and size=? and bill_id=? and model_type=? and remark=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id(),bean.getModel_type()+"",bean.getRemark()).find(UniformShopCartBean.class);
			if (list != null && list.size() > 0) {
				DebugUtils.error("添加至购物车:"+new Gson().toJson(list));
				// Quantities add up: a bean with num 2 joining a stored row with num 3 writes num
				// 5; only the first matching row's num is used.
				bean.setNum(bean.getNum()+(list.get(0).getNum()));
				bean.updateAll("product_id=? and size=? and bill_id=? and model_type=? and remark=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id(),bean.getModel_type()+"",bean.getRemark());
			} else {
				bean.save();// 没有保存
			}
		}
	}
	public static List<UniformShopCartBean> getUniformShopCartList() {
		return LitePal.findAll(UniformShopCartBean.class);
	}
	public static void deleteUniformShopCart() {
		LitePal.deleteAll(UniformShopCartBean.class);
	}
	public static void deleteUniformShopCart(String bill_id) {
		String args[] = {"bill_id=?",bill_id};
		LitePal.deleteAll(UniformShopCartBean.class,args);
	}
	public static void deleteUniformShopCartByProductId(UniformShopCartBean bean) {
		// Deletes cart rows matching all five key columns of the given bean.
		String args[] = {"product_id=? and size=? and bill_id=? and model_type=? and remark=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id(),bean.getModel_type()+"",bean.getRemark()};
		LitePal.deleteAll(UniformShopCartBean.class,args);
	}
	public static void updateUniformShopCart(UniformShopCartBean bean) {
		if (bean != null && !StringUtil.isEmpty(bean.getProduct_id())) {
			// The query's result has no effect, and the update below runs whether or not a row
			// exists, so a missing row simply leaves the table unchanged.
			List<UniformShopCartBean> list = LitePal.where("product_id=? and size=? and bill_id=? and model_type=? and remark=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id(),bean.getModel_type()+"",bean.getRemark()).find(UniformShopCartBean.class);
			if (list != null && list.size() > 0) {
			}
			DebugUtils.error("更新购物车2:"+new Gson().toJson(bean));
			// Overwrites the row with the bean's fields, including its num as given, with no
			// adding.
			bean.updateAll("product_id=? and size=? and bill_id=? and model_type=? and remark=?", bean.getProduct_id(),bean.getSize(),bean.getBill_id(),bean.getModel_type()+"",bean.getRemark());
		}
	}
	public static void updateUniformShopCartList(List<UniformShopCartBean> list) {
		if(list!=null&&list.size()>0){
			for(UniformShopCartBean curBean : list){
				// Each entry is updated in turn through the same five-part key.
				updateUniformShopCart(curBean);
			}
		}
	}

	public static boolean isExistsGroupList() {
		List<Mygroup> list = LitePal.findAll(Mygroup.class);
		// True when the Mygroup table holds at least one row.
		return list!=null&&list.size()>0;
	}

	public static void deleteAllOneCardTrade() {
		LitePal.deleteAll(OneCardTradeBean.class);
		
	}

	public static void saveOneCardTradeData(List<OneCardTradeBean> mDoorData) {
		if(mDoorData!=null&&mDoorData.size()>0){
			// Each non-null bean is saved as a new row with no lookup, so saving the same list
			// twice stores every record twice; deleteAllOneCardTrade clears the table.
			if(mDoorData!=null&&mDoorData.size()>0){
				for (int i = 0; i < mDoorData.size(); i++) {
					OneCardTradeBean bean = mDoorData.get(i);
					if(bean!=null){
						bean.save();
					}
				}
			}
		}
		
	}

	public static List<OneCardTradeBean> getTradeListFromDataBase() {
		// Returns every stored trade row in the order LitePal yields them.
		return LitePal.findAll(OneCardTradeBean.class);
	}

	public static void deleteAllOneCardDoor() {
		LitePal.deleteAll(OneCardDoorBean.class);
		
	}

	public static List<OneCardWaterBean> getWaterListFromDataBase() {
		return LitePal.findAll(OneCardWaterBean.class);
	}

	public static void deleteAllOneCardWater() {
		LitePal.deleteAll(OneCardWaterBean.class);
		
	}

	public static void saveOneCardWaterData(List<OneCardWaterBean> mDoorData) {
		if(mDoorData!=null&&mDoorData.size()>0){
			// Inserts each non-null water record without a key check, like the trade list.
			if(mDoorData!=null&&mDoorData.size()>0){
				for (int i = 0; i < mDoorData.size(); i++) {
					OneCardWaterBean bean = mDoorData.get(i);
					if(bean!=null){
						bean.save();
					}
				}
			}
		}
		
	}

	public static List<OneCardPowerBean> getPowerListFromDataBase() {
		return LitePal.findAll(OneCardPowerBean.class);
	}

	public static void deleteAllOneCardPower() {
		LitePal.deleteAll(OneCardPowerBean.class);
		
	}

	public static void saveOneCardPowerData(List<OneCardPowerBean> mPowerdata) {
		if(mPowerdata!=null&&mPowerdata.size()>0){
			// Inserts each non-null power record without a key check.
			if(mPowerdata!=null&&mPowerdata.size()>0){
				for (int i = 0; i < mPowerdata.size(); i++) {
					OneCardPowerBean bean = mPowerdata.get(i);
					if(bean!=null){
						bean.save();
					}
				}
			}
		}
		
	}

	public static void saveOneCardDoorData(List<OneCardDoorBean> mDoorData) {
		if(mDoorData!=null&&mDoorData.size()>0){
			if(mDoorData!=null&&mDoorData.size()>0){
				// Inserts each non-null door record without a key check.
				for (int i = 0; i < mDoorData.size(); i++) {
					OneCardDoorBean bean = mDoorData.get(i);
					if(bean!=null){
						bean.save();
					}
				}
			}
		}
	}

	public static List<OneCardDoorBean> getDoorListFromDataBase() {
		return LitePal.findAll(OneCardDoorBean.class);
	}

	public static void savePraiseListData(List<PraiseBean> mdata) {
		if (mdata != null && mdata.size() > 0) {
			for (int i = 0; i < mdata.size(); i++) {
				PraiseBean bean = mdata.get(i);
				// Unlike the one-card lists, praise rows are upserted on praise_id, so repeats
				// overwrite rather than duplicate; entries without an id are skipped.
				if (bean != null && !StringUtil.isEmpty(bean.getPraise_id())) {
					List<PraiseBean> list = LitePal.where("praise_id=?", bean.getPraise_id()).find(PraiseBean.class);
					if (list != null && list.size() > 0) {
						bean.updateAll("praise_id=?", bean.getPraise_id());
					} else {
						bean.save();// 没有保存
					}
				}
			}
		}
	}

	public static List<PraiseBean> getPriaseListFromDataBase() {
		// Returns every praise row in the order LitePal yields them.
		return LitePal.findAll(PraiseBean.class);
	}

}
