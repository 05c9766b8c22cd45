package com.weldalin.util;

import android.text.TextUtils;

import com.weldalin.main.MApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
delimiter for String of keyWord is ' '(whitespace)
 */
public class AdFilter {

    /**
     * Keywords are stored as one string joined by this separator, so a keyword containing a space
     * would be split into two keywords when read back.
     */
    static final String separator = " ";

    static String[] filter = {"回馈消费者", "厂家直销", "全场5折", "全场2折", "全场1折",
            "团购价", "全场低至", "99元劲爆价", "1元包邮", "无效退款", "天猫销量第一", "去黑头神器",
            "100%无副作用", "分享地址点击", "瘦身利器", "赶紧抢购", "抢购地址", "祛痘", "包邮", "祛印神器",
            "分享购买地址", "促销优惠活动", "想开网店吗", "速瘦", "宝贝链接"};


    /**
     * True as soon as any keyword occurs anywhere in content, for example "全场包邮" matches "包邮". A
     * null content throws.
     */
    public static boolean isAdvertisement(String content) {

        boolean isAdvertisement = false;

        String[] filter = getKeyWord();

        for (String item : filter) {
            if (content.contains(item)) {
                isAdvertisement = true;
                break;
            }
        }

        return isAdvertisement;

    }

    /*
                get String and cut it

                if not cached, use default string,
                add them to cached list.

                if cached, get key_word string,
                cut them to a String[]
             */
    public static String[] getKeyWord() {
        String ad_words_filter_string = SharedPreferencesTool.get(MApplication.getInstance(), "ad_filter", "");
        String[] filter;

        // An empty stored string means nothing is saved yet, so the built-in list is written out
        // once and returned.
        if (ad_words_filter_string.equals("")) {
            updateKeyWord(AdFilter.filter);
            filter = AdFilter.filter;
        } else {
            filter = ad_words_filter_string.split(separator);
        }
        return filter;
    }


    /*
    add a new Key_Word to filter; while nothing is stored, it joins the built-in list
     */
    public static void addKeyWord(String word) {
        String ad_words_filter_string = TextUtils.join(separator, getKeyWord());
        ad_words_filter_string = ad_words_filter_string + separator + word;
        SharedPreferencesTool.write(MApplication.getInstance(), "ad_filter", ad_words_filter_string);
    }


    /*
    update the cached filter
     */
    public static void updateKeyWord(String[] words) {
        // Any later entry equal to the first word is skipped, so duplicates of the first word are
        // dropped. An empty array throws.
        String ad_words = words[0];

        for (String tmp : words) {
            if (!tmp.equals(ad_words)) {
                ad_words = ad_words + separator + tmp;
            }
        }

        SharedPreferencesTool.write(MApplication.getInstance(), "ad_filter", ad_words);
    }


    /*
    compares the minute distances from front to back and from front to source;
    true when source is not later than back
     */
    public static boolean isPromotion(String source, String front, String back) {

        // fs_time - fb_time reduces to back - source in minutes. For example, source 10:00 and
        // back 10:05 gives 5, which is true.
        long fb_time = getMinute(front) - getMinute(back);
        long fs_time = getMinute(front) - getMinute(source);

        return (fs_time - fb_time) >= 0;
    }


    /*
    input time format :
    EEE MMM dd HH:mm:ss Z yyyy
     */
    public static long getMinute(String time) {

        // An unparsable time yields 0 minutes, which makes that time count as the earliest
        // possible one.
        long _timestamp = 0l;

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
            Date date = formatter.parse(time);
            _timestamp = date.getTime() / (1000 * 60L);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return _timestamp;

    }
}
