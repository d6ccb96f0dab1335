/*
 * Supplies fixed option tables for time and date settings: display labels, the numeric codes that
 * go with them, daylight-saving offsets, time zones and time-server hostnames. The lists come in
 * pairs matched by position: timeFormateList with timeFormateValue, dateFormateList with
 * dateFormateValue, and getTimezoneName with getTimezoneValue, so the label at index i belongs to
 * the value at index i. Each call builds a new raw ArrayList, and no state is shared between
 * calls.
 */
package com.jallevan.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class FosTimeUitl {
    /**
     * [获取时间格式集合]<br/>
     */
    public static List timeFormateList() {
        // Because the list is new on every call, a caller may edit or sort it without affecting
        // later callers, but any edit breaks its index pairing with timeFormateValue.
        List timeFormateList = new ArrayList();
        timeFormateList.add("12小时制");
        timeFormateList.add("24小时制");
        return timeFormateList;
    }

    /**
     * [获取时间格式对应的值]<br/>
     */
    public static List timeFormateValue() {
        List timeFormateValue = new ArrayList();
        // The codes are autoboxed Integers. Index 0, the 12-hour label, maps to 0, and index 1,
        // the 24-hour label, maps to 1.
        timeFormateValue.add(0);
        timeFormateValue.add(1);

        return timeFormateValue;
    }

    /**
     * [获取夏令时偏移量集合]<br/>
     */
    public static List dstList() {
        List dstList = new ArrayList();
        // The offsets run from 0 to 120 in steps of 30, giving five entries. The code states no
        // unit for them.
        dstList.add(0);
        dstList.add(30);
        dstList.add(60);
        dstList.add(90);
        dstList.add(120);
        return dstList;
    }

    /**
     * [获取日期格式集合]<br/>
     */
    public static List dateFormateList() {
        List dateFormateList = new ArrayList();
        // The label order fixes the codes in dateFormateValue. For example, the day-month-year
        // label is at index 1 and so pairs with code 1.
        dateFormateList.add("年-月-日");
        dateFormateList.add("日-月-年");
        dateFormateList.add("月-日-年");
        return dateFormateList;
    }

    /**
     * [获取日期格式对应的值]<br/>
     */
    public static List dateFormateValue() {
        List dateFormateValue = new ArrayList();
        dateFormateValue.add(0);
        dateFormateValue.add(1);
        dateFormateValue.add(2);
        return dateFormateValue;
    }

    /**
     * [获取时区名称集合]<br/>
     */
    public static List getTimezoneName() {
        /* 时区 */
        List timezoneList = new ArrayList();
        // Holds 29 labels whose order must match getTimezoneValue entry for entry, so a label
        // added or removed here needs the same change there.
        timezoneList.add("(GMT-11:00)中途岛，萨摩亚群岛");
        timezoneList.add("(GMT-10:00)夏威夷");
        timezoneList.add("(GMT-09:00)阿拉斯加标准");
        timezoneList.add("(GMT-08:00)太平洋标准（美国和加拿大）");
        timezoneList.add("(GMT-07:00)山地标准（美国和加拿大）");
        timezoneList.add("(GMT-06:00)中央标准（美国和加拿大），墨西哥城");
        timezoneList.add("(GMT-05:00)东方标准（美国和加拿大），波哥大，利马");
        timezoneList.add("(GMT-04:00)大西洋标准（加拿大），拉巴斯，圣地亚哥");
        // The half-hour zones fall between the whole-hour zones around them, keeping the list
        // sorted from west to east.
        timezoneList.add("(GMT-03:30)纽芬兰");
        timezoneList.add("(GMT-03:00)巴西利亚，布宜诺斯艾利斯，乔治敦");
        timezoneList.add("(GMT-02:00)南乔治亚一");
        timezoneList.add("(GMT-01:00)雷克雅未克");
        timezoneList.add("(GMT+00:00)格林威治标准时间，伦敦，里斯本，卡萨布兰卡");
        timezoneList.add("(GMT+01:00)布鲁塞尔，巴黎，柏林，罗马，马德里，斯德哥尔摩，贝尔格莱德");
        timezoneList.add("(GMT+02:00)雅典，耶路撒冷，开罗，赫尔辛基");
        timezoneList.add("(GMT+03:00)利雅得，莫斯科，内罗毕");
        timezoneList.add("(GMT+03:30)德黑兰");
        timezoneList.add("(GMT+04:00)巴库，第比利斯，阿布扎比，马斯喀特");
        timezoneList.add("(GMT+04:30)喀布尔");
        timezoneList.add("(GMT+05:00)伊斯兰堡，卡拉奇，塔什干");
        timezoneList.add("(GMT+05:30)孟买，加尔各答，马德拉斯，新德里");
        timezoneList.add("(GMT+06:00)阿斯塔纳，阿拉木图，达卡，科伦坡");
        timezoneList.add("(GMT+07:00)曼谷，河内，雅加达");
        timezoneList.add("(GMT+08:00)北京，新加坡，台北");
        timezoneList.add("(GMT+09:00)汉城，雅库茨克，东京");
        timezoneList.add("(GMT+09:30)达尔文");
        timezoneList.add("(GMT+10:00)关岛，墨尔本，悉尼，符拉迪沃斯托克，莫尔兹比港");
        timezoneList.add("(GMT+11:00)马加丹，所罗门群岛，新喀里多尼亚");
        timezoneList.add("(GMT+12:00)奥克兰，惠灵顿，斐济群岛");

        return timezoneList;
    }

    /**
     * [获取时区值集合]<br/>
     */
    public static List getTimezoneValue() {
        /* 时区值（秒，UTC 以西为正） */
        List timezoneValueList = new ArrayList();
        // The signs are the reverse of the labels: GMT-11:00 gives +39600 seconds.
        timezoneValueList.add(11 * 3600);
        timezoneValueList.add(10 * 3600);
        timezoneValueList.add(9 * 3600);
        timezoneValueList.add(8 * 3600);
        timezoneValueList.add(7 * 3600);
        timezoneValueList.add(6 * 3600);
        timezoneValueList.add(5 * 3600);
        timezoneValueList.add(4 * 3600);
        // The value for GMT-03:30 at index 8 is 3*3600+1800 = 12600.
        timezoneValueList.add(3 * 3600 + 1800);
        timezoneValueList.add(3 * 3600);
        timezoneValueList.add(2 * 3600);
        timezoneValueList.add(1 * 3600);
        // Index 12 is GMT+00:00 and is the only zero entry, which splits the west-positive values
        // from the east-negative ones.
        timezoneValueList.add(0);
        timezoneValueList.add(-1 * 3600);
        timezoneValueList.add(-2 * 3600);
        timezoneValueList.add(-3 * 3600);
        timezoneValueList.add(-3 * 3600 - 1800);
        timezoneValueList.add(-4 * 3600);
        timezoneValueList.add(-4 * 3600 - 1800);
        timezoneValueList.add(-5 * 3600);
        // The value for GMT+05:30 at index 20 is -(5*3600+1800) = -19800. GMT+08:00 at index 23
        // gives -28800.
        timezoneValueList.add(-5 * 3600 - 1800);
        timezoneValueList.add(-6 * 3600);
        timezoneValueList.add(-7 * 3600);
        timezoneValueList.add(-8 * 3600);
        timezoneValueList.add(-9 * 3600);
        timezoneValueList.add(-9 * 3600 - 1800);
        timezoneValueList.add(-10 * 3600);
        timezoneValueList.add(-11 * 3600);
        timezoneValueList.add(-12 * 3600);
        return timezoneValueList;
    }

    /**
     * [获取NTP服务器集合]<br/>
     */
    public static List ntpserverList() {
        List ntpserverList = new ArrayList();
        // Holds plain hostnames with no port or scheme, in a fixed order. Nothing here pairs this
        // list with a list of values.
        ntpserverList.add("time.nist.gov");
        ntpserverList.add("time.kriss.re.kr");
        ntpserverList.add("time.windows.com");
        ntpserverList.add("time.nuri.net");
        return ntpserverList;
    }
}
