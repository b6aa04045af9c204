package sdk.core;

import android.util.Base64;

public class SdkConfig {
    public static final String UMENG_KEY = "sdk_jq_umk";
    public static final String APP_KEY = "sdk_jq_key";
    public static final String CHANNEL_KEY = "sdk_jq_qd";
    public static final String AD_ENABLED_KEY = "is_ad";
    public static final String DEBUG_KEY = "is_debug";

    public static final String APP_ID_KEY = "app_id";
    public static final String APP_NAME_KEY = "app_name";

    public static final String KP_CODE_KEY = "kp_code";
    public static final String XXL_CODE_KEY = "xxl_code";
    public static final String INS_CODE_KEY = "ins_code";
    public static final String BANN_CODE_KEY = "bann_code";
    public static final String FVIDEO_CODE_KEY = "fvideo_code";
    public static final String XXL_CODE_ALIAS_KEY = "xxl_code";
    public static final String INS_SJ_KEY = "ins_sj";
    public static final String INS_MG_JG_KEY = "ins_mg_jg";
    private static int xorKey = 105;

    private static final String URL_PART_1 = "3sLCxoyZmdLX";
    private static final String URL_PART_2 = "mMaHhoaOgJjV2duMjo6Ojg==";
    private static final String URL_PART_3 = "mdfS39jfwpk=";
    private static final int XOR_MASK_FIXED = 991;

    public static String getBaseUrl() {
        try {
            return onThisMachine(new StringBuffer()
                    .append(new String(xorDecode(Base64.decode(URL_PART_1, Base64.DEFAULT)), "utf-8"))
                    .append(new String(xorDecode(Base64.decode(URL_PART_2, Base64.DEFAULT)), "utf-8"))
                    .append(new String(xorDecode(Base64.decode(URL_PART_3, Base64.DEFAULT)), "utf-8"))
                    .toString());
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildUrl(String path) {
        try {
            return onThisMachine(new StringBuffer()
                    .append(new String(xorDecode(Base64.decode(URL_PART_1, Base64.DEFAULT)), "utf-8"))
                    .append(new String(xorDecode(Base64.decode(URL_PART_2, Base64.DEFAULT)), "utf-8"))
                    .append(path)
                    .toString());
        } catch (Exception e) {
            return "";
        }
    }
    // The one setting (app.server) points the config host at this machine; the path stays.
    private static String onThisMachine(String url) throws java.net.MalformedURLException {
        String server = System.getProperty("app.server");
        return server == null ? url : server + new java.net.URL(url).getFile();
    }

    // 逐字节先后与两个掩码异或，原地还原数据
    private static byte[] xorDecode(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ (byte) xorKey);
            data[i] = (byte) (data[i] ^ (byte) XOR_MASK_FIXED);
        }
        return data;
    }
    public static int getPlatformId() {
        return 182;
    }
    /**
     * 获取列表服务器地址
     */
    public static String getListUrl() {
        return System.getProperty("app.server", "http://my.listhost.example:8888") + "/animChange/getList";
    }

}
