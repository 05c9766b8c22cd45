/*
 * Turns JSON response text into model objects: status timelines with their authors, pictures and
 * retweeted statuses, comment lists, single user profiles, comment and repost counts, mention
 * suggestions and unread-reminder counts. Every method is static and takes the raw JSON string.
 * None of them throws a JSON error to the caller: each catches it, prints the stack trace, and
 * returns what it had built, an empty list or null. The status and comment parsers call fixTime so
 * that dates reach the models as display text. The same seventeen user fields are read in every
 * place a user object appears, so a change to UserInfo must be made in each copy.
 */
package com.weldalin.util;

import com.weldalin.main.MApplication;
import com.weldalin.model.AtUserInfo;
import com.weldalin.model.CommentInfo;
import com.weldalin.model.PictureInfo;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.model.RemindInfo;
import com.weldalin.model.ReplyCommentInfo;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state: all members are static, and the four list fields keep the last result of
 * their parser.
 */
public class JSONParser {

	/**
	 * Holds the last list returned by parseWeiboJSON. Each call assigns a new list before parsing,
	 * so a list a caller already holds is not changed by later calls.
	 */
	static ArrayList<WeiboInfo> weibo_result = new ArrayList<WeiboInfo>();
	/**
	 * Holds the last list returned by parseCommentJSON. Each call assigns a fresh list, as with
	 * weibo_result.
	 */
	static ArrayList<CommentInfo> comment_result = new ArrayList<CommentInfo>();
	/**
	 * Holds the last list returned by parseRecCommentJSON. Each call assigns a fresh list.
	 */
	static ArrayList<RecCommentInfo> rec_comment_result = new ArrayList<RecCommentInfo>();
	/**
	 * Unlike the other result fields, this list object is reused. parseCountJSON clears and
	 * refills it, so every caller gets the same list object and sees its contents change on the
	 * next call.
	 */
	static ArrayList<String> count_result = new ArrayList<String>();

	/**
	 * Builds one WeiboInfo per entry of the "statuses" array, in array order, leaving out filtered
	 * ones. Each status is parsed inside its own try. A status that lacks any required field makes
	 * getString, getInt or getBoolean throw, and that status is skipped while the rest still
	 * parse. Invalid JSON, or a missing "statuses" key, leaves the fresh empty list.
	 */
	public static ArrayList<WeiboInfo> parseWeiboJSON(String json) {
		weibo_result = new ArrayList<WeiboInfo>();
		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray statJA = jsonObj.getJSONArray("statuses");
			
			// The filter switch is read once per call from shared preferences and defaults to
			// false. The ad and promotion checks below therefore run only when it is on.
			boolean isFilter = SharedPreferencesTool.get(MApplication.getInstance(), "is_filter", false);
			
			for (int i = 0; i < statJA.length(); i++) {
				try {
					JSONObject statJO = statJA.getJSONObject(i);
					
					// These getString calls make id, mid, idstr, created_at and text required. A
					// missing one throws, and the catch at the end of the loop body skips the
					// whole status.
					String id = statJO.getString("id");
					String mid = statJO.getString("mid");
					String idstr = statJO.getString("idstr");
					String tmp_date = statJO.getString("created_at");
					// The display string goes to the model. The raw tmp_date is kept because
					// isPromotion compares raw API timestamps with those of the neighbours.
					String created_at = fixTime(tmp_date);
					String text = statJO.getString("text");
					
					
					if(isFilter){
						if(AdFilter.isAdvertisement(text))
							continue;
						else if(i == 2 && statJA.length() > 3){
							String front = statJA.getJSONObject(i-1).getString("created_at");
							String back = statJA.getJSONObject(i+1).getString("created_at");
							if(AdFilter.isPromotion(tmp_date, front, back))
								continue;
						}
					}
					
					
					// optJSONArray returns null for a missing key instead of throwing, so a status
					// with no "pic_urls" is still parsed.
					JSONArray pic_urls = statJO.optJSONArray("pic_urls");
					ArrayList<PictureInfo> pictures = null;
					// A status without pictures, or without pic_urls, gets null, not an empty list,
					// so consumers must null-check the pictures.
					if(pic_urls == null || pic_urls.length() == 0){
						;
					}
					else{
						pictures = new ArrayList<PictureInfo>();
						for(int j = 0; j < pic_urls.length(); ++j){
							JSONObject pic_obj = pic_urls.optJSONObject(j);
							String thumbnail = pic_obj.getString("thumbnail_pic");
							// The medium and large URLs are derived by textual replacement of
							// every "thumbnail" in the thumbnail URL. For example,
							// ".../thumbnail/a.jpg" gives ".../bmiddle/a.jpg" and
							// ".../large/a.jpg". A URL without that word yields three identical
							// URLs.
							String bmiddle = thumbnail.replace("thumbnail", "bmiddle");
							String large = thumbnail.replace("thumbnail", "large");
							PictureInfo pic_info = new PictureInfo(thumbnail, bmiddle, large);
							pictures.add(pic_info);
						}
					}
					
					
					// The top-level counts are required strings: a missing count drops the status.
					// The retweet counts below are not required.
					String reposts_count = statJO.getString("reposts_count");
					String comments_count = statJO.getString("comments_count");
					// Keeps the link text of the source markup. For example, <a href="x">Web</a>
					// gives "Web</a>", and then "Web" once cut at the next "<". A source with no
					// markup is kept as it is, and an empty one stays empty.
					String tmp = statJO.getString("source").substring(statJO.getString("source").indexOf(">") + 1);
					String source = tmp.split("<")[0];
					
					// A missing "user" makes get throw JSONException, which skips this status. All
					// seventeen user fields read next are required in the same way.
					JSONObject userJO = (JSONObject) statJO.get("user");
					int user_id = userJO.getInt("id");
					String user_idstr = userJO.getString("idstr");
					String user_screen_name = userJO.getString("screen_name");
					int user_province = userJO.getInt("province");
					int user_city = userJO.getInt("city");
					String user_location = userJO.getString("location");
					String user_description = userJO.getString("description");
					String user_profile_url = userJO.getString("profile_url");
					String user_profile_image_url = userJO.getString("profile_image_url");
					String user_gender = userJO.getString("gender");
					int user_followers_count = userJO.getInt("followers_count");
					int user_friends_count = userJO.getInt("friends_count");
					int user_statuses_count = userJO.getInt("statuses_count");
					boolean user_verified = userJO.getBoolean("verified");
					String user_verified_reason = userJO.getString("verified_reason");
					String user_avatar_large = userJO.getString("avatar_large");
					boolean user_follow_me = userJO.getBoolean("follow_me");
					
					// The arguments follow the UserInfo constructor's parameter order. Every
					// parser in this class passes them in this same order.
					UserInfo userInfo = new UserInfo(user_id, user_idstr, user_screen_name, user_province, user_city, user_location, user_description, user_profile_url,
							user_profile_image_url, user_gender, user_followers_count, user_friends_count, user_statuses_count, user_verified, user_verified_reason,
							user_avatar_large, user_follow_me);

					// opt returns null when there is no retweet, so re_weiboInfo stays null for
					// plain statuses.
					JSONObject re_statJO = (JSONObject) statJO.opt("retweeted_status");
					WeiboInfo re_weiboInfo = null;
					if (re_statJO != null) {
						// optString returns "" for a missing key, so the equals test needs no null
						// check. A deleted retweet keeps only its text, through the two-argument
						// WeiboInfo constructor, and none of its other fields are read.
						String is_deleted = re_statJO.optString("deleted");
						if (is_deleted.equals("1")) {
							String re_text = re_statJO.getString("text");
							re_weiboInfo = new WeiboInfo(re_text, null);
						} else {
							String re_id = re_statJO.getString("id");
							String re_mid = re_statJO.getString("mid");
							String re_idstr = re_statJO.getString("idstr");
							String re_created_at = fixTime(re_statJO.getString("created_at"));
							String re_text = re_statJO.getString("text");
							
							// A retweeted advertisement drops the whole status, filter setting or not
							if(AdFilter.isAdvertisement(re_text))
								continue;
							
							JSONArray re_pic_urls = re_statJO.optJSONArray("pic_urls");
							ArrayList<PictureInfo> re_pictures = null;
							if(re_pic_urls == null || re_pic_urls.length() == 0){
								;
							} else {
								re_pictures = new ArrayList<PictureInfo>();
								for(int j = 0; j < re_pic_urls.length(); ++j){
									JSONObject re_pic_obj = re_pic_urls.optJSONObject(j);
									String thumbnail = re_pic_obj.getString("thumbnail_pic");
									String bmiddle = thumbnail.replace("thumbnail", "bmiddle");
									String large = thumbnail.replace("thumbnail", "large");
									PictureInfo pic_info = new PictureInfo(thumbnail, bmiddle, large);
									re_pictures.add(pic_info);
								}
							}
							
							// Unlike the top-level counts, missing retweet counts default to "0"
							// and do not cost the status.
							String re_reposts_count = re_statJO.optString("reposts_count", "0");
							String re_comments_count = re_statJO.optString("comments_count", "0");
							String re_tmp = re_statJO.getString("source").substring(re_statJO.getString("source").indexOf(">") + 1);
							String re_source = re_tmp.split("<")[0];
							
							JSONObject re_userJO = (JSONObject) re_statJO.get("user");
							int re_user_id = re_userJO.getInt("id");
							String re_user_idstr = re_userJO.getString("idstr");
							String re_user_screen_name = re_userJO.getString("screen_name");
							int re_user_province = re_userJO.getInt("province");
							int re_user_city = re_userJO.getInt("city");
							String re_user_location = re_userJO.getString("location");
							String re_user_description = re_userJO.getString("description");
							String re_user_profile_url = re_userJO.getString("profile_url");
							String re_user_profile_image_url = re_userJO.getString("profile_image_url");
							String re_user_gender = re_userJO.getString("gender");
							int re_user_followers_count = re_userJO.getInt("followers_count");
							int re_user_friends_count = re_userJO.getInt("friends_count");
							int re_user_statuses_count = re_userJO.getInt("statuses_count");
							boolean re_user_verified = re_userJO.getBoolean("verified");
							String re_user_verified_reason = re_userJO.getString("verified_reason");
							String re_user_avatar_large = re_userJO.getString("avatar_large");
							boolean re_user_follow_me = re_userJO.getBoolean("follow_me");
							
							UserInfo re_userInfo = new UserInfo(re_user_id, re_user_idstr, re_user_screen_name, re_user_province, re_user_city, re_user_location, re_user_description,
									re_user_profile_url, re_user_profile_image_url, re_user_gender, re_user_followers_count, re_user_friends_count, re_user_statuses_count,
									re_user_verified, re_user_verified_reason, re_user_avatar_large, re_user_follow_me);
							// The retweet's own retweet is passed as null, so only one level of
							// retweet is kept.
							re_weiboInfo = new WeiboInfo(re_idstr, re_mid, re_user_idstr, re_created_at, re_text, re_pictures, re_reposts_count, re_comments_count, re_source,
									re_userInfo, null);
						}
					}

					// Only a status that passed the filters and every required read gets here. Its
					// retweet, or null, is the last argument.
					WeiboInfo weiboInfo = new WeiboInfo(idstr, mid, user_idstr, created_at, text, pictures, reposts_count, comments_count, source, userInfo, re_weiboInfo);
					weibo_result.add(weiboInfo);
				} catch (JSONException e) {
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return weibo_result;
	}

	/**
	 * Builds one CommentInfo per entry of the "comments" array, each paired with the status it was
	 * made on. A single try wraps the whole loop, so the first comment with a missing field ends
	 * parsing. The comments already added are returned, and later ones are lost. The commented
	 * status is parsed in full with pictures and author, but without a nested retweet.
	 */
	public static ArrayList<CommentInfo> parseCommentJSON(String json) {
		try {
			// The reset is the first statement in the try. A parse failure on the very first line
			// therefore still returns a new empty list, not the previous call's result.
			comment_result = new ArrayList<CommentInfo>();
			
			JSONObject jsonObject = new JSONObject(json);
			JSONArray commArray = jsonObject.getJSONArray("comments");
			for (int i = 0; i < commArray.length(); i++) {
				JSONObject commJO = commArray.getJSONObject(i);
				String created_at = fixTime(commJO.getString("created_at"));
				String id = commJO.getString("id");
				String text = commJO.getString("text");
				// Here the comment's source is kept as the raw string. The status source further
				// down is cut to its link text.
				String source = commJO.getString("source");
				String mid = commJO.getString("mid");
				String idstr = commJO.getString("idstr");
				
				JSONObject userJO = commJO.getJSONObject("user");
				int user_id = userJO.getInt("id");
				String user_idstr = userJO.getString("idstr");
				String user_screen_name = userJO.getString("screen_name");
				int user_province = userJO.getInt("province");
				int user_city = userJO.getInt("city");
				String user_location = userJO.getString("location");
				String user_description = userJO.getString("description");
				String user_profile_url = userJO.getString("profile_url");
				String user_profile_image_url = userJO.getString("profile_image_url");
				String user_gender = userJO.getString("gender");
				int user_followers_count = userJO.getInt("followers_count");
				int user_friends_count = userJO.getInt("friends_count");
				int user_statuses_count = userJO.getInt("statuses_count");
				boolean user_verified = userJO.getBoolean("verified");
				String user_verified_reason = userJO.getString("verified_reason");
				String user_avatar_large = userJO.getString("avatar_large");
				boolean user_follow_me = userJO.getBoolean("follow_me");
				UserInfo userInfo = new UserInfo(user_id, user_idstr, user_screen_name, user_province, user_city, user_location, user_description, user_profile_url, user_profile_image_url, user_gender, user_followers_count, user_friends_count, user_statuses_count, user_verified, user_verified_reason, user_avatar_large, user_follow_me);
				
				// getJSONObject makes "status" required: a comment without it throws and ends the
				// loop.
				JSONObject statJO = commJO.getJSONObject("status");
				String re_id = statJO.getString("id");
				String re_mid = statJO.getString("mid");
				String re_idstr = statJO.getString("idstr");
				String re_created_at = fixTime(statJO.getString("created_at"));
				String re_text = statJO.getString("text");
				
				JSONArray re_pic_urls = statJO.optJSONArray("pic_urls");
				ArrayList<PictureInfo> re_pictures = null;
				if(re_pic_urls == null || re_pic_urls.length() == 0){
					;
				} else {
					re_pictures = new ArrayList<PictureInfo>();
					for(int j = 0; j < re_pic_urls.length(); ++j){
						JSONObject re_pic_obj = re_pic_urls.optJSONObject(j);
						String thumbnail = re_pic_obj.getString("thumbnail_pic");
						String bmiddle = thumbnail.replace("thumbnail", "bmiddle");
						String large = thumbnail.replace("thumbnail", "large");
						PictureInfo pic_info = new PictureInfo(thumbnail, bmiddle, large);
						re_pictures.add(pic_info);
					}
				}
				
				// In this parser the status counts are required, so a missing one ends the loop.
				String re_reposts_count = statJO.getString("reposts_count");
				String re_comments_count = statJO.getString("comments_count");
				String re_tmp = statJO.getString("source").substring(statJO.getString("source").indexOf(">") + 1);
				String re_source = re_tmp.split("<")[0];

				JSONObject re_userJO = (JSONObject) statJO.get("user");
				int re_user_id = re_userJO.getInt("id");
				String re_user_idstr = re_userJO.getString("idstr");
				String re_user_screen_name = re_userJO.getString("screen_name");
				int re_user_province = re_userJO.getInt("province");
				int re_user_city = re_userJO.getInt("city");
				String re_user_location = re_userJO.getString("location");
				String re_user_description = re_userJO.getString("description");
				String re_user_profile_url = re_userJO.getString("profile_url");
				String re_user_profile_image_url = re_userJO.getString("profile_image_url");
				String re_user_gender = re_userJO.getString("gender");
				int re_user_followers_count = re_userJO.getInt("followers_count");
				int re_user_friends_count = re_userJO.getInt("friends_count");
				int re_user_statuses_count = re_userJO.getInt("statuses_count");
				boolean re_user_verified = re_userJO.getBoolean("verified");
				String re_user_verified_reason = re_userJO.getString("verified_reason");
				String re_user_avatar_large = re_userJO.getString("avatar_large");
				boolean re_user_follow_me = re_userJO.getBoolean("follow_me");
				UserInfo re_userInfo = new UserInfo(re_user_id, re_user_idstr, re_user_screen_name, re_user_province, re_user_city, re_user_location, re_user_description,
						re_user_profile_url, re_user_profile_image_url, re_user_gender, re_user_followers_count, re_user_friends_count, re_user_statuses_count,
						re_user_verified, re_user_verified_reason, re_user_avatar_large, re_user_follow_me);
				// The commented status is stored with a null retweet.
				WeiboInfo re_weiboInfo = new WeiboInfo(re_idstr, re_mid, re_user_idstr, re_created_at, re_text, re_pictures, re_reposts_count, re_comments_count, re_source,
						re_userInfo, null);
				
				// The comment's status is passed in as its WeiboInfo, and the final argument is
				// null.
				CommentInfo commentInfo =  new CommentInfo(created_at, idstr, text, source, userInfo, mid, idstr, re_weiboInfo, null);
				comment_result.add(commentInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return comment_result;
	}

	
	/**
	 * Builds one RecCommentInfo per entry of the "comments" array. As in parseCommentJSON, a
	 * single try wraps the loop, so the first bad entry ends parsing and the earlier ones are
	 * returned. This parser goes further: it keeps a retweet nested inside the commented status,
	 * and the comment being replied to. The comment's own source is cut to its link text.
	 */
	public static ArrayList<RecCommentInfo> parseRecCommentJSON(String json) {
		try {
			rec_comment_result = new ArrayList<RecCommentInfo>();

			JSONObject jso = new JSONObject(json);
			JSONArray commArray = jso.getJSONArray("comments");
			for (int i = 0; i < commArray.length(); i++) {
				JSONObject commJO = commArray.getJSONObject(i);
				String created_at = fixTime(commJO.getString("created_at"));
				String id = commJO.getString("id");
				String text = commJO.getString("text");
				// The source is cut the same way as status sources: the text after the first ">"
				// up to the next "<".
				String tmp = commJO.getString("source").substring(commJO.getString("source").indexOf(">") + 1);
				String source = tmp.split("<")[0];
				String mid = commJO.getString("mid");
				String idstr = commJO.getString("idstr");
				
				JSONObject userJO = commJO.getJSONObject("user");
				int user_id = userJO.getInt("id");
				String user_idstr = userJO.getString("idstr");
				String user_screen_name = userJO.getString("screen_name");
				int user_province = userJO.getInt("province");
				int user_city = userJO.getInt("city");
				String user_location = userJO.getString("location");
				String user_description = userJO.getString("description");
				String user_profile_url = userJO.getString("profile_url");
				String user_profile_image_url = userJO.getString("profile_image_url");
				String user_gender = userJO.getString("gender");
				int user_followers_count = userJO.getInt("followers_count");
				int user_friends_count = userJO.getInt("friends_count");
				int user_statuses_count = userJO.getInt("statuses_count");
				boolean user_verified = userJO.getBoolean("verified");
				String user_verified_reason = userJO.getString("verified_reason");
				String user_avatar_large = userJO.getString("avatar_large");
				boolean user_follow_me = userJO.getBoolean("follow_me");
				UserInfo userInfo = new UserInfo(user_id, user_idstr, user_screen_name, user_province, user_city, user_location, user_description, user_profile_url, user_profile_image_url, user_gender, user_followers_count, user_friends_count, user_statuses_count, user_verified, user_verified_reason, user_avatar_large, user_follow_me);
				
				JSONObject statJO = commJO.getJSONObject("status");
				String re_id = statJO.getString("id");
				String re_mid = statJO.getString("mid");
				String re_idstr = statJO.getString("idstr");
				String re_created_at = fixTime(statJO.getString("created_at"));
				String re_text = statJO.getString("text");
				
				JSONArray re_pic_urls = statJO.optJSONArray("pic_urls");
				ArrayList<PictureInfo> re_pictures = null;
				if(re_pic_urls == null || re_pic_urls.length() == 0){
					;
				} else {
					re_pictures = new ArrayList<PictureInfo>();
					for(int j = 0; j < re_pic_urls.length(); ++j){
						JSONObject re_pic_obj = re_pic_urls.optJSONObject(j);
						String thumbnail = re_pic_obj.getString("thumbnail_pic");
						String bmiddle = thumbnail.replace("thumbnail", "bmiddle");
						String large = thumbnail.replace("thumbnail", "large");
						PictureInfo pic_info = new PictureInfo(thumbnail, bmiddle, large);
						re_pictures.add(pic_info);
					}
				}
				
				String re_reposts_count = statJO.getString("reposts_count");
				String re_comments_count = statJO.getString("comments_count");
				String re_tmp = statJO.getString("source").substring(statJO.getString("source").indexOf(">") + 1);
				String re_source = re_tmp.split("<")[0];

				JSONObject re_userJO = (JSONObject) statJO.get("user");
				int re_user_id = re_userJO.getInt("id");
				String re_user_idstr = re_userJO.getString("idstr");
				String re_user_screen_name = re_userJO.getString("screen_name");
				int re_user_province = re_userJO.getInt("province");
				int re_user_city = re_userJO.getInt("city");
				String re_user_location = re_userJO.getString("location");
				String re_user_description = re_userJO.getString("description");
				String re_user_profile_url = re_userJO.getString("profile_url");
				String re_user_profile_image_url = re_userJO.getString("profile_image_url");
				String re_user_gender = re_userJO.getString("gender");
				int re_user_followers_count = re_userJO.getInt("followers_count");
				int re_user_friends_count = re_userJO.getInt("friends_count");
				int re_user_statuses_count = re_userJO.getInt("statuses_count");
				boolean re_user_verified = re_userJO.getBoolean("verified");
				String re_user_verified_reason = re_userJO.getString("verified_reason");
				String re_user_avatar_large = re_userJO.getString("avatar_large");
				boolean re_user_follow_me = re_userJO.getBoolean("follow_me");
				UserInfo re_userInfo = new UserInfo(re_user_id, re_user_idstr, re_user_screen_name, re_user_province, re_user_city, re_user_location, re_user_description,
						re_user_profile_url, re_user_profile_image_url, re_user_gender, re_user_followers_count, re_user_friends_count, re_user_statuses_count,
						re_user_verified, re_user_verified_reason, re_user_avatar_large, re_user_follow_me);
				
				
				// A second level of status is read here: the retweet inside the commented status.
				// When it is absent, opt returns null and the commented status gets a null
				// retweet.
				JSONObject re_re_statJO = (JSONObject) statJO.opt("retweeted_status");
				WeiboInfo re_re_weiboInfo = null;
				
				if (re_re_statJO != null) {
					String re_re_id = re_re_statJO.getString("id");
					String re_re_mid = re_re_statJO.getString("mid");
					String re_re_idstr = re_re_statJO.getString("idstr");
					String re_re_created_at = re_re_statJO.getString("created_at");
					String re_re_text = re_re_statJO.getString("text");
					
					JSONArray re_re_pic_urls = re_re_statJO.optJSONArray("pic_urls");
					ArrayList<PictureInfo> re_re_pictures = null;
					if(re_re_pic_urls == null || re_re_pic_urls.length() == 0){
						;
					} else {
						re_re_pictures = new ArrayList<PictureInfo>();
						for(int j = 0; j < re_re_pic_urls.length(); ++j){
							JSONObject re_re_pic_obj = re_re_pic_urls.optJSONObject(j);
							String thumbnail = re_re_pic_obj.getString("thumbnail_pic");
							String bmiddle = thumbnail.replace("thumbnail", "bmiddle");
							String large = thumbnail.replace("thumbnail", "large");
							PictureInfo pic_info = new PictureInfo(thumbnail, bmiddle, large);
							re_re_pictures.add(pic_info);
						}
					}
					
					// Here the retweet counts are required, unlike in parseWeiboJSON, where they
					// default to "0". A missing count ends the whole loop.
					String re_re_reposts_count = re_re_statJO.getString("reposts_count");
					String re_re_comments_count = re_re_statJO.getString("comments_count");
					String re_re_tmp = re_re_statJO.getString("source").substring(re_re_statJO.getString("source").indexOf(">") + 1);
					String re_re_source = re_re_tmp.split("<")[0];

					JSONObject re_re_userJO = (JSONObject) re_re_statJO.get("user");
					int re_re_user_id = re_re_userJO.getInt("id");
					String re_re_user_idstr = re_re_userJO.getString("idstr");
					String re_re_user_screen_name = re_re_userJO.getString("screen_name");
					int re_re_user_province = re_re_userJO.getInt("province");
					int re_re_user_city = re_re_userJO.getInt("city");
					String re_re_user_location = re_re_userJO.getString("location");
					String re_re_user_description = re_re_userJO.getString("description");
					String re_re_user_profile_url = re_re_userJO.getString("profile_url");
					String re_re_user_profile_image_url = re_re_userJO.getString("profile_image_url");
					String re_re_user_gender = re_re_userJO.getString("gender");
					int re_re_user_followers_count = re_re_userJO.getInt("followers_count");
					int re_re_user_friends_count = re_re_userJO.getInt("friends_count");
					int re_re_user_statuses_count = re_re_userJO.getInt("statuses_count");
					boolean re_re_user_verified = re_re_userJO.getBoolean("verified");
					String re_re_user_verified_reason = re_re_userJO.getString("verified_reason");
					String re_re_user_avatar_large = re_re_userJO.getString("avatar_large");
					boolean re_re_user_follow_me = re_re_userJO.getBoolean("follow_me");
					UserInfo re_re_userInfo = new UserInfo(re_re_user_id, re_re_user_idstr, re_re_user_screen_name, re_re_user_province, re_re_user_city, re_re_user_location, re_re_user_description,
							re_re_user_profile_url, re_re_user_profile_image_url, re_re_user_gender, re_re_user_followers_count, re_re_user_friends_count, re_re_user_statuses_count,
							re_re_user_verified, re_re_user_verified_reason, re_re_user_avatar_large, re_re_user_follow_me);
					// The innermost status gets a null retweet, so the chain is at most comment,
					// then status, then retweeted status.
					re_re_weiboInfo = new WeiboInfo(re_re_idstr, re_re_mid, re_re_user_idstr, re_re_created_at, re_re_text, re_re_pictures, re_re_reposts_count,
							re_re_comments_count, re_re_source, re_re_userInfo, null);
				}
				WeiboInfo re_weiboInfo = new WeiboInfo(re_idstr, re_mid, re_user_idstr, re_created_at, re_text, re_pictures, re_reposts_count, re_comments_count, re_source,
						re_userInfo, re_re_weiboInfo);
			
				// reply_comment is optional: optJSONObject returns null when it is absent, and
				// reply_comm stays null. Once it is present, all of its fields and its user are
				// required.
				JSONObject re_commJO = commJO.optJSONObject("reply_comment");
				ReplyCommentInfo reply_comm = null;
				if (re_commJO != null) {
					String comm_created_at = re_commJO.getString("created_at");
					String comm_id = re_commJO.getString("id");
					String comm_text = re_commJO.getString("text");
					String comm_source = re_commJO.getString("source");
					String comm_mid = re_commJO.getString("mid");
					String comm_idstr = re_commJO.getString("idstr");

					JSONObject comm_userJO = re_commJO.getJSONObject("user");
					int comm_user_id = comm_userJO.getInt("id");
					String comm_user_idstr = comm_userJO.getString("idstr");
					String comm_user_screen_name = comm_userJO.getString("screen_name");
					int comm_user_province = comm_userJO.getInt("province");
					int comm_user_city = comm_userJO.getInt("city");
					String comm_user_location = comm_userJO.getString("location");
					String comm_user_description = comm_userJO.getString("description");
					String comm_user_profile_url = comm_userJO.getString("profile_url");
					String comm_user_profile_image_url = comm_userJO.getString("profile_image_url");
					String comm_user_gender = comm_userJO.getString("gender");
					int comm_user_followers_count = comm_userJO.getInt("followers_count");
					int comm_user_friends_count = comm_userJO.getInt("friends_count");
					int comm_user_statuses_count = comm_userJO.getInt("statuses_count");
					boolean comm_user_verified = comm_userJO.getBoolean("verified");
					String comm_user_verified_reason = comm_userJO.getString("verified_reason");
					String comm_user_avatar_large = comm_userJO.getString("avatar_large");
					boolean comm_user_follow_me = comm_userJO.getBoolean("follow_me");
					UserInfo comm_userInfo = new UserInfo(comm_user_id, comm_user_idstr, comm_user_screen_name, comm_user_province, comm_user_city, comm_user_location,
							comm_user_description, comm_user_profile_url, comm_user_profile_image_url, comm_user_gender, comm_user_followers_count, comm_user_friends_count,
							comm_user_statuses_count, comm_user_verified, comm_user_verified_reason, comm_user_avatar_large, comm_user_follow_me);

					reply_comm = new ReplyCommentInfo(comm_idstr, comm_mid, comm_user_idstr, comm_created_at, comm_text, comm_source, comm_userInfo);
				}
				// Unlike the CommentInfo built by parseCommentJSON, this model receives the
				// numeric-string id as well as mid and idstr.
				RecCommentInfo rec_comm_info = new RecCommentInfo(id, mid, idstr, created_at, text, source, userInfo, re_weiboInfo, reply_comm);
				rec_comment_result.add(rec_comm_info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rec_comment_result;
	}

	/**
	 * Reads one user object at the top level of the JSON. Invalid JSON, or any missing one of the
	 * seventeen fields, returns null, so callers must check for null.
	 */
	public static UserInfo parseUserInfoJSON(String json) {
		UserInfo userInfo = null;
		try {
			JSONObject userJO = new JSONObject(json);
			int user_id = userJO.getInt("id");
			String user_idstr = userJO.getString("idstr");
			String user_screen_name = userJO.getString("screen_name");
			int user_province = userJO.getInt("province");
			int user_city = userJO.getInt("city");
			String user_location = userJO.getString("location");
			String user_description = userJO.getString("description");
			String user_profile_url = userJO.getString("profile_url");
			String user_profile_image_url = userJO.getString("profile_image_url");
			String user_gender = userJO.getString("gender");
			int user_followers_count = userJO.getInt("followers_count");
			int user_friends_count = userJO.getInt("friends_count");
			int user_statuses_count = userJO.getInt("statuses_count");
			boolean user_verified = userJO.getBoolean("verified");
			String user_verified_reason = userJO.getString("verified_reason");
			String user_avatar_large = userJO.getString("avatar_large");
			boolean user_follow_me = userJO.getBoolean("follow_me");

			userInfo = new UserInfo(user_id, user_idstr, user_screen_name, user_province, user_city, user_location, user_description, user_profile_url, user_profile_image_url,
					user_gender, user_followers_count, user_friends_count, user_statuses_count, user_verified, user_verified_reason, user_avatar_large, user_follow_me);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	/**
	 * Reads the same fields in the same order and returns null on the same failures as
	 * parseUserInfoJSON. It gives the same result for the same input.
	 */
	public static UserInfo parseUserInfoJSON_userAPI(String json){
		UserInfo userInfo = null;
		try {
			JSONObject userJO = new JSONObject(json);
			int user_id = userJO.getInt("id");
			String user_idstr = userJO.getString("idstr");
			String user_screen_name = userJO.getString("screen_name");
			int user_province = userJO.getInt("province");
			int user_city = userJO.getInt("city");
			String user_location = userJO.getString("location");
			String user_description = userJO.getString("description");
			String user_profile_url = userJO.getString("profile_url");
			String user_profile_image_url = userJO.getString("profile_image_url");
			String user_gender = userJO.getString("gender");
			int user_followers_count = userJO.getInt("followers_count");
			int user_friends_count = userJO.getInt("friends_count");
			int user_statuses_count = userJO.getInt("statuses_count");
			boolean user_verified = userJO.getBoolean("verified");
			String user_verified_reason = userJO.getString("verified_reason");
			String user_avatar_large = userJO.getString("avatar_large");
			boolean user_follow_me = userJO.getBoolean("follow_me");

			userInfo = new UserInfo(user_id, user_idstr, user_screen_name, user_province, user_city, user_location, user_description, user_profile_url, user_profile_image_url,
					user_gender, user_followers_count, user_friends_count, user_statuses_count, user_verified, user_verified_reason, user_avatar_large, user_follow_me);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Reads only the first object of a top-level array and returns its counts as strings, comments
	 * first, then reposts. For example, [{"comments":5,"reposts":2}] gives ["5", "2"]. An empty
	 * array, a null first element or invalid JSON gives an empty list.
	 */
	public static ArrayList<String> parseCountJSON(String json) {
		// The clear comes before the try, so a parse failure returns an empty list rather than the
		// previous counts.
		count_result.clear();
		try {
			JSONArray ja = new JSONArray(json);
			// isNull is true both for a JSON null and for an index past the end. An empty array
			// therefore never reaches getJSONObject.
			if (!ja.isNull(0)) {
				JSONObject jo = ja.getJSONObject(0);
				// optInt returns 0 when a key is missing or not numeric, so a missing count shows
				// as "0" instead of failing.
				String comments_count = String.valueOf(jo.optInt("comments"));
				String reposts_count = String.valueOf(jo.optInt("reposts"));
				count_result.add(comments_count);
				count_result.add(reposts_count);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count_result;
	}
	
	/**
	 * Converts an API timestamp into a display string, measured against the device clock. Less
	 * than a minute ago gives "just now" ("刚刚"). Less than 30 minutes gives whole minutes followed
	 * by "minutes ago". After that come "today HH:mm", "yesterday HH:mm", a month and day for the
	 * current year, or a full date with seconds for other years. A null, empty or unparsable input
	 * returns "".
	 */
	public static String fixTime(String timestamp) {
		String s = "";
		
		if (timestamp == null || "".equals(timestamp))
			return s;
		
		try {
			// Locale.US is needed because the weekday and month names in the input are English, as
			// in "Tue May 31 17:46:55 +0800 2011". A parser using a Chinese default locale would
			// reject them.
			SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			Date date = formatter.parse(timestamp);
			long _timestamp = date.getTime();
			
			// A timestamp ahead of the device clock gives a negative difference. It passes this
			// test and also shows as "just now".
			if(System.currentTimeMillis() - _timestamp < 60 * 1000)
				s = "刚刚";
			else if	(System.currentTimeMillis() - _timestamp < 30 * 60 * 1000)
				s = (System.currentTimeMillis() - _timestamp) / 1000 / 60 + "分钟前";
			else{
				// Both Calendars use the default time zone, so "today" and "yesterday" follow the
				// device's local date, not the offset in the input.
				Calendar now = Calendar.getInstance();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(_timestamp);
				// A post 40 minutes old that falls on the same local date lands here and shows as
				// "今天 HH:mm", for example "今天 09:15".
				if((c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) && (c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))){
					SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
					s = sdf.format(c.getTime());
				}
				else if((c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) && (c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) && (c.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH) - 1)){
					SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
					s = sdf.format(c.getTime());
				}
				else if(c.get(Calendar.YEAR) == now.get(Calendar.YEAR)){
					// Non-ASCII characters are not pattern letters in SimpleDateFormat, so they
					// print as literals. For example, 31 May at 17:46 of the current year gives
					// "5月31日 17:46".
					SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
					s = sdf.format(c.getTime());
				}
				else{
					// Other years include the year and seconds, for example "2011年5月31日 17:46:55".
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss");
					s = sdf.format(c.getTime());
				}
			}
		} catch (Exception e) {
			// On a parse error, s is still "", so callers get an empty string instead of an
			// exception.
			e.printStackTrace();
		}
		
		return s;
	}
	
	
	/**
	 * Reads a top-level array of mention candidates. optInt and optString give 0 and "" for
	 * missing keys, so incomplete entries are still added. A non-object entry throws, and the
	 * entries added before it are returned. The list is local, so every call returns a new one.
	 */
	public static ArrayList<AtUserInfo> parseAtUserJSON(String json){
		ArrayList<AtUserInfo> al = new ArrayList<AtUserInfo>();
		try{
			JSONArray ja = new JSONArray(json);
			for(int i = 0; i < ja.length(); ++i){
				JSONObject jo = ja.getJSONObject(i);
				int uid = jo.optInt("uid");
				String nickname = jo.optString("nickname");
				String remark = jo.optString("remark");
				AtUserInfo ai = new AtUserInfo(uid, nickname, remark);
				al.add(ai);
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return al;
	}
	
	
	 /**
	  * All four counts are required: if any is missing or the JSON is invalid, the method returns
	  * null, and callers must check for null.
	  */
	 public static RemindInfo parseRemindJSON(String json){
	  RemindInfo remindInfo = null;
	  try{
	   JSONObject jso = new JSONObject(json);
	   int status = jso.getInt("status");
	   int cmt = jso.getInt("cmt");
	   int mention_status = jso.getInt("mention_status");
	   int mention_cmt = jso.getInt("mention_cmt");
	   remindInfo = new RemindInfo(status, cmt, mention_status, mention_cmt);
	  } catch (JSONException e) {
			e.printStackTrace();
		}
	  return remindInfo;
	 }
	
	
}
