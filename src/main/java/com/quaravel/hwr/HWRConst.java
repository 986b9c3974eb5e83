/*
 * Holds the option lists for the handwriting recognition settings and the lookups that serve them.
 * Each value array is paired by index with a _DESCRIPTION array of Chinese labels, so entry i of
 * one is labelled by entry i of the other. ALL_CAP_KEY_PARAM names the parameters in the same
 * order that getParamValues and getParamDescriptionValues switch on, so index 0 is candNum and
 * index 8 is pent. Calling both lookups with one index gives a value list and a label list that
 * line up. getRecogRangeValue instead asks the cloud SDK which range a capability key supports and
 * splits that range into its parts.
 */
package com.quaravel.hwr;

import android.util.Log;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.CapabilityItem;
import com.velvalia.hcicloudsdk.common.CapabilityPropertyItem;

import java.util.ArrayList;

/**
 * 手写识别常量
 */
public class HWRConst {

    private static final String TAG = HWRConst.class.getSimpleName();
    /**
     * Parameter names in switch index order: entry i names the parameter whose values
     * getParamValues(capkey, i) returns, so reordering this array or either switch breaks the
     * pairing between names, values and labels.
     */
    public static String[] ALL_CAP_KEY_PARAM = new String[] {
            "candNum",
            "recogRange",
            "openSlant",
            "dispCode",
            "fullHalf",
            "splitMode",
            "penc",
            "penw",
            "pent",
    };

    /**
     * Recognition range values, where a plus sign joins ranges as in gbk+alnum, the same form
     * getRecogRangeValue splits; the first entry is also the range startHwr appends when a config
     * has none.
     */
    public static String[] COMMON_RECOG_RANGE = new String[] {
            "gbk+alnum",
            "gbk"
    };

    public static String[] COMMON_RECOG_RANGE_DESCRIPTION = new String[] {
            "汉字+字母+数字",
            "汉字"
    };

    /**
     * Candidate counts offered from most to fewest; the description array repeats the same numbers
     * as labels, so the two must stay the same length and order.
     */
    public static String[] CAND_NUM = new String[] {
            "10",
            "9",
            "8",
            "7",
            "6",
            "5",
            "4",
            "3",
            "2",
            "1"
    };

    public static String[] CAND_NUM_DESCRIPTION = new String[] {
            "10",
            "9",
            "8",
            "7",
            "6",
            "5",
            "4",
            "3",
            "2",
            "1"
    };

    /**
     * Values for openSlant, labelled by the paired array as no correction and correction.
     */
    public static String[] OPEN_SLANT = new String[] {
            "no",
            "yes"
    };

    public static String[] OPEN_SLANT_DESCRIPTION = new String[] {
            "不矫正",
            "矫正"
    };

    /**
     * Output conversion modes for dispCode, labelled as unchanged, traditional to simplified and
     * simplified to traditional.
     */
    public static String[] DISP_CODE = new String[] {
            "nochange",
            "tosimplified",
            "totraditional"
    };

    public static String[] DISP_CODE_DESCRIPTION = new String[] {
            "无变化",
            "写繁化简",
            "写简化繁"
    };

    /**
     * Half or full width output for fullHalf, in the same order as the half and full width labels.
     */
    public static String[] FULL_HALF = new String[] {
            "half",
            "full"
    };

    public static String[] FULL_HALF_DESCRIPTION = new String[] {
            "半角",
            "全角"
    };

    /**
     * Stroke layout for splitMode: overlapping characters or a written line; overlap is also the
     * default startHwr appends when a config lacks splitMode.
     */
    public static String[] SPLIT_MODE = new String[] {
            "overlap",
            "line"
    };

    public static String[] SPLIT_MODE_DESCRIPTION = new String[] {
            "叠写",
            "行写"
    };

    /**
     * Pen colour values for penc, held as signed integer strings; each one is named by the colour
     * label at the same index of PEN_COLOR_DESCRIPTION, so adding or moving a colour means editing
     * both arrays at the same position.
     */
    public static String[] PEN_COLOR = new String[] {
            "-65536",
            "-16711936",
            "-16776961",
            "-256",
            "-16711681",
            "-65281",
            "-16777216",
            "-12303292",
            "-7829368",
            "-3355444",
            "-1"
    };

    public static String[] PEN_COLOR_DESCRIPTION = new String[] {
            "红色",
            "绿色",
            "蓝色",
            "黄色",
            "青色",
            "洋红",
            "黑色",
            "深灰色",
            "灰色",
            "浅灰色",
            "白色"
    };

    /**
     * Pen widths for penw, widest first; the paired labels show the unit is pixels, so 20 is shown
     * as 20px.
     */
    public static String[] PEN_WIDE = new String[] {
            "20",
            "18",
            "16",
            "14",
            "12",
            "10",
            "9",
            "8"
    };

    public static String[] PEN_WIDE_DESCRIPTION = new String[] {
            "20px",
            "18px",
            "16px",
            "14px",
            "12px",
            "10px",
            "9px",
            "8px"
    };

    /**
     * Letter case modes paired with WORD_MODE_DESCRIPTION; they sit outside the nine indexed
     * parameters of the lookups below.
     */
    public static String[] WORD_MODE = new String[] {
            "mixed",
            "capital",
            "lowercase",
            "initial"
    };

    public static String[] WORD_MODE_DESCRIPTION = new String[] {
            "混合",
            "大写",
            "小写",
            "首字母大写"
    };

    /**
     * Pen timing values for pent in milliseconds, as the paired labels show: 300 is shown as 0.3
     * seconds and 1000 as 1 second.
     */
    public static String[] PEN_TIME = new String[] {
            "300",
            "400",
            "500",
            "600",
            "800",
            "1000",
            "1500",
            "2000",
            "3000"
    };

    public static String[] PEN_TIME_DESCRIPTION = new String[] {
            "0.3秒",
            "0.4秒",
            "0.5秒",
            "0.6秒",
            "0.8秒",
            "1秒",
            "1.5秒",
            "2秒",
            "3秒"
    };

    /**
     * Latin script sublanguages with Chinese names at the same index in the description array;
     * belarussian, bosnian, gagauz, kurdish and moldavian appear here with a _latin suffix and
     * again with _cyrillic below, and their labels are alike in both lists, so only the value
     * tells the scripts apart.
     */
    public static String[] LATIN_SUBLANG = new String[] {
            "afrikaans",
            "albanian",
            "basque",
            "belarussian_latin",
            "bosnian_latin",
            "catalan",
            "cebuano",
            "croatian",
            "czech",
            "danish",
            "dutch",
            "english",
            "esperanto",
            "estonian",
            "faroese",
            "fijian",
            "finnish",
            "flemish",
            "french",
            "gagauz_latin",
            "galician",
            "german",
            "hungarian",
            "icelandic",
            "indonesian",
            "irish",
            "italian",
            "kurdish_latin",
            "latvian",
            "lithuanian",
            "luxembourgish",
            "malay",
            "maltese",
            "maori",
            "moldavian_latin",
            "norwegian",
            "oromo",
            "polish",
            "portuguese_brazil",
            "portuguese_portugal",
            "romansch",
            "romanian",
            "samoan",
            "slovak",
            "slovenian",
            "sotho",
            "spanish",
            "swahili",
            "swazi",
            "swedish",
            "tagalog",
            "tahitian",
            "tatar",
            "tongan",
            "turkish",
            "turkmen",
            "vietnamese",
            "wallon",
            "welsh",
            "xhosa",
            "zulu"
    };

    public static String[] LATIN_SUBLANG_DESCRIPTION = new String[] {
            "南非共用荷兰语",
            "阿尔巴尼亚语",
            "巴斯克语",
            "白俄罗斯语",
            "波斯尼亚语",
            "加泰罗尼亚语",
            "宿务语",
            "克罗地亚语",
            "捷克语",
            "丹麦语",
            "荷兰语",
            "英语",
            "世界语",
            "爱沙尼亚语",
            "法罗语",
            "斐济语",
            "芬兰语",
            "佛兰芒语",
            "法语",
            "嘎嘎乌孜语",
            "加利西亚语",
            "德语",
            "匈牙利语",
            "冰岛语",
            "印度尼西亚语",
            "爱尔兰语",
            "意大利语",
            "库尔德语",
            "拉托维亚语",
            "立陶宛语",
            "卢森堡语",
            "马来语",
            "马耳他语",
            "毛利语",
            "摩尔多瓦语",
            "挪威语",
            "奥罗莫语",
            "波兰语",
            "葡萄牙语(巴西)",
            "葡萄牙语(葡萄牙)",
            "罗曼什语",
            "罗马尼亚语",
            "萨摩亚语",
            "斯洛伐克语",
            "斯洛文尼亚语",
            "索托语",
            "西班牙语",
            "斯瓦希里语",
            "斯威士语",
            "瑞典语",
            "他加禄语",
            "大溪地语",
            "鞑靼语",
            "汤加语",
            "土耳其语",
            "土库曼语",
            "越南语",
            "法语瓦隆",
            "威尔士语",
            "科萨语",
            "祖鲁语"
    };

    /**
     * Cyrillic script sublanguages, paired by index with CYRILLIC_SUBLANG_DESCRIPTION.
     */
    public static String[] CYRILLIC_SUBLANG = new String[] {
            "belarussian_cyrillic",
            "bosnian_cyrillic",
            "bulgarian",
            "gagauz_cyrillic",
            "ingush",
            "kabardian",
            "kazakh",
            "kirghiz",
            "kurdish_cyrillic",
            "lezgi",
            "macedonian",
            "moldavian_cyrillic",
            "mongolian",
            "russian",
            "serbian",
            "ukrainian"
    };

    public static String[] CYRILLIC_SUBLANG_DESCRIPTION = new String[] {
            "白俄罗斯语",
            "波斯尼亚语",
            "保加利亚语",
            "嘎嘎乌孜语",
            "印古什语",
            "卡巴尔德语",
            "哈萨克语",
            "吉尔吉斯语",
            "库尔德语",
            "莱兹金语",
            "马其顿语",
            "摩尔达维亚语",
            "蒙古语",
            "俄语",
            "塞尔维亚语",
            "乌克兰语"
    };

    /**
     * Arabic script sublanguages, paired by index with their two labels.
     */
    public static String[] ARABIC_SUBLANG = new String[] {
            "arabic",
            "uyghur"
    };

    public static String[] ARABIC_SUBLANG_DESCRIPTION = new String[] {
            "阿拉伯语",
            "维吾尔语"
    };

    /**
     * Asks HciCloudSys for the capability item of capkey and returns its range property split on
     * plus signs; returns null when the SDK call returns non-zero or when no non-empty range
     * property is found.
     */
    public static String[] getRecogRangeValue(String capkey) {
        int nRet = -1;
        String[] ret = null;
        CapabilityItem outCapabilityItem = new CapabilityItem();
        // A result of 0 means the capability was found and outCapabilityItem was filled; any other
        // code leaves ret null.
        nRet = HciCloudSys.hciGetCapability(capkey, outCapabilityItem);
        if (nRet == 0) {
            ArrayList<CapabilityPropertyItem> propertyItemList = outCapabilityItem.getPropertyList();
            String result = "";
            for (int i = 0; i < propertyItemList.size(); i++) {
                String property = propertyItemList.get(i).getPropertyName();
                String value = propertyItemList.get(i).getPropertyValue();
                // Matched ignoring case; if several properties are named range, the last one wins
                // because the loop keeps overwriting result.
                if (property.equalsIgnoreCase("range")) {
                    result = value;
                }
            }
            // An empty result means no range was found, so null is returned. For example gbk+alnum
            // splits to gbk and alnum; the backslash is needed because split takes a regex in
            // which a plus sign is a quantifier.
            if (result.length() != 0) {
                ret = result.split("\\+");
            }
        }
        return ret;
    }

    /**
     * Maps a parameter index from 0 to 8 to its value array and returns the static array itself,
     * so writing into the result changes it for every later caller; any other index logs an error
     * and returns null.
     */
    public static String[] getParamValues(String capkey, int paramIndex) {
        String[] paramValues = null;
        switch (paramIndex) {
            case 0: {
                paramValues = CAND_NUM;
                break;
            }
            case 1: {
                paramValues = COMMON_RECOG_RANGE;
                break;
            }
            case 2: {
                paramValues = OPEN_SLANT;
                break;
            }
            case 3: {
                paramValues = DISP_CODE;
                break;
            }
            case 4: {
                paramValues = FULL_HALF;
                break;
            }
            case 5: {
                paramValues = SPLIT_MODE;
                break;
            }
            case 6: {
                paramValues = PEN_COLOR;
                break;
            }
            case 7: {
                paramValues = PEN_WIDE;
                break;
            }
            case 8: {
                paramValues = PEN_TIME;
                break;
            }
            default: {
                Log.e(TAG, "param index out of bound");
                break;
            }
        }
        return paramValues;
    }

    /**
     * Label counterpart of getParamValues with the same index mapping, so for one index the
     * returned labels line up position by position with the returned values; an out-of-range index
     * logs an error and returns null.
     */
    public static String[] getParamDescriptionValues(String capkey, int paramIndex) {
        String[] paramDescriptionValues = null;
        switch (paramIndex) {
            case 0: {
                paramDescriptionValues = CAND_NUM_DESCRIPTION;
                break;
            }
            case 1: {
                paramDescriptionValues = COMMON_RECOG_RANGE_DESCRIPTION;
                break;
            }
            case 2: {
                paramDescriptionValues = OPEN_SLANT_DESCRIPTION;
                break;
            }
            case 3: {
                paramDescriptionValues = DISP_CODE_DESCRIPTION;
                break;
            }
            case 4: {
                paramDescriptionValues = FULL_HALF_DESCRIPTION;
                break;
            }
            case 5: {
                paramDescriptionValues = SPLIT_MODE_DESCRIPTION;
                break;
            }
            case 6: {
                paramDescriptionValues = PEN_COLOR_DESCRIPTION;
                break;
            }
            case 7: {
                paramDescriptionValues = PEN_WIDE_DESCRIPTION;
                break;
            }
            case 8: {
                paramDescriptionValues = PEN_TIME_DESCRIPTION;
                break;
            }
            default: {
                Log.e(TAG, "param index out of bound");
                break;
            }
        }
        return paramDescriptionValues;
    }
}
