/*
 * Holds the settings of one recognition request as plain string fields with getters and setters,
 * next to string constants for audio formats, codecs, grammar types and file flags. Every setter
 * stores its argument as given, with no check against those constants. Field initializers set the
 * defaults: 16 kHz 16-bit PCM audio, opus at level "7", realtime "yes" and the android_so file
 * flag; all other fields start null.
 */
package com.velvalia.hcicloudui.recorder;

public class JTAsrRecogParams {

	/**
	 * 音频格式方面的参数
	 */
	public static final String AUDIO_FORMAT_PCM16K8BIT = "pcm16k8bit";// 16kHz 8Bit 的pcm
    public static final String AUDIO_FORMAT_PCM_16K16BIT = "pcm16k16bit";
    public static final String AUDIO_FORMAT_PCM_8K8BIT = "pcm8k8bit";
    /**
     * This value equals the profile that AndroidAudioRecorder.init compares, ignoring case, to
     * choose 8000 Hz; every other profile there, including the other three here, gives 16000 Hz,
     * and samples are 16-bit in both cases.
     */
    public static final String AUDIO_FORMAT_PCM_8K16BIT = "pcm8k16bit";

    /**
     * 音频编解码格式
     */
    public static final String ENCODE_NONE = "none";
    /**
     * The encode field starts as ENCODE_OPUS.
     */
    public static final String ENCODE_OPUS = "opus";
    public static final String ENCODE_SPEEX = "speex";
    public static final String ENCODE_ULAW = "ulaw";
    public static final String ENCODE_ALAW = "alaw";

    /**
     * Grammar Type取值
     */
    public static final String GRAMMAR_TYPE_JSGF = "jsgf";
    /**
     * Same text as the grammarType value that AsrRecorderController.startRecorder adds to its
     * config after loading a local grammar.
     */
    public static final String GRAMMAR_TYPE_ID = "id";
    public static final String GRAMMAR_TYPE_WORD_LIST = "wordlist";

    /**
     * FileFlag取值
     */
    public static final String FILE_FLAG_NONE = "none";
    /**
     * fileFlag starts as this value; FILE_FLAG_NONE is the other flag offered.
     */
    public static final String FILE_FLAG_ANDROID_SO = "android_so";

    /**
     * 本地能力需要的路径
     */
    private String dataPath = null;
    /**
     * 当前使用的能力
     */
	private String capKey = null;
    /**
     * 共享文件的模式
     */
    private String fileFlag = FILE_FLAG_ANDROID_SO;

    /**
     * 音频格式
     */
    private String audioFormat = AUDIO_FORMAT_PCM_16K16BIT;
    /**
     * setEncode accepts any string, not only the ENCODE constants.
     */
    private String encode = ENCODE_OPUS;
    /**
     * Level held as the string "7"; this class neither parses nor bounds it.
     */
    private String encodeLevel = "7";

    /**
     * 语法相关的参数
     */
    private String grammarType = null;
    /**
     * grammarId and grammarType are set independently; setting one leaves the other as it was.
     */
    private String grammarId = null;
    /**
     * 识别领域
     */
    private String domain = null;

    /**
     * 录音长度最大值，单位：秒
     */
    private String maxSeconds = null;

    /**
     * 录音开头无声音切除
     */
    private String vadHead = null;

    /**
     * 自动判断语句结束
     */
    private String vadTail = null;

    /**
     * 录音机实时传输
     */
    private String realtime = "yes";

    /**
     * 自动加标点
     */
    private String addPunc = null;

    /**
     * 多候选的数目
     */
    private String candNum = null;

    /**
     * 是否本地音频输入
     */
    private String isFile = null;

    //getter&setter
    public String getAddPunc() {
        return addPunc;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getCandNum() {
        return candNum;
    }

    public String getCapKey() {
        return capKey;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getDomain() {
        return domain;
    }

    public String getEncode() {
        return encode;
    }

    public String getEncodeLevel() {
        return encodeLevel;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public String getGrammarId() {
        return grammarId;
    }

    public String getGrammarType() {
        return grammarType;
    }

    public String getIsFile() {
        return isFile;
    }

    public String getMaxSeconds() {
        return maxSeconds;
    }

    public String getRealtime() {
        return realtime;
    }

    public String getVadHead() {
        return vadHead;
    }

    public String getVadTail() {
        return vadTail;
    }

    public void setAddPunc(String addPunc) {
        this.addPunc = addPunc;
    }

    /**
     * Any string is stored, null included, not only the AUDIO_FORMAT constants.
     */
    public void setAudioFormat(String audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setCandNum(String candNum) {
        this.candNum = candNum;
    }

    public void setCapKey(String capKey) {
        this.capKey = capKey;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public void setEncodeLevel(String encodeLevel) {
        this.encodeLevel = encodeLevel;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public void setGrammarData(String grammarData) {
    }

    public void setGrammarId(String grammarId) {
        this.grammarId = grammarId;
    }

    public void setGrammarType(String grammarType) {
        this.grammarType = grammarType;
    }

    public void setIsFile(String isFile) {
        this.isFile = isFile;
    }

    public void setMaxSeconds(String maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    /**
     * realtime starts as "yes"; this setter can replace it with any string or null.
     */
    public void setRealtime(String realtime) {
        this.realtime = realtime;
    }

    public void setVadHead(String vadHead) {
        this.vadHead = vadHead;
    }

    public void setVadTail(String vadTail) {
        this.vadTail = vadTail;
    }

}
