/*
 * Static option tables for handwriting settings, with each choice list stored as a values array
 * and a labels array in the same order. getParamValues and getParamLabels map an option position
 * from 0 to 8 to one such array, matching the key order in optionKeys; any other position logs an
 * error and yields null. Neither method reads its key argument.
 */
package com.quaravel.handwriting;

import android.util.Log;

public class HwrOptions
{
  private static final String TAG = HwrOptions.class.getSimpleName();
  /**
   * Position i names the preference whose choices position i returns: penc (6) selects
   * colorValues, penw (7) fontSizeValues and pent (8) timeoutValues.
   */
  public static String[] optionKeys = { "candNum", "recogRange", "openSlant", "dispCode", "fullHalf", "splitMode", "penc", "penw", "pent" };
  /**
   * Each values array holds the stored setting tokens and its labels twin holds the display text
   * at the same index, so the two must keep equal length and order.
   */
  public static String[] recogRangeValues = { "gbk+alnum", "gbk" };
  public static String[] recogRangeLabels = { "汉字+字母+数字", "汉字" };
  /**
   * Descending, so index 0 is the largest count, 10.
   */
  public static String[] candNumValues = { "10", "9", "8", "7", "6", "5", "4", "3", "2", "1" };
  public static String[] candNumLabels = { "10", "9", "8", "7", "6", "5", "4", "3", "2", "1" };
  public static String[] slantValues = { "no", "yes" };
  public static String[] slantLabels = { "不矫正", "矫正" };
  public static String[] convertValues = { "nochange", "tosimplified", "totraditional" };
  public static String[] convertLabels = { "无变化", "写繁化简", "写简化繁" };
  public static String[] widthValues = { "half", "full" };
  public static String[] widthLabels = { "半角", "全角" };
  public static String[] writeModeValues = { "overlap", "line" };
  public static String[] writeModeLabels = { "叠写", "行写" };
  /**
   * Decimal strings of ARGB ints, parsed with Integer.parseInt by HwrHandwriteView.loadSettings; a
   * stored index has to stay within this array's bounds.
   */
  public static String[] colorValues = { "-16777216", "-65536", "-16711936", "-16776961", "-256", "-16711681", "-65281", "-12303292", "-7829368", "-3355444", "-1" };
  public static String[] colorLabels = { "黑色", "红色", "绿色", "蓝色", "黄色", "青色", "洋红", "深灰色", "灰色", "浅灰色", "白色" };
  /**
   * Returned for position 7, the penw key, although HwrHandwriteView uses the stored pen width
   * directly rather than indexing this list.
   */
  public static String[] fontSizeValues = { "20", "18", "16", "14", "12", "10", "9", "8"};
  public static String[] fontSizeLabels = { "20px", "18px", "16px", "14px", "12px", "10px", "9px", "8px"};
  public static String[] caseValues = { "mixed", "capital", "lowercase", "initial" };
  public static String[] caseLabels = { "混合", "大写", "小写", "首字母大写" };
  /**
   * Milliseconds, in the same order as timeoutLabels.
   */
  public static String[] timeoutValues = { "300", "400", "500", "600", "800", "1000", "1500", "2000", "3000" };
  public static String[] timeoutLabels = { "0.3秒", "0.4秒", "0.5秒", "0.6秒", "0.8秒", "1秒", "1.5秒", "2秒", "3秒" };
  /**
   * Neither getter returns these language and script lists; they are reachable only through their
   * field names.
   */
  public static String[] languageValues = { "afrikaans", "albanian", "basque", "belarussian_latin", "bosnian_latin", "catalan", "cebuano", "croatian", "czech", "danish", "dutch", "english", "esperanto", "estonian", "faroese", "fijian", "finnish", "flemish", "french", "gagauz_latin", "galician", "german", "hungarian", "icelandic", "indonesian", "irish", "italian", "kurdish_latin", "latvian", "lithuanian", "luxembourgish", "malay", "maltese", "maori", "moldavian_latin", "norwegian", "oromo", "polish", "portuguese_brazil", "portuguese_portugal", "romansch", "romanian", "samoan", "slovak", "slovenian", "sotho", "spanish", "swahili", "swazi", "swedish", "tagalog", "tahitian", "tatar", "tongan", "turkish", "turkmen", "vietnamese", "wallon", "welsh", "xhosa", "zulu" };
  public static String[] languageLabels = { "南非共用荷兰语", "阿尔巴尼亚语", "巴斯克语", "白俄罗斯语", "波斯尼亚语", "加泰罗尼亚语", "宿务语", "克罗地亚语", "捷克语", "丹麦语", "荷兰语", "英语", "世界语", "爱沙尼亚语", "法罗语", "斐济语", "芬兰语", "佛兰芒语", "法语", "嘎嘎乌孜语", "加利西亚语", "德语", "匈牙利语", "冰岛语", "印度尼西亚语", "爱尔兰语", "意大利语", "库尔德语", "拉托维亚语", "立陶宛语", "卢森堡语", "马来语", "马耳他语", "毛利语", "摩尔多瓦语", "挪威语", "奥罗莫语", "波兰语", "葡萄牙语(巴西)", "葡萄牙语(葡萄牙)", "罗曼什语", "罗马尼亚语", "萨摩亚语", "斯洛伐克语", "斯洛文尼亚语", "索托语", "西班牙语", "斯瓦希里语", "斯威士语", "瑞典语", "他加禄语", "大溪地语", "鞑靼语", "汤加语", "土耳其语", "土库曼语", "越南语", "法语瓦隆", "威尔士语", "科萨语", "祖鲁语" };
  public static String[] cyrillicValues = { "belarussian_cyrillic", "bosnian_cyrillic", "bulgarian", "gagauz_cyrillic", "ingush", "kabardian", "kazakh", "kirghiz", "kurdish_cyrillic", "lezgi", "macedonian", "moldavian_cyrillic", "mongolian", "russian", "serbian", "ukrainian" };
  public static String[] cyrillicLabels = { "白俄罗斯语", "波斯尼亚语", "保加利亚语", "嘎嘎乌孜语", "印古什语", "卡巴尔德语", "哈萨克语", "吉尔吉斯语", "库尔德语", "莱兹金语", "马其顿语", "摩尔达维亚语", "蒙古语", "俄语", "塞尔维亚语", "乌克兰语" };
  public static String[] scriptValues = { "arabic", "uyghur" };
  public static String[] scriptLabels = { "阿拉伯语", "维吾尔语" };

  /**
   * Picks the array by position through a switch; the order of the cases does not matter because
   * each case breaks.
   */
  public static String[] getParamValues(String key, int index)
  {
    String[] values = null;
    switch (index)
    {
    // Positions outside 0 to 8 return null, so callers that index the result must pass a valid
    // position.
    default:
      Log.e(TAG, "param index out of bound");
      values = null;
      break;
    case 0:
      values = candNumValues;
      break;
    case 1:
      values = recogRangeValues;
      break;
    case 2:
      values = slantValues;
      break;
    case 3:
      values = convertValues;
      break;
    case 4:
      values = widthValues;
      break;
    case 5:
      values = writeModeValues;
      break;
    case 6:
    	values = colorValues;
    	break;
    case 8:
      values = timeoutValues;
      break;
    case 7:
      values = fontSizeValues;
      break;
    }
    return values;
  }

  /**
   * Mirrors getParamValues position for position, so the label at index j describes the value at
   * index j of the same option.
   */
  public static String[] getParamLabels(String key, int index)
  {
    String[] labels = null;
    switch (index)
    {
    default:
      Log.e(TAG, "param index out of bound");
      labels = null;
      break;
    case 0:
      labels = candNumLabels;
      break;
    case 1:
      labels = recogRangeLabels;
      break;
    case 2:
      labels = slantLabels;
      break;
    case 3:
      labels = convertLabels;
      break;
    case 4:
      labels = widthLabels;
      break;
    case 5:
        labels = writeModeLabels;
        break;
    case 6:
    	labels = colorLabels;
    	break;
    case 8:
      labels = timeoutLabels;
      break;
    case 7:
      labels = fontSizeLabels;
      break;
    }
    return labels;
  }
}
